/* Stand-in for the legacy CIM classes (com.ibm.cim): the type of a parsed key value. Codes: 1..14 the scalar
 * types (uint8, sint8, uint16, sint16, uint32, sint32, uint64, sint64, string, boolean, real32, real64, datetime,
 * char16), 21..34 their arrays, 41 reference. */
package com.ibm.cim;

import java.io.Serializable;

public class CIMDataType implements Serializable {
    public static final int SINT64 = 8;
    public static final int STRING = 9;
    public static final int BOOLEAN = 10;
    public static final int REAL64 = 12;
    public static final int REFERENCE = 41;

    private final int type;
    private final int size;
    private final String refClassName;

    public CIMDataType(int type) {
        this(type, 0, null);
    }

    public CIMDataType(int type, int size, String refClassName) {
        this.type = type;
        this.size = size;
        this.refClassName = refClassName;
    }

    public int getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public String getRefClassName() {
        return refClassName;
    }
}
