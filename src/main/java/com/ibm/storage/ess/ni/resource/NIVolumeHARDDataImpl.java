package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIVolumeHARDData;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.util.Vector;

public class NIVolumeHARDDataImpl extends NIResourceImpl implements NIVolumeHARDData {

    private static final long serialVersionUID = 1L;


    private NIVolumeID volID;
    
    private Vector data;
    
    
        
    /**
     * The HARD data stays null until setHARDList is called.
     */
    public NIVolumeHARDDataImpl(NIVolumeID volID) {
        this.volID = volID;
    }
    
    
    
    /**
     * Retrieve a Vector of HARD data associated with this NIVolumeHARDData.
     * 
     * @return hardList A <code>Vector</code> of HARD data or null if none
     * has been set
     */
    public Vector getHARDList() {
        return data;
    }
    
    
    
    /**
     * Sets the Vector of HARD data that this object holds.
     * 
     * @param data The Vector of HARD data.
     */
    public void setHARDList(Vector data) {
        // This stores the caller's Vector itself, so later changes the caller makes to it show up
        // here.
        this.data = data;
    }
    

    /**
     * The resource ID is the volume ID passed to the constructor.
     */
    public NIResourceID getID() {
        return volID;
    }
}
