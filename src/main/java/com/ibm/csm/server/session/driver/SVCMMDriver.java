package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.svc.RemoteCopyCGFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyFlags;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCGenericRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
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
import com.ibm.csm.server.hw.svc.service.CreateSyncSetResult;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.driver.iface.MMInterface;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.PairExtended;
import com.ibm.csm.server.session.driver.internal.ResultPackage;
import com.ibm.csm.server.session.driver.internal.SVCContinuousPairStateLogic;
import com.ibm.csm.server.session.events.StateChangeEvent;
import com.ibm.csm.server.session.statesmgr.StateMgr;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.Work;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class extends the <b>SVCBaseDriver</b> class and implements
 * the continuous (remote copy) pair operations for SVC.
 */
public class SVCMMDriver extends SVCBaseDriver implements MMInterface
{
    /**
     * Constant used for serialization compatibility. It has no effect on the replication logic
     * below.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Sentinel value. Nothing in the code shown reads it; the methods below use their own literal
     * -2 to mean "state not yet queried".
     */
    public static final int NOT_SET = -2;

    /**
     * Sequence type: 2 means intra-cluster, 1 means inter-cluster and 0 means not yet decided. The
     * constructor sets it, createPair fills it in when it is 0, and deletePair resets it to 0 once
     * the last pair and its consistency group are gone. getSequenceSpecifics reports it unchanged.
     */
    public int    type = 0;
    /**
     * Stays null if the element catalog lookup in the constructor fails. getSequenceSpecifics then
     * reports null clusters.
     */
    public String srcClusters[] = null;
    /**
     * Target-side counterpart of srcClusters. It is filled from the element catalog lookup on the
     * target system name and stays null when that lookup does not return INFO_RESULT, so the two
     * arrays can be null independently of each other.
     */
    public String tgtClusters[] = null;
    /**
     * Filled in by createPair only for intra-cluster sequences, from the source volume's I/O
     * group. Once set, it is never overwritten.
     */
    public String ioGroup       = null;


    /**
     * Either MASTER_SOURCE or MASTER_TARGET. When it is MASTER_TARGET, every hardware command
     * swaps the source and target volumes, because the relationship was created in the h2->h1
     * direction.
     */
    protected int driverStatus = 0;

    /** normal operations */
    public static final int MASTER_SOURCE = 0;

    /** after a h2 h1 start */
    public static final int MASTER_TARGET = 1;

    /**
     * The hardware return codes below are compared case-insensitively against the first insert of
     * a per-pair command result.
     */
    private static final String HW_ERR_98C8_RELATIONSHIP_IS_OFFLINE = "98c8";
    /**
     * When a create fails with this code, createPair and start query the relationship that already
     * exists and may adopt it instead of failing the pair. The same code string is also placed as
     * the insert of IWNR2108E when adoption is refused.
     */
    private static final String HW_ERR_980E_RELATIONSHIP_ALREADY_EXISTS = "980e";
    /**
     * Used only as the insert of IWNR2108E when an existing relationship has a non-zero copy type
     * different from getCopyType(). It is never compared against a hardware result.
     */
    private static final String HW_ERR_98CF_RELATIONSHIP_WRONG_COPY_TYPE = "98cf";
    /**
     * Unlike the string codes above, these are compared against getCommandReturnCode(), so they
     * are kept as ints.
     */
    private static final int HW_ERR_910C_OBJECT_NOT_EXIST = 0x910c;
    private static final int HW_ERR_CIMOM_MODIFY_SYNCHRONIZEDSET_FAILED = 0x4;

    /**
     * Shared pool that posts consistency group events off the caller's thread. See CGEventThrower.
     */
    private static final ThreadService eventThreadPool = ThreadService.getThreadService("CSMSRV", RMLog.log);

    /**
     * Decides intra- or inter-cluster from the two system names. It also resolves each system to
     * its BOX element in the element catalog, using a wildcard match on the name.
     */
    public SVCMMDriver(String driverName, String sourceName, String targetName)
    {
        super(driverName, sourceName, targetName);
        RMLog.log.entry(this, "<constructor>", driverName);
        // 2 = intra-cluster, 1 = inter-cluster
        if(sourceSystemName.equals(targetSystemName))
            type = 2;
        else
            type = 1;

        // "%" on both sides makes this a substring match. If several elements match, only the
        // first returned one is used.
        Hashtable p = new Hashtable();
        p.put("elementID", "%" + sourceSystemName + "%");
        p.put("baseType", "BOX");
        ElementCatalogResult r = CSM.getECMgr().getElement(p);

        // Result type 0 means success. Any other result leaves the cluster array null rather than
        // failing construction.
        if (r.getResultType() == CmdResult.INFO_RESULT)
        {
            // Only index 0 is read, so a result of INFO_RESULT is taken to mean at least one
            // matching element. If several systems match the substring, the cluster chosen depends
            // on the order the catalog returns.
            Element l[] = (Element[])r.getEntities();
            srcClusters = new String[]{l[0].getElementID()};
        }

        // The target lookup repeats the source lookup with its own table and result. A failure on
        // one side leaves only that side's array null, and getSequenceSpecifics then reports null
        // for just that side.
        Hashtable p1 = new Hashtable();
        p1.put("elementID", "%" + targetSystemName + "%");
        p1.put("baseType", "BOX");
        ElementCatalogResult r1 = CSM.getECMgr().getElement(p1);

        if (r1.getResultType() == CmdResult.INFO_RESULT)
        {
            Element l[] = (Element[])r1.getEntities();
            tgtClusters = new String[]{l[0].getElementID()};
        }

        RMLog.log.exit(this, "<constructor>");
    }


    /** This method will create a pair mirroring relationship for a given pair. */
    public CmdResult[] createPair(PairLocal pairLocal, CmdFlags flags, String cmdTimestamp) throws ControlException
    {
        RMLog.log.entry(this, "createPair", new Object[]{pairLocal.getSourceID() + " " + pairLocal.getTargetID(), flags});
        // The parsed issue date is given to the ResultPackage below together with the one-pair
        // vector. The package carries it for the messages that cmdExit returns for this pair.
        Date cmdIssuedDate = RMUtil.parseFormattedDate(cmdTimestamp);

        // Callers may pass null flags. Replacing them with an empty set lets getCopyType and
        // isOptionSet run without null checks.
        if (flags == null) flags = new CmdFlags();
        Vector pairs = new Vector(); pairs.add(pairLocal);
        ResultPackage rp = new ResultPackage(pairs, cmdIssuedDate);

        String sourceSystemName = this.sourceSystemName;
        String newIOGroup  = null;

        // A null name means the driver has no stored group. That alone sends the pair down the
        // branch that records IWNR2001I without any hardware command.
        String cgName = getHwConsistencyGroupName();
        // The state manager is only consulted for its production role. That role becomes the
        // insert of IWNR2734E when creation is refused because the sequence runs h2->h1.
        StateMgr sMgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);

        boolean sequenceDirection;
        // getCopyType(flags) yields 2 when ASYNCHRONOUS is set and 3 otherwise. This value drives
        // the create and resync flags. The adoption check below compares against getCopyType(),
        // which is fixed at 3, so an asynchronous request never matches an existing relationship
        // of copy type 3 on that check.
        int copyType = getCopyType(flags);
        try
        {
            // A false direction means the sequence runs h2->h1. This value gates creation and
            // decides whether volumes are swapped.
            sequenceDirection = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
        }
        catch (CSMDBException e)
        {
            RMLog.log.exception(this, "exception", e);
            throw new ControlException("IWNR2999E", new String[0]);
        }
        RMLog.log.trace(this, "createPair", "copytype: " + copyType + "  sequenceDirection:"+sequenceDirection);

