/*
 * Carries the FlashCopyRelationship array from a query, together with the CliResult status and
 * error message. The field starts as an empty array, and the constructor writes it only through
 * setFlashCopyRelationships, which swaps null for an empty array. Because of this, the getter and
 * toString never see a null field.
 */
package com.ibm.svc.cli.api.query.result;

import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.config.FlashCopyRelationship;

public class FCMapQueryResult extends CliResult
{
   //---------------------------------------------------------------------------
   // Attributes
   //---------------------------------------------------------------------------
   private FlashCopyRelationship[] flashCopyRelationships = new FlashCopyRelationship[0];

   //---------------------------------------------------------------------------
   // Object Methods
   //---------------------------------------------------------------------------
   public FCMapQueryResult()
   {
      super();
   }

   public FCMapQueryResult( String status_code, String err_msg, FlashCopyRelationship[] flashCopyRelationships )
   {
      super( status_code, null, err_msg );

      // Going through the setter rather than assigning directly keeps the rule that the field is
      // never null.
      setFlashCopyRelationships( flashCopyRelationships );
   }

   //---------------------------------------------------------------------------
   // Assessor Methods
   //---------------------------------------------------------------------------
   public FlashCopyRelationship[] getFlashCopyRelationships()
   {
      return flashCopyRelationships;
   }

   public void setFlashCopyRelationships( FlashCopyRelationship[] flashCopyMaps )
   {
      if( flashCopyMaps == null )
      {
         flashCopyRelationships = new FlashCopyRelationship[0];
      }
      else
      {
         flashCopyRelationships = flashCopyMaps;
      }
   }

   //---------------------------------------------------------------------------
   // Helper Methods
   //---------------------------------------------------------------------------
   public String toString()
   {
      StringBuffer dataString = new StringBuffer();
      // Builds one line per relationship, each ended by a newline. An empty array yields an empty
      // string, and a null element is appended as the text "null".
      for( int index = 0; index < flashCopyRelationships.length; index++ )
      {
         dataString.append( flashCopyRelationships[index] ).append( "\n" );
      }
      return dataString.toString();
   }
}
