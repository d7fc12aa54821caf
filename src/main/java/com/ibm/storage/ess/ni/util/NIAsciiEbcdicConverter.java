package com.ibm.storage.ess.ni.util;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.UnsupportedEncodingException;

/**
 * ESS NI convert class - it supports conversion between ASCII and EBCDIC charset
 */
public class NIAsciiEbcdicConverter
{

  private static final Logger logger = NILoggerFactory
    .getLogger(NIAsciiEbcdicConverter.class);
    
  /**
   * Code page used for every conversion in this class; a JVM without it makes each method log the
   * error and return null.
   */
  private static final String EBCDIC_ENCODING = "IBM-1047"; 


  /** converts a byte array from EBCDIC charset to String */
  public static String convertFromEBCDIC(byte[] arr) 
  {
    String result = null;
    try {
      // On an unsupported encoding the result stays null, so callers must be ready for a null
      // string.
      result = new String(arr, EBCDIC_ENCODING);
    } catch (UnsupportedEncodingException unenc) {
      logger.error("Bad Encoding type: " + EBCDIC_ENCODING);
      logger.throwable(unenc);
    }
    
    return result;
  }


  /** converts a subset a byte array from EBCDIC charset to String */
  public static String convertFromEBCDIC(byte[] arr, int start, int end) 
  {
    // The copy length is end, not end - start, so end is really a count of bytes starting at
    // start. For example, start 4 and end 3 copy bytes 4..6.
    byte[] subset = new byte[end];
    System.arraycopy(arr, start, subset, 0, end);
    return convertFromEBCDIC(subset);
  }
  
  /** converts a byte (single character) from EBCDIC charset to ASCII byte */
  public static byte convertFromEBCDIC(byte character) 
  {
    byte[] chars = new byte[1];
    chars[0] = character;
    // The decoded char is narrowed to a byte, so only characters below 256 come through unchanged.
    return (byte) convertFromEBCDIC(chars).charAt(0);
  }
  
  
    
  /** converts a string to byte array in EBCDIC charset */
  public static byte[] convertToEBCDIC(String str) 
  {
    byte[] bytes = null;
    try {
      bytes = str.getBytes(EBCDIC_ENCODING);
    } catch (UnsupportedEncodingException unenc) {
      logger.error("Bad Encoding type: " + EBCDIC_ENCODING);
      logger.throwable(unenc);
    }
    
    return bytes;
  }
  
  /** converts a single byte character to an EBCDIC byte */
  public static byte convertToEBCDIC(byte character)
  {
    // Goes through the string encoder one char at a time; the byte is taken as an unsigned
    // value, so negative bytes become chars 0x80..0xFF.
    return convertToEBCDIC(new StringBuffer().append("").append((char)(character & 0xFF)).toString())[0];
  }
  
}
