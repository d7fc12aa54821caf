/*
 * Encodes one FlashCopy establish CCW for a single source/target pair. The public option-aware
 * constructor chains to a private one, which starts a buffer with sub-order 72 and turns options
 * and copy mode into bits in flag bytes 1 to 3 and 24. It then writes the LSS, source, source LSS
 * and target into bytes 4 to 7 and trims to 26 or 52 bytes. The second public constructor serves
 * later pairs: it takes an already flagged byte copy and rewrites only bytes 4 to 7, so flags and
 * length come from that copy.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.FlashCopyEstablishOptions;
import com.ibm.ess.api.command.result.FlashCopyResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

/**
 *  The FlashCopyEstablish CCW command instructs the ESS device to establish a logical
 *  FlashCopy relationship between a source and target pair.
 */
final class FlashCopyEstablishCCW
  extends CCWBuffer
  implements FlashCopyEstablishOptions {

  /**
   * Sub-order used only by the private constructor. The copying constructor passes a prepared
   * buffer instead.
   */
  private static final byte DSO_SUBORDER = 72;

  /**
   * Contains the LSS association for this device.
   */
  private final int lssNumber;

  // Flags bytes
  private static final int FC_FLAGS_BYTE_INDEX_0 = 1;
  /**
   * Positions of the three leading flag bytes, which all lie inside the shorter trimmed length.
   */
  private static final int FC_FLAGS_BYTE_INDEX_1 = 2;
  private static final int FC_FLAGS_BYTE_INDEX_2 = 3;

  /**
   * This flag byte lies beyond the 26-byte length. Every option that sets a bit here also selects
   * TRIM_EXTENDED, so the bit survives trimming.
   */
  private static final int FC_FLAGS_EXTENDED_BYTE_INDEX_1 = 24;

  /**
   * Lengths passed to trimCCWBuffer: 26 by default, and 52 as soon as any of options 26, 27, 29,
   * 30 or 31 is present.
   */
  private static final int TRIM_NORMAL = 26;
  private static final int TRIM_EXTENDED = 52;

  /**
   * Creates Command Context with deviceId pairs.
   *
   * @param theDeviceId
   *          deviceIds set of IDs
   */
  public FlashCopyEstablishCCW(final int[] theDeviceId,
                               final int theLSSNumber,
                               final int theSourceVolumeID,
                               final int theSourceVolumeLSS,
                               final int theTargetVolumeID,
                               final int theCopyMode
                              ) {
                                 // Passing true makes the private constructor trim the buffer as
                                 // its last step.
                                 this(true, theDeviceId, theLSSNumber, theSourceVolumeID, theSourceVolumeLSS, theTargetVolumeID, theCopyMode);
                               }

  /**
   * Creates Command Context with deviceId pairs.
   *
   * @param theDeviceId
   *          deviceIds set of IDs
   */
  public FlashCopyEstablishCCW(final int[] theDeviceId,
                               final byte[] theCCWBuffer,
                               final int theBufferIndex,
                               final int theLSSNumber,
                               final int theSourceVolumeID,
                               final int theSourceVolumeLSS,
                               final int theTargetVolumeID
                              ) {

    // Reads no options and does no trimming; every flag bit comes from the copied buffer. Copy
    // mode is not a parameter here, so it can only come from the template.
    super(1,
          theCCWBuffer,
          theBufferIndex,
          theDeviceId,
          ByteArrayConverter.buildByteArrayFromIntArray(new int[]{theSourceVolumeID})
         );

    // Each identifier is cast to byte, so only its low 8 bits are stored. For example, a source
    // volume ID of 0x1A3 writes 0xA3 to byte 5.
    this.setByteValue(4, (byte) theLSSNumber);
    this.setByteValue(5, (byte) theSourceVolumeID);
    this.setByteValue(6, (byte) theSourceVolumeLSS);
    this.setByteValue(7, (byte) theTargetVolumeID);
    this.lssNumber = theLSSNumber;
  }

  /**
   * Create the first CCW in the FlashCopyEstablish command
   */
  private FlashCopyEstablishCCW(final boolean trimCCWBuffer,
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

    // Stays at the short length unless one of the extended options below raises it.
    int trimSize = TRIM_NORMAL;

    if (this.hasOption(-2)) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_0, 2, true);
    }

    if (this.hasOption(-3)) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_0, 3, true);
    }

    if (this.hasOption(1)) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 1, true);
    }

    // Option 4 sets its bit only when option -3 is absent, so -3 takes precedence over 4.
    if (this.hasOption(4) && !this.hasOption(-3)) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 4, true);
    }

    if (this.hasOption(5)) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 5, true);
    }

    if (this.hasOption(7)) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 7, true);
    }

    if (this.hasOption(8)) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 0, true);
    }

    if (this.hasOption(9)) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 1, true);
    }

    if (this.hasOption(10)) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 2, true);
    }

    if (this.hasOption(12)) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 4, true);
    }

    // Flags set for every establish
    this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 7, true);
    // These bits, together with byte 3 bit 7 above, are set on every establish whatever the
    // options are. setBitValue is only ever called with true here, so no option clears them.
    this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 2, true);
    this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 6, true);

    // Only copy mode 2 sets byte 2 bit 3; any other value leaves it clear.
    if (theCopyMode == 2) {
      this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 3, true);
    }

    // Extended FlashCopy options need the longer buffer
    if (this.hasOption(26)) {
      // Each extended option writes bit 3 of byte 3 and one bit of byte 24. Several can be
      // combined; for example, options 26 and 27 together set byte 24 bits 2 and 3.
      trimSize = TRIM_EXTENDED;
      this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 3, true);
      this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1, 2, true);
    }

    if (this.hasOption(27)) {
      trimSize = TRIM_EXTENDED;
      this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 3, true);
      this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1, 3, true);
    }

    if (this.hasOption(29)) {
      trimSize = TRIM_EXTENDED;
      this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 3, true);
      // Option 29 also sets byte 3 bit 4, the same bit that option 12 sets.
      this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 4, true);
      this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1, 5, true);
    }

    if (this.hasOption(30)) {
      trimSize = TRIM_EXTENDED;
      // Options 30 and 31 set byte 2 bit 2 again, a bit already set for every establish.
      this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 2, true);
      this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 3, true);
      this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1, 6, true);
    }

    if (this.hasOption(31)) {
      trimSize = TRIM_EXTENDED;
      this.setBitValue(FC_FLAGS_BYTE_INDEX_1, 2, true);
      this.setBitValue(FC_FLAGS_BYTE_INDEX_2, 3, true);
      this.setBitValue(FC_FLAGS_EXTENDED_BYTE_INDEX_1, 7, true);
    }



    // Written after the flags, in the same bytes 4 to 7 that the copying constructor rewrites for
    // later pairs.
    this.setByteValue(4, (byte) theLSSNumber);
    this.setByteValue(5, (byte) theSourceVolumeID);
    this.setByteValue(6, (byte) theSourceVolumeLSS);
    this.setByteValue(7, (byte) theTargetVolumeID);
    this.lssNumber = theLSSNumber;

    // Trimming comes last, so the cut happens after every byte, including byte 24, has been
    // written.
    if (trimCCWBuffer == true) {
      this.trimCCWBuffer(trimSize);
    }
  }



  public int getLSSNumber() {
    // Returns the value stored at construction, not one read back from byte 4.
    return this.lssNumber;
  }

  public CCWReturn buildResultData(int theResultCode, byte[] theResultData) {
    // Wraps the device's result code and data in a FlashCopyResult.
    return new FlashCopyResult(theResultCode, theResultData);
  }

}
