/*
 * Stand-in for the player view: a SurfaceView that the player shows its video on. It has no
 * controller of its own (the app draws its controls); showController() tells the visibility listener that the
 * controller is shown.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

public final class SimpleExoPlayerView extends SurfaceView {
    private SimpleExoPlayer player;
    private PlaybackControlView.VisibilityListener visibilityListener;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds a surface callback and none is removed; passing null fails there, whereas the
     * library's view takes null to detach.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /** Shows the controller. */
    public void showController() {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(View.VISIBLE);
        }
    }
}
