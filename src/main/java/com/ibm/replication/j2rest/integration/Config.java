/*
 * Configuration of the integration-test harness: the
 * server the integration tests (com.ibm.replication.tests) connect to, read from system
 * properties csm.test.host (default localhost), csm.test.user (default csmadmin) and
 * csm.test.password (no default: it must be set).
 */
package com.ibm.replication.j2rest.integration;

public class Config {

	/** Fails before any test runs when no password is configured. */
	public static void classSetup() {
		// Called only for its exception; the value itself is dropped.
		getPassword();
	}

	/** Nothing is held between tests, so there is nothing to release. */
	public static void classTearDown() {
	}

	public static String getHost() {
		// Read on every call, so a property set later is seen.
		return System.getProperty("csm.test.host", "localhost");
	}

	public static String getUser() {
		return System.getProperty("csm.test.user", "csmadmin");
	}

	public static String getPassword() {
		String password = System.getProperty("csm.test.password");
		// Only an unset property fails; an empty one is returned as is.
		if (password == null) {
			throw new IllegalStateException("system property csm.test.password is not set");
		}
		return password;
	}
}
