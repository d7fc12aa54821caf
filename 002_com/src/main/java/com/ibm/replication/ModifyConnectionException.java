/*
 * Checked exception declared by the storage system service's connection modify and delete calls;
 * each constructor passes its message and cause unchanged to Exception.
 */
package com.ibm.replication;

public class ModifyConnectionException extends Exception {

    private static final long serialVersionUID = 1L;
    
    public ModifyConnectionException() {
    }
    
    public ModifyConnectionException(String s) {
        super(s);
    }
    public ModifyConnectionException(Throwable throwable) {
        super(throwable);
    }
    public ModifyConnectionException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
