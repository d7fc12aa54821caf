/* Stand-in for the SNMP library (com.syrerio.snmp): an octet string value. */
package com.syrerio.snmp.data;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class OctetString implements Serializable {
    private final byte[] value;
    private final boolean display;

    public OctetString(byte[] value) {
        this(value, false);
    }

    private OctetString(byte[] value, boolean display) {
        this.value = value == null ? new byte[0] : value.clone();
        this.display = display;
    }

    /** The string's UTF-8 bytes; displayString marks it as text for toString. */
    public OctetString(String value, boolean displayString) {
        this(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8), displayString);
    }

    public byte[] getBytes() {
        return value.clone();
    }

    /** The bytes as text (UTF-8). */
    public String toDisplayString() {
        return new String(value, StandardCharsets.UTF_8);
    }

    public String toHexString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : value) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    private boolean printable() {
        for (byte b : value) {
            int c = b & 0xFF;
            if (c < 0x20 && c != '\n' && c != '\r' && c != '\t') {
                return false;
            }
        }
        return true;
    }

    public boolean equals(Object o) {
        return o instanceof OctetString && Arrays.equals(value, ((OctetString) o).value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    public String toString() {
        return display || printable() ? toDisplayString() : toHexString();
    }
}
