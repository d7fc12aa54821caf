package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIVersion;
import com.ibm.storage.ess.ni.application.results.NICodeLoadVersionResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
* This uniquely identifies a result for a code load version list
* request
*/
public class NICodeLoadVersionResultImpl extends NICodeLoadResultImpl implements NICodeLoadVersionResult
{
   
   /**
    * This logger is not used in this class.
    */
   private static final Logger logger = NILoggerFactory.
            getLogger(NICodeLoadVersionResultImpl.class);
   // maintence variable
   private static final long serialVersionUID = 1;

   // variable used in this class
   protected NIVersion[] versions = null;

   /**
    * Construct and initialize the result and the fields.
    * 
    * @param status 	   True if the command succeeded.
    * @param rc        	   This is the return code as defined in NIRC.java    
    * @param versions 		These are the versions of this result 
    */
   public NICodeLoadVersionResultImpl (boolean status,
   	                                    int rc, 
   	                                    NIVersion[] versions)
   {
      super(status, rc);
      this.versions = versions;
   }

   /**
    * This returns the versions of this result 
    * 
    * @return NIVersion[] - Array of the versions of this result
    */
   public NIVersion[] getVersion () {
      // Returns the stored array itself, not a copy; it may be null.
      return versions;
   }

   /**
    * Returns a string description of the result.
    * 
    * @return a string description of the result
    */
   public String toString ()
   {  // list the non-null versions
      // Only the versions are listed; status and return code are left out.
      String _toString = "[";
      
      for (int i = 0; versions!=null && i < versions.length; i++)
      {
      	// Null entries are skipped, but the separator belongs to the entry before them. For
      	// example, [a, null] prints as "[a, ]" and [a, null, c] prints as "[a, c]".
      	_toString += ((versions[i]==null) ? "" : (versions[i] + ((i!=versions.length-1) ? ", " : "")));
      }
      return _toString + "]";
   }
}
