/*
 * Abstract base for an I/O port resource, holding its ID, location, interface ID, type, speed as a
 * number and as text, state, mask bit index and requested state; subclasses supply toXml. The
 * setters here assign directly without calling addChangedMethod. The speed text is kept non-null:
 * it starts as Unknown, the setter maps null to Unknown, and the getter also maps null or empty to
 * Unknown.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NIRequestedPortState;

public abstract class NIIOPortImpl extends NIResourceImpl implements NIIOPort{

	private static final long serialVersionUID = 1L;
	/**
	 * Typed as NIIOPortID, so setID accepts only that subtype at run time.
	 */
	protected NIIOPortID id;
	protected String location;
	protected int interfaceId;
	protected int portType;
	protected int portSpeed;
	protected int state;
	protected int portMaskBitIndex;
	protected NIRequestedPortState requestedState;
	protected String portSpeedStr = "Unknown";

	/**
	 * Creates a port with a requested state; the interface id is set to 0.
	 * 
	 * @param id
	 * @param location
	 * @param portType
	 * @param portSpeed
	 * @param state
	 * @param requestedState
	 * @param portMaskBitIndex
	 */
	public NIIOPortImpl(NIIOPortID id, String location, int portType,
			int portSpeed, int state, NIRequestedPortState requestedState, int portMaskBitIndex) {
		super();
		this.id = id;
		this.location = location;
		this.portType = portType;
		this.portSpeed = portSpeed;
		this.state = state;
		this.requestedState = requestedState;
		this.portMaskBitIndex = portMaskBitIndex;
		// --) extra fields
		this.interfaceId = 0;
		this.portSpeedStr = "Unknown";
	}
	

	/**
	 * Takes an interface ID instead of a requested state, which is left null.
	 */
	public NIIOPortImpl(NIIOPortID id, String location, int portType,
			int portSpeed, int state, int portMaskBitIndex, int interfaceId) {
		super();
		this.id = id;
		this.location = location;
		this.portType = portType;
		this.portSpeed = portSpeed;
		this.state = state;
		this.portMaskBitIndex = portMaskBitIndex;
		// --) extra fields
		this.interfaceId = interfaceId;
		this.portSpeedStr = "Unknown";
	}
	
	/**
	 * Fields keep their defaults, except portSpeedStr, which its field initializer sets to
	 * Unknown.
	 */
	public NIIOPortImpl(){ // default constructor
	}


	public NIResourceID getID() {
		return this.id;
	}


	public String getLocation() {
		return this.location;
	}


	public int getInterfaceId() {
		return this.interfaceId;
	}


	public int getPortType() {
		return this.portType;
	}


	public int getPortSpeed() {
		return this.portSpeed;
	}
	
	public String getPortSpeedString() {
		// Replaces a null or empty value with Unknown and stores it back, so later reads and
		// toString see the same text.
		if (portSpeedStr == null || portSpeedStr.equals("")) {
			portSpeedStr = "Unknown";
		}
		return portSpeedStr;
	}

	public int getState() {
		return this.state;
	}

    public NIRequestedPortState getRequestedState() {
		return this.requestedState;
	}


	public int getPortMaskBitIndex() {
		return this.portMaskBitIndex;
	}

	public void setRequestedPortState(NIRequestedPortState pState) {
		this.requestedState = pState;
	}
	
	public void setID(NIResourceID id) {
		// The cast throws ClassCastException for any NIResourceID that is not an NIIOPortID; a
		// null argument passes and clears the field.
		this.id = (NIIOPortID) id;	
	}


	public void setLocation(String location) {
		this.location = location;
	}


	public void setPortType(int portType) {
		this.portType = portType;
	}


	public void setPortSpeed(int portSpeed) {
		this.portSpeed = portSpeed;
	}
	
	public void setPortSpeedString(String portSpeedStr) {
		if (portSpeedStr == null)
			this.portSpeedStr = "Unknown";
		else
			this.portSpeedStr = portSpeedStr;
	}


	public void setState(int state) {
		this.state = state;
	}


	public void setPortMaskBitIndex(int portMaskBitIndex) {
		this.portMaskBitIndex = portMaskBitIndex;
	}
	
	/**
	 * Lists the fields without a class prefix and ends with a trailing separator. Speed is read
	 * through getPortSpeedString, so an empty value prints as Unknown.
	 */
	public String toString() {
		StringBuffer sbf = new StringBuffer();
		sbf.append("id = " + id + ", ");
		sbf.append("location = " + location + ", ");
		sbf.append("interfaceId = " + interfaceId + ", ");
		sbf.append("portType = " + portType + ", ");
		sbf.append("portSpeedStr = " + this.getPortSpeedString() + ", ");
		sbf.append("state = " + state + ", ");
		sbf.append("portMaskBitIndex = " + portMaskBitIndex + ", ");
		sbf.append("requestedState = " + requestedState + ", ");
		return sbf.toString();
	}


	abstract public String toXml();
	

}
