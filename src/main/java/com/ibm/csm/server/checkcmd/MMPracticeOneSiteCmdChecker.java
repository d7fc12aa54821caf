/*
 * For a two-site session whose prediction tracks three sequences (H1-H2, H1-I2 and H2-I2),
 * checkCmd builds the warning prompts to show before a command runs. For Start H1->H2, Start
 * H2->H1, Flash and Recover it also builds a predicted SessionInfo. Its inputs come from the state
 * manager that CSM's session manager returns for the session: the current SessionInfo, the sites,
 * and, for Flash, the FREEZE_POLICY option of the copy rules. Stop, Suspend, Release I/O and
 * Terminate choose prompts by role, recoverable flag and state, and predict nothing. After the
 * branch, the inherited persistent-reserve helper sees the prompt list, and then the prompts and
 * the prediction are stored in the result.
 */
package com.ibm.csm.server.checkcmd;

import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionSite;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.ArrayList;

public class MMPracticeOneSiteCmdChecker extends CmdChecker {
	/**
	 * Commands are matched by exact, case-sensitive string; an unmatched command gets no command
	 * prompt and a null prediction, while the reserve helper still runs.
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
			// u1 and u2 index sites 0 and 1, so any other site count is rejected; the exception is
			// only logged at the end of the method.
			if (sites.length != 2) {
				RMLog
						.log
						.trace(this, "checkCmd",
								"SESSION DID NOT HAVE THE CORRECT NUMBER OF SITES!!!");
				throw new Exception("Session should have had 2 sites");
			}
			// u1 always comes from site 0 and u2 from site 1; direction shows only in the order
			// the branches pass them to CmdPrompt.
			String u1 = buildLocationString(sites[0].getLocationNames());
			String u2 = buildLocationString(sites[1].getLocationNames());
			// Only the directed start is recognised; a plain Start falls through every branch.
			if (command.equals("Start H1->H2")) {
				cmdPrompts.add(new CmdPrompt("IWNR1800W", new String[] { u1, u2,
						sessionName }, result.getBaseDate(), 0));
				SequenceInfo[] sequenceInfos = null;
				// With H1 production and the session in Target Available, the H1-I2 and H2-I2
				// sequences get a false final boolean; in every other case all three sequences get
				// true.
				if (baseSessionInfo.getState().equals("Target Available")
						&& baseSessionInfo.getProductionRole().equals("H1")) {
					sequenceInfos = new SequenceInfo[] {
							new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", true),
							new SequenceInfo("H1-I2", false, true, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", false, 4),
							new SequenceInfo("H2-I2", false, false, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", false, 3) };
				} else {
					sequenceInfos = new SequenceInfo[] {
							new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", true),
							new SequenceInfo("H1-I2", false, true, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", true, 4),
							new SequenceInfo("H2-I2", false, false, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", true, 3) };
				}
				// The prediction is state Preparing and role H1, with the three flags cleared and
				// the current role in the later role slot.
				resultSessionInfo = new SessionInfo(baseSessionInfo
						.getSessionName(), baseSessionInfo.getCopyRules(),
						"Preparing", -1, baseSessionInfo.getDescription(), false,
						false, false, baseSessionInfo.getNumCopysets(),
						sequenceInfos, baseSessionInfo.getHwTypes(),
						"H1",
						baseSessionInfo.getPractice(), baseSessionInfo
								.getDisconnectedBoxes(), baseSessionInfo
								.getSites(), 1, baseSessionInfo
								.getProductionRole(),false);
				RMLog.log.trace(this, "checkCmd", "self built sessinfo:"
						+ resultSessionInfo.toString());
			} else if (command.equals("Start H2->H1")) {
				CmdPrompt cprompt = null;
				// The mode-qualified role H2*B picks a prompt that also names the H1-I2 sequence;
				// otherwise the plain start prompt is used, with site 1 named first.
				if (baseSessionInfo.getProductionRoleWithMode()
						.equals("H2*B")) {
					cprompt = new CmdPrompt("IWNR1830W", new String[] { u2, u1,
							sessionName, "H1-I2"}, result.getBaseDate(), 0);
				} else {
					cprompt = new CmdPrompt("IWNR1800W", new String[] { u2, u1,
							sessionName}, result.getBaseDate(), 0);
				}
				cmdPrompts.add(cprompt);
				// The role slot below is always H2, and newProductionRole fills the later slot. It
				// changes only when H1 is production in Target Available: for example, H1 in
				// Prepared keeps H1, while H1 in Target Available gives H2. Both branches build
				// the same sequence array.
				String newProductionRole = baseSessionInfo.getProductionRole();
				SequenceInfo[] sequenceInfos = null;
				if (baseSessionInfo.getProductionRole().equals("H2")) {
					sequenceInfos = new SequenceInfo[] {
							new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", false),
							new SequenceInfo("H1-I2", false, false, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", true, 4),
							new SequenceInfo("H2-I2", false, true, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", true, 3) };
				} else {
					if (baseSessionInfo.getState().equals("Target Available")) {
						newProductionRole = "H2";
					}
					sequenceInfos = new SequenceInfo[] {
							new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", false),
							new SequenceInfo("H1-I2", false, false, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", true, 4),
							new SequenceInfo("H2-I2", false, true, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", true, 3) };
				}
				// Unlike Start H1->H2, the recoverable, shadowing and exception flags are copied
				// from the current info.
				resultSessionInfo = new SessionInfo(baseSessionInfo
						.getSessionName(), baseSessionInfo.getCopyRules(),
						"Preparing", -1, baseSessionInfo.getDescription(),
						baseSessionInfo.isRecoverable(), baseSessionInfo
								.isShadowing(), baseSessionInfo.isExceptionFound(),
						baseSessionInfo.getNumCopysets(), sequenceInfos,
						baseSessionInfo.getHwTypes(), "H2",
						baseSessionInfo.getPractice(), baseSessionInfo
								.getDisconnectedBoxes(), baseSessionInfo
								.getSites(), 1, newProductionRole, false);
			} else if (command.equals("Stop")) {
				CmdPrompt cprompt = null;
				// Any role other than H1 is treated as H2, and the production site is named first.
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
				// The prompt names the non-production site; recoverable sessions get IWNR1803W and
				// any other session gets IWNR1802W.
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
				// Site 0 is named when H1 is production, or when H2 is production in Target
				// Available; for example, H2 in Suspended names u2.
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
				// A recoverable session that is Suspended or Target Available gets a prompt with
				// only the session name; otherwise the non-production site is also named.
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
			} else if (command.equals("Flash")) {
				CmdPrompt cprompt = null;
				// With H1 production the prompt depends on the freeze policy; with any other role
				// it depends on whether the mode-qualified role is H2*B.
				if (baseSessionInfo.getProductionRole().equals("H1")) {
					FreezePolicyOption freezePolicyOption = null;
					try {
						// Any failure while reading the option, including a value that is not a
						// FreezePolicyOption, is logged and leaves the option null, which the next
						// check handles as an unset policy.
						freezePolicyOption = (FreezePolicyOption) sessionStateMgr
						.getCopyRules().getOptions().get(
								"FREEZE_POLICY");
					} catch (Exception e) {
						RMLog.log.exception(this, "exception", e);
					}
					// A missing or unset policy gives IWNR1826W with the session, site 1 and H2; a
					// set policy gives IWNR1829W, which also names site 0.
					if ((freezePolicyOption == null)||!freezePolicyOption.isSet()){
						cprompt = new CmdPrompt("IWNR1826W", new String[] {sessionName,u2,"H2" }, result.getBaseDate(), 0);
					} else {
						cprompt = new CmdPrompt("IWNR1829W", new String[] {sessionName,u2,u1,"H2"}, result.getBaseDate(), 0);
					}
				} else {
					// H2*B adds the H1-I2 sequence name to the prompt arguments; any other non-H1
					// role gets IWNR1827W.
					if (baseSessionInfo.getProductionRoleWithMode().equals("H2*B")) {
						cprompt = new CmdPrompt("IWNR1831W", new String[] {sessionName,u2,"H2","H1-I2"}, result.getBaseDate(), 0);
					} else {
						cprompt = new CmdPrompt("IWNR1827W", new String[] {sessionName,u2,"H2"}, result.getBaseDate(), 0);
					}
				}
				cmdPrompts.add(cprompt);
				// Flash keeps the current role and passes it to both role slots of the prediction.
				String newProductionRole = baseSessionInfo.getProductionRole();
				// From H1 the prediction is state Prepared, with the second boolean of H1-I2 and
				// H2-I2 set to true. From any other role it is Target Available, and only H2-I2
				// carries true flags.
				if (baseSessionInfo.getProductionRole().equals("H1")) {
					SequenceInfo[] sequenceInfos = new SequenceInfo[] {
							new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", true),
							new SequenceInfo("H1-I2", false, true, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", true, 4),
							new SequenceInfo("H2-I2", false, true, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", true, 3) };
					resultSessionInfo = new SessionInfo(baseSessionInfo
							.getSessionName(), baseSessionInfo.getCopyRules(),
							"Prepared", -1, baseSessionInfo.getDescription(),
							false, baseSessionInfo.isShadowing(), false,
							baseSessionInfo.getNumCopysets(), sequenceInfos,
							baseSessionInfo.getHwTypes(), newProductionRole,
							baseSessionInfo.getPractice(), baseSessionInfo
									.getDisconnectedBoxes(), baseSessionInfo
									.getSites(), 1, newProductionRole, false);
				} else {
					SequenceInfo[] sequenceInfos = new SequenceInfo[] {
							new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", false),
							new SequenceInfo("H1-I2", false, false, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", false, 4),
							new SequenceInfo("H2-I2", true, true, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", true, 3) };
					resultSessionInfo = new SessionInfo(baseSessionInfo
							.getSessionName(), baseSessionInfo.getCopyRules(),
							"Target Available", -1, baseSessionInfo
									.getDescription(), false, baseSessionInfo
									.isShadowing(), false, baseSessionInfo
									.getNumCopysets(), sequenceInfos,
							baseSessionInfo.getHwTypes(), newProductionRole,
							baseSessionInfo.getPractice(), baseSessionInfo
									.getDisconnectedBoxes(), baseSessionInfo
									.getSites(), 1, newProductionRole, false);
				}
			} else if (command.equals("Recover")) {
				// hid is the non-production site and is used by both recover prompts; a
				// recoverable session gets IWNR1806W and any other gets IWNR1820W.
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

				String newProductionRole = baseSessionInfo.getProductionRole();
				SequenceInfo[] sequenceInfos = null;
				// Recover always swaps the role, with no copy-rule check. H1 goes to H2, with only
				// H2-I2 carrying true flags. Any other role goes to H1, with every sequence's
				// first two booleans false and its final boolean true.
				if (baseSessionInfo.getProductionRole()
						.equals("H1")) {
					newProductionRole = "H2";
					sequenceInfos = new SequenceInfo[] {
							new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", false),
							new SequenceInfo("H1-I2", false, false, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", false, 4),
									new SequenceInfo("H2-I2", true, true, "n/a", 0, 0, 0,
											baseSessionInfo.getNumCopysets(),
											new PairStateCount[0], "MM", true, 3) };
				} else {
					newProductionRole = "H1";
					sequenceInfos = new SequenceInfo[] {
							new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", true),
							new SequenceInfo("H1-I2", false, false, "n/a", 0, 0, 0,
									baseSessionInfo.getNumCopysets(),
									new PairStateCount[0], "MM", true, 4),
									new SequenceInfo("H2-I2", false, false, "n/a", 0, 0, 0,
											baseSessionInfo.getNumCopysets(),
											new PairStateCount[0], "MM", true, 3) };
				}
				// Both directions predict Target Available, with the recoverable and exception
				// flags cleared and shadowing kept; the new role fills both role slots.
				resultSessionInfo = new SessionInfo(baseSessionInfo
						.getSessionName(), baseSessionInfo.getCopyRules(),
						"Target Available", -1, baseSessionInfo.getDescription(), false,
						baseSessionInfo.isShadowing(), false, baseSessionInfo.getNumCopysets(),
						sequenceInfos, baseSessionInfo.getHwTypes(),
						newProductionRole, baseSessionInfo.getPractice(),
						baseSessionInfo.getDisconnectedBoxes(),
						baseSessionInfo.getSites(), 1, newProductionRole, false);
			}
			// Runs for every command, unmatched ones included, after the command-specific prompt
			// is already in the list.
			addPersistentReservePrompt(sessionName, command, result,
					cmdPrompts);

			// cmdPrompts is a raw ArrayList, so the typed toArray result needs the cast back to
			// CmdPrompt[].
			result.setCmdPrompts((CmdPrompt[]) cmdPrompts
					.toArray(new CmdPrompt[cmdPrompts.size()]));
			result.setSessionInfo(resultSessionInfo);
		} catch (Exception e) {
			// Failures are logged and not rethrown, so an exception before the setters leaves the
			// prompts and session info unset by this call.
			RMLog.log.exception(this, "checkCmd", e);
		}
		RMLog.log.exit(this, "checkCmd");
	}

}
