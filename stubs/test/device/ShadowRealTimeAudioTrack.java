package device;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Stand-in for the audio device (set for every test in robolectric.properties): the track takes
 * no more frames than its buffer holds and plays the written frames at its sample rate, so that
 * the player's position follows the clock and a track ends when its length has played.
 */
@Implements(AudioTrack.class)
public class ShadowRealTimeAudioTrack extends ShadowAudioTrack {

  @RealObject
  private AudioTrack track;

  private long framesWritten;
  private long framesPlayed;
  private long playingSinceNanos = -1;

  private long headPosition() {
    long played = framesPlayed;
    if (playingSinceNanos >= 0) {
      played += (SystemClock.elapsedRealtimeNanos() - playingSinceNanos) * track.getSampleRate() / 1_000_000_000L;
    }
    return Math.min(played, framesWritten);
  }

  private int frameSize() {
    return track.getChannelCount() * (track.getAudioFormat() == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2);
  }

  private int take(int sizeInBytes, boolean blocking) {
    long free = native_get_buffer_size_frames() - (framesWritten - headPosition());
    // A blocking write takes every frame at once, past the buffer, whereas a real track waits for
    // room.
    long frames = blocking ? sizeInBytes / frameSize() : Math.min(sizeInBytes / frameSize(), Math.max(0, free));
    framesWritten += frames;
    return (int) frames * frameSize();
  }

  @Override
  @Implementation
  protected int native_write_byte(byte[] audioData, int offsetInBytes, int sizeInBytes, int format, boolean isBlocking) {
    return take(sizeInBytes, isBlocking);
  }

  @Override
  @Implementation
  protected int native_write_native_bytes(ByteBuffer audioData, int positionInBytes, int sizeInBytes, int format, boolean blocking) {
    return take(sizeInBytes, blocking);
  }

  @Override
  @Implementation
  protected int getPlaybackHeadPosition() {
    return (int) headPosition();
  }

  @Override
  @Implementation
  protected void play() {
    super.play();
    if (playingSinceNanos < 0) {
      framesPlayed = headPosition();
      playingSinceNanos = SystemClock.elapsedRealtimeNanos();
    }
  }

  @Implementation
  protected void native_pause() {
    framesPlayed = headPosition();
    playingSinceNanos = -1;
  }

  @Override
  @Implementation
  protected void flush() {
    framesWritten = 0;
    framesPlayed = 0;
  }
}
