/*
 * An InputFilter that rejects an edit, by returning an empty replacement, when the field's current
 * text fails a decimal pattern, and otherwise keeps the edit by returning null.
 */
package com.quavelia.frequencygenerator.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter
{
    Pattern pattern;
    
    public DecimalInputFilter(int maxIntegerDigits, int maxDecimalDigits)
    {
        // With 5 and 3 the pattern allows up to four digits, then an optional dot or comma and up
        // to two decimals.
        pattern = Pattern.compile("[0-9]{0,"+(maxIntegerDigits-1)+"}+(((?:\\.|,)[0-9]{0,"+(maxDecimalDigits-1)+"})?)||((?:\\.|,))?");
    }
    
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        Matcher matcher = pattern.matcher(dest);
        if(!matcher.matches())
        {
            return "";
        }
        
        return null;
    }
}
