package com.ibm.csm.server.session.driver;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.ESSSession;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.ManageAsyncPPRCFlags;
import com.ibm.csm.common.hw.base.ess.SessionFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCSessionsAndDevicesResult;
import com.ibm.csm.common.policy.Event;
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
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/*
This class is the Global Mirror ESS Driver.
It contains the processing for GM: terminating the master,
checking the master status and checking whether preparing
pairs have joined the session.
*/

public class ESSGMDriver extends ESSBaseDriver implements MMInterface 
{
   // default ESS session ID
   int essSessionID = 2; 
   
   // default consistency group interval
   int cgInterval = 0;

   // default maximum coordination time
   int maxXDCCoordTime = 50; 

   // the master in GM determines when pairs join the session
   public ESSGMMasterSelector masterSelection;
   boolean masterTerminatePending = false;
   boolean masterPausePending = false;
   
   /**
    * The pairs of one LSS, keyed by device number, with the LSS and SSID used to query that LSS's
    * sessions.
    */
   class LSSInfoData
   {
      int lssnum = 0;
      int ssidnum = 0;
      Hashtable pairHash = new Hashtable();
      LSSInfoData(int lssnum, int ssidnum, Hashtable pairHash)
      {
         this.lssnum = lssnum;
         this.ssidnum = ssidnum;
         this.pairHash = pairHash;
      }
   }

   //
   // Terminate Master
   //------------------
   // Terminates the GM master session; on success the pairs are
   // marked Defined
   public CmdResult[] terminateMaster(CmdFlags flags, String cgName ) throws ControlException 
   {
      RMLog.log.entry(this,  " terminateMaster(CmdFlags,String) ");
      RMLog.log.exit(this, "terminateMaster(CmdFlags,String)");
      // Passes true, so the pairs end up Defined; cgName is not used.
      return terminateMaster(true, flags);
   }

   // Terminates the GM master session; on success the pairs are
   // marked Suspended
   public CmdResult[] terminateMaster() throws ControlException 
   {
      RMLog.log.entry(this,  " terminateMaster() ");
      RMLog.log.exit(this, "terminateMaster()");
      // Passes false, so the pairs end up Suspended.
      return terminateMaster(false, new CmdFlags() );
   }
   
   //
   // TerminateMaster:
   //
   public CmdResult[] terminateMaster( boolean markAsSuspended, CmdFlags flags ) throws ControlException 
   {
      RMLog.log.entry(this,  " terminateMaster(boolean) ");
      ResultPackage result = null;
      Date date = null;
      ManageAsyncPPRCFlags pprcFlags = null; 
      Collection pairColl = null;
                  
      pairColl =		SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);

		date = new Date();
		
		
		// The result covers every pair of this driver, so the messages set below apply to all of
		// them.
		result = new ResultPackage( pairColl, date );
      
		String cgName = SessionDBCmdHandler.findDriverCGName(driverName, sessionName, sequenceName);

