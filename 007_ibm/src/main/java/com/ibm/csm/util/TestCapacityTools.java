package com.ibm.csm.util;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.Capacity;
import com.ibm.csm.common.hw.base.CapacityType;

import junit.framework.Assert;

import org.junit.Test;

/**
 * JUnit tests for CapacityTools
 */
public class TestCapacityTools {

    /**
     * Tolerance for double comparisons, since sizes pass through a whole-byte long and lose any
     * fraction.
     */
    private static final double PRECISION = 0.01;

    /**
     * Verify that the fixed array block functionality works as expected on MB input.
     */
    @Test
    public void testFixedBlockInMegabytes() {
        // initiate variables
        double size = 3; // in GB (fake array GB)
        // The expected MB value comes from the same byte count being tested, so both sides carry
        // the same truncation to whole bytes.
        long bytesInBlock = CapacityTools.convertGigabytesToBytes(size);
        double mb = CapacityTools.convertBytesToMegabytes(bytesInBlock);
        Capacity chain = new Capacity(CapacityType.BYTES, bytesInBlock);

        // validate results
        Assert.assertEquals(mb, CapacityTools.getMegabytes(chain), PRECISION);
    }

    /**
     * Verify that the fixed array block functionality works as expected on GB input.
     */
    @Test
    public void testFixedBlockInGigabytes() {
        // initiate variables
        double gb = 0.21; // in GB (fake array GB)
        // 0.21 GB is not a whole number of bytes, so the round trip only matches within PRECISION.
        long bytesInBlock = CapacityTools.convertGigabytesToBytes(gb);
        Capacity chain = new Capacity(CapacityType.BYTES, bytesInBlock);

        // validate results
        Assert.assertEquals(gb, CapacityTools.getGigabytes(chain), PRECISION);
    }

    @Test
    public void testCapacityStringAtMinimumKB() {
        // Zero bytes is still shown in KiB, the smallest unit this output uses.
        Assert.assertEquals("0.0 KiB", new Capacity(CapacityType.BYTES, 0L).localizedString(null));
    }

    @Test
    public void testCapacityStringAtMaximumKB() {
        // 1,048,575 bytes is 1023.999 KiB; one decimal place rounds it up to "1,024.0" with a
        // grouping comma, yet the unit stays KiB.
        Assert.assertEquals("1,024.0 KiB", new Capacity(CapacityType.BYTES, (1024L * 1024L) - 1L)
                .localizedString(null));
    }

    @Test
    public void testCapacityStringAtMinimumMB() {
        // Exactly 1,048,576 bytes is the first value shown in MiB.
        Assert.assertEquals("1.0 MiB", new Capacity(CapacityType.BYTES, 1024L * 1024L)
                .localizedString(null));
    }

    @Test
    public void testCapacityStringAtMaximumMB() {
        Assert.assertEquals("1,024.0 MiB", new Capacity(CapacityType.BYTES,
                (1024L * 1024L * 1024L) - 1L).localizedString(null));
    }

    @Test
    public void testCapacityStringAtMinimumGB() {
        Assert.assertEquals("1.0 GiB", new Capacity(CapacityType.BYTES, 1024L * 1024L * 1024L)
                .localizedString(null));
    }

    @Test
    public void testCapacityStringAtMaximumGB() {
        // 1024^4 - 1 still fits easily in a long, so no overflow at this boundary.
        Assert.assertEquals("1,024.0 GiB", new Capacity(CapacityType.BYTES,
                (1024L * 1024L * 1024L * 1024L) - 1L).localizedString(null));
    }

    @Test
    public void testCapacityStringAtMinimumTB() {
        Assert.assertEquals("1.0 TiB", new Capacity(CapacityType.BYTES, 1024L * 1024L * 1024L * 1024L)
                .localizedString(null));
    }

    @Test
    public void testCapacityStringAtAvgTB() {
        // 1,633,161,314,304 / 1,099,511,627,776 is about 1.485, which one decimal place rounds to
        // 1.5.
        Assert.assertEquals("1.5 TiB", new Capacity(CapacityType.BYTES, 1633161314304L).localizedString(null));
    }

    /**
     * Verify that the fixed array block functionality works as expected on bytes input.
     */
    @Test
    public void testFixedBlockInBytes() {
        // initiate variables
        double gb = 3; // in GB (fake array GB)
        long bytes = CapacityTools.convertGigabytesToBytes(gb);
        Capacity chain = new Capacity(CapacityType.BYTES, bytes);

        // validate results
        Assert.assertEquals(bytes, CapacityTools.getBytes(chain));
    }

    /**
     * Test converting DS8000-style cylinder counts to MB
     */
    @Test
    public void testCylindersInMegabytes() {

        // Element is only used to transfer values into Capacity chain
        Element vol = new Element("DS8000:2107.ABCDE:VOL:0000");
        // Capacity 100 of type "3390" is expected to give 1500 tracks, which is 15 tracks per
        // unit.
        vol.setCapacity(100L);
        vol.setCapacityType("3390");
        Capacity source = Capacity.fromElement(vol);

        double mb = CapacityTools.getMegabytes(source);

        // make sure values match what's expected
        Assert.assertEquals(1500L, CapacityTools.getTracks(source));
        // MB for this type is derived from its own geometry, so the expected value is not a round
        // number.
        Assert.assertEquals(67.914, mb, PRECISION);
    }

    /**
     * Test converting MiBs to GiBs
     */
    @Test
    public void testMiBsInGiBs() {
        // Element is only used to transfer values into Capacity chain
        Element vol = new Element("XIV:VOL:12345:67890");
        vol.setCapacity(1024L);
        vol.setCapacityType(CapacityType.MIB.toString());
        Capacity source = Capacity.fromElement(vol);

        // The variable is named gb but holds the megabyte value.
        double gb = CapacityTools.getMegabytes(source);

        // make sure values match what's expected
        Assert.assertEquals(CapacityType.MIB, source.getType());
        // Compared exactly with no tolerance: 1024 MiB must convert to exactly 1024.0.
        Assert.assertEquals(Double.valueOf(1024.0), Double.valueOf(gb));
    }

    @Test
    public void testGetTracksWithNullCapacity() {
        // A null capacity yields 0 tracks and does not throw.
        Assert.assertEquals(0L, CapacityTools.getTracks(null));
    }
}
