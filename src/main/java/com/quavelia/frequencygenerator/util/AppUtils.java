/*
 * Static helpers for parsing numbers in the app's locale, muting or unmuting the music stream, and
 * shrinking or raising fixed character positions of a string with spans.
 */
package com.quavelia.frequencygenerator.util;

import android.content.Context;
import android.media.AudioManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import com.quavelia.frequencygenerator.LocaleHelper;

import java.text.NumberFormat;
import java.text.ParseException;

public class AppUtils
{
    public static float parseLocalizedFloat(String string, Context context)
    {
        // The locale comes from LocaleHelper, so in a locale whose decimal separator is a comma,
        // "1,5" parses to 1.5.
        NumberFormat format = NumberFormat.getInstance(LocaleHelper.getLocale(context));
        Number number;
        
        try
        {
            // NumberFormat.parse reads from the start and may stop early, so "12abc" yields 12;
            // text with no leading number throws ParseException and the method returns 0.
            number = format.parse(string);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return 0;
        }
    
        return number.floatValue();
    }
    
    public static void unmute(Context context)
    {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // getSystemService may return null, in which case nothing is changed.
        if(audioManager != null)
        {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }
    
    public static void mute(Context context)
    {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager != null)
        {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }
    
    public static SpannableStringBuilder formatSmallSpan(String text)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
    
        // Only the character at index 1 is shrunk to 75 percent; text shorter than two characters
        // makes setSpan throw IndexOutOfBoundsException.
        builder.setSpan(new RelativeSizeSpan(.75f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        return builder;
    }
    
    public static SpannableStringBuilder formatPowerSpans(String text)
    {
        // The text needs at least seven characters, or the last spans throw
        // IndexOutOfBoundsException.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
    
        // shrinks the characters at 1, 2, 5 and 6 and raises those at 2 and 6
        builder.setSpan(new RelativeSizeSpan(.75f), 1,2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    
        // These spans and the one above are inclusive, so text inserted at their edges joins them,
        // while the spans from index 5 on are exclusive.
        builder.setSpan(new SuperscriptSpan(), 2, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(.75f), 2, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    
        builder.setSpan(new RelativeSizeSpan(.75f), 5,6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
        builder.setSpan(new SuperscriptSpan(), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(.75f), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        return builder;
    }
}
