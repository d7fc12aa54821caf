package com.ibm.csm.common.hw.base;

/**
 * Thrown when an element ID or a device does not describe the storage object asked for.
 */
public class StorageException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves the message null.
	 */
	public StorageException() {
	}

	public StorageException(final String s) {
		super(s);
	}
}
