/* Stand-in for the resource-monitoring API (com.ibm.rsct): an array of strings, binaries, handles or structured
 * data (type codes 19..22); getData returns the element array as given. */
package com.ibm.rsct.util;

public class CtArray extends CtDataType {
    private final CtDataType[] data;

    public CtArray(int type, CtDataType[] data) {
        super(type);
        if (type < CT_CHAR_PTR_ARRAY || type > CT_SD_PTR_ARRAY) {
            throw new IllegalArgumentException("not an array type: " + type);
        }
        this.data = data;
    }

    public CtDataType[] getData() {
        return data;
    }

    protected Object value() {
        return data;
    }

    public String toString() {
        return java.util.Arrays.toString(data);
    }
}
