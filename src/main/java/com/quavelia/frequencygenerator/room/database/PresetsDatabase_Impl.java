package com.quavelia.frequencygenerator.room.database;

import android.arch.b.b.h;

import com.quavelia.frequencygenerator.room.dao.PresetDao;
import com.quavelia.frequencygenerator.room.dao.PresetDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class PresetsDatabase_Impl extends PresetsDatabase {
  /**
   * volatile lets another thread see a fully built DAO through the unlocked check in presetDao.
   */
  private volatile PresetDao _presetDao;

  @Override
  protected android.arch.b.b.d c() {
    return new android.arch.b.b.d(this, "Preset");
  }

  @Override
  protected android.arch.b.a.c b(android.arch.b.b.a_2 configuration) {
    final h _openHelper = new h(configuration, new h.a_2(1) {
      @Override
      public void c(android.arch.b.a.b_2 _db) {
        PresetsDatabase_Impl.this.a = _db;
        PresetsDatabase_Impl.this.a(_db);
        if (c_3 != null) {
          for (int _i = 0, _size = c_3.size(); _i < _size; _i++) {
            c_3.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void d(android.arch.b.a.b_2 _db) {
        if (c_3 != null) {
          for (int _i = 0, _size = c_3.size(); _i < _size; _i++) {
            c_3.get(_i).a(_db);
          }
        }
      }

      @Override
      public void a(android.arch.b.a.b_2 _db) {
        // Only the Preset table is dropped; room_master_table is left in place.
        _db.c("DROP TABLE IF EXISTS `Preset`");
      }

      @Override
      public void b(android.arch.b.a.b_2 _db) {
        // Column names, types and NOT NULL flags must stay in step with the column map in e and
        // the SQL in PresetDao_Impl.
        _db.c("CREATE TABLE IF NOT EXISTS `Preset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `frequency` REAL NOT NULL, `waveform` TEXT, `volume` INTEGER NOT NULL, `name` TEXT)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same string as the first one passed to the open helper below; keep the
        // two identical.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f58897d080959ae7a5bf9088996fa31f\")");
      }

      @Override
      protected void e(android.arch.b.a.b_2 _db) {
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsPreset = new HashMap<String, android.arch.b.b.b.a_2.a_3>(5);
        // Types and nullability flags must match the CREATE TABLE text, because the check below
        // compares with equals.
        _columnsPreset.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", true, 1));
        _columnsPreset.put("frequency", new android.arch.b.b.b.a_2.a_3("frequency", "REAL", true, 0));
        _columnsPreset.put("waveform", new android.arch.b.b.b.a_2.a_3("waveform", "TEXT", false, 0));
        _columnsPreset.put("volume", new android.arch.b.b.b.a_2.a_3("volume", "INTEGER", true, 0));
        _columnsPreset.put("name", new android.arch.b.b.b.a_2.a_3("name", "TEXT", false, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysPreset = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d> _indicesPreset = new HashSet<android.arch.b.b.b.a_2.d>(0);
        final android.arch.b.b.b.a_2 _infoPreset = new android.arch.b.b.b.a_2("Preset", _columnsPreset, _foreignKeysPreset, _indicesPreset);
        final android.arch.b.b.b.a_2 _existingPreset = android.arch.b.b.b.a_2.a(_db, "Preset");
        // Throws when the table on disk differs from this description; the message carries both
        // versions.
        if (! _infoPreset.equals(_existingPreset)) {
          throw new IllegalStateException("Migration didn't properly handle Preset(com.quavelia.frequencygenerator.domain.Preset).\n"
                  + " Expected:\n" + _infoPreset + "\n"
                  + " Found:\n" + _existingPreset);
        }
      }
    }, "f58897d080959ae7a5bf9088996fa31f", "8fa34197af12b7dbcc8961a114fec6e9");
    final android.arch.b.a.c.b_2 _sqliteConfig = android.arch.b.a.c.b_2.a(configuration.b).a(configuration.c).a(_openHelper).a();
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public PresetDao presetDao() {
    // Fast path without locking; the check is repeated inside the lock so two racing threads never
    // build two DAOs.
    if (_presetDao != null) {
      return _presetDao;
    } else {
      synchronized(this) {
        if(_presetDao == null) {
          _presetDao = new PresetDao_Impl(this);
        }
        return _presetDao;
      }
    }
  }
}
