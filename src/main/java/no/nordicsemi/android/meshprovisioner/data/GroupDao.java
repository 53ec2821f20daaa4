/*
 * Room DAO for mesh groups, limited to use inside the library. Inserts and updates replace
 * conflicting rows, and deleteAll empties the table. getGroups returns one mesh and home's groups
 * in ascending sort_int order.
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

import no.nordicsemi.android.meshprovisioner.bean.local.Group;

@Dao
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface GroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(final Group group);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public void update(final Group group);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(final List<Group> groups);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public void update(final List<Group> groups);

    /**
     * Deleting a group also removes its scenes, through the cascading foreign key declared on the
     * scenes table.
     */
    @Delete
    public void delete(final Group group);

    @Query("DELETE FROM groups")
    public void deleteAll();

    /**
     * The results are filtered by both mesh and home UUID and sorted ascending by sort_int, so
     * lower values are listed first.
     */
    @Query("SELECT * from groups WHERE mesh_uuid = :uuid AND home_uuid = :homeUuid ORDER BY sort_int ASC")
    public List<Group> getGroups(String uuid, final String homeUuid);
}
