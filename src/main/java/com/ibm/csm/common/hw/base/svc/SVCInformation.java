package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.ec.svc.SVCECConstants;

import java.io.Serializable;

/**
 * Holder object for the information about an SVC system.
 * 
 */
public final class SVCInformation implements Serializable {

    /**
     * Plain serializable holder of cluster details; every field can be set except the device type,
     * which keeps its default.
     */
    private static final long serialVersionUID = 1907567356974550001L;

    /**
     * The cluster name
     */
    private String clusterName = null;

    /**
     * The device type.
     */
    private String deviceType = SVCECConstants.deviceTypeConstantDefault();

    /**
     * The timezone of the SVC cluster.
     */
    private String timezone = null;

    /**
     * The microcode or code level of this SVC cluster.
     */
    private String codeLevel = null;

    /**
     * The port speed in megabits (Mb) per second.
     */
    private long fcPortSpeed = -1;

    /**
     * The ipv4 address of the cluster.
     */
    private String ipAddress = null;

    /**
     * The cluster service address.
     */
    private String serviceIPAddress = null;

    /**
     * The subnet mask of the cluster.
     */
    private String subnetMask = null;

    /**
     * The default gateway of the cluster.
     */
    private String defaultGateway = null;

    /**
     * The total storage capacity of the cluster (in bytes).
     */
    private long storageCapacity = -1;

    /**
     * The available storage capacity of the cluster (in bytes).
     */
    private long availableCapacity = -1;

    /**
     * default constructor
     */
    public SVCInformation() {
    }

    /**
     * Create a new SVCInformation object with the specified cluster name.
     * 
     * @param clusterName
     *            The name of the SVC cluster.
     */
    public SVCInformation(final String clusterName) {
        this.clusterName = clusterName;
    }

    /**
     * Get the name of the cluster.
     * 
     * @return The name of the cluster.
     */
    public String getClusterName() {
        return clusterName;
    }

    /**
     * Set the cluster name.
     * 
     * @param clusterName
     *            The name of the cluster.
     */
    public void setClusterName(final String clusterName) {
        this.clusterName = clusterName;
    }

    /**
     * Get the device type (as String).
     * 
     * @return The device type (as string).
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Get the timezone of this cluster.
     * 
     * @return The timezone (as a GMTOffset formatted String).
     */
    public String getClusterTimezone() {
        return timezone;
    }

    /**
     * Set the timezone of this cluster.
     * 
     * @param timezone
     *            The timezone as a GMT offset.
     */
    public void setClusterTimezone(final String timezone) {
        this.timezone = timezone;
    }

    /**
     * Get the code level (microcode) of the SVC cluster.
     * 
     * @return The SVC cluster microcode level.
     */
    public String getCodeLevel() {
        return codeLevel;
    }

    /**
     * Set the microcode level of the SVC cluster.
     * 
     * @param codeLevel
     *            The SVC cluster microcode level.
     */
    public void setCodeLevel(String codeLevel) {
        this.codeLevel = codeLevel;
    }

    /**
     * Get the port speed (of each FC port) in Mb (megabits).
     * 
     * @return The port speed (of each FC port) in 'Mb'.
     */
    public long getFcPortSpeed() {
        return fcPortSpeed;
    }

    /**
     * Set the port speed.
     * 
     * @param fcPortSpeed
     *            The FC port speed in Mb (megabits).
     */
    public void setFcPortSpeed(long fcPortSpeed) {
        this.fcPortSpeed = fcPortSpeed;
    }

    /**
     * Get the IP v4 address of the cluster.
     * 
     * @return The IP v4 address of the SVC cluster.
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Set the IP v4 address.
     * 
     * @param ipAddress
     *            The IP v4 address of the SVC cluster.
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Get the IP address for the cluster service.
     * 
     * @return The IP address of the cluster service.
     */
    public String getServiceIPAddress() {
        return serviceIPAddress;
    }

    /**
     * Set the IP address of the cluster service.
     * 
     * @param serviceIPAddress
     *            The IP address of the cluster service.
     */
    public void setServiceIPAddress(String serviceIPAddress) {
        this.serviceIPAddress = serviceIPAddress;
    }

    /**
     * Get the subnet mask of the cluster.
     * 
     * @return The subnet mask of the cluster.
     */
    public String getSubnetMask() {
        return subnetMask;
    }

    /**
     * Set the subnet mask.
     * 
     * @param subnetMask
     *            The IPv4 subnet mask.
     */
    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    /**
     * Get the default gateway of the cluster.
     * 
     * @return The default gateway of the cluster.
     */
    public String getDefaultGateway() {
        return defaultGateway;
    }

    /**
     * Set the default gateway of the cluster.
     * 
     * @param defaultGateway
     *            The default gateway of the cluster.
     */
    public void setDefaultGateway(String defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    /**
     * Get the total storage capacity (of the cluster) in bytes.
     * 
     * @return The total storage capacity of the cluster (in bytes).
     */
    public long getStorageCapacity() {
        return storageCapacity;
    }

    /**
     * Set the total storage capacity (of the cluster) in bytes.
     * 
     * @param storageCapacity
     *            total storage capacity (of the cluster) in bytes
     */
    public void setStorageCapacity(long storageCapacity) {
        this.storageCapacity = storageCapacity;
    }

    /**
     * Get the available storage capacity of the cluster (in bytes).
     * 
     * @return The available storage capacity of the cluster (in bytes).
     */
    public long getAvailableCapacity() {
        return availableCapacity;
    }

    /**
     * Set the available storage capacity of the cluster (in bytes).
     * 
     * @param availableCapacity
     *            The available storage capacity of the cluster (in bytes).
     */
    public void setAvailableCapacity(long availableCapacity) {
        this.availableCapacity = availableCapacity;
    }
}