        // Despite its name, this flag is true when any pair in the sequence is already shadowing.
        // It sends the pair down the "no group" path below.
        boolean allPairsEmpty = SessionDBCmdHandler.findPairsAreAnyInSequenceShadowing(sequenceName,sessionName);
        try
        {
            // Building either identification can throw VolumeBuildException. It is caught at the
            // end of the method, which sets IWNR2999E for this pair and still reaches the I/O
            // group commit.
            SVCVolumeIdentification source = new SVCVolumeIdentification(pairLocal.getSourceID()),
                                    target = new SVCVolumeIdentification(pairLocal.getTargetID());

            // The I/O group is captured only for intra-cluster sequences and only once. It is
            // committed to the field at the end of the method, and only when no early return
            // happened.
            if(ioGroup == null && type == 2)
                newIOGroup = source.getIOGroup();

            // The hardware path runs only when a group name is stored and
            // findPairsAreAnyInSequenceShadowing returned true. A null name or a false result
            // leads to the branch that records IWNR2001I and re-derives the sequence type when it
            // is 0.
            if(cgName == null || !allPairsEmpty)
            {
                RMLog.log.trace(this, "createPair", "called for pair without group");
                rp.setMessage(pairLocal, "IWNR2001I");
                // A type of 0 is only seen after deletePair has torn the group down. Here it is
                // re-derived from the volumes' own system names.
                if(type == 0)
                {
                    if(source.getSystemName().equals(target.getSystemName()))
                    {
                        RMLog.log.trace(this, "createPair", "setting type to intracluster");
                        type = 2;
                    }
                    else
                    {
                        RMLog.log.trace(this, "createPair", "setting type to intercluster");
                        type = 1;
                    }
                }
            }
            else
            {
                // Unless the option allows it, a pair cannot be started while h2 has the
                // production role. The production role is reported back to the user in the error.
                if(!flags.isOptionSet(ContinuousCmdOption.ALLOW_START_WITH_PRODUCTION_ROLE_TARGET))
                {
                    if(sequenceDirection == false)
                    {
                        RMLog.log.trace(this, "createPair", "Can not create pair since sequence is running h2->h1");
                        rp.setMessage(pairLocal, "IWNR2734E", new String[]{sMgr.getProductionRole()});
                        return rp.cmdExit();
                    }
                }
                else RMLog.log.trace(this, "createPair", "allow start when h2 is production");

                // Maps the parsed volume ID of whichever volume is the hardware source to this
                // pair. resultPair looks up each per-volume result by its storage identifier in
                // this table, so the key must follow the same swap as the command.
                HashMap createTable = new HashMap();
                // 101 is the create command and 4 is the resync command, matching the codes
                // resultPair interprets.
                RemoteCopyFlags rcFlags = new RemoteCopyFlags(RemoteCopyFlags.COMMAND_CREATE, copyType);
                RemoteCopyFlags syncFlags = new RemoteCopyFlags(RemoteCopyFlags.COMMAND_RESYNC, copyType);

                try
                {
                    SVCVolumeIdentification sources[] = null, targets[] = null;
                    // didCreate gates the resync and is set by a fresh create or by adopting a
                    // stopped relationship. createdNew is set only by a fresh create. It decides
                    // whether a failed resync also detaches the relationship this call made, so an
                    // adopted relationship is never detached here.
                    boolean didCreate = false, createdNew = false;

                    // Swap only when both the sequence runs h2->h1 and the driver already holds
                    // MASTER_TARGET. The result table is keyed by whichever volume is the hardware
                    // source, so that resultPair can find the pair again.
                    if(!sequenceDirection && driverStatus == MASTER_TARGET)
                    {
                        sources = new SVCVolumeIdentification[]{target};
                        targets = new SVCVolumeIdentification[]{source};
                        createTable.put(parseVolumeID(pairLocal.getTargetID()), pairLocal);
                    }
                    else
                    {
                        sources = new SVCVolumeIdentification[]{source};
                        targets = new SVCVolumeIdentification[]{target};
                        createTable.put(parseVolumeID(pairLocal.getSourceID()), pairLocal);
                    }

                    RMLog.log.trace(this, "createPair", "issuing create in createPair GroupName: " + cgName);
                    // An HWException thrown here skips the resync and rollback and is reported
                    // through saveExceptionResults in the catch below. Per-volume outcomes are not
                    // exceptions; they come back as results inside hwResult.
                    CommandResult hwResult = hwRemoteCopyCmd(rcFlags, sources, targets, "Create");
                    RMLog.log.trace(this, "createPair", "Create pairs hwResult: "+hwResult.toString());
                    // resultPair with 101 writes a created pair as Defined or sets IWNR2108E for a
                    // failed one. Without per-volume results, only the messages set earlier stay
                    // in the package.
                    if(hwResult.getTheResults() != null)
                        rp = resultPair(createTable, hwResult, rp, 101);

                    // If the create failed because the relationship already exists, it is
                    // inspected instead of being reported as a failure.
                    if(hwResult.getResultType() == CmdResult.INFO_RESULT)
                        didCreate = createdNew = true;
                    else if(hwResult.getTheResults() != null && hwResult.getTheResults().length > 0)
                    {
                        if(hwResult.getTheResults()[0].getInserts() != null && hwResult.getTheResults()[0].getInserts().length > 0)
                        {
                            // Only the first insert of the first per-volume result is inspected.
                            // That matches this call because exactly one source and one target
                            // were sent.
                            String hwRetCode = hwResult.getTheResults()[0].getInserts()[0];
                            if(HW_ERR_980E_RELATIONSHIP_ALREADY_EXISTS.equalsIgnoreCase(hwRetCode))
                            {
                                // Looks up the existing relationship with the same (possibly
                                // swapped) volume order that the create used.
                                RelationshipResult results = hwQueryRemoteCopyPairs(sources, targets, getCopyType());
                                RMLog.log.trace(this, "createPair", "Result from relationship query - " + results);
                                if(results.getResultType() == CmdResult.INFO_RESULT)
                                {
                                    // Only the first returned relationship is examined, matching
                                    // the single source and target in the query. Any result other
                                    // than INFO_RESULT leaves didCreate false, so neither resync
                                    // nor rollback runs.
                                    Relationship rel = results.getTheRelationships()[0];

                                    if (rel instanceof SVCContinuousRelationship)
                                    {
                                        SVCContinuousRelationship crel = (SVCContinuousRelationship)rel;
                                        int nativeState = crel.getNativeState();

                                        // A relationship with copy type 0 is neither flagged nor
                                        // adopted. Only a non-zero mismatching copy type produces
                                        // the wrong-copy-type message.
                                        if(crel.getCopyType() != getCopyType())
                                        {
                                            if(crel.getCopyType() != 0)
                                            {
                                                RMLog.log.trace(this, "createPair", "The relationship queried does not have the right copy type.");
                                                rp.setMessage(pairLocal, "IWNR2108E", HW_ERR_98CF_RELATIONSHIP_WRONG_COPY_TYPE);
                                            }
                                        }
                                        else
                                        {
                                            if(crel.getConsistencyGroup() == null)
                                            {
                                                // Group trace labels for these codes: 0, 4 and 7 are
                                                // stopped states, so a resync is needed. 2 and 5 are
                                                // prepared or preparing, so the pair is only marked
                                                // as Preparing in the database. Any other state is
                                                // logged and left untouched.
                                                switch(nativeState)
                                                {
                                                    case 0:
                                                    case 4:
                                                    case 7:
                                                        didCreate = true;
                                                        break;
                                                    case 2:
                                                    case 5:
                                                        rp.setMessage(pairLocal, "IWNR2001I");
                                                        SessionDBCmdHandler dbh = new SessionDBCmdHandler();
                                                        try
                                                        {
                                                            // Preparing is written with IWNR2023I, and the pair
                                                            // keeps its isNew value. A database failure is only
                                                            // logged; the method still returns the IWNR2001I
                                                            // message set just above.
                                                            dbh.updatePairInformation(pairLocal, "Preparing","",pairLocal.getIsNew(),"", false, true, new CmdResult("IWNR2023I", new String[0]));
                                                        }
                                                        catch (CSMDBException e)
                                                        {
                                                            RMLog.log.exception(this, "createPair: exception modifying pair states after create", e);
                                                        }
                                                        finally
                                                        {
                                                            try
                                                            {
                                                                dbh.close();
                                                            }
                                                            catch (CSMDBException e)
                                                            {
                                                                RMLog.log.exception(this, "createPair: Error closing database handle", e);
                                                            }
                                                        }
                                                        break;
                                                    default:
                                                        RMLog.log.warning(this, "createPair", "Do not understand pairState of: " + nativeState);
                                                        break;
                                                }
                                            }
                                            else RMLog.log.trace(this, "createPair", "Pair " + source + "->" + target + " is not in a state to be resynced (" + nativeState +")");
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The resync runs only after a successful create or an adopted stopped
                    // relationship.
                    if(didCreate)
                    {
                        // The resync is sent with the same arrays as the create. A pair created
                        // swapped under MASTER_TARGET is therefore resynced in the same swapped
                        // direction.
                        hwResult = hwRemoteCopyCmd(syncFlags,sources,targets,"Resync");
                        RMLog.log.trace(this, "createPair", "sync pairs hwResult: "+hwResult.toString());

                        // resultPair with 4 sets IWNR2023I on a succeeded pair and writes it
                        // Preparing. This overwrites the Defined row the create result wrote a
                        // moment earlier.
                        if(hwResult.getTheResults() != null)
                            rp = resultPair(createTable, hwResult, rp, 4);

                        // A failed resync rolls back by detaching a relationship the create made
                        // and deleting the pair. The messages that resultPair already set on rp
                        // are returned as they are.
                        if(hwResult.getResultType() != CmdResult.INFO_RESULT)
                        {
                            if(createdNew)
                            {
                                RemoteCopyFlags detachFlags = new RemoteCopyFlags(RemoteCopyFlags.COMMAND_DETACH, copyType);
                                detachFlags.addOption(503);
                                hwRemoteCopyCmd(detachFlags, sources, targets, "Detach");
                            }
                            // deletePair builds its own result package, and its return value is
                            // discarded, so its messages do not reach rp. If this was the only
                            // pair of the driver, that call can also delete the group and reset
                            // type to 0.
                            deletePair(pairLocal, flags, cmdTimestamp);
                        }
                        else rp.setMessage(pairLocal,"IWNR2001I");
                    }

                    return rp.cmdExit();
                }
                catch(HWException e)
                {
                    RMLog.log.exit(this, "createPair");
                    // The exit trace is written here because this return leaves the method before
                    // the exit trace at its end.
                    return saveExceptionResults(rp, e);
                }
            }
        }
        catch(VolumeBuildException e)
        {
            RMLog.log.exception(this, "createPair", e);
            // The error is recorded on the pair and execution falls through, so an I/O group read
            // before the exception is still committed below.
            rp.setMessage(pairLocal, "IWNR2999E");
        }

        // Only this fall-through point stores the captured I/O group. Example: on an intra-cluster
        // driver with ioGroup null, a pair taking the no-group branch stores its source volume's
        // I/O group, and later pairs cannot change it.
        if(newIOGroup != null)
            ioGroup = newIOGroup;

        RMLog.log.exit(this, "createPair");
        return rp.cmdExit();
    }


    /** This method will delete a single mirroring pair. */
    public CmdResult[] deletePair(PairLocal pairLocal, CmdFlags flags, String cmdTimestamp) throws ControlException
    {
        RMLog.log.entry(this, "deletePair", new Object[]{sessionName, driverName, sequenceName, pairLocal.getSourceID() + " " + pairLocal.getTargetID(), flags});

        Date cmdIssuedDate = RMUtil.parseFormattedDate(cmdTimestamp);

        Vector pairs = new Vector(); pairs.add(pairLocal);
        ResultPackage rp = new ResultPackage(pairs, cmdIssuedDate);

        CommandResult hwResult;
        SessionDBCmdHandler dbh = null;
        SVCVolumeIdentification sources[] = null, targets[] = null;

        // The copy type from the flags is used both for the relationship description sent to the
        // group and for the detach flags, so both commands describe the pair the same way.
        int copyType = getCopyType(flags);
        // getConsistencyGroup parses the stored name and may query the secondary site for the
        // remote group ID. A null result skips both the removal from the group and the group
        // deletion below.
        SVCRemoteCopyConsistencyGroup sGroup = getConsistencyGroup();
        RMLog.log.trace(this, "deletePair", "    cgName: "+sGroup);

        RMLog.log.trace(this, "deletePair", "driverStatus = "+driverStatus);

        // Removing the pair from the group must come before the detach. Any failure here stops the
        // whole delete, so the detach is never attempted.
        if(sGroup != null && pairLocal.getIsInHWConsistencyGroup())
        {
            /** REMOVE PAIR FROM CG */
            RemoteCopyCGFlags rcFlags = new RemoteCopyCGFlags(1);
            try
            {
                SVCVolumeIdentification tSource, tTarget;
                SVCContinuousRelationship relationship = null;

                tSource = new SVCVolumeIdentification(pairLocal.getSourceID());
                tTarget = new SVCVolumeIdentification(pairLocal.getTargetID());

                // The relationship has to be described in the direction it was created on the
                // hardware, or the group cannot match it.
                if(driverStatus == MASTER_TARGET)
                {
                    RMLog.log.trace(this, "deletePair", "Master target is set...reverse source and target");
                    relationship = new SVCContinuousRelationship(tTarget, tSource, null, copyType);
                }
                else
                    relationship = new SVCContinuousRelationship(tSource, tTarget, null, copyType);

                // The group command with code 1 is the one sent under the Remove_Pair label. A
                // non-INFO result ends the method through handleBadReturnCode, which clears
                // pending states and tags every pair with IWNR2108E.
                hwResult = hwRemoteCopyGroupCmd(rcFlags,sGroup,relationship,"Remove_Pair");
            }
            catch(HWException he)
            {
                return saveExceptionResults(rp, he);
            }
            catch(VolumeBuildException e)
            {
                rp.setAllMsgs("IWNR2999E");
                RMLog.log.exception(this, "deletePair", e);
                return rp.cmdExit();
            }

            if(hwResult.getResultType() != CmdResult.INFO_RESULT)
                return handleBadReturnCode(rp,hwResult);
        }

        RMLog.log.trace(this, "deletePair", "    pairState: " + pairLocal.getState());
        // A Target Available pair is detached only if it is still in the group and consistent. Any
        // other Target Available pair is reported as needing no action.
        if(pairLocal.getState().equals("Prepared") || pairLocal.getState().equals("Preparing") ||
                pairLocal.getState().equals("Suspended") ||
                (pairLocal.getState().equals("Target Available") && pairLocal.getIsInHWConsistencyGroup() && pairLocal.getIsConsistent()))
        {
            RemoteCopyFlags rcFlags = new RemoteCopyFlags(RemoteCopyFlags.COMMAND_DETACH, copyType);
            // The detach is only attempted for the states listed above. Pairs in any other state
            // get the informational message IWNR2002I.
            rcFlags.addOption(503);

            try
            {
                if(driverStatus == MASTER_TARGET)
                {
                    RMLog.log.trace(this, "deletePair", "driver is in a MASTER_TARGET state...reverse the source and target");
                    sources = new SVCVolumeIdentification[] { new SVCVolumeIdentification(pairLocal.getTargetID()) };
                    targets = new SVCVolumeIdentification[] { new SVCVolumeIdentification(pairLocal.getSourceID()) };
                }
                else
                {
                    sources = new SVCVolumeIdentification[] { new SVCVolumeIdentification(pairLocal.getSourceID()) };
                    targets = new SVCVolumeIdentification[] { new SVCVolumeIdentification(pairLocal.getTargetID()) };
                }
                // The detach is sent in the hardware direction chosen just above. Exceptions from
                // building volumes or from the hardware end the method at once, before any
                // database change.
                hwResult = hwRemoteCopyCmd(rcFlags,sources,targets,"Detach");
                RMLog.log.trace(this, "deletePair", "    hwResult: "+hwResult.toString());
                // The hardware may return only a command-level result for a detach.
                if(hwResult.getTheResults() != null && hwResult.getTheResults().length > 0)
                    RMLog.log.trace(this, "deletePair", "Results for deleting pair: "+hwResult.getTheResults()[0].toString());
            }
            catch(HWException he)
            {
                return saveExceptionResults(rp, he);
            }
            catch(VolumeBuildException e)
            {
                rp.setAllMsgs("IWNR2999E");
                RMLog.log.exception(this, "deletePair", e);
                return rp.cmdExit();
            }

            // Unlike createPair, the detach result is not passed to resultPair. A non-INFO result
            // goes to handleBadReturnCode, and success is written directly for this one pair.
            if(hwResult.getResultType() != CmdResult.INFO_RESULT)
                return handleBadReturnCode(rp,hwResult);
            else
            {
                try
                {
                    dbh = new SessionDBCmdHandler();
                    // On a successful detach the pair row returns to Defined. A database failure
                    // is only logged, so the command still reports success while the row keeps its
                    // old state.
                    dbh.updatePairInformation(pairLocal, "Defined", true, "", false, false, false);
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "deletePair: exception modifying pair info", e);
                }
                finally
                {
                    if (dbh != null)
                        try
                        {
                            dbh.close();
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "deletePair: exception closing connection", e);
                        }
                }
            }
        }
        else
        {
            rp.setMessage(pairLocal, "IWNR2002I");
        }

        int numpairs = 0;
        try
        {
            // The count is read before this pair's row is deleted. A value of 1 therefore means
            // this is the last pair.
            numpairs = SessionDBCmdHandler.findNumPairsInDriver(sessionName, driverName, sequenceName);
            // Example: with three pairs, the first two deletes read 3 and 2 and change nothing
            // here; the third reads 1, resets driverStatus to MASTER_SOURCE and, when a group
            // exists, deletes it below.
            if(numpairs == 1)
            {
                driverStatus = SVCMMDriver.MASTER_SOURCE;
            }
        }
        catch (CSMDBException e)
        {
            RMLog.log.exception(this, "deletePair", e);
        }

        // The group is deleted only when the pair count was read successfully and equals 1. If
        // that read fails, numpairs stays 0 and the group is kept.
        if(sGroup != null && numpairs == 1)
        {
            /** DELETE CG */
            RemoteCopyCGFlags rcFlags = new RemoteCopyCGFlags(101);
            try
            {
                // deleteCG retries once with the empty-group copy type when the first attempt
                // returns code 32768. A thrown HWException is only logged, and type is still reset
                // to 0.
                hwResult = deleteCG(rcFlags, sGroup);
                RMLog.log.trace(this, "deletePair", "    deleting cg hwResult: "+hwResult.toString());
            }
            catch (HWException e)
            {
                RMLog.log.exception(this, "deletePair", e);
            }
            // Resetting the type to 0 makes the next createPair derive it again.
            type=0;
        }
        RMLog.log.entry(this, "deletePair");
        // The returned messages come only from the detach path or from IWNR2002I. Deleting the
        // group adds no message to rp.
        return rp.cmdExit();
    }

    /**
     * Returns a table from each given PairExtended to its hardware relationship.
     */
    protected Hashtable hwQueryPairs(Collection pairs, boolean reverseSource)
    {
        RMLog.log.entry(this, "hwQueryPairs", new Object[]{pairs, Boolean.toString(reverseSource)});
        // ret maps each PairExtended to the relationship the hardware reported for it. Pairs the
        // hardware did not report, or reported with an error, are absent from it. changePairState
        // treats such a pair as not found and drops the event.
        Hashtable ret = new Hashtable(pairs.size());
        Hashtable pairLoc = new Hashtable(pairs.size());

        String sourceID, targetID;
        for(Iterator PLi = pairs.iterator(); PLi.hasNext();)
        {
            PairExtended pl = (PairExtended)PLi.next();

            // With reverseSource the key is built target-first, so it matches the
            // source-then-target order of a relationship that runs h2->h1 on the hardware.
            sourceID = (reverseSource ? pl.getTargetID() : pl.getSourceID());
            targetID = (reverseSource ? pl.getSourceID() : pl.getTargetID());

            // The key is the plain concatenation of the two IDs with no separator. For example,
            // "A" + "BC" and "AB" + "C" would collide.
            pairLoc.put(new StringBuffer().append(sourceID).append(targetID).toString(), pl);
        }

        try
        {
            // The query can throw only HWException or VolumeBuildException here. Both are logged
            // below, and the table is returned empty, so callers see a query failure the same way
            // as a missing relationship.
            RelationshipResult results = hwQueryRemoteCopyPairs(pairs, reverseSource, getCopyType());
            if (results != null && results.getTheRelationships() != null && results.getTheRelationships().length != 0)
            {
                Relationship relationships[] = results.getTheRelationships();
                RelationshipResult retVal[] = results.getTheResults();

                // A mismatch between the number of returned relationships and queried pairs is
                // only traced. Matching below is done by key, not by position, so extra or missing
                // entries are tolerated.
                if(relationships.length != pairLoc.size())
                    RMLog.log.trace(this, "hwQueryPairs", "size of relationship and pairTable is not equal.");

                for(int x = 0; x < relationships.length; x++)
                {
                    if(relationships[x] == null)
                    {
                        RMLog.log.trace(this, "hwQueryPairs", "null at Relationship[] index " + x);
                        continue;
                    }

                    sourceID =  relationships[x].getSource().toString();
                    targetID =  relationships[x].getTarget().toString();

                    // Per-relationship results are aligned by index with the relationships array.
                    if(retVal != null &&
                       retVal[x] != null &&
                       retVal[x].getResultType() != CmdResult.INFO_RESULT)
                    {
                        RMLog.log.trace(this, "hwQueryPairs", sourceID + " got a " + retVal[x].toString() + " when querying the hardware. Not going to use the information.");
                        continue;
                    }

                    // The lookup only succeeds when the volumes' toString output equals the stored
                    // IDs. Example: a pair with source A and target B, queried unreversed, is
                    // stored under AB; a returned relationship A->B builds the same key and maps
                    // back to that pair.
                    PairExtended pe = (PairExtended)pairLoc.get(new StringBuffer().append(sourceID).append(targetID).toString());

                    if(pe != null) ret.put(pe, relationships[x]);
                }
            }
            else
            {
                RMLog.log.trace(this, "hwQueryPairs", "Results from HW query was null or contained nothing.");
                return ret;
            }
        }
        catch (HWException e)
        {
            RMLog.log.exception(this, "hwQueryPairs", e);
        }
        catch (VolumeBuildException e)
        {
            RMLog.log.exception(this, "hwQueryPairs", e);
        }
        RMLog.log.exit(this, "hwQueryPairs");
        return ret;
    }

    /** This method should be called in order to update the pair state and possibly
     *  trigger system events and other actions. */
    public StateChangeEvent changePairState(PairLocal pairLocal, Relationship results)
    {
        // Passes copy type 3, the value getCopyType(CmdFlags) returns when ASYNCHRONOUS is not
        // set. addPairToCG later receives this value for the relationship it adds to the group.
        return changePairState(pairLocal,results, 3);
    }
    /**
     * Applies a hardware pair event.
     */
    protected StateChangeEvent changePairState(PairLocal pairLocal, Relationship relationship, int copyType)
    {
        RMLog.log.entry(this, "changePairState");

        RMLog.log.trace(this, "changePairState", "Relationship Information:", new String[] {
                        "source: " + ((SVCVolumeIdentification)relationship.getSource()).toString(),
                        "target: " + ((SVCVolumeIdentification)relationship.getTarget()).toString(),
                        "Pair state from DB: " + pairLocal.getState(),
                        "Pair pending state from DB: " + pairLocal.getPendingState(),
                        "Pair isinHWcg: " + pairLocal.getIsInHWConsistencyGroup(),
                        "Copy Type: " + getCopyType(),
                        "HW event state: " + relationship.getPairState(),
                        "HW state change reason code: " + relationship.getStateChangeReasonCode(),
                        "HW event source state: " + relationship.getSourceState(),
                        "HW event target state: " + relationship.getTargetState(),
                        "HW event copy type: " + relationship.getCopyType(),
                        "HW event came from poller: " + relationship.wasStateChangeGeneratedByPoller(),
                        "Sequence for pair: " + sequenceName});

        // One timestamp is taken so that every message set while handling this event carries the
        // same time.
        Date rightNow = new Date();

        // The new values set on this wrapper further down are written to the database by
        // updatePairInDB. They are also read back to build the returned state change event.
        PairExtended pairExtended = new PairExtended(pairLocal);

        // An Unknown pair gets a fresh message, so the later transition out of Unknown is visible.
        if("Unknown".equals(pairExtended.getState()))
        {
            pairExtended.setNewMsgID("IWNR2071I", rightNow);
        }

        // The state logic compares the database view of the pair with the hardware relationship.
        // Its answers decide duplicate, expected, add-to-group and deletion handling below.
        SVCContinuousPairStateLogic pairLogic = new SVCContinuousPairStateLogic(sessionName, pairExtended, relationship);

        // A duplicate returns null before any database write, so the caller receives no event at
        // all.
        if(pairLogic.isDuplicateEvent())
        {
            RMLog.log.exit(this, "changePairState", "Event is a duplicate event. Throwing the event out.");
            return null;
        }

        // The event is not trusted when it is unexpected. Both the hardware relationship and the
        // database row are read again, and the logic is rebuilt from them.
        if(!pairLogic.isEventExpected())
        {
            RMLog.log.trace(this, "changePairState", "Received an unexpected event from the hardware.");
            RMLog.log.trace(this, "changePairState", "State change was an unexpected event generated by CIM Agent - need to requery.");

            /** Query the hardware to make sure the information is current */
            ArrayList l = new ArrayList(1);
            l.add(pairExtended);

            // The hardware reports relationships in its own direction, so the lookup is reversed
            // while this driver is MASTER_TARGET.
            Hashtable workTable = hwQueryPairs(l, driverStatus == MASTER_TARGET);

            Relationship queriedRelationship = (Relationship)workTable.get(pairExtended);

            if(queriedRelationship == null)
            {
                RMLog.log.exit(this, "changePairState", "Couldn't find the relationship - dropping event.");
                return null;
            }
            relationship = queriedRelationship;
            // The pair row is read again as well, because it may have changed while the hardware
            // was being queried. The rebuilt logic then works from two fresh views rather than one
            // fresh and one stale.
            PairLocal requeriedPair = SessionDBCmdHandler.findPair(pairExtended.getSourceID(), pairExtended.getTargetID(),pairExtended.getSessionName());
            pairExtended = new PairExtended(requeriedPair);

            pairLogic = new SVCContinuousPairStateLogic(sessionName, pairExtended, relationship);

            /* If it is now a duplicate event, drop the event */
            if(pairLogic.isDuplicateEvent())
            {
                RMLog.log.exit(this, "changePairState", "Due to the delay in the query, this is now a duplicate event");
                return null;
            }
        }

        NewPairInfo newPairInfo = null;

        // Adding the pair to the group writes its own database state. That is why the else-branch
        // update runs only when no add is needed.
        if (pairLogic.addToHWCG() && !pairLogic.isDeletionEvent())
        {
            SVCRemoteCopyConsistencyGroup sGroup = getConsistencyGroup();

            if(sGroup != null)
            {
                RMLog.log.trace(this, "changePairState", "Attempt to add pair to the cg");
                // addPairToCG returns null when the add is not needed or fails before it can
                // report a state. In that case the event below is built from pairLogic and the
                // wrapper instead.
                newPairInfo = addPairToCG(pairLocal, relationship.getPairState(), copyType, sGroup);
            }
            else RMLog.log.trace(this, "changePairState", "Need to add pair to the cg but cg was null!!");
        }
        else if(!pairLogic.isInHWConsistencyGroup() || pairLogic.isDeletionEvent() )  //Update information in the database
        {
            // A pair that is in the hardware group and is not being deleted gets no database write
            // here. Only pairs outside the group, or deletion events, copy the logic's results
            // into the wrapper.
            pairExtended.setNewIsShadowing(pairLogic.isShadowing());
            pairExtended.setNewState(pairLogic.getPairState());
            pairExtended.setNewPendingState(pairLogic.getPendingState());
            pairExtended.setNewIsConsistent(pairLogic.isConsistent());
            pairExtended.setNewIsNew(pairLogic.isNew());
            pairExtended.setNewIsInHWConsistencyGroup(pairLogic.isInHWConsistencyGroup());
            if (pairLogic.getLastResultMessage() != null)
            {
                RMLog.log.trace(this, "changePairState", "" + pairLogic.getLastResultMessage());
                pairExtended.setNewMsgID(pairLogic.getLastResultMessage().getMsgKey(), rightNow);
                pairExtended.setLastResult(pairLogic.getLastResultMessage());
            }
            // The wrapper's new values are written together. The last result message is only set
            // on it when the logic produced one, so otherwise the stored message is kept.
            updatePairInDB(pairExtended);
        }

        RMLog.log.trace(this, "changePairState", "pairLogic.isDeletionEvent() = "  + pairLogic.isDeletionEvent() + ", pairLogic.isCGRemovalEvent() = " + pairLogic.isCGRemovalEvent() +
             ", pairLogic.isEventExpected() = " + pairLogic.isEventExpected());

        StateChangeEvent psEvent = null;
        if (newPairInfo != null)
        {
            // The old error flag comes from the pair's last result before this event. A positive
            // result type counts as an error.
            boolean newIsError=false;
            if (pairLocal.getLastResult().getResultType() > CmdResult.INFO_RESULT)
            {
                newIsError = true;
            }
            // The old half of the event comes from the pair as passed in, before this event. The
            // new half comes from what addPairToCG reported.
            psEvent = new StateChangeEvent(null, pairLocal.getState(), pairLocal.getIsConsistent(), pairLocal.getIsShadowing(), newIsError, pairLocal.getTimestamp(),
                                            newPairInfo.newState, newPairInfo.newIsConsistent, newPairInfo.newIsShadowing, newPairInfo.newIsError, newPairInfo.newTimestamp);
        }
        else
        {
            // Only unexpected events that produced a message raise a full state change. Expected
            // transitions return an empty event.
            if (pairLogic.getLastResultMessage() != null && !pairLogic.isEventExpected())
            {
                boolean newIsError=false;
                if (pairLocal.getLastResult().getResultType() > CmdResult.INFO_RESULT)
                {
                    newIsError = true;
                }
                // The new error flag here counts any non-INFO result as an error. The old flag,
                // computed just above, counts only types above INFO_RESULT.
                psEvent = new StateChangeEvent(null, pairLocal.getState(), pairLocal.getIsConsistent(), pairLocal.getIsShadowing(), newIsError, pairLocal.getTimestamp(),
                                             pairExtended.getNewState(), pairExtended.getNewIsConsistent(), pairExtended.getNewIsShadowing(), pairExtended.getLastResult().getResultType() != CmdResult.INFO_RESULT, pairExtended.getNewTimestamp());
            }
            else
            {
                // A StateChangeEvent built with a single null argument is returned, so callers
                // receive a non-null object that carries no state transition.
                psEvent = new StateChangeEvent(null);
            }
        }

        RMLog.log.exit(this, "changePairState");

        return psEvent;
    }

    /**
     * Adds one pair to the hardware consistency group.
     */
    private NewPairInfo addPairToCG(PairLocal pair, String currentPairState, int copyType, SVCRemoteCopyConsistencyGroup sGroup)
    {
        RMLog.log.entry(this,"addPairToCG", "pair source: "+ pair.getSourceID()+" , pair target: "+pair.getTargetID()+" , currPairState: " + currentPairState+ " sGroup: " + sGroup);

        // A pair that is already in the group, or a null group, returns null without any hardware
        // command or database write.
        if (!pair.getIsInHWConsistencyGroup() && sGroup != null)
        {
            QueryConsistencyGroupResult groupQuery=null;
            try
            {
                // The group is queried fresh, so the native state tested below is current and not
                // the one the caller saw. A query exception returns null without touching the
                // database.
                groupQuery = hwQueryGroup(sGroup);
            }
            catch (HWException e)
            {
                RMLog.log.exception(this, "addPairToCG: exception querying for cg", e);
                return null;
            }

            SVCRemoteCopyConsistencyGroup currGroup = (SVCRemoteCopyConsistencyGroup)groupQuery.getTheConsistencyGroup();

            int nativeGroupState;
            nativeGroupState = currGroup.getNativeState();

            RMLog.log.trace(this, "addPairToCG", " state of cg on the hw, nativeGroupState = "+nativeGroupState);

            // Per the group state trace labels, 2 is Prepared and 8 is Empty. A pair joining any
            // other group state would disturb the group, so it is left outside.
            if ("DUPLEX".equals(currentPairState) && (nativeGroupState == 2 || nativeGroupState == 8))
            {
                // The group state is refreshed before the add. The returned event is not used
                // here.
                hwStateToDriverState(nativeGroupState, copyType);

                RMLog.log.trace(this, "addPairToCG", "need to add pair to the group");

                CommandResult hwResult;
                // Group command code 0 is the one sent under the Add_Pair label. Example: a DUPLEX
                // pair with an Empty group (8) reaches here; the same pair with a Preparing group
                // (5) is only traced as not in sync.
                RemoteCopyCGFlags rcFlags = new RemoteCopyCGFlags(0);

                try
                {
                    SVCVolumeIdentification source, target;
                    // The relationship must be described in its hardware direction, which is
                    // swapped under MASTER_TARGET.
                    if(driverStatus == MASTER_TARGET)
                    {
                        source = new SVCVolumeIdentification(pair.getTargetID());
                        target = new SVCVolumeIdentification(pair.getSourceID());
                    }
                    else
                    {
                        source = new SVCVolumeIdentification(pair.getSourceID());
                        target = new SVCVolumeIdentification(pair.getTargetID());
                    }

                    // The copy type comes from the caller, 3 for hardware events and periodic
                    // checks, and is not taken from the pair or the group.
                    SVCContinuousRelationship remCopy = new SVCContinuousRelationship(source, target, null, copyType);

                    hwResult = hwRemoteCopyGroupCmd(rcFlags, currGroup, remCopy, "Add_Pair");
                }
                catch (HWException he)
                {
                    RMLog.log.exception(this, "addPairToCG: exception adding pair to the cg", he);
                    return null;
                }
                catch(VolumeBuildException e)
                {
                    RMLog.log.exception(this, "addPairToCG: exception building volumes", e);
                    return null;
                }

                // A failed add records IWNR2074E with the session, copyset, both volumes and the
                // sequence. The last insert is either the numeric return code or the first
                // hardware insert.
                if(hwResult.getResultType() != CmdResult.INFO_RESULT)
                {
                    RMLog.log.trace(this, "addPairToCG", "unable to add pair to the cg");

                    SessionDBCmdHandler sessDBH = null;
                    try
                    {
                        // hwResult is a CommandResult compared with a String. Which message is
                        // built depends entirely on that equals call.
                        if (!hwResult.equals("IWNH1350E") && !hwResult.equals("IWNH1351E") && !hwResult.equals("IWNH1003E"))
                        {
                            pair.setLastResult(new CmdResult("IWNR2074E", new String[]{sessionName,pair.getCopysetID(),pair.getSourceID(),pair.getTargetID(),sequenceName, String.valueOf(hwResult.getCommandReturnCode())}));
                        }
                        else
                        {
                            pair.setLastResult(new CmdResult("IWNR2074E", new String[]{sessionName,pair.getCopysetID(),pair.getSourceID(),pair.getTargetID(),sequenceName, hwResult.getInserts()[0]}));
                        }

                        // The last result is written before the state change, so the pair shows
                        // IWNR2074E even if the Preparing update that follows fails.
                        sessDBH = new SessionDBCmdHandler();
                        sessDBH.updatePairLastResult(pair);
                        // A failed add still means the pair is synchronized outside the group. The
                        // database is moved to Preparing so that a later event retries the add.
                        if(!"Preparing".equals(pair.getState()))
                        {
                            RMLog.log.trace(this, "addPairToCG", "unable to add pair to cg even though it is prepared...yet our db does not have it preparing...change state to preparing");
                            SessionDBCmdHandler dbh1 = null;
                            try
                            {
                                dbh1 = new SessionDBCmdHandler();
                                dbh1.updatePairInformation(pair,"Preparing","", false, true);
                            }
                            catch(Exception e)
                            {
                                RMLog.log.exception(this,"exception",e);
                            }
                            finally
                            {
                                if (dbh1 != null)
                                    try
                                    {
                                        dbh1.close();
                                    }
                                    catch (CSMDBException e)
                                    {
                                        RMLog.log.exception(this, "addPairToCG: exception closing connection after updating pair state to Preparing", e);
                                    }
                            }
                        }
                        // The reported state is Preparing, not consistent, shadowing, and in
                        // error.
                        NewPairInfo newPairInfo = new NewPairInfo("Preparing", false, true, true, "");

                        // The caller uses this to build a state change event, so a failed add is
                        // reported as an error transition into Preparing.
                        return newPairInfo;
                    }
                    catch (Exception e)
                    {
                        RMLog.log.exception(this, "addPairToCG: exception updating pair info", e);
                    }
                    finally
                    {
                        if (sessDBH != null)
                        {
                            try
                            {
                                sessDBH.close();
                            }
                            catch (CSMDBException e)
                            {
                                RMLog.log.exception(this, "addPairToCG: exception closing connection after updating pair", e);
                            }
                        }
                    }
                    // Reached only when an exception was caught while recording the failed add.
                    // The caller then receives null and builds its event without add information.
                    return null;
                }
                else
                {
                    SessionDBCmdHandler sessDBH = null;
                    try
                    {
                        sessDBH = new SessionDBCmdHandler();
                        // On success the pair is recorded as Prepared, consistent, shadowing and
                        // in the hardware group, with its current direction kept.
                        sessDBH.updatePairInformation(pair,"Prepared","", false, "", true, true, new CmdResult("IWNR2075I",new String[]{sessionName,pair.getCopysetID(),pair.getSourceID(),pair.getTargetID(),sequenceName}), 0, true, pair.getDirection());
                        // Reports Prepared, consistent, shadowing, no error and an empty
                        // timestamp. changePairState uses these as the new half of its
                        // StateChangeEvent.
                        NewPairInfo newPairInfo = new NewPairInfo("Prepared", true, true, false, "");
                        return newPairInfo;
                    }
                    catch (CSMDBException e)
                    {
                        RMLog.log.exception(this, "addPairToCG: exception modifying pair info", e);
                    }
                    finally
                    {
                        if (sessDBH != null)
                        {
                            try
                            {
                                sessDBH.close();
                            }
                            catch (CSMDBException e)
                            {
                                RMLog.log.exception(this, "addPairToCG: exception closing connection", e);
                            }
                        }
                    }
                }
            }
            else RMLog.log.trace(this, "addPairToCG", "can't add pair to the cg, both are not sync");
        }
        else RMLog.log.trace(this, "addPairToCG", "pair is already in the cg");

        // Every path that sends no Add_Pair command ends here with null: pair already in the
        // group, group not in a joinable state, or pair not DUPLEX.
        return null;
    }

    /** This method should be called in order to update a Consistency Grouping */
    public StateChangeEvent changeConsistencyGroupState(ConsistencyGroup cgroup)
    {
        RMLog.log.entry(this, "changeConsistencyGroupState", "Group=" + cgroup + "|copyType=" + cgroup.getCopyType());

        // The driver's pairs are loaded only to build a result package, whose messages are
        // discarded. The state itself is applied by hwStateToDriverState to the pairs flagged as
        // in the group.
        Collection pairs = SessionDBCmdHandler.findPairsByDriver(driverName,sessionName,sequenceName );

        ResultPackage rp = new ResultPackage(pairs,new Date());

        // The state carried by the event is kept only for the traces. It is replaced by the
        // freshly queried state before anything is written.
        int nativeState = ((SVCRemoteCopyConsistencyGroup)cgroup).getNativeState();
        RMLog.log.trace(this, "changeConsistencyGroupState ", "nativeState "+((SVCRemoteCopyConsistencyGroup)cgroup).getNativeState() );

        // Query the current cg state - the state passed in with the event may be stale
        try
        {
            // The group is rebuilt from the event's name with copy type 3 and queried. Any
            // non-INFO result or exception returns null, so a possibly stale state is never
            // applied to the database.
            QueryConsistencyGroupResult qcgr = hwQueryGroup(SVCRemoteCopyConsistencyGroup.parseConsistencyGroup(cgroup.getCGroupName(), getCopyType()));
            if(qcgr.getResultType() != CmdResult.INFO_RESULT)
            {
                RMLog.log.trace(this, "changeConsistencGroupState", "the query failed...data may be stale, cannot use event state " + nativeState + " which was passed in.  Result: " + qcgr.toString());
                return null;
            }
            else nativeState = ((SVCRemoteCopyConsistencyGroup)qcgr.getTheConsistencyGroup()).getNativeState();

        }
        catch (Exception e)
        {
            RMLog.log.trace(this, "changeConsistencyGroupState ", "error in new code to query current cg state...drop event as info may be stale");
            return null;
        }

        // The event's copy type is passed as modifyState. It matters only for state -1 (None),
        // where the value 2 makes the follow-up terminate asynchronous and any other value makes
        // it synchronous.
        StateChangeEvent psEvent = hwStateToDriverState(nativeState, cgroup.getCopyType());

        RMLog.log.exit(this, "changeConsistencyGroupState");

        // Called only to close the result package. Its messages are discarded.
        rp.cmdExit();

        return psEvent;
    }

    /**
     * No options are supported. Callers receive null rather than an empty result array.
     */
    public CmdResult[] setOptions()
    {
        return null;
    }

    /** Returns the sequence type, source/target clusters and io group of this driver */
    public SequenceSpecifics getSequenceSpecifics() throws ControlException
    {
        // The fields are passed on as they are. After the last pair was deleted, type reads 0,
        // while ioGroup keeps whatever value an earlier createPair stored.
        return new MMSVCSequenceSpecifics(type, srcClusters, tgtClusters, ioGroup);
    }


    /** This method queries the consistency group and the pairs outside of it
      * and updates the pair states accordingly.
    */
    public void stateCheck()
    {
        // Copy type 3 is passed down as wrappedNativeState. A group found in state None is
        // therefore terminated synchronously, and pairs added to the group use copy type 3.
        stateCheck(3);
    }

    /**
     * Resynchronizes the database with the hardware.
     */
    protected void stateCheck(int wrappedNativeState)
    {
        RMLog.log.entry(this, "stateCheck");

        SVCRemoteCopyConsistencyGroup sGroup = getConsistencyGroup();
        // -9 matches none of the mapped states, so it means the state was never read.
        int nativeGroupState = -9;

        // All pairs of the driver go into the package only so saveExceptionResults has pairs to
        // stamp. stateCheck returns nothing, so these messages are never seen by a caller.
        Collection pairs = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName,sequenceName);
        ResultPackage rp = new ResultPackage(pairs, new Date());
        SessionDBCmdHandler sessDBH = null;

        // One source and one target are added per pair outside the group, in the same order as
        // pairsToQuery. The result loop below depends on that order.
        ArrayList sources = new ArrayList(), targets = new ArrayList();

        if(sGroup == null)
            RMLog.log.trace(this, "stateCheck", "sGroup is null");
        else  // query for an existing CG and update pairs & state accordingly to cg state
        {
            QueryConsistencyGroupResult groupQuery = null;
            try
            {
                groupQuery = hwQueryGroup(sGroup);
                RMLog.log.trace(this, "stateCheck", groupQuery.toString());
            }
            catch(HWException he)
            {
                // If the group query throws, every pair in the driver is set to Unknown and the
                // method returns. Pairs outside the group are then not checked either.
                saveExceptionResults(rp, he);
                try
                {
                    sessDBH = new SessionDBCmdHandler();
                    sessDBH.updatePairStatesInDriver(sessionName, driverName, "Unknown", true, sequenceName);
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "stateCheck: exception modifying pair info", e);
                }
                finally
                {
                    if (sessDBH != null)
                        try
                        {
                            sessDBH.close();
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "stateCheck: exception closing connection", e);
                        }
                }
                RMLog.log.trace(this, "stateCheck", " Exception on Query Group");
                rp.cmdExit();
                return;
            }

            // On success the queried group replaces sGroup, so the per-pair mapping below passes
            // the hardware's current view to addPairToCG.
            if(groupQuery.getResultType() == CmdResult.INFO_RESULT)
            {
                sGroup = (SVCRemoteCopyConsistencyGroup)groupQuery.getTheConsistencyGroup();
                nativeGroupState = sGroup.getNativeState();
                RMLog.log.trace(this, "stateCheck", "nativeState "+sGroup.getNativeState() );
                hwStateToDriverState(nativeGroupState, wrappedNativeState);
            }
            else   //group query is not successful
            {
                if(groupQuery.getMsgKey().equals("IWNH1400E"))   // CG no longer exists on the hardware
                {
                    RMLog.log.trace(this, "stateCheck", "CG no longer exists on hw, update its state and pair states");
                    // -1 is the "None" state. hwStateToDriverState clears group membership and
                    // terminates the pairs.
                    nativeGroupState = -1;
                    hwStateToDriverState(nativeGroupState, wrappedNativeState);
                }
                else
                {
                    try
                    {
                        sessDBH = new SessionDBCmdHandler();
                        sessDBH.updatePairStatesInDriver(sessionName,driverName,"Unknown", true,sequenceName);
                    }
                    catch (CSMDBException e)
                    {
                        RMLog.log.exception(this, "stateCheck: exception modifying pair info", e);
                    }
                    finally
                    {
                        if (sessDBH != null)
                            try
                            {
                                sessDBH.close();
                            }
                            catch (CSMDBException e)
                            {
                                RMLog.log.exception(this, "stateCheck: exception closing connection", e);
                            }
                    }
                    RMLog.log.trace(this, "stateCheck", " Error on Query Group");
                }
            }
            // The package is closed here. Its messages are not returned because stateCheck is
            // void.
            rp.cmdExit();
        }

        // Pairs outside the group are checked one by one whatever the group query returned, unless
        // it threw. That includes the case where the group was just found missing and its pairs
        // were terminated.
        Collection potentialPairsNotInCG = SessionDBCmdHandler.findPairsByDriverNotInCG(driverName, sessionName,sequenceName);

        Iterator pi = potentialPairsNotInCG.iterator();
        Collection pairsToQuery = new Vector();
        while(pi.hasNext())
        {
            PairLocal pairLocal = (PairLocal)pi.next();
            try
            {
                SVCVolumeIdentification source,target;

                // Under MASTER_TARGET the per-pair query is swapped, like the commands elsewhere
                // in this class.
                if(driverStatus == MASTER_TARGET)
                {
                    source = new SVCVolumeIdentification(pairLocal.getTargetID());
                    target = new SVCVolumeIdentification(pairLocal.getSourceID());
                    sources.add(source);
                    targets.add(target);
                }
                else
                {
                    source = new SVCVolumeIdentification(pairLocal.getSourceID());
                    target = new SVCVolumeIdentification(pairLocal.getTargetID());
                    sources.add(source);
                    targets.add(target);
                }
                // The pair is queued only after its volumes are built, so it keeps its index
                // alignment with the query entries below.
                pairsToQuery.add(pairLocal);
            }
            catch (VolumeBuildException vbe)
            {
                rp.setMessage(pairLocal, "IWNR2999E");
            }
        }

        // With no pairs outside the group, or when every one failed to build its volumes, no pair
        // query is sent.
        if(pairsToQuery.size() > 0)
        {
            Iterator it = pairsToQuery.iterator();
            RelationshipResult relationshipResult;

            try
            {
                SVCVolumeIdentification[] volumeIdSources = (SVCVolumeIdentification[])sources.toArray(new SVCVolumeIdentification[sources.size()]);
                SVCVolumeIdentification[] volumeIdTargets = (SVCVolumeIdentification[])targets.toArray(new SVCVolumeIdentification[targets.size()]);

                RMLog.log.trace(this, "stateCheck", "issuing query pairs in stateCheck  sGroup: "+sGroup);
                // All queued pairs are covered by one query. A thrown HWException calls
                // updatePairStatesInDriver with Unknown and leaves without writing the exit trace.
                relationshipResult = hwQueryRemoteCopyPairs(volumeIdSources, volumeIdTargets, getCopyType());
                RMLog.log.trace(this, "stateCheck", "issued query pairs hwResult: "+relationshipResult.toString());
            }
            catch(HWException he)
            {
                saveExceptionResults(rp, he);
                try
                {
                    sessDBH = new SessionDBCmdHandler();
                    sessDBH.updatePairStatesInDriver(sessionName, driverName, "Unknown", false, sequenceName);
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "stateCheck: exception modifying pair info", e);
                }
                finally
                {
                    if (sessDBH != null)
                        try
                        {
                            sessDBH.close();
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "stateCheck: exception closing connection", e);
                        }
                }
                RMLog.log.trace(this, "stateCheck", " Error on individual pair queries");
                return;
            }

