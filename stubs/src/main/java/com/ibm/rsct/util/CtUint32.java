/* Stand-in for the resource-monitoring API (com.ibm.rsct): an unsigned 32-bit value; getJniData gives the raw
 * 32 bits as an int. */
package com.ibm.rsct.util;

public class CtUint32 extends CtDataType {
    private final long data;

    public CtUint32(long data) {
        super(CT_UINT32);
        if (data < 0 || data > 0xFFFFFFFFL) {
            throw new IllegalArgumentException("uint32 out of range: " + data);
        }
        this.data = data;
    }

    public Number getData() {
        return Long.valueOf(data);
    }

    public int getJniData() {
        return (int) data;
    }

    protected Object value() {
        return data;
    }
}
