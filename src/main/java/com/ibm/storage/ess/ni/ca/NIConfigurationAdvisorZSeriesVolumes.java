package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NICKDAddressPolicy;
import com.ibm.storage.ess.ni.option.config.NICKDAddressPolicySequential;
import com.ibm.storage.ess.ni.option.config.NICKDAddressPolicySpread;
import com.ibm.storage.ess.ni.option.config.NICKDAddressPolicySpreadWithLimit;
import com.ibm.storage.ess.ni.option.config.NICKDVolumeType;
import com.ibm.storage.ess.ni.option.config.NICKDVolumeType3380Mod2;
import com.ibm.storage.ess.ni.option.config.NICKDVolumeType3380Mod3;
import com.ibm.storage.ess.ni.option.config.NICKDVolumeType3390Custom;
import com.ibm.storage.ess.ni.option.config.NICKDVolumeType3390Mod3;
import com.ibm.storage.ess.ni.option.config.NICKDVolumeType3390Mod9;
import com.ibm.storage.ess.ni.option.config.NICKDVolumeType3390ModA;
import com.ibm.storage.ess.ni.option.config.NICKDVolumeTypeUnknown;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIDataType3380;
import com.ibm.storage.ess.ni.option.config.NIDataType3390;
import com.ibm.storage.ess.ni.option.config.NIDataType3390Extended;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDBase;
import com.ibm.storage.ess.ni.resource.NIVolumeImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

// Implements the z series volume configuration checks of the
// configuration advisor.
public class NIConfigurationAdvisorZSeriesVolumes
{
   private static final NICKDVolumeType[] ckdVolumeTypes = 
   {
      NICKDVolumeType3380Mod2.Option,
      NICKDVolumeType3380Mod3.Option,
      NICKDVolumeType3390Custom.Option,
      NICKDVolumeType3390Mod3.Option,
      NICKDVolumeType3390Mod9.Option,
      NICKDVolumeType3390ModA.Option
   };
   private final static long cyl_mod3_min = 1;
   private final static long cyl_mod3_max = 3339;
   private final static long cyl_mod9_min = 3340;
   private final static long cyl_mod9_max = 65520;

   private NIConfigurationAdvisor ca = null; // Our configuration advisor
   private NILogicalConfigurationService logicalService = null;
      // Our logical configuration service
   private static final Logger logger = NILoggerFactory.getLogger(
      NIConfigurationAdvisor.class); 

   // Constructor
   protected NIConfigurationAdvisorZSeriesVolumes(
      NIConfigurationAdvisor myCA)
   {
      ca = myCA;
      logicalService = ca.getLogicalService();
   }

   // Retrieve the CKD volume type of the passed-in volume
   protected NICKDVolumeType getCKDVolumeType(NIVolume volume) throws
      NIParameterInvalidCAException
   {
      // Any volume that matches none of the rules below is reported as unknown.
      NICKDVolumeType volType = NICKDVolumeTypeUnknown.Option;
      NIDataType dataType = volume.getDataType();
      int mtm = volume.getMTM();

      if (dataType != null)
      {
         if (dataType instanceof NIDataType3380)
         {
            if (mtm == 0x28)
               volType = NICKDVolumeType3380Mod2.Option;
            else if (mtm == 0x29)
               volType = NICKDVolumeType3380Mod3.Option;
         }
         else if (dataType instanceof NIDataType3390)
         {
            // A 3390 volume is only classed as Mod3 or Mod9 when both the MTM code and the exact
            // standard capacity match; any other 3390 is Custom.
            if (mtm == 0x2A && volume.getCapacity() ==
               NICKDVolumeType3390Mod3.Option.getStorageCylinder())
               volType = NICKDVolumeType3390Mod3.Option;
            else if (mtm == 0x2B && volume.getCapacity() ==
               NICKDVolumeType3390Mod9.Option.getStorageCylinder())
               volType = NICKDVolumeType3390Mod9.Option;
            else
               volType = NICKDVolumeType3390Custom.Option;
         }
         else if (dataType instanceof NIDataType3390Extended)
            volType = NICKDVolumeType3390ModA.Option;
      }
      return volType;
   }

   // Returns the list of CKD volume types supported by this server class.
   protected List getCkdVolumeTypeList()
   {
      // A new Vector is returned, so callers may modify it without changing the shared static
      // array.
      return new Vector(Arrays.asList(ckdVolumeTypes));
   }

   // Retrieve a list of LCUs that could potentially host a volume given the 
   // specified LCUs and extent pool
   protected List getAvailableLcusForVolumes(
      NILSS [] lssList, NIExtentPool exPool)
      throws NIParameterInvalidCAException, NIUnknownCAException
   {
      NILSS curLSS = null;
      NIExtentPoolID poolID = null;
      NIESSID essID = null;
      try
      {
         poolID = (NIExtentPoolID) exPool.getID();
         essID = poolID.getESS();
      }
      catch (NullPointerException npe)
      {
         StringBuffer sBuf = new StringBuffer();
         sBuf.append(npe.toString());
         logger.debug_general(sBuf.toString());
         throw new NIUnknownCAException(npe.toString());
      }
      List lssVector = new Vector();

      if (lssList != null)
      {
         // Check if all of the LSSs provided in lssList have the same
         // ESS id as the extent pool.
         if (!ca.checkAllLSS(essID, lssList))
         {
            StringBuffer sBuf = new StringBuffer();
            sBuf.append("EssIDs don't match");
            logger.debug_general(sBuf.toString());
            throw new NIParameterInvalidCAException(essID, 
               "EssIDs don't match");
         }
         int len = lssList.length;

         // Copy the LSSs provided and check to see if they would support
         // another CKD base volume.
         lssVector = new Vector(len);

         for (int ix = 0; ix < len; ix++)
         {
            curLSS = lssList[ix];
            if (curLSS != null)
            {
               // An LSS holds at most 256 devices, so one with 256 configured has no free address
               // left.
               if (curLSS.getDeviceType() instanceof NIDeviceTypeCKD &&
                  curLSS.getConfiguredDevices() < 256)
               {
                  // Only LSSs whose group matches the pool's rank group can host volumes from that
                  // pool.
                  if (((NILSSID)curLSS.getID()).getLSSGroupID() ==
                     exPool.getRankGroup())
                     lssVector.add(curLSS);
               }
            }
         }
      }
      return lssVector;
   }

