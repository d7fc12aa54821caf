package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIFiconHost;
import com.ibm.storage.ess.ni.application.resource.NIPortMask;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.identifiers.NIFiconHostID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * Contains information about Ficon hosts in the system. Concrete
 * instantiation of NIFiconHost 
 */
public class NIFiconHostImpl
        extends NIHostImpl
        implements NIFiconHost 
{
    static private final long serialVersionUID = 1L;
	/**
	 * This field hides any id field in NIHostImpl; this class's getters and setters use only this
	 * one.
	 */
	protected NIFiconHostID id;
    protected String userHostDescription;
    protected String userHostName;
    protected NIVolumeGroup volGroup;
    protected long wwnn;
    protected NIPortMask portMask = null;
    
    /**
     * Constructor of NIFiconHostImpl
     * 
     * @param id NIFiconHostID ID of host
     * @param wwnn long WWNN of host
     * @param volGroup NIVolumeGroup Volume permission for this host
     * @param userHostName java.lang.String User defined host name
     * @param userHostDescription java.lang.String User defined host description
     */
    public NIFiconHostImpl(NIFiconHostID id, 
            long wwnn, 
            NIVolumeGroup volGroup, 
            String userHostName, 
            String userHostDescription)
    {
        // The super call is implicit, so NIHostImpl's no-argument constructor runs first.
        this.id = id;
        this.wwnn = wwnn;
        this.volGroup = volGroup;
        this.userHostName = userHostName;
        this.userHostDescription = userHostDescription;
    }
    
    /**
     * Retrieve the ID of this host
     * 
     * @return NIFiconHostID ID of this host
     */
    public NIResourceID getID()
    {
        return id;
    }
    
    /**
     * Retrieve the user defined host description
     * 
     * @return User defined host description
     */
    public String getUserHostDescription()
    {
        return userHostDescription;
    }
    
    /**
     * Retrieve the user defined host name
     * 
     * @return User defined host name
     */
    public String getUserHostName()
    {
        return userHostName;
    }
    
    /**
     * Retrieve the volume information (volume visibility) 
     * this host has access to
     * 
     * @return NIVolumeGroup Volume information this host 
     * has access to
     */
    public NIVolumeGroup getVolGroup()
    {
        return volGroup;
    }
    
    /**
     * Retrieve the WWNN of this host
     * 
     * @return WWNN of this host
     */
    public long getWwnn()
    {
        return wwnn;
    }
    
    /**
     * A mutator for the ID of this host
     * 
     * @param id NIResourceID The new ID of this host.
     */
    public void setID(NIResourceID id)
    {
        // Throws ClassCastException unless the ID is an NIFiconHostID; the change is not recorded
        // through addChangedMethod.
        this.id = (NIFiconHostID) id;
    }

    /**
     * A mutator for the user defined host description
     * 
     * @param userHostDescription java.lang.String The new user defined host description
     */
    public void setUserHostDescription(String userHostDescription)
    {
    	addChangedMethod("setUserHostDescription");
        this.userHostDescription = userHostDescription;
    }
    
    /**
     * A mutator for a user defined host name
     * 
     * @param userHostName java.lang.String The new user defined host name
     */
    public void setUserHostName(String userHostName)
    {
    	addChangedMethod("setUserHostName");
        this.userHostName = userHostName;
    }
    
    /**
     * A mutator for the volume information 
     * 
     * @param volGroup NIVolumeGroup The new volume information
     */
    public void setVolGroup(NIVolumeGroup volGroup)
    {
    	addChangedMethod("setVolGroup");
        this.volGroup = volGroup;
    }
    
    /**
     * A mutator for the WWNN of this host
     * 
     * @param wwnn long The new WWNN of this host.
     */
    public void setWwnn(long wwnn)
    {
    	addChangedMethod("setWwnn");
        this.wwnn = wwnn;
    }

    /**
     * Retrieve the Port Mask this host has access to
     * 
     * @return Port Mask this host has access to
     */
    
    public NIPortMask getPortMask()
    {
       return portMask;
    }
    
    /**
     * Replaces the port mask, which starts as null, and records the change under "setPortMask".
     */
    public void setPortMask(NIPortMask portMask)
    {
    	addChangedMethod("setPortMask");
       this.portMask = portMask;
    }
    
     /**
      * @return a string representation of this object
      */
    public String toString()
    {
        StringBuffer text = new StringBuffer("NIFiconHost: [");
        text.append("userHostDescription = "+this.userHostDescription+", ");
        text.append("userHostName = "+this.userHostName+", ");
        text.append("volGroup = "+this.volGroup+", ");
        text.append("portMask = "+this.portMask+", ");
        // WWNN is printed in decimal, unlike the port toString, which prints WWPN in hex.
        text.append("wwnn = "+this.wwnn+"]");
        
        return text.toString();
    }

}
