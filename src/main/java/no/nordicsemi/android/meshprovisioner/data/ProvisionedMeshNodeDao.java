/*
 * Declares the Room data access operations for provisioned mesh nodes in the nodes table, limited
 * to use within the library. It inserts or updates a single node or a list, replacing conflicting
 * rows, deletes by entity, clears the table and fetches the nodes of one mesh and home pair.
 */
package no.nordicsemi.android.meshprovisioner.data;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;
import android.support.annotation.RestrictTo;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@Dao
public interface ProvisionedMeshNodeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final List<ProvisionedMeshNode> nodes);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final ProvisionedMeshNode node);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(final List<ProvisionedMeshNode> nodes);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(final ProvisionedMeshNode node);

    @Delete
    void delete(final ProvisionedMeshNode node);

    /**
     * Removes the nodes of every mesh and home, not just one pair.
     */
    @Query("DELETE from nodes")
    void deleteAll();

    /**
     * Both identifiers must match. A null argument never equals a stored value in SQL, so it
     * returns no nodes.
     */
    @Query("SELECT * from nodes WHERE mesh_uuid = :meshUuid AND home_uuid = :homeUuid")
    List<ProvisionedMeshNode> getNodes(final String meshUuid, final String homeUuid);
}
