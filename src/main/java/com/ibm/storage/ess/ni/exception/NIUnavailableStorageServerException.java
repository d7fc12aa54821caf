package com.ibm.storage.ess.ni.exception;

/**
 * Thrown by NIUnavailableServerException.throwSubException when the reason is that the storage
 * server is unavailable.
 */
public class NIUnavailableStorageServerException extends NIUnavailableServerException
{
    private static final long serialVersionUID = 1L;

    public NIUnavailableStorageServerException(int reasonCode, String additionalInfo, String serverName)
    {
        super(reasonCode, additionalInfo, serverName);
    }

    public NIUnavailableStorageServerException(int reasonCode, String additionalInfo)
    {
        // For callers that do not know the server's name; the name is passed on as null.
        this(reasonCode, additionalInfo, null);
    }
}
