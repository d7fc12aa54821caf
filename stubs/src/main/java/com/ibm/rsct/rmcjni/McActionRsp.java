/* Stand-in for the resource-monitoring API (com.ibm.rsct): the output of an action on a resource. */
package com.ibm.rsct.rmcjni;

import com.ibm.rsct.util.CtStructuredData;
import com.ibm.rsct.util.CuErrorData;

public class McActionRsp extends McResponse {
    private final CtStructuredData[] data;

    public McActionRsp(CuErrorData error, CtStructuredData[] data) {
        super(error);
        this.data = data;
    }

    public CtStructuredData[] getData() {
        return data;
    }
}
