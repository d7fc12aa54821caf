/*
 * Defines one start option, START_FORCE_FLASH, which has no op codes. The private constructor
 * allows no other instances.
 */
package com.ibm.csm.common.policy.flags;

public final class SVCFCStartCmdOptions extends PointInTimeCmdOption {

  private static final long serialVersionUID = 13L;

  public static final SVCFCStartCmdOptions START_FORCE_FLASH = new SVCFCStartCmdOptions("START_FORCE_FLASH", null, "Force FC to tear down, rebuild, and re-flash the CG");

  private SVCFCStartCmdOptions(String name, int[] opCodes, String desc) {
    super(name, opCodes, desc);
  }
}
