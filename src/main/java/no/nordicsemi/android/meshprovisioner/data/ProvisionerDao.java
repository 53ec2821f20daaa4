/*
 * Declares the Room data-access contract for provisioner rows. It covers insert, update and delete
 * of a single entity, clearing the whole table, and a lookup by mesh and home identifiers. Room
 * supplies the implementation, which runs each write in its own transaction.
 */
package no.nordicsemi.android.meshprovisioner.data;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;
import android.support.annotation.RestrictTo;

import no.nordicsemi.android.meshprovisioner.bean.local.Provisioner;

@Dao
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ProvisionerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Provisioner provisioner);

    @Delete
    void delete(Provisioner provisioner);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(Provisioner provisioner);

    @Query("DELETE FROM provisioner")
    void deleteAll();

    /**
     * Returns at most one row; when no row matches both identifiers, the implementation returns
     * null.
     */
    @Query("SELECT * from provisioner WHERE mesh_uuid = :meshUuid AND home_uuid = :homeUuid")
    Provisioner getProvisioner(String meshUuid, String homeUuid);
}
