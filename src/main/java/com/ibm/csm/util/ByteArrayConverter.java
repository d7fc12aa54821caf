/*
 * Converts between serialized objects, ints, longs and byte arrays, renders byte and int arrays as
 * hexadecimal text, and encodes strings as EBCDIC code page 037. Every multi-byte number here is
 * laid out big-endian, with the most significant byte first. convertByteToInt is the shared step
 * that turns a signed byte into its unsigned 0–255 value before any shift or OR. The sense-data
 * helpers pair up: buildSense joins hex strings and parseString turns them into bytes, while
 * buildSenseDataString groups bytes into ints and prints each as eight hex digits. Serialization
 * and encoding failures are printed or logged and returned as null rather than thrown.
 */
package com.ibm.csm.util;

import com.ibm.csm.client.CLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;

public final class ByteArrayConverter
{
    public static final  int     NUMBER_BYTES_PER_INTEGER        = 4;

    public static final  int     NUMBER_BYTES_PER_LONG           = 8;

    public static final  int     NUMBER_BITS_PER_BYTE            = 8;
    private static final int     NUMBER_BITS_PER_BYTE_2          = NUMBER_BITS_PER_BYTE * 2;
    private static final int     NUMBER_BITS_PER_BYTE_3          = NUMBER_BITS_PER_BYTE * 3;
    private static final int     NUMBER_BITS_PER_BYTE_4          = NUMBER_BITS_PER_BYTE * 4;
    private static final int     NUMBER_BITS_PER_BYTE_5          = NUMBER_BITS_PER_BYTE * 5;
    private static final int     NUMBER_BITS_PER_BYTE_6          = NUMBER_BITS_PER_BYTE * 6;
    private static final int     NUMBER_BITS_PER_BYTE_7          = NUMBER_BITS_PER_BYTE * 7;

    /**
     * Keeps one byte's worth of bits; convertByteToInt uses it to recover the unsigned value of a
     * negative byte.
     */
    private static final int     BYTE_MASK                       = 0x00000000000000ff;

    /**
     * Serializes obj into an in-memory buffer with Java object serialization. An IOException, such
     * as NotSerializableException, is printed, and the method returns null instead of a partial
     * array.
     */
    public static final byte[] buildByteArrayFromObject(Object obj)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream objects = null;

        try
        {
            objects = new ObjectOutputStream(bytes);
            objects.writeObject(obj);
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            return null;
        }

