package com.ibm.csm.common.policy.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.policy.CommandAction;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Event;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SessionProdRoleChangeAction;
import com.ibm.csm.common.policy.SessionStateChangeEvent;
import com.ibm.csm.common.policy.State;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.StepBreakOnErrorAction;
import com.ibm.csm.common.policy.StepBreakOnSuccessAction;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.actions.ThreadAction;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The copy-type rules decide which user command a session offers in which state, and which state
 * an operation leads to.
 */
public class CopyRulesTest {

	private static boolean offers(CopyRules rules, String state, String cmd) {
		State st = rules.getState(state, "H1");
		assertNotNull("no state " + state, st);
		return st.getUserCommand(cmd) != null;
	}

	@Test
	public void flashCopyCommandsFollowTheState() {
		CopyRules fc = new FCRules();
		assertTrue(offers(fc, "Defined", "Start"));
		assertTrue(offers(fc, "Defined", "Flash"));
		assertFalse(offers(fc, "Defined", "Terminate"));
		assertFalse(offers(fc, "Defined", "Initiate Background Copy"));
		assertTrue(offers(fc, "Target Available", "Initiate Background Copy"));
		assertTrue(offers(fc, "Preparing", "Terminate"));
		assertFalse(offers(fc, "Preparing", "Flash"));
		assertFalse(offers(fc, "Terminating", "Start"));
		assertNull(fc.getState("No such state", "H1"));
	}

	@Test
	public void flashCopyStartLeadsToPreparingOrSuspended() {
		CopyRules fc = new FCRules();
		String op = fc.getState("Defined", "H1").getUserCommand("Start").getOperationName();
		assertEquals("Preparing", fc.getOperation(op).getStateTransition().get("success"));
		assertEquals("Suspended", fc.getOperation(op).getStateTransition().get("error"));
	}

	/**
	 * Rules written as build steps get their license, states and operations from the CopyRules
	 * constructor.
	 */
	@Test
	public void buildStepsRunFromTheConstructor() {
		CopyRules gm = new GMBasicRules();
		assertEquals(FeatureLicense.FEATURE_BASIC, gm.getRequiredFeatureLicense());
		assertEquals(RMPermission.ActionCategory.CATEGORY_RC, gm.getActionCategory());
		assertTrue(offers(gm, "Defined", "Start"));
		assertFalse(offers(gm, "Defined", "Terminate"));
		assertTrue(offers(gm, "Preparing", "Suspend"));
		String op = gm.getState("Preparing", "H1").getUserCommand("Terminate").getOperationName();
		assertNotNull(gm.getOperation(op));
		assertTrue(gm.isCmdValid("Start"));
	}

	/** Stop, offered while a Global Mirror session is Suspending, is a command the server accepts. */
	@Test
	public void globalMirrorStopWhileSuspendingIsAValidCommand() {
		CopyRules gm = new GMBasicRules();
		assertTrue(offers(gm, "Suspending", "Stop"));
		assertTrue(gm.isCmdValid("Stop"));
	}

	/** A suspended H2 session runs an operation that exists when all H1-H2 pairs become target available. */
	@Test
	public void globalMirrorSuspendedAtH2RunsAnOperationWhenTargetsAreAvailable() {
		CopyRules gm = new GMRules();
		Event ev = gm.getState("Suspended", "H2").getEvent("ALL H1-H2Target Available");
		assertNotNull(gm.getOperation(ev.getOperationName()));
	}

	/** An H1 GC session that is Suspending moves to Suspended when H1-I2, the pairs it follows, reports suspended. */
	@Test
	public void practiceGcSuspendingMovesToSuspendedOnItsOwnPairs() {
		CopyRules mmp = new MMPracticeOneSiteRules();
		State suspending = mmp.getState("Suspending", "H1*GC");
		assertTrue(suspending.getParticipatingSeqs().contains("H1-I2"));
		assertEquals("Suspended", ((SessionStateChangeEvent) suspending.getEvent("ALL H1-I2Suspended")).getNewSessionState());
	}

