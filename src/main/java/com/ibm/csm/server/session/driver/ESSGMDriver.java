/*
 * Runs a GM session as one unit: it drives the XD drivers of xdRelationshipSeq, the FC drivers of
 * fcRelationshipSeq and one hardware master session chosen by ESSGMMasterSelector and commanded
 * through issueAsyncPPRC and queryAsync. Each command reads pair and driver rows through
 * SessionDBCmdHandler and checks the sequence direction; a false direction sends start, pause,
 * terminate and recover to a Reverse variant. Otherwise the command calls the sub-drivers in a
 * fixed order and writes pair states and messages back. The state field, masterSelection and the
 * pending or failed flags carry results from one command into the next. Hardware events,
 * stateCheck and the FRRPoller and PausePoller threads move pairs between Preparing, Prepared,
 * Suspended, Restoring and Target Available.
 */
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
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.server.session.policy.actions.GMJoinedPolling;
import com.ibm.csm.server.session.statesmgr.StateMgr;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.session.ProcessorHelper;
import com.ibm.csm.server.session.RMException;
import com.ibm.csm.util.PropertyException;
import com.ibm.ess.api.sense.ControlUnitSense;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.ess.ESSPITRelationship;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.ess.ESSSession;
import com.ibm.csm.common.hw.base.ess.ESSSessionMember;
import com.ibm.csm.common.hw.results.ess.QueryXDCSessionsAndDevicesResult;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.server.session.events.StateChangeEvent;
import com.ibm.ess.api.sense.UnknownSenseFormatException;
import com.ibm.ess.api.tools.ByteArrayConverter;
import java.util.Enumeration;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.csm.common.results.query.GMESSSequenceSpecifics;
import com.ibm.csm.common.results.query.SequenceSpecifics;
import com.ibm.csm.server.session.driver.internal.PairExtended;
import com.ibm.csm.util.PropertyReader;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.Work;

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
    /**
     * Fixed serialization id. proxy and driver are transient, so after the object is restored from
     * its stored form they are null again, and getESSMgr and getDriver fetch them anew on first
     * use.
     */
    private static final long serialVersionUID = 1L;

    /**
     *  This is the object that will actually select the master.
     *  
     */
    public ESSGMMasterSelector masterSelection;

    /**
     * Hardware manager handle, filled on the first getESSMgr call; the static queryAsync does not
     * use it and goes to CSM directly.
     */
    transient ESSManager proxy = null;
    
    /**
     * Start replaces this value with getMasterSessionID() whenever it sets up a new master. The
     * same number, as text, becomes the CG name given to every XD driver and stored as the
     * driver's hardware CG name.
     */
    int essSessionID = 2;     // by default, this is the id of this session with the hardware
  
    /**
     * CG interval sent with every manage command; start and setOptions load it from the RPO option
     * through getDesiredRPO, and it stays 0 until one of them finds that option.
     */
    int cgInterval = 0;
    
    /**
     * Coordination and drain values sent with every manage command; 50 and 4 hold until start or
     * setOptions copy in the XDCCoordinationInterval and MaxCGDrainTime options.
     */
    int maxXDCCoordTime = 50;
    int maxCGDrain = 4;
    
    // A set of booleans that will capture whether or not the master can start or stop
    boolean startACFailed = false; 
    /**
     * Set when createPair could not terminate the master before a restart. The next start retries
     * terminateMaster before anything else, returns its results if it fails again, and clears the
     * flag only on success.
     */
    boolean createPairTermFailed = false;
    /**
     * Set after a successful terminateMaster and by start when it terminates a master itself.
     * While set, stateCheck does nothing and start never takes the join-only path; a status query
     * showing no masters (in start or terminate) or a successful start clears it.
     */
    boolean masterTerminatePending = false;
    /**
     * Set when the hardware accepts a pause. start refuses with IWNR2722E until a status query
     * shows the master paused; terminate, a successful terminateMaster and a successful start
     * clear it.
     */
    boolean masterPausePending = false;
    /**
     * Set by recover when terminateMaster fails. start and terminateReverse retry the terminate
     * when a master is known and clear the flag only when the retry works.
     */
    boolean masterTerminateFailed = false;
    
    // this variable will capture the GM session state
    private int state = 0;
    /**
     * Values of the state field. Much of the code tests the literals 0, 2, 3 and 4, which equal
     * NOSESSION, RUNNING, PAUSED and FATALERROR; setState is the only place the field is written.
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
     * Prefix of the per-session property read by getMasterSessionID, which appends the part of
     * xdRelationshipSeq before "-", a dot and the session name; the second key is the fallback
     * used for all sessions.
     */
    public transient static String USER_DEFINED_MASTER_SESSIONID = "gm.master.sessionid."; 
    public transient static String USER_DEFINED_MASTER_SESSIONID_DEFAULT = "gm.master.sessionid.default";
    
    /**
     * The same reason code text that start accepts after a failed terminate: an IWNR2700E whose
     * insert 5 is "0fd2" is treated as a terminated master.
     */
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
    /**
     * Personality values; the constructor picks one from the sequence job, choosing BASE_MGM_GM
     * only for a GMTurbo sequence.
     */
    public static final int BASE_MGM_GM    = 1;
    public static final int IR_MGM_GM      = 2;
    /**
     * Stays REG_GM unless the constructor sees a GM master job; the IR job selects IR_MGM_GM
     * whatever the sequence type is.
     */
    private int gm_personality   = REG_GM;
    
    // this indicates that a new start will be necessary
    private boolean newStartNecessary = false;
    
    /**
     * Reads the session's copy rules to find this driver's own sequence and takes the names of the
     * related XD and FC sequences from it; those two names decide which sub-drivers every later
     * command finds and drives.
     */
    public ESSGMDriver(String dname, String sname, String seq)
    {
        super(dname, sname, seq);

        RMLog.log.entry(this, "<init>", dname);
        
        // The session's StateMgr and its copy rules must exist when the driver is built, since the
        // sequence definition is read from them.
        CopyRules sessCR = CSM.getSessionMgr().getSessionStateMgr(sname).getCopyRules();
        
        // retrieve the sequence object so we can obtain the related sequences
        Sequence sequence = sessCR.getSequence(seq);
        
        boolean bMulti = false;
        
        //  GMTurbo sequences use the multi target personality
        if (sequence.getInternalSeqType().equals("GMTurbo")) {
            bMulti = true;
        }
        
        // GM_MASTER_RELATIONSHIP takes its XD sequence from the GM_XD_RELATIONSHIP entry; any job
        // other than this and the IR job keeps the "H1-H2" default. fcRelationshipSeq, by
        // contrast, is replaced from GM_FC_RELATIONSHIP for every job.
        if (sequence.getSequenceJob().equals("GM_MASTER_RELATIONSHIP")) {
            //  Get the GM_XD_RELATIONSHIP sequence name, so we can operate on the appropriate AC device group
            xdRelationshipSeq = sequence.relatedSequences.get("GM_XD_RELATIONSHIP");
            if (bMulti) {
                gm_personality = BASE_MGM_GM;
            }
            
        }
        else if (sequence.getSequenceJob().equals("GM_MASTER_IR_RELATIONSHIP")){
            // this indicates that the GM Master side has been set into IR mode.
            gm_personality = IR_MGM_GM;
            
            //  Get the GM_XD_IR_RELATIONSHIP sequence name, so we can operate on the appropriate IR AC device group
            xdRelationshipSeq = sequence.relatedSequences.get("GM_XD_IR_RELATIONSHIP");
        }
        //  Get the GM_FC_RELATIONSHIP sequence name, so we can operate on the appropriate FlashCopy device group
        fcRelationshipSeq = sequence.relatedSequences.get("GM_FC_RELATIONSHIP");
        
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
        // Looked up once by driver, session and sequence name and then kept in the transient field
        // for later calls.
        if (driver == null) {
            driver = SessionDBCmdHandler.findDriver(driverName, sessionName, sequenceName);
        }

        return driver;
    }
    
    /**
     *  Once we have created this driver, we can retrieve the interface to issue commands to the hardware manager.
     */
    public ESSManager getESSMgr() {
        if (proxy == null) {
            proxy = CSM.getEssHwMgr();
        }
        return proxy;
    }
    
    /**
     * Migrates the master candidate if needed and stores the updated cginfo of this driver.
     */
    public void startup() {
        // Without a selector there is no master candidate to migrate, so the stored cginfo is left
        // as it is.
        if (masterSelection == null) {
            RMLog.log.trace(this, "startup", "no master selection defined...no migration needed");
            return;
        }

        RMLog.log.trace(this, "startup", "determine if migration needed for session " + sessionName);
        // Only a true result from migrateMasterCandidate leads to a write; this driver itself is
        // then stored as the driver's cginfo so the migrated selector is kept. A database error is
        // logged and startup returns normally.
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
                // The handler is closed in finally whether or not the update worked, and a failing
                // close is only logged; every database write in this class follows the same open,
                // update, close pattern.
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
        // Hardware work only happens when the driver already has a hardware CG name and shadowing
        // pairs: the master may be restarted to take in new boxes, or the matching AB pair's XD
        // driver is started, and the pair is marked Preparing. Otherwise the pair just gets
        // IWNR2001I.
        RMLog.log.entry(this, "createPair", new Object[] {
                pair.getSourceID() + " " + pair.getTargetID(), cmdFlags });

        // Null flags become an empty set so the option tests below can be called safely.
        if (cmdFlags == null) {
            cmdFlags = new CmdFlags();
        }

        // runDate must be in RMUtil's formatted-date form; the same string is passed on unchanged
        // to start and to the AB driver.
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

                // A false direction means the sequence runs reversed, so the pair only gets
                // IWNR2001I and nothing is sent. If the lookup throws, the error is logged and
                // createPair carries on as for the normal direction.
                rp.setMessage(pair, "IWNR2001I");
                return rp.cmdExit();

            }
        } catch (Exception e) {
            RMLog.log.exception(this, "exception determining driver direction", e);
        }

        // we need to query the drivers to determine if there is a consistency group
        // and some pairs of the driver are not yet defined
        String ag = SessionDBCmdHandler.findDriverCGName(driverName, sessionName, sequenceName);
        // The count uses the shadowing flag true; together with the CG name in ag it gates all the
        // hardware work below. Example: ag "2" with a count of 3 enters the branch, while ag null
        // never does.
        int number = SessionDBCmdHandler.findNumPairsInDriverByShadowing(sessionName, driverName,
                sequenceName, true);
        boolean needNewGroup = false;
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

            // needNewGroup can only be true when a selector exists and still lists boxes not
            // subscribed to the master; with no selector the no-new-box branch runs.
            if (needNewGroup) {
                // DONT_START_ON_NEW_COPYSET skips the restart here and the AB start in the other
                // branch alike; first-pass polling below can still be started.
                if (cmdFlags.isOptionSet(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET)) {
                    RMLog.log.trace(this, "createPair", "dont_start_on_new_copyset is set so we will not start");
                } else {
                    RMLog.log.trace(this, "createPair", "dont_start_on_new_copyset is not set so we need to issue start");

                    // we will terminate the master before starting it again
                    CmdResult[] results = null;

                    // Any non-empty array from terminateMaster counts as a failure here; the flag
                    // set below makes the next start retry the terminate before doing anything
                    // else.
                    results = terminateMaster();
                    if (results != null && results.length != 0) {
                        RMLog.log.trace(this, "terminateMaster failed ", " 2700E should have been issued  "
                                + results[0].toString());

                        createPairTermFailed = true;

                        return results;
                    }
                        
                    // start runs for every pair of the driver, not just this one, and only its
                    // first result decides the state written for this pair.
                    CmdResult[] results1 = start( cmdFlags, runDate);

                    if (results1.length > 0) {


                        // An INFO first result marks the pair Preparing with IWNR2023I and gives
                        // IWNR2001I; any other first result puts the pair back to Defined carrying
                        // that result.
                        if (results1[0].getResultType() == CmdResult.INFO_RESULT) {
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
                        // The AB pair is the pair with the same source volume in the XD sequence;
                        // only one that is Preparing, or Defined with a pending DUPLEX, gets its
                        // driver started.
                        PairLocal ABPair = SessionDBCmdHandler.findPairBySourceAndSequence(pair.getSourceID(), sessionName, xdRelationshipSeq);
                        if (ABPair != null) {
                            RMLog.log.trace(this, "createPair", "AB pair state:" + ABPair.getState()
                                    + " pending state:" + ABPair.getPendingState());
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
                                // The XD driver is told to use the CG named after the hardware
                                // session id, the same name start gives every XD driver, so the
                                // new pair lands in the running master's group.
                                runCmdFlags.setUseConsistencyGroup(true);
                                // The AB driver row's cginfo must be an ESSMMDriver for this cast
                                // to succeed.
                                ESSMMDriver mmDriver = (ESSMMDriver) driverAB.getCgInfo();
                                try {
                                    RMLog.log.trace(this, "Start issuing AB start  ", "for driver " + driverAB.getDriverName() 
                                            + " with flags " + runCmdFlags);

                                    // The AB driver runs its own start with the run date; its
                                    // results are only inspected for tracing and do not change
                                    // what is written for this pair.
                                    CmdResult[] startResults = mmDriver.start(runCmdFlags, runDate);
                                    if (startResults != null && startResults.length != 0) {
                                        for (int i = 0; i < startResults.length; i++) {
                                            // Results worse than INFO are only traced; the pair is
                                            // still marked Preparing below.
                                            if (startResults[i].getResultType() > CmdResult.INFO_RESULT) {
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

            // Runs for both branches above once the group exists; the FirstPassCompletePolling
            // object is created for the XD sequence and not kept in a field.
            if (cmdFlags.isOptionSet(ContinuousCmdOption.START_FPC_POLLING)) {
                RMLog.log.trace(this, "createPair", "flag was set to start first pass complete polling");
                new FirstPassCompletePolling(sessionName, xdRelationshipSeq);
            }
        } else {
            // No CG name or no shadowing pairs: nothing goes to the hardware and the pair only
            // gets IWNR2001I.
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

        // Only the last pair of the driver causes hardware work; any other delete just marks the
        // pair Defined and gives IWNR2002I.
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
                // A reversed direction returns IWNR2002I without touching the pair's database row.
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
        // The size test does not check which pair remains; a count of one is enough to end the
        // master session.
        if (specifiedDriverPairsArrSize == 1) {
            RMLog.log.trace(this, "deletePair", "called last pair on driver");
            // NOSESSION means there is nothing on the hardware to end; in any other state the
            // selector's master, LSS, SSID and control paths are used for the terminate.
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
                    // The exception's message id is set on the pair and the method returns with
                    // state, selector and database unchanged.
                    rp.setMessage(pair, he.msgID);
                    return rp.cmdExit();
                }

                // A non-INFO result leaves state, selector and CG name untouched and returns the
                // IWNR2108E messages built by handleBadReturnCode.
                if (terminateResult.getResultType() != CmdResult.INFO_RESULT) {
                    return handleBadReturnCode(rp, terminateResult);
                }

                // now in the masterCandidate, clean up the control paths
                masterSelection.getMasterCandidate().cleanUpControlPaths();

                RMLog.log.trace(this, "deletePair", "changing GM state to " + ESSGMDriver.NOSESSION);
                // Clearing state, selector and the stored hardware CG name together makes the next
                // start build a new master, because start tests conGroupName and masterSelection
                // to decide whether one exists.
                setState(ESSGMDriver.NOSESSION);

                RMLog.log.trace(this, "deletePair", "$$$$$$$$$ setting masterSelection to null  $$$$$$$$$$$$$$ ");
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
        // Reached for every pair not returned earlier, including the last one after a successful
        // terminate.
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
        // Sends one manage command for the given session and master; on an INFO result it also
        // starts or stops this session's async device polling. An HWException from the manager
        // goes to the caller untouched.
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

        // Polling only changes after success and is keyed on the essSessionID field, which every
        // caller in this file also passes as essSessionNumber.
        if (result.getResultType() == CmdResult.INFO_RESULT) {
            // The driver row is read fresh from the database here, only for its sequence name.
            DriverLocal driver = SessionDBCmdHandler.findDriver(driverName, sessionName, sequenceName);
            // command 1 starts the session; commands 24 and 23 end it
            if (flags.getCommand() == 1) {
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
        // Static, so it uses CSM's hardware manager directly rather than the proxy field; default
        // SessionFlags are sent and an HWException goes to the caller.
        RMLog.log.entry("ESSGMDriver", "queryAsync");


        
        RMLog.log.trace("ESSGMDriver", "Issuing the queryAsync command with the following parameters:",
        		 "default SessionFlags();   " );
        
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
        // Any failure, including an empty volume array that makes the trace line below throw, is
        // turned into an HWException through hwProxyException.
        RelationshipResult result = null;
        
        try {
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
        // Loads all pairs of this driver and runs the collection form of start on them; createPair
        // and setOptions start the whole driver this way.
        RMLog.log.entry(this, "start(DriverLocal, CmdFlags)");
        
        return start(SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName), flags, runDate);
    }

  // ***************************************************************************************************************
  // 	    Start the pairs
  // ***************************************************************************************************************
  private CmdResult[] start (Collection pairs, CmdFlags CmdFlags, String state) throws ControlException
  {
    // Starts the GM session in order: settle a fatal or half-terminated master, load the GM
    // options, map source boxes to LSS and SSID, reuse or choose a master, flash every FC driver,
    // start every XD driver in the session's CG, send the manage start or resume, then mark each
    // pair Preparing or collect its errors.
    RMLog.log.entry (this, "start(DriverLocal,Collection)" );
    Hashtable subResults = null;
    Hashtable flashsubResults = null;

    Hashtable boxes = new Hashtable();
    Hashtable lss = new Hashtable();
    ESSBaseDriver cgInfo = null;

    ArrayList boxSubed = new ArrayList();

    boolean booted = false;
    // The parameter named state is the formatted run date, not a GM state; it is parsed here and
    // passed on to the sub-drivers.
    Date j2Date = RMUtil.parseFormattedDate(state);

    CopyRules copyrules = null;

    // a reversed sequence direction is started by startReverse
    try
    {

      // A reversed direction hands the whole command to startReverse; if the lookup throws, the
      // normal start goes on.
      if (SessionDBCmdHandler.findSequenceDirection(sessionName,getDriver().getSequenceName()) == false)
      {

        return startReverse(pairs,CmdFlags,state);
      }
    }
    catch (Exception e){
      RMLog.log.exception(this, "exception determining driver direction", e);
    }

    ArrayList CopyResults = new ArrayList();

    String tmpsubKey = null;
    String conGroupName = null;

    ResultPackage rp = new ResultPackage(pairs,j2Date);

    //  Save the session's HW CG name by getting it here.
    conGroupName = SessionDBCmdHandler.findDriverCGName(driverName, sessionName, sequenceName);

    // ****** AB subordinate start results ******
    subResults = new Hashtable();

    // ********* BC flash results **********
    flashsubResults = new Hashtable();

    RMLog.log.trace(this, "Start", "state of GM is " + getState() );
    if (masterSelection != null)
    {
      RMLog.log.trace(this, "start", masterSelection.toString());
    }

    // a fatal master has to be terminated before the start can go on
    if (getState() == 4)
    {
      // terminateMaster is used with markAsSuspended false here, so on success the pairs turn
      // Suspended before the database update below sets them Defined.
      RMLog.log.trace(this, "start", "master is fatal so attempt the termiante");
      // attempt a terminateMaster.
      // If we fail to terminate the master, fail the start.
      CmdResult[] tmpResults = terminateMaster();
      // An empty array counts as success, and so does IWNR2700E whose insert 5 is "0fd2"; any
      // other failure ends start and returns the terminate results.
      if (tmpResults.length > 0)
      {
        if (tmpResults[0].getResultType() != CmdResult.INFO_RESULT)
        {
          RMLog.log.trace(this, "start", "terminate failed rc = " +tmpResults[0].getInserts()[5] );
          if ((tmpResults[0].getMsgKey().equals("IWNR2700E")) &&
                  ("0fd2".equals(tmpResults[0].getInserts()[5])))
          {
            RMLog.log.trace(this, "start", "terminate failed with a 0fd2 so treat this as successful" );
          }
          else
          {
            RMLog.log.trace(this, "Start terminateMaster failed during start...can not continue cause master was fatal"," 2700E should have been issued  " + tmpResults[0].toString());
            return tmpResults;
          }
        }
      }
      // Marking the terminate pending keeps start off the join-only path below, so the master is
      // rebuilt; the driver's pairs are reset to Defined with IWNR2023I first.
      masterTerminatePending = true;
      SessionDBCmdHandler db = null;
      try
      {
        db = new SessionDBCmdHandler();

        db.updatePairInfoByDriver(sessionName, driverName, "Defined", true, "", false, false,true,new CmdResult("IWNR2023I", new String[0]), true,sequenceName);

      }
      catch (CSMDBException csme)
      {
        RMLog.log.exception(this, "deletePair: exception modifying pair info", csme);
      }
      finally
      {
        if (db != null)
        {
          try
          {
            db.close();
          } catch (CSMDBException db2e)
          {
            RMLog.log.exception(this, "deletePair: exception closing connection", db2e);
          }
        }
      }

      // booted makes the FC flash below cover all pairs, not only new ones.
      booted = true;
    }

    // check to see if a previous terminate master failed and if so
    // then retry the terminate master code
    if (masterTerminateFailed == true)
    {
      // The retry needs a known master; without one the flag stays set and start goes on.
      if ((masterSelection != null) && (masterSelection.getMaster() != null))
      {
        RMLog.log.trace(this, "start", "masterTerminateFailed is true and masterSelection is not null");
        CmdResult[] termRes = terminateMaster();
        // A second failure leaves the flag set but does not stop start. On success the local CG
        // name, the state and the stored hardware CG name are cleared, so the no-master branch
        // below sets up a new master.
        if (termRes.length > 0 && termRes[0].getResultType() != CmdResult.INFO_RESULT)
        {
          // a failure occured
          masterTerminateFailed = true;
          RMLog.log.trace(this, "ERROR***2700E  recover  ", " terminateMaster failed  " + termRes[0].toString() );
        }
        else
        {
          // all is well reset flags and continue
          masterTerminateFailed = false;
          RMLog.log.trace(this, "changeConsistencyGroupState", "changing GM state to 0");
          conGroupName = null;
          setState(0);
          RMLog.log.trace(this, "start", " succeeded in terminating master session");

          RMLog.log.trace(this, "start", "$$$$$$$$$ setting conGroupName to null  $$$$$$$$$$$$$$ ");
          SessionDBCmdHandler db = null;
          try
          {
            db = new SessionDBCmdHandler();
            db.updateDriverHWCGName(driverName, sessionName,  null, sequenceName);

          }
          catch (CSMDBException csme)
          {
            RMLog.log.exception(this, "pause: exception modifying pair info", csme);
          }
          finally
          {
            if (db != null)
            {
              try
              {
                db.close();
              } catch (CSMDBException db2e)
              {
                RMLog.log.exception(this, "pause: exception closing connection", db2e);
              }
            }
          }
        }
      }

    }

    // Check for recovering before determining master
    int failRecov = 0;
    // Pairs of this driver still Recovering in the database block start with IWNR2726E carrying
    // their count.
    failRecov = checkRecovering(pairs);
    if (failRecov > 0)
    {
      RMLog.log.trace(this, "Start", " 2726E recovery pending for " + failRecov +" number of pairs ");
      return messagesArrayCreate("IWNR2726E",new String[]{ Integer.toString((failRecov))});
    }

    if (createPairTermFailed  == true)
    {
      // Retries the terminate left over from createPair; on success masterTerminatePending keeps
      // start off the join-only path below.
      CmdResult[] termRes = terminateMaster();
      // An empty result array counts as a successful terminate, as in the check above.
      if (termRes.length > 0 && termRes[0].getResultType() != CmdResult.INFO_RESULT)
      {
        // a failure occured
        RMLog.log.trace(this, "Start terminateMaster failed during start"," 2700E should have been issued  " + termRes[0].toString());
        return termRes;
      }
      // Cleared only after a successful retry, so a failed retry makes every later start return
      // its terminate results again.
      createPairTermFailed = false;
      masterTerminatePending = true;
    }

    RMLog.log.trace(this, "start", "get the state mgr to retrieve the GM options");

    // Each GM option is looked up under its name plus this sequence name first, then under the
    // bare name; for a sequence named "X" the first RPO key is "RPOX". A missing option keeps the
    // field's current value.
    copyrules =  CSM.getSessionMgr().getSessionStateMgr(sessionName).getCopyRules();
    MaxCGDrainTimeOption gmMaxCGDrain = (MaxCGDrainTimeOption)copyrules.getOptions().get("MaxCGDrainTime"+sequenceName);
    if (gmMaxCGDrain == null){
       gmMaxCGDrain =(MaxCGDrainTimeOption)copyrules.getOptions().get("MaxCGDrainTime");
    }
    if (gmMaxCGDrain != null)
    {
      this.setmaxCGDrain(gmMaxCGDrain.getCroosin_timer());
    }else
    {
    RMLog.log.trace(this, "Start ", " got a null maxCGDrain ");
    }

    XDCCoordinationIntervalOption xdcCoord = (XDCCoordinationIntervalOption)copyrules.getOptions().get("XDCCoordinationInterval"+sequenceName);
    if (xdcCoord == null){
       xdcCoord =(XDCCoordinationIntervalOption)copyrules.getOptions().get("XDCCoordinationInterval");
    }
    if (xdcCoord != null)
    {
      this.setmaxXDCCoordTime(xdcCoord.getChillin_timer());
    }else
    {
    RMLog.log.trace(this, "Start ", " got a null xdcCoord ");
    }

    RPOOption rpo = (RPOOption)copyrules.getOptions().get("RPO"+sequenceName);
    if (rpo == null){
       rpo =(RPOOption)copyrules.getOptions().get("RPO");
    }
    if (rpo != null)
    {
      this.setCGInterval(rpo.getDesiredRPO());
    }else
    {
    RMLog.log.trace(this, "Start ", " got a null rpo ");
    }
    RMLog.log.trace(this, "start", "done getting GM options now get sequence pairs");
    // All XD and FC drivers of the session's related sequences are collected, not only those that
    // hold this driver's pairs.
    Collection sequenceAB = SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq,sessionName);
    Collection sequenceBC = SessionDBCmdHandler.findDriversBySequence(fcRelationshipSeq,sessionName);

    Iterator pairsAB = sequenceAB.iterator();

    RMLog.log.trace(this, "Start ", "number of AB drivers " + sequenceAB.size() + "number of BC drivers " + sequenceBC.size());

    // check to see if there is anything being shadowed for this driverName,
    // if so this start only joins the shadowed pairs
    int foundShadow = 0;
    // A driver with shadowing pairs and no terminate pending only has to join its pairs, so the
    // manage command at the end is skipped.
    foundShadow = SessionDBCmdHandler.findNumPairsInDriverByShadowing(sessionName,driverName, sequenceName,true);
    boolean nonGlobalCopyJoin = false;
    if (foundShadow > 0 && masterTerminatePending != true)
    {
      nonGlobalCopyJoin = true;
    }
    // build up our hashtable of source boxes and their LSSs
    while (pairsAB.hasNext()) {
      // Each XD driver's cginfo holds its source box, LSS and SSID. They go, as strings, into a
      // box to (LSS to SSID) table: two drivers on box B with LSS 10 and 11 give B → {"10", "11"},
      // and a second SSID for the same LSS replaces the first.
      DriverLocal driverAB = (DriverLocal) pairsAB.next();
      cgInfo = (ESSBaseDriver)driverAB.getCgInfo();
      String sourceBox =   cgInfo.sourceBox;
      String sourceLSS = Integer.toString(cgInfo.sourceLSS);
      String sourceSSID = Integer.toString(cgInfo.sourceSSID);
      RMLog.log.trace(this, "start", "adding for box " +sourceBox + " LSS "+ sourceLSS+" with SSID "+sourceSSID);

      lss = (Hashtable)boxes.get(sourceBox);

      if (lss == null)
      {
        // Never found LSS hash so make one
        lss = new Hashtable();
        lss.put(sourceLSS,sourceSSID);
        // Add LSS hash to box hash
        boxes.put(sourceBox,lss);

        RMLog.log.trace(this, "Start ", "adding new box to hash table " + sourceBox +
        ", source LSS = " + sourceLSS + ", source SSID = " + sourceSSID);
      } // if lss null
      else
      {
        // Box already in hash. Add source LSS to box LSS hash
        lss.put(sourceLSS,sourceSSID);
        RMLog.log.trace(this, "Start ", "existing box on hash table " + sourceBox +
        ", source LSS = " + sourceLSS + ", source SSID = " + sourceSSID);
      } // end else
    } // end while pairs
    // lss is whichever LSS table was handled last, or the empty one made at the top when there are
    // no XD drivers, so the count logged is that of one box only.
    RMLog.log.trace(this, "Start ", "Hash tables built. Total Source boxes = " + boxes.size() +
    ", total source LSSs = " + lss.size());

    // A stored CG name with a known master means the master session exists and is reused;
    // otherwise the else branch sets up a new one.
    if (conGroupName != null && masterSelection != null && masterSelection.getMaster() != null)
    {
      // There is a concurrent name on the session, so a master already exists.
      if (nonGlobalCopyJoin == false)
      {
        // issue a resume to start the cg timer running
        RMLog.log.trace(this,"Start group name exists, ", "but driver is not shadowing, may need to resume.");
        // get a list of what is expected to be in this session and set up master comms

        masterSelection.setBoxNotSubsList(SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq,sessionName));
        // setupMasterConnection gets the box table, no subscribed list and this driver; false ends
        // start with IWNR2707E for every pair.
        if (masterSelection.setupMasterConnection(boxes,sessionName,null,rp,this) == false)
        {
          // Master is null again we could not determine which one so just fail the command
          RMLog.log.trace(this,"Start could not determine master.","Master is still null, start can not continue.");
          rp.setAllMsgs("IWNR2707E", new String[]{Integer.toString(essSessionID)});
          return rp.cmdExit();
        }
        // Check if Master_Terminate_Pending is still set by querying for masters
        // on the master LSS.  If there are none, clear the flag.
        if (masterTerminatePending == true)
        {
          RMLog.log.trace(this, "Start", "masterTerminatePending was on");
          // The loop runs exactly once, so this is a single status query. An HWException sets the
          // message on every pair but start continues with queryRes null, leaving the flag set.
          for (int i=1; i<2; i++)
             {
              QueryAsyncPPRCStatusResult queryRes = null;
               try {
                   queryRes = queryAsync(masterSelection.getMaster(),
                           masterSelection.getMasterLSS(),
                           masterSelection.getMasterSSID(), getESSSessionID());
               } catch (HWException e) {
                   rp.setAllMsgs(e.msgID);
                   rp.cmdExit();
               }
               if (queryRes != null)
               {
                 RMLog.log.trace(this, "Start ", " number of masters returned " + queryRes.getNumberOfAsyncPeerToPeerRemoteCopyMasters() );
                 // Zero masters on the master box means the earlier terminate has finished, so the
                 // pending flag is cleared.
                 if (queryRes.getNumberOfAsyncPeerToPeerRemoteCopyMasters() <= 0)
                 {
                   masterTerminatePending = false;
                   break;
                 }
              }
           }
        }

          // A master still listed does not stop start; the flag stays set until a later start or
          // terminate clears it.
          if (masterTerminatePending == true)
          {
            RMLog.log.trace(this, "start", "Master is still out on hardware but will continue with start");
          }
        // Check if Master_Pause_Pending is still set by querying the state
        // of the master. If the master is still not paused, return a message
        // saying to try again later.
        if (masterPausePending == true)
        {
          RMLog.log.trace(this, "Start", "masterPausePending was on");
          // Also a single query; state 2 in the first master entry counts as paused and clears the
          // flag.
          for (int i=1; i<2; i++)
             {
              QueryAsyncPPRCStatusResult queryRes = null;
               try {
                   queryRes = queryAsync(masterSelection.getMaster(),
                           masterSelection.getMasterLSS(),
                           masterSelection.getMasterSSID(), getESSSessionID());
               } catch (HWException e) {
                   rp.setAllMsgs(e.msgID);
                   rp.cmdExit();
               }
               if (queryRes != null)
               {
                 RMLog.log.trace(this, "Start ", " number of masters returned " + queryRes.getNumberOfAsyncPeerToPeerRemoteCopyMasters() );
                 QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInfo[] = queryRes.getMasterInformation();
                 if ((masterInfo != null) &&
                    (masterInfo.length != 0) &&
                    (masterInfo[0].getAsyncPeerToPeerRemoteCopyState() == 2))
                 {
                   masterPausePending = false;
                   break;
                 }
              }

           }
        }

        // Still pending after the query, start returns IWNR2722E with the session id and name, so
        // a start right after pause must wait for the hardware to finish pausing.
        if (masterPausePending == true)
        {
          RMLog.log.trace(this, "Start ", " masterPausePending is still on.");
          return messagesArrayCreate("IWNR2722E",new String[]{Integer.toString(essSessionID), sessionName});
        }

      }
      // the driver is shadowing, so this start joins the shadowed pairs
      else if (nonGlobalCopyJoin != false)
      {
        RMLog.log.trace(this,"Start group name exists, ", "but driver is shadowing.");
        // get a list of what is expected to be in this session and set up master comms

        masterSelection.setBoxNotSubsList(SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq,sessionName));
        //  check for size on masterSubList  if 0 continue
        if (masterSelection.getExpectedBoxesNotSubs().size() > 0)
        {
            // we have something to join so kill the master before continuing
            this.terminateMaster();
            // When boxes are still unsubscribed the master is terminated, its result ignored, and
            // the join flag is cleared so the manage command at the end starts the master again
            // with all boxes.
            nonGlobalCopyJoin = false;
        }
        if (masterSelection.setupMasterConnection(boxes,sessionName,null,rp,this ) == false)
        {
          // Master is null again we could not determine which one so just fail the command
          RMLog.log.trace(this,"Start could not determine master.","Master is still null, start can not continue.");
          rp.setAllMsgs("IWNR2707E", new String[]{Integer.toString(essSessionID)});
          return rp.cmdExit();
        }

        // update the last results of the driver's pairs
        SessionDBCmdHandler db = null;
        try
        {
          db = new SessionDBCmdHandler();
          // On the join-only path the pairs' last result becomes IWNR2023I before the sub-drivers
          // are called.
          db.updatePairLastResults(driverName, sessionName,  new CmdResult("IWNR2023I", new String[0]), sequenceName);
        }
        catch (CSMDBException csme)
        {
          RMLog.log.exception(this, "start: exception modifying pair info", csme);
        }
        finally
        {
          if (db != null)
          {
            try
            {
              db.close();
            } catch (CSMDBException db2e)
            {
              RMLog.log.exception(this, "start: exception closing connection", db2e);
            }
          }
        }

      }

    }
    else
    {
      // no master is known, so a new one has to be set up
      booted = true;

      // A new master uses the session id from the properties, 2 when none is set; the same number
      // becomes the CG name written below.
      essSessionID = getMasterSessionID();


      Iterator gmboxes = boxes.keySet().iterator();
      // find the boxes that already have a master on them
      while(gmboxes.hasNext())
      {
        // Only the first LSS key of each box, in Hashtable order, is queried. A box whose query
        // lists any master goes into boxSubed, which is handed to setupMasterConnection; an
        // HWException sets messages and the loop goes on.
        String sourceBox = (String)gmboxes.next();
        lss = (Hashtable)boxes.get(sourceBox);
        Object[] ssidKeys = lss.keySet().toArray();
        String sourceLSS = (String)ssidKeys[0];
        String sourceSSID = (String)lss.get(sourceLSS);
        QueryAsyncPPRCStatusResult queryRes = null;
        try {
            queryRes = queryAsync(sourceBox,
                    Integer.parseInt(sourceLSS),
                    Integer.parseInt(sourceSSID), getESSSessionID());
        } catch (HWException e) {
            rp.setAllMsgs(e.msgID);
            rp.cmdExit();
        }
        if (queryRes != null)
        {
            RMLog.log.trace(this, "Start ", " number of masters returned " + queryRes.getNumberOfAsyncPeerToPeerRemoteCopyMasters() );
            if (queryRes.getNumberOfAsyncPeerToPeerRemoteCopyMasters() > 0)
            {
                 RMLog.log.trace(this, "Start ", " number of masters returned " + queryRes.getNumberOfAsyncPeerToPeerRemoteCopyMasters() +
                              " for ESS " + sourceBox   );
                boxSubed.add(sourceBox);
            }else
            {
                RMLog.log.trace(this, "Start ", " number of masters returned was zero for ESS " + sourceBox);
            }
        }
      }
      // every box already has a master on it
      if (boxes.size() == boxSubed.size())
     {
       // When every source box already has a master, or there are no source boxes at all (0 equals
       // 0), start returns IWNR2731E.
       rp.setAllMsgs("IWNR2731E", new String[0]);
       return rp.cmdExit();
     }

      RMLog.log.trace(this, "start", "$$$$$$$$$ setting masterSelection  $$$$$$$$$$$$$$ ");
      // A fresh selector replaces any old one; if it cannot set up a master, its candidate's
      // control paths are cleaned and start returns IWNR2705E.
      masterSelection = new ESSGMMasterSelector();
          masterSelection.setBoxNotSubsList(SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq,sessionName));
          if (masterSelection.setupMasterConnection(boxes,sessionName,boxSubed,rp, this ) == false)
          {
            // Master is null again we could not determine which one so just fail the command
            RMLog.log.trace(this,"Start could not determine master.","Master is still null, start can not continue.");
            masterSelection.getMasterCandidate().cleanUpControlPaths();
            rp.setAllMsgs("IWNR2705E", new String[]{Integer.toString(essSessionID)});
            return rp.cmdExit();
          }
          RMLog.log.trace(this, "Start returned from select master with", " Master " + masterSelection.getMaster() + " controlPaths " +masterSelection.getControlPaths().getAllControlPaths());
          // update the database with a new concurrent name for the new master
          RMLog.log.trace(this, "start", "$$$$$$$$$ setting conGroupName  $$$$$$$$$$$$$$ ");
          // The CG name is the session id as text, for example "2" for the default id.
          conGroupName = Integer.toString(essSessionID);
          // Update driver with new connection group name.
          SessionDBCmdHandler db = null;
          try
          {
            db = new SessionDBCmdHandler();
            // Storing the name is what lets later commands such as pause and terminate see a
            // started session, since both read it from the database.
            db.updateDriverHWCGName(driverName, sessionName,  conGroupName, sequenceName);
          }
          catch (CSMDBException csme)
          {
            RMLog.log.exception(this, "start: exception modifying pair info", csme);
          }
          finally
          {
            if (db != null)
            {
              try
              {
                db.close();
              } catch (CSMDBException db2e)
              {
                RMLog.log.exception(this, "start: exception closing connection", db2e);
              }
            }
          }

    }
    // flash new pairs only if the existing master is reused
    CmdFlagOption[] FCSetUpFlags = null;

    // After a new or forced master (booted, or newStartNecessary from a fatal event) every FC pair
    // is flashed; a reused master adds FLASH_NEW_PAIRS_ONLY so pairs already running are not
    // flashed again.
    if (booted != false || newStartNecessary != false)
    {
      FCSetUpFlags = new CmdFlagOption[]{
        ESSFCFlashCmdOption.INCREMENTAL,
        ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
        ESSFCFlashCmdOption.NO_COPY,
        ESSFCFlashCmdOption.ASSIMILATE_EXISTING_PAIRS
      };
    }
    else
    {
      FCSetUpFlags = new CmdFlagOption[]{
        ESSFCFlashCmdOption.INCREMENTAL,
        ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
        ESSFCFlashCmdOption.NO_COPY,
        ESSFCFlashCmdOption.FLASH_NEW_PAIRS_ONLY,
        ESSFCFlashCmdOption.ASSIMILATE_EXISTING_PAIRS
      };
    }

    // flash all the bc's first, then start the ab's
    Iterator iter= sequenceBC.iterator();

    // The same flag set is used for every FC driver of the session.
    CmdFlags pairFlags = new CmdFlags(FCSetUpFlags);

    while(iter.hasNext()){
      DriverLocal driverBC = (DriverLocal)iter.next();
      // Each FC driver row's cginfo must be an ESSFCDriver; flash gets the run date string as
      // passed to start.
      ESSFCDriver driverFC = (ESSFCDriver)driverBC.getCgInfo();
      try {
        RMLog.log.trace(this, "Start issuing BC flash  ", "for driver " + driverBC.getDriverName() + "driver name " + driverName + " bc driver name " + driverBC.getDriverName());
        CmdResult[] rcSubFlash = driverFC.flash(pairFlags, state);
        // Build table with key of source copy set id and value of return code
        for (int i = 0; i < rcSubFlash.length; i ++)
              {
                // Results are keyed by insert 1, the copy set element id, so the pair loop below
                // can match FC and XD results for the same copy set; a later result with the same
                // key replaces the earlier one.
                tmpsubKey = rcSubFlash[i].getInserts()[1];
                flashsubResults.put(tmpsubKey, rcSubFlash[i]);
                RMLog.log.trace(this, "Start ", "issued driverAB.run(start)" +
                "got results " + rcSubFlash[i].toString() + " for copysetID " + tmpsubKey);
              }

            } catch (ControlException e) {
              RMLog.log.exception(this, "Start issued driverBC.run(start)", e);
              // A ControlException from any FC driver ends start after earlier drivers were
              // already flashed; nothing done so far is undone.
              throw e;
            }
    } // end flash bc's

    // get all of the ab's and start them
    iter = sequenceAB.iterator();

    // flags for starting the ab's
    pairFlags = new CmdFlags(new CmdFlagOption[] {
      ContinuousCmdOption.EXTENDED_DISTANCE,
      ContinuousCmdOption.PATHS_NO_CG,
      ContinuousCmdOption.FULL_COPY
    });

    // The XD start is tied to fcRelationshipSeq through SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, with
    // the same extended-distance, no-CG-paths and full-copy options createPair uses for one AB
    // start.
    pairFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,
    fcRelationshipSeq);

    // Every XD driver joins the CG named after the session id, the name stored as the hardware CG
    // name.
    pairFlags.setConsistencyGroupName(Integer.toString(getESSSessionID()));
    pairFlags.setUseConsistencyGroup(true);

    while(iter.hasNext()){
      DriverLocal driverAB = (DriverLocal)iter.next();
      ESSMMDriver driverAb = (ESSMMDriver)driverAB.getCgInfo();
      try {
        RMLog.log.trace(this, "Start issuing AB start  ", "for driver " + driverAB.getDriverName() + " with flags " + pairFlags);
        CmdResult[] rcSubStart = driverAb.start(pairFlags, state);
        // Build table with key of source copy set id and value of return code
        for (int i = 0; i < rcSubStart.length; i ++)
              {
                tmpsubKey = rcSubStart[i].getInserts()[1];
                subResults.put(tmpsubKey, rcSubStart[i]);
                RMLog.log.trace(this, "Start ", "issued driverAB.run(start)" +
                "got results " + rcSubStart[i].toString() + " for copysetID " + tmpsubKey);
              }

      } catch (ControlException e) {

        RMLog.log.exception(this, "Start issued driverAB.run(start)", e);
        // A ControlException from any XD driver ends start the same way, with FC flashes and
        // earlier XD starts left in place.
        throw e;
      }
    } // end while


    // Pairs are read again after the sub-driver calls so the loop below works on current rows.
    Collection pairs2 = SessionDBCmdHandler.findPairsByDriver(driverName,sessionName,sequenceName);
    Iterator iterator = pairs2.iterator();

    CommandResult hwCmdRes = null;
    // Only a full start sends the manage command; the join-only path relies on the master that is
    // already running.
    if (nonGlobalCopyJoin == false)
    {
      ManageAsyncPPRCFlags flags = null;
      RMLog.log.trace(this, "start", "state = " + getState());
      // a paused master gets the resume option added
      if (getState() == 3)
      {
        flags = new ManageAsyncPPRCFlags(1);
        flags.addOption(6);
        RMLog.log.trace(this, "Start will issue a ", "COMMAND_RESUME_XDC " );
      }
      else
      {
      // Every state other than PAUSED sends plain command 1; either way issueAsyncPPRC sees
      // command 1 and starts async device polling on success.
      flags = new ManageAsyncPPRCFlags(1);
      RMLog.log.trace(this, "Start will issue a ", "COMMAND_START_XDC " );
      }

      try
      {

        // The selector's master, LSS, SSID and control paths and the three timing fields loaded
        // above are all sent in this one command.
        hwCmdRes = issueAsyncPPRC(getESSSessionID(), flags, masterSelection.getMaster(),
        masterSelection.getMasterLSS(),
        masterSelection.getMasterSSID(),
        masterSelection.getControlPaths(),
        getCGInterval(),
        getmaxXDCCoordTime(),
        getmaxCGDrain());

      }
      catch (HWException e)
      {
        RMLog.log.exception(this, "Start issued manageAsyncPPRC ", e);
        // Both failure paths call restoreMasterConfig on the selector; the non-INFO path first
        // tries to clean the candidate's control paths and then returns IWNR2108E messages.
        masterSelection.restoreMasterConfig();
        rp.setAllMsgs(e.msgID);
        return rp.cmdExit();
      }

      if (hwCmdRes.getResultType() != CmdResult.INFO_RESULT)
      {
        try{
          masterSelection.getMasterCandidate().cleanUpControlPaths();
        }catch (Exception e)
        {
          RMLog.log.exception(this, "start: failed to cleanup control paths", e);
        }
          masterSelection.restoreMasterConfig();
       return handleBadReturnCode(rp,hwCmdRes);
      }
      RMLog.log.trace(this, "changeConsistencyGroupState", "changing GM state to 2");
      // Only a successful manage command makes the state RUNNING, the one state in which setState
      // keeps the joined poller.
      setState(2);
      // the last start worked, so these values are reset
      newStartNecessary = false;
      masterTerminatePending = false;
      masterPausePending = false;
    } // end if non - globalCopyJoin



    // now process the pairs and update the db
    while(iterator.hasNext()){
      PairLocal pair = (PairLocal)iterator.next();
      String copySetIDAB ="";
      try{
        // Sub-driver results are keyed by the element id built from the source volume key; a key
        // that cannot be parsed ends start with IWNR2999E for all pairs.
        copySetIDAB = ESSVolumeIdentification.buildElementIDFromKey(pair.getSourceID());
      }catch (VolumeBuildException e){
        // issue general error for the session,
        // the source id should have been stored properly in the database.
        RMLog.log.exception(this, "start issued hwGetProxy(driver)", e);
        rp.setAllMsgs("IWNR2999E");
        return rp.cmdExit();
      }
      // Result for a pair passes if its AB and BC were processed successfully
      RMLog.log.trace(this, "Start checking results ", "for AB/BC pairs for copyset " + copySetIDAB +
      ", command result for AB " + subResults.get(copySetIDAB) +
      ", command result for BC " + flashsubResults.get(copySetIDAB));

      // A pair fails when its XD or FC result is present and not INFO; a pair with no result at
      // all counts as started. Failing results are gathered in CopyResults.
      if ((subResults.containsKey(copySetIDAB) &&
      ((CmdResult)subResults.get(copySetIDAB)).getResultType()!=CmdResult.INFO_RESULT) ||
      (flashsubResults.containsKey(copySetIDAB) &&
      ((CmdResult)flashsubResults.get(copySetIDAB)).getResultType()!=CmdResult.INFO_RESULT))
        {
          // We have at least one error for this pair.
          // issue msg 2725E
          rp.setMessage(pair,"IWNR2725E");
          if ((subResults.containsKey(copySetIDAB) &&
          ((CmdResult)subResults.get(copySetIDAB)).getResultType()!=CmdResult.INFO_RESULT)){
          // For the same copy set the XD error is added before the FC error.
          CopyResults.add((CmdResult)subResults.get(copySetIDAB));
          RMLog.log.trace(this, "Start", "checking results AB was !=0 for "+ copySetIDAB + " error message should have been issued");
          }
          if ((flashsubResults.containsKey(copySetIDAB) &&
              ((CmdResult)flashsubResults.get(copySetIDAB)).getResultType()!=CmdResult.INFO_RESULT))
          {
            CopyResults.add((CmdResult)flashsubResults.get(copySetIDAB));
            RMLog.log.trace(this, "Start", "checking results BC was !=0 for "+ copySetIDAB +" error message should have been issued" );
          }
        }
        else {
        // issue msg 2011i and
        // update the DB state of the pair to preparing
        RMLog.log.trace(this, "start", "Start successful - update src "+pair.getSourceID()+" to preparing");
        // Started pairs become Preparing with IWNR2023I and get IWNR2011I; a database error is
        // only logged.
        SessionDBCmdHandler db = null;
        try
        {
          db = new SessionDBCmdHandler();
          db.updatePairInformation(pair,
          "Preparing",
          true,"",
          false,
          true,
          new CmdResult("IWNR2023I", new String[0]));
        }
        catch (CSMDBException csme)
        {
          RMLog.log.exception(this, "start: exception modifying pair info", csme);
        }
        finally
        {
          if (db != null)
          {
            try
            {
              db.close();
            } catch (CSMDBException db2e)
            {
              RMLog.log.exception(this, "start: exception closing connection", db2e);
            }
          }
        }
        rp.setMessage(pair,"IWNR2011I");
      }

    } // end while pairs

    // check the preparing pairs for joined and start the joined poller
    checkForJoined(SessionDBCmdHandler.findPairsByDriverAndState(sessionName,driverName, "Preparing",sequenceName),true);

    StateMgr stateMgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
    // The StateMgr may be gone if the session was removed; otherwise a new GMJoinedPolling for
    // this driver is handed to it.
    if (stateMgr != null)
    {
      stateMgr.setGmJoinedPoller(new GMJoinedPolling(sessionName, sequenceName, driverName));
    }

    // With any sub-driver error the return is those errors followed by each pair's own result,
    // read after cmdExit.
    if (CopyResults.isEmpty() == false)
    {
      RMLog.log.exit(this, "start(*)with groupresults");
      rp.cmdExit();
      Iterator iterator4 = pairs2.iterator();
      while(iterator4.hasNext())
      {
        PairLocal pair = (PairLocal)iterator4.next();
        CopyResults.add(rp.getPairCmdResult(pair));
      }

      return (CmdResult[])CopyResults.toArray(new CmdResult[CopyResults.size()]);

    }
    return rp.cmdExit(false);
  }

    /**
     * Start reverse processing for a cascaded associated mirror pair
     * @throws ControlException 
     */
    private CmdResult[] startReverse(Collection pairs, CmdFlags f, String st) throws ControlException{
    	// Reversed-direction start: all pairs of this driver go back to Defined with IWNR2024I,
    	// then each XD driver of the session is started with all paths re-established and full
    	// copy. No FC flash or master command is sent, and the non-null XD results are returned.
    	RMLog.log.entry(this,"startXDReverse");
    	// Only checks the date string; the parsed value is not kept.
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
    	// XD drivers are found through xdRelationshipSeq, as in the normal start.
    	Collection xdSequences =  SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, sessionName);
    	Iterator it = xdSequences.iterator();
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
                // One failing XD driver stops the loop and its ControlException reaches the
                // caller; drivers started before it stay started.
                throw re;
            }
    	}
        RMLog.log.exit(this,"startXDReverse");
        return d.toArray(new CmdResult[d.size()]);
    	
    }
	/**
	 * Stops every XD driver of the session, suspended pairs included, unless the property
	 * csm.server.sus_gc_pairs_on_gm_pause holds a value other than "true". With
	 * DO_NOT_STOP_XD_FOR_GM_RECOVER in the flags the property is not read and the stop always
	 * happens, which is how recover calls it.
	 */
	private CmdResult[] suspendGCPairs(CmdFlags cmdFlags, String st) throws ControlException{
    	RMLog.log.entry(this,"suspendGCPairs");   	
    	Vector<CmdResult> d = new Vector<CmdResult> ();
        // Null flags become an empty option set, since the option test and addCmdOption below need
        // an object.
        if (cmdFlags == null) cmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();
    	boolean allowed = true;
    	if( allowed && !cmdFlags.isOptionSet(ContinuousCmdOption.DO_NOT_STOP_XD_FOR_GM_RECOVER)) {
    		RMLog.log.trace(this,"suspendGCPairs", "check properties file...");
   		
    			try {
    				String propVal = CSMConfiguration.getUpdatedCSMProperties().getPropertyValue("csm.server.sus_gc_pairs_on_gm_pause");
    				RMLog.log.trace(this,"suspendGCPairs", "csm.server.sus_gc_pairs_on_gm_pause"+"="+propVal);
    				if (propVal != null) {
    					// Boolean.valueOf is true only for "true" in any letter case, so "yes" or
    					// "1" also turn the suspend off; an absent property leaves it on, and a
    					// PropertyException is logged with the suspend still on.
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
    				// The option is added to the same flags object on each pass, so every driver
    				// gets the same flags.
    				cmdFlags.addCmdOption(ContinuousCmdOption.INCLUDE_SUSPENDED_PAIRS);
    				CmdResult[] reslts = driverAB.stop(cmdFlags,st);
    				// Results of all drivers are merged into one list; an RMException from one
    				// driver is logged and the rest are still stopped.
    				ProcessorHelper.mergeResults(reslts,d);
    			}
    			catch (RMException re) {
    				RMLog.log.exception(this,"Recover issued driverAB.run(terminate)",re); 
    			}
    		}
    	}
    	RMLog.log.exit(this,"suspendGCPairs");
    	return d.toArray(new CmdResult[d.size()]);

    	
    }
    /**
     * Waits for the hardware through PausePoller before the pairs are marked Suspended.
     */
    public CmdResult[] pause(CmdFlags c, String st) throws ControlException {
    	return pause( c,  st, true);
    } //wait apply

    
    /**
     * Marks the pairs Suspended as soon as the hardware accepts the command, without polling.
     */
    public CmdResult[] pauseNoWait( CmdFlags c, String st) throws ControlException {
    	return pause( c,  st, false);
    } //don't wait apply
    /**
     * Sends manage command 22 to the master when the driver has a hardware CG name and a GM state
     * other than FATALERROR, PAUSED or NOSESSION; on success the state becomes PAUSED and the
     * pairs are suspended either now or by PausePoller.
     */
    private CmdResult[] pause( CmdFlags c, String st, boolean waitApply) throws ControlException {
    	RMLog.log.entry(this, "pause(DriverLocal, CmdFlags)","wait:"+waitApply);
    	Date nephTime = RMUtil.parseFormattedDate(st);
    	
    	//if this driver's sequence runs in the reverse direction, pause the reverse pairs instead
    	try {
    		// A reversed direction sends the command to pauseReverse; a failing lookup is logged
    		// and the normal pause goes on.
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
    
       
        // A Recovering session blocks pause with IWNR2726E; totalPairs is still 0 here, so that is
        // the count in the message.
        if (sessionState.equals("Recovering")) {
        	  RMLog.log.trace(this,"pause", " 2726E recovery pending for "+totalPairs+" number of pairs ");
        	  return (messagesArrayCreate("IWNR2726E", new String[]{Integer.toString(totalPairs)}));

        } 
        else{
        	// A null CG name means the session was never started, so pause sends nothing and
        	// returns the normal per-pair results.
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
                  // The suspend timestamp is the flags' timestamp when given, else the current
                  // formatted time; it is stored on the Suspended pairs.
                  if ((c != null) && ( c.getTimestamp() != null)) timeStamp = c.getTimestamp();
                  else timeStamp = RMUtil.getFormattedDate();
                  // Command 22 goes out with the same session, master, paths and timing values as
                  // start; issueAsyncPPRC changes polling only for commands 1, 23 and 24, so
                  // polling stays on.
                  f =  new ManageAsyncPPRCFlags(22);

                  CommandResult cr;
					try {
						cr = issueAsyncPPRC( this.getESSSessionID(),f,
								  masterSelection.getMaster(), masterSelection.getMasterLSS(),  
								  masterSelection.getMasterSSID(), masterSelection.getControlPaths(),
								  getCGInterval(),
								  getmaxXDCCoordTime(),
								  getmaxCGDrain());
						RMLog.log.trace(this, "Async result ", " hwResult "+cr.toString());
				
					} catch (HWException e) {
						// An HWException sets its message id on every pair and returns with state
						// and flags unchanged.
						RMLog.log.exception(this, "Pause issued manageAsyncPPRC ", e);
						rp.setAllMsgs(e.msgID);
						return(rp.cmdExit());
					}
				if (cr.getResultType() == CmdResult.INFO_RESULT) {
					RMLog.log.trace(this, "Pause", " pause worked");
					RMLog.log.trace(this, "Pause", "changing GM state to "+3);
					// The state becomes PAUSED as soon as the command is accepted, before the
					// hardware reports the master paused; masterPausePending covers that gap for
					// start.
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
				    		// The nowait path writes Suspended with IWNR2027I for all pairs at
				    		// once, updates the consistency of pairs that were Preparing and have
				    		// joined, then stops the XD drivers through suspendGCPairs without
				    		// checking its results.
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
						suspendGCPairs(c, st);

					}
				} else {
					// we have obtained an error
					RMLog.log.trace(this, "ERROR***  Pause called  ", "but failed with "+cr.toString());
					// A rejected command gives every pair IWNR2704E with the session id and either
					// the sense code text or the hardware message key.
					String extStr=getControlUnitSenseCodeStr(cr);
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
    	m =rp.cmdExit(false);
    	return(m);
    }
    /**
     * Reversed-direction pause: every XD driver of the session is frozen in one pass and then
     * thawed in a second pass, so all freezes are sent before the first thaw; non-null results of
     * both passes come back together.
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
                // A ControlException during the freeze pass ends pauseReverse before any thaw is
                // sent.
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
        return d.toArray(new CmdResult[d.size()]);
    }

	/**
	 * Ends the master with command 24 when a hardware CG name exists, resets this driver's pairs
	 * to Defined, drops the selector and stored CG name, then terminates every XD and FC driver of
	 * the session and returns their errors along with the pair results.
	 */
	public CmdResult[] terminate(CmdFlags cmdFlags, String time) throws ControlException {
		String methodName = "terminate(DriverLocal, CmdFlags)";
		RMLog.log.entry(this, methodName);
		Date consGrpLastUpdate = RMUtil.parseFormattedDate(time);
		try {
			if (!SessionDBCmdHandler.findSequenceDirection(sessionName, getDriver().getSequenceName()))
				return terminateReverse(cmdFlags, time);
		}
		catch (Exception e) {
			RMLog.log.exception(this, "exception determining driver direction", e);
		}
		// A null CG name skips the master command but still resets the pairs and terminates the
		// sub-drivers.
		String consGroupName = SessionDBCmdHandler.findDriverCGName(driverName, sessionName, sequenceName);
		//places all the selected pairs info in candidatePairs collection
		Collection candidatePairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);

		ResultPackage resPkg = new ResultPackage(candidatePairs, consGrpLastUpdate);
		CommandResult commandResult = null;
		int reasonCode = 0;
		// A terminate ends any pause in progress, so a later start does not wait for it.
		masterPausePending = false;

		ArrayList result = new ArrayList();
		Hashtable acCmdResults = new Hashtable();
		Hashtable bcCmdResults = new Hashtable();

		AsyncPPRCControlPaths ctrPaths = new AsyncPPRCControlPaths();
		Hashtable asyncRelationshipInfo = new Hashtable();

		RMLog.log.trace(this, "terminate", "conGroupName=" + consGroupName);

		// With a terminate already pending, one status query decides whether the master is gone;
		// if no masters are listed the selector is dropped and no manage command is sent below.
		if (masterTerminatePending && masterSelection != null && masterSelection.getMaster() != null) {
			RMLog.log.trace(this, "terminate", "masterTerminatePending was on");
			for (int i = 1; i < 2; i++) {
				QueryAsyncPPRCStatusResult stuff = null;
				try {
					stuff =
						queryAsync(masterSelection.getMaster(), masterSelection.getMasterLSS(),
							masterSelection.getMasterSSID(), getESSSessionID());
				}
				catch (HWException e) {
					resPkg.setAllMsgs(e.msgID);
					resPkg.cmdExit();
				}
				if (stuff != null) {
					RMLog.log.trace(this, "terminate ", " number of masters returned "
						+ stuff.getNumberOfAsyncPeerToPeerRemoteCopyMasters());
					if (stuff.getNumberOfAsyncPeerToPeerRemoteCopyMasters() <= 0) {
						masterTerminatePending = false;
						RMLog.log.trace(this, "terminate", "$$$$$$$$$ setting masterSelection to null  $$$$$$$$$$$$$$ ");
						masterSelection = null;
						break;
					}
				}
			}
		}

		DriverLocal drvAB = null;
		DriverLocal drvBC = null;
		// XD and FC drivers are found before the master work and terminated after it, XD drivers
		// first.
		Collection cgABs = SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, sessionName);
		Collection cgBCs = SessionDBCmdHandler.findDriversBySequence(fcRelationshipSeq, sessionName);
		Iterator abs = cgABs.iterator();
		Iterator bcs = cgBCs.iterator();

		ManageAsyncPPRCFlags asyncPPRCFlags = new ManageAsyncPPRCFlags(24);
		if (consGroupName != null) {
			if (masterSelection != null && masterSelection.getMaster() != null) {
				RMLog.log.trace(this, "terminate", " issued for driver " + driverName + " Master "
					+ masterSelection.getMaster() + " getESSSessionID() " + getESSSessionID() + " asyncPPRCFlags "
					+ asyncPPRCFlags + " masterSelection.getMasterLSS() " + masterSelection.getMasterLSS()
					+ " masterSelection.getMasterSSID() " + masterSelection.getMasterSSID()
					+ " masterSelection.getControlPaths() " + masterSelection.getControlPaths());
				try {
					commandResult =
						issueAsyncPPRC(getESSSessionID(), asyncPPRCFlags, masterSelection.getMaster(), masterSelection
							.getMasterLSS(), masterSelection.getMasterSSID(), masterSelection.getControlPaths(),
							getCGInterval(), getmaxXDCCoordTime(), getmaxCGDrain());
				}
				catch (HWException e) {
					RMLog.log.exception(this, "terminate issued manageAsyncPPRC ", e);
					resPkg.setAllMsgs(e.msgID);
					return resPkg.cmdExit();
				}
				// For a failed terminate both the hex sense text and the numeric reason code are
				// read; without sense text the command returns IWNR2714E with the message key.
				if (commandResult.getResultType() != CmdResult.INFO_RESULT) {
					reasonCode = 0;
					String codeString = "";
					codeString = getControlUnitSenseCodeStr(commandResult);
					try {
						ControlUnitSense senseData = new ControlUnitSense(commandResult.getByteArrayReturnInfo());
						reasonCode = senseData.getReasonCode();
					}
					catch (Exception e1) {
						RMLog.log.exception(this, "exception getting reason code", e1);
					}
					if (codeString == null) {
						resPkg.setAllMsgs("IWNR2714E", new String[] {
							Integer.toString(essSessionID),
							commandResult.getMsgKey() });
						return resPkg.cmdExit();
					}
					RMLog.log.trace(this, "terminate", "error issuing terminate reasoncode is " + reasonCode);

					// The reason code is compared as a decimal int: 4050 is 0xfd2, the same code
					// start accepts as "0fd2". Here it only adds IWNR2729E and the terminate
					// counts as done.
					if (reasonCode == 4050) { // reason code 4050: session does not exist, only add a message
						resPkg.setAdditionalMsg(new CmdResult("IWNR2729E",
							new String[] { Integer.toString(essSessionID) }));
					}
					else {
						resPkg.setAllMsgs("IWNR2714E", new String[] {
							Integer.toString(essSessionID),
							codeString });
						return resPkg.cmdExit();
					}
				}
				// Reached on success or on reason 4050; the candidate's control paths are cleaned
				// either way.
				masterSelection.getMasterCandidate().cleanUpControlPaths();
			}
			else
				RMLog.log.trace(this, "terminate", "there was a conGroupName but no masterSelection info?!!!");

			if (masterSelection != null && masterSelection.getMaster() != null
				&& commandResult.getResultType() != CmdResult.INFO_RESULT && reasonCode != 4050) {
				return handleBadReturnCode(resPkg, commandResult);
			}

			RMLog.log.trace(this, "terminate", "changing GM state to " + 0);
			// Success, reason 4050 or no known master all lead here: state NOSESSION, pairs
			// Defined with IWNR2024I, selector null and hardware CG name cleared.
			setState(0);
			RMLog.log.trace(this, "terminate", " succeeded ");

			SessionDBCmdHandler sdbch = null;
			try {
				sdbch = new SessionDBCmdHandler();
				sdbch.updatePairInfoByDriver(sessionName, driverName, "Defined", "", true, false,
					false, false, new CmdResult("IWNR2024I", new String[] {}), sequenceName);
			}
			catch (CSMDBException csdE) {
				RMLog.log.exception(this, "terminate: exception modifying pair info", csdE);
			}
			finally {
				if (sdbch != null) {
					try {
						sdbch.close();
					}
					catch (CSMDBException e) {
						RMLog.log.exception(this, "terminate: exception closing connection", e);
					}
				}
			}

			RMLog.log.trace(this, "terminate", "$$$$$$$$$ setting masterSelection to null  $$$$$$$$$$$$$$ ");
			masterSelection = null;
			RMLog.log.trace(this, "terminate", "$$$$$$$$$ setting conGroupName to null  $$$$$$$$$$$$$$ ");

			sdbch = null;
			try {
				sdbch = new SessionDBCmdHandler();
				sdbch.updateDriverHWCGName(driverName, sessionName, null, sequenceName);
			}
			catch (CSMDBException csdE) {
				RMLog.log.exception(this, "terminate: exception modifying pair info", csdE);
			}
			finally {
				if (sdbch != null) {
					try {
						sdbch.close();
					}
					catch (CSMDBException e) {
						RMLog.log.exception(this, "terminate: exception closing connection", e);
					}
				}
			}

			if (commandResult != null && reasonCode == 4050) {
				// reason code 4050 means the session does not exist
				RMLog.log.trace(this, "terminate", " issued for driver " + driverName
					+ "failed with session does not exist.  Message was supressed.");
			}

		}
		else {

			// Without a CG name no master command is sent, but the pairs are still reset to
			// Defined.
			RMLog.log.trace(this, "terminate", " already termianted but cleanup pairs in db just in case");
			SessionDBCmdHandler sdbch = null;
			try {
				sdbch = new SessionDBCmdHandler();
				sdbch.updatePairInfoByDriver(sessionName, driverName, "Defined", "", true, false,
					false, false, new CmdResult("IWNR2024I", new String[] {}), sequenceName);
			}
			catch (CSMDBException csdE) {
				RMLog.log.exception(this, "terminate: exception modifying pair info", csdE);
			}
			finally {
				if (sdbch != null) {
					try {
						sdbch.close();
					}
					catch (CSMDBException e) {
						RMLog.log.exception(this, "terminate: exception closing connection", e);
					}
				}
			}
		}

		//iterate over all AC asymcs
		while (abs.hasNext()) {
			drvAB = (DriverLocal) abs.next();
			ESSMMDriver driverAB = (ESSMMDriver) drvAB.getCgInfo();
			try {
				// An RMException from one XD driver is logged and the loop goes on; results are
				// keyed by insert 1, the copy set element id.
				CmdResult[] acResult = driverAB.terminate(cmdFlags, time);

				for (int cri = 0; cri < acResult.length; cri++) {
					acCmdResults.put(acResult[cri].getInserts()[1], acResult[cri]); //keyed by copy set element ID
				}
			}
			catch (RMException e) {
				RMLog.log.exception(this, "ERROR!!! AC Terminate issued driverAB.run(terminate)", e);
			}
		}

		while (bcs.hasNext()) {
			drvBC = (DriverLocal) bcs.next();
			ESSFCDriver driverBC = (ESSFCDriver) drvBC.getCgInfo();
			try {
				// FC drivers follow the XD drivers and are handled the same way, with the caller's
				// flags.
				CmdResult[] bcResult = driverBC.terminate(cmdFlags, time);
				for (int bcri = 0; bcri < bcResult.length; bcri++) {
					bcCmdResults.put(bcResult[bcri].getInserts()[1], bcResult[bcri]); //keyed by copy set element ID
				}
			}
			catch (RMException e) {
				RMLog.log.exception(this, "ERROR!!! AC Terminate issued driverBC.run(terminate)", e);
			}
		}

		for (java.util.Iterator allPairs = candidatePairs.iterator(); allPairs.hasNext();) {
			PairLocal ep = (PairLocal) allPairs.next();
			String copySetName = null;
			try {
				// The pair's source key is turned into the element id used as key above; a bad key
				// ends terminate with IWNR2999E for all pairs.
				copySetName = ESSVolumeIdentification.buildElementIDFromKey(ep.getSourceID());
			}
			catch (VolumeBuildException e) {
				RMLog.log.exception(this, "terminate issued hwGetProxy(driver)", e);
				resPkg.setAllMsgs("IWNR2999E");
				return resPkg.cmdExit();
			}

			RMLog.log.trace(
				this,
				"terminate checking results ",
				"for AB/BC pairs for copyset " + copySetName + ", command result for AB "
					+ acCmdResults.get(copySetName) + ", command result for BC " + bcCmdResults.get(copySetName));

			if (acCmdResults.containsKey(copySetName)
				&& ((CmdResult) acCmdResults.get(copySetName)).getResultType() != CmdResult.INFO_RESULT) {
				// For the same copy set the XD error is added before the FC error.
				result.add(acCmdResults.get(copySetName));
				String reason = "AB was !=0";
				String but = " error message should have been issued";
				RMLog.log.trace(this, "Terminate checking results " + reason, but);
			}

			if (bcCmdResults.containsKey(copySetName)
				&& ((CmdResult) bcCmdResults.get(copySetName)).getResultType() != CmdResult.INFO_RESULT) {
				result.add(bcCmdResults.get(copySetName));
				String reason = "BC was !=0";
				String but = " error message should have been issued";
				RMLog.log.trace(this, "Terminate checking results " + reason, but);
			}
		}

		// Any sub-driver error returns those errors followed by each pair's result from the
		// package.
		if (!result.isEmpty()) {
			RMLog.log.exit(this, "terminate(*)" + "with groupresults");
			// directly return all group return codes of all group pairs.
			resPkg.cmdExit();
			for (java.util.Iterator aPairs = candidatePairs.iterator(); aPairs.hasNext();) {
				PairLocal ep = (PairLocal) aPairs.next();
				result.add(resPkg.getPairCmdResult(ep));
			}
			return (CmdResult[]) result.toArray(new CmdResult[result.size()]);
		}
		RMLog.log.exit(this, "terminate");
		return resPkg.cmdExit(false);
	}

	/**
	 * Reversed-direction terminate: retries a master terminate that failed before, resets the
	 * pairs to Defined, then terminates every XD driver and then every FC driver with empty flags;
	 * the caller's flags are not passed on.
	 */
	private CmdResult[] terminateReverse(CmdFlags cmdFlags, String time) throws ControlException {
		RMLog.log.entry(this, "terminateReverse");
		Date consGrpLastUpdate = RMUtil.parseFormattedDate(time);
		ArrayList result = new ArrayList();
		// Only a terminate that failed earlier is retried; on success state and stored CG name are
		// cleared, on failure the flag stays set and terminateReverse goes on.
		if (masterTerminateFailed && masterSelection != null && masterSelection.getMaster() != null) {
			CmdResult[] results = terminateMaster();
			if (results.length > 0 && results[0].getResultType() != CmdResult.INFO_RESULT) {
				masterTerminateFailed = true;
				RMLog.log.trace(this, "ERROR***2700E  recover  ", " terminateMaster failed  "
					+ results[0].toString());
			}
			else {
				masterTerminateFailed = false;
				RMLog.log.trace(this, "terminateReveres", "changing GM state to " + 0);
				setState(0);
				RMLog.log.trace(this, "terminateReverse", " succeeded in terminating master session");
				RMLog.log.trace(this, "terminateReverse", "$$$$$$$$$ setting conGroupName to null  $$$$$$$$$$$$$$ ");
				SessionDBCmdHandler sdbch = null;
				try {
					sdbch = new SessionDBCmdHandler();
					sdbch.updateDriverHWCGName(driverName, sessionName, null, sequenceName);
				}
				catch (CSMDBException csdE) {
					RMLog.log.exception(this, "pause: exception modifying pair info", csdE);
				}
				finally {
					if (sdbch != null) {
						try {
							sdbch.close();
						}
						catch (CSMDBException e) {
							RMLog.log.exception(this, "pause: exception closing connection", e);
						}
					}
				}
			}
		}

		SessionDBCmdHandler sdbch = null;
		try {
			sdbch = new SessionDBCmdHandler();
			// The pairs are reset whether or not the retry above worked.
			sdbch.updatePairInfoByDriver(sessionName, driverName, "Defined", "", true, false, false, false,
				new CmdResult("IWNR2024I", new String[] {}), sequenceName);
		}
		catch (CSMDBException csdE) {
			RMLog.log.exception(this, "terminateReverse: exception modifying pair info", csdE);
		}
		finally {
			if (sdbch != null) {
				try {
					sdbch.close();
				}
				catch (CSMDBException e) {
					RMLog.log.exception(this, "terminateReverse: exception closing connection", e);
				}
			}
		}

		DriverLocal drvAB = null;
		// AB
		Collection cgABs = SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, sessionName);
		Iterator abs = cgABs.iterator();
		CmdFlags cf = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		while (abs.hasNext()) {
			drvAB = (DriverLocal) abs.next();
			ESSMMDriver driverAB = (ESSMMDriver) drvAB.getCgInfo();
			try {
				RMLog.log.trace(this, "terminating AB ",
					"for driver " + drvAB.getDriverName() + " with flags " + cf);
				CmdResult[] acResults = driverAB.terminate(cf, time);
				for (int cindx = 0; cindx < acResults.length; cindx++) {
					if (acResults[cindx] != null) {
						result.add(acResults[cindx]);
					}
				}
			}
			catch (ControlException e) {
				RMLog.log.exception(this, "excetion issuing terminate AB", e);
				// A ControlException from any XD or FC driver ends terminateReverse; drivers after
				// it are not terminated.
				throw e;
			}
		}
		// BC
		DriverLocal drvBC = null;
		Collection cgBCs = SessionDBCmdHandler.findDriversBySequence(fcRelationshipSeq, sessionName);
		Iterator bcs = cgBCs.iterator();
		CmdFlags cfBC = ContinuousCmdOption.getCmdFlagsWithNoOptions();
		while (bcs.hasNext()) {
			drvBC = (DriverLocal) bcs.next();
			ESSFCDriver driverBC = (ESSFCDriver) drvBC.getCgInfo();
			try {
				RMLog.log.trace(this, "terminate BC  ",
					"for driver " + drvBC.getDriverName() + " with flags " + cf);
				CmdResult[] bcResults = driverBC.terminate(cfBC, time);
				for (int cindx = 0; cindx < bcResults.length; cindx++) {
					if (bcResults[cindx] != null) {
						result.add(bcResults[cindx]);
					}
				}
			}
			catch (ControlException e) {
				RMLog.log.exception(this, "exception issuing terminate BC", e);
				throw e;
			}
		}
		RMLog.log.exit(this, "terminateReverse");
		return (CmdResult[]) result.toArray(new CmdResult[result.size()]);
	}

	public CmdResult[] recover(CmdFlags cmdFlags, String time) throws ControlException {
		String methodName = "recover(DriverLocal, CmdFlags)";
		RMLog.log.entry(this, methodName);
		// Recovers every pair of this driver through the collection form below.
		Collection pairLocals = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
		return recover(pairLocals, cmdFlags, time);
	} 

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
	      // A reversed direction runs recoverReverse, which only fails over the XD drivers; if the
	      // lookup throws, the normal recover goes on.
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
		// Sequence numbers found so far on revertible and non-revertible FC pairs. They are not
		// reset per box, so every box is checked against the first numbers seen.
		long               revertSeqNum     = 0L;
		long               nonRevertSeqNum  = 0L;
		boolean            revertInconsistent    = false;
		boolean            nonRevertInconsistent = false;
		CmdResult[]        inconsistentResults   = null;
		boolean            failed           = false;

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
		// Any GM state other than NOSESSION makes recover terminate the master, marking pairs
		// Suspended on success; a failure sets masterTerminateFailed for start to retry, and
		// recover still goes on.
		if (getState() != 0)
		{
			CmdResult[] result = terminateMaster();
			if (result.length > 0 && result[0].getResultType() != CmdResult.INFO_RESULT)
			{
				masterTerminateFailed = true;
				RMLog.log.trace(this, "ERROR***2700E  recover  ",
                        " terminateMaster failed  "+ result[0].toString());
			}
			// Tests the field, so a failure remembered from an earlier command also keeps state
			// and selector as they are here.
			if (!masterTerminateFailed)
			{
			    RMLog.log.trace(this, "changeConsistencyGroupState",
                      "changing GM state to 0");
               setState(0);
               RMLog.log.trace(this, "recover",
               "$$$$$$$$$ setting masterSelection to null  $$$$$$$$$$$$$$ ");
               // With the selector dropped, the next start has to choose a new master.
               masterSelection = null;

               RMLog.log.trace(this, "recover",
                 " succeeded in terminating master session");
               RMLog.log.trace(this, "recover",
                    "$$$$$$$$$ setting conGroupName to null  $$$$$$$$$$$$$$ ");

				SessionDBCmdHandler sessDBHandler = null;	
				try
				{
					sessDBHandler = new SessionDBCmdHandler();	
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
			// With DO_NOT_STOP_XD_FOR_GM_RECOVER the property check in suspendGCPairs is skipped,
			// so recover always stops the XD pairs; a failure is only logged.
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

			// Each XD driver is failed over with NO_CASCADING and EXTENDED_DISTANCE; an
			// RMException from one driver is logged and the rest are still failed over.
			CmdFlags    xdFlags = new CmdFlags(new CmdFlagOption[]
					  { ContinuousCmdOption.NO_CASCADING, 
										     ContinuousCmdOption.EXTENDED_DISTANCE });
			try
			{
				// Failover results are keyed by insert 1 and later looked up by each pair's copy
				// set id.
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
			// The source box comes from parsing the FC driver's name; drivers of the same box
			// share one list, so FC drivers d1 and d2 on box B give B → [d1, d2].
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
		// Each box's FC pairs are queried in one hardware call, and their async sequence numbers
		// decide whether that box's drivers commit or revert.
		while (boxIter.hasNext())
		{
			sourceBox = (String) boxIter.next();
			ArrayList boxDrivers = (ArrayList) fcDriversByBox.get(sourceBox);
			ArrayList sourceIds  = new ArrayList();
			// targetIds is the method-level list, emptied per box, while sourceIds and boxPairs
			// are new for each box.
			targetIds.clear();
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
						// A pair whose volume ids cannot be built ends recover with IWNR2999E
						// before any FC command; the XD failovers already sent stay in place.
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
				// targetIds is cleared for each box, so it holds only the targets of this box.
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
				// The exception's message text is used as the message id for every pair.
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
						// Relationships are indexed by target element id, so each pair is matched
						// through its target; a pair with no relationship ends recover with
						// IWNR2709E naming its source and target.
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
						// Every pair starts out consistent; a zero sequence number or a failed
						// commit or revert later clears it.
						PairConsistency consistency = new PairConsistency(bcPair, true);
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
						// The relationship must be an ESSPITRelationship for its async sequence
						// number to be read.
						long asyncSequenceNumber = ((ESSPITRelationship) relationship).getAsyncSequenceNumber();
						RMLog.log.trace(this, "recover",
                                "pair src " + relationship.getSource().getElementID()
                                + " pair tgt " + relationship.getTarget().getElementID()
                                + " seq number is "
                                + ((ESSPITRelationship) relationship).getAsyncSequenceNumber());
						// Copy mode 13 puts the pair in the revertible group, keyed by the pair's
						// driver id; every other pair is non-revertible.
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
							// Within each group the first non-zero number is kept and any
							// different non-zero one sets the inconsistent flag; a zero only marks
							// that one pair inconsistent. Example: revertible numbers 7, 7, 9 set
							// revertInconsistent at the 9.
							if (asyncSequenceNumber > 0L)
							{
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
						// Consistency is kept per copy set id for the state updates after the
						// restore.
						pairConsistencies.put(bcPair.getCopysetID(), consistency);
					}

					// inconsistent sequence numbers end the recover
					if ((revertInconsistent || nonRevertInconsistent) && inconsistentResults != null)
					{
						SessionDBCmdHandler sessDBHandler = null;
						try
						{
							sessDBHandler = new SessionDBCmdHandler();
							// Inconsistent numbers set every pair of this driver to Target
							// Available with IWNR2708E, and only that message is returned; no
							// commit, revert or restore is sent.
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
			// Commit when both groups share one non-zero number (revertible 7, non-revertible 7);
			// revert when only revertible pairs have one (7 and 0) or the two differ (7 and 6);
			// nothing when only non-revertible pairs have one (0 and 7) or both are 0. With
			// numbers kept across boxes, a later box is judged with earlier values.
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
							// Commit gets only the revertible pairs stored for this driver, with
							// null flags; results are keyed by insert 1.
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
						// A ControlException from commit or revert ends recover; FC commands
						// already sent stay done.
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
				// No FC command is sent for this box.
				RMLog.log.trace(this, "Recover", " no revertible, all non-revertible");
			}
		}

		// This loop only records commit and revert failures; the pair states are written after the
		// restore below.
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
			// A failed commit or revert marks that copy set inconsistent and adds its result to
			// errorResults; the lookup uses the source element id.
			if (resultsBC.get(sourceKey) != null && ((CmdResult) resultsBC.get(sourceKey)).getResultType() != CmdResult.INFO_RESULT)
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

		for (Iterator bcIter = fcDrivers.iterator(); bcIter.hasNext();)
		{
			DriverLocal bcDriver = (DriverLocal) bcIter.next();
			ESSFCDriver cgBC = (ESSFCDriver) bcDriver.getCgInfo();
			try
			{
				RMLog.log.trace(this, "recover",
                        " FRR about to be issued" + bcDriver.getDriverName());
				// Every FC driver of the session gets the restore with ALLOW_PPRC_PRIMARY,
				// whatever happened above; results are keyed by insert 1.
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
		// The poller runs on a CSMSRV work thread and moves Restoring pairs to Target Available as
		// the restores finish, after recover has returned.
		new FRRPoller(this);

		for (Iterator pairIter = pairs.iterator(); pairIter.hasNext();)
		{
			// pairFailed only keeps IWNR2724I from this pair, while failed makes the whole command
			// return its errors.
			boolean pairFailed = false;
			PairLocal aPair = (PairLocal) pairIter.next();
			String copysetID = aPair.getCopysetID();
			RMLog.log.trace(this, "recover",
                    "retrieving results for copysetID " + copysetID);
			// A failed XD failover counts as a failed pair even if the restore worked; the state
			// updates below still run for it.
			if (resultsAB.containsKey(copysetID) && ((CmdResult) resultsAB.get(copysetID)).getResultType() != CmdResult.INFO_RESULT)
			{
				errorResults.add((CmdResult) resultsAB.get(copysetID));
				RMLog.log.trace(this, "recover checking results BC was !=0",
                        " error message should have been issued"
                        + (CmdResult) resultsAB.get(copysetID));
				failed = true;
				pairFailed = true;
			}
			PairConsistency consistency = (PairConsistency) pairConsistencies.get(aPair.getCopysetID());
			// The Defined FC pairs of the sequence are read again for each pair of the loop and
			// keyed by copy set id.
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

			if (resultsFRR.containsKey(copysetID))
			{
				// With a restore result there are three cases: a failed restore sets this pair
				// Target Available and not consistent; an earlier inconsistency writes the FC pair
				// as "Target Available" with its stored consistency; otherwise this pair becomes
				// Recovering and the FC pair Restoring, which FRRPoller later finishes.
				if (((CmdResult) resultsFRR.get(copysetID)).getResultType() != CmdResult.INFO_RESULT)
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
						// Without a consistency record the FC pair is found by this pair's target
						// id in fcRelationshipSeq.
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
				// No restore result and a Defined FC pair: the pair is set Target Available and
				// not consistent.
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
				// No restore result and no Defined FC pair is taken as restored: the pair goes
				// Recovering, not consistent when an earlier step failed, otherwise consistent
				// with its FC pair set Restoring.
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
			// IWNR2724I goes only to pairs with no failure and no failing commit or revert result
			// under their copy set id.
			if (!pairFailed && (!resultsBC.containsKey(copysetID)
                    || ((CmdResult) resultsBC.get(copysetID)).getResultType() == CmdResult.INFO_RESULT))
			{
				resultPkg.setMessage(aPair, "IWNR2724I", new String[]{Integer.toString(essSessionID)});
			}
		}

		// Any failure returns the collected errors plus IWNR2723E, without per-pair results.
		if (failed)
		{
			errorResults.add(messageCreate("IWNR2723E", new String[]{Integer.toString(essSessionID), sessionName}));
			return (CmdResult[]) errorResults.toArray(new CmdResult[errorResults.size()]);
		}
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
	}

	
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

				// Failover uses new NO_CASCADING and EXTENDED_DISTANCE flags for each driver; the
				// empty cmdFlags object only appears in the trace.
				cmdResultArray = ontbDriver.failover(xdFlags, pointInTime);
				
				for (int i=0; i<cmdResultArray.length; i++){
					if (cmdResultArray[i] != null){
						cmdResultList.add(cmdResultArray[i]);
					}
				}
			}  catch (ControlException e) {
				RMLog.log.exception(this, "excetion issuing terminate AB", e);
				// A ControlException from one driver ends the loop and reaches the caller; drivers
				// already failed over stay so.
				throw e;              
			}

		}
		
		
		RMLog.log.exit(this, "recoverReverse");
		return ((CmdResult[])cmdResultList.toArray(new CmdResult[cmdResultList.size()]));
	} // sequence of the XD relationship


	public CmdResult[] thaw(CmdFlags cmdFlags, String pointInTime ) throws ControlException {
		RMLog.log.entry(this, "thaw(DriverLocal, CmdFlags)");
		RMLog.log.exit(this, "thaw");
		return null;
	}


	public CmdResult[] saveHWExceptionResults(ResultPackage resultPackage, HWException exc) {

		// Pending states are cleared before the exception's message id is set on every pair.
		resultPackage.clearAllPendingState();
		resultPackage.setAllMsgs(exc.msgID);
		RMLog.log.exception(this, "saveExceptionResults ", exc);


		return(resultPackage.cmdExit());
	}


	public  CmdResult[] handleBadReturnCode(ResultPackage resultPackage, CommandResult cmdResult ){

		// Every pair gets IWNR2108E with the sense code text when the result has sense data, else
		// with the hardware message key.
		resultPackage.clearAllPendingState();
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
			// Returns null when the result has no sense bytes.
			byte[] senseData = cmdResult.getByteArrayReturnInfo();
			if (senseData != null){
				ControlUnitSense cuSense = new ControlUnitSense(senseData);
				// The reason code becomes lower-case hex, left padded to four digits: reason 4050
				// gives "fd2" and then "0fd2", the text start compares against.
				senseCodeStr = Integer.toHexString(cuSense.getReasonCode());


				if (senseCodeStr.length() < 4){
					int len = senseCodeStr.length();
					for (int i=len; i<4; i++){
						senseCodeStr = '0' + senseCodeStr;
					}
				}
			}
		}catch(UnknownSenseFormatException exc){
			RMLog.log.trace(this, "getControlUnitSenseCodeStr", "UnknownSenseFormatException occurred.");
			// Sense bytes in an unknown format give ByteArrayConverter's full text instead.
			senseCodeStr = ByteArrayConverter.buildSenseDataString(cmdResult.getByteArrayReturnInfo());
		}catch(IllegalArgumentException exc){
			// For an IllegalArgumentException, text starting with that fixed prefix yields its
			// characters 9 to 16, eight in all; other text is returned whole.
			String cmdResultSenseData = ByteArrayConverter.buildSenseDataString(cmdResult.getByteArrayReturnInfo());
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
		// Reacts to hardware events from this session's master box: member events update pairs
		// that joined (73) or left (75) the session, and session events, checked against a fresh
		// master query, move the GM state to FATALERROR, PAUSED or NOSESSION with the pairs to
		// match. Any state change is saved as the driver's cginfo, and null is always returned.
		RMLog.log.entry(this, "changeConsistencyGroupState");
		
		
		new Event();
		
        Collection pairCollection = SessionDBCmdHandler.findPairsByDriver(this.driverName, this.sessionName, this.sequenceName);
		// The package only gathers messages for the pairs; its cmdExit result at the end is not
		// returned.
		ResultPackage resultPackage = new ResultPackage(pairCollection, 
				new Date());
        
        String groupName = null;

        PairLocal pair = null;

        
		
		// The driver row is read from the database; a null hardware CG name means the session was
		// never started and the event is ignored.
		DriverLocal driver = SessionDBCmdHandler.findDriver(this.driverName, this.sessionName, this.sequenceName);
		
		// the consistency group name is an indication that this
    	// driver has been started.
        groupName = driver.getHwConsistencyGroupName();
       
        int groupState;
        boolean stateChanged = false;
		RMUtil.getFormattedDate(new Date());
    	
		RMLog.log.trace(this, "changeConsistencyGroupState", "Master state is " + this.getState());
		// Without a selector master is null, so the system name test below sends every event back
		// unhandled.
		String master = this.masterSelection == null ? null : this.masterSelection.getMaster();
		RMLog.log.trace(this, "changeConsistencyGroupState", "Master is " + master +
				" and event system is " + consistencyGroup.getSystemName() );


        if (groupName == null){
           	RMLog.log.trace(this, "changePairState ", 
				"no group name, so no action...return ");           	
           	return(null);
        }
        
        
        // Only events coming from the master box are acted on. An event from any other box, or
        // one this driver knows no master for, returns null with no change.
        if (!consistencyGroup.getSystemName().equals(master)){
			RMLog.log.trace(this, "changeConsistencyGroupState", 
				" The system name for the event is not the Master box for this session...return"
				);
			return(null);        	
        } else {
        
	        // A member event carries the affected volumes and a group state; a session event
	        // carries the master's async state and fatal reason.
	        if (((Object) consistencyGroup) instanceof ESSSessionMember) {
	        	RMLog.log.trace(this, "changeConsistencyGroupState ",
					" ESSSessionMember Event");
	        	ESSSessionMember sessionMemberEvent = (ESSSessionMember)(Object)consistencyGroup;
	            groupState = sessionMemberEvent.getGroupState();
	            ESSVolumeIdentification[] affected = sessionMemberEvent.getSessionMember();
	            
	            
	            if (groupState == 73) {
	            	// Volumes joined the session: update each affected pair according
	            	// to the current state of the session.
	
	            	StateMgr stateMgr = CSM.getSessionMgr().getSessionStateMgr(this.sessionName);
	
	            	// Each affected volume's element id is used as the pair source in the database
	            	// update.
	            	for (int i = 0; i < affected.length; i++){
	            		String source = affected[i].getElementID();
	            		
						// should be PREPARING
						if (stateMgr.getState().equals("Preparing"))  {
						
							// In a Preparing session each joined volume's pair goes from Preparing
							// to Prepared.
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
				            	// A join seen after the session reached Suspended only updates the
				            	// pair's consistency.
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
						// A second pass over all Preparing pairs catches volumes whose own join
						// event was lost.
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
		            	// Each removed volume is checked by querying the sessions on its LSS; it
		            	// counts as still present only as a member of this session id with the
		            	// same device number and not remove pending.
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
		            			// A query failure leaves pairPresent false, so the pair is then
		            			// handled as removed.
		            			RMLog.log.exception(this, "exception querying hardware due to device removed event", e);
		            		}
		            		
		            		
		            		// If the pair is no longer present in the Driver Session, then we
		            		// need to update pairlocal and set message (IWNR2072E)
		            		// and set consistent=false, duplex=false.
		            		if (pairPresent == false){
								String source = affected[i].getElementID();
								// The pair is found by source in this driver's sequence and set
								// Defined and not consistent, with IWNR2072E.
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
				// When the master can be queried, its reported state replaces the event's; a null
				// from checkMasterStatus or any exception keeps the event's own state.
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

				if (asyncState == 3){
					
					RMLog.log.trace(this, "changeConsistencyGroupState", "FATAL event received");
					
					// see if we're running, since if we're already stopped we don't need to know again
					CSM.getSessionMgr().getSessionStateMgr(this.sessionName);
		        	// A fatal state changes something only when the GM state was RUNNING and the
		        	// fatal reason is above 0: the pairs become Suspended keeping their
		        	// consistency and get IWNR2718E, and the XD pairs are stopped through
		        	// suspendGCPairs.
		        	int currentMasterState = this.getState();
					
		        	if (currentMasterState == 2){
		        		// okay, we were running, now we're fataled...
		        		if (session.getAsyncPprcFatalReason() > 0){
		        			
		        			RMLog.log.trace(this, "changeConsistencyGroupState", "changing GM state to 4");
		        			
		        			// save state into driver.
		        			this.setState(4);
		        			
		        			// newStartNecessary makes the next start flash all FC pairs again
		        			// rather than only new ones.
		        			this.newStartNecessary = true;
		        			stateChanged = true;
		        			
		        			while(it.hasNext()) {
		        				pair = (PairLocal)it.next();
		        				
				            	SessionDBCmdHandler cmdHandler = null;

								try {
				            		cmdHandler = new SessionDBCmdHandler();
									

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
								// Null flags are allowed; suspendGCPairs turns them into empty
								// flags, so the property decides whether XD pairs are stopped.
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
		        	// Only RUNNING becomes PAUSED; the pairs are set Suspended with IWNR2718E
		        	// carrying the session's fatal reason value.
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
			            	resultPackage.setMessage(pair, "IWNR2718E", new String[]{Integer.toString(this.essSessionID), Integer.toString(session.getAsyncPprcFatalReason())}); 
			            	
		        			
		        		}
		        	}

				}
				else if (asyncState == 0){
					RMLog.log.trace(this, "changeConsistencyGroupState", "TERMINATE event received");
					// if we were running or paused, and now we terminated, update our state....
		        	int currentMasterState = this.getState();
		        	// Any state other than NOSESSION becomes NOSESSION; the pairs become Defined
		        	// and not consistent with IWNR2072E, then each XD driver's pairs are updated
		        	// and its stored CG name checked.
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
					    	// An exception while listing or walking the XD drivers is logged and
					    	// ends the cleanup for the remaining drivers.
					    	Iterator drivers = SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, this.sessionName).iterator();
					
							while(drivers.hasNext()){
								DriverLocal tempDriver = (DriverLocal)drivers.next();
								ESSMMDriver xdDriver = (ESSMMDriver)tempDriver.getCgInfo();
								
								
								// Update the pairs of the XD driver
				            	try {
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
					            		// An XD driver whose session query for its CG name returns
					            		// null gets an empty string as its stored hardware CG
					            		// name.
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
        
        
        // Only the FATALERROR, PAUSED and NOSESSION transitions set stateChanged; then this
        // driver, with its new state and flags, is written as the driver's cginfo.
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
    	resultPackage.cmdExit();

       	return null;

	}
   
   /**
    * One LSS of one box in checkForJoined: its number, the SSID of the first pair seen there, and
    * its pairs keyed by device number.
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
      // cgName is not used; this form passes markAsSuspended true, which marks the pairs Defined
      // on success.
      return terminateMaster(true, flags);
   }

   // Terminates the GM master session; on success the pairs are
   // marked Suspended
   public CmdResult[] terminateMaster() throws ControlException 
   {
      RMLog.log.entry(this,  " terminateMaster() ");
      RMLog.log.exit(this, "terminateMaster()");
      // Passes markAsSuspended false with empty flags, so on success the pairs become Suspended
      // and the selector is kept.
      return terminateMaster(false, new CmdFlags() );
   }
   
   //
   // TerminateMaster:
   //
   public CmdResult[] terminateMaster( boolean markAsSuspended, CmdFlags flags ) throws ControlException 
   {
      // Sends the terminate only when a master, a CG name and a state other than NOSESSION are all
      // present; otherwise it returns the package's normal results without touching the hardware.
      // Callers treat an empty array or an INFO first result as success.
      RMLog.log.entry(this,  " terminateMaster(boolean) ");
      ResultPackage result = null;
      Date date = null;
      ManageAsyncPPRCFlags pprcFlags = null; 
      Collection pairColl = null;
                  
      pairColl =		SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);

		date = new Date();
		
		
		result = new ResultPackage( pairColl, date );
      
		// The CG name is read from the database, not from the local copy start keeps.
		String cgName = SessionDBCmdHandler.findDriverCGName(driverName, sessionName, sequenceName);

      RMLog.log.trace(this, "terminateMaster", "state of GM is "+getState());
      if (masterSelection != null) RMLog.log.trace(this, "terminateMaster", masterSelection.toString() );
      // only terminate when a master is known and the GM state is not 0
      if ((masterSelection != null)&&(masterSelection.getMaster() != null) && (cgName != null)&&(getState() != 0))
      {
         try
         {
				// 0x18 is 24, the same manage command deletePair and terminate send, so
				// issueAsyncPPRC also stops async device polling on success.
				pprcFlags = new ManageAsyncPPRCFlags(0x18);
            RMLog.log.trace(this, "terminateMaster(boolean) ", "is issuing terminate master for "+masterSelection.getMasterSSID() );
				CommandResult pprcResult = issueAsyncPPRC(getESSSessionID(), pprcFlags, masterSelection.getMaster(), masterSelection.getMasterLSS(), masterSelection.getMasterSSID(), masterSelection.getControlPaths(), getCGInterval(), getmaxXDCCoordTime(), getmaxCGDrain() );
				// A failure returns IWNR2700E for every pair with the session id and the sense
				// code text or message key; state and flags stay as they were.
				if (pprcResult.getResultType() != CmdResult.INFO_RESULT)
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
         // After success the terminate stays pending until a status query shows no master, any
         // pending pause is dropped and the state becomes NOSESSION.
         masterTerminatePending = true;
         masterPausePending = false;

		   RMLog.log.trace(this, "terminateMaster", "changing GM state to 0");
			setState(0);
    
         
         // since we had a successful command, clear out the master if requested
         //
         if ((flags != null) && (flags.isOptionSet(ContinuousCmdOption.CLEAR_GM_INFO_ON_SUCCESS)))
         {
            // Only with CLEAR_GM_INFO_ON_SUCCESS are the selector and stored hardware CG name
            // cleared; otherwise both stay for later commands.
            RMLog.log.trace(this, "terminateMaster", "clearing GM info");
            RMLog.log.trace(this, "terminateMaster", "$$$$$$$$$ setting masterSelection to null  $$$$$$$$$$$$$$ ");
			   // this null out info
			   masterSelection = null;
            RMLog.log.trace(this, "terminateMaster", "$$$$$$$$$ setting conGroupName to null  $$$$$$$$$$$$$$ ");        
			   SessionDBCmdHandler dbCmdHandler = null;
	         
			   try
			   {			   	
	            dbCmdHandler = new SessionDBCmdHandler();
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
         

			// markAsSuspended true writes Defined with IWNR2023I; false writes Suspended with
			// IWNR2032I.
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
      return result.cmdExit(false);
   }


   

   
   public void stateCheck() 
   {
      // Works only for a driver with shadowing pairs, no terminate pending and a true sequence
      // direction: it restarts async device polling when a CG name exists, checks the master's
      // status, and moves joined Preparing pairs to Prepared. Every exception is logged and
      // swallowed.
      RMLog.log.entry(this, "stateCheck" );
      // this must be done for GM as we need to check the status for all pairs
      // that are preparing in order to see if they have joined.
      // also, the async polling is reactivated for shadowed drivers
      try
      {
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
               CSM.getSessionMgr().getPollingMgr().startAsyncDevicePolling(sessionName, getDriver().getSequenceName(), getESSSessionID() );
            }
               
            if ((masterSelection != null)&&(masterSelection.getMaster() != null) && (getState() != 0) )
         	{
               QueryAsyncPPRCStatusResult queryAsyncResult = queryAsync(masterSelection.getMaster(), masterSelection.getMasterLSS(), masterSelection.getMasterSSID(), getESSSessionID());
               // The returned session is not used here; checkMasterStatus does its own database
               // updates.
               checkMasterStatus(queryAsyncResult);
            }
            // also need to check for preparing pairs:
            // get the pairs in the driver with state preparing,
            // then query the XDC sessions and devices of their LSSs
            // and move the joined pairs from preparing to prepared.
            Collection pairs = SessionDBCmdHandler.findPairsByDriverAndStateNicknameAsKey(sessionName, driverName, "Preparing", sequenceName);
            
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
      // Turns one status query of the master into pair updates and an ESSSession: IWNH1510E marks
      // all pairs Unknown with IWNR2732E, and a running master (state 1) moves Unknown pairs back
      // to Preparing with IWNR2733I. Returns null when the query failed, has no entry for this
      // session id, or anything throws.
      RMLog.log.entry(this, "checkMasterStatus");
      ESSSession sess = null;
      boolean sendEvent = false;
      int state = -1;
      int senseCodeNumber = -1;

      try
      {
         if ("IWNH1510E".equals(queryAsyncResult.getMsgKey()))
         {
            RMLog.log.trace(this, "checkMasterStatus", "1510E received...could not talk to Master box");
            // IWNR2732E names the master box and session; it is logged and stored on every pair of
            // this driver.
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
            // A query without master information or with a non-INFO result is only logged and null
            // is returned.
            if ((masterStatus != null)&&(queryAsyncResult.getResultType() == CmdResult.INFO_RESULT))
            {
               int numSessions = masterStatus.length;
               for (int x = 0; x < numSessions; x++)
               {
                  // Only entries for this session id count; if several match, the last one builds
                  // the returned session.
                  if (masterStatus[x].getSessionID() == getESSSessionID() )   
                  {
                     RMLog.log.trace(this, "checkMasterStatus", "found matching session "+masterStatus[x].getSessionID());
                     state = masterStatus[x].getAsyncPeerToPeerRemoteCopyState();
                     switch (state)
                     {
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
                           // Paused (2) and fatal (3) states update no pair here; they only reach
                           // the caller through the returned session.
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
                     // The returned ESSSession carries the master box, session id, async state and
                     // fatal reason code; changeConsistencyGroupState uses its async state in
                     // place of the event's.
                     sess = new ESSSession(64, masterSelection.getMaster(), -1L, masterStatus[x].getSessionID(), state, masterStatus[x].getTheFatalReasonCode(), null, -1L);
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
     
      // Groups the pairs by box and LSS, runs one XDC sessions-and-devices query per LSS, and for
      // each volume of this session id that is in the session and not join pending updates its
      // pair: Prepared with IWNR2023I when markPrepared is true, otherwise only its consistency.
      RMLog.log.entry(this, "checkForJoined", "enter checkedForJoined,  markPrepared="+markPrepared );

      try
      {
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
               // A source id that cannot be built is logged and skipped.
               vol = new ESSVolumeIdentification(sourceID);
            }
            catch (VolumeBuildException vbexp)
            {
               RMLog.log.exception(this, "checkForJoined building volume...go to next volume", vbexp);
               continue;
            }
            String boxName = vol.getBoxName();
            int lssNum = vol.getLss();
            int ssidNum = vol.getSsid();
            int deviceNumber = vol.getVolumeID();

            // Example: sources on box B at LSS 1 devices 5 and 6 and LSS 2 device 7 give B → {1 →
            // {5, 6}, 2 → {7}}; the SSID for LSS 1 comes from its first pair.
            Hashtable boxLevel = ((Hashtable) allPairs.get(boxName));
            if (boxLevel != null)
            {
                  
               LSSInfoData lssInfo = (LSSInfoData) boxLevel.get(new Integer(lssNum));
               if (lssInfo != null)
               {
                  lssInfo.pairHash.put(new Integer(deviceNumber), pairLocal);
               }
               else
               {
                  Hashtable pairHash = new Hashtable();     
                  pairHash.put(new Integer(deviceNumber), pairLocal);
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
                  // Queries run one LSS at a time; an exception from any of them ends the whole
                  // check through the outer catch, so later LSSs are not looked at.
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
                                    
                              // Session members that are not among the given pairs find no entry
                              // and are skipped.
                              PairLocal pairLocal = (PairLocal) pairHash.get(new Integer(volMemberInfo.getDeviceNumberDevice()));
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
                                       // markPrepared false, used after a pause, keeps the pair's
                                       // state and only updates its consistency.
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
         // Pairs updated before an exception stay updated; the exception is only logged.
         RMLog.log.exception(this, "exception seeing if pairs were actually joined at suspend time", e);
      }
      RMLog.log.exit(this, "checkForJoined", "exit checkForJoined");
   }
                                           
	   

   // main entry in change pair state
   // logs the relationship and looks up the pair by its target; always returns null
   public StateChangeEvent changePairState( PairLocal lPair, Relationship rel)
   {
      // Logs the relationship and looks up the pair by target in this driver's sequence; nothing
      // is written to the database.
      RMLog.log.entry(this, "changePairState", new Object[] { lPair.getSourceID() + " " + lPair.getTargetID(), rel.getPairState() } );

		RMLog.log.trace(this, "changePairState", "Relationship Information:", new String[] { "source: " + ((ESSVolumeIdentification) (Object) rel.getSource()).toString(), "target: " + ((ESSVolumeIdentification) (Object) rel.getTarget()).toString(), "state: " + rel.getPairState(), "source state: " + rel.getSourceState(), "target state: " + rel.getTargetState() });

      Vector relVector = new Vector();
      relVector.add(lPair);
		ResultPackage result = new ResultPackage(relVector, new Date());
		Event vouchEvent = new Event();
		PairLocal lPair2 = null;

		boolean matched = false;

		boolean acPairPassedIn = false;

		DriverLocal tmpDriver = SessionDBCmdHandler.findDriver(driverName, sessionName, sequenceName);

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


	/**
	 * gets the maximum xd coordination time
	 * 
	 * @return maximum xd coordination time
	 */
	public int getmaxXDCCoordTime() {
		return maxXDCCoordTime;
	}

	/**
	 * sets the maximum consistency group drain time
	 * 
	 * @param newVal
	 */
	public void setmaxCGDrain(int newVal) {
		maxCGDrain = newVal;
	}

	/**
	 * gets the maximum consistency group drain time
	 * 
	 * @return the maximum consistency group drain time
	 */
	public int getmaxCGDrain() {
		return maxCGDrain;
	}

	/**
	 * Creates a command result holding the given message id and texts.
	 * 
	 * @return the command result
	 */
	public static CmdResult messageCreate(String XML_msg_id, String[] msgs) {
		CmdResult result = new CmdResult(XML_msg_id, msgs);
		return result;
	}

	/**
	 * Creates an array holding a single command result with the given message
	 * id and texts.
	 * 
	 * @return the command result array
	 */
	public static CmdResult[] messagesArrayCreate(String XML_msg_id,
			String[] msgs) {
		// Used for early returns that carry one message and no per-pair results.
		CmdResult result = new CmdResult(XML_msg_id, msgs);
		return (new CmdResult[] { result });
	}

	

	/**
	 * check how many pairs in sequence are in recovering state.
	 * 
	 * @param pairs
	 * @return number of pairs in recovering state
	 */
	private int checkRecovering(Collection pairs) {

		int pairsReady = 0;

		Iterator pairIter = pairs.iterator();

		// The count comes from the database, for this driver's name and sequence in state
		// Recovering.
		return (SessionDBCmdHandler.findNumPairsInDriverByState(sessionName,
				driverName, sequenceName, "Recovering"));

	}

	/**
	 * get the sequence specific information for the entire sequence
	 * 
	 * @return <code>SequenceSpecifics</code>
	 * @throws ControlException
	 */
	public SequenceSpecifics getSequenceSpecifics() throws ControlException {
		RMLog.log.entry(this, "getSequenceSpecifics");
		// Specifics need a known master; its status query result is wrapped in
		// GMESSSequenceSpecifics, and null is returned otherwise.
		if (masterSelection != null && masterSelection.getMaster() != null) {
			QueryAsyncMasterStatusResult qryRes = getESSMgr()
					.queryAsyncMasterStatus(new SessionFlags(), essSessionID,
							masterSelection.getMaster(),
							masterSelection.getMasterLSS(),
							masterSelection.getMasterSSID());
			RMLog.log.exit(this, "getSequenceSpecifics",
					"specifics found and returned");
			return new GMESSSequenceSpecifics(qryRes);
		}
		RMLog.log.exit(this, "getSequenceSpecifics",
				"no specifics can be provided");
		return null;
	}


	/**
	 * Description:<code>setOptions</code> applies changed consistency group
	 * options by pausing the Master and starting it again with the new values.
	 * This is only done while the session is active.
	 * 
	 * @return <code>CmdResult[]<code> Messages
	 */

	public CmdResult[] setOptions()
			throws ControlException {
		// Only while a CG name exists and the state is RUNNING: reloads the three GM options,
		// terminates the master and starts the driver again so the new values reach the hardware.
		// A session that is not running returns null, and one without a CG name returns the normal
		// results.
		RMLog.log.entry(this, "setOptions");

		CmdFlags flags = null;

		String conGroupName = SessionDBCmdHandler.findDriverCGName(driverName,
				sessionName, sequenceName);

		Collection myPairs = SessionDBCmdHandler.findPairsByDriver(driverName,
				sessionName, sequenceName);

		StateMgr stateMgr = CSM.getSessionMgr()
				.getSessionStateMgr(sessionName);

		CopyRules policy = stateMgr
				.getCopyRules();

		ResultPackage resPack = new ResultPackage(myPairs, new java.util.Date());

		CmdResult[] toReturn = null;

		StringBuffer message = null;

		Collection resultMsgs = new ArrayList();

		if (conGroupName != null) {
			if (this.getState() != 2) {
				RMLog.log
						.trace(this,
								"setOptions  ",
								" Session isn't running so we won't update the policy");
				return null;
			}
			// Same lookup order as start: the name plus the sequence name first, then the bare
			// name.
			MaxCGDrainTimeOption newTimeOption = (MaxCGDrainTimeOption) (policy
					.getOptions().get("MaxCGDrainTime"
					+ sequenceName));
			if (newTimeOption == null) { // fall back to the session-wide option
				newTimeOption = (MaxCGDrainTimeOption) (policy.getOptions()
						.get("MaxCGDrainTime"));
			}
			setmaxCGDrain(newTimeOption.getCroosin_timer());

			XDCCoordinationIntervalOption newTimeOption2 = (XDCCoordinationIntervalOption) (policy
					.getOptions().get("XDCCoordinationInterval"
					+ sequenceName));
			if (newTimeOption2 == null) { // fall back to the session-wide option
				newTimeOption2 = (XDCCoordinationIntervalOption) (policy
						.getOptions()
						.get("XDCCoordinationInterval"));
			}
			setmaxXDCCoordTime(newTimeOption2.getChillin_timer());

			RPOOption newTimeOption3 = (RPOOption) (policy.getOptions()
					.get("RPO"
							+ sequenceName));
			if (newTimeOption3 == null) { // fall back to the session-wide option
				newTimeOption3 = (RPOOption) (policy.getOptions()
						.get("RPO"));
			}
			setCGInterval(newTimeOption3.getDesiredRPO());

			// The restart goes through terminateMaster, which marks pairs Suspended, then start
			// with null flags; a null or failing terminate result is returned as it is.
			CmdResult[] res1 = terminateMaster();

			if (res1 == null
					|| (res1.length > 0 && res1[0].getResultType() != CmdResult.INFO_RESULT)) {
				// pausing the Master failed
				if (res1 != null && res1.length > 0)
					RMLog.log.trace(this, "ERROR***2704E  setOptions  ",
							" Pause Master failed  " + res1[0].toString());
				return res1;
			}

			CmdResult res2[] = start(flags, RMUtil.getFormattedDate(new java.util.Date()));
			Iterator it = myPairs.iterator();

			// IWNR2720I is set for each pair only when the first start result is INFO; the start
			// results themselves are not returned.
			if (res2.length > 0
					&& res2[0].getResultType() == CmdResult.INFO_RESULT) {

				while (it.hasNext()) {
					PairLocal p = (PairLocal) it.next();
					resPack.setMessage(p, "IWNR2720I");
				}
			}

		} else {
			RMLog.log.trace(this, "setOptions  ",
					" Pause Master not needed because conGroupName was null or session isn't running.");

		}

		RMLog.log.exit(this, "setOptions");

		return resPack.cmdExit();

	}

	/**
	 * Reads the hardware session id for the Master from the properties file,
	 * first for this session, then the default entry; otherwise 2 is used.
	 * 
	 * @return the session id for the Master
	 */
	private int getMasterSessionID(){
		// 2 is used when there is no XD sequence name, no property, or a value that is not a
		// number.
		int sessID = 2;
		if(xdRelationshipSeq!=null){
			try{
				String sourceonly = xdRelationshipSeq;
				// The key uses the part of the XD sequence name before its first "-": for "H1-H2"
				// and session S it is "gm.master.sessionid.H1.S". The name must contain "-", since
				// substring with -1 would throw.
				int pos = sourceonly.indexOf("-");
				sourceonly =sourceonly.substring(0,pos);
				String propStr = USER_DEFINED_MASTER_SESSIONID+sourceonly+"." + sessionName;
				PropertyReader props = CSMConfiguration.getUpdatedCSMProperties();  // have to get the latest
				if(props!=null){
					String propSessID = props.getPropertyValue(propStr);
					if(propSessID!=null){
						RMLog.log.trace(this, "getMasterSessionID", "specific sessionid found in prop file for this session");
						// A non-numeric session value is logged and 2 is kept; the default entry
						// is not tried then.
						sessID = Integer.parseInt(propSessID);
					}
					else{ // fall back to the default session id property
						String autoProp =props.getPropertyValue(USER_DEFINED_MASTER_SESSIONID_DEFAULT);
						if(autoProp !=null){
							RMLog.log.trace(this, "getMasterSessionID", "no specific sessionid found in prop file for this session...but default found");
							// The default entry is read only when the session-specific key is
							// absent.
							sessID = Integer.parseInt(autoProp);
						}
					}
				}
			}
			catch(NumberFormatException nfe){
				RMLog.log.exception(this,"exception: invalid number set in properties file", nfe);
			}
			catch(PropertyException pe){
				RMLog.log.exception(this,"exception: unable to get latest properties file", pe);
			}
		}
		RMLog.log.trace(this, "getMasterSessionID", "using sessionID "+sessID + " for Master session on hw");
		return sessID;
	}

	/**
	 * check to see if the sequence started.
	 * 
	 * @return True if session already started, False otherwise.
	 */
	public boolean checkIfAlreadyStarted() {

		String conGroupName = SessionDBCmdHandler.findDriverCGName(driverName,
				sessionName, sequenceName);

		Collection defPairs = SessionDBCmdHandler
		.findPairsByDriverAndState(sessionName, driverName,
				"Defined", sequenceName
		);

		// Started means RUNNING with no Defined pairs left; a null pair collection also gives
		// false.
		if (getState() == 2 && defPairs != null && defPairs.size() == 0)
			return true;
		else
			return false;
	}


	/**
	 * This method is used to determine if the box passed in is the source box
	 * for the GM sequence.
	 * 
	 * @param box
	 * @return True if GM sequence source box is passed in, False otherwise.
	 */
	public boolean isSourceGMBox(String box) {
		RMLog.log.entry(this, "isSourceGMBox", "checking if " + box + " is a source box in GM session " +sessionName);
		boolean isSource = false;
		// look for the xd relationship 
		for (Iterator it = SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq, sessionName).iterator(); it.hasNext();) {
			DriverLocal driverLocal = (DriverLocal) it.next();
			ESSBaseDriver driver = (ESSBaseDriver) driverLocal.getCgInfo();
			if (driver.sourceBox.equals(box)) {
				isSource = true;
				break;
			}
		}
		RMLog.log.exit(this, "isSourceGMBox", "isSourceGMBox:"+isSource);
		return (isSource);
	}


	/**
	 * utility to print out Async Master Info
	 * 
	 * @param handle
	 * @return the formatted Master information
	 */
	public static String printMasterInfo(
			QueryAsyncPPRCStatusResult.AsyncMasterInformation handle) {
		StringBuffer outInfo = new StringBuffer();
		try {
			outInfo.append("Master Info for hw session: ").append(
					handle.getSessionID()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tMaster CU sequence number: ").append(
					handle.getMasterCUSequenceNumber()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tMaster logical subsystem: ").append(
					handle.getMasterLogicalSubsystem()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tMaster state: ").append(
					handle.getAsyncPeerToPeerRemoteCopyState()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tNumber of Unsuccessful attempts to form CG: ")
					.append(
							handle
									.getNumberOfUnsuccessfulAttemptsToFormConsistencyGroup())
					.append(System.getProperty("line.separator"));
			outInfo.append("\tPercentage of successful Group Formation Attempts: ")
					.append(
							handle
									.getPercentageOfSuccessfulCGroupFormationAttempts())
					.append(System.getProperty("line.separator"));
			outInfo.append("\tCurrent Time: ").append(
					handle.getTheCurrentTime()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tFatal Reason Code: ").append(
					handle.getTheFatalReasonCode()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tCG Interval Time: ").append(
					handle.getTheConsistencyGroupIntervalTime()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tMax CG Drain Time: ")
					.append(
							handle
									.getTheMaximumConsistencyGroupDrainTime())
					.append(System.getProperty("line.separator"));
			outInfo.append("\tXDC Max Coordination Time: ").append(
					handle
							.getTheXDConsistencyMaximumCoordinationInterval())
					.append(System.getProperty("line.separator"));
			outInfo.append("\tTime of last Successful CG Formation: ").append(
					handle
							.getTimeOfFormationOfLastSuccessfulConsistencyGroup())
					.append(System.getProperty("line.separator"));
			outInfo.append("\tTotal Number of Successful CGs: ")
					.append(
							handle
									.getTotalNumberOfSuccessfulConsistencyGroups())
					.append(System.getProperty("line.separator"));
			outInfo.append("\tTotal Number of Unsuccessful CGs: ").append(
					handle
							.getTotalNumberOfUnsuccessfulConsistencyGroups())
					.append(System.getProperty("line.separator"));
			QueryAsyncPPRCStatusResult.ConsistencyGroupFailure g = handle
					.getMostRecentConsistencyGroupFailure();
			outInfo.append("\tMost recent reason for failed CG: ").append(
					g.getFailingErrorReason()).append(
					System.getProperty("line.separator"));
			outInfo.append("\tSubordinate Association Count: ").append(
					handle.getSlaveAssociationCount()).append(
					System.getProperty("line.separator"));
			QueryAsyncPPRCStatusResult.AsyncSlaveInformation[] sInfo = handle.getSlaveInformation();
			outInfo.append("\tSubordinate Association Information: ").append(
					System.getProperty("line.separator"));
			for (int i = 0; i < sInfo.length; i++) {
				QueryAsyncPPRCStatusResult.AsyncSlaveInformation si = sInfo[i];
				outInfo.append("\t\tSubordinate ").append(i).append(": ").append(
						System.getProperty("line.separator"));
				outInfo.append("\t\t\tMaster LSS: ").append(
						si.getMasterPathAssociationLogicalSubsystem()).append(
						System.getProperty("line.separator"));
				outInfo.append("\t\t\tMaster SSID: ").append(
						si.getTheMasterSSID()).append(
						System.getProperty("line.separator"));
				outInfo.append("\t\t\tSubordinate Box: ").append(
						si.getTheSlaveCUSequenceNumber()).append(
						System.getProperty("line.separator"));
				outInfo.append("\t\t\tSubordinate LSS: ").append(
						si.getSlavePathAssociationLogicalSubsystem()).append(
						System.getProperty("line.separator"));
				outInfo.append("\t\t\tSubordinate SSID: ").append(
						si.getTheSlaveSSID()).append(
						System.getProperty("line.separator"));
			}
		} catch (Exception e) {
			RMLog.log.exception("printMasterInfo", "exception", e);
			return "Error printing Master Info";
		}
		return outInfo.toString();
	}

	

	/**
	 * return the state
	 * 
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * set the state
	 * 
	 * @param newState
	 */
	public void setState(int newState) {
		RMLog.log.entry(this, "setState", "currentState: " + state
				+ " newState: " + newState);
		state = newState;
		if(state!= 2){ // if sess not active - check if joined poller running
			StateMgr stateMgr = CSM.getSessionMgr()
			.getSessionStateMgr(sessionName);
			if(stateMgr!=null){ // session could have been deleted
				GMJoinedPolling poller = stateMgr.getGmJoinedPoller();
				if(poller!=null){ // a joined poller is still running
					RMLog.log.trace(this, "setState","there was a joined poller and the Master is no longer running");
					poller.stopPolling(); 
					stateMgr.clearJoinedPoller(); // remove the joined poller
				}
				else {
					RMLog.log.trace(this, "setState", "there is currently no joined Poller active");
				}
			}
		}
		RMLog.log.exit(this, "setState");
	}

	/**
	 * Polls the FlashCopy pairs in the Restoring state until every FRR has
	 * completed, then marks the pairs as Target Available.
	 */
	private class FRRPoller implements Work {

		/** default wait time * */
		public static final long DEFAULT_WAIT_TIME = 20000L;

		ESSGMDriver gmdriver = null;

		FRRPoller(ESSGMDriver driver) {
			RMLog.log.entry("FRRPoller", "FRRPoller(contructor");
			ThreadService.getThreadService("CSMSRV", RMLog.log).addWork(this);
			RMLog.log.exit("FRRPoller", "FRRPoller(contructor)");
		}

		public void work() {
			RMLog.log.entry("FRRPoller", "run");
			boolean keepPolling = true;
			boolean acquiredLock = false;
			StateMgr stateMgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
			while (keepPolling) {
				boolean stateChanged = false;
				try {
					int iterations = 0;
					while (!acquiredLock) {
						RMLog.log.trace(this, "FRRPoller", "Obtaining lock");
						acquiredLock = ProcessorHelper.getLock(sessionName);
						if (!acquiredLock) {
							RMLog.log.trace(this, "FRRPoller",
									"Lock not obtained on attempt " + iterations
											+ " ...wait and try again...");
							iterations++;
							try {
								Thread.sleep(2000L);
							} catch (InterruptedException ie) {
							}
							continue;
						}
						RMLog.log.trace(this, "FRRPoller", "Obtainied lock");
					}
					try {
						for (Iterator it = SessionDBCmdHandler.findDriversBySequence(fcRelationshipSeq,
								sessionName).iterator(); it.hasNext();) {
							DriverLocal driverLocal = (DriverLocal) it.next();
							RMLog.log.trace(this, "work", "checking FRR completion for driver "
									+ driverLocal.getDriverName());
							ESSFCDriver fcDriver = (ESSFCDriver) driverLocal.getCgInfo();
							Collection restoringPairs = SessionDBCmdHandler.findPairsByDriverAndState(sessionName,
									driverLocal.getDriverName(), "Restoring", driverLocal.getSequenceName());
							Iterator pairIter = restoringPairs.iterator();
							ArrayList extPairs = new ArrayList(restoringPairs.size());
							while (pairIter.hasNext()) {
								extPairs.add(new PairExtended((PairLocal) pairIter.next()));
							}
							Hashtable relationsFound = fcDriver.hwQueryPairs(true, false, extPairs);
							boolean notComplete = false;
							Enumeration relations = relationsFound.elements();
							while (relations.hasMoreElements()) {
								Relationship relationship = (Relationship) relations.nextElement();
								if (!relationship.getPairState().equals("Defined")) {
									notComplete = true;
									RMLog.log.trace(this, "work", "Pair with source "
											+ relationship.getSource().getElementID() + " and target "
											+ relationship.getTarget().getElementID()
											+ " has not yet completed the FRR");
									break;
								}
							}
							// stop checking the remaining drivers until the next poll
							if (notComplete) {
								break;
							}
							RMLog.log.trace(this, "work", "the driver has completed all the FRRs...updating states");
							SessionDBCmdHandler handler = null;
							try {
								handler = new SessionDBCmdHandler();
								handler.updateAllPairsStateInDriver(sessionName, driverLocal.getDriverName(),
										"Restoring", "Target Available", false, false, true,
										driverLocal.getSequenceName());
							} catch (Exception e) {
								RMLog.log.exception(this, "work: exception modifying pair info", e);
							} finally {
								if (handler != null) {
									try {
										handler.close();
									} catch (CSMDBException e) {
										RMLog.log.exception(this, "changePairState: exception closing connection", e);
									}
								}
							}
							stateChanged = true;
						}
						if (SessionDBCmdHandler.findPairsBySequenceAndState(sessionName, fcRelationshipSeq,
								"Restoring").size() == 0) {
							RMLog.log.trace(this, "work", "all FRRs are complete");
							keepPolling = false;
							SessionDBCmdHandler handler = null;
							try {
								handler = new SessionDBCmdHandler();
								handler.updateAllPairsStateInDriver(sessionName, driverName, "Recovering",
										"Target Available", sequenceName);
							} catch (Exception e) {
								RMLog.log.exception(this, "work: exception modifying pair info", e);
							} finally {
								if (handler != null) {
									try {
										handler.close();
									} catch (CSMDBException e) {
										RMLog.log.exception(this, "work: exception closing connection", e);
									}
								}
							}
							stateChanged = true;
						}
					} catch (Exception e) {
						RMLog.log.exception("FRRPoller", "run", e);
					}
				} catch (Exception e) {
					RMLog.log.exception("FRRPoller", "run", e);
				} finally {
					if (acquiredLock) {
						acquiredLock = false;
						ProcessorHelper.releaseLock(sessionName);
					}
				}
				if (stateChanged) {
					stateMgr.updateStateMgrInformation(false, null, false, false);
				}
				if (keepPolling) {
					RMLog.log.trace(this, "FRRPoller", "wait for 20000 milliseconds");
					// Waits 20000 ms between passes, the same value as DEFAULT_WAIT_TIME;
					// the wait happens after the finally has released the lock.
					try {
						Thread.sleep(20000L);
					} catch (InterruptedException ie) {
					}
					RMLog.log.trace(this, "FRRPoller", "done waiting");
				}
			}
			RMLog.log.exit("FRRPoller", "run");
		}
	}

	private class PausePoller implements Work {
		public static final long DEFAULT_WAIT_TIME = 5000L;
		public static final long POLL_NO_LONGER_THAN = 60 * 1000L;
		ESSGMDriver gmdriver = null;
		Collection preparingpairs = null;
		String cmdTimestamp = null;
		CmdFlags flags = ContinuousCmdOption.getCmdFlagsWithNoOptions();

		PausePoller(ESSGMDriver gm, Collection prepairs, String timestamp, CmdFlags flg) {
			RMLog.log.entry("PausePoller", "PausePoller(contructor");
			gmdriver = gm; 
			preparingpairs = prepairs;
			cmdTimestamp = timestamp;
			if (flg != null)
				flags = flg; 

			ThreadService.getThreadService("CSMSRV", RMLog.log).addWork(this);
			RMLog.log.exit("PausePoller", "PausePoller(contructor)");
		}


		/** Wait for the async GM Master session to become paused.  If that doesn't happen in POLL_NO_LONGER_THAN, then issue a terminate
		 */
		public void work() {
			RMLog.log.entry("PausePoller", "run");
			boolean doPoll = true;
			boolean issueTerminateToMaster = true;
			boolean markSuspended = true;

			try {
				long start = System.currentTimeMillis();

				while (doPoll) {
					if (masterSelection != null && masterSelection.getMaster() != null) { // not possible to do the poll if master data is missing
						QueryAsyncPPRCStatusResult qar = queryAsync(
								masterSelection.getMaster(), masterSelection.getMasterLSS(), masterSelection.getMasterSSID(), getESSSessionID());


						// check result from this query for a match with the session active in the master
						int count = 0;
						int matchedMaster = -1;
						QueryAsyncPPRCStatusResult.AsyncMasterInformation[] masterInformation = qar.getMasterInformation();
						if (masterInformation == null) {
							RMLog.log.trace(this, "PausePoller",
							"The Async query returned an invalid master query result");

						} else {
							int masters = masterInformation.length;
							for (int masterNum = 0; masterNum < masters; masterNum++) {    // for each master in the query result
								if (masterInformation[masterNum].getSessionID() ==         // if the session id matches the one we're looking for
										getESSSessionID()) {
									RMLog.log.trace(this, "PausePoller", printMasterInfo(masterInformation[masterNum]));

									RMLog.log.trace(this, "PausePoller", "found matching session " + masterInformation[masterNum].getSessionID());
									int state = masterInformation[masterNum].getAsyncPeerToPeerRemoteCopyState();
									switch (state) {
									case 2: // paused
										RMLog.log.trace(this, "PausePoller", "master session is paused");
										doPoll = false;
										issueTerminateToMaster = false;

										break;

									case 4: // still pausing
										RMLog.log.trace(this, "PausePoller", "master session is still pausing...");
										break;

									default:
										RMLog.log.trace(this, "PausePoller", "The master session is in an unexpected state: " + state);
										doPoll = false;
										break;
									}
								}
							}
						}
					}

					if (doPoll) {
						if ((System.currentTimeMillis()-start) > POLL_NO_LONGER_THAN) // if longer than the max poll duration,
							doPoll = false;                                         // then stop polling

						if (doPoll) { 
							RMLog.log.trace(this, "PausePoller", "wait for 5000 milliseconds");
							Thread.sleep(DEFAULT_WAIT_TIME); 
							RMLog.log.trace(this, "PausePoller", "done waiting");
						}
					}
				}

				if (issueTerminateToMaster) {
					RMLog.log.trace(this, "PausePoller", "master never came back paused so issue terminate to the Master");
					CmdResult[] rc = terminateMaster();

					if (rc != null) {
						if (rc.length == 0) {
							RMLog.log.trace(this, "PausePoller", "terminate was successful");

							SessionDBCmdHandler sessionDBCmdHandler = null;
							try {
								sessionDBCmdHandler = new SessionDBCmdHandler();
								sessionDBCmdHandler.updateDriverCGInfo(driver.getDriverName(), driver.getSessionName(), gmdriver, driver.getSequenceName());
							}
							catch (CSMDBException e) {
								RMLog.log.exception(this, "deletePair: exception modifying pair info", e);
							}
							finally {
								if (sessionDBCmdHandler != null) {
									try {
										sessionDBCmdHandler.close();
									}
									catch (CSMDBException e) {
										RMLog.log.exception(this, "deletePair: exception closing connection", e);
									}
								}
							}
						}
						else
							RMLog.log.trace(this, "PausePoller", rc[0].toString());
					}
				}
			}
			catch (Exception e) {
				RMLog.log.exception(this, "exception polling after pausing master session", e);
			}


			if (markSuspended) {
				RMLog.log.trace(this, "PausePoller", "mark all pairs in the driver as suspended");
				try {

					if (flags.isOptionSet(ContinuousCmdOption.GM_PAUSE_NOT_CONSISTENT)) {
						SessionDBCmdHandler sessionDBCmdHandler = null;
						try {
							sessionDBCmdHandler = new SessionDBCmdHandler();
							sessionDBCmdHandler.updatePairInfoByDriver(sessionName, driverName, "Suspended", cmdTimestamp, false, false, new CmdResult("IWNR2027I", new String[] {}), sequenceName);
						}
						catch (CSMDBException e) {
							RMLog.log.exception(this, "pause: exception modifying pair info", e);
						}
						finally {
							if (sessionDBCmdHandler != null) {
								try {
									sessionDBCmdHandler.close();
								}
								catch (CSMDBException e) {
									RMLog.log.exception(this, "pause: exception closing connection", e);
								}
							}
						}
					}
					else {
						SessionDBCmdHandler sessionDBCmdHandler = null;
						try {
							sessionDBCmdHandler = new SessionDBCmdHandler();
							sessionDBCmdHandler.updatePairInfoByDriver(sessionName, driverName, "Suspended", cmdTimestamp, false, new CmdResult("IWNR2027I", new String[] {}), sequenceName);
						}
						catch (CSMDBException e) {
							RMLog.log.exception(this, "pause: exception modifying pair info", e);
						}
						finally {
							if (sessionDBCmdHandler != null) {
								try {
									sessionDBCmdHandler.close();
								}
								catch (CSMDBException e) {
									RMLog.log.exception(this, "pause: exception closing connection", e);
								}
							}
						}

						if (preparingpairs != null && preparingpairs.size() > 0) {
							checkForJoined(preparingpairs, false); 
						}
					}

					try {
						suspendGCPairs(flags,  RMUtil.getFormattedDate(new java.util.Date()));
					}
					catch (ControlException e) {
						RMLog.log.exception(this, "pause: exception suspending GC Pairs", e);
					}

				}
				catch (Exception e) {
					RMLog.log.exception(this, "exception setting pairs to Suspended", e);
				}
			}

			CSM.getSessionMgr().getSessionStateMgr(sessionName).updateStateMgrInformation(false, false, false);
			RMLog.log.exit("PausePoller", "run");	
		}
	}

	/*
	 * Holds a pair and whether or not it is considered consistent
	 */
	class PairConsistency {
		PairLocal pair = null;
		boolean isConsistent = false;

		PairConsistency(PairLocal p, boolean consistent) {
			setPair(p);
			setConsistent(consistent);
		}

		public boolean isConsistent() { return isConsistent; }
		public void setConsistent(boolean isConsistent) { this.isConsistent = isConsistent; }

		public PairLocal getPair() { return pair; }
		public void setPair(PairLocal pair) { this.pair = pair; }

		public void updatePairConsistencyInDB(String cmdTimestamp) {
			SessionDBCmdHandler sessionDBCmdHandler = null;
			try {
				sessionDBCmdHandler = new SessionDBCmdHandler();
				sessionDBCmdHandler.updatePairStateAndConsistency(pair, cmdTimestamp, isConsistent());
			}
			catch (CSMDBException e) {
				RMLog.log.exception(this, "updatePairConsistencyInDB: exception modifying pair info", e);
			}
			finally {
				if (sessionDBCmdHandler != null) {
					try {
						sessionDBCmdHandler.close();
					}
					catch (CSMDBException e) {
						RMLog.log.exception(this, "updatePairConsistencyInDB: exception closing connection", e);
					}
				}
			}
			return;
		}
	}
}
