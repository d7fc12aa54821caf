/*
 * Unit tests for CmdFlags that pin down two behaviours: how the options set on it map to the flat
 * int array returned by getHWCmdOptions, and that clone yields a copy whose options, option
 * parameters, timestamp and consistency group name stay fixed when the original changes
 * afterwards. Each test builds its own CmdFlags, so no state is shared and the empty JUnit
 * lifecycle hooks do nothing. Expected codes are taken from getHwOptionCodes()[0], and the length
 * checks assume each option used here yields exactly one code.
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
	public void test_getHWCmdOptions_nothingSet(){
		CmdFlags flags = new CmdFlags();
		// With no options the array must be empty, not null, since reading length on null would
		// throw.
		Assert.assertEquals(0, flags.getHWCmdOptions().length);
	}
	
	@Test
	public void test_getHWCmdOptions_optionWithNoHWCmd(){
		CmdFlags flags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.ASYNCHRONOUS});
		// ASYNCHRONOUS is set but carries no hardware code, so it must add nothing to the array.
		Assert.assertEquals(0, flags.getHWCmdOptions().length);		
	}


	@Test
	public void test_getHWCmdOptions_optionWithHWCmd(){
		CmdFlags flags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.BYPASS_MM_CHECK});
		int[] hwCmdOptions = flags.getHWCmdOptions();
		Assert.assertEquals(1, hwCmdOptions.length);
		Assert.assertEquals(ContinuousCmdOption.BYPASS_MM_CHECK.getHwOptionCodes()[0], hwCmdOptions[0]);
	}

	
	@Test
	public void test_getHWCmdOptions_multiOptionsWithHWCmd(){
		CmdFlags flags = new CmdFlags(new CmdFlagOption[]{ContinuousCmdOption.BYPASS_MM_CHECK, ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.RESYNC});
		int[] hwCmdOptions = flags.getHWCmdOptions();
		// Three options must give three codes, one each; the order is not fixed, so the codes go
		// into a List and are checked with contains rather than by index.
		Assert.assertEquals(3, hwCmdOptions.length);
		List<Integer> list = new ArrayList<Integer>(hwCmdOptions.length);
		for(int i : hwCmdOptions)
			list.add(i);
		Assert.assertTrue(list.contains(ContinuousCmdOption.BYPASS_MM_CHECK.getHwOptionCodes()[0]));
		Assert.assertTrue(list.contains(ContinuousCmdOption.EXTENDED_DISTANCE.getHwOptionCodes()[0]));
		Assert.assertTrue(list.contains(ContinuousCmdOption.RESYNC.getHwOptionCodes()[0]));
	}
	
	@Test
	public void test_clone_basic(){
		CmdFlags flags = new CmdFlags();
		final String ts1 = "dumb";
		flags.setTimestamp(ts1);
		// The clone is taken while the timestamp is "dumb"; setting "good" on the original
		// afterwards must not reach the clone.
		CmdFlags clone = flags.clone();
		final String ts2 = "good";
		flags.setTimestamp(ts2);
		Assert.assertEquals(ts1, clone.getTimestamp());
	}
	
	@Test
	public void test_clone_CmdOptions(){
		CmdFlags flags = new CmdFlags();
		final String ts1 = "dumb";
		flags.setTimestamp(ts1);
		flags.setCmdOptions(new ContinuousCmdOption[]{ContinuousCmdOption.ASYNCHRONOUS});
		flags.setConsistencyGroupName("cg_name_1");
		flags.setConsistencyGroupType("cg_type_1");

		// The clone is taken after every setter above, so it must carry ASYNCHRONOUS and
		// "cg_name_1"; the changes below touch only the original.
		CmdFlags clone = flags.clone();
		
		final String ts2 = "good";
		flags.setTimestamp(ts2);
		flags.addCmdOption(ContinuousCmdOption.BYPASS_MM_CHECK);		
		flags.setConsistencyGroupName("cg_name_2");
		
		Assert.assertTrue(flags.isOptionSet(ContinuousCmdOption.ASYNCHRONOUS));
		Assert.assertTrue(flags.isOptionSet(ContinuousCmdOption.BYPASS_MM_CHECK));
		Assert.assertEquals(flags.getConsistencyGroupName(), "cg_name_2");
		
		Assert.assertTrue(clone.isOptionSet(ContinuousCmdOption.ASYNCHRONOUS));
		// If the clone shared the original's option collection, the BYPASS_MM_CHECK added after
		// cloning would show up here.
		Assert.assertFalse(clone.isOptionSet(ContinuousCmdOption.BYPASS_MM_CHECK));
		Assert.assertEquals(clone.getConsistencyGroupName(), "cg_name_1");
	}
	
	@Test
	public void test_clone_verifyOptionsParameters(){
		CmdFlags flags = new CmdFlags();
		final String ts1 = "dumb";
		flags.setTimestamp(ts1);
		// Setting a parameter is expected to also mark the option as set, as the assertions below
		// check.
		flags.setOptionParameter(ContinuousCmdOption.ASYNCHRONOUS, "haha_1");
		CmdFlags clone = flags.clone();		
		flags.setOptionParameter(ContinuousCmdOption.BYPASS_MM_CHECK, "bypass");		
		
		Assert.assertTrue(flags.isOptionSet(ContinuousCmdOption.ASYNCHRONOUS));
		Assert.assertEquals("haha_1", flags.getOptionParameter(ContinuousCmdOption.ASYNCHRONOUS));
		Assert.assertTrue(clone.isOptionSet(ContinuousCmdOption.ASYNCHRONOUS));
		Assert.assertFalse(clone.isOptionSet(ContinuousCmdOption.BYPASS_MM_CHECK));
		// A parameter set on the original after cloning must not appear on the clone, which
		// returns null for it.
		Assert.assertEquals(null, clone.getOptionParameter(ContinuousCmdOption.BYPASS_MM_CHECK));
	}
	
	@Test
	public void test_clone_verifyHWOptions(){
		CmdFlags flags = new CmdFlags();
		flags.setCmdOptions(
				new ContinuousCmdOption[] { ContinuousCmdOption.EXTENDED_DISTANCE });
		int[] hwCmdOptions = flags.getHWCmdOptions();
		int[] hwOptionCodes = ContinuousCmdOption.EXTENDED_DISTANCE
				.getHwOptionCodes();
		// Baseline before cloning: the array must match EXTENDED_DISTANCE's own codes in length
		// and first value.
		Assert.assertEquals(hwOptionCodes.length, hwCmdOptions.length);
		Assert.assertEquals(hwOptionCodes[0], hwCmdOptions[0]);

		CmdFlags clone = flags.clone();
		flags.addCmdOption(ContinuousCmdOption.BYPASS_MM_CHECK);

		// After the add the original holds one code per option, so 2, while the clone must still
		// report only EXTENDED_DISTANCE's code.
		Assert.assertEquals(2, flags.getHWCmdOptions().length);

		int[] hwCmdOptions2 = clone.getHWCmdOptions();
		Assert.assertEquals(hwOptionCodes.length, hwCmdOptions2.length);
		Assert.assertEquals(hwOptionCodes[0], hwCmdOptions2[0]);
	}


}
