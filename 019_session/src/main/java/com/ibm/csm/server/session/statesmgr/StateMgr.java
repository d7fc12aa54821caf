package com.ibm.csm.server.session.statesmgr;

import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.common.communication.SessionInfoEvent;
import com.ibm.csm.common.communication.SessionOverviewEvent;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.ESSContinuousRelationship;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.SetPracticeOption;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.db.objects.SessionLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.OperationResult;
import com.ibm.csm.server.session.ProcessorHelper;
import com.ibm.csm.server.session.QueryHelper;
import com.ibm.csm.server.session.RMException;
import com.ibm.csm.server.session.RMOperationFatalException;
import com.ibm.csm.server.session.SessionMgr;
import com.ibm.csm.server.session.driver.DriverControl;
import com.ibm.csm.server.session.events.FRRCompleteEvent;
import com.ibm.csm.server.session.events.StateChangeEvent;
import com.ibm.csm.server.session.policy.CopyRulesHelper;
import com.ibm.csm.server.thread.ThreadService;
import com.ibm.csm.server.thread.Work;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/************************************************************************
* This is a simple state manager for the session.
* It maintains and manages the state of the CSM session.
**************************************************************************/

public final class StateMgr {
    /**
     * Key for every database lookup, lock call and event payload of this session;
     * updateStateMgrInformation skips all of its work when it is null.
     */
    private String sessionName;
    private CopyRules copyRules;
    /**
     * Stays -1 when the copy rules carry no SET PRACTICE option; prev_practice also starts at -1
     * because its initializer reads practice after practice has been set.
     */
    private int practice=-1, prev_practice=practice;
    /**
     * Current session state name, matched by CopyRules.getState together with the production role
     * to find which events apply in processEvent.
     */
    private String state;
    /**
     * Each prev_ field holds the value from before the last call of its setter, even when that
     * call stored the same value; both info builders send current and prev_ values so listeners
     * can compare them.
     */
    private String prev_state;
    /**
     * Status code computed by setStatus; the new-session constructor sets it to -1, which is also
     * what setStatus computes for a Defined session.
     */
    private int status = 0, prev_status = status;
    private String description;
    private String prev_description;
    /**
     * Session-level flags, each set to true when at least one sequence reported the matching
     * condition in the last updateStateMgrInformation pass.
     */
    private boolean isRecoverable;
    private boolean prev_isRecoverable=isRecoverable;
    private boolean isShadowing;
    private boolean prev_isShadowing = isShadowing;
    private boolean exceptionFound;
    private boolean prev_exceptionFound = exceptionFound;
    /**
     * Number of copysets as last counted from the database; setNumCopysets resets the session when
     * the count becomes 0.
     */
    private int numCopysets=0;
    private int prev_numCopysets=numCopysets;
    /**
     * Starts as an empty array, so the loop over it in processEvent can run before the first
     * copyset count change reloads it from the database.
     */
    private String[] hwTypes = new String[0];
    private String[] prev_hwTypes=hwTypes;
    /**
     * Null until a role is set; getSessionInfo and getSessionOverview then report the first role
     * of the copy rules instead.
     */
    private String productionRole=null;
    /**
     * Maps each sequence name to its latest SequenceInfo; both constructors fill it with
     * placeholders, and updateStateMgrInformation replaces each entry inside
     * synchronized(sequences), the same monitor that getSessionInfo takes.
     */
    private Hashtable sequences = new Hashtable();
    /**
     * Pool shared by every StateMgr instance; EventHandler and StartupHandler add themselves to it
     * when they are constructed.
     */
    private static ThreadService eventThreadPool = ThreadService.getThreadService();

    // Set of Strings that record the id of each Interactive Mgmnt box that is disconnected
    Set disconnectedBoxes = Collections.synchronizedSet(
                                new HashSet());


    private static final String CHANGE_PAIR_STATE = "changePairState";
    private static final String CHANGE_CG_STATE = "changeConsistencyGroupState";

    /*
     * This is called for new sessions
     */
    public StateMgr(String sessionName, CopyRules copyRules, String description, String role) {
        RMLog.log.entry("StateMgr","constructor(new)",copyRules.getName()+" "+sessionName+" "+description);

        // Constructor for a newly defined session: it starts in state Defined with no copysets and
        // all flags false.
        this.sessionName = sessionName;
        this.copyRules = copyRules;
        this.description = description;
        // Status -1 matches the value setStatus derives for Defined, so the first events agree
        // with any later recomputation.
        this.state = "Defined";
        this.status = -1;
        this.isRecoverable = false;
        this.isShadowing = false;
        this.exceptionFound = false;
        this.numCopysets = 0;
        this.productionRole = role;

        // Practice comes from the SET PRACTICE option when one is present; any failure here, such
        // as a cast error, is logged and leaves practice at -1.
        try {
            Options opts =
                (Options)copyRules.getOptions().get("SET PRACTICE");
            if (opts != null)
                practice = ((SetPracticeOption)opts).getPractice();
            else
                practice = -1;
        } catch (Exception e) {
            RMLog.log.exception(this,"exception",e);
        }

        // information from sequences
        Enumeration seqEnum = this.copyRules.getSequences().elements();

        // Each sequence gets a placeholder SequenceInfo with zero counts, with its type and
        // direction copied from the rules, so that getSequenceInfo and getSessionInfo have an
        // entry before the first database refresh.
        while (seqEnum.hasMoreElements()) {
            Sequence sequence = (Sequence) seqEnum.nextElement();
            RMLog.log.trace(this,"StateMgr","initializing sequence info for sequence "+sequence.getName());

            sequences.put(sequence.getName(),
                          new SequenceInfo(sequence.getName(), 
                                           false, false, "", 
                                           0, 0, 0, 
                                           0, null,
                                           sequence.getSequenceType(),
                                           sequence.getSequenceDirection()));

        }

        // Previous values are set equal to the current ones, so the first events show no earlier
        // value that differs.
        this.prev_state = state;
        this.prev_description = description;
        this.prev_exceptionFound = exceptionFound;
        this.prev_hwTypes = hwTypes;
        this.prev_isRecoverable = isRecoverable;
        this.prev_isShadowing = isShadowing;
        this.prev_numCopysets = numCopysets;
        this.prev_practice = practice;
        this.prev_status = status;

        // throw the appropriate events for new/changed session state
        throwSessionInfoEvent();
        // The overview event is posted as well, without any change check, so listeners learn of
        // the new session at once.
        throwSessionOverviewEvent();

        RMLog.log.exit("StateMgr","constructor(new)");
    }


