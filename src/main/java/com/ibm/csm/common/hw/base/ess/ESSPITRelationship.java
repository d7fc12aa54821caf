/*
 * Specializes PITRelationship with ESS volume ends and adds three pieces of state: a sequence
 * number with a -1 sentinel, a flag for invalid out-of-sync tracks, and a one-way multiple-extents
 * flag. It also publishes int codes for states, copy types and copy modes. It supplies extra text
 * built from the sequence number and the copy modes returned by getAllCopyModes.
 */
package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.PITRelationship;

import java.util.Vector;

public final class ESSPITRelationship extends PITRelationship<ESSVolumeIdentification, ESSVolumeIdentification> {

    /** The serial version UID for serialization */
    private static final long serialVersionUID = 133587873500001L;

    public static final int STATE_FC_ESTABLISHED        = 1;
    public static final int STATE_FC_FAILED             = 2;

    public static final int COPY_TYPE_PERSISTENT_FLASH_COPY     = 4;
    public static final int COPY_TYPE_NON_PERSISTENT_FLASH_COPY = 5;

    public static final int COPY_MODE_BACKGROUND_COPY_ACTIVE                 = 10;
    public static final int COPY_MODE_CHANGE_RECORDING_ENABLED               = 11;
    public static final int COPY_MODE_REVERTIBLE                             = 13;
    public static final int COPY_MODE_SOURCE_WRITE_INHIBITED                 = 14;
    public static final int COPY_MODE_TARGET_WRITE_INHIBITED                 = 15;
    public static final int COPY_MODE_ESTABLISHED_WITH_BACKGROUND_COPY       = 16;
    public static final int COPY_MODE_TARGET_SPACE_EFFICIENT                 = 17;
    public static final int COPY_MODE_FAIL_RELATION_TARGET_OUT_OF_SPACE      = 18;

    /**
     * Sentinel meaning no sequence number has been set; getExtraToStringInfo omits the number
     * while it holds this value, so a real sequence number of -1 cannot be told apart from an
     * unset one.
     */
    public static final long FC_SEQUENCE_NUMBER_UNKNOWN = -1L;

    // The flash copy sequence number, FC_SEQUENCE_NUMBER_UNKNOWN if not set.
    private long asyncSequenceNumber = FC_SEQUENCE_NUMBER_UNKNOWN;

    // Are the out-of-sync tracks of the relation invalid?
    private boolean oosTracksInvalid = false;

    // Is this flash copy relation using multiple extents?
    private boolean usesMultipleExtents = false;

    public ESSPITRelationship(final ESSVolumeIdentification sourceElementIdentification,
                              final ESSVolumeIdentification targetElementIdentification,
                              final String state)
    {
        super(sourceElementIdentification, targetElementIdentification, state);
    }

    public ESSPITRelationship() {
        super(null,null, "Defined");
    }

    public boolean isOOSTracksInvalid() {
        return oosTracksInvalid;
    }

    public void setOOSTracksInvalid(boolean oosTracksInvalid) {
        this.oosTracksInvalid = oosTracksInvalid;
    }

    /**
     * The flag can only be turned on; nothing in this class clears it once set.
     */
    public void useMultipleExtents() {
        this.usesMultipleExtents = true;
    }

    public boolean isUsingMultipleExtents() {
        return this.usesMultipleExtents;
    }

    public ESSPITRelationship(final ESSVolumeIdentification sourceElementIdentification,
                              final ESSVolumeIdentification targetElementIdentification)
    {
        super(sourceElementIdentification, targetElementIdentification, "Defined");
    }

    public long getAsyncSequenceNumber() {
        return this.asyncSequenceNumber;
    }

    public void setAsyncSequenceNumber(final long asyncSequenceNumber) {
        this.asyncSequenceNumber = asyncSequenceNumber;
    }

    /**
     * Builds, for example, "[fcSeqNum=42][CopyModes=10,16]" when the number is 42 and the modes
     * are 10 and 16, or "[CopyModes=]" when the number is unset and there are no modes.
     */
    protected String getExtraToStringInfo() {
        final StringBuffer buf = new StringBuffer();

        if (this.asyncSequenceNumber != FC_SEQUENCE_NUMBER_UNKNOWN) {
            buf
                    .append("[fcSeqNum=")
                    .append(this.asyncSequenceNumber)
                    .append("]");
        }

        buf.append("[CopyModes=");
        final Vector allCopyModes = this.getAllCopyModes();

        // A null vector from getAllCopyModes is treated like an empty one and leaves the bracket
        // empty; commas go only between elements.
        for (int i = 0; allCopyModes != null && i < allCopyModes.size(); i++) {
            if (i != 0) {
                buf.append(",");
            }

            buf.append(allCopyModes.get(i));
        }

        buf.append("]");

        return buf.toString();
    }
}
