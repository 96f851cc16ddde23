/*
 * Checks that StyledTypefaceSpan puts its typeface on the paint and fakes only the bold or italic
 * that the previous typeface had but the new one lacks. A TextPaint subclass records
 * setFakeBoldText, so the test can read back what the span asked for.
 */
package com.quavelia.frequencygenerator.util;

import android.graphics.Typeface;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StyledTypefaceSpanTest {

    /** Remembers the fake bold request, which the default graphics shadow does not keep. */
    private static class Paint extends TextPaint {
        boolean fakeBold;

        /**
         * The starting typeface supplies the old style that the span compares against its own
         * typeface.
         */
        Paint(int oldStyle) {
            setTypeface(Typeface.defaultFromStyle(oldStyle));
        }

        @Override
        public void setFakeBoldText(boolean fakeBold) {
            // Stored instead of passed to the superclass, so the test reads the flag directly.
            this.fakeBold = fakeBold;
        }
    }

    @Test
    public void appliesItsTypefaceAndFakesOnlyTheStylesItLacks() {
        Typeface bold = Typeface.defaultFromStyle(Typeface.BOLD);
        // The old style is bold italic and the new typeface is bold, so bold is not faked, but
        // italic is imitated with a -0.25 skew.
        Paint paint = new Paint(Typeface.BOLD_ITALIC);
        new StyledTypefaceSpan("sans-serif", bold).updateDrawState(paint);
        assertSame(bold, paint.getTypeface());
        assertFalse(paint.fakeBold);
        assertEquals(-0.25f, paint.getTextSkewX(), 0);

        paint = new Paint(Typeface.BOLD);
        // updateMeasureState follows the same rule: a plain typeface replacing a bold one gets
        // fake bold, and without an old italic no skew is set.
        new StyledTypefaceSpan("sans-serif", Typeface.DEFAULT).updateMeasureState(paint);
        assertSame(Typeface.DEFAULT, paint.getTypeface());
        assertTrue(paint.fakeBold);
        assertEquals(0f, paint.getTextSkewX(), 0);
    }
}
