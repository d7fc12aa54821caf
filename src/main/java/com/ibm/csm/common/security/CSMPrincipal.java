package com.ibm.csm.common.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * Equality and hashing rest on toString(), so subclasses that override toString() form their own
 * equality classes.
 */
public class CSMPrincipal implements Principal, Serializable {

	private static final long serialVersionUID = 1;
	
	// Name can be either the user name or the group name.
	private String name = null;
	
    /**
     * Possible types of Principal
     */
    public static final int USER = 0;
    public static final int GROUP = 1;
    public static final int TRUSTED_CLIENT = 2;
    public static final int INTERNAL = 3; 

	   
   /**
    * Constructor
    */
   public CSMPrincipal(String name) {
      this.name = name;
      }
   
   public String getName() {
      return name;
      }

   public int hashCode() {
      // Kept consistent with equals(), which also compares toString(); both must change together.
      return toString().hashCode();
   }

   public int getType() {
      return USER;
   }

   /**
    * Whether the principal is defined in LDAP: 1 when it is, -1 when it was not found, 0 for a
    * local principal.
    */
   public int isLDAP = 0;

   public int isLDAP() {
      return isLDAP;
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("Name = ");
      sb.append(getName());
      return sb.toString();
   } 

   public boolean equals(Object o) {
      if (!(o instanceof CSMPrincipal)) {
         return false;
      } else {
         // A subclass that does not override toString(), such as CSMTrustedClientPrincipal, equals
         // a plain principal of the same name.
         return toString().equals(o.toString());
      }
   }
   
}
