package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIDVDRAMFRU;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

/**
 * FRU for a DVD-RAM unit. Both constructors mark the inherited ID with the NIDVDRAMFRU interface
 * type.
 */
public class NIDVDRAMFRUImpl extends NIFRUImpl implements NIDVDRAMFRU {
	
	private static final long serialVersionUID = 1L;

	protected int serverID;
	protected int fruEnclNumber;
	
	public NIDVDRAMFRUImpl(NIFRUID id, String name, int rackNumber, int state, int serverID, int fruEnclNumber) {
		super(id, name, rackNumber, state);
		this.serverID = serverID;
		this.fruEnclNumber = fruEnclNumber;
		/*
		 * Set the fru's ID type to NIDVDRAMFRU.
		 */
		nidvdramFruClass = (nidvdramFruClass == null)
				? classForName("com.ibm.storage.ess.ni.application.resource.NIDVDRAMFRU")
				: nidvdramFruClass;
		// Dereferences the id passed to the superclass constructor, so a null id throws
		// NullPointerException here.
		id.setType(nidvdramFruClass);
	}
	
	/**
	 * The no-argument superclass constructor leaves id null, so the type is only set when an id
	 * is present.
	 */
	public NIDVDRAMFRUImpl() {
		/*
		 * Set the fru's ID type to NIDVDRAMFRU.
		 */
		nidvdramFruClass = (nidvdramFruClass == null)
				? classForName("com.ibm.storage.ess.ni.application.resource.NIDVDRAMFRU")
				: nidvdramFruClass;
		if (id != null)
			id.setType(nidvdramFruClass);
	}
	
	// implement methods defined by NIDVDRAMFRU

	/**
	 * Gets the server id.
	 * 
	 * @return server id
	 */
	public int getServerID() {
		return this.serverID;
	}
	
	/**
	 * Gets the enclosure number of the fru.
	 * 
	 * @return fru enclosure number
	 */
	public int getFRUEnclosureNumber() {
		return this.fruEnclNumber;
	}
	
	/**
	 * id is printed twice, while name is not printed at all.
	 */
	public String toString() {
		StringBuffer sbuf = new StringBuffer("NIDVDRAMFRU: [");
		sbuf.append("id = " + this.id + ", ");
		sbuf.append("rackNumber = " + this.rackNumber + ", ");
		sbuf.append("state = " + this.state + ", ");
		sbuf.append("id = " + this.id + ", ");
		sbuf.append("serverID = " + this.serverID + ", ");
		sbuf.append("fruEnclNumber = " + this.fruEnclNumber + "]");
			
		return sbuf.toString();
	}
	
	/**
	 * Loaded lazily and cached without synchronization, so concurrent first uses may each load the
	 * class. Class.forName returns the same Class either way.
	 */
	static Class nidvdramFruClass;
	
    /**
     * Converts a checked ClassNotFoundException into a NoClassDefFoundError that keeps the
     * original exception as its cause, so the constructors do not need to declare a throws clause.
     */
    static Class classForName(String className) {
    	Class reValue = null;
    	try {
    		reValue = Class.forName(className);
    	}
    	catch (ClassNotFoundException e) {
    		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    	}
    	return reValue;
    }
}
