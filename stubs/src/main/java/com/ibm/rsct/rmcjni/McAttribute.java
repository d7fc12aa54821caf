/* Stand-in for the resource-monitoring API (com.ibm.rsct): a named, typed attribute value of a resource. */
package com.ibm.rsct.rmcjni;

import com.ibm.rsct.util.CtDataType;

public class McAttribute {
    private final String name;
    private final int type;
    private final CtDataType value;

    public McAttribute(String name, int type, CtDataType value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /** The type given when made, or the value's type when 0 was given. */
    public int getType() {
        return type == 0 && value != null ? value.getType() : type;
    }

    public CtDataType getValue() {
        return value;
    }

    public String toString() {
        return name + "=" + value;
    }
}
