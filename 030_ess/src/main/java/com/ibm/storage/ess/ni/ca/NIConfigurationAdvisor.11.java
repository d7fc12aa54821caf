package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIDataType3380;
import com.ibm.storage.ess.ni.option.config.NIDataType3390;
import com.ibm.storage.ess.ni.option.config.NIDataType3390Extended;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeType;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeBlocks;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeDS;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeDSESS;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeESS;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeISeriesProtected;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeISeriesUnprotected;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeZSeries;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Front end for configuration queries. It checks arguments and hands the work to helper advisors
 * or to the logical configuration service. Query failures are turned into the CA exception types.
 */
public class NIConfigurationAdvisor {

    private NILogicalConfigurationService logicalService = null;

    /**
     * Query the list of racks from the Storage Image
     *
     * @param machineType
     *            the machine type of the storage image
     * @param model
     *            the model of the storage image
     * @return racks the list of racks in the Storage Image
     */
    public int[] getAvailableRacks(String machineType, String model) {
        
        logger.enter("NIConfigurationAdvisor","getAvailableRacks()");
        
        int[] racks = null;
        
        // machineType must not be null, because equals is called on it. Any machine type other
        // than "1750" or "2107" returns null, not an empty array.
        if (machineType.equals("1750")){
            racks = NIConfigurationConstants.RACK_NUMBERS_1750;
        }
        else if (machineType.equals("2107")){
            racks = NIConfigurationConstants.RACK_NUMBERS_2107;
        }
        
        logger.exit("NIConfigurationAdvisor","getAvailableRacks()");
        return racks;
    }

    /**
     * Query the list of io adapter enclosure numbers from the Storage Image
     *
     * @param machineType
     *            the machine type of the storage image
     * @param model
     *            the model of the storage image
     * @return ioAdapterEnclosureNumbers the list of available io adapter
     *         enclosures in the Storage Image
     */
    public int[] getAvailableIOAdapterEnclosures(String machineType,
            String model) {
        
        logger.enter("NIConfigurationAdvisor","getAvailableIOAdapterEnclosures()");

        int[] enclosures = null;
        
        // This uses the same machine type dispatch as getAvailableRacks. An unknown type returns
        // null.
        if (machineType.equals("1750")){
            enclosures = NIConfigurationConstants.ENCLOSURE_NUMBERS_1750;
        }
        else if (machineType.equals("2107")){
            enclosures = NIConfigurationConstants.ENCLOSURE_NUMBERS_2107;
        }

        logger.exit("NIConfigurationAdvisor","getAvailableIOAdapterEnclosures()");
        return enclosures;
    }

    /**
     * Query the list of io adapter locations from the Storage Image
     *
     * @param machineType
     *            the machine type of the storage image
     * @param model
     *            the model of the storage image
     * @return ioAdapterLocations the list of available io adpater locations in
     *         the Storage Image
     */
    public int[] getAvailableIOAdapterLocations(String machineType,
            String model) {
        
        logger.enter("NIConfigurationAdvisor","getAvailableIOAdapterLocations()");
        
        int[] locations = null;
        
        // This uses the same machine type dispatch as getAvailableRacks. An unknown type returns
        // null.
        if (machineType.equals("1750")){
            locations = NIConfigurationConstants.ADAPTER_LOCATIONS_1750;
        }
        else if (machineType.equals("2107")){
            locations = NIConfigurationConstants.ADAPTER_LOCATIONS_2107;
        }
        
        logger.exit("NIConfigurationAdvisor","getAvailableIOAdapterLocations()");
        return locations;
    }

