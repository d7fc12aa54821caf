/*
 * Holds one fixed-size 76-byte device element. The four-argument constructor builds an outgoing
 * element and toByteArray writes out its identifying fields, while the byte-array constructor
 * parses a returned element, including its result fields. Both directions share one layout: a
 * 4-byte length, an 8-byte field with the sequence number right-aligned, 16 skipped bytes, then
 * ssid, lss and cca, which sit at offsets 28 to 31. Decoding goes through the static helpers of
 * NewZOSHyperswapResponsePacket and its Cp1047 EBCDIC encoding.
 */
package com.ibm.ess.api.client.hyperswap;

import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.UnsupportedEncodingException;

public class SDMLoadTestElement
{
    /**
     * 76 bytes, which the parser fully accounts for: 32 identifying bytes, 4+4+4+4 for flags,
     * codes and UCB pointer, 6 for volser, 2 skipped, 1 subchannel set, then 3 and 16 skipped.
     */
    public static final int SDM_LOAD_TEST_ELEMENT_SIZE = 0x4C;
    
    /**
     * Only the top bit of returnFlags is tested, so a set flag makes returnFlags negative as an
     * int.
     */
    public static final int SDM_LOAD_TEST_ONLINE_BIT = 0x80000000;
    
    /**
     * Number of meaningful characters in the 8-byte sequence field; it also sets the
     * right-alignment padding.
     */
    private int boxNameLength;
    private String sequenceNumber;
    private short ssid;
    private byte lss;
    private byte cca;
    
    //values from SSW
    private boolean returnFieldsValid;
    /**
     * Fields from here on are filled only by the byte-array constructor; an element built from
     * arguments keeps the Java defaults.
     */
    private int returnFlags;
    private int returnCode;
    private int reasonCode;
    private int ucbPtr;
    private String volser;//6x
    private byte subchannelSet;
    
    public SDMLoadTestElement(String sequenceNumber, 
                              short ssid, 
                              byte lss, 
                              byte cca)
    {
        // The 8-character limit keeps the right-aligned copy inside the 8-byte field that
        // toByteArray writes.
        if (sequenceNumber == null ||
             sequenceNumber.length() > 8)
        {
            throw new IllegalArgumentException("Sequence number is null or too long");
        }
        
        returnFieldsValid = false;
        
        this.sequenceNumber = sequenceNumber;
        this.boxNameLength = sequenceNumber.length();
        this.ssid = ssid;
        this.lss = lss;
        this.cca = cca;
    }
    
    public SDMLoadTestElement(byte[] bytes) throws IllegalArgumentException, UnsupportedEncodingException
    {
        returnFieldsValid = false;
        
        if (bytes == null ||
             bytes.length != SDM_LOAD_TEST_ELEMENT_SIZE)
        {
            throw new IllegalArgumentException("Byte Array is null or wrong size");
        }
        
        int lastIndex = 0;
        
        this.boxNameLength = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(bytes, lastIndex);
        lastIndex += 4;
        
        // A length over 8 would push the string past its field; for example, length 5 gives
        // padding 3, so the string sits at offsets 7 to 11.
        if (boxNameLength > 8)
        {
            throw new IllegalArgumentException ("Sequence number length is too long");
        }
        
        // the sequence number is right-aligned in an 8-byte field
        lastIndex += (8 - boxNameLength);

        sequenceNumber = NewZOSHyperswapResponsePacket.buildStringFromPortionOfByteArray (bytes, 
                                                                                       lastIndex, 
                                                                                       boxNameLength,
                                                                                     NewZOSHyperswapResponsePacket.EBCDIC_ENCODING);
        
        // After the string the index is always 12, because padding plus length equals 8; adding 16
        // reaches the ssid at offset 28.
        lastIndex += boxNameLength;
        lastIndex += 16;
        
        ssid = NewZOSHyperswapResponsePacket.getShortFromPortionOfByteArray(bytes, lastIndex);
        lastIndex += 2;
        
        lss = bytes[lastIndex];
        lastIndex++;
        
        cca = bytes[lastIndex];
        lastIndex++;
        
        returnFlags = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(bytes, lastIndex);
        lastIndex += 4;
        
        returnCode = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(bytes, lastIndex);
        lastIndex += 4;
        
        // A zero return code is the only case that marks the result fields as valid; other codes
        // still populate them.
        if (returnCode == 0)
        {
            returnFieldsValid = true;
        }
        
        reasonCode = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(bytes, lastIndex);
        lastIndex += 4;
        
        ucbPtr = NewZOSHyperswapResponsePacket.getIntegerFromPortionOfByteArray(bytes, lastIndex);
        lastIndex += 4;
        
        volser = NewZOSHyperswapResponsePacket.buildStringFromPortionOfByteArray(bytes,
                                                                                 lastIndex,
                                                                                 6,
                                                                                 NewZOSHyperswapResponsePacket.EBCDIC_ENCODING);
        
        lastIndex += 6;
        // Skips 2 bytes after the 6-byte volser so that subchannelSet is read at offset 56.
        lastIndex += 2;
        
        subchannelSet = bytes[lastIndex];
        lastIndex++;
        
        // The remaining 19 bytes are stepped over, ending exactly at 76; lastIndex is not used
        // afterwards.
        lastIndex += 3;
        lastIndex += 16;
    }
    
