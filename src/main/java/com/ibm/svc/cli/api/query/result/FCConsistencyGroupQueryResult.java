/*
 * Carries the FlashCopyConsistencyGroup array from a query, alongside the status code and error
 * message held by CliResult.
 */
package com.ibm.svc.cli.api.query.result;

import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.config.FlashCopyConsistencyGroup;

public class FCConsistencyGroupQueryResult extends CliResult
{
   //---------------------------------------------------------------------------
   // Attributes
   //---------------------------------------------------------------------------
   private FlashCopyConsistencyGroup[] consistencyGroups = new FlashCopyConsistencyGroup[0];

   //---------------------------------------------------------------------------
   // Object Methods
   //---------------------------------------------------------------------------
   public FCConsistencyGroupQueryResult()
   {
      super();
   }

   public FCConsistencyGroupQueryResult( String status_code, String err_msg, FlashCopyConsistencyGroup[] consistencyGroups )
   {
      super( status_code, null, err_msg );

      // The array is stored as given with no null check, so a null passed here stays in the field.
      this.consistencyGroups = consistencyGroups;
   }

   //---------------------------------------------------------------------------
   // Assessor Methods
   //---------------------------------------------------------------------------
   public FlashCopyConsistencyGroup[] getConsistencyGroups()
   {
      // Returns a fresh empty array when the field is null, so callers can loop without a null
      // check. The new array is not stored, so each such call allocates again.
      if ( consistencyGroups == null )
      {
         return new FlashCopyConsistencyGroup[0];
      }
      return consistencyGroups;
   }
}
