package com.zenlavex.hdvideoplayer.Activity;

import com.zenlavex.hdvideoplayer.VideoPlayer.DemoPlayer;

/**
 * Plays the one address given as intent data, as DemoPlayer does.
 */
public class SameAction extends DemoPlayer {
}
