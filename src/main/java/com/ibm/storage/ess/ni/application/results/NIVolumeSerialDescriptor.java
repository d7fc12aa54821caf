package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIVolumeSerialDescriptorImpl.
 */
public interface NIVolumeSerialDescriptor {
    /**
     * Serial is text, read separately from the int volume number.
     */
    public abstract String getSerial();

    public abstract int getVolumeNumber();
}