    /*
     * This is called on CSM startup for existing session. 
     */
    public StateMgr(SessionLocal session) {
        // Startup constructor: it restores name, state, description and role from the stored
        // SessionLocal, while status, flags and copyset count begin at their field defaults until
        // the refresh below recomputes them.
        RMLog.log.entry("StateMgr","constructor(startup)",session.getSessionName());

        // Keep original CopyRules
        sessionName = session.getSessionName();
        // The stored rules are kept apart so that their options can be carried over onto a newer
        // rules definition.
        CopyRules tempRules = session.getCopyRules();
        //Default if not found
        CopyRules copyRules = session.getCopyRules(); 
        // The stored rules are the fallback; when CopyRulesHelper returns rules for the same short
        // name, the stored options are copied onto them and they are persisted through
        // changeSessionCopyRules, and any failure leaves the stored rules in use.
        try {
            // attempt to get a new copy of the rules
            CopyRules newRule = CopyRulesHelper.getCopyRules(sessionName, tempRules.getShortName());
            if (newRule != null) {
                //replace copy rules with the new rule
                RMLog.log.trace(this,"constructor", "new rules found...updating old rules with new");
                newRule.setOptions(tempRules.getOptions());
                copyRules = newRule;
                changeSessionCopyRules(newRule);
            }
        } catch (Exception e) {
             RMLog.log.exception("StateMgr","contructor: error creating updated rules",e);
        }
        this.copyRules = copyRules;
        // Practice is not read from the options in this constructor, so it stays at its initial
        // -1.
        this.state = session.getState();
        this.description = session.getDescription();
        this.productionRole = session.getProductionRole();


        // information from sequences
        Enumeration seqEnum = this.copyRules.getSequences().elements();

        while (seqEnum.hasMoreElements()) {
            Sequence sequence = (Sequence) seqEnum.nextElement();
            RMLog.log.trace(this,"StateMgr","initializing sequence info for sequence "+sequence.getName());

            sequences.put(sequence.getName(),
                          new SequenceInfo(sequence.getName(), 
                                           false, false, "", 
                                           0, 0, 0,
                                           0, null, 
                                           sequence.getSequenceType(),
                                           sequence.getSequenceDirection()));

        }
        // Fill out this information as step prior to filling in
        prev_state = state;
        // The prev_ values mirror the restored values before the refresh, so the setters called
        // during the refresh record these as the previous values.
        prev_description = description;
        prev_exceptionFound = exceptionFound;
        prev_hwTypes = hwTypes;
        prev_isRecoverable = isRecoverable;
        prev_isShadowing = isShadowing;
        prev_numCopysets = numCopysets;
        prev_practice = practice;
        // The refresh right after this block recounts copysets; a count of 0 resets state, role
        // and sequence directions through setNumCopysets.
        prev_status = status;

        // do an update of the latest info 
        updateStateMgrInformation(true, false, false);

        // use startup handler to do any healthchecks
        try {
            // StartupHandler queues itself in its constructor, so the driver state checks run on a
            // pool thread after this constructor returns; only the creation step can fail here.
            new StartupHandler(sessionName);
        } catch (Exception e) {
            RMLog.log.exception(this,"exception creating startuphandler for session "+sessionName,e);
        }

        RMLog.log.exit("StateMgr","constructor(startup)");
    }

    /*
     * Updates the session with new values for pair count and recoverable pairs
     * after pairs have been added to or removed from this session.
     */
    public void numCopysetsUpdated(SessionLocal session, boolean callerHasLock) {
        // copysetChanged=true makes the refresh recount copysets and hardware types, and
        // forceEvents=true posts both events even when nothing differs.
        RMLog.log.entry("StateMgr","numCopysetsUpdated",session.getSessionName());

        // update to the stateMgr message data
        updateStateMgrInformation(true, true, callerHasLock);


        RMLog.log.exit("StateMgr","numCopysetsUpdated");
    }

    /**
     * Changes the state without posting events and then refreshes; changeMade is passed as
     * forceEvents, so a real state change reaches listeners through the refresh.
     */
    public void changeSessionStateAndUpdateInfo(String newState, boolean callerHasLock) {
        RMLog.log.entry("StateMgr","changeSessionStateAndUpdateInfo",newState+" "+callerHasLock);

        boolean changeMade = changeSessionState(newState, false);

        // The refresh posts neither event when sessionName is null or when every sequence lookup
        // failed with nothing else changed, so the events are posted here instead.
        if (!updateStateMgrInformation(false, changeMade, callerHasLock)) {
            // no update has been made throw the events
            throwSessionInfoEvent();
            throwSessionOverviewEvent();
        }


        RMLog.log.exit("StateMgr","changeSessionStateAndUpdateInfo");
    }

    public void changeSessionCopyRules(CopyRules newRules) {
        RMLog.log.entry("StateMgr","changeSessionCopyRules",newRules.toString());
        // The in-memory rules are replaced before the database write, so a failed write is only
        // logged and this object keeps using the new rules.
        this.copyRules = newRules;

        SessionDBCmdHandler dbh = null;

        try {
            dbh = new SessionDBCmdHandler();

            dbh.updateSessionCopyRules(this.sessionName,newRules);

        } catch (CSMDBException e) {
            RMLog.log.exception(this,"changeSessionCopyRules: exception modifying rules",e);
        } finally {
            if (dbh != null) {
                try {
                    dbh.close();
                } catch (CSMDBException e) {
                    RMLog.log.exception(this,"changeSessionCopyRules: exception closing connection",e);
                }
            }
        }
        
        RMLog.log.exit("StateMgr","changeSessionCopyRules");
    }

    /*
     * Pairs state has changed.
     */
    public void changePairState(Relationship info, PairLocal pair) {

        // Handles a pair state report from hardware: it passes the report to the pair's driver and
        // acts on the event the driver returns; every failure is logged and not rethrown.
        RMLog.log.entry("StateMgr","changePairState");

        boolean sessionOverviewChanged = false;
        boolean sessionInfoChanged = false;
        StateChangeEvent event;
        // find Driver
        try {
            // The driver is found from the pair's driver id within this session.
            RMLog.log.trace(this,"changePairState","Lookup driver");
            DriverLocal driver =
                SessionDBCmdHandler.findDriver(pair.getDriverID(),
                                               sessionName);

            RMLog.log.trace(this,"changePairState","Return from driver lookup");
            
            // The pair is reread from the database, so the state checks and the driver call work
            // on the stored row rather than on the caller's copy.
            PairLocal updatePair = SessionDBCmdHandler.findPair(
                                        pair.getSourceID(),
                                        pair.getTargetID(),
                                        sessionName);

            String state = updatePair.getState();  
            String pendState = updatePair.getPendingState();
            // A pair in Defined with a null or empty pending state is ignored: no driver call, no
            // refresh and no events.
            if (state.equals("Defined")&&(pendState==null||pendState.equals("")))
                return;

            DriverControl driverToUse= driver.getCgInfo();

            RMLog.log.trace(this,"changePairState","invoke changepairstate on driver");
            // The driver compares the stored pair with the reported relationship and returns an
            // event, or null when it has nothing to report.
            event = driverToUse.changePairState(
                             updatePair,
                             info);
  
            RMLog.log.trace(this,"changePairState","return from changepairstate on driver");
            if (event != null) {
                RMLog.log.trace(this,"changePairState","Received Driver event");
                // An event with a null name carries no state event, but its isAnyChange flag is
                // still checked below.
                if (event.getEventName() == null) {
                    RMLog.log.trace(this,"changePairState","No event to handle from driver");
                } else {
                    // FRR completion events are processed at once on this thread after rereading
                    // the pair again; every other named event goes to the pool through
                    // EventHandler, which later calls processEvent with callerHasLock false.
                    if (event instanceof FRRCompleteEvent) {
                        RMLog.log.trace(this,"changePairState","handle FRR event");
                        updatePair =
                            SessionDBCmdHandler.findPair(
                                  updatePair.getSourceID(),
                                  updatePair.getTargetID(),
                                  sessionName);
                        processEvent(updatePair, driver, event,false);
                    } else {
                        RMLog.log.trace(this,"changePairState","handle event returned from driver");
                        new EventHandler(updatePair, 
                                         driver, 
                                         event, 
                                         false);
                    }
                }
                // Any change the driver reports causes a full refresh with no copyset recount and
                // no forced events, so the refresh itself decides which events to post.
                if (event.isAnyChange()) {
                    RMLog.log.trace(this,"changePairState","pair info has changed");
                    // info changed
                    updateStateMgrInformation(false,
                                              updatePair,
                                              false, false);
                } else {
                    RMLog.log.trace(this,"processPairChange","No change was made to the pair information");
                }
            }
            RMLog.log.trace(this,"changePairState","throw applicable events");
            if (sessionInfoChanged)
                throwSessionInfoEvent();
            if (sessionOverviewChanged)
                throwSessionOverviewEvent();

        } catch (Exception e) {
            // Exceptions from the lookups, including a NullPointerException when a lookup returns
            // null, end here, so the driver callback never sees them.
            RMLog.log.exception(this,"exception updating pair state",e);
        }
        RMLog.log.exit("StateMgr","changePairState");
    }

