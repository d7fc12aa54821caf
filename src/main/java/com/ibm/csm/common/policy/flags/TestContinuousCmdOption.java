/*
 * Unit tests for adding ContinuousCmdOption constants to CmdFlags and reading them back with
 * isOptionSet: one at a time, twice in a row, through the array constructor, through the
 * constructor followed by addCmdOption, and for every constant found by reflection. Adding the
 * same option again must be harmless, and an option never added must read false. The last test
 * requires every ContinuousCmdOption constant to return a distinct hashCode. Each test builds its
 * own CmdFlags, so the empty lifecycle hooks share nothing.
 */
package com.ibm.csm.common.policy.flags;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

import junit.framework.Assert;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestContinuousCmdOption {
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
	public void testIsOptionSet(){
		CmdFlags flags = new CmdFlags();
		flags.addCmdOption(ContinuousCmdOption.DO_NOT_ASSIMILATE_PAIRS);
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.DO_NOT_ASSIMILATE_PAIRS));
		// A different option that was never added must read false, so isOptionSet cannot just
		// return true for anything.
		Assert.assertFalse(flags.isOptionSet(ContinuousCmdOption.ALLOW_START_WITH_PRODUCTION_ROLE_TARGET));
	}
	
	@Test
	public void testIsOptionSet_setTwice(){
		CmdFlags flags = new CmdFlags();
		flags.addCmdOption(ContinuousCmdOption.FORCE_TERM_F12_PAIRS);
		// The second add of the same option must neither throw nor clear the first.
		flags.addCmdOption(ContinuousCmdOption.FORCE_TERM_F12_PAIRS);
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.FORCE_TERM_F12_PAIRS));
		Assert.assertFalse(flags.isOptionSet(ContinuousCmdOption.ALLOW_START_WITH_PRODUCTION_ROLE_TARGET));
	}
	
	@Test
	public void testIsOptionSet_severalOptions(){
		CmdFlags flags = new CmdFlags();
		flags.addCmdOption(ContinuousCmdOption.EXTENDED_DISTANCE);
		flags.addCmdOption(ContinuousCmdOption.FULL_COPY);
		flags.addCmdOption(ContinuousCmdOption.FORCE_TERM_F12_PAIRS);
		flags.addCmdOption(ContinuousCmdOption.FORCE_TERM_F12_PAIRS);
		flags.addCmdOption(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE);
		
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.EXTENDED_DISTANCE));
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.FULL_COPY));
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.FORCE_TERM_F12_PAIRS));
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));		
	}
	
	@Test
	public void testIsOptionSet_manyArray(){
		// The array holds FORCE_TERM_F12_PAIRS twice; the constructor must accept the duplicate
		// just as repeated addCmdOption calls do.
		CmdFlags flags = new CmdFlags(new CmdFlagOption[]{
				ContinuousCmdOption.EXTENDED_DISTANCE,
				ContinuousCmdOption.FULL_COPY,
				ContinuousCmdOption.FORCE_TERM_F12_PAIRS,
				ContinuousCmdOption.FORCE_TERM_F12_PAIRS,
				ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE
		});
		
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.EXTENDED_DISTANCE));
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.FULL_COPY));
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.FORCE_TERM_F12_PAIRS));
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));		
	}
	
	@Test
	public void testIsOptionSet_manyArrayPlusAddLater(){
		CmdFlags flags = new CmdFlags(new CmdFlagOption[]{
				ContinuousCmdOption.EXTENDED_DISTANCE,
				ContinuousCmdOption.FULL_COPY,
				ContinuousCmdOption.FORCE_TERM_F12_PAIRS,
				ContinuousCmdOption.FORCE_TERM_F12_PAIRS,
				ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE
		});
		// Adding after construction must extend the options passed to the constructor, not replace
		// them, as the five checks below require.
		flags.addCmdOption(ContinuousCmdOption.DO_NOT_ASSIMILATE_PAIRS);
		
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.EXTENDED_DISTANCE));
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.FULL_COPY));
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.FORCE_TERM_F12_PAIRS));
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));		
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.DO_NOT_ASSIMILATE_PAIRS));		
	}
	
	@Test
	public void testIsOptionSet_everything() throws Exception{
		CmdFlags flags = new CmdFlags();
		// getFields returns every public field, inherited ones included; each is read with
		// get(null) and cast, so every such field must be static, or it throws
		// NullPointerException, and must hold a ContinuousCmdOption, or it throws
		// ClassCastException.
		Field fields[] = ContinuousCmdOption.class.getFields();
		for(Field field : fields){
			flags.addCmdOption((ContinuousCmdOption)field.get(null));
		}
		
		// Checking only after all adds shows that no later add dropped an earlier option.
		for(Field field : fields){
			Assert.assertTrue("Option should should be set", flags.isOptionSet((ContinuousCmdOption)field.get(null)));
		}
	}
	
	@Test
	public void testValidateNoRepeatingHashcodes() throws Exception{
		// Same reflection rule as above: every public field must be a static ContinuousCmdOption.
		final Field[] fields = ContinuousCmdOption.class.getFields();
		final List<Integer> hashCodes = new LinkedList<Integer>();
		for(Field field : fields){
			final ContinuousCmdOption constant = (ContinuousCmdOption) field.get(null);
			final Integer hashcode = constant.hashCode();
			// Fails on the first constant whose hashCode matches one already seen; two public
			// fields naming the same object would also fail here.
			Assert.assertFalse(hashCodes.contains(hashcode));
			hashCodes.add(hashcode);
		}
	}
}
