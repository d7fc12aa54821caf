/*
 * Holds the capacity figures reported for one auxiliary volume type and derives an extent count
 * and unit-aware capacity strings from that type. Both derived values branch on whether the type
 * is one of the two CKD classes or one of the two FB classes. Any other type, including null,
 * falls through to a fallback value.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIAuxVolumeCapacityResult;
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeCKDRepos;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeCKDVR;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeFBRepos;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeFBVR;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;

public class NIAuxVolumeCapacityResultImpl extends NIResultImpl implements NIAuxVolumeCapacityResult
{

	private static final long serialVersionUID = 1L;

	private NIAuxVolumeType auxVolumeType;
	private long capacityAllocated;
	private long capacityOptimum;
	private long capacityUsable;
	private long capacityRequested;

	/**
	 * @param success record valid
	 * @param failureCode failure code
	 */
	public NIAuxVolumeCapacityResultImpl(
			boolean success,
			long failureCode,
			NIAuxVolumeType auxVolumeType,
			long capacityAllocated,
			long capacityOptimum,
			long capacityRequested,
			long capacityUsable)
	{
		super(success, failureCode);
		this.auxVolumeType = auxVolumeType;
		this.capacityAllocated = capacityAllocated;
		this.capacityOptimum = capacityOptimum;
		this.capacityUsable = capacityUsable;
		// The parameters arrive with requested before usable, while the fields list usable before
		// requested; callers must follow the constructor's parameter order.
		this.capacityRequested = capacityRequested;
	}

		
	/* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.application.results.NIAuxVolumeCapacityResult#getAuxVolumeType()
	 */
	public NIAuxVolumeType getAuxVolumeType()
	{
		return auxVolumeType;
	}

	/* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.application.results.NIAuxVolumeCapacityResult#getCapacityAllocated()
	 */
	public long getCapacityAllocated()
	{
		return capacityAllocated;
	}
	
	/**
	 * Rounds capacity up to whole extents: CKD types divide by 1113 and FB types by 2097152, so an
	 * FB capacity of 2097153 gives 2 extents and 0 gives 0; any other type returns -1.
	 */
	public long getExtentsAllocated()
	{
		long extentCount = -1;

		if (auxVolumeType instanceof NIAuxVolumeTypeCKDRepos ||
				auxVolumeType instanceof NIAuxVolumeTypeCKDVR)
		{
			extentCount = (long) Math.ceil(getCapacityAllocated() * 1.0 / 1113.0);
		}
		else if (auxVolumeType instanceof NIAuxVolumeTypeFBRepos ||
				auxVolumeType instanceof NIAuxVolumeTypeFBVR)
		{
			extentCount = (long) Math.ceil(getCapacityAllocated() * 1.0 / 2097152.0);
		}
		
		return extentCount;
	}

	/* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.application.results.NIAuxVolumeCapacityResult#getCapacityUsable()
	 */
	public long getCapacityUsable()
	{
		return capacityUsable;
	}

	/* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.application.results.NIAuxVolumeCapacityResult#getCapacityOptimum()
	 */
	public long getCapacityOptimum()
	{
		return capacityOptimum;
	}

	/* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.application.results.NIAuxVolumeCapacityResult#getCapacityRequested()
	 */
	public long getCapacityRequested()
	{
		return capacityRequested;
	}

	/* (non-Javadoc)
	 * @see com.ibm.storage.ess.ni.results.NIResultImpl#toString()
	 */
	public String toString()
	{
		// Each of the four capacities goes through generateCapacityString, so the units shown
		// follow auxVolumeType.
		return super.toString() + "; auxVolumeType=" + auxVolumeType +
				"; capacityAllocated=" + generateCapacityString(capacityAllocated) +
				"; capacityOptimum=" + generateCapacityString(capacityOptimum) +
				"; capacityRequested=" + generateCapacityString(capacityRequested) +
				"; capacityUsable=" + generateCapacityString(capacityUsable);
	}

	private String generateCapacityString(long capacity)
	{
		String capacityString = null;

		// CKD and FB types defer to NIConfigurationConstants with the matching extent option;
		// other types print the raw number tagged with "(units unknown)", e.g. "500 (units
		// unknown)".
		if (auxVolumeType instanceof NIAuxVolumeTypeCKDRepos ||
			auxVolumeType instanceof NIAuxVolumeTypeCKDVR)
		{
			capacityString = NIConfigurationConstants.generateCapacityString(NIExtentTypeCKD.Option, capacity);
		}
		else if (auxVolumeType instanceof NIAuxVolumeTypeFBRepos ||
				auxVolumeType instanceof NIAuxVolumeTypeFBVR)
		{
			capacityString = NIConfigurationConstants.generateCapacityString(NIExtentTypeFB.Option, capacity);
		}
		else
		{
			capacityString = ""+capacity + " (units unknown)";
		}
		
		return capacityString;
	}

}
