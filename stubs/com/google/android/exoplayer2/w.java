/*
 * Stand-in for the ExoPlayer player under the short names the app's code calls it by. No renderer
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

public final class w {
    /** The audio session id. */
    public final int l;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Context context;
    private final List<String> addresses;
    private int index;
    private boolean playing;

    /** Prepares entry startIndex; onNextEntry runs when the player goes on to the next entry by itself. */
    public w(Context context, List<String> addresses, int startIndex, Runnable onNextEntry) {
        this.context = context;
        this.addresses = addresses;
        this.l = mediaPlayer.getAudioSessionId();
        mediaPlayer.setOnCompletionListener(mp -> {
            if (index + 1 < addresses.size()) {
                a(index + 1, 0);
                onNextEntry.run();
            }
        });
        a(startIndex, 0);
    }

    /** Seeks to ms in the current entry. */
    public void a(long ms) {
        mediaPlayer.seekTo((int) ms);
    }

    /** Plays or pauses. */
    public void a(boolean play) {
        playing = play;
        if (play) {
            mediaPlayer.start();
        } else {
            mediaPlayer.pause();
        }
    }

    /** Goes to entry index, at ms, and keeps playing or paused as before. */
    public void a(int index, long ms) {
        this.index = index;
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(context, Uri.parse(addresses.get(index)));
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.e("w", "cannot open " + addresses.get(index), e);
            return;
        }
        a(ms);
        if (playing) {
            mediaPlayer.start();
        }
    }

    /** The current entry's index. */
    public int e() {
        return index;
    }

    /** The current entry's duration in ms. */
    public long f() {
        return mediaPlayer.getDuration();
    }

    /** The position in ms. */
    public long g() {
        return mediaPlayer.getCurrentPosition();
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public void release() {
        mediaPlayer.release();
    }
}
