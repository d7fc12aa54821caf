/* Stand-in for the CIM client library (org.sblim.wbem): a CIM datetime in its DMTF text form
 * yyyymmddhhmmss.mmmmmmsutc (a point in time) or ddddddddhhmmss.mmmmmm:000 (an interval). */
package org.sblim.wbem.cim;

import java.io.Serializable;

public class CIMDateTime implements Serializable {
    private final String text;

    public CIMDateTime(String text) {
        if (text == null || text.trim().length() != 25) {
            throw new IllegalArgumentException("invalid CIM datetime: " + text);
        }
        this.text = text.trim();
    }

    public boolean equals(Object o) {
        return o instanceof CIMDateTime && ((CIMDateTime) o).text.equals(text);
    }

    public int hashCode() {
        return text.hashCode();
    }

    public String toString() {
        return text;
    }
}
