package com.ibm.csm.common.security.roles;

import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.permission.CreateSessionPermission;
import com.ibm.csm.common.permission.LogonPermission;
import com.ibm.csm.common.permission.ManagePathsPermission;
import com.ibm.csm.common.permission.SessionPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the Session Operator CSM user role.
 *
 */
public class SessionOperator extends CSMUserRole 
{
  /**
   * The permissions associated with the <code>SessionOperator</code> CSM user role.
   */
  private ArrayList permissions = new ArrayList();
  
  /**
   * The sessions managed by the <code>SessionOperator</code> CSM user role.
   */
  private String[] sessionsManaged = null;
  
  /**
   * Constructs a CSM user role of type SessionOperator with no permission to manage sessions.
   */
  public SessionOperator()
  {
    this((String[])null);
  }

  /**
   * Constructs a CSM user role of type SessionOperator with permission to manage a given set of sessions.
   */
  public SessionOperator(String[] sessionNames)
  {
    initialize(sessionNames);
  }

  /**
   * @see com.ibm.csm.common.CSMUserRole#getMessageKey()
   */
  public String getMessageKey() 
  {
    return "IWNR4016I";
  }

  /**
   * Perform common initialization processing.
   * 
   * @param sessionNames a list of session names the user role is allowed to manage.
   */
  private void initialize(String[] sessionNames)
  {
    // Set a default set of permissions for session operator.
    // By default, a session operator has permission to logon to the CSMServer, to create a session and to manage paths.
    permissions.add(new LogonPermission());
    // These three default permissions are always present, so a SessionOperator holds them even
    // with no sessions.
    permissions.add(new CreateSessionPermission());
    permissions.add(new ManagePathsPermission());
    // Add permission to managed sessions.
    if (sessionNames == null) 
    {
      // A null argument becomes an empty array, so getSessionsManaged never returns null.
      this.sessionsManaged = new String[0];
    }
    else
    {
      // The caller's array is stored as given and may contain null names; nulls are kept here but
      // get no SessionPermission.
      this.sessionsManaged = sessionNames;
      for (int n = 0; n < sessionNames.length; n++) 
      {
        if (sessionNames[n] != null)
        {
          permissions.add(new SessionPermission(sessionNames[n]));
        }
      }
    }
  }
  
  /**
   * Returns the list of sessions that this CSM user role manages.
   * 
   * @return a list of sessions that this CSM user role manages.
   */
  public String[] getSessionsManaged()
  {
    return this.sessionsManaged;
  }
  
  /**
   * Returns the list of permissions associated with the Session Operator CSM user role.
   * @return the list of permissions
   */
  public List getPermissions()
  {
    // The internal list is returned directly, so callers that change it change this role's
    // permissions.
    return this.permissions;
  }

}
