package com.ibm.storage.ess.ni.command.action;


/**
 * An action on an asynchronous PPRC (Global Mirror) session.
 */
public abstract class NIAsyncPPRCAction extends NIAction
{
    /**
     * Fixed so serialized asynchronous PPRC actions stay readable on both ends.
     */
    private static final long serialVersionUID = 1L;

    public NIAsyncPPRCAction()
    {
        super();
    }
}
