/*
 * Builds the main screen around one ToneGenerator and keeps the generator, the stored preferences
 * and the views in step. onCreate applies the stored theme, restores waveform, volume, range and
 * frequency, and then wires the controls. Slider, step buttons, dialogs and returning screens all
 * go through setFrequency, setVolume and setWaveform. Each of these updates the generator, saves
 * the value and refreshes its view. The fields playing and sliderFrom are shared by these paths:
 * playing decides whether the wave animates, and sliderFrom turns slider progress into a position
 * on the FrequencyScale. The generator must exist before any of these setters run.
 */
package com.quavelia.frequencygenerator.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.SeekBar;

import com.quavelia.frequencygenerator.dialog.AskForReviewDialog;
import com.quavelia.frequencygenerator.dialog.MusicalNotesDialog;
import com.quavelia.frequencygenerator.dialog.SavePresetDialog;
import com.quavelia.frequencygenerator.dialog.WaveformDialog;
import com.quavelia.frequencygenerator.model.Preset;
import com.quavelia.frequencygenerator.model.WaveformType;
import com.quavelia.frequencygenerator.state.ToneGenerator;
import com.quavelia.frequencygenerator.util.FrequencyScale;
import com.quavelia.frequencygenerator.util.Preferences;
import com.quavelia.frequencygenerator.util.RewardedAdManager;
import com.quavelia.frequencygenerator.view.WaveFormView;
import com.quavelia.frequencygenerator.view.button.ButtonJuraLight;
import com.quavelia.frequencygenerator.view.textView.TextViewJuraLight;
import com.quavelia.frequencygenerator.view.textView.TextViewJuraMedium;
import com.quavelia.frequencygenerator.view.textView.TextViewJuraSemiBold;
import com.sissiu.sonic.R;

import java.text.DecimalFormat;

/**
 * The main screen. It owns the ToneGenerator and joins the slider, step buttons, volume, waveform,
 * notes, presets, settings and theme to it. Every change is stored as the last value, so the next
 * start shows the same tone.
 */
public class MainActivity extends AppCompatActivity implements WaveformDialog.WaveformListener {

    /**
     * Request codes for startActivityForResult. onActivityResult treats only the preset code on
     * its own; the settings and theme codes both go to the theme check and then to readSettings.
     */
    private static final int REQUEST_PRESET = 1;
    private static final int REQUEST_SETTINGS = 2;
    private static final int REQUEST_THEME = 3;
    // The visit on which the review prompt is armed for the next back press.
    private static final int ASK_FOR_REVIEW_VISIT = 5;

    /**
     * Created once in onCreate and kept for the activity's life; onDestroy stops it.
     */
    private ToneGenerator toneGenerator;
    private FrequencyScale frequencyScale;
    // One instance, so its filters and scroll position stay between openings.
    private MusicalNotesDialog musicalNotesDialog = new MusicalNotesDialog();
    /**
     * Is "0.00" or "0", built by updateDecimalPrecision. It is null until readSettings first runs,
     * so updateFrequencyDisplay must not be called before that.
     */
    private DecimalFormat frequencyFormat;
    /**
     * Set only by play. The play button flips it, and onStop forces it to false when the tone may
     * not run in the background.
     */
    private boolean playing = false;
    /**
     * The theme resource applied when the screen was created. onActivityResult compares the stored
     * theme with it to decide whether to recreate.
     */
    private int theme;
    // The slider value of the range's lower bound; slider progress counts from it.
    private float sliderFrom;

