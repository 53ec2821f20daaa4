/*
 * Implements ApplicationKeyDao on top of a RoomDatabase by using adapters and statements that are
 * built once in the constructor. Each write method opens a transaction, runs one adapter or
 * statement, and commits only if no exception was thrown. Reads bind the two filter values to a
 * pooled query and map each cursor row to an ApplicationKey. The numbered ? placeholders in each
 * SQL string must line up with the bind positions used in that adapter.
 */
package no.nordicsemi.android.meshprovisioner.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.bean.local.ApplicationKey;

public class ApplicationKeyDao_Impl implements ApplicationKeyDao {
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE statement, which is reused for single and list inserts.
   */
  private final EntityInsertionAdapter __insertionAdapterOfApplicationKey;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfApplicationKey;

  /**
   * Update adapter whose WHERE clause identifies the row by mesh_uuid, home_uuid and key_index.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfApplicationKey;

  /**
   * DELETE statement shared between calls, so each call must acquire it and then release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ApplicationKeyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApplicationKey = new EntityInsertionAdapter<ApplicationKey>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `application_key`(`mesh_uuid`,`home_uuid`,`key_index`,`key`) VALUES (?,?,?,?)";
      }

      // Positions 1 to 4 follow the column list in createQuery; a null string or key is bound as
      // SQL NULL, and keyIndex is always bound as a long.
      @Override
      public void bind(SupportSQLiteStatement stmt, ApplicationKey value) {
        if (value.meshUuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.meshUuid);
        }
        if (value.homeUuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.homeUuid);
        }
        stmt.bindLong(3, value.keyIndex);
        if (value.key == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.key);
        }
      }
    };
    this.__deletionAdapterOfApplicationKey = new EntityDeletionOrUpdateAdapter<ApplicationKey>(__db) {
      @Override
      public String createQuery() {
        // Matches the row to delete by mesh_uuid, home_uuid and key_index only, so the key bytes
        // play no part.
        return "DELETE FROM `application_key` WHERE `mesh_uuid` = ? AND `home_uuid` = ? AND `key_index` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApplicationKey value) {
        if (value.meshUuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.meshUuid);
        }
        if (value.homeUuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.homeUuid);
        }
        stmt.bindLong(3, value.keyIndex);
      }
    };
    this.__updateAdapterOfApplicationKey = new EntityDeletionOrUpdateAdapter<ApplicationKey>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 4 set the new values and positions 5 to 7 pick the row. Both sets come
        // from the same object, so this updates a row in place and cannot move a key to a
        // different mesh, home or index.
        return "UPDATE OR REPLACE `application_key` SET `mesh_uuid` = ?,`home_uuid` = ?,`key_index` = ?,`key` = ? WHERE `mesh_uuid` = ? AND `home_uuid` = ? AND `key_index` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApplicationKey value) {
        if (value.meshUuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.meshUuid);
        }
        if (value.homeUuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.homeUuid);
        }
        stmt.bindLong(3, value.keyIndex);
        if (value.key == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.key);
        }
        // The WHERE values repeat the object's own mesh UUID, home UUID and index; a key whose row
        // is missing updates nothing.
        if (value.meshUuid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.meshUuid);
        }
        if (value.homeUuid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.homeUuid);
        }
        stmt.bindLong(7, value.keyIndex);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM application_key";
        return _query;
      }
    };
  }

  @Override
  public long insert(ApplicationKey applicationKey) {
    // If the adapter throws, setTransactionSuccessful is skipped, and endTransaction in the
    // finally block rolls the change back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfApplicationKey.insertAndReturnId(applicationKey);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<ApplicationKey> applicationKeys) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element undoes every
      // insert from this call.
      __insertionAdapterOfApplicationKey.insert(applicationKeys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ApplicationKey applicationKey) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfApplicationKey.handle(applicationKey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ApplicationKey applicationKey) {
    __db.beginTransaction();
    try {
      __updateAdapterOfApplicationKey.handle(applicationKey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<ApplicationKey> appKeys) {
    __db.beginTransaction();
    try {
      // Each key in the list is updated inside this single transaction, so either all of them are
      // committed or none are.
      __updateAdapterOfApplicationKey.handleMultiple(appKeys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released only after it ends, so it goes
    // back to the shared pool even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ApplicationKey> loadApplicationKeys(String meshUuid, String homeUuid) {
    final String _sql = "SELECT * from application_key WHERE mesh_uuid = ? AND home_uuid =?";
    // Acquires a pooled query object sized for two arguments; it must be released once the cursor
    // is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as NULL, and in SQL "= NULL" is never true, so a null mesh or home
    // UUID returns an empty list.
    if (meshUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meshUuid);
    }
    _argIndex = 2;
    if (homeUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeUuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop, and a missing column throws instead
      // of reading the wrong data.
      final int _cursorIndexOfMeshUuid = _cursor.getColumnIndexOrThrow("mesh_uuid");
      final int _cursorIndexOfHomeUuid = _cursor.getColumnIndexOrThrow("home_uuid");
      final int _cursorIndexOfKeyIndex = _cursor.getColumnIndexOrThrow("key_index");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      // The list is pre-sized to the row count, so adding rows never has to grow it.
      final List<ApplicationKey> _result = new ArrayList<ApplicationKey>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpKeyIndex;
        _tmpKeyIndex = _cursor.getInt(_cursorIndexOfKeyIndex);
        final byte[] _tmpKey;
        _tmpKey = _cursor.getBlob(_cursorIndexOfKey);
        // The constructor takes only the index and key bytes; the mesh and home UUIDs are set on
        // the fields afterwards.
        final ApplicationKey _item = new ApplicationKey(_tmpKeyIndex,_tmpKey);
        _item.meshUuid = _cursor.getString(_cursorIndexOfMeshUuid);
        _item.homeUuid = _cursor.getString(_cursorIndexOfHomeUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed here, whether mapping finished or threw.
      _cursor.close();
      _statement.release();
    }
  }
}
