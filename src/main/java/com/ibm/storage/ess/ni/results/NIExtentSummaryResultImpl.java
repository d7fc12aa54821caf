/*
 * Reports the extent summary of one ordinary volume: its ID, extent type, data and configuration
 * states, total, real and virtual extent counts, the volume type and a storage allocation method
 * code. Arguments after the success flag and code are copied straight into fields. Getters return
 * them unchanged, and toString appends them to NIResultImpl's text.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIExtentSummaryResult;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIVolumeType;

import java.io.Serializable;

public class NIExtentSummaryResultImpl extends NIResultImpl
                                                          implements NIExtentSummaryResult, Serializable {

    /**
     * Static, so it is not part of the serialized form.
     */
    private static final Logger logger =
            NILoggerFactory.getLogger(
                    NIAsyncPPRCMasterInfoImpl.class);

    private NIVolumeID volume;
    private NIExtentType extentType;
    private int volumeDataState;
    private int volumeConfigurationState;
    private long numExtents;
    private long numRealExtents;
    private long numVirtualExtents;
    /**
     * The constructor always overwrites these two initial values, so the initializers have no
     * effect on any constructed instance.
     */
    private NIVolumeType volumeType = null;
    private int storageAllocMethod = 0;
    
    private static final long serialVersionUID = 1L;

    /**
     * The data and configuration states are adjacent ints and the three counts are adjacent longs,
     * so swapping arguments within either run compiles and stores the values in each other's
     * fields.
     */
    public NIExtentSummaryResultImpl(boolean  successful , 
    long code ,
    NIVolumeID volume , 
    NIExtentType extentType , 
    int volumeDataState , 
    int volumeConfigurationState , 
    long numExtents , 
    long numRealExtents , 
    long numVirtualExtents ,
    NIVolumeType volumeType,
    int storageAllocMethod)
    {

		super (successful, code);

		this.volume = volume;
		this.extentType = extentType;
		this.volumeDataState = volumeDataState;
		this.volumeConfigurationState = volumeConfigurationState;
		this.numExtents = numExtents;
		this.numRealExtents = numRealExtents;
		this.numVirtualExtents = numVirtualExtents;
		this.volumeType = volumeType;
		this.storageAllocMethod = storageAllocMethod;

	}

	public NIVolumeID
	getVolume()
	{
		return volume;
	}

	public NIExtentType
	getExtentType()
	{
		return extentType;
	}

	public int
	getVolumeDataState()
	{
		return volumeDataState;
	}

	public int
	getVolumeConfigurationState()
	{
		return volumeConfigurationState;
	}

	public long
	getNumExtents()
	{
		return numExtents;
	}

	public long
	getNumRealExtents()
	{
		return numRealExtents;
	}

	public long
	getNumVirtualExtents()
	{
		return numVirtualExtents;
	}

	public String
	toString()
	{
	// Output follows field order; a null volume, extentType or volumeType prints as "null",
	// because StringBuffer.append(Object) writes that for null.
	return new StringBuffer().append(super.toString()).
	    append("; Volume: ").append(volume).
	    append("; Extent type: ").append(extentType ).
	    append("; Vol data state: ").append(volumeDataState).
	    append("; Vol config state: ").append(volumeConfigurationState).
	    append("; # extents: ").append(numExtents).
	    append("; # real extents: ").append(numRealExtents).
	    append("; # virtual extents: ").append(numVirtualExtents)
		.append("; Volume Type: ").append(volumeType)
		.append("; allocation method: ").append(storageAllocMethod)
	        .toString();
	}

	public int getStorageAllocMethod() {
		return storageAllocMethod;
	}

	public NIVolumeType getVolumeType() {
		return volumeType;
	}
}
