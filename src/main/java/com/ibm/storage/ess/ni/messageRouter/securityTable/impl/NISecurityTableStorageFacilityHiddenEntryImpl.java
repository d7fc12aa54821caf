/*
 * Storage-facility entry that reports no storage-plex nodes, so its toString shows an empty plex
 * set and never queries the table.
 */
package com.ibm.storage.ess.ni.messageRouter.securityTable.impl;

import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeData;

import java.util.ArrayList;
import java.util.List;

public class NISecurityTableStorageFacilityHiddenEntryImpl
    extends NISecurityTableStorageFacilityEntryImpl {

  private static final long serialVersionUID = 1L;

  public NISecurityTableStorageFacilityHiddenEntryImpl(NISecurityTableNodeData node) {
    super(node);
  }

  public List getStoragePlexNodes() {
    // Returns a new empty list on each call.
    return new ArrayList();
  }
}
