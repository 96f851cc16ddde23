/*
 * Runs MainActivity on the host JVM and checks that the screen, the stored preferences and the
 * sound all agree. The PcmTrack shadow captures the samples that the tone thread writes, and pcm()
 * waits on it across threads to check frequency, amplitude and waveform. Preferences written
 * through the shared context carry over between launches within one test, so a test can change a
 * setting and relaunch. Every test that starts a tone stops it, by a click, onStop or destroy, so
 * the writer thread does not run into the next test.
 */
package com.quavelia.frequencygenerator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavelia.frequencygenerator.dialog.MusicalNotesDialog;
import com.quavelia.frequencygenerator.model.Preset;
import com.quavelia.frequencygenerator.model.WaveformType;
import com.quavelia.frequencygenerator.room.database.PresetsDatabase;
import com.quavelia.frequencygenerator.state.ToneGenerator;
import com.quavelia.frequencygenerator.state.ToneThread;
import com.quavelia.frequencygenerator.util.Preferences;
import com.sissiu.sonic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PcmTrack.class)
public class MainActivityTest {

    /**
     * Robolectric's AudioTrack drops short[] writes; this keeps the first second of them after the skipped ones,
     * and the last volume set.
     */
    @Implements(AudioTrack.class)
    public static class PcmTrack extends ShadowAudioTrack {
        /**
         * Holds 44100 samples and also serves as the lock for skip. put copies at most what
         * remains, so once the buffer is full, later writes are dropped until pcm() clears it.
         */
        static final ShortBuffer samples = ShortBuffer.allocate(44100);
        /**
         * The thread that wrote last. Tests join it to see that the tone thread has ended; it is
         * volatile because it is read outside the lock.
         */
        static volatile Thread writer;
        /**
         * The number of coming writes to drop; it is read and changed only while holding the
         * samples lock.
         */
        static int skip;
        /**
         * Only the left channel's value is kept.
         */
        static volatile float volume;

        @Implementation
        protected void native_setVolume(float left, float right) {
            volume = left;
        }

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            synchronized (samples) {
                writer = Thread.currentThread();
                if (skip > 0) {
                    skip--;
                } else {
                    samples.put(data, offset, Math.min(size, samples.remaining()));
                }
            }
            // The full size is reported even when samples are dropped, so the writer sees every
            // write as accepted and keeps going.
            return size;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsTheStoredTone() {
        // With decimal precision on, 523.25 must come back exactly, both in the text and in the
        // generator.
        Preferences.setLastFrequency(context, 523.25f);
        Preferences.setDecimalPrecision(context, true);
        Preferences.setLastWaveform(context, "SQUARE");
        Preferences.setLastVolume(context, 40);
        MainActivity activity = launch().get();

        assertEquals("523.25 Hz", ((TextView) activity.findViewById(R.id.main_frequency)).getText().toString());
        assertEquals("SQUARE", ((TextView) activity.findViewById(R.id.main_waveform)).getText().toString());
        assertEquals("40 %", ((TextView) activity.findViewById(R.id.main_volume)).getText().toString());
        assertEquals(40, ((SeekBar) activity.findViewById(R.id.main_volume_slider)).getProgress());
        // On the default log range, 523.25 Hz corresponds to progress 13774.
        assertEquals(13774, ((SeekBar) activity.findViewById(R.id.main_frequency_slider)).getProgress());
        assertEquals(523.25f, activity.getToneGenerator().getFrequency(), 0);
        assertEquals(WaveformType.SQUARE, activity.getToneGenerator().getWaveform());
        assertEquals(40, activity.getToneGenerator().getVolumePercent());
    }

