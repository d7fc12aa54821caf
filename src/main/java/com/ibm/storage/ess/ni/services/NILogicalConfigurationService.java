package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIAuxVolume;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.resource.NIVolumeHARDData;
import com.ibm.storage.ess.ni.application.results.NIAuxVolumeCapacityResult;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIExtentAvailabilityResult;
import com.ibm.storage.ess.ni.application.results.NIExtentSummaryAuxVolResult;
import com.ibm.storage.ess.ni.application.results.NIExtentSummaryResult;
import com.ibm.storage.ess.ni.application.results.NIExtentUsageResult;
import com.ibm.storage.ess.ni.application.results.NIExtentUsageVRResult;
import com.ibm.storage.ess.ni.application.results.NIFilter;
import com.ibm.storage.ess.ni.application.results.NIFilteredQueryResult;
import com.ibm.storage.ess.ni.application.results.NIQueryExtentPoolRepositoryAllocResult;
import com.ibm.storage.ess.ni.application.results.NIQueryExtentPoolRepositoryResult;
import com.ibm.storage.ess.ni.application.results.NIQueryLICFeatureKeysResult;
import com.ibm.storage.ess.ni.application.results.NIQueryRankExtentsAuxVolResult;
import com.ibm.storage.ess.ni.application.results.NIQueryRankExtentsResult;
import com.ibm.storage.ess.ni.application.results.NIQueryRankVolumesResult;
import com.ibm.storage.ess.ni.application.results.NIQuerySpaceEfficientVolumeResult;
import com.ibm.storage.ess.ni.application.results.NIQueryVolInitStatus;
import com.ibm.storage.ess.ni.application.results.NIQueryVolumeHARDResult;
import com.ibm.storage.ess.ni.application.results.NIQueryVolumeSerialResult;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.application.results.NIVolumeGroupUsageResult;
import com.ibm.storage.ess.ni.application.results.NIVolumeMapQueryResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIVirtualRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;

/**
 * Configures the logical storage of a storage facility image: ranks, extent pools, LSSs, volumes,
 * volume groups, host ports and their relationships.
 */
