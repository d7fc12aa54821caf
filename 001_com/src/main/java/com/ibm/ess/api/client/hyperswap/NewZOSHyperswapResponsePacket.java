package com.ibm.ess.api.client.hyperswap;

import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

/**
 * This class represents the HSRP header
 */
public class NewZOSHyperswapResponsePacket {

	/** Character encoding of the strings in the response packet */
	public static final String EBCDIC_ENCODING = "Cp1047";

	/** length of the response packet header */
	public static final int HSRP_HEADER_LENGTH = 92;
	/** length of the element header */
	public static final int HSRP_ELEMENT_LENGTH = 84;

	/** length of the header for the response */
	public static final int HSRA_HEADER_LENGTH = 48;
	/** length of an element in the response */
	public static final int HSRA_ELEMENT_LENGTH = 92;


	/** Eyecatcher for a response packet */
	public static final String HSRP = "HyperSwap Response Array";
	/** Eyecatcher for an individual response in the packet */
	public static final String HSRA = "HyperSwap Rsp Swap Array";

	/** Length of a hyperswap session name */
	public static final int SESSION_SHORT_NAME_LENGTH = 16;

	/** Bitmasks used to determine why a session is failing */
	public static final int SF_DISABLED_HSIB_NOT_STARTED                      = 0x80000000;
	/** Bitmasks used to determine why a session is failing */
	public static final int SF_DISABLED_HSIB_NOT_INIT                         = 0x40000000;
	/** Bitmasks used to determine why a session is failing */
	public static final int SF_DISABLED_HSIB_NO_CONFIG                        = 0x20000000;
	/** Bitmasks used to determine why a session is failing */
	public static final int SF_DISABLED_API_NOT_STARTED                       = 0x10000000;
	/** Bitmasks used to determine why a session is failing */
	public static final int SF_DISABLED_API_NOT_ACTIVE                        = 0x08000000;
	/** Bitmasks used to determine why a session is failing */
	public static final int SF_DISABLED_LOAD_FAIL_CONFIG                      = 0x04000000;
	/** Bitmasks used to determine why a session is failing */
	public static final int SF_DISABLED_HSIB_TERMINATING                      = 0x02000000;
	/** Bitmasks used to determine why a session is failing */
	public static final int SF_DISABLED_NO_PPRC_SEC_CON                       = 0x01000000;
	/** Bitmasks used to determine why a session is failing */
	public static final int SF_DISABLED_BY_OPERATOR                           = 0x00008000;
	/** Bitmasks used to determine why a session is failing */
	public static final int SF_DISABLED_SESSION_SUSPENDED                     = 0x00004000;
	/** Bitmasks used to determine why a session is failing */
	public static final int SF_DISABLED_POLICY_API_FAILS                      = 0x00002000;
	/** Bitmasks used to determine why a session is failing */
	public static final int SF_DISABLED_LOADING_CONFIG                        = 0x00001000;
	/** Bitmasks used to determine why a session is failing */
	public static final int SF_DISABLED_PURGING_CONFIG                        = 0x00000800;
	/** Bitmasks used to determine why a session is failing */
	public static final int SF_DISABLED_PPRC_NOT_FULLY_EST                    = 0x00000400;
	/** Unknown */
	public static final int SF_UNKNOWN                                        = 0x000003FF;

	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_SPLIT_SEC_LSS                           = 0x80000000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_SPLIT_PRIM_LSS                          = 0x40000000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_PRIM_BOXED                              = 0x20000000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_PRIM_NO_CON                             = 0x10000000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_PRIM_NO_PATH                            = 0x08000000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_PRIM_SEC                                = 0x04000000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_SEC_BOXED                               = 0x02000000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_SEC_NO_CON                              = 0x01000000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_SEC_NO_PATH                             = 0x00800000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_SEC_PRIM                                = 0x00400000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_NO_PRIM_UCB                             = 0x00200000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_PRIM_IO_BAD                             = 0x00100000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_SEC_IO_BAD                              = 0x00080000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_SEC_ONLINE                              = 0x00040000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_NO_SEC_UCB                              = 0x00020000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_NOT_DUPLEX                              = 0x00010000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_DEV_NUM_MISMATCH                        = 0x00008000;
	/** Bitmasks used to figure out the pair status */
	public static final int PF_STATUS_UNKNOWN                                 = 0xFFFFFFFF;
	
