/*
 * Identifies an SVC volume by system name, I/O group and numeric device ID. It can be built from
 * those fields, copied from another instance, or parsed from a name string. Parsing checks the
 * type and volume tokens in order. specificVolumeString, equals and hashCode all use the same
 * three values joined with SEPARATOR.
 */
package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.VolumeIdentification;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;

import java.util.StringTokenizer;

/**
 * SVC: volume identifier.
 * 
 */
public final class SVCVolumeIdentification extends VolumeIdentification {
	private static final long serialVersionUID = 1124843186000001L;

	public static final String VOLUME_TYPE = "FIXEDBLK";
	
	public static final String CAPACITY_UNIT_BYTES = "Bytes";
	
	//SVC volume definition.
	private String systemName = null;
	private String ioGroup = null;
	/**
	 * -1 marks an ID that was never set, including a parsed name that stops before the ID token.
	 */
	private int deviceID = -1;
	
	/**
	 * Constructor.
	 * @param systemName.
	 * @param ioGroup.
	 * @param deviceID.
	 */
	public SVCVolumeIdentification(String systemName, String ioGroup, int deviceID) {
		// The storage type is always deviceTypeConstant(), whichever SVC type the caller has in
		// mind.
		super(SVCECConstants.deviceTypeConstant());
		this.systemName = systemName;
		this.ioGroup = ioGroup;
		this.deviceID = deviceID;
	}
	
	/**
	 * Constructor.
	 * @param volumeID.
	 */
	public SVCVolumeIdentification(SVCVolumeIdentification volumeID) {
		// Copies the storage type, the three identifying fields, capacity and capacity unit.
		super(volumeID.getStorageType());
		// Extract container information.
		this.systemName = volumeID.systemName;
		this.ioGroup = volumeID.ioGroup;
		this.deviceID = volumeID.deviceID;
		// Set capacity and capacity unit.
		setCapacity(volumeID.getCapacity());
		setCapacityUnit(volumeID.getCapacityUnit());
	}
	
	/**
	 * Constructor.
	 * @param name - Name build string.
	 * @param separatorString
	 * @throws VolumeBuildException
	 */
	private SVCVolumeIdentification(String name, String separatorString) throws VolumeBuildException {
		// Starts with the default type; it is replaced only once the first token passes
		// isSVCDeviceType.
		super(SVCECConstants.deviceTypeConstantDefault());
		// Each character of separatorString is a delimiter and empty tokens are skipped.
		StringTokenizer tokenizedName = new StringTokenizer(name, separatorString);
		if (tokenizedName.hasMoreTokens()){
			String cimType = tokenizedName.nextToken();
			if (SVCUtils.isSVCDeviceType(cimType)){
				super.setStorageType(cimType);
			} else {
				throw new VolumeBuildException("Device is not a "+SVCUtils.getSVCDeviceTypes()+" SVCVolumeIdentification object.");
			}
			if (tokenizedName.hasMoreTokens()) {
				String elementType = tokenizedName.nextToken();
				// The volume token is compared case-sensitively, unlike the type token.
				if (!elementType.equals(VOLUME_STRING)) throw new VolumeBuildException("Device is not a "+SVCUtils.getSVCDeviceTypes()+":"+VOLUME_STRING+" SVCVolumeIdentification object.");
				// Missing trailing tokens are not an error: "T<sep>VOL<sep>sys" gives systemName
				// "sys", a null ioGroup and deviceID -1.
				if (tokenizedName.hasMoreTokens()) {
					systemName = tokenizedName.nextToken();
					if (tokenizedName.hasMoreTokens()) {
						ioGroup = tokenizedName.nextToken();
						if (tokenizedName.hasMoreTokens()) {
							// A non-numeric ID token throws NumberFormatException, not
							// VolumeBuildException.
							deviceID = Integer.parseInt(tokenizedName.nextToken());
						} 
					} 
				}
			}
		}
	}
	
	/**
	 * Constructor.
	 * @param name.
	 * @throws VolumeBuildException
	 */
	public SVCVolumeIdentification(String name) throws VolumeBuildException {
		// Parses with the SEPARATOR inherited from VolumeIdentification.
		this(name, SEPARATOR);
	}

	/**
	 * @return systemName.
	 */
	public final String getBoxName() {
		return getSystemName();
	}

	/**
	 * @return systemName.
	 */
	public final String getSystemName() {
		return systemName;
	}

	/**
	 * Change system name.
	 * @param systemName
	 */
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	
	/**
	 * @return ioGroup.
	 */
	public String getIOGroup() {
		return ioGroup;
	}
	
	/**
	 * Change IO Group.
	 * @param ioGroup
	 */
	public void setIOGroup(String ioGroup) {
		this.ioGroup = ioGroup;
	}
	
	/**
	 * @return deviceID.
	 */
	public int getDeviceID() {
		return deviceID;
	}
	
	/**
	 * Change device ID.
	 * @param deviceID
	 */
	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}

	/**
	 * Returns deviceID string for provided systemName, ioGroup, and deviceID.
	 * @param systemName
	 * @param ioGroup
	 * @param deviceID
	 * @return deviceID string.
	 */
	private static String getDeviceString(String systemName, String ioGroup, int deviceID) {
		// For "sysA", "io0" and 7 the result is "sysA" SEPARATOR "io0" SEPARATOR "7"; null fields
		// appear as "null".
		StringBuilder name = new StringBuilder();
		name.append(systemName);
		name.append(SEPARATOR);
		name.append(ioGroup);
		name.append(SEPARATOR);
		name.append(deviceID);
		return name.toString();
	}

	/**
	 * @see com.ibm.csm.common.hw.base.VolumeIdentification#specificVolumeString()
	 */
	protected String specificVolumeString() {
		return getDeviceString(systemName, ioGroup, deviceID);
	}
	
	/**
	 * @see com.ibm.csm.common.hw.base.VolumeIdentification#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		boolean result = false;
		if ( obj instanceof SVCVolumeIdentification ) {
			SVCVolumeIdentification other = (SVCVolumeIdentification)obj;
			// Storage type and capacity are ignored. This object's systemName and ioGroup must be
			// non-null, or the call throws.
			result = systemName.equals(other.systemName) && ioGroup.equals(other.ioGroup) && deviceID == other.deviceID;
		}
		return result;
	}
	/**
	 * @see com.ibm.csm.common.hw.base.VolumeIdentification#hashCode()
	 */
	public int hashCode() {
		// Hashes the same string as specificVolumeString, so objects that are equal get equal
		// hashes, and null fields are tolerated here.
		return getDeviceString(systemName, ioGroup, deviceID).hashCode();
	}
}
