/*
 * Storage-plex entry that reports no storage-facility pairs, so toString lists none and the table
 * is never asked for them.
 */
package com.ibm.storage.ess.ni.messageRouter.securityTable.impl;

import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeData;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableStorageFacilityEntry;

import java.util.ArrayList;
import java.util.List;

public class NISecurityTableStoragePlexHiddenEntryImpl
    extends NISecurityTableStoragePlexEntryImpl {

  private static final long serialVersionUID = 1L;

  public NISecurityTableStoragePlexHiddenEntryImpl(NISecurityTableNodeData node) {
    super(node);
  }

  public List getStorageFacilityNodePairs() {
    return new ArrayList();
  }

  public NISecurityTableStorageFacilityEntry[]
  getStorageFacilityNodePair(int index) {
    // Returns two null slots for any index, matching a pair's array length, instead of the empty
    // array the parent returns out of range.
    return new NISecurityTableStorageFacilityEntryImpl[2];
  }
}
