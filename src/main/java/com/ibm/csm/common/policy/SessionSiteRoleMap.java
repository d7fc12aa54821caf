package com.ibm.csm.common.policy;

import java.io.Serializable;

/**
 * Policy Session Site-Role Mapping.
 * 
 * Contains a mapping of roles to site name
 * 
 */
public final class SessionSiteRoleMap implements Serializable
{
   private static final long serialVersionUID = 2L;

   public String siteName;
   /**
    * The caller's array is stored and returned as the same reference, so changes outside are seen
    * here.
    */
   public String[] roleNames;

   public SessionSiteRoleMap(String siteName, String[] roleNames)
   {
      setSiteName(siteName);
      setRoleNames(roleNames);
   }

   /**
    * @return the current value for Session Site-Role Mapping Name for the
    *         Session Site-Role Mapping object.
    */
   public String getSiteName()
   {
      return siteName;
   }

   /**
    * @param siteName
    *           Session Site-Role Mapping Name
    */
   private void setSiteName(String siteName)
   {
      this.siteName = siteName;
   }

   public String[] getRoleNames()
   {
      return roleNames;
   }

   private void setRoleNames(String[] roleNames)
   {
      this.roleNames = roleNames;
   }

}
