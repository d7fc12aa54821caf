/*
 * Defines the fixed set of FlashCopy options as PointInTimeCmdOption constants, each with a name,
 * op codes and a description. Most constants carry one op code. PERSISTENT, INCREMENTAL and
 * RESTORE form a chain in which each adds one code to the previous list. FULL_COPY passes null,
 * and the seven constants from INHIBIT_WRITES_TO_SOURCE onward pass empty arrays. The factory
 * methods return a new CmdFlags for a full copy, a full copy with the space-efficient target
 * options, or no options.
 */
package com.ibm.csm.common.policy.flags;

public final class ESSFCFlashCmdOption extends PointInTimeCmdOption {

  private static final long serialVersionUID = 17168131981100651L;

  /**
   * Passes null op codes, while NO_COPY carries 0x14. FULL_COPY is the only option in the plain
   * default set.
   */
  public static final ESSFCFlashCmdOption FULL_COPY = new ESSFCFlashCmdOption("FULL_COPY", null, "Full Copy");
  public static final ESSFCFlashCmdOption NO_COPY = new ESSFCFlashCmdOption("NO_COPY", new int[] { 0x14 }, "No Copy");
  /**
   * The three preserve-mirror choices use consecutive codes 0xd0, 0xd1 and 0xd2.
   */
  public static final ESSFCFlashCmdOption PMIR_NO = new ESSFCFlashCmdOption("PMIR_NO", new int[] { 0xd0 }, "Preserve Mirror No");
  public static final ESSFCFlashCmdOption PMIR_PREFERRED = new ESSFCFlashCmdOption("PMIR_PREFERRED", new int[] { 0xd1 }, "Preserve Mirror Preferred");
  public static final ESSFCFlashCmdOption PMIR_REQUIRED = new ESSFCFlashCmdOption("PMIR_REQUIRED", new int[] { 0xd2 }, "Preserve Mirror Required");
  public static final ESSFCFlashCmdOption PERSISTENT = new ESSFCFlashCmdOption("PERSISTENT", new int[] { 0x19 }, "Persistent");
  /**
   * Starts with PERSISTENT's code 0x19 and adds 0x17.
   */
  public static final ESSFCFlashCmdOption INCREMENTAL = new ESSFCFlashCmdOption("INCREMENTAL", new int[] { 0x19, 0x17 }, "Incremental");
  /**
   * Repeats INCREMENTAL's two codes, 0x19 and 0x17, and adds 0x1C, giving three codes in all.
   */
  public static final ESSFCFlashCmdOption RESTORE = new ESSFCFlashCmdOption("RESTORE", new int[] { 0x19, 0x17, 0x1C }, "Restore");
  /**
   * 0xc6 here and 0xc7 below are consecutive. Both are added by getCmdFlagsWithDefaultOptionsSEFC.
   */
  public static final ESSFCFlashCmdOption ENABLE_SEFC = new ESSFCFlashCmdOption("ENABLE_SEFC", new int[] { 0xc6 }, "Allow the FC target to be a space efficient volume");
  public static final ESSFCFlashCmdOption FAIL_FC_SEFC_OUT_OF_SPACE = new ESSFCFlashCmdOption("FAIL_FC_SEFC_OUT_OF_SPACE", new int[] { 0xc7 }, "Fail the Flash Copy" + " if target of a Space Efficient Pair runs out of space");
  public static final ESSFCFlashCmdOption ACCELERATED_DESTAGE = new ESSFCFlashCmdOption("ACCELERATED_DESTAGE", new int[] { 0x11 }, "Accelerated destage");
  public static final ESSFCFlashCmdOption ALLOW_PPRC_PRIMARY = new ESSFCFlashCmdOption("ALLOW_PPRC_PRIMARY", new int[] { 0x1a }, "Allow PPRC Primary");
  public static final ESSFCFlashCmdOption NO_ONLINE_TARGET = new ESSFCFlashCmdOption("NO_ONLINE_TARGET", new int[] { 0x15 }, "No Online Target");
  public static final ESSFCFlashCmdOption INHIBIT_WRITES_TO_TARGET = new ESSFCFlashCmdOption("INHIBIT_WRITES_TO_TARGET", new int[] { 0x18 }, "Inhibit Writes to Target");

  /**
   * From here on, the options pass an empty array rather than null, so they carry no op codes.
   */
  public static final ESSFCFlashCmdOption INHIBIT_WRITES_TO_SOURCE = new ESSFCFlashCmdOption("INHIBIT_WRITES_TO_SOURCE", new int[] {}, "Inhibit Writes to Source");
  public static final ESSFCFlashCmdOption FLASH_ALWAYS_SET_ISCONSISTENT_FALSE = new ESSFCFlashCmdOption("FLASH_ALWAYS_SET_ISCONSISTENT_FALSE", new int[] {}, "Flash Always set isConsistent to false");
  public static final ESSFCFlashCmdOption FLASH_SUCCESS_NO_CHANGE_ISCONSISTENT = new ESSFCFlashCmdOption("FLASH_SUCCESS_NO_CHANGE_ISCONSISTENT", new int[] {}, "Flash success does not change isConsistent");
  public static final ESSFCFlashCmdOption FLASH_NEW_PAIRS_ONLY = new ESSFCFlashCmdOption("FLASH_NEW_PAIRS_ONLY", new int[] {}, "Flash only new pairs.");
  public static final ESSFCFlashCmdOption FLASH_CONSISTENT_PAIRS_ONLY = new ESSFCFlashCmdOption("FLASH_CONSISTENT_PAIRS_ONLY", new int[] {}, "Flash only consistent pairs.");
  public static final ESSFCFlashCmdOption ASSIMILATE_EXISTING_PAIRS = new ESSFCFlashCmdOption("ASSIMILATE_EXISTING_PAIRS", new int[] {}, "Assimilate existing pairs.");
  public static final ESSFCFlashCmdOption NO_FLASH_MARK_INCONSISTENT = new ESSFCFlashCmdOption("NO_FLASH_MARK_INCONSISTENT", new int[] {}, "Do not flash just mark inconsistent");

  /**
   * Constructor
   * 
   * @param name the name of the object
   * @param opCodes the associated op codes if any
   * @param desc the description of the object
   */
  private ESSFCFlashCmdOption(String name, int[] opCodes, String desc) {
    // The constructor is private, so the constants above are the only FlashCopy option instances.
    super(name, opCodes, desc);
  }

  /**
   * Each call returns a new set holding FULL_COPY alone, which carries null op codes.
   */
  public static CmdFlags getCmdFlagsWithDefaultOptions() {
    CmdFlags flags = new CmdFlags(new CmdFlagOption[] { ESSFCFlashCmdOption.FULL_COPY });
    return flags;
  }

  /**
   * Three options: FULL_COPY, plus the space-efficient pair with codes 0xc6 and 0xc7.
   */
  public static CmdFlags getCmdFlagsWithDefaultOptionsSEFC() {
    CmdFlags flags = new CmdFlags(new CmdFlagOption[] { ESSFCFlashCmdOption.FULL_COPY, ESSFCFlashCmdOption.ENABLE_SEFC, ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE });
    return flags;
  }

  /**
   * Uses the no-argument CmdFlags constructor.
   */
  public static CmdFlags getCmdFlagsWithNoOptions() {
    CmdFlags flags = new CmdFlags();
    return flags;
  }
}
