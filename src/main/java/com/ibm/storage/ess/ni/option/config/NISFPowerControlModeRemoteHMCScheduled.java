package com.ibm.storage.ess.ni.option.config;

/**
 * Storage facility power control mode: RemoteHMCScheduled.
 */
public class NISFPowerControlModeRemoteHMCScheduled extends NISFPowerControlMode {

    private static final long serialVersionUID = 1L;

    public static final NISFPowerControlModeRemoteHMCScheduled Option = new NISFPowerControlModeRemoteHMCScheduled();

    /**
     * Private so Option stays the only RemoteHMCScheduled power control mode instance here.
     */
    private NISFPowerControlModeRemoteHMCScheduled() {
    }
}
