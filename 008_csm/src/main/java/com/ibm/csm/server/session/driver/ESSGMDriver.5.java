package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.ESSPITRelationship;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.RMException;
import com.ibm.csm.server.session.driver.iface.MMInterface;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.ResultPackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

/**
 ****************************************************** 
 * ESS Driver for Global Mirror sequences of CSM sessions.
 *
 */
public class ESSGMDriver extends ESSBaseDriver implements MMInterface
{
	/** This is object holding the status of retriving the master session */
	public ESSGMMasterSelector masterSelection;

	/** The session id of the ess that this object represents. */
	int    essSessionID = 2;
	
	/** Flag used to determine if we've tried and failed to terminate
	 *  the master session */
	boolean masterTerminateFailed = false;
	
	/** The name of the XD or H1-H2 sequence */
	public String xdRelationshipSeq = "H1-H2";
	/** The name of the FC or H2-J2 sequence */
	public String fcRelationshipSeq = "H2-J2"; 

	/********************************************************** 
	 * The recover consists of the following steps:
	 * 1. If the stored sequence direction is reversed, issue a recoverReverse
	 * 2. Fail if pairs are still recovering
	 * 3. Terminate the master session if it is not detached
	 * 4. Suspend the GC pairs and fail over the XD pairs
	 * 5. Per source box, query the FC pairs and compare their sequence numbers
	 * 6. Issue commit or revert on the FC drivers
	 * 7. Issue fast reverse restore on all FC drivers
	 * 8. Update the pair states and consistency in the database
	 *********************************************************/
	private CmdResult[] recover (Collection pairs, CmdFlags startFlags, String timestamp)
											throws ControlException
	{
		RMLog.log.entry(this, "recover(DriverLocal,Collection)");
		Date               now             = RMUtil.parseFormattedDate(timestamp);
		
		// Find the direction of the stored sequences.
		// If it matches, then proceed. If not issue a
		// recoverReverse.
		try {
	      // If the stored sequence direction does not match this driver's sequence, the work goes
	      // to recoverReverse and none of the steps below run. If the lookup throws, the exception
	      // is only logged and the forward recover goes ahead.
	      boolean match = SessionDBCmdHandler.findSequenceDirection(sessionName, this.getDriver().getSequenceName());
	      if (!match)
	      {
	        CmdResult[] results = this.recoverReverse(startFlags, timestamp);
          return results;
	      }
    }catch (Exception e)
    {
      RMLog.log.exception(this, "exception determining driver direction", e);
    }

		ResultPackage      resultPkg        = new ResultPackage(pairs, now);
		SessionDBCmdHandler.findDriverCGName(driverName, sessionName, sequenceName);
		int                errCount         = 0;
		// failover results of the XD drivers
		Hashtable          resultsAB        = new Hashtable();
		// commit and revert results of the FC drivers
		Hashtable          resultsBC        = new Hashtable();
		// fast reverse restore results of the FC drivers
		Hashtable          resultsFRR       = new Hashtable();
		ArrayList          errorResults     = new ArrayList();
		ArrayList          targetIds        = new ArrayList();
		// revertSeqNum and nonRevertSeqNum are declared outside the per-box loop and are never
		// reset. A box therefore compares against numbers seen on earlier boxes, and the
		// commit/revert choice uses the accumulated values.
		long               revertSeqNum     = 0L;
		long               nonRevertSeqNum  = 0L;
		boolean            revertInconsistent    = false;
		boolean            nonRevertInconsistent = false;
		CmdResult[]        inconsistentResults   = null;
		boolean            failed           = false;

		// The recover is refused while any pair is still recovering. The count becomes the only
		// insert of message 2726E.
		int recoveringCount = checkRecovering(pairs);
		if (recoveringCount > 0)
		{
			RMLog.log.trace(this, "recover",
          " 2726E recovery pending for " + recoveringCount + " number of pairs ");
			return messagesArrayCreate("IWNR2726E", new String[]{Integer.toString(recoveringCount)});
		}

		RMLog.log.trace(this, "recover  ",
                    "number of  inconsistent pairs " + errCount);
		RMLog.log.trace(this, "recover","state of GM is "+getState());
		if (masterSelection != null)
		{
			RMLog.log.trace(this, "recover",masterSelection.toString());
		}
		// A nonzero state means the master session is still attached, so it is terminated first.
		if (getState() != 0)
		{
			CmdResult[] result = terminateMaster();
			// Only the first result is checked; an empty result array counts as success.
			// masterTerminateFailed is a field, so after one failure every later recover on this
			// object skips the state reset, even if termination succeeds then.
			if (result.length > 0 && result[0].getResultType() != 0)
			{
				masterTerminateFailed = true;
				RMLog.log.trace(this, "ERROR***2700E  recover  ",
                        " terminateMaster failed  "+ result[0].toString());
			}
			if (!masterTerminateFailed)
			{
			    RMLog.log.trace(this, "changeConsistencyGroupState",
                      "changing GM state to 0");
               setState(0);
               RMLog.log.trace(this, "recover",
               "$$$$$$$$$ setting masterSelection to null  $$$$$$$$$$$$$$ ");
               masterSelection = null;

               RMLog.log.trace(this, "recover",
                 " succeeded in terminating master session");
               RMLog.log.trace(this, "recover",
                    "$$$$$$$$$ setting conGroupName to null  $$$$$$$$$$$$$$ ");

				SessionDBCmdHandler sessDBHandler = null;	
				try
				{
					sessDBHandler = new SessionDBCmdHandler();	
					// After a successful terminate, the hardware consistency group name is cleared
					// in the database. A DB failure here is only logged.
					sessDBHandler.updateDriverHWCGName(driverName, sessionName, null, sequenceName);
				}
				catch (CSMDBException e)
				{
					RMLog.log.exception(this, "pause: exception modifying pair info",e);
				}
				finally
				{						
					if (sessDBHandler != null)
					{							
						try
						{								
							sessDBHandler.close();									
						}							
						catch(CSMDBException e)
						{								
							RMLog.log.exception(this, "pause: exception closing connection",e);				
						}			
					}
				}	
			}
		}

		Collection fcDrivers = SessionDBCmdHandler.findDriversBySequence(fcRelationshipSeq, sessionName);
		Collection xdDrivers = SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, sessionName);

