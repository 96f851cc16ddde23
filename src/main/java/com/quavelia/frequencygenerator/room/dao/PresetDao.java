/*
 * Declares the preset storage contract: single-row insert, delete and update, plus an observable
 * list of every stored preset.
 */
package com.quavelia.frequencygenerator.room.dao;

import android.arch.lifecycle.LiveData;

import com.quavelia.frequencygenerator.model.Preset;

import java.util.List;

public interface PresetDao {

    void insert(Preset preset);

    void delete(Preset preset);

    void update(Preset preset);

    LiveData<List<Preset>> getAllPresets();

}
