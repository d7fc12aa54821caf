package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIFanSenseFRU;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

/**
 * A class to represent a fan sense FRU. Concrete instantiation of
 * NIFanSenseFRU.
 */
public class NIFanSenseFRUImpl
        extends NIFRUImpl
        implements NIFanSenseFRU {

    static private final long serialVersionUID = 1L;
	/**
	 * Cached Class for NIFanSenseFRU, loaded on first construction and reused by every later
	 * instance so the lookup runs once per class load.
	 */
	static Class fanSenseFRUClass;

    /**
     * A Constructor for NIFanSenseFRUImpl
     *
     * @param id NIFRUID The ID of a fan sense FRU
     * @param location java.lang.String The location code for a fan sense FRU
     * @param rackNumber int The rack number associated with the fan sense FRU
     * @param state int The state of the fan sense FRU
     */
    public NIFanSenseFRUImpl(NIFRUID id, String location, int rackNumber, int state)
    {
        super(id, location, rackNumber, state);
        // The superclass must run first so that id is stored; the same id object then gets its
        // type set to the NIFanSenseFRU interface class.
        id.setType((fanSenseFRUClass == null) ? 
            fanSenseFRUClass = loadClass("com.ibm.storage.ess.ni.application.resource.NIFanSenseFRU") : fanSenseFRUClass); 
    }
    
    /**
     * A constructor
     */
    public NIFanSenseFRUImpl()
    {
    	// The superclass no-arg constructor leaves id null; the type is only set when an id is present.
    	if (id != null)
    		id.setType((fanSenseFRUClass == null) ? fanSenseFRUClass = loadClass(
    			"com.ibm.storage.ess.ni.application.resource.NIFanSenseFRU") : fanSenseFRUClass);
    }
    
    /**
     * A simple conversion of the type data to a String for displaying
     *
     * @return java.lang.String A string representation of the type data
     */
    public String toString()
    {
        StringBuffer text = new StringBuffer("NIFanSenseFRU: [");
        text.append("id = "+this.id+", ");
        text.append("rackNumber = "+this.rackNumber+", ");
        text.append("state = "+this.state+"]");
        
        return text.toString();
    }

    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // initCause keeps the ClassNotFoundException as the cause; the cast is needed because
            // initCause returns Throwable.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
}
