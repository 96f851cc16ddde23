/*
 * Runs a two-step prompt inside one dialog. The first answer swaps the question in a fading
 * TextSwitcher and relabels both buttons, and the second answer ends the prompt. Both click
 * listeners share two boolean fields that record which step is showing. The path taken at the
 * first step decides what the positive button does at the second: open the rating link, or send a
 * feedback email.
 */
package com.quavelia.frequencygenerator.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;

import com.quavelia.frequencygenerator.util.AppLinks;
import com.quavelia.frequencygenerator.view.button.ButtonJuraLight;
import com.sissiu.sonic.R;

public class AskForReviewDialog extends DialogFragment {

    /**
     * Both flags start at the first step. A positive first answer clears isFirstStep and sets
     * isSecondStep. A negative first answer clears only isFirstStep, so isSecondStep stays false
     * and the positive button then takes the feedback branch.
     */
    private boolean isFirstStep = true;
    private boolean isSecondStep = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_ask_for_review, null);
        builder.setView(dialogView);

        final TextSwitcher textSwitcher = dialogView.findViewById(R.id.textSwitcher);
        // With these fade animations, each setText call cross-fades from the old question to the
        // new one.
        Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        textSwitcher.setInAnimation(in);
        textSwitcher.setOutAnimation(out);

        final ButtonJuraLight positiveButton = dialogView.findViewById(R.id.button_ask_review_positive);
        final ButtonJuraLight negativeButton = dialogView.findViewById(R.id.button_ask_review_negative);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First positive answer: show question_2a, then move to the second step, where a
                // positive answer opens the rating link.
                if (isFirstStep) {
                    textSwitcher.setText(getResources().getString(R.string.question_2a));
                    positiveButton.setText(getResources().getString(R.string.ok_sure));
                    negativeButton.setText(getResources().getString(R.string.no_thanks));
                    isFirstStep = false;
                    isSecondStep = true;
                } else if (isSecondStep) {
                    // Reached only after a positive first answer: closes the dialog, then opens
                    // the rating link through AppLinks.
                    AskForReviewDialog.this.getDialog().cancel();
                    AppLinks.rateApp(getActivity());
                } else {
                    // Reached only after a negative first answer, when both flags are false: sends
                    // the feedback email through AppLinks, then closes.
                    AppLinks.sendFeedbackEmail("feedback@mail.example",
                            "Frequency Generator - Feedback",
                            getActivity());
                    AskForReviewDialog.this.getDialog().cancel();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFirstStep) {
                    // First negative answer: show question_2b and leave the first step without
                    // entering the second.
                    textSwitcher.setText(getResources().getString(R.string.question_2b));
                    negativeButton.setText(getResources().getString(R.string.no_thanks));
                    positiveButton.setText(getResources().getString(R.string.ok_sure));
                    isFirstStep = false;
                } else {
                    // Any negative answer after the first step closes the dialog and also finishes
                    // the host activity.
                    AskForReviewDialog.this.getDialog().cancel();
                    AskForReviewDialog.this.getActivity().finish();
                }
            }
        });

        return builder.create();
    }
}
