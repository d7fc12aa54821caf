package com.ibm.storage.ess.ni.olc.services;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.event.extensions.NIArrayChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIArrayCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIArrayDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIExtentPoolChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIRankCreatedEventImpl;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcEventProcessor;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.resource.NIArrayImpl;
import com.ibm.storage.ess.ni.resource.NIArraySiteImpl;
import com.ibm.storage.ess.ni.resource.NIExtentPoolImpl;
import com.ibm.storage.ess.ni.resource.NIRankImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the logical-configuration queries and changes (address groups, volume groups, arrays,
 * ranks) against the per-ESS database helper. Every change runs inside one helper transaction, and
 * its events are published only after that transaction commits.
 */
public final class NIOlcLogicalConfigurationService implements NILogicalConfigurationService {

    /**
     * Events are queued here and published only after a successful commit. The list is an instance
     * field shared across calls with no locking, so concurrent create or delete calls on one
     * instance would mix their events.
     */
    private ArrayList alEventsHolder = new ArrayList();
    private static final NIOlcCommon c = NIOlcCommon.c;

    // result classes, looked up lazily by name
    static Class class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult;
    /**
     * Like the field above, each of these is filled on first use by class$ and then reused, so the
     * name lookup happens at most once per result type.
     */
    static Class class$com$ibm$storage$ess$ni$application$results$NIConfigCreatedResult;
    static Class class$com$ibm$storage$ess$ni$application$results$NIConfigResult;

    @Override
    public NIConfigQueryResult getAddressGroups(NIAddressGroupID[] re) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        NIEscrow escrow;
        NIOlcDatabaseSchemaHelper helper;

        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getAddressGroups");

        escrow = NIEscrowFactory.getRealIouEscrow(class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult == null ? class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult = class$("com.ibm.storage.ess.ni.application.results.NIConfigQueryResult") : class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult);
        // Only the first id is used to pick the ESS, so every id must belong to that same ESS. An
        // empty array throws ArrayIndexOutOfBoundsException before any result is built.
        if (null == (helper = NIOlcCommon.getDatabaseHelper(re[0].getESS()))) return c.handleFailedQuery(-1099689979L, escrow);

        ArrayList l = (ArrayList) helper.getAddressGroupsByID(re);

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getAddressGroups");

        // The helper is released after the query on every path that got one; the failure path
        // above never obtained one to release.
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

        escrow = NIEscrowFactory.getRealIouEscrow(class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult == null ? class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult = class$("com.ibm.storage.ess.ni.application.results.NIConfigQueryResult") : class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult);
        // As in getAddressGroups, the ESS comes from the first id only, and an empty array fails
        // before any lookup.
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

        // The volume's ESS is reached through its LSS, so the search is limited to volume groups
        // on that one ESS.
        niessid = niVolId.getLSS().getESS();
        escrow = NIEscrowFactory.getRealIouEscrow(class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult == null ? class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult = class$("com.ibm.storage.ess.ni.application.results.NIConfigQueryResult") : class$com$ibm$storage$ess$ni$application$results$NIConfigQueryResult);
        if (null == (helper = NIOlcCommon.getDatabaseHelper(niessid))) return c.handleFailedQuery(-1099689979L, escrow);

        ArrayList returnArray = new ArrayList();
        // There is no direct lookup by volume, so all of the ESS's volume groups are fetched and
        // filtered in memory. The cost grows with the number of groups times their list lengths.
        ArrayList l = (ArrayList) helper.getVolumeGroupsByESS(niessid);
        for (int i = 0; i < l.size(); i++) {
            NIVolumeGroup vg = (NIVolumeGroup) l.get(i);
            // This matches on whatever equality the list's contains uses for an NIVolumeID. A
            // volume in no group yields an empty result, not a failure.
            if (vg.getVolumeGroupList().contains(niVolId)) returnArray.add(vg);
        }

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getVolumeGroups");

