package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.svc.FCCGFlags;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCGenericRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.QueryConsistencyGroupResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.options.SVCFCOptions;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SequenceSpecifics;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.DeadlockException;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.hw.svc.service.CreateSyncSetResult;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.driver.iface.FCInterface;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.PairExtended;
import com.ibm.csm.server.session.driver.internal.ResultPackage;
import com.ibm.csm.server.session.events.StateChangeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Driver that performs FlashCopy commands on the SVC pairs of a session sequence.
 */
public class SVCFCDriver extends SVCBaseDriver implements FCInterface
{
	private static final long serialVersionUID = 1L;
	private static final String STOP_CG_TIMEOUT_IN_MIN_KEY = "hw.svc.fc.stop.TimeoutInMin";
	private static final int DEFAULT_STOP_CG_TIMEOUT_IN_MIN = 10;
	private static final int MIN_STOP_CG_TIMEOUT_IN_MIN = 5;
	
	private static final String HW_ERR_910C_OBJ_DOES_NOT_EXIST = "910c";
	private static final String HW_ERR_97A9_FLASH_FAILED_CG_IDLE = "97a9"; // returned by resync all when the cg has already been flashed


	/**
	 * Only logging happens here. The state is kept by the base driver.
	 */
	public SVCFCDriver(String name, String driverType, String sessionName)
	{
		super(name, driverType, sessionName);
		RMLog.log.entry(this, "<init>", name);
		
		RMLog.log.exit(this, "<init>");
	}
	

	/**
	 * Records the creation of a pair; no hardware command is issued.
	 */
	public CmdResult[] createPair(PairLocal pair, CmdFlags flags, String timeStamp)
	throws ControlException
	{
		RMLog.log.entry(this, "createPair", new Object[]{pair.getSourceID() + " " + pair.getTargetID(), flags});

		// The supplied timestamp is parsed once and stamped on every result in the package.
		Date newTimeStamp = RMUtil.parseFormattedDate(timeStamp);

		if (flags == null)
		{
			flags = new CmdFlags();
		}

		Vector pairsToTransition = new Vector();
		pairsToTransition.add(pair);

		ResultPackage resultPackage = new ResultPackage(pairsToTransition,
		                                                newTimeStamp);

		// Creating a pair only records it as Defined in the results. The hardware relationship is
		// made later by start or flash.
		resultPackage.setMessage(pair, "IWNR2001I");

		RMLog.log.exit(this, "createPair");

		return resultPackage.cmdExit();
	}
	
	
	/**
	 * All pending flags are cleared, so no pair is left looking as if a command were still
	 * running. Every pair gets the exception's message.
	 */
	public CmdResult[] saveExceptionResults(ResultPackage pkg, HWException ex)
	{
		pkg.clearAllPendingState(); // remove all pending flags
		pkg.setAllMsgs(ex.msgID);
		RMLog.log.exception(this, "saveExceptionResults ", ex);
		return pkg.cmdExit();
	}
	
	
	public CmdResult[] handleBadReturnCode(ResultPackage pkg, CommandResult hwResult)
	{
		pkg.clearAllPendingState(); // remove all pending flags
		// A positive return code is more specific than the message key, so it is shown when
		// present.
		if(hwResult.getCommandReturnCode() > 0)
		{
			pkg.setAllMsgs("IWNR2108E", hwResult.getCommandReturnCode());					
		}
		else
		{
			pkg.setAllMsgs("IWNR2108E", hwResult.getMsgKey());
		}
		RMLog.log.trace(this, "handleBadReturnCode ", "    hwResult: "+hwResult.toString());
		return pkg.cmdExit();
	}
	
	

	// *******************************************************************
	// deletePair
	public CmdResult[] deletePair(PairLocal pair, CmdFlags flags, String timeStamp)
		throws ControlException
	{
		RMLog.log.entry(this, "deletePair", new Object[]{pair.getSourceID() + " " + pair.getTargetID(), flags});
		
		Date newTimeStamp = RMUtil.parseFormattedDate(timeStamp);

		Vector pairsToDelete = new Vector(); // we'll always have just the one pair
		pairsToDelete.add(pair);

		ResultPackage resultPackage = new ResultPackage(pairsToDelete,
				                                                newTimeStamp);
		
		SVCVolumeIdentification sourceVolume = null;
		SVCVolumeIdentification targetVolume = null;
		CommandResult hwResult;
		String msgID = null;
		
		String hwConsistencyGroupName = getHwConsistencyGroupName();
		RMLog.log.trace(this, "deletePair", "    driverhwCGName = " + hwConsistencyGroupName); 
		int driverNumPairsInCG = SessionDBCmdHandler.findNumPairsInDriverInCG(sessionName, driverName, sequenceName);
		
		// A Defined pair has no hardware relationship, so nothing is sent to the hardware and only
		// the empty result package is returned.
		if (!pair.getState().equals("Defined"))
		{
			// check if pair in consistency group and shadowing.  We then can't do the delete
			if((pair.getIsInHWConsistencyGroup() && pair.getIsShadowing()))
			{
				String sourceIDtoShow = null;
				String targetIDtoShow = null;
				String sourceNick = null;
				String targetNick = null;
				
				if((pair.getSourceNickname() != null) && (!pair.getSourceNickname().equals("")) && (!(pair.getSourceID().equals(pair.getSourceNickname()))))
				{
					sourceIDtoShow = pair.getSourceID() + " (" + pair.getSourceNickname() + ")"; 
				}
				else
				{
					sourceIDtoShow = pair.getSourceID();
				}	
				
				if((pair.getTargetNickname() != null) && (!pair.getTargetNickname().equals("")) && (!(pair.getTargetID().equals(pair.getTargetNickname()))))
				{
					targetIDtoShow = pair.getTargetID() + " (" + pair.getTargetNickname() + ")"; 
				}	
				else
				{
					targetIDtoShow = pair.getTargetID();
				}					
				
				resultPackage.setAdditionalMsg(new CmdResult("IWNR2003E", new String[] { sessionName, pair.getCopysetID(), sourceIDtoShow, targetIDtoShow}));
				return resultPackage.cmdExit(false);	
			}
			
			// A pair in the group is removed from the group before it is detached. The detach
			// below runs in either case.
			if (pair.getIsInHWConsistencyGroup())
			{
				String hwPrimarySystemName = sourceSystemName;
				SVCFCConsistencyGroup correspondingConsistGroup =  SVCFCConsistencyGroup.parseConsistencyGroup(hwConsistencyGroupName);
				FCCGFlags removePairFlag = new FCCGFlags(1);
				
				try
				{
					sourceVolume = new SVCVolumeIdentification(pair.getSourceID());
					targetVolume = new SVCVolumeIdentification(pair.getTargetID());	
					SVCPITRelationship relationshipToDelete = new SVCPITRelationship(sourceVolume,targetVolume,null);
									
					hwResult = hwFCGroupCmd(removePairFlag,
							correspondingConsistGroup,
							relationshipToDelete, 
							"Remove_Pair");
				}
				catch (HWException err)
				{
					return saveExceptionResults(resultPackage, err);
				}
				catch (VolumeBuildException vbe)
				{
					resultPackage.setAllMsgs("IWNR2999E");
					RMLog.log.exception(this, "deletePair", vbe);
					return resultPackage.cmdExit();
				}
				
				if (hwResult.getResultType() != 0)
				{
					return handleBadReturnCode(resultPackage, hwResult);
				}
				
			}
			
			// if we got here then we either removed the pair from a consistency group just above or it wasn't
			// in one to begin with.  In either case we now need to detach the pair.
	
		    RMLog.log.trace(this, "deletePair", "about to detach pair from hw : " + hwConsistencyGroupName);
			FCFlags detachFlags = new FCFlags(2);
			detachFlags.addOption(503);
			
			try
			{
				sourceVolume = new SVCVolumeIdentification(pair.getSourceID());
				
				targetVolume = new SVCVolumeIdentification(pair.getTargetID());
				
				hwResult = hwFCCmd(detachFlags, new SVCVolumeIdentification[]{sourceVolume},
									new SVCVolumeIdentification[]{targetVolume},
									"Detach");
			    RMLog.log.trace(this, "deletePair", "    hwResult: " + hwResult.getMsgKey());
			}
			catch (HWException err)
			{
				return saveExceptionResults(resultPackage, err);
			}
			catch (VolumeBuildException vbe)
			{
				resultPackage.setAllMsgs("IWNR2999E");
				RMLog.log.exception(this, "deletePair", vbe);
				return resultPackage.cmdExit();
			}
			
			if (hwResult.getResultType() != 0)
			{
				return handleBadReturnCode(resultPackage, hwResult);
			}
			
			// if we got this far then the detach was successful
			resultPackage.setMessage(pair, "IWNR2002I");
			
			// The pair's state was already checked as not Defined above, so this update always
			// runs at this point.
			if(!(pair.getState().equals("Defined")))
			{
				// set the pair back to defined
				SessionDBCmdHandler updateHandlePairInfo=null;
				try
				{
					updateHandlePairInfo =  new SessionDBCmdHandler();
					// Database failures are only logged. The hardware detach has already
					// succeeded, so the result still reports success.
					updateHandlePairInfo.updatePairInformation(pair, "Defined", true, "", false, false, false);
				}
				catch(CSMDBException dbex)
				{
					RMLog.log.exception(this, "deletePair: exception modifying pair info", dbex);	
				}
				finally
				{
					if(updateHandlePairInfo != null)
					{
						try
						{
							updateHandlePairInfo.close();
						}
						catch(CSMDBException dbex)
						{
							RMLog.log.exception(this, "deletePair: exception closing connection", dbex);									
						}
					}
				}				
			}
			// The count was taken before this pair's detach, so a value of 1 means this was the
			// last pair and the now-empty group can be deleted.
			if (driverNumPairsInCG <= 1)
			{
				RMLog.log.trace(this, "deletePair", "last pair in cg deleted --  conGroupName = " + hwConsistencyGroupName);
				
				if (hwConsistencyGroupName != null)
				{
					String hwPrimarySystemName = sourceSystemName;
					SVCFCConsistencyGroup correspondingConsistGroup =  SVCFCConsistencyGroup.parseConsistencyGroup(hwConsistencyGroupName);
					FCCGFlags emptyCGFlags = new FCCGFlags(101);	
					
					try
					{		         		
						hwResult = hwFCGroupCmd(emptyCGFlags,
								correspondingConsistGroup,
								null, 
								"Delete_CG");
						
					    RMLog.log.trace(this, "terminate", "    hwResult: " + hwResult.getMsgKey());
					}
					catch (HWException err)
					{
						RMLog.log.exception(this, "deletegroup exception after last pair deleted ", err);
					}
		
					// If the delete throws, the code goes on to this check with the result of the
					// detach above.
					if (hwResult.getResultType() != 0)
					{
						// as long as all the pairs were detached from the cg we don't care that the delete of the cg failed
						RMLog.log.trace(this, "deletePair", "deletegroup failed after last pair deleted ");
					}
				}
			}
		}	  
		
	    RMLog.log.exit(this, "deletePair");
		return resultPackage.cmdExit();
	}
	

