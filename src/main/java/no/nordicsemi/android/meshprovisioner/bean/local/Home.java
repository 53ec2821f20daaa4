/*
 * Stores a home within a mesh network, both as a Room row keyed by mesh UUID and home UUID and as
 * a Parcelable. Rows hang off the MeshNetwork row with the same mesh UUID, with cascading deletes
 * and updates. This row's own key is the parent key for the group and application key tables. The
 * same four fields go into the parcel and into toString, and homes order by sort value.
 */
package no.nordicsemi.android.meshprovisioner.bean.local;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "homes",
		primaryKeys = {"mesh_uuid", "home_uuid"},
		foreignKeys = {
				@ForeignKey(entity = MeshNetwork.class,
						parentColumns = {"mesh_uuid"},
						childColumns = {"mesh_uuid"},
						onDelete = ForeignKey.CASCADE,
						onUpdate = ForeignKey.CASCADE)
		},
		indices = {@Index({"mesh_uuid", "home_uuid"})})
public class Home implements Parcelable, Comparable<Home> {

    @Expose
    @SerializedName("meshUUID")
    @ColumnInfo(name = "mesh_uuid")
    @NonNull
    private String meshUuid;

    @Expose
    @SerializedName("homeUUID")
    @ColumnInfo(name = "home_uuid")
    @NonNull
    private String homeUuid;

    @Expose
    @SerializedName("name")
    @ColumnInfo(name = "name")
    private String name = "Home";

    @Expose
    @SerializedName("sortInt")
    @ColumnInfo(name = "sort_int")
    private int sortInt;

    // Reads mesh UUID, home UUID, name and sort value in the order writeToParcel writes them.
    protected Home(final Parcel in) {
        meshUuid = in.readString();
        homeUuid = in.readString();
        name = in.readString();
        sortInt = in.readInt();
    }

    public Home(@NonNull final String meshUuid, @NonNull final String homeUuid) {
        this.meshUuid = meshUuid;
        this.homeUuid = homeUuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(meshUuid);
        dest.writeString(homeUuid);
        dest.writeString(name);
        dest.writeInt(sortInt);
    }

    public static final Creator<Home> CREATOR = new Creator<Home>() {
        @Override
        public Home createFromParcel(final Parcel in) {
            return new Home(in);
        }

        @Override
        public Home[] newArray(final int size) {
            return new Home[size];
        }
    };

    public String getMeshUuid() {
        return meshUuid;
    }

    // Limited to the library's own code. Once a changed mesh UUID is saved, the cascade rule
    // rewrites the mesh UUID of this home's groups and application keys too.
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setMeshUuid(final String meshUuid) {
        this.meshUuid = meshUuid;
    }

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    public String getHomeUuid() {
        return homeUuid;
    }

    public void setHomeUuid(final String homeUuid) {
        this.homeUuid = homeUuid;
    }

    public int getSortInt() { return sortInt; }

    public void setSortInt(final int sortInt) { this.sortInt = sortInt; }

    @Override
    public int compareTo(@NonNull final Home o) {
        // A home with sort value 1 compared with one at 4 gives -3, placing it first.
        return sortInt - o.sortInt;
    }

	@Override
	public String toString() {
		return "Home{" +
				"meshUuid='" + meshUuid + '\'' +
				", homeUuid='" + homeUuid + '\'' +
				", name='" + name + '\'' +
				", sortInt=" + sortInt +
				'}';
	}
}
