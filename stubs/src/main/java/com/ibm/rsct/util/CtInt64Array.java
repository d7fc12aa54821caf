/* Stand-in for the resource-monitoring API (com.ibm.rsct): an array of signed 64-bit values; getData gives the elements as CtInt64 values. */
package com.ibm.rsct.util;

public class CtInt64Array extends CtDataType {
    private final CtInt64[] data;

    public CtInt64Array(long[] values) {
        super(CT_INT64_ARRAY);
        data = new CtInt64[values == null ? 0 : values.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = new CtInt64(values[i]);
        }
    }

    public CtInt64[] getData() {
        return data.clone();
    }

    protected Object value() {
        return data;
    }

    public String toString() {
        return java.util.Arrays.toString(data);
    }
}
