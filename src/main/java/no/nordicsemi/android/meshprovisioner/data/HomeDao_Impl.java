/*
 * Keeps Home rows in the homes table through a Room database. The constructor builds an insert
 * adapter, a delete adapter and an update adapter, each pairing a fixed SQL string with a bind
 * method that reads the Home through its getters, plus one pooled delete-all statement. Each write
 * method runs its adapter inside its own transaction on the shared database. getHomes filters by
 * mesh_uuid and turns cursor rows back into Home objects in sort_int order.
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

import no.nordicsemi.android.meshprovisioner.bean.local.Home;

@SuppressWarnings("unchecked")
public class HomeDao_Impl implements HomeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfHome;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHome;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfHome;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HomeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHome = new EntityInsertionAdapter<Home>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a colliding row be replaced rather than raising a constraint
        // error. Placeholder positions 1 to 4 follow this column list.
        return "INSERT OR REPLACE INTO `homes`(`mesh_uuid`,`home_uuid`,`name`,`sort_int`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Home value) {
        if (value.getMeshUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMeshUuid());
        }
        if (value.getHomeUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHomeUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // sort_int is an int widened to a long for binding, so it is always bound and never NULL.
        stmt.bindLong(4, value.getSortInt());
      }
    };
    this.__deletionAdapterOfHome = new EntityDeletionOrUpdateAdapter<Home>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on mesh_uuid and home_uuid together. A null on either field binds NULL
        // and so matches no row.
        return "DELETE FROM `homes` WHERE `mesh_uuid` = ? AND `home_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Home value) {
        if (value.getMeshUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMeshUuid());
        }
        if (value.getHomeUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHomeUuid());
        }
      }
    };
    this.__updateAdapterOfHome = new EntityDeletionOrUpdateAdapter<Home>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `homes` SET `mesh_uuid` = ?,`home_uuid` = ?,`name` = ?,`sort_int` = ? WHERE `mesh_uuid` = ? AND `home_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Home value) {
        if (value.getMeshUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMeshUuid());
        }
        if (value.getHomeUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHomeUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getSortInt());
        // Positions 5 and 6 repeat the key values for the WHERE clause, so an update can change
        // name and sort_int but writes the key columns back unchanged. For example, a Home with
        // mesh m1 and home h1 renamed to Kitchen binds Kitchen at 3 and binds m1 and h1 at 5 and
        // 6.
        if (value.getMeshUuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMeshUuid());
        }
        if (value.getHomeUuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHomeUuid());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM homes";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Home home) {
    // endTransaction in the finally block commits only if setTransactionSuccessful ran. An
    // exception from the adapter skips that call, so the insert is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHome.insert(home);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Home> home) {
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so either every home is written or, on an
      // exception, none is.
      __insertionAdapterOfHome.insert(home);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Home home) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfHome.handle(home);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Home home) {
    __db.beginTransaction();
    try {
      __updateAdapterOfHome.handle(home);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<Home> homes) {
    __db.beginTransaction();
    try {
      // Each home is updated by its own key inside this one transaction; a home with no matching
      // row leaves the table as it was.
      __updateAdapterOfHome.handleMultiple(homes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in the finally block
    // after endTransaction, so it returns to the pool even when the delete fails.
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
  public List<Home> getHomes(final String uuid) {
    final String _sql = "SELECT * from homes WHERE mesh_uuid = ? ORDER BY sort_int ASC";
    // There is one placeholder. The pooled query must be released, which happens in the finally
    // block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds NULL, and mesh_uuid = NULL never holds, so the result is then an empty
    // list.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMeshUuid = _cursor.getColumnIndexOrThrow("mesh_uuid");
      final int _cursorIndexOfHomeUuid = _cursor.getColumnIndexOrThrow("home_uuid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // Column positions are resolved by name once before the loop; a missing column makes
      // getColumnIndexOrThrow throw.
      final int _cursorIndexOfSortInt = _cursor.getColumnIndexOrThrow("sort_int");
      final List<Home> _result = new ArrayList<Home>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMeshUUID;
        _tmpMeshUUID = _cursor.getString(_cursorIndexOfMeshUuid);
        final String _tmpHomeUUID;
        _tmpHomeUUID = _cursor.getString(_cursorIndexOfHomeUuid);
        final Home _item;
        // The constructor takes only the two UUIDs; name and sort_int are set through setters from
        // the same row.
        _item = new Home(_tmpMeshUUID,_tmpHomeUUID);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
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
