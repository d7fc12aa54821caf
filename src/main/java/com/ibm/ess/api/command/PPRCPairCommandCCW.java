package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

import java.io.UnsupportedEncodingException;

/**
 * For internal use only.  This class is used to define information that is common
 * between the different PPRC pair CCW classes.
 */
abstract class PPRCPairCommandCCW extends CCWBuffer
{

  /**
   * The constructor for PPRCPairCommandCCW.
   *
   * @param machineLocation The location of the machine:[SAS host = [0xa000, 0xffff]; SAN host =
   *                        [0x0000, 0x9fff]; RAIDDirect/NDA = 0x0000].
   * @param dsoSuborder DSO command suborder.
   * @param sourceBoxName The name of the source storage facility image.
   * @param sourceLssNumber The number of the source logical storage subsystem.
   * @param sourceVolumeID The source logical volume ID.
   * @param sourceSSID The source ssid.  Specify (-1) to blank this field.
   * @param targetBoxName The name of the target storage facility image.
   * @param targetLssNumber The number of the target logical storage subsystem.
   * @param targetVolumeID The target logical volume ID.
   * @param targetSSID The target ssid.  Specify (-1) to blank this field.
   * @throws CommandCreationException Thrown if the box names cannot be encoded.
   */
  public PPRCPairCommandCCW(final          int[] machineLocation,
                            final       byte dsoSuborder,
                            final       String sourceBoxName,
                            final       int sourceLssNumber,
                            final       int sourceVolumeID,
                            final       int sourceSSID,
                            final       String targetBoxName,
                            final       int targetLssNumber,
                            final       int targetVolumeID,
                            final       int targetSSID)
  throws CommandCreationException
  {

    // The source volume ID, wrapped in an array, is passed as the command data.
    super(1, dsoSuborder, machineLocation,
          ByteArrayConverter.buildByteArrayFromIntArray(new int[] {sourceVolumeID})); //dummy TRKID

    // Writes the volume bytes, both LSS bytes, the box names and the SSIDs into one layout.
    setBytes(sourceBoxName, sourceLssNumber, sourceVolumeID, sourceSSID,
             targetBoxName, targetLssNumber, targetVolumeID, targetSSID);
  }

  // Builds the buffer and then trims it to the given length.
  public PPRCPairCommandCCW(final          int[] machineLocation,
                            final          int trimLength,
                            final       byte dsoSuborder,
                            final       String sourceBoxName,
                            final       int sourceLssNumber,
                            final       int sourceVolumeID,
                            final       int sourceSsid,
                            final       String targetBoxName,
                            final       int targetLssNumber,
                            final       int targetVolumeID,
                            final       int targetSsid)
  throws CommandCreationException
  {
     // The buffer is fully built before the trim, so bytes past trimLength are dropped after they
     // are written.
     this(machineLocation, dsoSuborder, sourceBoxName, sourceLssNumber, sourceVolumeID, sourceSsid,
           targetBoxName, targetLssNumber, targetVolumeID, targetSsid);

     trimCCWBuffer(trimLength);
  }

