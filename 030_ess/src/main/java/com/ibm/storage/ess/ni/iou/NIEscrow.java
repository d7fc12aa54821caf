package com.ibm.storage.ess.ni.iou;

/**
 * Holds the promise of an object: issueIou hands out IOUs for it, close supplies it.
 */
public interface NIEscrow {

    NIIou issueIou();

    void close(Object object);
}
