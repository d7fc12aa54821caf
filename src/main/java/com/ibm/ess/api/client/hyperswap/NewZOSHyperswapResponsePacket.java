package com.ibm.ess.api.client.hyperswap;

import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

/**
 * This class represents the contents of a response packet sent back from z/OS
 * about the current HyperSwap configuration associated with that system image
 * for a logical session.
 *
 */
public class NewZOSHyperswapResponsePacket
{
    /** This is the encoding that should be used for converting java Strings to byte arrays */
    public static final String EBCDIC_ENCODING = "Cp1047";

    /** The length in bytes of the header portion of a HyperSwap Response Packet */
    public static final int HSRP_HEADER_LENGTH = 0x5C;

    /** The length in bytes of an SSID element of a HyperSwap Response Packet */
    public static final int HSRP_ELEMENT_LENGTH = 0x54;

    /** The length in bytes of the header portion of a HyperSwap Response Swap Array */
    public static final int HSRA_HEADER_LENGTH = 0x30;

    /** The length in bytes of an element of a HyperSwap Response Swap Array */
    public static final int HSRA_ELEMENT_LENGTH = 0x5C;

    /** This is the name of the HyperSwap Response Array eyecatcher string */
    public static final String HSRP = "HyperSwap Response Array";

    /** This is the name of the HyperSwap Response Swap Pairs Array eyecatcher string */
    public static final String HSRA = "HyperSwap Rsp Swap Array";

    /** This is the length of the latched session name in the HSIPC protocol. DO NOT CHANGE */
    public static final int SESSION_SHORT_NAME_LENGTH = 16;

    //ENABLEMENT TEST PASS RETRN MASK; SessionStatusFlags 
    /** 
     * This reason code indicates that this HyperSwap session has had an unexpected
     * error during initialization and that consequently, the HSIB is disabled. The
     * HSIB cannot be reenabled for this HyperSwap session except under the
     * direction of IBM service personnel.
     */
    public static final int SF_DISABLED_HSIB_NOT_STARTED = 0x80000000;

    /**
     * This reason code indicates that this HyperSwap session has had an unexpected
     * error during initialization and that consequently, the HSIB is disabled. The
     * HSIB cannot be reenabled for this HyperSwap session except under the
     * direction of IBM service personnel.
     */
    public static final int SF_DISABLED_HSIB_NOT_INIT = 0x40000000;

    /**
     * This reason code indicates that no HyperSwap configuration data has been
     * declared to the HSIB from this node for this session name.
     */
    public static final int SF_DISABLED_HSIB_NO_CONFIG = 0x20000000;

    /**
     * This reason code indicates that the HyperSwap API on the relevant system
     * image has not been started. This implies that no HyperSwap swaps will occur
     * when differences to pairs happen in this session. Note that the setting of
     * this bit in the Response packet implies that the session in which these
     * reason codes are being represented is local to the system receiving the
     * response packet.
     */
    public static final int SF_DISABLED_API_NOT_STARTED = 0x10000000;

    /**
     * This reason code indicates that the HyperSwap API on the relevant system
     * image has not been activated. This implies that no HyperSwap swapping will
     * occur when differences to pairs happen in the named session for this image.
     * Note that the HyperSwap API is only activated for a session from the set of
     * configured configuration at enablement time and as a result is in the
     * inactive state after being disabled, but has been dynamically enabled.
     */
    public static final int SF_DISABLED_API_NOT_ACTIVE = 0x08000000;

    /**
     * This reason code indicates that the HyperSwap configuration activation
     * process failed due to an I/O error from this system image. This implies that
     * the session's state is unstable and that any normal processing of the session
     * is completely untrustworthy and no pairs should be added to the named session
     * by this node. Note that the setting of this bit in the Response packet
     * implies that the session in which these reason codes are being represented is
     * local to the system receiving the response packet.
     */
    public static final int SF_DISABLED_LOAD_FAIL_CONFIG = 0x04000000;

    /**
     * This reason code indicates that this HyperSwap session has no pairs in the
     * ready state. This is an external cue and the reason for which will not be
     * independently derived by HyperSwap processing.
     */
    public static final int SF_DISABLED_HSIB_TERMINATING = 0x02000000;