   // Determine the maximum number of volumes of the specified type that
   // can be created in this extent pool on the given LSSs.
   protected int getMaxCkdVolumeQuantity(NIExtentPool exPool, 
      NILSS [] lssList, NICKDVolumeType type, boolean shrinkExtents)
      throws NIServerException, NIQueryFailureCAException,
      NIParameterInvalidCAException, NIUnknownCAException
   {
      // getVolSize never returns -1, so this check only triggers if a type reports -1 cylinders.
      int volSize = NIConfigurationAdvisorZSeriesVolumes.getVolSize(type);
      if (volSize == -1)
      {
         StringBuffer sBuf = new StringBuffer();
         sBuf.append("Invalid Volume Type");
         logger.debug_general(sBuf.toString());
         throw new NIParameterInvalidCAException(type, 
           "Invalid Volume Type"); // parameter not valid
      }

      int maxVolSize = 0;

      // With no LSSs there are no addresses to use, so the quantity stays 0.
      if (lssList != null)
         maxVolSize = getMaxCkdCustomVolumeQuantity(exPool, lssList, volSize, 
            shrinkExtents);
      return maxVolSize;
   }

   // Determine the maximum number of volumes of the given custom size that
   // can be created in this extent pool on the given LSSs.
   protected int getMaxCkdCustomVolumeQuantity(
      NIExtentPool exPool, NILSS [] lssList, int volSize, 
      boolean shrinkExtents) throws NIServerException,
      NIQueryFailureCAException, NIParameterInvalidCAException,
      NIUnknownCAException
   {
      NILSS curLSS = null;
      NIExtentPoolID poolID = null;
      NIESSID essID = null;
      try
      {
         poolID = (NIExtentPoolID) exPool.getID();
         essID = poolID.getESS();
      }
      catch (NullPointerException npe)
      {
         StringBuffer sBuf = new StringBuffer();
         sBuf.append(npe.toString());
         logger.debug_general(sBuf.toString());
         throw new NIUnknownCAException(npe.toString());
      }
      int volExt;
      int poolExt;       // extents contributed by this pool

      if (lssList != null)
      {
         // Check if all of the LSSs provided in lssList have the same
         // ESS id as the extent pool.
         for (int ix = 0; ix < lssList.length; ix++)
         {
            curLSS = lssList[ix];
            // Unlike the other ESS checks, a null entry in lssList fails here with
            // NullPointerException rather than being skipped.
            NILSSID lssID = (NILSSID)curLSS.getID();
            if (!lssID.getESS().equals(essID))
            {
               StringBuffer sBuf = new StringBuffer();
               sBuf.append("EssIDs don't match");
               logger.debug_general(sBuf.toString());
               // EssIDs don't match
               throw new NIParameterInvalidCAException(essID, 
                  "EssIDs don't match");
            }
         }
      }

      // The pool must be CKD before any extents are counted; the LSS check only runs when a list
      // is given.
      if (getCkdExtentSize(exPool) == -1)
      {
         StringBuffer sBuf = new StringBuffer();
         sBuf.append("Invalid Extent Type");
         logger.debug_general(sBuf.toString());
         throw new NIParameterInvalidCAException(
            exPool, "Invalid Extent Type"); // Invalid extent pool type
      }
      else if (lssList != null && !verifyCkdExtentType(lssList))
      {
         StringBuffer sBuf = new StringBuffer();
         sBuf.append("Invalid Extent Type");
         logger.debug_general(sBuf.toString());
         throw new NIParameterInvalidCAException(
            exPool, "Invalid Extent Type"); // Invalid LSS type
      }
      // A zero size is treated as one cylinder so getVolumeExtents still asks for one extent and
      // the division below never divides by zero.
      if (volSize == 0)
         volSize = 1;
      volExt = getVolumeExtents(volSize);
      int maxVolSize = 0, avlAddr = 0;

      if (lssList != null)
      {
         avlAddr = getAvailableAddresses(lssList, exPool);
      }
      poolExt = new NIConfigurationAdvisorExtentPool(ca).
         getAvailableExtents(exPool, shrinkExtents);
      // The result is bounded by both free addresses and free extents, e.g. 40 addresses and 100
      // extents with 3-extent volumes gives min(40, 33) = 33; with a null lssList avlAddr stays 0,
      // so the result is always 0.
      maxVolSize = Math.min(avlAddr, poolExt / volExt);
      return maxVolSize;
   }

