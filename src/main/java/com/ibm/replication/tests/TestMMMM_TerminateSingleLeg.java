/*
 * Exercises single-leg terminate commands on a Metro Mirror - Metro Mirror session. Each test
 * starts the session, suspends or fails over one leg, and terminates one leg. It then asserts the
 * overall state and pair states, and which terminate commands are no longer offered. The class has
 * no setUp of its own and adds no copy sets, so it relies on what the inherited setup leaves. Each
 * command is followed by waitFor or check before the next one is run.
 */
package com.ibm.replication.tests;

import com.ibm.csm.common.policy.rules.MT_MM_MMRules;

import org.junit.Test;

/**
 * All tests to exercise a single leg terminate of a Metro Mirror - Metro Mirror system
 *
 */
public class TestMMMM_TerminateSingleLeg extends IntegrationTest {

	@Test
	public void test_termH1H2ThenOtherLeg() throws Exception {
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.TERMINATEH1H2_USERCMD);
		check("Prepared");
		// Once H1-H2 is terminated, neither single-leg terminate is expected to be offered, only
		// the full TERMINATE.
		cmdNotAvailable(MT_MM_MMRules.TERMINATEH1H3_USERCMD);
		cmdNotAvailable(MT_MM_MMRules.TERMINATEH1H2_USERCMD);
		run(MT_MM_MMRules.TERMINATE_USERCMD);
		check("Defined");
	}

	@Test
	public void test_term() throws Exception {
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.TERMINATEH1H2_USERCMD);
		check("Prepared");
		cmdNotAvailable(MT_MM_MMRules.TERMINATEH1H3_USERCMD);
		cmdNotAvailable(MT_MM_MMRules.TERMINATEH1H2_USERCMD);
		run(MT_MM_MMRules.TERMINATE_USERCMD);
		check("Defined");
	}

	/**
	 * Suspend one leg and terminate the active leg, then the suspended leg
	 *
	 * @throws Exception
	 */
	@Test
	public void test_suspendedPartialH1() throws Exception {
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		check("Suspended (Partial)");
		
		// Terminating the suspended leg leaves only the prepared H1-H3 leg, so the session returns
		// to Prepared.
		run(MT_MM_MMRules.TERMINATEH1H2_USERCMD);
		waitFor("Prepared");
		checkPairs("H1-H2", "Defined");
		checkPairs("H1-H3", "Prepared");
		
		run(MT_MM_MMRules.STARTH1H2_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH1H2_USERCMD);
		check("Suspended (Partial)");
		
		// Terminating the active leg while H1-H2 is suspended leaves the session Suspended,
		// following the remaining leg.
		run(MT_MM_MMRules.TERMINATEH1H3_USERCMD);
		waitFor("Suspended");
		checkPairs("H1-H2", "Suspended");
		checkPairs("H1-H3", "Defined");
		
		// Restarting H1-H3 alone gives Suspended (Partial), because H1-H2 is still suspended.
		run(MT_MM_MMRules.STARTH1H3_USERCMD);
		check("Suspended (Partial)");
		
		run(MT_MM_MMRules.STARTH1H2_USERCMD);		// start other leg
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH1H3_USERCMD);
		check("Suspended (Partial)");
		
		// Repeats the earlier steps with the legs swapped, now with H1-H3 as the suspended leg.
		run(MT_MM_MMRules.TERMINATEH1H2_USERCMD);
		waitFor("Suspended");
		checkPairs("H1-H2", "Defined");
		checkPairs("H1-H3", "Suspended");

		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH1H3_USERCMD);
		check("Suspended (Partial)");

		run(MT_MM_MMRules.TERMINATEH1H3_USERCMD);
		waitFor("Prepared");
		checkPairs("H1-H2", "Prepared");
		checkPairs("H1-H3", "Defined");
	}

	/**
	 * Suspend one leg and terminate the active leg, then the suspended leg
	 *
	 * @throws Exception
	 */
	@Test
	public void test_suspendedPartialH2() throws Exception {

		// With site 2 enabled, suspends and starts use the H2-sourced commands, but terminates
		// still name the pairs as H1H2 and H2H3.
		run(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_2_USERCMD);
		
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH2H1_USERCMD);
		check("Suspended (Partial)");
		
		run(MT_MM_MMRules.TERMINATEH1H2_USERCMD);
		waitFor("Prepared");
		checkPairs("H1-H2", "Defined");
		checkPairs("H2-H3", "Prepared");
		
		run(MT_MM_MMRules.STARTH2H1_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH2H1_USERCMD);
		check("Suspended (Partial)");

		run(MT_MM_MMRules.TERMINATEH2H3_USERCMD);
		waitFor("Suspended");
		checkPairs("H1-H2", "Suspended");
		checkPairs("H2-H3", "Defined");

		run(MT_MM_MMRules.STARTH2H3_USERCMD);
		check("Suspended (Partial)");

		run(MT_MM_MMRules.STARTH2H1_USERCMD);	// start other leg
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH2H3_USERCMD);
		check("Suspended (Partial)");

		run(MT_MM_MMRules.TERMINATEH1H2_USERCMD);
		waitFor("Suspended");
		checkPairs("H1-H2", "Defined");
		checkPairs("H2-H3", "Suspended");

		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH2H3_USERCMD);
		check("Suspended (Partial)");

		run(MT_MM_MMRules.TERMINATEH2H3_USERCMD);
		waitFor("Prepared");
		checkPairs("H1-H2", "Prepared");
		checkPairs("H2-H3", "Defined");
	}

	/**
	 * Suspend one leg and terminate the active leg, then the suspended leg
	 *
	 * @throws Exception
	 */
	@Test
	public void test_suspendedPartialH3() throws Exception {

		// Mirrors the site-2 test from site 3. The H3-sourced suspends choose which leg becomes
		// the suspended one.
		run(MT_MM_MMRules.ENABLE_COPY_FROM_SITE_3_USERCMD);
		
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH3H1_USERCMD);
		check("Suspended (Partial)");
		
		run(MT_MM_MMRules.TERMINATEH1H3_USERCMD);
		waitFor("Prepared");
		checkPairs("H1-H3", "Defined");
		checkPairs("H2-H3", "Prepared");
		
		run(MT_MM_MMRules.STARTH3H1_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH3H2_USERCMD);
		check("Suspended (Partial)");

		// H2-H3 is the suspended leg here, so terminating H1-H3 removes the active leg and leaves
		// the session Suspended.
		run(MT_MM_MMRules.TERMINATEH1H3_USERCMD);
		waitFor("Suspended");
		checkPairs("H1-H3", "Defined");
		checkPairs("H2-H3", "Suspended");

		run(MT_MM_MMRules.STARTH3H1_USERCMD);
		check("Suspended (Partial)");

		run(MT_MM_MMRules.STARTH3H2_USERCMD);	// start other leg
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH3H1_USERCMD);
		check("Suspended (Partial)");

		run(MT_MM_MMRules.TERMINATEH2H3_USERCMD);
		waitFor("Suspended");
		checkPairs("H1-H3", "Suspended");
		checkPairs("H2-H3", "Defined");

		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPENDH3H2_USERCMD);
		check("Suspended (Partial)");

		run(MT_MM_MMRules.TERMINATEH2H3_USERCMD);
		waitFor("Prepared");
		checkPairs("H1-H3", "Prepared");
		checkPairs("H2-H3", "Defined");
	}
	
	/**
	 * Terminate a TA leg
	 *
	 * @throws Exception
	 */
	@Test
	public void test_suspendedPartialH1_TA() throws Exception {
		
		run(MT_MM_MMRules.START_USERCMD);
		waitFor("Prepared");
		run(MT_MM_MMRules.SUSPEND_USERCMD);
		check("Suspended");
		
		// Failover to H2 makes H1-H2 Target Available, while the session as a whole stays
		// Suspended.
		run(MT_MM_MMRules.FAILOVERH2_USERCMD);
		checkPairs("H1-H2", "Target Available");
		check("Suspended");

		// Terminating the Target Available leg must leave H1-H3 Suspended, and the session must
		// stay Suspended.
		run(MT_MM_MMRules.TERMINATEH1H2_USERCMD);
		checkPairs("H1-H2", "Defined");
		checkPairs("H1-H3", "Suspended"); // H1-H3 still suspended
		check("Suspended");
	}
}
