/*
 * Answers two configuration queries by calling rsCSinterface and packing the results into a byte
 * stream returned in a ResponseDataHolder. getLssConfigurationData reports which of 32 logical
 * subsystem slots are configured. getConfigurationData writes a machine header, then each slot's
 * data and, for configured slots, their volumes. Both methods write through a BufferedOutputStream
 * over a ByteArrayOutputStream, flush it, then take the bytes, and any IOException ends the
 * request with an error response instead. Both are synchronized on the handler, so the two queries
 * never run at the same time on one instance.
 */
package com.ibm.ess.api.server.ess800;

import com.ibm.ess.api.server.ConfigurationQueryHandler;
import com.ibm.ess.api.server.Logger;
import com.ibm.ess.api.tools.IOTools;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import renroZo.rsCSinterface;

/******************************************************************************
 *This class will package the LSS,SSID,and Rank data for the configuration object.
 */
final class Ess800Configuration extends ConfigurationQueryHandler
{
    /**************************************************************************
     * getLssConfigurationData
     */
    protected synchronized ResponseDataHolder getLssConfigurationData()
    {
       Logger.entry(this, "getLssConfigurationData()", "LSS Configuration request has been started");

       rsCSinterface essInterface = rsCSinterface.getReference();

       ByteArrayOutputStream baos = new ByteArrayOutputStream();
       // All writes go through bos; baos only collects the bytes, which is why it is read only
       // after bos is flushed.
       BufferedOutputStream bos = new BufferedOutputStream(baos);


       // rsCSinterface fills these parallel arrays, indexed by slot number 0 to 31, and an SSID of
       // -1 marks an unconfigured slot.
       int[] ssids = new int[32];
       int[] numberVolumes = new int[32];
       String[] ranks = new String[32];

       essInterface.getLogicalSubsystemStatus( ssids, numberVolumes, ranks );

       // Exactly 32 ints are written in slot order: the slot number itself when configured, -1
       // otherwise. Example: with only slots 0 and 2 configured, the stream reads 0, -1, 2, -1, -1
       // and so on, up to 32 values.
       for ( int i = 0; i < 32; i++ )
       {
          if ( ssids[i] != -1 )
          {

             // Slot numbers are logged in hex.
             Logger.info(this, "getLssConfigurationData()",
                          new StringBuffer("lssNumber=0x").append(Integer.toHexString(i)).toString());
              try
             {
                IOTools.writeIntToOutput( bos, i );
             }

             catch ( IOException ioException )
             {
                Logger.error( this, "getLssConfigurationData()", new StringBuffer( "IOException building result byte buffer: " ).
                              append( ioException.getMessage() ).toString() );
                Logger.exception( this, "getLssConfigurationData()", ioException );

                //close streams
                try
                {
                   // Closing a ByteArrayOutputStream has no effect, and exceptions from either
                   // close are ignored because the error response has already been chosen.
                   baos.close();
                }
                catch ( IOException ioExc )
                {
                }

                try
                {
                   bos.close();
                }
                catch ( IOException ioExc )
                {
                }

                // The error response carries code 92 and the text "ExceptionClass: message",
                // encoded in the platform default charset. Whatever was already written to the
                // buffer is discarded.
                return new ResponseDataHolder( 92,
                                               new String( new StringBuffer().append( ioException.getClass().getName() ).
                                                           append( ": " ).
                                                           append( ioException.getMessage() ).
                                                           toString() ).getBytes() );
             }
          }
          else
          {
             try
             {
               IOTools.writeIntToOutput( bos, -1); // if not configured return -1
             }
             catch ( IOException ioException )
             {
                Logger.error( this, "getLssConfigurationData()", new StringBuffer( "IOException building result byte buffer: " ).
                              append( ioException.getMessage() ).toString() );
                Logger.exception( this, "getLssConfigurationData()", ioException );

                //close streams
                try
                {
                   baos.close();
                }
                catch ( IOException ioExc )
                {
                }

                try
                {
                   bos.close();
                }
                catch ( IOException ioExc )
                {
                }

                return new ResponseDataHolder( 92,
                                               new String( new StringBuffer().append( ioException.getClass().getName() ).
                                                           append( ": " ).
                                                           append( ioException.getMessage() ).
                                                           toString() ).getBytes() );
             }

          }
        }

       try
       {
          // The flush must come before toByteArray; otherwise bytes still held in the
          // BufferedOutputStream's buffer would be missing from the result.
          bos.flush();
        }
       catch ( IOException ioException )
       {
          Logger.error( this, "getLssConfigurationData()", new StringBuffer( "IOException flushing result byte buffer: " ).
                        append( ioException.getMessage() ).toString() );
          Logger.exception( this, "getLssConfigurationData()", ioException );

          //close streams
          try
          {
            baos.close();
          }
          catch ( IOException ioExc )
          {
          }

          try
          {
             bos.close();
          }
          catch ( IOException ioExc )
          {
          }

          // A flush failure is reported in the same shape as a write failure, so callers see one
          // kind of error for either case.
          return new ResponseDataHolder( 92,
                                         new String( new StringBuffer().append( ioException.getClass().getName() ).
                                                     append( ": " ).
                                                     append( ioException.getMessage() ).
                                                     toString() ).getBytes() );
       }

       // On success this array is the whole response payload.
       byte[] attributes = baos.toByteArray();

       //cleanup
       try
       {
          baos.close();
       }
       catch ( IOException ioExc )
       {
       }

       try
       {
          bos.close();
       }
       catch ( IOException ioExc )
       {
       }

       Logger.exit(this, "getLssConfigurationData()", "LSS Configuration request has been completed successfully" );
       return new ResponseDataHolder( attributes );
    }



