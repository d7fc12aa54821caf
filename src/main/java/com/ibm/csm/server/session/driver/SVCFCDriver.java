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
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SequenceSpecifics;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.db.objects.SessionLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.driver.iface.FCInterface;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.ResultPackage;
import com.ibm.csm.server.session.events.StateChangeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class SVCFCDriver extends SVCBaseDriver implements FCInterface {

  /**
   * Default Serialization ID
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructor
   */
  public SVCFCDriver(String srcSystemName, String userName, String passWord) {
    super(srcSystemName, userName, passWord);
    RMLog.log.entry(this, "<init>", srcSystemName);
    RMLog.log.exit(this, "<init>");
  }

  /**
   * NOTE: createPair is called when create simplex is called from the client and it does nothing
   * on the hardware!! Pairs are created by the start and flash functions.
   */
  public CmdResult[] createPair(PairLocal pair,
                                CmdFlags flags,
                                String timestampString) throws ControlException {

    RMLog.log.entry(this, "createPair",
                    new Object[] {pair.getSourceID() + " " + pair.getTargetID(), flags});

    // Parse timestamp string
    Date timestamp = RMUtil.parseFormattedDate(timestampString);

    // Default flags if no flags object passed in.
    if (flags == null) {
      flags = new CmdFlags();
    }

    // Build pair list and make an operation object for this operation
    Vector pairList = new Vector();
    pairList.add(pair);
    ResultPackage results = new ResultPackage(pairList, timestamp);
    results.setMessage(pair, "IWNR2001I");
    RMLog.log.exit(this, "createPair");
    return results.cmdExit();
  }

  /**
   * This method sets the result list appropriately in the event of an exception from the
   * hardware layer
   * @param results the result package of the command
   * @param exception the exception thrown by the hardware layer
   * @return the command results
   */
  public CmdResult[] saveExceptionResults(ResultPackage results, HWException exception) {
    // Pending states are cleared before the messages are set. Every pair in the package then
    // carries the exception's message ID.
    results.clearAllPendingState();
    results.setAllMsgs(exception.msgID);
    RMLog.log.exception(this, "saveExceptionResults ", exception);
    return results.cmdExit();
  }

  /**
   * After a create that succeeded as a whole, every pair of the session and driver is marked as in
   * the group, or only the created pairs of pairMapping if some volume IDs could not be built.
   */
  private void setCreatedPairsIsInCG(SessionDBCmdHandler pairCmdHandler, boolean volumeBuildFailed,
      Hashtable pairMapping) throws CSMDBException {
    if (volumeBuildFailed) {
      Iterator created = pairMapping.values().iterator();
      while (created.hasNext()) {
        pairCmdHandler.updatePairIsInCG((PairLocal) created.next(), true);
      }
    } else {
      pairCmdHandler.setAllPairsIsInCG(sessionName, driverName);
    }
  }

  /*
   *  This method is called whenever a bad return code comes from the hardware
   */
  public CmdResult[] handleBadReturnCode(ResultPackage results, CommandResult hwResult) {
    results.clearAllPendingState();
    // A positive command return code is reported when there is one. Otherwise the message key is
    // used as the insert.
    if (0 < hwResult.getCommandReturnCode()) {
      results.setAllMsgs("IWNR2108E", hwResult.getCommandReturnCode());
    } else {
      results.setAllMsgs("IWNR2108E", hwResult.getMsgKey());
    }
    RMLog.log.trace(this, "handleBadReturnCode ", "    hwResult: "
                    + hwResult.toString());
    return results.cmdExit();
  }

  public CmdResult[] deletePair(PairLocal pair, CmdFlags flags, String timestampString) throws
  ControlException {

    RMLog.log.entry(this, "deletePair",
                    new Object[] {pair.getSourceID() + " " + pair.getTargetID(), flags});

    // Parse timestamp string
    Date timestamp = RMUtil.parseFormattedDate(timestampString);

    Vector pairList = new Vector();
    pairList.add(pair);

    ResultPackage results = new ResultPackage(pairList, timestamp);

    // Setup variables
    CommandResult hwResult = null;
    String driverhwCGName;

    driverhwCGName = getHwConsistencyGroupName();
    RMLog.log.trace(this, "deletePair", "    driverhwCGName = " + driverhwCGName);

    // Get pairsInCG
    int numPairsInCG = SessionDBCmdHandler
        .findNumPairsInDriverInCG(sessionName, driverName, sequenceName);

    // Are we defined?
    if (pair.getState().equals("Defined")) {
      // Nothing more to do
    } else {
      // If we are in a HW CG then we need to try to remove ourselves from that CG only if Shadowing
      // If we are Defined we are already removed from the CG.
      if (pair.getIsInHWConsistencyGroup() && pair.getIsShadowing()) {
        // A shadowing pair can't be removed, so return an error
        String source;
        String target;
        if (pair.getSourceNickname() != null &&
            !pair.getSourceNickname().isEmpty() &&
            pair.getSourceID().equals(pair.getSourceNickname()) != true) {
          source = pair.getSourceID() + " (" + pair.getSourceNickname() + ")";
        } else {
          source = pair.getSourceID();
        }
        if (pair.getTargetNickname() != null &&
            !pair.getTargetNickname().isEmpty() &&
            pair.getTargetID().equals(pair.getTargetNickname()) != true) {
          target = pair.getTargetID() + " (" + pair.getTargetNickname() + ")";
        } else {
          target = pair.getTargetID();
        }

        results.setAdditionalMsg(new CmdResult("IWNR2003E", new String[] {sessionName,
            pair.getCopysetID(), source, target}));
        return results.cmdExit(false);
      } else if (pair.getIsInHWConsistencyGroup()) {

        // Otherwise remove the pair from the CG.
        SVCFCConsistencyGroup cGroup = new SVCFCConsistencyGroup(sourceSystemName,
                                                                 driverhwCGName);

        // A non-shadowing pair must leave the group before it is detached. A hardware error at
        // this step returns before the detach.
        FCCGFlags flags2 = new FCCGFlags(1);

        // First remove the pair from the CG
        try {
          // Make the source and target volumes for the pair
          SVCVolumeIdentification sourceVolume = new SVCVolumeIdentification(pair.getSourceID());
          SVCVolumeIdentification targetVolume = new SVCVolumeIdentification(pair.getTargetID());

          SVCPITRelationship relationship = new SVCPITRelationship(sourceVolume, targetVolume, null);

          hwResult = hwFCGroupCmd(flags2, cGroup, relationship, "Remove_Pair");
        } catch (HWException e) {
          return saveExceptionResults(results, e);
        } catch (VolumeBuildException e) {
          results.setAllMsgs("IWNR2999E");
          RMLog.log.exception(this, "deletePair", e);
          return results.cmdExit();
        }
        if (CmdResult.INFO_RESULT != hwResult.getResultType()) {
          // Error case
          return handleBadReturnCode(results, hwResult);
        }
      }

      RMLog.log.trace(this, "deletePair", "about to detach pair from hw : " + driverhwCGName);

      // Finally detatch the pair
      FCFlags flags2 = new FCFlags(2);
      flags2.addOption(503);
      try {
        hwResult = hwFCCmd(flags2,
                           new SVCVolumeIdentification[] {new SVCVolumeIdentification(pair.getSourceID())},
                           new SVCVolumeIdentification[] {new SVCVolumeIdentification(pair.getTargetID())},
                           "Detach");
        RMLog.log.trace(this, "deletePair", "    hwResult: "
                        + hwResult.getMsgKey());
      } catch (HWException e) {
        return saveExceptionResults(results, e);
      } catch (VolumeBuildException e) {
        results.setAllMsgs("IWNR2999E");
        RMLog.log.exception(this, "deletePair", e);
        return results.cmdExit();
      }

      if (CmdResult.INFO_RESULT != hwResult.getResultType()) {
        // Error case
        return handleBadReturnCode(results, hwResult);
      }
      // The pair is detached
      results.setMessage(pair, "IWNR2002I");

      // Update DB only if we aren't already defined
      if (!pair.getState().equals("Defined")) {
        SessionDBCmdHandler pairCmdHandler = null;
        try {
          pairCmdHandler = new SessionDBCmdHandler();
          pairCmdHandler.updatePairInformation(pair, "Defined", true, "", false, false, false);
        } catch (CSMDBException e) {
          RMLog.log.exception(this, "deletePair: exception modifying pair info", e);
        } finally {
          if (pairCmdHandler != null) {
            try {
              pairCmdHandler.close();
            } catch (CSMDBException e) {
              RMLog.log.exception(this, "deletePair: exception closing connection", e);
            }
          }
        }
      }

      // Removing the last pair also deletes the hardware group. A failure there is only logged and
      // does not change the pair's result.
      if (numPairsInCG <= 1) {
        RMLog.log.trace(this, "deletePair", "last pair in cg deleted --  conGroupName = "
                        + driverhwCGName);
        if (null != driverhwCGName) {
          // Delete the CG since its last pair is gone
          SVCFCConsistencyGroup cGroup = new SVCFCConsistencyGroup(
              sourceSystemName, driverhwCGName);
          FCCGFlags deleteFlags = new FCCGFlags(101);

          try {
            hwResult = hwFCGroupCmd(deleteFlags, cGroup, null, "Delete_CG");
            RMLog.log.trace(this, "terminate", "    hwResult: "
                            + hwResult.getMsgKey());
          } catch (HWException e) {
            RMLog.log
            .exception(this, "deletegroup exception after last pair deleted ",
                       e);
          }

          // If the delete threw, this tests the result of the earlier detach, which has already
          // passed. If the delete was never attempted, it is that same result.
          if (CmdResult.INFO_RESULT != hwResult.getResultType()) {
            RMLog.log.trace(this, "deletePair",
                            "deletegroup failed after last pair deleted ");
          }

        }
      }

    } // End else side of defined check

    RMLog.log.exit(this, "deletePair");
    return results.cmdExit();
  }

  public StateChangeEvent changePairState(PairLocal pair,
                                          Relationship relationUnuded) {

    RMLog.log.entry(this, "changePairState",
                    new Object[] {pair.getSourceID() + " " + pair.getTargetID(),
                    relationUnuded.getPairState()});
    RMLog.log.trace(
        this,
        "changePairState",
        "Relationship Information:",
        new String[] {"source: " +
                      ((SVCVolumeIdentification) relationUnuded.getSource()).toString(),
                      "target: " +
                      ((SVCVolumeIdentification) relationUnuded.getTarget()).toString(),
                      "new state: " + relationUnuded.getPairState(),
                      "new source state: " + relationUnuded.getSourceState(),
                      "new target state: " + relationUnuded.getTarget()
        }
    );

    StateChangeEvent event = null;

    int nativePairState;
    // Check for out of band pair to jump to Defined
    String pairState = pair.getState();
    // Only a pair the database still shows as Target Available, which the hardware reports as
    // Defined, is checked again. All other reported changes return null and no event.
    if (relationUnuded.getPairState().equals("Defined") &&
        pairState.equals("Target Available")) {
      String affectedVolume = null;
      String nativeTargetVolume = null;
      RelationshipResult hwResult = null;
      try {
        // Query the current relation:
        affectedVolume = ( (SVCVolumeIdentification) relationUnuded.
                          getSource()).toString();
        nativeTargetVolume = ( (SVCVolumeIdentification) relationUnuded.
                              getTarget()).toString();
        SVCVolumeIdentification[] source = {new SVCVolumeIdentification(affectedVolume)};
        SVCVolumeIdentification[] target = {new SVCVolumeIdentification(nativeTargetVolume)};

        RMLog.log.trace(this, "issuing query pair in changePairState", "    source: " + affectedVolume + " target: " + nativeTargetVolume);

        hwResult = hwQueryPair(source, target);

        RMLog.log.trace(this, "issued query pair in changePairState", "    hwResult: "
                        + hwResult.toString());
      } catch (Exception e) {
        if (hwResult != null) {
          RMLog.log.trace(this, "error querying pair in changePairState", "    hwResult: "
                          + hwResult.toString());
        }
      }

      if (hwResult != null) {
        Relationship[] theRelationships =
            hwResult.getTheRelationships();
        int count = 0;

        if (hwResult.getTheResults() != null) {
          count = hwResult.getTheResults().length;
          theRelationships = hwResult.getTheRelationships();
          RelationshipResult[] theResults = hwResult.getTheResults();
          SVCPITRelationship curRelationship;

          for (int x = 0; x < count; x++) {
            if (theResults[x].getResultType() == CmdResult.INFO_RESULT) {
              // -2 marks an unknown state, 0 a defined one
              nativePairState = -2;
              try {

                curRelationship =
                    (SVCPITRelationship) theRelationships[x];

                nativePairState =
                    curRelationship.getSourceState();

                RMLog.log.trace(this, "changePairState: nativepairstate result from query:",
                                "nativePairState:" + nativePairState);

              } catch (ClassCastException e) {
                RMLog.log.exception(this,
                                    "changePairState: Class cast exception - couldn't find pair",
                                    e);
                // A result that is not a point-in-time relationship is treated as Defined only
                // when it is a generic relationship, meaning the hardware no longer knows the
                // pair. Any other type keeps the unknown state -2.
                if (theRelationships[x] instanceof SVCGenericRelationship) {
                  nativePairState = 0;
                }
              }
              if (nativePairState == 0) {
                RMLog.log.trace(this,
                                "changePairState: Query shows pairis DEFINED",
                                "nativePairState:" + nativePairState);
                pairState = "Defined";
              }
            } else {
              String hwMsgKey = null;
              hwMsgKey = theResults[x].getMsgKey();
              RMLog.log.trace(this, "changePairState ",
                              " error on query for source:" + affectedVolume + " target:" +
                              nativeTargetVolume + " hardware error msgKey = " +
                              hwMsgKey);
            }
          }
        }

      }

      // The event is built only after the database update succeeds. A database error leaves event
      // null, so no state change is raised.
      if (pairState.compareTo("Defined") == 0) {
        SessionDBCmdHandler pairCmdHandler = null;
        try {
          pairCmdHandler = new SessionDBCmdHandler();
          pairCmdHandler.updatePairInformation(pair, "Defined", true, "", false, false, false);
          boolean failure = false;
          // The failure flag comes from the pair's last stored result. A positive result type
          // counts as a failure.
          if (pair.getLastResult().getResultType() > CmdResult.INFO_RESULT) {
            failure = true;
          }
          event = new StateChangeEvent(null, pair.getState(), pair.getIsConsistent(),
                                       pair.getIsShadowing(), failure, pair.getTimestamp(), "Defined", false,
                                       false, false, "");
        } catch (CSMDBException e) {
          RMLog.log.exception(this, "deletePair: exception modifying pair info", e);
        } finally {
          if (pairCmdHandler != null) {
            try {
              pairCmdHandler.close();
            } catch (CSMDBException e) {
              RMLog.log.exception(this, "deletePair: exception closing connection", e);
            }
          }
        }
      }

    }
    RMLog.log.exit(this, "changePairState");
    return event;
  }

  public StateChangeEvent changeConsistencyGroupState(ConsistencyGroup group) {
    RMLog.log.entry(this, "changeConsistencyGroupState", "cgState: " + group.getGroupState()
                    + " cgOperation: " + group.getOperation());
    // Only a group with no operation in progress is acted on. A suspended group (state 11) clears
    // shadowing only while the session is Target Available or Suspended.
    if (group.getOperation() == null) {

      /* If we have experienced suspension, we need to set isShadowing = false */
      if (group.getGroupState() == 11) {
        SessionLocal sessionObj = SessionDBCmdHandler.findSession(sessionName);
        String currentSessionState = sessionObj.getState();
        if ((currentSessionState.equals("Target Available")) | (currentSessionState.equals(
            "Suspended"))) {
          SessionDBCmdHandler pairCmdHandler = null;
          try {
            pairCmdHandler = new SessionDBCmdHandler();

            pairCmdHandler.updatePairIsShadowingByDriver(sessionName, driverName, false,
                                                         sequenceName);
          } catch (CSMDBException e) {
            RMLog.log.exception(this, "changeConsistencyGroupState: exception changing shadowing", e);
          } finally {
            if (pairCmdHandler != null) {
              try {
                pairCmdHandler.close();
              } catch (CSMDBException e) {
                RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection",
                                    e);
              }
            }
          }
        }
      } else if (group.getGroupState() == 3) {
        // Change the pair states to prepared
        SessionDBCmdHandler pairCmdHandler = null;
        try {
          pairCmdHandler = new SessionDBCmdHandler();

          pairCmdHandler.updatePairStatesInDriver(sessionName, driverName, "Prepared", true,
                                                  sequenceName);
        } catch (CSMDBException e) {
          RMLog.log.exception(this, "changeConsistencyGroupState: exception changing state", e);
        } finally {
          if (pairCmdHandler != null) {
            try {
              pairCmdHandler.close();
            } catch (CSMDBException e) {
              RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection",
                                  e);
            }
          }
        }
      } else if (group.getGroupState() == 4) {
        // Change the pair states to prepared
        SessionDBCmdHandler pairCmdHandler = null;
        try {
          pairCmdHandler = new SessionDBCmdHandler();

          pairCmdHandler.updatePairStatesInDriver(sessionName, driverName, "Prepared", true,
                                                  sequenceName);
        } catch (CSMDBException e) {
          RMLog.log.exception(this, "changeConsistencyGroupState: exception changing state", e);
        } finally {
          if (pairCmdHandler != null) {
            try {
              pairCmdHandler.close();
            } catch (CSMDBException e) {
              RMLog.log.exception(this, "changeConsistencyGroupState: exception closing connection",
                                  e);
            }
          }
        }
      }
    }
    RMLog.log.exit(this, "changeConsistencyGroupState");
    return null;
  }

  /**
   * Always false, so a caller never treats this driver's group as already started.
   */
  public boolean checkIfAlreadyStarted() {
    return false;
  }

  /**
   * This is a no-op for FC.
   */
  public CmdResult[] setOptions() {
    return null;
  }

  /**
   * @return null as this is not a valid call for FC
   */
  public SequenceSpecifics getSequenceSpecifics() throws ControlException {
    return null;
  }

  /**
   * stateCheck queries the consistency group in the HW and syncs up the pair states with
   * their internal representation
   */
  public void stateCheck() {
    RMLog.log.entry(this, "stateCheck");

    // Build a SVCFCConsistencyGroup object for this driver's group
    SVCFCConsistencyGroup sGroup;
    QueryConsistencyGroupResult qResult = null;
    // Get the HWName for this driver
    String conGroupName = getHwConsistencyGroupName();
    // A constructor never returns null, so the null branch below cannot run. The query itself does
    // run.
    sGroup = new SVCFCConsistencyGroup(sourceSystemName, conGroupName);
    if (sGroup == null) {
      RMLog.log.trace(this, "stateCheck ", "sGroup is null");
    } else {
      try {
        qResult = hwQueryGroup(null, sGroup);
        RMLog.log.trace(this, "stateCheck ", qResult.toString());

      } catch (HWException e) {
        // update database to change pair and cg states
        SessionDBCmdHandler pairCmdHandler = null;
        try {
          pairCmdHandler = new SessionDBCmdHandler();

          pairCmdHandler.updatePairStatesInDriver(sessionName, driverName, "Unknown", true,
                                                  sequenceName);
        } catch (CSMDBException ex) {
          RMLog.log.exception(this, "stateCheck: exception modifying pair info", ex);
        } finally {
          if (pairCmdHandler != null) {
            try {
              pairCmdHandler.close();
            } catch (CSMDBException exc) {
              RMLog.log.exception(this, "stateCheck: exception closing connection", exc);
            }
          }
        }

        RMLog.log.exception(this, "stateCheck Exception on Query Group", e);
        return;
      }

      // On success the group object is passed on as the state. This expects the query to have
      // filled in the group's state and operation.
      if (CmdResult.INFO_RESULT == qResult.getResultType()) {
        changeConsistencyGroupState(sGroup);
      } else {
        RMLog.log.trace(this, "stateCheck ", " Error on Query Group");
        // update database to change pair and cg states
        SessionDBCmdHandler pairCmdHandler = null;
        try {
          pairCmdHandler = new SessionDBCmdHandler();

          pairCmdHandler.updatePairStatesInDriver(sessionName, driverName, "Unknown", true,
                                                  sequenceName);
        } catch (CSMDBException ex) {
          RMLog.log.exception(this, "stateCheck: exception modifying pair info", ex);
        } finally {
          if (pairCmdHandler != null) {
            try {
              pairCmdHandler.close();
            } catch (CSMDBException exc) {
              RMLog.log.exception(this, "stateCheck: exception closing connection", exc);
            }
          }
        }

      }
    }
    RMLog.log.exit(this, "stateCheck");
  }

  public CmdResult[] start(CmdFlags flags, String timestampString) throws ControlException {
    RMLog.log.entry(this, "start(CmdFlags, String)");
    Collection driverList =
        SessionDBCmdHandler.findPairsByDriver(this.driverName, this.sessionName, this.sequenceName);
    return start(driverList, flags, timestampString);
  }

  public CmdResult[] start(Collection driverList, CmdFlags flags, String timestampString) throws
  ControlException {
    RMLog.log.entry(this, "start(DriverLocal, Collection, CmdFlags)");

    // Parse timestamp string
    Date timestamp = RMUtil.parseFormattedDate(timestampString);

    // Variable Definitions
    CommandResult hwResult = null;
    ResultPackage results = null;
    boolean perform_prepare = false;

      results = new ResultPackage(driverList, timestamp);
      String conGroupName = getHwConsistencyGroupName();

    /*
     * Firstly, add the new pairs to the FlashCopy group and then "prepare" the group.
     */

      // See if we have a group in HW yet, if not initialize:
      String srcSystemName = sourceSystemName;
      // A null group name means no hardware group exists yet. The create passes that null name,
      // and the real name is taken from the string return code of the create.
      if (conGroupName == null) {
        SVCFCConsistencyGroup cGroup = new SVCFCConsistencyGroup(sourceSystemName, conGroupName);
        FCCGFlags createFlags = new FCCGFlags(100);

        try {
          hwResult = hwFCGroupCmd(createFlags, cGroup, null, "Create_CG");
        } catch (HWException e) {
          return saveExceptionResults(results, e);
        }

        if (CmdResult.INFO_RESULT != hwResult.getResultType()) {
          // Error case
          return handleBadReturnCode(results, hwResult);
        } else {
          // Update the pair with the new cg name
          conGroupName = hwResult.getStringReturnCode();

          SessionDBCmdHandler driverCmdHandler = null;
          try {
            driverCmdHandler = new SessionDBCmdHandler();

            // A failure to store the new group name is only logged. The in-memory name is still
            // used for the rest of this call, but a later call will read no name.
            driverCmdHandler.updateDriverHWCGName(driverName, sessionName, conGroupName, sequenceName);
          } catch (CSMDBException e) {
            RMLog.log.exception(this, "start: exception updating cgName", e);
          } finally {
            if (driverCmdHandler != null) {
              try {
                driverCmdHandler.close();
              } catch (CSMDBException e) {
                RMLog.log.exception(this, "start: exception closing connection", e);
              }
            }
          }
          RMLog.log.trace(this, "created cg in start command", "    cgName: " + conGroupName);
        }
      } else {
        // An existing group is always prepared again, even when no pair is new. If it already
        // holds pairs it is stopped first, so prepare starts from a stopped group.
        perform_prepare = true;
        // We already have a CG if we have pairs assigned to it:
        int numPairsInCG = SessionDBCmdHandler.findNumPairsInDriverInCG(sessionName, driverName,
            sequenceName);

        if (numPairsInCG > 0) {
          SVCFCConsistencyGroup cGroup = new SVCFCConsistencyGroup(sourceSystemName, conGroupName);
          RMLog.log.trace(this, "issuing stop_all in start command to stop the already active group",
                          "    cGroup: "
                          + cGroup);
          FCCGFlags stopFlags = new FCCGFlags(32769);

          try {
            hwResult = hwFCGroupCmd(stopFlags, cGroup, null, "Stop");
          } catch (HWException e) {
            return saveExceptionResults(results, e);
          }

          // A nonzero result carrying return code 38832 or 38860 is let through as if the stop had
          // worked. Every other failure ends start with the hardware return code.
          if (CmdResult.INFO_RESULT != hwResult.getResultType() &&
              38832 != hwResult.getCommandReturnCode() &&
              38860 != hwResult.getCommandReturnCode()) {
            // Error case
            return handleBadReturnCode(results, hwResult);
          }
        }
      }

      // Variable Definitions
      SVCFCConsistencyGroup sGroup = null;
      PairLocal locPair;

      // Build a SVCFCConsistencyGroup object with the passed ID
      sGroup = new SVCFCConsistencyGroup(srcSystemName, conGroupName);

      // Check to see which pairs are already in the CG and build filter list for those that aren't
      Iterator i = driverList.iterator();
      ArrayList newPairsSource = new ArrayList();
      ArrayList newPairsTarget = new ArrayList();
      Hashtable pairMapping = new Hashtable();
      boolean volumeBuildFailed = false;
      while (i.hasNext()) {
        // Get a pair and make sure it ISN'T in the CG yet.
        locPair = (PairLocal) i.next();
        RMLog.log.trace(this, "start", "is pair new? src: " + locPair.getSourceID() + " tgt: "
                        + locPair.getTargetID() + " isincg: "
                        + locPair.getIsInHWConsistencyGroup());

        if (!locPair.getIsInHWConsistencyGroup()) {
          // Pair not in CG yet so build the structures to add the to the CG.
          // Create the filters for the status query after creates
          pairMapping.put(parseVolumeID(locPair.getSourceID()), locPair);
          try {
            SVCVolumeIdentification newSource = new SVCVolumeIdentification(locPair.getSourceID());
            SVCVolumeIdentification newSourceTarget = new SVCVolumeIdentification(locPair
                .getTargetID());

            newPairsSource.add(newSource);
            newPairsTarget.add(newSourceTarget);
          } catch (VolumeBuildException e1) {
            // Set exception info into the result
            pairMapping.remove(parseVolumeID(locPair.getSourceID()));
            volumeBuildFailed = true;
            results.setMessage(locPair, "IWNR2999E");
          }
        }
      }

      if (newPairsSource.size() > 0) {
        // We have pairs to add to the CG so build the cmd and set up the filter lists
        SVCVolumeIdentification[] newArraySrcVol;
        SVCVolumeIdentification[] newArrayTgtVol;
        FCFlags createPairFlags = new FCFlags(101);

        // Add the cg name in the create command
        createPairFlags.setConsistencyGroup(conGroupName);
        // fish backgroundcopyrate option from session
        SessionLocal session = SessionDBCmdHandler.findSession(sessionName);
        // The background copy rate is set only when the session's copy rules hold an options
        // object under the SVCFC key. Otherwise the create flags keep their default rate.
        SVCFCOptions options = (SVCFCOptions) session.getCopyRules().getOptions().get("SVCFC");
        if (options != null) {
          int rateValue = options.getBackgroundCopyRate();
          createPairFlags.setBackgroundCopyRate(rateValue);
        }

        try {
          // Build the names of the source and target volume
          newArraySrcVol = (SVCVolumeIdentification[]) newPairsSource.toArray(new
              SVCVolumeIdentification[newPairsSource.size()]);
          newArrayTgtVol = (SVCVolumeIdentification[]) newPairsTarget.toArray(new
              SVCVolumeIdentification[newPairsTarget.size()]);

          RMLog.log.trace(this, "issuing create for pairs in start command", "    creating " + newPairsSource.size() + " pairs");
          // Send the create pair and group command to the HW layer
          hwResult = hwFCCmd(createPairFlags, newArraySrcVol, newArrayTgtVol, "CreatePairs");

          RMLog.log.trace(this, "added pairs in start ", "    hwResult: "
                          + hwResult.toString());

        } catch (HWException e1) {
          return saveExceptionResults(results, e1);
        }

        if (CmdResult.INFO_RESULT == hwResult.getResultType()) {
          // Success case for create in which all pairs were created successfully
          RMLog.log.trace(this, "start", " all pairs were successfully created and added to the cg");
          perform_prepare = true;
          // Build result list from return codes
          SessionDBCmdHandler pairCmdHandler = null;
          try {
            pairCmdHandler = new SessionDBCmdHandler();
            setCreatedPairsIsInCG(pairCmdHandler, volumeBuildFailed, pairMapping);
          } catch (CSMDBException e) {
            RMLog.log.exception(this, "start: exception updating isInCG", e);
          } finally {
            if (pairCmdHandler != null) {
              try {
                pairCmdHandler.close();
              } catch (CSMDBException e) {
                RMLog.log.exception(this, "start: exception closing connection", e);
              }
            }
          }

        } else {
          // There is some combination of pairs created and pairs failed....
          // Build result list from return codes
          CommandResult[] theResults = null;
          int hwResultsCount = 0;
          // If the create fails with no per-pair results, no pair is marked in the group and no
          // per-pair message is set. Because the group already existed, prepare still runs.
          if (hwResult.getTheResults() != null) {
            hwResultsCount = hwResult.getTheResults().length;
            RMLog.log.trace(this, "# of", " results for pairs = "
                            + hwResultsCount);
            theResults = hwResult.getTheResults();
            for (int x = 0; x < hwResultsCount; x++) {
              RMLog.log.trace(this, "create pairs in start command ", "Results for pair: "
                              + theResults[x].getStorageIdentifier().toString()
                              + theResults[x].getMsgKey());
              RMLog.log.trace(this, "create pairs in start command ", "    inserts: ",
                              theResults[x].getInserts());
              PairLocal pair = (PairLocal) pairMapping.get(theResults[x].getStorageIdentifier().
                  toString());
              if (pair != null) {
                if (CmdResult.INFO_RESULT != theResults[x].getResultType()) {
                  // The Hardware Layer returned an error in the create
                  if (theResults[x].getMsgKey().equals("IWNH1350E") ||
                      theResults[x].getMsgKey().equals("IWNH1351E")) {
                    results.setMessage(pair, "IWNR2108E", theResults[x].
                                       getInserts()[0]);

                  } else {
                    results.setMessage(pair, "IWNR2108E", theResults[x].
                                       getCommandReturnCode());
                  }

                } else {
                  perform_prepare = true;
                  // Success on the add of this pairs. Update state and add success return code
                  // update the pair record
                  SessionDBCmdHandler pairCmdHandler = null;
                  try {
                    pairCmdHandler = new SessionDBCmdHandler();
                    pairCmdHandler.updatePairIsInCG(pair, true);
                  } catch (CSMDBException e) {
                    RMLog.log.exception(this, "start: exception updating isInCG", e);
                  } finally {
                    if (pairCmdHandler != null) {
                      try {
                        pairCmdHandler.close();
                      } catch (CSMDBException e) {
                        RMLog.log.exception(this, "start: exception closing connection", e);
                      }
                    }
                  }
                }
              } else {
                RMLog.log.trace(this, "add pairs in start",
                                "ERROR: HWLayer returned a result for an unknown pair.");
              }
            }
          }
        }
      }
      // Default the timestamp if none was given
      if (flags.getTimestamp() == null) {
        flags.setTimestamp(RMUtil.getFormattedDate());
      } else {
        flags.getTimestamp();
      }

      if (true == perform_prepare) {
        // Issue the prepare for the FlashCopy group.
        int startFlags = 6;
        FCCGFlags cgFlags = new FCCGFlags(startFlags);
        sGroup = new SVCFCConsistencyGroup(srcSystemName, conGroupName);
        RMLog.log.trace(this, "issuing prepare", "    cGroup: " + sGroup);
        try {
          hwResult = hwFCGroupCmd(cgFlags, sGroup, null, "Prepare_All");
        } catch (HWException e1) {
          return saveExceptionResults(results, e1);
        }

        i = driverList.iterator();

        // A successful prepare moves every pair of the driver to Preparing with message IWNR2023I,
        // whether or not each pair's create succeeded.
        if (CmdResult.INFO_RESULT == hwResult.getResultType()) {
          // Success case for start
          // update state for all members of the cg
          SessionDBCmdHandler pairCmdHandler = null;
          try {
            pairCmdHandler = new SessionDBCmdHandler();
            pairCmdHandler.updatePairInfoByDriver(sessionName, driverName, "Preparing", true, "",
                                                  false, true, true,
                                                  new CmdResult("IWNR2023I", new String[0], timestamp), sequenceName);
          } catch (CSMDBException e) {
            RMLog.log.exception(this, "start: exception updating pair info", e);
          } finally {
            if (pairCmdHandler != null) {
              try {
                pairCmdHandler.close();
              } catch (CSMDBException e) {
                RMLog.log.exception(this, "start: exception closing connection", e);
              }
            }
          }

        } else {
          // Failure on Prepare Start overide any earlier messages.
          RMLog.log.trace(this, "========= prepare failed", " INFO_RESULT " + 0);
          RMLog.log.trace(this, "prepare", "    hwResult: "
                          + hwResult.getMsgKey());

          // The iterator was reset above, so this walks the whole original list. Only pairs whose
          // in-memory flag says they are in the group get the prepare error.
          while (i.hasNext()) {
            PairLocal pNext = (PairLocal) i.next();
            if (pNext.getIsInHWConsistencyGroup()) {
              results.setMessage(pNext, "IWNR2108E", hwResult.getCommandReturnCode());
            }
          }

          return results.cmdExit(false);
        }
      }
    RMLog.log.exit(this, "start(*)");
    return results.cmdExit(false);
  }

  public CmdResult[] flash(CmdFlags flags, String timestampString) throws ControlException {
    RMLog.log.entry(this, "flash(DriverLocal, CmdFlags)");
    Collection driverList =
        SessionDBCmdHandler.findPairsByDriver(this.driverName, this.sessionName, this.sequenceName);
    return flash(driverList, flags, timestampString);
  }

  public CmdResult[] flash(Collection driverList, CmdFlags flags, String timestampString) throws
  ControlException {

    RMLog.log.entry(this, "flash(DriverLocal, Collection, CmdFlags)");

    // Parse timestamp string
    Date timestamp = RMUtil.parseFormattedDate(timestampString);

    // Variable Definitions
    CommandResult hwResult = null;
    ResultPackage results = new ResultPackage(driverList, timestamp);
    boolean perform_resync = false;
    boolean cg_prepared = false;

    String conGroupName = getHwConsistencyGroupName();

    SessionLocal sessionObj;
    /*
     * First we check to see if we are issuing FLASH because we are at first time startup.
     * If this is the case then we ignore the first two paragraphs.  If not then
     * we scan to see if we have received a FLASH operation after a suspend/queisce.  In this case, we check to see
     * if we need to terminate the existing relationships.
     */

    // See if we have a group in HW yet, if not initialize:
    String srcSystemName = sourceSystemName;

    if (conGroupName != null) {
      sessionObj = SessionDBCmdHandler.findSession(sessionName);
      String lastSessionState = sessionObj.getState();
      // If we have received a FLASH command after a suspend/quiesce we need to break the existing relationships
      // We don't do this if we were just prepared
      // We are also guaranteed here that we have a cg_name

      // NOTE: If we are preparing don't do anything at all!!  The user must
      // bring the session to another state first.
      if (lastSessionState.equals("Prepared")) {
        // No op -- We'll do the resync later on in the code.
        perform_resync = true;

        cg_prepared = true;

        if (SessionDBCmdHandler.findNumPairsInDriverNotInCG(sessionName, driverName, sequenceName)
            > 0) {
          RMLog.log.trace(this, "flash",
                          "flash cmd issued, session PREPARED but not all pairs in cg");
          results.setAdditionalMsg("IWNR2325E", new String[] {sessionName});
        }

      } else if (lastSessionState.equals("Preparing")) {
        // A session still Preparing cannot be flashed. The caller gets an exception instead of a
        // result list, and nothing is sent to the hardware.
        throw new ControlException("IWNR2324E",
                                   new String[] {sessionName, "Preparing"});

      } else {
        // A flash from any session state other than Prepared or Preparing tears down the whole
        // group first. The group name is then cleared so the code below creates a new group and
        // re-adds every pair.
        CmdResult[] terminateResults = terminate(null, timestampString);
        conGroupName = null;

        // Refresh the driver pairs
        driverList =
            SessionDBCmdHandler.findPairsByDriver(this.driverName, this.sessionName,
            this.sequenceName);
        // The result package is rebuilt over the refreshed pairs, so any message already set on
        // the old package is dropped here.
        results = new ResultPackage(driverList, timestamp);

        boolean termError = false;
        for (int i = 0; i < terminateResults.length; i++) {
          // If the result of this terminate was an error than report that
          if (terminateResults[i].getResultType() > CmdResult.INFO_RESULT) {
            termError = true;
            results.setAdditionalMsg(terminateResults[i]);
          }
        }

        if (termError == true) {
          // If the terminate failed for any reason we need to abort
          RMLog.log.exit(this, "flash(*)");

          return results.cmdExit(false);

        } else {
          RMLog.log.trace(this, "flash(*)",
                          "terminate of existing relationships was successful");
        }
      }
    } // conGroup element

    /*
     * Unless the group was already prepared, add the new pairs to the FlashCopy group and then "resync".
     * Note in the cases where session is prepared, we just issue the resync all.
     */

    if (conGroupName == null) { // if there was no CG or we terminated an existing

      // The create for a new group passes a null name. The name the hardware assigns comes back as
      // the string return code and is stored for the driver.
      SVCFCConsistencyGroup cGroup = new SVCFCConsistencyGroup(sourceSystemName, null);
      FCCGFlags cgFlags = new FCCGFlags(100);
      try {
        hwResult = hwFCGroupCmd(cgFlags, cGroup, null, "Create_CG");

      } catch (HWException e) {
        return saveExceptionResults(results, e);
      }
      if (CmdResult.INFO_RESULT != hwResult.getResultType()) {
        // Error case
        return handleBadReturnCode(results, hwResult);
      } else {
        // Update the pair with the new cg name
        conGroupName = hwResult.getStringReturnCode();

        SessionDBCmdHandler driverCmdHandler = null;
        try {
          driverCmdHandler = new SessionDBCmdHandler();

          driverCmdHandler.updateDriverHWCGName(driverName, sessionName, conGroupName, sequenceName);
        } catch (CSMDBException e) {
          RMLog.log.exception(this, "flash: exception updating cgName", e);
        } finally {
          if (driverCmdHandler != null) {
            try {
              driverCmdHandler.close();
            } catch (CSMDBException e) {
              RMLog.log.exception(this, "flash: exception closing connection", e);
            }
          }
        }

        RMLog.log.trace(this, "created cgroup in flash command", "    cgName: " + conGroupName);
      }
    } // if conName

    // When the group is already prepared, the add and create steps are skipped, and the existing
    // group is resynced as it is.
    if (false == cg_prepared) {
      // Variable Defs
      PairLocal pNext;

      // First add the pairs to the CG
      // Check to see which pairs are already in the CG and build filter list for those that aren't
      Iterator i = driverList.iterator();
      ArrayList newPairsSource = new ArrayList();
      ArrayList newPairsTarget = new ArrayList();
      Hashtable pairMapping = new Hashtable();
      boolean volumeBuildFailed = false;
      while (i.hasNext()) {
        // Get a pair and make sure it ISN'T in the CG yet.
        pNext = (PairLocal) i.next();
        if (!pNext.getIsInHWConsistencyGroup()) {
          // Pair not in CG yet so build the structures to add the to the CG.
          // Create the filters for the status query after creates
          pairMapping.put(parseVolumeID(pNext.getSourceID()), pNext);
          try {
            SVCVolumeIdentification newSource = new SVCVolumeIdentification(pNext.getSourceID());
            SVCVolumeIdentification newSourceTarget = new SVCVolumeIdentification(pNext
                .getTargetID());

            newPairsSource.add(newSource);
            newPairsTarget.add(newSourceTarget);
          } catch (VolumeBuildException e1) {
            // Set exception info into the result
            pairMapping.remove(parseVolumeID(pNext.getSourceID()));
            volumeBuildFailed = true;
            results.setMessage(pNext, "IWNR2999E");
          }
        }
      }

      if (newPairsSource.size() > 0) {
        // We have pairs to add to the CG so build the cmd and set up the filter lists
        SVCVolumeIdentification[] newArraySrcVol;
        SVCVolumeIdentification[] newArrayTgtVol;
        FCFlags createFlags = new FCFlags(101);

        // Add the cg name in the create command
        createFlags.setConsistencyGroup(conGroupName);
        // fish backgroundcopyrate option from session
        SessionLocal session = SessionDBCmdHandler.findSession(sessionName);
        SVCFCOptions options = (SVCFCOptions) session.getCopyRules().getOptions().get("SVCFC");
        if (options != null) {
          int rateValue = options.getBackgroundCopyRate();
          createFlags.setBackgroundCopyRate(rateValue);
        }

        try {
          // Build the names of the source and target volume
          newArraySrcVol = (SVCVolumeIdentification[]) newPairsSource.toArray(new
              SVCVolumeIdentification[newPairsSource.size()]);
          newArrayTgtVol = (SVCVolumeIdentification[]) newPairsTarget.toArray(new
              SVCVolumeIdentification[newPairsTarget.size()]);

          RMLog.log.trace(this, "issuing create for " + newPairsSource.size() +
                          " pairs in flash command", "    cGroup: " + conGroupName);

          hwResult = hwFCCmd(createFlags, newArraySrcVol, newArrayTgtVol, "Create");

          RMLog.log.trace(this, "created pairs in flash command", "    hwResult: "
                          + hwResult.toString());

        } catch (HWException e1) {
          return saveExceptionResults(results, e1);
        }

        // Full success marks every pair of the session and driver as in the group and enables the
        // resync.
        if (CmdResult.INFO_RESULT == hwResult.getResultType()) {
          // Success case for create in which all pairs were created successfully
          RMLog.log.trace(this, "start", " all pairs were successfully created and added to the cg");
          perform_resync = true;
          // Build result list from return codes
          SessionDBCmdHandler pairCmdHandler = null;
          try {
            pairCmdHandler = new SessionDBCmdHandler();

            setCreatedPairsIsInCG(pairCmdHandler, volumeBuildFailed, pairMapping);
          } catch (CSMDBException e) {
            RMLog.log.exception(this, "flash: exception updating isInCG", e);
          } finally {
            if (pairCmdHandler != null) {
              try {
                pairCmdHandler.close();
              } catch (CSMDBException e) {
                RMLog.log.exception(this, "flash: exception closing connection", e);
              }
            }
          }

        } else {
          // There is some combination of pairs created and pairs failed....
          // Build result list from return codes
          CommandResult[] theResults = null;
          int hwResultsCount = 0;
          if (hwResult.getTheResults() != null) {
            hwResultsCount = hwResult.getTheResults().length;
            RMLog.log.trace(this, "# of",
                            " pairs returned by create " + hwResultsCount);

            theResults = hwResult.getTheResults();
            for (int x = 0; x < hwResultsCount; x++) {
              RMLog.log.trace(this, "created pairs in flash command ", "Results for pair: "
                              + theResults[x].getStorageIdentifier().toString()
                              + theResults[x].getMsgKey());
              RMLog.log.trace(this, "created pairs in flash command ", "    inserts: ",
                              theResults[x].getInserts());

              PairLocal pair = (PairLocal) pairMapping.get(theResults[x].getStorageIdentifier().
                  toString());
              if (pair != null) {
                // On a partial failure the resync is enabled only if at least one pair was added
                // in this call.
                if (CmdResult.INFO_RESULT != theResults[x].getResultType()) {
                  // The Hardware Layer returned an error in the create
                  RMLog.log.trace(this, "flash",
                                  "there was an error with pair: " +
                                  pair.getSourceID() + "," + pair.getTargetID());
                  // Message keys IWNH1350E and IWNH1351E report their first insert instead of the
                  // return code, which expects that insert to be present.
                  if (theResults[x].getMsgKey().equals("IWNH1350E") ||
                      theResults[x].getMsgKey().equals("IWNH1351E")) {
                    results.setMessage(pair, "IWNR2108E", theResults[x].
                                       getInserts()[0]);

                  } else {
                    results.setMessage(pair, "IWNR2108E", theResults[x].
                                       getCommandReturnCode());
                  }
                } else {
                  perform_resync = true;
                  // Success on the add of this pairs. Update state and add success return code
                  // update the pair record
                  SessionDBCmdHandler pairCmdHandler = null;
                  try {
                    pairCmdHandler = new SessionDBCmdHandler();
                    pairCmdHandler.updatePairIsInCG(pair, true);
                  } catch (CSMDBException e) {
                    RMLog.log.exception(this, "flash: exception updating isInCG", e);
                  } finally {
                    if (pairCmdHandler != null) {
                      try {
                        pairCmdHandler.close();
                      } catch (CSMDBException e) {
                        RMLog.log.exception(this, "flash: exception closing connection", e);
                      }
                    }
                  }
                }
              } else {
                RMLog.log.trace(this, "add pairs in flash",
                                "ERROR: HWLayer returned a result for an unknown pair.");
              }
            }
          }
        }
      }
    } // cg was prepared before us!

    if (true == perform_resync) {
      // Issue the resync for the FlashCopy group.

      int startFlags = 4;
      FCCGFlags cgFlags = new FCCGFlags(startFlags);
      SVCFCConsistencyGroup sGroup = new SVCFCConsistencyGroup(srcSystemName, conGroupName);
      RMLog.log.trace(this, "flash", " about to issue flash (resync_all) to cg "
                      + sGroup);
      // Option 503 is added only when this call built or extended the group itself. A group that
      // was Prepared beforehand gets the plain resync.
      if (false == cg_prepared) {
        cgFlags.addOption(503);
      }
      try {
        hwResult = hwFCGroupCmd(cgFlags, sGroup, null, "Resync_All");
      } catch (HWException e1) {
        return saveExceptionResults(results, e1);
      }

      Iterator i = driverList.iterator();

      // On success every pair of the driver that is in the group is set to Target Available with
      // the caller's timestamp string.
      if (CmdResult.INFO_RESULT == hwResult.getResultType()) {
        // Success case for start
        // update state for all members of the cg
        SessionDBCmdHandler pairCmdHandler = null;
        try {
          pairCmdHandler = new SessionDBCmdHandler();

          pairCmdHandler.updatePairInfoByDriver(sessionName, driverName, "Target Available", false,
                                                timestampString, true, true, true,
                                                new CmdResult("IWNR2022I", new String[0], timestamp), sequenceName);
        } catch (CSMDBException e) {
          RMLog.log.exception(this, "flash: exception updating pair info", e);
        } finally {
          if (pairCmdHandler != null) {
            try {
              pairCmdHandler.close();
            } catch (CSMDBException e) {
              RMLog.log.exception(this, "flash: exception closing connection", e);
            }
          }
        }

      } else {
        // Failure on Flash Start overide any earlier messages.
        RMLog.log.trace(this, "========= flash the cg", " INFO_RESULT " + 0);

        RMLog.log.trace(this, "flash", "    hwResult: "
                        + hwResult.getMsgKey());
        // When the resync fails, only pairs flagged as in the group in the loaded list get the
        // error. Pairs that were just added are still flagged false in that list, so they receive
        // no message.
        while (i.hasNext()) {
          PairLocal pNext = (PairLocal) i.next();
          if (pNext.getIsInHWConsistencyGroup()) {
            results.setMessage(pNext, "IWNR2108E", hwResult.getCommandReturnCode());
          }
        }

        return results.cmdExit(false);
      }
    }
    RMLog.log.exit(this, "flash(*)");
    return results.cmdExit(false);
  }

  public CmdResult[] terminate(CmdFlags flags, String timestampString) throws ControlException {
    RMLog.log.entry(this, "terminate(DriverLocal, CmdFlags)");


    // Parse timestamp string
    Date timestamp = RMUtil.parseFormattedDate(timestampString);

    Collection driverList = SessionDBCmdHandler.findPairsByDriver(driverName, sessionName, sequenceName);
    ResultPackage results = new ResultPackage(driverList, timestamp);

    // Variable Defs
    SVCFCConsistencyGroup sGroup = null;
    FCCGFlags cgFlags;
    CommandResult hwResult = null;

    /*
     * If init_bgcopy is set then back out without touching the hardware.
     */
    if (null != flags) {
      CmdFlagOption[] terminateFlagSet = flags.getCmdOptions();
      if (terminateFlagSet.length > 0) {
        RMLog.log.trace(this, "terminate", "there are terminate flags set");
        for (int i = 0; i < terminateFlagSet.length; i++) {
          CmdFlagOption x = terminateFlagSet[i];
          RMLog.log.trace(this, "terminate", "Option set: " + x.getOptionName());
          // If the initiate-background-copy option is present, terminate returns at once without
          // any hardware call or database change. Only the option name is compared, so any option
          // carrying that name triggers this.
          if (x.getOptionName().equals(ESSFCTerminateCmdOption.INITIATE_BACKGROUND_COPY.
                                       getOptionName())) {
            RMLog.log.trace(this, "terminate", "init bgcopy was set");
            RMLog.log.exit(this, "terminate");
            return results.cmdExit(false);
          }
        }
      }
    }

    /*
     * Reset the state of the session (ONLY if its has a cg name!)
     */
    String conGroupName = getHwConsistencyGroupName();

    if (conGroupName != null) {
      // We have a group id so issue stop first
      String srcSystemName = sourceSystemName;
      sGroup = new SVCFCConsistencyGroup(srcSystemName, conGroupName);
      RMLog.log.trace(this, "issuing stop in terminate", "    cGroup: " + sGroup);
      // The stop is sent before detach and delete so a group with active copies can be torn down.
      // Return codes 38832 and 38860 are accepted as success here, as in start, so terminate still
      // goes on when the hardware reports them.
      cgFlags = new FCCGFlags(32769);
      try {
        hwResult = hwFCGroupCmd(cgFlags, sGroup, null, "Stop");
      } catch (HWException e1) {
        return saveExceptionResults(results, e1);
      }

      if (CmdResult.INFO_RESULT != hwResult.getResultType() &&
          38832 != hwResult.getCommandReturnCode() &&
          38860 != hwResult.getCommandReturnCode()) {
        // Error case
        return handleBadReturnCode(results, hwResult);
      }

      sGroup = new SVCFCConsistencyGroup(srcSystemName, conGroupName);
      cgFlags = new FCCGFlags(2);
      cgFlags.addOption(503);
      try {
        hwResult = hwFCGroupCmd(cgFlags, sGroup, null, "Detach");
        RMLog.log.trace(this, "terminate", "    hwResult: "
                        + hwResult.getMsgKey());

      } catch (HWException e1) {
        return saveExceptionResults(results, e1);
      }

      if (CmdResult.INFO_RESULT != hwResult.getResultType()) {
        // Error case
        return handleBadReturnCode(results, hwResult);
      }

      // The group is deleted only after the stop and detach both succeed. Any failure returns
      // before the database is touched, so pairs keep their recorded state and the driver keeps
      // its group name.
      cgFlags = new FCCGFlags(101);
      cgFlags.addOption(502);
      try {
        hwResult = hwFCGroupCmd(cgFlags, sGroup, null, "Delete_CG");

        RMLog.log.trace(this, "terminate", "    hwResult: "
                        + hwResult.getMsgKey());
      } catch (HWException e1) {
        return saveExceptionResults(results, e1);
      }

      if (CmdResult.INFO_RESULT != hwResult.getResultType()) {
        // Error case
        return handleBadReturnCode(results, hwResult);
      } else {
        // Update the state of all members of the cg
        SessionDBCmdHandler pairCmdHandler = null;
        try {
          pairCmdHandler = new SessionDBCmdHandler();
          pairCmdHandler.updatePairInfoByDriver(sessionName, driverName, "Defined", true, "", false,
                                                false, false,
                                                new CmdResult("IWNR2024I", new String[0], timestamp), sequenceName);
        } catch (CSMDBException e) {
          RMLog.log.exception(this, "terminate: exception updating pair info", e);
        } finally {
          if (pairCmdHandler != null) {
            try {
              pairCmdHandler.close();
            } catch (CSMDBException e) {
              RMLog.log.exception(this, "terminate: exception closing connection", e);
            }
          }
        }

        SessionDBCmdHandler driverCmdHandler = null;
        try {
          driverCmdHandler = new SessionDBCmdHandler();
          // Clearing the stored group name makes the next start or flash create a fresh group
          // rather than reuse the deleted one.
          driverCmdHandler.updateDriverHWCGName(driverName, sessionName, null, sequenceName);
        } catch (CSMDBException e) {
          RMLog.log.exception(this, "terminate: exception updating pair info", e);
        } finally {
          if (driverCmdHandler != null) {
            try {
              driverCmdHandler.close();
            } catch (CSMDBException e) {
              RMLog.log.exception(this, "terminate: exception closing connection", e);
            }
          }
        }
      }
    } else {
      // With no group name nothing exists on the hardware, so every pair just gets an
      // informational message and no hardware command is sent.
      results.setAllMsgs("IWNR2013I");
    }
    RMLog.log.exit(this, "terminate");
    return results.cmdExit(false);
  }
}
