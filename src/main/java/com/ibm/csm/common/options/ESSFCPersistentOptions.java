/*
 * An ESSFC option for one sequence that offers end users only the PERSISTENT flash choice.
 */
package com.ibm.csm.common.options;

import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;

public class ESSFCPersistentOptions extends ESSFCOptions
{
  private static final long serialVersionUID = 1L;

  public ESSFCPersistentOptions(String sequenceName)
  {
    // The implicit ESSFCOptions() call has already set the name ESSFC and the empty flag sets. The
    // sequence is assigned directly to the field because Options keeps its setter private.
    this.sequenceName = sequenceName;
  }

  public CmdFlagOption[] getPossibleEndUserCmdOptions()
  {
    return new CmdFlagOption[]
    {
      ESSFCFlashCmdOption.PERSISTENT,
    };
  }
}
