package com.ibm.csm.common.hw.base;

/**
 * Represents a relationship between two volumes that defines the target of
 * a volume copy target. This is a point-in-time relationship. A volume 
 * copy target can never be part of a mirror-type relationship.
 */
public abstract class PITRelationship extends Relationship
{
    // State is PIT_PREPARING -- pages from the source volume have been associated
    // with the target volume, but the reverse has not yet occurred and the source
    // and target volumes are not yet accessible. 
    public static final String PAIR_STATE_PIT_PREPARING = "PIT_PREPARING";
    // State is PIT_PREPARED -- the source and target are accessible but the target
    // is read-only. 
    public static final String PAIR_STATE_PIT_PREPARED = "PIT_PREPARED";
    // State is PIT_ESTABLISHED -- the source and target are accessible and the target
    // is read/write.  
    public static final String PAIR_STATE_PIT_ESABLISHED = "PIT_ESTABLISHED";
     
	/**
	 * Constructor.
	 * 
	 * @param source The source volume.
	 * @param target The target volume.
	 * @param state The state of this relationship.
	 */						
	public PITRelationship(VolumeIdentification source, VolumeIdentification target, String state)
	{
		// The state string is passed through unchecked; any value, including null, reaches the
		// superclass.
		super(source, target, state);
	}

	/**
	 * Constructor.
	 * 
	 * @param source The source volume.
	 * @param target The target volume.
	 */						
	public PITRelationship(VolumeIdentification source, VolumeIdentification target)
	{
		// A relationship built without a state starts as "Defined", not as one of the PIT_ states
		// declared above.
		super(source, target, "Defined");
	}
}
