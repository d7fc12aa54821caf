package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model3;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model3TPF;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model6;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUTypeBS2000;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB;

import java.lang.reflect.Field;

/**Implementation of the NILSS interface. 
 * This contains the configuration information for a LSS.
 * 
 */

public class NILSSImpl extends NIResourceImpl implements NILSS {
	
	/**
	 * Unique ID
	 */
	private static final long serialVersionUID = 7722821279565032259L;

	/**
	 * The ID of the LSS
	 */
	protected NILSSID lssId;
	
	/**
	 * The ID of the address group containing this LSS
	 */
	protected NIAddressGroupID addrGroupID;
	
	/**
	 * The device type emulated by this LSS
	 */
	protected NIDeviceType deviceType;
	
	/**
	 * Configured device count in the LSS
	 */
	protected int configuredDevices;
	
	/**
	 * If the device type is CKD then this indicates the CU type being emulated
	 * 
	 */
	protected NICKDBaseCUType cuBaseType;
	
	/**
	 * The Critical Mode state for the LSS
	 */
	protected boolean criticalModeEnabled;
	
	/**
	 * The ExtendedLongBusy state for the LSS
	 */
	protected boolean elbEnabled;
	
	/**
	 * The time limit in which a host must access any device on the LSS or setting of longBusy condition
	 */
	protected int elbActiveTime;
	
	
	/**
	 * The state of the LSS (whether it is in the process of being configured)
	 */
	protected int configurationState;
	
	/**
	 * The ChannelCommand timeout after which the connected CU fences the path to the ESS for the current LSS
	 */
	protected int ccTimeout;
	
	/**
	 * The ExtendedRemoteCopy (XRC) timeout after which the DA fences the XRC update primary status command 
	 * on the current LSS
	 */
	protected int xrcTimeout;
	
	/**
	 * Constructor
	 * @param lssId The ID of the LSS
	 * @param deviceType The device type emulated by the LSS
	 * @param addrGroupID The ID of the address group containing this LSS
	 * @param configuredDevices Configured device count in the LSS
	 * @param cuBaseType If the device type is CKD then this indicates the CU type being emulated
	 * @param criticalModeEnabled The Critical Mode state for the LSS
	 * @param elbEnabled The ExtendedLongBusy state for the LSS
	 * @param elbActiveTime The time limit in which a host must access any device on the LSS or 
	 * setting of longBusy condition
	 * @param ccTimeout The ChannelCommand timeout after which the connected CU fences the path to the ESS 
	 * for the current LSS
	 * @param xrcTimeout The ExtendedRemoteCopy(XRC) timeout after which the DA fences the XRC update primary 
	 * status command on the current LSS
	 */
	public NILSSImpl(NILSSID lssId, NIDeviceType deviceType, 
					NIAddressGroupID addrGroupID, int configuredDevices, NICKDBaseCUType cuBaseType, 
					boolean criticalModeEnabled, boolean elbEnabled, int elbActiveTime, 
					int ccTimeout, int xrcTimeout) {
		// Every field is stored as given; nothing is validated or copied, so a CKD-only cuBaseType
		// may be set alongside an FB device type.
		super();
		this.lssId = lssId;
		this.deviceType = deviceType;
		this.addrGroupID = addrGroupID;
		this.configuredDevices = configuredDevices;
		this.cuBaseType = cuBaseType;
		this.criticalModeEnabled = criticalModeEnabled;
		this.elbEnabled = elbEnabled;
		this.elbActiveTime = elbActiveTime;
		this.ccTimeout = ccTimeout;
		this.xrcTimeout = xrcTimeout;
		// A newly built LSS always starts in configuration state 0.
		this.configurationState = 0;
	}
	
	/**
	 * Do nothing constructor
	 */
	public NILSSImpl() {
		// Leaves lssId null, so getSSID, getLSSNumber, setSSID and toString throw
		// NullPointerException until setID is called.
		super();
	}
	
	/**
	 * Returns the identifier of the LSS
	 */
	public NIResourceID getID() {
		return lssId;
	}
	
	/**
	 * Returns the subsystem ID of the LSS
	 */
	public int getSSID () {
		return lssId.getSSID();
	}	

	/**
	 * Sets the Subsystem ID for the LSS
	 * @param ssid  new ssid value
	 */
	public void setSSID(int ssid){
		// The change is recorded before lssId is read, so a null lssId still leaves "setSSID" in
		// the changed list even though the method then throws.
		this.addChangedMethod("setSSID");
		// The ID is replaced rather than changed in place, so holders of the old NILSSID keep the
		// old SSID while the ESS and LSS number carry over.
		this.lssId = new NILSSID(lssId.getESS(), lssId.getLSSNumber(), ssid);
	}

