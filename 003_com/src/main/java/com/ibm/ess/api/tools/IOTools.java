package com.ibm.ess.api.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class to provide helper methods for handling input and output streams.
 */
final public class IOTools {

    /**
     * Reads in a specified type of byte array and does not return until all
     * bytes are read.
     * 
     * @param byteLength
     *            length of the array to be returned
     * @param theIn
     *            input stream to read from
     * @param byteArray
     *            array to be filled.
     * @exception IOException
     *            thrown as a wrapper so that callers do not need access to the
     *            actual class
     */
    public static final void readInputStreamWrapper(int byteLength, InputStream theIn, byte[] byteArray) throws IOException {
        // Reads until exactly byteLength bytes are in byteArray, which must hold at least that
        // many. A byteLength of zero or less reads nothing.
        int bytesRead = 0;
        int totalBytesRead = 0;

        // A single read may return fewer bytes than asked for, so reading repeats until the total
        // is reached. A read that returns 0 just loops again.
        while (totalBytesRead < byteLength) {
            // The temporary buffer is sized to the bytes still missing, so no read can consume
            // bytes beyond byteLength that belong to the next value on the stream.
            byte[] oneByteArray = new byte[byteLength - totalBytesRead];
            bytesRead = theIn.read(oneByteArray);
            // A return of -1 means the stream ended before byteLength bytes arrived.
            if (bytesRead < 0) {
                throw new IOException("Unexpected EOF when reading from the InputStream");
            }
            totalBytesRead += bytesRead;
            // Each chunk is placed where the previous one ended. For byteLength 10, a first read
            // of 4 is copied to offset 0, then a 6-byte buffer is read and copied to offset 4.
            System.arraycopy(oneByteArray, 0, byteArray, totalBytesRead - bytesRead, bytesRead);
        }
    }

    /**
     * Writes a String to the specified output stream. Converts the string to a
     * byte array
     * 
     * @param theOut
     *            stream to write the string
     * @param value
     *            string to write to the stream
     * @exception IOException
     *            thrown as a wrapper so that callers do not need access to the
     *            actual class
     */
    public static final void writeStringToOutput(OutputStream theOut, String value) throws IOException {
        byte[] convertedString;
        // A null string is written as length zero, so the reader gets back an empty string rather
        // than null.
        if (value == null) {
            convertedString = new byte[0];
        } else {
            // Uses the platform default charset, and readStringFromInput decodes with the default
            // charset too, so both ends must share it. The prefix counts bytes, not characters.
            convertedString = value.getBytes();
        }

        // The length prefix must come before the bytes, because readStringFromInput reads in that
        // order.
        byte[] arraySize = ByteArrayConverter.buildByteArrayFromInteger(convertedString.length);

        theOut.write(arraySize);
        theOut.write(convertedString);
    }

    /**
     * Reads a String from the given stream. Expects the length of the String
     * as a four byte integer followed by the bytes of the String.
     * 
     * @param theIn
     *            stream to read from
     * @return the String read from the stream
     * @exception IOException
     *            thrown as a wrapper so that callers do not need access to the
     *            actual class
     */
    public static final String readStringFromInput(InputStream theIn) throws IOException {
        byte[] arraySizeInBytes = new byte[ByteArrayConverter.NUMBER_BYTES_PER_INTEGER];
        readInputStreamWrapper(ByteArrayConverter.NUMBER_BYTES_PER_INTEGER, theIn, arraySizeInBytes);
        int memoryToUse[] = ByteArrayConverter.buildIntArrayFromByteArray(arraySizeInBytes);
        // If the converter yields no ints, an empty string is returned and no string bytes are
        // consumed.
        if (memoryToUse.length == 0) {
            return "";
        }
        byte[] theArray = new byte[memoryToUse[ 0 ]];

        readInputStreamWrapper(memoryToUse[ 0 ], theIn, theArray);

        return new String(theArray);
    }

    /**
     * Writes the integer to the specified output stream.
     * 
     * @param theOut
     *            stream to write the int
     * @param value
     *            int to write to the stream
     * @exception IOException
     *            thrown as a wrapper so that callers do not need access to the
     *            actual class
     */
    public static final void writeIntToOutput(OutputStream theOut, int value) throws IOException {
        theOut.write(ByteArrayConverter.buildByteArrayFromInteger(value));
    }

    /**
     * Reads an int from the given stream
     * 
     * @param theIn
     *            {@link InputStream InputStream} stream to read from
     * @return {@link int int} int represented by the end of the stream
     * @exception IOException
     *            thrown as a wrapper so that callers do not need access to the
     *            actual class
     */
    public static final int readIntFromInput(InputStream theIn) throws IOException {
        byte[] theArray = new byte[ByteArrayConverter.NUMBER_BYTES_PER_INTEGER];
        readInputStreamWrapper(ByteArrayConverter.NUMBER_BYTES_PER_INTEGER, theIn, theArray);

        // Only the first int of the converted array is used.
        return ByteArrayConverter.buildIntArrayFromByteArray(theArray)[ 0 ];
    }

    /**
     * Writes a long to the specified output stream. Converts the long to a
     * string and writes it.
     * 
     * @param theOut
     *            stream to write the string
     * @param value
     *            long to write to the stream
     * @exception IOException
     *            thrown as a wrapper so that callers do not need access to the
     *            actual class
     */
    public static final void writeLongToOutput(OutputStream theOut, long value) throws IOException {
        // The long goes out as decimal text with a length prefix, not as raw bytes. For example,
        // 1234 is sent as length 4 followed by the characters "1234", so it must be read back with
        // readLongFromInput.
        String longString = Long.toString(value);
        writeStringToOutput(theOut, longString);
    }

    /**
     * Reads a long from the given stream. Expects the long to be sent as a a
     * String; converts the String to a long.
     * 
     * @param theIn
     *            stream to read from
     * @return the long represented by the String
     * @exception IOException
     *            thrown as a wrapper so that callers do not need access to the
     *            actual class
     */
    public static final long readLongFromInput(InputStream theIn) throws IOException {
        // Text that is not a decimal long makes parseLong throw NumberFormatException, which is
        // not an IOException.
        long returnValue = Long.parseLong(readStringFromInput(theIn));
        return returnValue;
    }
}