            Relationship[] relationships = relationshipResult.getTheRelationships();
            if(relationshipResult.getTheResults() != null)
            {
                // Results, relationships and queued pairs are walked in parallel by index. This
                // only lines up if the hardware answers once per queried pair, in the same order.
                int size = relationshipResult.getTheResults().length;

                RelationshipResult[] results = relationshipResult.getTheResults();

                for(int i = 0; i < size; i++)
                {
                    // Each result index takes the next queued pair. Result i, relationship i and
                    // the i-th queued pair therefore describe the same volumes.
                    PairLocal pairLocal = (PairLocal)it.next();

                    if(results[i].getResultType() == CmdResult.INFO_RESULT)
                    {
                        RMLog.log.trace(this, "statecheck", "query was successful for pair " +relationships[i].getSource().toString()+"  => "+relationships[i].getTarget().toString());
                        int pairNativeState = -9;
                        try
                        {
                            // A generic relationship that reports Defined means no remote copy
                            // exists. That maps to -1, so the pair falls back to Defined. Any
                            // other generic relationship keeps -9 and is left alone.
                            pairNativeState = ((SVCContinuousRelationship)relationships[i]).getNativeState();
                        }
                        catch (ClassCastException cce)
                        {
                            RMLog.log.exception(this,"stateCheck: Class cast exception",cce);
                            if(relationships[i] instanceof SVCGenericRelationship && ((SVCGenericRelationship)relationships[i]).getPairState().equals("Defined"))
                            {
                                RMLog.log.trace(this, "stateCheck", "query returned a SVCGenericRelationship and pair state was none");
                                pairNativeState = -1;
                            }
                        }
                        // The mapping writes the database only when the native state differs from
                        // the stored one. Example: state 4 on a Preparing pair becomes Suspended
                        // and consistent with IWNR2062E; state 2 on a pair outside the group
                        // triggers an add.
                        hwStateToDriverState(pairLocal, pairNativeState, wrappedNativeState, sGroup);
                    }
                    else   //error
                    {
                        RMLog.log.trace(this, "stateCheck", " error on query for source:"+pairLocal.getSourceID().toString()+
                                                                      " target:"+pairLocal.getTargetID().toString()+" hardware error msgKey = "+results[i].getMsgKey());
                        try
                        {
                            sessDBH = new SessionDBCmdHandler();
                            sessDBH.updatePairState(pairLocal,"Unknown");
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "stateCheck: exception modifying pair info", e);
                        }
                        finally
                        {
                            if (sessDBH != null)
                                try
                                {
                                    sessDBH.close();
                                }
                                catch (CSMDBException e)
                                {
                                    RMLog.log.exception(this, "stateCheck: exception closing connection", e);
                                }
                        }
                    }
                }
            }
        }
        RMLog.log.exit(this, "stateCheck");
    }


    /**
     *  This method will find the pairs for the session and create a consistency group
     *  if it does not exist and then will add the pairs to the consistency
     *  group for the session.
     */
    public CmdResult[] start(CmdFlags cmdFlags,String cmdTimestamp) throws ControlException
    {
        RMLog.log.entry(this,  "start(CmdFlags, timestamp)");

        // Every pair of the driver is passed, including ones already in the group. The private
        // overload decides per pair and per group state what to send.
        Collection allPairs = SessionDBCmdHandler.findPairsByDriver(driverName,sessionName,sequenceName);

        return start(allPairs, cmdFlags, cmdTimestamp);
    }

    /**
     * Brings every pair of the driver into replication.
     */
    private CmdResult[] start(Collection allPairs, CmdFlags cmdFlags,String cmdTimestamp) throws ControlException
    {
        RMLog.log.entry(this,  "start(pairs,flags,timestamp)");
        Date cmdIssuedDate = RMUtil.parseFormattedDate(cmdTimestamp);

        SVCVolumeIdentification source, target;
        SVCRemoteCopyConsistencyGroup sGroup = null;
        ResultPackage rp = new ResultPackage(allPairs, cmdIssuedDate);
        // Collects pairs whose existing stopped relationship is adopted on the create-group path.
        // They are resynced one by one after the group resync, and their results line up by index
        // with this vector.
        Vector tasklist = new Vector();
        // Holds every pair seen on the create-group path, including ones whose volumes failed to
        // build. When it is empty the method returns before sending any create.
        Vector pairsToCreate = new Vector();
        CommandResult hwResult = null;

        String sourceSystemName = this.sourceSystemName;
        String targetSystemName = this.targetSystemName;
        SessionDBCmdHandler sessDBH;
        int nativeGroupState;

        RMLog.log.trace(this, "start", "systemName    systemName: " + sourceSystemName);
        RMLog.log.trace(this, "start", "tgtsystemName    tgtsystemName: " + targetSystemName);
        // Keyed by the volume ID that becomes the hardware source. On the create-group path it
        // maps per-volume create results back to pairs.
        HashMap createTable = new HashMap();
        // Starts true, meaning no pair is in the group. It turns false when the database shows
        // group members, which selects the existing-group path, or when at least one create
        // succeeds, which triggers the group resync.
        boolean allPairsEmpty = true ;
        sGroup = getConsistencyGroup();
        // Set only when a new group is created h2->h1. It swaps the volumes of the creates, and
        // driverStatus changes to MASTER_TARGET only after the group resync succeeds.
        boolean pendingMasterTgt=false;

        int copyType = getCopyType(cmdFlags);
        boolean sequenceDirection;
        try
        {
            sequenceDirection = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
        }
        catch (CSMDBException e)
        {
            RMLog.log.exception(this, "exception", e);
            throw new ControlException("IWNR2999E", new String[0]);
        }
        RMLog.log.trace(this, "start", allPairs.size() + " pairs  copytype: " + copyType + "  sequenceDirection:"+sequenceDirection);
        RMLog.log.trace(this, "start", "driverState = "+driverStatus);
        if(sGroup != null)   //get state if cg already exists
        {
            try
            {
                // A thrown HWException returns before anything else runs, so an unreachable group
                // stops the whole start.
                QueryConsistencyGroupResult groupQuery = hwQueryGroup(sGroup);

                // IWNH1400E means the group is gone on the hardware. The stored name is then
                // ignored and a new group is created below.
                if(groupQuery.getMsgKey().equals("IWNH1400E"))
                    sGroup = null;
                else
                    sGroup = (SVCRemoteCopyConsistencyGroup)groupQuery.getTheConsistencyGroup();
            }
            catch(HWException he)
            {
                return saveExceptionResults(rp, he);
            }

            try
            {
                RMLog.log.trace(this, "start", " check if any pairs are in the cg");
                // Membership comes from the database. A failed count leaves allPairsEmpty true,
                // which leads to the create-group path.
                if (SessionDBCmdHandler.findNumPairsInDriverInCG(sessionName, driverName,sequenceName) > 0)
                {
                    RMLog.log.trace(this, "start", " There was a pair in the cg ");
                    allPairsEmpty = false;
                }
                else
                    RMLog.log.trace(this, "start", " no pairs were in the cg");
            }
            catch ( Exception e )
            {
                RMLog.log.trace(this, "start", "tgtsystemName    tgtsystemName: " + targetSystemName);
            }
        }

        RMLog.log.trace(this, "start", " sGroup: " + sGroup + "" + " , emptyGroup=" + allPairsEmpty);

        // A group built for h2->h1 cannot be reused once the sequence runs forward again. All
        // pairs are detached and the group is deleted before a forward group is created.
        if((driverStatus == SVCMMDriver.MASTER_TARGET) && (sGroup != null) && (sequenceDirection == true))
        {
            RMLog.log.trace(this, "start", " Master/Tgt & sGroup: " +sGroup+" Must delete CG and pairs first");

            CommandResult temp = null;
            // Group command code 2 is the one sent under the Detach all Pairs label; code 101
            // below is sent under Delete_CG.
            RemoteCopyCGFlags rcFlags = new RemoteCopyCGFlags(2);
            rcFlags.addOption(508);
            try   //to detach the pairs
            {
                temp = hwRemoteCopyGroupCmd(rcFlags, sGroup, null, "Detach all Pairs");
                RMLog.log.trace(this, "start", "    hwResult: " + temp.toString());
            }
            catch(HWException he)
            {
                return saveExceptionResults(rp, he);
            }
            // Either step aborts the start on a non-INFO result. driverStatus then stays
            // MASTER_TARGET, so a repeated start enters this teardown again.
            if(temp.getResultType() != CmdResult.INFO_RESULT)
                return handleBadReturnCode(rp, temp);

            try   // to delete the cg
            {
                rcFlags = new RemoteCopyCGFlags(101);
                temp = deleteCG(rcFlags, sGroup);
                RMLog.log.trace(this, "start", "    hwResult: " + temp.toString());
            }
            catch(HWException he)
            {
                return saveExceptionResults(rp, he);
            }
            if(temp.getResultType() != CmdResult.INFO_RESULT)
                return handleBadReturnCode(rp, temp);

            // Clearing sGroup sends the code to the create-group branch below, which builds a new
            // forward group. The new group's name overwrites the stored one once it has been
            // created.
            sGroup = null;
            driverStatus = SVCMMDriver.MASTER_SOURCE;
        }

        // The existing-group path is only taken when the group survived and the database shows
        // members in it.
        if(sGroup != null && (sGroup == null || !allPairsEmpty))   //updates pairs when group exists
        {
            RMLog.log.trace(this, "start", " existing group ");
            boolean isDuplexExistingGroup = false;

            if (sGroup == null)
            {
                SVCRemoteCopyConsistencyGroup sgroup2 = getConsistencyGroup();

                try
                {
                    QueryConsistencyGroupResult groupQuery = hwQueryGroup(sgroup2);
                    sGroup = (SVCRemoteCopyConsistencyGroup)groupQuery.getTheConsistencyGroup();
                }
                catch(HWException he)
                {
                    return saveExceptionResults(rp, he);
                }
            }

            // The state comes from the group object that the query above returned. It decides
            // whether a Resync_All is needed at all.
            nativeGroupState = sGroup.getNativeState();

            // Group state 2 is Prepared and 5 is Preparing. Only other states are resynced. For a
            // group that is already prepared or preparing, only the stray pairs below are handled.
            if(nativeGroupState != 2 && nativeGroupState != 5)
            {
                CommandResult resyncAllResult;
                // Group command code 4 is the one sent under the Resync_All label.
                RemoteCopyCGFlags rcFlags = new RemoteCopyCGFlags(4);
                rcFlags.addOption(508);
                // While the driver is MASTER_SOURCE but the sequence runs h2->h1, the resync has
                // to set the primary. This makes the hardware copy in the current direction.
                if(driverStatus == MASTER_SOURCE && sequenceDirection == false)
                    rcFlags.addOption(502);//set primary on resync
                try
                {
                    // The resync is sent to the whole group. Its result decides whether the group
                    // is queried again or the start ends through handleBadReturnCode.
                    resyncAllResult = hwRemoteCopyGroupCmd(rcFlags, sGroup, null, "Resync_All");
                    RMLog.log.trace(this, "start", "existing group RESYNC_ALL hwResult: " + resyncAllResult.toString());

                    if(resyncAllResult.getResultType() == CmdResult.INFO_RESULT)
                    {
                        // The group is queried again so that nativeGroupState reflects the state
                        // after the resync and not the stale one from before.
                        sGroup = (SVCRemoteCopyConsistencyGroup)hwQueryGroup(sGroup).getTheConsistencyGroup();
                    }

                    if(resyncAllResult.getResultType() != CmdResult.INFO_RESULT)
                       return handleBadReturnCode(rp, resyncAllResult);

                    // Example: a Consistent Stopped group (4) that resyncs and comes back Prepared
                    // (2) takes the instant path below. One that comes back Preparing (5) has its
                    // pairs written Preparing.
                    nativeGroupState = sGroup.getNativeState();
                    RMLog.log.trace(this, "start", "existing group RESYNC_ALL nativeGroupState: " + nativeGroupState);

                    if(nativeGroupState == 2)
                        isDuplexExistingGroup = true;

                }
                catch(HWException he)
                {
                    return saveExceptionResults(rp, he);
                }

                Iterator pairLocalIterator = allPairs.iterator();
                if(isDuplexExistingGroup)
                {
                    RMLog.log.trace(this, "start", "existing group RESYNC_ALL INSTANT DUPLEX");
                    // A group that is prepared immediately produces no hardware event. A synthetic
                    // group event is posted from the pool so that listeners still see the
                    // transition.
                    new CGEventThrower(sGroup);
                    sessDBH = null;
                    try
                    {
                        sessDBH = new SessionDBCmdHandler();
                        // The pairs of the driver are written Prepared with IWNR2023I stamped with
                        // the issue date. A database failure is only logged and the start
                        // continues.
                        sessDBH.updatePairInfoByDriver(sessionName,driverName, "Prepared", false, "", true, true, true, new CmdResult("IWNR2023I", new String[0], cmdIssuedDate), sequenceName);
                    }
                    catch (CSMDBException e)
                    {
                        RMLog.log.exception(this, "start: exception modifying pair states after create", e);
                    }
                    finally
                    {
                        if (sessDBH != null)
                            try
                            {
                                sessDBH.close();
                            }
                            catch (CSMDBException e)
                            {
                                RMLog.log.exception(this, "start: exception closing connection", e);
                            }
                    }
                }
                else
                {
                    // Not reachable with a failed result, because a non-zero result already
                    // returned above. In practice the else branch marks all pairs Preparing.
                    if(resyncAllResult.getResultType() != CmdResult.INFO_RESULT)
                    {
                        while(pairLocalIterator.hasNext())
                        {
                            PairLocal pairLocal = (PairLocal)pairLocalIterator.next();

                            if(pairLocal.getIsInHWConsistencyGroup())
                            {
                                if(resyncAllResult.getCommandReturnCode() > 0)
                                    rp.setMessage(pairLocal, "IWNR2108E", resyncAllResult.getCommandReturnCode());
                                else
                                    rp.setMessage(pairLocal, "IWNR2108E", resyncAllResult.getMsgKey());
                            }
                        }
                        return handleBadReturnCode(rp, resyncAllResult);
                    }
                    else
                    {
                        sessDBH = null;
                        try
                        {
                            sessDBH = new SessionDBCmdHandler();
                            // Pairs are written Preparing with IWNR2023I. The move to Prepared is
                            // left to a later group event handled by hwStateToDriverState.
                            sessDBH.updatePairInfoByDriver(sessionName,driverName, "Preparing", true, "", false, true, true, new CmdResult("IWNR2023I", new String[0], cmdIssuedDate), sequenceName);
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "start: exception modifying pair states after create", e);
                        }
                        finally
                        {
                            if (sessDBH != null)
                                try
                                {
                                    sessDBH.close();
                                }
                                catch (CSMDBException e)
                                {
                                    RMLog.log.exception(this, "start: exception closing connection", e);
                                }
                        }
                    }
                }
            }

            // now go thru pairs looking for defined/suspended pairs, create and resync them
            if(nativeGroupState == 2 || isDuplexExistingGroup || nativeGroupState == 5)
            {
                // The stray-pair pass runs only for a group that is Prepared or Preparing, whether
                // it was so before or after the resync. Any other state after the resync gives
                // IWNR2011I to all pairs.
                RMLog.log.trace(this, "start", " group is duplex, looking for defined/suspended pairs ");
                HashMap createResultsTable = new HashMap();
                HashMap resyncResultsTable = new HashMap();

                ArrayList create_sources = new ArrayList(), create_targets = new ArrayList();
                ArrayList resync_sources = new ArrayList(), resync_targets = new ArrayList();

                Iterator it = allPairs.iterator();
                while (it.hasNext())
                {
                    PairLocal pairLocal = (PairLocal)it.next();
                    // Only pairs outside the hardware group are considered here. Members were
                    // already handled by the group-level command.
                    if(!pairLocal.getIsInHWConsistencyGroup())
                    {
                        RMLog.log.trace(this, "start", " found a pair and it's state is =" + pairLocal.getState());

                        // Example: a Defined pair is queued for both create and resync, a
                        // Suspended pair only for resync, and a Preparing or Prepared pair for
                        // neither.
                        if(pairLocal.getState().equalsIgnoreCase("Defined") ||
                           pairLocal.getState().equalsIgnoreCase("Target Available"))
                        {
                            try
                            {
                                source = new SVCVolumeIdentification(pairLocal.getSourceID());
                                target = new SVCVolumeIdentification(pairLocal.getTargetID());
                                if(driverStatus == MASTER_TARGET)
                                {
                                    RMLog.log.trace(this, "start", " added pair to create list in reverse (Master/Tgt)");
                                    create_sources.add(target);
                                    create_targets.add(source);
                                    createResultsTable.put(parseVolumeID(pairLocal.getTargetID()), pairLocal);
                                }
                                else
                                {
                                    RMLog.log.trace(this, "start", " added pair to create list");
                                    create_sources.add(source);
                                    create_targets.add(target);
                                    createResultsTable.put(parseVolumeID(pairLocal.getSourceID()), pairLocal);
                                }
                            }
                            catch (VolumeBuildException vbe)
                            {
                                rp.setMessage(pairLocal, "IWNR2999E");
                            }
                        }

                        // Suspended is deliberately missing from the create list above. Such a
                        // relationship still exists on the hardware and only needs a resync.
                        if((pairLocal.getState().equalsIgnoreCase("Defined") || pairLocal.getState().equalsIgnoreCase("Suspended") ||
                            pairLocal.getState().equalsIgnoreCase("Target Available")))
                        {
                            try
                            {
                                source = new SVCVolumeIdentification(pairLocal.getSourceID());
                                target = new SVCVolumeIdentification(pairLocal.getTargetID());
                                if(driverStatus == MASTER_TARGET)
                                {
                                    RMLog.log.trace(this, "start", " added pair to resync list in reverse (Master/Tgt)");
                                    resync_sources.add(target);
                                    resync_targets.add(source);
                                    resyncResultsTable.put(parseVolumeID(pairLocal.getTargetID()), pairLocal);
                                }
                                else
                                {
                                    RMLog.log.trace(this, "start", " added pair to resync list");
                                    resync_sources.add(source);
                                    resync_targets.add(target);
                                    resyncResultsTable.put(parseVolumeID(pairLocal.getSourceID()), pairLocal);
                                }
                            }
                            catch (VolumeBuildException vbe)
                            {
                                rp.setMessage(pairLocal, "IWNR2999E");
                            }
                        }
                    }
                }

                // The create runs only for Defined or Target Available pairs outside the group.
                // Their results decide which of them stay in the resync list.
                if(create_sources.size() > 0)
                {
                    RMLog.log.trace(this, "start", " create list was not empty");
                    // New relationships cannot be created in the forward direction while the
                    // sequence runs h2->h1.
                    if(driverStatus == MASTER_SOURCE && !sequenceDirection)
                    {
                        RMLog.log.trace(this, "start", "Can not create pair(s) since sequence is running h2->h1");
                        // Every pair queued for creation gets IWNR2734E with the production role
                        // and is written Defined and not shadowing. No hardware command is sent,
                        // and the resync list is not processed.
                        setPairErrorMessages(createResultsTable, "IWNR2734E", rp, 101);
                        return rp.cmdExit();
                    }
                    RemoteCopyFlags rcFlags = new RemoteCopyFlags(RemoteCopyFlags.COMMAND_CREATE, copyType);
                    try
                    {
                        SVCVolumeIdentification[] sources = (SVCVolumeIdentification[])create_sources.toArray(new SVCVolumeIdentification[create_sources.size()]);
                        SVCVolumeIdentification[] targets = (SVCVolumeIdentification[])create_targets.toArray(new SVCVolumeIdentification[create_targets.size()]);
                        RMLog.log.trace(this, "start", "issuing create in start for pairs not in cg: "+sGroup );
                        hwResult = hwRemoteCopyCmd(rcFlags, sources, targets, "Create");
                        RMLog.log.trace(this, "start", "added pairs hwResult: "+hwResult.toString());
                    }
                    catch(HWException he)
                    {
                        return saveExceptionResults(rp, he);
                    }

                    // A command-level failure with no per-volume results ends here.
                    // handleBadNonPairReturnCode keeps the per-pair messages and adds the command
                    // result.
                    if(hwResult.getTheResults() == null && hwResult.getResultType() != CmdResult.INFO_RESULT)
                        return handleBadNonPairReturnCode(rp,hwResult);

                    if(hwResult.getTheResults() != null)
                    {
                        // resultPair sets IWNR2108E for failed creates and writes Defined for
                        // successful ones. The loop below then sorts the same results into lists
                        // for follow-up actions.
                        rp = resultPair(createResultsTable, hwResult,rp, 101);

                        CommandResult group[] = hwResult.getTheResults();
                        /** We are going to group all pairs together by return code */
                        ArrayList createdPairs = new ArrayList(group.length);
                        // failedPairs later drives removal from the resync lists. detachPairs are
                        // failed creates that get a detach. existingPairs are queried for possible
                        // adoption.
                        ArrayList failedPairs = new ArrayList(group.length);
                        ArrayList detachPairs = new ArrayList(group.length);
                        ArrayList existingPairs = new ArrayList(group.length);

                        for(int r = 0; r < hwResult.getTheResults().length; r++)
                        {
                            RMLog.log.trace(this, "start", "Create pairs Results for pair: "+group[r].getStorageIdentifier().toString()+group[r].getMsgKey());
                            RMLog.log.trace(this, "start", "create pairs inserts: ",group[r].getInserts());
                            // Created results are keyed by the hardware source volume. If that
                            // misses, the pair is found by matching either volume ID
                            // case-insensitively against the full pair list.
                            PairLocal pl = (PairLocal)createResultsTable.get(group[r].getStorageIdentifier().toString());

                            if(pl == null)
                            {
                                RMLog.log.debug(this, "start", "Looking at target volume for the pair - " + group[r].getStorageIdentifier());
                                for(Iterator pli = allPairs.iterator(); pli.hasNext();)
                                {
                                    PairLocal candidate = (PairLocal)pli.next();
                                    if(candidate.getSourceID().equalsIgnoreCase(group[r].getStorageIdentifier().toString()) || candidate.getTargetID().equalsIgnoreCase(group[r].getStorageIdentifier().toString()))
                                    {
                                        RMLog.log.debug(this, "start", "Found pair in original list - using original pair");
                                        pl = candidate;
                                        break;
                                    }
                                }
                                if(pl == null)
                                {
                                    RMLog.log.error(this, "start", "HWLAYER returned an unexpected PAIR!!!");
                                    // A result that matches no pair is skipped, so it never
                                    // reaches any of the lists.
                                    continue;
                                }
                            }

                            if(group[r].getResultType() != CmdResult.INFO_RESULT)
                            {
                                if(group[r].getInserts() != null && group[r].getInserts().length != 0)
                                {
                                    String hwReturnCode = group[r].getInserts()[0];
                                    RMLog.log.debug(this, "start", "hwReturnCode = " + hwReturnCode);
                                    // An offline relationship counts as failed and is also
                                    // detached. An existing relationship is queried and may be
                                    // adopted. Every other code counts as a failure.
                                    if(hwReturnCode.equalsIgnoreCase(HW_ERR_98C8_RELATIONSHIP_IS_OFFLINE))
                                    {
                                        detachPairs.add(pl);
                                        failedPairs.add(pl);
                                    }
                                    else if (hwReturnCode.equalsIgnoreCase(HW_ERR_980E_RELATIONSHIP_ALREADY_EXISTS))
                                    {
                                        RMLog.log.debug(this, "start", "Relationship already exists for " + pl.getSourceID() + "->" + pl.getTargetID());
                                        existingPairs.add(pl);
                                    }
                                    else
                                    {
                                        failedPairs.add(pl);
                                    }
                                }
                                else
                                {
                                    RMLog.log.info(this, "start", "ERROR - No Inserts for the command result - no hwReturnCode can be detected! pair = " + group[r].getStorageIdentifier());
                                    failedPairs.add(pl);
                                }
                            }
                            else
                                createdPairs.add(pl);
                        }

                        Iterator ip = null;
                        PairLocal pl;

                        if(!detachPairs.isEmpty())
                        {
                            /** DETACH */
                            RemoteCopyFlags rcFlags2 = new RemoteCopyFlags(RemoteCopyFlags.COMMAND_DETACH, copyType);
                            rcFlags2.addOption(503);

                            RMLog.log.debug(this, "start", "Detaching pairs that failed but need to be detached...");
                            try
                            {
                                // pendingMasterTgt is always false on this path, so the detach
                                // uses the database direction.
                                hwRemoteCopyCmd(rcFlags2, detachPairs,pendingMasterTgt, "Detach");
                            }
                            catch (VolumeBuildException e)
                            {
                                RMLog.log.error(this, "start", "Unable to build one or more volumes while attempting to detach pairs from hardware - pairs will not be detached.");
                                RMLog.log.exception(this, "start", e);
                            }
                            catch (HWException e)
                            {
                                RMLog.log.error(this, "start", "A hardware exception occurred while attempting to detach pairs from the hardware");
                                RMLog.log.exception(this, "start", e);
                            }
                        }

                        if(!existingPairs.isEmpty())
                        {
                            try
                            {
                                // The query uses the driver's direction, and the relationships are
                                // read back by index against existingPairs.
                                RelationshipResult relationships = hwQueryRemoteCopyPairs(existingPairs, driverStatus == MASTER_TARGET, getCopyType());
                                if(relationships.getResultType() == CmdResult.INFO_RESULT)
                                {
                                    Relationship[] rels = relationships.getTheRelationships();
                                    String status;
                                    // Relies on the query returning the relationships in the same
                                    // order as existingPairs.
                                    for(int x = 0; x < rels.length; x++)
                                    {
                                        pl = (PairLocal)existingPairs.get(x);
                                        status = "Defined";
                                        // These defaults feed the single database write after the
                                        // checks: Defined, consistent, not shadowing, out of the
                                        // group. Only the branches below change status and inHWCG.
                                        boolean isConsistent = true;
                                        boolean isShadowing = false;
                                        boolean inHWCG = false;

                                        if(rels[x] instanceof SVCContinuousRelationship)
                                        {
                                            SVCContinuousRelationship scr = (SVCContinuousRelationship)rels[x];
                                            String pairToAssimilateName;
                                            // The name is only used in the debug traces below and
                                            // has no effect on the commands.
                                            if(driverStatus == MASTER_TARGET)
                                            {
                                                pairToAssimilateName= pl.getSourceID()+"->"+pl.getTargetID();
                                            }
                                            else
                                            {
                                                pairToAssimilateName= pl.getTargetID()+"->"+pl.getSourceID() + " (reversed)";
                                            }
                                            RMLog.log.debug(this, "start", "Pair " + pairToAssimilateName + " is in state " + scr.getPairState() + " (" + scr.getNativeState() +"), and cg = " + scr.getConsistencyGroup());
                                            // A relationship that already belongs to some group is
                                            // never taken over. It is reported as already
                                            // existing.
                                            if(scr.getConsistencyGroup() != null)
                                            {
                                                RMLog.log.debug(this, "start", "Pair " + pairToAssimilateName + " is in a consistency group - not assimilating");
                                                status = "Defined";
                                                failedPairs.add(pl);
                                                rp.setMessage(pl, "IWNR2108E", HW_ERR_980E_RELATIONSHIP_ALREADY_EXISTS);
                                            }
                                            else if(scr.getCopyType() != getCopyType())
                                            {
                                                if(scr.getCopyType() != 0)
                                                {
                                                    RMLog.log.debug(this, "start", "Pair " + pairToAssimilateName + " has Copy Type of " + scr.getCopyType()+ " but needs to be " +getCopyType());
                                                    status = "Defined";
                                                    failedPairs.add(pl);
                                                    rp.setMessage(pl, "IWNR2108E", HW_ERR_98CF_RELATIONSHIP_WRONG_COPY_TYPE);
                                                }
                                                else
                                                {
                                                    // A relationship whose copy type is 0 is also
                                                    // refused, but with the already-exists code instead
                                                    // of the wrong-copy-type code.
                                                    status = "Defined";
                                                    failedPairs.add(pl);
                                                    rp.setMessage(pl, "IWNR2108E", HW_ERR_980E_RELATIONSHIP_ALREADY_EXISTS);
                                                }
                                            }
                                            else
                                            {
                                                // Stopped relationships (0, 4, 7) are adopted and
                                                // queued for resync. Prepared or preparing ones (2,
                                                // 5) are recorded as Preparing and in the hardware
                                                // group. All others fail.
                                                switch(scr.getNativeState())
                                                {
                                                    case 0:
                                                    case 4:
                                                    case 7:
                                                        RMLog.log.debug(this, "start", "Pair " + pairToAssimilateName + " is suspended.  Adding to resync list.");
                                                        status = "Suspended";
                                                        try
                                                        {
                                                            source = new SVCVolumeIdentification(pl.getSourceID());
                                                            target = new SVCVolumeIdentification(pl.getTargetID());
                                                            if(driverStatus == MASTER_TARGET)
                                                            {
                                                                RMLog.log.trace(this, "start", " added pair to resync list in reverse (Master/Tgt)");
                                                                // Guards against queuing the same relationship
                                                                // twice, because Defined pairs were already queued
                                                                // for resync above.
                                                                if ( !resync_sources.contains(target))
                                                                {
                                                                    resync_sources.add(target);
                                                                    resync_targets.add(source);
                                                                }
                                                                // The table entry is written even when the volume
                                                                // was already queued, so resultPair can still find
                                                                // the pair by its hardware-source ID.
                                                                resyncResultsTable.put(parseVolumeID(pl.getTargetID()), pl);
                                                            }
                                                            else
                                                            {
                                                                RMLog.log.trace(this, "start", " added pair to resync list");
                                                                if ( !resync_sources.contains(source))
                                                                {
                                                                    resync_sources.add(source);
                                                                    resync_targets.add(target);
                                                                }
                                                                resyncResultsTable.put(parseVolumeID(pl.getSourceID()), pl);
                                                            }
                                                        }
                                                        catch (VolumeBuildException vbe)
                                                        {
                                                            rp.setMessage(pl, "IWNR2999E");
                                                        }

                                                        break;
                                                    case 2:
                                                    case 5:
                                                        // These relationships are written with the in-group
                                                        // flag set, although no add command is sent here.
                                                        status = "Preparing";
                                                        inHWCG = true;
                                                        break;
                                                    default:
                                                        RMLog.log.debug(this, "start", "Pair " + pairToAssimilateName + " is not in a state to be resynced - " + scr.getPairState() +"("+scr.getNativeState()+")");
                                                        failedPairs.add(pl);
                                                        status = "Defined";
                                                        inHWCG = false;
                                                        rp.setMessage(pl, "IWNR2108E", HW_ERR_980E_RELATIONSHIP_ALREADY_EXISTS);
                                                        break;
                                                }
                                            }
                                        }
                                        else
                                        {
                                            status = "Defined";
                                            failedPairs.add(pl);
                                            rp.setMessage(pl, "IWNR2108E", HW_ERR_980E_RELATIONSHIP_ALREADY_EXISTS);
                                        }
                                        sessDBH = null;
                                        try
                                        {
                                            sessDBH = new SessionDBCmdHandler();
                                            // Each existing pair gets its own handle and write,
                                            // stamped with IWNR2023I whatever the outcome. The
                                            // failure message set on rp is what the caller sees.
                                            sessDBH.updatePairInformation(pl, status, "", isConsistent,"", isShadowing, inHWCG, new CmdResult("IWNR2023I", new String[0]));
                                        }
                                        catch (CSMDBException e)
                                        {
                                            RMLog.log.error(this, "start", "Exception occurred modifying pair states");
                                            RMLog.log.exception(this, "start", e);
                                        }
                                        finally
                                        {
                                            if (sessDBH != null)
                                            {
                                                try
                                                {
                                                    sessDBH.close();
                                                }
                                                catch (CSMDBException e)
                                                {
                                                    RMLog.log.error(this, "start", "Exception closing the connection");
                                                    RMLog.log.exception(this, "start", e);
                                                }
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    RMLog.log.debug(this, "start", "Query for the relationships failed due to " + relationships.getMsgKey());
                                    // When the query result is not INFO_RESULT, every existing
                                    // pair fails with the already-exists code, and none is written
                                    // to the database.
                                    failedPairs.addAll(existingPairs);
                                    for(ip = existingPairs.iterator(); ip.hasNext();)
                                        rp.setMessage((PairLocal)ip.next(), "IWNR2108E", HW_ERR_980E_RELATIONSHIP_ALREADY_EXISTS);
                                }
                            }
                            catch (VolumeBuildException e)
                            {
                                RMLog.log.error(this, "start", "Unable to build one or more volumes while attempting to query relationships.");
                                RMLog.log.exception(this, "start", e);
                                // An exception during the query fails all existing pairs without a
                                // new message. They keep the IWNR2108E that resultPair set for
                                // their create.
                                failedPairs.addAll(existingPairs);
                            }
                            catch (HWException e)
                            {
                                RMLog.log.error(this, "start", "A hardware exception occurred while attempting to query relationships");
                                RMLog.log.exception(this, "start", e);
                                failedPairs.addAll(existingPairs);
                            }
                        }

                        // Failed pairs are taken out of the resync lists, so the resync is only
                        // attempted for relationships known to exist. Removal relies on the volume
                        // identifications being equal.
                        if(!failedPairs.isEmpty())
                        {
                            for(ip = failedPairs.iterator(); ip.hasNext();)
                            {
                                try
                                {
                                    pl = (PairLocal)ip.next();
                                    source = new SVCVolumeIdentification(pl.getSourceID());
                                    target = new SVCVolumeIdentification(pl.getTargetID());
                                    if(driverStatus == MASTER_TARGET)
                                    {
                                        RMLog.log.trace(this, "start", " removing failed pair " + pl.getTargetID() + " from resync list in reverse (Master/Tgt)");
                                        // ArrayList.remove(Object) removes the first equal entry.
                                        // One call suffices because the contains guards above keep
                                        // each volume in each list at most once.
                                        resync_sources.remove(target);
                                        resync_targets.remove(source);
                                        resyncResultsTable.remove(parseVolumeID(pl.getTargetID()));
                                    }
                                    else
                                    {
                                        RMLog.log.trace(this, "start", " remove pair " +  pl.getSourceID() + " from resync list");
                                        resync_sources.remove(source);
                                        resync_targets.remove(target);
                                        resyncResultsTable.remove(parseVolumeID(pl.getSourceID()));
                                    }
                                }
                                catch(Exception e)
                                {
                                    RMLog.log.exception(this,"exception removing failed pair from resync lists",e);
                                }
                            }
                        }
                    }
                }

                if(resync_sources.size() > 0)
                {
                    RMLog.log.trace(this, "start", " resync list was not empty");
                    if(driverStatus == MASTER_SOURCE && !sequenceDirection)
                    {
                        RMLog.log.trace(this, "start", "Can not start pair(s) since sequence is running h2->h1");
                        // Reports against the resync table, so every pair that was queued for
                        // resync receives the error.
                        setPairErrorMessages(resyncResultsTable, "IWNR2734E", rp, RemoteCopyFlags.COMMAND_RESYNC);
                        return rp.cmdExit();
                    }

                    RemoteCopyFlags rcFlags1 = new RemoteCopyFlags(RemoteCopyFlags.COMMAND_RESYNC, copyType);
                    rcFlags1.addOption(503);
                    try
                    {
                        SVCVolumeIdentification[] resync_sources_ID = (SVCVolumeIdentification[])resync_sources.toArray(new SVCVolumeIdentification[resync_sources.size()]);
                        SVCVolumeIdentification[] resync_targets_ID = (SVCVolumeIdentification[])resync_targets.toArray(new SVCVolumeIdentification[resync_targets.size()]);
                        RMLog.log.trace(this, "start", "issuing Resync in start "+ "sGroup: " + sGroup);
                        hwResult = hwRemoteCopyCmd(rcFlags1, resync_sources_ID, resync_targets_ID, "Resync");
                        RMLog.log.trace(this, "start", "Resync non-group pairs hwResult: "+hwResult.toString());
                    }
                    catch(HWException he)
                    {
                        return saveExceptionResults(rp, he);
                    }

                    if(hwResult.getTheResults() != null)
                    {
                        // resultPair with 4 writes each resynced pair Preparing with IWNR2023I.
                        // Failed pairs get IWNR2108E.
                        rp = resultPair(resyncResultsTable, hwResult, rp, 4);
                    }
                    else
                    {
                        if (hwResult.getResultType() != CmdResult.INFO_RESULT)
                            return handleBadNonPairReturnCode(rp,hwResult);
                    }
                }
            }
            else
            {
                rp.setAllMsgs("IWNR2011I");
            }
        }
        else   //first create the cg
        {
            if(sGroup == null)
            {
                RMLog.log.trace(this, "start", " no group name so create a group ");

                // For an h2->h1 sequence the group is created from the target system, and the
                // driver becomes MASTER_TARGET only after the group resync succeeds.
                if ( !sequenceDirection)
                {
                    RMLog.log.trace(this, "start","conGroupName=null: Creating CG (switching system & target system names) h2->h1 and marking MASTER_TARGET");
                    // Only the local copies of the names are swapped. The fields keep their values
                    // for later calls and for getConsistencyGroup.
                    targetSystemName = this.sourceSystemName;
                    sourceSystemName = this.targetSystemName;
                    pendingMasterTgt=true;
                }

                SVCRemoteCopyConsistencyGroup newGroup;
                // Inter-cluster groups need an active partnership between the two systems.
                // Intra-cluster groups skip the path check.
                if(!sourceSystemName.equals(targetSystemName))   //inter cluster
                {
                    // The inter-cluster constructor takes the target system as its third argument.
                    // The copy type is therefore set separately, while the intra-cluster
                    // constructor below receives it directly.
                    newGroup = new SVCRemoteCopyConsistencyGroup(sourceSystemName, null, targetSystemName);
                    newGroup.setCopyType(copyType);
                    boolean partnerFound = false;
                    try
                    {
                        // Any exception in the path check, including a failed cast of the hardware
                        // manager, is only traced. The group is then created without the
                        // partnership test.
                        SVCMgrInterface cimService = (SVCMgrInterface)CSM.getSvcHwMgr();

                        SVCPathIdentification specs[] = new SVCPathIdentification[]{new SVCPathIdentification(sourceSystemName, targetSystemName)};
                        SVCPathQueryResult qResult = cimService.queryPaths(specs);
                        if(qResult.getResultType() == CmdResult.INFO_RESULT)
                        {
                            SVCPathIdentification foundPaths[] = qResult.getThePaths();

                            for(int r = 0; r < foundPaths.length; r++)
                            {
                                SVCPathIdentification ps = foundPaths[r];
                                RMLog.log.trace(this, "start", "check paths on start pathquery    sourceLocalCluster: " + ps.getSourceLocalCluster() +
                                                                                         "    targetRemoteCluster: " + ps.getTargetRemoteCluster() + "    partnership state: " + ps.getState());
                                // A partnership counts only if it matches the exact local and
                                // remote pair of systems and its state is non-zero.
                                if(sourceSystemName.equals(ps.getSourceLocalCluster()) && targetSystemName.equals(ps.getTargetRemoteCluster()) && ps.getState() != 0)
                                {
                                    partnerFound = true;
                                    RMLog.log.trace(this, "start", "check paths on start pathquery    partnership exists ");
                                }
                            }
                            // Only a successful path query with no matching partnership blocks the
                            // start. A failed query skips the test and goes on to create the
                            // group.
                            if(!partnerFound)
                            {
                                sessDBH = null;
                                try
                                {
                                    sessDBH = new SessionDBCmdHandler();
                                    sessDBH.updatePairLastResultsByDriver(driverName,sessionName, new CmdResult("IWNR2111E", new String[]{sourceSystemName,targetSystemName}),sequenceName);
                                }
                                catch (CSMDBException e)
                                {
                                    RMLog.log.exception(this, "start: exception modifying driver cgname", e);
                                }
                                finally
                                {
                                    if (sessDBH != null)
                                        try
                                        {
                                            sessDBH.close();
                                        }
                                        catch (CSMDBException e)
                                        {
                                            RMLog.log.exception(this, "start: exception closing connection", e);
                                        }
                                }
                                // The start is refused and the error is stored on every pair of
                                // the driver. Nothing is created on the hardware.
                                return (new CmdResult[]{new CmdResult("IWNR2111E",new String[]{sourceSystemName,targetSystemName}, cmdIssuedDate)});
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        RMLog.log.trace(this, "start", "couldn't retrieve hwproxy   cgName: " + sGroup);
                    }
                }
                else
                    newGroup = new SVCRemoteCopyConsistencyGroup(sourceSystemName, null, copyType);

                // Group command code 100 is the one sent under the Create_CG label.
                RemoteCopyCGFlags rcFlags = new RemoteCopyCGFlags(100);
                RMLog.log.trace(this, "start", "about to create copy group in start   cgName: " + newGroup);

                /** Finally - create the cg */
                try
                {
                    // The result is cast to CreateSyncSetResult because that type carries the
                    // group the hardware created, including the name assigned to it.
                    CreateSyncSetResult csResult = (CreateSyncSetResult)hwRemoteCopyGroupCmd(rcFlags, newGroup, null, "Create_CG");
                    if(csResult.getResultType() != CmdResult.INFO_RESULT)
                        return handleBadReturnCode(rp,csResult);
                    else
                    {
                        // The hardware-assigned name is persisted. Without this,
                        // getConsistencyGroup would return null on the next call.
                        sGroup = (SVCRemoteCopyConsistencyGroup)csResult.getConsistencyGroup();

                        RMLog.log.trace(this, "start", "con group created   cgName: " + newGroup.getCGroupName() + ", sGroup = " + sGroup);

                        sessDBH = null;
                        try
                        {
                            sessDBH = new SessionDBCmdHandler();
                            sessDBH.updateDriverHWCGName(driverName, sessionName, sGroup.getCGroupName(), sequenceName);
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "start: exception modifying driver cgname", e);
                        }
                        finally
                        {
                            if (sessDBH != null)
                                try
                                {
                                    sessDBH.close();
                                }
                                catch (CSMDBException e)
                                {
                                    RMLog.log.exception(this, "start: exception closing connection", e);
                                }
                        }
                    }
                }
                catch(HWException he)
                {
                    return saveExceptionResults(rp, he);
                }
            }

            // The create arrays are filled in the same order as pairsToCreate, skipping pairs
            // whose volumes failed to build.
            ArrayList create_sources = new ArrayList(), create_targets = new ArrayList();

            /** First, add all of the pairs... */
            for(Iterator pli = allPairs.iterator(); pli.hasNext();)
            {
                PairLocal pl = (PairLocal)pli.next();
                try
                {
                    RMLog.log.trace(this, "start", "driverStatus = " + driverStatus + " (MASTER_TARGET = " + SVCMMDriver.MASTER_TARGET  + "), pendingMasterTgt = " + pendingMasterTgt);

                    // The result key is the volume that ends up as the hardware source. That is
                    // the target volume under MASTER_TARGET or when the group was created
                    // reversed.
                    if(driverStatus != MASTER_TARGET && !pendingMasterTgt)
                        createTable.put(parseVolumeID(pl.getSourceID()), pl);
                    else
                        createTable.put(parseVolumeID(pl.getTargetID()), pl);

                    source = new SVCVolumeIdentification(pl.getSourceID());
                    target = new SVCVolumeIdentification(pl.getTargetID());

                    // The volume swap must match the key chosen just above. Otherwise the create
                    // results could not be looked up in createTable.
                    if(driverStatus == MASTER_TARGET || pendingMasterTgt)
                    {
                        create_sources.add(target);
                        create_targets.add(source);
                    }
                    else
                    {
                        create_sources.add(source);
                        create_targets.add(target);
                    }
                }
                catch (VolumeBuildException vbe)
                {
                    rp.setMessage(pl, "IWNR2999E");
                }
                // The pair is added even if building its volumes failed. In that case it has no
                // create entry.
                pairsToCreate.add(pl);
            }

            // No pairs in the driver means there is nothing to create. The new group stays empty.
            if (pairsToCreate.isEmpty())
                return rp.cmdExit(false);

            /** CREATE */
            RemoteCopyFlags rcFlags = new RemoteCopyFlags(RemoteCopyFlags.COMMAND_CREATE, copyType);
            // Creating the pairs directly inside the group makes them members without a separate
            // add step.
            rcFlags.setConsistencyGroup(sGroup.getCGroupName());

            try
            {
                SVCVolumeIdentification[] sources = (SVCVolumeIdentification[])create_sources.toArray(new SVCVolumeIdentification[create_sources.size()]);
                SVCVolumeIdentification[] targets = (SVCVolumeIdentification[])create_targets.toArray(new SVCVolumeIdentification[create_targets.size()]);

                RMLog.log.trace(this, "start", "issuing create in start "+ "sGroup: " + sGroup);
                RMLog.log.trace(this, "start", "rcFlagsCreate.getCopyType() = " + rcFlags.getCopyType());
                // All pairs are sent in one call. Per-volume results come back in the result array
                // and are matched through createTable.
                hwResult = hwRemoteCopyCmd(rcFlags, sources, targets, "Create");
                RMLog.log.trace(this, "start", "added pairs hwResult: "+hwResult.toString());
            }
            catch(HWException he)
            {
                return saveExceptionResults(rp, he);
            }

            // Without per-volume results, a failure ends the start here. A command that reports
            // INFO_RESULT without per-volume results skips both the per-pair handling and the
            // group resync.
            if(hwResult.getTheResults() == null && hwResult.getResultType() != CmdResult.INFO_RESULT)
               return handleBadNonPairReturnCode(rp,hwResult);

            CommandResult taskResults[] = hwResult.getTheResults();

            if(taskResults != null)
            {
                int taskResultsSize = taskResults.length;
                RMLog.log.trace(this, "start", "# of pairs " + taskResultsSize);

                // When the whole create succeeds, every pair is recorded as Defined in the group.
                // allPairsEmpty becomes false, which triggers the group resync below.
                if(hwResult.getResultType() == CmdResult.INFO_RESULT)
                {
                    allPairsEmpty = false;

                    sessDBH = null;
                    try
                    {
                        sessDBH = new SessionDBCmdHandler();
                        // One write covers all pairs of the driver, so no per-pair loop is needed
                        // when every create succeeded.
                        sessDBH.updatePairInfoByDriver(sessionName,driverName,"Defined", true, "", false, false, true, null, false, sequenceName);
                    }
                    catch (CSMDBException e)
                    {
                        RMLog.log.exception(this, "start: exception modifying pair states after create", e);
                    }
                    finally
                    {
                        if (sessDBH != null)
                        {
                            try
                            {
                                sessDBH.close();
                            }
                            catch (CSMDBException e)
                            {
                                RMLog.log.exception(this, "start: exception closing connection", e);
                            }
                        }
                    }
                }
                else
                {
                    CommandResult group[] = hwResult.getTheResults();
                    /** We are going to group all pairs together by return code */
                    ArrayList createdPairs = new ArrayList(group.length);
                    ArrayList failedPairs = new ArrayList(group.length);
                    ArrayList detachPairs = new ArrayList(group.length);
                    ArrayList existingPairs = new ArrayList(group.length);

                    for(int r = 0; r < (group.length); r++)
                    {
                        RMLog.log.trace(this, "start", "Create pairs Results for pair: " + group[r].getStorageIdentifier().toString() + group[r].getMsgKey());
                        RMLog.log.trace(this, "start", "create pairs inserts: ", group[r].getInserts());
                        // A miss in createTable falls back to a case-insensitive scan of all
                        // pairs, as on the existing-group path. A result still unmatched is
                        // skipped.
                        PairLocal pl = (PairLocal)createTable.get(group[r].getStorageIdentifier().toString());

                        if(pl == null)
                        {
                            RMLog.log.error(this, "start", "ERROR - HardwareLayer returned an unexpected pair!!! - " + group[r].getStorageIdentifier());
                            for(Iterator pli = allPairs.iterator(); pli.hasNext();)
                            {
                                PairLocal candidate = (PairLocal)pli.next();
                                if(candidate.getSourceID().equalsIgnoreCase(group[r].getStorageIdentifier().toString()) || candidate.getTargetID().equalsIgnoreCase(group[r].getStorageIdentifier().toString()))
                                {
                                    RMLog.log.debug(this, "start", "Found pair in original list - using original pair");
                                    pl = candidate;
                                    break;
                                }
                            }
                            if(pl == null)
                                continue;
                        }

                        if(group[r].getResultType() != CmdResult.INFO_RESULT)
                        {
                            if(group[r].getInserts() != null && group[r].getInserts().length != 0)
                            {
                                String hwReturnCode = group[r].getInserts()[0];
                                RMLog.log.debug(this, "start", "hwReturnCode = " + hwReturnCode);
                                if(hwReturnCode.equalsIgnoreCase(HW_ERR_98C8_RELATIONSHIP_IS_OFFLINE))
                                {
                                    detachPairs.add(pl);
                                    failedPairs.add(pl);
                                    // On this path the offline case sets its own IWNR2108E
                                    // message, because no resultPair call ran for these results.
                                    rp.setMessage(pl, "IWNR2108E", group[r].getInserts()[0]);
                                }
                                else if (hwReturnCode.equalsIgnoreCase(HW_ERR_980E_RELATIONSHIP_ALREADY_EXISTS))
                                {
                                    RMLog.log.debug(this, "start", "Relationship already exists for " + pl.getSourceID() + "->" + pl.getTargetID());
                                    existingPairs.add(pl);
                                }
                                else
                                {
                                    if(group[r].getCommandReturnCode() > 0)
                                        rp.setMessage(pl, "IWNR2108E", group[r].getCommandReturnCode());
                                    else
                                        rp.setMessage(pl, "IWNR2108E", group[r].getMsgKey());
                                    failedPairs.add(pl);
                                }
                            }
                            else
                            {
                                RMLog.log.info(this, "start", "ERROR - No Inserts for the command result - no hwReturnCode can be detected! pair = " + group[r].getStorageIdentifier());
                                if(group[r].getCommandReturnCode() > 0)
                                    rp.setMessage(pl, "IWNR2108E", group[r].getCommandReturnCode());
                                else
                                    rp.setMessage(pl, "IWNR2108E", group[r].getMsgKey());

                                failedPairs.add(pl);
                            }
                        }
                        else
                        {
                            // A single successful create is enough to make the group worth
                            // resyncing.
                            allPairsEmpty = false;
                            createdPairs.add(pl);
                        }
                    }

                    Iterator ip = null;
                    PairLocal pl;

                    if(!detachPairs.isEmpty())
                    {
                        /** DETACH */
                        RemoteCopyFlags rcFlags2 = new RemoteCopyFlags(RemoteCopyFlags.COMMAND_DETACH, copyType);
                        rcFlags2.addOption(503);

                        RMLog.log.debug(this, "start", "Detaching pairs that failed but need to be detached...");
                        try
                        {
                            hwRemoteCopyCmd(rcFlags2, detachPairs,pendingMasterTgt, "Detach");
                        }
                        catch (VolumeBuildException e)
                        {
                            RMLog.log.error(this, "start", "Unable to build one or more volumes while attempting to detach pairs from hardware - pairs will not be detached.");
                            RMLog.log.exception(this, "start", e);
                        }
                        catch (HWException e)
                        {
                            RMLog.log.error(this, "start", "A hardware exception occurred while attempting to detach pairs from the hardware");
                            RMLog.log.exception(this, "start", e);
                        }
                    }

                    if(!existingPairs.isEmpty())
                    {
                        try
                        {
                            // The query uses the same direction as the create.
                            RelationshipResult relationships = hwQueryRemoteCopyPairs(existingPairs, driverStatus == MASTER_TARGET || pendingMasterTgt, getCopyType());
                            // Relationships are read back by index against existingPairs, as on
                            // the existing-group path.
                            if(relationships.getResultType() == CmdResult.INFO_RESULT)
                            {
                                Relationship[] rels = relationships.getTheRelationships();
                                String status;
                                for(int x = 0; x < rels.length; x++)
                                {
                                    pl = (PairLocal)existingPairs.get(x);
                                    status = "Defined";
                                    boolean isConsistent = true;
                                    boolean isShadowing = false;
                                    boolean inHWCG = false;

                                    if(rels[x] instanceof SVCContinuousRelationship)
                                    {
                                        SVCContinuousRelationship scr = (SVCContinuousRelationship)rels[x];
                                        String pairToAssimilateName;
                                        // The name is only used in the debug traces of this loop.
                                        if(pendingMasterTgt)
                                        {
                                            pairToAssimilateName= pl.getSourceID()+"->"+pl.getTargetID();
                                        }
                                        else
                                        {
                                            pairToAssimilateName= pl.getTargetID()+"->"+pl.getSourceID() + " (reversed)";
                                        }
                                        RMLog.log.debug(this, "start", "Pair " + pairToAssimilateName + " is in state " + scr.getPairState() + " (" + scr.getNativeState() +"), and cg = " + scr.getConsistencyGroup());
                                        if(scr.getConsistencyGroup() != null)
                                        {
                                            RMLog.log.debug(this, "start", "Pair " + pairToAssimilateName + " is in a consistency group - not assimilating");
                                            status = "Defined";
                                            failedPairs.add(pl);
                                            rp.setMessage(pl, "IWNR2108E", HW_ERR_980E_RELATIONSHIP_ALREADY_EXISTS);
                                        }
                                        else if(scr.getCopyType() != getCopyType())
                                        {
                                            if(scr.getCopyType() != 0)
                                            {
                                                RMLog.log.debug(this, "start", "Pair " + pairToAssimilateName + " has Copy Type of " + scr.getCopyType()+ " but needs to be " +getCopyType());
                                                status = "Defined";
                                                failedPairs.add(pl);
                                                rp.setMessage(pl, "IWNR2108E", HW_ERR_98CF_RELATIONSHIP_WRONG_COPY_TYPE);
                                            }
                                            else
                                            {
                                                status = "Defined";
                                                failedPairs.add(pl);
                                                rp.setMessage(pl, "IWNR2108E", HW_ERR_980E_RELATIONSHIP_ALREADY_EXISTS);
                                            }
                                        }
                                        else
                                        {
                                            switch(scr.getNativeState())
                                            {
                                                case 0:
                                                case 4:
                                                case 7:
                                                    RMLog.log.debug(this, "start", "Pair " + pairToAssimilateName + " is suspended.  Adding to resync list.");
                                                    status = "Suspended";
                                                    // Adopted stopped relationships sit outside the
                                                    // group. They are resynced individually after the
                                                    // group resync.
                                                    tasklist.add(pl);
                                                    break;
                                                case 2:
                                                case 5:
                                                    status = "Preparing";
                                                    inHWCG = true;
                                                    break;
                                                default:
                                                    RMLog.log.debug(this, "start", "Pair " + pairToAssimilateName + " is not in a state to be resynced - " + scr.getPairState() +"("+scr.getNativeState()+")");
                                                    failedPairs.add(pl);
                                                    status = "Defined";
                                                    inHWCG = false;
                                                    // Unlike the existing-group path, this default case
                                                    // sets no message on rp. The pair keeps whatever
                                                    // message it had.
                                                    break;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        status = "Defined";
                                        failedPairs.add(pl);
                                        rp.setMessage(pl, "IWNR2108E", HW_ERR_980E_RELATIONSHIP_ALREADY_EXISTS);
                                    }
                                    sessDBH = null;
                                    try
                                    {
                                        sessDBH = new SessionDBCmdHandler();
                                        sessDBH.updatePairInformation(pl, status, "", isConsistent,"", isShadowing, inHWCG, new CmdResult("IWNR2023I", new String[0]));
                                    }
                                    catch (CSMDBException e)
                                    {
                                        RMLog.log.error(this, "start", "Exception occurred modifying pair states");
                                        RMLog.log.exception(this, "start", e);
                                    }
                                    finally
                                    {
                                        if (sessDBH != null)
                                        {
                                            try
                                            {
                                                sessDBH.close();
                                            }
                                            catch (CSMDBException e)
                                            {
                                                RMLog.log.error(this, "start", "Exception closing the connection");
                                                RMLog.log.exception(this, "start", e);
                                            }
                                        }
                                    }
                                }
                            }
                            else
                            {
                                RMLog.log.debug(this, "start", "Query for the relationships failed due to " + relationships.getMsgKey());
                                failedPairs.addAll(existingPairs);
                                // This loop iterates failedPairs, not existingPairs. It therefore
                                // also overwrites the messages of pairs that failed for other
                                // reasons.
                                for(ip = failedPairs.iterator(); ip.hasNext();)
                                    rp.setMessage((PairLocal)ip.next(), "IWNR2108E", HW_ERR_980E_RELATIONSHIP_ALREADY_EXISTS);
                            }
                        }
                        catch (VolumeBuildException e)
                        {
                            RMLog.log.error(this, "start", "Unable to build one or more volumes while attempting to query relationships.");
                            RMLog.log.exception(this, "start", e);
                            failedPairs.addAll(existingPairs);
                        }
                        catch (HWException e)
                        {
                            RMLog.log.error(this, "start", "A hardware exception occurred while attempting to query relationships");
                            RMLog.log.exception(this, "start", e);
                            failedPairs.addAll(existingPairs);
                        }
                    }

                    // Created pairs and failed pairs get the same Defined write except for the
                    // last argument, which is true here and false for failed pairs below.
                    if(!createdPairs.isEmpty())
                    {
                        for(ip = createdPairs.iterator(); ip.hasNext();)
                        {
                            pl = (PairLocal)ip.next();
                            sessDBH = null;
                            try
                            {
                                sessDBH = new SessionDBCmdHandler();
                                sessDBH.updatePairInformation(pl, "Defined", true, "", false, false, true);
                            }
                            catch (CSMDBException e)
                            {
                                RMLog.log.exception(this, "start: exception modifying pair states after create", e);
                            }
                            finally
                            {
                                if (sessDBH != null)
                                {
                                    try
                                    {
                                        sessDBH.close();
                                    }
                                    catch (CSMDBException e)
                                    {
                                        RMLog.log.exception(this, "start: exception closing connection", e);
                                    }
                                }
                            }
                        }
                    }

                    // Failed pairs include offline ones, existing ones that could not be adopted,
                    // and ones that failed for other reasons. Each is written separately.
                    if(!failedPairs.isEmpty())
                    {
                        for(ip = failedPairs.iterator(); ip.hasNext();)
                        {
                            pl = (PairLocal)ip.next();
                            sessDBH = null;
                            try
                            {
                                sessDBH = new SessionDBCmdHandler();
                                sessDBH.updatePairInformation(pl, "Defined", true, "", false, false, false);
                            }
                            catch (CSMDBException e)
                            {
                                RMLog.log.exception(this, "start: exception modifying pair states after create", e);
                            }
                            finally
                            {
                                if (sessDBH != null)
                                {
                                    try
                                    {
                                        sessDBH.close();
                                    }
                                    catch (CSMDBException e)
                                    {
                                        RMLog.log.exception(this, "start: exception closing connection", e);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The group is resynced only if at least one pair ended up in it.
            if(!allPairsEmpty)
            {
                RMLog.log.debug(this, "start", "Group is not empty");
                // The name is re-read from the database, which was just updated by the create.
                SVCRemoteCopyConsistencyGroup sgroupForResync = getConsistencyGroup();

                RemoteCopyCGFlags rcFlagsResync = new RemoteCopyCGFlags(4);
                rcFlagsResync.addOption(508);
                // The primary is set only when the sequence runs h2->h1 but the group was not
                // itself created reversed.
                if(!sequenceDirection && !pendingMasterTgt)
                    rcFlagsResync.addOption(502);

                CommandResult resyncAllResult;
                try
                {
                    // The name was re-read just above, so the resync targets the group that
                    // Create_CG produced.
                    resyncAllResult = hwRemoteCopyGroupCmd(rcFlagsResync, sgroupForResync, null, "RESYNC ALL");
                    RMLog.log.trace(this, "start", "RESYNC_ALL hwResult: "+resyncAllResult.toString());
                }
                catch(HWException he)
                {
                    return saveExceptionResults(rp, he);
                }

                if(resyncAllResult.getResultType() != CmdResult.INFO_RESULT)
                   return handleBadReturnCode(rp,resyncAllResult);

                // MASTER_TARGET is committed only after the reversed group has been resynced
                // successfully. If an earlier step failed, the driver stays MASTER_SOURCE.
                if(pendingMasterTgt)
                    driverStatus=MASTER_TARGET;

                sessDBH = null;
                try
                {
                    sessDBH = new SessionDBCmdHandler();
                    sessDBH.updatePairInfoByDriver(sessionName,driverName, "Preparing", true, "", false, true, true, new CmdResult("IWNR2023I", new String[0], cmdIssuedDate), sequenceName);
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "start: exception modifying pair states after create", e);
                }
                finally
                {
                    if (sessDBH != null)
                        try
                        {
                            sessDBH.close();
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "start: exception closing connection", e);
                        }
                }
            }

            // tasklist holds adopted stopped relationships that stay outside the group, so the
            // group resync does not cover them.
            if(!tasklist.isEmpty())
            {
                RMLog.log.trace(this, "start",  "Resyncing pairs...");
                RemoteCopyFlags rcFlagsPairs = new RemoteCopyFlags(RemoteCopyFlags.COMMAND_RESYNC, copyType);

                try
                {
                    // pendingMasterTgt is passed so these pairs are resynced in the same direction
                    // their relationships were queried in.
                    hwResult = hwRemoteCopyCmd(rcFlagsPairs,tasklist, pendingMasterTgt,"Resync Pairs");
                }
                catch(HWException he)
                {
                    return saveExceptionResults(rp, he);
                }
                catch(VolumeBuildException e)
                {
                    RMLog.log.error(this, "start", "Error building volumes from pairs");
                    RMLog.log.exception(this, "start", e);
                    // A volume build failure is reported as a hardware exception with message
                    // IWNH1215E. All pairs get that message, and pending states are cleared.
                    return saveExceptionResults(rp, new HWException("IWNH1215E"));
                }

                if(hwResult.getResultType() != CmdResult.INFO_RESULT)
                   return handleBadReturnCode(rp,hwResult);
                else
                {
                    PairExtended pExt;
                    PairLocal pl;
                    CommandResult[] results = hwResult.getTheResults();
                    // Each adopted pair gets a PairExtended. Success moves it to Preparing,
                    // shadowing and not consistent. Failure returns it to Defined, not shadowing,
                    // with the hardware result as its last message.
                    ArrayList updatePairs = new ArrayList(results.length);
                    // Per-pair results line up by index with tasklist. A failed pair keeps the
                    // hardware result as its last message.
                    for(int x = 0; x < results.length; x++)
                    {
                        pl = (PairLocal)tasklist.get(x);
                        pExt = new PairExtended(pl);
                        if(results[x].getResultType() == CmdResult.INFO_RESULT)
                        {
                            pExt.setLastResult(new CmdResult("IWNR2023I", new String[0], cmdIssuedDate));
                            pExt.setNewIsConsistent(false);
                            pExt.setNewIsShadowing(true);
                            pExt.setNewIsInHWConsistencyGroup(false);
                            pExt.setNewState("Preparing");
                            pExt.setNewPendingState("Prepared");
                        }
                        else
                        {
                            pExt.setLastResult(results[x]);
                            pExt.setNewIsShadowing(false);
                            pExt.setNewIsInHWConsistencyGroup(false);
                            pExt.setNewState("Defined");
                        }
                        updatePairs.add(pExt);
                    }

                    // All collected values are written in a single call after the loop.
                    updatePairsInDB(updatePairs);
                }
            }
        }

        RMLog.log.exit(this, "start");

        return rp.cmdExit(false);
    }


    /**
     * Deletes the group.
     */
    protected CommandResult deleteCG(RemoteCopyCGFlags rcFlags, SVCRemoteCopyConsistencyGroup sGroup) throws HWException
    {
        // Callers pass group command code 101, which is sent under the Delete_CG label.
        CommandResult hwResult = hwRemoteCopyGroupCmd(rcFlags, sGroup, null, "Delete_CG");
        RMLog.log.trace(this, "deleteCG", "    hwResult: "+hwResult.toString());
        // 32768 is the copy type of an empty group
        if (hwResult.getResultType() != CmdResult.INFO_RESULT &&
            hwResult.getCommandReturnCode() == 32768)
        {
            // The group object is changed in place, so a caller that keeps using it afterwards
            // sees copy type 32768.
            sGroup.setCopyType(32768);
            RMLog.log.trace(this, "deleteCG",
                    "Attempt to delete CG Failed due to invalid copy type - redriving with copy type set to COPY_TYPE_EMPTY_GROUP");
            hwResult = hwRemoteCopyGroupCmd(rcFlags, sGroup, null, "Delete_CG");
            RMLog.log.trace(this, "deleteCG", "    hwResult: "+hwResult.toString());
        }
        // The second result replaces the first, so callers only see how the retry ended.
        return hwResult;
    }


    /** Stops replication to all pairs of this session. */
    public CmdResult[] stop(CmdFlags cmdFlags, String cmdTimestamp) throws ControlException
    {
        // A stop is a freeze without the freeze message. See freezeStop.
        RMLog.log.entry(this, "stop");

        return freezeStop(cmdFlags, false, cmdTimestamp);
    }


    /** This methods terminates replication to all pairs of this session.
     * The pairs are detached from the consistency group, the consistency group
     * is deleted and then the remaining pairs outside of the group are detached. */
    public CmdResult[] terminate(CmdFlags cmdFlags, String cmdTimestamp) throws ControlException
    {
        RMLog.log.entry(this, "terminate(CmdFlags, timestamp)");
        Date cmdIssuedDate = RMUtil.parseFormattedDate(cmdTimestamp);

        SessionDBCmdHandler sessDBH;
        // All pairs of the driver go into the package, so IWNR2013I and other group-level messages
        // reach every pair.
        Collection allPairs = SessionDBCmdHandler.findPairsByDriver(driverName,sessionName,sequenceName);
        CommandResult hwResult = null;

        SVCRemoteCopyConsistencyGroup sGroup = null;
        SVCVolumeIdentification source = null, target = null;

        ResultPackage rp = new ResultPackage(allPairs, cmdIssuedDate);

        String sourceSystemName = this.sourceSystemName;

        int copyType = getCopyType(cmdFlags);
        // A null group skips the group teardown. Only the pairs outside the group are then
        // detached and reset.
        sGroup = getConsistencyGroup();

        if(sGroup != null)
        {
            boolean cgExists = true;
            boolean detachAllSucceeded = false;

            /**
             * Detach the pairs from the CG
             */
            RemoteCopyCGFlags rcFlags = new RemoteCopyCGFlags(2);
            rcFlags.addOption(508);

            try
            {
                hwResult = hwRemoteCopyGroupCmd(rcFlags, sGroup, null, "Detach all Pairs");
                RMLog.log.trace(this, "terminate", "    hwResult: "+hwResult.toString());
            }
            catch(HWException he)
            {
                return saveExceptionResults(rp, he);
            }

            // Return code 32770 is the only failure that leads to a follow-up query. Every other
            // code aborts the terminate below.
            if(hwResult.getResultType() != CmdResult.INFO_RESULT)
            {
                // Every failure code except 32770 aborts the terminate, with the hardware message
                // attached.
                if(hwResult.getCommandReturnCode() != 32770)
                {
                    RMLog.log.error(this, "terminate", "Terminate failed to DETACH_ALL pairs from the consistency group.");
                    // The hardware message key and inserts are attached to the package as a whole,
                    // not to each pair.
                    rp.setAdditionalMsg(hwResult.getMsgKey(), hwResult.getInserts());
                    RMLog.log.exit(this, "terminate", "Exiting after terminate failed to detach all pairs.");
                    return rp.cmdExit(false);
                }
                else
                {
                    // The query is retried with the empty-group copy type, the same one deleteCG
                    // uses.
                    sGroup.setCopyType(32768);
                    try
                    {
                        QueryConsistencyGroupResult cgqr = hwQueryGroup(sGroup);
                        RMLog.log.trace(this, "terminate", "Result from querying for the consistency group: " +cgqr);
                        if (cgqr.getResultType() == CmdResult.INFO_RESULT)
                        {
                            RMLog.log.trace(this, "terminate", "The consistency group found: " + cgqr.getTheConsistencyGroup());
                            if (cgqr.getTheConsistencyGroup() != null)
                            {
                                // A group that is still found after return code 32770 is treated
                                // as detached. Its pairs are reset to Defined and the group is
                                // deleted below.
                                detachAllSucceeded = true;
                            }
                            else
                            {
                                detachAllSucceeded = false;
                                cgExists = false;
                            }
                        }
                        else if (cgqr.getMsgKey().equalsIgnoreCase("IWNH1400E"))
                        {
                            RMLog.log.trace(this, "terminate", "Unable to locate the consistency group - cgExists = false");
                            detachAllSucceeded = false;
                            cgExists = false;
                            /**
                             * The consistency group is gone - fix the DB to reflect that.
                             */
                            sessDBH = null;
                            try
                            {
                                Iterator it = allPairs.iterator();
                                sessDBH = new SessionDBCmdHandler();

                                PairLocal pl;
                                while (it.hasNext())
                                {
                                    pl = (PairLocal)it.next();
                                    try
                                    {
                                        // Each pair's in-group flag is cleared separately, so one
                                        // failed row does not stop the others.
                                        sessDBH.updatePairIsInCG(pl, false);
                                    }
                                    catch (CSMDBException e)
                                    {
                                        RMLog.log.exception(this, "terminate - error updating pairs", e);
                                    }
                                }
                            }
                            catch(Exception e)
                            {
                                RMLog.log.exception(this, "terminate - an unexpected error occurred", e);
                            }
                            finally
                            {
                                if (sessDBH != null)
                                    try
                                    {
                                        sessDBH.close();
                                    }
                                    catch (CSMDBException e)
                                    {
                                        RMLog.log.exception(this, "termiante - exception closing connection", e);
                                    }
                            }
                        }
                    }
                    catch (HWException he)
                    {
                       return saveExceptionResults(rp, he);
                    }
                }
            }
            else
            {
                // A successful Detach all Pairs leads straight to the database reset and the group
                // deletion.
                detachAllSucceeded = true;
            }

            /**
             * Set all pairs to defined now that they
             * are no longer in a HW consistency group
             */
            if (detachAllSucceeded)
            {
                sessDBH = null;
                try
                {
                    sessDBH = new SessionDBCmdHandler();
                    // The reset covers the pairs of the driver and happens before the group is
                    // deleted, so the database changes even if the delete later fails.
                    sessDBH.updatePairInfoByDriver(sessionName,driverName,"Defined", true, "", false, false, false, null, sequenceName);
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "terminate: exception modifying pair states after create", e);
                }
                finally
                {
                    if (sessDBH != null)
                    {
                        try
                        {
                            sessDBH.close();
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "terminate: exception closing connection", e);
                        }
                    }
                }
            }

            RMLog.log.trace(this, "terminate", "cgExists - " + cgExists + ", detachAllSucceeded = " + detachAllSucceeded);
            // When the group was found missing, the delete and the clearing of the stored name are
            // skipped, so the stored name stays.
            if (cgExists)
            {
                /**
                 * If the CG exists, then delete it
                 */
                RemoteCopyCGFlags rcFlags2 = new RemoteCopyCGFlags(101);
                try
                {
                    // deleteCG retries with the empty-group copy type when the first attempt
                    // returns 32768.
                    hwResult = deleteCG(rcFlags2, sGroup);
                    RMLog.log.trace(this, "terminate", "    hwResult: "+hwResult.toString());
                }
                catch(HWException he)
                {
                    return saveExceptionResults(rp, he);
                }

                // A group that no longer exists counts as deleted. Every other failure aborts
                // before the stored group name is cleared.
                if(hwResult.getResultType() != CmdResult.INFO_RESULT)
                    if(hwResult.getCommandReturnCode() != HW_ERR_910C_OBJECT_NOT_EXIST)
                        return handleBadReturnCode(rp,hwResult);
                    else
                    {
                        RMLog.log.trace(this, "terminate", "Consistency group could not be deleted because it doesn't exist");
                    }

                // IWNR2013I is set on all pairs once the group is gone. The per-pair detach below
                // can override it with IWNR2108E for a failed pair outside the group.
                rp.setAllMsgs("IWNR2013I");

                sessDBH = null;
                try
                {
                    sessDBH = new SessionDBCmdHandler();
                    sessDBH.updateDriverHWCGName(driverName, sessionName, null, sequenceName);
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "terminate: exception modifying driver cgname", e);
                }
                finally
                {
                    if (sessDBH != null)
                        try
                        {
                            sessDBH.close();
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "terminate: exception closing connection", e);
                        }
                }
            }
        }

        /**
          * Issue a detach for all of the remaining pairs that are
          * in prepared, preparing, or suspended states
         */
        Collection pairsNotInCG = SessionDBCmdHandler.findPairsByDriverNotInCG(driverName,sessionName, sequenceName);

        // The list is read after the group teardown, so pairs that were reset out of the group
        // above are included.
        RMLog.log.trace(this, "terminate", "number of pairs still active " + pairsNotInCG.size());
        Iterator it2 = pairsNotInCG.iterator();
        Collection pairsToDetach = new Vector();
        // Keyed by the hardware-source ID, which is the target volume under MASTER_TARGET, so
        // resultPair can match the detach results.
        HashMap lastResults = new HashMap();

        ArrayList source_list = new ArrayList();
        ArrayList target_list = new ArrayList();

        while (it2.hasNext())
        {
            PairLocal pairLocal = (PairLocal)it2.next();
            // Only these states have a live relationship to detach. Defined and Target Available
            // pairs are handled by the reset below.
            if((pairLocal.getState().compareTo("Prepared")) == 0 ||
               (pairLocal.getState().compareTo("Preparing")) == 0 ||
               (pairLocal.getState().compareTo("Suspended")) == 0)
            {
                pairsToDetach.add(pairLocal);
                RMLog.log.trace(this, "terminate", " have non-group pairs");
                try
                {
                    if(driverStatus == MASTER_TARGET)
                    {
                        RMLog.log.trace(this, "deletePair", "driver is in a MASTER_TARGET state...reverse the source and target");
                        source = new SVCVolumeIdentification(pairLocal.getTargetID());
                        target = new SVCVolumeIdentification(pairLocal.getSourceID());
                        lastResults.put(parseVolumeID(pairLocal.getTargetID()), pairLocal);
                    }
                    else
                    {
                        source = new SVCVolumeIdentification(pairLocal.getSourceID());
                        target = new SVCVolumeIdentification(pairLocal.getTargetID());
                        lastResults.put(parseVolumeID(pairLocal.getSourceID()), pairLocal);
                    }
                    source_list.add(source);
                    target_list.add(target);
                }
                catch (VolumeBuildException vbe)
                {
                    rp.setMessage(pairLocal, "IWNR2999E");
                }
            }
            else
            {
                RMLog.log.trace(this, "terminate", " pair " + pairLocal.getSourceID() + "||" + pairLocal.getTargetID() +
                              " has a state" + " of " + pairLocal.getState() + " and thus doesn't need to be terminated");
            }
        }

        if(pairsToDetach.size() > 0)
        {
            RemoteCopyFlags rcFlags = new RemoteCopyFlags(RemoteCopyFlags.COMMAND_DETACH, copyType);

            try
            {
                SVCVolumeIdentification[] sources = (SVCVolumeIdentification[])source_list.toArray(new SVCVolumeIdentification[source_list.size()]);
                SVCVolumeIdentification[] targets = (SVCVolumeIdentification[])target_list.toArray(new SVCVolumeIdentification[target_list.size()]);

                rcFlags.setCopyType(copyType);
                RMLog.log.trace(this, "terminate", " issuing volume level detach  ");
                // Only Prepared, Preparing and Suspended pairs outside the group are sent, in one
                // call.
                hwResult = hwRemoteCopyCmd(rcFlags, sources, targets, "Detach");
                RMLog.log.trace(this, "terminate", " issued volume level detach hwResult: "+hwResult.toString());
            }
            catch(HWException he)
            {
                saveExceptionResults(rp, he);
                // On a hardware exception, null is returned instead of the result package. The
                // messages are saved but not returned.
                return null;
            }

            if(hwResult.getTheResults() != null && hwResult.getTheResults() != null)
               rp = resultPair(lastResults,hwResult,rp, 2);
        }

        /**
          * Reset all pairs which are target available to defined
         */
        sessDBH = null;
        // This reset runs after the hardware work, whether or not any pair was detached.
        try
        {
            sessDBH = new SessionDBCmdHandler();
            // Target Available pairs were already split from their source. They are only reset in
            // the database, with no hardware command.
            sessDBH.updatePairInState(sessionName, driverName, "Target Available",
                                            "Defined", false, "", false, false, false,
                                            new CmdResult("IWNR2024I", new String[0]), sequenceName);
        }
        catch (CSMDBException e)
        {
            RMLog.log.exception(this, "terminate: exception modifying pair states after create", e);
        }
        finally
        {
            if (sessDBH != null)
            {
                try
                {
                    sessDBH.close();
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "terminate: exception closing connection", e);
                }
            }
        }

        // 0 equals MASTER_SOURCE. A terminated sequence starts again in the forward direction.
        driverStatus = 0;

        RMLog.log.exit(this, "terminate");

        // The package holds IWNR2013I or per-pair detach outcomes, depending on what ran above.
        return rp.cmdExit(false);
    }


    /** Freezes replication to all pairs of this session. */
    public CmdResult[] freeze(CmdFlags cmdFlags, String cmdTimestamp) throws ControlException
    {
        RMLog.log.entry(this, "freeze");

        // The hardware commands are the same as for stop. Only the stored message differs:
        // IWNR2014I for freeze, IWNR2025I for stop.
        return freezeStop(cmdFlags, true, cmdTimestamp);
    }


    /**
     * Common implementation of stop and freeze.
     * @param cmdFlags
     * @param freezeNStop true for freeze, false for stop
     * @param cmdTimestamp
     * @return
     * @throws ControlException
     */
    public CmdResult[] freezeStop(CmdFlags cmdFlags, boolean freezeNStop, String cmdTimestamp) throws ControlException
    {
        RMLog.log.entry(this, "freezeStop(CmdFlags,boolean,timestamp)", "freezing=" + freezeNStop);
        // The issue date stamps the IWNR2014I or IWNR2025I result written to the pairs.
        Date cmdIssuedDate = RMUtil.parseFormattedDate(cmdTimestamp);

        Collection allPairs = SessionDBCmdHandler.findPairsByDriver(driverName,sessionName,sequenceName);
        SessionDBCmdHandler sessDBH;
        SVCVolumeIdentification source, target;
        SVCRemoteCopyConsistencyGroup sGroup = null;
        CommandResult hwResult;
        ResultPackage rp = new ResultPackage(allPairs, cmdIssuedDate);

        int copyType = getCopyType(cmdFlags);

        String sourceSystemName = this.sourceSystemName;

        String timestamp = null;
        // The consistency time is the caller's timestamp if given, otherwise the current time.
        if(cmdFlags != null && cmdFlags.getTimestamp() != null)
            timestamp = cmdFlags.getTimestamp();
        else
            timestamp = RMUtil.getFormattedDate();

        sGroup = getConsistencyGroup();
        RMLog.log.trace(this, "freezeStop", " sGroup = " + sGroup);

        // Group command code 3 is the one sent under the Fracture label. A non-INFO result aborts
        // before any database write.
        RemoteCopyCGFlags rcFlags = new RemoteCopyCGFlags(3);
        try
        {
            hwResult = hwRemoteCopyGroupCmd(rcFlags,sGroup,null,"Fracture");
        }
        catch(HWException he)
        {
            return saveExceptionResults(rp, he);
        }

        if(hwResult.getResultType() != CmdResult.INFO_RESULT)
            return handleBadReturnCode(rp,hwResult);

        // -2 marks the state as not read. Any exception from the query leaves it at -2, and the
        // pairs are then treated as not consistent.
        int nativeGroupState = -2;
        try
        {
            // The group is queried after the fracture, so the state reflects where the stop left
            // it.
            nativeGroupState = ((SVCRemoteCopyConsistencyGroup)hwQueryGroup(sGroup).getTheConsistencyGroup()).getNativeState();
            RMLog.log.trace(this, "freezeStop", " queried cg state = " + nativeGroupState);
        }
        catch (Exception e)
        {
            RMLog.log.trace(this, "freezeStop ", "error in new code to query current cg state");
        }

        boolean consistentFlag = false;
        if(nativeGroupState != -2)
        {
            // The group counts as consistent only if it reached state 4 (Consistent Stopped, per
            // the group trace labels). A failed query leaves -2 and the group is treated as not
            // consistent.
            if(nativeGroupState == 4)
            {
                RMLog.log.trace(this, "freezeStop", " state is consistent...set consistency to true");
                consistentFlag = true;
            }
        }

        RMLog.log.trace(this, "freezeStop", " updating all pairs in cg");
        boolean updateTimestamp=false;
        boolean updateIsConsistent=true;
        String timestampToWrite = "";
        CmdResult cmdMsgResult = null;

        // Only a consistent group gets its time written. In that case the consistency flag itself
        // is not overwritten, because updateIsConsistent is false.
        if(consistentFlag)
        {
            // Example: group state 4 gives updateTimestamp true, updateIsConsistent false and the
            // formatted time. Any other state writes an empty time and leaves updateTimestamp
            // false.
            updateTimestamp=true;
            updateIsConsistent=false;
            timestampToWrite=timestamp;
        }

        if(freezeNStop)
        {
            cmdMsgResult = new CmdResult("IWNR2014I", new String[0], cmdIssuedDate);
        }
        else
        {
            cmdMsgResult = new CmdResult("IWNR2025I", new String[0], cmdIssuedDate);
        }
        sessDBH = null;
        try
        {
            sessDBH = new SessionDBCmdHandler();
            // The pairs of the driver are written Suspended in one call, before the pairs outside
            // the group are fractured.
            sessDBH.updatePairInfoByDriver(sessionName, driverName, "Suspended", updateIsConsistent, timestampToWrite, updateTimestamp, false, true, cmdMsgResult, sequenceName);
        }
        catch (CSMDBException e)
        {
            RMLog.log.exception(this, "freezeStop: exception modifying pair states after create", e);
        }
        finally
        {
            if (sessDBH != null)
            {
                try
                {
                    sessDBH.close();
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "freezeStop: exception closing connection", e);
                }
            }
        }

        HashMap resultTable = new HashMap();
        Collection pairsToSuspend = new Vector();
        ArrayList source_list = new ArrayList();
        ArrayList target_list = new ArrayList();

        /** Fracture the pairs outside of the cg that are not defined or suspended */
        Collection notInCG = SessionDBCmdHandler.findPairsByDriverNotInCG(driverName,sessionName, sequenceName);
        Iterator it2 = notInCG.iterator();

        while(it2.hasNext())
        {
            PairLocal pairLocal = (PairLocal)it2.next();
            if(!pairLocal.getState().equalsIgnoreCase("Defined") &&
               !pairLocal.getState().equalsIgnoreCase("Suspended"))
            {
                try
                {
                    // Pairs outside the group are stopped in hardware direction, which is
                    // swapped under MASTER_TARGET.
                    if(driverStatus == MASTER_TARGET)
                    {
                        resultTable.put(parseVolumeID(pairLocal.getTargetID()), pairLocal);
                        source = new SVCVolumeIdentification(pairLocal.getTargetID());
                        target = new SVCVolumeIdentification(pairLocal.getSourceID());
                    }
                    else
                    {
                        resultTable.put(parseVolumeID(pairLocal.getSourceID()), pairLocal);
                        source = new SVCVolumeIdentification(pairLocal.getSourceID());
                        target = new SVCVolumeIdentification(pairLocal.getTargetID());
                    }
                    source_list.add(source);
                    target_list.add(target);
                }
                catch (VolumeBuildException vbe)
                {
                    rp.setMessage(pairLocal, "IWNR2999E");
                }

                RMLog.log.trace(this, "freezeStop", " have pairs that are not in group  sourceID "+pairLocal.getSourceID());

                // The pair is queued even if its volumes failed to build. It then has no volume
                // entry but still counts toward sending the fracture.
                pairsToSuspend.add(pairLocal);
            }
        }

        // With no pairs outside the group to stop, the method returns right after the group
        // fracture and the database write.
        if (pairsToSuspend.isEmpty())
            return rp.cmdExit(false);

        RemoteCopyFlags rcPairFlags = new RemoteCopyFlags(RemoteCopyFlags.COMMAND_FRACTURE, copyType);

        try
        {
            SVCVolumeIdentification[] sources = (SVCVolumeIdentification[])source_list.toArray(new SVCVolumeIdentification[source_list.size()]);
            SVCVolumeIdentification[] targets = (SVCVolumeIdentification[])target_list.toArray(new SVCVolumeIdentification[target_list.size()]);

            // The pairs outside the group are stopped with one call, in their hardware direction.
            hwResult = hwRemoteCopyCmd(rcPairFlags, sources, targets, "Fracture");
            RMLog.log.trace(this, "freezeStop", "issued fracture hwResult: "+hwResult.toString());

            // resultPair with 3 writes Suspended, keeps the pair's consistency flag and sets
            // IWNR2012I. Failed pairs get IWNR2108E.
            if(hwResult.getTheResults() != null)
               rp = resultPair(resultTable,hwResult,rp,3);
        }
        catch(HWException he)
        {
            return saveExceptionResults(rp, he);
        }

        return rp.cmdExit(false);
    }


    /**
     * No operation. Returns null.
     */
    public CmdResult[] thaw(CmdFlags cmdFlags,  String cmdTimestamp) throws ControlException
    {
        RMLog.log.entry(this, "thaw(CmdFlags,timestamp)");

        RMLog.log.exit(this, "thaw");

        return null;
    }


    /** Failover is handled as a recover. */
    public CmdResult[] failover(CmdFlags cmdFlags,  String cmdTimestamp) throws ControlException
    {
        // Both entry points share one implementation, so a failover sends the same commands and
        // writes the same states as a recover.
        return recover(cmdFlags, cmdTimestamp);
    }


    /** This should issue a recover to all pairs of this session that have
     *  access secondary issued to them.
     */
    public CmdResult[] recover(CmdFlags cmdFlags,  String cmdTimestamp) throws ControlException
    {
        RMLog.log.entry(this, "recover(CmdFlags,timestamp)");

        Date cmdIssuedDate = RMUtil.parseFormattedDate(cmdTimestamp);

        // All pairs of the driver go into the package, so group-level messages such as IWNR2026I
        // reach every pair.
        Collection allPairs = SessionDBCmdHandler.findPairsByDriver(driverName,sessionName,sequenceName);
        SVCVolumeIdentification source, target;
        SVCRemoteCopyConsistencyGroup sGroup = null;
        CommandResult hwResult = null;
        ResultPackage rp = new ResultPackage(allPairs, cmdIssuedDate);

        String sourceSystemName = this.sourceSystemName;
        int    copyType = getCopyType(cmdFlags);

        sGroup = getConsistencyGroup();

        boolean sequenceDirection;
        try
        {
            sequenceDirection = SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName);
        }
        catch (CSMDBException e)
        {
            RMLog.log.exception(this, "exception", e);
            throw new ControlException("IWNR2999E", new String[0]);
        }
        RMLog.log.trace(this, "recover", "  sequenceDirection:"+sequenceDirection);
        // 0 means the commands go to the primary. Example: forward direction with MASTER_SOURCE
        // gives 1; direction false with MASTER_TARGET also gives 1; only direction false with
        // MASTER_SOURCE gives 0.
        int useSecondaryFlag=0;
        // Flag 507 sends the command to the secondary site. It is needed whenever the replication
        // target is the h2 side, as the hardware sees it.
        if( sequenceDirection || (driverStatus == MASTER_TARGET) )
            useSecondaryFlag=1;

        if(sGroup != null)
        {
            // -2 marks the group state as not read. It stays -2 when the query fails or throws.
            int nativeGroupState = -2;
            boolean cgQueried=false;
            try
            {
                QueryConsistencyGroupResult queryResult=null;
                if (useSecondaryFlag == 0)
                {
                    queryResult = hwQueryGroup(sGroup);
                }
                else
                {
                     RMLog.log.trace(this, "recover", "querying cg at the secondary");
                     // The secondary-site query needs explicit flags. The plain hwQueryGroup
                     // overload is only used when the commands go to the primary.
                     RemoteCopyCGFlags rcFlags = new RemoteCopyCGFlags(-2);
                     rcFlags.addOption(507);
                     queryResult = hwQueryGroup(rcFlags, sGroup);
                }

                // cgQueried is set only by a successful query. A failed query still lets the
                // fracture below be tried.
                if(queryResult.getResultType() == CmdResult.INFO_RESULT)
                {
                    nativeGroupState = ((SVCRemoteCopyConsistencyGroup)queryResult.getTheConsistencyGroup()).getNativeState();
                    RMLog.log.trace(this, "recover", " queried cg state = " + nativeGroupState);
                    cgQueried=true;
                }
                else
                {
                    RMLog.log.trace(this, "recover", " could not determine cg state...attempt fracture enable access anyway");
                }
            }
            catch (Exception e)
            {
                RMLog.log.trace(this, "recover", "error in code to query current cg state");
            }

            /**
             *      Check to see if the cg is in a consistent state
             */
            boolean consistentFlag = false;
            if(nativeGroupState != -2)
            {
                // Idling Disconnected, Prepared, Consistent Disconnected and Consistent Stopped
                // (1-4) leave a consistent target. States 5-8 do not.
                if(nativeGroupState == 4 ||
                   nativeGroupState == 2 ||
                   nativeGroupState == 3 || nativeGroupState == 1)
                {
                    // Example: state 4 or 2 leads to the fracture with access. State 6 skips it
                    // and goes straight to the detach and the group deletion.
                    RMLog.log.trace(this, "recover", " state is consistent...set consistency to true");
                    consistentFlag = true;
                }
            }
            /**
             * If the cg is consistent or its state is unknown,
             * issue fracture all with access secondary
             */
            if (consistentFlag || !cgQueried)
            {
                // When the query failed, cgQueried is false and the fracture is tried anyway.
                // consistentFlag stays false, so the detach-and-delete block below runs too, even
                // if the fracture succeeded.
                RMLog.log.trace(this, "recover", " consistent CG, fracture all with Access Secondary");
                // Group command code 3 is the same one freezeStop sends under the Fracture label.
                // Here it also carries option 505.
                RemoteCopyCGFlags rcFlags = new RemoteCopyCGFlags(3);
                rcFlags.addOption(505);
                if(useSecondaryFlag!=0)
                {
                    RMLog.log.trace(this, "recover", "issue the recover to the secondary site");
                    rcFlags.addOption(507);
                }
                try
                {
                    hwResult = hwRemoteCopyGroupCmd(rcFlags, sGroup, null, "Fracture all Pairs with ACCESS_SECONDARY");
                    RMLog.log.trace(this, "recover", "    hwResult: "+hwResult.toString());
                }
                catch(HWException he)
                {
                    return saveExceptionResults(rp, he);
                }
                if(hwResult.getResultType() == CmdResult.INFO_RESULT)
                {
                    SessionDBCmdHandler sessDBH = null;
                    try
                    {
                        sessDBH = new SessionDBCmdHandler();
                        // Pairs in the group become Target Available and consistent with
                        // IWNR2026I. A database failure is only logged.
                        sessDBH.updatePairInfoByDriverIfInCG(sessionName, driverName, "Target Available", true, true, new CmdResult("IWNR2026I", new String[0], cmdIssuedDate), sequenceName);
                    }
                    catch (CSMDBException e)
                    {
                        RMLog.log.exception(this, "recover: exception modifying pair states after create", e);
                    }
                    finally
                    {
                        if (sessDBH != null)
                        {
                            try
                            {
                                sessDBH.close();
                            }
                            catch (CSMDBException e)
                            {
                                RMLog.log.exception(this, "recover: exception closing connection", e);
                            }
                        }
                    }
                }
                else RMLog.log.trace(this, "recover",  hwResult.toString());
            }
            /**
             * If the cg is not consistent or the fracture failed,
             * detach all pairs and delete the cg
             */
            if ( !consistentFlag || hwResult.getResultType() != CmdResult.INFO_RESULT )
            {
                // hwResult can be null here only if the fracture was skipped. That happens only
                // when consistentFlag is false, and then the first operand is already true, so the
                // result type is not read.
                RMLog.log.trace(this, "recover", " inconsistent CG or initial FRACTURE ALL w/ Secondary Access failed");
                /** DETACH ALL */
                RemoteCopyCGFlags rcFlags = new RemoteCopyCGFlags(2);
                rcFlags.addOption(508);

                if(useSecondaryFlag!=0)
                {
                    RMLog.log.trace(this, "recover", "issue the recover to the secondary site");
                    rcFlags.addOption(507);
                }
                try
                {
                    // A non-INFO result ends the recover before the group deletion, so the group
                    // and its stored name remain.
                    hwResult = hwRemoteCopyGroupCmd(rcFlags, sGroup, null, "Detach all Pairs");
                    RMLog.log.trace(this, "recover", "    hwResult: "+hwResult.toString());
                }
                catch(HWException he)
                {
                    return saveExceptionResults(rp, he);
                }

                if(hwResult.getResultType() != CmdResult.INFO_RESULT)
                    return handleBadReturnCode(rp,hwResult);
                else
                {
                    SessionDBCmdHandler sessDBH = null;
                    try
                    {
                        sessDBH = new SessionDBCmdHandler();
                        // After a detach the pairs are recorded as not consistent. This differs
                        // from the fracture path, which records them as consistent.
                        sessDBH.updatePairInfoByDriverIfInCG(sessionName, driverName, "Target Available", false, true, new CmdResult("IWNR2026I", new String[0], cmdIssuedDate), sequenceName);
                    }
                    catch (CSMDBException e)
                    {
                        RMLog.log.exception(this, "recover: exception modifying pair states after create", e);
                    }
                    finally
                    {
                        if (sessDBH != null)
                        {
                            try
                            {
                                sessDBH.close();
                            }
                            catch (CSMDBException e)
                            {
                                RMLog.log.exception(this, "recover: exception closing connection", e);
                            }
                        }
                    }
                }

                // Group command code 101 is the delete, and deleteCG passes these flags, including
                // option 507, to both of its attempts.
                RemoteCopyCGFlags rcFlags2 = new RemoteCopyCGFlags(101);
                if(useSecondaryFlag!=0)
                {
                    RMLog.log.trace(this, "recover", "issue the recover to the secondary site");
                    rcFlags2.addOption(507);
                }

                try
                {
                    // deleteCG retries once with the empty-group copy type when the first attempt
                    // returns 32768.
                    hwResult = deleteCG(rcFlags2, sGroup);
                    RMLog.log.trace(this, "recover", "    hwResult: "+hwResult.toString());
                }
                catch(HWException he)
                {
                    return saveExceptionResults(rp, he);
                }

                if(hwResult.getResultType() != CmdResult.INFO_RESULT)
                    return handleBadReturnCode(rp,hwResult);

                // IWNR2026I is set on all pairs once the group is gone. The stored group name is
                // then cleared so that a later start creates a new one.
                rp.setAllMsgs("IWNR2026I");

                SessionDBCmdHandler sessDBH = null;
                try
                {
                    sessDBH = new SessionDBCmdHandler();
                    sessDBH.updateDriverHWCGName(driverName, sessionName, null,sequenceName);
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "recover: exception modifying driver cgname", e);
                }
                finally
                {
                    if (sessDBH != null)
                    {
                        try
                        {
                            sessDBH.close();
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "recover: exception closing connection", e);
                        }
                    }
                }
            }
        }

        /**
        * Issue a detach for all of the remaining
        * pairs that are in prepared, preparing or suspended state
        * */
        Iterator it2 = SessionDBCmdHandler.findPairsByDriverNotInCG(driverName,sessionName, sequenceName).iterator();
        // Only Prepared, Preparing and Suspended pairs outside the group are queued for the
        // volume-level detach below.
        Collection pairsToDetach = new Vector();

        HashMap resultTable = new HashMap();

        ArrayList source_list = new ArrayList();
        ArrayList target_list = new ArrayList();

        while (it2.hasNext())
        {
            PairLocal pairLocal = (PairLocal)it2.next();
            if((pairLocal.getState().compareTo("Prepared")) == 0 ||
               (pairLocal.getState().compareTo("Preparing")) == 0 ||
               (pairLocal.getState().compareTo("Suspended")) == 0)
            {
                pairsToDetach.add(pairLocal);
                RMLog.log.trace(this, "recover", " have non-group pairs");
                try
                {
                    // Unlike terminate and freezeStop, these pairs are keyed and sent in their
                    // database direction even under MASTER_TARGET.
                    resultTable.put(parseVolumeID(pairLocal.getSourceID()), pairLocal);
                    source = new SVCVolumeIdentification(pairLocal.getSourceID());
                    target = new SVCVolumeIdentification(pairLocal.getTargetID());
                    source_list.add(source);
                    target_list.add(target);
                }
                catch (VolumeBuildException vbe)
                {
                    rp.setMessage(pairLocal, "IWNR2999E");
                }
            }
        }

        if(pairsToDetach.size() > 0)
        {
            RemoteCopyFlags rcFlags = new RemoteCopyFlags(RemoteCopyFlags.COMMAND_DETACH, copyType);
            // The volume-level detach goes to the secondary under the same condition as the group
            // commands.
            if(useSecondaryFlag!=0)
            {
                RMLog.log.trace(this, "recover", "issue the recover to the secondary site");
                rcFlags.addOption(507);
            }

            try
            {
                SVCVolumeIdentification[] sources = (SVCVolumeIdentification[])source_list.toArray(new SVCVolumeIdentification[source_list.size()]);
                SVCVolumeIdentification[] targets = (SVCVolumeIdentification[])target_list.toArray(new SVCVolumeIdentification[target_list.size()]);

                RMLog.log.trace(this, "recover", " issuing volume level detach");
                hwResult = hwRemoteCopyCmd(rcFlags, sources, targets, "Detach");
                RMLog.log.trace(this, "recover", "issued volume level detach hwResult: "+hwResult.toString());
            }
            catch(HWException he)
            {
                saveExceptionResults(rp, he);
                // As in terminate, a hardware exception here returns null and not the result
                // package.
                return null;
            }

            // On overall success every detached pair becomes Target Available and not consistent,
            // with IWNR2026I. Only a failed overall result goes through resultPair.
            if(hwResult.getResultType() == CmdResult.INFO_RESULT)
            {
                SessionDBCmdHandler sessDBH = null;
                try
                {
                    sessDBH = new SessionDBCmdHandler();
                    Iterator it3 = pairsToDetach.iterator();
                    while (it3.hasNext())
                    {
                        PairLocal detached = (PairLocal)it3.next();
                        sessDBH.updatePairStateAndConsistency(detached, "Target Available", false);
                        rp.setMessage(detached, "IWNR2026I");
                    }
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "recover: exception modifying pair states after create", e);
                }
                finally
                {
                    if (sessDBH != null)
                        try
                        {
                            sessDBH.close();
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "recover: exception closing connection", e);
                        }
                }
            }
            else
            {
                // resultPair with 2 resets pairs that succeeded, or whose first insert is 2, to
                // Defined with IWNR2013I rather than Target Available. Failed pairs get IWNR2108E.
                if(hwResult.getTheResults() != null)
                    rp = resultPair(resultTable,hwResult, rp, 2);
            }
        }

        RMLog.log.exit(this, "recover");
        return rp.cmdExit(false);
    }


    /**
     * A whole-command failure. Pending states are cleared and every pair gets the exception's
     * message.
     */
    public CmdResult[] saveExceptionResults(ResultPackage rp, HWException se)
    {
        // Pending states are cleared before the exception's message ID is set on every pair.
        rp.clearAllPendingState();
        rp.setAllMsgs(se.msgID);
        RMLog.log.exception(this, "saveExceptionResults", se);

        return rp.cmdExit(false);
    }


    /** This method will handle the cases where the return code of the hardware interaction
     * does not contain any pair states.
     */
    public CmdResult[] handleBadReturnCode(ResultPackage rp, CommandResult result)
    {
        rp.clearAllPendingState();
        // Example: a result with return code 0x910c gives IWNR2108E with that number. A return
        // code of 0 or less uses the result's message key instead.
        if(result.getCommandReturnCode() > 0)
        {
            rp.setAllMsgs("IWNR2108E", result.getCommandReturnCode());
        }
        else
        {
            rp.setAllMsgs("IWNR2108E", result.getMsgKey());
        }

        RMLog.log.trace(this, "handleBadReturnCode",  "    hwResult: "+result.toString());
        return rp.cmdExit(false);
    }

    /**
     * Like handleBadReturnCode, but the query result's message key is used in every case, and no
     * numeric code is read.
     */
    public CmdResult[] handleBadQueryCode(ResultPackage rp, QueryConsistencyGroupResult result)
    {
        rp.clearAllPendingState();
        rp.setAllMsgs("IWNR2108E", result.getMsgKey());
        RMLog.log.trace(this, "handleBadQueryCode",  "    hwResult: " + result.toString());
        return rp.cmdExit(false);
    }

    /**
     * Keeps the per-pair messages and adds the command-level result as an extra message.
     */
    public CmdResult[] handleBadNonPairReturnCode(ResultPackage rp, CommandResult result) {
        // Unlike the other handlers, pending states are not cleared here, and per-pair messages
        // already set are kept.
        rp.setAdditionalMsg(result);
        RMLog.log.trace(this, "handleBadNonPairReturnCode",  "    hwResult: " + result.toString());
        return rp.cmdExit(false);
    }


    /**
     * Stops a single pair within the named group. Any exception sets IWNR2999E on the pair.
     */
    private ResultPackage fracturePair(PairLocal pair, String cgName, Date cmdIssuedDate, int copyType)
    {
        RMLog.log.entry(this, "fracturePair");
        Vector singlePairVec = new Vector();
        singlePairVec.add(pair);

        ResultPackage rp = new ResultPackage(singlePairVec,cmdIssuedDate);

        // The copy type is supplied by the caller and is not taken from the driver or the pair.
        RemoteCopyFlags flags = new RemoteCopyFlags(RemoteCopyFlags.COMMAND_FRACTURE, copyType);
        flags.setConsistencyGroup(cgName);

        HashMap resultTable=new HashMap();
        CommandResult hwResult;

        try
        {
            SVCVolumeIdentification[] source_volume_name = new SVCVolumeIdentification[1];
            SVCVolumeIdentification[] target_volume_name = new SVCVolumeIdentification[1];
            source_volume_name[0] = new SVCVolumeIdentification(pair.getSourceID());
            target_volume_name[0] = new SVCVolumeIdentification(pair.getTargetID());

            // Results are matched by the database source ID. This method does not swap volumes for
            // MASTER_TARGET.
            resultTable.put(parseVolumeID(pair.getSourceID()), pair);
            hwResult = hwRemoteCopyCmd(flags,source_volume_name,target_volume_name, "Fracture");
            RMLog.log.trace(this, "fracturePair",  "issued fracture hwResult: "+hwResult.toString());
            if(hwResult.getTheResults() != null)
                rp = resultPair(resultTable,hwResult,rp, 3);
        }
        catch (HWException he)
        {
            // A hardware exception sets IWNR2999E rather than the exception's own message, unlike
            // saveExceptionResults. The exit trace is skipped on this return.
            rp.setAllMsgs("IWNR2999E");
            return rp;
        }
        catch(VolumeBuildException e)
        {
            rp.setAllMsgs("IWNR2999E");
            RMLog.log.exception(this, "fracturePair", e);
            return rp;
        }

        RMLog.log.exit(this, "fracturePair");
        return rp;
    }

    /** Processes the per pair results of a hardware command (4 = resync, 101 = create,
     *  3 = fracture, 2 = detach) and updates the pair information accordingly. */
    private ResultPackage resultPair(HashMap resultTable, CommandResult hwResult, ResultPackage rp, int cmdIssued)
    {
        RMLog.log.entry(this, "resultPair");

        // Every caller in this class checks that per-volume results are present before calling, so
        // the array read here is not null.
        int size = hwResult.getTheResults().length;
        RMLog.log.trace(this, "resultPair", "# of pairs "+size);

        CommandResult[] results = hwResult.getTheResults();
        for(int i=0; i < size; i++) {
            // Only a detach can excuse a failed result. For any other command a failure is
            // reported as it is.
            boolean ignoreFailedResult=false;
            if(results[i].getStorageIdentifier() != null)
                RMLog.log.trace(this, "resultPair", "Results for pair: "+results[i].getStorageIdentifier().toString());

            if(results[i].getMsgKey() != null)
                RMLog.log.trace(this, "resultPair", "Results for pair: "+results[i].getMsgKey());

            if(results[i].getInserts() != null)
                RMLog.log.trace(this, "resultPair", "    inserts: ", results[i].getInserts());

            if(cmdIssued == 2)
            {
                String[] inserts = results[i].getInserts();
                // For a detach, a first insert of "2" is treated as success, so the pair is still
                // reset to Defined.
                if(inserts != null && inserts.length > 0 && "2".equals(inserts[0]))
                {
                    ignoreFailedResult=true;
                    RMLog.log.trace(this, "resultPair", "    detach RC is 2 - ignoring error");
                }
            }

            if(results[i].getStorageIdentifier() != null)
            {
                // The key is the storage identifier's string form. Callers key their tables with
                // parseVolumeID of the hardware-source ID, so the two forms must match for a pair
                // to be found.
                PairLocal pairLocal = (PairLocal)resultTable.get(results[i].getStorageIdentifier().toString());
                if(pairLocal != null)
                {
                    // Example: IWNH1350E with inserts [98c8] sets IWNR2108E with 98c8. A failure
                    // with return code 0 and key K sets IWNR2108E with K.
                    if(ignoreFailedResult==false && results[i].getResultType() != CmdResult.INFO_RESULT)
                    {
                        // For IWNH1350E the hardware code in the first insert is reported. For
                        // other failures, the return code is reported when it is non-zero,
                        // otherwise the message key.
                        if(results[i].getMsgKey().equals("IWNH1350E"))
                        {
                            rp.setMessage(pairLocal,"IWNR2108E", results[i].getInserts()[0]);
                        }
                        else if(results[i].getMsgKey().equals("IWNH1351E"))
                        {
                            rp.setMessage(pairLocal,"IWNR2108E", results[i].getMsgKey());
                        }
                        else
                        {
                            if(results[i].getCommandReturnCode() == 0)
                                rp.setMessage(pairLocal,"IWNR2108E", results[i].getMsgKey());
                            else
                                rp.setMessage(pairLocal,"IWNR2108E", results[i].getCommandReturnCode());
                        }
                    }
                    else
                    {
                        SessionDBCmdHandler sessDBH = null;
                        try
                        {
                            sessDBH = new SessionDBCmdHandler();
                            // Success per command: 4 writes Preparing with IWNR2023I, 101 writes
                            // Defined with no message, 3 writes Suspended keeping consistency with
                            // IWNR2012I, and 2 writes Defined with IWNR2013I.
                            if(cmdIssued == 4)
                            {
                                rp.setMessage(pairLocal,"IWNR2023I");
                                sessDBH.updatePairInformation(pairLocal, "Preparing","", pairLocal.getIsNew(), "", false, true, new CmdResult("IWNR2023I", new String[0]));
                            }
                            else if(cmdIssued == 101)
                            {
                                sessDBH.updatePairInformation(pairLocal, "Defined", "", false, true);
                            }
                            else if(cmdIssued == 3)
                            {
                                sessDBH.updatePairInformation(pairLocal, "Suspended","", pairLocal.getIsConsistent(), false);
                                rp.setMessage(pairLocal,"IWNR2012I");
                            }
                            else if(cmdIssued == 2)
                            {
                                sessDBH.updatePairInformation(pairLocal, "Defined", "", false, false);
                                rp.setMessage(pairLocal,"IWNR2013I");
                            }
                            else
                            {
                                // Any other command code leaves the pair untouched, and no message
                                // is set, so only the trace records the result.
                                RMLog.log.trace(this, "resultPair", "UNKNOWN command type, didn't update anything!");
                            }
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "resultPair: exception modifying pair states after create", e);
                        }
                        finally
                        {
                            if (sessDBH != null)
                            {
                                try
                                {
                                    sessDBH.close();
                                }
                                catch (CSMDBException e)
                                {
                                    RMLog.log.exception(this, "resultPair: exception closing connection", e);
                                }
                            }
                        }
                    }
                }
                else
                {
                    RMLog.log.trace(this, "resultPair", "ERROR: HWLayer returned a result for an unknown pair.");
                }
            }
            else {
                RMLog.log.trace(this, "resultPair", "ERROR: HWLayer returned a null getStorageIdentifier() .");
            }
        }

        RMLog.log.exit(this, "resultPair");
        return rp;
    }


    /** Maps the native hardware state of a single pair to the pair state in the database. */
    public void hwStateToDriverState(PairLocal pairLocal, int nativeGroupState, int cSetState, SVCRemoteCopyConsistencyGroup sGroup)
    {
        RMLog.log.entry(this, "hwStateToDriverState", "nativeGroupState of the pair with source " + pairLocal.getSourceID() + " and target " + pairLocal.getTargetID()
                        + " = " + nativeGroupState + " sGroup: " + sGroup);
        // Two handles are used: one for the state update and one for the last-result update. Both
        // are closed in finally.
        SessionDBCmdHandler sessDBH = new SessionDBCmdHandler();
        SessionDBCmdHandler dbhForResult = new SessionDBCmdHandler();

        try
        {
            switch (nativeGroupState)
            {
            // A Target Available pair is left unchanged. Any other pair is reset to Defined and
            // out of the group, with the same write that deletePair uses after a detach.
            case -1:
                if("Target Available".equals(pairLocal.getState()))
                {
                    RMLog.log.trace(this, "hwStateToDriverSTate", "state of pair is tgt available...relationship may not exist on hw but leave pair state as tgt avail");
                    break;
                }
                sessDBH.updatePairInformation(pairLocal, "Defined", true, "", false, false, false);
                break;
            // A member needs nothing. A pair outside the group whose relationship is Prepared is
            // handed to addPairToCG as DUPLEX, with cSetState as its copy type.
            case 2:
                if(pairLocal.getIsInHWConsistencyGroup())
                {
                    if("Prepared".equals(pairLocal.getState()))
                    {
                        RMLog.log.trace(this, "hwStateToDriverState", "state already set as Prepared...no action necessary");
                    }
                    break;
                }
                // The returned NewPairInfo is not used. addPairToCG has already written the
                // database.
                addPairToCG(pairLocal, "DUPLEX", cSetState, sGroup);
                break;
            case 3:
                if("Suspended".equals(pairLocal.getState()))
                {
                    RMLog.log.trace(this, "hwStateToDriverState", "state already set as Suspended...no action necessary");
                    break;
                }
                // Consistent Disconnected and Consistent Stopped (3, 4) keep the pair consistent.
                // 6 and 7 mark it inconsistent.
                sessDBH.updatePairInformation(pairLocal, "Suspended", "", true, false);
                // setLastResult changes the in-memory pair, and updatePairLastResult then writes
                // it through the second handle.
                pairLocal.setLastResult(new CmdResult("IWNR2061E", new String[0]));
                dbhForResult.updatePairLastResult(pairLocal);
                break;
            case 4:
                if("Suspended".equals(pairLocal.getState()))
                {
                    RMLog.log.trace(this, "hwStateToDriverState", "state already set as Suspended...no action necessary");
                    break;
                }
                sessDBH.updatePairInformation(pairLocal, "Suspended", "", true, false);
                pairLocal.setLastResult(new CmdResult("IWNR2062E", new String[0]));
                dbhForResult.updatePairLastResult(pairLocal);
                break;
            case 5:
                if("Preparing".equals(pairLocal.getState()))
                {
                    RMLog.log.trace(this, "hwStateToDriverState", "state already set as Preparing...no action necessary");
                    break;
                }
                sessDBH.updatePairInformation(pairLocal, "Preparing", "", false, true);
                pairLocal.setLastResult(new CmdResult("IWNR2077I", new String[0]));
                dbhForResult.updatePairLastResult(pairLocal);
                break;
            case 6:
                if("Suspended".equals(pairLocal.getState()))
                {
                    RMLog.log.trace(this, "hwStateToDriverState", "state already set as Suspended...no action necessary");
                    break;
                }
                sessDBH.updatePairInformation(pairLocal, "Suspended", "", false, false);
                pairLocal.setLastResult(new CmdResult("IWNR2061E", new String[0]));
                dbhForResult.updatePairLastResult(pairLocal);
                break;
            case 7:
                if("Suspended".equals(pairLocal.getState()))
                {
                    RMLog.log.trace(this, "hwStateToDriverState", "state already set as Suspended...no action necessary");
                    break;
                }
                sessDBH.updatePairInformation(pairLocal, "Suspended", "", false, false);
                pairLocal.setLastResult(new CmdResult("IWNR2062E", new String[0]));
                dbhForResult.updatePairLastResult(pairLocal);
                break;
            // Includes the -9 that stateCheck uses when the state could not be read, so such pairs
            // are left unchanged.
            default:
                RMLog.log.trace(this, "hwStateToDriverState", " no hardware state for pair, can't change pair state.  NATIVEGROUPSTATE = " + nativeGroupState);
                break;
            }
        }
        catch (CSMDBException e)
        {
            RMLog.log.exception(this, "hwStateToDriverState: exception modifying pair info", e);
        }
        finally
        {
            if (sessDBH != null)
            {
                try
                {
                    sessDBH.close();
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "hwStateToDriverState: exception closing connection", e);
                }
            }
            if (dbhForResult != null)
            {
                try
                {
                    dbhForResult.close();
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "hwStateToDriverState: exception closing connection for dbhForResult", e);
                }
            }
        }
    }


    /** Maps the native hardware state of the consistency group to the states
     * of the pairs in the group. */
    public StateChangeEvent hwStateToDriverState(int eventState, int modifyState)
    {
        RMLog.log.entry(this, "hwStateToDriverState", "nativeGroupState = " + eventState);
        // One handle serves all the updates of this call and is closed in finally.
        SessionDBCmdHandler sessDBH = new SessionDBCmdHandler();

        StateChangeEvent sce = null;
        String currentPairState="Unknown";

        // Only the first member's state is read, and it is taken as the state of every member.
        // With no members it stays Unknown, so no duplicate check matches.
        Collection pairsInCG = SessionDBCmdHandler.findPairsByDriverByInCG(driverName,sessionName,sequenceName,true);
        if (!pairsInCG.isEmpty())
        {
            currentPairState=((PairLocal)pairsInCG.iterator().next()).getState();
            RMLog.log.trace(this, "hwStateToDriverState", "pairs in cg are currently in state: " + currentPairState);
        }

        try
        {
            switch (eventState)
            {
                // For None, the members lose their group flag, the stored name is cleared, and
                // terminate runs. Pairs already Target Available keep everything as it is.
                case -1:
                    RMLog.log.trace(this, "hwStateToDriverState", "state is None");
                    // A group that is gone is treated as terminated, except after recover. Then
                    // the pairs stay Target Available.
                    if (!currentPairState.equals("Target Available"))
                    {
                        try
                        {
                            // Each of these steps has its own catch, so a database failure in one
                            // does not stop the name clear or the terminate.
                            sessDBH.updateAllPairsInCGByDriver(sessionName,driverName, sequenceName, false);
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "hwStateToDriverState: exception modifying pair info", e);
                        }

                        try
                        {
                            //cg has been deleted, mark driver cgname null
                            sessDBH.updateDriverHWCGName(driverName,sessionName, null,sequenceName);
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "hwStateToDriverState: exception modifying driver cgname", e);
                        }

                        String timeStampString = RMUtil.getFormattedDate(new Date());
                        try
                        {
                            CmdFlags termCmdFlags = ContinuousCmdOption.getCmdFlagsWithNoOptions();

                            if (modifyState == 2)
                            {
                                termCmdFlags.addCmdOption(ContinuousCmdOption.ASYNCHRONOUS);
                                // terminate opens its own database handles and re-reads the group
                                // name, which was just cleared.
                                terminate(termCmdFlags, timeStampString);
                            }
                            else
                            {
                                termCmdFlags.addCmdOption(ContinuousCmdOption.SYNCHRONOUS);
                                terminate(termCmdFlags, timeStampString);
                            }
                        }
                        catch (ControlException e)
                        {
                            RMLog.log.exception(this, "hwStateToDriverState: exception terminating pairs", e);
                        }
                    }
                    break;
                case 1:
                    RMLog.log.trace(this, "hwStateToDriverState", "state is Idling Disconnected ");
                    if( !currentPairState.equals("Suspended") && !currentPairState.equals("Target Available") )
                    {
                        // Members go to Suspended with IWNR2061E. Pairs already Suspended or
                        // Target Available are treated as a duplicate event.
                        sessDBH.updatePairInfoByDriver(sessionName,driverName, "Suspended", new CmdResult("IWNR2061E", new String[0]), sequenceName, false, true);
                    }
                    else
                    {
                        RMLog.log.trace(this, "hwStateToDriverState", "this is a duplicate event");
                    }
                    break;
                case 2:
                    RMLog.log.trace(this, "hwStateToDriverState", "state is PREPARED ");
                    if(currentPairState.equals("Prepared"))
                    {
                        RMLog.log.trace(this, "hwStateToDriverState", "this is a duplicate Prepared event");
                    }
                    else
                    {
                        // Every member is written Prepared. ALL Prepared is returned only when no
                        // pair of the driver remains outside the group.
                        sessDBH.updatePairInfoByDriver(sessionName,driverName, "Prepared", false, null, true, true, true, new CmdResult("IWNR2076I", new String[0]), sequenceName);
                        if(SessionDBCmdHandler.findNumPairsInDriverNotInCG(sessionName,driverName, sequenceName)==0)
                        {
                            sce = new StateChangeEvent("ALL Prepared");
                        }
                    }
                    break;
                case 3:
                    RMLog.log.trace(this, "hwStateToDriverState", "state is Consistent Disconnected ");
                    if( !currentPairState.equals("Suspended") && !currentPairState.equals("Target Available") )
                    {
                        // Consistent Disconnected writes Suspended with IWNR2061E. Consistent
                        // Stopped below uses IWNR2062E, and the two states also differ in their
                        // message logic.
                        sessDBH.updatePairInfoByDriver(sessionName,driverName, "Suspended", false, null, true, false, true, new CmdResult("IWNR2061E", new String[0]), true, sequenceName);
                    }
                    else
                    {
                        RMLog.log.trace(this, "hwStateToDriverState", "this is a duplicate event");
                    }
                    break;
                case 4:
                    RMLog.log.trace(this, "hwStateToDriverState", "state is Consistent Stopped ");
                    if( !currentPairState.equals("Suspended") && !currentPairState.equals("Target Available") )
                    {
                        // The message is written only for the first transition. If some pairs are
                        // already Suspended, the update passes a null result so their existing
                        // message is kept.
                        if (SessionDBCmdHandler.findNumPairsInDriverByState(sessionName,driverName,sequenceName,"Suspended",true)==0)
                        {
                            sessDBH.updatePairInfoByDriver(sessionName,driverName, "Suspended", false, null, true, false, true, new CmdResult("IWNR2062E", new String[0]), true, sequenceName);
                        }
                        else
                        {
                            sessDBH.updatePairInfoByDriver(sessionName,driverName, "Suspended", false, null, true, false, true, null, true, sequenceName);
                        }
                    }
                    else
                    {
                        RMLog.log.trace(this, "hwStateToDriverState", "this is a duplicate event");
                    }
                    break;
                case 5:
                    RMLog.log.trace(this, "hwStateToDriverState", "state is Preparing");
                    if(currentPairState.equals("Preparing"))
                    {
                        RMLog.log.trace(this, "hwStateToDriverState", "this is a duplicate event");
                    }
                    else
                    {
                        // The update only runs if no pair is Preparing yet. Otherwise the group is
                        // treated as already recorded.
                        if (SessionDBCmdHandler.findNumPairsInDriverByState(sessionName,driverName,sequenceName,"Preparing",true)==0)
                        {
                            sessDBH.updatePairInfoByDriver(sessionName,driverName,"Preparing",true,null,false,true,true,new CmdResult("IWNR2077I", new String[0]), true,sequenceName);
                        }
                    }
                    break;
                case 6:
                    RMLog.log.trace(this, "hwStateToDriverState", "state is Inconsistent Disconnected ");
                    if( !currentPairState.equals("Suspended") && !currentPairState.equals("Target Available") )
                    {
                        // The inconsistent states write Suspended with an empty time. IWNR2061E is
                        // used for disconnected and IWNR2062E for stopped.
                        sessDBH.updatePairInfoByDriver(sessionName,driverName, "Suspended",true,"", false, false, true, new CmdResult("IWNR2061E", new String[0]),true, sequenceName);
                    }
                    else
                    {
                        RMLog.log.trace(this, "hwStateToDriverState", "this is a duplicate event");
                    }
                    break;
                case 7:
                    RMLog.log.trace(this, "hwStateToDriverState", "state is InConsistent Stopped ");
                    if( !currentPairState.equals("Suspended") && !currentPairState.equals("Target Available") )
                    {
                        sessDBH.updatePairInfoByDriver(sessionName,driverName, "Suspended",true,"", false, false, true, new CmdResult("IWNR2062E", new String[0]),true, sequenceName);
                    }
                    else
                    {
                        RMLog.log.trace(this, "hwStateToDriverState", "this is a duplicate event");
                    }
                    break;
                case 8:
                    RMLog.log.trace(this, "hwStateToDriverState", "state is Empty");

                    try
                    {
                        // The membership flags are cleared whether or not the group is deleted
                        // below.
                        sessDBH.updateAllPairsInCGByDriver(sessionName,driverName, sequenceName, false);
                    }
                    catch (CSMDBException e)
                    {
                        RMLog.log.exception(this, "hwStateToDriverState: exception modifying pair info", e);
                    }
                    // An empty group is deleted only when no pair is still shadowing outside it.
                    // Otherwise those pairs will join it once they are synchronized.
                    if (SessionDBCmdHandler.findNumPairsInDriverByShadowing(sessionName,driverName,sequenceName,true)==0)
                    {
                        RMLog.log.trace(this, "hwStateToDriverState", "There are no pairs shadowing in the session and the cg is empty so delete the cg");
                        RemoteCopyCGFlags rcFlags = new RemoteCopyCGFlags(101);
                        try
                        {
                            SVCRemoteCopyConsistencyGroup sGroup = getConsistencyGroup();

                            if(sGroup != null)
                            {
                                // The delete result is only traced. The stored name is cleared
                                // even when the hardware delete did not succeed, and it is kept
                                // only if deleteCG throws.
                                CommandResult result = deleteCG(rcFlags, sGroup);
                                RMLog.log.trace(this, "hwStateToDriverState",  "    hwResult: "+result.toString());

                                sessDBH.updateDriverHWCGName(driverName,sessionName, null,sequenceName);
                            }
                        }
                        catch(HWException he)
                        {
                            RMLog.log.exception(this, "hwStateToDriverState: exception trying to cleanup group on hardware", he);
                        }
                    }
                    else
                    {
                        RMLog.log.trace(this, "hwStateToDriverState", "The cg is empty but there are still pairs shadowing that must have been outside the cg...do not delete the cg");
                    }
                    break;
                // State 0 and any unlisted value change nothing and return null.
                default:
                    break;
            }
        }
        catch (CSMDBException e)
        {
            RMLog.log.exception(this, "hwStateToDriverState: exception modifying pair info", e);
        }
        finally
        {
            if (sessDBH != null)
            {
                try
                {
                    sessDBH.close();
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "hwStateToDriverState: exception closing connection", e);
                }
            }
        }

        RMLog.log.exit(this, "hwStateToDriverState", "nativeGroupState = " + eventState);

        return sce ;
    }


    /**
     * Always false. Start is never skipped on this basis.
     */
    public boolean checkIfAlreadyStarted()
    {
        return false;
    }

    protected void setPairErrorMessages(HashMap resultTable, String msgKey, ResultPackage rp, int cmdIssued)
    {
        // Only the table's values, the pairs, are passed on. The volume-ID keys play no part in
        // setting the messages.
        setPairErrorMessages(resultTable.values(), msgKey, rp, cmdIssued);
    }

    /**
     * Marks each pair as Defined and not shadowing, with the message carrying the session's
     * current production role.
     */
    protected void setPairErrorMessages(Collection pairs, String msgKey, ResultPackage rp, int cmdIssued)
    {
        // The production role is read once. It is inserted into both the returned message and the
        // stored result.
        StateMgr sMgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
        RMLog.log.entry(this, "setPairErrorMessages", "session: " + sessionName + " Prod Role: " + sMgr.getProductionRole());

        Iterator it = pairs.iterator();
        SessionDBCmdHandler sessDBH = null;
        try
        {
            sessDBH = new SessionDBCmdHandler();
            while (it.hasNext())
            {
                PairLocal pl = (PairLocal)it.next();
                rp.setMessage(pl, msgKey, new String[]{sMgr.getProductionRole()});
                try
                {
                    // The stored result carries session, copyset, both volumes and the role, while
                    // the returned message carries only the role. A failed write is logged, and
                    // the loop moves to the next pair.
                    sessDBH.updatePairInformation(pl, "Defined", true, "", false, false,
                            new CmdResult(msgKey, new String[]{sessionName, pl.getCopysetID(), pl.getSourceID(), pl.getTargetID(), sMgr.getProductionRole()}));
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "setPairErrorMessages: exception modifying pair state", e);
                    RMLog.log.trace(this, "setPairErrorMessages", "Exception modifying pair state for copyset " + pl.getCopysetID());
                }
            }
        }
        finally
        {
            if (sessDBH != null)
            {
                try
                {
                    sessDBH.close();
                }
                catch (CSMDBException e)
                {
                    RMLog.log.exception(this, "setPairErrorMessages: exception closing connection", e);
                }
            }
        }
    }

    /** Returns 2 for asynchronous commands, otherwise 3 */
    protected int getCopyType(CmdFlags flags)
    {
        // Example: null flags, or flags without ASYNCHRONOUS, give 3.
        if (flags != null && flags.isOptionSet(ContinuousCmdOption.ASYNCHRONOUS))
        {
            return 2;
        }
        return 3;
    }

    /**
     * The driver's own copy type is fixed at 3. Group parsing and relationship queries compare
     * against it, even when a command used copy type 2.
     */
    protected int getCopyType()
    {
        return 3;
    }

    /**
     * Builds the group from the stored hardware name. Returns null when no name is stored or
     * parsing throws.
     */
    protected SVCRemoteCopyConsistencyGroup getConsistencyGroup()
    {
        // The name comes from the inherited getter. When no name is stored, nothing is parsed and
        // null is returned.
        String cgName = getHwConsistencyGroupName();
        if(cgName == null)
            return null;

        SVCRemoteCopyConsistencyGroup sGroup = null;
        try
        {
            sGroup = SVCRemoteCopyConsistencyGroup.parseConsistencyGroup(cgName, getCopyType());
        }
        catch(Throwable t)
        {
            // Any Throwable during parsing is logged and leads to a null return, the same as
            // having no stored name.
            RMLog.log.exception(this, "getConsistencyGroup() - Unexpected exception occurred getting consistency group", t);
        }
        // The remote cluster is first set to this driver's target system. A successful secondary
        // query below replaces it with the name the hardware reports.
        if(sGroup != null)
            sGroup.setRemoteClusterName(targetSystemName);

        if(sGroup != null && sGroup.isInterCluster() && !sGroup.isRemoteConsistencyGroupIDKnown())
        {
            RMLog.log.trace(this, "getConsistencyGroup()", "Remote consistency group id is not known - trying to update it.");
            try
            {
                // -2 is the query command, as also used in recover. Option 507 directs it to the
                // secondary site.
                RemoteCopyCGFlags rcFlags = new RemoteCopyCGFlags(-2, new int[]{507});
                RMLog.log.trace(this, "getConsistencyGroup()", "Querying for the consistency group at the secondary");
                // If this query fails or throws, nothing is stored. The next call parses the same
                // name and queries again.
                QueryConsistencyGroupResult cgqr = hwQueryGroup(rcFlags, sGroup);
                RMLog.log.trace(this, "getConsistencyGroup()", "Results from query consistency group - " + cgqr);
                if(cgqr.getResultType() == CmdResult.INFO_RESULT)
                {
                    SVCRemoteCopyConsistencyGroup remoteGroup = (SVCRemoteCopyConsistencyGroup)cgqr.getTheConsistencyGroup();
                    RMLog.log.trace(this, "getConsistencyGroup()", "Remote CG found = " + remoteGroup);
                    sGroup.setRemoteClusterName(remoteGroup.getRemoteClusterName());
                    sGroup.setRemoteConsistencyGroupID(remoteGroup.getRemoteConsistencyGroupID());
                    SessionDBCmdHandler sessDBH = new SessionDBCmdHandler();
                    try
                    {
                        sessDBH.updateDriverHWCGName(driverName, sessionName, sGroup.getCGroupName(), sequenceName);
                    }
                    catch (CSMDBException e)
                    {
                        RMLog.log.exception(this, "getConsistencyGroup(): exception modifying driver cgname", e);
                    }
                    finally
                    {
                        try
                        {
                            sessDBH.close();
                        }
                        catch (CSMDBException e)
                        {
                            RMLog.log.exception(this, "getConsistencyGroup(): exception closing connection", e);
                        }
                    }
                }
            }
            catch(HWException he)
            {
                RMLog.log.exception(this, "getConsistencyGroup() - Error occurred query for full CG info", he);
            }
        }
        return sGroup;
    }

    /**
     * Posts a single group event from the shared pool. Construction schedules the work, so
     * creating an instance is enough.
     */
    private class CGEventThrower implements Work
    {
        /**
         * The group passed in at construction is the one the event reports. It is not read again
         * when the work runs.
         */
        ConsistencyGroup cg;

        CGEventThrower(ConsistencyGroup cg)
        {
            RMLog.log.entry("CGEventThrower", "CGEventThrower(contructor");
            this.cg = cg;
            // cg is assigned before the instance is handed to the pool, so work() never runs
            // without its group. work() may run on another thread while start continues.
            eventThreadPool.addWork( this );
            RMLog.log.exit("CGEventThrower", "CGEventThrower(contructor)");
        }

        public void work()
        {
            RMLog.log.entry("CGEventThrower", "run");

            ConsistencyGroupEvent event = new ConsistencyGroupEvent(cg);
            // The event is wrapped in a one-element bulk event before it is posted.
            EventService.postEvent(new ConsistencyGroupBulkEvent(new ConsistencyGroupEvent[]{event}));

            RMLog.log.exit("CGEventThrower", "run");
        }
    }

    /**
     * The state to report for a pair after it was added to the group, or after the add failed.
     */
    private class NewPairInfo
    {
        String newState=null;
        boolean newIsConsistent;
        boolean newIsShadowing;
        boolean newIsError;
        /**
         * Both places in addPairToCG that create a NewPairInfo pass an empty string here.
         */
        String newTimestamp;

        NewPairInfo(String in_newState, boolean in_newIsConsistent, boolean in_newIsShadowing, boolean in_newIsError, String in_newTimestamp)
        {
            newState=in_newState;
            newIsConsistent=in_newIsConsistent;
            newIsShadowing=in_newIsShadowing;
            newIsError=in_newIsError;
            newTimestamp=in_newTimestamp;
        }
    }
}
