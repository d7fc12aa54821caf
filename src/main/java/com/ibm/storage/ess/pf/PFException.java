package com.ibm.storage.ess.pf;

/**
 * Thrown when a port forward cannot be set up: a bad port, an unknown host or a local port
 * that cannot be bound.
 */
public class PFException extends Exception
{
    /**
     * The message names the offending port or host text as given.
     */
    public PFException(String message)
    {
        super(message);
    }
}
