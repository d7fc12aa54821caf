/*
 * Holds two CmdFlags sets under the option name ESSFC: one for the flash command and one for the
 * terminate command. Both start as the empty sets that the two command-option types provide, so a
 * default instance validates and prints without anything being set. validateOptions checks only
 * the flash flags. toString and printFlags list the text of every option in each set.
 */
package com.ibm.csm.common.options;

import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;

public class ESSFCOptions extends Options
{
  private static final long serialVersionUID = 17568747645740001L;

  public static final String ESSFC = "ESSFC";

  /**
   * These defaults let getFlags, validateOptions and toString dereference both sets at once. The
   * two-argument constructor replaces them, so both of its arguments must be non-null for those
   * calls to work.
   */
  private CmdFlags flashflags =
      ESSFCFlashCmdOption.getCmdFlagsWithNoOptions();
  private CmdFlags terminateflags =
      ESSFCTerminateCmdOption.getCmdFlagsWithNoOptions();

  public ESSFCOptions()
  {
    super(ESSFC);
  }

  public ESSFCOptions(CmdFlags flashflags,CmdFlags terminateflags)
  {
    super(ESSFC);
    setFlashFlags(flashflags);
    setTerminateflags(terminateflags);
  }

  public OptionsValidity validateOptions()
  {
    OptionsValidity opval=new OptionsValidity();
    // Worked case: flash flags holding both FULL_COPY and NO_COPY return an
    // OptionsInvalidCombination naming those two texts. Either flag alone, or neither, keeps the
    // VALID result built above.
    if((
       flashflags.isOptionSet(ESSFCFlashCmdOption.FULL_COPY))&&
       flashflags.isOptionSet(ESSFCFlashCmdOption.NO_COPY))
    {
      opval=new OptionsInvalidCombination(
          new String[]{ESSFCFlashCmdOption.FULL_COPY.getText(),
                       ESSFCFlashCmdOption.NO_COPY.getText()});
    }
    return opval;
  }

  
  /**
   * The end-user choices are flash options only; no terminate option is offered, and FULL_COPY is
   * not in the list.
   */
  public CmdFlagOption[] getPossibleEndUserCmdOptions()
  {
    return new CmdFlagOption[]
    {
      ESSFCFlashCmdOption.NO_COPY,
      ESSFCFlashCmdOption.PERSISTENT,
      ESSFCFlashCmdOption.INCREMENTAL,
      ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY,
      ESSFCFlashCmdOption.PMIR_NO,
      ESSFCFlashCmdOption.PMIR_PREFERRED,
      ESSFCFlashCmdOption.PMIR_REQUIRED,
    };
  }

  /**
   * Returns the flash set, the same object that getFlashflags returns.
   */
  public CmdFlags getFlags()
  {
    return flashflags;
  }

  public void setFlashFlags(CmdFlags flashflags)
  {
    this.flashflags = flashflags;
  }

  public CmdFlags getTerminateflags()
  {
    return terminateflags;
  }

  public void setTerminateflags(CmdFlags terminateflags)
  {
    this.terminateflags = terminateflags;
  }

  public void printFlags()
  {
	CmdFlagOption[] flashOptions = flashflags.getCmdOptions(); 
    CmdFlagOption[] terminateOptions = terminateflags.getCmdOptions();
    System.out.println("Flash Options are ");
    for(int i=0; i<flashOptions.length; i++)
    {
      System.out.println(flashOptions[i].getText()+",");
    }
    System.out.println("Terminate Options are ");
    for(int i=0; i<terminateOptions.length; i++)
    {
      System.out.println(terminateOptions[i].getText()+",");
    }
  }
  
  public CmdFlags getFlashflags()
  {
    return flashflags;
  }
  
  /**
   * Produces the base text, then one line of flash option texts and one line of terminate texts,
   * with each text followed by a comma. For example, flash texts A and B give the line A,B,
   * including the trailing comma.
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer(super.toString());
    CmdFlagOption[] flashOptions = flashflags.getCmdOptions(); 
    CmdFlagOption[] terminateOptions = terminateflags.getCmdOptions();
    for(int i=0; i<flashOptions.length; i++)
    {
      buffer.append(flashOptions[i].getText()+",");
    }
    buffer.append(System.getProperty("line.separator"));
    for(int i=0; i<terminateOptions.length; i++)
    {
      buffer.append(terminateOptions[i].getText()+",");
    }
    buffer.append(System.getProperty("line.separator"));

    return buffer.toString();
  }
}
