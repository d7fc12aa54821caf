/*
 * Runs a named command against a session through the session manager, then refreshes path
 * information on every ESS storage device the session uses. The device list comes from
 * StorageDeviceHandler.getSystems and is walked only when that query returns an INFO result.
 * Element IDs that resolve to non-ESS devices, or to no device, are skipped.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.storage.csm.gui.hw.ESSStorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDeviceHandler;
import com.ibm.storage.csm.gui.hw.results.HWQueryResult;

public class RunSessionCmdCommand
  extends Command
{
  private String session = null;
  private String cmd = "";
  
  public RunSessionCmdCommand(String session, String cmd)
  {
    this.session = session;
    this.cmd = cmd;
  }
  
  public void doWork()
  {
    logger.entry("doWork");
    
    CSMClient client = getClient();
    // Without a client nothing runs; the failure is recorded as an exception rather than a result.
    if (client == null)
    {
      addException(new IllegalArgumentException("client is null"));
      return;
    }
    try
    {
      RMCmdResult result = client.getSessionMgr().runCommand(this.session, this.cmd);
      
      HWQueryResult husResult = StorageDeviceHandler.getSystems(this.session);
      if (husResult.getResultType() == CmdResult.INFO_RESULT)
      {
        String[] elementIDs = husResult.getElementIDs();
        for (int i = 0; i < elementIDs.length; i++)
        {
          StorageDevice device = this.csmSystem.getStorageDevice(elementIDs[i]);
          if ((device instanceof ESSStorageDevice))
          {
            ESSStorageDevice essDev = (ESSStorageDevice)device;
            logger.debug("doWork", "Refreshing path information on " + elementIDs[i]);
            essDev.refreshPathInfo();
          }
        }
      }
      // The command result is added only after the refresh loop, so an exception during the
      // refresh records just the exception, even though the command itself already ran.
      addResult(result);
      setOutput("");
    }
    catch (CSMException e)
    {
      logger.error("doWork", "CSM Client error occurred.", e);
      addException(e);
    }
    catch (Exception e)
    {
      logger.error("doWork", "An error occurred while running " + this.cmd, e);
      addException(e);
    }
    logger.exit("doWork");
  }
}
