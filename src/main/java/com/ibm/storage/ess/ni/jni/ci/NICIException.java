package com.ibm.storage.ess.ni.jni.ci;

/**
 * Base of the errors of the component interface (CI) bridge; type holds the error code.
 */
public class NICIException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Its meaning depends on the subclass; NICIOptionException stores the bad option index here.
     */
    protected int type;

    public int getType() {
        return type;
    }
}
