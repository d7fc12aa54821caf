/*
 * Serves logical storage configuration requests against a per-ESS database helper obtained from
 * NIOlcCommon.getDatabaseHelper and released before the normal returns. Queries read resource
 * lists and pass them with an escrow to handleQuery. Create, delete and modify operations validate
 * their input, write through the helper, mostly between beginXA and commitXA or cancelXA, and
 * report through failConfig or handleConfig. Change events are queued in the instance list
 * alEventsHolder, passed to NIOlcEventProcessor only when the write or commit succeeded, then
 * cleared. Volume creation and deletion cache every object they touch in maps, update those
 * objects in memory, then write them all back in one transaction. Many interface methods only
 * throw NIUnsupportedException.
 */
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
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected;
import com.ibm.storage.ess.ni.option.config.NIRaidType5;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconMixedMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520All;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Map256;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Mask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMap256;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMixedMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeType;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDBase;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDCrossCUAlias;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDMap;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDSingleCuAlias;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockBase;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockMap;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.event.extensions.NIArrayChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIArrayCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIArrayDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIExtentPoolChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIRankCreatedEventImpl;
import com.ibm.storage.ess.ni.olc.NIOlcEventProcessor;
import com.ibm.storage.ess.ni.event.extensions.NIExtentPoolCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIExtentPoolDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIRankChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIRankDeletedEventImpl;
import com.ibm.storage.ess.ni.results.NIConfigResultImpl;
import com.ibm.storage.ess.ni.application.resource.NIAddressGroup;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model6;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIDataType3380;
import com.ibm.storage.ess.ni.option.config.NIDataType3390;
import com.ibm.storage.ess.ni.option.config.NIDataType3390Extended;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB;
import com.ibm.storage.ess.ni.resource.NIVolumeImpl;
import java.util.HashMap;
import java.util.Set;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.application.results.NIExtentUsageResult;
import com.ibm.storage.ess.ni.event.extensions.NILSSChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIVolumeGroupChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIVolumeGroupCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIVolumeGroupDeletedEventImpl;
import com.ibm.storage.ess.ni.results.NIExtentUsageResultImpl;
import com.ibm.storage.ess.ni.application.resource.NIVolumeHARDData;
import com.ibm.storage.ess.ni.application.results.NIExtentAvailabilityResult;
import com.ibm.storage.ess.ni.application.results.NIExtentSummaryResult;
import com.ibm.storage.ess.ni.application.results.NIQueryLICFeatureKeysResult;
import com.ibm.storage.ess.ni.application.results.NIQueryRankExtentsResult;
import com.ibm.storage.ess.ni.application.results.NIQueryRankVolumesResult;
import com.ibm.storage.ess.ni.application.results.NIQueryVolumeHARDResult;
import com.ibm.storage.ess.ni.application.results.NIQueryVolumeSerialResult;
import com.ibm.storage.ess.ni.application.results.NIVolumeGroupUsageResult;
import com.ibm.storage.ess.ni.application.results.NIVolumeMapQueryResult;
import com.ibm.storage.ess.ni.iou.NIIou;
import com.ibm.storage.ess.ni.results.NIExtentAvailabilityResultImpl;
import com.ibm.storage.ess.ni.results.NIExtentSummaryResultImpl;
import com.ibm.storage.ess.ni.results.NIQueryLICFeatureKeysResultImpl;
import com.ibm.storage.ess.ni.results.NIQueryRankVolumesResultImpl;
import com.ibm.storage.ess.ni.application.resource.NIAuxVolume;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.results.NIAuxVolumeCapacityResult;
import com.ibm.storage.ess.ni.application.results.NIExtentSummaryAuxVolResult;
import com.ibm.storage.ess.ni.application.results.NIExtentUsageVRResult;
import com.ibm.storage.ess.ni.application.results.NIFilter;
import com.ibm.storage.ess.ni.application.results.NIFilteredQueryResult;
import com.ibm.storage.ess.ni.application.results.NIQueryExtentPoolRepositoryAllocResult;
import com.ibm.storage.ess.ni.application.results.NIQueryExtentPoolRepositoryResult;
import com.ibm.storage.ess.ni.application.results.NIQueryRankExtentsAuxVolResult;
import com.ibm.storage.ess.ni.application.results.NIQuerySpaceEfficientVolumeResult;
import com.ibm.storage.ess.ni.application.results.NIQueryVolInitStatus;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.exception.NIFilterException;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIVirtualRankID;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;
import com.ibm.storage.ess.ni.results.NIFilteredQueryResultImpl;

