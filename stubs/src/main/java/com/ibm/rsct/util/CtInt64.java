/* Stand-in for the resource-monitoring API (com.ibm.rsct): a signed 64-bit value. */
package com.ibm.rsct.util;

public class CtInt64 extends CtDataType {
    private final long data;

    public CtInt64(long data) {
        super(CT_INT64);
        this.data = data;
    }

    public long getData() {
        return data;
    }

    protected Object value() {
        return data;
    }
}
