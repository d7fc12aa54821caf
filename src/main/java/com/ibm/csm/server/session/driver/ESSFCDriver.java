package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.ESSPITRelationship;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.FCFlags;
import com.ibm.csm.common.hw.base.ess.FreezeThawFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SequenceSpecifics;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.db.objects.SessionLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.driver.iface.FCInterface;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.PairExtended;
import com.ibm.csm.server.session.driver.internal.ResultPackage;
import com.ibm.csm.server.session.events.FRRCompleteEvent;
import com.ibm.csm.server.session.events.StateChangeEvent;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * The driver for FlashCopy for the ESS.
 */
public class ESSFCDriver extends ESSBaseDriver implements FCInterface {
    
    private static final long serialVersionUID = 1L;

    /**
     * Hardware Error code for when trying to establish
     * a FlashCopy relationship where
     * a FC relationship is already established.
     */
    private static final String HW_ERR_0FB6_FC_ALREADY_EST = "0fb6";
    
    /**
     * Kept only in memory for this driver instance. flash sets it when it issues an incremental
     * establish and clears it on a full one, and the public terminate clears it. The next flash
     * reads it to choose between updating the existing relationships in place and terminating and
     * flashing again.
     */
    private boolean wasLastFlashIncremental = false;

    /**
     * @param sessionName The name of the session the driver is added to.
     * @param sequenceName The name of the sequence the driver is added to.
     * @param driverName The name of the driver.
     */
    public ESSFCDriver( String sessionName, String sequenceName, String driverName ) {
        super(sessionName, sequenceName, driverName);
    }

    /**
     * Handle a pair state change from the <code>com.ibm.csm.common.iface.ESSMgrInterface</code>.
     * <br><br>
     * The stored state of the pair and the new state of the relationship are checked. If there
     * is nothing to change, then null is returned indicating that there was no state change.
     * @param pair
     * @param relationship
     * @return A StateChangeEvent describing what the change was and the new information of the pair
     *  is returned. If there is no state change, then null is returned.
     */
    @Override
    public StateChangeEvent changePairState( PairLocal pair, Relationship relationship ) {

        if ( !(relationship instanceof ESSPITRelationship) ) {
            RMLog.log.trace(this, "changePairState", "Event was not ESSPITRelationship");
            return null;
        }
        
        String oldPairState = pair.getState();
        String newState = relationship.getPairState();
        
        RMLog.log.trace(this, "changePairState", "",
                new String[] {
                        "pair.source = "+pair.getSourceID(), 
                        "pair.target = "+pair.getTargetID(),
                        "newRel source = "+relationship.getSource().getElementKey(),
                        "newRel target = "+relationship.getTarget().getElementKey(),
                        "pair state = "+oldPairState,
                        "new state = "+newState,
                        "pair direction = "+pair.getDirection(),
                        "rel number out of sync = "+relationship.getNumberOutOfSync()});
        
        StateChangeEvent event = null;
        
        // Handle FRR Complete.
        // Modifies the pair as well as a recovering Master Pair in the DB.
        if ( oldPairState.equals("Restoring") && newState.equals("Defined")  ) {
            
            Vector pairsToUpdate = new Vector();
            
            // Change the current state of the pair to Target Available.
            PairExtended newPair = new PairExtended(pair);
            
            pairsToUpdate.add(newPair);
            
            newPair.setNewState("Target Available");
            newPair.setNewIsShadowing(false);
            newPair.setNewDirection(PairLocal.AB_DIRECTION);
        
            // Find the Master pair with the same target in each master sequence.
            //    -> If it is Recovering, set it to Target Available
            Enumeration e = CSM.getSessionMgr().getSessionStateMgr(sessionName).getCopyRules().getSequences().elements();
            while( e.hasMoreElements() ) {
                PairLocal masterPair = null;
                
                Sequence seq = (Sequence)e.nextElement();
                String seqJob = seq.getSequenceJob();
                // Only sequences with these two job values are searched for a master pair. Pairs
                // of all other sequences are never touched here.
                if ("GM_MASTER_RELATIONSHIP".equals(seqJob) || "GM_MASTER_IR_RELATIONSHIP".equals(seqJob)) {
                    RMLog.log.trace(this, "changePairState", "have a master sequence and it is " + seq.getName() );
                    String seqName = seq.getName();
                    masterPair = SessionDBCmdHandler.findPairByTargetAndSequence(newPair.getTargetID(), sessionName, seqName);
                    if (masterPair != null) {
                        // Only a Recovering master pair is updated, and it takes the consistency
                        // of this pair. A master pair in any other state belongs to a different
                        // recovery and is left alone.
                        if (masterPair.getState().equals("Recovering")) {
                            RMLog.log.trace(this, "changePairState", "BC pair consistency: " + pair.getIsConsistent());
                            
                            SessionDBCmdHandler dbConn = null;
                            try {
                                dbConn = new SessionDBCmdHandler();
                                // A DB failure here is logged and not rethrown, so the FRR event
                                // is still produced and the pair is still updated below.
                                dbConn.updatePairStateAndConsistency(masterPair, "Target Available", pair.getIsConsistent());
                            } catch (CSMDBException ex1) {
                                RMLog.log.exception(this, "changePairState: exception modifying pair info", ex1);
                            } finally {
                                if (dbConn!=null){
                                    try {
                                        dbConn.close();
                                    } catch (CSMDBException ex2) {
                                        RMLog.log.exception(this, "changePairState: exception closing connection", ex2);
                                    }
                                }
                            }
                        } else {
                            RMLog.log.trace(this, "changePairState", "Received FRR complete event but pair for seq " + masterPair.getSequenceName() + " is not in a recovering state so it must be for another GM driver...ignore");
                        }
                    } else {
                        RMLog.log.trace(this, "changePairState", "did not find a Master pair");
                    }
                }
            }
            
            // create the event object to be persisted as a SessionEvent.
            newPair.setNewIsConsistent(false);
            
            // A message is treated as an error when its parsed result type is nonzero. The old
            // flag comes from the stored message and the new one from the message set on the copy.
            boolean oldIsError = CmdResult.parseResultType(newPair.getOldMessageID()) != 0;
            boolean newIsError = CmdResult.parseResultType(newPair.getNewMsgID()) != 0;
            event = new FRRCompleteEvent(newPair.getSourceID(), newPair.getTargetID() 
                                         ,"frr issued"
                                         ,newPair.getState(), newPair.getIsConsistent(), newPair.getIsShadowing(), oldIsError, newPair.getTimestamp() 
                                         ,newPair.getNewState(), newPair.getNewIsConsistent(), newPair.getNewIsShadowing(), newIsError, newPair.getNewTimestamp());
            
            // Update the pair in the DB.
            updatePairInDB(newPair);
        } 
        
        // handle Out of Sync (non-Master) volume when the volume becomes in sync with the hardware = Target Available -> Target Available but with isShadowing=0.
        else if (("Defined".equals(newState) || relationship.getNumberOutOfSync() == 0l) &&
                oldPairState.equals("Target Available") && 
                !CSM.getSessionMgr().getSessionStateMgr(sessionName).getCopyRules().getSequence(sequenceName).isIgnoreOOS() ) {

            boolean pairOOSWillChangeIsShadowing = true;
            
            // Always true here, because the branch condition already requires Target Available.
            // The hardware is queried again before anything is changed.
            if (oldPairState.equals("Target Available")){
                RMLog.log.trace(this, "changePairState", "Querying hw for pair state and OOS");
                Collection pairsToQuery = new ArrayList();
                
                //create new extended locals in order to use the HW query method
                PairExtended newPair = new PairExtended(pair);
                
                pairsToQuery.add(newPair);
                boolean direction = pair.getDirection();
                Hashtable hwResults = hwQueryPairs(true, direction, pairsToQuery);
                Relationship hwRel = (Relationship)hwResults.get(newPair);

                if (hwRel != null) {
                    RMLog.log.trace(this, "changePairState", "hwrelstate = "+hwRel.getPairState()+" rel OOS = "+hwRel.getNumberOutOfSync());
                }
                // If the hardware still shows an established relationship with tracks out of sync,
                // the event is taken to be stale and shadowing is kept. A missing hardware answer
                // does not block the change.
                if (hwRel!=null && 
                        hwRel.getPairState().equals("PIT_ESTABLISHED") && hwRel.getNumberOutOfSync()>0) {
                    //then last known state from CSM for device was out of sync, and we won't change
                    pairOOSWillChangeIsShadowing = false;
                }

            } 

            // mark the pair is no longer shadowing
            if ( pairOOSWillChangeIsShadowing ) {
                SessionDBCmdHandler dbCmd = new SessionDBCmdHandler();
                try {
                    dbCmd.updatePairIsShadowing(sessionName, pair.getSourceID(), pair.getTargetID(), false);
                } catch (CSMDBException ex) {
                    RMLog.log.exception(this, "changePairState", ex);
                } finally {
                    try {
                        dbCmd.close();
                    } catch (CSMDBException ex) {
                        RMLog.log.exception(this, "changePairState", ex);
                    } 
                }

                // The pair keeps its old error status in the event, and the old and new states are
                // the same. Only the shadowing value differs between them.
                boolean isErrorState = pair.getLastResult().getResultType() != CmdResult.INFO_RESULT;
                event = new StateChangeEvent(null, oldPairState, pair.getIsConsistent(), pair.getIsShadowing(), isErrorState, pair.getTimestamp(), 
                                             oldPairState, pair.getIsConsistent(), false, isErrorState, pair.getTimestamp());
            }
            
        } 
        else {
            RMLog.log.trace(this, "changePairState", "Nothing to do with this event.");
            event = null;
        }

        RMLog.log.exit(this, "changePairState", event);
        return event;
    }

