package com.ibm.ess.api.sense;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;

/**
 * Representation of the standard 32 byte sense data that can return from an
 * I/O request.
 *
 */
public abstract class CCWSense {
	protected byte[] resultData;

	/**
	 * Constructor
	 */
	public CCWSense(byte[] data) {
		super();
		// Validation runs before the field is set, so a subclass never sees a null or wrongly
		// sized array.
		checkData(data);
		// The array is kept as passed, not copied, so later changes by the caller show through
		// every accessor.
		this.resultData = data;
	}

	/**
	 * Retrieve any byte of the sense data
	 *
	 * @param fieldNumber
	 *            0 .. 31
	 */
	public byte getByte(final int fieldNumber) {
		// Any index outside 0..31 throws ArrayIndexOutOfBoundsException, because the length is
		// fixed at 32.
		return resultData[fieldNumber];
	}

	/**
	 * Check field for byte 0 bit 0 - Command Reject Sense
	 *
	 * @return true if command reject sense bit is on
	 */
	public boolean isCommandReject() {
		return ByteFunctions.checkBitValue(resultData[0], 0);
	}

	/**
	 * Check field for byte 0 bit 1 - Intervention Required Sense
	 *
	 * @return true if Intervention Required sense bit is on
	 */
	public boolean isInterventionRequired() {
		return ByteFunctions.checkBitValue(resultData[0], 1);
	}

	/**
	 * Check field for byte 0 bit 2 - Bus Out Parity Check Sense
	 *
	 * @return true if Bus Out Parity Check is on
	 */
	public boolean isBusOutParityCheck() {
		return ByteFunctions.checkBitValue(resultData[0], 2);
	}

	/**
	 * Check field for byte 0 bit 3 - Equipment Check Sense
	 *
	 * @return true if Equipment Check is on
	 */
	public boolean isEquipmentCheck() {
		return ByteFunctions.checkBitValue(resultData[0], 3);
	}

	/**
	 * Check field for byte 0 bit 5 - Overrun Sense
	 *
	 * @return true if Overrun is on
	 */
	public boolean isOverrun() {
		return ByteFunctions.checkBitValue(resultData[0], 5);
	}

	/**
	 * Check field for byte 0 bit 7 - Incomplete Domain Sense
	 *
	 * @return true if incomplete domain is on
	 */
	public boolean isIncompleteDomain() {
		return ByteFunctions.checkBitValue(resultData[0], 7);
	}

	/**
	 * Check field for byte 1 bit 0 - Permanent Error Sense
	 *
	 * @return true if permanent error is on
	 */
	public boolean isPermanentError() {
		return ByteFunctions.checkBitValue(resultData[1], 0);
	}

	/**
	 * Check field for byte 1 bit 1 - Invalid Track Format Sense
	 *
	 * @return true if the format on the track on the drive is invalid
	 */
	public boolean isInvalidTrackFormat() {
		return ByteFunctions.checkBitValue(resultData[1], 1);
	}

	/**
	 * Check field for byte 1 bit 2 - End of Cylinder Sense
	 *
	 * @return true if logical end of cylinder is on
	 */
	public boolean isEndOfCylinder() {
		return ByteFunctions.checkBitValue(resultData[1], 2);
	}

	/**
	 * Check field for byte 1 bit 3 - Message to Operator
	 *
	 * @return true if operator message is on
	 */
	public boolean isMessageToOperator() {
		return ByteFunctions.checkBitValue(resultData[1], 3);
	}

	/**
	 * Check field for byte 1 bit 4 - No Record Found Sense
	 *
	 * @return true if no Record Found sense is on
	 */
	public boolean isNoRecordFound() {
		return ByteFunctions.checkBitValue(resultData[1], 4);
	}

	/**
	 * Check field for byte 1 bit 5 - Protected Sense
	 */
	public boolean isFileProtected() {
		return ByteFunctions.checkBitValue(resultData[1], 5);
	}

	/**
	 * Check field for byte 1 bit 6 - Write Inhibit Sense
	 */
	public boolean isWriteInhibited() {
		return ByteFunctions.checkBitValue(resultData[1], 6);
	}

	/**
	 * Check field for byte 1 bit 7 - Imprecise Ending Sense
	 */
	public boolean isImpreciseEnding() {
		return ByteFunctions.checkBitValue(resultData[1], 7);
	}

	/**
	 * Get Device Physical Address from byte 4
	 *
	 * @return Unit Address
	 */
	public int getDevicePhysicalAddress() {
		// The byte is read unsigned, so the result is always in 0..255, e.g. (byte) 0xC1 gives
		// 193.
		return ByteArrayConverter.convertByteToInt(resultData[4]);
	}

	/**
	 * Check field for byte 27 bit 0 - Format of the sense
	 *
	 * @return true if byte 27 is 24 byte compatible
	 */
	public boolean is24ByteCompatible() {
		// Subclasses can call this from their constructor because resultData is already validated
		// and set by then.
		return ByteFunctions.checkBitValue(resultData[27], 0);
	}

	/**
	 * Get Operator Message Code from byte 28
	 *
	 * @return Operator Message Code
	 */
	public int getOperatorMessageCode() {
		return ByteArrayConverter.convertByteToInt(resultData[28]);
	}

	/**
	 * Check Sense Data format. By format it means that the data is in Data
	 * Integrity Compatible format for Count Key Data format or ECKD format.
	 *
	 * Because the actual meaning of the sense data depends on type of data, it
	 * is up to the user to determine this flag first in order to determine how
	 * to process the sense data.
	 *
	 * @param senseData
	 *            32 bytes with data inclosed
	 * @return true if the sense data is byte 27, bit 0 is set
	 */
	public static boolean is24ByteCompatible(final byte[] senseData) {
		// Static check for callers that must pick a sense class before building one; it applies
		// the same null and length rules as the constructor.
		checkData(senseData);
		return ByteFunctions.checkBitValue(senseData[27], 0);
	}

	/**
	 * Validate the sense data; throws if it is null or not 32 bytes long
	 */
	private static boolean checkData(final byte[] data) throws IllegalArgumentException {
		// Returns true or throws; the return value carries no other information.
		if (data == null) {
			throw new IllegalArgumentException("Sense Data is null");
		}
		else if (data.length != 32) {
			throw new IllegalArgumentException("Sense Data is not of length 32");
		}
		return true;
	}

	/**
	 * Each subclass defines which bits of the sense data make up the format value it returns.
	 */
	public abstract int getFormat();
}
