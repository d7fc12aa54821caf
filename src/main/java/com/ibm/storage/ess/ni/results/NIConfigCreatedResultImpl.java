package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * Result of a configuration action that creates a resource.
 */
public class NIConfigCreatedResultImpl extends NIConfigResultImpl implements NIConfigCreatedResult
{
   private static final long serialVersionUID = 1;

   /**
    * @param id     the ID of the created resource, or of the one asked for on failure
    * @param status true if the command succeeded
    * @param rc     the return code as defined in NIRC.java
    */
   public NIConfigCreatedResultImpl(NIResourceID id, boolean status, long rc)
   {
      // All state is kept by NIConfigResultImpl; this subclass only marks, by its type, that the
      // action created a resource.
      super(id, status, rc);
   }
}
