package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
* This uniquely identifies a configuration result for a configuration action that should create an object (add).
*/
public class NIConfigResultImpl extends NIResultImpl implements NIConfigResult, NIResult
{
   // maintence variable
   private static final long serialVersionUID = 1;
   
   // variable used in this class
   private NIResourceID id;

   /** Construct a result and initialize the fields.
    * 
    * @param id         This holds the full resourceID for selected ESS.
    * @param status 	  True if the command succeeded.
    * @param rc        	  This is the return code as defined in NIRC.java    
    * 
    */
   public NIConfigResultImpl(NIResourceID id, 
                             boolean status, 
                             long rc)
   {
   	  super(status, rc);
      // The ID may be null, for example when the add failed.
      this.id = id;
   }
   

   /** This returns the full resourceID from the AddConfiguration command 
    * 
    * @return NIResourceID - Resource ID pertaining to the resourceID information that is returned from an add configuration command. 
    */
   public NIResourceID getResourceID ()
   {
      return id;
   }


   /**
    * Returns a string description of the result.
    * 
    * @return a string description of the result
    */
   public String toString ()
   {  // create a string buffer
      StringBuffer sb = new StringBuffer();
      // add the super string description to the string buffer
      sb.append(super.toString());
      // add the resourceID string description to the string buffer
      sb.append("; Resource ID: " + id);
      
      return sb.toString();
   }
}
