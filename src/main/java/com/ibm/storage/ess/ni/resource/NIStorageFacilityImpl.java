package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIDDMPack;
import com.ibm.storage.ess.ni.application.resource.NIOfflineESS;
import com.ibm.storage.ess.ni.application.resource.NIOfflineStorageFacility;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.option.config.NISFPowerControlMode;
import com.ibm.storage.ess.ni.option.config.NISFPowerControlModeLocal;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Provides a Java representation of a Storage Facility.
 */
public class NIStorageFacilityImpl extends NIResourceImpl implements NIOfflineStorageFacility {

	private static final long serialVersionUID = 1L;

	/** Machine ID of the Storage Facility */
	protected NIStorageFacilityID id;

	/** User chosen name for the Storage Facility */
	protected String userName;

	/** User Description for the Storage Facility */
	protected String userDescription;

	/** Configuration of the Storage Facility.
	*/
	protected int configuration;

	/** Power Control Mode of the Storage Facility.
	*/
	protected NISFPowerControlMode powerControlMode;

	/** Requested Power Mode of the Storage Facility.
	*/
	protected NISFPowerControlMode requestedPowerMode;

	/** Current state of power to the Storage Facility.
		*/
	protected int powerState;

	protected String manufacturer;

	/** Power on and power off times of the Storage Facility.
	*/
	protected String[] powerOnTimes, powerOffTimes;

	/**
	Whether remote zSeries Power Control features are available or not
	*/
	protected boolean zSeriesPowerControl;

	/**
	The total processor memory of the SF
	*/
	protected int processorMemory;

	/**
	The DDM Packs of the Storage Facility
	*/
	protected NIDDMPack[] ddmPacks;

	/**
	*  Configured Fibre Channel shortwave ports
	*/
	protected int numFibreChannelShortWave;

	/**
	*  Configured Fibre Channel longwave ports
	*/
	protected int numFibreChannelLongWave;

	/**
	*  Configured Ethernet ports
	*/
	protected int numEthernet;

	/**
	*  Configured Escon ports
	*/
	protected int numEscon;

	/**
	*  Number of ESSs in the SF
	*/
	protected int numESS;

	/**
	*  Storage Facility model
	*/
	protected String model;

	/**
	*  Storage Facility contained Offline ESSs
	*/
	protected NIOfflineESS[] offlineESSs;

	/**
	*  Order Machine Type
	*/
	protected String orderMachineType;

	/**
	 * Full constructor. ddmPacks, port counts, numESS and offlineESSs keep their defaults.
	 */
	public NIStorageFacilityImpl(NIStorageFacilityID newID, String newModel, String newUserName, String newUserDescription, int newConfig, NISFPowerControlMode newPowerControlMode, NISFPowerControlMode newRequestedPowerMode, int newPowerState, String newPowerOff[], String newPowerOn[], boolean newZSeriesPowerControl, String newManufacturer, int newProcessorMemory, String newOrderMachineType) {
		id = newID;
		userName = newUserName;
		userDescription = newUserDescription;
		configuration = newConfig;
		powerControlMode = newPowerControlMode;
		requestedPowerMode = newRequestedPowerMode;
		powerState = newPowerState;
		powerOffTimes = newPowerOff;
		powerOnTimes = newPowerOn;
		zSeriesPowerControl = newZSeriesPowerControl;
		model = newModel;
		manufacturer = newManufacturer;
		processorMemory = newProcessorMemory;
		orderMachineType = newOrderMachineType;
	}

	public NIStorageFacilityImpl(NIStorageFacilityID id, String model,
			String userName, String userDesc, int configuration,
			NISFPowerControlMode powerControlMode,
			NISFPowerControlMode requestedPowerMode,
			int powerState,
			String[] powerOffTimes,
			String[] powerOnTimes,
			boolean zSeriesPowerControl,
			String manufacturer) {
		// Chains to the full constructor with processor memory 0 and a null order machine type,
		// which getOrderMachineType later fills from the ID.
		this(id, model, userName, userDesc,
				configuration,
				powerControlMode,
				requestedPowerMode, powerState,
				powerOffTimes, powerOnTimes, zSeriesPowerControl, manufacturer, 0, null);
	}

