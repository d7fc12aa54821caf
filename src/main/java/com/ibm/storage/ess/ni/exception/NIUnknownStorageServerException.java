package com.ibm.storage.ess.ni.exception;

/**
 * Thrown by NIUnavailableServerException.throwSubException when the reason is that the storage
 * server is unknown.
 */
public class NIUnknownStorageServerException extends NIUnavailableServerException
{
    private static final long serialVersionUID = 1L;

    public NIUnknownStorageServerException(int reasonCode, String additionalInfo, String serverName)
    {
        // The reason code and extra information pass unchanged to NIUnavailableServerException.
        super(reasonCode, additionalInfo, serverName);
    }
}