	// This is the return code from the native C code that reads the data off the IP connection
    /**
     * This is the return code from the native C code that reads the data off the IP connection
     */
    private int plxRC;

	// Beginning of the HSRP flat structure
	private String HSRPEyeCatcher;

	private byte version;

	private byte responseCode;

	private short reserved;

	private int bufferTotalSize;

	private int ssidArraySize;


	private int ssidArrayElementCount;


	private long configurationToken;

	private String sessionShortName;

	private long requestToken;

	private short returnCode;

	private short reasonCode;

	private int sessionStatusFlags;

	private int inputParmlist;

	private long hsrpHeaderReserved; // at byte offset 84 into the message

	// end of HSRP Header

	private List        ssidPairs;

	private HSRAHeader  hsraHeader;

	// end of HSRA Header

	

	/**
	 * Constructor
	 * 
	 * @param hsrp -
	 *            byte array obtained by peforming a read on the socket
	 * @throws UnsupportedEncodingException
	 * @throws IllegalArgumentException
	 */
	public NewZOSHyperswapResponsePacket(byte[] hsrp)
			throws UnsupportedEncodingException, IllegalArgumentException {
		// initial length veficiation
		if (hsrp == null) {
			// A null buffer is rejected here so that later reads never get a null array; the
			// static readers below would otherwise fail with a NullPointerException instead of an
			// IllegalArgumentException.
			throw new IllegalArgumentException("hsrp buffer is null");
		}
		// Every packet must hold at least the full 92-byte HSRP header. A header-only packet is
		// valid and stops after the header fields are parsed.
		if (hsrp.length < HSRP_HEADER_LENGTH) {
			throw new IllegalArgumentException(
					"Buffer is too short, length = "
							+ hsrp.length);
		}
		
		int index = 0;
		// The list is created before any validation, so it exists even when the packet has no SSID
		// elements. A header-only packet leaves it empty.
		ssidPairs = new LinkedList();

		// The eyecatcher is 24 characters, and Cp1047 maps one byte to one character, so it takes
		// exactly 24 bytes. The bytes are decoded from EBCDIC before the compare, so the constant
		// is written in plain Java text.
		HSRPEyeCatcher = buildStringFromPortionOfByteArray(hsrp, index,
				HSRP.length(), EBCDIC_ENCODING);
		if (!HSRPEyeCatcher.equals(HSRP))
			throw new IllegalArgumentException("Eyecatcher not found in buffer");
		// Offsets from here on follow a fixed layout: 24 + 1 + 1 + 2 + 4 + 4 + 4 + 8 + 16 + 8 + 2
		// + 2 + 4 + 4 = 84 bytes before the last reserved long, and 84 + 8 = 92 in total.
		// Reordering or resizing any field shifts every later offset.
		index += HSRP.length();

		this.version = hsrp[index];
		index++;

		this.responseCode = hsrp[index];
		index++;

		this.reserved = getShortFromPortionOfByteArray(hsrp, index);
		index += 2;

		this.bufferTotalSize = getIntegerFromPortionOfByteArray(hsrp, index);
		index += 4;
		// The length reported by the packet must match the bytes actually read exactly. A short
		// read or extra trailing data is rejected rather than parsed.
		if (hsrp.length != bufferTotalSize) {

			throw new IllegalArgumentException(
					"Buffer size mismatch, hsrp.length = " + hsrp.length
							+ ", bufferTotalSize = " + bufferTotalSize);
			

		}

		this.ssidArraySize = getIntegerFromPortionOfByteArray(hsrp, index);
		index += 4;

		this.ssidArrayElementCount = getIntegerFromPortionOfByteArray(hsrp, index);
		index += 4;

		this.configurationToken = getLongFromPortionOfByteArray(hsrp, index);
		index += 8;
		
		// 16 is SESSION_SHORT_NAME_LENGTH. The name is decoded as-is, so any padding in those 16
		// bytes stays in the string.
		this.sessionShortName = buildStringFromPortionOfByteArray(hsrp, index, 16, EBCDIC_ENCODING);
		index += 16;
		
		this.requestToken = getLongFromPortionOfByteArray(hsrp, index);
		index += 8;

		this.returnCode = getShortFromPortionOfByteArray(hsrp, index);
		index += 2;

		this.reasonCode = getShortFromPortionOfByteArray(hsrp, index);
		index += 2;

		sessionStatusFlags = getIntegerFromPortionOfByteArray(hsrp, index);
		index += 4;

		this.inputParmlist = getIntegerFromPortionOfByteArray(hsrp, index);
		index += 4;

		this.hsrpHeaderReserved = getLongFromPortionOfByteArray(hsrp, index);
		index += 8;

		// end of HSRP header
		// begin HSRP elements (SSID Pair Array)
		if (index == hsrp.length) {
			// there's no more data
			return;
		}

		// The element count comes from the header and is not checked against ssidArraySize. Each
		// element is taken as a fixed 84 bytes, so the n-th element starts at 92 + n * 84.
		for (int j = 0; j < ssidArrayElementCount; j++) {
			HSRPSSIDElement element = new HSRPSSIDElement(hsrp, index);
			index += HSRP_ELEMENT_LENGTH;
			ssidPairs.add(element);
		}
		// This check runs only when assertions are enabled with -ea.
		assert ssidPairs.size() == ssidArrayElementCount;
		// end HSRP elements
		// begin HSRA Header
		this.hsraHeader = new HSRAHeader(hsrp, index);
		index += HSRA_HEADER_LENGTH;

		// end HSRA Header
		int k = 0; // index into volumePairs to track volume pairs returned by
		// HSReadpairs for which we don't know the HSRP SSID pair to
		// which they belong

		for (int i = 0; i < ssidArrayElementCount; i++) {
			HSRPSSIDElement ssidPair = (HSRPSSIDElement) ssidPairs.get(i);
			List v = new LinkedList();
			ssidPair.setSwapArray(v);

			// k is not reset for each SSID pair. The HSRA volume pairs are consumed in order
			// across all SSID pairs, so each pair resumes where the previous one stopped, and the
			// total never exceeds the header's entry count.
			for (; k < this.hsraHeader.getArrayEntries(); k++) {
				// The element is parsed before index advances. When it belongs to the next SSID
				// pair, the loop breaks without moving index, so the next outer iteration reads
				// the same bytes again.
				HSRAElement e = new HSRAElement(hsrp, index);
				
				if (!(e.getSsidName() == ssidPair.getSsidName())) {
					// we've reached the next ssidpair's HSRA data
					break;
				}
				// index moves forward only for an element that was accepted, in steps of 92 bytes.
				index += HSRA_ELEMENT_LENGTH;
				// Each accepted element is added both to the header's flat list and to this SSID
				// pair's own swap array.
				hsraHeader.getVolumePairs().add(e);
				v.add(e);
			}

		}
	}

	