	/**
	 * Offline form: both power modes are local, and the seven-slot power time arrays passed up are
	 * replaced with null below.
	 */
	public NIStorageFacilityImpl(NIStorageFacilityID newID, String newModel, String newUserName, String newUserDescription, NIOfflineESS[] newESSs, String newOrderMachineType) {

		this(newID, newModel, newUserName, newUserDescription, 0,
				NISFPowerControlModeLocal.Option,
				NISFPowerControlModeLocal.Option,
				0,
				new String[] {null, null, null, null, null, null, null},
				new String[] {null, null, null, null, null, null, null}, false, null, 0, newOrderMachineType);

		ddmPacks = null;
		numFibreChannelShortWave = 0;
		numFibreChannelLongWave = 0;
		numEthernet = 0;
		numEscon = 0;
		powerOffTimes = null;
		powerOnTimes = null;
		offlineESSs = newESSs;
		// numESS follows the array length only when an array is given; with null it stays zero.
		if(offlineESSs != null)
			numESS = offlineESSs.length;
	}

	public NIStorageFacilityImpl() {
	}

	public NIResourceID getID() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserDescription() {
		return userDescription;
	}


	public int getConfiguration() {
		return configuration;
	}

	public NISFPowerControlMode getPowerControlMode() {
		return powerControlMode;
	}


	public NISFPowerControlMode getRequestedPowerMode() {
		return requestedPowerMode;
	}

	public int getPowerState() {
		return powerState;
	}


	public void setUserName(String newName) {
		addChangedMethod("setUserName");
		userName = newName;
	}


	public void setUserDescription(String newDesc) {
		addChangedMethod("setUserDescription");
		userDescription = newDesc;
	}



	public void setRequestedPowerMode(NISFPowerControlMode r) {
		addChangedMethod("setRequestedPowerMode");
		requestedPowerMode = r;
	}

	// Sets the id of the SF.
	public void setID(NIResourceID id) {
		// Throws ClassCastException when given an ID that is not an NIStorageFacilityID.
		this.id = (NIStorageFacilityID)id;
	}

	// Sets the type of Configuration.
	public void setConfiguration(int configuration) {
		addChangedMethod("setConfiguration");
		this.configuration = configuration;
	}


	// Sets the type of Power Control mode.
	public void setPowerControlMode(NISFPowerControlMode powerControlMode) {
		addChangedMethod("setPowerControlMode");
		this.powerControlMode = powerControlMode;
	}


	// Sets the powerState of the SF.
	public void setPowerState(int powerState) {
		addChangedMethod("setPowerState");
		this.powerState = powerState;
	}


	public NIDDMPack[] getDDMPacks() {
		return ddmPacks;
	}

	public int getNumFibreChannelShortWave() {
		return numFibreChannelShortWave;
	}
	public int getNumFibreChannelLongWave() {
		return numFibreChannelLongWave;
	}
	public int getNumEthernet() {
		return numEthernet;
	}

	public int getNumESS() {
		return numESS;
	}


	// Sets the array of DDM packs.
	public void setDDMPacks(NIDDMPack[] newDDMPacks) {
		addChangedMethod("setDDMPacks");
		ddmPacks = newDDMPacks;
	}

	// Sets the number of ports.
	public void setNumFibreChannelShortWave(int numFCShort) {
		addChangedMethod("setNumFibreChannelShortWave");
		numFibreChannelShortWave = numFCShort;
	}
	public void setNumFibreChannelLongWave(int numFCLong) {
		addChangedMethod("setNumFibreChannelLongWave");
		numFibreChannelLongWave = numFCLong;
	}

	// Sets the number of Ethernet ports.
	public void setNumEthernet(int numEnet) {
		addChangedMethod("setNumEthernet");
		numEthernet = numEnet;
	}

	// Gets the number of Escon Ports
	public int getNumEscon() {
		return numEscon;
	}

	// Sets Escon Ports
	public void setNumEscon(int i) {
		addChangedMethod("setNumEscon");
		numEscon = i;
	}

	public String getManufacturer() {
		return manufacturer;
	}
	public String getModel() {
		return model;
	}

