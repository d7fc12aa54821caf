package com.ibm.storage.ess.ni.util;

import java.io.Serializable;

/**
 * Wraps a raw byte buffer (an event or query record) and reads typed fields out of it at given
 * offsets. Multi-byte numbers follow the byte order set with setBigEndian (big endian unless told
 * otherwise). Bits within a byte are numbered from the least significant bit, bit 0 being 0x01.
 * Strings are one byte per character.
 */
public class NIByteArray implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private byte[] data;

    /**
     * Numbers are read big endian until setBigEndian(false) is called.
     */
    private boolean bigEndian = true;

    public NIByteArray() {
        // The default is an empty array, so any extract before setByteArray throws
        // ArrayIndexOutOfBoundsException, not NullPointerException.
        this(new byte[0]);
    }

    /**
     * The array is wrapped, not copied, so writes through this object change the caller's array.
     */
    public NIByteArray(byte[] data) {
        this.data = data;
    }

    public void setByteArray(byte[] data) {
        this.data = data;
    }

    public byte[] getByteArray() {
        return data;
    }

    public void setBigEndian(boolean bigEndian) {
        this.bigEndian = bigEndian;
    }

    public byte extractByte(int offset) {
        return data[offset];
    }

    /** The byte at offset as an unsigned value 0..255. */
    public int getByteAsInt(int offset) {
        return data[offset] & 0xFF;
    }

    public void writeByte(int offset, byte value) {
        data[offset] = value;
    }

    public short extractShort(int offset) {
        return (short) extractNumber(offset, 2, bigEndian);
    }

    public int extractInt(int offset) {
        return (int) extractNumber(offset, 4, bigEndian);
    }

    /** Reads a 4-byte int in the byte order given, whatever order is set on this object. */
    public int extractInt(int offset, boolean bigEndian) {
        return (int) extractNumber(offset, 4, bigEndian);
    }

    public long extractLong(int offset) {
        return extractNumber(offset, 8, bigEndian);
    }

    /** True when the byte at offset is zero. */
    public boolean extractBooleanZeroTrue(int offset) {
        return data[offset] == 0;
    }

    /** False when the byte at offset is zero. */
    public boolean extractBooleanZeroFalse(int offset) {
        return data[offset] != 0;
    }

    /** length bytes from offset, one character per byte. */
    public String extractString(int offset, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] & 0xFF);
        }
        return new String(chars);
    }

    /** Big-endian unsigned value of the bytes from start to end, both included. */
    public int getIntValueFromBytes(int start, int end) {
        return (int) getLongValueFromBytes(start, end);
    }

    /** Big-endian value of the bytes from start to end, both included. */
    public long getLongValueFromBytes(int start, int end) {
        long value = 0;
        for (int i = start; i <= end; i++) {
            // There is no sign extension here, and with more than 8 bytes the first ones are
            // shifted out.
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    /** The EBCDIC text held in the bytes from start to end, both included. */
    public String getSerialFromEbcidBytes(int start, int end) {
        return NIAsciiEbcdicConverter.convertFromEBCDIC(data, start, end - start + 1);
    }

    public boolean bitIsSet(int offset, int bit) {
        // Only bits 0..7 address the byte itself.
        return (data[offset] & (1 << bit)) != 0;
    }

    public void setBit(int offset, int bit) {
        data[offset] = (byte) (data[offset] | (1 << bit));
    }

    public void clearBit(int offset, int bit) {
        data[offset] = (byte) (data[offset] & ~(1 << bit));
    }

    private long extractNumber(int offset, int size, boolean big) {
        long value = 0;
        for (int i = 0; i < size; i++) {
            // Little endian reads the bytes from the last one back, so 01 02 read as a short gives
            // 0x0201 = 513.
            int b = data[big ? offset + i : offset + size - 1 - i] & 0xFF;
            value = (value << 8) | b;
        }
        // This sign-extends 2- and 4-byte values: FF FE as a short is 65534, bit 15 is set, and
        // subtracting 65536 gives -2. Eight bytes need no adjustment, because the shifts already
        // fill the long's sign bit.
        if (size < 8 && (value & (1L << (size * 8 - 1))) != 0) {
            value -= 1L << (size * 8);
        }
        return value;
    }

    /** Two hex digits per byte, upper case, no separators. */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops the sign bits of b >> 4: for 0xA5, b >> 4 is -6, which masks to 0xA.
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    /** The inverse of toHexString; two hex digits give one byte. */
    public static byte[] hexToByteArray(String hex) {
        // An odd-length string loses its last digit, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
