/*
 * Assigns one access level (Administrator, Operator or Monitor) to each user or group in a list
 * and condenses the per-user outcomes into one overall result plus an XML summary. Each user gets
 * one setRole call, and the results are sorted by type into info, warning and error lists. The
 * overall result is chosen by the worst outcome. The output gives the counts together with the
 * full error and warning messages, localized to the requesting user's locale.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.roles.Administrator;
import com.ibm.csm.common.security.roles.Monitor;
import com.ibm.csm.common.security.roles.SessionOperator;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.util.XMLUtils;
import com.ibm.storage.csm.system.Session;
import com.ibm.storage.csm.system.User;

import java.util.ArrayList;

public class SetAccessRightsCommand
  extends Command
{
  private User[] users = null;
  private Session[] sessions = null;
  private String accessLevel = null;
  /**
   * Platform line separator, placed between the lines of the XML summary.
   */
  private static final String NEW_LINE = System.getProperty("line.separator");
  
  public SetAccessRightsCommand(User[] users, Session[] sessions, String accessLevel)
  {
    this.users = users;
    this.sessions = sessions;
    this.accessLevel = accessLevel;
  }
  
  /**
   * Convenience form for one user; it is wrapped in a one-element array so doWork handles both
   * forms the same way.
   */
  public SetAccessRightsCommand(User user, Session[] sessions, String accessLevel)
  {
    this.users = new User[] { user };
    this.sessions = sessions;
    this.accessLevel = accessLevel;
  }
  
  public void doWork()
  {
    CSMClient client = getClient();
    // An empty user list yields warning IWNG3502W and makes no server call.
    if (this.users.length == 0)
    {
      CmdResult r = new CmdResult();
      r.setMsgKey("IWNG3502W");
      addResult(r);
      return;
    }
    try
    {
      logger.entry("SetAccessRightsCommand");
      UserMgrInterface userMgr = client.getUserMgr();
      // One slot per user, filled in the same order as the users array.
      CmdResult[] subResults = new CmdResult[this.users.length];
      for (int i = 0; i < this.users.length; i++)
      {
        logger.debug("SetAccessRightsCommand", "Setting access rights for user " + this.users[i].getName());
        
        // Session names matter only for the Operator level, which limits the role to those
        // sessions; the other levels ignore the sessions array.
        String[] sessionNames = new String[this.sessions.length];
        // Classification 0 is an individual user; any other value is treated as a group.
        if (this.users[i].getClassification() == 0)
        {
          CSMPrincipal csmPrin = new CSMPrincipal(this.users[i].getName());
          // Level names are compared ignoring case, so "operator" and "OPERATOR" both select
          // SessionOperator.
          if (this.accessLevel.equalsIgnoreCase("Administrator")) {
            subResults[i] = userMgr.setRole(csmPrin, new Administrator());
          } else if (this.accessLevel.equalsIgnoreCase("Operator"))
          {
            for (int j = 0; j < this.sessions.length; j++)
            {
              sessionNames[j] = this.sessions[j].getSessionName();
              logger.debug("SetAccessRightsCommand", "Adding session " + this.sessions[j].getSessionName());
            }
            subResults[i] = userMgr.setRole(csmPrin, new SessionOperator(sessionNames));
          }
          else if (this.accessLevel.equalsIgnoreCase("Monitor"))
          {
            subResults[i] = userMgr.setRole(csmPrin, new Monitor());
          }
        }
        else
        {
          CSMGroupPrincipal groupPrin = new CSMGroupPrincipal(this.users[i].getName());
          if (this.accessLevel.equalsIgnoreCase("Administrator")) {
            subResults[i] = userMgr.setRole(groupPrin, new Administrator());
          } else if (this.accessLevel.equalsIgnoreCase("Operator"))
          {
            for (int j = 0; j < this.sessions.length; j++)
            {
              sessionNames[j] = this.sessions[j].getSessionName();
              logger.debug("SetAccessRightsCommand", "Adding session " + this.sessions[j].getSessionName());
            }
            subResults[i] = userMgr.setRole(groupPrin, new SessionOperator(sessionNames));
          }
          else if (this.accessLevel.equalsIgnoreCase("Monitor"))
          {
            subResults[i] = userMgr.setRole(groupPrin, new Monitor());
          }
        }
      }
      ArrayList infoList = new ArrayList();
      ArrayList warnList = new ArrayList();
      ArrayList errorList = new ArrayList();
      
      logger.debug("SetAccessRightsCommand --> doWork#" + this.taskId, "subResults with size" + subResults.length + " = " + subResults);
      // Types other than info, warning and error fall to the default branch and are left out of
      // every count.
      for (int i = 0; i < subResults.length; i++) {
        switch (subResults[i].getResultType())
        {
        case CmdResult.INFO_RESULT: 
          logger.debug("SetAccessRightsCommand --> doWork#" + this.taskId, "Adding INFO: " + subResults[i]);
          infoList.add(subResults[i]);
          break;
        case CmdResult.WARNING_RESULT: 
          logger.debug("SetAccessRightsCommand --> doWork#" + this.taskId, "Adding WARN: " + subResults[i]);
          warnList.add(subResults[i]);
          break;
        case CmdResult.ERROR_RESULT: 
          logger.debug("SetAccessRightsCommand --> doWork#" + this.taskId, "Adding Error: " + subResults[i]);
          errorList.add(subResults[i]);
          break;
        default: 
          break;
        }
      }
      // The worst outcome wins. Example: three users with results INFO, WARNING, INFO give no
      // errors and one warning, so IWNG6005W is reported and the summary carries info=2, warn=1,
      // error=0.
      if (errorList.size() > 0)
      {
        CmdResult result = new CmdResult("IWNG6004E", new String[0]);
        result.setResultType(CmdResult.ERROR_RESULT);
        addResult(result);
      }
      else if (warnList.size() > 0)
      {
        CmdResult result = new CmdResult("IWNG6005W", new String[0]);
        result.setResultType(CmdResult.WARNING_RESULT);
        addResult(result);
      }
      else
      {
        CmdResult result = new CmdResult("IWNG6006I", new String[0]);
        result.setResultType(CmdResult.INFO_RESULT);
        addResult(result);
      }
      StringBuffer buffer = new StringBuffer();
      buffer.append(NEW_LINE);
      // The summary tag carries the three counts as the attributes info, warn and error.
      buffer.append(XMLUtils.createOpenTag("summary", new String[] { "info", "" + infoList.size(), "warn", "" + warnList.size(), "error", "" + errorList.size() })).append(NEW_LINE);
      // Info results are only counted; error messages are listed first, then warnings.
      for (CmdResult message : (ArrayList<CmdResult>) errorList) {
        buffer.append(MessageProvider.getMessageAsXML(message, getUser().getLocale())).append(NEW_LINE);
      }
      for (CmdResult message : (ArrayList<CmdResult>) warnList) {
        buffer.append(MessageProvider.getMessageAsXML(message, getUser().getLocale())).append(NEW_LINE);
      }
      buffer.append(XMLUtils.createCloseTag("summary"));
      setOutput(buffer.toString());
      logger.exit("SetAccessRightsCommand");
    }
    catch (CSMException e)
    {
      // A CSMException from any setRole call ends the whole loop, so users after the failing one
      // are not processed and no summary or overall result is added.
      logger.error("SetAccessRightsCommand --> doWork", "An error occurred while adding access rights", e);
      addException(e);
    }
  }
}
