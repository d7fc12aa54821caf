package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.util.NIStruct;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * Hidden header extent descriptor for fixed block (FB) volumes.
 */
public class NIFbHARDExtent extends NIStruct implements Serializable {

	/**
	 * Fixed serial version; the public field layout is part of the serialized form.
	 */
	private static final long serialVersionUID = 0L;

    /** flags indexed flags (never shows internal value). */
    public byte[] flags;
    /** hiddenParms internal use. */
    public byte[] hiddenParms;
    /** reserved - should always be zero in an application's use of this extent descriptor. */
    public byte[] reserved;
    /** startingLBA start LBA coordinate for this extent definition. */
    public long startingLBA;
    /** length length of this extent in blocks. */
    public long length;

    /**
     * Internal use only.
     */
    public NIFbHARDExtent() {
        // These array lengths set the byte layout that insertInto and fillFrom read and write; 2 +
        // 4 + 2 bytes come before the two longs.
        flags = new byte[2];
        hiddenParms = new byte[4];
        reserved = new byte[2];
        startingLBA = 0;
        length = 0;
    }

    /**
     * Prints flags and hiddenParms in two-digit hex, then only the low 4 bytes of startingLBA and
     * of length; higher bytes are dropped, so for example 0x1_0000_0000 prints as 00000000.
     */
    public java.lang.String toString() {
        StringBuffer sb = new StringBuffer();
        int a;
        byte b;
        for (a = 0; a < flags.length; a++) {
            // Pads values below 16 with a leading zero, so each byte always takes two hex digits.
            if ((0xff & flags[a]) < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(0xff & flags[a]));
        }
        sb.append(' ');
        for (a = 0; a < hiddenParms.length; a++) {
            if ((0xff & hiddenParms[a]) < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(0xff & hiddenParms[a]));
        }
        sb.append(' ');
        for (a = 3; a >= 0; a--) {
            // Masks the shifted value to one byte; for example, with startingLBA 0x1234 and a=1
            // this gives 0x12.
            b = (byte) (0xffl & (startingLBA >> (8 * a)));
            if ((0xff & b) < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(0xff & b));
        }
        sb.append(' ');
        for (a = 3; a >= 0; a--) {
            b = (byte) (0xffl & (length >> (8 * a)));
            if ((0xff & b) < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(0xff & b));
        }
        return sb.toString();
    }

    /** Returns the size of this extent definition. */
    public int getSize() {
        // 24 bytes, which matches the 8 bytes of arrays plus two 8-byte longs written by
        // insertInto.
        return 4 * 6;
    }

    /**
     * Writes at the buffer's position in a fixed order and uses the buffer's byte order for the
     * longs; the buffer needs 24 bytes left or the put fails.
     */
    public void insertInto(ByteBuffer bb) {
        bb.put(flags);
        bb.put(hiddenParms);
        bb.put(reserved);
        bb.putLong(startingLBA);
        bb.putLong(length);
    }

    /**
     * Reads in the same order as insertInto and fills the existing arrays, so the array lengths
     * set how many bytes are read.
     */
    public void fillFrom(ByteBuffer bb) {
        bb.get(flags);
        bb.get(hiddenParms);
        bb.get(reserved);
        startingLBA = bb.getLong();
        length = bb.getLong();
    }
}
