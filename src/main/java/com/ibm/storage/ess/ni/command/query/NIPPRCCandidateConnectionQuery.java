package com.ibm.storage.ess.ni.command.query;


/**
 * A query of the candidate connections for PPRC paths.
 */
public abstract class NIPPRCCandidateConnectionQuery extends NIQuery
{
    /**
     * Fixed serial version, because queries cross the connection as serialized objects.
     */
    private static final long serialVersionUID = 1L;

    public NIPPRCCandidateConnectionQuery()
    {
        super();
    }
}
