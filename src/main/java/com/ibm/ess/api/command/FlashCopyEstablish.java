/*
 * Builds a FlashCopy establish command that covers several source/target pairs with one
 * FlashCopyEstablishCCW per pair. The first CCW is built from the options and copy mode, and that
 * step also trims it. Each later pair gets a byte copy of that first buffer, and only its
 * identifier bytes are rewritten, so every CCW shares the first one's flags and size.
 * getCCWCommandBuffer joins the per-pair buffers in order. The size and LSS queries read the first
 * CCW, and results are wrapped in FlashCopyResult.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.FlashCopyEstablishOptions;
import com.ibm.ess.api.command.result.FlashCopyResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

/**
 *  The FlashCopyEstablish command instructs the ESS device to establish a logical
 *  FlashCopy relationship between multiple source and target pairs, one CCW per pair.
 */
public final class FlashCopyEstablish
  extends CCWBuffer
  implements FlashCopyEstablishOptions {

  /**
   * One CCW per pair, where index i holds pair i of the input arrays. After a successful
   * constructor it is never empty, which the [0] lookups in the accessors depend on.
   */
  private final FlashCopyEstablishCCW[] flashCopyCCWs;

  
  /**
   * Creates Command Context with deviceId pairs.
   * 
   * @param theDeviceId
   *          deviceIds set of IDs
   */
  public FlashCopyEstablish(final int[] theDeviceId,
                            final int theLSSNumber,
                            final int[] theSourceVolumeID,
                            final int theSourceVolumeLSS,
                            final int[] theTargetVolumeID,
                            final int theCopyMode)
    throws CommandCreationException {

    super(1,
          (byte) 0,
          theDeviceId,
          ByteArrayConverter.buildByteArrayFromIntArray(theSourceVolumeID)
         );

    // Both arrays must be non-null, of equal length and non-empty before any CCW is built.
    // Otherwise construction stops with CommandCreationException.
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

    // The zero-length check guarantees that element 0 exists for the template CCW below and for
    // every accessor.
    if (theSourceVolumeID.length == 0) {
      throw new CommandCreationException("SourceVolumeID/TargetVolumeID length is zero");
    }

    final int nbrCCWs = theSourceVolumeID.length;
    byte[] ccwCommandBufferTotal;
    int ccwActualSize;
    int ccwTotalSize;
    byte[] ccwCommandBuffer;
    this.flashCopyCCWs = new FlashCopyEstablishCCW[nbrCCWs];

    // Create the first CCW - Then copy the rest for the remaining
    // CCW commands.
    this.flashCopyCCWs[0] = new FlashCopyEstablishCCW(theDeviceId,
                                                      theLSSNumber,
                                                      theSourceVolumeID[0],
                                                      theSourceVolumeLSS,
                                                      theTargetVolumeID[0],
                                                      theCopyMode
                                                     );

    // The first CCW's trimmed buffer and its two sizes become the template for every later pair.
    // This is how the copy-mode and option flags reach pairs whose constructor takes neither.
    ccwCommandBuffer = this.flashCopyCCWs[0].getCCWCommandBuffer();
    ccwActualSize = this.flashCopyCCWs[0].getCCWBufferActualSize();
    ccwTotalSize = this.flashCopyCCWs[0].getCCWBufferTotalSize();
    for (int ccwIndex = 1; ccwIndex < nbrCCWs; ++ccwIndex) {
      // A new array is allocated for each pair, so no two CCWs are handed the same array to write
      // their identifier bytes into.
      ccwCommandBufferTotal = new byte[ccwTotalSize];
      // Copies exactly the template's total size, so every CCW ends up the same length as the
      // first.
      System.arraycopy(ccwCommandBuffer, 0, ccwCommandBufferTotal, 0, ccwTotalSize);
      // The template's actual size is passed as the buffer index of the copying constructor.
      this.flashCopyCCWs[ccwIndex] = new FlashCopyEstablishCCW(theDeviceId,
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
    // Reports the size of one CCW, not of the joined buffer. With three pairs of size S,
    // getCCWCommandBuffer returns 3*S bytes while this returns S.
    return this.flashCopyCCWs[0].getCCWBufferTotalSize();
  }

  /**
   * Lays the CCW buffers end to end in pair order. For example, if the first CCW's total size is
   * 26 and there are 3 pairs, the result is 78 bytes and pair 2 starts at offset 52.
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
    // Equals the number of source/target pairs given to the constructor.
    return this.flashCopyCCWs.length;
  }

  public int getCCWBufferActualSize() {
    return this.flashCopyCCWs[0].getCCWBufferActualSize();
  }

  public int getLSSNumber() {
    // Every CCW was built with the same theLSSNumber, so reading the first one stands for all of
    // them.
    return this.flashCopyCCWs[0].getLSSNumber();
  }

  public CCWReturn buildResultData(int theResultCode, byte[] theResultData) {
    // Wraps the device's result code and data in a FlashCopyResult.
    return new FlashCopyResult(theResultCode, theResultData);
  }
}
