package com.ibm.storage.ess.ni.results;

import java.util.ArrayList;
import java.util.List;

/**
 * This uniquely identifies a CS result, as returned from a
 * query (NISystemCS).
 */
abstract public class NICSQueryResultImpl
      extends NIResultImpl
{
   private static final long serialVersionUID = -5801361673851940160L;
   
   /** This is the list of query results */
   protected List list;

   /**
    * Construct the result and initialize the fields.
    * 
    * @param status is true if the command succeeded, else false.
    * @param rc is the return code.
    */
   public NICSQueryResultImpl(boolean status, long rc) {
      super(status, rc); 
   }

   /** combine the given results into one result with a cumulative list */
   public Object combine(Object[] r) {
       NICSQueryResultImpl result = null; 
       
       for (int i = 0; i < r.length; i++) {
          if (r[i] != null) {
             // Every non-null element must be an NICSQueryResultImpl, or the cast throws
             // ClassCastException.
             NICSQueryResultImpl r2 = (NICSQueryResultImpl) r[i];
             // A result with a null list cannot collect entries, so the next non-null result
             // replaces it as the accumulator, unless a failed one would be replaced by a success.
             if (result == null       ||
                 result.list == null       ) {
                // save the result
                if (result == null || result.isSuccessful() || !r2.isSuccessful()) {
                   result = r2;          
                } else {
                   result.list = r2.list;
                }
             } else {
                   
                // each result contains a list
                if (r2.isSuccessful()) {
                   int size = 0;
         
                   // if this result is successful, append the list
                   if (r2.list != null) {
                      size = r2.list.size();
                      for (int j = 0; j < size; j++) {
                         // Entries from successful results are appended to the first accumulated
                         // list, so that list object is changed in place.
                         result.list.add(r2.list.get(j));      // add to cumulative list 
                      }
                   }            
                         
                } else {
                   // this result has failed, so save it
                   int size2 = 0;
                   if (result.list != null ) {
                      if (r2.list == null) r2.list = new ArrayList();
                      size2 = result.list.size();
                      for (int j = 0; j < size2; j++) {
                         // On failure the entries gathered so far move onto the failed result, so
                         // the failure carries all of them. If the failed result's list is null,
                         // it is given a new list first.
                         r2.list.add(result.list.get(j));  // add to the failure result
                      }
                   }
            
                   // save this result as the previous result
                   result = r2;   
                }
             }           
          }
       }  // end of loop for each result                                                     
      
       // This is null when the array is empty or all its elements are null. For example, results
       // [ok(a), failed(b), ok(c)] end as the failed result with list [b, a, c].
       return result;
   }

   // return a string description of the object
   public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append(super.toString());
      sb.append("; ");
      if (list == null) {
         sb.append("null");
      } else {
         sb.append("[");
         int size = list.size();
         // Lists longer than 8 are summarized by their count and the class of the first element,
         // which keeps the string short.
         if (size > 8) {
            sb.append(size).append(" instances of ").append(list.get(0).getClass());
         } else {
            for (int i = 0; i < size; i++) {
               sb.append(list.get(i));
               if (i != size-1) sb.append(", ");
            }   
         }
         sb.append("]");
      }
      return sb.toString();
   }

   /** return the number of fields in the list, or 0 if the list is null */
   public int getSize() {
      if (list == null) return 0;
      else return list.size();
   }

}  // end of class
