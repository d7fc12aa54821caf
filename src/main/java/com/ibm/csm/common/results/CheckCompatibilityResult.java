package com.ibm.csm.common.results;

/**
 * {@link RMCmdResult} object that can be returned from the CheckCompatibility
 * command
 * 
 */
public final class CheckCompatibilityResult extends RMCmdResult {
   private static final long serialVersionUID = 17168131981100471L;
	/**
	 * The field keeps its default value when only a message key was supplied.
	 */
	private String serverVersion;
	// the server's RM API version
	private int server_api_version = -1;
	/**
	 * Null unless the version-carrying constructor was used.
	 */
	private String buildLevel = null;

	/**
	 * Constructor
	 * 
	 */
	public CheckCompatibilityResult() {
		super();
	}

	/**
	 * Constructor to build a result with a prerequisite failure message
	 * 
	 * @param sMsgKey
	 *            The message key
	 * @param sInserts
	 *            The inserts
	 */
	public CheckCompatibilityResult(String sMsgKey, String sInserts[]) {
		super(sMsgKey, sInserts);
	}

	/**
	 * Constructor to build a result carrying the server's version information
	 * 
	 * @param sMsgKey
	 *            The message key
	 * @param sInserts
	 *            The inserts
	 * @param serverVersion
	 *            The server's version
	 * @param server_api_version
	 *            The server's API version
	 * @param buildLevel
	 *            The server's build level
	 */
	public CheckCompatibilityResult(String sMsgKey, String sInserts[],
			String serverVersion, int server_api_version, String buildLevel) {

		super(sMsgKey, sInserts);

		// These setters are private, so the version fields are fixed once the object is
		// constructed.
		this.setServer_version(serverVersion);
		this.setServer_api_version(server_api_version);
		this.setBuildLevel(buildLevel);
	}

	private void setServer_version(String version) {
		this.serverVersion = version;
	}

	private void setServer_api_version(int server_api_version) {
		this.server_api_version = server_api_version;
	}

	private void setBuildLevel(String buildLevel) {
		this.buildLevel = buildLevel;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public String getBuildLevel() {
		return buildLevel;
	}

	public int getServer_api_version() {
		return server_api_version;
	}
}
