/*
 * Builds the playlist from the launching intent, creates the player on it and attaches the custom
 * controls. Each time the player's current entry changes it calls onTrackChanged, which refreshes
 * the title, the previous/next enablement and the progress bar, then restarts the progress updater
 * that the controls own. onDestroy clears both of the controls' handlers before releasing the
 * player, so no queued tick touches a released player.
 */
package com.zenlavex.hdvideoplayer.VideoPlayer;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.hdmxplayer.mxplayer2020.videoplayer.mx.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The player screen. It plays the intent's data address, or else the paths of the "paths" string
 * list extra from the index in the "position" int extra.
 */
public class DemoPlayer extends AppCompatActivity {
    SimpleExoPlayerView playerView;
    SimpleExoPlayer player;
    final ArrayList<VideoItem> videoList = new ArrayList<>();
    boolean isPlaying;
    private VideoPlayerControls controls;

    static final class VideoItem {
        final String path;

        VideoItem(String path) {
            this.path = path;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        Uri data = getIntent().getData();
        // Precondition: the intent carries either data, which becomes a one-entry list, or the
        // "paths" extra.
        List<String> paths = data != null ? Collections.singletonList(data.toString())
                : getIntent().getStringArrayListExtra("paths");
        for (String path : paths) {
            videoList.add(new VideoItem(path));
        }
        int index = getIntent().getIntExtra("position", 0);
        setTitle(Uri.parse(paths.get(index)).getLastPathSegment());
        playerView = findViewById(R.id.player_view);
        // The lambda reads the player's current index each time it fires, so it reports the entry
        // now playing, not the starting index.
        player = new SimpleExoPlayer(this, paths, index, () -> onTrackChanged(player.getCurrentWindowIndex(), paths.get(player.getCurrentWindowIndex())));
        playerView.setPlayer(player);
        controls = new VideoPlayerControls(this);
        playerView.setControllerVisibilityListener(controls.visibilityListener);
        isPlaying = true;
        player.setPlayWhenReady(true);
    }

    /** Called before previous or next; the player keeps playing or paused across entries. */
    void prepareTrackChange() {
    }

    /** The player is on a new entry: its title, previous and next, and the progress bar for its duration. */
    void onTrackChanged(int index, String path) {
        setTitle(Uri.parse(path).getLastPathSegment());
        controls.prevButton.setEnabled(index > 0);
        // Example with two entries: index 0 enables only next, and index 1 enables only previous.
        controls.nextButton.setEnabled(index < videoList.size() - 1);
        // The duration in milliseconds becomes the bar's maximum, so 90500 gives a max of 90500.
        controls.progressBar.setMax((int) player.getDuration());
        controls.progressHandler.removeCallbacks(controls.progressUpdater);
        // Removing first leaves exactly one pending updater, which starts again 200 ms later.
        controls.progressHandler.postDelayed(controls.progressUpdater, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controls.progressHandler.removeCallbacksAndMessages(null);
        controls.sleepTimerHandler.removeCallbacksAndMessages(null);
        player.release();
    }
}
