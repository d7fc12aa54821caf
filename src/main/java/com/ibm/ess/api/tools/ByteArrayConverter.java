package com.ibm.ess.api.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * This class contains lots of byte array conversion methods
 * to and from other types.
 */
public final class ByteArrayConverter
{
    /**
	 * A mask we use to get the byte value and limit it to just 8 bits.
	 */
	private static final int BYTE_MASK = 0xff;
	/**
	 * The total possible number of positive bytes.
	 */
	private static final int BYTE_TOTAL_POSITIVE_BYTES = 128;
	/**
	 * The number of bytes we use for an integer.
	 */
	public static final int NUMBER_BYTES_PER_INTEGER = 4;
	/**
	 * The number of bytes we use for a long.
	 */
	public static final int NUMBER_BYTES_PER_LONG = 8;
	/**
	 * The number of bits per byte.
	 */
	public static final int NUMBER_BITS_PER_BYTE = 8;
	/**
	 * The number of bits per byte (plus 8).
	 */
	private static final int NUMBER_BITS_PER_BYTE_2 = NUMBER_BITS_PER_BYTE + 8;
	/**
	 * The number of bits per byte (plus 16).
	 */
	private static final int NUMBER_BITS_PER_BYTE_3 = NUMBER_BITS_PER_BYTE_2 + 8;
	/**
	 * The number of bits per byte (plus 24).
	 */
	private static final int NUMBER_BITS_PER_BYTE_4 = NUMBER_BITS_PER_BYTE_3 + 8;
	/**
	 * The number of bits per byte (plus 32).
	 */
	private static final int NUMBER_BITS_PER_BYTE_5 = NUMBER_BITS_PER_BYTE_4 + 8;
	/**
	 * The number of bits per byte (plus 40).
	 */
	private static final int NUMBER_BITS_PER_BYTE_6 = NUMBER_BITS_PER_BYTE_5 + 8;
	/**
	 * The number of bits per byte (plus 48).
	 */
	private static final int NUMBER_BITS_PER_BYTE_7 = NUMBER_BITS_PER_BYTE_6 + 8;
	
	/***
	 * Build a byte array that represents the object passed in.
	 * 
	 * @param object the object to convert to a byte array.
	 * @return the byte array that represents the object passed in,
	 * or null if it could not be serialized.
	 */
	public static final byte[] buildByteArrayFromObject(Object object)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		
		try
		{
			oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
		}
		catch (IOException e)
		{   
			e.printStackTrace();
			return null;
		}
		
