/*
 * Stores and reads Group rows in the groups table through a Room database. The constructor builds
 * an insert adapter, a delete adapter, an update adapter and a shared delete-all statement. Each
 * adapter pairs a fixed SQL string with a bind method that copies Group fields into numbered
 * placeholders, binding SQL NULL wherever a reference field is null. Each write method wraps its
 * adapter call in a transaction on the shared database. getGroups binds two filter strings, walks
 * the cursor and rebuilds Group objects ordered by sort_int.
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

import no.nordicsemi.android.meshprovisioner.bean.local.Group;

@SuppressWarnings("unchecked")
public class GroupDao_Impl implements GroupDao {
  /**
   * Every adapter and method here uses this database, and each write opens and closes its own
   * transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes mesh_uuid, home_uuid, name, group_address and sort_int. With INSERT OR REPLACE, a new
   * row that collides with an existing row's constraint replaces that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGroup;

  /**
   * Removes rows matched on mesh_uuid, home_uuid and group_address together, so name and sort_int
   * play no part in the match.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGroup;

  /**
   * Rewrites all five columns of the row whose mesh_uuid, home_uuid and group_address equal the
   * object's own values.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGroup;

  /**
   * A single reusable statement that empties the whole groups table; it must be acquired before
   * use and released afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroup = new EntityInsertionAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `groups`(`mesh_uuid`,`home_uuid`,`name`,`group_address`,`sort_int`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        // The placeholder order follows the column list in the INSERT string, so positions 1 to 5
        // must stay in step with it.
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
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.groupAddress == null) {
          stmt.bindNull(4);
        } else {
          // The address is stored as a raw byte array blob, and getGroups reads it back with
          // getBlob.
          stmt.bindBlob(4, value.groupAddress);
        }
        stmt.bindLong(5, value.getSortInt());
      }
    };
    this.__deletionAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `groups` WHERE `mesh_uuid` = ? AND `home_uuid` = ? AND `group_address` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        // With a null key field the WHERE clause compares against NULL, which in SQL is never
        // true, so nothing is deleted.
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
        if (value.groupAddress == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.groupAddress);
        }
      }
    };
    this.__updateAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `groups` SET `mesh_uuid` = ?,`home_uuid` = ?,`name` = ?,`group_address` = ?,`sort_int` = ? WHERE `mesh_uuid` = ? AND `home_uuid` = ? AND `group_address` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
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
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.groupAddress == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.groupAddress);
        }
        stmt.bindLong(5, value.getSortInt());
        // Positions 6 to 8 feed the WHERE clause from the same object as positions 1, 2 and 4, so
        // the key columns are written back with the values they already hold. For example, a Group
        // with mesh m1, home h1 and a given address whose name changed to B binds B at 3 and binds
        // m1, h1 and the address at 6 to 8, so only that row's name and sort_int change.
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
        if (value.groupAddress == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, value.groupAddress);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM groups";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Group group) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroup.insert(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Group> groups) {
    __db.beginTransaction();
    try {
      // The whole list is written inside one transaction, so an exception on any group rolls back
      // the ones already inserted.
      __insertionAdapterOfGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Group group) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Group group) {
    __db.beginTransaction();
    try {
      __updateAdapterOfGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<Group> groups) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per group within this single transaction; a group
      // whose key matches no row changes nothing.
      __updateAdapterOfGroup.handleMultiple(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken from the pool before the transaction starts and handed back in the
    // finally block after it ends, so it can be reused even when the delete throws.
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
  public List<Group> getGroups(final String uuid, final String homeUuid) {
    // A null uuid or homeUuid is bound as NULL. Because mesh_uuid = NULL never holds, the query
    // then returns an empty list rather than failing.
    final String _sql = "SELECT * from groups WHERE mesh_uuid = ? AND home_uuid = ? ORDER BY sort_int ASC";
    // The 2 is the number of placeholders. The query object comes from a pool and must be
    // released, which the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    if (homeUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, homeUuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if a column is absent from the result.
      final int _cursorIndexOfMeshUuid = _cursor.getColumnIndexOrThrow("mesh_uuid");
      final int _cursorIndexOfHomeUuid = _cursor.getColumnIndexOrThrow("home_uuid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfGroupAddress = _cursor.getColumnIndexOrThrow("group_address");
      final int _cursorIndexOfSortInt = _cursor.getColumnIndexOrThrow("sort_int");
      // The list is sized from the row count so it does not grow while rows are copied.
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMeshUUID;
        _tmpMeshUUID = _cursor.getString(_cursorIndexOfMeshUuid);
        final String _tmpHomeUUID;
        _tmpHomeUUID = _cursor.getString(_cursorIndexOfHomeUuid);
        final byte[] _tmpGroupAddress;
        _tmpGroupAddress = _cursor.getBlob(_cursorIndexOfGroupAddress);
        final Group _item;
        // The constructor takes only the three key values; name and sort_int are filled in
        // afterwards from the same row.
        _item = new Group(_tmpMeshUUID,_tmpHomeUUID,_tmpGroupAddress);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final int _tmpSortInt;
        _tmpSortInt = _cursor.getInt(_cursorIndexOfSortInt);
        _item.setSortInt(_tmpSortInt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
