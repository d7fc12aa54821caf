package com.ibm.storage.ess.ni.util;

import java.util.TreeMap;

/**
 * A sorted map keyed by Class objects, which are not Comparable themselves; the keys are ordered
 * with NIClassComparator.
 */
public class NIClassToObjectTreeMap extends TreeMap
{
    private static final long serialVersionUID = 1L;

    public NIClassToObjectTreeMap()
    {
        // Without this comparator, the first put of a Class key throws ClassCastException.
        super(new NIClassComparator());
    }
}