   // Determine the maximum capacity that a "Custom" volume could have
   // in the given extent pool.
   protected int getMaxCkdCustomVolSize(NIExtentPool srcExPool, 
      NILSS [] lssList, int volSize, boolean shrinkExtents)
      throws NIServerException, NIQueryFailureCAException,
      NIParameterInvalidCAException, NIUnknownCAException
   {
      // The result is capped at 0xFFF0 cylinders for a custom volume, whatever the pool could
      // hold.
      return Math.min(0xFFF0, getMaxCkdNoModeLimitVolSize(srcExPool,
         lssList, volSize, shrinkExtents));
   }

   // Determine the maximum capacity that an "Extended" volume could have
   // in the given extent pool.
   protected int getMaxCkdExtendedVolSize(NIExtentPool srcExPool, 
      NILSS [] lssList, int volSize, boolean shrinkExtents)
      throws NIServerException, NIQueryFailureCAException,
      NIParameterInvalidCAException, NIUnknownCAException
   {
      // The result is capped at 0x4020C cylinders for an extended volume, whatever the pool could
      // hold.
      return Math.min(0x4020C, getMaxCkdNoModeLimitVolSize(srcExPool, 
         lssList, volSize, shrinkExtents));
   }

   // Helper method used to do common tasks between getMaxCkdXXXVolSize
   // methods. This method should only be called by these methods.
   private int getMaxCkdNoModeLimitVolSize(NIExtentPool srcExPool, 
      NILSS [] lssList, int volSize, boolean shrinkExtents)
      throws NIServerException, NIQueryFailureCAException,
      NIParameterInvalidCAException, NIUnknownCAException
   {
      NILSS curLSS = null;
      NIExtentPoolID poolID = null;
      NIESSID essID = null;
      try
      {
         poolID = (NIExtentPoolID) srcExPool.getID();
         essID = poolID.getESS();
      }
      catch (NullPointerException npe)
      {
         StringBuffer sBuf = new StringBuffer();
         sBuf.append(npe.toString());
         logger.debug_general(sBuf.toString());
         throw new NIUnknownCAException(npe.toString());
      }
      int maxVol = 0;

      if (lssList != null && !ca.checkAllLSS(essID, lssList))
      {
         StringBuffer sBuf = new StringBuffer();
         sBuf.append("EssIDs don't match");
         logger.debug_general(sBuf.toString());
         // EssIDs don't match
         throw new NIParameterInvalidCAException(essID, "EssIDs don't match");
      }
      if (getCkdExtentSize(srcExPool) == -1)
      {
         StringBuffer sBuf = new StringBuffer();
         sBuf.append("Invalid Extent Type");
         logger.debug_general(sBuf.toString());
         throw new NIParameterInvalidCAException(srcExPool,
            "Invalid Extent Type"); // Invalid extent pool type
      }
      else if (lssList != null && !verifyCkdExtentType(lssList))
      {
         StringBuffer sBuf = new StringBuffer();
         sBuf.append("Invalid Extent Type");
         logger.debug_general(sBuf.toString());
         throw new NIParameterInvalidCAException(srcExPool, 
            "Invalid Extent Type"); // Invalid LSS Type
      }
      int exPoolExt = new NIConfigurationAdvisorExtentPool(ca).
         getAvailableExtents(srcExPool, shrinkExtents);
      // An empty or negative extent count yields zero instead of a negative quotient; volSize of
      // zero would raise ArithmeticException here.
      maxVol = (exPoolExt > 0) ? (exPoolExt / volSize) : 0;
      // Converts whole extents back to cylinders at 1113 per extent, e.g. 10 available extents
      // with volSize 1 gives 10 * 1113 = 11130 cylinders.
      return maxVol * 1113;
   }  

   // See how many more CKD base volume addresses these logical storage
   // subsystems offer for the extent pool.
   protected int getAvailableAddresses(NILSS [] lssList, NIExtentPool exPool)
      throws NIParameterInvalidCAException, NIUnknownCAException
   {
      NILSS curLSS = null;
      int maxAddr = 0, volCount = 0;
      Vector lssVector = new Vector(getAvailableLcusForVolumes(lssList, exPool));

      for (int ix = 0; ix < lssVector.size(); ix++)
      {  
         curLSS = (NILSS)lssVector.get(ix);
         // Each qualifying LSS contributes its unused addresses out of 256, e.g. two LSSs with 250
         // and 10 devices give 6 + 246 = 252.
         maxAddr += 256 - curLSS.getConfiguredDevices();
      }
      return maxAddr;
   }

   // Collect a list of available volume addresses, each one encoded as
   // (LSS number << 8) + volume number.
   protected int[] getVolumeAddresses(NILSS [] lssList, NIExtentPool exPool)
      throws NIUnavailableServerException, NIServerException, 
         NIUnsupportedException, NIUnauthorizedServerException, 
         NIQueryFailureCAException, NIUnknownCAException, 
         NIParameterInvalidCAException
   {
      NILSS curLSS = null;
      Vector lssVector = null;

      lssVector = new Vector(getAvailableLcusForVolumes(lssList, exPool));
      int volAddrs[], lssGroup = 256;
      NILSSID curId = null;
      int volAddr = 0, end = 0;
      // The result array is sized from the same LSS filter used for lssVector, so the copy loop
      // below fills it exactly.
      int addrIx = 0, numAvlAddr = getAvailableAddresses(lssList, exPool);
      int avlAddrs[] = new int[numAvlAddr];

      for (int ix = 0; ix < lssVector.size(); ix++)
      {
         curLSS = (NILSS)lssVector.get(ix);
         curId = (NILSSID)curLSS.getID();

         volAddrs = new int[lssGroup];
         int prtAvlAddrs[] = getAvailableVolumeNum(ca.getVolAddrTable(curId),
            lssGroup - curLSS.getConfiguredDevices());
         // Addresses are encoded as LSS number times 256 plus volume number, e.g. LSS 0x12 with
         // volume 0x05 gives 0x1205.
         end = curId.getLSSNumber() << 8;
         for (int jx = 0; jx < prtAvlAddrs.length; jx++)
         {
            avlAddrs[addrIx] = end + prtAvlAddrs[jx];
            addrIx++;
            // This only exits the inner loop; the outer loop still visits the remaining LSSs,
            // which get no room once addrIx reaches the end.
            if (addrIx == numAvlAddr)
               break;
         }
      }
      return avlAddrs;
   }  

