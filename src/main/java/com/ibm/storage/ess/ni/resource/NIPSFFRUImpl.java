/*
 * Holds the data of one field-replaceable unit that also carries an enclosure ID and number, a
 * count of installed modules, a flash firmware level and an EC level, on top of the fields
 * NIFRUImpl keeps. The constructor hands the common FRU fields to the superclass and then tags the
 * passed identifier with the NIPSFFRU interface type. Each setter passes its own method name to
 * addChangedMethod before storing the new value. The EC level has no setter and is fixed at
 * construction.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIPSFFRU;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

/**
 * The implementation of the NIPSFFRU interface.
 */
public class NIPSFFRUImpl extends NIFRUImpl implements NIPSFFRU {

	private static final long serialVersionUID = 1L;
	protected NIEnclosureID enclosureID;
	protected String enclosureNumber;
	protected int modulesInstalled;
	protected String flashFirmwareLevel;
	protected String ecLevel;

	public NIPSFFRUImpl(NIFRUID fruId, String rackNumber, int state,
			int location, NIEnclosureID enclosureID, String enclosureNumber,
			int modulesInstalled, String flashFirmwareLevel, String ecLevel) {
		super(fruId, rackNumber, state, location);
		this.enclosureID = enclosureID;
		this.enclosureNumber = enclosureNumber;
		this.modulesInstalled = modulesInstalled;
		this.flashFirmwareLevel = flashFirmwareLevel;
		this.ecLevel = ecLevel;
		// fruId must be non-null, since this line dereferences it after the superclass constructor
		// has run and a null throws NullPointerException.
		fruId.setType(NIPSFFRU.class);
	}

	public NIEnclosureID getEnclosureID() {
		return this.enclosureID;
	} 

	public java.lang.String getEnclosureNumber() {
		return this.enclosureNumber;
	} 

	public java.lang.String getFlashFirmwareLevel() {
		return this.flashFirmwareLevel;
	} 

	public int getModulesInstalled() {
		return this.modulesInstalled;
	} 

	/**
	 * Sets the value of field 'enclosureID'.
	 */
	public void setEnclosureID(NIEnclosureID enclosureID) {
		// Names the setter before the assignment, and the other setters in this class follow the
		// same order.
		addChangedMethod("setEnclosureID");
		this.enclosureID = enclosureID;
	} 

	/**
	 * Sets the value of field 'enclosureNumber'.
	 */
	public void setEnclosureNumber(java.lang.String enclosureNumber) {
		addChangedMethod("setEnclosureNumber");
		this.enclosureNumber = enclosureNumber;
	} 

	/**
	 * Sets the value of field 'flashFirmwareLevel'.
	 */
	public void setFlashFirmwareLevel(java.lang.String flashFirmwareLevel) {
		addChangedMethod("setFlashFirmwareLevel");
		this.flashFirmwareLevel = flashFirmwareLevel;
	} 

	/**
	 * Sets the value of field 'modulesInstalled'.
	 */
	public void setModulesInstalled(int modulesInstalled) {
		addChangedMethod("setModulesInstalled");
		this.modulesInstalled = modulesInstalled;
	} 

	public java.lang.String getECLevel() {
		return this.ecLevel;
	} 


	/**
	 * Prints id, rackNumber and state from the inherited fields, then this class's fields in
	 * declaration order, and null fields appear as "null" through string concatenation.
	 */
	public java.lang.String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("NIPSFFRU: [");
		buffer.append("id = " + id + ", ");
		buffer.append("rackNumber = " + rackNumber + ", ");
		buffer.append("state = " + state + ", ");
		buffer.append("enclosureID = " + enclosureID + ", ");
		buffer.append("enclosureNumber = " + enclosureNumber + ", ");
		buffer.append("modulesInstalled = " + modulesInstalled + ", ");
		buffer.append("flashFirmwareLevel = " + flashFirmwareLevel + ", ");
		buffer.append("ecLevel = " + ecLevel + "]");
		return (buffer.toString());
	}

}
