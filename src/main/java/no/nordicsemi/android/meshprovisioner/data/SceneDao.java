/*
 * Declares the Room data-access contract for scene rows. It covers single and batch insert and
 * update, deleting one scene, clearing the table, and listing every scene for a mesh and home
 * pair. Conflicting inserts and updates replace the existing row.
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

import no.nordicsemi.android.meshprovisioner.bean.local.Scene;

@Dao
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface SceneDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Scene scene);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Scene> scenes);

    @Delete
    void delete(Scene scene);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(Scene scene);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(List<Scene> scenesList);

    @Query("DELETE FROM scenes")
    void deleteAll();

    /**
     * Results are sorted by sort_int ascending; when no row matches, the list is empty rather than
     * null.
     */
    @Query("SELECT * from scenes WHERE mesh_uuid = :uuid AND home_uuid = :homeUuid ORDER BY sort_int ASC")
    List<Scene> getScenes(String uuid, String homeUuid);
}
