package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIPowerSupplyFRU;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

/**
 * The implementation of the NIPowerSupplyFRU interface.
 */
public class NIPowerSupplyFRUImpl extends NIFRUImpl implements
		NIPowerSupplyFRU {

	private static final long serialVersionUID = 1L;
	protected int rackID;
	protected int requestedState;

	public NIPowerSupplyFRUImpl(NIFRUID fruId, String rackNumber, int state,
			int location, int rackID, int requestedState) {
		super(fruId, rackNumber, state, location);
		this.rackID = rackID;
		this.requestedState = requestedState;
		// The caller's identifier is retyped in place, just as in the no-argument constructor
		// below.
		fruId.setType(NIPowerSupplyFRU.class);
	}

	public NIPowerSupplyFRUImpl() {
		super();
		// The superclass constructor leaves id null; the type is only set when an id is present.
		if (id != null)
			this.id.setType(NIPowerSupplyFRU.class);
	}

	public int getRackID() {
		return this.rackID;
	} // end of method getRackID

	public int getRequestedState() {
		return this.requestedState;
	} // end of method getRequestedState

	/**
	 * Sets the value of field 'rackID'.
	 */
	public void setRackID(int rackID) {
		// The name recorded here must match the setter's own name, so that the change tracking can
		// attribute it.
		addChangedMethod("setRackID");
		this.rackID = rackID;
	} // end of method setRackID

	/**
	 * Sets the value of field 'requestedState'.
	 */
	public void setRequestedState(int requestedState) {
		addChangedMethod("setRequestedState");
		this.requestedState = requestedState;
	} // end of method setRequestedState

	public java.lang.String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("NIPowerSupplyFRU: [");
		buffer.append("id = " + id + ", ");
		buffer.append("rackNumber = " + rackNumber + ", ");
		buffer.append("state = " + state + ", ");
		buffer.append("rackID = " + rackID + ", ");
		buffer.append("requestedState = " + requestedState + "]");
		return (buffer.toString());
	}

}
