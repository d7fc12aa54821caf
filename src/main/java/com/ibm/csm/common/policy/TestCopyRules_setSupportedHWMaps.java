/*
 * JUnit tests that give a CopyRules subclass a list of hardware types and role names, then call
 * the private no-argument setSupportedHWMaps by reflection and check the resulting map from role
 * name to hardware types. A type written as "ESS&H1" goes only to the roles named after each "&",
 * and is stored as the bare "ESS". A type with no role after the separator goes to every role. The
 * null and empty input tests hold no asserts and pass as long as the call throws nothing.
 */
package com.ibm.csm.common.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCopyRules_setSupportedHWMaps
{
	/**
	 * The lifecycle hooks are empty; each test builds its own CopyRules, so no state is shared
	 * between tests.
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception
	{
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception
	{
	}

	@Before
	public void setUp() throws Exception
	{
	}

	@After
	public void tearDown() throws Exception
	{
	}
	
	/**
	 * 
	 * test accepting the hardware types with no parsing
	 * @throws Exception
	 */
	@Test
	public void testsetSupportedHWMapsNoParsing() throws Exception
	{
		CopyRules copyRules = new SimpleCopyRules();
		
		String[] supportedHWTypes = new String[] {"DS8000", "ESS", "SVC"};
		copyRules.setSupportedHW(supportedHWTypes);
		String[] roleNames = new String[] {"H1", "H2"};
		copyRules.setRoles(roleNames);

		// getClass() is SimpleCopyRules, so getSuperclass() is CopyRules, where getDeclaredMethod
		// finds private methods. setAccessible lets invoke reach it, and an exception thrown
		// inside comes back as InvocationTargetException and fails the test.
		Method setSupportedHWMapsMethod = copyRules.getClass().getSuperclass().getDeclaredMethod("setSupportedHWMaps");
		setSupportedHWMapsMethod.setAccessible(true);
		setSupportedHWMapsMethod.invoke(copyRules);
		
		// One map entry is expected per role, whatever the number of hardware types.
		assertEquals("Not the right number of HW Maps created", roleNames.length, copyRules.getSupportedHWMaps().size());
		// The loop bound is the map size but it indexes roleNames, which is only valid because the
		// assert above made the two equal.
		for(int i = 0; i < copyRules.supportedHWMaps.size(); i++)
		{
			Collection<String> strings = copyRules.supportedHWMaps.get(roleNames[i]);
			assertEquals( i + ": wrong number of hw types", supportedHWTypes.length, strings.size() );
			for ( int j = 0; j < supportedHWTypes.length; j++ )
			{
				assertTrue("missing " + supportedHWTypes[j], strings.contains( supportedHWTypes[j]));
			}
		}
	}
	
	/**
	 * test passing in a null supported hardware array
	 * 
	 * @throws Exception
	 */
	@Test
	public void testsetSupportedHWMapsSupportedHWIsNull() throws Exception
	{
		CopyRules copyRules = new SimpleCopyRules();
		copyRules.setSupportedHW( null );
		
		Method setSupportedHWMapsMethod = copyRules.getClass().getSuperclass().getDeclaredMethod("setSupportedHWMaps");
		setSupportedHWMapsMethod.setAccessible(true);
		// Passes only if the method copes with a null hardware list without throwing.
		setSupportedHWMapsMethod.invoke(copyRules);
	}
	
	/**
	 * test passing in a empty supported hardware array
	 * 
	 * @throws Exception
	 */
	@Test
	public void testsetSupportedHWMapsSupportedHWIsEmpty() throws Exception
	{
		CopyRules copyRules = new SimpleCopyRules();
		// An empty hardware array must also go through without an exception.
		copyRules.setSupportedHW( new String[] {} );
		
		Method setSupportedHWMapsMethod = copyRules.getClass().getSuperclass().getDeclaredMethod("setSupportedHWMaps");
		setSupportedHWMapsMethod.setAccessible(true);
		setSupportedHWMapsMethod.invoke(copyRules);
	}
	
	/**
	 * test passing in a null roles array
	 * 
	 * @throws Exception
	 */
	@Test
	public void testsetSupportedHWMapsRolesIsNull() throws Exception
	{
		CopyRules copyRules = new SimpleCopyRules();
		// One entry restricts ESS to H1 while no roles exist at all; nothing is asserted beyond a
		// normal return.
		copyRules.setSupportedHW(new String[] {"DS8000", "ESS&H1", "SVC"});
		copyRules.setRoles(null);
		
		Method setSupportedHWMapsMethod = copyRules.getClass().getSuperclass().getDeclaredMethod("setSupportedHWMaps");
		setSupportedHWMapsMethod.setAccessible(true);
		setSupportedHWMapsMethod.invoke(copyRules);
	}
	
	/**
	 * test passing in an empty roles array
	 * 
	 * @throws Exception
	 */
	@Test
	public void testsetSupportedHWMapsRolesIsEmpty() throws Exception
	{
		CopyRules copyRules = new SimpleCopyRules();
		copyRules.setSupportedHW(new String[] {"DS8000", "ESS&H1", "SVC"});
		copyRules.setRoles(new String[] {});
		
		Method setSupportedHWMapsMethod = copyRules.getClass().getSuperclass().getDeclaredMethod("setSupportedHWMaps");
		setSupportedHWMapsMethod.setAccessible(true);
		setSupportedHWMapsMethod.invoke(copyRules);
	}
	
	/**
	 * test accepting the hardware types with single parsing
	 * @throws Exception
	 */
	@Test
	public void testsetSupportedHWMapsSingleParsing() throws Exception
	{
		CopyRules copyRules = new SimpleCopyRules();
		
		String[] supportedHWTypes = new String[] {"DS8000", "ESS&H1", "SVC"};
		copyRules.setSupportedHW(supportedHWTypes);
		String[] roleNames = new String[] {"H1", "H2"};
		copyRules.setRoles(roleNames);
		// Expected per-role counts: H1 gets DS8000, ESS and SVC (3), while H2 gets only DS8000 and
		// SVC (2).
		int[] numberOfHwSets = new int[] {3,2,2};

		Method setSupportedHWMapsMethod = copyRules.getClass().getSuperclass().getDeclaredMethod("setSupportedHWMaps");
		setSupportedHWMapsMethod.setAccessible(true);
		setSupportedHWMapsMethod.invoke(copyRules);
		
		assertEquals("Not the right number of HW Maps created", roleNames.length, copyRules.getSupportedHWMaps().size());
		for(int i = 0; i < copyRules.supportedHWMaps.size(); i++)
		{
			Collection<String> strings = copyRules.supportedHWMaps.get(roleNames[i]);
			assertEquals( i + ": wrong number of hw types", numberOfHwSets[i], strings.size() );
			if ( roleNames[i].equals("H1"))
			{
				// Checks the bare "ESS" and not "ESS&H1", so the role suffix must be stripped
				// before the type is stored.
				assertTrue("ESS", strings.contains("ESS"));
				assertTrue(supportedHWTypes[0], strings.contains(supportedHWTypes[0]));
				assertTrue(supportedHWTypes[2], strings.contains(supportedHWTypes[2]));
			}
			else
			{
				assertFalse("ESS", strings.contains("ESS"));
				assertTrue(supportedHWTypes[0], strings.contains(supportedHWTypes[0]));
				assertTrue(supportedHWTypes[2], strings.contains(supportedHWTypes[2]));
			}
		}
	}

	/**
	 * test accepting the hardware types with double parsing
	 * @throws Exception
	 */
	@Test
	public void testsetSupportedHWMapsDoubleParsing() throws Exception
	{
		CopyRules copyRules = new SimpleCopyRules();
		
		String[] supportedHWTypes = new String[] {"DS8000", "ESS&H1&H2", "SVC"};
		copyRules.setSupportedHW(supportedHWTypes);
		String[] roleNames = new String[] {"H1", "H2", "H3", "J3"};
		copyRules.setRoles(roleNames);
		// "ESS&H1&H2" names two roles, so H1 and H2 each get 3 types, while H3 and J3 get only the
		// two unrestricted ones.
		int[] numberOfHwSets = new int[] {3, 3, 2, 2};

		Method setSupportedHWMapsMethod = copyRules.getClass().getSuperclass().getDeclaredMethod("setSupportedHWMaps");
		setSupportedHWMapsMethod.setAccessible(true);
		setSupportedHWMapsMethod.invoke(copyRules);
		
		assertEquals("Not the right number of HW Maps created", roleNames.length, copyRules.getSupportedHWMaps().size());
		for(int i = 0; i < copyRules.supportedHWMaps.size(); i++)
		{
			Collection<String> strings = copyRules.supportedHWMaps.get(roleNames[i]);
			assertEquals( i + ": wrong number of hw types", numberOfHwSets[i], strings.size() );
			if ( roleNames[i].equals("H1") || roleNames[i].equals("H2"))
			{
				assertTrue("ESS", strings.contains("ESS"));
				assertTrue(supportedHWTypes[0], strings.contains(supportedHWTypes[0]));
				assertTrue(supportedHWTypes[2], strings.contains(supportedHWTypes[2]));
			}
			else
			{
				assertFalse("ESS", strings.contains("ESS"));
				assertTrue(supportedHWTypes[0], strings.contains(supportedHWTypes[0]));
				assertTrue(supportedHWTypes[2], strings.contains(supportedHWTypes[2]));
			}
		}
	}
	
	/**
	 * test accepting the hardware types with a role in the parsing that is not defined
	 * @throws Exception
	 */
	@Test
	public void testsetSupportedHWMapsSingleInvalidParsing() throws Exception
	{
		CopyRules copyRules = new SimpleCopyRules();
		
		String[] supportedHWTypes = new String[] {"DS8000", "ESS&H1&H3", "SVC"};
		copyRules.setSupportedHW(supportedHWTypes);
		String[] roleNames = new String[] {"H1", "H2"};
		copyRules.setRoles(roleNames);
		// H3 is not among the roles, so it adds no map entry. H1 still gets ESS for a count of 3,
		// and H2 keeps 2.
		int[] numberOfHwSets = new int[] {3,2,2};

		Method setSupportedHWMapsMethod = copyRules.getClass().getSuperclass().getDeclaredMethod("setSupportedHWMaps");
		setSupportedHWMapsMethod.setAccessible(true);
		setSupportedHWMapsMethod.invoke(copyRules);
		
		assertEquals("Not the right number of HW Maps created", roleNames.length, copyRules.getSupportedHWMaps().size());
		for(int i = 0; i < copyRules.supportedHWMaps.size(); i++)
		{
			Collection<String> strings = copyRules.supportedHWMaps.get(roleNames[i]);
			assertEquals( i + ": wrong number of hw types", numberOfHwSets[i], strings.size() );
			if ( roleNames[i].equals("H1"))
			{
				assertTrue("ESS", strings.contains("ESS"));
				assertTrue(supportedHWTypes[0], strings.contains(supportedHWTypes[0]));
				assertTrue(supportedHWTypes[2], strings.contains(supportedHWTypes[2]));
			}
			else
			{
				assertFalse("ESS", strings.contains("ESS"));
				assertTrue(supportedHWTypes[0], strings.contains(supportedHWTypes[0]));
				assertTrue(supportedHWTypes[2], strings.contains(supportedHWTypes[2]));
			}
		}
	}
	
	/**
	 * test a hardware string with nothing after the separator
	 * 
	 * @throws Exception
	 */
	@Test
	public void testsetSupportedHWMapsBadHWStringParsing() throws Exception
	{
		CopyRules copyRules = new SimpleCopyRules();
		
		String[] supportedHWTypes = new String[] {"DS8000", "ESS&", "SVC"};
		copyRules.setSupportedHW(supportedHWTypes);
		String[] roleNames = new String[] {"H1", "H2"};
		copyRules.setRoles(roleNames);
		// "ESS&" has nothing after the separator, so ESS counts as unrestricted and both roles get
		// all 3 types.
		int[] numberOfHwSets = new int[] {3,3};

		Method setSupportedHWMapsMethod = copyRules.getClass().getSuperclass().getDeclaredMethod("setSupportedHWMaps");
		setSupportedHWMapsMethod.setAccessible(true);
		setSupportedHWMapsMethod.invoke(copyRules);
		
		assertEquals("Not the right number of HW Maps created", roleNames.length, copyRules.getSupportedHWMaps().size());
		for(int i = 0; i < copyRules.supportedHWMaps.size(); i++)
		{
			Collection<String> strings = copyRules.supportedHWMaps.get(roleNames[i]);
			assertEquals( i + ": wrong number of hw types", numberOfHwSets[i], strings.size() );
			// Every role must hold ESS here, unlike the restricted cases where roles not named go
			// without it.
			assertTrue("ESS", strings.contains("ESS"));
			assertTrue(supportedHWTypes[0], strings.contains(supportedHWTypes[0]));
			assertTrue(supportedHWTypes[2], strings.contains(supportedHWTypes[2]));
		}
	}
	
	/**
	 * A small concrete subclass so the tests can build a CopyRules; its direct superclass is what
	 * the reflective lookup depends on.
	 */
	private static class SimpleCopyRules extends CopyRules
	{

		private static final long serialVersionUID = 1L;

		@Override
		protected List<String> getRestrictedAddCopySetStates()
		{
			return new ArrayList<String>();
		}
		
	}
}
