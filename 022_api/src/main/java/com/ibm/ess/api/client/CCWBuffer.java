package com.ibm.ess.api.client;

import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;
import com.ibm.ess.api.tools.ParameterConstants;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 *  Holds a complete CCW buffer passed through to the server.
 *  <p>
 *  The class also supports some utility methods for implementing subclasses to
 *  set/get buffer data.
 */
public abstract class CCWBuffer extends ByteFunctions implements ParameterConstants {
  /**
   *  By defition, the device type identifying a CKD Device. 
   */
  public static final int DEVICE_TYPE_CKD = 1;
  /**
   *  By defition, the device type identifying a FB Device. 
   */
  public static final int DEVICE_TYPE_FB = 2;
  /**
   *  The value currently used to initialize the maximum size for a CCW Buffer.
   */
  public static final int MAX_CCW_BUFFER_BYTE_SIZE=2048;

  /**
   * Index of the suborder byte; the first constructor writes the caller's suborder byte here after
   * zeroing the buffer.
   */
  private static final int DSO_SUBORDER_BYTE = 0;

  private final int ccwType;
  private byte[] ccwBuffer=null;
  private final byte[] ccwIdentifierBuffer;
  /**
   * Starts at the full 2048 bytes so a buffer built by the first constructor reports its whole
   * length until trimCCWBuffer lowers it.
   */
  private int ccwBufferActualSize=MAX_CCW_BUFFER_BYTE_SIZE;

  /**
   * Never copied, so later changes to the caller's array change what hasOption reports; a null
   * array makes hasOption throw.
   */
  private final int[] commandOptions;

  /**
   *  Creates a buffer and pre-populates it to the maximum size used.
   *  @param bufferType type of buffer based on device type
   *  @param suborderByte byte with bit representation indicating options to be applied
   *  @param commandOptions list of options to be stored as component information
   *  @param ccwIdentifier byte array used to locate a unique CCW
   */
  public CCWBuffer(int bufferType,byte suborderByte,int[] commandOptions,byte[] ccwIdentifier) {
    ccwType=bufferType;
    this.commandOptions=commandOptions;
    ccwIdentifierBuffer=ccwIdentifier;

    // Must run before the suborder byte is stored, because ccwBuffer is still null until this
    // allocates it.
    initializeCCWBuffer();
    ccwBuffer[DSO_SUBORDER_BYTE]=suborderByte;
  }

  /**
   *  Creates a buffer of a variable number of bytes that have already been loaded.
   *  @param bufferType type of buffer based on device type
   *  @param loadBuffer CCW buffer contents
   *  @param loadBufferLength size of the CCW buffer contents
   *  @param commandOptions list of options to be stored as component information
   *  @param ccwIdentifier byte array used to locate a unique CCW
   */
  public CCWBuffer(int bufferType,byte[] loadBuffer,int loadBufferLength,int[] commandOptions,byte[] ccwIdentifier) {
    ccwType=bufferType;
    // The caller's array is kept as is, not copied, so both sides see later writes; its length may
    // differ from loadBufferLength.
    ccwBuffer=loadBuffer;
    // Only the reported size is set here; the array is not trimmed or checked against this length.
    ccwBufferActualSize=loadBufferLength;
    this.commandOptions=commandOptions;
    ccwIdentifierBuffer=ccwIdentifier;
  }


  /**
   *  Utility method to set a byte value within the CCW buffer.
   *  @param byteIndex index into the CCW where the byte will be stored
   *  @param byteValue byte data to be stored
   */
  protected final void setByteValue(int byteIndex,byte byteValue) {
    ccwBuffer[byteIndex]=byteValue;
  }

  /**
   *  Utility method to set a particular bit's value within the CCW buffer.
   *  <p>
   *  Modifies the byte located at <i>byteIndex</i> by setting or clearing a particular
   *  bit value determined by <i>bitLocation</i>.  This effectively sets the bit to
   *  1 if <i>bitOn</i> is <strong>true</strong>, otherwise it sets it to 0.
   *  @param byteIndex location within CCW where the value is located
   *  @param bitLocation location within the byte pointed by byteIndex to change
   *  @param bitOn set the bitLocation bit to 1 if set to <strong>true</strong>, otherwise set it to 0
   */
  protected final void setBitValue(int byteIndex,int bitLocation,boolean bitOn) {
    if (bitOn) {
      // bitLocation indexes the mask tables, so it must be a valid index into them or an
      // ArrayIndexOutOfBoundsException follows.
      ccwBuffer[byteIndex]|=MASK_BIT_TURN_ON[bitLocation];
    } else {
      ccwBuffer[byteIndex]&=MASK_BIT_TURN_OFF[bitLocation];
    }
  }

