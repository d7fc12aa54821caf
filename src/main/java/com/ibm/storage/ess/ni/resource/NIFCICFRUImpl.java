/*
 * Describes one FCIC field-replaceable unit on top of the generic FRU fields: its enclosure
 * number, enclosure id, DA pair, dual loop, service state and connector ids. Each constructor that
 * takes an id tags it with the NIFCICFRU interface class. loadClass resolves that class once and
 * caches it in the static niFcicfruClass for later instances. Setters pass their name to
 * addChangedMethod before storing.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIFCICFRU;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

/**
 * This class represents an FCIC FRU.
 * 
 */
public class NIFCICFRUImpl extends NIFRUImpl
    implements NIFCICFRU
{
	/** Default Serial ID */
	private static final long serialVersionUID = 1L;

	/**
	 * Only the overload taking an NIEnclosureID, or setEnclosureID, assigns this; every other
	 * constructor leaves it null.
	 */
	protected NIEnclosureID enclosureID; /* enclosureID of the resource */
    protected int daPair;      /* DA pair */
    protected int dualLoop;    /* dual loop */
    protected int serviceState; /* service state */
    /**
     * Null after any constructor until setConnectorIds is called.
     */
    protected String connectorIds; /* connector IDs in string form */
    
    /** FRU enclosure number */
    protected int fruEnclosureNumber;

    /**
     * id must not be null: the superclass constructor writes its location code, and this
     * constructor then sets its type.
     */
    public NIFCICFRUImpl(NIFRUID id, String location, int rackNumber, int state, int fruEnclosureNumber, int deviceAdapterEnclosureId)
	{
		super(id, location, rackNumber, state);
		this.fruEnclosureNumber = fruEnclosureNumber;
		this.daPair = 0;
		this.dualLoop = 0;
		this.serviceState = 0;
		this.connectorIds = null;

		// The first call loads and caches the class object; later calls and later instances reuse
		// the cached one.
		id.setType(niFcicfruClass == null ? (niFcicfruClass = loadClass("com.ibm.storage.ess.ni.application.resource.NIFCICFRU")) : niFcicfruClass);
	}
	
	public NIFCICFRUImpl(NIFRUID id, String location, int rackNumber, int state, int fruEnclosureNumber)
	{
		super(id, location, rackNumber, state);
		
		this.fruEnclosureNumber = fruEnclosureNumber;
		this.daPair = 0;
		this.dualLoop = 0;
		this.serviceState = 0;
		this.connectorIds = null;

		id.setType(niFcicfruClass == null ? (niFcicfruClass = loadClass("com.ibm.storage.ess.ni.application.resource.NIFCICFRU")) : niFcicfruClass);
	}

	/**
	 * This overload does not assign dualLoop or connectorIds. nodeNo, nodeName
	 * and micMask are dropped, and frameState becomes serviceState.
	 */
	public NIFCICFRUImpl(NIFRUID id, String location, int rackNumber, int state,             int fruEnclosureNumber,
			                 NIEnclosureID enclosureID, int nodeNo, String nodeName, int daPair, int micMask, int frameState )
	{
		super(id, location, rackNumber, state);
        this.fruEnclosureNumber = fruEnclosureNumber;
        this.enclosureID = enclosureID;
        this.daPair = daPair;
        this.serviceState = frameState;

        id.setType(niFcicfruClass == null ? (niFcicfruClass = loadClass("com.ibm.storage.ess.ni.application.resource.NIFCICFRU")) : niFcicfruClass);
	}
	
	/**
	 * Runs the five-argument constructor first, which already zeroes these fields and sets the id
	 * type, then replaces serviceState with the given value.
	 */
	public NIFCICFRUImpl(NIFRUID id, String location, int rackNumber, int state,
			int fruEnclosureNumber, int deviceAdapterEnclosureId, int channelNum, int serviceState, String connectorNum )
	{
		this(id, location, rackNumber, state, fruEnclosureNumber);
		this.daPair = 0;
		this.dualLoop = 0;
		this.serviceState = serviceState;
		this.connectorIds = null;
		id.setType(niFcicfruClass == null ? (niFcicfruClass = loadClass("com.ibm.storage.ess.ni.application.resource.NIFCICFRU")) : niFcicfruClass);
	}
	
	/**
	 * The no-argument superclass constructor leaves id null, so the type is only set when an id
	 * is present.
	 */
	public NIFCICFRUImpl()
	{
		if (id != null)
			id.setType(niFcicfruClass == null ? (niFcicfruClass = loadClass("com.ibm.storage.ess.ni.application.resource.NIFCICFRU")) : niFcicfruClass);
	}

	public int getFRUEnclosureNumber()
	{
		return fruEnclosureNumber;
	}

	public void setFRUEnclosureNumber( int enclNum) {
		 addChangedMethod("setFRUEnclosureNumber");
		 this.fruEnclosureNumber = enclNum;
	}

	public int getServiceState()
	{
		return serviceState;
	}
	
	public void setServiceState( int state) {
		addChangedMethod("setServiceState");
		this.serviceState = state;
	}

    public NIEnclosureID getEnclosureID()
    {
      return enclosureID;
    }

    public void setEnclosureID(NIEnclosureID enclosureID)
    {
      addChangedMethod("setEnclosureID");
      this.enclosureID = enclosureID;
    }

	public String getConnectorIds()
	{
		return connectorIds;
	}

	public int getDaPair()
	{
		return daPair;
	}
	
	public int getDualLoop()
	{
		return dualLoop;
	}
    
    public void setConnectorIds(String connIds)
    {
      addChangedMethod("setConnectorIds");
      this.connectorIds = connIds;
    }

    public void setDaPair(int daPairNum)
    {
      addChangedMethod("setDaPair");
      this.daPair = daPairNum;
    }
    
    public void setDualLoop(int dualLoop)
    {
      addChangedMethod("setDualLoop");
      this.dualLoop = dualLoop;
    }

    /**
     * Adds the FCIC fields after the inherited id, rackNumber and state; a null enclosureID or
     * connectorIds prints as null.
     */
    public String toString()
	{
		StringBuffer sb = new StringBuffer("NIFCICFRU: [");
		sb.append("id = "+ id + ", ");
		sb.append("rackNumber = "+ rackNumber + ", ");
		sb.append("state = "+ state + ", ");
		sb.append("fruEnclosureNumber = "+ fruEnclosureNumber + ", ");
		sb.append("enclosureID = "+ enclosureID + ", ");
		sb.append("daPair = "+ daPair + ", ");
		sb.append("dualLoop = "+ dualLoop + ", ");
		sb.append("serviceState = "+ serviceState + ", ");
		sb.append("connectorIds = "+ connectorIds + "]");
		return sb.toString();
	}
	/**
	 * Turns a ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the
	 * original exception as its cause, so the constructors need no throws clause.
	 */
	static Class loadClass(String driver )

	{    try {
		return Class.forName(driver);
	}
	catch (ClassNotFoundException e) {
		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}
	}
	/**
	 * Shared by all instances and filled on first use; it stays null until a constructor with a
	 * non-null id runs.
	 */
	static Class niFcicfruClass;
}
