/*
 * Records one FRU linked to a problem: the owning problem's ID, this entry's index, its part and
 * enclosure numbers, the FRU's own identifier and whether it was replaced. All values are set once
 * by the constructor and read through getters, since no setter exists. NIProblemImpl's
 * constructors call clearSetMethods on instances of this class when they receive them in a FRU
 * list.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIProblemFRU;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIProblemID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * The implementation of the NIProblemFRU interface.
 */
public class NIProblemFRUImpl extends NIResourceImpl implements NIProblemFRU {

	private static final long serialVersionUID = 1L;
	/**
	 * Also returned by getID, so every FRU entry of the same problem reports that problem's
	 * identifier rather than one of its own.
	 */
	protected NIProblemID problemId;
	protected int index;
	protected String partNumber;
	protected String enclosureNumber;
	protected NIFRUID fruID;
	protected boolean replaced;

	public NIProblemFRUImpl(NIProblemID problemId, int index,
			String partNumber, String enclosureNumber, NIFRUID fruID,
			boolean replaced) {
		super();
		this.problemId = problemId;
		this.index = index;
		this.partNumber = partNumber;
		this.enclosureNumber = enclosureNumber;
		this.fruID = fruID;
		this.replaced = replaced;
	}

	public java.lang.String getEnclosureNumber() {
		return this.enclosureNumber;
	} // end of method getEnclosureNumber

	/**
	 * Returns the FRU identifier, which differs from getID, the method that returns the problem
	 * identifier.
	 */
	public NIFRUID getFRU() {
		return this.fruID;
	} // end of method getFRU

	public int getIndex() {
		return this.index;
	} // end of method getIndex

	public java.lang.String getPartNumber() {
		return this.partNumber;
	} // end of method getPartNumber

	public NIProblemID getProblemId() {
		return this.problemId;
	} // end of method getProblemId

	public boolean getReplaced() {
		return this.replaced;
	} // end of method getReplaced

	public java.lang.String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("NIProblemFRU: [");
		buffer.append("problemId = " + problemId + ", ");
		buffer.append("index = " + index + ", ");
		buffer.append("partNumber = " + partNumber + ", ");
		buffer.append("enclosureNumber = " + enclosureNumber + ", ");
		buffer.append("fruID = " + fruID + ", ");
		buffer.append("replaced = " + replaced + "]");
		return (buffer.toString());
	}

	public NIResourceID getID() {
		return problemId;
	}
}