    /**
     * Always null, so a consistency group event never produces a state change in this driver.
     */
    public StateChangeEvent changeConsistencyGroupState( ConsistencyGroup event ) {
        //No CG support in this driver.
        return null;
    }

    public void stateCheck() { 
        return;
    }

    public CmdResult[] setOptions() {
        //TODO Method stub.
        return null;
    }

    public SequenceSpecifics getSequenceSpecifics() throws ControlException {
        //TODO Method stub.
        return null;
    }

    public CmdResult[] createPair( PairLocal thePair, CmdFlags cmdFlags, String timestamp )
            throws ControlException {
        
        if ( thePair == null ) {
            throw new IllegalArgumentException("pair cannot be null.");
        }
        
        RMLog.log.entry(this, "createPair", new Object[]{thePair.getSourceID() + " " + thePair.getTargetID(), cmdFlags});
        //check/replace if cmdFlags are null as the driver has null as default (so just make if blank for consistency)
        if ( cmdFlags == null ) {
            cmdFlags = new CmdFlags();
        }
        
        Date timeStamp = RMUtil.parseFormattedDate(timestamp);

        // New PairExtended for returning the Extended object when operation is complete
        PairExtended newPair = new PairExtended(thePair);

        // get sequenceDirection from the DB to determine if command should be sent to the HW.
        SessionLocal ses = SessionDBCmdHandler.findSession(sessionName);
        boolean sequenceDirection;
        try {
            sequenceDirection = SessionDBCmdHandler.findSequenceDirection( sessionName, sequenceName );
        } catch ( CSMDBException e ) {
            RMLog.log.exception(this, "exception", e);
            throw new ControlException("IWNR2999E", new String[0]);
        }
        RMLog.log.trace(this, "createPair", "sequenceDirection:"+sequenceDirection);

        // If establishIfShadowing is set to true and other pairs are
        // in Target Available, then issue an establish to the hardware.
        if ( establishIfShadowing() && arePairsInTgtAvail() ) {
        		//There are other pairs in Target Avail so we need to establish this pair.
        		RMLog.log.trace(this, "createPair", "This pair needs to be flashed on the HW.");
        		
        		FCFlags flags = buildHWFlags(1, cmdFlags);
        		Collection pairsList = new ArrayList(1);
        		pairsList.add(newPair);
        		copyCmd( sequenceDirection, pairsList, "", flags, "IWNR2001I", timestamp);
        		
        		// After a failed establish the pair falls back to Defined and new, not shadowing
        		// and not consistent.
        		if (newPair.isNewMsgIDSuccess()){
	        		newPair.setNewState("Target Available");
	        		newPair.setNewIsShadowing(true);
	        		newPair.setNewIsNew(false);
	        		// The same three-way consistency rule is used by flash and assimilatePairs:
	        		// always false, left unchanged, or true.
	        		if (cmdFlags.isOptionSet(ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE)){
	        			newPair.setNewIsConsistent(false);
	                } else if (cmdFlags.isOptionSet(ESSFCFlashCmdOption.FLASH_SUCCESS_NO_CHANGE_ISCONSISTENT)){
	                	//don't change
	                } else {
	                    newPair.setNewIsConsistent(true);
	                }
        		} else {
        			//establish failed, set as defined state with no flash copy.
        			newPair.setNewState("Defined");
        			newPair.setNewIsConsistent(false);
        			newPair.setNewIsShadowing(false);
        			newPair.setNewIsNew(true);
        		}
        } else if ("Prepared".equals(ses.getState()) && isPointInTimeCopyRules() ){
            newPair.setNewState("Prepared");
            newPair.setNewIsShadowing(true);
            newPair.setNewIsConsistent(false);
            newPair.setNewTimestamp("");
            newPair.setNewIsNew(false);
            newPair.setNewMsgID("IWNR2001I", timeStamp);  //was successful in simply creating a flash pair
            
        } else {
        		// Do not need to issue a establish.
        		RMLog.log.trace(this, "createPair", "Do not need to establish this pair on HW.");
        		newPair.setNewMsgID("IWNR2001I", timeStamp);
        }

        // Update the pair in the DB.
        updatePairInDB(newPair);

        RMLog.log.exit(this, "createPair");
        
        // The result always uses AB_DIRECTION, whatever the sequence direction is.
        return ResultPackage.cmdExit(newPair, true, null, timeStamp, PairLocal.AB_DIRECTION);						          
    }
    
    /**
     * Determine if the session is using point in time ("FC") copy rules.
     * 
     * @return true if the copy rules are of type FC.
     */
    private boolean isPointInTimeCopyRules() {
    		// Reads the type field of the session's current copy rules on every call.
    		return "FC".equals(CSM.getSessionMgr().getSessionStateMgr(sessionName).getCopyRules().getType());
    }
    
    /**
     * Returns true if there is a pair in Target Available in the sequence of this driver.
     * 
     * @return boolean true. False otherwise.
     */
    private boolean arePairsInTgtAvail() {
        //find all of the pairs for the sequence that are in TA
        Collection pairs = SessionDBCmdHandler.findPairsBySequenceAndState(sessionName, sequenceName, "Target Available");
        
        RMLog.log.exit(this, "arePairsInTgtAvail", "num target available pairs:"+pairs.size() );
        // True when the sequence has at least one pair in Target Available, including the pair
        // being handled if it is already stored in that state.
        return pairs.size()>0;       
    }

    public boolean establishIfShadowing( ) {
        StateMgr mgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
        
        Sequence theSequence = mgr.getCopyRules().getSequence(sequenceName);
        // Options for the current production role take priority. The "default" options are used
        // only when the role has none.
        SequenceOptions sequenceOptions = theSequence.getSequenceOption(mgr.getProductionRole());
        if ( sequenceOptions == null ) {
        	sequenceOptions = theSequence.getSequenceOption("default");
        } else {
            RMLog.log.trace(this, "establishIfShadowing", "found non-default sequence options");
        }
        
        boolean isET = sequenceOptions.getEstablishIfActive();

        RMLog.log.exit(this, "establishIfShadowing", "establishIfShadowing boolean:"+isET );
        return isET;
    }

