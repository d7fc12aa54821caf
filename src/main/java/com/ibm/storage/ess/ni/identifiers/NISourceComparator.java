/*
 * Sorts NIResourceIDPair objects by their source IDs, using the ordering that each source ID's own
 * compareTo defines.
 */
package com.ibm.storage.ess.ni.identifiers;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.Comparator;

public class NISourceComparator implements Comparator {
	private static final Logger logger = NILoggerFactory.getLogger(NISourceComparator.sourceComparatorClass==null ?  (NISourceComparator.sourceComparatorClass = loadClass("com.ibm.storage.ess.ni.identifiers.NISourceComparator")) : NISourceComparator.sourceComparatorClass);


	public NISourceComparator()
	{
		super();
	}

	/** Orders pairs by their source IDs. */
	public int compare(Object arg0, Object arg1) {
		// Both arguments must be NIResourceIDPair, or the cast throws ClassCastException, and a
		// null source in arg0 throws NullPointerException.
		return ((NIResourceIDPair) arg0).getSource().compareTo(((NIResourceIDPair) arg1).getSource());
	}

	/**
	 * Resolves the class for the logger; a ClassNotFoundException is rethrown as
	 * NoClassDefFoundError with the original as its cause.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	static Class sourceComparatorClass;
}
