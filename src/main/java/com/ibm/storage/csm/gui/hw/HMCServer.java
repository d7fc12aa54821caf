package com.ibm.storage.csm.gui.hw;

import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcServerConfig;
import com.ibm.storage.csm.gui.util.XMLUtils;

import java.util.ArrayList;

/**
 * A class which represents a HMC Server server in the Storage environment. Note
 * that a HMC Server can be registered by itself, but it can also be registered
 * in a set with an associated ESS.
 * 
 * @see StorageDevice
 */
public class HMCServer extends StorageDevice
{
    /*****************************************************************************************************
     * Class Constants.
     ****************************************************************************************************/
    /** The number of clusters to have. */
    public static final int NUMBER_OF_CLUSTERS = 1;

    /*****************************************************************************************************
     * Instance Variables.
     ****************************************************************************************************/
    /** The ESS storage devices associated with the HMC server. */
    private ArrayList devices = null;

    /**
     * Constructs a HMCServer with the specified ServerConfig.
     * 
     * @param config
     *            the ServerConfig to use
     */
    public HMCServer(ServerConfig config)
    {
        // The list is created once here and is never replaced, so it can serve as its own lock in
        // every synchronized block below.
        super(config);
        devices = new ArrayList();
    }

    public void addDevice(HMCESSStorageDevice s)
    {
        // Adds are locked on the list, so they cannot interleave with a snapshot or with the XML
        // overview loop.
        synchronized (devices)
        {
            devices.add(s);
        }
    }

    /*****************************************************************************************************
     * StorageDevice Method Overrides.
     ****************************************************************************************************/
    // javadoc inherited
    @Override
    public String getName()
    {
        // The name comes straight from the config's device name, not from any cluster or address.
        return serverConfig.getDeviceName();
    }

    /**
     * Returns the ESS devices added through addDevice, in the order they were added.
     */
    public HMCESSStorageDevice[] getESSStorageDevices()
    {
        synchronized (devices)
        {
            // toArray copies into a new array, so callers get a snapshot that later adds do not
            // change.
            return (HMCESSStorageDevice[]) devices.toArray(new HMCESSStorageDevice[devices.size()]);
        }
    }

    /**
     * Translates this HMCServer to a String representation.
     * 
     * @return the String representation of this object.
     */
    @Override
    public String toString()
    {
        StringBuffer buff = new StringBuffer("HMCServer { ");
        // Guards against a device built with no config, so toString never throws for that case.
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
        return "HMC";
    }

    // javadoc inherited
    @Override
    public String getSubsystemType()
    {
        // This is needed to determine what icon to display in the object browser.
        return "HMC";// for the Object Browser.
    }

    // javadoc inherited
    @Override
    public Cluster[] getClusters()
    {
        // HMC servers expose exactly one cluster, as NUMBER_OF_CLUSTERS says.
        Cluster[] clusters = new Cluster[NUMBER_OF_CLUSTERS];
        // This assumes the config is an HmcServerConfig; any other ServerConfig type throws
        // ClassCastException here.
        HmcServerConfig hmcConfig = (HmcServerConfig) serverConfig;
        // A new Cluster is built on every call, so state and status always reflect the config at
        // call time. The third argument is a fixed 0.
        clusters[0] = new Cluster("cluster0",
                hmcConfig.getHmcMainAddress(), // HMC servers are accessed with their IP address
                0,
                hmcConfig.getUsername(), this.getStateString(hmcConfig.getServerState()),
                this.getStatusString(hmcConfig.getServerState()));

        return clusters;
    }

    // javadoc inherited
    @Override
    public String getAddresses()
    {
        // Same cast assumption as getClusters: the config must be an HmcServerConfig.
        HmcServerConfig config = (HmcServerConfig) this.serverConfig;
        String main = config.getHmcMainAddress();
        String secondary = config.getHmcSecondaryAddress();
        // only the main address, if there is no secondary address
        if(secondary == null || secondary.equalsIgnoreCase("")) {
            return main;
        }
        return main + ";" + secondary;
    }

    /**
     * Unlike getAddresses, this returns the main address alone, without any secondary address
     * joined on.
     */
    public String getPrimaryHMCAddress()
    {
        HmcServerConfig config = (HmcServerConfig) this.serverConfig;
        return config.getHmcMainAddress();
    }

    /**
     * May return null or an empty string when no secondary HMC is configured.
     */
    public String getSecondaryHMCAddress()
    {
        HmcServerConfig config = (HmcServerConfig) this.serverConfig;
        return config.getHmcSecondaryAddress();
    }

    // javadoc inherited
    @Override
    public String getDetailsAsXML()
    {
        StringBuffer buff = new StringBuffer();
        HmcServerConfig config = (HmcServerConfig) this.serverConfig;
        // state/status describe the main HMC and secState/secStatus the secondary one, each
        // derived from its own state value rather than the overall server state.
        buff.append(XMLUtils.createOpenTag("StorageDevice", new String[] { 
            "name", this.getName(), 
            "userName", config.getUsername(), 
            "type", this.getType(), 
            "addresses", this.getAddresses(), 
            "state", this.getStateString(config.getHmcMainState()), 
            "status", this.getStatusString(config.getHmcMainState()), 
            "location", this.getLocation(), 
            "secState", this.getStateString(config.getHmcSecondaryState()),
            "secStatus", this.getStatusString(config.getHmcSecondaryState()) }));
        // The tag is opened and closed right away; the details are carried only in its attributes.
        buff.append(XMLUtils.createCloseTag("StorageDevice"));
        return buff.toString();
    }

    /**
     * Writes the HMC's open tag, then one essDevice element per associated device, each with its
     * clusters nested inside.
     */
    @Override
    public String getOverviewAsXML()
    {
        StringBuffer buff = new StringBuffer();
        buff.append(this.createXMLOpenTag());
        // The lock is held for the whole loop, so addDevice waits until the overview is complete
        // and the size cannot change mid-iteration.
        synchronized (this.devices)
        {
            for (int i = 0; i < this.devices.size(); i++)
            {
                HMCESSStorageDevice hmc = (HMCESSStorageDevice) this.devices.get(i);
                buff.append(XMLUtils.createOpenTag("essDevice", new String[] { "name",
                        hmc.getName(), "deviceName", hmc.getDeviceName(), "state",
                        hmc.getState(), "status", hmc.getStatus() }));

                buff.append(hmc.getClustersAsXML());
                buff.append(XMLUtils.createCloseTag("essDevice"));
            }
        }
        
        buff.append(XMLUtils.createCloseTag("StorageDevice"));
        return buff.toString();
    }

    // javadoc inherited
    @Override
    public Path[] getPaths()
    {
        // HMC servers report no paths; an empty array is returned so callers can iterate without a
        // null check.
        return new Path[] {};
    }
}
