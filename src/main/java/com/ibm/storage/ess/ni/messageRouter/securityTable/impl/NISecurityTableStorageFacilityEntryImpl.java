/*
 * Storage-facility kind of node entry. It adds a link to the pair object that holds it, a cluster
 * number read from the last character of the node name, and a toString that appends a summary of
 * every storage-plex entry the security table returns. NISecurityTableStorageFacilityPair uses
 * getClusterNumber to place an entry in slot 0 or 1 and rejects any other number.
 */
package com.ibm.storage.ess.ni.messageRouter.securityTable.impl;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeData;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableStorageFacilityEntry;

import java.util.Iterator;
import java.util.List;

public class NISecurityTableStorageFacilityEntryImpl
    extends NISecurityTableNodeEntryImpl
    implements NISecurityTableStorageFacilityEntry {

  private static final long serialVersionUID = 1L;
  private String storagePlexNickname;
  private NISecurityTableStorageFacilityPair storageFacilityPair;

  /**
   * Get the logger
   */
  protected static final Logger logger = NILoggerFactory
                                         .getLogger(NISecurityTableStorageFacilityEntryImpl.class);

  public NISecurityTableStorageFacilityEntryImpl(NISecurityTableNodeData node) {
    super(node);
  }

  protected int getClusterNumber() {
    // Parses only the final character: "node1" gives 1, and "nodeX" logs a warning and gives -1,
    // which the pair class rejects. An empty name makes substring(-1) throw
    // StringIndexOutOfBoundsException, which the catch does not handle.
    int lastIdx = nodeName.length() - 1;
    String subName = nodeName.substring(lastIdx);
    int clusterNum = -1;

    try {
      clusterNum = Integer.parseInt(subName);
    }
    catch (NumberFormatException e) {
      logger.throwable(e);
      logger.warning("NodeName=" + nodeName + " is invalid format.");
    }

    return clusterNum;
  }

  public NISecurityTableStorageFacilityPair getStorageFacilityPair() {
    return storageFacilityPair;
  }

  public boolean setStorageFacilityPair(NISecurityTableStorageFacilityPair pair) {
    this.storageFacilityPair = pair;
    return true;
  }

  public List getStoragePlexNodes() {
    // Asks the table on every call, so the list reflects the table's current plex entries.
    return NISecurityTable.getSecurityTable().getAllStoragePlexEntries();
  }

  public String toString() {
    String storagePlexes = new StringBuffer()
        .append(super.toString())
        .append(", StoragePlex=")
        .append("{").toString();

    // Output looks like "{plex0=[Name=...], plex1=[...]}"; with no plexes it ends in "{}".
    Iterator it = getStoragePlexNodes().iterator();

    int i = 0;
    while (it.hasNext()) {
      if (i > 0) {
        storagePlexes = new StringBuffer()
            .append(storagePlexes)
            .append(", ").toString();
      }
      NISecurityTableNodeEntry plexNode =
          (NISecurityTableNodeEntry) it.next();
      storagePlexes = new StringBuffer()
          .append(storagePlexes)
          .append("plex").append(i++)
          .append("=").append(getSummary(plexNode)).toString();
    }

    return new StringBuffer().append(storagePlexes)
        .append("}").toString();
  }

}
