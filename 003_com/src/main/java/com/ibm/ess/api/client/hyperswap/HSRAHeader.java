package com.ibm.ess.api.client.hyperswap;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents the HSRA Header.
 */

public class HSRAHeader
{
    /**
     * Parses the given input argument buffer and returns an initialized
     * HSRAHeader that represents the data in that portion of the buffer. In
     * case of an invalid index, or length longer than the size of the buffer,
     * or a missing eyecatcher, an IllegalArgumentException will be thrown.
     *
     * @param buffer a <code>byte[]</code> value
     * @param index an <code>int</code> value
     * @exception IllegalArgumentException if an error occurs
     * @exception UnsupportedEncodingException if an error occurs
     */
    public HSRAHeader(byte[] buffer, int index) throws IllegalArgumentException, UnsupportedEncodingException
    {
        // check for adequate buffer length
        if(buffer.length < index + NewZOSHyperswapResponsePacket.HSRA_HEADER_LENGTH || index < 0)
            throw new IllegalArgumentException("Invalid Array Index.");

        // The layout is a 24-byte eyecatcher, then 1 version byte, 3 reserved bytes, three 4-byte
        // ints and 8 reserved bytes, giving 48 bytes, which matches HSRA_HEADER_LENGTH.
        int i = index;

        // The eyecatcher is decoded as EBCDIC. The length test above already guarantees these
        // bytes are present.
        eyecatcher = NewZOSHyperswapResponsePacket.buildStringFromPortionOfByteArray(buffer, i, NewZOSHyperswapResponsePacket.HSRA.length(), "Cp1047");
        i += NewZOSHyperswapResponsePacket.HSRA.length();

        // check for validity
        if(!NewZOSHyperswapResponsePacket.HSRA.equals(eyecatcher))
            throw new IllegalArgumentException("HSRA eyecatcher not found");

        version = buffer[i];
        i++;

        reserved = new byte[3];
        System.arraycopy(buffer, i, reserved, 0, 3);
        i += reserved.length;

        swapArraySize = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(buffer, i);
        i += 4;

        // The list starts empty. NewZOSHyperswapResponsePacket appends arrayEntries elements to it
        // after the header is built, and the getter returns the live list.
        volumePairs = new LinkedList();

        extTable = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(buffer, i);
        i += 4;

        // The parent parser trusts this count. A negative value adds no elements, and a count too
        // large ends in IllegalArgumentException from HSRAElement.
        arrayEntries = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(buffer, i);
        i += 4;

        hsraReserved = NewZOSHyperswapResponsePacket.getLongFromPortionOfByteArray(buffer, i);
        i += 8;
    }

    public int getArrayEntries()
    {
        return arrayEntries;
    }

    public int getExtTable()
    {
        return extTable;
    }

    public String getEyecatcher()
    {
        return eyecatcher;
    }

    public long getHsraReserved()
    {
        return hsraReserved;
    }

    public byte[] getReserved()
    {
        return reserved;
    }

    public int getSwapArraySize()
    {
        return swapArraySize;
    }

    public byte getVersion()
    {
        return version;
    }

    public List getVolumePairs()
    {
        return volumePairs;
    }

    // 24 byte char
    private String eyecatcher;

    // 1 byte int
    private byte version;

    // 3 byte
    private byte[] reserved;

    // 4 byte int
    private int swapArraySize;

    // 4 byte int
    private int extTable;

    // 4 byte int holds #entries in the array
    private int arrayEntries;

    // reserved
    private long hsraReserved;

    // The list of HSRAElements
    private List volumePairs;
}
