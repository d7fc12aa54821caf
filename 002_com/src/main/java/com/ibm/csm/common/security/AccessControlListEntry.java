package com.ibm.csm.common.security;

import com.ibm.csm.common.permission.RMPermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents an entry in the CSMServer access control list.
 *
 */
public final class AccessControlListEntry implements Serializable
{
  /**
   * Unique identifier
   */
  private static final long serialVersionUID = 1L;

  /**
   * The principal associated with this ACL entry.
   */
  private CSMPrincipal principal = null;
  
  /**
   * The permissions associated with this ACL entry.
   */
  private RMPermission[] permissions = null;

  /**
   * Construct the AccessControlListEntry
   * 
   * @param principal    the principal associated with this ACL entry
   * @param permissions  the permissions associated with this ACL entry
   */
  public AccessControlListEntry(CSMPrincipal principal, List<RMPermission> permissions)
  {
    // A null permissions list throws NullPointerException here; an empty list yields a zero-length
    // array, which getPermissions reports as an empty list.
    this.principal   = principal;
    this.permissions = 
        permissions.toArray(new RMPermission[0]);
  }

  /**
   * Retrieves the principal associated with this ACL entry.
   * 
   * @return the principal
   */
  public CSMPrincipal getPrincipal()
  {
    return this.principal;
  }
  
  /**
   * Retrieves an {@link ArrayList} of permissions assigned to this ACL entry.
   * 
   * @return an ArrayList of permissions; an empty ArrayList if there are no permissions.
   */
  public List<RMPermission> getPermissions()
  {
    // Each call returns a fresh list, so callers may modify it without changing this entry; the
    // permission objects themselves are shared.
    if (permissions == null || permissions.length == 0)
    {
      return new ArrayList<RMPermission>();
    }
    else
    {
      ArrayList<RMPermission> list = new ArrayList<RMPermission>();
      for (int i = 0; i < this.permissions.length; i++) 
      {
        RMPermission permission = this.permissions[i];
        list.add(permission);
      }
      return list;
    }
  }
  
  /**
   * Retrieves a string representation of this access control list entry.
   * 
   * @return a string representation of this access control list entry
   */
  public String toString()
  {    
    String newline = System.getProperty("line.separator");
    StringBuffer buff = new StringBuffer("AccessControlListEntry:").append(newline);
    buff.append("\t\tPrincipal: ").append(this.getPrincipal()).append(newline);
    // The permission list is printed through the ArrayList's own toString, so each permission
    // appears in its bracketed, comma-separated form.
    buff.append("\t\tPermissions: ").append(this.getPermissions());
    
    return buff.toString();
  }
}
