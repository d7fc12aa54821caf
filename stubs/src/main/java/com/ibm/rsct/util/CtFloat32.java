/* Stand-in for the resource-monitoring API (com.ibm.rsct): a 32-bit float value. */
package com.ibm.rsct.util;

public class CtFloat32 extends CtDataType {
    private final float data;

    public CtFloat32(float data) {
        super(CT_FLOAT32);
        this.data = data;
    }

    public float getData() {
        return data;
    }

    protected Object value() {
        return data;
    }
}
