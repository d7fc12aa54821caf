/* Stand-in for the CIM client library (org.sblim.wbem): the CIM uint8 value, 0..255. */
package org.sblim.wbem.cim;

public class UnsignedInt8 extends Number implements Comparable<UnsignedInt8> {
    private final short value;

    public UnsignedInt8(short value) {
        if (value < 0 || value > 255) {
            throw new NumberFormatException("uint8 out of range: " + value);
        }
        this.value = value;
    }

    /** The byte's bits as an unsigned value, so (byte)0xFF is 255. */
    public UnsignedInt8(byte value) {
        this.value = (short) (value & 0xFF);
    }

    public UnsignedInt8(String value) {
        this(Short.parseShort(value.trim()));
    }

    public byte byteValue() {
        return (byte) value;
    }

    public short shortValue() {
        return value;
    }

    public int intValue() {
        return value;
    }

    public long longValue() {
        return value;
    }

    public float floatValue() {
        return value;
    }

    public double doubleValue() {
        return value;
    }

    public int compareTo(UnsignedInt8 o) {
        return Integer.compare(value, o.value);
    }

    public boolean equals(Object o) {
        return o instanceof UnsignedInt8 && ((UnsignedInt8) o).value == value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return Integer.toString(value);
    }
}
