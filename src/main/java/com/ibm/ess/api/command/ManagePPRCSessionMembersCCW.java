package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.ManagePPRCSessionMembersOptions;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.UnsupportedEncodingException;

final class ManagePPRCSessionMembersCCW extends CCWBuffer
implements ManagePPRCSessionMembersOptions
{
   /**
    * Suborder 0x77 marks this buffer as a session-member request. The fixed fields sit below byte
    * 20, and the volume IDs take two bytes each from byte 20 on.
    */
   private static final byte DSO_SUBORDER = (byte) 0x77;

   private static final int SESSION_CMD_BYTE = 1;
   private static final int SESSION_CMD_BIT = 0;

   private static final int LSS_DEVTYPE_BYTE = 1;
   private static final int LSS_DEVTYPE_BIT = 3;

   public static final int BOXNAME_LOCATION = 4;
   public static final int BOX_NAME_SIZE = 10;

   public static final int LSS_LOCATION = 2;

   private static final int SESSIONID_BYTE = 15;

   private static final byte CGMANAGE_SESSION = (byte)0x40;
   private static final int CGMANAGE_SESSION_BYTE = 14;

   private static final int VOLCNT_BYTE = 18;
   private static final int VOLID_BYTE = 20;

   /**
    * This stays -1 until the constructor has written the LSS byte.
    */
   private int lssNumber = -1;

   /**
    * The constructor for ManagePPRCSessionMembersCCW.
    *
    * @param machineLocation The location of the machine:[SAS host = [0xa000, 0xffff]; SAN host =
    *                        [0x0000, 0x9fff]; RAIDDirect/NDA = 0x0000].
    * @param boxName The name of the storage facility image.
    * @param lssNumber The logical storage subsystem number.
    * @param deviceType The device type; 3 sets the LSS device type bit.
    * @param sessionID The session ID for a PPRC session.
    * @param volumeIDs An array of source volume IDs.
    * @param commandValue The command value placed in the buffer data.
    * @throws CommandCreationException Thrown when CCWBuffer is unable to create the data buffer to
    *                                  send to the storage facility image.
    */
   public ManagePPRCSessionMembersCCW(final                int[] machineLocation,
                                      final             String boxName,
                                      final                int lssNumber,
                                      final                int deviceType,
                                      final                int sessionID,
                                      final                int[] volumeIDs,
                                      final                int commandValue)
   throws CommandCreationException
   {
      // The public path always trims the buffer to the bytes actually used.
      this(true, machineLocation, boxName, lssNumber, deviceType, sessionID, volumeIDs, commandValue);
   }

   /*
    * Private constructor.
    */
   private ManagePPRCSessionMembersCCW(      boolean   cleanBuffers,
                                                final   int[] machineLocation,
                                                final String boxName,
                                                final    int lssNumber,
                                                final    int deviceType,
                                                final    int sessionID,
                                                final    int[] volumeIDs,
                                                final    int commandValue)
   throws CommandCreationException
   {
      // commandValue is handed to the base class as the command data. The option and bit setters
      // below can only run after this call, as Java requires.
      super(1, DSO_SUBORDER, machineLocation,
                                             ByteArrayConverter.buildByteArrayFromInteger(commandValue));

      // Set the session command bit when option 1 is requested.
      if (hasOption(1))
      {
        // Byte 1 holds two independent flags: bit 0 for the session command and bit 3 for the LSS
        // device type.
        setBitValue(SESSION_CMD_BYTE, SESSION_CMD_BIT, true);
      }

      // Only device type 3 sets the flag; any other value leaves bit 3 clear.
      if (deviceType == 3)
      {
        setBitValue(LSS_DEVTYPE_BYTE, LSS_DEVTYPE_BIT, true);
      }

      try
      {
         setBoxNameBytes(boxName, BOX_NAME_SIZE, BOXNAME_LOCATION);
      }
      catch (final UnsupportedEncodingException e)
      {
         // The UnsupportedEncodingException is not attached as the cause here.
         throw new CommandCreationException("Could not encode boxname to ebcdic");
      }


      // Only the low eight bits of lssNumber reach the buffer, so 0x1A5 is stored as 0xA5. The
      // field below keeps the full int.
      setLssBytes(lssNumber);

      // Set the session ID byte.
      setByteValue(SESSIONID_BYTE, new Integer(sessionID).byteValue());

      // This marker byte is written on every request, whatever the options.
      setByteValue(CGMANAGE_SESSION_BYTE, CGMANAGE_SESSION);

      // The volume count goes into two bytes at 18-19. A null volumeIDs throws
      // NullPointerException here.
      setMultipleBytes( ByteArrayConverter.buildTwoByteArrayFromInteger(volumeIDs.length)
                             , VOLCNT_BYTE
                             );

      // The count and the IDs must agree, because the trim below uses the same length.
      addVolumeIDs(volumeIDs);

      this.lssNumber = lssNumber;

      if (cleanBuffers) {
         // The trim is the header plus two bytes per volume: three volumes give 20 + 6 = 26. An
         // empty array trims to 20.
         trimCCWBuffer(VOLID_BYTE + (volumeIDs.length * 2));   //clean out any extra
      }
   }          
     
   
   /**
    * This method returns the value of lssNumber.
    *
    * @return int The lssNumber for this command.
    */
   public int getLSSNumber()
   {
      return lssNumber;
   }

   /**
    * NOTE: INTERNAL USE ONLY - DO NOT USE.  This class is used by API to format all return data
    *       passed back from the server.
    *
    * @param targetID The target ID where the command will be sent.
    * @param bufferData The data buffer returned from the command.
    * @return CCWReturn The data buffer object to use to pass data back to the application.
    */
   public CCWReturn buildResultData(final int targetID, final byte[] bufferData)
   {
      return new PPRCResult(targetID, bufferData);
   }


   /*
    * Method to set the LSS bytes on the buffer.
    */
   private void setLssBytes(final int lssNumber)
   {
      setByteValue(LSS_LOCATION, (byte)lssNumber);
   }

   /*
    * Method to add the volume IDs to the buffer.
    */
   private void addVolumeIDs(final int[] volIDs)
   {

      // Three volumes occupy bytes 20-25, in the byte order the converter returns.
      int bytePosition = VOLID_BYTE;

      for (int count = 0; count < volIDs.length; count++)
      {
         byte[] volumeIDBytes = ByteArrayConverter.buildTwoByteArrayFromInteger(volIDs[count]);
         setByteValue(bytePosition++, volumeIDBytes[0]);
         setByteValue(bytePosition++, volumeIDBytes[1]);
      }
   }
}
