/*
 * Holds the attributes of one storage enclosure: identity and placement passed to the superclass,
 * plus enclosure number, feature code, interface IDs and address, slot and device counts,
 * indicator bit fields, service state, part and serial number, and state. Every constructor with
 * arguments either chains to the ten-argument one or sets the same fields itself. Setters pass
 * their own name to addChangedMethod before storing the new value. toString and toXml both read
 * the fields directly; toXml finds them by reflection over this class and its superclass and
 * builds the attributes of a single XML start tag.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIStorageEnclosure;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

import java.lang.reflect.Field;

/**
 * Provides attributes about an Enclosure in an ESS.
 **/
public class NIStorageEnclosureImpl extends NIEnclosureImpl implements NIStorageEnclosure  {

	private static final long serialVersionUID = 1L;
	/** Status reported by the servicing device that describes the state of the device.
	*/
	protected int serviceState;

	/** Unique identifying number within the ESS.
	*/
	protected int enclosureNumber;

	/** String descriptor of a feature code indicator
	*/
	protected String featureCode;

	/** Bit sequenced array of all interface IDs
	*/
	protected int[] interfaceIDs;

	/** Enclosure interface hardware address
	* within the ESS
	*/
	protected int interfaceAddress;

	/** Number of slots for storage devices (DDMs)
	* in the enclosure.
	*/
	protected int numStorageDeviceSlots;

	/** Number of installed storage
	* devices (DDMs) in the enclosure.
	*/
	protected int numStorageDevices;


	/** Bit sequenced state of the different alert indicators found on the enclosure
	*/
	protected int alertIndicator;

	/** Bit sequenced state of the indicators and the associated DDMP location of those found on the
	* front of the enclosure
	*/
	protected int frontIndicator;

	/** Bit sequenced state of the indicators found on the rear of the enclosure
	*/
	protected int rearIndicator;

	/** Bit sequenced state of the indicators found on the StorageDevices in slot order
	*/
	protected int extEnclosureIndicator;

	/** Enclosure part number
	*/
	protected String partNumber;

	/** Enclosure serial identification number
	*/
	protected String serialNumber;

	/**
	 * Provides state information about an enclosure to track at the
	 * Application Level.
	 */
	protected int state;


	/**
	 * Base constructor that the longer NIEnclosureID constructors chain to; it leaves state
	 * untouched, so state keeps the int default of 0 unless the caller sets it afterwards.
	 */
	public NIStorageEnclosureImpl(NIEnclosureID newID, String newLocation,
			int newRackNumber, String newECLevel,
			int newEnclosureNumber, String newFeatureCode, int[] newInterfaceIDs,
			int newInterfaceAddress, int newNumStorageDeviceSlots, int newNumStorageDevices) {
		super(newID, newLocation, newRackNumber, newECLevel);
		enclosureNumber = newEnclosureNumber;
		featureCode = newFeatureCode;
		// The caller's array is stored by reference, so later changes to its elements show through
		// getInterfaceIDs, toString and toXml.
		interfaceIDs = newInterfaceIDs;
		interfaceAddress = newInterfaceAddress;
		numStorageDeviceSlots = newNumStorageDeviceSlots;
		numStorageDevices = newNumStorageDevices;

		// Indicators and service state start at zero, and part and serial number at null, so
		// enclosures built through this constructor print those defaults.
		alertIndicator = 0;
		frontIndicator = 0;
		rearIndicator = 0;
		extEnclosureIndicator = 0;
		serviceState = 0;
		partNumber = null;
		serialNumber = null;
	}

	/**
	 * Every field keeps its Java default here: ints are 0 and references null, so toString prints
	 * "interfaceIDs = null" and toXml writes an empty interfaceIDs attribute.
	 */
	public NIStorageEnclosureImpl() {   }

