/*
 * Implements the provisioner data-access interface on a Room database by pairing fixed SQL
 * statements with binders that copy entity fields into positional parameters. The constructor
 * builds one adapter for each kind of write, plus a reusable statement for clearing the table.
 * Each public write then runs inside a transaction that commits only if no exception escapes. The
 * read binds both identifiers, runs a query and rebuilds a Provisioner from the first cursor row.
 */
package no.nordicsemi.android.meshprovisioner.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import no.nordicsemi.android.meshprovisioner.bean.local.Provisioner;

@SuppressWarnings("unchecked")
public class ProvisionerDao_Impl implements ProvisionerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfProvisioner;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfProvisioner;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfProvisioner;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProvisionerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The INSERT column order must match the bind indexes below: 1 mesh_uuid, 2 home_uuid, 3
    // sequence_number, 4 unicast_address, 5 provisioner_address, 6 global_ttl. OR REPLACE removes
    // and replaces a conflicting existing row instead of failing.
    this.__insertionAdapterOfProvisioner = new EntityInsertionAdapter<Provisioner>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `provisioner`(`mesh_uuid`,`home_uuid`,`sequence_number`,`unicast_address`,`provisioner_address`,`global_ttl`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Provisioner value) {
        // Each nullable reference is checked so that a null field becomes SQL NULL rather than
        // being passed to bindString or bindBlob. Primitive fields are bound directly as longs.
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
        stmt.bindLong(3, value.sequenceNumber);
        if (value.unicastAddress == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.unicastAddress);
        }
        if (value.provisionerAddress == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.provisionerAddress);
        }
        stmt.bindLong(6, value.globalTtl);
      }
    };
    // Deletion matches on mesh_uuid and home_uuid only. If either is null it binds NULL, and
    // because NULL = NULL is never true in SQL, that entity deletes nothing.
    this.__deletionAdapterOfProvisioner = new EntityDeletionOrUpdateAdapter<Provisioner>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `provisioner` WHERE `mesh_uuid` = ? AND `home_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Provisioner value) {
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
      }
    };
    // Parameters 1 to 6 set the new values and 7 and 8 locate the row. Both groups come from the
    // same entity, so the key columns are written back unchanged: a row is updated in place and
    // cannot be re-keyed this way.
    this.__updateAdapterOfProvisioner = new EntityDeletionOrUpdateAdapter<Provisioner>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `provisioner` SET `mesh_uuid` = ?,`home_uuid` = ?,`sequence_number` = ?,`unicast_address` = ?,`provisioner_address` = ?,`global_ttl` = ? WHERE `mesh_uuid` = ? AND `home_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Provisioner value) {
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
        stmt.bindLong(3, value.sequenceNumber);
        if (value.unicastAddress == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.unicastAddress);
        }
        if (value.provisionerAddress == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.provisionerAddress);
        }
        stmt.bindLong(6, value.globalTtl);
        if (value.meshUuid == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.meshUuid);
        }
        if (value.homeUuid == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.homeUuid);
        }
      }
    };
    // Compiled once and lent out through acquire and release, so repeated deleteAll calls reuse
    // one statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM provisioner";
        return _query;
      }
    };
  }

  @Override
  public void insert(Provisioner provisioner) {
    // Every write follows begin, mark successful, end. If the adapter throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProvisioner.insert(provisioner);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Provisioner provisioner) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfProvisioner.handle(provisioner);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Provisioner provisioner) {
    __db.beginTransaction();
    try {
      __updateAdapterOfProvisioner.handle(provisioner);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after the
    // transaction ends, so it goes back to the shared slot even when execution throws.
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
  public Provisioner getProvisioner(String meshUuid, String homeUuid) {
    final String _sql = "SELECT * from provisioner WHERE mesh_uuid = ? AND home_uuid = ?";
    // Borrowed query holder sized for two arguments; the finally block returns it with release
    // after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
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
      final int _cursorIndexOfMeshUuid = _cursor.getColumnIndexOrThrow("mesh_uuid");
      final int _cursorIndexOfHomeUuid = _cursor.getColumnIndexOrThrow("home_uuid");
      final int _cursorIndexOfSequenceNumber = _cursor.getColumnIndexOrThrow("sequence_number");
      final int _cursorIndexOfUnicastAddress = _cursor.getColumnIndexOrThrow("unicast_address");
      final int _cursorIndexOfProvisionerAddress = _cursor.getColumnIndexOrThrow("provisioner_address");
      final int _cursorIndexOfGlobalTtl = _cursor.getColumnIndexOrThrow("global_ttl");
      final Provisioner _result;
      // Only the first row is read. With no match the method returns null, so a mesh and home pair
      // that was never inserted gives null, and callers must check for it.
      if(_cursor.moveToFirst()) {
        final String _tmpMeshUuid;
        _tmpMeshUuid = _cursor.getString(_cursorIndexOfMeshUuid);
        final String _tmpHomeUuid;
        _tmpHomeUuid = _cursor.getString(_cursorIndexOfHomeUuid);
        _result = new Provisioner(_tmpMeshUuid,_tmpHomeUuid);
        // The constructor fills only the two identifiers, and the other columns are copied into
        // public fields afterwards. A NULL blob column comes back as a null array.
        _result.sequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
        final byte[] _tmpUnicastAddress;
        _tmpUnicastAddress = _cursor.getBlob(_cursorIndexOfUnicastAddress);
        _result.unicastAddress = _tmpUnicastAddress;
        final byte[] _tmpProvisionerAddress;
        _tmpProvisionerAddress = _cursor.getBlob(_cursorIndexOfProvisionerAddress);
        _result.provisionerAddress = _tmpProvisionerAddress;
        _result.globalTtl = _cursor.getInt(_cursorIndexOfGlobalTtl);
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
