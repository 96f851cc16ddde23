/*
 * Names the four waveform shapes a tone can take.
 */
package com.quavelia.frequencygenerator.model;

public enum WaveformType {
    SINE, SQUARE, SAWTOOTH, TRIANGLE
}
