package com.ibm.csm.common.hw.base.xiv;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.Capacity;

import java.io.Serializable;

/**
 * One snapshot of a snapshot group: the snapshot volume, the master volume it was taken of and
 * the capacity the snapshot uses.
 */
public class XIVSnapshot implements Serializable {

    private static final long serialVersionUID = 1L;

    private final XIVVolume snapshotVolume;
    /**
     * The master is a plain Element, not an XIVVolume like the snapshot volume.
     */
    private final Element masterVolume;
    private final Capacity snapshotCapacity;

    /**
     * All three values are stored as given, and null is not rejected.
     */
    public XIVSnapshot(XIVVolume snapshotVolume, Element masterVolume, Capacity snapshotCapacity) {
        this.snapshotVolume = snapshotVolume;
        this.masterVolume = masterVolume;
        this.snapshotCapacity = snapshotCapacity;
    }

    public XIVVolume getSnapshotVolume() {
        return snapshotVolume;
    }

    public Element getMasterVolume() {
        return masterVolume;
    }

    public Capacity getSnapshotCapacity() {
        return snapshotCapacity;
    }
}
