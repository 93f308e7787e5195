/*
 * Wraps the equalizer view already in the host activity's layout. Callers hook up its public close
 * button and call setVisible, where hidden means GONE and takes no layout space.
 */
package com.zenlavex.hdvideoplayer.Equalizer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.hdmxplayer.mxplayer2020.videoplayer.mx.R;

/**
 * The equalizer panel of the player screen, for the player's audio session.
 */
public class EqualizerPanel {
    public final View closeButton;
    private final View panel;

    public EqualizerPanel(Context context, int audioSessionId) {
        // The context must be an Activity whose layout already contains the panel.
        panel = ((Activity) context).findViewById(R.id.equalizer_panel);
        closeButton = panel.findViewById(R.id.equalizer_close);
    }

    public void setVisible(boolean visible) {
        panel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
