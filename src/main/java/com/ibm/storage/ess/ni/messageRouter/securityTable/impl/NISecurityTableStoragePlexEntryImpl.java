/*
 * Storage-plex kind of node entry. It fetches the storage-facility pairs from the security table
 * on each call, returns one pair's two-slot array by index, and appends every pair's summary to
 * toString.
 */
package com.ibm.storage.ess.ni.messageRouter.securityTable.impl;

import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeData;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableStorageFacilityEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableStoragePlexEntry;

import java.util.Iterator;
import java.util.List;

public class NISecurityTableStoragePlexEntryImpl
    extends NISecurityTableNodeEntryImpl
    implements NISecurityTableStoragePlexEntry {

  private static final long serialVersionUID = 1L;

  public NISecurityTableStoragePlexEntryImpl(NISecurityTableNodeData node) {
    super(node);
  }

  // get fields
  public List getStorageFacilityNodePairs() {
    return NISecurityTable.getSecurityTable().getAllStorageFacilityPairs();
  }

  public NISecurityTableStorageFacilityEntry[]
  getStorageFacilityNodePair(int index) {

    // With 3 pairs, an index of 3 or more gives an empty array, while a negative index passes the
    // check and List.get throws. The result is the pair's own two-slot array, holding clusters 0
    // and 1, and either slot may be null.
    List storageNodes = getStorageFacilityNodePairs();

    if (index >= storageNodes.size()) {
      return new NISecurityTableStorageFacilityEntryImpl[0];
    }

    NISecurityTableStorageFacilityPair pair =
        (NISecurityTableStorageFacilityPair) storageNodes.get(index);
    return pair.getStorageFacilityEntryPairArray();
  }

  public String toString() {

    String pairs = new StringBuffer()
        .append(super.toString())
        .append(", StorageUnitPairs={").toString();

    // Output looks like "pair0={CL0=[...], CL1=null}, pair1=...", with a comma between pairs.
    Iterator it = getStorageFacilityNodePairs().iterator();

    boolean first = true;
    int i = 0;
    while (it.hasNext()) {
      if (!first) {
        pairs = new StringBuffer()
            .append(pairs)
            .append(", ").toString();
      }

      pairs = new StringBuffer()
        .append(pairs).append("pair")
        .append(i++).append("=")
        .append((NISecurityTableStorageFacilityPair) it.next())
        .toString();

      first = false;
    }

    return new StringBuffer().append(pairs)
        .append("}").toString();
  }
}
