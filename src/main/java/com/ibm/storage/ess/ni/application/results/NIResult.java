package com.ibm.storage.ess.ni.application.results;

/**
 * This is the base interface for objects returned for operations such
 * as create physical connection or create FlashCopy() for the nimble
 * interface.
 *
 */
public interface NIResult {

	/** Reason code representing a successful operation.  This can be used
	 *  simply with the isSuccessful call (rc == NIResult.REASON_SUCCESS).
	 */
	public static final int REASON_SUCCESS = 0;

	/**
	 * Success is only 0; UNKNOWN and FAILURE are small positive values, while the specific failure
	 * reasons are large negative values.
	 */
	public static final int REASON_UNKNOWN = 1;

	public static final int REASON_FAILURE = 2;

	public static final int REASON_INVALID_PARAMETERS = -1099694077;

	public static final int REASON_COPY_SERVICES_SERVER_FAILURE = -1099694076;

	public static final int REASON_RESOURCE_NOT_FOUND = -1099694075;

	public static final int REASON_INTERNAL_ERROR_RMC = -1099694074;

	public static final int REASON_INTERNAL_ERROR_CS = -1099694073;

	public static final int REASON_NODE_AGENT_0_FAILED = -1099694072;

	public static final int REASON_NODE_AGENT_1_FAILED = -1099694071;

	public static final int REASON_NODE_OFFLINE = -1099694070;

	public static final int REASON_PEER_NOT_DEFINED = -1099694069;

	public static final int REASON_WARMSTART_ISSUED_WITHIN_LAST_FIVE_MINUTES = -1099694068;

	public static final int INVALID_SNMP_ADDRESS_FOR_MM = -1099694067;

	/* reason codes for holding off the job */

	public static final int WARMSTART_OCCURRED = 0xf00;

	public static final int ACTION_CANCELLED_BY_LACK_OF_RESOURCES = 0xf01;

	public static final int INVALID_REQUEST = 0xf22;

	public static final int COMPONENT_BUSY = 0xf23;

	public static final int PIPE_FULL = 0xf24;

	public static final int MACHINE_NOT_IMLED = 0xf25;

	public static final int PIPE_FENCE = 0xf26;

	public static final int ERROR = 0xf27;

	// functional code timed out
	public static final int FUNCTIONAL_CODE_TIMEOUT = -1099956224;


	/**
	 * Returns <code>true</code> if the action completed successfully and 
	 * <code>false</code> otherwise.
	 * 
	 * @return a <code>boolean</code> value
	 */
	public boolean isSuccessful();

	/**
	 * Returns a reason code on an unsuccessful result.  On a successful 
	 * result this returns success code 0x0.  This code may be one of the
	 * predefined codes in the Result interface or it may be an unknown 
	 * code returned from the lower levels.  Please note that these codes 
	 * are hex integers.
	 * 
	 * @return an <code>int</code> value
	 */
	public int getCode();
}
