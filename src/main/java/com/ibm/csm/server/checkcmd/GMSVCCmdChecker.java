/*
 * Builds the confirmation prompts and an expected post-command session model for a two-site
 * session before a command runs. checkCmd fetches the session's state manager, turns each site's
 * location names into a host string, then maps the exact command text to one or more CmdPrompt
 * entries and, for the start and recover commands, a new SessionInfo. Both go into the caller's
 * CheckCmdResult at the end. An unmatched command gives an empty prompt array and a null model.
 * Any exception, including a wrong site count, is logged rather than rethrown, so neither setter
 * runs.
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

public class GMSVCCmdChecker extends CmdChecker {

	/**
	 * Fills checkCmdResult in place and returns nothing; callers read the prompts and model from
	 * that object afterwards.
	 */
	@Override
	public void checkCmd(String sessionName, String command, CheckCmdResult checkCmdResult) {
		RMLog.log.entry(this, "checkCmd", sessionName+"|"+command);
		try {
			CmdPrompt prompt;
			ArrayList tempPrompts = new ArrayList();
			SessionInfo modelSession = null;
			StateMgr stateMgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
			SessionInfo sessionInfo = stateMgr.getSessionInfo();
			SessionSite[] sites = stateMgr.getSessionSites();
			// Sites 0 and 1 are indexed just below, so the count is checked first; the thrown
			// exception lands in the catch block, leaving the result unset.
			if (sites.length!=2) {
				RMLog.log.trace(this, "checkCmd", "SESSION DID NOT HAVE THE CORRECT NUMBER OF SITES!!!");
				throw new Exception("Session should have had 2 sites");
			}
			// hostName1 always comes from site index 0 and hostName2 from index 1; every prompt
			// below relies on that pairing.
			String hostName1 = buildLocationString(sites[0].getLocationNames());
			String hostName2 = buildLocationString(sites[1].getLocationNames());

			// Commands are matched by exact, case-sensitive string equality, so "Start" and "Start
			// H1->H2" take separate branches.
			if (command.equals("Start")) {
				prompt = new CmdPrompt("IWNR1800W", new String[] {hostName1, hostName2, sessionName}, checkCmdResult.getBaseDate(), 0);
				tempPrompts.add(prompt);
				SequenceInfo[] tempSequences = new SequenceInfo[1];
				// The plain Start model keeps the session's current production role, uses state
				// "Defined" with -1, and sets all three boolean flags false.
				tempSequences[0] = new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0, sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true);
				modelSession = new SessionInfo(sessionInfo.getSessionName(), sessionInfo.getCopyRules(), "Defined", -1, sessionInfo.getDescription(),
							false, false, false, sessionInfo.getNumCopysets(), tempSequences, sessionInfo.getHwTypes(), sessionInfo.getProductionRole(),
							sessionInfo.getPractice(), sessionInfo.getDisconnectedBoxes(), sessionInfo.getSites(), 1, sessionInfo.getProductionRole(), false);
			} else if (command.equals("Start H1->H2")) {
				prompt = new CmdPrompt("IWNR1800W", new String[] {hostName1, hostName2, sessionName}, checkCmdResult.getBaseDate(), 0);
				tempPrompts.add(prompt);
				SequenceInfo[] tempSequences = new SequenceInfo[1];
				tempSequences[0] = new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0, sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true);
				// Same model as plain Start, except the production-role argument is forced to
				// "H1".
				modelSession = new SessionInfo(sessionInfo.getSessionName(), sessionInfo.getCopyRules(), "Defined", -1, sessionInfo.getDescription(),
							false, false, false, sessionInfo.getNumCopysets(), tempSequences, sessionInfo.getHwTypes(), "H1",
							sessionInfo.getPractice(), sessionInfo.getDisconnectedBoxes(), sessionInfo.getSites(), 1, sessionInfo.getProductionRole(), false);
				RMLog.log.trace(this, "checkCmd", "self built sessinfo:"+modelSession.toString());

			} else if (command.equals("Start H2->H1")) {
				// The host arguments are swapped relative to the H1->H2 case. The model takes role
				// "H2", passes false as the sequence's last flag, and copies the recoverable,
				// shadowing and exception flags from the current session instead of forcing false.
				prompt = new CmdPrompt("IWNR1800W", new String[] {hostName2, hostName1, sessionName}, checkCmdResult.getBaseDate(), 0);
				tempPrompts.add(prompt);
				SequenceInfo[] tempSequences = new SequenceInfo[1];
				tempSequences[0] = new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0, sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", false);
				modelSession = new SessionInfo(sessionInfo.getSessionName(), sessionInfo.getCopyRules(), "Defined", -1, sessionInfo.getDescription(),
						sessionInfo.isRecoverable(), sessionInfo.isShadowing(), sessionInfo.isExceptionFound(), sessionInfo.getNumCopysets(), tempSequences,
						sessionInfo.getHwTypes(), "H2", sessionInfo.getPractice(), sessionInfo.getDisconnectedBoxes(),
						sessionInfo.getSites(), 1, sessionInfo.getProductionRole(), false);
			} else if (command.equals("Suspend")) {
				modelSession = null;
				// The prompt names the site opposite production: role "H1" gives hostName2, and
				// any other role gives hostName1. Recoverability picks between the two message
				// IDs.
				if (sessionInfo.getProductionRole().equals("H1")) {
					if (sessionInfo.isRecoverable()) {
						prompt = new CmdPrompt("IWNR1803W", new String[] {hostName2, sessionName}, checkCmdResult.getBaseDate(), 0);
					} else {
						prompt = new CmdPrompt("IWNR1802W", new String[] {hostName2, sessionName}, checkCmdResult.getBaseDate(), 0);
					}
				} else {
					if (sessionInfo.isRecoverable()) {
						prompt = new CmdPrompt("IWNR1803W", new String[] {hostName1, sessionName}, checkCmdResult.getBaseDate(), 0);
					} else {
						prompt = new CmdPrompt("IWNR1802W", new String[] {hostName1, sessionName}, checkCmdResult.getBaseDate(), 0);
					}
				}
				tempPrompts.add(prompt);
			} else if (command.equals("Terminate")) {
				modelSession = null;
				// Only a recoverable session whose state is exactly "Suspended" or "Target
				// Available" gets the prompt with just the session name. Everything else gets a
				// prompt naming the non-production host.
				if (sessionInfo.isRecoverable() && (sessionInfo.getState().equals("Suspended") || sessionInfo.getState().equals("Target Available"))) {
					prompt = new CmdPrompt("IWNR1804W", new String[] {sessionName}, checkCmdResult.getBaseDate(), 0);
				} else {
					String hostnameToUse = null;
					if (sessionInfo.getProductionRole().equals("H1")) {
						hostnameToUse = hostName2;
					} else {
						hostnameToUse = hostName1;
					}
					prompt = new CmdPrompt("IWNR1805W", new String[] {hostnameToUse, sessionName}, checkCmdResult.getBaseDate(), 0);
				}
				tempPrompts.add(prompt);
			} else if (command.equals("Recover")) {
				String hostnameToUse = null;
				// The recover target is the non-production site, chosen by the same H1 test as
				// Suspend and Terminate.
				if (sessionInfo.getProductionRole().equals("H1")) {
					hostnameToUse = hostName2;
				} else {
					hostnameToUse = hostName1;
				}
				modelSession = null;
				if (sessionInfo.isRecoverable()) {
					prompt = new CmdPrompt("IWNR1806W", new String[] {hostnameToUse, sessionName}, checkCmdResult.getBaseDate(), 0);
				} else {
					// A non-recoverable session gets a different message ID and passes 3 instead
					// of 0 as the last prompt argument.
					prompt = new CmdPrompt("IWNR1833W", new String[] {hostnameToUse, sessionName}, checkCmdResult.getBaseDate(), 3);
				}
				tempPrompts.add(prompt);
				SequenceInfo[] tempSequences;
				String tempRole = "H1";
				// Only this exact copy-rule name flips the role. For example, production "H1"
				// yields model role "H2" with sequence flag false, while production "H2" yields
				// "H1" with flag true. Every other rule yields "H1" with flag true.
				if (sessionInfo.getCopyRules().getName().equals("Global Mirror Failover/Failback (SVC)")) {
					if (sessionInfo.getProductionRole().equals("H1")) {
						tempRole = "H2";
						tempSequences = new SequenceInfo[1];
						tempSequences[0] = new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", false);
					} else {
						tempRole = "H1";
						tempSequences = new SequenceInfo[1];
						tempSequences[0] = new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true);
					}
				} else {
					tempRole = "H1";
					tempSequences = new SequenceInfo[1];
					tempSequences[0] = new SequenceInfo("H1-H2",false, false, "n/a", 0, 0, 0, sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true);
				}
				// The recovered model clears the recoverable and exception flags but keeps
				// shadowing. The later role argument still carries the current production role.
				modelSession = new SessionInfo(sessionInfo.getSessionName(), sessionInfo.getCopyRules(), "Defined", -1, sessionInfo.getDescription(),
						false, sessionInfo.isShadowing(), false, sessionInfo.getNumCopysets(), tempSequences,
						sessionInfo.getHwTypes(), tempRole, sessionInfo.getPractice(), sessionInfo.getDisconnectedBoxes(),
						sessionInfo.getSites(), 1, sessionInfo.getProductionRole(), false);
			} else if (command.equals("AddCopySets")) {	
				// AddCopySets never assigns modelSession, so it stays null. A prompt is added only
				// when production is not "H1" and the session already contains SVC copy sets.
				if (!sessionInfo.getProductionRole().equals("H1") && sessionInfo.containsSVCCopySets()) {
					prompt = new CmdPrompt("IWNR1832E", new String[] {sessionName}, checkCmdResult.getBaseDate(), 2);
					tempPrompts.add(prompt);
				}
			} else if (command.equals("Enable Copy to Site 1")) {
				modelSession = null;
				// The site-numbered enable and re-enable commands pick hostName1 or hostName2
				// directly, ignoring the production role, and build no model.
				prompt = new CmdPrompt("IWNR1834W", new String[] {hostName1, sessionName}, checkCmdResult.getBaseDate(), 3);
				tempPrompts.add(prompt);
			} else if (command.equals("Enable Copy to Site 2")) {
				modelSession = null;
				prompt = new CmdPrompt("IWNR1834W", new String[] {hostName2, sessionName}, checkCmdResult.getBaseDate(), 3);
				tempPrompts.add(prompt);
			} else if (command.equals("Re-enable Copy to Site 1")) {
				modelSession = null;
				prompt = new CmdPrompt("IWNR1835W", new String[] {hostName1, sessionName}, checkCmdResult.getBaseDate(), 3);
				tempPrompts.add(prompt);
			} else if (command.equals("Re-enable Copy to Site 2")) {
				modelSession = null;
				prompt = new CmdPrompt("IWNR1835W", new String[] {hostName2, sessionName}, checkCmdResult.getBaseDate(), 3);
				tempPrompts.add(prompt);
			}
			// ArrayList is raw, so the cast is needed. Sizing the target array to
			// tempPrompts.size() gives an empty array when no branch matched.
			checkCmdResult.setCmdPrompts((CmdPrompt[])tempPrompts.toArray(new CmdPrompt[tempPrompts.size()]));
			// This is null for every command except the three start variants and Recover.
			checkCmdResult.setSessionInfo(modelSession);
		} catch(Exception e) {
			// The failure is logged, not rethrown, so the caller sees only whatever checkCmdResult
			// already held.
			RMLog.log.exception(this, "checkCmd", e);
		}
		// Runs on both the normal and the exception path, keeping the entry and exit logs paired.
		RMLog.log.exit(this, "checkCmd");
	}
}
