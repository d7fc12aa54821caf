package com.ibm.storage.ess.ni.option.config;

/**
 * Storage facility power control mode: Unknown.
 */
public class NISFPowerControlModeUnknown extends NISFPowerControlMode {

    private static final long serialVersionUID = 1L;

    public static final NISFPowerControlModeUnknown Option = new NISFPowerControlModeUnknown();

    /**
     * Private so Option stays the only Unknown power mode instance.
     */
    private NISFPowerControlModeUnknown() {
    }
}
