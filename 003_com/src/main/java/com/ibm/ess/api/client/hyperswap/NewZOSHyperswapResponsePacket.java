package com.ibm.ess.api.client.hyperswap;

import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

/**
 * Parsed form of a raw HyperSwap response packet (HSRP) with its SSID
 * elements and swap arrays.
 */

public class NewZOSHyperswapResponsePacket
{

    /**
     * Parses the given input argument byte array, which is presumed to contain
     * the bytes in a raw HSRP packet, and then fills all the data members.
     * 
     * @param hsrp is the byte array to be parsed
     * @exception UnsupportedEncodingException
     * @exception IllegalArgumentException
     */
    public NewZOSHyperswapResponsePacket(byte[] hsrp) throws UnsupportedEncodingException,
            IllegalArgumentException
    {

        // A null buffer gets IllegalArgumentException here, before the length check reads
        // hsrp.length.
        if(hsrp == null)
            throw new IllegalArgumentException("hsrp buffer is null");

        // check for adequate buffer length
        if(hsrp.length < HSRP_HEADER_LENGTH)
            throw new IllegalArgumentException("Buffer is too short, length = " + hsrp.length);

        // Header layout, in order: 24 + 1 + 1 + 2 + 4 + 4 + 4 + 8 + 16 + 8 + 2 + 2 + 4 + 4 + 8 =
        // 92 bytes, which equals HSRP_HEADER_LENGTH. ssidPairs is created first so that it is
        // empty rather than null when the packet has no swap arrays.
        int i = 0;
        ssidPairs = new LinkedList();

        HSRPEyeCatcher = buildStringFromPortionOfByteArray(hsrp, i, HSRP.length(), EBCDIC_ENCODING);
        i += HSRP.length();

        // check for validity
        if(!HSRPEyeCatcher.equals(HSRP))
            throw new IllegalArgumentException("Eyecatcher not found in buffer");

        version = hsrp[i];
        i++;

        responseCode = hsrp[i];
        i++;

        reserved = getShortFromPortionOfByteArray(hsrp, i);
        i += 2;

        bufferTotalSize = getIntegerFromPortionOfByteArray(hsrp, i);
        i += 4;

        // check for consistency of buffer size (it may be larger than the
        // minimum)
        if(hsrp.length != bufferTotalSize)
            throw new IllegalArgumentException("Buffer size mismatch, " + "hsrp.length = "
                    + hsrp.length + ", bufferTotalSize = " + bufferTotalSize);

        ssidArraySize = getIntegerFromPortionOfByteArray(hsrp, i);
        i += 4;

        // note the element count
        ssidArrayElementCount = getIntegerFromPortionOfByteArray(hsrp, i);
        i += 4;

        configurationToken = getLongFromPortionOfByteArray(hsrp, i);

        i += 8;

        sessionShortName = buildStringFromPortionOfByteArray(hsrp, i, SESSION_SHORT_NAME_LENGTH, EBCDIC_ENCODING);
        i += SESSION_SHORT_NAME_LENGTH;

        requestToken = getLongFromPortionOfByteArray(hsrp, i);
        i += 8;

        returnCode = getShortFromPortionOfByteArray(hsrp, i);
        i += 2;

        reasonCode = getShortFromPortionOfByteArray(hsrp, i);
        i += 2;

        sessionStatusFlags = getIntegerFromPortionOfByteArray(hsrp, i);
        i += 4;

        inputParmlist = getIntegerFromPortionOfByteArray(hsrp, i);
        i += 4;

        hsrpHeaderReserved = getLongFromPortionOfByteArray(hsrp, i);
        // The cursor is now 92. A buffer of exactly 92 bytes returns with ssidPairs empty,
        // whatever ssidArrayElementCount says.
        i += 8;

        // no swap arrays, get out
        if(i == hsrp.length)
            return;

        // now loop over all SSID elements
        for(int x = 0; x < ssidArrayElementCount; x++)
        {
            HSRPSSIDElement ssidElement = new HSRPSSIDElement(hsrp, i);
            i += HSRP_ELEMENT_LENGTH;

            // add it to the list
            ssidPairs.add(ssidElement);
        }

        // Asserts run only when enabled. A short buffer has already thrown from the element
        // constructor.
        assert ssidPairs.size() == ssidArrayElementCount;

        // parse HSRA after all HSPRs have been parsed
        for(int x = 0; x < ssidArrayElementCount; x++)
        {
            HSRAHeader header = new HSRAHeader(hsrp, i);
            i += HSRA_HEADER_LENGTH;

            // add it to its respective HSPR
            ((HSRPSSIDElement) ssidPairs.get(x)).setSwapArray(header);

            // now loop over all swap array entries
            for(int y = 0; y < header.getArrayEntries(); y++)
            {

                HSRAElement element = new HSRAElement(hsrp, i);
                i += HSRA_ELEMENT_LENGTH;

                // add it to the list
                header.getVolumePairs().add(element);
            }
        }

    }

