/*
 * Declares options for starting an SVC FlashCopy, each a name, a code array and a description
 * passed to PointInTimeCmdOption. The first three carry null codes, while the last three carry
 * empty arrays and reuse the text of the String constants declared just above them.
 */
package com.ibm.csm.common.policy.flags;

public final class SVCFCStartCmdOptions extends PointInTimeCmdOption
{
    private static final long serialVersionUID = 13L;
    public final static SVCFCStartCmdOptions START_FORCE_FLASH = new SVCFCStartCmdOptions("START_FORCE_FLASH", null, "Force FC to tear down, rebuild, and re-flash the CG");
    public final static SVCFCStartCmdOptions SAFEGUARDED_SNAPSHOT = new SVCFCStartCmdOptions("SAFEGUARDED_SNAPSHOT", null, "Create a safeguarded snapshot");
    public final static SVCFCStartCmdOptions PREPARE_SNAPSHOT = new SVCFCStartCmdOptions("PREPARE_SNAPSHOT", null, "Prepare a snapshot");
    public static final String retentionOptionName = "Backup Retention Days";
    public static final String backupIDOptionName = "Backup ID";
    public static final String taskIDOptionName = "Task ID";
    /**
     * Each name here is the same text as the matching String constant but is written as a literal
     * rather than by referring to it, so changing one leaves the other unchanged.
     */
    public static final SVCFCStartCmdOptions retentionOption = new SVCFCStartCmdOptions("Backup Retention Days", new int[0], "Backup Retention Days");
    public static final SVCFCStartCmdOptions backupIDOption = new SVCFCStartCmdOptions("Backup ID", new int[0], "Backup ID");
    public static final SVCFCStartCmdOptions taskIDOption = new SVCFCStartCmdOptions("Task ID", new int[0], "Task ID");

    private SVCFCStartCmdOptions(String name, int[] hwOption, String desc)
    {
        super(name, hwOption, desc);
    }
}