		try
		{
			// Suspending the GC pairs is best effort. A ControlException is logged and the
			// failover still runs.
			CmdFlags xd_suspendFlags = new CmdFlags();
			xd_suspendFlags.addCmdOption(
				ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER);
          suspendGCPairs( xd_suspendFlags, RMUtil.getFormattedDate(new Date()));
		} catch (ControlException e)
		{
			RMLog.log.exception(this, "recover: exception suspending GC Pairs", e);
		}
		RMLog.log.trace(this, "recover "," about to issue failover");

		for (Iterator failIt = xdDrivers.iterator(); failIt.hasNext(); )
		{
			DriverLocal aXD     = (DriverLocal) failIt.next();
			ESSMMDriver cgXD    = (ESSMMDriver) aXD.getCgInfo();

			// NO_CASCADING and EXTENDED_DISTANCE are passed to every XD failover.
			CmdFlags    xdFlags = new CmdFlags(new CmdFlagOption[]
					  { ContinuousCmdOption.NO_CASCADING, 
										     ContinuousCmdOption.EXTENDED_DISTANCE });
			try
			{
				// The failover results are keyed by insert 1, which is later looked up by copyset
				// ID. An RMException from one XD driver is logged and the remaining drivers still
				// fail over.
				CmdResult[] xdResult = cgXD.failover(xdFlags, timestamp);
				for (int i = 0; i < xdResult.length; i++)
				{
					resultsAB.put(xdResult[i].getInserts()[1], xdResult[i]);
				}
			} catch (RMException e)
			{
				RMLog.log.exception(this, "Recover issued driverAB.run(failover)", e);
			}
		}

		// group the FC drivers by their source box
		Hashtable fcDriversByBox = new Hashtable();
		for (Iterator bcIter = fcDrivers.iterator(); bcIter.hasNext();)
		{
			DriverLocal bcDriver = (DriverLocal) bcIter.next();
			// The source box is taken from the FC driver name and stored in an inherited field.
			// That field is later reused as the target of hwQueryPairs.
			sourceBox = (String) ESSHelper.parseName(bcDriver.getDriverName())[ESSHelper.SOURCE_BOX];
			if (fcDriversByBox.containsKey(sourceBox))
			{
				ArrayList boxDrivers = (ArrayList) fcDriversByBox.get(sourceBox);
				boxDrivers.add(bcDriver);
				fcDriversByBox.put(sourceBox, boxDrivers);
				continue;
			}
			RMLog.log.trace(this, "Recover",
                    " added ess to hashtable  " + sourceBox);
			ArrayList boxDrivers = new ArrayList();
			boxDrivers.add(bcDriver);
			fcDriversByBox.put(sourceBox, boxDrivers);
		}

