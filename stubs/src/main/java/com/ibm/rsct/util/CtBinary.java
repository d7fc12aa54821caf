/* Stand-in for the resource-monitoring API (com.ibm.rsct): a binary value; toString shows it in hex. */
package com.ibm.rsct.util;

public class CtBinary extends CtDataType {
    private final byte[] data;

    public CtBinary(byte[] data) {
        super(CT_BINARY_PTR);
        this.data = data == null ? null : data.clone();
    }

    public byte[] getData() {
        return data == null ? null : data.clone();
    }

    protected Object value() {
        return data;
    }

    public String toString() {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("0x");
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
