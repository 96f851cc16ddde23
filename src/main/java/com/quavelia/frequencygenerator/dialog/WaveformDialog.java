package com.quavelia.frequencygenerator.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sissiu.sonic.R;

/**
 * Dialog picking one of four waveforms. The choice is reported to the host through
 * WaveformListener, and info buttons show each formula.
 */
@SuppressWarnings("ALL")
public class WaveformDialog extends DialogFragment {

    WaveformListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The screen height is read once, when the dialog is built, and is only used to place the
        // info toasts.
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        final int screenHeight = size.y;

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.dialog_waveform, null);

        LinearLayout sine = dialogView.findViewById(R.id.layout_sine);
        LinearLayout square = dialogView.findViewById(R.id.layout_square);
        LinearLayout sawtooth = dialogView.findViewById(R.id.layout_sawtooth);
        LinearLayout triangle = dialogView.findViewById(R.id.layout_triangle);
        ImageButton info_sine = dialogView.findViewById(R.id.button_info_sine);
        ImageButton info_square = dialogView.findViewById(R.id.button_info_square);
        ImageButton info_sawtooth = dialogView.findViewById(R.id.button_info_sawtooth);
        ImageButton info_triangle = dialogView.findViewById(R.id.button_info_triangle);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(dialogView);

        sine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // listener is assigned in onAttach before any click. The host decides what the
                // selection does, and the dialog closes afterwards.
                listener.onSineSelected(WaveformDialog.this);
                getDialog().cancel();
            }
        });

        square.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onSquareSelected(WaveformDialog.this);
                getDialog().cancel();
            }
        });

        sawtooth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onSawtoothSelected(WaveformDialog.this);
                getDialog().cancel();
            }
        });

        triangle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onTriangleSelected(WaveformDialog.this);
                getDialog().cancel();
            }
        });

        info_sine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toast sits screenHeight - 400 px below the top, e.g. 1520 px down on a 1920
                // px tall screen. In each formula x counts cycles, so every curve repeats once per
                // unit of x.
                Toast toast = a.a.a.b_2.a(getActivity(),
                        "f(x) = sin(2\u03C0 * x)", Toast.LENGTH_LONG, true);
                toast.setGravity(Gravity.TOP, 0, screenHeight - 400);
                toast.show();
            }
        });

        info_square.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast toast = a.a.a.b_2.a(getActivity(),
                        "f(x) = signum(sin(2\u03C0 * x))", Toast.LENGTH_LONG, true);
                toast.setGravity(Gravity.TOP, 0, screenHeight - 400);
                toast.show();
            }
        });

        info_sawtooth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast toast = a.a.a.b_2.a(getActivity(),
                        "f(x) = 2 * (x - floor(x + 1/2))", Toast.LENGTH_LONG, true);
                toast.setGravity(Gravity.TOP, 0, screenHeight - 400);
                toast.show();
            }
        });

        info_triangle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast toast = a.a.a.b_2.a(getActivity(),
                        "f(x) = abs(2 * (x - floor(x + 1/2)))", Toast.LENGTH_LONG, true);
                toast.setGravity(Gravity.TOP, 0, screenHeight - 400);
                toast.show();
            }
        });

        return builder.create();
    }

    /* The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it. */
    public interface WaveformListener {
        void onSineSelected(DialogFragment dialog);

        void onSquareSelected(DialogFragment dialog);

        void onSawtoothSelected(DialogFragment dialog);

        void onTriangleSelected(DialogFragment dialog);
    }

    // Override the Fragment.onAttach()
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the WaveformListener so we can send events to the host
            listener = (WaveformListener) context;

        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(" Activity must implement WaveformListener");
        }
    }

    /**
     * onAttach(Context) exists only on newer platforms, and this overload covers older ones. Both
     * assign the same host, so if both run, the listener is the same.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the WaveformListener so we can send events to the host
            listener = (WaveformListener) activity;

        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(" Activity must implement WaveformListener");
        }
    }
}
