package com.ibm.storage.ess.ni.command.action;


/**
 * An action on FlashCopy relationships.
 */
public abstract class NIFlashCopyAction extends NIAction
{
    /**
     * Fixed so serialized FlashCopy actions stay readable on both ends.
     */
    private static final long serialVersionUID = 1L;

    public NIFlashCopyAction()
    {
        super();
    }
}
