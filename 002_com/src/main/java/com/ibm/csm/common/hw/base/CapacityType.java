package com.ibm.csm.common.hw.base;

import com.ibm.csm.common.Element;

/**
 * Units in which the capacity of a volume is expressed.
 * 
 */
public enum CapacityType {

  UNKNOWN, // Unknown capacity
  BYTES, // Capacity in bytes (KB, MB)
  BYTES_2105, // Capacity in bytes (KB, MB) for 2105 volumes
  CYLINDERS, // Capacity in cylinders
  TRACKS; // Capacity in tracks

  public static final CapacityType fromElement(Element e) {
    CapacityType ct;
    // Tests run in order, so fixed block wins over cylinders and cylinders win over tracks. A null
    // capacity type string throws NullPointerException in toLowerCase.
    if (CapacityType.isFixedBlock(e.getCapacityType())) {
      if (CapacityType.is2105(e)) {
        ct = CapacityType.BYTES_2105;
      } else {
        ct = CapacityType.BYTES;
      }
    } else if (CapacityType.isCylinder(e.getCapacityType())) {
      ct = CapacityType.CYLINDERS;
    } else if (CapacityType.isTracks(e.getCapacityType())) {
      ct = CapacityType.TRACKS;
    } else {
      ct = CapacityType.UNKNOWN;
    }
    return ct;
  }

  private static boolean is2105(Element e) {
    // The prefix test is case-sensitive, and a null element ID throws.
    return e.getElementID().startsWith("ESS");
  }

  private static boolean isFixedBlock(String value) {
    return (value.toLowerCase().contains("fixed")
        || value.toLowerCase().contains("bytes") ? true : false);
  }

  private static boolean isCylinder(String value) {
    // Any value containing the digit 3 counts as cylinders. "cyls" is matched ignoring case.
    return ((value.contains("3") || value
        .toLowerCase().contains("cyls"))) ? true
        : false;
  }

  private static boolean isTracks(String value) {
    return (value.toLowerCase().contains("tracks")) ? true
        : false;
  }

}
