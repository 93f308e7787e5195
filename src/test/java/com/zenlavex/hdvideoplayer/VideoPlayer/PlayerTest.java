/*
 * Robolectric tests of the player screen. Before the activity starts, ShadowMediaPlayer is given a
 * fake duration for each path, so the player reports those lengths. The main looper is then moved
 * forward by hand with idle, which drives playback, the progress updater, the hide timer and the
 * sleep timer in virtual time. Settings are written before start because the screen reads them
 * while building its controls.
 */
package com.zenlavex.hdvideoplayer.VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hdmxplayer.mxplayer2020.videoplayer.mx.R;
import com.zenlavex.hdvideoplayer.Activity.SameAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The two playlist entries; their last path segments, "a.mp4" and "b.mp4", become the titles.
     */
    private static final String A = "/sdcard/Movies/a.mp4";
    private static final String B = "/sdcard/Movies/b.mp4";
    private final Application app = RuntimeEnvironment.getApplication();
    private DemoPlayer player;

    /**
     * Registers a duration in milliseconds for the path's data source, with a preparation delay of
     * 0.
     */
    private void media(String path, int duration) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /**
     * commit writes synchronously, so the value is already stored when the activity reads it. Only
     * Boolean and String values are handled, and anything else fails the cast.
     */
    private void setting(String key, Object value) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value).commit();
        } else {
            editor.putString(key, (String) value).commit();
        }
    }

    /**
     * Starts a fresh DemoPlayer on the two-entry list with no position extra, so playback begins
     * at A.
     */
    private DemoPlayer start(int durationA, int durationB) {
        media(A, durationA);
        media(B, durationB);
        Intent intent = new Intent(app, DemoPlayer.class)
                .putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(A, B)));
        player = Robolectric.buildActivity(DemoPlayer.class, intent).setup().get();
        return player;
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private View view(int id) {
        return player.findViewById(id);
    }

    /**
     * Each test starts with play-next off, so that a track ending closes the screen rather than
     * moving to the next entry.
     */
    @Before
    public void defaults() {
        setting("play_next", false);
    }

    @Test
    public void playsListAndControlsFollowPlaybackThenHide() {
        // A lasts 600500 ms, which shows as 10:00 because the extra half second is dropped.
        start(600500, 60500);
        assertEquals("a.mp4", player.getTitle().toString());
        assertEquals(View.VISIBLE, view(R.id.custom_control_root).getVisibility());
        // After 2.5 s of virtual time the position reads 00:02, with the fraction truncated.
        idle(2500);
        assertEquals("00:02", text(R.id.exo_position_custom));
        assertEquals("10:00", text(R.id.exo_duration_custom));
        SeekBar bar = (SeekBar) view(R.id.exo_progress_custom);
        assertEquals(600500, bar.getMax());
        // The bar must follow the player's position to within 300 ms, more than one 200 ms update
        // step.
        assertEquals(player.player.getCurrentPosition(), bar.getProgress(), 300);
        // By 5.2 s after the start the controls have hidden themselves.
        idle(2700);
        assertEquals(View.GONE, view(R.id.custom_control_root).getVisibility());

        // Simulates a user drag: the progress is set and the listener is called with fromUser
        // true, which seeks the player.
        bar.setProgress(300000);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 300000, true);
        idle(300);
        // 300 ms after seeking to 300000 the position is about 300300, the target plus the
        // playback in between.
        assertEquals(300300, player.player.getCurrentPosition(), 100);
        assertEquals("05:00", text(R.id.exo_position_custom));
    }

    @Test
    public void settingsChooseBarPlaceAndStyle() {
        // Defaults: the progress bar sits in the second row, below the buttons, as a flat bar with
        // no thumb.
        start(60500, 60500);
        ViewGroup below = (ViewGroup) ((ViewGroup) view(R.id.bottom_playback_controller_root)).getChildAt(0);
        assertNotNull(below.getChildAt(1).findViewById(R.id.exo_progress_custom));
        assertNull(((SeekBar) view(R.id.exo_progress_custom)).getThumb());

        // Turning both settings over and starting again puts the bar in the first row and gives it
        // a thumb.
        setting("progress_below_buttons", false);
        setting("seekbar_style", "1");
        start(60500, 60500);
        ViewGroup above = (ViewGroup) ((ViewGroup) view(R.id.bottom_playback_controller_root)).getChildAt(0);
        assertNotNull(above.getChildAt(0).findViewById(R.id.exo_progress_custom));
        assertNotNull(((SeekBar) view(R.id.exo_progress_custom)).getThumb());
    }

    @Test
    public void buttonsPauseSkipSeekAndLock() {
        start(60500, 90500);
        // Pausing shows a dialog that contains an ad view.
        view(R.id.exo_play_custom).performClick();
        assertFalse(player.isPlaying);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.adView));
        // While paused, one second of virtual time leaves the position unchanged.
        long paused = player.player.getCurrentPosition();
        idle(1000);
        assertEquals(paused, player.player.getCurrentPosition());
        ShadowDialog.getLatestDialog().dismiss();
        view(R.id.exo_play_custom).performClick();
        assertTrue(player.isPlaying);

        // At the first entry, previous only shows a toast.
        view(R.id.exo_prev_custom).performClick();
        assertEquals("No more prev Videos", ShadowToast.getTextOfLatestToast());
        view(R.id.exo_next_custom).performClick();
        // Next moves to index 1, which changes the title, enables previous and sets the bar's
        // maximum to B's 90500 ms.
        assertEquals(1, player.player.getCurrentWindowIndex());
        assertEquals("b.mp4", player.getTitle().toString());
        assertTrue(view(R.id.exo_prev_custom).isEnabled());
        assertEquals(90500, ((SeekBar) view(R.id.exo_progress_custom)).getMax());
        // At the last entry, next only shows a toast.
        view(R.id.exo_next_custom).performClick();
        assertEquals("No more next Videos", ShadowToast.getTextOfLatestToast());

        // Pauses again so that each seek result below is exact and does not drift.
        view(R.id.exo_play_custom).performClick();
        player.player.seekTo(85000L);
        idle(0);
        // Fast-forward from 85000 stops at B's length, 90500, instead of going past it.
        view(R.id.exo_ffwd_custom).performClick();
        idle(0);
        assertEquals(90500, player.player.getCurrentPosition());
        player.player.seekTo(5000L);
        idle(0);
        // Rewind steps back 10 s: from 5000 it stops at 0, and from 30000 it lands on 20000.
        view(R.id.exo_rew_custom).performClick();
        idle(0);
        assertEquals(0, player.player.getCurrentPosition());
        player.player.seekTo(30000L);
        idle(0);
        view(R.id.exo_rew_custom).performClick();
        idle(0);
        assertEquals(20000, player.player.getCurrentPosition());

        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        // With the stream at its maximum, the volume dialog reads 100%.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        view(R.id.volume_control).performClick();
        assertEquals("100%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_currentVolume)).getText().toString());

        view(R.id.exo_rotate_controller).performClick();
        // Rotate requests landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        // Locking hides the bottom controls and makes the touch layer unclickable so gestures are
        // ignored; unlocking restores both.
        view(R.id.exo_lock_controller).performClick();
        assertEquals(View.GONE, view(R.id.bottom_playback_controller_root).getVisibility());
        assertFalse(view(R.id.touch_view).isClickable());
        view(R.id.exo_lock_controller).performClick();
        assertEquals(View.VISIBLE, view(R.id.bottom_playback_controller_root).getVisibility());
        assertTrue(view(R.id.touch_view).isClickable());
    }

    /**
     * Opens the sleep-timer dialog, lays out its list so the rows exist, and returns the row at
     * position.
     */
    private View sleepTimerItem(int position) {
        view(R.id.sleep_timer).performClick();
        idle(0);
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        items.measure(0, 0);
        items.layout(0, 0, 480, 2000);
        return items.getChildAt(position);
    }

    @Test
    public void sleepTimerCountsDownMinutesThenCloses() {
        // A runs for two hours, so it does not end while the timer runs.
        start(7200500, 60500);
        sleepTimerItem(1).performClick();
        idle(0);
        // The timer fires after 597 s plus 3 s, 600 s in all, so row 1 is a ten-minute timer that
        // already shows 09:59.
        assertEquals("09:59", text(R.id.txt_sleep_time));
        idle(597000);
        // The two-hour track is shown in hour form: 7200500 ms gives 02:00:00.
        assertEquals("02:00:00", text(R.id.exo_duration_custom));
        assertFalse(player.isFinishing());
        idle(3000);
        assertTrue(player.isFinishing());
        // No further sleep-timer tick is queued.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 1000);
    }

    @Test
    public void sleepTimerOffEndOfTrackAndQuickChoice() {
        start(7200500, 60500);
        // Row 0 turns the timer off.
        sleepTimerItem(0).performClick();
        assertEquals("(Off)", text(R.id.txt_sleep_time));

        // A long click on row 3 also starts a timer, and 29:59 shows that it is thirty minutes.
        sleepTimerItem(3).performLongClick();
        idle(0);
        assertEquals("29:59", text(R.id.txt_sleep_time));

        // Row 5 ends at the end of the track. After seeking to 7100000 and one more second,
        // 7200500 − 7101000 = 99500 ms remain, which shows as 01:39.
        sleepTimerItem(5).performClick();
        player.player.seekTo(7100000L);
        idle(0);
        idle(1000);
        assertEquals("01:39", text(R.id.txt_sleep_time));
        assertFalse(player.isFinishing());
        // With 500 ms left, one more second reaches the end of the track, and the timer closes the
        // screen.
        player.player.seekTo(7200000L);
        idle(0);
        idle(1000);
        assertTrue(player.isFinishing());
    }

    /**
     * Sends a down event, one move straight to the end point, and an up event 900 ms after the
     * down: a slow single-step drag.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        View touch = view(R.id.touch_view);
        long t = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void gesturesTapSeekVolumeAndBrightness() {
        start(600500, 60500);
        View touch = view(R.id.touch_view);
        long t = SystemClock.uptimeMillis();
        // A quick tap while the controls are showing hides them.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(View.GONE, view(R.id.custom_control_root).getVisibility());
        idle(500);

        int width = player.playerView.getWidth();
        int height = player.playerView.getHeight();
        // Pausing at 0 leaves the gesture's seek as the only change to the position.
        player.player.setPlayWhenReady(false);
        player.player.seekTo(0L);
        idle(0);
        // A horizontal drag across a quarter of the view width shows a +25s preview and hides the
        // action bar; the seek lands at 25000 ms once the looper runs.
        drag(10, 100, 10 + width / 4f, 100);
        assertEquals(View.VISIBLE, view(R.id.app_video_fastForward_box).getVisibility());
        assertEquals("+25s", text(R.id.app_video_fastForward));
        assertFalse(player.getSupportActionBar().isShowing());
        idle(0);
        assertEquals(25000, player.player.getCurrentPosition());
        idle(500);
        // The preview box hides 500 ms later.
        assertEquals(View.GONE, view(R.id.app_video_fastForward_box).getVisibility());

        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // An upward drag of half the height on the right edge raises the volume by half the
        // maximum steps. Starting from 5 with a maximum of 15, that gives 7 + 5 = 12, shown as 12
        // * 100 / 15 = 80%.
        drag(width - 10, height - 10, width - 10, height - 10 - height / 2f);
        int expected = max / 2 + 5;
        assertEquals(expected, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(expected * 100 / max + "%", text(R.id.app_video_volume));

        // Drags on the left edge set brightness. Dragging up 0.6 of the height clamps it at 100%,
        // a window brightness of 1.0, and dragging down 1.5 heights clamps it at the 1% floor.
        drag(10, height - 10, 10, height - 10 - height * 0.6f);
        assertEquals("100%", text(R.id.app_video_brightness));
        assertEquals(1f, player.getWindow().getAttributes().screenBrightness, 0f);
        drag(10, 10, 10, 10 + height * 1.5f);
        assertEquals("1%", text(R.id.app_video_brightness));
        idle(500);
        // The brightness box hides 500 ms after the gesture.
        assertEquals(View.GONE, view(R.id.app_video_brightness_box).getVisibility());
    }

    @Test
    public void endOfTrackMarksWatchedAndClosesUnlessPlayNext() {
        // With play-next off, reaching the end of the 3500 ms track A closes the screen and adds A
        // to the watched set.
        start(3500, 60500);
        idle(3400);
        assertTrue(player.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getStringSet("watched_videos", null).contains(A));

        // A stream whose length is unknown is not at its end.
        media("http://example.com/live", -1);
        // SameAction plays the single address given as intent data. With a length of -1, one
        // second of playback must not be treated as the end.
        player = Robolectric.buildActivity(SameAction.class, new Intent(app, SameAction.class)
                .setData(Uri.parse("http://example.com/live"))).setup().get();
        idle(1000);
        assertFalse(player.isFinishing());

        // With play-next on, the end of A moves to B instead of closing. After 5000 ms of idle,
        // playback is about a second into B, shown as 00:01.
        setting("play_next", true);
        start(3500, 60500);
        idle(5000);
        assertFalse(player.isFinishing());
        assertEquals(1, player.player.getCurrentWindowIndex());
        assertEquals("00:01", text(R.id.exo_position_custom));
    }
}
