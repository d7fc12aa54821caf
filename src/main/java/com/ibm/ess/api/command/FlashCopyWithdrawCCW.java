/*
 * Encodes one FlashCopy withdraw CCW for a single source/target pair. The option-aware public
 * constructor chains to a private one, which starts a buffer with sub-order 73 and maps options
 * and copy mode onto flag bits in bytes 1 to 3 and 24. It then writes the LSS, source, source LSS
 * and target into bytes 4 to 7 and trims to 26 or 52 bytes. The other public constructor takes a
 * copied, already flagged buffer and rewrites only bytes 4 to 7.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.FlashCopyWithdrawOptions;
import com.ibm.ess.api.command.result.FlashCopyResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

/**
 *  The FlashCopyWithdraw CCW command instructs the ESS device to withdraw a logical
 *  FlashCopy relationship between a source and target pair.
 */
final class FlashCopyWithdrawCCW
  extends CCWBuffer
  implements FlashCopyWithdrawOptions {

  /**
   * Sub-order used only by the private constructor.
   */
  private static final byte DSO_SUBORDER = 73;

  /**
   *  Contains the LSS association for this device.
   */
  private final int lssNumber;


  // Flags bytes
  private static final int FC_FLAGS_BYTE_INDEX_0 = 1;
  /**
   * Leading flag bytes, all inside the 26-byte length.
   */
  private static final int FC_FLAGS_BYTE_INDEX_1 = 2;
  private static final int FC_FLAGS_BYTE_INDEX_2 = 3;

  /**
   * Lies beyond 26 bytes, so only the options that also choose TRIM_EXTENDED set bits here.
   */
  private static final int FC_FLAGS_EXTENDED_BYTE_INDEX_1 = 24;

  /**
   * 26 bytes by default; 52 when option 26 or 27 is present.
   */
  private static final int TRIM_NORMAL = 26;
  private static final int TRIM_EXTENDED = 52;


  /**
   * Creates Command Context with deviceId pairs.
   *
   * @param theDeviceId
   *          deviceIds set of IDs
   */
  public FlashCopyWithdrawCCW(final int[] theDeviceId,
                              final int theLSSNumber,
                              final int theSourceVolumeID,
                              final int theSourceVolumeLSS,
                              final int theTargetVolumeID,
                              final int theCopyMode
                             ) {
    // true asks the private constructor to trim once all bytes are written.
    this(true, theDeviceId, theLSSNumber, theSourceVolumeID, theSourceVolumeLSS, theTargetVolumeID, theCopyMode);
  }

  /**
   * Creates Command Context with deviceId pairs.
   *
   * @param theDeviceId
   *          deviceIds set of IDs
   */
  public FlashCopyWithdrawCCW(final int[] theDeviceId,
                              final byte[] theCCWBuffer,
                              final int theBufferIndex,
                              final int theLSSNumber,
                              final int theSourceVolumeID,
                              final int theSourceVolumeLSS,
                              final int theTargetVolumeID
                             ) {

    // Takes no options and no copy mode; all flag bits come from the copied buffer.
    super(1,
          theCCWBuffer,
          theBufferIndex,
          theDeviceId,
          ByteArrayConverter.buildByteArrayFromIntArray(new int[]{theSourceVolumeID})
         );

     // Only the low 8 bits of each identifier are kept, so a target ID of 0x105 writes 0x05.
     this.setByteValue(4, (byte) theLSSNumber);
     this.setByteValue(5, (byte) theSourceVolumeID);
     this.setByteValue(6, (byte) theSourceVolumeLSS);
     this.setByteValue(7, (byte) theTargetVolumeID);
     this.lssNumber = theLSSNumber;
  }

  /**
   * Create the first CCW in the FlashCopyWithdraw command
   */
  private FlashCopyWithdrawCCW(final boolean trimCCWBuffer,
                               final int[] theDeviceId,
                               final int theLSSNumber,
                               final int theSourceVolumeID,
                               final int theSourceVolumeLSS,
                               final int theTargetVolumeID,
                               final int theCopyMode
                              ) {

    super(1,
          DSO_SUBORDER,
          theDeviceId,
          ByteArrayConverter.buildByteArrayFromIntArray(new int[]{theSourceVolumeID})
         );

    // Stays short unless option 26 or 27 raises it below.
    int trimSize = TRIM_NORMAL;

    if (this.hasOption(2)) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 2, true);
    }

    if (this.hasOption(4)) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 4, true);
    }

    if (this.hasOption(7)) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 7, true);
    }

    // Exactly one branch runs. With option 5, byte 2 bit 5 and byte 1 bit 2 are set; without it,
    // byte 2 bit 1 is set instead.
    if (this.hasOption(5)) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 5, true);
      this.setBitValue(FC_FLAGS_BYTE_INDEX_0, 2, true);
    } else {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 1, true);
    }

    // Only copy mode 2 sets byte 2 bit 3.
    if (theCopyMode == 2) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 3, true);
    }


    // Extended FlashCopy options need the longer buffer
    if (this.hasOption(26)) {
      // Option 26 sets byte 1 bit 2, byte 3 bit 3 and byte 24 bit 2, and switches to the long
      // length.
      trimSize = TRIM_EXTENDED;
      this.setBitValue(FC_FLAGS_BYTE_INDEX_0, 2, true);

      this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 3, true);

      this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1, 2, true);
    }
    else if (this.hasOption(27)) {
      // Reached only when option 26 is absent, so if both options are present, only option 26's
      // bits end up set.
      trimSize = TRIM_EXTENDED;
      this.setBitValue(FC_FLAGS_BYTE_INDEX_0, 2, true);

      this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 3, true);

      this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1, 3, true);
    }


    // Identifiers go into the same bytes 4 to 7 that the copying constructor rewrites for later
    // pairs.
    this.setByteValue(4, (byte) theLSSNumber);
    this.setByteValue(5, (byte) theSourceVolumeID);
    this.setByteValue(6, (byte) theSourceVolumeLSS);
    this.setByteValue(7, (byte) theTargetVolumeID);
    this.lssNumber = theLSSNumber;

    // Trimming is the final step, after byte 24 may have been written.
    if (trimCCWBuffer == true) {
      this.trimCCWBuffer(trimSize);
    }

  }


  public int getLSSNumber() {
    // Returns the stored value, not one read back from the buffer.
    return this.lssNumber;
  }

  public CCWReturn buildResultData(int theResultCode, byte[] theResultData) {
    // Wraps the device's result code and data in a FlashCopyResult.
    return new FlashCopyResult(theResultCode, theResultData);
  }

}
