/* Stand-in for the resource-monitoring API (com.ibm.rsct): a string value. */
package com.ibm.rsct.util;

public class CtString extends CtDataType {
    private final String data;

    public CtString(String data) {
        super(CT_CHAR_PTR);
        this.data = data;
    }

    public String getData() {
        return data;
    }

    protected Object value() {
        return data;
    }
}