   // Find CKD base volumes that could potentially be created
   protected List getFutureCkdBaseVolumes(NIESSID essID, 
      NICKDVolumeType type, NIExtentPool exPool, NILSS [] lssList,
      int volCount, int volCap, int startExtent,
      boolean shrinkExtents, NICKDAddressPolicy addrPolicy, int numLSS,
      int numVolPerLSS, boolean useVolNames, String volName,
      String volSN, boolean decVolName, boolean assignModePacing,
      int initAlloc)
      throws NIUnavailableServerException, NIServerException,
      NIUnsupportedException, NIUnauthorizedServerException,
      NIParameterInvalidCAException, NIQueryFailureCAException,
      NIUnknownCAException 
   {
      NILSS curLSS;
      
      // check if all of the LSSs provided are within the ESS
      if (lssList != null && !ca.checkAllLSS(essID, lssList))
      {
         // EssIDs don't match.
         StringBuffer sBuf = new StringBuffer();
         sBuf.append("EssIDs don't match");
         logger.debug_general(sBuf.toString());
         throw new NIParameterInvalidCAException(essID, "EssIDs don't match");
      }

      List vols = new Vector();
      List dummyEmptyList = new Vector();
      int volsAdded = 0;

      // A null policy is treated as sequential.
      if (addrPolicy == null)
         addrPolicy = NICKDAddressPolicySequential.Option;

      // With numLSS of 0 or less this check is skipped, and the allocation loop below then never
      // runs, so an empty list is returned.
      if (numLSS > 0)
      {
         // We must have a list of LSSs at least as big as numLSS in order 
         // to try to create volumes on that many LSSs.
         if (lssList == null || lssList.length < numLSS)
            return dummyEmptyList;
      }

      // Convert Volume Name suffix into an integer sn if needed
      int initSn = 0;
      // The serial suffix is parsed as decimal or hex according to decVolName; a malformed value
      // throws NumberFormatException.
      if (useVolNames && volSN != null && !volSN.equals(""))
      {
         if (decVolName) 
            initSn = Integer.parseInt(volSN);
         else 
            initSn = Integer.parseInt(volSN, 16);
      }

      // dType stays null for a type that matches none of the cases.
      NIDataType dType = null;
      if (type instanceof NICKDVolumeType3380Mod2 ||
          type instanceof NICKDVolumeType3380Mod3)
         dType = NIDataType3380.Option;
      else if (type instanceof NICKDVolumeType3390Mod3 ||
               type instanceof NICKDVolumeType3390Mod9 ||
               type instanceof NICKDVolumeType3390Custom)
         dType = NIDataType3390.Option;
      else if(type instanceof NICKDVolumeType3390ModA)
         dType = NIDataType3390Extended.Option;
      
      long trkCyl=0, cap = 0;
      int attr = 0;
      if (type instanceof NICKDVolumeType3390Custom)     
      {
         cap = volCap;
         // A custom capacity of 1 to 3339 cylinders is tagged 0x2A and 3340 to 65520 is tagged
         // 0x2B; anything outside both ranges gets 0.
         if(volCap >= cyl_mod3_min && volCap <= cyl_mod3_max)
            attr = 0x2A;
         else if(volCap >= cyl_mod9_min && volCap <= cyl_mod9_max)
            attr = 0x2B;
         else
            attr = 0;
      }
      else if (type instanceof NICKDVolumeType3390ModA)
      {
         cap = volCap;
         attr = type.getMTMValue();
      }
      else
      {
         cap = type.getStorageCylinder();
         attr = type.getMTMValue();
      }

      // Volumes are only created when the pool and LSSs can hold every requested one; otherwise
      // nothing is returned.
      int avlVols = getMaxCkdCustomVolumeQuantity(exPool, 
                       lssList, (int)cap, shrinkExtents);
      
      // We don't have enough extents to create the volumes we wanted to.
      if (avlVols < volCount)
         return dummyEmptyList;

      // Check if the user has specified that extent should be reserved
      int exReserve = 0;
      if (shrinkExtents)
         exReserve = 1;

      // Only CKD LSSs in the pool's rank group are considered, sorted by LSS number.
      Vector lssList1 = getCompatibleLCUs(lssList, exPool);
      // populateLSSTable takes the first numLSS compatible LSSs, so lssList1 must hold at least
      // numLSS entries or elementAt throws.
      Hashtable lssTable = populateLSSTable(lssList1, numLSS);

      // Find the next available address in each of the 
      // specified LSSs. Note that it is possible that we will allocate
      // volumes on one or more LSSs and on the 2nd or 3rd pass discover
      // that we cannot allocate everything and so the LSS that we thought
      // we might be able to put all of the volumes on is now incapable
      // of doing so. 
      Vector lssList2 = new Vector(lssTable.keySet());
      // The hash table's key order is arbitrary, so the keys are sorted again by LSS number to get
      // a fixed allocation order.
      Collections.sort(lssList2, new Comparator()
      {
         public int compare(Object obj1, Object obj2)
         {
            // compare two NILSS
            return ((NILSSID)((NILSS)obj1).getID()).getLSSNumber() - 
                   ((NILSSID)((NILSS)obj2).getID()).getLSSNumber();
         }
      });

      // Volumes placed before the current pass over the LSSs
      int volsBeforePass = 0;
      for (int ix = 0; ix < numLSS && volsAdded < volCount; ix++)
      {
         curLSS = (NILSS)lssList2.elementAt(ix);
         int curLSSAddrs[] = new int[256];
         // -1 marks a free slot; existing volume numbers, and any added on earlier passes through
         // the same LSS, are marked as used.
         Arrays.fill(curLSSAddrs, -1);
         Vector volNumVec = (Vector)lssTable.get(curLSS);

         if (volNumVec == null)
            return dummyEmptyList;
         else
         {
            int volNumVecSz = volNumVec.size();
            int curVol = 0;

            for (int jx = 0; jx < volNumVecSz; jx++)
            {
               // Take the value out of the vector and add it to the array
               curVol = ((Integer)volNumVec.elementAt(jx)).intValue();
               curLSSAddrs[curVol] = curVol;
            }

            int nxtFreeDev = 0;
            int numVols = 0;

            // Number of volumes to try to allocate on this LSS
            if (addrPolicy instanceof NICKDAddressPolicySequential)
               numVols = 256 - curLSS.getConfiguredDevices();
            else if (addrPolicy instanceof NICKDAddressPolicySpread)
               numVols = 1;
            else if (addrPolicy instanceof NICKDAddressPolicySpreadWithLimit)
               numVols = numVolPerLSS - startExtent + 1;                        
            for (int zx = 0; zx < numVols; zx++)
            {  
               if (addrPolicy instanceof NICKDAddressPolicySpreadWithLimit)
               {
                  // We only want to allocate up to numVolPerLSS
                  nxtFreeDev = ca.getNextVolNum(curLSSAddrs, startExtent,
                     shrinkExtents, numVolPerLSS);
                  // getNextVolNum receives the limit, but the result is checked again so no volume
                  // number above numVolPerLSS is used.
                  if (nxtFreeDev > numVolPerLSS)
                     break;
               }
               else
                  nxtFreeDev = ca.getNextVolNum(curLSSAddrs, startExtent,
                     shrinkExtents);
               if (nxtFreeDev == -1)
                  break;
               curLSSAddrs[nxtFreeDev] = nxtFreeDev;
               volNumVec.add(new Integer(nxtFreeDev));

               String volNamePrefix = new String();
               if (useVolNames)
               {
                  if (volName != null)
                     volNamePrefix += volName;
                  if (volSN != null && !volSN.equals(""))
                  {
                     volNamePrefix += 
                        ca.padding(
                           initSn,
                           volSN.length(),
                           decVolName
                        );
                     initSn++;
                  }
               }
               NIVolumeTypeCKDBase basVolType = NIVolumeTypeCKDBase.Option;
               vols.add(new NIVolumeImpl(
                  new NIVolumeID(
                     (NILSSID)curLSS.getID(), nxtFreeDev),
                        volNamePrefix, null, null, null,
                           (NIExtentPoolID)exPool.getID(), false, basVolType,
                           dType, exReserve, cap, attr,0,0,0, initAlloc));
               // volNumVec already holds the new number, so later passes over this LSS see the
               // address as taken.
               lssTable.put(curLSS, volNumVec);
               volsAdded++;

               if (volsAdded == volCount)
                  break;
            }
            // For Spread the loop wraps back to the first LSS until every volume is placed, as
            // long as the last pass placed one.
            if ((addrPolicy instanceof NICKDAddressPolicySpread) &&
               volsAdded < volCount && (ix == numLSS - 1) && volsAdded > volsBeforePass)
            {
               // Allocate LSS at start (of the circular)
               ix = -1;
               volsBeforePass = volsAdded;
            }
         }
      } 
      return vols;
   }

