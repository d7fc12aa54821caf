package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIVolumeType;

/**
 * NIExtentSummaryResult provides access to extent information available
 *   for a particular volume.
 *
 * @see NIExtentQueries
 */
public interface NIExtentSummaryResult extends NIResult {


    /**
     * Returns the NIVolumeID the rank information corresponds to.
     * @return NIVolumeID the rank.
     */
    public NIVolumeID getVolume();

    /**
     * Returns an NIExtentType constant containing the extent type of the volume.
     * @return int
     *
     * @see NIExtentType
     * @see com.ibm.storage.ess.ni.identifiers.NIRankQuery
     */
    public NIExtentType getExtentType();

    /**
     * Returns an int containing the extent data state of the volume.
     * @return int
     *
     * @see NIVolumeConfig
     */
    public int getVolumeDataState();

    /**
     * Returns an int containing the extent configuration state of the volume.
     * @return int
     *
     * @see NIVolumeConfig
     */
    public int getVolumeConfigurationState();

    /**
     * Returns the total number of extents for this volume.
     * @return long
     */
    public long getNumExtents();

    /**
     * Returns the number of real extents for this volume.
     * @return long
     */
    public long getNumRealExtents();

    /**
     * Returns the number of virtual extents for this volume.
     * @return long
     */
    public long getNumVirtualExtents();

    /** Returns the volume storage allocation method (Fixed block LUN, CKD Mod 1, or Virtual Allocation.
     * @return The storage allocation method (FB_1_GB, CKD_MOD_1, VIRTUAL_ALLOCATION)
     */
    public int getStorageAllocMethod();

    /**
     *  Returns the volume type (FBA, CKD Mod 1, CKD 3380, CKD 3390, VM Block... )
     * @return The volume type
     */
    public NIVolumeType getVolumeType();


    //------------------------------------------------------------------
    // Definitions for storage allocation method
    //------------------------------------------------------------------
    /**
     * Definition of fixed logical block address FB
     */
    public static final int FB_1_GB = (0x04);

    /**
     * Definition of count key data mod 1 storage allocation
     */
    public static final int CKD_MOD_1 = (0x84);


} /* end NIExtentSummaryResult interface */
