package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NICalendarResult;
import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.util.Calendar;

/**
* This class unquely identifies the results of the callDRRHM programing request
*/
public class NICalendarResultImpl extends NIResultImpl implements NICalendarResult
{
   // maintence variable
   private static final long serialVersionUID = 1;

   // variable used in this class
   private Calendar dateAndTime = null;
   /**
    * Both fields stay null unless callDRRHM returned them, so the getters and toString may give
    * null.
    */
   private NIESSID ess = null;
   
   /**
    * Construct a result and initialize the fields.
    * 
    * @param status is true if the command succeeded, else false.
    * @param rc is the return code.
    * @param ess          This holds the ESS information for this calendar optionally returned when requested via
    *                     a call to callDRRHM
    * @param Calendar     This stores the DR result fpr this calendar that was optionally returned when requested via
    *                     a call to callDRRHM
    */
   public NICalendarResultImpl (boolean status,
                                int rc, 
                                NIESSID ess,
                                Calendar Calendar)
   {
      // call the super class
      super (status, rc);
      
      this.ess = ess;
      // The parameter named Calendar shadows the java.util.Calendar type inside this constructor;
      // it is the value stored as the date and time.
      this.dateAndTime = Calendar;
   }
   
   /**
    * This returns the date and time that is defined by the host and returned by callDRRHM
    * 
    * @return Calendar - Date information that is returned from callDRRHM.
    */
   public Calendar getCalendar ()
   {
      // The stored Calendar is returned as is; changing it changes this result.
      return dateAndTime;
   }

   /**
    * This returns the ess for this calendar returned by callDRRHM 
    * 
    * @return NIESSID - ESS information that is returned from callDRRHM.
    */
   public NIESSID getESS ()
   {
      return ess;   
   }

   /**
    * Returns a string description of the result.
    * 
    * @return a string description of the result
    */
   public String toString () 
   {
      // create a string buffer
      StringBuffer sb = new StringBuffer();
      
      // add the super string description to the string buffer
      sb.append (super.toString());
      // A null ESS or calendar is printed as the text "null" instead of throwing.
      sb.append (" " + ess);
      sb.append (" " + dateAndTime);
      
      return sb.toString();
   }
}