   // Retrieve a list of alias volumes that would potentially be created on
   // the given LSS.
   protected List getFutureCkdAliasVolumes(
      NIESSID essID, NILSS lss, NIVolume [] baseVolList, 
      NIVolume [] futureVolList, int startExtent, 
      boolean shrinkExtents, int numBase, int numAlias) 
      throws NIUnavailableServerException, NIServerException,
         NIUnsupportedException, NIUnauthorizedServerException,
         NIParameterInvalidCAException, NIQueryFailureCAException,
         NIUnknownCAException
   {
      // Volume numbers in an LSS run from 0 to 255, so the search start must fall in that range.
      if (startExtent < 0 || startExtent > 255)
      {
         // Starting extent number is incorrect, generate an NIUnknownCA error 
         StringBuffer sBuf = new StringBuffer();
         sBuf.append("Invalid Starting Address");
         logger.debug_general(sBuf.toString());
         throw new NIUnknownCAException("Invalid Starting Address");
      }

      NILSSID lssID = (NILSSID)lss.getID();
      if (!lssID.getESS().equals(essID))
      {
         // ESS ID of the logical storage subsystem does not match
         // the ess id expected
         StringBuffer sBuf = new StringBuffer();
         sBuf.append("EssIDs don't match");
         logger.debug_general(sBuf.toString());
         throw new NIParameterInvalidCAException(essID, "EssIDs don't match");
      }

      List vols = new Vector();
      List dummyEmptyList = new Vector();

      NILSS [] lssList = new NILSS[1];
      lssList[0] = lss;

      // Make sure there are base volumes to alias against before
      // checking.
      if (baseVolList == null)
         return dummyEmptyList;

      int baseVolListSz = baseVolList.length;

      // All of the specified base volumes must have the same 
      // address group as the LSS.
      int addrGrp3990Blk = lss.getAddressGroupID().getAddressGroupNumber();
      // An alias must share the address group of its base volumes; a mismatch returns an empty
      // list rather than an error.
      for (int ix = 0; ix < baseVolListSz; ix++) 
      {
         if (addrGrp3990Blk != 
            baseVolList[ix].getAddressGroup().getAddressGroupNumber())
            return dummyEmptyList;
      }

      // All of the base volumes passed in also have to be in the 
      // same rank group as the LSS.
      int lssGroup = -1;
      if (lssID != null)
         lssGroup = lssID.getLSSGroupID();
      
      if (baseVolList != null)
      {
         for (int ix = 0; ix < baseVolListSz; ix++) 
         {
            int curLssGrp = -1;
            try 
            {
               curLssGrp = 
                  ((NIVolumeID) baseVolList[ix].getID()).getLSS().getLSSGroupID();
            }
            catch (NumberFormatException ne)
            {
               StringBuffer sBuf = new StringBuffer();
               sBuf.append(ne.toString());
               logger.debug_general(sBuf.toString());
               throw new NIUnknownCAException(ne.toString());
            }
            if (lssGroup != curLssGrp)
               return dummyEmptyList;
         }
      }
      
      NIVolumeID [] baseVolIds = new NIVolumeID[baseVolList.length];
      int [] baseVolAddrs = new int[baseVolList.length];
      NIVolumeID curBaseVolId = null;

      for (int ix = 0; ix < baseVolList.length; ix++)
      {
         curBaseVolId = (NIVolumeID) baseVolList[ix].getID();
         baseVolIds[ix] = curBaseVolId;
         baseVolAddrs[ix] = curBaseVolId.getVolNumber();
      }      

      return
         new Vector(getAliasVolumes(lss, baseVolIds, baseVolAddrs,
            futureVolList, startExtent, shrinkExtents, numBase, numAlias));
   }