  /**
   *  Utility method to retrieve the current boolean value for a particular
   *  bit within the CCW buffer.
   *  <p>
   *  This method will retrieve the byte located at <i>byteIndex</i> and see if
   *  the bit located at <i>locationToCheck</i> within the byte is set to either
   *  0x0 or 0x1.  If the bit is a 0x1 then this method will return boolean
   *  <strong>true</strong>, otherwise it will return <strong>false</strong>.
   *  @param byteIndex location within CCW where the byte value is located
   *  @param locationToCheck location within the byte pointed by byteIndex to check
   *  @return boolean state based on value of locationToCheck
   */
  protected final boolean checkBitValue(int byteIndex,int locationToCheck) {
    return checkBitValue(ccwBuffer[byteIndex],locationToCheck);
  }

  /**
   *  Utility method to set multiple bytes of data within the CCW buffer
   *  @param multipleBytes array of bytes that should be copied into the CCW buffer
   *  @param byteIndex index into the CCW where the first byte will be stored
   */
  protected final void setMultipleBytes(byte[] multipleBytes,int byteIndex) {
    // No bounds check is made first, so bytes that run past the end of the buffer throw partway
    // through, leaving the earlier bytes already written.
    int bbLength=multipleBytes.length;
    for (int i=0; i<bbLength; i++) {
      setByteValue(byteIndex+i,multipleBytes[i]);
    }
  }


  /**
   *  Utility method to convert an integer value to equivalent two byte array
   *  @return two byte array representation 
   */
  protected static final byte[] convertIntToTwoBytes(int intToConvert) {
    return ByteArrayConverter.buildTwoByteArrayFromInteger(intToConvert);
  }  

  /**
   *  Utility method to set the byte representation of the ESS name within the given buffer.
   *  <p>
   *  This method will call the <i>setMultipleBytes()</i> method to set the ESS name.
   *  First it will left justify the name up to the maximum length then zerofill the
   *  remaining location before building the byte representation (ascii to ebcdic).
   *  @param essName ESS name to be stored
   *  @throws UnsupportedEncodingException if the encoding type is not supported for converting ascii to ebcdic
   *  @throws CommandCreationException if the ESS name exceeds the maximum bytes allocated to store it
   *  @see com.ibm.ess.api.client.CCWBuffer#setMultipleBytes(byte[],int)
   */
  protected final void setBoxNameBytes(String essName,int numBytesForName,int startingByteLocationInCCW)
    throws UnsupportedEncodingException, CommandCreationException {
    // Surrounding blanks are dropped before the length check, so they do not count against
    // numBytesForName.
    String essNameWork=essName.trim();
    int len=essNameWork.length();
    // Length is counted in characters, which matches the byte count because cp037 encodes one byte
    // per character.
    if (len>numBytesForName) {
      throw new CommandCreationException("There are too many bytes for the ESS name for: "+essNameWork+", max="+numBytesForName);
    } else if (len<numBytesForName) {
      // Padding is with leading '0' characters, so the name ends up right justified, e.g. "AB"
      // with 4 bytes becomes "00AB".
      essNameWork=zeroFillString(numBytesForName,essNameWork);
    }
    // cp037 is an EBCDIC code page; the encoded bytes are written starting at
    // startingByteLocationInCCW.
    setMultipleBytes(essNameWork.getBytes("cp037"),startingByteLocationInCCW);
  }

  /**
   *  Utility method to set the two byte representation of the SSID within the given buffer.
   *  @param ssidBytes SSID value to be stored
   *  @param startingByteLocationInCCW index into the CCW where the first byte will be stored
   *  @see com.ibm.ess.api.client.CCWBuffer#setMultipleBytes(byte[],int)
   */
  protected final void setSSIDBytes(int ssidBytes,int startingByteLocationInCCW) {
    byte[] bb=convertIntToTwoBytes(ssidBytes);
    setMultipleBytes(bb,startingByteLocationInCCW);
  }

  /**
   *  Zero fills a string to the initial length supported for Box names
   *   where zerofill = (maxlength - passedstring.length())
   */  
  protected static final String addExtraZeros(String branch) {
    return zeroFillString(4,branch);
  }

  /**
   *  Returns a zerofilled string to the maxlength provided in the param
   *   by doing: (maxlength - thisstring.length()) for the filler string.
   */
  protected static final String zeroFillString(int maxlength,String branch) {
    int branchLen=branch.length();
    // Negative when the string is longer than maxlength; the string is then returned unchanged,
    // never cut.
    int zerolen=maxlength-branchLen;
    String newString=branch;
    if (branchLen<maxlength) {
      StringBuffer sb=new StringBuffer();
      for (int i=0; i<zerolen; i++) {
        sb.append("0");
      }
      newString=sb.append(branch).toString();
    }
    return newString;
  }

