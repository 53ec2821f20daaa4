/*
 * Implements NetworkKeyDao on a RoomDatabase. The constructor builds one insertion adapter, one
 * deletion adapter, one update adapter and one shared DELETE statement, each binding NetworkKey
 * fields to positional parameters. Every write method runs its adapter or statement between
 * beginTransaction and endTransaction, so a thrown exception rolls the work back. Reads bypass the
 * adapters: loadNetworkKeys binds a pooled query, walks the cursor and rebuilds each NetworkKey
 * from its columns.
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

import no.nordicsemi.android.meshprovisioner.bean.local.NetworkKey;

public class NetworkKeyDao_Impl implements NetworkKeyDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so inserting a key whose unique columns match an existing row
   * overwrites that row instead of throwing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNetworkKey;

  /**
   * Matches rows on mesh_uuid, home_uuid and key_index only; key and phase take no part in the
   * match.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNetworkKey;

  /**
   * Rewrites all five columns of the row whose mesh_uuid, home_uuid and key_index equal the
   * entity's current values. If the entity's identifying fields have changed, it matches a
   * different row or none.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNetworkKey;

  /**
   * Compiled once and reused by deleteAll through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NetworkKeyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNetworkKey = new EntityInsertionAdapter<NetworkKey>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `network_key`(`mesh_uuid`,`home_uuid`,`key_index`,`key`,`phase`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkKey value) {
        // Nullable fields are bound with bindNull explicitly. keyIndex and phase are primitives
        // and are always bound as numbers.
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
        // Parameter positions must follow the column order in createQuery: 1 mesh_uuid, 2
        // home_uuid, 3 key_index, 4 key, 5 phase.
        stmt.bindLong(3, value.keyIndex);
        if (value.key == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.key);
        }
        stmt.bindLong(5, value.phase);
      }
    };
    this.__deletionAdapterOfNetworkKey = new EntityDeletionOrUpdateAdapter<NetworkKey>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `network_key` WHERE `mesh_uuid` = ? AND `home_uuid` = ? AND `key_index` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkKey value) {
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
    this.__updateAdapterOfNetworkKey = new EntityDeletionOrUpdateAdapter<NetworkKey>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `network_key` SET `mesh_uuid` = ?,`home_uuid` = ?,`key_index` = ?,`key` = ?,`phase` = ? WHERE `mesh_uuid` = ? AND `home_uuid` = ? AND `key_index` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkKey value) {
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
        stmt.bindLong(5, value.phase);
        // Parameters 6 to 8 repeat the identifying values for the WHERE clause. For example,
        // meshUuid "m", homeUuid "h" and keyIndex 0 bind "m", "h", 0, key, phase, "m", "h", 0.
        if (value.meshUuid == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.meshUuid);
        }
        if (value.homeUuid == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.homeUuid);
        }
        stmt.bindLong(8, value.keyIndex);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM network_key";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NetworkKey networkKey) {
    // The transaction makes the write all-or-nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNetworkKey.insert(networkKey);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful was reached; after an exception, the work is
      // rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final NetworkKey... networkKeys) {
    __db.beginTransaction();
    try {
      // The whole array is inserted in one transaction, so either every key is written or none is.
      // An empty array writes nothing.
      __insertionAdapterOfNetworkKey.insert(networkKeys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<NetworkKey> networkKeys) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfNetworkKey.insert(networkKeys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NetworkKey networkKey) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfNetworkKey.handle(networkKey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NetworkKey networkKey) {
    __db.beginTransaction();
    try {
      __updateAdapterOfNetworkKey.handle(networkKey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<NetworkKey> netKeys) {
    __db.beginTransaction();
    try {
      // Applies the update statement to each list element inside the shared transaction, so a
      // failure on any element undoes the earlier ones.
      __updateAdapterOfNetworkKey.handleMultiple(netKeys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after the
    // transaction ends. It therefore returns to the shared pool even when the delete throws.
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
  public List<NetworkKey> loadNetworkKeys(final String meshUuid, final String homeUuid) {
    final String _sql = "SELECT * from network_key WHERE mesh_uuid = ? AND home_uuid =?";
    // Takes a query object with room for two arguments. It must be released, which the finally
    // block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null identifier is bound as NULL. Because "= NULL" is never true, the result is then an
    // empty list.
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
      // Column positions are looked up by name once, before the loop, so the order of columns in
      // SELECT * does not matter. A missing column throws here.
      final int _cursorIndexOfMeshUuid = _cursor.getColumnIndexOrThrow("mesh_uuid");
      final int _cursorIndexOfHomeUuid = _cursor.getColumnIndexOrThrow("home_uuid");
      final int _cursorIndexOfKeyIndex = _cursor.getColumnIndexOrThrow("key_index");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfPhase = _cursor.getColumnIndexOrThrow("phase");
      // Sized from the row count so the list does not grow while rows are added.
      final List<NetworkKey> _result = new ArrayList<NetworkKey>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpKeyIndex;
        _tmpKeyIndex = _cursor.getInt(_cursorIndexOfKeyIndex);
        final byte[] _tmpKey;
        _tmpKey = _cursor.getBlob(_cursorIndexOfKey);
        // keyIndex and key go through the constructor. The remaining columns are assigned to the
        // item's fields afterwards.
        final NetworkKey _item = new NetworkKey(_tmpKeyIndex,_tmpKey);
        final String _tmpMeshUuid;
        _tmpMeshUuid = _cursor.getString(_cursorIndexOfMeshUuid);
        _item.meshUuid = _tmpMeshUuid;
        final String _tmpHomeUuid;
        _tmpHomeUuid = _cursor.getString(_cursorIndexOfHomeUuid);
        _item.homeUuid = _tmpHomeUuid;
        final int _tmpPhase;
        _tmpPhase = _cursor.getInt(_cursorIndexOfPhase);
        _item.phase = _tmpPhase;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to its pool even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
