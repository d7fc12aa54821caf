package com.ibm.storage.ess.ni.ca;

import java.io.Serializable;

/**
 * This class encapsulates PortProfile information.
 */

public class NIPortProfile implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Provides the PortProfile for this set of PortProfileData.
     */
    private String portProfile;
    /** 
     * addressDiscovery for this set of portProfileData
     */
    private int addressDiscovery;
    /**
     * logical block size for this set of portProfileData
     */
    private int logicalBlockSize;

    /**
     * The address discovery and block size kept here are the values returned as recommendations by
     * the getters below.
     */
    protected NIPortProfile(String portProfile, int addressDiscovery, int logicalBlockSize) 
    {
        this.portProfile = portProfile;
        this.addressDiscovery = addressDiscovery;
        this.logicalBlockSize = logicalBlockSize;
    }

    public String getPortProfile() {return this.portProfile;}
    public int getRecommendedAddressDiscovery() {return this.addressDiscovery;}
    /**
     * Returns the stored value unchanged; nothing in this class checks or adjusts it.
     */
    public int getRecommendedLogicalBlockSize() {return this.logicalBlockSize;}

}
