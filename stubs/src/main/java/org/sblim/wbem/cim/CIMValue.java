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

    /** A value typed from its Java class (String, Boolean, UnsignedIntN, CIMObjectPath ...). */
    public CIMValue(Object value) {
        this(value, typeOf(value));
    }

    static CIMDataType typeOf(Object v) {
        if (v == null) {
            return new CIMDataType(CIMDataType.NULL);
        }
        if (v instanceof Vector) {
            Vector<?> vec = (Vector<?>) v;
            CIMDataType e = vec.isEmpty() ? new CIMDataType(CIMDataType.STRING) : typeOf(vec.get(0));
            return new CIMDataType(e.getType(), vec.size());
        }
        int t;
        if (v instanceof UnsignedInt8) t = CIMDataType.UINT8;
        else if (v instanceof Byte) t = CIMDataType.SINT8;
        else if (v instanceof UnsignedInt16) t = CIMDataType.UINT16;
        else if (v instanceof Short) t = CIMDataType.SINT16;
        else if (v instanceof UnsignedInt32) t = CIMDataType.UINT32;
        else if (v instanceof Integer) t = CIMDataType.SINT32;
        else if (v instanceof UnsignedInt64) t = CIMDataType.UINT64;
        else if (v instanceof Long) t = CIMDataType.SINT64;
        else if (v instanceof Boolean) t = CIMDataType.BOOLEAN;
        else if (v instanceof Float) t = CIMDataType.REAL32;
        else if (v instanceof Double) t = CIMDataType.REAL64;
        else if (v instanceof CIMDateTime) t = CIMDataType.DATETIME;
        else if (v instanceof Character) t = CIMDataType.CHAR16;
        else if (v instanceof CIMObjectPath) return new CIMDataType(((CIMObjectPath) v).getObjectName());
        else t = CIMDataType.STRING;
        return new CIMDataType(t);
    }

    public Object getValue() {
        return value;
    }

    public CIMDataType getType() {
        return type;
    }

    public boolean isArray() {
        return type != null && type.isArrayType();
    }

    public boolean isNullValue() {
        return value == null;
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