public final class NIOlcLogicalConfigurationService
    implements NILogicalConfigurationService
{

    /**
     * Passed by _createLSS as the fourth constructor argument of every NIAddressGroupImpl it
     * builds; an address group that already exists keeps whatever value it holds.
     */
    private static final int LOGICAL_VOLUMES_PER_LSS = 4096;

    /**
     * Equals the literal 0 that _generateVolumeGroupNumber starts from for any ESS type other than
     * 1750; for example, existing numbers 0 and 1 give 2 on such an ESS.
     */
    public static final int FIRST_AVAIL_VOL_GROUP_NUM_2107 = 0;

    /**
     * Start of the volume group number search on a 1750 ESS: with groups 11 and 12 present,
     * _generateVolumeGroupNumber returns 13, and numbers below 11 are never generated there.
     */
    public static final int FIRST_AVAIL_VOL_GROUP_NUM_1750 = 11;

    /**
     * Same number as the literal 10 that createVolumes and createAliasVolumes pick for volumes
     * whose data type is none of the three block types; _checkVolumeGroup and deleteVolumeGroup
     * refuse this number.
     */
    public static final int VOLUME_GROUP_ALLCKD = 10;

    /**
     * Same number as the literal 20 that createVolumes and createAliasVolumes pick for
     * NIDataTypeBlock512 volumes; that group must already exist, because its lookup result is read
     * with get(0).
     */
    public static final int VOLUME_GROUP_ALLFB512 = 20;

    /**
     * Same number as the literal 30 picked for the two 520-byte block data types; like 10 and 20
     * it is rejected by _checkVolumeGroup, so modifyVolumeGroup and deleteVolumeGroup cannot act
     * on it.
     */
    public static final int VOLUME_GROUP_ALLFB520 = 30;

    private static final NIOlcCommon c = NIOlcCommon.c;

    private static final String CLASS_NAME = "NIOlcLogicalConfigurationService";

    // Events collected while the configuration is changed
    private ArrayList alEventsHolder = new ArrayList();

    // result classes, looked up lazily by name
    static Class class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult;
    /**
     * Read by createArray and createRank. It stays null until the first of them runs, then holds
     * the class loaded by class$, which is the same class that other methods pass as
     * NIConfigCreatedResult.class.
     */
    static Class class$com$ibm$storage$ess$ni$application$results$NIConfigCreatedResult;
    /**
     * Assigned by deleteArray on its first call and reused afterwards; the null test in front of
     * the assignment limits the name lookup to calls made while the field is still null.
     */
    static Class class$com$ibm$storage$ess$ni$application$results$NIConfigResult;			// convenience for Common code

	// cached result classes for the escrows, filled on first use
	static Class class$com$ibm$storage$ess$ni$application$results$NIExtentAvailabilityResult;
	/**
	 * Read and assigned only by queryExtentSummary; the ternary there tests for non-null first, so
	 * class$ runs only while the field is unset.
	 */
	static Class class$com$ibm$storage$ess$ni$application$results$NIExtentSummaryResult;
	/**
	 * Read and assigned only by queryRankVolumes, in the same pattern as the other cached result
	 * classes.
	 */
	static Class class$com$ibm$storage$ess$ni$application$results$NIQueryRankVolumesResult;
	/**
	 * Read and assigned only by queryFeatureKeys when it builds its escrow.
	 */
	static Class class$com$ibm$storage$ess$ni$application$results$NIQueryLICFeatureKeysResult;

    /**
     * Generates a valid array number.
     */
    private int _generateArrayNumber(NIOlcDatabaseSchemaHelper relatedDatabaseSchem,
                                     NIESSID thisESSID)
    {
	// Picks the smallest non-negative number that no array of the ESS uses: it collects every
	// existing number, then counts up from 0 until it finds a gap. With arrays 0, 1 and 3 the
	// result is 2; with 0 to 4 all taken it is 5.
	int availArrayNumber = 0;
	// The helper's list is cast to ArrayList, so a different List implementation returned by
	// getArraysByESS would raise ClassCastException here; the other number generators share this
	// precondition.
	ArrayList arrayList = (ArrayList) relatedDatabaseSchem.getArraysByESS(thisESSID);
	ArrayList existingArrayList = new ArrayList(arrayList.size());
	for (int i = 0; i < arrayList.size(); i++)
	{
	    NIArrayID tempID = (NIArrayID) ((NIArray) arrayList.get(i)).getID();
	    // Numbers are boxed so that the search loop can use contains, which compares Integer
	    // values with equals.
	    existingArrayList.add(new Integer(tempID.getArrayNumber()));
	}
	// Each candidate costs one linear scan, so the search is quadratic in the number of arrays;
	// the loop stops at the first gap.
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
	// Works like _generateArrayNumber but limits the result: when every number from 0 to 127 is
	// taken, the first free number is 128 and -1 is returned, which createRank turns into a
	// failure.
	int availRankNumber = 0;

	ArrayList rankList = (ArrayList) relatedDatabaseSchem.getRanksByESS(thisESSID);
	ArrayList existingRankList = new ArrayList();
	for (int i = 0; i < rankList.size(); i++)
	{
	    NIRankID tempID = (NIRankID) ((NIRank) rankList.get(i)).getID();
	    existingRankList.add(new Integer(tempID.getRankNumber()));
	}
	// Example: ranks 0, 1 and 2 exist, so the loop stops at 3 and 3 is returned, being below 128.
	while (existingRankList.contains(new Integer(availRankNumber)))
	{
	    availRankNumber++;
	}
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
	// Rank group 0 searches 0, 2, 4 and so on; rank group 1 searches 1, 3, 5 and so on; any other
	// rank group gets -1 at once. With pools 0, 1, 2 and 4 present, group 0 yields 6 and group 1
	// yields 3.
	int availExtentPoolNumber = 0;
	ArrayList extentPoolList = (ArrayList) relatedDatabaseSchem.getExtentPoolsByESS(thisESSID);
	ArrayList existingExtentPoolList = new ArrayList();
	for (int i = 0; i < extentPoolList.size(); i++)
	{
	    NIExtentPoolID tempID = (NIExtentPoolID) ((NIExtentPool) extentPoolList.get(i)).getID();

	    existingExtentPoolList.add(new Integer(tempID.getExtentPoolNumber()));
	}

	// The rank group comes from the pool being created, so the parity of its number ties the pool
	// to that group; createRank and assignRanks later copy the pool's rank group onto each rank
	// joining it.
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
	    // A rank group other than 0 or 1 has no parity to search; the -1 makes createExtentPool
	    // fail without inserting anything.
	    availExtentPoolNumber = -1;
	}
	// The limit of 128 applies to both parities: once the even numbers 0 to 126 are taken, group 0
	// reaches 128 and gets -1, while odd numbers may still be free for group 1.
	return (availExtentPoolNumber < 128 ? availExtentPoolNumber : -1);
    }

    /**
     * Generates a valid Volume Group number for the specified ESS.
     */
    private int _generateVolumeGroupNumber(NIOlcDatabaseSchemaHelper relatedDatabaseSchem,
                                           NIESSID thisESSID)
    {
	// Smallest free number, starting at 11 for an ESS whose type string equals 1750 and at 0
	// otherwise; the search has no upper limit and grows past the highest used number.
	int availVolumeGroupNumber = 0;
	// The type is compared as a string; any value other than exactly 1750 keeps the start of 0.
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
	// Example on a 2107: groups 0, 1, 10, 20 and 30 exist, so the loop tries 0 and 1, stops at 2
	// and returns 2.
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
	// Removes one LSS and keeps its address group's LSS count in step. An LSS that still has
	// configured devices is refused with false before anything is written or queued. Otherwise the
	// LSS row is deleted, its deleted event queued, and the address group is either deleted, when
	// this was its last LSS, or rewritten with the count reduced by one. No transaction is opened
	// here; the caller's transaction, if any, covers these writes.
	boolean result = true;

	// deleteVolumes lowers the in-memory device count to 0 before calling, so the removal of the
	// last volume passes this guard.
	if (thls.getConfiguredDevices() > 0)
	{
	    return false;
	}

	result &= relatedDatabaseSchem.deleteLSS(thls);
	// The event is queued whatever deleteLSS returned; it only reaches NIOlcEventProcessor if the
	// caller later processes the list.
	alEventsHolder.add(new NILSSDeletedEventImpl(thls));

	// Now remove the Address Group if necessary
	ArrayList addrGroupList = (ArrayList) relatedDatabaseSchem
	    .getAddressGroupsByID(new NIAddressGroupID[] { thls.getAddressGroupID() });

	if (addrGroupList.size() > 0)
	{
	    NIAddressGroupImpl thag = (NIAddressGroupImpl) addrGroupList.get(0);
	    // The clone carries the change, so the changed event can hold both the stored group and
	    // the updated one.
	    NIAddressGroupImpl thagClone = (NIAddressGroupImpl) thag.clone();

	    // reduce the number of underlying LSS
	    if ((thagClone.getNumLogicalSubsystem() - 1) == 0)
	    {
		// Example: a group holding 1 LSS would reach 0, so the group row itself is deleted and a
		// deleted event is queued instead of a changed one.
		result &= relatedDatabaseSchem.deleteAddressGroup(thagClone);
		alEventsHolder.add(new NIAddressGroupDeletedEventImpl(thagClone));
	    }
	    else
	    {
		// Example: a group holding 3 LSSs is written back with 2, and the changed event pairs the
		// stored object with the clone.
		thagClone.setNumLogicalSubsystem(thagClone.getNumLogicalSubsystem() - 1);
		result &= relatedDatabaseSchem.modifyAddressGroup(thagClone);
		alEventsHolder.add(new NIAddressGroupChangedEventImpl(thag, thagClone));
	    }

	}
	else
	{
	    // A missing address group is only logged; the returned result then reflects the LSS
	    // deletion alone.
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
	// Returns the first hex digit of the LSS number written with an even number of digits, which
	// for 0 to 255 is the high nibble. Traces: 0x1A prints as 1a and gives 1; 5 is padded to 05
	// and gives 0; 0xF3 gives 15; 0 is padded to 00 and gives 0.
	String hexLSSStr = Integer.toHexString(LogicalSubsystemNumber);
	if (hexLSSStr.length() == 1 || hexLSSStr.length() == 3)
	{
	    hexLSSStr = new StringBuffer().append("0").append(hexLSSStr).toString();
	}
	// Only the leading digit is parsed, in base 16, so LSS numbers 0x30 to 0x3F all share address
	// group 3.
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
	// Both the device adapter pair and the disk capacity must match exactly; the input site itself
	// is part of the result, so callers skip it by comparing IDs.
	int thisDAPair = thisArraySite.getDeviceAdapterPair();
	int thisDiskCap = thisArraySite.getDiskCapacity();

	// Every array site of the input site's ESS is read, whatever its status; the spare logic in
	// the callers filters on status.
	ArrayList arraySites = (ArrayList) relatedDatabaseSchem
	    .getArraySitesByESS(((NIArraySiteID) thisArraySite.getID()).getESS());

	ArrayList arraySitesOnDAPair = new ArrayList();
	for (int i = 0; i < arraySites.size(); i++)
	{
	    NIArraySite tempAS = (NIArraySite) arraySites.get(i);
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
	// Keeps the sites of the given list whose dual loop equals the input site's; the input site
	// stays in the result when it is in the list, so callers exclude it by ID.
	int theDualLoopNumber = thisArraySite.getDualLoop();

	ArrayList arraySitesOnDualLoop = new ArrayList();
	for (int b = 0; b < arraySitesOnDAPair.size(); b++)
	{
	    NIArraySite tempArraySite = (NIArraySite) arraySitesOnDAPair.get(b);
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
	// Sums total and used extents over the ranks of the pool found in the given map rather than in
	// the database, so allocations made earlier in the same createVolumes call are already
	// counted. Example: ranks with 100 total/40 used and 200 total/0 used give 300 - 40 = 260.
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
	// A mismatch between the pool's own extent count and the sum over its ranks is only logged;
	// the rank sum is what the method returns.
	if (totalExtents != this2.getNumExtents())
	{
	    NIOlcLogger.info("Extents on Extent Pool and Rank don't match");
	}
	// The cast binds to totalExtents before the subtraction; the result is negative when the ranks
	// report more used than total extents.
	return (int) totalExtents - totalUsed;
    }

    /**
     * Returns a List of all Ranks in the given Extent Pool.
     */
    private List _getRanksInExtentPool(NIExtentPoolID theExtentPoolID, Map relatedObjects)
    {
	// Every map value is cast to NIRankImpl and its extent pool ID compared with equals, so each
	// rank in the map must carry a non-null pool ID; createVolumes and deleteVolumes fill the map
	// from getRanksByExtentPool. The result follows HashMap iteration order, which decides where
	// round-robin allocation starts.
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
	// Rounds up twice: first to units of 128 blocks, then to units of 16384 such units, so one
	// extent covers 2,097,152 blocks. Traces: 2,097,152 blocks give 16384 then 1; 2,097,153 give
	// 16385 then 2; 4,194,304 give 2; 0 gives 0. A negative result is clamped to 0 before the int
	// cast.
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
	// Decides whether adding the given rank keeps its extent type within the licensed storage.
	// Capacity is disk capacity times DDM count per array; the new rank's arrays plus every
	// existing rank of the same extent type are compared with the licence capacity chosen below
	// times 1E6. Without a base-capacity licence the answer is false; with no licences at all, or
	// none naming either storage type, it is true.
	double usedArrayCap = 0;
	double maxFB = -1;
	double maxCKD = -1;
	double usedFBRankCap = 0;
	double usedCKDRankCap = 0;
	boolean result = true;
	boolean hasBase = false;

	// The ESS row must exist: get(0) on an empty result throws IndexOutOfBoundsException.
	NIESSImpl thess = (NIESSImpl) relatedDatabaseSchem.getEssByID(new NIESSID[] { ess }).get(0);
	NIOfflineLicensedFunction[] lics = thess.getLicensedFunction();

	// No licence records at all: nothing to check, so the rank is accepted.
	if (lics == null || lics.length == 0)
	{
	    return true;
	}
	ArrayList arrays = (ArrayList) relatedDatabaseSchem.getArraysByID(thir.getArrayIDs());

	for (int i = 0; i < arrays.size(); i++)
	{
	    NIArrayImpl array = (NIArrayImpl) arrays.get(i);
	    // Only the first site configuration's DDM count is used per array; the array builders
	    // write a single configuration, 8 DDMs on a 2107 and 4 or 8 on a 1750.
	    int numDDMs = array.getArraySiteConfiguration()[0].getNumDDMs();
	    usedArrayCap += array.getDiskCapacity() * numDDMs;
	}

	for (int iii = 0; iii < lics.length; iii++)
	{
	    // Any base-capacity licence sets hasBase, whichever storage type the same licence carries.
	    if (lics[iii].getLICFeatureCapacityType() instanceof NILICFeatureBaseCapacity)
	    {
		hasBase = true;
	    }
	    NILICFeatureStorage temp = lics[iii].getLICFeatureStorageType();
	    if (temp instanceof NILICFeatureStorageFBOnly
		|| temp instanceof NILICFeatureStorageFBCKD)
	    {
		// The first FB-capable licence sets maxFB whatever its capacity; a later one replaces it
		// only if it is smaller and nonzero. Example: capacities 50, 20 and 0 in that order leave
		// 20. A licence of the FB-plus-CKD storage type counts toward both limits.
		if (Double.compare(maxFB, -1) == 0 || ((lics[iii].getCapacityAsDouble() < maxFB)
						       && Double.compare(lics[iii].getCapacityAsDouble(), 0) != 0))
		{
		    maxFB = lics[iii].getCapacityAsDouble();
		}
	    }
	    if (temp instanceof NILICFeatureStorageCKDOnly
		|| temp instanceof NILICFeatureStorageFBCKD)
	    {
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

	// The new rank is not inserted yet, so these totals cover only ranks that already exist; the
	// new rank's own arrays enter through usedArrayCap.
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

	// Example for FB: maxFB 10 gives a limit of 10,000,000; a new rank of one array with 8 DDMs of
	// 146000 adds 1,168,000, existing FB ranks hold 9,000,000, the sum 10,168,000 exceeds the
	// limit and the result is false.
	if (thir.getExtentType() instanceof NIExtentTypeFB)
	{

	    // Licences covered the other extent type but none covered this one, so the rank is
	    // refused.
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

	// A rank within capacity is still refused when no base-capacity licence was found; a rank of
	// neither extent type is decided by this test alone.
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
	// Ceiling division by 1113 cylinders. Traces: 1113 gives 1, 1114 gives 2, 2226 gives 2, 3339
	// gives 3, 10017 gives 9, 0 gives 0; a negative result is clamped to 0.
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

	// Looks the extent count up in NIConfigurationConstants tables rather than computing it: the
	// disk capacity selects a row, the parity and spare totals together with the DDM-count flag
	// select a column, and the ESS type and extent type select the table. An array whose capacity
	// fits no row contributes 0 extents.
	NIArraySiteConfiguration[] arraySiteConfig = theNIArray.getArraySiteConfiguration();
	int extents = 0;
	int capacity = theNIArray.getDiskCapacity();
	int numOfParity = 0;
	int numOfSpares = 0;
	int numOfDDMs = arraySiteConfig[0].getNumDDMs(); // doesn't change for a single array
	// Parity and spare counts are summed over all configurations, so an array with several
	// configurations is classified by its totals.
	for (int i = 0; i < arraySiteConfig.length; i++)
	{
	    numOfParity += arraySiteConfig[i].getNumParity();
	    numOfSpares += arraySiteConfig[i].getNumSpares();
	}

	int capacityIndex = -1;
	// Each row accepts capacities within 19999 of its centre: 146000 and 160000 give row 1, 90000
	// gives row 0, while 100000 matches none and leaves capacityIndex at -1.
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

	// Only a 1750 ESS can set type to 1, and only with a DDM count other than 8; a 2107 always
	// uses the type-0 columns.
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
	    // Column choice with one parity: one spare gives column 2 for type 0 or 4 for type 1; no
	    // spare with type 1 gives 5; anything else gives 3. Example: a 1750 array of 4 DDMs with
	    // one parity and one spare uses column 4.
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
		// Column choice for any other parity count: two spares give column 0 for type 0 or 7 for
		// type 1; no spare with type 1 gives 6; anything else gives 1. Example: a 2107 array with
		// two parity and two spares uses column 0.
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

	    // CKD and FB use separate tables; any ESS type other than 2107 reads the 1750 tables.
	    if (theExtentType instanceof NIExtentTypeCKD)
	    {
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
	// Edits the volume list of each group object in place and writes nothing; deleteVolumes later
	// passes every group of the ESS to modifyVolumeGroup.
	Iterator iterator = theVolumeGroups.iterator();
	while (iterator.hasNext())
	{
	    NIVolumeGroupImpl volGroup = (NIVolumeGroupImpl) iterator.next();
	    NIVolumeGroupVolumeList volumeList = volGroup.getVolumeGroupList();
	    // Groups whose list does not contain the volume are left untouched.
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
	// Adds an LSS and binds it to the address group given by the high hex digit of its number. An
	// existing LSS or a number outside 0 to 255 fails before any write. A missing address group is
	// inserted with the LSS's device type; an existing one must have the same device type and gets
	// its LSS count raised by one. The LSS row, with an empty volume set, is inserted only if the
	// address group step succeeded.
	boolean result = true;

	NILSSID lssID = (NILSSID) lss.getID();
	NIESSID ess = lssID.getESS();
	// Example: LSS 0x12 of an ESS maps to address group 1 of that ESS.
	NIAddressGroupID thr = new NIAddressGroupID(ess, _getAddressGroupNumber(lssID.getLSSNumber()));
	List thrList = helper.getAddressGroupsByID(new NIAddressGroupID[]{thr});
	NIAddressGroupImpl addrGroup;

	// Rejects duplicates and out-of-range numbers; the address group lookup above only reads, so
	// returning here writes nothing.
	if (helper.getLogicalSubsystemsByID(new NILSSID[]{(NILSSID) lss.getID()}).size() > 0
	    || lssID.getLSSNumber() < 0 || lssID.getLSSNumber() > 255)
	{
	    return false;
	}

	if (thrList.size() == 0)
	{
	    // A new group takes the LSS's device type, so later LSSs of the same group must share it.
	    addrGroup = new NIAddressGroupImpl(thr, lss.getDeviceType(), 0,
					       LOGICAL_VOLUMES_PER_LSS, 1, 0);
	    result &= helper.insertAddressGroup(addrGroup);
	    alEventsHolder.add(new NIAddressGroupCreatedEventImpl(addrGroup));
	    lss.setAddressGroupID((NIAddressGroupID) addrGroup.getID());
	}
	else
	{
	    addrGroup = (NIAddressGroupImpl) thrList.get(0);
	    // A device type that differs from the group's makes result false, so the LSS is not
	    // inserted, though the created event below is still queued.
	    if (!lss.getDeviceType().equals(addrGroup.getDeviceType()))
	    {
		result = false;
	    }
	    else
	    {
		lss.setAddressGroupID((NIAddressGroupID) addrGroup.getID());
		// Example: a group holding 2 LSSs is written back with 3.
		addrGroup.setNumLogicalSubsystem(addrGroup.getNumLogicalSubsystem() + 1);
		result &= helper.modifyAddressGroup(addrGroup);
	    }
	}
	
	if(result){
	    result &= helper.insertLSS(lss, new NILSSVolumeSetImpl());
	}
	alEventsHolder.add(new NILSSCreatedEventImpl(lss));

	return result;

    }


	/**
	 * Builds a 2107 array from its first array site, with 8 DDMs, and settles spare obligations
	 * among sibling sites on the same device adapter pair and disk capacity. RAID 5 keeps at most
	 * one spare on this site and hands extra obligations to available siblings that have none.
	 * Other RAID types keep two, taking one from a sibling on another dual loop when the site
	 * needs only one, or handing extras away above two. Returns false when extras cannot be
	 * placed; createArray then calls cancelXA.
	 */
	private boolean _create2107Array(NIArrayImpl a, NIOlcDatabaseSchemaHelper helper)
	{
		boolean rc = true;
		NIArraySiteImpl arraySite = null;

		int numSpares = 0;
		int requiredSpareCnt = 0;
		int availableSpareCnt = 0;

		// Only the first listed site is used on a 2107; the configuration written below always
		// records 8 DDMs.
		arraySite = (NIArraySiteImpl) helper.getArraySitesByID(a.getArraySites()).get(0);
		// The site's required spare count decides how many spares the new array gets.
		requiredSpareCnt = arraySite.getRequiredSpares();

 		ArrayList siblingSites = this._getArraySitesOnDAPair(helper, arraySite);

  		for (int i = 0; i < siblingSites.size(); i++)
 		{
			NIArraySite availableArraySite = (NIArraySite) siblingSites.get(i);

			// Status 1 marks a site not yet taken by an array; deleteArray restores 1 when it
			// releases a site.
			if (availableArraySite.getArraySiteStatus() == 1)
				availableSpareCnt = availableSpareCnt + availableArraySite.getRequiredSpares();
		}

 		int RAID5 = 0;
		// RAID5 becomes the third argument of the site configuration: 1 for RAID 5, 0 otherwise.
		if (a.getRaidType() instanceof NIRaidType5)
		{
			RAID5 = 1;

			if (requiredSpareCnt == 0)
			{
				numSpares = 0;
			}
			else if (requiredSpareCnt == 1)
			{
				numSpares = 1;
			}
			else if (requiredSpareCnt > 1)
			{
  				// Trace: requiredSpareCnt 3 with available siblings A and B requiring none: A gets
  				// 1 and the count drops to 2, B gets 1 and it drops to 1, so the array keeps one
  				// spare.
  				numSpares = 1;
				// hand surplus spares over to available sibling sites that have none
 				for (int i = 0; (requiredSpareCnt > 1) && (i < siblingSites.size()); i++)
				{
					NIArraySiteImpl siblingSiteImpl = (NIArraySiteImpl) siblingSites.get(i);

 					// Receivers must be another site, still available, and currently required to
 					// hold no spare.
 					if (!((NIArraySiteID) siblingSiteImpl.getID()).equals(arraySite.getID())
						&& siblingSiteImpl.getArraySiteStatus() == 1
 						&& (siblingSiteImpl.getRequiredSpares() == 0))
					{
 						siblingSiteImpl.setRequiredSpares(siblingSiteImpl.getRequiredSpares() + 1);
						siblingSiteImpl.setDualLoop(2);

 						requiredSpareCnt = requiredSpareCnt - 1;
 						// This site's stored requirement shrinks with each handed-over spare, and
 						// both sites are written in the transaction createArray opened.
 						arraySite.setRequiredSpares(arraySite.getRequiredSpares() - 1);
						siblingSiteImpl.setDualLoop(1);
 						rc = rc & helper.modifyArraySite(arraySite);
						rc = rc & helper.modifyArraySite(siblingSiteImpl);
 					}
				}

 				// Not enough eligible siblings: more than one spare would remain on this site, so
 				// creation fails.
 				if (requiredSpareCnt > 1)
				{
					return false;
				}
			}
		}
		else
		{
			// Non-RAID-5 arrays aim at exactly two spares; a requirement of 0 or 2 is taken as it
			// is.
			if (requiredSpareCnt == 0)
			{
				numSpares = 0;
			}
			else if (requiredSpareCnt == 2)
			{
				numSpares = 2;
			}
			else if (requiredSpareCnt == 1)
			{
				// Requirement 1: the array gets two spares, taking one obligation from the first
				// available sibling that still owes spares and sits on another dual loop, then
				// raising this site's own requirement by one.
				numSpares = 2;
				for (int i = 0; i < siblingSites.size(); i++)
				{
					NIArraySiteImpl siblingSiteImpl = (NIArraySiteImpl) siblingSites.get(i);

 					if (!((NIArraySiteID) siblingSiteImpl.getID()).equals(arraySite.getID())
						&& (siblingSiteImpl.getRequiredSpares() > 0)
						&& (siblingSiteImpl.getArraySiteStatus() == 1)
						&& (siblingSiteImpl.getDualLoop() != arraySite.getDualLoop()))
					{
 						siblingSiteImpl.setRequiredSpares(siblingSiteImpl.getRequiredSpares() - 1);

						// A donor whose dual loop is 3 is given this site's loop number; any other
						// donor is set to loop 0.
						if (siblingSiteImpl.getDualLoop() == 3)
							siblingSiteImpl.setDualLoop(arraySite.getDualLoop());
						else
							siblingSiteImpl.setDualLoop(0);

						rc = rc & helper.modifyArraySite(siblingSiteImpl);
 						break;
 					}
 				}

 				// The site's count and stored requirement go up by one and its dual loop is set to
 				// 3, whether or not a donor was found.
 				requiredSpareCnt = requiredSpareCnt + 1;
 				arraySite.setRequiredSpares(arraySite.getRequiredSpares() + 1);
				arraySite.setDualLoop(3);
				rc = rc & helper.modifyArraySite(arraySite);
 			}

			// More than two required: extras are handed one at a time to available siblings
			// requiring none, until two remain or the siblings run out.
			if (requiredSpareCnt > 2)
			{
				for (int i = 0; (requiredSpareCnt > 2) && (i < siblingSites.size()); i++)
				{
 					NIArraySiteImpl siblingSiteImpl = (NIArraySiteImpl) siblingSites.get(i);
 					if (!((NIArraySiteID) siblingSiteImpl.getID()).equals(arraySite.getID())
						&& (siblingSiteImpl.getArraySiteStatus() == 1)
						&& (siblingSiteImpl.getRequiredSpares() == 0))
					{
 						siblingSiteImpl.setRequiredSpares(siblingSiteImpl.getRequiredSpares() + 1);
 						requiredSpareCnt--;
 						arraySite.setRequiredSpares(arraySite.getRequiredSpares() - 1);
						rc = rc & helper.modifyArraySite(arraySite);
 						rc = rc & helper.modifyArraySite(siblingSiteImpl);
					}
				}

				// Still above two after all siblings were tried: the array cannot be built.
				if (requiredSpareCnt > 2)
				{
					return false;
				}
 			}
 		}

 		// The single configuration records 8 DDMs, the settled spare count and the RAID 5 flag;
 		// _extentsInArray later reads these counts.
 		a.setArraySiteConfiguration(new NIArraySiteConfiguration[]{new NIArraySiteConfiguration(8, numSpares,
 			RAID5)});
		// Array status 1 means the array is in no rank: createRank refuses arrays with status 0
		// and sets 0 itself, and deleteArray refuses status 0.
		a.setDataState(0);
		a.setArrayStatus(1);
		a.setDeviceAdapterPairID(arraySite.getDeviceAdapterPair());
 		a.setDiskCapacity(arraySite.getDiskCapacity());
		a.setDiskClass(arraySite.getDiskClass());
		a.setDiskInterfaceRate((int) arraySite.getDiskInterfaceRate());
		a.setDiskInterfaceType(arraySite.getDiskInterfaceType());
		a.setDiskRPM(arraySite.getDiskRPM());

		// The site is marked as taken: position 1, status 0, which createArray rejects on a later
		// request, and the new array's ID.
		arraySite.setArrayPosition(1);
		arraySite.setArraySiteStatus(0);
		arraySite.setArrayID((NIArrayID) a.getID());

 		// The insert and the site update join the transaction opened by createArray; their results
 		// are combined into rc.
 		rc = rc & helper.insertArray(a);
		rc = rc & helper.modifyArraySite(arraySite);

 		return rc;
	}


	/**
	 * Builds a 1750 array from one or two array sites, with 4 DDMs per site. The spare rules match
	 * _create2107Array, but siblings are limited to the first site's dual loop as well as its DA
	 * pair and capacity, both input sites are excluded as donors or receivers, and each adjustment
	 * is charged to whichever input site keeps the two requirements balanced.
	 */
	private boolean _create1750Array(NIArrayImpl a, NIOlcDatabaseSchemaHelper helper)
	{
		boolean rc = true;

		int numArraySites = 0;
		NIArraySiteImpl arraySiteImpl1 = null;
		NIArraySiteImpl arraySiteImpl2 = null;

		List arraySitesImpl = helper.getArraySitesByID(a.getArraySites());
		arraySiteImpl1 = (NIArraySiteImpl) arraySitesImpl.get(0);
		// Only a list of exactly two counts as two sites; any other size is treated as one site.
		if (arraySitesImpl.size() == 2)
		{
			numArraySites = 2;
			arraySiteImpl2 = (NIArraySiteImpl) arraySitesImpl.get(1);
 		}
		else
		{
			numArraySites = 1;
		}

 		int numSpares = 0;
		// The requirement is the sum over both sites; for example, sites requiring 1 and 2 give 3.
		int requiredSpareCnt = arraySiteImpl1.getRequiredSpares();
		if (numArraySites == 2)
 			requiredSpareCnt = requiredSpareCnt + arraySiteImpl2.getRequiredSpares();

		ArrayList siblingSites = _getArraySitesOnDAPair(helper, arraySiteImpl1);

		// createArray has already checked that two sites share a dual loop, so filtering on the
		// first site's loop covers both.
		siblingSites = _getArraySitesOnDualLoop(helper, arraySiteImpl1, siblingSites);

 		int RAID5 = 0;
		if (a.getRaidType() instanceof NIRaidType5)
		{
			RAID5 = 1;

			if (requiredSpareCnt == 0)
			{
				numSpares = 0;
			}
			else if (requiredSpareCnt == 1)
			{
				numSpares = 1;
			}
			else if (requiredSpareCnt > 1)
			{
				numSpares = 1;
				for (int i = 0; (requiredSpareCnt > 1) && (i < siblingSites.size()); i++)
				{
					NIArraySiteImpl siblingSiteImpl = (NIArraySiteImpl) siblingSites.get(i);
					NIArraySiteID id = (NIArraySiteID) siblingSiteImpl.getID();

 					if ((!id.equals(arraySiteImpl1.getID()))
						&& ((arraySiteImpl2 == null) || (!id.equals(arraySiteImpl2.getID())))
						&& (siblingSiteImpl.getArraySiteStatus() == 1)
						&& (siblingSiteImpl.getRequiredSpares() == 0))
					{
 						siblingSiteImpl.setRequiredSpares(siblingSiteImpl.getRequiredSpares() + 1);

 						requiredSpareCnt = requiredSpareCnt - 1;
						// Shedding lowers the site with the larger requirement: with site 1 at 2
						// and site 2 at 1, site 1 drops to 1; with equal counts site 2 drops.
						if ((arraySiteImpl2 != null)
							&& (arraySiteImpl2.getRequiredSpares() >= arraySiteImpl1.getRequiredSpares()))
						{
							arraySiteImpl2.setRequiredSpares(arraySiteImpl2.getRequiredSpares() - 1);
							rc = rc & helper.modifyArraySite(arraySiteImpl2);
						}
						else
						{
							arraySiteImpl1.setRequiredSpares(arraySiteImpl1.getRequiredSpares() - 1);
							rc = rc & helper.modifyArraySite(arraySiteImpl1);
						}

						rc = rc & helper.modifyArraySite(siblingSiteImpl);
 					}
				}

				if (requiredSpareCnt > 1)
				{
					return false;
				}
			}
		}
		else
		{
			if (requiredSpareCnt == 0)
			{
				numSpares = 0;
			}
			else if (requiredSpareCnt == 2)
			{
				numSpares = 2;
			}
			else if (requiredSpareCnt == 1)
			{
				numSpares = 2;
 				// Unlike the 2107 path, the donor here need not be on a different dual loop,
 				// because every sibling already shares the first site's loop.
 				for (int i = 0; i < siblingSites.size(); i++)
				{
					NIArraySiteImpl siblingSiteImpl = (NIArraySiteImpl) siblingSites.get(i);
					NIArraySiteID id = (NIArraySiteID) siblingSiteImpl.getID();

					if (!id.equals(arraySiteImpl1.getID())
  						&& ((arraySiteImpl2 == null) || (!id.equals(arraySiteImpl2.getID())))
						&& (siblingSiteImpl.getRequiredSpares() > 0)
						&& (siblingSiteImpl.getArraySiteStatus() == 1))
					{
 						siblingSiteImpl.setRequiredSpares(siblingSiteImpl.getRequiredSpares() - 1);
 						requiredSpareCnt = requiredSpareCnt + 1;
 						// Taking raises the site with the smaller requirement: site 2 goes up only
 						// if it requires less than site 1, otherwise site 1 goes up.
 						if ((arraySiteImpl2 != null)
							&& (arraySiteImpl2.getRequiredSpares() < arraySiteImpl1.getRequiredSpares()))
						{
							arraySiteImpl2.setRequiredSpares(arraySiteImpl2.getRequiredSpares() + 1);

							rc = rc & helper.modifyArraySite(arraySiteImpl2);
						}
						else
						{
							arraySiteImpl1.setRequiredSpares(arraySiteImpl1.getRequiredSpares() + 1);

							rc = rc & helper.modifyArraySite(arraySiteImpl1);
						}

						rc = rc & helper.modifyArraySite(siblingSiteImpl);
						break;
 					}
 				}
			}

			if (requiredSpareCnt > 2)
			{
				for (int i = 0; (requiredSpareCnt > 2) && (i < siblingSites.size()); i++)
				{
					NIArraySiteImpl siblingSiteImpl = (NIArraySiteImpl) siblingSites.get(i);
					NIArraySiteID id = (NIArraySiteID) siblingSiteImpl.getID();

 					if (!id.equals(arraySiteImpl1.getID())
						&& ((arraySiteImpl2 == null) || (!id.equals(arraySiteImpl2.getID())))
						&& (siblingSiteImpl.getArraySiteStatus() == 1)
						&& siblingSiteImpl.getRequiredSpares() == 0)
					{
 						siblingSiteImpl.setRequiredSpares(siblingSiteImpl.getRequiredSpares() + 1);
 						requiredSpareCnt = requiredSpareCnt - 1;
 						if ((arraySiteImpl2 != null)
							&& (arraySiteImpl2.getRequiredSpares() >= arraySiteImpl1.getRequiredSpares()))
						{
							arraySiteImpl2.setRequiredSpares(arraySiteImpl2.getRequiredSpares() - 1);

							rc = rc & helper.modifyArraySite(arraySiteImpl2);
						}
						else
						{
							arraySiteImpl1.setRequiredSpares(arraySiteImpl1.getRequiredSpares() - 1);

							rc = rc & helper.modifyArraySite(arraySiteImpl1);
						}

						rc = rc & helper.modifyArraySite(siblingSiteImpl);
					}
				}

				if (requiredSpareCnt > 2)
				{
					return false;
				}
 			}
 		}

 		// DDM count is 4 times the number of sites, 4 for one site and 8 for two; the spare count
 		// and RAID flag follow the rules above.
 		a.setArraySiteConfiguration(new NIArraySiteConfiguration[]{new NIArraySiteConfiguration(
 			numArraySites * 4, numSpares, RAID5)});
		a.setDataState(0);
		a.setArrayStatus(1);
		a.setDeviceAdapterPairID(arraySiteImpl1.getDeviceAdapterPair());
		a.setDiskCapacity(arraySiteImpl1.getDiskCapacity());
		a.setDiskClass(arraySiteImpl1.getDiskClass());
		a.setDiskInterfaceRate((int) arraySiteImpl1.getDiskInterfaceRate());
		a.setDiskInterfaceType(arraySiteImpl1.getDiskInterfaceType());
		a.setDiskRPM(arraySiteImpl1.getDiskRPM());

		// The array row is inserted before the sites are pointed at it.
		rc = rc & helper.insertArray(a);

		arraySiteImpl1.setArrayPosition(1);
		arraySiteImpl1.setArraySiteStatus(0);
		arraySiteImpl1.setArrayID((NIArrayID) a.getID());
		rc = rc & helper.modifyArraySite(arraySiteImpl1);

		if (arraySiteImpl2 != null)
		{
			// The second site gets position 2, so the order of the two sites is recorded.
			arraySiteImpl2.setArrayPosition(2);
			arraySiteImpl2.setArraySiteStatus(0);
			arraySiteImpl2.setArrayID((NIArrayID) a.getID());
			rc = rc & helper.modifyArraySite(arraySiteImpl2);
		}

 		return rc;
	}


	/**
	 * Validates a volume group by number and type: numbers 10, 20 and 30 always fail, unknown
	 * group types fail, and known types pass only if every member volume has an allowed volume
	 * type, and for SCSI groups a matching block size, as checked by _checkVolumeTypes.
	 */
	private boolean _checkVolumeGroup(NIOlcDatabaseSchemaHelper helper, NIVolumeGroup vGroup)
	{
		// ss and s are the class and method names given to the enter and exit log calls.
		String ss = "NIOlcLogicalConfigurationService";
		String s = "checkVolumeGroup";
		NIOlcLogger.enter(ss, s);
		boolean result = true;

		NIVolumeGroupID vGroupId = (NIVolumeGroupID) vGroup.getID();
		NIVolumeGroupType vgType = vGroup.getType();
		// volume groups 10, 20 and 30 are rejected
		if ((vGroupId.getVolumeGroupNumber() == 10)
 			|| (vGroupId.getVolumeGroupNumber() == 20)
 			|| (vGroupId.getVolumeGroupNumber() == 30))
		{
			result = false;
		}
		else if (vgType instanceof NIVolumeGroupTypeFiconEsconMask
			|| vgType instanceof NIVolumeGroupTypeFiconEsconAll)
		{
			// NIVolumeGroupTypeFiconEsconMask and NIVolumeGroupTypeFiconEsconAll accept CKD base
			// volumes and both CKD alias volume types.
			NIVolumeType[] volTypes = new NIVolumeType[3];
			volTypes[0] = NIVolumeTypeCKDBase.Option;
			volTypes[1] = NIVolumeTypeCKDCrossCUAlias.Option;
			volTypes[2] = NIVolumeTypeCKDSingleCuAlias.Option;
			result = _checkVolumeTypes(helper, vGroup, volTypes);
		}
		else if (vgType instanceof NIVolumeGroupTypeFiconEsconMixedMask)
		{
			// The mixed mask accepts CKD map volumes as well.
			NIVolumeType[] volTypes = new NIVolumeType[4];
			volTypes[0] = NIVolumeTypeCKDBase.Option;
			volTypes[1] = NIVolumeTypeCKDCrossCUAlias.Option;
			volTypes[2] = NIVolumeTypeCKDSingleCuAlias.Option;
			volTypes[3] = NIVolumeTypeCKDMap.Option;
			result = _checkVolumeTypes(helper, vGroup, volTypes);
		}
		else if (vgType instanceof NIVolumeGroupTypeSCSIAll
			|| vgType instanceof NIVolumeGroupTypeSCSIMask
			|| vgType instanceof NIVolumeGroupTypeSCSIMap256
			|| vgType instanceof NIVolumeGroupTypeSCSI520All
			|| vgType instanceof NIVolumeGroupTypeSCSI520Mask
			|| vgType instanceof NIVolumeGroupTypeSCSI520Map256)
		{
			// All six SCSI group types accept fixed-block base and map volumes; _checkVolumeTypes
			// then checks the block size per group kind.
			NIVolumeType[] volTypes = new NIVolumeType[2];
			volTypes[0] = NIVolumeTypeFixedBlockBase.Option;
			volTypes[1] = NIVolumeTypeFixedBlockMap.Option;
			result = _checkVolumeTypes(helper, vGroup, volTypes);
		}
		else if (vgType instanceof NIVolumeGroupTypeSCSIMixedMask)
		{
			// The SCSI mixed mask also admits CKD base volumes, which still need the 512 data type
			// to pass.
			NIVolumeType[] volTypes = new NIVolumeType[3];
			volTypes[0] = NIVolumeTypeFixedBlockBase.Option;
			volTypes[1] = NIVolumeTypeFixedBlockMap.Option;
			volTypes[2] = NIVolumeTypeCKDBase.Option;
			result = _checkVolumeTypes(helper, vGroup, volTypes);
		}
		else
		{
			// Any other group type is rejected.
			result = false;
		}

		NIOlcLogger.exit(ss, s);
		return result;
	}


	/**
	 * Returns true for a group without volumes. Otherwise each member read from the database must
	 * match one of the allowed types; SCSI groups also require NIDataTypeBlock512, SCSI520 groups
	 * require a 520 protected or unprotected data type, and other groups accept any data type. The
	 * loop stops at the first failing volume.
	 */
	private boolean _checkVolumeTypes(NIOlcDatabaseSchemaHelper helper, NIVolumeGroup vGroup, NIVolumeType[] vType)
	{
		String ss = "NIOlcLogicalConfigurationService";
		String s = "checkVolumeTypes";
		NIOlcLogger.enter(ss, s);

		boolean result = true;
		NIVolumeGroupType vGroupType = vGroup.getType();

		NIVolumeID[] vIDs = (NIVolumeID[]) vGroup.getVolumeGroupList().getVolumesInVolumeGroup().toArray(
			new NIVolumeID[0]);
		if (vIDs == null
			|| vIDs.length == 0)
		{
			return true;
		}

		// IDs with no stored volume are absent from this list, so they do not fail the check.
		List volumesImpl = helper.getVolumesByID(vIDs);
		int nVol = 0;
		if (volumesImpl != null)
		{
			nVol = volumesImpl.size();
		}

		for (int i = 0; (i < nVol) && result; i++)
		{
			NIVolume vol = (NIVolume) volumesImpl.get(i);
			NIVolumeType volumeType = vol.getVolumeType();

			result = false;
			boolean breakpt = false;
			for (int j = 0; (j < vType.length) && !breakpt; j++)
			{
				// The test asks whether the allowed option object is an instance of the volume
				// type's class, so a volume type matches when its class is the option's class or a
				// superclass of it.
				if (volumeType.getClass().isInstance(vType[j]))
				{
					// A SCSI group settles the volume on the first matching type: result turns
					// true only for 512-byte data, and breakpt ends the search either way.
					if ((vGroupType instanceof NIVolumeGroupTypeSCSIAll)
 						|| (vGroupType instanceof NIVolumeGroupTypeSCSIMask)
 						|| (vGroupType instanceof NIVolumeGroupTypeSCSIMap256)
 						|| (vGroupType instanceof NIVolumeGroupTypeSCSIMixedMask))
					{
						if (vol.getDataType() instanceof NIDataTypeBlock512)
						{
							result = true;
						}

						breakpt = true;
					}
					else if ((vGroupType instanceof NIVolumeGroupTypeSCSI520All)
 						|| (vGroupType instanceof NIVolumeGroupTypeSCSI520Mask)
 						|| (vGroupType instanceof NIVolumeGroupTypeSCSI520Map256))
					{
						if ((vol.getDataType() instanceof NIDataTypeBlock520Protected)
 							|| (vol.getDataType() instanceof NIDataTypeBlock520Unprotected))
						{
							result = true;
						}

						breakpt = true;
					}
					else
					{
						// Groups other than the SCSI kinds accept the volume on its type alone.
						result = true;
						breakpt = true;
					}
				}
			}
		}

		NIOlcLogger.exit(ss, s);
		return result;
	}


	/**
	 * Returns all array sites of the ESS; when no helper is obtained the query fails with the code
	 * this class uses for that case, and there is nothing to release.
	 */
	public NIConfigQueryResult getArraySites(NIESSID essID) throws NIUnavailableServerException, NIServerException,
		NIUnsupportedException, NIUnauthorizedServerException
	{
		String ss = "NIOlcLogicalConfigurationService";
		String s = "getArraySites";
		NIOlcLogger.enter(ss, s);

		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

		NIOlcDatabaseSchemaHelper helper = NIOlcCommon.getDatabaseHelper(essID);
		if (helper == null)
		{
			return c.handleFailedQuery(-1099689979L, escrow);
		}

		ArrayList list = (ArrayList) helper.getArraySitesByESS(essID);
		NIOlcLogger.exit(ss, s);
		// The list has already been read, so the helper is released before the result is built.
		helper.release();
		return c.handleQuery(list, escrow);
	}

  /**
   * Queries the configuration for array sites matching the array site IDs. The database of the ESS
   * of the first ID is queried.
   *
   * @param arraySiteIDs Array of the identifiers of the array sites to query.
   * @return The query result holding the array sites found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   */
  public NIConfigQueryResult getArraySites(final NIArraySiteID[] arraySiteIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getArraySites");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    // An empty ID array throws ArrayIndexOutOfBoundsException here, before any helper is obtained.
    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(arraySiteIDs[0].getESS());
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> arraySites = (ArrayList<?>) schemaHelper.getArraySitesByID(arraySiteIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getArraySites");
    schemaHelper.release();
    return c.handleQuery(arraySites, iouEscrow);
  }

  /**
   * Queries the configuration for arrays of the ESS.
   *
   * @param allESSIDs the identifier of the ESS whose arrays are to be queried.
   * @return The query result holding the arrays found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getArrays(final NIESSID allESSIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getArrays");
    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    // The same ESS ID selects the database and filters the arrays.
    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allESSIDs);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> arrays = (ArrayList<?>) schemaHelper.getArraysByESS(allESSIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getArrays");
    schemaHelper.release();
    return c.handleQuery(arrays, iouEscrow);
  }

  /**
   * Queries the configuration for arrays matching the array IDs. The database of the ESS of the
   * first ID is queried.
   *
   * @param allArrayIDs Array of the identifiers of the arrays to be queried.
   * @return The query result holding the arrays found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getArrays(final NIArrayID[] allArrayIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getArrays");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    // An empty ID array throws ArrayIndexOutOfBoundsException here, before any helper is obtained.
    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allArrayIDs[0].getESS());
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> arrays = (ArrayList<?>) schemaHelper.getArraysByID(allArrayIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getArrays");
    schemaHelper.release();
    return c.handleQuery(arrays, iouEscrow);
  }

  /**
   * Queries the configuration for ranks of the ESS.
   *
   * @param essID the identifier of the ESS whose ranks are to be queried.
   * @return The query result holding the ranks found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getRanks(final NIESSID essID)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getRanks");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    // Without a helper the failure result is returned at once; nothing was opened, so nothing is
    // released.
    final NIOlcDatabaseSchemaHelper schemaHelper = NIOlcCommon.getDatabaseHelper(essID);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> ranks = (ArrayList<?>) schemaHelper.getRanksByESS(essID);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getRanks");
    schemaHelper.release();
    return c.handleQuery(ranks, iouEscrow);
  }

  /**
   * Queries the configuration for ranks matching the rank IDs. The database of the ESS of the
   * first ID is queried.
   *
   * @param allRankIDs Array of the identifiers of the ranks to be queried.
   * @return The query result holding the ranks found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getRanks(final NIRankID[] allRankIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getRanks");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    // An empty ID array throws ArrayIndexOutOfBoundsException; otherwise every ID is looked up in
    // the first ID's database.
    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allRankIDs[0].getESS());
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> ranks = (ArrayList<?>) schemaHelper.getRanksByID(allRankIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getRanks");
    schemaHelper.release();
    return c.handleQuery(ranks, iouEscrow);
  }

  /**
   * Queries the configuration for extent pools of the ESS.
   *
   * @param allEssIDs the identifier of the ESS whose extent pools are to be queried.
   * @return The query result holding the extent pools found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getExtentPools(final NIESSID allEssIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getExtentPools");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allEssIDs);
    // Without a helper the method returns the failed query at once and logs no exit.
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> extentPools = (ArrayList<?>) schemaHelper.getExtentPoolsByESS(allEssIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getExtentPools");
    schemaHelper.release();
    return c.handleQuery(extentPools, iouEscrow);
  }

  /**
   * Queries the configuration for extent pools matching the extent pool IDs. The database of the
   * ESS of the first ID is queried.
   *
   * @param allExtentPoolIDs Array of the identifiers of the extent pools to be queried.
   * @return The query result holding the extent pools found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getExtentPools(final NIExtentPoolID[] allExtentPoolIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getExtentPools");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    // An empty ID array throws ArrayIndexOutOfBoundsException before any helper is obtained.
    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allExtentPoolIDs[0].getESS());
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> extentPools = (ArrayList<?>) schemaHelper.getExtentPoolsByID(allExtentPoolIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getExtentPools");
    schemaHelper.release();
    return c.handleQuery(extentPools, iouEscrow);
  }

  /**
   * Queries the configuration for volumes of the ESS.
   *
   * @param allEssIDs the identifier of the ESS whose volumes are to be queried.
   * @return The query result holding the volumes found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getVolumes(final NIESSID allEssIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getVolumes");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allEssIDs);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    // All volumes of the ESS are read, whatever their LSS or device type.
    final ArrayList<?> volumes = (ArrayList<?>) schemaHelper.getVolumesByESS(allEssIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getVolumes");
    schemaHelper.release();
    return c.handleQuery(volumes, iouEscrow);
  }

  /**
   * Queries the configuration for volumes of the ESS that match the device type.
   *
   * @param allEssIDs the identifier of the ESS whose volumes are to be queried.
   * @param deviceType The type of the device to be queried.
   * @return The query result holding the volumes found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getVolumes(final NIESSID allEssIDs, final NIDeviceType deviceType)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getVolumes");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allEssIDs);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    // The device type filter is applied by the helper query, not in this method.
    final ArrayList<?> volumes =
        (ArrayList<?>) schemaHelper.getVolumesByESSDevice(allEssIDs, deviceType);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getVolumes");
    schemaHelper.release();

    return c.handleQuery(volumes, iouEscrow);
  }

  /**
   * Queries the configuration for volumes of the logical subsystem.
   *
   * @param allLssIDs the identifier of the logical subsystem whose volumes are to be queried.
   * @return The query result holding the volumes found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getVolumes(final NILSSID allLssIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getVolumes");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allLssIDs.getESS());
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    // This LSS-level query is also what filterQueryVolumes calls once per LSS.
    final ArrayList<?> volumes =
        (ArrayList<?>) schemaHelper.getVolumesByLSS(allLssIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getVolumes");
    schemaHelper.release();

    return c.handleQuery(volumes, iouEscrow);
  }

  /**
   * Queries the configuration for volumes of the logical subsystem. The device type is not used
   * for filtering; all volumes of the logical subsystem are returned.
   *
   * @param allLssIDs the identifier of the logical subsystem whose volumes are to be queried.
   * @param deviceType The type of the device to be queried.
   * @return The query result holding the volumes found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getVolumes(final NILSSID allLssIDs, final NIDeviceType deviceType)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {
    // The device type argument is dropped; the call goes to the single-argument form, so the
    // result is the same for every device type.
    return getVolumes(allLssIDs);
  }

  /**
   * Queries the configuration for volumes matching the volume IDs. The database of the ESS of the
   * first ID is queried; an empty result is returned when no IDs are given.
   *
   * @param allVolumeIDs Array of the identifiers of the volumes to be queried.
   * @return The query result holding the volumes found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getVolumes(final NIVolumeID[] allVolumeIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getVolumes");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final ArrayList<?> volumes;
    // A null or empty array gets an empty success result without opening the database.
    if (allVolumeIDs != null && allVolumeIDs.length > 0) {
      final NIOlcDatabaseSchemaHelper schemaHelper =
          NIOlcCommon.getDatabaseHelper(allVolumeIDs[0].getLSS().getESS());
      if (schemaHelper == null) {
        return (c.handleFailedQuery(-1099689979L, iouEscrow));
      }
      volumes = (ArrayList<?>) schemaHelper.getVolumesByID(allVolumeIDs);
      // Released inside the branch because only this branch obtained a helper.
      schemaHelper.release();
    } else {
      volumes = new ArrayList<Object>(0);
    }

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getVolumes");
    return c.handleQuery(volumes, iouEscrow);
  }

  /**
   * Queries the configuration for logical subsystems of the ESS.
   *
   * @param allEssIDs the identifier of the ESS whose logical subsystems are to be queried.
   * @return The query result holding the logical subsystems found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getLogicalSubsystems(final NIESSID allEssIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getLogicalSubsystems");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allEssIDs);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> lss =
        (ArrayList<?>) schemaHelper.getLogicalSubsystemsByESS(allEssIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getLogicalSubsystems");

    schemaHelper.release();

    return c.handleQuery(lss, iouEscrow);
  }

  /**
   * Queries the configuration for logical subsystems of the ESS that match the device type.
   *
   * @param allEssIDs the identifier of the ESS whose logical subsystems are to be queried.
   * @param deviceType The device type the returned logical subsystems must match.
   * @return The query result holding the logical subsystems found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NILogicalConfigurationService#getLogicalSubsystems(NIESSID, NIDeviceType)
   */
  public NIConfigQueryResult getLogicalSubsystems(
      final NIESSID allEssIDs, final NIDeviceType deviceType)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getLogicalSubsystems");
    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allEssIDs);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    // Filtering by device type is delegated to the helper query.
    final ArrayList<?> logicalSubsystems =
        (ArrayList<?>) schemaHelper.getLogicalSubsystemsByESSDevice(allEssIDs, deviceType);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getLogicalSubsystems");
    schemaHelper.release();
    return c.handleQuery(logicalSubsystems, iouEscrow);
  }

  /**
   * Queries the configuration for logical subsystems matching the logical subsystem IDs. The
   * database of the ESS of the first ID is queried.
   *
   * @param allLssIDs Array of the identifiers of the logical subsystems to be queried.
   * @return The query result holding the logical subsystems found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getLogicalSubsystems(final NILSSID[] allLssIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getLogicalSubsystems");

    final NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    // An empty ID array throws ArrayIndexOutOfBoundsException before any helper is obtained.
    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allLssIDs[0].getESS());
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> lsses = (ArrayList<?>) schemaHelper.getLogicalSubsystemsByID(allLssIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getLogicalSubsystems");
    schemaHelper.release();
    return c.handleQuery(lsses, iouEscrow);
  }

  /**
   * Queries the configuration for address groups of the ESS.
   *
   * @param allEssIDs the identifier of the ESS whose address groups are to be queried.
   * @return The query result holding the address groups found.
   * @throws NIUnavailableServerException If the server is not available.
   * @throws NIServerException If a server-level error occurs.
   * @throws NIUnsupportedException If the query is not supported.
   * @throws NIUnauthorizedServerException If the server access is not authorized.
   * @see NIEscrow
   */
  public NIConfigQueryResult getAddressGroups(final NIESSID allEssIDs)
      throws NIUnavailableServerException,
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException {

    NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getAddressGroups");

    NIEscrow iouEscrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);

    final NIOlcDatabaseSchemaHelper schemaHelper =
        NIOlcCommon.getDatabaseHelper(allEssIDs);
    if (schemaHelper == null) {
      return (c.handleFailedQuery(-1099689979L, iouEscrow));
    }
    final ArrayList<?> addressGroups =
        (ArrayList<?>) schemaHelper.getAddressGroupsByESS(allEssIDs);

    NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getAddressGroups");
    schemaHelper.release();
    return c.handleQuery(addressGroups, iouEscrow);
  }

    @Override
    public NIConfigQueryResult getAddressGroups(NIAddressGroupID[] re) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        NIEscrow escrow;
        NIOlcDatabaseSchemaHelper helper;

        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getAddressGroups");

        // The static field is filled through class$ on the first call and reused later; it holds
        // the same class as NIConfigQueryResult.class used by the neighbouring queries.
        escrow = NIEscrowFactory.getRealIouEscrow(class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult == null ? class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult = class$("com.ibm.storage.ess.ni.application.results.NIConfigQueryResult") : class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult);
        // The helper is assigned inside the null test; an empty ID array throws before it is
        // reached.
        if (null == (helper = NIOlcCommon.getDatabaseHelper(re[0].getESS()))) return c.handleFailedQuery(-1099689979L, escrow);

        ArrayList l = (ArrayList) helper.getAddressGroupsByID(re);

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getAddressGroups");

        helper.release();
        return c.handleQuery(l, escrow);
    }

    /**
     * This returns all <code>NIVolumeGroups</code> for the <code>NIESSID</code>
     * sent to the interface.
     *
     * @param niessid the ess that contains <code>NIVolumeGroups</code>
     * @return NIConfigQueryResult holding the <code>NIVolumeGroups</code>
     * @throws NIServerException
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     */
    @Override
    public NIConfigQueryResult getVolumeGroups(NIESSID niessid) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        NIEscrow escrow;
        NIOlcDatabaseSchemaHelper helper;

        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getVolumeGroups");

        // Same lazy class lookup as in getAddressGroups; the escrow yields an NIConfigQueryResult.
        escrow = NIEscrowFactory.getRealIouEscrow(class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult == null ? class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult = class$("com.ibm.storage.ess.ni.application.results.NIConfigQueryResult") : class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult);
        if (null == (helper = NIOlcCommon.getDatabaseHelper(niessid))) return c.handleFailedQuery(-1099689979L, escrow);

        ArrayList l = (ArrayList) helper.getVolumeGroupsByESS(niessid);

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getVolumeGroups");

        helper.release();

        return c.handleQuery(l, escrow);
    }

    /**
     * This returns all <code>NIVolumeGroups</code> for the
     * <code>NIVolumeGroupIDs</code> sent to the interface; the set must all be
     * from the same ESS.
     *
     * @param re the ids of the <code>NIVolumeGroups</code>
     * @return NIConfigQueryResult holding the <code>NIVolumeGroups</code>
     * @throws NIServerException
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     */
    @Override
    public NIConfigQueryResult getVolumeGroups(NIVolumeGroupID[] re) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        NIEscrow escrow;
        NIOlcDatabaseSchemaHelper helper;

        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getVolumeGroups");

        // The first ID's ESS selects the database for the whole ID array.
        escrow = NIEscrowFactory.getRealIouEscrow(class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult == null ? class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult = class$("com.ibm.storage.ess.ni.application.results.NIConfigQueryResult") : class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult);
        if (null == (helper = NIOlcCommon.getDatabaseHelper(re[0].getESS()))) return c.handleFailedQuery(-1099689979L, escrow);

        ArrayList l = (ArrayList) helper.getVolumeGroupsByID(re);

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getVolumeGroups");

        helper.release();
        return c.handleQuery(l, escrow);
    }

    /**
     * This returns all <code>NIVolumeGroups</code> that contain the
     * <code>NIVolumeID</code> sent to the interface.
     *
     * @param niVolId the volume whose <code>NIVolumeGroup</code>s are wanted
     * @return NIConfigQueryResult holding the <code>NIVolumeGroups</code>
     * @throws NIServerException
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     */
    @Override
    public NIConfigQueryResult getVolumeGroups(NIVolumeID niVolId) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        NIOlcDatabaseSchemaHelper helper;
        NIESSID niessid;
        NIEscrow escrow;

        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getVolumeGroups");

        // The ESS comes from the volume's LSS; every volume group of that ESS is scanned, and
        // those whose list holds the volume are kept.
        niessid = niVolId.getLSS().getESS();
        escrow = NIEscrowFactory.getRealIouEscrow(class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult == null ? class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult = class$("com.ibm.storage.ess.ni.application.results.NIConfigQueryResult") : class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult);
        if (null == (helper = NIOlcCommon.getDatabaseHelper(niessid))) return c.handleFailedQuery(-1099689979L, escrow);

        ArrayList returnArray = new ArrayList();
        ArrayList l = (ArrayList) helper.getVolumeGroupsByESS(niessid);
        for (int i = 0; i < l.size(); i++) {
            NIVolumeGroup vg = (NIVolumeGroup) l.get(i);
            // A volume that belongs to no group yields an empty success result.
            if (vg.getVolumeGroupList().contains(niVolId)) returnArray.add(vg);
        }

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getVolumeGroups");

        helper.release();
        return c.handleQuery(returnArray, escrow);
    }

    /**
     * Creates an array from the caller's sites: rejects taken sites and, on a 1750, two sites on
     * different dual loops; assigns the next free array number; runs the machine-specific builder
     * inside a transaction; and commits, firing the created event only on success.
     */
    @Override
    public NIConfigCreatedResult createArray(NIArray array) throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException {
        NIEscrow					escrow;
        NIOlcDatabaseSchemaHelper	helper;

        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "createArray");

        escrow = NIEscrowFactory.getRealIouEscrow(class$com$ibm$storage$ess$ni$application$results$NIConfigCreatedResult == null ? class$com$ibm$storage$ess$ni$application$results$NIConfigCreatedResult = class$("com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult") : class$com$ibm$storage$ess$ni$application$results$NIConfigCreatedResult);
        NIArrayImpl impl = (NIArrayImpl) array;
        // The ESS is taken from the first array site; the caller's array object is cast to
        // NIArrayImpl and updated in place.
        NIESSID niessid = impl.getArraySites()[0].getESS();
        // Before the new ID is set, failures report the caller's original ID.
        if (null == (helper = NIOlcCommon.getDatabaseHelper(niessid))) return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1099689979L);

        // check to see if arraySites are empty
        List<NIArraySite> slist = (ArrayList) helper.getArraySitesByID(impl.getArraySites());
        // Status 0 marks a site already taken by an array; a single such site fails the whole
        // request before any write.
        for (int i = 0; i < slist.size(); i++)
            if (slist.get(i).getArraySiteStatus() == 0) {
                helper.release();
                return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1102032636L);
            }

        // check to make sure that all the arraysites are in the same loop
        // if it is a 1750
        if (niessid.getType().equals("1750")) {
            // Only the first two sites are compared, the most a 1750 array uses.
            if (slist.size() > 1) {
                NIArraySite template1 = slist.get(0);
                NIArraySite template2 = slist.get(1);
                if (template1.getDualLoop() != template2.getDualLoop()) {
                    helper.release();
                    return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1100939263L);
                }
            }
        }
        // generate an array id
        int arrayNumber = _generateArrayNumber(helper, niessid);
        if (arrayNumber == -1) {
            helper.release();
            return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1102032640L);
        }
        // The new ID is set on the caller's object before building, because the builders copy it
        // into the sites.
        NIArrayID arrayID = new NIArrayID(niessid, arrayNumber);
        // set the array id into the array
        impl.setID(arrayID);
        // machine type specific creation
        boolean commit = true;
        // The transaction covers the sibling spare updates, the array insert and the site updates
        // made by the builder.
        helper.beginXA();
        if (niessid.getType().equals("2107")) commit = commit && _create2107Array(impl, helper);
        else if (niessid.getType().equals("1750")) commit = commit && _create1750Array(impl, helper);
        // This early return cancels the transaction opened above and releases the helper. It also
        // leaves the new ID set on the caller's array object.
        if (!commit) {
            helper.cancelXA();
            helper.release();
            return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1100939256L);
        }

        // Fire off the NIArrayCreated Event
        alEventsHolder.add(new NIArrayCreatedEventImpl(impl));

        // do commit if the above stuff succeeded
        commit = commit & ((commit) ? helper.commitXA() : helper.cancelXA());

        // send events off if things were successful
        if (commit) NIOlcEventProcessor.processEvents(alEventsHolder);
        // Events are discarded after processing or after a failed commit, so the next operation
        // starts with an empty list.
        alEventsHolder.clear();

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "createArray");

        helper.release();

        // Success reports the generated ID together with the commit outcome.
        return (NIConfigCreatedResult) c.handleConfig(arrayID, escrow, commit);
    }

    /**
     * This method will delete a <code>NIArray</code>. The
     * <code>NIArray</code> must adhere to the following rules to complete
     * successfully:
     * <ul>
     * <li><code>NIArray</code>'s may be deleted at any time unless they are:
     * <ol>
     * <li>in use</li>
     * </ol>
     * </ul>
     *
     * @param niArrayID The <code>NIArrayID</code> to delete.
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @return The <code>NIConfigResult</code> will indicate if the
     * operation succeeded or not
     */
    @Override
    public NIConfigResult deleteArray(NIArrayID niArrayID) throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException {
        NIEscrow escrow;
        NIOlcDatabaseSchemaHelper helper;

        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "deleteArray");

        escrow = NIEscrowFactory.getRealIouEscrow(class$com$ibm$storage$ess$ni$application$results$NIConfigResult == null ? class$com$ibm$storage$ess$ni$application$results$NIConfigResult = class$("com.ibm.storage.ess.ni.application.results.NIConfigResult") : class$com$ibm$storage$ess$ni$application$results$NIConfigResult);
        if (null == (helper = NIOlcCommon.getDatabaseHelper(niArrayID.getESS()))) return c.failConfig(niArrayID, escrow, -1099689979L);

        List l = helper.getArraysByID(new NIArrayID[] {niArrayID});
        // A missing array fails with code 2L before any transaction is opened.
        if (l.size() == 0) {
            helper.release();
            return c.failConfig(niArrayID, escrow, 2L);
        }
        NIArray oldArray = (NIArray) l.get(0);
        // Status 0 is what createRank sets on the arrays it takes, so an array still in a rank
        // cannot be deleted.
        if (oldArray.getArrayStatus() == 0) {
            helper.release();
            return c.failConfig(niArrayID, escrow, -1102032636L);
        }
        // Sites are read before the transaction and released inside it.
        List<NIArraySiteImpl> arrayList = (ArrayList) helper.getArraySitesByID(oldArray.getArraySites());
        helper.beginXA();
        boolean commit = true;
        commit = commit & helper.deleteArray((NIArrayID) oldArray.getID());

        for (int i = 0; i < arrayList.size(); i++) {
            NIArraySiteImpl template = arrayList.get(i);
            // Releasing a site reverses the builder's marking: status 1, no array, position -1, so
            // createArray accepts the site again.
            template.setArraySiteStatus(1);
            template.setArrayID(null);
            template.setArrayPosition(-1);
            commit = commit & helper.modifyArraySite(template);
        }

        // Add in the event
        alEventsHolder.add(new NIArrayDeletedEventImpl(oldArray));

        // Commits only if the delete and every site update succeeded; otherwise cancels.
        commit = commit & ((commit) ? helper.commitXA() : helper.cancelXA());
        if (commit) NIOlcEventProcessor.processEvents(alEventsHolder);
        alEventsHolder.clear();

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "deleteArray");

        helper.release();
        return c.handleConfig(niArrayID, escrow, commit);
    }

    /**
     * Creates a rank from 1, 2, 4 or 8 free arrays: checks licence limits, assigns the next rank
     * number below 128, marks each array as used, sums extents from the arrays' configurations,
     * optionally joins the given extent pool, and inserts the rank, all in one transaction.
     */
    @Override
    public NIConfigCreatedResult createRank(NIRank nIrank) throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException {
        NIEscrow					escrow;
        NIOlcDatabaseSchemaHelper	helper;

        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "createRank");

        escrow = NIEscrowFactory.getRealIouEscrow(class$com$ibm$storage$ess$ni$application$results$NIConfigCreatedResult == null ? class$com$ibm$storage$ess$ni$application$results$NIConfigCreatedResult = class$("com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult") : class$com$ibm$storage$ess$ni$application$results$NIConfigCreatedResult);
        NIRankImpl impl = (NIRankImpl) nIrank;
        NIExtentPoolID extentPoolID = impl.getExtentPoolID();
        // The ESS comes from the first array ID; all arrays are read from that ESS's database.
        NIESSID niessid = impl.getArrayIDs()[0].getESS();
        if (null == (helper = NIOlcCommon.getDatabaseHelper(niessid))) return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1099689979L);

        boolean commit = true;
        int extentNumbers = 0;

        // Unlike createArray, the transaction opens before validation. A failure return after the
        // array writes cancels the transaction before releasing the helper.
        helper.beginXA();

        // a rank must be made of 1, 2, 4 or 8 arrays
        ArrayList rankArrays = (ArrayList) helper.getArraysByID(impl.getArrayIDs());
        // Example: three array IDs, or IDs of which only three exist, fail here.
        if (rankArrays.size() != 1 && rankArrays.size() != 2 && rankArrays.size() != 4 && rankArrays.size() != 8) {
            helper.release();
            return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1101966776L);
        }

        // check for feature codes under the LIC
        if (!_checkLICFeatureLimits(impl, niessid, helper)) {
            helper.release();
            return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1100939260L);
        }

        // generate a rank id
        int rankNumber = _generateRankNumber(helper, niessid);
        if (rankNumber == -1) {
            helper.release();
            return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1101966848L);
        }
        NIRankID rankID = new NIRankID(niessid, rankNumber);
        // set the rank id into the rank
        impl.setID(rankID);

        // mark every array as used by this rank
        for (int i = 0; i < rankArrays.size(); i++) {
            NIArrayImpl oldArray = (NIArrayImpl) rankArrays.get(i);
            NIArrayImpl newArray = (NIArrayImpl) oldArray.clone();
            // An array already in a rank (status 0) aborts the whole request. The events queued
            // for earlier arrays are discarded and their modifyArray writes are cancelled.
            if (newArray.getArrayStatus() == 0) {
                alEventsHolder.clear();
                helper.cancelXA();
                helper.release();
                return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1102032636L);
            }
            // Rank position is the array's index in the list returned by getArraysByID.
            newArray.setRankPosition(i);
            // Status 0 marks the array as in a rank; deleteArray and a later createRank both
            // refuse it.
            newArray.setArrayStatus(0);
            newArray.setRankID(rankID);
            commit = commit & helper.modifyArray(newArray);
            alEventsHolder.add(new NIArrayChangedEventImpl(oldArray, newArray));

            // calculate the number of extents
            extentNumbers += _extentsInArray(newArray, impl.getExtentType());
        }
        // Total extents of the rank, for example 200 from two arrays of 100 table extents each;
        // queryExtentUsage and the pool totals use this value.
        impl.setNumExtents(extentNumbers);
        // The RAID type is taken from the first array only.
        impl.setRAIDType(((NIArray) rankArrays.get(0)).getRaidType());
        // A rank given a pool joins it at once with state 0 and the pool's rank group; without a
        // pool it gets state 2, the state assignRanks requires.
        if (extentPoolID != null) {
            NIExtentPoolImpl oldPool =
                (NIExtentPoolImpl) helper.getExtentPoolsByID(new NIExtentPoolID[] {extentPoolID}).get(0);
            NIExtentPoolImpl newPool = (NIExtentPoolImpl) oldPool.clone();

            // The rank's extent type must be an instance of the pool extent type's class; a
            // mismatch discards the queued events and cancels the transaction.
            if (!newPool.getExtentType().getClass().isInstance(impl.getExtentType())) {
                alEventsHolder.clear();
                helper.cancelXA();
                helper.release();
                return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1101835259L);
            }

            newPool.setNumRanks(newPool.getNumRanks() + 1);
            // The pool's totals grow by one rank and by the rank's extents.
            newPool.setNumExtents(newPool.getNumExtents() + impl.getNumExtents());

            commit = commit & helper.modifyExtentPool(newPool);
            alEventsHolder.add(new NIExtentPoolChangedEventImpl(oldPool, newPool));

            impl.setConfigurationState(0);
            impl.setRankGroup(newPool.getRankGroup());
        } else impl.setConfigurationState(2);

        // add the rank
        commit = commit & helper.insertRank(impl);
        // send off the created event
        alEventsHolder.add(new NIRankCreatedEventImpl(impl));

        // Every array update, the pool update and the insert must have succeeded for the commit to
        // run.
        commit = commit & ((commit) ? helper.commitXA() : helper.cancelXA());

        if (commit) NIOlcEventProcessor.processEvents(alEventsHolder);
        alEventsHolder.clear();

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "createRank");

        helper.release();
        return (NIConfigCreatedResult) c.handleConfig(rankID, escrow, commit);
    }

	/**
	 * Deletes the specified ranks.
	 */
	public NIConfigResult[] deleteRank(NIRankID[] rankIDArray)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException
	{
		// Handles each rank in its own transaction, so one failure does not undo the others;
		// results are collected in one array closed into a single escrow, and the caller gets that
		// escrow's single IOU.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "deleteRank");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
		NIConfigResult[] nicra = new NIConfigResult[rankIDArray.length];
		NIOlcDatabaseSchemaHelper helper;
		// Get helper object
		helper = NIOlcCommon.getDatabaseHelper(rankIDArray[0].getESS());
		// Every rank fails with the same code when no helper is obtained.
		if (helper == null) // Unable to contact database
		{
			for (int i = 0; i < nicra.length; i++)
				nicra[i] = c.failConfig(rankIDArray[i], -1099689979L);
			escrow.close(nicra); // Commit escrow
			return new NIConfigResult[] {(NIConfigResult) escrow.issueIou()};
		}

		NIRankID currRankID;
		List rankList;
		for (int i = 0; i < rankIDArray.length; i++)
		{
			currRankID = rankIDArray[i];
			rankList = helper.getRanksByID(new NIRankID[] {currRankID});
			// A missing rank fails with code 2L before any transaction is opened.
			if (rankList.size() == 0)
			{ // The source rank was not found
				nicra[i] = c.failConfig(currRankID, 2L);
				continue;
			}
			helper.beginXA();
			// Get rank details
			NIRankImpl rank = (NIRankImpl) rankList.get(0);
			// A rank with used extents still backs volumes and is refused with code 1L.
			if (rank.getNumUsedExtents() > 0)
			{
				helper.cancelXA();
				nicra[i] = c.failConfig(rank.getID(), 1L);
				continue;
			}
			// Check to see if rank is in an extent pool
			NIExtentPoolID extentPoolID = rank.getExtentPoolID();
			boolean op_ok = true;
			// Get arrays of current rank and release them

			List arrayList = helper.getArraysByID(rank.getArrayIDs());
			for (int j = 0; j < arrayList.size(); j++)
			{
				NIArrayImpl oldArray = ((NIArrayImpl) arrayList.get(j));
				NIArrayImpl newArray = (NIArrayImpl) oldArray.clone();
				// Arrays are freed by reversing what createRank set: status 1, no rank, position
				// -1.
				newArray.setArrayStatus(1);
				newArray.setRankID(null);
				newArray.setRankPosition(-1);
				op_ok &= helper.modifyArray(newArray);
				// Create NIArrayChangedEventImpl object and add to
				// alEventsHolder
				alEventsHolder.add(new NIArrayChangedEventImpl(oldArray,
						newArray));
			}

			// If the rank is assigned to an extent pool,
			// then update the extent pool info
			if (extentPoolID != null)
			{
				NIExtentPoolImpl oldExtentPool = (NIExtentPoolImpl) helper
						.getExtentPoolsByID(new NIExtentPoolID[] {extentPoolID})
						.get(0);
				NIExtentPoolImpl newExtentPool = (NIExtentPoolImpl) oldExtentPool
						.clone();
				// The pool loses this rank's extents and one rank; for example, a pool of 500
				// extents over 2 ranks drops to 300 and 1 when a 200-extent rank goes.
				newExtentPool.setNumExtents(newExtentPool.getNumExtents()
						- rank.getNumExtents());
				newExtentPool.setNumRanks(newExtentPool.getNumRanks() - 1);
				op_ok &= helper.modifyExtentPool(newExtentPool);
				// Create NIExtentPoolChangedEventImpl object and add to
				// alEventsHolder
				alEventsHolder.add(new NIExtentPoolChangedEventImpl(
						oldExtentPool, newExtentPool));
			}

			// Delete rank
			op_ok &= helper.deleteRank((NIRankID) rank.getID());
			// Create NIRankDeletedEventImpl object and add to alEventsHolder
			alEventsHolder.add(new NIRankDeletedEventImpl(rank));
			// Commit or roll back
			op_ok &= (op_ok ? helper.commitXA() : helper.cancelXA());
			// This rank's events are processed only after its own commit and cleared before the
			// next rank.
			if (op_ok)
				NIOlcEventProcessor.processEvents(alEventsHolder);
			alEventsHolder.clear();
			// Create NIConfigResult object and add to nicra
			nicra[i] = c.handleConfig(rank.getID(), op_ok);
		}

		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "deleteRank");
		escrow.close(nicra);
		helper.release();
		// The caller gets one IOU for the whole array, not one result per rank.
		return new NIConfigResult[] {(NIConfigResult) escrow.issueIou()};
	}

	/**
	 * Creates the specified extent pool.
	 */
	@Override
	public NIConfigCreatedResult createExtentPool(NIExtentPool extentPool)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException
	{
		// Numbers and inserts a new pool without a transaction: the number's parity follows the
		// pool's rank group, the ID is set on the caller's object, and the created event is
		// processed only if the insert succeeded.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "createExtentPool");

		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigCreatedResult.class);

		NIExtentPoolImpl extentPoolImpl = (NIExtentPoolImpl) extentPool;

		// The ESS comes from the pool's preliminary ID; the number part is replaced below.
		NIESSID essID = ((NIExtentPoolID) extentPoolImpl.getID()).getESS();
		NIOlcDatabaseSchemaHelper helper = NIOlcCommon.getDatabaseHelper(essID);
		if (helper == null)
			return (NIConfigCreatedResult) c.failConfig(extentPoolImpl.getID(), escrow, -1099689979L);

		// Get next available extent pool ID
		int newExtentPoolID = _generateExtentPoolNumber(helper, essID, extentPoolImpl);
		// -1 comes from a rank group other than 0 or 1, or from an exhausted parity range.
		if (newExtentPoolID == -1) // No available extent pool ids
		{
			helper.release();
			return (NIConfigCreatedResult) c.failConfig(extentPoolImpl.getID(), escrow, -1101901056L);
		}

		NIExtentPoolID extentPoolID = new NIExtentPoolID(essID, newExtentPoolID);
		extentPoolImpl.setID(extentPoolID); // Set ID for new extent pool

		// Create extent pool
		boolean op_ok = helper.insertExtentPool(extentPoolImpl);
		// Create NIExtentPoolCreatedEventImpl object and add to alEventsHolder
		alEventsHolder.add(new NIExtentPoolCreatedEventImpl(extentPoolImpl));
		if (op_ok)
			NIOlcEventProcessor.processEvents(alEventsHolder);
		alEventsHolder.clear();

		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "createExtentPool");
		helper.release();
		return (NIConfigCreatedResult) c.handleConfig(
				extentPoolID, escrow, op_ok);
	}

	/**
	 * Deletes the specified extent pools.
	 */
	public NIConfigResult[] deleteExtentPool(
			NIExtentPoolID[] extentPoolIDArray)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException
	{
		// Deletes pools one at a time, each in its own transaction; a pool that still has ranks is
		// refused.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "deleteExtentPool");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
		NIConfigResult[] nicra = new NIConfigResult[extentPoolIDArray.length];
		NIOlcDatabaseSchemaHelper helper;

		// Initialize the array and helper
		helper = NIOlcCommon.getDatabaseHelper(extentPoolIDArray[0].getESS());

		if (helper == null)
		{
			for (int i = 0; i < nicra.length; i++)
				nicra[i] = c.failConfig(extentPoolIDArray[i], -1099689979L);
			escrow.close(nicra); // Commit the changes
			return new NIConfigResult[] { (NIConfigResult) escrow.issueIou() };
		}

		// Verify the existence of the extent pools and drop them
		for (int i = 0; i < extentPoolIDArray.length; i++)
		{
			boolean op_ok = true;
			List extentPoolList = helper.getExtentPoolsByID(new NIExtentPoolID[] { extentPoolIDArray[i] });
			if (extentPoolList.size() == 0)
			{
				nicra[i] = c.failConfig(extentPoolIDArray[i], 2L);
				continue;
			}
			helper.beginXA();

			NIExtentPool extentPool = (NIExtentPool) extentPoolList.get(0);
			// Ranks must be unassigned or deleted first; this refusal uses code 2L, the same code
			// as a missing pool.
			if (extentPool.getNumRanks() > 0)
			{
				helper.cancelXA();
				nicra[i] = c.failConfig(extentPool.getID(), 2L);
				continue;
			}

			// Delete extent pool
			op_ok &= helper.deleteExtentPool(extentPool);
			// Create NIExtentPoolDeletedEventImpl and add to alEventsHolder
			alEventsHolder.add(new NIExtentPoolDeletedEventImpl(extentPool));
			// Handle commit / rollback
			op_ok &= (op_ok ? helper.commitXA() : helper.cancelXA());
			if (op_ok)
				NIOlcEventProcessor.processEvents(alEventsHolder);
			alEventsHolder.clear();

			// Create NIConfigResult and add to nicra
			nicra[i] = c.handleConfig(extentPool.getID(), op_ok);
		}

		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "deleteExtentPool");
		escrow.close(nicra);
		helper.release();
		return new NIConfigResult[] { (NIConfigResult) escrow.issueIou() };
	}

	/**
	 * Modifies the specified extent pools.
	 */
	public NIConfigResult[] modifyExtentPool(
			NIExtentPool[] extentPoolArray)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException
	{
		// Replaces each stored pool with the caller's object in its own transaction, and fires a
		// changed event pairing the stored and new versions after a successful commit.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "modifyExtentPool");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
		NIConfigResult[] nicra = new NIConfigResult[extentPoolArray.length];
		NIOlcDatabaseSchemaHelper helper = NIOlcCommon.getDatabaseHelper(extentPoolArray[0].getID().getESS());

		if (helper == null)
		{
			for (int i = 0; i < nicra.length; i++)
				nicra[i] = c.failConfig(extentPoolArray[i].getID(), -1099689979L);
			escrow.close(nicra); // Commit escrow
			return new NIConfigResult[] { (NIConfigResult) escrow.issueIou() };
		}

		NIExtentPoolImpl poolOutput;
		for (int i = 0; i < extentPoolArray.length; i++)
		{
			boolean op_ok = true;
			// Get extent pool currently stored in db
			helper.beginXA();

			// The stored pool must exist; get(0) on an empty result throws
			// IndexOutOfBoundsException.
			poolOutput = (NIExtentPoolImpl) helper.getExtentPoolsByID(new NIExtentPoolID[] { (NIExtentPoolID) extentPoolArray[i].getID() }).get(0);
			// Modify extent pool
			op_ok &= op_ok ? helper.modifyExtentPool(extentPoolArray[i]) : false;
			// Create NIExtentPoolChangedEventImpl and add to alEventsHolder
			alEventsHolder.add(new NIExtentPoolChangedEventImpl(poolOutput,
					extentPoolArray[i]));

			op_ok &= (op_ok ? helper.commitXA() : helper.cancelXA());
			if (op_ok)
				NIOlcEventProcessor.processEvents(alEventsHolder);
			alEventsHolder.clear();

			// The result is built directly, with code 0 whatever the outcome.
			nicra[i] = new NIConfigResultImpl(extentPoolArray[i].getID(),
					op_ok, 0L);
		}

		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "modifyExtentPool");
		escrow.close(nicra);
		helper.release();
		return new NIConfigResult[] { (NIConfigResult) escrow.issueIou() };
	}

	/**
	 * Assigns one or more ranks exclusively to an extent pool.
	 */
	public NIConfigResult[] assignRanks(NIExtentPool extentPool,
			NIRankID[] rankIDArray)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException
	{
		// Attaches unassigned ranks of matching extent type to an existing pool within one
		// transaction; pool totals are accumulated on one clone and written once after all ranks.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "assignRanks");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
		NIConfigResult[] nicra = new NIConfigResult[rankIDArray.length];
		NIOlcDatabaseSchemaHelper helper = NIOlcCommon.getDatabaseHelper(rankIDArray[0].getESS());

		if (helper == null)
		{
			for (int i = 0; i < nicra.length; i++)
				nicra[i] = c.failConfig(rankIDArray[i], -1099689979L);
			escrow.close(nicra); // Commit escrow
			return new NIConfigResult[] { (NIConfigResult) escrow.issueIou() };
		}

		// Verify the existence of the extent pool
		List extentPoolList = helper.getExtentPoolsByID(new NIExtentPoolID[] { (NIExtentPoolID) extentPool.getID() });
		// A missing pool fails every rank with the same code before any transaction is opened.
		if (extentPoolList.size() == 0)
		{
			for (int i = 0; i < nicra.length; i++)
				nicra[i] = c.failConfig(rankIDArray[i], -1099694075L);
			escrow.close(nicra); // Commit escrow
			helper.release();
			return new NIConfigResult[] { (NIConfigResult) escrow.issueIou() };
		}

		NIExtentPoolImpl oldExtentPool = (NIExtentPoolImpl) extentPoolList.get(0);
		// One clone collects the totals of every assigned rank, so the pool is written once and
		// its changed event compares the stored pool with the final totals.
		NIExtentPoolImpl newExtentPool = (NIExtentPoolImpl) oldExtentPool.clone();
		NIExtentPoolID extentPoolID = (NIExtentPoolID) newExtentPool.getID();

		// Add every unassigned rank whose extent type matches the pool
		// to the pool and return a success for it.
		List rankList = helper.getRanksByID(rankIDArray);
		NIRankImpl currRank, oldRank;

		List lockedRankList = new ArrayList();
		boolean op_ok = true;
		helper.beginXA();

		for (int i = 0; i < rankList.size(); i++)
		{
			oldRank = (NIRankImpl) rankList.get(i);
			currRank = (NIRankImpl) oldRank.clone();

			// Only ranks in state 2, the state createRank and unassignRanks give a rank without a
			// pool, can be assigned.
			if (currRank.getConfigurationState() != 2)
			{ // Rank is not unassigned
				nicra[i] = c.failConfig(currRank.getID(), -1102032636L);
				continue;
			}

			// Ensure that rank is same extent type of pool if already set
			if (!currRank.getExtentType().getClass().isInstance((newExtentPool.getExtentType())))
			{
				// An extent type mismatch fails the rank with code 2L, and the pool totals are
				// left as they were for it.
				nicra[i] = c.failConfig(currRank.getID(), 2L);
				continue;
			}

			// Assign rank to extent pool
			newExtentPool.setNumExtents(newExtentPool.getNumExtents() + currRank.getNumExtents());
			newExtentPool.setNumRanks(newExtentPool.getNumRanks() + 1);

			// Set rank group of extent pool
			currRank.setRankGroup(newExtentPool.getRankGroup());
			// The rank takes the pool's ID, after its rank group, and then state 0.
			currRank.setExtentPoolID(extentPoolID);
			currRank.setConfigurationState(0);
			// Modify rank

			op_ok &= helper.modifyRank(currRank);
			alEventsHolder.add(new NIRankChangedEventImpl(oldRank, currRank));
			// Add success to nicra
			if (op_ok)
				lockedRankList.addAll(alEventsHolder);
			alEventsHolder.clear();
			nicra[i] = c.handleConfig(currRank.getID(), op_ok);
		}
		// Rank change events are processed here, before the pool write and the commit; only the
		// pool's changed event waits for the commit.
		NIOlcEventProcessor.processEvents(lockedRankList);
		// Update extent pool
		op_ok &= helper.modifyExtentPool(newExtentPool);
		alEventsHolder.add(new NIExtentPoolChangedEventImpl(oldExtentPool,
				newExtentPool));
		// Commit or roll back
		op_ok &= (op_ok ? helper.commitXA() : helper.cancelXA());
		// A failed pool write or commit suppresses the pool event; the per-rank results recorded
		// above are left as they are.
		if (op_ok)
			NIOlcEventProcessor.processEvents(alEventsHolder);
		alEventsHolder.clear();

		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "assignRanks");
		escrow.close(nicra);
		helper.release();
		return new NIConfigResult[] { (NIConfigResult) escrow.issueIou() };
	}

	/**
	 * Unassigns one or more ranks assigned to an extent pool.
	 */
	public NIConfigResult[] unassignRanks(NIRankID[] rankIDArray)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException
	{
		// Detaches ranks from their pools in one transaction: each rank gets no pool and state 2,
		// and its pool loses the rank's extents and one rank.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "unassignRanks");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
		NIConfigResult[] nicra = new NIConfigResult[rankIDArray.length];
		NIOlcDatabaseSchemaHelper helper = NIOlcCommon.getDatabaseHelper(rankIDArray[0].getESS());

		if (helper == null) // Unable to contact database
		{
			for (int i = 0; i < nicra.length; i++)
				nicra[i] = c.failConfig(rankIDArray[i], -1099689979L);
			escrow.close(nicra);
			return new NIConfigResult[] { (NIConfigResult) escrow.issueIou() };
		}
		// Get list of ranks
		ArrayList rankList = (ArrayList) helper.getRanksByID(rankIDArray);
		NIRankImpl currRank, oldRank;

		boolean op_ok = true;
		helper.beginXA();

		for (int i = 0; i < rankList.size(); i++)
		{
			// Get the rank and its current extent pool
			oldRank = (NIRankImpl) rankList.get(i);
			currRank = (NIRankImpl) oldRank.clone();
			// The pool is read from the database for each rank, so the rank must have a pool ID
			// and that pool must exist.
			NIExtentPoolImpl oldExtentPool = (NIExtentPoolImpl) helper.getExtentPoolsByID(new NIExtentPoolID[] { currRank.getExtentPoolID() }).get(0);
			NIExtentPoolImpl newExtentPool = (NIExtentPoolImpl) oldExtentPool.clone();

			// Update statistics on extent pool
			newExtentPool.setNumExtents(newExtentPool.getNumExtents() - currRank.getNumExtents());
			newExtentPool.setNumRanks(newExtentPool.getNumRanks() - 1);

			currRank.setExtentPoolID(null); // Unset extent pool for rank
			// State 2 makes the rank eligible for assignRanks again.
			currRank.setConfigurationState(2);
			// Update rank row and extent pool row
			op_ok &= helper.modifyRank(currRank);
			op_ok &= helper.modifyExtentPool(newExtentPool);
			alEventsHolder.add(new NIRankChangedEventImpl(oldRank, currRank));
			alEventsHolder.add(new NIExtentPoolChangedEventImpl(oldExtentPool,
					newExtentPool));

			// Each result records op_ok as accumulated up to this rank; the commit outcome decides
			// only whether events are processed.
			nicra[i] = c.handleConfig(currRank.getID(), op_ok);
		}
		op_ok &= op_ok ? helper.commitXA() : helper.cancelXA();
		if (op_ok)
			NIOlcEventProcessor.processEvents(alEventsHolder);

		alEventsHolder.clear();
		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "unassignRanks");
		escrow.close(nicra);
		helper.release();
		return new NIConfigResult[] { (NIConfigResult) escrow.issueIou() };
	}


    /**
     * Sets a rank's configuration state to 3 and writes it directly, without a transaction;
     * queryExtentAvailability counts the free extents of state-3 ranks separately.
     */
    public NIConfigResult reserveRank(NIRankID rank)
            throws NIUnavailableServerException, NIServerException,
                   NIUnsupportedException, NIUnauthorizedServerException {

        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "reserveRank");

        NIEscrow escrow = NIEscrowFactory.
                          getRealIouEscrow(NIConfigResult.class);
        NIOlcDatabaseSchemaHelper dbSchemaHelper =
            NIOlcCommon.getDatabaseHelper(rank.getESS());
        NIConfigResult result;

        if (dbSchemaHelper == null) {
            result = c.
                failConfig(rank, escrow, -1099689979L);
            return result;
        }

        boolean fAllGreen = true;

        List lResult = dbSchemaHelper.getRanksByID(new NIRankID[] {rank});
        // The rank must exist; the clone keeps the stored object unchanged for the event.
        NIRankImpl rankToReserve = (NIRankImpl)((NIRankImpl)lResult.get(0)).
            clone();
        rankToReserve.setConfigurationState(3);
        alEventsHolder.add(new NIRankChangedEventImpl(
            (NIRankImpl)lResult.get(0), rankToReserve));

        // Only the result of modifyRank decides whether the event is processed.
        fAllGreen = fAllGreen & dbSchemaHelper.modifyRank(rankToReserve);

        if(fAllGreen) {

            NIOlcEventProcessor.processEvents(alEventsHolder);

        }

        alEventsHolder.clear();

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "reserveRank");
        dbSchemaHelper.release();
        return c.handleConfig(rank, escrow, fAllGreen);

    }


    /**
     * This method provides the functionality for creating one or more volumes.
     * <p>
     * @param   volume                      An array of volumes to create.
     *                                      (an <i>IN</i> parameter)
     * @return  The results of the creation.
     * @see     NIVolume
     */
    public NIConfigCreatedResult[] createVolumes(NIVolume[] volume)
            throws NIUnavailableServerException, NIServerException,
                   NIUnsupportedException, NIUnauthorizedServerException {

        // Works in three passes: collect and cache everything each volume touches, validate and
        // allocate per LSS in memory, then write every cached object in one transaction. A
        // volume's result slot is its index in the request, carried through the LSS volume sets.
        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "createVolumes");

        NIEscrow escrow = NIEscrowFactory.
                          getRealIouEscrow(NIConfigCreatedResult.class);
        NIConfigCreatedResult[] result = new NIConfigCreatedResult[volume.length];
        // The ESS comes from the first volume's extent pool ID, and every volume is looked up in
        // that ESS's database.
        NIESSID ess = volume[0].getExtentPool().getESS();
        NIOlcDatabaseSchemaHelper dbSchemaHelper =
            NIOlcCommon.getDatabaseHelper(ess);

        if (dbSchemaHelper == null) {

            for (int i=0; i<result.length; i++) {

                result[i] = (NIConfigCreatedResult)c.
                    failConfig(volume[i].getID(), -1099689979L);

            }

            escrow.close(result);
            return new NIConfigCreatedResult[] {(
                NIConfigCreatedResult)escrow.issueIou()};

        }

        // Constraints stay disabled through all writes, including LSS creation in the first pass,
        // and are re-enabled after the commit.
        dbSchemaHelper.setConstraints("SET CONSTRAINTS ALL DISABLED");

       // caches for keeping track of db entities
        Map hmLSSes = new HashMap();
        Map hmExtentPools = new HashMap();
        Map hmAddressGroups = new HashMap();
        Map hmExistingVolumes = new HashMap();
        Map hmVolumeGroups = new HashMap();
        Map hmVolumesAGToVG = new HashMap();	// volume ID -> volume group number
        // Ranks of every touched pool, keyed by rank ID; allocations change these objects, so
        // later volumes of the same request see the reduced free extents.
        Map hmRanks = new HashMap();
        // Volume set of each cached LSS; the volumes added to these sets in this call are what the
        // second pass iterates.
        Map hmLSSVolumeSets = new HashMap();

        // temp
        List lResult = new ArrayList();
        NIRankImpl rankNew = null;
        NIVolumeImpl nVolume = null;
        int extentsAvailable = 0;
        int extentsNeeded = 0;
        NIDataType dataType = null;
        NILSSVolumeSetImpl lssVolumeSet = null;
        NIVolumeID volumeID = null;

        // loop for most pre-check/data collection
        for (int n=0; n < volume.length; n++) {

            nVolume = (NIVolumeImpl)volume[n];
            volumeID = (NIVolumeID)nVolume.getID();

            dataType = nVolume.getDataType();

            boolean fb;
            // The three block data types count as FB; every other data type is handled as CKD.
            if (dataType instanceof NIDataTypeBlock512 ||
                dataType instanceof NIDataTypeBlock520Protected ||
                dataType instanceof NIDataTypeBlock520Unprotected) {

                fb = true;

            } else {

                fb = false;

            }

            // Example: a 520 protected volume maps to 30, a 512 volume to 20, and a 3390 volume to
            // 10.
            Integer vgStateNeeded;
            if (fb) {

                vgStateNeeded = new Integer(30);

                if (dataType instanceof NIDataTypeBlock512) {

                    vgStateNeeded = new Integer(20);

                }

            } else {

                vgStateNeeded = new Integer(10);

            }

            hmVolumesAGToVG.put(volumeID, vgStateNeeded);

            if (!hmVolumeGroups.containsKey(vgStateNeeded)) {

                lResult = dbSchemaHelper.getVolumeGroupsByID(
                    new NIVolumeGroupID[] {
                        new NIVolumeGroupID(ess,vgStateNeeded)});
                // The default group for that number must already exist, since get(0) on an empty
                // result throws.
                hmVolumeGroups.put(vgStateNeeded, lResult.get(0));

            }

            NILSSID lssid = volumeID.getLSS();

            NILSSImpl lss;
            if (hmLSSes.containsKey(lssid)) {

                lss = (NILSSImpl)hmLSSes.get(lssid);
                lssVolumeSet = (NILSSVolumeSetImpl)
                    hmLSSVolumeSets.get(lssid);

            } else {

                lResult = dbSchemaHelper.getLogicalSubsystemsByID(
                    new NILSSID[] {lssid});
                if (lResult.size() == 0) {

                    // Only FB volumes may create a missing LSS; a CKD volume in an unknown LSS
                    // fails with its code and is added nowhere.
                    if (vgStateNeeded.intValue() != 20 &&
                        vgStateNeeded.intValue() != 30) {

                        result[n] = (NIConfigCreatedResult)c.
                            failConfig(volumeID, -1101769471L);
                        continue;

                    }

                    // A new LSS is always built as FB with the shown base CU type option;
                    // _createLSS then attaches or creates its address group.
                    lss = (NILSSImpl)NIResourceFactory.newLSS(ess,
                        lssid.getLSSNumber(), 0, NIDeviceTypeFB.Option,
                        NICKDBaseCUType3990Model6.Option);

                    // _createLSS writes immediately, before the transaction opened later, and
                    // queues its created events.
                    if (!_createLSS(dbSchemaHelper, lss)) {

                        result[n] = (NIConfigCreatedResult)c.
                            failConfig(volumeID, -1101769448L);
                        continue;

                    }

                    // A new LSS starts with an empty volume set, so every volume added to it
                    // counts as new.
                    lssVolumeSet = new NILSSVolumeSetImpl();
                    hmLSSes.put(lssid, lss);
                    hmLSSVolumeSets.put(lssid, lssVolumeSet);

                    NIAddressGroupID agid = lss.getAddressGroupID();

                    if (!hmAddressGroups.containsKey(agid)) {

                        lResult = dbSchemaHelper.getAddressGroupsByID(
                            new NIAddressGroupID[] {agid});
                        // If the address group cannot be read, the volume fails with code 2L, but
                        // the LSS stays cached and is still written later.
                        if (lResult.size() == 0) {

                            result[n] = (NIConfigCreatedResult)c.
                                failConfig(volumeID, 2L);
                            continue;

                        }

                        hmAddressGroups.put(agid, lResult.get(0));

                    }

                } else {

                    lss = (NILSSImpl)lResult.get(0);
                    // An existing LSS brings its stored volume set, so volumes already present can
                    // be detected below.
                    lssVolumeSet = dbSchemaHelper.getLSSVolumeSet(lssid);
                    hmLSSes.put(lssid, lss);
                    hmLSSVolumeSets.put(lssid, lssVolumeSet);

                    NIAddressGroupID agid = lss.getAddressGroupID();

                    if (!hmAddressGroups.containsKey(agid)) {

                        lResult = dbSchemaHelper.getAddressGroupsByID(
                            new NIAddressGroupID[] {agid});
                        if (lResult.size() == 0) {

                            result[n] = (NIConfigCreatedResult)c.
                                failConfig(volumeID, 2L);
                            continue;

                        }

                        hmAddressGroups.put(agid, lResult.get(0));

                    }

                }

            }

            NIExtentPoolID exid = nVolume.getExtentPool();

            if (!hmExtentPools.containsKey(exid)) {

                // A missing pool fails the volume before it is added to any volume set.
                lResult = dbSchemaHelper.getExtentPoolsByID(
                    new NIExtentPoolID[] {exid});
                if (lResult.size() == 0) {

                    result[n] = (NIConfigCreatedResult)c.
                        failConfig(volumeID, 2L);
                    continue;

                }

                hmExtentPools.put(exid, lResult.get(0));

                // Ranks are loaded once per pool; later volumes of the same pool reuse the cached
                // objects.
                lResult = dbSchemaHelper.getRanksByExtentPool(exid);
                Iterator ranks = lResult.iterator();

                while (ranks.hasNext()) {

                    rankNew = (NIRankImpl)ranks.next();
                    hmRanks.put(rankNew.getID(), rankNew);

                }

            }

            // A request for a volume already stored in the LSS is recorded here and failed in the
            // second pass.
            if (hmLSSVolumeSets.containsKey(lssid) &&
                ((NILSSVolumeSetImpl)hmLSSVolumeSets.
                 get(lssid)).getVolumes().contains(nVolume)) {

                hmExistingVolumes.put(volumeID, "");

            }

            // The request index n goes with the volume so the second pass can fill result[n];
            // volumes that failed above never reach this line.
            lssVolumeSet.addVolume(nVolume, n, true);

        }

        // Only the temporary lookup list is cleared; the caches stay for the next passes.
        lResult.clear() ;
        Iterator itLSSes = hmLSSes.keySet().iterator();

        while (itLSSes.hasNext()) {

            NILSSID lssid = (NILSSID)itLSSes.next();

            NILSSImpl lss = (NILSSImpl)hmLSSes.get(lssid);
            NILSSVolumeSetImpl volumeSet =
                (NILSSVolumeSetImpl)hmLSSVolumeSets.get(lssid);
            Iterator stuff = volumeSet.getNewVolumesIterator();

            while (stuff.hasNext()) {

                NIVolumeImpl currentVolume = (NIVolumeImpl)stuff.next();
                NIVolumeID currentVolumeID = (NIVolumeID)currentVolume.getID();
                int currentVolumesIndex = volumeSet.getVolumeIndex(
                    currentVolume);
                dataType = currentVolume.getDataType();

                // A filled slot means the volume was already settled; it is only taken out of the
                // set.
                if (result[currentVolumesIndex] != null) {

                    volumeSet.removeVolume(currentVolume);
                    continue;

                }

                NIExtentPoolImpl ext = (NIExtentPoolImpl)hmExtentPools.
                    get(currentVolume.getExtentPool());
                NIVolumeGroupImpl vg = (NIVolumeGroupImpl)hmVolumeGroups.
                    get((Integer)hmVolumesAGToVG.get(currentVolumeID));
                NIAddressGroupImpl ag = (NIAddressGroupImpl)hmAddressGroups.
                    get(lss.getAddressGroupID());

                // Also catches a second request for an ID created earlier in this call, since each
                // created ID is added to hmExistingVolumes.
                if (hmExistingVolumes.containsKey(currentVolumeID)) {

                    result[currentVolumesIndex] = (NIConfigCreatedResult)c.
                        failConfig(currentVolumeID, -1102032636L);
                    volumeSet.removeVolume(currentVolume);
                    continue;

                }

                // The limit counts devices added earlier in this request, because each success
                // raises the in-memory count.
                if (lss.getConfiguredDevices() >= 256) {

                    result[currentVolumesIndex] = (NIConfigCreatedResult)c.
                        failConfig(currentVolumeID, -1099689967L);
                    volumeSet.removeVolume(currentVolume);
                    continue;

                }

                // The address group's device type must fit the data type: FB groups take the three
                // block types, CKD groups take 3380, 3390 and 3390 extended.
                if (!(((ag.getDeviceType() instanceof NIDeviceTypeFB) &&
                    ((dataType instanceof NIDataTypeBlock512) ||
                    (dataType instanceof NIDataTypeBlock520Protected) ||
                    (dataType instanceof NIDataTypeBlock520Unprotected))) ||
                    ((ag.getDeviceType() instanceof NIDeviceTypeCKD) &&
                    ((dataType instanceof NIDataType3380) ||
                    (dataType instanceof NIDataType3390) ||
                    (dataType instanceof NIDataType3390Extended))))) {

                    result[currentVolumesIndex] = (NIConfigCreatedResult)c.
                        failConfig(currentVolumeID, -1101835256L);
                    volumeSet.removeVolume(currentVolume);
                    continue;

                }

                // The pool's extent type must fit the data type by the same FB and CKD grouping.
                if ((!((ext.getExtentType() instanceof NIExtentTypeFB) &&
                    ((dataType instanceof NIDataTypeBlock512) || (
                    dataType instanceof NIDataTypeBlock520Protected) ||
                    (dataType instanceof NIDataTypeBlock520Unprotected))) &&
                    !((ext.getExtentType() instanceof NIExtentTypeCKD) &&
                    ((dataType instanceof NIDataType3380) || (dataType instanceof NIDataType3390) ||
                    (dataType instanceof NIDataType3390Extended))))) {

                    result[currentVolumesIndex] = (NIConfigCreatedResult)c.
                        failConfig(currentVolumeID, -1101835259L);
                    volumeSet.removeVolume(currentVolume);
                    continue;

                }

                // The pool's rank group must equal the LSS group of the volume's LSS.
                if (ext.getRankGroup() != ((NILSSID)lss.getID()).getLSSGroupID()) {

                    result[currentVolumesIndex] = (NIConfigCreatedResult)c.
                        failConfig(currentVolumeID, -1101835260L);
                    volumeSet.removeVolume(currentVolume);
                    continue;

                }

                long blockCapacity = currentVolume.getCapacity();

                // Free extents come from the cached ranks, which already reflect allocations for
                // earlier volumes of this request.
                extentsAvailable = _getAvailableExtents(ext,
                    hmRanks);
                extentsNeeded = 0;

                // Traces: an FB volume of 4,194,304 blocks needs 2 extents; a CKD volume of 3339
                // cylinders needs 3.
                if (ag.getDeviceType() instanceof NIDeviceTypeFB) {

                    extentsNeeded = _blocksToExtents(blockCapacity);

                } else if (ag.getDeviceType() instanceof NIDeviceTypeCKD) {

                    extentsNeeded = _cylindersToExtents(blockCapacity);

                }

                // Not enough free extents in the pool: the volume fails and nothing is allocated
                // for it.
                if (extentsAvailable < extentsNeeded) {

                    result[currentVolumesIndex] = (NIConfigCreatedResult)c.
                        failConfig(currentVolumeID, -1101839271L);
                    volumeSet.removeVolume(currentVolume);
                    continue;

                }

                // Lookup device type id from volume capacity.
                if (currentVolume.getDeviceType() instanceof NIDeviceTypeCKD) {

                    // Cylinder counts 2226, 3339 and 10017 set the MTM to 40, 41 and 43; any other
                    // count leaves the MTM as it was.
                    if (blockCapacity == 2226L) {
                        currentVolume.setMTM(40);
                    } else if (blockCapacity == 3339L) {
                        currentVolume.setMTM(41);
                    } else if (blockCapacity == 3339L) {
                        currentVolume.setMTM(42);
                    } else if (blockCapacity == 10017L) {
                        currentVolume.setMTM(43);
                    }
                }

                currentVolume.setAddressGroup(lss.getAddressGroupID());

                currentVolume.setCapacity(blockCapacity);
                currentVolume.setAccessState(0);
                currentVolume.setConfigState(0);
                currentVolume.setDataState(0);

                // The volume joins its default volume group in memory; the group is written in the
                // final transaction.
                vg.getVolumeGroupList().add(currentVolumeID);

                // spread the needed extents over the ranks of the pool, round robin
                int extentsStillNeeded = extentsNeeded;
                List ranks = _getRanksInExtentPool(
                    (NIExtentPoolID)ext.getID(), hmRanks);
                int currentRank = 0;

                // Round robin over the pool's ranks: each visited rank gives what it has free, up
                // to the remaining need, and records that amount under the volume ID. Example:
                // need 5 with ranks free 3 and 10 takes 3 then 2. The availability check above
                // lets the loop end, and each rank gives at most once per volume.
                while (extentsStillNeeded > 0) {

                    rankNew = (NIRankImpl)ranks.get(currentRank);
                    long diff = rankNew.getNumExtents() -
                        rankNew.getNumUsedExtents();

                    if (diff > 0) {

                        int value = diff > extentsStillNeeded ?
                            extentsStillNeeded : (int)diff;
                        extentsStillNeeded -= value;

                        rankNew.setNumUsedExtents(
                            rankNew.getNumUsedExtents() + value);
                        rankNew.getVolumeMap().put(
                            currentVolumeID, new Integer(value));

                    }

                    currentRank++;
                    currentRank = currentRank % ranks.size();

                }

                // Pool, LSS and address group counters rise by one for each created volume.
                ext.setNumVolumes(ext.getNumVolumes() + 1);
                lss.setConfiguredDevices(lss.getConfiguredDevices() + 1);
                ag.setNumConfiguredVolumes(ag.getNumConfiguredVolumes() + 1);

                // Recorded so that a duplicate ID later in the request fails as existing.
                hmExistingVolumes.put(currentVolumeID, "");
                // mark the volume as created
                result[currentVolumesIndex] = (NIConfigCreatedResult)c.
                    handleConfig(currentVolumeID, true);

            }

            // An FB LSS left with no volumes at all, such as one created above whose volumes all
            // failed, is deleted at once and dropped from both caches so the final writes skip it.
            if (volumeSet.isEmpty() &&
                lss.getDeviceType() instanceof NIDeviceTypeFB) {

                if (dbSchemaHelper.deleteLSS(lss)) {

                    alEventsHolder.add(
                        new NILSSDeletedEventImpl(lss));
                    // Removing through the iterator lets the key set shrink while it is being
                    // walked.
                    itLSSes.remove() ;
                    hmLSSVolumeSets.remove(lssid);

                }

            }

        }

        // do XA stuff
        dbSchemaHelper.beginXA();
        boolean fAllGreen = true;

        // Write-back order: LSS rows, volume sets, pools, address groups, volume groups, then
        // ranks with their new used counts and volume maps.
        Iterator itAffectedLSSes = hmLSSes.values().iterator();

        while (itAffectedLSSes.hasNext()) {

           dbSchemaHelper.modifyLSS(
                (NILSS) itAffectedLSSes.next());

        }

        Iterator itAffectedVolumeSets =hmLSSVolumeSets.keySet().iterator();

        while (itAffectedVolumeSets.hasNext()) {

            NILSSID lssid = (NILSSID) itAffectedVolumeSets.next();

            dbSchemaHelper.modifyLSSVolumeSet(
                lssid, (NILSSVolumeSetImpl)hmLSSVolumeSets.get(lssid));

        }

        Iterator itAffectedExtentPools = hmExtentPools.values().iterator();

        while (itAffectedExtentPools.hasNext()) {

            dbSchemaHelper.modifyExtentPool(
                (NIExtentPool)itAffectedExtentPools.next());

        }

        Iterator itAffectedAddressGroups = hmAddressGroups.values().iterator();

        while (itAffectedAddressGroups.hasNext()) {

            dbSchemaHelper.modifyAddressGroup(
                (NIAddressGroup)itAffectedAddressGroups.next());

        }

        Iterator itAffectedVolumeGroups = hmVolumeGroups.values().iterator();

        while (itAffectedVolumeGroups.hasNext()) {

            dbSchemaHelper.modifyVolumeGroup(
                (NIVolumeGroup)itAffectedVolumeGroups.next());

        }

        Iterator itAffectedRanks = hmRanks.values().iterator();

        while( itAffectedRanks.hasNext()) {

            dbSchemaHelper.modifyRank((NIRank) itAffectedRanks.next());

        }

        // Events queued during the passes, from LSS and address group creation or deletion, are
        // processed only if the commit succeeds.
        fAllGreen = fAllGreen & (fAllGreen ?
            dbSchemaHelper.commitXA() : dbSchemaHelper.cancelXA());

        if (fAllGreen) {

            NIOlcEventProcessor.processEvents(alEventsHolder);

        }

        alEventsHolder.clear();
        // Re-enabled after the commit, so the whole transaction ran with constraints off.
        dbSchemaHelper.setConstraints("SET CONSTRAINTS ALL ENABLED");

        hmLSSes.clear() ;
        hmLSSes = null ;

        hmLSSVolumeSets.clear();
        hmLSSVolumeSets = null;

        hmExtentPools.clear() ;
        hmExtentPools = null ;

        hmAddressGroups.clear() ;
        hmAddressGroups = null ;

        hmVolumeGroups.clear();
        hmVolumeGroups = null;

        hmRanks.clear();
        hmRanks = null;

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "createVolumes");

        // All per-volume results go into one escrow; the caller receives a single IOU.
        escrow.close(result);
        dbSchemaHelper.release();
        return new NIConfigCreatedResult[] {
            (NIConfigCreatedResult)escrow.issueIou()};

    }
		
    /**
     * Create alias volumes that belong to an existing LSS
     * @param volumes the volume resources for the alias volumes to create
     * @return an array holding one IOU for the results of the requests
     * 
     * An alias volume is not created when:
     * [a] its base volume cannot be found
     * [b] it already exists
     * [c] its LSS group differs from the LSS group of its base volume
     * [d] its LSS already has 256 or more configured devices
     * [e] it is a single-CU alias whose LSS number differs from the LSS number of its base volume
     * The capacity of the alias is taken from its base volume.
     */
	public NIConfigCreatedResult[] createAliasVolumes(NIVolume[] volumes)
		throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
	{
		// Runs two passes like createVolumes: the first caches each alias's LSS, its base volume's
		// LSS, their volume sets and address groups, the default volume group and the base
		// volume's pool; the second validates each alias and updates counters in memory.
		// Everything is written in one transaction, and no rank extents are allocated.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "createAliasVolumes");

		NIEscrow escrowImpl = NIEscrowFactory.getRealIouEscrow(NIConfigCreatedResult.class);
		NIConfigCreatedResult result;
		NIConfigCreatedResult[] pResults = new NIConfigCreatedResult[volumes.length];
		NILSSID volumeLSSID, lssID;
		NIESSID essID;
		NIVolumeImpl volume;
		NIVolumeGroupImpl volumeGroup;
		NIExtentPoolImpl extentPool;
		NIAddressGroupImpl addressGroup;
		NIAddressGroupID addressGroupID;
		NIExtentPoolID extentPoolID;
		NILSSImpl lss;
		NILSSVolumeSetImpl volumeSet = null;
		boolean bCommit = true;

		Map mLSSProxies = new HashMap(), mVolumeIDs = new HashMap();
		Map mExtentPools = new HashMap(), mAddressGroups = new HashMap();
		Map vgKeys = new HashMap(), mVolumeSets = new HashMap(), mBaseVolumes = new HashMap();
		Map mVolumeGroups = new HashMap();
		NIVolumeID origBaseVolumeID, volumeID;
		NIVolume baseVolume;
		List lsses = new ArrayList();      // to hold the results of the lookups
		List lssIDs = new ArrayList();     // the LSSs of the alias volume and of its base volume
		Integer vgKey;
		
		// The ESS of the first alias selects the database for the whole request.
		essID = ((NIVolumeID)volumes[0].getID()).getLSS().getESS();		
		NIOlcDatabaseSchemaHelper helper =  NIOlcCommon.getDatabaseHelper( essID);
		
		if ( helper == null )
		{
			for (int i = 0; i < pResults.length; i ++)
			{
				pResults[i] = (NIConfigCreatedResult)c.failConfig(volumes[i].getID(),
					-1099689979L);
			}
			escrowImpl.close(pResults);
			result = (NIConfigCreatedResult)escrowImpl.issueIou();
			return new NIConfigCreatedResult[] { result };
		}

		// disable the constraints
		helper.setConstraints("SET CONSTRAINTS ALL DISABLED");

		for (int i = 0; i < volumes.length; i++)		
		{			
			volume = (NIVolumeImpl)volumes[i];
			volumeID = (NIVolumeID)volume.getID();
			NIDataType dataType = volume.getDataType();
			boolean fb = false;
			if( dataType instanceof NIDataTypeBlock512 || 
					dataType instanceof NIDataTypeBlock520Protected ||
					dataType instanceof NIDataTypeBlock520Unprotected )
	        {
				fb = true;
			}
			// The volume group number is chosen as in createVolumes: 20 for 512, 30 for the 520
			// types, 10 otherwise.
			if (fb) 
			{
				if( dataType instanceof NIDataTypeBlock512 )
				{
					vgKey = new Integer(20);
				}
				else
				{
					vgKey = new Integer(30);
				}				
			}
			else
			{
				vgKey = new Integer(10);
			}			
				
			mVolumeGroups.put(volumeID, vgKey);
			if (!vgKeys.containsKey(vgKey))
			{
				lsses = helper.getVolumeGroupsByID(
					new NIVolumeGroupID[] { new NIVolumeGroupID(essID, vgKey) });
				vgKeys.put(vgKey, lsses.get(0));
			}
			
			lssIDs.clear();
			volumeLSSID = volumeID.getLSS();
			// The base volume's LSS is loaded too, because the base volume is read from that LSS's
			// volume set.
			lssID = volume.getOriginalBaseVolumeID().getLSS();			
			
			lssIDs.add(volumeLSSID);
			// When alias and base share an LSS, it is loaded once.
			if (!lssID.equals(volumeLSSID)) {
				lssIDs.add(lssID);
			}

			for (int k = 0; k < lssIDs.size(); k++)
			{
				NILSSID currentLSSID = (NILSSID)lssIDs.get(k);
				if (mLSSProxies.containsKey(currentLSSID))
				{
					lss = (NILSSImpl)mLSSProxies.get(currentLSSID);
					volumeSet = (NILSSVolumeSetImpl)mVolumeSets.get(currentLSSID);
				} else
				{
					lsses = helper.getLogicalSubsystemsByID(new NILSSID[] { currentLSSID });
					if (lsses.size() == 0) 
					{
						// A missing LSS can only be created for FB data; a CKD alias fails with
						// the same code createVolumes uses.
						if (!fb)
						{
							pResults[i] = (NIConfigCreatedResult)c.failConfig(volumeID,
								-1101769471L);
							// These continue statements advance the LSS loop only; a failure
							// stored in pResults[i] takes effect in the second pass, which drops
							// any volume whose slot is already filled.
							continue;
							
						}
						
						lss = (NILSSImpl)NIResourceFactory.newLSS(essID,
							currentLSSID.getLSSNumber(), 0,
							NIDeviceTypeFB.Option, NICKDBaseCUType3990Model6.Option);
						if (_createLSS(helper, lss))
						{
							volumeSet = new NILSSVolumeSetImpl();
						} else
						{
							pResults[i] = (NIConfigCreatedResult)c.failConfig(volumeID,
								-1101769448L);
							continue;
						}

						mLSSProxies.put(currentLSSID, lss);
						mVolumeSets.put(currentLSSID, volumeSet);
						addressGroupID = lss.getAddressGroupID();
						if (!mAddressGroups.containsKey(addressGroupID))
						{
							lsses = helper.getAddressGroupsByID(new NIAddressGroupID[] { addressGroupID });
							if (lsses.size() == 0)
							{
								pResults[i] = (NIConfigCreatedResult)c.failConfig(volumeID,
									2L);
							} else
							{
								addressGroup = (NIAddressGroupImpl)lsses.get(0);
								mAddressGroups.put(addressGroupID, addressGroup);
							}
						}
						// After an LSS is created its stored volume set is not read, since the new
						// empty set is already cached.
						continue;
					} else
					{
						lss = (NILSSImpl)lsses.get(0);
					}

					// An existing LSS brings its stored volume set so the base volume and
					// duplicate aliases can be found.
					volumeSet = helper.getLSSVolumeSet(currentLSSID);
					mLSSProxies.put(currentLSSID, lss);
					mVolumeSets.put(currentLSSID, volumeSet);
					addressGroupID = lss.getAddressGroupID();
					if (!mAddressGroups.containsKey(addressGroupID))
					{
						lsses = helper.getAddressGroupsByID(new NIAddressGroupID[] { addressGroupID });
						if (lsses.size() == 0)
						{
							pResults[i] = (NIConfigCreatedResult)c.failConfig(volumeID,
								2L);
						} else
						{
							addressGroup = (NIAddressGroupImpl)lsses.get(0);
							mAddressGroups.put(addressGroupID, addressGroup);
						}
					}
				}
			}

			if (mVolumeSets.containsKey(volumeLSSID))
			{
				// check if a volume already exists
				if (((NILSSVolumeSetImpl)mVolumeSets.get(volumeLSSID)).containsVolume(volumeID))
				{
					// Marks an alias ID already present in its LSS; the second pass fails it.
					mVolumeIDs.put(volumeID, "");
				}
			}

			origBaseVolumeID = volume.getOriginalBaseVolumeID();
			if (!mBaseVolumes.containsKey(origBaseVolumeID))
			{
				// The base LSS must have been loaded above; otherwise the alias fails with code
				// 2L.
				if (!mLSSProxies.containsKey(lssID))
				{
					pResults[i] = (NIConfigCreatedResult)c.failConfig(volumeID,
						2L);
					continue;
				}

				// A base volume absent from its LSS is cached as null and fails the alias in the
				// second pass.
				baseVolume = ((NILSSVolumeSetImpl)mVolumeSets.get(lssID)).getVolume(origBaseVolumeID);
				mBaseVolumes.put(origBaseVolumeID, baseVolume);

				// a missing base volume is reported further down
				if (baseVolume != null)
				{
					extentPoolID = baseVolume.getExtentPool();
					if (!mExtentPools.containsKey(extentPoolID))
					{
						// The base volume's pool is cached because the alias is counted on that
						// pool.
						lsses = helper.getExtentPoolsByID(new NIExtentPoolID[] { extentPoolID });
						if (lsses.size() == 0)
						{
							pResults[i] = (NIConfigCreatedResult)c.failConfig(volumeID,
								2L);
							continue;
						} else
						{
							extentPool = (NIExtentPoolImpl)lsses.get(0);
							mExtentPools.put(extentPoolID, extentPool);
						}
					}
				}
			}

			// The alias goes into the volume set of its own LSS. If that LSS could not be loaded,
			// the volume has already failed above and is not added.
			// The index i is stored with the volume so the result can later be written to the
			// matching slot of pResults.
			volumeSet = (NILSSVolumeSetImpl)mVolumeSets.get(volumeLSSID);
			if (volumeSet != null) {
				volumeSet.addVolume(volume, i, true);
			}
		}
		lsses.clear();
		lssID = null;

		for (Iterator it = mLSSProxies.keySet().iterator(); it.hasNext();)
		{
			lssID = (NILSSID)it.next();
			lss = (NILSSImpl)mLSSProxies.get(lssID);
			volumeSet = (NILSSVolumeSetImpl)mVolumeSets.get(lssID);
			for (Iterator it1 = volumeSet.getNewVolumesIterator(); it1.hasNext();)
			{
				volume = (NIVolumeImpl)it1.next();
				volumeID = (NIVolumeID)volume.getID();
				int pos = volumeSet.getVolumeIndex(volume);
				// The base volume is looked up again from the cached volume set of the base LSS.
				baseVolume = ((NILSSVolumeSetImpl)mVolumeSets.get(volume.getOriginalBaseVolumeID().getLSS())).getVolume(volume.getOriginalBaseVolumeID());
				if (pResults[pos] != null)
				{
					volumeSet.removeVolume(volume);
					continue;
				} else if (baseVolume == null)
				{
					volumeSet.removeVolume(volume);						
					pResults[pos] = (NIConfigCreatedResult)c.failConfig(volumeID,
						2L);						
					continue;
				} else if (mVolumeIDs.containsKey(volumeID))
				{
					pResults[pos] = (NIConfigCreatedResult)c.failConfig(volumeID,
						-1102032636L);
					volumeSet.removeVolume(volume);
					continue;						
				} else if (volumeID.getLSS().getLSSGroupID() != ((NIVolumeID)baseVolume.getID()).getLSS().getLSSGroupID())
				{
					pResults[pos] = (NIConfigCreatedResult)c.failConfig(volumeID,
						-1099689967L);
					volumeSet.removeVolume(volume);
					continue;
				}
				
				// The 256-device limit counts aliases added earlier in this request.
				if(lss.getConfiguredDevices() >= 256)
				{
					pResults[pos] = (NIConfigCreatedResult)c.failConfig(volumeID,
						-1099689967L);
					volumeSet.removeVolume(volume);
					continue;
					
				} else if ( volume.getVolumeType() instanceof NIVolumeTypeCKDSingleCuAlias &&  
					volumeID.getLSS().getLSSNumber() != ((NIVolumeID)baseVolume.getID()).getLSS().getLSSNumber())
	            {		                
					// A single-CU alias in another LSS than its base fails with code 2L.
					pResults[pos] = (NIConfigCreatedResult)c.failConfig(volumeID,
						2L);
	            	volumeSet.removeVolume(volume);
					continue;
	            }
				
				volume.setAccessState(0);
				volume.setConfigState(0);
				volume.setDataState(0);
				// The alias takes its capacity from the base volume and the same zero access,
				// config and data states as created volumes.
				volume.setCapacity(baseVolume.getCapacity());

				volumeGroup = (NIVolumeGroupImpl)vgKeys.get((Integer)mVolumeGroups.get(volumeID));
				volumeGroup.getVolumeGroupList().add(volumeID);

				// The alias is counted on the base volume's pool, but uses no rank extents, so
				// ranks are not written below.
				extentPool = (NIExtentPoolImpl)mExtentPools.get(baseVolume.getExtentPool());
				extentPool.setNumVolumes(extentPool.getNumVolumes() + 1);

				addressGroup = (NIAddressGroupImpl)mAddressGroups.get(lss.getAddressGroupID());
				addressGroup.setNumConfiguredVolumes(addressGroup.getNumConfiguredVolumes() + 1);

				lss.setConfiguredDevices(lss.getConfiguredDevices() + 1);
				mVolumeIDs.put(volumeID, "");

				pResults[pos] = (NIConfigCreatedResult)c.handleConfig(volumeID, true);					
			}
			// An FB LSS left empty is deleted at once and removed from the caches, as in
			// createVolumes.
			if ( volumeSet.isEmpty() && lss.getDeviceType() instanceof NIDeviceTypeFB)
			{
				if ( helper.deleteLSS( lss ) )
				{					
					alEventsHolder.add( new NILSSDeletedEventImpl( lss ) );				
					it.remove();
					mVolumeSets.remove( lssID );
				}
			}
		}

		// One transaction writes LSS rows, volume sets, pools, address groups and volume groups.
		helper.beginXA();

		for (Iterator it = mLSSProxies.values().iterator(); it.hasNext();)
		{
			lss = (NILSSImpl)it.next();
			helper.modifyLSS(lss);
		}

		for (Iterator it = mVolumeSets.keySet().iterator(); it.hasNext();)
		{
			lssID = (NILSSID)it.next();
			volumeSet = (NILSSVolumeSetImpl)mVolumeSets.get(lssID);
			helper.modifyLSSVolumeSet(lssID, volumeSet);				
		}

		for (Iterator it = mExtentPools.values().iterator(); it.hasNext();)
		{
			helper.modifyExtentPool((NIExtentPool)it.next());
		}

		for (Iterator it = mAddressGroups.values().iterator(); it.hasNext();)
		{
			helper.modifyAddressGroup((NIAddressGroup)it.next());
		}

		for(Iterator it = vgKeys.values().iterator(); it.hasNext();)
		{
			helper.modifyVolumeGroup((NIVolumeGroup)it.next());
		}			
		
		// bCommit starts true and is not changed, so commitXA is called and queued events are
		// processed when it returns true.
		if ( bCommit & ( bCommit ? helper.commitXA() : helper.cancelXA() ) )
		{
			NIOlcEventProcessor.processEvents( alEventsHolder );
		}
		alEventsHolder.clear();			

		helper.setConstraints("SET CONSTRAINTS ALL ENABLED");

		mLSSProxies.clear(); mLSSProxies = null;
		mVolumeSets.clear(); mVolumeSets = null;
		mExtentPools.clear(); mExtentPools = null;
		mAddressGroups.clear(); mAddressGroups = null;
		vgKeys.clear(); vgKeys = null;

		escrowImpl.close(pResults);
		result = (NIConfigCreatedResult)escrowImpl.issueIou();
	
		
		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "createAliasVolumes");

		helper.release();
		
		return new NIConfigCreatedResult[] { result };
	}

	/**
	 * Used to delete volumes from the internal database
	 * And update associated objects.
	 * @param volids The volume ids
	 */
	public com.ibm.storage.ess.ni.application.results.NIConfigResult[] deleteVolumes(com.ibm.storage.ess.ni.identifiers.NIVolumeID[] volids)
	throws NIUnavailableServerException, NIServerException,
	NIUnsupportedException, NIUnauthorizedServerException
	{
		// Deletes volumes in two passes: the first loads each volume's LSS, volume set, address
		// group, pool (the base volume's pool for an alias) and that pool's ranks, and marks the
		// volume in its set with its request index; the second removes it from volume groups,
		// frees its rank extents and updates counters. Cached objects and every volume group of
		// the ESS are then written in one transaction.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "deleteVolumes");

		// Set up a results collection:
		NIEscrow escrow = com.ibm.storage.ess.ni.iou.NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
		com.ibm.storage.ess.ni.application.results.NIConfigResult[] results = new NIConfigResult[volids.length];
		// The ESS of the first ID selects the database for all IDs.
		NIESSID ess = volids[0].getLSS().getESS();

		// Get a helper to read from the database, and host registry:
		NIOlcDatabaseSchemaHelper helper = NIOlcCommon.getDatabaseHelper(ess);
		if (helper == null) {
			// No database helper: every volume fails.
			for (int i = 0; i < results.length; i++) {
				results[i] = c.failConfig(volids[i], -1099689979L);
			}
			escrow.close(results);
			return new NIConfigResult[] {(com.ibm.storage.ess.ni.application.results.NIConfigResult) escrow.issueIou()};
		}

		Map lssMap = new HashMap(); // Maps NILSSID -> NILSSImpl
		Map xpoolMap = new HashMap(); // NIExtentPoolID -> NIExtentPoolImpl
		Map addrGrpMap = new HashMap();  // MAPS (NIAddressGroupID)idaddr -> NIAddressGroupImpl
		Map volumeMap = new HashMap(); // NIVolumeID -> NIVolumeImpl
		Map rankMap = new HashMap(); // NIRankID -> NIRankImpl
		Map lssvol2mapMap = new HashMap(); // NILSSID -> NILSSVolumeSetImpl
		Map aliasbasemap = new HashMap(); // Original base volume id -> base NIVolumeImpl

		List list = new ArrayList();
		List vgList = new ArrayList();

		NIVolumeImpl existingvol = null;
		NIVolumeImpl existingbasevol = null;

		NILSSImpl existinglss = null;
		NIExtentPoolImpl existingxpool = null;
		NIAddressGroupImpl existingaddr = null;
		NILSSVolumeSetImpl existingvolset = null;
		NIAddressGroupID addressGroupID  = null;

		// Every volume group of the ESS is loaded once and written back at the end, whether it
		// changed or not.
		vgList = helper.getVolumeGroupsByESS(ess);
		for (int i = 0; i < volids.length; i++) {
			NIVolumeID requestedvolid = volids[i];
			NILSSID lssid = requestedvolid.getLSS();

			if (lssMap.containsKey(lssid)) {
				existinglss = (NILSSImpl)lssMap.get(lssid);
				existingvolset = (NILSSVolumeSetImpl)lssvol2mapMap.get(lssid);
			} else {
				// On the first touch, do some work:
				list = helper.getLogicalSubsystemsByID(new NILSSID[] { lssid });
				// An unknown LSS fails the volume with the code createVolumes and
				// createAliasVolumes use when a CKD volume's LSS is missing.
				if (list.size() == 0) {
					results[i] = (com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult) c.failConfig(requestedvolid, -1101769471L);
					continue;
				}
				existinglss = (NILSSImpl)list.get(0);
				existingvolset = helper.getLSSVolumeSet(lssid);

				lssMap.put(lssid, existinglss);
				lssvol2mapMap.put(lssid, existingvolset);

				// Also retrieve any needed address groups:
				addressGroupID = existinglss.getAddressGroupID();
				if (!addrGrpMap.containsKey(addressGroupID)) {	// AddrGrps can be shared by multiple LSSs
					list = helper.getAddressGroupsByID(new NIAddressGroupID[] { addressGroupID });
					if (list.size() == 0) {
						// A missing address group is only logged; its counters are then skipped in
						// the second pass.
						NIOlcLogger.info("Warning: No Address Group found for volume" + requestedvolid + " AddrGroup:" + addressGroupID );
					} else {
						addrGrpMap.put(addressGroupID, list.get(0));
					}
				}

			}

			// look up the volume id
			/* If the volume set is not null, it should contain the volume,
			 * check that it does, add it to the map so it can be found again
			 */
			if (lssvol2mapMap.containsKey(lssid)) {
				existingvolset = (NILSSVolumeSetImpl)lssvol2mapMap.get(lssid);

				// A volume not stored in its LSS fails with code 2L.
				if (existingvolset.containsVolume(requestedvolid) == false)	{
					results[i] = (com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult) c.failConfig(requestedvolid, 2L);
					continue;
				}
				existingvol = existingvolset.getVolume(requestedvolid);
				volumeMap.put(requestedvolid, existingvol);
			}

			// An alias needs its base volume, whose LSS must be part of this request:
			if (existingvol.isAlias()) {
				NIVolumeID origbaseid = existingvol.getOriginalBaseVolumeID();
				NILSSID origlssid = origbaseid.getLSS();
				if (!aliasbasemap.containsKey(origbaseid)) {
					// The base LSS is known only if it is the alias's own LSS or an earlier ID of
					// this request belonged to it, so the base's LSS must come first in the ID
					// order otherwise.
					if (lssMap.containsKey(origlssid) == false) {
						results[i] = c.failConfig(requestedvolid, -1101769471L);
						continue;
					}
					// The base volume is read from the cached volume set and cached by its ID for
					// later aliases of the same base.
					existingbasevol = ((NILSSVolumeSetImpl)lssvol2mapMap.get(origlssid)).getVolume(origbaseid);
					aliasbasemap.put(origbaseid, existingbasevol);
				} else {
					existingbasevol = (NIVolumeImpl)aliasbasemap.get(origbaseid);
				}
			}

			// An alias uses the extent pool of its base volume.
			NIExtentPoolID xpoolid = null;
			if (existingvol.isAlias()) {
				xpoolid = ((NIVolume)existingbasevol).getExtentPool();
			} else {
				xpoolid = ((NIVolume)existingvol).getExtentPool();
			}

			// A missing pool fails the volume, yet it is still added to the set below; the second
			// pass skips it because its slot is filled.
			if (!xpoolMap.containsKey(xpoolid)) {
				list = helper.getExtentPoolsByID(new NIExtentPoolID[] { xpoolid });
				if (list.size() == 0) {
					results[i] = c.failConfig(requestedvolid, -1101835261L);
				} else {
					xpoolMap.put(xpoolid, list.get(0));

					// Ranks of each pool are cached once, so freed extents accumulate on the same
					// objects.
					list = helper.getRanksByExtentPool(xpoolid);
					Iterator iterator = list.iterator();
					while (iterator.hasNext()) {
						NIRankImpl nirank = (NIRankImpl) iterator.next();
						rankMap.put(nirank.getID(), nirank);
					}
				}
			}
			// Add it to the set so it is handled in the next pass
			existingvolset.addVolume(existingvol, i, false);
		}

		list.clear();
		existingvol = null;
		Iterator lsslist = lssMap.keySet().iterator();
		while (lsslist.hasNext()) {
			NILSSID currentlssid = (NILSSID)lsslist.next();
			existinglss = (NILSSImpl)lssMap.get(currentlssid);
			existingvolset = (NILSSVolumeSetImpl)lssvol2mapMap.get(currentlssid);

			// Iterate the newvols in the set and update their state
			Iterator volsetn = existingvolset.getNewVolumesIterator();
			while (volsetn.hasNext()) {
				existingvol = (NIVolumeImpl)volsetn.next();
				NIVolumeID existingvolid = (NIVolumeID)existingvol.getID();
				int position = existingvolset.getVolumeIndex(existingvol);

				if (results[position] != null) {
					// already failed: just drop it from the set
					existingvolset.removeVolume(existingvol);
					continue;
				}

				// For alias volumes this requires checking the xpool of the base volume,
				// for other volumes their own xpool.
				if (existingvol.isAlias()) {
					// For an alias the cached base volume supplies the pool; the alias itself
					// holds no extents.
					existingbasevol = (NIVolumeImpl)aliasbasemap.get(existingvol.getOriginalBaseVolumeID());
					existingxpool = (NIExtentPoolImpl)xpoolMap.get(existingbasevol.getExtentPool());
				} else {
					existingxpool = (NIExtentPoolImpl)xpoolMap.get(existingvol.getExtentPool());
				}

				existingaddr = (NIAddressGroupImpl)addrGrpMap.get(existinglss.getAddressGroupID());

				// Removes the ID from every group's list in memory; the groups are written in the
				// final transaction.
				_deleteVolumeFromVolumeGroups(existingvolid, vgList);

				// Update the number of configured devices in the LSS
				existinglss.setConfiguredDevices(existinglss.getConfiguredDevices() -1);

				/* Only delete the logical subsystem if its configured devices
				 * are empty.
				 */
				if ((existingvol.getVolumeType() instanceof NIVolumeTypeFixedBlockBase)
						&& (existinglss.getConfiguredDevices() == 0)
						&& (_deleteLSS(helper, existinglss)) && (existingaddr != null)){
					// _deleteLSS has already written the address group with one LSS fewer; the
					// cached copy is lowered too and written back later.
					existingaddr.setNumLogicalSubsystem(existingaddr.getNumLogicalSubsystem() - 1);
				}

				if (!existingvol.isAlias()) {
					List ranks = _getRanksInExtentPool((NIExtentPoolID) existingxpool.getID(), rankMap);
					Iterator r = ranks.iterator();
					while (r.hasNext()) {
						NIRankImpl ri = (NIRankImpl)r.next();
						// Each rank gives back the extents createVolumes recorded for this volume
						// in its volume map; aliases hold none there, so they are skipped.
						if (ri.getVolumeMap().containsKey(existingvolid) == true) {
							int rinnumextents = ((Integer) ri.getVolumeMap().get(existingvolid)).intValue();
							ri.setNumUsedExtents(ri.getNumUsedExtents() - rinnumextents);
							ri.getVolumeMap().remove(existingvolid);
						}
					}
				}

				// Pool and address group counts drop by one per deleted volume.
				existingxpool.setNumVolumes(existingxpool.getNumVolumes() - 1);
				if (existingaddr != null) {
					existingaddr.setNumConfiguredVolumes(existingaddr.getNumConfiguredVolumes() - 1);
				}

				existingvolset.removeVolume(existingvol);

				// Success is recorded before the transaction; the commit outcome decides only
				// event processing.
				results[position] = (com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult) c.handleConfig(existingvolid, true);
			}

			/* If the volume set is not empty, more volumes exist in the logical subsystem so
			 * do not delete the logical subsystem
			 */
			if (existingvolset.isEmpty() && (existinglss.getDeviceType() instanceof NIDeviceTypeFB)) {
				/* database: delete logical subsystem */
				if (helper.deleteLSS(existinglss)) {
					// The LSS is removed from both caches so the final writes do not touch it
					// again.
					alEventsHolder.add(new NILSSDeletedEventImpl(existinglss));
					lsslist.remove();
					lssvol2mapMap.remove(currentlssid);
				}
			}
		}

		helper.beginXA();
		boolean commitvalue = true;
		Iterator i;

		// Remaining LSS rows carry their reduced device counts.
		i = lssMap.values().iterator();
		while (i.hasNext()) {
			helper.modifyLSS((NILSS) i.next());
		}

		i = lssvol2mapMap.keySet().iterator();
		while (i.hasNext()) {
			NILSSID lssid = (NILSSID)i.next();
			helper.modifyLSSVolumeSet(lssid, (NILSSVolumeSetImpl)lssvol2mapMap.get(lssid));
		}

			// The xpoolMap contains all xpools that had volumes removed, so their stats may have
			// changed:
		i = xpoolMap.values().iterator();
			while (i.hasNext()) {
			helper.modifyExtentPool((com.ibm.storage.ess.ni.application.resource.NIExtentPool) i.next());
		}

		// The addrGrpMap contains all address groups that had volumes removed, so their
			// stats may have changed.
		i = addrGrpMap.values().iterator();
			while (i.hasNext()) {
			helper.modifyAddressGroup((com.ibm.storage.ess.ni.application.resource.NIAddressGroup) i.next());
			}

		// Iterate over volume groups to update
		i = vgList.iterator();
			while (i.hasNext()){
			NIVolumeGroup vg = (NIVolumeGroup)i.next();
			helper.modifyVolumeGroup(vg);
				}

		// The rankMap contains all ranks that had volumes removed, so their
			// stats may have changed.
			i = rankMap.values().iterator();
			while (i.hasNext()) {
				helper.modifyRank((NIRank)i.next());
			}


		// commitvalue is still true here, so commitXA is attempted.
		commitvalue = commitvalue & (commitvalue ? helper.commitXA() : helper.cancelXA());

		if (commitvalue) {
			NIOlcEventProcessor.processEvents(alEventsHolder);
		}
		alEventsHolder.clear();

		helper.setConstraints("SET CONSTRAINTS ALL ENABLED");
		lssMap.clear();
		lssMap = null;
		lssvol2mapMap.clear();
		lssvol2mapMap = null;
		xpoolMap.clear();
		xpoolMap = null;
		addrGrpMap.clear();
		addrGrpMap = null;
		rankMap.clear();
		rankMap = null;

		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "deleteVolumes");

		escrow.close(results);
		helper.release();
		return new NIConfigResult[] {(NIConfigResult) escrow.issueIou()};
	}

	/**
	 * Used to modify volumes from the internal database
	 * And update associated objects.
	 * @param volumes volumes to be modified
	 */
	public com.ibm.storage.ess.ni.application.results.NIConfigResult[] modifyVolumes(NIVolume[] volumes)
	throws NIUnavailableServerException, NIServerException,
	NIUnsupportedException, NIUnauthorizedServerException
	{
		// Validates caller-supplied volume objects and swaps them into their LSS volume sets; only
		// the volume sets are written, in one transaction. A request that sets the requested
		// capacity aborts the whole call with NIUnsupportedException.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "modifyVolumes");

		// Set up a results collection:
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
		NIConfigResult[] results = new NIConfigResult[volumes.length];

		// Get a helper to read from the database, and host registry:
		NIOlcDatabaseSchemaHelper helper = NIOlcCommon.getDatabaseHelper(((NIVolumeID)volumes[0].getID()).getESS());
		if (helper == null) {
			// No database helper: every volume fails.
			for (int i = 0; i < results.length; i++) {
				results[i] = c.failConfig(volumes[i].getID(), -1099689979L);
			}
			escrow.close(results);
			return new NIConfigResult[] {(NIConfigResult) escrow.issueIou()};
		}

		// Constraints are disabled for the call and re-enabled on every exit, including the
		// exception below.
		helper.setConstraints("SET CONSTRAINTS ALL DISABLED");

		Map lssMap = new HashMap(); // Maps NILSSID -> NILSSImpl
		Map volumeMap = new HashMap(); // NIVolumeID -> NIVolumeImpl
		Map lssvol2mapMap = new HashMap(); // NILSSID -> NILSSVolumeSetImpl

		List list = new ArrayList();

		NIVolumeImpl existingvol = null;

		NILSSImpl existinglss = null;
		NILSSVolumeSetImpl existingvolset = null;

		for (int i = 0; i < volumes.length; i++) {
			NIVolumeImpl requestedvol = (NIVolumeImpl)volumes[i];
			NIVolumeID requestedvolid = (NIVolumeID)requestedvol.getID();
			existingvol = requestedvol;

			/* For now we will reject the request since we don't support modifying the size.
			 */
			List modifiable = requestedvol.getSetMethods();
			// Volumes are checked in order, so volumes examined before a capacity request are
			// abandoned with it.
			if (modifiable.contains("setRequestedCapacity")) {
				helper.setConstraints("SET CONSTRAINTS ALL ENABLED");
				helper.release();
				throw new NIUnsupportedException("This feature is not supported by the OLC: modified volume size.");
			}

			NILSSID lssid = requestedvolid.getLSS();

			if (lssMap.containsKey(lssid)) {
				existinglss = (NILSSImpl)lssMap.get(lssid);
				existingvolset = (NILSSVolumeSetImpl)lssvol2mapMap.get(lssid);
			} else {
				// On the first touch, do some work:
				list = helper.getLogicalSubsystemsByID(new NILSSID[] { lssid });
				if (list.size() == 0) {
					// An unknown LSS fails here with code 2L, a different code from deleteVolumes.
					results[i] = (com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult) c.failConfig(requestedvolid, 2L);
					continue;
				}
				existinglss = (NILSSImpl)list.get(0);
				existingvolset = helper.getLSSVolumeSet(lssid);

				lssMap.put(lssid, existinglss);
				lssvol2mapMap.put(lssid, existingvolset);
			}

			// look up the volume
			/* If the volume set is not null, it should contain the volume,
			 * check that it does, add it to the map so it can be found again
			 */
			if (lssvol2mapMap.containsKey(lssid)) {
				existingvolset = (NILSSVolumeSetImpl)lssvol2mapMap.get(lssid);

				if (existingvolset.containsVolume(requestedvolid) == false)	{
					results[i] = (com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult) c.failConfig(requestedvolid, 2L);
					continue;
				}
				existingvol = existingvolset.getVolume(requestedvolid);
				volumeMap.put(requestedvolid, existingvol);
			}

			// The stored volume is marked with request index i; the second pass reads the
			// requested object at that index.
			existingvolset.addVolume(existingvol, i, false);
		}

		list.clear();
		Iterator lsslist = lssMap.keySet().iterator();
		while (lsslist.hasNext()) {
			NILSSID currentlssid = (NILSSID)lsslist.next();
			existinglss = (NILSSImpl)lssMap.get(currentlssid);
			existingvolset = (NILSSVolumeSetImpl)lssvol2mapMap.get(currentlssid);

			// Iterate the newvols in the set and update their state
			Iterator volsetn = existingvolset.getNewVolumesIterator();
			while (volsetn.hasNext()) {
				existingvol = (NIVolumeImpl)volsetn.next();
				NIVolumeID existingvolid = (NIVolumeID)existingvol.getID();
				int position = existingvolset.getVolumeIndex(existingvol);
				NIVolumeImpl requestedvol = (NIVolumeImpl)volumes[position];
				NIVolumeID requestedvolid = (NIVolumeID)requestedvol.getID();

				if (results[position] != null) {
					// already failed: skip it
					continue;
				}

				// The rebinding checks run only when the base volume number in the requested ID
				// differs from the stored one.
				if (requestedvolid.getBaseVolumeNum() != existingvolid.getBaseVolumeNum()) {
					// The base volume number is being changed; check the new binding is allowed.

					if (requestedvol.getOriginalBaseVolumeID().getLSS().getLSSGroupID() != requestedvolid.getLSS().getLSSGroupID()) {
						// the original base must be in the same LSS group
						results[position] = c.failConfig(requestedvolid, 2L);
						continue;
					}

					if (requestedvol.getVolumeType() instanceof NIVolumeTypeCKDSingleCuAlias) {
						// a single-CU alias must stay in the LSS of its original base

						if (!requestedvol.getOriginalBaseVolumeID().getLSS().equals(requestedvolid.getLSS())) {
							results[position] = c.failConfig(requestedvolid, 2L);
							continue;
						}

					}

					// the original base volume may have been deleted from the database
					if (((ArrayList) helper.getVolumesByID(new NIVolumeID[] { requestedvol.getOriginalBaseVolumeID() })).isEmpty()) {
						// The original base volume must still be stored in the database.
						results[position] = c.failConfig(requestedvolid, -1101835245L);
						continue;
					}
				}

				results[position] = (com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult) c.handleConfig(requestedvolid, true);
				// The caller's object replaces the stored one in the set, which is then written
				// back.
				existingvolset.replaceVolume(requestedvol);
			}
		}

		helper.beginXA();
		boolean commitvalue = true;

		Iterator i = lssvol2mapMap.keySet().iterator();
		while (i.hasNext()) {
			NILSSID lssid = (NILSSID)i.next();
			helper.modifyLSSVolumeSet(lssid, (NILSSVolumeSetImpl)lssvol2mapMap.get(lssid));
		}

		commitvalue = commitvalue & (commitvalue ? helper.commitXA() : helper.cancelXA());
		if (commitvalue) {
			NIOlcEventProcessor.processEvents(alEventsHolder);
		}
		alEventsHolder.clear();

		helper.setConstraints("SET CONSTRAINTS ALL ENABLED");
		lssMap.clear();
		lssMap = null;
		lssvol2mapMap.clear();
		lssvol2mapMap = null;

		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "modifyVolumes");

		escrow.close(results);
		helper.release();
		return new NIConfigResult[] {(NIConfigResult) escrow.issueIou()};

	}

	public com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult createLogicalSubsystem(com.ibm.storage.ess.ni.application.resource.NILSS nilss)
	throws NIUnavailableServerException, NIServerException,
	NIUnsupportedException, NIUnauthorizedServerException
	{
		// Wraps _createLSS in a transaction; the address group and LSS events it queues are
		// processed only after a successful commit.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "createLogicalSubsystem");

		// Create the escrow for the result:
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigCreatedResult.class);

		NILSSImpl lss = (NILSSImpl)nilss;
		NILSSID lssid = (NILSSID)lss.getID();


		// Extract the ESS of this logical subsystem:
		NIESSID essid = lssid.getESS();

		// Get a helper to read from the database, and host registry:
		NIOlcDatabaseSchemaHelper helper = NIOlcCommon.getDatabaseHelper(essid);
		if (helper == null) {
			return (NIConfigCreatedResult) c.failConfig(lssid, escrow
					, -1099689979L);
		}

		boolean commitvalue = true;

		helper.beginXA();
		// False on a duplicate LSS, an LSS number outside 0 to 255, a device type that conflicts
		// with the address group, or a failed write.
		commitvalue = commitvalue & _createLSS(helper, lss);

		commitvalue = commitvalue & (commitvalue ? helper.commitXA() : helper.cancelXA());

		if (commitvalue) {
			NIOlcEventProcessor.processEvents(alEventsHolder);
		}
		alEventsHolder.clear();

		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "createLogicalSubsystem");

		helper.release();
		return (NIConfigCreatedResult) c.handleConfig(lssid, escrow, commitvalue);
	}

    /**
     * This method is used to delete logical subsystems.
     * @param niarrLssIds An array of NILSSIDs reflecting the IDs of the LSS to delete.
     * @return An array of NIConfigResults reflecting the configuration results of the action.
     */
    public NIConfigResult[] deleteLogicalSubsystems(NILSSID[] niarrLssIds)
            throws
                NIUnavailableServerException,
                NIServerException,
                NIUnsupportedException,
                NIUnauthorizedServerException {
        // Deletes each LSS in its own transaction; _deleteLSS refuses an LSS that still has
        // configured devices, and the transaction is then cancelled.
        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "deleteLogicalSubsystems");

        NIEscrow niescrResults =
                NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
        
        NIConfigResult[] arrNIConfigResults =
                new NIConfigResult[niarrLssIds.length];

        NIOlcDatabaseSchemaHelper olcDatabaseHelper =
            NIOlcCommon.getDatabaseHelper(niarrLssIds[0].getESS());
        if (olcDatabaseHelper == null) {
            for (int i = 0; i < arrNIConfigResults.length; i++) {
                arrNIConfigResults[i] =
                        c.failConfig(
                            niarrLssIds[i],
                            -1099689979L);
            }
            
            niescrResults.close(arrNIConfigResults);
            return new NIConfigResult[] { 
                    (NIConfigResult) niescrResults.issueIou() };
        }

        for (int i = 0; i < niarrLssIds.length; i++) {
            boolean isSuccess = true;

            NILSSID niLssId = niarrLssIds[i];
            List alLssResult =
                olcDatabaseHelper.getLogicalSubsystemsByID(
                    new NILSSID[] { niLssId });
            // A missing LSS fails with the same code the volume methods use for an unknown LSS.
            if (alLssResult.size() == 0) {
                arrNIConfigResults[i] =
                        c.failConfig(niLssId, -1101769471L);

            } else {
                NILSS oldLSS =
                    (NILSS) alLssResult.get(0);

                olcDatabaseHelper.beginXA();
                isSuccess &= _deleteLSS(olcDatabaseHelper, oldLSS);
                isSuccess &=
                    (isSuccess) ?
                        olcDatabaseHelper.commitXA() : olcDatabaseHelper.cancelXA();

                if (isSuccess) {
                    NIOlcEventProcessor.processEvents(alEventsHolder);
                }

                alEventsHolder.clear();

                arrNIConfigResults[i] =
                        c.handleConfig(oldLSS.getID(), isSuccess);
            }

        }

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "deleteLogicalSubsystems");
        
        niescrResults.close(arrNIConfigResults);
        olcDatabaseHelper.release();
        return new NIConfigResult[] { (NIConfigResult) niescrResults.issueIou() };
    }

    /**
     * This method is used to modify a logical subsystem.
     * @param nilssLss An array of NILSSs reflecting the modifications to an LSS.
     * @return An array of NIConfigResults reflecting the configuration results of the action.
     */
    public NIConfigResult[] modifyLogicalSubsystems(NILSS[] nilssLss)
            throws
                NIUnavailableServerException,
                NIServerException,
                NIUnsupportedException,
                NIUnauthorizedServerException {
        // Replaces each stored LSS with the caller's object in its own transaction, and fires a
        // changed event after a successful commit.
        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "modifyLogicalSubsystems");

        NIEscrow niescrResults =
                NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
        
        NIConfigResult[] arrNIConfigResults = new NIConfigResult[nilssLss.length];

        NIOlcDatabaseSchemaHelper olcDatabaseHelper =
            NIOlcCommon.getDatabaseHelper(nilssLss[0].getID().getESS());
        if (olcDatabaseHelper == null) {
            for (int i = 0; i < arrNIConfigResults.length; i++) {
                arrNIConfigResults[i] = c.failConfig(nilssLss[i].getID(), -1099689979L);
            }

            niescrResults.close(arrNIConfigResults);
            return new NIConfigResult[] { 
                    (NIConfigResult) niescrResults.issueIou() };
        }

        for (int i = 0; i < nilssLss.length; i++) {
            boolean isSuccess = true;

            olcDatabaseHelper.beginXA();

            //Retrieve the LSS object according to the ID
            List alLssResult =
                olcDatabaseHelper.getLogicalSubsystemsByID(new NILSSID[] { (NILSSID) nilssLss[i].getID() });

            if (alLssResult.size() > 0) {
                NILSS oldLss = (NILSS) alLssResult.get(0);
                isSuccess &= olcDatabaseHelper.modifyLSS(nilssLss[i]);

                alEventsHolder.add(new NILSSChangedEventImpl(oldLss, nilssLss[i]));

                isSuccess &=
                    (isSuccess) ?
                        olcDatabaseHelper.commitXA() : olcDatabaseHelper.cancelXA();
            } else {
                // A missing LSS fails, with no event queued.
                isSuccess = false;
            }

            if (isSuccess) {
                NIOlcEventProcessor.processEvents(alEventsHolder);
            }

            alEventsHolder.clear();

            arrNIConfigResults[i] =
                    c.handleConfig(nilssLss[i].getID(), isSuccess);
        }

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "modifyLogicalSubsystems");
        
        niescrResults.close(arrNIConfigResults);
        olcDatabaseHelper.release();
        return new NIConfigResult[] { (NIConfigResult) niescrResults.issueIou() };
    }

    /**
     * This method is used to create a volume group.
     * @param nivgVolumeGroup The volume group to be created.
     * @return A NIConfigCreatedResult object reflecting the results of creation.
     */
    public NIConfigCreatedResult createVolumeGroup(NIVolumeGroup nivgVolumeGroup)
            throws
                NIUnavailableServerException,
                NIServerException,
                NIUnsupportedException,
                NIUnauthorizedServerException {
        // Numbers a new volume group, validates it with _checkVolumeGroup and inserts it without a
        // transaction; the created event is processed only if the insert succeeded.
        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "createVolumeGroup");

        NIEscrow niescrResults =
                NIEscrowFactory.getRealIouEscrow(NIConfigCreatedResult.class);

        NIVolumeGroupImpl volumeGroupImpl =
                (NIVolumeGroupImpl) nivgVolumeGroup;
        NIESSID niESS =
            ((NIVolumeGroupID) volumeGroupImpl.getID()).getESS();

        NIOlcDatabaseSchemaHelper olcDatabaseHelper =
            NIOlcCommon.getDatabaseHelper(niESS);

        if (olcDatabaseHelper == null) {
            return (NIConfigCreatedResult) c.failConfig(
                volumeGroupImpl.getID(),
                niescrResults,
                -1099689979L);
        }

        int generatedVolumeGroupNumber =
            _generateVolumeGroupNumber(olcDatabaseHelper, niESS);

        // -1 means no volume group number is left
        if (generatedVolumeGroupNumber == -1) {
            olcDatabaseHelper.release();
            return (NIConfigCreatedResult) c.failConfig(
                volumeGroupImpl.getID(),
                niescrResults,
                1L);
        }

        NIVolumeGroupID niVolumeGroupID =
            new NIVolumeGroupID(niESS, generatedVolumeGroupNumber);

        // The generated ID is set before the check, because _checkVolumeGroup rejects the numbers
        // 10, 20 and 30.
        volumeGroupImpl.setID(niVolumeGroupID);

        boolean isSuccess = _checkVolumeGroup(olcDatabaseHelper, volumeGroupImpl);

        // A failed check skips the insert.
        isSuccess =
            (isSuccess) ? olcDatabaseHelper.insertVolumeGroup(volumeGroupImpl) : false;

        alEventsHolder.add(
            new NIVolumeGroupCreatedEventImpl(volumeGroupImpl));
            
        if (isSuccess) {
            NIOlcEventProcessor.processEvents(alEventsHolder);
        }

        alEventsHolder.clear();

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "createVolumeGroup");

        olcDatabaseHelper.release();
        return (NIConfigCreatedResult) c.handleConfig(
            niVolumeGroupID,
            niescrResults,
            isSuccess);
    }

    /**
     * This method is used to delete a volume group.
     * @param nivgidVolumeGroup The ID of the volume group to be deleted.
     * @return A NIConfigResult object reflecting the results of deletion.
     */
    public NIConfigResult deleteVolumeGroup(NIVolumeGroupID nivgidVolumeGroup)
            throws
                NIUnavailableServerException,
                NIServerException,
                NIUnsupportedException,
                NIUnauthorizedServerException {
        // Refuses the numbers 10, 20 and 30 without touching the database; otherwise deletes a
        // group only if _checkVolumeGroup accepts it, and clears SCSI host ports pointing at the
        // deleted group.
        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "deleteVolumeGroup");

        NIEscrow niescrResults =
                NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
        
        boolean isSuccess;

        // volume groups 10, 20 and 30 are never deleted
        if (nivgidVolumeGroup.getVolumeGroupNumber() == 10
                || nivgidVolumeGroup.getVolumeGroupNumber() == 20
                || nivgidVolumeGroup.getVolumeGroupNumber() == 30) {
            isSuccess = false;
        } else {
            NIOlcDatabaseSchemaHelper olcDatabaseHelper =
                NIOlcCommon.getDatabaseHelper(nivgidVolumeGroup.getESS());

            if (olcDatabaseHelper == null) {
                return c.failConfig(nivgidVolumeGroup, 
                    niescrResults,
                    -1099689979L);
            }

            // Retrieve the Volume Group with specified ID
            ArrayList alResult =
                    (ArrayList) olcDatabaseHelper.getVolumeGroupsByID(
                            new NIVolumeGroupID[] { nivgidVolumeGroup });

            // A missing group fails, with no event queued.
            if (alResult.size() == 0) {
                isSuccess = false;
            } else {
                NIVolumeGroup oldVolumeGroup =
                    (NIVolumeGroup) alResult.get(0);

                //Check whether this VolumeGroup can be deleted
                isSuccess = _checkVolumeGroup(olcDatabaseHelper, oldVolumeGroup);

                isSuccess =
                    (isSuccess) ?
                        olcDatabaseHelper.deleteVolumeGroup(nivgidVolumeGroup) : false;

                // clear the volume group mapping from the host ports
                List listPorts =
                    olcDatabaseHelper.getScsiHostPortsByESS(oldVolumeGroup.getID().getESS());
                // Ports are updated only after a successful delete, one write per matching port,
                // without a transaction.
                for (int i = 0; i < listPorts.size(); ++i) {
                    NISCSIHostPort niscsiPort =
                        (NISCSIHostPort) listPorts.get(i);
                    if (isSuccess && niscsiPort.getVolumeGroup() != null
                            && niscsiPort.getVolumeGroup().equals(nivgidVolumeGroup)) {
                        niscsiPort.setVolumeGroup(null);
                        olcDatabaseHelper.modifyScsiHostPort(niscsiPort);
                    }
                }

                alEventsHolder.add(
                    new NIVolumeGroupDeletedEventImpl(oldVolumeGroup));
                if (isSuccess) {
                    NIOlcEventProcessor.processEvents(alEventsHolder);
                }

                alEventsHolder.clear();
            }

            olcDatabaseHelper.release();
        }

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "deleteVolumeGroup");

        return c.handleConfig(
            nivgidVolumeGroup,
            niescrResults,
            isSuccess);
    }

    /**
     * This method is used to modify a volume group's properties.
     * @param nivgVolumeGroup The volume group to be modified.
     * @return A NIConfigResult object reflecting the results of the operation.
     */
    public NIConfigResult modifyVolumeGroup(NIVolumeGroup nivgVolumeGroup)
            throws
                NIUnavailableServerException,
                NIServerException,
                NIUnsupportedException,
                NIUnauthorizedServerException {
        // Validates the caller's group with _checkVolumeGroup, writes it, and fires a changed
        // event pairing the stored and new versions; the stored group must exist, since get(0) is
        // applied directly.
        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "modifyVolumeGroup");

        NIEscrow niescrResults =
                NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);

        NIVolumeGroupID niVolumeGroupID = (NIVolumeGroupID) nivgVolumeGroup.getID();

        NIOlcDatabaseSchemaHelper olcDatabaseHelper =
            NIOlcCommon.getDatabaseHelper(niVolumeGroupID.getESS());

        if (olcDatabaseHelper == null) {
            return c.failConfig(
                niVolumeGroupID,
                niescrResults,
                -1099689979L);
        }

        NIVolumeGroupImpl oldVolumeGroup =
            (NIVolumeGroupImpl) olcDatabaseHelper.
                getVolumeGroupsByID(new NIVolumeGroupID[] { (NIVolumeGroupID) nivgVolumeGroup.getID() }).get(0);

        boolean isSuccess = _checkVolumeGroup(olcDatabaseHelper, nivgVolumeGroup);

        isSuccess =
            (isSuccess) ?
                olcDatabaseHelper.modifyVolumeGroup(nivgVolumeGroup) : false;

        alEventsHolder.add(
            new NIVolumeGroupChangedEventImpl(oldVolumeGroup, nivgVolumeGroup));
        if (isSuccess) {
            NIOlcEventProcessor.processEvents(alEventsHolder);
        }
        alEventsHolder.clear();
        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "modifyVolumeGroup");

        olcDatabaseHelper.release();
        return c.handleConfig(
            niVolumeGroupID,
            niescrResults,
            isSuccess);
    }

    /**
     * This method queries the extent usage of a rank.
     * @param nirankId The specific rank on which the extents reside.
     * @return The usage of the extents.
     */
    public NIExtentUsageResult queryExtentUsage(NIRankID nirankId)
            throws
                NIUnavailableServerException,
                NIServerException,
                NIUnsupportedException,
                NIUnauthorizedServerException {
        // Reports a rank's state, total and used extents, pool and extent type; the rank must
        // exist, since get(0) is applied to the lookup result.
        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "queryExtentUsage");

        NIEscrow niescrResults =
                NIEscrowFactory.getRealIouEscrow(NIExtentUsageResult.class);

        NIOlcDatabaseSchemaHelper olcDatabaseHelper =
            NIOlcCommon.getDatabaseHelper(nirankId.getESS());

        if (olcDatabaseHelper == null) {
            niescrResults.close(new NIExtentUsageResultImpl(
                        false, -1099689979L,
                        (short) 0,
                        (short) 0,
                        0,
                        0,
                        null,
                        null,
                        null, 0));

            return (NIExtentUsageResult) niescrResults.issueIou();
        }

        NIRankImpl rankImpl =
            (NIRankImpl) olcDatabaseHelper.getRanksByID(new NIRankID[] { nirankId }).get(0);
        
        // Extent counts are cast to int for the result object.
        niescrResults.close(new NIExtentUsageResultImpl(
                true,
                0L,
                rankImpl.getConfigurationState(),
                rankImpl.getDataState(),
                (int) rankImpl.getNumExtents(),
                (int) rankImpl.getNumUsedExtents(),
                rankImpl.getExtentPoolID(),
                nirankId,
                rankImpl.getExtentType(),
                0));
        
        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "queryExtentUsage");

        olcDatabaseHelper.release();
        return (NIExtentUsageResult) niescrResults.issueIou();
    }

    /**
     * This method queries the extent usage of several ranks.
     * @param rankIds The array of specific ranks on which the extents reside.
     * @return The usage of the extents.
     */
    public NIExtentUsageResult[] queryExtentUsage(NIRankID[] rankIds)
            throws
                NIUnavailableServerException,
                NIServerException,
                NIUnsupportedException,
                NIUnauthorizedServerException {
        // Builds one result per rank and returns them all behind a single IOU; every rank must
        // exist.
        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "queryExtentUsage(rankID[])");

        NIEscrow niescrResults =
                NIEscrowFactory.getRealIouEscrow(NIExtentUsageResult.class);

        NIExtentUsageResultImpl[] retResults =
            new NIExtentUsageResultImpl[rankIds.length];

        NIOlcDatabaseSchemaHelper olcDatabaseHelper =
            NIOlcCommon.getDatabaseHelper(rankIds[0].getESS());

        if (olcDatabaseHelper == null) {
            for (int i = 0; i < rankIds.length; i++) {
                retResults[i] = new NIExtentUsageResultImpl(
                            false, -1099689979L,
                            (short) 0,
                            (short) 0,
                            0,
                            0,
                            null,
                            null,
                            null,
                            0);
            }

            niescrResults.close(retResults);

            return new NIExtentUsageResult[] { 
                (NIExtentUsageResult) niescrResults.issueIou() };
        }

        for (int i = 0; i < rankIds.length; i++) {
            NIRankImpl rankImpl =
                (NIRankImpl) olcDatabaseHelper.getRanksByID(new NIRankID[] { rankIds[i] }).get(0);

            retResults[i] = 
                new NIExtentUsageResultImpl(
                    true,
                    0L,
                    rankImpl.getConfigurationState(),
                    rankImpl.getDataState(),
                    (int) rankImpl.getNumExtents(),
                    (int) rankImpl.getNumUsedExtents(),
                    rankImpl.getExtentPoolID(),
                    rankIds[i],
                    rankImpl.getExtentType(),
                    0);
        }

        niescrResults.close(retResults);

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "queryExtentUsage(rankID[])");

        olcDatabaseHelper.release();
        return new NIExtentUsageResult[] { 
                (NIExtentUsageResult) niescrResults.issueIou() };
    }

	/*
         * Shows the number of available extents within the given extent pool
	 */
	public NIExtentAvailabilityResult queryExtentAvailability(NIExtentPoolID extentPoolID) 
		throws 
		NIUnavailableServerException, 
		NIServerException,
		NIUnsupportedException,
		NIUnauthorizedServerException	
	{
		// Computes usable extents in a pool: pool total times its extent limit (1.0 when the limit
		// is off), capped at the total minus free extents of state-3 ranks, minus extents used in
		// all ranks. Trace: 1000 extents, limit off, one state-3 rank 200 total/50 used and others
		// using 300: cap 850, available 850 - 350 = 500, usedPercent 35, selectedPercent 50.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "queryExtentAvailability");
		
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(
			class$com$ibm$storage$ess$ni$application$results$NIExtentAvailabilityResult != null ?
				class$com$ibm$storage$ess$ni$application$results$NIExtentAvailabilityResult :
			(class$com$ibm$storage$ess$ni$application$results$NIExtentAvailabilityResult =
			 	class$(
				"com.ibm.storage.ess.ni.application.results.NIExtentAvailabilityResult"
			)));
		
		NIOlcDatabaseSchemaHelper odb = NIOlcCommon.getDatabaseHelper(extentPoolID.getESS());
		if (odb == null) {
			escrow.close(new NIExtentAvailabilityResultImpl(false,-1099689979L, null, false, 0.0f,
									0.0f, 0, 0.0f, 100.0f, 0, 0, 0, 0, 0, false, 0.0f, 0.0f, 0, 0.0f, 100.0f, 0, 0,
									0, 0, 0));
			return (NIExtentAvailabilityResult)escrow.issueIou();
		}
                else {
			List extentPool = odb.getExtentPoolsByID(new NIExtentPoolID[] {extentPoolID});
			// A missing pool returns the same failure result as an unreachable database.
			if (extentPool.size()>0) {
				NIExtentPoolImpl testImpl = (NIExtentPoolImpl)extentPool.get(0);
				int numReservedExtents = 0;
				int numUnreservedExtents = 0;
				int numUsedExtents = 0;
				List rankIDs = odb.getRanksByExtentPool(extentPoolID);
				int rankIDsSize = rankIDs.size();
				
				for (int i=0; i< rankIDsSize;i++) {
					NIRankImpl anRankImpl = (NIRankImpl) rankIDs.get(i);
					// Only ranks in state 3, the state reserveRank sets, add their free extents to
					// numUnreservedExtents; used extents are counted over all ranks.
					if (anRankImpl.getConfigurationState()== 3 ) 
						numUnreservedExtents += anRankImpl.getNumExtents() - anRankImpl.getNumUsedExtents();
					numUsedExtents += anRankImpl.getNumUsedExtents();
				}
				
				int availableExtents = 0, unavailableExtents;
		
				// With an extent limit of 0.8 and 1000 extents this gives 800, which stays under
				// the 850 cap of the trace above and leaves 450 available.
				unavailableExtents = (int) ((testImpl.isExtentLimitEnabled() ?
					      			testImpl.getExtentLimit() :
					      			1.0f) *
		         			testImpl.getNumExtents());

				if ( unavailableExtents > (testImpl.getNumExtents() - numUnreservedExtents))
					unavailableExtents =  (int)(testImpl.getNumExtents()) - numUnreservedExtents;

				// A negative difference is clamped to 0.
				availableExtents = unavailableExtents - numUsedExtents > 0 ?
		    				unavailableExtents - numUsedExtents : 0;

				float usedPercent = 0.0f, selectedPercent = 0.0f;
		
				// Percentages stay 0 for a pool with no extents, which avoids dividing by zero.
				if (testImpl.getNumExtents() > 0) {
					if (numUsedExtents > 0) 
						usedPercent = ((float) numUsedExtents / (float) testImpl.getNumExtents()) * 100;
		
					if (availableExtents > 0) 
						selectedPercent = (float) availableExtents / testImpl.getNumExtents() * 100;			
				}
				
				// Virtual extent settings come from the pool; the virtual usage counts are passed
				// as 0.
				escrow.close(new NIExtentAvailabilityResultImpl(true, 0L, (NIExtentPoolID) testImpl.getID(),
			    						testImpl.isExtentLimitEnabled(), 
										testImpl.getExtentLimit(), 
										testImpl.getExtentThreshold(), 
										2, 
										usedPercent,
										selectedPercent, 
										(int) testImpl.getNumExtents(),
										unavailableExtents, 
										numUsedExtents, 
										numUnreservedExtents,
										availableExtents, 
	                        							testImpl.isVirtualExtentLimitEnabled(),
	                        							testImpl.getVirtualExtentLimit(),
	                        							testImpl.getVirtualExtentThreshold(),
	                        							testImpl.getVirtualExtentStatus(),
	                        							0, /* reservedExtentPercent */
	                        							100, /* unreservedExtentPercent */
				    						(int) testImpl.getNumVirtualExtents(),
	                        							0, /* numUsedVirtualExtents */
	                        							0, /* numReservedVirtualExtents */
	                        							0, /* e2VExtentsUsed */
	                        							0 /* e2VExtentsAvailable */ ));
				NIOlcLogger.exit("NIOlcLogicalConfigurationService", "queryExtentAvailability");
				odb.release();
				return (NIExtentAvailabilityResult)escrow.issueIou();
			} else {
				escrow.close(new NIExtentAvailabilityResultImpl(false,-1099689979L, null, false, 0.0f, 
										0.0f, 0, 0.0f, 100.0f, 0, 0, 0, 0, 0, false, 0.0f, 0.0f, 0, 0.0f,
										100.0f, 0, 0, 0, 0, 0));
		                odb.release();
				return (NIExtentAvailabilityResult)escrow.issueIou();
			}
		}
	}

	/*
	 * Execute queryExtentAvailability with an array of extent pool IDs
	 */
	public NIExtentAvailabilityResult[] queryExtentAvailability(NIExtentPoolID[] extentPoolArrayID)
		throws 
		NIUnavailableServerException,
		NIServerException,
		NIUnsupportedException,
		NIUnauthorizedServerException
	{
		// Calls the single-pool form per ID and redeems each IOU; an InterruptedException is
		// logged and leaves that slot null.
		NIExtentAvailabilityResult [] q = new NIExtentAvailabilityResult[extentPoolArrayID.length];
		for (int i=0;i<extentPoolArrayID.length;i++) {   
			try {
				NIExtentAvailabilityResult catchExtentAvail = (NIExtentAvailabilityResult)( (NIIou)queryExtentAvailability(extentPoolArrayID[i])).redeem();
				q[i]=catchExtentAvail;
			}  catch(InterruptedException e)  {
				NIOlcLogger.severe("Interrupted during queryExtentAvailability(NIExtentPoolID[])", e);
			}	
		}
		return q;
	}

	/*
	 * Execute queryExtentSummmary
	 */	
	public NIExtentSummaryResult[] queryExtentSummary(NIVolumeID [] volArrayID) 
        	throws 
		NIUnavailableServerException, 
		NIServerException, 
		NIUnsupportedException, 
		NIUnauthorizedServerException 
	{	
		// Derives each volume's extent count from its capacity: fixed-block base and map volumes
		// convert blocks, all other volume types convert cylinders. Each volume must exist.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","queryExtentSummary");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(
			class$com$ibm$storage$ess$ni$application$results$NIExtentSummaryResult != null ?
				class$com$ibm$storage$ess$ni$application$results$NIExtentSummaryResult :
			(class$com$ibm$storage$ess$ni$application$results$NIExtentSummaryResult =
			 	class$(
				"com.ibm.storage.ess.ni.application.results.NIExtentSummaryResult"
			)));

		NIExtentSummaryResultImpl [] extentSummaryResults = new NIExtentSummaryResultImpl[volArrayID.length];
    		NIOlcDatabaseSchemaHelper odb = NIOlcCommon.getDatabaseHelper(volArrayID[0].getLSS().getESS());
		if (odb == null)
		{
			for (int i = 0; i < volArrayID.length; i++) extentSummaryResults[i] = new NIExtentSummaryResultImpl(false,-1099689979L, null,null,0, 0,0L,0L,0L,null, 0);
		} else {
			for (int i = 0; i < volArrayID.length; ++i) {
				NIVolumeID thisVolArrayID = volArrayID[i];
				NIVolumeImpl thisVolumesImpl = (NIVolumeImpl) odb.getVolumesByID(new NIVolumeID[] {thisVolArrayID}).get(0);
				int extentsUsed;
				NIExtentType extentsUsedType;
				if (thisVolumesImpl.getVolumeType() instanceof NIVolumeTypeFixedBlockBase || thisVolumesImpl.getVolumeType() instanceof NIVolumeTypeFixedBlockMap) {
					extentsUsedType = NIExtentTypeFB.Option;
					// Example: an FB volume of 4,194,304 blocks reports 2 extents; the same count
					// is passed in both extent fields.
					extentsUsed = _blocksToExtents(thisVolumesImpl.getCapacity());
				} else {
					extentsUsedType = NIExtentTypeCKD.Option;
					extentsUsed = _cylindersToExtents(thisVolumesImpl.getCapacity());
				}
			
				extentSummaryResults[i] = new NIExtentSummaryResultImpl(true,0L, thisVolArrayID, extentsUsedType ,
			        			thisVolumesImpl.getDataState(),thisVolumesImpl.getConfigState(), extentsUsed, extentsUsed, 0L, thisVolumesImpl.getVolumeType(), thisVolumesImpl.getStorageAllocationMethod());
			}
			odb.release();
		}
		escrow.close(extentSummaryResults);
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","queryExtentSummary");
		return new NIExtentSummaryResult[] { (NIExtentSummaryResult) escrow.issueIou() };
	}

	/*
	 *
	 * Will return a list of a List containing NIVolumeIDs of allocated volumes
	 */
	public NIConfigQueryResult queryVolumes(NIRankID rankID) 
		throws 
		NIUnavailableServerException, 
		NIServerException,
		NIUnsupportedException, 
		NIUnauthorizedServerException 
	{
		// Lists the volume IDs in the rank's volume map, which createVolumes fills and
		// deleteVolumes empties; an unknown rank gives an empty success.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","queryVolumes");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(
			class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult != null ?
				class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult :
			(class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult =
			 	class$(
				"com.ibm.storage.ess.ni.application.results.NIConfigQueryResult"
			)));
		
		
		NIOlcDatabaseSchemaHelper odb = NIOlcCommon.getDatabaseHelper(rankID.getESS());
                if (odb == null)
                {
			return c.handleFailedQuery(-1099689979L, escrow);
		}
		ArrayList result = new ArrayList();
		List rank = odb.getRanksByID(new NIRankID[] {rankID});
		if (rank.size()!=0) {
			NIRankImpl testRank = (NIRankImpl) rank.get(0);
			result = new ArrayList(testRank.getVolumeMap().keySet());
		}
		
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","queryVolumes");
		odb.release();
		return c.handleQuery(result, escrow);		
		
	}

	/*
	* 
	* Will query volumes belonging to the ranks in the List
	*/
	public NIConfigQueryResult queryVolumes(NIRankID[] rankID) 
		throws 
		NIUnavailableServerException, 
		NIServerException, 
		NIUnsupportedException, 
		NIUnauthorizedServerException 
	{
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","queryVolumes(NIRankID[])");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(
			class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult != null ?
				class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult :
			(class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult =
			 	class$(
				"com.ibm.storage.ess.ni.application.results.NIConfigQueryResult"
			)));
		
		// List containing NIVolumeIDs
		ArrayList volumeIDs = new ArrayList();
		
		// A null or empty array, or a null first entry, is logged and answered with an empty
		// success without opening the database.
		if ( rankID == null || rankID.length == 0 || rankID[0] == null) {
			NIOlcLogger.info("WARNING: ranks param = " + rankID);
		} else {
			// The first rank's ESS selects the database for all ranks. A volume whose extents span
			// several of the given ranks is listed once per rank, as IDs are appended without
			// removing duplicates.
			NIOlcDatabaseSchemaHelper odb = NIOlcCommon.getDatabaseHelper(rankID[0].getESS());
		
			if (odb == null)
			{
				return c.handleFailedQuery(-1099689979L, escrow);
			}		
			
			// Go through each rank given
			for (Iterator i = odb.getRanksByID (rankID).iterator(); i.hasNext();) 
			{
				// Get the rank from impl layer
				NIRankImpl thisRank = (NIRankImpl) i.next();
			
				// Add all the volumes NIVolumeIDs in this rank
				volumeIDs.addAll(thisRank.getVolumeMap().keySet());      
			}
			odb.release();
		}
		
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","queryVolumes(NIRankID[])");
	  	return c.handleQuery(volumeIDs, escrow);
	}

	/*
	* Queries the volume IDs of each rank in the given array of NIRankIDs
     	*/
	public NIQueryRankVolumesResult[] queryRankVolumes(NIRankID[] rankArrayID) 
    		throws 
		NIUnavailableServerException, 
		NIServerException, 
		NIUnsupportedException, 
		NIUnauthorizedServerException 
	{
		// Returns one result per rank, each carrying that rank's volume IDs, behind a single IOU;
		// each non-null rank must exist, since get(0) is applied to its lookup.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","queryRankVolumes(NIRankID[])");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(
			class$com$ibm$storage$ess$ni$application$results$NIQueryRankVolumesResult != null ?
				class$com$ibm$storage$ess$ni$application$results$NIQueryRankVolumesResult :
			(class$com$ibm$storage$ess$ni$application$results$NIQueryRankVolumesResult =
			 	class$(
				"com.ibm.storage.ess.ni.application.results.NIQueryRankVolumesResult"
			)));
		NIQueryRankVolumesResult[] qrvResultArray =  new NIQueryRankVolumesResult[rankArrayID.length];

		if ( rankArrayID == null || rankArrayID.length == 0 || rankArrayID[0] == null) {
			NIOlcLogger.info("WARNING: ranks param = " + rankArrayID);
		} else {
			NIOlcDatabaseSchemaHelper odb = NIOlcCommon.getDatabaseHelper(rankArrayID[0].getESS());
			if (odb == null)
			{
				for(int i=0;i < rankArrayID.length;i++)
					qrvResultArray[i] = new NIQueryRankVolumesResultImpl(rankArrayID[i],null,
								     false,-1099689979L);
			} else {
				for (int i = 0; i < rankArrayID.length; i++) {
					ArrayList volIDList = new ArrayList();

					// A null entry gets a failed result with code 3874L while the other ranks are
					// still queried.
					if (rankArrayID[i] == null) {
						qrvResultArray[i] = new NIQueryRankVolumesResultImpl(rankArrayID[i],null,
												     false,3874L);
					} else {
				 		NIRankImpl thisRank = (NIRankImpl)odb.getRanksByID(new NIRankID[] {rankArrayID[i]}).get(0);
						volIDList.addAll( thisRank.getVolumeMap().keySet());
						qrvResultArray[i] = new NIQueryRankVolumesResultImpl(rankArrayID[i],volIDList,
											     true,0L);
					}
				}
				odb.release();
			}
		}
		escrow.close(qrvResultArray);
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","queryRankVolumes(rankID[])");
		return new NIQueryRankVolumesResult[] { (NIQueryRankVolumesResult)escrow.issueIou() };		  
	}

	/*
	 * Returns the machine signature, given an NIESSID
	 */
	public NIQueryLICFeatureKeysResult queryFeatureKeys(NIESSID essID) 
		throws 
		NIUnavailableServerException, 
		NIServerException,
		NIUnsupportedException, 
		NIUnauthorizedServerException 
	{
		// Returns the ESS's machine signature with no feature keys, which are passed as null; the
		// ESS must exist.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "queryFeatureKeys");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(
			class$com$ibm$storage$ess$ni$application$results$NIQueryLICFeatureKeysResult != null ?
				class$com$ibm$storage$ess$ni$application$results$NIQueryLICFeatureKeysResult :
			(class$com$ibm$storage$ess$ni$application$results$NIQueryLICFeatureKeysResult =
			 	class$(
				"com.ibm.storage.ess.ni.application.results.NIQueryLICFeatureKeysResult"
			)));

		NIOlcDatabaseSchemaHelper odb = NIOlcCommon.getDatabaseHelper(essID);
		if (odb == null)
		{
		  escrow.close(new NIQueryLICFeatureKeysResultImpl(null, null, false, -1099689979));
	    	  return (NIQueryLICFeatureKeysResult)escrow.issueIou();

		}

		NIESSImpl targetEss = (NIESSImpl) odb.getEssByID (new NIESSID[] { essID }).get(0);
		String signature = targetEss.getMachineSignature();

		escrow.close(new NIQueryLICFeatureKeysResultImpl(signature, null, true, 0));
		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "queryFeatureKeys");
		odb.release();
		return (NIQueryLICFeatureKeysResult)escrow.issueIou();
  	}

	/*
	 * Not supported by the OLC
     	*/
	public NIConfigResult getFBVolumeFormatStatus(
		NIESSID ess_id)
		throws
			NIUnavailableServerException, 
			NIServerException, 
			NIUnsupportedException,		
			NIUnauthorizedServerException 
	{
		// Throws before any helper is obtained, whatever the ESS ID.
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}
    
    	/*
     	* Not supported by the OLC
     	*/
	public NIConfigResult releaseRank(NIRankID rankID) 
		throws 
		NIUnavailableServerException,
    		NIServerException, 
		NIUnsupportedException, 
		NIUnauthorizedServerException 
	{
	  	// Throws for every rank ID; reserveRank has no counterpart that clears state 3.
	  	throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	public NIVolumeGroupUsageResult queryVolumeGroupUsage(
        	NIVolumeGroupID volume_group_id, int offset, int max)
        	throws
			NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException
	{
	  	// Throws before looking at the group ID, offset or max.
	  	throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	/**
	 * Not supported by the OLC.
	 *
	 * @param id  NIVolumeGroupID of the volume group.
	 * @return never returns; always throws NIUnsupportedException.
	 */
	public NIVolumeMapQueryResult getVolumeMap(
		NIVolumeGroupID id
	) throws 	NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException
	{
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	public NIConfigResult installFeatureKey(NIESSID ess_id, String feature_key)
		throws 
			NIUnavailableServerException, 
			NIServerException,
			NIUnsupportedException, 
			NIUnauthorizedServerException 	
	{
		// Throws for any key, so no licence record changes and _checkLICFeatureLimits sees only
		// stored licences.
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	public NIQueryVolumeSerialResult queryVolumeSerial(NILSSID logical_storage_subsystem_id)
	    throws
		  NIUnavailableServerException, 
	    	  NIServerException, 
		  NIUnsupportedException, 
		  NIUnauthorizedServerException 
	{
	  	// Throws for every LSS ID.
	  	throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	public NIQueryRankExtentsResult queryRankExtents(NIVolumeID vol_id)
 		throws 
			NIUnavailableServerException, 
			NIServerException,
			NIUnsupportedException, 
			NIUnauthorizedServerException
	{
		// Throws; per-volume rank extents are kept only in the rank volume maps that queryVolumes
		// reads.
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

  	public NIQueryRankExtentsResult[] queryRankExtents(NIVolumeID[] vol_id_list)
		throws
		  NIUnavailableServerException, 
		  NIServerException, 
		  NIUnsupportedException, 
		  NIUnauthorizedServerException 
	{
		// Array form; throws like the single-volume form.
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	public NIQueryVolumeHARDResult[] queryVolumeHARD (
		NIVolumeID vol_id_list[])
		throws
			NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException
	{
		// Throws for any list of volume IDs.
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	public NIQueryVolumeHARDResult[] queryVolumeHARD (
		NIVolumeID hardBaseVolID,
		NIVolumeID volumeID)
		throws
			NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException
	{
		// Throws for any pair of IDs.
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}

	public NIConfigResult[] applyVolumeHARD (
		NIVolumeHARDData volHardData[])
		throws
			NIUnavailableServerException,
			NIServerException,
			NIUnsupportedException,
			NIUnauthorizedServerException
	{
		// Throws without reading the supplied data.
		throw new NIUnsupportedException("This feature is not supported by the OLC");
	}
	
	public NIConfigCreatedResult[] createAuxVolumes(NIAuxVolume[] vols)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Creating auxiliary volumes throws, while getAuxVolumes and modifyAuxVolumes are served
		// from the database.
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIConfigResult[] deleteAuxVolumes(NIAuxVolumeID[] ids)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Throws; stored auxiliary volumes cannot be removed through this service.
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIConfigQueryResult getAuxVolumes(NIESSID ess)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Reads every auxiliary volume of the ESS from the database.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getAuxVolumes(" + ess + ")");
		NIEscrow esc = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
		NIOlcDatabaseSchemaHelper dbHelper = NIOlcCommon.getDatabaseHelper(ess);
		if (dbHelper == null)
			return c.handleFailedQuery(
					-1099689979L, esc);
		ArrayList resources = (ArrayList) dbHelper.getAuxVolumesByESS(ess);
		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getAuxVolumes(" + ess + ")");
		dbHelper.release();
		return c.handleQuery(resources, esc);
	}

	public NIConfigQueryResult getAuxVolumes(NIAuxVolumeID[] ids)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","getAuxVolumes(NIAuxVolumeID[" + ids.length + "]");
		ArrayList resources = null;
		NIEscrow esc = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
		// A null or empty ID array yields an empty success without a database lookup.
		if (ids != null && ids.length > 0) {
			NIOlcDatabaseSchemaHelper dbHelper = NIOlcCommon.getDatabaseHelper(ids[0].getESS());
			if (dbHelper == null)
				return c.handleFailedQuery(
						-1099689979L, esc);
			resources = (ArrayList) dbHelper.getAuxVolumesByID(ids);
			dbHelper.release();
		} else {
			resources = new ArrayList(0);
		}
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","getAuxVolumes(NIAuxVolumeID[" + ids.length + "]");
		return c.handleQuery(resources, esc);
	}

	public NIConfigQueryResult getAuxVolumes(NIExtentPoolID[] thePoolIds)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// The pool-based lookup throws; only the ESS and ID lookups above are served.
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIConfigResult[] modifyAuxVolumes(NIAuxVolume[] vols)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Replaces each stored auxiliary volume in its own transaction; an ID with no stored
		// volume just reports failure.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","modifyAuxVolumes(NIAuxVolume[" + vols.length + "]");
		NIEscrow esc = NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
		NIConfigResult[] results = new NIConfigResult[vols.length];
		if (vols != null && vols.length > 0) {
			NIOlcDatabaseSchemaHelper dbHelper = NIOlcCommon.getDatabaseHelper(vols[0].getID().getESS());
			if (dbHelper == null) {
				for (int i = 0; i < results.length; i++)
					results[i] = c.failConfig(vols[i].getID(),
							-1099689979L);
				esc.close(results);
				return new NIConfigResult[] { (NIConfigResult) esc
						.issueIou() };
			}
			for (int i = 0; i < vols.length; i++) {
				boolean resHandled = false;
				dbHelper.beginXA();
				// first check if a volume exists with the given ID
				if (dbHelper.getAuxVolumesByID(
						new NIAuxVolumeID[] { (NIAuxVolumeID) vols[i].getID() }).size() > 0) {
					boolean modified = dbHelper.modifyAuxVolume(vols[i]);
					// The commit runs only if the modify succeeded; otherwise cancelXA ends the
					// transaction.
					resHandled = modified
							& (modified ? dbHelper.commitXA()
									: dbHelper.cancelXA());
				}
				if(resHandled) {
					//there are events to be handled
					NIOlcEventProcessor.processEvents(alEventsHolder);
				}
				this.alEventsHolder.clear();
				results[i] = c.handleConfig(vols[i].getID(),
						resHandled);
			}
			dbHelper.release();
		}
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","modifyAuxVolumes(NIAuxVolume[" + vols.length + "]");
		esc.close(results);
		return new NIConfigResult[] { (NIConfigResult) esc.issueIou() };
	}

	public NIConfigQueryResult getVirtualRanks(NIESSID ess)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Throws; virtual ranks are not served.
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIConfigQueryResult getVirtualRanks(NIVirtualRankID[] ids)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIConfigQueryResult queryAuxVolumes(NIRankID rankID)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Throws for every rank ID.
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIConfigQueryResult queryVolumes(NIVirtualRankID virtualRankID)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Throws for any virtual rank ID; the rank-based queryVolumes forms are served.
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIQueryRankExtentsAuxVolResult queryRankExtentsAuxVol(
			NIAuxVolumeID auxVolID) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIExtentSummaryAuxVolResult[] queryExtentSummaryAuxVol(
			NIAuxVolumeID[] ids) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		// Throws for any list of auxiliary volume IDs.
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIExtentUsageVRResult[] queryExtentUsageVR(NIVirtualRankID[] ids)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIQuerySpaceEfficientVolumeResult[] querySpaceEfficientVolume(
			NIVolumeID[] ids) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIQueryExtentPoolRepositoryResult[] queryExtentPoolRepository(
			NIESSID ess) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIQueryExtentPoolRepositoryAllocResult[] queryExtentPoolRepositoryAlloc(
			NIExtentPoolID[] ids) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIConfigResult[] releaseAllocatedSpace(NIVolumeID[] ids)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Throws; extents are returned to ranks only through deleteVolumes.
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIQueryVolInitStatus[] queryVolInitStatus(NIVolumeID[] ids)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIQueryVolInitStatus[] queryVolInitStatus(NIVolumeID id1, NIVolumeID id2)
			throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIConfigQueryResult queryVolumes(NIVirtualRankID[] virtualRankIDs)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Array form for virtual ranks; throws like the single-ID form.
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIAuxVolumeCapacityResult queryAuxVolumeCapacity(
			NIAuxVolumeType auxVolumeType, NIExtentPoolID extentPoolID,
			long units) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		// Capacity is computed from the volume type and unit count alone; the pool ID does not
		// enter the calculation.
		return NIConfigurationConstants.determineAuxVolumeCapacity(auxVolumeType,units);
	}

	public NIFilteredQueryResult filterQueryVolumes(NILSSID[] lssIDs, NIFilter filter)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// A null volume group means the result is not restricted to any group.
		return filterQueryVolumes(lssIDs, filter, null);
	}
	
	/**
	 * OLC implementation of filterQueryVolumes.
	 */
	public NIFilteredQueryResult filterQueryVolumes(NILSSID[] lssIDs, NIFilter filter, NIVolumeGroupID groupID)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Collects IDs of volumes in the given LSSs that satisfy the filter, optionally restricted
		// to members of one volume group. Each LSS is read through getVolumes, which obtains its
		// own helper; the first failed lookup or filter error ends the call with that failure.
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","filterQueryVolumes(NIESSID ess, NIFilter filter)");
		// A null filter fails at once, before any database access.
		if (filter == null) {
			NIOlcLogger.enter("NIOlcLogicalConfigurationService","ERROR : Adding a null filter!");
			return (new NIFilteredQueryResultImpl(false, -1098841344L, null));
		}
		Iterator iter = null;
		ArrayList volIDs = new ArrayList(); // this list is for volume IDs which all
									 // meet the filter criteria.
		NIConfigQueryResult queryLssVolResult = null;
		NIFilteredQueryResult getFilteredIDsResult = null;
		NIVolumeGroupVolumeList volGroupVolumeList = null;
		// With no LSS IDs the result is an empty success.
		if (lssIDs != null && lssIDs.length > 0) {
			if(groupID != null){
				NIConfigQueryResult queryVolGResult = this.getVolumeGroups(new NIVolumeGroupID[] { groupID });
				if (!queryVolGResult.isSuccessful()) {
					NIOlcLogger.info("ERROR : Fail to get volume groups against " + groupID + ", error code = " + queryVolGResult.getCode());
					return (new NIFilteredQueryResultImpl(false, queryVolGResult.getCode(), null));
				}
				// Only the first group returned is used; membership is then tested for each
				// filtered ID.
				volGroupVolumeList = ((NIVolumeGroup)queryVolGResult.getResourceList().get(0)).getVolumeGroupList();
			}
			
			for (int i = 0; i < lssIDs.length; i++) {
				//query the volume info from data base according to the LSS.
				queryLssVolResult = this.getVolumes(lssIDs[i]);
				if (queryLssVolResult.isSuccessful()) {
					// filter the list of volumes from the specified LSS
					getFilteredIDsResult = this.getFilteredIDs(queryLssVolResult.getResourceList(),filter);
					if (getFilteredIDsResult.isSuccessful()) {
						if(volGroupVolumeList != null){
							for(iter = getFilteredIDsResult.getResourceIDs().iterator(); iter.hasNext();){
								NIVolumeID iterID = (NIVolumeID) iter.next();
								if(volGroupVolumeList.contains(iterID)){
									volIDs.add(iterID);
								}
							}
						}
						else{
							volIDs.addAll(getFilteredIDsResult.getResourceIDs());
						}
						// The per-LSS lists are cleared once their IDs are copied, leaving only
						// the collected IDs.
						getFilteredIDsResult.getResourceIDs().clear();
					} else {
						NIOlcLogger.info("ERROR : Fail to get filtered resource ID list, error code = " + getFilteredIDsResult.getCode());
						return getFilteredIDsResult;
					}
					queryLssVolResult.getResourceList().clear();
					// An explicit garbage collection is requested after each LSS.
					System.gc();
				} else {
					NIOlcLogger.info("ERROR : Fail to get volume list against special lss, lss ID = " + lssIDs[i] + ", error code = " + queryLssVolResult.getCode());
					return (new NIFilteredQueryResultImpl(false, queryLssVolResult.getCode(), null));
				}
			}
		}
		
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","filterQueryVolumes(NIESSID ess, NIFilter filter)");
		return (new NIFilteredQueryResultImpl(true, 0L, volIDs));
	}
	
	/**
	 * Applies the filter to each resource and keeps the IDs of matches in list order; an
	 * NIFilterException stops the scan and returns a failure carrying the exception's code.
	 */
	private NIFilteredQueryResult getFilteredIDs(List resourceList, NIFilter filter) {
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","getFilteredIDs(List resourceList, NIFilter filter)");
		List filterResourceIDs = new ArrayList();
		boolean doesMatch = true;
		NIResource resource = null;
		try {
			for (Iterator iter = resourceList.iterator(); iter.hasNext();) {
				resource = (NIResource) iter.next();
				doesMatch = filter.matchesFilter(resource);
				if (doesMatch) {
					filterResourceIDs.add(resource.getID());
				}
				resource = null;
			}
		} catch (NIFilterException e) {
			NIOlcLogger.info("ERROR : exception occured while applying filter on specified resource list, message = " + e.getMessage() + ", error code = " + e.getCode());
			return (new NIFilteredQueryResultImpl(false, e.getCode(), null));
		}
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","getFilteredIDs(List resourceList, NIFilter filter)");
		return (new NIFilteredQueryResultImpl(true, 0L, filterResourceIDs));
	}

	public NIResult validateAuxVolumeCapacities(
			NIExtentPoolID extentPoolID, long capacity, long auxiliaryVolumeLimit)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Throws whatever the capacity and limit values are.
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	/**
	 * Loads a class by name with Class.forName; a ClassNotFoundException is rethrown as
	 * NoClassDefFoundError with the original exception as its cause. The static Class fields are
	 * filled through it on first use.
	 */
	static Class class$(final String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
