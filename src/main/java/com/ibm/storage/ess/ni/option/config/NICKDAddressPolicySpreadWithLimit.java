package com.ibm.storage.ess.ni.option.config;

/**
 * CKD address allocation policy: SpreadWithLimit.
 */
public class NICKDAddressPolicySpreadWithLimit extends NICKDAddressPolicy {

    private static final long serialVersionUID = 1L;

    public static final NICKDAddressPolicySpreadWithLimit Option = new NICKDAddressPolicySpreadWithLimit();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NICKDAddressPolicySpreadWithLimit() {
    }
}