    @Test
    public void playWritesTheToneAndPlayAgainStopsIt() throws Exception {
        Preferences.setLastFrequency(context, 1000);
        // The volume reaches the track as 0.4, while the samples keep their full amplitude of
        // 10000.
        Preferences.setLastVolume(context, 40);
        MainActivity activity = launch().get();
        activity.findViewById(R.id.main_play).performClick();
        assertEquals(0.4f, PcmTrack.volume, 0.001f);

        short[] pcm = pcm();
        int rises = 0;
        double squares = 0;
        for (int i = 1; i < pcm.length; i++) {
            // A step from negative to non-negative marks the start of each cycle. The tolerance of
            // 1 allows for a cycle cut at either end of the second.
            rises += pcm[i - 1] < 0 && pcm[i] >= 0 ? 1 : 0;
            squares += pcm[i] * pcm[i];
        }
        // One second of a 1000 Hz sine of amplitude 10000: 1000 cycles, RMS 10000 / sqrt(2).
        assertEquals(1000, rises, 1);
        // The square root of the mean square, 10000 / 1.414 ≈ 7071, within a tolerance of 30.
        assertEquals(7071, Math.sqrt(squares / pcm.length), 30);
        assertEquals("Stop", ((TextView) activity.findViewById(R.id.main_play)).getText().toString());

        activity.findViewById(R.id.main_play).performClick();
        // The second click must end the writer thread within five seconds.
        PcmTrack.writer.join(5000);
        assertFalse(PcmTrack.writer.isAlive());
        assertEquals("Play", ((TextView) activity.findViewById(R.id.main_play)).getText().toString());
    }

    @Test
    public void stopBeforeTheToneThreadRunsEndsIt() throws Exception {
        // The thread is built directly, so the stop request arrives before it has run at all; it
        // must see the request and exit.
        ToneThread thread = new ToneThread(new ToneGenerator(440, WaveformType.SINE));
        thread.requestStop();
        thread.start();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void frequencySliderMapsOnBothScalesWithinTheRange() {
        MainActivity activity = launch().get();
        SeekBar slider = activity.findViewById(R.id.main_frequency_slider);
        // With nothing stored, the log range gives a slider maximum of 22000.
        assertEquals(22000, slider.getMax());
        // The listener is called directly with fromUser set to true, as a drag would call it.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 11000, true);
        assertEquals(148.32f, activity.getToneGenerator().getFrequency(), 0);
        assertEquals(148.32f, Preferences.getLastFrequency(context), 0);
        // Decimal precision is off here, so 148.32 shows as "148".
        assertEquals("148 Hz", ((TextView) activity.findViewById(R.id.main_frequency)).getText().toString());

        // These preferences persist, so the second launch reads the linear scale and two decimals.
        Preferences.setScale(context, "LINEAR");
        Preferences.setDecimalPrecision(context, true);
        activity = launch().get();
        slider = activity.findViewById(R.id.main_frequency_slider);
        // The linear slider has maximum 21999, and the stored 148.32 Hz rounds to progress 147. So
        // the slider value equals the frequency and counts from 1, and progress 999 gives 1000 Hz.
        assertEquals(21999, slider.getMax());
        assertEquals(147, slider.getProgress());
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 999, true);
        assertEquals(1000f, activity.getToneGenerator().getFrequency(), 0);
        assertEquals("1000.00 Hz", ((TextView) activity.findViewById(R.id.main_frequency)).getText().toString());
    }

    @Test
    public void sliderTopRoundingAboveTheRangeIsClamped() {
        // On the log scale the last position of a 1..1000 slider maps to 1000.05 Hz.
        Preferences.setSliderRangeTo(context, 1000);
        // With the range's top at 1000, the clamp in the slider listener must bring 1000.05 down
        // to 1000.
        MainActivity activity = launch().get();
        SeekBar slider = activity.findViewById(R.id.main_frequency_slider);
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, slider.getMax(), true);
        assertEquals(1000f, activity.getToneGenerator().getFrequency(), 0);
    }

    @Test
    public void stepButtonsMoveByTheStepAndStopAtTheRange() {
        // Plus from 21900 gives min(22000, 22050) = 22000. Minus then gives 21850, and a second
        // minus gives max(21800, 21700) = 21800.
        Preferences.setSliderRangeFrom(context, 21800);
        Preferences.setStep(context, 150);
        Preferences.setLastFrequency(context, 21900);
        MainActivity activity = launch().get();

        activity.findViewById(R.id.main_plus).performClick();
        assertEquals(22000f, activity.getToneGenerator().getFrequency(), 0);
        activity.findViewById(R.id.main_minus).performClick();
        assertEquals(21850f, activity.getToneGenerator().getFrequency(), 0);
        activity.findViewById(R.id.main_minus).performClick();
        assertEquals(21800f, activity.getToneGenerator().getFrequency(), 0);
        assertEquals("21800 Hz", ((TextView) activity.findViewById(R.id.main_frequency)).getText().toString());
        assertEquals(21800f, Preferences.getLastFrequency(context), 0);
    }

