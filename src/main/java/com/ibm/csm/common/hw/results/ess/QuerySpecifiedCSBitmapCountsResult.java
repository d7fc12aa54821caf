package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.results.HWCmdResult;

import java.io.Serializable;

/**
 * This class is used to encapsulate all of the " query specified count source bitmap "
 * data for the volumes on an LSS.
 *
 */
public class QuerySpecifiedCSBitmapCountsResult
	extends HWCmdResult
	implements Serializable
{

	private static final long serialVersionUID = -3443359504394385569L;

	/**
	 * A flag value for the write monitor bitmap type. It is public and not final, so any code can
	 * reassign it.
	 */
	public static int BITMAP_TYPE_WRITE_MONITOR = 0x01;

	/**
	 * One entry per volume on the LSS. It stays null until setTheResults is called.
	 */
	private QuerySpecifiedCSBitmapVolumeCountResult[] theResults = null;

	public QuerySpecifiedCSBitmapCountsResult()
	{
		super();
	}

	/**
	 * @param msgKey
	 * @param inserts
	 */
	public QuerySpecifiedCSBitmapCountsResult(String msgKey, String[] inserts)
	{
		super(msgKey, inserts);
	}

	public QuerySpecifiedCSBitmapVolumeCountResult[] getTheResults() {
		return theResults;
	}

	/**
	 *  This method stores a reference to the input QuerySpecifiedCSBitmapVolumeCountResult[]
	 *  object directly (not an actual copy of the object
	 *  
	 * @param theResults The QuerySpecifiedCSBitmapVolumeCountResult[] object to be encapsulated by this class.
	 */
	public void setTheResults(QuerySpecifiedCSBitmapVolumeCountResult[] theResults) {
		// Stores the caller's array by reference, so later changes to that array show through
		// getTheResults.
		this.theResults = theResults;
	}
}
