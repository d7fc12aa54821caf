package com.ibm.ess.api.tools;

import com.ibm.ess.api.tools.io.FccwInputStream;
import com.ibm.ess.api.tools.io.FccwOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The <code>IOTools</code> class is used by the various ESS command API
 * classes to perform some basic operations.
 * <p>
 * 
 *
 */
public final class IOTools
{
  /**
   * Used to read data from an <code>InputStream</code>.
   * <p>
   * This method is used to read data and at the same time not to 
   * have to worry about the fact that <code>InputStream read</code>
   * method would not return back the requested number of bytes in
   * one call.
   * 
   * @param lengthToRead The number of bytes to read from the <code>InputStream</code>
   * @param is The <code>InputStream</code>
   * @param inputBuffer The target buffer to hold the read in data.
   * 		<b>Note:</b> This CANNOT be null. Also, it must be at least
   * 		lengthToRead in size.
   * 
   * @throws IOException if an error occurred while reading the data.
   */
  public final static void readInputStreamWrapper(
    int lengthToRead, InputStream is, byte[] inputBuffer)
    throws IOException
  {
    // setup the num of bytes read to be 0
    int numberOfBytesRead = 0;
    // offset always equals numberOfBytesRead; it is the next free position in inputBuffer.
    int offset = 0;

    // loop to process all of the data
    while (numberOfBytesRead < lengthToRead)
    {
      // The buffer is sized to the bytes still missing, so one read can never take more than
      // lengthToRead. For example, with 10 requested and 6 already read, it asks for at most 4.
      byte[] tempData = new byte[lengthToRead - numberOfBytesRead];

      // A read may return fewer bytes than asked, or even 0, so the loop repeats until the full
      // count arrives. If lengthToRead is 0 or negative, nothing is read.
      int temporaryLength = is.read(tempData);

      // check for EOF
      if (temporaryLength < 0)
      {
        // An early end of stream fails the whole read. Bytes already copied stay in inputBuffer
        // but must not be treated as a complete value.
        throw new IOException(
          "Unexpected EOF when reading from the InputStream");
      }

      // increment our current total data read in
      numberOfBytesRead += temporaryLength;

      // now place the data read in the main array
      System.arraycopy(tempData, 0, inputBuffer, offset, temporaryLength);

      // set the new corrected offset
      offset += temporaryLength;
    }
  }
  
  /**
   * Used to read data from an <code>InputStream</code>.
   * <p>
   * This method is used to read data and at the same time not to 
   * have to worry about the fact that <code>InputStream read</code>
   * method would not return back the requested number of bytes in
   * one call.
   * 
   * @param lengthToRead The number of bytes to read from the <code>InputStream</code>
   * @param is The <code>InputStream</code>
   * @param inputBuffer The target buffer to hold the read in data.
   * 		<b>Note:</b> This CANNOT be null. Also, it must be at least
   * 		lengthToRead in size.
   * 
   * @throws IOException if an error occurred while reading the data.
   */
  public final static void readInputStreamWrapper(
    int lengthToRead, FccwInputStream is, byte[] inputBuffer)
    throws IOException
  {
    // setup the num of bytes read to be 0
    int numberOfBytesRead = 0;
    int offset = 0;

    // loop to process all of the data
    while (numberOfBytesRead < lengthToRead)
    {
      // Same loop as the InputStream overload: ask only for the remaining bytes, and repeat on
      // short reads.
      byte[] tempData = new byte[lengthToRead - numberOfBytesRead];

      int temporaryLength = is.read(tempData);

      // check for EOF
      if (temporaryLength < 0)
      {
        // An early end of stream fails the read; a partially filled inputBuffer is not a complete
        // value.
        throw new IOException(
          "Unexpected EOF when reading from the InputStream");
      }

      // increment our current total data read in
      numberOfBytesRead += temporaryLength;

      // now place the data read in the main array
      System.arraycopy(tempData, 0, inputBuffer, offset, temporaryLength);

      // set the new corrected offset
      offset += temporaryLength;
    }
  }

