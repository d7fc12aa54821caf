package com.ibm.storage.ess.ni.option.config;

/**
 * Storage facility power control mode: RemoteS390PowerControl.
 */
public class NISFPowerControlModeRemoteS390PowerControl extends NISFPowerControlMode {

    private static final long serialVersionUID = 1L;

    public static final NISFPowerControlModeRemoteS390PowerControl Option = new NISFPowerControlModeRemoteS390PowerControl();

    /**
     * Private so Option stays the only RemoteS390PowerControl power control mode instance here.
     */
    private NISFPowerControlModeRemoteS390PowerControl() {
    }
}
