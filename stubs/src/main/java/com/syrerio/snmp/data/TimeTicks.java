/* Stand-in for the SNMP library (com.syrerio.snmp): a time in hundredths of a second. */
package com.syrerio.snmp.data;

import java.io.Serializable;

public class TimeTicks implements Serializable {
    private final long value;

    public TimeTicks(long hundredths) {
        this.value = hundredths & 0xFFFFFFFFL;
    }

    public long getValue() {
        return value;
    }

    public boolean equals(Object o) {
        return o instanceof TimeTicks && ((TimeTicks) o).value == value;
    }

    public int hashCode() {
        return Long.hashCode(value);
    }

    public String toString() {
        long s = value / 100;
        return String.format("%d days, %02d:%02d:%02d.%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60, value % 100);
    }
}
