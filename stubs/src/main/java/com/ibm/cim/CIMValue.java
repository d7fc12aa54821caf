/* Stand-in for the legacy CIM classes (com.ibm.cim): a parsed key value and its type. */
package com.ibm.cim;

import java.io.Serializable;

public class CIMValue implements Serializable {
    private final Object value;
    private final CIMDataType type;

    public CIMValue(Object value, CIMDataType type) {
        this.value = value;
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public CIMDataType getType() {
        return type;
    }

    public String toString() {
        return value instanceof String ? '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + '"'
                : String.valueOf(value);
    }
}
