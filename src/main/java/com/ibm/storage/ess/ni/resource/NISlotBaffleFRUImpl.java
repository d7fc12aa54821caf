/*
 * Extends NIFRUImpl with an enclosure id, an enclosure number and a service state. Every
 * constructor that has an id tags it with the NISlotBaffleFRU interface class. That class is
 * resolved once through classForName and then reused from the static field. The added fields have
 * getters only.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NISlotBaffleFRU;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

public class NISlotBaffleFRUImpl extends NIFRUImpl implements
		NISlotBaffleFRU {
	private static final long serialVersionUID = 1L;

	protected NIEnclosureID enclosureID;

	protected String enclosureNumber;

	protected int serviceState;

	// lazily resolved NISlotBaffleFRU interface class, used as the FRU id type
	static Class slotBaffleFRUClass;

	/**
	 * Passes the base fields to NIFRUImpl, sets the enclosure fields to null and the service state
	 * to 0, then tags id; a null id throws NullPointerException here.
	 */
	public NISlotBaffleFRUImpl(NIFRUID id, String serialNumber,
			int rackNumber, int state) {
		super(id, serialNumber, rackNumber, state);
		this.enclosureID = null;
		this.enclosureNumber = null;
		this.serviceState = 0;
		id.setType((slotBaffleFRUClass == null) ? (slotBaffleFRUClass = classForName("com.ibm.storage.ess.ni.application.resource.NISlotBaffleFRU"))
				: slotBaffleFRUClass);
	}

	public NISlotBaffleFRUImpl() {
		// The superclass no-arg constructor leaves this.id null; the type is only set when an id
		// is present.
		if (id != null)
			this.id
				.setType((slotBaffleFRUClass == null) ? (slotBaffleFRUClass = classForName("com.ibm.storage.ess.ni.application.resource.NISlotBaffleFRU"))
						: slotBaffleFRUClass);
	}

	/**
	 * Runs the four-argument constructor first, which tags id and sets the defaults, then
	 * overwrites the three enclosure fields with the given values.
	 */
	public NISlotBaffleFRUImpl(NIFRUID id, String serialNumber, int rackNumber,
			int state, NIEnclosureID enclosureID, String enclosureNumber,
			int serviceState) {
		this(id, serialNumber, rackNumber, state);
		this.enclosureID = enclosureID;
		this.enclosureNumber = enclosureNumber;
		this.serviceState = serviceState;
		id.setType((slotBaffleFRUClass == null) ? (slotBaffleFRUClass = classForName("com.ibm.storage.ess.ni.application.resource.NISlotBaffleFRU"))
				: slotBaffleFRUClass);
	}

	
	public NIEnclosureID getEnclosureID() {
		return this.enclosureID;
	}

	
	public String getEnclosureNumber() {
		return this.enclosureNumber;
	}

	
	public int getServiceState() {
		return this.serviceState;
	}

	
	public String toString() {
		StringBuffer sb = new StringBuffer("NISlotBaffleFRU: [");
		// serialNumber is handed to the superclass but is not printed here; the inherited id,
		// rackNumber and state come before the three fields of this class.
		sb.append("id = " + this.id + ", ");
		sb.append("rackNumber = " + this.rackNumber + ", ");
		sb.append("state = " + this.state + ", ");
		sb.append("enclosureID = " + this.enclosureID + ", ");
		sb.append("enclosureNumber = " + this.enclosureNumber + ", ");
		sb.append("serviceState = " + this.serviceState + "]");

		return sb.toString();
	}

	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError carrying the
	 * ClassNotFoundException as its cause, so the constructors need no throws clause.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}

}
