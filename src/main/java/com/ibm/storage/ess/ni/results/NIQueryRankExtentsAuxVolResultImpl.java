/*
 * Reports, for one auxiliary volume, how many extents it has on each rank and on each virtual
 * rank, plus a rank count and a limit-exceeded flag, all fixed at construction. Ranks and virtual
 * ranks are each described by a list of IDs and a HashMap from those IDs to Long extent counts.
 * The getters look counts up by ID, and toString walks each list in order, reading the matching
 * map entry.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIQueryRankExtentsAuxVolResult;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIVirtualRankID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class NIQueryRankExtentsAuxVolResultImpl extends NIResultImpl 
										  		implements NIQueryRankExtentsAuxVolResult, Serializable 
{
	private final static Logger logger = NILoggerFactory.getLogger(NIQueryRankExtentsAuxVolResultImpl.class);
	private static final long serialVersionUID = 1L;
	private List rankIDs;
	/**
	 * These initial values, and the empty map below, are always replaced by the constructor's
	 * arguments, which are stored without checks.
	 */
	private List virtualRankIDs=new Vector();
	private HashMap ExtentsByRank;
	private HashMap VirtualExtentsByRank=new HashMap();
	private NIAuxVolumeID auxVolume;
	private NIAuxVolumeType auxVolumeType;
	/**
	 * Package-private, like numRanks, so classes in this package can read it directly.
	 */
	boolean limitExceeded;
	int  numRanks;
	
	public NIQueryRankExtentsAuxVolResultImpl(boolean successful, long code, 
								   NIAuxVolumeID auxVolume, NIAuxVolumeType auxVolumeType,
								   boolean limitExceeded, int numRanks,
								   List rankIDs, List virtualRankIDs, HashMap extentsByRank,
								   HashMap virtualExtentsByRank) 
	{
		super(successful, code);
		this.auxVolume=auxVolume;
		this.auxVolumeType=auxVolumeType;
		this.numRanks=numRanks;
		this.limitExceeded=limitExceeded;
		this.ExtentsByRank=extentsByRank;
		this.rankIDs=rankIDs;
		this.virtualRankIDs=virtualRankIDs;
		this.VirtualExtentsByRank=virtualExtentsByRank;
	}
	
	public List getRanks()
	{
		return rankIDs;
	}
	
	public long getExtentsByRank(NIRankID id) 
	{
		// The map holds Long values keyed by rank ID, so the ID must be a key. An absent one
		// yields null, and unboxing it throws NullPointerException.
		Long retVal = (Long)ExtentsByRank.get(id);
		return retVal.longValue();
	}
	
	public NIAuxVolumeID getAuxVolume()
	{
		return auxVolume;
	}
	
	public int getNumRanks()
	{
		return numRanks;
	}
	
	public NIAuxVolumeType getVolumeType()
	{
		return auxVolumeType;
	}
	
	public boolean isLimitExceeded()
	{
		return limitExceeded;
	}
	
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append(super.toString() + "; ");
		result.append("AuxVolume: "+auxVolume+"; ");
		result.append("VolumeType: "+auxVolumeType+"; ");
		result.append("NumRanks: "+numRanks+"; ");
		result.append("limitExceeded: "+limitExceeded+"; ");
		
		// Every ID in rankIDs needs an entry in ExtentsByRank, because each count is unboxed. A
		// null list skips this section.
		if (rankIDs!=null)
		{
			for(int x=0; x< rankIDs.size();x++)
			{		
				
				NIRankID rankid = (NIRankID)rankIDs.get(x);
				Long qty= (Long)ExtentsByRank.get(rankid);
				long extents = qty.longValue();
				
				result.append("Rank: "+rankid+" extents: "+extents+"; ");
			}
		}
		
		// A null virtualRankIDs skips this section, but a non-null list must have every ID keyed
		// in VirtualExtentsByRank.
		if (virtualRankIDs!=null)
		{
			for(int x=0; x< virtualRankIDs.size();x++)
			{
				NIVirtualRankID virtualRankid=(NIVirtualRankID) virtualRankIDs.get(x);
				Long vqty= (Long)VirtualExtentsByRank.get(virtualRankid);
				long virtualExtents = vqty.longValue();
				result.append("Virtual Rank: "+virtualRankid+" virtual extents: "+virtualExtents+"; ");
			}
			
		}
		return result.toString();
	}
	
	public List getVirtualRanks() 
	{
		return virtualRankIDs;
	}

	
	public long getVirtualExtentsByRank(NIVirtualRankID id) 
	{
		Long retVal = (Long)VirtualExtentsByRank.get(id);
		return retVal.longValue();
	}
}
