package com.ibm.storage.ess.ni.iou;

/**
 * Told when the object an IOU stands for has arrived.
 */
public interface NIIouCallback {

    /**
     * Receives the arrived object itself, so no redeem call is needed.
     */
    void callback(Object requestedObject);
}
