package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PPRCSuspendOptions;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

/**
 * This class contains the information required to perform a PPRC suspend.
 * <br> It extends CCWBuffer and sets the command type to 0x01.
 * <br> It implements the PPRCSuspendOptions.
 * </p>
 * One CCW is built for each source/target volume pair.
 */
public class PPRCSuspend extends CCWBuffer implements PPRCSuspendOptions {

    private final PPRCSuspendCCW[] pprcSuspendCCWs;

    /**
     * Constructor for PPRCSuspend.  The Constructor just passes the first param, flags, to
     * the super class (normally flags=0x00) and adds the command type to the
     * buffer.<br>Inits the Required option fields.
     * @see com.ibm.ess.api.command.options.CCWBufferOptions
     * @exception CommandCreationException if errors detected with parameters
     */
    public PPRCSuspend(
            int[] options, String sourceBoxName, int sourceLssNumber, int[] sourceVolumeIDs, int sourceSsid,
            String targetBoxName, int targetLssNumber, int[] targetVolumeIDs, int targetSsid, int ccwFlags)
            throws CommandCreationException {
        // option 1 selects the target volumes for the buses byte array
        super(1, (byte) 0x00, options, ByteArrayConverter.buildByteArrayFromIntArray(hasOption(options, 1)?targetVolumeIDs:sourceVolumeIDs));
        // These checks run after the super call, which already converted one of the two arrays, so
        // a null array may fail there before reaching this message.
        if (sourceVolumeIDs == null) {
            throw new CommandCreationException("SourceVolumeID input is null");
        }
        if (targetVolumeIDs == null) {
            throw new CommandCreationException("TargetVolumeID input is null");
        }
        // Each CCW pairs source and target at the same index, so the arrays must be the same
        // length.
        if (sourceVolumeIDs.length != targetVolumeIDs.length) {
            throw new CommandCreationException("SourceVolumeID length (" + sourceVolumeIDs.length + ") is not equal to TargetVolumeID length (" + targetVolumeIDs.length + ")");
        }
        // Element 0 is used as the template below, so an empty list cannot be accepted.
        if (sourceVolumeIDs.length == 0) {
            throw new CommandCreationException("SourceVolumeID/TargetVolumeID length is zero");
        }
        if (sourceBoxName == null) {
            throw new CommandCreationException("SourceBoxName is null.");
        }
        if (targetBoxName == null) {
            throw new CommandCreationException("TargetBoxName is null.");
        }

        //create the first ccwbuffer to use as a template
        final int numberOfVolumes = sourceVolumeIDs.length;
        pprcSuspendCCWs = new PPRCSuspendCCW[numberOfVolumes];
        // The first CCW builds its buffer from scratch; the others start from a copy of its bytes.
        pprcSuspendCCWs[0] = new PPRCSuspendCCW(options, sourceBoxName, sourceLssNumber, sourceVolumeIDs[0], sourceSsid, targetBoxName, targetLssNumber, targetVolumeIDs[0], targetSsid, ccwFlags);
        
        final byte[] commandBuffer = pprcSuspendCCWs[0].getCCWCommandBuffer();
        final int ccwBufferActualSize = pprcSuspendCCWs[0].getCCWBufferActualSize();
        final int ccwBufferTotalSize = pprcSuspendCCWs[0].getCCWBufferTotalSize();
        //Create each remaining
        for (int i=1; i<numberOfVolumes; i++) {
            // Each later CCW gets its own copy, so no CCW writes into the template or another
            // CCW's buffer.
            byte[] commandBufferCopy = new byte[ccwBufferTotalSize];
            System.arraycopy(commandBuffer, 0, commandBufferCopy, 0, ccwBufferTotalSize);
            // Only the volume IDs change per pair; every other field repeats the values given to
            // the first CCW.
            pprcSuspendCCWs[i] = new PPRCSuspendCCW(options, commandBufferCopy, ccwBufferActualSize, sourceBoxName, sourceLssNumber, sourceVolumeIDs[i], sourceSsid, targetBoxName, targetLssNumber, targetVolumeIDs[i], targetSsid, ccwFlags);
        }
        Logger.debug(this,"PPRCSuspend","Number of ccws in this buffer: "+getNumberCCWs());
    }

    // *** methods from CCWBuffer below

    /**
     * Returns the total size of the CCW buffer
     * @return the ccw buffer size
     */
    public int getCCWBufferTotalSize() {
        // All CCWs share the template size, so element 0 stands for all of them.
        return pprcSuspendCCWs[0].getCCWBufferTotalSize();
    }

    /**
     * Returns the internal command buffer
     * @return byte[] commandBuffer
     */
    public byte[] getCCWCommandBuffer() {
        final int ccwBufferTotalSize = pprcSuspendCCWs[0].getCCWBufferTotalSize();
        final int numberOfVolumes = pprcSuspendCCWs.length;
        // The buffers are laid end to end: for 3 volumes of total size 64 the result is 192 bytes,
        // with CCW i starting at byte i*64.
        byte[] result = new byte[ccwBufferTotalSize * numberOfVolumes];
        for (int i=0; i<numberOfVolumes; i++) {
            byte[] src = pprcSuspendCCWs[i].getCCWCommandBuffer();
            // Only the total size is copied from each CCW, so a longer per-CCW buffer would be cut
            // off at that length.
            System.arraycopy(src, 0, result, i*ccwBufferTotalSize, ccwBufferTotalSize);
        }
        return result;
    }

    /**
     * Returns the total number of CCWs that are contained within this CCWBuffer object
     * @return the total number of CCWs
     */
    public int getNumberCCWs() {
        return pprcSuspendCCWs.length;
    }

    public int getCCWBufferActualSize() {
        // Every CCW was built with the first CCW's actual size, so element 0 gives the value for
        // all.
        return pprcSuspendCCWs[0].getCCWBufferActualSize();
    }

    public int getLSSNumber() {
        // All pairs share one source LSS number, so the first CCW's value holds for the set.
        return pprcSuspendCCWs[0].getLSSNumber();
    }

    public CCWReturn buildResultData(int xciReturnCode, byte[] xciReturnData)
    {
        return new PPRCResult(xciReturnCode, xciReturnData);
    }
}
