package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

/**
 * This is the concrete class that can be used for the input to the
 * CommandManager.executeCCWBuffer().  This supports the following
 * PPRC command:
 * <pre>
 * 0x66 = NULL function
 * </pre>
 */
public class PPRCFreeze extends CCWBuffer
{
   /**
    * This array always has exactly one element. The array form lets it offer the same accessors as
    * PPRCEstablish.
    */
   private final PPRCFreezeCCW[] pprcFreezeCCWs;

   /**
    * The constructor for PPRCFreeze.
    *
    * @param machineLocation The location of the machine:[SAS host = [0xa000, 0xffff]; SAN host =
    *                        [0x0000, 0x9fff]; RAIDDirect/NDA = 0x0000].
    * @param sourceBoxName The name of the source storage facility image.
    * @param sourceLssNumber The number of the source logical storage subsystem.
    * @param sourceSsid The source ssid.  Specify (-1) to empty this field.
    * @param targetBoxName The name of the target storage facility image.
    * @param targetLssNumber The number of the target logical storage subsystem.
    * @param targetSsid The target ssid.  Specify (-1) to empty this field.
    * @param options The options parameter used for this command.
    * @throws CommandCreationException Thrown if a box name is null or the command buffer
    *         cannot be built.
    */

   public PPRCFreeze(final int[] machineLocation,
                         final String sourceBoxName,
                         final int sourceLssNumber,
                         final int sourceSsid,
                         final String targetBoxName,
                         final int targetLssNumber,
                         final int targetSsid,
                         final int options)
   throws CommandCreationException
   {
      // The options value becomes the command data for the base class.
      super(1, (byte) 0, machineLocation,
            ByteArrayConverter.buildByteArrayFromInteger(options));

      // The null checks follow the super call, because Java requires that call first.
      if (sourceBoxName == null) {
         throw new CommandCreationException("SourceBoxName is null.");
      }
      if (targetBoxName == null) {
         throw new CommandCreationException("TargetBoxName is null.");
      }

      // create the needed number of individual ccws...
      final int numCCWs = 1;

      // numCCWs is fixed at 1, so the copying loop below never runs.
      pprcFreezeCCWs = new PPRCFreezeCCW[numCCWs];
      
      // create the first ccw...
      pprcFreezeCCWs[0] = new PPRCFreezeCCW(machineLocation, sourceBoxName, sourceLssNumber,
                                        sourceSsid, targetBoxName, targetLssNumber, targetSsid, options);

      // These values are used only inside the loop, which does not execute while numCCWs is 1.
      final byte[] firstBuffer = pprcFreezeCCWs[0].getCCWCommandBuffer();
      final int nonVariableBufferActualSize = pprcFreezeCCWs[0].getCCWBufferActualSize();
      final int nonVariableBufferTotalSize = pprcFreezeCCWs[0].getCCWBufferTotalSize();

      // now create the others as appropriate...
      for (int count=1; count<numCCWs; count++) {
         // we have already created ccw[0], so start this loop with ccw[1]...

         // obtain a byte array...
         byte[] ccwBuffer = new byte[nonVariableBufferTotalSize];

         // copy the generic header info into the new buffer...
         System.arraycopy(firstBuffer, 0, ccwBuffer, 0, nonVariableBufferTotalSize);

         pprcFreezeCCWs[count] =
               new PPRCFreezeCCW(machineLocation, ccwBuffer, nonVariableBufferActualSize, sourceBoxName, sourceLssNumber,
                                                    sourceSsid, targetBoxName, targetLssNumber, targetSsid, options);
      }

      Logger.info(this, "constructor", "number of ccws in this buffer: " + getNumberCCWs());
   }

   /**
    * This method is used by RSSClient to obtain the total size of the ccw buffer.
    * IBMcoders only have access to BufferData.length.
    *
    * @return int The total buffer size on the ccw.
    */
   public int getCCWBufferTotalSize()
   {
      return pprcFreezeCCWs[0].getCCWBufferTotalSize();
   }


   /**
    * This method is used by RSSClient to obtain the ccw buffer.
    * IBMcoders only have access to BufferData;  they have no way
    * to build the buffer arrays expected by RSS.
    *
    * @return byte[] The byte array buffer..
    */
   public byte[] getCCWCommandBuffer()
   {
      final int individualBufferSize = pprcFreezeCCWs[0].getCCWBufferTotalSize();
      final int size = pprcFreezeCCWs.length;
      // With a single CCW, the result has the same size and content as that CCW's buffer.
      final byte[] buffer = new byte[individualBufferSize*size];

      for (int count=0; count< size; count++) {
         final byte[] tempbuffer = pprcFreezeCCWs[count].getCCWCommandBuffer();
         System.arraycopy(tempbuffer, 0, buffer, count*individualBufferSize, individualBufferSize);
      }
      return buffer;
   }


   /**
    * This method is used by RSSClient to obtain the number of ccws.
    *
    * @return int The number of ccws included in this buffer.
    */
   public int getNumberCCWs()
   {
      return pprcFreezeCCWs.length;
   }


   /**
    * This method is used by RSSClient to obtain the actual size of the ccw buffer.
    *
    * @return int The actual size of the buffer for any one individual ccw.  This value
    *         SHOULD be the same for all ccws -- PPRCFreezeCCW is a fixed buffer size.
    */
   public int getCCWBufferActualSize()
   {
      return pprcFreezeCCWs[0].getCCWBufferActualSize();
   }


   /**
    * This method returns the value of lssNumber for the first ccw.
    *
    * @return int The lssNumber for the first ccw.  In practice, all ccws will
    *             report the same value;  it doesn't matter which one we report.
    */
   public int getLSSNumber()
   {
      // This reports the source LSS of the only CCW.
      return pprcFreezeCCWs[0].getLSSNumber();
   }

   /**
    * NOTE: INTERNAL USE ONLY - DO NOT USE.  This class is used by API to format all return data
    * passed back from the server.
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
