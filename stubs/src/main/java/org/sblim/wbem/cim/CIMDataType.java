/* Stand-in for the CIM client library (org.sblim.wbem): a CIM data type. Scalar codes 0..14 follow the CIM type
 * order (uint8 .. reference), 15 is the type of a null value, each array type is its scalar code + 16, and 31..33
 * are embedded objects, classes and instances. */
package org.sblim.wbem.cim;

import java.io.Serializable;

public class CIMDataType implements Serializable {
    public static final int UINT8 = 0;
    public static final int SINT8 = 1;
    public static final int UINT16 = 2;
    public static final int SINT16 = 3;
    public static final int UINT32 = 4;
    public static final int SINT32 = 5;
    public static final int UINT64 = 6;
    public static final int SINT64 = 7;
    public static final int STRING = 8;
    public static final int BOOLEAN = 9;
    public static final int REAL32 = 10;
    public static final int REAL64 = 11;
    public static final int DATETIME = 12;
    public static final int CHAR16 = 13;
    public static final int REFERENCE = 14;
    public static final int NULL = 15;
    public static final int ARRAY_OFFSET = 16;
    public static final int UINT8_ARRAY = UINT8 + ARRAY_OFFSET;
    public static final int SINT8_ARRAY = SINT8 + ARRAY_OFFSET;
    public static final int UINT16_ARRAY = UINT16 + ARRAY_OFFSET;
    public static final int SINT16_ARRAY = SINT16 + ARRAY_OFFSET;
    public static final int UINT32_ARRAY = UINT32 + ARRAY_OFFSET;
    public static final int SINT32_ARRAY = SINT32 + ARRAY_OFFSET;
    public static final int UINT64_ARRAY = UINT64 + ARRAY_OFFSET;
    public static final int SINT64_ARRAY = SINT64 + ARRAY_OFFSET;
    public static final int STRING_ARRAY = STRING + ARRAY_OFFSET;
    public static final int BOOLEAN_ARRAY = BOOLEAN + ARRAY_OFFSET;
    public static final int REAL32_ARRAY = REAL32 + ARRAY_OFFSET;
    public static final int REAL64_ARRAY = REAL64 + ARRAY_OFFSET;
    public static final int DATETIME_ARRAY = DATETIME + ARRAY_OFFSET;
    public static final int CHAR16_ARRAY = CHAR16 + ARRAY_OFFSET;
    public static final int REFERENCE_ARRAY = REFERENCE + ARRAY_OFFSET;

    /** Further types outside the scalar and array ranges. */
    public static final int OBJECT = 31;
    public static final int CLASS = 32;
    public static final int INSTANCE = 33;

    /** Unbounded array size. */
    public static final int SIZE_UNLIMITED = -1;

    static final String[] NAMES = { "uint8", "sint8", "uint16", "sint16", "uint32", "sint32", "uint64", "sint64",
        "string", "boolean", "real32", "real64", "datetime", "char16", "reference", "null" };

    private final int type;
    private final int size;
    private final String refClassName;

    public CIMDataType(int type) {
        this(type, isArray(type) ? SIZE_UNLIMITED : 0, null);
    }

    /** An array of the given element (or array) type and size. */
    public CIMDataType(int type, int size) {
        this(isArray(type) ? type : type + ARRAY_OFFSET, size, null);
    }

    /** A reference to the given class. */
    public CIMDataType(String refClassName) {
        this(REFERENCE, 0, refClassName);
    }

    /** An array of references to the given class. */
    public CIMDataType(String refClassName, int size) {
        this(REFERENCE_ARRAY, size, refClassName);
    }

    private CIMDataType(int type, int size, String refClassName) {
        if (type < 0 || type > INSTANCE || type == NULL + ARRAY_OFFSET) {
            throw new IllegalArgumentException("invalid CIM data type " + type);
        }
        this.type = type;
        this.size = size;
        this.refClassName = refClassName;
    }

    private static boolean isArray(int type) {
        return type >= ARRAY_OFFSET && type <= REFERENCE_ARRAY;
    }

    public static CIMDataType getPredefinedType(int type) {
        return new CIMDataType(type);
    }

    /** The type code for a CIM-XML type name such as "uint16", or -1. */
    public static int findType(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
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

    public boolean isArrayType() {
        return isArray(type);
    }

    public boolean isReferenceType() {
        return type == REFERENCE || type == REFERENCE_ARRAY;
    }

    /** The element type code (the type itself for a scalar). */
    public int getElementType() {
        return isArrayType() ? type - ARRAY_OFFSET : type;
    }

    public String getStringType() {
        if (type > REFERENCE_ARRAY) {
            return type == OBJECT ? "object" : type == CLASS ? "class" : "instance";
        }
        String name = NAMES[getElementType()];
        if (isReferenceType() && refClassName != null) {
            name = refClassName + " REF";
        }
        return isArrayType() ? name + "[]" : name;
    }

    public boolean equals(Object o) {
        if (!(o instanceof CIMDataType)) {
            return false;
        }
        CIMDataType t = (CIMDataType) o;
        return t.type == type && t.size == size
                && (refClassName == null ? t.refClassName == null : refClassName.equalsIgnoreCase(t.refClassName));
    }

    public int hashCode() {
        return type * 31 + size;
    }

    public String toString() {
        return getStringType();
    }
}
