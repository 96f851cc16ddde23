/*
 * Asks whether to watch a video ad and passes the answer to the hosting activity. onAttach casts
 * the host to VideoAdDialogListener and keeps it in listener. Each button cancels the dialog and
 * then calls the matching listener method with this fragment, so the host decides what happens
 * next.
 */
package com.quavelia.frequencygenerator.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.quavelia.frequencygenerator.view.button.ButtonJuraLight;
import com.sissiu.sonic.R;

public class AskForVideoAdDialog extends DialogFragment {

    /**
     * Set at attach time, before the dialog is built, and read by both button handlers. A host
     * that does not implement the interface fails at attach with ClassCastException rather than
     * later on a click.
     */
    VideoAdDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_ask_for_video_ad, null);
        builder.setView(dialogView);

        ButtonJuraLight watchAdButton = dialogView.findViewById(R.id.button_ask_ad_positive);
        ButtonJuraLight skipAdButton = dialogView.findViewById(R.id.button_ask_ad_negative);

        watchAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cancelled before the host is notified; the skip button below uses
                // the same order.
                AskForVideoAdDialog.this.getDialog().cancel();
                listener.onWatchVideoAd(AskForVideoAdDialog.this);
            }
        });

        skipAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AskForVideoAdDialog.this.getDialog().cancel();
                listener.onSkipVideoAd(AskForVideoAdDialog.this);
            }
        });

        return builder.create();
    }

    /**
     * Both attach overloads assign the same field with the same cast, so the listener is set
     * whichever of them the framework calls.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Instantiate the VideoAdDialogListener so we can send events to the host
            listener = (VideoAdDialogListener) context;

        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(" Activity must implement VideoAdDialogListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Instantiate the VideoAdDialogListener so we can send events to the host
            listener = (VideoAdDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(" Activity must implement VideoAdDialogListener");
        }
    }


    /**
     * Implemented by the host. Both callbacks pass the dialog fragment that raised them, so one
     * host can tell several dialogs apart.
     */
    public interface VideoAdDialogListener {
        void onWatchVideoAd(DialogFragment dialog);

        void onSkipVideoAd(DialogFragment dialog);
    }
}
