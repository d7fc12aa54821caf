package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.options.EnableChangeVolumeOption;

/**
 * Global Mirror failover/failback on the virtualization cluster with change volumes: the rules of
 * GMSVCRules, with the change volume option set for the session.
 */
public class GMCVSVCRules extends GMSVCRules
{
    private static final long serialVersionUID = 1L;

    /** Name of Replication Type. */
    public static final String NAME = "Global Mirror Failover/Failback with Change Volumes";

    /** Name of Replication Type, as the server loads the rules by it (GMCVSVCRules). */
    public static final String SHORT_NAME = "GMCVSVC";

    public GMCVSVCRules()
    {
        super();
        setName(NAME);
        setShortName(SHORT_NAME);
    }

    @Override
    protected void buildOptions()
    {
        super.buildOptions();
        getOptions().put(EnableChangeVolumeOption.NAME, new EnableChangeVolumeOption(true));
    }
}
