/*
 * Drives a Metro Mirror - Metro Mirror session through user commands from MT_MM_MMRules. Copy sets
 * are added to or removed from the session in various states, and each test then asserts the
 * session state, pair states, copy set count, production site or direction. Every test begins with
 * setUp, which runs the inherited setup, clean and createSession in that order, so the session
 * starts with no copy sets until a test adds them. The class keeps no fields of its own. It works
 * through inherited helpers and the inherited copy set fields cpOne, cpTwo, otherCpSets, cpOneId
 * and cpTwoId.
 */
package com.ibm.replication.tests;

import com.ibm.csm.common.policy.rules.MT_MM_MMRules;
import com.ibm.csm.common.results.CmdResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * All tests to exercise removal of a copy set from a healthy
 * Metro Mirror - Metro Mirror System
 *
 */
public class TestMMMM_RemoveCopySet extends IntegrationTest {

	/**
	 * The order is kept on purpose: base setup first, then clean, then createSession, so each test
	 * uses a session created after the clean step.
	 */
	@Before
	@Override
	public void setUp() throws Exception {
		super.setUp();
		super.clean();
		super.createSession();
	}

	/**
	 * The empty override means the inherited tearDown is not called after these tests, and cleanup
	 * is left to the next setUp's clean.
	 */
	@After
	@Override
	public void tearDown() throws Exception {
	}

	@Test
	public void test1() throws Exception {
		// Only registers five IWNR2108E messages through addMessage and issues no session command.
		// The first message carries six further strings and the others carry two each.
		addMessage(new CmdResult("IWNR2108E", "ds8000_f20msg","x", "y","z", "00000F20", "z23"));
		addMessage(new CmdResult("IWNR2108E", "only_oldSVCs", "CMMVC6057E"));
		addMessage(new CmdResult("IWNR2108E", "newerSVCmsg", "CMMVC4172W") );
		addMessage(new CmdResult("IWNR2108E", "allSVCFlavors", "CMMVC5000I"));
		addMessage(new CmdResult("IWNR2108E", "v7000unified", "EFS00019FW"));
	}

	@Test
	public void test_x() throws Exception {
		// cpTwo is added while the whole session is suspended. Starting only the H1-H2 leg is then
		// expected to report errors on H2-H3, with count argument 1, and starting H1-H3 is
		// expected to clear them.
		addCopySet(cpOne);
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		addCopySet(cpTwo);
		run(MT_MM_MMRules.STARTH1H2_USERCMD);
		errorsOnPairsInSequence("H2-H3",1);
		run(MT_MM_MMRules.STARTH1H3_USERCMD);
		noErrorsOnPairsInSequence("H2-H3");
	}
	
	/**
	 * <p>Add copy set to H1/H2 MM System in Prepared Mode, but H2/H3 is Defined</p>
	 * @throws Exception
	 */
	@Test
	public void test_OneLegMMOneGCAddCopySet() throws Exception {
		// cpTwo is added while H1-H3 is still moving toward Prepared in Global Copy mode, so H1-H3
		// is expected to be Preparing and H2-H3 to be Target Available.
		addCopySet(cpOne);
		run(MT_MM_MMRules.STARTH1H2_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.STARTGCH1H3_USERCMD);
		addCopySet(cpTwo);

		checkPairs("H1-H3", "Preparing");
		checkPairs("H2-H3", "Target Available");
		noErrorsOnPairsInSequence("H2-H3");
		check("Preparing");
	}

	/**
	 * <p>Add a copy set to H2/H3 after H1/H2 is started.</p>
	 *
	 */
	@Test
	public void test_singleLegAdd() throws Exception {
		addCopySet(cpOne);
		run(MT_MM_MMRules.STARTH1H2_USERCMD);
		addCopySet(cpTwo);
		// Only H1-H2 was started, so the unstarted pairs of the new copy set stay Defined and must
		// show no errors.
		checkPairs("H1-H3", "Defined");
		noErrorsOnPairsInSequence("H1-H3");
		checkPairs("H2-H3", "Defined");
		noErrorsOnPairsInSequence("H2-H3");
		waitFor("Prepared");
	}

	/**
	 * <p>H1/H2 in Preparing mode</p>
	 *
	 * @throws Exception
	 */
	@Test
	public void test_singleLegAddGC() throws Exception {
		addCopySet(cpOne);
		run(MT_MM_MMRules.STARTGCH1H2_USERCMD);

		addCopySet(cpTwo);
		// Pauses after adding cpTwo, before the Preparing check is asserted.
		delay(10);
		check("Preparing");
		checkPairs("H1-H3", "Defined");
		noErrorsOnPairsInSequence("H1-H3");
		checkPairs("H2-H3", "Defined");
		noErrorsOnPairsInSequence("H2-H3");
	}

