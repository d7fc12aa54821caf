package com.ibm.storage.ess.ni.application.event;

/**
 * Listener for NIFlashCopyWithdrawEvents.
 */
public interface NIFlashCopyWithdrawEventListener extends NIEventListener {
}