   // Retrieve a list of alias volumes that would potentially be created on
   // the given LSS.
   protected List getFutureCkdAliasVolumes(
      NIESSID essID, NILSS lss, int [] baseVolAddr, 
      NIVolume [] futureVolList, int startVolNum, 
      boolean shrinkExtents, int numBase, int numAlias) 
      throws NIUnavailableServerException, NIServerException,
      NIUnsupportedException, NIUnauthorizedServerException,
      NIParameterInvalidCAException, NIQueryFailureCAException,
      NIUnknownCAException
   {
      // Volume numbers in an LSS run from 0 to 255, so the search start must fall in that range.
      if (startVolNum < 0 || startVolNum > 255)
      {
         // Starting extent number is incorrect, generate an NIUnknownCA error 
         StringBuffer sBuf = new StringBuffer();
         sBuf.append("Invalid Starting Address");
         logger.debug_general(sBuf.toString());
         throw new NIUnknownCAException("Invalid Starting Address");
      }

      NILSSID lssID = (NILSSID)lss.getID();
      if (!lssID.getESS().equals(essID))
      {
         // ESS ID of the logical storage subsystem does not match
         // the ess id expected
         StringBuffer sBuf = new StringBuffer();
         sBuf.append("EssIDs don't match");
         logger.debug_general(sBuf.toString());
         throw new NIParameterInvalidCAException(essID, "EssIDs don't match");
      }

      List vols = new Vector();
      List dummyEmptyList = new Vector();

      NILSS [] lssList = new NILSS[1];
      lssList[0] = lss;

      // Make sure there are base volumes to alias against before
      // checking.
      if (baseVolAddr == null)
         return dummyEmptyList;

      int baseVolAddrIxSz = baseVolAddr.length;

      // The base IDs are built on the alias LSS itself, so these addresses are taken as bases in
      // that LSS.
      NIVolumeID [] baseVolIds = new NIVolumeID[baseVolAddr.length];
      for (int ix = 0; ix < baseVolAddrIxSz; ix++)
         baseVolIds[ix] = new NIVolumeID(lssID, baseVolAddr[ix]);

      return
         new Vector(getAliasVolumes(lss, baseVolIds, baseVolAddr,
            futureVolList, startVolNum, shrinkExtents, numBase, numAlias));
   }

   protected List getCompatibleCKDVolumeType(NIVolume currentVol)
      throws NIParameterInvalidCAException
   {
      List types = new Vector();

      NICKDVolumeType currentType = getCKDVolumeType(currentVol);
      if (currentType instanceof NICKDVolumeType3380Mod2)
         types.add(NICKDVolumeType3380Mod3.Option);
      else if (currentType instanceof NICKDVolumeType3380Mod3)
         types.add(NICKDVolumeType3380Mod2.Option);
      else if (currentType instanceof NICKDVolumeType3390Mod3)
      {
         types.add(NICKDVolumeType3390Mod9.Option);
         types.add(NICKDVolumeType3390Custom.Option);
      }
      else if (currentType instanceof NICKDVolumeType3390Mod9)
      {
         types.add(NICKDVolumeType3390Mod3.Option);
         types.add(NICKDVolumeType3390Custom.Option);
      }
      else if (currentType instanceof NICKDVolumeType3390Custom)
      {
         long volCapacity = currentVol.getCapacity();
         // A custom volume that fits in 3339 cylinders can move to Mod3 or Mod9, one that fits in
         // 10017 can only move to Mod9, and a larger one gets no compatible types.
         if (volCapacity <= 3339)
         {
            types.add(NICKDVolumeType3390Mod3.Option);
            types.add(NICKDVolumeType3390Mod9.Option);
         }
         else if (volCapacity <= 10017)
         {
            types.add(NICKDVolumeType3390Mod9.Option);
         }
      }
      return types;
   }

