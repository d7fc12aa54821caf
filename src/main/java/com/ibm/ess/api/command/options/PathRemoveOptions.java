package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the PathRemove command.
 */
public interface PathRemoveOptions {

	/**
	 * When present, the remove os to eliminate the LSS if necessary.
	 */
	public static final int PATH_REMOVE_FORCE = 1;
}
