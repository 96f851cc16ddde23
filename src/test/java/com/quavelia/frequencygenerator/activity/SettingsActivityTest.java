/*
 * Robolectric tests for the settings screen: toggle rows store booleans, and the scale, range and
 * step dialogs check their input, save it through Preferences and refresh each row's summary.
 * Every test builds a new activity in setUp. The helper open clicks a row, idles the looper and
 * finds the DialogFragment by its tag, so these tags must match the ones the activity uses. The
 * tests rely on stored defaults: range 1 to 22000 Hz, step 1, last frequency 440, logarithmic
 * scale, decimal precision off, and background play and animations on.
 */
package com.quavelia.frequencygenerator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.quavelia.frequencygenerator.util.Preferences;
import com.sissiu.sonic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SettingsActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(context, SettingsActivity.class)).setup().get();
    }

    /** Clicks a settings row and returns the dialog it shows under the given tag. */
    private Dialog open(int row, String tag) {
        activity.findViewById(row).performClick();
        // Showing a DialogFragment commits a fragment transaction that runs later on the main
        // looper. Without idling, findFragmentByTag would return null.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void switchesStoreTheirValuesAndPrecisionOffRoundsStepAndRange() {
        // Each click flips the stored value. Ending with background and animations off and
        // precision on shows their defaults are on, on and off.
        activity.findViewById(R.id.switch_pref_run_in_background).performClick();
        activity.findViewById(R.id.switch_pref_wave_animation).performClick();
        activity.findViewById(R.id.switch_pref_decimal_precision).performClick();
        assertFalse(Preferences.getRunInBackground(context));
        assertFalse(Preferences.getAnimations(context));
        assertTrue(Preferences.getDecimalPrecision(context));

        // Fractional values are stored while precision is on, and then precision is turned off.
        // The range rounds to the nearest whole number (20.4 to 20, 300.6 to 301), and the step
        // becomes 1.
        Preferences.setStep(context, 0.25f);
        Preferences.setSliderRangeFrom(context, 20.4f);
        Preferences.setSliderRangeTo(context, 300.6f);
        activity.findViewById(R.id.switch_pref_decimal_precision).performClick();

        assertFalse(Preferences.getDecimalPrecision(context));
        assertEquals(1f, Preferences.getStep(context), 0f);
        assertEquals(20f, Preferences.getSliderRangeFrom(context), 0f);
        assertEquals(301f, Preferences.getSliderRangeTo(context), 0f);
        // With precision off, the summaries drop decimals and show the range as "from - to Hz".
        assertEquals("1", text(R.id.pref_set_step_summary));
        assertEquals("20 - 301 Hz", text(R.id.pref_set_range_summary));
    }

    @Test
    public void scaleDialogStoresLinear() {
        assertEquals("Logarithmic", text(R.id.pref_set_scale_summary));

        Dialog dialog = open(R.id.pref_set_scale, "set_scale_dialog");
        dialog.findViewById(R.id.radioButton_linear_scale).performClick();
        dialog.findViewById(R.id.button_set_scale_OK).performClick();

        // The scale is stored as the upper-case "LINEAR", while the summary shows "Linear".
        assertEquals("LINEAR", Preferences.getScale(context));
        assertEquals("Linear", text(R.id.pref_set_scale_summary));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rangeDialogStoresRangeThatMainScreenUses() {
        Dialog dialog = open(R.id.pref_set_range, "set_range_dialog");
        ((EditText) dialog.findViewById(R.id.pref_range_editText_from)).setText("100");
        ((EditText) dialog.findViewById(R.id.pref_range_editText_to)).setText("300");
        dialog.findViewById(R.id.button_set_range_OK).performClick();

        assertEquals(100f, Preferences.getSliderRangeFrom(context), 0f);
        assertEquals(300f, Preferences.getSliderRangeTo(context), 0f);
        // The last frequency becomes 200, the midpoint of 100 and 300, because the stored 440 lies
        // outside the new range.
        assertEquals(200f, Preferences.getLastFrequency(context), 0f);
        assertEquals("100 - 300 Hz", text(R.id.pref_set_range_summary));
        assertFalse(dialog.isShowing());

        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A MainActivity built afterwards reads the stored frequency at start-up, so its label and
        // tone generator both begin at 200 Hz.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertEquals("200 Hz", ((TextView) main.findViewById(R.id.main_frequency)).getText().toString());
        assertEquals(200f, main.getToneGenerator().getFrequency(), 0f);
    }

    @Test
    public void stepDialogStoresChoiceAndCustomValue() {
        Dialog dialog = open(R.id.pref_set_step, "set_step_dialog");
        dialog.findViewById(R.id.radioButton_step_10).performClick();
        dialog.findViewById(R.id.button_set_step_OK).performClick();
        assertEquals(10f, Preferences.getStep(context), 0f);
        assertEquals("10", text(R.id.pref_set_step_summary));

        // Precision is turned on first so the custom value 2.5 keeps its decimal, both when stored
        // and in the summary.
        activity.findViewById(R.id.switch_pref_decimal_precision).performClick();
        dialog = open(R.id.pref_set_step, "set_step_dialog");
        dialog.findViewById(R.id.radioButton_step_custom).performClick();
        ((EditText) dialog.findViewById(R.id.edittext_custom_step)).setText("2.5");
        dialog.findViewById(R.id.button_set_step_OK).performClick();
        assertEquals(2.5f, Preferences.getStep(context), 0f);
        assertEquals("2.5", text(R.id.pref_set_step_summary));
    }

    @Test
    public void rangeDialogRejectsInvalidValuesAndStoresNothing() {
        Dialog dialog = open(R.id.pref_set_range, "set_range_dialog");
        EditText from = dialog.findViewById(R.id.pref_range_editText_from);
        EditText to = dialog.findViewById(R.id.pref_range_editText_to);
        // Case 1 fails on empty and too-small values. Case 2 has from greater than to, so both
        // fields get an error. Case 3 has a to above 22000; its from of 100 is valid, so that
        // error is null.
        String[][] cases = {
                // from, to, from's error, to's error
                {"", "0", "Field is empty.", "Value must be greater than 1."},
                {"500", "400", "'From' value must be less than 'To' value.",
                        "'To' value must be greater than 'From' value."},
                {"100", "22001", null, "Value must be less than 22000"}};
        for (String[] c : cases) {
            // Errors are cleared each round so that an error from the previous case cannot pass
            // the check for this one.
            from.setError(null);
            to.setError(null);
            from.setText(c[0]);
            to.setText(c[1]);
            dialog.findViewById(R.id.button_set_range_OK).performClick();
            assertEquals(c[2], from.getError() == null ? null : from.getError().toString());
            // Every case is expected to put an error on the "to" field, so its error is read
            // without a null check.
            assertEquals(c[3], to.getError().toString());
        }

        // A rejected OK leaves the dialog open, and none of the three cases changed the stored
        // range, the last frequency or the summary.
        assertTrue(dialog.isShowing());
        assertEquals(1f, Preferences.getSliderRangeFrom(context), 0f);
        assertEquals(22000f, Preferences.getSliderRangeTo(context), 0f);
        assertEquals(440f, Preferences.getLastFrequency(context), 0f);
        assertEquals("1 - 22000 Hz", text(R.id.pref_set_range_summary));
    }

    @Test
    public void stepDialogRejectsInvalidCustomValues() {
        Dialog dialog = open(R.id.pref_set_step, "set_step_dialog");
        dialog.findViewById(R.id.radioButton_step_custom).performClick();
        EditText custom = dialog.findViewById(R.id.edittext_custom_step);
        // The step's lower bound message says "greater than 0", unlike the range's "greater than
        // 1". The upper bound of 22000 is shared.
        String[][] cases = {{"", "Field is empty."}, {"0", "Value must be greater than 0."},
                {"22001", "Value must be less than 22000"}};
        for (String[] c : cases) {
            // Errors are not cleared between cases, but each expected message is different, so a
            // case that set no error would still fail the assertion.
            custom.setText(c[0]);
            dialog.findViewById(R.id.button_set_step_OK).performClick();
            assertEquals(c[1], custom.getError().toString());
        }

        assertTrue(dialog.isShowing());
        assertEquals(1f, Preferences.getStep(context), 0f);
        assertEquals("1", text(R.id.pref_set_step_summary));
    }
}
