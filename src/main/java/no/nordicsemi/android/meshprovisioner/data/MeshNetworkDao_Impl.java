/*
 * Keeps MeshNetwork rows in the mesh_network table through a Room database, matching deletes and
 * updates on mesh_uuid alone. The constructor builds an insert, a delete and an update adapter,
 * each a fixed SQL string with a bind method that reads the object's fields, plus a pooled
 * delete-all statement. Each write method runs one adapter call in its own transaction.
 * getAllMeshNetworks returns every row as a list, and getMeshNetwork returns the first row for one
 * mesh_uuid, or null when none exists.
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

import no.nordicsemi.android.meshprovisioner.bean.local.MeshNetwork;

@SuppressWarnings("unchecked")
public class MeshNetworkDao_Impl implements MeshNetworkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMeshNetwork;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMeshNetwork;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMeshNetwork;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MeshNetworkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeshNetwork = new EntityInsertionAdapter<MeshNetwork>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a new row that collides with an existing one replaces it instead
        // of causing a constraint error.
        return "INSERT OR REPLACE INTO `mesh_network`(`mesh_uuid`,`mesh_name`,`iv_index`,`iv_update_state`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeshNetwork value) {
        if (value.meshUUID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.meshUUID);
        }
        if (value.meshName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.meshName);
        }
        // ivIndex and ivUpdateState are bound as longs, so they are never NULL in the written row.
        stmt.bindLong(3, value.ivIndex);
        stmt.bindLong(4, value.ivUpdateState);
      }
    };
    this.__deletionAdapterOfMeshNetwork = new EntityDeletionOrUpdateAdapter<MeshNetwork>(__db) {
      @Override
      public String createQuery() {
        // Only mesh_uuid is matched, so the name and IV values of the passed object do not affect
        // which row is removed. A null mesh_uuid matches nothing.
        return "DELETE FROM `mesh_network` WHERE `mesh_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeshNetwork value) {
        if (value.meshUUID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.meshUUID);
        }
      }
    };
    this.__updateAdapterOfMeshNetwork = new EntityDeletionOrUpdateAdapter<MeshNetwork>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `mesh_network` SET `mesh_uuid` = ?,`mesh_name` = ?,`iv_index` = ?,`iv_update_state` = ? WHERE `mesh_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeshNetwork value) {
        if (value.meshUUID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.meshUUID);
        }
        if (value.meshName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.meshName);
        }
        stmt.bindLong(3, value.ivIndex);
        stmt.bindLong(4, value.ivUpdateState);
        // Position 5 repeats mesh_uuid for the WHERE clause, so an update rewrites the name and IV
        // values of the row with that mesh_uuid and writes the same mesh_uuid back. For example,
        // network m1 with ivIndex raised to 5 binds 5 at position 3 and m1 at positions 1 and 5.
        if (value.meshUUID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.meshUUID);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM mesh_network";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MeshNetwork meshNetwork) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMeshNetwork.insert(meshNetwork);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MeshNetwork meshNetwork) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMeshNetwork.handle(meshNetwork);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MeshNetwork meshNetwork) {
    __db.beginTransaction();
    try {
      // A network whose mesh_uuid matches no row changes nothing and raises no error here.
      __updateAdapterOfMeshNetwork.handle(meshNetwork);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The pooled statement is acquired before the transaction and released in the finally block
    // after it ends, so it can be reused even when the delete throws.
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
  public List<MeshNetwork> getAllMeshNetworks() {
    // There is no ORDER BY, so the list follows whatever order SQLite returns the rows in.
    final String _sql = "SELECT * from mesh_network";
    // There are no placeholders, hence 0. The pooled query is released in the finally block after
    // the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMeshUUID = _cursor.getColumnIndexOrThrow("mesh_uuid");
      final int _cursorIndexOfMeshName = _cursor.getColumnIndexOrThrow("mesh_name");
      final int _cursorIndexOfIvIndex = _cursor.getColumnIndexOrThrow("iv_index");
      final int _cursorIndexOfIvUpdateState = _cursor.getColumnIndexOrThrow("iv_update_state");
      // An empty table gives an empty list, never null.
      final List<MeshNetwork> _result = new ArrayList<MeshNetwork>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMeshUUID;
        _tmpMeshUUID = _cursor.getString(_cursorIndexOfMeshUUID);
        final String _tmpMeshName;
        _tmpMeshName = _cursor.getString(_cursorIndexOfMeshName);
        final MeshNetwork _item;
        // Only the UUID and name go through the constructor; the two IV fields are assigned
        // directly from the same row.
        _item = new MeshNetwork(_tmpMeshUUID,_tmpMeshName);
        final int _tmpIvIndex;
        _tmpIvIndex = _cursor.getInt(_cursorIndexOfIvIndex);
        _item.ivIndex = _tmpIvIndex;
        final int _tmpIvUpdateState;
        _tmpIvUpdateState = _cursor.getInt(_cursorIndexOfIvUpdateState);
        _item.ivUpdateState = _tmpIvUpdateState;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MeshNetwork getMeshNetwork(final String meshUuid) {
    final String _sql = "SELECT * from mesh_network WHERE mesh_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null meshUuid binds NULL, which matches no row, so the method then returns null.
    if (meshUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meshUuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMeshUUID = _cursor.getColumnIndexOrThrow("mesh_uuid");
      final int _cursorIndexOfMeshName = _cursor.getColumnIndexOrThrow("mesh_name");
      final int _cursorIndexOfIvIndex = _cursor.getColumnIndexOrThrow("iv_index");
      final int _cursorIndexOfIvUpdateState = _cursor.getColumnIndexOrThrow("iv_update_state");
      final MeshNetwork _result;
      // Only the first row is read. With no row the method returns null, so callers must check for
      // it before use.
      if(_cursor.moveToFirst()) {
        final String _tmpMeshUUID;
        _tmpMeshUUID = _cursor.getString(_cursorIndexOfMeshUUID);
        final String _tmpMeshName;
        _tmpMeshName = _cursor.getString(_cursorIndexOfMeshName);
        _result = new MeshNetwork(_tmpMeshUUID,_tmpMeshName);
        final int _tmpIvIndex;
        _tmpIvIndex = _cursor.getInt(_cursorIndexOfIvIndex);
        _result.ivIndex = _tmpIvIndex;
        final int _tmpIvUpdateState;
        _tmpIvUpdateState = _cursor.getInt(_cursorIndexOfIvUpdateState);
        _result.ivUpdateState = _tmpIvUpdateState;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
