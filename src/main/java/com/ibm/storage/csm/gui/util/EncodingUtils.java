package com.ibm.storage.csm.gui.util;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

public class EncodingUtils {

	/**
	 * This constant is not used by any method in this class.
	 */
	private static final String zeroes = "00000000";

	/**
	 * converts the text string into UTF-8 encoding and any escape 
	 * characters will be substituted into % equivalents to make sure
	 * no encoding errors occur during form submit.
	 * 
	 * @param text Text string to be encoded
	 * @return Encoded text
	 */
	public static String toFormEncodedString(String text)
	{
		if (text == null) {
			return text;
		}
		try 
		{
			return java.net.URLEncoder.encode(text, "UTF-8"); 
		} catch(final java.io.UnsupportedEncodingException e){
			final Logger logger = LoggerFactory.getLogger("ServletLogger", EncodingUtils.class);
			logger.error("toFormEncodedString", "Unable to encode to UTF-8...", e);
			// Falls back to the platform default encoding when UTF-8 is reported unsupported.
			return java.net.URLEncoder.encode(text);
		}
	}
	public static String decodeFormEncodedString(String text)
	{
		if (text == null) {
			return text;
		}
		try 
		{
			return java.net.URLDecoder.decode(text, "UTF-8");
		} catch(final java.io.UnsupportedEncodingException e){
			final Logger logger = LoggerFactory.getLogger("ServletLogger", EncodingUtils.class);
			logger.error("decodeFormEncodedString", "Unable to encode to UTF-8...", e);
			return java.net.URLDecoder.decode(text);
		}
	}
	
	public static String unicodeToAscii(String text)
	{
		if (text == null) {
			return text;
		}
		return convertString(text);
	}
	
	/**
	 * Escapes every character at or above 127 as a four digit
	 * \\u hex sequence; other characters are copied unchanged.
	 */
	public final static String convertString (String string)
	{
		CharacterIterator iter = new StringCharacterIterator (string);
		StringBuffer sb = new StringBuffer ();
		for (char c = iter.current (); c != CharacterIterator.DONE; c = iter.next ()) {

			// Character 127 itself is also escaped, as only values below 127 are copied unchanged.
			if (c < 127) {
				sb.append (c);
			} else {
				String hex = Integer.toHexString (c);
				sb.append ("\\u").append ("0000".substring (hex.length ())).append (hex);
			}
		}
		return sb.toString ();
	}
	
	public static String asciiToUnicode(String text)
	{
		if (text == null) {
			return text;
		}
		String wide = "";
		
		String ascii = text;
		int index = ascii.indexOf("\\u");
		while (index > -1)
		{ 
			wide = wide + ascii.substring(0,index);
			String hexString = ascii.substring(index+2, index+6);
			ascii = ascii.substring(index+6, ascii.length());
			int codeValue = Integer.parseInt(hexString, 16);
			char converted = (char)codeValue;
			String str = Character.toString(converted);
			wide = wide + str;
			index = ascii.indexOf("\\u");
		}
		wide = wide + ascii;
		return wide;
	}
	
	 //convert a byte to hex
	public static String byteToHex(byte b)
    {
    	char hexDigit[] = {
    		'0', '1', '2', '3', '4', '5', '6', '7',
       		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
      	};
      	// Masking after the shift keeps a sign-extended negative byte to its high nibble, e.g. -1
      	// gives "ff".
      	char[] array = { hexDigit[(b >> 4) & 0x0f], hexDigit[b & 0x0f] };
      	return new String(array);
    }
  
    // convert a char to hex
    public static String charToHex(char c)
    {
    	// first convert to 2 bytes, preserving byte order
      	byte hi = (byte)(c >>> 8);
      	byte lo = (byte)(c & 0xff);
      	return byteToHex(hi) + byteToHex(lo);
    }    
}
