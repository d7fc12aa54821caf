/*
 * Holds the firmware level, interface ID array and enclosure state of a management console
 * enclosure on top of the fields kept by NIEnclosureImpl. Each of the three setters records its
 * own name through addChangedMethod before it assigns, and toString renders every field, with the
 * interface IDs as a bracketed, comma-separated list.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIHMCEnclosure;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;

/**
 * A class to represent a Hardware Management Console Enclosure. Concrete
 * instantiation of NIHMCEnclosure 
 */
public class NIHMCEnclosureImpl extends NIEnclosureImpl implements NIHMCEnclosure
{
    static private final long serialVersionUID = 1L;
	protected String firmwareLevel;
    /**
     * The array is stored as the reference given, and getInterfaceIDs returns that same reference,
     * so a caller's later edits to it show here.
     */
    protected int[] interfaceIDs;
    protected int enclosureState;
    
    public NIHMCEnclosureImpl(NIEnclosureID id,
                               String location,
                               int rackNumber,
                               String eCLevel,
                               String firmwareLevel,
                               int[] interfaceIDs,
                               int enclosureState)
    {
        super(id, location, rackNumber, eCLevel);
        this.firmwareLevel = firmwareLevel;
        this.interfaceIDs = interfaceIDs;
        this.enclosureState = enclosureState;
    }
    
    /**
     * Leaves this class's fields at their defaults: firmwareLevel and interfaceIDs null,
     * enclosureState 0.
     */
    public NIHMCEnclosureImpl()
    {
        super();
    }
    
    public String getFirmwareLevel()
    {
        return this.firmwareLevel;
    }

    public int[] getInterfaceIDs()
    {
        return this.interfaceIDs;
    }

    public int getEnclosureState()
    {
        return this.enclosureState;
    }
    
    public void setFirmwareLevel(String firmwareLevel)
    {
    	addChangedMethod("setFirmwareLevel");
        this.firmwareLevel = firmwareLevel;
    }

    public void setInterfaceIDs(int[] interfaceIDs)
    {
    	addChangedMethod("setInterfaceIDs");
        this.interfaceIDs = interfaceIDs;
    }

    public void setEnclosureState(int enclosureState)
    {
    	addChangedMethod("setEnclosureState");
        this.enclosureState = enclosureState;
    }

    /**
     * A simple conversion of the type data to a String for displaying
     *
     * @return java.lang.String A string representation of the type data
     */
    public String toString()
    {
        // Stays null when there is no array, so the output then reads "interfaceIDs = null".
        String intIDs = null;
        if (this.interfaceIDs != null)
        {
            intIDs = "[";
            // Stops one short of the end so that the last element gets no trailing separator; for
            // {3, 7, 9} this yields "[3, 7, " and then "9" is appended, giving "[3, 7, 9]".
            for (int i = 0; i < this.interfaceIDs.length-1; i++)
            {
                intIDs += this.interfaceIDs[i]+", ";
            }
            // For an empty array the loop does nothing, and this guard avoids index -1, so the
            // result is "[]".
            if (interfaceIDs.length != 0)
            {
                intIDs += this.interfaceIDs[interfaceIDs.length-1];
            }
            intIDs += "]";
        }
        
        StringBuffer text = new StringBuffer("NIHMCEnclosure: [");
        text.append("id = "+this.id+", ");
        text.append("location = "+this.location+", ");
        text.append("rackNumber = "+this.rackNumber+", ");
        text.append("eCLevel = "+this.eCLevel+", ");
        text.append("firmwareLevel = "+this.firmwareLevel+", ");
        text.append("interfaceIDs = "+intIDs+", ");
        text.append("enclosureState = "+this.enclosureState+"]");
        
        return text.toString();
    }
}
