package com.ibm.csm.common.hw.events;

import com.ibm.csm.common.SiteLocation;

/**
 * <code>DeviceBoxEvent</code> is the class to hold device box events for ESS or
 * any other HW282 agent. This class holds the device type, device name, and the
 * field describing the status of the device box for this instance.
 */
public final class DeviceBoxEvent extends BaseEvent {

	/**
	 * The <code>serialVersionUID</code> long value to allow serialization
	 */
	private static final long serialVersionUID = 1121851254807630001L;

	/**
	 * The constant representing no device box status. This also represents the default value
	 * that is used for defining the base device box event type.
	 */
	public static final int DEVICE_BOX_STATUS_NONE = 0;
	/**
	 * Each status int pairs with a _STR name, and getEventTypeString() maps one to the other. A
	 * new status needs both constants and a switch case.
	 */
	public static final String DEVICE_BOX_STATUS_NONE_STR = "DEVICE_BOX_STATUS_NONE";
	
	/**
	 * The constant representing no device box connectivity
	 */
	public static final int DEVICE_BOX_STATUS_MISSING = DEVICE_BOX_STATUS_NONE + 1;
	/**
	 * Status values are offsets from DEVICE_BOX_STATUS_NONE (0), so they run from 0 to 16 and must
	 * stay unique, since the switch in getEventTypeString() uses them as case labels.
	 */
	public static final String DEVICE_BOX_STATUS_MISSING_STR = "DEVICE_BOX_STATUS_MISSING";
	
	/**
	 * The constant representing device box connectivity
	 */
	public static final int DEVICE_BOX_STATUS_FOUND = DEVICE_BOX_STATUS_NONE + 2;
	public static final String DEVICE_BOX_STATUS_FOUND_STR = "DEVICE_BOX_STATUS_FOUND";
	/**
	 * The constant representing no device box subsystem connectivity
	 */
	public static final int DEVICE_SUB_SYSTEM_STATUS_MISSING = DEVICE_BOX_STATUS_NONE + 3;
	public static final String DEVICE_SUB_SYSTEM_STATUS_MISSING_STR = "DEVICE_SUB_SYSTEM_STATUS_MISSING";
	
	/**
	 * The constant representing device box subsystem connectivity
	 */
	public static final int DEVICE_SUB_SYSTEM_STATUS_FOUND = DEVICE_BOX_STATUS_NONE + 4;
	public static final String DEVICE_SUB_SYSTEM_STATUS_FOUND_STR = "DEVICE_SUB_SYSTEM_STATUS_FOUND";
	
	/**
	 * The constant representing an updated site location for a device
	 */
	public static final int DEVICE_SITE_LOCATION_UPDATE = DEVICE_BOX_STATUS_NONE + 5;
	public static final String DEVICE_SITE_LOCATION_UPDATE_STR = "DEVICE_SITE_LOCATION_UPDATE";
	
	/**
	 * The constant representing a removed site location for a device
	 */
	public static final int DEVICE_SITE_LOCATION_REMOVED = DEVICE_BOX_STATUS_NONE + 6;
	public static final String DEVICE_SITE_LOCATION_REMOVED_STR = "DEVICE_SITE_LOCATION_REMOVED";
	
	/**
	 * The constant representing device box is available, after ESS was missing
	 */
	public static final int DEVICE_BOX_STATUS_MISSING_AVAILABLE = DEVICE_BOX_STATUS_NONE + 7;
	public static final String DEVICE_BOX_STATUS_MISSING_AVAILABLE_STR = "DEVICE_BOX_STATUS_MISSING_AVAILABLE";
	
	/**
	 * The constant representing device box subsystem is available, after ESS was missing
	 */
	public static final int DEVICE_SUB_SYSTEM_STATUS_MISSING_AVAILABLE = DEVICE_BOX_STATUS_NONE + 8;
	public static final String DEVICE_SUB_SYSTEM_STATUS_MISSING_AVAILABLE_STR = "DEVICE_SUB_SYSTEM_STATUS_MISSING_AVAILABLE";
	
