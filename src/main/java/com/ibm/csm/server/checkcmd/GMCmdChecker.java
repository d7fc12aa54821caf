/*
 * Builds the confirmation prompts and the predicted post-command session info for a session that
 * must have exactly two sites. checkCmd reads the session's StateMgr, joins each site's location
 * names with the inherited buildLocationString, and branches on the exact command name. Each
 * branch picks a message ID and orders the site strings and session name as its arguments. The
 * Start variants and Recover also predict a SessionInfo with the three sequences H1-H2, H2-J2 and
 * H1-J2. After the branch, the inherited addPersistentReservePrompt may append a second prompt,
 * and the prompts plus the prediction are written to the CheckCmdResult.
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
 * This class handles checking commands for Global mirror sessions
 */

public class GMCmdChecker extends CmdChecker {

  /**
   * Class constructor
   */
  public GMCmdChecker() {
    // A public no-argument constructor is required because retrieveCmdChecker instantiates the
    // class named by the copy rules through an empty-signature constructor.
    super();
  }


  /**
   * Check the command that has been issued to the session Creates an array of prompt messages that
   * the user must see before processing can continue Saves a copy of the session info for the port
   * to replace the value that is cached
   * 
   * @param sessionName The name of the session
   * @param cmdname The command name
   * @param result The result that receives the prompts and the expected session info
   */
  @Override
  public void checkCmd(String sessionName, String cmdname, CheckCmdResult result) {
    RMLog.log.entry(this, "checkCmd", sessionName + "|" + cmdname);
    // A failure anywhere in this try, including a null StateMgr or a wrong site count, is only
    // logged, and the result is left without prompts or session info from this call.
    try {
      CmdPrompt prompt = null;
      SessionInfo sessionInfoSave = null;
      ArrayList prompts = new ArrayList();
      SessionInfo sessionInfo = null;
      StateMgr smgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
      sessionInfo = smgr.getSessionInfo();
      SessionSite[] sites = smgr.getSessionSites();

      // Exactly two sites are required; the thrown Exception is caught and logged below.
      if (sites.length != 2) {
        RMLog.log.trace(this, "checkCmd", "SESSION DID NOT HAVE THE CORRECT NUMBER OF SITES!!!");
        throw new Exception("Session should have had 2 sites");
      }

      prompt = null;
      // Each site string joins that site's location names with "-", for example {"A","B"} gives
      // "A-B". These strings are only used as prompt arguments, and a null name array gives null.
      String site1 = buildLocationString(sites[0].getLocationNames());
      String site2 = buildLocationString(sites[1].getLocationNames());

      // "Start" and "Start H1->H2" produce identical prompts and predictions: state "Preparing"
      // with production role H1.
      if (cmdname.equals("Start")) {
        prompt = null;
        String promptText = null;
        String primarySite = null;
        String possibleDifferentSite = null;

        // Default to H1 - H2 as the primary site
        primarySite = site1;
        possibleDifferentSite = site2;
        // All three start commands use the same message ID; they differ only in which site string
        // comes first in the arguments.
        promptText = "IWNR1800W";
        // Each sequence gets the current copyset count and an empty pair-state array; the types
        // are GC, FC and GM in sequence order, and every trailing flag is true for an H1 start.
        SequenceInfo[] sequenceInfos = new SequenceInfo[3];
        sequenceInfos[0] =
            new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0,
                sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true);
        sequenceInfos[1] =
            new SequenceInfo("H2-J2", false, true, "n/a", 0, 0, 0,
                sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true);
        sequenceInfos[2] =
            new SequenceInfo("H1-J2", false, true, "n/a", 0, 0, 0,
                sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true);

        // The argument order is primary site, other site, session name.
        prompt =
            new CmdPrompt(promptText, new String[] { primarySite, possibleDifferentSite,
                sessionName }, result.getBaseDate(), 0);

        prompts.add(prompt);

        // Set the expected sessionInfo after this action has completed
        sessionInfoSave =
            new SessionInfo(sessionInfo.getSessionName(), sessionInfo.getCopyRules(),
                "Preparing", -1, sessionInfo.getDescription(),
                false, false, false, sessionInfo.getNumCopysets(), sequenceInfos,
                sessionInfo.getHwTypes(), "H1", sessionInfo.getPractice(), sessionInfo
                .getDisconnectedBoxes(), sessionInfo.getSites(), 1, "H1",false);
      } else if (cmdname.equals("Start H1->H2")) {
        prompt = null;
        String promptText = null;
        String primarySite = null;
        String possibleDifferentSite = null;

        // Default to H1 - H2 as the primary site
        primarySite = site1;
        possibleDifferentSite = site2;

        promptText = "IWNR1800W";

        // All result in the same values
        SequenceInfo[] sequenceInfos = new SequenceInfo[3];
        sequenceInfos[0] =
            new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0,
                sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true);
        sequenceInfos[1] =
            new SequenceInfo("H2-J2", false, true, "n/a", 0, 0, 0,
                sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true);
        sequenceInfos[2] =
            new SequenceInfo("H1-J2", false, true, "n/a", 0, 0, 0,
                sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true);
        prompt =
            new CmdPrompt(promptText, new String[] { primarySite, possibleDifferentSite,
                sessionName }, result.getBaseDate(), 0);

        prompts.add(prompt);
        // Set the expected sessionInfo after this action has completed

        sessionInfoSave =
            new SessionInfo(sessionInfo.getSessionName(), sessionInfo.getCopyRules(),
                "Preparing", -1, sessionInfo.getDescription(),
                false, false, false, sessionInfo.getNumCopysets(), sequenceInfos,
                sessionInfo.getHwTypes(), "H1", sessionInfo.getPractice(), sessionInfo
                .getDisconnectedBoxes(), sessionInfo.getSites(), 1, "H1",false);
      } else if (cmdname.equals("Start H2->H1")) {
        prompt = null;
        String promptText = null;
        String primarySite = null;
        String possibleDifferentSite = null;

        // H2 is the primary site
        primarySite = site2;
        // The sites are swapped for an H2 start: with site1 "A" and site2 "B", the arguments
        // become {"B","A",session}.
        possibleDifferentSite = site1;

        promptText = "IWNR1800W";

        SequenceInfo[] sequenceInfos = new SequenceInfo[3];
        // Unlike the H1 starts, H1-H2 ends with false, while H2-J2 and H1-J2 carry false in the
        // third argument; the prediction also uses role "H2".
        sequenceInfos[0] =
            new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0,
                sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", false);
        sequenceInfos[1] =
            new SequenceInfo("H2-J2", false, false, "n/a", 0, 0, 0,
                sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true);
        sequenceInfos[2] =
            new SequenceInfo("H1-J2", false, false, "n/a", 0, 0, 0,
                sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true);
        prompt =
            new CmdPrompt(promptText, new String[] { primarySite, possibleDifferentSite,
                sessionName }, result.getBaseDate(), 0);

        // Set the expected sessionInfo after this action has completed
        sessionInfoSave =
            new SessionInfo(sessionInfo.getSessionName(), sessionInfo.getCopyRules(),
                "Preparing", -1, sessionInfo.getDescription(),
                false, false, false, sessionInfo.getNumCopysets(), sequenceInfos,
                sessionInfo.getHwTypes(), "H2", sessionInfo.getPractice(), sessionInfo
                .getDisconnectedBoxes(), sessionInfo.getSites(), 1, "H2",false);

        // The prompt is added after the prediction is built; neither depends on the other, so the
        // order is harmless.
        prompts.add(prompt);

      } else if (cmdname.equals("Suspend")) {
        prompt = null;
        String promptText = null;
        String siteNumber = null;

        // The site argument is the one opposite the production role: site2 when the role is "H1",
        // site1 for any other role. Example: role H1 and recoverable gives IWNR1803W, role H1 and
        // not recoverable gives IWNR1802W, and role H2 always gives IWNR1803W.
        if (sessionInfo.getProductionRole().equals("H1")) {
          siteNumber = site2;

          // Recoverable sessions get a different message
          if (sessionInfo.isRecoverable()) {
            promptText = "IWNR1803W";
          } else {
            promptText = "IWNR1802W";
          }
        } else {
          promptText = "IWNR1803W";
          siteNumber = site1;
        }

        prompt =
            new CmdPrompt(promptText, new String[] { siteNumber, sessionName }, result
                .getBaseDate(), 0);

        prompts.add(prompt);

        // Nothing changes
        sessionInfoSave = null;
      } else if (cmdname.equals("Terminate")) {
        prompt = null;
        String promptText = null;
        // Recoverable sessions in Target Available get this message
        if (smgr.getSessionInfo().isRecoverable()
            && sessionInfo.getState().equals("Target Available"))
        {
          // This path is taken only when the session is recoverable and its state is exactly
          // "Target Available"; its prompt carries just the session name, with no site argument.
          promptText = "IWNR1804W";
          prompt =
              new CmdPrompt(promptText, new String[] { sessionName }, result.getBaseDate(),
                  0);
        } else {
          String siteNumber = null;

          if (sessionInfo.getProductionRole().equals("H1")) {
            // H1's target now becomes the source
            siteNumber = site2;
          } else {
            siteNumber = site1;
          }

          // Otherwise the prompt names the site opposite the current production role, followed by
          // the session name.
          promptText = "IWNR1805W";
          prompt =
              new CmdPrompt(promptText, new String[] { siteNumber, sessionName }, result
                  .getBaseDate(), 0);
        }
        prompts.add(prompt);

        // Nothing changes
        sessionInfoSave = null;
      }

