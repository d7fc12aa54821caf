package com.ibm.csm.server;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator of the server when it runs as a plug-in of an OSGi host. The host calls start
 * and stop; the bundle context it hands in is kept for the security services lookup.
 */
public final class Activator implements BundleActivator {

	private static Activator plugin = null;

	private BundleContext bundleContext = null;

	public Activator() {
		// getDefault returns the last instance created.
		plugin = this;
	}

	/**
	 * @return the activator the host created, or null when the server does not run in a host
	 */
	public static Activator getDefault() {
		return plugin;
	}

	public BundleContext getBundleContext() {
		return bundleContext;
	}

	public void start(BundleContext context) throws Exception {
		bundleContext = context;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared on stop, so getBundleContext returns null after the bundle stops.
		bundleContext = null;
	}
}