    private WaveFormView waveFormView;
    private SeekBar frequencySlider;
    private SeekBar volumeSlider;
    private TextViewJuraSemiBold frequencyText;
    private TextViewJuraLight noteLabel;
    private TextViewJuraLight waveformText;
    private TextViewJuraLight volumeText;
    private ButtonJuraLight playButton;
    private TextViewJuraMedium themeBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the layout inflates
        // with the stored theme rather than the manifest's.
        theme = Preferences.getTheme(this);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
        }

        RewardedAdManager.getInstance().init(this);

        // A recreated screen is not a new visit.
        if (savedInstanceState == null) {
            // Only an exact match arms the prompt. For example, a stored count of 4 becomes 5 and
            // arms it; counts of 6 and above never arm it again.
            int visits = Preferences.getVisitCount(this) + 1;
            Preferences.setVisitCount(this, visits);
            if (visits == ASK_FOR_REVIEW_VISIT) {
                Preferences.setShowAskForReview(this, true);
            }
        }

        waveFormView = findViewById(R.id.main_wave_form);
        frequencySlider = findViewById(R.id.main_frequency_slider);
        volumeSlider = findViewById(R.id.main_volume_slider);
        frequencyText = findViewById(R.id.main_frequency);
        noteLabel = findViewById(R.id.main_note_label);
        waveformText = findViewById(R.id.main_waveform);
        volumeText = findViewById(R.id.main_volume);
        playButton = findViewById(R.id.main_play);
        themeBadge = findViewById(R.id.main_theme_badge);

        // The generator starts at 0 Hz; readSettings sets the stored frequency a few lines below,
        // after the range is known.
        frequencyScale = new FrequencyScale(this);
        // valueOf throws for any string that does not match a WaveformType constant exactly, so
        // the stored value must be a constant name.
        WaveformType waveform = WaveformType.valueOf(Preferences.getLastWaveform(this));
        toneGenerator = new ToneGenerator(0, waveform);
        setWaveform(waveform);
        // The volume listener is attached only further down, so this setProgress does not reach
        // setVolume; the explicit call applies the volume to the generator, label and wave.
        volumeSlider.setProgress(Preferences.getLastVolume(this));
        setVolume(Preferences.getLastVolume(this));
        // readSettings runs after the slider and generator exist, because it sets the slider
        // bounds before setFrequency computes the slider progress.
        readSettings();

        // The fromUser check matters because setFrequency also moves this slider. Without the
        // check, a frequency set in code would be rounded back through the slider and would clear
        // the note label.
        frequencySlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Rounding the slider value may step just outside the range, so it is kept inside.
                if (fromUser) {
                    // The progress counts from sliderFrom, so the scale gets the absolute slider
                    // value. For example, on the default log range, progress 11000 gives 148.32
                    // Hz.
                    changeFrequency(Math.max(Preferences.getSliderRangeFrom(MainActivity.this),
                            Math.min(Preferences.getSliderRangeTo(MainActivity.this),
                                    frequencyScale.toFrequency(sliderFrom + progress))));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // This listener does not check fromUser, so a setProgress in code, such as the one for a
        // preset, also calls setVolume.
        volumeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Step and range are read from Preferences on every click, so a settings change applies at
        // once. Example: with the range starting at 21800 and a step of 150, minus from 21850
        // gives max(21800, 21700) = 21800.
        findViewById(R.id.main_minus).setOnClickListener(v -> changeFrequency(Math.max(
                Preferences.getSliderRangeFrom(this), toneGenerator.getFrequency() - Preferences.getStep(this))));
        findViewById(R.id.main_plus).setOnClickListener(v -> changeFrequency(Math.min(
                Preferences.getSliderRangeTo(this), toneGenerator.getFrequency() + Preferences.getStep(this))));
        playButton.setOnClickListener(v -> play(!playing));
        findViewById(R.id.main_waveform_button).setOnClickListener(
                v -> new WaveformDialog().show(getFragmentManager(), "waveform_dialog"));
        // Showing a fragment that is already added fails, so a second tap while the dialog is open
        // is ignored. The same instance is shown again once it has been closed.
        findViewById(R.id.main_notes_button).setOnClickListener(v -> {
            if (!musicalNotesDialog.isAdded()) {
                musicalNotesDialog.show(getSupportFragmentManager(), "musical_notes_dialog");
            }
        });
        findViewById(R.id.main_save_button).setOnClickListener(
                v -> new SavePresetDialog().show(getSupportFragmentManager(), "save_preset_dialog"));
        // The chosen preset comes back through onActivityResult as intent extras.
        findViewById(R.id.main_presets_button).setOnClickListener(
                v -> startActivityForResult(new Intent(this, MyPresetsActivity.class), REQUEST_PRESET));
        findViewById(R.id.main_settings_button).setOnClickListener(
                v -> startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS));
        findViewById(R.id.main_theme_button).setOnClickListener(
                v -> startActivityForResult(new Intent(this, ThemeActivity.class), REQUEST_THEME));
    }

    /**
     * Reads the range, scale and precision again, and the last frequency, which RangeDialog moves
     * into a new range.
     */
    private void readSettings() {
        // The range bounds are turned into slider values, and the maximum is their rounded
        // difference. For example, on a scale that maps a frequency to itself, a range of 1 to
        // 22000 gives sliderFrom 1 and a maximum of 21999.
        sliderFrom = frequencyScale.toSliderValue(Preferences.getSliderRangeFrom(this));
        frequencySlider.setMax(Math.round(frequencyScale.toSliderValue(Preferences.getSliderRangeTo(this)) - sliderFrom));
        // This comes after sliderFrom and the maximum are set, so the progress is measured against
        // the new range. The stored frequency is used as it is, without clamping.
        setFrequency(Preferences.getLastFrequency(this));
        // This also writes the frequency text, which setFrequency leaves alone, so it must run
        // after the generator holds the new frequency.
        updateDecimalPrecision();
        themeBadge.setVisibility(Preferences.getThemeNewBadge(this) ? View.VISIBLE : View.GONE);
    }

    public ToneGenerator getToneGenerator() {
        return toneGenerator;
    }

    /**
     * Updates the generator, the stored value, the slider and the wave, but not the frequency text
     * or the note label. Callers that show the value call updateFrequencyDisplay as well. For
     * example, 523.25 Hz on the default log range gives progress 13774.
     */
    public void setFrequency(float frequency) {
        toneGenerator.setFrequency(frequency);
        Preferences.setLastFrequency(this, frequency);
        // This setProgress reports fromUser as false, so the slider listener ignores it and the
        // exact frequency is kept.
        frequencySlider.setProgress(Math.round(frequencyScale.toSliderValue(frequency) - sliderFrom));
        updateWave();
    }

    /**
     * A frequency set by hand is no longer the note or preset that the label names.
     */
    private void changeFrequency(float frequency) {
        setFrequency(frequency);
        updateFrequencyDisplay(frequency);
        noteLabel.setText("");
    }

    /**
     * Uses frequencyFormat, so readSettings must have run first.
     */
    public void updateFrequencyDisplay(float frequency) {
        frequencyText.setText(frequencyFormat.format(frequency) + " Hz");
    }

    public void updateDecimalPrecision() {
        // With "0.00", 440 shows as "440.00". With "0", DecimalFormat rounds to whole hertz, so
        // 148.32 shows as "148".
        frequencyFormat = new DecimalFormat(Preferences.getDecimalPrecision(this) ? "0.00" : "0");
        updateFrequencyDisplay(toneGenerator.getFrequency());
    }

    /**
     * Used with styled text; setNoteLabelText sets plain text.
     */
    public void setNoteLabel(SpannableStringBuilder label) {
        noteLabel.setText(label);
    }

    public void setNoteLabelText(String text) {
        noteLabel.setText(text);
    }

    /**
     * The division is done in float, so 40 gives an amplitude of 0.4; integer division would give
     * 0 for every value below 100.
     */
    private void setVolume(int percent) {
        toneGenerator.setVolumePercent(percent);
        Preferences.setLastVolume(this, percent);
        volumeText.setText(percent + " %");
        waveFormView.setAmplitude(percent / 100f);
    }

    private void setWaveform(WaveformType waveform) {
        toneGenerator.setWaveform(waveform);
        // The enum name is stored, and onCreate reads it back with valueOf.
        Preferences.setLastWaveform(this, waveform.name());
        waveformText.setText(waveform.name());
        waveFormView.applyWaveform(waveform);
    }

    private void play(boolean play) {
        // playing is set before updateWave reads it, so the animation starts or stops with the
        // tone.
        playing = play;
        if (play) {
            toneGenerator.start();
        } else {
            toneGenerator.stop();
        }
        playButton.setText(play ? R.string.stop : R.string.play);
        updateWave();
    }

    /**
     * The wave animates only while a tone plays and the animation setting is on. Its cycles grow
     * with the tone's frequency on FrequencyScale's log scale: about 7 at 440 Hz.
     */
    private void updateWave() {
        // The frequency is truncated to whole hertz before it is mapped, and the position is
        // divided by 100 to give the wave's cycles.
        waveFormView.setFrequencyAndAnimating(
                frequencyScale.toSliderPosition((int) toneGenerator.getFrequency()) / 100f,
                playing && Preferences.getAnimations(this));
    }

    /**
     * Waveform dialog callbacks. Each one goes through setWaveform, so the choice is stored and
     * shown as well as played.
     */
    @Override
    public void onSineSelected(DialogFragment dialog) {
        setWaveform(WaveformType.SINE);
    }

    @Override
    public void onSquareSelected(DialogFragment dialog) {
        setWaveform(WaveformType.SQUARE);
    }

    @Override
    public void onSawtoothSelected(DialogFragment dialog) {
        setWaveform(WaveformType.SAWTOOTH);
    }

    @Override
    public void onTriangleSelected(DialogFragment dialog) {
        setWaveform(WaveformType.TRIANGLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRESET) {
            if (resultCode == RESULT_OK && data != null) {
                // Missing extras fall back to 440 Hz and 100 % volume.
                Preset preset = new Preset(data.getFloatExtra("preset_freq", 440),
                        data.getStringExtra("preset_waveform"),
                        data.getIntExtra("preset_volume", 100),
                        data.getStringExtra("preset_name"));
                // applyState turns the preset's waveform string into the generator's state.
                // setWaveform then reads the waveform back from the generator, so it is stored and
                // shown as an enum name.
                toneGenerator.applyState(preset);
                setFrequency(preset.getFrequency());
                // setFrequency does not write the text, so the display is updated here.
                updateFrequencyDisplay(preset.getFrequency());
                setWaveform(toneGenerator.getWaveform());
                // The volume listener is attached by now, so this setProgress already calls
                // setVolume; the explicit call still runs when the progress does not change.
                volumeSlider.setProgress(preset.getVolume());
                setVolume(preset.getVolume());
                // The label is set last and changeFrequency is not used, because changeFrequency
                // would blank it.
                noteLabel.setText(preset.getName());
            }
        } else if (Preferences.getTheme(this) != theme) {
            // Recreating passes saved state back to onCreate, so this does not count as a new
            // visit.
            recreate();
        } else {
            // Back from the settings or the theme screen, whatever result they gave.
            readSettings();
        }
    }

    /**
     * Without run in background, the tone stops once the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The preference is read on every stop, so a change in settings applies the next time the
        // screen is left.
        if (!Preferences.getRunInBackground(this)) {
            play(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The tone stops here even when it may run in the background, so no tone outlives the
        // activity.
        toneGenerator.stop();
        super.onDestroy();
    }

    /**
     * While the review prompt is armed, the back press shows it once instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (Preferences.getShowAskForReview(this)) {
            // The flag is cleared before the dialog is shown, so the next back press leaves the
            // screen as usual.
            Preferences.setShowAskForReview(this, false);
            new AskForReviewDialog().show(getFragmentManager(), "ask_for_review_dialog");
        } else {
            super.onBackPressed();
        }
    }
}
