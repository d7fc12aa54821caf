package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.FlashCopyEstablishOptions;
import com.ibm.ess.api.command.result.FlashCopyResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

/**
 * This ccw builder is specific for a DSO_RequestFlashCopy command.
 *
 */
final class FlashCopyEstablishCCW extends CCWBuffer implements FlashCopyEstablishOptions
{

   /**
    * Suborder byte passed to the buffer for a DSO_RequestFlashCopy request.
    */
   private static final byte DSO_SUBORDER = (byte) 0x48;

   private static final int FC_FLAGS_BYTE_INDEX_0 = 1;

   private static final int FC_FLAGS_BYTE_INDEX_1 = 2;

   private static final int FC_FLAGS_BYTE_INDEX_2 = 3;

   private static final int FC_FLAGS_EXTENDED_BYTE_INDEX_1 = 24;

   // the actual ccw is 26 bytes long
   private static final int TRIM_NORMAL = 26;

   // and with extended options, 52
   private static final int TRIM_EXTENDED = 52;

   private final int lssNumber;

   /**
    * Builds the ccw with the option flags and trims it to its send size.
    * 
    * @param lt
    * @param lssNumber
    * @param flashCopyDeviceByte1
    * @param flashCopyDeviceByte2
    * @param flashCopyDeviceByte3
    * @param copyDuration
    */
   public FlashCopyEstablishCCW(int[] lt, int lssNumber, int flashCopyDeviceByte1, int flashCopyDeviceByte2, int flashCopyDeviceByte3,
         int copyDuration)
   {
      this(true, lt, lssNumber, flashCopyDeviceByte1, flashCopyDeviceByte2, flashCopyDeviceByte3, copyDuration);
   }

   /**
    * This constructor allows for more control, but can be a little more prone to errors.
    * 
    * @param lt
    * @param dueData
    * @param dueDataOffset
    * @param lssNumber
    * @param flashCopyDeviceByte1
    * @param flashCopyDeviceByte2
    * @param flashCopyDeviceByte3
    */
   public FlashCopyEstablishCCW(int[] lt, byte[] dueData, int dueDataOffset, int lssNumber, int flashCopyDeviceByte1,
         int flashCopyDeviceByte2, int flashCopyDeviceByte3)
   {
      // This form does not set any option flags or trim the buffer; the caller supplies the data
      // and offset and is responsible for the layout.
      super(1, dueData, dueDataOffset, lt, ByteArrayConverter.buildByteArrayFromIntArray(new int[] { flashCopyDeviceByte1 }));
      setByteValue(4, (byte) lssNumber);
      setByteValue(5, (byte) flashCopyDeviceByte1);
      setByteValue(6, (byte) flashCopyDeviceByte2);
      setByteValue(7, (byte) flashCopyDeviceByte3);
      this.lssNumber = lssNumber;
   }

