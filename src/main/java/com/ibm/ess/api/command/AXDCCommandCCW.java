/*
 * Abstract base for single CCW command buffers that adds one helper for writing a run of slave
 * entries into the inherited buffer. Both constructors pass straight through to CCWBuffer: one
 * takes an order type and sub-order, the other an existing CCW byte array and a buffer index.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;

import java.io.UnsupportedEncodingException;

abstract class AXDCCommandCCW extends CCWBuffer {
  /**
   * Width in bytes of the box-name field inside each slave entry.
   */
  protected static final int BOX_NAME_SIZE =  10;
  /**
   * Two-byte width, used for both the SSID field and the WWNN field of a slave entry.
   */
  protected static final int SSID_SIZE = 2;

  protected AXDCCommandCCW(final int theOrderType,
                               final byte theSubOrder,
                               final int[] theDeviceId,
                               final byte[] theData) {
    super(theOrderType, theSubOrder, theDeviceId, theData);
  }

  protected AXDCCommandCCW(final int theOrderType,
                               final byte[] theCCWBuffer,
                               final int theBufferIndex,
                               final int[] theDeviceId,
                               final byte[] theData) {
    super(theOrderType, theCCWBuffer, theBufferIndex, theDeviceId, theData);
  }

  /**
   * @param theBufferIndex starting location for first int
   * @param theSSIDs the ssid's to set
   * @param theBoxNames box names values to set
   * @param theWWNNs the wwnn's to set
   * @throws CommandCreationException if a box name cannot be encoded
   */
  protected final void setSlaves(final int theBufferIndex,
                                 final int[] theSSIDs,
                                 final String[] theBoxNames,
                                 final int[] theWWNNs)
    throws CommandCreationException {
    // Each slave entry takes 14 bytes: 2 for the SSID, 2 for the WWNN and 10 for the box name. For
    // example, with a start index of 8 and two SSIDs, the first entry fills bytes 8 to 21 and the
    // second fills bytes 22 to 35.
    int offset = theBufferIndex;
    // The entry count comes from theSSIDs alone, so theWWNNs and theBoxNames need at least as many
    // elements, or the indexing throws ArrayIndexOutOfBoundsException.
    for (int sidIndex = 0; sidIndex < theSSIDs.length; ++sidIndex) {
      this.setMultipleBytes(this.convertIntToTwoBytes(theSSIDs[sidIndex]), offset);
      offset += SSID_SIZE;

      this.setMultipleBytes(this.convertIntToTwoBytes(theWWNNs[sidIndex]), offset);
      offset += SSID_SIZE;
      try  {
        this.setBoxNameBytes(theBoxNames[sidIndex], BOX_NAME_SIZE, offset);
      } catch (UnsupportedEncodingException ue) {
        // The encoding failure is rethrown as the command's checked exception, keeping the
        // original as the cause.
        throw new CommandCreationException("Could not encode boxname to ebcdic", ue);
      }
      offset += BOX_NAME_SIZE;
    }
  }
}
