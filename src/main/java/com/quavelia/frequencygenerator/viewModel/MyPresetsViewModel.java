/*
 * Exposes the stored presets to the UI as observable LiveData and runs insert, delete and update
 * writes off the main thread. The constructor gets the database through getInstance and requests
 * the preset list once. Each write builds a new AsyncTask that holds the database and hands the
 * single preset to the DAO in doInBackground.
 */
package com.quavelia.frequencygenerator.viewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import com.quavelia.frequencygenerator.model.Preset;
import com.quavelia.frequencygenerator.room.database.PresetsDatabase;

import java.util.List;

public class MyPresetsViewModel extends AndroidViewModel {

    private PresetsDatabase database;
    /**
     * Requested once in the constructor, so every getPresets call returns this same LiveData
     * instance.
     */
    private final LiveData<List<Preset>> presets;

    public MyPresetsViewModel(Application application) {
        super(application);
        database = PresetsDatabase.getInstance(this.getApplication());
        presets = database.presetDao().getAllPresets();
    }

    public LiveData<List<Preset>> getPresets() {
        return presets;
    }

    public void insert(Preset preset) {
        // execute returns immediately, so the preset may not be stored yet when insert returns.
        new InsertTask(database).execute(preset);
    }

    public void delete(Preset preset) {
        new DeleteTask(database).execute(preset);
    }

    public void update(Preset preset) {
        new UpdateTask(database).execute(preset);
    }


    /**
     * Static nested, so the task holds the database but no reference to the view model.
     */
    private static class InsertTask extends AsyncTask<Preset, Void, Void> {

        private PresetsDatabase database;

        InsertTask(PresetsDatabase database) {
            this.database = database;
        }

        @Override
        protected Void doInBackground(Preset... params) {
            // Only params[0] is used, and insert always passes exactly one preset.
            database.presetDao().insert(params[0]);
            return null;
        }

    }

    /**
     * Same shape as InsertTask, but calls the DAO's delete.
     */
    private static class DeleteTask extends AsyncTask<Preset, Void, Void> {

        private PresetsDatabase database;

        DeleteTask(PresetsDatabase database) {
            this.database = database;
        }

        @Override
        protected Void doInBackground(Preset... params) {
            database.presetDao().delete(params[0]);
            return null;
        }

    }

    private static class UpdateTask extends AsyncTask<Preset, Void, Void> {

        private PresetsDatabase database;

        UpdateTask(PresetsDatabase database) {
            this.database = database;
        }

        @Override
        protected Void doInBackground(Preset... params) {
            // Only the first preset is updated.
            database.presetDao().update(params[0]);
            return null;
        }

    }

}
