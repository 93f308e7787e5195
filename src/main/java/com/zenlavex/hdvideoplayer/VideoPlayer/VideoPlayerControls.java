/*
 * Drives a custom control overlay for a video player activity: playback buttons, a progress bar,
 * swipe gestures for seeking, volume and brightness, a lock toggle, rotation, a volume dialog, a
 * sleep timer, and an ad dialog shown on pause. The constructor casts its Context to DemoPlayer
 * and reads that activity's playerView, player and videoList, so those must already be set when
 * the object is built. Two self-re-posting loops run on handlers: updateProgressBar every 200 ms
 * and updateSleepTimer every 1000 ms. Gesture state (seekTarget, startVolume, startBrightness) is
 * shared between GestureListener, the touch listener and messageHandler. Each of those values uses
 * -1 to mean no drag is in progress.
 */
package com.zenlavex.hdvideoplayer.VideoPlayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.gms.ads.AdView;
import com.hdmxplayer.mxplayer2020.videoplayer.mx.R;
import com.zenlavex.hdvideoplayer.AppController;
import com.zenlavex.hdvideoplayer.Equalizer.EqualizerPanel;
import com.zenlavex.hdvideoplayer.ads.LayoutPrefs;

/**
 * Acts as the click listener for the nine control buttons registered in the constructor, and
 * onClick dispatches on the clicked view's id.
 */
