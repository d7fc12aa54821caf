package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIDDMPack;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIDataType3380;
import com.ibm.storage.ess.ni.option.config.NIDataType3390;
import com.ibm.storage.ess.ni.option.config.NIDataType3390Extended;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Thin front end for configuration queries. Each public method checks its arguments for null,
 * traces them, hands the work to a newly created helper advisor, traces the result and returns it
 * unchanged. No helper is cached between calls, so each call builds its own.
 */
public class NIConfigurationAdvisor {

    // Private static array containing the types of storage
    // supported.
    private static final NIExtentType[] storageType = { NIExtentTypeFB.Option, NIExtentTypeCKD.Option, };

    /**
       <p>Returns the total number of future ranks in the extent pool.</p>
       
       @param storageFacility     Storage facility that will contain the ranks.
       @param extentType          The type of storage, FB or CKD.
       @param raidType            Raid configuration of arrays
       @param extentPoolSizeGB    Extent pool size in GB.
       @param useExisting         Flag passed on to the extent pool calculation.
       @return                    The total number of ranks for the extent pool.
       @exception NIUnavailableServerException 
                                  An attempt to communicate with a server is 
				  refused because the server is not available
				  to accept a request.
       @exception NIServerException 
                                  Server error occurred during the execution of 
				  the query.
       @exception NIUnsupportedException 
                                  Version-specific support doesn't support
				  the request. 
       @exception NIUnauthorizedServerException 
	                          Server rejected the request because the 
				  user is not authorized.
       @exception NIParameterInvalidCAException 
                                  The type of problem detected in an input 
				  parameter. This error is detected by the 
				  client host. 
       @exception NIQueryFailureCAException 
                                  An error occurred during a request from the
				  GUI or CLI server.
       @exception NIUnknownCAException 
                                  Wraps an unclassified exception.
    */
    public int getNumberOfFutureRanksForExtentPool( NIESS     storageFacility,
                                                    NIExtentType extentType,
                                                    NIRaidType raidType,
                                                    int       extentPoolSizeGB,
                                                    boolean   useExisting )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException {

        logger.enter( "NIConfigurationAdvisor", "getNumberOfFutureRanksForExtentPool()" );

        // Verify parameters, do not allow null storage facilities
        if ( storageFacility == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIESS is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            // The rejected value is passed to the exception. Here it is always null.
            throw new NIParameterInvalidCAException( storageFacility,
						     "Null Parameter" );
        }

        // Verify parameters, do not allow null storage types
        if ( extentType == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIExtentType is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( extentType,
						     "Null Parameter" );
        }

        // Verify parameters, do not allow null raid types
        if ( raidType == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIRaidType is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( raidType,
						     "Null Parameter" );
        }


        // A new helper is built per call and is given this advisor as its owner.
        NIConfigurationAdvisorExtentPool advisorExtentPool = 
            new NIConfigurationAdvisorExtentPool( this );
        
	// Trace parameter information for debug
        StringBuffer debugBuffer = new StringBuffer( );
        
	debugBuffer.append( " ESS: " + storageFacility.toString( ) );
        debugBuffer.append( " ExtentType: " + extentType.toString( ) );
        debugBuffer.append( " RaidType: " + raidType.toString( ) );
        debugBuffer.append( " ExtentPoolSizeGB: " + extentPoolSizeGB );
        debugBuffer.append( " UseExisting: " + useExisting );

        logger.debug_general( debugBuffer.toString() );

        // The size and useExisting values are passed through without range checks. Zero or
        // negative sizes are left to the extent pool advisor to handle.
        int numRanks = advisorExtentPool.getNumberOfFutureRanksForExtentPool( storageFacility,
									      extentType,
									      raidType,
									      extentPoolSizeGB,
									      useExisting );

        // Trace return value for debug.
        StringBuffer returnBuffer = new StringBuffer( );
        returnBuffer.append( "getNumberOfFutureRanksForExtentPool() return value: " + 
                             numRanks );
	logger.debug_general( returnBuffer.toString() );
        
        logger.exit( "NIConfigurationAdvisor", "getNumberOfFutureRanksForExtentPool()" );
        
        return numRanks;
    
    }

