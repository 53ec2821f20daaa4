/*
 * Implements the scene data-access interface on a Room database with fixed SQL statements and
 * binders that map Scene fields to positional parameters. The constructor creates insert, delete
 * and update adapters plus a shared statement for clearing the table, all tied to the same
 * database. Each write, whether for one scene or a list, runs in a single transaction that commits
 * only if nothing throws. getScenes binds the mesh and home identifiers and turns every cursor row
 * into a Scene, preserving the sort_int order.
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

import no.nordicsemi.android.meshprovisioner.bean.local.Scene;

@SuppressWarnings("unchecked")
public class SceneDao_Impl implements SceneDao {
  /**
   * All adapters are created against this database, and every method opens its transaction or
   * query on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfScene;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfScene;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfScene;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SceneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScene = new EntityInsertionAdapter<Scene>(__db) {
      @Override
      public String createQuery() {
        // Bind indexes follow this column list: 1 mesh_uuid, 2 home_uuid, 3 scene_uuid, 4 name, 5
        // group_address, 6 on_address, 7 off_address, 8 icon_index, 9 sort_int. OR REPLACE swaps
        // out a conflicting row instead of failing.
        return "INSERT OR REPLACE INTO `scenes`(`mesh_uuid`,`home_uuid`,`scene_uuid`,`name`,`group_address`,`on_address`,`off_address`,`icon_index`,`sort_int`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Scene value) {
        // Null references are bound as SQL NULL rather than being handed to bindString or
        // bindBlob.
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
        if (value.sceneUuid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sceneUuid);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.groupAddress == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.groupAddress);
        }
        if (value.onAddress == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.onAddress);
        }
        if (value.offAddress == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.offAddress);
        }
        stmt.bindLong(8, value.iconIndex);
        // sort_int is read through the getSortInt accessor, not a field, and getScenes writes it
        // back through setSortInt.
        stmt.bindLong(9, value.getSortInt());
      }
    };
    // A scene is identified by four columns: mesh_uuid, home_uuid, group_address and scene_uuid.
    // The blob comparison is byte for byte, and a null in any of the four binds NULL, which never
    // equals anything in SQL, so no row is deleted.
    this.__deletionAdapterOfScene = new EntityDeletionOrUpdateAdapter<Scene>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `scenes` WHERE `mesh_uuid` = ? AND `home_uuid` = ? AND `group_address` = ? AND `scene_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Scene value) {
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
        if (value.sceneUuid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sceneUuid);
        }
      }
    };
    // Parameters 1 to 9 carry the new values and 10 to 13 locate the row. All of them come from
    // the same entity, so the four key columns are written back unchanged and a scene cannot be
    // re-keyed through this update.
    this.__updateAdapterOfScene = new EntityDeletionOrUpdateAdapter<Scene>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `scenes` SET `mesh_uuid` = ?,`home_uuid` = ?,`scene_uuid` = ?,`name` = ?,`group_address` = ?,`on_address` = ?,`off_address` = ?,`icon_index` = ?,`sort_int` = ? WHERE `mesh_uuid` = ? AND `home_uuid` = ? AND `group_address` = ? AND `scene_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Scene value) {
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
        if (value.sceneUuid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sceneUuid);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.groupAddress == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.groupAddress);
        }
        if (value.onAddress == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.onAddress);
        }
        if (value.offAddress == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.offAddress);
        }
        stmt.bindLong(8, value.iconIndex);
        stmt.bindLong(9, value.getSortInt());
        // The WHERE parameters repeat the key fields in the same order as the deletion adapter, so
        // both operations target the same row for a given scene.
        if (value.meshUuid == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.meshUuid);
        }
        if (value.homeUuid == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.homeUuid);
        }
        if (value.groupAddress == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindBlob(12, value.groupAddress);
        }
        if (value.sceneUuid == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.sceneUuid);
        }
      }
    };
    // Compiled once and lent out through acquire and release, so repeated deleteAll calls reuse
    // the same statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scenes";
        return _query;
      }
    };
  }

  @Override
  public void insert(Scene scene) {
    // The write follows begin, mark successful, end. If the adapter throws, endTransaction in
    // finally rolls back without a commit.
    __db.beginTransaction();
    try {
      __insertionAdapterOfScene.insert(scene);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Scene> scenes) {
    // The whole list is inserted in one transaction, so it is all or nothing. For example, with
    // three scenes where the third insert throws, neither of the first two is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfScene.insert(scenes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Scene scene) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfScene.handle(scene);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Scene scene) {
    __db.beginTransaction();
    try {
      __updateAdapterOfScene.handle(scene);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<Scene> scenesList) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per element inside this one transaction. An element
      // that matches no row changes nothing and does not stop the rest.
      __updateAdapterOfScene.handleMultiple(scenesList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns to the shared slot even on failure.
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
  public List<Scene> getScenes(String uuid, String homeUuid) {
    final String _sql = "SELECT * from scenes WHERE mesh_uuid = ? AND home_uuid = ? ORDER BY sort_int ASC";
    // Borrowed query holder for two arguments; the finally block returns it with release once the
    // cursor is closed.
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
      // Column indexes are resolved by name once, before the loop; getColumnIndexOrThrow fails if
      // a column is absent.
      final int _cursorIndexOfMeshUuid = _cursor.getColumnIndexOrThrow("mesh_uuid");
      final int _cursorIndexOfHomeUuid = _cursor.getColumnIndexOrThrow("home_uuid");
      final int _cursorIndexOfSceneUuid = _cursor.getColumnIndexOrThrow("scene_uuid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfGroupAddress = _cursor.getColumnIndexOrThrow("group_address");
      final int _cursorIndexOfOnAddress = _cursor.getColumnIndexOrThrow("on_address");
      final int _cursorIndexOfOffAddress = _cursor.getColumnIndexOrThrow("off_address");
      final int _cursorIndexOfIconIndex = _cursor.getColumnIndexOrThrow("icon_index");
      final int _cursorIndexOfSortInt = _cursor.getColumnIndexOrThrow("sort_int");
      // The list is pre-sized to the cursor's row count. No match leaves it empty, and the method
      // never returns null.
      final List<Scene> _result = new ArrayList<Scene>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row in sort_int order
      // and stops after the last.
      while(_cursor.moveToNext()) {
        final Scene _item;
        final String _tmpMeshUuid;
        _tmpMeshUuid = _cursor.getString(_cursorIndexOfMeshUuid);
        final String _tmpHomeUuid;
        _tmpHomeUuid = _cursor.getString(_cursorIndexOfHomeUuid);
        final String _tmpSceneUuid;
        _tmpSceneUuid = _cursor.getString(_cursorIndexOfSceneUuid);
        final byte[] _tmpGroupAddress;
        _tmpGroupAddress = _cursor.getBlob(_cursorIndexOfGroupAddress);
        // The constructor takes the four identifying values, and the remaining columns are copied
        // afterwards. A NULL blob column yields a null array.
        _item = new Scene(_tmpMeshUuid,_tmpHomeUuid,_tmpSceneUuid,_tmpGroupAddress);
        _item.name = _cursor.getString(_cursorIndexOfName);
        final byte[] _tmpOnAddress;
        _tmpOnAddress = _cursor.getBlob(_cursorIndexOfOnAddress);
        _item.onAddress = _tmpOnAddress;
        final byte[] _tmpOffAddress;
        _tmpOffAddress = _cursor.getBlob(_cursorIndexOfOffAddress);
        _item.offAddress = _tmpOffAddress;
        _item.iconIndex = _cursor.getInt(_cursorIndexOfIconIndex);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSortInt);
        _item.setSortInt(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query holder happen even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