		Iterator boxIter = fcDriversByBox.keySet().iterator();
		Hashtable pairConsistencies = new Hashtable();
		while (boxIter.hasNext())
		{
			sourceBox = (String) boxIter.next();
			ArrayList boxDrivers = (ArrayList) fcDriversByBox.get(sourceBox);
			// sourceIds is rebuilt for each box, so the query only covers the FC pairs whose
			// drivers share this source box.
			ArrayList sourceIds  = new ArrayList();
			ArrayList boxPairs   = new ArrayList();
			for (Iterator drvIter = boxDrivers.iterator(); drvIter.hasNext();)
			{
				DriverLocal bcDriver = (DriverLocal) drvIter.next();
				Iterator pairIter = SessionDBCmdHandler.findPairsByDriver(bcDriver.getDriverName(), sessionName,
                        bcDriver.getSequenceName()).iterator();
				RMLog.log.trace(this, "Recover looping through BC drivers  ",
                        "for driver " + bcDriver.getDriverName());
				while (pairIter.hasNext())
				{
					PairLocal bcPair = (PairLocal) pairIter.next();
					boxPairs.add(bcPair);
					try
					{
						ESSVolumeIdentification sourceId = new ESSVolumeIdentification(bcPair.getSourceID());
						ESSVolumeIdentification targetId = new ESSVolumeIdentification(bcPair.getTargetID());
						sourceIds.add(sourceId);
						targetIds.add(targetId);
					}
					catch (VolumeBuildException e)
					{
						// A pair ID that cannot be parsed aborts the whole recover with 2999E
						// before the hardware is queried.
						resultPkg.setMessage(bcPair, "IWNR2999E");
						return resultPkg.cmdExit();
					}
				}
			}

			RelationshipResult hwResult;
			try
			{
				RMLog.log.trace(this, "recover",
                        "srclistsize=" + sourceIds.size() + " tgtlistsize=" + targetIds.size());
				ESSVolumeIdentification[] sourceArray = (ESSVolumeIdentification[]) sourceIds.toArray(new ESSVolumeIdentification[sourceIds.size()]);
				// targetIds is declared outside the per-box loop, so it keeps the targets of every
				// earlier box. The query for this box may therefore get more targets than sources.
				ESSVolumeIdentification[] targetArray = (ESSVolumeIdentification[]) targetIds.toArray(new ESSVolumeIdentification[sourceIds.size()]);
				RMLog.log.trace(this, "issuing query",
                        " in recoverwith " + sourceArray.length + " src volumes in query "
                        + targetArray.length + " tgt volumes in the query");
				hwResult = hwQueryPairs(sourceBox, sourceArray, targetArray);
				RMLog.log.trace(this, "issued query in recover",
                        "    hwResult: " + hwResult.getMsgKey());
			}
			catch (HWException e)
			{
				RMLog.log.exception(this, "Recover issued query sequence number", e);
				resultPkg.setAllMsgs(e.getMessage());
				return resultPkg.cmdExit();
			}

			// revertible pairs, keyed by the driver of the pair
			Hashtable revertiblePairs = new Hashtable();
			Relationship[] theRelationships = hwResult.getTheRelationships();
			if (theRelationships != null)
			{
				try
				{
					Hashtable relationshipsByTarget = new Hashtable();
					for (int i = 0; i < theRelationships.length; i++)
					{
						// The relationships are keyed by target, so two relationships with the
						// same target keep only the last one.
						relationshipsByTarget.put(theRelationships[i].getTarget().toString(), theRelationships[i]);
						RMLog.log.trace(this, "recover",
                                " result hashtable built with this key "
                                + theRelationships[i].getTarget().toString());
					}
					RMLog.log.trace(this, "recover",
                            " result hashtable built with entries " + relationshipsByTarget.size()
                            + " for " + theRelationships.length + " relationships");

					for (Iterator pairIter = boxPairs.iterator(); pairIter.hasNext();)
					{
						PairLocal bcPair = (PairLocal) pairIter.next();
						PairConsistency consistency = new PairConsistency(bcPair, true);
						// Relationships are matched to database pairs by target element ID. If any
						// pair of the box has no relationship in the query output, the whole
						// recover stops with 2709E before any commit, revert or FRR.
						if (!relationshipsByTarget.containsKey(ESSVolumeIdentification.buildElementIDFromKey(bcPair.getTargetID())))
						{
							RMLog.log.trace(this, "recover ",
                                    " no output for this pair " + bcPair.getSourceID()
                                    + bcPair.getTargetID() + " translated to"
                                    + ESSVolumeIdentification.buildElementIDFromKey(bcPair.getSourceID())
                                    + ESSVolumeIdentification.buildElementIDFromKey(bcPair.getTargetID())
                                    + " (target was key)");
							return messagesArrayCreate("IWNR2709E",
                                    new String[]{Integer.toString(essSessionID), sessionName,
                                    ESSVolumeIdentification.buildElementIDFromKey(bcPair.getSourceID())
                                    + " "
                                    + ESSVolumeIdentification.buildElementIDFromKey(bcPair.getTargetID())});
						}
						Relationship relationship = (Relationship) relationshipsByTarget.get(ESSVolumeIdentification.buildElementIDFromKey(bcPair.getTargetID()));
						long asyncSequenceNumber = ((ESSPITRelationship) relationship).getAsyncSequenceNumber();
						RMLog.log.trace(this, "recover",
                                "pair src " + relationship.getSource().getElementID()
                                + " pair tgt " + relationship.getTarget().getElementID()
                                + " seq number is "
                                + ((ESSPITRelationship) relationship).getAsyncSequenceNumber());
						// Copy mode 13 decides whether a pair can be reverted. Revertible pairs
						// are grouped under the driver ID of the pair, and the commit/revert loops
						// look them up by driver name.
						if (((ESSPITRelationship) relationship).hasCopyMode(13))
						{
							String driverID = bcPair.getDriverID();
							Collection driverPairs = (Collection) revertiblePairs.get(driverID);
							if (driverPairs == null)
							{
								Collection newDriverPairs = new ArrayList();
								newDriverPairs.add(bcPair);
								revertiblePairs.put(driverID, newDriverPairs);
							}
							else
							{
								driverPairs.add(bcPair);
								revertiblePairs.put(driverID, driverPairs);
							}
							RMLog.log.trace(this, "Recover",
                                    " revertible pair: source"
                                    + relationship.getSource().getElementKey() + " target "
                                    + relationship.getTarget().getElementKey());
							// A sequence number of zero never seeds or changes revertSeqNum. It
							// only marks this pair inconsistent, so it cannot make a later pair
							// look like a mismatch.
							if (asyncSequenceNumber > 0L)
							{
								// The first nonzero number in the revertible group becomes the
								// reference value. Any later revertible pair with a different
								// nonzero number flags the group as inconsistent.
								if (revertSeqNum > 0L)
								{
									if (revertSeqNum != asyncSequenceNumber)
									{
										revertInconsistent = true;
										RMLog.log.trace(this, "ERROR***2708E  recover  ",
                                                "sequence numbers are inconsistent. Prior pair seq=" + revertSeqNum
                                                + " source" + relationship.getSource().getElementKey()
                                                + " target " + relationship.getTarget().getElementKey()
                                                + " had sequence number " + asyncSequenceNumber);
										inconsistentResults = messagesArrayCreate("IWNR2708E",
                                                new String[]{Integer.toString(essSessionID), sessionName});
									}
								}
								else
								{
									RMLog.log.trace(this, "Recover",
                                            " revertSeqNum  " + asyncSequenceNumber);
									revertSeqNum = asyncSequenceNumber;
								}
							}
							else
							{
								RMLog.log.trace(this, "recover", "seq number was zero, mark pair inconsistent");
								consistency.setConsistent(false);
							}
						}
						else
						{
							RMLog.log.trace(this, "Recover",
                                    " non-revertible pair source"
                                    + relationship.getSource().getElementKey() + " target "
                                    + relationship.getTarget().getElementKey());
							if (asyncSequenceNumber > 0L)
							{
								// This applies the same rule as the revertible group, but the
								// non-revertible pairs keep their own reference number.
								if (nonRevertSeqNum > 0L)
								{
									if (nonRevertSeqNum != asyncSequenceNumber)
									{
										nonRevertInconsistent = true;
										RMLog.log.trace(this, "ERROR***2708E  recover  ",
                                                "sequence numbers are inconsistent. Prior pair seq=" + nonRevertSeqNum
                                                + ", source" + relationship.getSource().getElementKey()
                                                + " target " + relationship.getTarget().getElementKey()
                                                + " had sequence number " + asyncSequenceNumber);
										inconsistentResults = messagesArrayCreate("IWNR2708E",
                                                new String[]{Integer.toString(essSessionID), sessionName});
									}
								}
								else
								{
									RMLog.log.trace(this, "Recover",
                                            " nonrevertSeqNum  " + asyncSequenceNumber);
									nonRevertSeqNum = asyncSequenceNumber;
								}
							}
							else
							{
								RMLog.log.trace(this, "recover", "seq number was zero, mark pair inconsistent");
								consistency.setConsistent(false);
							}
						}
						pairConsistencies.put(bcPair.getCopysetID(), consistency);
					}

					// inconsistent sequence numbers end the recover
					if ((revertInconsistent || nonRevertInconsistent) && inconsistentResults != null)
					{
						SessionDBCmdHandler sessDBHandler = null;
						try
						{
							sessDBHandler = new SessionDBCmdHandler();
							// The pairs of this driver are marked Target Available with
							// consistency false and message 2708E.
							sessDBHandler.updatePairInfoByDriver(sessionName, driverName, "Target Available", "",
                                    false, false,
                                    new CmdResult("IWNR2708E",
                                    new String[]{Integer.toString(essSessionID), sessionName}),
                                    sequenceName);
						}
						catch (CSMDBException e)
						{
							RMLog.log.exception(this, "startXDReverse: exception modifying pair info", e);
						}
						finally
						{
							if (sessDBHandler != null)
							{
								try
								{
									sessDBHandler.close();
								}
								catch (CSMDBException e)
								{
									RMLog.log.exception(this, "startXDReverse: exception closing connection", e);
								}
							}
						}
						return inconsistentResults;
					}
				}
				catch (VolumeBuildException e)
				{
					RMLog.log.exception(this, "terminate issued hwGetProxy(driver)", e);
					resultPkg.setAllMsgs("IWNR2999E");
					return resultPkg.cmdExit();
				}
			}

			RMLog.log.trace(this, "recover  ",
                    "****Commit/Revert choice**** nonrevertSeqNum = " + nonRevertSeqNum
                    + " revertSeqNum = " + revertSeqNum);
			// Commit only when both sequence-number groups on this box agree and are nonzero, e.g.
			// revertSeqNum = nonRevertSeqNum = 4711. Commit is then issued only for the revertible
			// pairs of each driver.
			if (nonRevertSeqNum > 0L && revertSeqNum == nonRevertSeqNum)
			{
				for (Iterator drvIter = boxDrivers.iterator(); drvIter.hasNext();)
				{
					DriverLocal bcDriver = (DriverLocal) drvIter.next();
					ESSFCDriver cgBC = (ESSFCDriver) bcDriver.getCgInfo();
					try
					{
						Collection driverPairs = (Collection) revertiblePairs.get(bcDriver.getDriverName());
						if (driverPairs != null && driverPairs.size() != 0)
						{
							RMLog.log.trace(this, "Recover",
                                    " issuing commit on BC driver " + bcDriver.getDriverName());
							CmdResult[] commitResult = cgBC.commit(driverPairs, null, timestamp);
							for (int i = 0; i < commitResult.length; i++)
							{
								String key = commitResult[i].getInserts()[1];
								resultsBC.put(key, commitResult[i]);
								RMLog.log.trace(this, "Recover",
                                        " saving commit results for  " + key
                                        + " is key there? " + " result type "
                                        + commitResult[i].getResultType());
							}
						}
						else
						{
							RMLog.log.trace(this, "recover",
                                    "there are no pairs to revert for driver " + bcDriver.getDriverName());
						}
					}
					catch (ControlException e)
					{
						RMLog.log.exception(this, "Recover issued driverBC.run(commit)", e);
						// A commit or revert failure on any FC driver ends the recover by
						// rethrowing. The FRR step is skipped for all drivers.
						throw e;
					}
				}
			}
			else if (revertSeqNum > 0L && nonRevertSeqNum == 0L)
			{
				for (Iterator drvIter = boxDrivers.iterator(); drvIter.hasNext();)
				{
					DriverLocal bcDriver = (DriverLocal) drvIter.next();
					ESSFCDriver cgBC = (ESSFCDriver) bcDriver.getCgInfo();
					try
					{
						Collection driverPairs = (Collection) revertiblePairs.get(bcDriver.getDriverName());
						if (driverPairs != null && driverPairs.size() != 0)
						{
							RMLog.log.trace(this, "Recover",
                                    " issuing revert R1 N0 on BC driver " + bcDriver.getDriverName());
							CmdResult[] revertResult = cgBC.revert(driverPairs, null, timestamp);
							for (int i = 0; i < revertResult.length; i++)
							{
								resultsBC.put(revertResult[i].getInserts()[1], revertResult[i]);
							}
						}
						else
						{
							RMLog.log.trace(this, "recover",
                                    "there are no pairs to revert for driver " + bcDriver.getDriverName());
						}
					}
					catch (ControlException e)
					{
						RMLog.log.exception(this, "Recover issued driverBC.run(revert)", e);
						throw e;
					}
				}
			}
			else if (revertSeqNum > 0L && nonRevertSeqNum > 0L && revertSeqNum != nonRevertSeqNum)
			{
				for (Iterator drvIter = boxDrivers.iterator(); drvIter.hasNext();)
				{
					DriverLocal bcDriver = (DriverLocal) drvIter.next();
					ESSFCDriver cgBC = (ESSFCDriver) bcDriver.getCgInfo();
					try
					{
						Collection driverPairs = (Collection) revertiblePairs.get(bcDriver.getDriverName());
						if (driverPairs != null && driverPairs.size() != 0)
						{
							RMLog.log.trace(this, "Recover",
                                    "issuing revert on R2 N1 BC driver " + bcDriver.getDriverName());
							CmdResult[] revertResult = cgBC.revert(driverPairs, null, timestamp);
							for (int i = 0; i < revertResult.length; i++)
							{
								resultsBC.put(revertResult[i].getInserts()[1], revertResult[i]);
							}
						}
						else
						{
							RMLog.log.trace(this, "recover",
                                    "there are no pairs to revert for driver " + bcDriver.getDriverName());
						}
					}
					catch (ControlException e)
					{
						RMLog.log.exception(this, "Recover issued driverBC.run(revert)", e);
						throw e;
					}
				}
			}
			else if (revertSeqNum == 0L && nonRevertSeqNum > 0L)
			{
				RMLog.log.trace(this, "Recover", " no revertible, all non-revertible");
			}
		}