	/**
	 * Three-site rules name sequences by job number: their events carry the names the state
	 * manager raises ("ALL H1-H2Suspended", "Sequences H1-H2/H1-J3 Prepared"), and their commands
	 * choose an operation by the copy mode of a sequence.
	 */
	@Test
	public void threeSiteRulesNameEventsAndConditionsBySequenceJob() {
		CopyRules mtmmgm = new MT_MM_GMRules();
		State preparing = mtmmgm.getState("Preparing", "H1");
		Event prepared = preparing.getEvent("Sequences H1-H2/H1-J3 Prepared");
		assertNotNull(prepared);
		assertEquals("Prepared", ((SessionStateChangeEvent) prepared).getNewSessionState());
		assertEquals("Suspended (Partial)",
				((SessionStateChangeEvent) preparing.getEvent("ALL H1-H2Suspended")).getNewSessionState());

		UserCommand start = preparing.getUserCommand("Start H1->H2");
		assertEquals(2, start.getConditionalCmds().size());
		assertEquals(UserCommand.CmdConditional.H1H2MM, start.getConditionalCmds().get(0).getConditionalStatements()[0]);
		assertEquals("START_H1H2_OPH1_BOTH_ACTIVE", start.getConditionalCmds().get(0).getOperationName());
		assertEquals(UserCommand.CmdConditional.H1H2GC, start.getConditionalCmds().get(1).getConditionalStatements()[0]);
	}

	/**
	 * The four-site MM-GM type copies H3 on to H4: H3-H4 is created with each copy set and takes
	 * part in the H1 states; that type offers no HyperSwap option. mksess sends the short name, by
	 * which the server loads the rules class.
	 */
	@Test
	public void fourSiteRulesAddH3H4AndAreLoadedByShortName() throws Exception {
		CopyRules mtmmgm4 = new MT_MM_GM_4SiteRules();
		assertEquals("H3-H4", mtmmgm4.getOrderedSequences("H1").get(mtmmgm4.getSequences().size() - 1).getName());
		assertTrue(mtmmgm4.getState("Defined", "H1").getParticipatingSeqs().contains("H3-H4"));
		assertFalse(mtmmgm4.getOptions().containsKey("HYPERSWAP"));
		assertTrue(new MT_MM_GMRules().getOptions().containsKey("HYPERSWAP"));
		for (CopyRules rules : new CopyRules[] { mtmmgm4, new MT_MM_MM_4SiteRules(), new MMCVSVCRules(), new GMCVSVCRules(),
				new GMTwoSiteRules() }) {
			assertEquals(rules.getClass(), Class.forName("com.ibm.csm.common.policy.rules." + rules.getShortName() + "Rules"));
		}
	}

	/**
	 * Freeze and thaw of a Metro Mirror session run on the drivers of every session sharing its
	 * hardware, and their errors count, so all those pairs are suspended together.
	 */
	@Test
	public void metroMirrorFreezeRunsOnAllAffectedDrivers() {
		Operation op = new MMRules().getOperation("FREEZE_RELEASE_IO_OP");
		for (int i = 0; i < 2; i++) {
			CommandAction cmd = (CommandAction) op.getSteps().get(i).actions.get(0);
			assertTrue(cmd.getCmdName(), cmd.isAllAffectedDrivers());
			assertFalse(cmd.getCmdName(), cmd.isIgnoreErrors());
		}
	}

	/** A GC session that is Prepared recovers as GC when its pairs become target available, as in its other states. */
	@Test
	public void practiceGcPreparedRecoversAsGc() {
		CopyRules mmp = new MMPracticeOneSiteRules();
		assertEquals("RECOVER_GC_OP", mmp.getState("Prepared", "H1*GC").getEvent("ALL H1-I2Target Available").getOperationName());
		assertEquals("RECOVER_GC_OP_H2", mmp.getState("Prepared", "H2*GC").getEvent("ALL H1-H2Target Available").getOperationName());
	}

