/*
 * JUnit 4 tests for SessionSnapGroupsInfo, covering construction from null, empty and two-group
 * lists and the contents of getSnapGroups. Two tests build the object and then change things: one
 * removes a group from the source list and expects both groups to remain in getSnapGroups, the
 * other expects remove to succeed on the collection getSnapGroups returns. A last test expects
 * getSequences to be empty for a single group. Each test builds its own consistency and snapshot
 * groups.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.hw.base.xiv.XIVConsistencyGroup;
import com.ibm.csm.common.hw.base.xiv.XIVDeletionPriority;
import com.ibm.csm.common.hw.base.xiv.XIVSnapGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestSessionSnapGroupsInfo {

    /**
     * All four lifecycle hooks are empty, so no state is shared between tests.
     */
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

    // Test null snap group
    @Test(expected = IllegalArgumentException.class)
    public void test_NullSnapGroupsInfo() {
        // The test passes only if this constructor throws IllegalArgumentException for a null
        // list.
        new SessionSnapGroupsInfo(null);
    }

    // Test empty snap groups
    @Test
    public void test_EmptySnapGroupsInfo() {

        SessionSnapGroupsInfo sessionSnapGroupsInfo = new SessionSnapGroupsInfo(new ArrayList<XIVSnapGroup>());

        // An empty source list must give an empty, non-null collection, or size() would throw.
        Assert.assertEquals(0, sessionSnapGroupsInfo.getSnapGroups().size());
    }

    // Test Valid snap groups
    @Test
    public void test_ValidSnapGroups() {

        // Create and initialize two test snap groups
        XIVConsistencyGroup testConsGrp1 = new XIVConsistencyGroup("cg1", "MX90007");
        XIVConsistencyGroup testConsGrp2 = new XIVConsistencyGroup("cg2", "MX90007");

        // The two groups differ in name, consistency group, priority and the first boolean, while
        // sharing the same second consistency group argument.
        XIVSnapGroup snapGrp1 = new XIVSnapGroup("N1", testConsGrp1, new Date(), XIVDeletionPriority.PRIORITY_ONE, true, true);
        XIVSnapGroup snapGrp2 = new XIVSnapGroup("N2", testConsGrp2, new Date(), XIVDeletionPriority.PRIORITY_TWO, false, true);

        List<XIVSnapGroup> snapGroupsInfo = new ArrayList<XIVSnapGroup>();
        snapGroupsInfo.add(snapGrp1);
        snapGroupsInfo.add(snapGrp2);

        SessionSnapGroupsInfo sessionSnapGroupsInfo = new SessionSnapGroupsInfo(snapGroupsInfo);
        Collection<XIVSnapGroup> actual = sessionSnapGroupsInfo.getSnapGroups();

        // Equal sizes plus each source group being contained means no extra groups were added.
        Assert.assertEquals(snapGroupsInfo.size(), actual.size());
        int index = 0;
        while (index < snapGroupsInfo.size()) {
            // A Java assert statement runs only when the JVM has assertions enabled with -ea;
            // without it this check does nothing.
            assert (actual.contains(snapGroupsInfo.get(index)));
            index++;
        }
    }

    // Test remove snapshot group from the list
    @Test
    public void test_SnapGroupsRemovedFromList() {

        // Create and initialize two test snap groups
        XIVConsistencyGroup testConsGrp1 = new XIVConsistencyGroup("cg1", "MX90007");
        XIVConsistencyGroup testConsGrp2 = new XIVConsistencyGroup("cg2", "MX90007");

        XIVSnapGroup snapGrp1 = new XIVSnapGroup("N1", testConsGrp1, new Date(), XIVDeletionPriority.PRIORITY_ONE, true, true);
        XIVSnapGroup snapGrp2 = new XIVSnapGroup("N2", testConsGrp2, new Date(), XIVDeletionPriority.PRIORITY_TWO, false, true);

        List<XIVSnapGroup> snapGroupsInfo = new ArrayList<XIVSnapGroup>();
        snapGroupsInfo.add(snapGrp1);
        snapGroupsInfo.add(snapGrp2);

        SessionSnapGroupsInfo sessionSnapGroupsInfo = new SessionSnapGroupsInfo(snapGroupsInfo);

        // remove snapGrp1 from the list
        snapGroupsInfo.remove(0);

        // Read after the source list dropped snapGrp1, so the asserts below pass only if the
        // object does not read the caller's list directly.
        Collection<XIVSnapGroup> actual = sessionSnapGroupsInfo.getSnapGroups();

        // Assert both the snap groups are present
        Assert.assertTrue(actual.contains(snapGrp1));
        // Both groups must still be present, even though the source list now holds only snapGrp2.
        Assert.assertTrue(actual.contains(snapGrp2));

    }

    // test remove snapshot group from collection
    @Test
    public void test_SnapGroupsRemoveFromCollection() {

        // Create and initialize two test snap groups
        XIVConsistencyGroup testConsGrp1 = new XIVConsistencyGroup("cg1", "MX90007");
        XIVConsistencyGroup testConsGrp2 = new XIVConsistencyGroup("cg2", "MX90007");

        XIVSnapGroup snapGrp1 = new XIVSnapGroup("N1", testConsGrp1, new Date(), XIVDeletionPriority.PRIORITY_ONE, true, true);
        XIVSnapGroup snapGrp2 = new XIVSnapGroup("N2", testConsGrp2, new Date(), XIVDeletionPriority.PRIORITY_TWO, false, true);

        List<XIVSnapGroup> snapGroupsInfo = new ArrayList<XIVSnapGroup>();
        snapGroupsInfo.add(snapGrp1);
        snapGroupsInfo.add(snapGrp2);

        SessionSnapGroupsInfo sessionSnapGroupsInfo = new SessionSnapGroupsInfo(snapGroupsInfo);
        Collection<XIVSnapGroup> actual = sessionSnapGroupsInfo.getSnapGroups();

        // The same size and containment checks as the valid-groups test run before anything is
        // removed.
        Assert.assertEquals(snapGroupsInfo.size(), actual.size());

        int index = 0;
        while (index < snapGroupsInfo.size()) {
            assert (actual.contains(snapGroupsInfo.get(index)));
            index++;
        }

        boolean out = false;
        // remove snapshot 1 from the returned collection
        out = actual.remove(snapGrp1);
        // remove returning true means the returned collection accepts removal and held snapGrp1;
        // whether the removal reaches the object itself is not checked.
        Assert.assertTrue(out);
    }

    @Test
    public void test_SequenceShouldBeEmpty() {
        // A single group with no further setup is used.
        XIVConsistencyGroup testConsGrp1 = new XIVConsistencyGroup("cg1", "MX90007");
        XIVSnapGroup snapGrp1 = new XIVSnapGroup("N1", testConsGrp1, new Date(), XIVDeletionPriority.PRIORITY_ONE, true, true);

        List<XIVSnapGroup> snapGroupsInfo = new ArrayList<XIVSnapGroup>();
        snapGroupsInfo.add(snapGrp1);
        SessionSnapGroupsInfo snapGroups = new SessionSnapGroupsInfo(snapGroupsInfo);

        // getSequences returns an array, and for this one group it must have length zero.
        Assert.assertEquals(0, snapGroups.getSequences().length);
    }

}
