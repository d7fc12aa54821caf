package com.ibm.ess.api.client;

import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;
import com.ibm.ess.api.tools.ParameterConstants;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * <tt>CCWBuffer</tt> is a helper class which builds up
 * the command buffer to be sent to the server.
 * CCWBuffer is extended by the CCWs that has parameters to be returned.
 */
public abstract class CCWBuffer extends ByteFunctions implements ParameterConstants {
   // device types associated with FCCW commands  
   public  static final int DEVICE_TYPE_CKD = 1; 
   public  static final int DEVICE_TYPE_FB  = 2;
   // The number of bytes that makes up the command buffer.   
   public static final int MAX_CCW_BUFFER_BYTE_SIZE = 2048;
   // Suborder byte value.
   private static final int DSO_SUBORDER_BYTE = 0;
   // The type of the command to be sent.
   private  final int     ccwType;
   // The command options.
   private final   int[]   commandOptions;
   // The command to be sent to the server
   private   byte[]  ccwBuffer = null; 
   // The command identifier
   private final byte[] ccwIdentifierBuffer;
   // The actual size of the CCWBuffer
   // Initialize it to the max length that the ccw buffer can be.
   private int ccwBufferActualSize = MAX_CCW_BUFFER_BYTE_SIZE;
   /**
    * Constructor for subclasses of CCWBuffer.
    *
    * @param ccwType                                  - The type of the command.
    * @param indicator                                - The value of the first byte of the buffer.
    * @param commandOptions                       - The command options.
    * @param ccwIdentifierBuffer                - The command identifier.
    *
    */
   public CCWBuffer(int ccwType, byte indicator, int[] commandOptions,
                    byte[] ccwIdentifierBuffer) {
      this.ccwType = ccwType;
      this.commandOptions = commandOptions;
      this.ccwIdentifierBuffer = ccwIdentifierBuffer;
      initializeCCWBuffer();
      // Index 0 always receives the indicator; the zero-filled buffer from initializeCCWBuffer
      // must exist first, so this line has to follow that call.
      ccwBuffer[0] = indicator;
   }
   /**
     * Constructor for subclasses of CCWBuffer.
    *
    * @param ccwType                                  - The type of the command.
    * @param buffer                                - The buffer to be used.
    * @param ccwBufferActualSize                          - The number of bytes of information in the buffer.
    * @param commandOptions                       - The command options.
    * @param ccwIdentifierBuffer                - The command identifier.
    *
    */
   public CCWBuffer(int ccwType, byte[] buffer,  
                    int ccwBufferActualSize, int[] commandOptions,
                    byte[] ccwIdentifierBuffer) {
      this.ccwType = ccwType;
      // The caller's array is kept as is, not copied, so later writes through the setters change
      // the caller's array too. Its length is not checked against the actual size.
      this.ccwBuffer = buffer;
      this.ccwBufferActualSize = ccwBufferActualSize;
      this.commandOptions = commandOptions;
      this.ccwIdentifierBuffer = ccwIdentifierBuffer;
   }
   /**
    * Set the value of the byte for the given index.
    * @param index - The index of the byte to update.
    * @param value - The value of the byte to update.
    */
   protected final void setByteValue (int index, byte value){
      ccwBuffer[index] = value;
   }
   /**
    * Turn on OR turn off the bit at the given index.
    * There are 8 bits per byte.  The turnOn boolean is true if turning
    *   on the bit and false if turning it off.
    *
    * @param byteIndex - Which byte is getting its bit change.
    * @param bitIndex - Which bit to change in the byte.
    *                           The value should be between(including) 0 AND 7.
    *                           The value represents a bitwise mask to be ANDed or
    *                              ORed to the given byte.
    * @param turnOn - True if turn on the given bit, false when setting it off.
    */
   protected final void setBitValue(int byteIndex, int bitIndex, boolean turnOn) {
      // bitIndex is used directly as an index into the mask tables, so it must lie between 0 and 7
      // or an ArrayIndexOutOfBoundsException is thrown.
      if (turnOn) 
         ccwBuffer[byteIndex] |= MASK_BIT_TURN_ON[bitIndex];
      else
         ccwBuffer[byteIndex] &= MASK_BIT_TURN_OFF[bitIndex];
   }   
   /**
    * First calculate the index of the byte where the bit is located.
    * Turn on OR turn off the bit at the given index.
    * There are 8 bits per byte.  The turnOn boolean is true if turning
    *   on the bit and false if turning it off.
    *
    * @param bitIndex - Which bit to change, counted over all bytes of the buffer.
    * @param turnOn - True if turn on the given bit, false when setting it off.
    */
   protected final void setBitValue(int bitIndex, boolean turnOn) {
      // Bits are counted across the whole buffer, e.g. bitIndex 19 gives byte 2, bit 3.
      int whereAtInByte = (bitIndex % 8);
      int byteIndex = bitIndex / 8;
      setBitValue(byteIndex, whereAtInByte, turnOn);
   }
   /**
    * Check the bit at the given index.
    * There are 8 bits per byte.  This method will determine if the bit
    * is turned on, returning true, or if it's off, returning false.
    *
    * @param byteIndex - Which byte to check.
    * @param bitIndex - Which bit to check in the byte.
    *                           The value should be between(including) 0 AND 7.
    * @return true if bit is turned on, false if not.
    */
   protected final boolean checkBitValue(int byteIndex, int bitIndex) {
      return ByteFunctions.checkBitValue(ccwBuffer[byteIndex], bitIndex);
   }
   /**
    * Set multiple byte values in the ccw buffer at the given starting index.
    * @param bytesToSet - bytes to put into the ccw buffer
    * @param startingIndex - The index of the ccw buffer where the first
    *                               input byte is put
    */
   protected final void setMultipleBytes(byte[] bytesToSet, int startingIndex) {
      // No bounds check here; startingIndex plus the array length must not exceed the buffer
      // length, or the write fails part way with earlier bytes already stored.
      final int numberByteToSet = bytesToSet.length;
      for (int bX=0; bX<numberByteToSet; bX++) {
         setByteValue(startingIndex + bX, bytesToSet[bX]);
      }
   }   
   /**
    * Convert this input value to two bytes.
    */
   protected final static byte[] convertIntToTwoBytes(int number) {
      return ByteArrayConverter.buildTwoByteArrayFromInteger(number);
   }   
   /**
    * Using the input boxName, zero-filled on the left,
    *  <tt>setBoxNameBytes</tt> sets the given number of bytes at the startIndex.
    * Any leading and trailing spaces from the name will be removed.
    *
    * @param boxName - The name of the ESS.
    * @param noBytesForBoxName - The number of bytes to put the name.
    * @param startIndex - Put the bytes beginning at this index.
    * @throws UnsupportedEncodingException - When the cp037 encoding is not supported.
    * @throws CommandCreationException - When the name is too long.
    */
   protected final void setBoxNameBytes(String boxName, int noBytesForBoxName, int startIndex)
      throws UnsupportedEncodingException, CommandCreationException {
      // Only the trimmed length is checked, so surrounding spaces never count against the limit. A
      // null name throws NullPointerException.
      String trimmedName = boxName.trim();
      if (trimmedName.length() > noBytesForBoxName) {
         throw (new CommandCreationException(
            "There are too many bytes for the ESS name for: " + trimmedName + 
            ", max=" + noBytesForBoxName));
      }
      if (trimmedName.length() < noBytesForBoxName) {
         // Left padding with '0' characters makes the encoded name exactly noBytesForBoxName
         // bytes, since cp037 encodes each such character as one byte.
         trimmedName = zeroFillString(noBytesForBoxName, trimmedName);
      }
      // The length check counts characters; this holds for byte count only because cp037 is a
      // single-byte encoding.
      byte[] boxNameBytes = trimmedName.getBytes ("cp037");
      setMultipleBytes(boxNameBytes, startIndex);
   }
   /**
    * Put the ssid into the ccwBuffer at the given startIndex.  The ssid
    *  will be stored in two bytes, including leading 0s.
    *
    * @param ssid as the int value of the ssid.
    * @param startIndex - Put the byte beginning at this index.
    */
   protected final void setSSIDBytes(int ssid, int startIndex) {
      // The two bytes overwrite startIndex and startIndex+1.
      final byte[] ssidBytes = ByteArrayConverter.buildTwoByteArrayFromInteger(ssid);
      setMultipleBytes(ssidBytes, startIndex);
   }
   /**
    * Add zeros to this input string.  The string will be at least 4 chars long.
    *
    * @param twoByteInput - The string to fill.
    * @return the input string, filled with zeros on the left.
    */
   protected final static String addExtraZeros(String twoByteInput) {
      // Input already 4 or more characters long is returned unchanged, never truncated.
      return (zeroFillString(4, twoByteInput));
   }
   /**
    * Zero fill the given string, adding the zeros to the left.
    * @param targetStringLength - The length of the string to fill.
    * @param starterString - The first characters of the string to fill.
    *
    * @return a string containing the input string, filled with zeros.
    */
   protected final static String zeroFillString(int targetStringLength,
                                                String starterString) {
      String fulllyFilledString = starterString;
      final int lengthOfStartingString = starterString.length();
      // If the starting string length matches the targetStringLength,
      //  then effectively, this string is fulllyFilledString.
      if (lengthOfStartingString < targetStringLength) {
         final StringBuffer stringBuffer = new StringBuffer();
         for (int cX=0; cX<(targetStringLength - lengthOfStartingString); cX++) {
            stringBuffer.append("0");
         }
         fulllyFilledString = stringBuffer.append(starterString).toString();
      }
      return fulllyFilledString;
   }
   /**
    * Initialize the default size CCW buffer.
    */
   private final void initializeCCWBuffer() {
   // The CCW command buffer.
      ccwBuffer = new byte[MAX_CCW_BUFFER_BYTE_SIZE];  // initialized with zeros
      // A new Java byte array is already all zeros, so this fill changes nothing but does no harm.
      Arrays.fill(ccwBuffer, (byte)0);
   }   
   /**
    * Reset the CCWBuffer to the given size.
    *
    * @param newSizeInBytes - The actual size in bytes of the command buffer.
    */
   protected final void trimCCWBuffer(int newSizeInBytes) {
         // The actual size records the unpadded value, so it can be smaller than the array length
         // that getCCWBufferTotalSize reports.
         this.ccwBufferActualSize = newSizeInBytes;
         // Pad the size up to the next multiple of 4.
         newSizeInBytes += (4 - newSizeInBytes%4)%4;

         final int originalBufferSize = ccwBuffer.length;
         // The buffer only ever shrinks; a padded size equal to or above the current length leaves
         // the array untouched.
         if (newSizeInBytes >= originalBufferSize)
            return;
         byte[] newByteSizeBuffer = new byte[newSizeInBytes];
         // Transfer the data to the new buffer.
         for(int ix=0; ix < newSizeInBytes; ix++){
            newByteSizeBuffer[ix] = ccwBuffer[ix];
         }
         ccwBuffer = newByteSizeBuffer;
   }