    @Test
    public void volumeSliderSetsTheVolume() {
        MainActivity activity = launch().get();
        SeekBar slider = activity.findViewById(R.id.main_volume_slider);
        // fromUser is true here, but the volume listener calls setVolume either way.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 75, true);
        assertEquals(75, activity.getToneGenerator().getVolumePercent());
        assertEquals(75, Preferences.getLastVolume(context));
        assertEquals("75 %", ((TextView) activity.findViewById(R.id.main_volume)).getText().toString());
    }

    @Test
    public void waveformDialogSetsTheWaveformAndShowsFormulas() throws Exception {
        MainActivity activity = launch().get();
        // The tone is started first, so pcm() has samples to check once the waveform is switched.
        activity.findViewById(R.id.main_play).performClick();
        activity.findViewById(R.id.main_waveform_button).performClick();
        // Idling the main looper commits the fragment transaction, so the dialog exists before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("waveform_dialog"))
                .getDialog();

        // The info button only shows the formula as a toast and does not change the waveform.
        dialog.findViewById(R.id.button_info_sine).performClick();
        assertEquals("f(x) = sin(2\u03C0 * x)", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.layout_square).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(WaveformType.SQUARE, activity.getToneGenerator().getWaveform());
        assertEquals("SQUARE", ((TextView) activity.findViewById(R.id.main_waveform)).getText().toString());
        assertEquals("SQUARE", Preferences.getLastWaveform(context));
        // Every square-wave sample is +10000 or -10000.
        for (short sample : pcm()) {
            assertEquals(10000, Math.abs(sample));
        }
        // The second click stops the tone, so its thread does not write into the next test.
        activity.findViewById(R.id.main_play).performClick();
    }

