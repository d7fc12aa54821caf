/* Stand-in for the resource-monitoring API (com.ibm.rsct): the handle of a resource, in its text form. */
package com.ibm.rsct.util;

public class CtRsrcHandle extends CtDataType {
    private final String data;

    public CtRsrcHandle(String data) {
        super(CT_RSRC_HANDLE_PTR);
        this.data = data;
    }

    public String getData() {
        return data;
    }

    protected Object value() {
        return data;
    }
}
