package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.options.EnableChangeVolumeOption;

/**
 * Metro Mirror failover/failback on the virtualization cluster with change volumes: the rules of
 * MMRules on SVC hardware only, with the change volume option set for the session.
 */
public class MMCVSVCRules extends MMRules
{
    private static final long serialVersionUID = 1L;

    /** Name of Replication Type. */
    public static final String NAME = "Metro Mirror Failover/Failback with Change Volumes";

    /** Name of Replication Type, as the server loads the rules by it (MMCVSVCRules). */
    public static final String SHORT_NAME = "MMCVSVC";

    public static final String[] hwSupported = { "SVC" };

    public MMCVSVCRules()
    {
        super(NAME, SHORT_NAME, MMRules.SHORT_NAME, 2, CSRCvalidCmds, hwSupported, sessionSites, roles,
                "Synchronous", defpartSeqs);
    }

    @Override
    protected void buildOptions()
    {
        super.buildOptions();
        getOptions().put(EnableChangeVolumeOption.NAME, new EnableChangeVolumeOption(true));
    }
}
