/*
 * Converts between slider values and frequencies according to the stored scale preference, which
 * is read on every call. "LOGARITHMIC" maps the slider range 0 to 22000 exponentially onto 1 to
 * 22000 Hz; "LINEAR" and any other value pass the number through unchanged.
 */
package com.quavelia.frequencygenerator.util;

import android.content.Context;

import java.math.BigDecimal;

public class FrequencyScale
{
    private Context context;
    
    private double minFrequency = 1;
    private double maxFrequency = 22000;
    
    public FrequencyScale(Context context)
    {
        this.context = context;
    }
    
    public float toFrequency(float sliderValue)
    {
        switch(Preferences.getScale(context))
        {
            case "LOGARITHMIC":
                // Slider 11000 gives exp(ln 22000 / 2), the square root of 22000, about 148.324,
                // rounded to 148.32.
                return roundTo((float) Math.exp(sliderValue / maxFrequency * (Math.log(maxFrequency) - Math.log(minFrequency)) + Math.log(minFrequency)), 2);
    
            case "LINEAR":
                return sliderValue;
                
            default:
                return sliderValue;
        }
    }
    
    public float toSliderValue(float frequency)
    {
        switch(Preferences.getScale(context))
        {
            case "LOGARITHMIC":
                // Inverse of toFrequency without rounding; a frequency of 0 gives negative
                // infinity.
                return (float) ((Math.log(frequency) - Math.log(minFrequency)) / (Math.log(maxFrequency) - Math.log(minFrequency)) * maxFrequency);
                
            case "LINEAR":
                return frequency;
                
            default:
                return frequency;
        }
    }
    
    public int toSliderPosition(int frequency)
    {
        // Uses a fixed log scale from 1 to 800 Hz over positions 0 to 800, regardless of the
        // preference; frequency 28 gives ceil(398.8) = 399.
        return (int) Math.ceil((Math.log(frequency) - Math.log(minFrequency)) / (Math.log(800) - Math.log(minFrequency)) * 800);
    }
    
    private float roundTo(float value, int places)
    {
        // Going through Float.toString keeps the short decimal form instead of the float's full
        // binary expansion.
        BigDecimal decimal = new BigDecimal(Float.toString(value));
        
        return decimal.setScale(places, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
