/* Stand-in for the resource-monitoring API (com.ibm.rsct): the error raised by a resource-monitor call. */
package com.ibm.rsct.util;

public class CuException extends Exception {
    private final CuErrorData errorData;

    public CuException(int errorId, String message) {
        super(message);
        this.errorData = new CuErrorData(errorId, message);
    }

    public int getErrorId() {
        return errorData.getErrorId();
    }

    public CuErrorData getErrorData() {
        return errorData;
    }
}
