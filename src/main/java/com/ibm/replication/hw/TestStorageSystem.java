package com.ibm.replication.hw;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestStorageSystem {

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

    /**
     * Test method for {@link com.ibm.replication.hw.StorageSystem#equals(java.lang.Object)}.
     */
    @Test
    public void testEquals() {
        StorageSystem ss = new XIV("12345", "xiv one");
        
        // not equal
        Assert.assertFalse(ss.equals(new Object())); // new object
        Assert.assertFalse(ss.equals(null)); // null
        // The serial is the same, but the type prefix differs, so the identifiers differ.
        Assert.assertFalse(ss.equals(new DS8000("12345"))); // different storage system type
        
        // equals
        Assert.assertTrue(ss.equals(ss)); // same
        // The name is not part of the identifier, so XIVs with different names but the same serial
        // are equal.
        Assert.assertTrue(ss.equals(new XIV("12345", "differentName"))); // same serial
    }

    /**
     * Test method for {@link com.ibm.replication.hw.StorageSystem#hashCode()}.
     */
    @Test
    public void testHashCode() {
        StorageSystem xiv = new XIV("12345", "xiv one");
        // Objects that are equal must have the same hash, because their identifiers match.
        StorageSystem xiv2 = new XIV("12345", "xiv two"); // same serial, different name
        StorageSystem xiv3 = new XIV("98765", "xiv three"); // different serial
        StorageSystem ds = new DS8000("12345"); // different storage system type
        
        // equals
        Assert.assertTrue(xiv.hashCode() == xiv2.hashCode());
        
        // not equal
        Assert.assertFalse(xiv2.hashCode() == ds.hashCode());
        // Distinct identifiers are expected to hash differently here, although hashCode in general
        // only guarantees the reverse.
        Assert.assertFalse(xiv.hashCode() == xiv3.hashCode());
    }
}
