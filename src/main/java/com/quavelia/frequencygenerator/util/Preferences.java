/*
 * Each getter reads one key from the default SharedPreferences and returns a fixed default when
 * the key is absent. Each setter writes that key with apply(), which updates the in-memory copy at
 * once and saves to disk in the background, so a getter right after a setter already sees the new
 * value. Reading a key that was stored under a different type throws ClassCastException.
 */
package com.quavelia.frequencygenerator.util;

import android.content.Context;
import android.support.v7.preference.PreferenceManager;

import com.sissiu.sonic.R;

/**
 * A collection of methods for interfacing with the app's shared preferences.
 */
public class Preferences
{
    public static boolean getAnimations(Context context)
    {
        // Animations default to on when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_animations", true);
    }
    
    public static void setAnimations(Context context, boolean value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_animations", value).apply();
    }
    
    public static boolean getRunInBackground(Context context)
    {
        // Running in the background also defaults to on.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_run_background", true);
    }
    
    public static void setRunInBackground(Context context, boolean value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_run_background", value).apply();
    }
    
    public static int getVisitCount(Context context)
    {
        // Starts at 0 when never set; setVisitCount stores whatever count the caller passes, so
        // any counting happens in the caller.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_number_of_visits", 0);
    }
    
    public static void setVisitCount(Context context, int value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_number_of_visits", value).apply();
    }
    
    public static boolean getShowAskForReview(Context context)
    {
        // Defaults to false until a caller stores true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_show_ask_for_review", false);
    }
    
    public static void setShowAskForReview(Context context, boolean value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_show_ask_for_review", value).apply();
    }
    
    public static void setSliderRangeFrom(Context context, float value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("pref_slider_range_from", value).apply();
    }
    
    public static float getSliderRangeFrom(Context context)
    {
        // The slider range defaults to 1 through 22000, the same bounds FrequencyScale uses for
        // its logarithmic mapping.
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_slider_range_from", 1);
    }
    
    public static void setSliderRangeTo(Context context, float value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("pref_slider_range_to", value).apply();
    }
    
    public static float getSliderRangeTo(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_slider_range_to", 22000);
    }
    
    public static float getLastFrequency(Context context)
    {
        // The last tone defaults to 440 Hz, sine and a volume of 100, where volume is a percent in
        // the form ToneGenerator.setVolumePercent takes.
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("last_frequency", 440);
    }
    
    public static void setLastFrequency(Context context, float frequency)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("last_frequency", frequency).apply();
    }
    
    public static String getLastWaveform(Context context)
    {
        // Stored as a constant name such as "SINE", the form that WaveformType.valueOf accepts.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("last_waveform", "SINE");
    }
    
    public static void setLastWaveform(Context context, String waveform)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("last_waveform", waveform).apply();
    }
    
    public static int getLastVolume(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("last_volume", 100);
    }
    
    public static void setLastVolume(Context context, int volume)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("last_volume", volume).apply();
    }
    
    public static int getTheme(Context context)
    {
        // The stored value is a style resource id; the default is R.style.DefaultTheme.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("theme", R.style.DefaultTheme);
    }
    
    public static void setTheme(Context context, int theme)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("theme", theme).apply();
    }
    
    public static boolean getLoadColorsVideoAd(Context context)
    {
        // Defaults to true when never set.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("load_colors_video_ad", true);
    }
    
    public static void setLoadColorsVideoAd(Context context, boolean value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("load_colors_video_ad", value).apply();
    }
    
    public static String getScale(Context context)
    {
        // FrequencyScale recognizes "LOGARITHMIC" and "LINEAR" and treats any other stored string
        // as linear.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_scale", "LOGARITHMIC");
    }
    
    public static void setScale(Context context, String value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_scale", value).apply();
    }
    
    public static boolean getDecimalPrecision(Context context)
    {
        // Decimal precision defaults to false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_decimal_precision", false);
    }
    
    public static void setDecimalPrecision(Context context, boolean value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_decimal_precision", value).apply();
    }
    
    public static float getStep(Context context)
    {
        // The step defaults to 1.
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_step", 1);
    }
    
    public static void setStep(Context context, float value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("pref_step", value).apply();
    }
    
    public static boolean getSettingsNewBadge(Context context)
    {
        // The settings badge flag defaults to false, while the theme badge flag below defaults to
        // true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("settings_new_badge", false);
    }
    
    public static void setSettingsNewBadge(Context context, boolean value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("settings_new_badge", value).apply();
    }
    
    public static boolean getThemeNewBadge(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("theme_new_badge", true);
    }
    
    public static void setThemeNewBadge(Context context, boolean value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("theme_new_badge", value).apply();
    }
}
