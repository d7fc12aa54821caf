/*
 * Checks RPOHistory as a bounded, oldest-first buffer of data points. It holds at most 24*60+1
 * points and drops the oldest once full. last15DataPoints returns the newest fifteen in arrival
 * order. addDataBreak appends a break marker only after real data and never twice in a row. Each
 * test builds its own history, so no state passes between tests.
 */
package junit.ibm.csm.common.hw.results.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.common.hw.results.ess.RPOHistory;
import com.ibm.csm.common.hw.results.ess.RPOHistory.DataPoint;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestRPOHistory {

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
	public void testAddDataPoint_justOne() {
		RPOHistory rh = new RPOHistory();
		rh.addDataPoint(1, 1, 1);
		DataPoint[] list = rh.getAllDataPoints();
		assertEquals(1, list.length);
	}

	@Test
	public void testAddDataPoint_atMaxSize() {
		RPOHistory rh = new RPOHistory();
		// Fills exactly to capacity, 1441 points with times 0 through 1440, so none may be
		// dropped.
		for (int i = 0; i < 24*60+1; i++) {
			rh.addDataPoint(i, i, i);
		}
		DataPoint[] list = rh.getAllDataPoints();
		assertEquals(24*60+1, list.length);
	}

	@Test
	public void testAddDataPoint_atMaxSizePlusOne() {
		RPOHistory rh = new RPOHistory();
		for (int i = 0; i < 24*60+1; i++) {
			rh.addDataPoint(i, i, i);
		}
		// The 1442nd add evicts the point with time 0, so the length stays 1441 and the oldest
		// surviving time is 1.
		rh.addDataPoint(24*60+2,24*60+2,24*60+2);
		DataPoint[] list = rh.getAllDataPoints();
		assertEquals(24*60+1, list.length);
		assertEquals(list[0].getTime(), 1L);
	}

  @Test
  public void testLastFifteenMinutes_emptyHistory() {
    RPOHistory rh = new RPOHistory();
    DataPoint[] last15 = rh.last15DataPoints();
    assertEquals(0, last15.length);
  }
	
	@Test
	public void testLastFifteenMinutes_oneDataPoint() {
		RPOHistory rh = new RPOHistory();
		rh.addDataPoint(1, 1, 1);
		DataPoint[] last15 = rh.last15DataPoints();
		assertEquals(1, last15.length);
	}

	@Test
	public void testLastFifteenMinutes_100DataPoints() {
		RPOHistory rh = new RPOHistory();
		for (int i = 0; i < 100; i++) {
			rh.addDataPoint(i, i, i);
		}
		DataPoint[] last15 = rh.last15DataPoints();
		assertEquals(15, last15.length);
		for (int i = 0; i < 15; i++) {
			// With times 0..99 the newest fifteen are 85..99, oldest first: index 0 expects 100-15
			// = 85 and index 14 expects 99.
			assertEquals(100L - (15-i), last15[i].getTime());
		}
	}


	@Test
	public void testLastFifteenMinutes_fromFullHistory() {
		RPOHistory rh = new RPOHistory();
		for (int i = 0; i < 24*60+1; i++) {
			rh.addDataPoint(i, i, i);
		}
		DataPoint[] last15 = rh.last15DataPoints();
		assertEquals(15, last15.length);
		// Times run 0..1440, so the window starts at 1440-14 = 1426 and its last point carries RPO
		// 1440.
		assertEquals(24L*60-14, last15[0].getTime());
		assertEquals(24L*60, last15[14].getRPO());
	}

  @Test
  public void testGetAllDataPoints() {
    RPOHistory rh = new RPOHistory();
    // Adds 2*1441 = 2882 points with times 0..2881, so the first 1441 are evicted and index i must
    // hold time and RPO 1441+i.
    for (int i = 0; i < 24*60*2+2; i++) {
      rh.addDataPoint(i, i, i);
    }
    DataPoint[] dp = rh.getAllDataPoints();
    assertEquals(24*60+1, dp.length);
    for (int i = 0; i < 24*60+1; i++) {
      assertEquals(dp[i].getTime(), (24L*60+1+i));
      assertEquals(dp[i].getRPO(), (24L*60+1+i));
    }
  }
  
  @Test
  public void testGetAllDataPoints_withNoData() {
    RPOHistory rh = new RPOHistory();
    DataPoint[] dp = rh.getAllDataPoints();
    assertEquals(0, dp.length);
  }

  // ======================================================
  // RPO Data breaks
  
  @Test
  public void testAddSingleBreakPointToEmptyList() {
    RPOHistory rh = new RPOHistory();
    // A break with no real data before it is not stored, so the history stays empty.
    rh.addDataBreak();
    DataPoint[] dp = rh.getAllDataPoints();
    assertEquals(0, dp.length);
  }

  @Test
  public void testRealDataThenAddBreakPoint() {
    RPOHistory rh = new RPOHistory();
    rh.addDataPoint(1, 1, 1);
    rh.addDataBreak();
    DataPoint[] dp = rh.getAllDataPoints();
    assertEquals(2, dp.length);
    assertTrue(dp[1].isBreakPoint());
    // A stored break point reports Long.MIN_VALUE as its interval time.
    assertEquals(Long.MIN_VALUE, dp[1].getIntervalTime());
  }
  
  @Test
  public void testAddMultipleBreaks() { // thrown out
    RPOHistory rh = new RPOHistory();
    rh.addDataPoint(1, 1, 1);
    rh.addDataBreak();
    // The second consecutive break is discarded, leaving a single break after the one real point.
    rh.addDataBreak();
    DataPoint[] dp = rh.getAllDataPoints();
    assertEquals(2, dp.length);
    assertTrue(dp[1].isBreakPoint());
  }
  
}
