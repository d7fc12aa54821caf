package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PPRCEstablishOptions;
import com.ibm.ess.api.command.result.PPRCResult;

/**
 * This supports the following PPRC commands for:
 *   ESS:
 *      0x62 = Establish PPRC Pair
 *
 * For internal use only.
 */
final class PPRCEstablishCCW extends PPRCPairCommandCCW
                             implements PPRCEstablishOptions
{

  private static final byte DSO_SUBORDER = (byte) 0x62;

  private static final int PPRC_FLAGS_BYTE_1  = 1;
  private static final int PPRC_FLAGS_BYTE_32 = 32;
  private static final int PPRC_FLAGS_BYTE_33 = 33;

  private int lssNumber = -1;

  /**
   * These are the trim lengths returned by setOptions: 34 by default and 42 when any extended flag
   * is set.
   */
  private static final int TRIM_VALUE_REGULAR = 34;
  private static final int TRIM_VALUE_EXTENDED_OPTIONS = 42;    //42 is a "full trim" of buffer length




  /**
   * The constructor for PPRCEstablishCCW.
   *
   * @param machineLocation The location of the machine:[SAS host = [0xa000, 0xffff]; SAN host =
   *                        [0x0000, 0x9fff]; RAIDDirect/NDA = 0x0000].
   * @param sourceBoxName The name of the source storage facility image.
   * @param sourceLssNumber The number of the source LSS.
   * @param sourceVolumeID The source logical volume ID.
   * @param sourceSsid The source ssid.  Specify (-1) to empty this field.
   * @param targetBoxName The name of the target storage facility image.
   * @param targetLssNumber The number of the target LSS.
   * @param targetVolumeID The target logical volume IDs.
   * @param targetSsid The target ssid.  Specify (-1) to empty this field.
   * @param options - a choice of: default (none), step 1 only (no uncollect), step 2 only (no first time establish),
   *                       Establish PPRC pair with change recording bits set on secondary device, or Also specify Exclude SDM Support check,
   *                       delete S-Channel commands on secondary to primary, or use extended trim (all data)     
   * @throws CommandCreationException Thrown if the command buffer cannot be built.
   */
  public PPRCEstablishCCW(final int[] machineLocation,
                          final    String sourceBoxName,
                          final       int sourceLssNumber,
                          final       int sourceVolumeID,
                          final       int sourceSsid,
                          final    String targetBoxName,
                          final       int targetLssNumber,
                          final       int targetVolumeID,
                          final       int targetSsid,
                          final       int options)
  throws CommandCreationException
  {
    super(machineLocation, DSO_SUBORDER, sourceBoxName,
          sourceLssNumber, sourceVolumeID, sourceSsid,
          targetBoxName, targetLssNumber, targetVolumeID, targetSsid);

    // The source LSS is kept in full for getLSSNumber.
    lssNumber = sourceLssNumber;

    //final reset of the trimbuffer length...
    trimCCWBuffer(setOptions(options));

  }

  /**
   * The constructor for PPRCEstablishCCW.
   *
   * This method allows us to create a new PPRCEstablishCCW from an existing one.
   * The goal is to avoid re-doing the generic command buffer on the creation of
   * each new CCW when the number of required CCWs exceeds 1.
   *
   * @param buffer The data buffer for the command.
   */
  public PPRCEstablishCCW(final int[] machineLocation,
                          final byte[] buffer,
                          final int actualSize,
                          final String sourceBoxName,
                          final int sourceLssNumber,
                          final int sourceVolumeID,
                          final int sourceSsid,
                          final String targetBoxName,
                          final int targetLssNumber,
                          final int targetVolumeID,
                          final int targetSsid)
  {
    super(machineLocation, buffer, actualSize, sourceBoxName, sourceLssNumber,
          sourceVolumeID, sourceSsid, targetBoxName, targetLssNumber, targetVolumeID,
          targetSsid);

    // No options or trim are applied here. They arrive already set in the copied buffer.
    lssNumber = sourceLssNumber;
  }


  /* Method to set the required flag(s)... */
  private int setOptions(int option)
  {
    // Sets flag bits in bytes 1, 32 and 33 from the options and returns the trim length. Byte 33
    // always receives a bit, so the result is always 42.
    int extendedOptions;
    int trimSize = TRIM_VALUE_REGULAR;

    if (hasOption(0))
    {
      setBitValue(PPRC_FLAGS_BYTE_1, 0, true);
    }

    if (hasOption(1))
    {
      setBitValue(PPRC_FLAGS_BYTE_1, 1, true);
    }

    // Bit 3 of byte 1 is set unconditionally. The repeated sets below do not change it; they only
    // pair it with each extended flag.
    setBitValue(PPRC_FLAGS_BYTE_1, 3, true);


    extendedOptions = TRIM_VALUE_EXTENDED_OPTIONS;

    if (hasOption(4))
    {
      setBitValue(PPRC_FLAGS_BYTE_1, 4, true);
    }

    if (hasOption(7))
    {
      setBitValue(PPRC_FLAGS_BYTE_1, 7, true);
    }

    // Option 8 sets bits 6 and 7 together, so it also covers what option 7 sets.
    if (hasOption(8))
    {
      setBitValue(PPRC_FLAGS_BYTE_1, 6, true);
      setBitValue(PPRC_FLAGS_BYTE_1, 7, true);
    }

    // Options 32 through 37 map in order to bits 2 through 7 of byte 32.
    if (hasOption(32))
    {
      trimSize = extendedOptions;
      setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
      setBitValue(PPRC_FLAGS_BYTE_32, 2, true);
    }

    if (hasOption(33))
    {
      trimSize = extendedOptions;
      setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
      setBitValue(PPRC_FLAGS_BYTE_32, 3, true);
    }

    if (hasOption(34))
    {
      trimSize = extendedOptions;
      setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
      setBitValue(PPRC_FLAGS_BYTE_32, 4, true);
    }

    if (hasOption(35))
    {
      trimSize = extendedOptions;
      setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
      setBitValue(PPRC_FLAGS_BYTE_32, 5, true);
    }

    if (hasOption(36))
    {
      trimSize = extendedOptions;
      setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
      setBitValue(PPRC_FLAGS_BYTE_32, 6, true);
    }

    if (hasOption(37))
    {
      trimSize = extendedOptions;
      setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
      setBitValue(PPRC_FLAGS_BYTE_32, 7, true);
    }


    // Byte 33 always gets either bit 1 (option 41) or bit 0, so the extended trim is always used.
    if (hasOption(41))
    {
      trimSize = extendedOptions;
      setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
      setBitValue(PPRC_FLAGS_BYTE_33, 1, true);
    }
    else
    {
      trimSize = extendedOptions;
      setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
      setBitValue(PPRC_FLAGS_BYTE_33, 0, true);
    }

    // Options 42 through 47 map to bits 2 through 7 of byte 33. Bit 0 or bit 1 has already been
    // chosen above.
    if (hasOption(42)){
      trimSize = extendedOptions;
      setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
      setBitValue(PPRC_FLAGS_BYTE_33, 2, true);
    }

    if (hasOption(43)){
      trimSize = extendedOptions;
      setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
      setBitValue(PPRC_FLAGS_BYTE_33, 3, true);
    }

    if (hasOption(44)){
      trimSize = extendedOptions;
      setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
      setBitValue(PPRC_FLAGS_BYTE_33, 4, true);
    }

    if (hasOption(45)){
      trimSize = extendedOptions;
      setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
      setBitValue(PPRC_FLAGS_BYTE_33, 5, true);
    }

    if (hasOption(46)){
      trimSize = extendedOptions;
      setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
      setBitValue(PPRC_FLAGS_BYTE_33, 6, true);
    }

    if (hasOption(47)){
      trimSize = extendedOptions;
      setBitValue(PPRC_FLAGS_BYTE_1, 3, true);
      setBitValue(PPRC_FLAGS_BYTE_33, 7, true);
    }

    // Unlike the other checks, this compares the raw option argument to 2 instead of calling
    // hasOption.
    if (option == 2)
    {
      setBitValue(PPRC_FLAGS_BYTE_1, 5, true);
    }

    return trimSize;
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
