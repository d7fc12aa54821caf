package com.ibm.storage.ess.ni.ca;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.option.config.NICKDVolumeType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import java.util.List;

// Advisory query methods that delegate to helper classes for volume, array, rank and
// storage facility sizing and lookup, plus the helpers that find the next free number
// in a volume number allocation table.
public class NIConfigurationAdvisor
{
    /**
     * Returns the largest custom CKD volume size that fits the given quantity in the pool. Work is
     * passed to the zSeries volume helper. pool must be non-null and must not be of fixed-block
     * extent type.
     */
    public int
    getMaxCkdCustomVolSize(NIExtentPool pool,
                           NILSS[] storageToAlloc,
                           int quantity,
                           boolean isSpaceEfficient)
        throws NIServerException,
               NIQueryFailureCAException,
               NIParameterInvalidCAException,
               NIUnknownCAException
    {

        // The null and extent-type checks run before logger.enter, so a rejected call logs no
        // entry or exit trace.
        if(pool == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(pool, "Null Parameter");
        }
        else if(pool.getExtentType() instanceof NIExtentTypeFB)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(pool, "Invalid Extent Type");
        }

        logger.enter("NIConfigurationAdvisor", "getMaxCkdCustomVolSize()");

        NIConfigurationAdvisorZSeriesVolumes zConfgAdvisor =
            new NIConfigurationAdvisorZSeriesVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" ExtentPoolID: " + ((NIExtentPoolID)pool.getID()).toString());
        msgBuffer.append(" VolQuantity: " + quantity);
        msgBuffer.append(" SpaceEfficient: " + isSpaceEfficient);
        logger.debug_general(msgBuffer.toString());

        int largestAvailCap = zConfgAdvisor.getMaxCkdCustomVolSize(pool,
                                                                   storageToAlloc,
                                                                   quantity,
                                                                   isSpaceEfficient);

        msgBuffer = new StringBuffer();
        msgBuffer.append("getMaxCkdCustomVolSize() return value: " + largestAvailCap);
        logger.debug_general(msgBuffer.toString());


        logger.exit("NIConfigurationAdvisor", "getMaxCkdCustomVolSize()");
        return largestAvailCap;
    }

    /**
     * Extended-size variant of the custom CKD size query. It has the same checks, and its trace
     * lines use the getMaxCkdCustomVolSize name.
     */
    public int
    getMaxCkdExtendedVolSize(NIExtentPool extentPool,
                                 NILSS[] lssToAllocateTo,
                                 int volumeQuantity,
                                 boolean isSpaceEfficient)
        throws NIServerException,
               NIQueryFailureCAException,
               NIParameterInvalidCAException,
               NIUnknownCAException
    {

        if(extentPool == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
        }
        else if(extentPool.getExtentType() instanceof NIExtentTypeFB)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Invalid Extent Type");
        }

        logger.enter("NIConfigurationAdvisor", "getMaxCkdCustomVolSize()");

        NIConfigurationAdvisorZSeriesVolumes zConfgAdvisor =
            new NIConfigurationAdvisorZSeriesVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" ExtentPoolID: " + ((NIExtentPoolID)extentPool.getID()).toString());
        msgBuffer.append(" VolQuantity: " + volumeQuantity);
        msgBuffer.append(" SpaceEfficient: " + isSpaceEfficient);
        logger.debug_general(msgBuffer.toString());

        int largestAvailCap = zConfgAdvisor.getMaxCkdExtendedVolSize(extentPool,
                                                                      lssToAllocateTo,
                                                                      volumeQuantity,
                                                                      isSpaceEfficient);

        msgBuffer = new StringBuffer();
        msgBuffer.append("getMaxCkdCustomVolSize() return value: " + largestAvailCap);
        logger.debug_general(msgBuffer.toString());


        logger.exit("NIConfigurationAdvisor", "getMaxCkdCustomVolSize()");
        return largestAvailCap;
    }

    /**
     * Returns how many custom CKD volumes of volumeCylinder cylinders fit in the pool. Unlike the
     * size queries, the entry trace is written before validation, so a rejected call leaves an
     * enter without an exit.
     */
    public int
    getMaxCkdCustomVolumeQuantity(NIExtentPool extentPool,
                                  NILSS[] lssToAllocateTo,
                                  int volumeCylinder,
                                  boolean isSpaceEfficient)
        throws NIServerException,
               NIQueryFailureCAException,
               NIParameterInvalidCAException,
               NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor", "getMaxCkdCustomVolumeQuantity()");

        if(extentPool == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
        }
        else if(extentPool.getExtentType() instanceof NIExtentTypeFB)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(extentPool, "Invalid Extent Type");
        }

        NIConfigurationAdvisorZSeriesVolumes zConfgAdvisor =
            new NIConfigurationAdvisorZSeriesVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" ExtentPoolID: " + ((NIExtentPoolID)extentPool.getID()).toString());
        msgBuffer.append(" VolCylinder: " + volumeCylinder);
        msgBuffer.append(" SpaceEfficient: " + isSpaceEfficient);
        logger.debug_general(msgBuffer.toString());

        int largestAvailNum =
            zConfgAdvisor.getMaxCkdCustomVolumeQuantity(extentPool,
                                                           lssToAllocateTo,
                                                           volumeCylinder,
                                                           isSpaceEfficient);

        msgBuffer = new StringBuffer();
        msgBuffer.append("getMaxCkdCustomVolumeQuantity() return value: " + largestAvailNum);
        logger.debug_general(msgBuffer.toString());

        logger.exit("NIConfigurationAdvisor", "getMaxCkdCustomVolumeQuantity()");
        return largestAvailNum;
    }

    /**
     * Returns the maximum count of standard CKD volumes of volumeType. Only nulls are rejected
     * here; the extent type is not checked.
     */
    public int getMaxCkdVolumeQuantity(NIExtentPool pool,
                                       NILSS[] storageToAlloc,
                                       NICKDVolumeType volumeType,
                                       boolean isSpaceEfficient)
        throws NIServerException,
               NIQueryFailureCAException,
               NIParameterInvalidCAException,
               NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor", "getMaxCkdVolumeQuantity()");

        if(pool == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(pool, "Null Parameter");
        }

        if(volumeType == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NICKDVolumeType is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(volumeType, "Null Parameter");
        }

        NIConfigurationAdvisorZSeriesVolumes zConfgAdvisor =
            new NIConfigurationAdvisorZSeriesVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" ExtentPoolID: " + ((NIExtentPoolID)pool.getID()).toString());
        msgBuffer.append(" CKDVolumeType: " + volumeType.toString());
        msgBuffer.append(" SpaceEfficient: " + isSpaceEfficient);
        logger.debug_general(msgBuffer.toString());

        int largestAvailNum = zConfgAdvisor.getMaxCkdVolumeQuantity(pool,
                                                                    storageToAlloc,
                                                                    volumeType,
                                                                    isSpaceEfficient);

        msgBuffer = new StringBuffer();
        msgBuffer.append("getMaxCkdVolumeQuantity() return value: " + largestAvailNum);
        logger.debug_general(msgBuffer.toString());


        logger.exit("NIConfigurationAdvisor", "getMaxCkdVolumeQuantity()");
        return largestAvailNum;
    }

    /**
     * Returns the maximum disk drive pack count for a machine type and model, using the storage
     * facility helper. Both strings must be non-null.
     */
    public int getMaxDDMPacks(String machineType,
                              String modelNumber)
        throws NIParameterInvalidCAException
    {

        logger.enter("NIConfigurationAdvisor", "getMaxDDMPacks()");

        if(machineType == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("machineType is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(machineType, "Null Parameter");
        }

        if(modelNumber == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("modelNumber is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(modelNumber, "Null Parameter");
        }

        NIConfigurationAdvisorStorageFacility configAdvisor =
            new NIConfigurationAdvisorStorageFacility(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" MachineType: " + machineType);
        msgBuffer.append(" ModelNumber: " + modelNumber);
        logger.debug_general(msgBuffer.toString());

        int maxPacks = configAdvisor.getMaxDDMPacks(machineType,
                                                           modelNumber);

        msgBuffer = new StringBuffer();
        msgBuffer.append("getMaxDDMPacks() return value: " + maxPacks);
        logger.debug_general(msgBuffer.toString());

        logger.exit("NIConfigurationAdvisor", "getMaxDDMPacks()");
        return maxPacks;

    }

    /**
     * Fixed-block counterpart of the quantity queries. The pool must use NIExtentTypeFB, the
     * reverse of the CKD checks above.
     */
    public int getMaxVolumeQuantity(NIExtentPool pool,
                                    NILSS[] storageToAlloc,
                                    NIVolumeGroup[] volumeGroups,
                                    long volumeCapacity,
                                    boolean isSpaceEfficient)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIQueryFailureCAException,
               NIParameterInvalidCAException,
               NIUnknownCAException

    {

        logger.enter("NIConfigurationAdvisor", "getMaxVolumeQuantity()");

        if(pool == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(pool, "Null Parameter");
        }
        else if(!(pool.getExtentType() instanceof NIExtentTypeFB))
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIExtentPool is not instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(pool, "Invalid Extent Type");
        }

        NIConfigurationAdvisorOpenSystemVolumes configAdvisor =
            new NIConfigurationAdvisorOpenSystemVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" ExtentPoolID: " + ((NIExtentPoolID)pool.getID()).toString());
        msgBuffer.append(" VolCapacity: " + volumeCapacity);
        msgBuffer.append(" SpaceEfficient: " + isSpaceEfficient);
        logger.debug_general(msgBuffer.toString());

        int maxVolQuant = configAdvisor.getMaxVolumeQuantity(pool,
                                                             storageToAlloc,
                                                             volumeGroups,
                                                             volumeCapacity,
                                                             isSpaceEfficient);

        msgBuffer = new StringBuffer();
        msgBuffer.append("getMaxVolumeQuantity() return value: " + maxVolQuant);
        logger.debug_general(msgBuffer.toString());


        logger.exit("NIConfigurationAdvisor", "getMaxVolumeQuantity()");
        return maxVolQuant;
    }

    /**
     * Lists the models for a machine type. The raw List comes straight from the storage facility
     * helper.
     */
    public List getModelType(String machineType)
        throws NIParameterInvalidCAException
    {

        logger.enter("NIConfigurationAdvisor", "getModelType()");

        if(machineType == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("machineType is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(machineType, "Null Parameter");
        }

        NIConfigurationAdvisorStorageFacility configAdvisor =
            new NIConfigurationAdvisorStorageFacility(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" MachineType: " + machineType);
        logger.debug_general(msgBuffer.toString());

        List models = configAdvisor.getModelType(machineType);

        logger.exit("NIConfigurationAdvisor", "getModelType()");
        return models;
    }

    /**
     * Builds the volume group with volumesToRemove taken out. Only the group is checked for null;
     * volumesToRemove goes to the helper as it is.
     */
    public NIVolumeGroup getModifiedVolumeGroup(NIVolumeGroup originalVolumeGroup,
                                                NIVolume[] volumesToRemove)
        throws NIParameterInvalidCAException,
               NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor", "getModifiedVolumeGroup()");

        if(originalVolumeGroup == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIVolumeGroup is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(originalVolumeGroup, "Null Parameter");
        }

        NIConfigurationAdvisorOpenSystemVolumes configAdvisor =
            new NIConfigurationAdvisorOpenSystemVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" VolumeGroupID: " + ((NIVolumeGroupID)originalVolumeGroup.getID()).toString());
        logger.debug_general(msgBuffer.toString());

        NIVolumeGroup modifiedGroup =
            configAdvisor.getModifiedVolumeGroup(originalVolumeGroup,
                                                 volumesToRemove);

        logger.exit("NIConfigurationAdvisor", "getModifiedVolumeGroup()");
        return modifiedGroup;
    }

    /**
     * Returns up to quantity free array numbers for the ESS. quantity is not validated here.
     */
    public int[] getNextArrayNumber(NIESS ess, int quantity)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor", "getNextArrayNumber()");

        if(ess == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIESS is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(ess, "Null Parameter");
        }

        NIConfigurationAdvisorArray configAdvisor =
            new NIConfigurationAdvisorArray(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" ESS: " + ess.toString());
        msgBuffer.append(" Quantity: " + quantity);
        logger.debug_general(msgBuffer.toString());

        int[] nextAvailArrays = configAdvisor.getNextArrayNumber(ess, quantity);

        logger.exit("NIConfigurationAdvisor", "getNextArrayNumber()");
        return nextAvailArrays;
    }

    /**
     * Single-value form that asks the three-argument overload for one SSID, passing -1 as the
     * third argument. It returns the first element of the result, so that overload must return at
     * least one entry.
     */
    public int getNextAvailableSSID(NIStorageFacilityID id)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException
    {
        logger.enter("NIConfigurationAdvisor", "getNextAvailableSSID()");

        if(id == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIStorageFacilityID is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(id, "Null Parameter");
        }

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" StorageFacilityID: " + id.toString() );
        logger.debug_general(msgBuffer.toString());

        // An empty result array would throw ArrayIndexOutOfBoundsException here.
        int[] availSSID = getNextAvailableSSID(id, 1, -1);

        logger.exit("NIConfigurationAdvisor", "getNextAvailableSSID()");
        return availSSID[0];
    }

    /**
     * Returns up to quantity free rank numbers for the ESS, computed by the rank helper.
     */
    public int[] getNextRankNumber(NIESS ess, int quantity)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException
    {
        logger.enter("NIConfigurationAdvisor", "getNextRankNumber()");

        if(ess == null)
        {
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("NIESS is null.  Throwing invalid parameter exception.");
            logger.debug_general(msgBuffer.toString());
            throw new NIParameterInvalidCAException(ess, "Null Parameter");
        }

        NIConfigurationAdvisorRank configAdvisor =
            new NIConfigurationAdvisorRank(this);

        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append(" ESS: " + ess.toString());
        msgBuffer.append(" Quantity: " + quantity);
        logger.debug_general(msgBuffer.toString());

        int[] nextAvailRanks = configAdvisor.getNextRankNumber(ess, quantity);

        logger.exit("NIConfigurationAdvisor", "getNextRankNumber()");
        return nextAvailRanks;
    }

    /**
     * Scans the allocation table for a free slot, marked -1, starting at currentVolume and moving
     * up or down. If the first scan finds nothing, it wraps around once. Returns the index found,
     * or -1 when every slot other than currentVolume is taken. currentVolume is expected to lie
     * within the table; if it does not, the array reads can go out of bounds.
     */
    protected int getNextVolNum(int[] volumeNumberAllocTable,
                                int currentVolume,
                                boolean autoIncrement)
    {

        int index = currentVolume;

        if(autoIncrement)
        {
            // Step back one so that the do-while checks currentVolume itself first. A free
            // currentVolume is returned unchanged.
            index--;

            do
            {
                index++;
            }
            while(index < volumeNumberAllocTable.length && volumeNumberAllocTable[index] != -1);

            // The upward scan ran past the end without a free slot. Wrap around and scan from
            // index 0 up to, but not including, currentVolume.
            if(index == volumeNumberAllocTable.length)
            {
                index = -1;
                while(++index < currentVolume && volumeNumberAllocTable[index] != -1);

                // Nothing is free below currentVolume either, so the table is full and -1 is
                // returned. For example, with table {5,7,9} and currentVolume 1 the upward scan
                // stops at 3 and the wrap stops at 1, giving -1.
                if(index == currentVolume)
                {
                    index = -1;

                }
            }
        }
        else
        {
            // The pre-decrement in the loop below undoes this increment, so currentVolume is
            // tested first on the way down as well.
            index++;

            while(--index >= 0 && volumeNumberAllocTable[index] != -1);

            // Nothing is free from currentVolume down to 0. Wrap to the top end and scan downward
            // while the index stays above currentVolume.
            if(index == -1)
            {
                index = volumeNumberAllocTable.length;
                while(--index > currentVolume && volumeNumberAllocTable[index] != -1);

                // Reaching currentVolume again means no free slot exists anywhere, so -1 is
                // returned.
                if(index == currentVolume)
                {
                    index = -1;
                }
             }
        }

        return index;
    }

    /**
     * Same search as the three-argument form, but slots at or above uplimit are treated as outside
     * the range. Going down, the wrap restarts at uplimit, so uplimit must be a valid table index.
     */
    protected int getNextVolNum(int[] volumeNumberAllocTable,
                                int currentVolume,
                                boolean autoIncrement,
                                int uplimit)
    {

        int index = currentVolume;

        if(autoIncrement)
        {
            index--;

            do
            {
                index++;
            }
            // The upward scan also stops at uplimit. When it stops there, the index equals uplimit
            // rather than the table length, so no wrap happens below. The result is then uplimit
            // even when that slot is in use.
            while(index < volumeNumberAllocTable.length &&
                  index < uplimit &&
                  volumeNumberAllocTable[index] != -1);

            // The wrap only fires when the scan reached the real table end, which happens when
            // uplimit is at least the table length.
            if(index == volumeNumberAllocTable.length)
            {
                index = -1;
                while(++index < currentVolume && volumeNumberAllocTable[index] != -1);

                if(index == currentVolume)
                {
                    index = -1;

                }
            }
        }
        else
        {
            index++;

            while(--index >= 0 && volumeNumberAllocTable[index] != -1);

            if(index == -1)
            {
                // Setting this to uplimit+1 makes the pre-decrement test uplimit first. For
                // example, uplimit 255 checks slots 255 down to currentVolume+1.
                index = uplimit+1;
                while(--index > currentVolume && volumeNumberAllocTable[index] != -1);

                if(index == currentVolume)
                {
                    index = -1;
                }
             }
        }

        return index;
    }

    /**
     * Returns quantity free volume numbers in the LSS. A null id is not rejected here; it only
     * leaves the trace message empty before being passed to the helper.
     */
    public int[] getNextVolumeNumber(NILSSID id,
                                     int quantity)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIQueryFailureCAException,
               NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor", "getNextVolumeNumber()");

        NIConfigurationAdvisorOpenSystemVolumes volConfigAdvisor =
            new NIConfigurationAdvisorOpenSystemVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();

        // Guards only the log line. Calling toString on a null id would throw before the helper
        // could handle it.
        if(id != null)
        {
            msgBuffer.append(" LSSID: " + id.toString());
        }
        logger.debug_general(msgBuffer.toString());

        int[] nextVolNums = volConfigAdvisor.getNextVolumeNumber(id,
                                                                 quantity);

        logger.exit("NIConfigurationAdvisor", "getNextVolumeNumber()");
        return nextVolNums;
    }

    /**
     * Single-number form of the volume number query. Null id handling is the same as in the array
     * form.
     */
    public int
    getNextVolumeNumber(NILSSID id)
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIQueryFailureCAException,
               NIUnknownCAException
    {

        logger.enter("NIConfigurationAdvisor", "getNextVolumeNumber()");

        NIConfigurationAdvisorOpenSystemVolumes volConfigAdvisor =
            new NIConfigurationAdvisorOpenSystemVolumes(this);

        StringBuffer msgBuffer = new StringBuffer();

        if(id != null)
        {
            msgBuffer.append(" LSSID: " + id.toString());
        }
        logger.debug_general(msgBuffer.toString());

        int newVolNum = volConfigAdvisor.getNextVolumeNumber(id);

        logger.exit("NIConfigurationAdvisor", "getNextVolumeNumber()");
        return newVolNum;
    }

}
