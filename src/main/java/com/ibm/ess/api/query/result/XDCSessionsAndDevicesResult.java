package com.ibm.ess.api.query.result;

/**
 * Result of the XDCSessionsAndDevices READ SUBSYSTEM DATA query; holds the raw response data.
 */
public class XDCSessionsAndDevicesResult extends ReadSubSystemDataResult {

		/**
		 * The return code and raw data go to the superclass unchanged, and nothing is parsed here.
		 */
		public XDCSessionsAndDevicesResult(int rc, byte[] responseData) {
			super(rc, responseData);
		}
}
