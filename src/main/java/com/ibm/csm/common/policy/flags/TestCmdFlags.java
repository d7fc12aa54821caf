/*
 * Checks with JUnit how CmdFlags turns its options into hardware codes and how clone copies its
 * state. getHWCmdOptions is expected to yield one entry per code of each set option, none for
 * options without codes, and no fixed order. The clone tests change the original after cloning.
 * They then check that the clone keeps its old timestamp, options, consistency group name, option
 * parameters and hardware codes, so the copy must share no mutable state with its source.
 */
package com.ibm.csm.common.policy.flags;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCmdFlags {

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}
	
	@Test
	public void test_getHWCmdOptions_nothingSet() {		
		// An empty CmdFlags must return an empty array, not null, because the length is read
		// directly.
		Assert.assertEquals(0, new CmdFlags().getHWCmdOptions().length);
	}	
	
	@Test
	public void test_getHWCmdOptions_optionWithNoHWCmd() {		
		// ASYNCHRONOUS has no hardware code, so the array stays empty even though an option is
		// set.
		Assert.assertEquals(0, new CmdFlags(
				ContinuousCmdOption.ASYNCHRONOUS
				).getHWCmdOptions().length);
	}
	
	@Test
	public void test_getHWCmdOptions_optionWithHWCmd() {
		int[] hwCmdOptions = new CmdFlags(
				ContinuousCmdOption.BYPASS_MM_CHECK
				).getHWCmdOptions();

		// The expected value comes from the option's own code array rather than a fixed number, so
		// this test keeps passing if that code changes.
		Assert.assertEquals(1, hwCmdOptions.length);
		Assert.assertEquals(ContinuousCmdOption.BYPASS_MM_CHECK.getHwOptionCodes()[0], 
							hwCmdOptions[0]);
	}

	@Test
	public void test_getHWCmdOptions_multiOptionsWithHWCmd() {	
		int[] hwCmdOptions = new CmdFlags(
				ContinuousCmdOption.BYPASS_MM_CHECK,
				ContinuousCmdOption.EXTENDED_DISTANCE,
				ContinuousCmdOption.RESYNC
				).getHWCmdOptions();

		// A count of three holds only if each of these three options carries exactly one code and
		// none is dropped.
		Assert.assertEquals(3, hwCmdOptions.length);
		
		// The result has no fixed order, so the codes are boxed into a list and checked with
		// contains, which compares Integer values by equals.
		List<Integer> list = new ArrayList<Integer>(hwCmdOptions.length);
		for ( int i : hwCmdOptions ) {
			list.add (Integer.valueOf(i));
		}
		
		Assert.assertTrue(list.contains(ContinuousCmdOption.BYPASS_MM_CHECK.getHwOptionCodes()[0]));
		Assert.assertTrue(list.contains(ContinuousCmdOption.EXTENDED_DISTANCE.getHwOptionCodes()[0]));
		Assert.assertTrue(list.contains(ContinuousCmdOption.RESYNC.getHwOptionCodes()[0]));
	}	
	
	@Test
	public void test_clone_basic() {		
		CmdFlags one = new CmdFlags();

		one.setTimestamp("dumb");

		// clone
		CmdFlags two = one.clone();
		
		// check
		one.setTimestamp("good");
		// two was cloned while the timestamp was "dumb". Setting "good" on one afterwards must
		// leave two unchanged, so the timestamp is copied, not linked.
		Assert.assertEquals("dumb", two.getTimestamp());

	}

	@Test
	public void test_clone_CmdOptions() {		
		CmdFlags one = new CmdFlags();

		one.setTimestamp("dumb");
		one.setCmdOptions(new ContinuousCmdOption[]{ContinuousCmdOption.ASYNCHRONOUS});
		one.setConsistencyGroupName("cg_name_1");
		one.setConsistencyGroupType("cg_type_1");

		// clone
		CmdFlags two = one.clone();
		
		// check one
		one.setTimestamp("good");
		one.addCmdOption(ContinuousCmdOption.BYPASS_MM_CHECK);
		one.setConsistencyGroupName("cg_name_2");

		Assert.assertTrue(one.isOptionSet(ContinuousCmdOption.ASYNCHRONOUS));
		Assert.assertTrue(one.isOptionSet(ContinuousCmdOption.BYPASS_MM_CHECK));
		Assert.assertEquals(one.getConsistencyGroupName(), "cg_name_2");
		
		// check two
		Assert.assertTrue(two.isOptionSet(ContinuousCmdOption.ASYNCHRONOUS));
		// BYPASS_MM_CHECK was added to one only after cloning, so two must not see it. This shows
		// the clone does not share option storage with its source.
		Assert.assertFalse(two.isOptionSet(ContinuousCmdOption.BYPASS_MM_CHECK));
		Assert.assertEquals(two.getConsistencyGroupName(), "cg_name_1");
	}
	
	@Test
	public void test_clone_verifyOptionsParameters() {		
		CmdFlags one = new CmdFlags();

		one.setTimestamp("dumb");
		one.setOptionParameter(ContinuousCmdOption.ASYNCHRONOUS, "haha_1");

		// clone
		CmdFlags two = one.clone();
		
		// check one
		one.setOptionParameter(ContinuousCmdOption.BYPASS_MM_CHECK, "bypass");
		// ASYNCHRONOUS was only given a parameter and never added, so setOptionParameter must also
		// mark the option as set.
		Assert.assertTrue(one.isOptionSet(ContinuousCmdOption.ASYNCHRONOUS));
		Assert.assertEquals("haha_1", one.getOptionParameter(ContinuousCmdOption.ASYNCHRONOUS));

		
		// check two
		Assert.assertTrue(two.isOptionSet(ContinuousCmdOption.ASYNCHRONOUS));
		Assert.assertFalse(two.isOptionSet(ContinuousCmdOption.BYPASS_MM_CHECK));
		// The parameter set on one after cloning must not reach two, which returns null for an
		// option it never got a parameter for.
		Assert.assertEquals(null, two.getOptionParameter(ContinuousCmdOption.BYPASS_MM_CHECK));
	}	

	@Test
	public void test_clone_verifyHWOptions() {		
		// this test verifies that even when hw options are cached, they appear correctly
		// in the clone object and are not copied by reference

		CmdFlags one = new CmdFlags();

		one.setCmdOptions( new ContinuousCmdOption[] { ContinuousCmdOption.EXTENDED_DISTANCE } );

		// get hw options: this will cache the values... 
		int[] hwOptionsOne = one.getHWCmdOptions();
		
		// verify the values (not null)
		int[] codes = ContinuousCmdOption.EXTENDED_DISTANCE.getHwOptionCodes();
		Assert.assertEquals( codes.length, hwOptionsOne.length );
		Assert.assertEquals( codes[0], hwOptionsOne[0] );
		
		// get clone
		CmdFlags two = one.clone();
		
		// modify source
		one.addCmdOption(ContinuousCmdOption.BYPASS_MM_CHECK);
		
		// verify source hw flags were changed (just a sanity check)
		Assert.assertEquals( 2, one.getHWCmdOptions().length );
		
		// verify hw flags in the clone are the same as in the source
		// (that the hw codes in the clone are isolated from source)
		int[] hwOptionsTwo = two.getHWCmdOptions();
		// two still reports only the EXTENDED_DISTANCE code, so clone must not hand it the same
		// cached array or option list that one keeps changing.
		Assert.assertEquals( codes.length, hwOptionsTwo.length );
		Assert.assertEquals( codes[0], hwOptionsTwo[0] );
	}
}
