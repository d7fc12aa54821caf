/*
 * Base result for storage configuration commands: it maps a numeric return code to an
 * informational or error result and renders it as hex plus a text description. Subclasses copy the
 * protected table, add their own codes and override additionalToString() so the shared lookup uses
 * their table. The two range-fallback entries must be present in whatever table is passed.
 */
package com.ibm.csm.server.hw.svc.service;

import com.ibm.csm.common.hw.results.CommandResult;

import java.util.Hashtable;

public class StorageConfigurationCmdResult extends CommandResult {

	private static final long serialVersionUID = -1;

	public static final int SUCCESS = 0;
	public static final int NOT_SUPPORTED = 1;
	public static final int UNKNOWN = 2;
	public static final int TIMEOUT = 3;
	public static final int FAILED = 4;
	public static final int INVALID_PARAMETER = 5;
	
	/**
	* Unlisted codes up to 0x8FFF are reported as vendor reserved,
	* codes 0x9000 through 0x9FFF as device errors.
	*/
	public static final int VENDOR_RESERVED_END_RANGE = 0x8FFF;
	public static final int DEVICE_ERROR_CODE_START_RANGE = 0x9000;
	public static final int DEVICE_ERROR_CODE_END_RANGE = 0x9FFF;

	/**
	 * Also holds the two fallback texts, keyed by the range end values, which additionalToString
	 * reads when a code has no entry of its own.
	 */
	protected static Hashtable STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH = new Hashtable();
	static {
		STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(SUCCESS), "Success");
		STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(UNKNOWN), "An unknown error has occurred");
		STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(NOT_SUPPORTED), "Command is Not Supported");
		STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(TIMEOUT), "Command timed out");
		STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(FAILED), "Command failed");
		STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(INVALID_PARAMETER), "Invalid Parameter Specified");
		STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(VENDOR_RESERVED_END_RANGE), "Vendor Reserved Message Code");
		STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH.put(new Integer(DEVICE_ERROR_CODE_END_RANGE), "Device Error Code");
	}
	
	protected int returnCode = UNKNOWN;
	

	public StorageConfigurationCmdResult() {
		super();
	}

	public StorageConfigurationCmdResult(String msgKey, String[] inserts) {
		super(msgKey, inserts);
	}

	public StorageConfigurationCmdResult(int returnCode, String ipAddress) {
		// Only 0 counts as success. For example, 0x8001 gives key IWNH1350E with inserts 8001 and
		// the given location.
		if (returnCode == SUCCESS){
			setResultType(INFO_RESULT);
		} else {
			setMsgKey("IWNH1350E");
			setInserts(new String[] {Integer.toHexString(returnCode), ipAddress});
			setResultType(ERROR_RESULT);
		}
		setCommandReturnCode(returnCode);		
	}

	protected String additionalToString(){
		return additionalToString(STORAGE_CONFIG_ERROR_CODES_IN_PLAIN_ENGLISH);
	}
	/**
	 * Checks for an exact entry first, then the ranges: 0x8005 without an entry gives the
	 * vendor-reserved text, 0x9010 the device error text and 0xA000 the unknown-error text.
	 * Negative values also take the vendor-reserved branch, and a table lacking a fallback key
	 * appends the string null.
	 */
	protected String additionalToString(Hashtable errorCodes){
		
		int commandReturnCode = getCommandReturnCode();

		StringBuffer buff = new StringBuffer("Result = (0x");
		buff.append(Integer.toHexString(commandReturnCode));
		buff.append(") - ");
		String specificErrorString = (String)errorCodes.get(new Integer(commandReturnCode));
		if (specificErrorString != null)
			buff.append(specificErrorString);
		else if (commandReturnCode <= VENDOR_RESERVED_END_RANGE)
			buff.append((String)errorCodes.get(new Integer(VENDOR_RESERVED_END_RANGE)));
		else if ( (commandReturnCode >= DEVICE_ERROR_CODE_START_RANGE) &&
				  commandReturnCode <= DEVICE_ERROR_CODE_END_RANGE)
			buff.append((String)errorCodes.get(new Integer(DEVICE_ERROR_CODE_END_RANGE)));	// 'Device Error Code'
		else
			buff.append((String)errorCodes.get(new Integer(UNKNOWN)));						// 'An unknown error has occurred'
		return buff.toString();
	}
}
