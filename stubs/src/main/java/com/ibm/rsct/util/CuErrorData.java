/* Stand-in for the resource-monitoring API (com.ibm.rsct): the id and text of a resource-monitor error. */
package com.ibm.rsct.util;

import java.io.Serializable;

public class CuErrorData implements Serializable {
    private final int errorId;
    private final String errorMessage;

    public CuErrorData(int errorId, String errorMessage) {
        this.errorId = errorId;
        this.errorMessage = errorMessage;
    }

    public int getErrorId() {
        return errorId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String toString() {
        return errorId + ": " + errorMessage;
    }
}
