package com.ibm.csm.common.hw.base.xiv;

import com.ibm.csm.util.IllegalFormatException;

import junit.framework.Assert;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestXIVConsistencyGroup {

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

	/**
	 * Ensure it parses into it's different parts.
	 * @throws Exception 
	 */
	@Test
	public void testParsing_ValidFormat() throws Exception {
		// A colon-free serial and id, then any name, is the minimal shape the pattern accepts.
		String validGroupName = "XIV:CG:SERIAL:1:name";
		XIVConsistencyGroup group = XIVConsistencyGroup.parse(validGroupName);

		Assert.assertEquals("name", group.getCGroupName());
		Assert.assertEquals("SERIAL", group.getSystemName());
	}

	/**
	 * Ensure we can have the caller name with colons in it!
	 * @throws Exception
	 */
	@Test
	public void testParsing_NameWithColons() throws Exception {
		// The name group is ".+", so colons after the fourth separator all land in the name.
		String validGroupName = "XIV:CG:SERIAL:1:name:with:colon";
		XIVConsistencyGroup group = XIVConsistencyGroup.parse(validGroupName);

		Assert.assertEquals("name:with:colon", group.getCGroupName());
		Assert.assertEquals("SERIAL", group.getSystemName());
	}

	/**
	 * Should throw an exception with the id missing
	 * @throws Exception
	 */
	@Test(expected = IllegalFormatException.class)
	public void testParsing_NoID() throws Exception {
		// An empty id segment fails "[^:]+", so the whole match fails.
		String validGroupName = "XIV:CG:SERIAL::name";
		XIVConsistencyGroup.parse(validGroupName);
	}
	
	/**
	 * Should throw an exception with the name missing
	 * @throws Exception
	 */
	@Test(expected = IllegalFormatException.class)
	public void testParsing_NoName() throws Exception {
		// The name group needs at least one character; an empty tail does not match.
		String validGroupName = "XIV:CG:SERIAL:1:";
		XIVConsistencyGroup.parse(validGroupName);
	}

	/**
	 * Should throw an exception when there's something extra (i.e. the underscore)
	 * @throws Exception
	 */
	@Test(expected = IllegalFormatException.class)
	public void testParsing_NotStartingWithXIV() throws Exception {
		// The pattern is anchored with "^", and trim only strips whitespace, so a leading
		// underscore is rejected.
		String validGroupName = "_XIV:CG:SERIAL:1:name";
		XIVConsistencyGroup.parse(validGroupName);
	}

	/**
	 * ensure it will trim white space
	 * @throws Exception
	 */
	@Test
	public void testParsing_LeadingWhiteSpace() throws Exception {
		// Leading spaces are removed by trim before matching, so the anchor still sees "XIV".
		String validGroupName = " XIV:CG:SERIAL:1:name";
		XIVConsistencyGroup group = XIVConsistencyGroup.parse(validGroupName);

		Assert.assertEquals("name", group.getCGroupName());
		Assert.assertEquals("SERIAL", group.getSystemName());
	}
	
	/**
	 * ensure it will trim trailing white space
	 * @throws Exception
	 */
	@Test
	public void testParsing_TrailingWhiteSpace() throws Exception {
		// Trailing spaces are also trimmed, so the name comes back without them.
		String validGroupName = "XIV:CG:SERIAL:1:name ";
		XIVConsistencyGroup group = XIVConsistencyGroup.parse(validGroupName);

		Assert.assertEquals("name", group.getCGroupName());
		Assert.assertEquals("SERIAL", group.getSystemName());
	}

	@Test
	public void testParsing_WithNullChar() throws Exception {
		// The NUL character is not a colon and lies inside the serial, so trim leaves it in place
		// and it survives parsing.
		String validGroupName = "XIV:CG:SERIA\0L:1:name ";
		XIVConsistencyGroup group = XIVConsistencyGroup.parse(validGroupName);

		Assert.assertEquals("name", group.getCGroupName());
		Assert.assertEquals("SERIA\0L", group.getSystemName());
	}



	
	/**
	 * It should produce a proper toString method when it's in one of the sensible formats.
	 */
	@Test
	public void testToString() {
		XIVConsistencyGroup group = new XIVConsistencyGroup("SERIAL", "name");

		// The two-argument constructor leaves the id at DEFAULT_CG_ID, which shows up as "-1" in
		// the text.
		Assert.assertEquals("XIV:CG:SERIAL:-1:name", group.toString());
	}
	
	/**
	 * Ensure that we can always parse a group name we generate from one of these managed objects!
	 */
	@Test
	public void testToString_CanBeParsed() {
		XIVConsistencyGroup startingGroup = new XIVConsistencyGroup("SERIAL", "name");
		XIVConsistencyGroup parsedGroup = XIVConsistencyGroup.parse(startingGroup.toString());

		// Equality here depends on the superclass equals; the id "-1" must round-trip through the
		// pattern.
		Assert.assertEquals(startingGroup, parsedGroup);
	}
	
}
