/*
 * Stand-in for the ExoPlayer player, with the members the app's code calls. No renderer
 * is rebuilt: android.media.MediaPlayer plays a list of addresses one entry at a time, and when an
 * entry ends it goes on to the next one, as a playlist player does.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public final class SimpleExoPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Context context;
    private final List<String> addresses;
    private int index;
    private boolean playing;

    /** Prepares entry startIndex; onNextEntry runs when the player goes on to the next entry by itself. */
    public SimpleExoPlayer(Context context, List<String> addresses, int startIndex, Runnable onNextEntry) {
        this.context = context;
        this.addresses = addresses;
        mediaPlayer.setOnCompletionListener(mp -> {
            if (index + 1 < addresses.size()) {
                seekTo(index + 1, 0);
                onNextEntry.run();
            }
        });
        seekTo(startIndex, 0);
    }

    /** Seeks to ms in the current entry. */
    public void seekTo(long ms) {
        mediaPlayer.seekTo((int) ms);
    }

    /** Plays or pauses. */
    public void setPlayWhenReady(boolean play) {
        playing = play;
        if (play) {
            mediaPlayer.start();
        } else {
            mediaPlayer.pause();
        }
    }

    /** Goes to entry index, at ms, and keeps playing or paused as before. */
    public void seekTo(int index, long ms) {
        this.index = index;
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(context, Uri.parse(addresses.get(index)));
            // Prepares synchronously, blocking the calling thread until the entry is ready, unlike
            // ExoPlayer, which prepares on its own playback thread.
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.e("SimpleExoPlayer", "cannot open " + addresses.get(index), e);
            return;
        }
        seekTo(ms);
        if (playing) {
            mediaPlayer.start();
        }
    }

    /** The current entry's index. */
    public int getCurrentWindowIndex() {
        return index;
    }

    /** The current entry's duration in ms. */
    public long getDuration() {
        // MediaPlayer gives -1 when no duration is known, where ExoPlayer gives C.TIME_UNSET.
        return mediaPlayer.getDuration();
    }

    /** The position in ms. */
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public void release() {
        mediaPlayer.release();
    }
}
