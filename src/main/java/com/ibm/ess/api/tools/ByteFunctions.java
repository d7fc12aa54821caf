package com.ibm.ess.api.tools;

/**
 * A series of methods that provide tools to manipulate bytes.
 */
public class ByteFunctions
{
    /**
     * The number of bits per byte.
     */
    protected static final int NUMBER_BITS_PER_BYTE = 8;
    /**
     * The array of positions of the bit to turn on.
     */
    protected static final byte[] MASK_BIT_TURN_ON; 
    /**
     * The array of masks of bit positions to turn off.
     */
    protected static final byte[] MASK_BIT_TURN_OFF;
    /**
     * The array of positions of the bit to turn on.
     */
    protected static final int[] MASK_INT_BIT_TURN_ON; 
    
    /**
     * All masks number bits from the left, so index 0 is the most significant bit.
     */
    static
    {
        MASK_BIT_TURN_ON = new byte[NUMBER_BITS_PER_BYTE];
        MASK_BIT_TURN_OFF = new byte[NUMBER_BITS_PER_BYTE];
        
        // The cast turns 128 into -128, but the bit pattern 0x80 is all that matters for masking.
        MASK_BIT_TURN_ON[0] = (byte)Integer.parseInt("10000000", 2);
        MASK_BIT_TURN_ON[1] = (byte)Integer.parseInt("01000000", 2);
        MASK_BIT_TURN_ON[2] = (byte)Integer.parseInt("00100000", 2);
        MASK_BIT_TURN_ON[3] = (byte)Integer.parseInt("00010000", 2);
        MASK_BIT_TURN_ON[4] = (byte)Integer.parseInt("00001000", 2);
        MASK_BIT_TURN_ON[5] = (byte)Integer.parseInt("00000100", 2);
        MASK_BIT_TURN_ON[6] = (byte)Integer.parseInt("00000010", 2);
        MASK_BIT_TURN_ON[7] = (byte)Integer.parseInt("00000001", 2);
        
        // Each turn-off mask is the complement of the turn-on mask at the same index, for example
        // 0x7F for index 0.
        MASK_BIT_TURN_OFF[0] = (byte)Integer.parseInt("01111111", 2);
        MASK_BIT_TURN_OFF[1] = (byte)Integer.parseInt("10111111", 2);
        MASK_BIT_TURN_OFF[2] = (byte)Integer.parseInt("11011111", 2);
        MASK_BIT_TURN_OFF[3] = (byte)Integer.parseInt("11101111", 2);
        MASK_BIT_TURN_OFF[4] = (byte)Integer.parseInt("11110111", 2);
        MASK_BIT_TURN_OFF[5] = (byte)Integer.parseInt("11111011", 2);
        MASK_BIT_TURN_OFF[6] = (byte)Integer.parseInt("11111101", 2);
        MASK_BIT_TURN_OFF[7] = (byte)Integer.parseInt("11111110", 2);
        
        MASK_INT_BIT_TURN_ON = new int[Integer.SIZE];
        // The top bit does not fit a positive int, so parse it as a long.
        int firstVal = (int)Long.parseLong("10000000000000000000000000000000", 2);
        
        // Index 0 holds Integer.MIN_VALUE, the sign bit, 0x80000000.
        MASK_INT_BIT_TURN_ON[0] = firstVal;
        MASK_INT_BIT_TURN_ON[1] = Integer.parseInt("01000000000000000000000000000000", 2);
        MASK_INT_BIT_TURN_ON[2] = Integer.parseInt("00100000000000000000000000000000", 2);
        MASK_INT_BIT_TURN_ON[3] = Integer.parseInt("00010000000000000000000000000000", 2);
        MASK_INT_BIT_TURN_ON[4] = Integer.parseInt("00001000000000000000000000000000", 2);
        MASK_INT_BIT_TURN_ON[5] = Integer.parseInt("00000100000000000000000000000000", 2);
        MASK_INT_BIT_TURN_ON[6] = Integer.parseInt("00000010000000000000000000000000", 2);
        MASK_INT_BIT_TURN_ON[7] = Integer.parseInt("00000001000000000000000000000000", 2);
        MASK_INT_BIT_TURN_ON[8] = Integer.parseInt("00000000100000000000000000000000", 2);
        MASK_INT_BIT_TURN_ON[9] = Integer.parseInt("00000000010000000000000000000000", 2);
        MASK_INT_BIT_TURN_ON[10] = Integer.parseInt("00000000001000000000000000000000", 2);
        MASK_INT_BIT_TURN_ON[11] = Integer.parseInt("00000000000100000000000000000000", 2);
        MASK_INT_BIT_TURN_ON[12] = Integer.parseInt("00000000000010000000000000000000", 2);
        MASK_INT_BIT_TURN_ON[13] = Integer.parseInt("00000000000001000000000000000000", 2);
        MASK_INT_BIT_TURN_ON[14] = Integer.parseInt("00000000000000100000000000000000", 2);
        MASK_INT_BIT_TURN_ON[15] = Integer.parseInt("00000000000000010000000000000000", 2);
        MASK_INT_BIT_TURN_ON[16] = Integer.parseInt("00000000000000001000000000000000", 2);
        MASK_INT_BIT_TURN_ON[17] = Integer.parseInt("00000000000000000100000000000000", 2);
        MASK_INT_BIT_TURN_ON[18] = Integer.parseInt("00000000000000000010000000000000", 2);
        MASK_INT_BIT_TURN_ON[19] = Integer.parseInt("00000000000000000001000000000000", 2);
        MASK_INT_BIT_TURN_ON[20] = Integer.parseInt("00000000000000000000100000000000", 2);
        MASK_INT_BIT_TURN_ON[21] = Integer.parseInt("00000000000000000000010000000000", 2);
        MASK_INT_BIT_TURN_ON[22] = Integer.parseInt("00000000000000000000001000000000", 2);
        MASK_INT_BIT_TURN_ON[23] = Integer.parseInt("00000000000000000000000100000000", 2);
        MASK_INT_BIT_TURN_ON[24] = Integer.parseInt("00000000000000000000000010000000", 2);
        MASK_INT_BIT_TURN_ON[25] = Integer.parseInt("00000000000000000000000001000000", 2);
        MASK_INT_BIT_TURN_ON[26] = Integer.parseInt("00000000000000000000000000100000", 2);
        MASK_INT_BIT_TURN_ON[27] = Integer.parseInt("00000000000000000000000000010000", 2);
        MASK_INT_BIT_TURN_ON[28] = Integer.parseInt("00000000000000000000000000001000", 2);
        MASK_INT_BIT_TURN_ON[29] = Integer.parseInt("00000000000000000000000000000100", 2);
        MASK_INT_BIT_TURN_ON[30] = Integer.parseInt("00000000000000000000000000000010", 2);
        MASK_INT_BIT_TURN_ON[31] = Integer.parseInt("00000000000000000000000000000001", 2);
    }
    
