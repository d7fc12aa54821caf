/*
 * A validity result of INVALID_COMBINATION that also carries the texts of the options that
 * clashed, such as the two flash option texts that ESSFCOptions passes.
 */
package com.ibm.csm.common.options;

public final class OptionsInvalidCombination extends OptionsValidity
{
  private static final long serialVersionUID = 17883487564540001L;
  String[] invalidOptions=null;
  
  public OptionsInvalidCombination(String[] invalidOptions)
  {
    super(OptionsValidity.INVALID_COMBINATION);
    setInvalidOptions(invalidOptions);
  }

  public String[] getInvalidOptions()
  {
    return invalidOptions;
  }
  

  public void setInvalidOptions(String[] invalidOptions)
  {
    this.invalidOptions = invalidOptions;
  }
}
