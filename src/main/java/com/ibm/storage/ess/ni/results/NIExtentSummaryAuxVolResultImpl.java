/*
 * Reports the extent summary of one auxiliary volume: its ID, extent type, data and configuration
 * states, total, real and virtual extent counts, the auxiliary volume type and a storage
 * allocation method code. The constructor passes the success flag and code to NIResultImpl and
 * copies the remaining arguments into fields. Each getter returns one field as stored, and
 * toString appends all of them to the base class text.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIExtentSummaryAuxVolResult;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;
import com.ibm.storage.ess.ni.option.config.NIExtentType;

import java.io.Serializable;

public class NIExtentSummaryAuxVolResultImpl extends NIResultImpl
                                                          implements NIExtentSummaryAuxVolResult, Serializable {

    /**
     * Static, so it is not written when an instance is serialized.
     */
    private static final Logger logger =
            NILoggerFactory.getLogger(
                    NIAsyncPPRCMasterInfoImpl.class);

    private NIAuxVolumeID auxVolume;
    private NIExtentType extentType;
    private int volumeDataState;
    private int volumeConfigurationState;
    private long numExtents;
    private long numRealExtents;
    private long numVirtualExtents;
    /**
     * These initializers run before the constructor body, which always overwrites both fields, so
     * their values only match the defaults Java would assign anyway.
     */
    private NIAuxVolumeType auxVolumeType = null;
    private int storageAllocMethod = 0;
    
    private static final long serialVersionUID = 1L;

    /**
     * The three counts are stored as given; with 10 total, 6 real and 4 virtual the getters return
     * those numbers without checking that they add up.
     */
    public NIExtentSummaryAuxVolResultImpl(boolean  successful ,
    long code ,
    NIAuxVolumeID auxVolume ,
    NIExtentType extentType ,
    int volumeDataState ,
    int volumeConfigurationState ,
    long numExtents ,
    long numRealExtents ,
    long numVirtualExtents ,
    NIAuxVolumeType auxVolumeType,
    int storageAllocMethod)
    {

		super (successful, code);

		this.auxVolume = auxVolume;
		this.extentType = extentType;
		this.volumeDataState = volumeDataState;
		this.volumeConfigurationState = volumeConfigurationState;
		this.numExtents = numExtents;
		this.numRealExtents = numRealExtents;
		this.numVirtualExtents = numVirtualExtents;
		this.auxVolumeType = auxVolumeType;
		this.storageAllocMethod = storageAllocMethod;

	}

	public NIAuxVolumeID
	getAuxVolume()
	{
		return auxVolume;
	}

	public NIExtentType
	getExtentType()
	{
		return extentType;
	}

	public int
	getAuxVolumeDataState()
	{
		return volumeDataState;
	}

	public int
	getAuxVolumeConfigurationState()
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
	return new StringBuffer().append(super.toString()).
	    append("; Auxiliary Volume: ").append(auxVolume).
	    append("; Extent type: ").append(extentType ).
	    append("; Vol data state: ").append(volumeDataState).
	    append("; Vol config state: ").append(volumeConfigurationState)
	    .append("; # extents: ").append(numExtents)
	    .append("; # real extents: ").append(numRealExtents).
	    append("; # virtual extents: ").append(numVirtualExtents)
		.append("; Volume Type: ").append(auxVolumeType)
		.append("; allocation method: ").append(storageAllocMethod)
	        .toString();
	}

	/**
	 * Returns the raw int code as passed to the constructor; nothing here maps it to a named
	 * method.
	 */
	public int getStorageAllocMethod() {
		return storageAllocMethod;
	}

	public NIAuxVolumeType getAuxVolumeType() {
		return auxVolumeType;
	}
}
