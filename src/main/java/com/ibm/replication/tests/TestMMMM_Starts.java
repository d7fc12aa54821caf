package com.ibm.replication.tests;

import com.ibm.csm.common.policy.rules.MT_MM_MMRules;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * All tests to exercise various starts on a Metro Mirror - Metro Mirror system
 *
 */
public class TestMMMM_Starts extends IntegrationTest {

	@Before
	@Override
	public void setUp() throws Exception {
		// Base setup first, then clean and createSession, so each start test runs against an empty
		// new session.
		super.setUp();
		super.clean();
		super.createSession();
	}

	@After
	@Override
	public void tearDown() throws Exception {
	}

	@Test
	public void test_basicStart() throws Exception {
		addCopySet(cpOne);
		run(MT_MM_MMRules.START_USERCMD);
		// Checked before waitFor: the H2-H3 leg is expected to be Target Available as soon as the
		// start command returns.
		checkPairs("H2-H3", "Target Available");
		waitFor("Prepared");
	}
}