	/*
	 * heuristic to print data sizes, provide an indorsement that this object is
	 * indeed of an eye-catchable variety, and print all the other fields
	 * 
	 * 
	 * @return string representation of this object
	 */
	public String toString() {
		// The output is meant for logging. Numeric fields are shown in hex.
		StringBuffer b = new StringBuffer("Eyecatcher").append(" = ")
				.append(this.HSRPEyeCatcher);

		b.append(", " + "version" + " = 0x").append(
				Integer.toHexString(version));
		b.append(", " + "response code" + " = 0x").append(
				Integer.toHexString(responseCode));
		b.append(", " + "reserved" + " = 0x").append(
				Integer.toHexString(reserved));
		b.append(", " + "buffer size" + " = 0x").append(
				Integer.toHexString(bufferTotalSize));
		b.append(", " + "array size" + " = 0x").append(
				Integer.toHexString(ssidArraySize));
		b.append(", " + "array element count" + " = 0x").append(
				Integer.toHexString(ssidArrayElementCount));
		b.append(", " + "config token" + " = 0x").append(
				Long.toHexString(configurationToken));
		// The label says "session hash", but the value shown is the decoded session short name.
		b.append(", " + "session hash" + " = ").append(
				this.sessionShortName);
		b.append(", " + "request token" + " = 0x").append(
				Long.toHexString(requestToken));
		// Integer.toHexString sign-extends shorts and bytes, so a return code of -1 prints as
		// ffffffff, and a version of 0x80 prints as ffffff80.
		b.append(", " + "return code" + " = 0x").append(
				Integer.toHexString(returnCode));
		b.append(", " + "reason code" + " = 0x").append(
				Integer.toHexString(reasonCode));
		b.append(", " + "session status flags" + " = 0x").append(
				Integer.toHexString(sessionStatusFlags));
		b.append(", " + "input parmlist" + " = 0x").append(
				Integer.toHexString(inputParmlist));
		b.append(", " + "reserved" + " = 0x").append(
				Long.toHexString(hsrpHeaderReserved));

		
		return b.toString();
	}

