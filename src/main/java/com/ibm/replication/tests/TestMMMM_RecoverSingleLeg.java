/*
 * Recovers at a site whose leg was failed over on its own: after a full start from H1, H1-H2 is
 * suspended and failed over to H2 while H1-H3 runs, then H1-H3 is suspended, H2 is recovered to
 * Target Available, and restarting H1-H2 must leave the session Suspended (Partial).
 */
package com.ibm.replication.tests;

import com.ibm.csm.common.policy.rules.MT_MM_MMRules;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TestMMMM_RecoverSingleLeg extends IntegrationTest {

	@Override
	@Before
	public void setUp() throws Exception {
		super.setUp();
		super.clean();
		super.createSession();
	}

	@Override
	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void test_() throws Exception {
		addCopySet(cpOne);
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		waitFor("Suspended (Partial)");
		run(MT_MM_MMRules.FAILOVERH2_USERCMD);
		check("Suspended (Partial)");
		run(MT_MM_MMRules.SUSPENDH1H3_USERCMD);
		waitFor("Suspended");
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		check("Target Available");
		run(MT_MM_MMRules.STARTH1H2_USERCMD);
		check("Suspended (Partial)");
	}


}