  /**
   * Method used to write a String to an <code>OutputStream</code>.
   * <p>
   * 
   * @param os <code>OutputStream</code> to write the String to
   * @param targetString to write to the <code>OutputStream</code>.
   * 
   * @throws IOException if a problem occurs writing the String.
   */
  public final static void writeStringToOutput(OutputStream os,
    String targetString) throws IOException
  {
    // extract the string bytes out
    byte[] stringBytes = null;

    if (targetString == null)
    {
      // A null string is written as length 0, so the reader gets back "" and cannot tell null from
      // empty.
      stringBytes = new byte[0];
    }
    else
    {
      // The prefix counts bytes in the platform default charset, not characters. "é" is 2 bytes in
      // UTF-8, so it is written as length 2. The reader decodes with the default charset too, so
      // both ends must share it.
      stringBytes = targetString.getBytes();
    }

    // write out the size of the target string
    os.write(ByteArrayConverter.buildByteArrayFromInteger(stringBytes.length));

    // now write out the string itself
    os.write(stringBytes);
  }

  /**
   * Method used to write a String to an <code>OutputStream</code>.
   * <p>
   * 
   * @param os <code>OutputStream</code> to write the String to
   * @param targetString to write to the <code>OutputStream</code>.
   * 
   * @throws IOException if a problem occurs writing the String.
   */
  public final static void writeStringToOutput(FccwOutputStream os,
    String targetString) throws IOException
  {
    // extract the string bytes out
    byte[] stringBytes = null;

    if (targetString == null)
    {
      // A null string goes out as length 0 and reads back as "".
      stringBytes = new byte[0];
    }
    else
    {
      // The length prefix counts default-charset bytes, not characters.
      stringBytes = targetString.getBytes();
    }

    // write out the size of the target string
    os.write(ByteArrayConverter.buildByteArrayFromInteger(stringBytes.length));

    // now write out the string itself
    os.write(stringBytes);
  }

  /**
   * Method used to read in a String from an <code>InputStream</code>.
   * <p>
   *
   * @param is <code>InputStream</code> to read the String from
   * 
   * @return The String that was read in which could be the empty String (<code>''</code>)
   * 
   * @throws IOException if a problem occurs reading the String.
   */
  public final static String readStringFromInput(InputStream is)
    throws IOException
  {
    // first read in the 4 byte length of the string
    byte[] lengthDataBuffer = new byte[4];

    // The length prefix is 4 bytes; a stream that ends inside it throws before any conversion.
    readInputStreamWrapper(
      4, is, lengthDataBuffer);

    // now convert the data into an int array
    int[] intLengthValues =
      ByteArrayConverter.buildIntArrayFromByteArray(lengthDataBuffer);

    // need to check for the empty array that can only occur when we hit the
    // EOF
    // and at this point we can simply return the empty String
    if (intLengthValues.length == 0)
    {
      return "";
    }

    // this validation is performed outside of the array length test as an
    // array of length 1 could be returned and be a negative number which is
    // an error
    if (intLengthValues[0] < 0)
    {
      // Checked before allocating, since a negative array size would otherwise fail with a less
      // descriptive error.
      throw new IOException(
        "The string size from the input was a negative number: "
          + intLengthValues[0]);
    }

    // now read in all of the string data
    byte[] dataBuffer = new byte[intLengthValues[0]];

    // A length of 0 reads nothing and yields "".
    readInputStreamWrapper(intLengthValues[0], is, dataBuffer);

    // Decoding uses the default charset, matching writeStringToOutput on the sending side.
    return new String(dataBuffer);
  }
  
