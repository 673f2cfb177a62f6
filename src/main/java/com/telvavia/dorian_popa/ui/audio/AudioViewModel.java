package com.telvavia.dorian_popa.ui.audio;

import a3.f_2;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.n_2;

import com.telvavia.dorian_popa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.AudioItem;
import model.LyricLine;
import model.PlayerEvent;

import u2.i1_2;
import u2.l1_2;
import u2.u1_2;
import u2.y0_2;

import w3.k_2;
import w3.x0_2;

import preferences.PlaylistStore;

public class AudioViewModel extends AndroidViewModel {

    /**
     * Delay in milliseconds between progress updates; 250 gives four position updates a second.
     */
    private static final int PROGRESS_UPDATE_INTERNAL = 250;

    private final u1_2 player;

    private final Application application;

    private final Handler handler;

    private List<AudioItem> playlist;

    private final PlaylistStore playlistStore;

    private Runnable progressRunnable;

    private n_2<AudioItem> currentItem;

    private n_2<AudioItem> pendingItem;

    private n_2<Boolean> loading;

    private n_2<Boolean> hasNext;

    private n_2<Boolean> hasPrevious;

    private n_2<Boolean> repeatMode;

    private n_2<Long> bufferedPosition;

    private n_2<Long> currentPosition;

    private n_2<Long> duration;

    private n_2<PlayerEvent> playerEvent;

    private n_2<List<AudioItem>> playlistData;

