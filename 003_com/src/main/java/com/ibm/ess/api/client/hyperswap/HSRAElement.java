package com.ibm.ess.api.client.hyperswap;

/**
 * Represents an HSRA element (one volume pair of a swap array).
 */

public class HSRAElement
{
    /**
     * Parses the given input argument buffer and returns an initialized
     * HSRAElement that represents the data in that portion of the buffer. In
     * case of an invalid index, or length longer than the size of the buffer,
     * an IllegalArgumentException will be thrown.
     *
     * @param buffer a <code>byte[]</code> value
     * @param index an <code>int</code> value
     * @exception IllegalArgumentException if an error occurs
     */
    public HSRAElement(byte[] buffer, int index)
    {
        // check for adequate buffer length
        if(buffer.length < index + NewZOSHyperswapResponsePacket.HSRA_ELEMENT_LENGTH || index < 0)
            throw new IllegalArgumentException("Invalid Array Index.");

        // The fields are read in fixed wire order and add up to 4+2+2+2+2+4+4+4+32+32+4 = 92
        // bytes, which must stay equal to HSRA_ELEMENT_LENGTH. The parent parser advances by that
        // constant and not by this cursor.
        int i = index;

        stepNumber = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(buffer, i);
        i += 4;

        stepReturnCode = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(buffer, i);
        i += 2;

        stepReasonCode = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(buffer, i);
        i += 2;

        plxReturnCode = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(buffer, i);
        i += 2;

        plxReasonCode = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(buffer, i);
        i += 2;

        flags = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(buffer, i);
        i += 4;

        ssidName = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(buffer, i);
        i += 4;

        offsetExtTable = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(buffer, i);
        i += 4;

        // The 32-byte NED fields are copied raw, so the getters return this array and callers can
        // modify it.
        fromNED = new byte[32];
        System.arraycopy(buffer, i, fromNED, 0, fromNED.length);
        i += fromNED.length;

        toNED = new byte[32];
        System.arraycopy(buffer, i, toNED, 0, toNED.length);
        i += toNED.length;

        // This is the last of the 92 bytes. A change to the layout needs the same change to
        // HSRA_ELEMENT_LENGTH.
        reserved = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(buffer, i);
        i += 4;
    }

    public int getFlags()
    {
        return flags;
    }

    public byte[] getFromNED()
    {
        return fromNED;
    }

    public int getOffsetExtTable()
    {
        return offsetExtTable;
    }

    public short getPlxReasonCode()
    {
        return plxReasonCode;
    }

    public short getPlxReturnCode()
    {
        return plxReturnCode;
    }

    public int getReserved()
    {
        return reserved;
    }

    public int getSsidName()
    {
        return ssidName;
    }

    public int getStepNumber()
    {
        return stepNumber;
    }

    public short getStepReasonCode()
    {
        return stepReasonCode;
    }

    public short getStepReturnCode()
    {
        return stepReturnCode;
    }

    public byte[] getToNED()
    {
        return toNED;
    }

    private int stepNumber;

    private short stepReturnCode;

    private short stepReasonCode;

    private short plxReturnCode;

    private short plxReasonCode;

    private int flags;

    private int ssidName;

    private int offsetExtTable;

    private byte[] fromNED;

    private byte[] toNED;

    private int reserved;
}
