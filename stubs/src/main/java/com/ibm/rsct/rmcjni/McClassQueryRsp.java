/* Stand-in for the resource-monitoring API (com.ibm.rsct): the class attributes returned by a class query. */
package com.ibm.rsct.rmcjni;

import com.ibm.rsct.util.CtRsrcHandle;
import com.ibm.rsct.util.CuErrorData;

public class McClassQueryRsp extends McQueryRsp {
    public McClassQueryRsp(CuErrorData error, CtRsrcHandle handle, McAttribute[] attributes) {
        super(error, handle, attributes);
    }
}
