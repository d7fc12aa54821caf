package com.ibm.storage.ess.ni.jni.ci;

/**
 * The status code a CI request completed with; 0 is success.
 */
public class NICIStatus {

    private final int code;

    public NICIStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccessful() {
        return code == NICIConnectionException.SUCCESSFUL;
    }
}
