/*
 * Unit tests for the static ElementID parsers of ESSElementHelper: each asserts that volume, LSS
 * and box IDs yield the same type.serial box name, and that box IDs yield their leading machine
 * type; the setup and teardown hooks do nothing.
 */
package com.ibm.csm.common.hw.ec.ess;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestESSElementHelper {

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
	public void testGetESSNameFromVolume() {
		// The volume ID fails the box pattern, so the volume-or-LSS pattern supplies 2107 and
		// XM681.
		Assert.assertEquals("2107.XM681", ESSElementHelper
				.getESSName("DS8000:2107.XM681:VOL:1D00"));
	}

	@Test
	public void testGetESSNameFromLSS() {
		Assert.assertEquals("2107.XM681", ESSElementHelper
				.getESSName("DS8000:2107.XM681:LSS:1D"));
	}

	@Test
	public void testGetESSNameFromBox() {
		Assert.assertEquals("2107.XM681", ESSElementHelper
				.getESSName("DS8000:BOX:2107.XM681"));
	}
	@Test
	public void testGetMachineType() {
		// The machine type is the first captured group, returned in the case it was written.
		Assert.assertEquals("ESS", ESSElementHelper
				.getMachineType("ESS:BOX:2105.XM681"));
		Assert.assertEquals("DS6000", ESSElementHelper
				.getMachineType("DS6000:BOX:1750.XM681"));
		Assert.assertEquals("DS8000", ESSElementHelper
				.getMachineType("DS8000:BOX:2107.XM681"));
	}	
}
