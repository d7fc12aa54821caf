package com.ibm.storage.ess.ni.iou;

/**
 * Holds the promise of an object: issueIou hands out IOUs for it, close supplies it. The escrow
 * is itself the IOU its proxies forward the NIIou calls to.
 */
public interface NIEscrow extends NIIou {

    NIIou issueIou();

    /**
     * Supplies the one object that every IOU from this escrow stands for.
     */
    void close(Object object);
}
