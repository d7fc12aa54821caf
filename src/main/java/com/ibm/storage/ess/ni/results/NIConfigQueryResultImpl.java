package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIResourceImpl;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * This uniquely identifies a configuration result for a configuration
 * query command.
 */
public class NIConfigQueryResultImpl extends NIResultImpl
    implements NIConfigQueryResult, Serializable
{
   private static final Logger logger = NILoggerFactory.
            getLogger(NIConfigQueryResultImpl.class);
   private static final long serialVersionUID = 1;

   /** This is a list of NIResource objects generated from a query */
   private List resource = null;

   /**
    * Construct the result and initialize the fields.
    * 
    * @param list is a list of NIResource objects.
    * @param status 	   True if the command succeeded.
    * @param rc        	   This is the return code as defined in NIRC.java    
    * 
    */
   public NIConfigQueryResultImpl(List list, boolean status, long rc)
   {
   	super(status, rc);
   	// The caller's list is kept by reference.
   	this.resource = list;
   	
   	try {
   	   if (list != null) {
	   	   // clear the set flags of the resources in the list, starting at the first NIResourceImpl
	   	   Iterator iter = list.iterator();
	   	   boolean dontCheck = false;
	   	   // Elements before the first NIResourceImpl are skipped. After it, every element is cast
	   	   // without a check, so a later non-NIResourceImpl element throws ClassCastException,
	   	   // which is logged, and the clearing stops.
	   	   while (iter.hasNext()) {
	   		   Object obj = iter.next();
	   		   if (!dontCheck && obj instanceof NIResourceImpl == false) {
	   		   	   continue;
	   		   }
	   		   dontCheck = true;
	   		   
	   		   ((NIResourceImpl)obj).clearSetMethods();
	   	   }
   	   }
   	} catch(Exception e) {
   		// A failure here is logged only; the object is still built, and earlier elements stay
   		// cleared.
   		logger.throwable(e);
   	}
   }
   

   /**
    * This returns the resources for the results of the system configuration query.
    * 
    * @return List - List of objects that were generated for the entire query.
    */
   
   public List getResourceList ()
   {
      return resource; 
   }


   /**
    * Returns a string description of the result.
    * 
    * @return a string description of the result
    */
   public String toString() {
      // Lists over 16 entries are summarized by count and the class of the first element.
      if((resource != null) && (resource.size() > 16) ) {
         Class instance = resource.get(0).getClass();            
		 return super.toString() + "; Resource: " + resource.size() + " instances of " + instance.getName();
      }
      // A null list prints as "null".
      return super.toString() + "; Resource: " + resource;
   }

   /**
    * Returns the size of the result.  This is typically the number of
    * instances of the result. 
    * 
    * @returns the size of the result
    */
   public int getSize()
   {
      // A null list counts as size 0.
      if(resource == null) return 0;
      
      return resource.size();
   }
}  // end of class
