/* Stand-in for the resource-monitoring API (com.ibm.rsct): base of the responses of the resource monitor; a
 * response with error data has an error. */
package com.ibm.rsct.rmcjni;

import com.ibm.rsct.util.CuErrorData;

public class McResponse {
    private final CuErrorData error;

    public McResponse(CuErrorData error) {
        this.error = error;
    }

    public boolean hasError() {
        return error != null;
    }

    public CuErrorData getError() {
        return error;
    }

    public String getErrorMessage() {
        return error == null ? null : error.getErrorMessage();
    }
}
