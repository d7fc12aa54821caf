package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

/**
 * This uniquely identifies a copy services pair result.
 */
public class NICopyResultImpl
      extends NIResultImpl
      implements NICopyResult, Serializable 
{
   private static final Logger logger = NILoggerFactory.
            getLogger(NICopyResultImpl.class);
   private NIResourceIDPair resourcePair = null;
   private static final long serialVersionUID = 1L;

   /**
    * Construct a result and initialize the fields.
    * 
    * @param pair the IDs of the copy services relationship
    * @param status is true if the command succeeded, false otherwise
    * @param rc is the return code
    */
   public NICopyResultImpl(NIResourceIDPair pair, boolean status, int rc)
   {
      super(status, rc);
      // The pair is stored by reference and may be null.
      this.resourcePair = pair;
   }

   /**
    * Retrieve the IDs of the copy services relationship
    * 
    * @return the IDs of the copy services relationship
    */
   public NIResourceIDPair getResourcePair() {
      return this.resourcePair;
   }   

   // return a string description of the object
   public String toString() {
      // A null pair prints as "null".
      return super.toString() + "; Resource pair: " + resourcePair;
   }
   
}  // end of class