        return bytes.toByteArray();
    }

    /**
     * Reads back one object written by buildObjectFromByteArray's counterpart. A corrupt stream, a
     * class missing from the classpath or any other IOException is printed and gives null, so null
     * may also mean a serialized null.
     */
    public static final Object buildObjectFromByteArray(byte[] byteArray)
    {
        ByteArrayInputStream bytes = new ByteArrayInputStream(byteArray);
        ObjectInputStream objects = null;

        try
        {
            objects = new ObjectInputStream(bytes);
            return objects.readObject();
        }
        catch (StreamCorruptedException sce)
        {
            sce.printStackTrace();
        }
        catch (ClassNotFoundException cnf)
        {
            cnf.printStackTrace();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }

        return null;
    }

    /**
     * Each int becomes four bytes, high byte first, so {0x01020304} gives {1, 2, 3, 4}; the output
     * is four times the input length.
     */
    public static final byte[] buildByteArrayFromIntArray(int[] intArray)
    {
        int intArrayLen = intArray.length;
        byte[] byteArray = new byte[intArrayLen * 4];

        for (int i = 0; i < intArrayLen; i++)
        {
            int index = i * 4;
            byteArray[index + 0] = (byte) ((intArray[i] >> 24) & 0xFF);
            byteArray[index + 1] = (byte) ((intArray[i] >> 16) & 0xFF);
            byteArray[index + 2] = (byte) ((intArray[i] >> 8) & 0xFF);
            byteArray[index + 3] = (byte) (intArray[i] & 0xFF);
        }

        return byteArray;
    }

    /**
     * Example: 258 gives {0, 0, 1, 2}.
     */
    public static final byte[] buildByteArrayFromInteger(int i)
    {
        byte[] byteArray = new byte[4];

        byteArray[0] = (byte) ((i >> 24) & 0xFF);
        byteArray[1] = (byte) ((i >> 16) & 0xFF);
        byteArray[2] = (byte) ((i >> 8) & 0xFF);
        byteArray[3] = (byte) (i & 0xFF);

        return byteArray;
    }

    /**
     * Keeps only the low 16 bits: 0x12345 gives {0x23, 0x45}.
     */
    public static final byte[] buildTwoByteArrayFromInteger(int i)
    {
        byte[] byteArray = new byte[2];

        byteArray[0] = (byte) ((i >> 8) & 0xFF);
        byteArray[1] = (byte) (i & 0xFF);

        return byteArray;
    }


    /**
     * Reads consecutive four-byte big-endian groups. A length not divisible by four leaves its
     * last one to three bytes unread, so 6 bytes yield one int.
     */
    public static final int[] buildIntArrayFromByteArray(byte[] byteArray)
    {
        int byteArrayLen = byteArray.length;
        int len = byteArrayLen / 4;
        int[] intArray = new int[len];

        for (int i = 0; i < len; i++)
        {
            int index = i * 4;
            int byte0 = convertByteToInt(byteArray[index]);
            int byte1 = convertByteToInt(byteArray[index + 1]);
            int byte2 = convertByteToInt(byteArray[index + 2]);
            int byte3 = convertByteToInt(byteArray[index + 3]);

            intArray[i] = (byte0 << 24) | (byte1 << 16) | (byte2 << 8) | byte3;
        }

        return intArray;
    }

    /**
     * Needs at least four bytes and uses only the first four. convertByteToInt keeps a negative
     * byte from sign-extending into the higher bits before the OR.
     */
    public static final int buildIntegerFromByteArray(byte[] bytes)
    {
        int byte0 = convertByteToInt(bytes[0]);
        int byte1 = convertByteToInt(bytes[1]);
        int byte2 = convertByteToInt(bytes[2]);
        int byte3 = convertByteToInt(bytes[3]);

        return ((byte0 << 24) & 0xffffffff) | ((byte1 << 16) & 0xffffffff) | ((byte2 << 8) & 0xffffffff) | (byte3 & 0xffffffff);
    }


    /**
     * Dispatches on length. One byte gives 0–255, two give 0–65,535 and four a full int. Eight
     * bytes give a long narrowed to its low 32 bits, so {0,0,0,1,0,0,0,2} gives 2. Any other
     * length, or null, throws IllegalArgumentException.
     */
    public static final int buildIntFromByteArray(byte[] b)
    {
        if (null == b)
        {
            throw new IllegalArgumentException("Byte array was null");
        }

        switch (b.length)
        {
            case 1:
                return ByteArrayConverter.convertByteToInt(b[0]);

            case 2:
                return ByteArrayConverter.buildIntFromTwoBytes(b);

            case 4:
                return ByteArrayConverter.buildIntegerFromByteArray(b);

            case 8:
                return (int)ByteArrayConverter.getLongFromByteArray(b);

            default:
                throw new IllegalArgumentException("Byte array must be 1, 2 or 4 bytes long");
        }
    }

    /**
     * Example: {0x12, 0x34} gives 0x1234 = 4660.
     */
    public static final int buildIntFromTwoBytes(byte[] twobytes)
    {
        if (twobytes.length != 2)
        {
            throw new IllegalArgumentException( "Byte array must be 2 bytes. " + "It was " + twobytes.length + " byte(s)." );
        }

        int byte0 = convertByteToInt(twobytes[0]);
        int byte1 = convertByteToInt(twobytes[1]);

        return (byte0 << 8) | byte1;
    }

    /**
     * Accepts zero to four bytes, big-endian, shifting byte i left by 8 × (len − i − 1) bits.
     * {0x01, 0x02} gives 0x0102 = 258, an empty array gives 0 and more than four bytes return -1.
     */
    public static final int getIntegerFromByteArray(byte[] bytes)
    {
        int len = bytes.length;
        int integer = -1;

        if (len > 4)
            return integer;

        integer = 0;
        int exponent = -1;
        for (int i = 0; i < len; i++)
        {
            int raisedTo8Power = (len - (i+1)) * 8;
            int byteValue = convertByteToInt(bytes[i]);
            integer |= (byteValue << raisedTo8Power);
        }

        return integer;
    }

    public static final byte[] buildByteArrayFromLong(long l)
    {
        byte[] byteArray = new byte[8];

        byteArray[0] = (byte) ((l >> 56) & 0xFF);
        byteArray[1] = (byte) ((l >> 48) & 0xFF);
        byteArray[2] = (byte) ((l >> 40) & 0xFF);
        byteArray[3] = (byte) ((l >> 32) & 0xFF);
        byteArray[4] = (byte) ((l >> 24) & 0xFF);
        byteArray[5] = (byte) ((l >> 16) & 0xFF);
        byteArray[6] = (byte) ((l >> 8) & 0xFF);
        byteArray[7] = (byte) (l & 0xFF);

        return byteArray;
    }

    /**
     * Uses the same layout as getIntegerFromByteArray for up to eight bytes, multiplying by a
     * power of two instead of shifting; more than eight bytes return -1. Math.pow is exact here
     * because every power up to 2^56 fits a double.
     */
    public static final long getLongFromByteArray(byte[] bytes)
    {
        int len = bytes.length;
        long  longVal = -1;

        if (len > 8)
            return longVal;

        longVal = 0;
        int exponent = -1;
        for (int i = 0; i < len; i++)
        {
            int raisedToNumBitsPerByte = (len - (i+1)) * NUMBER_BITS_PER_BYTE;
            int byteValue = convertByteToInt(bytes[i]);
            longVal |= (long)byteValue * (long)Math.pow(2, raisedToNumBitsPerByte);
        }

        return longVal;
    }

    /**
     * For a negative byte, ~b flips every bit of the sign-extended int, and XOR with 0xff flips
     * the low eight back, leaving only those eight. So -1 gives ~(-1) = 0, then 0 ^ 255 = 255, and
     * -128 gives 127 ^ 255 = 128. Non-negative bytes pass through, so the result always lies in
     * 0–255.
     */
    public static final int convertByteToInt(final byte b)
    {
        int i = b;

        if (b < 0)
            i = ((~b) ^ BYTE_MASK);

        return i;
    }

    public static final String buildStringFromArray(byte[] ar)
    {
        if (ar == null)
            return "byte[] = null";

        int len = ar.length;
        StringBuffer sb = new StringBuffer("byte[").append(len).append("] {");

        for (int i = 0; i < len; i++)
        {
            // Integer.toHexString sign-extends a negative byte, so 0x7f prints as 0x7f but -1
            // prints as 0xffffffff. Every entry, the last included, is followed by a comma.
            sb.append("0x").append(Integer.toHexString(ar[i])).append(',');
        }
        sb.append('}');

        return sb.toString();
    }

    public static final String buildStringFromArray(int[] ar)
    {
        if (ar == null)
            return "int[] = null";

        int len = ar.length;
        StringBuffer sb = new StringBuffer("int[").append(len).append("] {");

        for (int i = 0; i < len; i++)
        {
            sb.append("0x").append(Integer.toHexString(ar[i])).append(',');
        }
        sb.append('}');

        return sb.toString();
    }

    public static final String buildSenseDataString(byte[] ar)
    {
        if (ar == null)
            return null;

        // Only whole groups of four bytes reach the string, because buildIntArrayFromByteArray
        // drops any remainder.
        int[] intAr = ByteArrayConverter.buildIntArrayFromByteArray(ar);
        return ByteArrayConverter.buildSenseDataString(intAr);
    }

    /**
     * Joins the pieces in order and parses them as one hex string, so {"0A-1B", "2C"} becomes
     * "0A-1B2C" and then {0x0A, 0x1B, 0x2C}.
     */
    public static byte[] buildSense(String[] bytesStr)
    {
        if (null == bytesStr)
        {
            return null;
        }

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < bytesStr.length; i++)
        {
            sb.append(bytesStr[i]);
        }

        return parseString(sb.toString());
    }

    public static byte[] parseString(String str)
    {
        // Remove "-"
        str = str.replaceAll("-", "");

        // After the dashes are gone, each pair of hex digits forms one byte, high digit first, so
        // "0A1B" gives {0x0A, 0x1B}. A non-hex character makes Byte.parseByte throw
        // NumberFormatException.
        byte[] b = new byte[str.length()/2];
        for(int i = 0; i < str.length(); i+=2)
        {
            byte high = Byte.parseByte("" + str.charAt(i), 16);
            byte low = Byte.parseByte("" + str.charAt(i+1), 16);
            b[i/2] = (byte) ((high << 4) | (low));
        }
        return b;
    }

    public static final String buildSenseDataString(int[] ar)
    {
        if (ar == null)
            return null;

        int len = ar.length;
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < len; i++)
        {
            String hex = Integer.toHexString(ar[i]);
            // Pads each value with leading zeros to eight hex digits, so {0x1a, 0xff000000} prints
            // as 0000001a-ff000000, which parseString can read back.
            for (int hlen = hex.length(); hlen < 8; hlen++)
            {
                sb.append('0');
            }

            sb.append(hex);

            if (i+1 < len)
            {
                sb.append('-');
            }
        }

        return sb.toString();
    }

    /**
     * Prints two lowercase hex digits per byte and puts a space before each byte whose index is a
     * non-zero multiple of four, so {1, 2, 3, 4, 5} gives 01020304 05.
     */
    public static final String buildCCWInfoString(byte[] ar)
    {
        StringBuffer sb = new StringBuffer();
        int len = ar.length;

        for (int i = 0; i < len; i++)
        {
            String hex = Integer.toHexString(ar[i]);
            if (i > 0)
            {
                if ( i % 4 == 0 )
                {
                    sb.append(" ");
                }
            }
            int hexLen = hex.length();
            if (hexLen < 2)
                sb.append("0").append(hex);
            else if (hexLen > 2)
                sb.append(hex.substring(hexLen - 2));
            else
                sb.append(hex);
        }

        return sb.toString();
    }

    /**
     * Uses the same two-digit rendering as buildCCWInfoString but without spaces: {-1, 10} gives
     * ff0a.
     */
    public static final String buildByteArrayString(byte[] b)
    {
        StringBuffer sb = new StringBuffer();

        for (byte b1 : b)
        {
            String hex = Integer.toHexString(b1);
            int hexLen = hex.length(); 

            if (hexLen < 2)
            {
                sb.append("0").append(hex);
            }
            else if (hexLen > 2)
            {
                sb.append(hex.substring(hexLen - 2));
            }
            else
            {
                sb.append(hex);
            }

        }

        return sb.toString();
    }

    public static String getStringFromEBCDICBytes(byte[] b)
    {
        String s = null;

        try
        {
            // cp037 is Java's name for the EBCDIC code page 037 charset; if the runtime lacks it,
            // the exception is logged and null is returned.
            s = new String(b, "cp037");
        }
        catch (UnsupportedEncodingException uee)
        {
            CLog.exception("ByteArrayConverter", "getStringFromEBCDICBytes", uee);
        }

        return s;
    }

    public static byte[] getEBCDICBytesFromString(String s)
    {
        byte[] b = null;

        try
        {
            // Encodes with the same cp037 charset as getStringFromEBCDICBytes, so the two
            // round-trip characters that the code page can represent.
            b = s.getBytes("cp037");
        }
        catch (UnsupportedEncodingException uee)
        {
            CLog.exception("ByteArrayConverter", "getEBCDICBytesFromString", uee);
        }

        return b;
    }

    public static byte[] buildByteArrayFromPortionOfByteArray(int start, int len, byte[] bytes)
    {
        byte[] b = new byte[len];
        // System.arraycopy throws IndexOutOfBoundsException when start + len passes the end of
        // bytes or either value is negative.
        System.arraycopy(bytes, start, b, 0, len);

        return b;
    }

    /**
     * ORs mask into returnField in place over the shorter of the two lengths and returns that same
     * array. A null on either side returns returnField untouched.
     */
    public static byte[] arrayOr(byte[] returnField, byte[] mask)
    {
        if ((returnField == null) || (mask == null))
        {
            return returnField;
        }

        for (int i = 0; (i < returnField.length) && (i < mask.length); i++)
        {
            returnField[i] = (byte)(mask[i] | returnField[i]);
        }

        return returnField;
    }

    /**
     * Logs the first maxBytes bytes at info level as uppercase hex, with a space after each fourth
     * byte; maxBytes must not exceed b.length.
     */
    public static void traceHexArray(Object caller, int maxBytes, byte[] b)
    {
        StringBuffer sb = new StringBuffer("0x");
        String hex = "0123456789ABCDEF";


        for (int i=0; i<maxBytes; i++)
        {
            // b[i] widens to int before the AND, so masking with 0xf0 and shifting gives a value
            // from 0 to 15: 0xAB gives 0xA0 >> 4 = 10.
            byte hi = (byte)((b[i] & 0xf0) >> 4);
            // Java's remainder keeps the sign of a negative byte, so 16 is added back: -1 % 16 =
            // -1 becomes 15, and 0xAB (-85) gives -5, then 11.
            byte lo = (byte)(b[i] % 16);
            if (lo < 0)
                lo = (byte)(16 + lo);
            sb.append(hex.charAt(hi)).append(hex.charAt(lo));
            if ((i % 4) == 3)
                sb.append(" ");
        }
        CLog.info(caller, "traceHexArray()", sb.toString());
    }
}
