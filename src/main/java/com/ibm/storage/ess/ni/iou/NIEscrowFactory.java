package com.ibm.storage.ess.ni.iou;

import com.ibm.storage.ess.ni.iou.proxy.NIRealIouEscrow;

/**
 * Makes escrows whose IOUs implement the given interface.
 */
public class NIEscrowFactory {

    private NIEscrowFactory() {
    }

    /**
     * intf is the interface the issued IOU proxies implement besides NIIou.
     */
    public static NIEscrow getRealIouEscrow(Class intf) {
        return new NIRealIouEscrow(intf);
    }
}
