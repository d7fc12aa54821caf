/* Stand-in for the resource-monitoring API (com.ibm.rsct): the result of undefining a resource. */
package com.ibm.rsct.rmcjni;

import com.ibm.rsct.util.CuErrorData;

public class McUndefRsrcRsp extends McResponse {
    public McUndefRsrcRsp() {
        super(null);
    }

    public McUndefRsrcRsp(CuErrorData error) {
        super(error);
    }
}