    /**
     * Query the list of existing io ports given a io adapter that is installed
     * on a Storage Image
     *
     * @param io
     *            the list of installed io adapters retrieved from
     *            getInstalledIOAdapters()
     * @param machineType
     *            the machine type of the storage image
     * @param model
     *            the model of the storage image
     * @param machineSignature
     *            the serial number of the storage image
     * @param hmc
     *            the IP address to the HMC
     * @param imageNumber
     *            the SI/LPAR number
     * @return NIIOPort[] the list of available io ports for a particular SI/LPAR
     */
    public NIIOPort[] getIOPorts(NIIOAdapter[] io, String machineType,
            String model, String machineSignature, String hmc, int imageNumber) {
    
        logger.enter("NIConfigurationAdvisor","getIOPorts()");
        
        StringBuffer sb = new StringBuffer();
        sb.append(" machineType: " + machineType);
        sb.append(" model: " + model);
        sb.append(" imgageNumber: " + imageNumber);
        logger.debug_general(sb.toString());
        
        NIIOPort[] ioPorts = null;
        // A new helper is built on each call and given this advisor, so no state is kept between
        // calls.
        NIConfigurationAdvisorStorageFacilityImage storagefacilityimage = new NIConfigurationAdvisorStorageFacilityImage(this);
        
        ioPorts = storagefacilityimage.getIOPorts(io,machineType,model,machineSignature,hmc,imageNumber);
        
        logger.exit("NIConfigurationAdvisor","getIOPorts()");
        return ioPorts;
    }

    /**
     * Get the volume size type based on the data type of the volume.
     * 
     * @param volume
     *            the volume
     * @return NIVolumeSizeType the VolumeSizeType for a specific volume
     */
    public NIVolumeSizeType getVolumeSizeType(NIVolume volume) {
        // Stays null when the data type matches none of the cases below, so callers must handle a
        // null size type.
        NIVolumeSizeType sizeType = null;

        NIDataType dataType = volume.getDataType();
        long volumeCapacity = volume.getCapacity();

        //if zser
        if (dataType instanceof NIDataType3380) {
            sizeType = NIVolumeSizeTypeZSeries.Option;
        } else if (dataType instanceof NIDataType3390) {
            sizeType = NIVolumeSizeTypeZSeries.Option;
        } else if (dataType instanceof NIDataType3390Extended) {
            sizeType = NIVolumeSizeTypeZSeries.Option;
        }
        //if iseries
        else if (dataType instanceof NIDataTypeBlock520Protected) {
            sizeType = NIVolumeSizeTypeISeriesProtected.Option;
        } else if (dataType instanceof NIDataTypeBlock520Unprotected) {
            sizeType = NIVolumeSizeTypeISeriesUnprotected.Option;
        }
        //if open
        else if (dataType instanceof NIDataTypeBlock512) {
            //volumes divisible by 2^30 / 512 are DS volumes, except the 457 GB and 914 GB sizes,
            //which are DS/ESS volumes
            if ((volumeCapacity % NIConfigurationConstants.BLOCKS_IN_ONE_GB_BIN) == 0){
                int GB = convertBlocksToGB(volumeCapacity,true);
                if (GB == NIConfigurationConstants.DSESS_SIZE_457 || GB == NIConfigurationConstants.DSESS_SIZE_914){
                    sizeType = NIVolumeSizeTypeDSESS.Option;
                }
                else{
                    sizeType = NIVolumeSizeTypeDS.Option;
                }
            }
            //volumes whose size equals (numVolBlocks + 1) * 512 bytes rounded down to 100MB
            //and then rounded up to a multiple of 64 blocks are ESS volumes.
            //Any other volume is considered a user defined size in blocks.
            else if (volumeCapacity == ((((volumeCapacity+1)*512/NIConfigurationConstants.BYTES_PER_100_MB_DEC)*NIConfigurationConstants.BYTES_PER_100_MB_DEC/512 + 64 - 1)/64)*64){
                sizeType = NIVolumeSizeTypeESS.Option;
            }
            else{
                sizeType = NIVolumeSizeTypeBlocks.Option;
            }
        }

        return sizeType;
    }

    /**
     * Validates the volume size given a particular extent pool is valid.  Please note
     * that is only use for DS volumes.  For ESS volumes use validateVolumeSizeESS.
     * 
     * @param volSize
     *            the volume size that may or may not be valid
     * @return whether or not this volume size is valid
     */
     public boolean validateVolumeSizeDS(int volSize){
    	
    	logger.enter("NIConfigurationAdvisor","validateVolumeSizeDS()");
    	
        boolean isValid = true;
        // DS sizes are whole GB from 1 to 2048 inclusive.
        if ( (volSize < 1) || (volSize > 2048) ){
            isValid = false;
        }
        
        StringBuffer sb = new StringBuffer();
        sb.append(" volSize: " + volSize);
        sb.append(" valid result: " + isValid);
        logger.debug_general(sb.toString());
        
        logger.exit("NIConfigurationAdvisor","validateVolumeSizeDS()");
        return isValid;
     }
     
