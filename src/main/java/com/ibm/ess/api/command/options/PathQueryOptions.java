package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the PathQuery command.
 */
public interface PathQueryOptions {

	// Class contains no options

}
