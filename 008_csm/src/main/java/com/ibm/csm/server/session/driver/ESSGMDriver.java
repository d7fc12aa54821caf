package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.ess.AsyncPPRCControlPaths;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.ManageAsyncPPRCFlags;
import com.ibm.csm.common.hw.base.ess.SessionFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.hw.ess.ESSManager;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.driver.iface.MMInterface;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.ResultPackage;
import com.ibm.csm.server.session.policy.actions.FirstPassCompletePolling;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

/**
 * Global Mirror driver, that is to say, XD+FlashCopy+AsyncPPRC.
 * 
 * <pre><code>
 *               states can be NOSESSION
 *               STARTING
 *               RUNNING
 *               PAUSED
 *               FATALERROR
 *               FAILEDERROR
 * </code></pre>
 * 
 */

public class ESSGMDriver extends ESSBaseDriver implements MMInterface {
    private static final long serialVersionUID = 1L;

    /**
     *  This is the object that will actually select the master.
     *  
     */
    public ESSGMMasterSelector masterSelection;

    /**
     * The proxy is not serialized. getESSMgr looks it up again when needed.
     */
    transient ESSManager proxy = null;
    
    /**
     * The ESS session id also serves as the consistency group name handed to the AB driver.
     */
    int essSessionID = 2;     // by default, this is the id of this session with the hardware
  
    int cgInterval = 0;
    
    int maxXDCCoordTime = 50;
    int maxCGDrain = 4;
    
    // A set of booleans that will capture whether or not the master can start or stop
    boolean startACFailed = false; 
    boolean createPairTermFailed = false;
    boolean masterTerminatePending = false;
    boolean masterPausePending = false;
    boolean masterTerminateFailed = false;
    
    // this variable will capture the GM session state
    private int state = 0;
    /**
     * These values are the states kept in the state field. Terminating on the last deletePair
     * returns the state to NOSESSION.
     */
    public final static int NOSESSION = 0;
    public final static int STARTING  = 1;
    public final static int RUNNING   = 2;
    public final static int PAUSED    = 3;
    public final static int FATALERROR = 4;
    public final static int FAILEDERROR = 5;
    
    // this variable will record what is the sequence name for the XD relationship
    public String xdRelationshipSeq = "H1-H2";
    
    // this variable will record what is the sequence name for the FC relationship
    public String fcRelationshipSeq = "H2-J2";
    
    
    // this will make it easier to get the driver in start
    transient DriverLocal driver = null;
    
    /**
     * This key is a prefix, while the default key below is a complete name.
     */
    public transient static String USER_DEFINED_MASTER_SESSIONID = "gm.master.sessionid."; 
    public transient static String USER_DEFINED_MASTER_SESSIONID_DEFAULT = "gm.master.sessionid.default";
    
    private static final String HW_ERR_0FD2_MASTER_DOES_NOT_EXIST = "0fd2";
    
    /**
     *  
     * These are the types of personalities allowed for the GM master session.
     * 
     *  REG_GM - this is for regular GM sessions
     *  BASE_MGM_GM   - this is for GM Master sessions that have a Multi target driver.
     *  IR_MGM_GM - this is for GM Master sessions that have both a  Multi target driver
     *              and Incremental Resync enabled.
     * 
     */
    public static final int REG_GM         = 0;
    public static final int BASE_MGM_GM    = 1;
    public static final int IR_MGM_GM      = 2;
    /**
     * The personality stays REG_GM unless the constructor finds a multi-target or IR master job.
     */
    private int gm_personality   = REG_GM;
    
    // this indicates that a new start will be necessary
    private boolean newStartNecessary = false;
    
