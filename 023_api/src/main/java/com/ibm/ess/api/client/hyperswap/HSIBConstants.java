package com.ibm.ess.api.client.hyperswap;

/**
 * This class contains constants related to the HyperSwap pair status.
 * 
 *
 */
public interface HSIBConstants
{
    /** This value is used to initiate a Load Test to HSIB */
    public static final int HSRP_RESPONSE_CODE_LOAD_TEST = 0x22;

    /** This value is used to load configuration information to the HSIB */
    public static final int HSRP_RESPONSE_CODE_LOAD_STATUS = 0x1;

    /** This value is used to perform a swap operation for the specified HyperSwap instructions */
    public static final int HSRP_RESPONSE_CODE_SWAP_STATUS = 0x3;

    /**
     * This value is used to purge specified HyperSwap configuration data from the
     * API
     */
    public static final int HSRP_RESPONSE_CODE_PURGE_STATUS = 0x4;

    /** This value is used to enable the API for HyperSwap use. */
    public static final int HSRP_RESPONSE_CODE_ENABLE = 0x15;

    /**
     * This value is used to disable the API for HyperSwap use. The implication of a
     * disable too the HyperSwap protection mechanism is that any changes in the
     * status of PPRC mirrors that would generally cause a HyperSwap operation to
     * occur will not. However, any HyperSwap operations that have been initiated
     * before the disable operation occurs will continue to their natural conclusion
     * and cause the expected configuration changes, even if the current HSIB
     * enablement state is Disabled.
     */
    public static final int HSRP_RESPONSE_CODE_DISABLE = 0x14;
    /**
     * This value is used to send a ping message to IOS-specified sets of devices.
     * This ping message causes IOS to register status with the HSIB bout the pairs
     * specified by the caller. IOS will send a message back to the node indicating
     * the status of the HSIB and the status of the enablement of the devices
     * specified in the ping request.
     */
    public static final int HSRP_RESPONSE_CODE_PING = 0x16;

    /**
     * This value is used to load configuration information to the HSIB.
     */
    public static final int HSRP_RESPONSE_CODE_LOAD = 0x17;

    /**
     * This value is used to send a ping confirmation message to IOS-specified sets
     * of devices. This ping message causes the HSIB to send a ping confirmation to
     * the API. This message indicates that the HSIB knows about the named pairs.
     */
    public static final int HSRP_RESPONSE_CODE_PING_RESPONSE = 0x21;

    /**
     * This value is used to load configuration information to the HSIB
     */
    public static final int ZOS_LOAD_CONFIGURATION_CODE = 100;

    /**
     * This value is used to perform a swap operation for the specified HyperSwap
     * instructions
     */
    public static final int ZOS_SWAP_CONFIGURATION_CODE = 110;

    /**
     * This value is used to purge specified HyperSwap configuration data from the
     * API
     */
    public static final int ZOS_PURGE_CONFIGURATION_CODE = 120;

    /**
     * This value is used to disable the HSIB
     */
    public static final int ZOS_DISABLE_HYPERSWAP_IN_BASE_CODE = 130;

    /**
     * This value is used to enable of disable the HSIB for HyperSwap use
     */
    public static final int ZOS_ENABLE_HYPERSWAP_IN_BASE_CODE = 140;

    /**
     * This value is used to send a ping to the HSIB for specified sets of HyperSwap
     * instructions to attempt to obtain enablement information
     */
    public static final int ZOS_PING_CODE = 150;

    /**
     * This value is used to query the location of the HSIB address space
     */
    public static final int ZOS_HSIB_GET_DIRECTION = 160;

    /**
     * This is the encoding that should be used for converting java Strings to byte
     * arrays in the event that the native encoding of IBM eServer zSeries machine
     * (EBCDIC) is not being used on the local machine.
     */
    public static final String EBCDIC_ENCODING = "Cp1047";
}