    /**
     * This reason code indicates that the session is no catastrophic configuration
     * condition has occurred that make pair checking unsupportable for pairs
     * because the pair contains the same control unit (LSS) names.
     */
    public static final int SF_DISABLED_NO_PPRC_SEC_CON = 0x01000000;

    /**
     * This reason code indicates that the last Disable operation was issued for the
     * session by the operators. If this reason code is indicated, the class
     * HyperSwapEnablementFlag indicates that the user at the operator console has
     * invoked an enabled/disabled state.
     */
    public static final int SF_DISABLED_BY_OPERATOR = 0x00008000;

    /**
     * This reason code indicates that the session is marked suspended. This implies
     * that more than one conflicting path has been declared for a secondary subchannel.
     */
    public static final int SF_DISABLED_SESSION_SUSPENDED = 0x00004000;

    /**
     * This reason code indicates that a policy function has failed.
     */
    public static final int SF_DISABLED_POLICY_API_FAILS = 0x00002000;

    /**
     * This reason code indicates that configuration is being loaded into the HSIB.
     * This state can only be cleared as a result of LOAD RESPONSE processing.
     */
    public static final int SF_DISABLED_LOADING_CONFIG = 0x00001000;

    /**
     * This reason code indicates that configuration is being purged from the HSIB.
     * This state can only be cleared as a result of PURGE RESPONSE processing.
     */
    public static final int SF_DISABLED_PURGING_CONFIG = 0x00000800;

    /**
     * Issued for a HyperSwap session if no pairs in the session have ever become
     * Fully Established.
     */
    public static final int SF_DISABLED_PPRC_NOT_FULLY_EST = 0x00000400;

    /**
     * This reason code indicates that there is an unknown HyperSwap API HSIB
     * status.
     */
    public static final int SF_UNKNOWN = 0x000003FF;
    
    //---------------------------------------------------
    //  PAIR FLAGS STATUS DEFINITIONS
    //---------------------------------------------------
    /**
     * This represents the pair flag for the secondary LSS being completely different to
     * the primary LSS at the time of the IKJCT489I (ANS0272I) message. If the LSSs are
     * different and the SSIDs are different then it indicates that the SSIDs match.
     */
    public static final int PF_STATUS_SPLIT_SEC_LSS = 0x80000000;
    /**
     * This represents the pair flag for the primary LSS being completely different to the
     * secondary LSS at the time of the IKJCT489I (ANS0272I) message
     */
    public static final int PF_STATUS_SPLIT_PRIM_LSS = 0x40000000;
    
    /**
     * This represents the pair flag for the primary control unit being different to the 
     * expected control unit identification. This indicates that the target device may have
     * moved or is not in the configuration expected. Note that this is checked fundamentally
     * for the secondary configuration, but reported in this mask.
     */
    public static final int PF_STATUS_PRIM_BOXED = 0x20000000;
    
    /**
     * This represents the pair flag for the primary control unit having no working connections.
     */
    public static final int PF_STATUS_PRIM_NO_CON = 0x10000000;
    
    /**
     * This represents the pair flag for the primary control unit having no paths at all.
     */
    public static final int PF_STATUS_PRIM_NO_PATH = 0x08000000;
    
    /**
     * This represents the pair flag for the primary control unit being attached to the
     * secondary control unit
     */
    public static final int PF_STATUS_PRIM_SEC = 0x04000000;
    
    /**
     * This represents the pair flag for the secondary control unit being different to the 
     * expected control unit identification. This indicates that the target device may have
     * moved or is not in the configuration expected.
     */
    public static final int PF_STATUS_SEC_BOXED = 0x02000000;
    
    /**
     * This represents the pair flag for the secondary control unit having no working connections.
     */
    public static final int PF_STATUS_SEC_NO_CON = 0x01000000;
    
    /**
     * This represents the pair flag for the secondary control unit having no paths at all.
     */
    public static final int PF_STATUS_SEC_NO_PATH = 0x00800000;
    
