/* Stand-in for the resource-monitoring API (com.ibm.rsct): an unsigned 64-bit value; getJniData gives the raw
 * 64 bits as a long. */
package com.ibm.rsct.util;

import java.math.BigInteger;

public class CtUint64 extends CtDataType {
    private final long bits;

    /** The value's 64 bits; a negative long stands for a value of 2^63 or more. */
    public CtUint64(long bits) {
        super(CT_UINT64);
        this.bits = bits;
    }

    public Number getData() {
        return new BigInteger(Long.toUnsignedString(bits));
    }

    public long getJniData() {
        return bits;
    }

    protected Object value() {
        return getData();
    }
}
