/*
 * Represents an HMC-attached ESS device whose config carries only a per-cluster state, so its
 * clusters have no real address. The clusters are rebuilt on each call from the current config,
 * with a fixed hostname string, port 0 and a username equal to the cluster name. Its XML output
 * holds only name, state and status, and its address string is the constant "NA".
 */
package com.ibm.storage.csm.gui.hw;

import com.ibm.csm.common.hw.base.ess.HmcEssServerConfig;
import com.ibm.storage.csm.gui.util.XMLUtils;

/**
 * Represents an HMC ESS storage device
 */
public class HMCESSStorageDevice extends ESSStorageDevice {

    public HMCESSStorageDevice(HmcEssServerConfig _config) {
        super(_config); 
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        StringBuffer b = new StringBuffer("HMC_ESS_StorageDevice { ");
        if(serverConfig != null){
            HmcEssServerConfig config = (HmcEssServerConfig)serverConfig;
            b.append("device name = ").append(getName()).append(", ");
            b.append("config name = ").append(config.getServerConfigName()).append(", ");
            b.append("state = ").append(getState()).append(", ");
            b.append("status = ").append(getStatus()).append(", ");

            b.append("cluster0( ");
            b.append("state = ").append(getStateString(config.getCluster0_state())).append(", ");
            b.append(" ), ");

            b.append("cluster1( ");
            b.append("state = ").append(getStateString(config.getCluster1_state())).append(", ");
            b.append(" ) ");
        }else{
            b.append("No device information found. ");
        }
        b.append("}");

        return b.toString();
    }

    /**
     * {@inheritDoc}
     */
    public Cluster[] getClusters() {
        // The two clusters are built from the stored config states and returned.
        HmcEssServerConfig config = (HmcEssServerConfig)serverConfig;

        // Unlike the Ethernet variant, a new array is made on every call, so each call reflects
        // the config's current cluster states.
        Cluster[] c = new Cluster[NUMBER_OF_CLUSTERS];
        // Port 0 and the fixed hostname mean these Cluster objects cannot be used to reach the
        // cluster, and Cluster.getAsXML would still write them out as ipAddress and portNumber.
        c[0] = new Cluster("cluster0", "XXXXXXXXXX", 0, "cluster0", getStateString(config.getCluster0_state()), getStatusString(config.getCluster0_state()));
        c[1] = new Cluster("cluster1", "XXXXXXXXXX", 0, "cluster1", getStateString(config.getCluster1_state()), getStatusString(config.getCluster1_state()));
        return c;
    }

    /**
     * {@inheritDoc}
     */
    public String getAddresses() {
        // CSMServer.getStorageDeviceByClusterAddresses compares addresses with equalsIgnoreCase. A
        // lookup for "na" therefore matches an HMC device, the first one in sorted order if there
        // are several.
        return "NA";
    }



    /**
     * Get an XML representation of the clusters in this storage system.
     *
     * @return An XML representation of the clusters in this storage system
     */
    public String getClustersAsXML() {
        HmcEssServerConfig config = (HmcEssServerConfig)serverConfig;
        StringBuffer xml = new StringBuffer();

        // Each element is an open tag followed at once by its close tag. It omits the ipAddress,
        // portNumber and userName attributes that Cluster.getAsXML writes.
        xml.append(XMLUtils.createOpenTag("cluster", new String[]{
                            "name", "cluster0",
                            "state", getStateString(config.getCluster0_state()),
                            "status", getStatusString(config.getCluster0_state())
                        }));
        xml.append(XMLUtils.createCloseTag("cluster"));
        xml.append(XMLUtils.createOpenTag("cluster", new String[]{
                            "name", "cluster1",
                            "state", getStateString(config.getCluster1_state()),
                            "status", getStatusString(config.getCluster1_state())
                        }));
        xml.append(XMLUtils.createCloseTag("cluster"));
        
        return xml.toString();
    }
}
