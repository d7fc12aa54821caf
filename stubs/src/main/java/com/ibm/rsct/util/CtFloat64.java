/* Stand-in for the resource-monitoring API (com.ibm.rsct): a 64-bit float value. */
package com.ibm.rsct.util;

public class CtFloat64 extends CtDataType {
    private final double data;

    public CtFloat64(double data) {
        super(CT_FLOAT64);
        this.data = data;
    }

    public double getData() {
        return data;
    }

    protected Object value() {
        return data;
    }
}
