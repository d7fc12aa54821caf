package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.ni.command.NICommand;

/**
 * A query sent to the server; its results are held by the subclass.
 */
public abstract class NIQuery extends NICommand
{
    /**
     * Fixed serial version; every subclass crosses the connection in serialized form.
     */
    private static final long serialVersionUID = 1L;

    public NIQuery()
    {
        super();
    }
}
