/*
 * Declares the Room data access operations for stored network keys: insert one key, an array or a
 * list, update or delete by entity, clear the table, and load the keys of one mesh and home pair.
 * Inserts and updates replace a conflicting row instead of failing.
 */
package no.nordicsemi.android.meshprovisioner.data;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.bean.local.NetworkKey;

@Dao
public interface NetworkKeyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final NetworkKey networkKey);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final NetworkKey... networkKeys);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final List<NetworkKey> networkKeys);

    @Delete
    void delete(final NetworkKey networkKey);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(final NetworkKey networkKey);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(final List<NetworkKey> netKeys);

    /**
     * Removes the keys of every mesh and home, not just one pair.
     */
    @Query("DELETE FROM network_key")
    void deleteAll();

    /**
     * Both identifiers must match. A null argument compares with SQL NULL, which never equals
     * anything, so it yields an empty list.
     */
    @Query("SELECT * from network_key WHERE mesh_uuid = :meshUuid AND home_uuid =:homeUuid")
    List<NetworkKey> loadNetworkKeys(final String meshUuid, final String homeUuid);
}
