/*
 * Builds one path-remove CCW. It sets flag bits in byte 1 from options 1 and 3, writes the source
 * and target WWNNs, LSSs and SSIDs at fixed offsets, and trims the buffer to 32 bytes. It uses the
 * same offset constants as the establish CCW but writes no ports, path count or box names. The
 * source LSS is stored for getLSSNumber.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PathRemoveOptions;
import com.ibm.ess.api.command.result.FlashCopyResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

/**
 * Builds the Path Removal CCW
 * Description: This CCW is used to remove paths between a local and
 * remote (target) subsystem.
 */
final class PathRemoveCCW extends CCWBuffer implements PathRemoveOptions
{
   /**
    * Suborder code for path removal, passed to the CCWBuffer constructor.
    */
   private static final byte DSO_SUBORDER = (byte)0x61;
   
   /*
    * pair mode establish flags
    */
   private static final int PPRC_FORCE_BYTE = 0x00000001;
   /**
    * Bit 1 of byte 1, set when option 1 is requested.
    */
   private static final int PPRC_FORCE_BIT = 0x00000001;
   
   private static final int PPRC_FLAGS_BYTE_32 = 0x00000020;
   private static final int PPRC_FLAGS_BYTE_33 = 0x00000021;
   
   /**
    * Stays -1 until the constructor stores the source LSS in it.
    */
   private int lssNumber = -1;
   
   public static final int SRC_LSS_LOCATION           =0x00000002;
   public static final int SRC_SSID_LOCATION          =0x0000000e;
   public static final int SRC_BOXNAME_LOCATION       =0x00000004;
   /**
    * The source WWNN fills bytes 6-13 and the target WWNN starts at 20; the box-name constants
    * that share these areas are not written by this class.
    */
   public static final int SRC_WWNN_LOCATION          =0x00000006;
   public static final int TGT_LSS_LOCATION           =0x00000010;
   public static final int TGT_SSID_LOCATION          =0x0000001c;
   public static final int TGT_BOXNAME_LOCATION       =0x00000012;
   public static final int TGT_WWNN_LOCATION          =0x00000014;
   public static final int BOX_NAME_SIZE              = 10;
   public static final int SSID_SIZE                  = 2;
   public static final int WWNN_SIZE                  = 8;
   /**
    * The port and path-count constants are declared here too, but this CCW writes no ports.
    */
   public static final int SRC_PORT_START_LOCATION    =0x00000020;
   public static final int TGT_PORT_START_LOCATION    =0x00000022;
   public static final int BYTES_TIL_NEXT_PORT        = 4;
   public static final int NUM_PATHS_LOCATION         =0x0000001f;
   
   public static final int ESCON_VS_FIBRE_BYTE        =0x00000001;
   public static final int ESCON_VS_FIBRE_BIT         =0x00000007;
   
   public static final int ESCON_FORCE_REMOVE_BYTE    =0x00000001;
   public static final int ESCON_FORCE_REMOVE_BIT     =0x00000002;
   
   /**
    * Delegates with trimming on, so every CCW built through this constructor is cut to 32 bytes.
    */
   public PathRemoveCCW(int[] options, byte[] srcWwnn, int srcLss, int srcSsid, byte[] tgtWwnn, int tgtLss, int tgtSsid, int cwt)  throws CommandCreationException
   {
      this(true, options, srcWwnn, srcLss, srcSsid, tgtWwnn, tgtLss, tgtSsid, cwt);
   }

   private PathRemoveCCW(boolean shouldTrim, 
                            int[] options, 
                            byte[] srcWwnn, 
                            int srcLss, 
                            int srcSsid, 
                            byte[] tgtWwnn, 
                            int tgtLss, 
                            int tgtSsid, 
                            int cwt)
   	throws CommandCreationException
   {
      // hasOption reads the options stored by this base constructor, so it must run before the
      // flag checks.
      super(1, DSO_SUBORDER, options, ByteArrayConverter.buildByteArrayFromInteger(cwt));
      
      if (hasOption(1))
      {
         setBitValue(PPRC_FORCE_BYTE, PPRC_FORCE_BIT, true);
      }  
      
      if (hasOption(3))
      {
         // Bit 7 of byte 1 is set only when option 3 is requested, as in the WWNN form of the
         // establish CCW.
         setBitValue(PPRC_FORCE_BYTE, ESCON_VS_FIBRE_BIT, true);
      } 
      setMultipleBytes(srcWwnn, SRC_WWNN_LOCATION);
      setMultipleBytes(tgtWwnn, TGT_WWNN_LOCATION);
      
      // LSS and SSID placement must finish before the trim below.
      setBytes(srcLss, srcSsid, tgtLss, tgtSsid);
   
      this.lssNumber = srcLss;
      
      if (shouldTrim)
      {
         // The last field written, the target SSID, takes bytes 28-29, so the 32-byte trim keeps
         // every written field.
         trimCCWBuffer(32);
      }
      
   }
   
   public int getLSSNumber() {
       return this.lssNumber;
   }
   
   public CCWReturn buildResultData(int ccwRC, byte[] ccwRD)
   {
      // Wraps the return code and data in a FlashCopyResult.
      return new FlashCopyResult(ccwRC, ccwRD);
   }
   
   private void setBytes(int srcLss, int srcSsid, int tgtLss, int tgtSsid)
   {
      // Only the low 8 bits of each LSS survive the byte cast.
      setByteValue(SRC_LSS_LOCATION, (byte)srcLss);
      setByteValue(TGT_LSS_LOCATION, (byte)tgtLss);
      
      setSSIDBytes(srcSsid, SRC_SSID_LOCATION);
      setSSIDBytes(tgtSsid, TGT_SSID_LOCATION);
   }
   
}
