package com.ibm.storage.ess.ni.option.config;

/**
 * CKD address allocation policy: Sequential.
 */
public class NICKDAddressPolicySequential extends NICKDAddressPolicy {

    private static final long serialVersionUID = 1L;

    public static final NICKDAddressPolicySequential Option = new NICKDAddressPolicySequential();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NICKDAddressPolicySequential() {
    }
}
