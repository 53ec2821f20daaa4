/*
 * Scene is a Room row in the scenes table that is also serialized by Gson through its @Expose
 * fields and passed between Android components as a Parcelable. Four columns form its key: mesh
 * UUID, home UUID, owning group address and scene UUID. The group address must also match an
 * existing group row for the same mesh and home. The Parcel constructor and writeToParcel must
 * keep the same field order. compareTo orders scenes by sortInt for display lists.
 */
package no.nordicsemi.android.meshprovisioner.bean.local;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * The foreign key cascades, so deleting a group row removes its scenes and changing the group's
 * mesh, home or address rewrites those columns here. The mesh and home index speeds up lookups of
 * every scene in one network.
 */
@Entity(
        tableName = "scenes",
        primaryKeys = {"mesh_uuid", "home_uuid", "group_address", "scene_uuid"},
        foreignKeys = @ForeignKey(entity = Group.class, parentColumns = {"mesh_uuid", "home_uuid", "group_address"}, childColumns =  {"mesh_uuid", "home_uuid", "group_address"},  onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE),
        indices = {@Index(value = {"mesh_uuid", "home_uuid"})}
)
public class Scene implements Parcelable, Comparable<Scene> {

    /**
     * Scene name
     */
    @Expose
    @SerializedName("name")
    @ColumnInfo(name = "name")
    public String name = "nRF Scene";
    // These annotations still attach to iconIndex, because a Javadoc comment between annotations
    // and a declaration does not end the declaration.
    @Expose
    @SerializedName("iconIndex")
    @ColumnInfo(name = "icon_index")

    /**
     * Scene icon index to identify the icon of the scene
     */
    public int iconIndex = 1;

    @Expose
    @SerializedName("meshUUID")
    @ColumnInfo(name = "mesh_uuid")
    @NonNull
    /**
     * Unique mesh network id the scene belongs to
     */
    public String meshUuid;

    @Expose
    @SerializedName("homeUUID")
    @ColumnInfo(name = "home_uuid")
    @NonNull
    /**
     * Unique home network id the scene belongs to
     */
    public String homeUuid;

    @Expose
    @SerializedName("groupAddress")
    @ColumnInfo(name = "group_address")
    @NonNull
    /**
     * Group address the scene belongs to
     */
    public byte[] groupAddress;

    @Expose
    @SerializedName("onAddress")
    @ColumnInfo(name = "on_address")
    @NonNull
    /**
     * On state address
     */
    public byte[] onAddress;

    @Expose
    @SerializedName("offAddress")
    @ColumnInfo(name = "off_address")
    @NonNull
    /**
     * Off state address
     */
    public byte[] offAddress;

    @Expose
    @SerializedName("sceneUUID")
    @ColumnInfo(name = "scene_uuid")
    @NonNull
    /**
     * Unique scene id
     */
    public String sceneUuid;

    // Room reads and writes this private column through getSortInt and setSortInt, and compareTo
    // sorts on it.
    @Expose
    @SerializedName("sortInt")
    @ColumnInfo(name = "sort_int")
    /**
     * Sort order
     */
    private int sortInt;

    // Only the key columns are set here; name and iconIndex keep their defaults, while onAddress,
    // offAddress and sortInt stay null or zero until their setters run.
    public Scene(@NonNull final String meshUuid,
                 @NonNull final String homeUuid,
                 @NonNull final String sceneUuid,
                 @NonNull final byte[] groupAddress) {
        this.meshUuid = meshUuid;
        this.homeUuid = homeUuid;
        this.sceneUuid = sceneUuid;
        this.groupAddress = groupAddress;
    }

    // The reads must follow exactly the order used in writeToParcel: three strings, three byte
    // arrays, one string, then two ints. Swapping any two of them would put values into the wrong
    // fields.
    protected Scene(Parcel in) {
        meshUuid = in.readString();
        homeUuid = in.readString();
        name = in.readString();
        groupAddress = in.createByteArray();
        onAddress = in.createByteArray();
        offAddress = in.createByteArray();
        sceneUuid = in.readString();
        iconIndex = in.readInt();
        sortInt = in.readInt();
    }

