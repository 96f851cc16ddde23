/*
 * Builds Room's database for schema version 1 with one Preset table. The open-helper delegate
 * creates the table and Room's metadata row and drops the table on request. After a migration it
 * checks the live table against the expected columns and throws on any mismatch. Opening stores
 * the handle and starts the invalidation tracker that DAO LiveData relies on. The DAO is built
 * once and cached.
 */
package com.quavelia.frequencygenerator.room.database;

import android.arch.persistence.room.RoomOpenHelper;

import com.quavelia.frequencygenerator.room.dao.PresetDao;
import com.quavelia.frequencygenerator.room.dao.PresetDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class PresetsDatabase_Impl extends PresetsDatabase {
  /**
   * volatile lets the unlocked fast path in presetDao see a fully built DAO published by another
   * thread.
   */
  private volatile PresetDao _presetDao;

  @Override
  protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
    return new android.arch.persistence.room.InvalidationTracker(this, "Preset");
  }

  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Stores the handle and starts the tracker before user callbacks run, so those callbacks
        // see a working database.
        PresetsDatabase_Impl.this.mDatabase = _db;
        PresetsDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Used when Room rebuilds the schema, as in a destructive fallback migration; all preset
      // rows are lost.
      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Preset`");
      }

      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags must stay in step with the column map in validateMigration and
        // the SQL in PresetDao_Impl.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Preset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `frequency` REAL NOT NULL, `waveform` TEXT, `volume` INTEGER NOT NULL, `name` TEXT)");
        // The metadata table keeps one row under the fixed id 42; the hash written here must equal
        // the first hash passed to RoomOpenHelper below, or opening fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f58897d080959ae7a5bf9088996fa31f\")");
      }

      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Each Column gives the name, SQL type, NOT NULL flag and primary-key position, which is 1
        // for id and 0 for the rest.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsPreset = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(5);
        _columnsPreset.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPreset.put("frequency", new android.arch.persistence.room.util.TableInfo.Column("frequency", "REAL", true, 0));
        _columnsPreset.put("waveform", new android.arch.persistence.room.util.TableInfo.Column("waveform", "TEXT", false, 0));
        _columnsPreset.put("volume", new android.arch.persistence.room.util.TableInfo.Column("volume", "INTEGER", true, 0));
        _columnsPreset.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysPreset = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesPreset = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoPreset = new android.arch.persistence.room.util.TableInfo("Preset", _columnsPreset, _foreignKeysPreset, _indicesPreset);
        final android.arch.persistence.room.util.TableInfo _existingPreset = android.arch.persistence.room.util.TableInfo.read(_db, "Preset");
        // Compares the expected schema with the one read from the migrated database; both appear
        // in the error message.
        if (! _infoPreset.equals(_existingPreset)) {
          throw new IllegalStateException("Migration didn't properly handle Preset(com.quavelia.frequencygenerator.model.Preset).\n"
                  + " Expected:\n" + _infoPreset + "\n"
                  + " Found:\n" + _existingPreset);
        }
      }
    }, "f58897d080959ae7a5bf9088996fa31f", "8fa34197af12b7dbcc8961a114fec6e9");
    // The factory's SQLite helper calls back into the open helper above for the create, upgrade
    // and open steps.
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed when the database was
    // built.
    super.assertNotMainThread();
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction commits the delete as a whole, and when it ends it lets the tracker notify
      // observers.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Preset`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public PresetDao presetDao() {
    // Double-checked locking: once the DAO exists no lock is taken, and the recheck under the lock
    // keeps two threads from both creating one.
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
