package com.ibm.storage.ess.ni.olc.services;

import com.ibm.storage.ess.ni.application.resource.NIAddressGroup;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.event.extensions.NILSSDeletedEventImpl;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcEventProcessor;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDSingleCuAlias;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockBase;
import com.ibm.storage.ess.ni.resource.NIAddressGroupImpl;
import com.ibm.storage.ess.ni.resource.NIExtentPoolImpl;
import com.ibm.storage.ess.ni.resource.NILSSImpl;
import com.ibm.storage.ess.ni.resource.NILSSVolumeSetImpl;
import com.ibm.storage.ess.ni.resource.NIRankImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NIOlcLogicalConfigurationService
	implements NILogicalConfigurationService
{

	private static final NIOlcCommon c = NIOlcCommon.c;

	// Holds events until the transaction commits; they are then processed
	// and the list is cleared.
	private ArrayList alEventsHolder = new ArrayList();

	/**
	 * Used to delete volumes from the internal database
	 * And update associated objects.
	 * @param volids The volume ids
	 */
	public com.ibm.storage.ess.ni.application.results.NIConfigResult[] deleteVolumes(com.ibm.storage.ess.ni.identifiers.NIVolumeID[] volids)
	throws NIUnavailableServerException, NIServerException,
	NIUnsupportedException, NIUnauthorizedServerException
	{
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "deleteVolumes");

		// Set up a results collection:
		NIEscrow escrow = com.ibm.storage.ess.ni.iou.NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
		com.ibm.storage.ess.ni.application.results.NIConfigResult[] results = new NIConfigResult[volids.length];
		// The ESS is taken from the first volume only, so every volume in the request is assumed
		// to belong to that ESS, and an empty array throws here.
		NIESSID ess = volids[0].getLSS().getESS();

		// Get a helper to read from the database, and host registry:
		NIOlcDatabaseSchemaHelper helper = NIOlcCommon.getDatabaseHelper(ess);
		if (helper == null) {
			// No database helper: every volume fails.
			for (int i = 0; i < results.length; i++) {
				// Each result slot lines up with the volume at the same index in the request.
				results[i] = c.failConfig(volids[i], -1099689979L);
			}
			escrow.close(results);
			// The caller always gets a one-element array holding the escrow IOU, not one result
			// per volume.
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

		// The volume groups are read once for the whole ESS. Every one of them is written back in
		// the transaction, whether or not it held a deleted volume.
		vgList = helper.getVolumeGroupsByESS(ess);
		for (int i = 0; i < volids.length; i++) {
			NIVolumeID requestedvolid = volids[i];
			NILSSID lssid = requestedvolid.getLSS();

			// Each LSS and its volume set are read from the database only once per request. Later
			// volumes on the same LSS reuse the cached objects, so changes build up on a single
			// copy.
			if (lssMap.containsKey(lssid)) {
				existinglss = (NILSSImpl)lssMap.get(lssid);
				existingvolset = (NILSSVolumeSetImpl)lssvol2mapMap.get(lssid);
			} else {
				// On the first touch, do some work:
				list = helper.getLogicalSubsystemsByID(new NILSSID[] { lssid });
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
				// Several LSSs can share an address group, so it is fetched once. If it is
				// missing, the run goes on without it and the address group counters are simply
				// not updated.
				if (!addrGrpMap.containsKey(addressGroupID)) {	// AddrGrps can be shared by multiple LSSs
					list = helper.getAddressGroupsByID(new NIAddressGroupID[] { addressGroupID });
					if (list.size() == 0) {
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
					if (lssMap.containsKey(origlssid) == false) {
						results[i] = c.failConfig(requestedvolid, -1101769471L);
						continue;
					}
					// The base volume is taken from the cached volume set, so it reflects changes
					// made earlier in this same request.
					existingbasevol = ((NILSSVolumeSetImpl)lssvol2mapMap.get(origlssid)).getVolume(origbaseid);
					aliasbasemap.put(origbaseid, existingbasevol);
				}
			}

			// An alias uses the extent pool of its base volume.
			NIExtentPoolID xpoolid = null;
			if (existingvol.isAlias()) {
				xpoolid = ((NIVolume)existingbasevol).getExtentPool();
			} else {
				xpoolid = ((NIVolume)existingvol).getExtentPool();
			}

			if (!xpoolMap.containsKey(xpoolid)) {
				list = helper.getExtentPoolsByID(new NIExtentPoolID[] { xpoolid });
				// When the pool is missing, the volume is still added to its set below. Its
				// non-null result makes the second pass drop it instead of deleting it.
				if (list.size() == 0) {
					results[i] = c.failConfig(requestedvolid, -1101835261L);
				} else {
					xpoolMap.put(xpoolid, list.get(0));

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
				// position is the index in volids, which is also the index in results.
				int position = existingvolset.getVolumeIndex(existingvol);

				// Any volume that already has a result failed in the first pass.
				if (results[position] != null) {
					// already failed: just drop it from the set
					existingvolset.removeVolume(existingvol);
					continue;
				}

				// For alias volumes this requires checking the xpool of the base volume,
				// for other volumes their own xpool.
				if (existingvol.isAlias()) {
					existingbasevol = (NIVolumeImpl)aliasbasemap.get(existingvol.getOriginalBaseVolumeID());
					existingxpool = (NIExtentPoolImpl)xpoolMap.get(existingbasevol.getExtentPool());
				} else {
					existingxpool = (NIExtentPoolImpl)xpoolMap.get(existingvol.getExtentPool());
				}

				existingaddr = (NIAddressGroupImpl)addrGrpMap.get(existinglss.getAddressGroupID());

				// This runs before the counters change, so every volume group loses the volume
				// even when its LSS is later removed.
				_deleteVolumeFromVolumeGroups(existingvolid, vgList);

				// Update the number of configured devices in the LSS
				existinglss.setConfiguredDevices(existinglss.getConfiguredDevices() -1);

				/* Only delete the logical subsystem if its configured devices
				 * are empty.
				 */
				if ((existingvol.getVolumeType() instanceof NIVolumeTypeFixedBlockBase)
						&& (existinglss.getConfiguredDevices() == 0)
						&& (_deleteLSS(helper, existinglss)) && (existingaddr != null)){
					existingaddr.setNumLogicalSubsystem(existingaddr.getNumLogicalSubsystem() - 1);
				}

				// Only non-alias volumes are looked up in the rank maps. Each rank's map gives the
				// number of extents the volume used there, and that many are freed; for example, 8
				// used, 3 for this volume, leaves 5.
				if (!existingvol.isAlias()) {
					List ranks = _getRanksInExtentPool((NIExtentPoolID) existingxpool.getID(), rankMap);
					Iterator r = ranks.iterator();
					while (r.hasNext()) {
						NIRankImpl ri = (NIRankImpl)r.next();
						if (ri.getVolumeMap().containsKey(existingvolid) == true) {
							int rinnumextents = ((Integer) ri.getVolumeMap().get(existingvolid)).intValue();
							ri.setNumUsedExtents(ri.getNumUsedExtents() - rinnumextents);
							ri.getVolumeMap().remove(existingvolid);
						}
					}
				}

				// Aliases also lower the pool's volume count, but through their base's pool, as
				// chosen above.
				existingxpool.setNumVolumes(existingxpool.getNumVolumes() - 1);
				if (existingaddr != null) {
					existingaddr.setNumConfiguredVolumes(existingaddr.getNumConfiguredVolumes() - 1);
				}

				existingvolset.removeVolume(existingvol);

				results[position] = (com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult) c.handleConfig(existingvolid, true);
			}

			/* If the volume set is not empty, more volumes exist in the logical subsystem so
			 * do not delete the logical subsystem
			 */
			if (existingvolset.isEmpty() && (existinglss.getDeviceType() instanceof NIDeviceTypeFB)) {
				/* database: delete logical subsystem */
				if (helper.deleteLSS(existinglss)) {
					// The event is held and sent only after a successful commit.
					alEventsHolder.add(new NILSSDeletedEventImpl(existinglss));
					// Removing through the iterator lets the map shrink while it is being walked.
					// Dropping the LSS from both maps keeps it from being modified in the
					// transaction after it was deleted.
					lsslist.remove();
					lssvol2mapMap.remove(currentlssid);
				}
			}
		}

		// Every updated object is written inside one transaction, so the counters change together
		// or not at all.
		helper.beginXA();
		boolean commitvalue = true;
		Iterator i;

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


		// commitXA runs while commitvalue is still true, and its result decides the final value.
		// If commitvalue were already false, cancelXA would run instead and the value would stay
		// false.
		commitvalue = commitvalue & (commitvalue ? helper.commitXA() : helper.cancelXA());

		if (commitvalue) {
			NIOlcEventProcessor.processEvents(alEventsHolder);
		}
		// Held events are cleared either way, so none carry over to the next call on this service.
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

		// Per-volume results reach the caller only through the escrow. Slots never filled stay
		// null.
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
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "modifyVolumes");

		// Set up a results collection:
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
		NIConfigResult[] results = new NIConfigResult[volumes.length];

		// Get a helper to read from the database, and host registry:
		NIOlcDatabaseSchemaHelper helper = NIOlcCommon.getDatabaseHelper(((NIVolumeID)volumes[0].getID()).getESS());
		// As in deleteVolumes, the ESS comes from the first volume, and an empty array throws.
		if (helper == null) {
			// No database helper: every volume fails.
			for (int i = 0; i < results.length; i++) {
				results[i] = c.failConfig(volumes[i].getID(), -1099689979L);
			}
			escrow.close(results);
			return new NIConfigResult[] {(NIConfigResult) escrow.issueIou()};
		}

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
			// This is the fallback used when the LSS has no cached volume set. Otherwise it is
			// replaced by the stored volume below.
			existingvol = requestedvol;

			/* For now we will reject the request since we don't support modifying the size.
			 */
			Set modifiable = requestedvol.getSetMethods();
			// A capacity change anywhere in the request rejects the whole request, before any
			// volume is looked up.
			if (modifiable.contains("setRequestedCapacity")) {
				throw new NIUnsupportedException("This feature is not supported by the OLC: modified volume size.");
			}

			NILSSID lssid = requestedvolid.getLSS();

			if (lssMap.containsKey(lssid)) {
				existinglss = (NILSSImpl)lssMap.get(lssid);
				existingvolset = (NILSSVolumeSetImpl)lssvol2mapMap.get(lssid);
			} else {
				// On the first touch, do some work:
				list = helper.getLogicalSubsystemsByID(new NILSSID[] { lssid });
				// A missing LSS fails only this volume, and the loop moves on.
				if (list.size() == 0) {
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

			// The request index is kept so the second pass can pair the stored volume with
			// volumes[position].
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
				// The requested volume at the same index holds the new values, while existingvol
				// holds the stored ones.
				NIVolumeImpl requestedvol = (NIVolumeImpl)volumes[position];
				NIVolumeID requestedvolid = (NIVolumeID)requestedvol.getID();

				// Failed volumes stay in the set unchanged, since only the ones that pass are
				// replaced.
				if (results[position] != null) {
					// already failed: skip it
					continue;
				}

				// The binding checks run only when the base volume number changes. Any other
				// change is accepted as requested.
				if (requestedvolid.getBaseVolumeNum() != existingvolid.getBaseVolumeNum()) {
					// The base volume number is being changed; check the new binding is allowed.

					if (requestedvol.getOriginalBaseVolumeID().getLSS().getLSSGroupID() != requestedvolid.getLSS().getLSSGroupID()) {
						// the original base must be in the same LSS group
						results[position] = c.failConfig(requestedvolid, 2L);
						continue;
					}

					if (requestedvol.getVolumeType() instanceof NIVolumeTypeCKDSingleCuAlias) {
						// a single-CU alias must stay in the LSS of its original base

						if (requestedvol.getOriginalBaseVolumeID().getLSS() != requestedvolid.getLSS()) {
							results[position] = c.failConfig(requestedvolid, 2L);
							continue;
						}

					}

					// the original base volume may have been deleted from the database
					if (((ArrayList) helper.getVolumesByID(new NIVolumeID[] { requestedvol.getOriginalBaseVolumeID() })).isEmpty()) {
						results[position] = c.failConfig(requestedvolid, -1101835245L);
						continue;
					}
				}

				// The result is filled before replaceVolume. It reports success even if the later
				// commit fails.
				results[position] = (com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult) c.handleConfig(requestedvolid, true);
				// The requested object takes the place of the stored one in the set, so the
				// transaction writes the new values.
				existingvolset.replaceVolume(requestedvol);
			}
		}

		helper.beginXA();
		boolean commitvalue = true;

		// Only the volume sets are written, because a modify changes no LSS, pool or rank
		// counters.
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
			// With no database helper, the failure goes through the escrow and nothing is written.
			return (NIConfigCreatedResult) c.failConfig(lssid, escrow
					, -1099689979L);
		}

		boolean commitvalue = true;

		helper.beginXA();
		// If _createLSS fails, commitvalue turns false, so the line below cancels the transaction
		// instead of committing it.
		commitvalue = commitvalue & _createLSS(helper, lss);

		commitvalue = commitvalue & (commitvalue ? helper.commitXA() : helper.cancelXA());

		if (commitvalue) {
			NIOlcEventProcessor.processEvents(alEventsHolder);
		}
		alEventsHolder.clear();

		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "createLogicalSubsystem");

		helper.release();
		// The returned result reports success only when both the create and the commit succeeded.
		return (NIConfigCreatedResult) c.handleConfig(lssid, escrow, commitvalue);
	}
}
