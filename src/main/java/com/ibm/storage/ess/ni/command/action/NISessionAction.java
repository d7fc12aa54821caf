package com.ibm.storage.ess.ni.command.action;


/**
 * An action on a copy services session or its members.
 */
public abstract class NISessionAction extends NIAction
{
    /**
     * Fixed so serialized session actions stay readable on both ends.
     */
    private static final long serialVersionUID = 1L;

    public NISessionAction()
    {
        super();
    }
}
