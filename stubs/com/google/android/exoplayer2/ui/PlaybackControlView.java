/*
 * Stand-in: the player controller's visibility listener.
 */
package com.google.android.exoplayer2.ui;

/**
 * Not a FrameLayout here, unlike ExoPlayer's controller view.
 */
public final class PlaybackControlView {

    public interface VisibilityListener {
        /** The controller's new visibility, as View.VISIBLE or View.GONE. */
        void onVisibilityChange(int visibility);
    }
}
