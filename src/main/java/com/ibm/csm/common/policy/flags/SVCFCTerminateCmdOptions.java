package com.ibm.csm.common.policy.flags;

/**
 * Options for terminating an SVC flash copy.
 */
public final class SVCFCTerminateCmdOptions extends PointInTimeCmdOption {

  private static final long serialVersionUID = 1L;

  /**
   * Constructor
   * 
   * @param name the name of the object
   * @param opCodes the associated op codes if any
   * @param desc the description of the object
   */
  private SVCFCTerminateCmdOptions(String name, int[] opCodes, String desc) {
    super(name, opCodes, desc);
  }

  /**
   * Has the same name and description as ESSFCTerminateCmdOption.TERM_LEAVE_TGT_AVAIL but is a
   * different type, so the two are not interchangeable.
   */
  public static final SVCFCTerminateCmdOptions TERM_LEAVE_TGT_AVAIL = new SVCFCTerminateCmdOptions("TERM_LEAVE_TGT_AVAIL", null,
      "Terminate the FC but leave tgt available");
}
