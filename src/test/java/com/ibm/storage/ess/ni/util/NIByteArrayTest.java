package com.ibm.storage.ess.ni.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NIByteArrayTest {

    /** An event header: byte 0 chooses the byte order of every later number. */
    @Test
    public void byteOrderFollowsTheHeaderFlag() {
        byte[] big = {0, 0, 0, 0, 0, 0, 0, 50, (byte) 0xFF, (byte) 0xFE};
        NIByteArray b = new NIByteArray(big);
        // A zero in byte 0 reads as true and selects big-endian. The first array therefore reads
        // big-endian, the second little-endian.
        b.setBigEndian(b.extractBooleanZeroTrue(0));
        assertEquals(50, b.extractInt(4));
        // 0xFF 0xFE as a signed short is -2.
        assertEquals(-2, b.extractShort(8));

        byte[] little = {1, 0, 0, 0, 50, 0, 0, 0};
        NIByteArray l = new NIByteArray(little);
        l.setBigEndian(l.extractBooleanZeroTrue(0));
        assertEquals(50, l.extractInt(4));
        // The flag argument overrides the set byte order: bytes 50,0,0,0 read big-endian give 50
        // << 24.
        assertEquals(50 << 24, l.extractInt(4, true));
    }

    @Test
    public void rangesAndTextDecode() {
        byte[] data = {0x01, 0x02, (byte) 0xC1, (byte) 0xF1, 'I', 'B', 'M'};
        NIByteArray b = new NIByteArray(data);
        // Both bounds are inclusive: bytes 0 through 1 give 0x0102.
        assertEquals(0x0102, b.getIntValueFromBytes(0, 1));
        // 0xC1 and 0xF1 are EBCDIC for 'A' and '1'.
        assertEquals("A1", b.getSerialFromEbcidBytes(2, 3));
        assertEquals("IBM", b.extractString(4, 3));
        assertEquals("0102C1F1", NIByteArray.toHexString(new byte[] {1, 2, (byte) 0xC1, (byte) 0xF1}));
        assertArrayEquals(new byte[] {1, 2, (byte) 0xC1}, NIByteArray.hexToByteArray("0102c1"));
    }
}