	public NIStorageEnclosureImpl(NIEnclosureID newID, String newLocation,
			int newRackNumber, String newECLevel,
			int newEnclosureNumber, String newFeatureCode, int[] newInterfaceIDs,
			int newInterfaceAddress, int newNumStorageDeviceSlots,
			int newNumStorageDevices, int newAlertIndicator,
			int newFrontIndicator, int newRearIndicator,
			int newExtEnclosureIndicator, int newServiceState,
			String newPartNumber, String newSerialNumber) {
		// Chains to the base constructor first, then overwrites the zero and null defaults it set;
		// state is not among the arguments and stays 0.
		this(newID, newLocation, newRackNumber, newECLevel,
				newEnclosureNumber, newFeatureCode, newInterfaceIDs,
				newInterfaceAddress, newNumStorageDeviceSlots, newNumStorageDevices);
		alertIndicator = newAlertIndicator;
		frontIndicator = newFrontIndicator;
		rearIndicator = newRearIndicator;
		extEnclosureIndicator = newExtEnclosureIndicator;
		serviceState = newServiceState;
		partNumber = newPartNumber;
		serialNumber = newSerialNumber;
	}


	public NIStorageEnclosureImpl(NIEnclosureID newID, String newLocation,
			int newRackNumber, String newECLevel,
			int newEnclosureNumber, String newFeatureCode, int[] newInterfaceIDs,
			int newInterfaceAddress, int newNumStorageDeviceSlots,
			int newNumStorageDevices, int newAlertIndicator,
			int newFrontIndicator, int newRearIndicator,
			int newExtEnclosureIndicator, int newServiceState,
			String newPartNumber, String newSerialNumber, int newState)
	{
		// Same chaining as the previous constructor; the only difference is that state is also
		// assigned from the last argument.
		this(newID, newLocation, newRackNumber, newECLevel,
				newEnclosureNumber, newFeatureCode,newInterfaceIDs, newInterfaceAddress,
				newNumStorageDeviceSlots, newNumStorageDevices);
		alertIndicator = newAlertIndicator;
		frontIndicator = newFrontIndicator;
		rearIndicator = newRearIndicator;
		extEnclosureIndicator = newExtEnclosureIndicator;
		serviceState = newServiceState;
		partNumber = newPartNumber;
		serialNumber = newSerialNumber;
		state = newState;
	}


	/**
	 * Takes an NIFRUID rather than an NIEnclosureID and calls the matching superclass constructor,
	 * so it cannot chain through this(...) and assigns every field itself.
	 */
	public NIStorageEnclosureImpl(NIFRUID newResourceID, String newLocation,
			int newRackNumber,
			String newECLevel, int newEnclosureNumber, String newFeatureCode,
			int[] newInterfaceIDs, int newInterfaceAddress,
			int newNumStorageDeviceSlots, int newNumStorageDevices,
			int newAlertIndi, int newFrontIndi, int newRearIndi,
			int newExtEnclosureIndi, int newServiceState,
			String newPartNo, String newSerialNumber, int newState)
	{
		super(newResourceID, newLocation, newRackNumber, newECLevel);
		enclosureNumber = newEnclosureNumber;
		featureCode = newFeatureCode;
		interfaceIDs = newInterfaceIDs;
		interfaceAddress = newInterfaceAddress;
		numStorageDeviceSlots = newNumStorageDeviceSlots;
		numStorageDevices = newNumStorageDevices;
		alertIndicator = newAlertIndi;
		frontIndicator = newFrontIndi;
		rearIndicator = newRearIndi;
		extEnclosureIndicator = newExtEnclosureIndi;
		serviceState = newServiceState;
		partNumber = newPartNo;
		serialNumber = newSerialNumber;
		state = newState;

	}

