package no.nordicsemi.android.meshprovisioner.data;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;
import android.support.annotation.RestrictTo;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.bean.local.Home;

/**
 * Data access object for working with homes
 */
@Dao
@RestrictTo(RestrictTo.Scope.LIBRARY)
@SuppressWarnings("unused")
public interface HomeDao {
    /**
     * Inserts a home to database
     *
     * @param home to insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final Home home);

    /**
     * Inserts list of home to database
     *
     * @param home to insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final List<Home> home);

    /**
     * Deletes the given home from the database.
     *
     * @param home to delete.
     */
    @Delete
    void delete(final Home home);

    /**
     * Updates the provided home in the database.
     *
     * @param home to update.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(final Home home);

    /**
     * Updates the provided list of homes in the database.
     *
     * @param homes to update.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(final List<Home> homes);

    /**
     * Removes every row of the homes table, across all mesh networks, not just one network's
     * homes.
     */
    @Query("DELETE FROM homes")
    void deleteAll();

    /**
     * Returns one mesh network's homes, lowest sort_int first. A null uuid matches no row, because
     * "= NULL" is never true in SQL, so the list comes back empty.
     */
    @Query("SELECT * from homes WHERE mesh_uuid = :uuid ORDER BY sort_int ASC")
    List<Home> getHomes(final String uuid);
}
