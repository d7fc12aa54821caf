/* Stand-in for the resource-monitoring API (com.ibm.rsct): an array of unsigned 32-bit values; getData gives the elements as CtUint32 values. */
package com.ibm.rsct.util;

public class CtUint32Array extends CtDataType {
    private final CtUint32[] data;

    public CtUint32Array(long[] values) {
        super(CT_UINT32_ARRAY);
        data = new CtUint32[values == null ? 0 : values.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = new CtUint32(values[i]);
        }
    }

    public CtUint32[] getData() {
        return data.clone();
    }

    protected Object value() {
        return data;
    }

    public String toString() {
        return java.util.Arrays.toString(data);
    }
}
