/*
 * Defines a fixed set of flash copy command options, each pairing a name string, an array of
 * integer hardware codes and a readable description, all handed to PointInTimeCmdOption. The class
 * is final and its constructor private, so the constants declared here are the only instances.
 * Three static factories combine these constants into CmdFlags sets: full copy alone, full copy
 * with the two space efficient options, or an empty set.
 */
package com.ibm.csm.common.policy.flags;

public final class ESSFCFlashCmdOption extends PointInTimeCmdOption
{
  private static final long serialVersionUID = 17168131981100651L;
  /**
   * FULL_COPY is built with null in place of a code array, as are the two execution-control
   * options further down; the options built with new int[0] receive an empty array instead, so the
   * superclass gets two different forms of no code.
   */
  public final static ESSFCFlashCmdOption FULL_COPY = new ESSFCFlashCmdOption("FULL_COPY", null, "Full Copy");
  public final static ESSFCFlashCmdOption NO_COPY = new ESSFCFlashCmdOption("NO_COPY", new int[] { 0x14 }, "No Copy");
  public final static ESSFCFlashCmdOption PMIR_NO = new ESSFCFlashCmdOption("PMIR_NO", new int[] { 0xD0 }, "Preserve Mirror No");
  public final static ESSFCFlashCmdOption PMIR_PREFERRED = new ESSFCFlashCmdOption("PMIR_PREFERRED", new int[] { 0xD1 }, "Preserve Mirror Preferred");
  public final static ESSFCFlashCmdOption PMIR_REQUIRED = new ESSFCFlashCmdOption("PMIR_REQUIRED", new int[] { 0xD2 }, "Preserve Mirror Required");
  public final static ESSFCFlashCmdOption PERSISTENT = new ESSFCFlashCmdOption("PERSISTENT", new int[] { 0x19 }, "Persistent");
  /**
   * INCREMENTAL carries two codes, the first being PERSISTENT's single code, and RESTORE extends
   * that same pair with a third code that is also REVERSE_RESTORE's only code, so one option can
   * stand for several hardware codes at once.
   */
  public final static ESSFCFlashCmdOption INCREMENTAL = new ESSFCFlashCmdOption("INCREMENTAL", new int[] { 0x19, 0x17 }, "Incremental");
  public final static ESSFCFlashCmdOption RESTORE = new ESSFCFlashCmdOption("RESTORE", new int[] { 0x19, 0x17, 0x1C }, "Restore");
  public final static ESSFCFlashCmdOption REVERSE_RESTORE = new ESSFCFlashCmdOption("REVERSE_RESTORE", new int[] { 0x1C }, "Restore Flash");
  public final static ESSFCFlashCmdOption ENABLE_SEFC = new ESSFCFlashCmdOption("ENABLE_SEFC", new int[] { 0xC6 }, "Allow the FC target to be a space efficient volume");
  public final static ESSFCFlashCmdOption FAIL_FC_SEFC_OUT_OF_SPACE = new ESSFCFlashCmdOption("FAIL_FC_SEFC_OUT_OF_SPACE", new int[] { 0xC7 }, "Fail the Flash Copy if target of a Space Efficient Pair runs out of space");
  public final static ESSFCFlashCmdOption ACCELERATED_DESTAGE = new ESSFCFlashCmdOption("ACCELERATED_DESTAGE", new int[] { 0x11 }, "Accelerated destage");
  /**
   * From here some codes are written in decimal rather than hex; each value is passed through
   * exactly as written.
   */
  public final static ESSFCFlashCmdOption ALLOW_PPRC_PRIMARY = new ESSFCFlashCmdOption("ALLOW_PPRC_PRIMARY", new int[] { 26 }, "Allow PPRC Primary");
  public final static ESSFCFlashCmdOption NO_ONLINE_TARGET = new ESSFCFlashCmdOption("NO_ONLINE_TARGET", new int[] { 21 }, "No Online Target");
  /**
   * The name string given to the superclass is RESET_TGT_RESERVE_FC, not the field name, so the
   * two must not be assumed equal.
   */
  public final static ESSFCFlashCmdOption RESET_TARGET_RESERVE = new ESSFCFlashCmdOption("RESET_TGT_RESERVE_FC", new int[] { 201 }, "Reset target reserve for FB volumes");
  public final static ESSFCFlashCmdOption INHIBIT_WRITES_TO_TARGET = new ESSFCFlashCmdOption("INHIBIT_WRITES_TO_TARGET", new int[] { 24 }, "Inhibit Writes to Target");
  /**
   * This and the later options built with new int[0] carry no hardware code, so they differ from
   * one another only by name and description.
   */
  public final static ESSFCFlashCmdOption INHIBIT_WRITES_TO_SOURCE = new ESSFCFlashCmdOption("INHIBIT_WRITES_TO_SOURCE", new int[0], "Inhibit Writes to Source");
  public final static ESSFCFlashCmdOption FREEZE = new ESSFCFlashCmdOption("FREEZE", new int[] { 10 }, "Freeze");
  /**
   * As with RESET_TARGET_RESERVE, the name string here is shorter than the field name.
   */
  public final static ESSFCFlashCmdOption BYPASS_PERSISTENT_CHECK_FOR_PRACTICE = new ESSFCFlashCmdOption("BYPASS_PERSISTENT_CHECK", new int[0], "bypass check for DS8000 fix for persistent used in practice sessions");
  public final static ESSFCFlashCmdOption PREPARE_FOR_FLASH = new ESSFCFlashCmdOption("PREPARE_FOR_FLASH", new int[0], "prepare DS8000 for flash");
  public final static ESSFCFlashCmdOption FLASH_IS_PREPARED = new ESSFCFlashCmdOption("FLASH_IS_PREPARED", new int[0], "flash has already been prepared");
  public static ESSFCFlashCmdOption DO_NOT_EXECUTE_IF_SYSPLEX_ASSOCIATED = new ESSFCFlashCmdOption("DO_NOT_EXECUTE_IF_SYSPLEX_ASSOCIATED", null, "Only run the point in time command if a sysplex is NOT associated to the session");
  public static ESSFCFlashCmdOption DO_NOT_EXECUTE_BUILD_AND_RETURN_CCWS = new ESSFCFlashCmdOption("DO_NOT_EXECUTE_BUILD_AND_RETURN_CCWS", null, "Only build the ccws...do not invoke them");
  public final static ESSFCFlashCmdOption FLASH_ALWAYS_SET_ISCONSISTENT_FALSE = new ESSFCFlashCmdOption("FLASH_ALWAYS_SET_ISCONSISTENT_FALSE", new int[0], "Flash Always set isConsistent to false");
  public final static ESSFCFlashCmdOption FLASH_SUCCESS_NO_CHANGE_ISCONSISTENT = new ESSFCFlashCmdOption("FLASH_SUCCESS_NO_CHANGE_ISCONSISTENT", new int[0], "Flash success does not change isConsistent");
  public final static ESSFCFlashCmdOption FLASH_NEW_PAIRS_ONLY = new ESSFCFlashCmdOption("FLASH_NEW_PAIRS_ONLY", new int[0], "Flash only new pairs.");
  public final static ESSFCFlashCmdOption FLASH_NEW_PAIRS_ONLY_IF_LAST_FLASH_INCREMENTAL = new ESSFCFlashCmdOption("FLASH_NEW_PAIRS_ONLY_IF_LAST_FLASH_INCREMENTAL", new int[0], "Flash new pairs only if last flash was incremental.");
  public final static ESSFCFlashCmdOption ASSIMILATE_IF_IN_ANOTHER_GM_FC_SEQUENCE = new ESSFCFlashCmdOption("ASSIMILATE_IF_IN_ANOTHER_GM_FC_SEQUENCE", new int[0], "Assimimate if in another GM FC sequence.");
  public final static ESSFCFlashCmdOption DO_NOT_REFLASH_FC_ON_GM_RESUME = new ESSFCFlashCmdOption("DO_NOT_REFLASH_FC_ON_GM_RESUME", new int[0], "If the GM Master is being resumed do not reflash the FC");
  public final static ESSFCFlashCmdOption FLASH_CONSISTENT_PAIRS_ONLY = new ESSFCFlashCmdOption("FLASH_CONSISTENT_PAIRS_ONLY", new int[0], "Flash only consistent pairs.");
  public final static ESSFCFlashCmdOption FLASH_CONSISTENT_SEND_SEQUENCE_NUMBER = new ESSFCFlashCmdOption("FLASH_CONSISTENT_SEND_SEQUENCE_NUMBER", new int[0], "Flash pairs with a sequence number");
  public final static ESSFCFlashCmdOption ASSIMILATE_EXISTING_PAIRS = new ESSFCFlashCmdOption("ASSIMILATE_EXISTING_PAIRS", new int[0], "Assimilate existing pairs.");
  public final static ESSFCFlashCmdOption NO_FLASH_MARK_INCONSISTENT = new ESSFCFlashCmdOption("NO_FLASH_MARK_INCONSISTENT", new int[0], "Do not flash just mark inconsistent");

  /**
   * Each argument goes unchanged to the superclass constructor; being private, this constructor
   * can only be reached from the constants above.
   */
  private ESSFCFlashCmdOption(String name, int[] hwOption, String desc)
  {
    super(name, hwOption, desc);
  }
  
  /**
   * Each call builds a new CmdFlags holding only FULL_COPY, so separate callers never share the
   * same instance.
   */
  public static CmdFlags getCmdFlagsWithDefaultOptions()
  {
    return new CmdFlags(FULL_COPY);
  }
  
  /**
   * Adds ENABLE_SEFC and FAIL_FC_SEFC_OUT_OF_SPACE to FULL_COPY, matching their descriptions for a
   * space efficient target volume.
   */
  public static CmdFlags getCmdFlagsWithDefaultOptionsSEFC()
  {
    return new CmdFlags(FULL_COPY, ENABLE_SEFC, FAIL_FC_SEFC_OUT_OF_SPACE);
  }
  
  /**
   * Uses the no-argument CmdFlags constructor, so unlike the other two factories not even
   * FULL_COPY is included.
   */
  public static CmdFlags getCmdFlagsWithNoOptions()
  {
    return new CmdFlags();
  }
}
