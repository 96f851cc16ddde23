/*
 * Robolectric tests for AppUtils that run against the application context held in context. They
 * cover number parsing in the app's locale, muting and unmuting the music stream through
 * AudioManager, and the spans placed on strings such as C4#/D4b. The spans helper turns span
 * positions into strings, so whole layouts can be compared in one assertion.
 */
package com.quavelia.frequencygenerator.util;

import android.content.Context;
import android.media.AudioManager;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "de")
    public void parseLocalizedFloatReadsTheAppLocaleAndGivesZeroOnBadText() {
        // The de qualifier makes comma the decimal separator, so "1,5" reads as 1.5; unparsable
        // text yields 0 rather than an exception.
        assertEquals(1.5f, AppUtils.parseLocalizedFloat("1,5", context), 0);
        assertEquals(0f, AppUtils.parseLocalizedFloat("abc", context), 0);
    }

    @Test
    public void muteAndUnmuteSetTheMusicStream() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The stream is muted before unmute is checked, so each assertion sees a real state
        // change.
        AppUtils.mute(context);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        AppUtils.unmute(context);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    /** Start and end of each span of the given type, in order of position. */
    private String spans(SpannableStringBuilder text, Class<?> type) {
        StringBuilder out = new StringBuilder();
        // getSpans(i, i + 1) returns every span touching index i, so a span longer than one
        // character comes back at several indexes.
        for (int i = 0; i < text.length(); i++) {
            for (Object span : text.getSpans(i, i + 1, type)) {
                // Only the index where a span starts records it, so each span is listed once and
                // in start order, for example "1-2 2-3".
                if (text.getSpanStart(span) == i) {
                    out.append(i).append('-').append(text.getSpanEnd(span)).append(' ');
                }
            }
        }
        return out.toString().trim();
    }

    @Test
    public void spanFormatsShrinkTheOctaveAndRaiseTheAccidentals() {
        SpannableStringBuilder natural = AppUtils.formatSmallSpan("C4");
        // In "C4" only the digit at index 1 is shrunk, to 0.75 of the text size.
        assertEquals("1-2", spans(natural, RelativeSizeSpan.class));
        assertEquals(.75f, natural.getSpans(0, 2, RelativeSizeSpan.class)[0].getSizeChange(), 0);

        SpannableStringBuilder pair = AppUtils.formatPowerSpans("C4#/D4b");
        // In "C4#/D4b" the size spans cover 4 (1-2), # (2-3), 4 (5-6) and b (6-7), while the
        // letters and slash stay plain.
        assertEquals("1-2 2-3 5-6 6-7", spans(pair, RelativeSizeSpan.class));
        // Only the accidentals # and b are also raised.
        assertEquals("2-3 6-7", spans(pair, SuperscriptSpan.class));
    }
}
