/*
 * Holds one or two server addresses as a serializable value, kept in NIOfflineStoragePlex through
 * its services-info getter and setter. getAddress reads either slot by index, toArray leaves out a
 * missing second address, and toString prints both slots. The class logger is looked up through a
 * static Class field that loadClass fills in.
 */
package com.ibm.storage.ess.ni.application;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.net.InetAddress;

public class NIServicesInfo implements Serializable {
	/**
	 * The Class object is resolved by name through loadClass on first use and cached in
	 * servicesInfoClass, so later reads of the field skip the lookup.
	 */
	private static final Logger logger = NILoggerFactory.getLogger(NIServicesInfo.servicesInfoClass == null ? (NIServicesInfo.servicesInfoClass = loadClass("com.ibm.storage.ess.ni.application.NIServicesInfo")) : NIServicesInfo.servicesInfoClass);
	private static final long serialVersionUID = 1L;
	private InetAddress m_serverAddress1;
	private InetAddress m_serverAddress2;
	static Class servicesInfoClass;

	/**
	 * With this constructor the second slot is null, so getAddress(1) returns null and toArray
	 * returns one element.
	 */
	public NIServicesInfo(InetAddress serverAddress1) {
		m_serverAddress1 = serverAddress1;
		m_serverAddress2 = null;
	}

	public NIServicesInfo(InetAddress serverAddress1, InetAddress serverAddress2) {
		m_serverAddress1 = serverAddress1;
		m_serverAddress2 = serverAddress2;
	}

	/**
	 * Index 0 gives the first address and 1 the second; any other index, negative or too large,
	 * returns null rather than throwing.
	 */
	public InetAddress getAddress(int index) {
		if (index == 0) {
			return m_serverAddress1;
		}
		if (index == 1) {
			return m_serverAddress2;
		}
		return null;
	}

	/**
	 * A null second address yields a one-element array, so callers get no null from that slot; a
	 * null first address still goes into the array.
	 */
	InetAddress[] toArray() {
		Object unused = null;
		if (m_serverAddress2 == null) {
			return new InetAddress[] { m_serverAddress1 };
		}

		return new InetAddress[] { m_serverAddress1, m_serverAddress2 };
	}

	public String toString() {
		return new StringBuffer().append("NIServicesInfo = [").append(m_serverAddress1).append("], [").append(m_serverAddress2).append("]").toString();
	}

	/**
	 * A ClassNotFoundException is wrapped in NoClassDefFoundError, then the outer catch passes any
	 * Throwable to rethrow, so this method never has to declare a checked exception.
	 */
	static Class loadClass(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw ((T) t);
	}
}
