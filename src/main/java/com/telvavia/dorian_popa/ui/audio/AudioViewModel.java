/*
 * Wraps a single ExoPlayer behind observable LiveData so a screen can show and control playback of
 * an audio playlist built from app resources. The constructor builds the player and attaches a
 * listener that turns player callbacks into LiveData updates. It then loads the items, ordered by
 * the order saved in PlaylistStore. The player's media queue holds one item per playlist entry in
 * the same order, so the player's current media index is used directly as a playlist index, and
 * each item's position is the queue index that playback seeks to. While playing, a Handler loop
 * publishes the current position every quarter second until progress is reset.
 */
package com.telvavia.dorian_popa.ui.audio;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;

import com.telvavia.dorian_popa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.AudioItem;
import model.LyricLine;
import model.PlayerEvent;

import preferences.PlaylistStore;

public class AudioViewModel extends AndroidViewModel {

    /**
     * Milliseconds between current-position updates, giving four updates per second while playing.
     */
    private static final int PROGRESS_UPDATE_INTERVAL = 250;

    private final ExoPlayer player;

    private final Application application;

    /**
     * Created with no looper argument, so it posts to the looper of the constructing thread, which
     * is where the progress loop runs and calls setValue.
     */
    private final Handler handler;

    /**
     * Kept in the same order as the player's media queue, since the callbacks look items up by the
     * player's current media item index.
     */
    private List<AudioItem> playlist;

    private final PlaylistStore playlistStore;

    /**
     * The progress loop that is currently scheduled; it is removed before a new one starts and
     * when progress is reset, so at most one loop is pending.
     */
    private Runnable progressRunnable;

    /**
     * The LiveData fields are created lazily by their getters, while the listener and private
     * helpers write to them directly, so they must be obtained through the getters before playback
     * starts.
     */
    private MutableLiveData<AudioItem> currentItem;

    private MutableLiveData<AudioItem> pendingItem;

    private MutableLiveData<Boolean> playing;

    private MutableLiveData<Boolean> hasNext;

    private MutableLiveData<Boolean> hasPrevious;

    private MutableLiveData<Boolean> repeatMode;

    private MutableLiveData<Long> bufferedPosition;

    private MutableLiveData<Long> currentPosition;

    private MutableLiveData<Long> duration;

    private MutableLiveData<PlayerEvent> playerEvent;

    private MutableLiveData<List<AudioItem>> playlistData;

