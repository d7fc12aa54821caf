package com.ibm.csm.common.policy.flags;

/**
 * Flag telling a flash command to apply the session's flash copy options as well.
 */
public final class ApplyFCOptionsCmdFlag extends PointInTimeCmdOption
{
  private static final long serialVersionUID = 1L;

  private ApplyFCOptionsCmdFlag(String name, int[] opCodes, String desc)
  {
    super(name, opCodes, desc);
  }

  public static final ApplyFCOptionsCmdFlag APPLY_OPTION_FLAG = new ApplyFCOptionsCmdFlag("APPLY_OPTION_FLAG", null,
      "Apply the session flash copy options");
}
