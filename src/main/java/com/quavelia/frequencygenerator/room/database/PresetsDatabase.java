package com.quavelia.frequencygenerator.room.database;

import android.arch.b.b.e;
import android.arch.b.b.f;
import android.content.Context;

import com.quavelia.frequencygenerator.room.dao.PresetDao;

public abstract class PresetsDatabase extends f {

    private static PresetsDatabase instance;

    public abstract PresetDao presetDao();

    /**
     * Built once, on the application context, so the static instance holds no caller's Activity.
     */
    public static PresetsDatabase getInstance(Context context) {
        if(instance == null) {
            instance = (PresetsDatabase) e.a(context.getApplicationContext(), PresetsDatabase.class, "my_presets_db")
                    .a();
        }
        return instance;
    }
}
