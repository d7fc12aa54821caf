package com.ibm.ess.api.events;

import com.ibm.ess.api.config.ext.VolumeInfo;

/**
    The VolumeRepositoryEvent class provides event information about the fill state of a volume repository.
    View the VolumeInfo object on the event to get the volume info.
    View the event number to determine the status of the repository volumes.
    @see com.ibm.ess.api.events.Event
*/
public final class VolumeRepositoryEvent extends Event
    {
    /**
        The event number constant from the event number method that indicates the volume repository is 100% full.  This value = 1
        from {@link #getEventNumber}
    */
    public static final int EVENT_SUBTYPE_REPOSITORY_100_FULL = 1;
    /**
        The event number constant from the event number method that indicates the volume repository is 95% full.  This value = 2
        from {@link #getEventNumber}
    */
    public static final int EVENT_SUBTYPE_REPOSITORY_95_FULL = 2;
    /**
        The event number constant from the event number method that indicates the volume repository is 85% full.  This value = 3
        from {@link #getEventNumber}
    */
    public static final int EVENT_SUBTYPE_REPOSITORY_85_FULL = 3;
    /**
        The event number constant from the event number method that indicates the volume repository is not full.  This value = 4
        from {@link #getEventNumber}
    */
    public static final int EVENT_SUBTYPE_REPOSITORY_NOT_FULL = 4;
    /**
        The event number constant from the event number method that indicates the volume repository full status is unknown.  This value = -1
        from {@link #getEventNumber}
    */
    public static final int EVENT_SUBTYPE_REPOSITORY_UNKNOWN = -1;


    public VolumeRepositoryEvent( int EventNumber, VolumeInfo Volume )
        {
        // Event type 69 marks a repository event. The event number carries the fill-state subtype
        // and the payload is empty.
        super( 69, EventNumber, new byte[0] );
        this.volume = Volume;
        }


    /**
        getEventName
        Return, in a String format, the Name of this Event to the caller
        @return A String reference containing the name of this event
    */
    public String getEventName()
        {
        return "VolumeRepositoryEvent";
        }


    public final VolumeInfo getVolume()
        {
        return this.volume;
        }


    protected String specificToString()
        {
        // Throws if the event was built with a null volume.
        return ( new StringBuffer( "volume=" ) ).append( this.volume.toString() ).toString();
        }

    private final VolumeInfo volume;
    }
