package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.resource.NIVolumeHARDData;
import com.ibm.storage.ess.ni.application.results.NIQueryVolumeHARDResult;

public class NIQueryVolumeHARDResultImpl extends NIResultImpl implements
	NIQueryVolumeHARDResult 
{
  
	private static final long serialVersionUID = 1L;

	private NIVolumeHARDData data;

	private final static long FB_HARD_ERROR_CODE_MASK = 0xFFFFFFFFBE7F0000L;

	
	/**
	 * An instance of NIQueryVolumeHARDResultImpl wraps the 
	 * NIVolumeHARDData of the queried volume.
	 * 
	 * @param data NIVolumeHARDData - the data object of the volume
	 * @param successful
	 * @param code		long -- on failure, ORed with FB_HARD_ERROR_CODE_MASK.
	 */
	public NIQueryVolumeHARDResultImpl(NIVolumeHARDData data,
			boolean successful, long code) 
	{
		// Successful codes pass through unchanged. A failed code is ORed with the mask, which sets
		// the upper 32 bits and the mask's bits in the lower half. For example, 0x5 becomes
		// 0xFFFFFFFFBE7F0005.
		super(successful, successful ? code : code | FB_HARD_ERROR_CODE_MASK);
		this.data = data;
	}
	
	public NIVolumeHARDData getVolumeHARD() 
	{
		return data;
	}

}
