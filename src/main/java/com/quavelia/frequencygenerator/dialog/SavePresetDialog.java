/*
 * Reads the generator's frequency, waveform and volume once, when the dialog is created, and shows
 * them beside a name field. Save builds a Preset from those values and the typed name. The insert
 * runs on a background AsyncTask, while the dialog, without waiting, sets the main activity's note
 * label to the preset name and cancels itself. onStart forces the soft keyboard up for the name
 * field.
 */
package com.quavelia.frequencygenerator.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import a.a.a.b_2;
import com.quavelia.frequencygenerator.activity.MainActivity;
import com.quavelia.frequencygenerator.model.Preset;
import com.quavelia.frequencygenerator.model.WaveformType;
import com.quavelia.frequencygenerator.room.database.PresetsDatabase;
import com.quavelia.frequencygenerator.state.ToneGenerator;
import com.sissiu.sonic.R;

/**
 * Saves the tone generator's current frequency, waveform and volume as a named preset. getActivity() must
 * return a MainActivity, because it is cast to one here and on save.
 */
public class SavePresetDialog extends DialogFragment {

    TextView frequencyText;
    TextView waveformText;
    TextView volumeText;
    EditText nameEdit;
    TextView saveButton;
    TextView cancelButton;
    ImageView waveformImage;

    /**
     * Read once in onCreateDialog; a change to the generator while the dialog is open is not
     * reflected in what gets saved.
     */
    float frequency;
    WaveformType waveform;
    int volume;

    PresetsDatabase database;
    ToneGenerator generatorState;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_save_preset, null);
        builder.setView(dialogView);

        generatorState = ((MainActivity) getActivity()).getToneGenerator();

        frequency = generatorState.getFrequency();
        waveform = generatorState.getWaveform();
        volume = generatorState.getVolumePercent();

        frequencyText = dialogView.findViewById(R.id.save_preset_textView_frequency_value);
        waveformText = dialogView.findViewById(R.id.save_preset_textView_waveform_value);
        volumeText = dialogView.findViewById(R.id.save_preset_textView_volume_value);
        saveButton = dialogView.findViewById(R.id.button_save_preset_SAVE);
        cancelButton = dialogView.findViewById(R.id.button_save_preset_CANCEL);
        nameEdit = dialogView.findViewById(R.id.save_preset_editText_name);
        waveformImage = dialogView.findViewById(R.id.save_preset_waveform_img);

        nameEdit.requestFocus();

        // The float's text loses its trailing ".0": 440.0 shows as "440 Hz", while 440.5 stays
        // "440.5 Hz".
        frequencyText.setText(String.format("%s Hz", String.valueOf(frequency).replaceAll("(.|,)0$", "")));
        waveformText.setText(waveform.name());
        // "%%" prints a literal percent sign, so volume 75 shows as "75 %".
        volumeText.setText(String.format("%s %%", String.valueOf(volume)));

        // A waveform outside these four cases leaves the image as the layout defines it.
        switch (waveform) {
            case SINE:
                waveformImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_sine_white));
                break;
            case SQUARE:
                waveformImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_square_white));
                break;
            case TRIANGLE:
                waveformImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_triangle_white));
                break;
            case SAWTOOTH:
                waveformImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_sawtooth_white));
                break;
        }

        saveButton.setOnClickListener(this::onSaveClicked);

        cancelButton.setOnClickListener(this::onCancelClicked);

        return builder.create();
    }

    private void onSaveClicked(View view) {
        // The waveform is stored by enum name, and the name is saved exactly as typed, even when
        // empty.
        Preset preset = new Preset(frequency, waveform.name(), volume, nameEdit.getText().toString());
        database = PresetsDatabase.getInstance(getActivity());
        // The insert runs off the main thread; the lines after it run at once and do not wait for
        // it to finish.
        new SavePresetTask(database).execute(preset);
        b_2.a(getActivity(), "Saved", Toast.LENGTH_LONG, false).show();
        ((MainActivity) getActivity()).setNoteLabelText(preset.getName());
        SavePresetDialog.this.getDialog().cancel();
    }

    private void onCancelClicked(View view) {
        SavePresetDialog.this.getDialog().cancel();
    }

    @Override
    public void onStart() {
        // getWindow() can be null here; the keyboard setup is then skipped.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // Clearing these two flags lets the window take focus and use the input method, so the
            // keyboard requested above can appear for nameEdit.
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            nameEdit.requestFocus();
        }
        // DialogFragment shows its dialog in super.onStart(), so these window settings are in
        // place before it appears.
        super.onStart();
    }

    /**
     * Static, so the task holds only the database and no reference to the dialog.
     */
    private static class SavePresetTask extends AsyncTask<Preset, Void, Void> {

        private PresetsDatabase database;

        SavePresetTask(PresetsDatabase database) {
            this.database = database;
        }

        @Override
        protected Void doInBackground(Preset... preset) {
            // Only the first preset is inserted; onSaveClicked passes exactly one.
            database.presetDao().insert(preset[0]);
            return null;
        }
    }
}
