/* Stand-in for the legacy CIM classes (com.ibm.cim): a key binding of a parsed object path. */
package com.ibm.cim;

import java.io.Serializable;

public class CIMProperty implements Serializable {
    private final String name;
    private final CIMValue value;

    public CIMProperty(String name, CIMValue value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public CIMValue getValue() {
        return value;
    }

    public String toString() {
        return name + "=" + value;
    }
}
