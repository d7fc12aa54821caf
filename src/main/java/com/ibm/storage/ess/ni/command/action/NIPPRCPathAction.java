package com.ibm.storage.ess.ni.command.action;


/**
 * An action on the PPRC paths between two LSSs.
 */
public abstract class NIPPRCPathAction extends NIAction
{
    /**
     * Fixed so serialized PPRC path actions stay readable on both ends.
     */
    private static final long serialVersionUID = 1L;

    public NIPPRCPathAction()
    {
        super();
    }
}
