package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the XDCOutOfSyncStatus command.
 */
public interface XDCOutOfSyncStatusOptions {

	/**
	 * <i>true</i> returns out of sync information for all master sessions in the LSS.
	 */
	public static final int OPTION_BOX_WIDE_QUERY = 1;
}