    public CmdResult[] deletePair( PairLocal theOriginalPair, CmdFlags cmdFlags, String timestamp )
            throws ControlException {
        RMLog.log.entry(this,"deletePair", theOriginalPair.getSourceID()+"|"+theOriginalPair.getTargetID());
        
        Date timeStamp = RMUtil.parseFormattedDate(timestamp);
        
        // New PairExtended for returning the Extended object when operation is complete.
        // Set target isShadowing to false, isConsistent to false, state to Defined,
        // message ID to IWNR2002I. 
        PairExtended newPair = new PairExtended(theOriginalPair);
        
        // get sequence Direction from the DB to determine if command should be sent to the HW.
        boolean sequenceDirection;
        try {
            sequenceDirection = SessionDBCmdHandler.findSequenceDirection( sessionName, sequenceName );
        } catch ( CSMDBException e ) {
           RMLog.log.exception(this, "exception", e);
           throw new ControlException("IWNR2999E", new String[0]);
        }
        RMLog.log.trace(this, "deletePair", "sequenceDirection:"+sequenceDirection);
        
        // Determine if the pair needs to be withdrawn from the HW.
        if (!"Defined".equals(theOriginalPair.getState()) ){
            //then we need to withdraw
            RMLog.log.trace(this, "deletePair", "This pair needs to be removed from the hardware.");
            //We do not care about the timestamp since the pair is going to be defined..we will
            //set the timestamp to blank in the update below.
		    FCFlags flags = new FCFlags(2, null);
            		Collection pairList = new ArrayList(1);
            		pairList.add(newPair);

            		try {
	            		copyCmd( sequenceDirection, 
	            				 pairList,
	            				 "", 
	            				 flags,
	            				 "IWNR2002I", timestamp );
            		} 
            		catch ( ControlException e ) {
            			// A thrown ControlException is turned into the pair's message, so the
            			// error check below sees it as a failed withdraw.
            			RMLog.log.exception(this, "deletePair", e);
            			newPair.setNewMsgID(e.getMessageID(), timeStamp);
            		}
            
            // On a failed withdraw the stored state, consistency and shadowing are not changed.
            // Only the result is returned, so the pair still matches what is left on the hardware.
            if (newPair.getLastResult().getResultType() != CmdResult.INFO_RESULT){
	            RMLog.log.warning(this, "deletePair", 
	            		"There was an error trying to remove this pair from the hardware.");
	            //Go straight to exit the method.
	            Collection pairs = new ArrayList(1);
	            pairs.add(newPair);
	            RMLog.log.exit(this, "deletePair");
	            return ResultPackage.cmdExit(pairs, true, null, timeStamp, PairLocal.AB_DIRECTION);
            }
        }
        
        // Update the information in the DB.
        newPair.setNewState("Defined");
        newPair.setNewIsConsistent(false);
        newPair.setNewIsShadowing(false);
        newPair.setNewIsNew(true);
        newPair.setNewTimestamp("");
        newPair.setNewPendingState("");
        newPair.setNewMsgID("IWNR2002I", timeStamp);


        SessionDBCmdHandler db = new SessionDBCmdHandler();
        try {
			db.updatePairInformation(newPair, newPair.getNewState(), newPair.getNewIsNew(), newPair.getNewTimestamp(), newPair.getNewIsConsistent(), 
					newPair.getNewIsShadowing(), newPair.getLastResult());
        } catch ( CSMDBException e ) {
           RMLog.log.exception(this, "deletePair", e);
        } finally {
            try {
                db.close();
            } catch (CSMDBException e) {
                RMLog.log.exception(this, "deletePair", e);
            }
        }
        
        // Send the results back to client.
        Collection pairs = new ArrayList(1);
        pairs.add(newPair);
        RMLog.log.exit(this, "deletePair");
        return ResultPackage.cmdExit(pairs, true, null, timeStamp, PairLocal.AB_DIRECTION);
    }

    public CmdResult[] flash( CmdFlags flags, String time )
            throws ControlException {
        
        RMLog.log.entry(this, "flash(DriverLocal, CmdFlags)");
        //If the CmdFlags don't contain any options,
        //check to see if the session has defaults
        if (flags != null && flags.getCmdOptions().length == 0 ){
            SessionLocal ses = SessionDBCmdHandler.findSession(sessionName);
            if (ses != null){
                CopyRules cr = ses.getCopyRules();
                if (cr != null){
                    ESSFCOptions fcOpt = (ESSFCOptions)cr.options.get("ESSFC");
                    if (fcOpt != null){
                        flags = fcOpt.getFlags();
                    }
                }
            }
        }
        
        Collection pairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
        return flash(pairs, flags, time);
    }
    
