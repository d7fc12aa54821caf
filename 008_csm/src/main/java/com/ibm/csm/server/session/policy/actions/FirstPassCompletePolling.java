package com.ibm.csm.server.session.policy.actions;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.driver.ESSMMDriver;
import com.ibm.csm.server.session.driver.internal.PairExtended;
import com.ibm.csm.server.session.events.StateChangeEvent;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * FirstPassCompletePolling
 * Thread that waits for the copy
 * complete on the
 * first pass for the sequence
 */
public class FirstPassCompletePolling extends ThreadAction
{
	/**
	 * Default time between requerys.
	 */
	private static final long DEFAULT_WAIT_TIME = 15000;
	private static final String ACTION_NAME = "FirstPassCompletePolling";
	
	/**
	 * Constructor.
	 *
	 * @param sessionName 	The session
	 * @param sequenceName 	The sequence
	 */
	public FirstPassCompletePolling(String sessionName, String sequenceName)
	{
		// The action name carries session and sequence, so each session and sequence pair gets a
		// distinct name.
		super(sessionName, sequenceName, ACTION_NAME+":"+sessionName+":"+sequenceName);

		RMLog.log.entry(this, "FirstPassCompletePolling", sequenceName);
		RMLog.log.exit(this, "FirstPassCompletePolling");
	}

	public void work()
	{
		try
		{
			RMLog.log.entry(this, "work", "starting polling for first pass complete on session " + getSessionName() + " and sequence " + getSequenceName());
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
							seqDirection = seqInfo.getSeqDirection();
							
							// get drivers for current sequence and go through them to check what copy modes they have
							Collection allDrivers = SessionDBCmdHandler.findDriversBySequence(getSequenceName(), getSessionName());
							Iterator allDriversIter = allDrivers.iterator();
							// The flag starts false each pass and becomes true on the first pair
							// still in copy mode 17, which also ends the driver loop.
							notComplete = false;
							while(allDriversIter.hasNext() && !notComplete)
							{
								boolean checkCopyModes = true;
								DriverLocal driver = (DriverLocal) allDriversIter.next();
								// get driver of type ESSMM or ESSHSIB
								if(!driver.getControlClass().equals("ESSMM") && !driver.getControlClass().equals("ESSHSIB"))
								{
									checkCopyModes = false;
								}
								
								if(checkCopyModes)
								{
									ESSMMDriver essmmDriver = (ESSMMDriver) driver.getCgInfo();
									RMLog.log.trace(this, "work", "checking driver " + driver.getDriverName());
									Collection pairs = SessionDBCmdHandler.findPairsByDriver(driver.getDriverName(), getSessionName(), driver.getSequenceName());
									Collection relationshipsVector = null;
									Collection pairsExt = new ArrayList();
									Iterator iter = pairs.iterator();
									PairExtended curpair;
									while(iter.hasNext())
									{
										curpair = new PairExtended((PairLocal)iter.next());
										pairsExt.add(curpair);
									}								
									
									relationshipsVector = essmmDriver.hwQueryPairs(true, seqDirection, pairsExt).values();
									// A count mismatch means the query is not trusted; the pass is
									// treated as not complete and the break leaves the driver loop,
									// so polling retries after the wait.
									if(pairsExt.size() == relationshipsVector.size())
									{
										Iterator iter2 = relationshipsVector.iterator();
										while(iter2.hasNext())
										{
											Relationship vectorRelationship = (Relationship)iter2.next();
											//Check out copy modes
											Iterator copyModeIter = vectorRelationship.getAllCopyModes().iterator();
											RMLog.log.trace(this, "work", "Listing copy modes");
											while(copyModeIter.hasNext())
												RMLog.log.trace(this, "work", "** " + (String) copyModeIter.next() + " **");
											
											// copy mode 17 means the first pass has not completed yet
											if(vectorRelationship.hasCopyMode(17))
											{
												RMLog.log.trace(this, "work", "pair with source "+vectorRelationship.getSource().toString()+" and target "+vectorRelationship.getTarget().toString()+" has not completed first pass");
												notComplete = true;
												break;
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

							if(!notComplete)
							{
								// send the event
								sessionStateMgr.processEvent(new StateChangeEvent(getSequenceName() + "_FIRST_PASS_COMPLETE" ));
							}
							else
							{
								// Polling repeats every 15 seconds until no pair reports copy mode
								// 17 or the session or sequence disappears.
								Thread.sleep(DEFAULT_WAIT_TIME);
							}
						}
						else
						{
							RMLog.log.trace(this, "work", "INVALID SEQUENCE");
							// stop polling
							notComplete = false;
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
					// An exception keeps polling, and the next pass starts after the 15 second wait.
					notComplete = true;
					Thread.sleep(DEFAULT_WAIT_TIME);
				}
			}
			RMLog.log.exit(this, "work", "completed polling for first pass complete on session " + getSessionName() + " and sequence " + getSequenceName() );
		}
		catch(Exception e)
		{
			RMLog.log.exception(this, "exception", e);
		}
		finally
		{
			// The action is removed from the running actions on every exit path, including
			// exceptions.
			removeAsRunningAction();
		}
	}
}