    /**
     * This represents the pair flag for the secondary control unit being attached to the
     * primary control unit
     */
    public static final int PF_STATUS_SEC_PRIM = 0x00400000;
    
    /**
     * This represents the pair flag for the UCB that this ping was generated against 
     * having no action need within the pair considering the DADID paths for the primary
     * device do not match the currently indicated UCB subchannel number.
     */
    public static final int PF_STATUS_NO_PRIM_UCB = 0x00200000;

    /**
     * This represents the pair flag for the primary LSS I/O being bad at the time of the 
     * processing of the pair. This indicates that in the last polling cycle pairs with 
     * errors on them are constrained using this bit.
     */
    public static final int PF_STATUS_PRIM_IO_BAD = 0x00100000;
    
    /**
     * This represents the pair flag for the secondary LSS I/O being bad at the time of the
     * processing of the pair. This indicates that in the last polling cycle pairs with 
     * errors on them are constrained using this bit.
     */
    public static final int PF_STATUS_SEC_IO_BAD = 0x00080000;

    /**
     * This represents the pair flag for the secondary UCB that this ping was generated
     * against having no action need within the pair considering the DADID paths for the
     * secondary device do not match the currently indicated UCB subchannel number. Note
     * that this particular flag is indicative that the secondary LCU needs to be online,
     * but the primary is still expected to be online as well.
     */
    public static final int PF_STATUS_SEC_ONLINE = 0x00040000;
    
    /**
     * This represents the pair flag for the secondary UCB that this ping was called against 
     * missing in the pair.
     */
    public static final int PF_STATUS_NO_SEC_UCB = 0x00020000;
    
    /**
     * This represents the flag for the pair for which this reported pair state can be attributed
     * being non-duplex. That is, the PPRC state is currently Suspended.
     */
    public static final int PF_STATUS_NOT_DUPLEX = 0x00010000;
    
    /**
     * This represents the pair flag for the primary and secondary device numbers for this reported
     * pair state can be attributed being different. That is, the primary and secondary for this 
     * pair on the same LCU does not match a list.
     */
    public static final int PF_STATUS_DEV_NUM_MISMATCH = 0x00008000;
    
    /**
     * This represents the pair flag for the primary NED begin mismatched the configuration loaded
     * through manager channel configuration messaging. That is, the configuration being loaded from
     * out of this address space is not as expected.
     */
    public static final int PF_STATUS_PRIMNEDNOTSPECIFIED = 0x00004000;
    
    /**
     * This represents the pair flag for the secondary NED begin mismatched the configuration loaded
     * through manager channel configuration messaging. That is, the configuration being loaded from
     * out of this address space is not as expected.
     */
    public static final int PF_STATUS_SECNEDNOTSPECIFIED = 0x00002000;
    
    /**
     * This constant should never be used unless there is an error in the underlying discover process.
     * This value is the synthesized value.
     */
    public static final int PF_STATUS_UNKNOWN = 0xFFFFFFFF;
    
    // Members
    /** The return value from the CAL PLX call.  */
    private int plxRC;

    /**The eye catcher for the packet: "HyperSwap Response Array" */
    private String HSRPEyeCatcher;

    /** The version of this management block. */
    private byte version;

    /** The packet's response code */
    private byte responseCode;

    /** Reserved */
    private short reserved;

    /** The size of this packet in bytes. Could encompass elements */
    private int bufferTotalSize;

    /** Size of the array of SSID info elements */
    private int ssidArraySize;

    /** The count of SSID elements */
    private int ssidArrayElementCount;

    /** A token  used to determine whether a configuration request was successful */
    private long configurationToken;

    /** The session name as identified on the system entering the loaded configuration */
    private String sessionShortName;

    /** The request token */
    private long requestToken;

    /** POSIX-style return code value */
    private short returnCode;

    /** z/OS-style reason code value */
    private short reasonCode;

    /** The status flags for the session */
    private int sessionStatusFlags;

    /** The device status */
    private int deviceStatus;

    /** Reserved */
    private long hsrpHeaderReserved;