    private CmdResult[] flash( Collection inputpairs, CmdFlags flags, String time ) throws ControlException {
        RMLog.log.entry(this, "flash(DriverLocal,Collection,CmdFlags)");
        
        Date timeStamp = RMUtil.parseFormattedDate(time);
        
        if ( flags == null ) {
            flags = new CmdFlags();
        }
        boolean dontFlashNewPairs = flags.isOptionSet(ESSFCFlashCmdOption.FLASH_NEW_PAIRS_ONLY);
        //check if we are returning an error when inconsistent pairs are found
        boolean checkFirst = flags.isOptionSet(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST);

        String checkFirstSeqName = null; 
        if ( checkFirst ) {
            checkFirstSeqName = flags.getOptionParameter(ContinuousCmdOption.CHECK_SEQ_X_CONSISTENCY_FIRST);
            
            //if the other sequence has inconsistent pairs, return the error for each pair without flashing.
            if ( SessionDBCmdHandler.findNumPairsInSequenceByConsistency(sessionName, checkFirstSeqName, false) > 0 ) {
                RMLog.log.trace(this, "flash", "there are inconsistent pairs so do not do the automatic flash");
                
                //mark each pair with the error result
                ArrayList extendeds = new ArrayList(inputpairs.size());
                ArrayList results = new ArrayList(inputpairs.size());

                for ( Iterator i = inputpairs.iterator(); i.hasNext(); ) {
                    PairExtended e = new PairExtended( (PairLocal) i.next() );
                    CmdResult r = new CmdResult("IWNR2033E", 
                                                   new String[]{e.getSourceID(), e.getTargetID(), sequenceName, sessionName, checkFirstSeqName});
                    e.setLastResult( r ) ;
                    extendeds.add(e);
                    results.add(r);
                }

                //persist the error results
                updatePairsInDB( extendeds );

                return (CmdResult[]) results.toArray( new CmdResult[0] );
            }
        }

        //check whether the consistency of another sequence decides the consistency of the pairs
        boolean checkXSeq = flags.isOptionSet(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY);
        String checkXSeqName = null; 
        Set checkOnly = new HashSet();
        if ( checkXSeq ) {
            //get the sequence name
            checkXSeqName = flags.getOptionParameter(ContinuousCmdOption.USE_SEQ_X_CONSISTENCY);
            
            // The array follows the iteration order of inputpairs. An empty collection yields an
            // empty array.
            String[] copysetIDs = getCopySetIDsFromPairs( inputpairs );
            
            //find the consistent copysets
            checkOnly = SessionDBCmdHandler.findCopysetIDsForPairsBySequenceAndConsistency(sessionName, checkXSeqName, copysetIDs, true);
        }
        
        boolean clearConsistency = flags.isOptionSet(ESSFCFlashCmdOption.NO_FLASH_MARK_INCONSISTENT);
        
        //get the sequenceDirection from the sql driverID
        boolean sequenceDirection;
        try { 
            sequenceDirection = SessionDBCmdHandler.findSequenceDirection( sessionName, sequenceName );
        } catch ( CSMDBException e ) {
           RMLog.log.exception(this, "exception", e);
           throw new ControlException("IWNR2999E", new String[0]);
        }
        RMLog.log.trace(this, "flash", "sequenceDirection:"+sequenceDirection);
        
        //make sure that a timestamp is set..default it to the current time
        if ( flags.getTimestamp() == null ) {
            flags.setTimestamp( RMUtil.getFormattedDate() );
        }

        ArrayList pairsToFlash = new ArrayList(inputpairs.size());
        ArrayList pairsToWithdraw = new ArrayList(inputpairs.size());
        ArrayList pairsToReturn = new ArrayList(inputpairs.size());
        
        for ( Iterator it = inputpairs.iterator(); it.hasNext(); ) {
            PairExtended pe = new PairExtended( (PairLocal) it.next() );
            
            //Need to put the DB consistency back to false if it's true--this is called from a sequence.stop, pair.flash/stop cmds.
            if ( clearConsistency ) {
                pe.setNewIsConsistent(false);
            }

            // Pairs already established and shadowing are skipped when FLASH_NEW_PAIRS_ONLY is
            // set. They are left out of pairsToReturn too, so they get no result and no DB update.
            if ( dontFlashNewPairs && pe.getIsNew() == false && pe.getIsShadowing() == true ) {
                //dont do anything--bypass the pair
                continue;
            }
            
            // Pairs already in Target Available have a live relationship and must be withdrawn,
            // restored or updated. All other pairs get a fresh establish.
            if (!"Target Available".equals(pe.getState())){
                pairsToFlash.add(pe);
            } else {
                pairsToWithdraw.add(pe);
            }
            
            //add all pairs into the return collection
            pairsToReturn.add(pe);
        }

        //don't flash if there are no pairs or if they just set the flag to mark inconsistent.
        if ( pairsToReturn.size() > 0 && !clearConsistency ) {
        		//The flash that follows will either add one point in time to this existing flash
        		//or terminate this flash and restart it.
             if ((wasLastFlashIncremental && flags.isOptionSet(ESSFCFlashCmdOption.INCREMENTAL)) || 
                  flags.isOptionSet(ESSFCFlashCmdOption.RESTORE)){
             		//Issue a restore if the incremental flag is set and the last flash was also increment.
             		FCFlags flashFlags = buildHWFlags(1, flags);
				
             		// On the restore path the pairs that are not in Target Available get no
             		// establish at all. Only pairsToWithdraw are sent to the hardware below.
             		if (flags.isOptionSet(ESSFCFlashCmdOption.RESTORE)){
             			RMLog.log.debug(this, "flash", "Issuing a restore to the actice flashcopies");
             		}
             		else {
                 		RMLog.log.debug(this, "flash", "The previous flash was incremental "+
                 				"and the incremental options is still set.");
                  		//Add the change recording options.
                 		flashFlags.addOption(9);
                  		flashFlags.addOption(7);
                  		//Issue a fcestablish to up date the existing flash.
                  		copyCmd( sequenceDirection, 
                  				 pairsToFlash,
                  				 "", 
                  				 flashFlags,
                  				 "IWNR2016I", time);
             		}
				//Now issue a restore or a fcestablish for the pairs in Target Available.
				flashFlags.addOption(12);
				// Option 12 is added on top of whatever the branch above put in flashFlags. In the
				// incremental case the flags already sent for pairsToFlash are reused and extended
				// here.
				copyCmd( sequenceDirection, 
						 pairsToWithdraw,
						 "", 
						 flashFlags,
						 "IWNR2016I", time);
			} else {
				//The last flash was not incremental so we need to
				//terminate any current flashcopies that we are flashing
				//again before we flash copy this data.
				if (pairsToWithdraw.size() > 0){
					// Called with null flags, so terminate clears the timestamp and the shadowing
					// of these pairs but does not move them to Defined. It also persists its own
					// copies before the new flash is issued.
					terminate(pairsToWithdraw, null, time);
				}
				FCFlags flashFlags = buildHWFlags(1, flags);
				if (flags.isOptionSet(ESSFCFlashCmdOption.INCREMENTAL)){
					flashFlags.addOption(9); 
					flashFlags.addOption(7); 
					// Set before copyCmd runs, so it stays true even if the establish fails for
					// some or all pairs.
					wasLastFlashIncremental = true;
				}
				else {
					wasLastFlashIncremental = false;
				}
				// All returned pairs are flashed here, including the Target Available ones just
				// terminated above.
				copyCmd( sequenceDirection, 
						 pairsToReturn,
						 "", 
						 flashFlags,
						 "IWNR2016I", time);
			}

            
             // This whole block runs only when at least one pair survived the filters and
             // NO_FLASH_MARK_INCONSISTENT is not set. Otherwise only the consistency change is
             // persisted.
             Collection assimilateCandidates = new ArrayList(pairsToReturn.size());

            // Update the flashed pairs, gathering any failed pairs just in case they need to be assumed.
            for (Iterator it = pairsToReturn.iterator(); it.hasNext();){
                PairExtended pair = (PairExtended)it.next();
                // Success is judged only by copyCmd having set exactly this message ID on the
                // pair. Any other ID, including one left over from an earlier command, counts as a
                // failure.
                if ("IWNR2016I".equals(pair.getNewMsgID())){
                    pair.setNewState("Target Available");
                    pair.setNewIsShadowing(true);
                    pair.setNewIsNew(false);
                    if (flags.isOptionSet(ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE)){
                        pair.setNewIsConsistent(false);
                        pair.setNewTimestamp("");
                    } else if (flags.isOptionSet(ESSFCFlashCmdOption.FLASH_SUCCESS_NO_CHANGE_ISCONSISTENT)){
                    	//don't change
                    } else if ( checkXSeq ) {
                        //we've already flashed, so now mark the pair as consistent
                        if ( !checkOnly.contains(pair.getCopysetID()) ) {
                            //the copyset is not consistent in the other sequence
                            pair.setNewIsConsistent(false);
                        } else {
                            pair.setNewIsConsistent(true);
                        }
                        
                        pair.setNewTimestamp(time);
                        
                    } else {
                        pair.setNewIsConsistent(true);
                        pair.setNewTimestamp(time);
                    }
                }
                //The hardware reported an already established FC relationship
                //on the disk, so the pair is a candidate to be assumed.
                else if (HW_ERR_0FB6_FC_ALREADY_EST.equalsIgnoreCase(pair.getHWReturnCode())
                			&& flags.isOptionSet(ESSFCFlashCmdOption.ASSIMILATE_EXISTING_PAIRS)){
                		assimilateCandidates.add(pair);
                } else {
                	// A pair that was already Target Available keeps its state and shadowing,
                	// because its earlier relationship may still be on the hardware. Only its
                	// consistency is dropped.
                	if ( "Target Available".equals(pair.getState()) ) {
                		RMLog.log.debug(this, "flash", pair.getCopysetID()+" was Target_Available and the command failed, leaving"
                				+" in Target_Available but marking inconsistent.");
                        pair.setNewIsConsistent( false );
                	} else {
                		pair.setNewState("Defined");
                		pair.setNewIsConsistent(false);
                		pair.setNewIsShadowing(false);
                		pair.setNewIsNew(true);
                		pair.setNewTimestamp("");
                	}
                    }
                }
            
            if ( !assimilateCandidates.isEmpty() ) {
            		RMLog.log.trace(this, "flash", "There are pairs that are candidates for assimilation.");
            		// assimilatePairs changes these PairExtended objects in place. They are the
            		// same instances held in pairsToReturn, so the assumed state is persisted by
            		// the update below. Pairs that cannot be assumed keep their failed result.
            		assimilatePairs(assimilateCandidates, PairLocal.AB_DIRECTION, time, flags, "IWNR2016I", timeStamp );
            }
            
            // Update all pairs with their respective information.
            updatePairsInDB(pairsToReturn);
            
        } else {
            //persist the result--especially the consistency of each pair set to false
            updatePairsInDB( pairsToReturn );
        }
        
        RMLog.log.exit(this, "flash(*)");
        return ResultPackage.cmdExit(pairsToReturn, false, null, timeStamp, PairLocal.AB_DIRECTION);
    }
    
