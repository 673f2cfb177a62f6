package u2;

import android.content.Context;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;

import w3.k_2;
import w3.x0_2;

/**
 * Stand-in for the shrunk player names the code uses (the old player is not served here): each
 * call is handed on to media3's ExoPlayer.
 */
public class u1_2 {

  private final ExoPlayer player;

  private u1_2(ExoPlayer player) {
    this.player = player;
  }

  /** Builder: A sets the media source factory, z builds. */
  public static class b_2 {

    private final ExoPlayer.Builder builder;

    public b_2(Context context) {
      builder = new ExoPlayer.Builder(context);
    }

    public b_2 A(k_2 mediaSourceFactory) {
      builder.setMediaSourceFactory(mediaSourceFactory.factory);
      return this;
    }

    public u1_2 z() {
      return new u1_2(builder.build());
    }
  }

  public void n(l1_2.e_2 listener) {
    player.addListener(new Player.Listener() {
      @Override
      public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        listener.t(new l1_2.f_2(), new l1_2.f_2(), reason);
      }

      @Override
      public void onPlaybackStateChanged(int playbackState) {
        listener.q(playbackState);
      }

      @Override
      public void onIsPlayingChanged(boolean isPlaying) {
        listener.A(isPlaying);
      }

      @Override
      public void onIsLoadingChanged(boolean isLoading) {
        listener.l(isLoading);
      }

      @Override
      public void onRepeatModeChanged(int repeatMode) {
        listener.b(repeatMode);
      }

      @Override
      public void onPlayerError(PlaybackException error) {
        listener.i(new i1_2(((ExoPlaybackException) error).type));
      }

      @Override
      public void onTracksChanged(Tracks tracks) {
        listener.x(new x0_2(), new r4.k_2());
      }
    });
  }

  public void a(y0_2 mediaItem) {
    player.addMediaItem(mediaItem.mediaItem);
  }

  public void c() {
    player.clearMediaItems();
  }

  public void e() {
    player.prepare();
  }

  public void l(int mediaItemIndex, long positionMs) {
    player.seekTo(mediaItemIndex, positionMs);
  }

  public void g(boolean playWhenReady) {
    player.setPlayWhenReady(playWhenReady);
  }

  public void m0() {
    player.stop();
  }

  public void release() {
    player.release();
  }

  public int P() {
    return player.getCurrentMediaItemIndex();
  }

  public long c1() {
    return player.getBufferedPosition();
  }

  public boolean e0() {
    return player.hasNextMediaItem();
  }

  public void l0() {
    player.seekToNextMediaItem();
  }

  public boolean d0() {
    return player.hasPreviousMediaItem();
  }

  public void j0() {
    player.seekToPreviousMediaItem();
  }

  public int I() {
    return player.getRepeatMode();
  }

  public void C(int repeatMode) {
    player.setRepeatMode(repeatMode);
  }

  public void M(long positionMs) {
    player.seekTo(positionMs);
  }

  public boolean isPlaying() {
    return player.isPlaying();
  }

  public long getDuration() {
    return player.getDuration();
  }

  public long getCurrentPosition() {
    return player.getCurrentPosition();
  }
}
