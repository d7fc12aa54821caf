package com.ibm.storage.ess.ni.option.config;

/**
 * Storage facility power control mode: Indetermined.
 */
public class NISFPowerControlModeIndetermined extends NISFPowerControlMode {

    private static final long serialVersionUID = 1L;

    public static final NISFPowerControlModeIndetermined Option = new NISFPowerControlModeIndetermined();

    /**
     * Private so Option stays the only Indetermined power control mode instance.
     */
    private NISFPowerControlModeIndetermined() {
    }
}
