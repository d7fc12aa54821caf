/*
 * Adapts an ESSServerConfig into the two Cluster objects of an Ethernet-attached ESS device and
 * into a readable summary string, while path discovery and its background thread come from
 * ESSStorageDevice. The clusters are built from the config on first request and then reused.
 */
package com.ibm.storage.csm.gui.hw;

import com.ibm.csm.common.hw.base.ess.ESSServerConfig;

/**
 * Used to represent a physical ethernet 2107
 */
public class EthernetESSStorageDevice extends ESSStorageDevice {
    /** The clusters of this device */
    private Cluster[] clusters = null;

    /**
    * Constructor
    *
    * @param _config
    */
    public EthernetESSStorageDevice(ESSServerConfig _config) {
        // The ESSStorageDevice constructor starts a background thread running run() before this
        // constructor returns, so path discovery may already be under way on a partly built
        // object.
        super(_config);
    }

    /**
    * {@inheritDoc}
    */
    public Cluster[] getClusters() {
        // The array is built once and cached, and each Cluster copies its values when it is made,
        // so later changes to the config's cluster state do not show up here.
        if (clusters == null) {
            clusters        =   new Cluster[NUMBER_OF_CLUSTERS];
            // The cast relies on serverConfig being the ESSServerConfig that the constructor
            // accepts.
            ESSServerConfig config = (ESSServerConfig)serverConfig;
            // State and status are both derived from the same cluster state value, through
            // getStateString and getStatusString.
            clusters[0]     =   new Cluster("cluster0", config.getCluster0_IpAddress(), config.getCluster0_portNumber(), config.getCluster0_username(), getStateString( config.getCluster0_state() ) , getStatusString( config.getCluster0_state() ) );
            clusters[1]     =   new Cluster("cluster1",  config.getCluster1_IpAddress(), config.getCluster1_portNumber(), config.getCluster1_username(), getStateString( config.getCluster1_state() ) , getStatusString( config.getCluster1_state() ) );
        }

        return clusters;
    }

    /**
    * {@inheritDoc}
    */
    public String toString() {

        StringBuffer b = new StringBuffer("ESS_StorageDevice { ");
        // Without a config the output is still well formed, for example "ESS_StorageDevice { No
        // device information found. }". The cluster details below are read from the config, not
        // from the cached clusters.
        if(serverConfig != null){
            ESSServerConfig config = (ESSServerConfig)serverConfig;
            b.append("device name = ").append(getName()).append(", ");
            b.append("config name = ").append(config.getServerConfigName()).append(", ");
            b.append("state = ").append(getState()).append(", ");
            b.append("status = ").append(getStatus()).append(", ");

            b.append("cluster0( ");
            b.append("ip = ").append(config.getCluster0_IpAddress());
            b.append(":").append(config.getCluster0_portNumber()).append(", ");
            b.append("state = ").append(getStateString(config.getCluster0_state())).append(", ");
            b.append("status = ").append(getStatusString(config.getCluster0_state())).append(", ");
            b.append("user = ").append(config.getCluster0_username()).append(" ");
            b.append(" ), ");

            b.append("cluster1( ");
            b.append("ip = ").append(config.getCluster1_IpAddress());
            b.append(":").append(config.getCluster1_portNumber()).append(", ");
            b.append("state = ").append(getStateString(config.getCluster1_state())).append(", ");
            b.append("status = ").append(getStatusString(config.getCluster1_state())).append(", ");
            b.append("user = ").append(config.getCluster1_username()).append(" ");
            b.append(" ) ");
        }else{
            b.append("No device information found. ");
        }
        b.append("}");

        return b.toString();
    }
}
