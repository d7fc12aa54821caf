package com.ibm.storage.ess.ni.command.query;


/**
 * A query of the out-of-sync tracks of copy relationships.
 */
public abstract class NIOutOfSyncTrackQuery extends NIQuery
{
    /**
     * Fixed serial version, because queries cross the connection as serialized objects.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Results are held by the concrete subclass, not here.
     */
    public NIOutOfSyncTrackQuery()
    {
        super();
    }
}
