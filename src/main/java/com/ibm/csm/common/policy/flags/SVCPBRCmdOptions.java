/*
 * Declares a single policy ID option built on CmdFlagOption rather than PointInTimeCmdOption, with
 * an empty code array.
 */
package com.ibm.csm.common.policy.flags;

public final class SVCPBRCmdOptions extends CmdFlagOption
{
    private static final long serialVersionUID = 1L;
    public static final String policyIDOptionName = "Policy ID";
    /**
     * The literal name equals policyIDOptionName without referencing it, so both must be edited
     * together to stay equal.
     */
    public static final SVCPBRCmdOptions policyIDOption = new SVCPBRCmdOptions("Policy ID", new int[0], "Policy ID");

    private SVCPBRCmdOptions(String name, int[] hwOption, String desc)
    {
        super(name, hwOption, desc);
    }
}
