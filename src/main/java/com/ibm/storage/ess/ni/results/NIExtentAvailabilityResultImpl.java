/*
 * Carries one extent pool's extent availability figures. The constructor passes the success flag
 * and code to NIResultImpl and copies every other argument into a field. The class has no setters,
 * and each getter returns its stored value without computation. The figures form two parallel
 * groups, one for real extents and one for virtual extents, each with a limit flag, limit,
 * threshold, status, two percentages and five counts. Nothing checks that counts or percentages
 * agree with each other, and toString appends all of them after the base class text.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIExtentAvailabilityResult;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NIExtentAvailabilityResultImpl extends NIResultImpl
	implements NIExtentAvailabilityResult, Serializable
{
	/**
	 * Static, so it is not part of an instance's serialized form.
	 */
	private static final Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCMasterInfoImpl.class);

	/**
	 * Stored as given and may be null, in which case toString prints "null" because
	 * StringBuffer.append(Object) writes that for null.
	 */
	private NIExtentPoolID	extentPool;
	private boolean		isExtentLimitEnabled;
	private float		extentLimit;
	private float		extentThreshold;
	private int		status;
	/**
	 * The two percentages are kept separately rather than one being derived as 100 minus the
	 * other, so a caller supplying 30.0 allocated and 60.0 available gets exactly those two
	 * numbers back.
	 */
	private float		percentExtentsAllocated;
	private float		percentExtentsAvailable;
	/**
	 * The five real-extent counts are independent ints; for example 100 total, 40 allocated, 10
	 * reserved and 50 available are returned as given, and no sum is checked.
	 */
	private int		numExtents;
	private int		numExtentsAllowed;
	private int		numExtentsAllocated;
	private int		numExtentsReserved;
	private int		numExtentsAvailable;
	/**
	 * The virtual-extent group mirrors the real group field for field, with its own status and its
	 * own percentages.
	 */
	private boolean		isVirtualExtentLimitEnabled;
	private float		virtualExtentLimit;
	private float		virtualExtentThreshold;
	private int		virtualExtentStatus;
	private float		percentVirtualExtentsAllocated;
	private float		percentVirtualExtentsAvailable;
	private int		numVirtualExtents;
	private int		numVirtualExtentsAllowed;
	private int		numVirtualExtentsAllocated;
	private int		numVirtualExtentsReserved;
	private int		numVirtualExtentsAvailable;

	/**
	 * Pinned so the serialization version check does not change on recompilation; fields added
	 * later read back with their default values from older streams.
	 */
	private static final long serialVersionUID = 1L;

/**
 * Real-extent values come before virtual ones, and many adjacent parameters share a type (limit
 * then threshold as floats, runs of five ints), so swapped arguments compile and are stored
 * silently in the wrong fields.
 */
