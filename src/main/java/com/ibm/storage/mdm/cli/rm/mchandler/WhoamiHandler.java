/*
 * Reports the user name held by the RmGlobal singleton by throwing a MetaProcessException that
 * carries message key RM_Whoami.whoami.1 with the name as its only argument.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/**
 * Prints out the user name currently logged in to the RM server
 */
public class WhoamiHandler extends RmMetaClassHandler
{
    public WhoamiHandler()
    {
        super("RM_Whoami");
    }


    public void whoami(MetaMethod cmd, MetaClass mc) throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "whoami");

        String userName = RmGlobal.getInstance().getUserName();

        CSMCLILog.log.exit(this, "whoami");

        // The user name is passed unchanged as the message's single argument, so a null name from
        // RmGlobal would be passed through as null.
        throw getRmMetaProcessException(cmd, new CmdResult("RM_Whoami.whoami.1", new String[] {userName}));
    }
}
