/*
 * Defines the fixed set of FlashCopy terminate options. INITIATE_BACKGROUND_COPY and
 * STOP_CHANGE_RECORDING carry single op codes; the remaining four pass null. Two factory methods
 * return a new CmdFlags each call.
 */
package com.ibm.csm.common.policy.flags;

public final class ESSFCTerminateCmdOption extends PointInTimeCmdOption {

  private static final long serialVersionUID = 17168131981100651L;

  /**
   * Code 0x05 here and 0x04 for STOP_CHANGE_RECORDING are the only op codes in this class.
   */
  public static final ESSFCTerminateCmdOption INITIATE_BACKGROUND_COPY = new ESSFCTerminateCmdOption("INITIATE_BACKGROUND_COPY", new int[] { 0x05 },
      "Initiate background copy");
  public static final ESSFCTerminateCmdOption STOP_CHANGE_RECORDING = new ESSFCTerminateCmdOption("STOP_CHANGE_RECORDING", new int[] { 0x04 },
      "Stop change recording");
  public static final ESSFCTerminateCmdOption TERM_LEAVE_TGT_AVAIL = new ESSFCTerminateCmdOption("TERM_LEAVE_TGT_AVAIL", null,
      "Terminate the FC but leave tgt available");

  /**
   * The three bypass options carry no op codes. Their descriptions name conditions under which the
   * terminate is skipped.
   */
  public static final ESSFCTerminateCmdOption BYPASS_IF_DEFINED = new ESSFCTerminateCmdOption("BYPASS_IF_DEFINED", null,
      "Do not terminate if the sequence is defined");
  public static final ESSFCTerminateCmdOption BYPASS_IF_FREESPACE_DISABLED = new ESSFCTerminateCmdOption("BYPASS_IF_FREESPACE_DISABLED", null,
      "Do not terminate if releasing free space is disabled");
  public static final ESSFCTerminateCmdOption BYPASS_IF_INCREMENTAL = new ESSFCTerminateCmdOption("BYPASS_IF_INCREMENTAL", null,
      "Do not terminate if the FlashCopy is incremental");

  /**
   * Constructor
   * 
   * @param name the name of the object
   * @param opCodes the associated op codes if any
   * @param desc the description of the object
   */
  private ESSFCTerminateCmdOption(String name, int[] opCodes, String desc) {
    super(name, opCodes, desc);
  }

  public static CmdFlags getCmdFlagsWithDefaultOptions() {
    // Passes an empty option array, whereas getCmdFlagsWithNoOptions uses the no-argument
    // constructor.
    return new CmdFlags(new CmdFlagOption[] {});
  }

  public static CmdFlags getCmdFlagsWithNoOptions() {
    return new CmdFlags();
  }
}
