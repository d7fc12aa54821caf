package com.ibm.storage.ess.ni.command.action;


/**
 * An action on PPRC (remote mirror and copy) pairs.
 */
public abstract class NIPPRCAction extends NIAction
{
    /**
     * Fixed so serialized PPRC actions stay readable on both ends.
     */
    private static final long serialVersionUID = 1L;

    public NIPPRCAction()
    {
        super();
    }
}
