/*
 * Checks the inputs for an AXDC start or resume request and builds the one CCW that carries it.
 * The same null, length and 16-slave checks as the pause/terminate command come first. Upper
 * bounds on the four timing values follow, then an option conflict check, before a single
 * StartResumeAXDCCCW is built. Buffer, size and LSS requests are passed to that CCW, and results
 * are parsed as PPRCResult.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.StartResumeAXDCOptions;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

/**
 * Builds the Start AXDC CCW command
 * Description: Issue start/resume to the AXDC relationship between Master and Slave
 */
public class StartResumeAXDC extends CCWBuffer implements StartResumeAXDCOptions
{
   /*
    * CCWs that are built to go through this command
    */
   private final StartResumeAXDCCCW[] startResumeAXDCCCWs;
   
   public StartResumeAXDC(int options[], String masterBoxName, int masterLSS, int[] masterSSIDs, String[] slaveBoxName, int[] slaveLSSs, int[] slaveSSID, int intervalSync, int initialCopySecondaryLoss, int secondaryLossThreshold, int maxDrainTime, int cwt)
   				throws CommandCreationException
   {
      // The cwt is wrapped in a one-element array; hasOption in checkOptions reads the options
      // stored here.
      super(1, (byte)0, options, ByteArrayConverter.buildByteArrayFromIntArray(new int[]{cwt}));
      
      //check for null values
      if (slaveBoxName==null)
      {
         throw new CommandCreationException("Slave box names input is null");
      }
      if (masterSSIDs==null)
      {
         throw new CommandCreationException("Master SSIDs must be input");
      }
      if (slaveSSID==null)
      {
         throw new CommandCreationException("Slave SSIDs input is null");
      }
      if (slaveLSSs==null)
      {
         throw new CommandCreationException("Slave LSSs input is null");
      }
      //the lengths of the input arrays must be the same
      if (slaveBoxName.length!=slaveSSID.length)
      {
         throw new CommandCreationException("slaveBoxNames length (" + slaveBoxName.length + ") is not equal to slaveSSIDs length ("+slaveSSID.length+")");
      }

      if (slaveBoxName.length!=masterSSIDs.length)
      {
         throw new CommandCreationException("slaveBoxNames length (" + slaveBoxName.length + ") is not equal to masterSSID length ("+masterSSIDs.length+")");
      }
      if (slaveLSSs.length!=slaveSSID.length)
      {
         throw new CommandCreationException("slaveLSSs length (" + slaveLSSs.length + ") is not equal to slaveSSIDs length ("+slaveSSID.length+")");
      }
      
      //Test to make sure the size of the slave arrays is appropriate
      if (slaveBoxName.length > 16)
      {
         throw new CommandCreationException("can only associate master to 16 slaves");
      }
      
      //check to make sure masterBoxName is not null, then build ccws
      if (masterBoxName!=null)
      {
         // Only upper bounds are tested: intervalSync may be at most 256, and the other three at
         // most 65535. For example, maxDrainTime of 65536 is rejected, while 65535 passes.
         if (intervalSync<=256 && initialCopySecondaryLoss<=65535 && secondaryLossThreshold<=65535 && maxDrainTime<=65535)
         {
            // Runs only after the range checks pass, so a range error is reported before an option
            // conflict.
            checkOptions(options);
            startResumeAXDCCCWs = new StartResumeAXDCCCW[1];
            startResumeAXDCCCWs[0] = new StartResumeAXDCCCW(options, masterBoxName, masterLSS, masterSSIDs, slaveBoxName, slaveLSSs, slaveSSID, intervalSync, initialCopySecondaryLoss, secondaryLossThreshold, maxDrainTime, cwt);
         }
         else
         {
            throw new CommandCreationException("int values passed in must fit in 2 bytes");
         }
      }
      else
      {
         throw new CommandCreationException("masterBoxName is null.");
      }
   }

   /**
    * Reads the stored options through hasOption rather than the array parameter; options 5 and 6
    * together are rejected.
    */
   private void checkOptions(int options[]) throws CommandCreationException {
       if (hasOption(5) && hasOption(6)) {
           throw new CommandCreationException("Cannot issue a modify config to a slave session.");
       }
   }

   
   /**
    * @see CCWBuffer#getCCWBufferTotalSize()
    */
   public int getCCWBufferTotalSize()
   {
      // Reports the size of the first and only CCW.
      return startResumeAXDCCCWs[0].getCCWBufferTotalSize();
   }
   
   /** 
    * @see CCWBuffer#getCCWCommandBuffer()
    */
   public byte[] getCCWCommandBuffer()
   {
         // Always copies into a new array, even for a single CCW.
         int singleBufferSize = startResumeAXDCCCWs[0].getCCWBufferTotalSize();
         int length = startResumeAXDCCCWs.length; 
         byte[] fullBuffer = new byte[singleBufferSize * length];
         
         for (int ii=0; ii<length; ++ii)
         {
            System.arraycopy(startResumeAXDCCCWs[ii].getCCWCommandBuffer(), 0, fullBuffer, ii*singleBufferSize, singleBufferSize);
         }
         return fullBuffer;
   }
   
   /**
    * @see com.ibm.ess.api.client.CCWBuffer#getNumberCCWs()
    */
   public int getNumberCCWs()
   {
      // Always 1 for objects built by the constructor.
      return startResumeAXDCCCWs.length;
   }
   
   /* 
    * (non-Javadoc)
    * @see com.ibm.ess.api.client.CCWBuffer#getCCWBufferActualSize()
    */
   public int getCCWBufferActualSize()
   {
      // Taken from the first CCW.
      return startResumeAXDCCCWs[0].getCCWBufferActualSize();
   }

   /**
    * @see com.ibm.ess.api.client.CCWBuffer#getLSSNumber()
    */
   public int getLSSNumber()
   {
      // Comes from the CCW, which is built with the master LSS.
      return startResumeAXDCCCWs[0].getLSSNumber();
   }
   
   /**
    * @see CCWBuffer#buildResultData()
    */
public CCWReturn buildResultData(int ccwRC, byte[] ccwRD)
   {
      // Return code and data are wrapped in a PPRCResult.
      return new PPRCResult(ccwRC, ccwRD);
   }

}
