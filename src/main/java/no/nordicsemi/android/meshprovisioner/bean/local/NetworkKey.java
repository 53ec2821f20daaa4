package no.nordicsemi.android.meshprovisioner.bean.local;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Network Key belonging to a {@link Home}, stored in the database.
 */
@Entity(tableName = "network_key",
        primaryKeys = {"mesh_uuid", "home_uuid", "key_index"},
        foreignKeys = {
                @ForeignKey(entity = Home.class,
                        parentColumns = {"mesh_uuid", "home_uuid"},
                        childColumns = {"mesh_uuid", "home_uuid"},
                        onDelete = ForeignKey.CASCADE,
                        onUpdate = ForeignKey.CASCADE)
        },
        indices = {@Index({"mesh_uuid", "home_uuid"})})
public final class NetworkKey {

    @Expose
    @SerializedName("meshUUID")
    @ColumnInfo(name = "mesh_uuid")
    @NonNull
    public String meshUuid;

    @Expose
    @SerializedName("homeUUID")
    @ColumnInfo(name = "home_uuid")
    @NonNull
    public String homeUuid;

    @Expose
    @SerializedName("keyIndex")
    @ColumnInfo(name = "key_index")
    public int keyIndex;

    @Expose
    @SerializedName("key")
    @ColumnInfo(name = "key")
    public byte[] key;

    // Key refresh phase, 0 while no key refresh is running.
    @Expose
    @SerializedName("phase")
    @ColumnInfo(name = "phase")
    public int phase;

    // Leaves meshUuid and homeUuid unset; both must be assigned before the row is stored.
    public NetworkKey(final int keyIndex, final byte[] key) {
        this.keyIndex = keyIndex;
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }
}
