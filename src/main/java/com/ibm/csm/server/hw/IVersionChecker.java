package com.ibm.csm.server.hw;

/**
 * Checks whether the versions a management server reports are supported.
 */
public interface IVersionChecker {
	/**
	 * @throws UnsupportedVersionException when the server or one of its components is below the
	 *         supported level
	 */
	public void checkVersion(VersionInfo versionInfo) throws UnsupportedVersionException;
}