    /**
     * getConfigurationData
     *       Gets the following information to return to the application
     *
     *  ESSAPI Level           int
     *  ESSName                String
     *  ESSWWNN                long
     *  ESSType                String
     *  ESSModel               String
     *  LSS count              int
     *  followed by the LSS and volume data
     *
     * @return ResponseDataHolder
     */
    protected synchronized ResponseDataHolder getConfigurationData()
    {
       Logger.entry(this, "getConfigurationData()", "Configuration request has been started");

       rsCSinterface essInterface = rsCSinterface.getReference();

       ByteArrayOutputStream baos = new ByteArrayOutputStream();
       BufferedOutputStream bos = new BufferedOutputStream(baos);

       //
       //Write ESS general headers
       //
       String[] ESSName = new String[1];
       long[] ESSWWNN = new long[1];
       String[] ESSType = new String[1];
       String[] ESSModel = new String[1];

       // Fills the one-element arrays in place. The trailing int[4] is passed to the call, but its
       // contents are never read here.
       essInterface.getLocalMachineInfo( ESSName, ESSWWNN, ESSType, ESSModel, new int[4] );

       // The header order is fixed: level 1, name, WWNN, type, model, then 32 as the LSS count.
       // That count matches the fixed 32-pass loop below, which writes a record for every slot, so
       // changing one means changing the other.
       try
       {
          // ESSAPI Level
          IOTools.writeIntToOutput( bos, 1 );
          IOTools.writeStringToOutput( bos, ESSName[0] );
          IOTools.writeLongToOutput( bos, ESSWWNN[0] );
          IOTools.writeStringToOutput( bos, ESSType[0] );
          IOTools.writeStringToOutput( bos, ESSModel[0] );
          IOTools.writeIntToOutput( bos, 32 );
       }
       catch ( IOException ioException )
       {
          Logger.error( this, "getConfigurationData()", new StringBuffer( "IOException building result byte buffer: " ).
                        append( ioException.getMessage() ).toString() );
          Logger.exception( this, "getConfigurationData()", ioException );

          //close streams
          try
          {
             baos.close();
          }
          catch ( IOException ioExc )
          {
          }

          try
          {
             bos.close();
          }
          catch ( IOException ioExc )
          {
          }

          return new ResponseDataHolder( 92,
                                         new String( new StringBuffer().append( ioException.getClass().getName() ).
                                                     append( ": " ).
                                                     append( ioException.getMessage() ).
                                                     toString() ).getBytes() );
       }

       // The header values are logged only after they have been written successfully.
       Logger.debug( this, "getConfigurationData()", new StringBuffer( "ESSName=" ).append( ESSName[0] ).
                     append( ", machineWWNN=" ).append( ESSWWNN[0] ).
                     append( ", machineType=" ).append( ESSType[0] ).
                     append( ", machineModel=" ).append( ESSModel[0] ).toString() );


       int[] ssids = new int[32];
       int[] numberVolumes = new int[32];
       String[] ranks = new String[32];

       // The slots are queried only after the header is in the buffer, so a header write failure
       // returns before this call is made.
       essInterface.getLogicalSubsystemStatus( ssids, numberVolumes, ranks );


       for ( int i = 0; i < 32; i++ )
       {
          // An unconfigured slot yields a single -1. A configured slot yields its slot number,
          // SSID, rank string and volume count, followed by its volume records.
          if ( ssids[i] == -1)
          {

              try
             {
               IOTools.writeIntToOutput( bos, -1); // if not configured return -1
             }
             catch ( IOException ioException )
             {
                Logger.error( this, "getConfigurationData()", new StringBuffer( "IOException building result byte buffer: " ).
                              append( ioException.getMessage() ).toString() );
                Logger.exception( this, "getConfigurationData()", ioException );

                //close streams
                try
                {
                   baos.close();
                }
                catch ( IOException ioExc )
                {
                }

                try
                {
                   bos.close();
                }
                catch ( IOException ioExc )
                {
                }

                return new ResponseDataHolder( 92,
                                               new String( new StringBuffer().append( ioException.getClass().getName() ).
                                                           append( ": " ).
                                                           append( ioException.getMessage() ).
                                                           toString() ).getBytes() );
             }

          }
          else
          {
             Logger.debug( this, "getConfigurationData()", new StringBuffer( "ESSName=" ).append( ESSName[0] ).
                           append( ", lssNumber=0x" ).append( Integer.toHexString( i ) ).
                           append( ", ssid=0x" ).append( Integer.toHexString( ssids[i] ) ).
                           append( ", rank=" ).append( ranks[i] ).
                           append( ", numberVols=" ).append( numberVolumes[i] ).toString() );

             // writeout slot data
             try
             {
                // Example: slot 1, configured with volumes 0 and 5 at status 0, writes 1, its
                // SSID, its rank and its volume count, then the record for volume 0 and the record
                // for volume 5, before slot 2's data starts.
                IOTools.writeIntToOutput( bos, i );
                IOTools.writeIntToOutput( bos, ssids[i] );
                IOTools.writeStringToOutput( bos, ranks[i] );
                IOTools.writeIntToOutput( bos, numberVolumes[i] );
             }
             catch ( IOException ioException )
             {
                Logger.error( this, "getConfigurationData()", new StringBuffer( "IOException building result byte buffer: " ).
                              append( ioException.getMessage() ).toString() );
                Logger.exception( this, "getConfigurationData()", ioException );

                //close streams
                try
                {
                  baos.close();
                }
                catch ( IOException ioExc )
                {
                }

                try
                {
                   bos.close();
                }
                catch ( IOException ioExc )
                {
                }

                return new ResponseDataHolder( 92,
                                               new String( new StringBuffer().append( ioException.getClass().getName() ).
                                                           append( ": " ).
                                                           append( ioException.getMessage() ).
                                                           toString() ).getBytes() );
             }

             //
             //  Next - Get the Volume Status information
             //
             int[] volStatus            = new int[256];
             // Fresh 256-entry arrays are allocated for each configured slot, indexed by volume
             // number. Of these, only status, serial, label, type and capacity feed the response.
             String[] volSerialNumber   = new String[256];
             String[] volLabel          = new String[256];
             int[] volType              = new int[256];
             int[] volCapacity          = new int[256];
             int[] volLevelX            = new int[256];
             int[] volCXOption          = new int[256];
             int[] volCXFlashOption     = new int[256];
             String[] volCXMGMasterLSS  = new String[256];

             int[] volLevelIndex                = new int[256];
             int[] volLevelType                 = new int[256];
             int[] volLevelRelationVolumeIndex  = new int[256];
             int[] volLevelRelationLSS          = new int[256];
             int[] volLevelRelationVolumeType   = new int[256];
             int[] volLevelLogicalState         = new int[256];
             int[] volLevelPercentComplete      = new int[256];

             String[] volLevelConsistencyGroup  = new String[256];
             long[] volLevelDateTime            = new long[256];
             String[] volLevelModifiedBy        = new String[256];
             String[] volLevelPacing            = new String[256];

             // Passes the slot number i as the LSS; getVolumeStatus fills every array in place.
             essInterface.getVolumeStatus( i,
                                           volStatus,
                                           volSerialNumber,
                                           volLabel,
                                           volType,
                                           volCapacity,
                                           volLevelX,
                                           volCXOption,
                                           volCXFlashOption,
                                           volCXMGMasterLSS,
                                           volLevelIndex,
                                           volLevelType,
                                           volLevelRelationVolumeIndex,
                                           volLevelRelationLSS,
                                           volLevelRelationVolumeType,
                                           volLevelLogicalState,
                                           volLevelPercentComplete,
                                           volLevelConsistencyGroup,
                                           volLevelDateTime,
                                           volLevelModifiedBy,
                                           volLevelPacing );

             // No count or end marker is written for the volume list itself, and a volume is
             // written only when its status is 0, so one slot can produce anywhere from 0 to 256
             // volume records.
             for ( int vol = 0; vol < 256; vol++ )
             {
                if ( volStatus[vol] == 0 )
                {
                   Logger.debug( this, "getConfigurationData()", new StringBuffer( "ESSName=" ).append( ESSName[0] ).
                                 append( ", lssNumber=0x" ).append( Integer.toHexString( i ) ).
                                 append( ", ssid=0x" ).append( Integer.toHexString( ssids[i] ) ).
                                 append( ", volumeNumber=" ).append( vol ).
                                 append( ", volumeSerialNumber=" ).append( volSerialNumber[vol] ).
                                 append( ", volumeLabel=" ).append( volLabel[vol] ).
                                 append( ", volumeType=" ).append( volType[vol] ).
                                 append( ", volumeCapacity=" ).append( volCapacity[vol] ).toString() );

                   try
                   {
                      // Each volume record holds the volume number, serial, label, type and
                      // capacity, in that order.
                      IOTools.writeIntToOutput( bos, vol );
                      IOTools.writeStringToOutput( bos, volSerialNumber[vol] );
                      IOTools.writeStringToOutput( bos, volLabel[vol] );
                      IOTools.writeIntToOutput( bos, volType[vol] );
                      IOTools.writeIntToOutput( bos, volCapacity[vol] );
                   }
                   catch ( IOException ioException )
                   {
                      Logger.error( this, "getConfigurationData()", new StringBuffer( "IOException building result byte buffer: " ).
                                    append( ioException.getMessage() ).toString() );
                      Logger.exception( this, "getConfigurationData()", ioException );

                      //close streams
                      try
                      {
                         baos.close();
                      }
                      catch ( IOException ioExc )
                      {
                      }

                      try
                      {
                         bos.close();
                      }
                      catch ( IOException ioExc )
                      {
                      }

                      return new ResponseDataHolder( 92,
                                                     new String( new StringBuffer().append( ioException.getClass().getName() ).
                                                                 append( ": " ).
                                                                 append( ioException.getMessage() ).
                                                                 toString() ).getBytes() );
                   }
                }
             }
          }
       } // i for Lss for loop

       try
       {
          // This flush is needed for the same reason as in getLssConfigurationData: without it,
          // toByteArray could miss buffered bytes.
          bos.flush();
        }
       catch ( IOException ioException )
       {
          Logger.error( this, "getConfigurationData()", new StringBuffer( "IOException flushing result byte buffer: " ).
                        append( ioException.getMessage() ).toString() );
          Logger.exception( this, "getConfigurationData()", ioException );

          //close streams
          try
          {
            baos.close();
          }
          catch ( IOException ioExc )
          {
          }

          try
          {
             bos.close();
          }
          catch ( IOException ioExc )
          {
          }

          return new ResponseDataHolder( 92,
                                         new String( new StringBuffer().append( ioException.getClass().getName() ).
                                                     append( ": " ).
                                                     append( ioException.getMessage() ).
                                                     toString() ).getBytes() );
       }

       byte[] attributes = baos.toByteArray();

       //cleanup
       try
       {
          baos.close();
       }
       catch ( IOException ioExc )
       {
       }

       try
       {
          bos.close();
       }
       catch ( IOException ioExc )
       {
       }

       Logger.exit(this, "getConfigurationData()", "Configuration request has been completed successfully" );
       // On success the payload is the header, then 32 slot records, each configured one followed
       // by its volume records.
       return new ResponseDataHolder( attributes );
    }

}
