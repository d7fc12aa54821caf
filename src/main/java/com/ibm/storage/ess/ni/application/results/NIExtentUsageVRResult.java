package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIVirtualRankID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;

/**
 * Represents information about an ESS extent
 * usage for a virtual rank.
 */
public interface NIExtentUsageVRResult extends NIResult {


    /********************************************************************************/
    /**
     * Returns true if the result indicates that the command was executed successfully,
     * otherwise returns false.
     *
     * @return boolean
     */
    public boolean isSuccessful();

    /********************************************************************************/
    /**
     * A code that identifies the result of the issued command.
     *
     * @return int
     */
    public int getCode();

    /********************************************************************************/
    /**
     * The configuration state of the extents being queried.
     * The underlying volume or virtual rank must be configured in
     * some fashion or it is invalid extents.
     *
     * @return int
     */
    public int getConfigurationSate();

    /********************************************************************************/
    /**
     * The data state of the extents being queried.
     * Data state describes whether or not a volume contains data.
     *
     * @return int
     */
    public int getDataState();

    /********************************************************************************/
    /**
     * The number of extents being queried.
     *
     * @return int
     */
    public int getNumExtents();

    /********************************************************************************/
    /**
     * The number of extents used.
     *
     * @return int
     */
    public int getNumExtentsUsed();

    /********************************************************************************/
    /**
     * The pool being queried.
     *
     * @return int
     */
    public NIExtentPoolID getPool();

    /********************************************************************************/
    /**
     * The rank being queried.
     *
     * @return int
     */
    public NIVirtualRankID getVirtualRank();

    /********************************************************************************/
    /**
     * The extent type being queried.
     *
     * @return int
     */
     public NIExtentType getType();

} /* end NIExtentUsageVRResult interface */
