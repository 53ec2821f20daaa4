/*
 * Room DAO for application keys, limited to use inside the library. Inserts and updates replace
 * any row they conflict with, deleteAll clears the whole table, and loadApplicationKeys returns
 * only the keys whose mesh and home UUIDs both match.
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

import no.nordicsemi.android.meshprovisioner.bean.local.ApplicationKey;

@Dao
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ApplicationKeyDao {

    /**
     * Returns the SQLite row id of the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public long insert(final ApplicationKey applicationKey);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(final List<ApplicationKey> applicationKeys);

    @Delete
    public void delete(final ApplicationKey applicationKey);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(final ApplicationKey applicationKey);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(final List<ApplicationKey> appKeys);

    /**
     * Removes the keys of every mesh and home, not just one network.
     */
    @Query("DELETE FROM application_key")
    public void deleteAll();

    @Query("SELECT * from application_key WHERE mesh_uuid = :meshUuid AND home_uuid =:homeUuid")
    public List<ApplicationKey> loadApplicationKeys(final String meshUuid, final String homeUuid);
}
