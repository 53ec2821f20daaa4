package no.nordicsemi.android.meshprovisioner.data;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.bean.local.MeshNetwork;

/**
 * One row per account. Homes reference it with a cascading foreign key, so deleting a network, or
 * inserting over an existing one (REPLACE deletes the old row first), removes everything below it.
 */
@Dao
public interface MeshNetworkDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final MeshNetwork meshNetwork);

    @Delete
    void delete(final MeshNetwork meshNetwork);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(final MeshNetwork meshNetwork);

    @Query("DELETE FROM mesh_network")
    void deleteAll();

    @Query("SELECT * from mesh_network")
    List<MeshNetwork> getAllMeshNetworks();

    /**
     * Returns null when the account has no network yet.
     */
    @Query("SELECT * from mesh_network WHERE mesh_uuid = :meshUuid")
    MeshNetwork getMeshNetwork(final String meshUuid);
}
