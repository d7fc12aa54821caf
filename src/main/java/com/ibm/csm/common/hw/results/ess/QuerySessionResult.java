package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.results.HWCmdResult;

/**
 * Session query result base class, decoding the results
 * from a bitmap stream of integers.
 */
public abstract class QuerySessionResult // NOSONAR
    extends HWCmdResult
{
    /** SESSION_TYPE_XDC = 0x40; */
    public static final int SESSION_TYPE_XDC = 0x40;

    /** SESSION_TYPE_FLASH_COPY = 0x30; */
    public static final int SESSION_TYPE_FLASH_COPY = 0x30;

    /** SESSION_TYPE_PPRC       = 0x20; */
    public static final int SESSION_TYPE_PPRC = 0x20;

    /** SESSION_TYPE_XRC        = 0x10; */
    public static final int SESSION_TYPE_XRC = 0x10;

    /** Invalid byte value */
    protected static final int INVALID_BYTE_BIT_VALUE = -1;

    /** number of bytes per integer */
    protected static final int NUMBER_BYTES_PER_INTEGER = 4;

    /** Field lengths in bytes: how far a field reaches from its offset. */
    protected static final int BYTES_AWAY_1 = 1;
    protected static final int BYTES_AWAY_2 = 2;
    protected static final int BYTES_AWAY_4 = 4;
    protected static final int BYTES_AWAY_8 = 8;

    /** number of bits per byte */
    protected static final int NUMBER_BITS_PER_BYTE = 8;

    /** Byte masks, indexed by number of bytes minus one. */
    private static final int[] MASK_BYTE = {0xFF, 0xFFFF, 0xFFFFFF, 0xFFFFFFFF};

    /** Bit masks. */
    private static final int[] MASK_BIT = {Integer.parseInt("1", 2), Integer.parseInt("11", 2), Integer.parseInt("111", 2),                       Integer.parseInt("1111", 2), Integer.parseInt("11111", 2), Integer.parseInt("111111", 2),                         Integer.parseInt("1111111", 2), Integer.parseInt("11111111", 2),};

    public static final int NO_RETURN_CODE = 0;

    /**
     * The command return code
     */
    private int commandReturnCode = NO_RETURN_CODE;

    /**
     * The string return code
     */
    private String stringReturnCode = null;

    /**
     * The return byte Array
     */
    private byte[] byteArrayReturnInfo = null;

    /**
     * The bitmap stream, used for decoding results with
     * bit masking.
     */
    private int[] bitmapStream = null;

    /**
     * Empty constructor
     */
    public QuerySessionResult()
    {
        super();
    }

    /**
     * Constructor based on a command return code
     *
     * @param   commandReturnCodeIn the command return code
     */
    public QuerySessionResult(
        int    commandReturnCodeIn
    ) {
        // A result built from a return code still carries the same message key as the bitmap
        // constructor.
        super("IWNH1000I", new String[0]);
        this.commandReturnCode = commandReturnCodeIn;
    }

    /**
     * Creates a result object based on a message key and
     * message inserts.
     *
     * @param   msgKey   the message key
     * @param   inserts  the message inserts
     */
    public QuerySessionResult(
        String     msgKey,
        String[]   inserts
    ) {
        super(msgKey, inserts);
    }

    /**
     * For accessing the command return code
     *
     * @return                the command return code.
     */
    public final int getCommandReturnCode()
    {
        return(this.commandReturnCode);
    }

    /**
     * For setting the command return code
     *
     * @param  commandReturnCodeIn  A command return code
     */
    public final void setCommandReturnCode(
        int    commandReturnCodeIn
    ) {
        this.commandReturnCode = commandReturnCodeIn;
    }

    /**
     * For accessing the bitMapStream
     *
     * @return                the bitMapStream
     */
    public final int[] getBitmapStream()
    {
        return(this.bitmapStream);
    }

    /**
     * For setting the bitMapStream, which also builds
     * the bitmap result.
     *
     * @param  bitMapStreamIn  The bitMapStream
     */
    public final void setBitmapStream(
        int[]    bitMapStreamIn
    )
    {
        this.bitmapStream = bitMapStreamIn;
        // Every call rebuilds the subclass views, so the stream must be complete when it is passed
        // in. A null stream makes the getters return -1 or false.
        buildBitmapResult(this.bitmapStream);
    }

    /** Builds the class specific result from the bitmap stream. */
    protected abstract void buildBitmapResult(
        int[]    bitMapStream
    );

    /**
     * Gets up to eight bytes as a long value.
     *
     * @param   offset  the offset of the bytes
     * @param   length  the length of the bytes
     * @return                signed long value
     * @see QuerySessionResult#NUMBER_BYTES_PER_INTEGER
     */
    protected final long getByteLongValue(
        int    offset,
        int    length
    ) {
        int startValue  = offset;
        int bytesLength = length;
        long value      = INVALID_BYTE_BIT_VALUE;

        // Lengths outside 1 to 8, or a null stream, return -1. A caller cannot tell this apart
        // from a stored value of -1.
        if((bytesLength > 0) && (bytesLength <= (NUMBER_BYTES_PER_INTEGER * 2)) && (this.bitmapStream != null)) {
            value = 0;

            // Example: length 8 gives 2 words and no rest, length 6 gives 1 word and 2 rest bytes.
            int integers    = bytesLength / NUMBER_BYTES_PER_INTEGER;
            int restInteger = (bytesLength % NUMBER_BYTES_PER_INTEGER);

            if(integers > 1) {
                // With length limited to 8, this loop runs only once, for index 0.
                for(int index = 0; index < integers; index = index + 2) {
                    value = value
                        << (NUMBER_BITS_PER_BYTE
                                * index
                            );
                    // The high word is shifted into the upper 32 bits. The low word is masked to
                    // keep its sign bit from spilling into the high word. Example: words
                    // 0x00000001 and 0x80000000 give 0x0000000180000000.
                    value +=
                        ((long)getByteValue(
                             startValue
                             + (NUMBER_BYTES_PER_INTEGER * index),
                             NUMBER_BYTES_PER_INTEGER
                         )
                         << 32
                        )+
                        (getByteValue(
                            startValue
                            + (NUMBER_BYTES_PER_INTEGER * (index + 1)),
                            NUMBER_BYTES_PER_INTEGER
                        ) & 0xFFFFFFFFL);
                }
            } else if(integers == 1) {
                // A single 4-byte word keeps its sign when widened to long.
                Integer val = new Integer(getByteValue(startValue,      NUMBER_BYTES_PER_INTEGER));

                value = val.longValue();
            }

            // Rest bytes are appended below the words already read. They must lie in the next
            // stream word, after the full words.
            if(restInteger > 0) {
                value = value
                    << (restInteger * NUMBER_BITS_PER_BYTE);
                value += getByteValue(
                    startValue + (NUMBER_BYTES_PER_INTEGER * integers),
                    restInteger
                );
            }
        }
        return(value);
    }

    /**
     * Gets one to four bytes as a signed int value.
     *
     * @param   offset  the offset
     * @param   length  the length
     * @return signed integer value
     * @see QuerySessionResult#NUMBER_BYTES_PER_INTEGER
     */
    protected final int getByteValue(
        int    offset,
        int    length
    ) {
        int startValue  = offset;
        int bytesLength = length;
        int value       = INVALID_BYTE_BIT_VALUE;

        // Lengths outside 1 to 4, or a null stream, return -1.
        if((bytesLength > 0) && (bytesLength <= NUMBER_BYTES_PER_INTEGER) && (this.bitmapStream != null)) {
            // Offsets count bytes from the start of the stream. Each int holds 4 bytes, with the
            // highest-order byte first.
            int index          = (startValue / NUMBER_BYTES_PER_INTEGER);
            // This is the number of bytes to the right of the field within its word. Example:
            // offset 6 with length 2 gives index 1 and shift 0, so it reads the low 2 bytes of
            // word 1. A field that crosses into the next word gives a negative value.
            int byteOffsetBits = NUMBER_BYTES_PER_INTEGER
                - (startValue % NUMBER_BYTES_PER_INTEGER)
                - bytesLength;

            // Out-of-range reads return -1. A negative offset is not rejected here.
            if((index < this.bitmapStream.length) && (byteOffsetBits >= 0)) {
                //Starting at the highest order byte, left most
                value = (this.bitmapStream[index] >> (byteOffsetBits * NUMBER_BITS_PER_BYTE)) & MASK_BYTE[(bytesLength - 1)];
            } else if(((startValue + bytesLength - 1) / NUMBER_BYTES_PER_INTEGER) < this.bitmapStream.length) {
                // A field that crosses into the next word is read byte by byte, highest first.
                value = 0;
                for(int b = startValue; b < startValue + bytesLength; b++) {
                    int shift = (NUMBER_BYTES_PER_INTEGER - 1 - (b % NUMBER_BYTES_PER_INTEGER)) * NUMBER_BITS_PER_BYTE;
                    value = (value << NUMBER_BITS_PER_BYTE) | ((this.bitmapStream[b / NUMBER_BYTES_PER_INTEGER] >> shift) & 0xFF);
                }
            }
        }
        return(value);
    }

    /** Gets the given bits of a byte, counting bit offsets from the highest order bit. */
    protected final int getBitValue(int offset, int offSetBits, int lengthBits) {
        int startValue = offset;
        int bitOffset  = offSetBits;
        int bitLength  = lengthBits;
        int value      = INVALID_BYTE_BIT_VALUE;

        // The bits must fit within one byte. Otherwise -1 is returned.
        if((bitLength > 0) && (bitLength <= NUMBER_BITS_PER_BYTE) && (bitOffset >= 0) && (bitOffset < NUMBER_BITS_PER_BYTE) && ((bitOffset % NUMBER_BITS_PER_BYTE) <= (NUMBER_BITS_PER_BYTE - bitLength))) {
            int tempValue = getByteValue(startValue, 1);

            if(tempValue == INVALID_BYTE_BIT_VALUE) {
                value = INVALID_BYTE_BIT_VALUE;
            } else {
                // Bit offset 0 is the highest-order bit. Example: offset 4 with length 1 shifts by
                // 8 - 4 - 1 = 3.
                value = (tempValue >> (NUMBER_BITS_PER_BYTE - bitOffset - bitLength)) & MASK_BIT[bitLength - 1];
            }
        }
        return(value);
    }

    /**
     * Returns if the desired bit in the byte is true(1)
     * or false(0) - or inaccessible.
     *
     * @param   offset  the offset
     * @param   offSetBits   the bit offset in the byte
     * @return  '<code>true</code>' if  the  given  bit  is  '1'
     *          or '<code>false</code>'  if  the  given  bit  is
     *          '0' or not valid (inaccessible).
     */
    protected final boolean checkBitValue(
        int    offset,
        int    offSetBits
    ) {
        // Returns false both for a 0 bit and for an unreadable byte.
        return(getBitValue(offset, offSetBits, 1) == 1);
    }

    /**
     * For accessing the stringReturnCode.
     *
     * @return                the string return code
     */
    public final String getStringReturnCode()
    {
        return(this.stringReturnCode);
    }

    /**
     * For setting the stringReturnCode.
     *
     * @param stringReturnCodeIn   the string return code
     */
    public final void setStringReturnCode(
        String    stringReturnCodeIn
    ) {
        this.stringReturnCode = stringReturnCodeIn;
    }

    /**
     * For accessing the byteArrayReturnInfo
     *
     * @return                the return information
     *                        byte array
     */
    public final byte[] getByteArrayReturnInfo()
    {
        return(this.byteArrayReturnInfo);
    }

    /**
     * For setting the byteArrayReturnInfo
     *
     * @param   byteArrayReturnInfoIn  the returned
     *                                 byte array
     */
    public final void setByteArrayReturnInfo(
        byte[]    byteArrayReturnInfoIn
    ) {
        this.byteArrayReturnInfo = byteArrayReturnInfoIn;
    }
    // End of class   - QuerySessionResult
}
