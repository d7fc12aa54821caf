/* Stand-in for the resource-monitoring API (com.ibm.rsct): the handles of the resources a select matched. */
package com.ibm.rsct.rmcjni;

import com.ibm.rsct.util.CtRsrcHandle;
import com.ibm.rsct.util.CuErrorData;

public class McEnumResourcesRsp extends McResponse {
    private final CtRsrcHandle[] handles;

    public McEnumResourcesRsp(CuErrorData error, CtRsrcHandle[] handles) {
        super(error);
        this.handles = handles;
    }

    public CtRsrcHandle[] getResourceHandles() {
        return handles;
    }
}
