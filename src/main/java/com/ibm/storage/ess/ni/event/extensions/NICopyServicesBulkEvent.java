package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NICopyServicesEvent;

/**
 * Implemented by NIFlashCopyEventImpl, NIPPRCPairChangedEventImpl, NIPPRCPairCreatedEventImpl,
 * NIPPRCPairDeletedEventImpl.
 */
public interface NICopyServicesBulkEvent extends NICopyServicesEvent {
    /**
     * Fills the event from raw event bytes; sub_loc is passed on as the caller gives it.
     */
    public abstract void setData(int sub_loc, byte[] data);
}
