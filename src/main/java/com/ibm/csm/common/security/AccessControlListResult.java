package com.ibm.csm.common.security;

import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.permission.AdministratorPermission;
import com.ibm.csm.common.permission.CreateSessionPermission;
import com.ibm.csm.common.permission.LogonPermission;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.permission.SessionPermission;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.roles.Administrator;
import com.ibm.csm.common.security.roles.Monitor;
import com.ibm.csm.common.security.roles.SessionOperator;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * This class represents the results of a query to obtain a list of principals and the CSM user roles defined for each principal.
 * Only very clients that are not associated with an instance of {@link com.ibm.csm.client.CSMClient}
 * instantiate this class. Instead, the class is mostly instantiated by the server on behalf a client request to query the
 * ACE list. The user role map is used to determine if a given user, user group, or trusted client is allowed to perform a specific
 * action (such as create a session).
 * <br><br>
 * <b>Note: </b>This class is not thread safe. Invoking the method {@link #getRole(String)} cause state information to change, which is not thread safe. 
 */
public class AccessControlListResult extends CmdResult 
{
  /**
   * Unique identifier.
   */
  private static final long serialVersionUID = -8186922994800689571L;

  /**
   * The access control list.
   */
  private List<AccessControlListEntry> accessControlList = null;
  
  /**
   * The <code>map</code> of principals to CSM user roles.
   */
  private Hashtable<CSMPrincipal,CSMUserRole> userRoleMap = null;
  
  /**
   * The group mappings.
   */
  private final Map<CSMPrincipal,List<CSMGroupPrincipal>> groupMappings;
  
  /**
   * Indicates if the CSM server supports case sensitivity, or not.
   */
  private boolean caseInsensitive = false;

  /**
   * Constructor for no-arg construction operations. <b>Note: </b> do not call this constructor directly.
   * 
   * @see #AccessControlListResult(String, String[])
   */
  public AccessControlListResult() 
  {
    // Without group mappings, getRole fails with NullPointerException whenever a principal has no
    // direct entry and the group lookup runs.
    this.groupMappings = null;
  }

  /**
   * Constructor that calls the super class constructor.
   * @param messageKey the message key
   * @param messageArgs message arguments
   */
  public AccessControlListResult(String messageKey, String[] messageArgs) 
  {
    super(messageKey, messageArgs);
    this.groupMappings = null;
  }
  
  /**
   * Constructor for a case sensitive server.
   */
  public AccessControlListResult(String messageKey, String[] messageArgs, List<AccessControlListEntry> acl,
      Map<CSMPrincipal,List<CSMGroupPrincipal>> groupMappings)
  {
    this(messageKey, messageArgs, acl, groupMappings, false);
  }
  
  /**
   * Constructor that initializes the access control list.
   * 
   * @param acl the access control list
   * @param groupMappings the group mappings
   * @param caseInsensitive indicates if the server is case sensitive or not
   */
  public AccessControlListResult(
      String messageKey,
      String[] messageArgs,
      List<AccessControlListEntry> acl,
      Map<CSMPrincipal,List<CSMGroupPrincipal>> groupMappings,
      boolean caseInsensitive)
  {
    super(messageKey, messageArgs);
    this.accessControlList = acl;
    // The mappings are copied into a Hashtable, so later changes to the caller's map are not seen;
    // a null map or any null key or value throws here.
    this.groupMappings = new Hashtable<CSMPrincipal,List<CSMGroupPrincipal>>();
    this.groupMappings.putAll(groupMappings);
    this.caseInsensitive = caseInsensitive;
  }
  
  /**
   * Returns the entire access control list.
   * @return the access control list
   */
  public List<AccessControlListEntry> getAccessControlList()
  {
    return this.accessControlList;
  }
  
  /**
   * Indicates if the server is case-sensitive or not.
   * 
   * @return True if the server is case-sensitive and False otherwise
   */
  public boolean isServerCaseSensitive()
  {
    return !this.caseInsensitive;
  }
  
  /**
   * Retrieves the CSMUserRole associated with principal.
   * 
   * @param principalName the String name of the CSM user to retrieve the role for.
   * @return CSMUserRole associated with principal
   * @deprecated This method was replaced by {@link #getRole(CSMPrincipal)}
   */
  @Deprecated
  public CSMUserRole getRole(String principalName)
  {
    CSMPrincipal principal = new CSMPrincipal(principalName);
    return getRole(principal);
  }
  
  /**
   * Retrieves the CSMUserRole associated with a CSMPrincipal.
   * 
   * @param principal the CSMPrincpal to retrieve the role for.
   * @return CSMUserRole associated with principal
   */
  public CSMUserRole getRole(CSMPrincipal principal)
  {
    // The role map is built lazily on first lookup and then extended with group-derived roles,
    // which is why this object is not thread safe.
    if (this.userRoleMap == null) buildUserRoleMap();
    
    CSMUserRole role = null;
    if (principal != null)
    {
      // Always lowercase the principal name if the server is case-insensitive
      CSMPrincipal principalToLookup = principal;
      if (this.caseInsensitive)
      {
        // Keys were lowercased by buildUserRoleMap, so the lookup key must be lowercased the same
        // way to match.
        principalToLookup = new CSMPrincipal(principal.getName().toLowerCase());
      }
      
      role = userRoleMap.get(principalToLookup);
      if (role == null) 
      {
        // Try the group principals
        List<CSMGroupPrincipal> groupPrincipals = getGroupPrincipals(principal);
        ArrayList<RMPermission> list = new ArrayList<RMPermission>();
        if (groupPrincipals != null)
        {
          for (CSMGroupPrincipal groupPrincipal : groupPrincipals)
          {
            ListIterator iter = accessControlList.listIterator();
            while (iter.hasNext()) {
              AccessControlListEntry entry = (AccessControlListEntry) iter.next();
              // Permissions from every group the principal belongs to are pooled, so the resulting
              // role is the strongest one granted by any group together.
              if (groupPrincipal.equals(entry.getPrincipal()))
              {
                list.addAll(entry.getPermissions());
              }
            }
          }
        }
        AccessControlListEntry entry = 
            new AccessControlListEntry(principal, list);
        role = getUserRole(entry);
        // Only a non-null role is cached; a principal with no role is recomputed on every call.
        if (role != null) {
          userRoleMap.put(principalToLookup, role);
        }
      }
    }
    
    return role;
  }
  
  /**
   * Retrieves the list of groups that the user principal is a member of. Handles case insensitivity if necessary.
   * @param principal the principal to retrieve the associated groups for.
   * @return the list of groups that the user principal is a member of.
   */
  private List<CSMGroupPrincipal> getGroupPrincipals(CSMPrincipal principal)
  {
    List<CSMGroupPrincipal> groupPrincipals = groupMappings.get(principal);
    if (caseInsensitive && groupPrincipals == null)
    {
      Set<CSMPrincipal> keys = groupMappings.keySet();
      for (Iterator<CSMPrincipal> i = keys.iterator(); i.hasNext();)
      {
        CSMPrincipal key = i.next();
        if (key.getName().equalsIgnoreCase(principal.getName()))
        {
          groupPrincipals = groupMappings.get(key);
          break;
        }
      }
    }
    return groupPrincipals;
  }
  
  /**
   * Internal method to create the <code>map</code> of principals to CSM user roles.
   */
  private void buildUserRoleMap()
  {
    userRoleMap = new Hashtable<CSMPrincipal,CSMUserRole>();
    
    // A null list is replaced by an empty one so later iteration in getRole does not fail.
    if (accessControlList == null) accessControlList = new ArrayList<AccessControlListEntry>();
    for (ListIterator iter = accessControlList.listIterator(); iter.hasNext();)
    {
      AccessControlListEntry entry = (AccessControlListEntry) iter.next();
      CSMUserRole role = getUserRole(entry);
      CSMPrincipal principal = entry.getPrincipal();
      
      // Always lowercase the principal name only if the server is case-insensitive
      if (caseInsensitive)
      {
        // A null principal in an entry throws here when the server is case-insensitive, before the
        // null check below.
        principal = new CSMPrincipal(principal.getName().toLowerCase());
      }
      
      if (principal != null && role != null) 
      {
        userRoleMap.put(principal, role);
      }
    }
  }
  
  /**
   * Determines the CSM user role granted by the permissions of an access control list entry.
   * 
   * @param entry - an access control list information
   * @return role - role contained in the given entry
   */
  private CSMUserRole getUserRole(AccessControlListEntry entry) 
  {
    List<RMPermission> permissions = entry.getPermissions();
    CSMUserRole role = null;

    // Checks run from strongest to weakest role, so an entry holding both administrator and logon
    // permissions becomes an Administrator.
    if (permissions.contains(new AdministratorPermission())) {
      role = new Administrator();
    } else if (permissions.contains(new CreateSessionPermission())) {
      ListIterator iter = permissions.listIterator();
      ArrayList<String> sessions = new ArrayList<String>();
      
      while (iter.hasNext()) {
        RMPermission permission = (RMPermission) iter.next();
        if (permission instanceof SessionPermission) {
          sessions.add(permission.getName()); 
        }
      }
    
      // Only SessionPermission names are collected; a session operator entry with no such
      // permissions manages no sessions.
      role = new SessionOperator(sessions.toArray(new String[0]));
  
    } else if (permissions.contains(new LogonPermission())) {
      role = new Monitor();
    }
    // If role is null, no action has been set for this entry

    return role;
  }

  /**
   * Retrieves a string representation of this object.
   * 
   * @return a string representation of this object.
   */
  public String toString()
  {
    String newline = System.getProperty("line.separator");

    StringBuffer buff = new StringBuffer();
    buff.append(super.toString()).append(newline);
    buff.append("ACCESS CONTROL LIST:").append(newline);
    if (this.getAccessControlList() == null)
    {
      buff.append("\t<null>");
    }
    else
    {
      Iterator iter = this.getAccessControlList().iterator();
      while (iter.hasNext())
      {
        buff.append("\t").append(iter.next()).append(newline);
      }
    }
    
    return buff.toString();
  }
}
