package com.ibm.csm.common.policy;

/**
 * Policy action that changes the starting role of the session: the site the session was last
 * started from, which decides the direction of its sequences.
 */
public class SessionStartRoleChangeAction extends Action
{
   private static final long serialVersionUID = 1L;

   /** Changes the start role back to the last start role the session had. */
   public static final String LAST_KNOWN_START_ROLE = "LAST_KNOWN_START_ROLE";

   private String newStartRole = null;

   public SessionStartRoleChangeAction(String role)
   {
      // Stored as given, either a role name or LAST_KNOWN_START_ROLE.
      this.newStartRole = role;
   }

   public String getNewStartRole()
   {
      return newStartRole;
   }

   public String toString()
   {
      return "SessionStartRoleChangeAction newStartRole: " + getNewStartRole() + System.getProperty("line.separator");
   }
}
