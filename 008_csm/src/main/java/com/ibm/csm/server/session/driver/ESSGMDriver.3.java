package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.ess.ManageAsyncPPRCFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.ProcessorHelper;
import com.ibm.csm.server.session.RMException;
import com.ibm.csm.server.session.driver.iface.MMInterface;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.ResultPackage;
import com.ibm.csm.util.PropertyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * This driver supports ESS HW controlled PPRC
 * Global Mirror specific operations.
 */

public class ESSGMDriver extends ESSBaseDriver implements MMInterface {
    boolean masterPausePending=false;
    /**
	 * Master selection logic
	 */
    public ESSGMMasterSelector masterSelection;

    public String xdRelationshipSeq = "H1-H2";

    int essSessionID = 2;

    /**
     * Start reverse processing for a cascaded associated mirror pair
     * @throws ControlException 
     */
    private CmdResult[] startReverse(Collection pairs, CmdFlags f, String st) throws ControlException{
    	RMLog.log.entry(this,"startXDReverse");
    	RMUtil.parseFormattedDate(st);
    	ArrayList<CmdResult> d = new ArrayList<CmdResult>();
    	SessionDBCmdHandler db = null;
    	try {
        	db = new SessionDBCmdHandler();
    		db.updatePairInfoByDriver(sessionName,driverName,"Defined",true,"",false,false,false,new CmdResult("IWNR2024I",new String[]{}),false,sequenceName);

    	} catch (CSMDBException ce) {
        	RMLog.log.exception(this,"startXDReverse: exception modifying pair info",ce);
         } finally{
           	if (db != null) {
           		try {
           			db.close();
           		} catch (CSMDBException ce) {
           			RMLog.log.exception(this,"startXDReverse: exception closing connection",ce);
           		}
           	}
        }  
    	Collection xdSequences =  SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, sessionName);
    	Iterator it = xdSequences.iterator();
    	// The same flag set is passed to every driver in the sequence.
    	CmdFlags flags =  new CmdFlags(new CmdFlagOption[] {ContinuousCmdOption.EXTENDED_DISTANCE,
        		ContinuousCmdOption.PATHS_NO_CG,ContinuousCmdOption.REESTABLISH_ALL_PATHS, ContinuousCmdOption.FULL_COPY} );
    	while(it.hasNext()) {
    		DriverLocal dl = (DriverLocal) it.next();
    		ESSMMDriver driverAB = (ESSMMDriver) dl.getCgInfo();
    		//call start on driver c(AB)
            try {
            	RMLog.log.trace(this,"Start issuing AB start  ", "for driver "+dl.getDriverName()+" with flags "+flags);
                CmdResult[] reslts = driverAB.start(flags, st);
                for (int ri = 0; ri< reslts.length; ri++) {
                	if (reslts[ri]!= null) d.add(reslts[ri]);
                }
            }
            catch (ControlException re) {
                RMLog.log.exception(this,"Start issued driverAB.run(start)",re); 
                throw re;
            }
    	}
        RMLog.log.exit(this,"startXDReverse");
        return (CmdResult[])d.toArray(new CmdResult[d.size()]);
    	
    }
	/**
	 * Stops every driver in the H1-H2 sequence so its pairs are suspended together with the GM
	 * pause. It is skipped only when the caller sets DO_NOT_STOP_XD_FOR_GM_RECOVER and the
	 * property csm.server.sus_gc_pairs_on_gm_pause is "false". A missing property leaves the
	 * suspend enabled.
	 */
	private CmdResult[] suspendGCPairs(CmdFlags cmdFlags, String st) throws ControlException{
    	RMLog.log.entry(this,"suspendGCPairs");   	
    	Vector<CmdResult> d = new Vector<CmdResult> ();
        // Null flags are replaced with an empty set so that isOptionSet and addCmdOption can be
        // called safely.
        if (cmdFlags == null) cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
    	boolean allowed = true;
    	if( allowed && !cmdFlags.isOptionSet(ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER)) {
    		RMLog.log.trace(this,"suspendGCPairs", "check properties file...");
   		
    			try {
    				String propVal = CSMConfiguration.getUpdatedCSMProperties().getPropertyValue("csm.server.sus_gc_pairs_on_gm_pause");
    				RMLog.log.trace(this,"suspendGCPairs", "csm.server.sus_gc_pairs_on_gm_pause"+"="+propVal);
    				if (propVal != null) {
    					Boolean b = Boolean.valueOf(propVal);
    					if( b.booleanValue() == false) {
    						allowed =false;
    						RMLog.log.trace(this,"suspendGCPairs", "properties file indicating to not do the suspend");
    					} else  RMLog.log.trace(this,"suspendGCPairs", "suspend will be issued");
    				} 
    				
    			} catch (PropertyException pe) {
    				//OK if not found
    				RMLog.log.exception(this, "exception - error retrieving fail if tgt online property", pe);
    			}  
      	}
    	if (allowed) {
    		Collection xdSequences =  SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, sessionName);
    		Iterator it = xdSequences.iterator();
    		while(it.hasNext()) {
    			DriverLocal dl = (DriverLocal) it.next();
    			ESSMMDriver driverAB = (ESSMMDriver) dl.getCgInfo();

    			//call suspend on driver
    			try {
    				// This adds the option to the caller's own flags object, so the caller sees
    				// the change after the call returns.
    				cmdFlags.addCmdOption(ContinuousCmdOption.INCLUDE_SUSPENDED_PAIRS);
    				CmdResult[] reslts = driverAB.stop(cmdFlags,st);
    				ProcessorHelper.mergeResults(reslts,d);
    			}
    			catch (RMException re) {
    				// A failure on one driver is logged and the loop moves on, so the other
    				// drivers are still suspended.
    				RMLog.log.exception(this,"Recover issued driverAB.run(terminate)",re); 
    			}
    		}
    	}
    	RMLog.log.exit(this,"suspendGCPairs");
    	return (CmdResult[])d.toArray(new CmdResult[d.size()]);

    	
    }
    public CmdResult[] pause(CmdFlags c, String st) throws ControlException {
    	return pause( c,  st, true);
    } //wait apply

    
    public CmdResult[] pauseNoWait( CmdFlags c, String st) throws ControlException {
    	return pause( c,  st, false);
    } //don't wait apply
    /**
     * Both public entry points end here; waitApply chooses between handing pair updates to a
     * PausePoller and marking pairs Suspended before returning.
     */
    private CmdResult[] pause( CmdFlags c, String st, boolean waitApply) throws ControlException {
    	RMLog.log.entry(this, "pause(DriverLocal, CmdFlags)","wait:"+waitApply);
    	Date nephTime = RMUtil.parseFormattedDate(st);
    	
    	//if this driver's sequence runs in the reverse direction, pause the reverse pairs instead
    	try {
    		// A false result means the sequence runs in the reverse direction, so the cascaded
    		// reverse pairs are frozen and thawed instead of pausing Global Mirror. If the lookup
    		// throws, the exception is logged and the normal forward pause goes ahead.
    		boolean role = SessionDBCmdHandler.findSequenceDirection(sessionName, getDriver().getSequenceName());
    		if (!role) {
    			return( pauseReverse( c, st));
    		} 
    	} catch(Exception e) {
    		RMLog.log.exception(this, "exception determining driver direction", e);
    	}
    		
    	CmdResult[] m=null;
    	String groupName = SessionDBCmdHandler.findDriverCGName(driverName, sessionName,sequenceName);
    	Collection copyPairs =  SessionDBCmdHandler.findPairsByDriver(driverName, sessionName,sequenceName);
    	int totalPairs=0;
    	ResultPackage rp = new ResultPackage(copyPairs, nephTime);
        Collection prepPairs = null;
        //
        // If a recovery is pending, we can't do any other operation, return message
        //
	String sessionState = CSM.getSessionMgr().getSessionStateMgr(sessionName).getState();
    
       
        // While the session is Recovering no pause is issued. totalPairs is still 0 here, so
        // IWNR2726E always reports zero pairs.
        if (sessionState.equals("Recovering")) {
        	  RMLog.log.trace(this,"pause", " 2726E recovery pending for "+totalPairs+" number of pairs ");
        	  return (messagesArrayCreate("IWNR2726E", new String[]{Integer.toString(totalPairs)}));

        } 
        else{
        	if (groupName != null) {
            	RMLog.log.trace(this,"pause","state of GM is "+getState());
            	if (masterSelection != null) RMLog.log.trace(this,"pause",masterSelection.toString());
            	// GM states 4, 3 and 0 do not allow a pause
            	if (!((getState() == 4) 
            			|| (getState() == 3) 
            			||(getState() == 0))){
            		//get list of prep entries
            		prepPairs = SessionDBCmdHandler.findPairsByDriverAndStateNicknameAsKey(sessionName,driverName, "Preparing",sequenceName);

            		ManageAsyncPPRCFlags f = null;
                  String timeStamp = null;
                  if ((c != null) && ( c.getTimestamp() != null)) timeStamp = c.getTimestamp();
                  else timeStamp = RMUtil.getFormattedDate();
                  // 22 is passed straight to ManageAsyncPPRCFlags as the async PPRC action code
                  // for this pause request.
                  f =  new ManageAsyncPPRCFlags(22);

                  CommandResult cr;
					try {
						// masterSelection is dereferenced without a null check, so it must be set
						// before a pause reaches this point or a NullPointerException escapes.
						cr = issueAsyncPPRC( this.getESSSessionID(),f,
								  masterSelection.getMaster(), masterSelection.getMasterLSS(),  
								  masterSelection.getMasterSSID(), masterSelection.getControlPaths(),
								  getCGInterval(),
								  getmaxXDCCoordTime(),
								  getmaxCGDrain());
						RMLog.log.trace(this, "Async result ", " hwResult "+cr.toString());
				
					} catch (HWException e) {
						RMLog.log.exception(this, "Pause issued manageAsyncPPRC ", e);
						// A hardware exception sets its message id on every pair and returns at
						// once, so the GM state and pair info stay unchanged.
						rp.setAllMsgs(e.msgID);
						return(rp.cmdExit());
					}
				if (cr.getResultType() == 0) {
					RMLog.log.trace(this, "Pause", " pause worked");
					RMLog.log.trace(this, "Pause", "changing GM state to "+3);
					// The state is set to 3 only after the hardware reports success (result type
					// 0). A later pause then takes the skip branch above, because state 3 is one
					// of the states that do not allow a pause.
					setState(3);
					masterPausePending=true; 
					//if wait, start a poller, if nowait, go with returning now.
					if (waitApply) {
						// the cmd returns without blocking;
						// the poller checks for the results
						// and does the updates when the result is ready.
						new PausePoller(this, prepPairs, timeStamp, c);
					} else {
						SessionDBCmdHandler db = null;
						CmdResult pauseMsg = new CmdResult("IWNR2027I", new String[]{});
						try {
				        	db = new SessionDBCmdHandler();
				    		// In the no-wait path every pair of this driver is marked Suspended
				    		// with IWNR2027I at once. A database failure is only logged; the pause
				    		// itself has already been issued.
				    		db.updatePairInfoByDriver(sessionName,driverName, "Suspended",timeStamp,false,pauseMsg,sequenceName);
						} catch (CSMDBException ce) {
				    	        	RMLog.log.exception(this,"pause: exception modifying pair info",ce);
				    	     } finally{
				        	if (db != null) {
				        		try {
				        			db.close();
				        		} catch (CSMDBException ce) {
				        			RMLog.log.exception(this,"pause: exception closing connection",ce);
				        		}
				        	}
				    	}
						//are there any outstanding XCP (Joined) pairs, set to suspended
						
						if (prepPairs.size() >0) checkForJoined(prepPairs,false);
						// Runs after this driver's pairs are marked Suspended. The results
						// returned are discarded and do not reach the caller.
						suspendGCPairs(c, st);

					}
				} else {
					// we have obtained an error
					RMLog.log.trace(this, "ERROR***  Pause called  ", "but failed with "+cr.toString());
					String extStr=getControlUnitSenseCodeStr(cr);
    				// Prefer the control unit sense code when one is available; otherwise fall
    				// back to the result's message key.
    				if (extStr!=null)
						rp.setAllMsgs("IWNR2704E",new String[]{Integer.toString(this.essSessionID),extStr});
					else
						rp.setAllMsgs("IWNR2704E",new String[]{Integer.toString(this.essSessionID),cr.getMsgKey()});
					return(rp.cmdExit());
				}
				
            	} else RMLog.log.trace(this,"pause", "Master is fatal...didn't do pause");

        	} else {
        		RMLog.log.trace(this, "ERROR***  Pause called  ","but no GroupName, so no action take");
        	}
        }
    	
        RMLog.log.exit(this, "pause");
    	// Also reached when no pause was issued (no group name, or a GM state that blocks pause),
    	// so the caller gets the package's default messages.
    	m =rp.cmdExit(false);
    	return(m);
    }
    /**
     * All drivers are frozen before any is thawed, so every pair in the sequence stops at the same
     * point. The first failure is rethrown, which may leave earlier drivers frozen.
     */
    private CmdResult[] pauseReverse(CmdFlags c, String st) throws ControlException  {
    	RMLog.log.entry(this, "pauseReverse");
    	RMUtil.parseFormattedDate(st);
    	ArrayList<CmdResult> d = new ArrayList<CmdResult>();  	
    	Collection xdSequences =  SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, sessionName);
    	Iterator it = xdSequences.iterator();
    	CmdFlags flags =  ContinuousCmdOption.getCmdFlagsWithNoOptions();
    	while(it.hasNext()) {
    		DriverLocal dl = (DriverLocal) it.next();
    		ESSMMDriver driverAB = (ESSMMDriver) dl.getCgInfo();
    		//call freeze on driver c(AB)
            try {
            	RMLog.log.trace(this,"freesing   ", "for driver "+dl.getDriverName()+" with flags "+flags);
                CmdResult[] reslts = driverAB.freeze(flags, st);
                for (int ri = 0; ri< reslts.length; ri++) {
                	if (reslts[ri]!= null) d.add(reslts[ri]);
                }
            }
            catch (ControlException re) {
                RMLog.log.exception(this,"exception issuing freeze",re); 
                throw re;
            }
    	}
    	it = xdSequences.iterator();
    	CmdFlags flags1 =  ContinuousCmdOption.getCmdFlagsWithNoOptions();
    	while(it.hasNext()) {
    		DriverLocal dl = (DriverLocal) it.next();
    		ESSMMDriver driverAB = (ESSMMDriver) dl.getCgInfo();
    		//call thaw on driver c(AB)
            try {
            	// The trace prints the freeze flags, but the thaw call uses flags1. Both are empty
            	// option sets.
            	RMLog.log.trace(this,"thawing ", "for driver "+dl.getDriverName()+" with flags "+flags);
                CmdResult[] reslts = driverAB.thaw(flags1, st);
                for (int ri = 0; ri< reslts.length; ri++) {
                	if (reslts[ri]!= null) d.add(reslts[ri]);
                }
            }
            catch (ControlException re) {
                RMLog.log.exception(this,"exception issuing thaw",re); 
                throw re;
            }
    	}
        RMLog.log.exit(this, "pauseReverse");
        return (CmdResult[])d.toArray(new CmdResult[d.size()]);
    }
	
}
