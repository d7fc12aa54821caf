/*
 * Carries RemoteCopyConsistencyGroup results plus the CliResult status and error message, and
 * accepts either a single group or an array of them.
 */
package com.ibm.svc.cli.api.query.result;

import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.config.RemoteCopyConsistencyGroup;

public class RCConsistencyGroupQueryResult extends CliResult
{
   //---------------------------------------------------------------------------
   // Attributes
   //---------------------------------------------------------------------------
   private RemoteCopyConsistencyGroup[] consistencyGroups = new RemoteCopyConsistencyGroup[0];

   //---------------------------------------------------------------------------
   // Object Methods
   //---------------------------------------------------------------------------
   public RCConsistencyGroupQueryResult()
   {
      super();
   }

   public RCConsistencyGroupQueryResult( String status_code, String err_msg, RemoteCopyConsistencyGroup consistencyGroup )
   {
      // Wraps the single group in a one-element array. A null group gives an array of length one
      // holding null, not an empty array.
      this( status_code, err_msg, new RemoteCopyConsistencyGroup[] { consistencyGroup } );
   }

   public RCConsistencyGroupQueryResult( String status_code, String err_msg, RemoteCopyConsistencyGroup[] consistencyGroups )
   {
      super( status_code, null, err_msg );

      // Stored as given with no null check. Unlike the default constructor's empty array, this
      // path can leave getConsistencyGroups returning null.
      this.consistencyGroups = consistencyGroups;
   }

   //---------------------------------------------------------------------------
   // Assessor Methods
   //---------------------------------------------------------------------------
   public RemoteCopyConsistencyGroup[] getConsistencyGroups()
   {
      return consistencyGroups;
   }
}
