package com.quavelia.frequencygenerator.room.dao;

import android.arch.b.b.c;
import android.arch.b.b.f;
import android.arch.b.b.i;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import com.quavelia.frequencygenerator.model.Preset;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class PresetDao_Impl implements PresetDao {
  private final f __db;

  private final c __insertionAdapterOfPreset;

  private final android.arch.b.b.b_2 __deletionAdapterOfPreset;

  private final android.arch.b.b.b_2 __updateAdapterOfPreset;

  public PresetDao_Impl(f __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreset = new c<Preset>(__db) {
      @Override
      public String a() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a new AUTOINCREMENT id; a nonzero
        // id that already exists replaces that row.
        return "INSERT OR REPLACE INTO `Preset`(`id`,`frequency`,`waveform`,`volume`,`name`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void a(android.arch.b.a.f stmt, Preset value) {
        // Bind positions start at 1 and must follow the column order in the INSERT text above.
        stmt.a(1, value.getId());
        stmt.a(2, value.getFrequency());
        // waveform and name are the only nullable columns, so only they are checked for null
        // before binding.
        if (value.getWaveform() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getWaveform());
        }
        stmt.a(4, value.getVolume());
        if (value.getName() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getName());
        }
      }
    };
    this.__deletionAdapterOfPreset = new android.arch.b.b.b_2<Preset>(__db) {
      @Override
      public String a() {
        // Only the id is matched; the other fields of the passed preset are ignored, and an id
        // with no row deletes nothing.
        return "DELETE FROM `Preset` WHERE `id` = ?";
      }

      @Override
      public void a(android.arch.b.a.f stmt, Preset value) {
        stmt.a(1, value.getId());
      }
    };
    this.__updateAdapterOfPreset = new android.arch.b.b.b_2<Preset>(__db) {
      @Override
      public String a() {
        // An id with no matching row updates nothing. The id is both the new value and the WHERE
        // key.
        return "UPDATE OR ABORT `Preset` SET `id` = ?,`frequency` = ?,`waveform` = ?,`volume` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void a(android.arch.b.a.f stmt, Preset value) {
        stmt.a(1, value.getId());
        stmt.a(2, value.getFrequency());
        if (value.getWaveform() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getWaveform());
        }
        stmt.a(4, value.getVolume());
        if (value.getName() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getName());
        }
        // Position 6 is the WHERE key; it must be the same id as position 1.
        stmt.a(6, value.getId());
      }
    };
  }

  @Override
  public void insert(Preset preset) {
    // In insert, delete and update, the finally call runs even if the adapter throws, while the
    // call after the adapter runs only on success.
    __db.f();
    try {
      __insertionAdapterOfPreset.a(preset);
      __db.h();
    } finally {
      __db.g();
    }
  }

  @Override
  public void delete(Preset preset) {
    __db.f();
    try {
      __deletionAdapterOfPreset.a(preset);
      __db.h();
    } finally {
      __db.g();
    }
  }

  @Override
  public void update(Preset preset) {
    __db.f();
    try {
      __updateAdapterOfPreset.a(preset);
      __db.h();
    } finally {
      __db.g();
    }
  }

  @Override
  public LiveData<List<Preset>> getAllPresets() {
    // SELECT * takes no bind arguments, and columns are looked up by name below rather than by
    // position.
    final i _statement = i.a("SELECT * FROM Preset", 0);
    return new android.arch.lifecycle.b_2<List<Preset>>() {
      private android.arch.b.b.d.b_2 _observer;

      @Override
      protected List<Preset> c() {
        // The table observer is created and registered only once, on the first computation.
        if (_observer == null) {
          _observer = new android.arch.b.b.d.b_2("Preset") {
            @Override
            public void a(Set<String> tables) {
              b();
            }
          };
          __db.i().b(_observer);
        }
        final Cursor _cursor = __db.a(_statement);
        try {
          // These lookups throw if a column is renamed in the schema without updating this
          // mapping.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFrequency = _cursor.getColumnIndexOrThrow("frequency");
          final int _cursorIndexOfWaveform = _cursor.getColumnIndexOrThrow("waveform");
          final int _cursorIndexOfVolume = _cursor.getColumnIndexOrThrow("volume");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<Preset> _result = new ArrayList<Preset>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Preset _item;
            final float _tmpFrequency;
            _tmpFrequency = _cursor.getFloat(_cursorIndexOfFrequency);
            final String _tmpWaveform;
            _tmpWaveform = _cursor.getString(_cursorIndexOfWaveform);
            final int _tmpVolume;
            _tmpVolume = _cursor.getInt(_cursorIndexOfVolume);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            // The Preset constructor takes no id, so the id is set after construction.
            _item = new Preset(_tmpFrequency,_tmpWaveform,_tmpVolume,_tmpName);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.b();
      }
    }.a();
  }
}
