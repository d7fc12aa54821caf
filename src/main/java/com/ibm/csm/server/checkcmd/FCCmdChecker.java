/*
 * Builds the confirmation prompts and the predicted post-command session info for a session that
 * must have exactly one site. checkCmd fetches the session's StateMgr, checks the site count, then
 * matches the command name exactly to pick one prompt message ID. For Start, Flash and Initiate
 * Background Copy it also builds a SessionInfo in state "Defined" with a single H1-T1 sequence. It
 * writes both to the CheckCmdResult; any exception before those setters is logged and leaves the
 * result untouched. Unlike the two-site checker, it never calls addPersistentReservePrompt.
 */
package com.ibm.csm.server.checkcmd;

import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionSite;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.ArrayList;

/**
 * This class handles checking commands for single site sessions
 */

public class FCCmdChecker extends CmdChecker {

  /**
   * Class constructor
   */
  public FCCmdChecker() {
    // A public no-argument constructor is required because retrieveCmdChecker creates checkers by
    // reflection through getConstructor with an empty signature.
    super();
  }


  /**
   * Check the command that has been issued to the session Creates an array of prompt messages that
   * the user must see before processing can continue Saves a copy of the session info for the port
   * to replace the value that is cached
   * 
   * @param cmdname The command name
   */
  @Override
  public void checkCmd(String sessionName, String cmdname, CheckCmdResult result) {
    RMLog.log.entry(this, "checkCmd", sessionName + "|" + cmdname);
    // Every step sits in this try, so a null StateMgr (which surfaces as a NullPointerException)
    // or a wrong site count is only logged, and the caller gets no prompts or session info from
    // this call.
    try {
      CmdPrompt prompt = null;
      SessionInfo sessionInfoSave = null;
      ArrayList prompts = new ArrayList();
      SessionInfo sessionInfo = null;
      StateMgr smgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
      sessionInfo = smgr.getSessionInfo();
      SessionSite[] sites = smgr.getSessionSites();

      // Only single-site sessions are accepted; the Exception thrown here is caught by the handler
      // at the end of the method.
      if (sites.length != 1) {
        RMLog.log.trace(this, "checkCmd", "SESSION DID NOT HAVE THE CORRECT NUMBER OF SITES!!!");
        throw new Exception("Session should have had 1 sites");
      }

      prompt = null;
      buildLocationString(sites[0].getLocationNames());

      // Names are compared exactly and case-sensitively. An unmatched name adds no prompt and
      // leaves sessionInfoSave null, so the result gets an empty prompt array and null session
      // info.
      if (cmdname.equals("Start")) {
        prompt = null;
        String promptText = null;
        // IWNR1812W is chosen only when the state is exactly "Target Available" and the session is
        // shadowing; any other state, or no shadowing, gives IWNR1808W.
        if (sessionInfo.getState().equals("Target Available")
            && sessionInfo.isShadowing()) {
          promptText = "IWNR1812W";
        } else {
          promptText = "IWNR1808W";
        }
        // The predicted sequence carries the current copyset count and an empty pair-state array;
        // the same literal arguments are used again for Flash and Initiate Background Copy.
        SequenceInfo[] sequenceInfos = new SequenceInfo[1];
        sequenceInfos[0] =
            new SequenceInfo("H1-T1", false, true, "n/a", 0, 0, 0,
                sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true);
        // The only substitution argument is the session name; the date comes from the result
        // passed in.
        prompt =
            new CmdPrompt(promptText, new String[] { sessionName }, result.getBaseDate(),
                0);

        prompts.add(prompt);

        // Set the expected sessionInfo after this action has completed
        sessionInfoSave =
            new SessionInfo(sessionInfo.getSessionName(), sessionInfo.getCopyRules(),
                "Defined", -1, sessionInfo.getDescription(),
                false, false, false, sessionInfo.getNumCopysets(), sequenceInfos,
                sessionInfo.getHwTypes(), sessionInfo.getProductionRole(),
                sessionInfo.getPractice(), sessionInfo.getDisconnectedBoxes(),
                sessionInfo.getSites(), 1, sessionInfo.getProductionRole(),false);
      } else if (cmdname.equals("Flash")) {
        String promptText = null;
        promptText = "IWNR1807W";
        prompt =
            new CmdPrompt(promptText, new String[] { sessionName }, result.getBaseDate(),
                0);

        prompts.add(prompt);

        // Set the expected sessionInfo after this action has completed
        SequenceInfo[] sequenceInfos = new SequenceInfo[1];
        sequenceInfos[0] =
            new SequenceInfo("H1-T1", false, true, "n/a", 0, 0, 0,
                sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true);

        // Flash predicts the same SessionInfo as Start: state "Defined", -1, three false flags,
        // and the current production role passed in both role positions.
        sessionInfoSave =
            new SessionInfo(sessionInfo.getSessionName(), sessionInfo.getCopyRules(),
                "Defined", -1, sessionInfo.getDescription(),
                false, false, false, sessionInfo.getNumCopysets(), sequenceInfos,
                sessionInfo.getHwTypes(), sessionInfo.getProductionRole(),
                sessionInfo.getPractice(), sessionInfo.getDisconnectedBoxes(),
                sessionInfo.getSites(), 1, sessionInfo.getProductionRole(),false);

      } else if (cmdname.equals("Initiate Background Copy")) {
        String promptText = null;

        promptText = "IWNR1809W";
        prompt =
            new CmdPrompt(promptText, new String[] { sessionName }, result.getBaseDate(),
                0);

        prompts.add(prompt);

        // Set the expected sessionInfo after this action has completed
        SequenceInfo[] sequenceInfos = new SequenceInfo[1];
        sequenceInfos[0] =
            new SequenceInfo("H1-T1", false, true, "n/a", 0, 0, 0,
                sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true);

        sessionInfoSave =
            new SessionInfo(sessionInfo.getSessionName(), sessionInfo.getCopyRules(),
                "Defined", -1, sessionInfo.getDescription(),
                false, false, false, sessionInfo.getNumCopysets(), sequenceInfos,
                sessionInfo.getHwTypes(), sessionInfo.getProductionRole(),
                sessionInfo.getPractice(), sessionInfo.getDisconnectedBoxes(),
                sessionInfo.getSites(), 1, sessionInfo.getProductionRole(),false);

      } else if (cmdname.equals("Terminate")) {
        prompt = null;
        String promptText = null;
        // For Terminate the message depends only on shadowing: IWNR1811W when shadowing, otherwise
        // IWNR1810W.
        if (sessionInfo.isShadowing()) {
          promptText = "IWNR1811W";
        } else {
          promptText = "IWNR1810W";
        }

        prompt =
            new CmdPrompt(promptText, new String[] { sessionName }, result.getBaseDate(),
                0);
        // sessionInfoSave stays null, so the result receives null session info, which marks that
        // no change is predicted.
        prompts.add(prompt);

        // Nothing changes
        sessionInfoSave = null;
      }

      // At most one prompt is ever added here, so this array has length 0 or 1.
      result.setCmdPrompts((CmdPrompt[])prompts.toArray(new CmdPrompt[prompts.size()]));
      // If an object was created, return it on the s/vc
      result.setSessionInfo(sessionInfoSave);

    } catch (Exception e) {
      RMLog.log.exception(this, "checkCmd", e);
    }

    RMLog.log.exit(this, "checkCmd");
  }

}
