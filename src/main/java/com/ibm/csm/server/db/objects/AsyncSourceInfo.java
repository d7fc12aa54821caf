/*
 * Holds a volume identification with the session and sequence names it was recorded under; the
 * class is final, its fields are final and set once in the constructor, and getters only read them
 * back.
 */
package com.ibm.csm.server.db.objects;

import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;

public final class AsyncSourceInfo
{
    private final ESSVolumeIdentification volume;
    private final String csmSessionName;
    private final String csmSequenceName;

    /**
     * Arguments are stored exactly as passed, with no null checks, so a getter returns null if
     * null was given.
     */
    public AsyncSourceInfo( String csmSessionName, String csmSequenceName,
                            ESSVolumeIdentification volume )
    {
        super();
        this.csmSessionName = csmSessionName;
        this.csmSequenceName = csmSequenceName;
        this.volume = volume;
    }

    public final String getCsmSequenceName()
    {
        return csmSequenceName;
    }

    public final String getCsmSessionName()
    {
        return csmSessionName;
    }

    public final ESSVolumeIdentification getVolume()
    {
        return volume;
    }
}
