/* Stand-in for the CIM client library (org.sblim.wbem): a named CIM property (or key binding) with its value. */
package org.sblim.wbem.cim;

import java.io.Serializable;
import java.util.Objects;

public class CIMProperty implements Serializable {
    private final String name;
    private CIMValue value;
    private boolean key;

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

    public void setValue(CIMValue value) {
        this.value = value;
    }

    public CIMDataType getType() {
        return value == null ? null : value.getType();
    }

    public boolean isKey() {
        return key;
    }

    public void setKey(boolean key) {
        this.key = key;
    }

    public boolean equals(Object o) {
        if (!(o instanceof CIMProperty)) {
            return false;
        }
        CIMProperty p = (CIMProperty) o;
        return name.equalsIgnoreCase(p.name) && Objects.equals(value, p.value);
    }

    public int hashCode() {
        return name.toLowerCase().hashCode();
    }

    public String toString() {
        return name + "=" + value;
    }
}
