/*
 * Reports, for one volume, the extents it holds on each rank and each virtual rank, with a rank
 * count and a limit-exceeded flag, all fixed at construction. Each kind of rank is a list of IDs
 * plus a HashMap from ID to Long count. The getters look counts up by ID, and toString walks each
 * list in order and prints the matching counts. The two constructors differ only in whether
 * virtual-rank data is supplied.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIQueryRankExtentsResult;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIVirtualRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIVolumeType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class NIQueryRankExtentsResultImpl extends NIResultImpl 
										  implements NIQueryRankExtentsResult, Serializable 
{
	private final static Logger logger = NILoggerFactory.getLogger(NIQueryRankExtentsResultImpl.class);
	private static final long serialVersionUID = 1L;
	private List rankIDs;
	/**
	 * The shorter constructor keeps this initial value, leaving an empty Vector and an empty map
	 * so that getVirtualRanks and toString see no entries. The full constructor replaces both.
	 */
	private List virtualRankIDs=new Vector();
	private HashMap ExtentsByRank;
	private HashMap VirtualExtentsByRank=new HashMap();
	private NIVolumeID volume;
	private NIVolumeType volumeType;
	boolean limitExceeded;
	int  numRanks;
	
	public NIQueryRankExtentsResultImpl(boolean successful, long code, 
								   NIVolumeID volume, NIVolumeType volumeType,
								   boolean limitExceeded, int numRanks,
								   List rankIDs, List virtualRankIDs, HashMap extentsByRank,
								   HashMap virtualExtentsByRank)
	{
		super(successful, code);
		this.volume=volume;
		this.volumeType=volumeType;
		this.numRanks=numRanks;
		this.limitExceeded=limitExceeded;
		this.ExtentsByRank=extentsByRank;
		this.rankIDs=rankIDs;
		this.virtualRankIDs=virtualRankIDs;
		this.VirtualExtentsByRank=virtualExtentsByRank;

	}
	
	/**
	 * Without virtual-rank arguments the field initializers stay in place, so there are no virtual
	 * ranks to look up.
	 */
	public NIQueryRankExtentsResultImpl(boolean successful, long code, 
			   NIVolumeID volume, NIVolumeType volumeType,
			   boolean limitExceeded, int numRanks,
			   List rankIDs,  HashMap extentsByRank) {
		super(successful, code);
		this.volume=volume;
		this.volumeType=volumeType;
		this.numRanks=numRanks;
		this.limitExceeded=limitExceeded;
		this.ExtentsByRank=extentsByRank;
		this.rankIDs=rankIDs;
	}
	
	public List getRanks()
	{
		return rankIDs;
	}
	
	public long getExtentsByRank(NIRankID id) 
	{
		// The ID must be a key in the map. An absent one gives null, and unboxing it throws
		// NullPointerException.
		Long retVal = (Long)ExtentsByRank.get(id);
		return retVal.longValue();
	}
	
	public NIVolumeID getVolume()
	{
		return volume;
	}
	
	public int getNumRanks()
	{
		return numRanks;
	}
	
	public NIVolumeType getVolumeType()
	{
		return volumeType;
	}
	
	public boolean isLimitExceeded()
	{
		return limitExceeded;
	}
	
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append(super.toString() + "; ");
		result.append("Volume: "+volume+"; ");
		result.append("VolumeType: "+volumeType+"; ");
		result.append("NumRanks: "+numRanks+"; ");
		result.append("limitExceeded: "+limitExceeded+"; ");
		
		// Each listed ID must map to a Long, because the count is unboxed. A null list skips this
		// section.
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
		
		// Guards against a null list passed to the full constructor. The shorter constructor
		// leaves an empty Vector, which prints nothing.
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
