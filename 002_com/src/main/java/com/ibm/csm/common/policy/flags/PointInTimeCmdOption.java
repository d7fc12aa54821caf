package com.ibm.csm.common.policy.flags;

/**
 * Common base for point-in-time option types; it adds no state of its own, only the type grouping.
 */
public abstract class PointInTimeCmdOption extends CmdFlagOption {

  private static final long serialVersionUID = 17168131981100501L;

  /**
   * Constructor
   * 
   * @param name the name of the object
   * @param opCodes the associated op codes if any
   * @param desc the description of the object
   */
  protected PointInTimeCmdOption(String name, int[] opCodes, String desc) {
    super(name, opCodes, desc);
  }

}
