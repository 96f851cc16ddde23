/*
 * Lets the user pick the lower and upper frequency bounds in Hz. The fields are prefilled from
 * stored preferences and show either up to two decimals or whole numbers, depending on the
 * decimal-precision preference. On OK, the private RangeValidator checks each field against the 1
 * to 22000 limits and against the other field. Only when both fields pass are the bounds and their
 * midpoint written to Preferences and the summary row in the host activity updated. Cancel closes
 * without saving, and Reset only refills the fields.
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

import com.quavelia.frequencygenerator.util.DecimalInputFilter;
import com.quavelia.frequencygenerator.util.AppUtils;
import com.quavelia.frequencygenerator.util.Preferences;
import com.quavelia.frequencygenerator.view.editText.EditTextJuraLight;
import com.quavelia.frequencygenerator.view.textView.TextViewJuraLight;
import com.quavelia.frequencygenerator.view.textView.TextViewJuraSemiBold;
import com.sissiu.sonic.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class RangeDialog extends android.support.v4.app.DialogFragment {

    EditTextJuraLight fromEditText;
    EditTextJuraLight toEditText;
    TextViewJuraSemiBold okButton;
    TextViewJuraSemiBold cancelButton;
    TextViewJuraSemiBold resetButton;
    TextViewJuraLight summaryText;
    /**
     * Used both for prefilling the fields and for the summary written on OK, so both follow the
     * same fraction-digit setting chosen in onCreateDialog.
     */
    DecimalFormat format = new DecimalFormat();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams")
        final View dialogView = inflater.inflate(R.layout.dialog_range, null);
        builder.setView(dialogView);

        fromEditText = dialogView.findViewById(R.id.pref_range_editText_from);
        toEditText = dialogView.findViewById(R.id.pref_range_editText_to);
        okButton = dialogView.findViewById(R.id.button_set_range_OK);
        cancelButton = dialogView.findViewById(R.id.button_set_range_CANCEL);
        resetButton = dialogView.findViewById(R.id.button_set_range_RESET);
        // Looked up in the activity rather than in dialogView, because the summary line sits on
        // the settings screen behind the dialog and is rewritten when a range is saved.
        summaryText = getActivity().findViewById(R.id.pref_set_range_summary);

        // input values
        fromEditText.setFilters(new InputFilter[] { new DecimalInputFilter(5, 2) });
        toEditText.setFilters(new InputFilter[] { new DecimalInputFilter(5, 2) });

        // Without grouping, 22000 is shown as "22000" rather than with a thousands separator,
        // which the decimal-mode key listener below would not accept.
        format.setGroupingUsed(false);

        // With precision on, up to two fraction digits are shown, e.g. a stored 440.456 becomes
        // "440.46"; with it off, fractions are dropped and 440.7 shows as "441".
        if (Preferences.getDecimalPrecision(getActivity())) {
            format.setMaximumFractionDigits(2);
            fromEditText.setText(format.format(Preferences.getSliderRangeFrom(getActivity())));
            toEditText.setText(format.format(Preferences.getSliderRangeTo(getActivity())));

            fromEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            toEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            // The accepted characters are the ten digits plus the default locale's decimal
            // separator, so a user in a comma locale types "12,5" rather than "12.5".
            char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
            fromEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789" + separator));
            toEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789" + separator));

        } else {
            format.setMaximumFractionDigits(0);
            fromEditText.setText(format.format(Preferences.getSliderRangeFrom(getActivity())));
            toEditText.setText(format.format(Preferences.getSliderRangeTo(getActivity())));
        }

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both validators run before any decision, so both fields can be flagged at once.
                // For From 500 and To 200, the first fails because 'From' is above 'To' and the
                // second because 'To' is below 'From'. Equal values, such as 300 and 300, pass
                // both.
                RangeValidator validate1 = new RangeValidator().validate(fromEditText.getText().toString(),
                        toEditText.getText().toString(), 1
                );

                RangeValidator validate2 = new RangeValidator().validate(toEditText.getText().toString(),
                        fromEditText.getText().toString(), 2
                );

                if (validate1.valid && validate2.valid) {

                    float valueFrom = AppUtils.parseLocalizedFloat(fromEditText.getText().toString(), getContext());
                    float valueTo = AppUtils.parseLocalizedFloat(toEditText.getText().toString(), getContext());
                    Preferences.setSliderRangeFrom(getContext(), valueFrom);
                    Preferences.setSliderRangeTo(getContext(), valueTo);
                    // The last frequency is moved to the middle of the new range, e.g. 100 and
                    // 1000 give 550.
                    Preferences.setLastFrequency(getContext(), (valueFrom + valueTo) / 2);
                    summaryText.setText(format.format(valueFrom) + " - " + format.format(valueTo) + " Hz");
                    getDialog().cancel();

                } else {

                    if (!validate1.valid) {
                        fromEditText.setError(validate1.errorMessage);
                    }

                    if (!validate2.valid) {
                        toEditText.setError(validate2.errorMessage);
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fills the fields with the same 1 and 22000 limits that RangeValidator enforces;
                // nothing is stored until OK validates them.
                fromEditText.setText(String.valueOf(1));
                toEditText.setText(String.valueOf(22000));
            }
        });

        return builder.create();
    }

    /**
     * Records the outcome of one field check in valid and errorMessage and returns itself, so one
     * expression creates the validator, runs it and yields the result.
     */
    private class RangeValidator {

        boolean valid;
        String errorMessage;

        /**
         * from_to_switch 1 treats enteredValue as the lower bound and 2 as the upper. Checks stop
         * at the first failure, in the order empty, below 1, above 22000, then ordering. An empty
         * otherValue skips the ordering check, leaving that field to be reported by its own
         * validation.
         */
        public RangeValidator validate(String enteredValue, String otherValue, int from_to_switch) {

            if (enteredValue.isEmpty()) {
                valid = false;
                errorMessage = "Field is empty.";
                return this;
            }

            float valueEntered = AppUtils.parseLocalizedFloat(enteredValue, getContext());

            int minFrequency = 1;
            int maxFrequency = 22000;

            if (valueEntered < minFrequency) {
                valid = false;
                errorMessage = "Value must be greater than " + minFrequency + ".";
                return this;
            }

            if (valueEntered > maxFrequency) {
                valid = false;
                errorMessage = "Value must be less than " + maxFrequency;
                return this;
            }

            if (from_to_switch == 1 && !otherValue.isEmpty() &&
                    (valueEntered > AppUtils.parseLocalizedFloat(otherValue, getContext()))) {
                valid = false;
                errorMessage = "'From' value must be less than 'To' value.";
                return this;

            }

            if (from_to_switch == 2 && !otherValue.isEmpty() &&
                    (valueEntered < AppUtils.parseLocalizedFloat(otherValue, getContext()))) {
                valid = false;
                errorMessage = "'To' value must be greater than 'From' value.";
                return this;
            }

            valid = true;
            errorMessage = "";
            return this;
        }
    }
}
