package com.ibm.csm.common.security;

/**
 * Stand-in for the mainframe's System Authorization Facility (SAF), which exists only on z/OS and is
 * reached there through a native library. On any other platform there is no SAF: the platform user
 * is the user of this process, and no facility grants permission, so SAF sign-on is never taken.
 */
public final class SAFAuthenticator {

	private SAFAuthenticator() {
	}

	/**
	 * @return the name of the user running this process
	 */
	public static String getPlatformUser() {
		return System.getProperty("user.name");
	}

	/**
	 * @return a number that tells this system from others (here: the hash of its host name)
	 */
	public static int getUniqueSystemHash() {
		try {
			return java.net.InetAddress.getLocalHost().getHostName().hashCode();
		} catch (java.net.UnknownHostException e) {
			// Every host whose name cannot be resolved gets 0, so such systems are not told apart.
			return 0;
		}
	}

	/**
	 * Without SAF no user holds the facility.
	 */
	public static boolean checkPermission(String user, String facility) throws CSMSecurityException {
		// Always false, whatever user and facility are passed.
		return false;
	}

	/**
	 * Without SAF there is no pass ticket to create.
	 */
	public static String createAuthToken(String seed) throws CSMSecurityException {
		// Always throws, so no token is ever returned here.
		throw new CSMSecurityException("SAF is not available on this platform");
	}
}
