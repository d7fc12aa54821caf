package com.ibm.csm.server.session.driver;

import com.ibm.csm.server.session.RMException;

/**
 * Base exception for catching errors looking up drivers or executing driver operations.
 */
public class DriverException extends RMException
{
    /**
     * Constructor.
     * 
     * @param msgID the message ID of the generated error message.
     * @param inserts the inserts of the message
     */
    public DriverException(String msgID, String[] inserts) {
        // Both arguments are handed unchanged to RMException, which formats the message text from
        // the ID and its inserts.
        super(msgID, inserts);
    }
}