	// *************************************************************************************
	// Change state
	public StateChangeEvent changePairState(PairLocal pair, Relationship relationship)
	{
		RMLog.log.entry(this, "changePairState", new Object[]{pair.getSourceID() + " " + pair.getTargetID(), relationship.getPairState()});
		RMLog.log.trace(this, "changePairState", "Relationship Information:", 
				new String[] {
				"source: " + ((SVCVolumeIdentification)relationship.getSource()).toString(), 
				"target: " + ((SVCVolumeIdentification)relationship.getTarget()).toString(),
				"new state: " + relationship.getPairState(),
				"new source state: " + relationship.getSourceState(),
				"new target state: " + relationship.getTarget()});
		
		StateChangeEvent stateChangeEvent = null;
		String sourceName = null;
		String targetName = null;
		RelationshipResult result = null;
		
		String pairState = pair.getState();  // the inital state we're going to base the event on (unless query determines otherwise)	
		
		// A query happens only when the event reports Defined for a pair stored as Target
		// Available. Every other transition returns null with no database change.
		if(relationship.getPairState().equals("Defined") && pair.getState().equals("Target Available"))
		{
			try
			{
				sourceName = ((SVCVolumeIdentification)relationship.getSource()).toString();
				targetName = ((SVCVolumeIdentification)relationship.getTarget()).toString();
				SVCVolumeIdentification[] sourceVolumes =
					{new SVCVolumeIdentification(sourceName)};
				SVCVolumeIdentification[] targetVolumes =
					{new SVCVolumeIdentification(targetName)};

				// Query pair to make sure it is a pair and not a GenericRelationship (Defined) pair
				
				RMLog.log.trace(this, "issuing query pair in changePairState", "    source: " + sourceName + " target: " + targetName);
				// The query tells a real relationship from a placeholder. A Generic relationship
				// means the hardware has no such pair.
				result = hwQueryFCPairs(sourceVolumes, targetVolumes);
				RMLog.log.trace(this, "issued query pair in changePairState", "    hwResult: " + result.toString());			
				
			}
			catch (Exception ex) // Gobble any exceptions and log
			{
				if (result != null)
				{
					RMLog.log.trace(this, "error querying pair in changePairState", "    hwResult: "  + result.toString());	
				}
				
			}
					
			if (result != null)
			{
				Relationship[] relationships = (Relationship[]) result.getTheRelationships();
				
				if (result.getTheResults() != null)
				{
					int primaryIndex = result.getTheResults().length;
					
					Relationship[] fromQueryRelationshipArray = (Relationship []) result.getTheRelationships();
					RelationshipResult[] theResults = (RelationshipResult []) result.getTheResults(); 
					
					for(int relationshipIndx = 0; relationshipIndx < primaryIndex; relationshipIndx++)	
					{
						// The value -2 marks that no source state was read. Only 0 leads to the
						// pair being set to Defined.
						int nativeSourceStateFromQuery = -2;
						
						if(theResults[relationshipIndx].getResultType() == 0)
						{	
								try
								{
									nativeSourceStateFromQuery = ((SVCPITRelationship)fromQueryRelationshipArray[relationshipIndx]).getSourceState();
									RMLog.log.trace(this, "changePairState: nativepairstate result from query:", 
													"nativePairState:" + nativeSourceStateFromQuery);								
								}
								catch(ClassCastException ccex)
								{
									// This is what happens when the query action cannot find the fcpair and creates an
									// empty generic relationship.
									RMLog.log.exception(this, "changePairState: Class cast exception - couldn't find pair", ccex);									
									// The cast fails when the query wraps a missing pair as a
									// generic relationship. That case is treated like a native
									// state of 0.
									if (fromQueryRelationshipArray[relationshipIndx] instanceof SVCGenericRelationship)
									{
										nativeSourceStateFromQuery = 0;
									}
								}
								
								if(nativeSourceStateFromQuery == 0) // Only update pair if necessary.
								{
									RMLog.log.trace(this, "changePairState: Query shows pairis DEFINED", 
											"nativePairState:" + nativeSourceStateFromQuery);	
									pairState = "Defined";
								}
						}
						else
						{
							RMLog.log.trace(this, "changePairState ", " error on query for source:" + sourceName + " target:" + targetName +  " hardware error msgKey = " + theResults[relationshipIndx].getMsgKey());
						}
					}
				}
			} // END result != null if clause
			
			// pairState starts as the stored state and becomes Defined only if the query proved
			// it. A failed or empty query leaves the pair unchanged.
			if(pairState.compareTo("Defined") == 0)
			{
				SessionDBCmdHandler updateHandlePairState = null;
				try
				{
					updateHandlePairState =  new SessionDBCmdHandler();
					
					updateHandlePairState.updatePairInformation(pair, "Defined", true, "", false, false, false);
					
					// the new state is now defined
					pairState = "Defined";

					// initialize the result of the process command to false.
					boolean resultMessageFailure = false;
					// if last result is failure, set flag to true
					if(pair.getLastResult().getResultType() > 0)
					{	   
						resultMessageFailure = true;
					}
					
					// The event carries the pair's old state and flags, the new Defined state, and
					// whether its last stored result was a failure.
					stateChangeEvent = new StateChangeEvent(
							null, 
							pair.getState(),
							pair.getIsConsistent(), 
							pair.getIsShadowing(), 
							resultMessageFailure, 
							pair.getTimestamp(), 
							pairState, 
							false,
							false,
							false,
							"");			
				}
				catch(CSMDBException dbex)
				{
					RMLog.log.exception(this, "deletePair: exception modifying pair info", dbex);	
				}
				finally
				{
					if(updateHandlePairState != null)
					{
						try
						{
							updateHandlePairState.close();
						}
						catch(CSMDBException dbex)
						{
							RMLog.log.exception(this, "deletePair: exception closing connection", dbex);									
						}
					}
				}				
			}
		}

		RMLog.log.exit(this, "changePairState");
		return stateChangeEvent;
	}
	

	public StateChangeEvent changeConsistencyGroupState(ConsistencyGroup eventCG)
	{
		RMLog.log.entry(this, "changeConsistencyGroupState", "cgState: " + eventCG.getGroupState() + " cgOperation: " + eventCG.getOperation());
		
		SessionDBCmdHandler updatePairInfo = null;
		
		// Only pairs that are in the hardware group are compared with the event. The first of them
		// stands for the group's state.
		Collection pairsInDriver = SessionDBCmdHandler.findPairsByDriverByInCG(driverName, sessionName, sequenceName, true);
		
		// if there is at least one pair, compare the event state with the state of the first one.
		try
		{
			if(!pairsInDriver.isEmpty())
			{
					Iterator pairIter = pairsInDriver.iterator();
					PairLocal tempPair = (PairLocal)pairIter.next();
				
					String currCGState = tempPair.getState();
					RMLog.log.trace(this, "changeconsistencyGroupState", "currCGState = " + currCGState);
								
					// force a requery if anything is out of sync.
					boolean forceRequery = false;
							
					// group states: 3 = preparing, 4 = prepared, 11 = idle
					if((eventCG.getGroupState() == 3) && (!"Preparing".equals(currCGState)))
					{
						RMLog.log.trace(this, "changeConsistencyGroupState", "event says Preparing...db isn't preparing");
						forceRequery = true;
					}
					else if((eventCG.getGroupState() == 4) && (("Target Available".equals(currCGState)) || ("Defined".equals(currCGState))))
					{
						RMLog.log.trace(this, "changeConsistencyGroupState", "event says Prepared...db isn't preparing or prepared");
						forceRequery = true;						
					}
					else if((eventCG.getGroupState() == 11) && (!"Target Available".equals(currCGState)))
					{
						RMLog.log.trace(this, "changeConsistencyGroupState", "event says Idle...db isn't tgt available");
						forceRequery = true;										
					}
					
					if(forceRequery)
					{
						RMLog.log.trace(this, "changeConsistencyGroupState", "need to requery cg state");
						ConsistencyGroup reQueriedCG = this.queryConsistencyGroup();
					    	
				    	// When the requery finds no group, the original event is kept. When it
				    	// succeeds, its state replaces the event's state below.
				    	if(reQueriedCG != null)
				    	{
				    		eventCG = reQueriedCG;
				    		RMLog.log.trace(this, "changeConsistencyGroupState", "the new cg state is " + eventCG.getGroupState());
				    	}
				    	else
				    	{
				    		RMLog.log.trace(this, "changeConsistencyGroupState", "the query didn't find a cg");					    		
				    	}
					}
			}
		}
	    catch(DriverException caught_dex)
	    {
	    	RMLog.log.exception(this, "exception: unable to requery the cg...will trust what was passed in", caught_dex);
	    }
	    catch(Exception caugth_ex)
	    {
	    	RMLog.log.exception(this, "exception: unable to requery the cg...unexpected error", caugth_ex);
	    }
		
		// null operation indicates that the event is not a result of a flashcopy command
		if (eventCG.getOperation() == null)
		{
			// An idle group means the copy has completed. Shadowing is cleared before the pairs
			// move to Target Available, with each update using its own connection.
			if (eventCG.getGroupState() == 11)
			{
				// The session is looked up here, but the result is not used by this method.
				SessionDBCmdHandler.findSession(sessionName);

				try 
				{
					updatePairInfo = new SessionDBCmdHandler();

					updatePairInfo.updatePairIsShadowingByDriver(sessionName, driverName, false, sequenceName);				
				} 
				catch (CSMDBException csmEx) 
				{
					RMLog.log.exception(this, "changeConsistencyGroupState: exception changing shadowing", csmEx);
				}
				finally
				{
					if(updatePairInfo != null)
					{
						try 
						{
							updatePairInfo.close();
						}
						catch (CSMDBException csmEx) 
						{
							RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", csmEx);
						}
					}
				}
				
				// Update all pairs to Target Available.
				try 
				{
					updatePairInfo = new SessionDBCmdHandler();
				
					updatePairInfo.updatePairStatesInDriver(sessionName, driverName, "Target Available", true, sequenceName);
				} 
				catch (CSMDBException csmEx) 
				{
					RMLog.log.exception(this, "changeConsistencyGroupState: exception changing state", csmEx);
				}
				finally
				{
					if(updatePairInfo != null)
					{
						try 
						{
							updatePairInfo.close();
						}
						catch (CSMDBException csmEx) 
						{
							RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", csmEx);
						}
					}
				}
			}
			else if (eventCG.getGroupState() == 3)
			{
				try 
				{
					updatePairInfo = new SessionDBCmdHandler();
					
					updatePairInfo.updatePairStatesInDriver(sessionName, driverName, "Preparing", true, sequenceName);
				} 
				catch (CSMDBException csmEx) 
				{
					RMLog.log.exception(this, "changeConsistencyGroupState: exception changing state", csmEx);
				}
				finally
				{
					if(updatePairInfo != null)
					{
						try 
						{
							updatePairInfo.close();
						}
						catch (CSMDBException csmEx) 
						{
							RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", csmEx);
						}
					}
				}
			}
			else if (eventCG.getGroupState() == 4)
			{
				try 
				{
					updatePairInfo = new SessionDBCmdHandler();
					
					updatePairInfo.updatePairStatesInDriver(sessionName, driverName, "Prepared", true, sequenceName);				

				} 
				catch (CSMDBException csmEx) 
				{
					RMLog.log.exception(this, "changeConsistencyGroupState: exception changing state", csmEx);
				}
				finally
				{
					if(updatePairInfo != null)
					{
						try 
						{
							updatePairInfo.close();
						}
						catch (CSMDBException csmEx) 
						{
							RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", csmEx);
						}
					}
				}
			}
		}

		RMLog.log.exit(this, "changeConsistencyGroupState");
		// This always returns null, so the caller gets no event from group-level changes.
		return null;
	}