    /**
     * Returns information from all the header data members
     * 
     * @return
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer("Eyecatcher = ").append(HSRPEyeCatcher);
        // Integer.toHexString sign-extends byte and short values, so a version of 0x80 prints as
        // ffffff80.
        ret.append(", version = 0x").append(Integer.toHexString(version));
        ret.append(", response code = 0x").append(Integer.toHexString(responseCode));
        ret.append(", reserved = 0x").append(Integer.toHexString(reserved));
        ret.append(", buffer size = 0x").append(Integer.toHexString(bufferTotalSize));
        ret.append(", array size = 0x").append(Integer.toHexString(ssidArraySize));
        ret.append(", array element count = 0x").append(Integer.toHexString(ssidArrayElementCount));
        ret.append(", config token = 0x").append(Long.toHexString(configurationToken));
        ret.append(", session hash = ").append(sessionShortName);
        ret.append(", request token = 0x").append(Long.toHexString(requestToken));
        ret.append(", return code = 0x").append(Integer.toHexString(returnCode));
        ret.append(", reason code = 0x").append(Integer.toHexString(reasonCode));
        ret.append(", session status flags = 0x").append(Integer.toHexString(sessionStatusFlags));
        ret.append(", input parmlist = 0x").append(Integer.toHexString(inputParmlist));
        ret.append(", reserved = 0x").append(Long.toHexString(hsrpHeaderReserved));
        return ret.toString();
    }

    /**
     * This method takes a String from the provided buffer starting at the given
     * offset, with the given length, and character set, and puts it into a
     * string.
     * 
     * @param buffer
     * @param offset
     * @param length
     * @param characterSet
     * @return
     * @exception IllegalArgumentException
     * @exception UnsupportedEncodingException
     */
    protected static String buildStringFromPortionOfByteArray(byte[] buffer, int offset,
            int length, String characterSet) throws IllegalArgumentException,
            UnsupportedEncodingException
    {
        // The length is not checked for a negative value. A negative length makes new byte[] throw
        // NegativeArraySizeException rather than IllegalArgumentException.
        if((buffer == null) || (offset + length > buffer.length) || offset < 0)
            throw new IllegalArgumentException("Buffer is null, or indices are too short");

        byte[] temp = new byte[length];
        System.arraycopy(buffer, offset, temp, 0, length);
        // An unknown characterSet name throws UnsupportedEncodingException, which the constructors
        // pass on to their callers.
        return new String(temp, characterSet);
    }

    /**
     * This method takes an integer from the provided buffer starting at the
     * given offset.
     * 
     * @param buffer
     * @param offset
     * @return
     * @exception IllegalArgumentException
     */
    protected static int getIntegerFromPortionOfByteArray(byte[] buffer, int offset)
            throws IllegalArgumentException
    {
        // Writing the bound as a subtraction avoids int overflow of offset + 4 for large offsets.
        // A null buffer throws NullPointerException here, not IllegalArgumentException.
        if((buffer.length - offset < 4) || offset < 0)
            throw new IllegalArgumentException("Index into buffer is invalid.");

        byte[] temp = new byte[4];
        System.arraycopy(buffer, offset, temp, 0, 4);
        return ByteArrayConverter.buildIntegerFromByteArray(temp);
    }

    /**
     * This method takes a long from the provided buffer starting at the
     * given offset.
     * 
     * @param buffer
     * @param offset
     * @return
     * @exception IllegalArgumentException
     */
    protected static long getLongFromPortionOfByteArray(byte[] buffer, int offset)
            throws IllegalArgumentException
    {
        if((buffer.length - offset < 8) || offset < 0)
            throw new IllegalArgumentException("Index into buffer is invalid.");
        byte[] temp = new byte[8];
        System.arraycopy(buffer, offset, temp, 0, 8);
        return ByteArrayConverter.getLongFromByteArray(temp);
    }

