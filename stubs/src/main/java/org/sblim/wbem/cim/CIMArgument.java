/* Stand-in for the CIM client library (org.sblim.wbem): a named parameter of a CIM method call. */
package org.sblim.wbem.cim;

import java.io.Serializable;

public class CIMArgument implements Serializable {
    private final String name;
    private final CIMValue value;

    public CIMArgument(String name, CIMValue value) {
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
