/*
 * Parses a fixed 68-byte hyperswap response packet into fields. The constructor walks the buffer
 * once with a running offset. It reads a 4-byte PLX return code, then a 16-byte prefix holding the
 * EBCDIC "HSRP" eyecatcher and the total length, then a 48-byte control block that repeats the
 * eyecatcher. It throws IllegalArgumentException as soon as a length or an eyecatcher byte does
 * not match. The getters and toString only expose the parsed values.
 */
package com.ibm.ess.api.client.hyperswap;

import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.UnsupportedEncodingException;

/**
 * Parsed hyperswap response packet (HSRP) received from zOS.
 */
public class ZOSHyperswapResponsePacket {

  public static final String HSRP = "HSRP";
  private static final String EBCDIC_ENCODING = "Cp1047";
  /**
   * The control block is 48 bytes; the full packet adds the 16-byte prefix and the 4-byte return
   * code, 48 + 16 + 4 = 68.
   */
  private static final int HSRP_LENGTH = 48;
  private static final int FULL_PACKET_LENGTH = HSRP_LENGTH + 16 + 4;  //requires DWord fullLength:  add 4
  
  private int plxRC;  //returned from plx for the hsrb.  The other byte[] stuff below IS the hsrp.
  private int fullLength; 		// length of entire IUCV packet
  private long lReserved;				// Reserved field
  private byte controlVersion;  // version, starting at 1
  private byte controlBlockLength;
  private byte responseCode;    // refer to HSRP control block
  private byte reserved;
  private int returnCode;
  private int reasonCode;       // refer to return codes
  private long configurationToken;
  private String sessionShortName; // session short name
  private long requestToken;

	public ZOSHyperswapResponsePacket(byte[] buffer) throws UnsupportedEncodingException, IllegalArgumentException {
		// Any length other than 68 is rejected, longer as well as shorter, so no offset below can
		// run past the end.
		if (buffer == null) {
			throw new IllegalArgumentException("hsrp buffer is null"); //$NON-NLS-1$
		} else if (buffer.length != FULL_PACKET_LENGTH) {
			throw new IllegalArgumentException("hsrp total buffer size is too short"); //$NON-NLS-1$
		}

		int offsetByteCount = 0;
  	// Layout by offset: 0-3 plxRC, 4-7 "HSRP", 8-11 fullLength, 12-19 reserved, 20-23 "HSRP", 24
  	// version, 25 block length, 26 response code, 27 reserved, 28-31 return code, 32-35 reason
  	// code, 36-43 configuration token, 44-59 short name, 60-67 request token.
  	byte[] plxRCBuffer = new byte[4];
  	System.arraycopy(buffer, offsetByteCount, plxRCBuffer, 0, plxRCBuffer.length);
  	plxRC = ByteArrayConverter.buildIntegerFromByteArray(plxRCBuffer);
  	offsetByteCount += plxRCBuffer.length;
  	// Each eyecatcher byte is compared with "HSRP" encoded as Cp1047 EBCDIC, so ASCII "HSRP" fails
  	// the check; if Cp1047 is unavailable, getBytes throws UnsupportedEncodingException out of the
  	// constructor.
  	if (buffer[offsetByteCount] != HSRP.getBytes(EBCDIC_ENCODING)[0]) {
  		throw new IllegalArgumentException("hsrp buffer didn't start with \"HSRP\""); //$NON-NLS-1$
  	}
  	offsetByteCount++;
  	if (buffer[offsetByteCount] != HSRP.getBytes(EBCDIC_ENCODING)[1]) {
  		throw new IllegalArgumentException("hsrp buffer didn't start with \"HSRP\""); //$NON-NLS-1$
  	}
  	offsetByteCount++;
  	if (buffer[offsetByteCount] != HSRP.getBytes(EBCDIC_ENCODING)[2]) {
  		throw new IllegalArgumentException("hsrp buffer didn't start with \"HSRP\""); //$NON-NLS-1$
  	}
  	offsetByteCount++;
  	if (buffer[offsetByteCount] != HSRP.getBytes(EBCDIC_ENCODING)[3]) {
  		throw new IllegalArgumentException("hsrp buffer didn't start with \"HSRP\""); //$NON-NLS-1$
  	}
  	offsetByteCount++;

  	byte[] fullLengthBuffer = new byte[4];
  	System.arraycopy(buffer, offsetByteCount, fullLengthBuffer, 0, fullLengthBuffer.length);
  	fullLength = ByteArrayConverter.buildIntegerFromByteArray(fullLengthBuffer); 
  	// The length field counts all 68 bytes, including the 4-byte plxRC in front of the packet.
  	if (fullLength != (FULL_PACKET_LENGTH)) {
  		throw new IllegalArgumentException("hsrp total length is incorrect"); //$NON-NLS-1$
  	}
  	offsetByteCount += fullLengthBuffer.length;
    byte[] controlBlockLeyecatcher = new byte[8];
    System.arraycopy(buffer, offsetByteCount, controlBlockLeyecatcher, 0, controlBlockLeyecatcher.length);
    lReserved = ByteArrayConverter.getLongFromByteArray(controlBlockLeyecatcher);
    offsetByteCount += controlBlockLeyecatcher.length;
    if (buffer[offsetByteCount] != HSRP.getBytes(EBCDIC_ENCODING)[0]) {
  		throw new IllegalArgumentException("hsrp buffer didn't start with \"HSRP\""); //$NON-NLS-1$
  	}
  	offsetByteCount++;
  	if (buffer[offsetByteCount] != HSRP.getBytes(EBCDIC_ENCODING)[1]) {
  		throw new IllegalArgumentException("hsrp buffer didn't start with \"HSRP\""); //$NON-NLS-1$
  	}
  	offsetByteCount++;
  	if (buffer[offsetByteCount] != HSRP.getBytes(EBCDIC_ENCODING)[2]) {
  		throw new IllegalArgumentException("hsrp buffer didn't start with \"HSRP\""); //$NON-NLS-1$
  	}
  	offsetByteCount++;
  	if (buffer[offsetByteCount] != HSRP.getBytes(EBCDIC_ENCODING)[3]) {
  		throw new IllegalArgumentException("hsrp buffer didn't start with \"HSRP\""); //$NON-NLS-1$
  	}
  	offsetByteCount++;
  	controlVersion = buffer[offsetByteCount];
  	offsetByteCount++;
  	controlBlockLength = buffer[offsetByteCount];
  	// controlBlockLength is a single signed byte; 48 fits in it, so the comparison with the int
  	// constant works directly.
  	if (controlBlockLength != (HSRP_LENGTH)) {
  		throw new IllegalArgumentException("hsrp buffer length is incorrect"); //$NON-NLS-1$
  	}
  	offsetByteCount++;
    responseCode = buffer[offsetByteCount];
    offsetByteCount++;
    reserved = buffer[offsetByteCount];
    offsetByteCount++;
    byte[] controlBlockReturnCode = new byte[4];
    System.arraycopy(buffer, offsetByteCount, controlBlockReturnCode, 0, controlBlockReturnCode.length);
    returnCode = ByteArrayConverter.buildIntegerFromByteArray(controlBlockReturnCode);
    offsetByteCount += controlBlockReturnCode.length;
    byte[] controlBlockReasonCode = new byte[4];
    System.arraycopy(buffer, offsetByteCount, controlBlockReasonCode, 0, controlBlockReasonCode.length);
    reasonCode = ByteArrayConverter.buildIntegerFromByteArray(controlBlockReasonCode);
    offsetByteCount += controlBlockReasonCode.length;
    byte[] controlBlockToken = new byte[8];
    System.arraycopy(buffer, offsetByteCount, controlBlockToken, 0, controlBlockToken.length);
    configurationToken = ByteArrayConverter.getLongFromByteArray(controlBlockToken);
    offsetByteCount += controlBlockToken.length;
    byte[] controlBlockSessionShortName = new byte[16];
    System.arraycopy(buffer, offsetByteCount, controlBlockSessionShortName, 0, controlBlockSessionShortName.length);
  	// All 16 bytes are decoded without trimming, so any padding bytes become part of the name.
  	sessionShortName = new String(controlBlockSessionShortName, EBCDIC_ENCODING);
  	offsetByteCount += controlBlockSessionShortName.length;
  	byte[] hsrpRequestTokenBuffer = new byte[8];
  	System.arraycopy(buffer, offsetByteCount, hsrpRequestTokenBuffer, 0, hsrpRequestTokenBuffer.length);
  	requestToken = ByteArrayConverter.getLongFromByteArray(hsrpRequestTokenBuffer);
  	offsetByteCount += hsrpRequestTokenBuffer.length;
	}
		
