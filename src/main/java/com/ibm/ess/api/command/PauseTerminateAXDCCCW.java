/*
 * Encodes one AXDC pause/terminate CCW. It sets flag bits in byte 1 from options 22, 23, 24 and 5,
 * then writes the session ID with its flag bit at byte 2 and the master box name at byte 8. It
 * then writes the 2-byte slave count at 18 and one 14-byte entry per slave from byte 20. The
 * buffer is trimmed to the header plus the slave entries.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PauseTerminateAXDCOptions;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.UnsupportedEncodingException;

/**
 * Builds the Pause/Terminate AXDC CCW
 * Description: This CCW is used to pause or terminate the AXDC relationship
 * between a master and its slaves.
 */
final class PauseTerminateAXDCCCW extends AXDCCommandCCW implements PauseTerminateAXDCOptions
{
   private static final byte DSO_SUBORDER = (byte)0x79;
   
   private static final int PAUSE_BYTE = 0x01;
   private static final int PAUSE_BIT = 0x00;
   
   private static final int TERMINATE_BYTE = 0x01;
   private static final int TERMINATE_BIT = 0x01;
   
   private static final int FORCE_TERMINATE_BYTE = 0x01;
   private static final int FORCE_TERMINATE_BIT = 0x03;
   
   private static final int CMD_TO_MASTER_BYTE = 0x01;
   private static final int CMD_TO_MASTER_BIT = 0x02;
   /**
    * The session ID takes bytes 2-3, and bit 1 of byte 2 is its flag.
    */
   private static final int SESSIONID_BYTE = 2;
   private static final int SESSIONID_FLAG_BIT = 1;
  
   /**
    * The 10-byte master box name fills bytes 8-17, just before the slave count at 18.
    */
   private static final int MASTER_BOXNAME_BYTE = 8;
   private static final int SLAVE_CNT_BYTE = 18;
   	    
   private static final int DEFINE_SLAVES_BYTE = 20;
   
   private final int lssNumber;
   /**
    * The trimmed length is TRIM_VALUE plus one SUBORDINATE_LENGTH per slave: 3 slaves give 20 +
    * 14*3 = 62 bytes, and 16 slaves give 244.
    */
   private static final int TRIM_VALUE = 20;
   private static final int SUBORDINATE_LENGTH = 14;
   
   /**
    * Delegates with trimming on, so the public path always produces the trimmed length.
    */
   public PauseTerminateAXDCCCW(int options[], String masterBoxName, int masterLSS, int[] masterSSIDs, String[] slaveBoxName, int[] slaveLSS, int[] slaveSSID, int sessionID, int cwt)
   	throws CommandCreationException
   {
   	this(true, options, masterBoxName, masterLSS, masterSSIDs, slaveBoxName, slaveLSS, slaveSSID, sessionID, cwt);
   }
   
   private PauseTerminateAXDCCCW(boolean trim, int options[], String masterBoxName, int masterLSS, int[] masterSSIDs, String[] slaveBoxName, int[] slaveLSSs, int[] slaveSSID, int sessionID, int cwt)
   				throws CommandCreationException
   {
      super(1, DSO_SUBORDER, options, ByteArrayConverter.buildByteArrayFromIntArray(new int[]{cwt}));
      
      // The master LSS is what getLSSNumber reports.
      this.lssNumber = masterLSS;
      
      if (hasOption(22))
      {
         setBitValue(PAUSE_BYTE, PAUSE_BIT, true);
      }
      
      // Force terminate (option 24) wins over plain terminate (option 23); only one of bits 3 and
      // 1 is set.
      if (hasOption(24))
      {
         setBitValue(FORCE_TERMINATE_BYTE, FORCE_TERMINATE_BIT, true);
      }
      else if (hasOption(23))
      {
         // Sets TERMINATE_BIT in the byte named FORCE_TERMINATE_BYTE; both constants point to byte
         // 1.
         setBitValue(FORCE_TERMINATE_BYTE, TERMINATE_BIT, true);
      }
      
      if (hasOption(5))
      {
         setBitValue(CMD_TO_MASTER_BYTE, CMD_TO_MASTER_BIT, true);
      }

      // The flag bit is set after the ID bytes are written, so the ID write cannot clear it; the
      // flag shares byte 2 with the ID's first byte.
      setMultipleBytes(convertIntToTwoBytes(sessionID), SESSIONID_BYTE);
      setBitValue(SESSIONID_BYTE, SESSIONID_FLAG_BIT, true);
      
      try
      {
         // The name is written as a 10-byte box name field; if EBCDIC encoding is unavailable, a
         // CommandCreationException is thrown.
         setBoxNameBytes(masterBoxName, 10, MASTER_BOXNAME_BYTE);
      }
      catch(UnsupportedEncodingException uee)
      {
         throw new CommandCreationException("Could not encode boxname to ebcdic");
      }
      
      // The count is written as two bytes even when it is zero.
      setMultipleBytes(convertIntToTwoBytes( slaveBoxName.length ), SLAVE_CNT_BYTE);
      
      // With no slaves, no entries are written and the trim keeps only the 20-byte header.
      if (slaveBoxName.length > 0)
      {
         // setSlaves receives the master SSIDs, slave names and slave SSIDs, and writes the
         // entries from byte 20.
         setSlaves(DEFINE_SLAVES_BYTE, masterSSIDs, slaveBoxName, slaveSSID);
      }
      
      if (trim)
      {
         trimCCWBuffer(TRIM_VALUE + SUBORDINATE_LENGTH*slaveBoxName.length);
      }
   }
   
   
   /**
    * @see com.ibm.ess.api.client.CCWBuffer#buildResultData()
    */
   public CCWReturn buildResultData(int ccwRC, byte[] ccwRD)
   {
      // Return code and data are wrapped in a PPRCResult.
      return new PPRCResult(ccwRC, ccwRD);
   }

   /** 
    * @see com.ibm.ess.api.client.CCWBuffer#getLSSNumber()
    */
   public int getLSSNumber()
   {
      return this.lssNumber;
   }
}
