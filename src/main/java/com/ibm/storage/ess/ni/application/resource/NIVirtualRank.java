package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;

/**
 * A rank that belongs to an extent pool and a rank group and gives its size as a count of extents.
 */
public interface NIVirtualRank extends NIResource {
    /**
     * <code>readKey</code> Get the NIResourceID for <code>this</code>. Should be unique within the object server. Identifies data in the
     * object server. Sent to the client when requested by the client. any addresses/references to
     * servers should be valid.
     *
     * @return the NIResourceID for <code>this</code>
     */
    public NIResourceID getID();

    public NIExtentPoolID getExtentPoolID();

    public int getRankGroup();

    public NIExtentType getExtentType();

    /**
     * Count of extents, not bytes; getExtentSize gives the size of one extent.
     */
    public long getNumExtents();

    public long getTrackSize();

    public long getExtentSize();

    /**
     * Returned as an int code; its meaning comes from the code outside this interface.
     */
    public int getDataState();

    public NIAuxVolumeID getAuxiliaryVolume();

    public int getConfigurationState();

    public int getErrorCode();
}