	public NIStorageEnclosureImpl(NIEnclosureID newID, String newLocation,
			int newRackNumber, String newECLevel,
			int newEnclosureNumber, String newFeatureCode, int[] newInterfaceIDs,
			int newInterfaceAddress, int newNumStorageDeviceSlots, int newNumStorageDevices,
			int newServiceState)
	{
		// Only service state is set beyond the base constructor; the indicators and part and
		// serial number keep the defaults that the base constructor gives them.
		this(newID, newLocation, newRackNumber, newECLevel,
				newEnclosureNumber, newFeatureCode, newInterfaceIDs,
				newInterfaceAddress, newNumStorageDeviceSlots, newNumStorageDevices);
		serviceState = newServiceState;
	}

	public int getEnclosureNumber() {
		return enclosureNumber;
	}

	public String getFeatureCode() {
		return featureCode;
	}

	/**
	 * Returns the stored array itself, so a caller that writes into it changes this enclosure
	 * without a setter call and without addChangedMethod.
	 */
	public int[] getInterfaceIDs() {
		return interfaceIDs;
	}

	public int getInterfaceAddress() {
		return interfaceAddress;
	}

	public int getNumStorageDeviceSlots() {
		return numStorageDeviceSlots;
	}

	public int getNumStorageDevices() {
		return numStorageDevices;
	}

	public void setEnclosureNumber(int newNumber) {
		// Each setter below records its own method name before the assignment; the indicators,
		// service state, part number, serial number and state have no setter here and change only
		// through constructors.
		addChangedMethod("setEnclosureNumber");
		enclosureNumber = newNumber;
	}

	public void setFeatureCode(String newFeatureCode) {
		addChangedMethod("setFeatureCode");
		featureCode = newFeatureCode;
	}

	public void setInterfaceIDs(int[] newInterfaceIDs){
		addChangedMethod("setInterfaceIDs");
		interfaceIDs = newInterfaceIDs;
	}

	public void setInterfaceAddress(int newInterfaceAddress) {
		addChangedMethod("setInterfaceAddress");
		interfaceAddress = newInterfaceAddress;
	}

	public void setNumStorageDeviceSlots(int newNumSlots) {
		addChangedMethod("setNumStorageDeviceSlots");
		numStorageDeviceSlots = newNumSlots;
	}

	public void setNumStorageDevices(int newNumStorageDevices) {
		addChangedMethod("setNumStorageDevices");
		numStorageDevices = newNumStorageDevices;
	}

	public int getServiceState() {
		return serviceState;
	}

	public int getAlertIndicator() {
		return alertIndicator;
	}

	public int getExtEnclosureIndicator() {
		return extEnclosureIndicator;
	}

	public int getFrontIndicator() {
		return frontIndicator;
	}

