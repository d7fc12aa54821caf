package com.ibm.csm.common.communication;

import com.ibm.csm.common.security.AccessControlListResult;

/**
 * Sent by the server whenever the access control list changes; carries the new list.
 */
public final class AccessControlListEvent extends CSMEvent {
    private static final long serialVersionUID = 1L;

    /**
     * The result is stored by reference, not copied, so later changes to it show through the
     * event.
     */
    private final AccessControlListResult accessControlListResult;

    public AccessControlListEvent( AccessControlListResult result ) {
        this.accessControlListResult = result;
    }

    public AccessControlListResult getAccessControlListResult() {
        return accessControlListResult;
    }
}
