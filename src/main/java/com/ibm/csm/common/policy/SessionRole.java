package com.ibm.csm.common.policy;

import java.io.Serializable;

/**
 * Policy Session Role. Contains logical Role names defined for a session
 * 
 * e.g. hypswap session may have role names like PROD and BACKUP
 * 
 */
public final class SessionRole implements Serializable
{
   private static final long serialVersionUID = 2L;

   /**
    * Public fields allow direct change despite the private setters.
    */
   public String name; // Role name

   public String siteName; // Name of the site that role name is mapped to

   /**
    * Both values are stored as given; null is not rejected.
    */
   public SessionRole(String rolename, String siteName)
   {
      setName(rolename);
      setSiteName(siteName);
   }

   /**
    * @return the current value for Session Role Name for the Session Role
    *         object.
    */
   public String getName()
   {
      return name;
   }

   /**
    * @param name
    *           Session Role Name
    */
   private void setName(String name)
   {
      this.name = name;
   }

   /**
    * @return the current value for Session Role Map Site Name for the Session
    *         Role object.
    */
   public String getSiteName()
   {
      return siteName;
   }

   /**
    * @param siteName
    *           Session Role Map Site Name
    */
   private void setSiteName(String siteName)
   {
      this.siteName = siteName;
   }

   public String toString()
   {
      StringBuffer buff = new StringBuffer();

      buff.append("Role name: " + getName() + System.getProperty("line.separator"));
      buff.append("\t\tsite name: " + getSiteName() + System.getProperty("line.separator"));
      return buff.toString();
   }

}
