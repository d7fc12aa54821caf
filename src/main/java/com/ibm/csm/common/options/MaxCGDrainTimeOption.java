package com.ibm.csm.common.options;

/**
 * Option for the maximum consistency group drain time. It can apply to all sequences, or to one
 * sequence when a sequence name is given.
 */
public final class MaxCGDrainTimeOption extends Options {
  
  private static final long serialVersionUID = 17883487564540001L;
  
  // the name value for the map in options
  public static final String MAX_CG_DRAIN = "MaxCGDrainTime"; 
  
  // the legal values for this option
  public static final int CG_DRAIN_MIN = 0;
  public static final int CG_DRAIN_MAX = 65535;
  /**
   * This constant is not used in the shown code. The field below starts at DEFAULT, which is 90,
   * and getDefault also returns 90.
   */
  public static final int CG_DRAIN_DEFAULT = 30;
  
  public static final int DEFAULT = 90;
  
  // the runtime value of this parameter
  int croosin_timer = DEFAULT;
  
  /**
   * Sets the allowed range on the base class as well, so the limits are known there and not only
   * in validateOptions.
   */
  public MaxCGDrainTimeOption() {
    super(MaxCGDrainTimeOption.MAX_CG_DRAIN);
    this.setMin(CG_DRAIN_MIN);
    this.setMax(CG_DRAIN_MAX);
  }
  
  public MaxCGDrainTimeOption(String sequenceName) {
    super(MaxCGDrainTimeOption.MAX_CG_DRAIN, sequenceName);
    this.setMin(CG_DRAIN_MIN);
    this.setMax(CG_DRAIN_MAX);
  }
  
  // create option that applies to a single sequence only
  public MaxCGDrainTimeOption(String sequenceName, int val) {
    super(MaxCGDrainTimeOption.MAX_CG_DRAIN, sequenceName);
    this.setMin(CG_DRAIN_MIN);
    this.setMax(CG_DRAIN_MAX);
    this.setCroosin_timer(val);
  }
  
  // create a new MaxCGDrain option that applies to all sequences 
  public MaxCGDrainTimeOption(int val) {
    super(MaxCGDrainTimeOption.MAX_CG_DRAIN);
    this.setMin(CG_DRAIN_MIN);
    this.setMax(CG_DRAIN_MAX);
    this.setCroosin_timer(val);
  }

  public int getCroosin_timer() {
    return this.croosin_timer;
  }
  
  /**
   * Accepts any value with no check. Values outside 0 to 65535 are caught only when
   * validateOptions runs.
   */
  public void setCroosin_timer(int i) {
    croosin_timer = i;
  }

  @Override
  public OptionsValidity validateOptions() {
    // Both bounds are inclusive, so 0 and 65535 are valid and 65536 or -1 gives an invalid-range
    // result.
    if (croosin_timer < CG_DRAIN_MIN || croosin_timer > CG_DRAIN_MAX)
      return new OptionsInvalidRange(CG_DRAIN_MIN, CG_DRAIN_MAX, MAX_CG_DRAIN);
    else return new OptionsValidity();
  }
  
  public int getDefault() {
    return DEFAULT;
  }
  
  @Override
  public String toString() {
    StringBuffer text = new StringBuffer(super.toString());
    text.append("\t"  + MAX_CG_DRAIN + " is " + croosin_timer + ", sequence: " + sequenceName + System.getProperty("line.separator"));
    return text.toString();
  }
}
