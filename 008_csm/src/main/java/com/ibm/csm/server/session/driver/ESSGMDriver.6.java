package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.ess.ESSSession;
import com.ibm.csm.common.hw.base.ess.ESSSessionMember;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.SessionFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCSessionsAndDevicesResult;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.driver.iface.MMInterface;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.ResultPackage;
import com.ibm.csm.server.session.events.StateChangeEvent;
import com.ibm.csm.server.session.statesmgr.StateMgr;
import com.ibm.ess.api.sense.ControlUnitSense;
import com.ibm.ess.api.sense.UnknownSenseFormatException;
import com.ibm.ess.api.tools.ByteArrayConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * The class that handles Global Mirror sessions
 * 
 *
 */
public class ESSGMDriver extends ESSBaseDriver implements MMInterface {

	
	/**
	 * The GM version of 'recover' processing
	 * 
	 * Issues a failover with the no-cascading and extended-distance options
	 * on every driver of the XD relationship sequence and collects the results.
	 *   
	 * @param cmdArgs Command flags, not used here.
	 * @param pointInTime the point in time, which must be in the formatted date format
	 * @return the results of the failover commands
	 * @throws ControlException
	 */
	private CmdResult[] recoverReverse(CmdFlags cmdArgs, String pointInTime) throws ControlException {
		RMLog.log.entry(this, "recoverReverse");
		
		
		// check that pointInTime is acceptable format.
		RMUtil.parseFormattedDate(pointInTime);
		
		ArrayList cmdResultList = new ArrayList();
		DriverLocal driver = null;
		// Every driver in the xdRelationshipSeq sequence is failed over in turn. The first
		// ControlException is logged and rethrown, so later drivers are skipped, and results
		// already gathered are not returned.
		Iterator it                = SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, this.sessionName).iterator();
		CmdFlags  cmdFlags         = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		while ( it.hasNext()){
			driver = (DriverLocal)it.next();
			ESSMMDriver ontbDriver = (ESSMMDriver) driver.getCgInfo();
			CmdResult[] cmdResultArray = null;
			try {
				
				CmdFlags xdFlags = new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.NO_CASCADING, ContinuousCmdOption.EXTENDED_DISTANCE} );
				RMLog.log.trace(this, "terminating AB ",
						"for driver " + driver.getDriverName() + " with flags "  + cmdFlags);

				// The failover uses xdFlags (no cascading, extended distance). The cmdFlags shown
				// in the trace above are never passed to it.
				cmdResultArray = ontbDriver.failover(xdFlags, pointInTime);
				
