package com.ibm.csm.common.hw.base;

/**
 * Exception used in the build process of a Volume.
 */
public class VolumeBuildException extends StorageException {

	/**
	 * Creates an exception without a message.
	 */
	public VolumeBuildException() {
	}

	/**
	 * Creates an exception with a message.
	 * 
	 * @param s
	 */
	public VolumeBuildException(final String s) {
		// Message goes to the StorageException constructor.
		super(s);
	}

	/**
	 * Creates an exception with a message and the element ID that could not be built.
	 */
	public VolumeBuildException(final String s, final String elementID) {
		super(s + " " + elementID);
	}

}
