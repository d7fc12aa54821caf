package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIFrontOpPanelFRU;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

/**
 * A class to represent an operator panel FRU. Concrete instantiation of 
 * NIFrontOpPanelFRU
 */
public class NIFrontOpPanelFRUImpl
       extends NIFRUImpl
       implements NIFrontOpPanelFRU
{

    static private final long serialVersionUID = 1L;
	protected NIEnclosureID enclosureId;
    protected int enclosureNumber;
	/**
	 * Cached Class for NIFrontOpPanelFRU, loaded once and shared by every instance.
	 */
	static Class frontOpPanelFRUClass;

    /**
     * A Constructor for NIFrontOpPanelFRUImpl.
     *
     * @param id NIFRUID The ID of an operator panel FRU
     * @param location java.lang.String The location code for an operator
     *          panel FRU
     * @param rackNumber int The rack number associated with the operator
     *          panel FRU
     * @param state int The state of the operator panel FRU
     * @param enclosureId NIEnclosureID
     * @param enclosureNumber int
     * @param partNumber java.lang.String
     * @param serialNumber java.lang.String
     */
    public NIFrontOpPanelFRUImpl(NIFRUID id, 
            String location, 
            int rackNumber, 
            int state, 
            NIEnclosureID enclosureId, 
            int enclosureNumber, 
            String partNumber, 
            String serialNumber)
    {
        super(id, location, rackNumber, state);
        this.enclosureId = enclosureId;
        this.enclosureNumber = enclosureNumber;
        // Part number is held on the FRU id rather than in a field, so getPartNumber reads it back
        // from the id.
        id.setPartNumber(partNumber);
        // Done after the superclass constructor so that the stored id is the one typed.
        id.setType((frontOpPanelFRUClass == null) ? frontOpPanelFRUClass = loadClass(
        		"com.ibm.storage.ess.ni.application.resource.NIFrontOpPanelFRU") : 
            		frontOpPanelFRUClass);
    }

    public NIEnclosureID getEnclosureId()
    {
        return this.enclosureId;
    }

    public int getEnclosureNumber()
    {
        return this.enclosureNumber;
    }

    public String getPartNumber()
    {
        return id.getPartNumber();
    }

    public String getSerialNumber()
    {
        // The constructor takes a serialNumber but never stores it, so this returns whatever the
        // id already held.
        return id.getSerialNumber();
    }

    public String toString()
    {
        StringBuffer text = new StringBuffer("NIFrontOpPanelFRU: [");
        text.append("id = "+this.id+", ");
        text.append("rackNumber = "+this.rackNumber+", ");
        text.append("state = "+this.state+", ");
        text.append("enclosureId = "+this.enclosureId+", ");
        text.append("enclosureNumber = "+this.enclosureNumber+"]");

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
