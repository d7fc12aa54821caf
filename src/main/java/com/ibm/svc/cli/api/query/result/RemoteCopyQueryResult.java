/*
 * Carries the RemoteCopyRelationship array from a remote copy query, with the CliResult status and
 * error message, and offers lookups over it. The setter turns null into an empty array, and the
 * constructor uses that setter, so the field is never null. Each getRelationship overload scans
 * the array in order and skips null entries. It returns the first match, or null when nothing
 * matches.
 */
package com.ibm.svc.cli.api.query.result;

import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.config.RemoteCopyRelationship;

/**
 * Describes the result of a remote copy query.
 */

public class RemoteCopyQueryResult extends CliResult
{
   //---------------------------------------------------------------------------
   // Attributes
   //---------------------------------------------------------------------------
   private RemoteCopyRelationship[] remoteCopyRelationships = new RemoteCopyRelationship[0];

   //---------------------------------------------------------------------------
   // Object Methods
   //---------------------------------------------------------------------------
   public RemoteCopyQueryResult()
   {
      super();
   }

   public RemoteCopyQueryResult( String status_code, String err_msg, RemoteCopyRelationship[] remoteCopyRelationships )
   {
      super( status_code, null, err_msg );

      setRemoteCopyRelationships( remoteCopyRelationships );
   }

   //---------------------------------------------------------------------------
   // Assessor Methods
   //---------------------------------------------------------------------------
   public RemoteCopyRelationship[] getRemoteCopyRelationships()
   {
      return remoteCopyRelationships;
   }

   public void setRemoteCopyRelationships( RemoteCopyRelationship[] remoteCopyRelationships )
   {
      if( remoteCopyRelationships == null )
      {
         this.remoteCopyRelationships = new RemoteCopyRelationship[0];
      }
      else
      {
         this.remoteCopyRelationships = remoteCopyRelationships;
      }
   }

   //---------------------------------------------------------------------------
   // Helper Methods
   //---------------------------------------------------------------------------
   public RemoteCopyRelationship getRelationship( String masterVDiskName, String auxVDiskName )
   {
      // Each side matches either the VDisk name or the numeric id written as text, ignoring case,
      // and both sides must match. For example, masterVDiskName "12" matches a relationship whose
      // master VDisk id is 12 even if its name differs. A null argument throws a
      // NullPointerException once a non-null entry is reached.
      for( int index = 0; index < remoteCopyRelationships.length; index++ )
      {
         if( ( remoteCopyRelationships[index] != null )&&
             ( ( masterVDiskName.equalsIgnoreCase( remoteCopyRelationships[index].getMasterVDiskName() )||
                 masterVDiskName.equalsIgnoreCase( Integer.toString( remoteCopyRelationships[index].getMasterVDiskId() ) ) )&&
               ( auxVDiskName.equalsIgnoreCase( remoteCopyRelationships[index].getAuxVDiskName() )||
                 auxVDiskName.equalsIgnoreCase( Integer.toString( remoteCopyRelationships[index].getAuxVDiskId() ) ) ) ) )
         {
            return remoteCopyRelationships[index];
         }
      }

      return null;
   }
   
   public RemoteCopyRelationship getRelationship( int masterVDiskId, int auxVDiskId )
   {
      for( int index = 0; index < remoteCopyRelationships.length; index++ )
      {
         // Both ids must be equal; the earliest matching entry in the array wins.
         if( ( remoteCopyRelationships[index] != null )&&
             ( masterVDiskId == remoteCopyRelationships[index].getMasterVDiskId() )&&
             ( auxVDiskId == remoteCopyRelationships[index].getAuxVDiskId() ) )
         {
            return remoteCopyRelationships[index];
         }
      }

      return null;
   }

   public RemoteCopyRelationship getRelationship( int relationshipID )
   {
      for( int index = 0; index < remoteCopyRelationships.length; index++)
      {
         // Compares only the relationship's own id, not the ids of its VDisks.
         if( ( remoteCopyRelationships[index] != null )&&
             ( relationshipID == remoteCopyRelationships[index].getId() ) )
         {
            return remoteCopyRelationships[index];
         }
      }

      return null;
   }

   public RemoteCopyRelationship getRelationship( String relationshipName )
   {
      for( int index = 0; index < remoteCopyRelationships.length; index++)
      {
         // Unlike the VDisk-name lookup, this comparison is case-sensitive and does not fall back
         // to the id. A null relationshipName throws once a non-null entry is reached.
         if( ( remoteCopyRelationships[index] != null )&&
             ( relationshipName.equals( remoteCopyRelationships[index].getName() ) ) )
         {
            return remoteCopyRelationships[index];
         }
      }

      return null;
   }

   public String toString()
   {
      StringBuffer dataString = new StringBuffer();
      // Produces one line per relationship, each ended by a newline. An empty array yields an
      // empty string.
      for( int index = 0; index < remoteCopyRelationships.length; index++)
      {
         dataString.append( remoteCopyRelationships[index] ).append( "\n" );
      }

      return dataString.toString();
   }
}