				// Null entries in the failover result are dropped, so the returned array can be
				// shorter than the combined results.
				for (int i=0; i<cmdResultArray.length; i++){
					if (cmdResultArray[i] != null){
						cmdResultList.add(cmdResultArray[i]);
					}
				}
			}  catch (ControlException e) {
				RMLog.log.exception(this, "excetion issuing terminate AB", e);
				throw e;              
			}

		}
		
		
		RMLog.log.exit(this, "recoverReverse");
		return ((CmdResult[])cmdResultList.toArray(new CmdResult[cmdResultList.size()]));
	}
	
	
	public ESSGMMasterSelector masterSelection;

	/**
	 * The hardware session id used for this Global Mirror session.
	 */
	int essSessionID = 2;
	
	private boolean newStartNecessary = false;
	public String xdRelationshipSeq = "H1-H2"; // sequence of the XD relationship


	/**
	 * Thaw, stop and freeze have no effect for this driver and always return null.
	 */
	public CmdResult[] thaw(CmdFlags cmdFlags, String pointInTime ) throws ControlException {
		RMLog.log.entry(this, "thaw(DriverLocal, CmdFlags)");
		RMLog.log.exit(this, "thaw");
		return null;
	}


	public CmdResult[] saveHWExceptionResults(ResultPackage resultPackage, HWException exc) {

		// All pending state is cleared before the message is set, so every pair in the package
		// reports the exception's message id.
		resultPackage.clearAllPendingState();
		resultPackage.setAllMsgs(exc.msgID);
		RMLog.log.exception(this, "saveExceptionResults ", exc);


		return(resultPackage.cmdExit());
	}


	public  CmdResult[] handleBadReturnCode(ResultPackage resultPackage, CommandResult cmdResult ){

		resultPackage.clearAllPendingState();
		// The control unit sense code is preferred for the message. The command's message key is
		// used only when there is no sense data.
		String senseCode = this.getControlUnitSenseCodeStr(cmdResult);
		if (senseCode != null){
			resultPackage.setAllMsgs("IWNR2108E", senseCode);
		}else {
			resultPackage.setAllMsgs("IWNR2108E", cmdResult.getMsgKey());
		}

		RMLog.log.trace(this, "handleBadReturnCode ", 
			"    hwResult: " + cmdResult.toString());

		return(resultPackage.cmdExit());
	}

	private String getControlUnitSenseCodeStr(CommandResult cmdResult){

		String senseCodeStr = null;
		try{
			byte[] senseData = cmdResult.getByteArrayReturnInfo();
			if (senseData != null){
				ControlUnitSense cuSense = new ControlUnitSense(senseData);
				senseCodeStr = Integer.toHexString(cuSense.getReasonCode());


				// Short hex reason codes are left-padded with zeros to 4 digits, for example
				// reason 0x2A becomes "002a". Codes longer than 4 digits are kept as they are.
				if (senseCodeStr.length() < 4){
					int len = senseCodeStr.length();
					for (int i=len; i<4; i++){
						senseCodeStr = '0' + senseCodeStr;
					}
				}
			}
		}catch(UnknownSenseFormatException exc){
			RMLog.log.trace(this, "getControlUnitSenseCodeStr", "UnknownSenseFormatException occurred.");
			senseCodeStr = ByteArrayConverter.buildSenseDataString(cmdResult.getByteArrayReturnInfo());
		}catch(IllegalArgumentException exc){
			String cmdResultSenseData = ByteArrayConverter.buildSenseDataString(cmdResult.getByteArrayReturnInfo());
			// When the sense string starts with this marker, only characters 9 to 16 are reported.
			// Otherwise the whole sense string is used.
			if (cmdResultSenseData.startsWith("ecfedcad"))
				senseCodeStr = cmdResultSenseData.substring(9, 17);
			else
				senseCodeStr = cmdResultSenseData;
		}

		return(senseCodeStr);
	}

	public CmdResult[] stop(CmdFlags cmdArgs, String pointInTime ) throws ControlException {
		RMLog.log.entry(this,  "stop");
		return null;
	}

	public CmdResult[] freeze(CmdFlags cmdArgs, String pointInTime ) throws ControlException {
		RMLog.log.entry(this,  "freeze");
		return null;
	}

	
	/**
	 * Handles consistency group state change events
	 * 
	 */
	public StateChangeEvent changeConsistencyGroupState(ConsistencyGroup consistencyGroup){
		RMLog.log.entry(this, "changeConsistencyGroupState");
		
		
		new Event();
		
        Collection pairCollection = SessionDBCmdHandler.findPairsByDriver(this.driverName, this.sessionName, this.sequenceName);
		ResultPackage resultPackage = new ResultPackage(pairCollection, 
				new Date());
        
        String groupName = null;

        PairLocal pair = null;

        
		
		DriverLocal driver = SessionDBCmdHandler.findDriver(this.driverName, this.sessionName, this.sequenceName);
		
		// the consistency group name is an indication that this
    	// driver has been started.
        groupName = driver.getHwConsistencyGroupName();
       
        int groupState;
        boolean stateChanged = false;
		RMUtil.getFormattedDate(new Date());
    	
		RMLog.log.trace(this, "changeConsistencyGroupState", "Master state is " + this.getState());
		RMLog.log.trace(this, "changeConsistencyGroupState", "Master is " + this.masterSelection.getMaster() +
				" and event system is " + consistencyGroup.getSystemName() );


        // A null hardware consistency group name means the driver was never started, so the event
        // is ignored.
        if (groupName == null){
           	RMLog.log.trace(this, "changePairState ", 
				"no group name, so no action...return ");           	
           	return(null);
        }
        
        
        // Only events coming from the master box are acted on. An event from any other box returns
        // null with no change.
        if (!consistencyGroup.getSystemName().equals(this.masterSelection.getMaster())){
			RMLog.log.trace(this, "changeConsistencyGroupState", 
				" The system name for the event is not the Master box for this session...return"
				);
			return(null);        	
        } else {
        
	        // The instanceof test goes through Object, so the check compiles even though the
	        // declared types are unrelated.
	        if (((Object) consistencyGroup) instanceof ESSSessionMember) {
	        	RMLog.log.trace(this, "changeConsistencyGroupState ",
					" ESSSessionMember Event");
	        	ESSSessionMember sessionMemberEvent = (ESSSessionMember)(Object)consistencyGroup;
	            groupState = sessionMemberEvent.getGroupState();
	            ESSVolumeIdentification[] affected = sessionMemberEvent.getSessionMember();
	            
	            
	            // Group state 73 is handled as a volumes-joined event and 75 as a volume-removed
	            // event. Any other group state is only traced.
	            if (groupState == 73) {
	            	// Volumes joined the session: update each affected pair according
	            	// to the current state of the session.
	
	            	StateMgr stateMgr = CSM.getSessionMgr().getSessionStateMgr(this.sessionName);
	
	            	for (int i = 0; i < affected.length; i++){
	            		String source = affected[i].getElementID();
	            		
						// should be PREPARING
						if (stateMgr.getState().equals("Preparing"))  {
						
							RMLog.log.trace(this, "changeConsistencyGroupState ", 
								" setting pair to duplex, source  " + source);
							
			            	SessionDBCmdHandler cmdHandler = null;
			            	try {
			            		cmdHandler = new SessionDBCmdHandler();
			            		cmdHandler.updatePairInformation(source, this.driverName,  
			            			"Preparing", this.sessionName, "Prepared", false, "", true, true, true, this.sequenceName);
			            	} catch (CSMDBException sqlE) {
			            		RMLog.log.exception(this, "changeConsistencyGroupState: exception modifying pair info", sqlE);
			            	} finally {
			            		if (cmdHandler!= null){
			            			try {cmdHandler.close();}
			            			catch (CSMDBException e1){
			            				RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", e1);
			            			}
			            		}
			            	} // end finally
							
						} else if (stateMgr.getState().equals("Suspended")) {
							// This is for a joined event that isn't processed for a while, thus not
							// processed in the while-changing-to-duplex state.
							RMLog.log.trace(this, "changeConsistencyGroupState", "pair joined the Master event but pause already complete");
				            	SessionDBCmdHandler cmdHandler = null;
				            	try {
				            		cmdHandler = new SessionDBCmdHandler();
				            		cmdHandler.updatePairConsistency(source, this.driverName, this.sessionName, false, true, true, this.sequenceName);
				            	} catch (CSMDBException sqlE) {
				            		RMLog.log.exception(this, "changeConsistencyGroupState: exception modifying pair info", sqlE);
				            	} finally {
				            		if (cmdHandler != null){
				            			try {cmdHandler.close();}
				            			catch (CSMDBException e1){
				            				RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", e1);
				            			}
				            		}
				            	} // end finally
						} else {
							RMLog.log.trace(this, "changeConsistencyGroupState",
								"pair not updated for joined event because session is in state " +
								stateMgr.getState());
						}
						
	            	}
					try {
						// This sweep re-checks every pair still in "Preparing", so one lost joined
						// event cannot leave a pair stuck. Its failures are logged and swallowed,
						// and the event path carries on.
						if (stateMgr.getState().equals("Preparing")) 
						{
							// look at all pairs in PREPARING state and ask if they have joined.
							// This is to handle the case where one 'joined' event was missed in the 
							// first place.
							Collection preparingPairs = SessionDBCmdHandler.findPairsByDriverAndState(this.sessionName, this.driverName, "Preparing", this.sequenceName);
							if(preparingPairs != null && preparingPairs.size() > 0){
								this.checkForJoined(preparingPairs, true);
							}
						}
					} catch (Exception exc){
						RMLog.log.exception(this, "changeConsistencyGroupState - exception checking all for joined ", exc );
					}
	            }
	            else if (groupState == 75){
	            	RMLog.log.trace(this, "changeConsistencyGroupState", "received a VOLUME REMOVED event");
	            	
	            	// If we're running, we might care about this, if we're not running
	            	// we don't care.
	            	
	            	if (this.getState() > 0){
		            	for (int i = 0; i < affected.length; i++){
		            		boolean pairPresent = false;
		            		
		            		String lssCu = affected[i].getBoxName();
		            		int lssNum = affected[i].getLss();
		            		int ssid     = affected[i].getSsid();
		            		int deviceNum = affected[i].getVolumeID();
		            		RMLog.log.trace(this, "changeConsistencyGroupState", 
		            			"About to do xdcsessionsanddevices query for box: " + lssCu + " lss: " + lssNum + " ssid: " + ssid +
		            			" searching for volume " + deviceNum);
		
		            		
		            		
		            		
		            		// query the ODC session and check to see if that volume is still
		            		// a member of the session.
		            		try {
			            		QueryXDCSessionsAndDevicesResult querySessionResult = null;

			            		
			            		SessionFlags sessFlags = new SessionFlags();
			            		querySessionResult = CSM.getEssHwMgr().queryXDCSessionsAndDevices(
			            					sessFlags, this.essSessionID, lssCu, lssNum, ssid);
			            		
			            		QueryXDCSessionsAndDevicesResult.SessionInformation[] sessions = 
			            			querySessionResult.getTheSessions();
				            		
			            		for (int j =0; j < sessions.length; j++){
			            			QueryXDCSessionsAndDevicesResult.SessionInformation sessionInfo = 
			            				sessions[j];
			            			
			            			int sessionId = sessionInfo.getSessionID();
			            			// Only the session whose id equals essSessionID is checked.
			            			// Other sessions on the same LSS may list the same device, and
			            			// they must not count as membership.
			            			if (sessionId == this.essSessionID){

			                    		QueryXDCSessionsAndDevicesResult.VolumeMemberInformation[] volumes = sessionInfo.getVolumeMembers();
			                    		
			                    		for (int k = 0; k < volumes.length; k++){
			                    			QueryXDCSessionsAndDevicesResult.VolumeMemberInformation v = volumes[k];
			                    			// a volume in remove pending state is considered gone.
			                    			if (v.getDeviceNumberDevice() == deviceNum && !v.isVolumeInRemovePendingState()){
			                    				pairPresent = true;
			                    			}
			                    			
			                    		}
			                    		
		            			}
		            		
		            		}
		            		} catch (Exception e){
		            			RMLog.log.exception(this, "exception querying hardware due to device removed event", e);
		            		}
		            		
		            		
		            		// If the pair is no longer present in the Driver Session, then we
		            		// need to update pairlocal and set message (IWNR2072E)
		            		// and set consistent=false, duplex=false.
		            		if (pairPresent == false){
								String source = affected[i].getElementID();
								PairLocal pairLocal = SessionDBCmdHandler.findPairBySourceAndSequence(affected[i].getElementID(), this.sessionName, driver.getSequenceName());
								if (pairLocal != null){
				            	SessionDBCmdHandler cmdHandler = null;
				            	try {
				            		cmdHandler = new SessionDBCmdHandler();
				            		cmdHandler.updatePairInformation(source, this.driverName, 
				            			this.sessionName, "Defined", false, "", false, false, false, this.sequenceName);
				            		
				            	

									resultPackage.setMessage(pairLocal, "IWNR2072E");

				            	} catch (CSMDBException sqlE) {
				            		RMLog.log.exception(this, "changeConsistencyGroupState: exception modifying pair info", sqlE);
				            	} finally {
				            		if (cmdHandler!= null) {
					            
					            		try {cmdHandler.close();}
					            		catch (CSMDBException e1){
					            			RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", e1);
					            		}
				            		}
				            	} // end finally
								
							
								}
		            		}
		            		
			            		
		            	}
	            		
	            		
	            	}
	            	
	            }
	            else {
	            	RMLog.log.trace(this, "changeConsistencyGroupState ", 
	            		" not an EVENT_TYPE_ACTIVE");
	            }
	    
	        }
	        else if ((consistencyGroup instanceof ESSSession) ){
	        	RMLog.log.trace(this, "changeConsistencyGroupState ",
	        		" ESSSession Event");
	        	ESSSession session = (ESSSession)consistencyGroup;
	        	int asyncState = session.getAsyncPprcState();
	        	Iterator it = pairCollection.iterator();

				// query the master for its current status rather than relying on the event alone.
				RMLog.log.trace(this, "changeConsistencyGroupState",
					"asyncstate is " + asyncState);
				if (this.masterSelection != null && this.masterSelection.getMaster() != null){
					try{
						// note there may be an update to the state, but no change to asyncState, thus
						// the entire 'session'.  So, we take asyncState from the updated session
						ESSSession esssession = this.checkMasterStatus(queryAsync(this.masterSelection.getMaster(), this.masterSelection.getMasterLSS(),
								this.masterSelection.getMasterSSID(), this.getESSSessionID()));
						if (esssession != null){
							RMLog.log.trace(this, "changeConsistencyGroupState", "we were able to query and get the current status");
							session = esssession;
							asyncState = session.getAsyncPprcState();
						}
					} catch (Exception e) {
						RMLog.log.exception(this, "exception", e);
					}
				}

				// Async states are tested in the order 3, 2, 0. Fatal must be recognised before
				// pause, since both are only acted on from running state 2.
				if (asyncState == 3){
					
					RMLog.log.trace(this, "changeConsistencyGroupState", "FATAL event received");
					
					// see if we're running, since if we're already stopped we don't need to know again
					CSM.getSessionMgr().getSessionStateMgr(this.sessionName);
		        	int currentMasterState = this.getState();
					
		        	// Transitions happen only from master state 2. A repeated fatal or pause
		        	// event, arriving when the session is already in another state, changes
		        	// nothing.
		        	if (currentMasterState == 2){
		        		// okay, we were running, now we're fataled...
		        		if (session.getAsyncPprcFatalReason() > 0){
		        			
		        			RMLog.log.trace(this, "changeConsistencyGroupState", "changing GM state to 4");
		        			
		        			// save state into driver.
		        			this.setState(4);
		        			
		        			// Once a fatal event has been handled, a later start must re-establish
		        			// the session rather than simply resume it.
		        			this.newStartNecessary = true;
		        			stateChanged = true;
		        			
		        			while(it.hasNext()) {
		        				pair = (PairLocal)it.next();
		        				
				            	SessionDBCmdHandler cmdHandler = null;

								try {
				            		cmdHandler = new SessionDBCmdHandler();
									

				            		// Pairs keep their current consistent flag but lose duplex.
				            		// Each pair gets its own handler, so one failed update does
				            		// not stop the rest.
				            		cmdHandler.updatePairInformation(pair, "Suspended", "", pair.getIsConsistent(), false );

				            	} catch (CSMDBException sqlE) {
				            		RMLog.log.exception(this, "changeConsistencyGroupState: exception modifying pair info", sqlE);
				            	} finally {
				            		if (cmdHandler != null) {
									
				            			try {cmdHandler.close();}
				            			catch (CSMDBException e1){
				            				RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", e1);
				            			}
				            		}
				            	} // end finally
									
				            	RMLog.log.trace(this, "changeConsistencyGroupState  ", 
									" Fatal event " + pair.getCopysetID());
				            	resultPackage.setMessage(pair, "IWNR2718E", new String[]{Integer.toString(this.essSessionID), Integer.toString(session.getAsyncPprcFatalReason())}); 
				            	
		        			}
		        				
							// now we also need to do the gc member side....
							try {
								// The GC member pairs are suspended after the GM pairs. A failure
								// here is logged and not rethrown, so the new state is still
								// persisted below.
								this.suspendGCPairs((CmdFlags) null, RMUtil.getFormattedDate(new Date()));
							} catch (ControlException e) {
								RMLog.log.exception(this, "changeConsistencyGroupState: exception suspending GC Pairs", e);

							}
		        		}
		        	}
				}
				// must check for fatal first...
				  else if (asyncState == 2){
					RMLog.log.trace(this, "changeConsistencyGroupState", "PAUSE event received");
		        	int currentMasterState = this.getState();
		        	
		        	// Need to know if we were running and now we paused.
		        	if (currentMasterState == 2){
		        		
						RMLog.log.trace(this, "changeConsistencyGroupState", "changing GM state to 3");
		        		this.setState(3);
		        		stateChanged = true;
		        		
		        		while(it.hasNext()) {
		        			pair = (PairLocal)it.next();
		        			
							// update driver pair information
			            	SessionDBCmdHandler cmdHandler = null;

							try {
			            		cmdHandler = new SessionDBCmdHandler();
			            		
			            		cmdHandler.updatePairInformation(pair, "Suspended", "", pair.getIsConsistent(), false );
								
								
			            	} catch (CSMDBException sqlE) {
			            		RMLog.log.exception(this, "changeConsistencyGroupState: exception modifying pair info", sqlE);
			            	} finally {
			            		if (cmdHandler != null){
			            			try {cmdHandler.close();}
			            			catch (CSMDBException e1){
			            				RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", e1);
			            			}
			            		}
			            	} // end finally
									
			            	RMLog.log.trace(this, "changeConsistencyGroupState  ", 
								" Paused event " + pair.getCopysetID());
			            	// The pause path reports the same IWNR2718E message with the
			            	// fatal-reason value that the fatal path uses.
			            	resultPackage.setMessage(pair, "IWNR2718E", new String[]{Integer.toString(this.essSessionID), Integer.toString(session.getAsyncPprcFatalReason())}); 
			            	
		        			
		        		}
		        	}

				}
				else if (asyncState == 0){
					RMLog.log.trace(this, "changeConsistencyGroupState", "TERMINATE event received");
					// if we were running or paused, and now we terminated, update our state....
		        	int currentMasterState = this.getState();
		        	// Termination is processed from any positive state, whether running or paused.
		        	// Pairs drop back to "Defined" with consistent and duplex both false.
		        	if (currentMasterState > 0){
		        		RMLog.log.trace(this, "changeConsistencyGroupState", "changing GM state to 0");
		    			this.setState(0);
		    			stateChanged = true;
		    			
        				
		        		while(it.hasNext()) {
		        			pair = (PairLocal)it.next();
		        			
							// update driver pair information
			            	SessionDBCmdHandler cmdHandler = null;

							try {
			            		cmdHandler = new SessionDBCmdHandler();
			            		cmdHandler.updatePairInformation(pair, "Defined", "", false, false);
								
								
			            	} catch (CSMDBException sqlE) {
			            		RMLog.log.exception(this, "changeConsistencyGroupState: exception modifying pair info", sqlE);
			            	} finally {
			            		if (cmdHandler != null){
			            			try {cmdHandler.close();}
			            			catch (CSMDBException e1){
			            				RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", e1);
			            			}
			            		}
			            	} // end finally
									
			            	RMLog.log.trace(this, "changeConsistencyGroupState  ", 
								" NOSESSION event " + pair.getCopysetID());
			            	resultPackage.setMessage(pair, "IWNR2072E"); 
			            	
		        			
		        		}
		        		
		        		// cleanup GC Session
		        		SessionDBCmdHandler cmdHandler = null;
		            	try {
					    	// Every driver in the XD relationship sequence has its pairs marked
					    	// not consistent. If the hardware query on the recorded consistency
					    	// group name returns null, that driver's recorded name is blanked.
					    	Iterator drivers = SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, this.sessionName).iterator();
					
							while(drivers.hasNext()){
								DriverLocal tempDriver = (DriverLocal)drivers.next();
								ESSMMDriver xdDriver = (ESSMMDriver)tempDriver.getCgInfo();
								
								
								// Update the pairs of the XD driver
				            	try {
				            		// cmdHandler is reused across iterations and both inner try
				            		// blocks. It is closed in each finally, and every closing
				            		// block may run against the same instance.
				            		cmdHandler = new SessionDBCmdHandler();
				            		cmdHandler.updateAllPairsInCGByDriver( this.sessionName, tempDriver.getDriverName(), tempDriver.getSequenceName(), false);
									
				            	} catch (CSMDBException sqlE) {
				            		RMLog.log.exception(this, "changeConsistencyGroupState: exception modifying xd pair info", sqlE);
				            	} finally {
				            		if (cmdHandler!=null){
				            			try {cmdHandler.close();}
				            			catch (CSMDBException e1){
				            				RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", e1);
				            			}
				            		}
				            	} // end finally
					
					
								
								// Verify XD exists, if not fix DriverLocal XD=""
								try
								{
							    	// Query Master Session to verify it does/was created.
									if(xdDriver.hwQueryAsyncSessionsAndDevices(tempDriver.getHwConsistencyGroupName()) == null){
					            		cmdHandler = new SessionDBCmdHandler();
										cmdHandler.updateDriverHWCGName(tempDriver.getDriverName(), this.sessionName, "", tempDriver.getSequenceName());		
									}
								} catch (CSMDBException dbExp)
								{
									RMLog.log.exception(this, "changeConsistencyGroupState: exception query lss session", dbExp);
								} catch (Exception exc)
								{
									RMLog.log.exception(this, "changeConsistencyGroupState: exception query lss session", exc);
								}finally{
									if (cmdHandler!=null){
										try {cmdHandler.close();}
										catch (CSMDBException e1){
											RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", e1);
										}
									}
								}
								
		
							}//end while
		            	} catch (Exception exc){
		            		RMLog.log.exception(this, "changeConsistencyGroupState: exception modifying xd pair info", exc);
		            	}
		            	
					

					}
					
				}
			}
	        else {
	        	RMLog.log.trace(this, "changeConsistencyGroupState ", 
				" Not an ESSSession Event" + " for group " + consistencyGroup.toString());
	        }
        
        }
        
        
        // CGInfo is written back only when a state transition happened, so events that change
        // nothing leave the stored driver untouched.
        if (stateChanged) {
			RMLog.log.trace(this, "changeConsistencyGroup", "Updating the control object");
						if (this.masterSelection != null && this.masterSelection.getMaster() != null){
							RMLog.log.trace(this, "changeConsistencyGroup", "master state is " + this.getState());
						} else {
							RMLog.log.trace(this, "changeConsistencyGroup",
								"master selection is null, master state is " + this.getState());
						}


        	// Update CGInfo in Driver for new Master state
        	SessionDBCmdHandler cmdHandler = null;
        	try {
        		cmdHandler = new SessionDBCmdHandler();
        		// This stores this driver object as the CGInfo. The new master state set above
        		// must be in place before this call.
        		cmdHandler.updateDriverCGInfo(driver.getDriverName(),driver.getSessionName(), this, driver.getSequenceName());
        	} catch (CSMDBException sqlE) {
        		RMLog.log.exception(this, "changePairState: exception modifying cginfo", sqlE);
        	} finally {
        		if (cmdHandler != null){
        			try {cmdHandler.close();}
        			catch (CSMDBException e1){
        				RMLog.log.exception(this, "changePairState: exception closing connection", e1);
        			}
        		}
        	} // end finally
        }	// end if state changed
   

    	RMLog.log.exit(this, "changeConsistencyGroupState");
    	// The result package is finished here, but its result is discarded and the method always
    	// returns null.
    	resultPackage.cmdExit();

       	return null;

	}

}
