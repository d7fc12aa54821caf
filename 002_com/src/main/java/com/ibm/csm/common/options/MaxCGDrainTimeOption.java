/*
 * Holds one integer value under the option name MaxCGDrainTime, optionally tied to a sequence. Its
 * permitted range, 0 to 65535, is recorded as the option's min and max.
 */
package com.ibm.csm.common.options;

public final class MaxCGDrainTimeOption extends Options
{
  private static final long serialVersionUID = 17883487564540001L;
  public static final String MAX_CG_DRAIN = "MaxCGDrainTime";
  public static final int CG_DRAIN_MIN = 0;
  public static final int CG_DRAIN_MAX = 65535;
  
  public static final int DEFAULT=0;

   
  /**
   * This value is set freely by setCroosin_timer, and nothing checks it until validateOptions is
   * called.
   */
  int croosin_timer = DEFAULT;
  
  public MaxCGDrainTimeOption()
  {
    super(MAX_CG_DRAIN);
    setMin(CG_DRAIN_MIN);
    setMax(CG_DRAIN_MAX);
  }
  
  public MaxCGDrainTimeOption(String sequenceName)
  {
    super(MAX_CG_DRAIN,sequenceName);
    setMin(CG_DRAIN_MIN);
    setMax(CG_DRAIN_MAX);
  }

  public int getCroosin_timer()
  {
     return croosin_timer;
  }

  public void setCroosin_timer(int croosin_timer)
  {
    this.croosin_timer = croosin_timer;
  }
  
  public OptionsValidity validateOptions()
  {
    // For example, 70000 or -1 yields OptionsInvalidRange(0, 65535, MaxCGDrainTime), while 0 and
    // 65535 are both accepted.
    OptionsValidity opval = 
      ((croosin_timer < CG_DRAIN_MIN) || croosin_timer > CG_DRAIN_MAX) ?
          new OptionsInvalidRange(CG_DRAIN_MIN,CG_DRAIN_MAX,MAX_CG_DRAIN) : new OptionsValidity();
    return opval;
  }

	public int getDefault() {
		return DEFAULT;
	}

  public String toString()
  {
    StringBuffer buffer = new StringBuffer(super.toString());
    buffer.append("\t" + MAX_CG_DRAIN + " is " +croosin_timer +
                  ", sequence: " + sequenceName + System.getProperty("line.separator"));
    return buffer.toString();
  }
}