    /**
       <p>Returns the numbers of future ranks and arrays for the extent pool.</p>
       
       @param storageFacility     Storage facility that will contain the ranks.
       @param extentType          The type of storage, FB or CKD.
       @param raidType            Raid configuration of arrays
       @param extentPoolSizeGB    Extent pool size in GB.
       @param useExisting         Flag passed on to the extent pool calculation.
       @return                    An int array that contains 3 elements indicating:
                                  1) the total number of ranks in the extent pool
                                  2) the number of new ranks
                                  3) the number of new arrays
       @exception NIUnavailableServerException 
                                  An attempt to communicate with a server is 
				  refused because the server is not available
				  to accept a request.
       @exception NIServerException 
                                  Server error occurred during the execution of 
				  the query.
       @exception NIUnsupportedException 
                                  Version-specific support doesn't support
				  the request. 
       @exception NIUnauthorizedServerException 
	                          Server rejected the request because the 
				  user is not authorized.
       @exception NIParameterInvalidCAException 
                                  The type of problem detected in an input 
				  parameter. This error is detected by the 
				  client host. 
       @exception NIQueryFailureCAException 
                                  An error occurred during a request from the
				  GUI or CLI server.
       @exception NIUnknownCAException 
                                  Wraps an unclassified exception.
    */    
    public int[] getNumberOfFutureArraysAndRanksForExtentPool( NIESS     storageFacility,
                                                               NIExtentType extentType,
                                                               NIRaidType raidType,
                                                               int       extentPoolSizeGB,
                                                               boolean   useExisting )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException {
       
        String methodName = "getNumberOfFutureArraysAndRanksForExtentPool()" ;
        logger.enter( "NIConfigurationAdvisor", methodName );

        // Verify parameters, do not allow null storage facilities
        if ( storageFacility == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIESS is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( storageFacility,
						     "Null Parameter" );
        }

        // Verify parameters, do not allow null storage types
        if ( extentType == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIExtentType is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( extentType,
						     "Null Parameter" );
        }

        // Verify parameters, do not allow null raid types
        if ( raidType == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIRaidType is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( raidType,
						     "Null Parameter" );
        }

        NIConfigurationAdvisorExtentPool advisorExtentPool = 
            new NIConfigurationAdvisorExtentPool( this );
        
	// Trace parameter information for debug
        StringBuffer debugBuffer = new StringBuffer( );
        
	debugBuffer.append( " ESS: " + storageFacility.toString( ) );
        debugBuffer.append( " ExtentType: " + extentType.toString( ) );
        debugBuffer.append( " RaidType: " + raidType.toString( ) );
        debugBuffer.append( " ExtentPoolSizeGB: " + extentPoolSizeGB );
        debugBuffer.append( " UseExisting: " + useExisting );

        logger.debug_general( debugBuffer.toString() );

        // The trace below reads indexes 0 to 2, so the helper must return an array of at least
        // three elements. A shorter array throws ArrayIndexOutOfBoundsException after the work is
        // done.
        int numRanks[] = advisorExtentPool.getNumberOfFutureArraysAndRanksForExtentPool( storageFacility,
											 extentType,
											 raidType,
											 extentPoolSizeGB,
											 useExisting );

        // Trace return value for debug.
        StringBuffer returnBuffer = new StringBuffer( );
        // Index order is total ranks, then new ranks, then new arrays, matching the @return list.
        // Callers depend on this order.
        returnBuffer.append( methodName + " return values: " + 
			     " total number of ranks: " + numRanks[0] +
			     ", number of new ranks: " + numRanks[1] +
			     ", number of new arrays: " + numRanks[2] );
	logger.debug_general( returnBuffer.toString() );
        
        logger.exit( "NIConfigurationAdvisor", methodName );
        
        return numRanks;
    
    }

