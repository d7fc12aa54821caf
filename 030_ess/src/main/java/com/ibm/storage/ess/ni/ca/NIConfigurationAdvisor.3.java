package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIArraySize;
import com.ibm.storage.ess.ni.option.config.NICKDVolumeType;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIFBVolumeType;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import java.util.List;

/**
 * Facade over the configuration advisor helpers. Each public method checks its object arguments
 * for null, logs the inputs, hands the work to a helper class built fresh for that call with this
 * advisor, then logs the result. A null argument always ends in NIParameterInvalidCAException
 * before any helper is created or queried.
 */
public class NIConfigurationAdvisor
{

    /**
     * Gets the storage in GB that is available for a future extent pool of
     * the given extent type and RAID type.
     *
     * @param niess The storage unit.
     * @param extentType The extent type of the future extent pool.
     * @param raidType The RAID protection scheme.
     * @param sameAsExisting Whether to match existing ranks.
     * @return The available storage in GB.
     */
    public double getAvailableStorageGBForFutureExtentPool(NIESS niess, NIExtentType extentType, NIRaidType raidType, boolean sameAsExisting) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor", "getAvailableStorageGBForFutureExtentPool()");

        // Validate Parameters.
        if (niess == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIESS is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            // The offending argument, here null, is passed as the exception's first argument
            // together with a short reason. Every validation branch in this class follows the same
            // pattern.
            throw new NIParameterInvalidCAException(niess, "Null Parameter");
        }

        // Validate Parameters.
        if (extentType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIExtentType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(extentType, "Null Parameter");
        }

        // Validate Parameters.
        if (raidType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIRaidType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        // The helper is built only after all three arguments pass validation, so an invalid call
        // never constructs it.
        NIConfigurationAdvisorExtentPool extentPool = new NIConfigurationAdvisorExtentPool(this);

        // Log Parameters.
        StringBuffer message = new StringBuffer();

        message.append(" ESS: " + niess.toString());

        message.append(" ExtentType: " + extentType.toString());

        message.append(" RaidType: " + raidType.toString());

        // sameAsExisting is logged under the label "useExisting". Search the logs for that label,
        // not the parameter name.
        message.append(" useExisting: " + sameAsExisting);

        // Log Parameters.
        logger.debug_general(message.toString());

        // The available capacity is returned as a double in GB exactly as the helper computed it.
        // No rounding or range check is applied here.
        double advisor = extentPool.getAvailableStorageGBForFutureExtentPool(niess, extentType, raidType, sameAsExisting);

        // Log return value.
        message = new StringBuffer();

        message.append("getAvailableStorageGBForFutureExtentPool() return value: " + advisor);

        logger.debug_general(message.toString());

        logger.exit("NIConfigurationAdvisor", "getAvailableStorageGBForFutureExtentPool()");

        return advisor;
    }

    /**
     * This gets the CKD volume type for an existing volume.
     *
     * @param niVolume Volume to get volume type of.
     * @return CKDVolumeType.
     */
    public NICKDVolumeType getCKDVolumeType(NIVolume niVolume) throws NIParameterInvalidCAException
    {

        // Only the volume is checked. The z Series helper decides the CKD type from the volume
        // itself.
        logger.enter("NIConfigurationAdvisor", "getCKDVolumeType()");

        // Validate Parameters.
        if (niVolume == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIVolume is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(niVolume, "Null Parameter");
        }

        // The helper is created after validation, so a null volume never reaches it.
        NIConfigurationAdvisorZSeriesVolumes zSeriesVolumes = new NIConfigurationAdvisorZSeriesVolumes(this);

        // Log Parameters.
        StringBuffer message = new StringBuffer();

        // The volume's ID is cast to NIVolumeID and its toString() is logged. The volume must
        // therefore carry a non-null ID of that type, or this line throws before the helper is
        // reached.
        message.append(" VolumeID: " + ((NIVolumeID)niVolume.getID()).toString());

        // Log Parameters.
        logger.debug_general(message.toString());

        // The helper's result is returned without being logged, unlike the capacity and list
        // methods.
        NICKDVolumeType advisor = zSeriesVolumes.getCKDVolumeType(niVolume);

        logger.exit("NIConfigurationAdvisor", "getCKDVolumeType()");

        return advisor;
    }

    /**
     * Takes no arguments, so it has nothing to validate. It returns the helper's list of CKD
     * volume types unchanged.
     */
    public java.util.List getCkdVolumeTypeList()
    {

        logger.enter("NIConfigurationAdvisor", "getCkdVolumeTypeList()");

        NIConfigurationAdvisorZSeriesVolumes zSeriesVolumes = new NIConfigurationAdvisorZSeriesVolumes(this);

        java.util.List advisor = zSeriesVolumes.getCkdVolumeTypeList();

        logger.exit("NIConfigurationAdvisor", "getCkdVolumeTypeList()");

        return advisor;
    }

