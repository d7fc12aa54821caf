/*
 * Reports the client's version and build level by throwing a MetaProcessException that carries a
 * CmdResult with message key "version.text".
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.version.ComponentVersion;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/**
 * Prints the version property
 */
public class VersionHandler extends RmMetaClassHandler
{
    public VersionHandler()
    {
        super("RM_Ver");
    }


    public void ver(MetaMethod cmd, MetaClass cls) throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "ver");

        ComponentVersion componentVersion = CSMClient.getClientVersion();

        CSMCLILog.log.exit(this, "ver");

        // The version and the build level fill the two arguments of the "version.text" message, in
        // that order.
        throw getRmMetaProcessException(cmd, new CmdResult("version.text",
                                                          new String[] {componentVersion.getVersion(), 
                                                                        componentVersion.getBuildLevel()}));
    }
}
