/*
 * Decodes one fixed 84-byte SSID element from a byte array. It reads two 32-byte NED tokens, then
 * an SSID value, a swap-array offset and flags as ints, PLX return and reason codes as shorts, and
 * a reserved int. Numbers are read with the static helpers of NewZOSHyperswapResponsePacket. The
 * swapArray list is not part of the bytes; it stays null until setSwapArray is called, and
 * toString reports its size only once it is set.
 */
package com.ibm.ess.api.client.hyperswap;

import java.util.List;

public class HSRPSSIDElement {
	
	private byte[] fromTokenNED;
	private byte[] toTokenNED;
	private int ssidName;
	private int swapArrayOffset;
	private int flags;
	private short plxSSIDReturnCode;
	private short plxSSIDReasonCode;
	private int ssidReserved;
	private List swapArray;
	
	
	public HSRPSSIDElement(byte[] data, int index) throws IllegalArgumentException {
		// 84 = 32+32 token bytes + 4+4+4 ints + 2+2 shorts + 4 reserved; a negative index or fewer
		// than index+84 bytes throws IllegalArgumentException.
		if (data.length < index + 84) {
			throw new IllegalArgumentException("Invalid Array Index.");
		} else if (index < 0) {
			throw new IllegalArgumentException("Invalid Array Index.");
		}
		
		int offset = index;
		
		// Token bytes are copied into new arrays, so later changes to data do not reach this
		// element; the getters, however, hand out these arrays themselves.
		this.fromTokenNED = new byte[32];
		System.arraycopy(data, offset, this.fromTokenNED, 0, this.fromTokenNED.length);
		offset += this.fromTokenNED.length;
		
		this.toTokenNED = new byte[32];
		System.arraycopy(data, offset, this.toTokenNED, 0, this.toTokenNED.length);
		offset += this.toTokenNED.length;
		
		this.ssidName = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(data, offset);
		offset += 4;  // 32 bit integer.
		
		this.swapArrayOffset = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(data, offset);
		offset += 4;  // 32 bit integer.
		
		this.flags = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(data, offset);
		offset += 4;  // 32 bit integer.
		
		this.plxSSIDReturnCode = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(data, offset);
		offset += 2;
		
		this.plxSSIDReasonCode = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(data, offset);
		offset += 2;
		
		this.ssidReserved = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(data, offset);
		offset += 4;
	}
	
	
	
	public int getSsidReserved() {
		return ssidReserved;
	}
	
	public int getFlags() {
		return flags;
	}
	
	public byte[] getFromTokenNED() {
		return fromTokenNED;
	}
	public short getPlxSSIDReasonCode() {
		return plxSSIDReasonCode;
	}
	public short getPlxSSIDReturnCode() {
		return plxSSIDReturnCode;
	}
	public int getSsidName() {
		return ssidName;
	}
	public List getSwapArray() {
		return swapArray;
	}
	public int getSwapArrayOffset() {
		return swapArrayOffset;
	}
	public byte[] getToTokenNED() {
		return toTokenNED;
	}
	/**
	 * Stores the caller's list reference as is; passing null returns the element to the unset
	 * state that toString checks for.
	 */
	public void setSwapArray(List swapArray) {
		this.swapArray = swapArray;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer("");
		
		sb.append("From Token NED = ").append(byteArrayToHexArray(this.fromTokenNED, this.fromTokenNED.length));
		sb.append(", To Token NED = ").append(byteArrayToHexArray(this.toTokenNED, this.toTokenNED.length));
		sb.append(", SSID Name = ").append(Integer.toHexString(this.ssidName));
		sb.append(", Swap Array Offset = ").append(Integer.toHexString(this.swapArrayOffset));
		sb.append(", Flags = ").append(Integer.toHexString(this.flags));
		sb.append(", PLX SSID Return Code = ").append(Integer.toHexString(this.plxSSIDReturnCode));
		sb.append(", PLX SSID Reason Code = ").append(Integer.toHexString(this.plxSSIDReasonCode));
		sb.append(", SSID reserved = ").append(Integer.toHexString(this.ssidReserved));
		if (this.swapArray != null) {
			sb.append(", swapArray = ").append(this.swapArray.size());
		}
		
		return sb.toString();
	}
	
	public static final String byteArrayToHexArray(byte[] baData, int length) {
		StringBuffer sb = new StringBuffer("0x");
		
		String sHexValues = "0123456789ABCDEF";
		for (int zz = 0;zz < length;zz++) {
			byte msb = (byte) ((baData[zz] & 0xF0) >> 4);
			// Same sign fix as the copy in HSRAElement: byte 0x9C (-100) gives -100%16=-4, then
			// -4+16=12, printed C. The high nibble comes from the masked 0xF0 bits, 9.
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