	/**
	 * A recover from H1 whose practice flash of H2-I2 fails keeps role H2*B, whose Flash runs the
	 * H1-H2 failover that the recover then left out. The steps are walked as the session manager
	 * runs them, the flash failing.
	 */
	@Test
	public void practiceRecoverWithAFailedFlashKeepsRoleH2B() {
		String role = null;
		boolean error = false;
		for (Step st : new MMPracticeOneSiteRules().getOperation("RECOVER").getSteps()) {
			for (Object a : st.actions) {
				if ((a instanceof StepBreakOnErrorAction && error) || (a instanceof StepBreakOnSuccessAction && !error)) {
					break;
				}
				error |= a instanceof CommandAction && "flash".equals(((CommandAction) a).getCmdName());
				if (a instanceof SessionProdRoleChangeAction) {
					role = ((SessionProdRoleChangeAction) a).getNewRole();
				}
			}
		}
		assertEquals("H2*B", role);
	}

	/**
	 * The copy-complete poller that phase three of a practice start from H1 starts sends its event
	 * at once when the reverse flash is already copied: the role the phase has set by then has that
	 * event run phase four.
	 */
	@Test
	public void practiceStartPhaseThreeSetsRoleH1DBeforeItsPollerStarts() {
		CopyRules mmp = new MMPracticeOneSiteRules();
		String role = "H1*C";
		String next = null;
		for (Step st : mmp.getOperation("STARTH1H2_H1_PHASE3_OP").getSteps()) {
			for (Object a : st.actions) {
				if (a instanceof SessionProdRoleChangeAction) {
					role = ((SessionProdRoleChangeAction) a).getNewRole();
				}
				if (a instanceof ThreadAction) {
					next = mmp.getState("Preparing", role).getEvent("H2-I2_FC_COPY_COMPLETE").getOperationName();
				}
			}
		}
		assertEquals("STARTH1H2_H1_PHASE4_OP", next);
	}

	/** A snapshot session leaves Target Available for Protected once its H1-R1 clone pairs are all Defined. */
	@Test
	public void snapshotTargetAvailableReturnsToProtectedWhenClonesAreDefined() {
		State ta = new SnapshotSVCRules().getState("Target Available", "H1");
		assertEquals("Protected", ((SessionStateChangeEvent) ta.getEvent("ALL H1-R1Defined")).getNewSessionState());
	}

	/** Metro-Global Mirror terminate ends every relationship, H3-J3 too, and the H2->H1->H3 start ends H1-H3 before restarting it. */
	@Test
	public void metroGlobalMirrorTerminateEndsEveryRelationship() {
		CopyRules mgm = new MGMRules();
		for (String opName : new String[] { "TERMINATE", "TERMINATE_OP_H1_B" }) {
			Set<String> ended = new HashSet<String>();
			for (Step st : mgm.getOperation(opName).getSteps()) {
				for (Object a : st.actions) {
					if (a instanceof CommandAction && "terminate".equals(((CommandAction) a).getCmdName())) {
						ended.add(((CommandAction) a).getSequenceName());
					}
				}
			}
			assertEquals(opName, mgm.getSequences().keySet(), ended);
		}
		for (Step st : mgm.getOperation("STARTH2H1H3_JK_OP").getSteps()) {
			if (st.getName().equals("terminate h1h3")) {
				assertEquals("H1-H3", ((CommandAction) st.actions.get(0)).getSequenceName());
			}
		}
	}

	/**
	 * Multi-target rules wire each sequence to its own partners: copy sets added from H3 create the
	 * H3-J3 and H4-J4 journals, and the GM H2-H3 leg has its own masters.
	 */
	@Test
	public void multiTargetRulesWireEachSequenceToItsOwnPartners() {
		// An order that misses a sequence is dropped, and H3 copy sets then have none.
		assertNotNull(new MT_4SiteEnhancedRules().getOrderedSequences("H3"));

		Sequence h2h3 = new MT_GM_GMRules().getSequence("H2-H3");
		assertEquals("H2-J3", h2h3.getRelatedSequence("GM_MASTER_RELATIONSHIP"));
		assertEquals("H3-J2", h2h3.getRelatedSequence("GM_MASTER_REVERSE_RELATIONSHIP"));
	}
}
