/*
 * Builds one path-establish CCW in a fixed byte layout. It sets flag bits in byte 1 from the
 * option numbers, then writes either two box names or two WWNNs, then the LSS and SSID of each
 * side, then the path count and the port pairs. The two public constructors take box names or WWNN
 * byte arrays. Each delegates to a private constructor with trimming on, so the finished buffer is
 * cut to 64 bytes. The source LSS is kept so callers can read it back through getLSSNumber.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PathEstablishOptions;
import com.ibm.ess.api.command.result.FlashCopyResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.UnsupportedEncodingException;

/**
 * Builds the Path Establishment/Re-Establishment/Modify Path CCW
 * Description: This CCW is used to establish paths between a local and
 * remote (target) subsystem.
 */
final class PathEstablishCCW extends CCWBuffer implements PathEstablishOptions
{
   /**
    * Suborder code passed to the CCWBuffer constructor; it identifies this CCW as path establish,
    * while the path-remove CCW uses a different value.
    */
   private static final byte DSO_SUBORDER = (byte)0x60;
   
   /*
    * pair mode establish flags
    */
   private static final int PPRC_CG_BYTE = 0x00000001;
   /**
    * Bit set in flag byte 1 when option 1 is requested; byte 1 also carries the ESCON/fibre bit
    * (7) and the force-remove bit (2).
    */
   private static final int PPRC_CG_BIT = 0x00000001;
   
   private static final int PPRC_FLAGS_BYTE_32 = 0x00000020;
   private static final int PPRC_FLAGS_BYTE_33 = 0x00000021;
   
   /**
    * Stays -1 until a constructor stores the source LSS in it.
    */
   private int lssNumber = -1;
   
   /**
    * Byte offsets in the buffer: the source side holds LSS at 2, box name or WWNN from 4 or 6, and
    * SSID at 14; the target side repeats this at 16, 18 or 20, and 28.
    */
   public static final int SRC_LSS_LOCATION           =0x00000002;
   public static final int SRC_SSID_LOCATION          =0x0000000e;
   public static final int SRC_BOXNAME_LOCATION       =0x00000004;
   /**
    * The 8-byte WWNN at offset 6 fills bytes 6-13, inside the 10-byte box name area at 4-13, so
    * each constructor writes only one of the two forms.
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
    * Source and target ports alternate: path n has its source port at 0x20 + 4n and its target
    * port at 0x22 + 4n.
    */
   public static final int SRC_PORT_START_LOCATION    =0x00000020;
   public static final int TGT_PORT_START_LOCATION    =0x00000022;
   public static final int BYTES_TIL_NEXT_PORT        = 4;
   /**
    * Offset 31, the byte just before the first port pair.
    */
   public static final int NUM_PATHS_LOCATION         =0x0000001f;
   
   public static final int ESCON_VS_FIBRE_BYTE        =0x00000001;
   public static final int ESCON_VS_FIBRE_BIT         =0x00000007;
   
   public static final int ESCON_FORCE_REMOVE_BYTE    =0x00000001;
   public static final int ESCON_FORCE_REMOVE_BIT     =0x00000002;
   
   /**
    * Box-name form; the target box name goes to offset 18 and fills bytes 18-27, before the target
    * SSID at 28.
    */
   public PathEstablishCCW(int[] options, String srcBoxname, int srcLss, int srcSsid, String tgtBoxname, int tgtLss, int tgtSsid, int[] srcPort, int[] tgtPort, int cwt)  throws CommandCreationException
   {
      this(true, options, srcBoxname, srcLss, srcSsid, tgtBoxname, tgtLss, tgtSsid, srcPort, tgtPort, cwt);
   }
   /**
    * WWNN form; the arrays are copied as given, so their length decides how many bytes are written
    * from offsets 6 and 20.
    */
   public PathEstablishCCW(int[] options, byte[] srcWwnn, int srcLss, int srcSsid, byte[] tgtWwnn, int tgtLss, int tgtSsid, int[] srcPort, int[] tgtPort, int cwt)  throws CommandCreationException
   {
      this(true, options, srcWwnn, srcLss, srcSsid, tgtWwnn, tgtLss, tgtSsid, srcPort, tgtPort, cwt);
   }
   