   /**
    * @param trim
    * @param lt
    * @param lssNumber
    * @param flashCopyByte1
    * @param flashCopyByte2
    * @param flashCopyByte3
    * @param copyDuration
    */
   private FlashCopyEstablishCCW(boolean trim, int[] lt, int lssNumber, int flashCopyByte1, int flashCopyByte2, int flashCopyByte3,
         int copyDuration)
   {
      super(1, DSO_SUBORDER, lt, ByteArrayConverter.buildByteArrayFromIntArray(new int[] { flashCopyByte1 }));

      // The send size starts at 26 bytes and grows to 52 as soon as any extended option is set.
      int trimLength = FlashCopyEstablishCCW.TRIM_NORMAL;

      // set the Flash copy options
      if (hasOption(FC_OPTION_FLASH_COPY_FREEZE))
      {
         // Byte 1 is the same byte as FC_FLAGS_BYTE_INDEX_0.
         setBitValue(1, 2, true); // ppcs 0x01
      }

      if (hasOption(FC_OPTION_FLASH_COPY_RESTART))
      {
         setBitValue(FC_FLAGS_BYTE_INDEX_0, 3, true); // ppr 0x01
      }

      if (hasOption(FC_OPTION_ACCEL_DESTAGE_MODE))
      {
         setBitValue(FC_FLAGS_BYTE_INDEX_1, 1, true); // acmode 0x02
      }

      // NOCOPY is left off whenever RESTART is also requested.
      if (hasOption(FC_OPTION_NOCOPY) && !hasOption(FC_OPTION_FLASH_COPY_RESTART))
      {
         setBitValue(FC_FLAGS_BYTE_INDEX_1, 4, true); // nocp 0x02
      }

      if (hasOption(FC_OPTION_NO_ONLINE_TARGET))
      {
         setBitValue(FC_FLAGS_BYTE_INDEX_1, 5, true); // nott 0x02
      }
      if (hasOption(FC_OPTION_START_CHANGE_RECORDING))
      {
         setBitValue(FC_FLAGS_BYTE_INDEX_1, 7, true); // crc 0x02
      }
      if (hasOption(FC_OPTION_INHIBIT_TARGET_WRITES))
      {
         setBitValue(FC_FLAGS_BYTE_INDEX_2, 0, true); // itwtw 0x03
      }
      if (hasOption(FC_OPTION_PERSISTENT_FC))
      {
         setBitValue(FC_FLAGS_BYTE_INDEX_2, 1, true); // pfc 0x03
      }
      if (hasOption(FC_OPTION_ALLOW_TARGET_AS_PPRC_PRIMARY))
      {
         setBitValue(FC_FLAGS_BYTE_INDEX_2, 2, true); // atapp 0x03
      }
      if (hasOption(FC_OPTION_RESTORE_FUNCTION))
      {
         setBitValue(FC_FLAGS_BYTE_INDEX_2, 4, true); // restore 0x03
      }

      // -- extended ---------------------------------
      setBitValue(3, 7, true);

      setBitValue(2, 2, true);
      setBitValue(2, 6, true);
      
      // copy mode 2 sets an additional flag
      if (copyDuration == 2)
        setBitValue(2, 3, true);

      if (hasOption(FlashCopyEstablishOptions.FC_OPTION_REVERTIBLE))
      {
         trimLength = FlashCopyEstablishCCW.TRIM_EXTENDED;
         // Every extended option sets bit 3 of byte 3 and puts its own flag in byte 24, which lies
         // beyond the 26-byte normal length.
         setBitValue(3, 3, true);
         setBitValue(24, 2, true); // reverttgc
      }

      if (hasOption(FC_OPTION_INHIBIT_SOURCE_WRITES))
      {
         trimLength = FlashCopyEstablishCCW.TRIM_EXTENDED;
         setBitValue(3, 3, true);
         setBitValue(24, 3, true); // inhibitsrcwrites
      }

      if (hasOption(FC_OPTION_FAST_REVERSE_RESTORE))
      {
         trimLength = FlashCopyEstablishCCW.TRIM_EXTENDED;
         setBitValue(3, 3, true);
         setBitValue(3, 4, true);
         setBitValue(24, 5, true);// fastrestore
      }

      if (hasOption(FC_OPTION_PERMIT_SPACE_EFFICIENT_TARGET))
      {
         trimLength = FlashCopyEstablishCCW.TRIM_EXTENDED;
         setBitValue(3, 3, true);
         setBitValue(24, 6, true); // permit space-efficient target
      }

      if (hasOption(FC_OPTION_FAIL_FC_SPACE_EFF_OUT_OF_SPACE))
      {
         trimLength = FlashCopyEstablishCCW.TRIM_EXTENDED;
         setBitValue(3, 3, true);
         setBitValue(24, 7, true); // failspceout
      }
      // ---------------------------------------------

      setByteValue(4, (byte) lssNumber);
      setByteValue(5, (byte) flashCopyByte1);
      setByteValue(6, (byte) flashCopyByte2);
      setByteValue(7, (byte) flashCopyByte3);

      this.lssNumber = lssNumber;

      // The public constructor always passes true; the buffer is cut to 26 or 52 bytes after every
      // flag is written, so byte 24 is kept only in the extended size.
      if (trim)
      {
         trimCCWBuffer(trimLength);
      }
   }

   /**
    * should be the same number as the LSS number set during construction
    * 
    * @return lss number
    */
   public int getLSSNumber()
   {
      // This is the value as passed in, not the truncated byte written at index 4.
      return this.lssNumber;
   }

   public CCWReturn buildResultData(int length, byte[] resultData)
   {
      return new FlashCopyResult(length, resultData);
   }

}
