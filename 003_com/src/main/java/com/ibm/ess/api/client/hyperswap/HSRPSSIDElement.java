package com.ibm.ess.api.client.hyperswap;

/**
 * represents a HSRP SSID element
 */

public class HSRPSSIDElement
{
    /**
     * Parses the given input argument buffer and returns an initialized
     * HSRPSSIDElement that represents the data in that portion of the buffer.
     * In case of an invalid index, or length longer than the size of the
     * buffer, an IllegalArgumentException will be thrown.
     * 
     * @param buffer
     * @param index
     * @exception IllegalArgumentException
     */
    public HSRPSSIDElement(byte[] buffer, int index) throws IllegalArgumentException
    {

        // check for adequate buffer length
        if(buffer.length < index + NewZOSHyperswapResponsePacket.HSRP_ELEMENT_LENGTH || index < 0)
            throw new IllegalArgumentException("Invalid Array Index.");

        // The layout is two 32-byte NEDs, then three 4-byte ints, two shorts and a 4-byte int:
        // 32+32+4+4+4+2+2+4 = 84 bytes, which must equal HSRP_ELEMENT_LENGTH.
        int i = index;

        fromTokenNED = new byte[32];
        System.arraycopy(buffer, i, fromTokenNED, 0, fromTokenNED.length);
        i += fromTokenNED.length;

        toTokenNED = new byte[32];
        System.arraycopy(buffer, i, toTokenNED, 0, toTokenNED.length);
        i += toTokenNED.length;

        ssidName = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(buffer, i);
        i += 4;

        // The offset is stored but not used to place the swap array. The packet parser assigns
        // swap arrays in order, the x-th header to the x-th element.
        swapArrayOffset = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(buffer, i);
        i += 4;

        flags = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(buffer, i);
        i += 4;

        plxSSIDReturnCode = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(buffer, i);
        i += 2;

        plxSSIDReasonCode = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(buffer, i);
        i += 2;

        ssidReserved = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(buffer, i);
        i += 4;
    }

    public int getSsidReserved()
    {
        return ssidReserved;
    }

    public int getFlags()
    {
        return flags;
    }

    public byte[] getFromTokenNED()
    {
        return fromTokenNED;
    }

    public short getPlxSSIDReasonCode()
    {
        return plxSSIDReasonCode;
    }

    public short getPlxSSIDReturnCode()
    {
        return plxSSIDReturnCode;
    }

    public int getSsidName()
    {
        return ssidName;
    }

    public HSRAHeader getSwapArray()
    {
        return swapArray;
    }

    public int getSwapArrayOffset()
    {
        return swapArrayOffset;
    }

    /**
     * This is set by the packet parser after all SSID elements are read. Until then getSwapArray
     * returns null, and it stays null when the packet has no swap arrays.
     */
    public void setSwapArray(HSRAHeader swapArray)
    {
        this.swapArray = swapArray;
    }

    public byte[] getToTokenNED()
    {
        return toTokenNED;
    }

    private byte[] fromTokenNED;

    private byte[] toTokenNED;

    private int ssidName;

    private int swapArrayOffset;

    private int flags;

    private short plxSSIDReturnCode;

    private short plxSSIDReasonCode;

    private int ssidReserved;

    private HSRAHeader swapArray;
}