		// A commit/revert result is looked up by source element ID. When it reports an error, the
		// pair's consistency record is set to false and the result is kept for the final error
		// list.
		for (Iterator pairIter = pairs.iterator(); pairIter.hasNext();)
		{
			PairLocal aPair = (PairLocal) pairIter.next();
			String sourceKey;
			try
			{
				sourceKey = ESSVolumeIdentification.buildElementIDFromKey(aPair.getSourceID());
			}
			catch (VolumeBuildException e)
			{
				RMLog.log.exception(this, "terminate issued hwGetProxy(driver)", e);
				resultPkg.setAllMsgs("IWNR2999E");
				return resultPkg.cmdExit();
			}
			if (resultsBC.get(sourceKey) != null && ((CmdResult) resultsBC.get(sourceKey)).getResultType() != 0)
			{
				RMLog.log.trace(this, "recover",
                        "the commit-revert failed for the pair with copyset " + aPair.getCopysetID());
				PairConsistency consistency = (PairConsistency) pairConsistencies.get(aPair.getCopysetID());
				if (consistency != null)
				{
					consistency.setConsistent(false);
				}
				errorResults.add((CmdResult) resultsBC.get(sourceKey));
				failed = true;
			}
		}

		// Fast reverse restore runs on every FC driver, not only on those that were committed or
		// reverted. ALLOW_PPRC_PRIMARY is passed on each call.
		for (Iterator bcIter = fcDrivers.iterator(); bcIter.hasNext();)
		{
			DriverLocal bcDriver = (DriverLocal) bcIter.next();
			ESSFCDriver cgBC = (ESSFCDriver) bcDriver.getCgInfo();
			try
			{
				RMLog.log.trace(this, "recover",
                        " FRR about to be issued" + bcDriver.getDriverName());
				CmdResult[] restoreResult = cgBC.restore(new CmdFlags(new CmdFlagOption[]{ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY}),
                        timestamp);
				for (int i = 0; i < restoreResult.length; i++)
				{
					String key = restoreResult[i].getInserts()[1];
					resultsFRR.put(key, restoreResult[i]);
					RMLog.log.trace(this, "recover",
                            " FRR saving results for copysetID " + key
                            + " message is " + restoreResult[i].getMsgKey());
				}
			}
			catch (ControlException e)
			{
				RMLog.log.exception(this, "Recover issued driverBC.run(restore)", e);
				throw e;
			}
		}
		// The poller is started after all restores have been issued; the reference is not kept.
		new FRRPoller(this);

