package com.ibm.csm.server.hw;

import java.util.HashMap;
import java.util.Map;

/**
 * Version information reported by a management server: the server's own version string and the
 * versions of the registered components (profiles) it offers, keyed by component name.
 */
public final class VersionInfo {

	private String serverVersion = null;

	/**
	 * Adding the same component name twice keeps only the last version. Being a HashMap, it
	 * accepts a null name or version, and toString lists the entries in no fixed order.
	 */
	private final Map<String, String> componentVersions = new HashMap<String, String>();

	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public void addComponent(String componentName, String componentVersion) {
		componentVersions.put(componentName, componentVersion);
	}

	/**
	 * @return the version of the named component, or null if the server did not report it
	 */
	public String getComponentVersion(String componentName) {
		return componentVersions.get(componentName);
	}

	public String toString() {
		return "VersionInfo[server=" + serverVersion + ", components=" + componentVersions + "]";
	}
}