  /**
   * The constructor for PPRCPairCommandCCW.
   *
   * This method allows us to create a new PPRCCommandCCW from an existing one.
   * The goal is to avoid re-doing the generic command buffer on the creation of
   * each new CCW when the number of required CCWs exceeds 1.
   *
   * @param machineLocation The location of the machine:[SAS host = [0xa000, 0xffff]; SAN host =
   *                        [0x0000, 0x9fff]; RAIDDirect/NDA = 0x0000].
   * @param sourceBoxName The name of the source storage facility image.
   * @param sourceLssNumber The number of the source logical storage subsystem.
   * @param sourceVolumeID The source logical volume ID.
   * @param sourceSsid The source ssid.  Specify (-1) to blank this field.
   * @param targetBoxName The name of the target storage facility image.
   * @param targetLssNumber The number of the target logical storage subsystem.
   * @param targetVolumeID The target logical volume ID.
   * @param targetSsid The target ssid.  Specify (-1) to blank this field.
   */
  public PPRCPairCommandCCW(final          int[] machineLocation,
                                final          byte[] buffer,
                                final       int actualSize,
                                final       String sourceBoxName,
                                final       int sourceLssNumber,
                                final       int sourceVolumeID,
                                final       int sourceSsid,
                                final       String targetBoxName,
                                final       int targetLssNumber,
                                final       int targetVolumeID,
                                final       int targetSsid)
  {
    // Only the volume bytes 2-3 are rewritten. The LSS, box names and SSIDs come from the copied
    // buffer.
    super(1, buffer, actualSize, machineLocation,
          ByteArrayConverter.buildByteArrayFromIntArray(new int[] {sourceVolumeID})); //dummy trkid

    setVolumeBytes(sourceVolumeID, targetVolumeID);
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

  /*
   * This can throw an UnsupportedEncodingException.  If so,
   * we wrap it in a command creation exception to avoid have new,
   * unverified checked exceptions thrown up the ladder.
   */
  private void setBytes(String sourceBoxName,
                        int sourceLssNumber,
                        int sourceVolumeID,
                        int sourceSsid,
                        String targetBoxName,
                        int targetLssNumber,
                        int targetVolumeID,
                        int targetSsid)
  throws CommandCreationException
  {

    // Layout: volumes at 2-3, source LSS at 4, source box at 6-15, source SSID at 16-17, target
    // LSS at 18, target box at 20-29, target SSID at 30-31.
    setVolumeBytes(sourceVolumeID, targetVolumeID);

    //bytes 4 is source LSS #

    setByteValue(4, (byte)sourceLssNumber);
    Logger.debug(this, "setBytes", "Byte 4 of ccw( source lss) has been set to " + sourceLssNumber);

    //byte 18 is target LSS #

    setByteValue(18, (byte)targetLssNumber);
    Logger.debug(this, "setBytes", "Byte 18 of ccw( target lss) has been set to " + targetLssNumber);

    try
    {
      //byte 6-15 setup for the souce box name
      setBoxNameBytes(sourceBoxName, 10, 6);
      Logger.debug(this, "setBytes", "Byte 6-15 of ccw( source box) has been set to " + sourceBoxName);

      //byte 16-17 for the source ssid
      setSSIDBytes(sourceSsid, 16);
      Logger.debug(this, "setBytes", "Byte 16-17 of ccw( source ssid) has been set to " + sourceSsid);

      //byte 20-29 setup for  the target box name
      setBoxNameBytes(targetBoxName, 10, 20);
      Logger.debug(this, "setBytes", "Byte 20-29 of ccw( target box ) has been set to " + targetBoxName);

      //byte 30-31 for the target ssid
      setSSIDBytes(targetSsid, 30);
      Logger.debug(this, "setBytes", "Byte 30-31 of ccw( target ssid) has been set to " + targetSsid);
    }
    catch (final UnsupportedEncodingException e)
    {
      //this occurs only if client does not support encoding;  shouldn't ever.
      Logger.exception(this, "setBytes", e);
      throw new CommandCreationException("UnsupportedEncodingException: " + e.getMessage(), e);
    }
  }

  /**
   * Only the low eight bits of each ID are stored; 0x1234 becomes 0x34.
   */
  private void setVolumeBytes(final int sourceVolumeID, final int targetVolumeID)
  {
    //byte 2 is the source volumeID

    setByteValue(2, (byte)sourceVolumeID);
    Logger.debug(this, "setVolumeBytes", "Byte 2 of ccw( source volumeID) has been set to " + sourceVolumeID);

    //byte 3 contains the target volumeID

    setByteValue(3, (byte)targetVolumeID);
    Logger.debug(this, "setVolumeBytes", "Byte 3 of ccw( target volumeid) has been set to " + targetVolumeID);

  }
}
