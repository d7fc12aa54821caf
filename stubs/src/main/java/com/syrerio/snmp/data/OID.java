/* Stand-in for the SNMP library (com.syrerio.snmp): an object identifier. */
package com.syrerio.snmp.data;

import java.io.Serializable;
import java.util.Arrays;

public class OID implements Serializable, Comparable<OID> {
    private final int[] value;

    public OID(int[] value) {
        this.value = value.clone();
    }

    /** Parses the dotted form, e.g. "1.3.6.1". */
    public OID(String dotted) {
        String[] parts = dotted.trim().replaceFirst("^\\.", "").split("\\.");
        value = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            value[i] = (int) Long.parseLong(parts[i]);
        }
    }

    /** A new OID of this one with one more sub-identifier. */
    public OID concatenate(int subId) {
        int[] v = Arrays.copyOf(value, value.length + 1);
        v[value.length] = subId;
        return new OID(v);
    }

    public int[] toIntArray() {
        return value.clone();
    }

    /** Compares sub-identifiers (unsigned) in order; a prefix sorts first. */
    public int compareTo(OID other) {
        int n = Math.min(value.length, other.value.length);
        for (int i = 0; i < n; i++) {
            int c = Integer.compareUnsigned(value[i], other.value[i]);
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(value.length, other.value.length);
    }

    public boolean equals(Object o) {
        return o instanceof OID && Arrays.equals(value, ((OID) o).value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int v : value) {
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append(Integer.toUnsignedString(v));
        }
        return sb.toString();
    }
}
