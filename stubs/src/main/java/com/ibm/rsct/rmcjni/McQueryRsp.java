/* Stand-in for the resource-monitoring API (com.ibm.rsct): the attributes of a resource returned by a query. */
package com.ibm.rsct.rmcjni;

import com.ibm.rsct.util.CtRsrcHandle;
import com.ibm.rsct.util.CuErrorData;

public class McQueryRsp extends McResponse {
    private final CtRsrcHandle handle;
    private final McAttribute[] attributes;

    public McQueryRsp(CuErrorData error, CtRsrcHandle handle, McAttribute[] attributes) {
        super(error);
        this.handle = handle;
        this.attributes = attributes;
    }

    public CtRsrcHandle getResourceHandle() {
        return handle;
    }

    public McAttribute[] getAttributes() {
        return attributes;
    }
}
