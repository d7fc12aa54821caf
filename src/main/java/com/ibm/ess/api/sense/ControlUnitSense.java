package com.ibm.ess.api.sense;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;

/**
 * Representation of the standard 32 byte sense data that can return from an
 * I/O request for the 24 byte compatible representation (CU, message code,
 * and reason code).
 *
 */

public final class ControlUnitSense extends CCWSense implements ControlUnitSenseConstants {

	/**
	 * Return message
	 */
	private DetailedReturnMessage returnMessage;

	/**
	 * Constructor
	 * @param data byte data of length 32
	 */
	public ControlUnitSense(final byte[] data) throws IllegalArgumentException {
		super(data);
		// Sense data without byte 27 bit 0 set is rejected here, so every instance is in the 24
		// byte compatible form.
		if (!is24ByteCompatible()) {
			// Only data represented in Data Integrity Compatible Format
			// supported
			throw new IllegalArgumentException("The data is for an ECKD representation");
		}
	}

	/**
	 * Check input for sense data.
	 *
	 * @param inputSense
	 * @return true if there is sense data
	 */
	public static boolean containsSenseData(final byte[] inputSense) {
		if (inputSense == null) {
			// Null is rejected explicitly, unlike the zero-length case, which simply reports no
			// sense data.
			throw new NullPointerException("Null sense parameter");
		}

		// Only the first 8 bytes are checked; a shorter array is checked in full, and an empty
		// array gives false.
		final int max = Math.min(inputSense.length, 8);
		for (int i = 0; i < max; i++) {
			if (inputSense[i] != (byte) 0x00) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Check field for byte 2 bit 0 - Request Inhibit Write Sense
	 *
	 * @return true if Request Inhibit Write is on
	 */
	public boolean isRequestInhibitWrite() {
		return ByteFunctions.checkBitValue(resultData[2], 0);
	}

	/**
	 * Check field for byte 2 bit 1 - Correctable Sense
	 *
	 * @return true if error is correctable by the control unit
	 */
	public boolean isCorrectable() {
		return ByteFunctions.checkBitValue(resultData[2], 1);
	}

	/**
	 * Check field for byte 2 bit 2 - 1st error must be Logged
	 *
	 * @return boolean
	 */
	public boolean isFirstLoggedError() {
		return ByteFunctions.checkBitValue(resultData[2], 2);
	}

	/**
	 * Check field for byte 2 bit 3 - Environmental Data Present
	 *
	 * @return true if environmental sense data is present
	 */
	public boolean isEnvironmentalDataPresent() {
		return ByteFunctions.checkBitValue(resultData[2], 3);
	}

	/**
	 * Check field for byte 2 bit 7 - Sense for Remote Copy Services Primary Volume
	 *
	 * @return boolean
	 */
	public boolean isSenseForRemoteCopyServicesVolume() {
		return ByteFunctions.checkBitValue(resultData[2], 7);
	}

	/**
	 * Get the Sense Residual Count
	 *
	 * @return Sense Residual Count
	 */
	public int getResidualCount() {
		return ByteArrayConverter.convertByteToInt(resultData[3]);
	}

	/**
	 * Get Low Byte of Cylinder Address
	 *
	 * @return Low Byte of Cylinder Address
	 */
	public int getLowCylinderAddress() {
		return ByteArrayConverter.convertByteToInt(resultData[5]);
	}

	/**
	 * Get Head and High Byte of Cylinder Address
	 *
	 * @return Head and High Byte of Cylinder Address
	 */
	public int getHeadAndHighCylinderAddress() {
		return ByteArrayConverter.convertByteToInt(resultData[6]);
	}

	/**
	 * Get Format from Byte 7
	 *
	 * @return Format
	 */
	public int getFormat() {
		// Only the high nibble is kept, so byte 7 of 0x2B gives 0x20, and the result is always a
		// multiple of 16.
		return ByteArrayConverter.convertByteToInt(resultData[7]) & 0xF0;
	}

	/**
	 * Get Message Code
	 *
	 * @return Message Code
	 * @throws UnknownSenseFormatException
	 */
	public int getMessageCode() throws UnknownSenseFormatException {
		return getDetailedReturnMessage().getMessageCode();
	}

	/**
	 * Get Reason Code
	 *
	 * @return Reason Code
	 * @throws UnknownSenseFormatException
	 */
	public int getReasonCode() throws UnknownSenseFormatException {
		// A zero byte 7 means no reason code in bytes 7 and 8, so the caller gets an exception,
		// not a value of 0.
		if (isReasonCodeInBytesSevenAndEight()) {
			return getDetailedReturnMessage().getReasonCode();
		} else {
			throw new UnknownSenseFormatException("Byte 7 was 00. Look at byte 0 bit 1.");
		}
	}

	private boolean isReasonCodeInBytesSevenAndEight() {
		// Only the whole byte is tested, not the format nibble, so 0x05 still counts as holding a
		// reason code.
		if (resultData[7] == (byte) 0x00 ) {
			return false;
		} else {
			return true;
		}
	}


	/**
	 * Get the API Message key that can be used in String Bundle to find return
	 * message of the reason code
	 *
	 * @return key String
	 * @throws UnknownSenseFormatException
	 */
	public String getAPIReasonMessageKey() throws UnknownSenseFormatException {
		return getDetailedReturnMessage().getAPIReasonMessageKey();
	}

	/**
	 * Retrieve the <code>DetailedReturnMessage</code> for the CCW sense data
	 *
	 * @return DetailedReturnMessage
	 * @throws UnknownSenseFormatException
	 */
	public DetailedReturnMessage getDetailedReturnMessage() throws UnknownSenseFormatException {
		// The message is created once and cached; the array is shared, not copied, so later
		// changes to it can leave the cached type stale.
		if (returnMessage == null) {
			// The case labels use the masked high nibble from getFormat, so 0x00, 0x20, 0x30 and
			// 0xF0 are the only formats accepted.
			switch (getFormat()) {
			case 0x00:
				returnMessage = new ProgramCheckMessage();
				break;
			case 0x20:
				returnMessage = new ESSEquipmentCheckMessage();
				break;
			case 0x30:
				returnMessage = new ESSControlCheckMessage();
				break;
			case 0xF0:
				returnMessage = new SubsystemDataMessage();
				break;
			default:
				// Formats such as 0x10 throw on every call, because nothing is cached when this
				// happens.
				throw new UnknownSenseFormatException(
						"The format integer of " + getFormat()
								+ " is not a known sense format");
			}
		}
		return returnMessage;
	}

	/**
	 * Get Program Action Code from byte 25
     *
	 * @return Program Action Code
	 */
	public int getProgramActionCode() {
		return ByteArrayConverter.convertByteToInt(resultData[25]);
	}

	/**
	 * Check field for byte 26 bit 2 - Duplex Pair Volume or PPRC Remote Volume
	 *
	 * @return true is this device is part of a duplex pair volume or part of a PPRC remote volume
	 */
	public boolean isDuplexPairVolumeOrPPRCRemoteVolume() {
		return ByteFunctions.checkBitValue(resultData[26], 2);
	}
	
	/**
	 * Check field for byte 26 bit 3 - Secondary Device of a Duplex Pair
	 *
	 * @return true is this device is the secondary of a duplex pair
	 */
	public boolean isSecondaryDeviceOfDuplexPair() {
		return ByteFunctions.checkBitValue(resultData[26], 3);
	}

	/**
	 * Check field for byte 27 bit 1 - Device Address Valid Sense
	 *
	 * @return true is device address value valid
	 */
	public boolean isDeviceAddressValid() {
		return ByteFunctions.checkBitValue(resultData[27], 1);
	}

	/**
	 * Check field for byte 27 bit 2 - Track Address Valid Sense
	 *
	 * @return true if track address value is valid
	 */
	public boolean isTrackAddressValid() {
		return ByteFunctions.checkBitValue(resultData[27], 2);
	}

	/**
	 * Check field for byte 27 bit 6 - Cluster 1
	 *
	 * @return true if byte 27 bit 6 is on
	 */
	public boolean isCluster1() {
		return ByteFunctions.checkBitValue(resultData[27], 6);
	}

	/**
	 * CU sense Subsystem Data Messages (format F0)
	 *
	 */
	public final class SubsystemDataMessage extends DetailedReturnMessage {
		public SubsystemDataMessage() {
			super();
		}

		public int getFormat() {
			// This is the format nibble shifted down, 0xF0 >> 4 = 15; the sibling classes follow
			// the same rule.
			return 15;
		}
	}

	/**
	 * CU sense ESS Control Check Messages (format 30)
	 *
	 */
	public final class ESSControlCheckMessage extends DetailedReturnMessage {
		public ESSControlCheckMessage() {
			super();
		}

		public int getFormat() {
			return 3;
		}
	}

	/**
	 * CU sense ESS Equipment Check Messages (format 20)
	 *
	 */
	public final class ESSEquipmentCheckMessage extends DetailedReturnMessage {
		public ESSEquipmentCheckMessage() {
			super();
		}

		public int getFormat() {
			return 2;
		}
	}

	/**
	 * CU sense Program Check Messages (format 00)
	 *
	 */
	public final class ProgramCheckMessage extends DetailedReturnMessage {
		public ProgramCheckMessage() {
			super();
		}

		public int getFormat() {
			return 0;
		}

		public int getBitMask() {
			return ByteArrayConverter
					.convertByteToInt(ControlUnitSense.this.resultData[9]);
		}

		public int getPointerToInvalidParameterByte() {
			return ByteArrayConverter
					.buildIntFromTwoBytes(new byte[] {
							ControlUnitSense.this.resultData[10],
							ControlUnitSense.this.resultData[11] });
		}

		/**
		 * Returns true if there is information available for
		 * "Pointer to Invalid Parameter or Alterable Bit Mask"
		 *
		 * @return boolean
		 */
		public boolean isPointerToInvalidParameterByteValid() {
			// A zero bit mask in byte 9 means bytes 10 and 11 carry no valid pointer.
			return getBitMask() != 0;
		}

		public int getSSID() {
			return ByteArrayConverter
					.buildIntFromTwoBytes(new byte[] {
							ControlUnitSense.this.resultData[20],
							ControlUnitSense.this.resultData[21] });
		}

		public int getFSC() {
			return ByteArrayConverter
					.buildIntFromTwoBytes(new byte[] {
							ControlUnitSense.this.resultData[22],
							ControlUnitSense.this.resultData[23] });
		}
	}

	// ================================================
	// Inner Classes
	// ================================================

	/**
	 * Representation of the possible data returned in a CCW's Message Code and
	 * Reason Code fields.
	 *
	 */
	public abstract class DetailedReturnMessage {

		/**
		 * Abstract constructor
		 */
		public DetailedReturnMessage() {
		}

		/**
		 *
		 * @return Format byte as integer
		 */
		public abstract int getFormat();

		/**
		 * @return Message Code byte as integer
		 */
		public int getMessageCode() {
			return ByteArrayConverter
					.convertByteToInt(ControlUnitSense.this.resultData[7]);
		}

		/**
		 * @return Reason code byte as integer
		 */
		public int getReasonCode() {
			// Byte 7 is the high byte, so bytes 0x21 and 0x05 give 0x2105 = 8453, with the format
			// nibble included.
			return ByteArrayConverter
					.buildIntFromTwoBytes(new byte[] {
							ControlUnitSense.this.resultData[7],
							ControlUnitSense.this.resultData[8] });
		}

		/**
		 * Message code with the format bits masked off
		 *
		 * @return Message Code byte as integer
		 */
		public int getRawMessageCode() {
			// The low nibble alone, e.g. byte 7 = 0x2B gives 0x0B.
			return ByteArrayConverter
					.convertByteToInt(ControlUnitSense.this.resultData[7]) & 0x0F;
		}

		/**
		 * @return Reason Code byte as integer
		 */
		public int getRawReasonCode() {
			return ByteArrayConverter.convertByteToInt(ControlUnitSense.this.resultData[8]);
		}

		/**
		 * Build the key for the reason message in the resource bundle. format is
		 * XXXX<hex reason code>E
		 *
		 * @return String key
		 */
		public String getAPIReasonMessageKey() {
			return new StringBuffer().append(
					"XXXX").append(
					Integer.toHexString(getReasonCode())).append("E").toString();
		}
	}
}
