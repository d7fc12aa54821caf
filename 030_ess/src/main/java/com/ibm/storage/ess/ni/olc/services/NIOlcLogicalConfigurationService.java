package com.ibm.storage.ess.ni.olc.services;

import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIArraySiteConfiguration;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIOfflineLicensedFunction;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupVolumeList;
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.event.extensions.NIAddressGroupChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIAddressGroupCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIAddressGroupDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NILSSCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NILSSDeletedEventImpl;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NILICFeatureBaseCapacity;
import com.ibm.storage.ess.ni.option.config.NILICFeatureStorage;
import com.ibm.storage.ess.ni.option.config.NILICFeatureStorageCKDOnly;
import com.ibm.storage.ess.ni.option.config.NILICFeatureStorageFBCKD;
import com.ibm.storage.ess.ni.option.config.NILICFeatureStorageFBOnly;
import com.ibm.storage.ess.ni.resource.NIAddressGroupImpl;
import com.ibm.storage.ess.ni.resource.NIArrayImpl;
import com.ibm.storage.ess.ni.resource.NIArraySiteImpl;
import com.ibm.storage.ess.ni.resource.NIESSImpl;
import com.ibm.storage.ess.ni.resource.NIExtentPoolImpl;
import com.ibm.storage.ess.ni.resource.NILSSImpl;
import com.ibm.storage.ess.ni.resource.NILSSVolumeSetImpl;
import com.ibm.storage.ess.ni.resource.NIRankImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class NIOlcLogicalConfigurationService
    implements NILogicalConfigurationService
{

    private static final int LOGICAL_VOLUMES_PER_LSS = 4096;

    public static final int FIRST_AVAIL_VOL_GROUP_NUM_2107 = 0;

    public static final int FIRST_AVAIL_VOL_GROUP_NUM_1750 = 11;

    public static final int VOLUME_GROUP_ALLCKD = 10;

    public static final int VOLUME_GROUP_ALLFB512 = 20;

    public static final int VOLUME_GROUP_ALLFB520 = 30;

    private static final NIOlcCommon c = NIOlcCommon.c;

    private static final String CLASS_NAME = "NIOlcLogicalConfigurationService";

    // Events collected while the configuration is changed
    private ArrayList alEventsHolder = new ArrayList();

    /**
     * Generates a valid array number.
     */
    private int _generateArrayNumber(NIOlcDatabaseSchemaHelper relatedDatabaseSchem,
                                     NIESSID thisESSID)
    {
	int availArrayNumber = 0;
	ArrayList arrayList = (ArrayList) relatedDatabaseSchem.getArraysByESS(thisESSID);
	ArrayList existingArrayList = new ArrayList(arrayList.size());
	for (int i = 0; i < arrayList.size(); i++)
	{
	    NIArrayID tempID = (NIArrayID) ((NIArray) arrayList.get(i)).getID();
	    existingArrayList.add(new Integer(tempID.getArrayNumber()));
	}
	// Returns the lowest array number not yet used on the ESS, starting at 0. No upper limit is
	// applied.
	while (existingArrayList.contains(new Integer(availArrayNumber)))
	{
	    availArrayNumber++;
	}
	return availArrayNumber;
    }

    /**
     * Generates a valid rank number for the specified ESS.
     */
    private int _generateRankNumber(NIOlcDatabaseSchemaHelper relatedDatabaseSchem,
                                    NIESSID thisESSID)
    {
	int availRankNumber = 0;

	ArrayList rankList = (ArrayList) relatedDatabaseSchem.getRanksByESS(thisESSID);
	ArrayList existingRankList = new ArrayList();
	for (int i = 0; i < rankList.size(); i++)
	{
	    NIRankID tempID = (NIRankID) ((NIRank) rankList.get(i)).getID();
	    existingRankList.add(new Integer(tempID.getRankNumber()));
	}
	while (existingRankList.contains(new Integer(availRankNumber)))
	{
	    availRankNumber++;
	}
	// -1 tells the caller that numbers 0 to 127 are all taken.
	return (availRankNumber < 128 ? availRankNumber : -1);
    }

    /**
     * Generates an extent pool number for the extent pool depending on which rank group it is in.
     * If the extent pool is rank group 0, then the extent pool number will be chosen from the even
     * numbers, if the extent pool is rank group 1, then the extent pool number will be chosen from
     * the odd numbers.
     */
    private int _generateExtentPoolNumber(NIOlcDatabaseSchemaHelper relatedDatabaseSchem,
                                          NIESSID thisESSID, NIExtentPool thip)
    {
	int availExtentPoolNumber = 0;
	ArrayList extentPoolList = (ArrayList) relatedDatabaseSchem.getExtentPoolsByESS(thisESSID);
	ArrayList existingExtentPoolList = new ArrayList();
	for (int i = 0; i < extentPoolList.size(); i++)
	{
	    NIExtentPoolID tempID = (NIExtentPoolID) ((NIExtentPool) extentPoolList.get(i)).getID();

	    existingExtentPoolList.add(new Integer(tempID.getExtentPoolNumber()));
	}

	// Rank group 0 steps through even numbers and rank group 1 through odd numbers. Any other rank
	// group gets -1.
	if (thip.getRankGroup() == 0)
	{
	    while (existingExtentPoolList.contains(new Integer(availExtentPoolNumber)))
	    {
		availExtentPoolNumber += 2;
	    }
	}
	else if (thip.getRankGroup() == 1)
	{
	    availExtentPoolNumber = 1;
	    while (existingExtentPoolList.contains(new Integer(availExtentPoolNumber)))
	    {
		availExtentPoolNumber += 2;
	    }
	}
	else
	{
	    availExtentPoolNumber = -1;
	}
	// Numbers 128 and above are not valid, so -1 is returned instead.
	return (availExtentPoolNumber < 128 ? availExtentPoolNumber : -1);
    }

    /**
     * Generates a valid Volume Group number for the specified ESS.
     */
    private int _generateVolumeGroupNumber(NIOlcDatabaseSchemaHelper relatedDatabaseSchem,
                                           NIESSID thisESSID)
    {
	int availVolumeGroupNumber = 0;
	// On 1750 machines, numbering starts at FIRST_AVAIL_VOL_GROUP_NUM_1750 instead of 0.
	if (thisESSID.getType().equals("1750"))
	{
	    availVolumeGroupNumber = FIRST_AVAIL_VOL_GROUP_NUM_1750;
	}

	ArrayList volumeGroupList = (ArrayList) relatedDatabaseSchem.getVolumeGroupsByESS(thisESSID);
	ArrayList existingVolumeGroupList = new ArrayList();
	for (int i = 0; i < volumeGroupList.size(); i++)
	{
	    NIVolumeGroupID tempID = (NIVolumeGroupID) ((NIVolumeGroup) volumeGroupList.get(i)).getID();
	    existingVolumeGroupList.add(new Integer(tempID.getVolumeGroupNumber()));
	}
	// Returns the lowest free number at or above the start. There is no upper limit.
	while (existingVolumeGroupList.contains(new Integer(availVolumeGroupNumber)))
	{
	    availVolumeGroupNumber++;
	}
	return availVolumeGroupNumber;
    }

    /**
     * Deletes a logical subsystem. LSS can only be deleted if there are no Volumes on it. If the
     * Address Group is empty after the LSS is delete, then the Address Group is deleted.
     */
    private boolean _deleteLSS(NIOlcDatabaseSchemaHelper relatedDatabaseSchem, NILSS thls)
    {
	boolean result = true;

	// An LSS that still has configured devices is left untouched and false is returned.
	if (thls.getConfiguredDevices() > 0)
	{
	    return false;
	}

	// Deletion continues even when the database call fails. The failure only shows in the returned
	// result.
	result &= relatedDatabaseSchem.deleteLSS(thls);
	alEventsHolder.add(new NILSSDeletedEventImpl(thls));

	// Now remove the Address Group if necessary
	ArrayList addrGroupList = (ArrayList) relatedDatabaseSchem
	    .getAddressGroupsByID(new NIAddressGroupID[] { thls.getAddressGroupID() });

	if (addrGroupList.size() > 0)
	{
	    NIAddressGroupImpl thag = (NIAddressGroupImpl) addrGroupList.get(0);
	    // The change is made on a clone so that the changed event can carry both the old state and
	    // the new state.
	    NIAddressGroupImpl thagClone = (NIAddressGroupImpl) thag.clone();

	    // reduce the number of underlying LSS
	    if ((thagClone.getNumLogicalSubsystem() - 1) == 0)
	    {
		result &= relatedDatabaseSchem.deleteAddressGroup(thagClone);
		alEventsHolder.add(new NIAddressGroupDeletedEventImpl(thagClone));
	    }
	    else
	    {
		thagClone.setNumLogicalSubsystem(thagClone.getNumLogicalSubsystem() - 1);
		result &= relatedDatabaseSchem.modifyAddressGroup(thagClone);
		alEventsHolder.add(new NIAddressGroupChangedEventImpl(thag, thagClone));
	    }

	}
	else
	{
	    NIOlcLogger.info(new StringBuffer()
		.append("Warning: No address group for this lss:").append(thls).append("addr. group ID:").append(thls.getAddressGroupID()).toString());
	}
	return result;
    }

    /**
     * Gets the Address Group Number from an LSS Number.
     */
    private int _getAddressGroupNumber(int LogicalSubsystemNumber)
    {
	// Takes the first hex digit of the LSS number, padded to an even length. For example, 0x1A
	// gives "1a" and group 1, and 5 gives "05" and group 0.
	String hexLSSStr = Integer.toHexString(LogicalSubsystemNumber);
	// Only odd lengths are padded, so a three-digit value such as 0x123 becomes "0123" and yields
	// group 0.
	if (hexLSSStr.length() == 1 || hexLSSStr.length() == 3)
	{
	    hexLSSStr = new StringBuffer().append("0").append(hexLSSStr).toString();
	}
	return Integer.parseInt(hexLSSStr.substring(0, 1), 16);
    }

    /**
     * Returns the array sites of the same ESS that have the same device adapter pair and the same
     * disk capacity as the input array site.
     *
     * @param relatedDatabaseSchem
     *                NIOlcDatabaseSchemaHelper
     * @param thisArraySite
     *                NIArraySiteImpl
     * @return ArrayList
     */
    private ArrayList _getArraySitesOnDAPair(NIOlcDatabaseSchemaHelper relatedDatabaseSchem,
                                             NIArraySiteImpl thisArraySite)
    {
	int thisDAPair = thisArraySite.getDeviceAdapterPair();
	int thisDiskCap = thisArraySite.getDiskCapacity();

	ArrayList arraySites = (ArrayList) relatedDatabaseSchem
	    .getArraySitesByESS(((NIArraySiteID) thisArraySite.getID()).getESS());

	ArrayList arraySitesOnDAPair = new ArrayList();
	for (int i = 0; i < arraySites.size(); i++)
	{
	    NIArraySite tempAS = (NIArraySite) arraySites.get(i);
	    // Both the DA pair and the disk capacity must match. The input site itself is included
	    // when it is stored under its ESS.
	    if (tempAS.getDeviceAdapterPair() == thisDAPair
		&& tempAS.getDiskCapacity() == thisDiskCap)
	    {
		arraySitesOnDAPair.add(tempAS);
	    }

	}

	return arraySitesOnDAPair;
    }

    /**
     * Given an array site and a list of array sites (that are in the same DA pair), this method
     * will return the array sites that are in the same dual loop as the input array site.
     *
     * @param relatedDatabaseSchem
     *                NIOlcDatabaseSchemaHelper
     * @param thisArraySite
     *                NIArraySiteImpl
     * @param arraySitesOnDAPair
     *                List
     * @return ArrayList
     */
    private ArrayList _getArraySitesOnDualLoop(NIOlcDatabaseSchemaHelper relatedDatabaseSchem,
                                               NIArraySiteImpl thisArraySite,
                                               List arraySitesOnDAPair)
    {
	int theDualLoopNumber = thisArraySite.getDualLoop();

	ArrayList arraySitesOnDualLoop = new ArrayList();
	for (int b = 0; b < arraySitesOnDAPair.size(); b++)
	{
	    NIArraySite tempArraySite = (NIArraySite) arraySitesOnDAPair.get(b);
	    // Filters only the given list; relatedDatabaseSchem is not consulted.
	    if (tempArraySite.getDualLoop() == theDualLoopNumber)
	    {
		arraySitesOnDualLoop.add(tempArraySite);
	    }
	}
	return arraySitesOnDualLoop;
    }

    /**
     * Gets the number of unallocated extents in the specified Extent Pool.
     */
    private int _getAvailableExtents(NIExtentPoolImpl this2, Map relatedObjects)
    {
	// Every value in relatedObjects must be an NIRankImpl, or the cast fails.
	List rankList = _getRanksInExtentPool((NIExtentPoolID) this2.getID(), relatedObjects);

	long totalExtents = 0;
	int totalUsed = 0;
	int rankListSize = rankList.size();
	NIRankImpl thir;
	for (int i = 0; i < rankListSize; i++)
	{
	    thir = (NIRankImpl) rankList.get(i);
	    totalExtents += thir.getNumExtents();
	    totalUsed += thir.getNumUsedExtents();
	}
	// A mismatch is only logged. The result still comes from the rank totals.
	if (totalExtents != this2.getNumExtents())
	{
	    NIOlcLogger.info("Extents on Extent Pool and Rank don't match");
	}
	return (int) totalExtents - totalUsed;
    }

    /**
     * Returns a List of all Ranks in the given Extent Pool.
     */
    private List _getRanksInExtentPool(NIExtentPoolID theExtentPoolID, Map relatedObjects)
    {
	List returnRankList = new ArrayList();
	Iterator iterator = relatedObjects.values().iterator();
	while (iterator.hasNext())
	{
	    NIRankImpl thir = (NIRankImpl) iterator.next();

	    if (thir.getExtentPoolID().equals(theExtentPoolID))
	    {
		returnRankList.add(thir);
	    }
	}
	return returnRankList;
    }

    /**
     * Converts Blocks to Extents, rounding up.
     */
    private int _blocksToExtents(long numBlocks)
    {
	// Rounds up twice: blocks to units of 128, then those units to units of 16384. For example,
	// 2,097,152 blocks give 16384 units and so 1 extent, and one block more gives 2. A negative
	// input is clamped to 0.
	long extents = ((numBlocks + 128 - 1) / 128 + 16384 - 1) / 16384;
	if (extents < 0)
	{
	    extents = 0;
	}
	return (int) extents;
    }

    /**
     * Compares the capacity of the arrays of the given rank plus the capacity already used by the
     * ranks of the same extent type on the ESS with the smallest nonzero licensed capacity for
     * that extent type. Returns false if the limit is exceeded or no base capacity is installed.
     */
    private boolean _checkLICFeatureLimits(NIRankImpl thir, NIESSID ess,
                                           NIOlcDatabaseSchemaHelper relatedDatabaseSchem)
    {
	double usedArrayCap = 0;
	double maxFB = -1;
	double maxCKD = -1;
	double usedFBRankCap = 0;
	double usedCKDRankCap = 0;
	boolean result = true;
	boolean hasBase = false;

	NIESSImpl thess = (NIESSImpl) relatedDatabaseSchem.getEssByID(new NIESSID[] { ess }).get(0);
	NIOfflineLicensedFunction[] lics = thess.getLicensedFunction();

	// With no licences at all the check passes, so this method does not require a base capacity in
	// that case.
	if (lics == null || lics.length == 0)
	{
	    return true;
	}
	ArrayList arrays = (ArrayList) relatedDatabaseSchem.getArraysByID(thir.getArrayIDs());

	for (int i = 0; i < arrays.size(); i++)
	{
	    NIArrayImpl array = (NIArrayImpl) arrays.get(i);
	    // Only the first site configuration's DDM count is used for each array.
	    int numDDMs = array.getArraySiteConfiguration()[0].getNumDDMs();
	    usedArrayCap += array.getDiskCapacity() * numDDMs;
	}

	for (int iii = 0; iii < lics.length; iii++)
	{
	    if (lics[iii].getLICFeatureCapacityType() instanceof NILICFeatureBaseCapacity)
	    {
		hasBase = true;
	    }
	    NILICFeatureStorage temp = lics[iii].getLICFeatureStorageType();
	    if (temp instanceof NILICFeatureStorageFBOnly
		|| temp instanceof NILICFeatureStorageFBCKD)
	    {
		// The first FB licence found always sets the limit, even when its capacity is zero. After
		// that, a licence replaces it only if its capacity is smaller and nonzero.
		if (Double.compare(maxFB, -1) == 0 || ((lics[iii].getCapacityAsDouble() < maxFB)
						       && Double.compare(lics[iii].getCapacityAsDouble(), 0) != 0))
		{
		    maxFB = lics[iii].getCapacityAsDouble();
		}
	    }
	    if (temp instanceof NILICFeatureStorageCKDOnly
		|| temp instanceof NILICFeatureStorageFBCKD)
	    {
		// The CKD limit follows the same rule as the FB limit. FB/CKD licences count toward both.
		if (Double.compare(maxCKD, -1) == 0 || ((lics[iii].getCapacityAsDouble() < maxCKD)
							&& Double.compare(lics[iii].getCapacityAsDouble(), 0) != 0))
		{
		    maxCKD = lics[iii].getCapacityAsDouble();
		}
	    }
	}

	// no storage feature installed
	if (Double.compare(maxCKD, -1) == 0 && Double.compare(maxFB, -1) == 0)
	{
	    NIOlcLogger.info("No nonzero lic featrues installed, returning true");
	    return true;
	}

	ArrayList array_ranks = (ArrayList) relatedDatabaseSchem.getRanksByESS(ess);

	for (int x = 0; x < array_ranks.size(); x++)
	{

	    NIRank tempRank = (NIRank) array_ranks.get(x);
	    ArrayList tempArrays = (ArrayList) relatedDatabaseSchem.getArraysByID(tempRank
		.getArrayIDs());

	    if (tempRank.getExtentType() instanceof NIExtentTypeFB)
	    {

		for (int i = 0; i < tempArrays.size(); i++)
		{
		    NIArrayImpl array = (NIArrayImpl) tempArrays.get(i);

		    int numDDMs = array.getArraySiteConfiguration()[0].getNumDDMs();

		    usedFBRankCap += array.getDiskCapacity() * numDDMs;

		}
	    }
	    else if (tempRank.getExtentType() instanceof NIExtentTypeCKD)
	    {

		for (int i = 0; i < tempArrays.size(); i++)
		{
		    NIArrayImpl array = (NIArrayImpl) tempArrays.get(i);

		    int numDDMs = array.getArraySiteConfiguration()[0].getNumDDMs();

		    usedCKDRankCap += array.getDiskCapacity() * numDDMs;
		}
	    }
	}

	if (thir.getExtentType() instanceof NIExtentTypeFB)
	{

	    if (Double.compare(maxFB, -1) == 0)
	    {
		result &= false;
	    }
	    else if ((usedArrayCap + usedFBRankCap) > (maxFB * 1E6))
	    {
		result &= false;
	    }
	}
	else if (thir.getExtentType() instanceof NIExtentTypeCKD)
	{
	    if (Double.compare(maxCKD, -1) == 0)
	    {
		result &= false;
	    }
	    else if ((usedArrayCap + usedCKDRankCap) > (maxCKD * 1E6))
	    {
		result &= false;
	    }
	}

	// Even when capacity fits, the result fails without a base capacity licence.
	result &= hasBase;

	NIOlcLogger.info(new StringBuffer()
	    .append("checkLicCapacites completed success=").append(result).append(" baseCapacityInstalled=").append(hasBase).toString());

	return result;

    }

    /**
     * Converts Cylinders to CKD Extents, rounding up.
     */
    private int _cylindersToExtents(long numCylinders)
    {
	// Rounds up to whole units of 1113 cylinders, so 1113 cylinders give 1 extent and 1114 give 2.
	// A negative input is clamped to 0.
	long extents = ((numCylinders + 1113 - 1) / 1113);
	if (extents < 0)
	{
	    extents = 0;
	}
	return (int) extents;
    }

    /**
     * Returns the number of extents available in the given Array, looked up from its array site
     * configuration, disk capacity and machine type.
     */
    private int _extentsInArray(NIArray theNIArray, NIExtentType theExtentType)
    {

	NIArraySiteConfiguration[] arraySiteConfig = theNIArray.getArraySiteConfiguration();
	int extents = 0;
	int capacity = theNIArray.getDiskCapacity();
	int numOfParity = 0;
	int numOfSpares = 0;
	int numOfDDMs = arraySiteConfig[0].getNumDDMs(); // doesn't change for a single array
	// Parity and spare counts are summed over all site configurations of the array, so they can
	// exceed 1 or 2.
	for (int i = 0; i < arraySiteConfig.length; i++)
	{
	    numOfParity += arraySiteConfig[i].getNumParity();
	    numOfSpares += arraySiteConfig[i].getNumSpares();
	}

	int capacityIndex = -1;
	// The capacity picks a table row only when it lies within 20000 of one of the listed sizes.
	// Otherwise the method returns 0 extents.
	if (Math.abs(capacity - 73000) < 20000)
	{
	    capacityIndex = 0;
	}
	else if (Math.abs(capacity - 146000) < 20000)
	{
	    capacityIndex = 1;
	}
	else if (Math.abs(capacity - 300000) < 20000)
	{
	    capacityIndex = 2;
	}
	else if (Math.abs(capacity - 500000) < 20000)
	{
	    capacityIndex = 3;
	}

	int extentsInArrayGroup = -1;
	NIESSID thess = theNIArray.getID().getESS();
	int type = 0; // nonzero only for a 1750 array with other than 8 DDMs

	if (thess.getType().equals("1750"))
	{
	    if (numOfDDMs == 8)
	    {
		type = 0;
	    }
	    else
	    {
		type = 1;
	    }
	}

	if (capacityIndex != -1)
	{
	    int typeIndex;
	    // A total parity of 1 selects columns 2 to 5, and any other total selects columns 0, 1, 6
	    // and 7. The spare count and the 1750 DDM type then choose within each set.
	    if (numOfParity == 1)
	    {
		if (numOfSpares == 1 && type == 0)
		{
		    typeIndex = 2;
		}
		else if (numOfSpares == 1 && type != 0)
		{
		    typeIndex = 4;
		}
		else if (numOfSpares == 0 && type != 0)
		{
		    typeIndex = 5;
		}
		else
		{
		    typeIndex = 3;
		}
	    }
	    else
	    {
		if (numOfSpares == 2 && type == 0)
		{
		    typeIndex = 0;
		}
		else if (numOfSpares == 0 && type != 0)
		{
		    typeIndex = 6;
		}
		else if (numOfSpares == 2 && type != 0)
		{
		    typeIndex = 7;
		}
		else
		{
		    typeIndex = 1;
		}
	    }

	    if (theExtentType instanceof NIExtentTypeCKD)
	    {
		// Any type other than "2107" uses the 1750 tables.
		if (thess.getType().equals("2107"))
		{
		    extentsInArrayGroup = NIConfigurationConstants.EXTENTS_IN_CKD_ARRAY_2107[capacityIndex][typeIndex];
		}
		else
		{
		    extentsInArrayGroup = NIConfigurationConstants.EXTENTS_IN_CKD_ARRAY_1750[capacityIndex][typeIndex];
		}
	    }
	    else
	    {

		if (thess.getType().equals("2107"))
		{
		    extentsInArrayGroup = NIConfigurationConstants.EXTENTS_IN_FB_ARRAY_2107[capacityIndex][typeIndex];
		}
		else
		{
		    extentsInArrayGroup = NIConfigurationConstants.EXTENTS_IN_FB_ARRAY_1750[capacityIndex][typeIndex];
		}
	    }
	    extents = extentsInArrayGroup;
	}
	return extents;

    }

    /**
     * Removes a Volume from the Volume Groups.
     */
    private void _deleteVolumeFromVolumeGroups(NIVolumeID volume, List theVolumeGroups)
    {
	Iterator iterator = theVolumeGroups.iterator();
	while (iterator.hasNext())
	{
	    NIVolumeGroupImpl volGroup = (NIVolumeGroupImpl) iterator.next();
	    NIVolumeGroupVolumeList volumeList = volGroup.getVolumeGroupList();
	    // The volume is removed from every group that holds it. The groups are changed in place
	    // and are not written back here.
	    if (volumeList.contains(volume))
	    {
		volumeList.remove(volume);
	    }
	}
    }

    /**
     * Creates a logical subsystem, creating its Address Group or adding it to the existing one.
     */
    private boolean _createLSS(NIOlcDatabaseSchemaHelper helper, NILSSImpl lss)
    {
	boolean result = true;

	NILSSID lssID = (NILSSID) lss.getID();
	NIESSID ess = lssID.getESS();
	NIAddressGroupID thr = new NIAddressGroupID(ess, _getAddressGroupNumber(lssID.getLSSNumber()));
	List thrList = helper.getAddressGroupsByID(new NIAddressGroupID[]{thr});
	NIAddressGroupImpl addrGroup;

	// An existing LSS with this ID, or a number outside 0 to 255, is rejected before anything is
	// written.
	if (helper.getLogicalSubsystemsByID(new NILSSID[]{(NILSSID) lss.getID()}).size() > 0
	    || lssID.getLSSNumber() < 0 || lssID.getLSSNumber() > 255)
	{
	    return false;
	}

	// A new address group starts with one LSS and LOGICAL_VOLUMES_PER_LSS volumes.
	if (thrList.size() == 0)
	{
	    addrGroup = new NIAddressGroupImpl(thr, lss.getDeviceType(), 0,
					       LOGICAL_VOLUMES_PER_LSS, 1, 0);
	    result &= helper.insertAddressGroup(addrGroup);
	    alEventsHolder.add(new NIAddressGroupCreatedEventImpl(addrGroup));
	    lss.setAddressGroupID((NIAddressGroupID) addrGroup.getID());
	}
	else
	{
	    addrGroup = (NIAddressGroupImpl) thrList.get(0);
	    // An LSS can only join an address group with the same device type. Otherwise the LSS is
	    // not inserted.
	    if (!lss.getDeviceType().equals(addrGroup.getDeviceType()))
	    {
		result = false;
	    }
	    else
	    {
		lss.setAddressGroupID((NIAddressGroupID) addrGroup.getID());
		addrGroup.setNumLogicalSubsystem(addrGroup.getNumLogicalSubsystem() + 1);
		result &= helper.modifyAddressGroup(addrGroup);
	    }
	}
	
	// The LSS is inserted only when the address group step succeeded.
	if(result){
	    result &= helper.insertLSS(lss, new NILSSVolumeSetImpl());
	}
	alEventsHolder.add(new NILSSCreatedEventImpl(lss));

	return result;

    }

}