   private PathEstablishCCW(boolean shouldTrim, 
                            int[] options, 
                            String srcBoxname, 
                            int srcLss, 
                            int srcSsid, 
                            String tgtBoxname, 
                            int tgtLss, 
                            int tgtSsid, 
                            int[] srcPort, 
                            int[] tgtPort,
                            int cwt)
   	throws CommandCreationException
   {
      // The cwt value is converted to a byte array and handed to the base buffer along with the
      // options, so hasOption below reads the options stored here.
      super(1, DSO_SUBORDER, options, ByteArrayConverter.buildByteArrayFromInteger(cwt));
      
      if (hasOption(1))
      {
    	  setBitValue(PPRC_CG_BYTE, PPRC_CG_BIT, true);
      }	      
      //Set the ESCON vs. fibre bit unless option 2 is requested
      if (!hasOption(2)) {
          setBitValue(PPRC_CG_BYTE, ESCON_VS_FIBRE_BIT, true);
      }    
      // Only the box-name form sets the force-remove bit, and it sets it whatever the options are.
      setBitValue(PPRC_CG_BYTE, ESCON_FORCE_REMOVE_BIT, true); 
      try
      {
         // Box names are encoded to EBCDIC; if that encoding is unavailable, the checked exception
         // becomes a CommandCreationException.
         setBoxNameBytes(srcBoxname, BOX_NAME_SIZE, SRC_BOXNAME_LOCATION);
         setBoxNameBytes(tgtBoxname, BOX_NAME_SIZE, TGT_BOXNAME_LOCATION);
      }
      catch(UnsupportedEncodingException uee)
      {
         throw new CommandCreationException("Could not encode boxname to ebcdic");
      }
      
      // Shared with the WWNN constructor, so LSS, SSID and port placement match in both forms.
      setBytes(srcLss, srcSsid, tgtLss, tgtSsid, srcPort, tgtPort);
      
      this.lssNumber = srcLss;
      
      if (shouldTrim)
      {
         // With ports starting at 32 and taking 4 bytes per path, 8 pairs end exactly at byte 63,
         // the last byte kept by the 64-byte trim.
         trimCCWBuffer(64);
      }
   }

   private PathEstablishCCW(boolean shouldTrim, 
                            int[] options, 
                            byte[] srcWwnn, 
                            int srcLss, 
                            int srcSsid, 
                            byte[] tgtWwnn, 
                            int tgtLss, 
                            int tgtSsid, 
                            int[] srcPort, 
                            int[] tgtPort,
                            int cwt)
   	throws CommandCreationException
   {
      super(1, DSO_SUBORDER, options, ByteArrayConverter.buildByteArrayFromInteger(cwt));
      
      if (hasOption(1))
      {
    	  setBitValue(PPRC_CG_BYTE, PPRC_CG_BIT, true);
      }	      
      
      //Set the ESCON vs. fibre bit if option 3 is requested
      if (hasOption(3)) {
          // The default is the reverse of the box-name form: the bit is set only when option 3 is
          // given, while the box-name form sets it unless option 2 is given.
          setBitValue(PPRC_CG_BYTE, ESCON_VS_FIBRE_BIT, true);
      }
      
      setMultipleBytes(srcWwnn, SRC_WWNN_LOCATION);
      setMultipleBytes(tgtWwnn, TGT_WWNN_LOCATION);
      
      setBytes(srcLss, srcSsid, tgtLss, tgtSsid, srcPort, tgtPort);
   
      this.lssNumber = srcLss;
      
      if (shouldTrim)
      {
         trimCCWBuffer(64);
      }
   }

   /**
    * Returns the source LSS given at construction.
    */
   public int getLSSNumber() {
       return this.lssNumber;
   }
   
   /**
    * Wraps the return code and return data in a FlashCopyResult.
    */
   public CCWReturn buildResultData(int ccwRC, byte[] ccwRD)
   {
      return new FlashCopyResult(ccwRC, ccwRD);
   }
   
   /**
    * Only the low 8 bits of each LSS are kept by the byte cast; each SSID goes into its 2-byte
    * slot.
    */
   private void setBytes(int srcLss, int srcSsid, int tgtLss, int tgtSsid, int[] srcPort, int[] tgtPort)
   {
      setByteValue(SRC_LSS_LOCATION, (byte)srcLss);
      setByteValue(TGT_LSS_LOCATION, (byte)tgtLss);
         
      setSSIDBytes(srcSsid, SRC_SSID_LOCATION);
      setSSIDBytes(tgtSsid, TGT_SSID_LOCATION);
      
      setSourceTargetPorts(srcPort, tgtPort);
   }
   
   /**
    * Public, so it can overwrite the ports after construction. The path count comes from srcPort
    * alone, so tgtPort must have at least as many entries or indexing throws. Only the low 8 bits
    * of the count are written.
    */
   public void setSourceTargetPorts(int[] srcPort, int[] tgtPort)
   {
	  int numPaths = srcPort.length;
	  int srcLocation = SRC_PORT_START_LOCATION;
	  int tgtLocation = TGT_PORT_START_LOCATION;
	  
	  //put the number of paths in the proper byte
	  setByteValue(NUM_PATHS_LOCATION, (byte)numPaths); 
	  
	  //set the src and tgt paths locations
      for (int ii=0; ii<numPaths; ++ii)
      {
         // For example, with two paths the second pair (ii = 1) goes to 0x24 for the source port
         // and 0x26 for the target port, each as two bytes.
         setMultipleBytes(convertIntToTwoBytes(srcPort[ii]), srcLocation);
         setMultipleBytes(convertIntToTwoBytes(tgtPort[ii]), tgtLocation);
         srcLocation += BYTES_TIL_NEXT_PORT;
         tgtLocation += BYTES_TIL_NEXT_PORT;
      }
   }
}
