package com.ibm.csm.common.zos.passticket;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.bind.DatatypeConverter;

 /**
  * Builds an 8-character PassTicket from a user ID, an application name, a shared DES key and the
  * current time in seconds; the same inputs within the same second always give the same ticket.
  */
 public class PassTicketGenerator {

   protected static final String passTicketChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

   /**
    * Generates a RACF PassTicket for the given userID and appl name using the supplied key
    *
    * @param userid
    * 			 RACF userid
    * @param application
    *            Application concerned
    * @param ptKey
    * 			 PassTicket shared key
    * @param traceLevel
    * 			 0=no trace messages, 1=trace messages
    * @return
    *        The PassTicket
    * @throws
    * 			PassTicketException
    * 		    UnsupportedEncodingException
    * 		    InvalidKeyException
	*           NoSuchAlgorithmException
	*           NoSuchPaddingException
	*           NoSuchProviderException
	*           IllegalBlockSizeException
	*           BadPaddingException
    */ 
   public static String generatePassTicket(String userid, String application, Key ptKey, int traceLevel)
   throws UnsupportedEncodingException, PassTicketException, InvalidKeyException,
          NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException, IllegalBlockSizeException,
          BadPaddingException {

      traceMsg("User ID: [" + userid + "] Application name: [" + application + "]", traceLevel, 1);

      // Both values come back as exactly 8 EBCDIC bytes, one DES block, which the NoPadding cipher
      // and the 8-step XOR loop below both rely on.
      byte[] userBytes = getEBCValue(userid, "userid");
      byte[] applBytes = getEBCValue(application, "application");
       
      byte[] encryptedUser = null;
      byte[] encryptedPkg = null;
      byte[] ptL2B = new byte[2];
      byte[] ptR2B = new byte[2];
      // Seconds since the epoch; only the low 32 bits are used when the time is split into the two
      // halves below.
      long curTimeSeconds = new Date().getTime() / 1000;
       
      traceMsg("Timestamp = " + Long.toHexString(curTimeSeconds), traceLevel, 1);
      if (curTimeSeconds == 688058047) traceMsg("Using hardcoded TEST time from 1992!  Resulting PassTicket expired 27 years ago. ", traceLevel, 1);

      encryptedUser = performEncrypt(userBytes, ptKey);
      traceMsg("Encrypt User ID(" + DatatypeConverter.printHexBinary(userBytes) + ") = Encrypted User ID(" + DatatypeConverter.printHexBinary(encryptedUser) + ")", traceLevel, 1);

      // Fixed at 8 because getEBCValue always returns 8 bytes and performEncrypt returns 8.
      for (int i = 0; i < 8; i++) {
         encryptedUser[i] ^= applBytes[i];
      }
      traceMsg("XOR with appl(" + DatatypeConverter.printHexBinary(applBytes) + ") = PKG(" + DatatypeConverter.printHexBinary(encryptedUser) + ")", traceLevel, 1);
       
      encryptedPkg = performEncrypt(encryptedUser, ptKey);
      traceMsg("Encrypted pkg: " + DatatypeConverter.printHexBinary(encryptedPkg), traceLevel, 1);
       
      // The pad is built from the clear user ID bytes, not the encrypted ones.
      byte[] ptPad = buildPad(userBytes);
      traceMsg("Initial pad value: " + DatatypeConverter.printHexBinary(ptPad), traceLevel, 1);
       
      // Copy the low-order 4 bytes of the timestamp into the two 2-byte halves
      // of the work area.
      //
      // Result will be low order byte in ptR2B[1] and high order byte in ptL2B[0]
      ptL2B[0] = (byte)((curTimeSeconds >> 24) & 0xFF);
      ptL2B[1] = (byte)((curTimeSeconds >> 16) & 0xFF);
      traceMsg("Time (" + DatatypeConverter.printHexBinary(ptL2B), traceLevel, 1);
      
      ptR2B[0] = (byte)((curTimeSeconds >> 8) & 0xFF);
      ptR2B[1] = (byte)(curTimeSeconds & 0xFF);
      traceMsg("Time (" + DatatypeConverter.printHexBinary(ptR2B), traceLevel, 1);
      
      // XOR the left and right halves of the work area with the first 4 bytes
      // of the encrypted result.
      ptL2B[0] ^= encryptedPkg[0];
      ptL2B[1] ^= encryptedPkg[1];
      ptR2B[0] ^= encryptedPkg[2];
      ptR2B[1] ^= encryptedPkg[3];
      traceMsg(") XOR with Encrypted PKG(" + DatatypeConverter.printHexBinary(encryptedPkg) + ") = Time Encoder Input - LEFT(" + DatatypeConverter.printHexBinary(ptL2B)
             + ") RIGHT(" + DatatypeConverter.printHexBinary(ptR2B) + ")", traceLevel, 1);
       
      // Now perform the six rounds of the time encoder
      for (int roundNum = 0; roundNum < 6; roundNum++) {
         traceMsg("Round " + roundNum + " ptL2B=" + DatatypeConverter.printHexBinary(ptL2B)
                + " ptR2B=" + DatatypeConverter.printHexBinary(ptR2B), traceLevel, 1);
          
         timeCoderRound(roundNum, ptL2B, ptR2B, ptPad, ptKey);
         
         performPermute(roundNum, ptR2B);
      }
       
      // Pack the left and right halves into a single 32-bit word.
      int binPassTicket = ((ptL2B[0]&0xff)<<24) + ((ptL2B[1]&0xff)<<16)
                        + ((ptR2B[0]&0xff)<<8)  + (ptR2B[1]&0xff);
      traceMsg("passTicket word = " + Integer.toHexString(binPassTicket), traceLevel, 1);
       
      String ptString = encodePassTicket(binPassTicket);
       
      traceMsg("Final PassTicket= " + ptString, traceLevel, 1);
      return new String(ptString);

   }

   /**
    * One round: the right half plus 6 pad bytes form an 8-byte block, which is encrypted; its
    * first 2 bytes are XORed with the left half; then the old right half becomes the left half and
    * the XOR result becomes the right half. Even rounds use pad bytes 0-5 and odd rounds use bytes
    * 6-11, so the pad must be 12 bytes long.
    */
   protected static void timeCoderRound(int roundNum, byte[] ptL2B, byte[] ptR2B, byte[] ptPad, Key ptKey)
   throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException,
          IllegalBlockSizeException, BadPaddingException {

      int roundSwitcher = 0;
      byte[] workArea = new byte[8];
      byte[] encryptedWA = null;

      if ((roundNum & 1) != 0) {
         roundSwitcher = 6;
      } else {
         roundSwitcher = 0;
      }
       
      workArea[0] = ptR2B[0];
      workArea[1] = ptR2B[1];
      for (int j = 2; j < 8; j++) {
         workArea[j] = ptPad[j-2+roundSwitcher];
      }
       
      encryptedWA = performEncrypt(workArea, ptKey);
       
      // Now XOR each half of the encrypted work area back with the left half of the 
      // work area received
      encryptedWA[0] ^= ptL2B[0];
      encryptedWA[1] ^= ptL2B[1];

      ptL2B[0] = ptR2B[0];
      ptL2B[1] = ptR2B[1];
      ptR2B[0] = encryptedWA[0];
      ptR2B[1] = encryptedWA[1];
   }

   /**
    * Example windows, with bit 0 as the lowest bit: char 1 takes bits 29-24, char 7 takes bits
    * 5-0, and char 0 puts bits 1-0 on top of bits 31-28. A 6-bit value is 0-63, so after modulo 36
    * the values 36-63 map to 0-27.
    */
   private static String encodePassTicket(int binPassTicket) {

      char[] passTicketCharArray = new char[8];

      // Each character is taken from a 6-bit window of the packed word, moving
      // 4 bits per character; the first character wraps around using the low 2
      // bits and the high 4 bits. Each 6-bit value modulo 36 indexes passTicketChars.
      for (int charIndex = 0; charIndex < 8; charIndex++) {
         int oneBinChar = binPassTicket;
         if (charIndex == 0) {
            // The left shift by 30 keeps only the low 2 bits; the unsigned right shift by 26
            // places them at bits 5-4.
            oneBinChar = oneBinChar << 30 >>> 26;  //2+24=26
            oneBinChar |= (binPassTicket >>> 28);  //4+24 = 28
         } else {
            // Step 1:  Shift left by 2 plus 4 bits per char.
            // Step 2:  Shift right by 26 to isolate the bits of interest
            oneBinChar <<= (((charIndex-1)*4)+2);
            oneBinChar >>>= 26;
         }
         oneBinChar %= 36;
         passTicketCharArray[charIndex] = passTicketChars.charAt(oneBinChar);
      }       

      String ptString = String.valueOf(passTicketCharArray);
      return ptString;

   }

   /**
    * Rewrites the 2 bytes in place. The output is built most significant bit first, and each table
    * entry is the input-bit mask that feeds that output position. roundNum must be 0-5.
    */
   protected static void performPermute(int roundNum, byte[] inputBytes) {

      int[][] permuteTables = {
   		   { 0x0040, 0x4000, 0x0010, 0x1000, 0x0004, 0x0400, 0x0001, 0x0100,
   		     0x0080, 0x8000, 0x0020, 0x2000, 0x0008, 0x0800, 0x0002, 0x0200 },
   		   { 0x8000, 0x0040, 0x2000, 0x0010, 0x0008, 0x0001, 0x0200, 0x0002,
   		     0x0080, 0x4000, 0x0020, 0x1000, 0x0800, 0x0004, 0x0100, 0x0400 },
   		   { 0x2000, 0x0040, 0x8000, 0x0010, 0x0008, 0x0001, 0x0080, 0x0002,
   		     0x0200, 0x4000, 0x0004, 0x1000, 0x0800, 0x0020, 0x0100, 0x0400 },
   		   { 0x0040, 0x1000, 0x0010, 0x4000, 0x0004, 0x0100, 0x0001, 0x0400,
   		     0x0080, 0x8000, 0x0008, 0x2000, 0x0020, 0x0800, 0x0002, 0x0200 },
   		   { 0x1000, 0x0040, 0x0010, 0x8000, 0x0100, 0x0001, 0x0004, 0x0800,
   		     0x0080, 0x4000, 0x0008, 0x2000, 0x0020, 0x0200, 0x0002, 0x0400 },
   		   { 0x8000, 0x0001, 0x0002, 0x0004, 0x0008, 0x0010, 0x0020, 0x0040,
   		     0x0080, 0x0100, 0x0200, 0x0400, 0x0800, 0x1000, 0x2000, 0x4000 } };

      int outputInt = 0;
      // Masking with 0xFF keeps a negative byte from turning into a negative int.
      int inputInt = ((inputBytes[0] & 0x000000FF)<<8) + (inputBytes[1] & 0x000000FF);

      for (int outBitIndex = 0; outBitIndex < 16; outBitIndex++) {
         outputInt <<= 1;
         if ((inputInt & permuteTables[roundNum][outBitIndex]) != 0) {
            outputInt++;
         }
      }
      inputBytes[0] = (byte)((outputInt >> 8) & 0x00FF);
      inputBytes[1] = (byte)(outputInt & 0x00FF);
   }

   /**
    * Creates a new cipher on every call. With NoPadding the input length must be a multiple of 8,
    * or doFinal throws IllegalBlockSizeException. Only the first 8 bytes of the output are
    * returned.
    */
   protected static byte[] performEncrypt(byte[] clearText, Key key)
   throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException,
          IllegalBlockSizeException, BadPaddingException {

      Cipher desCipher = null;
      desCipher = Cipher.getInstance("DES/ECB/NoPadding");
      desCipher.init(Cipher.ENCRYPT_MODE, key);
    
      // Generate encrypted data
      byte[] cipherText = desCipher.doFinal(clearText);
      byte[] result = Arrays.copyOfRange(cipherText,0,8);

      return result;

   }

   /**
    * A null value throws NullPointerException at the length check. The value is upper-cased,
    * right-padded with blanks to 8 characters and encoded in IBM-1047, one byte per character, so
    * the result is always 8 bytes.
    */
   protected static byte[] getEBCValue(String value, String valueName)
   throws PassTicketException, UnsupportedEncodingException {

      if ((value.length() > 8) || (value.length() == 0)) {
         throw new PassTicketException("Length["
                                     + value.length()
                                     + "] not valid for parameter["
                                     + valueName
                                     + "] with value["
                                     + value
                                     + "].");
      }
      value = value.toUpperCase();
      value = String.format("%-8s", value);

      byte[] result = value.getBytes("IBM-1047");

      return result;
   }

   protected static byte[] buildPad(byte[] userIdBytes) {

      // 12 bytes, so both halves used by timeCoderRound are present. User bytes that are not
      // copied, and all bytes after the first blank, stay 0x55.
      byte[] ptPad = { 0x55, 0x55, 0x55, 0x55,
                       0x55, 0x55, 0x55, 0x55,
                       0x55, 0x55, 0x55, 0x55 };

      // Copy the user ID bytes up to the first EBCDIC blank (0x40)
      for (int i = 0; i < userIdBytes.length; i++) {
         // Stops at the first blank, so "AB" padded to "AB      " copies only 2 bytes. Input of at
         // most 8 bytes can never index past the pad.
         if (userIdBytes[i] == 0x40) break;
         ptPad[i] = userIdBytes[i];
      }

      return ptPad;

   }

   private static void traceMsg(String msg, int traceLevel, int msgLevel) {
      // Prints only when the caller's traceLevel is at least the message level; every message here
      // uses level 1.
      if (traceLevel >= msgLevel) {
         DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
         LocalDateTime now = LocalDateTime.now();
         System.out.println("PTGEN [" + dtf.format(now) + "]: " + msg);
      }
      return;
   }

}
