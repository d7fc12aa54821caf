package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.results.HWCmdResult;
import com.ibm.ess.api.query.result.ReadSpecifiedCSBitmapVolumeEntry;

import java.io.Serializable;

/**
 * This class is used to encapsulate all of the " query specified count source bitmap "
 * data for a volume.
 *
 */
public class QuerySpecifiedCSBitmapVolumeCountResult
	extends HWCmdResult
	implements Serializable
{

	private static final long serialVersionUID = -3443359504394385569L;

	private ReadSpecifiedCSBitmapVolumeEntry volEntry = null;
	private int ccwDeviceType = 0;

	/**
	 * @param msgKey
	 * @param inserts
	 */
	public QuerySpecifiedCSBitmapVolumeCountResult(String msgKey, String[] inserts)
	{
		super(msgKey, inserts);
	}

	public QuerySpecifiedCSBitmapVolumeCountResult()
	{
		// With no volume entry set, every accessor that reads volEntry throws
		// NullPointerException.
		super("IWNH1000I", new String[0]);
	}

	/**
	 * 
	 * @param volEntry An entry from a call to the ESS query specified CS bitmap API call
	 * @param ccwDeviceType The devtyp from the call to the ESS PATH type API call
	 */
	public QuerySpecifiedCSBitmapVolumeCountResult(ReadSpecifiedCSBitmapVolumeEntry volEntry,
		int ccwDeviceType)
	{
		// Uses the same message key as the no-argument constructor, with no inserts.
		super("IWNH1000I", new String[0]);

		this.volEntry = volEntry;
		this.ccwDeviceType = ccwDeviceType;
	}

	public int getCcwDeviceType() {
		return ccwDeviceType;
	}

	public boolean isFBDevice()
	{
		// Only device type 0x01 counts as FB. Zero, the value when no type is given, and any other
		// code return false.
		if(ccwDeviceType == 0x01) {
			return true;
		}

		return false;
	}

	public boolean isBitmapValid()
	{
		return (!volEntry.isBitmapInvalid());
	}

	public ReadSpecifiedCSBitmapVolumeEntry getVolEntry() {
		return volEntry;
	}

	/**
	 * Each of the following accessors passes straight through to volEntry, so volEntry must be
	 * non-null.
	 */
	public int getBitmapCount()
	{
		return volEntry.getBitmapCount();
	}

	public int getVolumeNumber()
	{
		return volEntry.getVolume();
	}

	public int getLSSNumber()
	{
		return volEntry.getLss();
	}

	public int getVolSizeInSmallExtents()
	{
		return (volEntry.getVolCapInSmallExtents());
	}
	
	public int getVolSizeInLargeExtents()
	{
		return (volEntry.getVolCapInLargeExtents());
	}
	
	public int getAllocatedSmallExtents() {
		return (volEntry.getAllocatedSmallExtents());
	}

	public int getAllocatedLargeExtents() {
		return (volEntry.getAllocatedLargeExtents());
	}

}
