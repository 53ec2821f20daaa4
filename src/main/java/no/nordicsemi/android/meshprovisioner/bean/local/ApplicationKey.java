/*
 * Holds one application key of a home, both as a Room row and as a Parcelable that passes the same
 * four values between Android components. The row is keyed by mesh UUID, home UUID and key index.
 * It hangs off the Home row with the same two UUIDs, so deleting that home, or changing its UUIDs,
 * deletes or rewrites these rows.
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

/**
 * Application Key belonging to a {@link no.nordicsemi.android.meshprovisioner.bean.local.Home}, stored in the database.
 */
@Entity(tableName = "application_key",
		primaryKeys = {"mesh_uuid", "home_uuid", "key_index"},
		foreignKeys = {
		@ForeignKey(entity = Home.class,
				parentColumns = {"mesh_uuid", "home_uuid"},
				childColumns = {"mesh_uuid", "home_uuid"},
				onDelete = ForeignKey.CASCADE,
				onUpdate = ForeignKey.CASCADE)
},
indices = {@Index({"mesh_uuid", "home_uuid"})})
public final class ApplicationKey implements Parcelable {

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
    @SerializedName("key")
    @ColumnInfo(name = "key")
    public byte[] key;

	@Expose
	@ColumnInfo(name = "key_index")
	@SerializedName("keyIndex")
	@NonNull
    public int keyIndex;

	// Sets only the index and the key bytes; meshUuid and homeUuid stay null until their setters
	// run. Both must be set before the row is stored, because they are part of the primary key and
	// the foreign key.
	public ApplicationKey(final int keyIndex, @NonNull final byte[] key) {
		this.key = key;
		this.keyIndex = keyIndex;
	}

	// Reads fields in exactly the order writeToParcel writes them: two strings, an int, then a
	// byte array. Changing one order without the other shifts every later value.
	protected ApplicationKey(final Parcel in) {
        meshUuid = in.readString();
        homeUuid = in.readString();
		keyIndex = in.readInt();
		key = in.createByteArray();
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(meshUuid);
        dest.writeString(homeUuid);
		dest.writeInt(keyIndex);
		dest.writeByteArray(key);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Android uses this to rebuild keys from a parcel, and its array factory to make typed arrays
	// of keys.
	public static final Creator<ApplicationKey> CREATOR = new Creator<ApplicationKey>() {
		@Override
		public ApplicationKey createFromParcel(final Parcel in) {
			return new ApplicationKey(in);
		}

		@Override
		public ApplicationKey[] newArray(final int size) {
			return new ApplicationKey[size];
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

	public byte[] getKey() {
        return key;
    }

    public void setKey(@NonNull final byte[] key) {
        this.key = key;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(final int keyIndex) {
        this.keyIndex = keyIndex;
    }
}
