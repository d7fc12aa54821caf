package com.ibm.replication.tests;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Pair;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.rules.MT_MM_MMRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.PairInfo;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.replication.j2rest.integration.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Base of the Metro Mirror - Metro Mirror integration tests: each test connects to the server that
 * Config names and drives the session "mmmm". The copy sets come from the system property
 * csm.test.copysets: copy sets separated by ';', each the volume IDs of its roles in the session's
 * role order separated by ','. cpOne and cpTwo are the first two, otherCpSets the rest.
 */
public abstract class IntegrationTest {

	protected CSMClient client;
	protected SessionMgrInterface smi;
	protected String sessionName = "mmmm";

	protected CopySet cpOne;
	protected CopySet cpTwo;
	protected CopySet[] otherCpSets;
	protected String cpOneId;
	protected String cpTwoId;

	public IntegrationTest() {
		List<CopySet> sets = new ArrayList<CopySet>();
		// Example: "A1,B1,C1;A2,B2,C2" gives two copy sets of three volumes each. Blank segments
		// are skipped, so "A1,B1;;A2,B2" also gives two; unset gives none.
		for (String volumes : System.getProperty("csm.test.copysets", "").split(";")) {
			if (volumes.trim().length() == 0) {
				continue;
			}
			CopySet copySet = new CopySet();
			for (String volume : volumes.split(",")) {
				copySet.addElement(new Element(volume.trim()));
			}
			sets.add(copySet);
		}
		// With fewer than two copy sets, cpOne or cpTwo stays null, and addCopySet then fails its
		// assertion before any server call.
		cpOne = sets.size() > 0 ? sets.get(0) : null;
		cpTwo = sets.size() > 1 ? sets.get(1) : null;
		// Never null: without a third copy set it is an empty array.
		otherCpSets = sets.size() > 2 ? sets.subList(2, sets.size()).toArray(new CopySet[0]) : new CopySet[0];
		cpOneId = cpOne == null ? null : cpOne.getCopySetID();
		cpTwoId = cpTwo == null ? null : cpTwo.getCopySetID();
	}

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		Config.classSetup();
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		Config.classTearDown();
	}

	@Before
	public void setUp() throws Exception {
		// A new client is connected for each test and shut down in tearDown.
		client = new CSMClient(Config.getHost(), Config.getUser(), Config.getPassword(), true);
		smi = client.getSessionMgr();
	}

	/**
	 * Terminates the session and moves production back to H1, so the next test starts at H1.
	 */
	@After
	public void tearDown() throws Exception {
		// run asserts success, so a failing terminate ends tearDown before the site switch and the
		// shutdown.
		run(MT_MM_MMRules.TERMINATE_USERCMD);
		if (!isSite("H1")) {
			run(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_1_USERCMD);
		}
		client.shutdown();
		// Shutdown must leave no connection open, or the test fails here.
		Assert.assertFalse(client.isConnEstablished());
		smi = null;
	}

	/**
	 * Removes what a previous run left: the session may not exist, so neither result is checked.
	 */
	protected void clean() throws CSMException {
		print("==> clean: " + sessionName);
		smi.runCommand(sessionName, MT_MM_MMRules.TERMINATE_USERCMD);
		smi.destroySession(sessionName);
	}

	protected void createSession() throws CSMException {
		print("==> create session: " + sessionName);
		assertSuccess(smi.createSession(sessionName, MT_MM_MMRules.SHORT_NAME, "integration test"));
	}

	protected void addCopySet(CopySet... copySets) throws CSMException {
		for (CopySet copySet : copySets) {
			// Checked for every copy set before anything is sent.
			Assert.assertNotNull("csm.test.copysets names too few copy sets", copySet);
			print("==> add copy set: " + copySet.getCopySetID());
		}
		// All copy sets go to the server in one call.
		assertSuccess(smi.createCopyset(sessionName, copySets));
	}

	protected void removeCopySet(String copySetId) throws CSMException {
		print("==> remove copy set: " + copySetId);
		assertSuccess(smi.destroyCopyset(sessionName, new String[] { copySetId }, false));
	}

	protected void addMessage(CmdResult message) throws CSMException {
		assertSuccess(smi.recordLogMessage(message));
	}

	protected void run(String cmd, boolean expectFail) throws CSMException {
		print("==> r: " + cmd);
		RMCmdResult result = smi.runCommand(sessionName, cmd);
		// With expectFail true, the test passes only if the command fails; the message carries the
		// result.
		Assert.assertEquals(cmd + ": " + result, !expectFail, result.isSuccessful());
	}

	protected void run(String cmd) throws CSMException {
		run(cmd, false);
	}

	protected void check(String state) throws CSMException {
		print("==> s: " + state);
		SessionInfo result = smi.getSessionInfo(sessionName);
		assertSuccess(result);
		// The state must match exactly, case included.
		Assert.assertEquals("FAILED: Session not in " + state, state, result.getState());
	}

	/** Every pair of the role pair (for example "H1-H2") is in the state. */
	protected void checkPairs(String rolePair, String state) throws CSMException {
		print("==> pairs " + rolePair + ": " + state);
		PairInfo result = smi.getPairInfo(sessionName, rolePair);
		assertSuccess(result);
		Pair[] pairs = result.getPairs();
		// No pairs at all fails the check instead of passing with nothing compared.
		Assert.assertTrue("no pairs in " + rolePair, pairs != null && pairs.length > 0);
		for (Pair pair : pairs) {
			Assert.assertEquals("FAILED: pair in " + rolePair + " not in " + state, state, pair.getState());
		}
	}

	protected void errorsOnPairsInSequence(String sequence, int errors) throws CSMException {
		// A failed query fails before the counts are compared.
		Assert.assertEquals("errors in " + sequence, errors, sequenceInfo(sequence).getExceptionNum());
	}

	protected void noErrorsOnPairsInSequence(String sequence) throws CSMException {
		errorsOnPairsInSequence(sequence, 0);
	}

	/** forward: the sequence copies from its first site to its second (H1-H2: from H1 to H2). */
	protected void checkDirection(String sequence, boolean forward) throws CSMException {
		Assert.assertEquals("direction of " + sequence, forward, sequenceInfo(sequence).getSeqDirection());
	}

	protected void checkCopySetCount(int count) throws CSMException {
		CopysetInfo result = smi.getAllCopysets(sessionName);
		assertSuccess(result);
		CopySet[] copySets = result.getCopysets();
		// A null list from the server counts as zero copy sets.
		Assert.assertEquals("copy sets", count, copySets == null ? 0 : copySets.length);
	}

	protected void checkSite(String site) throws CSMException {
		Assert.assertTrue("production not at " + site, isSite(site));
	}

	protected void cmdAvailable(String cmd) throws CSMException {
		Assert.assertTrue(cmd + " not available", availableCommands().contains(cmd));
	}

	protected void cmdNotAvailable(String cmd) throws CSMException {
		Assert.assertFalse(cmd + " available", availableCommands().contains(cmd));
	}

	protected void sessionStatus() throws CSMException {
		print(String.valueOf(smi.getSessionInfo(sessionName)));
	}

	protected boolean isSite(String site) throws CSMException {
		// The query's success is not checked; a null production role gives false.
		SessionInfo result = smi.getSessionInfo(sessionName);
		print("==> site is: " + result.getProductionRole() + " want " + site);
		return site.equalsIgnoreCase(result.getProductionRole());
	}

	/** Polls every 2 seconds until the session is in the state; a failed query stops it. */
	protected void waitFor(String state) throws CSMException {
		print("==> wait for: " + state);
		String currentState = "";
		// currentState starts empty, so the loop always waits 2 seconds before the first query.
		// There is no time limit: a state that is never reached keeps it polling.
		while (!state.equals(currentState)) {
			delay(2);
			SessionInfo result = smi.getSessionInfo(sessionName);
			assertSuccess(result);
			currentState = result.getState();
			print("    state now: " + currentState);
		}
	}

	protected void delay(int seconds) {
		try {
			// Long arithmetic: as an int, seconds * 1000 would overflow above 2,147,483 seconds.
			Thread.sleep(seconds * 1000L);
		} catch (InterruptedException e) {
			// An interrupt ends the wait early; the trace is printed and delay returns normally.
			e.printStackTrace();
		}
	}

	protected void print(String text) {
		System.out.println(text);
	}

	private SequenceInfo sequenceInfo(String sequence) throws CSMException {
		SequenceInfo result = smi.getSequenceInfo(sessionName, sequence);
		assertSuccess(result);
		return result;
	}

	private List<String> availableCommands() throws CSMException {
		AvailableCmds result = smi.getAvailableCommands(sessionName);
		assertSuccess(result);
		String[] cmds = result.getAvailCmds();
		// A null list becomes an empty one. Nothing is to be added to the result, as Arrays.asList
		// has a fixed size.
		return cmds == null ? new ArrayList<String>() : Arrays.asList(cmds);
	}

	private static void assertSuccess(RMCmdResult result) {
		// The failing result's text becomes the assertion message.
		Assert.assertTrue(String.valueOf(result), result.isSuccessful());
	}
}
