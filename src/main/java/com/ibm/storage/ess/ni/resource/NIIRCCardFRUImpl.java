/*
 * Holds an IRC card FRU: besides the FRU base fields it keeps an EC level and a firmware level,
 * both set only at construction. The constructor writes the part and serial numbers into the given
 * id. It then tags the id with the NIIRCCardFRU interface class, loaded once and cached in a
 * static field.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIIRCCardFRU;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

public class NIIRCCardFRUImpl extends NIFRUImpl implements NIIRCCardFRU {

	private static final long serialVersionUID = 1L;
	protected String ecLevel;
	protected String firmwareLevel;

	public NIIRCCardFRUImpl(NIFRUID id, String location, int rackNumber,
			int state, String partNumber, String serialNumber, String ecLevel, String firmwareLevel) {
		// id must be non-null, because part number, serial number and type are set on it directly
		// after the base constructor runs.
		super(id, location, rackNumber, state);
		id.setPartNumber(partNumber);
		id.setSerialNumber(serialNumber);
		id.setType(iRCCardFRUClass == null ? (iRCCardFRUClass = NIIRCCardFRUImpl
				.loadClass("com.ibm.storage.ess.ni.application.resource.NIIRCCardFRU"))
				: iRCCardFRUClass);
		this.ecLevel = ecLevel;
		this.firmwareLevel = firmwareLevel;
		
	}
	
	/**
	 * The type is only set when the superclass left an id. ecLevel and firmwareLevel stay null.
	 */
	public NIIRCCardFRUImpl() { // default constructor
		if (id != null)
			id.setType(iRCCardFRUClass == null ? (iRCCardFRUClass = NIIRCCardFRUImpl
				.loadClass("com.ibm.storage.ess.ni.application.resource.NIIRCCardFRU")) : iRCCardFRUClass);
	}
	
	public String getEcLevel() {
		return this.ecLevel;
	}

	public String getFirmwareLevel() {
		return this.firmwareLevel;
	}
	
	public String toString() {
		StringBuffer stb = new StringBuffer("NIIRCCardFRU: [");
		stb.append("id = " + id + ", ");
		stb.append("rackNumber = " + rackNumber + ", ");
		stb.append("state = " + state + ", ");
		stb.append("ecLevel = " + ecLevel + ", ");
		stb.append("firmwareLevel = " + firmwareLevel + "]");
		return stb.toString();
	}





		
	/*
	 * Class Loading 
	 */
	// Cached class object, loaded on first use
	static Class iRCCardFRUClass;

	/**
	 * Uses the same wrapping as the host adapter class: a missing class becomes
	 * NoClassDefFoundError carrying the original exception as its cause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	//END Class Loading
}