public final class VideoPlayerControls implements View.OnClickListener {
    final AudioManager audioManager;
    /**
     * Read once for STREAM_MUSIC. The volume dialog and the vertical right-side drag both scale
     * against it and divide by it when turning a volume into a percentage.
     */
    final int maxVolume;
    private final LayoutPrefs layoutPrefs;
    /**
     * updateProgressBar re-posts this runnable after 200 ms on each run, so one post keeps the
     * loop going until removeCallbacks is called on pause or at track completion.
     */
    protected final Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            updateProgressBar();
        }
    };
    protected LinearLayout bufferingLayout;
    protected LinearLayout bottomBar;
    protected AppCompatImageView playButton;
    protected ImageButton rewindButton;
    protected ImageButton fastForwardButton;
    protected ImageButton nextButton;
    protected ImageButton prevButton;
    protected AppCompatImageView volumeButton;
    protected AppCompatImageView sleepTimerButton;
    protected TextView sleepTimeText;
    protected ImageView rotateButton;
    protected ImageView lockButton;
    /**
     * Both handlers are created in the constructor with no Looper argument, so they run on the
     * looper of the thread that builds this object.
     */
    protected Handler sleepTimerHandler;
    protected Handler progressHandler;
    protected final EqualizerPanel equalizerPanel;
    Context context;
    DemoPlayer activity;
    public GestureDetector gestureDetector;
    PlaybackControlView.VisibilityListener visibilityListener = new PlaybackControlView.VisibilityListener() {
        @Override
        public final void onVisibilityChange(int visibility) {
            // The action bar is hidden while the player view reports visible and shown for any
            // other value.
            if (visibility == View.VISIBLE) {
                setActionBarVisible(false);
                return;
            }
            setActionBarVisible(true);
        }
    };
    /**
     * One shared finder: findView overwrites its single view field, so each chain must finish
     * using its result before the next findView call.
     */
    private final ViewFinder views;
    /**
     * Pixel width read at construction and used only to decide whether a vertical drag started on
     * the right half (volume) or the left half (brightness).
     */
    private final int screenWidth;
    final SimpleExoPlayerView playerView;
    final SimpleExoPlayer player;
    private TextView positionText;
    private TextView durationText;
    /**
     * While true, both showControls and hideControls keep the bottom bar and rotate button gone
     * and the touch view non-clickable.
     */
    private boolean locked = false;
    /**
     * Set true by showControls in both of its branches, and set false only by the unlocked branch
     * of hideControls. onSingleTapUp reads it to decide which of the two to call.
     */
    private boolean controlsShown;
    /**
     * Auto-hide delay in milliseconds used by showControls. A value of 0 skips scheduling message
     * 2, so the controls would stay up.
     */
    private int hideDelay = 5 * 1000;
    ImageView fullscreenButton;
    public SeekBar progressBar;
    private Dialog adDialog;
    private AdView adView;
    /**
     * -1 means no vertical brightness drag has started. It is set on the first brightness step of
     * a drag and reset to -1 on ACTION_UP.
     */
    private float startBrightness = -1;
    /**
     * -1 means no volume drag has started. It is captured from the audio stream on the first
     * volume step and reset on ACTION_UP.
     */
    private int startVolume = -1;
    /**
     * Target position in ms produced by a horizontal drag. Message 3 applies it, and -1 means
     * nothing is pending.
     */
    private long seekTarget = -1;
    // 2: auto-hide timeout, 3: apply pending gesture seek, 4: hide gesture overlays
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 2:
                    hideControls();
                    return;
                case 3:
                    // The guard and the reset to -1 mean that a second message 3 without a new
                    // drag does not seek again.
                    if (seekTarget >= 0) {
                        activity.player.seekTo(seekTarget);
                        seekTarget = -1;
                    }
                    return;
                case 4:
                    views.findView(R.id.app_video_volume_box).hide();
                    views.findView(R.id.app_video_brightness_box).hide();
                    views.findView(R.id.app_video_fastForward_box).hide();
                    return;
                default:
                    return;
            }
        }
    };
    int sleepTimerIndex = 0;
    int sleepTimerMode = 0;
    int sleepCountdown = 0;

    /**
     * The cast throws ClassCastException unless the context is a DemoPlayer. The constructor ends
     * by calling showControls, so the controls start visible and the 5 s auto-hide is already
     * scheduled.
     */
    public VideoPlayerControls(Context context) {
        this.context = context;
        layoutPrefs = new LayoutPrefs(context);
        activity = (DemoPlayer) context;
        views = new ViewFinder(activity);
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        playerView = activity.playerView;

        player = activity.player;

        // The equalizer is attached to the player's current audio session id.
        equalizerPanel = new EqualizerPanel(context, player.getAudioSessionId());
        // Closing the equalizer unlocks the controls, which also shows them through setLocked, and
        // then hides the panel.
        equalizerPanel.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                setLocked(false);
                equalizerPanel.setVisible(false);
            }
        });
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(activity, new GestureListener());

        // The gesture detector sees each event first. The ACTION_UP cleanup below runs only when
        // the detector did not report the event as handled. Returning false leaves the event
        // unconsumed for the view.
        views.findView(R.id.touch_view).view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (gestureDetector.onTouchEvent(motionEvent)) {
                    return true;
                }

                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {

                    Log.d("VideoPlayerControls", "onTouch: End");
                    startVolume = -1;
                    startBrightness = -1;

                    // Any pending seek message is dropped and one is sent at once, so the drag's
                    // final seekTarget is applied a single time when the finger lifts.
                    if (seekTarget >= 0) {
                        messageHandler.removeMessages(3);
                        messageHandler.sendEmptyMessage(3);
                    }

                    // Removing first restarts the 500 ms delay, so the overlays hide half a second
                    // after the last lift.
                    messageHandler.removeMessages(4);
                    messageHandler.sendEmptyMessageDelayed(4, 500);
                }
                return false;
            }
        });

        bufferingLayout = activity.findViewById(R.id.buffering_progress_layout);
        bottomBar = activity.findViewById(R.id.bottom_playback_controller_root);

        // Both progress layouts are inflated without attaching, and only the one matching
        // AppController.isProgressBelowButtons is added to the bottom bar.
        View progressbelowbutton = LayoutInflater.from(context).inflate(R.layout.progressbelowbutton, bottomBar, false);
        View progressabovebutton = LayoutInflater.from(context).inflate(R.layout.progressabovebutton, bottomBar, false);

        if (AppController.isProgressBelowButtons()) {
            bottomBar.addView(progressbelowbutton);
        } else {
            bottomBar.addView(progressabovebutton);
        }
        playButton = activity.findViewById(R.id.exo_play_custom);

        rewindButton = activity.findViewById(R.id.exo_rew_custom);
        fastForwardButton = activity.findViewById(R.id.exo_ffwd_custom);
        nextButton = activity.findViewById(R.id.exo_next_custom);
        prevButton = activity.findViewById(R.id.exo_prev_custom);
        volumeButton = activity.findViewById(R.id.volume_control);
        sleepTimerButton = activity.findViewById(R.id.sleep_timer);
        sleepTimeText = activity.findViewById(R.id.txt_sleep_time);
        Log.d("VideoPlayerControls", "onTimelineChanged: CurrentPosistion : " + player.getCurrentWindowIndex());

        rotateButton = activity.findViewById(R.id.exo_rotate_controller);
        lockButton = activity.findViewById(R.id.exo_lock_controller);

        playButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        fastForwardButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        sleepTimerButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);

        // Previous is enabled for any window index other than 0.
        if (player.getCurrentWindowIndex() == 0) {
            prevButton.setEnabled(false);
        } else {
            prevButton.setEnabled(true);
        }

        // Next is disabled only at the last entry of the list.
        if (activity.videoList.size() - 1 == player.getCurrentWindowIndex()) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }

        positionText = activity.findViewById(R.id.exo_position_custom);
        durationText = activity.findViewById(R.id.exo_duration_custom);
        fullscreenButton = activity.findViewById(R.id.exo_fullscreen);

        progressBar = activity.findViewById(R.id.exo_progress_custom);
        // Style 0 uses the flat drawable with no thumb, and any other value uses the custom
        // drawable with a thumb.
        if (AppController.getSeekBarStyle() == 0) {
            progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.custom_flat_progressbar));
            progressBar.setThumb(null);
        } else {
            progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.custom_progress));
            progressBar.setThumb(activity.getResources().getDrawable(R.drawable.customseekbar_thumb));
        }
        // Max is set once from getDuration() here and is not updated by track changes made in this
        // class.
        progressBar.setMax((int) activity.player.getDuration());
        // Only user drags seek the player, and the text is then refreshed at once instead of
        // waiting for the next 200 ms tick.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    player.seekTo(seekBar.getProgress());
                    updateProgressBar();
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sleepTimerHandler = new Handler();
        progressHandler = new Handler();
        // The first progress update runs 200 ms after construction and starts the self-re-posting
        // loop.
        progressHandler.postDelayed(progressUpdater, 200);

        // One ad dialog is built here and reused each time the play button pauses playback.
        adDialog = new Dialog(context);
        adDialog.setCancelable(true);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.setContentView(R.layout.ads_dialog);
        adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adDialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        adDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        adView = adDialog.findViewById(R.id.adView);
        layoutPrefs.loadAd(adView);
        // loadAd is called again on the same AdView each time the dialog is dismissed. The null
        // checks guard that call.
        adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (layoutPrefs != null && adView != null)
                    layoutPrefs.loadAd(adView);
            }
        });
        showControls();
    }

    @SuppressLint("SetTextI18n")
    public final void updateProgressBar() {
        try {
            long duration = player == null ? 0 : player.getDuration();
            long position = player != null ? player.getCurrentPosition() : 0;
            String strTotalDuration = formatTime(duration);
            String strPosition = formatTime(position);

            positionText.setText(strPosition);
            durationText.setText(strTotalDuration);
            progressBar.setProgress((int) player.getCurrentPosition());
            progressHandler.postDelayed(progressUpdater, 200);

            // Completion is judged at formatTime's one-second resolution, so a position in the
            // last second counts as the end. An unknown duration (0 or less) never matches.
            if (duration > 0 && strTotalDuration.equalsIgnoreCase(strPosition)) {
                // This removes the runnable posted a few lines above, so once the track is
                // complete the 200 ms loop stops.
                progressHandler.removeCallbacks(progressUpdater);
                try {
                    Log.d("VideoPlayerControls", "updateProgressBar: CompletedTrack.");

                    if (activity.videoList != null && activity.videoList.size() > 0) {

                        // The path of the list entry at the player's current window index is
                        // marked watched. An empty or null path is skipped, and any exception here
                        // is swallowed.
                        String fileLink = activity.videoList.get(player.getCurrentWindowIndex()).path;

                        if (fileLink != null && !fileLink.equalsIgnoreCase("")) {
                            AppController.markVideoWatched(fileLink);
                        }
                    }

                } catch (Exception ignored) {

                }
                // If play-next is disabled the activity finishes. Otherwise the activity stays,
                // and this method does not restart the stopped loop.
                if (!AppController.isPlayNextEnabled()) {
                    activity.finish();
                }
            }

        } catch (Exception ignored) {
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onClick(View view) {

        switch (view.getId()) {

            case R.id.exo_play_custom:
                if (activity.isPlaying) {
                    activity.isPlaying = false;
                    player.setPlayWhenReady(false);
                    playButton.setImageResource(R.drawable.ic_play_video);
                    progressHandler.removeCallbacks(progressUpdater);
                    adDialog.show();
                } else {
                    activity.isPlaying = true;
                    player.setPlayWhenReady(true);
                    playButton.setImageResource(R.drawable.exo_controls_pause);
                    progressHandler.postDelayed(progressUpdater, 200);
                }
                break;
            case R.id.exo_prev_custom: {
                // prepareTrackChange runs before the bounds check, so it is called even when there
                // is no previous video.
                activity.prepareTrackChange();

                int index = player.getCurrentWindowIndex() - 1;

                if (index < 0) {
                    Toast.makeText(context, "No more prev Videos", Toast.LENGTH_SHORT).show();

                } else {

                    // The player moves to the start of the previous window first. The activity is
                    // told about the change only when that entry has a non-empty path.
                    player.seekTo(index, 0);
                    String fileLink = activity.videoList.get(index).path;

                    if (fileLink != null && !fileLink.equalsIgnoreCase("")) {
                        activity.onTrackChanged(index, fileLink);
                    }
                }
            }
                break;
            case R.id.exo_next_custom:
                // Any exception from the next-track steps is swallowed, so a failure simply leaves
                // the current track in place.
                try {
                    activity.prepareTrackChange();

                    int index = player.getCurrentWindowIndex() + 1;
                    if (index < activity.videoList.size()) {

                        player.seekTo(index, 0);
                        String fileLink = activity.videoList.get(index).path;

                        if (fileLink != null && !fileLink.equalsIgnoreCase("")) {
                            activity.onTrackChanged(index, fileLink);
                        }

                    } else {
                        Toast.makeText(context, "No more next Videos", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ignored) {
                }
                break;
            case R.id.exo_ffwd_custom:
                // Moves forward 10 s but not past getDuration(). Rewind below moves back 10 s but not
                // below 0; example: 5000 goes to 0.
                activity.player.seekTo(player == null ? 0 : player.getCurrentPosition() + 10000 <= player.getDuration() ? player.getCurrentPosition() + 10000 : player
                        .getDuration());
                break;
            case R.id.exo_rew_custom:
                activity.player.seekTo(player == null ? 0 : player.getCurrentPosition() >= 10000 ? player.getCurrentPosition() - 10000 : 0);
                break;
            case R.id.volume_control:
                {
                    // A new volume dialog is built on each click, and its slider is a 0 to 100
                    // percentage of maxVolume.
                    final Dialog volumeControl = new Dialog(context);
                    volumeControl.setCancelable(true);
                    volumeControl.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    volumeControl.setContentView(R.layout.volumecontrol_layout);
                    volumeControl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    volumeControl.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
                    volumeControl.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                    ImageView volumeControlClose = volumeControl.findViewById(R.id.volumeControl_close);
                    final TextView txtCurrentVolume = volumeControl.findViewById(R.id.txt_currentVolume);

                    SeekBar volumeControlprogressBar = volumeControl.findViewById(R.id.playbackspeed_progress);
                    volumeControlprogressBar.setMax(100);
                    // Integer division turns the stream volume into a percentage. For example, 7
                    // of 15 gives 700 / 15 = 46.
                    volumeControlprogressBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume);
                    txtCurrentVolume.setText("" + volumeControlprogressBar.getProgress() + "%");

                    volumeControlprogressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // The label updates for every progress change, whether set by code or
                            // by the user.
                            txtCurrentVolume.setText("" + seekBar.getProgress() + "%");

                            if (fromUser) {
                                // Percent back to stream steps with integer division. For example,
                                // 46 with max 15 gives 690 / 100 = 6, so the volume is only
                                // written when the user drags.
                                final int newVolume = progress * maxVolume / 100;
                                Log.d("VideoPlayerControls", "onProgressChanged: newVolume " + newVolume);
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                    volumeControlClose.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            volumeControl.dismiss();
                        }
                    });

                    // A failure to show the dialog is logged and playback is unaffected.
                    try {

                        volumeControl.show();
                    } catch (Exception e) {

                        Log.d("VideoPlayerControls", "VolumeControlDialog: ");
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.sleep_timer:
                // The dialog lists the labels from sleeptimerlist. A tap goes to
                // OnAdapterItemClickListener and a long press goes to ClickOnDialogItem. The later
                // autoDismiss(true) call replaces the earlier false on the builder.
                final String[] sleeptimeMenus = activity.getResources().getStringArray(R.array.sleeptimerlist);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.autoDismiss(false);
                builder.title(R.string.sleep_timer).items(sleeptimeMenus).itemsCallback(new OnAdapterItemClickListener(sleeptimeMenus)).autoDismiss(true);
                builder.show();
                builder.itemsLongCallback(new ClickOnDialogItem());
                break;
            case R.id.exo_rotate_controller:
                // Portrait switches to landscape, and any other current orientation requests
                // portrait.
                if (activity.getResources().getConfiguration().orientation == Configuration
                        .ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo
                            .SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.exo_lock_controller:
                // Performs the same steps as setLocked with the negated state: swaps the lock
                // icon, then hides the controls when locking or shows them when unlocking.
                locked = !locked;

                lockButton.setImageResource(locked ? R.drawable.lock : R.drawable.unlock);

                if (locked) {
                    hideControls();
                } else {
                    showControls();
                }
        }
    }

    /**
     * Sets the lock state directly instead of toggling it. The equalizer's close button uses it to
     * unlock.
     */
    public final void setLocked(boolean locked) {
        this.locked = locked;

        lockButton.setImageResource(locked ? R.drawable.lock : R.drawable.unlock);

        if (locked) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * When unlocked, this makes the bottom bar, rotate button and custom_control_root visible,
     * then schedules message 2, which calls hideControls to hide custom_control_root after
     * hideDelay ms. controlsShown becomes true in both branches.
     */
    private void showControls() {

        // The locked branch keeps the bar and rotate button gone, leaves the action bar untouched
        // and schedules no auto-hide.
        if (locked) {
            views.findView(R.id.touch_view).view.setClickable(false);
            bottomBar.setVisibility(View.GONE);
            rotateButton.setVisibility(View.GONE);
        } else {
            setActionBarVisible(false);
            views.findView(R.id.touch_view).view.setClickable(true);
            bottomBar.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);

            views.findView(R.id.custom_control_root).show();

            if (hideDelay != 0) {
                messageHandler.removeMessages(2);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(2), hideDelay);
            }
        }
        controlsShown = true;
    }

    /**
     * Always calls setActionBarVisible(true), which shows the action bar and also sets the
     * fullscreen window flags. When locked, controlsShown stays unchanged, so every tap while
     * locked calls hideControls again.
     */
    protected final void hideControls() {
        setActionBarVisible(true);
        if (locked) {
            views.findView(R.id.touch_view).view.setClickable(false);
            bottomBar.setVisibility(View.GONE);
            rotateButton.setVisibility(View.GONE);
        } else {

            views.findView(R.id.touch_view).view.setClickable(true);
            bottomBar.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);

            views.findView(R.id.custom_control_root).hide();
            controlsShown = false;
        }
    }

    /**
     * The action bar is shown or hidden only when one exists. The window flags are updated in both
     * cases.
     */
    private void setActionBarVisible(boolean visible) {
        if (activity instanceof AppCompatActivity) {
            android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {

                if (visible) {
                    actionBar.show();
                } else {
                    actionBar.hide();
                }
            }
        }
        setFullscreenFlags(visible);
    }

    /**
     * Passing true adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and passing false clears both.
     * Each change writes the window attributes back so it takes effect.
     */
    private void setFullscreenFlags(boolean visible) {

        if (activity != null) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            if (visible) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }

    }

    /**
     * Truncates milliseconds to whole seconds, then splits them into hours, minutes and seconds.
     * For example, 3725000 becomes 3725 s, which is 1 h 2 m 5 s, or "01:02:05". 65000 gives
     * "01:05". Any value of 999 or less, including 0 and negatives, gives "00:00". Hours appear
     * only when at least one hour remains.
     */
    private static String formatTime(long duration) {

        if (duration > 0) {

            try {
                final int totalSeconds = (int) (duration / 1000);
                int hours;
                int minutes;
                int seconds;
                hours = totalSeconds / 3600;
                minutes = (totalSeconds - hours * 3600) / 60;
                seconds = totalSeconds - (hours * 3600 + minutes * 60);
                return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes,
                        seconds) : String.format("%02d:%02d", minutes, seconds);
            } catch (Exception e) {
                return "00:00";
            }
        } else {
            return "00:00";
        }
    }

    /**
     * updateSleepTimer re-posts this every 1000 ms until the timer is turned off or the activity
     * is finished.
     */
    protected final Runnable sleepTimerUpdater = new Runnable() {
        @Override
        public final void run() {
            updateSleepTimer();
        }
    };

    // Mode 0: timer off, mode 5: stop at end of track, otherwise count down sleepCountdown seconds
    protected final void updateSleepTimer() {
        if (sleepTimerMode == 0) {
            sleepTimeText.setVisibility(View.GONE);
            sleepTimerHandler.removeCallbacks(sleepTimerUpdater);
            return;
        } else if (sleepTimerMode == 5) {
            long duration = player == null ? 0 : player.getDuration();
            long currentPosition = player == null ? 0 : player.getCurrentPosition();

            long track = duration - currentPosition;
            String strRemaining = formatTime(track);
            sleepTimeText.setText(strRemaining);

            String strTotalDuration = formatTime(duration);
            String strPosition = formatTime(currentPosition);

            // Mode 5 finishes once less than one second remains, or once position and duration
            // format the same; never while the duration is unknown (0 or less).
            if (duration > 0 && strRemaining.equalsIgnoreCase("00:00")) {
                if (activity != null)
                    activity.finish();
            }
            if (duration > 0 && strTotalDuration.equalsIgnoreCase(strPosition)) {
                if (activity != null)
                    activity.finish();
                progressHandler.removeCallbacks(progressUpdater);
                sleepTimerHandler.removeCallbacks(sleepTimerUpdater);
                return;
            }
        } else {
            sleepCountdown -= 1;
            String strPosition = formatTime(sleepCountdown * 1000);
            sleepTimeText.setText(strPosition);
            if (sleepCountdown <= 0) {
                if (activity != null)
                    activity.finish();
                progressHandler.removeCallbacks(progressUpdater);
                sleepTimerHandler.removeCallbacks(sleepTimerUpdater);
                return;
            }
        }
        // Reached only while mode 5 or a countdown is still running. Both finishing paths return
        // before this line.
        sleepTimerHandler.postDelayed(sleepTimerUpdater, 1000);
    }

    /**
     * A small fluent wrapper around findViewById whose show, hide and setText do nothing when the
     * id is not found. setText also does nothing when the view is not a TextView.
     */
    final class ViewFinder {

        private final Activity activity;
        View view;

        public ViewFinder(Activity activity) {
            this.activity = activity;
        }

        public final ViewFinder findView(int id) {
            this.view = this.activity.findViewById(id);
            return this;
        }

        public final ViewFinder show() {
            if (this.view != null) {
                this.view.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public final ViewFinder hide() {
            if (this.view != null) {
                this.view.setVisibility(View.GONE);
            }
            return this;
        }

        public final ViewFinder setText(CharSequence charSequence) {
            if (this.view != null && (this.view instanceof TextView)) {
                ((TextView) this.view).setText(charSequence);
            }
            return this;
        }
    }

    /**
     * Holds per-gesture state. onDown resets firstScroll, and the first onScroll of each gesture
     * then fixes the drag direction and the screen side.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean firstScroll;
        private boolean horizontalScroll;
        private boolean rightSide;

        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            this.firstScroll = true;
            return super.onDown(motionEvent);
        }

        // Horizontal drags seek; vertical drags change volume on the right half and brightness on the left
        @Override
        public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float horizontalDelta, float verticalDelta) {
            // Offsets are measured from the down event (motionEvent) to the current event, not per
            // step. Because of that, each step recomputes the seek, volume or brightness from the
            // gesture's start value.
            boolean isHorizontal = true;
            float x = motionEvent.getX();
            float vScroll = motionEvent.getY() - motionEvent2.getY();
            float hScroll = x - motionEvent2.getX();
            if (this.firstScroll) {
                if (Math.abs(horizontalDelta) < Math.abs(verticalDelta)) {
                    isHorizontal = false;
                }
                // Direction and side are fixed on the first step and kept for the whole gesture,
                // because onDown resets firstScroll.
                this.horizontalScroll = isHorizontal;
                this.rightSide = x > screenWidth * 0.5f;
                this.firstScroll = false;
            }
            if (this.horizontalScroll) {
                // The fraction of the player's width dragged, positive to the right, is scaled by
                // the remaining time capped at 100 s. Example: width 1000, a drag right by 250
                // gives 0.25. With position 60000 and duration 600000, the remaining time is
                // 540000, capped to 100000, so delta is 25000 and the target is 85000, shown as
                // "+25s".
                x = -hScroll / playerView.getWidth();
                long currentPosition = playerView.getPlayer().getCurrentPosition();
                long duration = playerView.getPlayer().getDuration();
                long delta = (long) (x * Math.min(100000, duration - currentPosition));
                seekTarget = currentPosition + delta;
                if (seekTarget > duration) {
                    seekTarget = duration;
                } else if (seekTarget <= 0) {
                    seekTarget = 0;
                    delta = -currentPosition;
                }
                // The cast binds before the division, so delta is truncated toward zero in whole
                // seconds. Any drag worth less than 1 s shows no overlay.
                int showDelta = (int) delta / 1000;
                if (showDelta != 0) {
                    views.findView(R.id.app_video_fastForward_box).show();
                    String str = showDelta > 0 ? "+" : "";
                    views.findView(R.id.app_video_fastForward).setText(str + showDelta + "s");
                    views.findView(R.id.app_video_fastForward_target).setText(formatTime(seekTarget) + "/");
                    views.findView(R.id.app_video_fastForward_all).setText(formatTime(duration));
                }
                playerView.showController();
            } else {
                // vScroll is positive when the finger moves up. Dividing by the view height gives
                // the fraction of the height dragged, which both volume and brightness add to
                // their start value.
                float deltaVolume = vScroll / playerView.getHeight();
                if (rightSide) {
                    try {

                        if (startVolume == -1) {
                            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            if (startVolume < 0)
                                startVolume = 0;
                        }
                        // hideControls runs on every volume step, so the controls stay hidden
                        // while the volume overlay is up.
                        hideControls();
                        // Example: maxVolume 15, start 5, a drag up by half the height gives 0.5 ×
                        // 15 = 7, so the index is 12. That is clamped to the range 0 to 15 and
                        // shown as 12 / 15 = 80%.
                        int index = (int) (deltaVolume * maxVolume) + startVolume;
                        if (index > maxVolume)
                            index = maxVolume;
                        else if (index < 0)
                            index = 0;
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
                        int progressVolume = (int) (index * 1.0 / maxVolume * 100);
                        String s = progressVolume + "%";
                        if (progressVolume == 0) {
                            s = "off";
                        }
                        int info_image_id = R.drawable.ic_volume_up_white_36dp;
                        ViewFinder videoVolumeIcon = views.findView(R.id.app_video_volume_icon);
                        if (progressVolume == 0) {
                            info_image_id = R.drawable.ic_volume_off_white_36dp;
                        }
                        if (videoVolumeIcon.view instanceof ImageView) {
                            ((ImageView) videoVolumeIcon.view).setImageResource(info_image_id);
                        }

                        views.findView(R.id.app_video_brightness_box).hide();
                        views.findView(R.id.app_video_volume_box).show();
                        views.findView(R.id.app_video_volume).setText(s).show();
                        playerView.showController();
                    } catch (Exception exception) {

                    }


                } else {
                    WindowManager.LayoutParams lpa;
                    // The baseline is read once per drag. A window brightness of 0 or less, which
                    // includes the negative "follow system" value, is replaced by 0.5. Values
                    // between 0 and 0.01 are raised to 0.01.
                    if (startBrightness < 0) {
                        startBrightness = activity.getWindow().getAttributes().screenBrightness;
                        if (startBrightness <= 0.0f) {
                            startBrightness = 0.5f;
                        } else if (startBrightness < 0.01f) {
                            startBrightness = 0.01f;
                        }
                    }
                    views.findView(R.id.app_video_brightness_box).show();
                    lpa = activity.getWindow().getAttributes();
                    // Example: a start of 0.5 and a drag up by 0.3 of the height gives 0.8, shown
                    // as "80%". The result is kept between 0.01 and 1.0.
                    lpa.screenBrightness = startBrightness + deltaVolume;
                    if (lpa.screenBrightness > 1.0f) {
                        lpa.screenBrightness = 1.0f;
                    } else if (lpa.screenBrightness < 0.01f) {
                        lpa.screenBrightness = 0.01f;
                    }
                    views.findView(R.id.app_video_brightness).setText(((int) (lpa.screenBrightness * 100)) + "%");
                    activity.getWindow().setAttributes(lpa);
                    playerView.showController();
                }
            }
            // Returns the superclass result, so the detector does not report scrolls as handled,
            // and the touch listener's ACTION_UP cleanup can run after a drag.
            return super.onScroll(motionEvent, motionEvent2, horizontalDelta, verticalDelta);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent motionEvent) {
            Log.d("VideoPlayerControls", "onSingleTapUp: " + controlsShown);
            if (controlsShown) {
                hideControls();
            } else {
                showControls();
            }
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent motionEvent) {
            return true;
        }
    }

    /**
     * Turns a tapped menu position into a sleep mode. A position equal to the length of
     * sleeptimer_values means mode 5. Otherwise the value at that index is parsed as minutes. For
     * example, "15" gives a countdown of 900 s.
     */
    class OnAdapterItemClickListener implements MaterialDialog.ListCallback {
        final String[] menu;

        OnAdapterItemClickListener(String[] arr) {
            this.menu = arr;
        }


        @Override
        public final void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
            sleepTimerIndex = position;

            sleepTimerMode = (sleepTimerIndex == activity.getResources().getStringArray(R.array.sleeptimer_values).length) ?
                    5 : Integer.parseInt(activity.getResources()
                    .getStringArray(R.array
                            .sleeptimer_values)[sleepTimerIndex]);

            if (sleepTimerMode != 0) {
                sleepCountdown = sleepTimerMode * 60;
                // Removing before posting keeps a single 1-second chain when a timer is chosen
                // again. The first tick runs at once.
                sleepTimerHandler.removeCallbacks(sleepTimerUpdater);
                sleepTimerHandler.post(sleepTimerUpdater);
            } else {
                // Choosing mode 0 only changes the label. A pending tick already scheduled sees
                // mode 0, hides the label and removes itself.
                sleepTimeText.setText("(" + menu[sleepTimerIndex] + ")");
            }
        }


    }

    class ClickOnDialogItem implements MaterialDialog.ListLongCallback {
        @Override
        public final boolean onLongSelection(MaterialDialog dialog, @NonNull View itemView, int position, CharSequence text) {
            // Position 0 turns the timer off; any other position uses its own value, and the
            // entry one past the last value is mode 5, as in OnAdapterItemClickListener.
            if (position == 0) {
                sleepTimerIndex = 0;
                sleepTimerMode = 0;
            } else {
                sleepTimerIndex = position;
                String[] values = activity.getResources().getStringArray(R.array.sleeptimer_values);
                sleepTimerMode = sleepTimerIndex == values.length ? 5 : Integer.parseInt(values
                        [sleepTimerIndex]);
            }
            // Any non-zero mode restarts the countdown from its full length, using the same
            // remove-then-post order as a normal tap.
            if (sleepTimerMode != 0) {
                sleepCountdown = sleepTimerMode * 60;
                sleepTimerHandler.removeCallbacks(sleepTimerUpdater);
                sleepTimerHandler.post(sleepTimerUpdater);
            }
            return true;
        }
    }

}
