/*
 * Checks the inputs for an AXDC pause or terminate request and builds the one CCW that carries it.
 * The master box name and the slave arrays are checked first. Then the options are checked for a
 * conflict, and a single PauseTerminateAXDCCCW is built. Buffer, size and LSS requests are passed
 * to that CCW, and results are parsed as PPRCResult.
 */
package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.PauseTerminateAXDCOptions;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

/**
 * Builds the PauseTerminateAXDC CCW command
 * Description: Pause/Terminate/Quiesce/Quiesce and Terminate the AXDC relationship between Master and Slave
 */
public class PauseTerminateAXDC extends CCWBuffer implements PauseTerminateAXDCOptions
{
   /*
    * CCWs that are built to go through this command
    */
   private final PauseTerminateAXDCCCW[] pauseTerminateAXDCCCWs;
   
   public PauseTerminateAXDC(int options[], String masterBoxName, int masterLSS, int[] masterSSIDs, String[] slaveBoxName, int[] slaveLSSs, int[] slaveSSID, int sessionID, int cwt)
   				throws CommandCreationException
   {
      // The cwt is wrapped in a one-element array before conversion; the options stored here are
      // what hasOption reads in checkOptions.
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
         // The option conflict check runs before the CCW is built, so a conflicting request never
         // reaches the CCW encoder.
         checkOptions(options);
         pauseTerminateAXDCCCWs = new PauseTerminateAXDCCCW[1];
         pauseTerminateAXDCCCWs[0] = new PauseTerminateAXDCCCW(options, masterBoxName, masterLSS, masterSSIDs, slaveBoxName, slaveLSSs, slaveSSID, sessionID, cwt);
      }
      else
      {
         throw new CommandCreationException("masterBoxName is null.");
      }
   }

   /**
    * Uses hasOption, which reads the options stored by the super constructor; the array parameter
    * is not read. Options 22 and 23 together are rejected.
    */
   private void checkOptions(int options[]) throws CommandCreationException {
       if (hasOption(22) && hasOption(23)) {
           throw new CommandCreationException("Cannot issue a pause and terminate to the session");
       }
   }

   
   /**
    * @see CCWBuffer#getCCWBufferTotalSize()
    */
   public int getCCWBufferTotalSize()
   {
      // Reports the size of the first and only CCW.
      return pauseTerminateAXDCCCWs[0].getCCWBufferTotalSize();
   }
   
   /** 
    * @see CCWBuffer#getCCWCommandBuffer()
    */
   public byte[] getCCWCommandBuffer()
   {
         // Unlike PathRemove, there is no single-CCW shortcut: even one CCW is copied into a new
         // array.
         int singleBufferSize = pauseTerminateAXDCCCWs[0].getCCWBufferTotalSize();
         int length = pauseTerminateAXDCCCWs.length; 
         byte[] fullBuffer = new byte[singleBufferSize * length];
         
         for (int ii=0; ii<length; ++ii)
         {
            System.arraycopy(pauseTerminateAXDCCCWs[ii].getCCWCommandBuffer(), 0, fullBuffer, ii*singleBufferSize, singleBufferSize);
         }
         return fullBuffer;
   }
   
   /**
    * @see com.ibm.ess.api.client.CCWBuffer#getNumberCCWs()
    */
   public int getNumberCCWs()
   {
      // Always 1 for objects built by the constructor.
      return pauseTerminateAXDCCCWs.length;
   }
   
   /* 
    * (non-Javadoc)
    * @see com.ibm.ess.api.client.CCWBuffer#getCCWBufferActualSize()
    */
   public int getCCWBufferActualSize()
   {
      // Taken from the first CCW.
      return pauseTerminateAXDCCCWs[0].getCCWBufferActualSize();
   }

   /**
    * @see com.ibm.ess.api.client.CCWBuffer#getLSSNumber()
    */
   public int getLSSNumber()
   {
      // Returns the master LSS recorded by the CCW.
      return pauseTerminateAXDCCCWs[0].getLSSNumber();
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