    /**
     * Assume existing PIT pairs that may define a previous
     * flash copy.
     * 
     * This method will assume an existing flash copy relationship on the
     * disk that is represented by PairExtended objects that are in the 
     * PairLocal object collection.
     * 
     * The PairExtended objects in the pairs collection will be changed to 
     * "Target Available" if the flash copy is successfully assumed. These pairs 
     * need to be updated later.
     * 
     * @param pairs A PairLocal collection of the PairExtended objects.
     * @param selectedDirection The direction that this sequence runs from.
     * @param time The current timestamp in the form of a string.
     * @param setOrRemove The command flags of the flash.
     * @param reason The message ID to set on assumed pairs.
     * @param timeStamp The date for the message ID.
     * 
     * @return boolean true represents that a pair or pairs were assumed at the HW, 
     * false represents that there was not a pair that was eligible to be assumed.
     */
    private boolean assimilatePairs(Collection pairs, boolean selectedDirection, String time, CmdFlags setOrRemove, String reason, Date timeStamp){
        RMLog.log.entry(this, "assumePairs");
        boolean success = false;
        
        Hashtable result = hwQueryPairs(true, selectedDirection, pairs);
        
        //The result Hashtable contains all of the relationships
        //in PairExtended objects
        for (Iterator it = pairs.iterator(); it.hasNext();){
            PairExtended pair = (PairExtended)it.next();
            // Lookup is by the PairExtended object itself, so the collection passed in must hold
            // the same instances that were given to hwQueryPairs.
            Relationship hwRel = (Relationship)result.get(pair);
            
            if (hwRel == null){
                //There was no result for this pair so we move on.
                RMLog.log.trace(this, "assumePairs", "No results for this pair " + 
                		pair.getSourceID());
                continue;
            }
            
            String hwState = hwRel.getPairState();
            if (hwState.equals("Defined")){
                RMLog.log.trace(this, "assumePairs", 
                		"Cannot assume this pair because it must be in a different relationship. " + 
                		pair.getSourceID());
                continue;
            }
            if (!hwState.equals("PIT_ESTABLISHED")){
                RMLog.log.trace(this, "assumePairs", "Cannot assume this pair because its not ESTABLISHED. " + 
                		pair.getSourceID());
                continue;
            }
            
            //Check the modes of the relationship to be sure they are the same
            //as the options (to not correct an assumption error.
           
            boolean incremental = (setOrRemove.isOptionSet(ESSFCFlashCmdOption.INCREMENTAL)) == hwRel.hasCopyMode(4);
            boolean cr = ((setOrRemove.isOptionSet(ESSFCFlashCmdOption.INCREMENTAL)) == hwRel.hasCopyMode(11));
           
            if (!incremental || !cr){
                RMLog.log.trace(this, "assumePairs", "Cannot assume this pair because the options are incorrect. " + 
                		pair.getSourceID());
                StringBuffer message = new StringBuffer(pair.getSourceID());
                message.append(" -- type: ");
                message.append(hwRel.getCopyType());
                message.append(" modes: ");
                message.append(hwRel.getAllCopyModes().toString());
                message.append("; CmdFlags for command: ");
                message.append(setOrRemove.toString());
                RMLog.log.trace(this, "assumePairs", message.toString());
                continue;
            }
            // True as soon as any one pair passes the checks, even if the others were skipped.
            success = true;
            
            // Always true here, because every other state has already been skipped above; the
            // branch only applies the new values.
            if (hwState.equals("PIT_ESTABLISHED")){
                RMLog.log.trace(this, "assumePairs", "This pair is being assumed as Established. " + 
                		pair.getSourceID());
                pair.setNewState("Target Available");
                pair.setNewIsShadowing(true);
                pair.setNewIsNew(false);
                pair.setNewMsgID(reason, timeStamp);
                if (setOrRemove.isOptionSet(ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE)){
                    pair.setNewIsConsistent(false);
                    pair.setNewTimestamp("");
                } else if (setOrRemove.isOptionSet(ESSFCFlashCmdOption.FLASH_SUCCESS_NO_CHANGE_ISCONSISTENT)){
                	//don't change
                } else {
                    pair.setNewIsConsistent(true);
                    pair.setNewTimestamp(time);
                }  

            }
        }
        
        RMLog.log.exit(this, "assumePairs", new Boolean(success));
        return success;
    }

public Hashtable hwQueryPairs(boolean relDirection, boolean selectedDirection, Collection pairs){
    
    //Collection to hold the Relationships from the hardware.
    Hashtable cmdResults = new Hashtable(pairs.size());
    Hashtable lookup = new Hashtable();
    // The arrays are sized to all pairs, but only the first count slots are filled. A pair whose
    // volume ID cannot be built is skipped, and its slot is left at zero at the end of the array.
    int[] sourceVol = new int[pairs.size()];
    int[] targetVol = new int[pairs.size()];
    
    //build the volume ids for the sources so that we can query the HW
    int count = 0;
    for (Iterator pairItr=pairs.iterator(); pairItr.hasNext();){
        PairExtended pair = (PairExtended)pairItr.next();
        String sourceStr = null;
        String targetStr = null;
        if (selectedDirection) {
            sourceStr = pair.getSourceID();
            targetStr = pair.getTargetID();
        } else {
            sourceStr = pair.getTargetID();
            targetStr = pair.getSourceID();
        }
        try {
            sourceVol[count] = (new ESSVolumeIdentification(sourceStr)).getVolumeID();
            targetVol[count] = (new ESSVolumeIdentification(targetStr)).getVolumeID();
            
            String rt = ESSVolumeIdentification.buildElementIDFromKey(sourceStr);
            String rto = ESSVolumeIdentification.buildElementIDFromKey(targetStr);
            // Registered under the source and target element IDs in query order, so a reversed
            // direction yields a key in reversed order as well.
            lookup.put(rt+rto, pair);        
            count++;
        } catch ( VolumeBuildException e ) {
            //log that it can't build to the hardware. just skip it
            RMLog.log.trace(this, "hwQueryPairs", e.getMessage());
        }
    }
    
    //do the query of the hardware.
    ESSMgrInterface essMgrInt = hwGetProxy();
    
    //If the selected direction is reversed, we need to swap the source and
    //target relationship when we query the hardware.
    String ESSId = null;
    int Lss = 0;
    int sourceSsid = 0;
    String targetSystem = null;
    int targetLss = 0;
    int targetSsid = 0;
    
    //Direction from source to target
    if (selectedDirection) {
        ESSId = sourceBox;
        Lss = this.sourceLSS;
        sourceSsid = this.sourceSSID;
        targetSystem = targetBox;
        targetLss = this.targetLSS;
        targetSsid = this.targetSSID;
    }else {   //reverse direction..so reverse the destination devices
        ESSId = targetBox;
        Lss = this.targetLSS;
        sourceSsid = this.targetSSID;
        targetSystem = sourceBox;
        targetLss = this.sourceLSS;
        targetSsid = this.sourceSSID;
    }
    
    RelationshipResult result;
    try {
        result = essMgrInt.queryFCRelationships( //TODO need to catch connexception and pass out a -1 for result. this will be used as a flag for connection error.
                ESSId, Lss, sourceVol, targetLss, targetVol);
    }catch ( CSMException e ) {
        RMLog.log.exception(this, "hwQueryPairs", e);
        return cmdResults;
    }
    
    // An empty table is returned when the hardware gives back nothing, just as when the query
    // throws, so callers cannot tell these cases apart from "no relationship for this pair".
    if (result == null || result.getTheRelationships() == null || result.getTheRelationships().length == 0){
        //We didn't get any results back from the hardware.
        RMLog.log.trace(this, "hwQueryPairs", "Results from HW query was null or contained nothing.");
        return cmdResults;
    }
    
    //Get the relationships from the result.
    Relationship[] relationship = result.getTheRelationships();
    RelationshipResult[] relResults = result.getTheResults();
    
    // A count mismatch is only logged. Matching below goes by key, not by index, so extra or
    // missing relationships do not shift the other pairs.
    if (relationship.length != lookup.size()){
       RMLog.log.trace(this, "hwQueryPairs", "size of relationship and pairTable is not equal.");
    } 
    
    //loop through each relationship and match the result back to the relationship/pair.
    for (int i = 0; i < relationship.length; i++){
    
      if (relationship[i] == null){
          RMLog.log.trace(this, "hwQueryPairs", "null at Relationship[] index " + i);
          continue;
      } 
      String source = relationship[i].getSource().toString();
      String target = relationship[i].getTarget().toString();
      // A relationship whose own result has a nonzero type is dropped, so its pair ends up with no
      // entry, the same as a pair the hardware never reported.
      if (relResults != null && relResults[i] != null &&
    		  relResults[i].getResultType() != CmdResult.INFO_RESULT){
    	  RMLog.log.trace(this, "hwQueryPairs", source + " got a " + 
    			  relResults[i].toString() + 
    			  " when querying the hardware. Not going to use the information.");
    	  continue;
      }

      
      // The key is the hardware source text joined to the target text. It only matches if
      // getSource().toString() and getTarget().toString() produce the same text as
      // buildElementIDFromKey did when the lookup was built; otherwise the pair is silently left
      // out of the result.
      PairExtended pair =(PairExtended) lookup.get(source+target);
      
      if (pair!=null)
    	  cmdResults.put(pair, relationship[i]);
      
      //TODO: Do we need to notify the calling object that we got a scrambled list back from the hardware?
    }
    
    return cmdResults;
    
}
   

