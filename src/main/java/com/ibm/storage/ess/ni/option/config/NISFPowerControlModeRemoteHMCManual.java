package com.ibm.storage.ess.ni.option.config;

/**
 * Storage facility power control mode: RemoteHMCManual.
 */
public class NISFPowerControlModeRemoteHMCManual extends NISFPowerControlMode {

    private static final long serialVersionUID = 1L;

    public static final NISFPowerControlModeRemoteHMCManual Option = new NISFPowerControlModeRemoteHMCManual();

    /**
     * Private so Option stays the only RemoteHMCManual power control mode instance.
     */
    private NISFPowerControlModeRemoteHMCManual() {
    }
}
