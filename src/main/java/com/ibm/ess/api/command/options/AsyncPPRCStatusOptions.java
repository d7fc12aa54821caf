package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the PPRCAsyncStatus command.
 */
public interface AsyncPPRCStatusOptions {

	// Class contains no options

}
