/*
 * Playback states; the audio broadcast carries a state's name as text.
 */
package com.mivorio.dev616791.app671103;

final class AudioPlayback {
    enum PlaybackState {
        Paused
    }
}
