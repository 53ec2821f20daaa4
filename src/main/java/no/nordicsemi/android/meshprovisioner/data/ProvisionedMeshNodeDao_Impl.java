/*
 * Maps ProvisionedMeshNode objects to and from rows of the SQLite table `nodes` through Room's
 * adapter and query classes. Each write method opens a transaction, runs one prepared statement
 * built in the constructor, marks the transaction successful and ends it in a finally block, so a
 * failure leaves the table unchanged. Inserts and updates bind the node's 25 fields in one fixed
 * column order. List-valued fields are stored as JSON text through one shared MeshTypeConverters
 * instance. getNodes reverses this mapping, rebuilding each node and its nested settings objects
 * from the columns of the rows that match a mesh and home UUID pair.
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

import no.nordicsemi.android.meshprovisioner.bean.Features;
import no.nordicsemi.android.meshprovisioner.bean.NetworkTransmitSettings;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.bean.local.RelaySettings;

@SuppressWarnings("unchecked")
public class ProvisionedMeshNodeDao_Impl implements ProvisionedMeshNodeDao {
    /**
     * Every public method works through this database: writes bracket their statements in its
     * transactions, and getNodes runs its query on it.
     */
    private final RoomDatabase db;

    /**
     * Holds the INSERT OR REPLACE statement; both insert overloads go through it and bind each
     * node with the same 25-parameter layout.
     */
    private final EntityInsertionAdapter<ProvisionedMeshNode> insertionAdapterOfProvisionedMeshNode;

    /**
     * Deletes by the three-column key mesh_uuid, home_uuid and unicast_address; no other field of
     * the node takes part.
     */
    private final EntityDeletionOrUpdateAdapter<ProvisionedMeshNode> deletionAdapterOfProvisionedMeshNode;

    /**
     * Rewrites all 25 columns of the row found by the same three-column key the deletion adapter
     * uses.
     */
    private final EntityDeletionOrUpdateAdapter<ProvisionedMeshNode> updateAdapterOfProvisionedMeshNode;

    /**
     * Single reusable statement for deleteAll; it must be acquired before use and released
     * afterwards so later calls can reuse it.
     */
    private final SharedSQLiteStatement preparedStmtOfDeleteAll;

    /**
     * One converter instance serves both directions: insert and update binding turn key and
     * element lists into JSON, and getNodes parses them back, so the two directions must stay
     * symmetrical.
     */
    private final MeshTypeConverters meshTypeConverters = new MeshTypeConverters();

    /**
     * Only wires each adapter to its SQL text and binding code; no statement runs against the
     * database until one of the DAO methods is called.
     */
    public ProvisionedMeshNodeDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfProvisionedMeshNode = new EntityInsertionAdapter<ProvisionedMeshNode>(db) {
            @Override
            public String createQuery() {
                // Placeholder positions 1 to 25 follow this column list exactly, so adding or
                // moving a column means changing both this string and every index in bind below.
                // On a uniqueness conflict SQLite deletes the old row and writes the new one
                // instead of failing.
                return "INSERT OR REPLACE INTO `nodes`(`mesh_uuid`,`home_uuid`,`name`,`other_name`,`unicast_address`,`group_address`,`device_key`,`mAddedNetworkKeys`,`mAddedApplicationKeys`,`seq_number`,`ttl`,`numberOfElements`,`mElements`,`cid`,`pid`,`vid`,`crpl`,`networkTransmitCount`,`networkIntervalSteps`,`relayTransmitCount`,`relayIntervalSteps`,`friend`,`lowPower`,`proxy`,`relay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                             ProvisionedMeshNode value) {
                // Each nullable reference field is checked first and bound as SQL NULL, because
                // the bindString and bindBlob calls are only given non-null values here.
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
                if (value.nodeName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.nodeName);
                }
                if (value.otherName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.otherName);
                }
                if (value.unicastAddress == null) {
                    stmt.bindNull(5);
                } else {
                    // Addresses and the device key are bound as raw byte blobs, and getNodes reads
                    // them back with getBlob, so the bytes round-trip unchanged.
                    stmt.bindBlob(5, value.unicastAddress);
                }
                if (value.groupAddress == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindBlob(6, value.groupAddress);
                }
                if (value.deviceKey == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindBlob(7, value.deviceKey);
                }
                // The network key list is serialised to a JSON string by the converter; if the
                // converter returns null, the column is stored as NULL.
                String _tmp;
                _tmp = meshTypeConverters.addedNetKeysToJson(value.mAddedNetworkKeys);
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp);
                }
                String _tmp_1;
                _tmp_1 = meshTypeConverters.addedAppKeysToJson(value.mAddedApplicationKeys);
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_1);
                }
                // The sequence number is a primitive, so it is always bound, and an unset node
                // stores its default value rather than NULL.
                stmt.bindLong(10, value.mReceivedSequenceNumber);
                if (value.ttl == null) {
                    stmt.bindNull(11);
                } else {
                    // Boxed Integer fields are unboxed only after the null check; calling intValue
                    // on a null ttl would throw, so the NULL branch must come first. The int then
                    // widens to the long that bindLong takes.
                    stmt.bindLong(11, value.ttl.intValue());
                }
                stmt.bindLong(12, value.numberOfElements);
                String _tmp_2;
                _tmp_2 = meshTypeConverters.elementsToJson(value.mElements);
                if (_tmp_2 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_2);
                }
                if (value.companyIdentifier == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.companyIdentifier.intValue());
                }
                if (value.productIdentifier == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.productIdentifier.intValue());
                }
                if (value.versionIdentifier == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.versionIdentifier.intValue());
                }
                if (value.crpl == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.crpl.intValue());
                }
                // An embedded object spans several columns: a present object fills both of them, a
                // null one sets both to NULL. getNodes relies on that all-NULL pattern to recreate
                // the object as null.
                NetworkTransmitSettings _tmpNetworkTransmitSettings = value.networkTransmitSettings;
                if (_tmpNetworkTransmitSettings != null) {
                    stmt.bindLong(18, _tmpNetworkTransmitSettings.getNetworkTransmitCount());
                    stmt.bindLong(19, _tmpNetworkTransmitSettings.getNetworkIntervalSteps());
                } else {
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                }
                RelaySettings _tmpRelaySettings = value.relaySettings;
                if (_tmpRelaySettings != null) {
                    stmt.bindLong(20, _tmpRelaySettings.getRelayTransmitCount());
                    stmt.bindLong(21, _tmpRelaySettings.getRelayIntervalSteps());
                } else {
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                }
                // The four feature flags are bound as individual integer columns; a missing
                // Features object makes all four NULL.
                Features _tmpNodeFeatures = value.nodeFeatures;
                if (_tmpNodeFeatures != null) {
                    stmt.bindLong(22, _tmpNodeFeatures.friend);
                    stmt.bindLong(23, _tmpNodeFeatures.lowPower);
                    stmt.bindLong(24, _tmpNodeFeatures.proxy);
                    stmt.bindLong(25, _tmpNodeFeatures.relay);
                } else {
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                }
            }
        };
        this.deletionAdapterOfProvisionedMeshNode = new EntityDeletionOrUpdateAdapter<ProvisionedMeshNode>(db) {
            @Override
            public String createQuery() {
                // Rows match on all three key columns together, so for example a node with the
                // same mesh and home UUIDs but another unicast address is left in place.
                return "DELETE FROM `nodes` WHERE `mesh_uuid` = ? AND `home_uuid` = ? AND `unicast_address` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                             ProvisionedMeshNode value) {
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
                // A null key field is bound as NULL, and since `= NULL` is never true in SQL, a
                // node with any null key field deletes no row.
                if (value.unicastAddress == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindBlob(3, value.unicastAddress);
                }
            }
        };
        this.updateAdapterOfProvisionedMeshNode = new EntityDeletionOrUpdateAdapter<ProvisionedMeshNode>(db) {
            @Override
            public String createQuery() {
                // The statement carries 28 parameters: 25 for the SET list in the insert order,
                // then 3 for the WHERE key. On a uniqueness conflict SQLite replaces the clashing
                // row rather than failing.
                return "UPDATE OR REPLACE `nodes` SET `mesh_uuid` = ?,`home_uuid` = ?,`name` = ?,`other_name` = ?,`unicast_address` = ?,`group_address` = ?,`device_key` = ?,`mAddedNetworkKeys` = ?,`mAddedApplicationKeys` = ?,`seq_number` = ?,`ttl` = ?,`numberOfElements` = ?,`mElements` = ?,`cid` = ?,`pid` = ?,`vid` = ?,`crpl` = ?,`networkTransmitCount` = ?,`networkIntervalSteps` = ?,`relayTransmitCount` = ?,`relayIntervalSteps` = ?,`friend` = ?,`lowPower` = ?,`proxy` = ?,`relay` = ? WHERE `mesh_uuid` = ? AND `home_uuid` = ? AND `unicast_address` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                             ProvisionedMeshNode value) {
                // Positions 1 to 25 repeat the insert binding exactly, so any change to one
                // adapter's binding has to be made in the other too.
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
                if (value.nodeName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.nodeName);
                }
                if (value.otherName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.otherName);
                }
                if (value.unicastAddress == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindBlob(5, value.unicastAddress);
                }
                if (value.groupAddress == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindBlob(6, value.groupAddress);
                }
                if (value.deviceKey == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindBlob(7, value.deviceKey);
                }
                String _tmp;
                _tmp = meshTypeConverters.addedNetKeysToJson(value.mAddedNetworkKeys);
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp);
                }
                String _tmp_1;
                _tmp_1 = meshTypeConverters.addedAppKeysToJson(value.mAddedApplicationKeys);
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_1);
                }
                stmt.bindLong(10, value.mReceivedSequenceNumber);
                if (value.ttl == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.ttl.intValue());
                }
                stmt.bindLong(12, value.numberOfElements);
                String _tmp_2;
                _tmp_2 = meshTypeConverters.elementsToJson(value.mElements);
                if (_tmp_2 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_2);
                }
                if (value.companyIdentifier == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.companyIdentifier.intValue());
                }
                if (value.productIdentifier == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.productIdentifier.intValue());
                }
                if (value.versionIdentifier == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.versionIdentifier.intValue());
                }
                if (value.crpl == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.crpl.intValue());
                }
                NetworkTransmitSettings _tmpNetworkTransmitSettings = value.networkTransmitSettings;
                if (_tmpNetworkTransmitSettings != null) {
                    stmt.bindLong(18, _tmpNetworkTransmitSettings.getNetworkTransmitCount());
                    stmt.bindLong(19, _tmpNetworkTransmitSettings.getNetworkIntervalSteps());
                } else {
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                }
                RelaySettings _tmpRelaySettings = value.relaySettings;
                if (_tmpRelaySettings != null) {
                    stmt.bindLong(20, _tmpRelaySettings.getRelayTransmitCount());
                    stmt.bindLong(21, _tmpRelaySettings.getRelayIntervalSteps());
                } else {
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                }
                Features _tmpNodeFeatures = value.nodeFeatures;
                if (_tmpNodeFeatures != null) {
                    stmt.bindLong(22, _tmpNodeFeatures.friend);
                    stmt.bindLong(23, _tmpNodeFeatures.lowPower);
                    stmt.bindLong(24, _tmpNodeFeatures.proxy);
                    stmt.bindLong(25, _tmpNodeFeatures.relay);
                } else {
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                }
                // The WHERE key is bound from the same fields as positions 1, 2 and 5. If a node
                // has meshUuid "A", then both parameter 1 and parameter 26 get "A", so this update
                // never moves a row to a new key. A node whose key fields were changed in memory
                // matches no stored row and updates nothing.
                if (value.meshUuid == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.meshUuid);
                }
                if (value.homeUuid == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.homeUuid);
                }
                if (value.unicastAddress == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindBlob(28, value.unicastAddress);
                }
            }
        };
        this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Takes no parameters and removes every row from the table, whatever mesh or home
                // it belongs to.
                return "DELETE from nodes";
            }
        };
    }

    @Override
    public void insert(ProvisionedMeshNode provisionedMeshNode) {
        // begin, setTransactionSuccessful, end in finally: if the adapter throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the write back.
        db.beginTransaction();
        try {
            insertionAdapterOfProvisionedMeshNode.insert(provisionedMeshNode);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insert(List<ProvisionedMeshNode> provisionedMeshNode) {
        db.beginTransaction();
        try {
            // The whole list is written inside one transaction, so if any element fails, none of
            // the list's rows are kept.
            insertionAdapterOfProvisionedMeshNode.insert(provisionedMeshNode);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(ProvisionedMeshNode meshNode) {
        db.beginTransaction();
        try {
            // handle returns the number of affected rows, which is ignored here; deleting a node
            // with no matching row completes silently.
            deletionAdapterOfProvisionedMeshNode.handle(meshNode);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(ProvisionedMeshNode meshNode) {
        db.beginTransaction();
        try {
            updateAdapterOfProvisionedMeshNode.handle(meshNode);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(List<ProvisionedMeshNode> nodes) {
        db.beginTransaction();
        try {
            // Each node is updated by its own key within the single transaction, so the batch is
            // applied either in full or not at all.
            updateAdapterOfProvisionedMeshNode.handleMultiple(nodes);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is taken from the shared pool before the transaction starts, and it goes
        // back to the pool only after the transaction has ended.
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The release sits in the finally block, so the pooled statement goes back even if the
            // delete throws; if it were skipped, the statement would stay held after the call.
            preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<ProvisionedMeshNode> getNodes(String meshUuid, String homeUuid) {
        // Both UUIDs must match. A null argument is bound as NULL, and because `= NULL` never
        // holds, a null argument returns an empty list.
        final String _sql = "SELECT * from nodes WHERE mesh_uuid = ? AND home_uuid = ?";
        // Takes a pooled query object sized for two arguments; it must be released after the
        // cursor is closed, which the finally block below does.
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
        // This query runs without an explicit transaction, and the cursor it returns must be
        // closed; the try block that follows guarantees that.
        final Cursor _cursor = db.query(_statement);
        try {
            // Column positions are looked up by name once before the loop; a missing column throws
            // IllegalArgumentException before any row is read.
            final int _cursorIndexOfMeshUuid = _cursor.getColumnIndexOrThrow("mesh_uuid");
            final int _cursorIndexOfHomeUuid = _cursor.getColumnIndexOrThrow("home_uuid");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfOtherName = _cursor.getColumnIndexOrThrow("other_name");
            final int _cursorIndexOfUnicastAddress = _cursor.getColumnIndexOrThrow("unicast_address");
            final int _cursorIndexOfGroupAddress = _cursor.getColumnIndexOrThrow("group_address");
            final int _cursorIndexOfDeviceKey = _cursor.getColumnIndexOrThrow("device_key");
            final int _cursorIndexOfAddedNetKeys = _cursor.getColumnIndexOrThrow("mAddedNetworkKeys");
            final int _cursorIndexOfAddedAppKeys = _cursor.getColumnIndexOrThrow("mAddedApplicationKeys");
            final int _cursorIndexOfSequenceNumber = _cursor.getColumnIndexOrThrow("seq_number");
            final int _cursorIndexOfTtl = _cursor.getColumnIndexOrThrow("ttl");
            final int _cursorIndexOfNumberOfElements = _cursor.getColumnIndexOrThrow("numberOfElements");
            final int _cursorIndexOfMElements = _cursor.getColumnIndexOrThrow("mElements");
            final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfPid = _cursor.getColumnIndexOrThrow("pid");
            final int _cursorIndexOfVid = _cursor.getColumnIndexOrThrow("vid");
            final int _cursorIndexOfCrpl = _cursor.getColumnIndexOrThrow("crpl");
            final int _cursorIndexOfNetworkTransmitCount = _cursor.getColumnIndexOrThrow("networkTransmitCount");
            final int _cursorIndexOfNetworkIntervalSteps = _cursor.getColumnIndexOrThrow("networkIntervalSteps");
            final int _cursorIndexOfRelayTransmitCount = _cursor.getColumnIndexOrThrow("relayTransmitCount");
            final int _cursorIndexOfRelayIntervalSteps = _cursor.getColumnIndexOrThrow("relayIntervalSteps");
            final int _cursorIndexOfFriend = _cursor.getColumnIndexOrThrow("friend");
            final int _cursorIndexOfLowPower = _cursor.getColumnIndexOrThrow("lowPower");
            final int _cursorIndexOfProxy = _cursor.getColumnIndexOrThrow("proxy");
            final int _cursorIndexOfRelay = _cursor.getColumnIndexOrThrow("relay");
            // The list is presized to the row count, so a query with no matching rows yields an
            // empty list, not null.
            final List<ProvisionedMeshNode> _result = new ArrayList<ProvisionedMeshNode>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NetworkTransmitSettings _tmpNetworkTransmitSettings;
                // The settings object is null only when both of its columns are NULL. If just one
                // is NULL, getInt returns 0 for it on Android's SQLite cursor, so a stored count
                // of 3 with a NULL step count rebuilds as (3, 0).
                if (_cursor.isNull(_cursorIndexOfNetworkTransmitCount) && _cursor.isNull(_cursorIndexOfNetworkIntervalSteps)) {
                    _tmpNetworkTransmitSettings = null;
                } else {
                    final int _tmpNetworkTransmitCount;
                    _tmpNetworkTransmitCount = _cursor.getInt(_cursorIndexOfNetworkTransmitCount);
                    final int _tmpNetworkIntervalSteps;
                    _tmpNetworkIntervalSteps = _cursor.getInt(_cursorIndexOfNetworkIntervalSteps);
                    _tmpNetworkTransmitSettings = new NetworkTransmitSettings(_tmpNetworkTransmitCount,_tmpNetworkIntervalSteps);
                }
                final RelaySettings _tmpRelaySettings;
                // Same rule as the network pair: a relay settings object is built whenever at
                // least one of its two columns holds a value.
                if (_cursor.isNull(_cursorIndexOfRelayTransmitCount) && _cursor.isNull(_cursorIndexOfRelayIntervalSteps)) {
                    _tmpRelaySettings = null;
                } else {
                    final int _tmpRelayTransmitCount;
                    _tmpRelayTransmitCount = _cursor.getInt(_cursorIndexOfRelayTransmitCount);
                    final int _tmpRelayIntervalSteps;
                    _tmpRelayIntervalSteps = _cursor.getInt(_cursorIndexOfRelayIntervalSteps);
                    _tmpRelaySettings = new RelaySettings(_tmpRelayTransmitCount,_tmpRelayIntervalSteps);
                }
                final Features _tmpNodeFeatures;
                // Features becomes null only when all four flag columns are NULL; otherwise any
                // NULL flag among them reads as 0.
                if (_cursor.isNull(_cursorIndexOfFriend) && _cursor.isNull(_cursorIndexOfLowPower) && _cursor.isNull(_cursorIndexOfProxy) && _cursor.isNull(_cursorIndexOfRelay)) {
                    _tmpNodeFeatures = null;
                } else {
                    final int _tmpFriend;
                    _tmpFriend = _cursor.getInt(_cursorIndexOfFriend);
                    final int _tmpLowPower;
                    _tmpLowPower = _cursor.getInt(_cursorIndexOfLowPower);
                    final int _tmpProxy;
                    _tmpProxy = _cursor.getInt(_cursorIndexOfProxy);
                    final int _tmpRelay;
                    _tmpRelay = _cursor.getInt(_cursorIndexOfRelay);
                    _tmpNodeFeatures = new Features(_tmpFriend,_tmpLowPower,_tmpProxy,_tmpRelay);
                }
                final ProvisionedMeshNode _item;
                _item = new ProvisionedMeshNode();
                // getString and getBlob return null for NULL columns, so nullable fields
                // round-trip as null without extra checks.
                _item.meshUuid = _cursor.getString(_cursorIndexOfMeshUuid);
                _item.homeUuid = _cursor.getString(_cursorIndexOfHomeUuid);
                _item.nodeName = _cursor.getString(_cursorIndexOfName);
                _item.otherName = _cursor.getString(_cursorIndexOfOtherName);
                _item.unicastAddress = _cursor.getBlob(_cursorIndexOfUnicastAddress);
                _item.groupAddress = _cursor.getBlob(_cursorIndexOfGroupAddress);
                _item.deviceKey = _cursor.getBlob(_cursorIndexOfDeviceKey);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfAddedNetKeys);
                // The JSON stored at insert time is parsed back into the key list by the same
                // converter instance that produced it.
                _item.mAddedNetworkKeys = meshTypeConverters.fromJsonToAddedNetKeys(_tmp);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfAddedAppKeys);
                _item.mAddedApplicationKeys = meshTypeConverters.fromJsonToAddedAppKeys(_tmp_1);
                // The sequence number goes into a primitive int, so a NULL column would be read as
                // 0 rather than null.
                _item.mReceivedSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
                final Integer _tmpTtl;
                // Boxed fields check isNull first so a NULL column stays null; calling getInt
                // directly would turn it into 0.
                if (_cursor.isNull(_cursorIndexOfTtl)) {
                    _tmpTtl = null;
                } else {
                    _tmpTtl = _cursor.getInt(_cursorIndexOfTtl);
                }
                _item.ttl = _tmpTtl;
                _item.numberOfElements = _cursor.getInt(_cursorIndexOfNumberOfElements);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfMElements);
                // Element data is rebuilt from its JSON column; numberOfElements is read
                // separately and is not derived from this list.
                _item.mElements = meshTypeConverters.fromJsonToElements(_tmp_2);
                final Integer _tmpCid;
                if (_cursor.isNull(_cursorIndexOfCid)) {
                    _tmpCid = null;
                } else {
                    _tmpCid = _cursor.getInt(_cursorIndexOfCid);
                }
                _item.companyIdentifier = _tmpCid;
                final Integer _tmpPid;
                if (_cursor.isNull(_cursorIndexOfPid)) {
                    _tmpPid = null;
                } else {
                    _tmpPid = _cursor.getInt(_cursorIndexOfPid);
                }
                _item.productIdentifier = _tmpPid;
                final Integer _tmpVid;
                if (_cursor.isNull(_cursorIndexOfVid)) {
                    _tmpVid = null;
                } else {
                    _tmpVid = _cursor.getInt(_cursorIndexOfVid);
                }
                _item.versionIdentifier = _tmpVid;
                final Integer _tmpCrpl;
                if (_cursor.isNull(_cursorIndexOfCrpl)) {
                    _tmpCrpl = null;
                } else {
                    _tmpCrpl = _cursor.getInt(_cursorIndexOfCrpl);
                }
                _item.crpl = _tmpCrpl;
                _item.networkTransmitSettings = _tmpNetworkTransmitSettings;
                _item.relaySettings = _tmpRelaySettings;
                _item.nodeFeatures = _tmpNodeFeatures;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and both steps run even if
            // reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
