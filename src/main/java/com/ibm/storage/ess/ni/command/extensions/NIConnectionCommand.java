package com.ibm.storage.ess.ni.command.extensions;

/**
 * A command about the connection itself (connection type, storage plex ID, peer console, server
 * stop); the command router of the server answers it without a command agent.
 */
public abstract class NIConnectionCommand extends NICommand
{
    private static final long serialVersionUID = 1L;

    /**
     * Adds no state. The subclass type alone marks a command as one the command router answers
     * itself.
     */
    protected NIConnectionCommand()
    {
        super();
    }
}