    public ESSGMDriver(String dname, String sname, String seq)
    {
        super(dname, sname, seq);

        RMLog.log.entry(this, "<init>", dname);
        
        CopyRules sessCR = CSM.getSessionMgr().getSessionStateMgr(sname).getCopyRules();
        
        // retrieve the sequence object so we can obtain the related sequences
        Sequence sequence = sessCR.getSequence(seq);
        
        boolean bMulti = false;
        
        //  GMTurbo sequences use the multi target personality
        if (sequence.getInternalSeqType().equals("GMTurbo")) {
            bMulti = true;
        }
        
        if (sequence.getSequenceJob().equals("GM_MASTER_RELATIONSHIP")) {
            //  Get the GM_XD_RELATIONSHIP sequence name, so we can operate on the appropriate AC device group
            xdRelationshipSeq = (String) sequence.relatedSequences.get("GM_XD_RELATIONSHIP");
            if (bMulti) {
                gm_personality = BASE_MGM_GM;
            }
            
        }
        else if (sequence.getSequenceJob().equals("GM_MASTER_IR_RELATIONSHIP")){
            // this indicates that the GM Master side has been set into IR mode.
            gm_personality = IR_MGM_GM;
            
            //  Get the GM_XD_IR_RELATIONSHIP sequence name, so we can operate on the appropriate IR AC device group
            xdRelationshipSeq = (String) sequence.relatedSequences.get("GM_XD_IR_RELATIONSHIP");
        }
        //  Get the GM_FC_RELATIONSHIP sequence name, so we can operate on the appropriate FlashCopy device group
        fcRelationshipSeq = (String) sequence.relatedSequences.get("GM_FC_RELATIONSHIP");
        
        sessCR.getSequences();
        
        RMLog.log.exit(this, "<init>");
    }
    
    /**
     * Gets the driver object for this session driver; it queries the database if
     * necessary to get the object.
     * 
     * @return the driver object
     */
    public DriverLocal getDriver() {
        // The driver object is looked up once and cached. The field is transient, so after
        // deserialization it is fetched again on first use.
        if (driver == null) {
            driver = SessionDBCmdHandler.findDriver(driverName, sessionName, sequenceName);
        }

        return driver;
    }
    
    /**
     *  Once we have created this driver, we can retrieve the interface to issue commands to the hardware manager.
     */
    public ESSManager getESSMgr() {
        // The proxy is transient as well and is looked up again after deserialization.
        if (proxy == null) {
            proxy = CSM.getEssHwMgr();
        }
        return proxy;
    }
    
    /**
     * Migrates the master candidate if needed and stores the updated cginfo of this driver.
     */
    public void startup() {
        if (masterSelection == null) {
            RMLog.log.trace(this, "startup", "no master selection defined...no migration needed");
            return;
        }

        RMLog.log.trace(this, "startup", "determine if migration needed for session " + sessionName);
        // The cginfo is written only when a migration actually took place. Database errors are
        // logged and not thrown, so startup never fails because of them.
        if (masterSelection.migrateMasterCandidate()) {
            // now we update the session with the new cginfo
            SessionDBCmdHandler shandler = null;
            try {
                shandler = new SessionDBCmdHandler();

                // set it
                shandler.updateDriverCGInfo(driverName, sessionName, this, sequenceName);
            } catch (CSMDBException e) {
                RMLog.log.exception(this, "startup: exception modifying cginfo", e);
            } finally {
                if (shandler != null) {
                    try {
                        shandler.close();
                    } catch (CSMDBException e) {
                        RMLog.log.exception(this, "startup: exception closing connection", e);
                    }
                }
            }
        }
    }

     
 
