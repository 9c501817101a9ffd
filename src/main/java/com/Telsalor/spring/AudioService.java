/*
 * Only defines the three playback states: playing, paused and stopped.
 */
package com.Telsalor.spring;

/**
 * Audio playback, as its broadcasts name it.
 */
public class AudioService {

    public enum PlaybackState {
        Playing, Paused, Stopped
    }
}
