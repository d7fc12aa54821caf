/* Stand-in for the resource-monitoring API (com.ibm.rsct): an array of signed 32-bit values; getData gives the elements as CtInt32 values. */
package com.ibm.rsct.util;

public class CtInt32Array extends CtDataType {
    private final CtInt32[] data;

    public CtInt32Array(int[] values) {
        super(CT_INT32_ARRAY);
        data = new CtInt32[values == null ? 0 : values.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = new CtInt32(values[i]);
        }
    }

    public CtInt32[] getData() {
        return data.clone();
    }

    protected Object value() {
        return data;
    }

    public String toString() {
        return java.util.Arrays.toString(data);
    }
}