	/**
	 * Enables or disables Critical Mode for the LSS
	 * @param criticalModeEnabled  Enable critical mode flag. (Enabled when true, Disabled when false) 
	 */
	public void setCriticalModeEnabled(boolean criticalModeEnabled){
		// Unlike the other setters, this one records a change only when the value actually
		// differs, so setting the same flag twice leaves no entry.
		if(this.criticalModeEnabled != criticalModeEnabled)
			this.addChangedMethod("setCriticalModeEnabled");
		
		this.criticalModeEnabled = criticalModeEnabled;
	}
	
	/**
	 * Enables or disables ExtendedLongBusy for the LSS
	 * @param elbEnabled  Enable ExtendedLongBusy flag. (Enabled when true, Disabled when false) 
	 */	
	public void setELBEnabled(boolean elbEnabled){
		this.addChangedMethod("setELBEnabled");
		this.elbEnabled = elbEnabled;
	}		
	
	/**  (interface NILSS)
	 * Returns the address group ID of the LSS
	 * @return The Address group ID
	 */	
	public NIAddressGroupID getAddressGroupID() {
		return addrGroupID;
	}
	
	/**  (interface NILSS)
	 * Returns the device type of the LSS
	 * @return The device type
	 */
	public NIDeviceType getDeviceType() {
		return deviceType;
	}
	
	/**  (interface NILSS)
	 * Returns the number of configured devices in the LSS
	 * @return The number of devices
	 */
	public int getConfiguredDevices() {
		return configuredDevices;
	}
	
	/**  (interface NILSS)
	 * Returns the CKD Base CU Type
	 * @return The CKD Base CU Type
	 */
	public NICKDBaseCUType getCUBaseType() {
		return cuBaseType;
	}

    
	/**
	 * Sets the CKD Base CU Type. 
	 * @param type new CKD Base CU Type to use.
	 */	
	public void setCUBaseType(NICKDBaseCUType type){
		this.addChangedMethod("setCUBaseType");
		this.cuBaseType = type;
	}
	
	/**
	 * Set the NILSSID, overriding the one given to the constructor.
	 * @param lssId NILSSID to use from now on.
	 */
	public void setID(NILSSID lssId){
		// No changed-method entry is recorded here, unlike setSSID, which also replaces lssId.
		this.lssId = lssId;
	}
	
    /** (interface NILSS)
	 * Query  Critical Mode state
	 * @return  critical Mode enabled state
	 */
	public boolean isCriticalModeEnabled(){
		return criticalModeEnabled;
	}
		
	/**  (interface NILSS)
	 * Query Extended Long Busy state
	 * @return  Extended Long Busy enabled state
	 */
	public boolean isELBEnabled(){
		return elbEnabled;
	}
	/**
	 * Returns the LSSID
	 * @return LSS Number for this partition
	 */
	public int getLSSNumber() {
		return lssId.getLSSNumber();
	}	
	
	/**  (interface NILSS)
	 * Sets the address group id of this LSS
	 * @param addrGroupID the Address Group ID
	 */
	public void setAddressGroupID(NIAddressGroupID addrGroupID) {
		this.addChangedMethod("setAddressGroupID");
		this.addrGroupID = addrGroupID;
	}
	
	/**  (interface NILSS)
	 * Sets the device type of the LSS
	 * @param deviceType The device type
	 */
	public void setDeviceType(NIDeviceType deviceType) {
		this.addChangedMethod("setDeviceType");
		this.deviceType = deviceType;
	}
	
	/**  (interface NILSS)
	 * Sets the number of configured devices in the LSS
	 * @param configuredDevices The number of devices
	 */
	public void setConfiguredDevices(int configuredDevices) {
		this.addChangedMethod("setConfiguredDevices");
		this.configuredDevices = configuredDevices;
	}

	/**  (interface NILSS)
	 * Returns the time limit in which a host must access any device on the LSS or setting of longBusy condition
	 * @return elbActiveTime The number of seconds
	 */	
	public int getELBActiveTime() {
		return elbActiveTime;
	}

	/**  (interface NILSS)
	 * Returns the ChannelCommand timeout after which the connected CU fences the path to the ESS for the current LSS
	 * @return ccTimeout The number of seconds
	 */	
	public int getCCTimeout() {
		return ccTimeout;
	}

	/**  (interface NILSS)
	 * Returns the ExtendedRemoteCopy (XRC) timeout after which the DA fences the XRC update primary status command 
	 * on the current LSS
	 * @return xrcTimeout The number of seconds
	 */
	public int getXRCTimeout() {
	
		return xrcTimeout;
	}

	/**  (interface NILSS)
	 * Sets the time limit in which a host must access any device on the LSS or setting of longBusy condition
	 * @param elbActiveTime The number of seconds
	 */	
	public void setELBActiveTime(int elbActiveTime) {
		this.addChangedMethod("setELBActiveTime");
		this.elbActiveTime = elbActiveTime;
	}

	/**  (interface NILSS)
	 * Sets the ChannelCommand timeout after which the connected CU fences the path to the ESS for the current LSS
	 * @param ccTimeout The number of seconds
	 */	
	public void setCCTimeout(int ccTimeout) {
		this.addChangedMethod("setCCTimeout");
		this.ccTimeout = ccTimeout;
	}