    /**
       <p>Returns the total set of RAID Types for an Extent Pool.</p>
       @param niExtentPoolID the ID of the NIExtentPool.
       @return the set of RAID Types
    */
    public List getRaidTypesInExtentPool( NIExtentPoolID niExtentPoolID )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException {

        logger.enter( "NIConfigurationAdvisor", "getRaidTypesInExtentPool()" );

	// Verify parameters 
        if ( niExtentPoolID == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIExtentPoolID is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( niExtentPoolID,
						     "Null Parameter" );
        }

        // Get raid types from the extent pool advisor
        NIConfigurationAdvisorExtentPool extentPoolAdvisor = 
            new NIConfigurationAdvisorExtentPool( this );

        // Trace parameter information for debug
	StringBuffer debugBuffer = new StringBuffer( );
	debugBuffer.append( " ExtentPoolID: " + niExtentPoolID.toString( ) );

	logger.debug_general( debugBuffer.toString() );

        // The result is returned without a trace of its contents. A null list from the helper
        // reaches the caller unchanged.
        List raidTypes = extentPoolAdvisor.getRaidTypesInExtentPool( niExtentPoolID );

	logger.exit( "NIConfigurationAdvisor", "getRaidTypesInExtentPool()" );

        return raidTypes;
    }

    /**
       <p>This method returns the set of Raid types that are configurable on the storage
       facility.</p>
       @param storageFacilityID The storage facility's id.
       @return the list of raid types.
       */
    public List getRaidTypesList( NIESSID storageFacilityID )
        throws NIParameterInvalidCAException {

	
        logger.enter( "NIConfigurationAdvisor", "getRaidTypesList()" );

	// Verify parameters 
        if ( storageFacilityID == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIESSID is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( storageFacilityID,
						     "Null Parameter" );
        }


        NIConfigurationAdvisorStorageFacilityImage advisorStorageFacilityImage = 
            new NIConfigurationAdvisorStorageFacilityImage( this );

        // Trace parameter information for debug
	StringBuffer debugBuffer = new StringBuffer( );
	debugBuffer.append( " ESSID: " + storageFacilityID.toString( ) );

	logger.debug_general( debugBuffer.toString() );

        // The helper is called again on the return line, so it runs twice per call. The value
        // returned is the second result, not this one.
        List raidTypes = advisorStorageFacilityImage.getRaidTypesList( storageFacilityID );

	logger.exit( "NIConfigurationAdvisor", "getRaidTypesList()" );

	return advisorStorageFacilityImage.getRaidTypesList( storageFacilityID );
    }	

    /**
       <p>This method determines the set of ranks associated with an extent pool.
       </p>
       @param niExtentPoolID   The extent pool ID.
       @return         The set of ranks in the extent pool.
       @exception NIUnavailableServerException 
                                   An attempt to communicate with a server is 
				   refused because the server is not available
				   to accept a request.
       @exception NIServerException 
                                   Server error occurred during the execution of 
				   the query.
       @exception NIUnsupportedException 
                                   Version-specific support doesn't support
				   the request. 
       @exception NIUnauthorizedServerException 
	                           Server rejected the request because the 
				   user is not authorized.
       @exception NIParameterInvalidCAException 
                                   The type of problem detected in an input 
				   parameter. This error is detected by the 
				   client host. 
       @exception NIQueryFailureCAException 
                                   An error occurred during a request from the
				   GUI or CLI server.
       @exception NIUnknownCAException 
                                   Wraps an unclassified exception.
    */    

    public List getRanksInExtentPool ( NIExtentPoolID niExtentPoolID )
        throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException,
        NIParameterInvalidCAException, NIQueryFailureCAException,
        NIUnknownCAException {
	
	
        logger.enter( "NIConfigurationAdvisor", "getRanksInExtentPool()" );

        // Verify parameters, do not allow null extent pool ID
        if ( niExtentPoolID == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIExtentPoolID is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( niExtentPoolID,
						     "Null Parameter" );
        }

        NIConfigurationAdvisorExtentPool advisorExtentPool = 
            new NIConfigurationAdvisorExtentPool( this );

	// Trace parameter information for debug
	StringBuffer debugBuffer = new StringBuffer( );
	debugBuffer.append( " ExtentPoolID: " + niExtentPoolID.toString( ) );

	logger.debug_general( debugBuffer.toString() );

        List rankList = advisorExtentPool.getRanksInExtentPool( niExtentPoolID );

	// Trace return value for debug.
	StringBuffer returnBuffer = new StringBuffer( );
	// size() is called on the helper's result, so a null list from the helper throws
	// NullPointerException here instead of returning null.
	int numRanks = rankList.size();
	returnBuffer.append( "getRanksInExtentPool() return value: " + 
	                     numRanks + " ranks" );
	logger.debug_general( returnBuffer.toString());
        
        logger.exit( "NIConfigurationAdvisor", "getRanksInExtentPool()" );

        return rankList;
    }

