/*
 * Server exception that always carries completion status 2, with the class name or a caller's
 * message as its additional info.
 */
package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NIUnsupportedException extends NIServerException implements Serializable {
    private static final Logger logger = NILoggerFactory.getLogger(NIUnsupportedException.class);

    private static final long serialVersionUID = 0x01;

    // change when class name changes
    private static final String CLASS_NAME = "NIUnsupportedException";

    public NIUnsupportedException() {
	// With no message given, the class name becomes the additional info, so the info is never
	// empty.
	super(2, CLASS_NAME);
    }

    public NIUnsupportedException(String msg) {
	super(2, msg);
    }
}
