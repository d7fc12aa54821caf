/*
 * Checks with JUnit that CmdFlags records ContinuousCmdOption values and that isOptionSet reports
 * them. Options reach the flags one by one through addCmdOption, through the multi-argument
 * constructor, or both. Some tests add the same option twice to show a duplicate leaves it set.
 * The last test uses reflection to add, then look up, every public constant of
 * ContinuousCmdOption. The setup and teardown hooks are empty, so each test builds its own
 * CmdFlags and no state passes between tests.
 */
package com.ibm.csm.common.policy.flags;

import java.lang.reflect.Field;

import junit.framework.Assert;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestContinuousCmdOption
{

	/**
	 * These lifecycle hooks do nothing, so the tests share no fixtures and may run in any order.
	 */
	@BeforeClass
	public static void setUpBeforeClass()
		throws Exception
	{
	}

	@AfterClass
	public static void tearDownAfterClass()
		throws Exception
	{
	}

	@Before
	public void setUp()
		throws Exception
	{
	}

	@After
	public void tearDown()
		throws Exception
	{
	}

	@Test
	public void testIsOptionSet()
	{
		CmdFlags flags = new CmdFlags();
		flags.addCmdOption(ContinuousCmdOption.DO_NOT_ASSIMILATE_PAIRS);
		Assert.assertTrue("Option should should be set",
			flags.isOptionSet(ContinuousCmdOption.DO_NOT_ASSIMILATE_PAIRS));
		// An option that was never added must read as not set, which shows isOptionSet does not
		// simply return true for everything.
		Assert.assertFalse(flags.isOptionSet(ContinuousCmdOption.ALLOW_START_WITH_PRODUCTION_ROLE_TARGET));

	}

	@Test
	public void testIsOptionSet_setTwice()
	{
		CmdFlags flags = new CmdFlags();
		flags.addCmdOption(ContinuousCmdOption.FORCE_TERM_F12_PAIRS);
		// A second add of the same option must not clear or toggle it, so repeated calls have to
		// be idempotent.
		flags.addCmdOption(ContinuousCmdOption.FORCE_TERM_F12_PAIRS);
		Assert.assertTrue("Option should should be set",
			flags.isOptionSet(ContinuousCmdOption.FORCE_TERM_F12_PAIRS));
		Assert.assertFalse(flags.isOptionSet(ContinuousCmdOption.ALLOW_START_WITH_PRODUCTION_ROLE_TARGET));

	}

	@Test
	public void testIsOptionSet_severalOptions()
	{
		CmdFlags flags = new CmdFlags();

		flags.addCmdOption(ContinuousCmdOption.EXTENDED_DISTANCE);
		flags.addCmdOption(ContinuousCmdOption.FULL_COPY);
		flags.addCmdOption(ContinuousCmdOption.FORCE_TERM_F12_PAIRS);
		// A duplicate in the middle of a sequence must not disturb the options added before or
		// after it.
		flags.addCmdOption(ContinuousCmdOption.FORCE_TERM_F12_PAIRS);
		flags.addCmdOption(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE);

		Assert.assertTrue("Option should should be set",
			flags.isOptionSet(ContinuousCmdOption.EXTENDED_DISTANCE));
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.FULL_COPY));
		Assert.assertTrue("Option should should be set",
			flags.isOptionSet(ContinuousCmdOption.FORCE_TERM_F12_PAIRS));
		Assert.assertTrue("Option should should be set",
			flags.isOptionSet(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));

	}

	@Test
	public void testIsOptionSet_manyArray()
	{
		// These are the same five values as the previous test, duplicate included, but passed to
		// the constructor. Both entry paths must therefore give the same result.
		CmdFlags flags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY,
			ContinuousCmdOption.FORCE_TERM_F12_PAIRS, ContinuousCmdOption.FORCE_TERM_F12_PAIRS,
			ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE);

		Assert.assertTrue("Option should should be set",
			flags.isOptionSet(ContinuousCmdOption.EXTENDED_DISTANCE));
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.FULL_COPY));
		Assert.assertTrue("Option should should be set",
			flags.isOptionSet(ContinuousCmdOption.FORCE_TERM_F12_PAIRS));
		Assert.assertTrue("Option should should be set",
			flags.isOptionSet(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));

	}

	@Test
	public void testIsOptionSet_manyArrayPlusAddLater()
	{
		CmdFlags flags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY,
			ContinuousCmdOption.FORCE_TERM_F12_PAIRS, ContinuousCmdOption.FORCE_TERM_F12_PAIRS,
			ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE);
		// Adding after construction must keep every option from the constructor as well as the new
		// one.
		flags.addCmdOption(ContinuousCmdOption.DO_NOT_ASSIMILATE_PAIRS);

		Assert.assertTrue("Option should should be set",
			flags.isOptionSet(ContinuousCmdOption.EXTENDED_DISTANCE));
		Assert.assertTrue("Option should should be set", flags.isOptionSet(ContinuousCmdOption.FULL_COPY));
		Assert.assertTrue("Option should should be set",
			flags.isOptionSet(ContinuousCmdOption.FORCE_TERM_F12_PAIRS));
		Assert.assertTrue("Option should should be set",
			flags.isOptionSet(ContinuousCmdOption.INCREMENTAL_RESYNC_FAILBACK_FORCE));
		Assert.assertTrue("Option should should be set",
			flags.isOptionSet(ContinuousCmdOption.DO_NOT_ASSIMILATE_PAIRS));

	}

	/**
	 * This test make sure we add and enumerate all the options correctly
	 * 
	 * @throws Exception
	 *             on error
	 */
	@Test
	public void testIsOptionSet_everything()
		throws Exception
	{

		CmdFlags flags = new CmdFlags();

		// getFields returns every public field, including inherited ones. Each of them must
		// therefore be a static ContinuousCmdOption, because field.get(null) fails on an instance
		// field and the cast fails on any other type.
		Field[] fields = ContinuousCmdOption.class.getFields();
		for (Field field : fields)
		{

			flags.addCmdOption((ContinuousCmdOption) field.get(null));
		}

		// The lookups run only after all adds are done, so an add that wiped out an earlier option
		// would be caught here.
		for (Field field : fields)
		{

			Assert.assertTrue("Option should should be set",
				flags.isOptionSet((ContinuousCmdOption) field.get(null)));
		}

	}
}