    /** The list of SSID elements in this packet */
    private List ssidPairs;

    /** The header of the swap array in this packet */
    private HSRAHeader hsraHeader;
    
    /** Indicates whether the caller holds the lock */
    private boolean callerHasLock = false;


    /**
     * The constructor for this class
     */
    public NewZOSHyperswapResponsePacket(byte[] hsrp) 
    throws UnsupportedEncodingException, IllegalArgumentException
    {
        // A null buffer is rejected here so that the parse below never has to guard each read
        // against a missing array.
        if (hsrp == null)
        {
            throw new IllegalArgumentException("hsrp buffer is null");
        }

        // The fixed header is 0x5C (92) bytes, so anything shorter cannot hold every header field;
        // this check lets the header reads below run without their own length failures.
        if (hsrp.length < HSRP_HEADER_LENGTH)
        {
            throw new IllegalArgumentException("Buffer is too short, length = " + hsrp.length);
        }

        int index = 0;

        ssidPairs = new LinkedList();
        // The eyecatcher is read as EBCDIC over exactly as many bytes as the expected text has
        // characters, 24 here, so a packet in the wrong encoding or of the wrong type fails the
        // comparison below.
        HSRPEyeCatcher = buildStringFromPortionOfByteArray(hsrp, index, HSRP.length(), EBCDIC_ENCODING);

        if (!HSRPEyeCatcher.equals(HSRP))
        {
            throw new IllegalArgumentException("Eyecatcher not found in buffer");
        }

        // Each header field is laid out back to back with no padding, so the index advances by the
        // exact width of every field read, in the order the fields sit in the buffer.
        index += HSRP.length();

        version = hsrp[index];

        index += 1;

        responseCode = hsrp[index];

        index += 1;

        reserved = getShortFromPortionOfByteArray(hsrp, index);

        index += 2;

        bufferTotalSize = getIntegerFromPortionOfByteArray(hsrp, index);

        index += 4;

        // The declared total size has to equal the real buffer length exactly; a truncated packet
        // or one with trailing bytes is rejected, not parsed in part.
        if (hsrp.length != bufferTotalSize)
        {
            throw new IllegalArgumentException("Buffer size mismatch, hsrp.length = " + hsrp.length
                    + ", bufferTotalSize = " + bufferTotalSize);
        }

        // The SSID array size is stored for reporting only; the element walk below uses the
        // element count and the fixed element length instead.
        ssidArraySize = getIntegerFromPortionOfByteArray(hsrp, index);

        index += 4;

        ssidArrayElementCount = getIntegerFromPortionOfByteArray(hsrp, index);

        index += 4;

        configurationToken = getLongFromPortionOfByteArray(hsrp, index);

        index += 8;

        // The short session name fills a fixed 16-byte field and is kept as decoded, so any
        // padding bytes stay part of the string.
        sessionShortName = buildStringFromPortionOfByteArray(hsrp, index, SESSION_SHORT_NAME_LENGTH, EBCDIC_ENCODING);

        index += SESSION_SHORT_NAME_LENGTH;

        requestToken = getLongFromPortionOfByteArray(hsrp, index);

        index += 8;

        returnCode = getShortFromPortionOfByteArray(hsrp, index);

        index += 2;

        reasonCode = getShortFromPortionOfByteArray(hsrp, index);

        index += 2;

        sessionStatusFlags = getIntegerFromPortionOfByteArray(hsrp, index);

        index += 4;

        deviceStatus = getIntegerFromPortionOfByteArray(hsrp, index);

        index += 4;

        hsrpHeaderReserved = getLongFromPortionOfByteArray(hsrp, index);

        // The header fields add up to 92 bytes: 24 + 1 + 1 + 2 + 4 + 4 + 4 + 8 + 16 + 8 + 2 + 2 +
        // 4 + 4 + 8. That sum equals HSRP_HEADER_LENGTH, so after this line index is 92.
        index += 8;

        // A packet that is exactly one header long has no SSID elements and no swap array. In that
        // case ssidPairs stays an empty list and hsraHeader stays null.
        if (index == hsrp.length)
        {
            return;
        }

        // Each SSID element takes a fixed 0x54 (84) bytes, so element e starts at 92 + 84 * e. For
        // example, two elements run up to byte 260, where the swap array header begins.
        for (int e = 0; e < ssidArrayElementCount; e++)
        {
            HSRPSSIDElement pair = new HSRPSSIDElement(hsrp, index);

            index += HSRP_ELEMENT_LENGTH;

            ssidPairs.add(pair);
        }

        // This only holds when assertions are enabled. Otherwise a count that runs past the buffer
        // fails in the element constructor, not here.
        assert ssidPairs.size() == ssidArrayElementCount;

        // The swap array header follows directly after the last SSID element and is 0x30 (48)
        // bytes long.
        this.hsraHeader = new HSRAHeader(hsrp, index);

        index += HSRA_HEADER_LENGTH;

        // w counts the swap entries used so far across every SSID. It is kept outside the loop so
        // that each SSID picks up where the last one stopped.
        int w = 0;

        // Swap array entries are grouped by SSID in the same order as the SSID elements
        for (int i = 0; i < this.ssidArrayElementCount; i++)
        {
            HSRPSSIDElement ssidElement = (HSRPSSIDElement) this.ssidPairs.get(i);

            List pairs = new LinkedList();

            // The list is attached before it is filled, so an SSID with no matching swap entries
            // still ends up with an empty list rather than null.
            ssidElement.setSwapArray(pairs);

            // The loop stops once all entries counted in the swap array header are used, even when
            // SSID elements are left over. Those leftover SSIDs keep empty lists.
            while (w < this.hsraHeader.getArrayEntries())
            {
                // The element is parsed before the SSID check. When the check fails, the same
                // bytes are parsed again as the first entry for the next SSID, which is why index
                // is not advanced.
                HSRAElement currentPair = new HSRAElement(hsrp, index);

                // This compares object references with != rather than values. The grouping
                // therefore depends on what getSsidName returns for equal names.
                if (currentPair.getSsidName() != ssidElement.getSsidName())
                {
                    // The first entry that belongs to a different SSID ends this SSID's group.
                    // Entries are only grouped correctly if all entries for one SSID are
                    // contiguous and in the same order as the SSID elements.
                    break;
                }
                else
                {
                    index = index + HSRA_ELEMENT_LENGTH;
                    // Each matched entry goes both into the header's full list and into this
                    // SSID's own list. The two lists share the same element objects.
                    this.hsraHeader.getVolumePairs().add(currentPair);
                    pairs.add(currentPair);

                    w++;
                }
            }
        }
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer("Eyecatcher = ").append(HSRPEyeCatcher);

        buf.append(", version = 0x").append(Integer.toHexString((int) version));

        buf.append(", response code = 0x").append(Integer.toHexString((int) responseCode));

        buf.append(", reserved = 0x").append(Integer.toHexString((int) reserved));

        buf.append(", buffer size = 0x").append(Integer.toHexString(bufferTotalSize));

        buf.append(", array size = 0x").append(Integer.toHexString(ssidArraySize));

        buf.append(", array element count = 0x").append(Integer.toHexString(ssidArrayElementCount));

        buf.append(", config token = 0x").append(Long.toHexString(configurationToken));

        buf.append(", session hash = ").append(sessionShortName);

        buf.append(", request token = 0x").append(Long.toHexString(requestToken));

        buf.append(", return code = 0x").append(Integer.toHexString((int) returnCode));

        buf.append(", reason code = 0x").append(Integer.toHexString((int) reasonCode));

        buf.append(", session status flags = 0x").append(Integer.toHexString(sessionStatusFlags));

        buf.append(", device status = 0x").append(Integer.toHexString(deviceStatus));

        buf.append(", reserved = 0x").append(Long.toHexString(hsrpHeaderReserved));

        if (ssidPairs != null)
        {
            buf.append(", ssidPairs.length = ").append(ssidPairs.size());
        }

        return buf.toString();
    }

