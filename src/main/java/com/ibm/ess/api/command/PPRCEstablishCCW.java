/*
 * Builds the DSO buffer for a PPRC establish request with suborder 0x62 on top of
 * PPRCPairCommandCCW, which receives the primary and secondary names and the LSS, device and
 * system numbers. The first constructor then calls setOptions. That method maps options from
 * PPRCEstablishOptions and the mode flag onto bits at indexes 1, 5, 32 and 33 and returns the
 * length to trim to. The second constructor passes a prebuilt DSO buffer and index to the base and
 * sets no options and no trim. Replies are wrapped in PPRCResult.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PPRCEstablishOptions;
import com.ibm.ess.api.command.result.PPRCResult;

final class PPRCEstablishCCW extends PPRCPairCommandCCW implements PPRCEstablishOptions {

	// DSO Suborder
	private static final byte DSO_SUBORDER = (byte) 0x62;

	// PPRC Flags Byte Index Into DSO Buffer
	private static final int PPRC_FLAGS_BYTE_1 = 1;
	private static final int PPRC_FLAGS_BYTE_5 = 5;
	private static final int PPRC_FLAGS_BYTE_32 = 32;
	private static final int PPRC_FLAGS_BYTE_33 = 33;

	// LSS Number
	private int lssNumber = -1;

	// DSO Trim Value
	private static final int TRIM_VALUE_REGULAR = 34;
	/**
	 * setOptions returns this value on every path, because it assigns it unconditionally.
	 */
	private static final int TRIM_VALUE_EXTENDED_OPTIONS = 42;

	/**
	 * Builds the establish command and sets its option flags.
	 *
	 * @throws CommandCreationException - thrown if the pair command cannot be built
	 */
	public PPRCEstablishCCW(int[] ccwData, String primary, int lssID, int sourceNum,
							int sourceLSSnum, String secondary, int targetNum, int targetLSSnum,
							int targetSysID, int modeFlag)
			throws CommandCreationException{
		super(ccwData,DSO_SUBORDER,primary,lssID,sourceNum,sourceLSSnum,secondary,targetNum,targetLSSnum,targetSysID);
		this.lssNumber = lssID;
		// Options are applied after the base has built the pair data, and the buffer is trimmed
		// only once all flag bits are in place.
		this.trimCCWBuffer(setOptions(modeFlag));
	}
	
	public PPRCEstablishCCW(int[] ccwData, byte[] dsoBuffer, int dsoIdx,
							String primary, int lssID, int sourceNum, int sourceLSSnum,
							String secondary, int targetNum, int targetLSSnum, int targetSysID) {
		// This path sets no option bits and applies no trim.
		super(ccwData,dsoBuffer,dsoIdx,primary,lssID,sourceNum,sourceLSSnum,secondary,targetNum,targetLSSnum,targetSysID);
		this.lssNumber = lssID;
	}

	/**
	 * Sets the options for the CCW buffer.
	 *
	 * @param modeFlag - The mode flag.
	 * @return The length of the DSO buffer.
	 */
	private int setOptions(int modeFlag) {
		// This is overwritten unconditionally below, so the regular length is never returned.
		int trimValue = TRIM_VALUE_REGULAR;

		if (this.hasOption(PPRC_EST_OPTION_MESSAGE_REQUIRED)) {
			this.setBitValue(PPRC_FLAGS_BYTE_1,0,true);
		}
		if (this.hasOption(PPRC_EST_OPTION_SECONDARY_DEVICE_CONTROL)) {
			this.setBitValue(PPRC_FLAGS_BYTE_1,1,true);
		}
		if (this.hasOption(PPRC_EST_OPTION_RESET_SECONDARY_RESERVE)) {
			this.setBitValue(PPRC_FLAGS_BYTE_1,2,true);
		}
		// We always set the following bit, so the extended option bytes are always sent.
		this.setBitValue(PPRC_FLAGS_BYTE_1,3,true);
		// From here, every return yields 42, and the assignments in later branches repeat the same
		// value.
		trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
		if (this.hasOption(PPRC_EST_OPTION_CRITICAL_VOLUME_MODE)) {
			this.setBitValue(PPRC_FLAGS_BYTE_1,4,true);
		}
		if (this.hasOption(PPRC_EST_OPTION_COPY_ALL_TRKS)) {
			this.setBitValue(PPRC_FLAGS_BYTE_1,7,true);
		}
		// This sets bit 7 as option 7 does, plus bit 6, so requesting both options gives the same
		// bits as this option alone.
		if (this.hasOption(PPRC_EST_OPTION_COPY_OUT_OF_SYNC_TRKS)) {
			this.setBitValue(PPRC_FLAGS_BYTE_1,6,true);
			this.setBitValue(PPRC_FLAGS_BYTE_1,7,true);
		}
		// Each extended option sets bit 3 of byte 1, which is already set above, and one bit in
		// byte 32 or 33.
		if (this.hasOption(PPRC_EST_OPTION_PPRC_XD)) {
			trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
			this.setBitValue(PPRC_FLAGS_BYTE_1,3,true);
			this.setBitValue(PPRC_FLAGS_BYTE_32,2,true);
		}
		if (this.hasOption(PPRC_EST_OPTION_SESSION_ID_VALID)) {
			trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
			this.setBitValue(PPRC_FLAGS_BYTE_1,3,true);
			this.setBitValue(PPRC_FLAGS_BYTE_32,3,true);
		}
		if (this.hasOption(PPRC_EST_OPTION_PERFORM_DEVICE_MNGEMNT)) {
			trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
			this.setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
			this.setBitValue(PPRC_FLAGS_BYTE_32, 4, true);
		}
		if (this.hasOption(PPRC_EST_OPTION_ENABLE_SUSPENSION_AFTER_TIMEOUT)) {
			trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
			this.setBitValue(PPRC_FLAGS_BYTE_1,3,true);
			this.setBitValue(PPRC_FLAGS_BYTE_32,5,true);
		}
		if (this.hasOption(PPRC_EST_OPTION_ENABLE_SUSPENSION_AFTER_ESTBLISH_COMPLETE)) {
			trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
			this.setBitValue(PPRC_FLAGS_BYTE_1,3,true);
			this.setBitValue(PPRC_FLAGS_BYTE_32,6,true);
		}
		if (this.hasOption(PPRC_EST_OPTION_ENABLE_SECONDARY_SPACE_EFFICIENT_VOLUME)) {
			trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
			this.setBitValue(PPRC_FLAGS_BYTE_1,3,true);
			this.setBitValue(PPRC_FLAGS_BYTE_32,7,true);
		}
		// Exactly one of bits 0 and 1 of byte 33 is set: bit 1 for failover, otherwise bit 0.
		if (this.hasOption(PPRC_EST_OPTION_PPRC_FAILOVER_MODE)) {
			trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
			this.setBitValue(PPRC_FLAGS_BYTE_1,3,true);
			this.setBitValue(PPRC_FLAGS_BYTE_33,1,true);
		} else {	// Always set bit 0 if not set in options.
			trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
			this.setBitValue(PPRC_FLAGS_BYTE_1,3,true);
			this.setBitValue(PPRC_FLAGS_BYTE_33,0,true);
		}
		if (this.hasOption(PPRC_EST_OPTION_PPRC_FAILBACK_MODE)) {
			trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
			this.setBitValue(PPRC_FLAGS_BYTE_1,3,true);
			this.setBitValue(PPRC_FLAGS_BYTE_33,2,true);
		}
		if (this.hasOption(PPRC_EST_OPTION_CASCADING_PPRC_MODE)) {
			trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
			this.setBitValue(PPRC_FLAGS_BYTE_1,3,true);
			this.setBitValue(PPRC_FLAGS_BYTE_33,3,true);
		}
		if (this.hasOption(PPRC_EST_OPTION_START_INCREMENTAL_RESYNC_WITH_INIT)) {
			trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
			this.setBitValue(PPRC_FLAGS_BYTE_1,3,true);
			this.setBitValue(PPRC_FLAGS_BYTE_33,4,true);
		}
		if (this.hasOption(PPRC_EST_OPTION_START_INCREMENTAL_RESYNC_WITH_NO_INIT)) {
			trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
			this.setBitValue(PPRC_FLAGS_BYTE_1,3,true);
			this.setBitValue(PPRC_FLAGS_BYTE_33,5,true);
		}
		if (this.hasOption(PPRC_EST_OPTION_ESTABLISH_WITH_INCREMENTAL_RESYNC)) {
			trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
			this.setBitValue(PPRC_FLAGS_BYTE_1,3,true);
			this.setBitValue(PPRC_FLAGS_BYTE_33,6,true);
		}
		if (this.hasOption(PPRC_EST_OPTION_OVERRIDE_INC_RESYNC_TIME_SEQ_OR_VOL_CHK)) {
			trimValue = TRIM_VALUE_EXTENDED_OPTIONS;
			this.setBitValue(PPRC_FLAGS_BYTE_1,3,true);
			this.setBitValue(PPRC_FLAGS_BYTE_33,7,true);
		}
		// Only a mode flag of 2 sets bit 5 of byte 1.
		if (modeFlag == 2) {
			this.setBitValue(PPRC_FLAGS_BYTE_1,5,true);
		}
		// The bypass option is the only one that writes byte 5.
		if (this.hasOption(PPRC_BYPASS_OPTION)) {
			this.setBitValue(PPRC_FLAGS_BYTE_5, 0, true);
		}
		// Example: options PPRC_XD and SESSION_ID_VALID with modeFlag 1 set byte 1 bit 3, byte 32
		// bits 2 and 3 and byte 33 bit 0, and the method returns 42.
		return trimValue;
	}

	@Override
	public int getLSSNumber() {
		return lssNumber;
	}

	/**
	 * @see com.ibm.ess.api.client.CCWBuffer#buildResultData(int, byte[])
	 */
	@Override
	public CCWReturn buildResultData(int dsoResult, byte[] dsoBytes) {
		// The reply status and bytes are passed straight to PPRCResult.
		return new PPRCResult(dsoResult, dsoBytes);
	}
}
