/*
 * Predicts, for a practice session whose copy sequences are H1-I2, I2-J2, H1-J2, H2-I2 and H1-H2,
 * the confirmation prompts and the resulting session view for a command before it runs. checkCmd
 * reads the live session through its state manager, maps site 0 to H1 and site 1 to H2 for prompt
 * text, then branches on the exact command string. Start, Flash and Recover build a five-sequence
 * SessionInfo snapshot, while Suspend and Terminate produce prompts only. Each path that gets past
 * the site check then appends any persistent-reserve prompt and writes the prompts and snapshot
 * into the shared CheckCmdResult.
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
 * This class is responsible for checking the results of GM one site practice
 * sessions.
 */
public class GMPracticeOneSiteCmdChecker extends CmdChecker {

  /**
   * @see com.ibm.csm.server.checkcmd.CmdChecker#checkCmd(String, String, CheckCmdResult)
   */
  public void checkCmd(String sessionName, String cmdToCheck, CheckCmdResult results) {
    RMLog.log.entry(this, "checkCmd", sessionName + "|" + cmdToCheck);

    // Any failure below, including the site-count check, is only caught and logged, so results
    // then receives neither prompts nor session info from this call.
    try {
      ArrayList promptList = new ArrayList();
      // Stays null for Suspend, Terminate and any unrecognized command string, so results gets
      // null session info for them.
      SessionInfo sessInfo = null;

      StateMgr stateMgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
      SessionInfo currSessInfo = stateMgr.getSessionInfo();
      SessionSite[] sites = stateMgr.getSessionSites();

      // sites[0] and sites[1] are read unguarded below, so fewer than two would fail there; three
      // or more sites are rejected as well.
      if (sites.length != 2) {
        RMLog.log.trace(this, "checkCmd", "SESSION DID NOT HAVE THE CORRECT NUMBER OF SITES!!!");
        throw new Exception("Session should have had 2 sites");
      }

      // Site order fixes the roles: index 0 supplies the H1 location text and index 1 the H2 text
      // used in every prompt argument list.
      String h1LocStr = this.buildLocationString(sites[0].getLocationNames());
      String h2LocStr = this.buildLocationString(sites[1].getLocationNames());
      if (cmdToCheck.equals("Start H1->H2")) {
        // Prompt arguments go source location, target location, session name, so this direction
        // puts H1's location first.
        promptList.add(new CmdPrompt("IWNR1800W", new String[] {h1LocStr, h2LocStr, sessionName}, results.getBaseDate(), 0));

        // Snapshot for starting toward H2: state Preparing, role H1, and the third constructor
        // flag set only on H1-I2, I2-J2 and H1-J2; H1-I2 and H2-I2 use the longer constructor with
        // an extra count of 4 and 2.
        SequenceInfo[] sequences = new SequenceInfo[5];
        sequences[0] = new SequenceInfo("H1-I2", false, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GC", true, 4);
        sequences[1] = new SequenceInfo("I2-J2", false, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "FC", true);
        sequences[2] = new SequenceInfo("H1-J2", false, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", true);
        sequences[3] = new SequenceInfo("H2-I2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", false, 2);
        sequences[4] = new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", true);
        sessInfo = new SessionInfo(currSessInfo.getSessionName(), currSessInfo.getCopyRules(), "Preparing", -1, currSessInfo.getDescription(), false,
            false, false, currSessInfo.getNumCopysets(), sequences, currSessInfo.getHwTypes(), "H1", currSessInfo.getPractice(), currSessInfo
                .getDisconnectedBoxes(), currSessInfo.getSites(), 1, "H1", false);
      } else if (cmdToCheck.equals("Start H2->H1")) {
        CmdPrompt prompt = null;

        // Only a mode-qualified role of exactly "H2*C" picks the prompt that carries the extra
        // H1-J2 argument; any other value gets the plain start prompt, with H2's location first.
        if (currSessInfo.getProductionRoleWithMode().equals("H2*C"))
          prompt = new CmdPrompt("IWNR1830W", new String[] {h2LocStr, h1LocStr, sessionName, "H1-J2"}, results.getBaseDate(), 0);
        else
          prompt = new CmdPrompt("IWNR1800W", new String[] {h2LocStr, h1LocStr, sessionName}, results.getBaseDate(), 0);

        promptList.add(prompt);

        // Compared with Start H1->H2, only H1-H2 has the third flag set here, and H1-I2 has its
        // last flag cleared; both role arguments become H2.
        SequenceInfo[] sequences = new SequenceInfo[5];
        sequences[0] = new SequenceInfo("H1-I2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GC", false, 4);
        sequences[1] = new SequenceInfo("I2-J2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "FC", true);
        sequences[2] = new SequenceInfo("H1-J2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", true);
        sequences[3] = new SequenceInfo("H2-I2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", false, 2);
        sequences[4] = new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", false);
        sessInfo = new SessionInfo(currSessInfo.getSessionName(), currSessInfo.getCopyRules(), "Preparing", -1, currSessInfo.getDescription(), false,
            false, false, currSessInfo.getNumCopysets(), sequences, currSessInfo.getHwTypes(), "H2", currSessInfo.getPractice(), currSessInfo
                .getDisconnectedBoxes(), currSessInfo.getSites(), 1, "H2", false);
      } else if (cmdToCheck.equals("Suspend")) {
        CmdPrompt prompt = null;
        // Any role other than H1 is treated as H2 and the prompt names H1's location; for role H1
        // the prompt depends on recoverability and names H2's location.
        if (currSessInfo.getProductionRole().equals("H1")) {
          if (currSessInfo.isRecoverable())
            prompt = new CmdPrompt("IWNR1803W", new String[] {h2LocStr, sessionName}, results.getBaseDate(), 0);
          else
            prompt = new CmdPrompt("IWNR1802W", new String[] {h2LocStr, sessionName}, results.getBaseDate(), 0);
        } else
          prompt = new CmdPrompt("IWNR1803W", new String[] {h1LocStr, sessionName}, results.getBaseDate(), 0);

        promptList.add(prompt);
        sessInfo = null;
      } else if (cmdToCheck.equals("Terminate")) {
        CmdPrompt prompt = null;

        // The session-name-only prompt needs both recoverable and a state of exactly Target
        // Available; otherwise the prompt names the non-production site, e.g. role H1 gives
        // h2LocStr.
        if (stateMgr.getSessionInfo().isRecoverable()
          && currSessInfo.getState().equals("Target Available"))
          prompt = new CmdPrompt("IWNR1804W", new String[] {sessionName}, results.getBaseDate(), 0);
        else {
          String deviceLocStr = null;

          if (currSessInfo.getProductionRole().equals("H1"))
            deviceLocStr = h2LocStr;
          else
            deviceLocStr = h1LocStr;

          prompt = new CmdPrompt("IWNR1805W", new String[] {deviceLocStr, sessionName}, results.getBaseDate(), 0);
        }

        promptList.add(prompt);
        sessInfo = null;
      } else if (cmdToCheck.equals("Flash")) {
        CmdPrompt prompt = null;

          // Role H1 picks one prompt; other roles choose by the "H2*C" mode check, where only that
          // case adds H1-J2. All three pass h2LocStr and "H2".
          if (currSessInfo.getProductionRole().equals("H1"))
            prompt = new CmdPrompt("IWNR1826W", new String[] {sessionName, h2LocStr, "H2"}, results.getBaseDate(), 0);
          else
        	  if(currSessInfo.getProductionRoleWithMode().equals("H2*C"))
        		  prompt = new CmdPrompt("IWNR1831W", new String[] {sessionName, h2LocStr, "H2", "H1-J2"}, results.getBaseDate(), 0);          
        	  else
        		  prompt = new CmdPrompt("IWNR1827W", new String[] {sessionName, h2LocStr, "H2"}, results.getBaseDate(), 0);

        promptList.add(prompt);

        SequenceInfo[] info = null;
        String productionRole = currSessInfo.getProductionRole();
        // The predicted state follows the current one: Target Available stays Target Available
        // with only H2-I2 flagged, while any other state predicts Prepared with the first three
        // sequences flagged too. The production role carries over, and shadowing is copied rather
        // than forced false as in the Start branches.
        if (currSessInfo.getState().equals("Target Available")) {
          info = new SequenceInfo[5];
          info[0] = new SequenceInfo("H1-I2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GC", false, 4);
          info[1] = new SequenceInfo("I2-J2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "FC", true);
          info[2] = new SequenceInfo("H1-J2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", false);
          info[3] = new SequenceInfo("H2-I2", true, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", false, 2);
          info[4] = new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", false);

          sessInfo = new SessionInfo(currSessInfo.getSessionName(), currSessInfo.getCopyRules(), "Target Available", -1, currSessInfo
              .getDescription(), false, currSessInfo.isShadowing(), false, currSessInfo.getNumCopysets(), info, currSessInfo.getHwTypes(),
              productionRole, currSessInfo.getPractice(), currSessInfo.getDisconnectedBoxes(), currSessInfo.getSites(), 1, productionRole, false);
        } else {
          info = new SequenceInfo[5];
          info[0] = new SequenceInfo("H1-I2", false, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GC", true, 4);
          info[1] = new SequenceInfo("I2-J2", false, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "FC", true);
          info[2] = new SequenceInfo("H1-J2", false, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", true);
          info[3] = new SequenceInfo("H2-I2", true, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", false, 2);
          info[4] = new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", true);
          sessInfo = new SessionInfo(currSessInfo.getSessionName(), currSessInfo.getCopyRules(), "Prepared", -1, currSessInfo
              .getDescription(), false, currSessInfo.isShadowing(), false, currSessInfo.getNumCopysets(), info, currSessInfo.getHwTypes(),
              productionRole, currSessInfo.getPractice(), currSessInfo.getDisconnectedBoxes(), currSessInfo.getSites(), 1, productionRole, false);
        }
      } else if (cmdToCheck.equals("Recover")) {
        // As in Terminate, the prompt names the site opposite the current production role.
        String deviceLocStr = null;
        if (currSessInfo.getProductionRole().equals("H1"))
          deviceLocStr = h2LocStr;
        else
          deviceLocStr = h1LocStr;

        CmdPrompt prompt = null;
        // Recoverability chooses between two prompts that take the same arguments.
        if (currSessInfo.isRecoverable()) {
          prompt = new CmdPrompt("IWNR1806W", new String[] {deviceLocStr, sessionName}, results.getBaseDate(), 0);
        } else {
          prompt = new CmdPrompt("IWNR1820W", new String[] {deviceLocStr, sessionName}, results.getBaseDate(), 0);
        }
        promptList.add(prompt);

        SequenceInfo[] info = null;
        String currProdRole = "H1";
        String newProdRole = null;
        // Recover flips the role: H1 becomes H2 with H2-I2 flagged, and any other role becomes H1
        // with the last flag set on H1-I2 and H1-H2. Both predict Target Available.
        if (currSessInfo.getProductionRole().equals("H1")) {
          newProdRole = "H2";

          info = new SequenceInfo[5];
          info[0] = new SequenceInfo("H1-I2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GC", false, 4);
          info[1] = new SequenceInfo("I2-J2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "FC", true);
          info[2] = new SequenceInfo("H1-J2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", false);
          info[3] = new SequenceInfo("H2-I2", true, true, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", false, 2);
          info[4] = new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", false);
        } else {
          newProdRole = "H1";

          info = new SequenceInfo[5];
          info[0] = new SequenceInfo("H1-I2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GC", true, 4);
          info[1] = new SequenceInfo("I2-J2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "FC", true);
          info[2] = new SequenceInfo("H1-J2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", false);
          info[3] = new SequenceInfo("H2-I2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", false, 2);
          info[4] = new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, currSessInfo.getNumCopysets(), new PairStateCount[0], "GM", true);
        }
        sessInfo = new SessionInfo(currSessInfo.getSessionName(), currSessInfo.getCopyRules(), "Target Available", -1, currSessInfo
            .getDescription(), false, currSessInfo.isShadowing(), false, currSessInfo.getNumCopysets(), info, currSessInfo.getHwTypes(),
            newProdRole, currSessInfo.getPractice(), currSessInfo.getDisconnectedBoxes(), currSessInfo.getSites(), 1, newProdRole, false);
      }

      // Runs for every command that reaches here, including unknown ones, so a persistent-reserve
      // prompt can follow the branch's own prompt.
      CmdChecker.addPersistentReservePrompt(sessionName, cmdToCheck, results, promptList);

      // promptList is a raw ArrayList, so toArray returns Object[] and needs the cast; the
      // presized array is filled in place.
      CmdPrompt[] prompts = new CmdPrompt[promptList.size()];
      prompts = (CmdPrompt[]) promptList.toArray(prompts);
      results.setCmdPrompts(prompts);
      // Null here for Suspend, Terminate and unrecognized commands.
      results.setSessionInfo(sessInfo);
    } catch (Exception e) {
      RMLog.log.exception(this, "checkCmd", e);
    }
    RMLog.log.exit(this, "checkCmd");
  }
}