      RMLog.log.trace(this, "terminateMaster", "state of GM is "+getState());
      if (masterSelection != null) RMLog.log.trace(this, "terminateMaster", masterSelection.toString() );
      // only terminate when a master is known and the GM state is not 0
      if ((masterSelection != null)&&(masterSelection.getMaster() != null) && (cgName != null)&&(getState() != 0))
      {
         try
         {
				pprcFlags = new ManageAsyncPPRCFlags(0x18);
            RMLog.log.trace(this, "terminateMaster(boolean) ", "is issuing terminate master for "+masterSelection.getMasterSSID() );
				CommandResult pprcResult = issueAsyncPPRC(getESSSessionID(), pprcFlags, masterSelection.getMaster(), masterSelection.getMasterLSS(), masterSelection.getMasterSSID(), masterSelection.getControlPaths(), getCGInterval(), getmaxXDCCoordTime(), getmaxCGDrain() );
				// A nonzero result type is a failure: every pair gets IWNR2700E with the session
				// ID and either the control unit sense code or the result's message key, and the
				// method returns before any state or database change.
				if (pprcResult.getResultType() != 0)
				{
					String senseCode = getControlUnitSenseCodeStr(pprcResult);
					if (senseCode != null)
					   result.setAllMsgs("IWNR2700E", new String[] { Integer.toString(essSessionID), senseCode });
					else
					   result.setAllMsgs("IWNR2700E", new String[] { Integer.toString(essSessionID), pprcResult.getMsgKey() });
					
					return result.cmdExit();
				}
         }
         catch (HWException eshwe)
         {
            RMLog.log.exception(this, "terminateMaster(boolean)  Terminate XDC", eshwe);
			    result.setAllMsgs(eshwe.msgID);
			    return result.cmdExit();
         }
         // Set only after the hardware terminate succeeded; while true, stateCheck does nothing,
         // so polling is not restarted and Preparing pairs are not checked for joining.
         masterTerminatePending = true;
         masterPausePending = false;

		   RMLog.log.trace(this, "terminateMaster", "changing GM state to 0");
			// The state is set to 0 before the pair updates, so a later terminateMaster call or
			// stateCheck skips the master because both require getState() != 0.
			setState(0);
    
         
         // since we had a successful command, clear out the master if requested
         //
         if ((flags != null) && (flags.isOptionSet(ContinuousCmdOption.CLEAR_GM_INFO_ON_SUCCESS)))
         {
            RMLog.log.trace(this, "terminateMaster", "clearing GM info");
            RMLog.log.trace(this, "terminateMaster", "$$$$$$$$$ setting masterSelection to null  $$$$$$$$$$$$$$ ");
			   // this null out info
			   masterSelection = null;
            RMLog.log.trace(this, "terminateMaster", "$$$$$$$$$ setting conGroupName to null  $$$$$$$$$$$$$$ ");        
			   SessionDBCmdHandler dbCmdHandler = null;
	         
			   try
			   {			   	
	            dbCmdHandler = new SessionDBCmdHandler();
	            // Nulls the stored consistency group name, so stateCheck no longer restarts async
	            // polling and terminateMaster takes the no-op branch.
	            dbCmdHandler.updateDriverHWCGName(driverName, sessionName, null, sequenceName);
			   }
			   catch (CSMDBException esexp)
			   {
			      RMLog.log.exception(this, "terminateMaster: exception modifying pair info", esexp );
			   }
			   finally
			   {
			      try
			      {
			         if (dbCmdHandler != null) dbCmdHandler.close();
			      }
			      catch (CSMDBException esexp)
			      {
			         RMLog.log.exception(this, "terminateMaster: exception closing connection", esexp);			
			      }
			   }
         }
         

			// The flag name is the reverse of what it does: true (the CmdFlags/cgName overload)
			// marks pairs Defined with IWNR2023I, false (the no-argument overload) marks them
			// Suspended with IWNR2032I.
			if (markAsSuspended)
			{
				// mark the pairs as Defined
				RMLog.log.trace(this, "terminateMaster", "terminateMaster was successful marking pairs Defined");
				 
				SessionDBCmdHandler dbCmdHandler = null;
				try                                 
				{
					dbCmdHandler = new SessionDBCmdHandler();
					dbCmdHandler.updatePairInfoByDriver(sessionName, driverName, "Defined", "", true, false, false, false, new CmdResult("IWNR2023I", new String[0]), sequenceName);
				}
				catch (CSMDBException esexp)
				{
					RMLog.log.exception(this, "terminateMaster: exception modifying pair info", esexp );
				}
				finally
				{
					try
					{
						if (dbCmdHandler != null) dbCmdHandler.close();
					}
					catch (CSMDBException esexp)
					{
						RMLog.log.exception(this, "terminateMaster: exception closing connection", esexp );			
					}
				}			
			}
			else
			{
				// result looks good so mark pairs as Suspended
				RMLog.log.trace(this, "terminateMaster", "terminateMaster was successful marking pairs Suspended");
	    
				SessionDBCmdHandler dbCmdHandler = null;
	    
				try
				{
					dbCmdHandler = new SessionDBCmdHandler();
					dbCmdHandler.updatePairInfoByDriver(sessionName, driverName, "Suspended", "", false, new CmdResult("IWNR2032I", new String[0]), sequenceName);
				}
				catch (CSMDBException esexp)
				{
					RMLog.log.exception(this, "terminateMaster: exception modifying pair info", esexp );
				}
				finally
				{
					try
					{
						if (dbCmdHandler != null) dbCmdHandler.close();
					}
					catch (CSMDBException esexp)
					{
						RMLog.log.exception(this, "terminateMaster: exception closing connection", esexp );			
					}
				}			
			}
			
      }
      else
      {
         RMLog.log.trace(this, "terminateMaster",  "Master should be terminated already...no need to issue the term");
      }
		
