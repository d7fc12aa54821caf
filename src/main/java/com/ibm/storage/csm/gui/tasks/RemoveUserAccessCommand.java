/*
 * Revokes all access for one user or group through the user manager and records the server's
 * result. A null user short-circuits with message IWNG6007E before any server call. Otherwise
 * classification 1 selects a group principal and any other value an individual principal, and a
 * CSMException is logged and recorded in place of a result.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.AccessControlListResult;
import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.storage.csm.system.User;

public class RemoveUserAccessCommand
extends Command
{
  private User user;
  
  public RemoveUserAccessCommand(User theUser)
  {
    this.user = theUser;
  }
  
  public void doWork()
  {
    CSMClient client = getClient();
    if (this.user == null)
    {
      CmdResult r = new CmdResult();
      r.setMsgKey("IWNG6007E");
      addResult(r);
      return;
    }
    try
    {
      logger.entry("RemoveUserAccessCommand");
      UserMgrInterface userMgr = client.getUserMgr();
      AccessControlListResult aclResult = userMgr.getAccessControlList();
      CSMPrincipal principal = null;
      if (this.user.getClassification() == 1) {
        principal = new CSMGroupPrincipal(this.user.getName());
      } else {
        principal = new CSMPrincipal(this.user.getName());
      }
      aclResult.getRole(principal);
      logger.debug("RemoveUserAccessCommand", "Removing user: " + this.user);
      
      CmdResult subResult = null;
      if (this.user.getClassification() == 1) {
        subResult = userMgr.revokeAccess(new CSMGroupPrincipal(this.user.getName()));
      } else {
        subResult = userMgr.revokeAccess(new CSMPrincipal(this.user.getName()));
      }
      // The revoke result is added whatever its type, so a warning or error from the server
      // reaches the caller unchanged.
      addResult(subResult);
      
      logger.exit("RemoveUserAccessCommand");
    }
    catch (CSMException e)
    {
      logger.error("doWork", "An error occurred while removing user: " + this.user, e);
      addException(e);
    }
  }
}
