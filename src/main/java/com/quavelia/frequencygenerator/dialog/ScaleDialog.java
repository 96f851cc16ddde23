/*
 * Shows a two-choice radio dialog for the frequency scale, logarithmic or linear, preselected from
 * the stored scale string. OK writes the chosen ScaleType's name to Preferences, updates the scale
 * summary row in the host activity and closes the dialog; Cancel closes it without saving.
 */
package com.quavelia.frequencygenerator.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quavelia.frequencygenerator.model.ScaleType;
import com.quavelia.frequencygenerator.util.Preferences;
import com.quavelia.frequencygenerator.view.radiobuttons.RadioButtonJuraLight;
import com.quavelia.frequencygenerator.view.textView.TextViewJuraLight;
import com.quavelia.frequencygenerator.view.textView.TextViewJuraSemiBold;
import com.sissiu.sonic.R;

public class ScaleDialog extends android.support.v4.app.DialogFragment {

    private RadioButtonJuraLight logButton;
    private RadioButtonJuraLight linearButton;
    private TextViewJuraSemiBold okButton;
    private TextViewJuraSemiBold cancelButton;
    private TextViewJuraLight summaryText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams")
        final View dialogView = inflater.inflate(R.layout.dialog_scale, null);
        builder.setView(dialogView);

        logButton = dialogView.findViewById(R.id.radioButton_log_scale);
        linearButton = dialogView.findViewById(R.id.radioButton_linear_scale);
        okButton = dialogView.findViewById(R.id.button_set_scale_OK);
        cancelButton = dialogView.findViewById(R.id.button_set_scale_CANCEL);
        // Found in the activity rather than in the dialog layout, because the summary text sits on
        // the settings screen behind the dialog.
        summaryText = getActivity().findViewById(R.id.pref_set_scale_summary);

        // The case labels match ScaleType.LOGARITHMIC.name() and ScaleType.LINEAR.name(), the
        // values saved on OK; any other stored string leaves both buttons unchecked.
        switch (Preferences.getScale(getActivity())) {
            case "LOGARITHMIC":
                logButton.setChecked(true);
                break;
            case "LINEAR":
                linearButton.setChecked(true);
                break;
        }

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // If neither button is checked, no branch runs and the dialog stays open with
                // nothing saved.
                if (logButton.isChecked()) {
                    Preferences.setScale(getActivity(), ScaleType.LOGARITHMIC.name());
                    summaryText.setText(R.string.logarithmic);
                    getDialog().cancel();

                } else if (linearButton.isChecked()) {
                    Preferences.setScale(getActivity(), ScaleType.LINEAR.name());
                    summaryText.setText(R.string.linear);
                    getDialog().cancel();
                }
            }
        });

        // Closes without touching Preferences or the summary.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        return builder.create();
    }
}
