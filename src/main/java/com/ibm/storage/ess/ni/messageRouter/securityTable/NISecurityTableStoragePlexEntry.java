package com.ibm.storage.ess.ni.messageRouter.securityTable;

import java.util.List;

/**
 * A storage plex (management console) node of the security table, with the storage facility
 * pairs it manages.
 */
public interface NISecurityTableStoragePlexEntry extends NISecurityTableNodeEntry {

    /**
     * Raw list: elements are not type checked when compiling, so callers cast them.
     */
    List getStorageFacilityNodePairs();

    NISecurityTableStorageFacilityEntry[] getStorageFacilityNodePair(int index);
}
