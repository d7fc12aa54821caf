package com.ibm.storage.common.meta.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A class of the meta data: the object a command works on, with its commands and the properties
 * (output columns) of its instances.
 */
public class MetaClass {
	private final String name;
	private final String cliName;
	private final List<MetaMethod> methods = new ArrayList<MetaMethod>();
	/**
	 * Insertion ordered, so properties keep the order in which they were added or first used.
	 */
	private final LinkedHashMap<String, MetaProperty> properties = new LinkedHashMap<String, MetaProperty>();

	public MetaClass(String name, String cliName) {
		this.name = name;
		// A null command-line name falls back to the class name.
		this.cliName = (cliName == null) ? name : cliName;
	}

	public String getName() {
		return name;
	}

	public String getCLIName() {
		return cliName;
	}

	/** The name shown to users for objects of this class: its command-line name. */
	public String getDisplayName() {
		return cliName;
	}

	public void addMethod(MetaMethod method) {
		methods.add(method);
	}

	public List<MetaMethod> getMethods() {
		return methods;
	}

	public void addProperty(MetaProperty property) {
		properties.put(property.getName(), property);
	}

	/**
	 * A property the meta data does not declare is added on first use, with its name as display
	 * name, so the handler's order of properties gives the column order.
	 */
	public synchronized MetaProperty getPropertyByName(String propertyName) {
		MetaProperty p = properties.get(propertyName);
		if (p == null && propertyName != null) {
			p = new MetaProperty(propertyName, propertyName, 1);
			properties.put(propertyName, p);
		}
		return p;
	}
}
