/*
 * Checks Capacity built from an Element, and default-unit formatting under an English locale. The
 * setup and teardown hooks do nothing.
 */
package com.ibm.csm.common.hw.base;

import com.ibm.csm.common.Element;
import com.ibm.csm.util.CapacityTools;

import java.util.Locale;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCapacity {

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
	public void testCapacityFor3390Volumes() {
		
		Element elem = new Element("DS8000:2107.LR001:VOL:0000");
		elem.setCapacity(100L);
		elem.setCapacityType("Cyls");
		elem.setElementType("3390");
		
		// 100 cylinders of element type 3390 are expected to convert to 100 × 849960 bytes. The
		// 3380 test below expects 712140 per cylinder, and only the element type differs between
		// the two tests.
		long expectedSizeInBytes = 100 * 849960; 
		
		Capacity cap = Capacity.fromElement(elem);
		
		Assert.assertEquals(100L, cap.getValue());
		Assert.assertEquals(expectedSizeInBytes, CapacityTools.getBytes(cap));
	}
	

	@Test
	public void testCapacityFor3380Volumes() {
		
		Element elem = new Element("DS8000:2107.LR001:VOL:0000");
		elem.setCapacity(100L);
		elem.setCapacityType("Cyls");
		elem.setElementType("3380");
		
		long expectedSizeInBytes = 100 * 712140; 
		
		Capacity cap = Capacity.fromElement(elem);
		
		Assert.assertEquals(100L, cap.getValue());
		Assert.assertEquals(expectedSizeInBytes, CapacityTools.getBytes(cap));
	}
	

	@Test
	public void testLocalizedStringCylinders() throws Exception {
		
		String expected = "65,536 Cyls";
		// CYLINDERS always defaults to Cyls, and the grouped integer format prints 65536 as
		// "65,536".
		Capacity cap = new Capacity(CapacityType.CYLINDERS, 64 * 1024 * 1);
		
		String result = cap.localizedString(Locale.ENGLISH);
		
		Assert.assertEquals(expected, result);
	}
	
	@Test
	public void testLocalizedStringTracks() throws Exception {
		
		String expected = "4.0 GiB";
		// The same count of 65536, typed as TRACKS, is converted to bytes before the default unit
		// is chosen, so it prints in GiB rather than tracks.
		Capacity cap = new Capacity(CapacityType.TRACKS, 64 * 1024 * 1);
		
		String result = cap.localizedString(Locale.ENGLISH);
		
		Assert.assertEquals(expected, result);
	}
	
	
	@Test
	public void testLocalizedStringBytes() throws Exception {
		
		String expected = "64.0 KiB";
		// 65536 bytes is below 1 MiB, so the default unit is KiB.
		Capacity cap = new Capacity(CapacityType.BYTES, 64 * 1024 * 1);
		
		String result = cap.localizedString(Locale.ENGLISH);
		
		Assert.assertEquals(expected, result);
	}
	
	@Test
	public void testLocalizedStringBytes2105() throws Exception {
		
		String expected = "64.0 KiB";
		// When choosing the default unit, BYTES_2105 takes the size as bytes just as BYTES does,
		// so it is expected to format the same way.
		Capacity cap = new Capacity(CapacityType.BYTES_2105, 64 * 1024 * 1);
		
		String result = cap.localizedString(Locale.ENGLISH);
		
		Assert.assertEquals(expected, result);
	}
}
