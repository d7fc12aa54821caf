/*
 * For a session with two sites, checkCmd works out the warning prompts to show before a command
 * runs. For the start and recover commands it also builds a predicted SessionInfo of the session
 * after the command. It reads the session's current SessionInfo and sites from the state manager
 * that CSM's session manager returns, and turns each site's location names into a display string.
 * The command, production role, recoverable flag and state then pick a prompt code and the order
 * of its arguments. The inherited persistent-reserve helper sees the prompt list before it is
 * copied into the result along with the prediction.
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

public class MMCmdChecker extends CmdChecker {
	/**
	 * Commands are matched by exact, case-sensitive string. An unmatched command gets no command
	 * prompt and a null prediction, though the reserve helper still runs. A null command throws
	 * inside the try and is only logged.
	 */
	public void checkCmd(String sessionName, String command,
			CheckCmdResult result) {

		RMLog.log.entry(this, "checkCmd", sessionName + "|" + command);

		try {
			ArrayList cmdPrompts = new ArrayList();
			SessionInfo resultSessionInfo = null;
			StateMgr sessionStateMgr = CSM.getSessionMgr()
					.getSessionStateMgr(sessionName);
			SessionInfo baseSessionInfo = sessionStateMgr.getSessionInfo();
			SessionSite[] sites = sessionStateMgr.getSessionSites();
			// u1 and u2 below index sites 0 and 1, so any other site count is rejected; the
			// exception is caught at the end of the method.
			if (sites.length != 2) {
				RMLog
						.log
						.trace(this, "checkCmd",
								"SESSION DID NOT HAVE THE CORRECT NUMBER OF SITES!!!");
				throw new Exception("Session should have had 2 sites");
			}
			// u1 always comes from site 0 and u2 from site 1; the branches express direction only
			// through the order in which they pass these strings to CmdPrompt.
			String u1 = buildLocationString(sites[0].getLocationNames());
			String u2 = buildLocationString(sites[1].getLocationNames());
			// Plain Start differs from Start H1->H2 only in the production-role argument: it keeps
			// the current role, while Start H1->H2 sets H1.
			if (command.equals("Start")) {
				cmdPrompts.add(new CmdPrompt("IWNR1800W", new String[] { u1, u2,
						sessionName }, result.getBaseDate(), 0));
				SequenceInfo sequenceInfo = new SequenceInfo("H1-H2",
						false, true, "n/a", 0, 0, 0,
						baseSessionInfo.getNumCopysets(),
						new PairStateCount[0], "MM", true);
				// The prediction is state Defined with the recoverable, shadowing and exception
				// flags cleared; the argument after the sites carries the current production role.
				resultSessionInfo = new SessionInfo(baseSessionInfo
						.getSessionName(), baseSessionInfo.getCopyRules(),
						"Defined", -1, baseSessionInfo.getDescription(), false,
						false, false, baseSessionInfo.getNumCopysets(),
						new SequenceInfo[] { sequenceInfo },
						baseSessionInfo.getHwTypes(), baseSessionInfo
								.getProductionRole(), baseSessionInfo
								.getPractice(), baseSessionInfo
								.getDisconnectedBoxes(), baseSessionInfo
								.getSites(), 1, baseSessionInfo
								.getProductionRole(),false);
			} else if (command.equals("Start H1->H2")) {
				cmdPrompts.add(new CmdPrompt("IWNR1800W", new String[] { u1, u2,
						sessionName }, result.getBaseDate(), 0));
				SequenceInfo sequenceInfo = new SequenceInfo("H1-H2",
						false, true, "n/a", 0, 0, 0,
						baseSessionInfo.getNumCopysets(),
						new PairStateCount[0], "MM", true);
				resultSessionInfo = new SessionInfo(baseSessionInfo
						.getSessionName(), baseSessionInfo.getCopyRules(),
						"Defined", -1, baseSessionInfo.getDescription(), false,
						false, false, baseSessionInfo.getNumCopysets(),
						new SequenceInfo[] { sequenceInfo },
						baseSessionInfo.getHwTypes(), "H1", baseSessionInfo
								.getPractice(), baseSessionInfo
								.getDisconnectedBoxes(), baseSessionInfo
								.getSites(), 1, baseSessionInfo
								.getProductionRole(),false);
				RMLog.log.trace(this, "checkCmd", "self built sessinfo:"
						+ resultSessionInfo.toString());
			} else if (command.equals("Start H2->H1")) {
				// Site strings are reversed relative to the H1->H2 start, so site 1 is named
				// first.
				cmdPrompts.add(new CmdPrompt("IWNR1800W", new String[] { u2, u1,
						sessionName }, result.getBaseDate(), 0));
				// Unlike the two other start branches, the final boolean is false, the three flags
				// are copied from the current info instead of cleared, and the role argument is
				// H2.
				SequenceInfo sequenceInfo = new SequenceInfo("H1-H2",
						false, true, "n/a", 0, 0, 0,
						baseSessionInfo.getNumCopysets(),
						new PairStateCount[0], "MM", false);
				resultSessionInfo = new SessionInfo(baseSessionInfo
						.getSessionName(), baseSessionInfo.getCopyRules(),
						"Defined", -1, baseSessionInfo.getDescription(),
						baseSessionInfo.isRecoverable(),baseSessionInfo.isShadowing(),
						baseSessionInfo.isExceptionFound(), baseSessionInfo.getNumCopysets(),
						new SequenceInfo[] { sequenceInfo },
						baseSessionInfo.getHwTypes(), "H2", baseSessionInfo
								.getPractice(), baseSessionInfo
								.getDisconnectedBoxes(), baseSessionInfo
								.getSites(), 1, baseSessionInfo
								.getProductionRole(),false);
			} else if (command.equals("Stop")) {
				CmdPrompt cprompt = null;
				// Any role other than H1 is handled as H2; the production site is named first, so
				// H1 gives u1, u2 and anything else gives u2, u1.
				if (baseSessionInfo.getProductionRole().equals("H1")) {
					cprompt = new CmdPrompt("IWNR1801W", new String[] { u1, u2,
							sessionName }, result.getBaseDate(), 0);
				} else {
					cprompt = new CmdPrompt("IWNR1801W", new String[] { u2, u1,
							sessionName }, result.getBaseDate(), 0);
				}
				cmdPrompts.add(cprompt);
				resultSessionInfo = null;
			} else if (command.equals("Suspend")) {
				CmdPrompt cprompt = null;
				// The prompt names the non-production site, which is u2 when H1 is production and
				// u1 otherwise; a recoverable session gets IWNR1803W, any other gets IWNR1802W.
				if (baseSessionInfo.getProductionRole().equals("H1")) {
					if (baseSessionInfo.isRecoverable()) {
						cprompt = new CmdPrompt("IWNR1803W", new String[] { u2,
								sessionName }, result.getBaseDate(), 0);
					} else {
						cprompt = new CmdPrompt("IWNR1802W", new String[] { u2,
								sessionName }, result.getBaseDate(), 0);
					}
				} else {
					if (baseSessionInfo.isRecoverable()) {
						cprompt = new CmdPrompt("IWNR1803W", new String[] { u1,
								sessionName }, result.getBaseDate(), 0);
					} else {
						cprompt = new CmdPrompt("IWNR1802W", new String[] { u1,
								sessionName }, result.getBaseDate(), 0);
					}
				}
				cmdPrompts.add(cprompt);
				resultSessionInfo = null;
			} else if (command.equals("Release I/O")) {
				String u = null;
				// Site 0 is named when H1 is production, or when H2 is production and the state is
				// Target Available; for example, H2 in state Suspended names u2.
				if (baseSessionInfo.getProductionRole().equals("H1")
						|| (baseSessionInfo.getProductionRole().equals("H2") && baseSessionInfo
								.getState().equals("Target Available"))) {
					u = u1;
				} else {
					u = u2;
				}
				cmdPrompts.add(new CmdPrompt("IWNR1828W", new String[] { u,
						sessionName }, result.getBaseDate(), 0));
				resultSessionInfo = null;
			} else if (command.equals("Terminate")) {

				CmdPrompt cprompt = null;
				// A recoverable session that is Suspended or Target Available gets a prompt
				// carrying only the session name; every other case also names the non-production
				// site.
				if (baseSessionInfo.isRecoverable()
						&& (baseSessionInfo.getState().equals("Suspended") || baseSessionInfo
								.getState().equals("Target Available"))) {
					cprompt = new CmdPrompt("IWNR1804W",
							new String[] { sessionName }, result.getBaseDate(), 0);
				} else {
					String hid = null;
					if (baseSessionInfo.getProductionRole().equals("H1")) {
						hid = u2;
					} else {
						hid = u1;
					}
					cprompt = new CmdPrompt("IWNR1805W", new String[] { hid,
							sessionName }, result.getBaseDate(), 0);
				}
				cmdPrompts.add(cprompt);
				resultSessionInfo = null;
			} else if (command.equals("Recover")) {
				String hid = null;
				if (baseSessionInfo.getProductionRole().equals("H1")) {
					hid = u2;
				} else {
					hid = u1;
				}
				CmdPrompt cprompt = null;
				if (baseSessionInfo.isRecoverable()) {
					cprompt = new CmdPrompt("IWNR1806W", new String[] { hid,
							sessionName }, result.getBaseDate(), 0);
				} else {
					cprompt = new CmdPrompt("IWNR1820W", new String[] { hid,
							sessionName }, result.getBaseDate(), 0);
				}
				cmdPrompts.add(cprompt);
				
				SequenceInfo sequenceInfo = null;

				String productionRole = "H1";
				String newProductionRole;
				// Only the Metro Mirror Failover/Failback copy rule swaps the role: H1 becomes H2
				// with a false final boolean, and H2 becomes H1 with a true one. Every other copy
				// rule predicts H1 with true, whatever the current role.
				if (baseSessionInfo.getCopyRules().getName().equals(
						"Metro Mirror Failover/Failback")) {
					if (baseSessionInfo.getProductionRole().equals("H1")) {
						newProductionRole = "H2";
						sequenceInfo = new SequenceInfo("H1-H2", false,
								false, "n/a", 0, 0, 0, baseSessionInfo
										.getNumCopysets(), new PairStateCount[0],
								"MM", false);
					} else {
						newProductionRole = "H1";
						sequenceInfo = new SequenceInfo("H1-H2", false,
								false, "n/a", 0, 0, 0, baseSessionInfo
										.getNumCopysets(), new PairStateCount[0],
								"MM", true);
					}
				} else {
					newProductionRole = "H1";
					sequenceInfo = new SequenceInfo("H1-H2", false, false,
							"n/a", 0, 0, 0,
							baseSessionInfo.getNumCopysets(),
							new PairStateCount[0], "MM", true);
				}
				SequenceInfo[] sequenceInfos = new SequenceInfo[] { sequenceInfo };
				// The predicted state is Defined, with the recoverable and exception flags cleared
				// and shadowing kept; the new role fills the production-role slot and the old role
				// fills the later one.
				resultSessionInfo = new SessionInfo(baseSessionInfo
						.getSessionName(), baseSessionInfo.getCopyRules(),
						"Defined", -1, baseSessionInfo.getDescription(), false,
						baseSessionInfo.isShadowing(), false, baseSessionInfo
								.getNumCopysets(), sequenceInfos, baseSessionInfo
								.getHwTypes(), newProductionRole,
						baseSessionInfo.getPractice(), baseSessionInfo
								.getDisconnectedBoxes(), baseSessionInfo
								.getSites(), 1, baseSessionInfo.getProductionRole(),false);
			}
			// Runs for every command, unmatched ones included, and receives the list after the
			// command-specific prompt has been added.
			addPersistentReservePrompt(sessionName, command, result,
					cmdPrompts);

			result.setCmdPrompts((CmdPrompt[]) cmdPrompts
					.toArray(new CmdPrompt[cmdPrompts.size()]));
			result.setSessionInfo(resultSessionInfo);
		} catch (Exception e) {
			// Failures are logged and not rethrown, so an exception before the setters above
			// leaves the prompts and session info unset by this call.
			RMLog.log.exception(this, "checkCmd", e);
		}
		RMLog.log.exit(this, "checkCmd");
	}
}
