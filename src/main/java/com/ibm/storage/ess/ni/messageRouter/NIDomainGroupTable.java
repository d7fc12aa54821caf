/*
 * Keeps one process-wide, lazily created map from domain group ID to the NIDomainGroup of server
 * names in that group. The server-level add and remove keep a group in the map only while it has
 * members. The group-level add and remove replace or drop a whole group.
 */
package com.ibm.storage.ess.ni.messageRouter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NIDomainGroupTable {
    private static NIDomainGroupTable domainGroupTable = null;
    private Map table = null;

    private NIDomainGroupTable() {
        // synchronizedMap makes each single get, put or remove call on the table atomic.
        table = Collections.synchronizedMap(new HashMap());
    }

    public static NIDomainGroupTable getDomainGroupTable() {
        if(domainGroupTable == null) {
            domainGroupTable = new NIDomainGroupTable();
        }

        return domainGroupTable;
    }

    /**
     * Creates the group on first use and returns early if the server is already listed; the put
     * stores a new group and simply re-stores an existing one.
     */
    public void add(String domainGroupID, String essServerName) {
        NIDomainGroup group = get(domainGroupID);

        if(group == null) {
            group = new NIDomainGroup();
        } else if(group.contains(essServerName)) {
            return;
        }

        group.add(essServerName);
        table.put(domainGroupID, group);
    }

    public void add(String domainGroupID, NIDomainGroup group) {
        table.put(domainGroupID, group);
    }

    public NIDomainGroup get(String domainGroupID) {
        return (NIDomainGroup)table.get(domainGroupID);
    }

    /**
     * Returns null when the group is unknown, and also when removing the server empties it, in
     * which case the group is dropped from the map. Otherwise returns the group, unchanged if the
     * server was not a member.
     */
    public NIDomainGroup remove(String domainGroupID, String essServerName) {
        NIDomainGroup group = get(domainGroupID);

        if(group == null) {
            return null;
        }

        if(group.contains(essServerName)) {
            group.remove(essServerName);

            if(group.size() == 0) {
                remove(domainGroupID);
                return null;
            }
        }

        return group;
    }

    public NIDomainGroup remove(String domainGroupID) {
        return (NIDomainGroup)table.remove(domainGroupID);
    }

    public void clear() {
        table.clear();
    }

    public int size() {
        return table.size();
    }

    public Iterator iterator() {
        return table.values().iterator();
    }
}