    /**
     * Set the bit value for the byte.
     * Bit 0 is the left-most bit.
     * 
     * @param byteValue the byte to set the value on.
     * @param number the number to set the mask for.
     * @param on the flag that determines if the bit is on or off.
     * @return the resulting byte.
     */
    public static final byte setByteBitValue(byte byteValue, int number, boolean on)
    {
        // The number must be 0 to 7 or the mask lookup throws ArrayIndexOutOfBoundsException.
        byte result = 0;
        
        if(on)
        {
            // For example, setting bit 1 on 0x00 gives 0x40.
            result = (byte)(byteValue | MASK_BIT_TURN_ON[number]);
        }
        else
        {
            // For example, clearing bit 7 of 0xFF gives 0xFE, which is -2 as a byte.
            result = (byte)(byteValue & MASK_BIT_TURN_OFF[number]);
        }
        
        return(result);
    }
    
    /***
     * Check a byte value for if the bit is on or off.
     * 
     * @param byteValue the byte value to check.
     * @param number the number of the bit to check.
     * @return true if it is on, false otherwise.
     */
    public static final boolean checkBitValue(byte byteValue, int number)
    {
        // Both operands are sign-extended to int in the same way, so the check for bit 0 still
        // holds on negative bytes, e.g. 0x81 has bit 0 on.
        boolean enabled = (byteValue & MASK_BIT_TURN_ON[number]) == MASK_BIT_TURN_ON[number];
        
        return (enabled);
    }    
    
    /***
     * Check an int value for if the bit is on or off.
     * Bit 0 is the left-most bit.
     * 
     * @param intValue the int value to check.
     * @param number the number of the bit to check.
     * @return true if it is on, false otherwise.
     */
    public static final boolean checkBitValueForInt(int intValue, int number)
    {
        // The number must be 0 to 31, and bit 31 is the lowest bit, so checking 1 at bit 31 is
        // true.
        boolean enabled = (intValue & MASK_INT_BIT_TURN_ON[number]) == MASK_INT_BIT_TURN_ON[number];
        
        return (enabled);
    }    
    /**
     * Given a byte array, offset, and a length, store a number into 
     * a location within the byte array.  The low-order byte is
     * stored at the end of the range.
     * 
     * @param byteArray the byte array to modify.
     * @param offset the offset to start from in the byte array.
     * @param length the length in the byte array to use.
     * @param number the number to store in that location.
     */
    public static final void storeNumberIntoByteArray(byte[] byteArray, int offset, int length, int number)
    {
        // The bytes are written big-endian into offset through offset + length - 1, and a length
        // of zero or less writes nothing. For example 0x1234 with length 4 gives 00 00 12 34, and
        // with length 1 only 34 is kept. A negative number fills the high bytes with 0xFF. Java
        // uses only the low five bits of an int shift count, so for a length above 4 the byte
        // pattern repeats.
        for(int i = 0; i < length; i++)
        {
            byteArray[offset + length - i - 1] = (byte)((number >> (i * 8)) & 0xFF);
        }
    }

}
