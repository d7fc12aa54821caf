package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;

/**
 * Represents information about an extent pool's availability.
 */
public interface NIExtentAvailabilityResult extends NIResult {

    /**
     * Status values for getStatus() and getVirtualExtentStatus(); they start at 1, so a status of
     * 0 matches none of them.
     */
    public static final int THRESHOLD_EXCEEDED = 0x01;

    public static final int THRESHOLD_NORMAL = 0x02;

    /**
     * Pool full is its own status, separate from THRESHOLD_EXCEEDED; code that checks only the
     * threshold will miss it.
     */
    public static final int POOL_FULL = 0x03;

    /********************************************************************************/
    /**
     * Returns the extent pool ID represented by this
     * extent availability result.
     *
     * @return poolID
     */
    public NIExtentPoolID getExtentPoolID();

    /**
     * Returns true if the space limit is enabled
     * @return boolean
     */
    public boolean isExtentLimitEnabled();

    /**
     * Returns the extent limit percentage for this pool (see {@link #isExtentLimitEnabled()}.
     * @return float
     */
    public float getExtentLimit();

    /**
     * Returns the extent threshold warning percentage for this pool.
     * @return float
     */
    public float getExtentThreshold();

    /********************************************************************************/
    /**
     * Returns the extent availability of this result instance.
     *
     * @see com.ibm.storage.ess.ni.option.Protect
     *
     * @return status
     * @see #THRESHOLD_EXCEEDED THRESHOLD_EXCEEDED
     * @see #THRESHOLD_NORMAL THRESHOLD_NORMAL
     * @see #POOL_FULL POOL_FULL
     */
    public int getStatus();

    /********************************************************************************/
    /**
     * Returns the percent of extents for this instance
     * that have been allocated. Unless this extent
     * type is a multi-type, the value returned
     * will be equivalent to the sum of
     * {@link #getPercentVirtualExtentsAllocated() Percent Virtual Extents Allocated}
     * and {@link #getPercentVirtualExtentsAllocated() Percent Real Extents Allocated}.
     * @return percent
     */
    public float getPercentExtentsAllocated();

    /**
     * Returns the percent of extents which are available for this extent
     * pool. If {@link #getExtentType() type} is a multi-type,
     * the percent will be equivalent to the average of the
     * available percentage for all configured extent types.
     *
     * @return percent
     */
    public float getPercentExtentsAvailable();


    /********************************************************************************/
    /**
     * Returns the number of extents configured to this instance  Unless this extent
     * type is a multi-type extent pool, the value returned will be equivalent to the
     * sum of <ul>
     *          <li>{@link #getNumVirtualExtents() Number Virtual Extents}
     *          <li>{@link #getNumRealExtents() Number Real Extents}</ul>.
     *
     * @return num
     */
    public int getNumExtents();

    /**
     * Returns the 2^(limit)*configured Extents for this extent availability instance.
     * @return num
     */
    public int getNumAllowedExtents();

    /**
     * Returns the number of extents used by storage allocations contained in this extent pool.
     * @return num
     */
    public int getNumAllocatedExtents();

    /** Returns the number of extents reserved but not used by storage allocations contained in this extent pool.
     * @return int
     */
    public int getNumReservedExtents();

    /**
     * Returns the number of extents available in the pool.
     *
     * @return num
     */
    public int getNumAvailableExtents();

    /**
     * Returns true if the space limit is enabled
     * @return boolean
     */
    public boolean isVirtualExtentLimitEnabled();

    /**
     * Returns the extent limit percentage for this pool (see {@link #isVirtualExtentLimitEnabled()}.
     * @return float
     */
    public float getVirtualExtentLimit();

    /**
     * Returns the extent threshold warning percentage for this pool.
     * @return float
     */
    public float getVirtualExtentThreshold();


    /********************************************************************************/
    /**
     * Describes the result status of this scalable extent query instance.
     *
     * @see com.ibm.storage.ess.ni.option.Protect
     *
     * @return status
     * @see #THRESHOLD_EXCEEDED THRESHOLD_EXCEEDED
     * @see #THRESHOLD_NORMAL THRESHOLD_NORMAL
     * @see #POOL_FULL POOL_FULL
     */
    public int getVirtualExtentStatus();

    /********************************************************************************/
    /**
     * Returns the percent of virtual extents for this instance
     * that have been allocated.
     * @return percent
     */
    public float getPercentVirtualExtentsAllocated();

    /**
     * Returns the percent of virtual extents which are available for this virtual extent
     * pool.
     *
     * @return percent
     */
    public float getPercentVirtualExtentsAvailable();


    /********************************************************************************/
    /**
     * Returns the number of virtual extents configured to this instance  Unless this extent
     * type is a multi-type extent pool, the value returned will be equivalent to the
     * sum of <ul>
     *          <li>{@link #getNumVirtualExtents() Number Virtual Extents}
     *          <li>{@link #getNumRealExtents() Number Real Extents}</ul>.
     *
     * @return num
     */
    public int getNumVirtualExtents();

    /**
     * Returns the 2^(limit)*configured Extents for this virtual extent availability instance.
     * @return num
     */
    public int getNumAllowedVirtualExtents();


    /**
     * Returns the number of virtual extents used by storage allocations contained in this extent pool.
     * @return num
     */
    public int getNumAllocatedVirtualExtents();

    /**
     * Returns the number of virtual extents reserved but not used by storage allocations contained in this extent pool.
     * @return int
     */
    public int getNumReservedVirtualExtents();

    /**
     * Returns the number of virtual extents available in the pool.
     *
     * @return num
     */
    public int getNumAvailableVirtualExtents();

} /* end NIExtentAvailabilityResult interface */
