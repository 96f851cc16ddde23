/*
 * A TypefaceSpan that applies a given Typeface object instead of a family name, using the same
 * logic for drawing and for measuring so measured width matches what is drawn.
 */
package com.quavelia.frequencygenerator.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class StyledTypefaceSpan extends TypefaceSpan
{
    private final Typeface typeface;
    
    public StyledTypefaceSpan(String family, Typeface typeface)
    {
        super(family);
        this.typeface = typeface;
    }
    
    @Override
    public void updateDrawState(TextPaint drawState)
    {
        applyTypeface(drawState, typeface);
    }
    
    @Override
    public void updateMeasureState(TextPaint paint)
    {
        applyTypeface(paint, typeface);
    }
    
    private static void applyTypeface(Paint paint, Typeface tf)
    {
        Typeface old = paint.getTypeface();
        int oldStyle = (old == null) ? 0 : old.getStyle();
        // Styles the paint had that tf lacks: an old BOLD_ITALIC with a BOLD tf leaves ITALIC, so
        // only the skew is faked.
        int fake = oldStyle & ~tf.getStyle();
        
        if ((fake & Typeface.BOLD) != 0)
        {
            paint.setFakeBoldText(true);
        }
        
        if ((fake & Typeface.ITALIC) != 0)
        {
            paint.setTextSkewX(-0.25f);
        }
        
        paint.setTypeface(tf);
    }
}
