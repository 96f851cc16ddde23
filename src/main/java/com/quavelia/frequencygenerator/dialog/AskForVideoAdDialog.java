package com.quavelia.frequencygenerator.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.i;
import android.view.LayoutInflater;
import android.view.View;

import com.quavelia.frequencygenerator.view.button.ButtonJuraLight;
import com.sissiu.sonic.R;

/**
 * Two-button prompt that closes itself and reports the choice to a VideoAdDialogListener. The
 * listener is set only by the two casting overrides below, so whatever they receive must implement
 * the interface.
 */
public class AskForVideoAdDialog extends i {

    VideoAdDialogListener listener;

    @Override
    public Dialog d(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(m());

        LayoutInflater inflater = m().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_ask_for_video_ad, null);
        builder.setView(dialogView);

        ButtonJuraLight watchAdButton = dialogView.findViewById(R.id.button_ask_ad_positive);
        ButtonJuraLight skipAdButton = dialogView.findViewById(R.id.button_ask_ad_negative);

        watchAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cancelled before the listener is notified, and both buttons follow
                // that order.
                AskForVideoAdDialog.this.e().cancel();
                listener.onWatchVideoAd(AskForVideoAdDialog.this);
            }
        });

        skipAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AskForVideoAdDialog.this.e().cancel();
                listener.onSkipVideoAd(AskForVideoAdDialog.this);
            }
        });

        return builder.create();
    }

    @Override
    public void a(Context context) {
        super.a(context);

        try {
            // Instantiate the VideoAdDialogListener so we can send events to the host
            listener = (VideoAdDialogListener) context;

        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(" Activity must implement NoticeDialogListener");
        }
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);

        try {
            // Instantiate the VideoAdDialogListener so we can send events to the host
            listener = (VideoAdDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(" Activity must implement NoticeDialogListener");
        }
    }


    /**
     * Both callbacks receive the dialog itself as the argument.
     */
    public interface VideoAdDialogListener {
        void onWatchVideoAd(i dialog);

        void onSkipVideoAd(i dialog);
    }
}
