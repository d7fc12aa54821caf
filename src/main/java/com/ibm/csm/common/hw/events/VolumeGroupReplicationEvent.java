package com.ibm.csm.common.hw.events;

import com.ibm.csm.common.hw.base.svc.SVCVolumeGroupReplication;

/**
 * Subclass of BaseEvent that stores a volume group replication object.
 *
 */
public  class VolumeGroupReplicationEvent
    extends BaseEvent
{

    private static final long serialVersionUID = 112113518680001L;

    //
    //      PRIVATE ATTRIBUTES
    //

    private SVCVolumeGroupReplication volumeGroupReplication = null;


    //
    //      PUBLIC CONSTRUCTORS
    //

    /**
     * Creates the event with an event type of -1.
     * @param volumeGroupReplication The SVCVolumeGroupReplication object that will be stored in this event.
     */
    public VolumeGroupReplicationEvent(SVCVolumeGroupReplication volumeGroupReplication)
    {
        // -1 is used as the event type when no type is supplied.
        super(-1);
        this.volumeGroupReplication = volumeGroupReplication;
    }
    
    public VolumeGroupReplicationEvent(int eventType, SVCVolumeGroupReplication volumeGroupReplication)
    {
        super(eventType);
        this.volumeGroupReplication = volumeGroupReplication;
    }

    //
    //      PUBLIC METHODS
    //

	/**
	 * @return The SVCVolumeGroupReplication object associated with this event.
	 */
	public final SVCVolumeGroupReplication getVolumeGroupReplication()
	{
		return volumeGroupReplication;
	}

	//
	//      PROTECTED METHODS
	//

    /** 
     * Returns the string representation of this event.
     * @return The string representation of this event.
     */
	@Override
	protected final String eventString()
	{
		// The text has the form "CGEVENT:" followed by the toString of the stored replication
		// object.
		return new StringBuffer("CGEVENT:").append(volumeGroupReplication.toString()).toString();
	}
}
