package com.ibm.csm.common.net;

/**
 * Splits a "host:port" token. An IPv6 address takes brackets: "[::1]:389". A token without a port
 * gives no host, and the caller takes the whole token as the host.
 */
public final class HostPort {

	private HostPort() {
	}

	/**
	 * @return the host of "host:port", or null when the token holds no port
	 */
	public static String getHostFromString(String token) {
		int colon = portColon(token);
		if (colon < 0) {
			return null;
		}
		String host = token.substring(0, colon);
		if (host.startsWith("[") && host.endsWith("]")) {
			host = host.substring(1, host.length() - 1);
		}
		return host;
	}

	/**
	 * @return the port text of "host:port", or null when the token holds no port
	 */
	public static String getPortFromString(String token) {
		int colon = portColon(token);
		// A trailing colon gives an empty port rather than null; for example "db:" gives "".
		return colon < 0 ? null : token.substring(colon + 1);
	}

	private static int portColon(String token) {
		// A null token counts as having no port, so both getters return null.
		if (token == null) {
			return -1;
		}
		if (token.startsWith("[")) {
			int close = token.indexOf(']');
			// A bracketed host needs the colon right after ']'. For example, "[::1]:389" gives 5,
			// and "[::1]" gives -1.
			return (close > 0 && token.startsWith(":", close + 1)) ? close + 1 : -1;
		}
		int colon = token.indexOf(':');
		// Only a lone colon counts. An unbracketed "::1" has several colons, so it gives no port.
		return (colon >= 0 && colon == token.lastIndexOf(':')) ? colon : -1;
	}
}
