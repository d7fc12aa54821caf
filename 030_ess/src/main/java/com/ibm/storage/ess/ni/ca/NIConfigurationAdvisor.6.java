package com.ibm.storage.ess.ni.ca;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.option.config.NIArraySize;
import com.ibm.storage.ess.ni.option.config.NIAs400VolumeSize;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIFBVolumeType;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import java.util.List;

/**
 * <p>
 * NIConfigurationAdvisor is the root object for the Configuration Advisor API
 * component. It validates the caller's parameters and delegates the queries
 * to the specialised configuration advisor helpers.
 * </p>
 */
public class NIConfigurationAdvisor  {

	//////////////////////////////////////////////////////////////
	// PUBLIC CONFIGURATION ADVISOR API
	//////////////////////////////////////////////////////////////

	/**
	 * Returns a list of the future volumes, along with their configurations.
	 * 
	 * @param essID
	 *            the ESSID object
	 * @param extentAllocationMethod
	 *            the extent allocation method (-1, 1, 2 or 3)
	 * @param volQty
	 *            the number of volumes to be created
	 * @param capacity
	 *            the capacity of each new volume
	 * @param fbVolumeType
	 *            the fixed block volume type
	 * @param as400VolType
	 *            the as400 volume size for the volume(s) to be created
	 * @param extentPool
	 *            the fixed block extent pool from which the volume(s) will be
	 *            allocated
	 * @param volNicknameSequence
	 *            a flag specifying whether a nickname sequence is generated
	 * @param volNicknamePrefix
	 *            the prefix portion of the nickname
	 * @param volNicknameSuffix
	 *            the suffix portion of the nickname
	 * @param decimalFormatNicknameSuffix
	 *            true if the suffix is decimal, false if it is hex
	 * @param spaceEfficient
	 *            whether the volumes are space efficient
	 * @param accessControlGroups
	 *            the volume groups for the new volumes, or null for none
	 * @param lss
	 *            the user-selected LSS addresses, or null for none
	 * @return a list of volume objects
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIParameterInvalidCAException
	 *             if a parameter is null or invalid
	 * @throws NIQueryFailureCAException
	 * @throws NIUnknownCAException
	 */
	public List getFutureVolumes(NIESSID essID,
			int extentAllocationMethod,
			int volQty, 
			long capacity,
			NIFBVolumeType fbVolumeType,
			NIAs400VolumeSize as400VolType, 
			NIExtentPool extentPool,
			boolean volNicknameSequence, 
			String volNicknamePrefix,
			String volNicknameSuffix,
			boolean decimalFormatNicknameSuffix,
			boolean spaceEfficient,
			NIVolumeGroup[] accessControlGroups, 
			int[]  lss)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIParameterInvalidCAException, NIQueryFailureCAException,
			NIUnknownCAException {

		logger.enter("NIConfigurationAdvisor", "getFutureVolumes()");
		
		StringBuffer sb = new StringBuffer();
		sb.append(" ESSID: "+essID);
		sb.append(" ExtentAllocationMethod: "+extentAllocationMethod);
		sb.append(" VolQuantity: "+volQty);
		sb.append(" VolCapacity: "+capacity);	
		sb.append(" FBVolumeType: "+fbVolumeType);	
		sb.append(" As400VolumeSize: "+as400VolType);
		if (extentPool != null) sb.append(" ExtentPoolID: " + ((NIExtentPoolID)extentPool.getID()).toString());
		sb.append(" GenerateNicknameSequence: "+volNicknameSequence);
		sb.append(" DecimalSuffix: "+decimalFormatNicknameSuffix);
		sb.append(" SpaceEfficient: " + spaceEfficient);
		if (accessControlGroups != null) sb.append(" Number of volume groups: " + accessControlGroups.length);
		else sb.append(" No volume groups selected");
		if (lss != null) sb.append(" Number of user-selected LSS addresses: " + lss.length);
		else sb.append(" No LSS addresses selected");
		logger.debug_general(sb.toString());

		
		List list = null;
		
        StringBuffer errString = new StringBuffer();

        // ESSID must not be null
        if (essID == null) {
            errString.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(errString.toString());
            throw new NIParameterInvalidCAException(essID, "Null Parameter");
        }
        
        
        // Extent Allocation method can only be -1, 1, 2 or 3
        if ( (extentAllocationMethod != -1) &&
             (extentAllocationMethod != 1 &&
              extentAllocationMethod != 2 &&
              extentAllocationMethod != 3) ) {
             
            errString.append("Extent allocation method is invalid. Throwing invalid parameter exception");
            logger.debug_general(errString.toString());
            throw new NIParameterInvalidCAException(""+extentAllocationMethod, 
            		"Invalid Extent Allocation Method");
 
       }

       // extent pool must not be null and must have extentType of EXTENT_TYPE_FB
       if (extentPool == null) {
           errString.append("NIExtentPool is null.  Throwing invalid parameter exception.");
           logger.debug_general(errString.toString());
           throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
       }

       // fbVolumeType must not be null
       if (fbVolumeType == null) {
           errString.append("NIFBVolumeType is null.  Throwing invalid parameter exception.");
           logger.debug_general(errString.toString());
           throw new NIParameterInvalidCAException(fbVolumeType, "Null Parameter");
       }

       // get the extent type for the pool to check
       if (!(extentPool.getExtentType() instanceof NIExtentTypeFB)) {
           errString.append("NIExtentPool is not instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
           logger.debug_general(errString.toString());
           throw new NIParameterInvalidCAException(extentPool, "Invalid Extent Type");
       } 

       if (volNicknameSequence) {
           if ( (volNicknamePrefix == null || volNicknamePrefix.equals("") ) &&
                (volNicknameSuffix == null || volNicknameSuffix.equals("") )  ) {
               errString.append("Both the prefix and suffix are either empty or null.  Throwing invalid parameter exception.");
               logger.debug_general(errString.toString());
               throw new NIParameterInvalidCAException(volNicknameSuffix, "Both the prefix and suffix is either empty or null");
           }
           
           // suffix must be decimal or hex numeric
           // (if the suffix is left empty, do not try to check its format)
           if (volNicknameSuffix != null && !volNicknameSuffix.equals("") ) {
               try {
            	   if (decimalFormatNicknameSuffix) Integer.parseInt(volNicknameSuffix);
            	   else Integer.parseInt(volNicknameSuffix, 16);
               } catch (NumberFormatException nfe) {
                   errString.append("The suffix must be a numeric or hex value.  Throwing invalid parameter exception.");
                   logger.debug_general(errString.toString());
                   throw new NIParameterInvalidCAException( volNicknameSuffix, "Suffix is not numeric");
               }
           }
       }
		
		NIConfigurationAdvisorOpenSystemVolumes myOSV = 
			new NIConfigurationAdvisorOpenSystemVolumes(this);
				list = myOSV.getFutureVolumes(
					essID,
					extentAllocationMethod,
					volQty,
					capacity,
					fbVolumeType,
					as400VolType,
					extentPool,
					volNicknameSequence,
					volNicknamePrefix,
					volNicknameSuffix,
					decimalFormatNicknameSuffix,
					spaceEfficient,
					accessControlGroups,
					lss);
		

		logger.exit("NIConfigurationAdvisor", "getFutureVolumes()");

		return list;
	}

	/**
	 * <p>
	 * This method returns a list of NIStorageDeviceFRU's which are the DDM
	 * packs installed in the given ESSID.
	 * </p>
	 * 
	 * @param essID
	 *            the ESSID
	 * @return List of NIStorageDeviceFRUs
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIParameterInvalidCAException
	 *             if the ESSID is null
	 * @throws NIQueryFailureCAException
	 * @throws NIUnknownCAException
	 */
	public List getInstalledDDMPack(NIESSID essID)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIParameterInvalidCAException, NIQueryFailureCAException,
			NIUnknownCAException {

		logger.enter("NIConfigurationAdvisor", "getInstalledDDMPack()");

		if (essID == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIESSID is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(essID, "Null Parameter");
		}

		List list = null;

		NIConfigurationAdvisorStorageFacilityImage configAdvStorageFacilityImage = 
			new NIConfigurationAdvisorStorageFacilityImage(this);
		
	    StringBuffer sb = new StringBuffer();
		sb.append(" ESSID: "+essID.toString());
		logger.debug_general(sb.toString());
		
		
		list = configAdvStorageFacilityImage.getInstalledDDMPack(essID);

		logger.exit("NIConfigurationAdvisor", "getInstalledDDMPack()");

		return list;
	}

	/**
	 * This method returns a list of supported NILCUTypes.
	 * 
	 * @return list of NILCUTypes
	 */
	public List getLcuTypeList() {

		logger.enter("NIConfigurationAdvisor", "getLcuTypeList()");

		List list = null;

		NIConfigurationAdvisorZSeriesLCUs lcuList = new NIConfigurationAdvisorZSeriesLCUs(
				this);
		list = lcuList.getLcuTypeList();

		logger.exit("NIConfigurationAdvisor", "getLcuTypeList()");

		return list;
	}

	/**
	 * <p>
	 * This method returns a list machine types which are supported.
	 * </p>
	 * 
	 * @return a list of machine types
	 * 
	 */
	public List getMachineTypes() {
		logger.enter("NIConfigurationAdvisor", "getMachineType()");

		List list = null;

		NIConfigurationAdvisorStorageFacility storageFacility = new NIConfigurationAdvisorStorageFacility(
				this);

		list = storageFacility.getMachineTypes();

		logger.exit("NIConfigurationAdvisor", "getMachineType()");

		return list;
	}

	/**
	 * <p>
	 * This method returns the maximum possible I/O adapters for a facility
	 * of the given machine type and model.
	 * </p>
	 * 
	 * @param machineType
	 *            the machine type of the facility 
	 * @param model
	 *            the model of the facility 
	 * @return the maximum possible I/O adapters
	 * @throws NIParameterInvalidCAException
	 *             if the machine type or model is null
	 */
	public int getMaxAdapters(String machineType, String model) throws NIParameterInvalidCAException {

		logger.enter("NIConfigurationAdvisor", "getMaxAdapters()");

		int maxAdapters = -1;

		if (machineType == null) {
			StringBuffer errString = new StringBuffer();
			errString.append("machineType is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(machineType, 
					"Null Parameter");
		}
		if (model == null) {
			StringBuffer errString = new StringBuffer();
			errString.append("modelNumber is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(model, 
					"Null Parameter");
		}

		NIConfigurationAdvisorStorageFacility storageFacility = 
			new NIConfigurationAdvisorStorageFacility(this);
		
		 StringBuffer sb = new StringBuffer();
         sb.append(" MachineType: " + machineType);
         sb.append(" ModelNumber: " + model);
         logger.debug_general(sb.toString());

		maxAdapters = storageFacility.getMaxAdapters(machineType, model);
		
		 sb = new StringBuffer();
         sb.append("getMaxAdapters() return value: " + maxAdapters);
         logger.debug_general(sb.toString());
		

		logger.exit("NIConfigurationAdvisor", "getMaxAdapters()");

		return maxAdapters;
	}

	/**
	 * <p>
	 * This method determines the maximum number of AS/400 volumes that can be
	 * created from a given extent pool with the given AS/400 volume size.
	 * </p>
	 * 
	 * @param extentPool
	 *            The extent pool to consider
	 * @param lss
	 *            The LSS to query
	 * @param groups
	 *            The volume groups to query
	 * @param nextAs400VolumeSize
	 *            The AS/400 volume size, may be null
	 * @param restricted
	 *            whether the volumes are space efficient
	 * @return The maximum number of AS/400 volumes
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIQueryFailureCAException
	 * @throws NIParameterInvalidCAException
	 *             if the extent pool is null
	 * @throws NIUnknownCAException
	 */
	public int getMaxAs400VolumeQuantity(NIExtentPool extentPool,
			NILSS[] lss, NIVolumeGroup[] groups, NIAs400VolumeSize nextAs400VolumeSize, boolean restricted)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIQueryFailureCAException, NIParameterInvalidCAException,
			NIUnknownCAException {
		logger.enter("NIConfigurationAdvisor", "getMaxAs400VolumeQuantity()");

		int vQuantity = -1;
		
		if (extentPool == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIExtentPool is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
		}

		NIConfigurationAdvisorOpenSystemVolumes  osv = 
			new NIConfigurationAdvisorOpenSystemVolumes(this);
		
		 StringBuffer sb = new StringBuffer();
         sb.append(" NIExtentPoolID: " + ((NIExtentPoolID)extentPool.getID()).toString());
         if (nextAs400VolumeSize != null) sb.append(" As400VolumeSize: " + nextAs400VolumeSize.toString());
         sb.append(" SpaceEfficient: " + restricted);
         logger.debug_general(sb.toString());
		
		vQuantity = osv.getMaxAs400VolumeQuantity(extentPool, lss, groups, nextAs400VolumeSize, restricted);
		
		 sb = new StringBuffer();
         sb.append("getMaxAs400VolumeQuantity() return value: " + vQuantity);
         logger.debug_general(sb.toString());

		logger.exit("NIConfigurationAdvisor", "getMaxAs400VolumeQuantity()");

		return vQuantity;
	}

	/**
	 * <p>
	 * This method determines the maximum AS/400 volume size for the given
	 * number of volumes in a given extent pool.
	 * </p>
	 * 
	 * @param extentPool
	 *            The extent pool to consider
	 * @param nextAs400VolumeQuantity
	 *            The desired number of volumes
	 * @param restricted
	 *            whether the volumes are space efficient
	 * @return The maximum AS/400 volume size
	 * @throws NIUnavailableServerException
	 * @throws NIServerException
	 * @throws NIUnsupportedException
	 * @throws NIUnauthorizedServerException
	 * @throws NIParameterInvalidCAException
	 *             if the extent pool is null
	 * @throws NIQueryFailureCAException
	 * @throws NIUnknownCAException
	 */
	public NIAs400VolumeSize getMaxAs400VolumeSize(NIExtentPool extentPool,
			int nextAs400VolumeQuantity, boolean restricted) 
	throws NIUnavailableServerException, NIServerException,
	NIUnsupportedException, NIUnauthorizedServerException,
	NIParameterInvalidCAException, NIQueryFailureCAException,
	NIUnknownCAException {

		logger.enter("NIConfigurationAdvisor", "getMaxAs400VolumeSize()");

		NIAs400VolumeSize nviasvs = null;

		if (extentPool == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIExtentPool is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(extentPool, "Null Parameter");
		}

		NIConfigurationAdvisorOpenSystemVolumes  osv = 
			new NIConfigurationAdvisorOpenSystemVolumes(this);

		StringBuffer sb = new StringBuffer();
		NIExtentPoolID epid = (NIExtentPoolID) extentPool.getID();
		sb.append(" ExtentPoolID: " + epid.toString() );
		sb.append(" VolQuantity: " + nextAs400VolumeQuantity );
        logger.debug_general(sb.toString());
        
        nviasvs = osv.getMaxAs400VolumeSize(
        		extentPool,
			    nextAs400VolumeQuantity, restricted);
        
        sb = new StringBuffer();
        sb.append("getMaxAs400VolumeSize() return value: " + nviasvs);
        logger.debug_general(sb.toString());

		logger.exit("NIConfigurationAdvisor", "getMaxAs400VolumeSize()");

		return nviasvs;
	}


	/**
	 * <p>
	 * This method computes the number of arrays that could be added to an ESS
	 * with the given raid type, using the DDMs of the ESS image.
	 * </p>
	 * 
	 * @param ess
	 * @param disks
	 * @param raidType
	 * @param ddmCapacity
	 * @param rpm
	 * 
	 * @return the number of arrays available.
	 * 
	 */

	public int getMaxAvailableArrays(NIESS ess, NIArraySite[] disks,
			NIRaidType raidType, int ddmCapacity, int rpm)
			throws NIUnavailableServerException, NIServerException,
			NIUnsupportedException, NIUnauthorizedServerException,
			NIParameterInvalidCAException, NIQueryFailureCAException,
			NIUnknownCAException {
		logger.enter("NIConfigurationAdvisor", "getMaxAvailableArrays()");

		int numarrays = 0;

		if (ess == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIESS is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(ess, "Null Parameter");
		}

		if (raidType == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIRaidType is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(raidType, "Null Parameter");
		}

		NIStorageDeviceFRU[] ddmPacks = 
			this.getImageDDMs(((NIESSID)ess.getID()));

		NIConfigurationAdvisorArray arrayQueryGenerator = new NIConfigurationAdvisorArray(
				this);
		
		StringBuffer sb = new StringBuffer();
		sb.append(" ESS: " + ess.toString());
		sb.append(" RaidType: " + raidType.toString());
		sb.append(" DDMCapacity: " + ddmCapacity);
		sb.append(" DDMRPM: " + rpm);
		logger.debug_general(sb.toString());

		numarrays = arrayQueryGenerator.getMaxAvailableArrays(ess,disks, ddmPacks,
				raidType, ddmCapacity, rpm);
		
		sb = new StringBuffer();
		sb.append("getMaxAvailableArrays() return value: " + numarrays);
		logger.debug_general(sb.toString());

		logger.exit("NIConfigurationAdvisor", "getMaxAvailableArrays()");
		return numarrays;
	}
	

	/**
	 * <p>
	 * This method computes the number of arrays that could be added to an ESS
	 * with the given raid type and DDMs.
	 * </p>
	 * 
	 * @param ess
	 * @param disks
	 * @param frus
	 * @param raidType
	 * @param ddmCapacity
	 * @param ddmRPM
	 * 
	 * @return the number of arrays available.
	 * 
	 */
	public int getMaxAvailableArrays(NIESS ess, NIArraySite[] disks,
			NIStorageDeviceFRU[] frus, NIRaidType raidType, int ddmCapacity,
			int ddmRPM) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException, NIParameterInvalidCAException,
			NIQueryFailureCAException, NIUnknownCAException {

		logger.enter("NIConfigurationAdvisor", "getMaxAvailableArrays()");

		int numarrays = -1;

		if (ess == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIESS is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(ess, "Null Parameter");
		}

		if (disks == null) {
			StringBuffer errString = new StringBuffer();
			errString.append("NIArraySite[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(disks, "Null Parameter");
		}

		if (frus == null) {
			StringBuffer errString = new StringBuffer();
			errString.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(frus, "Null Parameter");
		}

		if (raidType == null) {
			StringBuffer errString = new StringBuffer();
			errString.append("NIRaidType is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(raidType, "Null Parameter");
		}

		NIConfigurationAdvisorArray arrayQueryGenerator = 
			new NIConfigurationAdvisorArray(this);
		
		StringBuffer sb = new StringBuffer();
		sb.append(" ESS: " + ess.toString());
		sb.append(" RaidType: " + raidType.toString());
		sb.append(" DDMCapacity: " + ddmCapacity);
		sb.append(" DDMRPM: " + ddmRPM);
		logger.debug_general(sb.toString());
		
		numarrays = arrayQueryGenerator.getMaxAvailableArrays(ess, disks, frus,
				raidType, ddmCapacity, ddmRPM);
		
		sb = new StringBuffer();
		sb.append("getMaxAvailableArrays() return value: " + numarrays);
		logger.debug_general(sb.toString());
	

		logger.exit("NIConfigurationAdvisor", "getMaxAvailableArrays()");
		return numarrays;
	}

	/**
	 * <p>
	 * This method computes the number of arrays that could be added to an ESS
	 * with the given raid type, array size and DDMs.
	 * </p>
	 * 
	 * @param ess
	 * @param disks
	 * @param frus
	 * @param raidType
	 * @param arraySize
	 * @param ddmCapacity
	 * @param pknRPM
	 * 
	 * @return the maximum number of arrays able to be added
	 * 
	 * @see #getMaxAvailableArrays(NIESS, NIArraySite[], NIRaidType, int, int)
	 * @see #getMaxAvailableArrays(NIESS, NIArraySite[], NIStorageDeviceFRU[], NIRaidType, int, int)
	 */
	public int getMaxAvailableArrays(NIESS ess, NIArraySite[] disks, 
			NIStorageDeviceFRU[] frus, NIRaidType raidType, NIArraySize arraySize, int ddmCapacity,
			int pknRPM) throws NIUnavailableServerException,
			NIServerException, NIUnsupportedException,
			NIUnauthorizedServerException, NIParameterInvalidCAException,
			NIQueryFailureCAException, NIUnknownCAException {

		logger.enter("NIConfigurationAdvisor", "getMaxAvailableArrays()");

		int numarrays = -1;

		if (ess == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIESS is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(ess, "Null Parameter");
		}

		if (raidType == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIRaidType is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(raidType, "Null Parameter");
		}
		
		if (disks == null) {
			StringBuffer errString = new StringBuffer();
			errString.append("NIArraySite[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(disks, "Null Parameter");
		}

		if (frus == null) {
			StringBuffer errString = new StringBuffer();
			errString.append("NIStorageDeviceFRU[] is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(frus, "Null Parameter");
		}

		if (arraySize == null) {
			StringBuffer errString = new StringBuffer();
			errString
					.append("NIArraySize is null.  Throwing invalid parameter exception.");
			logger.debug_general(errString.toString());
			throw new NIParameterInvalidCAException(arraySize, "Null Parameter");
		}

		NIConfigurationAdvisorArray arrayQueryGenerator = new NIConfigurationAdvisorArray(
				this);
		
		StringBuffer sb = new StringBuffer();
		sb.append(" ESS: " + ess.toString());
		sb.append(" RaidType: " + raidType.toString());
		sb.append(" ArraySize: " + arraySize.toString());
		sb.append(" DDMCapacity: " + ddmCapacity);
		sb.append(" DDMRPM: " + pknRPM);
		logger.debug_general(sb.toString());
		
		numarrays = arrayQueryGenerator.getMaxAvailableArrays(ess,
				disks, frus, raidType, arraySize, ddmCapacity, pknRPM);
	
		sb = new StringBuffer();
		sb.append("getMaxAvailableArrays() return value: " + numarrays);
		logger.debug_general(sb.toString());

		logger.exit("NIConfigurationAdvisor", "getMaxAvailableArrays()");
		return numarrays;

	}
}
