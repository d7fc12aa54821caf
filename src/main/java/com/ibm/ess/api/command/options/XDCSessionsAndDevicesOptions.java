package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the XDCSessionsAndDevices command. Note that no options need to be
 * passed in for this class. The constructors that do not have the options parameter must be used.
 */
public interface XDCSessionsAndDevicesOptions {

	// class contains no options

}
