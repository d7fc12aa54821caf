package com.ibm.ess.api.config;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

/**
 * Machine identity fields are fixed at construction; only the LSS map changes afterwards, through
 * setLss and removeLss.
 */
public final class ESSConfig {

    // E* sequence number.
    private final String sequenceNumber;
    // E* machine WWNN.
    private final long machineWWNN;
    // E* machine type.
    private final String machineType;
    // E* machine model.
    private final String machineModel;
    // Map of logical subsystem (LSS) configurations.
    // (The key for this map is LSS number as java.lang.Integer.)
    private final Map lssMap;
    // E* configuration version
    private final int configurationVersion;

    public ESSConfig(String sequenceNumber, long machineWWNN, String machineType, String machineModel, int configurationVersion) {
        this.sequenceNumber = sequenceNumber;
        this.machineWWNN = machineWWNN;
        this.machineType = machineType;
        this.machineModel = machineModel;
        // We expect 256 LSS's.
        this.lssMap = new Hashtable(256);
        this.configurationVersion = configurationVersion;
    }

    /**
     * Get the sequence number of the E* machine.
     * 
     * @return the sequence number of the E* machine.
     */
    public final String getSequenceNumber() {
        return this.sequenceNumber;
    }

    /**
     * Get the box/E* machine name of a device, i.e. the machine type and
     * the sequence number joined by a dot.
     * 
     * @return the box name of the E* machine.
     */
    public final String getEssName() {
        // For example type "2107" and sequence "ABC12" give "2107.ABC12".
        return new StringBuffer(this.machineType).append(".").append(this.sequenceNumber).toString();
    }

    /**
     * Get the WWNN of the E* machine.
     * 
     * @return the WWNN of the E* machine.
     */
    public final long getMachineWWNN() {
        return this.machineWWNN;
    }

    /**
     * Get the type of the E* machine.
     * 
     * @return the type of the E* machine.
     */
    public final String getMachineType() {
        return this.machineType;
    }

    /**
     * Get the model of the E* machine.
     * 
     * @return the model of the E* machine.
     */
    public final String getMachineModel() {
        return this.machineModel;
    }

    public final int getConfigurationVersion() {
        return this.configurationVersion;
    }

    /**
     * Set/add an LSS configuration to this E* configuration.
     * 
     * @param lssConfiguration
     *            - the LSS configuration.
     */
    public synchronized void setLss(LSSConfig lssConfiguration) {
        // Keyed by LSS number, so adding an LSS with an existing number replaces the earlier one.
        this.lssMap.put(new Integer(lssConfiguration.getLssNumber()), lssConfiguration);
    }

    /**
     * Remove an LSS configuration from this E* configuration.
     * 
     * @param lssID
     *            - the LSS number (as int).
     */
    public synchronized void removeLss(int lssID) {
        this.lssMap.remove(new Integer(lssID));
    }

    /**
     * Determine whether the specified LSS is defined in this E* configuration.
     * 
     * @param lssID
     *            - the LSS number (as int).
     * @return true if the LSS is defined in this E* configuration; otherwise
     *         false.
     */
    public boolean containsLss(int lssID) {
        return this.lssMap.containsKey(new Integer(lssID));
    }

    /**
     * Get the LSS configuration corresponding to the specified LSS number.
     * 
     * @param lssID
     *            - the LSS number (as int).
     * @return the corresponding LSS configuration or null if this LSS number
     *         has not been defined.
     */
    public LSSConfig getLss(int lssID) {
        return (LSSConfig) this.lssMap.get(new Integer(lssID));
    }

    /**
     * Obtain the set of LSS configurations currently defined in this ESS
     * configuration.
     * 
     * @return a collection of LSS configurations. Each element in this
     *         collection is a LSSConfig object.
     */
    public final synchronized Collection getAllLssConfigs() {
        // Returns the live values view of the table, not a copy; later setLss or removeLss calls
        // show through it.
        return this.lssMap.values();
    }

    /**
     * Generate a String describing this E* configuration. This is for debug
     * purposes.
     * 
     * @return a String describing this E* configuration.
     */
    public final String toString() {
        return new StringBuffer("ESS:").append("SequenceNum=").append(this.sequenceNumber).append(":").append("WWNN=").append(this.machineWWNN).append(":").append("Type=")
                .append(this.machineType).append(":").append("Model=").append(this.machineModel).append(":").append("BoxName=").append(getEssName()).append(":").append("NumLSSs=")
                .append(this.lssMap.size()).toString();
    }
}