    public AudioViewModel(Application application) {
        super(application);
        this.application = application;
        this.playlistStore = new PlaylistStore(application.getApplicationContext());
        f_2 trackSelector = new f_2()
                .d(true);
        this.player = new u1_2.b_2(application.getApplicationContext())
                .A(new k_2(application.getApplicationContext(), trackSelector))
                .z();

        this.player.n(new l1_2.e_2() {
            @Override
            public void t(l1_2.f_2 oldPosition, l1_2.f_2 newPosition, int reason) {
                if (reason == 0 || reason == 1) {
                    // The player's current index is used directly as the playlist index, so the
                    // two must stay aligned.
                    AudioItem audio = playlist.get(player.P());
                    if (audio != null) {
                        audio.setPlaying(true);
                    }
                    setCurrentItem(audio);
                }
            }

            @Override
            public void q(int playbackState) {
                if (playbackState == 4) {
                    resetProgress();
                    setCurrentItem(null);
                } else if (playbackState == 3) {
                    playerEvent.k(null);
                    duration.k(player.getDuration());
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
            public void A(boolean isLoading) {
                loading.k(isLoading);
            }

            @Override
            public void l(boolean playWhenReady) {
                bufferedPosition.k(player.c1());
            }

            @Override
            public void b(int repeatMode) {
                playlist.get(player.P()).setRepeat(repeatMode == 1);
            }

            @Override
            public void i(i1_2 error) {
                // Error type 0 and all other error types are reported with different event codes
                if (error.c == 0) {
                    playerEvent.k(new PlayerEvent(1101));
                } else {
                    playerEvent.k(new PlayerEvent(1103));
                }
            }

            @Override
            public void x(x0_2 trackGroups, r4.k_2 trackSelections) {
                if (player.getDuration() > 0) {
                    duration.k(player.getDuration());
                    if (player.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        progressRunnable = () -> updateProgressTick();
                        progressRunnable.run();
                    }
                } else {
                    duration.k(0L);
                }
                bufferedPosition.k(player.c1());
            }

            private void updateProgressTick() {
                try {
                    currentPosition.k(player.getCurrentPosition());
                } finally {
                    // Posting from finally keeps the progress loop running even if reading the
                    // position throws.
                    handler.postDelayed(progressRunnable, PROGRESS_UPDATE_INTERNAL);
                }
            }

            private void updateProgress() {
                try {
                    currentPosition.k(player.getCurrentPosition());
                } finally {
                    handler.postDelayed(progressRunnable, PROGRESS_UPDATE_INTERNAL);
                }
            }
        });

        // The handler is created after the listener is registered, because the listener's progress
        // loop uses it.
        handler = new Handler();
        playlist = loadItems();
    }

    public LiveData<Boolean> getLoading() {
        if (loading == null) {
            loading = new n_2<>();
        }
        return loading;
    }

    public LiveData<Boolean> getHasNext() {
        if (hasNext == null) {
            hasNext = new n_2<>();
        }
        return hasNext;
    }

    public LiveData<Boolean> getHasPrevious() {
        if (hasPrevious == null) {
            hasPrevious = new n_2<>();
        }
        return hasPrevious;
    }

    public LiveData<Boolean> getRepeatMode() {
        if (repeatMode == null) {
            repeatMode = new n_2<>();
        }
        return repeatMode;
    }

    public LiveData<Long> getBufferedPosition() {
        if (bufferedPosition == null) {
            bufferedPosition = new n_2<>();
        }
        return bufferedPosition;
    }

    public LiveData<Long> getCurrentPosition() {
        if (currentPosition == null) {
            currentPosition = new n_2<>();
        }
        return currentPosition;
    }

    public LiveData<Long> getDuration() {
        if (duration == null) {
            duration = new n_2<>();
        }
        return duration;
    }

    public LiveData<AudioItem> getCurrentItem() {
        if (currentItem == null) {
            currentItem = new n_2<>();
        }
        return currentItem;
    }

    public LiveData<AudioItem> getPendingItem() {
        if (pendingItem == null) {
            pendingItem = new n_2<>();
        }
        return pendingItem;
    }

    LiveData<List<AudioItem>> getPlaylistData() {
        if (playlistData == null) {
            playlistData = new n_2<>();
            // Media items are added to the player only on the first call, since later calls find
            // playlistData already set.
            for (int i = 0; i < playlist.size(); i++) {
                y0_2 mediaItem = y0_2.b((playlist.get(i).getUri()));
                player.a( mediaItem);
            }
            playlistData.k(playlist);
        }
        return playlistData;
    }

    public void setPlaylist(List<AudioItem> playlist) {
        this.playlist = playlist;
        // Existing media items are cleared before the new order is added, so the player's queue
        // follows the list exactly.
        player.c();
        // The new order is stored as comma-separated item ids
        String playlistString = null;
        for (int i = 0; i < this.playlist.size(); i++) {
            if (i == 0) {
                playlistString = String.valueOf(this.playlist.get(i).getId());
            } else {
                playlistString = String.format("%s,%s", playlistString, this.playlist.get(i).getId());
            }
            this.playlist.get(i).setPlaying(false);
            // Positions must equal the media item index, because prepareAndPlay seeks by position.
            this.playlist.get(i).setPosition(i);
            y0_2 mediaItem = y0_2.b((this.playlist.get(i).getUri()));
            player.a( mediaItem);
        }
        playlistStore.setPlaylistOrder(playlistString);
    }

    public LiveData<PlayerEvent> getPlayerEvents() {
        if (playerEvent == null) {
            playerEvent = new n_2<>();
        }
        return playerEvent;
    }


    /**
     * Tapping the item that is already playing acts as a stop: progress is reset and no item is
     * current.
     */
    public void playItem(AudioItem audio) {
        repeatMode.k(Boolean.FALSE);
        resetProgress();
        // Progress and repeat are reset before any branch, so a new item always starts from zero
        // with repeat off.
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
        player.g(!player.isPlaying());
    }

    public void seekNext() {
        if (player == null) {
            return;
        }
        if (player.e0()) {
            player.l0();
        }
    }

    public void seekPrevious() {
        if (player == null) {
            return;
        }
        if (player.d0()) {
            player.j0();
        }
    }

    public void toggleRepeatMode() {
        if (player == null) {
            return;
        }
        // Repeat toggles between the two values 1 and 0, and the published flag is kept in step
        // with the player.
        if (player.I() == 1) {
            repeatMode.k(Boolean.FALSE);
            player.C(0);
        } else {
            repeatMode.k(Boolean.TRUE);
            player.C(1);
        }
    }

    /**
     * Seeking is ignored while paused or stopped.
     */
    public void seekTo(int position) {
        if (player == null || !player.isPlaying()) {
            return;
        }
        player.M(position);
    }

    public void setPendingItem(AudioItem audioItem) {
        if (this.pendingItem == null) {
            this.pendingItem = new n_2<>();
        }
        pendingItem.k(audioItem);
    }

    private void updateSeekState() {
        if (this.player != null) {
            hasPrevious.k(player.d0());
            hasNext.k(player.e0());
        }
    }

    /**
     * Every other item is marked as not playing; passing null clears the flag on all items.
     */
    private void setCurrentItem(AudioItem audio) {
        if (playlist != null) {
            for (int i = 0; i < playlist.size(); i++) {
                if (audio == null || playlist.get(i).getId() != audio.getId()) {
                    playlist.get(i).setPlaying(false);
                }
            }
        }
        // playlistData and currentItem are only created by their getters, so those must have been
        // called before this runs.
        playlistData.k(playlist);
        currentItem.k(audio);
        updateSeekState();
    }

    private void prepareAndPlay(AudioItem audio) {
        if (player != null) {
            player.e();
            // Seeking uses the item's position as the media index, starting at the beginning of
            // the track.
            player.l(audio.getPosition(), 0L);
            player.g(true);
        }
    }

    private void resetProgress() {
        if (this.player != null) {
            // Positions and duration are published as zero before the player call, so observers
            // see a cleared state.
            bufferedPosition.k(0L);
            currentPosition.k(0L);
            duration.k(0L);
            this.player.m0();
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
        int[] list_audio_id = application.getApplicationContext().getResources().getIntArray(R.array.list_audio_id);
        String[] list_audio_file = application.getApplicationContext().getResources().getStringArray(R.array.list_audio_file);
        String[] list_audio_title = application.getApplicationContext().getResources().getStringArray(R.array.list_audio_title);
        String[] list_audio_image = application.getApplicationContext().getResources().getStringArray(R.array.list_audio_image);
        String[] list_audio_lyrics = application.getApplicationContext().getResources().getStringArray(R.array.list_audio_lyrics);
        String[] list_audio_lyrics_translate =  application.getApplicationContext().getResources().getStringArray(R.array.list_audio_lyrics_translate);
        // All seven arrays are read by the same index, so each must list one entry per track in
        // the same order.
        String[] list_audio_info =  application.getApplicationContext().getResources().getStringArray(R.array.list_audio_info);
        // A length mismatch between any of the arrays skips every track and returns an empty
        // playlist.
        if (list_audio_id.length == list_audio_file.length
                && list_audio_id.length == list_audio_title.length
                && list_audio_id.length == list_audio_image.length
                && list_audio_id.length == list_audio_lyrics.length
                && list_audio_id.length == list_audio_lyrics_translate.length
                && list_audio_id.length == list_audio_info.length) {

            for (int i = 0; i<list_audio_id.length; i++) {
                if (TextUtils.isEmpty(list_audio_file[i])) {
                    continue;
                }
                AudioItem audio = new AudioItem();
                audio.setId(list_audio_id[i]);
                audio.setFile(list_audio_file[i]);
                // The id serves as the starting position; a saved order or the renumbering below
                // replaces it.
                audio.setPosition(list_audio_id[i]);
                String audioUri;
                // Only values starting with "https" are streamed as given; anything else is looked
                // up under the bundled audio assets folder.
                if (audio.getFile().startsWith("https")) {
                    audioUri = audio.getFile();
                } else {
                    audioUri = "file:///android_asset/audio/" + audio.getFile();
                }
                audio.setUri(Uri.parse(audioUri));
                if (TextUtils.isEmpty(list_audio_title[i])) {
                    // The fallback number is 1-based, so the third entry gets the default title
                    // followed by 3.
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
                        // A line with exactly one '#' is split into text and timing; a line with
                        // no '#' or several keeps its whole text and gets no timing.
                        String[] lyrics = string.split("#");
                        if (lyrics.length == 2) {
                            line.setText(lyrics[0]);
                            String[] time = lyrics[1].split("-");
                            if (time.length == 2) {
                                // A timing part that is not two integers joined by '-' makes
                                // parseInt throw, which aborts loading the whole playlist.
                                int start = Integer.parseInt(time[0].trim());
                                int end = Integer.parseInt(time[1].trim());
                                line.setStartTime(start);
                                line.setEndTime(end);
                            }
                        } else {
                            line.setText(string);
                        }
                        // Only the first character is upper-cased; the rest of the line is left as
                        // written.
                        if (!TextUtils.isEmpty(line.getText())) {
                            String firstLetter = line.getText().substring(0, 1).toUpperCase();
                            String remainLetter = line.getText().substring(1);
                            line.setText(firstLetter+remainLetter);
                        }
                        // Blank lines are still added, to keep spacing, but they get no number and
                        // do not advance the count. For example, lines "a", "", "b" are numbered
                        // 1, none, 2.
                        if (line.getText().trim().length() > 0) {
                            lineIndex++;
                            line.setNumber(lineIndex);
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
                        // Translation lines are trimmed, unlike the lyric lines above, and carry
                        // no timing or number prefix.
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
                // Each item found in the saved list takes its index there as position. For
                // example, with the order "5,2,9", item 5 gets 0 and item 2 gets 1. Items missing
                // from the list keep their id as position.
                String[] items = playlistStore.getPlaylistOrder().split(",");
                for (int i = 0; i < playList.size(); i++) {
                    for (int j = 0; j < items.length; j++) {
                        if (items[j].equals(String.valueOf(playList.get(i).getId()))) {
                            playList.get(i).setPosition(j);
                        }
                    }
                }
            }

            Collections.sort(playList);
            // Positions are reset to 0..n-1 in list order, so each position matches the index of
            // the media item added for it.
            for (int i = 0 ; i<playList.size(); i++) {
                playList.get(i).setPosition(i);
            }
        }

        return playList;
    }
}
