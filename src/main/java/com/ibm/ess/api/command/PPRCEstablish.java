package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PPRCEstablishOptions;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

/**
 * This is the concrete class that can be used for the input to the
 * CommandManager.executeCCWBuffer().  This supports the following
 * PPRC commands:
 * <pre>
 * 0x62 = Establish PPRC Pair
 * </pre>
 */
public class PPRCEstablish extends CCWBuffer
                           implements PPRCEstablishOptions
{
  /**
   * This holds one PPRCEstablishCCW per source/target pair, by index. Once construction succeeds
   * it is never empty.
   */
  private final PPRCEstablishCCW[] pprcEstablishCCWs;

  /**
   * The constructor for PPRCEstablish.
   *
   * Null volume ID arrays and box names, sourceVolumeIDs.length == 0 and
   * sourceVolumeIDs.length != targetVolumeIDs.length are checked.
   *
   * @param machineLocation The location of the machine:[SAS host = [0xa000, 0xffff]; SAN host =
   *                        [0x0000, 0x9fff]; RAIDDirect/NDA = 0x0000].
   * @param sourceBoxName The source storage facility image name.
   * @param sourceLssNumber The source logical storage subsystem number.
   * @param sourceVolumeIDs An array of source volume IDs.
   * @param sourceSsid The source ssid.  Specify (-1) to empty this field.
   * @param targetBoxName The target storage facility image name.
   * @param targetLssNumber The target logical storage subsystem number.
   * @param targetVolumeIDs An array of target volume IDs.
   * @param targetSsid The target ssid.  Specify (-1) to empty this field.
   * @param options - a choice of: default (none), step 1 only (no uncollect), step 2 only (no first time establish),
   *                       Establish PPRC pair with change recording bits set on secondary device, or Also specify Exclude SDM Support check,
   *                       delete S-Channel commands on secondary to primary, or use extended trim (all data)
   * @throws CommandCreationException Thrown if any volume ID array or box name is null, if
   *                                  sourceVolumeIDs.length != targetVolumeIDs.length or if the length is zero.
   */
  public PPRCEstablish(int[] machineLocation,
                           String sourceBoxName,
                           int sourceLssNumber,
                           int[] sourceVolumeIDs,
                           int sourceSsid,
                           String targetBoxName,
                           int targetLssNumber,
                           int[] targetVolumeIDs,
                           int targetSsid,
                           int options)
  throws CommandCreationException
  {

    // The super call must come first in Java, so the source IDs reach the base class before the
    // checks below run.
    super(1, (byte)0x0,
          machineLocation,
          ByteArrayConverter.buildByteArrayFromIntArray(sourceVolumeIDs));

    if (sourceVolumeIDs == null) {
      throw new CommandCreationException("SourceVolumeID input is null");
    }

    if (targetVolumeIDs == null) {
      throw new CommandCreationException("TargetVolumeID input is null");
    }

    // Pairs are matched by index, so both arrays must have the same length.
    if (sourceVolumeIDs.length != targetVolumeIDs.length) {
      throw new CommandCreationException("SourceVolumeID length (" +
      sourceVolumeIDs.length + ") is not equal to TargetVolumeID length (" +
      targetVolumeIDs.length + ")");
    }

    // At least one pair is required, because ccw[0] is the template for every later CCW.
    if (sourceVolumeIDs.length == 0) {
      throw new CommandCreationException("SourceVolumeID/TargetVolumeID length " +
      "is zero");
    }

    if (sourceBoxName == null){
      throw new CommandCreationException("SourceBoxName is null.");
    }
    if (targetBoxName == null){
      throw new CommandCreationException("TargetBoxName is null.");
    }

    // create the needed number of individual ccws...
    final int numCCWs = sourceVolumeIDs.length;
    pprcEstablishCCWs = new PPRCEstablishCCW[numCCWs];

    // create the first ccw...
    pprcEstablishCCWs[0] =
        new PPRCEstablishCCW(machineLocation, sourceBoxName, sourceLssNumber, sourceVolumeIDs[0], sourceSsid,
                      targetBoxName, targetLssNumber, targetVolumeIDs[0], targetSsid, options);

    // Each later CCW starts as a copy of the first one's buffer. The copying constructor takes no
    // options, so the option flags and the trim length come only from ccw[0].
    final byte[] firstBuffer = pprcEstablishCCWs[0].getCCWCommandBuffer();
    final int nonVariableBufferActualSize = pprcEstablishCCWs[0].getCCWBufferActualSize();
    final int nonVariableBufferTotalSize = pprcEstablishCCWs[0].getCCWBufferTotalSize();

    // now create the others as appropriate...
    for (int count=1; count<numCCWs; count++) {
      // we have already created ccw[0], so start this loop with ccw[1]...

      // obtain a byte array...
      byte[] ccwBuffer = new byte[nonVariableBufferTotalSize];

      // copy the generic header info into the new buffer...
      System.arraycopy(firstBuffer, 0, ccwBuffer, 0, nonVariableBufferTotalSize);

      // Each pair gets its own array, so writing the volume bytes for one pair does not change
      // another.
      pprcEstablishCCWs[count] =
        new PPRCEstablishCCW(machineLocation, ccwBuffer, nonVariableBufferActualSize,
                 sourceBoxName, sourceLssNumber, sourceVolumeIDs[count], sourceSsid,
                 targetBoxName, targetLssNumber, targetVolumeIDs[count], targetSsid);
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
    // The sizes come from the first CCW. All CCWs share its total size because they are copies of
    // its buffer.
    return pprcEstablishCCWs[0].getCCWBufferTotalSize();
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
    final int individualBufferSize = pprcEstablishCCWs[0].getCCWBufferTotalSize();
    final int size = pprcEstablishCCWs.length;
    // The CCWs are laid end to end. n CCWs of total size S give n*S bytes, with CCW i at offset
    // i*S; three 64-byte CCWs give 192.
    final byte[] buffer = new byte[individualBufferSize*size];

    for (int count=0; count< size; count++) {
      final byte[] tempbuffer = pprcEstablishCCWs[count].getCCWCommandBuffer();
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
    return pprcEstablishCCWs.length;
  }


  /**
   * This method is used by RSSClient to obtain the actual size of the ccw buffer.
   *
   * @return int The actual size of the buffer for any one individual ccw.  This value
   *         SHOULD be the same for all ccws -- PPRCEstabilshCCW is a fixed buffer size.
   */
  public int getCCWBufferActualSize()
  {
    return pprcEstablishCCWs[0].getCCWBufferActualSize();
  }


  /**
   * This method returns the value of lssNumber for the first ccw.
   *
   * @return int The lssNumber for the first ccw.  In practice, all ccws will
   *             report the same value;  it doesn't matter which one we report.
   */
  public int getLSSNumber()
  {
    // This is the source LSS, which is the same for every CCW built here.
    return pprcEstablishCCWs[0].getLSSNumber();
  }


  /**
   * This method is used by RSSClient to build a PPRCResult.  This method overrides
   * the base method.
   *
   * @return CCWReturn
   */
  public CCWReturn buildResultData(int machineLocation, byte[] buffer)
  {
    return new PPRCResult(machineLocation, buffer);
  }

}