  /**
   * Method used to read in a String from an <code>FccwInputStream</code>.
   * <p>
   *
   * @param is <code>FccwInputStream</code> to read the String from
   * 
   * @return The String that was read in which could be the empty String (<code>''</code>)
   * 
   * @throws IOException if a problem occurs reading the String.
   */
  public final static String readStringFromInput(FccwInputStream is)
    throws IOException
  {
    // first read in the 4 byte length of the string
    byte[] lengthDataBuffer = new byte[4];

    // The 4-byte length prefix must be complete, or the read throws.
    readInputStreamWrapper(
      4, is, lengthDataBuffer);

    // now convert the data into an int array
    int[] intLengthValues =
      ByteArrayConverter.buildIntArrayFromByteArray(lengthDataBuffer);

    // need to check for the empty array that can only occur when we hit the
    // EOF
    // and at this point we can simply return the empty String
    if (intLengthValues.length == 0)
    {
      return "";
    }

    // this validation is performed outside of the array length test as an
    // array of length 1 could be returned and be a negative number which is
    // an error
    if (intLengthValues[0] < 0)
    {
      // A negative length is rejected before it can be used as an array size.
      throw new IOException(
        "The string size from the input was a negative number: "
          + intLengthValues[0]);
    }

    // now read in all of the string data
    byte[] dataBuffer = new byte[intLengthValues[0]];

    readInputStreamWrapper(intLengthValues[0], is, dataBuffer);

    // Decoded with the default charset, matching how writeStringToOutput encoded it.
    return new String(dataBuffer);
  }

  /**
   * Used to write an <code>int</code> out to the <code>OutputStream</code>.
   * <p>
   * 
   * @param os <code>OutputStream</code> to write the <code>int</code> to.
   * @param value the <code>int</code> to write to the <code>OutputStream</code>
   *
   * @throws IOException if a problem occurs writing the <code>int</code> out.
   */
  public final static void writeIntToOutput(OutputStream os, int value)
    throws IOException
  {
    // readIntFromInput reads back ParameterConstants.HEARTBEAT_ID_INT_ARRAY_LENGTH bytes. The
    // array written here must have that length, or the stream falls out of step.
    os.write(ByteArrayConverter.buildByteArrayFromInteger(value));
  }

  /**
   * Used to read an <code>int</code> value from the specified <code>InputStream</code>
   * <p>
   * 
   * @param is The <code>InputStream</code> to read from.
   *
   * @return The <code>int</code> value that was read in.
   * 
   * @throws IOException if a problem occurs reading the <code>int</code> value in.
   */
  public final static int readIntFromInput(InputStream is)
    throws IOException
  {
    // The byte count comes from ParameterConstants.HEARTBEAT_ID_INT_ARRAY_LENGTH and must match
    // what writeIntToOutput emits.
    byte[] timeoutByteBuffer =
      new byte[ParameterConstants.HEARTBEAT_ID_INT_ARRAY_LENGTH];
    readInputStreamWrapper(
      ParameterConstants.HEARTBEAT_ID_INT_ARRAY_LENGTH, is,
      timeoutByteBuffer);

    // now convert the data into an int array and take the first value
    return ByteArrayConverter.buildIntArrayFromByteArray(timeoutByteBuffer)[0];
  }
  
  /**
   * Used to write a <code>long</code> out to the <code>OutputStream</code>.
   * <p>
   * 
   * @param os <code>OutputStream</code> to write the <code>long</code> to.
   * @param value the <code>long</code> to write to the <code>OutputStream</code>
   *
   * @throws IOException if a problem occurs writing the <code>long</code> out.
   */
  public final static void writeLongToOutput(
    OutputStream os, long value)
    throws IOException
  {
	// write out the value is a string form
	writeStringToOutput(os,Long.toString(value));
  }

  /**
   * Used to read a <code>long</code> value from the specified <code>InputStream</code>
   * <p>
   * 
   * @param is The <code>InputStream</code> to read from.
   *
   * @return The <code>long</code> value that was read in.
   * 
   * @throws IOException if a problem occurs reading the <code>long</code> value in.
   */
  public final static long readLongFromInput(InputStream is)
    throws IOException
  {
	// perform this operation by turning into a string
	// and converting from there
	return Long.parseLong(readStringFromInput(is));
  }
}
