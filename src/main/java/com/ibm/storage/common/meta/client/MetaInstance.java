package com.ibm.storage.common.meta.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observer;
import java.util.Vector;

/**
 * One object returned by a command: the values of properties of its meta class, in the order
 * they were added.
 */
public class MetaInstance {
	private final MetaClass metaClass;
	private final Observer observer;
	private final LinkedHashMap<String, MetaProperty> values = new LinkedHashMap<String, MetaProperty>();

	public MetaInstance(MetaClass metaClass, Observer observer) {
		this.metaClass = metaClass;
		this.observer = observer;
	}

	public MetaClass getMetaClass() {
		return metaClass;
	}

	public Observer getObserver() {
		return observer;
	}

	public void addProperty(MetaProperty property, String value) {
		// Keyed by property name. A second value for the same name replaces the first but keeps
		// its position.
		values.put(property.getName(), new MetaProperty(property, value));
	}

	/**
	 * The live map, which Formatter reads by property name.
	 */
	public Map<String, MetaProperty> getProperties() {
		return values;
	}

	/** The properties shown at the given detail level (a property's level is at most it). */
	public Vector<MetaProperty> getProperties(int level) {
		// Keeps the order of addition. Example: level 1 returns the properties of level 1 and
		// below.
		Vector<MetaProperty> v = new Vector<MetaProperty>();
		for (MetaProperty p : values.values()) {
			if (p.getLevel() <= level) {
				v.add(p);
			}
		}
		return v;
	}
}
