/*
 * Checked exception raised when the first communication on a new event connection does not
 * establish it within the executor's wait.
 */
package com.ibm.storage.ess.ni.communication.client;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIConnectionTimeoutException extends Exception {
    private static final long serialVersionUID = 1L;

    private static final Logger logger = NILoggerFactory.getLogger(NIConnectionTimeoutException.class);
    
    public NIConnectionTimeoutException() {
        super();
    }
    
    public NIConnectionTimeoutException(String msg) {
        super(msg);
    }
}