   private List getAliasVolumes(
      NILSS aliasLSS,
      NIVolumeID [] baseVolIds,
      int [] baseVolAddr,
      NIVolume [] futureVolList,
      int startExtent,
      boolean shrinkExtents,
      int numBase,
      int numAlias
      ) throws NIUnavailableServerException, 
         NIServerException,
         NIUnsupportedException,
         NIUnauthorizedServerException, 
         NIQueryFailureCAException,
         NIUnknownCAException 
   {
      // Create the alias volumes for the given base volumes on the alias
      // LSS. If not all of them can be placed, an empty list is returned.
      List aliasVolList = new Vector();
      List dummyEmptyList = new Vector();
      int volCount = 0, devNum = 0, curAliasIx = startExtent;
      NILSSID aliasLSSID =  (NILSSID)aliasLSS.getID();
      NILSS [] lssList = new NILSS[1];
      lssList[0] = aliasLSS;

      // The address table is written to directly below, marking bases, future volumes and new
      // aliases as used.
      int [] aliasLSSAddrs = ca.getVolAddrTable(aliasLSSID);

      // Mark the base volume addresses as occupied.
      if (baseVolAddr != null)
      {
         for (int ix = 0; ix < baseVolAddr.length; ix++)
            aliasLSSAddrs[baseVolAddr[ix]] = baseVolAddr[ix];
      }

      // Mark the addresses of future volumes on the alias LSS as occupied.
      if (futureVolList != null && futureVolList.length > 0)
      {
         int futureVolListSz = futureVolList.length;
         NIVolumeID futAliasVolId = null;
         int futAliasDevNum = 0;

         for (int ix = 0; ix < futureVolListSz; ix++)
         {
            futAliasVolId = (NIVolumeID) futureVolList[ix].getID();
            futAliasDevNum = futAliasVolId.getVolNumber();
            if (aliasLSSID.compareTo(futAliasVolId.getLSS()) == 0)
            {
               aliasLSSAddrs[futAliasDevNum] = futAliasDevNum;
            }
         }
      }

      // Number of aliases created per handled base volume and the step
      // between handled base volumes.
      int numAliasCount, baseIxIncr;
      // When bases outnumber aliases, every (numBase / numAlias)th base gets one alias, e.g. 8
      // bases and 2 aliases gives step 4. Otherwise each base gets numAlias / numBase aliases,
      // e.g. 2 bases and 8 aliases gives 4 per base. A zero value for either count throws
      // ArithmeticException.
      if (numBase >= numAlias)
      {
         numAliasCount = 1;
         baseIxIncr = numBase / numAlias;
      }
      else
      {
         numAliasCount = numAlias / numBase;
         baseIxIncr = 1;
      }

      // baseVolAddr must not be null here; both callers return earlier when the bases are missing.
      for (int ix = 0; ix < baseVolAddr.length; ix++)
      {
         // Add the number of aliases per base
         // to our list
         if ((ix % baseIxIncr) == 0)
         {
            for (int jx = 0; jx < numAliasCount; jx++)
            {
               // The search resumes from the last address used, so aliases take increasing free
               // numbers. If any alias cannot be placed, the whole request yields an empty list.
               curAliasIx = ca.getNextVolNum(
                  aliasLSSAddrs, 
                  curAliasIx,
                  shrinkExtents
               );
               if (curAliasIx == -1)
                  return dummyEmptyList;
               aliasLSSAddrs[curAliasIx] = curAliasIx;
               aliasVolList.add(
                  NIResourceFactory.newVolume(aliasLSSID, 
                     curAliasIx, baseVolIds[ix],
                        NIConfigurationAdvisor.ALIAS_TYPE, "", null));
            }
         }
      }

      // Order the list by base volumes.
      Collections.sort(aliasVolList, new Comparator()
      {
         public int compare(Object obj1, Object obj2)
         {
            int vol1, vol2;

            // compare the original base volume numbers
            vol1 = 
               ((NIVolume)obj1).getOriginalBaseVolumeID().getVolNumber();
            vol2 = 
               ((NIVolume)obj2).getOriginalBaseVolumeID().getVolNumber();
            return vol1 - vol2;
         }
      });
      return aliasVolList;
   }

   // Retrieve the volume size. Only use on known z series volume types.
   protected static int getVolSize(NICKDVolumeType volType)
   {
      int volSize = 0;
      // volSize is never used; the result is the type's cylinder count cast to int.
      return (int)volType.getStorageCylinder();
   }

   // Did the caller specify a valid CKD extent pool? Returns -1 if not.
   private int getCkdExtentSize(NIExtentPool poolToCheck)
   {
      int poolExtentSize = -1;
      // Every CKD extent is 1113 cylinders; any other extent type gives -1.
      if (poolToCheck.getExtentType() instanceof NIExtentTypeCKD)
         poolExtentSize = 1113;
      return poolExtentSize;
   }

