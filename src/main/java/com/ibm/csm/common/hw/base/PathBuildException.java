package com.ibm.csm.common.hw.base;

/**
 * Exception used in the build process of a path.
 */
public class PathBuildException extends StorageException {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message, because StorageException offers no constructor that takes a cause.
	 */
	public PathBuildException(final String s) {
		super(s);
	}
}