    /**
       <p>This method determines the storage, in GBs, that is reserved in an
       extent pool.</p>
       @param extentPool   The extent pool.
       @return         The reserved storage in GB of the extent pool.
    */    
    public double getReservedStorageGB( NIExtentPool extentPool )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException {

        logger.enter( "NIConfigurationAdvisor", "getReservedStorageGB(NIExtentPool extentPool)" );

	// Verify parameters, do not allow null extent pool
        if ( extentPool == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIExtentPool is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( extentPool,
						     "Null Parameter" );
        }

        NIConfigurationAdvisorExtentPool advisorExtentPool =
            new NIConfigurationAdvisorExtentPool( this );
        
	// Trace parameter information for debug
        StringBuffer debugBuffer = new StringBuffer( );
        
        // This traces the pool's own toString, not its ID, even though the label says
        // ExtentPoolID.
        debugBuffer.append( " ExtentPoolID: " + extentPool.toString( ) );

        logger.debug_general( debugBuffer.toString() );

        double gb = advisorExtentPool.getReservedStorageGB( extentPool );

        // Trace return value for debug.
        StringBuffer returnBuffer = new StringBuffer( );
        returnBuffer.append( "getReservedStorageGB(NIExtentPool extentPool) return value: " +
                             gb );
	logger.debug_general( returnBuffer.toString() );
        
        logger.exit( "NIConfigurationAdvisor", "getReservedStorageGB(NIExtentPool extentPool)" );
        
        return gb;
    }

    /**
       <p>This method calculates the number of gigabytes on the storage given a
       storage size and a data type.  The storage size should be reflective of
       the data type set.</p>
       @param storageSize  Storage size
       @param dataType     The data type of the storage.  If null, the 3380
                           size factor is used.
       @return             The storage size in GBs.
       @exception NIParameterInvalidCAException
                           The type of problem detected in an input 
	                   parameter. This error is detected by the 
			   client host. 
    */
    public double getStorageInGB( long     storageSize,
                                  NIDataType dataType )
        throws NIParameterInvalidCAException {

        logger.enter( "NIConfigurationAdvisor", "getStorageInGB()" );

        // Every path below assigns this value, so the zero start value is never returned as is.
        double numGBs = 0;

        
        StringBuffer debugBuffer = new StringBuffer();
        debugBuffer.append(" StorageSize: " + storageSize );

        // Only this branch appends the data type to the trace. A null type is converted without an
        // exception and is traced with the size alone.
        if ( dataType != null ) {
            debugBuffer.append(" DataType: " + dataType.toString() );
            
            if ( ( dataType instanceof NIDataTypeBlock512 ) ||
                 ( dataType instanceof NIDataTypeBlock520Protected ) || 
                 ( dataType instanceof NIDataTypeBlock520Unprotected ) ) {
                // All three block data types share the 512 factor, so 520-byte formats count the
                // same as 512-byte ones. The product is computed in long arithmetic before the
                // division. For example, 2,097,152 blocks times 512 is 1,073,741,824.
                numGBs = ( ( storageSize * 512 ) / (NIConfigurationConstants.BYTES_IN_ONE_GB_BIN ) );
            }
            else if ( dataType instanceof NIDataType3380 ) {
                // The 3380 factor is also used for any unmatched data type and for a null data
                // type, so all three branches must change together. The long product overflows
                // once storageSize passes about 1.29e13.
                numGBs = ( ( storageSize * 712140 ) / 
                           ( NIConfigurationConstants.BYTES_IN_ONE_GB_BIN ) );
            }
            else if ( dataType instanceof NIDataType3390 ) {
                // With this factor the long product overflows once storageSize passes about
                // 1.08e13. Callers must keep sizes below that or the result turns negative.
                numGBs = ( ( storageSize * 849960 ) / 
                           ( NIConfigurationConstants.BYTES_IN_ONE_GB_BIN ) );
            }
            else if ( dataType instanceof NIDataType3390Extended ) {
                // Extended 3390 uses the same factor as plain 3390. Only the class test differs,
                // so the two branches must stay in step.
                numGBs = ( ( storageSize * 849960 ) / 
                           ( NIConfigurationConstants.BYTES_IN_ONE_GB_BIN ) );
            }
            else {
                // Any NIDataType subclass that is not matched above falls back to the 3380 factor
                // rather than raising an error.
                numGBs = ( ( storageSize * 712140 ) / 
                           ( NIConfigurationConstants.BYTES_IN_ONE_GB_BIN ) );
            }
        }
        else {
            // A null data type is allowed here and, as the javadoc states, is sized with the 3380
            // factor. It is not rejected like null arguments elsewhere in this class.
            numGBs = ( ( storageSize * 712140 ) / 
                       ( NIConfigurationConstants.BYTES_IN_ONE_GB_BIN ) );
        }

        logger.debug_general( debugBuffer.toString() );
        
        // Trace return value for debug.
        StringBuffer returnBuffer = new StringBuffer( );
        returnBuffer.append( "getStorageInGB( ) return value: " + 
                             numGBs );
        logger.debug_general( returnBuffer.toString() );
        
        logger.exit( "NIConfigurationAdvisor", "getStorageInGB()" );
        
        return numGBs;
    }

