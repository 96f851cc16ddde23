/*
 * Robolectric tests for the theme screen's colour picker and its optional rewarded-ad prompt.
 * Before each test the static RewardedAdManager is cleared; whether init is called and the stored
 * colours-ad flag then decide whether the screen preloads an ad. With an ad loaded, a swatch asks
 * through AskForVideoAdDialog before applying its theme. Without one, it applies the theme
 * straight away. Applying a theme stores it in Preferences and ends the current activity instance,
 * which the tests detect through isDestroyed.
 */
package com.quavelia.frequencygenerator.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quavelia.frequencygenerator.dialog.AskForVideoAdDialog;
import com.quavelia.frequencygenerator.dialog.ColorPickerDialog;
import com.quavelia.frequencygenerator.util.Preferences;
import com.quavelia.frequencygenerator.util.RewardedAdManager;
import com.sissiu.sonic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ThemeActivity activity;

    @Before
    public void forgetSharedAd() throws Exception {
        // The manager is a static singleton that outlives a test; start each one without an ad.
        Field instance = RewardedAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the field null, the next getInstance cannot return a manager left over from an
        // earlier test.
        instance.set(null, null);
    }

    /** Starts the theme screen and opens the colour picker through its button. */
    private Dialog openPicker() {
        // Each call builds a new activity and replaces the field, so later checks in a test refer
        // to the most recent screen.
        activity = Robolectric.buildActivity(ThemeActivity.class,
                new Intent(context, ThemeActivity.class)).setup().get();
        activity.findViewById(R.id.color_picker_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is found in the platform fragment manager, but the ad prompt in the support
        // fragment manager, so each tag is looked up where it is added.
        return ((ColorPickerDialog) activity.getFragmentManager()
                .findFragmentByTag("dialog_color_picker")).getDialog();
    }

    private Dialog askForAd() {
        return ((AskForVideoAdDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("ask_video_ad")).getDialog();
    }

    @Test
    public void withTheAdLoadedSwatch2AsksFirstThenSkipKeepsAndWatchAppliesTheme2() {
        // The app's start initialises the shared ad manager; the theme screen then preloads an ad.
        RewardedAdManager.getInstance().init(context);
        Dialog picker = openPicker();
        // Opening the picker clears the stored new-theme badge flag.
        assertFalse(Preferences.getThemeNewBadge(context));

        picker.findViewById(R.id.color2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining the ad keeps the default theme and leaves the screen alive, so the picker can
        // be used again.
        askForAd().findViewById(R.id.button_ask_ad_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.style.DefaultTheme, Preferences.getTheme(context));
        assertFalse(activity.isDestroyed());

        // The same swatch asks again after a refusal, and accepting applies Theme2 and ends the
        // activity.
        picker.findViewById(R.id.color2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        askForAd().findViewById(R.id.button_ask_ad_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.style.Theme2, Preferences.getTheme(context));
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void currentSwatchIsDisabledAndTheDefaultSwatchStoresTheDefaultTheme() {
        // The theme is stored before the activity is built, so the picker opens with Theme3 as the
        // current one.
        Preferences.setTheme(context, R.style.Theme3);
        Dialog picker = openPicker();
        // The current theme's swatch is disabled, so it cannot be picked again; the others stay
        // enabled.
        assertFalse(picker.findViewById(R.id.color3).isEnabled());
        assertTrue(picker.findViewById(R.id.color1).isEnabled());

        picker.findViewById(R.id.color1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.style.DefaultTheme, Preferences.getTheme(context));
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void withNoAdLoadedASwatchAppliesItsThemeDirectly() {
        // Never initialised: there is no ad object at all.
        openPicker().findViewById(R.id.color4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.style.Theme4, Preferences.getTheme(context));
        // No prompt fragment was ever added, so the theme was applied without asking.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ask_video_ad"));
        assertTrue(activity.isDestroyed());

        // Initialised, but the stored flag keeps the screen from preloading the ad.
        RewardedAdManager.getInstance().init(context);
        // This flag is set after init and before openPicker builds the new activity, so the new
        // screen reads false and skips the preload.
        Preferences.setLoadColorsVideoAd(context, false);
        openPicker().findViewById(R.id.color9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.style.Theme9, Preferences.getTheme(context));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ask_video_ad"));
        assertTrue(activity.isDestroyed());
    }
}
