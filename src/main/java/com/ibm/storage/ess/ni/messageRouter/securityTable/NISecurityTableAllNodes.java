package com.ibm.storage.ess.ni.messageRouter.securityTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A copy of the data of every visible node of a security table (storage plex nodes first, then
 * storage facility nodes), taken when it is made; it travels with a set-peer transaction to the
 * peer console.
 */
public class NISecurityTableAllNodes implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List entries = new ArrayList();

    public NISecurityTableAllNodes(NISecurityTable table) {
        // The order of these calls sets the list order: storage plex nodes come before storage
        // facility nodes.
        copy(table.getAllStoragePlexEntries());
        copy(table.getAllStorageFacilityEntries());
    }

    private void copy(List nodes) {
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            // Every element must implement NISecurityTableNodeData, or the cast throws
            // ClassCastException.
            entries.add(((NISecurityTableNodeData) it.next()).getNodeData());
        }
    }

    /**
     * Returns the live list, not a copy; changes made by the caller alter this snapshot.
     */
    public List getAllEntries() {
        return entries;
    }
}