      else if (cmdname.equals("Recover")) {
        prompt = null;
        String promptText = null;
        String siteNumber = null;

        // As with Suspend and Terminate, the site argument is the one opposite the production
        // role.
        if (sessionInfo.getProductionRole().equals("H1")) {
          // H1's target now becomes the source
          siteNumber = site2;
        } else {
          siteNumber = site1;
        }

        // The message depends only on recoverability: IWNR1806W if recoverable, otherwise
        // IWNR1820W.
        if (sessionInfo.isRecoverable()) {
          promptText = "IWNR1806W";
        } else {
          promptText = "IWNR1820W";
        }

        prompt =
            new CmdPrompt(promptText, new String[] { siteNumber, sessionName }, result
                .getBaseDate(), 0);

        prompts.add(prompt);

        // The default of "H1" is kept unless the failover branch below changes it, so for other
        // copy rules the predicted role is H1 whatever the current role is.
        String productionRole = "H1";
        SequenceInfo[] sequenceInfos;


        // The copy rules name must match exactly for the failover/failback prediction; any other
        // name falls to the all-"MM" sequences below.
        if (sessionInfo.getCopyRules().getName().equals("Global Mirror Failover/Failback")) {
          // A production role of H1 predicts failover to H2, with H1-H2 ending false; any other
          // role predicts failback to H1, with all three sequences ending true.
          if (sessionInfo.getProductionRole().equals("H1")) {
            // failover
            productionRole = "H2";
            sequenceInfos = new SequenceInfo[3];
            sequenceInfos[0] =
                new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, sessionInfo
                    .getNumCopysets(), new PairStateCount[0], "GC", false);
            sequenceInfos[1] =
                new SequenceInfo("H2-J2", false, false, "n/a", 0, 0, 0, sessionInfo
                    .getNumCopysets(), new PairStateCount[0], "FC", true);
            sequenceInfos[2] =
                new SequenceInfo("H1-J2", false, false, "n/a", 0, 0, 0, sessionInfo
                    .getNumCopysets(), new PairStateCount[0], "GM", true);

          } else {
            // failback
            productionRole = "H1";
            sequenceInfos = new SequenceInfo[3];
            sequenceInfos[0] =
                new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, sessionInfo
                    .getNumCopysets(), new PairStateCount[0], "GC", true);
            sequenceInfos[1] =
                new SequenceInfo("H2-J2", false, false, "n/a", 0, 0, 0, sessionInfo
                    .getNumCopysets(), new PairStateCount[0], "FC", true);
            sequenceInfos[2] =
                new SequenceInfo("H1-J2", false, false, "n/a", 0, 0, 0, sessionInfo
                    .getNumCopysets(), new PairStateCount[0], "GM", true);

          }
        } else {
          // For any other copy rules, all three sequences are predicted with type "MM" and a
          // trailing true.
          sequenceInfos = new SequenceInfo[3];
          sequenceInfos[0] =
              new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, sessionInfo
                  .getNumCopysets(), new PairStateCount[0], "MM", true);
          sequenceInfos[1] =
              new SequenceInfo("H2-J2", false, false, "n/a", 0, 0, 0, sessionInfo
                  .getNumCopysets(), new PairStateCount[0], "MM", true);
          sequenceInfos[2] =
              new SequenceInfo("H1-J2", false, false, "n/a", 0, 0, 0, sessionInfo
                  .getNumCopysets(), new PairStateCount[0], "MM", true);
        }

        // Recover predicts state "Defined", keeps the current shadowing flag, and places the
        // chosen role in both role positions.
        sessionInfoSave =
            new SessionInfo(sessionInfo.getSessionName(), sessionInfo.getCopyRules(),
                "Defined", -1, sessionInfo.getDescription(),
                false, sessionInfo.isShadowing(), false, sessionInfo.getNumCopysets(),
                sequenceInfos, sessionInfo.getHwTypes(), productionRole, sessionInfo
                .getPractice(), sessionInfo.getDisconnectedBoxes(), sessionInfo
                .getSites(), 1, productionRole,false);

      }

      // At the very end of the processing of the cmdname, we may add one additional prompt
      addPersistentReservePrompt(sessionName, cmdname, result, prompts);

      // The array holds the branch prompt, if any, plus an optional reserve prompt.
      // addPersistentReservePrompt runs for every command, but it adds a prompt only when the name
      // starts with "Start" and the RESET_SECONDARY_RESERVE option is set.
      result.setCmdPrompts((CmdPrompt[])prompts.toArray(new CmdPrompt[prompts.size()]));
      // If an object was created, return it on the s/vc
      result.setSessionInfo(sessionInfoSave);


    } catch (Exception e) {
      // The exception is only logged; nothing is rethrown to the caller.
      RMLog.log.exception(this, "checkCmd", e);
    }

    RMLog.log.exit(this, "checkCmd");
  }

}
