package com.ibm.storage.csm.gui.hw;

import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.storage.csm.gui.util.XMLUtils;

import java.util.ArrayList;

/**
 * A class which represents a ICAT SVC server in the Storage environment. Note
 * that a ICAT SVC server can register by itself, but it can also be registered
 * in a set with an ESS.
 *
 * @see StorageDevice
 */
public class ICATServer extends StorageDevice {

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
    /** The SVC Cluster devices associated with the ICAT SVC server. */
    private ArrayList svcClusters = null;

    /**
     * Constructs a ICATServer with the specified ServerConfig.
     *
     * @param config the ServerConfig to use
     */
    public ICATServer(ServerConfig config) {
        super(config);
        // The list is created once and never replaced, so it can serve as its own lock.
        svcClusters = new ArrayList();
    }

    /**
     * Adds are serialized on the list with the snapshot in getSVCClusters.
     */
    public void addSVCCluster(SVCStorageDevice s) {
        synchronized (svcClusters) {
            svcClusters.add(s);
        }
    }

    public SVCStorageDevice[] getSVCClusters() {
        synchronized (svcClusters) {
            // Returns a copied array, so later additions do not affect callers holding a previous
            // result.
            return (SVCStorageDevice[]) svcClusters.toArray(new SVCStorageDevice[svcClusters.size()]);
        }
    }

    /*****************************************************************************************************
     * StorageDevice Method Overrides.
     ****************************************************************************************************/
    /**
     * Translates this ICATServer to a String representation.
     *
     * @return the String representation of this object.
     */
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer("ICATServer { ");
        if (serverConfig != null) {
            buff.append("device name = ").append(this.getName()).append(", ");
            buff.append("config name = ").append(serverConfig.getServerConfigName()).append(", ");
            buff.append("state = ").append(this.getState()).append(" ");
        } else {
            buff.append("No device information found. ");
        }
        buff.append("}");

        return buff.toString();
    }

    // javadoc inherited
    @Override
    public String getType() {
        // getType and getSubsystemType both return the same device type constant for ICAT servers.
        return SVCECConstants.deviceTypeConstant();
    }

    // javadoc inherited
    @Override
    public String getSubsystemType() {
        // This is needed to determine what icon to display in the object browser.
        return SVCECConstants.deviceTypeConstant();// for the Object Browser.
    }

    // javadoc inherited
    @Override
    public Cluster[] getClusters() {
        // The cluster array is built on first use and then cached, so its state and status stay as
        // they were on that first call.
        if (clusters == null) {
            clusters = new Cluster[NUMBER_OF_CLUSTERS];
            SVCServerConfig config = (SVCServerConfig) serverConfig;
            // The cluster takes the device element ID as its name and the device name as its
            // address.
            clusters[0] = new Cluster(config.getDeviceElementID(), config.getDeviceName(),
                    config.getPortNumber(), config.getUsername(), this.getStateString(config.getServerState()),
                    this.getStatusString(config.getServerState()));
        }
        return clusters;
    }

    @Override
    public Path[] getPaths() {
        // ICAT servers report no paths; the array is empty, never null.
        return new Path[]{};
    }

    public int getPort() {
        // Assumes the config is an SVCServerConfig; any other type throws ClassCastException.
        SVCServerConfig config = (SVCServerConfig) serverConfig;
        return config.getPortNumber();
    }

    // javadoc inherited
    @Override
    public String getDetailsAsXML() {
        // Always one cluster, since getClusters builds NUMBER_OF_CLUSTERS entries.
        Cluster[] cs = this.getClusters();
        StringBuffer buff = new StringBuffer();
        buff.append(this.createXMLOpenTag());
        for (int i = 0; i < cs.length; i++) {
            // Each cluster's XML goes on its own tab-indented line inside the device tag.
            buff.append("\n\t").append(cs[i].getAsXML());
        }
        buff.append(XMLUtils.createCloseTag("StorageDevice"));
        return buff.toString();
    }

    @Override
    public String getOverviewAsXML() {
        StringBuffer buff = new StringBuffer();
        buff.append(this.createXMLOpenTag());
        // The overview holds only the empty device element; the SVC clusters are not included.
        buff.append(XMLUtils.createCloseTag("StorageDevice"));
        return buff.toString();
    }
}
