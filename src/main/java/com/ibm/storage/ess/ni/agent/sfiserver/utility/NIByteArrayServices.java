/*
 * Packs numbers and strings into fixed-width fields of a byte buffer, reads unsigned big-endian
 * values back out, and renders buffers as hex text for logging. The store methods put the most
 * significant byte at the lowest index, and the read methods use the same order, so a non-negative
 * value stored with a given size reads back unchanged if it fits. storeNumberIntoCCW2 uses
 * getHexString to log the buffer before and after its write.
 */
package com.ibm.storage.ess.ni.agent.sfiserver.utility;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIByteArrayServices
{
    private static final Logger logger = NILoggerFactory.getLogger(NIByteArrayServices.class);

    /**
     * Writes big-endian into firstByte..firstByte+size-1. For example, 0x1234 with size 3 writes
     * 00 12 34, and bytes of the number above size are dropped.
     */
    public static void storeNumberIntoCCW(final byte[] ccw, final int firstByte, final int size, final long number)
    {
        for (int i = 0; i < size; i++)
        {
            ccw[firstByte + size - i - 1] = (byte) ((number >> (i * 8)) & 0xFF);
        }
    }

    public static void storeNumberIntoCCW2(final byte[] ccw, final int firstByte, final int size, final long number)
    {
        // The message is built before the write, so the log shows the buffer's prior contents next
        // to the result.
        String msg = ">>> 67 Enter - firstByte = " + firstByte + " size = " + size + " number = " + number + " ccw = " + (ccw == null ? "null" : getHexString(ccw)) + "\n";

        if (ccw != null)
        {
            for (int i = 0; i < size && ccw != null; i++)
            {
                ccw[firstByte + size - i - 1] = (byte) ((number >> (i * 8)) & 0xFF);
            }
        }
        else
        {
            // A null buffer is logged rather than thrown, and the debug message is still written.
            logger.error("ccw given is null!");
        }

        msg += ">>> 67 Leave - firstByte = " + firstByte + " size = " + size + " number = " + number + " ccw = " + (ccw == null ? "null" : getHexString(ccw));

        logger.debug_general(msg);
    }

    public static void storeStringIntoCCW(final byte[] ccw, final int firstByte, final int size, final String stringToStore) throws NIServerException
    {
        // A string that is too long throws code 2 before any byte is written.
        if (stringToStore.length() > size) throw new NIServerException(2, "String \"" + stringToStore + "\" is bigger than allowed size of " + size);

        // right-align the string within the field
        int freeSpace = size - stringToStore.length();
        char[] stringChars = stringToStore.toCharArray();
        for (int i = 0; i < stringChars.length; i++)
        {
            // Each char is cast to byte, so only its low 8 bits are kept. Leading free bytes are
            // left untouched, not padded: "AB" in a field of size 4 fills only firstByte+2 and
            // firstByte+3.
            ccw[firstByte + i + freeSpace] = (byte) stringChars[i];
        }
    }

    public static String getHexString(final byte[] ccw)
    {
        return getHexString(ccw, ccw.length);
    }

    public static String getHexString(final byte[] ccw, final int size)
    {
        StringBuffer msg = new StringBuffer();
        msg.append(">>> ");
        for (int i = 0; i < size; i++)
        {
            // After every 16 bytes the line ends with the index of its last byte (15, 31, ...) and
            // a new tab-indented line starts.
            if (i % 16 == 0 && 0 != i)
            {
                msg.append(" " + (i - 1) + "\n" + "\t\t\t\t" + ">>> ");
            }

            // A space is added before each group of 4 bytes.
            if (i % 4 == 0)
            {
                msg.append(" ");
            }

            // set leading zeroes for values less than 0x10
            if ((0xF0 & ccw[i]) == 0)
            {
                msg.append("0");
            }

            // Masking with 0xFF stops negative bytes from printing sign-extended, as in ffffff80.
            msg.append(Integer.toHexString(0x00FF & ccw[i]) + " ");
        }

        return msg.toString();
    }

    /**
     * Same layout as the two-argument form, but the tag is repeated at the start of each line.
     */
    public static String getHexString(final byte[] ccw, final int size, final String msgTag)
    {
        StringBuffer msg = new StringBuffer();
        msg.append(">>> " + msgTag + ": ");
        for (int i = 0; i < size; i++)
        {
            if (i % 16 == 0 && 0 != i)
            {
                msg.append(" " + (i - 1) + "\n" + "\t\t\t\t" + ">>> " + msgTag + ": ");
            }

            if (i % 4 == 0)
            {
                msg.append(" ");
            }

            // set leading zeroes for values less than 0x10
            if ((0xF0 & ccw[i]) == 0)
            {
                msg.append("0");
            }

            msg.append(Integer.toHexString(0x00FF & ccw[i]) + " ");
        }

        return msg.toString();
    }

    /**
     * For example, bytes 01 02 03 04 05 give "01020304-05".
     */
    public static String getDashedHexString(final byte[] ccw)
    {
        StringBuffer msg = new StringBuffer();
        for (int i = 0; i < ccw.length; i++)
        {
            if (i % 4 == 0 && i > 0)
            {
                msg.append("-");
            }

            // set leading zeroes for values less than 0x10
            if ((0xF0 & ccw[i]) == 0)
            {
                msg.append("0");
            }

            msg.append(Integer.toHexString(0x00FF & ccw[i]));
        }

        return msg.toString();
    }

    public static long getLongValueFromByteArray(final byte[] array, final int start, final int occupies)
    {
        long result = 0;
        int index = start;
        for (int ii = occupies - 1; ii >= 0; ii--)
        {
            // For example, bytes 01 02 with occupies 2 give 0x0102 = 258.
            result += ((long) unsignedByteToInt(array[index++])) << (ii * 8);
        }
        return result;
    }

    public static int getIntValueFromByteArray(final byte[] array, final int start, final int occupies)
    {
        int result = 0;
        int index = start;
        for (int ii = occupies - 1; ii >= 0; ii--)
        {
            // With occupies 4 and a first byte of 0x80 or more, the result is a negative int.
            result += unsignedByteToInt(array[index++]) << (ii * 8);
        }
        return result;
    }

    public static int unsignedByteToInt(final byte aByte)
    {
        // For example, byte -1 gives 255.
        return ((int) aByte) & 0xff;
    }
}
