package com.ibm.storage.ess.ni.constants;

import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.option.config.NIRaidType10;
import com.ibm.storage.ess.ni.option.config.NIRaidType5;
import com.ibm.storage.ess.ni.option.config.NIRaidType6;

import java.io.Serializable;

/**
 * This class represents the specific model of the hardware device.
 *
 */
public class NIMachineTypeModel implements Serializable
{
    public static final long serialVersionUID = 1L;

    // Object attributes.
    private String machineType;
    private String modelNumber;
    private int maxNumImages;
    private int maxNumDDMPacks;
    private int maxNumAdapters;
    private int maxNumArraySites;
    private int maxNumArrays;
    private int maxNumRanks;
    private int maxNumExtPools;
    private int maxNumDAPairs;
    private int maxNumLSSs;
    private int maxNumAddGrps;
    private int maxNumVolumes;
    private int numDDMsPerSite;
    private int[] supportedDDMCapacities;
    private int[] supportedDDMRPMs;
    private NIRaidType[] supportedRaidTypes;

    // Predefined return values.
    private static final int[] noOptionToReturn = {};
    private static final NIRaidType[] noRaidTypes = {};
    private static final int[] supportedDDMCapacities_2107 = { 73000, 146000,
        300000, 500000 };
    private static final int[] supportedDDMCapacities_1750 = { 73000, 146000,
        300000, 500000 };
    private static final int[] supportedDDMRPMs_2107 = { 10000, 15000 };
    private static final int[] supportedDDMRPMs_1750 = { 10000, 15000 };
    public static final NIRaidType[] supportedRaidTypes_2107 = {
        NIRaidType5.Option, NIRaidType6.Option, NIRaidType10.Option };
    public static final NIRaidType[] supportedRaidTypes_1750 = {
        NIRaidType5.Option, NIRaidType10.Option };

    /**
     * This constructor creates a new specific model object with the specified
     * model information.
     *
     * @param machineType The machine type of the specific model.
     * @param modelNumber The model number of the specific model.
     */
    public NIMachineTypeModel(String machineType, String modelNumber) {
        // Save the machine type and model number.
        this.machineType = machineType;
        this.modelNumber = modelNumber;

        // Initialize the specific model's attributes.
        maxNumImages = 0;
        maxNumDDMPacks = 0;
        maxNumAdapters = 0;
        maxNumArraySites = 0;
        maxNumArrays = 0;
        maxNumRanks = 0;
        maxNumExtPools = 0;
        maxNumDAPairs = 0;
        maxNumLSSs = 0;
        maxNumAddGrps = 0;
        maxNumVolumes = 0;
        numDDMsPerSite = 0;
        // Every supported-option array starts as the shared empty array, never null, so an unknown
        // machine type or model yields empty lists rather than null from the getters.
        supportedDDMCapacities = noOptionToReturn;
        supportedDDMRPMs = noOptionToReturn;
        supportedRaidTypes = noRaidTypes;

        // Initialize the rest of the specific model's attributes depending on
        // the machine type and model number.
        if (this.machineType.equals("2107")) {
            // Models 921 and 931 get the single-image limits; any other 2107 model keeps zero for
            // the per-model counts but still gets the 2107-wide values set below.
            if (this.modelNumber.equals("921") || this.modelNumber.equals("931")) {
                maxNumImages = 1;
                maxNumDDMPacks = 24;
                maxNumAdapters = 16;
                maxNumArraySites = 48;
                maxNumArrays = 48;
                maxNumRanks = 48;
                maxNumExtPools = 48;
                maxNumDAPairs = 4;
            } else if (this.modelNumber.equals("922") ||
                    this.modelNumber.equals("9A2") ||
                    this.modelNumber.equals("932") ||
                    this.modelNumber.equals("9B2")) {
                // The two-image models double the DA pairs and widen the other per-model limits,
                // for example 48 array sites become 128.
                maxNumImages = 2;
                maxNumDDMPacks = 64;
                maxNumAdapters = 32;
                maxNumArraySites = 128;
                maxNumArrays = 128;
                maxNumRanks = 128;
                maxNumExtPools = 128;
                maxNumDAPairs = 8;
            }
            // These limits apply to every 2107 model, including model numbers not matched above.
            maxNumLSSs = 255;
            maxNumAddGrps = 16;
            // 65280 is 255 LSSs times 256 volumes each, so this value stays consistent with the
            // LSS limit above.
            maxNumVolumes = 65280;
            // Arrays of eight disks per site match the 8-wide array configurations such as 6+P+S
            // and 7+P.
            numDDMsPerSite = 8;
            supportedDDMCapacities = supportedDDMCapacities_2107;
            supportedDDMRPMs = supportedDDMRPMs_2107;
            supportedRaidTypes = supportedRaidTypes_2107;
        } else if (this.machineType.equals("1750")) {
            // Models "511" and "522" share the following limits.
            if (this.modelNumber.equals("511") ||
                this.modelNumber.equals("522")) {
                // Only models 511 and 522 get these counts; any other 1750 model keeps zero here
                // but still gets the shared 1750 values below.
                maxNumDDMPacks = 56;
                maxNumAdapters = 1;
                maxNumArraySites = 56;
                maxNumArrays = 56;
                maxNumRanks = 56;
                maxNumExtPools = 56;
            }
            // These 1750 values are set for every model of that type, so they stay nonzero even
            // where the counts above remain zero.
            maxNumDAPairs = 1;
            maxNumImages = 1;
            maxNumLSSs =32;
            maxNumAddGrps = 2;
            maxNumVolumes = NIConfigurationConstants.MAX_VOLUMES_PER_ESS_1750;
            // Four disks per site matches the 4-wide array configurations such as 2+P+S and 3+P.
            numDDMsPerSite = 4;
            supportedDDMCapacities = supportedDDMCapacities_1750;
            supportedDDMRPMs = supportedDDMRPMs_1750;
            // The 1750 list leaves out RAID 6, unlike the 2107 list.
            supportedRaidTypes = supportedRaidTypes_1750;
        }
    } // end NIMachineTypeModel()