   /**
    * Return true if the option is among the command options.
    * @param option Option flag to check
    * @return boolean - true means the input option is a command option.
    */
   protected final boolean hasOption(int option) {
   	// commandOptions must not be null; an empty array yields false.
   	for (int ix=0; ix<commandOptions.length; ix++)
         if (commandOptions[ix] == option)
            return true;
      return false;
   }
   /**
    * Return true if the "optionNeeded" option matches any of the
    * options in the given command options.
    *
    * @param commandOptions       - The commands standard options.
    * @param optionNeeded - The option to check for.
    * @return boolean - true means the target option is among the standard options.
    */
   protected final static boolean hasOption(int[] commandOptions, int optionNeeded) {
   	for (int ix=0; ix< commandOptions.length; ix++)
         if (commandOptions[ix] == optionNeeded)
            return true;
      return (false);
   }
   public final int getCCWType(){
      return (ccwType);
   }
   /**
    * Get the total size of the buffer that is being sent up to the server.
    *   This includes any space that hasn't been updated in the buffer.
    * @return The total size of the buffer being sent to the server.
    */
   public int getCCWBufferTotalSize() {
      return (ccwBuffer.length);
   }  
   /**
    * Get the CCW Buffer that is being sent up to the server.
    */
   public byte[] getCCWCommandBuffer() {
      // The live internal array is returned, so callers see and can change later edits.
      return (ccwBuffer);
   }  
   
      /**
    * Get the CCW Buffer identifier that will used to identify a type of command.
    */
   public final byte[] getCCWIdentifierBuffer() {
      return (ccwIdentifierBuffer);
   }  
   
  /**
    * Return the LSSNumber that this command is intended for.
    */
   public abstract int getLSSNumber() ;
   /**
    * Default to one CCW.
    * @return The actual number of ccws found in the CCWBuffer
    */
   public int getNumberCCWs() {
      return 1;
   }  
    /**
    * Return the actual size of this CCWBuffer object.
    */
   public int getCCWBufferActualSize(){
      return this.ccwBufferActualSize;
   }
    /**
    * Build the result data for this command with no return data.
    *
    * @param returnCode The return code of the command.
    */
   public final CCWReturn buildResultData(int returnCode) {
      // A zero-length array is passed so implementations receive an empty array instead of null.
      return buildResultData(returnCode, new byte[0]);
   }
    /**
    * Build the result data for this command.
    *
    * @param returnCode The return code of the command.
    * @param returnData The data returned for the command.
    */
   public abstract  CCWReturn buildResultData (int returnCode, byte[] returnData);
}
