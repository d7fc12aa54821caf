package com.ibm.storage.ess.ni.application.event;

/**
 * Implemented by NIFlashCopyWithdrawEventImpl.
 */
public interface NIFlashCopyWithdrawEvent extends NIFlashCopyEvent {
}
