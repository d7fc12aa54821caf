package com.ibm.ess.api.query.result;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;

/**
 * FlashCopyQueryResult.java
 * 
 * Description, this holds the result of a FlashCopyQuery
 */

public final class FlashCopyQueryResult extends ReadSubSystemDataResult
{

   /**
    * Big-endian int view of the whole response, so index 0 is bytes 0-3, index 2 is bytes 8-11 and
    * index 3 is bytes 12-15.
    */
   private final int[] ccwInt;
   
   private FlashCopyRelationship[] fcRelationships = null;

   /**
    *    this flag is set once we've parsed all the relationships out
    *    of the result data. 
    */
   private boolean isRelationshipsCreated = false;
   
   
   /**
    * @param status
    * @param response
    */
   public FlashCopyQueryResult( int status, byte[] response )
   {
      super( status, response );
      ccwInt = ByteArrayConverter.buildIntArrayFromByteArray( response );
      if( status == 0 )
      {
         // Sized from the relationship count held in this response, not the total entry count,
         // which can include entries due in a later response.
         fcRelationships = new FlashCopyRelationship[getNumOfFCRelationships()];
      } else 
      {
         // A non-zero status gives an empty array, so getRelationships returns no entries rather
         // than null.
         fcRelationships = new FlashCopyRelationship[0];
      }
   }


   
   public boolean isDataTruncated()
   {
      // Bits of byte 5 are counted from zero, as in isPhaseOneFCRelationShip.
      return ByteFunctions.checkBitValue( getByteValue( 5 ), 0 );
   }
   public boolean isDataInAccessible()
   {
      return ByteFunctions.checkBitValue( getByteValue( 5 ), 1 );
   }

   //Query state
   public boolean isPhaseOneFCRelationShip()
   {
      //Bit positions are zero indexed
      return ByteFunctions.checkBitValue( getByteValue( 5 ), 3 );
   }

   public boolean isFCTarget()
   {
      return ByteFunctions.checkBitValue( getByteValue( 5 ), 4 );
   }

   public boolean isLongBusy()
   {
      return ByteFunctions.checkBitValue( getByteValue( 5 ), 5 );
   }

   /**
    * Represents the TOTAL number of valid SS_ExtentEntries, this includes
    * ones that are going to come on the next query response.
    */
   public int getNumOfEntriesExtents()
   {
      return ccwInt[0];
   }

   /**
    * 
    * @return the total number of entries in the return that are relationships
    */
   public int getNumOfFCRelationships()
   {
      //A non-zero return code means there's no data
      if( getReturnCode() != 0 ) return 0;
      // Read only when the return code is zero; otherwise the data holds no relationships.
      return ccwInt[2];
   }
   
   public int getContinuationTrack()
   {
      return ccwInt[3];
   }
   
   /*
    * 
    *    String is a series of DS_FCRelation entries
    *    [0-31] FCRelation[0]
    *    [32-32+31] FCRelation[1]
    *    ...
    *    [n*32-n*32 + 31] FCRelation[n]
    */
   private void buildFCRelationshipObject()
   {
      // Each relationship i is built from the same response buffer at its own index, one 32-byte
      // entry each.
      final int numberOfRelationships = fcRelationships.length;
      
      // On null data the slots stay null, and the caller still marks them as built.
      if( getResponseData() == null )
      {
         System.out.println(" responseData are null");
         return;
      }
      
      for( int i = 0; i < numberOfRelationships; i++ )
      {
         fcRelationships[i] =
            new FlashCopyRelationship( getResponseData(), i );
      }
   }
   
   public FlashCopyRelationship[] getRelationships()
   {
      // Built lazily on first call and cached; this is not synchronized, so concurrent first calls
      // may both build.
      if( !isRelationshipsCreated )
      {
         buildFCRelationshipObject();
         isRelationshipsCreated = true;
      }

      return fcRelationships;
   }   
   
   protected final byte getByteValue( int index )
   {
      return getResponseData()[index];
   }

}
