/*
 * Checks that FrequencyScale converts between slider values and frequencies in both directions,
 * and that changing the stored scale setting takes effect on an existing instance.
 */
package com.quavelia.frequencygenerator.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FrequencyScaleTest {

    @Test
    public void logarithmicScaleMapsBothWaysAndLinearIsIdentity() {
        Context context = RuntimeEnvironment.getApplication();
        FrequencyScale scale = new FrequencyScale(context);

        // Logarithmic is the stored default: the middle of the slider is the square root of 22000.
        assertEquals(148.32f, scale.toFrequency(11000), 0.001f);
        // 148.32 is the square root of 22000 rounded, so the inverse only lands within one of
        // 11000.
        assertEquals(11000f, scale.toSliderValue(148.32f), 1f);
        // Slider positions pass through unchanged on the logarithmic scale.
        assertEquals(800, scale.toSliderPosition(800));

        // The same scale object picks up the new setting, so it reads the preference on each call
        // rather than once in the constructor.
        Preferences.setScale(context, "LINEAR");
        assertEquals(11000f, scale.toFrequency(11000), 0);
        assertEquals(148.32f, scale.toSliderValue(148.32f), 0);
    }
}
