/*
 * Builds the DSO buffer for a FlashCopy withdraw request with suborder 0x49. A fixed set of flag
 * bits is always written, options and the function level add more at indexes 1 to 3 and 24, and
 * the LSS, source, target and function values go to indexes 4 to 7. The public dsoBuffer
 * constructor forwards to the private one with trimFlag true. The other public constructor writes
 * only bytes 4 to 7, with no flags and no trim. Replies are wrapped in FlashCopyResult.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.FlashCopyWithdrawOptions;
import com.ibm.ess.api.command.result.FlashCopyResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

final class FlashCopyWithdrawCCW extends CCWBuffer implements FlashCopyWithdrawOptions {

	// DSO Suborder
	private static final byte DSO_SUBORDER = (byte) 0x49;

	// Flash Copy Flags Byte Index Into DSO Buffer
	private static final int FC_FLAGS_BYTE_INDEX_0 = 1;
	private static final int FC_FLAGS_BYTE_INDEX_1 = 2;
	private static final int FC_FLAGS_BYTE_INDEX_2 = 3;
	private static final int FC_FLAGS_EXTENDED_BYTE_INDEX_1 = 24;

	// DSO Trim value
	private static final int TRIM_NORMAL = 26;
	private static final int TRIM_EXTENDED = 52;

	private final int lssNumber;
	
	public FlashCopyWithdrawCCW(int[] dsoBuffer, int lssID, int sourceNumber, int targetNumber,
								int function, int functionLevel) {
		this(true,dsoBuffer,lssID,sourceNumber,targetNumber,function,functionLevel);
	}

	public FlashCopyWithdrawCCW(int[] ccwData, byte[] dsoData, int DSOLength, int lssID,
								int sourceID, int targetID, int function) {

		// Only the identifier bytes are written here; DSOLength is handed to the base as given,
		// and nothing trims.
		super(1,dsoData,DSOLength,ccwData,ByteArrayConverter.buildByteArrayFromIntArray(new int[]{sourceID}));
		// (byte) keeps the low 8 bits, so a value of 257 is stored as 1.
		this.setByteValue(4,(byte) lssID);
		this.setByteValue(5,(byte) sourceID);
		this.setByteValue(6, (byte) targetID);
		this.setByteValue(7, (byte) function);
		this.lssNumber = lssID;
	}

	// Passing true as trimFlag trims the DSO buffer to its final length.
	private FlashCopyWithdrawCCW(boolean trimFlag, int[] dsoBuffer, int lssID, int sourceNumber, int targetNumber,
								 int function, int functionLevel) {
		super(1, DSO_SUBORDER, dsoBuffer, ByteArrayConverter.buildByteArrayFromIntArray(new int[]{sourceNumber}));
		// This stays 26 unless option 26 or 27 applies below.
		int trimValue = TRIM_NORMAL;
		// these bits are always set for withdraw
		this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1, 5, true);
		this.setBitValue(FC_FLAGS_BYTE_INDEX_0,2,true);
		this.setBitValue(FC_FLAGS_BYTE_INDEX_2,3,true);
		if (this.hasOption(2)) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_1,
				2,true);
		}
		if (this.hasOption(4)) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_1,
				4,true);
		}
		if (this.hasOption(7)) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_1,
				7,true);
		}
		// Exactly one of bits 5 and 1 at index 2 is set. For example, with no options only bit 1
		// is set.
		if (this.hasOption(5)) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_1,
				5,true);
			this.setBitValue(FC_FLAGS_BYTE_INDEX_0,
				2,true);
		} else {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_1,
				1,true);
		}
		// Function level 2 adds bit 3 at index 2; other levels leave it clear.
		if (functionLevel == 2) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_1,
				3,true);
		}
		// Options 26 and 27 exclude each other here. If both are requested, only option 26's bit 2
		// at index 24 is set, and either one raises the trim to 52.
		if (this.hasOption(26)) {
			// we need to set the following bits to true
			trimValue = TRIM_EXTENDED;
			this.setBitValue(FC_FLAGS_BYTE_INDEX_0, 2,true);
			this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 3,true);
			this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1,
				2,true);
		} else if (this.hasOption(27)) {
			trimValue = TRIM_EXTENDED;
			this.setBitValue(FC_FLAGS_BYTE_INDEX_0, 2,true);
			this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 3,true);
			this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1,
				3, true);
		}
		
		// The identifier bytes come after the flags and sit between flag bytes 1 to 3 and flag
		// byte 24.
		this.setByteValue(4, (byte) lssID);
		this.setByteValue(5, (byte) sourceNumber);
		this.setByteValue(6, (byte) targetNumber);
		this.setByteValue(7, (byte) function);
		this.lssNumber = lssID;
		if (trimFlag) {
			// With neither option 26 nor 27, the buffer is cut to 26 bytes, which still includes
			// index 24.
			this.trimCCWBuffer(trimValue);
		}
	}

	public int getLSSNumber() {
		return lssNumber;
	}

	/**
	 * @see com.ibm.ess.api.client.CCWBuffer#buildResultData(int, byte[])
	 */
	@Override
	public CCWReturn buildResultData(int dsoResult, byte[] dsoBytes) {
		return new FlashCopyResult(dsoResult,dsoBytes);
	}
}
