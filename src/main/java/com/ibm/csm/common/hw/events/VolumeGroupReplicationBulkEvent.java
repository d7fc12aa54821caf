/*
 * Wraps an array of volume group replication events in one bulk event. The constructor passes the
 * typed array to the base class, and getGroupEvents reads it back through the base accessor and
 * casts it to the typed array.
 */
package com.ibm.csm.common.hw.events;

/**
 * Subclass of BaseBulkEvent that stores only VolumeGroupReplicationEvents
 *
 */
public  class VolumeGroupReplicationBulkEvent
    extends BaseBulkEvent
{

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the class stays
     * compatible; changing it makes streams written earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1375676645656760001L;

    //////////////////////////////////////////////////////////////////////////////////
    //                                                                              //
    // VolumeGroupReplicationBulkEvent()                                            //
    //                                                                              //
    // Constructor.  The events parameter is an array of                           //
    // VolumeGroupReplicationEvent objects                                          //
    //                                                                              //
    //////////////////////////////////////////////////////////////////////////////////
    public VolumeGroupReplicationBulkEvent(VolumeGroupReplicationEvent[] events)
    {
        // Only a VolumeGroupReplicationEvent[] array can be passed here, and that is the runtime
        // array type the cast in getGroupEvents needs.
        super(events);
    }

    //////////////////////////////////////////////////////////////////////////////////
    //                                                                              //
    // getGroupEvents()                                                             //
    //                                                                              //
    // Returns the array of VolumeGroupReplicationEvent objects in this bulk event  //
    //                                                                              //
    //////////////////////////////////////////////////////////////////////////////////
    public final VolumeGroupReplicationEvent[] getGroupEvents()
    {
        // An array cast checks the runtime type of the array object, not its elements. An array
        // created as VolumeGroupReplicationEvent[] passes, but a BaseEvent[] that holds only such
        // events would throw ClassCastException.
        return (VolumeGroupReplicationEvent[])getEvents();
    }

}