	/**
	 * <p>Only group leg in Prepared mode.</p>
	 * @throws Exception
	 */
	@Test
	public void test_singleLegPrepared() throws Exception {
		addCopySet(cpOne);

		run(MT_MM_MMRules.STARTH1H3_USERCMD);
		waitFor("Prepared");
		addCopySet(cpTwo);
		// After the copy set is added to the prepared H1-H3 leg, the session is expected to return
		// to Prepared, while the other pairs stay Defined.
		waitFor("Prepared");
		checkPairs("H1-H3", "Prepared");
		checkPairs("H1-H2", "Defined");
		noErrorsOnPairsInSequence("H1-H3");
		checkPairs("H2-H3", "Defined");
		noErrorsOnPairsInSequence("H2-H3");
		waitFor("Prepared");
	}

	/**
	 * <p>H1/H2 leg started, then Suspended, then AddCopySet</p>
	 * @throws Exception
	 */
	@Test
	public void test_oneLegActiveThenSuspendedThenAdd() throws Exception {
		addCopySet(cpOne);
		run(MT_MM_MMRules.STARTH1H2_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		addCopySet(cpTwo);

		// Adding a copy set while H1-H2 is suspended must not change the overall Suspended state.
		check("Suspended");
		checkPairs("H1-H3", "Defined");
		checkPairs("H2-H3", "Defined");
		noErrorsOnPairsInSequence("H2-H3");
	}

	@Test
	public void test_AddCopySetInTheRigtMode() throws Exception {
		addCopySet(cpOne);
		run(MT_MM_MMRules.STARTGCH1H2_USERCMD);

		run(MT_MM_MMRules.STARTH1H3_USERCMD);
		addCopySet(cpTwo);
		run(MT_MM_MMRules.STARTH1H2_USERCMD);
		waitFor("Prepared");

		// A third copy set is added while the session is Prepared, and the session must reach
		// Prepared again without H2-H3 errors.
		addCopySet(otherCpSets[0]);
		waitFor("Prepared");

		checkPairs("H2-H3", "Target Available");
		noErrorsOnPairsInSequence("H2-H3");
	}

	@Test
	public void test_addCpSetAfterChangingH1H2FromGCtoMM() throws Exception {
		addCopySet(cpOne);

		run(MT_MM_MMRules.STARTGCH1H2_USERCMD);
		run(MT_MM_MMRules.STARTH1H3_USERCMD);
		run(MT_MM_MMRules.STARTH1H2_USERCMD);

		// now have a PREPARED site
		addCopySet(cpTwo);
		// The count is checked before waitFor, so the new copy set must be counted at once, while
		// the session is still moving to Prepared.
		checkCopySetCount(2);

		waitFor("Prepared");
		checkPairs("H2-H3", "Target Available");
		noErrorsOnPairsInSequence("H2-H3");
	}

	@Test
	public void test_addCpSetAfterChangingOneLegFromGCtoMMAndSuspending() throws Exception {
		addCopySet(cpOne);

		run(MT_MM_MMRules.STARTH1H2_USERCMD);
		run(MT_MM_MMRules.STARTGCH1H3_USERCMD);
		run(MT_MM_MMRules.SUSPENDH1H3_USERCMD);
		waitFor("Suspended (Partial)");

		addCopySet(cpTwo);
		check("Suspended (Partial)");
		run(MT_MM_MMRules.START_USERCMD);
		noErrorsOnPairsInSequence("H2-H3");
		checkPairs("H2-H3", "Target Available");
		waitFor("Prepared");
	}

	@Test
	public void test_addCpSetAfterChangingOneLegFromGCtoMMAndSuspendingFromH2() throws Exception {

		// Site 2 copying is enabled before any copy set exists, so the H2-sourced start and
		// suspend commands that follow can be issued.
		run(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_2_USERCMD);
		addCopySet(cpOne);

		run(MT_MM_MMRules.STARTH2H1_USERCMD);
		run(MT_MM_MMRules.STARTGCH2H3_USERCMD);
		run(MT_MM_MMRules.SUSPENDH2H3_USERCMD);
		waitFor("Suspended (Partial)");

		addCopySet(cpTwo);
		check("Suspended (Partial)");
	}

	@Test
	public void test_removeSecondCpSetWhileDefined() throws Exception {
		addCopySet(cpOne);
		addCopySet(cpTwo);
		checkCopySetCount(2);

		// Removes the second copy set while nothing is started, and no H2-H3 errors may result.
		removeCopySet(cpTwoId);
		noErrorsOnPairsInSequence("H2-H3");
	}

	@Test
	public void test_removeWhilePrepared() throws Exception {
		addCopySet(cpOne);
		checkCopySetCount(1);

		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		// Removing the only copy set from a Prepared session must bring it back to Defined with a
		// count of 0.
		removeCopySet(cpOneId);
		check("Defined");
		checkCopySetCount(0);
	}

	@Test
	public void test_removeWhileTA_NoConfirm() throws Exception {
		addCopySet(cpOne);

		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		check("Suspended");
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		// Without a production confirm, the removal must leave H1 as the site, with both H1 legs
		// in the true direction.
		removeCopySet(cpOneId);
		check("Defined");
		checkCopySetCount(0);
		checkSite("H1");
		checkDirection("H1-H2", true);
		checkDirection("H1-H3", true);
	}

	@Test
	public void test_removeWhileTA_Confirm() throws Exception {
		addCopySet(cpOne);

		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		check("Suspended");
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		// After production is confirmed at site 2, removal must leave H2 as the site, and neither
		// site-2 enable nor site-1 confirm may be offered.
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		removeCopySet(cpOneId);
		check("Defined");
		checkCopySetCount(0);
		checkSite("H2");
		checkDirection("H1-H2", false);
		checkDirection("H2-H3", true);
		cmdNotAvailable(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_2_USERCMD);
		cmdNotAvailable(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_1_USERCMD);
	}
	
	@Test
	public void test_startH2_removeWhileTA_NoConfirm() throws Exception {
		addCopySet(cpOne);
		run(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_2_USERCMD);

		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		check("Suspended");
		// Here site 2 is enabled and H3 is recovered without a confirm, so H2 is expected as the
		// site after removal.
		run(MT_MM_MMRules.RECOVERH3_USERCMD);
		removeCopySet(cpOneId);
		check("Defined");
		checkCopySetCount(0);
		checkSite("H2");
		checkDirection("H1-H2", false);
		checkDirection("H2-H3", true);
	}	
	
	@Test
	public void test_startH2_removeWhileTA_Confirm() throws Exception {
		addCopySet(cpOne);
		run(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_2_USERCMD);

		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		check("Suspended");
		run(MT_MM_MMRules.RECOVERH3_USERCMD);
		// Confirming production at site 3 turns both H3 pairs to the false direction, which must
		// hold after the removal.
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_3_USERCMD);
		removeCopySet(cpOneId);
		check("Defined");
		checkCopySetCount(0);
		checkSite("H3");
		checkDirection("H1-H3", false);
		checkDirection("H2-H3", false);
	}
	/**
	 * <p>Remove one copy set from a system with more than one copy set</p>
	 * @throws Exception
	 */
	@Test
	public void test_removeNotLastWhilePrepared() throws Exception {
		// if not last one, then just do cleanup, dont reset
		addCopySet(cpOne, cpTwo);

		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		// Removing a copy set that is not the last one keeps the session Prepared with its
		// directions unchanged.
		removeCopySet(cpTwoId);
		checkCopySetCount(1);
		check("Prepared");
		checkDirection("H1-H2", true);
		checkDirection("H1-H3", true);
		run(MT_MM_MMRules.TERMINATE_USERCMD);
	}

	@Test
	public void test_removeWhileSuspendedPartial() throws Exception {
		addCopySet(cpOne, cpTwo);

		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		check("Suspended (Partial)");
		removeCopySet(cpTwoId);
		checkCopySetCount(1);
		check("Suspended (Partial)");
		// Removing the last copy set returns the session to Defined even from Suspended (Partial).
		removeCopySet(cpOneId);
		checkCopySetCount(0);
		check("Defined");
	}

	@Test
	public void test_startGCAndRemove() throws Exception {

		addCopySet(cpOne, cpTwo);

		run(MT_MM_MMRules.STARTGC_USERCMD);
		// The same removal flow as above, this time during the Preparing phase of a Global Copy
		// start.
		waitFor("Preparing");
		removeCopySet(cpTwoId);
		checkCopySetCount(1);
		check("Preparing");
		removeCopySet(cpOneId);
		checkCopySetCount(0);
		check("Defined");

	}
}