	/**
	 * The constant representing HMC connection state is missing
	 */
	public static final int DEVICE_HMC_STATUS_MISSING = DEVICE_BOX_STATUS_NONE + 9;
	public static final String DEVICE_HMC_STATUS_MISSING_STR = "DEVICE_HMC_STATUS_MISSING";
	
	/**
	 * The constant representing HMC connection  state is available
	 */
	public static final int DEVICE_HMC_STATUS_FOUND = DEVICE_BOX_STATUS_NONE + 10;
	public static final String DEVICE_HMC_STATUS_FOUND_STR = "DEVICE_HMC_STATUS_FOUND";
	
	/**
	 * The constant representing HMC connection state is available
	 */
	public static final int DEVICE_DUAL_HMC_STATUS_BOTH_AVAILABLE = DEVICE_BOX_STATUS_NONE + 11;
	public static final String DEVICE_DUAL_HMC_STATUS_BOTH_AVAILABLE_STR = "DEVICE_DUAL_HMC_STATUS_BOTH_AVAILABLE";
	
	/**
	 * The constant representing HMC connection state is missing
	 */
	public static final int DEVICE_DUAL_HMC_STATUS_BOTH_MISSING = DEVICE_BOX_STATUS_NONE + 12;
	public static final String DEVICE_DUAL_HMC_STATUS_BOTH_MISSING_STR = "DEVICE_DUAL_HMC_STATUS_BOTH_MISSING";
	
	/**
	 * The constant representing HMC connection state is missing
	 */
	public static final int DEVICE_DUAL_HMC_STATUS_ONE_MISSING = DEVICE_BOX_STATUS_NONE + 13;
	public static final String DEVICE_DUAL_HMC_STATUS_ONE_MISSING_STR = "DEVICE_DUAL_HMC_STATUS_ONE_MISSING";
	
	/**
	 * The constant representing HMC connection state is available
	 */
	public static final int DEVICE_DUAL_HMC_STATUS_ONE_FOUND = DEVICE_BOX_STATUS_NONE + 14;
	public static final String DEVICE_DUAL_HMC_STATUS_ONE_FOUND_STR = "DEVICE_DUAL_HMC_STATUS_ONE_FOUND";
	
	/**
	 * The constant representing a new connection being started
	 */
	public static final int DEVICE_NEW_CONNECTION_STARTED = DEVICE_BOX_STATUS_NONE + 15;
	public static final String DEVICE_NEW_CONNECTION_STARTED_STR = "DEVICE_NEW_CONNECTION_STARTED";
	
	/**
	 * The constant representing SVC/V7000 Cluster events for missing cluster connections
	 */
	public static final int DEVICE_CLUSTER_MISSING = DEVICE_BOX_STATUS_NONE + 16;
	/**
	 * The highest status value is currently 16; a new value should continue from here without
	 * reusing an earlier number.
	 */
	public static final String DEVICE_CLUSTER_MISSING_STR = "DEVICE_CLUSTER_MISSING";
	
	/**
	 * The constant representing device box event not using reason code
	 */
	public static final int REASON_CODE_NOT_USED = 0;
	
	/**
	 * The constant representing device box connectivity loss reason for event
	 */
	public static final int REASON_CODE_COMMUNICATION_TIMEOUT = 1;

	/**
	 * The stored value representing the device type.
	 */
	private final String deviceType;
	
	/**
	 * The stored value representing the device name, the logical device
	 * reference (name or serial number). See the constructor for details
	 * about this value.
	 */
	private final String deviceName;
	
	/**
	 * The stored value representing the internal device name used for
	 * its communication with the agent. The internal name is used as the
	 * logical device reference (the reference used for the collection of
	 * devices in the wrapper) and also the key value for device information
	 * in the agent. This value should be cached as the logical name
	 * to store and retrieved device information when requested. This value
	 * is required for supporting ESS hostname/serialnumber concatenated
	 * strings.
	 */
	private final String deviceInternalName;
	
	/**
	 * The reason code associated with the event
	 */
	private final int reasonCode;
	
	/**
	 * The site location associated with the event
	 */
	private final SiteLocation siteLocation;
	
