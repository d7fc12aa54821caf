package com.ibm.csm.common.policy;

/**
 * Policy Session Sequence Production Role Change Action.
 * 
 * Contains the role that becomes production for the session.
 */
public class SessionProdRoleChangeAction extends Action
{

   private static final long serialVersionUID = 212384723897L;

   // This hyperswap mode means that when the suspend phase of the hyperswap
   // is performed, the metro mirror sequences should be deleted and then
   // replaced by a CopySet in expected metro mirror state during the
   // recover phase of the hyperswap.
   public static final String REMOVE_HYPERSWAP_MODE = "REMOVE_HYPERSWAP_MODE";

   /**
    * Set once in the constructor; the setter is private so the role cannot change afterwards.
    */
   private String newRole = null;

   /**
    * Constructor
    * 
    * @param role
    *           Role Name for session
    */
   public SessionProdRoleChangeAction(String role)
   {
      setNewRole(role);
   }

   /**
    * @return Role Name for the session
    */
   public String getNewRole()
   {
      return newRole;
   }

   /**
    * @param role
    *           Role Name for session to change to production
    */
   private void setNewRole(String role)
   {
      this.newRole = role;
   }

   public String toString()
   {
      StringBuffer buff = new StringBuffer();

      buff.append("SessionProdRoleChangeAction name: " + System.getProperty("line.separator"));
      buff.append("\t\tnewRole: " + getNewRole() + System.getProperty("line.separator"));
      return buff.toString();
   }

}
