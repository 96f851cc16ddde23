/*
 * Carries out the preset storage contract on a Room database. Each write opens a transaction,
 * passes the preset to a prebuilt adapter that binds its fields to SQL parameters, and commits
 * only if the adapter returns normally. getAllPresets returns LiveData whose compute step runs the
 * SELECT and turns every row into a Preset. That step runs again whenever the invalidation tracker
 * reports a change to the Preset table.
 */
package com.quavelia.frequencygenerator.room.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.quavelia.frequencygenerator.model.Preset;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class PresetDao_Impl implements PresetDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPreset;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPreset;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPreset;

  public PresetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreset = new EntityInsertionAdapter<Preset>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a fresh AUTOINCREMENT key; an
        // existing nonzero id replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `Preset`(`id`,`frequency`,`waveform`,`volume`,`name`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Preset value) {
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getFrequency());
        // waveform and name are nullable TEXT columns, so a null value goes through bindNull,
        // because bindString does not accept null.
        if (value.getWaveform() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWaveform());
        }
        stmt.bindLong(4, value.getVolume());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
      }
    };
    this.__deletionAdapterOfPreset = new EntityDeletionOrUpdateAdapter<Preset>(__db) {
      @Override
      public String createQuery() {
        // Matches on the primary key only; an id with no matching row deletes nothing.
        return "DELETE FROM `Preset` WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Preset value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPreset = new EntityDeletionOrUpdateAdapter<Preset>(__db) {
      @Override
      public String createQuery() {
        // Parameter 6 is the WHERE key and parameter 1 the new id, and both come from getId, so
        // the row keeps its key; OR ABORT fails the statement on a constraint conflict.
        return "UPDATE OR ABORT `Preset` SET `id` = ?,`frequency` = ?,`waveform` = ?,`volume` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Preset value) {
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getFrequency());
        if (value.getWaveform() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWaveform());
        }
        stmt.bindLong(4, value.getVolume());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public void insert(Preset preset) {
    // The transaction makes the write atomic, and on commit it lets the invalidation tracker
    // refresh observers of getAllPresets.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPreset.insert(preset);
      // Reached only if the adapter did not throw; otherwise endTransaction in finally rolls the
      // write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Preset preset) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPreset.handle(preset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Preset preset) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPreset.handle(preset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Preset>> getAllPresets() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Preset", 0);
    return new ComputableLiveData<List<Preset>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Preset> compute() {
        // Created on the first compute and kept in a field because addWeakObserver holds it only
        // weakly; without the field it could be collected and updates would stop.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Preset") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the LiveData stale, so compute runs again and emits a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFrequency = _cursor.getColumnIndexOrThrow("frequency");
          final int _cursorIndexOfWaveform = _cursor.getColumnIndexOrThrow("waveform");
          final int _cursorIndexOfVolume = _cursor.getColumnIndexOrThrow("volume");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          // An empty table yields an empty list, never null.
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
            // The constructor takes no id, so the id is read separately and set afterwards.
            _item = new Preset(_tmpFrequency,_tmpWaveform,_tmpVolume,_tmpName);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released even when getColumnIndexOrThrow throws
          // for a missing column.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query, which is held for this LiveData's lifetime, once the object is
        // garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
