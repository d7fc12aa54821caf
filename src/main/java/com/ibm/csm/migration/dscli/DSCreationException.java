package com.ibm.csm.migration.dscli;

/**
 * Exception for when an appropriate DSCLI object cannot be created
 */
public class DSCreationException extends Exception {
    
    /**
     * A fixed serial version keeps serialized instances of this exception compatible across
     * builds.
     */
    private static final long serialVersionUID = 0L;
    
    /**
     * Create new DSCreationException with msg as the message
     *
     * @param msg - the exception message
     */
    public DSCreationException(String msg) {
        super(msg);
    }
}