    public void changeConsistencyGroupState(DriverLocal driver,
                                            ConsistencyGroup info
                                           ) 
    {

        // Handles a consistency group report from hardware while holding the session lock for the
        // whole driver call and refresh.
        RMLog.log.entry("StateMgr","changeConsistencyGroupState");
        boolean haveSessionLock = false;
        StateChangeEvent event = null;
        try {
            // get the sessions lock
            try {
                int i=0;
                // Polls for the session lock every 2 seconds with no limit, so this call blocks
                // until the lock is free; an interrupt only shortens one sleep.
                while (!haveSessionLock) {
                    RMLog.log.trace(this,"changeConsistencyGroupState","Obtaining lock");
                    haveSessionLock = ProcessorHelper.getLock(sessionName);
                    if (!haveSessionLock) {
                        //Don't have lock...sleep and wait and try again.
                        RMLog.log.trace(this,"changeConsistencyGroupState","Lock not obtained on attempt "+i+" ...wait and try again...");
                        i++;
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                        } 
                    } else {
                        RMLog.log.trace(this,"changeConsistencyGroupState","Obtainied lock");
                    }

                }

                DriverControl driverToUse  = driver.getCgInfo();

                Class[] argClasses = new Class[1];
                // The ConsistencyGroup Class object is loaded once through loadClass and cached in
                // the static field.
                argClasses[0] = consistencyGroupClass==null?(consistencyGroupClass=loadClass("com.ibm.csm.common.hw.base.ConsistencyGroup")):consistencyGroupClass;
                Object[] object = new Object[1];

                object[0] = info;
                RMLog.log.trace(this,"changeConsistencyGroupState","invoke changeConsistencyGroupState on driver");
                // The driver turns the group report into an event, or into null when there is
                // nothing to report.
                event = driverToUse.changeConsistencyGroupState(info);
                if (event != null && event.getEventName() != null) {
                    RMLog.log.trace(this,"changeConsistencyGroupState","handle event from driver");
                    // The handler runs after this method releases the lock, so processEvent
                    // takes the lock itself.
                    new EventHandler(null, driver, event,false);
                } else
                    RMLog.log.trace(this,"changeConsistencyGroupState","No event to process from driver");
                // The refresh runs while this method still holds the lock and passes
                // callerHasSessionLock true, so the ALL events it raises run their operations
                // without polling for the lock again.
                RMLog.log.trace(this,"changeConsistencyGroupState","update state mgr info due to cg change");
                // info changed
                updateStateMgrInformation(false,
                                          false,
                                          true);



            } finally {
                // release any lock we may have received
                if (haveSessionLock) {
                    int i=0;
                    // The lock is released only when it was obtained, so a failure before
                    // acquisition does not release a lock held elsewhere.
                    ProcessorHelper.releaseLock(sessionName);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from the driver or the refresh, is logged after the
            // finally has released the lock.
            RMLog.log.exception(this,"exception updating pair state",e);
        }
        RMLog.log.exit("StateMgr","changeConsistencyGroupState");
    }

    public boolean updateStateMgrInformation(boolean copysetChanged, 
                                             boolean forceEvents, boolean callerHasSessionLock) 
    {
        // Same refresh as the four-argument form, with no pair.
        return updateStateMgrInformation(copysetChanged,null,forceEvents,callerHasSessionLock);
    }

    public boolean updateStateMgrInformation(boolean copysetChanged, 
                                             PairLocal updatePair, 
                                             boolean forceEvents, boolean callerHasSessionLock) 
    {

        // Returns true when at least one of the two events was posted; forceEvents only ensures
        // that both are posted.
        RMLog.log.entry("StateMgr","updateStateMgrInformation","callerHasLock:"+callerHasSessionLock);
        boolean sessionInfoChanged = false;
        boolean sessionOverviewChanged = false;
        boolean wasModified=false;

        if (forceEvents) {
            sessionOverviewChanged = true;
            sessionInfoChanged = true;
        }

            // These local flags are rebuilt from scratch on each call: each starts false and
            // becomes true at the first sequence that reports the condition, so a session with no
            // sequences ends with all three false.
            boolean recoverable = false;
            boolean shadowing = false;
            boolean exceptionFound = false;

            if (sessionName != null) {
                boolean bCopyChanged = false;
                // Copysets are recounted only when the caller asks; a changed count also reloads
                // hwTypes and marks both events for posting.
                if (copysetChanged) {
                    RMLog.log.trace(this,"updateStateMgrInformation","check copyset counts");
                    int copysetnum = SessionDBCmdHandler.findNumCopysetsInSession(sessionName);

                    bCopyChanged = setNumCopysets(copysetnum);
                    if (bCopyChanged) {
                        sessionInfoChanged = true;
                        sessionOverviewChanged = true;

                        prev_hwTypes = hwTypes;
                        hwTypes =
                            SessionDBCmdHandler.findUniqueSpecificTypes(
                                sessionName);
                    }
                }



                // Session level info just needs to know if any sequence is more or a certain state.
                // If so set that.

                // Counts for all sequences must be aggregated to generated session info.
                Vector aggregateSeqInfo = new Vector();

                Sequence aSequence;

                Enumeration seqEnum = copyRules.getSequences().elements();
                // Counts sequences whose pairs share the single state Defined, for the ALL
                // SEQUENCES DEFINED check after the loop.
                int allDefinedNum =0;
                while (seqEnum.hasMoreElements()) {
                    aSequence = (Sequence)seqEnum.nextElement();
                    try {
                        SequenceInfo seqInfo =
                            (SequenceInfo)sequences.get(aSequence.getName());
                        // get sequence level info
                        // see if session is affected by update
                        // get data for all the sequences
                        // check to see if a sequence level event is needed
                        RMLog.log.trace(this,"updateStateMgrInformation","synch on the sequences");

                        SequenceInfo tempSeqInfo;
                        // Fetching and storing a sequence's info happen under the sequences
                        // monitor, so getSessionInfo never copies the table while an entry is
                        // being replaced.
                        synchronized(sequences) {
                            RMLog.log.trace(this,"updateStateMgrInformation","fill in sequence info");
                            tempSeqInfo = QueryHelper.getSessionSequenceInfo(sessionName, aSequence);
                            RMLog.log.trace(this,"updateStateMgrInformation","return from fill in sequence info");
                            sequences.put(aSequence.getName(), tempSeqInfo);
                        }

                            // The pair state counts drive both special cases below: one entry or
                            // several.
                            PairStateCount [] numPairStates= tempSeqInfo.getPairStateCount();

                            // A single count entry means that all the sequence's pairs report one
                            // state; for example, sequence "H1-H2" with every pair Prepared builds
                            // the event name "ALL H1-H2Prepared", with no space between the
                            // sequence name and the state.
                            if (numPairStates.length == 1){
                                //Do special processing for all SVC suspended sessions
                                boolean raiseAllEvent=true;
                                // For the two copy-rule names listed, a sequence that is all
                                // Prepared while the session is Suspended is checked first: if any
                                // H1-H2 pair still has pending state SUSPENDED, the ALL event is
                                // withheld.
                                if(numPairStates[0].getStateName().equals("Prepared")
                                        && this.getState().equals("Suspended")
                                        &&(this.getCopyRules().getName().equals("Metro Mirror Failover/Failback")
                                            || this.getCopyRules().getName().equals("Metro Mirror Single Direction")) ){
                                    //Special code for SVC. Make sure that we have a real suspend and not a race condition
                                    RMLog.log.trace(this,"updateStateMgrInformation","pairs are prepared but session is suspended");
                                    Collection svcPairs = SessionDBCmdHandler.findPairsBySequence(
                                                           "H1-H2", 
                                                           sessionName);
                                    Iterator pairI= svcPairs.iterator();
                                    while (pairI.hasNext()){
                                        PairLocal aPair = (PairLocal)pairI.next();
                                        if("SUSPENDED".equals(aPair.getPendingState())){
                                            raiseAllEvent=false; 
                                            break;
                                        }
                                    }

                                }

                                // processEvent returns true only when the event changed the
                                // session state, and that marks both events for posting.
                                if(raiseAllEvent){
                                    String evName="ALL "+tempSeqInfo.getSequenceName() +
                                         numPairStates[0].getStateName();
                                    // The caller's lock flag is passed through, so processEvent
                                    // polls for the lock only when the caller does not hold it.
                                    if (processEvent(null, null, 
                                                     new StateChangeEvent(evName),
                                                      callerHasSessionLock)){
                                        sessionOverviewChanged=true;
                                        sessionInfoChanged=true;
                                    }
                                    
                                }

                                // If the sequences are this state mark them for 
                                // the session defined state count total
                                if(numPairStates[0].getStateName().equals("Defined"))
                                   allDefinedNum++;

                            } else {
                                //SVC special case
                                if (getState().equals("Suspended") &&
                                    tempSeqInfo.getNumShadowing() == tempSeqInfo.getTotalNumPairs() &&
                                    tempSeqInfo.getRecoverableNum() != tempSeqInfo.getTotalNumPairs()){
                                    // With several pair states, a Suspended session whose pairs
                                    // are all shadowing but not all recoverable raises this event;
                                    // for example, 4 pairs with 4 shadowing and 3 recoverable
                                    // qualify, while 4 recoverable do not.
                                    String evName="ALL "+tempSeqInfo.getSequenceName() +" COPYING BUT NOT RECOVERABLE";
                                    if (processEvent(null, null, 
                                                     new StateChangeEvent(evName),
                                                      callerHasSessionLock)){
                                        sessionOverviewChanged=true;
                                        sessionInfoChanged=true;
                                    }
                                }
                            }

                            // The info event is marked for every sequence read without an
                            // RMException, so any refresh that reaches a sequence posts a session
                            // info event.
                            sessionInfoChanged = true;


                            // now check to see if any session level event should be thrown
                            if (tempSeqInfo.isRecoverable())
                                recoverable = true;
                            if (tempSeqInfo.isShadowing())
                                shadowing = true;
                            if (tempSeqInfo.getExceptionNum() > 0)
                                exceptionFound = true;
                        
                    } catch (RMException re) {
                        // An RMException for one sequence is logged and the loop moves on; that
                        // sequence then adds nothing to the flags or to allDefinedNum.
                        RMLog.log.exception(this,"exception updating session state mgr info",re);
                    }
                }

                // Throw "ALL SEQUENCES DEFINED" if all sequences are in the defined state.
                if (allDefinedNum == getCopyRules().getSequences().size()){
                      // A single failed sequence leaves the count short, so the event is not
                      // raised; rules with no sequences give 0 == 0, so the event is raised.
                      RMLog.log.trace(this,"updateStateMgrInformation",
                                    "all sequences are in a defined state");
                    if (processEvent(null, null,new StateChangeEvent("ALL SEQUENCES DEFINED"),
                           callerHasSessionLock)){
                        sessionOverviewChanged=true;
                        sessionInfoChanged=true;
                    }
                }

                // Each setter stores the new value and returns whether it differed; a change in
                // recoverable marks only the overview event.
                if (setRecoverable(recoverable)) {
                    RMLog.log.trace(this,"updateStateMgrInformation","session isrecoverable changed to "+recoverable);
                    sessionOverviewChanged = true;

                    // Special case for f/c/f when recoverable state changes
                    if (bCopyChanged
                        && state.equals("Prepared")
                        && !recoverable) {
                        // Reached only when the count changed in this same call, recoverable has
                        // just become false and the state is Prepared; the state falls back to
                        // Preparing without posting events of its own.
                        if (changeSessionState("Preparing", false)){
                            sessionOverviewChanged = true;
                            sessionInfoChanged = true;
                        }
                    }
                }

                // A change in shadowing affects only the overview, which carries the flag.
                if (setShadowing(shadowing)) {
                    RMLog.log.trace(this,"updateStateMgrInformation","session isshadowing changed to "+shadowing);
                    sessionOverviewChanged = true;
                }

                if (setExceptionFound(exceptionFound)) {
                    RMLog.log.trace(this,"updateStateMgrInformation","session exceptionfound changed to "+exceptionFound);
                    sessionOverviewChanged = true;
                }

                // setStatus runs last because it reads state, disconnectedBoxes, exceptionFound,
                // isRecoverable and isShadowing as they were just updated.
                if (setStatus()) {
                    RMLog.log.trace(this,"updateStateMgrInformation","session status changed");
               // no session messages for status yet
                    sessionOverviewChanged = true;
                }

                RMLog.log.trace(this,"updateStateMgrInformation","throw appropriate events");
                // Each event is posted at most once, at the end, after all fields are final for
                // this pass.
                if (sessionInfoChanged)
                {
                    wasModified=true;
                    throwSessionInfoEvent();
                }

                if (sessionOverviewChanged)
                {
                    wasModified=true;
                    throwSessionOverviewEvent();
                }

            }
        RMLog.log.exit("StateMgr","updateStateMgrInformation");

        return wasModified;
    }

    public CopyRules getCopyRules() {
        return copyRules;
    }

    public String getState() {
        return state;
    }

    public SessionInfo getSessionInfo() {

        // The sequences monitor keeps the SequenceInfo array from overlapping an entry replacement
        // in updateStateMgrInformation.
        synchronized(sequences) {
            String tmpRole = productionRole;
            if (tmpRole==null)
                tmpRole = getCopyRules().getRoles()[0];
            SessionInfo si = new SessionInfo(sessionName,
                                copyRules,
                                state,
                                status,
                                description,
                                isRecoverable,
                                isShadowing,
                                exceptionFound,
                                numCopysets,
                                (SequenceInfo[])sequences.values().toArray(new SequenceInfo[0]),
                                hwTypes,
                                tmpRole,
                                practice,
                                prev_state,
                                prev_status,
                                prev_description,
                                prev_isRecoverable,
                                prev_isShadowing,
                                prev_exceptionFound,
                                prev_numCopysets,
                                prev_hwTypes,
                                prev_practice,
                                (String[])disconnectedBoxes.toArray(
                                    new String[disconnectedBoxes.size()])
                                );
            return si;

        }
    }

    public SequenceInfo getSequenceInfo(String seqName) {
        // Returns null for a name not defined in the copy rules.
        return (SequenceInfo)this.sequences.get(seqName);
    }

    public SessionOverview getSessionOverview() {
        // No sequences lock is taken because the overview carries no per-sequence data.
        String tmpRole = productionRole;
        if (tmpRole==null)
            tmpRole = getCopyRules().getRoles()[0];
        SessionOverview so = new SessionOverview(sessionName,
                                 copyRules,
                                 state,
                                 status,
                                 description,
                                 isRecoverable,
                                 isShadowing,
                                 exceptionFound,
                                 numCopysets,
                                 hwTypes,
                                 tmpRole,
                                 practice,
                                 prev_state,
                                 prev_status,
                                 prev_description,
                                 prev_isRecoverable,
                                 prev_isShadowing,
                                 prev_exceptionFound,
                                 prev_numCopysets,
                                 prev_hwTypes,
                                 prev_practice,
                                 (String[])disconnectedBoxes.toArray(
                                     new String[disconnectedBoxes.size()])
                                 );
        return so;
    }

    public boolean isExceptionFound() {
        return exceptionFound;
    }

    public boolean isRecoverable() {
        return isRecoverable;
    }

    public boolean isShadowing() {
        return isShadowing;
    }

    /**
     * change the session state and throw the events dependent upon the param
     * @return returns true if the state changed
     */
    private boolean changeSessionState(String newState, boolean throwEvent) {
        // Returns true only when newState is non-null, differs from the current state and passes
        // the guard below; an equal state is still reassigned and written to the database, which
        // makes prev_state equal to state.
        RMLog.log.entry("StateMgr","changeSessionState(notify)",newState);
        
        boolean aChange=false;
        // update the session info if changing to the new state
        if (newState!=null && !state.equals(newState)) {
            aChange=true;
        }
        if (newState != null) {
            synchronized(state) {

                // SVC special case: the session may be reported as suspended while the
                // pending state of the H1->H2 pairs is still "DUPLEX". This might be a false suspend.
                if ((getCopyRules().getName().equals("Metro Mirror Single Direction") ||
                     getCopyRules().getName().equals("Metro Mirror Failover/Failback")) &&
                    state.equals("Preparing") &&
                    newState.equals("Suspended")){
                    //check for the pending state
                    Collection pairsH1ToH2 = SessionDBCmdHandler.findPairsBySequenceStateAndPendingState(
                                             getSessionName(),
                                             "H1-H2", 
                                             "Suspended",
                                             "DUPLEX");
                    // If any H1-H2 pair is Suspended with pending state DUPLEX, the move from
                    // Preparing to Suspended is refused and false is returned, leaving state,
                    // prev_state and the database unchanged.
                    if (pairsH1ToH2.size()>0){
                      RMLog.log.exit("StateMgr", "changeSessionState(notify)", "session was restarted session state will not be changed" );
                      return false;
                      }
                }
    
                // The in-memory state changes before the database write, so a failed write is only
                // logged and memory keeps the new state.
                prev_state = state;
                state = newState;

                SessionDBCmdHandler dbh = null;
                try {
                    dbh = new SessionDBCmdHandler();
        
                    dbh.updateSessionState(sessionName,newState);

                } catch (CSMDBException e) {
                    RMLog.log.exception(this,"exception updating session state",e);
                } finally {
                    if (dbh != null) {
                        try {
                            dbh.close();
                        } catch (CSMDBException e) {
                            RMLog.log.exception(this,"exception closing database connection",e);
                        }
                    }
                }
            }
        }
        // Every caller in this class passes false and posts its events itself, after its other
        // fields are updated.
        if (throwEvent) {
            throwSessionInfoEvent();
            throwSessionOverviewEvent();
        }
        RMLog.log.exit("StateMgr","changeSessionState(notify)");
        return aChange;
    }
    public boolean changeSequenceDirection(String sequenceName, SequenceAction action) {
        // Action code 1 flips the stored direction, 3 sets it to false and any other code sets it
        // to true; setNumCopysets passes 2, for example, so every direction becomes true.
        RMLog.log.entry("StateMgr","changeSequenceDirection","sequenceName: "+sequenceName+" action: "+action);

        boolean wasModified=false;

        // An unknown sequenceName gives a null info, and the method then fails with a
        // NullPointerException.
        SequenceInfo info = (SequenceInfo)sequences.get(sequenceName);
        boolean newSeqDir = false;

        switch(action.getAction()) {
            case 1:
                if (info.getSeqDirection())
                    newSeqDir = false;  
                else
                    newSeqDir = true;
                break;
            case 3:
                newSeqDir = false;
                break;
            default:
                newSeqDir = true;
                break;
        }
        // The cached SequenceInfo is updated before the database write, so a failed write is only
        // logged.
        info.setSeqDirection(newSeqDir);

        SessionDBCmdHandler dbh = null;
        try {
            dbh = new SessionDBCmdHandler();

            dbh.updateSequenceDirection(info.getSequenceName(),
                                            sessionName,
                                            newSeqDir);
        } catch (CSMDBException e) {
            RMLog.log.exception(this,"exception updating session state",e);
        } finally {
            if (dbh != null) {
                try {
                    dbh.close();
                } catch (CSMDBException e) {
                    RMLog.log.exception(this,"exception closing database connection",e);
                }
            }
        }

        RMLog.log.exit("StateMgr","changeSequenceDirection","was modified: "+wasModified);
        return wasModified;
    }

    public boolean changeProductionRole(String role) {
        // A null role is ignored; otherwise the field is set before the database write, and a
        // write failure is only logged.
        RMLog.log.entry("StateMgr","changeProductionRole","prodRole: "+role);

        boolean wasModified=false;

       if (role!=null){
            productionRole = role;
            SessionDBCmdHandler dbh = null;
            try {
                dbh = new SessionDBCmdHandler();

                dbh.updateSessionProductionRole(sessionName,role);

            } catch (CSMDBException e) {
                RMLog.log.exception(this,"exception updating session production role",e);
            } finally {
                if (dbh != null) {
                    try {
                        dbh.close();
                    } catch (CSMDBException e) {
                        RMLog.log.exception(this,"exception closing database connection",e);
                    }
                }
            }
        }
        RMLog.log.exit("StateMgr","changeProductionRole","was modified: "+wasModified);
        return wasModified;
    }

    /**
     *  setDescription
     *   sets session description
     */
    public boolean setDescription(String des) {
        // Calls equals on the current description, so a null stored description throws here; the
        // new text is not written to the database, only posted in both events when it differs.
        RMLog.log.entry("StateMgr","setDescription","description: "+des);

        boolean wasModified=false;

        if (!description.equals(des))
            wasModified=true;
        // prev_description takes the old value even when it is unchanged.
        prev_description = description;
        description = des;

        if (wasModified) {
            throwSessionInfoEvent();
            throwSessionOverviewEvent();
        }

        RMLog.log.exit("StateMgr","setDescription","was modified: "+wasModified);
        return wasModified;
    }


    /**
     *  setExceptionFound
     */
    private boolean setExceptionFound(boolean ef) {
        // Like setRecoverable and setShadowing, this stores the old value in prev_ even when
        // nothing changes, so after an unchanged call prev_ equals the current value.
        RMLog.log.entry("StateMgr","setExceptionFound","boolean: "+ef);

        boolean wasModified=false;

        if (exceptionFound != ef)
            wasModified=true;

        prev_exceptionFound = exceptionFound;
        exceptionFound = ef;

        RMLog.log.exit("StateMgr","setExceptionFound","was modified: "+wasModified);
        return wasModified;
    }

    /**
     *  setRecoverable
     */
    private boolean setRecoverable(boolean r) {
        RMLog.log.entry("StateMgr","setRecoverable","boolean: "+r);

        boolean wasModified=false;

        if (isRecoverable != r)
            wasModified=true;

        prev_isRecoverable = isRecoverable;
        isRecoverable = r;

        RMLog.log.exit("StateMgr","setRecoverable","was modified: "+wasModified);
        return wasModified;
    }

    /**
     *  setShadowing
     */
    private boolean setShadowing(boolean s) {
        RMLog.log.entry("StateMgr","setShadowing","boolean: "+s);

        boolean wasModified=false;

        if (isShadowing != s)
            wasModified=true;

        prev_isShadowing = isShadowing;
        isShadowing = s;

        RMLog.log.exit("StateMgr","setShadowing","was modified: "+wasModified);
        return wasModified;
    }

    /**
     *  setStatus
     */
    private boolean setStatus() {
        RMLog.log.entry("StateMgr","setStatus");
        // Branches are tried top to bottom and the first match wins, and every branch assigns, so
        // -2 is never stored; for example, a recoverable, shadowing Target Available session with
        // no boxes or exceptions falls through to 0, and the same session when not recoverable
        // gets 2.
        int newStatus = -2;

        if (state.equals("Defined")) {
            newStatus = -1;
        } else if (state.equals("Suspended")) {
                newStatus = 2;
        } else if (disconnectedBoxes.size() > 0) {
            // if boxes are disconnected the session needs intervention
            newStatus = 2;
        } else if (exceptionFound) {
            newStatus = 2;
        } else if (state.equals("Target Available") && !isRecoverable) {
            // a target available session that is not recoverable
            // requires intervention
            newStatus = 2;
        } else if (state.equals("Recovering")) {
            newStatus = 1;
        } else if (isShadowing && !isRecoverable) {
            newStatus = 1;
        } else if (!isShadowing  && !isRecoverable) {
            newStatus = 2;
        } else if (state.equals("Preparing")) {
            newStatus = 1;
        } else {
            newStatus = 0;
        }

        boolean wasModified=false;

        if (status != newStatus)
            wasModified=true;

        prev_status = status;
        status = newStatus;

        RMLog.log.exit("StateMgr","setStatus","was modified: "+wasModified);
        return wasModified;
    }

    /**
     *  setNumCopysets
     */
    private boolean setNumCopysets(int num) {
        // A count of 0 resets the session even when the count was already 0: state Defined, role
        // H1 and every sequence direction true, each one persisted.
        RMLog.log.entry("StateMgr","setNumCopysets","numCopysets: "+num);

        boolean wasModified=false;

        if (numCopysets != num)
            wasModified=true;

        // if there are no more copysets, reset the session rules
        if (num==0) {
            RMLog.log.trace(this,"setNumCopysets","no more copysets in the session...reset");

            // The reset runs before numCopysets is updated, and its state change posts no events
            // of its own.
            changeSessionState("Defined", false);

            changeProductionRole("H1");

            // reset the direction of every sequence
            Enumeration seqEnum =
                getCopyRules().getSequences().elements();

            while (seqEnum.hasMoreElements()) {
                Sequence sequence = (Sequence) seqEnum.nextElement();
                changeSequenceDirection(
                    sequence.getName(),
                    new SequenceAction(
                        sequence.getName(),2)
                    );
            }
        }

        prev_numCopysets = numCopysets;
        numCopysets = num;

        RMLog.log.exit("StateMgr","setNumCopysets","was modified: "+wasModified);
        return wasModified;
    }

public int getPractice() {
    return practice;
}

public boolean setPractice(int practice) {
    // Unlike the other setters, prev_practice moves only on a real change; nothing is persisted or
    // posted here.
    boolean wasModified = false;
    if (this.practice != practice)
        wasModified = true;

    if (wasModified ) {
        prev_practice = this.practice;
        // update the stored state mgr info 
        this.practice = practice;
    }

    return wasModified;
}

    private SessionLocal getSessionLocal() {

        // Builds a SessionLocal from the name, description, rules and state, with fixed values for
        // the remaining arguments.
        return new SessionLocal(sessionName,
                                description,
                                copyRules,
                                state,
                                0,
                                false,
                                false,
                                "",
                                "");
    }

    /**
     * Function:  throwSessionOverviewEvent
     *            Create a SessionOverviewEvent and post it
     */
    private void throwSessionOverviewEvent() {
        RMLog.log.entry("StateMgr","throwSessionOverviewEvent");
        SessionOverviewEvent event = null;
        // The snapshot is taken at call time, so callers update every field before posting; the
        // event carries both current and prev_ values.
        event = new SessionOverviewEvent(getSessionOverview());
        RMLog.log.trace(this,"throwing sessionOverviewEvent","sessionName: "+
                                 this.sessionName+
                                 " "+
                                 state+
                                 " "+
                                 this.status+
                                 " "+
                                 isRecoverable);

        // Posting goes through the shared EventService, which delivers the event to its listeners.
        EventService.postEvent(event);
        RMLog.log.exit("StateMgr","throwSessionOverviewEvent");
    }

    /**
     * Function:  throwSessionInfoEvent
     *            Create a SessionInfoEvent and post it
     */
    private void throwSessionInfoEvent() {
        RMLog.log.entry("StateMgr","throwSessionInfoEvent");
        SessionInfoEvent event = null;
        // getSessionInfo takes the sequences monitor, so this call waits for any entry replacement
        // in progress.
        event = new SessionInfoEvent(getSessionInfo());
        RMLog.log.trace(this,"throwing sessionInfoEvent","sessionName: "+
                                   this.sessionName+
                                   " "+
                                   state+
                                   " "+
                                   status+
                                   " "+
                                   isRecoverable);
        EventService.postEvent(event);
        RMLog.log.exit("StateMgr","throwSessionInfoEvent");
    }






    /**
     *  processEvent()
     */
    private boolean processEvent(PairLocal updatePair, DriverLocal driver, StateChangeEvent event, boolean callerHasLock ) {
        // Returns true only when a session-level state change event from the copy rules was
        // applied; FRR events, events not in the rules and operation runs all return false.
        RMLog.log.entry("StateMgr","processEvent", "processing event for "+event+" callerhaslock: "+callerHasLock); 

        String srcKey,targKey;
        srcKey=targKey="unknown";
        boolean wasModified=false;

        if (updatePair!=null) {
            srcKey = updatePair.getSourceID();
            targKey = updatePair.getTargetID();
        }

        // FRR completion builds a relationship from the event's source, target and new state, and
        // applies it to the master-sequence pair with that target through the pair's own driver.
        if (event instanceof FRRCompleteEvent) {
            RMLog.log.trace(this,"processEvent",
              "this was an FRR event, target is "+
                  ((FRRCompleteEvent)event).getTarget());

            try {
                FRRCompleteEvent frrEvent = (FRRCompleteEvent)event;
                String source = frrEvent.getSource();
                String target = frrEvent.getTarget();

                // create relationship with new state for master pair
                Relationship newRelation = new ESSContinuousRelationship(
                          new ESSVolumeIdentification(frrEvent.getSource()),
                          new ESSVolumeIdentification(frrEvent.getTarget()),
                                  frrEvent.get_new_state());

                // find the sequence that is marked as master
                String masterSequence=null;
                // Sequence job 3 marks the master sequence here; when several sequences have it
                // the last one wins, and when none does the lookup gets a null sequence name.
                Enumeration seqEnum = copyRules.getSequences().elements();

                while (seqEnum.hasMoreElements()) {
                    Sequence aSequence = (Sequence) seqEnum.nextElement();
                    if (aSequence.getSequenceJob() == 3) {
                        RMLog.log.trace(this,"processEvent",
                            "master sequence is "+
                            aSequence.getName());

                        // found the master sequence
                        masterSequence = aSequence.getName();
                    }
                }

                // get the master pair with the target id
                PairLocal pair =
                    SessionDBCmdHandler.findPairByTargetAndSequence(
                        frrEvent.getTarget(),sessionName,masterSequence);

                // A missing master pair is only traced, and no driver is called.
                if (pair != null) {
                    DriverLocal frrDriver =
                        SessionDBCmdHandler.findDriver(pair.getDriverID(),
                            sessionName);

                    DriverControl cgInfo = frrDriver.getCgInfo();

                    cgInfo.changePairState(pair,newRelation);
                } else {
                    RMLog.log.trace(this,"processEvent",
                        "expected to find Master pair but did not"); 
                }
            } catch (VolumeBuildException e) {
                // The volume identifications can throw VolumeBuildException; that error and any
                // other failure are logged, and false is returned.
                RMLog.log.exception(this,
                    "couldn't create volumeindentifications from ids in relationship",
                    e);
            } catch (Exception e) {
                RMLog.log.exception(this,
                    "exception dealing with frr event",
                    e);
            }
        } else {
            RMLog.log.trace(this,"processEvent","this was a regular event: "+event.getEventName());
            CopyRules copyRules = getCopyRules();
            // The event name is matched against the events defined for the current state under the
            // current production role; an event not defined there is ignored.
            State currentState = copyRules.getState(state,
                                                getProductionRole());

            RMLog.log.trace("StateMgr","processEvent","Session's state is "+currentState.getName());

            Event aEvent = currentState.getEvent(event.getEventName());

            if (aEvent == null || aEvent.getName() == null) {
                // see if in designated state, if not possible event handle
                if (aEvent == null) {
                    RMLog.log.trace("StateMgr","processEvent","event null");
                } else {
                    RMLog.log.trace("StateMgr","processEvent","event "+
                            aEvent.getName()+" not in copyrules");
                }


                RMLog.log.exit("StateMgr","processEvent");
                return wasModified;
            }

            SessionMgr sessionMgr = CSM.getSessionMgr();
            
            // isInstance on the cached Class is the same test as instanceof
            // SessionStateChangeEvent.
            Class sessionStateChangeEventClass = StateMgr.sessionStateChangeEventClass==null?(StateMgr.sessionStateChangeEventClass=loadClass("com.ibm.csm.common.policy.SessionStateChangeEvent")):StateMgr.sessionStateChangeEventClass;
            
            if ( sessionStateChangeEventClass.isInstance(aEvent) ) {
                // add events that are directly native to the CSM session
                boolean stateChange=true;
                SessionStateChangeEvent sesEvent= (SessionStateChangeEvent)aEvent;
                // check to see if the Heartbeat is set to off
                if (sesEvent.ifHeartbeatOn) {
                    if (SessionDBCmdHandler.findHeartbeatSetting().equals(
                            "off")) 
                        {
                        RMLog.log.trace(this,"processEvent","not changing state cause heartbeat is off");
                        stateChange=false;
                    }
                    for (int i=0; i<hwTypes.length;i++){
                        if (hwTypes[i].equals("SVC")) 
                            stateChange=false;
                    }
                }
                if (stateChange) {
                    // wasModified becomes true whether or not changeSessionState actually moved
                    // the state.
                    changeSessionState(sesEvent.getNewSessionState(),false);
                    wasModified=true;
                }
            } else {
                String srcKeyParam=null;
                String targKeyParam=null;
                if (updatePair!=null){
                    srcKeyParam = updatePair.getSourceID();
                    targKeyParam = updatePair.getTargetID();
                }
                // The message starts with the first key, the event name and the pair ids, which
                // are null for session-wide events; it switches to the second key on failure and
                // is logged once at the end.
                RMCmdResult rmResult =
                    new RMCmdResult("IWNR1132I", 
                            new String[]{aEvent.getName(), srcKeyParam, targKeyParam});

                boolean haveSessionLock = false;
                try {

                    // When the caller already holds the lock, no polling happens and the finally
                    // releases nothing.
                    if (!callerHasLock) {
                        int i=0;
                        while (!haveSessionLock) {
                            RMLog.log.trace(this,"processEvent","Obtaining lock");
                            haveSessionLock = ProcessorHelper.getLock(sessionName);
                            if (!haveSessionLock) {
                                //Don't have lock...sleep and wait and try again.
                                RMLog.log.trace(this,"processEvent","Lock not obtained on attempt "+i+" ...wait and try again...");
                                i++;
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                } 
                            } else {
                                RMLog.log.trace(this,"processEvent","Obtainied lock");
                            }
                        }
                    }


                    Date d = new Date();
                    try {
                        // Runs the operation and step named by the copy-rules event, stamped with
                        // time d; a reported error switches the message key.
                        OperationResult opRes =
                            sessionMgr.runOperation(this,
                                                    copyRules,
                                                    aEvent.getOperationName(),
                                                    aEvent.getStep(),
                                                    d, true);
                        opRes.getAllResults();
                        if (opRes.isError()) {
                            rmResult.setMsgKey("IWNR1134E");
                            rmResult.setInserts(new String[]{aEvent.getName(), srcKeyParam,targKeyParam});
                        }
                    } catch (RMOperationFatalException roe) {
                        RMLog.log.exception(
                            "StateMgr",
                            "fatal error performing operation",
                            roe);
                        // A fatal operation error adds a CmdResult with the exception's id,
                        // inserts and the same timestamp to the exception's own result list; other
                        // exceptions leave processEvent after the finally has released any lock
                        // taken here.
                        roe.getCmdResults().add(
                                     new CmdResult(roe.getMessageID(),
                                                       roe.getInserts(),
                                                       d));

                        rmResult.setMsgKey("IWNR1134E");
                        rmResult.setInserts(new String[]{aEvent.getName(), srcKeyParam,targKeyParam});
                    }
                    RMLog.log.message("StateMgr","processEvent",rmResult);
                } finally {
                    // release any lock we may have received
                    if (haveSessionLock) {
                        int i=0;
                        // Only a lock taken by this call is released; a lock held by the caller
                        // stays held.
                        ProcessorHelper.releaseLock(sessionName);
                    }
                }
            }
        }
        RMLog.log.exit("StateMgr","processEvent");
        return wasModified;
    }

