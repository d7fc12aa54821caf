/*
 * Decodes the 48-byte header of an HSRA swap array. The header holds a 24-byte EBCDIC eyecatcher
 * that must match a fixed literal, a version byte, 3 reserved bytes, three ints and an 8-byte
 * long. The constructor also creates an empty volumePairs list that it never fills; callers reach
 * that list through getVolumePairs.
 */
package com.ibm.ess.api.client.hyperswap;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

public class HSRAHeader {

	private String eyecatcher;
	private byte version;
	private byte[] reserved;
	private int swapArraySize;
	private int extTable;
	private int arrayEntries;
	private long hsraReserved;
	private List volumePairs;
	
	
	public HSRAHeader(byte[] data, int index) throws IllegalArgumentException, UnsupportedEncodingException {
		// 48 = 24 eyecatcher + 1 version + 3 reserved + 4+4+4 ints + 8 long.
		if (data.length < index + 48) {
			throw new IllegalArgumentException("Invalid Array Index.");
		} else if (index < 0) {
			throw new IllegalArgumentException("Invalid Array Index.");
		}
		
		int offset = index;
		
		// Decodes exactly as many bytes as the literal has characters (24) with the Cp1047
		// charset. The comparison below rejects any other text, so a wrong index fails here rather
		// than yielding garbage fields.
		this.eyecatcher = NewZOSHyperswapResponsePacket.buildStringFromPortionOfByteArray(data, offset, "HyperSwap Rsp Swap Array".length(), HSIBConstants.EBCDIC_ENCODING);
		offset += "HyperSwap Rsp Swap Array".length();
		
		if (!"HyperSwap Rsp Swap Array".equals(this.eyecatcher)) {
			throw new IllegalArgumentException("HSRA eyecatcher not found");
		}
		
		this.version = data[offset];
		offset += 1;
		
		this.reserved = new byte[3];
		System.arraycopy(data, offset, this.reserved, 0, this.reserved.length);
		offset += this.reserved.length;
		
		this.swapArraySize = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(data, offset);
		offset += 4;
		this.volumePairs = new LinkedList();
		
		this.extTable = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(data, offset);
		offset += 4;
		
		this.arrayEntries = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(data, offset);
		offset += 4;
		
		this.hsraReserved = NewZOSHyperswapResponsePacket.getLongFromPortionOfByteArray(data, offset);
		offset += 8;
	}
	
	
	public int getArrayEntries() {
		return arrayEntries;
	}


	public int getExtTable() {
		return extTable;
	}


	public String getEyecatcher() {
		return eyecatcher;
	}


	public long getHsraReserved() {
		return hsraReserved;
	}


	public byte[] getReserved() {
		return reserved;
	}


	public int getSwapArraySize() {
		return swapArraySize;
	}


	public byte getVersion() {
		return version;
	}


	/**
	 * Returns the list itself, so changes made through it show in this header and in the size that
	 * toString prints.
	 */
	public List getVolumePairs() {
		return volumePairs;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("");
		
		sb.append("Eyecatcher = ").append(this.eyecatcher);
		// version is a byte, so values of 0x80 and above sign-extend, e.g. -128 prints as
		// ffffff80.
		sb.append(", Version = ").append(Integer.toHexString(this.version));
		sb.append(", Swap Array Size = ").append(Integer.toHexString(this.swapArraySize));
		sb.append(", Ext Table = ").append(Integer.toHexString(this.extTable));
		sb.append(", Array Entries = ").append(Integer.toHexString(this.arrayEntries));
		sb.append(", Ext Table = ").append(Integer.toHexString(this.extTable));
		sb.append(", HSRA Reserved = ").append(Long.toHexString(this.hsraReserved));
		if (volumePairs != null) {
			sb.append(", Volume Pairs Size = ").append(volumePairs.size());
		}
		
		return sb.toString();
	}
	

	
}