    public CmdResult[] terminate( CmdFlags flags, String time )
            throws ControlException {
        
        RMLog.log.entry(this, "terminate(DriverLocal, CmdFlags)");
        // Cleared before any hardware command is sent, so the next flash does a full establish
        // even if this terminate fails.
        wasLastFlashIncremental = false;
        //get the pairs from the path so they can be sent to the overloaded method
        
        //If the CmdFlags don't contain any options,
        //check to see if the session has defaults
        if (flags != null && flags.getCmdOptions().length == 0 ){
            // Session default terminate options replace the flags only when they were passed with
            // no options at all.
            RMLog.log.trace(this, "terminate", "flags passed in have 0 length");
            SessionLocal ses = SessionDBCmdHandler.findSession(sessionName);
            if (ses != null){
                CopyRules cr = ses.getCopyRules();
                if (cr != null){
                    ESSFCOptions fcOpt = (ESSFCOptions)cr.options.get("ESSFC");
                    if (fcOpt != null){
                        flags = fcOpt.getTerminateflags();
                    }
                }
            }
        }
        
        Collection pairs = SessionDBCmdHandler.findPairsByDriver( driverName, sessionName, sequenceName );
        return terminate( pairs, flags, time);
    }
 
    private CmdResult[] terminate( Collection inputpairs, CmdFlags flags, String time )
            throws ControlException { 
        
        RMLog.log.entry(this, "terminate(Collection,CmdFlags,String)");
        
        if ( flags == null ) {
            RMLog.log.trace(this, "terminate", "no flags passed in");
        }
        
        Date timeStamp = RMUtil.parseFormattedDate(time);
        
        //convert to a copy of the pairs collection
        ArrayList extendeds = new ArrayList(inputpairs.size());
        
        for ( Iterator it = inputpairs.iterator(); it.hasNext(); ) {
        		extendeds.add( new PairExtended( (PairLocal) it.next() ) );
        }
        
        //get the sequenceDirection from the sql driverID
        boolean sequenceDirection;
        try { 
            sequenceDirection = SessionDBCmdHandler.findSequenceDirection( sessionName, sequenceName );
        } catch ( CSMDBException e ) {
           RMLog.log.exception(this, "exception", e);
           throw new ControlException("IWNR2999E", new String[0]);
        }
        RMLog.log.trace(this, "terminate", "sequenceDirection:"+sequenceDirection);
        
        // INITIATE_BACKGROUND_COPY takes precedence. STOP_CHANGE_RECORDING is then only added to
        // it, and none of these two paths changes the stored pair state beyond the copyCmd result.
        if ( flags != null && flags.isOptionSet(ESSFCTerminateCmdOption.INITIATE_BACKGROUND_COPY) ) {
            RMLog.log.trace(this, "terminate(DriverLocal,Collection,CmdFlags)", "This is an initiate background copy.");
    		FCFlags newFlags = new FCFlags(2);
    		newFlags.addOption(5);
    		if ( flags.isOptionSet(ESSFCTerminateCmdOption.STOP_CHANGE_RECORDING) ) {
    			newFlags.addOption(4);
    			newFlags.addOption(7);
    		}
    				
        		copyCmd( sequenceDirection, 
        				 extendeds,
        				 "", 
        				 newFlags,
        				 "IWNR2013I", time);
        } else if ( flags != null && flags.isOptionSet(ESSFCTerminateCmdOption.STOP_CHANGE_RECORDING) ) {
            RMLog.log.trace(this, "terminate(DriverLocal,Collection,CmdFlags)", "This is an stop change recording command");
		FCFlags newFlags = new FCFlags(2);
			//Stop change recording.
		newFlags.addOption(4);
		newFlags.addOption(7);
				
		copyCmd( sequenceDirection, 
             extendeds,
             "", 
             newFlags,
             "IWNR2013I", time);
        } else {
	        //issue the terminate to the hardware
			copyCmd( sequenceDirection, 
	                 extendeds,
	                 "", 
	                 new FCFlags(2, null),
	                 "IWNR2013I", time);
	        
	        //revert the current state
	        for ( Iterator it = extendeds.iterator(); it.hasNext(); ) {
	            PairExtended pe = (PairExtended) it.next();
	            
	            if ( "IWNR2013I".equals(pe.getNewMsgID()) ) {
	            		// With null flags the state is never changed here. Otherwise the pair goes
	            		// to Defined unless TERM_LEAVE_TGT_AVAIL is set and the pair was not
	            		// shadowing. The timestamp, shadowing and new flags are reset in every
	            		// successful case.
	            		if ( ((flags != null && !flags.isOptionSet(ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL))) ||
	            			 (flags != null && flags.isOptionSet(ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL) && pe.getIsShadowing())) {
		                pe.setNewState("Defined");
		                pe.setNewIsConsistent(false);
	            		}
	            		pe.setNewTimestamp("");
	            		pe.setNewIsShadowing(false);
	            		pe.setNewIsNew(true);
	            }
	        }
        }
        
        updatePairsInDB( extendeds );
        RMLog.log.exit(this, "terminate(*)");
        return ResultPackage.cmdExit(extendeds, false, null, timeStamp, PairLocal.AB_DIRECTION);
    }
    
