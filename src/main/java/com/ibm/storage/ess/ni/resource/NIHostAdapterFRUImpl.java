/*
 * Holds a host adapter's FRU data on top of the FRU base: enclosure number, feature code,
 * interface IDs, logical name, enclosure ID, port count, manufacturing number, and fast-load, CUIR
 * and fenced flags. Each constructor stores its arguments and then tags the given id with the
 * Class for NIHostAdapterFRU. That Class is loaded by name on first use and cached in a static
 * field. Setters record their name through addChangedMethod before assigning, and getters return
 * the fields as stored. toString renders every field, with the interface IDs as a bracketed list.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIHostAdapterFRU;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

public class NIHostAdapterFRUImpl extends NIFRUImpl implements NIHostAdapterFRU {

	private static final long serialVersionUID = 1L;
	protected NIEnclosureID enclosureID;
	protected String logicalName;
	protected boolean fastLoadSupported;
	protected int fruEnclosureNumber;
	protected String featureCode;
	/**
	 * Kept by reference. getInterfaceID hands out this same array, so a caller that changes its
	 * elements changes this object without going through setInterfaceID.
	 */
	protected int[] interfaceID;
	/**
	 * numberOfPorts and mfgNumber are null unless one of the two constructors taking them is used,
	 * and this class has no setter for either.
	 */
	protected String numberOfPorts;
	protected String mfgNumber;
	protected boolean cuirSupported;
	/**
	 * Only constructors set fenced; this class has no setter for it, and the shorter constructors
	 * leave it false.
	 */
	protected boolean fenced;

	/**
	 * Builds a host adapter with all flags false and with a null port count and manufacturing
	 * number. id must be non-null, because setType is called on it directly after the base
	 * constructor.
	 */
	public NIHostAdapterFRUImpl(NIFRUID id, String location, int rackNumber,
			int state, int fruEnclosureNumber, String featureCode, int[] interfaceID,
			int enclosureSlotNumber, String logicalName) {
		super(id, location, rackNumber, state);
		this.fruEnclosureNumber = fruEnclosureNumber;
		this.featureCode = featureCode;
		this.interfaceID = interfaceID;
		this.numberOfPorts = null;
		this.mfgNumber = null;
		this.fastLoadSupported = false; // Set default value
		this.cuirSupported = false;
		this.fenced = false;
		this.logicalName = logicalName;
		
		// Fills the static cache lazily: the first call assigns hostAdapterFRUClass inside the
		// conditional, and later calls take the cached value. loadClass turns a missing interface
		// class into NoClassDefFoundError.
		id.setType(hostAdapterFRUClass == null ? (hostAdapterFRUClass = NIHostAdapterFRUImpl
			.loadClass("com.ibm.storage.ess.ni.application.resource.NIHostAdapterFRU"))
			: hostAdapterFRUClass);
	}
	
	/**
	 * Same initialisation as the previous constructor, for callers that pass no slot number.
	 */
	public NIHostAdapterFRUImpl(NIFRUID id, String location, int rackNumber,
			int state, int fruEnclosureNumber, String featureCode, int[] interfaceID,
			String logicalName) {
		super(id, location, rackNumber, state);
		this.fruEnclosureNumber = fruEnclosureNumber;
		this.featureCode = featureCode;
		this.interfaceID = interfaceID;
		this.numberOfPorts = null;
		this.mfgNumber = null;
		this.fastLoadSupported = false; // Set default value
		this.cuirSupported = false;
		this.fenced = false;
		this.logicalName = logicalName;
		
		id.setType(hostAdapterFRUClass == null ? (hostAdapterFRUClass = NIHostAdapterFRUImpl
			.loadClass("com.ibm.storage.ess.ni.application.resource.NIHostAdapterFRU"))
			: hostAdapterFRUClass);
	}
	
	/**
	 * The no-argument superclass constructor leaves id null, so the type is only set when an id
	 * is present.
	 */
	public NIHostAdapterFRUImpl() { // default constructor
		if (id != null)
			id.setType(hostAdapterFRUClass == null ? (hostAdapterFRUClass = NIHostAdapterFRUImpl
				.loadClass("com.ibm.storage.ess.ni.application.resource.NIHostAdapterFRU"))
				: hostAdapterFRUClass);
	}

	/**
	 * Takes every host adapter attribute except logicalName, which stays null, and enclosureID,
	 * which no constructor here sets.
	 */
	public NIHostAdapterFRUImpl(NIFRUID id, String location, int rackNumber,
			int state, int fruEnclosureNumber, String featureCode, int[] interfaceID,
			int enclosureSlotNumber, String numberOfPorts, String mfgNumber,
			boolean fastLoadSupported, boolean cuirSupported, boolean fenced) {
		super(id, location, rackNumber, state);
		this.fruEnclosureNumber = fruEnclosureNumber;
		this.featureCode = featureCode;
		this.interfaceID = interfaceID;
		this.numberOfPorts = numberOfPorts;
		this.mfgNumber = mfgNumber;
		this.fastLoadSupported = fastLoadSupported;
		this.cuirSupported = cuirSupported;
		this.fenced = fenced;
		
		id.setType(hostAdapterFRUClass == null ? (hostAdapterFRUClass = NIHostAdapterFRUImpl
			.loadClass("com.ibm.storage.ess.ni.application.resource.NIHostAdapterFRU")) : hostAdapterFRUClass);
	}
	
	public NIHostAdapterFRUImpl(NIFRUID id, String location, int rackNumber,
			int state, int fruEnclosureNumber, String featureCode, int[] interfaceID, 
			String numberOfPorts, String mfgNumber,
			boolean fastLoadSupported, boolean cuirSupported, boolean fenced) {
		// Delegation runs the eight-argument constructor first, which already sets the type and
		// gives logicalName an empty string. The assignments below then overwrite its null and
		// false defaults with the given values.
		this(id, location, rackNumber,
				state, fruEnclosureNumber, featureCode, interfaceID, "");
		this.fruEnclosureNumber = fruEnclosureNumber;
		this.featureCode = featureCode;
		this.interfaceID = interfaceID;
		this.numberOfPorts = numberOfPorts;
		this.mfgNumber = mfgNumber;
		this.fastLoadSupported = fastLoadSupported;
		this.cuirSupported = cuirSupported;
		this.fenced = fenced;
		
		id.setType(hostAdapterFRUClass == null ? (hostAdapterFRUClass = NIHostAdapterFRUImpl
				.loadClass("com.ibm.storage.ess.ni.application.resource.NIHostAdapterFRU")) : hostAdapterFRUClass);
	}

	public int getFRUEnclosureNumber() {
		return this.fruEnclosureNumber;
	}

	public String getFeatureCode() {
		return this.featureCode;
	}

	public int[] getInterfaceID() {
		return this.interfaceID;
	}

	public void setFRUEnclosureNumber(int enclosureNumber) {
		// Each setter in this class records its own name through the inherited addChangedMethod
		// before it assigns the new value.
		this.addChangedMethod("setFRUEnclosureNumber");
		this.fruEnclosureNumber = enclosureNumber;

	}

	public void setFeatureCode(String featureCode) {
		this.addChangedMethod("setFeatureCode");
		this.featureCode = featureCode;

	}

	public void setInterfaceID(int[] interfaceID) {
		this.addChangedMethod("setInterfaceID");
		this.interfaceID = interfaceID;
	}
	
	public NIEnclosureID getEnclosureID() {
		return this.enclosureID;
	}

	public boolean getFastLoadSupported() {
		return this.fastLoadSupported;
	}

	public String getLogicalName() {
		return this.logicalName;
	}

	public void setEnclosureID(NIEnclosureID enclosureID) {
		this.addChangedMethod("setEnclosureID");
		this.enclosureID = enclosureID;
	}
	
	/**
	 * Requires setEnclosureID to have been called with a non-null id; otherwise enclosureID is
	 * null and this call throws NullPointerException.
	 */
	public NIESSID getEssId() {
		return this.enclosureID.getESS();
	}

	public void setFastLoadSupported(boolean fastLoadSupported) {
		this.addChangedMethod("setFastLoadSupported");
		this.fastLoadSupported = fastLoadSupported;
	}

	public void setLogicalName(String logicalName) {
		this.addChangedMethod("setLogicalName");
		this.logicalName = logicalName;
	}
	
	public String getNumberOfPorts() {
		return this.numberOfPorts;
	}
	
	public String getMfgNumber() {
		return this.mfgNumber;
	}
	
	public boolean getCUIRSupported() {
		return this.cuirSupported;
	}

	public void setCUIRSupported(boolean cuirSupported) {
		this.addChangedMethod("setCUIRSupported");
		this.cuirSupported = cuirSupported;
	}
	
	public boolean isFenced() {
		return this.fenced;
	}

	
	public String toString() {
		// Stays null when the array is null, so the output then reads interfaceID = null.
		String interfaceIDStr = null;
		if (interfaceID != null) {
			String iiStr = "[";
			// Appends all but the last element with a trailing separator, then the last one alone.
			// So {3, 7} renders as [3, 7] and an empty array as [].
			for (int i = 0; i < interfaceID.length - 1; i++) {
				iiStr += interfaceID[i] + ", ";
			}
			if (interfaceID.length != 0) {
				iiStr += interfaceID[interfaceID.length - 1];
			}
			iiStr += "]";
			interfaceIDStr = iiStr;
		}
		StringBuffer stb = new StringBuffer("NIHostAdapterFRU: [");
		stb.append("id = " + id + ", ");
		stb.append("rackNumber = " + rackNumber + ", ");
		stb.append("state = " + state + ", ");
		stb.append("enclosureID = " + enclosureID + ", ");
		stb.append("logicalName = " + logicalName + ", ");
		stb.append("fastLoadSupported = " + fastLoadSupported + ", ");
		stb.append("fruEnclosureNumber = " + fruEnclosureNumber + ", ");
		stb.append("featureCode = " + featureCode + ", ");
		stb.append("interfaceID = " + interfaceIDStr + ", ");
		stb.append("numberOfPorts = " + numberOfPorts + ", ");
		stb.append("mfgNumber = " + mfgNumber + ", ");
		stb.append("cuirSupported = " + cuirSupported + ", ");
		stb.append("fenced = " + fenced + "]");
		return stb.toString();
	}


		
	/*
	 * Class Loading 
	 */
	// Cached class object, loaded on first use
	static Class hostAdapterFRUClass;

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError with the original as its cause, so the
	 * constructors can load the interface class without declaring a checked exception.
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
