/*
 * Asks the client's session manager to build a log package and adds its result when it is
 * non-null; any exception is logged and added to the command instead.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.results.RMCmdResult;

public class MakeLogPackageCommand extends Command
{
    public MakeLogPackageCommand()
    {
    }

    @Override
    public void doWork()
    {
        logger.entry("doWork");
        try
        {
            RMCmdResult result = getClient().getSessionMgr().makeLogPackage();
            if(result != null)
                addResult(result);
        }
        catch(Exception e)
        {
            logger.error("doWork", "Attempting to make log package...", e);
            addException(e);
        }
        logger.exit("doWork");
    }
}
