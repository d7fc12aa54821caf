/*
 * The outcome of validating an option, held as one of four codes from VALID (0) to INVALID (3).
 * The no-argument form is VALID, and subclasses add detail for range or combination failures.
 */
package com.ibm.csm.common.options;

import java.io.Serializable;

public class OptionsValidity implements Serializable
{
  private static final long serialVersionUID = 17883487564540001L;
  int validity=0;
  public static final int VALID=0;
  public static final int INVALID_RANGE=1;
  public static final int INVALID_COMBINATION=2;
  public static final int INVALID=3;
  
  public OptionsValidity()
  {
    setValidity(VALID);
  }
  
  
  public OptionsValidity(int validity)
  {
    setValidity(validity);
  }

  public int getValidity()
  {
    return validity;
  }
  

  /**
   * No range check is made here, so any int can be stored.
   */
  public void setValidity(int validity)
  {
    this.validity=validity;
  }
}
