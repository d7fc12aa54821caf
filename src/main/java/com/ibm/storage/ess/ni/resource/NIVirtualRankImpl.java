/*
 * Holds one virtual rank's configuration: identifier, extent pool, rank group, extent type, track
 * and extent sizes, data and configuration states, extent count, auxiliary volume and an error
 * code. Fields are filled either by the full constructor or by the empty constructor followed by
 * setters. None of the setters call addChangedMethod. The error code is stored as a long but read
 * back as an int.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIVirtualRank;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIVirtualRankID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;

public class NIVirtualRankImpl extends NIResourceImpl implements NIVirtualRank{
	
	private static final long serialVersionUID = 1L;
    /**
     * Declared with the narrower identifier type; getID hands it out as the general NIResourceID.
     */
    protected NIVirtualRankID id;
    protected NIExtentPoolID extentPoolID;
    protected int rankGroup;
    protected NIExtentType extentType;
    protected long trackSize;
    protected long extentSize;
    protected int dataState;
    protected int configurationState;
    protected long numExtents;
    /**
     * Neither constructor assigns this, so it stays 0 until setErrorCode runs.
     */
    protected long errorCode;
    protected NIAuxVolumeID auxVolumeID;    
    
    /**
     * Stores each argument as given, without null or range checks.
     */
    public NIVirtualRankImpl(NIVirtualRankID id, NIExtentType extentType, NIExtentPoolID extentPoolID, 
    		int rankGroup, long trackSize, long extentSize, int dataState, int configurationState, 
    		long numExtents,NIAuxVolumeID auxVolumeID) {
    	this.extentType = extentType;
    	this.id = id;
    	this.extentPoolID = extentPoolID;
    	this.rankGroup = rankGroup;
    	this.trackSize = trackSize;
    	this.extentSize = extentSize;
    	this.dataState = dataState;
    	this.configurationState = configurationState;
    	this.numExtents = numExtents;
    	this.auxVolumeID = auxVolumeID;
    }

  /**
   * Leaves every field at its default, null or 0, for the setters to fill.
   */
  public NIVirtualRankImpl() {
  }
    
    /**
     * Accepts the general identifier type but casts it, so passing any other identifier type
     * throws ClassCastException.
     */
    public void setID(com.ibm.storage.ess.ni.identifiers.NIResourceID id) {
    	this.id = (NIVirtualRankID)id;
    }
    
	public void setAuxVolumeID(NIAuxVolumeID auxVolumeID) {
		this.auxVolumeID = auxVolumeID;
	}

    public void setRankGroup(int rankGroup) {
    	this.rankGroup = rankGroup;
    }

	public void setExtentType(NIExtentType extentType) {
		this.extentType = extentType;	
	}

	public void setNumExtents(long numExtents) {
		this.numExtents = numExtents;
	}

	public void setTrackSize(long trackSize) {
		this.trackSize = trackSize;
	}

    public void setExtentSize(long extentSize){
    	this.extentSize = extentSize;
    }

    public void setDataState(int dataState){
    	this.dataState = dataState;
    }

    public void setConfigurationState(int configurationState){
    	this.configurationState = configurationState;
    }

	public NIResourceID getID() {
		return id;
	}

    /**
     * Returns the auxiliary volume identifier held in auxVolumeID, which may be null when the
     * empty constructor was used.
     */
    public NIAuxVolumeID getAuxiliaryVolume() {
        return auxVolumeID;
    }

	public NIExtentPoolID getExtentPoolID() {
		return extentPoolID;
	}
	
	public void setExtentPoolID(NIExtentPoolID extentPoolID){
		this.extentPoolID = extentPoolID;
	}

	public int getRankGroup() {
		return rankGroup;
	}

	public NIExtentType getExtentType() {
		return extentType;
	}

	public long getNumExtents() {
		return numExtents;
	}

	public long getTrackSize() {
		return trackSize;
	}

    public long getExtentSize () {
        return extentSize;
    }

	public int getDataState() {
		return dataState;
	}

	public int getConfigurationState() {
		return configurationState;
	}

	/**
	 * The narrowing cast keeps only the low 32 bits: 4294967297L, which is 2^32 + 1, reads back as
	 * 1.
	 */
	public int getErrorCode() {
		return (int)errorCode;
	}

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Lists every field, including errorCode, which only setErrorCode can change.
     */
    public String toString() {
    	StringBuffer retVal = new StringBuffer("NIVirtualRank: [");

        retVal.append("id = " + id + ", ");
        retVal.append("extentType = " + extentType + ", ");
        retVal.append("extentPoolID = " + extentPoolID + ", ");
        retVal.append("rankGroup = " + rankGroup + ", ");
        retVal.append("trackSize = " + trackSize + ", ");
        retVal.append("extentSize = " + extentSize + ", ");
        retVal.append("dataState = " + dataState + ", ");
        retVal.append("configurationState = " + configurationState + ", ");
        retVal.append("numExtents = " + numExtents + ", ");
        retVal.append("auxVolumeID = " + auxVolumeID + ", ");
        retVal.append("errorCode = " + errorCode);
        return retVal.toString();
      }
}
