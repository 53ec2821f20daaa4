/*
 * Describes one provisioned node both as a Room row and as a Gson object, keyed by account, home
 * and primary unicast address, so the same address can exist once in each home. The cascading
 * foreign key to Home deletes a home's nodes along with it and follows any change to the home's
 * keys. The library writes the public fields directly, while the getters and setters hand back or
 * store the same arrays, lists and map without copying them.
 */
package no.nordicsemi.android.meshprovisioner.bean.local;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.Features;
import no.nordicsemi.android.meshprovisioner.bean.NetworkTransmitSettings;
import no.nordicsemi.android.meshprovisioner.utils.AddressUtils;

/**
 * A provisioned node of a {@link Home}. Besides its mesh state the row holds the app's own data
 * about it: its label (otherName) and its room (groupAddress, 0xFFFF for none). Key lists and
 * elements are stored as JSON through MeshTypeConverters.
 */
@Entity(tableName = "nodes",
        primaryKeys = {"mesh_uuid", "home_uuid", "unicast_address"},
        foreignKeys = {
                @ForeignKey(entity = Home.class,
                        parentColumns = {"mesh_uuid", "home_uuid"},
                        childColumns = {"mesh_uuid", "home_uuid"},
                        onDelete = ForeignKey.CASCADE,
                        onUpdate = ForeignKey.CASCADE)
        },
        indices = {@Index({"mesh_uuid", "home_uuid"})})
public class ProvisionedMeshNode {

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

    // The name the device advertised, e.g. starting with SW01 for a switch panel.
    @Expose
    @ColumnInfo(name = "name")
    public String nodeName;

    // The label the user gave it.
    @Expose
    @ColumnInfo(name = "other_name")
    public String otherName;

    // Primary element address, 2 bytes.
    @Expose
    @ColumnInfo(name = "unicast_address")
    @NonNull
    public byte[] unicastAddress;

    @Expose
    @ColumnInfo(name = "group_address")
    public byte[] groupAddress = {(byte) 0xFF, (byte) 0xFF};

    @Expose
    @ColumnInfo(name = "device_key")
    public byte[] deviceKey;

    // These lists are stored as JSON text, so after a reload they are separate objects holding the
    // key values from the node's last save, not the rows of the network_key table.
    @Expose
    @ColumnInfo(name = "mAddedNetworkKeys")
    public List<NetworkKey> mAddedNetworkKeys = new ArrayList<>();

    @Expose
    @ColumnInfo(name = "mAddedApplicationKeys")
    public List<ApplicationKey> mAddedApplicationKeys = new ArrayList<>();

    // Highest sequence number received from the node.
    @Expose
    @ColumnInfo(name = "seq_number")
    public int mReceivedSequenceNumber;

    // Boxed, so the column is nullable and the value may be null; unboxing it without a check
    // throws. The same holds for the identifiers and crpl below.
    @Expose
    @ColumnInfo(name = "ttl")
    public Integer ttl;

    // Set on its own: nothing here keeps it in step with the size of mElements.
    @Expose
    @ColumnInfo(name = "numberOfElements")
    public int numberOfElements;

    // Keyed by element address: the primary element under unicastAddress, the next under +1.
    @Expose
    @ColumnInfo(name = "mElements")
    public Map<Integer, Element> mElements = new LinkedHashMap<>();

    @Expose
    @ColumnInfo(name = "cid")
    public Integer companyIdentifier;

    @Expose
    @ColumnInfo(name = "pid")
    public Integer productIdentifier;

    @Expose
    @ColumnInfo(name = "vid")
    public Integer versionIdentifier;

    @Expose
    @ColumnInfo(name = "crpl")
    public Integer crpl;

    // Embedded, so its fields become columns of this table under their own names, which must not
    // clash with those of the other embedded objects or with this class's columns.
    @Expose
    @Embedded
    public NetworkTransmitSettings networkTransmitSettings;

    @Expose
    @Embedded
    public RelaySettings relaySettings;

    @Expose
    @Embedded
    public Features nodeFeatures;

    // Room builds loaded rows through this constructor and then sets the fields. The three primary
    // key fields start null and must be set before the node is inserted.
    public ProvisionedMeshNode() {
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(final String otherName) {
        this.otherName = otherName;
    }

    public byte[] getUnicastAddress() {
        return unicastAddress;
    }

    public int getUnicastAddressInt() {
        return AddressUtils.getUnicastAddressInt(unicastAddress);
    }

    // Changes only the in-memory node; it reaches the database when a caller passes the node on,
    // e.g. through MeshNetwork.updateNode.
    public void setGroupAddress(final byte[] groupAddress) {
        this.groupAddress = groupAddress;
    }

    public int getReceivedSequenceNumber() {
        return mReceivedSequenceNumber;
    }

    public List<ApplicationKey> getAddedApplicationKeys() {
        return mAddedApplicationKeys;
    }

    public Map<Integer, Element> getElements() {
        return mElements;
    }
}
