package com.ibm.storage.ess.ni.util;

import java.nio.ByteBuffer;

/**
 * A fixed-layout record that is written to and read from a byte buffer field by field.
 */
public abstract class NIStruct
{
    /** The number of bytes the record takes in a buffer. */
    public abstract int getSize();

    /** Writes the record at the buffer's position. */
    public abstract void insertInto(ByteBuffer buffer);

    /** Reads the record from the buffer's position, in the order insertInto writes it. */
    public abstract void fillFrom(ByteBuffer buffer);

    /** The record as bytes, in the buffer's default (big-endian) order. */
    public byte[] toByteArray()
    {
        // The buffer is sized exactly, so writing more than getSize() bytes throws
        // BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(getSize());
        insertInto(buffer);
        // array() returns the whole backing array, whatever the final position.
        return buffer.array();
    }

    /** Reads the record from the start of the bytes. */
    public void fromByteArray(byte[] data)
    {
        // Reading starts at offset 0, and too few bytes throw BufferUnderflowException.
        fillFrom(ByteBuffer.wrap(data));
    }
}
