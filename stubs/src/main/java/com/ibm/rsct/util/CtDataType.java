/* Stand-in for the resource-monitoring API (com.ibm.rsct): base of the typed values of resource attributes. Type
 * codes: 1 none, 2 int32, 3 uint32, 4 int64, 5 uint64, 6 float32, 7 float64, 8 string, 9 binary, 10 resource
 * handle, 11 structured data, 13..18 the numeric arrays, 19..22 arrays of strings, binaries, handles, structured data. */
package com.ibm.rsct.util;

import java.io.Serializable;

public abstract class CtDataType implements Serializable {
    public static final int CT_NONE = 1;
    public static final int CT_INT32 = 2;
    public static final int CT_UINT32 = 3;
    public static final int CT_INT64 = 4;
    public static final int CT_UINT64 = 5;
    public static final int CT_FLOAT32 = 6;
    public static final int CT_FLOAT64 = 7;
    public static final int CT_CHAR_PTR = 8;
    public static final int CT_BINARY_PTR = 9;
    public static final int CT_RSRC_HANDLE_PTR = 10;
    public static final int CT_SD_PTR = 11;
    public static final int CT_INT32_ARRAY = 13;
    public static final int CT_UINT32_ARRAY = 14;
    public static final int CT_INT64_ARRAY = 15;
    public static final int CT_UINT64_ARRAY = 16;
    public static final int CT_FLOAT32_ARRAY = 17;
    public static final int CT_FLOAT64_ARRAY = 18;
    public static final int CT_CHAR_PTR_ARRAY = 19;
    public static final int CT_BINARY_PTR_ARRAY = 20;
    public static final int CT_RSRC_HANDLE_PTR_ARRAY = 21;
    public static final int CT_SD_PTR_ARRAY = 22;

    private final int type;

    protected CtDataType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String toString() {
        return String.valueOf(value());
    }

    protected abstract Object value();

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && java.util.Objects.deepEquals(value(), ((CtDataType) o).value());
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] { value() });
    }
}
