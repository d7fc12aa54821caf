package com.ibm.ess.api.command.options;

/**
 * Interface containing option constants to be passed into the XDCIncrementStatus command.
 */
public interface XDCIncrementStatusOptions {

	/**
	 * <i>true</i> returns increments from all master sessions on the connected LSS.
	 */
	public static final int OPTION_BOX_WIDE_QUERY = 1;
	/**
	 * <i>true</i> returns the bit map describing which tracks in the LSS are out of sync.
	 */
	public static final int OPTION_RETURN_OOS_BITMAP_DRAIN_INFO = 2;
	/**
	 * <i>true</i> returns for each consistency group, the status flags associated with the CGs in the LSS.
	 */
	public static final int OPTION_RETURN_CG_FLAGS = 3;
	/**
	 * <i>true</i> returns the FlashCopy sequence numbers.
	 */
	public static final int OPTION_RETURN_FC_SEQ_NUM = 4;
}
