/*
 * Shows the stored settings and writes each change straight back to Preferences. onCreate reads
 * the range, scale and step and three on/off flags. It formats the numbers through one shared
 * DecimalFormat whose fraction digits follow the decimal-precision setting, then wires up each
 * switch and row. Each switch saves its new state on every toggle, and the range, scale and step
 * rows each open a dialog fragment. Turning decimal precision off also rounds the stored step and
 * range to whole numbers before refreshing the summaries.
 */
package com.quavelia.frequencygenerator.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.quavelia.frequencygenerator.dialog.RangeDialog;
import com.quavelia.frequencygenerator.dialog.ScaleDialog;
import com.quavelia.frequencygenerator.dialog.StepDialog;
import com.quavelia.frequencygenerator.util.Preferences;
import com.quavelia.frequencygenerator.view.customSwitch.SwitchJuraMedium;
import com.quavelia.frequencygenerator.view.textView.TextViewJuraLight;
import com.quavelia.frequencygenerator.view.textView.TextViewJuraMedium;
import com.sissiu.sonic.R;

import java.text.DecimalFormat;

public class SettingsActivity extends AppCompatActivity {

    LinearLayout scaleRow;
    LinearLayout stepRow;
    LinearLayout rangeRow;
    TextViewJuraLight scaleSummary;
    TextViewJuraLight stepSummary;
    TextViewJuraLight rangeSummary;
    SwitchJuraMedium runInBackgroundSwitch;
    SwitchJuraMedium waveAnimationSwitch;
    SwitchJuraMedium decimalPrecisionSwitch;
    TextViewJuraMedium primaryBadge;
    TextViewJuraMedium secondaryBadge;
    /**
     * Holds this activity, which the anonymous listeners pass to Preferences as the Context.
     */
    Context activity;

    /**
     * onCreate and the precision switch share this formatter, so changing its fraction digits
     * affects every summary written after that.
     */
    DecimalFormat numberFormat = new DecimalFormat();

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the inflated layout uses it.
        setTheme(Preferences.getTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        activity = this;
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24px);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        runInBackgroundSwitch = findViewById(R.id.switch_pref_run_in_background);
        waveAnimationSwitch = findViewById(R.id.switch_pref_wave_animation);
        decimalPrecisionSwitch = findViewById(R.id.switch_pref_decimal_precision);
        rangeRow = findViewById(R.id.pref_set_range);
        scaleRow = findViewById(R.id.pref_set_scale);
        stepRow = findViewById(R.id.pref_set_step);
        rangeSummary = findViewById(R.id.pref_set_range_summary);
        scaleSummary = findViewById(R.id.pref_set_scale_summary);
        stepSummary = findViewById(R.id.pref_set_step_summary);
        primaryBadge = findViewById(R.id.badge_new1);
        secondaryBadge = findViewById(R.id.badge_new2);

        // The "new" badges show on the first visit after the flag is set. The flag is then cleared
        // at once, so the next time the screen opens the badges stay hidden.
        if (Preferences.getSettingsNewBadge(this)){
            primaryBadge.setVisibility(View.VISIBLE);
            secondaryBadge.setVisibility(View.VISIBLE);
            Preferences.setSettingsNewBadge(this, false);
        }

        // With grouping off, 20000 shows as 20000 rather than with a thousands separator.
        numberFormat.setGroupingUsed(false);

        // With precision on, 440.256 shows as 440.26; with it off, it shows as 440.
        if (Preferences.getDecimalPrecision(activity)) {
            numberFormat.setMaximumFractionDigits(2);
        } else {
            numberFormat.setMaximumFractionDigits(0);
        }


        // For example, a range of 20 to 20000 reads "20 - 20000 Hz".
        rangeSummary.setText(numberFormat.format(Preferences.getSliderRangeFrom(activity))
                + " - " +
                numberFormat.format(Preferences.getSliderRangeTo(activity)) + " Hz");

        // Only the stored names LINEAR and LOGARITHMIC set a label here. Any other value leaves
        // the layout's own text.
        switch (Preferences.getScale(activity)) {
            case "LINEAR":
                scaleSummary.setText(R.string.linear);
                break;
            case "LOGARITHMIC":
                scaleSummary.setText(R.string.logarithmic);
                break;
        }

        // The step uses the same precision as the range, so a step of 0.5 shows as 0.5 with
        // precision on.
        stepSummary.setText(numberFormat.format(Preferences.getStep(this)));

        // The switches are set from Preferences before their listeners are attached, so loading
        // the saved state does not write it back.
        runInBackgroundSwitch.setChecked(Preferences.getRunInBackground(activity));
        waveAnimationSwitch.setChecked(Preferences.getAnimations(activity));
        decimalPrecisionSwitch.setChecked(Preferences.getDecimalPrecision(activity));

        runInBackgroundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    Preferences.setRunInBackground(activity, true);
                else
                    Preferences.setRunInBackground(activity, false);
            }
        });

        waveAnimationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    Preferences.setAnimations(activity, true);
                else
                    Preferences.setAnimations(activity, false);
            }
        });

        // This listener updates the stored values, the formatter and both summaries together, so
        // the screen matches the new precision without reopening.
        decimalPrecisionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setDecimalPrecision(activity, true);
                    numberFormat.setMaximumFractionDigits(2);
                    stepSummary.setText(numberFormat.format(Preferences.getStep(activity)));
                    rangeSummary.setText(
                        numberFormat.format(Preferences.getSliderRangeFrom(activity))
                        + " - " +
                        numberFormat.format(Preferences.getSliderRangeTo(activity)) + " Hz");
                }
                else {
                    // The values are rounded before the flag is cleared so that the stored values
                    // match the whole-number display. The step is kept at 1 or more so it cannot
                    // round to 0. For example, 0.4 gives max(1, 0) = 1, and 2.5 gives 3.
                    Preferences.setStep(activity, Math.max(1,Math.round(Preferences.getStep(activity))));
                    // For example, a range of 19.6 to 20000.4 is stored as 20 to 20000.
                    Preferences.setSliderRangeFrom(activity, (float)Math.round(Preferences.getSliderRangeFrom(activity)));
                    Preferences.setSliderRangeTo(activity, (float)Math.round(Preferences.getSliderRangeTo(activity)));

                    Preferences.setDecimalPrecision(activity, false);
                    numberFormat.setMaximumFractionDigits(0);

                    stepSummary.setText(numberFormat.format(Preferences.getStep(activity)));
                    rangeSummary.setText(
                            numberFormat.format(Preferences.getSliderRangeFrom(activity))
                            + " - " +
                            numberFormat.format(Preferences.getSliderRangeTo(activity)) + " Hz");
                }
            }
        });

        // Each tap builds a new dialog and shows it in the support fragment manager under the tag.
        rangeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RangeDialog setRangeDialog = new RangeDialog();
                if (!setRangeDialog.isAdded()) {
                    setRangeDialog.show(SettingsActivity.this.getSupportFragmentManager(), "set_range_dialog");
                }
            }
        });

        scaleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleDialog setScaleDialog = new ScaleDialog();
                if (!setScaleDialog.isAdded()) {
                    setScaleDialog.show(SettingsActivity.this.getSupportFragmentManager(), "set_scale_dialog");
                }
            }
        });

        stepRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StepDialog setStepDialog = new StepDialog();
                if (!setStepDialog.isAdded()) {
                    setStepDialog.show(SettingsActivity.this.getSupportFragmentManager(), "set_step_dialog");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        setResult(RESULT_OK);
        super.onBackPressed();
        this.finish();
    }
}
