package com.ibm.storage.ess.ni.option.config;

/**
 * Storage facility power control mode: Local.
 */
public class NISFPowerControlModeLocal extends NISFPowerControlMode {

    private static final long serialVersionUID = 1L;

    public static final NISFPowerControlModeLocal Option = new NISFPowerControlModeLocal();

    /**
     * Private so Option stays the only Local power mode instance.
     */
    private NISFPowerControlModeLocal() {
    }
}
