package no.nordicsemi.android.meshprovisioner.bean.local;

import com.google.gson.annotations.Expose;

/**
 * How often a relaying node repeats a relayed PDU, and the interval steps between repeats.
 */
public class RelaySettings {

    @Expose
    private int relayTransmitCount;

    @Expose
    private int relayIntervalSteps;

    public RelaySettings(final int relayTransmitCount, final int relayIntervalSteps) {
        this.relayTransmitCount = relayTransmitCount;
        this.relayIntervalSteps = relayIntervalSteps;
    }

    public int getRelayTransmitCount() {
        return relayTransmitCount;
    }

    public int getRelayIntervalSteps() {
        return relayIntervalSteps;
    }
}
