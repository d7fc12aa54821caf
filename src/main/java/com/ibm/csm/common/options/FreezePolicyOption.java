/*
 * A binary option named FREEZE_POLICY in which a set flag means freeze and stop and a clear flag
 * means freeze and go. validateOptions always reports VALID, and getWarnings returns null.
 */
package com.ibm.csm.common.options;

import com.ibm.csm.common.results.CmdPrompt;

public class FreezePolicyOption extends BinarySessionOption
{
  private static final long serialVersionUID = 17568747645740001L;
  public static final String FREEZE_AND_GO_TXT = "FREEZE_AND_GO";
  public static final String FREEZE_AND_STOP_TXT = "FREEZE_AND_STOP";
  public static final String FREEZE_POLICY = "FREEZE_POLICY";
  
  /**
   * Shared sequence-free instances for the two policies. The private constructor limits
   * sequence-free instances to these two and the no-argument form, which matches the go policy.
   */
  public static final FreezePolicyOption FREEZE_AND_GO_POLICY = new FreezePolicyOption(false);
  public static final FreezePolicyOption FREEZE_AND_STOP_POLICY = new FreezePolicyOption(true);
  
  public FreezePolicyOption()
  {
    this(false);
  }
  
  /** The policy of one sequence */
  public FreezePolicyOption(String sequenceName, boolean set)
  {
    super(FREEZE_POLICY, sequenceName, set);
  }

  private FreezePolicyOption(boolean set)
  {
    super(FREEZE_POLICY, set);
  }

  public OptionsValidity validateOptions()
  {
    return new OptionsValidity();
  }
  
  public CmdPrompt getWarnings()
  {
    CmdPrompt warning=null;
    return warning;
  }
  
  /**
   * Gives FREEZE_POLICY: FREEZE_AND_STOP when set and FREEZE_POLICY: FREEZE_AND_GO otherwise.
   */
  public String toString()
  {
    if (isSet())
    {
      return FREEZE_POLICY + ": " + FREEZE_AND_STOP_TXT;
    }
    return FREEZE_POLICY + ": " + FREEZE_AND_GO_TXT;
  }
}