	/**
	 * Allows setting options on existing pairs.
	 */
	
	public CmdResult[] setOptions()
	{
		// does the cg exist?
		String conGroupName = getHwConsistencyGroupName();
		SVCFCConsistencyGroup sGroup = null;
		
		// Options are only changed when a group exists. With no stored name, or a name that cannot
		// be parsed, nothing is sent to the hardware.
		if(conGroupName != null)
		{
			sGroup = SVCFCConsistencyGroup.parseConsistencyGroup(conGroupName);
		
			if(sGroup != null)
			{	
				RMLog.log.trace(this, "setOptions ", "sGroup is not null...update all the pairs in the cg");
				 Collection acgDriverPairs= SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
				 Iterator acgDriverPairsIter = acgDriverPairs.iterator();
				 
				// Set up 2 lists to hold each pair's source and target...then convert those to arrays to pass on cli to hw	
				ArrayList sourceVolumeList = new ArrayList();
				ArrayList targetVolumeList = new ArrayList();
				Hashtable theVolIdsToPairs = new Hashtable();
				PairLocal currPair = null;
				
				while(acgDriverPairsIter.hasNext())
				{
					currPair = (PairLocal) acgDriverPairsIter.next();

					// skip pairs in the defined state
					if(!"Defined".equals(currPair.getState()))
					{
						theVolIdsToPairs.put(parseVolumeID(currPair.getSourceID()), currPair);
						try
						{
							SVCVolumeIdentification sourceVolumeID = new SVCVolumeIdentification(currPair.getSourceID());
							SVCVolumeIdentification targetVolumeID = new SVCVolumeIdentification(currPair.getTargetID());
							sourceVolumeList.add(sourceVolumeID);
							targetVolumeList.add(targetVolumeID);
						}
						catch(VolumeBuildException vbe)
						{
							RMLog.log.exception(this, "setoptions", vbe);
						}
					}
				} // end while pairs iterator
				
				// Only the copy rate is set on these flags. The session-wide option wins over the
				// sequence option, and if neither is present the flags go out unchanged.
				FCFlags fcFlags = new FCFlags(-1);

				// this driver could be part of a session with sequences with multiple types of steady state copy rates.
				// if there is an options object for session (and not each sequence), use its values here
				Hashtable htSessionOptions = CSM.getSessionMgr().getSessionStateMgr(sessionName).getCopyRules().getOptions();
				SVCFCOptions sessionOptions = (SVCFCOptions)htSessionOptions.get("SVCFC");
				
				if(sessionOptions != null)
				{
					fcFlags.setBackgroundCopyRate(sessionOptions.getBackgroundCopyRate());
				}
				else
				{
					// we don't have a background copy rate at the session level... set the copy rate at the seq level for this driver
					String seqSpecificSessionStateKey = "SVCFC" + sequenceName;
					SVCFCOptions seqSpecificSessionOptions = (SVCFCOptions)htSessionOptions.get(seqSpecificSessionStateKey);
					
					if(seqSpecificSessionOptions != null)
					{
						fcFlags.setBackgroundCopyRate(seqSpecificSessionOptions.getBackgroundCopyRate());
					}
				}
				
				
				// turn the src and tgt volume arraylists into arrays of SVCVolIDs
				SVCVolumeIdentification[] srcArray = null;
				SVCVolumeIdentification[] tgtArray = null;
				CommandResult hwResult = null;
				
				try
				{
					srcArray = (SVCVolumeIdentification[]) sourceVolumeList.toArray(new SVCVolumeIdentification[sourceVolumeList.size()]);
					tgtArray = (SVCVolumeIdentification[]) targetVolumeList.toArray(new SVCVolumeIdentification[targetVolumeList.size()]);
				
					// issue the modify properties command for all the pairs
					RMLog.log.trace(this, "issuing modify copyrate for " + sourceVolumeList.size() + " pairs in flash command", "    cGroup: "+conGroupName);
					hwResult = hwFCCmd(fcFlags, srcArray, tgtArray, "Modify Properties");
					RMLog.log.trace(this, "modified pairs in setOptions", "    hwResult: "+hwResult.toString());	
	
					if(hwResult != null)
					{  
						// Only failed sub-results produce entries. A fully successful modify
						// returns null, not an empty array.
						if(hwResult.getResultType() != 0)
						{		
							RMLog.log.trace(this, "setOptions", "there were errors changing the background copy rate");
							CommandResult[] subResults = hwResult.getTheResults();
							PairLocal tmpPairToSetRes = null; 
							CmdResult persistedResultPair = null;
							ArrayList persistedResults = new ArrayList();
							String[] inserts = null;
							for(int i=0; i< subResults.length; i++)
							{
								if(subResults[i].getResultType() != 0)	 
								{								
									Object tmpVol = subResults[i].getStorageIdentifier();
									String tmpVolStr = tmpVol.toString();
																																	
									// The lookup depends on the storage identifier's string
									// matching the parsed source ID used as the key above.
									tmpPairToSetRes = (PairLocal)theVolIdsToPairs.get(tmpVolStr);
									RMLog.log.trace(this, "setOptions", "Error for pair with source " + 
											tmpPairToSetRes.getSourceID() + " and target " + tmpPairToSetRes.getTargetID() + ": " + subResults[i].toString());
									// With a zero return code, the hardware's first insert is the
									// detail shown. Otherwise the return code itself is shown.
									if((subResults[i].getCommandReturnCode()) == 0)
									{
										inserts = subResults[i].getInserts();
										
										persistedResultPair = new CmdResult("IWNR2073E", new String[]{sessionName, tmpPairToSetRes.getCopysetID(),
										         tmpPairToSetRes.getSourceID(), tmpPairToSetRes.getTargetID(), 
										         sequenceName, inserts[0]});									
									}
									else
									{
										persistedResultPair = new CmdResult("IWNR2073E", new String[]{sessionName, tmpPairToSetRes.getCopysetID(),
										         tmpPairToSetRes.getSourceID(), tmpPairToSetRes.getTargetID(), 
										         sequenceName, Integer.toString(subResults[i].getCommandReturnCode())});

									}
									
									if(persistedResultPair != null)
									{
										RMLog.log.trace(this, "setOptions", persistedResultPair.toString());
										persistedResults.add(persistedResultPair);
									}
								} // end if some pairs had errors
							} // end loop looping thru results from cli
							
							CmdResult[] theResults = (CmdResult[]) persistedResults.toArray(new CmdResult[persistedResults.size()]);
							return theResults;
						} 
						else
						{
							// Return code is 0 and hwResult was returned.
							return null;
						}
					}// end hwResult is null check
					else
					{
						return null;
					}	
				}
				catch(HWException err)
				{
					RMLog.log.exception(this, "setoptions", err);
				}
				catch(Exception ex)
				{
					RMLog.log.exception(this, "setoptions", ex);
				}
			}
			else // sgroup is null..no need to do anything to change options in driver
			{
				RMLog.log.trace(this, "setOptions ", "sGroup parsing returned null...no need to change options on driver");
				return null;
			}
		} // end driverHWCGName is null check
		else
		{
			RMLog.log.trace(this, "setOptions", "there is no cg defined so no options need changing on the hw");
			return null;	
		}
		// Reached only when the modify threw. The exception has been logged and no results are
		// returned.
		return null;
	}

	/**
	 * No sequence specifics are provided by this driver.
	 */
		public SequenceSpecifics getSequenceSpecifics() throws ControlException 
		{
			return null;
		}


	public void stateCheck()
	{
		RMLog.log.entry(this, "stateCheck");
		SVCFCConsistencyGroup sGroup = null;
		String hwPrimarySystemName = sourceSystemName;
		String conGroupName = getHwConsistencyGroupName();
		if(conGroupName != null)
		{
			sGroup = SVCFCConsistencyGroup.parseConsistencyGroup(conGroupName);
		}
		QueryConsistencyGroupResult hwResult = null;

		int successOnChange = 0;
		SessionDBCmdHandler updatePairInfo = null;

		// Without a parsable group there is nothing to query, and the pair states are left
		// untouched.
		if(sGroup == null)
		{
			RMLog.log.trace(this, "stateCheck ", "sGroup is null");
		}
		else
		{
			try
			{
				hwResult = hwQueryGroup(sGroup);
				RMLog.log.trace(this, "stateCheck ", hwResult.toString());
			}
			catch(HWException err)
			{
				// When the group cannot be queried, every pair of the driver is marked Unknown
				// rather than keeping a state the hardware cannot confirm.
				try 
				{	
					updatePairInfo =  new SessionDBCmdHandler();
					updatePairInfo.updatePairStatesInDriver(sessionName, driverName, "Unknown", true, sequenceName);
				}
				catch(CSMDBException csmEx)
				{
					RMLog.log.exception(this, "stateCheck: exception modifying pair info", csmEx);
				}
				finally
				{
					if(updatePairInfo != null)
					{
						try
						{
							updatePairInfo.close();
						}
						catch(CSMDBException csmEx)
						{
							RMLog.log.exception(this, "stateCheck: exception closing connection", csmEx);								
						}
					}
				}	

				RMLog.log.exception(this, "stateCheck Exception on Query Group", err);
				return;
			}

			if(hwResult.getResultType() == 0)
			{
				SVCFCConsistencyGroup hwConsistGrp = (SVCFCConsistencyGroup)hwResult.getTheConsistencyGroup();
				// The queried group is passed as if it were an event. A query result normally
				// carries no operation, so the pairs are brought into line with the hardware
				// state.
				changeConsistencyGroupState(hwConsistGrp);
			}
			else // Error from query of this group
			{
				try 
				{	
					RMLog.log.trace(this, "stateCheck ", " Error on Query Group");
					updatePairInfo =  new SessionDBCmdHandler();
					updatePairInfo.updatePairStatesInDriver(sessionName, driverName, "Unknown", true, sequenceName);
				}
				catch(CSMDBException csmEx)
				{
					RMLog.log.exception(this, "stateCheck: exception modifying pair info", csmEx);
				}
				finally
				{
					if(updatePairInfo != null)
					{
						try
						{
							updatePairInfo.close();
						}
						catch(CSMDBException csmEx)
						{
							RMLog.log.exception(this, "stateCheck: exception closing connection", csmEx);								
						}
					}
				}	
			}
		}// end if sGroup not null
		
		RMLog.log.exit(this, "stateCheck");
	}

