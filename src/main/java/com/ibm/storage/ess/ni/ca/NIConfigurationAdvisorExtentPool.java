package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIArraySiteConfiguration;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.application.results.NIExtentAvailabilityResult;
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.constants.NIMachineTypeModel;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.option.config.NIRaidType10;
import com.ibm.storage.ess.ni.option.config.NIRaidType5;
import com.ibm.storage.ess.ni.option.config.NIRaidType6;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Configuration Advisor for ExtentPool related operations.
 */
public class NIConfigurationAdvisorExtentPool {

    // The extent types of storage (FB and CKD).
    private static final NIExtentType[] storageType = { NIExtentTypeFB.Option,
            NIExtentTypeCKD.Option };

    private static final String CLASS_NAME = "NIConfigurationAdvisorExtentPool";

    /**
     * The logger is shared with NIConfigurationAdvisor, so messages from this class are logged
     * under that class.
     */
    private static final Logger logger = NILoggerFactory
            .getLogger(NIConfigurationAdvisor.class);

    /**
     * Attribute for the ConfigurationAdvisor class.
     */
    private NIConfigurationAdvisor ca = null;

    /**
     * Attribute for the ConfigurationAdvisorArray class.
     */
    private NIConfigurationAdvisorArray caarray = null;

    /**
     * Attribute for the Physical service.
     */
    private NIPhysicalConfigurationService physicalService = null;

    /**
     * Attribute for the Logical service.
     */
    private NILogicalConfigurationService logicalService = null;

    /**
     * Constructor to instantiate an instance of this class.
     * 
     * @param ca The parent ConfigurationAdvisor instance this class is used by.
     */
    protected NIConfigurationAdvisorExtentPool(NIConfigurationAdvisor ca)
    {
        this.ca = ca;
        this.logicalService = this.ca.getLogicalService();
        this.physicalService = this.ca.getPhysicalService();
        // This class creates its own array advisor on the same parent, and uses it for every array
        // extent count.
        this.caarray = new NIConfigurationAdvisorArray(this.ca);
    }

    /**
     * This method creates a hashtable keyed by DA pair whose values are Vectors
     * of the NIArray objects on that DA pair, sorted by array number.
     * 
     * @param arrays NIArrays for which to create the table.
     * @param numDAPairs Maximum number of DA pairs in the ESS.
     */
    protected Hashtable createDAPairTableForArrays(NIArray[] arrays, int numDAPairs)
    {
        String methodName = "createDAPairTableForArrays: ";
        // Every DA pair from 0 to numDAPairs-1 gets a bucket, even an empty one, so callers can
        // look up any index without a null check.
        Hashtable table = new Hashtable(2);
        Vector v = null;

        // Initialize hashtable for all possible DA pairs.
        for (int i=0; i<numDAPairs; i++)
        {
            v = new Vector();
            table.put(new Integer(i), v);
        }

        // All possible DA pairs have been entered into the table.
        // Now populate the NIArray objects into the table.
        for (int i=0; i<arrays.length; i++)
        {
            NIArray array = arrays[i];
            if (array != null)
            {
                // Get DA Pair number for the DDM of this array
                int DAPairNum = array.getDeviceAdapterPairID();
                // DA Pair numbers are zero-based
                if (DAPairNum < numDAPairs)
                {
                    // Add this array to the array Vector for its DA pair
                    Vector arrayVector = (Vector)table.get(new Integer(DAPairNum));
                    arrayVector.add(array);
                }
            }
        }

        // Now sort the arrays in each DA pair bucket by their array number.
        for (int i=0; i<numDAPairs; i++)
        {
            Collections.sort((Vector)table.get(new Integer(i)),
                new Comparator() {
                    // The comparator subtracts array numbers, which works because array numbers
                    // are small non-negative ints. Very large values could overflow and break the
                    // ordering.
                    public int compare(Object p_o1, Object p_o2) {
                        NIArray arr1 = (NIArray)p_o1;
                        NIArray arr2 = (NIArray)p_o2;
                        return ((NIArrayID)arr1.getID()).getArrayNumber()
                                - ((NIArrayID)arr2.getID()).getArrayNumber();
                    }
                }
            );
        }

        for (int i=0; i<numDAPairs; i++)
        {
            Vector arrayVector = (Vector)table.get(new Integer(i));
            // Debug
            StringBuffer buf = new StringBuffer();
            buf.append(methodName)
               .append("DA pair " + i + " contains " + arrayVector.size() + " arrays");
            logger.debug_general(buf.toString());
        }

        return table;

    } // end createDAPairTableForArrays method


    /**
     * This method creates a hashtable keyed by DA pair whose values are Vectors
     * of the NIRank objects on that DA pair, sorted by rank number.
     * 
     * @param arrays NIArrays supporting the input NIRanks.
     * @param ranks NIRanks for which to create the table.
     * @param numDAPairs Maximum number of DA pairs in the ESS.
     */
    private Hashtable createDAPairTableForRanks(NIArray[] arrays,
                                                NIRank[] ranks,
                                                int numDAPairs)
                       throws NIUnavailableServerException, NIServerException,
                              NIUnsupportedException, NIUnauthorizedServerException,
                              NIQueryFailureCAException, NIUnknownCAException
    {
        String methodName = "createDAPairTableForRanks: ";
        Hashtable table = new Hashtable(2);
        Vector v = null;

        // Initialize hashtable for all possible DA pairs.
        for (int i=0; i<numDAPairs; i++)
        {
            v = new Vector();
            table.put(new Integer(i), v);
        }

        // All possible DA pairs have been entered into the table.
        // Now populate the NIRank objects into the table.
        for (int i=0; i<ranks.length; i++)
        {
            NIRank rank = ranks[i];
            if (rank != null)
            {
                // To get the Rank's DA pair, we need its array.
                NIArray rankArray = null;
                // Only the first array found for the rank decides its DA pair. Arrays of the same
                // rank are assumed to share a DA pair.
                NIArrayID[] arrayIDs = rank.getArrayIDs();
                Vector rankArrayVector = new Vector();
                for (int k=0; k<arrayIDs.length; k++)
                {
                    // we need to get the array for this arrayID.
                    for (int m=0; m<arrays.length; m++)
                    {
                        if (((NIArrayID)arrays[m].getID()).equals(arrayIDs[k]))
                        {
                            rankArrayVector.add(arrays[m]);
                            break;
                        }
                    }
                }
                // If none of the rank's array IDs is found in the arrays list, the build fails.
                // The message names the first ID only.
                if (rankArrayVector.size() == 0)
                {
                    StringBuffer buf = new StringBuffer();
                    buf.append("Query Failure array not found for ID " + arrayIDs[0]);
                    logger.debug_general(buf.toString());
                    throw new NIQueryFailureCAException(buf.toString());
                }
                rankArray = (NIArray)rankArrayVector.get(0);
                // Get DA Pair number for the DDM of this array
                int DAPairNum = rankArray.getDeviceAdapterPairID();
                // DA Pair numbers are zero-based
                if (DAPairNum < numDAPairs)
                {
                    // Add this rank to the rank Vector for its DA pair
                    Vector rankVector = (Vector)table.get(new Integer(DAPairNum));
                    rankVector.add(rank);
                }
            }
        }

        // Now sort the ranks in each DA pair bucket by their rank number.
        for (int i=0; i<numDAPairs; i++)
        {
            Collections.sort((Vector)table.get(new Integer(i)),
                new Comparator() {
                    public int compare(Object p_o1, Object p_o2) {
                        NIRank rank1 = (NIRank)p_o1;
                        NIRank rank2 = (NIRank)p_o2;
                        return ((NIRankID)rank1.getID()).getRankNumber()
                               - ((NIRankID)rank2.getID()).getRankNumber();
                    }
                }
            );
        }

        for (int i=0; i<numDAPairs; i++)
        {
            Vector rankVector = (Vector)table.get(new Integer(i));
            // Debug
            StringBuffer buf = new StringBuffer();
            buf.append(methodName)
               .append("DA pair " + i + " contains " + rankVector.size() + " Ranks");
            logger.debug_general(buf.toString());
        }

        return table;

    } // end createDAPairTableForRanks method


    /**
     * This method will get and return the available Raw storage (in GB) of an
     * NIExtentPool. Available Raw Storage = Usable Raw Storage - (used +
     * reserved storage)
     * 
     * @param pool The NIExtentPool from which to get the available raw storage.
     * @see NIExtentPool#getAvailableRawStorageGB
     */
    protected double getAvailableRawStorageGB(NIExtentPool pool)
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException , NIQueryFailureCAException,
        NIUnknownCAException

    {

        // initialize return value
        double available = 0;

        // calculate total storage
        available = (getTotalRawStorageGB(pool) - getUsedAndReservedStorageGB(pool));

        // if this is a negative it is an error, return 0
        if (available < 0)
            available = 0;
        return available;

    } // end getAvailableRawStorageGB

