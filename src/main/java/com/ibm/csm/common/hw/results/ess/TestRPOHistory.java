package com.ibm.csm.common.hw.results.ess;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 
 * The tests here expect the max size of RPOHistory to remain 1441.
 * So if the maximum size of RPOHistory changes, many of
 * these tests will fail.
 * 
 */
public class TestRPOHistory 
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
	 * Make sure one data point gets saved
	 */
	@Test
	public void testAddDataPoint_justOne()
	{
		RPOHistory test = new RPOHistory();
		
		test.addDataPoint( 1, 1, 1 );
		
		Assert.assertEquals( 1, test.getAllDataPoints().length );
	}

	/**
	 * Make sure a full amount of data points are saved.
	 */
	@Test
	public void testAddDataPoint_atMaxSize()
	{
		RPOHistory test = new RPOHistory();
		
		// 1441 is taken to be RPOHistory's capacity; each of these tests depends on that number.
		for ( int i = 0; i < 1441; i++ )
		{
			test.addDataPoint( i, i, i );
		}
		
		Assert.assertEquals( 1441, test.getAllDataPoints().length );
	}
	
	/**
	 * Make sure the oldest points are trashed when our amount of
	 * data points goes above our maximum.
	 */
	@Test
	public void testAddDataPoint_atMaxSizePlusOne()
	{
		RPOHistory test = new RPOHistory();
		
		for ( int i = 0; i < 1441; i++ )
		{
			test.addDataPoint( i, i, i );
		}
		
		test.addDataPoint( 1442, 1442, 1442 );
		
		RPOHistory.DataPoint[] hist = test.getAllDataPoints();
		
		Assert.assertEquals( 1441, hist.length );
		// One point over capacity drops the oldest point, time 0, so the oldest one left has time
		// 1.
		Assert.assertEquals( hist[0].getTime(), 1 );
	}
	
	/**
	 * Make sure an empty history returns no data points for the last 15-minutes
	 */
	@Test
	public void testLastFifteenMinutes_emptyHistory()
	{
		RPOHistory test = new RPOHistory();
		
		Assert.assertEquals( 0, test.last15DataPoints().length );
	}

	/**
	 * Make sure one data point is returned from the 15-minute series when it
	 * is the only one in the data set.
	 */
	@Test
	public void testLastFifteenMinutes_oneDataPoint()
	{
		RPOHistory test = new RPOHistory();
		
		test.addDataPoint( 1, 1, 1 );
		
		Assert.assertEquals( 1, test.last15DataPoints().length );
	}

	/**
	 * Make sure only the last 15-data points are returned when there is far more
	 * than 15 data points to choose from.
	 */
	@Test
	public void testLastFifteenMinutes_100DataPoints()
	{
		RPOHistory test = new RPOHistory();
		
		for ( int i = 0; i < 100; i++ )
		{
			test.addDataPoint( i, i, i );
		}
		
		RPOHistory.DataPoint[] data = test.last15DataPoints();
		
		Assert.assertEquals( 15, data.length );
		
		int start = 100 - 15;
		
		for ( int i = 0; i < 15; i++ )
		{
			Assert.assertEquals( start + i, data[i].getTime() );
		}
	}
	
	/**
	 * Make sure that last15DataPoints() only returns the 15 most recent
	 * values of a full history.
	 */
	@Test
	public void testLastFifteenMinutes_fromFullHistory()
	{
		RPOHistory test = new RPOHistory();
		
		for ( int i = 0; i < 1441; i++ )
		{
			test.addDataPoint( i, i, i );
		}
		
		RPOHistory.DataPoint[] last15 = test.last15DataPoints();
		
		Assert.assertEquals( 15, last15.length );
		
		// Times run from 0 to 1440, so the last 15 points start at 1440 - 14 = 1426.
		Assert.assertEquals( 1440 - 14, last15[0].getTime() );
		Assert.assertEquals( 1440, last15[14].getRPO() );
	}
	
	/**
	 * Ensure all data points get returned.
	 */
	@Test
	public void testGetAllDataPoints()
	{
		RPOHistory test = new RPOHistory();
		
		// Twice the capacity, so only the second half, 1441 through 2881, is kept, in order.
		for ( int i = 0; i < 2882; i++ )
		{
			test.addDataPoint( i, i, i );
		}
		
		RPOHistory.DataPoint[] dataPoints = test.getAllDataPoints();
		
		Assert.assertEquals( 1441, dataPoints.length );

		for ( int i = 0; i < 1441; i++ )
		{
			Assert.assertEquals( dataPoints[i].getTime(), 1441 + i );
			Assert.assertEquals( dataPoints[i].getRPO(), 1441 + i );
		}
	}

	/**
	 * Make sure that an empty array is returned for an empty history.
	 */
	@Test
	public void testGetAllDataPoints_withNoData()
	{
		RPOHistory test = new RPOHistory();
		
		Assert.assertEquals( 0, test.getAllDataPoints().length );
	}

	/**
	 * Add only the breakpoint to an empty list and make sure an empty
	 * array is returned.
	 */
	@Test
	public void testAddSingleBreakPointToEmptyList()
	{
		RPOHistory test = new RPOHistory();
		
		// A break with no data before it is not stored.
		test.addDataBreak();
		
		Assert.assertEquals( 0, test.getAllDataPoints().length );
	}
	
	/**
	 * Add a point, then add a break. Make sure the break point is
	 * present.
	 */
	@Test
	public void testRealDataThenAddBreakPoint()
	{
		RPOHistory test = new RPOHistory();
		
		test.addDataPoint( 1, 1, 1 );
		test.addDataBreak();
		
		RPOHistory.DataPoint[] dataPoints = test.getAllDataPoints();
		
		Assert.assertEquals( 2, dataPoints.length );
		
		Assert.assertTrue( dataPoints[1].isBreakPoint() );
		// A break point has Long.MIN_VALUE as its interval time.
		Assert.assertEquals( Long.MIN_VALUE, dataPoints[1].getIntervalTime() );
	}
	
	/**
	 * Make sure multiple breaks do not get added to the history.
	 */
	@Test
	public void testAddMultipleBreaks()
	{
		RPOHistory test = new RPOHistory();
		
		test.addDataPoint( 1, 1, 1 );
		test.addDataBreak();
		// A second break straight after a break adds nothing, so the length stays 2.
		test.addDataBreak();
		
		RPOHistory.DataPoint[] dataPoints = test.getAllDataPoints();
		
		Assert.assertEquals( 2, dataPoints.length );
		
		Assert.assertTrue( dataPoints[1].isBreakPoint() );
		
	}
}
