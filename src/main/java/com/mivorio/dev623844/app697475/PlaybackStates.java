/*
 * Holds a package-private enum of four playback states, from stopped to paused.
 */
package com.mivorio.dev623844.app697475;

public final class PlaybackStates {

    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }

}
