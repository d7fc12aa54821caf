package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIConsistencyGroupAttribute;
import com.ibm.storage.ess.ni.application.results.NIConsistencyGroupAttributeResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

/**
 *  This uniquely identifies a consistency group attribute result. 
 */
public class NIConsistencyGroupAttributeResultImpl extends NIResultImpl
   implements NIConsistencyGroupAttributeResult, Serializable 
{
   
   private static final Logger logger = NILoggerFactory.
            getLogger(NIConsistencyGroupAttributeResultImpl.class);
   // maintenance variable
   private static final long serialVersionUID = 1;
   
   protected NIConsistencyGroupAttribute consistencyGroupAttribute;
      
   /**
    * This creates a consistencyGroupAttributeResult that contains the
    * consistency group attribute.
    *
    * @param consistencyGroupAttribute
    * @param status       True if the command succeeded.
    * @param rc           This is the return code as defined in NIRC.java    
    */
   public NIConsistencyGroupAttributeResultImpl(NIConsistencyGroupAttribute consistencyGroupAttribute,
                                                boolean status, 
                                                int rc)
   {
   	super(status, rc);
   	// The attribute may be null, and then it prints as "null".
   	this.consistencyGroupAttribute = consistencyGroupAttribute;
   }
   
   /**
    * Gets the consistency group attribute contained in the result object.
    */
   public NIConsistencyGroupAttribute getConsistencyGroupAttribute() {
   	  return this.consistencyGroupAttribute;
   }
   
   /**
    * Returns a string description of the result.
    */
   public String toString()
   {
   	  try {
     	 StringBuffer sb = new StringBuffer();
     	 sb.append("Consistency Group Attributes Result: \n");
     	 sb.append(super.toString() + "\n");
     	 // This depends on the attribute's own toString. If it throws, the exception is caught
     	 // below.
     	 sb.append(consistencyGroupAttribute);
     	 return sb.toString();
   	  } catch(Exception e) {
   	  	 logger.throwable(e);
   	  	 return "ERROR";
   	  }
   }
}
