package com.ibm.storage.ess.ni.iou;

/**
 * An IOU: a stand-in for an object that arrives later. The proxies issued by an escrow implement
 * this and the caller's interface; calls to the caller's interface block until the object is
 * there.
 */
public interface NIIou {

    void addCallback(NIIouCallback c);

    void removeCallback(NIIouCallback c);

    /**
     * Blocks until the object arrives. An interrupt ends the wait with InterruptedException.
     */
    Object redeem() throws InterruptedException;

    boolean isClosed();
}