    /**
     * Writes only the first 32 bytes; the result fields in bytes 32 to 75 are left as zero in the
     * returned array.
     */
    public byte[] toByteArray() throws UnsupportedEncodingException
    {
        byte[] bytes = new byte[SDM_LOAD_TEST_ELEMENT_SIZE];
        
        int lastIndex = 0;
        
        byte[] boxNameLengthBytes = ByteArrayConverter.buildByteArrayFromInteger(boxNameLength);
        System.arraycopy(boxNameLengthBytes, 0, bytes, lastIndex, boxNameLengthBytes.length);
        lastIndex += boxNameLengthBytes.length;
        
        // Mirrors the parser's right alignment; the leading pad bytes stay zero.
        lastIndex += (8 - boxNameLength);
        
        byte[] sequenceNumberBytes = sequenceNumber.getBytes(NewZOSHyperswapResponsePacket.EBCDIC_ENCODING);
        // Copies boxNameLength bytes of the encoded string, which matches its character count only
        // because Cp1047 encodes each character in one byte.
        System.arraycopy(sequenceNumberBytes, 0, bytes, lastIndex, boxNameLength);
        lastIndex += boxNameLength;
        
        lastIndex += 16;
        
        // Both ssid and the length prefix are written through ByteArrayConverter so that their
        // byte order matches the parse helpers used in the byte-array constructor.
        byte[] ssidBytes = ByteArrayConverter.buildTwoByteArrayFromInteger(ssid);
        System.arraycopy(ssidBytes, 0, bytes, lastIndex, ssidBytes.length);
        lastIndex += ssidBytes.length;
        
        bytes[lastIndex] = lss;
        lastIndex++;
        
        bytes[lastIndex] = cca;
        lastIndex++;
        
        return bytes;
    }

    public int getBoxNameLength()
    {
        return boxNameLength;
    }

    public byte getCca()
    {
        return cca;
    }
    public byte getLss()
    {
        return lss;
    }
    public int getReasonCode()
    {
        return reasonCode;
    }
    public int getReturnCode()
    {
        return returnCode;
    }
    public int getReturnFlags()
    {
        return returnFlags;
    }
    public boolean isOnlineFlagSet()
    {
        if ((returnFlags & SDM_LOAD_TEST_ONLINE_BIT) != 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public int getSDM_LOAD_TEST_ELEMENT_SIZE()
    {
        return SDM_LOAD_TEST_ELEMENT_SIZE;
    }

    public String getSequenceNumber()
    {
        return sequenceNumber;
    }

    public short getSsid()
    {
        return ssid;
    }

    public byte getSubchannelSet()
    {
        return subchannelSet;
    }

    public int getUcbPtr()
    {
        return ucbPtr;
    }

    public String getVolser()
    {
        return volser;
    }

    public boolean isReturnFieldsValid()
    {
        return returnFieldsValid;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer("");
        
        buf.append("Sequence number = " + sequenceNumber);
        buf.append(", sequenceNumberLength = " + boxNameLength);
        buf.append(", ssid = " + ssid);
        buf.append(", lss = " + lss);
        buf.append(", cca = " + cca);
        buf.append(", isReturnFieldsValid = " + returnFieldsValid);
        
        buf.append(", isOnlineFlagSet = " + isOnlineFlagSet());
        buf.append(", returnFlags = " + returnFlags);
        
        buf.append(", returnCode = " + returnCode);
        buf.append(", reasonCode = " + reasonCode);
        buf.append(", subchannelSet = " + subchannelSet);
        buf.append(", ucbPtr = " + ucbPtr);
        buf.append(", volser = " + volser);
        
        return buf.toString();
    }
}