public NIExtentAvailabilityResultImpl(
	boolean	successful,
	long code,
	NIExtentPoolID	extentPool,
	boolean isExtentLimitEnabled,
	float	extentLimit,
	float	extentThreshold,
	int		status,
	float	percentExtentsAllocated,
	float	percentExtentsAvailable,
	int		numExtents,
	int		numExtentsAllowed,
	int		numExtentsAllocated,
	int		numExtentsReserved,
	int		numExtentsAvailable,
	boolean		isVirtualExtentLimitEnabled,
	float	virtualExtentLimit,
	float	virtualExtentThreshold,
	int		virtualExtentStatus,
	float	percentVirtualExtentsAllocated,
	float	percentVirtualExtentsAvailable,
	int		numVirtualExtents,
	int		numVirtualExtentsAllowed,
	int		numVirtualExtentsAllocated,
	int		numVirtualExtentsReserved,
	int		numVirtualExtentsAvailable)
{
	// The base class keeps the success flag and code; everything after this is a plain field copy.
	super(successful, code);

	this.extentPool = extentPool;
	this.isExtentLimitEnabled = isExtentLimitEnabled;
	this.extentLimit = extentLimit;
	this.extentThreshold = extentThreshold;
	this.status = status;
	this.percentExtentsAllocated  = percentExtentsAllocated ;
	this.percentExtentsAvailable  = percentExtentsAvailable ;
	this.numExtents = numExtents;
	this.numExtentsAllowed = numExtentsAllowed;
	this.numExtentsAllocated = numExtentsAllocated;
	this.numExtentsReserved = numExtentsReserved;
	this.numExtentsAvailable = numExtentsAvailable;
	this.isVirtualExtentLimitEnabled = isVirtualExtentLimitEnabled;
	this.virtualExtentLimit = virtualExtentLimit;
	this.virtualExtentThreshold = virtualExtentThreshold;
	this.virtualExtentStatus = virtualExtentStatus;
	this.percentVirtualExtentsAllocated  = percentVirtualExtentsAllocated ;
	this.percentVirtualExtentsAvailable  = percentVirtualExtentsAvailable ;
	this.numVirtualExtents = numVirtualExtents;
	this.numVirtualExtentsAllowed = numVirtualExtentsAllowed;
	this.numVirtualExtentsAllocated = numVirtualExtentsAllocated;
	this.numVirtualExtentsReserved = numVirtualExtentsReserved;
	this.numVirtualExtentsAvailable = numVirtualExtentsAvailable;
}

	public NIExtentPoolID
	getExtentPoolID()
	{
		return extentPool;
	}

	public boolean
	isExtentLimitEnabled()
	{
		return isExtentLimitEnabled;
	}

	public float
	getExtentLimit()
	{
		return extentLimit;
	}

	public float
	getExtentThreshold()
	{
		return extentThreshold;
	}

	public int
	getStatus()
	{
		return status;
	}

	public float
	getPercentExtentsAllocated()
	{
		return percentExtentsAllocated;
	}

	public float
	getPercentExtentsAvailable()
	{
		return percentExtentsAvailable;
	}

	public int
	getNumExtents()
	{
		return numExtents;
	}

	/**
	 * Getter and field names are ordered differently (getNumAllowedExtents returns
	 * numExtentsAllowed), and the following count getters use the same reordering.
	 */
	public int
	getNumAllowedExtents()
	{
		return numExtentsAllowed;
	}

	public int
	getNumAllocatedExtents()
	{
		return numExtentsAllocated;
	}

	public int
	getNumReservedExtents()
	{
		return numExtentsReserved;
	}

	public int
	getNumAvailableExtents()
	{
		return numExtentsAvailable;
	}

	public String
	toString()
	{
	// Primitives are appended in their standard text form, for example 12.5f prints as 12.5, and
	// the virtual group follows the real group in the same field order.
	return new StringBuffer().append(super.toString()).
	    append("; Extent pool: ").append(extentPool).
	    append("; Extent limit enabled: ").append(isExtentLimitEnabled ).
	    append("; Extent limit: ").append(extentLimit).
	    append("; Extent threshold: ").append(extentThreshold)
	    .append("; Status: ").append(status)
	    .append("; % extents allocated: ").append(percentExtentsAllocated)
	    .append("; % extents available: ").append(percentExtentsAvailable)
	    .append("; # extents: ").append(numExtents)
	    .append("; # extents allowed: ").append(numExtentsAllowed)
	    .append("; # extents allocated: ").append(numExtentsAllocated)
	    .append("; # extents reserved: ").append(numExtentsReserved)
	    .append("; # extents available: ").append(numExtentsAvailable)
	    
		    .append("; Virtual Extent limit enabled: ").append(isVirtualExtentLimitEnabled)
		    .append("; Virtual Extent limit: ").append(virtualExtentLimit)
		    .append("; Virtual Extent threshold: ").append(virtualExtentThreshold)
		    .append("; Virtual Extent Status: ").append(virtualExtentStatus)
		    .append("; % virtual extents allocated: ").append(percentVirtualExtentsAllocated)
		    .append("; % virtual extents available: ").append(percentVirtualExtentsAvailable)
		    .append("; # virtual extents: ").append(numVirtualExtents)
		    .append("; # virtual extents allowed: ").append(numVirtualExtentsAllowed)
		    .append("; # virtual extents allocated: ").append(numVirtualExtentsAllocated)
		    .append("; # virtual extents reserved: ").append(numVirtualExtentsReserved)
		    .append("; # virtual extents available: ").append(numVirtualExtentsAvailable)
		    
		    .toString();
	}

	public boolean
	isVirtualExtentLimitEnabled()
	{
		return isVirtualExtentLimitEnabled;
	}

	public float
	getVirtualExtentLimit()
	{
		return virtualExtentLimit;
	}

	public float
	getVirtualExtentThreshold()
	{
		return virtualExtentThreshold;
	}

	public int
	getVirtualExtentStatus()
	{
		return virtualExtentStatus;
	}

	public float
	getPercentVirtualExtentsAllocated()
	{
		return percentVirtualExtentsAllocated;
	}

	public float
	getPercentVirtualExtentsAvailable()
	{
		return percentVirtualExtentsAvailable;
	}

	public int
	getNumVirtualExtents()
	{
		return numVirtualExtents;
	}

	/**
	 * Returns numVirtualExtentsAllowed, using the same name reordering as getNumAllowedExtents.
	 */
	public int
	getNumAllowedVirtualExtents()
	{
		return numVirtualExtentsAllowed;
	}

	public int
	getNumAllocatedVirtualExtents()
	{
		return numVirtualExtentsAllocated;
	}

	public int
	getNumReservedVirtualExtents()
	{
		return numVirtualExtentsReserved;
	}

	public int
	getNumAvailableVirtualExtents()
	{
		return numVirtualExtentsAvailable;
	}



}
