/*
 * Drives one three-site replication session named "mmmm" through sequences of user commands and
 * asserts the session state after each step. A new client connection is built before each test,
 * and the connection is shut down after it. tearDown terminates the session and, if production is
 * not at H1, re-enables copying from site 1, so each test starts with production at H1. run sends
 * a command and asserts its success flag, check reads the state once, and waitFor polls until the
 * state matches. Because teardown steps also go through run, a terminate or enable that fails
 * fails the test that just ran.
 */
package com.ibm.replication.tests;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.rules.MT_MM_MMRules;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.replication.j2rest.integration.Config;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestMMMM {

	/**
	 * Static, but replaced in setUp before each test and released in tearDown after it, so no
	 * connection outlives a test; smi is null between tests.
	 */
	private static CSMClient client;
	private static SessionMgrInterface smi;

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		Config.classSetup();
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		Config.classTearDown();
	}

	/**
	 * Every command and query targets this one session name, which this class never creates, so
	 * all tests act on the same session and depend on tearDown to reset it.
	 */
	private String sessionName = "mmmm";

	@Before
	public void setUp() throws Exception {
		// A fresh connection per test, built from the host, user and password held by Config.
		client = new CSMClient(Config.getHost(), Config.getUser(), Config.getPassword(), true);
		smi = client.getSessionMgr();
	}

	@After
	public void tearDown() throws Exception {
		// Terminate comes first; only then is the production role read to decide whether copying
		// must be moved back to site 1.
		run(MT_MM_MMRules.TERMINATE_USERCMD);
		// must be at site 1 next time
		if (!isSite("H1")) {
			run(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_1_USERCMD);
		}
		client.shutdown();
		// Confirms the shutdown really dropped the connection before the next test opens a new
		// one.
		Assert.assertFalse(client.isConnEstablished());
		smi = null;
	}

	@Test
	public void test_() throws Exception {
		// Round trip: start from H1, recover and confirm production at H2, then start again from
		// H2; the suspend and check in the middle prove the session can be suspended again before
		// the final start.
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		check("Suspended");
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
	}

	@Test
	public void test_singleLegStart12Recover2Start23() throws Exception {
		// Only the H1-H2 leg is started and suspended before production moves to H2, so the later
		// H2-H3 start leaves the state partial.
		run(MT_MM_MMRules.STARTH1H2_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		run(MT_MM_MMRules.STARTH2H3_USERCMD);
		// MSS0724I: The H2 -> H3 copy leg is successfully started, but the target disk
		// for one or more copy sets has not been confirmed at H3 yet.
		check("Suspended (Partial)");
	}

	@Test
	public void test_singleLegGCSuspendReverseAsGC() throws Exception {
		// The Global Copy start is not followed by a wait for Prepared; the test waits only for
		// Suspended, and after the reverse start the state is checked at once while still
		// Preparing.
		run(MT_MM_MMRules.STARTGCH1H2_USERCMD);
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		waitFor("Suspended");
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		run(MT_MM_MMRules.STARTGCH2H1_USERCMD);
		check("Preparing");
	}

	@Test
	public void test_singleLegMMSuspendReverseAsGC() throws Exception {
		// same as test_singleLegGCSuspendReverseAsGC, except that the leg
		// is started with STARTH1H2 instead of STARTGCH1H2
		run(MT_MM_MMRules.STARTH1H2_USERCMD);
		// Unlike the Global Copy variant, this start must reach Prepared before the suspend, which
		// this wait enforces.
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		waitFor("Suspended");
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		run(MT_MM_MMRules.STARTGCH2H1_USERCMD);
		check("Preparing");
	}

	@Test
	public void test_H1_G12UR2G21G23() throws Exception {
		run(MT_MM_MMRules.STARTGCH1H2_USERCMD);
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		waitFor("Suspended");
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		// re-establish the H2-to-H1 Global Copy leg, then the H2-to-H3 leg
		run(MT_MM_MMRules.STARTGCH2H1_USERCMD);
		check("Preparing");
		// The second leg is started while the first is still Preparing, and the session state is
		// still expected to read Preparing.
		run(MT_MM_MMRules.STARTGCH2H3_USERCMD);
		check("Preparing");
	}

	@Test
	public void test_H1_G12UR2G23G21() throws Exception {
		run(MT_MM_MMRules.STARTGCH1H2_USERCMD);
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		waitFor("Suspended");
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		// Reverse order of the previous test: starting H2-H3 first is expected to give Suspended
		// (Partial), and starting H2-H1 afterwards moves the session to Preparing.
		run(MT_MM_MMRules.STARTGCH2H3_USERCMD);
		check("Suspended (Partial)");
		run(MT_MM_MMRules.STARTGCH2H1_USERCMD);
		check("Preparing");
	}

	@Test
	public void test_H2_G21UR1G12G13() throws Exception {
		// Moves the copy direction to site 2 before any leg is started, so this test begins with
		// production at H2 and tearDown must re-enable site 1.
		run(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_2_USERCMD);
		run(MT_MM_MMRules.STARTGCH2H1_USERCMD);
		run(MT_MM_MMRules.SUSPENDH2H1_USERCMD);
		waitFor("Suspended");
		run(MT_MM_MMRules.RECOVERH1_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_1_USERCMD);
		run(MT_MM_MMRules.STARTGCH1H2_USERCMD);
		check("Preparing");
		run(MT_MM_MMRules.STARTGCH1H3_USERCMD);
		check("Preparing");
	}

	@Test
	public void test_h2_S23URH3S32S31() throws Exception {
		run(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_2_USERCMD);
		run(MT_MM_MMRules.STARTH2H3_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH2H3_USERCMD);
		// Recovers at H3 from the suspended H2-H3 leg; the two later starts from H3 must each
		// reach Prepared.
		run(MT_MM_MMRules.RECOVERH3_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_3_USERCMD);
		run(MT_MM_MMRules.STARTH3H2_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.STARTH3H1_USERCMD);
		waitFor("Prepared");
	}

	@Test
	public void test_h3_S31URH1S13S12() throws Exception {
		run(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_3_USERCMD);
		run(MT_MM_MMRules.STARTH3H1_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH3H1_USERCMD);
		run(MT_MM_MMRules.RECOVERH1_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_1_USERCMD);
		run(MT_MM_MMRules.STARTH1H3_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.STARTH1H2_USERCMD);
		waitFor("Prepared");
	}

	@Test
	public void test_S12URH2S21S23() throws Exception {
		run(MT_MM_MMRules.STARTH1H2_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		run(MT_MM_MMRules.STARTH2H1_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.STARTH2H3_USERCMD);
		waitFor("Prepared");
	}

	@Test
	public void test_S13URH3S31S32() throws Exception {
		run(MT_MM_MMRules.STARTH1H3_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH1H3_USERCMD);
		run(MT_MM_MMRules.RECOVERH3_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_3_USERCMD);
		run(MT_MM_MMRules.STARTH3H1_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.STARTH3H2_USERCMD);
		waitFor("Prepared");
	}

	@Test
	public void test_h3_S32URH2S23S21() throws Exception {
		run(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_3_USERCMD);
		run(MT_MM_MMRules.STARTH3H2_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH3H2_USERCMD);
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		run(MT_MM_MMRules.STARTH2H3_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.STARTH2H1_USERCMD);
		waitFor("Prepared");
	}

	@Test
	public void test_G12UR2G() throws Exception {
		run(MT_MM_MMRules.STARTGCH1H2_USERCMD);
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		waitFor("Suspended");
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		// not sure what the right user command is here;
		// run STARTGC from the production site
		run(MT_MM_MMRules.STARTGC_USERCMD);
		check("Preparing");
	}

	@Test
	public void test_h3_G32UR2G() throws Exception {
		run(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_3_USERCMD);
		run(MT_MM_MMRules.STARTGCH3H2_USERCMD);
		run(MT_MM_MMRules.SUSPENDH3H2_USERCMD);
		waitFor("Suspended");
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		// production is now at H2
		// not sure what the right command is to use here;
		// run STARTGC from the production site
		run(MT_MM_MMRules.STARTGC_USERCMD);
		check("Preparing");
	}

	@Test
	public void test_h3_S32URH2S() throws Exception {
		run(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_3_USERCMD);
		run(MT_MM_MMRules.STARTH3H2_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH3H2_USERCMD);
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		// After production is confirmed at H2, START restarts the legs from there and must read
		// Preparing at once.
		run(MT_MM_MMRules.START_USERCMD);
		check("Preparing");
		// Since check has just seen Preparing, this wait returns after its first two-second poll
		// if the state has not moved on yet.
		waitFor("Preparing"); // extended test
	}

	@Test
	public void test_S12URH2S() throws Exception {
		run(MT_MM_MMRules.STARTH1H2_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		waitFor("Suspended");
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		run(MT_MM_MMRules.START_USERCMD);
		check("Preparing");
		waitFor("Prepared"); // extended test
	}

	@Test
	public void test_S12URH2_restartOfBothLegs() throws Exception {
		run(MT_MM_MMRules.STARTH1H2_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		waitFor("Suspended");
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		// Unlike test_S12URH2S, no CONFIRM_PRODUCTION step runs between the recover and the start.
		run(MT_MM_MMRules.START_USERCMD);
		check("Preparing");
		waitFor("Prepared"); // extended test
	}

	@Test
	public void test_G13UR3G31G32() throws Exception {
		run(MT_MM_MMRules.STARTGCH1H3_USERCMD);
		run(MT_MM_MMRules.SUSPENDH1H3_USERCMD);
		waitFor("Suspended");
		run(MT_MM_MMRules.RECOVERH3_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_3_USERCMD);
		// production is now at H3
		// not sure what the right command is to use here;
		// start Global Copy from the production site on both legs
		run(MT_MM_MMRules.STARTGCH3H1_USERCMD);
		check("Preparing");
		run(MT_MM_MMRules.STARTGCH3H2_USERCMD);
		check("Preparing");
	}

	// Try to do a recover when the source site is not down anymore
	// (essentially using session move), and the recover should fail.
	// Then try to start in the opposite direction to make sure the
	// session is still healthy
	@Test
	public void test_RecoverFailsAndStartInOppositeDir() throws Exception {
		run(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_2_USERCMD);
		// No wait separates starting and suspending the H2-H3 leg here.
		run(MT_MM_MMRules.STARTH2H3_USERCMD);
		run(MT_MM_MMRules.SUSPENDH2H3_USERCMD);
		run(MT_MM_MMRules.RECOVERH3_USERCMD, true); // we expect it to fail since H2 is still active
		// The confirm after the failed recover is still expected to succeed.
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_3_USERCMD);
		run(MT_MM_MMRules.STARTH3H1_USERCMD);
		run(MT_MM_MMRules.STARTH3H2_USERCMD);
		waitFor("Prepared");
	}

	/**
	 * Asserts only the result's success flag, not its messages; with expectFail true the test
	 * fails if the command succeeds.
	 */
	private void run(String cmd, boolean expectFail) throws CSMException {
		print("==> r: " + cmd);
		RMCmdResult result = smi.runCommand(sessionName, cmd);
		if (expectFail)
			Assert.assertFalse(result.isSuccessful());
		else
			Assert.assertTrue(result.isSuccessful());
	}

	/**
	 * Used for almost every step: the command must succeed.
	 */
	private void run(String cmd) throws CSMException {
		run(cmd, false);
	}

	private void check(String state) throws CSMException {
		print("==> s: " + state);
		SessionInfo result = smi.getSessionInfo(sessionName);
		Assert.assertTrue(result.isSuccessful());
		// One read with an exact, case-sensitive match; if the state has already moved past a
		// transitional value this fails, which is why waitFor is used where the state may still
		// change.
		Assert.assertEquals("FAILED: Session not in " + state, state, result.getState());
	}

	private boolean isSite(String site) throws CSMException {
		SessionInfo result = smi.getSessionInfo(sessionName);
		print("==> site is: " + result.getProductionRole() + " want " + site);
		// Case-insensitive, so a production role of "h1" also counts as H1.
		return site.equalsIgnoreCase(result.getProductionRole());
	}

	private void waitFor(String state) throws CSMException {
		print("==> wait for: " + state);
		String currentState = "";
		// currentState starts empty, so the loop always sleeps and polls at least once; it has no
		// timeout, so a state never reached keeps polling, while a failed query ends the test
		// through the assertion.
		while (!state.equals(currentState)) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// An interrupt is only printed; polling goes on.
				e.printStackTrace();
			}
			SessionInfo result = smi.getSessionInfo(sessionName);
			Assert.assertTrue(result.isSuccessful());
			currentState = result.getState();
			print("    state now: " + currentState);
		}
	}

	private void delay(int seconds) {
		try {
			// Converts seconds to milliseconds, e.g. 5 becomes 5000.
			Thread.sleep(seconds * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void print(String text) {
		System.out.println(text);
	}

}
