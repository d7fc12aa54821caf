package com.ibm.storage.ess.ni.messageRouter.securityTable;

import com.ibm.storage.ess.ni.messageRouter.securityTable.impl.NISecurityTableStorageFacilityPair;
import java.util.List;

/**
 * A storage facility node of the security table, one of a pair, with the storage plex nodes
 * that manage it.
 */
public interface NISecurityTableStorageFacilityEntry extends NISecurityTableNodeEntry {

    NISecurityTableStorageFacilityPair getStorageFacilityPair();

    boolean setStorageFacilityPair(NISecurityTableStorageFacilityPair pair);

    /**
     * Raw list: the element type is not checked when compiling, so callers must cast each element.
     */
    List getStoragePlexNodes();
}
