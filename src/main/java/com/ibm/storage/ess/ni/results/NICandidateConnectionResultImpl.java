package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICandidateConnectionResult;
import com.ibm.storage.ess.ni.application.results.NIESCONCandidateConnection;
import com.ibm.storage.ess.ni.application.results.NIFCPCandidateConnection;
import com.ibm.storage.ess.ni.application.results.NIPPRCCandidateConnection;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * This uniquely identifies a ESCON/PPRC candidate connection result.
 * 
 */
public class NICandidateConnectionResultImpl
      extends NIResultImpl
      implements NICandidateConnectionResult
{

   private static final Logger logger
   = NILoggerFactory.getLogger(NICandidateConnectionResultImpl.class);
   
   private static final long serialVersionUID = 1;
   /**
    * Only the PPRC array type is declared, but the array may be an ESCON or FCP subtype array. The
    * getters tell the kinds apart by the array's runtime type.
    */
   private NIPPRCCandidateConnection[] candidates = null;

   /**
    * This will initialize the result and the fields.
    * 
    * @param status is true if the command succeeded, else false.
    * @param rc is the return code.
    */
   public NICandidateConnectionResultImpl(boolean status, long rc)
   {
      super(status,rc);
   }

   /**
    * This will initialize the result and the fields.
    *
    * @param candidates
    */
   public NICandidateConnectionResultImpl(NIPPRCCandidateConnection[] candidates)
   {
      // An array of candidates always means success with return code 0.
      super(true,0L);
      this.candidates = candidates;
   }

   /**
   * Returns the array of candidates that was returned from the getCandidate command or null if there are none
   * 
   * @return NIPPRCCandidateConnection[] which is the array of candidates that was returned from the getCandidate command
   */
   public NIPPRCCandidateConnection[] getPPRCCandidates()
   {
   	  // This is true for any non-null array, including ESCON and FCP subtype arrays, because
   	  // arrays are covariant. It is false only for null.
   	  if (candidates instanceof NIPPRCCandidateConnection[]) {
   	  	 return candidates;
   	  }
   	  return null;
   }

   /**
   * Returns the array of candidates that was returned from the getCandidate command or null if there are none
   * 
   * @return NIESCONCandidateConnection[] which is the array of candidates that was returned from the getCandidate command
   */
   public NIESCONCandidateConnection[] getESCONCandidates()
   {
      // This is true only when the runtime array type is ESCON or a subtype of it. A PPRC-typed
      // array gives null here even if every element is ESCON.
      if (candidates instanceof NIESCONCandidateConnection[]) {
         return (NIESCONCandidateConnection[])candidates;
   	  }
      return null;
   }

   /**
   * Returns the array of candidates that was returned from the getCandidate command or null if there are none
   * 
   * @return NIFCPCandidateConnection[] which is the array of candidates that was returned from the getCandidate command
   */
   public NIFCPCandidateConnection[] getFCPCandidates()
   {
      // As with ESCON, this matches the runtime array type and not the element types.
      if (candidates instanceof NIFCPCandidateConnection[]) {
         return (NIFCPCandidateConnection[])candidates;
       }
      return null;
   }


   /**
    * Returns a string description of the result.
    */
   public String toString()
   {
   	  // Any exception thrown by an element's toString is logged, and "ERROR" is returned instead
   	  // of passing the exception on.
   	  try {
         StringBuffer sb = new StringBuffer();
         sb.append(super.toString());
         if (candidates != null) {
            sb.append("Candidate connection result: ");
            for (int i = 0; i < candidates.length; i++) {
               // Candidates are appended one after another with no separator.
               sb.append(candidates[i]);
			   }
		    }
    	  return sb.toString();
   	  } catch(Exception e) {
   	  	 logger.throwable(e);
   	  	 return "ERROR";
   	  }
   }

   /**
    * Returns the size of the result.
    * 
    * @returns the size of the result
    */
   public int getSize()
   {
       // A null array counts as size 0.
       return candidates == null ? 0 : candidates.length;
   }

}