    /**
       <p>Accessor for storage type list.</p>
       @return The static storage type list.
    */
    public List getStorageTypeList( ) {
        logger.enter( "NIConfigurationAdvisor", "getStorageTypeList()" );

        // The static array is copied into a new Vector on each call. Callers can change the
        // returned list without affecting the shared storageType array or later calls.
        List storageTypeList = new Vector( Arrays.asList( NIConfigurationAdvisor.storageType ) );
        
        logger.exit( "NIConfigurationAdvisor", "getStorageTypeList()" );

        return storageTypeList;
    }
    
    /**
       <p>Returns the total future storage size of a set of DDM packs.</p>
       
       @param ddmPacks            The set of DDM Packs to be converted to Arrays.
       @param raidType                 The raid type.
       @return                    The total storage size.
       @exception NIParameterInvalidCAException 
                                  The type of problem detected in an input 
				  parameter. This error is detected by the 
				  client host. 
    */
    public double getTotalFutureStorageGB( NIDDMPack ddmPacks[],
                                           String      raidType  )
        throws NIParameterInvalidCAException {
        logger.enter( "NIConfigurationAdvisor", "getTotalFutureStorageGB()" );

        // Verify parameters, do not allow null DDM packs
        if ( ddmPacks == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIDDMPack[] is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( ddmPacks,
						     "Null Parameter" );
        }

        // This delegates to the storage facility advisor, not the extent pool or image advisor
        // used by the other methods.
        NIConfigurationAdvisorStorageFacility advisorESS = 
            new NIConfigurationAdvisorStorageFacility( this );
        
        // Only the array reference is checked for null. A null raidType string and null elements
        // inside ddmPacks are passed on unchecked.
        double gb = advisorESS.getTotalFutureStorageGB( ddmPacks,
                                                        raidType );
        
        // Trace return value for debug.
        StringBuffer debugBuffer = new StringBuffer( );
        debugBuffer.append( "getTotalFutureStorageGB() return value: " + 
                            gb );
	    logger.debug_general( debugBuffer.toString() );
        
        logger.exit( "NIConfigurationAdvisor", "getTotalFutureStorageGB()" );
        
        return gb;
    }