	/**
	 * The HCD String for ESS devices
	 */
	private final String hardwareLocation;

	public DeviceBoxEvent(int status, String deviceType, String deviceName) {
		this(status, deviceType, deviceName, REASON_CODE_NOT_USED, null, null, null);
	}

	public DeviceBoxEvent(int status, String deviceType, String deviceName, String internalName) {
		this(status, deviceType, deviceName, REASON_CODE_NOT_USED, null, internalName, null);
	}

	public DeviceBoxEvent(int status, String deviceType, String deviceName, int reasonCode) {
		this(status, deviceType, deviceName, reasonCode, null, null, null);
	}

	public DeviceBoxEvent(int status, String deviceType, String deviceName, int reasonCode, SiteLocation siteLocation) {
		this(status, deviceType, deviceName, reasonCode, siteLocation, null, null);
	}

	/**
	 * The constructor for a device box event with the reason code
	 * equal to <code>REASON_CODE_NOT_USED</code>.
	 * @param status the int value representing the device status
	 * @param deviceType the String value representing the device type
	 * @param deviceName the String value representing the identifier
	 * for the device (ESS) by the implementor. If multiple identifiers
	 * are returned for the device (hostname and user ID), the identifier
	 * should be a combined string using the system separator. In this
	 * case, the device name returned is for user interface display only.
	 */
	public DeviceBoxEvent(int status, String deviceType, String deviceName, String internalName, String hardwareLocation) {
		// Same as the fuller constructor with REASON_CODE_NOT_USED and no site location.
		this(status, deviceType, deviceName, REASON_CODE_NOT_USED, internalName, hardwareLocation);
	}

	/**
	 * The constructor for a device box event
	 * @param status the int value representing the device status
	 * @param deviceType the String value representing the device type
	 * @param deviceName the String value representing the identifier
	 * for the device (ESS) by the implementor. If multiple identifiers
	 * are returned for the device (hostname and user ID), the identifier
	 * should be a combined string using the system separator. In this
	 * case, the device name returned is for user interface display only.
	 * @param reasonCode the int value representing the reason code (one
	 * of the values defined in this class)
	 */
	public DeviceBoxEvent(int status, String deviceType, String deviceName, int reasonCode, String internalName,
			String hardwareLocation) {
		// The site location is null here, so eventString() leaves out the site part.
		this(status, deviceType, deviceName, reasonCode, null, internalName, hardwareLocation);
	}
	
		
	/**
	 * @param status
	 * @param deviceType
	 * @param deviceName
	 * @param reasonCode
	 * @param siteLocation
	 */
	public DeviceBoxEvent(int status, String deviceType, String deviceName, int reasonCode, SiteLocation siteLocation,
			String internalName, String hardwareLocation) {
		// The device status is stored as the BaseEvent event type; getDeviceStatus() and
		// isDeviceStatus() read it back.
		super(status);
		this.deviceType = deviceType;
		this.deviceName = deviceName;
		this.reasonCode = reasonCode;
		this.siteLocation = siteLocation;
		this.deviceInternalName = internalName;
		this.hardwareLocation = hardwareLocation;
	}

	public String getHardwareLocation() {
		return hardwareLocation;
	}

	/**
	 * @return the device status value (which is held as the event type 
	 * by the super class, <code>BaseEvent</code>)
	 */
	public int getDeviceStatus() {
		// Same value as getEventType(), so device statuses compare directly with the constants in
		// this class.
		return getEventType();
	}
	
	/**
	 * @return true if the origin event type matches the parameter passed; false
	 * otherwise
	 * @param status the device status integer to compare
	 */
	public boolean isDeviceStatus(int status) {
		return isEventType(status);
	}

	/**
	 * @return the device type value
	 */
	public String getDeviceType() {
		return this.deviceType;
	}
	
	/**
	 * @return the device name value
	 */
	public String getDeviceName() {
		return this.deviceName;
	}
	
	/**
	 * @return the device internal name
	 */
	public String getDeviceInternalName() {
		return this.deviceInternalName;
	}
	
	public final int getReasonCode() {
		return this.reasonCode;
	}