    /**
     * This method takes a short from the provided buffer starting at the given
     * offset.
     * 
     * @param buffer
     * @param offset
     * @return
     * @exception IllegalArgumentException
     */
    protected static short getShortFromPortionOfByteArray(byte[] buffer, int offset)
            throws IllegalArgumentException
    {
        if((buffer.length - offset < 2) || offset < 0)
            throw new IllegalArgumentException("Index into buffer is invalid.");

        byte[] temp = new byte[2];
        System.arraycopy(buffer, offset, temp, 0, 2);
        // The two bytes are narrowed to short, so values of 0x8000 and above become negative.
        return (short)ByteArrayConverter.buildIntFromTwoBytes(temp);
    }

    /**
     * Returns the plxRC.
     * 
     * @return
     */
    public int getPlxRC()
    {
        return plxRC;
    }

    /**
     * Sets the plxRC.
     * 
     * @param plxRC
     */
    public void setPlxRC(int plxRC)
    {
        this.plxRC = plxRC;
    }

    /**
     * Returns the bufferTotalSize.
     * 
     * @return
     */
    public int getBufferTotalSize()
    {
        return bufferTotalSize;
    }

    /**
     * Returns the configurationToken.
     * 
     * @return
     */
    public long getConfigurationToken()
    {
        return configurationToken;
    }

    /**
     * Returns the HSRPEyeCatcher.
     * 
     * @return
     */
    public String getHSRPEyeCatcher()
    {
        return HSRPEyeCatcher;
    }

    /**
     * Returns the hsrpHeaderReserved.
     * 
     * @return
     */
    public long getHsrpHeaderReserved()
    {
        return hsrpHeaderReserved;
    }

    /**
     * Returns the inputParmlist.
     * 
     * @return
     */
    public int getInputParmlist()
    {
        return inputParmlist;
    }

    /**
     * Returns the reasonCode.
     * 
     * @return
     */
    public short getReasonCode()
    {
        return reasonCode;
    }

    /**
     * Returns the requestToken.
     * 
     * @return
     */
    public long getRequestToken()
    {
        return requestToken;
    }

    /**
     * Returns the reserved.
     * 
     * @return
     */
    public short getReserved()
    {
        return reserved;
    }

    /**
     * Returns the responseCode.
     * 
     * @return
     */
    public byte getResponseCode()
    {
        return responseCode;
    }

    /**
     * Returns the returnCode.
     * 
     * @return
     */
    public short getReturnCode()
    {
        return returnCode;
    }

    /**
     * Returns the sessionShortName.
     * 
     * @return
     */
    public String getSessionShortName()
    {
        return sessionShortName;
    }

    /**
     * Returns the sessionStatusFlags.
     * 
     * @return
     */
    public int getSessionStatusFlags()
    {
        return sessionStatusFlags;
    }

    /**
     * Returns the ssidArrayElementCount.
     * 
     * @return
     */
    public int getSsidArrayElementCount()
    {
        return ssidArrayElementCount;
    }

    /**
     * Returns the ssidArraySize.
     * 
     * @return
     */
    public int getSsidArraySize()
    {
        return ssidArraySize;
    }

    /**
     * Returns the ssidPairs.
     * 
     * @return
     */
    public List getSsidPairs()
    {
        return ssidPairs;
    }

    /**
     * Returns the version.
     * 
     * @return
     */
    public byte getVersion()
    {
        return version;
    }

    // header fields

    // not parsed from the buffer, set separately
    private int plxRC;

    // 24 byte char
    private String HSRPEyeCatcher;

    // 1 byte int
    private byte version;

    // 1 byte int
    private byte responseCode;

    // 2 byte short
    private short reserved;

    // 4 byte int gives total length of buffer
    private int bufferTotalSize;

    // 4 byte int
    private int ssidArraySize;

    // 4 byte int holds #entries in the array
    private int ssidArrayElementCount;

    // 8 byte token
    private long configurationToken;

    // 16 byte char short name of the session for this request
    private String sessionShortName;

    // 8 byte request token
    private long requestToken;

    // the overall return code
    private short returnCode;

    // the overall reason code
    private short reasonCode;

    // flags indicating the session state
    private int sessionStatusFlags;

