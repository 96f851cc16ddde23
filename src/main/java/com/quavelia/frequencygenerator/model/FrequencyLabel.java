/*
 * Pairs a styled label text with the frequency it marks, so that labels can be sorted by frequency
 * and matched by text.
 */
package com.quavelia.frequencygenerator.model;

import android.text.SpannableStringBuilder;

public class FrequencyLabel implements Comparable {

    private SpannableStringBuilder text;
    private double frequency;

    // constructor

    public FrequencyLabel(SpannableStringBuilder text, double frequency) {
        this.text = text;
        this.frequency = frequency;
    }

    // getters

    public SpannableStringBuilder getText() {
        return text;
    }

    public double getFrequency() {
        return frequency;
    }

    //  overrides

    @Override
    public int compareTo(Object other) {
        // For numerical order: first > second = 1, first = second = 0, first < second = -1
        double frequency1 = frequency;
        // Labels are ordered by frequency alone, so 100 Hz sorts before 1000 Hz. The cast requires
        // the other object to be a FrequencyLabel.
        double frequency2 = ((FrequencyLabel) other).getFrequency();
        if (frequency1 < frequency2) {
            return -1;
        } else if (frequency1 > frequency2) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object other) {
        // Equality compares only the plain label text and ignores styling and frequency. So two
        // labels with the same text but different frequencies are equal even though compareTo does
        // not return 0 for them.
        return other instanceof FrequencyLabel &&
                (this.text.toString())
                        .equals(((FrequencyLabel) other).getText().toString());
    }
}