	/**
	 * Start the driver.
	 */
	public CmdResult[] start(CmdFlags flags, String timeStamp)
		throws ControlException
	{
		RMLog.log.entry(this, "start(CmdFlags, String)");
		
		return start(SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName), flags, timeStamp);
	}
	
	public CmdResult[] start(Collection driverPairs, CmdFlags flags, String timeStamp)
		throws ControlException
	{
		RMLog.log.entry(this, "start(DriverLocal, Collection, CmdFlags)");

		Date newTimeStamp = RMUtil.parseFormattedDate(timeStamp);

		ResultPackage resultPackage = null;
		resultPackage = new ResultPackage(driverPairs,
	                                           newTimeStamp);
		boolean continueWithCommand = true;
		boolean newCG = false;
		boolean prepareCG = false;  // prepare the consistency group.
		String conGroupName = getHwConsistencyGroupName();    // is there a current cg

		String hwPrimarySystemName = sourceSystemName;

        // if session option is set seq X Consistent then inspect each pairs consistent flag of 
		// the session to ensure sequence x is consistent before continuing driver start
		if(flags.isOptionSet(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST))
		{
			ArrayList failedCmdResults = new ArrayList(driverPairs.size());
			continueWithCommand = checkSeqForConsistency(flags, driverPairs, failedCmdResults);
			
			if(!continueWithCommand)
			{
				return (CmdResult[]) failedCmdResults.toArray(new CmdResult[0]);
			}
		}

		// if a consistGroup already exists terminate it first
		if ((conGroupName != null) && !conGroupName.equalsIgnoreCase(""))
		{
			RMLog.log.debug(this, "start", "Consistency group has already been started/created - issue a terminate first.");
			CmdResult[] terminateResults = terminate(null, timeStamp);
			// Terminate returns null when the stored name does not give a group, so a null result
			// has nothing to check.
			for(int indx = 0; terminateResults != null && indx < terminateResults.length; indx++)
			{
				if((terminateResults[indx] != null) && (terminateResults[indx].getResultType() != 0))
				{
					RMLog.log.error(this, "start", "One or more errors occurred while issuing the terminate before the start");
					return terminateResults;
				}
			}
			// Terminate reset the pairs to Defined and cleared their group flag. Reloading them
			// here lets every pair be recreated below.
			driverPairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
		}

		// Set up 2 lists to hold each pair's source and target...then convert those to arrays to pass on cli to hw
		ArrayList sourceVolumeList = new ArrayList();
		ArrayList targetVolumeList = new ArrayList();
		Hashtable theVolIdsToPairs = new Hashtable();
		PairLocal currPair = null;
		boolean volumeBuildFailed = false;

		// create a new consistGroup
		FCCGFlags cgFlags = new FCCGFlags(100);
		SVCFCConsistencyGroup sGroup = new SVCFCConsistencyGroup(hwPrimarySystemName, null, null);
		CreateSyncSetResult hwResult = null;
		try
		{
			hwResult = (CreateSyncSetResult) hwFCGroupCmd(cgFlags, sGroup, null, "Create_CG");
		}
		catch (HWException err)
		{
			return saveExceptionResults(resultPackage, err);
		}
		
		if (hwResult.getResultType() != 0)
		{
			return handleBadReturnCode(resultPackage, hwResult);
		}
		
		newCG = true;
		// The hardware chooses the group name. It is stored on the driver so later commands can
		// find the group again.
		String createConGroupName = hwResult.getConsistencyGroup().getCGroupName();
		SessionDBCmdHandler updateDBCGName = null;	
		// add conGroupName to database also
		try
		{
			updateDBCGName =  new SessionDBCmdHandler();
			// A failure to store the name is only logged. The hardware group still exists, and
			// start continues with the name held locally.
			updateDBCGName.updateDriverHWCGName(driverName, sessionName, createConGroupName, sequenceName);
		}
		catch(CSMDBException dbex)
		{
			RMLog.log.exception(this, "start: exception updating cgName", dbex);
		}
		finally
		{
			if(updateDBCGName != null)
			{
				try
				{
					updateDBCGName.close();
				}
				catch(CSMDBException dbex)
				{
					RMLog.log.exception(this, "start: exception closing connection", dbex);																
				}
			}
		}

		conGroupName = createConGroupName;
		RMLog.log.trace(this, "created cg in start command", "    cgName: " + conGroupName);

		SVCFCConsistencyGroup sGroupAfterCreate = SVCFCConsistencyGroup.parseConsistencyGroup(conGroupName);
	    
	    Iterator allPairs = driverPairs.iterator();
	    
		while(allPairs.hasNext())
		{
			currPair = (PairLocal) allPairs.next();
			
			RMLog.log.trace(this, "start", 
			          "is pair new? src: " + currPair.getSourceID() +
			           " tgt: " + currPair.getTargetID() + " isincg: " + currPair.getIsInHWConsistencyGroup());
			// Only pairs not yet in the group are created. Others keep their relationship.
			if (!currPair.getIsInHWConsistencyGroup())// No point starting a pair that's already in the CG
			{					
				theVolIdsToPairs.put(parseVolumeID(currPair.getSourceID()), currPair);
				
				SVCVolumeIdentification sourceVolumeID;
				try
				{
					sourceVolumeID = new SVCVolumeIdentification(currPair.getSourceID());
					SVCVolumeIdentification targetVolumeID = new SVCVolumeIdentification(currPair.getTargetID());
					sourceVolumeList.add(sourceVolumeID);
					targetVolumeList.add(targetVolumeID);
				}
				catch (VolumeBuildException vbe)
				{
					theVolIdsToPairs.remove(parseVolumeID(currPair.getSourceID()));
					volumeBuildFailed = true;
					resultPackage.setMessage(currPair, "IWNR2999E");
				}
			}// end if pair's in HWCG
		} // end loop through pairs in cmd
		
		// When no pair needs creating, prepareCG stays false. The new group is then left created
		// but not prepared.
		if(targetVolumeList.size() > 0)
		{
			FCFlags fcFlags = new FCFlags(101);
			fcFlags.setConsistencyGroup(conGroupName);
			
			// this driver could be part of a session with sequences with multiple types of steady state copy rates.
			// if there is an options object for session (and not each sequence), use its values here
			Hashtable htSessionOptions = SessionDBCmdHandler.findSession(sessionName).getCopyRules().getOptions();
			SVCFCOptions sessionOptions = (SVCFCOptions)htSessionOptions.get("SVCFC");
			
			if(sessionOptions != null)
			{
				fcFlags.setBackgroundCopyRate(sessionOptions.getBackgroundCopyRate());
			}
			else
			{
				// we don't have a background copy rate at the session level... set the copy rate at the seq level for this driver
				String seqSpecificSessionStateKey = "SVCFC" + sequenceName;
				SVCFCOptions seqSpecificSessionOptions = (SVCFCOptions)htSessionOptions.get(seqSpecificSessionStateKey);
				
				if(seqSpecificSessionOptions != null)
				{
					fcFlags.setBackgroundCopyRate(seqSpecificSessionOptions.getBackgroundCopyRate());
				}
			}

			// turn the src and tgt volume arraylists into arrays of SVCVolIDs
			SVCVolumeIdentification[] srcArray = null;
			SVCVolumeIdentification[] tgtArray = null;
			CommandResult hwCreateCmdResult = null;

			try
			{
				srcArray = (SVCVolumeIdentification[]) sourceVolumeList.toArray(new SVCVolumeIdentification[sourceVolumeList.size()]);
				tgtArray = (SVCVolumeIdentification[]) targetVolumeList.toArray(new SVCVolumeIdentification[targetVolumeList.size()]);
										
				// issue the create hardware command for the pairs
				RMLog.log.trace(this, "issuing create for pairs in start command", "    creating "+sourceVolumeList.size()+" pairs");
				hwCreateCmdResult = hwFCCmd(fcFlags,srcArray, tgtArray, "CreatePairs");
				RMLog.log.trace(this, "added pairs in start ", "    hwResult: "+hwCreateCmdResult.toString());
			}
			catch (HWException err)
			{
				return saveExceptionResults(resultPackage, err);
			}
			
			//  check for create success and mark all successful pairs as in the cg.
			if(hwCreateCmdResult.getResultType() == 0)
			{
				RMLog.log.trace(this, "start", " all pairs were successfully created and added to the cg");
				prepareCG = true;			
				SessionDBCmdHandler updateHandlePairInfo=null;
				try
				{
					updateHandlePairInfo =  new SessionDBCmdHandler();
					setCreatedPairsIsInCG(updateHandlePairInfo, volumeBuildFailed, theVolIdsToPairs);
								
				}
				catch(CSMDBException dbex)
				{
					RMLog.log.exception(this, "start: exception updating isInCG", dbex);	
				}
				finally
				{
					if(updateHandlePairInfo != null)
					{
						try
						{
							updateHandlePairInfo.close();
						}
						catch(CSMDBException dbex)
						{
							RMLog.log.exception(this, "start: exception closing connection", dbex);									
						}
					}
				}				
				
			}
			// one or more create pairs failed enter if block and set result msgs.
			else if(hwCreateCmdResult.getTheResults() != null)
			{
				
				int length = hwCreateCmdResult.getTheResults().length;
				RMLog.log.trace(this, "# of", " results for pairs = " + length);
				CommandResult[] createPairResults = (CommandResult[]) hwCreateCmdResult.getTheResults();
				PairLocal tmpPairToAdd = null; 
				for (int z = 0; z < length; z++)
				{
					RMLog.log.trace(this, "create pairs in start command ", "Results for pair: " + createPairResults[z].getStorageIdentifier().toString() + 
					          createPairResults[z].getMsgKey());
					RMLog.log.trace(this, "create pairs in start command ", "    inserts: ", createPairResults[z].getInserts());
					tmpPairToAdd = (PairLocal) theVolIdsToPairs.get((createPairResults[z].getStorageIdentifier().toString()));
					if(tmpPairToAdd != null)
					{
						if(createPairResults[z].getResultType() != 0)
						{
							// We were unable to create the pair for whatever reason
							if (createPairResults[z].getMsgKey().equals("IWNH1350E") || createPairResults[z].getMsgKey().equals("IWNH1351E"))
							{
								resultPackage.setMessage(tmpPairToAdd, "IWNR2108E",  createPairResults[z].getInserts()[0]);								
							}
							else
							{
								if(createPairResults[z].getCommandReturnCode() > 0)
								{
									resultPackage.setMessage(tmpPairToAdd, "IWNR2108E",  createPairResults[z].getCommandReturnCode());									
								}
								else
								{
									resultPackage.setMessage(tmpPairToAdd, "IWNR2108E",  createPairResults[z].getMsgKey());
								}
							}
						}
						// create of pair succeeded
						else
						{
							prepareCG = true;
							SessionDBCmdHandler updateHandlePairInst=null;
							try
							{
								updateHandlePairInst =  new SessionDBCmdHandler();
								updateHandlePairInst.updatePairIsInCG(tmpPairToAdd, true);
								
							}
							catch(CSMDBException dbex)
							{
								RMLog.log.exception(this, "start: exception updating isInCG", dbex);	
							}
							finally
							{
								if(updateHandlePairInst != null)
								{
									try
									{
									updateHandlePairInst.close();
									}
									catch(CSMDBException dbex)
									{
									RMLog.log.exception(this, "start: exception closing connection", dbex);									
									}
								}
							}				
						} // END else for creation of pair succeeded
						
					} // end if tmpPairToAdd != null (indicates that a pair hashed at outset in theVolIdsToPairs was returned by HW layer)
					else
					{
						RMLog.log.trace(this, "add pairs in start", "ERROR: HWLayer returned a result for an unknown pair.");
					}
					
				} // end for all results from create cmd
			}// else if(hwCreateCmdResult.getTheResults() != null)
		}// end if target volume list is greater than 0
		
		// A missing timestamp on the flags is filled with the current formatted date. The caller's
		// flags object is modified in place.
		if(flags.getTimestamp() == null)
		{
			flags.setTimestamp(RMUtil.getFormattedDate());
		}
		else
		{
			String tempTimeStamp = flags.getTimestamp();
		}
		
		// Prepare is issued only when at least one pair joined the group in this call.
		if((prepareCG))// to be here at least one pair was added to the cg without error
		{
			FCCGFlags fcFlags = new FCCGFlags(6);	
			SVCFCConsistencyGroup correspondingConsistGroup = SVCFCConsistencyGroup.parseConsistencyGroup(conGroupName);

			RMLog.log.trace(this, "issuing prepare", "    cGroup: "+correspondingConsistGroup);

			CommandResult prepareResult = null;
			try
			{
				prepareResult = hwFCGroupCmd(fcFlags,
									correspondingConsistGroup,
									null,
									"Prepare_All");
			}
			catch (HWException err)
			{
				return saveExceptionResults(resultPackage, err);
			}

			// The pairs passed in are used here, not a fresh read, so their group flags reflect
			// the state before this call's creation. The failure messages go only to pairs already
			// marked as in the group.
			Iterator allPairsToPrepare = driverPairs.iterator(); 
			if(prepareResult.getResultType() == 0)
			{
				// Are we changing both state AND setting independent info flags...use the driver based call
				SessionDBCmdHandler updateHandlePairState = null; 
				try 
				{
					updateHandlePairState = new SessionDBCmdHandler();
					// On a successful prepare, all driver pairs become Preparing in one update
					// with the prepare message. The hardware later reports Prepared through
					// changeConsistencyGroupState.
					updateHandlePairState.updatePairInfoByDriver(sessionName, driverName, "Preparing", true, "", false, false, true, 
							new CmdResult("IWNR2023I", new String[]{}, newTimeStamp), sequenceName);				
				} 
				catch (CSMDBException csmEx)
				{
					RMLog.log.exception(this, "start: exception updating pair info", csmEx);
				}
				finally
				{
					if(updateHandlePairState != null)
					{
						try 
						{
							updateHandlePairState.close();
						}
						catch (CSMDBException csmEx)
						{
							RMLog.log.exception(this, "start: exception closing connection", csmEx);
						}
					}
				}									
				
			}
			else
			{
				// prepare failed
				RMLog.log.trace(this, "========= prepare failed", " INFO_RESULT 0");
				RMLog.log.trace(this, "prepare", "    hwResult: " + prepareResult.getMsgKey());
				PairLocal currPair2;
				while(allPairsToPrepare.hasNext())
				{
					currPair2 = (PairLocal) allPairsToPrepare.next();
					if (currPair2.getIsInHWConsistencyGroup())
					{
						if(prepareResult.getCommandReturnCode() > 0)
						{
							resultPackage.setMessage(currPair2, "IWNR2108E", prepareResult.getCommandReturnCode());									
						}
						else
						{
							resultPackage.setMessage(currPair2, "IWNR2108E", prepareResult.getMsgKey());
						}
					}
				} // END WHILE LOOP through the pairs
				// Once the prepare has failed, the created group is left in place, and the next
				// start or flash terminates it first.
				return resultPackage.cmdExit(false);
			}
		}// end if prepareCG is true
		RMLog.log.exit(this, "start(*)");
		return resultPackage.cmdExit(false);
	}

	
	/**
	 * Flashes all the pairs of this driver.
	 * @throws ControlException 
	 */
	public CmdResult[] flash(CmdFlags flags, String timeStamp) throws ControlException
	{

		RMLog.log.entry(this, "flash(DriverLocal, CmdFlags)");
		Collection driverPairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
		return flash(driverPairs, flags, timeStamp);
		
	}

	
	/**
	 * Flashes the given pairs of this driver.
	 * @throws ControlException 
	 */
	public CmdResult[] flash(Collection driverPairs , CmdFlags flags, String timeStamp) throws ControlException
	{

		RMLog.log.entry(this, "flash(DriverLocal, Collection, CmdFlags)");
		Date newTimeStamp = RMUtil.parseFormattedDate(timeStamp);

		ResultPackage resultPackage = null;
		
		resultPackage = new ResultPackage(driverPairs, newTimeStamp);
					
		boolean cgPrepared = false, flashCG = false;
		boolean sequenceFlashAllowedToContinue = true;
		String conGroupName = getHwConsistencyGroupName();    // is there a current cg
			
		String hwPrimarySystemName = sourceSystemName;
		
		// if session option is set seq X Consistent then inspect each pairs consistent flag of the 
		// session to ensure sequence x is consistent before continuing driver flash
		if(flags.isOptionSet(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST))
		{
			ArrayList failedCmdResults = new ArrayList(driverPairs.size());
			sequenceFlashAllowedToContinue = checkSeqForConsistency(flags, driverPairs, failedCmdResults);
			
			if(!sequenceFlashAllowedToContinue)
			{
				return (CmdResult[]) failedCmdResults.toArray(new CmdResult[0]);
			}
		}
		// is the copyset specific consistency option set
		boolean seqXConsistency = flags.isOptionSet(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY);
		String sequenceToCheckForPairFlashing = null;
		Set allSetsThatCanBeFlashedWithConsistency = new HashSet();
		
		// Get the seq to check whether we can flash pair relationships or not
		if(seqXConsistency)
		{		
			// get the sequence defined to be consistent to
			sequenceToCheckForPairFlashing = flags.getOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY);
			String[] copysetIDs = getCopySetIDsFromPairs(driverPairs); 	
			allSetsThatCanBeFlashedWithConsistency = SessionDBCmdHandler.findCopysetIDsForPairsBySequenceAndConsistency(sessionName, sequenceToCheckForPairFlashing, copysetIDs, true);
		}							
		
		if(conGroupName != null)
		{
			boolean allPrepared = true; // until proven otherwise

			PairLocal currPair = null;
			Iterator pairsIter = driverPairs.iterator();
			
			while(pairsIter.hasNext())
			{
				currPair = (PairLocal)pairsIter.next();
				// Pairs outside the hardware group do not count here. A group is treated as
				// prepared when all of its members are Prepared, even if some driver pairs were
				// never added.
				if(currPair.getIsInHWConsistencyGroup() && !"Prepared".equals(currPair.getState()))
				{   
					allPrepared = false;
				}
			}// end while all pairs in cg loop
			
			if (allPrepared == true)
			{
				// the cg is already prepared, so no pairs are created and it can be flashed directly
				cgPrepared = true;
				flashCG = true;
				
				// The group is flashed anyway, but the result warns that some of the driver's
				// pairs are not in the group and so are not flashed.
				if(SessionDBCmdHandler.findNumPairsInDriverNotInCG(sessionName, driverName, sequenceName) > 0)
				{
					RMLog.log.trace(this, "flash", "flash cmd issued, session PREPARED but not all pairs in cg");
					resultPackage.setAdditionalMsg("IWNR2325E", new String[]{sessionName});
				}
			}
			// not all of the pairs in the cg were prepared so terminate the cg and create a new one below.
			else												
			{	
				// Terminate deletes the group and resets every pair to Defined. That is why the
				// pairs and the result package are rebuilt from the database right after it.
				CmdResult[] terminateResults = terminate(null, timeStamp);
				boolean exitOnResultOfTermination = false;
				// Clearing the name forces the block below to create a new group for this flash.
				conGroupName = null;

				// reload the pairs of the driver after the terminate
				driverPairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
				resultPackage = new ResultPackage(driverPairs, newTimeStamp);

				for(int indx = 0; terminateResults != null && indx < terminateResults.length; indx++)
				{
					if(terminateResults[indx].getResultType() > 0)
					{
						exitOnResultOfTermination = true;
						resultPackage.setAdditionalMsg(terminateResults[indx]);
					}
				}
				
				// exit out of the command due to some error in the termination of the pairs.
				if(exitOnResultOfTermination)
				{
					RMLog.log.exit(this, "flash(*)");
					return resultPackage.cmdExit(false);
				}
				else
				{
					RMLog.log.trace(this, "flash(*)", "terminate of existing relationships was successful");
				}
			}
		}// end if(conGroupName != null)
		
		if(conGroupName == null)
		{
			SVCFCConsistencyGroup cgAdded = new SVCFCConsistencyGroup(hwPrimarySystemName, null, null);
			FCCGFlags CGFlags = new FCCGFlags(100);
			CommandResult hwResult = null;
			try
			{
				hwResult = hwFCGroupCmd(CGFlags,
							cgAdded,
							null, 
							"Create_CG");
			}
			catch (HWException err)
			{
				return saveExceptionResults(resultPackage, err);
			}
				
			if (hwResult.getResultType() != 0)
			{
				return handleBadReturnCode(resultPackage, hwResult);
			}
				
			CreateSyncSetResult tmpCreateGroupResult = (CreateSyncSetResult) hwResult;
			String createConGroupName = tmpCreateGroupResult.getConsistencyGroup().getCGroupName();
			SessionDBCmdHandler updateDBCGName = null;	
			// add conGroupName to database also
			try
			{
				updateDBCGName =  new SessionDBCmdHandler();
				updateDBCGName.updateDriverHWCGName(driverName, sessionName, createConGroupName, sequenceName);
			}
			catch(CSMDBException dbex)
			{
				RMLog.log.exception(this, "flash: exception updating cgName", dbex);
			}
			finally
			{
				if(updateDBCGName != null)
				{
					try
					{
						updateDBCGName.close();
					}
					catch(CSMDBException dbex)
					{
						RMLog.log.exception(this, "flash: exception closing connection", dbex);																			
					}
				}
			}
			
			conGroupName = createConGroupName;
			RMLog.log.trace(this, "created cgroup in flash command", "    cgName: " + conGroupName);
				
		} // end if(conGroupName == null)
		
		// A prepared group already holds its pairs, so pair creation is skipped and the group is
		// flashed directly.
		if(!cgPrepared)				
		{	
			ArrayList sourceVolumeList = new ArrayList();
			ArrayList targetVolumeList = new ArrayList();
			PairLocal currPair = null;
			Hashtable theVolIdsToPairs = new Hashtable();
			boolean volumeBuildFailed = false;

			Iterator pairsIter = driverPairs.iterator();
			while(pairsIter.hasNext())// Loop thru pairs....
			{
				currPair = (PairLocal)pairsIter.next();
				// Only add pairs to cg that are not yet in it.
				if(!currPair.getIsInHWConsistencyGroup())
				{
					SVCVolumeIdentification sourceVolumeID;
					try
					{									
						// The key is the parsed source volume ID. This matches the storage
						// identifier the hardware returns for each sub-result, which is what the
						// lookup below relies on.
						theVolIdsToPairs.put(parseVolumeID(currPair.getSourceID()),currPair);
						sourceVolumeID = new SVCVolumeIdentification(currPair.getSourceID());
						SVCVolumeIdentification targetVolumeID = new SVCVolumeIdentification(currPair.getTargetID());
						sourceVolumeList.add(sourceVolumeID);
						targetVolumeList.add(targetVolumeID);
					}
					catch (VolumeBuildException vbe)
					{
						theVolIdsToPairs.remove(parseVolumeID(currPair.getSourceID()));
						volumeBuildFailed = true;
						resultPackage.setMessage(currPair, "IWNR2999E");
					}
				}// end if pair is in hw
			}// end while all pairs in cmd
			// If every pair failed to build or was already in the group, nothing is created and
			// flashCG stays false. No flash is then issued, and only per-pair messages are
			// returned.
			if(sourceVolumeList.size() > 0)
			{
				FCFlags fcFlags = new FCFlags(101);
				fcFlags.setConsistencyGroup(conGroupName);
				
				// this driver could be part of a session with sequences with multiple types of steady state copy rates.
				// if there is an options object for session (and not each sequence), use its values here
				Hashtable htSessionOptions = SessionDBCmdHandler.findSession(sessionName).getCopyRules().getOptions();
				SVCFCOptions sessionOptions = (SVCFCOptions)htSessionOptions.get("SVCFC");
				
				if(sessionOptions != null)
				{
					fcFlags.setBackgroundCopyRate(sessionOptions.getBackgroundCopyRate());
				}
				else
				{
					// we don't have a background copy rate at the session level... set the copy rate at the seq level for this driver
					String seqSpecificSessionStateKey = "SVCFC" + sequenceName;
					SVCFCOptions seqSpecificSessionOptions = (SVCFCOptions)htSessionOptions.get(seqSpecificSessionStateKey);
					
					if(seqSpecificSessionOptions != null)
					{
						fcFlags.setBackgroundCopyRate(seqSpecificSessionOptions.getBackgroundCopyRate());
					}
				}
				CommandResult hwResult = null;
				try
				{
					// turn the src and tgt volume arraylists into arrays of SVCVolIDs								
					
					SVCVolumeIdentification[] srcArray = (SVCVolumeIdentification[]) sourceVolumeList.toArray(new SVCVolumeIdentification[sourceVolumeList.size()]);
					SVCVolumeIdentification[] tgtArray = (SVCVolumeIdentification[]) targetVolumeList.toArray(new SVCVolumeIdentification[targetVolumeList.size()]);
					
					// issue the create hardware command for the pairs
					
					RMLog.log.trace(this, "issuing create for "+sourceVolumeList.size()+" pairs in flash command", "    cGroup: "+conGroupName);
					hwResult = hwFCCmd(fcFlags,srcArray, tgtArray, "Create");			
					RMLog.log.trace(this, "created pairs in flash command", "    hwResult: "+hwResult.toString());


				} 
				catch (HWException err)
				{
					return saveExceptionResults(resultPackage, err);
				}
					
				// check for create success and mark all successful pairs as in the cg.
				if(hwResult.getResultType() == 0)
				{
					RMLog.log.trace(this, "start", " all pairs were successfully created and added to the cg");
					flashCG = true;
					SessionDBCmdHandler updateHandlePairInfo=null;
					try
					{
						updateHandlePairInfo =  new SessionDBCmdHandler();
						setCreatedPairsIsInCG(updateHandlePairInfo, volumeBuildFailed, theVolIdsToPairs);
					}
					catch(CSMDBException dbex)
					{
						RMLog.log.exception(this, "flash: exception updating isInCG", dbex);	
					}
					finally
					{
						if(updateHandlePairInfo != null)
						{
							try
							{
								updateHandlePairInfo.close();
							}
							catch(CSMDBException dbex)
							{
								RMLog.log.exception(this, "flash: exception closing connection", dbex);									
							}							
						}
					}																		
				}// end else if no error
				else if(hwResult.getTheResults() != null)// one or more create pairs failed enter if block and set result msgs.
				{
					int length = hwResult.getTheResults().length;								
					RMLog.log.trace(this, "# of", " pairs returned by create " + length);
					CommandResult[] createPairResults = (CommandResult[]) hwResult.getTheResults();
					PairLocal tmpPairToAdd = null; 
					for (int z = 0; z < length; z++)
					{
						RMLog.log.trace(this, "created pairs in flash command ", "Results for pair: " + createPairResults[z].getStorageIdentifier().toString() + 
						          createPairResults[z].getMsgKey());
						RMLog.log.trace(this, "created pairs in flash command ", "    inserts: ", createPairResults[z].getInserts());
						
						tmpPairToAdd = (PairLocal) theVolIdsToPairs.get((createPairResults[z].getStorageIdentifier().toString()));
						if(tmpPairToAdd != null)
						{
							if(createPairResults[z].getResultType() != 0)
							{
								// We were unable to create the pair for whatever reason
								RMLog.log.trace(this, "flash", "there was an error with pair: " + tmpPairToAdd.getSourceID() + "," + tmpPairToAdd.getTargetID());
								// For these two message keys the hardware's own first insert is
								// shown. Otherwise the return code is shown when it is positive,
								// and the message key when it is not.
								if (createPairResults[z].getMsgKey().equals("IWNH1350E") || createPairResults[z].getMsgKey().equals("IWNH1351E"))
								{
									resultPackage.setMessage(tmpPairToAdd, "IWNR2108E",  createPairResults[z].getInserts()[0]);								
								}
								else
								{
									if(createPairResults[z].getCommandReturnCode() > 0)
									{
										resultPackage.setMessage(tmpPairToAdd, "IWNR2108E",  createPairResults[z].getCommandReturnCode());									
									}
									else
									{
										resultPackage.setMessage(tmpPairToAdd, "IWNR2108E",  createPairResults[z].getMsgKey());
									}
								}
							}
							// Else we were able to create the pair.  Mark it as in the cg
							else
							{
								flashCG = true;
								SessionDBCmdHandler updateHandlePairInfo=null;
								try
								{
									updateHandlePairInfo =  new SessionDBCmdHandler();
									updateHandlePairInfo.updatePairIsInCG(tmpPairToAdd, true);									
								}
								catch(CSMDBException dbex)
								{
									RMLog.log.exception(this, "flash: exception updating isInCG", dbex);	
								}
								finally
								{
									if(updateHandlePairInfo != null)
									{
										try
										{
											updateHandlePairInfo.close();
										}
										catch(CSMDBException dbex)
										{
											RMLog.log.exception(this, "flash: exception closing connection", dbex);									
										}
									}
								}																				
							}
						} // end if tmpPairToAdd != null (indicates that a pair hashed at outset in theVolIdsToPairs was returned by HW layer)
						else
						{
							RMLog.log.trace(this, "add pairs in flash", "ERROR: HWLayer returned a result for an unknown pair.");
						}
					} // end for each create result loop
				}		
			} // if size is >0
		}// end if cgPrepared is false

		if(flashCG)
		{
			FCCGFlags fcFlags = new FCCGFlags(4);
			SVCFCConsistencyGroup flashGroup = SVCFCConsistencyGroup.parseConsistencyGroup(conGroupName);
			RMLog.log.trace(this, "flash", " about to issue flash (resync_all) to cg " + flashGroup);
			// The option is added only when pairs were created in this same call. A group that was
			// already prepared is resynced without it.
			if(!cgPrepared)
			{
				fcFlags.addOption(503);								
			}
			
			CommandResult hwResult = null; 
			
			try
			{
				hwResult = hwFCGroupCmd(fcFlags, flashGroup, null, "Resync_All");
			}
			catch (HWException err)
			{
				return saveExceptionResults(resultPackage, err);
			}
			
			// Pairs are read again from the database so the membership flags written during
			// creation above are seen. The iterator serves both the success and the failure
			// branch.
			Iterator allPairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName).iterator(); 
			boolean resynchAlreadyDone = false;
			
			try
			{
				// a 97a9 code means the cg has already been flashed
				if(hwResult != null && (hwResult.getResultType() != 0) && 
						hwResult.getTheResults().length > 0 && (HW_ERR_97A9_FLASH_FAILED_CG_IDLE.equals(hwResult.getTheResults()[0].getInserts()[0])))						
				{
					resynchAlreadyDone = true;
					RMLog.log.trace(this, "flash", "flash was issued but a 97a9 rc was received indicating the cg has already been flashed...consider the command successful");
				}
			}
			catch(Exception ex)
			{
				RMLog.log.exception(this, "flash", ex);	
			}
								
			// A group that is already idle after an earlier flash counts as success, so the pairs
			// are still moved to Target Available.
			if(hwResult.getResultType() == 0 || resynchAlreadyDone)
			{
				CmdResult goodResult = new CmdResult("IWNR2022I", new String[]{}, newTimeStamp);

				// Pairs are updated one at a time only when sequence-X consistency is requested
				// and at least one copyset qualifies. Otherwise a single driver-wide update marks
				// every pair consistent.
				if((seqXConsistency) && (!allSetsThatCanBeFlashedWithConsistency.isEmpty()))
				{
					// flash was successful, update the pairs one at a time
					RMLog.log.debug(this, "flash", "Using sequence X consistency for each pair");
					ArrayList listOfExtendedPairs = new ArrayList(driverPairs.size());
					
					while(allPairs.hasNext())
					{
						PairLocal currentPair = (PairLocal) allPairs.next();	
						if(currentPair.getIsInHWConsistencyGroup())
						{									
							boolean isPairConsistent = true;
							// A copyset that is missing from the consistent set still becomes
							// Target Available, but it is stored as not consistent.
							if(seqXConsistency && !allSetsThatCanBeFlashedWithConsistency.contains(currentPair.getCopysetID()))
							{
								RMLog.log.trace(this, "flash", "copyset " + currentPair.getCopysetID() + " with source " + currentPair.getSourceID() + " and target " + currentPair.getTargetID() + 
										" is not consistent in sequence " + sequenceToCheckForPairFlashing);
								isPairConsistent = false;
							}

							// update the PairLocal objects and store to the storage list for doing an updatePairInDB all at once
							PairExtended extendedPair = new PairExtended(currentPair);
							extendedPair.setNewState("Target Available");
							extendedPair.setNewIsNew(false);
							extendedPair.setNewTimestamp(timeStamp);
							extendedPair.setNewIsConsistent(isPairConsistent);
							extendedPair.setNewIsShadowing(true);
							extendedPair.setLastResult(goodResult);
							listOfExtendedPairs.add(extendedPair);
						}									
					}// end for each pair in the driver.
					
					// go do the batch update with the driver.
					updatePairsInDB(listOfExtendedPairs);
				}			
				else
				{
					RMLog.log.trace(this, "flash", "Flash was successful and no special cases. Going to update all pairs at once.");

					updateAllPairsToSameValuesAfterCommand("Target Available", goodResult, timeStamp, false, true, true);
				}
			}
			else
			{
				// Let the user know we couldn't execute the command.
				RMLog.log.trace(this, "========= flash the cg", "    hwResult: " + hwResult.getMsgKey());
				PairLocal currPair2;
				while(allPairs.hasNext())
				{
					currPair2 = (PairLocal) allPairs.next();
					if (currPair2.getIsInHWConsistencyGroup())
					{
						if(hwResult.getCommandReturnCode() == 0 )
						{
							resultPackage.setMessage(currPair2, "IWNR2108E",  hwResult.getMsgKey());									
						}
						else
						{
							resultPackage.setMessage(currPair2, "IWNR2108E",  hwResult.getCommandReturnCode());
						}
					}
				} // END WHILE LOOP through the pairs
				return resultPackage.cmdExit(false);							
			}
		}// end if flashCG						
		
	    RMLog.log.exit(this, "flash(*)");
	    return resultPackage.cmdExit(false);
	}
	
	
	/**
	 * After a create that succeeded as a whole, every pair of the session and driver is marked as in
	 * the group, or only the created pairs of theVolIdsToPairs if some volume IDs could not be built.
	 */
	private void setCreatedPairsIsInCG(SessionDBCmdHandler updateHandlePairInfo, boolean volumeBuildFailed, Hashtable theVolIdsToPairs)
		throws CSMDBException
	{
		if(!volumeBuildFailed)
		{
			updateHandlePairInfo.setAllPairsIsInCG(sessionName, driverName);
		}
		else
		{
			Iterator createdPairs = theVolIdsToPairs.values().iterator();
			while(createdPairs.hasNext())
			{
				updateHandlePairInfo.updatePairIsInCG((PairLocal) createdPairs.next(), true);
			}
		}
	}

	/**
	 * Updates all the pairs of this driver to the values passed into this call in one call,
	 * retrying once if a DB deadlock is detected.
	 * @param state
	 * @param lastResult
	 * @param timestamp
	 * @param isNew
	 * @param isConsistent
	 * @param isShadowing
	 */
	private void updateAllPairsToSameValuesAfterCommand(String state, CmdResult lastResult, String timestamp, boolean isNew, boolean isConsistent, boolean isShadowing)
	{
		// These flags tell the database layer that membership and last result were set by the
		// flash command, and they are always true here.
		boolean isInHWCGObtainedByFlash = true;
		boolean lastResultObtainedByFlahsCmd = true;
		
		SessionDBCmdHandler updateSessionInfo = new SessionDBCmdHandler();
		try 
		{
			updateSessionInfo.updatePairInfoByDriver(sessionName, driverName, state, isNew, timestamp, isConsistent, isShadowing, isInHWCGObtainedByFlash, lastResult, lastResultObtainedByFlahsCmd, sequenceName);				
		} 
		catch(DeadlockException deadlockex)
		{
			// close the connection, get a new one and retry the call.
			RMLog.log.trace(this, "updateAllPairsToSameValuesAfterCommand", "Detected a DB deadlock, going to retry updating the pairs.");
			
			try
			{
				updateSessionInfo.close();
			}
			catch(CSMDBException dbErr)
			{
				RMLog.log.exception(this, "updateAllPairsToSameValuesAfterCommand", dbErr);																									
			}
			updateSessionInfo = new SessionDBCmdHandler();
			
			try 
			{
				updateSessionInfo.updatePairInfoByDriver(sessionName, driverName, state, isNew, timestamp, isConsistent, isShadowing, isInHWCGObtainedByFlash, lastResult, lastResultObtainedByFlahsCmd, sequenceName);				
			} 
			catch(CSMDBException dbErr)
			{
				RMLog.log.exception(this, "updateAllPairsToSameValuesAfterCommand", dbErr);																									
			}			
		}
		catch (CSMDBException csmEx)
		{
			RMLog.log.exception(this, "updateAllPairsToSameValuesAfterCommand", csmEx);
		}
		finally
		{
			// The finally block closes whichever handler is current, which after a retry is the
			// second one.
			try 
			{
				updateSessionInfo.close();
			}
			catch (CSMDBException csmEx)
			{
				RMLog.log.exception(this, "updateAllPairsToSameValuesAfterCommand", csmEx);
			}
		}						
	}
	

	
	public CmdResult[] terminate(CmdFlags noInterpretingHereYet, String timeStamp) throws ControlException
	{
		RMLog.log.entry(this, "terminate(DriverLocal, CmdFlags)");

		Date newTimeStamp = RMUtil.parseFormattedDate(timeStamp);
		ResultPackage resultPackage = null;
		SVCFCConsistencyGroup hwConsistGrp = null; 
		CommandResult hwResult = null;
		SessionDBCmdHandler updateState = null;

		Collection driverPairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
		resultPackage = new ResultPackage(driverPairs, newTimeStamp);

		// Only the locally stored name is checked here. The hardware query below confirms that the
		// group really exists before any stop is issued.
		SVCFCConsistencyGroup interestingConsistGrpToVerifyExistenceBeforeStopping = getConsistencyGroup();
		if(interestingConsistGrpToVerifyExistenceBeforeStopping == null)
		{
			// the consistency group is missing so no need to do any cleanup.
			resultPackage.setAllMsgs("IWNR2013I");
			RMLog.log.exit(this, "terminate", "No consistency group to terminate.");
			// When no group name is stored, this returns null and not the result package. Callers
			// that loop over the returned array must allow for that.
			return null;
		}
		
		// verify that the cg exists on the hw
		QueryConsistencyGroupResult queryResult;
		try
		{
			queryResult = hwQueryGroup(interestingConsistGrpToVerifyExistenceBeforeStopping);
			RMLog.log.trace(this, "terminate", "Query result = " + queryResult);
		}
		catch (HWException exp)
		{
			RMLog.log.exception(this, "terminate - failed to query the status of the consistency group", exp);
			return saveExceptionResults(resultPackage, exp);
		}
		
		// IWNH1400E means the group is gone from the hardware, so it is handled as no group below.
		if("IWNH1400E".equals(queryResult.getMsgKey()))
		{
			hwConsistGrp = null;
		}
		else if(queryResult.getResultType() != 0)
		{
			RMLog.log.exit(this, "terminate - query was not successful erroring out.");
			return handleBadReturnCode(resultPackage, new CommandResult(queryResult.getMsgKey(), queryResult.getInserts()));
		}
		else
		{
			hwConsistGrp = (SVCFCConsistencyGroup)queryResult.getTheConsistencyGroup();
		}
		
		// group states: 11 = idle, 4096 = empty, 32769 = stopped, 32770 = stopping
		if(hwConsistGrp == null)
		{
			RMLog.log.trace(this, "terminate", "" + interestingConsistGrpToVerifyExistenceBeforeStopping + " is missing from the hardware - do not need to issue stop.");
		}
		else if(hwConsistGrp.getGroupState() == 11)
		{
			RMLog.log.trace(this, "terminate", "" + hwConsistGrp + " is idle - do not need to issue stop.");
		}
		else if(hwConsistGrp.getGroupState() == 4096)
		{
			RMLog.log.trace(this, "terminate", "" + hwConsistGrp + " is empty - do not need to issue stop.");
		}
		else if(hwConsistGrp.getGroupState() == 32769)
		{
			RMLog.log.trace(this, "terminate", "" + hwConsistGrp + " is already stopped - do not need to issue stop.");
		}
		else if(hwConsistGrp.getGroupState() == 32770)
		{
			RMLog.log.trace(this, "terminate", "" + hwConsistGrp + " is stopping - do not need to issue stop.");
		}
		else
		{
			// the cg exists and is not idle.  Lets stop it.
			RMLog.log.trace(this, "terminate", "" + hwConsistGrp + " is in state " + hwConsistGrp.getGroupState() + " - issuing stop.");
			// Stop is issued against the group parsed from the stored name, not against the
			// queried object. Both refer to the same group name.
			FCCGFlags stopFlags = new FCCGFlags(32769); 

			try
			{
				hwResult = hwFCGroupCmd(stopFlags,
						interestingConsistGrpToVerifyExistenceBeforeStopping,
						null, 
						"Stop");

				RMLog.log.trace(this, "terminate", "Stop Result = " + hwResult);
			}
			catch (HWException err)
			{
				RMLog.log.exception(this, "terminate - failed to stop the consistency group", err);
				return saveExceptionResults(resultPackage, err);
			}
			if(hwResult.getResultType() != 0)
			{
				RMLog.log.error(this, "terminate", "Attempt to stop the consistency group failed.");
				return handleBadReturnCode(resultPackage, hwResult);
			}
		}
		
		// wait until the cg has actually reached a stopped state
		
		if(hwConsistGrp != null)
		{
			RMLog.log.trace(this, "terminate", "Consistency Group " + hwConsistGrp + " is in state " + hwConsistGrp.getGroupState());
		}
		
		// get the timeout value from the configuration
		int stopWaitTimeoutInMin = CSMConfiguration.forceGet(STOP_CG_TIMEOUT_IN_MIN_KEY, DEFAULT_STOP_CG_TIMEOUT_IN_MIN);
		// The configured wait is never allowed below the minimum. A value of 2 is raised to 5, and
		// the code logs a warning when it does so.
		if(stopWaitTimeoutInMin < MIN_STOP_CG_TIMEOUT_IN_MIN)
		{
			RMLog.log.warning(this, "terminate", 
					"The specified value (" + stopWaitTimeoutInMin + ") to wait for the cg to stop is below " +
					"the minimum defined level of " + MIN_STOP_CG_TIMEOUT_IN_MIN + ".  Using minimum value.");
			stopWaitTimeoutInMin = MIN_STOP_CG_TIMEOUT_IN_MIN;
		}
		
		// convert minutes to milli
		long stopWaitTimeoutInMilli = stopWaitTimeoutInMin * 60000L;
		
		// present time + timeout
		long startTime = System.currentTimeMillis();  // current time in milli.
		long timeToTimeoutAt = startTime + stopWaitTimeoutInMilli;  // in milli
		// Seconds between polls; it is multiplied by 1000 at the sleep. With the default of 10
		// minutes, the deadline is 600000 ms after the start, so about 40 polls of 15 s fit before
		// the timeout message is set.
		long timeToSleepAt = 15;
		
		RMLog.log.trace(this, "terminate", "Waiting at most " + stopWaitTimeoutInMin + " minutes for the cg to reach the stopped state");
		
		// Loop until the group is idle, empty or stopped. A null group also ends the loop, since
		// isConsistencyGroupStopped treats a missing group as stopped. The state "stopping"
		// (32770) does not end the loop, so a group that was already stopping is polled here until
		// it settles.
		while (!isConsistencyGroupStopped(hwConsistGrp))
		{     
			// query the cg until its state is stopped
			try
			{
				queryResult = hwQueryGroup(interestingConsistGrpToVerifyExistenceBeforeStopping);
				RMLog.log.trace(this, "terminate", "Query result = " + queryResult);
			}
			catch (HWException exp)
			{
				RMLog.log.exception(this, "terminate - failed to query the status of the consistency group", exp);
				return saveExceptionResults(resultPackage, exp);
			}
			
			if(queryResult.getResultType() != 0)
			{
				RMLog.log.exit(this, "terminate - query was not successful erroring out.");
				return handleBadReturnCode(resultPackage, new CommandResult(queryResult.getMsgKey(), queryResult.getInserts()));
			}
			else
			{
				hwConsistGrp = (SVCFCConsistencyGroup)queryResult.getTheConsistencyGroup();
			}

			if(isConsistencyGroupStopped(hwConsistGrp))
			{
				RMLog.log.trace(this, "terminate", "Consistency group " + hwConsistGrp + " is now stopped");
				break;
			}
			else if(System.currentTimeMillis() > timeToTimeoutAt) 
			{
				//  we timed out 
				RMLog.log.error(this, "terminate", "Timed out after waiting " + stopWaitTimeoutInMilli + " ms for the consistency group to reach the stopped state.");
				resultPackage.setAllMsgs("IWNR2328E", new String[]{interestingConsistGrpToVerifyExistenceBeforeStopping.getConsistencyGroupName(), Integer.toString(stopWaitTimeoutInMin)});
				return resultPackage.cmdExit(false);
			}
			else
			{
				try
				{
					// The sleep happens only when the group is neither stopped nor past the
					// deadline, so a group that stops quickly costs no wait.
					Thread.sleep(timeToSleepAt * 1000);
				}
				catch (Throwable exp)// errors while sleeping are logged and ignored
				{
					RMLog.log.exception(this, "terminate - error occurred while sleeping - will ignore error", exp);
				}
			}
		} // end while loop waiting for the consistency group to go to stopped
		

        // A group missing from the hardware has nothing left to detach or delete; the database
        // is then reset below as after a delete.
        if(hwConsistGrp != null)
        {

			
			// the cg is stopped, detach the pairs from the consistency group
	    	if(hwConsistGrp.getGroupState() != 4096)
	    	{
		    	RMLog.log.trace(this, "terminate", "The consistency group is not empty - issuing a detach all pairs");
		        FCCGFlags cgFlags = new FCCGFlags(2, new int[]{503});
		        try
				{
					hwResult = hwFCGroupCmd(cgFlags,
                                            interestingConsistGrpToVerifyExistenceBeforeStopping,
                                            null,
                                            "Detach All Pairs");
					RMLog.log.trace(this, "terminate", "Detach all pairs result = " + hwResult);
				}
				catch (HWException exp)
				{
					RMLog.log.exception(this, "terminate - Error occurred detaching all pairs from consistency group", exp);
					return saveExceptionResults(resultPackage, exp);
				}
				
				if(hwResult.getResultType() != 0)
				{
					RMLog.log.exit(this, "terminate", "Failed to detach all pairs.");
					return handleBadReturnCode(resultPackage, hwResult);
				}	
			}	
		
	        RMLog.log.trace(this, "terminate", "Attempting to do a force deletion of the consistency group now.");
	        assert(hwConsistGrp != null);
	        // The delete is issued even when the group was empty. The database rows are reset only
	        // after this command succeeds, so a failed delete leaves the stored group name in
	        // place for a later terminate.
	        FCCGFlags cgFlags = new FCCGFlags(101, new int[]{502});
	        
			CommandResult hwResultForForceDeleteCG = null;
			try
			{
				hwResultForForceDeleteCG = hwFCGroupCmd(cgFlags,
                                            interestingConsistGrpToVerifyExistenceBeforeStopping,
                                            null,
                                            "FORCE Delete CG");
				RMLog.log.trace(this, "terminate", "Destroy CG Result = " + hwResultForForceDeleteCG);
			}
			catch (HWException exp)
			{
				RMLog.log.exception(this, "terminate - Error occurred deleting the consistency group", exp);
				return saveExceptionResults(resultPackage, exp);
			}
	        
			if (hwResultForForceDeleteCG.getResultType() != 0)
			{
				RMLog.log.exit(this, "terminate", "Failed to delete the CG");
				return handleBadReturnCode(resultPackage, hwResultForForceDeleteCG);
			}
        }

			// if we get to here then the stop was successful and the consistency group was deleted
			// or was missing from the hardware
			// lets update the database.
			try
			{
				updateState = new SessionDBCmdHandler();
				// The stored group name is cleared first, so getHwConsistencyGroupName returns
				// null afterwards. After that, start and flash create a fresh group instead of
				// calling terminate again.
				updateState.updateDriverHWCGName(driverName, sessionName, (String)null, sequenceName);
				// Every pair of the driver goes back to Defined with no hardware group membership,
				// matching the now-deleted group.
				updateState.updatePairInfoByDriver(sessionName, driverName, "Defined" , true, "", false, false, false, new CmdResult("IWNR2024I", new String[]{}, newTimeStamp), sequenceName);
			}
			catch (CSMDBException csmExp)
			{
				RMLog.log.exception(this, "terminate: exception updating pair info", csmExp);
			}
			finally
			{
				if(updateState != null)
				{
					try
					{
						updateState.close();
					}
					catch (CSMDBException csmExp)
					{
						RMLog.log.exception(this, "terminate: exception closing connection", csmExp);
					}
				}
			}
		resultPackage.setAllMsgs("IWNR2013I");
		
		return resultPackage.cmdExit(false);
	}
	
	
	
	/**
	 * This always returns false, so callers never see this driver as already started.
	 */
	public boolean checkIfAlreadyStarted()
	{
		return false;
	}
	
	/**
	 * This returns false and records a failure on every pair when the checked sequence has any
	 * inconsistent pair. Prepared or Preparing pairs of this driver are also terminated, so they
	 * are not left ready for a flash.
	 */
	private boolean checkSeqForConsistency(CmdFlags flags, Collection driverPairs, ArrayList failedCmdResults)
	{
		boolean allowSeqXFlashToContinue = true;
		String sequenceToCheckForPairFlashing = flags.getOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST);
		// get number of pairs that arent consistent
		long numInconsistentPairs = SessionDBCmdHandler.findNumPairsInSequenceByConsistency(sessionName, sequenceToCheckForPairFlashing, false);
		
		// The sequence checked is the one named by the option, not this driver's own sequence.
		// This driver's pairs are blocked when that other sequence is inconsistent.
		if(numInconsistentPairs > 0l)
		{
			RMLog.log.trace(this, "checkSeqForConsistency", "there are inconsistent pairs so do not do the automatic flash");
			allowSeqXFlashToContinue = false;
			// but terminate pairs if they're prepared or preparing
			if((SessionDBCmdHandler.findNumPairsInDriverByState(sessionName, driverName, sequenceName, "Prepared", true) > 0) || 
					(SessionDBCmdHandler.findNumPairsInDriverByState(sessionName, driverName, sequenceName, "Preparing", true) > 0))
			{
				RMLog.log.trace(this, "checkSeqForConsistency", "seq is not consistent and there are prepared pairs...issue terminate");
				
				try
				{
					// Errors from terminate are only logged. The failure results below are still
					// recorded.
					terminate(flags, RMUtil.getFormattedDate(new Date()));
				}
				catch(Exception ex)
				{
					RMLog.log.exception(this, "exception terminating fc pairs", ex);
				}
			}
			
			// record the failure on every pair
			PairLocal pair;
			Iterator driverPairsIter = driverPairs.iterator();
			
			ArrayList extendedPairs = new ArrayList(driverPairs.size());
			
			while(driverPairsIter.hasNext())
			{

				pair = (PairLocal)driverPairsIter.next();
				PairExtended extPair = new PairExtended(pair);
				CmdResult failedCmd = new CmdResult("IWNR2033E", 
						new String[]{extPair.getSourceID(), 
						             extPair.getTargetID(),
						             sequenceName,
						             sessionName,
						             sequenceToCheckForPairFlashing});
				
				extPair.setLastResult(failedCmd);
				extendedPairs.add(extPair);
				failedCmdResults.add(failedCmd);
			}
			
			// persist our error results and leave.
			updatePairsInDB(extendedPairs);			
		} // end if db has pairs in sequence not consistent
			
		return allowSeqXFlashToContinue;
	}
			
	/**
	 * This keeps the collection's iteration order. An empty collection gives an empty array.
	 */
	private String[] getCopySetIDsFromPairs(Collection copySourcePairs)
	{
		// turn the collection of pairs into an array of their copyset ids
		String[] copysetIDs = new String[copySourcePairs.size()];
		
		int pairCount = 0;
		PairLocal[] copySourcePairarray = (PairLocal[])copySourcePairs.toArray(new PairLocal[copySourcePairs.size()]);
		
		for(pairCount = 0; pairCount<copySourcePairarray.length; pairCount++)
		{
			copysetIDs[pairCount] = copySourcePairarray[pairCount].getCopysetID();
		}
		return copysetIDs;
	}
		
	/**
	 * Queries the hardware for the state of this driver's consistency group.
	 * @return the queried consistency group, or null if no group name is known or
	 * the query did not return an SVCFCConsistencyGroup.
	 * @throws DriverException if the query fails or has an exception.
	 */

	 public SVCFCConsistencyGroup queryConsistencyGroup()
	throws DriverException
	{
		QueryConsistencyGroupResult hwResult = null;
		SVCFCConsistencyGroup sGroup = null;
		String conGroupName = getHwConsistencyGroupName();

		if(conGroupName != null)
		{
			try
			{
				sGroup = SVCFCConsistencyGroup.parseConsistencyGroup(conGroupName);
				hwResult = hwQueryGroup(sGroup);
				
				// A failed query throws rather than returning null. Null is returned only when no
				// name is stored or the result is not an SVC FlashCopy group.
				if(hwResult.getResultType() != 0) // query failed
				{
					throw new DriverException("Query failed", new String[0]);
				}
				sGroup = (SVCFCConsistencyGroup)hwResult.getTheConsistencyGroup();
			}
			catch (HWException exp)
			{
				RMLog.log.exception(this, "exception - issuing query", exp);
				throw new DriverException("Query had exception", new String[0]);
			}
			catch(ClassCastException ex1)
			{					
				RMLog.log.exception(this, "exception - query did not return an SVCFCConsistencyGroup", ex1);
				sGroup = null;
			}
		}
		return sGroup;
	}
	/**
	 * 
	 * @param sGroup
	 * @return true if the consistency group is idle, empty or stopped, or no consistency group exists.
	 */
	private boolean isConsistencyGroupStopped(SVCFCConsistencyGroup sGroup)
	{
		boolean bIsStopped = false;
		
		// A group missing from the hardware counts as stopped, so terminate does not wait on it.
		if(sGroup == null)
		{
			// if the consistency group is missing then no need to wait for the group to go to stopped
			// as its missing from the hardware.
			RMLog.log.trace(this, "isConsistencyGroupStopped", "The consistency group is null - returning true.");
			bIsStopped = true;
		}
		else
		{
			if(sGroup.getGroupState() == 11) // idle
			{
				bIsStopped = true;
			}
			else if(sGroup.getGroupState() == 4096) // empty
			{
				bIsStopped = true;
			}
			else if(sGroup.getGroupState() == 32769) // stopped
			{
				bIsStopped = true;
			}
		}
		return bIsStopped;
	}
	
	/**
	 * Returns a non-null SVCFCConsistencyGroup object if driver layer believes there is a consistency
	 * available that defines a group of volumes.
	 * @return return a non-null SVCFCConsistencyGroup object if driver layer believes there is a consistency
	 * available that defines a group of volumes., null otherwise.
	 */
	
	public SVCFCConsistencyGroup getConsistencyGroup()
	{
		SVCFCConsistencyGroup consistGrp = null;
		String tmp = getHwConsistencyGroupName();
		
		if(tmp == null)
		{
			return null;
		}
		try
		{
			consistGrp = SVCFCConsistencyGroup.parseConsistencyGroup(tmp);
		}
		catch (Throwable exp)
		{
			RMLog.log.exception(this, "getConsistencyGroup() - Unexpected error encountered attemping to create SVCFCCG from " + tmp, exp);
			consistGrp = null;
		}
		return consistGrp;
	}
	
}
