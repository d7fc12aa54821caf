/*
 * Unit tests for XIVVolumeIdentification, which is built from an element ID string. One test
 * checks that an XIV volume ID splits into box name and volume number and keeps the ID it was
 * given. One checks that an ID for another device type is rejected with VolumeBuildException. One
 * checks equality by building volumes from the same and from different IDs. The lifecycle methods
 * are empty.
 */
package com.ibm.csm.common.hw.base.xiv;

import com.ibm.csm.common.hw.base.VolumeBuildException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestXIVVolumeIdentification {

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
	 * Creating an XIVVolumeIdentification from an element ID.
	 * @throws VolumeBuildException not expected to be thrown, fails otherwise.
	 */
	@Test
	public void testCreationGoodPath() throws VolumeBuildException {
		// The ID has four colon-separated fields: the third, 1300202, is expected back as the box
		// name and the fourth, 5721260, as the volume number.
		String xivElementID = "XIV:VOL:1300202:5721260";
		XIVVolumeIdentification xiv = new XIVVolumeIdentification(xivElementID);
		Assert.assertEquals("1300202", xiv.getBoxName());
		Assert.assertEquals("5721260", xiv.getVolumeNumber());
		Assert.assertEquals(xivElementID, xiv.getElementID());
	}

	/** 
	 * Creating an XIVVolumeIdentification with a SVC element ID.
	 */
	@Test
	public void testSVCIDThrowsVolumeBuildException() {
		String svcElementID = "SVC:VOL:ABCDEF:0:1234";
		// Assert.fail is reached only if the constructor returns, so the test passes only when
		// VolumeBuildException is thrown.
		try {
			new XIVVolumeIdentification(svcElementID);
			Assert.fail("Expected volume build exception");
		} catch (VolumeBuildException e) {
			// The correct exception was thrown.
		}
	}
	
	/**
	 * Checking the equals method of the XIVVolumeIdentification class.
	 * @throws VolumeBuildException
	 */
	@SuppressWarnings("boxing")
	@Test
	public void testEqualsMethod() throws VolumeBuildException {
		String xivElementID = "XIV:VOL:1300202:5721260";
		XIVVolumeIdentification xiv1 = new XIVVolumeIdentification(xivElementID);
		// xiv2 differs from xiv1 only in the last digit of the volume number, so equality must
		// depend on the volume number; xiv3 is rebuilt from xiv1's own element ID and must match
		// it both ways.
		XIVVolumeIdentification xiv2 = new XIVVolumeIdentification("XIV:VOL:1300202:5721261");
		XIVVolumeIdentification xiv3 = new XIVVolumeIdentification(xiv1.getElementID());
		// null and an object of another type must both give false rather than an exception.
		Assert.assertFalse(xiv1.equals(null));
		Assert.assertFalse(xiv1.equals("foo"));
		Assert.assertFalse(xiv1.equals(xiv2));
		Assert.assertFalse(xiv2.equals(xiv1));
		Assert.assertTrue(xiv1.equals(xiv3));
		Assert.assertTrue(xiv3.equals(xiv1));
	}
}
