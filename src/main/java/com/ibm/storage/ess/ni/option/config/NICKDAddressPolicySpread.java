package com.ibm.storage.ess.ni.option.config;

/**
 * CKD address allocation policy: Spread.
 */
public class NICKDAddressPolicySpread extends NICKDAddressPolicy {

    private static final long serialVersionUID = 1L;

    public static final NICKDAddressPolicySpread Option = new NICKDAddressPolicySpread();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NICKDAddressPolicySpread() {
    }
}
