/*
 * A binary option named FAIL_IF_TGT_ONLINE, used either as one of two shared sequence-free
 * instances or built for one sequence. It always validates, and it offers no warning.
 */
package com.ibm.csm.common.options;

import com.ibm.csm.common.results.CmdPrompt;

public class MMFailIfTgtOnlineOption extends BinarySessionOption
{
  private static final long serialVersionUID = 17568747645740001L;
  public static final String FAIL_IF_TGT_ONLINE ="FAIL_IF_TGT_ONLINE";
  public static final MMFailIfTgtOnlineOption FAIL_IF_TGT_ONLINE_NOT_SET = new MMFailIfTgtOnlineOption(false);
  public static final MMFailIfTgtOnlineOption FAIL_IF_TGT_ONLINE_SET = new MMFailIfTgtOnlineOption(true);
  
  
  public MMFailIfTgtOnlineOption()
  {
    this(false);
  }
  
  /** The option of one sequence */
  public MMFailIfTgtOnlineOption(String sequenceName, boolean set)
  {
    super(FAIL_IF_TGT_ONLINE, sequenceName, set);
  }

  private MMFailIfTgtOnlineOption(boolean set)
  {
    super(FAIL_IF_TGT_ONLINE, set);
  }
  

  public OptionsValidity validateOptions()
  {
    return new OptionsValidity();
  }
  
  /**
   * Returns null, so callers must treat a null prompt as meaning no warning.
   */
  public CmdPrompt getWarnings()
  {
    CmdPrompt warning=null;
    return warning;
  }
  
  public String toString()
  {
    // Both branches give the same text, for example FAIL_IF_TGT_ONLINE: true when the flag is set.
    if (isSet())
    {
      return FAIL_IF_TGT_ONLINE + ": " + isSet();
    }
    return FAIL_IF_TGT_ONLINE + ": " + isSet();
  }
}
