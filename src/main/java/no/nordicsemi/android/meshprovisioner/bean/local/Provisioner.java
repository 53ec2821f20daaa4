package no.nordicsemi.android.meshprovisioner.bean.local;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This app as the provisioner of one {@link Home}: its own address, the next unicast address it
 * hands to a new node, the sequence number of its messages and its default TTL.
 */
@Entity(tableName = "provisioner",
        primaryKeys = {"mesh_uuid", "home_uuid"},
        foreignKeys = {
                @ForeignKey(entity = Home.class,
                        parentColumns = {"mesh_uuid", "home_uuid"},
                        childColumns = {"mesh_uuid", "home_uuid"},
                        onDelete = ForeignKey.CASCADE,
                        onUpdate = ForeignKey.CASCADE)
        },
        indices = {@Index({"mesh_uuid", "home_uuid"})})
public class Provisioner {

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

    // 24-bit sequence number of the next message sent. It must only grow, or nodes drop the
    // messages as replays.
    @Expose
    @SerializedName("sequenceNumber")
    @ColumnInfo(name = "sequence_number")
    public int sequenceNumber;

    // The unicast address the next provisioned node receives.
    @Expose
    @SerializedName("unicastAddress")
    @ColumnInfo(name = "unicast_address")
    public byte[] unicastAddress;

    // The provisioner's own unicast address, the source of its messages.
    @Expose
    @SerializedName("provisionerAddress")
    @ColumnInfo(name = "provisioner_address")
    public byte[] provisionerAddress;

    @Expose
    @SerializedName("globalTtl")
    @ColumnInfo(name = "global_ttl")
    public int globalTtl;

    public Provisioner(@NonNull final String meshUuid, @NonNull final String homeUuid) {
        this.meshUuid = meshUuid;
        this.homeUuid = homeUuid;
    }
}