    /**
     * Releases the freeze that a flash with the FREEZE option leaves on the source LSS once all
     * relationships of the consistency group are established, in the direction of the sequence,
     * as the Metro Mirror driver's thaw does for its LSS pair.
     */
    public CmdResult[] thaw( CmdFlags flags, String time )
            throws ControlException {
        RMLog.log.entry(this, "thaw");
        Date timeStamp = RMUtil.parseFormattedDate(time);
        boolean sequenceDirection = true;
        String hwMsgKey = null;
        try {
            sequenceDirection = SessionDBCmdHandler.findSequenceDirection( sessionName, sequenceName );
            CommandResult result = hwFreezeThawCmd(sequenceDirection, new FreezeThawFlags(FreezeThawFlags.COMMAND_THAW));
            if (result.getResultType() != CmdResult.INFO_RESULT) {
                hwMsgKey = result.getMsgKey();
            }
        } catch ( CSMDBException e ) {
            RMLog.log.exception(this, "exception", e);
            throw new ControlException("IWNR2999E", new String[0]);
        } catch (HWException e) {
            RMLog.log.exception(this, "thaw", e);
            hwMsgKey = e.msgID;
        }
        if (hwMsgKey == null) {
            RMLog.log.exit(this, "thaw");
            return new CmdResult[0];
        }
        //the thaw failed: every pair of the driver carries the hardware message
        ArrayList pairs = new ArrayList();
        for ( Iterator it = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName).iterator(); it.hasNext(); ) {
            PairExtended pe = new PairExtended( (PairLocal) it.next() );
            pe.setNewMsgIDWithHWReturnCode("IWNR2109E", timeStamp, hwMsgKey);
            pairs.add(pe);
        }
        updatePairsInDB(pairs);
        RMLog.log.exit(this, "thaw");
        return ResultPackage.cmdExit(pairs, true, null, timeStamp, sequenceDirection);
    }

    public CmdResult[] commit( CmdFlags flags, String time )
            throws ControlException {
        // A null collection makes commit run on every pair of this driver.
        return commit( null, flags, time );
    }
    
    public CmdResult[] commit( Collection inputpairs, CmdFlags flags, String time )
            throws ControlException { 
        
        RMLog.log.entry(this, "commit");
        
        // A null or empty collection means the command applies to every pair of this driver, so an
        // empty selection is never sent as a no-op.
        if ( inputpairs == null || inputpairs.size() == 0 ) {
            RMLog.log.trace(this, "commit", "no pairs passed in...issuing on whole driver");
            
            inputpairs = SessionDBCmdHandler.findPairsByDriver( driverName, sessionName, sequenceName );
        }
        
        //get the sequenceDirection from the sql driverID
        boolean sequenceDirection;
        try { 
            sequenceDirection = SessionDBCmdHandler.findSequenceDirection( sessionName, sequenceName );
        } catch ( CSMDBException e ) {
           RMLog.log.exception(this, "exception", e);
           throw new ControlException("IWNR2999E", new String[0]);
        }
        
        Date timeStamp = RMUtil.parseFormattedDate(time);
        
        //convert to a copy of the pairs collection
        ArrayList extendeds = new ArrayList(inputpairs.size());
        
        for ( Iterator it = inputpairs.iterator(); it.hasNext(); ) {
        		extendeds.add( new PairExtended( (PairLocal) it.next() ) );
        }
        
        if ( flags == null ) {
        		// Default terminate options are used when no flags are given, so buildHWFlags
        		// always receives the hardware options of a non-null flags object.
        		flags = ESSFCTerminateCmdOption.getCmdFlagsWithDefaultOptions();
        }
        
        //issue the commit to the hardware
        FCFlags newFlags = buildHWFlags(2, flags);
        newFlags.addOption(27);
        newFlags.addOption(9);
		copyCmd( sequenceDirection, 
                 extendeds,
                 "", 
                 newFlags,
                 "IWNR2019I", time);
        
        //update the local state-based things.
        for ( Iterator it = extendeds.iterator(); it.hasNext(); ) {
            PairExtended pe = (PairExtended) it.next();
            
            // On success the pair becomes consistent, shadowing and no longer new. Its state
            // string is left as it was.
            if ( "IWNR2019I".equals(pe.getNewMsgID()) ) {
                //values on commit success
            		pe.setNewIsConsistent(true);
            		pe.setNewIsShadowing(true);
            		//remove the new pair state
            		pe.setNewIsNew(false);
            }
        }
        
        updatePairsInDB( extendeds );
        RMLog.log.exit(this, "commit");
        return ResultPackage.cmdExit(extendeds, false, null, timeStamp, PairLocal.AB_DIRECTION);
    }
    
    public CmdResult[] revert( CmdFlags flags, String time )
            throws ControlException {
        // A null collection makes revert run on every pair of this driver.
        return revert( null, flags, time );
    }
    
    public CmdResult[] revert( Collection inputpairs, CmdFlags flags, String time )
            throws ControlException { 
        
        RMLog.log.entry(this, "revert");
        
        if ( flags == null ) {
        		flags = ESSFCTerminateCmdOption.getCmdFlagsWithDefaultOptions();
        }
        
        if ( inputpairs == null || inputpairs.size() == 0 ) {
            //get all of the pairs in the driver
            inputpairs = SessionDBCmdHandler.findPairsByDriver( driverName, sessionName, sequenceName );
        }
        
        //get the sequenceDirection from the sql driverID
        boolean sequenceDirection;
        try { 
            sequenceDirection = SessionDBCmdHandler.findSequenceDirection( sessionName, sequenceName );
        } catch ( CSMDBException e ) {
           RMLog.log.exception(this, "exception", e);
           throw new ControlException("IWNR2999E", new String[0]);
        }
        
        Date timeStamp = RMUtil.parseFormattedDate(time);
        
        //convert to a copy of the pairs collection
        ArrayList extendeds = new ArrayList(inputpairs.size());
        
        for ( Iterator it = inputpairs.iterator(); it.hasNext(); ) {
        		extendeds.add( new PairExtended( (PairLocal) it.next() ) );
        }
        
        //issue the revert to the hardware
        FCFlags newFlags = buildHWFlags(2, flags);
        newFlags.addOption(26);
        newFlags.addOption(9);
		copyCmd( sequenceDirection, 
                 extendeds,
                 "", 
                 newFlags,
                 "IWNR2020I", time);
        
		//update the object data /current state updates
        for ( Iterator it = extendeds.iterator(); it.hasNext(); ) {
            PairExtended pe = (PairExtended) it.next();
            
            // A successful revert sets the same values as a successful commit.
            if ( "IWNR2020I".equals(pe.getNewMsgID()) ) {
              	//values on revert success
            		pe.setNewIsConsistent(true);
            		pe.setNewIsShadowing(true);
            		//remove the new pair state
            		pe.setNewIsNew(false);
            }
        }
        
        updatePairsInDB( extendeds );
        RMLog.log.exit(this, "revert");
        return ResultPackage.cmdExit(extendeds, false, null, timeStamp, PairLocal.AB_DIRECTION);
    }
    
    public CmdResult[] restore( CmdFlags flags, String time ) throws ControlException {
        
        RMLog.log.entry(this, "restore");
        
        if ( flags == null ) {
        		// Default flash options are used when no flags are given.
        		flags = ESSFCFlashCmdOption.getCmdFlagsWithDefaultOptions();
        }
        
        Collection inputpairs = SessionDBCmdHandler.findPairsByDriver( driverName, sessionName, sequenceName );
        
        //get the sequenceDirection from the sql driverID
        boolean sequenceDirection;
        try { 
            sequenceDirection = SessionDBCmdHandler.findSequenceDirection( sessionName, sequenceName );
        } catch ( CSMDBException e ) {
           RMLog.log.exception(this, "exception", e);
           throw new ControlException("IWNR2999E", new String[0]);
        }
        Date timeStamp = RMUtil.parseFormattedDate(time);
        
        //convert to a copy of the pairs collection
        ArrayList extendeds = new ArrayList(inputpairs.size());
        
        for ( Iterator it = inputpairs.iterator(); it.hasNext(); ) {
        		PairLocal pair = (PairLocal) it.next();
        		// Defined pairs have no relationship on the hardware, so they are left out of the
        		// command and of the DB update entirely.
        		if (!pair.getState().equals("Defined")) {
                extendeds.add( new PairExtended( pair ) );
            }
        		else {
                RMLog.log.trace(this, "restore", "pair with source "+pair.getSourceID()
                		+" and target "+pair.getTargetID()+
                		" is in a defined state and we won't issue an FRR for it");
            }
        }
        
        //The restore command needs to be sent in the reverse direction of the
        //sequence.
        FCFlags newFlags = buildHWFlags(1, flags);
        newFlags.addOption(29);
        newFlags.addOption(8);
        // Sent in the reverse of the sequence direction. The same reversed value is stored as the
        // pair's new direction below, and changePairState later resets it to AB_DIRECTION when the
        // restore completes.
        copyCmd( !sequenceDirection, 
                 extendeds,
                 "", 
                 newFlags,
                 "IWNR2018I", time);
        
        //update the current state
        for ( Iterator it = extendeds.iterator(); it.hasNext(); ) {
            PairExtended pe = (PairExtended) it.next();
            
            // Only pairs whose restore succeeded move to Restoring. changePairState later turns
            // them back to Target Available when the hardware reports Defined.
            if ( "IWNR2018I".equals(pe.getNewMsgID()) ) {
                pe.setNewState("Restoring");
                pe.setNewIsShadowing(true);
                pe.setNewIsNew(false);
                //reverse the direction
                pe.setNewDirection( !sequenceDirection );
            }
        }
        
        updatePairsInDB( extendeds );
        RMLog.log.exit(this, "restore");
        return ResultPackage.cmdExit(extendeds, false, null, timeStamp, PairLocal.AB_DIRECTION);
    }

    private FCFlags buildHWFlags(int action, CmdFlags flags){
        FCFlags newFlags;
        // With null flags no hardware options are passed, only the action code.
        if (flags == null)
        		newFlags = new FCFlags(action, null);
        else
        		newFlags = new FCFlags(action, flags.getHWCmdOptions());
    		
    		return newFlags;
    }

    public CmdResult[] start( CmdFlags flags, String time ) throws ControlException {
        Collection inputpairs = SessionDBCmdHandler.findPairsByDriver( driverName, sessionName, sequenceName );
        return start(inputpairs, flags, time);
    }
    
    /**
     * Unlike the other commands, this one reads no sequence direction before calling copyCmd.
     */
    private CmdResult[] start( Collection inputpairs, CmdFlags cmdFlags, String time ){
        
        RMLog.log.entry(this, "start");
        
        Date timeStamp = RMUtil.parseFormattedDate(time);
        
        //convert to a copy of the pairs collection
        ArrayList extendeds = new ArrayList(inputpairs.size());
        
        for ( Iterator it = inputpairs.iterator(); it.hasNext(); ) {
        		extendeds.add( new PairExtended( (PairLocal) it.next() ) );
        }
        
        //If copyCmd fails, a message is created and sent back
        //so that it can be sent back to the client.
        Collection msgs = new ArrayList();
        try {
            // This overload takes no direction argument, unlike the other copyCmd calls in this
            // class.
            msgs = copyCmd(extendeds, "", new FCFlags(2, null), "IWNR2013I", time);
        }
        catch (ControlException e) {
        	//Let the Server code know that this method did not finish.
        	RMLog.log.exception(this, "start", e);
        	// If copyCmd throws, the method returns at once with only this message. No pair is
        	// updated in the DB.
        	CmdResult cr = new CmdResult();
        	cr.setMsgKey(e.getMessageID());
        	msgs.add(cr);
        	return (CmdResult [])msgs.toArray(new CmdResult[0]);
        }

        //update the current state
        for ( Iterator it = extendeds.iterator(); it.hasNext(); ) {
            PairExtended pe = (PairExtended) it.next();
            
            // Only pairs whose command succeeded move to Prepared. The others keep the result
            // copyCmd set and are persisted as they are.
            if ( pe.isNewMsgIDSuccess() ) {
                //the pair was either at a defined state, or it was removed from the hardware
                pe.setNewState("Prepared");
                pe.setNewIsShadowing(true);
                pe.setNewIsConsistent(false);
                pe.setNewMsgID("IWNR2011I", timeStamp);
                pe.setNewTimestamp("");
                pe.setNewIsNew(true);
            }
        }
        
        updatePairsInDB( extendeds );
        return ResultPackage.cmdExit(extendeds, false, msgs, timeStamp, PairLocal.AB_DIRECTION);
    }

    /**
     * Always false, whatever the state of the pairs.
     */
    public boolean checkIfAlreadyStarted() {
        //scan through the pair of the driver...find if any pairs are started

        //do nothing for now
        return false;
    }

    public void checkForFailed() {
        RMLog.log.entry(this, "checkForFailed", "driver: " + driverName);
        
        Collection pairs = SessionDBCmdHandler.findPairsByDriver( driverName, sessionName, sequenceName );
        
        try {
	        boolean sequenceDirection = SessionDBCmdHandler.findSequenceDirection( sessionName, sequenceName );
	        RMLog.log.trace(this, "checkForFailed", "sequenceDirection:"+sequenceDirection);
	        
	        // The current time is used here, because this check is not driven by a command
	        // timestamp.
	        Date timeStamp = new Date();
	        
	        //convert to a copy of the pairs collection
	        ArrayList extendeds = new ArrayList(pairs.size());
	        ArrayList pairsToUpdate = new ArrayList(pairs.size());
	        
	        for ( Iterator it = pairs.iterator(); it.hasNext(); ) {
	        		extendeds.add( new PairExtended( (PairLocal) it.next() ) );
	        }

	        Hashtable result = hwQueryPairs(true, sequenceDirection, extendeds);
	        
	        //The result Hashtable contains all of the relationships in PairExtended objects
	        for (Iterator it = extendeds.iterator(); it.hasNext();){
	            PairExtended pair = (PairExtended)it.next();
	            Relationship hwRel = (Relationship)result.get(pair);
	            
	            if (hwRel == null){
	                //There was no result for this pair so we move on.
	                RMLog.log.trace(this, "assumePairs", "No results for this pair " + pair.getSourceID());
	                continue;
	            }
	            
	            // Only the PIT_FAILED state is acted on. Pairs in any other hardware state, or
	            // with no hardware result, are left untouched and are not written back.
	            if (hwRel.isPairState("PIT_FAILED")){
	                RMLog.log.trace(this, "checkForFailed", "A Space Efficient relationship is in a failed state");
	                pair.setNewState("Failed");
	                pair.setNewIsConsistent(false);
	                pair.setNewMsgID("IWNR2056E", timeStamp);

	                pairsToUpdate.add(pair);
	            }
	        }
	        //update the pairs we changed
	        if (pairsToUpdate.size() > 0){
	          updatePairsInDB( pairsToUpdate );
	        }
        } catch (CSMDBException de){
        	RMLog.log.exception(this, "exception getting sequence direction", de);
        }
        RMLog.log.exit(this, "checkForFailed");
    }
    
    /**
     * The result has one entry per pair, in the iteration order of the collection. Every element
     * must be a PairLocal, or the array copy fails.
     */
    private String[] getCopySetIDsFromPairs( Collection pairs ) {
        //collect the copyset IDs of all pairs
        String[] pairsIDs = new String[ pairs.size() ];
        
        PairLocal[] pls = (PairLocal[]) pairs.toArray(new PairLocal[ pairs.size() ]);
        for ( int i=0; i<pls.length; i++ ) {
            pairsIDs[i] = pls[i].getCopysetID();
        }
        
        return pairsIDs;
    }
}