	public final SiteLocation getSiteLocation() {
		return siteLocation;
	}

	/* (non-Javadoc)
	 * @see com.ibm.csm.common.hw.events.BaseEvent#eventString()
	 */
	@Override
	protected final String eventString() {
		// Format: ":<status name>:DEVICE:<type><SEP><name><SEP><internal name>", with
		// "<SEP><site>" added only when a site location is set. Null names print as "null".
		StringBuffer stringBuffer = new StringBuffer(":")
			.append(getEventTypeString())
			.append(":DEVICE:").append(this.deviceType)
			.append(SEPARATOR).append(this.deviceName)
			.append(SEPARATOR).append(this.deviceInternalName);
		if (this.siteLocation != null) {
			stringBuffer.append(SEPARATOR).append(this.siteLocation.toString());
		}
		return stringBuffer.toString();
	}
	
	
	
	/**
	 * Turns the status int into its constant name for logging. Values outside 0 to 16 give
	 * "NEW_EVENT_TYPE".
	 */
	protected final String getEventTypeString() {
		String result = "";
		// get the string and add to the buffer
		switch (getEventType()) {
		case DEVICE_BOX_STATUS_NONE:
			result = DEVICE_BOX_STATUS_NONE_STR;
			break;
		case DEVICE_BOX_STATUS_MISSING:
			result = DEVICE_BOX_STATUS_MISSING_STR;
			break;
		case DEVICE_BOX_STATUS_FOUND:
			result = DEVICE_BOX_STATUS_FOUND_STR;
			break;
		case DEVICE_SUB_SYSTEM_STATUS_MISSING:
			result = DEVICE_SUB_SYSTEM_STATUS_MISSING_STR;
			break;
		case DEVICE_SUB_SYSTEM_STATUS_FOUND:
			result = DEVICE_SUB_SYSTEM_STATUS_FOUND_STR;
			break;
		case DEVICE_SITE_LOCATION_UPDATE:
			result = DEVICE_SITE_LOCATION_UPDATE_STR;
			break;
		case DEVICE_SITE_LOCATION_REMOVED:
			result = DEVICE_SITE_LOCATION_REMOVED_STR;
			break;
		case DEVICE_BOX_STATUS_MISSING_AVAILABLE:
			result = DEVICE_BOX_STATUS_MISSING_AVAILABLE_STR;
			break;
		case DEVICE_SUB_SYSTEM_STATUS_MISSING_AVAILABLE:
			result = DEVICE_SUB_SYSTEM_STATUS_MISSING_AVAILABLE_STR;
			break;
		case DEVICE_HMC_STATUS_MISSING:
			result = DEVICE_HMC_STATUS_MISSING_STR;
			break;
		case DEVICE_HMC_STATUS_FOUND:
			result = DEVICE_HMC_STATUS_FOUND_STR;
			break;
		case DEVICE_DUAL_HMC_STATUS_BOTH_AVAILABLE:
			result = DEVICE_DUAL_HMC_STATUS_BOTH_AVAILABLE_STR;
			break;
		case DEVICE_DUAL_HMC_STATUS_BOTH_MISSING:
			result = DEVICE_DUAL_HMC_STATUS_BOTH_MISSING_STR;
			break;
		case DEVICE_DUAL_HMC_STATUS_ONE_MISSING:
			result = DEVICE_DUAL_HMC_STATUS_ONE_MISSING_STR;
			break;
		case DEVICE_DUAL_HMC_STATUS_ONE_FOUND:
			result = DEVICE_DUAL_HMC_STATUS_ONE_FOUND_STR;
			break;
		case DEVICE_NEW_CONNECTION_STARTED:
			result = DEVICE_NEW_CONNECTION_STARTED_STR;
			break;
		case DEVICE_CLUSTER_MISSING:
			result = DEVICE_CLUSTER_MISSING_STR;
			break;
		default:
			// Unknown status values print a placeholder instead of throwing, so toString() works
			// for statuses added without a case here.
			result = "NEW_EVENT_TYPE";
			break;
		}
		return result;
	}
}
