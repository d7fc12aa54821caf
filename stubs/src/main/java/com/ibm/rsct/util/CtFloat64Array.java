/* Stand-in for the resource-monitoring API (com.ibm.rsct): an array of 64-bit float values; getData gives the elements as CtFloat64 values. */
package com.ibm.rsct.util;

public class CtFloat64Array extends CtDataType {
    private final CtFloat64[] data;

    public CtFloat64Array(double[] values) {
        super(CT_FLOAT64_ARRAY);
        data = new CtFloat64[values == null ? 0 : values.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = new CtFloat64(values[i]);
        }
    }

    public CtFloat64[] getData() {
        return data.clone();
    }

    protected Object value() {
        return data;
    }

    public String toString() {
        return java.util.Arrays.toString(data);
    }
}
