package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.PITRelationship;

/**
 * Represents a relationship between two Fixed Blocks volumes that defines the
 * target of a volume copy target. This is a point-in-time relationship. A volume
 * copy target can never be part of a mirror-type relationship.
 */
public final class ESSPITRelationship extends PITRelationship
{
    /**
     * Changing this value breaks deserialization of relationships already serialized with it.
     */
    private static final long serialVersionUID = 133587873500001L;

    /**
     * State is FC_ESTABLISHED.
     */
    public static final int STATE_FC_ESTABLISHED = 0x1;

    /**
     * Copy type is PERSISTENT_FLASH_COPY.
     */
    public static final int COPY_TYPE_PERSISTENT_FLASH_COPY = 0x4;

    /**
     * Copy type is persistent non-incremental flash copy. Does NOT support
     * incremental resync.
     */
    public static final int COPY_TYPE_NON_PERSISTENT_FLASH_COPY = 0x5;

    /**
     * Copy mode is Background Copy Active.
     */
    public static final int COPY_MODE_BACKGROUND_COPY_ACTIVE = 0xA;

    /**
     * Copy mode is Change Recording Enabled.
     */
    public static final int COPY_MODE_CHANGE_RECORDING_ENABLED = 0xB;
    
    /**
     * Copy mode is Revertible.   
     */
    public static final int COPY_MODE_REVERTIBLE = 0xD;
    
    /**
     * Copy mode is Source Write Inhibited.   
     */
    public static final int COPY_MODE_SOURCE_WRITE_INHIBITED = 0xE;

    /**
     * Copy mode is Target Write Inhibited.   
     */
    public static final int COPY_MODE_TARGET_WRITE_INHIBITED = 0xF;

    /**
     * Copy mode is FCCOPYMODE_ESTABLISHED_WITH_BACKGROUND_COPY.   
     */
    public static final int COPY_MODE_ESTABLISHED_WITH_BACKGROUND_COPY = 0x10;

	/**
	 * Represents a coordinated copy sequence time high that is currently unknown.
	 */
	public static final long FC_SEQUENCE_NUMBER_UNKNOWN = -1;
    
    /**
     * Specifies the sequence number for the Asynchronous copy.   
     * A value of -1 represents unknown.
     */
    private long asyncSequenceNumber = FC_SEQUENCE_NUMBER_UNKNOWN;

	/**
     * Empty constructor.
	 */
	public ESSPITRelationship()
	{
        // Both volumes are null here, so code reading the source or target of a relationship made
        // this way must allow for null.
        super(null, null, "Defined");
	}
    
	/**
	 * Three argument constructor.
	 *
	 * @param source The source volume.
	 * @param target The target volume.
     * @param state The state of this relationship.
	 */
	public ESSPITRelationship(ESSVolumeIdentification source, ESSVolumeIdentification target,
                              String state)
	{
        super(source, target, state);
	}

	/**
	 * Two argument constructor.
	 *
	 * @param source The source volume.
	 * @param target The target volume.
	 */
	public ESSPITRelationship(ESSVolumeIdentification source, ESSVolumeIdentification target)
	{
        super(source, target, "Defined");
	}

    /**
     * Get the asynchronous sequence number.  This number provides a logical
     * time stamp for the current group of asynchronous flash copies each 
     * grouped with a Consistency Group.
     * 
     * @return The asynchronous sequence number, a value of -1 represents unknown.
     */
    public long getAsyncSequenceNumber()
    {
        return this.asyncSequenceNumber;
    }

    /**
     * Set the asynchronous sequence number.  This number provides a logical
	 * time stamp for the current group of asynchronous flash copies each 
	 * grouped with a Consistency Group.
     * 
     * @param asyncSequenceNumber The asynchronous sequence number.
     */
    public void setAsyncSequenceNumber(long asyncSequenceNumber)
    {
        // Any long is accepted; setting -1 makes the number count as unknown again and removes it
        // from the extra string info.
        this.asyncSequenceNumber = asyncSequenceNumber;
    }

	/**
	 * Allows concrete Relationship objects to extend the string
	 * output of the toString method.
	 *
	 * @return The concrete Relationship object specific extra
	 * information.
	 */
	protected String getExtraToStringInfo()
	{
		// Only a known sequence number adds text to toString; the unknown value -1 adds nothing.
		// For example, 42 gives "[fcSeqNum=42]".
		return (this.asyncSequenceNumber != FC_SEQUENCE_NUMBER_UNKNOWN) ?
            new StringBuffer().append("[fcSeqNum=")
                              .append(this.asyncSequenceNumber)
                              .append("]")
                              .toString() : "";
	}
}
