/*
 * Decodes one fixed 92-byte HSRA element from a byte array, starting at a given index. Fields are
 * read in order: step and PLX return and reason codes, flags, an SSID value, an extension-table
 * offset, two 32-byte NED blocks and a reserved word. Ints and shorts come from static helpers of
 * NewZOSHyperswapResponsePacket. The object is filled once in the constructor and then only read.
 */
package com.ibm.ess.api.client.hyperswap;

public class HSRAElement {

	private int stepNumber;
	private short stepReturnCode;
	private short stepReasonCode;
	private short plxReturnCode;
	private short plxReasonCode;
	private int flags;
	private int ssidName;
	private int offsetExtTable;
	private byte[] fromNED;
	private byte[] toNED;
	private int reserved;
	
	public HSRAElement(byte[] data, int index) {
		// 92 = 4 step + 2+2+2+2 codes + 4+4+4 ints + 32+32 NED bytes + 4 reserved; data must hold
		// index+92 bytes or an IllegalArgumentException is thrown.
		if (data.length < index + 92) {
			throw new IllegalArgumentException("Invalid Array Index.");
		} else if (index < 0) {
			throw new IllegalArgumentException("Invalid Array Index.");
		}
		
		int offset = index;
		
		this.stepNumber = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(data, offset);
		offset += 4;  // 32 bit integer.
		
		this.stepReturnCode = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(data, offset);
		offset += 2;
		
		this.stepReasonCode = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(data, offset);
		offset += 2;
		
		this.plxReturnCode = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(data, offset);
		offset += 2;
		
		this.plxReasonCode = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(data, offset);
		offset += 2;
		
		this.flags = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(data, offset);
		offset += 4;  // 32 bit integer.
		
		this.ssidName = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(data, offset);
		offset += 4;  // 32 bit integer.
		
		this.offsetExtTable = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(data, offset);
		offset += 4;  // 32 bit integer.
		
		this.fromNED = new byte[32];
		System.arraycopy(data, offset, this.fromNED, 0, this.fromNED.length);
		offset += this.fromNED.length;
		
		this.toNED = new byte[32];
		System.arraycopy(data, offset, this.toNED, 0, this.toNED.length);
		offset += this.toNED.length;
		
		this.reserved = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(data, offset);
		offset += 4;
	}
	
	
	public int getFlags() {
		return flags;
	}

	public byte[] getFromNED() {
		// Returns the stored array itself, not a copy, so writes by the caller change this
		// element.
		return fromNED;
	}

	public int getOffsetExtTable() {
		return offsetExtTable;
	}
	
	public short getPlxReasonCode() {
		return plxReasonCode;
	}

	public short getPlxReturnCode() {
		return plxReturnCode;
	}

	public int getReserved() {
		return reserved;
	}

	public int getSsidName() {
		return ssidName;
	}

	public int getStepNumber() {
		return stepNumber;
	}

	public short getStepReasonCode() {
		return stepReasonCode;
	}

	public short getStepReturnCode() {
		return stepReturnCode;
	}

	public byte[] getToNED() {
		return toNED;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer("");
		
		sb.append("Step Number = ").append(this.stepNumber);
		// Integer.toHexString sign-extends the short, so a code of -1 prints as ffffffff rather
		// than ffff.
		sb.append(", Step Return Code = ").append(Integer.toHexString(this.stepReturnCode));
		sb.append(", Step Reason Code = ").append(Integer.toHexString(this.stepReasonCode));
		sb.append(", PLX Return Code = ").append(Integer.toHexString(this.plxReturnCode));
		sb.append(", PLX Reason Code = ").append(Integer.toHexString(this.plxReasonCode));
		sb.append(", flags = ").append(Integer.toHexString(this.flags));
		sb.append(", SSID name = ").append(Integer.toHexString(this.ssidName));
		sb.append(", Offset Ext Table = ").append(Integer.toHexString(this.offsetExtTable));
		sb.append(", From NED = ").append(byteArrayToHexArray(this.fromNED, this.fromNED.length));
		sb.append(", To NED = ").append(byteArrayToHexArray(this.toNED, this.toNED.length));
		sb.append(", Reserved = ").append(this.reserved);
		
		return sb.toString();
	}
	
	/**
	 * Formats the first length bytes as upper-case hex after a 0x prefix, with a space after each
	 * fourth byte except the last. A length of 0 gives just 0x, and a length above baData.length
	 * throws ArrayIndexOutOfBoundsException. Example: bytes 01 02 03 04 05 give 0x01020304 05.
	 */
	public static final String byteArrayToHexArray(byte[] baData, int length) {
		StringBuffer sb = new StringBuffer("0x");
		
		String sHexValues = "0123456789ABCDEF";
		for (int zz = 0;zz < length;zz++) {
			byte msb = (byte) ((baData[zz] & 0xF0) >> 4);
			// Java % keeps the sign, so a negative byte yields -15..-1; adding 16 maps it to
			// 0..15, e.g. 0xFF (-1) gives -1+16=15, printed F.
			byte lsb = (byte) (baData[zz] % 16);
			if (lsb < 0) {
				lsb += 16;
			}
			sb.append(sHexValues.charAt(msb));
			sb.append(sHexValues.charAt(lsb));
			if (zz % 4 == 3 && (zz + 1) < length) {
				sb.append(" ");
			}
		}
		return sb.toString();
	}

}