        helper.release();
        return c.handleQuery(returnArray, escrow);
    }

    @Override
    public NIConfigCreatedResult createArray(NIArray array) throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException {
        NIEscrow					escrow;
        NIOlcDatabaseSchemaHelper	helper;

        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "createArray");

        escrow = NIEscrowFactory.getRealIouEscrow(class$com$ibm$storage$ess$ni$application$results$NIConfigCreatedResult == null ? class$com$ibm$storage$ess$ni$application$results$NIConfigCreatedResult = class$("com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult") : class$com$ibm$storage$ess$ni$application$results$NIConfigCreatedResult);
        NIArrayImpl impl = (NIArrayImpl) array;
        // The ESS is taken from the first array site, so an array with no sites throws here before
        // any helper is obtained.
        NIESSID niessid = impl.getArraySites()[0].getESS();
        if (null == (helper = NIOlcCommon.getDatabaseHelper(niessid))) return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1099689979L);

        // check to see if arraySites are empty
        List<NIArraySite> slist = (ArrayList) helper.getArraySitesByID(impl.getArraySites());
        // A site with status 0 is treated as already taken; status 1 is what deleteArray restores.
        // Any such site rejects the whole request before any write.
        for (int i = 0; i < slist.size(); i++)
            if (slist.get(i).getArraySiteStatus() == 0) {
                helper.release();
                return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1102032636L);
            }

        // check to make sure that all the arraysites are in the same loop
        // if it is a 1750
        if (niessid.getType().equals("1750")) {
            // On a 1750, only the first two sites are compared for their dual-loop value. With
            // three or more sites, the later ones are not checked against each other.
            if (slist.size() > 1) {
                NIArraySite template1 = (NIArraySite) slist.get(0);
                NIArraySite template2 = (NIArraySite) slist.get(1);
                if (template1.getDualLoop() != template2.getDualLoop()) {
                    helper.release();
                    return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1100939263L);
                }
            }
        }
        // generate an array id
        int arrayNumber = _generateArrayNumber(helper, niessid);
        // -1 from the generator means no free array number, and it is reported as its own failure
        // code.
        if (arrayNumber == -1) {
            helper.release();
            return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1102032640L);
        }
        NIArrayID arrayID = new NIArrayID(niessid, arrayNumber);
        // set the array id into the array
        impl.setID(arrayID);
        // machine type specific creation
        boolean commit = true;
        // The transaction starts only after all read-only checks have passed, so those early
        // returns have no transaction to cancel.
        helper.beginXA();
        // Machine types other than 2107 and 1750 run no type-specific creation, and commit stays
        // true for them.
        if (niessid.getType().equals("2107")) commit = commit && _create2107Array(impl, helper);
        else if (niessid.getType().equals("1750")) commit = commit && _create1750Array(impl, helper);
        // This early return releases the helper without calling cancelXA on the transaction opened
        // above. It also leaves the new ID set on the caller's array object.
        if (!commit) {
            helper.release();
            return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1100939256L);
        }

        // Fire off the NIArrayCreated Event
        alEventsHolder.add(new NIArrayCreatedEventImpl(impl));

        // do commit if the above stuff succeeded
        commit = commit & ((commit) ? helper.commitXA() : helper.cancelXA());

        // send events off if things were successful
        if (commit) NIOlcEventProcessor.processEvents(alEventsHolder);
        // The queue is cleared whether or not the events were sent, so nothing from this call
        // leaks into the next one.
        alEventsHolder.clear();

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "createArray");

        helper.release();

        // The result carries the newly generated array ID, not the ID the caller supplied.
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
        // An unknown array id fails with code 2 instead of an exception.
        if (l.size() == 0) {
            helper.release();
            return c.failConfig(niArrayID, escrow, 2L);
        }
        NIArray oldArray = (NIArray) l.get(0);
        // Status 0 marks an array in use by a rank (createRank sets it). Such an array cannot be
        // deleted.
        if (oldArray.getArrayStatus() == 0) {
            helper.release();
            return c.failConfig(niArrayID, escrow, -1102032636L);
        }
        // The site records are read before the transaction opens, so they are fetched before the
        // array row is removed.
        List<NIArraySiteImpl> arrayList = (ArrayList) helper.getArraySitesByID(oldArray.getArraySites());
        helper.beginXA();
        boolean commit = true;
        commit = commit & helper.deleteArray((NIArrayID) oldArray.getID());

        // Each site is returned to status 1, with no array and position -1. This is the reverse of
        // what array creation assigns, and lets createArray use the site again.
        for (int i = 0; i < arrayList.size(); i++) {
            NIArraySiteImpl template = (NIArraySiteImpl) arrayList.get(i);
            template.setArraySiteStatus(1);
            template.setArrayID(null);
            template.setArrayPosition(-1);
            commit = commit & helper.modifyArraySite(template);
        }

        // Add in the event
        alEventsHolder.add(new NIArrayDeletedEventImpl(oldArray));

        // As in createArray, the array deletion and all site updates commit or roll back together.
        commit = commit & ((commit) ? helper.commitXA() : helper.cancelXA());
        if (commit) NIOlcEventProcessor.processEvents(alEventsHolder);
        alEventsHolder.clear();

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "deleteArray");

        helper.release();
        return c.handleConfig(niArrayID, escrow, commit);
    }

    @Override
    public NIConfigCreatedResult createRank(NIRank nIrank) throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException {
        NIEscrow					escrow;
        NIOlcDatabaseSchemaHelper	helper;

        NIOlcLogger.enter("NIOlcLogicalConfigurationService", "createRank");

        escrow = NIEscrowFactory.getRealIouEscrow(class$com$ibm$storage$ess$ni$application$results$NIConfigCreatedResult == null ? class$com$ibm$storage$ess$ni$application$results$NIConfigCreatedResult = class$("com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult") : class$com$ibm$storage$ess$ni$application$results$NIConfigCreatedResult);
        NIRankImpl impl = (NIRankImpl) nIrank;
        NIExtentPoolID extentPoolID = impl.getExtentPoolID();
        // The ESS comes from the first array id; a rank with no array ids throws here.
        NIESSID niessid = impl.getArrayIDs()[0].getESS();
        if (null == (helper = NIOlcCommon.getDatabaseHelper(niessid))) return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1099689979L);

        boolean commit = true;
        int extentNumbers = 0;

        // Unlike createArray, the transaction opens before validation. Every failure return below
        // releases the helper without calling cancelXA.
        helper.beginXA();

        // a rank must be made of 1, 2, 4 or 8 arrays
        ArrayList rankArrays = (ArrayList) helper.getArraysByID(impl.getArrayIDs());
        // The array count is taken from what the database found, so unknown ids reduce the count
        // and can fail this check.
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
            // The old and new copies are both kept so the change event can carry the before and
            // after state.
            NIArrayImpl newArray = (NIArrayImpl) oldArray.clone();
            // An array already in a rank (status 0) aborts the whole request. The events queued
            // for earlier arrays are discarded, but their modifyArray writes are left uncommitted
            // and not cancelled.
            if (newArray.getArrayStatus() == 0) {
                alEventsHolder.clear();
                helper.release();
                return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1102032636L);
            }
            // The rank position is the array's index in the lookup result. Example: for four
            // arrays, positions 0 to 3.
            newArray.setRankPosition(i);
            newArray.setArrayStatus(0);
            newArray.setRankID(rankID);
            commit = commit & helper.modifyArray(newArray);
            alEventsHolder.add(new NIArrayChangedEventImpl(oldArray, newArray));

            // calculate the number of extents
            extentNumbers += _extentsInArray(newArray, impl.getExtentType());
        }
        impl.setNumExtents(extentNumbers);
        // The RAID type is copied from the first array only; the other arrays are not compared.
        impl.setRAIDType(((NIArray) rankArrays.get(0)).getRaidType());
        if (extentPoolID != null) {
            NIExtentPoolImpl oldPool =
                (NIExtentPoolImpl) helper.getExtentPoolsByID(new NIExtentPoolID[] {extentPoolID}).get(0);
            NIExtentPoolImpl newPool = (NIExtentPoolImpl) oldPool.clone();

            // The rank's extent type must be an instance of the pool's extent-type class,
            // otherwise the rank is rejected with a type-mismatch code.
            if (!newPool.getExtentType().getClass().isInstance(impl.getExtentType())) {
                alEventsHolder.clear();
                helper.release();
                return (NIConfigCreatedResult) c.failConfig(impl.getID(), escrow, -1101835259L);
            }

            // The pool's totals grow by exactly one rank and by this rank's extent count. The
            // extent count must already be set above.
            newPool.setNumRanks(newPool.getNumRanks() + 1);
            newPool.setNumExtents(newPool.getNumExtents() + impl.getNumExtents());

            commit = commit & helper.modifyExtentPool(newPool);
            alEventsHolder.add(new NIExtentPoolChangedEventImpl(oldPool, newPool));

            // A rank placed in a pool gets state 0 and takes the pool's rank group. A rank with no
            // pool gets state 2 and no rank group.
            impl.setConfigurationState(0);
            impl.setRankGroup(newPool.getRankGroup());
        } else impl.setConfigurationState(2);

        // add the rank
        commit = commit & helper.insertRank(impl);
        // send off the created event
        alEventsHolder.add(new NIRankCreatedEventImpl(impl));

        // The array, pool and rank writes all commit together. The queued events are published
        // only if that commit succeeds.
        commit = commit & ((commit) ? helper.commitXA() : helper.cancelXA());

        if (commit) NIOlcEventProcessor.processEvents(alEventsHolder);
        alEventsHolder.clear();

        NIOlcLogger.exit("NIOlcLogicalConfigurationService", "createRank");

        helper.release();
        return (NIConfigCreatedResult) c.handleConfig(rankID, escrow, commit);
    }

}
