/*
 * Unit tests for CopyProgress. Each test builds a total Capacity in tracks, bytes, 2105 bytes or
 * cylinders and constructs the progress from a track count and a total. It then asserts the
 * English-formatted remaining capacity, remaining track string and percent complete. In every case
 * the expected remaining amount equals the total minus the first constructor argument, so that
 * argument acts as the amount already copied. The setup and teardown hooks do nothing.
 */
package com.ibm.csm.common.progress;

import com.ibm.csm.common.hw.base.Capacity;
import com.ibm.csm.common.hw.base.CapacityType;
import com.ibm.csm.util.CapacityTools;

import java.util.Locale;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCopyProgress {

    /**
     * @throws java.lang.Exception
     */
    @BeforeClass
    public static void setUpBeforeClass() throws Exception {
    }

    /**
     * @throws java.lang.Exception
     */
    @AfterClass
    public static void tearDownAfterClass() throws Exception {
    }

    /**
     * @throws java.lang.Exception
     */
    @Before
    public void setUp() throws Exception {
    }

    /**
     * @throws java.lang.Exception
     */
    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void testGetRemainingCapacityTracks() throws Exception {
        Capacity totalCapacity = new Capacity(CapacityType.TRACKS, 15625216);
        // Remaining tracks are 15,625,216 − 12,198,039 = 3,427,177, and the 209.2 GiB expectation
        // matches 3,427,177 tracks of 65,536 bytes each.
        CopyProgress copyProgress = new CopyProgress(12198039, 15625216, totalCapacity);
        
        Capacity remainingCapacity = copyProgress.getRemainingCapacity();
        String remainingTracksAsString = copyProgress.getRemainingTracksAsString();
        
        Assert.assertEquals("209.2 GiB", remainingCapacity.localizedString(Locale.ENGLISH));
        Assert.assertEquals("3,427,177", remainingTracksAsString);
    }

    @Test
    public void testGetRemainingCapacityBytes() throws Exception {
        long TOTAL_BYTES = 15625216;
        // Passed as the first argument, this leaves 3.27 megabytes remaining, which the test
        // expects to see rounded to one decimal as 3.3 MiB.
        long REMAINING_BYTES = TOTAL_BYTES - CapacityTools.convertMegabytesToBytes(3.27);
        String expectedValue = "3.3 MiB";
        
        Capacity totalCapacity = new Capacity(CapacityType.BYTES, TOTAL_BYTES);
        CopyProgress copyProgress = new CopyProgress(REMAINING_BYTES, TOTAL_BYTES, totalCapacity);
        
        Capacity remainingCapacity = copyProgress.getRemainingCapacity();
        
        Assert.assertEquals(expectedValue, remainingCapacity.localizedString(Locale.ENGLISH));
    }

    @Test
    public void testGetRemainingCapacityBytes2105() throws Exception {
        long TOTAL_BYTES = CapacityTools.convertGigabytesToBytes(1.0);
        String expectedValue = "768.0 MiB";
        Capacity totalCapacity = new Capacity(CapacityType.BYTES_2105, TOTAL_BYTES);
        Capacity totalCapacityNon2105 = new Capacity(CapacityType.BYTES, TOTAL_BYTES);
        long totalTracksOf2105 = CapacityTools.getTracks(totalCapacity);
        long totalTracksOfNon2105 = CapacityTools.getTracks(totalCapacityNon2105);
        
        // a 2105 volume has a different track count than other volumes of the same byte size
        Assert.assertTrue(totalTracksOf2105 != totalTracksOfNon2105);
        
        // The first argument covers a quarter of the tracks, leaving three quarters of 1 GiB, so
        // 768.0 MiB is expected; Math.ceil keeps the count whole.
        double ratio_remaining = 0.25;
        
        // 25% of the tracks copied
        totalTracksOf2105 = CapacityTools.getTracks(totalCapacity);
        long REMAINING_TRACKS = (long)Math.ceil(ratio_remaining * totalTracksOf2105);
        
        CopyProgress copyProgress = new CopyProgress(REMAINING_TRACKS, totalTracksOf2105, totalCapacity);
        
        Capacity remainingCapacity = copyProgress.getRemainingCapacity();
        
        String remainingTracksAsString = copyProgress.getRemainingTracksAsString();
        Assert.assertEquals(expectedValue, remainingCapacity.localizedString(Locale.ENGLISH));

        // The %(,d pattern groups digits with commas and wraps negatives in parentheses, and the
        // track string must match that format.
        Assert.assertEquals(String.format(Locale.ENGLISH, "%(,d", copyProgress.getRemainingTracksCount()), remainingTracksAsString);
    }

    @Test
    public void testGetRemainingCapacityCylinders() throws Exception {
        Capacity totalCapacity = new Capacity(CapacityType.CYLINDERS, 3390, "3390");
        long totalTracks = CapacityTools.getTracks(totalCapacity);
        
        // Counting a third of the tracks as copied leaves two thirds of 3,390 cylinders, so 2,260
        // Cyls is expected.
        long remainingTracks = (long)Math.ceil( 1.0 * totalTracks / 3.0);
        
        CopyProgress copyProgress = new CopyProgress(remainingTracks, totalTracks, totalCapacity);
        
        Capacity remainingCapacity = copyProgress.getRemainingCapacity();
        String remainingTracksAsString = copyProgress.getRemainingTracksAsString();
        
        Assert.assertEquals("2,260 Cyls", remainingCapacity.localizedString(Locale.ENGLISH));
        Assert.assertEquals(String.format(Locale.ENGLISH, "%(,d", copyProgress.getRemainingTracksCount()), remainingTracksAsString);
    }
    
    @Test
    public void testGetLowRemainingCylinders() {
    	// 34,007,715 is 15 × 2,267,181, the cylinder count given below, so only the last 2 tracks
    	// are left.
    	long TOTAL_TRACKS = 34007715;
    	long REMAINING_TRACKS = TOTAL_TRACKS - 2;		// Simulate 2 tracks remaining
    	
    	Capacity totalCapacity = new Capacity(CapacityType.CYLINDERS, 2267181);
    	CopyProgress copyProgress = new CopyProgress(REMAINING_TRACKS, TOTAL_TRACKS, totalCapacity);
    	// 34,007,713 of 34,007,715 is just under 100%, and the test expects 99 rather than a
    	// rounded-up 100 while tracks remain.
    	Assert.assertEquals(99, copyProgress.getPercentComplete());
    	
    	Capacity remainingCapacity = copyProgress.getRemainingCapacity();
        String remainingTracksAsString = copyProgress.getRemainingTracksAsString(Locale.ENGLISH);
        
        Assert.assertEquals(String.format(Locale.ENGLISH, "%(,d", 2), remainingTracksAsString);
        // Two leftover tracks, less than a whole cylinder, are expected to show as 1 Cyl rather
        // than 0.
        Assert.assertEquals("1 Cyl", remainingCapacity.localizedString(Locale.ENGLISH));
    	
    }
}