	// Method for returning a printable string of SF.
	public String toString() {
		StringBuffer returnString = new StringBuffer("NIStorageFacility: [");

		returnString.append("id = " + id + ", ");
		returnString.append("userName = " + userName + ", ");
		returnString.append("userDescription = " + userDescription + ", ");
		returnString.append("configuration = " + configuration + ", ");
		returnString.append("remotezSeriesFeature = "+zSeriesPowerControl + ", ");
		returnString.append("powerControlMode = " + powerControlMode+ ", ");
		returnString.append("requestedPowerMode = " + requestedPowerMode + ", ");
		returnString.append("model = " + model + ", ");
		returnString.append("powerState = " + powerState + ", ");
		returnString.append("processorMemory = " + processorMemory + "]");

		return returnString.toString();
	}

	public String[] getPowerOffTimes() {
		return powerOffTimes;
	}

	public String[] getPowerOnTimes() {
		return powerOnTimes;
	}

	public boolean getZSeriesPowerControl() {
		return zSeriesPowerControl;
	}

	public NIOfflineESS[] getOfflineESSs() {
		return offlineESSs;
	}

	public void setPowerOffTimes(String[] newPowerOffTimes) {
		addChangedMethod("setPowerOffTimes");
		powerOffTimes = newPowerOffTimes;
	}

	public void setPowerOnTimes(String[] newPowerOnTimes) {
		addChangedMethod("setPowerOnTimes");
		powerOnTimes = newPowerOnTimes;
	}

	public void setZSeriesPowerControl(boolean newZSeriesPowerControl) {
		addChangedMethod("setZSeriesPowerControl");
		zSeriesPowerControl = newZSeriesPowerControl;
	}

	/**
	 * Unlike the other setters, this does not record a changed method.
	 */
	public void setNumESS(int i) {
		numESS = i;
	}

	public int getProcessorMemory() {
		return processorMemory;
	}

	/**
	 * Lazy default: when no order machine type was set, the ID's type is stored and returned from
	 * then on; with both null it returns null.
	 */
	public String getOrderMachineType() {
		if(orderMachineType == null && this.id != null)
			orderMachineType = this.id.getType();
		return orderMachineType;
	}

	/**
	 * Writes this object out as XML encoded text.
	 */
	public String toXml() {
		Field fields[] = this.getClass().getDeclaredFields();
		String stringArray = "";
		String retVal = "<StorageFacility ";

		Object val = null;
		for(int i=0; i<fields.length;i++) {
			// Append property value to the end of the xml string
			try {
				// Array fields, among them power times, DDM packs and offline ESSs, are never
				// written.
				if(!fields[i].getType().isArray()){
					// The != compares references rather than string content, so skipping
					// serialVersionUID rests on the field name being the same String instance as
					// the literal.
					if(fields[i].isAccessible() || fields[i].getName() != "serialVersionUID"){
						val = fields[i].get(this);
						// The facility ID becomes sequence, wwnn and type attributes; wwnn is
						// written as a decimal long.
						if(val instanceof NIStorageFacilityID){
							String type = ((NIStorageFacilityID)val).getType();
							String sn = ((NIStorageFacilityID)val).getSequence();
							long wwnn = ((NIStorageFacilityID)val).getWWNN();
							retVal += "sequence=\"" + sn + "\" ";
							retVal += "wwnn=\"" + wwnn + "\" ";
							retVal += "type=\"" + type + "\" ";
						} else if (val instanceof NISFPowerControlMode) {
							// Power control modes are left out
						} else if (val instanceof java.util.Date) {
							// Dates are left out
						} else if (val instanceof NIESSID) {
							// ESS IDs are left out
						} else if (val != null) {
							retVal += fields[i].getName();
							// A value whose text is exactly "-1" is written as an empty attribute,
							// so -1 never appears.
							if (val.toString().equals("-1")) { // Will never write -1
								retVal += "=\"\" ";
							} else {
								retVal += "=\"" + xmlEncode(val.toString()) + "\" ";
							}
						}
					}
				}
			} catch (NullPointerException e) {
				retVal += fields[i].getName();
				retVal += "=\"\" ";
			} catch (IllegalAccessException e) {
				System.out.println(e.toString());
			}
		}

		retVal = retVal + ">";
		return retVal;

	}

}