    /**
     * This method returns the machine type for this specific model object.
     *
     * @return The machine type.
     */
    public String getMachineType() {
        return machineType;
    } // end getMachineType()

    /**
     * This method returns the model number for this specific model object.
     *
     * @return The model number.
     */
    public String getModelNumber() {
        return modelNumber;
    } // end getModelNumber()

    /**
     * This method returns the maximum number of Images supported on this
     * specific model.
     *
     * @return The maximum number of Images supported on this specific model.
     */
    public int getMaxNumImages() {
        return maxNumImages;
    } // end getMaxNumImages()

    /**
     * This method returns the maximum number of DDMPacks (disks) supported on
     * the specific model.
     *
     * @return The maximum number of DDM Packs.
     */
    public int getMaxNumDDMPack() {
        return maxNumDDMPacks;
    } // end getMaxNumDDMPack()

    /**
     * This method returns the maximum number of Adapters supported on the
     * specific model.
     *
     * @return The maximum number of Adapters.
     */
    public int getMaxNumAdapters() {
        return maxNumAdapters;
    } // end getMaxNumAdapters()

    /**
     * This method returns the maximum number of arraysites supported on the
     * specific model.
     *
     * @return The maximum number of arraysites.
     */
    public int getMaxNumSites() {
        return maxNumArraySites;
    } // end getMaxNumSites()

    /**
     * This method returns the maximum number of Arrays supported on specific
     * mode.
     *
     * @return The maximum number of Arrays.
     */
    public int getMaxNumArrays() {
        return maxNumArrays;
    } // end getMaxNumArrays()

    /**
     * This method returns the maximum number of ranks supported on the specific
     * model.
     *
     * @return The maximum number of ranks supported.
     */
    public int getMaxNumRanks() {
        return maxNumRanks;
    } // end getMaxNumRanks()

    /**
     * This method returns the maximum number of extent pools supported on the
     * specific model.
     *
     * @return The maximum number of extent pools supported.
     */
    public int getMaxNumExtPools() {
        return maxNumExtPools;
    } // end getMaxNumExtPools()

    /**
     * This method returns the maximum number of Device Adapter pairs supported
     * by the specific model.
     *
     * @return The maximum number of Device Adapter pairs.
     */
    public int getMaxDAPairs() {
        return maxNumDAPairs;
    } // end getMaxDAPairs()

    /**
     * This method returns the maximum number of logical subssytems (LSS)
     * supported on the specific model.
     *
     * @return The maximum number of LSSs.
     */
    public int getMaxLSSs() {
        return maxNumLSSs;
    } // end getMaxLSSs()

    /**
     * This method returns the maximum number of Address Groups supported on the
     * specific model.
     *
     * @return The maximum number of Address Groups.
     */
    public int getMaxAddressGroups() {
        return maxNumAddGrps;
    } // end getMaxAddressGroups

    /**
     * This method returns the maximum number of volumes supported on the
     * specific model.
     *
     * @return The maximum number of volumes.
     */
    public int getMaxVolumes() {
        return maxNumVolumes;
    } // end getMaxVolumes()

    /**
     * This method returns the standard number of DDMPacks (disks) per array
     * site on the specific model.
     *
     * @return The number of DDMPacks.
     */
    public int getNumDDMsPerSite() {
        return numDDMsPerSite;
    } // end getNumDDMsPerSite()

    /**
     * This method returns the DDMPack capacities (disk capacities)
     * supported on the specific model.
     *
     * @return The DDMPack capacities.
     */
    public int[] getSupportedDDMCapacities() {
        // The shared static array itself is returned, so a caller that writes into it changes the
        // value seen by every instance of this machine type.
        return supportedDDMCapacities; // caller should not modify!
    } // end getSupportedDDMCapacities()

    /**
     * This method returns the supported DDMPack rotations per minute (disk
     * speed) supported on the specific model.
     *
     * @return The supported RPMs.
     */
    public int[] getSupportedDDMRPMs() {
        return supportedDDMRPMs; // caller should not modify!
    } // end getSupportedDDMRPMs()

    /**
     * This method returns the supported RAID types.
     * @return Array of RAID types.
     * @see NIRaidType
     */
    public NIRaidType[] getSupportedRaidTypes() {
        // This returns the shared static array, and for the two known types that array is also
        // public, so any change to it reaches every instance.
        return supportedRaidTypes;
    }

} // end NIMachineTypeModel class
