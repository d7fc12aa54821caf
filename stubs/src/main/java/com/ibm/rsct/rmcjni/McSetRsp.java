/* Stand-in for the resource-monitoring API (com.ibm.rsct): the result of setting attributes, with the attributes that failed. */
package com.ibm.rsct.rmcjni;

import com.ibm.rsct.util.CuErrorData;

public class McSetRsp extends McResponse {
    private final McErrorAttr[] errorAttributes;

    public McSetRsp(CuErrorData error, McErrorAttr[] errorAttributes) {
        super(error);
        this.errorAttributes = errorAttributes;
    }

    public McErrorAttr[] getErrorAttributes() {
        return errorAttributes;
    }
}
