/* Stand-in for the CIM client library (org.sblim.wbem): the CIM uint16 value, 0..65535. */
package org.sblim.wbem.cim;

public class UnsignedInt16 extends Number implements Comparable<UnsignedInt16> {
    private final int value;

    public UnsignedInt16(int value) {
        if (value < 0 || value > 0xFFFF) {
            throw new NumberFormatException("uint16 out of range: " + value);
        }
        this.value = value;
    }

    public UnsignedInt16(String value) {
        this(Integer.parseInt(value.trim()));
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

    public int compareTo(UnsignedInt16 o) {
        return Integer.compare(value, o.value);
    }

    public boolean equals(Object o) {
        return o instanceof UnsignedInt16 && ((UnsignedInt16) o).value == value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return Integer.toString(value);
    }
}
