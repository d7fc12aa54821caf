/*
 * Manages remote-copy relationships and one hardware consistency group on SVC storage clusters for
 * a single session driver, turning session commands into hardware sync and group commands and
 * recording the outcome of each in the session database. Commands read the driver's pairs through
 * SessionDBCmdHandler, act on the hardware group first and then on pairs outside it, and gather
 * per-pair messages in a ResultPackage that is ended with cmdExit. Polling and hardware events run
 * the other way: queried native states are turned into database pair states by the two
 * hwStateToDriverState overloads. The constructor, createPair and deletePair keep the public type
 * and ioGroup fields current, and getSequenceSpecifics reports them with the cluster IDs found at
 * construction.
 */
package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCGenericRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SyncCGFlags;
import com.ibm.csm.common.hw.base.svc.SyncFlags;
import com.ibm.csm.common.hw.events.ConsistencyGroupBulkEvent;
import com.ibm.csm.common.hw.events.ConsistencyGroupEvent;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.QueryConsistencyGroupResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.svc.SVCPathQueryResult;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.common.results.query.MMSVCSequenceSpecifics;
import com.ibm.csm.common.results.query.SequenceSpecifics;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.driver.iface.MMInterface;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.ResultPackage;
import com.ibm.csm.server.session.events.StateChangeEvent;
import com.ibm.csm.server.session.statesmgr.StateMgr;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.Work;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Driver implementation for SVC
 * 
 */
