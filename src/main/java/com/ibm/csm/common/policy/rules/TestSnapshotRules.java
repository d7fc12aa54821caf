/*
 * Checks that SnapshotRules can be built and reports its fixed properties.
 * testQualitiesOfSnapshotRules creates an inner helper holding one SnapshotRules instance and runs
 * its assertions in order. They cover the names, feature version, license, volume count, starting
 * role and sequence count.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;

import java.util.Hashtable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestSnapshotRules {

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
	public void testConstructor() throws Exception {
		// Passes as long as the constructor does not throw; operation registration errors are
		// caught inside it and never reach this test.
		new SnapshotRules();
	}
	
	@Test
	public void testQualitiesOfSnapshotRules() {
		BaseSnapshotRulesTest test = new BaseSnapshotRulesTest();
		test.runAssertions();
	}
	
	private class BaseSnapshotRulesTest {
		
		private SnapshotRules rules = new SnapshotRules();
		
		public BaseSnapshotRulesTest() {
		}

		public void runAssertions() {			
			assertShortName();
			assertName();
			assertRequiredFeatureVersion();
			assertRequiredFeatureLicense();
			assertNumberOfVolumes();
			assertStartingProductionRole();
			assertSequences();
		}
		
		public final void assertShortName() {
			Assert.assertEquals("Snapshot", rules.getShortName());
		}
		
		public final void assertName() {
			Assert.assertEquals("Snapshot", rules.getName());
		}
		
		public void assertRequiredFeatureLicense() {
			Assert.assertEquals(FeatureLicense.FEATURE_FREE, rules.getRequiredFeatureLicense());
		}
		
		public void assertRequiredFeatureVersion() {
			// The expected value is a long literal, so assertEquals(long, long) is chosen and the
			// int result is widened.
			Assert.assertEquals(3L, rules.getRequiredFeatureVersion());
		}
		
		public void assertNumberOfVolumes() {
			Assert.assertEquals(1L, rules.getNumVolumes());
		}
		
		public void assertStartingProductionRole() {
			Assert.assertEquals("H1", rules.getStartingProductionRole());
		}
		
		public void assertSequences() {
			Hashtable sequences = rules.getSequences();
			Assert.assertFalse(sequences.isEmpty());
			// Exactly one sequence, matching the single H1-S1 sequence the SnapshotRules
			// constructor puts in the map.
			Assert.assertEquals(1L, sequences.size());
		}
	}
}