	/**
	 * Construct a string from a portion of a byte array. The bytes of the array
	 * are converted into characters based on the given character encoding.
	 * 
	 * <P>
	 * The string returned is built from data represented by octets within the
	 * given byte array. The first octet to be converted begins at the index
	 * specified and consists of size bytes.
	 * <P>
	 * 
	 * @param hsrp
	 * @param index
	 * @param size
	 * @param encoding
	 * @throws IllegalArgumentException
	 * @throws UnsupportedEncodingException
	 */
	protected static String buildStringFromPortionOfByteArray(byte[] hsrp,
			int index, int size, String encoding)
			throws IllegalArgumentException, UnsupportedEncodingException {
		// Bounds are checked before any copy, so a short buffer gives an IllegalArgumentException
		// rather than an ArrayIndexOutOfBoundsException. For example, index 90 with size 4 fails
		// on a 92-byte buffer.
		if (hsrp == null
				|| hsrp.length < index + size 
				|| index < 0) {
			throw new IllegalArgumentException(
					"Buffer is null, or indices are too short");
		}
		byte[] b = new byte[size];
		System.arraycopy(hsrp, index, b, 0, size);
		// The name of the encoding must be supported by the JVM, otherwise
		// UnsupportedEncodingException is thrown.
		return new String(b, encoding);
	}

	/**
	 * Converts four octets in to an int. 
	 * 
	 * <P>
	 * The big endian order is used, in which the most significant byte is first
	 * in the byte array.
	 * <P>
	 * 
	 * @param hsrp
	 * @param index
	 * @throws IllegalArgumentException
	 */
	protected static int getIntegerFromPortionOfByteArray(byte[] hsrp, int index)
			throws IllegalArgumentException {
		// This requires 4 readable bytes from index onward. A null buffer throws
		// NullPointerException here, not IllegalArgumentException.
		if (hsrp.length - index < 4 || index < 0) {
			throw new IllegalArgumentException(
					"Index into buffer is invalid.");
		}
		byte[] b = new byte[4];
		System.arraycopy(hsrp, index, b, 0, 4);
		return ByteArrayConverter.buildIntegerFromByteArray(b);
	}

	/**
	 * Converts eight octets in to an long. 
	 * 
	 * <P>
	 * The big endian order is used, in which the most significant byte is first
	 * in the byte array.
	 * <P>
	 * 
	 * @param hsrp
	 * @param index
	 * @throws IllegalArgumentException
	 */
	protected static long getLongFromPortionOfByteArray(byte[] hsrp, int index)
			throws IllegalArgumentException {
		// This requires 8 readable bytes from index onward.
		if (hsrp.length - index < 8 || index < 0) {
			throw new IllegalArgumentException(
					"Index into buffer is invalid.");
		}
		byte[] b = new byte[8];
		System.arraycopy(hsrp, index, b, 0, 8);
		return ByteArrayConverter.getLongFromByteArray(b);
	}
	
