package com.ibm.storage.mdm.cli.rm.util;

import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaProperty;

import java.util.Comparator;

/**
 * Orders output rows by their "name" property.
 */
public class NameComparator implements Comparator<MetaInstance> {
	public int compare(MetaInstance mi1, MetaInstance mi2) {
		// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
		return name(mi1).compareTo(name(mi2));
	}

	private static String name(MetaInstance mi) {
		MetaProperty p = mi.getProperties().get("name");
		// A row with no name property, or a null value, sorts as the empty string, which comes
		// before every named row.
		return (p == null || p.getValue() == null) ? "" : p.getValue();
	}
}
