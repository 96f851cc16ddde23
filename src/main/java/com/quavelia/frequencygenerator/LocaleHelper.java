/*
 * Reads the locale from the configuration of the given context's resources each time it is called,
 * with no caching.
 */
package com.quavelia.frequencygenerator;

import android.content.Context;

import java.util.Locale;

/**
 * The locale that the app's resources use.
 */
public class LocaleHelper {

    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }
}
