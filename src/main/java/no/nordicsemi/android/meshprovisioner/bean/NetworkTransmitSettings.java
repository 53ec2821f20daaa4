package no.nordicsemi.android.meshprovisioner.bean;

import com.google.gson.annotations.Expose;

/**
 * How often a node repeats the network PDUs it sends, and the interval steps between them.
 */
public class NetworkTransmitSettings {

    @Expose
    private int networkTransmitCount;

    @Expose
    private int networkIntervalSteps;

    public NetworkTransmitSettings(final int networkTransmitCount, final int networkIntervalSteps) {
        this.networkTransmitCount = networkTransmitCount;
        this.networkIntervalSteps = networkIntervalSteps;
    }

    public int getNetworkTransmitCount() {
        return networkTransmitCount;
    }

    public int getNetworkIntervalSteps() {
        return networkIntervalSteps;
    }
}