    @Test
    public void musicalNotesPickFilterAndClear() {
        MainActivity activity = launch().get();
        activity.findViewById(R.id.main_notes_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MusicalNotesDialog notes = (MusicalNotesDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("musical_notes_dialog");
        RecyclerView list = notes.getDialog().findViewById(R.id.recycleView_musical_notes);
        // The full list has 107 notes; position 57 is A4 at 440 Hz, as the assertions below show.
        assertEquals(107, list.getAdapter().getItemCount());

        list.scrollToPosition(57);
        // The list is measured and laid out here, so row 57 has coordinates that a touch can hit.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1000);
        View row = list.getLayoutManager().findViewByPosition(57);
        long now = SystemClock.uptimeMillis();
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        // A down and an up at the same point 50 ms apart register as a tap on the row's centre.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(440f, activity.getToneGenerator().getFrequency(), 0);
        assertEquals("440.00 Hz", ((TextView) activity.findViewById(R.id.main_frequency)).getText().toString());
        assertEquals("A4", ((TextView) activity.findViewById(R.id.main_note_label)).getText().toString());
        // Decimal precision was off; picking a note turns it on and shows a toast saying so.
        assertTrue(Preferences.getDecimalPrecision(context));
        assertEquals("Decimal precision turned ON.", ShadowToast.getTextOfLatestToast());

        // The C filter leaves 18 notes and CLEAR restores all 107. The filter is set again before
        // closing, so the next opening can show that it was kept.
        notes.getDialog().findViewById(R.id.filter_C).performClick();
        assertEquals(18, list.getAdapter().getItemCount());
        notes.getDialog().findViewById(R.id.filter_CLEAR).performClick();
        assertEquals(107, list.getAdapter().getItemCount());
        notes.getDialog().findViewById(R.id.filter_C).performClick();
        notes.getDialog().findViewById(R.id.button_musical_notes_CLOSE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notes.isAdded());

        activity.findViewById(R.id.main_notes_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity keeps one dialog instance, so reopening shows the same object with its
        // filter still set.
        assertSame(notes, activity.getSupportFragmentManager().findFragmentByTag("musical_notes_dialog"));
        list = notes.getDialog().findViewById(R.id.recycleView_musical_notes);
        assertEquals(18, list.getAdapter().getItemCount());

        // A step away from the note leaves its label behind.
        activity.findViewById(R.id.main_plus).performClick();
        // The plus button adds one step, which is 1 Hz here.
        assertEquals(441f, activity.getToneGenerator().getFrequency(), 0);
        assertEquals("", ((TextView) activity.findViewById(R.id.main_note_label)).getText().toString());
    }

    @Test
    public void savePresetStoresTheTone() throws Exception {
        Preferences.setLastFrequency(context, 432);
        MainActivity activity = launch().get();
        activity.findViewById(R.id.main_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The save dialog is a support-library fragment, unlike the waveform dialog, so it is
        // looked up through the support manager.
        Dialog dialog = ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("save_preset_dialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.save_preset_editText_name)).setText("Calm");
        dialog.findViewById(R.id.button_save_preset_SAVE).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Calm", ((TextView) activity.findViewById(R.id.main_note_label)).getText().toString());

        List<Preset> saved = new ArrayList<>();
        // Observing through the activity's lifecycle, the callback collects every stored preset
        // named "Calm".
        PresetsDatabase.getInstance(context).presetDao().getAllPresets().observe(activity, presets -> {
            for (Preset preset : presets) {
                if ("Calm".equals(preset.getName())) {
                    saved.add(preset);
                }
            }
        });
        // Waits up to about five seconds, idling the main looper each time so that the observer
        // callbacks run.
        for (int i = 0; i < 500 && saved.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(saved.isEmpty());
        assertEquals(432f, saved.get(0).getFrequency(), 0);
        // Nothing was stored for waveform or volume, so the preset has SINE and 100.
        assertEquals("SINE", saved.get(0).getWaveform());
        assertEquals(100, saved.get(0).getVolume());
    }

    @Test
    public void leavingStopsTheToneUnlessItRunsInBackground() throws Exception {
        Preferences.setRunInBackground(context, false);
        ActivityController<MainActivity> controller = launch();
        controller.get().findViewById(R.id.main_play).performClick();
        // pcm() returns only once the tone thread is writing, so the stop below happens during
        // playback.
        pcm();
        // With background running off, onStop calls play(false), which must end the writer thread.
        controller.pause().stop();
        PcmTrack.writer.join(5000);
        assertFalse(PcmTrack.writer.isAlive());

        Preferences.setRunInBackground(context, true);
        controller = launch();
        controller.get().findViewById(R.id.main_play).performClick();
        pcm();
        controller.pause().stop();
        // A second pcm() after stopping shows that the tone thread keeps writing.
        pcm();
        assertTrue(PcmTrack.writer.isAlive());
        // onDestroy stops the generator even in background mode, and the join waits for the thread
        // to end.
        controller.destroy();
        PcmTrack.writer.join(5000);
    }

    @Test
    public void fifthStartArmsTheReviewPromptForOneBackPress() {
        // The fourth start, recreated, is still the fourth visit.
        Preferences.setVisitCount(context, 3);
        // recreate passes saved state, so the count goes from 3 to 4 only once and the prompt is
        // not armed.
        launch().recreate();
        assertEquals(4, Preferences.getVisitCount(context));
        assertFalse(Preferences.getShowAskForReview(context));

        // This fresh launch is the fifth visit and arms the prompt.
        MainActivity activity = launch().get();
        assertTrue(Preferences.getShowAskForReview(context));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Preferences.getShowAskForReview(context));
        // The first back press shows the dialog instead of finishing the activity.
        assertFalse(activity.isFinishing());
        assertTrue(((DialogFragment) activity.getFragmentManager().findFragmentByTag("ask_for_review_dialog"))
                .getDialog().isShowing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private ActivityController<MainActivity> launch() {
        // The intent names MainActivity as a launcher would, and setup() takes the activity
        // through create, start and resume.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(context, MainActivity.class));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Waits for one second of samples, leaving out the next write: its buffer may predate the call.
     */
    private static short[] pcm() throws InterruptedException {
        synchronized (PcmTrack.samples) {
            // Clearing the buffer and setting skip under one lock means the writer cannot add
            // samples in between.
            PcmTrack.samples.clear();
            PcmTrack.skip = 1;
        }
        // Polls every 5 ms, up to 500 times, which is about 2.5 seconds, until the buffer is full.
        for (int i = 0; i < 500; i++) {
            synchronized (PcmTrack.samples) {
                if (!PcmTrack.samples.hasRemaining()) {
                    // A copy is returned because the writer fills the same array again after the
                    // next pcm() call clears it.
                    return PcmTrack.samples.array().clone();
                }
            }
            Thread.sleep(5);
        }
        throw new AssertionError("No tone was written");
    }
}
