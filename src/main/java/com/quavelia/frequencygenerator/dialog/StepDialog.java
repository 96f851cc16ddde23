/*
 * Lets the user choose the slider step, either one of six presets from 0.1 to 100 or a custom
 * value typed into a field that fades in only while the custom option is selected. The dialog
 * opens with the button matching the stored step and falls back to the custom option with the
 * value filled in. When the decimal-precision preference is off, the three presets below 1 are
 * hidden, the custom field takes whole numbers and values are shown without fractions. OK stores
 * the chosen step, validating custom input with StepValidator first, and then rewrites the step
 * summary row in the host activity.
 */
package com.quavelia.frequencygenerator.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quavelia.frequencygenerator.util.DecimalInputFilter;
import com.quavelia.frequencygenerator.util.AppUtils;
import com.quavelia.frequencygenerator.util.Preferences;
import com.quavelia.frequencygenerator.view.editText.EditTextJuraLight;
import com.quavelia.frequencygenerator.view.radiobuttons.RadioButtonJuraLight;
import com.quavelia.frequencygenerator.view.textView.TextViewJuraLight;
import com.quavelia.frequencygenerator.view.textView.TextViewJuraSemiBold;
import com.sissiu.sonic.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class StepDialog extends android.support.v4.app.DialogFragment {

    RadioButtonJuraLight step01Button;
    RadioButtonJuraLight step02Button;
    RadioButtonJuraLight step05Button;
    RadioButtonJuraLight step1Button;
    RadioButtonJuraLight step10Button;
    RadioButtonJuraLight step100Button;
    RadioButtonJuraLight customButton;
    TextViewJuraSemiBold okButton;
    TextViewJuraSemiBold cancelButton;
    EditTextJuraLight customEdit;
    TextViewJuraLight summaryText;
    /**
     * Used both for the custom field's initial text and for the summary written on OK; its
     * fraction digits are set once below from the precision preference.
     */
    DecimalFormat format = new DecimalFormat();

    @SuppressLint("DefaultLocale")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_step, null);
        builder.setView(view);

        step01Button = view.findViewById(R.id.radioButton_step_0_1);
        step02Button = view.findViewById(R.id.radioButton_step_0_2);
        step05Button = view.findViewById(R.id.radioButton_step_0_5);
        step1Button = view.findViewById(R.id.radioButton_step_1);
        step10Button = view.findViewById(R.id.radioButton_step_10);
        step100Button = view.findViewById(R.id.radioButton_step_100);
        customButton = view.findViewById(R.id.radioButton_step_custom);
        okButton = view.findViewById(R.id.button_set_step_OK);
        cancelButton = view.findViewById(R.id.button_set_step_CANCEL);
        customEdit = view.findViewById(R.id.edittext_custom_step);
        customEdit.setFilters(new InputFilter[] { new DecimalInputFilter(5, 2) });

        char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        // Accepts the ten digits plus the default locale's decimal separator, so a user in a comma
        // locale enters "2,5".
        customEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789" + separator));

        // Looked up in the activity, because the summary belongs to the settings screen that
        // opened the dialog.
        summaryText = getActivity().findViewById(R.id.pref_set_step_summary);

        format.setMaximumFractionDigits(2);
        format.setGroupingUsed(false);

        // With precision off, the 0.1, 0.2 and 0.5 presets are removed from the layout with GONE
        // and the custom field switches to plain number input. Formatting also drops fractions, so
        // a custom step of 2.5 would display as "2".
        if (!Preferences.getDecimalPrecision(getActivity())) {

            step01Button.setVisibility(View.GONE);
            step02Button.setVisibility(View.GONE);
            step05Button.setVisibility(View.GONE);

            customEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            format.setMaximumFractionDigits(0);
        }

        float step = Preferences.getStep(getActivity());

        // The stored step is a float, so presets are matched within 0.00001 rather than with ==.
        // For example, a stored 0.1f matches the first case, while 0.25 matches none and lands in
        // the custom branch.
        if (Math.abs(step - 0.1f) < 0.00001) {
            step01Button.setChecked(true);

        } else if (Math.abs(step - 0.2f) < 0.00001) {
            step02Button.setChecked(true);

        } else if (Math.abs(step - 0.5f) < 0.00001) {
            step05Button.setChecked(true);

        } else if (Math.abs(step - 1f) < 0.00001) {
            step1Button.setChecked(true);

        } else if (Math.abs(step - 10f) < 0.00001) {
            step10Button.setChecked(true);

        } else if (Math.abs(step - 100f) < 0.00001) {
            step100Button.setChecked(true);

        } else {
            // Only the custom branch fills in and shows the edit text, e.g. a stored 0.25 appears
            // as "0.25" with precision on.
            customButton.setChecked(true);
            customEdit.setText(format.format(Preferences.getStep(getActivity())));
            customEdit.setVisibility(View.VISIBLE);
        }

        // fade animations for showing and hiding the custom step edit text
        final Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        // Both fades run for 200 ms, overriding the duration of the platform animation.
        fadeIn.setDuration(200);

        final Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        fadeOut.setDuration(200);

        customButton.setOnClickListener(new View.OnClickListener() {

            @Override
                public void onClick(View v) {
                   // Fades in only from INVISIBLE, the state the preset handlers leave the field
                   // in, so repeated taps on the custom option don't replay the animation.
                   if (customEdit.getVisibility() == View.INVISIBLE) {
                       customEdit.startAnimation(fadeIn);
                       customEdit.setVisibility(View.VISIBLE);
                   }
                }
        });

        // Each preset handler does the reverse: if the custom field is showing, it fades out and
        // becomes INVISIBLE, which keeps its layout space so the dialog doesn't resize.
        step01Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (customEdit.getVisibility() == View.VISIBLE) {
                    customEdit.startAnimation(fadeOut);
                    customEdit.setVisibility(View.INVISIBLE);
                }
            }
        });

        step02Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (customEdit.getVisibility() == View.VISIBLE) {
                    customEdit.startAnimation(fadeOut);
                    customEdit.setVisibility(View.INVISIBLE);
                }
            }
        });

        step05Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (customEdit.getVisibility() == View.VISIBLE) {
                    customEdit.startAnimation(fadeOut);
                    customEdit.setVisibility(View.INVISIBLE);
                }
            }
        });

        step1Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (customEdit.getVisibility() == View.VISIBLE) {
                    customEdit.startAnimation(fadeOut);
                    customEdit.setVisibility(View.INVISIBLE);
                }
            }
        });

        step10Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (customEdit.getVisibility() == View.VISIBLE) {
                    customEdit.startAnimation(fadeOut);
                    customEdit.setVisibility(View.INVISIBLE);
                }
            }
        });

        step100Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (customEdit.getVisibility() == View.VISIBLE) {
                    customEdit.startAnimation(fadeOut);
                    customEdit.setVisibility(View.INVISIBLE);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("DefaultLocale")
            public void onClick(View v) {

                // Presets are stored directly; only the custom option goes through validation.
                if (step01Button.isChecked()) {
                    Preferences.setStep(getActivity(), 0.1f);

                } else if (step02Button.isChecked()) {
                    Preferences.setStep(getActivity(), 0.2f);

                } else if (step05Button.isChecked()) {
                    Preferences.setStep(getActivity(), 0.5f);

                } else if (step1Button.isChecked()) {
                    Preferences.setStep(getActivity(), 1.0f);

                } else if (step10Button.isChecked()) {
                    Preferences.setStep(getActivity(), 10.0f);

                } else if (step100Button.isChecked()) {
                    Preferences.setStep(getActivity(), 100.0f);

                } else if (customButton.isChecked()) {

                    StepValidator validate = new StepValidator().validate(customEdit.getText().toString());

                    if (validate.valid) {
                        Preferences.setStep(getActivity(), AppUtils.parseLocalizedFloat(customEdit.getText().toString(), getContext()));

                    } else {
                        // On invalid input the error is shown on the field, and the return keeps
                        // the dialog open with the stored step unchanged.
                        customEdit.setError(validate.errorMessage);
                        return;
                    }
                }

                // The summary is read back from Preferences rather than taken from the chosen
                // button, so presets and custom values share one formatting path, e.g. 100.0f
                // shows as "100".
                summaryText.setText(format.format(Preferences.getStep(getActivity())));
                getDialog().cancel();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        return builder.create();
    }

    /**
     * A result holder like RangeValidator: validate fills valid and errorMessage and returns the
     * instance.
     */
    private class StepValidator {

        boolean valid;
        String errorMessage;

        /**
         * Checks run in the order empty, not above 0, then above 22000. For example, "0" fails as
         * not greater than 0, "22000" passes, and "22000.5" fails the upper limit.
         */
        public StepValidator validate(String stringValue) {

            if (stringValue.isEmpty()) {
                valid = false;
                errorMessage = "Field is empty.";
                return this;
            }

            float value = AppUtils.parseLocalizedFloat(stringValue, getContext());

            int minStep = 0;
            int maxStep = 22000;

            if (value <= minStep) {
                valid = false;
                errorMessage = "Value must be greater than " + minStep + ".";
                return this;

            }

            if (value > maxStep) {
                valid = false;
                errorMessage = "Value must be less than " + maxStep;
                return this;
            }

            valid = true;
            errorMessage = "";
            return this;
        }
    }
}
