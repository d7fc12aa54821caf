package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIConsistencyGroupAttribute;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

/**
 * This uniquely identifies a consistency group attribute result,
 * as returned from a query (NIConsistencyGroupAttribute).
 */
public class NIConsistencyGroupAttributeImpl implements NIConsistencyGroupAttribute,
         Serializable
{
   private static final Logger logger = NILoggerFactory.
            getLogger(NIConsistencyGroupAttributeImpl.class);
   private static final long serialVersionUID = 1;
   
   /** the LSS used to query the consistency group attributes */
   private NILSSID lss;
   
   /** the timeout value for the consistency group */
   private long timeOut;
   
   /** the valid flag of the consistency group attributes */
   private boolean valid;
   
   
   /**
    * Constructs the consistency group attribute object
    * 
    * @param lss is the LSS used to query the consistency group attributes
    * @param timeOut is the timeout value for the consistency group 
    * @param valid is the valid flag of the consistency group attributes
    */
   public NIConsistencyGroupAttributeImpl(NILSSID lss, 
                                          long timeOut, 
                                          boolean valid)
   {
   	
   	// Plain value holder with no validation; lss may be null.
   	this.lss = lss;
   	this.timeOut = timeOut;
   	this.valid = valid;
   	
   }
   
   /**
    * This gets the LSS used to query the consistency group attributes 
    * 
    * @return NILSSID
    */
   public NILSSID getLSS()
   {
   	return lss;
   }
   
   /**
    * This gets the timeout value for the consistency group 
    * 
    * @return long 
    */
   public long getTimeOut()
   {
   	// This value is the same as getConsistencyGroupTimeOut.
   	return timeOut;
   }

   /**
    * This gets the valid flag of the consistency group attributes  
    * 
    * @return true/false 
    */
   public boolean isValid()
   {
   	return valid;
   }
   
   
   /**
    * Return the Consistency Group Time Out Value.
    * 
    * @return the timeout value for the consistency group
    */
   public long getConsistencyGroupTimeOut() 
   {
      // there is only one timeout value
      return timeOut;
   }
   
   /**
    * There is no CCS concept supported.
    */
   public long getConcurrentCopySessionTimeOut() 
   {
      // Always 0, because there are no concurrent copy session timeouts here.
      return 0;
   }
   
   /**
    * There is no XRC concept supported.
    */
   public long getXRCSessionTimeOut() 
   {
      // Always 0, for the same reason as the concurrent copy timeout.
      return 0;
   }
   
   /**
    * Returns a string description of the result.
    */
   public String toString()
   {
   	  try {
         StringBuffer sb = new StringBuffer();
         
         // The valid flag is not included in this description.
         sb.append("Consistency Group Attributes: \n");
    	 sb.append("LSS: " + lss);
    	 sb.append(" Timeout: " + timeOut);
         sb.append(" Concurrent Copy Session Timeout: " + 
                               getConcurrentCopySessionTimeOut());
         sb.append(" XRC Session Timeout: " + getXRCSessionTimeOut());
    	 return sb.toString();
   	  } catch(Exception e) {
   	  	 // If the LSS toString throws, the exception is logged and "ERROR" is returned.
   	  	 logger.throwable(e);
   	  	 return "ERROR";
   	  }
   }


}
