/*
 * Rotates production around the three sites twice, H2 then H3 then H1, with the same start, wait,
 * suspend, recover and confirm cycle at each hop, asserting that every command succeeds and that
 * each suspend lands in Suspended.
 */
package com.ibm.replication.tests;

import com.ibm.csm.common.policy.rules.MT_MM_MMRules;

import org.junit.Before;
import org.junit.Test;

public class TestMMMM_Recovers extends IntegrationTest {

	@Override
	@Before
	public void setUp() throws Exception {
		super.setUp();
		super.clean();
		super.createSession();
		// After the inherited clean and createSession steps, one copy set is added, so the loop
		// runs on a session holding cpOne.
		addCopySet(cpOne);
	}

	@Test
	public void test_recoverLoop() throws Exception {
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		check("Suspended");
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		check("Suspended");
		run(MT_MM_MMRules.RECOVERH3_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_3_USERCMD);
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		check("Suspended");
		run(MT_MM_MMRules.RECOVERH1_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_1_USERCMD);
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		check("Suspended");
		run(MT_MM_MMRules.RECOVERH2_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_2_USERCMD);
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		check("Suspended");
		run(MT_MM_MMRules.RECOVERH3_USERCMD);
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_3_USERCMD);
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		check("Suspended");
		run(MT_MM_MMRules.RECOVERH1_USERCMD);
		// The rotation ends with production back at H1, where it began.
		run(MT_MM_MMRules.CONFIRM_PRODUCTION_AT_SITE_1_USERCMD);
	}

}