    /**
     * This method will get the available storage for a given ExtentPool
     * 
     * @param pool The NIExtentPool for which to obtain available storage.
     * @return The number of available cylinders (available extents * 1113).
     */
    protected long getAvailableStorageCylinder(NIExtentPool pool)
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException
    {
        // -- Initialize ----------------------------------------------
        // initialize return value
        long totalAvailableCylinder = 0;
        // get ID for pool
        NIExtentPoolID id = (NIExtentPoolID) pool.getID();

        // -- Get extent availability information ---------------------
        // get availability information for given ExtentPool
        NIExtentAvailabilityResult queryRes = logicalService
                .queryExtentAvailability(id);

        // check return code
        int code = 0;

        if ( (code = queryRes.getCode() ) == 0)
        {
            // get available extents
            int availableExtents = queryRes.getNumAvailableExtents();
            if (availableExtents < 0)
                availableExtents = 0;
            // Each available extent is counted as 1113 cylinders, whatever the pool's extent type.
            // Example: 10 extents gives 11130 cylinders. The int product can overflow for very
            // large extent counts.
            totalAvailableCylinder = availableExtents * 1113;
            return totalAvailableCylinder;
        }
        else
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Query Failure queryExtentAvailability " + queryRes.getCode());
            logger.debug_general(buf.toString());
            throw new NIQueryFailureCAException(buf.toString());
        }
    }

    /**
     * Provides the free capacity in a current extent pool, in binary GB.
     * 
     * @param pool The pool for which to return the current free capacity.
     * @return The available storage in the indicated extent pool, in binary GB.
     */
    protected double getAvailableStorageGB(NIExtentPool pool)
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException
    {
        // -- Initialize ----------------------------------------------
        // get ID for pool
        NIExtentPoolID id = (NIExtentPoolID) pool.getID();
        // Get the extent type
        NIExtentType extentType = pool.getExtentType();

        // -- Get extent availability information ---------------------
        // get availability information for given ExtentPool
        NIExtentAvailabilityResult queryRes = logicalService
                .queryExtentAvailability(id);

        // check return code
        int code = 0;

        if ((code = queryRes.getCode()) == 0)
        {
            // get available extents
            int availableExtents = queryRes.getNumAvailableExtents();
            if (availableExtents < 0)
                availableExtents = 0;

            return ca.convertExtentsToBinaryGB(availableExtents, extentType);
        }
        else
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Query Failure queryExtentAvailability " + queryRes.getCode());
            logger.debug_general(buf.toString());
            throw new NIQueryFailureCAException(buf.toString());
        }
    }


    /**
     * Provides the number of available real or virtual extents in an extent pool.
     * 
     * @param pool The pool for which to return available storage.
     * @param virtualExtents Indicates if the count should be for real or virtual extents.
     * @return The number of available real or virtual extents.
     */
    protected int getAvailableExtents(NIExtentPool pool, boolean virtualExtents)
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException

    {
        int totalAvailableExtents = 0;
        // get ID for pool
        NIExtentPoolID id = (NIExtentPoolID) pool.getID();

        // -- get extent availability information ---------------------
        // get availability information for given ExtentPool
        NIExtentAvailabilityResult queryRes = logicalService
                .queryExtentAvailability(id);

        // check return code
        int code = 0;

        if ((code = queryRes.getCode()) == 0)
        {
            // if they passed in false (they don't want virtual extents)
            // let's return the regular storage available.
            if (false == virtualExtents)
            {
                // get extents
                totalAvailableExtents = queryRes.getNumAvailableExtents();
            }
            else
            {
                // they passed in true, they want virtual capacity,
                // let's grab the virtual extents for them
                totalAvailableExtents = queryRes.getNumAvailableVirtualExtents();
            }
            // A negative count from the service is reported as 0 instead of being passed to
            // callers.
            if (totalAvailableExtents < 0)
            {
                totalAvailableExtents = 0;
            }

            return totalAvailableExtents;
        }
        else
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Query Failure queryExtentAvailability " + queryRes.getCode());
            logger.debug_general(buf.toString());
            throw new NIQueryFailureCAException(buf.toString());
        }


    }

    /**
     * This method will return the storage (in binary GB) that a future extent
     * pool of the given extent type and RAID type could obtain on the given ESS.
     * 
     * With express config the existing unassigned ranks and arrays are counted
     * as well; the capacity of all available array sites is always added.
     * 
     * @return The available storage in binary GB.
     */
    protected double getAvailableStorageGBForFutureExtentPool(
        NIESS ess,
        NIExtentType extentType,
        NIRaidType raidType,
        boolean isExpressConfig
    )
        throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException,
            NIParameterInvalidCAException, NIQueryFailureCAException,
            NIUnknownCAException
    {

        NIESSID essID = (NIESSID) ess.getID();
        NIMachineTypeModel essTypeModel = new NIMachineTypeModel(essID.getType(), ess.getModel());
        int maxDAPairs = essTypeModel.getMaxDAPairs();

        // initialize variable for total available capacity
        long totalAvailableCapacityExtents = 0;

        // Lists of arrays and ranks for Machine Type
        // get all ArraySites
        NIArraySite[] arraySites = ca.getImageArraySites(essID);
        // get all DDMs
        NIStorageDeviceFRU[] ddms = ca.getImageDDMs(essID);
        // get a list of all Arrays
        NIArray[] currentArrays = ca.getImageArrays(essID);
        // get a list of all Ranks
        NIRank[] currentRanks = ca.getImageRanks(essID);

        // -- Step 1
        // With express config add the extents of the existing
        // unassigned ranks and arrays
        if (isExpressConfig)
        {
            // grab a list of existing unassigned ranks
            List affectedFutureRanks = getExistingRanksForExtentPool(ess, null, extentType, raidType, -1, currentArrays, currentRanks, false);
            int size = affectedFutureRanks.size();

            // iterate and add the extents to the total
            for (int j = 0; j < size; ++j)
            {
                totalAvailableCapacityExtents += ((NIRank) affectedFutureRanks.get(j)).getNumExtents();
            }

            // Unassigned arrays are counted on top of unassigned ranks. This assumes an unassigned
            // rank and an unassigned array never refer to the same capacity.
            List affectedArrays = getExistingArraysForExtentPool(essID, extentType, raidType, -1, maxDAPairs, currentArrays);
            int size1 = affectedArrays.size();

            // iterate and add extents to total
            for (int i = 0; i < size1; ++i)
            {
                totalAvailableCapacityExtents += (caarray.getArrayExtents((NIArray) affectedArrays.get(i), extentType));
            }
        }

        // -- Step 2
        // Get available array sites of required Raid Type and
        // convert them to an NIArraySite[] to make it easier to work with
        NIArraySite[] availableArraySites = (NIArraySite[]) ca.getAvailableArraySites(ess, arraySites, ddms, raidType)
                .toArray(new NIArraySite[0]);
        int numSites = availableArraySites.length;

        // Create NIAvailableSite list
        NIAvailableSite[] siteList = new NIAvailableSite[numSites];
        for (int j = 0; j < numSites; j++)
        {
            siteList[j] = new NIAvailableSite(availableArraySites[j]);
        }

        // -- Step 3
        // Add the capacity of the future arrays on the available sites
        NIAvailableSite[] availableSiteArray = getFutureArrayCapacities(essID, raidType, extentType, siteList, currentArrays, maxDAPairs);

        for (int arrayIndex = 0; arrayIndex < numSites; arrayIndex++)
        {
            totalAvailableCapacityExtents += availableSiteArray[arrayIndex].getEffectiveCapacity();
        }

        return ca.convertExtentsToBinaryGB(totalAvailableCapacityExtents, extentType);

    }

    /**
     * This method will get existing unassigned arrays of the requested RAID
     * type for a given ESSServer, picking them round-robin across the DA pairs
     * until the requested number of extents is reached (-1 for all).
     */
    protected List getExistingArraysForExtentPool(
        NIESSID essID,
        NIExtentType extentType,
        NIRaidType raidType,
        long numExtents,
        int numberOfDAPairs,
        NIArray[] currentArrays
    )
        throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException,
            NIParameterInvalidCAException, NIQueryFailureCAException,
            NIUnknownCAException
    {
        // initialize
        long numArrayExtents = 0;

        long usedExtents = 0;
        Vector arrays = new Vector(1, 1);

        // get arrays per DA pair
        Hashtable DAPairTableForArrays = createDAPairTableForArrays(currentArrays, numberOfDAPairs);
        // The table always has one bucket per DA pair, so it is empty only when numberOfDAPairs is
        // 0 or less.
        if (DAPairTableForArrays != null && DAPairTableForArrays.size() > 0)
        {
            Vector arrayVector = null;
            int maxDadata = 0;
            // get the largest number of arrays on any DA pair
            for (int daIndex = 0; daIndex < numberOfDAPairs; daIndex++)
            {
                arrayVector = (Vector) DAPairTableForArrays.get(new Integer(daIndex));
                // if current data is not more than max then, continue
                if (arrayVector.size() <= maxDadata)
                    continue;
                maxDadata = arrayVector.size();
            }

            // Add arrays in a hop around on available DA pairs.
            for (int idIndex = 0; idIndex < maxDadata && (usedExtents < numExtents || numExtents == -1); idIndex++) {
                // Round-robin: entry idIndex is taken from every DA pair before moving to entry
                // idIndex+1, so the capacity is spread over the DA pairs. The loop stops once the
                // target is reached; numExtents of -1 means take everything that qualifies.
                for (int daIndex = 0; daIndex < numberOfDAPairs && (usedExtents < numExtents || numExtents == -1); daIndex++) {
                    arrayVector = (Vector) DAPairTableForArrays.get(new Integer(daIndex));
                    if (arrayVector == null || arrayVector.size() <= idIndex)
                        continue;
                    NIArray arrayToAdd = (NIArray) arrayVector.elementAt(idIndex);
                    // Take unassigned arrays of the requested RAID type
                    if (arrayToAdd.getArrayStatus() == 1
                            && arrayToAdd.getRaidType().equals(raidType)) {
                        numArrayExtents = caarray.getArrayExtents(arrayToAdd, extentType);
                        usedExtents += numArrayExtents;
                        arrays.add(arrayToAdd);
                    }
                }
            }
        }

        StringBuffer buf = new StringBuffer();
        int resultSize = arrays.size();
        buf.append("getExistingArraysForExtentPool() return value: "
            + resultSize + " arrays, total extents: " + usedExtents);
        logger.debug_general(buf.toString());
        for (int idIndex = 0; idIndex < resultSize; idIndex++) {
            NIArray arrayID = (NIArray) arrays.get(idIndex);
            NIArrayID ID = (NIArrayID) arrayID.getID();
            StringBuffer buf51 = new StringBuffer();
            buf51.append("getExistingArraysForExtentPool() array[" + idIndex + "]: "
                + ID.toString() + ", extents: " + caarray.getArrayExtents(arrayID,extentType));
            logger.debug_general(buf51.toString());
        }

        return arrays;
    } // end getExistingArraysForExtentPool

    /**
     * This method will get existing ranks for a given ESSServer and an
     * extentPool, picking them round-robin across the DA pairs until the
     * requested number of extents is reached (-1 for all).
     */
    protected List getExistingRanksForExtentPool(
        NIESS ess,
        NIExtentPoolID poolID,
        NIExtentType extentType,
        NIRaidType raidType,
        long numExtents,
        NIArray[] currentArrays,
        NIRank[] currentRanks,
        boolean expressConfig
    )
        throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException,
            NIParameterInvalidCAException, NIQueryFailureCAException,
            NIUnknownCAException
    {
        // initialize return value
        int targetExtents = 0;

        StringBuffer buf2 = new StringBuffer();
        buf2.append(" ESS: " + ess.toString());
        if (poolID != null) buf2.append(" ExtentPool: " + poolID.toString());
        buf2.append(" ExtentType: " + extentType.toString());
        buf2.append(" RaidType: " + raidType.toString());
        buf2.append(" Extents: " + numExtents);
        buf2.append(" Number of existing arrays: " + currentArrays.length);
        buf2.append(" Number of existing ranks: " + currentRanks.length);
        buf2.append(" ExpressConfig: " + expressConfig);
        logger.debug_general(buf2.toString());

        NIESSID essID = (NIESSID) ess.getID();
        // get machine type model
        NIMachineTypeModel essTypeModel = new NIMachineTypeModel(essID.getType(), ess.getModel());
        int maxDAPairs = essTypeModel.getMaxDAPairs();

        Vector rankList = new Vector(1, 1);

        // Every rank must map to an array in currentArrays. Otherwise the table build throws a
        // query failure.
        Hashtable DAPairTableForRanks = createDAPairTableForRanks(currentArrays, currentRanks, maxDAPairs);
        if (DAPairTableForRanks != null && DAPairTableForRanks.size() > 0)
        {
            Vector rankVector = null;
            int maxDadata = 0;
            // get the largest number of ranks on any DA pair
            for (int daIndex = 0; daIndex < maxDAPairs; daIndex++)
            {
                rankVector = (Vector) DAPairTableForRanks.get(new Integer(daIndex));
                // if current data is not more than max then, continue
                if (rankVector.size() <= maxDadata)
                    continue;
                maxDadata = rankVector.size();
            }

            // Add ranks in a hop around on available DA pairs.
            for (int idIndex = 0; idIndex < maxDadata && (targetExtents < numExtents || numExtents == -1); idIndex++)
            {
                for (int daIndex = 0; daIndex < maxDAPairs && (targetExtents < numExtents || numExtents == -1); daIndex++)
                {
                    rankVector = (Vector) DAPairTableForRanks.get(new Integer(daIndex));
                    if (rankVector == null || rankVector.size() <= idIndex)
                        continue;
                    NIRank rankToAdd = (NIRank) rankVector.elementAt(idIndex);
                    // Take unassigned ranks of the requested RAID and extent type,
                    // or (without express config) ranks already in the given pool.
                    if (rankToAdd.getConfigurationState() == 2 &&
                        rankToAdd.getRAIDType().equals(raidType) &&
                        rankToAdd.getExtentType().equals(extentType) ||
                        !expressConfig &&
                        rankToAdd.getConfigurationState() == 0 &&
                        rankToAdd.getExtentPoolID().equals(poolID))
                    {
                        targetExtents += rankToAdd.getNumExtents();
                        rankList.add(rankToAdd);
                    }
                }
            }
        }

        StringBuffer buf = new StringBuffer();
        int resultSize = rankList.size();
        buf.append("getExistingRanksForExtentPool() return value: "
                   + resultSize + " ranks, total extents: " + targetExtents);
        logger.debug_general(buf.toString());
        for (int idIndex = 0; idIndex < resultSize; idIndex++)
        {
            NIRank rank = (NIRank)rankList.get(idIndex);
            NIRankID ID = (NIRankID)rank.getID();
            StringBuffer buf50 = new StringBuffer();
            buf50.append("getExistingRanksForExtentPool() rank[" + idIndex + "]: "
                         + ID.toString() + ", extents: " + rank.getNumExtents());
            logger.debug_general(buf50.toString());
        }

        return rankList;
    }// end getExistingRanksForExtentPool

    /**
     * This method will get arrays that meet the configuration criteria for a
     * given ESSServer
     */

    protected List getFutureArraysForExtentPool(NIESS ess, NIExtentPoolID poolID,
            NIExtentType extentType, NIRaidType raidType,
            boolean capacityExact, long numExtents, boolean GT2TBSeparatePools,
            boolean expressConfig)
            throws NIUnavailableServerException, NIServerException,
                    NIUnsupportedException, NIUnauthorizedServerException,
                    NIParameterInvalidCAException, NIQueryFailureCAException,
                    NIUnknownCAException
    {
        NIESSID essID = (NIESSID) ess.getID();
        String machineType = essID.getType();

        // get machine type model
        NIMachineTypeModel essTypeModel = new NIMachineTypeModel(machineType, ess.getModel());
        int maxDAPairs = essTypeModel.getMaxDAPairs();

        // a list to store future arrays
        Vector<NIArray> futureArrayList = new Vector<NIArray>();

        // get a list of all Arrays
        NIArray[] currentArrays = ca.getImageArrays(essID);
        // current capacity in the ranks/pool
        long currentPoolExtents = 0;

        // Step 1. Get list of ranks and unassigned arrays that
        // meet the extent capacity requirement
        if (GT2TBSeparatePools)
        {
            // get current ranks list
            NIRank[] currentRanks = ca.getImageRanks(essID);

            // We need to find a list of existing Ranks and add them first
            List existingRanksList = getExistingRanksForExtentPool(ess, poolID, extentType, raidType, numExtents, currentArrays, currentRanks, expressConfig);
            int size = existingRanksList.size();
            long tempCapacity = 0;

            for (int i = 0; i < size; ++i)
            {
                NIRank tempRank = (NIRank) existingRanksList.get(i);
                long rankExtents = tempRank.getNumExtents();
                tempCapacity += rankExtents;
                currentPoolExtents += rankExtents;
            }
            StringBuffer buf0 = new StringBuffer();
            buf0.append("getFutureArraysForExtentPool() total capacity of existing ranks: "
                + tempCapacity + " extents");
            logger.debug_general(buf0.toString());

            // -- part two --
            // did we meet our capacity yet?
            tempCapacity = 0;
            // Unassigned arrays are only added to fill the gap left after existing ranks. The
            // remaining extent count is passed as the target.
            if (currentPoolExtents < numExtents)
            {
                // add existing unassigned arrays for the remaining extents
                List existingArraysList = getExistingArraysForExtentPool(essID, extentType, raidType, (numExtents - currentPoolExtents), maxDAPairs, currentArrays);
                int size1 = existingArraysList.size();

                for (int i = 0; i < size1; ++i)
                {
                    NIArray tempArray = (NIArray) existingArraysList.get(i);
                    long arrayExtents = caarray.getArrayExtents(tempArray, extentType);
                    tempCapacity += arrayExtents;
                    currentPoolExtents += arrayExtents;

                }

            }

            StringBuffer buf1 = new StringBuffer();
            buf1.append("getFutureArraysForExtentPool() total capacity of existing unassigned arrays: "
                + tempCapacity + " extents");
            logger.debug_general(buf1.toString());
        }


        long tempCapacity = 0;
        // Without GT2TBSeparatePools, currentPoolExtents is still 0 here. Array sites are then the
        // only source of capacity, so any positive request reaches this step.
        if (currentPoolExtents < numExtents)
        {

            // get all ArraySites
            NIArraySite[] arraySites = ca.getImageArraySites(essID);
            // get all DDMs
            NIStorageDeviceFRU[] ddms = ca.getImageDDMs(essID);

            // convert the available array sites to an NIArraySite[]
            // to make it easier to work with
            NIArraySite[] availableArraySites = (NIArraySite[]) ca.getAvailableArraySites(ess, arraySites, ddms, raidType)
                    .toArray(new NIArraySite[0]);
            int numSites = availableArraySites.length;

            // Create NIAvailableSite list
            NIAvailableSite[] availableSiteList = new NIAvailableSite[numSites];
            for (int j = 0; j < numSites; j++)
            {
                availableSiteList[j] = new NIAvailableSite(availableArraySites[j]);
            }

            NIAvailableSite[] availableSiteArray = getFutureArrayCapacities(essID, raidType, extentType, availableSiteList, currentArrays, maxDAPairs);

            int index = 0;
            // Sites are taken in their listed order, not round-robin by DA pair, until the
            // requested count is met.
            while (index < numSites && currentPoolExtents < numExtents)
            {
                // One future array is built per site. Spares were already moved in
                // getFutureArrayCapacities, and the capacity added comes from that effective
                // capacity.
                NIArray split = ca.getFutureArray(ess, arraySites, ddms, raidType, availableSiteArray[index]);
                futureArrayList.add(split);
                tempCapacity += availableSiteArray[index].getEffectiveCapacity();
                currentPoolExtents += availableSiteArray[index].getEffectiveCapacity();
                ++index;
            } // end while create arrays

        } // end if unassigned array capacity is not enough

        StringBuffer buf5 = new StringBuffer();
        buf5.append("getFutureArraysForExtentPool() total capacity of existing unconfigured array sites: " + tempCapacity + " extents");
        logger.debug_general(buf5.toString());

        StringBuffer buf3 = new StringBuffer();
        buf3.append("getFutureArraysForExtentPool() requested storage: " + numExtents
                + " extents, obtained storage: " + currentPoolExtents + " extents");
        logger.debug_general(buf3.toString());
        if (currentPoolExtents < numExtents)
        {
            StringBuffer buf4 = new StringBuffer();
            buf4.append("getFutureArraysForExtentPool() >>>> WARNING: requested storage could not be fully obtained");
            logger.debug_general(buf4.toString());
            // With capacityExact, a shortfall returns an empty list rather than partial arrays.
            // The partial count is still logged above.
            if (capacityExact)
            {
                StringBuffer buf6 = new StringBuffer();
                buf6.append("Returning no Arrays; boolean requestedCapacityRequired not met");
                logger.debug_general(buf6.toString());
                futureArrayList = new Vector<NIArray>();
            }

        }
        // return the future arrays that need to be created
        return futureArrayList;
    }

    /**
     * This method will get a future extent pool for a given essServer, placed
     * in the rank group that currently has fewer extents.
     */
    protected NIExtentPool getFutureExtentPool(
        NIESSID essID,
        String name,
        NIExtentType extentType
    )
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException
    {
        int count[] = new int[2];
        count[0] = 0;
        count[1] = 0;
        int min = 0;

        // get the list of ranks for ESS
        NIRank[] imageRanks = ca.getImageRanks(essID);

        // parse through the ranks and separate them out based
        // on their rank groups.
        for (int n=0; n<imageRanks.length; n++)
        {
            int type = imageRanks[n].getRankGroup();
            // A rank group of -1 marks a rank not in either group. Any other value must be 0 or 1,
            // or the count array index is out of range.
            if (type != -1)
                count[type] = (int)(count[type] + imageRanks[n].getNumExtents());
        }

        // figure out which rank group has the least number of extents
        if (count[1] < count[0])
        {
            min = 1;
        }

        NIExtentPool pool = getFutureExtentPool(essID, name, extentType, min);

        return pool;
    }

    /**
     * This method will get future extent pool for a given essServer and a rank
     * group value. This method is called from getFutureExtentPool method which
     * determines the appropriate rank group based on the available extents. Or
     * the caller method is responsible to calculate the rank group and call
     * this method.
     */
    protected NIExtentPool getFutureExtentPool(
        NIESSID essID,
        String name,
        NIExtentType extentType,
        int rankGroup
    )
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIQueryFailureCAException, NIUnknownCAException,
        NIParameterInvalidCAException
    {
        NIExtentPool pool = null;

        pool = NIResourceFactory.newExtentPool(essID, rankGroup, extentType,
            name);

        return pool;
    }

    /**
     * This method will get future ranks for a given ESSServer and an optional
     * extentPool, created on existing unassigned arrays of the requested RAID
     * type.
     */
    protected List getFutureRanksForExtentPool(
        NIESS ess,
        NIExtentPool pool,
        NIExtentType extentType,
        NIRaidType raidType,
        long numExtents,
        boolean GT2TBSeparatePools,
        Vector existingArrays,
        boolean capacityExact
    )
        throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException,
            NIParameterInvalidCAException, NIQueryFailureCAException,
            NIUnknownCAException
    {
        // NIESSID obj
        NIESSID essID = (NIESSID) ess.getID();
        NIMachineTypeModel essTypeModel =
            new NIMachineTypeModel(essID.getType(), ess.getModel());
        int maxDAPairs = essTypeModel.getMaxDAPairs();

        // initialize variables
        long poolCapacityExtents = 0;
        Vector<NIRank> futureRanks = new Vector<NIRank>(1, 1);
        NIExtentPoolID extentPoolID = null;

        // if the pool is available then calculate the ranks
        // otherwise we need to consider the new pool
        if (pool != null)
            extentPoolID = (NIExtentPoolID) pool.getID();

        // We add the unassigned arrays which we are using up
        // which should not be added
        Vector<NIArrayID> unAssignedArrays = new Vector();

        // Arrays the caller already plans to use are excluded only when existing ranks are not
        // counted first, so the same array is not turned into two future ranks.
        if (existingArrays != null && !GT2TBSeparatePools)
        {
            for (int i = 0; i < existingArrays.size(); ++i)
            {
                NIArrayID arrayID = (NIArrayID)((NIArray) existingArrays.get(i)).getID();
                unAssignedArrays.add(arrayID);
            }
        }

        // get list of exisiting arrays
        NIArray[] currentArrays = ca.getImageArrays(essID);

        // get list of exisiting ranks
        if (GT2TBSeparatePools)
        {
            NIRank[] currentRanks = ca.getImageRanks(essID);

            // We need to find a list of existing Ranks and add them first
            List existingRanksList = getExistingRanksForExtentPool(ess, extentPoolID, extentType, raidType, numExtents, currentArrays, currentRanks, false);

            int size = existingRanksList.size();
            long tempCapacity = 0;

            for (int i = 0; i < size; ++i)
            {
                NIRank tempRank = (NIRank) existingRanksList.get(i);
                long rankExtents = tempRank.getNumExtents();
                tempCapacity += rankExtents;
                poolCapacityExtents += rankExtents;
            }
            StringBuffer buf0 = new StringBuffer();
            buf0.append("getFutureRanksForExtentPool() total capacity of existing ranks: "
                + tempCapacity + " extents");
            logger.debug_general(buf0.toString());

        }

        // iterate through lists per DA pair
        long tempCapacity = 0;


        if (poolCapacityExtents < numExtents)
        {
            Hashtable DAPairTableForArrays = createDAPairTableForArrays(
                currentArrays, maxDAPairs);

            if (DAPairTableForArrays != null && DAPairTableForArrays.size() > 0)
            {
                Vector array_pool_list = null;
                // first get the largest number of arrays on any DA pair
                int maxDadata = 0;
                for (int daIndex = 0; daIndex < maxDAPairs; daIndex++)
                {
                    array_pool_list = (Vector) DAPairTableForArrays.get(new Integer(daIndex));
                    // if current data is not more than max then, continue
                    if (array_pool_list.size() <= maxDadata)
                        continue;
                    maxDadata = array_pool_list.size();
                }// maxDAPair's maxData initialization

                // Add ranks in a hop around on available DA pairs.
                outerloop: for (int idIndex = 0; idIndex < maxDadata; idIndex++)
                {
                    for (int daIndex = 0; daIndex < maxDAPairs; daIndex++)
                    {
                        array_pool_list = (Vector) DAPairTableForArrays
                                .get(new Integer(daIndex));
                        if (array_pool_list == null
                                || array_pool_list.size() <= idIndex)
                            continue;
                        NIArray arrayToAdd = (NIArray) array_pool_list
                                .elementAt(idIndex);

                        NIArrayID currArrayID = (NIArrayID)arrayToAdd.getID();

                        // Take unassigned arrays of the requested RAID type
                        // that are not already being used up.
                        if (arrayToAdd.getArrayStatus() == 1 &&
                            arrayToAdd.getRaidType().equals(raidType) &&
                            !unAssignedArrays.contains(currArrayID))
                        {
                            long arrayExtents = caarray.getArrayExtents(arrayToAdd, extentType);
                            tempCapacity += arrayExtents;
                            poolCapacityExtents += arrayExtents;
                            NIRank futureRank = ca.getFutureRank(essID, arrayToAdd, extentType, pool);
                            futureRanks.add(futureRank);

                            // Stops as soon as the target is met, and breaks out of both loops, so
                            // no further arrays are turned into ranks.
                            if (poolCapacityExtents >= numExtents)
                            {
                                break outerloop;

                            }
                        }
                    }// for loop to check for daipar-availability
                }// for loop -- iterate through the list of arrays
            }// if -- daapirtable is not null
        } // end if we don't meet the capacity
        StringBuffer buf5 = new StringBuffer();
        buf5.append("getFutureRanksForExtentPool() total capacity of existing unassigned arrays: "
                    + tempCapacity + " extents");
        logger.debug_general(buf5.toString());


        StringBuffer buf3 = new StringBuffer();
        buf3.append("getFutureRanksForExtentPool() requested storage: " + numExtents
                    + " extents, obtained storage: " + poolCapacityExtents + " extents");
        logger.debug_general(buf3.toString());
        // With capacityExact, a shortfall returns no ranks at all instead of a partial set.
        if (poolCapacityExtents <numExtents)
        {
            StringBuffer buf4 = new StringBuffer();
            buf4.append("getFutureRanksForExtentPool() >>>> WARNING: requested storage could not be fully obtained");
            logger.debug_general(buf4.toString());
            if (capacityExact)
            {
                StringBuffer buf6 = new StringBuffer();
                buf6.append("Returning no Ranks; boolean requestedCapacityRequired not met");
                logger.debug_general(buf6.toString());
                futureRanks = new Vector<NIRank>();
            }
        }
        return futureRanks;
    }// end getFutureRanksForExtentPool

    /**
     * This method will get the maximum FB storage (in TB) of the given RAID
     * type that an extent pool on the given ESS could obtain from unassigned
     * ranks, unassigned arrays and configurable array sites.
     */
    protected double getMaxStorageForExtentPoolTB(
        NIESS ess,
        NIRaidType raidType
    )
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException
    {


        // initialize return value
        long totalAvailableExtents = 0;

        double maxAvailableExtentsInBinaryGB = 0;

        // get essID
        NIESSID essID = (NIESSID) ess.getID();

        NIMachineTypeModel machineTypeModel =
                    new NIMachineTypeModel(essID.getType(), ess.getModel());
        int maxDAPairs = machineTypeModel.getMaxDAPairs();


        // The maximum is always worked out in FB extents, whatever extent type the pool will use.
        NIExtentType extentType = NIExtentTypeFB.Option;

        long numExtents;
        // Get available extents in unassigned ranks of the ESS
        NIRank[] ranks = ca.getImageRanks(essID);
        for (int i = 0; i < ranks.length; ++i) {
            NIRank tempRank = ranks[i];
            // Only RAID 5 and RAID 10 are matched. For any other raidType, unassigned ranks and
            // arrays add nothing.
            if (tempRank.getConfigurationState() == 2
                    && ((tempRank.getRAIDType() instanceof NIRaidType5 && raidType instanceof NIRaidType5) || 
                        (tempRank.getRAIDType() instanceof NIRaidType10 && raidType instanceof NIRaidType10))) {
                numExtents = tempRank.getNumExtents();
                totalAvailableExtents += numExtents;
            }
        }

        // get list of arrays
        NIArray[] arrays = ca.getImageArrays(essID);
        for (int i = 0; i < arrays.length; ++i) {
            NIArray tempArray = arrays[i];
            if (tempArray.getArrayStatus() == 1
                    && ((tempArray.getRaidType() instanceof NIRaidType5 && raidType instanceof NIRaidType5) || 
                         (tempArray.getRaidType() instanceof NIRaidType10 && raidType instanceof NIRaidType10))) {
                numExtents = caarray.getArrayExtents(tempArray, extentType);
                totalAvailableExtents += numExtents;
            }
        }

        NIStorageDeviceFRU[] imageDDMs = ca.getImageDDMs(essID);
        NIArraySite[] imageArraySites = ca.getImageArraySites(essID);

        // Strategy - get sites that are available for ESS i.e.,
        // sites that are not in any array
        // the rank capacity is calculated based on the array

        Vector configurableArraySiteIDs = new Vector(ca.getConfigurableArraySiteIDs(imageArraySites, imageDDMs));
        Vector configurableArraySites = new Vector();
        for (int i = 0; i < imageArraySites.length; ++i)
        {
            // if status is unused and the site is configurable
            // then, add it to the list
            NIArraySite tempSite = imageArraySites[i];
            NIArraySiteID tempSiteID = (NIArraySiteID) tempSite.getID();

            // A site counts only if its status is 1 and it is in the configurable set. This skips
            // the RAID-type filter used by getAvailableArraySites.
            if (tempSite.getArraySiteStatus() == 1 && configurableArraySiteIDs.contains(tempSiteID))
            {
                configurableArraySites.add(tempSite);
            }
        }

        // convert these into available sites
        NIArraySite[] availableArraySites = (NIArraySite[]) configurableArraySites.toArray(new NIArraySite[0]);
        int numSites = availableArraySites.length;

        // create a list of avaialble sites
        NIAvailableSite[] siteList = new NIAvailableSite[numSites];
        for (int j = 0; j < numSites; j++)
        {
            siteList[j] = new NIAvailableSite(availableArraySites[j]);
        }
        // get future arrays
        NIAvailableSite[] availableSiteArray = getFutureArrayCapacities(essID, raidType, extentType, siteList, arrays, maxDAPairs);

        for (int index = 0; index < numSites; index++)
        {
            totalAvailableExtents += availableSiteArray[index].getEffectiveCapacity();
        }


        maxAvailableExtentsInBinaryGB = ca.convertExtentsToBinaryGB(totalAvailableExtents, extentType);
        // Multiplies by the GB-per-TB ratio, so 2048 binary GB becomes 2 TB.
        return maxAvailableExtentsInBinaryGB * (NIConfigurationConstants.BYTES_IN_ONE_GB_BIN / NIConfigurationConstants.BYTES_IN_ONE_TB_BIN);

    }

    /**
     * This method will return the number of extents given the number of cylinders.
     * 
     * @param cylinders -
     *            The number of cylinders.
     * @param extentType -
     *            The target extent type.
     */
    protected long getNumberOfExtents(
        int cylinders,
        NIExtentType extentType
    )
        throws NIParameterInvalidCAException
    {
        // decide on the size of the extent based on the extent type
        long extent = 0;
        double extentSize = 0.0;
        if (extentType instanceof NIExtentTypeCKD)
        {
            // For CKD one extent is 0.88104 GB units, so 1000 cylinders gives (long)(1000/0.88104)
            // = 1135 extents. For FB the value passes through unchanged. Any other type returns 0.
            extentSize = 0.88104;
            extent = (long)(cylinders / extentSize);
        }
        else if (extentType instanceof NIExtentTypeFB)
        {
            extentSize = 1.0;
            extent = (long)(cylinders / extentSize);
        }
        return extent;
    }

    /**
     * Determines the number of ranks of a given RAID type and extent type that
     * are required to contain a specified number of binary GB of capacity.
     * 
     * @param ess -
     *            The target ESS.
     * @param extentType -
     *            The target extent type.
     * @param raidType -
     *            The target RAID type.
     * @param requestedGB -
     *            The indicated number of binary GB of capacity.
     * @param GT2TBSeparatePools -
     *            Indicates if existing ranks and unassigned arrays are counted first.
     */
    protected int getNumberOfFutureRanksForExtentPool(
        NIESS ess,
        NIExtentType extentType,
        NIRaidType raidType,
        int requestedGB,
        boolean GT2TBSeparatePools
    )
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException
    {
        int[] results = getNumberOfFutureArraysAndRanksForExtentPool(
            ess, extentType, raidType, requestedGB, GT2TBSeparatePools);
        return results[0];
    }

    /**
     * Determines the number of ranks, arrays and array sites of a given RAID
     * type and extent type that are required to contain a specified number of
     * binary GB of capacity.
     * 
     * @param ess -
     *            The target ESS.
     * @param extentType -
     *            The target extent type.
     * @param raidType -
     *            The target RAID type.
     * @param requestedGB -
     *            The indicated number of binary GB of capacity.
     * @param GT2TBSeparatePools -
     *            Indicates if existing ranks and unassigned arrays are counted first.
     * @return {number of ranks, number of arrays, number of array sites}
     */
    protected int[] getNumberOfFutureArraysAndRanksForExtentPool(
        NIESS ess,
        NIExtentType extentType,
        NIRaidType raidType,
        int requestedGB,
        boolean GT2TBSeparatePools
    )
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException
    {
        NIESSID essID = (NIESSID) ess.getID();
        String machineType = essID.getType();

        int numRanks = 0;
        int numArrays = 0;
        int numSites = 0;

        // get machine type model
        NIMachineTypeModel essTypeModel = new NIMachineTypeModel(machineType, ess.getModel());
        int maxDAPairs = essTypeModel.getMaxDAPairs();

        // convert the requested gb to extents
        long requestedExtents = ca.convertBinaryGBToExtents(requestedGB, extentType);
        StringBuffer buf0 = new StringBuffer();
        buf0.append("getNumberOfFutureArraysAndRanksForExtentPool() number of requested extents: "
                    + requestedExtents);
        logger.debug_general(buf0.toString());

        long tempExistingRanks = 0;
        long tempExistingArrays = 0;
        long tempNewArrays = 0;


        long availableExtents = 0;

        long rankCapacity = 0;

        NIArray[] allArrays = ca.getImageArrays(essID);
        NIRank[] currentRanks = ca.getImageRanks(essID);

        if (GT2TBSeparatePools)
        {
            // grab list of existing ranks
            List ranksList = getExistingRanksForExtentPool(ess, null, extentType, raidType, requestedExtents, allArrays, currentRanks, false);
            int size = ranksList.size();

            // Ranks from the list are counted only until the request is met, even if the list
            // holds more.
            for (int i = 0; i < size && availableExtents < requestedExtents; ++i)
            {
                NIRank tempRank = (NIRank) ranksList.get(i);
                rankCapacity = tempRank.getNumExtents();
                availableExtents += rankCapacity;
                tempExistingRanks += rankCapacity;
                numRanks++;
            }

            StringBuffer buf1 = new StringBuffer();
            buf1.append("getNumberOfFutureArraysAndRanksForExtentPool() number of existing ranks: "
                        + numRanks + ", extents: " + tempExistingRanks);
            logger.debug_general(buf1.toString());

            if (availableExtents < requestedExtents)
            {
                // add existing unassigned arrays for the remaining extents
                List existingArraysList = getExistingArraysForExtentPool(essID, extentType, raidType,
                                                                         (requestedExtents - availableExtents),
                                                                         maxDAPairs, allArrays);

                int arraysize = existingArraysList.size();

                for (int i = 0; i < arraysize && availableExtents < requestedExtents; ++i)
                {
                    NIArray tempArray = (NIArray) existingArraysList.get(i);
                    rankCapacity = caarray.getArrayExtents(tempArray, extentType);
                    availableExtents += rankCapacity;
                    tempExistingArrays += rankCapacity;
                    numArrays++;
                }

                StringBuffer buf5 = new StringBuffer();
                buf5.append("getNumberOfFutureArraysAndRanksForExtentPool() number of unassigned arrays: "
                            + numArrays + ", extents: " + tempExistingArrays);
                logger.debug_general(buf5.toString());
            }
        }

        if (availableExtents < requestedExtents)
        {
            // get a list of array sites
            NIArraySite[] arraySites = ca.getImageArraySites(essID);

            // get a list of DDMs
            NIStorageDeviceFRU[] ddms = ca.getImageDDMs(essID);

            // Get available array sites of required Raid Type and
            // convert them to an NIArraySite[] to make it easier to work with
            NIArraySite[] availableArraySites = (NIArraySite[]) ca.getAvailableArraySites(ess, arraySites, ddms, raidType)
                    .toArray(new NIArraySite[0]);
            int numberOfArraySites = availableArraySites.length;

            // create a list of available sites
            NIAvailableSite[] siteList = new NIAvailableSite[numberOfArraySites];

            for (int j = 0; j < numberOfArraySites; j++) {
                siteList[j] = new NIAvailableSite(availableArraySites[j]);
            }

            // get future arrays
            NIAvailableSite[] availableSiteArray = getFutureArrayCapacities(essID, raidType, extentType, siteList, allArrays, maxDAPairs);

            // take sites until the requested extents are reached;
            // one new array is needed per site
            for (int index = 0; index < availableSiteArray.length && availableExtents < requestedExtents; index++)
            {
                rankCapacity = availableSiteArray[index].getEffectiveCapacity();
                availableExtents += rankCapacity;
                tempNewArrays += rankCapacity;
                numSites++; 
            }

            StringBuffer buf3 = new StringBuffer();
            buf3.append("getNumberOfFutureArraysAndRanksForExtentPool() number of available sites: " + numSites + ", extents: " + tempNewArrays);
            logger.debug_general(buf3.toString());
        }

        // Every new array on a site and every unassigned array becomes a rank. So ranks = existing
        // ranks + arrays + sites, and arrays = unassigned arrays + sites. Example: 2 ranks, 1
        // array, 3 sites gives {6, 4, 3}.
        numRanks += numArrays + numSites;
        numArrays += numSites;

        int[] returnArray = {numRanks, numArrays, numSites};
        return returnArray;
    }

    /**
     * This method will return a list of RaidTypes found in the specified NIExtentPool
     * 
     * @param poolID The extent pool for which to retrieve the RAID types.
     */
    protected List getRaidTypesInExtentPool(NIExtentPoolID poolID)
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException
    { 
        // Extent pools do not track their RAID type,
        // so we have to look at all the ranks and see if they
        // belong to the extent pool.
        NIESSID essID = poolID.getESS();
        // get list of ranks per IMAGE
        NIRank[] ranks = ca.getImageRanks(essID);
        Vector list = new Vector();
        int foundRAID5 = 0;
        int foundRAID6 = 0;
        int foundRAID10 = 0;

        for (int i = 0; i < ranks.length; i++)
        {
            NIRank rank = ranks[i];
            if (rank.getExtentPoolID() != null && rank.getExtentPoolID().equals(poolID))
            {
                NIRaidType type = null;
                if (rank.getRAIDType() instanceof NIRaidType5)
                {
                    // don't add more then one RAID5 to list
                    type = NIRaidType5.Option;
                    if (foundRAID5 == 0)
                    {
                        list.add(type);
                    }
                    foundRAID5 = 1;
                }
                else if (rank.getRAIDType() instanceof NIRaidType6)
                {
                    // don't add more then one RAID6 to list
                    type = NIRaidType6.Option;
                    if (foundRAID6 == 0)
                    {
                        list.add(type);
                    }
                    foundRAID6 = 1;
                }
                else if (rank.getRAIDType() instanceof NIRaidType10)
                {
                    // don't add more then one RAID10 to list
                    type = NIRaidType10.Option;
                    if (foundRAID10 == 0)
                    {
                        list.add(type);
                    }
                    foundRAID10 = 1;
                }
            }
            // Stops early once all three RAID types are found. Ranks of other RAID types are never
            // added to the list.
            if (foundRAID5 == 1 && foundRAID10 == 1 && foundRAID6 == 1)
                break;
        } // end for (ranks)

        return list;

    } // end getRaidTypesInExtentPool()


    /**
     * This method returns a list of the NIRank objects that belong to the
     * specified extent pool.
     * 
     * @param poolID the extent pool for which to get the ranks.
     */
    protected List getRanksInExtentPool(NIExtentPoolID poolID)
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException
    {
        // get ESS ID
        NIESSID essID = poolID.getESS();

        // get Ranks for ESS
        NIRank[] ranks = ca.getImageRanks(essID);
        Vector list = new Vector();
        for (int i = 0; i < ranks.length; i++)
        {
            NIRank rank = ranks[i];
            if (rank.getExtentPoolID() != null && rank.getExtentPoolID().equals(poolID))
            {
                list.add(rank);
            }
        }

        return list;

    } // end getRanksInExtentPool

    /**
     * This method will get the reserved storage (in GB) of an NIExtentPool.
     * 
     * @param extPool -
     *            The NIExtentPool from which to obtain the reserved storage.
     * @see NIExtentPool#getReservedStorageGB
     */
    protected double getReservedStorageGB(NIExtentPool extPool)
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException
    {
        // retrieve the pool id
        NIExtentPoolID poolID = (NIExtentPoolID) extPool.getID();

        // retrieve the type of pool
        NIExtentType storageType = extPool.getExtentType();

        // call the logical service to get the number of extents reserved
        NIExtentAvailabilityResult extPoolReserved = logicalService
                .queryExtentAvailability(poolID);

        int code = 0;
        if ((code = extPoolReserved.getCode()) == 0)
        {
            // get extents reserved
            int reservedExtents = extPoolReserved.getNumReservedExtents();

            // check to make sure we aren't getting any bad values
            if (reservedExtents < 0)
                reservedExtents = 0;

            // calculate and return the storage in gigabytes
            return ca.convertExtentsToBinaryGB(reservedExtents, storageType);
        }
        else
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Query Failure queryExtentAvailability "
                       + extPoolReserved.getCode());
            logger.debug_general(buf.toString());
            throw new NIQueryFailureCAException(buf.toString());
        }

    }

    /**
     * This method will get the threshold storage (in GB) of an NIExtentPool.
     * 
     * @param extPool -
     *            The NIExtentPool from which to obtain the threshold storage.
     * @see NIExtentPool#getThresholdStorageGB
     */
    protected double getThresholdStorageGB(NIExtentPool extPool)
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException
    {
        // initialize return value
        double thresholdMemory = 0;

        // retrieve the pool id
        NIExtentPoolID poolID = (NIExtentPoolID) extPool.getID();

        // retrieve the type of pool
        NIExtentType extentType = extPool.getExtentType();

        NIExtentAvailabilityResult queryRes =
                logicalService.queryExtentAvailability(poolID);
        float thresholdExtents = 0;

        int code = 0;

        if ((code = queryRes.getCode()) == 0)
        {
            // get extents
            thresholdExtents = queryRes.getExtentThreshold();

            // check values
            if (thresholdExtents < 0)
                thresholdExtents = 0;

            thresholdMemory =
                    ca.convertExtentsToBinaryGB((int) thresholdExtents, extentType);
            return thresholdMemory;
        }
        else
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Query Failure queryExtentAvailability " + queryRes.getCode());
            logger.debug_general(buf.toString());
            throw new NIQueryFailureCAException(buf.toString());
        }
    }

    /**
     * This method will get the raw storage (in GB) of an NIExtentPool.
     * 
     * Raw Storage = total number Disks * disk capacity
     * 
     * @param pool The NIExtentPool from which to get the calculated capacity.
     * @see NIExtentPool#getTotalRawStorageGB
     */
    protected double getTotalRawStorageGB(NIExtentPool pool)
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException
    {
        // initialize return value
        double totalMB = 0;
        double total = 0;
        // get ID for pool
        NIExtentPoolID id = (NIExtentPoolID) pool.getID();

        NIESSID essId = id.getESS();
        // get list of array sites
        NIArraySite[] arraySites = ca.getImageArraySites(essId);
        // get list of arrays
        NIArray[] arrays = ca.getImageArrays(essId);
        // get list of ranks per pool
        Vector ranks = new Vector(getRanksInExtentPool(id));

        // Store the sites for capacity calculation
        Vector sites = null;
        // number of arrays per rank
        int numArrays = 0;
        // number of disks per array site
        int disksPerArray = 0;


        // iterate through ranks per pool
        int count = ranks.size();

        for (int j = 0; j < count; j++)
        {

            // get arrays per rank
            NIArrayID[] arrayIDs = ((NIRank) ranks.elementAt(j)).getArrayIDs();
            // collect the arrays of the rank
            Vector ranksPerPool = new Vector();

            for (int k = 0; k < arrayIDs.length; k++)
            {
                // match array IDs with arrays on IMAGE array list
                for (int m = 0; m < arrays.length; m++)
                {
                    if (((NIArrayID) arrays[m].getID()).equals(arrayIDs[k]))
                    {
                        ranksPerPool.add(arrays[m]);
                        break;
                    }
                }
            }

            // Disks per array site depend on the machine type: 8 for "2107" and 4 for "1750". Any
            // other type leaves the previous value, 0 at first, so it adds no capacity.
            String model = essId.getType();
            if (model.equals("2107")) {
                disksPerArray = 8;
            } else if (model.equals("1750")) {
                disksPerArray = 4;
            }

            // get array sites per array
            numArrays = ranksPerPool.size();
            for (int a = 0; a < numArrays; a++)
            {
                NIArraySiteID[] siteIDs = ((NIArray)ranksPerPool.get(a)).getArraySites();

                sites = new Vector();
                for (int s = 0; s < siteIDs.length; s++)
                {
                    // match site IDs with sites on IMAGE array site list
                    for (int t = 0; t < arraySites.length; t++)
                    {
                        if (((NIArraySiteID) arraySites[t].getID()).equals(siteIDs[s]))
                        {
                            sites.add(arraySites[t]);
                            break;
                        }
                    }
                }

                // totalMB = (numberofdisks X (capacity of single disk))
                for (int b = 0; b < sites.size(); b++)
                {

                    // Disk capacity is in MB, so each site adds disk MB times disks per site.
                    // Example: a 146000 MB disk with 8 disks adds 1168000 MB.
                    totalMB += (((NIArraySite) sites.get(b)).getDiskCapacity() * disksPerArray);

                }
            }
        }
        // convert final value from MB to GB

        total = totalMB / NIConfigurationConstants.MB_IN_ONE_GB_DEC;

        // if total value is lesser than 0 it is an error

        if (total < 0)
            total = 0;

        return total;
    }

    /**
     * This method sets the effective capacity (in extents) of each available
     * array site for the given RAID type, moving required spares between sites
     * with the same disk capacity and RPM on the same dual loop.
     */
    protected NIAvailableSite[] getFutureArrayCapacities(
        NIESSID essID,
        NIRaidType raidType,
        NIExtentType extentType,
        NIAvailableSite[] availableSiteArray,
        NIArray[] currentArrays,
        int maxDAPairs
    )
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException
    {
        String machineType = essID.getType();
        // bucket the array sites by Device adapter
        Hashtable DAPairTableForSites =
                ca.createDAPairTableForSites(availableSiteArray, maxDAPairs);

        // bucket the arrays by Device adapter (logs the per DA pair counts)
        createDAPairTableForArrays(currentArrays, maxDAPairs);


        // RAID types other than 5 and 10 get no effective capacity here, so their sites keep
        // whatever value NIAvailableSite starts with.
        if (DAPairTableForSites != null && DAPairTableForSites.size() > 0)
        {
            // iterate through DA pairs
            for (int daIndex = 0; daIndex < maxDAPairs; daIndex++)
            {
                Vector arraySiteVector = (Vector) DAPairTableForSites
                        .get(new Integer(daIndex));

                // storing the sorted list of array sites
                int sizeofPair = arraySiteVector.size();
                Vector sortedSites = (Vector) ca
                        .sortArraySiteByNumber(arraySiteVector);

                for (int index = 0; index < sizeofPair; index++)
                {
                    NIAvailableSite currentSite = (NIAvailableSite) sortedSites.get(index);
                    int requiredSpares = currentSite.getRequiredSpares();
                    Vector loopSites = getArraySitesOnDualLoop(currentSite, sortedSites);

                    // Sites are handled in ascending site-number order within each DA pair. Spares
                    // moved onto a later site change the spare count that site sees when its own
                    // turn comes.
                    if (raidType.equals(NIRaidType5.Option))
                    {
                        // RAID 5 keeps at most one spare; move the extra spares
                        // to matching sites on the same loop without spares
                        if (requiredSpares >= 2)
                        {
                            // RAID 5 keeps one spare per site. Each extra spare moves to a site on
                            // the same dual loop with the same disk capacity and RPM that has no
                            // spare yet.
                            for (int j = 0; requiredSpares >= 2 && j < loopSites.size(); j++)
                            {
                                NIAvailableSite otherSite = (NIAvailableSite) loopSites.get(j);
                                if (!((NIArraySiteID) otherSite.getID()).equals(currentSite.getID())
                                        && otherSite.getDiskCapacity() == currentSite.getDiskCapacity()
                                        && otherSite.getDiskRPM() == currentSite.getDiskRPM()
                                        && otherSite.getRequiredSpares() == 0)
                                {
                                    otherSite.setRequiredSpares(otherSite.getRequiredSpares() + 1);
                                    requiredSpares--;
                                }
                            }
                            // Even when no matching site takes the extra spares, the site is still
                            // costed with exactly one spare.
                            requiredSpares = 1;
                        }
                        currentSite.setEffectiveCapacity(getCapacity(currentSite, raidType, requiredSpares, machineType, extentType, true));
                    }
                    else if (raidType.equals(NIRaidType10.Option))
                    {
                        // RAID 10 uses either zero or two spares
                        if (requiredSpares == 1)
                        {
                            // take a spare from a matching site on the same loop
                            for (int j = 0; j < loopSites.size(); j++)
                            {
                                NIAvailableSite otherSite = (NIAvailableSite) loopSites.get(j);
                                if (!((NIArraySiteID) otherSite.getID()).equals(currentSite.getID())
                                        && otherSite.getDiskCapacity() == currentSite.getDiskCapacity()
                                        && otherSite.getDiskRPM() == currentSite.getDiskRPM()
                                        && otherSite.getRequiredSpares() > 0)
                                {
                                    otherSite.setRequiredSpares(otherSite.getRequiredSpares() - 1);
                                    break;
                                }
                            }
                            // This runs whether or not a donor site was found, so the site is
                            // costed with two spares even if no other site's count went down.
                            requiredSpares = 2;
                        }
                        else if (requiredSpares >= 3)
                        {
                            // move the extra spares to matching sites without spares
                            for (int j = 0; requiredSpares >= 3 && j < loopSites.size(); j++)
                            {
                                NIAvailableSite otherSite = (NIAvailableSite) loopSites.get(j);
                                if (!((NIArraySiteID) otherSite.getID()).equals(currentSite.getID())
                                        && otherSite.getDiskCapacity() == currentSite.getDiskCapacity()
                                        && otherSite.getDiskRPM() == currentSite.getDiskRPM()
                                        && otherSite.getRequiredSpares() == 0)
                                {
                                    otherSite.setRequiredSpares(otherSite.getRequiredSpares() + 1);
                                    requiredSpares--;
                                }
                            }
                            // Extras above two move to matching sites that have no spare. The site
                            // is then costed with two, even if some extras could not be placed.
                            requiredSpares = 2;
                        }
                        // The last argument passes applyRules as false for RAID 10 and true for
                        // RAID 5. getCapacity does not read that flag.
                        currentSite.setEffectiveCapacity(getCapacity(currentSite, raidType, requiredSpares, machineType, extentType, false));
                    }
                }
            } // END DA-pair
        } // END DA Pair table is not null and size > 0

        // The same array that was passed in is returned. Its elements are updated in place, so
        // callers see the new capacities and spare counts on their own objects.
        return availableSiteArray;
    }

    /**
     * Subtracts the spares of the arrays in the pool from the spare counts
     * kept per disk capacity (73GB, 146GB, 300GB, 500GB).
     */
    private int[] adjustSpares(int[] allSpares, int[] rpms, int numBigSites,
            Vector arrays_per_pool_vector)
    {
        // Each capacity/RPM combination is handled separately.

        if (arrays_per_pool_vector != null)
        {
            int arrays_per_pool_size = arrays_per_pool_vector.size();
            for (int n=0; n< arrays_per_pool_size; n++) // for all arrays in pool
            {
                NIArray currArray = (NIArray)arrays_per_pool_vector.get(n);
                // numBigSites is a disk capacity in MB, not a count. An array within 20000 MB of
                // it subtracts its spares from the slot for that nominal capacity.
                if (Math.abs(currArray.getDiskCapacity() - numBigSites) < 20000) // capacity is the same
                {
                    // Pool contains an array of the same capacity
                    // so subtract its spare count.
                    NIArraySiteConfiguration[] arraySiteConfiguration = currArray.getArraySiteConfiguration();

                    for (int k=0; k<arraySiteConfiguration.length; k++)
                    {
                        NIArraySiteConfiguration currArraySiteConfiguration = arraySiteConfiguration[k];
                        if (Math.abs(numBigSites-73000) < 20000)
                            allSpares[0] -= currArraySiteConfiguration.getNumSpares();
                        else if (Math.abs(numBigSites-146000) < 20000)
                            allSpares[1] -= currArraySiteConfiguration.getNumSpares();
                        else if (Math.abs(numBigSites-300000) < 20000)
                            allSpares[2] -= currArraySiteConfiguration.getNumSpares();
                        else if (Math.abs(numBigSites-500000) < 20000)
                            allSpares[3] -= currArraySiteConfiguration.getNumSpares();
                    }
                }
                else // capacity is different; check RPM
                {
                    // For a different capacity, the array's spares are still subtracted when its
                    // RPM is within 1500 of the RPM stored for the bucket numBigSites falls into.
                    int currRPM = currArray.getDiskRPM();
                    if (Math.abs(numBigSites-73000) < 20000 && // capacity is 73GB
                        Math.abs(currRPM-rpms[0]) < 1500) // rpm of 73GB
                    {
                        // Pool contains an array with the 73GB RPM value,
                        // so subtract its spare count.
                        NIArraySiteConfiguration[] arraySiteConfiguration = currArray.getArraySiteConfiguration();

                        for (int k=0; k<arraySiteConfiguration.length; k++)
                        {
                            NIArraySiteConfiguration currArraySiteConfiguration = arraySiteConfiguration[k];
                            allSpares[0] -= currArraySiteConfiguration.getNumSpares();
                        }
                    }
                    else if (Math.abs(numBigSites-146000) < 20000 && // capacity is 146GB
                             Math.abs(currRPM-rpms[1]) < 1500) // rpm of 146GB
                    {
                        // Pool contains an array with the 146GB RPM value,
                        // so subtract its spare count.
                        NIArraySiteConfiguration[] arraySiteConfiguration = currArray.getArraySiteConfiguration();

                        for (int k=0; k<arraySiteConfiguration.length; k++)
                        {
                            NIArraySiteConfiguration currArraySiteConfiguration = arraySiteConfiguration[k];
                            allSpares[1] -= currArraySiteConfiguration.getNumSpares();
                        }
                    }
                    else if (Math.abs(numBigSites-300000) < 20000 && // capacity is 300GB
                             Math.abs(currRPM-rpms[2]) < 1500) // rpm of 300GB
                    {
                        // Pool contains an array with the 300GB RPM value,
                        // so subtract its spare count.
                        NIArraySiteConfiguration[] arraySiteConfiguration = currArray.getArraySiteConfiguration();

                        for (int k=0; k<arraySiteConfiguration.length; k++)
                        {
                            NIArraySiteConfiguration currArraySiteConfiguration = arraySiteConfiguration[k];
                            allSpares[2] -= currArraySiteConfiguration.getNumSpares();
                        }
                    }
                    else if (Math.abs(numBigSites-500000) < 20000 && // capacity is 500GB
                             Math.abs(currRPM-rpms[3]) < 1500) // rpm of 500GB
                    {
                        // Pool contains an array with the 500GB RPM value,
                        // so subtract its spare count.

                        NIArraySiteConfiguration[] arraySiteConfiguration = currArray.getArraySiteConfiguration();

                        for (int k=0; k<arraySiteConfiguration.length; k++)
                        {
                            NIArraySiteConfiguration currArraySiteConfiguration = arraySiteConfiguration[k];
                            allSpares[3] -= currArraySiteConfiguration.getNumSpares();
                        }
                    }
                }
            } // for all arrays in pool
        }

        return allSpares;
    }

    /**
     * This method will return the maximum RPM for a given capacity in an
     * array_site list
     */
    private int getRPMForCapacity(
        int capacity,
        Vector sitesVector
    )
    {
        int rpm = 0;
        int finalCap = 0;
        int max = sitesVector.size();
        NIArraySite siteObj = null;
        int siteRPM = 0;

        for (int i = 0; i < max; i++)
        {
            siteObj = (NIArraySite) sitesVector.get(i);
            finalCap = siteObj.getDiskCapacity();
            if (Math.abs(finalCap - capacity) < 20000)
            {
                siteRPM = siteObj.getDiskRPM();
                // Only RPMs within 1500 of the running value can replace it. Starting from 0, only
                // sites below 1500 RPM would qualify.
                if (Math.abs(siteRPM - rpm) < 1500 && siteRPM > rpm)
                    rpm = siteRPM;
            }
        }
        return rpm;
    }

    /**
     * This method will return the largest capacity in an array_site list
     */
    private int getLargestCap(Vector sitesVector)
    {
        int largesCap = 0;
        int finalCap = 0;
        int max = sitesVector.size();

        if (max > 0)
        {
            NIArraySite tempObj = (NIArraySite) sitesVector.get(0);
            largesCap =tempObj.getDiskCapacity(); // get initial value
        }

        for (int i = 1; i < max; i++)
        {
            NIArraySite siteObj = (NIArraySite) sitesVector.get(i);
            finalCap = siteObj.getDiskCapacity();
            // A capacity within 20000 MB of the running maximum is treated as equal and never
            // replaces it.
            if (Math.abs(finalCap - largesCap) >= 20000) // diff in capacities
            {
                // Check if local maximum larger than running maximum
                if (finalCap > largesCap)
                    largesCap = finalCap;
            }
        }
        return largesCap;
    }

    /**
     * This method will return the number of arrays sites with "numBigSites"
     * capacity in an array_site list
     */
    private int getNumBigSites(
        int numBigSites,
        Vector sitesVector
    )
    {
        int count = 0;
        int max = sitesVector.size();

        for (int i = 0; i < max; i++)
        {
            NIArraySite siteObj = (NIArraySite) sitesVector.get(i);
            if (Math.abs(siteObj.getDiskCapacity() - numBigSites) < 20000)
                count++;
        }
        return count;
    }

    /**
     * This method will return the effective capacity of an array site based on
     * the input raid, type number of apares and machine type.
     */

    private int getCapacity(
        NIArraySite site,
        NIRaidType raidType,
        int numSpares,
        String machineType, 
        NIExtentType extentType,
        boolean applyRules
    )
    {
        boolean eightDDMArrays = false;
        long siteCapacity = 0;
        int returnCapacity = 0;
        int position = 0;
        // Column 2 is the fallback column: a RAID type or spare count not matched below keeps it,
        // so the lookup never indexes outside the table's columns.
        int raidTypePosition = 2;

        // get the capacity for the site
        siteCapacity = site.getDiskCapacity();

        // drive capacity is given a position (row) in the
        // capacity table, which is characterized by
        // capacity and raid_type_spares

        if (Math.abs(siteCapacity-73000) < 20000) // 73GB
            position = 0;
        else if (Math.abs(siteCapacity-146000) < 20000) // 146GB
            position = 1;
        else if (Math.abs(siteCapacity-300000) < 20000) // 300GB
            position = 2;
        else if (Math.abs(siteCapacity-450000) < 20000) // 450GB
            position = 4;
        else if (Math.abs(siteCapacity-500000) < 20000) // 500GB
            position = 3;
        else if (Math.abs(siteCapacity-900000) < 20000) // 900GB
            position = 5;

        // determine the position (column) of the input
        // raid type and spare combination

        if ((machineType.equals("2107")) || (eightDDMArrays == true))
        {
            if (raidType instanceof NIRaidType5)
            {
                if (numSpares == 1)
                    raidTypePosition = 2;
                else if (numSpares == 0)
                    raidTypePosition = 3;
            }
            else if (raidType instanceof NIRaidType10)
            {
                if (numSpares == 2)
                    raidTypePosition = 0;
                else if (numSpares == 0)
                    raidTypePosition = 1;
            }
        }
        else if (machineType.equals("1750"))
        {
            if (raidType instanceof NIRaidType5)
            {
                if (numSpares == 1)
                    raidTypePosition = 4;
                else if (numSpares == 0)
                    raidTypePosition = 5;
            }
            else if (raidType instanceof NIRaidType10)
            {
                if (numSpares == 0)
                    raidTypePosition = 6;
                else if (numSpares == 2)
                    raidTypePosition = 7;
            }
        }

        // look up the extents in the capacity table
        if (extentType instanceof NIExtentTypeCKD)
        {
            // Any machine type other than "2107" reads the 1750 tables, including types that
            // matched no column branch above.
            if (machineType.equals("2107"))
                returnCapacity = NIConfigurationConstants.EXTENTS_IN_CKD_ARRAY_2107[position][raidTypePosition];
            else
                returnCapacity = NIConfigurationConstants.EXTENTS_IN_CKD_ARRAY_1750[position][raidTypePosition];
        }
        else
        {
            if (machineType.equals("2107"))
                returnCapacity = NIConfigurationConstants.EXTENTS_IN_FB_ARRAY_2107[position][raidTypePosition];
            else
                returnCapacity = NIConfigurationConstants.EXTENTS_IN_FB_ARRAY_1750[position][raidTypePosition];
        }

        StringBuffer buf = new StringBuffer();
        NIArraySiteID siteID = (NIArraySiteID)site.getID();
        buf.append("getCapacity() site: " + siteID.toString() + ", raidType: "
                   + raidType.toString() + ", numSpares: " + numSpares
                   + ", machineType: " + machineType + ", extentType: "
                   + extentType + ", 8-DDM: " + eightDDMArrays + ", extents: " + returnCapacity);
        logger.debug_general(buf.toString());

        return returnCapacity;
    }

    /**
     * This method will tell if all of the arrays sites have the same RPM and
     * Capacity
     */
    private boolean isUniform(Vector sites)
    {
        boolean result = true;
        int numberOfSites = sites.size();
        // capacity and RPM value are stored inside object
        NIArraySite tempObj = null;
        NIArraySite site = null;
        int capacity = 0;
        int rpm = 0;


        if (numberOfSites > 0)
        {
            tempObj = (NIArraySite) sites.get(0);
            capacity = tempObj.getDiskCapacity(); // get initial value
            rpm = tempObj.getDiskRPM();
        }

        for (int i = 1; i < numberOfSites; i++)
        {
            site = (NIArraySite)sites.get(i);
            // Sites count as uniform when capacity is within 20000 MB and RPM within 1500 of the
            // first site. An empty list is uniform.
            if (Math.abs(site.getDiskCapacity() - capacity) >= 20000 ||
                Math.abs(site.getDiskRPM() - rpm) >= 1500)
            {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * This method will return the sites of the list that are on the same dual
     * loop as the given site (including the site itself).
     */
    private Vector getArraySitesOnDualLoop(NIArraySite site, List sitesVector)
    {
		// get the dual loop number
		int dualLoopNum = site.getDualLoop();
        Vector vectorToReturn = new Vector();
        NIArraySite tempObj = null;

		// create a vector of sites which have same dual loops
		for( int i=0; i<sitesVector.size(); i++){
            tempObj = (NIArraySite)sitesVector.get(i);
			if(tempObj.getDualLoop() == dualLoopNum)
				vectorToReturn.add(tempObj);
		}

		return vectorToReturn;
	}

    /**
     * This method will return the total storage (in binary GB) of an extent pool.
     * 
     * @param pool The NIExtentPool for which to obtain the storage.
     * @return The total storage of the given NIExtentPool in binary GB.
     */
    protected double getTotalStorageGB(NIExtentPool pool)
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException , NIQueryFailureCAException,
        NIUnknownCAException
    {
        // get ID for pool
        NIExtentPoolID id = (NIExtentPoolID) pool.getID();
        // Get the type of the Pool
        NIExtentType extentType = pool.getExtentType();

        // -- Get extent availability information ---------------------
        // get availability information for given ExtentPool
        NIExtentAvailabilityResult queryRes
            = logicalService.queryExtentAvailability(id);

        // check return code
        int code = 0;

        if ((code = queryRes.getCode()) == 0)
        {
            // -- retrieve number of extents and convert to GB --------
            // get total extents in the pool
            int totalExtents = queryRes.getNumExtents();

            // safety net
            if (totalExtents < 0)
            {
                totalExtents = 0;
            }
            return ca.convertExtentsToBinaryGB(totalExtents, extentType);
        }
        else
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Query Failure queryExtentAvailability " + queryRes.getCode());
            logger.debug_general(buf.toString());
            throw new NIQueryFailureCAException(buf.toString());
        }
    }

    /**
	 * This method will get the used storage (in GB) of an NIExtentPool.
	 * 
	 * @param extPool The NIExtentPool from which to obtain the used storage.
	 * @see NIExtentPool#getUsedStorageGB
	 */
	protected double getUsedStorageGB(NIExtentPool extPool)
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException

    {

        // retrieve the pool id
        NIExtentPoolID poolID = (NIExtentPoolID) extPool.getID();

        // retrieve the type of pool
        NIExtentType storageType = extPool.getExtentType();

        // call the logical service to get the number of extents used
        NIExtentAvailabilityResult queryRes
            = logicalService.queryExtentAvailability(poolID);

        int code = 0;
        if ((code = queryRes.getCode()) == 0)
        {
            // get extents used
            int extentsUsed = queryRes.getNumAllocatedExtents();

            // check to make sure we aren't getting any bad values
            if (extentsUsed < 0)
            {
                extentsUsed = 0;
            }
            // calculate and return the storage in gigabytes
            return ca.convertExtentsToBinaryGB(extentsUsed, storageType);
        }
        else
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Query Failure queryExtentAvailability "
                       + queryRes.getCode());
            logger.debug_general(buf.toString());
            throw new NIQueryFailureCAException(buf.toString());
        }
    }

    /**
     * This method will get the used&reserved storage (in GB) of an
     * NIExtentPool.
     * 
     * @param extPool The NIExtentPool from which to get the used-and-reserved storage.
     * @see NIExtentPool#getUsedAndReservedStorageGB
     */
    protected double getUsedAndReservedStorageGB(NIExtentPool extPool)
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException
    {

        // retrieve the pool id
        NIExtentPoolID poolID = (NIExtentPoolID) extPool.getID();

        // retrieve the type of pool
        NIExtentType storageType = extPool.getExtentType();

        // call the logical service to get the number of extents used
        NIExtentAvailabilityResult queryRes
            = logicalService.queryExtentAvailability(poolID);

        int code = 0;

        if ((code = queryRes.getCode()) == 0)
        {
            // get extents used
            int extentsUsed = queryRes.getNumAllocatedExtents()
                              + queryRes.getNumReservedExtents();

            // check to make sure we aren't getting any bad values
            if (extentsUsed < 0)
            {
                extentsUsed = 0;
            }

            // calculate and return the storage in gigabytes
            return ca.convertExtentsToBinaryGB(extentsUsed, storageType);
        }
        else
        {
            StringBuffer buf = new StringBuffer();
            buf.append("Query Failure queryExtentAvailability "
                       + queryRes.getCode());
            logger.debug_general(buf.toString());
            throw new NIQueryFailureCAException(buf.toString());
        }
    }

    /**
     * This method returns a list of RaidTypes found in the specified NIExtentPool.
     * 
     * @param ranks - The list of ranks in which to look for ranks of the extent pool.
     * @param poolID - The extent pool ID for which to get the RAID types.
     */
    protected List getRaidTypesInExtentPool(NIRank[] ranks, NIExtentPoolID poolID)
        throws NIParameterInvalidCAException, NIQueryFailureCAException,
            NIUnknownCAException
    { 
        // Extent pools do not track their RAID type, so we have to look at all the
        // ranks and see if they belong to the extent pool.

        Vector list = new Vector();
        int foundRAID5 = 0;
        int foundRAID6 = 0;
        int foundRAID10 = 0;

        for (int i = 0; i < ranks.length; i++)
        {
            NIRank rank = ranks[i];
            if (rank.getExtentPoolID() != null && rank.getExtentPoolID().equals(poolID))
            {
                NIRaidType type = null;

                if (rank.getRAIDType() instanceof NIRaidType5)
                {
                    // don't add more then one RAID5 to list
                    type = NIRaidType5.Option;
                    if (foundRAID5 == 0)
                    {
                        list.add(type);
                    }
                    foundRAID5 = 1;
                }
                else if (rank.getRAIDType() instanceof NIRaidType6)
                {
                    // don't add more then one RAID6 to list
                    type = NIRaidType6.Option;
                    if (foundRAID6 == 0)
                    {
                        list.add(type);
                    }
                    foundRAID6 = 1;
                }
                else if (rank.getRAIDType() instanceof NIRaidType10)
                {
                    // don't add more then one RAID10 to list
                    type = NIRaidType10.Option;
                    if (foundRAID10 == 0)
                    {
                        list.add(type);
                    }
                    foundRAID10 = 1;
                }
            }
            if (foundRAID5 == 1 && foundRAID6 == 1 && foundRAID10 == 1)
                break;
        } // end for (ranks)

        return list;

    } // end getRaidTypesInExtentPool()


    /**
     * This method returns a list of NIRank objects that belong to the specified NIExtentPool.
     * 
     * @param ranks - The list of ranks in which to look for ranks of the extent pool.
     * @param poolID - The extent pool ID for which to get the ranks.
     */
    protected List getRanksInExtentPool(NIRank[] ranks, NIExtentPoolID poolID)
        throws NIParameterInvalidCAException, NIQueryFailureCAException,
            NIUnknownCAException
    { 
        Vector list = new Vector();

        for (int i = 0; i < ranks.length; i++)
        {
            NIRank rank = ranks[i];
            if (rank.getExtentPoolID() != null && rank.getExtentPoolID().equals(poolID))
            {
                list.add(rank);
            }
        } // end for (ranks)

        return list;

    } // end getRanksInExtentPool()


    /**
     * We need to find a list of extent pool client data
     * 
     * @param idx - ESSID
     */
     protected List getExtentPoolClientData(NIESSID idx, NIExtentPool[] extentPools, boolean getArrayData)
         throws NIUnavailableServerException, NIServerException,
             NIUnsupportedException, NIUnauthorizedServerException,
             NIParameterInvalidCAException, NIQueryFailureCAException,
             NIUnknownCAException
     {
         
         Vector poolList = new Vector();
         int size = extentPools.length;
         StringBuffer sb = null;
         
         NIExtentPoolID extPool = null;
         NIRaidType[] raidTypes = null;
         
         double extentFactor = 0.0;
         double extentCapacity = 0;
         double rawCapacityMB = 0;
         double usedCapacity = 0;
         double reservedCapacity = 0;
   	     double freeCapacity = 0;
   	     double availBinRealGB = 0.0;
   	     double availBinVirtGB = 0.0;
   	     double totalArrayCapacity = 0;
   	     boolean isOverThreshold = false;
   	     int arraySizes = 0;
   	     
         NIRank[] ranks = null;
         NIArray[] arrays = null;
         NIArraySite[] sites = null;
         List extRanks = null;
         // With no pools, nothing is queried and an empty list is returned.
         if (size == 0) 
         	return poolList;
         // Ranks, arrays and sites are fetched once and shared by every pool, so all pools see the
         // same image.
         ranks = ca.getImageRanks(idx);
         if (getArrayData)
         {
	         arrays = ca.getImageArrays(idx);
	         sites = ca.getImageArraySites(idx);
         }
         for (int i=0; i<size; i++)
         {
         	extPool = (NIExtentPoolID)extentPools[i].getID();
         	// call getRaidTypesInExtentPool to determine RAID types
         	raidTypes = (NIRaidType[]) getRaidTypesInExtentPool(ranks, extPool).toArray(new NIRaidType[0]);
         	
         	// factor to convert extents to GB
         	extentFactor = 0.0;
         	// Here GB is extents times 0.88104 for CKD and times 1.0 for FB. An unknown type gives
         	// a factor of 0, so every capacity shows 0.
         	if (extentPools[i].getExtentType() instanceof NIExtentTypeCKD)
         		extentFactor = 0.88104;
         	else if (extentPools[i].getExtentType() instanceof NIExtentTypeFB)
         		extentFactor = 1.0;
         	
			// initialize return values
			isOverThreshold = false;	
         	extentCapacity = 0.0;
         	rawCapacityMB = 0.0;
         	usedCapacity = 0.0;
         	reservedCapacity = 0.0;
         	availBinRealGB = 0.0;
         	availBinVirtGB = 0.0;
         	
			extRanks = getRanksInExtentPool(ranks, extPool);
			// Pools with no ranks skip the query. They are still reported, with all capacities
			// zero and not over threshold.
			if (extRanks.size() > 0)
			{
				// get availability information for given ExtentPool
				NIExtentAvailabilityResult queryRes = null;
				// A null pointer from the query is rethrown as an unknown CA exception. Other
				// exceptions pass through unchanged.
				try
				{
					queryRes = logicalService.queryExtentAvailability(extPool);
				}
				catch (NullPointerException e)
				{
					StringBuffer buf = new StringBuffer();
					buf.append(e.toString());
					logger.debug_general(buf.toString());
					throw new NIUnknownCAException(e.toString());
				}
				
				sb = new StringBuffer();
				sb.append(" queryExtentAvailability return code: " + queryRes.getCode());
				logger.debug_general(sb.toString());					
				sb = new StringBuffer();
				sb.append(" numExtents=" + queryRes.getNumExtents() 
						+ " numAllocatedExtents=" + queryRes.getNumAllocatedExtents()
						+ " numReservedExtents=" + queryRes.getNumReservedExtents()
						+ " numAvailableExtents=" + queryRes.getNumAvailableExtents()
						+ " numAvailableVirtualExtents=" + queryRes.getNumAvailableVirtualExtents()
						+ " extentThreshold=" + queryRes.getExtentThreshold());
				logger.debug_general(sb.toString());					

				if (queryRes.getCode() == 0)
				{		
					extentCapacity = queryRes.getNumExtents()*extentFactor;
					usedCapacity = queryRes.getNumAllocatedExtents()*extentFactor;
					reservedCapacity = queryRes.getNumReservedExtents()*extentFactor;
					availBinRealGB = queryRes.getNumAvailableExtents()*extentFactor;
					availBinVirtGB = queryRes.getNumAvailableVirtualExtents()*extentFactor;
					
					if (getArrayData)
					{ //  find the total array capacity in MB
					  for (int k=0; k < extRanks.size(); k++)
					  {
					  	 NIArrayID[] rankArrayIDs = ((NIRank)extRanks.get(k)).getArrayIDs();
					  	 Vector v = new Vector();
					  	 for (int m=0; m<rankArrayIDs.length; m++)
					  	 {
					  	 	for (int n=0; n<arrays.length; n++)
					  	 	{
					  	 		if (((NIArrayID)arrays[n].getID()).equals(rankArrayIDs[m]))
					  	 		{
					  	 			v.add(arrays[n]);
					  	 			break;
					  	 		}
					  	 	}
					  	 }
					  	 int size1 = 0;
					  	 String string = idx.getType();
					  	 // rawCapacityMB is not reset per pool, so with getArrayData each pool's
					  	 // array capacity includes the totals of the pools before it.
					  	 if (string.equals("2107")) {size1 = 8;}
					  	 else if (string.equals("1750")) {size1 = 4;}
					  	 int rankArrayLength = v.size();
					  	
							for (int m=0; m<rankArrayLength; m++)
							{
								NIArraySiteID[] rankArraySiteIDs = ((NIArray)v.get(m)).getArraySites();
								Vector v1 = new Vector();
								for (int j=0; j<rankArraySiteIDs.length; j++)
								{
									for (int y=0; y<sites.length; y++)
									{
										if (((NIArraySiteID)sites[y].getID()).equals(rankArraySiteIDs[j]))
										{
											v1.add(sites[y]);
											break;
										}
									}
								}
								arraySizes = v1.size();
								for (int m2=0; m2<arraySizes; m2++)
								{
									rawCapacityMB +=((NIArraySite)v1.get(m2)).getDiskCapacity()*size1; 
								}
							}				  	 
					  }
					}
					// The pool is over threshold when the threshold is above the percentage of
					// extents still available.
					isOverThreshold = queryRes.getExtentThreshold() > queryRes.getPercentExtentsAvailable();	
				}
				else if (queryRes.getCode() != 0)
				{
					StringBuffer buf = new StringBuffer();
					buf.append("Query Failure");
					logger.debug_general(buf.toString());						
					throw new NIQueryFailureCAException("Query Failure");
				}
			 }
			
			 // convert the array capacity from MB to GB
			 totalArrayCapacity = rawCapacityMB/NIConfigurationConstants.MB_IN_ONE_GB_DEC;
			 if (totalArrayCapacity < 0) {totalArrayCapacity = 0;}
			 // Array capacity is in decimal GB, while used and reserved capacity come from extents
			 // times the factor. The difference is clamped at 0.
			 freeCapacity = totalArrayCapacity - usedCapacity - reservedCapacity;
			 if (freeCapacity < 0)
				 freeCapacity = 0;
  	         poolList.add(new NIExtentPoolClientData(extentPools[i],raidTypes,extentCapacity,totalArrayCapacity,usedCapacity,reservedCapacity,availBinRealGB,availBinVirtGB,freeCapacity,isOverThreshold));
         }
         return poolList;
         
     }
}
