package com.ibm.ess.api.query.result;

/**
 * Result of the XDCOutOfSyncStatus READ SUBSYSTEM DATA query; holds the raw response data.
 */
public class XDCOutOfSyncStatusResult extends ReadSubSystemDataResult {

		/**
		 * The return code and raw data go to the superclass unchanged, and nothing is parsed here.
		 */
		public XDCOutOfSyncStatusResult(int rc, byte[] responseData) {
			super(rc, responseData);
		}
}