public interface NILogicalConfigurationService
{
    /**
     * Lists the LSSs of one image. The overloads narrow the list by device type or fetch given LSS
     * IDs.
     */
    public NIConfigQueryResult getLogicalSubsystems(NIESSID essId) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getLogicalSubsystems(NIESSID essId, NIDeviceType deviceType) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getLogicalSubsystems(NILSSID[] lssIds) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * getVolumes comes in five forms: by image, by image and device type, by LSS, by LSS and
     * device type, and by volume IDs.
     */
    public NIConfigQueryResult getVolumes(NIESSID essId) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getVolumes(NIESSID essId, NIDeviceType deviceType) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getVolumes(NILSSID nilssID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getVolumes(NIVolumeID[] volumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Most get queries come in two forms: everything in an image by NIESSID, or a given set by an
     * ID array.
     */
    public NIConfigQueryResult getArraySites(NIESSID niessid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getArraySites(NIArraySiteID[] nIArraySiteIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getArrays(NIESSID niessid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getArrays(NIArrayID[] nIArrayIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * createArray returns a created result. deleteArray removes one array by ID.
     */
    public NIConfigCreatedResult createArray(NIArray array) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult deleteArray(NIArrayID arrayID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getRanks(NIESSID niessid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getRanks(NIRankID[] nIRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Ranks are created one at a time but deleted as an array, which returns an array of config
     * results.
     */
    public NIConfigCreatedResult createRank(NIRank nIRank) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult[] deleteRank(NIRankID[] nIRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * queryExtentUsage takes one rank or an array of ranks. The array form returns an array of
     * results.
     */
    public NIExtentUsageResult queryExtentUsage(NIRankID nIRankID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIExtentUsageResult[] queryExtentUsage(NIRankID[] nIRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * reserveRank and releaseRank each act on one rank only.
     */
    public NIConfigResult reserveRank(NIRankID nIRankID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult releaseRank(NIRankID nIRankID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getExtentPools(NIESSID niessid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getExtentPools(NIExtentPoolID[] nIExtentPoolIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Extent pools are created one at a time but deleted and modified as arrays.
     */
    public NIConfigCreatedResult createExtentPool(NIExtentPool nIExtentPool) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult[] deleteExtentPool(NIExtentPoolID[] nIExtentPoolIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult[] modifyExtentPool(NIExtentPool[] nIExtentPools) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Extent availability is asked per pool, for one pool or an array of them.
     */
    public NIExtentAvailabilityResult queryExtentAvailability(NIExtentPoolID nIExtentPoolID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIExtentAvailabilityResult[] queryExtentAvailability(NIExtentPoolID[] nIExtentPoolIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Rank extents are queried per volume, for one volume or an array of them.
     */
    public NIQueryRankExtentsResult queryRankExtents(NIVolumeID nIVolumeID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIQueryRankExtentsResult[] queryRankExtents(NIVolumeID[] nIVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Assigning needs the target extent pool. Unassigning takes only the rank IDs.
     */
    public NIConfigResult[] assignRanks(NIExtentPool extPool,NIRankID[] nIRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult[] unassignRanks(NIRankID[] nIRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * This is the getVolumes form that takes an LSS and a device type.
     */
    public NIConfigQueryResult getVolumes(NILSSID lssid,NIDeviceType deviceType) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Volumes and alias volumes are created as arrays, and each call returns an array of created
     * results.
     */
    public NIConfigCreatedResult[] createVolumes(NIVolume[] nIVolumes) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigCreatedResult[] createAliasVolumes(NIVolume[] nIVolumes) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * queryExtentSummary, deleteVolumes and modifyVolumes take arrays only.
     */
    public NIExtentSummaryResult[] queryExtentSummary(NIVolumeID[] nIVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult[] deleteVolumes(NIVolumeID[] nIVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult[] modifyVolumes(NIVolume[] nIVolumes) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * LSSs are created one at a time but deleted and modified as arrays.
     */
    public NIConfigCreatedResult createLogicalSubsystem(NILSS nILS) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult[] deleteLogicalSubsystems(NILSSID[] nILSSIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult[] modifyLogicalSubsystems(NILSS[] nILSS) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Address groups are listed per image or for given IDs.
     */
    public NIConfigQueryResult getAddressGroups(NIESSID nIESSID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getAddressGroups(NIAddressGroupID[] nIAddressGroupIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Volume groups can also be found from one volume ID.
     */
    public NIConfigQueryResult getVolumeGroups(NIESSID nIESSID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getVolumeGroups(NIVolumeID nIVolumeID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getVolumeGroups(NIVolumeGroupID[] nIVolumeGroupIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * createVolumeGroup, deleteVolumeGroup and modifyVolumeGroup each act on a single group.
     */
    public NIConfigCreatedResult createVolumeGroup(NIVolumeGroup nIVolumeGroup) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult deleteVolumeGroup(NIVolumeGroupID nIVolumeGroupID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult modifyVolumeGroup(NIVolumeGroup nIVolumeGroup) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Takes one volume group and a start and end LSS number as plain ints.
     */
    public NIVolumeGroupUsageResult queryVolumeGroupUsage(NIVolumeGroupID nIVolumeGroupID,int startLSSNumber, int endLSSNumber) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * queryVolumes has four forms: one rank, an array of ranks, one virtual rank, and an array of
     * virtual ranks.
     */
    public NIConfigQueryResult queryVolumes(NIRankID nIRankID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult queryVolumes(NIRankID[] nIRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * queryRankVolumes returns a typed result array instead of a config query result.
     */
    public NIQueryRankVolumesResult[] queryRankVolumes(NIRankID[] nIRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * The format status is asked for a whole image at once.
     */
    public NIConfigResult getFBVolumeFormatStatus(NIESSID nIESSID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * The volume map is read for one volume group.
     */
    public NIVolumeMapQueryResult getVolumeMap(NIVolumeGroupID nIVolumeGroupID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * The feature key goes in as a plain String. queryFeatureKeys below reads the keys of an
     * image.
     */
    public NIConfigResult installFeatureKey(NIESSID nIESSID, String featureKey) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIQueryLICFeatureKeysResult queryFeatureKeys(NIESSID essId) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Volume serials are queried per LSS.
     */
    public NIQueryVolumeSerialResult queryVolumeSerial(NILSSID lssid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * queryVolumeHARD takes either an array of volume IDs or a fromID and toID pair.
     * applyVolumeHARD below takes its data as an array.
     */
    public NIQueryVolumeHARDResult[] queryVolumeHARD(NIVolumeID[] nIVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIQueryVolumeHARDResult[] queryVolumeHARD(NIVolumeID fromID, NIVolumeID toID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult[] applyVolumeHARD(NIVolumeHARDData[] hardData) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Aux volumes are created, deleted and modified as arrays. getAuxVolumes lists them by image,
     * by ID or by extent pool.
     */
    public NIConfigCreatedResult[] createAuxVolumes(NIAuxVolume[] nIAuxVolumes) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult[] deleteAuxVolumes(NIAuxVolumeID[] auxVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getAuxVolumes(NIESSID nIESSID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getAuxVolumes(NIAuxVolumeID[] auxVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getAuxVolumes(NIExtentPoolID[] extentPoolIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult[] modifyAuxVolumes(NIAuxVolume[] nIAuxVolumes) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Virtual ranks are listed per image or for given IDs.
     */
    public NIConfigQueryResult getVirtualRanks(NIESSID nIESSID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getVirtualRanks(NIVirtualRankID[] virtualRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * queryAuxVolumes takes only a rank, whereas queryVolumes also accepts virtual ranks.
     */
    public NIConfigQueryResult queryAuxVolumes(NIRankID nIRankID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult queryVolumes(NIVirtualRankID virtualRankID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * The AuxVol variants parallel queryRankExtents and queryExtentSummary, taking aux volume IDs.
     */
    public NIQueryRankExtentsAuxVolResult queryRankExtentsAuxVol(NIAuxVolumeID auxVolumeID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIExtentSummaryAuxVolResult[] queryExtentSummaryAuxVol(NIAuxVolumeID[] auxVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIExtentUsageVRResult[] queryExtentUsageVR(NIVirtualRankID[] virtualRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * The space-efficient volume query, releaseAllocatedSpace and queryVolInitStatus all accept
     * volume ID arrays.
     */
    public NIQuerySpaceEfficientVolumeResult[] querySpaceEfficientVolume(NIVolumeID[] nIVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * The repository is queried per image. The allocation query below takes extent pool IDs.
     */
    public NIQueryExtentPoolRepositoryResult[] queryExtentPoolRepository(NIESSID nIESSID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIQueryExtentPoolRepositoryAllocResult[] queryExtentPoolRepositoryAlloc(NIExtentPoolID[] nIExtentPoolIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult[] releaseAllocatedSpace(NIVolumeID[] nIVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIQueryVolInitStatus[] queryVolInitStatus(NIVolumeID[] nIVolumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * This form of queryVolInitStatus takes a firstVol and lastVol pair instead of an array of
     * volume IDs.
     */
    public NIQueryVolInitStatus[] queryVolInitStatus(NIVolumeID firstVol, NIVolumeID lastVol) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Asks about capacity for one aux volume type in one extent pool, with the size given in
     * cylinders as a long.
     */
    public NIAuxVolumeCapacityResult queryAuxVolumeCapacity(NIAuxVolumeType auxVolumeType, NIExtentPoolID extentPoolID, long capacityCylinders) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult queryVolumes(NIVirtualRankID[] nIVirtualRankIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Filters the volumes of the given LSSs. The second form also takes a volume group ID.
     */
    public NIFilteredQueryResult filterQueryVolumes(NILSSID[] nilssids, NIFilter filterOption) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIFilteredQueryResult filterQueryVolumes(NILSSID[] nilssids, NIFilter filterOption, NIVolumeGroupID volumeGroupID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * thinLowerLimit and thinUpperLimit are longs with no unit stated in this interface. The
     * outcome is a plain NIResult.
     */
    public NIResult validateAuxVolumeCapacities(NIExtentPoolID extentPoolID, long thinLowerLimit, long thinUpperLimit) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
}
