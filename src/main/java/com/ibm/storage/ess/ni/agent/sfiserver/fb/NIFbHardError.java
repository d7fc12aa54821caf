package com.ibm.storage.ess.ni.agent.sfiserver.fb;

import com.ibm.storage.ess.ni.util.NIStruct;

import java.nio.ByteBuffer;

/**
 * NIFbHardError represents the "NIFbHardError" structure in sample code an
 * consists of four bytes for the error information. Typically used to return
 * error information from a request.
 * 
 * 
 * 
 */
public class NIFbHardError extends NIStruct {

	/**
	 * Success.
	 */
	public static final byte SUCCESS = 0x00;
	/**
	 * Size in bytes.
	 */
	private static final int SIZE = 4;
	/**
	 * subErrorType.
	 */
	public byte subErrorType;
	/**
	 * extentNum.
	 */
	public byte extentNum;
	/**
	 * bytePointer.
	 */
	public byte bytePointer;
	/**
	 * bitPointer.
	 */
	public byte bitPointer;

	/**
	 * @return Returns the size in bytes.
	 */
	public int getSize() {
		// Fixed at 4, one byte per field written by insertInto.
		return SIZE;
	}

	/**
	 * @param buffer
	 *            the buffer to write into
	 */
	public void insertInto(ByteBuffer buffer) {
		buffer.put(subErrorType);
		buffer.put(extentNum);
		buffer.put(bytePointer);
		buffer.put(bitPointer);
	}

	/**
	 * @param buffer
	 *            the buffer to read from
	 */
	public void fillFrom(ByteBuffer buffer) {
		subErrorType = buffer.get();
		extentNum = buffer.get();
		bytePointer = buffer.get();
		bitPointer = buffer.get();
	}
}