		return bos.toByteArray();
	}
	
	/***
	 * Build an object from the byte array specified.
	 * 
	 * @param srcBytes the source byte array.
	 * @return the object that is constructed, or null on failure.
	 */
	public static final Object buildObjectFromByteArray(byte[] srcBytes)
	{
		Object object = null;
		ByteArrayInputStream bis = new ByteArrayInputStream(srcBytes);
		ObjectInputStream ois = null;
		
		try 
		{
			ois = new ObjectInputStream(bis);
			object = ois.readObject();			
		}
		catch(StreamCorruptedException e)
		{
		    e.printStackTrace();
		}
		catch(ClassNotFoundException e)
		{
		    e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		return object;
	}
	
	/***
	 * Build a byte array from an int array.
	 * 
	 * @param intArray the int array.
	 * @return the byte array that represents the int array passed in.
	 */
	public static final byte[] buildByteArrayFromIntArray(int[] intArray)
	{
	    int total = intArray.length;
	    int totalBytes = total * 4;
	    
	    byte[] byteBuffer = new byte[totalBytes];
	    
	    for(int i = 0; i < total; i++)
	    {
	        int index = (i * 4);
	        
	        byteBuffer[index] = (byte)((intArray[i] >> 24) & 0xFF);
	        byteBuffer[index + 1] = (byte)((intArray[i] >> 16) & 0xFF);
	        byteBuffer[index + 2] = (byte)((intArray[i] >> 8) & 0xFF);
	        byteBuffer[index + 3] = (byte)((intArray[i]) & 0xFF);
	    }
	    
	    return(byteBuffer);
	}
	
	/***
	 * Build a 4 byte array from an integer.
	 * 
	 * @param converter the integer.
	 * @return the byte array that represents the integer passed in.
	 */
	public static final byte[] buildByteArrayFromInteger(int converter)
	{
	    byte[] byteBuffer = new byte[4];
        
        byteBuffer[0] = (byte)((converter >> 24) & 0xFF);
        byteBuffer[1] = (byte)((converter >> 16) & 0xFF);
        byteBuffer[2] = (byte)((converter >> 8) & 0xFF);
        byteBuffer[3] = (byte)((converter) & 0xFF);
	    
	    return(byteBuffer);
	}
	
    /***
     * Build a 2 byte array from the low two bytes of an integer.
     * 
     * @param converter the integer.
     * @return the byte array that represents the integer passed in.
     */
    public static final byte[] buildTwoByteArrayFromInteger(int converter)
    {
        byte[] byteBuffer = new byte[2];
        
        byteBuffer[0] = (byte)((converter >> 8) & 0xFF);
        byteBuffer[1] = (byte)((converter) & 0xFF);
        
        return(byteBuffer);
    }
	
	/***
	 * Build a integer array from the representative byte array.
	 * 
	 * @param byteArray the source byte array.
	 * @return the resulting integer array.
	 */
	public static final int[] buildIntArrayFromByteArray(byte[] byteArray)
	{
	    int[] converted = null;
	    int total = byteArray.length;
	    total = total / 4;
	    converted = new int[total];
	    
	    for(int i = 0; i < total; i++)
	    {
	        int index = (i * 4);
            byte first = byteArray[index];
            byte second = byteArray[index + 1];
            byte third = byteArray[index + 2];
            byte fourth = byteArray[index + 3];
	        
	        int firstLoc = convertByteToInt(first);
            int secondLoc = convertByteToInt(second);
            int thirdLoc = convertByteToInt(third);
            int fourthLoc = convertByteToInt(fourth);
	        
	        converted[i] = (firstLoc << 24) | (secondLoc << 16)
	            | (thirdLoc << 8) | fourthLoc;
	    }
	    
	    return(converted);
	}
	
    /***
     * Build an integer from the first four bytes of the byte array.
     * 
     * @param byteArray the source byte array.
     * @return the resulting integer.
     */
    public static final int buildIntegerFromByteArray(byte[] byteArray)
    {
        int converted = 0;
        
        byte first = byteArray[0];
        byte second = byteArray[1];
        byte third = byteArray[2];
        byte fourth = byteArray[3];
        
        int firstLoc = convertByteToInt(first);
        int secondLoc = convertByteToInt(second);
        int thirdLoc = convertByteToInt(third);
        int fourthLoc = convertByteToInt(fourth);
        
        converted = (firstLoc << 24) | (secondLoc << 16)
            | (thirdLoc << 8) | fourthLoc;
        
        return(converted);
    }

	/***
	 * Get an int from 2 bytes, treating each byte as unsigned.
	 * 
	 * @param first
	 *            the source byte array.
	 * @return an int derived from the 2 bytes.
	 */
	public static final int buildIntFromTwoBytes(byte[] first)
	{
		if(first.length != 2)
		{
			throw new IllegalArgumentException("Byte array must be 2 bytes. It was " + first.length + " byte(s).");
		}

		byte firstByte = first[0];
		byte secondByte = first[1];
		int firstInt = convertByteToInt(firstByte);
		int secondInt = convertByteToInt(secondByte);

		return (firstInt << NUMBER_BITS_PER_BYTE) | secondInt;
	}
	
    /***
     * Get an int from up to 4 bytes, treating each byte as unsigned.
     * 
     * @param bytes the source byte array.
     * @return an int derived from the bytes, or -1 if there are more than 4.
     */
    public static final int getIntegerFromByteArray(byte[] bytes)
    {
        int length = bytes.length;
        int proper = -1;
        
        if(length > NUMBER_BYTES_PER_INTEGER)
        {
            return(proper);
        }
        
        proper = 0;
        
        for(int i = 0; i < length; i++)
        {
            byte b = bytes[i];
            int unsignedInt = convertByteToInt(b);
            int shiftNumber = NUMBER_BITS_PER_BYTE * ((length - (i + 1)));
            proper |= (unsignedInt << shiftNumber);
        }        
        
        return(proper);
    }

    /***
	 * Build a byte array from a long.
	 * 
	 * @param converter the long value.
	 * @return the 8 byte array that represents the long.
	 */
	public static final byte[] buildByteArrayFromLong(long converter)
	{
	    byte[] byteBuffer = new byte[8];
        
        byteBuffer[0] = (byte)((converter >> 56) & 0xFF);
        byteBuffer[1] = (byte)((converter >> 48) & 0xFF);
        byteBuffer[2] = (byte)((converter >> 40) & 0xFF);
        byteBuffer[3] = (byte)((converter >> 32) & 0xFF);
        byteBuffer[4] = (byte)((converter >> 24) & 0xFF);
        byteBuffer[5] = (byte)((converter >> 16) & 0xFF);
        byteBuffer[6] = (byte)((converter >> 8) & 0xFF);
        byteBuffer[7] = (byte)((converter) & 0xFF);
	    
	    return(byteBuffer);
	}
	
    /***
     * Build a long value from up to 8 bytes, treating each byte as unsigned.
     * 
     * @param bytes the source byte array.
     * @return a long derived from the bytes, or -1 if there are more than 8.
     */
    public static final long getLongFromByteArray(byte[] bytes)
    {
        int length = bytes.length;
        long proper = -1L;
        
        if(length > NUMBER_BYTES_PER_LONG)
        {
            return(proper);
        }
        
        proper = 0L;
        
        for(int i = 0; i < length; i++)
        {
            byte b = bytes[i];
            int unsigned = convertByteToInt(b);
            proper |= ((long)unsigned)
                * ((long)Math.pow(2, (NUMBER_BITS_PER_BYTE * ((length - (i + 1))))));
        }        
        
        return(proper);
    }
		
	/***
	 * The java default is signed. Convert the byte to its
	 * unsigned value in the range 0 to 255.
	 * 
	 * @param convertByte the byte to convert to an int.
	 * @return the resulting integer.
	 */
	public static final int convertByteToInt(byte convertByte)
	{
		int convertInt = (int)convertByte;
		if (convertByte < 0)
		{
			int flipped = (~convertInt ^ BYTE_MASK);
			convertInt = flipped;
		}
		return convertInt;
	}
	
	/***
	 * Handy utility method to for a String that represents a byte array.
	 * Calling String.valueOf(byte[]) will return some unwieldy hash code,
	 * and we don't really want to iterate through every single time.
	 * 
	 * @param byteArray the byte array.
	 * @return the string representation.
	 */
	public static final String buildStringFromArray(byte[] byteArray)
	{
	    if(byteArray == null)
	    {
	        return("byte[] = null");
	    }
	    
	    int total = byteArray.length;
	    
	    StringBuffer buffer = new StringBuffer();
	    buffer.append("byte[");
	    buffer.append(total);
	    buffer.append("] {");
	    
	    for(int i = 0; i < total; i++)
	    {
	        buffer.append("0x");
	        buffer.append(Integer.toHexString(byteArray[i]));
	        buffer.append(',');
	    }
	    buffer.append('}');
	    
	    return(buffer.toString());
	}
	
    /***
     * Handy utility method to for a String that represents an integer array.
     * Calling String.valueOf(int[]) will return some unwieldy hash code,
     * and we don't really want to iterate through every single time.
     * 
     * @param intArray the int array.
     * @return the string representation.
     */
    public static final String buildStringFromArray(int[] intArray)
    {
        if(intArray == null)
        {
            return("int[] = null");
        }
        
        int total = intArray.length;
        
        StringBuffer buffer = new StringBuffer();
        buffer.append("int[");
        buffer.append(total);
        buffer.append("] {");
        
        for(int i = 0; i < total; i++)
        {
            buffer.append("0x");
            buffer.append(Integer.toHexString(intArray[i]));
            buffer.append(',');
        }
        buffer.append('}');
        
        return(buffer.toString());
    }
    
    /***
     * Handy utility method to for a String that represents 
     * a byte array that represents sense data.
     * Calling String.valueOf(byte[]) will return some unwieldy hash code,
     * and we don't really want to iterate through every single time.
     * 
     * @param byteArray the byte array.
     * @return the string representation.
     */
    public static final String buildSenseDataString(byte[] byteArray)
    {
        if(byteArray == null)
        {
            return(null);
        }
        
        int[] intValues = ByteArrayConverter.buildIntArrayFromByteArray(byteArray);
        
        return(ByteArrayConverter.buildSenseDataString(intValues));
    }
    
    /***
     * Handy utility method to for a String that represents 
     * an int array that represents sense data, as zero-padded
     * 8 digit hex words separated by dashes.
     * 
     * @param senseData the sense data.
     * @return the string representation.
     */
    public static final String buildSenseDataString(int[] senseData)
    {
        if(senseData == null)
        {
            return(null);
        }
        
        int total = senseData.length;
        
        StringBuffer buffer = new StringBuffer();
        
        for(int i = 0; i < total; i++)
        {
            String sub = Integer.toHexString(senseData[i]);
            for(int j = sub.length(); j < 8; j++)
            {
                buffer.append('0');
            }
            buffer.append(sub);
            
            if(i + 1 < total)
            {
                buffer.append('-');
            }
        }
        
        return(buffer.toString());
    }
    
    /***
     * Build a string with the CCW information as two hex digits per byte,
     * with a space after every 4 bytes.  This makes a string that looks like:
     * <pre>
     * ba3019d0 00001000 ba3019d0 00001000
     * </pre>
     * 
     * @param byteArray the CCW information.
     * @return the list of byte values.
     */
    public static final String buildCCWInfoString(byte[] byteArray)
    {
        StringBuffer buffer = new StringBuffer();
        int length = byteArray.length;
        
        for(int i = 0; i < length; i++)
        {
            String mod = Integer.toHexString(byteArray[i]);
            if((i > 0) && ((i % 4) == 0))
            {
                buffer.append(" ");
            }
            
            int total = mod.length();
            
            if(total < 2)
            {
                buffer.append("0").append(mod);
            }
            else if(total > 2)
            {
                buffer.append(mod.substring(total - 2));
            }
            else
            {
                buffer.append(mod);
            }
        }
        
        return(buffer.toString());
    }
    
    /***
     * Build a hex string for the byte array passed in,
     * two digits per byte.
     * 
     * @param byteArray the array to stuff into a string.
     * @return the string.
     */
    public static final String buildByteArrayString(byte[] byteArray)
    {
        StringBuffer buffer = new StringBuffer();
        
        for(byte mod : byteArray)
        {
            String hex = Integer.toHexString(mod);
            
            int total = hex.length();
            
            if(total < 2)
            {
                buffer.append("0").append(hex);
            }
            else if(total > 2)
            {
                buffer.append(hex.substring(total - 2));
            }
            else
            {
                buffer.append(hex);
            }
        }
        
        return(buffer.toString());
    }
}
