package com.ibm.csm.migration.cli;

/**
 * The exception thrown when CLI object creation fails.
 */
public class CLICreationException extends Exception
{
    /**
     * Fixed at 0, so serialized forms of this exception stay compatible only as long as the class
     * is not changed.
     */
    private static final long serialVersionUID = 0;

    /**
     * Creates an instance of CLICreationException.
     *
     * @param message The exception message.
     */
    public CLICreationException(String message)
    {
        super(message);
    }
}
