/*
 * Checks when UNFREEZE is offered: it must be unavailable after suspending a Global Copy start,
 * available after suspending a session that reached Prepared, and unavailable after suspending a
 * Global Copy start leg by leg, both with one leg suspended and with both.
 */
package com.ibm.replication.tests;

import com.ibm.csm.common.policy.rules.MT_MM_MMRules;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestMMMM_ReleaseIOs extends IntegrationTest {

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {}

	/**
	 * Only the inherited setUp runs here, with no clean or createSession as in the other test
	 * classes, so the test works on whatever session already exists.
	 */
	@Override
	@Before
	public void setUp() throws Exception {
		super.setUp();
	}

	@Override
	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void test_() throws Exception {
		//
		// TC1
		//
		run(MT_MM_MMRules.STARTGC_USERCMD);
		waitFor("Preparing");
		// Lets the Global Copy run five seconds before the suspend.
		delay(5);
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		waitFor("Suspended");
		cmdNotAvailable(MT_MM_MMRules.UNFREEZE_USERCMD);
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		cmdAvailable(MT_MM_MMRules.UNFREEZE_USERCMD);

		//
		// TC2
		//
		run(MT_MM_MMRules.STARTGC_USERCMD);
		// No wait follows this start, unlike TC1.
		delay(5);
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		waitFor("Suspended (Partial)");
		cmdNotAvailable(MT_MM_MMRules.UNFREEZE_USERCMD);
		// unfreeze must not be available after suspending the remaining leg either
		run(MT_MM_MMRules.SUSPENDH1H3_USERCMD);
		waitFor("Suspended");
		cmdNotAvailable(MT_MM_MMRules.UNFREEZE_USERCMD);
	}


}
