package com.ibm.storage.csm.gui.hw;

import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.storage.csm.gui.util.XMLUtils;

/**
 * A class which represents a SVC server in the Storage environment. Note that
 * a SVC server can register by itself, but it can also be registered in a set
 * with an ESS.
 * 
 * @see StorageDevice
 */
public class SVCStorageDevice extends StorageDevice
{
    /*****************************************************************************************************
     * Class Constants.
     ****************************************************************************************************/
    /** The number of clusters to have. */
    public static final int NUMBER_OF_CLUSTERS = 1;
    
    /*****************************************************************************************************
     * Instance Variables.
     ****************************************************************************************************/
    /** Information about the cluster. */
    private Cluster[] clusters = null;
    
    /**
     * Constructs a SVCStorageDevice with the specified ServerConfig.
     * 
     * @param config
     *            the ServerConfig to use
     */
    public SVCStorageDevice(ServerConfig config)
    {
        // Clusters are built lazily in getClusters, not here.
        super(config);
    }

    /*****************************************************************************************************
     * Getter Methods
     ****************************************************************************************************/
    public String getClusterElementID()
    {
        // Assumes the config is an SVCServerConfig; any other type throws ClassCastException.
        SVCServerConfig config = (SVCServerConfig) serverConfig;
        return config.getClusterElementID();
    }
    
    /*****************************************************************************************************
     * StorageDevice Method Overrides.
     ****************************************************************************************************/
    /**
     * Translates this SVC to a String representation.
     * 
     * @return the String representation of this object.
     */
    @Override
    public String toString()
    {
        StringBuffer buff = new StringBuffer("SVCStorageDevice { ");
        if (serverConfig != null)
        {
            buff.append("device name = ").append(this.getName()).append(", ");
            buff.append("config name = ").append(serverConfig.getServerConfigName()).append(", ");
            buff.append("state = ").append(this.getState()).append(" ");
        }
        else
        {
            buff.append("No device information found. ");
        }
        buff.append("}");
        
        return buff.toString();
    }
    
    // javadoc inherited
    @Override
    public String getType()
    {
        // getType returns the device type constant, while getSubsystemType returns the I/O group
        // constant used for the icon.
        return SVCECConstants.deviceTypeConstant();
    }
    
    // javadoc inherited
    @Override
    public String getSubsystemType()
    {
        // This is needed to determine what icon to display in the object browser.
        return SVCECConstants.ioGroupConstant();// for the Object Browser.
    }
    
    // javadoc inherited
    @Override
    public Cluster[] getClusters()
    {
        if (clusters == null)
        {
            // Built on first use and then cached, so state and status stay as they were on the
            // first call.
            clusters = new Cluster[NUMBER_OF_CLUSTERS];
            SVCServerConfig config = (SVCServerConfig) serverConfig;
            // The cluster is named after the device, and its address is taken from the device
            // element ID by getAddress, which may be null.
            clusters[0] = new Cluster(config.getDeviceName(), // handle the cluster as the device itself.
                    this.getAddress(), config.getPortNumber(), config.getUsername(),
                    this.getStateString(config.getServerState()), this.getStatusString(config
                            .getServerState()));
        }
        return clusters;
    }
    
    // javadoc inherited
    @Override
    public Path[] getPaths()
    {
        // SVC devices report no paths; the array is empty, never null.
        return new Path[]{};
    }
    
    public int getPort()
    {
        SVCServerConfig config = (SVCServerConfig) serverConfig;
        return config.getPortNumber();
    }

    // javadoc inherited
    @Override
    public String getAddresses() {
        return this.getAddress();
    }
    
    public String getAddress() {
        SVCServerConfig config = (SVCServerConfig) serverConfig;
        // The element ID is split on ':'; the address is everything from the third token on.
        String[] toks = config.getDeviceElementID().split(":");
        // Ten tokens means the address itself holds eight colon-separated groups. For
        // "a:b:1:2:3:4:5:6:7:8" the result is "1:2:3:4:5:6:7:8".
        if (toks.length == 10)
        {
            // the address itself contains separators, so rejoin the tokens from index 2 on
            String addy = "";
            for (int i = 2; i < toks.length; i++) {
                if (i != 2) {
                    addy += ":";
                }
                addy += toks[i];
            }
            return addy;
        } 
        else if (toks.length == 3)
        {
            // With three tokens, e.g. "a:b:host", the address is the last token alone.
            return toks[2];
        }
        // Any other token count gives null, which then shows up as the address in the XML and the
        // cluster.
        return null;
    }
    
    // javadoc inherited
    @Override
    public String getDetailsAsXML()
    {
        StringBuffer buff = new StringBuffer();
        SVCServerConfig config = (SVCServerConfig) serverConfig;
        // Details and overview give the same attributes: the cluster element ID as name and the
        // device element ID as deviceID.
        buff.append(XMLUtils.createOpenTag("StorageDevice", new String[] { 
                "name", config.getClusterElementID(), 
                "deviceID", config.getDeviceElementID(), 
                "svcName", this.getDeviceName(),
                "userName", config.getUsername(),
                "type", this.getType(),
                "addresses", this.getAddress(), 
                "state", this.getState(),
                "status", this.getStatus(), 
                "location", this.getLocation() }));
        buff.append(XMLUtils.createCloseTag("StorageDevice"));
        return buff.toString();
    }
    
    @Override
    public String getOverviewAsXML()
    {
        // Same content as getDetailsAsXML; SVC devices have no nested elements in the overview.
        StringBuffer buff = new StringBuffer();
        SVCServerConfig config = (SVCServerConfig) serverConfig;
        buff.append(XMLUtils.createOpenTag("StorageDevice", new String[] { 
                "name", config.getClusterElementID(), 
                "deviceID", config.getDeviceElementID(),
                "svcName", this.getDeviceName(),
                "userName", config.getUsername(), 
                "type", this.getType(), 
                "addresses", this.getAddress(), 
                "state", this.getState(), 
                "status", this.getStatus(), 
                "location", this.getLocation() }));
        buff.append(XMLUtils.createCloseTag("StorageDevice"));
        return buff.toString();
    }
}
