/*
 * Keeps one process-wide Room database, built lazily on first request under the file name
 * my_presets_db, and hands out its preset DAO.
 */
package com.quavelia.frequencygenerator.room.database;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.quavelia.frequencygenerator.room.dao.PresetDao;

public abstract class PresetsDatabase extends RoomDatabase {

    private static PresetsDatabase instance;

    public abstract PresetDao presetDao();

    public static PresetsDatabase getInstance(Context context) {
        if(instance == null) {
            // The application context keeps the cached database from holding a caller's activity
            // alive.
            instance = Room.databaseBuilder(context.getApplicationContext(), PresetsDatabase.class, "my_presets_db")
                    .build();
        }
        return instance;
    }
}