    // 4 byte input parmlist field
    private int inputParmlist;

    // 8 byte reserved field
    private long hsrpHeaderReserved;

    // The list of HSRPSSIDElements
    private List ssidPairs;

    public static final String EBCDIC_ENCODING = "Cp1047";
    /**
     * These lengths must match the byte sums that each constructor parses. The packet parser
     * advances its cursor by these constants, not by the parsers' own cursors.
     */
    public static final int HSRP_HEADER_LENGTH = 92;
    public static final int HSRP_ELEMENT_LENGTH = 84;
    public static final int HSRA_HEADER_LENGTH = 48;
    public static final int HSRA_ELEMENT_LENGTH = 92;
    /**
     * Both eyecatchers are 24 characters and are compared after EBCDIC decoding. Their length()
     * sets how many bytes are read.
     */
    public static final String HSRP = "HyperSwap Response Array";
    public static final String HSRA = "HyperSwap Rsp Swap Array";

    public static final int SESSION_SHORT_NAME_LENGTH = 16;

    // HSRP header session status flags

    // bit 1
    public static final int SF_DISABLED_HSIB_NOT_STARTED = 0x80000000;
    // bit 2
    public static final int SF_DISABLED_HSIB_NOT_INIT = 0x40000000;
    // bit 3
    public static final int SF_DISABLED_HSIB_NO_CONFIG = 0x20000000;
    // bit 4
    public static final int SF_DISABLED_API_NOT_STARTED = 0x10000000;
    // bit 5
    public static final int SF_DISABLED_API_NOT_ACTIVE = 0x08000000;
    // bit 6
    public static final int SF_DISABLED_LOAD_FAIL_CONFIG = 0x04000000;
    // bit 7
    public static final int SF_DISABLED_HSIB_TERMINATING = 0x02000000;
    // bit 8
    public static final int SF_DISABLED_NO_PPRC_SEC_CON = 0x01000000;
    // bit 17
    public static final int SF_DISABLED_BY_OPERATOR = 0x00008000;
    // bit 18
    public static final int SF_DISABLED_SESSION_SUSPENDED = 0x00004000;
    // bit 19
    public static final int SF_DISABLED_POLICY_API_FAILS = 0x00002000;
    // bit 20
    public static final int SF_DISABLED_LOADING_CONFIG = 0x00001000;
    // bit 21
    public static final int SF_DISABLED_PURGING_CONFIG = 0x00000800;
    // bit 22
    public static final int SF_DISABLED_PPRC_NOT_FULLY_EST = 0x00000400;
    // bits 23 - 32
    public static final int SF_UNKNOWN = 0x000003FF;

    // define the flags passed back for the volume pair

    // bit 1
    public static final int PF_STATUS_SPLIT_SEC_LSS = 0x80000000;
    // bit 2
    public static final int PF_STATUS_SPLIT_PRIM_LSS = 0x40000000;
    // bit 3
    public static final int PF_STATUS_PRIM_BOXED = 0x20000000;
    // bit 4
    public static final int PF_STATUS_PRIM_NO_CON = 0x10000000;
    // bit 5
    public static final int PF_STATUS_PRIM_NO_PATH = 0x08000000;
    // bit 6
    public static final int PF_STATUS_PRIM_SEC = 0x04000000;
    // bit 7
    public static final int PF_STATUS_SEC_BOXED = 0x02000000;
    // bit 8
    public static final int PF_STATUS_SEC_NO_CON = 0x01000000;
    // bit 9
    public static final int PF_STATUS_SEC_NO_PATH = 0x00800000;
    // bit 10
    public static final int PF_STATUS_SEC_PRIM = 0x00400000;
    // bit 11
    public static final int PF_STATUS_NO_PRIM_UCB = 0x00200000;
    // bit 12
    public static final int PF_STATUS_PRIM_IO_BAD = 0x00100000;
    // bit 13
    public static final int PF_STATUS_SEC_IO_BAD = 0x00080000;
    // bit 14
    public static final int PF_STATUS_SEC_ONLINE = 0x00040000;
    // bit 15
    public static final int PF_STATUS_NO_SEC_UCB = 0x00020000;
    // bit 16
    public static final int PF_STATUS_NOT_DUPLEX = 0x00010000;
    // all bits set
    public static final int PF_STATUS_UNKNOWN = 0xFFFFFFFF;
}