    public AudioViewModel(Application application) {
        super(application);
        this.application = application;
        this.playlistStore = new PlaylistStore(application.getApplicationContext());
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory()
                .setConstantBitrateSeekingEnabled(true);
        this.player = new ExoPlayer.Builder(application.getApplicationContext())
                .setMediaSourceFactory(new DefaultMediaSourceFactory(application.getApplicationContext(), extractorsFactory))
                .build();

        this.player.addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                // Only automatic moves to the next item and seeks change which entry is current;
                // the new index is mapped back to its playlist item, which is marked playing and
                // published, and setCurrentItem clears the flag on every other item.
                if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION || reason == Player.DISCONTINUITY_REASON_SEEK) {
                    AudioItem audio = playlist.get(player.getCurrentMediaItemIndex());
                    if (audio != null) {
                        audio.setPlaying(true);
                    }
                    setCurrentItem(audio);
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    // At the end of the queue the published times are zeroed, the player is
                    // stopped and no item is current any more.
                    resetProgress();
                    setCurrentItem(null);
                } else if (playbackState == Player.STATE_READY) {
                    // Becoming ready clears any earlier error event and publishes the duration and
                    // whether next or previous items exist.
                    playerEvent.setValue(null);
                    duration.setValue(player.getDuration());
                    updateSeekState();
                    if (player.isPlaying()) {
                        // The runnable reschedules itself, and handler.postDelayed keeps the
                        // updates going while the state holds; an earlier loop is removed first.
                        handler.removeCallbacks(progressRunnable);
                        progressRunnable = () -> updateProgress();
                        progressRunnable.run();
                    }
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                playing.setValue(isPlaying);
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                // The buffered position is published each time loading starts or stops.
                bufferedPosition.setValue(player.getBufferedPosition());
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                // Records on the current item whether it repeats, which is true only for
                // single-item repeat.
                playlist.get(player.getCurrentMediaItemIndex()).setRepeat(repeatMode == Player.REPEAT_MODE_ONE);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Source errors and all other error types are reported with different event codes
                if (((ExoPlaybackException) error).type == ExoPlaybackException.TYPE_SOURCE) {
                    playerEvent.setValue(new PlayerEvent(1101));
                } else {
                    playerEvent.setValue(new PlayerEvent(1103));
                }
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                // An unknown duration, which the player reports as a negative value, is published
                // as zero.
                if (player.getDuration() > 0) {
                    duration.setValue(player.getDuration());
                    // Restarts the progress loop with the tick method, replacing any loop started
                    // when the player became ready.
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        progressRunnable = () -> updateProgressTick();
                        progressRunnable.run();
                    }
                } else {
                    duration.setValue(0L);
                }
                bufferedPosition.setValue(player.getBufferedPosition());
            }

            // Publishes the current position and reposts progressRunnable, which calls this method
            // again, so it repeats every 250 ms; the repost sits in finally so the loop continues
            // even if publishing throws, and it ends only when the callbacks are removed.
            private void updateProgressTick() {
                try {
                    currentPosition.setValue(player.getCurrentPosition());
                } finally {
                    handler.postDelayed(progressRunnable, PROGRESS_UPDATE_INTERVAL);
                }
            }

            // Same reading and reposting as updateProgressTick, used by the loop started when the
            // player becomes ready.
            private void updateProgress() {
                try {
                    currentPosition.setValue(player.getCurrentPosition());
                } finally {
                    handler.postDelayed(progressRunnable, PROGRESS_UPDATE_INTERVAL);
                }
            }
        });

        // The listener only runs after later player calls, so creating the handler and the list
        // here, after it is attached, still comes before any callback uses them.
        handler = new Handler();
        playlist = loadItems();
    }

    public LiveData<Boolean> getPlaying() {
        if (playing == null) {
            playing = new MutableLiveData<>();
        }
        return playing;
    }

    public LiveData<Boolean> getHasNext() {
        if (hasNext == null) {
            hasNext = new MutableLiveData<>();
        }
        return hasNext;
    }

    public LiveData<Boolean> getHasPrevious() {
        if (hasPrevious == null) {
            hasPrevious = new MutableLiveData<>();
        }
        return hasPrevious;
    }

    public LiveData<Boolean> getRepeatMode() {
        if (repeatMode == null) {
            repeatMode = new MutableLiveData<>();
        }
        return repeatMode;
    }

    public LiveData<Long> getBufferedPosition() {
        if (bufferedPosition == null) {
            bufferedPosition = new MutableLiveData<>();
        }
        return bufferedPosition;
    }

    public LiveData<Long> getCurrentPosition() {
        if (currentPosition == null) {
            currentPosition = new MutableLiveData<>();
        }
        return currentPosition;
    }

    public LiveData<Long> getDuration() {
        if (duration == null) {
            duration = new MutableLiveData<>();
        }
        return duration;
    }

    public LiveData<AudioItem> getCurrentItem() {
        if (currentItem == null) {
            currentItem = new MutableLiveData<>();
        }
        return currentItem;
    }

    public LiveData<AudioItem> getPendingItem() {
        if (pendingItem == null) {
            pendingItem = new MutableLiveData<>();
        }
        return pendingItem;
    }

    LiveData<List<AudioItem>> getPlaylistData() {
        if (playlistData == null) {
            // The first call also fills the player's queue with one media item per playlist entry,
            // in list order; later calls return the same LiveData without adding items again, so
            // the queue is not duplicated.
            playlistData = new MutableLiveData<>();
            for (int i = 0; i < playlist.size(); i++) {
                MediaItem mediaItem = MediaItem.fromUri(playlist.get(i).getUri());
                player.addMediaItem(mediaItem);
            }
            playlistData.setValue(playlist);
        }
        return playlistData;
    }

    public void setPlaylist(List<AudioItem> playlist) {
        // Replaces the list and rebuilds the player's queue in the new order, resetting each
        // item's playing flag and setting its position to its new index, so positions stay valid
        // queue indexes.
        this.playlist = playlist;
        player.clearMediaItems();
        // The new order is stored as comma-separated item ids
        String playlistString = null;
        // Example: items with ids 5, 2 and 7 produce "5,2,7"; an empty list leaves the string
        // null, and null is then stored.
        for (int i = 0; i < this.playlist.size(); i++) {
            if (i == 0) {
                playlistString = String.valueOf(this.playlist.get(i).getId());
            } else {
                playlistString = String.format("%s,%s", playlistString, this.playlist.get(i).getId());
            }
            this.playlist.get(i).setPlaying(false);
            this.playlist.get(i).setPosition(i);
            MediaItem mediaItem = MediaItem.fromUri(this.playlist.get(i).getUri());
            player.addMediaItem(mediaItem);
        }
        playlistStore.setPlaylistOrder(playlistString);
    }

    public LiveData<PlayerEvent> getPlayerEvents() {
        if (playerEvent == null) {
            playerEvent = new MutableLiveData<>();
        }
        return playerEvent;
    }


    public void playItem(AudioItem audio) {
        // Any selection clears the published repeat flag, and resetProgress stops the player
        // before anything else happens.
        repeatMode.setValue(Boolean.FALSE);
        resetProgress();
        // A null item, or one already marked playing, stops playback and clears the current item,
        // so selecting the playing item again acts as a stop.
        if (audio == null || audio.isPlaying()) {
            setCurrentItem(null);
        } else {
            prepareAndPlay(audio);
        }
    }

    public void togglePlayPause() {
        if (player == null) {
            return;
        }
        // isPlaying is false while buffering with playback requested, so a toggle at that moment
        // keeps playWhenReady true.
        player.setPlayWhenReady(!player.isPlaying());
    }

    public void seekNext() {
        if (player == null) {
            return;
        }
        // The check avoids seeking past the end, and the seek's discontinuity callback then
        // publishes the new current item.
        if (player.hasNextMediaItem()) {
            player.seekToNextMediaItem();
        }
    }

    public void seekPrevious() {
        if (player == null) {
            return;
        }
        // The check avoids seeking before the first item, and the seek callback publishes the item
        // as with seekNext.
        if (player.hasPreviousMediaItem()) {
            player.seekToPreviousMediaItem();
        }
    }

    public void toggleRepeatMode() {
        if (player == null) {
            return;
        }
        // Repeat toggles between repeating one item and off, and the published flag is kept in step
        // with the player.
        if (player.getRepeatMode() == Player.REPEAT_MODE_ONE) {
            repeatMode.setValue(Boolean.FALSE);
            // Changing the mode triggers onRepeatModeChanged, which records the new setting on the
            // current playlist item.
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        } else {
            repeatMode.setValue(Boolean.TRUE);
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
        }
    }

    public void seekTo(int position) {
        // A seek is applied only while actually playing, so requests made while paused or
        // buffering are ignored; the position is in milliseconds within the current item.
        if (player == null || !player.isPlaying()) {
            return;
        }
        player.seekTo(position);
    }

    public void setPendingItem(AudioItem audioItem) {
        if (this.pendingItem == null) {
            this.pendingItem = new MutableLiveData<>();
        }
        // Unlike the other LiveData, this one is also created here, so a pending item can be set
        // before any observer has called getPendingItem.
        pendingItem.setValue(audioItem);
    }

    private void updateSeekState() {
        if (this.player != null) {
            // Both flags come from the player's queue and current index, so they are refreshed
            // whenever the current item changes or the player becomes ready.
            hasPrevious.setValue(player.hasPreviousMediaItem());
            hasNext.setValue(player.hasNextMediaItem());
        }
    }

    private void setCurrentItem(AudioItem audio) {
        if (playlist != null) {
            for (int i = 0; i < playlist.size(); i++) {
                // Items are matched by id, and every item other than the given one loses its
                // playing flag; a null item clears them all. Example: with ids 1, 2 and 3 and item
                // 2 given, items 1 and 3 are set not playing and item 2 keeps its flag.
                if (audio == null || playlist.get(i).getId() != audio.getId()) {
                    playlist.get(i).setPlaying(false);
                }
            }
        }
        // The same list instance is republished so that observers redraw the changed playing
        // flags.
        playlistData.setValue(playlist);
        currentItem.setValue(audio);
        updateSeekState();
    }

    private void prepareAndPlay(AudioItem audio) {
        if (player != null) {
            // prepare is needed again because resetProgress stopped the player; the item's
            // position is its queue index, and playback starts from the beginning of that item.
            player.prepare();
            player.seekTo(audio.getPosition(), 0L);
            player.setPlayWhenReady(true);
        }
    }

    private void resetProgress() {
        if (this.player != null) {
            // The published times go to zero before the player stops, and removing the pending
            // callback ends the progress loop.
            bufferedPosition.setValue(0L);
            currentPosition.setValue(0L);
            duration.setValue(0L);
            this.player.stop();
            handler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    protected void onCleared() {
        // Progress is reset when the view model is cleared, so no stale values remain afterwards,
        // and the player is released.
        resetProgress();
        player.release();
        super.onCleared();
    }

    private List<AudioItem> loadItems() {
        final List<AudioItem> playList = new ArrayList<>();
        // The seven resource arrays are parallel, one entry per audio; if any length differs,
        // nothing is built and an empty list is returned.
        int[] list_audio_id = application.getApplicationContext().getResources().getIntArray(R.array.list_audio_id);
        String[] list_audio_file = application.getApplicationContext().getResources().getStringArray(R.array.list_audio_file);
        String[] list_audio_title = application.getApplicationContext().getResources().getStringArray(R.array.list_audio_title);
        String[] list_audio_image = application.getApplicationContext().getResources().getStringArray(R.array.list_audio_image);
        String[] list_audio_lyrics = application.getApplicationContext().getResources().getStringArray(R.array.list_audio_lyrics);
        String[] list_audio_lyrics_translate =  application.getApplicationContext().getResources().getStringArray(R.array.list_audio_lyrics_translate);
        String[] list_audio_info =  application.getApplicationContext().getResources().getStringArray(R.array.list_audio_info);
        if (list_audio_id.length == list_audio_file.length
                && list_audio_id.length == list_audio_title.length
                && list_audio_id.length == list_audio_image.length
                && list_audio_id.length == list_audio_lyrics.length
                && list_audio_id.length == list_audio_lyrics_translate.length
                && list_audio_id.length == list_audio_info.length) {

            for (int i = 0; i<list_audio_id.length; i++) {
                // Entries without a file name are skipped, and index i still refers to the same
                // row in every array.
                if (TextUtils.isEmpty(list_audio_file[i])) {
                    continue;
                }
                AudioItem audio = new AudioItem();
                audio.setId(list_audio_id[i]);
                audio.setFile(list_audio_file[i]);
                // The id serves as the initial position; it may be replaced by the saved order and
                // is renumbered after sorting.
                audio.setPosition(list_audio_id[i]);
                String audioUri;
                // A file name beginning with "https" is used as a remote address, and any other
                // name is read from the audio folder of the app's assets.
                if (audio.getFile().startsWith("https")) {
                    audioUri = audio.getFile();
                } else {
                    audioUri = "file:///android_asset/audio/" + audio.getFile();
                }
                audio.setUri(Uri.parse(audioUri));
                if (TextUtils.isEmpty(list_audio_title[i])) {
                    // An untitled entry gets the default title followed by its one-based row
                    // number, so the third row gets the default title followed by " 3".
                    audio.setTitle(String.format("%s %s", application.getApplicationContext().getString(R.string.audio_default_title), i+1));
                } else {
                    audio.setTitle(list_audio_title[i]);
                }
                if (!TextUtils.isEmpty(list_audio_image[i])) {
                    audio.setImage(list_audio_image[i]);
                }
                if (!TextUtils.isEmpty(list_audio_lyrics[i])) {
                    // Each line may carry a "text#start-end" timing suffix
                    String[] lyricsArr = list_audio_lyrics[i].replaceAll("\r", "").split("\n");
                    int lineIndex = 0;
                    for (String string : lyricsArr) {
                        LyricLine line = new LyricLine();
                        // Example: "Hello there#1000-2500" gives text "Hello there", start 1000
                        // and end 2500. A line with no "#", or with more than one, keeps the whole
                        // line as text and gets no times. A time part that is not two values split
                        // by "-" leaves the times unset, and a non-numeric value throws
                        // NumberFormatException.
                        String[] lyrics = string.split("#");
                        if (lyrics.length == 2) {
                            line.setText(lyrics[0]);
                            String[] time = lyrics[1].split("-");
                            if (time.length == 2) {
                                int start = Integer.parseInt(time[0].trim());
                                int end = Integer.parseInt(time[1].trim());
                                line.setStartTime(start);
                                line.setEndTime(end);
                            }
                        } else {
                            line.setText(string);
                        }
                        // Only the first character is upper-cased, and the rest of the line is
                        // kept as written.
                        if (!TextUtils.isEmpty(line.getText())) {
                            String firstLetter = line.getText().substring(0, 1).toUpperCase();
                            String remainLetter = line.getText().substring(1);
                            line.setText(firstLetter+remainLetter);
                        }
                        // Blank lines are still added but get no number, so numbers count only
                        // lines with text; for example, lines "a", "" and "b" are numbered 1, none
                        // and 2.
                        if (line.getText().trim().length() > 0) {
                            lineIndex++;
                            line.setNumber(lineIndex);
                            // With this flag set, the number also becomes part of the text, as in
                            // "2. Hello".
                            if (application.getApplicationContext().getResources().getBoolean(R.bool.use_number_position_in_lyrics_viewer)) {
                                line.setText(lineIndex + ". " + line.getText());
                            }
                        }
                        audio.addLyric(line);
                    }
                }
                if (!TextUtils.isEmpty(list_audio_lyrics_translate[i])) {
                    String[] lyricsArr = list_audio_lyrics_translate[i].replaceAll("\r", "").split("\n");
                    int lineIndex = 0;
                    for (String string : lyricsArr) {
                        LyricLine line = new LyricLine();
                        // Translation lines are trimmed and numbered like the lyrics, but they are
                        // not split into timings and never get the number prefix.
                        line.setText(string.trim());

                        if (!TextUtils.isEmpty(line.getText())) {
                            String firstLetter = line.getText().substring(0, 1).toUpperCase();
                            String remainLetter = line.getText().substring(1);
                            line.setText(firstLetter+remainLetter);
                        }

                        if (line.getText().trim().length() > 0) {
                            lineIndex++;
                            line.setNumber(lineIndex);
                        }
                        audio.addLyricTranslation(line);
                    }
                }
                if (!TextUtils.isEmpty(list_audio_info[i])) {
                    audio.setInfo(list_audio_info[i]);
                }
                playList.add(audio);
            }

            // Apply the saved order, then renumber the items after sorting
            if (!TextUtils.isEmpty(playlistStore.getPlaylistOrder())) {
                // Example: a saved order of "3,1,2" gives id 3 position 0, id 1 position 1 and id
                // 2 position 2; items whose id is not in the saved order keep their id as
                // position.
                String[] items = playlistStore.getPlaylistOrder().split(",");
                for (int i = 0; i < playList.size(); i++) {
                    for (int j = 0; j < items.length; j++) {
                        if (items[j].equals(String.valueOf(playList.get(i).getId()))) {
                            playList.get(i).setPosition(j);
                        }
                    }
                }
            }

            // Sorting uses AudioItem's natural ordering, and renumbering afterwards makes
            // positions run from 0 to size minus 1, matching the queue indexes later given to the
            // player.
            Collections.sort(playList);
            for (int i = 0 ; i<playList.size(); i++) {
                playList.get(i).setPosition(i);
            }
        }

        return playList;
    }
}