		for (Iterator pairIter = pairs.iterator(); pairIter.hasNext();)
		{
			boolean pairFailed = false;
			PairLocal aPair = (PairLocal) pairIter.next();
			String copysetID = aPair.getCopysetID();
			RMLog.log.trace(this, "recover",
                    "retrieving results for copysetID " + copysetID);
			// An XD failover error for this copyset fails the pair and the whole recover. The
			// database state is still updated by the branches below.
			if (resultsAB.containsKey(copysetID) && ((CmdResult) resultsAB.get(copysetID)).getResultType() != 0)
			{
				errorResults.add((CmdResult) resultsAB.get(copysetID));
				RMLog.log.trace(this, "recover checking results BC was !=0",
                        " error message should have been issued"
                        + (CmdResult) resultsAB.get(copysetID));
				failed = true;
				pairFailed = true;
			}
			PairConsistency consistency = (PairConsistency) pairConsistencies.get(aPair.getCopysetID());
			// The Defined FC pairs are re-queried for every pair in the loop.
			Collection definedPairs = SessionDBCmdHandler.findPairsBySequenceAndState(sessionName, fcRelationshipSeq,
                    "Defined");
			Hashtable definedFCPairs = new Hashtable();
			Iterator definedIter = definedPairs.iterator();
			try
			{
				while (definedIter.hasNext())
				{
					PairLocal definedPair = (PairLocal) definedIter.next();
					definedFCPairs.put(definedPair.getCopysetID(), definedPair);
				}
			}
			catch (Exception e)
			{
				RMLog.log.exception(this, "recover", e);
			}

			// If a pair has an FRR result, it goes to Target Available/inconsistent when FRR
			// failed. It stays Target Available with its own consistency when an earlier step made
			// it inconsistent. Otherwise it goes to Recovering/consistent and its FC pair to
			// Restoring.
			if (resultsFRR.containsKey(copysetID))
			{
				if (((CmdResult) resultsFRR.get(copysetID)).getResultType() != 0)
				{
					errorResults.add((CmdResult) resultsFRR.get(copysetID));
					RMLog.log.trace(this, "recover checking results BC was !=0",
                            " error message should have been issued"
                            + (CmdResult) resultsFRR.get(copysetID));
					failed = true;
					pairFailed = true;
					SessionDBCmdHandler sessDBHandler = null;
					RMLog.log.trace(this, "recover", "recover failed and so pair is inconsistent");
					try
					{
						sessDBHandler = new SessionDBCmdHandler();
						sessDBHandler.updatePairStateAndConsistency(aPair, "Target Available", false);
					}
					catch (CSMDBException e)
					{
						RMLog.log.exception(this, "recover: exception modifying pair info", e);
					}
					finally
					{
						if (sessDBHandler != null)
						{
							try
							{
								sessDBHandler.close();
							}
							catch (CSMDBException e)
							{
								RMLog.log.exception(this, "recover: exception closing connection", e);
							}
						}
					}
				}
				else if (consistency != null && !consistency.isConsistent())
				{
					RMLog.log.trace(this, "recover", "recover failed some step during processing for this pair");
					consistency.updatePairConsistencyInDB("Target Available");
				}
				else
				{
					RMLog.log.trace(this, "recover",
                            "recover was successful for " + copysetID);
					SessionDBCmdHandler sessDBHandler = null;
					try
					{
						sessDBHandler = new SessionDBCmdHandler();
						sessDBHandler.updatePairStateAndConsistency(aPair, "Recovering", true);
					}
					catch (CSMDBException e)
					{
						RMLog.log.exception(this, "recover: exception modifying pair info", e);
					}
					finally
					{
						if (sessDBHandler != null)
						{
							try
							{
								sessDBHandler.close();
							}
							catch (CSMDBException e)
							{
								RMLog.log.exception(this, "recover: exception closing connection", e);
							}
						}
					}
					SessionDBCmdHandler fcDBHandler = null;
					if (consistency != null)
					{
						consistency.updatePairConsistencyInDB("Restoring");
					}
					else
					{
						// With no consistency record, the FC pair is found by the shared target ID
						// in the FC sequence and set to Restoring directly.
						PairLocal fcPair = SessionDBCmdHandler.findPairByTargetAndSequence(aPair.getTargetID(),
                                sessionName, fcRelationshipSeq);
						try
						{
							fcDBHandler = new SessionDBCmdHandler();
							fcDBHandler.updatePairStateAndConsistency(fcPair, "Restoring", true);
						}
						catch (CSMDBException e)
						{
							RMLog.log.exception(this, "recover: exception modifying pair info", e);
						}
						finally
						{
							if (fcDBHandler != null)
							{
								try
								{
									fcDBHandler.close();
								}
								catch (CSMDBException e)
								{
									RMLog.log.exception(this, "recover: exception closing connection", e);
								}
							}
						}
					}
				}
			}
			else if (definedFCPairs.containsKey(copysetID))
			{
				SessionDBCmdHandler sessDBHandler = null;
				RMLog.log.trace(this, "recover", "fc pair was defined and so pair is inconsistent");
				try
				{
					sessDBHandler = new SessionDBCmdHandler();
					sessDBHandler.updatePairStateAndConsistency(aPair, "Target Available", false);
				}
				catch (CSMDBException e)
				{
					RMLog.log.exception(this, "recover: exception modifying pair info", e);
				}
				finally
				{
					if (sessDBHandler != null)
					{
						try
						{
							sessDBHandler.close();
						}
						catch (CSMDBException e)
						{
							RMLog.log.exception(this, "recover: exception closing connection", e);
						}
					}
				}
			}
			else
			{
				RMLog.log.trace(this, "recover",
                        "frr had no results for  " + copysetID
                        + " assuming cmd was successful");
				if (consistency != null && !consistency.isConsistent())
				{
					RMLog.log.trace(this, "recover",
                            "recover failed some step during processing...pair is inconsistent...but frr was issued...update AC pair to recovering");
					SessionDBCmdHandler sessDBHandler = null;
					try
					{
						sessDBHandler = new SessionDBCmdHandler();
						sessDBHandler.updatePairStateAndConsistency(aPair, "Recovering", false);
					}
					catch (CSMDBException e)
					{
						RMLog.log.exception(this, "pause: exception modifying pair info", e);
					}
					finally
					{
						if (sessDBHandler != null)
						{
							try
							{
								sessDBHandler.close();
							}
							catch (CSMDBException e)
							{
								RMLog.log.exception(this, "pause: exception closing connection", e);
							}
						}
					}
				}
				else
				{
					SessionDBCmdHandler sessDBHandler = null;
					try
					{
						sessDBHandler = new SessionDBCmdHandler();
						sessDBHandler.updatePairStateAndConsistency(aPair, "Recovering", true);
					}
					catch (CSMDBException e)
					{
						RMLog.log.exception(this, "pause: exception modifying pair info", e);
					}
					finally
					{
						if (sessDBHandler != null)
						{
							try
							{
								sessDBHandler.close();
							}
							catch (CSMDBException e)
							{
								RMLog.log.exception(this, "pause: exception closing connection", e);
							}
						}
					}
					if (consistency != null)
					{
						consistency.updatePairConsistencyInDB("Restoring");
					}
					else
					{
						PairLocal fcPair = SessionDBCmdHandler.findPairByTargetAndSequence(aPair.getTargetID(),
                                sessionName, fcRelationshipSeq);
						SessionDBCmdHandler fcDBHandler = null;
						try
						{
							fcDBHandler = new SessionDBCmdHandler();
							fcDBHandler.updatePairStateAndConsistency(fcPair, "Restoring", true);
						}
						catch (CSMDBException e)
						{
							RMLog.log.exception(this, "recover: exception modifying pair info", e);
						}
						finally
						{
							if (fcDBHandler != null)
							{
								try
								{
									fcDBHandler.close();
								}
								catch (CSMDBException e)
								{
									RMLog.log.exception(this, "recover: exception closing connection", e);
								}
							}
						}
					}
				}
			}
			// Success message 2724I is set only for pairs that had no XD or FRR failure. A pair is
			// also skipped if a failed commit/revert result is stored under its copyset ID.
			if (!pairFailed && (!resultsBC.containsKey(copysetID)
                    || ((CmdResult) resultsBC.get(copysetID)).getResultType() == 0))
			{
				resultPkg.setMessage(aPair, "IWNR2724I", new String[]{Integer.toString(essSessionID)});
			}
		}

		// Any failure returns the collected errors plus the summary 2723E, in place of the
		// per-pair results.
		if (failed)
		{
			errorResults.add(messageCreate("IWNR2723E", new String[]{Integer.toString(essSessionID), sessionName}));
			return (CmdResult[]) errorResults.toArray(new CmdResult[errorResults.size()]);
		}
		// This branch appends the per-pair results after the collected errors. When failed is
		// false nothing adds to errorResults, so the plain per-pair results are returned instead.
		if (!errorResults.isEmpty())
		{
			RMLog.log.exit(this, "recover(*)with groupresults");
			resultPkg.cmdExit();
			for (Iterator pairIter = pairs.iterator(); pairIter.hasNext();)
			{
				PairLocal aPair = (PairLocal) pairIter.next();
				errorResults.add(resultPkg.getPairCmdResult(aPair));
			}
			return (CmdResult[]) errorResults.toArray(new CmdResult[errorResults.size()]);
		}
		RMLog.log.exit(this, "recover(*)without groupresults");
		return resultPkg.cmdExit(false);
	} // recover()
	
}
