/*
 * Stand-in: the player controller's visibility listener, under the short names the app's code
 * calls it by.
 */
package com.google.android.exoplayer2.ui;

public final class a {

    public interface c {
        /** The controller's new visibility, as View.VISIBLE or View.GONE. */
        void a(int visibility);
    }
}
