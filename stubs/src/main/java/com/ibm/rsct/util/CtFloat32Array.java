/* Stand-in for the resource-monitoring API (com.ibm.rsct): an array of 32-bit float values; getData gives the elements as CtFloat32 values. */
package com.ibm.rsct.util;

public class CtFloat32Array extends CtDataType {
    private final CtFloat32[] data;

    public CtFloat32Array(float[] values) {
        super(CT_FLOAT32_ARRAY);
        data = new CtFloat32[values == null ? 0 : values.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = new CtFloat32(values[i]);
        }
    }

    public CtFloat32[] getData() {
        return data.clone();
    }

    protected Object value() {
        return data;
    }

    public String toString() {
        return java.util.Arrays.toString(data);
    }
}
