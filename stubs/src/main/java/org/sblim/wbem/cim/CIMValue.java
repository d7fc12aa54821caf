/* Stand-in for the CIM client library (org.sblim.wbem): a typed CIM value; array values are Vectors. */
package org.sblim.wbem.cim;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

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

    public boolean equals(Object o) {
        return o instanceof CIMValue && Objects.equals(((CIMValue) o).value, value);
    }

    public int hashCode() {
        return Objects.hashCode(value);
    }

    /** The value as CIM text: strings quoted, arrays in braces. */
    public String toString() {
        if (value instanceof Vector) {
            StringBuilder sb = new StringBuilder("{");
            for (Object e : (Vector<?>) value) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(text(e));
            }
            return sb.append('}').toString();
        }
        return text(value);
    }

    private static String text(Object v) {
        if (v instanceof String || v instanceof CIMDateTime || v instanceof CIMObjectPath) {
            return '"' + v.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        if (v instanceof Character) {
            return "'" + v + "'";
        }
        return String.valueOf(v);
    }
}
