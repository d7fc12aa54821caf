/*
 * Declares the int result codes a domain result can carry, in addition to what it inherits from
 * the general result type.
 */
package com.ibm.storage.ess.ni.application.results;

/**
 * Represents information about a domain result.
 */
public interface NIDomainResult extends NIResult {


    /**
     * Each code has its top bit set, so it is a negative int; test codes by equality rather than
     * by sign or by range.
     */
    public static final int HMC_NOT_CONFIGURED_AS_CALL_HOME_SERVER = 0xBE741501;

    public static final int HMC_OUTBOUND_CONNECTIVITY_NOT_CONFIGURED_PROPERLY = 0xBE741502;

    public static final int HMC_CANNOT_MAKE_SECURE_CONNECTION = 0xBE741503;

    public static final int EXCEPTION_CAUGHT = 0xBE741509;

    public static final int CUSTOMER_PANEL_INVALID = 0xBE741511;

    public static final int TUNNEL_ALREADY_EXISTS = 0xBE741512;

    public static final int TUNNEL_BEING_ESTABLISHED = 0xBE741513;

    public static final int DISCONNECT_FAILED = 0xBE741514;

    public static final int VPN_ALREADY_DISCONNECTED = 0xBE741515;

} /* end NIDomainResult interface */
