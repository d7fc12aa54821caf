package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

import java.io.UnsupportedEncodingException;

/**
 * This supports the following PPRC commands for:
 *   ESS:
 *      0x66 = NULL function
 *
 * For internal use only.  This class is used to define the ccw buffer information to perform
 *                         the the PPRC commands;  it is called from the command specific class.
 */
final class PPRCFreezeCCW extends CCWBuffer
{

   private static final byte DSO_SUBORDER = (byte) 0x66;
   /**
    * The buffer is trimmed to 32 bytes; the last field, the target SSID, ends at byte 29.
    */
   private static final int DEFAULT_TRIM_VALUE = 32;

   private final int lssNumber;


   /**
    * The constructor for PPRCFreezeCCW.
    *
    * @param machineLocation The location of the machine:[SAS host = [0xa000, 0xffff]; SAN host =
    *                        [0x0000, 0x9fff]; RAIDDirect/NDA = 0x0000].
    * @param sourceBoxName The name of the source storage facility image.
    * @param sourceLssNumber The number of the source logical storage subsystem.
    * @param sourceSSID The source ssid.
    * @param targetBoxName The name of the target storage facility image.
    * @param targetLssNumber The number of the target logical storage subsystem.
    * @param targetSSID The target ssid.
    * @param options  The options parameter used for this command.
    * @throws CommandCreationException Thrown if the command buffer cannot be built.
    */
   public PPRCFreezeCCW(int[] machineLocation,
                          String sourceBoxName,
                          int sourceLssNumber,
                          int sourceSSID,
                          String targetBoxName,
                          int targetLssNumber,
                          int targetSSID,
                          int options)
   throws CommandCreationException
   {
      // The public path always trims the buffer.
      this(true, machineLocation,
           sourceBoxName, sourceLssNumber, sourceSSID,
           targetBoxName, targetLssNumber, targetSSID, options);
   }


   /**
    * The constructor for PPRCFreezeCCW.
    *
    * This method allows us to create a new PPRCFreezeCCW from an existing one.
    * The goal is to avoid re-doing the generic command buffer on the creation of
    * each new CCW when the number of required CCWs exceeds 1.
    *
    * @param buffer The data buffer for the command.
    */
   public PPRCFreezeCCW(int[] machineLocation,
                          byte[] buffer,
                          int actualSize,
                          String sourceBoxName,
                          int sourceLssNumber,
                          int sourceSSID,
                          String targetBoxName,
                          int targetLssNumber,
                          int targetSSID,
                          int options)
   {
      // The buffer is used as given. Box names, LSS numbers and SSIDs are not rewritten, so they
      // must already be in it.
      super(1, buffer, actualSize, machineLocation,
            ByteArrayConverter.buildByteArrayFromInteger(options));     

      lssNumber = sourceLssNumber;
   }


   /**
    * Builds a new buffer and writes the source and target fields. It trims only when cleanBuffers
    * is true.
    */
   private PPRCFreezeCCW(boolean cleanBuffers, int[] machineLocation,
                          String sourceBoxName,
                          int sourceLssNumber,
                          int sourceSSID,
                          String targetBoxName,
                          int targetLssNumber,
                          int targetSSID,
                          int options)
   throws CommandCreationException
   {
      super(1, DSO_SUBORDER, machineLocation,
            ByteArrayConverter.buildByteArrayFromInteger(options));

      // Source fields are at bytes 2-15 and target fields at bytes 16-29. Each LSS keeps only its
      // low eight bits.
      setBytes(sourceBoxName, sourceLssNumber, sourceSSID,
            targetBoxName, targetLssNumber, targetSSID);

      if (cleanBuffers) {
         trimCCWBuffer(DEFAULT_TRIM_VALUE);
      }

      lssNumber = sourceLssNumber;
   }


   /*
   * This can throw an UnsupportedEncodingException.  If so,
   * we wrap it in a command creation exception to avoid have new,
   * unverified checked exceptions thrown up the ladder.
   */
   private void setBytes(String sourceBoxName,
                         int sourceLssNumber,
                         int sourceSsid,
                         String targetBoxName,
                         int targetLssNumber,
                         int targetSsid)
   throws CommandCreationException
   {
      //byte 2 is source LSS #
      setByteValue(2, (byte)sourceLssNumber);

      //byte 16 is target LSS #
      setByteValue(16, (byte)targetLssNumber);


      try
      {
         //byte 4-13 setup for the souce box name
         setBoxNameBytes(sourceBoxName, 10, 4);

         //byte 14-15 for the source ssid
         setSSIDBytes(sourceSsid, 14);

         //byte 18-27 setup for  the target box name
         setBoxNameBytes(targetBoxName, 10, 18);

         //byte 28-29 for the target ssid
         setSSIDBytes(targetSsid, 28);
      }
      catch (final UnsupportedEncodingException e)
      {
         //this occurs only if client does not support encoding;  shouldn't ever.
         Logger.exception(this, "setBytes", e);
         // The encoding failure is kept as the cause, so callers only have to handle
         // CommandCreationException.
         throw new CommandCreationException("UnsupportedEncodingException: " + e.getMessage(), e);
      }
   }

   /**
   * This method returns the value of lssNumber.
   *
   * @return int The lssNumber for this command.
   */
   public int getLSSNumber()
   {
      return lssNumber;
   }


   /**
    * NOTE: INTERNAL USE ONLY - DO NOT USE.  This class is used by API to format all return data
    *       passed back from the server.
    *
    * @param targetID The target ID where the command will be sent.
    * @param bufferData The data buffer returned from the command.
    * @return CCWReturn The data buffer object to use to pass data back to the application.
    */
   public CCWReturn buildResultData(int targetID, byte[] bufferData)
   {
      return new PPRCResult(targetID, bufferData);
   }
}
