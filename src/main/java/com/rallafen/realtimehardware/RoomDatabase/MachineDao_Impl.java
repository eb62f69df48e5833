/*
 * Implements MachineDao against one RoomDatabase by pairing each operation with an SQL statement
 * and a binder that copies MachineEntity getters into its numbered placeholders. The constructor
 * builds all five statement holders once. Each write method then runs its statement inside a
 * begin/success/end transaction, so a thrown error rolls the write back. Reads map each cursor row
 * back through the entity's setters. findAll registers with the database's invalidation tracker so
 * the returned LiveData recomputes whenever MachineEntity changes, while getAllMachines queries
 * once on the caller's thread.
 */
package com.rallafen.realtimehardware.RoomDatabase;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MachineDao_Impl implements MachineDao {
  // Database that every statement and transaction in this class runs against, shared by all
  // methods.
  private final RoomDatabase __db;

  // Insert-or-replace statement used by saveAll.
  private final EntityInsertionAdapter __insertionAdapterOfMachineEntity;

  // Insert-or-abort statement used by save; its bindings match the replace variant and only the
  // conflict clause differs.
  private final EntityInsertionAdapter __insertionAdapterOfMachineEntity_1;

  // Deletes by primary key; the entity's other fields play no part.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMachineEntity;

  // Full-row update keyed on id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMachineEntity;

  // Reusable delete-everything statement, checked out and handed back around each
  // clearAllMachineList call.
  private final SharedSQLiteStatement __preparedStmtOfClearAllMachineList;

  @SuppressWarnings("unchecked")
  public MachineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMachineEntity = new EntityInsertionAdapter<MachineEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite's AUTOINCREMENT picks the next key:
        // an entity with id 0 gets a fresh row, while id 7 writes row 7 and, under OR REPLACE,
        // overwrites any existing row 7.
        return "INSERT OR REPLACE INTO `MachineEntity`(`id`,`deviceModel`,`deviceSerialNo`,`problem`,`warrantyType`,`amount`,`gst`,`total`,`imageOne`,`imageTwo`,`imageThree`,`imageFour`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MachineEntity value) {
        // Placeholder indexes follow the column list above (1 is id, 2 deviceModel, through 12
        // imageFour); changing the order on either side would put values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // Null strings go through bindNull because bindString rejects null; a null field is stored
        // as SQL NULL.
        if (value.getDeviceModel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceModel());
        }
        if (value.getDeviceSerialNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceSerialNo());
        }
        if (value.getProblem() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProblem());
        }
        if (value.getWarrantyType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWarrantyType());
        }
        // amount, gst and total are bound as strings, so the table keeps them as TEXT and no
        // arithmetic happens here.
        if (value.getAmount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAmount());
        }
        if (value.getGst() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGst());
        }
        if (value.getTotal() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTotal());
        }
        if (value.getImageOne() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageOne());
        }
        if (value.getImageTwo() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImageTwo());
        }
        if (value.getImageThree() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageThree());
        }
        if (value.getImageFour() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageFour());
        }
      }
    };
    this.__insertionAdapterOfMachineEntity_1 = new EntityInsertionAdapter<MachineEntity>(__db) {
      @Override
      public String createQuery() {
        // Same insert as the replace variant except OR ABORT: if row 7 already exists, saving an
        // entity with id 7 fails with a constraint error and the surrounding transaction in save
        // is rolled back.
        return "INSERT OR ABORT INTO `MachineEntity`(`id`,`deviceModel`,`deviceSerialNo`,`problem`,`warrantyType`,`amount`,`gst`,`total`,`imageOne`,`imageTwo`,`imageThree`,`imageFour`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MachineEntity value) {
        // Binding order and null handling match the replace adapter exactly, so both inserts store
        // a given entity identically.
        stmt.bindLong(1, value.getId());
        if (value.getDeviceModel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceModel());
        }
        if (value.getDeviceSerialNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceSerialNo());
        }
        if (value.getProblem() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProblem());
        }
        if (value.getWarrantyType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWarrantyType());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAmount());
        }
        if (value.getGst() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGst());
        }
        if (value.getTotal() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTotal());
        }
        if (value.getImageOne() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageOne());
        }
        if (value.getImageTwo() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImageTwo());
        }
        if (value.getImageThree() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageThree());
        }
        if (value.getImageFour() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageFour());
        }
      }
    };
    this.__deletionAdapterOfMachineEntity = new EntityDeletionOrUpdateAdapter<MachineEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound; the row with that id is removed, and an entity with no matching
        // row changes nothing.
        return "DELETE FROM `MachineEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MachineEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMachineEntity = new EntityDeletionOrUpdateAdapter<MachineEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: placeholder 1 sets it and placeholder 13 selects the row, both
        // from the same getter, so the key itself never changes; an id with no stored row updates
        // nothing.
        return "UPDATE OR ABORT `MachineEntity` SET `id` = ?,`deviceModel` = ?,`deviceSerialNo` = ?,`problem` = ?,`warrantyType` = ?,`amount` = ?,`gst` = ?,`total` = ?,`imageOne` = ?,`imageTwo` = ?,`imageThree` = ?,`imageFour` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MachineEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getDeviceModel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceModel());
        }
        if (value.getDeviceSerialNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceSerialNo());
        }
        if (value.getProblem() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProblem());
        }
        if (value.getWarrantyType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWarrantyType());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAmount());
        }
        if (value.getGst() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGst());
        }
        if (value.getTotal() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTotal());
        }
        if (value.getImageOne() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageOne());
        }
        if (value.getImageTwo() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImageTwo());
        }
        if (value.getImageThree() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageThree());
        }
        if (value.getImageFour() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageFour());
        }
        // Binds the WHERE id; without it placeholder 13 would stay unbound.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfClearAllMachineList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Carries no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM MachineEntity";
        return _query;
      }
    };
  }

  @Override
  public void saveAll(List<MachineEntity> users) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
    // every row of the list, so the batch is stored all or nothing; an empty list commits without
    // writing.
    __db.beginTransaction();
    try {
      // Each entity in the list is bound and executed in turn with the one statement.
      __insertionAdapterOfMachineEntity.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void save(MachineEntity users) {
    __db.beginTransaction();
    try {
      // Unlike saveAll, a duplicate id throws here instead of replacing the stored row.
      __insertionAdapterOfMachineEntity_1.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MachineEntity user) {
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the DELETE inside the open transaction.
      __deletionAdapterOfMachineEntity.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MachineEntity machineEntity) {
    __db.beginTransaction();
    try {
      // Every column is rewritten, so fields left null on the entity overwrite stored values with
      // NULL.
      __updateAdapterOfMachineEntity.handle(machineEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllMachineList() {
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllMachineList.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllMachineList.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MachineEntity>> findAll() {
    final String _sql = "SELECT * FROM MachineEntity";
    // Takes no bind arguments; this query object is reused by every recompute of the LiveData and
    // released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor, not the caller's thread, when the LiveData
    // becomes active and after each invalidation.
    return new ComputableLiveData<List<MachineEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<MachineEntity> compute() {
        // The observer is created on the first compute only, so later recomputes do not register
        // it again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("MachineEntity") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to MachineEntity calls invalidate, which schedules compute to run again
              // and post a fresh list.
              invalidate();
            }
          };
          // Registered weakly, so the tracker does not keep this LiveData alive once nothing else
          // refers to it.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow throws if a column is missing instead of returning -1, so a
          // table without the expected columns fails here.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
          final int _cursorIndexOfDeviceSerialNo = _cursor.getColumnIndexOrThrow("deviceSerialNo");
          final int _cursorIndexOfProblem = _cursor.getColumnIndexOrThrow("problem");
          final int _cursorIndexOfWarrantyType = _cursor.getColumnIndexOrThrow("warrantyType");
          final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
          final int _cursorIndexOfGst = _cursor.getColumnIndexOrThrow("gst");
          final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
          final int _cursorIndexOfImageOne = _cursor.getColumnIndexOrThrow("imageOne");
          final int _cursorIndexOfImageTwo = _cursor.getColumnIndexOrThrow("imageTwo");
          final int _cursorIndexOfImageThree = _cursor.getColumnIndexOrThrow("imageThree");
          final int _cursorIndexOfImageFour = _cursor.getColumnIndexOrThrow("imageFour");
          // Sized to the row count; an empty table gives an empty list, never null.
          final List<MachineEntity> _result = new ArrayList<MachineEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MachineEntity _item;
            _item = new MachineEntity();
            final int _tmpId;
            // id is read as an int; the other columns are read as strings, and a NULL column
            // becomes a null field.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _item.setDeviceModel(_cursor.getString(_cursorIndexOfDeviceModel));
            _item.setDeviceSerialNo(_cursor.getString(_cursorIndexOfDeviceSerialNo));
            _item.setProblem(_cursor.getString(_cursorIndexOfProblem));
            _item.setWarrantyType(_cursor.getString(_cursorIndexOfWarrantyType));
            _item.setAmount(_cursor.getString(_cursorIndexOfAmount));
            _item.setGst(_cursor.getString(_cursorIndexOfGst));
            _item.setTotal(_cursor.getString(_cursorIndexOfTotal));
            _item.setImageOne(_cursor.getString(_cursorIndexOfImageOne));
            _item.setImageTwo(_cursor.getString(_cursorIndexOfImageTwo));
            _item.setImageThree(_cursor.getString(_cursorIndexOfImageThree));
            _item.setImageFour(_cursor.getString(_cursorIndexOfImageFour));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed after every compute, even when mapping throws; the query object itself stays
          // for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query object only when this computing object is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<MachineEntity> getAllMachines() {
    // Same SELECT as findAll, but run once and directly on the calling thread, with no change
    // tracking.
    final String _sql = "SELECT * FROM MachineEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfDeviceSerialNo = _cursor.getColumnIndexOrThrow("deviceSerialNo");
      final int _cursorIndexOfProblem = _cursor.getColumnIndexOrThrow("problem");
      final int _cursorIndexOfWarrantyType = _cursor.getColumnIndexOrThrow("warrantyType");
      final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
      final int _cursorIndexOfGst = _cursor.getColumnIndexOrThrow("gst");
      final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
      final int _cursorIndexOfImageOne = _cursor.getColumnIndexOrThrow("imageOne");
      final int _cursorIndexOfImageTwo = _cursor.getColumnIndexOrThrow("imageTwo");
      final int _cursorIndexOfImageThree = _cursor.getColumnIndexOrThrow("imageThree");
      final int _cursorIndexOfImageFour = _cursor.getColumnIndexOrThrow("imageFour");
      // With three stored rows the list holds three entities in cursor order; with none it is
      // empty.
      final List<MachineEntity> _result = new ArrayList<MachineEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MachineEntity _item;
        _item = new MachineEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _item.setDeviceModel(_cursor.getString(_cursorIndexOfDeviceModel));
        _item.setDeviceSerialNo(_cursor.getString(_cursorIndexOfDeviceSerialNo));
        _item.setProblem(_cursor.getString(_cursorIndexOfProblem));
        _item.setWarrantyType(_cursor.getString(_cursorIndexOfWarrantyType));
        _item.setAmount(_cursor.getString(_cursorIndexOfAmount));
        _item.setGst(_cursor.getString(_cursorIndexOfGst));
        _item.setTotal(_cursor.getString(_cursorIndexOfTotal));
        _item.setImageOne(_cursor.getString(_cursorIndexOfImageOne));
        _item.setImageTwo(_cursor.getString(_cursorIndexOfImageTwo));
        _item.setImageThree(_cursor.getString(_cursorIndexOfImageThree));
        _item.setImageFour(_cursor.getString(_cursorIndexOfImageFour));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled statement are both released in finally, so a failed mapping leaks
      // neither.
      _cursor.close();
      _statement.release();
    }
  }
}
