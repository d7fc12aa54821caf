/*
 * Sorts NIResourceIDPair objects by their target IDs, using the ordering that each target ID's own
 * compareTo defines.
 */
package com.ibm.storage.ess.ni.identifiers;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.Comparator;

public class NITargetComparator implements Comparator {
	private static final Logger logger = NILoggerFactory.getLogger(NITargetComparator.targetComparatorClass==null ?  (NITargetComparator.targetComparatorClass = loadClass("com.ibm.storage.ess.ni.identifiers.NITargetComparator")) : NITargetComparator.targetComparatorClass);
	
	public NITargetComparator() {
		super();
	}

	/** Orders pairs by their target IDs. */
	public int compare(Object arg0, Object arg1) {
		// Both arguments must be NIResourceIDPair, or the cast throws ClassCastException, and a
		// null target in arg0 throws NullPointerException.
		return ((NIResourceIDPair) arg0).getTarget().compareTo(((NIResourceIDPair) arg1).getTarget());
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	static Class targetComparatorClass;
}
