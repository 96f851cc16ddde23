/*
 * Checks that inserts, updates and deletes made through PresetDao each reach an observer of the
 * getAllPresets LiveData, one emission per change. Unlike an inline executor, the delegate here
 * runs disk work on a real worker thread and posts main-thread work to the main looper. write
 * alternates between waiting for the worker and idling the looper, so each change is fully
 * delivered before the assertions run. A new database instance is built for every test.
 */
package com.quavelia.frequencygenerator.room.dao;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;

import com.quavelia.frequencygenerator.model.Preset;
import com.quavelia.frequencygenerator.room.database.PresetsDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PresetDaoTest {

    // Room refuses queries on the main thread, so disk work runs on one worker that the test
    // waits for, and results come back through the main looper, which the test idles.
    private final ExecutorService disk = Executors.newSingleThreadExecutor();
    private PresetDao dao;

    @Before
    public void setUp() throws Exception {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                // Room's queries, writes and invalidation refreshes all go through here onto the
                // single worker, so they run in the order submitted.
                disk.execute(runnable);
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                // Posting to the main looper means values reach the observer only when the test
                // idles the looper.
                new Handler(Looper.getMainLooper()).post(runnable);
            }

            @Override
            public boolean isMainThread() {
                // The test runs on the main looper thread, so this is false only on the worker,
                // which is where Room requires its queries to run.
                return Looper.getMainLooper().isCurrentThread();
            }
        });
        // The database is a static singleton that outlives a test: close it and build a fresh one.
        Field instance = PresetsDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((PresetsDatabase) instance.get(null)).close();
        }
        instance.set(null, null);
        dao = PresetsDatabase.getInstance(RuntimeEnvironment.getApplication()).presetDao();
    }

    @After
    public void tearDown() {
        // Stopping the worker keeps its thread from outliving the test. Resetting the delegate
        // gives later tests the normal executor.
        disk.shutdownNow();
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /** Runs the write on the disk worker, then lets the change reach the observer. */
    private void write(Runnable write) throws Exception {
        // Each round: the worker finishes (write, tracker refresh, query), then the main looper
        // delivers what it posted (invalidation, new value).
        for (int round = 0; round < 4; round++) {
            // get() blocks until the runnable ends and rethrows any failure in it, so a failing
            // DAO call fails the test here.
            disk.submit(write).get();
            // Only the first round performs the write; the remaining three rounds submit a no-op
            // just to drain the work that the write caused.
            write = () -> { };
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void insertUpdateAndDeleteReachTheObservedList() throws Exception {
        final List<List<Preset>> seen = new ArrayList<>();
        LiveData<List<Preset>> presets = dao.getAllPresets();
        presets.observeForever(new Observer<List<Preset>>() {
            @Override
            public void onChanged(List<Preset> list) {
                seen.add(list);
            }
        });
        // Flushing with no write delivers the first query result, an empty list, as exactly one
        // emission.
        write(() -> { });
        assertEquals(1, seen.size());
        assertTrue(seen.get(0).isEmpty());

        write(() -> dao.insert(new Preset(440.5f, "SQUARE", 70, "Tuning A")));
        assertEquals(2, seen.size());
        Preset saved = seen.get(1).get(0);
        assertEquals(1, seen.get(1).size());
        // The id is assigned on insert and is positive, so the saved object can be used to update
        // and delete its own row.
        assertTrue(saved.getId() > 0);
        assertEquals(440.5f, saved.getFrequency(), 0);
        assertEquals("SQUARE", saved.getWaveform());
        assertEquals(70, saved.getVolume());
        assertEquals("Tuning A", saved.getName());

        // The object from the observed list is changed and passed to update, which matches the row
        // by its id, as the check of the unchanged id confirms.
        saved.setName("Concert A");
        write(() -> dao.update(saved));
        assertEquals(3, seen.size());
        assertEquals("Concert A", seen.get(2).get(0).getName());
        assertEquals(saved.getId(), seen.get(2).get(0).getId());

        write(() -> dao.delete(saved));
        assertEquals(4, seen.size());
        // A fourth emission, an empty list, shows the delete reached the observer as well.
        assertTrue(seen.get(3).isEmpty());
    }
}
