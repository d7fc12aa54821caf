package com.ibm.storage.ess.ni.olc.services;
import com.ibm.storage.ess.ni.application.resource.NIAuxVolume;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupVolumeList;
import com.ibm.storage.ess.ni.application.results.NIAuxVolumeCapacityResult;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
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
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.exception.NIFilterException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIVirtualRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcEventProcessor;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;
import com.ibm.storage.ess.ni.results.NIFilteredQueryResultImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * OLC implementation of the logical configuration service, backed by the per-ESS database helper.
 * Operations the OLC cannot serve throw NIUnsupportedException instead of returning a failed
 * result, so callers must catch it.
 */
public final class NIOlcLogicalConfigurationService implements
		NILogicalConfigurationService {
	/**
	 * holder to store events
	 */
	private ArrayList alEventsHolder = new ArrayList();
	/**
	 * utility functions
	 */
	private static final NIOlcCommon c = NIOlcCommon.c;
	
	public NIConfigCreatedResult[] createAuxVolumes(NIAuxVolume[] vols)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// Always thrown. No result or IOU is produced for this operation.
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIConfigResult[] deleteAuxVolumes(NIAuxVolumeID[] ids)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIConfigQueryResult getAuxVolumes(NIESSID ess)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "getAuxVolumes(" + ess + ")");
		// The escrow is created first so that both the failure path and the success path resolve
		// the same IOU.
		NIEscrow esc = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
		NIOlcDatabaseSchemaHelper dbHelper = NIOlcCommon.getDatabaseHelper(ess);
		// No helper for this ESS means the query fails with a fixed error code and nothing is
		// released, since nothing was acquired.
		if (dbHelper == null)
			return c.handleFailedQuery(
					-1099689979L, esc);
		ArrayList resources = (ArrayList) dbHelper.getAuxVolumesByESS(ess);
		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "getAuxVolumes(" + ess + ")");
		// The helper is released only after the query returns, so the resource list is already in
		// hand when the database is let go.
		dbHelper.release();
		return c.handleQuery(resources, esc);
	}

	public NIConfigQueryResult getAuxVolumes(NIAuxVolumeID[] ids)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","getAuxVolumes(NIAuxVolumeID[" + ids.length + "]");
		ArrayList resources = null;
		NIEscrow esc = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
		if (ids != null && ids.length > 0) {
			// The helper is picked from the ESS of the first ID alone, so all IDs in one call are
			// expected to share that ESS.
			NIOlcDatabaseSchemaHelper dbHelper = NIOlcCommon.getDatabaseHelper(ids[0].getESS());
			if (dbHelper == null)
				return c.handleFailedQuery(
						-1099689979L, esc);
			resources = (ArrayList) dbHelper.getAuxVolumesByID(ids);
			dbHelper.release();
		} else {
			// An empty ID array gives a successful query with an empty list, without touching the
			// database.
			resources = new ArrayList(0);
		}
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","getAuxVolumes(NIAuxVolumeID[" + ids.length + "]");
		return c.handleQuery(resources, esc);
	}

	public NIConfigQueryResult getAuxVolumes(NIExtentPoolID[] thePoolIds)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIConfigResult[] modifyAuxVolumes(NIAuxVolume[] vols)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","modifyAuxVolumes(NIAuxVolume[" + vols.length + "]");
		NIEscrow esc = NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
		NIConfigResult[] results = new NIConfigResult[vols.length];
		if (vols != null && vols.length > 0) {
			// The helper comes from the first volume's ESS, so all volumes in one call are
			// expected to belong to that ESS.
			NIOlcDatabaseSchemaHelper dbHelper = NIOlcCommon.getDatabaseHelper(vols[0].getID().getESS());
			if (dbHelper == null) {
				// Without a helper, every volume gets the same failure code, and the whole batch
				// is still returned through one IOU.
				for (int i = 0; i < results.length; i++)
					results[i] = c.failConfig(vols[i].getID(),
							-1099689979L);
				esc.close(results);
				// The caller receives a one-element array holding the IOU, not one entry per
				// volume. The per-volume results live inside the escrow.
				return new NIConfigResult[] { (NIConfigResult) esc
						.issueIou() };
			}
			for (int i = 0; i < vols.length; i++) {
				boolean resHandled = false;
				// Each volume gets its own transaction, so one volume failing does not undo the
				// volumes already committed.
				dbHelper.beginXA();
				// first check if a volume exists with the given ID
				if (dbHelper.getAuxVolumesByID(
						new NIAuxVolumeID[] { (NIAuxVolumeID) vols[i].getID() }).size() > 0) {
					boolean modified = dbHelper.modifyAuxVolume(vols[i]);
					// The non-short-circuit '&' still runs cancelXA when the modify fails, yet
					// resHandled stays false either way. When the modify succeeds, the result is
					// whether the commit succeeded.
					resHandled = modified
							& (modified ? dbHelper.commitXA()
									: dbHelper.cancelXA());
				}
				// Events are dispatched only after a committed change. A cancelled or missing
				// volume drops its events at the clear below.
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
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIConfigQueryResult queryVolumes(NIVirtualRankID virtualRankID)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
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
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

	public NIAuxVolumeCapacityResult queryAuxVolumeCapacity(
			NIAuxVolumeType auxVolumeType, NIExtentPoolID extentPoolID,
			long units) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException {
		// The extent pool argument is not used. Capacity depends only on the volume type and the
		// unit count.
		return NIConfigurationConstants.determineAuxVolumeCapacity(auxVolumeType,units);
	}

	public NIFilteredQueryResult filterQueryVolumes(NILSSID[] lssIDs, NIFilter filter)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		// A null group means the results are not restricted to any volume group.
		return filterQueryVolumes(lssIDs, filter, null);
	}
	
	/**
	 * OLC implementation of filterQueryVolumes.
	 */
	public NIFilteredQueryResult filterQueryVolumes(NILSSID[] lssIDs, NIFilter filter, NIVolumeGroupID groupID)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		NIOlcLogger.enter("NIOlcLogicalConfigurationService","filterQueryVolumes(NIESSID ess, NIFilter filter)");
		if (filter == null) {
			// A null filter is rejected before any database access, with a fixed error code.
			NIOlcLogger.enter("NIOlcLogicalConfigurationService","ERROR : Adding a null filter!");
			return (new NIFilteredQueryResultImpl(false, -1098841344L, null));
		}
		Iterator iter = null;
		ArrayList volIDs = new ArrayList(); // this list is for volume IDs which all
									 // meet the filter criteria.
		NIConfigQueryResult queryLssVolResult = null;
		NIFilteredQueryResult getFilteredIDsResult = null;
		NIVolumeGroupVolumeList volGroupVolumeList = null;
		// A null or empty LSS array skips all queries and falls through to a successful, empty
		// result.
		if (lssIDs != null && lssIDs.length > 0) {
			if(groupID != null){
				// The group is looked up once, before the LSS loop. A failed lookup ends the call
				// with the group query's own error code.
				NIConfigQueryResult queryVolGResult = this.getVolumeGroups(new NIVolumeGroupID[] { groupID });
				if (!queryVolGResult.isSuccessful()) {
					NIOlcLogger.info("ERROR : Fail to get volume groups against " + groupID + ", error code = " + queryVolGResult.getCode());
					return (new NIFilteredQueryResultImpl(false, queryVolGResult.getCode(), null));
				}
				// Only the first resource from the group query is used, because a single group ID
				// was requested.
				volGroupVolumeList = ((NIVolumeGroup)queryVolGResult.getResourceList().get(0)).getVolumeGroupList();
			}
			
			// LSSs are processed one at a time, and each LSS's lists are emptied before the next
			// is fetched, which keeps only one LSS's volumes in memory at once.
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
								// With a group given, a volume must both match the filter and
								// belong to the group to be returned.
								if(volGroupVolumeList.contains(iterID)){
									volIDs.add(iterID);
								}
							}
						}
						else{
							volIDs.addAll(getFilteredIDsResult.getResourceIDs());
						}
						// The IDs have already been copied into volIDs, so the per-LSS list is
						// emptied to drop its references.
						getFilteredIDsResult.getResourceIDs().clear();
					} else {
						NIOlcLogger.info("ERROR : Fail to get filtered resource ID list, error code = " + getFilteredIDsResult.getCode());
						// The first LSS that fails ends the whole call. Volume IDs gathered from
						// earlier LSSs are discarded, not returned.
						return getFilteredIDsResult;
					}
					// The full volume resources for this LSS are no longer needed once their IDs
					// are taken. Clearing them and requesting collection limits memory on large
					// LSSs.
					queryLssVolResult.getResourceList().clear();
					System.gc();
				} else {
					NIOlcLogger.info("ERROR : Fail to get volume list against special lss, lss ID = " + lssIDs[i] + ", error code = " + queryLssVolResult.getCode());
					// A failed volume query for any LSS fails the whole call with that query's
					// code.
					return (new NIFilteredQueryResultImpl(false, queryLssVolResult.getCode(), null));
				}
			}
		}
		
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","filterQueryVolumes(NIESSID ess, NIFilter filter)");
		// The success code is 0. The list is ordered by LSS in the order the IDs were given.
		return (new NIFilteredQueryResultImpl(true, 0L, volIDs));
	}
	
	/**
	 * Returns the IDs, not the resources, of the entries the filter accepts, keeping the order of
	 * resourceList.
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
				// The reference is dropped on every pass so that the resource can be collected
				// while the loop goes on.
				resource = null;
			}
		} catch (NIFilterException e) {
			NIOlcLogger.info("ERROR : exception occured while applying filter on specified resource list, message = " + e.getMessage() + ", error code = " + e.getCode());
			// A filter exception on any single resource fails the whole list. Matches collected
			// before it are not returned.
			return (new NIFilteredQueryResultImpl(false, e.getCode(), null));
		}
		NIOlcLogger.exit("NIOlcLogicalConfigurationService","getFilteredIDs(List resourceList, NIFilter filter)");
		return (new NIFilteredQueryResultImpl(true, 0L, filterResourceIDs));
	}

	public NIResult validateAuxVolumeCapacities(
			NIExtentPoolID extentPoolID, long capacity, long auxiliaryVolumeLimit)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException {
		throw new NIUnsupportedException(
				"This feature is not supported by the OLC");
	}

}
