package com.ibm.storage.ess.ni.olc.services;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.event.extensions.NIArrayChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIExtentPoolChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIExtentPoolCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIExtentPoolDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIRankChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIRankDeletedEventImpl;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcEventProcessor;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.resource.NIArrayImpl;
import com.ibm.storage.ess.ni.resource.NIExtentPoolImpl;
import com.ibm.storage.ess.ni.resource.NIRankImpl;
import com.ibm.storage.ess.ni.results.NIConfigResultImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.ArrayList;
import java.util.List;

/**
 * Service that applies logical configuration changes to the database. alEventsHolder is one
 * instance field shared by every call. Each operation fills it, dispatches it only after a
 * successful commit, and then clears it, so no event is carried into the next item or call.
 */
public final class NIOlcLogicalConfigurationService implements
		NILogicalConfigurationService
{
	private static final NIOlcCommon c = NIOlcCommon.c; // Shared NIOlcCommon
														// instance
	private ArrayList alEventsHolder = new ArrayList();

	/**
	 * Deletes the specified ranks.
	 */
	public NIConfigResult[] deleteRank(NIRankID[] rankIDArray)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException
	{
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "deleteRank");
		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
		NIConfigResult[] nicra = new NIConfigResult[rankIDArray.length];
		NIOlcDatabaseSchemaHelper helper;
		// Get helper object
		helper = NIOlcCommon.getDatabaseHelper(rankIDArray[0].getESS());
		if (helper == null) // Unable to contact database
		{
			// Without a database helper, every requested rank gets the same failure result. No
			// helper exists, so nothing is released.
			for (int i = 0; i < nicra.length; i++)
				nicra[i] = c.failConfig(rankIDArray[i], -1099689979L);
			escrow.close(nicra); // Commit escrow
			// All per-rank results are delivered through a single IOU, so the returned array
			// always has exactly one element.
			return new NIConfigResult[] {(NIConfigResult) escrow.issueIou()};
		}

		NIRankID currRankID;
		List rankList;
		for (int i = 0; i < rankIDArray.length; i++)
		{
			currRankID = rankIDArray[i];
			rankList = helper.getRanksByID(new NIRankID[] {currRankID});
			if (rankList.size() == 0)
			{ // The source rank was not found
				// An unknown rank fails with code 2. No transaction has been started for it yet,
				// so there is nothing to cancel.
				nicra[i] = c.failConfig(currRankID, 2L);
				continue;
			}
			helper.beginXA();
			// Get rank details
			NIRankImpl rank = (NIRankImpl) rankList.get(0);
			// A rank whose extents are still in use must not be deleted. The transaction just
			// opened is cancelled and the rank fails with code 1.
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
				// Each array of the rank is released in a clone: status set to 1, rank cleared and
				// position set to -1. The untouched original stays available as the "before" state
				// of the change event.
				NIArrayImpl oldArray = ((NIArrayImpl) arrayList.get(j));
				NIArrayImpl newArray = (NIArrayImpl) oldArray.clone();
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
				// The rank's capacity is removed from its pool. For example, a pool with 100
				// extents and 3 ranks, losing a rank of 30 extents, becomes 70 extents and 2
				// ranks.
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
			// The line before commits only if every step succeeded and otherwise cancels; a failed
			// step leaves op_ok false whatever the cancel returns. Events are sent only for
			// committed work, but the holder is cleared either way.
			if (op_ok)
				NIOlcEventProcessor.processEvents(alEventsHolder);
			alEventsHolder.clear();
			// Create NIConfigResult object and add to nicra
			nicra[i] = c.handleConfig(rank.getID(), op_ok);
		}

		NIOlcLogger.exit("NIOlcLogicalConfigurationService", "deleteRank");
		escrow.close(nicra);
		helper.release();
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
		NIOlcLogger.enter("NIOlcLogicalConfigurationService", "createExtentPool");

		NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigCreatedResult.class);

		NIExtentPoolImpl extentPoolImpl = (NIExtentPoolImpl) extentPool;

		NIESSID essID = ((NIExtentPoolID) extentPoolImpl.getID()).getESS();
		NIOlcDatabaseSchemaHelper helper = NIOlcCommon.getDatabaseHelper(essID);
		if (helper == null)
			return (NIConfigCreatedResult) c.failConfig(extentPoolImpl.getID(), escrow, -1099689979L);

		// Get next available extent pool ID
		int newExtentPoolID = _generateExtentPoolNumber(helper, essID, extentPoolImpl);
		// -1 means no extent pool number is free. The helper is released before returning the
		// failure.
		if (newExtentPoolID == -1) // No available extent pool ids
		{
			helper.release();
			return (NIConfigCreatedResult) c.failConfig(extentPoolImpl.getID(), escrow, -1101901056L);
		}

		NIExtentPoolID extentPoolID = new NIExtentPoolID(essID, newExtentPoolID);
		// The caller's extent pool object is given its new ID in place, and that ID is what the
		// result reports.
		extentPoolImpl.setID(extentPoolID); // Set ID for new extent pool

		// Create extent pool
		boolean op_ok = helper.insertExtentPool(extentPoolImpl);
		// Create NIExtentPoolCreatedEventImpl object and add to alEventsHolder
		alEventsHolder.add(new NIExtentPoolCreatedEventImpl(extentPoolImpl));
		// This insert runs without beginXA/commitXA, and the creation event goes out only when the
		// insert succeeded.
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
			// A pool that still holds ranks is not deleted. Its transaction is cancelled and it
			// fails with code 2.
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

			// The stored pool is read inside the transaction and serves as the "before" state of
			// the change event. The caller's object is written as the new state. An ID with no
			// stored pool makes get(0) throw.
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

			// A successful or failed modification always reports detail code 0.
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
		// If the target pool does not exist, every rank fails with the same code, and the helper
		// is released before returning.
		if (extentPoolList.size() == 0)
		{
			for (int i = 0; i < nicra.length; i++)
				nicra[i] = c.failConfig(rankIDArray[i], -1099694075L);
			escrow.close(nicra); // Commit escrow
			helper.release();
			return new NIConfigResult[] { (NIConfigResult) escrow.issueIou() };
		}

		NIExtentPoolImpl oldExtentPool = (NIExtentPoolImpl) extentPoolList.get(0);
		NIExtentPoolImpl newExtentPool = (NIExtentPoolImpl) oldExtentPool.clone();
		NIExtentPoolID extentPoolID = (NIExtentPoolID) newExtentPool.getID();

		// Add every unassigned rank whose extent type matches the pool
		// to the pool and return a success for it.
		List rankList = helper.getRanksByID(rankIDArray);
		NIRankImpl currRank, oldRank;

		List lockedRankList = new ArrayList();
		boolean op_ok = true;
		// One transaction covers the whole batch, including the pool update. Because op_ok is
		// combined across ranks, once one write fails every later rank also reports failure.
		helper.beginXA();

		for (int i = 0; i < rankList.size(); i++)
		{
			oldRank = (NIRankImpl) rankList.get(i);
			currRank = (NIRankImpl) oldRank.clone();

			// Only ranks in configuration state 2 (unassigned) can be assigned. A successfully
			// assigned rank moves to state 0.
			if (currRank.getConfigurationState() != 2)
			{ // Rank is not unassigned
				nicra[i] = c.failConfig(currRank.getID(), -1102032636L);
				continue;
			}

			// Ensure that rank is same extent type of pool if already set
			if (!currRank.getExtentType().getClass().isInstance((newExtentPool.getExtentType())))
			{
				nicra[i] = c.failConfig(currRank.getID(), 2L);
				continue;
			}

			// Assign rank to extent pool
			newExtentPool.setNumExtents(newExtentPool.getNumExtents() + currRank.getNumExtents());
			newExtentPool.setNumRanks(newExtentPool.getNumRanks() + 1);

			// Set rank group of extent pool
			currRank.setRankGroup(newExtentPool.getRankGroup());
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
		// Rank change events are dispatched here, before the pool update and the commit. The pool
		// change event waits for a successful commit.
		NIOlcEventProcessor.processEvents(lockedRankList);
		// Update extent pool
		op_ok &= helper.modifyExtentPool(newExtentPool);
		alEventsHolder.add(new NIExtentPoolChangedEventImpl(oldExtentPool,
				newExtentPool));
		// Commit or roll back
		op_ok &= (op_ok ? helper.commitXA() : helper.cancelXA());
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
		// All unassignments share one transaction that is committed or cancelled once at the end.
		// A failure in any rank makes this rank and every later rank report failure, and no events
		// are sent.
		helper.beginXA();

		for (int i = 0; i < rankList.size(); i++)
		{
			// Get the rank and its current extent pool
			oldRank = (NIRankImpl) rankList.get(i);
			currRank = (NIRankImpl) oldRank.clone();
			// Each rank's pool is read again inside the transaction. A rank with no pool, or a
			// pool that cannot be found, makes get(0) throw. If two ranks share a pool, the second
			// read may not see the first rank's uncommitted decrement.
			NIExtentPoolImpl oldExtentPool = (NIExtentPoolImpl) helper.getExtentPoolsByID(new NIExtentPoolID[] { currRank.getExtentPoolID() }).get(0);
			NIExtentPoolImpl newExtentPool = (NIExtentPoolImpl) oldExtentPool.clone();

			// Update statistics on extent pool
			newExtentPool.setNumExtents(newExtentPool.getNumExtents() - currRank.getNumExtents());
			newExtentPool.setNumRanks(newExtentPool.getNumRanks() - 1);

			currRank.setExtentPoolID(null); // Unset extent pool for rank
			// State 2 marks the rank as unassigned again, matching the state that assignRanks
			// requires.
			currRank.setConfigurationState(2);
			// Update rank row and extent pool row
			op_ok &= helper.modifyRank(currRank);
			op_ok &= helper.modifyExtentPool(newExtentPool);
			alEventsHolder.add(new NIRankChangedEventImpl(oldRank, currRank));
			alEventsHolder.add(new NIExtentPoolChangedEventImpl(oldExtentPool,
					newExtentPool));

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
}