	/** (interface NILSS)
	 * Sets the ExtendedRemoteCopy (XRC) timeout after which the DA fences the XRC update primary status command 
	 * on the current LSS
	 * @param xrcTimeout The number of seconds
	 */	
	public void setXRCTimeout(int xrcTimeout) {
		this.addChangedMethod("setXRCTimeout");
		this.xrcTimeout = xrcTimeout;
	}

	/**
	 * Returns a textual representation of the class
	 * @return String representation of this resource for a GUI or other "user" interface.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("NILSS: [");
		
		buffer.append("id = "+lssId+", ");
		buffer.append("deviceType = "+deviceType+", ");
		buffer.append("addrGroupID = "+addrGroupID+", ");
		buffer.append("configuredDevices = "+configuredDevices+", ");
		buffer.append("cuBaseType = "+cuBaseType+", ");
		buffer.append("configurationState = "+configurationState+", ");
		buffer.append("criticalModeEnabled = "+criticalModeEnabled+", ");
		buffer.append("elbActiveTime = "+elbActiveTime+", ");
		buffer.append("elbEnabled = "+elbEnabled+", ");
		// Reads the SSID through lssId, so this throws NullPointerException when lssId is null
		// even though the "id" part above prints null.
		buffer.append("ssid = "+lssId.getSSID()+", ");
		// xrcTimeout is not part of this text.
		buffer.append("ccTimeout = "+ccTimeout+"]");

		return buffer.toString();
	}

	/**
	 * Builds an LSS XML element from the fields declared by this object's class.
	 * @return The LSS in XML string form
	 */
	public String toXml () {
		// Only fields declared on the runtime class are read, so inherited fields are never
		// written; a subclass would emit its own fields instead of these.
		Field fields[] = this.getClass().getDeclaredFields();
		int j = 0;
		String value = "";
		String str = "<LSS ";

		for (j = 0; j < fields.length; j++) {
			try {
				// Comparing names with != tests reference identity; it skips serialVersionUID only
				// because reflected field names and the literal are both interned strings.
				if (!fields[j].getType().isArray() && 
					(fields[j].isAccessible() || fields[j].getName() != "serialVersionUID")) {
					// Reading a protected field of this object from its own class needs no
					// setAccessible call.
					Object o = fields[j].get(this);
				

					// An address group is written as addressGroupNumber with only its number.
					if (o instanceof NIAddressGroupID) {
						int addressGroupNumber = ((NIAddressGroupID)o).getAddressGroupNumber();
						str += "addressGroupNumber=\"" +
								   addressGroupNumber +
					        "\" ";							
					}
					else
					if (o instanceof NILSSID) {
						int number = ((NILSSID)o).getLSSNumber();
						int ssid = ((NILSSID)o).getSSID();
						str = str + "number=\""+number+"\" " ;
						str = str + "ssid=\""+ssid+"\" " ;
					}					
					else
					if (o instanceof NICKDBaseCUType) {
						// A CU type not among the four listed classes is written with an empty
						// value.
						String temp = "";
						if (o instanceof NICKDBaseCUType3990Model3) {
							temp = "3990M3";
						}
						else
						if (o instanceof NICKDBaseCUType3990Model3TPF) {
							temp = "3990M3TPF";
						}
						else
						if (o instanceof NICKDBaseCUType3990Model6) {
							temp = "3990M6";
						}
						else
						if (o instanceof NICKDBaseCUTypeBS2000) {
							temp = "BS2000";
						}						
						value = fields[j].getName();
						str = str + value;							
						str = str + "=\""+temp+"\" " ;
					}
					else
					if (o instanceof NIDeviceType) {
						// A device type other than FB or CKD is written with an empty value.
						String temp = "";
						if (o instanceof NIDeviceTypeFB) {
							temp = "FB";
						}
						else
						if (o instanceof NIDeviceTypeCKD) {
							temp = "CKD";
						}
						value = fields[j].getName();
						str = str + value;							
						str = str + "=\""+temp+"\" " ;
					}						
					else
					if (o != null) {
						value = fields[j].getName();
						str = str + value;

						// A value whose text is "-1" is written as an empty attribute; for
						// example, an elbActiveTime of -1 gives elbActiveTime="".
						if (o.toString().equals("-1")) {
							str = str + "=\"\" " ;
						} else {
							str = str + "=\""+xmlEncode(o.toString())+"\" " ;
						}
					}		
				}
			} catch (NullPointerException e) {
				// A NullPointerException thrown while reading a field writes that field as an
				// empty attribute so the rest of the element is still built.
				value = fields[j].getName();
				str = str + value;
				str = str + "=\"\" " ;
			}	catch (java.lang.IllegalAccessException e) {
				System.out.println(e.toString());
			}
		}
		str += "/>";
		return str;
	}
	
}
