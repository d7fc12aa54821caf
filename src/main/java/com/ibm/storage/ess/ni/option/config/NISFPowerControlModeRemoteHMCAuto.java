package com.ibm.storage.ess.ni.option.config;

/**
 * Storage facility power control mode: RemoteHMCAuto.
 */
public class NISFPowerControlModeRemoteHMCAuto extends NISFPowerControlMode {

    private static final long serialVersionUID = 1L;

    public static final NISFPowerControlModeRemoteHMCAuto Option = new NISFPowerControlModeRemoteHMCAuto();

    /**
     * Private so Option stays the only RemoteHMCAuto power control mode instance.
     */
    private NISFPowerControlModeRemoteHMCAuto() {
    }
}