    /**
     * Function: wait for any operations to finish holding this lock.
     */
    private void waitForLock() {

       // Polls checkLock every 2 seconds until no holder is reported; this method only waits and
       // never takes the lock.
       boolean keepTrying=true;
       while (keepTrying) {
           RMLog.log.trace(this,"waitForLock",
               "Checking lock");
           keepTrying = ProcessorHelper.checkLock(sessionName);
           if (keepTrying) {
               RMLog.log.trace(this,"waitForLock",
                   "Lock held by someone else...wait and try again...");
               try {
                   Thread.sleep(2000);
               } catch (InterruptedException e) {
               } 
           } else {
               RMLog.log.trace(this,"waitForLock",
                   "Noone has lock...continue");
           }
       }
    }

    public String getProductionRole() {
        return productionRole;
    }

    public String getSessionName() {
        return sessionName;
    }


    public int getStatus() {
        return status;
    }

    public void addDisconnectedBox(String id) {
        // Status is recomputed and both events are posted even when the id is already present,
        // since the set ignores duplicates.
        RMLog.log.entry(this,"addDisconnectedBox",id);
        disconnectedBoxes.add(id);
        // Do the needed updates
        setStatus();
        throwSessionInfoEvent();
        throwSessionOverviewEvent();
        RMLog.log.exit(this,"addDisconnectedBox",id);
    }

