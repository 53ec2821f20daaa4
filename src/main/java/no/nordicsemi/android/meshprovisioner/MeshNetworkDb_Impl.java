/*
 * Defines the SQLite schema behind MeshNetworkDb and hands out the data-access objects that read
 * and write it. When the database opens, the helper built in createOpenHelper creates the eight
 * tables on first use and checks their shape after a migration. It also turns on foreign-key
 * enforcement so that the cascading links hold: deleting a mesh_network row removes its homes,
 * through them the keys, provisioner, nodes and groups, and through groups the scenes. The
 * invalidation tracker watches the same eight tables, so writes made through any DAO reach
 * observers. Each DAO is built once, on first request, and shares this database instance.
 */
package no.nordicsemi.android.meshprovisioner;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import no.nordicsemi.android.meshprovisioner.data.ApplicationKeyDao;
import no.nordicsemi.android.meshprovisioner.data.ApplicationKeyDao_Impl;
import no.nordicsemi.android.meshprovisioner.data.GroupDao;
import no.nordicsemi.android.meshprovisioner.data.GroupDao_Impl;
import no.nordicsemi.android.meshprovisioner.data.HomeDao;
import no.nordicsemi.android.meshprovisioner.data.HomeDao_Impl;
import no.nordicsemi.android.meshprovisioner.data.MeshNetworkDao;
import no.nordicsemi.android.meshprovisioner.data.MeshNetworkDao_Impl;
import no.nordicsemi.android.meshprovisioner.data.NetworkKeyDao;
import no.nordicsemi.android.meshprovisioner.data.NetworkKeyDao_Impl;
import no.nordicsemi.android.meshprovisioner.data.ProvisionedMeshNodeDao;
import no.nordicsemi.android.meshprovisioner.data.ProvisionedMeshNodeDao_Impl;
import no.nordicsemi.android.meshprovisioner.data.ProvisionerDao;
import no.nordicsemi.android.meshprovisioner.data.ProvisionerDao_Impl;
import no.nordicsemi.android.meshprovisioner.data.SceneDao;
import no.nordicsemi.android.meshprovisioner.data.SceneDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public class MeshNetworkDb_Impl extends MeshNetworkDb {
  // Null until meshNetworkDao() first runs, then reused for the life of this object. It is
  // volatile so that a thread reading it outside the lock sees a fully constructed DAO once
  // another thread has published it. The seven fields below follow the same rule for their own
  // accessors.
  private volatile MeshNetworkDao _meshNetworkDao;

  private volatile NetworkKeyDao _networkKeyDao;

  private volatile ApplicationKeyDao _applicationKeyDao;

  private volatile HomeDao _homeDao;

  private volatile ProvisionerDao _provisionerDao;

  private volatile ProvisionedMeshNodeDao _provisionedMeshNodeDao;

  private volatile GroupDao _groupDao;

  private volatile SceneDao _sceneDao;

  // Returns the helper that opens the database file named in the configuration. It is built
  // through whichever SupportSQLiteOpenHelper factory the configuration carries, and the callback
  // below decides what happens on create, open and upgrade.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 2. RoomOpenHelper compares the two hash strings passed
    // after it with the value kept in room_master_table, so a file written with a different schema
    // at the same version is detected rather than opened as is.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Expects a database that lacks these indices: the tables use IF NOT EXISTS, but the CREATE
      // INDEX statements do not and would throw if an index were already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Root table with one row per mesh network, keyed by mesh_uuid alone; homes reference it,
        // and every other table hangs off homes or groups.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mesh_network` (`mesh_uuid` TEXT NOT NULL, `mesh_name` TEXT NOT NULL, `iv_index` INTEGER NOT NULL, `iv_update_state` INTEGER NOT NULL, PRIMARY KEY(`mesh_uuid`))");
        // Network keys are scoped to a home. The primary key (mesh_uuid, home_uuid, key_index)
        // lets the same key_index appear in different homes, and the foreign key keeps a key row
        // from existing without its home and carries it along when the home is updated or deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `network_key` (`mesh_uuid` TEXT NOT NULL, `home_uuid` TEXT NOT NULL, `key_index` INTEGER NOT NULL, `key` BLOB, `phase` INTEGER NOT NULL, PRIMARY KEY(`mesh_uuid`, `home_uuid`, `key_index`), FOREIGN KEY(`mesh_uuid`, `home_uuid`) REFERENCES `homes`(`mesh_uuid`, `home_uuid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // Non-unique index over the foreign-key columns, so cascades from homes can find child
        // rows without scanning the whole table.
        _db.execSQL("CREATE  INDEX `index_network_key_mesh_uuid_home_uuid` ON `network_key` (`mesh_uuid`, `home_uuid`)");
        // Same layout and home link as network_key, minus the phase column; key is again the only
        // nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `application_key` (`mesh_uuid` TEXT NOT NULL, `home_uuid` TEXT NOT NULL, `key_index` INTEGER NOT NULL, `key` BLOB, PRIMARY KEY(`mesh_uuid`, `home_uuid`, `key_index`), FOREIGN KEY(`mesh_uuid`, `home_uuid`) REFERENCES `homes`(`mesh_uuid`, `home_uuid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_application_key_mesh_uuid_home_uuid` ON `application_key` (`mesh_uuid`, `home_uuid`)");
        // Homes link to mesh_network by mesh_uuid only, and their own key (mesh_uuid, home_uuid)
        // is the parent key that five child tables reference. Example: deleting mesh_network row
        // "A" removes every homes row with mesh_uuid "A", and each of those removes its keys,
        // provisioner, nodes and groups, provided foreign keys were switched on in onOpen.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `homes` (`mesh_uuid` TEXT NOT NULL, `home_uuid` TEXT NOT NULL, `name` TEXT, `sort_int` INTEGER NOT NULL, PRIMARY KEY(`mesh_uuid`, `home_uuid`), FOREIGN KEY(`mesh_uuid`) REFERENCES `mesh_network`(`mesh_uuid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_homes_mesh_uuid_home_uuid` ON `homes` (`mesh_uuid`, `home_uuid`)");
        // The primary key is just (mesh_uuid, home_uuid), so each home holds at most one
        // provisioner row; a second insert for the same home conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `provisioner` (`mesh_uuid` TEXT NOT NULL, `home_uuid` TEXT NOT NULL, `sequence_number` INTEGER NOT NULL, `unicast_address` BLOB, `provisioner_address` BLOB, `global_ttl` INTEGER NOT NULL, PRIMARY KEY(`mesh_uuid`, `home_uuid`), FOREIGN KEY(`mesh_uuid`, `home_uuid`) REFERENCES `homes`(`mesh_uuid`, `home_uuid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_provisioner_mesh_uuid_home_uuid` ON `provisioner` (`mesh_uuid`, `home_uuid`)");
        // One row per node in a home, identified by its unicast_address bytes within that home.
        // Apart from the key columns, only seq_number and numberOfElements are required, so the
        // other configuration values may be stored as NULL rather than zero.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `nodes` (`mesh_uuid` TEXT NOT NULL, `home_uuid` TEXT NOT NULL, `name` TEXT, `other_name` TEXT, `unicast_address` BLOB NOT NULL, `group_address` BLOB, `device_key` BLOB, `mAddedNetworkKeys` TEXT, `mAddedApplicationKeys` TEXT, `seq_number` INTEGER NOT NULL, `ttl` INTEGER, `numberOfElements` INTEGER NOT NULL, `mElements` TEXT, `cid` INTEGER, `pid` INTEGER, `vid` INTEGER, `crpl` INTEGER, `networkTransmitCount` INTEGER, `networkIntervalSteps` INTEGER, `relayTransmitCount` INTEGER, `relayIntervalSteps` INTEGER, `friend` INTEGER, `lowPower` INTEGER, `proxy` INTEGER, `relay` INTEGER, PRIMARY KEY(`mesh_uuid`, `home_uuid`, `unicast_address`), FOREIGN KEY(`mesh_uuid`, `home_uuid`) REFERENCES `homes`(`mesh_uuid`, `home_uuid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_nodes_mesh_uuid_home_uuid` ON `nodes` (`mesh_uuid`, `home_uuid`)");
        // group_address is part of the primary key so that (mesh_uuid, home_uuid, group_address)
        // is unique, which SQLite requires of the parent columns that scenes reference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`mesh_uuid` TEXT NOT NULL, `home_uuid` TEXT NOT NULL, `name` TEXT, `group_address` BLOB NOT NULL, `sort_int` INTEGER NOT NULL, PRIMARY KEY(`mesh_uuid`, `home_uuid`, `group_address`), FOREIGN KEY(`mesh_uuid`, `home_uuid`) REFERENCES `homes`(`mesh_uuid`, `home_uuid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_groups_mesh_uuid_home_uuid` ON `groups` (`mesh_uuid`, `home_uuid`)");
        // Scenes hang off a group rather than directly off a home, so deleting a group, or the
        // home that owns it, removes its scenes. The index covers only (mesh_uuid, home_uuid),
        // which is a prefix of the three-column foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scenes` (`mesh_uuid` TEXT NOT NULL, `home_uuid` TEXT NOT NULL, `scene_uuid` TEXT NOT NULL, `name` TEXT, `group_address` BLOB NOT NULL, `on_address` BLOB NOT NULL, `off_address` BLOB NOT NULL, `icon_index` INTEGER NOT NULL, `sort_int` INTEGER NOT NULL, PRIMARY KEY(`mesh_uuid`, `home_uuid`, `group_address`, `scene_uuid`), FOREIGN KEY(`mesh_uuid`, `home_uuid`, `group_address`) REFERENCES `groups`(`mesh_uuid`, `home_uuid`, `group_address`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_scenes_mesh_uuid_home_uuid` ON `scenes` (`mesh_uuid`, `home_uuid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores this schema's identity hash under a fixed id. INSERT OR REPLACE keeps the table
        // to one row even if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"400ac940bf14c0eb85fc3ec450673a37\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `mesh_network`");
        _db.execSQL("DROP TABLE IF EXISTS `network_key`");
        _db.execSQL("DROP TABLE IF EXISTS `application_key`");
        _db.execSQL("DROP TABLE IF EXISTS `homes`");
        _db.execSQL("DROP TABLE IF EXISTS `provisioner`");
        _db.execSQL("DROP TABLE IF EXISTS `nodes`");
        _db.execSQL("DROP TABLE IF EXISTS `groups`");
        _db.execSQL("DROP TABLE IF EXISTS `scenes`");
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
        // Stored before anything else so that code reached from the callbacks below finds the open
        // connection.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker on this connection before user callbacks run, so
        // writes they make are already tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity matches the column count. TableInfo.Column takes the name, type affinity,
        // not-null flag and position in the primary key, where 0 means the column is not part of
        // the key; here mesh_uuid is position 1 of a one-column key.
        final HashMap<String, TableInfo.Column> _columnsMeshNetwork = new HashMap<String, TableInfo.Column>(4);
        _columnsMeshNetwork.put("mesh_uuid", new TableInfo.Column("mesh_uuid", "TEXT", true, 1));
        _columnsMeshNetwork.put("mesh_name", new TableInfo.Column("mesh_name", "TEXT", true, 0));
        _columnsMeshNetwork.put("iv_index", new TableInfo.Column("iv_index", "INTEGER", true, 0));
        _columnsMeshNetwork.put("iv_update_state", new TableInfo.Column("iv_update_state", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeshNetwork = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeshNetwork = new HashSet<TableInfo.Index>(0);
        // An empty foreign-key set and index set mean that the table must have none for the
        // comparison to pass.
        final TableInfo _infoMeshNetwork = new TableInfo("mesh_network", _columnsMeshNetwork, _foreignKeysMeshNetwork, _indicesMeshNetwork);
        final TableInfo _existingMeshNetwork = TableInfo.read(_db, "mesh_network");
        // Equality covers columns, foreign keys and indices; the exception carries both
        // descriptions so the differing part can be spotted.
        if (! _infoMeshNetwork.equals(_existingMeshNetwork)) {
          throw new IllegalStateException("Migration didn't properly handle mesh_network(no.nordicsemi.android.meshprovisioner.bean.local.MeshNetwork).\n"
                  + " Expected:\n" + _infoMeshNetwork + "\n"
                  + " Found:\n" + _existingMeshNetwork);
        }
        // Key positions follow the PRIMARY KEY clause: mesh_uuid 1, home_uuid 2, key_index 3,
        // while key and phase are 0.
        final HashMap<String, TableInfo.Column> _columnsNetworkKey = new HashMap<String, TableInfo.Column>(5);
        _columnsNetworkKey.put("mesh_uuid", new TableInfo.Column("mesh_uuid", "TEXT", true, 1));
        _columnsNetworkKey.put("home_uuid", new TableInfo.Column("home_uuid", "TEXT", true, 2));
        _columnsNetworkKey.put("key_index", new TableInfo.Column("key_index", "INTEGER", true, 3));
        _columnsNetworkKey.put("key", new TableInfo.Column("key", "BLOB", false, 0));
        _columnsNetworkKey.put("phase", new TableInfo.Column("phase", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNetworkKey = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the parent table, the on-delete and on-update actions, then the child
        // columns and the parent columns, matched pair by pair.
        _foreignKeysNetworkKey.add(new TableInfo.ForeignKey("homes", "CASCADE", "CASCADE", Arrays.asList("mesh_uuid", "home_uuid"), Arrays.asList("mesh_uuid", "home_uuid")));
        final HashSet<TableInfo.Index> _indicesNetworkKey = new HashSet<TableInfo.Index>(1);
        // The index name must equal the one in the CREATE INDEX statement exactly; false marks it
        // as non-unique.
        _indicesNetworkKey.add(new TableInfo.Index("index_network_key_mesh_uuid_home_uuid", false, Arrays.asList("mesh_uuid", "home_uuid")));
        final TableInfo _infoNetworkKey = new TableInfo("network_key", _columnsNetworkKey, _foreignKeysNetworkKey, _indicesNetworkKey);
        final TableInfo _existingNetworkKey = TableInfo.read(_db, "network_key");
        if (! _infoNetworkKey.equals(_existingNetworkKey)) {
          throw new IllegalStateException("Migration didn't properly handle network_key(no.nordicsemi.android.meshprovisioner.bean.local.NetworkKey).\n"
                  + " Expected:\n" + _infoNetworkKey + "\n"
                  + " Found:\n" + _existingNetworkKey);
        }
        // Four columns, one fewer than network_key, because there is no phase column.
        final HashMap<String, TableInfo.Column> _columnsApplicationKey = new HashMap<String, TableInfo.Column>(4);
        _columnsApplicationKey.put("mesh_uuid", new TableInfo.Column("mesh_uuid", "TEXT", true, 1));
        _columnsApplicationKey.put("home_uuid", new TableInfo.Column("home_uuid", "TEXT", true, 2));
        _columnsApplicationKey.put("key_index", new TableInfo.Column("key_index", "INTEGER", true, 3));
        _columnsApplicationKey.put("key", new TableInfo.Column("key", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApplicationKey = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysApplicationKey.add(new TableInfo.ForeignKey("homes", "CASCADE", "CASCADE", Arrays.asList("mesh_uuid", "home_uuid"), Arrays.asList("mesh_uuid", "home_uuid")));
        final HashSet<TableInfo.Index> _indicesApplicationKey = new HashSet<TableInfo.Index>(1);
        _indicesApplicationKey.add(new TableInfo.Index("index_application_key_mesh_uuid_home_uuid", false, Arrays.asList("mesh_uuid", "home_uuid")));
        final TableInfo _infoApplicationKey = new TableInfo("application_key", _columnsApplicationKey, _foreignKeysApplicationKey, _indicesApplicationKey);
        final TableInfo _existingApplicationKey = TableInfo.read(_db, "application_key");
        if (! _infoApplicationKey.equals(_existingApplicationKey)) {
          throw new IllegalStateException("Migration didn't properly handle application_key(no.nordicsemi.android.meshprovisioner.bean.local.ApplicationKey).\n"
                  + " Expected:\n" + _infoApplicationKey + "\n"
                  + " Found:\n" + _existingApplicationKey);
        }
        // The key is (mesh_uuid, home_uuid); name may be NULL while sort_int may not.
        final HashMap<String, TableInfo.Column> _columnsHomes = new HashMap<String, TableInfo.Column>(4);
        _columnsHomes.put("mesh_uuid", new TableInfo.Column("mesh_uuid", "TEXT", true, 1));
        _columnsHomes.put("home_uuid", new TableInfo.Column("home_uuid", "TEXT", true, 2));
        _columnsHomes.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsHomes.put("sort_int", new TableInfo.Column("sort_int", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomes = new HashSet<TableInfo.ForeignKey>(1);
        // A single-column link, unlike the two-column links from the child tables to homes.
        _foreignKeysHomes.add(new TableInfo.ForeignKey("mesh_network", "CASCADE", "CASCADE", Arrays.asList("mesh_uuid"), Arrays.asList("mesh_uuid")));
        final HashSet<TableInfo.Index> _indicesHomes = new HashSet<TableInfo.Index>(1);
        _indicesHomes.add(new TableInfo.Index("index_homes_mesh_uuid_home_uuid", false, Arrays.asList("mesh_uuid", "home_uuid")));
        final TableInfo _infoHomes = new TableInfo("homes", _columnsHomes, _foreignKeysHomes, _indicesHomes);
        final TableInfo _existingHomes = TableInfo.read(_db, "homes");
        if (! _infoHomes.equals(_existingHomes)) {
          throw new IllegalStateException("Migration didn't properly handle homes(no.nordicsemi.android.meshprovisioner.bean.local.Home).\n"
                  + " Expected:\n" + _infoHomes + "\n"
                  + " Found:\n" + _existingHomes);
        }
        // Two key columns only, matching the one-provisioner-per-home key; both address blobs are
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsProvisioner = new HashMap<String, TableInfo.Column>(6);
        _columnsProvisioner.put("mesh_uuid", new TableInfo.Column("mesh_uuid", "TEXT", true, 1));
        _columnsProvisioner.put("home_uuid", new TableInfo.Column("home_uuid", "TEXT", true, 2));
        _columnsProvisioner.put("sequence_number", new TableInfo.Column("sequence_number", "INTEGER", true, 0));
        _columnsProvisioner.put("unicast_address", new TableInfo.Column("unicast_address", "BLOB", false, 0));
        _columnsProvisioner.put("provisioner_address", new TableInfo.Column("provisioner_address", "BLOB", false, 0));
        _columnsProvisioner.put("global_ttl", new TableInfo.Column("global_ttl", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProvisioner = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysProvisioner.add(new TableInfo.ForeignKey("homes", "CASCADE", "CASCADE", Arrays.asList("mesh_uuid", "home_uuid"), Arrays.asList("mesh_uuid", "home_uuid")));
        final HashSet<TableInfo.Index> _indicesProvisioner = new HashSet<TableInfo.Index>(1);
        _indicesProvisioner.add(new TableInfo.Index("index_provisioner_mesh_uuid_home_uuid", false, Arrays.asList("mesh_uuid", "home_uuid")));
        final TableInfo _infoProvisioner = new TableInfo("provisioner", _columnsProvisioner, _foreignKeysProvisioner, _indicesProvisioner);
        final TableInfo _existingProvisioner = TableInfo.read(_db, "provisioner");
        if (! _infoProvisioner.equals(_existingProvisioner)) {
          throw new IllegalStateException("Migration didn't properly handle provisioner(no.nordicsemi.android.meshprovisioner.bean.local.Provisioner).\n"
                  + " Expected:\n" + _infoProvisioner + "\n"
                  + " Found:\n" + _existingProvisioner);
        }
        // 25 columns. Only the first three carry key positions, with unicast_address as position
        // 3, and any nullable flag or type that differs from the file fails the check.
        final HashMap<String, TableInfo.Column> _columnsNodes = new HashMap<String, TableInfo.Column>(25);
        _columnsNodes.put("mesh_uuid", new TableInfo.Column("mesh_uuid", "TEXT", true, 1));
        _columnsNodes.put("home_uuid", new TableInfo.Column("home_uuid", "TEXT", true, 2));
        _columnsNodes.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsNodes.put("other_name", new TableInfo.Column("other_name", "TEXT", false, 0));
        _columnsNodes.put("unicast_address", new TableInfo.Column("unicast_address", "BLOB", true, 3));
        _columnsNodes.put("group_address", new TableInfo.Column("group_address", "BLOB", false, 0));
        _columnsNodes.put("device_key", new TableInfo.Column("device_key", "BLOB", false, 0));
        _columnsNodes.put("mAddedNetworkKeys", new TableInfo.Column("mAddedNetworkKeys", "TEXT", false, 0));
        _columnsNodes.put("mAddedApplicationKeys", new TableInfo.Column("mAddedApplicationKeys", "TEXT", false, 0));
        _columnsNodes.put("seq_number", new TableInfo.Column("seq_number", "INTEGER", true, 0));
        _columnsNodes.put("ttl", new TableInfo.Column("ttl", "INTEGER", false, 0));
        _columnsNodes.put("numberOfElements", new TableInfo.Column("numberOfElements", "INTEGER", true, 0));
        _columnsNodes.put("mElements", new TableInfo.Column("mElements", "TEXT", false, 0));
        _columnsNodes.put("cid", new TableInfo.Column("cid", "INTEGER", false, 0));
        _columnsNodes.put("pid", new TableInfo.Column("pid", "INTEGER", false, 0));
        _columnsNodes.put("vid", new TableInfo.Column("vid", "INTEGER", false, 0));
        _columnsNodes.put("crpl", new TableInfo.Column("crpl", "INTEGER", false, 0));
        _columnsNodes.put("networkTransmitCount", new TableInfo.Column("networkTransmitCount", "INTEGER", false, 0));
        _columnsNodes.put("networkIntervalSteps", new TableInfo.Column("networkIntervalSteps", "INTEGER", false, 0));
        _columnsNodes.put("relayTransmitCount", new TableInfo.Column("relayTransmitCount", "INTEGER", false, 0));
        _columnsNodes.put("relayIntervalSteps", new TableInfo.Column("relayIntervalSteps", "INTEGER", false, 0));
        _columnsNodes.put("friend", new TableInfo.Column("friend", "INTEGER", false, 0));
        _columnsNodes.put("lowPower", new TableInfo.Column("lowPower", "INTEGER", false, 0));
        _columnsNodes.put("proxy", new TableInfo.Column("proxy", "INTEGER", false, 0));
        _columnsNodes.put("relay", new TableInfo.Column("relay", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNodes = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNodes.add(new TableInfo.ForeignKey("homes", "CASCADE", "CASCADE", Arrays.asList("mesh_uuid", "home_uuid"), Arrays.asList("mesh_uuid", "home_uuid")));
        final HashSet<TableInfo.Index> _indicesNodes = new HashSet<TableInfo.Index>(1);
        _indicesNodes.add(new TableInfo.Index("index_nodes_mesh_uuid_home_uuid", false, Arrays.asList("mesh_uuid", "home_uuid")));
        final TableInfo _infoNodes = new TableInfo("nodes", _columnsNodes, _foreignKeysNodes, _indicesNodes);
        final TableInfo _existingNodes = TableInfo.read(_db, "nodes");
        if (! _infoNodes.equals(_existingNodes)) {
          throw new IllegalStateException("Migration didn't properly handle nodes(no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode).\n"
                  + " Expected:\n" + _infoNodes + "\n"
                  + " Found:\n" + _existingNodes);
        }
        // group_address is key position 3 and must be non-null, since scenes reference it.
        final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(5);
        _columnsGroups.put("mesh_uuid", new TableInfo.Column("mesh_uuid", "TEXT", true, 1));
        _columnsGroups.put("home_uuid", new TableInfo.Column("home_uuid", "TEXT", true, 2));
        _columnsGroups.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGroups.put("group_address", new TableInfo.Column("group_address", "BLOB", true, 3));
        _columnsGroups.put("sort_int", new TableInfo.Column("sort_int", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysGroups.add(new TableInfo.ForeignKey("homes", "CASCADE", "CASCADE", Arrays.asList("mesh_uuid", "home_uuid"), Arrays.asList("mesh_uuid", "home_uuid")));
        final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(1);
        _indicesGroups.add(new TableInfo.Index("index_groups_mesh_uuid_home_uuid", false, Arrays.asList("mesh_uuid", "home_uuid")));
        final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final TableInfo _existingGroups = TableInfo.read(_db, "groups");
        if (! _infoGroups.equals(_existingGroups)) {
          throw new IllegalStateException("Migration didn't properly handle groups(no.nordicsemi.android.meshprovisioner.bean.local.Group).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
        // scene_uuid has key position 4 although it is listed third, because the PRIMARY KEY
        // clause puts group_address before it: mesh_uuid 1, home_uuid 2, group_address 3,
        // scene_uuid 4.
        final HashMap<String, TableInfo.Column> _columnsScenes = new HashMap<String, TableInfo.Column>(9);
        _columnsScenes.put("mesh_uuid", new TableInfo.Column("mesh_uuid", "TEXT", true, 1));
        _columnsScenes.put("home_uuid", new TableInfo.Column("home_uuid", "TEXT", true, 2));
        _columnsScenes.put("scene_uuid", new TableInfo.Column("scene_uuid", "TEXT", true, 4));
        _columnsScenes.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsScenes.put("group_address", new TableInfo.Column("group_address", "BLOB", true, 3));
        _columnsScenes.put("on_address", new TableInfo.Column("on_address", "BLOB", true, 0));
        _columnsScenes.put("off_address", new TableInfo.Column("off_address", "BLOB", true, 0));
        _columnsScenes.put("icon_index", new TableInfo.Column("icon_index", "INTEGER", true, 0));
        _columnsScenes.put("sort_int", new TableInfo.Column("sort_int", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScenes = new HashSet<TableInfo.ForeignKey>(1);
        // Three-column link to the full primary key of groups, in the same column order on both
        // sides.
        _foreignKeysScenes.add(new TableInfo.ForeignKey("groups", "CASCADE", "CASCADE", Arrays.asList("mesh_uuid", "home_uuid", "group_address"), Arrays.asList("mesh_uuid", "home_uuid", "group_address")));
        final HashSet<TableInfo.Index> _indicesScenes = new HashSet<TableInfo.Index>(1);
        _indicesScenes.add(new TableInfo.Index("index_scenes_mesh_uuid_home_uuid", false, Arrays.asList("mesh_uuid", "home_uuid")));
        final TableInfo _infoScenes = new TableInfo("scenes", _columnsScenes, _foreignKeysScenes, _indicesScenes);
        final TableInfo _existingScenes = TableInfo.read(_db, "scenes");
        if (! _infoScenes.equals(_existingScenes)) {
          throw new IllegalStateException("Migration didn't properly handle scenes(no.nordicsemi.android.meshprovisioner.bean.local.Scene).\n"
                  + " Expected:\n" + _infoScenes + "\n"
                  + " Found:\n" + _existingScenes);
        }
      }
    }, "400ac940bf14c0eb85fc3ec450673a37", "d1f582c01cbacd1ee99a050bf0c082ae");
    // Only the file name and the open callback are set here; everything else comes from the helper
    // factory's defaults.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "mesh_network", "network_key", "application_key", "homes", "provisioner", "nodes", "groups", "scenes");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and the VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Below API 21 the code switches enforcement off entirely; from 21 on it defers checks to
    // commit instead.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Defers foreign-key checks until commit, so deleting parent tables before child tables
        // cannot fail partway; by commit time every table is empty.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Parents go first. With enforcement on, their cascades already clear most child rows, and
      // the later DELETEs remove whatever is left.
      _db.execSQL("DELETE FROM `mesh_network`");
      _db.execSQL("DELETE FROM `network_key`");
      _db.execSQL("DELETE FROM `application_key`");
      _db.execSQL("DELETE FROM `homes`");
      _db.execSQL("DELETE FROM `provisioner`");
      _db.execSQL("DELETE FROM `nodes`");
      _db.execSQL("DELETE FROM `groups`");
      _db.execSQL("DELETE FROM `scenes`");
      // Skipped if any DELETE throws, in which case endTransaction rolls back every delete made
      // above.
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction and restores enforcement on older platforms, even after a
      // failed delete.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces the write-ahead log back into the main file; the cursor is closed at once because
      // only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so if an outer transaction is still open on
      // this connection the file is simply left at its current size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MeshNetworkDao meshNetworkDao() {
    if (_meshNetworkDao != null) {
      return _meshNetworkDao;
    } else {
      synchronized(this) {
        if(_meshNetworkDao == null) {
          _meshNetworkDao = new MeshNetworkDao_Impl(this);
        }
        return _meshNetworkDao;
      }
    }
  }

  @Override
  public NetworkKeyDao networkKeyDao() {
    if (_networkKeyDao != null) {
      return _networkKeyDao;
    } else {
      synchronized(this) {
        if(_networkKeyDao == null) {
          _networkKeyDao = new NetworkKeyDao_Impl(this);
        }
        return _networkKeyDao;
      }
    }
  }

  @Override
  public ApplicationKeyDao applicationKeyDao() {
    if (_applicationKeyDao != null) {
      return _applicationKeyDao;
    } else {
      synchronized(this) {
        if(_applicationKeyDao == null) {
          _applicationKeyDao = new ApplicationKeyDao_Impl(this);
        }
        return _applicationKeyDao;
      }
    }
  }

  @Override
  public HomeDao homeDao() {
    if (_homeDao != null) {
      return _homeDao;
    } else {
      synchronized(this) {
        if(_homeDao == null) {
          _homeDao = new HomeDao_Impl(this);
        }
        return _homeDao;
      }
    }
  }

  @Override
  public ProvisionerDao provisionerDao() {
    if (_provisionerDao != null) {
      return _provisionerDao;
    } else {
      synchronized(this) {
        if(_provisionerDao == null) {
          _provisionerDao = new ProvisionerDao_Impl(this);
        }
        return _provisionerDao;
      }
    }
  }

  @Override
  public ProvisionedMeshNodeDao provisionedMeshNodeDao() {
    if (_provisionedMeshNodeDao != null) {
      return _provisionedMeshNodeDao;
    } else {
      synchronized(this) {
        if(_provisionedMeshNodeDao == null) {
          _provisionedMeshNodeDao = new ProvisionedMeshNodeDao_Impl(this);
        }
        return _provisionedMeshNodeDao;
      }
    }
  }

  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  @Override
  public SceneDao sceneDao() {
    if (_sceneDao != null) {
      return _sceneDao;
    } else {
      synchronized(this) {
        if(_sceneDao == null) {
          _sceneDao = new SceneDao_Impl(this);
        }
        return _sceneDao;
      }
    }
  }
}