    // Keep this order in step with the Parcel constructor, which reads the fields back in the same
    // sequence.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meshUuid);
        dest.writeString(homeUuid);
        dest.writeString(name);
        dest.writeByteArray(groupAddress);
        dest.writeByteArray(onAddress);
        dest.writeByteArray(offAddress);
        dest.writeString(sceneUuid);
        dest.writeInt(iconIndex);
        dest.writeInt(sortInt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Android calls this to rebuild Scene objects, and arrays of them, from a Parcel.
    public static final Creator<Scene> CREATOR = new Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel in) {
            return new Scene(in);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };

    public String getMeshUuid() {
        return meshUuid;
    }

    public void setMeshUuid(final String meshUuid) {
        this.meshUuid = meshUuid;
    }

    /**
     * This method returns the Scene name
     */
    public String getName() {
        return name;
    }

    /**
     * This method sets the Scene name
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Returns the home UUID of the scene
     */
    @NonNull
    public String getHomeUuid() {
        return homeUuid;
    }

    /**
     * Sets the home uuid of the scene
     */
    public void setHomeUuid(@NonNull final String homeUuid) {
        this.homeUuid = homeUuid;
    }

    /**
     * Returns the group address
     */
    @NonNull
    public byte[] getGroupAddress() {
        // The stored array itself is returned, not a copy, so a caller that edits it also edits
        // this scene's key column.
        return groupAddress;
    }

    /**
     * Set the group address the scene belongs to
     */
    public void setGroupAddress(@NonNull final byte[] groupAddress) {
        this.groupAddress = groupAddress;
    }

    /**
     * Get the on state address
     */
    @NonNull
    public byte[] getOnAddress() {
        return onAddress;
    }

    /**
     * Set the on state address
     */
    public void setOnAddress(@NonNull final byte[] onAddress) {
        this.onAddress = onAddress;
    }

    /**
     * Get the off state address
     */
    @NonNull
    public byte[] getOffAddress() {
        return offAddress;
    }

    /**
     * Set the off state address
     */
    public void setOffAddress(@NonNull final byte[] offAddress) {
        this.offAddress = offAddress;
    }

    /**
     * Returns the scene UUID
     */
    @NonNull
    public String getSceneUuid() {
        return sceneUuid;
    }

    /**
     * Sets the scene id
     */
    public void setSceneUuid(@NonNull final String sceneUuid) {
        this.sceneUuid = sceneUuid;
    }

    /**
     * Sets the icon index
     *
     * @param iconIndex icon index
     */
    public void setIconIndex(final int iconIndex) {
        this.iconIndex = iconIndex;
    }

    /**
     * Returns the icon index
     */
    public int getIconIndex() {
        return iconIndex;
    }

    public int getSortInt() {
        return sortInt;
    }

    public void setSortInt(int sortInt) {
        this.sortInt = sortInt;
    }

    // Scenes sort ascending by sortInt; for example, sortInt 2 against 5 gives 2 - 5 = -3, so the
    // first scene comes earlier.
    @Override
    public int compareTo(@NonNull final Scene o) {
        return this.sortInt - o.sortInt;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the byte values of each address rather than the array's identity
        // hash.
        return "Scene{" +
                "meshUuid='" + meshUuid + '\'' +
                ", homeUuid='" + homeUuid + '\'' +
                ", sceneUuid='" + sceneUuid + '\'' +
                ", name='" + name + '\'' +
                ", groupAddress=" + Arrays.toString(groupAddress) +
                ", onAddress=" + Arrays.toString(onAddress) +
                ", offAddress=" + Arrays.toString(offAddress) +
                ", iconIndex=" + iconIndex +
                ", sortInt=" + sortInt +
                '}';
    }
}
