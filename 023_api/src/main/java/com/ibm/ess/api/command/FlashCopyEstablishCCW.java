/*
 * Builds the DSO buffer for a FlashCopy establish request with suborder 0x48. Requested options
 * and the function level become flag bits at buffer indexes 1 to 3 and 24, and the LSS, source,
 * target and option values are then written to indexes 4 to 7. The public dsoBuffer constructor
 * forwards to the private one with trimFlag true, so that path always ends with a trim. The other
 * public constructor uses a different base constructor and writes only bytes 4 to 7. Replies are
 * wrapped in FlashCopyResult.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.FlashCopyEstablishOptions;
import com.ibm.ess.api.command.result.FlashCopyResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

final class FlashCopyEstablishCCW extends CCWBuffer implements FlashCopyEstablishOptions {

	// DSO Suborder
	private static final byte DSO_SUBORDER = (byte) 0x48;

	// Flash Copy Flags Byte Index Into DSO Buffer
	private static final int FC_FLAGS_BYTE_INDEX_0 = 1;
	private static final int FC_FLAGS_BYTE_INDEX_1 = 2;
	private static final int FC_FLAGS_BYTE_INDEX_2 = 3;
	/**
	 * This flag byte is written only together with bit 3 of FC_FLAGS_BYTE_INDEX_2, both in the
	 * option branches and in the block that is always sent.
	 */
	private static final int FC_FLAGS_EXTENDED_BYTE_INDEX_1 = 24;

	// DSO Buffer Trim Value
	private static final int TRIM_NORMAL = 26;
	/**
	 * The unconditional block in the private constructor assigns this value, so that constructor
	 * always trims to 52 bytes.
	 */
	private static final int TRIM_EXTENDED = 52;

	private final int lssNumber;

	public FlashCopyEstablishCCW(int[] dsoBuffer, int lssID, int sourceNumber, int targetNumber,
								 int flashCopyOption, int functionLevel) {
		// Passing true means buffers built through this constructor are cut to the trim length
		// after every field is written.
		this(true,dsoBuffer,lssID,sourceNumber,targetNumber,flashCopyOption,functionLevel);
	}

	public FlashCopyEstablishCCW(int[] ccwBuffer, byte[] ccwTail,
								 int tailIdx, int lssID, int volIdx, int sourceVolIdx, int targetVolIdx) {
		// No flag bits are set and no trim is applied on this path; only bytes 4 to 7 and the LSS
		// number are written.
		super(1,ccwTail,tailIdx,ccwBuffer,ByteArrayConverter.buildByteArrayFromIntArray(new int[]{volIdx}));
		// Each (byte) cast keeps only the low 8 bits, so a volume index of 300 is stored as 44.
		setByteValue(4,(byte)lssID);
		setByteValue(5,(byte)volIdx);
		setByteValue(6,(byte)sourceVolIdx);
		setByteValue(7,(byte)targetVolIdx);
		this.lssNumber = lssID;
	}

	// Passing true as trimFlag trims the DSO buffer to its final length.
	private FlashCopyEstablishCCW(boolean trimFlag, int[] dsoBuffer, int lssID, int sourceNumber, int targetNumber,
								  int flashCopyOption, int functionLevel) {
		// sourceNumber reaches the base class as a one-element int array converted by
		// ByteArrayConverter.
		super(1, DSO_SUBORDER, dsoBuffer, ByteArrayConverter.buildByteArrayFromIntArray(new int[]{sourceNumber}));
		int trimValue = TRIM_NORMAL;
		if (this.hasOption(-2)) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_0,2,true);
		}
		if (this.hasOption(-3)) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_0,3,true);
		}
		if (this.hasOption(1)) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_1,1,true);
		}
		// Option 4 is ignored when option -3 is requested, so their bits are never set together.
		if (this.hasOption(4)
			&& !this.hasOption(-3)) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_1,4,true); 
		}
		if (this.hasOption(5)) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_1,5,true);
		}
		if (this.hasOption(7)) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_1,7,true);
		}
		if (this.hasOption(8)) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_2,0,true);
		}
		if (this.hasOption(9)) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_2,1,true);
		}
		if (this.hasOption(10)) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_2,2,true);
		}
		if (this.hasOption(12)) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_2,4,true);
		}
		
		// all of these are set by default
		this.setBitValue(FC_FLAGS_BYTE_INDEX_2,7,true);
		this.setBitValue(FC_FLAGS_BYTE_INDEX_1,2,true);
		this.setBitValue(FC_FLAGS_BYTE_INDEX_1,6,true);
		// Only function level 2 adds bit 3 at index 2; any other level leaves that bit clear.
		if (functionLevel == 2) {
			this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 3, true);
		}
		if (this.hasOption(26)) {
			// extended options are sent in the extended flag bytes, which pushes
			// our trim value out to 52
			trimValue = TRIM_EXTENDED;
			// Each extended option pairs a bit at index 24 with bit 3 at index 3.
			this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 3,true);
			this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1, 2, true);
		}
		if (this.hasOption(27)) {
			trimValue = TRIM_EXTENDED;
			this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 3,true);
			this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1, 3, true);
		}
		if (this.hasOption(29)) {
			trimValue = TRIM_EXTENDED;
			this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 3,true);
			// Option 29 also sets bit 4 at index 3, which is the same bit that option 12 sets.
			this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 4,true);
			this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1, 5, true);
		}
		// the following extended flags are always sent
		trimValue = TRIM_EXTENDED;
		this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 2,true);
		this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 3,true);
		this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1, 6, true);
		trimValue = TRIM_EXTENDED;
		this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 2,true);
		this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 3,true);
		this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1, 7, true);
		
		// The identifier bytes are written after all the flags, and indexes 4 to 7 do not overlap
		// the flag bytes at 1 to 3 and 24.
		this.setByteValue(4, (byte) lssID);
		this.setByteValue(5, (byte) sourceNumber);
		this.setByteValue(6, (byte) targetNumber);
		this.setByteValue(7, (byte) flashCopyOption);
		this.lssNumber = lssID;
		if (trimFlag) {
			// Trimming comes last, and the 52-byte length keeps index 24 and bytes 4 to 7.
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
