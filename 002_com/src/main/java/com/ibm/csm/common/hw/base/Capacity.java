package com.ibm.csm.common.hw.base;

import com.ibm.csm.common.Element;
import com.ibm.csm.util.CapacityTools;

import java.io.Serializable;
import java.util.Locale;

/**
 * Object that encapsulates the capacity of a storage device in the CSM schema.
 * The capacity can provide a localized {@link String} representation for a
 * specific unit type. Supported units are tracks, cylinders, KB, MB, GB,
 * and TB.
 */
public class Capacity implements Serializable {

  // Units for specifying sizes of volumes
  public static final String UNIT_TRACKS = "tracks";

  public static final String UNIT_CYLINDERS = "Cyls";

  public static final String UNIT_KILOBYTES = "KB";

  public static final String UNIT_MEGABYTES = "MB";

  public static final String UNIT_GIGABYTES = "GB";

  public static final String UNIT_TERABYTES = "TB";

  private static final String UNIT_CYLINDER = "Cyl";

  private static final String UNIT_TRACK = "track";

  private static final long serialVersionUID = 1L;

  private CapacityType type = CapacityType.BYTES;

  private long size = -1;

  private long trackCount = -1;

  /**
   * getDefaultUnits fills this on first use, and null means it has not been worked out yet. Size
   * and type have no setters, so the cached unit stays valid once set.
   */
  private String defaultUnits = null;

  private String specificType = null;

  /**
   * Creates a capacity object.
   * 
   * @param capacity
   *          The capacity value
   * @param capacityType
   *          The {@link CapacityType}
   */
  public Capacity(CapacityType capacityType, long capacity) {
    this(capacityType, capacity, null);
  }

  /**
   * Creates a capacity object.
   * 
   * @param capacity
   *          The capacity value
   * @param capacityType
   *          The {@link CapacityType}
   * @param specificCapacityType
   *          The specific capacity type, or manufacturer specific
   *          definition
   */
  public Capacity(CapacityType capacityType, long capacity,
      String specificCapacityType) {
    this.size = capacity;
    this.type = capacityType;
    this.specificType = specificCapacityType;
  }

  public CapacityType getType() {
    return type;
  }

  public long getValue() {
    return size;
  }

  public String getSpecificType() {
    return specificType;
  }

  public String localizedString(Locale loc) {
    return this.localizedString(loc, this.getDefaultUnits());
  }

  /**
   * Gets the capacity in the specified unit-of-measure, formatted for the
   * given locale. If null is specified for units, then the method will
   * automatically determine the correct units to output on a best-fit
   * basis.
   * 
   * @param loc The locale to format in
   * @param units The specified units
   * @return The formatted string
   */
  public String localizedString(Locale loc, String units) {
    String unit = units;
    if (unit == null) {
      unit = this.getDefaultUnits();
    }
    String ret = null;
    // Units are matched ignoring case. Any unit that matches none of the names, including null
    // after the default lookup fails, ends up in getBytesString and is shown as terabytes.
    if (UNIT_TRACKS.equalsIgnoreCase(unit)) {
      ret = getTracksString(loc, this.size);
    } else if (UNIT_CYLINDERS.equalsIgnoreCase(unit)) {
      ret = this.getCylindersString(loc);
    } else {
      ret = this.getBytesString(loc, unit);
    }
    return ret;
  }

  /**
   * Gets the default units for string representations of this capacity.
   * This will be initially set at the first call. Access to this method
   * is synchronised.
   * 
   * @return The default units of this capacity
   */
  public synchronized String getDefaultUnits() {
    // Synchronized so that concurrent first calls store a single computed value.
    if (this.defaultUnits == null) {
      this.defaultUnits = this.calculateDefaultUnit();
    }
    return this.defaultUnits;
  }

  public String toString() {
    // A null locale makes String.format apply no localization.
    return this.localizedString(null);
  }

  /**
   * This formats the size passed in, not trackCount.
   */
  private String getTracksString(Locale loc, long tracks) {
    String unit = UNIT_TRACKS;
    if (tracks == 1) {
      unit = UNIT_TRACK;
    }
    // "%(,d" groups digits by locale and puts negatives in parentheses. In an English locale
    // 1234567 prints as "1,234,567 tracks" and -1 as "(1) tracks".
    return String.format(loc, "%(,d %s", tracks, unit);
  }

  private String getCylindersString(Locale loc) {
    String unit = UNIT_CYLINDERS;
    if (this.size == 1) {
      unit = UNIT_CYLINDER;
    }
    return String.format(loc, "%(,d %s", size, unit);
  }

  private String getBytesString(Locale loc, String requestedUnit) {
    String format = "%(,.2f %s";
    double size = 0;
    if (UNIT_KILOBYTES.equalsIgnoreCase(requestedUnit)) {
      size = CapacityTools.getKilobytes(this);
    } else if (UNIT_MEGABYTES.equalsIgnoreCase(requestedUnit)) {
      size = CapacityTools.getMegabytes(this);
    } else if (UNIT_GIGABYTES.equalsIgnoreCase(requestedUnit)) {
      size = CapacityTools.getGigabytes(this);
    } else {
      size = CapacityTools.getTerabytes(this);
      // Terabytes get three decimals and the other units two. The caller's unit text is printed as
      // given next to the terabyte figure.
      format = "%(,.3f %s";
    }
    return String.format(loc, format, size, requestedUnit);
  }

  private String calculateDefaultUnit() {
    long tempsize = size;
    // Tracks are converted to bytes so the thresholds below compare bytes. Every other type,
    // including BYTES_2105 and UNKNOWN, treats the raw size as bytes.
    if (this.type == CapacityType.TRACKS) {
      tempsize = CapacityTools.getBytes(this);
    }
    String unit;
    if (this.type == CapacityType.CYLINDERS) {
      unit = UNIT_CYLINDERS;
    } else if (tempsize < 1048576) { // < 1024*1024 bytes
      unit = UNIT_KILOBYTES;
    } else if (tempsize < 1073741824) { // < 1024*1024*1024 bytes
      unit = UNIT_MEGABYTES;
    } else if (tempsize < 1099511627776L) { // < 1024*1024*1024*1024 bytes
      unit = UNIT_GIGABYTES;
    } else {
      unit = UNIT_TERABYTES;
    }
    return unit;
  }

  public long getTrackCount() {
    return this.trackCount;
  }

  public void setTrackCount(long settracks) {
    this.trackCount = settracks;
  }

  public static Capacity fromElement(Element e) {
    long capacity = e.getCapacity();
    CapacityType type = CapacityType.fromElement(e);
    return new Capacity(type, capacity, e.getElementType());
  }

}