      RMLog.log.exit(this,  " terminateMaster(boolean) ");
      // Reached both after a successful terminate and when nothing was issued; in the second case
      // the result package has no messages set.
      return result.cmdExit(false);
   }


   

   
   public void stateCheck() 
   {
      RMLog.log.entry(this, "stateCheck" );
      // this must be done for GM as we need to check the status for all pairs
      // that are preparing in order to see if they have joined.
      // also, the async polling is reactivated for shadowed drivers
      try
      {
         // Polling and the join check run only when the sequence direction is assigned, at least
         // one pair in the driver is shadowing and no master terminate is pending.
         boolean isAssigned = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
         //need to check for shadowed driven and not terminating
         if (( SessionDBCmdHandler.findNumPairsInDriverByShadowing(sessionName, driverName, sequenceName, true) > 0 ) &&
             !masterTerminatePending && isAssigned )
         {
            RMLog.log.trace(this, "statecheck", "Driver is shadowing so we need to see if we should reactivate polling");
            String cgName = SessionDBCmdHandler.findDriverCGName(driverName, sessionName, sequenceName);
            if (cgName != null)
            {
               RMLog.log.trace(this, "statecheck", "We have a cgname so activate polling");
               // Polling restarts only while a consistency group name is stored; terminateMaster
               // with CLEAR_GM_INFO_ON_SUCCESS clears that name.
               CSM.getSessionMgr().getPollingMgr().startAsyncDevicePolling(sessionName, getDriver().getSequenceName(), getESSSessionID() );
            }
               
            if ((masterSelection != null)&&(masterSelection.getMaster() != null) && (getState() != 0) )
         	{
               QueryAsyncPPRCStatusResult queryAsyncResult = queryAsync(masterSelection.getMaster(), masterSelection.getMasterLSS(), masterSelection.getMasterSSID(), getESSSessionID());
               checkMasterStatus(queryAsyncResult);
            }
            // also need to check for preparing pairs:
            // get the pairs in the driver with state preparing,
            // then query the XDC sessions and devices of their LSSs
            // and move the joined pairs from preparing to prepared.
            Collection pairs = SessionDBCmdHandler.findPairsByDriverAndStateNicknameAsKey(sessionName, driverName, "Preparing", sequenceName);
            
            // An empty Preparing set skips the hardware queries; markPrepared true moves joined
            // pairs to Prepared.
            if (pairs.size() > 0)
               checkForJoined(pairs,true);
         } 
      }
      catch (Exception e)
      {
         RMLog.log.exception(this, "statecheck: exception", e );
      }
      RMLog.log.exit(this, "stateCheck" );
   }  

   
   //
   // check master status
   // evaluates the async query of the master and updates the pairs
   //
   // 
   private ESSSession checkMasterStatus(QueryAsyncPPRCStatusResult queryAsyncResult)
   {
      RMLog.log.entry(this, "checkMasterStatus");
      ESSSession sess = null;
      boolean sendEvent = false;
      int state = -1;
      int senseCodeNumber = -1;

      try
      {
         // IWNH1510E means the master box could not be reached; every pair in the driver becomes
         // Unknown with IWNR2732E naming the master and session.
         if ("IWNH1510E".equals(queryAsyncResult.getMsgKey()))
         {
            RMLog.log.trace(this, "checkMasterStatus", "1510E received...could not talk to Master box");
            CmdResult cmdMsg = new CmdResult("IWNR2732E", new String[] { masterSelection.getMaster(), sessionName });
            RMLog.log.message(this, "checkMasterStatus", cmdMsg);
            
            SessionDBCmdHandler dbCmdHandler = null;
	    
            try
            {
               dbCmdHandler = new SessionDBCmdHandler();
               dbCmdHandler.updateAllPairStatesInDriver(sessionName, driverName, "Unknown", "IWNR2732E", new String[] { masterSelection.getMaster(), sessionName }, new Date(), this.sequenceName );
            }
            catch (CSMDBException esexp)
            {
               RMLog.log.exception(this, "changeConsistencyGroupState: exception modifying pair info", esexp );
            }
            finally
            {
               try
               {
                  if (dbCmdHandler != null) dbCmdHandler.close();
               }
               catch (CSMDBException esexp)
               {
                  RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", esexp);                 
               }
            }                          
         }
         else
         {
            QueryAsyncPPRCStatusResult.AsyncMasterInformation[] masterStatus = queryAsyncResult.getMasterInformation();
            // Master entries are used only when the query succeeded (result type 0); otherwise
            // nothing is updated.
            if ((masterStatus != null)&&(queryAsyncResult.getResultType() == 0))
            {
               int numSessions = masterStatus.length;
               for (int x = 0; x < numSessions; x++)
               {
                  // The query can return several sessions; only the one matching this driver's ESS
                  // session ID is evaluated.
                  if (masterStatus[x].getSessionID() == getESSSessionID() )   
                  {
                     RMLog.log.trace(this, "checkMasterStatus", "found matching session "+masterStatus[x].getSessionID());
                     state = masterStatus[x].getAsyncPeerToPeerRemoteCopyState();
                     switch (state)
                     {
                        // State 1 is a running master: pairs left Unknown by an earlier
                        // unreachable master go back to Preparing, and the last result becomes
                        // IWNR2733I.
                        case 1:
                           RMLog.log.trace(this, "checkMasterStatus", "The Master is running");
                           SessionDBCmdHandler dbCmdHandler = null;
                           SessionDBCmdHandler dbCmdHandler2 = null;
                           try
                           {
                              dbCmdHandler = new SessionDBCmdHandler();

                              // pairs in Unknown state go back to Preparing
                              dbCmdHandler.updateAllPairsStateInDriver(sessionName, driverName, "Unknown", "Preparing", this.sequenceName);
                              
                              dbCmdHandler2 = new SessionDBCmdHandler();
                              dbCmdHandler2.updatePairLastResults(this.driverName, this.sessionName, new CmdResult("IWNR2733I", new String[] { masterSelection.getMaster(), sessionName }), this.sequenceName);
                           }
                           catch (CSMDBException esexp)
                           {
                              RMLog.log.exception(this, "changeConsistencyGroupState: exception modifying pair info", esexp );
                           }
                           finally
                           {
                              try
                              {
                                 if (dbCmdHandler != null) dbCmdHandler.close();
                              }
                              catch (CSMDBException esexp)
                              {
                                 RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", esexp);                 
                              }
                              try
                              {
                                 if (dbCmdHandler2 != null) dbCmdHandler2.close();
                              }
                              catch (CSMDBException esexp)
                              {
                                 RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection", esexp);                 
                              }
                           }
                           break;
                        case 2:
                           // The sense code numbers for paused (217) and fatal (211) are recorded
                           // here but not read later in this method.
                           senseCodeNumber = 217;
                           RMLog.log.trace(this, "checkMasterStatus", "The Master is paused");
                           break;
                        case 3:
                           senseCodeNumber = 211; 
                           RMLog.log.trace(this, "checkMasterStatus", "The Master is fatal");
                           break;
                        default:
                           RMLog.log.trace(this, "checkMasterStatus", "The Async query master state was "+state);
                           break; 
                     }
                     sess = new ESSSession(64, masterSelection.getMaster(), -1L, masterStatus[x].getSessionID(), state, masterStatus[x].getTheFatalReasonCode(), null, -1L);
                     // sendEvent is never set to true here, so changeConsistencyGroupState is not
                     // called from this method.
                     if (sendEvent)
                     {
                        RMLog.log.trace( this, "checkMasterStatus", "sending cg event" );
                        changeConsistencyGroupState( sess );
                     }
                  } 
               }
            }
            else
            {
               RMLog.log.trace(this, "checkMasterStatus", "The Async query returned an invalid master query result");
            }
         }
      }
      catch (Exception e)
      {
         RMLog.log.exception(this, "exception checking master status", e);
      }
      RMLog.log.exit(this, "checkMasterStatus");
      // Null when the query failed, returned no master entries or no entry matched the session ID.
      return sess;
   }

   //
   // check for joined pairs
   //
   // query the XDC sessions of the LSSs of the given pairs;
   // every joined device is marked Prepared or gets its consistency updated
   //
   public void checkForJoined(Collection pairs, boolean markPrepared) 
   {
     
      RMLog.log.entry(this, "checkForJoined", "enter checkedForJoined,  markPrepared="+markPrepared );

      try
      {
         // Pairs are grouped as box name to LSS number to device number, so each LSS is queried
         // only once however many pairs it holds; for example three pairs on one LSS cost one
         // query.
         Iterator pairIt = pairs.iterator();
         Hashtable allPairs = new Hashtable();

         // group the pairs by box and LSS
         //  
         while (pairIt.hasNext()) 
         {
            PairLocal pairLocal = (PairLocal) pairIt.next();      
            String sourceID = pairLocal.getSourceID();
            RMLog.log.trace(this, "checkForJoined", "source:"+sourceID+" was preparing before the command");

            ESSVolumeIdentification vol = null;
            try
            {
               vol = new ESSVolumeIdentification(sourceID);
            }
            catch (VolumeBuildException vbexp)
            {
               // A source ID that cannot be parsed is skipped; the remaining pairs are still
               // checked.
               RMLog.log.exception(this, "checkForJoined building volume...go to next volume", vbexp);
               continue;
            }
            String boxName = vol.getBoxName();
            int lssNum = vol.getLss();
            int ssidNum = vol.getSsid();
            int deviceNumber = vol.getVolumeID();

            Hashtable boxLevel = ((Hashtable) allPairs.get(boxName));
            if (boxLevel != null)
            {
                  
               LSSInfoData lssInfo = (LSSInfoData) boxLevel.get(new Integer(lssNum));
               if (lssInfo != null)
               {
                  // If two pairs share a device number on the same LSS, the later one replaces the
                  // earlier one and only it can be updated.
                  lssInfo.pairHash.put(new Integer(deviceNumber), pairLocal);
               }
               else
               {
                  Hashtable pairHash = new Hashtable();     
                  pairHash.put(new Integer(deviceNumber), pairLocal);
                  // The SSID kept is the one from the first pair seen on that LSS.
                  lssInfo = new LSSInfoData(lssNum, ssidNum, pairHash);
                  boxLevel.put(new Integer(lssNum), lssInfo);
               }
            }
            else
            {

            Hashtable pairHash = new Hashtable();
               pairHash.put(new Integer(deviceNumber), pairLocal);
               LSSInfoData lssInfo = new LSSInfoData(lssNum, ssidNum, pairHash);
               Hashtable lssLevel = new Hashtable();
               lssLevel.put(new Integer(lssNum), lssInfo);
               allPairs.put(boxName, lssLevel);
            }
         }
   
         if (allPairs.size() > 0)
         {
            RMLog.log.trace(this, "checkForJoined", "We have preparing pairs...need to query lss session to see if they are joined");
            // now for each LSSInfoData, do query xdcinfo and fill out state information
            Enumeration boxNames = allPairs.keys();
            while (boxNames.hasMoreElements())
            {
               String boxName = (String) boxNames.nextElement();
   
               Hashtable boxLevel = ((Hashtable) allPairs.get(boxName));
               Collection lssLevel = boxLevel.values();
                  
               Iterator lssIt = lssLevel.iterator();
               while (lssIt.hasNext())
               {
                  LSSInfoData lssInfo = (LSSInfoData) lssIt.next();
   
                  Hashtable pairHash = lssInfo.pairHash;
   
                  RMLog.log.trace(this, "checkForJoined", "About to do xdcsessionsanddevices query for box: "+boxName+" lss: "+lssInfo.lssnum+" ssid: "+lssInfo.ssidnum);
                  // Queries with the essSessionID field directly, which is the same value
                  // getESSSessionID returns.
                  QueryXDCSessionsAndDevicesResult result = CSM.getEssHwMgr().queryXDCSessionsAndDevices( new SessionFlags(), essSessionID, boxName, lssInfo.lssnum, lssInfo.ssidnum );
         
                  QueryXDCSessionsAndDevicesResult.SessionInformation[] sessionInfoArray = result.getTheSessions();
            
                  int numEntries = sessionInfoArray.length;
         
                  //lookat each session id
                  for (int i = 0; i < numEntries ; i++)
                  {
                     QueryXDCSessionsAndDevicesResult.SessionInformation sessionInfo = sessionInfoArray[i];
                        
                     //check for this sessions
                     if (sessionInfo.getSessionID() == essSessionID )
                     {
                        QueryXDCSessionsAndDevicesResult.VolumeMemberInformation[] volumeInfoArray = sessionInfo.getVolumeMembers();
                              
                        int numVolEntries = volumeInfoArray.length;
         
                        for (int v = 0; v < numVolEntries ; v++)
                        {
                           QueryXDCSessionsAndDevicesResult.VolumeMemberInformation volMemberInfo = volumeInfoArray[v];
   
                           // a volume has joined when it is in the session and not join pending
                           if (volMemberInfo.isVolumeInXDCSession() && (! volMemberInfo.isVolumeInJoinPendingState() ))
                           {     
                              RMLog.log.trace(this, "checkForJoined", "volume "+volMemberInfo.getDeviceNumberDevice()+" has joined "+" the session so updating consistency");
                                    
                              PairLocal pairLocal = (PairLocal) pairHash.get(new Integer(volMemberInfo.getDeviceNumberDevice()));
                              // Joined devices that match no passed-in pair are ignored.
                              if (pairLocal != null)
                              { 
                                 if (markPrepared)
                                 {
                                    SessionDBCmdHandler dbCmdHandler2 = null; 
                                    try
                                    {
                                       dbCmdHandler2 = new SessionDBCmdHandler();
                                       //sets info about state
                                       dbCmdHandler2.updatePairInformation(pairLocal,"Prepared",false,"",true, true,new CmdResult("IWNR2023I", new String[0]));
                                    }
                                    catch (CSMDBException esexp)
                                    {
                                       RMLog.log.exception(this, "deletePair: exception modifying pair info", esexp );                     
                                    }
                                    finally
                                    {
                                       try
                                       {
                                          if (dbCmdHandler2 != null) dbCmdHandler2.close();
                                       }
                                       catch (CSMDBException esexp)
                                       {
                                          RMLog.log.exception(this, "deletePair: exception closing connection", esexp );            
                                       }
                                    }
                                 }
                                 else
                                 {
                                    SessionDBCmdHandler dbCmdHandler2 = null; 
                                    try
                                    {
                                       dbCmdHandler2 = new SessionDBCmdHandler();
                                       dbCmdHandler2.updatePairConsistency(pairLocal,false,true, true);
                                    }
                                    catch (CSMDBException esexp)
                                    {
                                       RMLog.log.exception(this, "checkForJoined: exception modifying pair info", esexp );                     
                                    }
                                    finally
                                    {
                                       try
                                       {
                                          if (dbCmdHandler2 != null) dbCmdHandler2.close();
                                       }
                                       catch (CSMDBException esexp)
                                       {
                                          RMLog.log.exception(this, "checkForJoined: exception closing connection", esexp );            
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                     else RMLog.log.trace(this, "checkForJoined", "not our session");
                  }
               }
            }
         }
      } catch (Exception e) {
         // Any failure, including a null session or member array, ends the whole check; pairs
         // already updated keep their new state.
         RMLog.log.exception(this, "exception seeing if pairs were actually joined at suspend time", e);
      }
      RMLog.log.exit(this, "checkForJoined", "exit checkForJoined");
   }
                                           
	   

   // main entry in change pair state
   // logs the relationship and looks up the pair by its target; always returns null
   public StateChangeEvent changePairState( PairLocal lPair, Relationship rel)
   {
      RMLog.log.entry(this, "changePairState", new Object[] { lPair.getSourceID() + " " + lPair.getTargetID(), rel.getPairState() } );

		RMLog.log.trace(this, "changePairState", "Relationship Information:", new String[] { "source: " + ((ESSVolumeIdentification) (Object) rel.getSource()).toString(), "target: " + ((ESSVolumeIdentification) (Object) rel.getTarget()).toString(), "state: " + rel.getPairState(), "source state: " + rel.getSourceState(), "target state: " + rel.getTargetState() });

      Vector relVector = new Vector();
      relVector.add(lPair);
		ResultPackage result = new ResultPackage(relVector, new Date());
		Event vouchEvent = new Event();
		PairLocal lPair2 = null;

		boolean matched = false;

		// Never set to true, so an unmatched pair always logs the ERROR trace.
		boolean acPairPassedIn = false;

		DriverLocal tmpDriver = SessionDBCmdHandler.findDriver(driverName, sessionName, sequenceName);

		// The pair is looked up by its target in the driver's own sequence; the match is only
		// recorded and logged.
		PairLocal foundSecondary = SessionDBCmdHandler.findPairByTargetAndSequence(lPair.getTargetID(), sessionName, tmpDriver.getSequenceName() );
		if (foundSecondary != null)
		{
			matched = true;
			// was target passed in
			lPair2 = foundSecondary;
		}

		if (!matched)
		{
			if (acPairPassedIn)  RMLog.log.trace(this, "changePairState ", "AC pair was passed in");         
			else           
			RMLog.log.trace(this, "changePairState ", "ERROR... pair was passed in, which did NOT match an AC Pair or a BC Pair ");         
		}


		RMLog.log.exit(this, "changePairState", " was not newRelState duplex");
		// Always returns null, so callers never get a state change event from this driver.
		return null;
	}	



   //
   // set the ESS session ID for gm
   //
   public void setESSSessionID( int essSessionID )
   {
      this.essSessionID = essSessionID; 
   }

	// 
	// get the ESS session ID for gm
	public int getESSSessionID( )
	{
		return essSessionID; 
	}

	//
	// set the CG Interval for gm
	public void setCGInterval( int cgInterval )
	{
		this.cgInterval = cgInterval; 
	}

	//
	// get the CG Interval for GM
	public int getCGInterval( )
	{
		return cgInterval; 
	}


	//
	// set the maxXDCCoordTime for GM
	//
	public void setmaxXDCCoordTime( int maxXDCCoordTime )
	{
		this.maxXDCCoordTime = maxXDCCoordTime; 
	}

}
