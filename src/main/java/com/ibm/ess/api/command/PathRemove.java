/*
 * Wraps a single path-remove CCW behind the CCWBuffer interface. The constructor rejects negative
 * WWNNs, turns both into byte arrays and builds the CCW. Size, LSS and buffer requests are
 * answered from that CCW. Results are parsed as PathRemoveResult, not the FlashCopyResult that the
 * inner CCW's own buildResultData returns.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PPRCEstablishOptions;
import com.ibm.ess.api.command.result.PathRemoveResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

public class PathRemove extends CCWBuffer implements PPRCEstablishOptions
{
   /*
    * CCWs that are built to go through this command
    */
   private final PathRemoveCCW[] pathRemoveCCWs;
   
   public PathRemove(int[] options, long srcWwnn, int srcLss, int srcSsid, long tgtWwnn, int tgtLss, int tgtSsid, int cwt)
   	throws CommandCreationException
   {
      // This outer buffer uses suborder 0; the bytes actually sent come from the inner CCW.
      super(1, (byte)0, options, ByteArrayConverter.buildByteArrayFromInteger(cwt));
      // The negative checks run after the base constructor, so a rejected WWNN still costs one
      // base buffer allocation.
      if (srcWwnn<0)
      {
         throw new CommandCreationException("SourceWWNN is null.");
      }
      if (tgtWwnn<0)
      {
         throw new CommandCreationException("TargetWWNN is null.");
      }
      pathRemoveCCWs = new PathRemoveCCW[1];
      // Both long WWNNs are converted with buildByteArrayFromLong before being passed to the CCW.
      pathRemoveCCWs[0] = new PathRemoveCCW(options, ByteArrayConverter.buildByteArrayFromLong(srcWwnn), srcLss, srcSsid, ByteArrayConverter.buildByteArrayFromLong(tgtWwnn), tgtLss, tgtSsid, cwt);
   }
   
   /**
    * @see CCWBuffer#getCCWBufferTotalSize()
    */
   public int getCCWBufferTotalSize()
   {
      // Reports the size of the first CCW only.
      return pathRemoveCCWs[0].getCCWBufferTotalSize();
   }
   
   /** 
    * @see CCWBuffer#getCCWCommandBuffer()
    */
   public byte[] getCCWCommandBuffer()
   {
      // With one CCW, its buffer is returned directly with no copy.
      if (pathRemoveCCWs.length==1)
      {
         return pathRemoveCCWs[0].getCCWCommandBuffer();
      }
      else
      {
         // Every CCW is assumed to be the same size as the first, so each one fills a slot of
         // equal size in the concatenated buffer.
         int singleBufferSize = pathRemoveCCWs[0].getCCWBufferTotalSize();
         int length = pathRemoveCCWs.length; 
         byte[] fullBuffer = new byte[singleBufferSize * length];
         
         for (int ii=0; ii<length; ++ii)
         {
            System.arraycopy(pathRemoveCCWs[ii].getCCWCommandBuffer(), 0, fullBuffer, ii*singleBufferSize, singleBufferSize);
         }
         return fullBuffer;
      }
   }
   
   /**
    * @see com.ibm.ess.api.client.CCWBuffer#getNumberCCWs()
    */
   public int getNumberCCWs()
   {
      // Always 1 for buffers built by the constructor.
      return pathRemoveCCWs.length;
   }
   
   /* 
    * (non-Javadoc)
    * @see com.ibm.ess.api.client.CCWBuffer#getCCWBufferActualSize()
    */
   public int getCCWBufferActualSize()
   {
      return pathRemoveCCWs[0].getCCWBufferActualSize();
   }
   
   /**
    * @see com.ibm.ess.api.client.CCWBuffer#getLSSNumber()
    */
   public int getLSSNumber()
   {
      return pathRemoveCCWs[0].getLSSNumber();
   }

   /**
    * @see com.ibm.ess.api.client.CCWBuffer#buildResultData()
    */
   public CCWReturn buildResultData(int ccwRC, byte[] ccwRD)
   {
      // Return code and data are wrapped in a PathRemoveResult.
      return new PathRemoveResult(ccwRC, ccwRD);
   }

}
