package com.ibm.storage.ess.ni.jni.ci;

/**
 * Thrown when a CI request option is set at an index that does not exist.
 */
public class NICIOptionException extends NICIException {

    private static final long serialVersionUID = 1L;

    public NICIOptionException(int index) {
        super();
        // The index is kept in type, so getType returns the invalid index.
        type = index;
    }

    public String getMessage() {
        return "Invalid CI option index " + type;
    }
}