	public int getFullLength() {
		return fullLength;
	}
	
	public long getLReserved() {
		return lReserved;
	}

	public int getPlxRC() {
		return plxRC;
	}
	public long getConfigurationToken() {
    return configurationToken;
  }

	public byte getControlBlockLength() {
		return controlBlockLength;
	}
	
	public byte getControlVersion() {
		return controlVersion;
	}
	
	public int getReasonCode() {
		return reasonCode;
	}
	
	public long getRequestToken() {
		return requestToken;
	}
	
	public byte getReserved() {
		return reserved;
	}
	
	public byte getResponseCode() {
		return responseCode;
	}
	
	public int getReturnCode() {
		return returnCode;
	}
	
	public String getSessionShortName() {
		return sessionShortName;
	}

	/**
	 * Integer.toHexString widens the byte fields with their sign, so a byte of 0x90 prints as
	 * ffffff90; plxRC, fullLength and lReserved are not shown.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("control version = 0x").append(Integer.toHexString(controlVersion));
		sb.append(", control block length = 0x").append(String.valueOf(Integer.toHexString(controlBlockLength)));
		sb.append(", response code = 0x").append(String.valueOf(Integer.toHexString(responseCode)));
		sb.append(", reserved = 0x").append(String.valueOf(Integer.toHexString(reserved)));
		sb.append(", return code = 0x").append(String.valueOf(Integer.toHexString(returnCode)));
		sb.append(", reason code = 0x").append(String.valueOf(Integer.toHexString(reasonCode)));
		sb.append(", configuration token = 0x").append(Long.toHexString(configurationToken));
		sb.append(", session short name = ").append(sessionShortName);
		sb.append(", request token = 0x").append(Long.toHexString(requestToken));

		return sb.toString();
	}

}
