package com.ibm.replication.tests;

import com.ibm.csm.common.policy.rules.MT_MM_MMRules;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TestMMMM_ErrorCases extends IntegrationTest {

	@Override
	@Before
	public void setUp() throws Exception {
		// Each test starts from a fresh session: clean removes what is left over, then a new
		// session is made.
		super.setUp();
		super.clean();
		super.createSession();
	}

	/**
	 * An empty tearDown leaves the session as it is after the test, with no terminate.
	 */
	@Override
	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void test_() throws Exception {
		addCopySet(cpOne);
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");

		// Make sure we can add a copy set while the H1-H2 leg is suspended
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		// The copy set is added while H1-H2 is suspended; addCopySet must not fail in that state.
		addCopySet(cpTwo);
		sessionStatus();
	}


}
