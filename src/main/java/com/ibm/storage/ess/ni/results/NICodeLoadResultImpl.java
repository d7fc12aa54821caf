package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICodeLoadResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
* This uniquely identifies a result for a code load request
*/
public class NICodeLoadResultImpl extends NIResultImpl implements NICodeLoadResult
{
	
   /**
    * This logger is not used in this class.
    */
   private static final Logger logger = NILoggerFactory.
            getLogger(NICodeLoadResultImpl.class);
   // maintence variable
   private static final long serialVersionUID = 1;

   /**
    * Construct and initialize the result and the fields.
    * 
    * @param status 	   True if the command succeeded.
    * @param rc        	   This is the return code as defined in NIRC.java    
    * 
    */
   public NICodeLoadResultImpl (boolean status,
   	                                    int rc)	
   {
      // No fields of its own; status and return code are all this result holds.
      super(status, rc);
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
      
      // The output is the same as the superclass description.
      return sb.toString();
   }
}
