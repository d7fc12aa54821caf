package com.ibm.ess.api.events;

import com.ibm.ess.api.config.ext.EssInfo;

/**
 * Event raised when the volume repository of an extent pool is full or almost full; the subtype
 * constants name those two states and -1 for anything else.
 */
public final class VolumeRepositoryEvent extends Event {
    public static final int EVENT_SUBTYPE_REPOSITORY_FULL = 1;
    public static final int EVENT_SUBTYPE_REPOSITORY_ALMOST_FULL = 2;
    public static final int EVENT_SUBTYPE_REPOSITORY_UNKNOWN = -1;

    /**
     * Source ESS of this dciEvent
     */
    private final EssInfo ess;

    /**
     * Extent Pool number
     */
    private final int extentPoolNumber;

    /**
     * How full the repository is in this pool.
     */
    private final int percentFull;

    public VolumeRepositoryEvent(int sequenceNumber, EssInfo ess, int extentPoolNum,
            int percentFull) {
        // 69 is the volume repository event type
        super(69, sequenceNumber, new byte[0]);
        this.ess = ess;
        extentPoolNumber = extentPoolNum;
        this.percentFull = percentFull;
    }

    /* (non-Javadoc)
     * @see com.ibm.ess.api.events.Event#getEventName()
     */
    public String getEventName() {
        return "VolumeRepositoryEvent";
    }

    /**
     * @return Returns the ess.
     */
    public final EssInfo getEss() {
        return ess;
    }

    /**
     * @return Returns the extentPool.
     */
    public final int getExtentPoolNumber() {
        return extentPoolNumber;
    }

    /**
     * @return Returns the percentFull.
     */
    public final int getPercentFull() {
        return percentFull;
    }

    /* (non-Javadoc)
     * @see com.ibm.ess.api.events.Event#specificToString()
     */
    protected String specificToString() {
        // The percentage is left out of this text; ess must be non-null here or this throws.
        return new StringBuffer().append("ess=").append(ess.toString()).append(";extentPoolNum=")
                .append(extentPoolNumber).toString();
    }

}
