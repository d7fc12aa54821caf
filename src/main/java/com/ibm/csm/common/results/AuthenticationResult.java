package com.ibm.csm.common.results;

import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.security.CSMPrincipal;

/**
 * Contains the results for the authentication
 * 
 */
public final class AuthenticationResult extends CmdResult {
   /**
    * The serialized form is shared with the remote caller, so changing fields means revisiting
    * this value.
    */
   private static final long serialVersionUID = 354349345434600551L;
   /**
    * Null unless the four-argument constructor was used, so callers of getCurrentRole must handle
    * null.
    */
   private CSMUserRole role;
   private CSMPrincipal principal = null;
   
   /**
    * Default constructor
    */
   public AuthenticationResult() {
      super();
   } // end of AuthenticationResult()

   /**
    * AuthenticationResult constructor
    * 
    * @param msgKey
    *           The message key
    * @param inserts
    *           Message inserts
    */
   public AuthenticationResult(String msgKey, String inserts[]) {
      super(msgKey, inserts);
   } // end of AuthenticationResult(String,String[])

   /**
    * AuthenticationResult constructor
    * 
    * @param msgKey
    *           The message key
    * @param inserts
    *           Message inserts
    * @param principal
    *           User principal
    */
   public AuthenticationResult(String msgKey, String inserts[], CSMPrincipal principal) {
      super(msgKey, inserts);
      // The role stays null here, since only the principal is recorded.
      this.principal = principal;
   }

   /**
    * AuthenticationResult constructor
    * 
    * @param msgKey
    *           The message key
    * @param inserts
    *           Message inserts
    * @param role
    *           The users role
    * @param principal
    *           User principal
    */
   public AuthenticationResult(String msgKey, String[] inserts, CSMUserRole role, CSMPrincipal principal) {
      super(msgKey, inserts);
      this.role = role;
      this.principal = principal;
   } // end of AuthenticationResult(String,String[], CSMUserRole, CSMPrincipal)

   /**
    * Get the role for this user.
    * 
    * @return The role for this user
    */
   public CSMUserRole getCurrentRole() {
      // May be null even on success when the role was never supplied.
      return role;
   } // end of getCurrentRole()

   /**
    * Get the principal for the authenticated user.
    * 
    * @return Returns the principal.
    */
   public CSMPrincipal getPrincipal() {
      return principal;
   }

} // end of AuthenticationResult
