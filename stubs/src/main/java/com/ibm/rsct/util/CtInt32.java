/* Stand-in for the resource-monitoring API (com.ibm.rsct): a signed 32-bit value. */
package com.ibm.rsct.util;

public class CtInt32 extends CtDataType {
    private final int data;

    public CtInt32(int data) {
        super(CT_INT32);
        this.data = data;
    }

    public int getData() {
        return data;
    }

    protected Object value() {
        return data;
    }
}