    //####################################################################################################
    // CREATE PAIR
    //####################################################################################################
    /**
     * This processes the createpair command for a pair of this driver.
     * 
     * @param pair
     * @param cmdFlags
     * @param runDate
     * @return the command results
     * @throws ControlException
     */
    public CmdResult[] createPair(PairLocal pair, CmdFlags cmdFlags, String runDate)
            throws ControlException {
        RMLog.log.entry(this, "createPair", new Object[] {
                pair.getSourceID() + " " + pair.getTargetID(), cmdFlags });

        // A null flag set is replaced with an empty one so the isOptionSet calls below cannot hit
        // null.
        if (cmdFlags == null) {
            cmdFlags = new CmdFlags();
        }

        // The parsed run date goes to the ResultPackage, which uses it to separate the pairs for
        // processing.
        Date futureRunDate = RMUtil.parseFormattedDate(runDate);


        // Results Package will take the list of the pairs and the datetime to separate
        // the pairs out for processing
        Vector pairs = new Vector();

        // add the pair to the collection
        pairs.add(pair);

        ResultPackage rp = new ResultPackage(pairs, futureRunDate);

        // this code handles the output messages if the driver is not active
        try {
            // get the direction
            boolean bDir = SessionDBCmdHandler.findSequenceDirection(sessionName, getDriver().getSequenceName());

            // we check to see if the direction is supported.
            if (!bDir) {

                rp.setMessage(pair, "IWNR2001I");
                return rp.cmdExit();

            }
        } catch (Exception e) {
            RMLog.log.exception(this, "exception determining driver direction", e);
        }

        // we need to query the drivers to determine if there is a consistency group
        // and some pairs of the driver are not yet defined
        String ag = SessionDBCmdHandler.findDriverCGName(driverName, sessionName, sequenceName);
        int number = SessionDBCmdHandler.findNumPairsInDriverByShadowing(sessionName, driverName,
                sequenceName, true);
        boolean needNewGroup = false;
        // Both a consistency group and at least one pair not yet defined are needed. Otherwise the
        // pair only gets IWNR2001I and nothing is sent to the hardware.
        if (ag != null && number > 0) {
            RMLog.log.trace(this, "createPair  ", " have a conistency group and some of the pairs are not defined.");

            //check to see if the pair should be checked against the master
            if (masterSelection != null) {
                Collection xdCollection = SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, sessionName);
                // devices not subscribed to 
                masterSelection.setBoxNotSubsList(xdCollection);
                // new boxes not yet subscribed to the master need a restart of the master
                if (masterSelection.getExpectedBoxesNotSubs().size() != 0) {
                    needNewGroup = true;
                }
            }

            if (needNewGroup) {
                // With DONT_START_ON_NEW_COPYSET set, the master is left alone and the pair state
                // is not changed.
                if (cmdFlags.isOptionSet(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET)) {
                    RMLog.log.trace(this, "createPair", "dont_start_on_new_copyset is set so we will not start");
                } else {
                    RMLog.log.trace(this, "createPair", "dont_start_on_new_copyset is not set so we need to issue start");

                    // we will terminate the master before starting it again
                    CmdResult[] results = null;

                    // The master has to be terminated before it is started again. Any non-empty
                    // result counts as a failure. It is returned as is, and createPairTermFailed
                    // records it.
                    results = terminateMaster();
                    if (results != null && results.length != 0) {
                        RMLog.log.trace(this, "terminateMaster failed ", " 2700E should have been issued  "
                                + results[0].toString());

                        createPairTermFailed = true;

                        return results;
                    }
                        
                    CmdResult[] results1 = start( cmdFlags, runDate);

                    // An empty result array from start leaves the pair state untouched.
                    if (results1.length > 0) {


                        // Result type 0 means success and the pair moves to Preparing. Any other
                        // type puts it back to Defined and stores the first result with it.
                        if (results1[0].getResultType() == 0) {
                            rp.setMessage(pair, "IWNR2001I");

                            // mark the pair as preparing
                            SessionDBCmdHandler dbHandler = null;
                            try {
                                dbHandler = new SessionDBCmdHandler();

                                // set it
                                dbHandler.updatePairInformation(pair, "Preparing", true, "", false, true,
                                        new CmdResult("IWNR2023I", new String[0]));
                            } catch (CSMDBException e) {
                                RMLog.log.exception(this, "createPair: exception modifying pair info", e);
                            } finally {
                                if (dbHandler != null) {
                                    try {
                                        dbHandler.close();
                                    } catch (CSMDBException e) {
                                        RMLog.log.exception(this, "createPair: exception closing connection", e);
                                    }
                                }
                            }
                        } else {
                            // set it back to defined
                            SessionDBCmdHandler dbHandler = null;
                            try {
                                dbHandler = new SessionDBCmdHandler();

                                // set it
                                dbHandler.updatePairInformation(pair, "Defined", true, "", false, true, results1[0]);
                            } catch (CSMDBException e) {
                                RMLog.log.exception(this, "createPair: exception modifying pair info", e);
                            } finally {
                                if (dbHandler != null) {
                                    try {
                                        dbHandler.close();
                                    } catch (CSMDBException e) {
                                        RMLog.log.exception(this, "createPair: exception closing connection", e);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                RMLog.log.trace(this, "createPair", "there were no new boxes to add");
               
                if (cmdFlags.isOptionSet(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET)) {
                    RMLog.log.trace(this, "createPair", "no new boxes...but dont start on new copyset flag was set so we wont start");
                } else {
                    RMLog.log.trace(this, "createPair", "dont start on new copyset is not set so we will start the master");
                    try {
                        PairLocal ABPair = SessionDBCmdHandler.findPairBySourceAndSequence(pair.getSourceID(), sessionName, xdRelationshipSeq);
                        if (ABPair != null) {
                            RMLog.log.trace(this, "createPair", "AB pair state:" + ABPair.getState()
                                    + " pending state:" + ABPair.getPendingState());
                            // The AB relationship is started only when its pair is Preparing, or
                            // Defined with DUPLEX pending. In any other state nothing is issued.
                            if (ABPair.getState().equals("Preparing") || (ABPair.getState().equals("Defined")
                                    && ABPair.getPendingState().equals("DUPLEX"))) {

                                // -------------------------------------------------------------- 
                                // Issue "Start" to the AB relationship. 
                                // Get the driver object of the AB pair
                                // ...Then issue "start" with the PATHS_NO_CG flag.
                                // -------------------------------------------------------------- 
                                DriverLocal driverAB = SessionDBCmdHandler.findDriver(ABPair.getDriverID(), ABPair.getSessionName(), ABPair.getSequenceName());
                                // Found the "AB" driver for this master pair.
                                // -Set up the command flags with PATHS_NO_CG (establishpathsnocg)
                                CmdFlags runCmdFlags = new CmdFlags(new CmdFlagOption[] {
                                        ContinuousCmdOption.EXTENDED_DISTANCE, 
                                        ContinuousCmdOption.PATHS_NO_CG, 
                                        ContinuousCmdOption.FULL_COPY });

                                // Tell the driver to use a consistency group whose name
                                // is the string representation of the essSessionID.
                                runCmdFlags.setConsistencyGroupName(Integer.toString(this.getESSSessionID()));
                                runCmdFlags.setUseConsistencyGroup(true);
                                // The AB driver's cgInfo is expected to hold its ESSMMDriver. Any
                                // other object makes the cast throw.
                                ESSMMDriver mmDriver = (ESSMMDriver) driverAB.getCgInfo();
                                try {
                                    RMLog.log.trace(this, "Start issuing AB start  ", "for driver " + driverAB.getDriverName() 
                                            + " with flags " + runCmdFlags);

                                    CmdResult[] startResults = mmDriver.start(runCmdFlags, runDate);
                                    if (startResults != null && startResults.length != 0) {
                                        for (int i = 0; i < startResults.length; i++) {
                                            // Failed start results are only logged. The pair is
                                            // still marked Preparing below.
                                            if (startResults[i].getResultType() > 0) {
                                                RMLog.log.trace(this, "createPair",
                                                        "error starting driver: " + startResults[i].toString());
                                            }
                                        }
                                    }
                                }
                                catch (ControlException ce) {
                                    RMLog.log.exception(this, "Start issued driverAB.run(start)", ce);
                                    throw ce;
                                }  // end catch

                                // mark the pair as preparing
                                SessionDBCmdHandler dbHandler = null;
                                try {
                                    dbHandler = new SessionDBCmdHandler();

                                    // set it
                                    dbHandler.updatePairInformation(pair, "Preparing", true, "", false, true,
                                            new CmdResult("IWNR2023I", new String[0]));
                                } catch (CSMDBException e) {
                                    RMLog.log.exception(this, "createPair: exception modifying pair info", e);
                                } finally {
                                    if (dbHandler != null) {
                                        try {
                                            dbHandler.close();
                                        } catch (CSMDBException e) {
                                            RMLog.log.exception(this, "createPair: exception closing connection", e);
                                        }
                                    }
                                }

                            }
                        }
                    } catch (Exception exdb)
                    {
                        RMLog.log.exception(this, "exception updating AC pair state on creation", exdb);
                    }
                }
            }

            // First pass complete polling starts whenever the flag is set and a group exists,
            // whatever the outcome of the restart above.
            if (cmdFlags.isOptionSet(ContinuousCmdOption.START_FPC_POLLING)) {
                RMLog.log.trace(this, "createPair", "flag was set to start first pass complete polling");
                new FirstPassCompletePolling(sessionName, xdRelationshipSeq);
            }
        } else {
            // This is reached when there is no consistency group or no pair is left undefined.
            RMLog.log.exit(this, "createPair called for pair without group");
            rp.setMessage(pair, "IWNR2001I");
        }

        RMLog.log.exit(this, "createPair");
        return rp.cmdExit();
    }

    //####################################################################################################
    // DELETE PAIR
    //####################################################################################################
    /**
     * This processes the deletepair command.  If the pair is the last pair in the driver,
     * the GM session is terminated on the hardware and the consistency group name of the
     * driver is cleared.
     * 
     * @param pair
     * @param cmdFlags
     * @param runDate
     * @return the command results
     * @throws ControlException
     */
    public CmdResult[] deletePair(PairLocal pair, CmdFlags cmdFlags, String runDate)
            throws ControlException {

        RMLog.log.entry(this, "deletePair", new Object[] { pair.getSourceID() + " " + pair.getTargetID(), cmdFlags });

        Date futureRunDate = RMUtil.parseFormattedDate(runDate);
        // Results Package will take the list of the pairs and the datetime to separate
        // the pairs out for processing

        Vector pairs = new Vector();

        pairs.add(pair);

        ResultPackage rp = new ResultPackage(pairs, futureRunDate);

        // this code handles the output messages if the driver is not active
        try {
            // get the direction
            boolean bDir = SessionDBCmdHandler.findSequenceDirection(sessionName, getDriver().getSequenceName());

            // we check to see if the direction is supported.
            if (!bDir) {
                rp.setMessage(pair, "IWNR2002I");
                return rp.cmdExit();
            }
        } catch (Exception e) {
            RMLog.log.exception(this, "exception determining driver direction", e);
        }

        // Determine if this driver is down to its last pair.
        Collection specifiedDriverPairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName,
                sequenceName);

        RMLog.log.trace(this, "deletePair", "pairs on this driver =" + specifiedDriverPairs.size());

        int specifiedDriverPairsArrSize = specifiedDriverPairs.size();
        // Exactly one pair left means the pair being deleted is the last one of this driver.
        if (specifiedDriverPairsArrSize == 1) {
            RMLog.log.trace(this, "deletePair", "called last pair on driver");
            // Only a driver with a recorded GM session talks to the hardware here. With NOSESSION
            // the last pair is simply reset to Defined below.
            if (getState() != ESSGMDriver.NOSESSION) {
                // Terminate the system level session (command 24)
                ManageAsyncPPRCFlags manageASyncFlags = new ManageAsyncPPRCFlags(24);
                CommandResult terminateResult = null;

                try {
                    terminateResult = issueAsyncPPRC(getESSSessionID(),
                            manageASyncFlags,
                            masterSelection.getMaster(),
                            masterSelection.getMasterLSS(),
                            masterSelection.getMasterSSID(),
                            masterSelection.getControlPaths(),
                            getCGInterval(),
                            getmaxXDCCoordTime(),
                            getmaxCGDrain());
                } catch (HWException he) {
                    RMLog.log.exception(this, "deletePair issued manageAsyncPPRC Terminate", he);
                    rp.setMessage(pair, he.msgID);
                    return rp.cmdExit();
                }

                // A non-zero result returns at once. State, masterSelection and the hardware CG
                // name stay as they were, and the pair is not reset to Defined.
                if (terminateResult.getResultType() != 0) {
                    return handleBadReturnCode(rp, terminateResult);
                }

                // now in the masterCandidate, clean up the control paths
                masterSelection.getMasterCandidate().cleanUpControlPaths();

                RMLog.log.trace(this, "deletePair", "changing GM state to " + ESSGMDriver.NOSESSION);
                setState(ESSGMDriver.NOSESSION);

                RMLog.log.trace(this, "deletePair", "$$$$$$$$$ setting masterSelection to null  $$$$$$$$$$$$$$ ");
                // With no master selection, startup returns early and createPair skips the check
                // for boxes not subscribed to the master.
                masterSelection = null;
                RMLog.log.trace(this, "deletePair", "$$$$$$$$$ setting conGroupName to null  $$$$$$$$$$$$$$ ");

                // null out the session information

                SessionDBCmdHandler shandler = null;
                try {
                    RMLog.log.trace(this, "deletePair", "updating cg to null, drivername=" + driverName + " sessionName = "+ sessionName);
                    shandler = new SessionDBCmdHandler();

                    // set it
                    shandler.updateDriverHWCGName(driverName, sessionName, null, sequenceName);
                } catch (CSMDBException e) {
                    RMLog.log.exception(this, "deletePair: csmdbexception on unpdatedriver hw cg", e);
                } catch (Exception e) {
                    RMLog.log.exception(this, "deletePair: exception on unpdatedriver hw cg", e);
                } finally {
                    if (shandler != null) {
                        try {
                            shandler.close();
                        } catch (CSMDBException e) {
                            RMLog.log.exception(this, "deletePair: exception closing connection", e);
                        }
                    }
                }
            }
        }
        // we need to log an undefined pair
        rp.setMessage(pair, "IWNR2002I");

        // set the pair back to defined
        SessionDBCmdHandler shandler = null;
        try {
            shandler = new SessionDBCmdHandler();

            // set it
            shandler.updatePairInformation(pair, "Defined", true, "", false, false, false);
        } catch (CSMDBException e) {
            RMLog.log.exception(this, "deletePair: csmdbexception modifying pair info", e);
        } catch (Exception e) {
            RMLog.log.exception(this, "deletePair: exception modifying pair info", e);
        } finally {
            if (shandler != null) {
                try {
                    shandler.close();
                } catch (CSMDBException e) {
                    RMLog.log.exception(this, "deletePair: exception closing connection", e);
                }
            }
        }

        RMLog.log.exit(this, "deletePair");
        return rp.cmdExit();

    }


    
    /**
     * Issues a manage AsyncPPRC command to the hardware and, when it succeeds,
     * starts or stops the async device polling of this session.
     * 
     * @return CommandResult
     * @exception HWException
     */
    public CommandResult issueAsyncPPRC(int essSessionNumber,
            ManageAsyncPPRCFlags flags,
            String master,
            int asclss,
            int assid,
            AsyncPPRCControlPaths controlPaths,
            int cgInterval,
            int maxXDCCoordTime,
            int maxCGDrain) throws HWException {
        RMLog.log.entry(this, "issueAsyncPPRC");
        
        CommandResult result = null;

        RMLog.log.trace(this,
                "Issuing the asyncPPRC command with the following parameters:",
                " ManageAsyncPPRCFlags  " + flags
                + " sessionNumber  " + essSessionNumber
                + " MASTER  " + master
                + " LSS  " + asclss
                + " SSID  " + assid
                + " controlPaths  " + controlPaths
                + " CGInterval " + cgInterval
                + " maxXDCCoordTime " + maxXDCCoordTime
                + " maxCGDrain " + maxCGDrain);

                
        ESSManager manager = getESSMgr(); // Find the hardware server proxy.
        
        // Issue the manage command.
        result = manager.manageAsyncPPRC(flags, essSessionNumber, master, asclss, assid,
                controlPaths, cgInterval, maxXDCCoordTime, maxCGDrain);

        // Polling changes only after a successful command. Command 1 starts polling, 24 or 23
        // stops it, and every other command leaves polling as it is.
        if (result.getResultType() == 0) {
            // This local variable hides the cached driver field and always reads from the
            // database.
            DriverLocal driver = SessionDBCmdHandler.findDriver(driverName, sessionName, sequenceName);
            // command 1 starts the session; commands 24 and 23 end it
            if (flags.getCommand() == 1) {
                // Polling is keyed by the essSessionID field, not by the essSessionNumber
                // parameter, so the two should match.
                CSM.getSessionMgr().getPollingMgr().startAsyncDevicePolling(sessionName,
                        driver.getSequenceName(), essSessionID);
            } else if (flags.getCommand() == 24 || flags.getCommand() == 23) {
                CSM.getSessionMgr().getPollingMgr().stopAsyncDevicePolling(sessionName,
                        driver.getSequenceName(), essSessionID);
            }
        }
        
        RMLog.log.trace(this, "issueAsyncPPRC", "Command result: " + result.getMsgKey()
                + " " + result.toString());
        
        RMLog.log.exit(this, "issueAsyncPPRC");
        return result;
    }
    
    /**
     *  Queries the AsyncPPRC status of the given session on the given master.
     */
    public static QueryAsyncPPRCStatusResult queryAsync(String master,
            int asclss,
            int assid,
            int essSessionID) throws HWException {
        RMLog.log.entry("ESSGMDriver", "queryAsync");


        
        RMLog.log.trace("ESSGMDriver", "Issuing the queryAsync command with the following parameters:",
        		 "default SessionFlags();   " );
        
        // The status query always uses default session flags.
        SessionFlags sesFlags = new SessionFlags();
        
        // Query the AsyncPPRC status.
        QueryAsyncPPRCStatusResult result =  CSM.getEssHwMgr().queryAsyncPPRCStatus(sesFlags,
                essSessionID, master, asclss,assid);

        RMLog.log.trace("ESSGMDriver", "queryConsistencyGroup", "Command result: " + result.getMsgKey());
        return result;
    }

    /**
     * Query the hardware for the FlashCopy relationships of the given volumes.
     * 
     * @param boxName
     *            The storage facility.
     * @param sourceVolumes
     *            The source volumes of the relationships.
     * @param targetVolumes
     *            The target volumes of the relationships.
     * @return RelationshipResult the result of the query
     * @exception HWException
     *                thrown if the query failed
     */
    protected RelationshipResult hwQueryPairs(String boxName,
            ESSVolumeIdentification[] sourceVolumes, ESSVolumeIdentification[] targetVolumes) throws HWException {
        RelationshipResult result = null;
        
        try {
            // Only the first volume of each array is logged. An empty array throws here, and the
            // catch below turns that into an HWException.
            RMLog.log.trace(this, "queryRelationships", "Issuing command with the following parameters:",
                    new String[] {
                            "boxName:\t\t\t" + boxName, 
                            "first sourceVolume:       " + sourceVolumes[0].toString(),
                            "first targetVolume:\t\t" + targetVolumes[0].toString()
                    });

            // Query the FlashCopy relationships.
            result = getESSMgr().queryFCRelationships(boxName, sourceVolumes, targetVolumes);

            RMLog.log.trace(this, "queryConsistencyGroup", "Command result: " + result.getMsgKey());

        } catch (Exception e) {
            // Every failure, including a runtime exception from the proxy, reaches the caller as
            // an HWException.
            throw hwProxyException(e);
        }
        return result;
    }
    
    /**
     *  Starts the pairs of this driver.
     *  
     * @param flags
     * @param runDate
     * @return the command results
     * @throws ControlException
     */
    public CmdResult[] start(CmdFlags flags, String runDate) throws ControlException {
        RMLog.log.entry(this, "start(DriverLocal, CmdFlags)");
        
        // Start always covers every pair of this driver currently in the database.
        return start(SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName), flags, runDate);
    }
}
