package com.ibm.storage.ess.ni.olc.services;

import com.ibm.storage.ess.ni.application.resource.NIAddressGroup;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.event.extensions.NILSSDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIRankChangedEventImpl;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcEventProcessor;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model6;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIDataType3380;
import com.ibm.storage.ess.ni.option.config.NIDataType3390;
import com.ibm.storage.ess.ni.option.config.NIDataType3390Extended;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.resource.NIAddressGroupImpl;
import com.ibm.storage.ess.ni.resource.NIExtentPoolImpl;
import com.ibm.storage.ess.ni.resource.NILSSImpl;
import com.ibm.storage.ess.ni.resource.NILSSVolumeSetImpl;
import com.ibm.storage.ess.ni.resource.NIRankImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Logical-configuration service backed by the OLC database helper. Events are queued in
 * alEventsHolder during a call, handed to the event processor only when the database work
 * succeeded, and cleared before every return after the helper was obtained, so one call never
 * replays another's events.
 */
public final class NIOlcLogicalConfigurationService
    implements NILogicalConfigurationService {

    private static final NIOlcCommon c = NIOlcCommon.c;

    /**
     * Instance state shared by every call on this object; each method fills it and empties it
     * again before returning.
     */
    private ArrayList alEventsHolder = new ArrayList();


    /**
     * Marks one rank as reserved by writing configuration state 3 to a copy of the stored rank.
     * The rank must exist: an empty lookup result makes get(0) throw.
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
            result = (NIConfigResult)c.
                failConfig(rank, escrow, -1099689979L);
            return result;
        }

        boolean fAllGreen = true;

        List lResult = dbSchemaHelper.getRanksByID(new NIRankID[] {rank});
        // The copy is changed, not the loaded object, so the changed-event below can carry both
        // the old and the new state of the rank.
        NIRankImpl rankToReserve = (NIRankImpl)((NIRankImpl)lResult.get(0)).
            clone();
        rankToReserve.setConfigurationState(3);
        alEventsHolder.add(new NIRankChangedEventImpl(
            (NIRankImpl)lResult.get(0), rankToReserve));

        // Non-short-circuit &, so modifyRank always runs; fAllGreen then reflects only the modify
        // result.
        fAllGreen = fAllGreen & dbSchemaHelper.modifyRank(rankToReserve);

        if(fAllGreen) {

            NIOlcEventProcessor.processEvents(alEventsHolder);

        }

        // Cleared whether or not the events were processed.
        alEventsHolder.clear();

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "reserveRank");
        dbSchemaHelper.release();
        // The escrow is closed with a success or failure result built from fAllGreen.
        return (NIConfigResult)c.handleConfig(rank, escrow, fAllGreen);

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

        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "createVolumes");

        NIEscrow escrow = NIEscrowFactory.
                          getRealIouEscrow(NIConfigCreatedResult.class);
        // One result slot per requested volume. Slot n always belongs to volume[n], and a non-null
        // slot means that volume is already decided. An empty array fails on volume[0] below.
        NIConfigCreatedResult[] result = new NIConfigCreatedResult[volume.length];
        // The ESS of the first volume's extent pool is used for the whole request, so all volumes
        // are expected to be on the same ESS.
        NIESSID ess = volume[0].getExtentPool().getESS();
        NIOlcDatabaseSchemaHelper dbSchemaHelper =
            NIOlcCommon.getDatabaseHelper(ess);

        if (dbSchemaHelper == null) {

            for (int i=0; i<result.length; i++) {

                result[i] = (NIConfigCreatedResult)c.
                    failConfig(volume[i].getID(), -1099689979L);

            }

            // Even on failure the caller gets one IOU covering the whole result array.
            escrow.close(result);
            return new NIConfigCreatedResult[] {(
                NIConfigCreatedResult)escrow.issueIou()};

        }

        // Constraints stay disabled until the end of the method, so entities can be written in any
        // order. They are re-enabled only on the normal return path.
        dbSchemaHelper.setConstraints("SET CONSTRAINTS ALL DISABLED");

       // caches for keeping track of db entities
        Map hmLSSes = new HashMap();
        Map hmExtentPools = new HashMap();
        Map hmAddressGroups = new HashMap();
        Map hmExistingVolumes = new HashMap();
        Map hmVolumeGroups = new HashMap();
        Map hmVolumesAGToVG = new HashMap();	// volume ID -> volume group number
        Map hmRanks = new HashMap();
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
            if (dataType instanceof NIDataTypeBlock512 ||
                dataType instanceof NIDataTypeBlock520Protected ||
                dataType instanceof NIDataTypeBlock520Unprotected) {

                fb = true;

            } else {

                fb = false;

            }

            // Volume group number by data type: CKD types use 10, FB 512-byte blocks use 20 and
            // the FB 520-byte types use 30. Only the values 20 and 30 mean FB.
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

            // Each needed volume group is loaded once and shared by all volumes that map to it.
            if (!hmVolumeGroups.containsKey(vgStateNeeded)) {

                lResult = dbSchemaHelper.getVolumeGroupsByID(
                    new NIVolumeGroupID[] {
                        new NIVolumeGroupID(ess,vgStateNeeded)});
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

                    // A missing LSS is created automatically only for FB volumes. A CKD volume on
                    // an unknown LSS fails instead.
                    if (vgStateNeeded.intValue() != 20 &&
                        vgStateNeeded.intValue() != 30) {

                        result[n] = (NIConfigCreatedResult)c.
                            failConfig(volumeID, -1101769471L);
                        continue;

                    }

                    // A new LSS is created as FB with zero configured devices. Its volume set
                    // starts empty.
                    lss = (NILSSImpl)NIResourceFactory.newLSS(ess,
                        lssid.getLSSNumber(), 0, NIDeviceTypeFB.Option,
                        NICKDBaseCUType3990Model6.Option);

                    if (!_createLSS(dbSchemaHelper, lss)) {

                        result[n] = (NIConfigCreatedResult)c.
                            failConfig(volumeID, -1101769448L);
                        continue;

                    }

                    lssVolumeSet = new NILSSVolumeSetImpl();
                    hmLSSes.put(lssid, lss);
                    hmLSSVolumeSets.put(lssid, lssVolumeSet);

                    NIAddressGroupID agid = lss.getAddressGroupID();

                    if (!hmAddressGroups.containsKey(agid)) {

                        lResult = dbSchemaHelper.getAddressGroupsByID(
                            new NIAddressGroupID[] {agid});
                        // If the address group is missing, the volume fails. The LSS created just
                        // above stays in the caches anyway.
                        if (lResult.size() == 0) {

                            result[n] = (NIConfigCreatedResult)c.
                                failConfig(volumeID, 2L);
                            continue;

                        }

                        hmAddressGroups.put(agid, lResult.get(0));

                    }

                } else {

                    lss = (NILSSImpl)lResult.get(0);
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

                lResult = dbSchemaHelper.getExtentPoolsByID(
                    new NIExtentPoolID[] {exid});
                if (lResult.size() == 0) {

                    result[n] = (NIConfigCreatedResult)c.
                        failConfig(volumeID, 2L);
                    continue;

                }

                hmExtentPools.put(exid, lResult.get(0));

                // Every rank of a newly seen pool is cached here. Extent usage below is then
                // tracked on these shared objects, so later volumes see the extents taken by
                // earlier ones.
                lResult = dbSchemaHelper.getRanksByExtentPool(exid);
                Iterator ranks = lResult.iterator();

                while (ranks.hasNext()) {

                    rankNew = (NIRankImpl)ranks.next();
                    hmRanks.put(rankNew.getID(), rankNew);

                }

            }

            // A volume already in the LSS's stored volume set is only flagged at this point. It is
            // rejected in the second pass.
            if (hmLSSVolumeSets.containsKey(lssid) &&
                ((NILSSVolumeSetImpl)hmLSSVolumeSets.
                 get(lssid)).getVolumes().contains(nVolume)) {

                hmExistingVolumes.put(volumeID, "");

            }

            // The request index n is stored with the volume so the second pass can write to the
            // matching result slot. Volumes that failed above hit continue and are never added.
            lssVolumeSet.addVolume(nVolume, n, true);

        }

        // Second pass, per LSS: validate each new volume against the loaded entities and allocate
        // extents. A rejected volume is removed from the set so it is not persisted.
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

                // Volumes created earlier in this loop are also put in hmExistingVolumes, so a
                // duplicate ID within the same request is rejected here too.
                if (hmExistingVolumes.containsKey(currentVolumeID)) {

                    result[currentVolumesIndex] = (NIConfigCreatedResult)c.
                        failConfig(currentVolumeID, -1102032636L);
                    volumeSet.removeVolume(currentVolume);
                    continue;

                }

                // At most 256 devices per LSS. The count grows with every volume created below, so
                // the limit also applies within one request.
                if (lss.getConfiguredDevices() >= 256) {

                    result[currentVolumesIndex] = (NIConfigCreatedResult)c.
                        failConfig(currentVolumeID, -1099689967L);
                    volumeSet.removeVolume(currentVolume);
                    continue;

                }

                // The address group's device type must match the data family: FB with the 512/520
                // block types, CKD with 3380/3390/3390 Extended.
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

                // Same family check against the extent pool's extent type.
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

                // The pool's rank group must equal the LSS group of the LSS.
                if (ext.getRankGroup() != ((NILSSID)lss.getID()).getLSSGroupID()) {

                    result[currentVolumesIndex] = (NIConfigCreatedResult)c.
                        failConfig(currentVolumeID, -1101835260L);
                    volumeSet.removeVolume(currentVolume);
                    continue;

                }

                long blockCapacity = currentVolume.getCapacity();

                // Recomputed for every volume, because earlier volumes already used extents on the
                // cached ranks.
                extentsAvailable = _getAvailableExtents(ext,
                    hmRanks);
                extentsNeeded = 0;

                // Capacity is read as blocks for FB and as cylinders for CKD. For any other device
                // type extentsNeeded stays 0.
                if (ag.getDeviceType() instanceof NIDeviceTypeFB) {

                    extentsNeeded = _blocksToExtents(blockCapacity);

                } else if (ag.getDeviceType() instanceof NIDeviceTypeCKD) {

                    extentsNeeded = _cylindersToExtents(blockCapacity);

                }

                if (extentsAvailable < extentsNeeded) {

                    result[currentVolumesIndex] = (NIConfigCreatedResult)c.
                        failConfig(currentVolumeID, -1101839271L);
                    volumeSet.removeVolume(currentVolume);
                    continue;

                }

                // Lookup device type id from volume capacity.
                if (currentVolume.getDeviceType() instanceof NIDeviceTypeCKD) {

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

                vg.getVolumeGroupList().add(currentVolumeID);

                // spread the needed extents over the ranks of the pool, round robin
                int extentsStillNeeded = extentsNeeded;
                List ranks = _getRanksInExtentPool(
                    (NIExtentPoolID)ext.getID(), hmRanks);
                int currentRank = 0;

                // Round robin over the pool's ranks, taking as much as each rank has free.
                // Example: 10 needed with free counts 4, 0, 8 gives 4 from the first rank, none
                // from the second and 6 from the third. This loop ends because availability was
                // checked above.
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
                        // Records how many extents this volume holds on each rank.
                        rankNew.getVolumeMap().put(
                            currentVolumeID, new Integer(value));

                    }

                    currentRank++;
                    currentRank = currentRank % ranks.size();

                }

                ext.setNumVolumes(ext.getNumVolumes() + 1);
                lss.setConfiguredDevices(lss.getConfiguredDevices() + 1);
                ag.setNumConfiguredVolumes(ag.getNumConfiguredVolumes() + 1);

                // Marks the ID so that a later duplicate in this request fails.
                hmExistingVolumes.put(currentVolumeID, "");
                // mark the volume as created
                result[currentVolumesIndex] = (NIConfigCreatedResult)c.
                    handleConfig(currentVolumeID, true);

            }

            // An FB LSS left with no volumes is deleted. Removing it from both maps keeps it out
            // of the writes below. itLSSes.remove also removes it from hmLSSes through the key-set
            // view.
            if (volumeSet.isEmpty() &&
                lss.getDeviceType() instanceof NIDeviceTypeFB) {

                if (dbSchemaHelper.deleteLSS(lss)) {

                    alEventsHolder.add(
                        new NILSSDeletedEventImpl(lss));
                    itLSSes.remove() ;
                    hmLSSVolumeSets.remove(lssid);

                }

            }

        }

        // do XA stuff
        dbSchemaHelper.beginXA();
        boolean fAllGreen = true;

        // Every cached entity is written, whether or not any volume changed it. The write results
        // are not checked.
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

        // fAllGreen is still true at this point, so commitXA runs, and the commit result decides
        // whether events are processed.
        fAllGreen = fAllGreen & (fAllGreen ?
            dbSchemaHelper.commitXA() : dbSchemaHelper.cancelXA());

        if (fAllGreen) {

            NIOlcEventProcessor.processEvents(alEventsHolder);

        }

        alEventsHolder.clear();
        // Re-enabled after the commit or cancel, so the constraint check covers the final state.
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

        // Like the failure path, this returns a single IOU for all per-volume results.
        escrow.close(result);
        dbSchemaHelper.release();
        return new NIConfigCreatedResult[] {
            (NIConfigCreatedResult)escrow.issueIou()};

    }

}