	public int getRearIndicator() {
		return rearIndicator;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String toString() {
		// intIDs stays null when there is no array, which prints as "interfaceIDs = null".
		String intIDs = null;
		if (interfaceIDs!=null) {
			intIDs = "[";
			// Stops one short of the end so no separator trails the last ID; for {3, 7, 9} the
			// loop builds "[3, 7, " and the last element closes it as "[3, 7, 9]".
			for (int i=0; i < interfaceIDs.length - 1; i++) {
				intIDs = intIDs + interfaceIDs[i] + ", ";
			}
			// For an empty array the loop does not run and this guard skips interfaceIDs[-1],
			// giving "[]".
			if (interfaceIDs.length != 0)
				intIDs = intIDs + interfaceIDs[interfaceIDs.length - 1];
			intIDs = intIDs + "]";
		}
		StringBuffer returnString = new StringBuffer("NIStorageEnclosure: [");
		returnString.append("id = " + id + ", ");
		returnString.append("location = " + location + ", ");
		returnString.append("rackNumber = " + rackNumber + ", ");
		returnString.append("eCLevel = " + eCLevel + ", ");
		returnString.append("serviceState = " + serviceState + ", ");
		returnString.append("enclosureNumber = " + enclosureNumber + ", ");
		returnString.append("featureCode = " + featureCode + ", ");
		returnString.append("interfaceIDs = " + intIDs + ", ");
		returnString.append("interfaceAddress = " + interfaceAddress + ", ");
		returnString.append("numStorageDeviceSlots = " + numStorageDeviceSlots + ", ");
		returnString.append("numStorageDevices = " + numStorageDevices + ", ");
		returnString.append("alertIndicator = " + alertIndicator + ", ");
		returnString.append("frontIndicator = " + frontIndicator + ", ");
		returnString.append("rearIndicator = " + rearIndicator + ", ");
		returnString.append("extEnclosureIndicator = " + extEnclosureIndicator + ", ");
		returnString.append("partNumber = " + partNumber + ", ");
		returnString.append("serialNumber = " + serialNumber + ", ");
		returnString.append("state = " + state + "]");
		return returnString.toString();

	}

	public String toXml() {
		// Starts from the runtime class, then moves one level up per pass, so on this class the
		// two passes cover its own fields and those of its direct superclass.
		Class c = this.getClass();
		Field fields[] = c.getDeclaredFields();
		String stringArray = "";
		String retVal = "<StorageEnclosure ";

		Object val = null;
		// Two passes: this class's fields, then the superclass's fields
		for (int j = 0; j < 2; j++){
			for(int i=0; i<fields.length;i++) {
				try {
					if(!fields[i].getType().isArray()){
						if(fields[i].isAccessible() || fields[i].getName() != "serialVersionUID"){
							val = fields[i].get(this);
							// An ID object is not written under its field name; it becomes three
							// attributes, serialNum, model and type.
							if(val instanceof NIEnclosureID){
								String sn = ((NIEnclosureID)val).getSerialNumber();
								String model = ((NIEnclosureID)val).getModel();
								String type = ((NIEnclosureID)val).getType();
								retVal += "serialNum=\"" + sn + "\" ";
								retVal += "model=\"" + model + "\" ";
								retVal += "type=\"" + type + "\" ";
							} else if (val != null) {
								retVal += fields[i].getName();
								// Any value whose text is "-1" is written as an empty attribute.
								if (val.toString().equals("-1")) { // Will never write -1
									retVal += "=\"\" ";
								} else {
									retVal += "=\"" + xmlEncode(val.toString()) + "\" ";
								}
							}
						}
					} else if (fields[i].getName().equals("interfaceIDs")) {
						// Packs each ID as at least four hex digits; for {1, 42} this gives "0001"
						// + "002a" = "0001002a". A negative ID prints as eight hex digits.
						int[] ids = (int[])fields[i].get(this);
						String aStr = "";
						String value;
						for (int k=0; k < ids.length ; k++) {
							value = Integer.toHexString(ids[k]);
							while (value.length() < 4) {
								value = "0" + value;
							}
							aStr = aStr + value;
						}
						// Right-pads with zeros to at least 16 characters, so "0001002a" becomes
						// "0001002a00000000"; longer strings are kept whole.
						while (aStr.length() < 16) {
							aStr = aStr + "0";
						}
						retVal += "interfaceID=\"" + aStr.trim() + "\" ";
					} // endif interface ID array
				}
				catch (NullPointerException e) {
					// A null interfaceIDs array throws here on ids.length, producing an empty
					// attribute named "interfaceIDs" rather than "interfaceID".
					retVal += fields[i].getName();
					retVal += "=\"\" ";
				}
				catch (IllegalAccessException e) {
					// The field is skipped and the message goes to standard output; the remaining
					// fields are still written.
					System.out.println(e.toString());
				}
			}
			// After the second pass this fetches a further superclass's fields that are never
			// read.
			c = c.getSuperclass();
			fields = c.getDeclaredFields();
		}
		// Ends with ">" only, so the result is an XML start tag; no end tag is added.
		retVal = retVal + ">";
		return retVal;
	}

	/**
	 * Returns FRU State
	 */
	public int getState () {
		return state;
	}

	/**
	 * Returns the same state field as getState.
	 */
	public int getFRUState () {
		return state;
	}
}
