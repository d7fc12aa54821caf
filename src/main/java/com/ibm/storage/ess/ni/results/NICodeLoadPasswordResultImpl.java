package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NICodeLoadPasswordResult;

/**
* This uniquely identifies a code load result that carries the loading password
*/
public class NICodeLoadPasswordResultImpl extends NICodeLoadResultImpl implements NICodeLoadPasswordResult
{
   // maintence variable
   private static final long serialVersionUID = 1;

   // variable used in this class
   protected String password = null;

   /**
    * Construct and initialize the result and the fields.
    * 
    * @param status 	   True if the command succeeded.
    * @param rc        	   This is the return code as defined in NIRC.java    
    * @param password 	   This is the loading password
    */
   public NICodeLoadPasswordResultImpl (boolean status,
   	                                    int rc, 
   	                                    String password)
   {
      super(status, rc);
      // The password is stored as given and can be null.
      this.password = password;
   }

   /**
    * This returns the loading password for this item
    * 
    * @return String - the loading password
    */
   public String getLoadingPassword () {
      // The password is returned in plain text.
      return password;
   }

   /**
    * Returns a string description of the result.
    * 
    * @return a string description of the result
    */
   public String toString ()
   {  // create a string buffer
      // The password is masked in the description, so logging this object does not log the password.
      StringBuffer sb = new StringBuffer();
      // add the super string description to the string buffer
      sb.append(super.toString());
      // add a masked password marker specific to this instance to the string buffer
      sb.append("Password-" + (password == null ? "null" : "********"));
      
      return sb.toString();
   }
}
