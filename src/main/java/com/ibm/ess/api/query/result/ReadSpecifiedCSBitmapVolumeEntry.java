package com.ibm.ess.api.query.result;

import java.io.Serializable;

/**
 * One volume of a "query specified count source bitmap" response: the volume, its LSS, how many
 * bitmap bits are set, whether the bitmap is invalid, and the volume's capacity and allocation in
 * small and large extents.
 */
public class ReadSpecifiedCSBitmapVolumeEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All values are stored as given, with no range or consistency checks, for example allocated
     * extents against capacity.
     */
    private final int lss;
    private final int volume;
    private final int bitmapCount;
    private final boolean bitmapInvalid;
    private final int volCapInSmallExtents, volCapInLargeExtents;
    private final int allocatedSmallExtents, allocatedLargeExtents;

    /**
     * The parameters must be passed in this order. They are all int except bitmapInvalid, so
     * swapping two extent counts still compiles.
     */
    public ReadSpecifiedCSBitmapVolumeEntry(int lss, int volume, int bitmapCount, boolean bitmapInvalid,
            int volCapInSmallExtents, int volCapInLargeExtents, int allocatedSmallExtents, int allocatedLargeExtents) {
        this.lss = lss;
        this.volume = volume;
        this.bitmapCount = bitmapCount;
        this.bitmapInvalid = bitmapInvalid;
        this.volCapInSmallExtents = volCapInSmallExtents;
        this.volCapInLargeExtents = volCapInLargeExtents;
        this.allocatedSmallExtents = allocatedSmallExtents;
        this.allocatedLargeExtents = allocatedLargeExtents;
    }

    public int getLss() { return lss; }

    public int getVolume() { return volume; }

    /**
     * This is the number of set bits and is independent of isBitmapInvalid, which callers check
     * separately.
     */
    public int getBitmapCount() { return bitmapCount; }

    public boolean isBitmapInvalid() { return bitmapInvalid; }

    public int getVolCapInSmallExtents() { return volCapInSmallExtents; }

    public int getVolCapInLargeExtents() { return volCapInLargeExtents; }

    public int getAllocatedSmallExtents() { return allocatedSmallExtents; }

    public int getAllocatedLargeExtents() { return allocatedLargeExtents; }
}