    public void removeDisconnectedBox(String id) {
        RMLog.log.entry(this,"removeDisconnectedBox",id);
        // Removing an id that is not present still recomputes status and posts both events.
        disconnectedBoxes.remove(id);
        // Do the needed updates
        setStatus();
        throwSessionInfoEvent();
        throwSessionOverviewEvent();
        RMLog.log.exit(this,"removeDisconnectedBox",id);
    }
    public Set getDisconnectedBoxes() {
        // Returns the live synchronized set, not a copy: direct changes skip the status update and
        // events, and iteration must synchronize on the set, as Collections.synchronizedSet
        // requires.
        return disconnectedBoxes;
    }
    /**
     * Queues itself on the shared pool from its constructor, so creating one schedules
     * processEvent with the stored pair, driver, event and lock flag on a pool thread; every
     * creation in this class passes false for the lock flag.
     */
    private class EventHandler implements Work {
        DriverLocal driver;
        PairLocal pair;
        com.ibm.csm.server.session.events.StateChangeEvent driverEvent;
        boolean haveSessionLock=false;

        EventHandler(PairLocal updatePair, DriverLocal driver, StateChangeEvent localEvent, boolean haveSessionLock) {
            RMLog.log.entry("EventHandler", "EventHandler(contructor");
            this.driver = driver;
            this.pair = updatePair;
            this.driverEvent = localEvent;
            this.haveSessionLock = haveSessionLock;
            StateMgr.eventThreadPool.addWork(this);
            RMLog.log.exit("EventHandler", "EventHandler(contructor)");
        }
        public void work() {
            RMLog.log.entry("EventHandler", "run");
            processEvent(pair, driver, driverEvent,haveSessionLock);
            RMLog.log.exit("EventHandler", "run");
        }
    }

