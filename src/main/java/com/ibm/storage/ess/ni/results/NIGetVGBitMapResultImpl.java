/*
 * Wraps a volume-group bit map byte array with the success flag, code and resource ID kept by
 * NIConfigResultImpl; getBitMap hands back the stored array itself, not a copy.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIGetVGBitMapResult;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

public class NIGetVGBitMapResultImpl extends NIConfigResultImpl implements
		NIGetVGBitMapResult {
	private static final long serialVersionUID = 1L;

	private byte[] volMap = null;

	public NIGetVGBitMapResultImpl(byte[] map, boolean success, long code,
			NIResourceID rscID) {
		super(rscID, success, code);
		volMap = map;
	}

	public byte[] getBitMap() {
		return volMap;
	}
}
