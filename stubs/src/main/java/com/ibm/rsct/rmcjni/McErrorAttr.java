/* Stand-in for the resource-monitoring API (com.ibm.rsct): an attribute that could not be set, with its error. */
package com.ibm.rsct.rmcjni;

import com.ibm.rsct.util.CuErrorData;

public class McErrorAttr {
    private final String attributeName;
    private final CuErrorData error;

    public McErrorAttr(String attributeName, CuErrorData error) {
        this.attributeName = attributeName;
        this.error = error;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public CuErrorData getError() {
        return error;
    }
}
