package com.ibm.storage.ess.ni.olc.services;

import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIExtentUsageResult;
import com.ibm.storage.ess.ni.event.extensions.NILSSChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIVolumeGroupChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIVolumeGroupCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIVolumeGroupDeletedEventImpl;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcEventProcessor;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.resource.NIRankImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupImpl;
import com.ibm.storage.ess.ni.results.NIExtentUsageResultImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.ArrayList;
import java.util.List;

public final class NIOlcLogicalConfigurationService
        implements NILogicalConfigurationService {
    /** The instance of the common class of logical configuration services.*/
    private static final NIOlcCommon c = NIOlcCommon.c;

    /** This collection holds events before they are processed. */
    private ArrayList alEventsHolder = new ArrayList();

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
        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "deleteLogicalSubsystems");

        NIEscrow niescrResults =
                NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
        
        NIConfigResult[] arrNIConfigResults =
                new NIConfigResult[niarrLssIds.length];

        // The helper is chosen from the ESS of the first ID only, so every ID in the array is
        // assumed to belong to that ESS; an empty array fails here with an index exception.
        NIOlcDatabaseSchemaHelper olcDatabaseHelper =
            NIOlcCommon.getDatabaseHelper(niarrLssIds[0].getESS());
        // With no helper for the ESS, every entry fails with the same code and nothing is
        // released, since nothing was acquired.
        if (olcDatabaseHelper == null) {
            for (int i = 0; i < arrNIConfigResults.length; i++) {
                arrNIConfigResults[i] =
                        c.failConfig(
                            niarrLssIds[i],
                            -1099689979L);
            }
            
            niescrResults.close(arrNIConfigResults);
            // Callers get a one-element array holding the escrow's IOU, not one result per input;
            // the per-entry results are inside the escrow.
            return new NIConfigResult[] { 
                    (NIConfigResult) niescrResults.issueIou() };
        }

        for (int i = 0; i < niarrLssIds.length; i++) {
            boolean isSuccess = true;

            NILSSID niLssId = niarrLssIds[i];
            List alLssResult =
                olcDatabaseHelper.getLogicalSubsystemsByID(
                    new NILSSID[] { niLssId });
            if (alLssResult.size() == 0) {
                arrNIConfigResults[i] =
                        c.failConfig(niLssId, -1101769471L);

            } else {
                // Only the first row is used; the lookup is by a single ID, so more than one match
                // is not expected here.
                NILSS oldLSS =
                    (NILSS) alLssResult.get(0);

                // Each LSS is deleted in its own transaction, so a failure on one entry rolls back
                // only that entry and leaves earlier deletions committed.
                olcDatabaseHelper.beginXA();
                isSuccess &= _deleteLSS(olcDatabaseHelper, oldLSS);
                // Commit only when the delete succeeded, otherwise cancel; a failed commit also
                // turns the entry into a failure, while a successful cancel leaves it failed
                // because isSuccess is already false.
                isSuccess &=
                    (isSuccess) ?
                        olcDatabaseHelper.commitXA() : olcDatabaseHelper.cancelXA();

                // Events queued during this entry are dispatched only after a successful commit,
                // so listeners never see changes that were rolled back.
                if (isSuccess) {
                    NIOlcEventProcessor.processEvents(alEventsHolder);
                }

                // The holder is an instance field shared by every call, so it is emptied after
                // each entry whether or not the events were sent; otherwise a later entry would
                // resend them.
                alEventsHolder.clear();

                arrNIConfigResults[i] =
                        c.handleConfig(oldLSS.getID(), isSuccess);
            }

        }

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "deleteLogicalSubsystems");
        
        // The escrow is closed with all results before the helper is released and the IOU is
        // issued.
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
        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "modifyLogicalSubsystems");

        NIEscrow niescrResults =
                NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
        
        NIConfigResult[] arrNIConfigResults = new NIConfigResult[nilssLss.length];

        // As in deletion, the ESS of the first element selects the helper for the whole batch.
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

            // The transaction is opened before the lookup, so an ID that is not found also leaves
            // this transaction open; only the found branch commits or cancels.
            olcDatabaseHelper.beginXA();

            //Retrieve the LSS object according to the ID
            List alLssResult =
                olcDatabaseHelper.getLogicalSubsystemsByID(new NILSSID[] { (NILSSID) nilssLss[i].getID() });

            // Missing LSS IDs are counted as failures rather than skipped, so the result array
            // keeps one entry per input position.
            if (alLssResult.size() > 0) {
                NILSS oldLss = (NILSS) alLssResult.get(0);
                isSuccess &= olcDatabaseHelper.modifyLSS(nilssLss[i]);

                // The changed event holds both the stored LSS and the requested one so that
                // listeners can compare old and new values.
                alEventsHolder.add(new NILSSChangedEventImpl(oldLss, nilssLss[i]));

                isSuccess &=
                    (isSuccess) ?
                        olcDatabaseHelper.commitXA() : olcDatabaseHelper.cancelXA();
            } else {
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

        // The number is chosen here, so any ID already set on the incoming volume group is
        // replaced below.
        int generatedVolumeGroupNumber =
            _generateVolumeGroupNumber(olcDatabaseHelper, niESS);

        // -1 means no volume group number is left
        if (generatedVolumeGroupNumber == -1) {
            // This early return must release the helper because it was acquired above; the
            // null-helper return has nothing to release.
            olcDatabaseHelper.release();
            return (NIConfigCreatedResult) c.failConfig(
                volumeGroupImpl.getID(),
                niescrResults,
                1L);
        }

        NIVolumeGroupID niVolumeGroupID =
            new NIVolumeGroupID(niESS, generatedVolumeGroupNumber);

        // The new ID is written back into the caller's object, so the caller sees the generated
        // number after this call.
        volumeGroupImpl.setID(niVolumeGroupID);

        boolean isSuccess = _checkVolumeGroup(olcDatabaseHelper, volumeGroupImpl);

        // The insert runs only if the check passes; a failed check skips the database write
        // entirely.
        isSuccess =
            (isSuccess) ? olcDatabaseHelper.insertVolumeGroup(volumeGroupImpl) : false;

        // The created event is queued even on failure, but it is only dispatched when the insert
        // succeeded and is cleared in either case.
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

            if (alResult.size() == 0) {
                isSuccess = false;
            } else {
                NIVolumeGroup oldVolumeGroup =
                    (NIVolumeGroup) alResult.get(0);

                //Check whether this VolumeGroup can be deleted
                isSuccess = _checkVolumeGroup(olcDatabaseHelper, oldVolumeGroup);

                // Deletion runs only if the check on the stored volume group passes.
                isSuccess =
                    (isSuccess) ?
                        olcDatabaseHelper.deleteVolumeGroup(nivgidVolumeGroup) : false;

                // clear the volume group mapping from the host ports
                List listPorts =
                    olcDatabaseHelper.getScsiHostPortsByESS(oldVolumeGroup.getID().getESS());
                for (int i = 0; i < listPorts.size(); ++i) {
                    NISCSIHostPort niscsiPort =
                        (NISCSIHostPort) listPorts.get(i);
                    // The null test comes first because ports with no volume group return null.
                    if (niscsiPort.getVolumeGroup() != null
                            && niscsiPort.getVolumeGroup().equals(nivgidVolumeGroup)) {
                        niscsiPort.setVolumeGroup(null);
                    }
                }

                alEventsHolder.add(
                    new NIVolumeGroupDeletedEventImpl(oldVolumeGroup));
                if (isSuccess) {
                    NIOlcEventProcessor.processEvents(alEventsHolder);
                }

                alEventsHolder.clear();
            }

            // Released inside the else branch, because only that branch acquires a helper.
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

        // The stored version is fetched before the change so that the changed event can carry both
        // old and new states; an unknown ID makes get(0) throw.
        NIVolumeGroupImpl oldVolumeGroup =
            (NIVolumeGroupImpl) olcDatabaseHelper.
                getVolumeGroupsByID(new NIVolumeGroupID[] { (NIVolumeGroupID) nivgVolumeGroup.getID() }).get(0);

        // The check runs on the requested state, not the stored one, and the update is written
        // only if it passes.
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
        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "queryExtentUsage");

        NIEscrow niescrResults =
                NIEscrowFactory.getRealIouEscrow(NIExtentUsageResult.class);

        NIOlcDatabaseSchemaHelper olcDatabaseHelper =
            NIOlcCommon.getDatabaseHelper(nirankId.getESS());

        if (olcDatabaseHelper == null) {
            // The failure result uses zero counts and null identifiers, so callers must test the
            // success flag before reading them.
            niescrResults.close(new NIExtentUsageResultImpl(
                        false, -1099689979L,
                        (short) 0,
                        (short) 0,
                        (int) 0,
                        (int) 0,
                        null,
                        null,
                        null, 0));

            return (NIExtentUsageResult) niescrResults.issueIou();
        }

        // An unknown rank ID makes get(0) throw instead of producing a failure result.
        NIRankImpl rankImpl =
            (NIRankImpl) olcDatabaseHelper.getRanksByID(new NIRankID[] { nirankId }).get(0);
        
        // Extent counts are narrowed to int for the result object.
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
        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "queryExtentUsage(rankID[])");

        NIEscrow niescrResults =
                NIEscrowFactory.getRealIouEscrow(NIExtentUsageResult.class);

        NIExtentUsageResultImpl[] retResults =
            new NIExtentUsageResultImpl[rankIds.length];

        // The helper is chosen from the first rank's ESS, so all ranks must share it; an empty
        // array fails here with an index exception.
        NIOlcDatabaseSchemaHelper olcDatabaseHelper =
            NIOlcCommon.getDatabaseHelper(rankIds[0].getESS());

        if (olcDatabaseHelper == null) {
            for (int i = 0; i < rankIds.length; i++) {
                retResults[i] = new NIExtentUsageResultImpl(
                            false, -1099689979L,
                            (short) 0,
                            (short) 0,
                            (int) 0,
                            (int) 0,
                            null,
                            null,
                            null,
                            0);
            }

            niescrResults.close(retResults);

            // As with the other batch calls, the array holds the single IOU and not one element
            // per rank.
            return new NIExtentUsageResult[] { 
                (NIExtentUsageResult) niescrResults.issueIou() };
        }

        // Each rank is looked up on its own; the first unknown ID throws and ends the loop, and
        // the helper is then not released.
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
}
