/*
 * JUnit tests for the capacity conversions, covering byte round trips, unit division, cylinder and
 * track arithmetic and the null path of getTracks. They also check the localized text that
 * Capacity produces on either side of each binary-unit boundary. Each test builds a Capacity
 * directly or from an Element and compares the result with a hand-computed value.
 */
package com.ibm.csm.util;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.Capacity;
import com.ibm.csm.common.hw.base.CapacityType;

import junit.framework.Assert;

import org.junit.Test;

public class TestCapacityTools {
	
	/**
	 * Tolerance for the floating-point comparisons, wide enough to absorb the rounding to whole
	 * bytes.
	 */
	private static final double PRECISION = .01;
	
	@Test
	public void testFixedBlockInMegabytes() {
		long bytes = CapacityTools.convertGigabytesToBytes(3);
		
		double expectedMegabytes = CapacityTools.convertBytesToMegabytes(bytes);
		
		Capacity capacity = new Capacity(CapacityType.BYTES, bytes);
		
		double capacityInMB = CapacityTools.getMegabytes(capacity);
		
		Assert.assertEquals(expectedMegabytes, capacityInMB, PRECISION);
	}
	
	@Test
	public void testFixedBlockInGigabytes() {
		// 0.21 GiB rounds to 225,485,783 bytes, which divides back to about 0.2099999 GiB, well
		// inside the tolerance.
		double expectedGigabytes = .21;
		
		long bytes = CapacityTools.convertGigabytesToBytes(expectedGigabytes);
		
		Capacity capacity = new Capacity(CapacityType.BYTES, bytes);
		
		double capacityInGB = CapacityTools.getGigabytes(capacity);
		
		Assert.assertEquals(expectedGigabytes, capacityInGB, PRECISION);
	}
	
	@Test
	public void testCapacityStringAtMinimumKB() {
		long size = 0;
		
		Capacity capacity = new Capacity(CapacityType.BYTES, size);
		
		Assert.assertEquals("0.0 KiB", capacity.localizedString(null));
	}
	
	@Test
	public void testCapacityStringAtMaximumKB() {
		// 1,048,575 bytes is 1,023.999 KiB; the expected text shows it rounded to one decimal as
		// 1,024.0 KiB rather than switching to MiB.
		long size = CapacityTools.NUM_BYTES_PER_MB - 1;
		
		Capacity capacity = new Capacity(CapacityType.BYTES, size);
		
		Assert.assertEquals("1,024.0 KiB", capacity.localizedString(null));
	}
	
	@Test
	public void testCapacityStringAtMinimumMB() {
		long size = CapacityTools.NUM_BYTES_PER_MB;
		
		Capacity capacity = new Capacity(CapacityType.BYTES, size);
		
		Assert.assertEquals("1.0 MiB", capacity.localizedString(null));
	}
	

	@Test
	public void testCapacityStringAtMaximumMB() {
		long size = CapacityTools.NUM_BYTES_PER_GB - 1;
		
		Capacity capacity = new Capacity(CapacityType.BYTES, size);
		
		Assert.assertEquals("1,024.0 MiB", capacity.localizedString(null));
	}
	
	@Test
	public void testCapacityStringAtMinimumGB() {
		long size = CapacityTools.NUM_BYTES_PER_GB;
		
		Capacity capacity = new Capacity(CapacityType.BYTES, size);
		
		Assert.assertEquals("1.0 GiB", capacity.localizedString(null));
	}
	

	@Test
	public void testCapacityStringAtMaximumGB() {
		long size = CapacityTools.NUM_BYTES_PER_TB - 1;
		
		Capacity capacity = new Capacity(CapacityType.BYTES, size);
		
		Assert.assertEquals("1,024.0 GiB", capacity.localizedString(null));
	}
	
	@Test
	public void testCapacityStringAtMinimumTB() {
		long size = CapacityTools.NUM_BYTES_PER_TB;
		
		Capacity capacity = new Capacity(CapacityType.BYTES, size);
		
		Assert.assertEquals("1.0 TiB", capacity.localizedString(null));
	}
	
	@Test
	public void testCapacityStringAtAvgTB() {
		// 1.5 tebibyte / 1.65 terabyte (This is a large storage array)
		long size = CapacityTools.NUM_BYTES_PER_TB * 1 + CapacityTools.NUM_BYTES_PER_TB / 2;
		
		Capacity capacity = new Capacity(CapacityType.BYTES, size);
		
		Assert.assertEquals("1.5 TiB", capacity.localizedString(null));
	}
	
	@Test
	public void testFixedBlockInBytes() {
		long bytes = CapacityTools.convertGigabytesToBytes(3);
		
		Capacity capacity = new Capacity(CapacityType.BYTES, bytes);
		
		// BYTES values pass through getBytes unchanged, so this round trip must be exact with no
		// tolerance.
		long capacityInBytes = CapacityTools.getBytes(capacity);
		
		Assert.assertEquals(bytes, capacityInBytes);
	}
	
	@Test
	public void testCylindersInMegabytes() {
		Element element = new Element("DS8000:2107.ABCDE:VOL:0000");
		element.setCapacity(100);
		element.setCapacityType("3390");
		
		// The test expects the value 100 to be read as cylinders of type 3390, which the track
		// assertion below confirms as 1,500 tracks.
		Capacity capacity = Capacity.fromElement(element);
		
		double capacityInMB = CapacityTools.getMegabytes(capacity);
		
		Assert.assertEquals(100 * CapacityTools.NUM_TRACKS_PER_CYLINDER, CapacityTools.getTracks(capacity));
		
		// 100 × 849,960 = 84,996,000 bytes, and dividing by 1,048,576 gives about 81.0585 MB.
		Assert.assertEquals(81.05850219726562, capacityInMB, PRECISION);
	}
	/**
	 * Verify that MiB capacities are converted properly.
	 */
	@Test
	public void testMiBsInGiBs() {
		Element element = new Element("XIV:VOL:12345:67890");
		element.setCapacity(1024);
		element.setCapacityType(CapacityType.MIB.toString());
		
		Capacity capacity = Capacity.fromElement(element);
		double capacityInMB = CapacityTools.getMegabytes(capacity);

		Assert.assertEquals(CapacityType.MIB, capacity.getType());
		// 1024 MiB becomes 1,073,741,824 bytes and divides back to exactly 1024, so an exact
		// Double comparison is safe here.
		Assert.assertEquals(Double.valueOf(1024), Double.valueOf(capacityInMB));
	}
	
	@Test
	public void testGetTracksWithNullCapacity() {
	
		// Null is handled inside getTracks and yields zero tracks instead of throwing.
		long tracks = CapacityTools.getTracks(null);
		
		Assert.assertEquals(0, tracks);
	}
}
