/*
 * Polls, on its own thread, until all pairs of the ESSFC drivers in one session's sequence have
 * finished copying, then sends a state change event named after the sequence plus
 * "_FC_COPY_COMPLETE". Each pass looks up the session's state manager and sequence info, loads the
 * sequence's drivers and their pairs from the database, and queries each pair's relationship
 * through the driver. If any pair is unsettled, the pass sleeps 15 seconds and retries. A missing
 * state manager or sequence ends polling without an event.
 */
package com.ibm.csm.server.session.policy.actions;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.ess.ESSPITRelationship;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.driver.ESSFCDriver;
import com.ibm.csm.server.session.driver.internal.PairExtended;
import com.ibm.csm.server.session.events.StateChangeEvent;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class FCCopyCompletePolling extends ThreadAction
{
	/**
	 * The default time to wait between queries.
	 */
	private static final long DEFAULT_WAIT_TIME = 15000;

	/**
	 * Create new instance of the <code>FCCopyCompletePolling</code>
	 * object with the given name and sequence.
	 *
	 * @param sessionName 	The session
	 * @param sequenceName 	The sequence
	 */
	public FCCopyCompletePolling(String sessionName, String sequenceName)
	{
		super(sessionName, sequenceName);
		RMLog.log.entry(this, "FCCopyCompletePolling", sequenceName);
		RMLog.log.exit(this, "FCCopyCompletePolling");
	}

	public void work()
	{
		RMLog.log.entry(this, "work", "starting polling for fc copy complete on session " + getSessionName() + " and sequence " + getSequenceName());
		// Starts true so the loop runs at least once; each branch below decides whether another
		// pass follows.
		boolean notComplete = true;
		SequenceInfo seqInfo = null;
		boolean seqDirection = false;

		while(notComplete)
		{
			try
			{
				StateMgr sessionStateMgr = CSM.getSessionMgr().getSessionStateMgr(getSessionName());
				if(sessionStateMgr != null)
				{
					seqInfo = sessionStateMgr.getSequenceInfo(getSequenceName());

					if(seqInfo != null)
					{
						// The direction is passed to both hardware queries for every driver in
						// this pass.
						seqDirection = seqInfo.getSeqDirection();

						// get drivers for current sequence and go through them to check their out of sync tracks
						Collection allDrivers = SessionDBCmdHandler.findDriversBySequence(getSequenceName(), getSessionName());
						Iterator allDriversIter = allDrivers.iterator();
						// Cleared before the scan, so a sequence with no drivers, or only
						// non-ESSFC drivers, counts as complete and fires the event on the first
						// pass.
						notComplete = false;
						while(allDriversIter.hasNext() && !notComplete)
						{
							boolean checkCopyModes = true;
							DriverLocal driver = (DriverLocal) allDriversIter.next();
							// get driver of type ESSFC
							if(!driver.getControlClass().equals("ESSFC"))
							{
								// Skipped drivers never hold back completion.
								checkCopyModes = false;
							}
							
							if(checkCopyModes)
							{
								ESSFCDriver fcDriver = (ESSFCDriver) driver.getCgInfo();
								RMLog.log.trace(this, "work", "checking driver " + driver.getDriverName());
								Collection pairs = SessionDBCmdHandler.findPairsByDriver(driver.getDriverName(), getSessionName(), driver.getSequenceName());
								Collection pairsExt = new ArrayList();
								Iterator iter = pairs.iterator();
								PairExtended curpair;
								// The PairExtended wrappers become the keys of the returned
								// Hashtable and are looked up again while walking its key set.
								while(iter.hasNext())
								{
									curpair = new PairExtended((PairLocal)iter.next());
									pairsExt.add(curpair);
								}
								
								// The Hashtable maps each PairExtended to its Relationship.
								Hashtable relationshipshTab = fcDriver.hwQueryPairs(true, seqDirection, pairsExt);
								Hashtable altQueryhTab = null;
								Set set = relationshipshTab.keySet();
								Relationship thisRs = null;

								// If the query did not return one relationship per pair, the
								// result is not trusted; the break leaves the driver loop with
								// notComplete true, so polling continues.
								if(pairsExt.size() == set.size())
								{
									Iterator iter2 = set.iterator();
									while(iter2.hasNext())
									{
										curpair = (PairExtended)iter2.next();
										thisRs = (Relationship)relationshipshTab.get(curpair);
										// A Defined relationship is queried again with the first
										// flag false. The alternate table is fetched on the first
										// Defined pair and reused for later ones, and its entry
										// replaces thisRs only when one exists for that pair.
										if(thisRs.getPairState().equals("Defined")){
											if(altQueryhTab == null){
												altQueryhTab = fcDriver.hwQueryPairs(false, seqDirection, pairsExt);
											}
											if(altQueryhTab != null){
												Relationship altRs = (Relationship)altQueryhTab.get(curpair);
												if(altRs != null)
													thisRs = altRs;
											}
										}
											
										// The cast requires each relationship here to be an
										// ESSPITRelationship; invalid out-of-sync tracks mean the
										// count cannot be trusted yet.
										if(((ESSPITRelationship)thisRs).isOOSTracksInvalid())
										{
											RMLog.log.trace(this, "work", "pair with source "
														+ thisRs.getSource().toString() + " and target "
														+ thisRs.getTarget().toString() + " cannot determine OOS value yet");
											notComplete = true;
											break;
										}
										else if((thisRs.getNumberOutOfSync() > 0) && !thisRs.getPairState().equals("Defined"))
										{
											// Reached when the count is above zero and the state
											// is not Defined, e.g. 120 tracks on a non-Defined
											// pair; a Defined pair with tracks left falls to the
											// else branch instead.
											RMLog.log.trace(this, "work", "pair with source "
														+ thisRs.getSource().toString() + " and target "
														+ thisRs.getTarget().toString() + " has not drained its oos");
											notComplete = true;
											break;
										}
										else
										{
											// A pair lands here with zero out-of-sync tracks, or
											// in Defined state with any count.
											RMLog.log.trace(this, "work", "pair with source "
														+ thisRs.getSource().toString() + " and target "
														+ thisRs.getTarget().toString() + " state is " + thisRs.getPairState());
										}
									}
								}
								else
								{
									RMLog.log.trace(this, "work", "there was a problem querying the pairs");
									notComplete = true;
									break;
								}
							}
						}

						// The event fires only if every ESSFC driver's pairs passed all checks
						// within this one pass.
						if(!notComplete)
						{
							// send the event
							sessionStateMgr.processEvent(new StateChangeEvent(getSequenceName() + "_FC_COPY_COMPLETE"));
						}
						else
						{
							// An InterruptedException from this sleep goes to the catch below,
							// which keeps notComplete true, so an interrupt does not end polling.
							Thread.sleep(DEFAULT_WAIT_TIME);
						}
					}
					else
					{
						// stop polling
						notComplete = false;
						RMLog.log.trace(this, "work", "INVALID SEQUENCE");
					}
				}
				else
				{
					RMLog.log.trace(this, "work", "SESSION HAD NO STATEMGR!!!!");
					// stop polling
					notComplete = false;
				}
			}
			
			catch(Exception e)
			{
				RMLog.log.exception(this, "work", e);
				// Any exception keeps polling, and the next pass starts after the 15 second wait.
				notComplete = true;
				try
				{
					// If this sleep is interrupted, the exception is only logged and the next pass
					// starts at once without waiting.
					Thread.sleep(DEFAULT_WAIT_TIME);
				}
				catch(InterruptedException ie)
				{
					RMLog.log.exception(this, "work", ie);
				}
			}
		}
		// Reached only after the event is sent or when the session or sequence is missing.
		RMLog.log.exit(this, "work", "completed polling for fc copy complete on session " + getSessionName() + " and sequence " + getSequenceName());
	}	
}
