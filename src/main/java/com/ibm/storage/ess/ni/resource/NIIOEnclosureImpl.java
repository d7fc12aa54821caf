/*
 * Holds an I/O enclosure's data on top of the enclosure base: enclosure number, processor complex
 * ID, interface IDs, slot count and state. Setters record their own name through addChangedMethod
 * before assigning. The slot count has no setter and is fixed at construction. toString renders
 * the interface IDs as a bracketed list after the base fields.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIIOEnclosure;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;

public class NIIOEnclosureImpl extends NIEnclosureImpl implements
		NIIOEnclosure {

	private static final long serialVersionUID = 1L;
	protected int enclNumber;
	protected int processorComplexID;
	protected int[] interfaceIDs;
	protected int enclState;
	protected int numberOfEnclosureSlots;

	/**
	 * Passes id, location, rack number and EC level to the enclosure base and stores the rest. The
	 * interfaceIDs array is kept by reference, and getInterfaceIDs returns that same array.
	 */
	public NIIOEnclosureImpl(NIEnclosureID id, String location, int rackNumber,
			String eCLevel, int enclNumber, int processorComplexID, int[] interfaceIDs, 
			int numberOfEnclosureSlots, int enclState) {
		super(id, location, rackNumber, eCLevel);
		this.enclNumber = enclNumber;
		this.processorComplexID = processorComplexID;
		this.interfaceIDs = interfaceIDs;
		this.numberOfEnclosureSlots = numberOfEnclosureSlots;
		this.enclState = enclState;
	}
	
	/**
	 * Leaves every field of this class at its default: zero for the numbers and null for
	 * interfaceIDs.
	 */
	public NIIOEnclosureImpl(){
	}

	public int getEnclosureNumber() {
		return this.enclNumber;
	}

	public int getProcessorComplexID() {
		return this.processorComplexID;
	}

	public int[] getInterfaceIDs() {
		return this.interfaceIDs;
	}

	public void setEnclosureNumber(int enclNumber) {
		this.addChangedMethod("setEnclosureNumber");
		this.enclNumber = enclNumber;
	}

	public void setProcessorComplexID(int processorComplexID) {
		this.addChangedMethod("setProcessorComplexID");
		this.processorComplexID = processorComplexID;
	}
	
	public void setInterfaceIDs(int[] interfaceIDs) {
		this.addChangedMethod("setInterfaceIDs");
		this.interfaceIDs = interfaceIDs;
	}

	public int getNumberOfEnclosureSlots() {
		return this.numberOfEnclosureSlots;
	}

	public int getEnclosureState() {
		return this.enclState;
	}

	public void setEnclosureState(int enclState) {
		this.addChangedMethod("setEnclosureState");
		this.enclState = enclState;
	}

	
	public String toString() {
		String interfaceIDsStr = null;
		// A null array prints as null. Otherwise {1, 2, 3} becomes [1, 2, 3] and an empty array
		// becomes [], because the last element is appended without a separator.
		if (interfaceIDs != null) {
			String iiStr = "[";
			for (int i = 0; i < interfaceIDs.length - 1; i++) {
				iiStr += interfaceIDs[i] + ", ";
			}
			if (interfaceIDs.length != 0) {
				iiStr += interfaceIDs[interfaceIDs.length - 1];
			}
			iiStr += "]";
			interfaceIDsStr = iiStr;
		}
		StringBuffer stb = new StringBuffer("NIIOEnclosure: [");
		stb.append("id = " + id + ", ");
		stb.append("location = " + location + ", ");
		stb.append("rackNumber = " + rackNumber + ", ");
		stb.append("eCLevel = " + eCLevel + ", ");
		stb.append("enclNumber = " + enclNumber + ", ");
		stb.append("processorComplexID = " + processorComplexID + ", ");
		stb.append("interfaceIDs = " + interfaceIDsStr + ", ");
		stb.append("numberOfEnclosureSlots = " + numberOfEnclosureSlots + ",");
		stb.append("enclState = " + enclState + "]");
		return stb.toString();
	}
}