    /**
     * Runs on the pool after startup: it reads the session's drivers, calls stateCheck on each
     * while logging and skipping any that fail, and then refreshes with a copyset recount.
     */
    private class StartupHandler implements Work {
        String sessionName;

        StartupHandler(String sessionName) {
            RMLog.log.entry("StartupHandler", "StartupHandler(contructor");
            this.sessionName = sessionName;
            StateMgr.eventThreadPool.addWork(this);
            RMLog.log.exit("StartupHandler", "StartupHandler(contructor)");
        }
        public void work() {
            RMLog.log.entry("StartupHandler", "run");
            try {
                // call findDriverLocalsBySession, if any drivers are found, do a stateCheck on each
                Collection drivers = SessionDBCmdHandler.findDriverLocalsBySession(sessionName);

                // With no drivers found, no state check and no refresh run.
                if (drivers.size() > 0) {
                    Iterator iter = drivers.iterator();
                    while (iter.hasNext()) {
                        try {
                            DriverLocal driver = (DriverLocal)iter.next();

                            DriverControl driverToUse  = driver.getCgInfo();

                            RMLog.log.trace(this,"StartupHandler","calling checkstate for driver "+driver.getDriverName());
                            driverToUse.stateCheck();

                        } catch (Exception e) {
                            RMLog.log.exception(this,"exception doing checkstate for driver",e);
                            // continue with the remaining drivers
                        }
                    }
                    updateStateMgrInformation(true,false,false);
                }
            } catch (Exception e) {
                RMLog.log.exception(this,"exception doing statechecks on startup",e);
            }
            RMLog.log.exit("StartupHandler", "run");
        }
    }


/**
 * Class caches filled lazily by loadClass without synchronization; a second load returns the same
 * Class from the same loader.
 */
static Class consistencyGroupClass;
static Class sessionStateChangeEventClass;

/**
 * ClassNotFoundException is rethrown as NoClassDefFoundError with the original as cause, so
 * callers need no checked-exception handling.
 */
static Class loadClass(String className){
	
    try {
	 return Class.forName(className);
       }catch(ClassNotFoundException e){
		throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e) );
	}
	
}

}
