/*
 * Robolectric tests for the saved-presets screen: the list shows stored presets, the empty state
 * appears when there are none, a tapped preset goes back to the main screen and is applied there,
 * and a row's long-press actions rename and delete. setUp drops the database singleton and
 * installs a task executor that runs all Room and AsyncTask work inline on the test thread. The io
 * flag makes isMainThread report false only while disk work runs, so Room's main-thread checks
 * pass. start stores presets before the activity is built, so its first query already sees them.
 * tearDown removes the delegate so later tests get the normal executor.
 */
package com.quavelia.frequencygenerator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavelia.frequencygenerator.model.Preset;
import com.quavelia.frequencygenerator.model.WaveformType;
import com.quavelia.frequencygenerator.room.dao.PresetDao;
import com.quavelia.frequencygenerator.room.database.PresetsDatabase;
import com.sissiu.sonic.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MyPresetsActivityTest {

    /**
     * Application context from Robolectric, used to open the database and to build intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    // True while Room's "background" work runs inline, so Room sees no main thread then.
    private boolean io;

    @Before
    public void setUp() throws Exception {
        // The database singleton outlives a test; each test closes it and opens a new, empty one.
        Field instance = PresetsDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((PresetsDatabase) instance.get(null)).close();
        }
        instance.set(null, null);
        // The delegate must be installed before anything touches Room, because both start's
        // inserts and the activity's LiveData go through ArchTaskExecutor.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                // Saving and restoring the old flag keeps nested calls right: a disk task that
                // posts to the main thread sets io to true, the post sets it to false for its
                // runnable, and then it goes back to true.
                boolean was = io;
                io = true;
                runnable.run();
                io = was;
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                boolean was = io;
                // LiveData's setValue runs here and requires the main thread, so io is cleared for
                // the runnable.
                io = false;
                runnable.run();
                io = was;
            }

            @Override
            public boolean isMainThread() {
                // Any code running outside a disk runnable counts as main-thread code, including
                // the test body itself.
                return !io;
            }
        });
        // The view model's AsyncTasks then run inline as disk work too.
        ShadowPausedAsyncTask.overrideExecutor(ArchTaskExecutor.getInstance()::executeOnDiskIO);
    }

    @After
    public void tearDown() {
        // Resets ArchTaskExecutor, which is process-wide, so no later test inherits this inline
        // delegate.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /** Stores the presets through the DAO, then opens the screen with its rows laid out. */
    private MyPresetsActivity start(Preset... presets) {
        // setUp cleared the singleton, so this call opens the database that the activity will
        // share.
        PresetDao dao = PresetsDatabase.getInstance(context).presetDao();
        // The inserts go through executeOnDiskIO so that io is true while they run and Room does
        // not reject them as main-thread queries.
        ArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            for (Preset preset : presets) {
                dao.insert(preset);
            }
        });
        MyPresetsActivity activity = Robolectric.buildActivity(MyPresetsActivity.class,
                new Intent(context, MyPresetsActivity.class)).setup().get();
        // Idling runs the posted work: the LiveData delivery to the adapter and the RecyclerView
        // layout that creates the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps a row the way a finger does: DOWN and UP at the row, dispatched to the list. */
    private void tap(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        // getX and getY are relative to the parent, which is the list, so this gives the row's
        // centre in the list's coordinates, as dispatchTouchEvent expects. For example, a row at y
        // 100 with height 60 is tapped at y 130.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        // The events go through the list, not the row, so the list routes the touch to whatever
        // row lies under the point, as it does for a real finger. UP follows DOWN by 50 ms so the
        // gesture stays a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsEachStoredPreset() {
        MyPresetsActivity activity = start(new Preset(440f, "SINE", 100, "Concert"),
                new Preset(440.5f, "SQUARE", 75, "Beat"));
        RecyclerView list = activity.findViewById(R.id.recycleView_my_presets);

        // Two children show that both rows were laid out. Checking the text below also fixes the
        // row order: the first stored preset comes first.
        assertEquals(2, list.getChildCount());
        // Whole frequencies show no decimals (440f gives "440 Hz") and fractional ones keep them
        // (440.5f gives "440.5 Hz"). Volume is shown with a "%" sign and no space.
        String[][] rows = {{"Concert", "440 Hz", "SINE", "100%"}, {"Beat", "440.5 Hz", "SQUARE", "75%"}};
        int[] ids = {R.id.my_presets_name, R.id.my_presets_frequency, R.id.my_presets_waveform,
                R.id.my_presets_volume};
        for (int r = 0; r < rows.length; r++) {
            for (int i = 0; i < ids.length; i++) {
                TextView view = list.getChildAt(r).findViewById(ids[i]);
                assertEquals(rows[r][i], view.getText().toString());
            }
        }
        assertEquals(View.GONE, activity.findViewById(R.id.my_presets_emptyList).getVisibility());
    }

    @Test
    public void noPresetsShowsEmptyState() {
        MyPresetsActivity activity = start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_presets_emptyList).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycleView_my_presets).getVisibility());
    }

    @Test
    public void tappedPresetIsReturnedAndAppliedOnMainScreen() {
        MyPresetsActivity activity = start(new Preset(432f, "SAWTOOTH", 60, "Verdi"));
        RecyclerView list = activity.findViewById(R.id.recycleView_my_presets);
        tap(list, list.getChildAt(0));

        // Picking a row finishes the screen with RESULT_OK. The preset comes back as the name,
        // frequency, waveform and volume extras checked below.
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("Verdi", result.getStringExtra("preset_name"));
        assertEquals(432f, result.getFloatExtra("preset_freq", 0), 0f);
        assertEquals("SAWTOOTH", result.getStringExtra("preset_waveform"));
        assertEquals(60, result.getIntExtra("preset_volume", 0));

        // The manifest's launcher entry resolves to MainActivity, which is the screen that
        // consumes the result.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        main.findViewById(R.id.main_presets_button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPresetsActivity.class.getName(), started.getComponent().getClassName());
        // The result is delivered against the intent that the presets button actually started, so
        // it reaches MainActivity's result handling with the matching request.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, result);

        // The main screen writes volume as "60 %", with a space, unlike the list row's "60%".
        assertEquals("432 Hz", ((TextView) main.findViewById(R.id.main_frequency)).getText().toString());
        assertEquals("SAWTOOTH", ((TextView) main.findViewById(R.id.main_waveform)).getText().toString());
        assertEquals("60 %", ((TextView) main.findViewById(R.id.main_volume)).getText().toString());
        assertEquals("Verdi", ((TextView) main.findViewById(R.id.main_note_label)).getText().toString());
        // Besides the labels, the tone generator itself must now use the preset's frequency,
        // waveform and volume.
        assertEquals(432f, main.getToneGenerator().getFrequency(), 0f);
        assertEquals(WaveformType.SAWTOOTH, main.getToneGenerator().getWaveform());
        assertEquals(60, main.getToneGenerator().getVolumePercent());
    }

    @Test
    public void renameStoresNewNameAndDeleteRemovesPreset() {
        MyPresetsActivity activity = start(new Preset(440f, "SINE", 100, "Old"),
                new Preset(880f, "TRIANGLE", 50, "Other"));
        RecyclerView list = activity.findViewById(R.id.recycleView_my_presets);

        // A long press on the row's container shows its action bar: edit, save and delete.
        list.getChildAt(0).findViewById(R.id.my_presets_container).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.my_presets_long_click_container).getVisibility());
        // A tap on a row showing its actions picks nothing.
        tap(list, row);
        assertFalse(activity.isFinishing());

        row.findViewById(R.id.my_presets_edit).performClick();
        EditText name = row.findViewById(R.id.my_presets_name_edit);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("New");
        row.findViewById(R.id.my_presets_edit_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // This long-presses the second row and deletes it, so only the renamed preset should be
        // left.
        list.getChildAt(1).findViewById(R.id.my_presets_container).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).findViewById(R.id.my_presets_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The adapter count checks the screen, and the raw query checks storage, so the rename
        // must have been written to the table and not only shown.
        assertEquals(1, list.getAdapter().getItemCount());
        Cursor cursor = PresetsDatabase.getInstance(context).query("SELECT name FROM Preset", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("New", cursor.getString(0));
        cursor.close();
    }
}