    protected static String buildStringFromPortionOfByteArray(byte[] buf, int start, int length, String encoding)
      throws IllegalArgumentException, UnsupportedEncodingException
    {
        // The start plus length must fit inside the buffer and start must not be negative;
        // otherwise IllegalArgumentException is thrown before any copy. The string is decoded with
        // the named charset.
        if (buf == null || start + length > buf.length || start < 0)
        {
            throw new IllegalArgumentException("Buffer is null, or indices are too short");
        }

        byte[] subBuf = new byte[length];

        System.arraycopy(buf, start, subBuf, 0, length);

        return new String(subBuf, encoding);
    }

    protected static int getIntegerFromPortionOfByteArray(byte[] buf, int start) 
    throws IllegalArgumentException
    {
        // At least 4 bytes must remain from start onward. For example, with a 92-byte buffer, the
        // highest start accepted is 88.
        if (buf.length - start < 4 || start < 0)
        {
            throw new IllegalArgumentException("Index into buffer is invalid.");
        }

        byte[] subBuf = new byte[4];

        System.arraycopy(buf, start, subBuf, 0, 4);
        return ByteArrayConverter.buildIntegerFromByteArray(subBuf);
    }

    protected static long getLongFromPortionOfByteArray(byte[] buf, int start) 
    throws IllegalArgumentException
    {
        if (buf.length - start < 8 || start < 0)
        {
            throw new IllegalArgumentException("Index into buffer is invalid.");
        }
        
        byte[] subBuf = new byte[8];

        System.arraycopy(buf, start, subBuf, 0, 8);

        // The 8 copied bytes are turned into a long by ByteArrayConverter, so byte order follows
        // that helper.
        return ByteArrayConverter.getLongFromByteArray(subBuf);
    }