   // Verify that all LSSs in the the lssList specified have LCU types
   // which are CKD.
   private boolean verifyCkdExtentType(NILSS [] lssList)
   {
      boolean ckd = true;
      for (NILSS curLss : lssList) 
      {
         // The whole list is checked even after a non-CKD LSS is found; a null entry throws
         // NullPointerException.
         if (!(curLss.getDeviceType() instanceof NIDeviceTypeCKD))
            ckd = false;
      }
      return ckd;
   }

   // Retrieve the given number of available volume numbers from this
   // logical storage subsystem.
   private int [] getAvailableVolumeNum(int [] fullVolNumList, int numAvlVols)
   {
      int [] rtnList = new int[numAvlVols];
      int jx = 0;
      for (int ix = 0; ix < fullVolNumList.length; ix++)
      {
         if (fullVolNumList[ix] == -1)
         {
            // A -1 entry marks a free volume number; the first numAvlVols free slots are returned
            // in ascending order.
            rtnList[jx] = ix;
            jx++;
         }
         // If fewer free slots exist than requested, the unfilled tail of rtnList stays 0.
         if (jx == numAvlVols)
            break;
      }
      return rtnList;
   }

   // Determine the number of volume addresses that are still available
   // within the CKD LSSs we have been given.
   private int getNumAvailableAddresses(NILSS [] lssList)
   {
      NILSS curLSS = null;
      int numAvlAddrs = 0, lssListSz = lssList.length;

      for(int ix = 0; ix < lssListSz; ix++)
      {
         curLSS = lssList[ix];
         if (curLSS.getDeviceType() instanceof NIDeviceTypeCKD)
            numAvlAddrs += 256 - curLSS.getConfiguredDevices();
      }
      return numAvlAddrs;
   }

   private Vector getCompatibleLCUs(NILSS [] lssList, NIExtentPool exPool)
   {
      Vector lssVector = new Vector();
      NILSS curLSS = null;

      for (int ix = 0, lenLss = lssList.length; ix < lssList.length; ix++)
      {
         curLSS = lssList[ix];
         if (curLSS.getDeviceType() instanceof NIDeviceTypeCKD &&
            exPool.getRankGroup() == ((NILSSID)curLSS.getID()).getLSSGroupID())
            lssVector.add(curLSS);
      }
      Collections.sort(lssVector, new Comparator()
      {
         public int compare(Object obj1, Object obj2)
         {
            int vol1, vol2;

            // compare two NILSS
            vol1 = ((NILSSID)((NILSS)obj1).getID()).getLSSNumber();
            vol2 = ((NILSSID)((NILSS)obj2).getID()).getLSSNumber();
            return vol1 - vol2;
         }
      });
      return lssVector;
   }

   // Internal method to set up our address table.  If a logical server
   // or connection exception happens it will be thrown.
   private Hashtable populateLSSTable(
      Vector lssVector, int numLSS) throws NIUnavailableServerException,
      NIServerException, NIUnsupportedException, NIUnauthorizedServerException,
      NIParameterInvalidCAException, NIQueryFailureCAException,
      NIUnknownCAException
     
   {
      NILSSID lssID = null;
      NILSS curLSS = null;
      Hashtable lssTable = new Hashtable();
      Vector volNumVec = null;
      List volList = null;
      NIConfigQueryResult qryRslt = null;
      NIVolume curVol = null;

      for (int ix = 0; ix < numLSS; ix++)
      {
         curLSS = (NILSS)lssVector.elementAt(ix);
         lssID = (NILSSID) curLSS.getID();
         qryRslt = null;
         volList = null;
         volNumVec = new Vector();
         try 
         {
            qryRslt = logicalService.getVolumes(lssID);
         }
         catch (NullPointerException neLsv)
         {
            StringBuffer sBuf = new StringBuffer();
            sBuf.append(neLsv.toString());
            logger.debug_general(sBuf.toString());
            throw new NIUnknownCAException(neLsv.toString());
         }
         // A successful query with no resource list leaves the LSS's used-number list empty, while
         // any nonzero code aborts the whole call.
         if (qryRslt.getCode() == 0 && 
            qryRslt.getResourceList() != null)
            volList = new Vector(qryRslt.getResourceList());
         else if (qryRslt.getCode() != 0)
         {
            StringBuffer sBuf = new StringBuffer();
            sBuf.append("Query Failure");
            logger.debug_general(sBuf.toString());
            throw new NIQueryFailureCAException("Query Failure");
         }
 
         if (volList != null)
         {
            for (int jx = 0, curVolNum = 0; jx < volList.size(); jx++)
            {
               curVol = (NIVolume) volList.get(jx);
               curVolNum = 
                  ((NIVolumeID)curVol.getID()).getVolNumber();
               volNumVec.add(new Integer(curVolNum));
            }
         }
         // Each LSS is keyed by its NILSS object, so later lookups must pass that same instance.
         lssTable.put(curLSS, volNumVec);
      }

      return lssTable;
   }

   // Retrieve the number of volume extents that a given
   // volume requires.
   private int getVolumeExtents(int volumeCylinders)
   {
      // Ceiling division: cylinders are rounded up to whole 1113-cylinder extents, e.g. 3339
      // cylinders gives (3339 + 1112) / 1113 = 3 extents and 3340 gives 4.
      long volExt = (volumeCylinders + 1113 - 1) / 1113;

      // Only reachable for zero or negative input, so every volume occupies at least one extent.
      if (volExt < 1)
         volExt = 1;
      return (int)volExt;
   }   
}
