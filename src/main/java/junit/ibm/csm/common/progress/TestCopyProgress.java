package junit.ibm.csm.common.progress;

import com.ibm.csm.common.hw.base.Capacity;
import com.ibm.csm.common.hw.base.CapacityType;
import com.ibm.csm.common.progress.CopyProgress;
import com.ibm.csm.util.CapacityTools;

import java.util.Locale;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests the {@link CopyProgress} class.
 */
public class TestCopyProgress
{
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
	 * Tests the {@link CopyProgress#getRemainingCapacity()} method, using {@link Capacity} with
	 * {@link CapacityType#TRACKS} based total.
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetRemainingCapacityTracks() throws Exception
	{
		// 15,625,216 - 12,198,039 = 3,427,177 tracks still to copy, which is the value expected
		// for the track string.
		long remainingLbaCount = 12198039L;
		long totalTracks = 15625216L;
		Capacity totalCapacity = new Capacity(CapacityType.TRACKS, totalTracks);
		
		// The first argument counts what has been copied, not what remains: the remainder is total
		// minus this value.
		CopyProgress progress = new CopyProgress(remainingLbaCount, totalTracks, totalCapacity);
		Capacity remainingCapacity = progress.getRemainingCapacity();
		String remainingTracks = progress.getRemainingTracksAsString();
				
		Assert.assertEquals("209.18 GB", remainingCapacity.localizedString(Locale.ENGLISH));
		Assert.assertEquals("3,427,177", remainingTracks);
	}
	
	/**
	 * Tests the {@link CopyProgress#getRemainingCapacity()} method, using {@link Capacity} with
	 * {@link CapacityType#BYTES} based total.
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetRemainingCapacityBytes() throws Exception
	{
		double expectedRemainingCapacityMegabytes = 3.27d;
		long totalBytes = 15625216L;
		// The copied count is the total less 3.27 MB worth of bytes, so the remainder should
		// format back to "3.27 MB".
		long remainingLbaCount = totalBytes - CapacityTools.convertMegabytesToBytes(expectedRemainingCapacityMegabytes);
		
		Capacity totalCapacity = new Capacity(CapacityType.BYTES, totalBytes);

		CopyProgress progress = new CopyProgress(remainingLbaCount, totalBytes, totalCapacity);
		Capacity remainingCapacity = progress.getRemainingCapacity();
				
		Assert.assertEquals("3.27 MB", remainingCapacity.localizedString(Locale.ENGLISH));
	}
	
	/**
	 * Tests the {@link CopyProgress#getRemainingCapacity()} method, using {@link Capacity} with a
	 * {@link CapacityType#BYTES_2105} based total, whose track count differs from a {@link CapacityType#BYTES}
	 * total of the same size. The remaining capacity is expected as 768.00 MB.
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetRemainingCapacityBytes2105() throws Exception
	{
		long bytesForOneGig = CapacityTools.convertGigabytesToBytes(1d);
		Capacity total2105Capacity = new Capacity(CapacityType.BYTES_2105, bytesForOneGig);
		Capacity totalReportedCapacity = new Capacity(CapacityType.BYTES, bytesForOneGig);
		
		/*
		 * Sanity Check.
		 */
		long total2105Tracks = CapacityTools.getTracks(total2105Capacity);
		long totalReportedTracks = CapacityTools.getTracks(totalReportedCapacity);
		// The same byte total gives different track counts for BYTES_2105 and BYTES, so this test
		// only means something while they differ.
		Assert.assertTrue(total2105Tracks != totalReportedTracks);
		
		// Marking a quarter as copied leaves three quarters: three quarters of 1 GB is 768 MB.
		long remainingLbas = (long)Math.ceil(total2105Tracks * 0.25d);
		CopyProgress progress = new CopyProgress(remainingLbas, total2105Tracks, total2105Capacity);
		
		Capacity copyProgressCapacity = progress.getRemainingCapacity();
		String displayRemainingTracks = progress.getRemainingTracksAsString();
		
		Assert.assertEquals("768.00 MB",
				copyProgressCapacity.localizedString(Locale.ENGLISH));

		// "%(,d" groups thousands with commas and puts negative numbers in parentheses; the
		// expected string is built the same way.
		Assert.assertEquals(String.format(Locale.ENGLISH, "%(,d", progress.getRemainingTracksCount()),
				displayRemainingTracks);
	}
	
	/**
	 * Tests the {@link CopyProgress#getRemainingCapacity()}, using cylinder capacities.
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetRemainingCapacityCylinders() throws Exception
	{
		Capacity total3390Capacity = new Capacity(CapacityType.CYLINDERS, 3390L, "3390");

		long totalTracks = CapacityTools.getTracks(total3390Capacity);
		
		/* 67% remaining, as the total isn't so clean.
		 */
		long remainingLbas = (long)Math.ceil(totalTracks * 1.0d / 3d);
		
		CopyProgress progress = new CopyProgress(remainingLbas, totalTracks, total3390Capacity);
		
		Capacity copyProgressCapacity = progress.getRemainingCapacity();
		String displayRemainingTracks = progress.getRemainingTracksAsString();
		
		Assert.assertEquals("2,260 Cyls",
				copyProgressCapacity.localizedString(Locale.ENGLISH));

		Assert.assertEquals(String.format(Locale.ENGLISH, "%(,d", progress.getRemainingTracksCount()),
				displayRemainingTracks);
	}
	
	/**
	 * Tests the remaining tracks and capacity when very little is left to copy, using cylinder capacities.
	 */
	@Test
	public void testGetLowRemainingCylinders()
	{
		// Only 2 of 34,007,715 tracks are left, so percent complete is 99, not 100.
		CopyProgress progress = new CopyProgress(34007713L, 34007715L, new Capacity(CapacityType.CYLINDERS, 2267181L));
		
		Assert.assertEquals(Integer.valueOf(99), Integer.valueOf(progress.getPercentComplete()));
		
		Capacity remainingCapacity = progress.getRemainingCapacity();
		String remainingTracks = progress.getRemainingTracksAsString(Locale.ENGLISH);

		// We're at 99% here, so we should see a real small remainder.
		
		Assert.assertEquals(String.format(Locale.ENGLISH, "%(,d", Long.valueOf(2L)), remainingTracks);
		// Two tracks still show as one whole cylinder.
		Assert.assertEquals("1 Cyl", remainingCapacity.localizedString(Locale.ENGLISH));
	}
}
