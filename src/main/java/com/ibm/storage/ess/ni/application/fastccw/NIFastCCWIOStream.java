package com.ibm.storage.ess.ni.application.fastccw;

import com.ibm.storage.ess.ni.exception.NIIOException;

/**
 * Implemented by NIFastCCWIOStreamClient, NIFastCCWIOStreamServer.
 */
public interface NIFastCCWIOStream {
    /**
     * May wait for data; declares InterruptedException, so callers must handle interruption during
     * a read.
     */
    public abstract void close();

    public abstract byte[] read() throws NIIOException, InterruptedException;

    public abstract void write(byte[] data) throws NIIOException;
}
