/*
 * Supplies the concrete database behind MachineDatabase: it creates, opens and checks the single
 * MachineEntity table at schema version 1, tracks that table for change notifications, empties it
 * on request and hands out one shared MachineDao. The open helper's delegate builds the schema on
 * first creation and records an identity hash. After a migration it compares the live table with
 * the expected layout and throws if they differ.
 */
package com.rallafen.realtimehardware.RoomDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MachineDatabase_Impl extends MachineDatabase {
  // volatile so that a DAO assigned inside the lock in machineDao is seen fully built by threads
  // that read the field without the lock.
  private volatile MachineDao _machineDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version; the two hash strings after it are what
    // the helper compares with the stored schema hash when opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MachineEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceModel` TEXT, `deviceSerialNo` TEXT, `problem` TEXT, `warrantyType` TEXT, `amount` TEXT, `gst` TEXT, `total` TEXT, `imageOne` TEXT, `imageTwo` TEXT, `imageThree` TEXT, `imageFour` TEXT)");
        // Bookkeeping table whose single row, written next, stores the identity hash that later
        // opens check against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"23a6ce8269e19c534bcbb6dccfdd95b6\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only MachineEntity is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `MachineEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before the callbacks run, so
        // each callback's onOpen sees a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMachineEntity = new HashMap<String, TableInfo.Column>(12);
        // Column arguments are name, type, not-null and primary-key position: id is the only NOT
        // NULL column and sits at key position 1, while 0 marks a column outside the key.
        _columnsMachineEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMachineEntity.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0));
        _columnsMachineEntity.put("deviceSerialNo", new TableInfo.Column("deviceSerialNo", "TEXT", false, 0));
        _columnsMachineEntity.put("problem", new TableInfo.Column("problem", "TEXT", false, 0));
        _columnsMachineEntity.put("warrantyType", new TableInfo.Column("warrantyType", "TEXT", false, 0));
        _columnsMachineEntity.put("amount", new TableInfo.Column("amount", "TEXT", false, 0));
        _columnsMachineEntity.put("gst", new TableInfo.Column("gst", "TEXT", false, 0));
        _columnsMachineEntity.put("total", new TableInfo.Column("total", "TEXT", false, 0));
        _columnsMachineEntity.put("imageOne", new TableInfo.Column("imageOne", "TEXT", false, 0));
        _columnsMachineEntity.put("imageTwo", new TableInfo.Column("imageTwo", "TEXT", false, 0));
        _columnsMachineEntity.put("imageThree", new TableInfo.Column("imageThree", "TEXT", false, 0));
        _columnsMachineEntity.put("imageFour", new TableInfo.Column("imageFour", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMachineEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMachineEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMachineEntity = new TableInfo("MachineEntity", _columnsMachineEntity, _foreignKeysMachineEntity, _indicesMachineEntity);
        final TableInfo _existingMachineEntity = TableInfo.read(_db, "MachineEntity");
        // Any difference in columns, types, nullability, keys or indexes between the expected and
        // found table throws, so a migration that leaves another layout fails when the database
        // opens.
        if (! _infoMachineEntity.equals(_existingMachineEntity)) {
          throw new IllegalStateException("Migration didn't properly handle MachineEntity(com.rallafen.realtimehardware.RoomDatabase.MachineEntity).\n"
                  + " Expected:\n" + _infoMachineEntity + "\n"
                  + " Found:\n" + _existingMachineEntity);
        }
      }
    }, "23a6ce8269e19c534bcbb6dccfdd95b6", "bbbeda88305a5d9107f626b0b07d1ec5");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the configured factory, so the configuration decides which SQLite
    // implementation opens the named file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches MachineEntity only, the table named by findAll's observer.
    return new InvalidationTracker(this, "MachineEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MachineEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint copies the write-ahead log into the main file; VACUUM is skipped while an
      // outer transaction is still open, because SQLite cannot VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MachineDao machineDao() {
    // Double-checked locking: later calls return the field without locking, and the second check
    // under the lock keeps two threads from each building a DAO.
    if (_machineDao != null) {
      return _machineDao;
    } else {
      synchronized(this) {
        if(_machineDao == null) {
          _machineDao = new MachineDao_Impl(this);
        }
        return _machineDao;
      }
    }
  }
}
