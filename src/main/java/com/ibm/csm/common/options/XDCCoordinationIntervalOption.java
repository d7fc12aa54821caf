/*
 * Carries an XDC coordination interval, defaulting to 50, either for all sequences or for one
 * named sequence, depending on which constructor is used. Each constructor records the 0 to 65535
 * bounds with the parent; the setter accepts any int and the range is only checked when
 * validateOptions is called.
 */
package com.ibm.csm.common.options;

public final class XDCCoordinationIntervalOption extends Options {

  private static final long serialVersionUID = 17883487564540001L;
   
  public static final String XDC_COORD_INTERVAL = "XDCCoordinationInterval"; 
  
  // the legal values for this option
  public static final int COORD_MIN = 0;
  public static final int COORD_MAX = 65535;
  
  public static final int DEFAULT = 50;

  // the runtime value of this parameter
  int chillin_timer = DEFAULT;
  
  public XDCCoordinationIntervalOption() {
    super(XDCCoordinationIntervalOption.XDC_COORD_INTERVAL);
    this.setMin(COORD_MIN);
    this.setMax(COORD_MAX);
  }
  
    // create option that applies to a single sequence only
  public XDCCoordinationIntervalOption(String sequenceName, int val) {
    super(XDCCoordinationIntervalOption.XDC_COORD_INTERVAL, sequenceName);
    this.setMin(COORD_MIN);
    this.setMax(COORD_MAX);
    // No bound check happens here, so an out-of-range value is stored and only reported later by
    // validateOptions.
    this.setChillin_timer(val);
  }
  
    // create a new XDCCoordinationInterval option that applies to all sequences 
  public XDCCoordinationIntervalOption(int val) {
    super(XDCCoordinationIntervalOption.XDC_COORD_INTERVAL);
    this.setMin(COORD_MIN);
    this.setMax(COORD_MAX);
    this.setChillin_timer(val);
  }
  
  public XDCCoordinationIntervalOption(String sequenceName) {
    super(XDCCoordinationIntervalOption.XDC_COORD_INTERVAL, sequenceName);
    this.setMin(COORD_MIN);
    this.setMax(COORD_MAX);
  }

  public int getChillin_timer() {
    return this.chillin_timer;
  }
  
  public void setChillin_timer(int i) {
    chillin_timer = i;
  }

  @Override
  public OptionsValidity validateOptions() {
    // Both bounds are inclusive: 0 and 65535 pass, while -1 or 70000 return an OptionsInvalidRange
    // naming this option.
    if (chillin_timer < COORD_MIN || chillin_timer > COORD_MAX)
      return new OptionsInvalidRange(COORD_MIN, COORD_MAX, XDC_COORD_INTERVAL);
    else return new OptionsValidity();
  }

  public int getDefault() {
    return DEFAULT;
  }
  
  @Override
  public String toString() {
    StringBuffer text = new StringBuffer(super.toString());
    // The sequence name appears here, as it was given to the parent.
    text.append("\t"  + XDC_COORD_INTERVAL + " is " + chillin_timer + ", sequence: " + sequenceName + System.getProperty("line.separator"));
    return text.toString();
  }
}