    protected static short getShortFromPortionOfByteArray(byte[] buf, int start) 
    throws IllegalArgumentException 
    {
        if (buf.length - start < 2 || start < 0)
        {
            throw new IllegalArgumentException("Index into buffer is invalid.");
        }

        byte[] subBuf = new byte[2];

        System.arraycopy(buf, start, subBuf, 0, 2);
        // The two bytes are built into an int and then narrowed to short. Values of 0x8000 and
        // above therefore come back negative.
        return (short) ByteArrayConverter.buildIntFromTwoBytes(subBuf);
    }
    
    public int getPlxRC() {
		return plxRC;
	}
    public void setPlxRC(int plxRC) {
		this.plxRC = plxRC;
	}
    public int getBufferTotalSize()
    {
        return bufferTotalSize;
    }
    public long getConfigurationToken()
    {
        return configurationToken;
    }
    public String getHSRPEyeCatcher()
    {
        return HSRPEyeCatcher;
    }
    public long getHsrpHeaderReserved()
    {
        return hsrpHeaderReserved;
    }
    public int getDeviceStatus()
    {
        return deviceStatus;
    }
    public short getReasonCode()
    {
        return reasonCode;
    }
    public long getRequestToken()
    {
        return requestToken;
    }
    public short getReserved()
    {
        return reserved;
    }
    public byte getResponseCode()
    {
        return responseCode;
    }
    public short getReturnCode()
    {
        return returnCode;
    }
    public String getSessionShortName()
    {
        return sessionShortName;
    }
    public int getSessionStatusFlags()
    {
        return sessionStatusFlags;
    }
    protected void setSessionStatusFlags(int sessionStatusFlags)
    {
        this.sessionStatusFlags = sessionStatusFlags;
    }
    public int getSsidArrayElementCount()
    {
        return ssidArrayElementCount;
    }
    public int getSsidArraySize()
    {
        return ssidArraySize;
    }
    public List getSsidPairs()
    {
        return ssidPairs;
    }
    public byte getVersion()
    {
        return version;
    }

    public HSRAHeader getHsraHeader()
    {
        return hsraHeader;
    }

    public void setHsraHeader(HSRAHeader hsraHeader)
    {
        this.hsraHeader = hsraHeader;
    }

    public boolean isCallerHasLock()
    {
        return callerHasLock;
    }

    public void setCallerHasLock(boolean callerHasLock)
    {
        this.callerHasLock = callerHasLock;
    }

}
