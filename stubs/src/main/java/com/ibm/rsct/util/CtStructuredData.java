/* Stand-in for the resource-monitoring API (com.ibm.rsct): a structure of typed values (action input and output). */
package com.ibm.rsct.util;

public class CtStructuredData extends CtDataType {
    private final CtDataType[] data;

    public CtStructuredData(CtDataType[] data) {
        super(CT_SD_PTR);
        this.data = data == null ? new CtDataType[0] : data.clone();
    }

    public CtDataType getData(int index) {
        return data[index];
    }

    public int getElementCount() {
        return data.length;
    }

    protected Object value() {
        return data;
    }

    public String toString() {
        return java.util.Arrays.toString(data);
    }
}