     /**
     * Validates the volume size given a particular extent pool is valid.  Please note
     * that is only use for ESS volumes.  For DS volumes use validateVolumeSizeDS.
     * 
     * @param volSize
     *            the volume size that may or may not be valid
     * @return whether or not this volume size is valid
     */
     public boolean validateVolumeSizeESS(double volSize){
    	 
    	logger.enter("NIConfigurationAdvisor","validateVolumeSizeESS()");
    	
        boolean isValid = true;
        
        // The size must have at most one decimal place. Multiplying by 10 must give a whole
        // number, so 12.5 passes and 12.55 fails.
        double roundedNumber = volSize*10;
        
        
        // The valid range is 0.1 to 982.2, inclusive at both ends.
        if ( (volSize > 982.2) || (volSize < 0.1) || (roundedNumber != (int)roundedNumber ) ){ 
            isValid = false;
        }
        
        StringBuffer sb = new StringBuffer();
        sb.append(" volSize: " + volSize);
        sb.append(" valid result: " + isValid);
        logger.debug_general(sb.toString());
        
        logger.exit("NIConfigurationAdvisor","validateVolumeSizeESS()");
        return isValid;
     }
     
     /**
     * Validates the volume size given a particular extent pool is valid.  Please note
     * that is only use for blocks.
     * 
     * @param blocks
     *            the volume size that may or may not be valid in blocks
     * @return whether or not this volume size is valid in blocks
     */
     public boolean validateVolumeSizeBlocks(long blocks){
    	
    	logger.enter("NIConfigurationAdvisor","validateVolumeSizeBlocks()");
    	
        boolean isValid = true;
        
        // The upper bound is 262144 * 16384 = 4294967296 blocks (2^32). The long literals keep the
        // product from overflowing int.
        if ( (blocks < 1) || (blocks > (262144L * 16384L)) ){
            isValid = false;
        }
        
        StringBuffer sb = new StringBuffer();
        sb.append(" blocks: " + blocks);
        sb.append(" valid result: " + isValid);
        logger.debug_general(sb.toString());
        
        logger.exit("NIConfigurationAdvisor","validateVolumeSizeBlocks()");
        return isValid;
     }
     

      /**
     * Get the maximum valid size for a volume that is to be created in a
     * specified extent pool.
     * 
     * @param extentPool
     *            the extent pool that the volume will be allocated from
     * @param volQuantity
     *            the number of volumes to be created
     * @param VolSizeType
     *            the volume size type (VSType) corresponding to the extent pool and 
     *            storage image being used.
     * @param isSpaceEfficient
     *            indicate whether or not the volume is space efficient
     * @return the maxmium valid volume size that can be created
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */    
    public double getMaxVolumeCapacity(NIExtentPool extentPool, int volQuantity, NIVolumeSizeType VolSizeType, boolean isSpaceEfficient) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
        
    	logger.enter("NIConfigurationAdvisor","getMaxVolumeSize()");
                        
        // The checks run in this order: null pool, then size type, then extent type. A null pool
        // must be caught first, because the later checks call methods on it.
        if(extentPool == null){
        	
        	StringBuffer sb = new StringBuffer();
            sb.append("NIExtentPool is null.  Throwing invalid parameter exception.");
            logger.debug_general(sb.toString());
        	
        	throw new NIParameterInvalidCAException(extentPool,"Null Parameter");
        }
        
        // Only DS, ESS and block size types are accepted. z/OS and iSeries types are rejected
        // here.
        if ( !( (VolSizeType instanceof NIVolumeSizeTypeDS) || (VolSizeType instanceof NIVolumeSizeTypeESS) 
        		|| (VolSizeType instanceof NIVolumeSizeTypeBlocks))){ 
        	
        	StringBuffer sb = new StringBuffer();
            sb.append("NIVolumeSizeType is invalid.  Throwing invalid parameter exception.");
            logger.debug_general(sb.toString());
            
        	throw new NIParameterInvalidCAException(extentPool,"Invalid Extent Type");
        }
        
        // only fixed block extent pools are supported
        if ( !(extentPool.getExtentType() instanceof NIExtentTypeFB))
        {
        	StringBuffer sb = new StringBuffer();
            sb.append("NIExtentPool is not instance of NIExtentTypeFB.  Throwing invalid parameter exception.");
            logger.debug_general(sb.toString());
            
            throw new NIParameterInvalidCAException(extentPool,"Invalid Extent Type");
        }

