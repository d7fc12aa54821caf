package com.ibm.storage.ess.ni.application.results;

import java.util.Vector;

/**
 * Implemented by NIQueryVolumeSerialResultImpl.
 */
public interface NIQueryVolumeSerialResult extends NIResult {
    /**
     * Raw Vector; elements are untyped and need a cast when read.
     */
    public abstract Vector getVolumeSerialDescriptors();
}