public class SVCMMDriver
extends SVCBaseDriver 
implements MMInterface
{
    private static final long serialVersionUID = 1L;
	/**
	 * Sentinel native state used by changePairState before the query result is read; it matches
	 * none of the mapped states, so when it survives the pair state carried by the incoming
	 * relationship decides what happens.
	 */
	public static final int NOT_SET = -2;

    /**
     * Cluster topology reported by getSequenceSpecifics: 1 when the source and target system names
     * differ, 2 when they are equal, and 0 after deletePair has removed a group's last pair;
     * createPair derives it again from the pair's volumes only while it is 0.
     */
    public int type = 0;//0 = no pairs yet - set to inter (1) / intra (2) cluster
    /**
     * One-element arrays with the element catalog ID of the source and target cluster, filled by
     * the constructor; each stays null when its catalog lookup does not report success.
     */
    public String[] srcClusters=null;
    public String[] tgtClusters=null;
    /**
     * I/O group of a source volume, recorded by createPair only for an intracluster driver (type
     * 2) and only while still null, then handed on by getSequenceSpecifics.
     */
    public String ioGroup=null;
    
    /**
     * Static pool shared by every instance of this driver; CGEventThrower adds itself here, so
     * consistency group events are posted on a pool thread rather than on the thread running the
     * command.
     */
    private static final ThreadService eventThreadPool = ThreadService.getThreadService("CSMSRV",RMLog.log);

    /**
     * Driver constructor.
     */
    public SVCMMDriver(String sessionName, String sourceSystemName, 
                       String targetSystemName)
    {
        super(sessionName, sourceSystemName, targetSystemName);
        RMLog.log.entry(this, "<init>", sessionName);
       
        // Type comes from the system names alone: the same name for source and target means
        // intracluster (2), otherwise intercluster (1), so a freshly built driver never holds 0.
        if(this.sourceSystemName.equals(this.targetSystemName))
            type = 2;
        else
            type = 1;
        // The elementID value sent to the element catalog is the system name wrapped in %
        // characters and only BOX elements are asked for; a result type of 0 counts as success,
        // and only the first element of the returned array is kept.
        Hashtable parms = new Hashtable();
        parms.put("elementID","%"+ this.sourceSystemName+'%');
        parms.put("baseType","BOX");
        ElementCatalogResult result = CSM.getECMgr().getElement(parms);
        if(result.getResultType() == 0)
        {
            Element[] elms = (Element[])result.getEntities();
            srcClusters = new String[1];
            srcClusters[0]=elms[0].getElementID();
        }
        // Same lookup for the target system name; a fresh Hashtable is used so no key from the
        // source lookup is carried over.
        parms = new Hashtable();
        parms.put("elementID","%"+ this.targetSystemName+'%');
        parms.put("baseType","BOX");
        result = CSM.getECMgr().getElement(parms);
        if(result.getResultType() == 0)
        {
            Element[] elms = (Element[])result.getEntities();
            tgtClusters = new String[1];
            tgtClusters[0]=elms[0].getElementID();
        }

       
        RMLog.log.exit(this, "<init>");
    }
    
    

    /**
     * Issue create and deal with result.
     * 
     * @param pair
     *            The Pair to be created.
     * @return CmdResult object containing the result.
     */
    public CmdResult[] createPair(PairLocal pair, CmdFlags flags, String timestamp)
            throws ControlException
    {
        // Creates one relationship on hardware only when the driver has a hardware group name and
        // the session is shadowing, as a create followed by a resync whose per-pair results
        // resultPair folds into the package. In every other case nothing goes to the hardware: the
        // pair just gets IWNR2001I and, while type is 0, the cluster type is derived from its
        // volumes. A VolumeBuildException while parsing either volume ID gives the pair IWNR2999E.
        RMLog.log.entry(this, "createPair", new Object[]
        { pair.getSourceID() + " " + pair.getTargetID(), flags });

        Date date = RMUtil.parseFormattedDate(timestamp);
        // Null flags are replaced by a default CmdFlags so the later call to deletePair after a
        // failed resync always passes a flags object.
        if(flags == null) flags = new CmdFlags();
        Vector<PairLocal> pairs = new Vector<PairLocal>();
        pairs.add(pair);
        // The package holds only this pair and the date parsed from the timestamp; each return
        // path of the method ends with its cmdExit.
        ResultPackage resultPackage = new ResultPackage(pairs, date);        
        String cgName = this.getHwConsistencyGroupName();
        String newIOGroup = null;
        StateMgr stateMgr = CSM.getSessionMgr().getSessionStateMgr(
                                                                   this.sessionName);

        try
        {
            SVCVolumeIdentification src = new SVCVolumeIdentification(pair.getSourceID());
            SVCVolumeIdentification tgt = new SVCVolumeIdentification(pair.getTargetID());

            // The I/O group is read from the source volume only for an intracluster driver that
            // has none yet; it is held in a local and copied to the field at the end of the
            // method, which the shadowing branch returns before reaching.
            if(this.ioGroup == null && type == 2)     
               newIOGroup = src.getIOGroup();

            if(cgName != null)
            {               
                // Only a shadowing session gets the relationship created on hardware here;
                // otherwise control falls through to the path below that sets a message and the
                // type without any hardware call.
                if (stateMgr.isShadowing())
                {
                    // The map key is the parsed source volume ID, the same form resultPair
                    // compares with each hardware result's storage identifier, so the create and
                    // resync results can be matched back to this pair.
                    Hashtable pairsByID = new Hashtable();
                    SyncFlags createFlags = new SyncFlags(101); // create
                    SyncFlags syncFlags = new SyncFlags(4); // resync
                    try
                    {
                        SVCVolumeIdentification[] sources = { src };
                        SVCVolumeIdentification[] targets = { tgt };
                        RMLog.log.trace(this, "createPair",
                            "issuing create in createPair GroupName: "
                                + cgName);
                        pairsByID.put(parseVolumeID(pair.getSourceID()), pair);
 
                        // The create is issued first; resultPair with command 101 writes the pair
                        // as Defined on success, and a nonzero overall result returns at once so
                        // no resync is tried.
                        CommandResult hwResult = this.hwSyncCmd(createFlags,
                            sources, targets, "Create");
 
                        RMLog.log.trace(this, "Create pairs in createPair",
                            "    hwResult: " + hwResult.toString());

                        if (hwResult.getTheResults() != null)
                            resultPackage = resultPair(pairsByID, hwResult, resultPackage,
                                101);
 
                        if (hwResult.getResultType() != 0)
                        {
                            return resultPackage.cmdExit();
                        }
                        // Resync of the same single relationship; resultPair with command 4 writes
                        // the pair as Preparing with IWNR2023I when its result succeeds.
                        hwResult = this.hwSyncCmd(syncFlags, sources, targets,
                            "Resync");
                        RMLog.log.trace(this, "sync pairs in createPair",
                            "    hwResult: " + hwResult.toString());
 
                        // The per-pair results are merged only when the hardware returned some;
                        // the overall result type checked next decides between the detach clean-up
                        // and the success message.
                        if (hwResult.getTheResults() != null)                           
                            resultPackage = resultPair(pairsByID, hwResult, resultPackage,
                                4);
                        
                        // If the resync fails, the new relationship is detached and deletePair is
                        // called so it is not left behind. Their results are dropped, and the
                        // create and resync results already in the package are returned.
                        if(hwResult.getResultType() != 0)
                        {
                            //sync failed for new pair
                            SyncFlags detachFlags = new SyncFlags(2); // detach
                            detachFlags.addOption(503);
                            this.hwSyncCmd(detachFlags, sources, targets, "Detach");
                            this.deletePair(pair, flags, timestamp);
                           
                        }
                        else
                            resultPackage.setMessage(pair, "IWNR2001I");
                        return resultPackage.cmdExit();
                    }
                    catch (HWException exception)
                    {
                        // An HWException from the create, resync or detach replaces every message
                        // with the exception's message ID through saveExceptionResults, which also
                        // clears pending state.
                        return saveExceptionResults(resultPackage, exception);
                    }

                }

            }
            RMLog.log.exit(this, "createPair called for pair without group");
            // Reached when there is no hardware group name or the session is not shadowing; the
            // pair is reported with IWNR2001I though no hardware command was sent.
            resultPackage.setMessage(pair, "IWNR2001I");            
      
            // Only 0, set by deletePair after a group's last pair is removed, causes the type to
            // be derived again. Example: source and target volumes on the same system give 2,
            // volumes on two different systems give 1.
            if (this.type == 0)
            {

                if (src.getSystemName().equals(tgt.getSystemName()))
                {
                    RMLog.log.trace(this, "createPair",
                        "setting type to intracluster");
                    this.type = 2;
                }
                else
                {
                    RMLog.log.trace(this, "createPair",
                        "setting type to intercluster");
                    this.type = 1;
                }
            }

        }
        catch (VolumeBuildException e)
        {
            RMLog.log.exception(this, "exception", e);
            // A volume ID that cannot be parsed leaves the pair with IWNR2999E; the method still
            // reaches the end and records any I/O group already captured.
            resultPackage.setMessage(pair, "IWNR2999E");
        }
        if(newIOGroup != null)
            ioGroup = newIOGroup;
        RMLog.log.exit(this, "createPair");
        return resultPackage.cmdExit();

    }


    /**
     * Used to issue delete and its result.
     * 
     * @param pair
     *            The Pair to be deleted.
     * @param flags
     *            the flags to be applied to this command
     * @return CmdResult[] object containing the result.
     */
    public CmdResult[] deletePair(PairLocal pair, CmdFlags flags, String timestamp)
            throws ControlException
    {
        // Removes one pair in up to three steps: take it out of the hardware group when the
        // database marks it as in one, detach its relationship when its state is Prepared,
        // Preparing or Suspended, and delete the hardware group when the database shows the driver
        // has one pair. Failures in the first two steps end the method with every message set; a
        // failure while deleting the group is only logged. A pair in any other state gets
        // IWNR2002I and is not detached.
        RMLog.log.entry(this, "deletePair", new Object[]
        { pair.getSourceID() + " " + pair.getTargetID(), flags });

        
        Date date = RMUtil.parseFormattedDate(timestamp);
        Vector< PairLocal> pairs = new Vector< PairLocal>();
        pairs.add(pair);
        ResultPackage resultPackage = new ResultPackage(pairs, date);
        // The group object always names the source system; it is built even when cgName is null,
        // but each hardware call that uses it is guarded by a cgName check.
        String systemName = sourceSystemName;
        String cgName = this.getHwConsistencyGroupName();
        
        SVCSyncConsistencyGroup sGroup = new SVCSyncConsistencyGroup(
            systemName, cgName);
        
        RMLog.log.trace(this, "deletePair", "    cgName: " + cgName);
        // remove the pair from the con group
        if (cgName != null && pair.getIsInHWConsistencyGroup())
        {
            // Group removal runs before the detach; a thrown exception or a nonzero result ends
            // the method here, so the pair is then neither detached nor written as Defined.
            SyncCGFlags cgFlags = new SyncCGFlags(1); // remove pair
            CommandResult hwResult;
            try
            {
                SVCVolumeIdentification src = new SVCVolumeIdentification(pair
                    .getSourceID());
                SVCVolumeIdentification tgt = new SVCVolumeIdentification(pair
                    .getTargetID());
                hwResult = this.hwSyncGroupCmd(cgFlags, sGroup,
                    new SVCContinuousRelationship(src, tgt, null), "Remove_Pair");
            }
            catch (HWException exception)
            {
                return saveExceptionResults(resultPackage, exception);
            }
            catch (VolumeBuildException e)
            {
                resultPackage.setAllMsgs("IWNR2999E");
                RMLog.log.exception(this, "deletePair", e);
                return resultPackage.cmdExit();
            }

            if (hwResult.getResultType() != 0)
            {
                return handleBadReturnCode(resultPackage, hwResult);
            }
        }

        // The state compared below is the database state of the pair; compareTo returning 0 is an
        // exact, case-sensitive match, so for example "suspended" would not count.
        RMLog.log.trace(this, "deletePair", "    pairState: "
            + pair.getState());
      
        //determine if the pair has a valid state - if so then issue command
        if(pair.getState().compareTo("Prepared") == 0 ||
                pair.getState().compareTo("Preparing") == 0 || 
                pair.getState().compareTo("Suspended") == 0)
        {
            //issue the detach
            CommandResult hwResult;
            // The single-pair detach carries the same extra option as the group detaches in
            // terminate and recover; its overall result type alone decides success.
            SyncFlags detachFlags = new SyncFlags(2); // detach
            detachFlags.addOption(503);
            try

            {
                hwResult = this.hwSyncCmd(detachFlags,
                        new SVCVolumeIdentification[]
                        { new SVCVolumeIdentification(pair.getSourceID()) },
                        new SVCVolumeIdentification[]
                        { new SVCVolumeIdentification(pair.getTargetID()) },
                        "Detach");
                RMLog.log.trace(this, "deletePair", "    hwResult: "
                        + hwResult.toString());
                RMLog.log.trace(this, "deletePair",
                        "Results for deleting pair: "
                                + hwResult.getTheResults()[0].toString());
            }
            catch (HWException exception)
            {
                return saveExceptionResults(resultPackage, exception);
            }
            catch (VolumeBuildException e)
            {
                resultPackage.setAllMsgs("IWNR2999E");
                RMLog.log.exception(this, "deletePair", e);
                return resultPackage.cmdExit();
            }

            // A nonzero detach result sends every pair message through handleBadReturnCode and
            // skips both the database update and the group delete.
            if (hwResult.getResultType() != 0)
            {
                return handleBadReturnCode(resultPackage, hwResult);
            }
            
            SessionDBCmdHandler SessionMgr = null;
            try
            {
                // After a successful detach the pair is written as Defined with its flags cleared;
                // a database failure is logged and leaves the returned results unchanged.
                SessionMgr = new SessionDBCmdHandler();
                SessionMgr.updatePairInformation(pair, "Defined", true, "", false, false, false);
            }
            catch(CSMDBException e)
            {
                RMLog.log.exception(this, "deletePair: exception modifying"+" pair info", e);
            }
            finally
            {
              if(SessionMgr != null)
              {
                  try
                  {
                      SessionMgr.close();
                  }
                  catch(CSMDBException e)
                  {
                      RMLog.log.exception(this, "deletePair: exception "+
                              "closing connection", e);
                  }
              }
            }
        }
        else
        {
            // A pair in any state other than the three above has nothing detached on hardware and
            // gets IWNR2002I; the group delete check below still runs.
            resultPackage.setMessage(pair, "IWNR2002I");
        }

        // findNumPairsInDriver counts the driver's pairs in the database, and nothing in this
        // method removes the pair's record, so a count of 1 is read as the pair being deleted
        // being the driver's only one.
        try
        {
            // delete the group when this was its last pair
            if (
                (cgName != null)
                    && (SessionDBCmdHandler.findNumPairsInDriver(
                        this.sessionName, driverName,sequenceName) == 1))
            {
                SyncCGFlags cgFlags = new SyncCGFlags(101); // delete group
                try
                {
                    // The group delete result is only traced; a nonzero result type does not
                    // change the messages already set for the pair.
                    CommandResult hwResult = this.hwSyncGroupCmd(cgFlags,
                        sGroup, null, "Delete_CG");
                    RMLog.log.trace(this, "deletePair ", "    deleting cg hwResult: "
                        + hwResult.toString());

                }
                catch (HWException e)
                {
                    // we should continue on here
                    RMLog.log.exception(this, "deletePair", e);
                }
                // Resetting type to 0 lets the next createPair derive the cluster type again from
                // its volumes; because a hardware exception is caught above, the reset happens
                // even when the group delete failed.
                this.type = 0;

            }

        }
        catch (CSMDBException e)
        {
            
              // A database error while counting skips the group delete and leaves type unchanged;
              // the pair results gathered so far are still returned.
              RMLog.log.exception
              (this, "deletePair", e);
         
        }
        RMLog.log.entry(this, "deletePair");
        return resultPackage.cmdExit();
    }

    /**
     * Issue query relationship command to hardware layer and then change the
     * pair state.
     * 
     * @param pair
     *            the pair
     * @param hwPair
     *            the hardware pair
     * @return StateChangeEvent object containing the result.
     */
    public StateChangeEvent changePairState(PairLocal pair,
        Relationship hwPair)
    {
        
        // Reacts to a hardware event for one relationship: the relationship is queried again, its
        // native state is mapped to DUPLEX, SYNCHRONIZING, SUSPENDED or Defined, and a pair not
        // yet in the hardware group is added to it when the group's own state allows. The database
        // is written for the DUPLEX, SYNCHRONIZING and Defined outcomes, and the returned event
        // sets the pair's current values against the new ones. Several failure paths return null
        // instead of an event, so callers must allow for null.
        RMLog.log.entry(this, "changePairState", new Object[]
        { pair.getSourceID() + " " + pair.getTargetID(),
                hwPair.getPairState() });
        RMLog.log.trace(this, "changePairState", "Relationship Information:",
            new String[]
            { "source: "
                    + ((SVCVolumeIdentification) hwPair.getSource())
                        .toString(),
                "target: "
                    + ((SVCVolumeIdentification) hwPair.getTarget())
                        .toString(), "state: " + hwPair.getPairState(),
                "source state: " + hwPair.getSourceState(),
                "target state: " + hwPair.getTargetState() });
        // Messages are stamped with the current time, since a hardware event brings no command
        // timestamp.
        Date date = new Date();
        String systemName = sourceSystemName;
        Vector< PairLocal> pairs = new Vector< PairLocal>();
        pairs.add(pair);
        ResultPackage resultPackage = new ResultPackage(pairs, date);
        StateChangeEvent event;
        String cgName = this.getHwConsistencyGroupName();
        SVCSyncConsistencyGroup sGroup = new SVCSyncConsistencyGroup(
            systemName, cgName);
        RelationshipResult hwResult = null;
        NewPairInfo newPairInfo = null;
        //query per pair instead of group
        String state = hwPair.getPairState();
        String source = null;
        String target = null;
        SVCVolumeIdentification[] sources;
        SVCVolumeIdentification[] targets;
        try
        {
            // The source and target are cast to SVC volume identifications and rebuilt from their
            // string forms, so a relationship of another kind fails here and lands in the broad
            // catch below.
            source = ((SVCVolumeIdentification) hwPair.getSource()).toString();
            target = ((SVCVolumeIdentification) hwPair.getTarget()).toString();

            sources = new SVCVolumeIdentification[]
            { new SVCVolumeIdentification(source) };
            targets = new SVCVolumeIdentification[]
            { new SVCVolumeIdentification(target) };
            RMLog.log
                .trace(this, "issuing query pair in changePairState", "    source: " + source
                         + " target: " + target);
            // Only one relationship is queried, so the loop below normally runs once; theRels and
            // results are read by the same index.
            hwResult = this.hwQueryPair(sources, targets);

            RMLog.log
                .trace(this, "issued query pair in changePairState", "    hwResult: " + hwResult.toString());
        }              
        catch (Exception exception)
        {            
            // Every exception is swallowed here; hwResult is still null unless the query itself
            // returned, and processing goes on with the fallback state.
            if(hwResult != null)
            RMLog.log
            .trace(this, "error querying pair in changePairState", "    hwResult: " + hwResult.toString());
        }

        if (hwResult != null)
        {
            Relationship[] theRels = hwResult.getTheRelationships();
            if (hwResult.getTheResults() != null)
            {
                // Each result with type 0 has its native state mapped; a failed result is only
                // traced and leaves the state string as it was.
                int numPairs = hwResult.getTheResults().length;
                RelationshipResult[] results = hwResult.getTheResults();

                // for each pair map the native state to a pair state
                for (int i = 0; i < numPairs; i++)
                {
                    if(results[i].getResultType() == 0)
                    {
                        // NOT_SET remains only when the relationship is neither continuous nor
                        // generic; it matches none of the tests below, so the fallback state
                        // stays.
                        int pairState = NOT_SET;

                        try
                        {
                             // The cast succeeds only for continuous relationships, so the catch
                             // below is how a generic relationship is recognised.
                             pairState = ((SVCContinuousRelationship)theRels[i]).getNativeState();
 
                             RMLog.log.trace(this, 
                              "changePairState: nativepairstate result from query:", 
                                "nativePairState:"+pairState);
                     
                        }
                        catch(ClassCastException e)
                        {


                            RMLog.log.exception
                            (this, "changePairState: Class cast exception -"+
                                      " couldn't find pair", e);

                            // a SVCGenericRelationship is returned when the
                            // pair wasn't found, so it has no native state
                            if(theRels[i] instanceof SVCGenericRelationship)
                            {
                                // -1 is the native none state, which the tests below turn into
                                // Defined.
                                pairState = -1;
                            }
                        }

                        // native states: 2 prepared, 5 preparing,
                        // 4 and 7 stopped, -1 none
                        if (pairState == 2)
                        {
                            
                            RMLog.log
                                .trace(this, "changePairState: Query shows pair is PREPARED", "nativePairState:"+pairState);
                           // DUPLEX is the value the branch after the loop tests for; only a pair
                           // outside the hardware group gets further handling there.
                           state = "DUPLEX";
                        }
                        else if (pairState == 5)
                        {
                            RMLog.log
                                .trace(this, "changePairState: Query shows pair is PREPARING", "nativePairState:"+pairState);
                            state = "SYNCHRONIZING";
                            
                        }
                        else if (pairState == 4 || pairState == 7)
                        {
                            RMLog.log
                                .trace(this, "changePairState: Query shows pair is SUSPENDED", "nativePairState:"+pairState);
                            // Example: native state 7 gives SUSPENDED, which no branch after the
                            // loop handles, so the method ends with an empty event and no database
                            // write.
                            state = "SUSPENDED";
                            
                        }
                        else if (pairState == -1)
                        {
                            RMLog.log
                                .trace(this, "changePairState: Query shows pairis DEFINED", "nativePairState:"+pairState);
                            // Defined is handled after the loop unless the pair's database state
                            // is Target Available.
                            state = "Defined";
                            
                        }
                    }
                    else
                    {
                        // The failing result's message key is only traced; state keeps its
                        // fallback value, so a following branch can still act on the event's own
                        // state.
                        RMLog.log
                        .trace(this, "changePairState ",  
                               " error on query for source:"+source+" target:"+
                               target+
                                   " hardware error msgKey = "+
                               results[i].getMsgKey() );                        
                    }
                
                }

            }
        }
        // now we can finally set the state
        if (state.compareTo("DUPLEX") == 0)
        { 
            //check the group state from hardware before adding the pair
            if (!pair.getIsInHWConsistencyGroup())
            {
                // A duplex pair outside the hardware group is added to the group only when the
                // group's queried native state is 2; any other group state fractures the pair
                // instead, and the method returns null after a fracture or a failed query.
                QueryConsistencyGroupResult qResult;
                try
                {
                    qResult = this.hwQueryGroup(sGroup);
                }
                catch (HWException e)
                {
                    // The exception results are recorded and exited, but this method reports only
                    // through its event, so null is returned and the package is dropped.
                    saveExceptionResults(resultPackage, e);
                    resultPackage.cmdExit();
                    return null;
                }
                SVCSyncConsistencyGroup queriedGroup =
                    (SVCSyncConsistencyGroup) qResult.getTheConsistencyGroup();
                // The state is read from the queried group object, not from the group built
                // locally from the stored name.
                int nativeGroupState =    queriedGroup.getNativeState();
                RMLog.log.trace(this, "changePairState", " nativeGroupState = " + nativeGroupState);
                RMLog.log
                    .trace(this, "changePairState: before processing", "pairState:" + state);
                if (nativeGroupState != 2)
                {               
                        // fracturePair suspends the relationship and writes it Suspended through
                        // resultPair; its package is exited and no event is returned.
                        RMLog.log
                            .trace(this, "changePairState", "group not synchronized, need to fracture pair");
                        //need to fracture the pair here
                        fracturePair(pair, cgName, date).cmdExit();
                        return null;
                            
                }
                else  //cg is consistent
                {
                    
                    RMLog.log.trace(this, "changePairState", "pair being added to group");
                    //need to add the pair to the group   
                    SyncCGFlags sFlags = new SyncCGFlags(0); // add pair
                    // The add uses the queried group object, so the relationship is joined to the
                    // group as the hardware reported it.
                    CommandResult addResult;
                    try
                    {
                        SVCVolumeIdentification src = new SVCVolumeIdentification(
                            pair.getSourceID());
                        SVCVolumeIdentification tgt = new SVCVolumeIdentification(
                            pair.getTargetID());
                        // A fresh continuous relationship from the pair's own source and target
                        // IDs is what the hardware adds; the relationship from the event is not
                        // reused.
                        addResult = this.hwSyncGroupCmd(sFlags, queriedGroup,
                            new SVCContinuousRelationship(src, tgt, null),
                            "Add_Pair");
                    }
                    catch (HWException e)
                    {
                        saveExceptionResults(resultPackage, e);
                        return null;
                    }
                    catch (VolumeBuildException e)
                    {
                        resultPackage.setAllMsgs("IWNR2999E");
                        RMLog.log.exception(this, "changePairState", e);
                        resultPackage.cmdExit();
                        return null;
                    }
                    //any failure requires a fracture    
                    if (addResult.getResultType() != 0)
                    {
                        fracturePair(pair, cgName, date).cmdExit();
                        return null;
                    }

                    //update the states in the database
                    SessionDBCmdHandler SessionMgr = null;
                    try
                    {
                        SessionMgr = new SessionDBCmdHandler();
                        // The pair is written as Prepared and the same values go into newPairInfo
                        // for the event; if the database write throws, newPairInfo stays null and
                        // only an empty event is returned.
                        SessionMgr.updatePairInformation(pair, "Prepared", false, "", true, true, true);        
                        newPairInfo = new NewPairInfo("Prepared", true,
                                    true, false, "");
                    }
                    catch(CSMDBException e)
                    {
                        RMLog.log.exception(this, "deletePair: exception modifying"+" pair info", e);
                    }
                    finally
                    {
                      if(SessionMgr != null)
                      {
                          try
                          {
                              SessionMgr.close();
                          }
                          catch(CSMDBException e)
                          {
                              RMLog.log.exception(this, "deletePair: exception "+
                                      "closing connection", e);
                          }
                      }
                    }
                }

            }
        }
        else if (state.compareTo("SYNCHRONIZING") == 0)
        {
            // A synchronizing pair outside the group joins only a group whose native state is 5;
            // otherwise, or if the add fails, the method returns null without fracturing the pair,
            // unlike the DUPLEX branch.
            if (!pair.getIsInHWConsistencyGroup())
            {
                QueryConsistencyGroupResult qResult;
                try
                {
                    qResult = this.hwQueryGroup(sGroup);
                }
                catch (HWException e)
                {
                    saveExceptionResults(resultPackage, e);
                    resultPackage.cmdExit();
                    return null;
                }
                SVCSyncConsistencyGroup queriedGroup =
                    (SVCSyncConsistencyGroup) qResult.getTheConsistencyGroup();
                int nativeGroupState =    queriedGroup.getNativeState();
                RMLog.log.trace(this, "changePairState", " nativeGroupState = " + nativeGroupState);
                RMLog.log
                    .trace(this, "changePairState: before processing", "pairState:" + state);
                
                if (nativeGroupState != 5)
                {
                    RMLog.log.trace(this, "changePairState", "group not synchronizing");
                    // The group is not synchronizing, so the pair is left outside it and no event
                    // is produced.
                    return null;
                }
                else
                {
                    RMLog.log.trace(this, "changePairState", "pair being added to group");                  
                    SyncCGFlags sFlags = new SyncCGFlags(0); // add pair
                    CommandResult addResult;
                    try
                    {
                        SVCVolumeIdentification src = new SVCVolumeIdentification(
                            pair.getSourceID());
                        SVCVolumeIdentification tgt = new SVCVolumeIdentification(
                            pair.getTargetID());
                        addResult = this.hwSyncGroupCmd(sFlags, queriedGroup,
                            new SVCContinuousRelationship(src, tgt, null),
                            "Add_Pair");
                    }
                    catch (HWException e)
                    {
                        saveExceptionResults(resultPackage, e);
                        return null;
                    }
                    catch (VolumeBuildException e)
                    {
                        resultPackage.setAllMsgs("IWNR2999E");
                        RMLog.log.exception(this, "changePairState", e);
                        resultPackage.cmdExit();
                        return null;
                    }
                    // A failed add is only traced with its message key; the pair stays outside the
                    // group and its database state is not changed.
                    if (addResult.getResultType() != 0)
                    {
                        RMLog.log.trace(this, "changePairState", "failed to add pair to group "+ addResult.getMsgKey());
                        return null;
                    }

                    //update the states in the database
                    SessionDBCmdHandler SessionMgr = null;
                    try
                    {
                        SessionMgr = new SessionDBCmdHandler();
                        // The pair is written as Preparing and mirrored into newPairInfo, so the
                        // event reports the new state only when the database write went through.
                        SessionMgr.updatePairInformation(pair, "Preparing", true, "", false, true, true);
                        newPairInfo = new NewPairInfo("Preparing", false,
                                    true, false, "");
                    }
                    catch(CSMDBException e)
                    {
                        RMLog.log.exception(this, "deletePair: exception modifying"+" pair info", e);
                    }
                    finally
                    {
                      if(SessionMgr != null)
                      {
                          try
                          {
                              SessionMgr.close();
                          }
                          catch(CSMDBException e)
                          {
                              RMLog.log.exception(this, "deletePair: exception "+
                                      "closing connection", e);
                          }
                      }
                    }
                }
        }

    }
    else if (state.compareTo("Defined") == 0) 
    {
         //need to be careful about timing here
       if(!pair.getState().equals("Target Available"))
       {
        // Pairs recorded as Target Available, as recover leaves them after detaching, keep that
        // state when the hardware reports the relationship as none; every other pair is written as
        // Defined with its flags cleared.
        SessionDBCmdHandler SessionMgr = null;
        try
        {
            SessionMgr = new SessionDBCmdHandler();
            SessionMgr.updatePairInformation(pair, "Defined", true, "", false, false, false);
            newPairInfo = new NewPairInfo("Defined", false,
                    false, false, "");
        }
        catch(CSMDBException e)
        {
            RMLog.log.exception(this, "changePairState: exception modifying"+
                    " pair info", e);
        }
        finally
        {
          if(SessionMgr != null)
          {
              try
              {
                  SessionMgr.close();
              }
              catch(CSMDBException e)
              {
                  RMLog.log.exception(this, "changePairState: exception closing connection", e);
              

              }
          }
       }
      }         
      else
      {
          // Without a database update newPairInfo stays null and an empty event is returned.
          RMLog.log.trace(this,"changePairState", "pair was in tgt avail and we received a defined event...will not do anything");
      }
       
    }
   
    // An event with old and new values is built only when a branch above wrote the database; the
    // old values are read from the pair object at this point.
    if (newPairInfo != null)
    {
        boolean isError = false;

        // The previous error flag is true when the pair's last stored result type is greater than
        // 0.
        if (pair.getLastResult().getResultType() > 0)
        {
            isError = true;
        }

        event = new StateChangeEvent(null, pair.getState(),
            pair.getIsConsistent(), pair.getIsShadowing(), 
            isError, pair.getTimestamp(), 
            newPairInfo.newState, newPairInfo.newIsConsistent, 
            newPairInfo.newIsShadowing, newPairInfo.newIsError, newPairInfo.newTimestamp);
    }
    else
    {
        // This empty event is what callers get for SUSPENDED, for pairs already in the group, for
        // Target Available pairs and after a failed database write.
        event = new StateChangeEvent(null);
    }
    
    RMLog.log.exit(this, "changePairState");
    return event;
   
}

    /**
     * Make a query, to update the state of the pair group
     * 
     * @param consistencyGroup
     *            the pair group to query for
     */
    public StateChangeEvent changeConsistencyGroupState(ConsistencyGroup consistencyGroup)
    {
        // Handles a consistency group event: the state inside the event is used only if requerying
        // the group on hardware fails, and the chosen native state is applied to the driver's
        // pairs by the group overload of hwStateToDriverState, whose event, possibly null, is
        // returned.
        RMLog.log.entry(this, "changeConsistencyGroupState");

        // The pairs only seed the result package, which is exited at the end without any message
        // being set on it here.
        Collection pairsInCG = SessionDBCmdHandler.findPairsByDriver(
            driverName, sessionName,sequenceName);
        ResultPackage resultPackage = new ResultPackage(pairsInCG, new Date());

        int nativeState = ((SVCSyncConsistencyGroup) consistencyGroup).getNativeState();

        RMLog.log.trace(this, "changeConsistencyGroupState ", "nativeState "+
            ((SVCSyncConsistencyGroup) consistencyGroup).getNativeState());
        //re-query to get the current group state
        try
        {
            // The query is made with a new group object holding just the event's system and group
            // names; the queried group's native state then replaces the value from the event.
            SVCSyncConsistencyGroup tmpSGroup = new SVCSyncConsistencyGroup(
                consistencyGroup.getSystemName(),
                consistencyGroup.getCGroupName());
            QueryConsistencyGroupResult qResult = this.hwQueryGroup(tmpSGroup);
            SVCSyncConsistencyGroup queriedGroup =
                (SVCSyncConsistencyGroup) qResult.getTheConsistencyGroup();
            nativeState = queriedGroup.getNativeState();
        }
        catch (Exception e)
        {
            // Any failure, including a group of another kind in the cast, keeps the native state
            // taken from the event.
            RMLog.log.trace(this, "changeConsistencyGroupState ", "error in new code to query current cg state");
        }

        // The group overload writes the database for all pairs of the driver and returns an event
        // only for native state 2 with no pairs outside the group.
        StateChangeEvent stateEvent = hwStateToDriverState(nativeState);

        RMLog.log.exit(this, "changeConsistencyGroupState");

        resultPackage.cmdExit();
        return stateEvent;
    }

    /**
     * Not used for San Volume Controller.
     */
    public CmdResult[] setOptions()
    {
        // Callers receive null here, not an empty array.
        return null;
    }

    /**
     * Returns the sequence specifics for this driver
     */
    public SequenceSpecifics getSequenceSpecifics() throws ControlException
    {

        // Reports the current type, the cluster ID arrays from the constructor, which may be null,
        // and the I/O group, which stays null until an intracluster createPair records one.
        return new MMSVCSequenceSpecifics(type, srcClusters, tgtClusters, this.ioGroup);

    }

    /**
     * Issue query relationship command to hardware layer and then send status
     * update.
     */
    public void stateCheck()
    {
        // Polls the hardware in two passes: the hardware group, when the driver has one, is
        // queried and its native state applied to the driver's pairs, then every pair recorded
        // outside the group is queried as a relationship and each result applied through the
        // per-pair hwStateToDriverState. Query failures mark pairs Unknown in the database. An
        // exception on either query returns at once, so a group query exception also skips the
        // second pass, while a nonzero group result does not.
        RMLog.log.entry(this, "stateCheck");

        String systemName = this.sourceSystemName;
        String cgName = this.getHwConsistencyGroupName();
        SVCSyncConsistencyGroup sGroup = new SVCSyncConsistencyGroup(
            systemName, cgName);
        Collection pairsInCG = SessionDBCmdHandler.findPairsByDriver(
            this.driverName, this.sessionName,sequenceName);

    	ResultPackage resultPackage = new ResultPackage(pairsInCG, new Date());
        Iterator iter;
        ArrayList<SVCVolumeIdentification> sourceVols = new ArrayList<SVCVolumeIdentification>();
        ArrayList<SVCVolumeIdentification> targetVols = new ArrayList<SVCVolumeIdentification>();
        Collection nonCGPairs = new Vector();
        PairLocal curPair = null;
        SessionDBCmdHandler SessionMgr = null;
          
        Hashtable pairsByVolID = new Hashtable();
        
        // Without a group name no group query is made and only the second pass runs.
        if (cgName == null)
        {
            RMLog.log.trace(this, "stateCheck ", "sGroup is null");
        }
        else
        {

            // issue query computer relationship command to hardware layer
            QueryConsistencyGroupResult hwResult;
            try
            {
                // The group is queried by the stored name on the source system; its result decides
                // whether the group pairs get their mapped state or Unknown.
                hwResult = this.hwQueryGroup(sGroup);
                RMLog.log.trace(this, "stateCheck ", hwResult.toString());
            }
            catch (HWException e)
            {
                saveExceptionResults(resultPackage, e);
                
                try
                {
                    SessionMgr = new SessionDBCmdHandler();
                    // Every pair of the driver is written as Unknown before returning; pairs
                    // outside the group are not queried in this call.
                    SessionMgr.updatePairStatesInDriver(sessionName, driverName, "Unknown", true, sequenceName);
                }
                catch(CSMDBException ex)
                {
                    RMLog.log.exception(this, "deletePair: exception modifying"+" pair info", ex);
                }
                finally
                {
                  if(SessionMgr != null)
                  {
                      try
                      {
                          SessionMgr.close();
                      }
                      catch(CSMDBException ex)
                      {
                          RMLog.log.exception(this, "deletePair: exception "+
                                  "closing connection", ex);
                      }
                  }
                }
                
                RMLog.log.trace(this, "stateCheck ", " Exception on Query Group");
                resultPackage.cmdExit();
                return;
            }
            // process any errors
            if (hwResult.getResultType() == 0)
            {
                // The queried group object replaces the locally built one, so its native state is
                // the hardware's current value.
                sGroup = (SVCSyncConsistencyGroup) hwResult
                    .getTheConsistencyGroup();
                int pairStateFlag = sGroup.getNativeState();

                RMLog.log.trace(this, "stateCheck ", "nativeState "
                    + sGroup.getNativeState());

                // The event from the group mapping is discarded; only its database updates matter
                // to the poll.
                hwStateToDriverState(pairStateFlag);
            }
            else
            {
                // A nonzero group result also writes the driver's pairs as Unknown, but unlike the
                // exception path the method continues with the pairs outside the group.
                try
                {
                    SessionMgr = new SessionDBCmdHandler();
                    SessionMgr.updatePairStatesInDriver(sessionName, driverName, "Unknown", true, sequenceName);
                }
                catch(CSMDBException e)
                {
                    RMLog.log.exception(this, "deletePair: exception modifying"+" pair info", e);
                }
                finally
                {
                  if(SessionMgr != null)
                  {
                      try
                      {
                          SessionMgr.close();
                      }
                      catch(CSMDBException e)
                      {
                          RMLog.log.exception(this, "deletePair: exception "+
                                  "closing connection", e);
                      }
                  }
                }
                RMLog.log.trace(this, "stateCheck ", " Error on Query Group");
           
            }
            
            // The group pass ends by exiting the package; the second pass adds messages to the
            // same package only through saveExceptionResults or for unparsable IDs.
            resultPackage.cmdExit();
        }

        // This code is for pairs that are not in the group
        iter = SessionDBCmdHandler.findPairsByDriverNotInCG(
            driverName,sessionName,sequenceName).iterator();
        while (iter.hasNext())
        {
            curPair = (PairLocal) iter.next();
            // The source list, target list, nonCGPairs and pairsByVolID are filled only after both
            // volume IDs parse, so position i in the query lines up with the i-th pair of
            // nonCGPairs.
            try
            {
                SVCVolumeIdentification sourceID = new SVCVolumeIdentification(
                    curPair.getSourceID());
                SVCVolumeIdentification targetID = new SVCVolumeIdentification(
                    curPair.getTargetID());
                sourceVols.add(sourceID);
                targetVols.add(targetID);
                nonCGPairs.add(curPair);
                pairsByVolID.put(parseVolumeID(curPair.getSourceID()), curPair);
                
            }
            catch (VolumeBuildException e)
            {
                // log the exception and continue.
                resultPackage.setMessage(curPair, "IWNR2999E");
            }
        }
       
        
        // A relationship query is sent only when at least one pair outside the group parsed; an
        // empty list ends the poll.
        if(nonCGPairs.size() >0)
         {
        
        iter = nonCGPairs.iterator();
        RelationshipResult hwResult;
        try
        {
            SVCVolumeIdentification[] sources = sourceVols
                .toArray(new SVCVolumeIdentification[sourceVols.size()]);
            SVCVolumeIdentification[] targets = targetVols
                .toArray(new SVCVolumeIdentification[targetVols.size()]);
            RMLog.log.trace(this, "statecheck", "issuing query pairs in stateCheck  sGroup: "+sGroup);
            // All relationships outside the group go to the hardware in one query, with results
            // returned as parallel arrays.
            hwResult = this.hwQueryPair(sources, targets);
            RMLog.log.trace(this, "issued query pairs in stateCheck", "    hwResult: " + hwResult.toString());
            
        }
        catch (HWException e)
        {
        	saveExceptionResults(resultPackage, e);
            try
            {
                SessionMgr = new SessionDBCmdHandler();
                // A thrown query marks the driver's pairs Unknown, passing false where the group
                // paths pass true, and ends the poll.
                SessionMgr.updatePairStatesInDriver(sessionName, driverName, "Unknown", false, sequenceName);
            }
            catch(CSMDBException ex)
            {
                RMLog.log.exception(this, "deletePair: exception modifying"+" pair info", ex);
            }
            finally
            {
              if(SessionMgr != null)
              {
                  try
                  {
                      SessionMgr.close();
                  }
                  catch(CSMDBException ex)
                  {
                      RMLog.log.exception(this, "deletePair: exception "+
                              "closing connection", ex);
                  }
              }
            }
       
            RMLog.log.trace(this, "stateCheck ", " Error on individual pair queries");
            return;
        }

        // theRels and results are indexed together; a relationship is read only when its result
        // type is 0.
        Relationship[] theRels = hwResult.getTheRelationships();
        if (hwResult.getTheResults() != null)
        {
            int numPairs = hwResult.getTheResults().length;
            RelationshipResult[] results = hwResult.getTheResults();
            PairLocal pair;

            // for each pairs update the status
            for (int i = 0; i < numPairs; i++)
            {
            	// The iterator advances once per result, relying on the hardware answering with
            	// one result per queried relationship, in request order.
            	pair = (PairLocal) iter.next();
            	if(results[i].getResultType() == 0)
            	{
            	    // -9 matches no case in the per-pair hwStateToDriverState, so a relationship
            	    // that is neither continuous nor a Defined generic one leaves the pair's
            	    // database state untouched.
            	    int pairState = -9;

            	    try
            	    {
            	         pairState = ((SVCContinuousRelationship)theRels[i]).getNativeState();
            	     
            	    }
            	    catch(ClassCastException e)
                    {
                        RMLog.log.exception(this, "stateCheck: Class cast exception", e);

                        // a SVCGenericRelationship with a 'Defined' pair state
                        // is returned when the pair wasn't found
                        if(theRels[i] instanceof SVCGenericRelationship)
                        {
                                if(((SVCGenericRelationship) theRels[i]).getPairState().
                                                        equals("Defined") )
                                { 
                                    RMLog.log.trace(this, "stateCheck", 
                                 "query returned a SVCGenericRelationship and pair state was none" );
                                    // -1 makes the per-pair mapping write the pair as Defined.
                                    pairState = -1;    
                                }                                 
                        }
                    }
                    // The native state decides the database write: for example 5 writes Preparing
                    // and 6 writes Suspended for this single pair.
                    this.hwStateToDriverState(pair, pairState);                
            	}
               else
            	{
                     RMLog.log
                        .trace(this, "stateCheck ",  
                           " error on query for source:"+pair.getSourceID().toString()+" target:"+
                           pair.getTargetID().toString()+
                               " hardware error msgKey = "+
                           results[i].getMsgKey() );
                       // A per-pair error result sets only that pair's state to Unknown and the
                       // loop goes on with the next result.
                       try
                       {
                           SessionMgr = new SessionDBCmdHandler();
                           SessionMgr.updatePairState(pair, "Unknown");
                       }
                       catch(CSMDBException ex)
                       {
                           RMLog.log.exception(this, "deletePair: exception modifying"+" pair info", ex);
                       }
                       finally
                       {
                         if(SessionMgr != null)
                         {
                             try
                             {
                                 SessionMgr.close();
                             }
                             catch(CSMDBException ex)
                             {
                                 RMLog.log.exception(this, "deletePair: exception "+
                                         "closing connection", ex);
                             }
                         }
                       }
                  
                }
            }
            

        }

        }
       
        RMLog.log.entry(this, "stateCheck");
    }

    /**
     * Start on a San Volume Controller is redefined as combination of "resume"
     * and "establish" to the hardware layer.
     * 
     * @param flags
     *            command flags
     * @return an array of results
     */
    public CmdResult[] start(CmdFlags flags, String timestamp)
            throws ControlException
    {
        // Starts every pair the database records for this driver, through the private overload
        // with the same flags and timestamp.
        RMLog.log.entry(this, "start(DriverLocal, CmdFlags)");
        return start(
            SessionDBCmdHandler.findPairsByDriver(driverName, sessionName,sequenceName), flags, timestamp);
    }

    /**
     * Creates, resyncs and starts a consistency group. An existing group with
     * pairs is resynced and pairs outside the group are created and resynced;
     * otherwise the group is created if needed and all pairs are created in it
     * and resynced.
     * 
     * @param pairs
     *            collection of pairs to start
     * @param flags
     *            command flags
     * @return an array of results
     */
    private CmdResult[] start(Collection pairs, CmdFlags flags, String timestamp)
            throws ControlException
    {
        // The hardware group is queried first, and the database count of pairs in the group
        // decides whether the existing group path or the create path runs. All messages are
        // gathered in msgs and returned through cmdExit(false).
        RMLog.log.entry(this, "start(DriverLocal,Collection)");
        Date date = RMUtil.parseFormattedDate(timestamp);
        
        String cgName = null;
        ResultPackage msgs = new ResultPackage(pairs, date);
        Vector<PairLocal> cgPairs = new Vector<PairLocal>();
        String systemName = sourceSystemName;
        String tgtSystemName = targetSystemName;
        // The stored group name may be replaced below: set to null when the query says the group
        // is absent, or taken from the hardware when a new group is created.
        cgName = getHwConsistencyGroupName();
        RMLog.log.trace(this, "start", "systemName    systemName: "
            + systemName);
        RMLog.log.trace(this, "start", "tgtsystemName    tgtsystemName: "
            + tgtSystemName);

        // pairsBySrcID maps parsed source volume IDs to pairs for the create-path results; the
        // existing-group path uses its own maps.
        Hashtable pairsBySrcID = new Hashtable();
        boolean noPairsInGroup = true;
        SVCSyncConsistencyGroup qGroup = null;
        if (cgName != null)
        {
            QueryConsistencyGroupResult qResult = null;
            qGroup = new SVCSyncConsistencyGroup(
                systemName, cgName);
            try
            {
                qResult = this.hwQueryGroup(qGroup);
            }
            catch (HWException e)
            {
                return saveExceptionResults(msgs, e);
            }

            // When the group query returns message key IWNH1400E the stored name is dropped, so
            // the create path builds a new group; any other key keeps the queried group object.
            if (qResult.getMsgKey().equals("IWNH1400E"))
            {
                cgName = null;
            }
            else
                qGroup = (SVCSyncConsistencyGroup) qResult
                    .getTheConsistencyGroup();

            // check if there are any pairs in the group
            try
            {
                RMLog.log.trace(this, "start ", " check if any pairs are in the cg");

                // The count comes from the database, not the hardware: a group present on hardware
                // with no pairs recorded in it takes the create path, and all pairs are created
                // inside it.
                if (
                    SessionDBCmdHandler.findNumPairsInDriverInCG(sessionName,
                        driverName,sequenceName) > 0)
                {
                    RMLog.log.trace(this, "start ", " There was a pair in the cg ");

                    noPairsInGroup = false;
                }
                else
                {
                    RMLog.log.trace(this, "start ", " no pairs were in the cg");

                }
            }
            catch (Exception e)
            {
                // A database error leaves noPairsInGroup true, which sends start down the create
                // path.
                RMLog.log.trace(this, "start", "tgtsystemName    tgtsystemName: " + tgtSystemName);
            }
        }

        RMLog.log.trace(this, "Start ", " conGroupName: " + cgName + "" + " , emptyGroup=" + noPairsInGroup);

        // Taken only when a group name is known and the database reports at least one pair in the
        // group; every other case, including a name dropped for IWNH1400E, goes to the create
        // path.
        if ((cgName != null) && (cgName == null || !noPairsInGroup))
        {
            RMLog.log.trace(this, "Start ", " existing group ");
            CommandResult hwResult2;
            boolean recoverablePairs = false;
            SyncCGFlags sFlags;
            // check if we have the group object yet, else query the group
            if (qGroup == null)
            {
                // qGroup is null here only if the earlier query returned no group object, so the
                // group is queried once more by name.
                QueryConsistencyGroupResult qResult;
                SVCSyncConsistencyGroup sGroup = new SVCSyncConsistencyGroup(systemName, cgName);
                try
                {
                    qResult = this.hwQueryGroup(sGroup);
                }
                catch (HWException e)
                {
                    return saveExceptionResults(msgs, e);
                }
                qGroup = (SVCSyncConsistencyGroup) qResult
                    .getTheConsistencyGroup();

            }
            int nativeGroupState = qGroup.getNativeState();
            // group states: 2 consistent, 5 preparing
            if (nativeGroupState != 2 && nativeGroupState != 5)
            {

                // group is not resumable so try to resync the group
                sFlags = new SyncCGFlags(4); // resync
                sFlags.addOption(503);
                try
                {
                    // A group that is neither consistent nor preparing is resynced as a whole; a
                    // failure returns through handleBadReturnCode, and a success is followed by a
                    // requery so the decisions below use the group's new state.
                    hwResult2 = this.hwSyncGroupCmd(sFlags, qGroup, null,
                        "Resync_All");
                    RMLog.log.trace(this, "Resync_All start", "    hwResult: "
                        + hwResult2.toString());
                    if (hwResult2.getResultType() == 0)
                    {
                        // query again to see what the current state is
                        QueryConsistencyGroupResult qResult2 = this.hwQueryGroup(qGroup);
                        qGroup = (SVCSyncConsistencyGroup) qResult2
                            .getTheConsistencyGroup();
                    }

                    if (hwResult2.getResultType() != 0)
                    {
                        return handleBadReturnCode(msgs, hwResult2);
                    }

                    // get the current status of this group
                    nativeGroupState = qGroup.getNativeState();
                    RMLog.log.trace(this, "Resync_All start",
                        "    nativeGroupState: " + nativeGroupState);

                    // Only a requeried state of 2 marks the pairs as recoverable; a group that
                    // moved to 5 takes the Preparing update below instead.
                    if (nativeGroupState == 2)
                    {
                        recoverablePairs = true;
                    }

                }
                catch (HWException e)
                {
                    return saveExceptionResults(msgs, e);
                }

                Iterator iter = pairs.iterator();

                if (recoverablePairs)
                {
                    RMLog.log.trace(this, "Resync_All start",
                        "   INSTANT DUPLEX");
                    // Creating CGEventThrower queues it on eventThreadPool, which posts a
                    // consistency group event for the now consistent group; the reference is not
                    // kept.
                    new CGEventThrower(qGroup);

                    SessionDBCmdHandler SessionMgr = null;
                    try
                    {
                        SessionMgr = new SessionDBCmdHandler();
                        // All driver pairs are written as Prepared with IWNR2023I, stamped with
                        // the command date.
                        SessionMgr.updatePairInfoByDriver(this.sessionName,
                            driverName, "Prepared", false,
                            "", true, true, true,
                            new CmdResult("IWNR2023I", new String[0], date),sequenceName);
                    }
                    catch(CSMDBException e)
                    {
                        RMLog.log.exception(this, "start: exception modifying"+" pair states after create", e);
                    }
                    finally
                    {
                      if(SessionMgr != null)
                      {
                          try
                          {
                              SessionMgr.close();
                          }
                          catch(CSMDBException e)
                          {
                              RMLog.log.exception(this, "start: exception "+
                                      "closing connection", e);
                          }
                      }
                    }
                }
                else
                {
                    if (hwResult2.getResultType() != 0)
                    {
                        PairLocal curPair = null;
                        while (iter.hasNext())
                        {
                            curPair = (PairLocal) iter.next();
                            if (curPair.getIsInHWConsistencyGroup())
                            {
                                msgs.setMessage(curPair, "IWNR2108E", hwResult2
                                    .getCommandReturnCode());
                            }
                        }
                        return handleBadReturnCode(msgs, hwResult2);
                    }
                    else
                    {
                        SessionDBCmdHandler SessionMgr = null;
                        try
                        {
                            SessionMgr = new SessionDBCmdHandler();
                            // The resync succeeded but the group is not consistent yet, so all
                            // driver pairs are written as Preparing with IWNR2023I.
                            SessionMgr.updatePairInfoByDriver(this.sessionName,
                                driverName, "Preparing", true,
                                "", false, true, true,
                                new CmdResult("IWNR2023I", new String[0], date),sequenceName);
                        }
                        catch(CSMDBException e)
                        {
                            RMLog.log.exception(this, "start: exception modifying"+" pair states after create", e);
                        }
                        finally
                        {
                          if(SessionMgr != null)
                          {
                              try
                              {
                                  SessionMgr.close();
                              }
                              catch(CSMDBException e)
                              {
                                  RMLog.log.exception(this, "start: exception "+
                                          "closing connection", e);
                              }
                          }
                        }
                    }
                }
            }

            // Pairs outside the group are handled only once the group is consistent or preparing;
            // if the resync left it in another state every pair gets IWNR2011I instead.
            if (
                (nativeGroupState == 2)
                    || recoverablePairs
                    || nativeGroupState == 5)
            {
                RMLog.log.trace(this, "Start ", " group is duplex, looking for defined/suspended pairs ");
                Hashtable pairsByVolID = new Hashtable();
                Hashtable pairsByID = new Hashtable();
                ArrayList<SVCVolumeIdentification> createSources = new ArrayList<SVCVolumeIdentification>();
                ArrayList<SVCVolumeIdentification> createTargets = new ArrayList<SVCVolumeIdentification>();
                ArrayList<SVCVolumeIdentification> resumeSources = new ArrayList<SVCVolumeIdentification>();
                ArrayList<SVCVolumeIdentification> resumeTargets = new ArrayList<SVCVolumeIdentification>();
                PairLocal pair;
                Iterator iter = pairs.iterator();
                while (iter.hasNext())
                {
                    pair = (PairLocal) iter.next();
                    // Pairs already in the hardware group were covered by the group resync or
                    // state above and are skipped.
                    if (pair.getIsInHWConsistencyGroup())
                        continue;
                    
                    // Defined pairs go on the create list and also on the resync list, so one call
                    // creates them and the next resyncs them. Example: P1 Defined and P2 Suspended
                    // give create list [P1] and resync list [P1, P2].
                    RMLog.log.trace(this, "Start ", " found a pair and it's state is ="
                                  + pair.getState());
                    
                    // build up the pairs to create
                    if (pair.getState().equalsIgnoreCase("Defined"))
                    {
                        try
                        {
                            RMLog.log.trace(this, "Start ", " added pair to create list");
                            SVCVolumeIdentification sourceID = new SVCVolumeIdentification(
                                pair.getSourceID());
                            SVCVolumeIdentification targetID = new SVCVolumeIdentification(
                                pair.getTargetID());
                            createSources.add(sourceID);
                            createTargets.add(targetID);
                            // pairsByVolID serves the create results and pairsByID the resync
                            // results; both are keyed by parsed source volume ID and receive a
                            // pair only after both of its IDs parse.
                            pairsByVolID.put(parseVolumeID(pair.getSourceID()),
                                pair);
                        }
                        catch (VolumeBuildException e)
                        {
                            msgs.setMessage(pair, "IWNR2999E");

                        }
                    }

                    // build up the pairs to be resumed; defined pairs are
                    // resumed too
                    if (pair.getState().equalsIgnoreCase("Defined")
                        || pair.getState().equalsIgnoreCase("Suspended"))
                    {
                        // Defined and Suspended pairs outside the group are gathered for the
                        // resync; a pair whose IDs fail to parse gets IWNR2999E and stays out of
                        // both lists.
                        try
                        {
                            RMLog.log.trace(this, "Start ", " added pair to resync list");
                            SVCVolumeIdentification sourceID = new SVCVolumeIdentification(
                                pair.getSourceID());
                            SVCVolumeIdentification targetID = new SVCVolumeIdentification(
                                pair.getTargetID());
                            resumeSources.add(sourceID);
                            resumeTargets.add(targetID);
                            pairsByID.put(parseVolumeID(pair.getSourceID()),
                                pair);

                        }
                        catch (VolumeBuildException e)
                        {
                            msgs.setMessage(pair, "IWNR2999E");
                        }
                    }
                }

                if (createSources.size() > 0)
                {
                    RMLog.log.trace(this, "Start ", " create list was not empty");

                    SyncFlags flags2 = new SyncFlags(101); // create
                    CommandResult hwResult;
                    try
                    {
                        SVCVolumeIdentification[] sources = createSources
                            .toArray(new SVCVolumeIdentification[createSources
                                .size()]);
                        SVCVolumeIdentification[] targets = createTargets
                            .toArray(new SVCVolumeIdentification[createTargets
                                .size()]);
                        RMLog.log.trace(this, "start",
                            "issuing create in start for pairs not in cg: "
                                + cgName);

                        // This create sets no consistency group, unlike the one on the create
                        // path; resultPair with command 101 writes successful pairs as Defined.
                        // The overall create result is not checked, so the resync below still
                        // runs.
                        hwResult = this.hwSyncCmd(flags2, sources, targets,
                            "Create");
                        RMLog.log.trace(this, "added pairs in start",
                            "    hwResult: " + hwResult.toString());

                    }
                    catch (HWException exception)
                    {
                        return saveExceptionResults(msgs, exception);
                    }
                    if (hwResult.getTheResults() != null)
                    {                      
                        msgs = resultPair(pairsByVolID, hwResult,
                            msgs, 101);
                    }

                }

                // The resync list is non-empty whenever the create list is, since every Defined
                // pair is on both.
                if (resumeSources.size() > 0)
                {
                    RMLog.log.trace(this, "Start ", " resync list was not empty");

                    SyncFlags resyncFlags = new SyncFlags(4); // resync
                    CommandResult hwResult;
                    try
                    {
                        SVCVolumeIdentification[] sources = resumeSources
                            .toArray(new SVCVolumeIdentification[resumeSources
                                .size()]);
                        SVCVolumeIdentification[] targets = resumeTargets
                            .toArray(new SVCVolumeIdentification[resumeTargets
                                .size()]);
                        RMLog.log.trace(this, "start",
                            "issuing Resync in start conGroupName: " + cgName);

                        // Resync of the created and Suspended pairs; resultPair with command 4
                        // writes each successful one as Preparing with IWNR2023I.
                        hwResult = this.hwSyncCmd(resyncFlags, sources, targets,
                            "Resync");
                        RMLog.log.trace(this, "Resync pairs in start",
                            "    hwResult: " + hwResult.toString());

                    }
                    catch (HWException exception)
                    {
                        return saveExceptionResults(msgs, exception);
                    }
                    if (hwResult.getTheResults() != null)
                    {
                        msgs = resultPair(pairsByID, hwResult,
                            msgs, 4);
                    }
                }
            }
            else
            {
                // The group ended in a state that is neither consistent nor preparing after the
                // resync, so nothing outside the group is touched.
                msgs.setAllMsgs("IWNR2011I");
            }
        }
        else
        {
            CommandResult hwResult;
            
            // No usable group exists, so one is created; an intercluster group names the target
            // system, and a partnership between the two clusters is checked first.
            if (cgName == null)
            {
                SVCSyncConsistencyGroup sGroup;
                RMLog.log.trace(this, "Start ",
                    " no group name so create a group ");
                if (!systemName.equals(tgtSystemName))
                {
                   // only need to add the target system
                   sGroup = new SVCSyncConsistencyGroup(systemName,
                        null, tgtSystemName);
                   try
                   {
                       // a partnership between the clusters must exist
                       boolean foundPath = false;
                       // The hardware manager is asked for paths from source to target; a
                       // partnership counts only if its source local cluster and target remote
                       // cluster equal these names and its state is not 0.
                       SVCPathIdentification[] ids = { new SVCPathIdentification(systemName,tgtSystemName) };
                       SVCPathQueryResult result = ((SVCMgrInterface)CSM.
                                               getSvcHwMgr()).queryPaths(ids);
                       
                       if(result.getResultType() == 0)
                       {
                           SVCPathIdentification[] theIDs = result.getThePaths();
                          for(int i = 0; i < theIDs.length; i++)
                          {
                              SVCPathIdentification curID = theIDs[i];
                              RMLog.log.trace(this,
                                      "start",
                                      "check paths on start pathquery "+
                                      "   sourceLocalCluster: "+
                                      curID.getSourceLocalCluster()+
                                      "    targetRemoteCluster: "+
                                      curID.getTargetRemoteCluster()+
                                        "    partnership state: "+
                                      curID.getState());
                              if(systemName.equals(curID.getSourceLocalCluster())&&
                                      tgtSystemName.equals(curID.getTargetRemoteCluster())&&
                                      curID.getState() != 0)
                              {//partnership exists
                                  foundPath = true;
                                  RMLog.log.trace(this,
                                          "start",
                                          "check paths on start pathquery "+
                                          "   partnership exists ");
                              }
                              
                           }
                          // Without a matching partnership start returns a single IWNR2111E result
                          // naming both systems before any group is made. A path query with a
                          // nonzero result type skips this check and group creation goes ahead.
                          if(!foundPath)
                          {
                            return new CmdResult[]{
                                    new CmdResult("IWNR2111E",
                                            new String[] { systemName, tgtSystemName},
                                            date)
                                };
                             
                          }
                       }
                   }
                   catch(Exception e)
                   {
                       // Any exception in the path check, such as a hardware manager that is not
                       // an SVCMgrInterface, is only traced and group creation continues.
                       RMLog.log.trace(this, "start",
                               "couldn't retrieve hwproxy "+
                               "  cgName: " + cgName);
                   }

                }
                else
                {
                    // Intracluster group: only the local system is named.
                    sGroup = new SVCSyncConsistencyGroup(systemName, null);
                }

                SyncCGFlags cgFlags = new SyncCGFlags(100); // create group

                RMLog.log.trace(this, "start",
                    "about to create copy group in start   cgName: " + cgName);

                try
                {
                    hwResult = this.hwSyncGroupCmd(cgFlags, sGroup, null,
                        "Create_CG");
                }
                catch (HWException exception)
                {
                    return saveExceptionResults(msgs, exception);
                }
                // process any errors
                if (hwResult.getResultType() != 0)
                {
                    // A failed group create ends start with every message set and no pair created.
                    return handleBadReturnCode(msgs, hwResult);
                }
                // save the con group name
                cgName = hwResult.getStringReturnCode();

                RMLog.log.trace(this, "start",
                    "con group created   cgName: " + cgName);
                SessionDBCmdHandler SessionMgr = null;
                try
                {
                    SessionMgr = new SessionDBCmdHandler();
                    SessionMgr.updateDriverHWCGName(this.driverName, 
                              this.sessionName, cgName,sequenceName);
                   
                }
                catch(CSMDBException e)
                {
                    RMLog.log.exception(this, "start: exception modifying"+" driver cgname", e);
                }
                finally
                {
                  if(SessionMgr != null)
                  {
                      try
                      {
                          SessionMgr.close();
                      }
                      catch(CSMDBException e)
                      {
                          RMLog.log.exception(this, "start: exception "+
                                  "closing connection", e);
                      }
                  }
                }

            } // end if (cgName == null){

            // now create the pairs in the group
            ArrayList<SVCVolumeIdentification> sources = new ArrayList<SVCVolumeIdentification>();
            ArrayList<SVCVolumeIdentification> targets = new ArrayList<SVCVolumeIdentification>();
            Iterator iter = pairs.iterator();
            PairLocal pair;
            // Every pair goes into cgPairs even when its IDs fail to parse, so the empty check
            // below fires only for a driver with no pairs; unparsable pairs get IWNR2999E and are
            // left out of the create.
            while (iter.hasNext())
            {
                pair = (PairLocal) iter.next();
                try
                {
                    pairsBySrcID.put(parseVolumeID(pair.getSourceID()), pair);
                    SVCVolumeIdentification sourceID = new SVCVolumeIdentification(
                        pair.getSourceID());
                    SVCVolumeIdentification targetID = new SVCVolumeIdentification(
                        pair.getTargetID());

                    sources.add(sourceID);
                    targets.add(targetID);

                }
                catch (VolumeBuildException e)
                {
                    // log the exception and continue.
                    msgs.setMessage(pair, "IWNR2999E");
                }
                cgPairs.add(pair);

            }
        
            // With no pairs start returns at once, leaving a group created just above in place.
            if (cgPairs.isEmpty())
                return msgs.cmdExit(false);

            SyncFlags cgFlags = new SyncFlags(101); // create
            // This create names the group, so the relationships are made inside it.
            cgFlags.setConsistencyGroup(cgName);
            try
            {
                SVCVolumeIdentification[] src = sources
                    .toArray(new SVCVolumeIdentification[sources.size()]);
                SVCVolumeIdentification[] tgt = targets
                    .toArray(new SVCVolumeIdentification[targets.size()]);
                RMLog.log.trace(this, "start",
                    "issuing create in start conGroupName: " + cgName);

                hwResult = this.hwSyncCmd(cgFlags, src, tgt, "Create");

                RMLog.log.trace(this, "added pairs in start", "    hwResult: "
                    + hwResult.toString());
            }
            catch (HWException exception)
            {
                return saveExceptionResults(msgs, exception);
            }

            // process the results
            if (hwResult.getTheResults() != null)
            {
                int numPairs = hwResult.getTheResults().length;
                RMLog.log.trace(this, "# of", " pairs " + numPairs);
                // Overall success writes all driver pairs as Defined; on failure each result is
                // matched by storage identifier, failing pairs get IWNR2108E and successful ones
                // are written Defined one by one. noPairsInGroup turns false once any pair was
                // created, which triggers the group resync.
                if(hwResult.getResultType() ==0)
                {
                  //if we created a pair then we know that we will need to issue
                  // a start
                    noPairsInGroup = false;
                   SessionDBCmdHandler SessionMgr = null;
                    try
                    {
                        SessionMgr = new SessionDBCmdHandler();
                        SessionMgr.updatePairInfoByDriver(this.sessionName,driverName,
                                "Defined", true,"",false,false,true,null,false,sequenceName);
                    }
                    catch(CSMDBException e)
                    {
                        RMLog.log.exception(this, "start: exception modifying"+" pair states after create", e);
                    }
                    finally
                    {
                      if(SessionMgr != null)
                      {
                          try
                          {
                              SessionMgr.close();
                          }
                          catch(CSMDBException e)
                          {
                              RMLog.log.exception(this, "start: exception "+
                                      "closing connection", e);
                          }
                      }
                    }
                }
                else
                {//create failed
                 CommandResult[] theResults = hwResult.getTheResults();
                for(int i1 = 0; i1 < numPairs; i1++)
                {

                    RMLog.log.trace(this, "start", "Create pairs Results for pair: "+
                            theResults[i1].getStorageIdentifier().toString()+
                            theResults[i1].getMsgKey());
                    RMLog.log.trace(this, "Create pairs", "    inserts: ",
                        theResults[i1].getInserts());
                                    
                    pair = (PairLocal)pairsBySrcID.get(
                                    theResults[i1].getStorageIdentifier().
                                        toString());

                    if(pair != null)
                    {
                        if(theResults[i1].getResultType() != 0)
                        {
                             // For these three hardware message keys the first insert is reported
                             // with IWNR2108E; any other failure reports the command return code.
                             if(theResults[i1].getMsgKey().equals("IWNH1350E") || 
                                     theResults[i1].getMsgKey().equals("IWNH1351E") ||
                                     theResults[i1].getMsgKey().equals("IWNH1003E"))
                             {    
                                     msgs.setMessage(pair,"IWNR2108E",theResults[i1].getInserts()[0]);    
                             }
                             else
                             {
                                      msgs.setMessage(pair,"IWNR2108E",theResults[i1].getCommandReturnCode());
                             }
                             
                        }
                        else
                        {  SessionDBCmdHandler SessionMgr = null;
                        noPairsInGroup = false;
                            try
                            {
                                SessionMgr = new SessionDBCmdHandler();
                                SessionMgr.updatePairInformation(pair,
                                        "Defined",true,
                                        "",false,false, true);
                            }
                            catch(CSMDBException e)
                            {
                                RMLog.log.exception(this, "start: exception modifying"+
                                        " pair states after create", e);
                            }
                            finally
                            {
                              if(SessionMgr != null)
                              {
                                  try
                                  {
                                      SessionMgr.close();
                                  }
                                  catch(CSMDBException e)
                                  {
                                      RMLog.log.exception(this, "start: exception "+
                                              "closing connection", e);
                                  }
                              }
                            }
                        }
                    }
                    else // pair was null
                    {
                         // A result whose storage identifier matches no parsed source ID is traced
                         // and skipped.
                         RMLog.log.trace(this,"freeze non-group pairs", 
                        "ERROR: HWLayer returned a result for an unknown pair.");
                    }
                    
                  
                }//for
                }//create 
                
            }
            // The group resync runs only if at least one pair was created in the group; when the
            // create returned no per-pair results the flag keeps its earlier value.
            if(!noPairsInGroup)
            { //something to do
            SVCSyncConsistencyGroup sGroup = new SVCSyncConsistencyGroup(
                systemName, cgName);
            SyncCGFlags cgFlags2 = new SyncCGFlags(4); // resync
            cgFlags2.addOption(503);
            try
            {
                hwResult = this.hwSyncGroupCmd(cgFlags2, sGroup, null,
                    "RESYNC ALL");
                RMLog.log.trace(this, "RESYNC ALL", "    hwResult: "
                    + hwResult.toString());
            }
            catch (HWException exception)
            {
                return saveExceptionResults(msgs, exception);
            }

            // A failed group resync gives every pair IWNR2108E through handleBadReturnCode, though
            // the pairs already exist in the group.
            if (hwResult.getResultType() != 0)
            {
                return handleBadReturnCode(msgs, hwResult);
            }

            SessionDBCmdHandler SessionMgr = null;
            try
            {
                SessionMgr = new SessionDBCmdHandler();
                // After the group resync all driver pairs are written as Preparing with IWNR2023I.
                SessionMgr.updatePairInfoByDriver(this.sessionName, driverName,
                            "Preparing", true, 
                            "", false, true, true,
                            new CmdResult("IWNR2023I", new String[0], date),sequenceName);
            }
            catch(CSMDBException e)
            {
                RMLog.log.exception(this, "start: exception modifying"+" pair states after create", e);
            }
            finally
            {
              if(SessionMgr != null)
              {
                  try
                  {
                      SessionMgr.close();
                  }
                  catch(CSMDBException e)
                  {
                      RMLog.log.exception(this, "start: exception "+
                              "closing connection", e);
                  }
              }
            }
            
            }//end if not empty cg
        }

        RMLog.log.exit(this, "start(*)");
        return msgs.cmdExit(false);
    }

    /**
     * This will call freezeStop which handles a freeze/stop but states its a
     * stop.
     * 
     * @param flags
     *            command flags
     * @return cr results
     */
    public CmdResult[] stop(CmdFlags flags, String timestamp)
            throws ControlException
    {
        // Stop is freezeStop with isFreeze false, which changes only the message stored with the
        // suspended pairs.
        RMLog.log.entry(this, "stop....calls freeze on return");
        return freezeStop(flags, false, timestamp);
    }

    /**
     * Detaches the pairs from the con group and deletes the group, then
     * detaches the remaining pairs.
     * 
     * @param flags
     *            Command flags
     * @return the results, a CmdResult object
     */
    public CmdResult[] terminate(CmdFlags flags, String timestamp)
            throws ControlException
    {
        // Any hardware failure in the group branch returns at once with all messages set, so a
        // failed group detach or delete leaves the pairs outside the group untouched.
        RMLog.log.entry(this, "terminate(DriverLocal, CmdFlags)");
        Date date = RMUtil.parseFormattedDate(timestamp);
        
        Collection pairs = SessionDBCmdHandler.findPairsByDriver(driverName,
            sessionName,sequenceName);
        ResultPackage msgs = new ResultPackage(pairs, date);
        CommandResult hwResult;
        // A null group name skips the group branch entirely and only pairs outside the group are
        // detached.
        String cgName = this.getHwConsistencyGroupName();
        String systemName = sourceSystemName;
        SVCSyncConsistencyGroup sGroup = new SVCSyncConsistencyGroup(
            systemName, cgName);
      
        if (cgName != null)
        {
            // detach all pairs of the group
            SyncCGFlags cgFlags = new SyncCGFlags(2);
            cgFlags.addOption(503); 
            CommandResult hwResult2;
            try
            {
                hwResult2 = this.hwSyncGroupCmd(cgFlags, sGroup, null,
                    "Detach all Pairs");
                RMLog.log.trace(this, "terminate", "    hwResult: "
                    + hwResult2.toString());
            }
            catch (HWException exception)
            {
                return saveExceptionResults(msgs, exception);
            }

            if (hwResult2.getResultType() != 0)
            {
                return handleBadReturnCode(msgs, hwResult2);
            }
            SessionDBCmdHandler SessionMgr = null;
            try
            {
                SessionMgr = new SessionDBCmdHandler();
                // All driver pairs are written as Defined with their flags cleared as soon as the
                // group detach succeeds, before the group delete is tried.
                SessionMgr.updatePairInfoByDriver(sessionName, 
                        driverName, "Defined", true, "", false, false, false,null,sequenceName);
            }
            catch(CSMDBException e)
            {
                RMLog.log.exception(this, "terminate: exception modifying"+" pair states after create", e);
            }
            finally
            {
              if(SessionMgr != null)
              {
                  try
                  {
                      SessionMgr.close();
                  }
                  catch(CSMDBException e)
                  {
                      RMLog.log.exception(this, "terminate: exception "+
                              "closing connection", e);
                  }
              }
            }

            // The group is deleted only after its relationships are detached and the database
            // updated.
            cgFlags = new SyncCGFlags(101); // delete group
            try
            {
                hwResult2 = this.hwSyncGroupCmd(cgFlags, sGroup, null,
                    "Delete_CG");
                RMLog.log.trace(this, "terminate", "    hwResult: "
                    + hwResult2.toString());
            }
            catch (HWException exception)
            {
                return saveExceptionResults(msgs, exception);
            }

            if (hwResult2.getResultType() != 0)
            {
                return handleBadReturnCode(msgs, hwResult2);
            }

            // IWNR2013I goes to every pair only after both group steps succeed; the stored group
            // name is then cleared, so a later start creates a new group.
            msgs.setAllMsgs("IWNR2013I");
            
                SessionMgr = null;
                try
                {
                    SessionMgr = new SessionDBCmdHandler();
                    SessionMgr.updateDriverHWCGName(driverName,
                    sessionName, null, sequenceName);
                }
                catch(CSMDBException e)
                {
                    RMLog.log.exception(this, "terminate: exception modifying driver cgname", e);
                }
                finally
                {
                  if(SessionMgr != null)
                  {
                      try
                      {
                          SessionMgr.close();
                      }
                      catch(CSMDBException e)
                      {
                          RMLog.log.exception(this, "terminate: exception "+
                                  "closing connection", e);
                      }
                  }
                }
                

        } // end if (cgName != null)

        // terminate the pairs that are not in the group
        Iterator iter;
        PairLocal pair;
        // The pairs outside the group are read from the database after the group branch has
        // written its updates.
        Collection nonCGPairs = SessionDBCmdHandler.findPairsByDriverNotInCG(
            this.driverName, this.sessionName,sequenceName);

        RMLog.log.trace(this, "terminate", "number of pairs still active "
            + nonCGPairs.size());
        iter = nonCGPairs.iterator();
        Vector<PairLocal> bgPairs = new Vector<PairLocal>();
        Hashtable pairsByVolID = new Hashtable();

        ArrayList<SVCVolumeIdentification> sources = new ArrayList<SVCVolumeIdentification>();
        ArrayList<SVCVolumeIdentification> targets = new ArrayList<SVCVolumeIdentification>();

        while (iter.hasNext())
        {
            pair = (PairLocal) iter.next();
            // Only pairs in Prepared, Preparing or Suspended are detached; others, such as
            // Defined, are skipped with a trace.
            if (pair.getState().compareTo("Prepared") != 0 && 
                    pair.getState().compareTo("Preparing") != 0 && 
                    pair.getState().compareTo("Suspended") != 0 )
            {
                RMLog.log.trace(this, "terminate", " pair "+
                        pair.getSourceID()+"||"+pair.getTargetID()+
                        " has a state"+" of "+pair.getState()+
                        " and thus doesn't need to be terminated");

                continue;
            }
            bgPairs.add(pair);
            RMLog.log.trace(this, "terminate", " have non-group pairs");

            // convert the id's into cmd friendly id's
            try
            {
                // The map entry is made before the IDs are parsed, so a pair with an unparsable ID
                // is in the map and in bgPairs but not in the detach lists.
                pairsByVolID.put(parseVolumeID(pair.getSourceID()), pair);
                SVCVolumeIdentification sourceID = new SVCVolumeIdentification(
                    pair.getSourceID());
                SVCVolumeIdentification targetID = new SVCVolumeIdentification(
                    pair.getTargetID());
                sources.add(sourceID);
                targets.add(targetID);
            }
            catch (VolumeBuildException e)
            {
                // log the exception and continue.
                msgs.setMessage(pair, "IWNR2999E");
            }

        } // end while

        // process pairs
        if (bgPairs.size() > 0)
        {
            // The volume detach carries no extra option, unlike the group detach above; resultPair
            // with command 2 writes each detached pair as Defined with IWNR2013I.
            SyncFlags flags2 = new SyncFlags(2); // detach

            try
            {
               
                SVCVolumeIdentification[] src = sources
                    .toArray(new SVCVolumeIdentification[sources.size()]);
                SVCVolumeIdentification[] tgt = targets
                    .toArray(new SVCVolumeIdentification[targets.size()]);
                RMLog.log.trace(this, "terminate",
                    " issuing volume level detach   sGroup: " + sGroup);

                hwResult = this.hwSyncCmd(flags2, src, tgt, "Detach");
                RMLog.log.trace(this, "terminate issued volume level detach",
                    "    hwResult: " + hwResult.toString());
            }
            catch (HWException exception)
            {
                // After an exception here the results are saved but null is returned, so callers
                // of terminate must handle a null array.
                saveExceptionResults(msgs, exception);
                return null;
            }
             
            if (hwResult.getTheResults() != null)
                msgs = resultPair(pairsByVolID, hwResult, msgs,
                    2);

        }
        SessionDBCmdHandler SessionMgr = null;
        try
        {
            SessionMgr = new SessionDBCmdHandler();
            // Every driver pair still in Target Available, as recover leaves them, is then moved
            // to Defined with IWNR2024I, whether or not the hardware steps above touched it.
            SessionMgr.updatePairInState(sessionName,
                driverName, "Target Available", "Defined",
                false, "", false, false, false, new CmdResult("IWNR2024I",new String[0]),
                sequenceName);
        }
        catch(CSMDBException e)
        {
            RMLog.log.exception(this, 
                "terminate: exception modifying"+" pair states after create", e);
        }
        finally
        {
          if(SessionMgr != null)
          {
              try
              {
                  SessionMgr.close();
              }
              catch(CSMDBException e)
              {
                  RMLog.log.exception(this, "terminate: exception "+
                          "closing connection", e);
              }
          }
        }
        
        RMLog
            .log.exit(this, "terminate");
        return msgs.cmdExit(false);
    }

    /**
     * Calls freezeStop and reports a freeze.
     * 
     * @param flags
     *            Command flags
     * @param timestamp
     *	          Use consistent timestamp for issueing down level commands
     * 
     * @return the results, an array of CmdResult objects
     */
    public CmdResult[] freeze(CmdFlags flags, String timestamp)
            throws ControlException
    {
        // Freeze is freezeStop with isFreeze true.
        RMLog
            .log.entry(this, "stop....calls freezeStop on return");
        return freezeStop(flags, true, timestamp);
    }

    /**
     * Fractures the con group and the pairs not in the group and sets the
     * pairs to suspended.
     * 
     * @param flags
     *            Command flags
     * @param isFreeze
     *            true for a freeze, false for a stop
     * @param timestamp
     *	          Use consistent timestamp for issueing down level commands
     * @return the results, an array of results
     */
    public CmdResult[] freezeStop(CmdFlags flags, boolean isFreeze,
            String timestamp) throws ControlException

    {
        // Fractures the hardware group, decides from its requeried state whether the suspended
        // copies are consistent, writes all driver pairs Suspended accordingly, then fractures
        // pairs outside the group that are neither Defined nor Suspended.
        RMLog.log.entry(this,
            "freeze(DriverLocal, CmdFlags)");
        Date date = RMUtil.parseFormattedDate(timestamp);
        Collection pairs = SessionDBCmdHandler.findPairsByDriver(this.driverName,
                                                              this.sessionName,
                                                              sequenceName);
       
        CommandResult hwResult;
        ResultPackage msgs = new ResultPackage(pairs,  date);
        String cgName = this.getHwConsistencyGroupName();
        String systemName = sourceSystemName;
        String theTimeStamp;
        // The consistency timestamp comes from the command flags when set, else the current
        // formatted time; messages still use the date parsed from timestamp.
        if (flags != null && flags.getTimestamp() != null)
            theTimeStamp = flags.getTimestamp();
        else
            theTimeStamp = RMUtil.getFormattedDate();

        SVCSyncConsistencyGroup sGroup = new SVCSyncConsistencyGroup(
            systemName, cgName);
        SyncCGFlags cgFlags;
        CommandResult tempResult;
        RMLog.log.trace(this, "FREEZE/STOP", " conGroupName = "+cgName);
        // The group fracture is sent with whatever group name the driver holds; an exception or a
        // nonzero result ends the command with all messages set and no database update.
        cgFlags = new SyncCGFlags(3); // fracture
        try
        {
            tempResult = this.hwSyncGroupCmd(cgFlags, sGroup, null, "Fracture");
        }
        catch (HWException exception)
        {
            return saveExceptionResults(msgs, exception);
        }

        if (tempResult.getResultType() != 0)
        {
            return handleBadReturnCode(msgs, tempResult);
        }

        // Get the group state
        int nativeGroupState = -2;
           // If the requery fails nativeGroupState stays -2, which counts as not consistent.
           try
           {
            SVCSyncConsistencyGroup tmpSGroup = new SVCSyncConsistencyGroup(sGroup.
                                        getSystemName(),sGroup.getCGroupName());
            QueryConsistencyGroupResult qResult = this.hwQueryGroup(tmpSGroup);
            SVCSyncConsistencyGroup queriedGroup = (SVCSyncConsistencyGroup)qResult.getTheConsistencyGroup();
            nativeGroupState = queriedGroup.getNativeState();
            RMLog.log.trace(this, "FREEZE/STOP", " queried cg state = "+nativeGroupState);
           }
           catch(Exception e)
           {
               RMLog.log.trace(this, "FREEZE/STOP ", "error in new code to query current cg state");     
           }

        // state 4 is consistent stopped
        boolean consistentState = false;
        // Only native state 4, consistent stopped, counts as consistent.
        if (
            (nativeGroupState != -2)
                && (nativeGroupState == 4))
        {
            RMLog.log.trace(this,"FREEZE/STOP", 
                    " state is consistent...set consistency to true");
            consistentState = true;
        }

        // update the state of all the pairs to suspended
        RMLog.log
        .trace(this,"FREEZE/STOP", " updating all pairs in cg");
        
        boolean consistent = false; 
        boolean shadowing=true;
        String  consistencyTS = "";
        
        // Example: a requeried state of 4 gives consistent true, shadowing false and the flags
        // timestamp as consistency time; any other state gives consistent false, shadowing true
        // and an empty timestamp.
        if(consistentState)
        {
            consistent = true;
            shadowing = false;
            consistencyTS  = theTimeStamp;
        
        }
        CmdResult stopResult = null;
        // The same Suspended update is written for both commands; only the stored result differs,
        // IWNR2014I for a freeze and IWNR2025I for a stop.
        if(isFreeze)
        {
            stopResult = new CmdResult("IWNR2014I",new String[0],date);
        }
        else //was stop
        {
            stopResult = new CmdResult("IWNR2025I",new String[0],date);
        }
        
        SessionDBCmdHandler SessionMgr = null;
        try
        {
            SessionMgr = new SessionDBCmdHandler();
        
            SessionMgr.updatePairInfoByDriver(this.sessionName,driverName,
                "Suspended", shadowing,consistencyTS,
                consistent,false,true,stopResult,sequenceName);
        }
        catch(CSMDBException e)
        {
            RMLog.log.exception(this, "start: exception modifying"+" pair states after create", e);
        }
        finally
        {
          if(SessionMgr != null)
          {
              try
              {
                  SessionMgr.close();
              }
              catch(CSMDBException e)
              {
                  RMLog.log.exception(this, "start: exception "+
                          "closing connection", e);
              }
          }
        }

        // fracture the pairs that are not in the group
        Collection nonCGPairs = SessionDBCmdHandler.findPairsByDriverNotInCG(
            driverName, this.sessionName,sequenceName);

        Iterator iter = nonCGPairs.iterator();
        Vector<PairLocal> bgPairs = new Vector<PairLocal>();
        Hashtable pairsByVolID = new Hashtable();

        ArrayList<SVCVolumeIdentification> sources = new ArrayList<SVCVolumeIdentification>();
        ArrayList<SVCVolumeIdentification> targets = new ArrayList<SVCVolumeIdentification>();

        PairLocal pair;
        while (iter.hasNext())
        {

            // Pairs already Defined or Suspended need no fracture and are left out;
            // equalsIgnoreCase makes this test case-insensitive, unlike the compareTo tests in
            // terminate and recover.
            pair = (PairLocal) iter.next();
            // skip the pairs that are already defined or suspended
            if (!(pair.getState().equalsIgnoreCase("Defined"))
                    && !(pair.getState()
                        .equalsIgnoreCase("Suspended")))
            {
                try
                {
                    pairsByVolID.put(parseVolumeID(pair.getSourceID()), pair);
                    SVCVolumeIdentification sourceID = new SVCVolumeIdentification(
                        pair.getSourceID());
                    SVCVolumeIdentification targetID = new SVCVolumeIdentification(
                        pair.getTargetID());
                    sources.add(sourceID);
                    targets.add(targetID);

                }
                catch (VolumeBuildException e)
                {
                    // log the exception and continue.
                    msgs.setMessage(pair, "IWNR2999E");
                }
                RMLog.log.trace(this,"FREEZE/STOP", " have pairs that are not in group "
                      + " sourceID " + pair.getSourceID());
                bgPairs.add(pair);
            }
        }

        // With nothing outside the group to fracture the command ends here.
        if (bgPairs.isEmpty())
        {
            return msgs.cmdExit(false);
        }

        SyncFlags flags2 = new SyncFlags(3); // fracture

        // The volume fracture names the group as well; resultPair with command 3 writes each
        // successful pair as Suspended, keeping its consistency flag, with IWNR2012I.
        flags2.setConsistencyGroup(cgName);
        try
        {
            SVCVolumeIdentification[] src = sources
                .toArray(new SVCVolumeIdentification[sources.size()]);
            SVCVolumeIdentification[] tgt = targets
                .toArray(new SVCVolumeIdentification[targets.size()]);
            hwResult = this.hwSyncCmd(flags2, src, tgt, "Fracture");
            RMLog.log.trace(this, "issued fracture in freeze", "    hwResult: "
                + hwResult.toString());

            if (hwResult.getTheResults() != null)
            {
                msgs = resultPair(pairsByVolID, hwResult, msgs,
                    3);
            }
        }
        catch (HWException exception)
        {
            return saveExceptionResults(msgs, exception);
        }
        return msgs.cmdExit(false);

    }

    /**
     * Thaw is not supported.
     * 
     * @param flags
     *            command flags
     * @return null
     */
    public CmdResult[] thaw(CmdFlags flags, String timestamp)
            throws ControlException
    {
        // Thaw does nothing and returns null.
        RMLog.log.entry(this,
            "thaw(DriverLocal, CmdFlags)");
        RMLog
            .log.exit(this, "thaw");
        return null;
    }

    /**
     * Failover calls the recover method.
     * 
     * @param flags
     *            command flags
     * @param timestamp
     *			  Use consistent timestamp for issueing down level commands
     * @return array of CmdResult objects
     */
    public CmdResult[] failover(CmdFlags flags, String timestamp)
            throws ControlException
    {

        // Failover is handled exactly like recover, with the same flags and timestamp.
        return recover(flags, timestamp);
    }

    /**
     * Detaches the pairs from the con group, deletes the group and detaches
     * the remaining pairs, leaving them target available.
     * 
     * @param flags
     *            command flags
     * @return the results, an array of results
     */

    public CmdResult[] recover(CmdFlags flags, String timestamp)
            throws ControlException
    {
        // Follows the same steps as terminate, but detached pairs end in Target Available instead
        // of Defined and the group messages are IWNR2026I.
        RMLog.log.entry(this,
            "recover(CmdFlags, timestamp)");
        Date date = RMUtil.parseFormattedDate(timestamp);

        Collection pairs = SessionDBCmdHandler.findPairsByDriver(driverName,
            this.sessionName,sequenceName);
        ResultPackage msgs = new ResultPackage(pairs,  date);
        CommandResult hwResult;
        CommandResult hwResult2;
        String cgName = getHwConsistencyGroupName();
        String systemName = sourceSystemName;
        SVCSyncConsistencyGroup sGroup = new SVCSyncConsistencyGroup(
            systemName, cgName);
        if (cgName != null)
        {
            SyncCGFlags cgFlags = new SyncCGFlags(2); // detach
            cgFlags.addOption(503);

            try
            {
                hwResult2 = this.hwSyncGroupCmd(cgFlags, sGroup, null,
                    "Detach all Pairs");
                RMLog.log.trace(this, "recover", "    hwResult: "
                    + hwResult2.toString());
            }
            catch (HWException exception)
            {
                return saveExceptionResults(msgs, exception);
            }

            if (hwResult2.getResultType() != 0)
            {
                return handleBadReturnCode(msgs, hwResult2);
            }
            SessionDBCmdHandler SessionMgr = null;
            try
            {
                SessionMgr = new SessionDBCmdHandler();
                // Group pairs are written as Target Available as soon as the group detach
                // succeeds, before the group delete.
                SessionMgr.updatePairInfoByDriver(sessionName, driverName, 
                        "Target Available", false, sequenceName);
            }
            catch(CSMDBException e)
            {
                RMLog.log.exception(this, "recover: exception modifying"+" pair states after create", e);
            }
            finally
            {
              if(SessionMgr != null)
              {
                  try
                  {
                      SessionMgr.close();
                  }
                  catch(CSMDBException e)
                  {
                      RMLog.log.exception(this, "recover: exception "+
                              "closing connection", e);
                  }
              }
            }
            
            cgFlags = new SyncCGFlags(101); // delete group
            try
            {
                hwResult2 = this.hwSyncGroupCmd(cgFlags, sGroup, null,
                    "Delete_CG");
                RMLog.log.trace(this, "recover", "    hwResult: "
                    + hwResult2.toString());
            }
            catch (HWException exception)
            {
                return saveExceptionResults(msgs, exception);
            }

            if (hwResult2.getResultType() != 0)
            {
                return handleBadReturnCode(msgs, hwResult2);
            }

            // IWNR2026I goes to every pair only after both group steps succeed, and the stored
            // group name is then cleared.
            msgs.setAllMsgs("IWNR2026I");
            
                SessionMgr = null;
                try
                {
                    SessionMgr = new SessionDBCmdHandler();
                    SessionMgr.updateDriverHWCGName(driverName, 
                                     sessionName, null, sequenceName);
                }
                catch(CSMDBException e)
                {
                    RMLog.log.exception(this, "recover: exception modifying driver cgname", e);
                }
                finally
                {
                  if(SessionMgr != null)
                  {
                      try
                      {
                          SessionMgr.close();
                      }
                      catch(CSMDBException e)
                      {
                          RMLog.log.exception(this, "recover: exception "+
                                  "closing connection", e);
                      }
                  }
                }
        } // end if (cgName != null)

        // detach the pairs that are not in the group
        Collection nonCGPairs = SessionDBCmdHandler.findPairsByDriverNotInCG(
            this.driverName, sessionName,sequenceName);

        Iterator iter = nonCGPairs.iterator();
        Vector<PairLocal> bgPairs = new Vector<PairLocal>();
        Hashtable pairsByVolID = new Hashtable();

        ArrayList<SVCVolumeIdentification> sources =
            new ArrayList<SVCVolumeIdentification>();
        ArrayList<SVCVolumeIdentification> targets =
            new ArrayList<SVCVolumeIdentification>();

        PairLocal pair;
        while (iter.hasNext())
        {
            pair = (PairLocal) iter.next();
            // As in terminate, only Prepared, Preparing and Suspended pairs outside the group are
            // detached.
            if (pair.getState().compareTo("Prepared") != 0 && 
                   pair.getState().compareTo("Preparing") != 0 && 
                   pair.getState().compareTo("Suspended") != 0 )
            {
                continue;
            }
            bgPairs.add(pair);
            RMLog.log.trace(this, "recover", " have non-group pairs");
            // convert the id's into cmd friendly id's
            try
            {
                pairsByVolID.put(parseVolumeID(pair.getSourceID()), pair);
                SVCVolumeIdentification sourceID = new SVCVolumeIdentification(
                    pair.getSourceID());
                SVCVolumeIdentification targetID = new SVCVolumeIdentification(
                    pair.getTargetID());
                sources.add(sourceID);
                targets.add(targetID);
            }
            catch (VolumeBuildException e)
            {
                // log the exception and continue.
                msgs.setMessage(pair, "IWNR2999E");
            }

        } // end while

        // process pairs
        if (bgPairs.size() > 0)
        {
            SyncFlags flags2 = new SyncFlags(2); // detach

            try
            {
                SVCVolumeIdentification[] src = sources
                    .toArray(new SVCVolumeIdentification[sources.size()]);
                SVCVolumeIdentification[] tgt = targets
                    .toArray(new SVCVolumeIdentification[targets.size()]);
                RMLog.log.trace(this,
                    "recover", " issuing volume level detach   sGroup: "
                        + sGroup);

                hwResult = this.hwSyncCmd(flags2, src, tgt, "Detach");
                RMLog.log.trace(this, "recover issued volume level detach",
                    "    hwResult: " + hwResult.toString());
            }
            catch (HWException exception)
            {
                saveExceptionResults(msgs, exception);
                // After an exception here the results are saved but null is returned, so callers
                // of recover and failover must handle a null array.
                return null;
            }
            // When the whole detach succeeds, every detached pair is marked Target Available.
            // Only on failure are the per-pair results applied.
            if (hwResult.getResultType() == 0)
            {
                SessionDBCmdHandler SessionMgr = null;
                try
                {
                    SessionMgr = new SessionDBCmdHandler();
                    // One handler writes each pair of bgPairs as Target Available with IWNR2026I
                    // and is closed once after the loop; a database error stops the remaining
                    // updates.
                    for (PairLocal detached : bgPairs)
                        SessionMgr.updatePairInformation(detached,
                            "Target Available", true, "", false, false,
                                       new CmdResult("IWNR2026I",new String[0]));
                }
                catch(CSMDBException e)
                {
                    RMLog.log.exception(this, 
                        "recover: exception modifying"+" pair states after create", e);
                }
                finally
                {
                  if(SessionMgr != null)
                  {
                      try
                      {
                          SessionMgr.close();
                      }
                      catch(CSMDBException e)
                      {
                          RMLog.log.exception(this, "recover: exception "+
                                  "closing connection", e);
                      }
                  }
                }
            } else
                if (hwResult.getTheResults() != null)
                    msgs = resultPair(pairsByVolID, hwResult, msgs,
                        2);
        }

        RMLog.log.exit(this, "recover");
        return msgs.cmdExit(false);
        }

    /**
     * Saves the exception state 
     * 
     * @return a CmdResult array.
     */
    public CmdResult[] saveExceptionResults(ResultPackage resultPackage, HWException  exception)
    {
        // Pending state on every pair is cleared first so none stays pending after a hardware
        // exception; then every pair gets the exception's message ID.
        resultPackage.clearAllPendingState();
        resultPackage.setAllMsgs(exception.msgID);
        RMLog.log.exception(this, "saveExceptionResults ", 
                exception);
        return resultPackage.cmdExit(false);
    }

    public CmdResult[] handleBadReturnCode(ResultPackage resultPackage, 
                                               CommandResult CommandResult)
    {
        //clear the pending state even though it might not be in the right
        //state, so no pending state is left behind
  
        resultPackage.clearAllPendingState();
        
        // Example: a command return code of 3 gives every pair IWNR2108E with 3 as insert; a
        // return code of 0 or less uses the result's message key as insert.
        if(CommandResult.getCommandReturnCode() > 0)
            resultPackage.setAllMsgs("IWNR2108E",
                      CommandResult.getCommandReturnCode());
        else
            resultPackage.setAllMsgs("IWNR2108E",
                 CommandResult.getMsgKey());
        RMLog.log.trace(this, "handleBadReturnCode ", "    hwResult: "+CommandResult.toString());
        return resultPackage.cmdExit(false);     
    }

    /**
     * Same handling for a group query result, always using its message key as the insert.
     */
    public CmdResult[] handleBadQueryCode(ResultPackage resultPackage,
            QueryConsistencyGroupResult hwGroup)
    {
        //clear the pending state even though it might not be in the right
        //state, so no pending state is left behind
    
        resultPackage.clearAllPendingState();
        resultPackage.setAllMsgs("IWNR2108E",hwGroup.getMsgKey());
        RMLog.log.trace(this, "handleBadQueryCode ", "    hwResult: "+hwGroup.toString());
        return resultPackage.cmdExit(false);
    }

    /**
     * Issue a fracture command for the pair and process the results.
     * 
     * @param pair
     *            the pair to fracture
     * @param conGroupName
     *            the con group name
     * @return the result package
     */
    private ResultPackage fracturePair(PairLocal pair, String conGroupName, 
                                       Date date)
    {
        // Builds a package for one pair, fractures its relationship within the named group and
        // lets resultPair write it Suspended; callers exit the returned package themselves. Any
        // exception, hardware or volume parsing, sets IWNR2999E rather than the exception's own
        // message.
        RMLog.log.entry(this, "fracturePair");

        CommandResult hwResult;
        ResultPackage msgs = null;
        Vector<PairLocal> cgPairs = new Vector<PairLocal>();
        cgPairs.add(pair);
        msgs = new ResultPackage(cgPairs,  date);

        SyncFlags sFlags = new SyncFlags(3); // fracture
        sFlags.setConsistencyGroup(conGroupName);

        Hashtable pairsByID = new Hashtable();
        try
        {
            SVCVolumeIdentification[] sources = { new SVCVolumeIdentification(pair
                .getSourceID()) };
            SVCVolumeIdentification[] targets = { new SVCVolumeIdentification(pair
                .getTargetID()) };
            // The key is the parsed source volume ID, matching the storage identifier resultPair
            // looks up.
            pairsByID.put(parseVolumeID(pair.getSourceID()), pair);
  
            hwResult = this.hwSyncCmd(sFlags, sources, targets, "Fracture");
            RMLog.log.trace(this,"issued fracture in fracturePair", 
                    "    hwResult: " + hwResult.toString());
            if (hwResult.getTheResults() != null)
            {
                msgs = resultPair(pairsByID, hwResult, msgs,
                    3);
            }

        }
        catch (HWException exception)
        {
            msgs.setAllMsgs("IWNR2999E");
            return msgs;
        }
        catch (VolumeBuildException e)
        {
            msgs.setAllMsgs("IWNR2999E");
            RMLog.log.exception(this, "changePairState", e);
            return msgs;
        }

        RMLog.log.entry(this, "fracturePair");
        return msgs;
    }

    /**
     * Processes the per pair results of a command and updates the pairs.
     * command is the sync flag used: 2 detach, 3 fracture, 4 resync, 101 create.
     */
    private ResultPackage resultPair(Hashtable pairsByVolID, CommandResult hwResult, 
                                     ResultPackage msgs, int command)    
    {
        
        // Each hardware result is matched to a pair by its storage identifier string, so the map
        // keys, built with parseVolumeID from source IDs, must use that same form; a result with
        // no identifier or no matching pair is traced and skipped.
        RMLog.log.entry(this, "resultStartPair");
        PairLocal pair;

        int numPairs = hwResult.getTheResults().length;
        RMLog.log.trace(this, "# of", " pairs " + numPairs);
        CommandResult[] results = hwResult.getTheResults();
        for (int i1 = 0; i1 < numPairs; i1++)
        {
            boolean ignoreError = false;
            if(results[i1].getStorageIdentifier()!= null)
            RMLog.log.trace(this, "resultStartPair ", "Results for pair: "+
                    results[i1].getStorageIdentifier().toString());
            if(results[i1].getMsgKey()!= null)
            RMLog.log.trace(this, "resultStartPair ", "Results for pair: "+results[i1].getMsgKey());
            if(results[i1].getInserts() != null)
               RMLog.log.trace(this, "resultStartPair ", "    inserts: ", results[i1].getInserts());
            //if pair is not in valid state - ignore error
            if(command == 2)
            {
                // For a detach, a failed result whose first insert is the string 2 is treated as
                // success, so the pair is still written as Defined with IWNR2013I.
                String[] inserts = results[i1].getInserts();
                if(inserts != null && inserts.length > 0 && "2".equals(inserts[0]))
                {
                    ignoreError = true;
                    RMLog.log.trace(this, "resultStartPair ", "    detach RC is 2 - ignoring error");
  
                }
            }
            if(results[i1].getStorageIdentifier() != null)
            {
                pair = (PairLocal) pairsByVolID.get(results[i1]
                                                            .getStorageIdentifier()
                                                            .toString());

                if(pair != null)
                {
                     // Failures get IWNR2108E; success branches are chosen by the command value,
                     // and any value other than 2, 3, 4 or 101 writes nothing.
                     if( !ignoreError && results[i1].getResultType() != 0)
                     {
                         // For these three message keys the first insert is the detail reported;
                         // other failures report the command return code.
                         if(results[i1].getMsgKey().equals("IWNH1350E") || 
                                 results[i1].getMsgKey().equals("IWNH1351E") ||
                                 results[i1].getMsgKey().equals("IWNH1003E"))
                         {
                            msgs.setMessage(pair,"IWNR2108E",results[i1].getInserts()[0]);                                                                     
                         }
                         else
                         {
                            msgs.setMessage(pair,"IWNR2108E",results[i1].getCommandReturnCode());

                         }
                     }
                     else if(command == 4)
                     { 
                         SessionDBCmdHandler SessionMgr = null;
                         try
                         {
                             SessionMgr = new SessionDBCmdHandler();
                             // Resync success: Preparing with IWNR2023I, keeping the pair's isNew
                             // flag.
                             SessionMgr.updatePairInformation(pair,
                                 "Preparing", "", pair.getIsNew(),"",false,
                                         true, new CmdResult("IWNR2023I",new String[0]));
                         }
                         catch(CSMDBException e)
                         {
                             RMLog.log.exception(this, "start: exception modifying"+
                                     " pair states after create", e);
                         }
                         finally
                         {
                           if(SessionMgr != null)
                           {
                               try
                               {
                                   SessionMgr.close();
                               }
                               catch(CSMDBException e)
                               {
                                   RMLog.log.exception(this, "start: exception "+
                                           "closing connection", e);
                               }
                           }
                         }
                     
                        
                     }
                     else if(command == 101)
                     { SessionDBCmdHandler SessionMgr = null;
                         try
                         {
                             SessionMgr = new SessionDBCmdHandler();
                             // Create success: Defined, with no message set on the pair here.
                             SessionMgr.updatePairInformation(pair,
                                 "Defined", "",false, true);
                         }
                         catch(CSMDBException e)
                         {
                             RMLog.log.exception(this, "start: exception modifying"+
                                     " pair states after create", e);
                         }
                         finally
                         {
                           if(SessionMgr != null)
                           {
                               try
                               {
                                   SessionMgr.close();
                               }
                               catch(CSMDBException e)
                               {
                                   RMLog.log.exception(this, "start: exception "+
                                           "closing connection", e);
                               }
                           }
                         }
                    
                        
                     }
                     else if(command == 3)
                     {
                         SessionDBCmdHandler SessionMgr = null;
                         try
                         {
                             SessionMgr = new SessionDBCmdHandler();
                             // Fracture success: Suspended, keeping the pair's current consistency
                             // flag.
                             SessionMgr.updatePairInformation(pair,
                                 "Suspended", "", 
                                       pair.getIsConsistent(), false);
                         }
                         catch(CSMDBException e)
                         {
                             RMLog.log.exception(this, "start: exception modifying"+
                                     " pair states after create", e);
                         }
                         finally
                         {
                           if(SessionMgr != null)
                           {
                               try
                               {
                                   SessionMgr.close();
                               }
                               catch(CSMDBException e)
                               {
                                   RMLog.log.exception(this, "start: exception "+
                                           "closing connection", e);
                               }
                           }
                         }
                 
                    
                         msgs.setMessage(pair, "IWNR2012I");
                     }
                     else if(command == 2)
                     {
                         SessionDBCmdHandler SessionMgr = null;
                         try
                         {
                             SessionMgr = new SessionDBCmdHandler();
                             // Detach success, including a failure ignored above: Defined.
                             SessionMgr.updatePairInformation(pair,"Defined", 
                                                 "", false, false);
                         }
                         catch(CSMDBException e)
                         {
                             RMLog.log.exception(this, "start: exception modifying"+
                                     " pair states after create", e);
                         }
                         finally
                         {
                           if(SessionMgr != null)
                           {
                               try
                               {
                                   SessionMgr.close();
                               }
                               catch(CSMDBException e)
                               {
                                   RMLog.log.exception(this, "start: exception "+
                                           "closing connection", e);
                               }
                           }
                         }
                      
                        
                         msgs.setMessage(pair, "IWNR2013I");
                     }
                    
                }
                else // pair was null 
                {
                    RMLog.log.trace(this, "resultStartPair", "ERROR: HWLayer returned a result for an unknown pair.");
                }
            }
            else   //result identifier is null
            {
                RMLog.log.trace(this, "resultStartPair", "ERROR: HWLayer returned a null getStorageIdentifier() .");
            }
        }// the for

        RMLog.log.exit(this, "resultStartPair");
        return msgs;
    }

    /**
     * Updates the pair in the database from the native pair state of the
     * hardware.
     */
    public void hwStateToDriverState(PairLocal  pair, int nativeGroupState)
    {   
        // Writes one pair's database state from a native relationship state: -1 Defined, 2
        // Prepared, 5 Preparing, and 3, 4, 6 and 7 Suspended, where 3 and 4, the consistent states
        // in the group mapping, pass true as the first flag and 6 and 7 pass false. Any other
        // value, such as the -9 placeholder from stateCheck, is only traced.
        RMLog.log.entry(this,"hwStateToDriverState nativeGroupState = "+
                nativeGroupState);

        SessionDBCmdHandler SessionMgr = null;
        // Each case opens and closes its own handler; a database error is logged and the pair
        // keeps its old state.
        switch(nativeGroupState)
        {
        case -1:
            try
            {
                SessionMgr = new SessionDBCmdHandler();
                SessionMgr.updatePairInformation(pair, "Defined", true, "", false, false, false);
            }
            catch(CSMDBException e)
            {
                RMLog.log.exception(this, "deletePair: exception modifying"+" pair info", e);
            }
            finally
            {
              if(SessionMgr != null)
              {
                  try
                  {
                      SessionMgr.close();
                  }
                  catch(CSMDBException e)
                  {
                      RMLog.log.exception(this, "deletePair: exception "+
                              "closing connection", e);
                  }
              }
            }
            break;
        case 2:
            try
            {
                SessionMgr = new SessionDBCmdHandler();
                SessionMgr.updatePairInformation(pair, "Prepared", false, "", true, true, false);
            }
            catch(CSMDBException e)
            {
                RMLog.log
                    .exception(this, "deletePair: exception modifying pair info", e);
            }
            finally
            {
              if(SessionMgr != null)
              {
                  try
                  {
                      SessionMgr.close();
                  }
                  catch(CSMDBException e)
                  {
                      RMLog.log.exception(this, "deletePair: exception "+
                              "closing connection", e);
                  }
              }
            }
            break;
        case 3:
            try
            {
                SessionMgr = new SessionDBCmdHandler();
                SessionMgr.updatePairInformation(pair, "Suspended", 
                  "", true, false);
            }
            catch(CSMDBException e)
            {
                RMLog.log.exception(this, "deletePair: exception modifying"+" pair info", e);
            }
            finally
            {
              if(SessionMgr != null)
              {
                  try
                  {
                      SessionMgr.close();
                  }
                  catch(CSMDBException e)
                  {
                      RMLog.log.exception(this, "deletePair: exception "+
                              "closing connection", e);
                  }
              }
            }
            break;
        case 4:
            try
            {
                SessionMgr = new SessionDBCmdHandler();
                SessionMgr.updatePairInformation(pair, "Suspended", 
                  "", true, false);
            }
            catch(CSMDBException e)
            {
                RMLog.log.exception(this, "deletePair: exception modifying"+" pair info", e);
            }
            finally
            {
              if(SessionMgr != null)
              {
                  try
                  {
                      SessionMgr.close();
                  }
                  catch(CSMDBException e)
                  {
                      RMLog.log.exception(this, "deletePair: exception "+
                              "closing connection", e);
                  }
              }
            }
            break;
        case 5:
            try
            {
                SessionMgr = new SessionDBCmdHandler();
                SessionMgr.updatePairInformation(pair, "Preparing", 
                              "", false,true);
            }
            catch(CSMDBException e)
            {
                RMLog
                    .log.exception(this, "deletePair: exception modifying pair info", e);
            }
            finally
            {
              if(SessionMgr != null)
              {
                  try
                  {
                      SessionMgr.close();
                  }
                  catch(CSMDBException e)
                  {
                      RMLog.log.exception(this, "deletePair: exception "+
                              "closing connection", e);
                  }
              }
            }
            break; 
        case 6:
            try
            {
                SessionMgr = new SessionDBCmdHandler();
                SessionMgr.updatePairInformation(pair, "Suspended", 
                              "", false, false);
            }
            catch(CSMDBException e)
            {
                RMLog.log.exception(this, "deletePair: exception modifying"+
                            " pair info", e);
            }
            finally
            {
              if(SessionMgr != null)
              {
                  try
                  {
                      SessionMgr.close();
                  }
                  catch(CSMDBException e)
                  {
                      RMLog.log.exception(this, "deletePair: exception "+
                              "closing connection", e);
                  }
              }
            }
            break;
        case 7:
            try
            {
                SessionMgr = new SessionDBCmdHandler();
                SessionMgr.updatePairInformation(pair, "Suspended", "", 
                            false, false);
            }
            catch(CSMDBException e)
            {
                RMLog.log.exception(this, "deletePair: exception modifying pair info", e);
            }
            finally
            {
              if(SessionMgr != null)
              {
                  try
                  {
                      SessionMgr.close();
                  }
                  catch(CSMDBException e)
                  {
                      RMLog.log.exception(this, "deletePair: exception "+
                              "closing connection", e);
                  }
              }
            }
            break;
        default:
        	RMLog.log.trace(this,"hwStateToDriverState ", " no hardware state for pair, can't change pair state.  NATIVEGROUPSTATE = "+nativeGroupState);
           
        break;
        }// the switch
        
    }
    
    /**
     * Updates the pairs of the driver from the native group state of the
     * hardware.
     * 
     * @return an "ALL Prepared" event when all pairs are prepared, else null
     */
    public StateChangeEvent hwStateToDriverState(int nativeGroupState)
    {
        
        // Writes all pairs of the driver from a native group state and returns an event only for
        // state 2 when no pair lies outside the group; every other state returns null.
        RMLog.log.entry(this,"hwStateToDriverState nativeGroupState = "+
        nativeGroupState);

        SessionDBCmdHandler SessionMgr = null;
        StateChangeEvent event = null;
        
            switch(nativeGroupState)
            {
            case -1:
                {
                	RMLog.log.trace(this,"changeConsistencyGroupState", "state is None");
                    StateMgr stateMgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
                    RMLog.log.trace(this, "changeConsistencyGroupState",
                        "current state in db is " + stateMgr.getState());
                    // A group reported as none while the session is not Target Available is
                    // treated as gone: the in-group flags are cleared, the stored group name is
                    // removed, and terminate runs with no options and the current time. In Target
                    // Available nothing changes.
                    if (!stateMgr.getState().equals("Target Available"))
                    {
                        try
                        {
                            SessionMgr = new SessionDBCmdHandler();
                            SessionMgr.updateAllPairsInCGByDriver(sessionName,
                                driverName, sequenceName, false);
                        }
                        catch(CSMDBException e)
                        {
                            RMLog.log.exception(this,
                                "changeConsistencyGroupState: exception modifying pair info", e);
                        }
                        finally
                        {
                          if(SessionMgr != null)
                          {
                              try
                              {
                                  SessionMgr.close();
                              }
                              catch(CSMDBException e)
                              {
                                  RMLog.log.exception(this, "changeConsistencyGroupState: exception "+
                                          "closing connection", e);
                              }
                          }
                        }
                        try
                        {
                            SessionMgr = new SessionDBCmdHandler();
                            SessionMgr.updateDriverHWCGName(driverName,
                                sessionName, null, sequenceName);
                        }
                        catch(CSMDBException e)
                        {
                            RMLog.log.exception(this,
                                "changeConsistencyGroupState: exception modifying driver cgname", e);
                        }
                        finally
                        {
                          if(SessionMgr != null)
                          {
                              try
                              {
                                  SessionMgr.close();
                              }
                              catch(CSMDBException e)
                              {
                                  RMLog.log.exception(this, "changeConsistencyGroupState: exception "+
                                          "closing connection", e);
                              }
                          }
                        }
                        String formattedDate = RMUtil.getFormattedDate(new Date());
                        try
                        {
                            // terminate's results are discarded and a ControlException is only
                            // logged.
                            terminate(ContinuousCmdOption.getCmdFlagsWithNoOptions(), formattedDate);
                        }
                        catch(ControlException e)
                        {
                            RMLog.log.exception(this, "exception terminating pairs", e);
                        }
                    }
                   break;
                }
                case 2:
                    	RMLog.log.trace(this,"changeConsistencyGroupState ", "state is PREPARED ");

                   
                        try
                        {
                            SessionMgr = new SessionDBCmdHandler();
                            SessionMgr.updatePairInfoByDriver(sessionName, 
                                driverName, "Prepared", false,"",true,
                                true,true,null,sequenceName);
                        }
                        catch(CSMDBException e)
                        {
                            RMLog.log.exception(this, "deletePair: exception modifying pair info", e);
                        }
                        finally
                        {
                          if(SessionMgr != null)
                          {
                              try
                              {
                                  SessionMgr.close();
                              }
                              catch(CSMDBException e)
                              {
                                  RMLog.log.exception(this, "deletePair: exception "+
                                          "closing connection", e);
                              }
                          }
                        }
                    	// ALL Prepared is returned only when no pair of the driver lies outside
                    	// the group; otherwise the event stays null although the group pairs were
                    	// written Prepared.
                    	if(SessionDBCmdHandler.findNumPairsInDriverNotInCG 
                                (this.sessionName,this.driverName,sequenceName)==0)
                     	event = new StateChangeEvent("ALL Prepared");
                    	
                   break; 
                // States 3 and 4 write the same Suspended update except that 3 passes an empty
                // string and 4 passes null as the string argument; 6 and 7 pass identical
                // arguments, with the first two flags swapped from those of 3 and 4.
                case 3:
                	RMLog.log.trace(this,"changeConsistencyGroupState ", "state is Consistent Disconnected ");

                	try
                    {
                        SessionMgr = new SessionDBCmdHandler();
                        SessionMgr.updatePairInfoByDriver(sessionName, 
                            driverName, "Suspended","",false,true,
                            false,true,null,sequenceName);
                    }
                    catch(CSMDBException e)
                    {
                        RMLog.log.exception(this, "deletePair: exception modifying pair info", e);
                    }
                    finally
                    {
                      if(SessionMgr != null)
                      {
                          try
                          {
                              SessionMgr.close();
                          }
                          catch(CSMDBException e)
                          {
                              RMLog.log.exception(this, "deletePair: exception "+
                                      "closing connection", e);
                          }
                      }
                    }
                 break;
                case 4:
                	RMLog.log.trace(this,"changeConsistencyGroupState ", "state is Consistent Stopped ");

                	try
                    {
                        SessionMgr = new SessionDBCmdHandler();
                        SessionMgr.updatePairInfoByDriver(sessionName, 
                            driverName, "Suspended",null,false,true,
                            false,true,null,sequenceName);
                    }
                    catch(CSMDBException e)
                    {
                        RMLog.log.exception(this, "deletePair: exception modifying pair info", e);
                    }
                    finally
                    {
                      if(SessionMgr != null)
                      {
                          try
                          {
                              SessionMgr.close();
                          }
                          catch(CSMDBException e)
                          {
                              RMLog.log.exception(this, "deletePair: exception "+
                                      "closing connection", e);
                          }
                      }
                    }
                 break;
                case 6:
                	RMLog.log.trace(this,"changeConsistencyGroupState ", "state is Inconsistent Disconnected ");

                	try
                    {
                        SessionMgr = new SessionDBCmdHandler();
                        SessionMgr.updatePairInfoByDriver(sessionName, 
                            driverName, "Suspended","",true,false,
                            false,true,null,sequenceName);
                    }
                    catch(CSMDBException e)
                    {
                        RMLog.log.exception(this, "deletePair: exception modifying pair info", e);
                    }
                    finally
                    {
                      if(SessionMgr != null)
                      {
                          try
                          {
                              SessionMgr.close();
                          }
                          catch(CSMDBException e)
                          {
                              RMLog.log.exception(this, "deletePair: exception "+
                                      "closing connection", e);
                          }
                      }
                    }
                
                 break;
                case 7:
                	RMLog.log.trace(this,"changeConsistencyGroupState ", "state is InConsistent Stopped ");

                	try
                    {
                        SessionMgr = new SessionDBCmdHandler();
                        SessionMgr.updatePairInfoByDriver(sessionName, 
                            driverName, "Suspended","",true,false,
                            false,true,null,sequenceName);
                    }
                    catch(CSMDBException e)
                    {
                        RMLog.log.exception(this, "deletePair: exception modifying pair info", e);
                    }
                    finally
                    {
                      if(SessionMgr != null)
                      {
                          try
                          {
                              SessionMgr.close();
                          }
                          catch(CSMDBException e)
                          {
                              RMLog.log.exception(this, "deletePair: exception "+
                                      "closing connection", e);
                          }
                      }
                    }
                 
                 break;
                  case 8:
                    	RMLog.log.trace(this,"changeConsistencyGroupState", "state is Empty"); 
                  
                        // an empty group leaves the pairs defined
                        try
                        {
                            // The pairs are written as Defined first, then the empty group is
                            // deleted on hardware.
                            SessionMgr = new SessionDBCmdHandler();
                            SessionMgr.updatePairInfoByDriver(sessionName, 
                                driverName, "Defined","",true,false,
                                false,false,null,sequenceName);
                        }
                        catch(CSMDBException e)
                        {
                            RMLog.log
                                .exception(this, "changeConsistencyGroupState: exception modifying pair info", e);
                        }
                        finally
                        {
                          if(SessionMgr != null)
                          {
                              try
                              {
                                  SessionMgr.close();
                              }
                              catch(CSMDBException e)
                              {
                                  RMLog.log.exception(this, "changeConsistencyGroupState: exception "+
                                          "closing connection", e);
                              }
                          }
                        }
                                         
                 // the empty group still exists on the hardware, so delete it
                 {
                     
                         // A failed group delete is only logged; the Defined state written above
                         // stands.
                         SyncCGFlags sFlags = new  SyncCGFlags(101); // delete group
                         try
                         {
                             String systemName = sourceSystemName;
                             String cgName = this.getHwConsistencyGroupName();
                             SVCSyncConsistencyGroup sGroup = new SVCSyncConsistencyGroup(systemName,cgName);
                             CommandResult hwResult = this.hwSyncGroupCmd(sFlags, sGroup, null, "Delete_CG");
                             RMLog.log.trace(this, "terminate", 
                                     "    hwResult: " + hwResult.toString());
                         }
                         catch(HWException e)
                         {
                             RMLog.log.exception
                         (this, "changeConsistencyGroupState : "+
                 "exception trying to cleanup group on hardware", e);
                         
                         }
                         
                     
                 }
                 
                   break;
                // Any other native state changes nothing and returns null.
                default:
                 break;
            }//the switch
            RMLog.log.exit(this,"hwStateToDriverState nativeGroupState = "+nativeGroupState);
        return event;
    }
    
    /**
     * Always false, so callers never see this driver as already started.
     */
    public boolean checkIfAlreadyStarted()
    {
        return false;
    }
    
    /**
     * Work item that posts one consistency group event on the shared pool; the constructor queues
     * the instance, so creating one is enough to schedule the post.
     */
    private class CGEventThrower implements Work
    {
        ConsistencyGroup cg;
        CGEventThrower(ConsistencyGroup consistencyGroup)
        {
            RMLog.log.entry("CGEventThrower", "CGEventThrower(contructor");
            this.cg = consistencyGroup;            
            eventThreadPool.addWork(this);
            RMLog.log.exit("CGEventThrower", "CGEventThrower(contructor)");
        }
        
         /**
          * Wraps the group in a one-element ConsistencyGroupBulkEvent for EventService.
          */
         public void work()
        {
            RMLog.log.entry("CGEventThrower", "run");
            
                ConsistencyGroupEvent cgEvent = new ConsistencyGroupEvent(cg);
                EventService.postEvent(new ConsistencyGroupBulkEvent(new ConsistencyGroupEvent[]{cgEvent}));
            
            RMLog.log.exit("CGEventThrower", "run");
        }
    } 
     
    
    /**
     * Holds the values changePairState wrote to the database so they become the new side of the
     * StateChangeEvent; in every use here newIsError is false and newTimestamp is empty.
     */
    private class NewPairInfo
    {
        String newState = null;
        boolean newIsConsistent;
        boolean newIsShadowing;
        boolean newIsError;
        String newTimestamp;
        NewPairInfo(String newState, boolean newIsConsistent, boolean newIsShadowing,
                    boolean newIsError, String newTimestamp)
        {
            this.newState = newState;
            this.newIsConsistent = newIsConsistent;
            this.newIsShadowing = newIsShadowing;
            this.newIsError = newIsError;
            this.newTimestamp = newTimestamp;
        }
    }

   
}
