/* Stand-in for the resource-monitoring API (com.ibm.rsct): an array of unsigned 64-bit values (their 64 bits as longs); getData gives the elements as CtUint64 values. */
package com.ibm.rsct.util;

public class CtUint64Array extends CtDataType {
    private final CtUint64[] data;

    public CtUint64Array(long[] values) {
        super(CT_UINT64_ARRAY);
        data = new CtUint64[values == null ? 0 : values.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = new CtUint64(values[i]);
        }
    }

    public CtUint64[] getData() {
        return data.clone();
    }

    protected Object value() {
        return data;
    }

    public String toString() {
        return java.util.Arrays.toString(data);
    }
}