	/**
	 * Converts two octets in to an short. 
	 * 
	 * <P>
	 * The big endian order is used, in which the most significant byte is first
	 * in the byte array.
	 * <P>
	 * 
	 * @param hsrp
	 * @param index
	 * @throws IllegalArgumentException
	 */
	protected static short getShortFromPortionOfByteArray(byte[] hsrp, int index)
			throws IllegalArgumentException {
		// This requires 2 readable bytes from index onward.
		if (hsrp.length - index < 2 || index < 0) {
			throw new IllegalArgumentException(
					"Index into buffer is invalid.");
		}
		byte[] b = new byte[2];
		System.arraycopy(hsrp, index, b, 0, 2);
		// The narrowing cast makes values above 0x7FFF negative. For example, bytes FF FF give -1.
		return (short)ByteArrayConverter.buildIntFromTwoBytes(b);
	}
	
	/** 
	 * This is the return code from the native C code that reads the data off the IP connection
	 * @return the return code
	 */
	public int getPlxRC() {
	    return plxRC;
	}
	
	/**
	 * Set the plx return code
	 * @param plxRC the return code
	 */
	public void setPlxRC(int plxRC) {
	    // This is never set by the constructor. It stays 0 unless the caller stores the read
	    // result here.
	    this.plxRC = plxRC;
	}

	/**
	 * Getter for the total buffer size
	 * @return the bufferTotalSize
	 */
	public int getBufferTotalSize() {
		return bufferTotalSize;
	}

	/**
	 * @return the configurationToken
	 */
	public long getConfigurationToken() {
		return configurationToken;
	}

	

	/**
	 * @return the hSRPEyeCatcher
	 */
	public String getHSRPEyeCatcher() {
		return HSRPEyeCatcher;
	}

	

	/**
	 * @return the hsrpHeaderReserved
	 */
	public long getHsrpHeaderReserved() {
		return hsrpHeaderReserved;
	}

	/**
	 * @return the inputParmlist
	 */
	public int getInputParmlist() {
		return inputParmlist;
	}

	/**
	 * @return the reasonCode
	 */
	public short getReasonCode() {
		return reasonCode;
	}

	

	/**
	 * @return the requestToken
	 */
	public long getRequestToken() {
		return requestToken;
	}


	/**
	 * @return the reserved
	 */
	public short getReserved() {
		return reserved;
	}

	/**
	 * @return the responseCode
	 */
	public byte getResponseCode() {
		return responseCode;
	}

	/**
	 * @return the returnCode
	 */
	public short getReturnCode() {
		return returnCode;
	}

	/**
	 * @return the sessionShortName
	 */
	public String getSessionShortName() {
		return sessionShortName;
	}

	/**
	 * @return the sessionStatusFlags
	 */
	public int getSessionStatusFlags() {
		return sessionStatusFlags;
	}

	/**
	 * @return the ssidArrayElementCount
	 */
	public int getSsidArrayElementCount() {
		return ssidArrayElementCount;
	}

	/**
	 * @return the ssidArraySize
	 */
	public int getSsidArraySize() {
		return ssidArraySize;
	}

	/**
	 * @return the ssidPairs
	 */
	public List getSsidPairs() {
		// This returns the internal list itself, so changes made by a caller alter this packet's
		// parsed state.
		return ssidPairs;
	}

	/**
	 * @return the version
	 */
	public byte getVersion() {
		return version;
	}

	/**
	 * @return the hsraHeader
	 */
	public HSRAHeader getHsraHeader() {
		// This is null when the packet held only the 92-byte header.
		return hsraHeader;
	}


	/**
	 * @param hsraHeader the hsraHeader to set
	 */
	public void setHsraHeader(HSRAHeader hsraHeader) {
		// This replaces the parsed header. The volume pairs stored in the SSID elements' swap
		// arrays are not updated to match.
		this.hsraHeader = hsraHeader;
	}
}