    /**
       <p>This method calculates the total FB storage size (in GB) on an array.</p>
       @param array             The array.
       @return                  The total storage size in GB.
       @exception   NIParameterInvalidCAException 
                                 The type of problem detected in an input 
				 parameter. This error is detected by the 
				 client host. 
       @exception NIUnknownCAException 
                                 Wraps an unclassified exception.
    */
        public double getTotalStorageGB( NIArray array )
            throws NIParameterInvalidCAException,
                   NIUnknownCAException {

            logger.enter( "NIConfigurationAdvisor", "getTotalStorageGB(NIArray array)" );
            
            // Verify parameters, do not allow null array
            if ( array == null ) {
                StringBuffer debugBuffer = new StringBuffer();
                debugBuffer.append("NIArray is null.  " +
                                   "Throwing invalid parameter exception.");
                logger.debug_general( debugBuffer.toString() );

                throw new NIParameterInvalidCAException( array,
							 "Null Parameter" );
            }

            NIConfigurationAdvisorArray advisorArray = 
                new NIConfigurationAdvisorArray( this );

            StringBuffer debugBuffer = new StringBuffer();
            
            // The cast to NIArrayID throws ClassCastException if the array's ID has another type.
            // This happens before any work is delegated.
            debugBuffer.append( " Array: " + 
                                ((NIArrayID)array.getID( )).toString( ) );
            
            logger.debug_general( debugBuffer.toString() );
            
            // The extent type is fixed to FB here, so this overload always sizes the array as FB
            // storage, whatever the array holds.
            double gb = advisorArray.getTotalStorageGB( array, 
                                                        NIExtentTypeFB.Option );
            
            // Trace return value for debug.
            StringBuffer returnBuffer = new StringBuffer( );
            returnBuffer.append( "getTotalStorageGB(NIArray array) return value: " +
                                 gb );
	    logger.debug_general( returnBuffer.toString() );
        
            logger.exit( "NIConfigurationAdvisor", "getTotalStorageGB(NIArray array)" );
        
            return gb;
        }

    /**
       <p>Calculates the total storage size (in GB) on an ESS.</p>
       @param niess               The storage facility ID.
       @return                    The total storage size.
       @exception NIUnavailableServerException 
                                  An attempt to communicate with a server is 
				  refused because the server is not available
				  to accept a request.
       @exception NIServerException 
                                  Server error occurred during the execution of 
				  the query.
       @exception NIUnsupportedException 
                                  Version-specific support doesn't support
				  the request. 
       @exception NIUnauthorizedServerException 
	                          Server rejected the request because the 
				  user is not authorized.
       @exception NIParameterInvalidCAException 
                                  The type of problem detected in an input 
				  parameter. This error is detected by the 
				  client host. 
       @exception NIQueryFailureCAException 
                                  An error occurred during a request from the
				  GUI or CLI server.
       @exception NIUnknownCAException 
                                  Wraps an unclassified exception.
    */
    public double getTotalStorageGB( NIESSID niess )
	throws NIUnavailableServerException,
	       NIServerException,
	       NIUnsupportedException,
	       NIUnauthorizedServerException,
	       NIParameterInvalidCAException,
	       NIQueryFailureCAException,
	       NIUnknownCAException {

	logger.enter( "NIConfigurationAdvisor", "getTotalStorageGB(NIESSID ess)" );

        // Verify parameters, do not allow null storage facilities
        if ( niess == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIESSID is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( niess,
						     "Null Parameter" );
        }

	NIConfigurationAdvisorStorageFacilityImage advisorStorageFacilityImage = 
	    new NIConfigurationAdvisorStorageFacilityImage( this );

	StringBuffer debugBuffer = new StringBuffer( );
	debugBuffer.append( " ESSID: " + niess.toString( ) );
	logger.debug_general( debugBuffer.toString() );

	double gb = advisorStorageFacilityImage.getTotalStorageGB( niess );

	// Trace return value for debug.
	StringBuffer returnBuffer = new StringBuffer( );
	returnBuffer.append( "getTotalStorageGB(NIESSID ess) return value: " + 
	                      gb );
	logger.debug_general( returnBuffer.toString() );

	logger.exit( "NIConfigurationAdvisor", "getTotalStorageGB(NIESSID ess)" );

	return gb;
    }