        NIConfigurationAdvisorOpenSystemVolumes oSysVolumes = new NIConfigurationAdvisorOpenSystemVolumes(this);
        
        StringBuffer sb = new StringBuffer();
        sb.append(" ExtentPoolID: " + ((NIExtentPoolID)extentPool.getID()).toString());
        sb.append(" VolQuantity: " + volQuantity);
        sb.append(" VolSizeType: " + VolSizeType);
        sb.append(" SpaceEfficient: " + isSpaceEfficient);
        logger.debug_general(sb.toString());
        
        // The actual capacity calculation is done by the open systems volume helper.
        double maxVolSize =  oSysVolumes.getMaxVolumeCapacity(extentPool, volQuantity, VolSizeType, isSpaceEfficient);
       
        sb = new StringBuffer();
        sb.append("getMaxVolumeSize() return value: " + maxVolSize);
        logger.debug_general(sb.toString());
        
        logger.exit("NIConfigurationAdvisor","getMaxVolumeSize()");
    
        return maxVolSize;

      }

    // Validates the size of a volume in the given size type.
    // Only size types blocks, DS (GB) and ESS (GB) are supported.
    public boolean validateVolumeSize(double volumeSize, NIVolumeSizeType VolSizeType) throws NIParameterInvalidCAException{

        // check VolSizeType - only support DS, ESS and blocks
        if ( !( (VolSizeType instanceof NIVolumeSizeTypeDS) || (VolSizeType instanceof NIVolumeSizeTypeESS) 
                || (VolSizeType instanceof NIVolumeSizeTypeBlocks))){  	
        	StringBuffer sb = new StringBuffer();
            sb.append("NIVolumeSizeType is invalid.  Throwing invalid parameter exception.");
            logger.debug_general(sb.toString());
        	throw new NIParameterInvalidCAException(VolSizeType,"Invalid Extent Type");
        }
        
        // perform validation based on volume size type
        boolean validateResult = false;
        int intVolumeSize = 0;
        long longVolumeSize = 0;
        
        // DS size (in GB)
        if (VolSizeType instanceof NIVolumeSizeTypeDS){
            // truncate; sizes that are not whole numbers are rejected below
            intVolumeSize = (int)volumeSize;
            
            // A fractional DS size fails this comparison and leaves the result false, without
            // calling validateVolumeSizeDS.
            if (intVolumeSize == volumeSize){ // ensure its an integer
            	validateResult = validateVolumeSizeDS(intVolumeSize);
            }            
        }
        
        // ESS size 
        else if (VolSizeType instanceof NIVolumeSizeTypeESS){
        	validateResult = validateVolumeSizeESS(volumeSize);
        }
        
        // validate in blocks
        else{ 
            // truncate; sizes that are not whole numbers are rejected below
            longVolumeSize = (long)volumeSize;
        	
            // A fractional block count fails this comparison and leaves the result false.
            if (longVolumeSize == volumeSize){ // ensure its an integer            
            	validateResult = validateVolumeSizeBlocks(longVolumeSize);
            }
            
        }   
        return validateResult;
    }

    // convert Volume Size to blocks
    public long convertVolumeSizeToBlocks(double volumeSize, NIVolumeSizeType VolSizeType) throws NIParameterInvalidCAException{
        
        // first ensure that the volume size might be valid for the volume size type
        // other wise return an exception to indicate that invalid volume size type is used.
        if (! validateVolumeSize(volumeSize, VolSizeType)){
        	StringBuffer sb = new StringBuffer();
            sb.append("The volume size is not valid for the corresponding VolumeSizeType.  Throwing invalid parameter exception.");
            logger.debug_general(sb.toString());
            throw new NIParameterInvalidCAException(VolSizeType,"Invalid Volume Type");
        }
        
        // perform conversion based on volume size type
        long capacity = 0;
        
        // DS size (in GB)
        if (VolSizeType instanceof NIVolumeSizeTypeDS){
            // A DS size is an exact count of binary GB converted to blocks.
            capacity = ((long)volumeSize * NIConfigurationConstants.BLOCKS_IN_ONE_GB_BIN);        
        }
        
        // ESS size, rounded up to a multiple of 64 blocks
        else if (VolSizeType instanceof NIVolumeSizeTypeESS){          
            // An ESS size is in decimal GB. The byte count is truncated to whole 512-byte blocks,
            // then rounded up to a multiple of 64 blocks. For example, 1000 blocks become 1024.
            capacity = (( (long)(volumeSize*NIConfigurationConstants.BYTES_IN_ONE_GB_DEC) / 512 + 
                64 -1) / 64)*
                64;        
         }
        
        // blocks
        else{        	
            capacity = (long)volumeSize;
            
        }
        
        // return the capacity of the volume in blocks
        return Math.abs(capacity);
    }
    
    /**
     * Query the list of installed io adapters
     *
     * @param storageFacility
     *            the storage facility that we want to query
     * @return NIIOAdapter[] the list of existing io adapters on the Storage
     *         Image
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIServerException
     */
    public NIIOAdapter[] getInstalledIOAdapters(NIStorageFacility storageFacility)
            throws NIUnavailableServerException, NIUnsupportedException, NIUnauthorizedServerException, NIServerException{
        
        logger.enter("NIConfigurationAdvisor","getInstalledIOAdapters()");
        
        StringBuffer sb = new StringBuffer();
        sb.append(" Facility: " + storageFacility);
        logger.debug_general(sb.toString());
        
        NIConfigurationAdvisorStorageFacility facility = new NIConfigurationAdvisorStorageFacility(this);
        NIIOAdapter[] ios = facility.getInstalledIOAdapters(storageFacility); 
        
        logger.exit("NIConfigurationAdvisor","getInstalledIOAdapters()");
        return ios;
    }
    
    /**
     * Sorts the given list in place, ascending by array site number, and returns the same list
     * object. Every element must be an NIArraySite whose ID is an NIArraySiteID. Otherwise a
     * ClassCastException is thrown.
     */
    protected List sortArraySiteByNumber(List arraySites)
    {
    	logger.enter("NIConfigurationAdvisor","sortArraySiteByNumber()");
    	
        // Collections.sort is stable, so sites with equal numbers keep their original relative
        // order.
        Collections.sort(arraySites, new Comparator(){
            public int compare(Object o1, Object o2) {
                int result = 0;

                NIArraySite arraysite1 = (NIArraySite)o1;
                NIArraySite arraysite2 = (NIArraySite)o2;
                
                NIArraySiteID id1 = (NIArraySiteID) (arraysite1.getID());
                NIArraySiteID id2 = (NIArraySiteID) (arraysite2.getID());
                
                if (id1.getArraySiteNumber() > id2.getArraySiteNumber())
                    result = 1;
                else if (id1.getArraySiteNumber() < id2.getArraySiteNumber())
                    result = -1;
                
                return result;
            }
           
            // Returning false here only means that no other comparator is treated as equivalent,
            // which the Comparator contract allows.
            public boolean equals(Object obj) {
                return false;
            }
        });

        logger.exit("NIConfigurationAdvisor","sortArraySiteByNumber()");
    	return arraySites;
    }
    
    /**
     * Query the list of volumes from the storage facility.
     * 
     * @param facId,
     *            the id of the storage facility whose logical subsystems
     *            are queried
     * @param type,
     *            the device type to filter on
     * @return List the list of volumes in all logical subsystems of the
     *            storage facility
     * @throws NIUnavailableServerException,
     *             NIServerException, NIUnsupportedException,
     *             NIUnauthorizedServerException, NIParameterInvalidCAException,
     *             NIQueryFailureCAException, NIUnknownCAException
     */
     public List getVolumes(NIESSID facId, NIDeviceType type) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException {
    	 String MethodName = "getVolumes(NIESSID, NIDeviceType)";
    	 
    	 logger.enter("NIConfigurationAdvisor",MethodName);
    	   
        NIConfigQueryResult result = null;
        List array = null;
        List availableVolumes = null;


        // facId is checked before any service call. A null type is allowed and means the LSS query
        // is not filtered by device type.
        if( null == facId ){
        	
        	StringBuffer sb = new StringBuffer();
            sb.append("NIESSID is null.  Throwing invalid parameter exception.");
            logger.debug_general(sb.toString());
        	
            throw new NIParameterInvalidCAException(facId,"Null Parameter");
        }

        List list = new Vector();
        NILSSID eachId = null;
        NIConfigQueryResult lssResult = null;
        NIConfigQueryResult volResult = null;
        
        // Get a list of the available logical subsystems for the given
        // storage facility.
        
        try{
        	// A NullPointerException from the service is rethrown as NIUnknownCAException, with
        	// its text as the message.
        	if (type != null){
        		lssResult = logicalService.getLogicalSubsystems(facId,type);        		
        	}
        	else{
        		lssResult = logicalService.getLogicalSubsystems(facId);
        	}
        
        }catch (NullPointerException npe){
        	
        	StringBuffer sb = new StringBuffer();
            sb.append(npe.toString());
            logger.debug_general(sb.toString());
            
        	throw new NIUnknownCAException(sb.toString());
        }

        // extract a list of Logical Subsystem (lss) from the lss Result.
        // if there is no list of lss then mark it as a query failure.
        if ((lssResult != null) && (lssResult.getCode() == 0)
                && (lssResult.getResourceList() != null)){
            list = lssResult.getResourceList();
        } else { // No lss available for this storage facility.
        	StringBuffer sb = new StringBuffer();
            sb.append("Query Failure getLogicalSubsystems " + (lssResult == null ? "null" : String.valueOf(lssResult.getCode())));
            logger.debug_general(sb.toString());
        	
            throw new NIQueryFailureCAException("Query Failure");
        }

        // for each lss Id in the list of lss Ids, query the list of
        // volumes.
        for (int i = 0; i < list.size(); i++) {
            NILSS lss = (NILSS) list.get(i);
            availableVolumes = null;
            NIVolume[] logicalVolumes =  null;

            // A null entry in the LSS list is skipped and contributes no volumes.
            if( null == lss ){
                logicalVolumes = new NIVolume[0];
            }
            else{
	            // get LSSId
	            eachId = (NILSSID)lss.getID();
	            
	            // Log the LSS
	        	StringBuffer sb = new StringBuffer();
	            sb.append("Obtaining volumes for LSS " + eachId.getLSSNumber());
	            logger.debug_general(sb.toString());

	            try{
	            	volResult = logicalService.getVolumes(eachId);
	            } catch (NullPointerException npe){
	            	
	            	StringBuffer sb1 = new StringBuffer();
	                sb1.append(npe.toString());
	                logger.debug_general(sb1.toString());
	            	
	              throw new NIUnknownCAException(sb1.toString());
	            }

	            // A failure on any single LSS aborts the whole query. Volumes already gathered
	            // from earlier LSSs are discarded.
	            if ((volResult != null) && (volResult.getCode() == 0)
	                    && (volResult.getResourceList() != null)){
	                // keep the list of volumes of this LSS
	                availableVolumes = volResult.getResourceList();
	            }else{ // The volume query request failed for a specific
	                    // LSSID
	            	
	            		StringBuffer sb1 = new StringBuffer();
	            		sb1.append("Query Failure getVolumes " + (volResult == null ? "null" : String.valueOf(volResult.getCode())));
	            		logger.debug_general(sb1.toString());
	            	
	                    throw new NIQueryFailureCAException("Query Failure");
	            }

	            
	            // aggregate all resulting Logical Resources into 1
	            // Logical Resource result.
	            if (null == result){
	                result = volResult;
	            } else{ // This is not the first time through, so need to
	                    // add the list of resources we got to the current
	                    // list.
	                result.getResourceList().addAll( availableVolumes );
	            }
            }// end list of volumes
        }
        
        if (null != result){
            array = result.getResourceList();
        }
        
        logger.exit("NIConfigurationAdvisor",MethodName);
        
        // Returns an empty Vector rather than null when no LSS produced a result.
        return (array != null) ? array : new Vector();
     }
     
    // query the NI server in batches of 256 from the list of volume Ids.
	// returns list of NIVolume objects
	public List getVolumes(NIVolumeID[] volumeIDs) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException, NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
	{
		String MethodName = "getVolumes(NIVolumeID[])";
		logger.enter("NIConfigurationAdvisor",MethodName);
		
		// A null array throws. An empty array yields no batches and returns an empty list.
		if( null == volumeIDs ){
        	
			StringBuffer sb = new StringBuffer();
            sb.append("NIVolumeID[] is null.  Throwing invalid parameter exception.");
            logger.debug_general(sb.toString());
        	
            throw new NIParameterInvalidCAException(volumeIDs,"Null Parameter");
        }
		
		final String MSG_NUM_VOLS = "Number of volumes: ";
		
		StringBuffer sb = new StringBuffer();
        sb.append(MSG_NUM_VOLS + volumeIDs.length);
        logger.debug_general(sb.toString());
	
		List resultList = new Vector();
		NIConfigQueryResult result = null;
        NIConfigQueryResult batchResult = null;
        // The server is queried at most 256 volume IDs at a time. For example, 600 IDs become
        // batches of 256, 256 and 88.
        final int BATCH_SIZE = 256;
        
        // create a set of batches
        Vector<Vector> batches = breakVolumeSetInBatches(volumeIDs, BATCH_SIZE);
        
        // process batches one at a time
        for (int i = 0; i < batches.size(); ++i){
        	batchResult = null;
        	NIVolumeID[] batch = (NIVolumeID[]) batches.get(i).toArray(new NIVolumeID[0]);
        	
        	// query the server
        	try{
        		// Any batch failure aborts the whole query, and batches already fetched are
        		// discarded.
        		batchResult = logicalService.getVolumes(batch);
        	} catch (NullPointerException npe){
        		StringBuffer sb_exc = new StringBuffer();
        		sb_exc.append(npe.toString());
        		logger.debug_general(sb_exc.toString());       		
        		throw new NIUnknownCAException(sb_exc.toString());
        	}

        	// check the query result
        	if ((batchResult == null) || (batchResult.getCode() != 0) || (batchResult.getResourceList() == null)){
        		// query failed
        		StringBuffer sb_exc = new StringBuffer();
        		sb_exc.append("Query Failure getVolumes " + (batchResult == null ? "null" : String.valueOf(batchResult.getCode())));
        		logger.debug_general(sb_exc.toString());       		
        		throw new NIQueryFailureCAException("Query Failure");
        	}

        	// extract the resource list
        	List batchList = batchResult.getResourceList();

        	// This uses the same accumulation as the LSS-based getVolumes: the first batch
        	// result's list is extended in place.
        	if (null == result){
        		result = batchResult;
        	}
        	else{ // add to the current list of volumes
        		result.getResourceList().addAll( batchList );
        	}         	  
        }
		
        // determine the final result
        if (null != result){
        	if (result.getResourceList() != null){
        		resultList= result.getResourceList();
        		
        	}        	     	
        }
        
        StringBuffer sb_result = new StringBuffer();
        sb_result.append("Number of volumes retrieved: " + resultList.size());
        logger.debug_general(sb_result.toString());
        logger.exit("NIConfigurationAdvisor",MethodName);
        
		return resultList;
	}
	
	// create a set of batches from the volume Set (volumeIDs array)
	private Vector breakVolumeSetInBatches(Object[] volumeSet, int batch_size){

		// For 600 items in batches of 256, this gives 2 full batches and a remainder of 88. The
		// count is then raised to 3, with the last batch holding 88 items.
		int full_batches = volumeSet.length / batch_size;
		int remainder_batch = volumeSet.length % batch_size;

		int next_idx = 0;
		int next_batch = 0; 

		// adjust number of batches to include the remainder
		if (remainder_batch > 0){
			full_batches += 1; // last batch is partial
		}
		else if (full_batches > 0){ //else there is no remainder batch because batch fits in neatly
			remainder_batch = batch_size;
		}

		// create a new set of batches (total number of full batches + 1 if there is a remainder)
		Vector<Vector> batches = new Vector<Vector>();

		for (int i = 0; i < full_batches; ++i){
			next_batch = batch_size;
			next_idx = i * batch_size;

			// Only the last batch uses remainder_batch. Every other batch has exactly batch_size
			// items.
			if (i == (full_batches - 1) ){ // set last batch size to be the remainder size
				next_batch = remainder_batch;
			}

			// create the batch
			Vector<Object> batch = new Vector<Object>();
			for (int j = 0; j < next_batch; ++j){
				// Batches hold the same element references, in their original order.
				batch.add((volumeSet[next_idx + j]));
			}
			batches.add(batch);
		}

		return batches;
	}	

}