    /**
     * The group type is only checked for null. Deciding which host types are compatible is left
     * entirely to the volume group helper.
     */
    public java.util.List getCompatibleHostTypes(com.ibm.storage.ess.ni.option.config.NIVolumeGroupType volumeGroupType) throws NIParameterInvalidCAException
    {

        logger.enter("NIConfigurationAdvisor", "getCompatibleHostTypes()");

        // Validate Parameters.
        if (volumeGroupType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIVolumeGroupType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(volumeGroupType, "Null Parameter");
        }

        NIConfigurationAdvisorVolumeGroups volumeGroups = new NIConfigurationAdvisorVolumeGroups(this);

        // Log Parameters.
        StringBuffer message = new StringBuffer();

        message.append(" VolumeGroupType: " + volumeGroupType.toString());

        // Log Parameters.
        logger.debug_general(message.toString());

        java.util.List advisor = volumeGroups.getCompatibleHostTypes(volumeGroupType);

        logger.exit("NIConfigurationAdvisor", "getCompatibleHostTypes()");

        return advisor;
    }

    /**
     * Used to get existing ranks for an extent pool for a given extent type,
     * size and raid type.
     *
     * @param niess The storage unit.
     * @param existingExtentPoolID ID of ExtentPool receiving new ranks.
     * @param extentType The extent type (fixed block or CKD).
     * @param raidType The RAID protection scheme.
     * @param someExtents Size of the extent pool in GB.
     * @param sameAsExisting Whether to match existing ranks.
     * @return The list of ranks.
     */
    public java.util.List getExistingRanksForExtentPool(NIESS niess, NIExtentPoolID existingExtentPoolID, NIExtentType extentType, NIRaidType raidType, int someExtents, boolean sameAsExisting) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
    {

        // existingExtentPoolID and someExtents are not validated here. Only the storage unit,
        // extent type and RAID type must be non-null.
        logger.enter("NIConfigurationAdvisor", "getExistingRanksForExtentPool()");

        // Validate Parameters.
        if (niess == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIESS is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(niess, "Null Parameter");
        }

        // Validate Parameters.
        if (extentType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIExtentType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(extentType, "Null Parameter");
        }

        // Validate Parameters.
        if (raidType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIRaidType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        java.util.List advisor = null;

        // The image arrays and ranks are fetched here and passed down, so the helper works from
        // one snapshot of the storage unit for the whole call. The getID() result is cast to
        // NIESSID, so the unit's ID must be of that type.
        NIArray inArrays[] = getImageArrays((NIESSID)niess.getID());

        NIRank inRanks[] = getImageRanks((NIESSID)niess.getID());

        NIConfigurationAdvisorExtentPool extentPool = new NIConfigurationAdvisorExtentPool(this);

        // The caller passes a size in binary GB, but the extent pool helper expects a count of
        // extents. The conversion depends on extentType, so it must run after extentType has been
        // checked for null. The helper receives only the converted extents, never the GB figure.
        long extents = convertBinaryGBToExtents(someExtents, extentType);

        // Log some parameters.
        StringBuffer message = new StringBuffer();

        // Only the requested size in GB is logged for this call. The other arguments are not
        // written to the debug log.
        message.append(" ExtentPoolSizeGB: " + someExtents);

        // Log Parameters.
        logger.debug_general(message.toString());

        // existingExtentPoolID is not checked for null here and is passed through unchanged, so
        // the helper decides what a null pool ID means.
        advisor = extentPool.getExistingRanksForExtentPool(niess, existingExtentPoolID, extentType, raidType, extents, inArrays, inRanks, sameAsExisting);

        // Log return value.
        message = new StringBuffer();

        // The helper must return a non-null list, because size() is called on it before it is
        // returned.
        message.append("getExistingRanksForExtentPool() return value: " + advisor.size() + " ranks");

        logger.debug_general(message.toString());

        logger.exit("NIConfigurationAdvisor", "getExistingRanksForExtentPool()");

        return advisor;
    }

    /**
     * This gets the fixed block volume type for an existing volume.
     *
     * @param niVolume Volume to get volume type of.
     * @return NIFBVolumeType.
     */
    public NIFBVolumeType getFBVolumeType(NIVolume niVolume) throws NIParameterInvalidCAException
    {

        // Validate Parameters.
        if (niVolume == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIVolume is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(niVolume, "Null Parameter");
        }

        // Unlike the other methods, this path writes no enter or exit trace and does not log its
        // result. It delegates straight to the open-system helper.
        NIConfigurationAdvisorOpenSystemVolumes openSystemVolumes = new NIConfigurationAdvisorOpenSystemVolumes(this);

        StringBuffer message = new StringBuffer();

        return openSystemVolumes.getFBVolumeType(niVolume);
    }

    /**
     * Takes no arguments, so it has nothing to validate. It returns the helper's list of fixed
     * block volume types unchanged.
     */
    public java.util.List getFBVolumeTypeList()
    {

        logger.enter("NIConfigurationAdvisor", "getFBVolumeTypeList()");

        NIConfigurationAdvisorOpenSystemVolumes openSystemVolumes = new NIConfigurationAdvisorOpenSystemVolumes(this);

        java.util.List advisor = openSystemVolumes.getFBVolumeTypeList();

        logger.exit("NIConfigurationAdvisor", "getFBVolumeTypeList()");

        return advisor;
    }

    /**
     * For future Array creation, gets a list of possible arrays.
     *
     * @param niess The storage unit.
     * @param someArraySites The array sites to build arrays from.
     * @param someNIStorageDeviceFRUs Storage device hardware.
     * @param raidType The RAID protection scheme.
     * @param quantity Number of arrays wanted.
     * @param ddmCapacity Capacity of the disks.
     * @param ddmRPM Speed of the disks.
     * @return The list of arrays.
     */
    public java.util.List getFutureArray(NIESS niess, NIArraySite someArraySites[], NIStorageDeviceFRU someNIStorageDeviceFRUs[], NIRaidType raidType, int quantity, int ddmCapacity, int ddmRPM) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
    {

        // quantity, ddmCapacity and ddmRPM are primitives and are not range-checked here. Zero or
        // negative values reach the array helper as given.
        logger.enter("NIConfigurationAdvisor", "getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, int, int, int)");

        // Validate Parameters.
        if (niess == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIESS is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(niess, "Null Parameter");
        }

        // Validate Parameters.
        if (someArraySites == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIArraySite[] is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(someArraySites, "Null Parameter");
        }

        // Validate Parameters.
        if (someNIStorageDeviceFRUs == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(someNIStorageDeviceFRUs, "Null Parameter");
        }

        // Validate Parameters.
        if (raidType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIRaidType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        // Every object argument has been checked by this point. The helper is created only for
        // valid input.
        NIConfigurationAdvisorArray array = new NIConfigurationAdvisorArray(this);

        // Log Parameters.
        StringBuffer message = new StringBuffer();

        message.append(" ESS: " + niess.toString());

        message.append(" RaidType: " + raidType.toString());

        message.append(" Quantity: " + quantity);

        message.append(" DDMCapacity: " + ddmCapacity);

        message.append(" DDMRPM: " + ddmRPM);

        // Log Parameters.
        logger.debug_general(message.toString());

        // The helper must return a non-null list, because its size() is logged before it is
        // returned.
        java.util.List advisor = array.getFutureArray(niess, someArraySites, someNIStorageDeviceFRUs, raidType, quantity, ddmCapacity, ddmRPM);

        // Log return value.
        message = new StringBuffer();

        message.append("getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, int, int, int) return value: " + advisor.size() + " arrays");

        logger.debug_general(message.toString());

        logger.exit("NIConfigurationAdvisor", "getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, int, int, int)");

        return advisor;
    }

    /**
     * For future Array creation, gets a list of possible arrays of a
     * certain size.
     *
     * @param niess The storage unit.
     * @param someArraySites The array sites to build arrays from.
     * @param someNIStorageDeviceFRUs Storage device hardware.
     * @param raidType The RAID protection scheme.
     * @param desiredArraySize The wanted array size.
     * @param quantity Number of arrays wanted.
     * @param ddmCapacity Capacity of the disks.
     * @param ddmRPM Speed of the disks.
     * @return The list of arrays.
     */
    public java.util.List getFutureArray(NIESS niess, NIArraySite someArraySites[], NIStorageDeviceFRU someNIStorageDeviceFRUs[], NIRaidType raidType, NIArraySize desiredArraySize, int quantity, int ddmCapacity, int ddmRPM) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
    {

        // Same as the overload without a size, but the wanted array size must also be non-null.
        // That check runs last, after raidType.
        logger.enter("NIConfigurationAdvisor", "getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySize, int, int, int)");

        // Validate Parameters.
        if (niess == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIESS is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(niess, "Null Parameter");
        }

        // Validate Parameters.
        if (someArraySites == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIArraySite[] is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(someArraySites, "Null Parameter");
        }

        // Validate Parameters.
        if (someNIStorageDeviceFRUs == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(someNIStorageDeviceFRUs, "Null Parameter");
        }

        // Validate Parameters.
        if (raidType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIRaidType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        // Validate Parameters.
        if (desiredArraySize == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIArraySize is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(desiredArraySize, "Null Parameter");
        }

        // The helper is created after all five object checks, including desiredArraySize, have
        // passed.
        NIConfigurationAdvisorArray array = new NIConfigurationAdvisorArray(this);

        // Log Parameters.
        StringBuffer message = new StringBuffer();

        message.append(" ESS: " + niess.toString());

        message.append(" RaidType: " + raidType.toString());

        message.append(" ArraySize: " + desiredArraySize.toString());

        message.append(" Quantity: " + quantity);

        message.append(" DDMCapacity: " + ddmCapacity);

        message.append(" DDMRPM: " + ddmRPM);

        // Log Parameters.
        logger.debug_general(message.toString());

        // The helper must return a non-null list, because its size() is logged before it is
        // returned.
        java.util.List advisor = array.getFutureArray(niess, someArraySites, someNIStorageDeviceFRUs, raidType, desiredArraySize, quantity, ddmCapacity, ddmRPM);

        // Log return value.
        message = new StringBuffer();

        message.append("getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySize, int, int, int) return value: " + advisor.size() + " arrays");

        logger.debug_general(message.toString());

        logger.exit("NIConfigurationAdvisor", "getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySize, int, int, int)");

        return advisor;
    }

    /**
     * For future Array creation, gets the possible array on a given array
     * site.
     *
     * @param niess The storage unit.
     * @param someArraySites The array sites to build arrays from.
     * @param someNIStorageDeviceFRUs Storage device hardware.
     * @param raidType The RAID protection scheme.
     * @param anArraySite The array site to use.
     * @return The array, or null.
     */
    public com.ibm.storage.ess.ni.application.resource.NIArray getFutureArray(NIESS niess, NIArraySite someArraySites[], NIStorageDeviceFRU someNIStorageDeviceFRUs[], NIRaidType raidType, NIArraySite anArraySite) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
    {

        // Builds at most one array, on the given site. The site must be non-null and carry an ID.
        logger.enter("NIConfigurationAdvisor", "getFutureArray(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, NIArraySite)");

        // Validate Parameters.
        if (niess == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIESS is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(niess, "Null Parameter");
        }

        // Validate Parameters.
        if (someArraySites == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIArraySite[] is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(someArraySites, "Null Parameter");
        }

        // Validate Parameters.
        if (someNIStorageDeviceFRUs == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(someNIStorageDeviceFRUs, "Null Parameter");
        }

        // Validate Parameters.
        if (anArraySite != null)
        {

            // The ID is checked here because further down it is cast to NIArraySiteID and its
            // toString() goes into the log. A site without an ID is rejected with "Null ID" rather
            // than "Null Parameter".
            if (anArraySite.getID() == null)
            {

                StringBuffer message = new StringBuffer();

                message.append("NIArraySite ID is null.  Throwing invalid parameter exception.");

                logger.debug_general(message.toString());

                throw new NIParameterInvalidCAException(anArraySite, "Null ID");
            }
        } else
        {

            StringBuffer message = new StringBuffer();

            message.append("NIArraySite is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(anArraySite, "Null Parameter");
        }

        // Validate Parameters.
        if (raidType == null)
        {

            StringBuffer message = new StringBuffer();

            message.append("NIRaidType is null.  Throwing invalid parameter exception.");

            logger.debug_general(message.toString());

            throw new NIParameterInvalidCAException(raidType, "Null Parameter");
        }

        // Starts as null so the logging below sees null when the helper finds no array.
        com.ibm.storage.ess.ni.application.resource.NIArray anArray = null;

        // The helper is created after the site and its ID have been validated, so it always
        // receives a site with an ID.
        NIConfigurationAdvisorArray array = new NIConfigurationAdvisorArray(this);

        // Log Parameters.
        StringBuffer message = new StringBuffer();

        message.append(" ESS: " + niess.toString());

        message.append(" RaidType: " + raidType.toString());

        // This cast is safe only because the ID was checked for null above. The ID must be an
        // NIArraySiteID.
        message.append(" ArraySiteID: " + ((NIArraySiteID)anArraySite.getID()).toString());

        // Log Parameters.
        logger.debug_general(message.toString());

        anArray = array.getFutureArray(niess, someArraySites, someNIStorageDeviceFRUs, raidType, anArraySite);

        // Log return value.
        message = new StringBuffer();

        // The label names only three parameter types, not the full signature, so it differs from
        // the enter trace above.
        message.append("getFutureArray(NIESS, NIRaidType, NIArraySite) return value: ");

        // The helper may return null when no array can be built on the given site, so the result
        // is logged as "null" rather than calling toString() on it.
        if (anArray == null)
            message.append("null");
        else
            message.append(anArray.toString());

        logger.debug_general(message.toString());

        // The exit label uses the same shortened signature as the return-value log line, not the
        // label given to enter.
        logger.exit("NIConfigurationAdvisor", "getFutureArray(NIESS, NIRaidType, NIArraySite)");

        // May return null. Callers must handle that case, unlike the list-returning overloads.
        return anArray;
    }

}