    /**
       <p>Returns the total storage size (in GB) on an extent pool.</p>
       @param extentPool          The extent pool.
       @return                    The total storage size in GBs.
       @exception NIUnavailableServerException 
                                  An attempt to communicate with a server is 
				  refused because the server is not available
				  to accept a request.
       @exception NIServerException 
                                  Server error occurred during the execution of 
				  the query.
       @exception NIUnsupportedException 
                                  Version-specific support doesn't support
				  the request. 
       @exception NIUnauthorizedServerException 
	                          Server rejected the request because the 
				  user is not authorized.
       @exception NIParameterInvalidCAException 
                                  The type of problem detected in an input 
				  parameter. This error is detected by the 
				  client host. 
       @exception NIQueryFailureCAException 
                                  An error occurred during a request from the
				  GUI or CLI server.
       @exception NIUnknownCAException 
                                  Wraps an unclassified exception.
    */
    public double getTotalStorageGB( NIExtentPool extentPool )
        throws NIUnavailableServerException,
               NIServerException,
               NIUnsupportedException,
               NIUnauthorizedServerException,
               NIParameterInvalidCAException,
               NIQueryFailureCAException,
               NIUnknownCAException {
        logger.enter( "NIConfigurationAdvisor", "getTotalStorageGB(NIExtentPool extentPool)" );

        // Verify parameters, do not allow null extent pool
        if ( extentPool == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIExtentPool is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( extentPool,
						     "Null Parameter" );
        }

        NIConfigurationAdvisorExtentPool advisorExtentPool =
            new NIConfigurationAdvisorExtentPool( this );
        
	// Trace parameter information for debug
        StringBuffer debugBuffer = new StringBuffer( );
        
        // The trace casts the ID to NIExtentPoolID. An ID of another type fails here, before the
        // size is computed.
        debugBuffer.append( " ExtentPoolID: " + 
                            ((NIExtentPoolID)extentPool.getID( )).toString( ) );
        
        logger.debug_general( debugBuffer.toString() );

        double gb = advisorExtentPool.getTotalStorageGB( extentPool );

        // Trace return value for debug.
        StringBuffer returnBuffer = new StringBuffer( );
        returnBuffer.append( "getTotalStorageGB(NIExtentPool extentPool) return value: " +
                             gb );
	logger.debug_general( returnBuffer.toString() );
        
        logger.exit( "NIConfigurationAdvisor", "getTotalStorageGB(NIExtentPool extentPool)" );
        
        return gb;
    }

    /**
       Calculates the total storage (in GB) on a rank.
       @param niRank              The rank.
       @return                    The total storage in GB.
       @exception NIParameterInvalidCAException 
                                  The type of problem detected in an input 
				  parameter. This error is detected by the 
				  client host. 
    */
    public double getTotalStorageGB( NIRank niRank )
        throws NIParameterInvalidCAException {

        logger.enter( "NIConfigurationAdvisor", "getTotalStorageGB(NIRank niRank)" );

        // Verify parameters, do not allow null rank
        if ( niRank == null ) {
            StringBuffer debugBuffer = new StringBuffer();
            debugBuffer.append("NIRank is null.  " +
                               "Throwing invalid parameter exception.");
            logger.debug_general( debugBuffer.toString() );

            throw new NIParameterInvalidCAException( niRank,
						     "Null Parameter" );
        }

        NIConfigurationAdvisorRank advisorRank =
            new NIConfigurationAdvisorRank( this );
        
	// Trace parameter information for debug
        StringBuffer debugBuffer = new StringBuffer( );
        
        // The trace casts the ID to NIRankID. An ID of another type throws ClassCastException
        // before the rank advisor is called.
        debugBuffer.append( " RankID: " + 
                            ((NIRankID)niRank.getID( )).toString( ) );
        
        logger.debug_general( debugBuffer.toString() );

        double gb = advisorRank.getTotalStorageGB( niRank );

        // Trace return value for debug.
        StringBuffer returnBuffer = new StringBuffer( );
        returnBuffer.append( "getTotalStorageGB(NIRank niRank) return value: " +
                             gb );
	logger.debug_general( returnBuffer.toString() );
        
        logger.exit( "NIConfigurationAdvisor", "getTotalStorageGB(NIRank niRank)" );
        
        return gb;
    }

}
