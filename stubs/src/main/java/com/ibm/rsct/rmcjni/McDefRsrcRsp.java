/* Stand-in for the resource-monitoring API (com.ibm.rsct): the handle of a newly defined resource. */
package com.ibm.rsct.rmcjni;

import com.ibm.rsct.util.CtRsrcHandle;
import com.ibm.rsct.util.CuErrorData;

public class McDefRsrcRsp extends McResponse {
    private final CtRsrcHandle handle;

    public McDefRsrcRsp(CuErrorData error, CtRsrcHandle handle) {
        super(error);
        this.handle = handle;
    }

    public CtRsrcHandle getResourceHandle() {
        return handle;
    }
}
