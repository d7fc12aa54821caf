/*
 * Holds the fields common to a FRU resource: its id, rack number and state. The location code is
 * kept inside the id rather than in a field of its own. Setters pass their name to
 * addChangedMethod before storing the value.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIFRU;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 *  This class represents a FRU.
 * 
 */
public class NIFRUImpl extends NIResourceImpl
    implements NIFRU
{
	private static final long serialVersionUID = 1L;

	protected NIFRUID id;
    protected int rackNumber;
    /** The current state of the FRU */
    protected int state;

    /**
     * fruId must not be null, since the location is written into it straight away.
     */
    public NIFRUImpl(NIFRUID fruId, String location,
                     int rackNumber, int state)
      {
        this.id = fruId;
        id.setLocationCode(location);
        this.rackNumber = rackNumber;
        this.state = state;
      }

	/**
	 * Leaves id null, so getLocation and setLocation throw NullPointerException until setID
	 * supplies one.
	 */
	public NIFRUImpl()
	{
	}
	
	public NIResourceID getID()
	{
		return id;
	}

	public String getLocation()
	{
		return id.getLocationCode();
	}

	public int getRackNumber()
	{
		return rackNumber;
	}

	public int getFRUState()
	{
		return state;
	}

	/**
	 * The cast throws ClassCastException for any id that is not an NIFRUID.
	 */
	public void setID(NIResourceID id)
	{
		this.id = (NIFRUID)id;
	}
	
	public void setLocation(String location)
	{
		addChangedMethod("setLocation");
		this.id.setLocationCode(location);
	}

	public void setRackNumber(int rackNumber)
	{
		addChangedMethod("setRackNumber");
		this.rackNumber = rackNumber;
	}

	public void setFRUState(int state)
	{
		addChangedMethod("setFRUState");
		this.state = state;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("NIFRU: [");
		sb.append("id = "+ id + ", ");
		sb.append("rackNumber = "+ rackNumber + ", ");
		sb.append("state = "+ state + "]");
		return sb.toString();
	}

}