  /**
   *  Initialize and populate the CCW Buffer with default values.
   */
  private final void initializeCCWBuffer() {
    ccwBuffer=new byte[MAX_CCW_BUFFER_BYTE_SIZE];
    Arrays.fill(ccwBuffer,(byte)0x0);
  }


  /**
   *  Resets the buffer to the size passed to the method.
   */
  protected final void trimCCWBuffer(int newCCWBufferSize) {
    // The reported size is the unpadded value, even when the array is left at a larger padded
    // length.
    ccwBufferActualSize=newCCWBufferSize;

    //pad the new size up to the next multiple of 4...
    int newCCWBufferAlignedSize=newCCWBufferSize+(4-newCCWBufferSize%4)%4;
    // The buffer only ever shrinks; when the padded size is not smaller than the current array,
    // the array is kept and only the reported size changes.
    if (newCCWBufferAlignedSize>=ccwBuffer.length) {
      return;
    }

    byte[] newCCWBuffer=new byte[newCCWBufferAlignedSize];
    // Copies the leading bytes so fields already set by subclasses survive the shrink.
    for (int i=0; i<newCCWBufferAlignedSize; i++) {
      newCCWBuffer[i]=ccwBuffer[i];
    }
    ccwBuffer=newCCWBuffer;
  }

  /**
   *  Returns true if the provided option is among the options for this buffer object.
   *  @param commandOption int value from the list of contstants defined in ParameterConstants
   *  @return true if commandOption exists among the array of options passed to this object.
   */
  protected final boolean hasOption(int commandOption) {
    // Linear search; duplicate entries are harmless and an empty array returns false.
    int coLen=commandOptions.length;
    boolean hasOption=false;
    for(int i=0;i<coLen;i++) {
      if (commandOptions[i] == commandOption) {
        hasOption=true;
        break;
      }
    }
    return hasOption;
  }

  /**
   *  Returns true if the provided option is among the passed set of options.
   *  @param commandOptions list of options configured for a command
   *  @param commandOption int value from the list of contstants defined in ParameterConstants
   *  @return true if commandOption exists among the array of options passed to this object.
   */
  protected static final boolean hasOption(int[] commandOptions,int commandOption) {
    boolean hasOption=false;
    for (int i:commandOptions) {
      if (i == commandOption) {
        hasOption=true;
        break;
      }
    }
    return hasOption;
  }


  ////////////////////////////////////////////////////////////////////////////
  //  PUBLIC METHODS
  ////////////////////////////////////////////////////////////////////////////

  /**
   *  Retrieve the CCW type for this CCW object.
   *  @return CCW type for device specified DEVICE_TYPE_*
   */
  public final int getCCWType() {
    return ccwType;
  }

  /**
   *  This returns the max CCW size for this object
   *  @return ccw size for this object
   */
  public int getCCWBufferTotalSize() {
    // Array length, which can exceed getCCWBufferActualSize after trimming pads or skips the
    // shrink.
    return ccwBuffer.length;
  }

  /**
   * This returns the buffer to be passed as the actual CCW command.
   * Subclasses may override this method to set custom lengths
   * that do not equal the number of bytes in the buffer.
   */
  public byte[] getCCWCommandBuffer() {
    // Returns the live array, so callers can modify the buffer contents directly.
    return ccwBuffer;
  }

  /**
   *  Intended for internal use only
   */
  public final byte[] getCCWIdentifierBuffer() {
    return ccwIdentifierBuffer;
  }

  /**
   *  Returns the LSS number associated with the CCW, this
   *  does not apply to server to server commands, all others
   *  should return the LSS for the given command.
   */
  public abstract int getLSSNumber();

  /**
   *  Subclasses may set a <i>number of c-chain ccws</i> value if needed.
   */
  public int getNumberCCWs() {
    return 1;
  }

  /**
   *  Subclasses may override this method to return a custom size for
   *  how many bytes to pass as the command.  Always assumes array
   *  length of <i>getCCWBufferActualSize</i>.
   */ 
  public int getCCWBufferActualSize() {
    return ccwBufferActualSize;
  }

  /**
   *  Returns a result data object that contains the information passed back
   *  from the server as a result of running a CCW.
   *  @param statusField status byte returned by CCW execution
   *  @return a CCWReturn object containing the data for the command executed.
   */  
  public final CCWReturn buildResultData(int statusField) {
    // An empty array rather than null is passed, so implementations get a non-null resultData.
    return buildResultData(statusField,new byte[0]);
  }

  /**
   *  Returns a result data object that contains the information passed back
   *  from the server as a result of running a CCW.  This method can be used when
   *  there may be data that needs to come back in the resultData.
   *  @param statusField status byte returned by CCW execution
   *  @param resultData data bytes returned in this command'd CCWReturn object
   *  @return a CCWReturn object containing the data for the command executed.
   */  
  public abstract CCWReturn buildResultData(int statusField,byte[] resultData);
}
