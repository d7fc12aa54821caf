/*
 * Deletes a user by name through the user-management proxy and reports the outcome by throwing a
 * MetaProcessException built from the returned result.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

public class RmuserHandler extends RmMetaClassHandler
{
  public RmuserHandler()
  {
    super("RM_Rmuser");
  }

  public void rmuser(MetaMethod mm, MetaClass mc) throws MetaProcessException
  {
    com.ibm.csm.cli.log.CSMCLILog.log.entry(this, "rmuser");
    RMCmdResult cmdResult = null;
    UserMgrInterface userMgr = null;

    String name = mm.getParamByName("name").getValue();

    try
    {
      userMgr = getRmGlobal().getUserManagementProxy();
      // The result type is not checked here. Info and error results alike go to
      // getRmMetaProcessException, which renders them.
      cmdResult = userMgr.deleteUser(name);
    }
    catch (CSMException exception)
    {
      CSMCLILog.log.exception(this, "rmuser", exception);
      // Only a CSMException, whether from getting the proxy or from the delete call, is turned
      // into a common.csmexception message.
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
    }

    CSMCLILog.log.exit(this, "rmuser");
    throw getRmMetaProcessException(mm, cmdResult);
  }
}
