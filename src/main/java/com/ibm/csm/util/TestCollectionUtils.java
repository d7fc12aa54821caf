/*
 * Checks CollectionUtils against fixed expected values: toArray on an empty list and on a list
 * mixing two Number classes, and toString on a null collection and on one, two and null-holding
 * string lists.
 */
package com.ibm.csm.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;

/**
 * JUnit tests for CollectionUtils
 */
public class TestCollectionUtils {

    @Test
    public void testToArray_TypedByTheElementType() {
        // no element to take the type from
        String[] none = CollectionUtils.toArray(new ArrayList<String>());
        Assert.assertEquals(0, none.length);
        // elements of two classes
        Number[] numbers = CollectionUtils.toArray(Arrays.<Number>asList(1, 2.5));
        // The literals box to Integer 1 and Double 2.5, and assertArrayEquals compares with
        // equals, so this passes only if each element keeps its own class.
        Assert.assertArrayEquals(new Number[] {1, 2.5}, numbers);
    }

    @Test
    public void testToString_NullParameter() {
        // A null collection must give "(null)", unlike a null element inside a collection, which
        // gives plain "null".
        Assert.assertEquals("(null)", CollectionUtils.toString(null)); //$NON-NLS-1$
    }

    @Test
    public void testToString_StringCollection() {
        Collection<String> coll = new ArrayList<String>();
        coll.add("test"); //$NON-NLS-1$

        Assert.assertEquals("[test]", CollectionUtils.toString(coll)); //$NON-NLS-1$
    }

    @Test
    public void testToString_MultipleStrings() {
        Collection<String> coll = new ArrayList<String>();
        coll.add("test"); //$NON-NLS-1$
        coll.add("test2"); //$NON-NLS-1$

        Assert.assertEquals("[test, test2]", CollectionUtils.toString(coll)); //$NON-NLS-1$
    }

    @Test
    public void testToString_MultipleValues_WithNull() {
        Collection<String> coll = new ArrayList<String>();
        coll.add("test"); //$NON-NLS-1$
        coll.add(null);
        coll.add("test2"); //$NON-NLS-1$

        // ArrayList keeps insertion order, so the null element is expected in the middle.
        Assert.assertEquals("[test, null, test2]", CollectionUtils.toString(coll)); //$NON-NLS-1$
    }
}
