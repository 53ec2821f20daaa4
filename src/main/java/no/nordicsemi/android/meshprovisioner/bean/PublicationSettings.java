/*
 * Holds a model's publication state as eight values fixed at construction. Only the address, the
 * app key index and the credential flag have getters. Every field is marked @Expose, so a Gson
 * built to keep only exposed fields, like the one in MeshTypeConverters, still writes and reads
 * all eight.
 */
package no.nordicsemi.android.meshprovisioner.bean;

import com.google.gson.annotations.Expose;

/**
 * A model's publication, as a Config Model Publication Status reports it.
 */
public class PublicationSettings {

    @Expose
    private byte[] publishAddress;

    @Expose
    private int appKeyIndex;

    @Expose
    private boolean credentialFlag;

    @Expose
    private int publishTtl;

    @Expose
    private int publicationSteps;

    @Expose
    private int publicationResolution;

    @Expose
    private int publishRetransmitCount;

    @Expose
    private int publishRetransmitIntervalSteps;

    /**
     * The publish address array is kept as given, not copied, so later writes to the caller's
     * array show up in these settings.
     */
    public PublicationSettings(final byte[] publishAddress, final int appKeyIndex, final boolean credentialFlag,
                               final int publishTtl, final int publicationSteps, final int publicationResolution,
                               final int publishRetransmitCount, final int publishRetransmitIntervalSteps) {
        this.publishAddress = publishAddress;
        this.appKeyIndex = appKeyIndex;
        this.credentialFlag = credentialFlag;
        this.publishTtl = publishTtl;
        this.publicationSteps = publicationSteps;
        this.publicationResolution = publicationResolution;
        this.publishRetransmitCount = publishRetransmitCount;
        this.publishRetransmitIntervalSteps = publishRetransmitIntervalSteps;
    }

    /**
     * Returns the stored array itself, so writing into it changes these settings.
     */
    public byte[] getPublishAddress() {
        return publishAddress;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public boolean getCredentialFlag() {
        return credentialFlag;
    }
}
