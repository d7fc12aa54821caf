package com.ibm.storage.ess.ni.option.config;

/**
 * Storage facility power control mode: RemoteHMCScheduledAuto.
 */
public class NISFPowerControlModeRemoteHMCScheduledAuto extends NISFPowerControlMode {

    private static final long serialVersionUID = 1L;

    public static final NISFPowerControlModeRemoteHMCScheduledAuto Option = new NISFPowerControlModeRemoteHMCScheduledAuto();

    /**
     * Private so Option stays the only RemoteHMCScheduledAuto power control mode instance here.
     */
    private NISFPowerControlModeRemoteHMCScheduledAuto() {
    }
}
