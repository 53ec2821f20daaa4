/*
 * Models a mesh group, both as a Room row and as a Parcelable. The row is keyed by mesh UUID, home
 * UUID and group address, and hangs off its Home row with cascading deletes and updates. The
 * parcel carries that identity plus the name and sort value. The scene and node lists live only in
 * memory: Room ignores them and the parcel omits them, so both start empty after loading or
 * unparcelling. Groups sort by their sort value through compareTo.
 */
package no.nordicsemi.android.meshprovisioner.bean.local;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The Group class is used to define a group within a mesh network. A group contains a group address.
 * A group can be represented as a room in your house, eg. Bed Room or a set of switches in your house.
 */
@Entity(tableName = "groups",
		primaryKeys = {"mesh_uuid", "home_uuid", "group_address"},
		foreignKeys = {
				@ForeignKey(entity = Home.class,
						parentColumns = {"mesh_uuid", "home_uuid"},
						childColumns = {"mesh_uuid", "home_uuid"},
						onDelete = ForeignKey.CASCADE,
						onUpdate = ForeignKey.CASCADE)
		},
		indices = {@Index({"mesh_uuid", "home_uuid"})})
public class Group implements Parcelable, Comparable<Group> {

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
	@SerializedName("groupAddress")
	@ColumnInfo(name = "group_address")
	@NonNull
	public byte[] groupAddress;

	// Defaults to "Room" for groups made with the public constructor; the parcel constructor
	// replaces it with whatever name was written.
	@Expose
	@SerializedName("name")
	@ColumnInfo(name = "name")
	public String name = "Room";

	@Expose
	@SerializedName("sortInt")
	@ColumnInfo(name = "sort_int")
	private int sortInt;

	// These lists are filled at run time only. Room skips them, and they have no @Expose, so a
	// Gson instance set to require @Expose leaves them out.
	@Ignore
	public List<Scene> scenes = new ArrayList<>();

	@Ignore
	public List<ProvisionedMeshNode> nodes = new ArrayList<>();

	// Reads in write order: mesh UUID, home UUID, name, address bytes, sort value. Any reordering
	// must be mirrored in writeToParcel.
	protected Group(final Parcel in) {
        meshUuid = in.readString();
        homeUuid = in.readString();
        name = in.readString();
        groupAddress = in.createByteArray();
        sortInt = in.readInt();
	}

    // The name keeps its default and sortInt starts at 0 until they are set.
    public Group(@NonNull final String meshUuid, @NonNull final String homeUuid, @NonNull final byte[] groupAddress) {
        this.meshUuid = meshUuid;
        this.homeUuid = homeUuid;
        this.groupAddress = groupAddress;
    }

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
	    dest.writeString(meshUuid);
	    dest.writeString(homeUuid);
        dest.writeString(name);
        dest.writeByteArray(groupAddress);
        dest.writeInt(sortInt);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Group> CREATOR = new Creator<Group>() {
		@Override
		public Group createFromParcel(final Parcel in) {
			return new Group(in);
		}

		@Override
		public Group[] newArray(final int size) {
			return new Group[size];
		}
	};

	public String getMeshUuid() {
		return meshUuid;
	}

	public void setMeshUuid(final String meshUuid) {
		this.meshUuid = meshUuid;
	}

	public String getHomeUuid() {
		return homeUuid;
	}

	public void setHomeUuid(final String homeUuid) {
		this.homeUuid = homeUuid;
	}

	public byte[] getGroupAddress() {
		return groupAddress;
	}

	public void setGroupAddress(@NonNull final byte[] groupAddress) {
		this.groupAddress = groupAddress;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSortInt() {
		return sortInt;
	}

	public void setSortInt(final int sortInt) {
		this.sortInt = sortInt;
	}

	/**
	 * Orders groups by their sort value.
	 *
	 * @param o the {@link Group} to compare this group to
	 * @return the difference of the two sort values
	 */
	@Override
	public int compareTo(final @NonNull Group o) {
		// For sort values 2 and 7 this returns -5, so the group with 2 comes first in a sorted
		// list; equal sort values compare as 0.
		return sortInt - o.sortInt;
	}
}
