/*
 * Describes a processor-complex enclosure. Beyond the id, rack number, state and EC level that
 * NIEnclosureImpl takes, it holds a feature code, firmware level, complex ID, processor count,
 * memory size, an interface ID array, an enclosure state and an optional enclosure number. The
 * shorter constructor leaves the enclosure number null, the longer one delegates to it and then
 * sets the number, and the no-argument one leaves these fields at their defaults. Every setter
 * passes its own name to addChangedMethod before storing the value, and toString renders the
 * interface ID array element by element.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIProcessorComplexEnclosure;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;

/**
 * The implementation of the NIProcessorComplexEnclosure interface.
 */
public class NIProcessorComplexEnclosureImpl extends NIEnclosureImpl implements NIProcessorComplexEnclosure {

	private static final long serialVersionUID = 1L;
	protected java.lang.String featureCode;
	protected java.lang.String firmwareLevel;
	protected int processorComplexID;
	protected int numProcessors;
	protected int memory;
	/**
	 * May be null. toString prints a null array as "null" and an empty one as "[]".
	 */
	protected int[] interfaceIDs;
	protected int enclosureState;
	protected String enclosureNumber;

	public NIProcessorComplexEnclosureImpl(NIEnclosureID id, String rackNumber,
			int state, String eCLevel, String featureCode,
			String firmwareLevel, int processorComplexID, int numProcessors,
			int memory, int[] interfaceIDs, int enclosureState) {
		super(id, rackNumber, state, eCLevel);
		this.featureCode = featureCode;
		this.firmwareLevel = firmwareLevel;
		this.processorComplexID = processorComplexID;
		this.numProcessors = numProcessors;
		this.memory = memory;
		this.interfaceIDs = interfaceIDs;
		this.enclosureState = enclosureState;
		// Set explicitly so callers of this constructor get a null enclosure number. The longer
		// constructor overwrites it afterwards.
		this.enclosureNumber = null;
	}

	public NIProcessorComplexEnclosureImpl(NIEnclosureID id, String rackNumber,
			int state, String eCLevel, String featureCode,
			String firmwareLevel, int processorComplexID, int numProcessors,
			int memory, int[] interfaceIDs, int enclosureState,
			String enclosureNumber) {
		// Delegates so the shared fields are assigned in one place. The enclosure number is set
		// only after this call returns, replacing the null written there.
		this(id, rackNumber, state, eCLevel, featureCode, firmwareLevel,
				processorComplexID, numProcessors, memory, interfaceIDs,
				enclosureState);
		this.enclosureNumber = enclosureNumber;
	}

	/**
	 * Leaves the numeric fields at 0 and the strings, the array and the enclosure number null
	 * until the setters fill them.
	 */
	public NIProcessorComplexEnclosureImpl() {
		super();
	}

	public java.lang.String getFeatureCode() {
		return this.featureCode;
	} // end of method getFeatureCode

	public java.lang.String getFirmwareLevel() {
		return this.firmwareLevel;
	} // end of method getFirmwareLevel

	public int getProcessorComplexID() {
		return this.processorComplexID;
	} // end of method getProcessorComplexID

	public int getNumProcessors() {
		return this.numProcessors;
	} // end of method getNumProcessors

	public int getMemory() {
		return this.memory;
	} // end of method getMemory

	/**
	 * Method getInterfaceIDs
	 * 
	 * @return int[]
	 */
	public int[] getInterfaceIDs() {
		// Returns the stored array itself, not a copy, so changes made through the returned array
		// show in this object.
		return this.interfaceIDs;
	} // end of method getInterfaceIDs

    public int getEnclosureState()
    {
        return this.enclosureState;
    } 

    /**
     * Returns the value of field 'enclosureNumber'.
     */
    public String getEnclosureNumber()
    {
        return this.enclosureNumber;
    } 

	/**
	 * Sets the value of field 'featureCode'.
	 */
	public void setFeatureCode(java.lang.String featureCode) {
		// Records the setter name first, and each setter below keeps this order.
		addChangedMethod("setFeatureCode");
		this.featureCode = featureCode;
	} 

	/**
	 * Sets the value of field 'firmwareLevel'.
	 */
	public void setFirmwareLevel(java.lang.String firmwareLevel) {
		addChangedMethod("setFirmwareLevel");
		this.firmwareLevel = firmwareLevel;
	} 

	/**
	 * Sets the value of field 'processorComplexID'.
	 */
	public void setProcessorComplexID(int processorComplexID) {
		addChangedMethod("setProcessorComplexID");
		this.processorComplexID = processorComplexID;
	} 

	/**
	 * Sets the value of field 'numProcessors'.
	 */
	public void setNumProcessors(int numProcessors) {
		addChangedMethod("setNumProcessors");
		this.numProcessors = numProcessors;
	} 

	/**
	 * Sets the value of field 'memory'.
	 */
	public void setMemory(int memory) {
		addChangedMethod("setMemory");
		this.memory = memory;
	}

	/**
	 * Sets the value of field 'interfaceIDs'.
	 */
	public void setInterfaceIDs(int[] interfaceIDs) {
		addChangedMethod("setInterfaceIDs");
		this.interfaceIDs = interfaceIDs;
	} 

	/**
     * Sets the value of field 'enclosureState'.
     */
    public void setEnclosureState(int enclosureState)
    {
		addChangedMethod("setEnclosureState");
        this.enclosureState = enclosureState;
    } 

    /**
     * Sets the value of field 'enclosureNumber'.
     */
    public void setEnclosureNumber(String enclosureNumber)
    {
		addChangedMethod("setEnclosureNumber");
        this.enclosureNumber = enclosureNumber;
    } 

	public java.lang.String toString() {
		String stringInterfaceIDs = null;
		// Builds "[4, 7]" from {4, 7}. The loop appends every element but the last with a trailing
		// ", ", then the last one is added only when the array is non-empty, so an empty array
		// yields "[]".
		if (interfaceIDs != null) {
			stringInterfaceIDs = "[";
			for (int i = 0; i < interfaceIDs.length - 1; i++)
				stringInterfaceIDs += interfaceIDs[i] + ", ";
			if (interfaceIDs.length != 0)
				stringInterfaceIDs += interfaceIDs[interfaceIDs.length - 1];
			stringInterfaceIDs += "]";
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("NIProcessorComplexEnclosure: [");
		// Uses id, location, rackNumber and eCLevel from the inherited fields ahead of this
		// class's own fields.
		buffer.append("id = " + id + ", ");
		buffer.append("location = " + location + ", ");
		buffer.append("rackNumber = " + rackNumber + ", ");
		buffer.append("eCLevel = " + eCLevel + ", ");
		buffer.append("featureCode = " + featureCode + ", ");
		buffer.append("firmwareLevel = " + firmwareLevel + ", ");
		buffer.append("processorComplexID = " + processorComplexID + ", ");
		buffer.append("numProcessors = " + numProcessors + ", ");
		buffer.append("memory = " + memory + ", ");
		buffer.append("interfaceIDs = " + stringInterfaceIDs + ", ");
        buffer.append("enclosureState = " + enclosureState + ", ");
        buffer.append("enclosureNumber = " + enclosureNumber + "]");
		return (buffer.toString());
	}
}
