package com.ibm.storage.ess.ni.messageRouter.securityTable.impl;

import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableStorageFacilityEntry;

/**
 *
 * Pair of StorageFacility Entries
 *
 */
public class NISecurityTableStorageFacilityPair {

  /**
   * Slot index is the cluster number, so only clusters 0 and 1 fit; count tracks how many slots
   * are filled.
   */
  private NISecurityTableStorageFacilityEntry[] pairArray
      = new NISecurityTableStorageFacilityEntry[2];
  private int count = 0;

  public NISecurityTableStorageFacilityPair() { /*do nothing */ }

  /**
   *
   * @param entry StorageFacility Entry
   * @return entry is successfully added to pairArray
   */
  public boolean add(NISecurityTableStorageFacilityEntryImpl entry) {
    // Rejects cluster numbers outside 0..1, including -1 from a badly formed name, and any cluster
    // whose slot is taken.
    int cluNum = entry.getClusterNumber();

    if ((cluNum < 0) || (cluNum >= 2)) {
      return false;
    }

    if (pairArray[cluNum] != null) { //cluster arleady exist
      return false;
    }

    pairArray[cluNum] = entry;
    ++count;

    return true;
  }

  /**
   *
   * @param entry StorageFacility Entry
   * @return the removed entry, or null if it was not in pairArray
   */
  public NISecurityTableStorageFacilityEntryImpl remove(
      NISecurityTableStorageFacilityEntryImpl entry) {

    // Clears the slot for the entry's cluster even if that slot holds a different entry object;
    // returns the argument, not the one removed.
    int cluNum = entry.getClusterNumber();

    if ((cluNum < 0) || (cluNum >= 2)) {
      return null;
    }

    if (pairArray[cluNum] == null) { //clusterEntry doesn't exist
      return null;
    }

    pairArray[cluNum] = null;
    --count;

    return entry;
  }

  /**
   *
   * @return number of entries held in pairArray
   */
  public int size() {
    return count;
  }

  /**
   *
   * @return StorageFacility couple Entries
   */
  public NISecurityTableStorageFacilityEntry[] getStorageFacilityEntryPairArray() {
    return pairArray;
  }

  public String toString() {
    if (pairArray == null) {
      return null;
    }

    String node1Summary = pairArray[0] == null ? null :
                              pairArray[0].getNodeSummary();
    String node2Summary = pairArray[1] == null ? null :
                              pairArray[1].getNodeSummary();

    return new StringBuffer().append("{CL0=").append(node1Summary)
        .append(", CL1=").append(node2Summary)
        .append("}").toString();
  }
}
