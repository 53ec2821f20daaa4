package no.nordicsemi.android.meshprovisioner.bean;

import com.google.gson.annotations.Expose;

/**
 * The node's optional features from its composition data. Each holds the feature's state as the
 * node reports it.
 */
public class Features {

    @Expose
    public int friend;

    @Expose
    public int lowPower;

    @Expose
    public int proxy;

    @Expose
    public int relay;

    public Features(final int friend, final int lowPower, final int proxy, final int relay) {
        this.friend = friend;
        this.lowPower = lowPower;
        this.proxy = proxy;
        this.relay = relay;
    }
}
