/*
 * Predicts, for a session with three sites, which confirmation prompts a command will raise and
 * what the session should look like right after it, and stores both in a CheckCmdResult. checkCmd
 * gets the session's state manager from CSM, reads the current SessionInfo and sites, and turns
 * each site's location names into one string. It then picks a branch by the exact command text and
 * by the current production role, state or role-with-mode. Each branch adds prompts to a list and
 * may build a replacement SessionInfo, and the shared persistent reserve step runs just before the
 * result is filled. Any exception, including a session without exactly three sites, is logged and
 * swallowed, so the caller sees only what was set before it.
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
 * Command checker for sessions whose SessionSite array holds three sites. Its only logic is
 * checkCmd, which builds expectations instead of running the command.
 */
public class MGMCmdChecker extends CmdChecker {

	public MGMCmdChecker() {
		super();
	}

	/**
	 * This method fills in the given CheckCmdResult with what the
	 * server expects to happen during the command.  The
	 * CheckCmdResult can be used to verify the results of the command.
	 *
	 * @param sessionName The name of the session on which the command is working
	 * @param command The command to be run.
	 * @param result The CheckCmdResult receiving the prompts and the expected state of
	 * some information after the command runs.
	 */
	public void checkCmd(String sessionName, String command,
		CheckCmdResult result) {
		// Entry and exit tracing bracket the whole method, and the catch does not rethrow, so the
		// exit trace is written even when the try block fails.
		RMLog.log.entry(this, "checkCmd", sessionName + "|" + command);

		try {
			// Collects the expected CmdPrompt objects in insertion order. Each branch adds at most
			// one, and the list then goes to the persistent reserve helper before it becomes an
			// array.
			ArrayList promptList = new ArrayList();
			// Stays null for commands that predict no change of session info: the suspends,
			// Release I/O, Terminate, unmatched commands and some Recover cases. Null is what gets
			// stored in the result for them.
			SessionInfo newSessionInfo = null;

			// State is looked up by session name. A failed lookup, or a null manager dereferenced
			// on the next line, surfaces as an exception that the catch logs, and nothing is
			// written to result.
			StateMgr stateMgr = CSM.getSessionMgr().getSessionStateMgr(
				sessionName);
			// The trace calls between steps show how far the lookup got if a later call throws.
			RMLog.log.trace(this, "checkCmd", "retrieved the statemgr");
			SessionInfo sessionInfo = stateMgr.getSessionInfo();
			RMLog.log.trace(this, "checkCmd", "retrieved session info");
			// Sites are used by position: index 0 is treated as site 1, index 1 as site 2 and
			// index 2 as site 3 in every prompt below.
			SessionSite[] sessionSites = stateMgr.getSessionSites();
			RMLog.log.trace(this, "checkCmd", "gotsession sites");

			// Build a single snapshot of the expected session state
			// after the command, based on the state before it.

			if (sessionSites.length == 3) {
				// The inherited buildLocationString collapses each site's location names into one
				// string. These strings are the only site-specific prompt arguments, and their
				// order in each argument array follows the direction the command names.
				String site1Locations = this.buildLocationString(sessionSites[0].
					getLocationNames());
				RMLog.log.trace(this, "checkCmd", "built site 1 location names");
				String site2Locations = this.buildLocationString(sessionSites[1].
					getLocationNames());
				RMLog.log.trace(this, "checkCmd", "built site 2 location names");
				String site3Locations = this.buildLocationString(sessionSites[2].
					getLocationNames());
				RMLog.log.trace(this, "checkCmd", "built site 3 location names");

				// Commands are matched by exact, case-sensitive text. A null command throws on
				// this call and ends in the catch.
				if (command.equals("Start H1->H2->H3")) {
					CmdPrompt prompt = null;
					// The warning ID depends on the current production role: H2 gets IWNR1821W and
					// any other role gets IWNR1813W. Both take the site 1, 2 and 3 strings
					// followed by the session name.
					if (sessionInfo.getProductionRole().equals("H2")) {
						prompt = new CmdPrompt("IWNR1821W",
							new String[] {site1Locations, site2Locations, site3Locations, sessionName},
							result.getBaseDate(), 0);
					} else {
						prompt = new CmdPrompt("IWNR1813W",
							new String[] {site1Locations, site2Locations, site3Locations, sessionName},
							result.getBaseDate(), 0);
					}
					promptList.add(prompt);
					// Every predicted snapshot lists the same six sequences in this order: H1-H2,
					// H2-H3, H3-J3, H2-J3, H1-H3, H1-J3, with copy types MM, GC, FC, GM, GC, GM.
					// Only the two booleans after the name and the last boolean change between
					// branches. Copy set counts come from the current session, and pair state
					// counts are always empty.
					SequenceInfo[] sequenceInfo = new SequenceInfo[] {
						new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true),
						new SequenceInfo("H2-H3", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
						new SequenceInfo("H3-J3", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
						new SequenceInfo("H2-J3", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
						new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
						new SequenceInfo("H1-J3", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
					};
					// Start snapshots use the Preparing state, -1, and the three booleans after
					// the description set to false. They keep name, copy rules, description, copy
					// set count, hardware types, practice, disconnected boxes and sites from the
					// current session. Here the role and the role-with-mode are both H1.
					newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
						sessionInfo.getCopyRules(),
						"Preparing",
						-1, sessionInfo.getDescription(), false, false,
						false, sessionInfo.getNumCopysets(), sequenceInfo,
						sessionInfo.getHwTypes(),
						"H1",
						sessionInfo.getPractice(), sessionInfo.
						getDisconnectedBoxes(),
						sessionInfo.getSites(), 1, "H1", false);
				} else if (command.equals("Start H2->H1")) {
					// For this two-site start, IWNR1800W gets the source site first (site 2), then
					// the target (site 1), then the session name.
					CmdPrompt prompt = new CmdPrompt("IWNR1800W",
						new String[] {site2Locations, site1Locations, sessionName},
						result.getBaseDate(), 0);
					promptList.add(prompt);
					// Compared with Start H1->H2, only the last flag of H1-H2 differs (false here,
					// true there). The predicted role is H2 with mode H2*Q.
					SequenceInfo[] sequenceInfo = new SequenceInfo[] {
						new SequenceInfo("H1-H2", true, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", false),
						new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", false),
						new SequenceInfo("H3-J3", true, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
						new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
						new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
						new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
					};
					newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
						sessionInfo.getCopyRules(),
						"Preparing",
						-1, sessionInfo.getDescription(), false, false,
						false, sessionInfo.getNumCopysets(), sequenceInfo,
						sessionInfo.getHwTypes(), "H2",
						sessionInfo.getPractice(), sessionInfo.
						getDisconnectedBoxes(),
						sessionInfo.getSites(), 1,
						"H2*Q", false);
				} else if (command.equals("Start H1->H2")) {
					// Uses the same prompt as Start H2->H1 with site 1 and site 2 swapped. The
					// predicted role is H1 with mode H1*P.
					CmdPrompt prompt = new CmdPrompt("IWNR1800W",
						new String[] {site1Locations, site2Locations, sessionName},
						result.getBaseDate(), 0);
					promptList.add(prompt);
					SequenceInfo[] sequenceInfo = new SequenceInfo[] {
						new SequenceInfo("H1-H2", true, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true),
						new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", false),
						new SequenceInfo("H3-J3", true, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
						new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
						new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
						new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
					};
					newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
						sessionInfo.getCopyRules(),
						"Preparing",
						-1, sessionInfo.getDescription(), false, false,
						false, sessionInfo.getNumCopysets(), sequenceInfo,
						sessionInfo.getHwTypes(), "H1",
						sessionInfo.getPractice(), sessionInfo.
						getDisconnectedBoxes(),
						sessionInfo.getSites(), 1,
						"H1*P", false);
				} else if (command.equals("Start H1->H3")) {
					// IWNR1814W takes all three site strings, in site order, followed by the
					// session name.
					CmdPrompt prompt = new CmdPrompt("IWNR1814W",
						new String[] {site1Locations, site2Locations, site3Locations, sessionName},
						result.getBaseDate(), 0);
					promptList.add(prompt);
					// H3-J3, H1-H3 and H1-J3 get the second flag true, while H1-H2, H2-H3 and
					// H2-J3 stay false. The predicted role is H1 with mode H1*B.
					SequenceInfo[] sequenceInfo = new SequenceInfo[] {
						new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true),
						new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
						new SequenceInfo("H3-J3", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
						new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
						new SequenceInfo("H1-H3", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
						new SequenceInfo("H1-J3", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
					};
					newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
						sessionInfo.getCopyRules(),
						"Preparing",
						-1, sessionInfo.getDescription(), false, false,
						false, sessionInfo.getNumCopysets(),
						sequenceInfo, sessionInfo.getHwTypes(),
						"H1",
						sessionInfo.getPractice(), sessionInfo.
						getDisconnectedBoxes(),
						sessionInfo.getSites(), 1,
						"H1*B", false);
				} else if (command.equals("Start H2->H1->H3")) {
					CmdPrompt prompt = null;
					// Mirrors Start H1->H2->H3 with the site 1 and site 2 strings swapped in the
					// arguments. Here it is H1 production, not H2, that selects IWNR1821W.
					if (sessionInfo.getProductionRole().equals("H1")) {
						prompt = new CmdPrompt("IWNR1821W",
							new String[] {site2Locations, site1Locations, site3Locations, sessionName},
							result.getBaseDate(), 0);
					} else {
						prompt = new CmdPrompt("IWNR1813W",
							new String[] {site2Locations, site1Locations, site3Locations, sessionName},
							result.getBaseDate(), 0);
					}
					promptList.add(prompt);
					// The predicted role is H2 with mode H2*D. H1-H2 keeps the second flag true
					// but its last flag is false, and H3-J3, H1-H3 and H1-J3 get the second flag
					// true.
					SequenceInfo[] sequenceInfo = new SequenceInfo[] {
						new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", false),
						new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
						new SequenceInfo("H3-J3", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
						new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
						new SequenceInfo("H1-H3", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
						new SequenceInfo("H1-J3", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
					};
					newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
						sessionInfo.getCopyRules(),
						"Preparing",
						-1, sessionInfo.getDescription(), false, false,
						false, sessionInfo.getNumCopysets(),
						sequenceInfo, sessionInfo.getHwTypes(),
						"H2",
						sessionInfo.getPractice(), sessionInfo.
						getDisconnectedBoxes(),
						sessionInfo.getSites(), 1,
						"H2*D", false);
				} else if (command.equals("Start H2->H3")) {
					// The predicted role and mode are both H2, with the second flag true on H2-H3,
					// H3-J3 and H2-J3.
					CmdPrompt prompt = new CmdPrompt("IWNR1800W",
						new String[] {site2Locations, site3Locations, sessionName},
						result.getBaseDate(), 0);
					promptList.add(prompt);
					SequenceInfo[] sequenceInfo = new SequenceInfo[] {
						new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true),
						new SequenceInfo("H2-H3", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
						new SequenceInfo("H3-J3", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
						new SequenceInfo("H2-J3", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
						new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
						new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
					};
					newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
						sessionInfo.getCopyRules(),
						"Preparing",
						-1, sessionInfo.getDescription(), false, false,
						false, sessionInfo.getNumCopysets(), sequenceInfo,
						sessionInfo.getHwTypes(), "H2",
						sessionInfo.getPractice(), sessionInfo.
						getDisconnectedBoxes(),
						sessionInfo.getSites(), 1, "H2", false);
				} else if (command.equals("Start H3->H1->H2")) {
					// IWNR1819W takes site 3, then site 1, then site 2. H1-H3 is the only sequence
					// whose last flag is false, and the predicted role and mode are H3.
					CmdPrompt prompt = new CmdPrompt("IWNR1819W",
						new String[] {site3Locations, site1Locations, site2Locations, sessionName},
						result.getBaseDate(), 0);
					promptList.add(prompt);
					SequenceInfo[] sequenceInfo = new SequenceInfo[] {
						new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true),
						new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
						new SequenceInfo("H3-J3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
						new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
						new SequenceInfo("H1-H3", false, true, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", false),
						new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
						sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true)
					};
					newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
						sessionInfo.getCopyRules(),
						"Preparing",
						-1, sessionInfo.getDescription(), false, false,
						false, sessionInfo.getNumCopysets(),
						sequenceInfo, sessionInfo.getHwTypes(),
						"H3",
						sessionInfo.getPractice(), sessionInfo.
						getDisconnectedBoxes(),
						sessionInfo.getSites(), 1, "H3", false);
				} else if (command.equals("Suspend")) {
					CmdPrompt prompt = null;
					// Suspend predicts only a prompt and no new session info. When the session is
					// recoverable, IWNR1815W names the site of the production role: H1 gives site
					// 1, H2 gives site 2 and any other role gives site 3. When it is not
					// recoverable, H3 production still gets IWNR1815W with site 3, and every other
					// role gets IWNR1816W with site 2.
					if (sessionInfo.isRecoverable()) {
						if (sessionInfo.getProductionRole().equals("H1")) {
							prompt = new CmdPrompt("IWNR1815W",
								new String[] {site1Locations, sessionName},
								result.getBaseDate(), 0);
						} else if (sessionInfo.getProductionRole().equals("H2")) {
							prompt = new CmdPrompt("IWNR1815W",
								new String[] {site2Locations, sessionName},
								result.getBaseDate(), 0);
						} else {
							prompt = new CmdPrompt("IWNR1815W",
								new String[] {site3Locations, sessionName},
								result.getBaseDate(), 0);
						}
					} else {
						if (sessionInfo.getProductionRole().equals("H3")) {
							prompt = new CmdPrompt("IWNR1815W",
								new String[] {site3Locations, sessionName},
								result.getBaseDate(), 0);
						} else {
							prompt = new CmdPrompt("IWNR1816W",
								new String[] {site2Locations, sessionName},
								result.getBaseDate(), 0);
						}
					}
					promptList.add(prompt);
					newSessionInfo = null;

				}else if (command.equals("SuspendH2H3")) {
					CmdPrompt prompt = null;
					// IWNR1817W receives site 2, site 2, site 3 and the session name. No new
					// session info is predicted.
					prompt = new CmdPrompt("IWNR1817W",
						new String[] {site2Locations, site2Locations, site3Locations, sessionName},
						result.getBaseDate(), 0);
					promptList.add(prompt);
					newSessionInfo = null;

				}else if (command.equals("SuspendH1H3")) {
					CmdPrompt prompt = null;
					// Uses the same prompt as SuspendH2H3, with site 1 in the first two positions.
					prompt = new CmdPrompt("IWNR1817W",
						new String[] {site1Locations, site1Locations, site3Locations, sessionName},
						result.getBaseDate(), 0);
					promptList.add(prompt);
					newSessionInfo = null;

				}else if (command.equals("Release I/O")) {
					CmdPrompt prompt = null;
					String sourceSite = site1Locations;
					String targetSite = site2Locations;
					// The prompt names a single site. It is site 1 when production is H1, or when
					// production is H2 and the state is Target Available, and site 2 otherwise.
					// For example, H2 production in the Preparing state gives site 2.
					if ( sessionInfo.getProductionRole().equals("H1") || (sessionInfo.getProductionRole().equals("H2") && sessionInfo.getState().equals("Target Available")) ) {
						targetSite = site1Locations;
					} else {
						targetSite = site2Locations;
					}
					prompt = new CmdPrompt("IWNR1828W",
						new String[] {targetSite, sessionName},
						result.getBaseDate(), 0);
					promptList.add(prompt);
					newSessionInfo = null;

				} else if (command.equals("Terminate")) {
					CmdPrompt prompt = null;
					// Only the session name is passed, and no session info is predicted.
					prompt = new CmdPrompt("IWNR1818W",
						new String[] {sessionName},
						result.getBaseDate(), 0);
					promptList.add(prompt);
					newSessionInfo = null;

				} else if (command.equals("RecoverH3")) {
					// The prompt always names site 3. It is IWNR1806W when the session is
					// recoverable and IWNR1820W otherwise, the same split that RecoverH2,
					// RecoverH1 and Recover use.
					String site = site3Locations;
					CmdPrompt prompt = null;
					if (sessionInfo.isRecoverable()) {
						prompt = new CmdPrompt("IWNR1806W",
							new String[] {site, sessionName},
							result.getBaseDate(), 0);
					} else {
						prompt = new CmdPrompt("IWNR1820W",
							new String[] {site, sessionName},
							result.getBaseDate(), 0);
					}
					promptList.add(prompt);
					SequenceInfo[] sequenceInfo = null;
					String role = "";

					// If this is recover from SuspendedH2H3 recover is executed at H1 production.
					if (sessionInfo.getState().equals("SuspendedH2H3")) {
						// From SuspendedH2H3 a snapshot is built only when production is H1:
						// Target Available, role H1, mode H1*P, with H1-H2 having both leading
						// flags true. Any other role leaves newSessionInfo null.
						if (sessionInfo.getProductionRole().equals("H1")){
							role = "H1";
							sequenceInfo = new SequenceInfo[] {
								new SequenceInfo("H1-H2", true, true, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true),
								new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", false),
								new SequenceInfo("H3-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
								new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
								new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
								new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
							};

							// Recover snapshots differ from Start ones in two ways: they use
							// Target Available, and they copy isShadowing into the second boolean
							// after the description.
							newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
								sessionInfo.getCopyRules(),
								"Target Available",
								-1,
								sessionInfo.getDescription(),
								false, sessionInfo.isShadowing(),
								false,
								sessionInfo.getNumCopysets(),
								sequenceInfo,
								sessionInfo.getHwTypes(),
								"H1",
								sessionInfo.getPractice(),
								sessionInfo.getDisconnectedBoxes(),
								sessionInfo.getSites(),
								1,
								"H1*P",
								false);
						}
					}
					else {
						// If this is recover from SuspendedH1H3 recover is executed at H2 production.
						if (sessionInfo.getState().equals("SuspendedH1H3")) {
							// From SuspendedH1H3 only H2 production gets a snapshot: role H2 and
							// mode H2*R. H1-H2 has both leading flags true and its last flag
							// false, and any other role leaves newSessionInfo null.
							if (sessionInfo.getProductionRole().equals("H2")){
								role = "H2";
								sequenceInfo = new SequenceInfo[] {
									new SequenceInfo("H1-H2", true, true, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", false),
									new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", false),
									new SequenceInfo("H3-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
									new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
									new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
									new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
								};
								newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
									sessionInfo.getCopyRules(),
									"Target Available",
									-1,
									sessionInfo.getDescription(),
									false, sessionInfo.isShadowing(),
									false,
									sessionInfo.getNumCopysets(),
									sequenceInfo,
									sessionInfo.getHwTypes(),
									"H2",
									sessionInfo.getPractice(),
									sessionInfo.getDisconnectedBoxes(),
									sessionInfo.getSites(),
									1,
									"H2*R",
									false);
							}
						}
						else {
							// Otherwise recover is executed at H3 production.
							role = "H3";
							// In any other state the predicted role is H3. With H2 production the
							// mode is H3*E and the last flags of H1-H2 and H1-H3 are false.
							// Otherwise the mode is plain H3 and those two flags are true.
							if (sessionInfo.getProductionRole().equals("H2")){
								sequenceInfo = new SequenceInfo[] {
									new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", false),
									new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", false),
									new SequenceInfo("H3-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
									new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
									new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", false),
									new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
								};
								newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
									sessionInfo.getCopyRules(),
									"Target Available",
									-1,
									sessionInfo.getDescription(),
									false, sessionInfo.isShadowing(),
									false,
									sessionInfo.getNumCopysets(),
									sequenceInfo,
									sessionInfo.getHwTypes(),
									"H3",
									sessionInfo.getPractice(),
									sessionInfo.getDisconnectedBoxes(),
									sessionInfo.getSites(),
									1,
									"H3*E",
									false);
							} else {
								sequenceInfo = new SequenceInfo[] {
									new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true),
									new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", false),
									new SequenceInfo("H3-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
									new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
									new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
									new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
								};
								newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
									sessionInfo.getCopyRules(),
									"Target Available",
									-1,
									sessionInfo.getDescription(),
									false, sessionInfo.isShadowing(),
									false,
									sessionInfo.getNumCopysets(),
									sequenceInfo,
									sessionInfo.getHwTypes(),
									"H3",
									sessionInfo.getPractice(),
									sessionInfo.getDisconnectedBoxes(),
									sessionInfo.getSites(),
									1,
									"H3",
									false);
							}
						}
					}
				} else if (command.equals("RecoverH2")) {
					String site = site2Locations;
					CmdPrompt prompt = null;
					if (sessionInfo.isRecoverable()) {
						prompt = new CmdPrompt("IWNR1806W",
							new String[] {site, sessionName},
							result.getBaseDate(), 0);
					} else {
						prompt = new CmdPrompt("IWNR1820W",
							new String[] {site, sessionName},
							result.getBaseDate(), 0);
					}
					promptList.add(prompt);
					SequenceInfo[] sequenceInfo = null;
					// The predicted role is always H2, and the mode follows the current
					// role-with-mode string: H1*P gives H2*Q, H1*R gives H2*R, and anything else
					// gives plain H2.
					String role = "H2";
					RMLog.log.trace(this, "checkCmd",
						"recoverh2: " + sessionInfo.getProductionRoleWithMode());
					// Both special modes produce the same sequences, with H1-H2's first flag true
					// and last flag false. Only the resulting mode string differs between them.
					if (sessionInfo.getProductionRoleWithMode(
						).equals("H1*P")) {
						//recover from H1*P mode
						sequenceInfo = new SequenceInfo[] {
							new SequenceInfo("H1-H2", true, false, "n/a", 0, 0, 0,
							sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", false),
							new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
							sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
							new SequenceInfo("H3-J3", false, false, "n/a", 0, 0, 0,
							sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
							new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
							sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
							new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
							sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
							new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
							sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
						};
						newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
							sessionInfo.getCopyRules(),
							"Target Available",
							-1,
							sessionInfo.getDescription(),
							false, sessionInfo.isShadowing(),
							false,
							sessionInfo.getNumCopysets(),
							sequenceInfo,
							sessionInfo.getHwTypes(),
							role,
							sessionInfo.getPractice(),
							sessionInfo.getDisconnectedBoxes(),
							sessionInfo.getSites(),
							1,
							"H2*Q",
							false);
					} else {
						if (sessionInfo.getProductionRoleWithMode(
							).equals("H1*R")) {
							//recover from H1*R mode
							sequenceInfo = new SequenceInfo[] {
								new SequenceInfo("H1-H2", true, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", false),
								new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
								new SequenceInfo("H3-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
								new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
								new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
								new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
							};
							newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
								sessionInfo.getCopyRules(),
								"Target Available",
								-1,
								sessionInfo.getDescription(),
								false, sessionInfo.isShadowing(),
								false,
								sessionInfo.getNumCopysets(),
								sequenceInfo,
								sessionInfo.getHwTypes(),
								role,
								sessionInfo.getPractice(),
								sessionInfo.getDisconnectedBoxes(),
								sessionInfo.getSites(),
								1,
								"H2*R",
								false);
						} else {
							//recover to H2 mode
							sequenceInfo = new SequenceInfo[] {
								new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true),
								new SequenceInfo("H2-H3", false, true, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
								new SequenceInfo("H3-J3", false, true, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
								new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
								new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
								new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
							};
							// Plain recovery to H2 expects H2-H3 and H3-J3 with the second flag
							// true, H1-H2's last flag true, and the mode H2.
							newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
								sessionInfo.getCopyRules(),
								"Target Available",
								-1,
								sessionInfo.getDescription(),
								false, sessionInfo.isShadowing(),
								false,
								sessionInfo.getNumCopysets(),
								sequenceInfo,
								sessionInfo.getHwTypes(),
								role,
								sessionInfo.getPractice(),
								sessionInfo.getDisconnectedBoxes(),
								sessionInfo.getSites(),
								1,
								"H2",
								false);
						}
					}

				} else if (command.equals("RecoverH1")) {
					String site = site1Locations;
					CmdPrompt prompt = null;
					if (sessionInfo.isRecoverable()) {
						prompt = new CmdPrompt("IWNR1806W",
							new String[] {site, sessionName},
							result.getBaseDate(), 0);
					} else {
						prompt = new CmdPrompt("IWNR1820W",
							new String[] {site, sessionName},
							result.getBaseDate(), 0);
					}
					promptList.add(prompt);
					SequenceInfo[] sequenceInfo = null;
					// Mirrors RecoverH2 with the role always H1: H2*Q gives H1*P, H2*R gives H1*R,
					// and anything else gives plain H1.
					String role = "H1";
					// H2*Q and H2*R produce identical sequences, with H1-H2's first flag and last
					// flag both true.
					if (sessionInfo.getProductionRoleWithMode(
						).equals("H2*Q")) {
						//recover from H2*Q mode
						sequenceInfo = new SequenceInfo[] {
							new SequenceInfo("H1-H2", true, false, "n/a", 0, 0, 0,
							sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true),
							new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
							sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
							new SequenceInfo("H3-J3", false, false, "n/a", 0, 0, 0,
							sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
							new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
							sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
							new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
							sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
							new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
							sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
						};
						newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
							sessionInfo.getCopyRules(),
							"Target Available",
							-1,
							sessionInfo.getDescription(),
							false, sessionInfo.isShadowing(),
							false,
							sessionInfo.getNumCopysets(),
							sequenceInfo,
							sessionInfo.getHwTypes(),
							role,
							sessionInfo.getPractice(),
							sessionInfo.getDisconnectedBoxes(),
							sessionInfo.getSites(),
							1,
							"H1*P",
							false);
					} else {
						if (sessionInfo.getProductionRoleWithMode(
							).equals("H2*R")) {
							//recover from H2*R
							sequenceInfo = new SequenceInfo[] {
								new SequenceInfo("H1-H2", true, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true),
								new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
								new SequenceInfo("H3-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
								new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
								new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
								new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
							};
							newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
								sessionInfo.getCopyRules(),
								"Target Available",
								-1,
								sessionInfo.getDescription(),
								false, sessionInfo.isShadowing(),
								false,
								sessionInfo.getNumCopysets(),
								sequenceInfo,
								sessionInfo.getHwTypes(),
								role,
								sessionInfo.getPractice(),
								sessionInfo.getDisconnectedBoxes(),
								sessionInfo.getSites(),
								1,
								"H1*R",
								false);
						} else {
							//recover to H1 mode
							sequenceInfo = new SequenceInfo[] {
								new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", false),
								new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
								new SequenceInfo("H3-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
								new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
								new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
								new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
							};
							// Plain recovery to H1 leaves every second flag false and sets H1-H2's
							// last flag to false, unlike the two special modes.
							newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
								sessionInfo.getCopyRules(),
								"Target Available",
								-1,
								sessionInfo.getDescription(),
								false, sessionInfo.isShadowing(),
								false,
								sessionInfo.getNumCopysets(),
								sequenceInfo,
								sessionInfo.getHwTypes(),
								role,
								sessionInfo.getPractice(),
								sessionInfo.getDisconnectedBoxes(),
								sessionInfo.getSites(),
								1,
								"H1",
								false);
						}
					}
				} else {
					// The generic Recover is reached only when no earlier command text matched.
					// Any other text leaves the prompt list empty and newSessionInfo null, so only
					// the persistent reserve step can add prompts.
					if (command.equals("Recover")) {
						// The prompt site is site 1 when production is H3 and site 3 when it is H1
						// or H2. Any other role keeps the site 1 default.
						String site = site1Locations;
						if (sessionInfo.getProductionRole().equals("H3")) {
							site = site1Locations;
						} else {
							if (sessionInfo.getProductionRole().equals("H2")) {
								site = site3Locations;
							} else if (sessionInfo.getProductionRole().equals("H1")) {
								site = site3Locations;
							}
						}
						CmdPrompt prompt = null;
						if (sessionInfo.isRecoverable()) {
							prompt = new CmdPrompt("IWNR1806W",
								new String[] {site, sessionName},
								result.getBaseDate(), 0);
						} else {
							prompt = new CmdPrompt("IWNR1820W",
								new String[] {site, sessionName},
								result.getBaseDate(), 0);
						}
						promptList.add(prompt);
						SequenceInfo[] sequenceInfo = null;
						String role = "";
						// With H3 production the prediction is Target Available with role and mode
						// both H1. All three Recover snapshots share the same flags: both leading
						// flags false and every last flag true.
						if (sessionInfo.getProductionRole().equals(
							"H3")) {
							role = "H1";
							sequenceInfo = new SequenceInfo[] {
								new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true),
								new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
								new SequenceInfo("H3-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
								new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
								new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
								new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
								sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
							};
								newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
									sessionInfo.getCopyRules(),
									"Target Available",
									-1,
									sessionInfo.getDescription(),
									false, sessionInfo.isShadowing(),
									false,
									sessionInfo.getNumCopysets(),
									sequenceInfo,
									sessionInfo.getHwTypes(),
									"H1",
									sessionInfo.getPractice(),
									sessionInfo.getDisconnectedBoxes(),
									sessionInfo.getSites(),
									1, "H1", false);
						} else {
							// With H2 production the prediction is Preparing, with role H3 and
							// role-with-mode H2. Every other role gets Target Available, role H3
							// and mode H3*B.
							if (sessionInfo.getProductionRole().equals(
								"H2")) {
								role = "H3";
								sequenceInfo = new SequenceInfo[] {
									new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true),
									new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
									new SequenceInfo("H3-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
									new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
									new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
									new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
								};
								newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
									sessionInfo.getCopyRules(),
									"Preparing",
									-1,
									sessionInfo.getDescription(),
									false, sessionInfo.isShadowing(),
									false,
									sessionInfo.getNumCopysets(),
									sequenceInfo,
									sessionInfo.getHwTypes(),
									"H3",
									sessionInfo.getPractice(),
									sessionInfo.getDisconnectedBoxes(),
									sessionInfo.getSites(),
									1,
									"H2", false);
							} else {

								role = "H3";
								sequenceInfo = new SequenceInfo[] {
									new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "MM", true),
									new SequenceInfo("H2-H3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
									new SequenceInfo("H3-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "FC", true),
									new SequenceInfo("H2-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
									new SequenceInfo("H1-H3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GC", true),
									new SequenceInfo("H1-J3", false, false, "n/a", 0, 0, 0,
									sessionInfo.getNumCopysets(), new PairStateCount[0], "GM", true),
								};
								newSessionInfo = new SessionInfo(sessionInfo.getSessionName(),
									sessionInfo.getCopyRules(),
									"Target Available",
									-1,
									sessionInfo.getDescription(),
									false, sessionInfo.isShadowing(),
									false,
									sessionInfo.getNumCopysets(),
									sequenceInfo,
									sessionInfo.getHwTypes(),
									role,
									sessionInfo.getPractice(),
									sessionInfo.getDisconnectedBoxes(),
									sessionInfo.getSites(),
									1,
									"H3*B", false);
							}
						}
					}
				}

				// Add the persistent reserve prompt if appropriate
				CmdChecker.addPersistentReservePrompt(sessionName,
					command,
					result, promptList);

				// Runs after the persistent reserve step, so any prompts it puts in the list are
				// included. The list is copied into a typed CmdPrompt array in insertion order.
				result.setCmdPrompts((CmdPrompt[])promptList.
					toArray(new CmdPrompt[promptList.size()]));
				// Null here means the command is not expected to change the session info.
				result.setSessionInfo(newSessionInfo);
			} else {
				// A session without exactly three sites is rejected by throwing, so the catch
				// below logs it and the result is left untouched.
				RMLog.log.
					trace(this, "checkCmd",
					"SESSION DID NOT HAVE THE CORRECT NUMBER OF SITES!!!");
				throw new Exception("Session should have had 3 sites");
			}
		} catch (Exception e) {
			// Every exception is logged and swallowed. The caller gets no error signal beyond what
			// the result lacks.
			RMLog.log.exception(this, "checkCmd", e);
		}

		RMLog.log.exit(this, "checkCmd");
	}
}
