/* Stand-in for the resource-monitoring API (com.ibm.rsct): the class attributes returned by a class query. */
package com.ibm.rsct.rmcjni;

import com.ibm.rsct.util.CtRsrcHandle;
import com.ibm.rsct.util.CuErrorData;

public class McClassQueryRsp extends McResponse {
    private final CtRsrcHandle handle;
    private final McAttribute[] attributes;

    public McClassQueryRsp(CuErrorData error, CtRsrcHandle handle, McAttribute[] attributes) {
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
