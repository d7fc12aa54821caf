/*
 * Builds a FlashCopy withdraw command that covers several source/target pairs with one
 * FlashCopyWithdrawCCW per pair. The constructor checks the two volume arrays, then builds and
 * trims the first CCW from the options and copy mode. Each further pair gets a byte copy of that
 * buffer with only its identifier bytes rewritten. getCCWCommandBuffer joins the per-pair buffers
 * in order. The size and LSS queries read the first CCW, and results are wrapped in
 * FlashCopyResult.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.FlashCopyEstablishOptions;
import com.ibm.ess.api.command.result.FlashCopyResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

/**
 *  The FlashCopyWithDraw Multiple Copy command instructs the ESS device to withdraw a logical
 *  FlashCopy relationship between multiple source and target pairs, one CCW per pair.
 */
public final class FlashCopyWithdraw
  extends CCWBuffer
  implements FlashCopyEstablishOptions {

  /**
   * One CCW per pair, where index i matches pair i of the inputs. It is never empty once
   * construction succeeds, which every [0] lookup below relies on.
   */
  private final FlashCopyWithdrawCCW[] flashCopyCCWs;

  /**
   *  Creates Command Context with deviceId pairs.
   *
   *  @param  theDeviceId
   *             deviceIds  set of IDs
   */
  public FlashCopyWithdraw(final int[] theDeviceId,
                           final int theLSSNumber,
                           final int[] theSourceVolumeID,
                           final int theSourceVolumeLSS,
                           final int[] theTargetVolumeID,
                           final int theCopyMode
                          )
                            throws CommandCreationException {

    super(1,
          (byte) 0,
          theDeviceId,
          ByteArrayConverter.buildByteArrayFromIntArray(theSourceVolumeID)
         );

    // Null arrays, unequal lengths and empty arrays each stop construction with
    // CommandCreationException before any CCW exists.
    if (theSourceVolumeID == null) {
      throw new CommandCreationException("SourceVolumeID input is null");
    }

    if (theTargetVolumeID == null) {
      throw new CommandCreationException("TargetVolumeID input is null");
    }

    if (theSourceVolumeID.length != theTargetVolumeID.length) {
      throw new CommandCreationException("SourceVolumeID length (" + theSourceVolumeID.length +
                                         ") is not equal to TargetVolumeID length (" + theTargetVolumeID.length + ")");
    }

    // A non-zero length guarantees that element 0 exists for the template and for the accessors.
    if (theSourceVolumeID.length == 0) {
      throw new CommandCreationException("SourceVolumeID/TargetVolumeID length is zero");
    }

    final int nbrCCWs =  theSourceVolumeID.length;
    byte[] ccwCommandBufferTotal;
    int ccwActualSize;
    int ccwTotalSize;
    byte[] ccwCommandBuffer;
    this.flashCopyCCWs = new FlashCopyWithdrawCCW[nbrCCWs];

    // Create the first CCW - Then copy the rest for the remaining
    // CCW commands.
    this.flashCopyCCWs[0] = new FlashCopyWithdrawCCW(theDeviceId,
                                                     theLSSNumber,
                                                     theSourceVolumeID[0],
                                                     theSourceVolumeLSS,
                                                     theTargetVolumeID[0],
                                                     theCopyMode
                                                    );

    // The first CCW's buffer and sizes serve as the template that carries its flags, including the
    // copy-mode bit, to every later pair.
    ccwCommandBuffer  = this.flashCopyCCWs[0].getCCWCommandBuffer();
    ccwActualSize = this.flashCopyCCWs[0].getCCWBufferActualSize();
    ccwTotalSize = this.flashCopyCCWs[0].getCCWBufferTotalSize();
    for (int ccwIndex=1; ccwIndex < nbrCCWs; ++ccwIndex) {
      // A new array for each pair, so no two CCWs are given the same array for their identifier
      // bytes.
      ccwCommandBufferTotal = new byte[ccwTotalSize];
      System.arraycopy(ccwCommandBuffer,0, ccwCommandBufferTotal, 0, ccwTotalSize);
      // The template's actual size is passed as the buffer index of the copying constructor, which
      // rewrites only bytes 4 to 7.
      this.flashCopyCCWs[ccwIndex] = new FlashCopyWithdrawCCW(theDeviceId,
                                                              ccwCommandBufferTotal,
                                                              ccwActualSize,
                                                              theLSSNumber,
                                                              theSourceVolumeID[ccwIndex],
                                                              theSourceVolumeLSS,
                                                              theTargetVolumeID[ccwIndex]
                                                             );

    }
  }

  /**
   * Get the number of bytes in the order.
   */
  public int getCCWBufferTotalSize() {
      // Size of a single CCW. The buffer from getCCWCommandBuffer is this value times
      // getNumberCCWs().
      return this.flashCopyCCWs[0].getCCWBufferTotalSize();
  }


  /**
   * Places CCW i at offset i*size. For example, with a size of 26 and 2 pairs, the result is 52
   * bytes and the second pair starts at byte 26.
   */
  public byte[] getCCWCommandBuffer() {
    final int size = this.flashCopyCCWs[0].getCCWBufferTotalSize();
    final int nbrCCWs = this.flashCopyCCWs.length;
    final byte[] ccwCommandBufferTotal = new byte[size * nbrCCWs];


    for (int ccwIndex = 0; ccwIndex < nbrCCWs; ++ccwIndex) {
      System.arraycopy(this.flashCopyCCWs[ccwIndex].getCCWCommandBuffer(), 0, ccwCommandBufferTotal, ccwIndex * size, size);
    }
    return ccwCommandBufferTotal;
  }

  public int getNumberCCWs() {
    // Equals the number of source/target pairs.
    return this.flashCopyCCWs.length;
  }

  public int getCCWBufferActualSize() {
    return this.flashCopyCCWs[0].getCCWBufferActualSize();
  }

  public int getLSSNumber() {
    // All CCWs were built with the same theLSSNumber, so the first one's value stands for all.
    return this.flashCopyCCWs[0].getLSSNumber();
  }

  public CCWReturn buildResultData(int theResultCode, byte[] theResultData) {
    // Wraps the device's result code and data in a FlashCopyResult.
    return new FlashCopyResult(theResultCode, theResultData);
  }
}
