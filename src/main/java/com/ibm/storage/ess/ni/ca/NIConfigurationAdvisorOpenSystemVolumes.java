/*
 * Works out where fixed-block volumes can go on a storage unit and how many fit, builds the
 * candidate volume objects, and gathers display data for existing volumes, using the logical
 * configuration service and helpers of the advisor passed to the constructor. Candidate LSS
 * addresses come from existing LSSs of the extent pool's rank group, from unused addresses in
 * known address groups, and from address groups the unit did not report; rank group 0 takes even
 * addresses, rank group 1 odd ones, and 0xFF is never offered. Volume limits are the smallest of
 * free LSS slots, free extents, remaining volume-group room and a per-machine ceiling.
 * getFutureVolumes ties these together and returns either the full requested quantity or an empty
 * list. Several helpers share int tables in which -1 marks a free slot and a used slot holds its
 * own index.
 */
package com.ibm.storage.ess.ni.ca;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIAddressGroup;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupVolumeList;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIVolumeSerialDescriptor;
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidCAException;
import com.ibm.storage.ess.ni.exception.NIQueryFailureCAException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnknownCAException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIAs400VolumeSize;
import com.ibm.storage.ess.ni.option.config.NIAs400VolumeSize141GB;
import com.ibm.storage.ess.ni.option.config.NIAs400VolumeSize17GB;
import com.ibm.storage.ess.ni.option.config.NIAs400VolumeSize282GB;
import com.ibm.storage.ess.ni.option.config.NIAs400VolumeSize35GB;
import com.ibm.storage.ess.ni.option.config.NIAs400VolumeSize72GB;
import com.ibm.storage.ess.ni.option.config.NIAs400VolumeSize8GB;
import com.ibm.storage.ess.ni.option.config.NICKDVolumeType;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIDataType3380;
import com.ibm.storage.ess.ni.option.config.NIDataType3390;
import com.ibm.storage.ess.ni.option.config.NIDataType3390Extended;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIFBVolumeType;
import com.ibm.storage.ess.ni.option.config.NIFBVolumeTypeAS400Protected;
import com.ibm.storage.ess.ni.option.config.NIFBVolumeTypeAS400Unprotected;
import com.ibm.storage.ess.ni.option.config.NIFBVolumeTypeStandard2107;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeCopyServices;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520All;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Map256;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Mask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMap256;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeType;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeBlocks;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeDS;
import com.ibm.storage.ess.ni.option.config.NIVolumeSizeTypeESS;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockBase;
import com.ibm.storage.ess.ni.resource.NIVolumeImpl;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class NIConfigurationAdvisorOpenSystemVolumes {

    private static final String CLASS_NAME = "NIConfigurationAdvisorOpenSystemVolumes";

    /**
     * Most failure paths below write their message through debug_general on this logger and then
     * throw a CA exception carrying the same text.
     */
    private static final Logger logger = NILoggerFactory.getLogger(NIConfigurationAdvisor.class);

    /**
     * The three FB volume types offered to callers, in the order getFBVolumeTypeList hands them
     * out.
     */
    private static final NIFBVolumeType[] fbVolumeTypeList = new NIFBVolumeType[]{ NIFBVolumeTypeStandard2107.Option,
                                                                                   NIFBVolumeTypeAS400Protected.Option,
                                                                                   NIFBVolumeTypeAS400Unprotected.Option };

    /**
     * Both fields are set once in the constructor. logicalService runs every configuration query
     * in this class, and ca supplies the shared checks, converters and number pickers.
     */
    private NILogicalConfigurationService logicalService = null;
    private NIConfigurationAdvisor       ca             = null;

    /**
     * The advisor must be non-null because its logical service is read at once; that service
     * reference is then reused for the life of this object.
     */
    protected NIConfigurationAdvisorOpenSystemVolumes(
                                                      NIConfigurationAdvisor ca ) {
        this.ca = ca;
        logicalService = this.ca.getLogicalService();
    }

    /**
     * Maps a volume's block data type to its FB volume type: 512-byte blocks give the standard
     * type, and the 520-byte protected or unprotected types give the matching AS400 type. A null
     * data type, or any other data type such as a CKD one, yields null.
     */
    protected NIFBVolumeType getFBVolumeType(
                                              NIVolume volume )
    throws NIParameterInvalidCAException
    {
        NIDataType type = volume.getDataType();
        NIFBVolumeType fbType = null;
        
        if ( type != null )
        {
            if ( type instanceof NIDataTypeBlock512 )
            {
                fbType = NIFBVolumeTypeStandard2107.Option;
            }
            else
            {
                if ( type instanceof NIDataTypeBlock520Protected )
                {
                    fbType = NIFBVolumeTypeAS400Protected.Option;
                }
                else
                {
                    if ( type instanceof NIDataTypeBlock520Unprotected )
                    {
                        fbType = NIFBVolumeTypeAS400Unprotected.Option;
                    }
                }
            }
        }
        
        return fbType;
    }
    
    /**
     * Lists every LSS that can take new FB volumes for the extent pool as NIAvailableLSS objects:
     * existing qualifying LSSs first, then addresses not yet defined, and finally the whole list
     * is sorted by address with 0x00 to 0x0F moved to the end. lssUsed is the marker table shared
     * by both helpers and is filled step by step as addresses are taken.
     */
    protected List getAvailableLSSs( NILSS[]          lssList,
                                     NIExtentPool     extentPool)
    throws NIUnavailableServerException,
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException,
           NIParameterInvalidCAException,
           NIQueryFailureCAException,
           NIUnknownCAException
    {
        
        // The pool ID is cast to NIExtentPoolID, and the ESS it names is the unit that every LSS
        // in lssList must belong to.
        NIESSID essID = ((NIExtentPoolID) (extentPool).getID()).getESS();
        
        int    lssModule=0;
        int    lssPerModule=0;
        String machType = essID.getType();
        
        // Only machine types 2107 and 1750 size the tables: 2107 gets 255 address slots (0x00 to
        // 0xFE) and 16 address groups, 1750 gets 32 slots and 2 groups. Any other type leaves both
        // at zero.
        if ( machType.equals( "2107" ) )
        {
            lssModule   = 255;
            lssPerModule= 16;
        }
        else if ( machType.equals( "1750" ) )
        {
            lssModule   = 32;
            lssPerModule= 2;
        }
        
        Vector       allAvailableLSSs    = new Vector();
        Vector       availableLSSs       = null;
        // -1 marks an address as free; a used slot holds its own address, for example
        // lssUsed[0x12] == 0x12 once LSS 0x12 is taken.
        int [] lssUsed = new int[ lssModule ];
        Arrays.fill(lssUsed, -1);

        // A null lssList skips both the ESS check and the existing-LSS pass, so every address
        // starts out free for getFutureLSSs.
        if ( lssList != null ) 
        {
            // checkAllLSS must confirm that every given LSS belongs to essID; on a mismatch the
            // call fails before any table is touched.
            if ( ! ca.checkAllLSS( essID, lssList ) )
            {
                StringBuffer message = new StringBuffer();
                message.append( "EssIDs don't match" );
                logger.debug_general( message.toString() );
                throw new NIParameterInvalidCAException( message.toString() );
            }
            else 
            {
                // Every existing LSS is marked, whatever its rank group, device type or fullness,
                // so the known-address-group pass of getFutureLSSs cannot offer its address again
                // as a new LSS.
                for ( int i = 0; i < lssList.length; i++ )
                {
                    NILSS lss = lssList[i];
                    int num = ((NILSSID) lss.getID()).getLSSNumber();
                    lssUsed[num] = num;
                }
                // Adds only the existing LSSs of the pool's rank group that are FB and have fewer
                // than 256 configured devices; the rest stay marked but are not offered.
                availableLSSs = getAvailableExistingLSSs( lssList, extentPool, lssUsed );
                allAvailableLSSs.addAll( availableLSSs );
            }
        }
        
        // Appends addresses for LSSs that do not exist yet, reusing lssUsed so that nothing
        // already offered or already existing is repeated.
        availableLSSs = getFutureLSSs( essID, extentPool, lssUsed, lssPerModule);
        allAvailableLSSs.addAll( availableLSSs );
        availableLSSs=null;

        // Sort now
        if (allAvailableLSSs.size()>0)
        {
            // The comparator casts both elements to NIAvailableLSS, which holds because both
            // helpers add only that type.
            Collections.sort(allAvailableLSSs, new Comparator() {
                public int compare(Object a, Object b)
                {
                    int result = 0;
                    NIAvailableLSS aLSS =  (NIAvailableLSS)a;
                    NIAvailableLSS bLSS =  (NIAvailableLSS)b;
                    int aNum = aLSS.getLssAddress();
                    int bNum = bLSS.getLssAddress();

                    // Addresses below 0x10 are sorted after all other addresses.
                    if (aNum<16)
                    {
                        aNum+=0x100;
                    }
                    if (bNum<16)
                    {
                        bNum+=0x100;
                    }
                    // Example: addresses 0x02, 0x10 and 0xFE compare as 0x102, 0x10 and 0xFE, so
                    // the sorted order is 0x10, 0xFE, 0x02. The adjusted values stay below 0x110,
                    // so the subtraction cannot overflow.
                    result = aNum-bNum;
                    return result;
                }
            });
        }
        
        return allAvailableLSSs;
    }

    /**
     * Returns a new Vector on each call, so a caller may add or remove entries without changing
     * fbVolumeTypeList.
     */
    protected List getFBVolumeTypeList()
    {
       return new Vector(Arrays.asList( fbVolumeTypeList ));
    }

    /**
     * Entry point for 512-byte-block volumes: checks that the LSSs belong to the pool's unit and
     * that no volume group is of a SCSI520 kind, then lets getMaxFBVolumeQuantity compute the
     * count for volumes of storageBlock size. getMaxAs400VolumeQuantity applies the mirror rule
     * and rejects the plain SCSI kinds.
     */
    protected int getMaxVolumeQuantity( NIExtentPool     extentPool,
                                        NILSS[]          lssArray,
                                        NIVolumeGroup[]  groups,
                                        long             storageBlock,
                                        boolean          reserveExtents )
    throws NIUnavailableServerException,
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException,
           NIQueryFailureCAException,
           NIParameterInvalidCAException,
           NIUnknownCAException
    {

        // The ESS is read before any null check, so extentPool and its ID must be non-null here.
        NIESSID essID = ((NIExtentPoolID) extentPool.getID()).getESS();
        
        if ( lssArray != null )
        {
            if ( ! ca.checkAllLSS( essID, lssArray ) )
            {
                StringBuffer message = new StringBuffer();
                message.append( "EssIDs don't match" );
                logger.debug_general( message.toString() );
                throw new NIParameterInvalidCAException( message.toString() );
            }
        }
        
        if ( groups != null )
        {
            for ( int i = 0; i < groups.length; i++ )
            {
                NIVolumeGroup group = groups[i];
                // The first group of a SCSI520 kind aborts the whole call, and its class name
                // appears in the exception message.
                if (   
                       ( group.getType() instanceof NIVolumeGroupTypeSCSI520All )  ||
                       ( group.getType() instanceof NIVolumeGroupTypeSCSI520Map256 )  ||
                       ( group.getType() instanceof NIVolumeGroupTypeSCSI520Mask )
                       
                    )
                {
                    StringBuffer message = new StringBuffer();
                    message.append( "Invalid Volume Group Type " + group.getType().getClass() );
                    logger.debug_general( message.toString() );
                    throw new NIParameterInvalidCAException( message.toString() );
                }
            }
        }
    
        return getMaxFBVolumeQuantity( essID, extentPool, lssArray, groups, storageBlock, reserveExtents);
    }
    
    /**
     * AS400 counterpart of getMaxVolumeQuantity. It applies the same ESS check, rejects the plain
     * SCSI group kinds, and turns the chosen AS400 size into a storage-block count before
     * delegating to the shared limit computation.
     */
    protected int getMaxAs400VolumeQuantity( NIExtentPool        extentPool,
                                             NILSS[]             lssArray,
                                             NIVolumeGroup[]     groups,
                                             NIAs400VolumeSize   volumeSize,
                                             boolean             reserveExtents )
    throws NIUnavailableServerException,
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException,
           NIQueryFailureCAException,
           NIParameterInvalidCAException,
           NIUnknownCAException
    {
        NIESSID essID = null;
        
        try
        {
            // A null extent pool or pool ID surfaces here as a NullPointerException and is
            // rethrown as NIUnknownCAException carrying its text.
            essID = ((NIExtentPoolID)(extentPool).getID()).getESS();
        }
        catch (NullPointerException npe )
        {
            StringBuffer message = new StringBuffer();
            message.append( npe.toString() );
            logger.debug_general( message.toString() );
            throw new NIUnknownCAException( message.toString() );
        }
        
        
        if ( lssArray != null )
        {
            if ( ! ca.checkAllLSS( essID, lssArray ) )
            {
                StringBuffer message = new StringBuffer();
                message.append( "EssIDs don't match" );
                logger.debug_general( message.toString() );
                throw new NIParameterInvalidCAException( message.toString() );
            }
        }
        
        if ( groups != null )
        {
            for ( int i = 0; i < groups.length; i++ )
            {
                NIVolumeGroup group = groups[i];
                // AS400 volumes may only join SCSI520 groups, so any plain SCSIAll, SCSIMap256 or
                // SCSIMask group fails the call.
                if(
                   ( group.getType() instanceof NIVolumeGroupTypeSCSIAll )  ||
                   ( group.getType() instanceof NIVolumeGroupTypeSCSIMap256 )  ||
                   ( group.getType() instanceof NIVolumeGroupTypeSCSIMask )
                  )
                {
                     StringBuffer message = new StringBuffer();
                     message.append( "Invalid Volume Group Type " + group.getType().getClass() );
                     logger.debug_general( message.toString() );
                     throw new NIParameterInvalidCAException( message.toString() );
                }
            }
        }

        // A size that reports fewer blocks than the 8GB option is counted as 8GB, so the
        // extents-per-volume figure used for the limit is never below that of the smallest AS400
        // size.
        long storageBlock = volumeSize.getStorageBlock();
        if ( storageBlock < NIAs400VolumeSize8GB.Option.getStorageBlock() )
        {
            storageBlock = NIAs400VolumeSize8GB.Option.getStorageBlock();
        }
        
        return getMaxFBVolumeQuantity( essID, extentPool, lssArray, groups, storageBlock, reserveExtents );
    }
    
    /**
     * Combines four limits and returns the smallest: free volume slots in usable LSS addresses,
     * volumes the pool's free extents can hold, remaining room in the given volume groups, and a
     * per-machine ceiling. Example: 1000 free extents at 10 extents per volume allow 100, there
     * are 512 free slots, and one Map256 group already holding 200 volumes leaves 56, so the
     * result is 56.
     */
    private int getMaxFBVolumeQuantity( NIESSID          essID,
                                         NIExtentPool     extentPool,
                                         NILSS[]          lssArray,
                                         NIVolumeGroup[]  groups,
                                         long             storageBlock,
                                         boolean          reserveExtents)
    throws NIUnavailableServerException,
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException,
           NIQueryFailureCAException,
           NIParameterInvalidCAException,
           NIUnknownCAException
   {
        // The extent count that one volume of storageBlock blocks needs, as computed by the
        // advisor and truncated to int.
        int extentsPerVolume = (int)ca.convertBlocksToExtents( storageBlock );
        int maxThisESS               = 0;
        String machType = essID.getType();
        
        // 65280 equals 255 times 256. Any other machine type leaves maxThisESS at 0, and the final
        // cap then turns any positive count into 0.
        if ( machType.equals( "2107" ) )
        {
            maxThisESS = 65280;
        }
        else if ( machType.equals( "1750" ) )
        {
            maxThisESS = NIConfigurationConstants.MAX_VOLUMES_PER_ESS_1750;
        }

        // This call also validates that the pool holds FB extents and queries the unit's address
        // groups.
        int maxAvailableVolumes       = getMaxAvailableFBVolume( essID, extentPool, lssArray );

        // A fresh extent-pool advisor is made for each call; reserveExtents is passed through so
        // the same reservation rule applies as in both getMaxVolumeCapacity methods.
        int availableExtents          = new NIConfigurationAdvisorExtentPool( ca ).
                                           getAvailableExtents( extentPool, reserveExtents );
        // A zero extentsPerVolume cannot be divided by, so when it is zero or negative each free
        // extent counts as one volume.
        int maxVolumesThisExtentPool  = (extentsPerVolume > 0) ? availableExtents / extentsPerVolume : availableExtents;
        
        int min0 = Math.min( maxAvailableVolumes, maxVolumesThisExtentPool );

        // Without volume groups the group limit equals min0, so it drops out of the next Math.min.
        int minVolumesInAllVolgroups = min0;
        if ( groups != null ) 
        {
           minVolumesInAllVolgroups = getMinVolumesInVolGroup( groups );
        }
        
        // getMinVolumesInVolGroup never returns a negative value, so maxVolumes is zero or more.
        int maxVolumes = Math.min( min0, minVolumesInAllVolgroups );

        // Do not exceed the absolute limit allowed per ESS
        if ( maxVolumes > 0 ) 
        {
            maxVolumes = Math.min( maxVolumes, maxThisESS );
        }
        
        return maxVolumes;
    }
    
    /**
     * Returns the largest single-volume capacity the pool's free extents allow, in the units that
     * getMaxAs400VolumeSize compares with getStorageBlock. The quotient availableExtents /
     * extentsPerVolume is multiplied by 16384 * 128 = 2097152 and then capped at 4294967296 (2^32)
     * when largeLSS is true, otherwise at 1918359375. Example: 3000 free extents at 1000 per
     * volume give 3 * 2097152 = 6291456, which is below both caps.
     */
    protected long getMaxVolumeCapacity( NIExtentPool extentPool,
                                         int extentsPerVolume,
                                         boolean largeLSS,
                                         boolean reserveExtents )
    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException,
    NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
    {
       long maxCapacity;
       
       long maxVolumes;

       int availableExtents = new NIConfigurationAdvisorExtentPool( ca ).
          getAvailableExtents( extentPool, reserveExtents );
       
       // Available extents limitation on how many volumes
       if ( extentsPerVolume > 0 ) 
       {
          maxVolumes = availableExtents / extentsPerVolume;
       } 
       else 
       {
          // A zero or negative extentsPerVolume counts each extent on its own, which avoids a
          // division by zero.
          maxVolumes = availableExtents;
       }

       // Now compute the max capacity
       maxCapacity = ( maxVolumes * 16384L * 128L );
       
       // The cap depends only on largeLSS; for example 2000 extents at 1 per volume give
       // 4194304000, which stays under the large cap but is cut to 1918359375 when largeLSS is
       // false.
       if ( largeLSS && maxCapacity > 4294967296L )
       {
            maxCapacity =  4294967296L;
       }
       else if ( !largeLSS && maxCapacity > 1918359375L )
       {
           maxCapacity = 1918359375L;
       }
       
       return maxCapacity;
    }
    
    /**
     * Picks the largest AS400 size that is not bigger than the capacity getMaxVolumeCapacity
     * allows with the large-LSS cap. The candidates come from getAs400VolumeSizeList, which lists
     * sizes that fit the pool in increasing order. The result is null when that list is empty.
     */
    protected NIAs400VolumeSize getMaxAs400VolumeSize( NIExtentPool extentPool,
                                         int extentsPerVolume,
                                         boolean reserveExtents )
    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException,
    NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
    {
        long volumeSize = getMaxVolumeCapacity( extentPool, extentsPerVolume, true, reserveExtents );
        
        NIAs400VolumeSize maxVolumeSize = null;
       
        List as400VolumeSizes = getAs400VolumeSizeList( extentPool );
        
        if ( as400VolumeSizes != null && as400VolumeSizes.size() > 0 )
        {
            int size = as400VolumeSizes.size();
            // The last list entry is the largest size, because the list is built in increasing
            // order.
            long maxVolumeCapacity =  ((NIAs400VolumeSize)as400VolumeSizes.get(size - 1)).getStorageBlock();
            
            // A capacity at or above the largest listed size returns that size; an exact match
            // with the smallest size returns the smallest.
            if ( volumeSize >= maxVolumeCapacity )
            {
                maxVolumeSize =  (NIAs400VolumeSize)as400VolumeSizes.get(size - 1);
            }
            else if ( volumeSize == ((NIAs400VolumeSize)as400VolumeSizes.get(0)).getStorageBlock() )
            {
                maxVolumeSize = (NIAs400VolumeSize)as400VolumeSizes.get(0);
            }
            else
            {
                // Otherwise the first entry at or above the capacity is found and its predecessor
                // is returned. Example with sizes A < B < C and a capacity between A and B: i=1
                // matches and A is returned, and a capacity exactly equal to B also returns A. A
                // capacity below A in a list of two or more entries returns A. With a one-entry
                // list and a smaller capacity the loop never runs, so the result stays null.
                for ( int i=1; i < size; i++ )
                {
                    if ( volumeSize <= ((NIAs400VolumeSize)as400VolumeSizes.get(i)).getStorageBlock() )
                    {
                        maxVolumeSize = (NIAs400VolumeSize)as400VolumeSizes.get(i - 1);
                        break;
                    }
                }
            }
        }
        
        return maxVolumeSize;
    }
    
    /**
     * Builds NIVolumeImpl objects for volQuantity new volumes of the requested FB type, spread
     * over LSS addresses from getLSSAddressesToUse and over free volume numbers within each LSS.
     * The result is all-or-nothing: when the limit check or the actual placement falls short, an
     * empty Vector is returned instead of a partial list. Volume names come from volNamePrefix and
     * a counter started at volNumStart, and are only set when allowClientData is true.
     */
    protected List getFutureVolumes( NIESSID        essID,
                                     int           extentsPerVolume,
                                     int           volQuantity,
                                     long          storageBlock,
                                     NIFBVolumeType volumeType,
                                     NIAs400VolumeSize as400VolumeSize,
                                     NIExtentPool  extentPool,
                                     boolean       allowClientData,
                                     String        volNamePrefix,
                                     String        volNumStart,
                                     boolean       decimal,
                                     boolean       reserveExtents,
                                     NIVolumeGroup[] volumeGroups,
                                     int[]     lssPreviouslyUsed)
    throws NIUnavailableServerException,
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException,
           NIParameterInvalidCAException,
           NIQueryFailureCAException,
           NIUnknownCAException

    {
        int reserveValue = 0;
        int startingVolNo = 0;
        
        int tempLssAddr = -1;
        
        int volCount = 0;
        
        int volumeMTM = 1;
        
        NIDataType dataType = null;
        
        long storageBlocks = 0;
        
        int aPtr = 0;
        
        // reserveValue is the int form of reserveExtents that is stored in each new volume object.
        if ( reserveExtents ) reserveValue = 1;
        
        Vector emptyResult = new Vector();
        
        Vector newVolumeList = new Vector();
        
        // Volume numbers assigned so far in new LSSs
        Vector lssUsedVector = new Vector();
        
        NIConfigQueryResult lssQueryResult = null;

        try
        {
            // The unit's full LSS list is needed both for the limit checks and for getLSS to tell
            // existing LSSs from new addresses.
            lssQueryResult = logicalService.getLogicalSubsystems( essID );
        }
        catch ( NullPointerException npe )
        {
            StringBuffer message = new StringBuffer();
            message.append( npe.toString() );
            logger.debug_general( message.toString() );
            throw new NIUnknownCAException( message.toString() );
        }
        // A non-zero code fails the call. A zero code continues to the toArray call below, which
        // needs a non-null resource list.
        if ( lssQueryResult.getCode() == 0 && lssQueryResult.getResourceList() != null )
        {
            lssQueryResult.getResourceList();
        }
        else if ( lssQueryResult.getCode() != 0 )
        {
            StringBuffer message = new StringBuffer();
            message.append( "Query Failure getLogicalSubsystems " + lssQueryResult.getCode() );
            logger.debug_general( message.toString() );
            throw new NIQueryFailureCAException( "Query Failure" );
        }
        
        NILSS[] lssArray = 
           (NILSS[]) lssQueryResult.getResourceList().toArray(new NILSS[0]);


        NIVolumeTypeFixedBlockBase volumeTypeBase = NIVolumeTypeFixedBlockBase.Option;
        
        NIVolumeGroup vGroup = null;
        
        // Only the standard type and the two AS400 types run a limit check. Any other volume type
        // skips both branches, leaving storageBlocks at 0, volumeMTM at 1 and, further down,
        // dataType null.
        if ( volumeType instanceof NIFBVolumeTypeStandard2107 )
        {
            if ( volumeGroups != null )
            {
                for ( int i = 0; i < volumeGroups.length; i++ )
                {
                    vGroup = volumeGroups[i];
                    // This is the same group rule that getMaxVolumeQuantity applies; checking it
                    // here fails the call before the limit computation queries the unit.
                    if (
                            ( vGroup.getType() instanceof NIVolumeGroupTypeSCSI520All )  ||
                            ( vGroup.getType() instanceof NIVolumeGroupTypeSCSI520Map256 )  ||
                            ( vGroup.getType() instanceof NIVolumeGroupTypeSCSI520Mask )
                       )
                    {
                        StringBuffer message = new StringBuffer();
                        message.append( "Invalid Volume Group Type " + vGroup.getType().getClass() );
                        logger.debug_general( message.toString() );
                        throw new NIParameterInvalidCAException( message.toString() );
                    }
                }
            }
            
            // For standard volumes the stored capacity is the caller's storageBlock value as
            // given.
            storageBlocks = storageBlock;
            
            
            int maximumQuantity = 
                getMaxVolumeQuantity( extentPool,
                                      lssArray,
                                      volumeGroups,
                                      storageBlock,
                                      reserveExtents );
            
            StringBuffer message = new StringBuffer();
            message.append( "Volume capacity blocks: " + storageBlock + 
                            ", maximum quantity: " + maximumQuantity );
            logger.debug_general( message.toString() );
            
            // The check runs before any LSS is examined, so a request above the computed limit
            // returns the empty list without the per-LSS volume queries.
            if ( maximumQuantity < volQuantity )
            {
                StringBuffer message2 = new StringBuffer();
                message2.append( "Returning zero volumes due to requested quantity not met (1)" );
                logger.debug_general( message2.toString() );
                return emptyResult;
            }
        }
        else if ( 
                  ( volumeType instanceof NIFBVolumeTypeAS400Protected ) ||
                  ( volumeType instanceof NIFBVolumeTypeAS400Unprotected )
                )
        {
            // AS400 volumes carry an MTM value read from the size according to the protection
            // kind; for every other type it stays 1.
            volumeMTM = getMTMValue( volumeType, as400VolumeSize );
            
            if ( volumeGroups != null )
            {
                for ( int i = 0; i < volumeGroups.length; i++ )
                {
                    vGroup = volumeGroups[i];
                    if (
                            ( vGroup.getType() instanceof NIVolumeGroupTypeSCSIAll )  ||
                            ( vGroup.getType() instanceof NIVolumeGroupTypeSCSIMap256 )  ||
                            ( vGroup.getType() instanceof NIVolumeGroupTypeSCSIMask )
                       )
                    {
                        StringBuffer message = new StringBuffer();
                        message.append( "Invalid Volume Group Type " + vGroup.getType().getClass() );
                        logger.debug_general( message.toString() );
                        throw new NIParameterInvalidCAException( message.toString() );
                    }
                }
            }

            // AS400 capacity comes from the chosen size, not from the storageBlock argument; the
            // 8GB minimum in getMaxAs400VolumeQuantity affects only the limit, not this stored
            // value.
            storageBlocks = as400VolumeSize.getStorageBlock();
            
            int maximumQuantity =
                getMaxAs400VolumeQuantity( extentPool, 
                                           lssArray, 
                                           volumeGroups, 
                                           as400VolumeSize, 
                                           reserveExtents );
            
            StringBuffer message = new StringBuffer();
            message.append( "Volume size: " + as400VolumeSize +
                            ", maximum quantity: " + maximumQuantity );
            logger.debug_general( message.toString() );
            
            // A maximum below the request ends the call with the empty list, exactly as in the
            // standard branch.
            if ( maximumQuantity < volQuantity )
            {
                StringBuffer message2 = new StringBuffer();
                message2.append( "Returning zero volumes due to requested quantity not met (2)" );
                logger.debug_general( message2.toString() );
                return emptyResult;
            }
        }
        
        // Compute the array of LSS addresses to use, given all restrictions
        int[] lssPreviouslyUsedNew = lssPreviouslyUsed;
        
        
        // When lssPreviouslyUsed is given, the addresses come back in ascending order and limited
        // to the pool's rank-group parity. When it is null they come from getAvailableLSSs in that
        // method's order, with 0x00 to 0x0F last.
        int[] lssList = 
           getLSSAddressesToUse(lssArray,
                                extentPool,
                                lssPreviouslyUsedNew);

        StringBuffer message = new StringBuffer();
        message.append( "Quantity of LSS addresses to use: " + lssList.length );
        logger.debug_general( message.toString() );
        
        // The start number is parsed only when client data is allowed and volNumStart is
        // non-empty. The decimal flag selects base 10, otherwise base 16, so "00A0" gives 160.
        // Text that is not a number in that base throws NumberFormatException.
        if ( allowClientData && volNumStart != null && !volNumStart.equals("") )
        {
            if ( decimal )
            {
                startingVolNo = Integer.parseInt( volNumStart );
            }
            else
            {
                startingVolNo = Integer.parseInt( volNumStart, 16 );
            }
        }

        // The data type follows the volume type: 512-byte blocks for standard volumes, and
        // 520-byte protected or unprotected blocks for the two AS400 kinds.
        if ( volumeType instanceof NIFBVolumeTypeStandard2107)
        {
            dataType = NIDataTypeBlock512.Option; 
        }
        else if ( volumeType instanceof NIFBVolumeTypeAS400Protected)
        {
            dataType = NIDataTypeBlock520Protected.Option;
        }
        else if ( volumeType instanceof NIFBVolumeTypeAS400Unprotected )
        {
            dataType = NIDataTypeBlock520Unprotected.Option;
        }

        // Both tables live only for this call and cover new LSSs only. lssAddressTable maps an
        // address to the NILSSID made for it, and volTable maps it to the volume numbers already
        // given out, which fillInAddressTable reads back.
        Hashtable lssAddressTable = new Hashtable( 2 );
        Hashtable volTable        = new Hashtable( 2 );
        
        int range = lssList.length;
          
        // Addresses are walked in order until enough volumes exist. Each LSS is filled as far as
        // it goes before the next address is used, so the volumes cluster in the earliest
        // addresses of the list.
        for ( aPtr = 0; (aPtr < range) && (volCount < volQuantity); aPtr++ )
        {
            NILSS tempNILSS = null;
            boolean newLSS = false;
  
            // getLSS returns the existing LSS at this address, or null when no LSS exists there
            // yet.
            tempNILSS = getLSS(essID, lssList[aPtr], lssArray);
            
            NILSSID lssID = null;

            if ( tempNILSS == null ) 
            {
                newLSS = true;
                
                if ( lssAddressTable != null && lssAddressTable.size() > 0 )
                {
                    lssID = (NILSSID)lssAddressTable.get(new Integer(lssList[aPtr]) );
                }
                
                // On the first visit to a new address an ID is made with -1 as the third argument,
                // and an empty number list is registered for it; fillInAddressTable requires that
                // list for new LSSs.
                if ( lssID == null )
                {
                    lssID = new NILSSID( essID , lssList[aPtr], -1);
                    
                    lssAddressTable.put(new Integer( lssList[aPtr]) , lssID );
                    
                    volTable.put(new Integer( lssList[aPtr]), new Vector() );
                }
            }
            else
            {
                // For an existing LSS the ID comes from the unit's own LSS object.
                lssID = (NILSSID)tempNILSS.getID();
            }
            

            // If new LSS, then we can deal with this LSS now
            int availableVolumesThisLSS = 256;
            
            // otherwise, compute free numbers in this LSS because there are existing volumes
            if (!newLSS)
            {
                // An existing LSS offers 256 volume numbers minus those already configured; for
                // example 250 configured devices leave 6 passes of the loop below.
                availableVolumesThisLSS -= tempNILSS.getConfiguredDevices();
            }
               
            // This is the collector table used for the numbers in use, either new in LSS or existing
            // in LSS, for this LSS.
            int[] usedInThisLSS = new int[256];
        
            // -1 marks a free volume number; fillInAddressTable then writes each used number into
            // its own slot.
            Arrays.fill(usedInThisLSS , -1);
            
            fillInAddressTable( lssID, 
                                volTable, 
                                newLSS, 
                                aPtr, 
                                lssList,
                                usedInThisLSS);
        
            // tempLssAddr below is a volume number inside this LSS, not an LSS address. The loop
            // also ends when getNextVolNum reports no free number or when the requested total has
            // been reached, and each number it picks is marked at once so it is not picked twice.
            for (int volPtr = 0; volPtr < availableVolumesThisLSS; volPtr++)
            {
                // First - find the next new vol number
                tempLssAddr = ca.getNextVolNum( usedInThisLSS, 0, true );
                
                // No free volume number left in this LSS
                if ( tempLssAddr == -1 )
                {
                    break;
                }
                else
                {
                    // mark as used so we don't consider again
                    usedInThisLSS[ tempLssAddr ] = tempLssAddr;
               
                    // The name stays empty unless client data is allowed. The counter advances
                    // once per named volume and carries across LSSs, so the names of all volumes
                    // in one call run on without a gap.
                    String newName = new String();
                    
                    // Check for data in params
                    if ( allowClientData )
                    {
                        if ( volNamePrefix != null )
                        {
                            newName += volNamePrefix;
                        }
                        
                        
                        if ( volNumStart != null && !volNumStart.equals("") )
                        {
                            newName += ca.padding( startingVolNo, volNumStart.length(), decimal );
                            ++startingVolNo;
                        }
                        
                    }
                    NIVolume tempNIVol = null; 
                    
                    // Determine if new volume in new LSS or existing LSS
                    if ( newLSS )
                    {
                        // Both constructions differ only in where the LSS ID comes from: a new LSS
                        // uses the ID made above, an existing one the ID read from its NILSS.
                        // Capacity, MTM, data type, reserve flag and extents per volume are the
                        // values fixed earlier for the whole call.
                        tempNIVol = 
                            new NIVolumeImpl(new NIVolumeID( lssID, tempLssAddr ),
                                             newName,
                                             null,
                                             null,
                                             null,
                                             (NIExtentPoolID)extentPool.getID(),
                                             false,
                                             volumeTypeBase,
                                             dataType,
                                             reserveValue,
                                             storageBlocks,
                                             volumeMTM,
                                             0, 
                                             0,
                                             0, 
                                             extentsPerVolume); 
                    }
                    else
                    {
                        tempNIVol = 
                            new NIVolumeImpl(new NIVolumeID( (NILSSID) tempNILSS.getID(), tempLssAddr ),
                                             newName,
                                             null,
                                             null,
                                             null,
                                             (NIExtentPoolID)extentPool.getID(),
                                             false,
                                             volumeTypeBase,
                                             dataType,
                                             reserveValue,
                                             storageBlocks,
                                             volumeMTM,
                                             0, 
                                             0,
                                             0, 
                                             extentsPerVolume); 
                           
            
                    }
                    newVolumeList.add( tempNIVol);
                    // volCount counts volumes across all LSSs and is compared with volQuantity
                    // both here and by the outer loop condition.
                    ++volCount;
                    
                    if (newLSS)
                    {
                        // Update LSS address table
                        lssUsedVector.add( new Integer( tempLssAddr ) );
                        // The single lssUsedVector is stored under this new address in volTable,
                        // so if the address comes up again fillInAddressTable marks every number
                        // handed out so far in new LSSs as used.
                        volTable.put(new Integer( lssList[aPtr]) , lssUsedVector );
                    }
                    
    
                    // Requested quantity reached, exit now
                    if (volCount == volQuantity)
                    {
                        break;
                    }
                }
                
            } // end for each volume in this LSS

        } // End for each LSS
        
        message = new StringBuffer();
        message.append( "Requested quantity: " + volQuantity +
                        ", actual quantity: " + volCount );
        logger.debug_general( message.toString() );
        
        // All-or-nothing: a shortfall in actual placement discards every volume built so far.
        if ( volCount < volQuantity )
        {
            StringBuffer message2 = new StringBuffer();
            message2.append( "Returning zero volumes due to requested quantity not met (3)" );
            logger.debug_general( message2.toString() );
            return emptyResult;
        }
        
        return newVolumeList;
    }
    
    
    /**
     * Convenience form that returns the first entry of getNextVolumeNumber(lssID, 1), so the
     * result is -1 when the LSS has no free number.
     */
    protected int getNextVolumeNumber( NILSSID lssID)
    throws NIUnavailableServerException,
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException,
           NIQueryFailureCAException,
           NIUnknownCAException
    {
        int[] nextNums = getNextVolumeNumber(lssID, 1);
        return nextNums[0];
    }
    
    /**
     * Return an array of next volume numbers.  This is prefetch to be used
     * as a candidate list while making count number of volumes.
     * 
     * @param lssID
     * @param count
     * @return int[] consisting of the next count volume numbers available
     *               on the lssID.  Note that the number will not necessarily
     *               be a consecutive list but will provide an allowable
     *               list of volume number "next" candidates.
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     * 
     */
    protected int[] getNextVolumeNumber( NILSSID lssID, int count)
    throws NIUnavailableServerException,
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException,
           NIQueryFailureCAException,
           NIUnknownCAException
    {
        // Entries that are never filled stay -1; for example, asking for three numbers when only
        // one is free gives [n, -1, -1].
        int[] nextNum = new int[ count ];
        Arrays.fill(nextNum, -1);
        
        int num = -1;
        int[] usedInThisLSS = new int[256];
        
        // The used-number table comes from ca.getVolAddrTable and is marked as numbers are chosen,
        // so one call never returns the same number twice.
        usedInThisLSS = ca.getVolAddrTable(lssID);
        
        for (int i = 0; i < count; i++ )
        {
            int volID = ca.getNextVolNum( usedInThisLSS, 0, true );
            if ( volID == -1 )
            {
                break;
            }
            else
            {
                nextNum[i] = volID;
                // mark as used for subsequent iterations of this for loop
                usedInThisLSS[volID] = volID;
            }
        }
        
        return nextNum;
    }
    
    
    /**
     * Returns the AS400 sizes, smallest first, that fit in the pool's available storage in binary
     * GB. The scan stops at the first size that does not fit, so it depends on the six options
     * being listed in increasing order. When nothing fits, the result is a new empty Vector.
     */
    protected List getAs400VolumeSizeList( NIExtentPool extentPool )
    throws NIUnavailableServerException,
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException,
           NIParameterInvalidCAException,
           NIQueryFailureCAException,
           NIUnknownCAException
    {
        Vector  allSizes = new Vector();

        Vector  tempVector = new Vector();

        NIAs400VolumeSize[] selectorList = 
                                        new NIAs400VolumeSize[ 6 ];
        
        selectorList[ 0 ] = NIAs400VolumeSize8GB.Option;
        selectorList[ 1 ] = NIAs400VolumeSize17GB.Option;
        selectorList[ 2 ] = NIAs400VolumeSize35GB.Option;
        selectorList[ 3 ] = NIAs400VolumeSize72GB.Option;
        selectorList[ 4 ] = NIAs400VolumeSize141GB.Option;
        selectorList[ 5 ] = NIAs400VolumeSize282GB.Option;  
        
        double availableSpace = 0.0; 
        
        // The available space is measured once for the whole scan.
        availableSpace = ca.getAvailableStorageGB(extentPool); 
        
        for ( int i=0, range= selectorList.length; i < range; i++)
        {
            // Example: if the available GB covers the first three options but not the fourth, the
            // result holds those three and the last two are never tested.
            if ( availableSpace >= selectorList[i].getStorageBinaryGB() )
            {
                tempVector.add(selectorList[i]);
            }
            else
            {
                break;
            }
        }
        
        return tempVector.size() == 0 ? allSizes : tempVector;
    }


    /**
     * The default of 1 covers non-AS400 types. The AS400 types read the size's protected or
     * unprotected MTM value, so volumeSize must be non-null for them.
     */
    private int getMTMValue( NIFBVolumeType volumeType, NIAs400VolumeSize volumeSize )
    {
        int volumeMTM = 1;
        
        if ( volumeType instanceof NIFBVolumeTypeAS400Protected )
        {
            volumeMTM = volumeSize.getMTMProtectedValue();
        }
        else if ( volumeType instanceof NIFBVolumeTypeAS400Unprotected)
        {
            volumeMTM = volumeSize.getMTMUnprotectedValue();
        }
        
        return volumeMTM;
    }

    
    /**
     * Adds the given volumes' IDs to the group's own volume list and returns the same group
     * object. Every volume must be on the group's unit. The additions happen all at once or not at
     * all: if the group's type limit cannot take every volume, the list is left unchanged and no
     * error is raised.
     */
    protected NIVolumeGroup getModifiedVolumeGroup(NIVolumeGroup     volumeGroup,
                                                    NIVolume[]        volumes)
    throws NIParameterInvalidCAException, NIUnknownCAException
    {
        NIESSID essID = null;
        
        try
        {
            // A null group or group ID surfaces as a NullPointerException and is rethrown as
            // NIUnknownCAException.
            essID =  ((NIVolumeGroupID) (volumeGroup).getID()).getESS();
        }
        catch ( NullPointerException npe )
        {
            StringBuffer message = new StringBuffer();
            message.append( npe.toString() );
            logger.debug_general( message.toString() );
            throw new NIUnknownCAException( message.toString() );
        }
        
        int volumesSize = 0;
        
        if ( volumes != null ) 
        {
           volumesSize = volumes.length;
           //ESSID of all the volumes must match this volume group
           for ( int j = 0; j < volumesSize; j++ )
           {
               // Each volume ID's LSS must name the group's ESS; the first mismatch aborts the
               // call before the group is changed.
               if ( ! ((NIVolumeID) volumes[j].getID()).getLSS().getESS().equals(essID) )
               {
                   StringBuffer message = new StringBuffer();
                   message.append( "EssIDs don't match" );
                   logger.debug_general( message.toString() );
                   throw new NIParameterInvalidCAException( message.toString() );
               }
           }
        }
        
        NIVolumeGroupType type = volumeGroup.getType();
        NIVolumeGroup tempVolumeGroup = null;
        NIVolume tempNIVolume = null;
        int volumeListSize = -1;
        NIVolumeGroupVolumeList volumeGroupVolumeList = null;
        int maxSize = 0;
        int listSize = 0;
        
        // Nothing to do for an "All" type volume group.  
        if ( type != null && !( type instanceof NIVolumeGroupTypeSCSIAll || type instanceof NIVolumeGroupTypeSCSI520All ) )
        {
                    volumeGroupVolumeList = volumeGroup.getVolumeGroupList();
                    listSize = volumeGroupVolumeList.size();
                    maxSize = 0;
                    
                    // SCSI Mask = 64K limit.  SCSI Map256 = 256 limit
                    if ( type instanceof NIVolumeGroupTypeSCSIMask 	|| 
                    	 type instanceof NIVolumeGroupTypeSCSI520Mask ||
                         type instanceof NIVolumeGroupTypeCopyServices
                         )
                    {
                        // The limits are 65536 for the mask and copy-services kinds and 256 for
                        // the map kinds. Any other type leaves maxSize at 0, so nothing can be
                        // added to it.
                        maxSize = 65536;
                    }
                    else if ( type instanceof NIVolumeGroupTypeSCSIMap256  ||
                    		  type instanceof NIVolumeGroupTypeSCSI520Map256
                    		)
                    {
                        maxSize = 256;
                    }
                                        
                    // Example: a Map256 group holding 250 volumes takes a batch of 6 (256 - 250 =
                    // 6), but a batch of 7 adds nothing.
                    if ( (maxSize-listSize) >= volumesSize )
                    {
                        for ( int i=0; i < volumesSize; i++ )
                        {
                            volumeGroupVolumeList.add( (NIVolumeID) volumes[i].getID() );
                        }
                    }
                // The list is written back even when nothing was added.
                volumeGroup.setVolumeGroupList( volumeGroupVolumeList );
        }
            
        
        return volumeGroup;
    }
    
    /*  Given a volume ID, return a list of the IDs of the volume groups that accept this volume ID. */
    protected List getVolumeGroups( NIVolumeID volumeID )
    throws NIUnavailableServerException,
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException,
           NIParameterInvalidCAException,
           NIQueryFailureCAException,
           NIUnknownCAException
    {
        // Rule for accepting groups: a 520-byte-block volume is accepted by every SCSI520All group
        // and by any group whose list names it, and any other volume by every SCSIAll group and by
        // any group listing it. The result holds group IDs, not groups.
        Vector volumeGroupIDs = new Vector();

        NIESSID essID = null;
        
        NIVolume   tempNIVolume = null;
        NIDataType dataType = null;
        
        NIVolumeGroup volumeGroupArray[] = null;
        
        boolean containsBlock520s = false;
        
        List resultsList = null;
        
        NIConfigQueryResult vgQueryResult  = null;
        NIConfigQueryResult volQueryResult = null;

       
        NIVolumeID[] volumeIDs = new NIVolumeID[]{ volumeID };
        
        // Both queries run before either result code is checked. A NullPointerException from
        // either query, or from a volume ID without an LSS, becomes NIUnknownCAException.
        try
        {
            essID = volumeID.getLSS().getESS();
            vgQueryResult = logicalService.getVolumeGroups( essID );

            volQueryResult = logicalService.getVolumes( volumeIDs );
        }
        catch ( NullPointerException npe )
        {
            StringBuffer message = new StringBuffer();
            message.append( npe.toString() );
            logger.debug_general( message.toString() );
            throw new NIUnknownCAException( message.toString() );
        }

        List tempArray = null;
       
         
        // A zero code with a null list leaves containsBlock520s false, so the volume is then
        // judged as a 512-byte volume.
        if ( volQueryResult.getCode() == 0 && volQueryResult.getResourceList() != null)
        {
            resultsList = volQueryResult.getResourceList();
            // Only the first returned volume is examined, since a single ID was asked for; its
            // data type decides which All kind counts as accepting.
            dataType = ((NIVolume) resultsList.get(0)).getDataType();
            
            if (  dataType != null && ( dataType instanceof NIDataTypeBlock520Protected ||
                                        dataType instanceof NIDataTypeBlock520Unprotected )  )
            {
                containsBlock520s = true;
            }
        }
        
        else if ( volQueryResult.getCode() != 0 )
        {
            StringBuffer message = new StringBuffer();
            message.append( "Query Failure getVolumes " + volQueryResult.getCode() );
            logger.debug_general( message.toString() );
            throw new NIQueryFailureCAException( message.toString() );
        }
        
        // A zero code with a null group list returns an empty result; a non-zero code fails the
        // call.
        if ( vgQueryResult.getCode() == 0 && vgQueryResult.getResourceList() != null)
        {
            resultsList = vgQueryResult.getResourceList();

            int tempArraySize= resultsList.size();
        
            for ( int i=0; i < tempArraySize; i++ )
            {
                NIVolumeGroupType VGType = ((NIVolumeGroup) resultsList.get(i)).getType();
                // For a 520-byte volume, a plain SCSIAll group is kept only if its own list names
                // the volume.
                if ( containsBlock520s ) 
                {
                    if ( VGType instanceof NIVolumeGroupTypeSCSI520All )
                    {
                        volumeGroupIDs.add( ((NIVolumeGroup)resultsList.get(i)).getID() );
                    }
                    else
                    {
                        // see if this volume is in the list
                        if ( ((NIVolumeGroup) resultsList.get(i) ).getVolumeGroupList().contains(volumeID)  )
                        {
                            volumeGroupIDs.add( ((NIVolumeGroup)resultsList.get(i)).getID() );
                        }
                    }
                }
                else
                {
                    if ( VGType instanceof NIVolumeGroupTypeSCSIAll )
                    {
                        volumeGroupIDs.add( ((NIVolumeGroup)resultsList.get(i)).getID() );
                    }
                    else
                    {
                        // see if this volume is in the list
                        if ( ((NIVolumeGroup) resultsList.get(i) ).getVolumeGroupList().contains(volumeID)  )
                        {
                            volumeGroupIDs.add( ((NIVolumeGroup)resultsList.get(i)).getID() );
                        }
                    }
                }
            }
        }
        
        else if ( vgQueryResult.getCode() != 0 )
        {
            StringBuffer message = new StringBuffer();
            message.append( "Query Failure getVolumeGroups " + vgQueryResult.getCode() );
            logger.debug_general( message.toString() );
            throw new NIQueryFailureCAException( message.toString() );
        }
        
        return volumeGroupIDs;
    }

    
    

    /**
     * Keeps the existing LSSs that belong to the pool's rank group, are FB and have fewer than 256
     * configured devices. Each kept address is also marked in lssPreviouslyUsed, which is the
     * caller's table and is changed in place. A null lssList gives an empty Vector, and a null
     * entry or a missing ID raises NIUnknownCAException.
     */
    private Vector getAvailableExistingLSSs( NILSS[]      lssList, 
                                             NIExtentPool extentPool, 
                                             int[]        lssPreviouslyUsed)
    throws NIUnknownCAException
    {
        NILSS tempNILSS = null;
        
        Vector availableLSSs = new Vector();
       
        int tempLssAddr = -1;
        
        if ( lssList != null ) 
        {
            for ( int i=0, range= lssList.length; i < range; i++)
            {
               tempNILSS = lssList[i];
               try
               {
                   // The LSS group ID is compared with the pool's rank group; with rank group 1,
                   // for example, an LSS whose group ID is 0 is skipped even when it has free
                   // room.
                   if (
                        (((NILSSID) tempNILSS.getID() ).getLSSGroupID() ==
                          extentPool.getRankGroup() )          &&
                        (tempNILSS.getConfiguredDevices() < 256) &&
                        (tempNILSS.getDeviceType() instanceof NIDeviceTypeFB)
                      )
                   {
                       // add this address to the vector
                       tempLssAddr = ((NILSSID) tempNILSS.getID()).getLSSNumber();
                     
                       availableLSSs.add ( new NIAvailableLSS( tempNILSS ) );
                      
                       lssPreviouslyUsed[tempLssAddr] = tempLssAddr;
                   }
               }
               catch (NullPointerException npe)
               {
                   StringBuffer message = new StringBuffer();
                   message.append( npe.toString() );
                   logger.debug_general( message.toString() );
                   throw new NIUnknownCAException( message.toString() );
               }
            }
        
        }
        return availableLSSs;
    }

    /**
     * Offers LSS addresses not yet defined on the unit for the pool's rank group: even addresses
     * for rank group 0, odd ones for rank group 1, and never 0xFF. Known FB address groups
     * contribute their unmarked matching addresses, and group numbers below addressGroupCount that
     * the unit did not report contribute every matching address. Each offered address is marked in
     * lssPreviouslyUsed.
     */
    private Vector getFutureLSSs(NIESSID          essID, 
                                 NIExtentPool     extentPool,
                                 int[]            lssPreviouslyUsed,
                                 int              addressGroupCount)

    
    throws NIUnavailableServerException,
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException,
           NIParameterInvalidCAException,
           NIQueryFailureCAException,
           NIUnknownCAException
           
    {
               
        NIConfigQueryResult addressGroupsResult = null;
        
        try
        {
            addressGroupsResult = logicalService.getAddressGroups( essID ); 
        }
        catch ( NullPointerException npe )
        {
            StringBuffer message = new StringBuffer();
            message.append( npe.toString() );
            logger.debug_general( message.toString() );
            throw new NIUnknownCAException( message.toString() );
        }
        
        int tempLssAddr = -1;
        
        Vector availableLSSs = new Vector();
        
        
        int addressGroupsSize = 0;
        
        List addressGroups = null;
                
        // A zero code with a null list means no known address groups, so every group number below
        // addressGroupCount is then treated as unknown.
        if ( addressGroupsResult.getCode() == 0 && addressGroupsResult.getResourceList() != null )
        {
            addressGroups = addressGroupsResult.getResourceList();
        }
        else if ( addressGroupsResult.getCode() != 0 )
        {
            StringBuffer message = new StringBuffer();
            message.append( "Query Failure getAddressGroups " + addressGroupsResult.getCode() );
            logger.debug_general( message.toString() );
            throw new NIQueryFailureCAException( message.toString() );
        }
        
        
        int lss = 0;
        
        if ( addressGroups != null )
        {
            addressGroupsSize = addressGroups.size();
            
            for ( int j = 0; j < addressGroupsSize; j++ )
            {
                // Address groups of a non-FB device type offer no addresses in this pass.
                if ( ((NIAddressGroup)addressGroups.get(j)).getDeviceType() instanceof NIDeviceTypeFB )
                {
                    // process NIAddressGroups in an fb device type
                    int numLss = 16;
                    
                    for ( lss = 0; lss < numLss; lss++)
                    {
                         // The address is the group number times 16 plus the position; group 3
                         // with rank group 1, for example, yields 0x31, 0x33 and so on up to 0x3F,
                         // minus any address already marked.
                         tempLssAddr = ((((NIAddressGroupID) ((NIAddressGroup)addressGroups.get(j)).getID())
                                          .getAddressGroupNumber()) * numLss) + lss;
                        // The < 255 test keeps out 0xFF, which also lies one past the last slot of
                        // the 255-entry 2107 table.
                        if ( tempLssAddr < 255 &&
                            lssPreviouslyUsed[ tempLssAddr ] == -1  &&
                            ((  extentPool.getRankGroup() == 0 && tempLssAddr % 2 == 0 ) ||
                             (  extentPool.getRankGroup() == 1 && tempLssAddr % 2 == 1 )) )
                        {
                            availableLSSs.add ( new NIAvailableLSS ( tempLssAddr ) );
                            // Marking the address here stops a later caller pass from offering it
                            // twice.
                            lssPreviouslyUsed[tempLssAddr] = tempLssAddr;
                        }
                         
                       
                    }
                   
                }
            }
        }
        
        // It is still possible that there are unknown address groups
        int unknownAddressGroupsMatching[] = new int[ addressGroupCount ];
        Arrays.fill( unknownAddressGroupsMatching , -1 );
        
        int currentIndex = -1;
        
        // Every reported group, FB or not, is marked known, so a non-FB group is neither used in
        // the first pass nor treated as unknown in the second. Group numbers must be below
        // addressGroupCount to fit this array.
        for (  int j = 0; j < addressGroupsSize ; j++ )
        {
            currentIndex = 
                ((NIAddressGroupID) ((NIAddressGroup)addressGroups.get( j)).getID()).getAddressGroupNumber();
            unknownAddressGroupsMatching[ currentIndex ] = currentIndex;
        }
        
        // The scan goes from the highest group down, and these addresses are added without looking
        // at lssPreviouslyUsed. Example on 2107 with groups 0 and 1 reported and rank group 1:
        // groups 15 down to 2 are unknown, and group 15 gives 0xF1 to 0xFD, seven addresses,
        // because 0xFF is excluded.
        for ( int i = unknownAddressGroupsMatching.length - 1 ; i >= 0; i-- )
        {
            // -1 means this unknown address group is not in the known address 
            // groups array we retrieved from ESS
            if ( unknownAddressGroupsMatching[ i ] == -1 )
            {
                int lssPerGroup = 16;
                
                for ( lss = 0; lss < lssPerGroup; lss++ )
                {
                    tempLssAddr = (   ( i )  * lssPerGroup ) + lss ;
                       
                    // LSS 0xFF is excluded
                    if ( tempLssAddr < 255 &&
                        ( ( extentPool.getRankGroup() == 0) && (tempLssAddr % 2 == 0 ) ||
                          ( extentPool.getRankGroup() == 1) && (tempLssAddr % 2 == 1 ) ) )
                    {
                       
                        availableLSSs.add ( new NIAvailableLSS ( tempLssAddr ) );
                        // mark as available now
                        lssPreviouslyUsed[tempLssAddr] = tempLssAddr;
                    }
                }
            }
        }
       
        return availableLSSs;
    }
    
    
    /**
     * Determines the LSS addresses to use for the rank group of the
     * given extent pool.
     * 
     * @param lssArray -- the ESS existing LSS list
     * @param extentPool -- The extent pool to which these LSSs will 
     *                      be associated
     * @param lssPreviouslyUsed -- LSS addresses already chosen; when given,
     *                             those matching the rank group are returned
     *                             in ascending order
     *                             
     * @return lssList -- An array of LSS addresses available
     * @throws NIUnavailableServerException
     * @throws NIServerException
     * @throws NIUnsupportedException
     * @throws NIUnauthorizedServerException
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     */
    protected int[] getLSSAddressesToUse( NILSS[]      lssArray,
                                          NIExtentPool extentPool,
                                          int[]        lssPreviouslyUsed )
    throws NIUnavailableServerException,
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException,
           NIParameterInvalidCAException,
           NIQueryFailureCAException,
           NIUnknownCAException
    {
        Vector outboxAvailableLSSs = new Vector();
        int lssList[] = null;
        
        // When a table is given, only its content decides the result and no query runs; the table
        // itself is read but not changed.
        if ( lssPreviouslyUsed != null ) 
        {
           int length = lssPreviouslyUsed.length;
           int temp[] = new int[lssPreviouslyUsed.length];
           Arrays.fill( temp, -1 );
           
           int count=0;
           for ( int i=0; i < length; i++)
           {
               // Free slots hold -1, and -1 % 2 is -1 in Java, so they fail both parity tests and
               // stay -1 in temp; only used addresses of the matching parity are copied.
               if ((  extentPool.getRankGroup() == 0 && lssPreviouslyUsed[i] % 2 == 0 ) ||
                   (  extentPool.getRankGroup() == 1 && lssPreviouslyUsed[i] % 2 == 1 ))
               {
                   temp[i] = lssPreviouslyUsed[i];
                   ++count;
               }
           }
           // We have the list parsed out but we need to sort this list to group all -1 at the beginning
           
           Arrays.sort( temp );
           
           // If every entry is -1, the loop never finds a real address and pivot stays at the
           // table length, so the result is empty.
           int pivot = temp.length;
           // Example with rank group 1 and the table [-1, 1, -1, 3, 4]: temp becomes [-1, 1, -1,
           // 3, -1], sorts to [-1, -1, -1, 1, 3], the pivot is 3, and the result is [1, 3].
           for ( int i = 0; i < temp.length; i++)
           {
               if ( temp[i] != -1)
               {
                   pivot = i;
                   break;
               }
           }
           
           lssList = new int[ temp.length - pivot ];
           
           // write just the non -1 to this array
           for ( int i = 0; i < lssList.length; i++)
           {
               lssList[i] = temp[pivot++];
           }
           
           return lssList;
           
        }
        
        if ( lssList == null )
        {
            // Without a table the addresses are recomputed from the unit through getAvailableLSSs
            // and keep that method's order, with 0x00 to 0x0F after the rest.
            outboxAvailableLSSs = new Vector(getAvailableLSSs( lssArray, extentPool ));
            lssList = new int[ outboxAvailableLSSs.size()];
            
            for ( int i = 0; i < outboxAvailableLSSs.size(); i++)
            {
                lssList[i] = ((NIAvailableLSS)outboxAvailableLSSs.get(i)).getLssAddress();
            }
        }
        
        return lssList;
    }
    
    /**
     * Marks in tempLssAddressTable, the caller's 256-slot table written in place, every volume
     * number already taken in one LSS. For a new LSS the numbers come from lssAddressHashTable
     * under lssList[addressTablePointer]; for an existing LSS they come from the volumes the
     * service reports for lssID. Each used slot receives its own number, so volume 0x1A sets slot
     * 26 to 26.
     */
    protected void fillInAddressTable(NILSSID          lssID,
                                      Hashtable        lssAddressHashTable, 
                                      boolean          newLSS, 
                                      int              addressTablePointer, 
                                      int[]            lssList,
                                      int[]            tempLssAddressTable)
                                  
    throws NIUnavailableServerException,
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException,
           NIParameterInvalidCAException,
           NIQueryFailureCAException,
           NIUnknownCAException
    
    {
        List volListsResult = null;
        NIConfigQueryResult volListsQueryResult = null;
        
        Vector volumeNumberVector = new Vector();
        
        int volListsSize = 0;
        
        int lssAddr; // used to hold the lssAddress

        if (newLSS)
        {
            // A Vector must already be stored under this address; getFutureVolumes puts one there
            // the first time it meets a new address.
            volumeNumberVector =
                (Vector) (lssAddressHashTable.get(new Integer(lssList[addressTablePointer])));
            
            int volNumVectorSize = volumeNumberVector.size();
            
            int indexInAddressTable = -1;
            
            for ( int i =0; i < volNumVectorSize; i++ )
            {
                // extract this volume number - it will be an offset in the array
                indexInAddressTable = ( (Integer)(volumeNumberVector.elementAt(i))).intValue();
                tempLssAddressTable[indexInAddressTable] = indexInAddressTable;
            }
        }
        else
        {
            try
            {
                // Queries the unit for the volumes that already exist in this LSS.
                volListsQueryResult = logicalService.getVolumes( lssID );
                
            }
            catch ( NullPointerException npe )
            {
                StringBuffer message = new StringBuffer();
                message.append( npe.toString() );
                logger.debug_general( message.toString() );
                throw new NIUnknownCAException( message.toString() );
            }
            
            // A zero code with a null list marks nothing and so treats the LSS as empty; a
            // non-zero code fails the call.
            if ( volListsQueryResult.getCode() == 0 && volListsQueryResult.getResourceList() != null )
            {
                volListsResult = new Vector(volListsQueryResult.getResourceList());
            }
            else  if ( volListsQueryResult.getCode() != 0 )
            {
                StringBuffer message = new StringBuffer();
                message.append( "Query Failure getVolumes " + volListsQueryResult.getCode() );
                logger.debug_general( message.toString() );
                throw new NIQueryFailureCAException( message.toString() );
            }
            
            volListsSize = 0;
            
            if ( volListsResult != null )
            {
                volListsSize = volListsResult.size();
            }
            
            
            for ( int i = 0; i < volListsSize; i++  )
            {
                // Volume numbers are used directly as indexes, so each must lie between 0 and 255.
                lssAddr = ( ((NIVolumeID)((NIVolume) volListsResult.get(i)).getID()).getVolNumber() );
                tempLssAddressTable[lssAddr] = lssAddr;
            }
        }
        
    }
    
    
    /**
     * Searches the LSS array for the LSS of the given ESS with the given
     * LSS address.
     *
     * @param essID
     *            ESS the LSS must belong to.
     * @param lssAddr
     *            LSS address to look for.
     * @param lssArray
     *            LSSs to search; may be null.
     * @return the matching NILSS or null
     */
    protected NILSS getLSS( NIESSID essID, int lssAddr, NILSS[] lssArray )
    {
        NILSS matchLSS = null;
        NILSSID tempLSSID = null;
        
        NILSS tempNILSS = null;
          
        if ( lssArray != null )
        {
            // Both the ESS and the number must match, so an array that mixes units still returns
            // only an LSS of essID.
            for ( int h = 0, range= lssArray.length; (h < range) ; h++)
            {
                tempNILSS = lssArray[h];
                if ( tempNILSS != null )
                {
                    tempLSSID = (NILSSID) tempNILSS.getID();
                    if (    tempLSSID.getESS().equals(essID)  && 
                            tempLSSID.getLSSNumber() == lssAddr
                    )
                    {
                        matchLSS = tempNILSS;
                        break;
                    }
                }
            }
        }
        
        return matchLSS;
    }
    
    /**
     * Counts free volume slots for the pool's rank group: 256 minus the configured devices of each
     * usable existing LSS, plus 256 for each unmarked matching address in known FB address groups,
     * plus 256 for each matching address in groups the unit did not report. Only FB extent pools
     * are accepted, lssArray must be non-null, and a non-zero code or a null list from the
     * address-group query raises NIQueryFailureCAException.
     */
    protected int getMaxAvailableFBVolume( NIESSID          essID, 
                                           NIExtentPool     extentPool, 
                                           NILSS[]          lssArray)
    throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException,
    NIQueryFailureCAException,
    NIParameterInvalidCAException,
    NIUnknownCAException
    {
        if ( ! ( extentPool.getExtentType() instanceof NIExtentTypeFB ))
        {
            StringBuffer message = new StringBuffer();
            message.append( "Invalid Extent Type " + extentPool.getExtentType().getClass() );
            logger.debug_general( message.toString() );
            throw new NIParameterInvalidCAException( message.toString() );
        }
        
        // The table sizes follow the same machine-type rule as getAvailableLSSs: 255 slots and 16
        // groups for 2107, 32 slots and 2 groups for 1750.
        int lssModule=0;
        int lssPerModule=0;
        String machType = essID.getType();
        
        if ( machType.equals( "2107" ) )
        {
            lssModule   = 255;
            lssPerModule= 16;
        }
        else if ( machType.equals( "1750" ) )
        {
            lssModule   = 32;
            lssPerModule= 2;
        }
        
        NILSS tempNILSS = null;
        
        int tempLssAddr = -1;
        int maxVolumeQuantity = 0;
        
        int [] usedLSSs = new int[lssModule];
        Arrays.fill(usedLSSs , -1 );

        
        int lssPerGroup = 0;
        int lssInUnknownGroup = 0;
        
        // Every existing LSS address is first marked in usedLSSs, whatever its rank group or type,
        // and its free slots are added only when it qualifies.
        for ( int lss = 0, range= lssArray.length; lss < range; lss++)
        {
            tempNILSS = lssArray[lss];
            tempLssAddr = ((NILSSID) tempNILSS.getID()).getLSSNumber();
            
            // Put in list of lss that exist in an address group known list already
            if ( usedLSSs[tempLssAddr] == -1 )
            {
                usedLSSs[tempLssAddr] = tempLssAddr;
            }
            
            try
            {
                if (
                  (tempNILSS != null  ) &&
                  ( (((NILSSID) tempNILSS.getID() ).getLSSGroupID() ==
                      extentPool.getRankGroup() )          &&
                  (tempNILSS.getConfiguredDevices() < 256) &&
                  (tempNILSS.getDeviceType() instanceof NIDeviceTypeFB))
                   )
                {
                   // Example: an FB LSS of this rank group with 10 configured volumes adds 246.
                   maxVolumeQuantity += 
                       ( 256 -
                       tempNILSS.getConfiguredDevices() );
                }
            }
            catch ( NullPointerException npe )
            {
                StringBuffer message = new StringBuffer();
                message.append( npe.toString() );
                logger.debug_general( message.toString() );
                throw new NIUnknownCAException( message.toString() );
            }
        }
        
        NIConfigQueryResult addressGroupsResult = null;
        
        try
        {
            addressGroupsResult = logicalService.getAddressGroups( essID ); 
        }
        catch ( NullPointerException npe )
        {
            StringBuffer message = new StringBuffer();
            message.append( npe.toString() );
            logger.debug_general( message.toString() );
            throw new NIUnknownCAException( message.toString() );
        }
        
        if ( addressGroupsResult.getCode() == 0 && addressGroupsResult.getResourceList() != null )
        {
            List addressGroups = addressGroupsResult.getResourceList();
            
            if ( addressGroups != null )
            {
                int addressGroupsSize = addressGroups.size();
                
                for ( int j = 0; j < addressGroups.size(); j++ )
                {
                    if ( ((NIAddressGroup) addressGroups.get(j)).getDeviceType() instanceof NIDeviceTypeFB)
                    {
                        // process NIAddressGroups in an fb device type 
                        lssPerGroup = 16;
                        
                        // Check the range of lss being used in this address group
                        int base = 0;
                        if ( extentPool.getRankGroup() == 0) 
                        {
                            base = 0;
                        } 
                        else if ( extentPool.getRankGroup() == 1) 
                        {
                            base = 1;
                        }

                        // Collect free LSSs in this address group for this base (even/odd)
                        int lssThisPoolThisGroup = 0;
                        
                        // Steps by 2 from the parity base, visiting the 8 addresses of this group
                        // that belong to the rank group; with group 0 and rank group 0, for
                        // example, it checks 0x00, 0x02 and so on up to 0x0E.
                        for ( int pool = base; pool < lssPerGroup; pool += 2 )
                        {
                            tempLssAddr = 
                                (((NIAddressGroupID)((NIAddressGroup) addressGroups.get(j)).getID( )).
                                getAddressGroupNumber( ) * lssPerGroup  ) + pool;
                            
                            if ( (tempLssAddr < 255) &&                                
                                usedLSSs[tempLssAddr] == -1 )
                            {
                                ++lssThisPoolThisGroup;
                            }
                        }
                        // Each free address counts as a whole empty LSS of 256 slots. Continuing
                        // the example, if only 0x00 exists in group 0, the other 7 addresses add
                        // 1792.
                        maxVolumeQuantity += 
                                256 * lssThisPoolThisGroup;
                    }
                    
                }
                
                // Now we've accounted for each address group in the known list and
                // computed what is available in known groups.  Look for unknown address groups now
                int []unknownAddressGroupsMatching = new int[ lssPerModule ];
                Arrays.fill( unknownAddressGroupsMatching , -1 );
                
                // Every reported group, of any device type, is excluded from the unknown count.
                for (  int j = 0; j < addressGroupsSize; j++ )
                {
                    int groupNumber = ((NIAddressGroupID)((NIAddressGroup) addressGroups.get(j)).getID( )).getAddressGroupNumber();
                    unknownAddressGroupsMatching[ groupNumber ] = groupNumber;
                }
                
                // Each address group not yet known offers 8 LSSs of this rank group
                for ( int i = unknownAddressGroupsMatching.length - 1 ; i >= 0; i-- )
                {
                    // -1 means this unknown address group is not in the known address 
                    // groups array we retrieved from ESS
                    if ( unknownAddressGroupsMatching[ i ] == -1 )
                    {
                        lssInUnknownGroup = 8;
                        
                        // LSS 0xFF is not available
                        if ( i == 15 && extentPool.getRankGroup() == 1 )
                        {
                            --lssInUnknownGroup;
                        }
                        
                        // Example on 2107 with rank group 0 and only group 0 reported: groups 1 to
                        // 15 add 15 * 2048 = 30720, so with the figures above the total is 246 +
                        // 1792 + 30720 = 32758. With rank group 1, group 15 counts 7 LSSs, which
                        // is 1792 slots.
                        maxVolumeQuantity += ( 256 *
                                lssInUnknownGroup );
                    }
                }
            }
        }
        else
        {
            StringBuffer message = new StringBuffer();
            message.append( "Query Failure getAddressGroups " + addressGroupsResult.getCode() );
            logger.debug_general( message.toString() );
            throw new NIQueryFailureCAException( message.toString() );
        }
        
        return maxVolumeQuantity;
        
    }


    /**
     * Returns the smallest remaining room among the groups that have a limit, and never less than
     * 0. All-kind groups are ignored, so with no limited groups the result is 65536. Mask and
     * copy-services groups allow 65536, map groups 256, and any other type 0. Example: a Map256
     * group holding 200 and a Mask group holding 1000 give min(56, 64536) = 56.
     */
    private int getMinVolumesInVolGroup( NIVolumeGroup[] volGroups )
    {

        int minAvailable = 65536;
        int minAvailableThisRun = 0;
        int	volGroupUsage = 0;
        
        for ( int j = 0; j < volGroups.length; j++ )
        {
            NIVolumeGroup tempVolGroup = volGroups[j];
            NIVolumeGroupType tempType =  tempVolGroup.getType();
            
            if (   ( ! ( tempType instanceof NIVolumeGroupTypeSCSIAll ) &&
            		 ! ( tempType instanceof NIVolumeGroupTypeSCSI520All ) )  )
            {
               volGroupUsage = tempVolGroup.getVolumeGroupList().size();
               minAvailableThisRun = 0;
               
               // Look at volume group restrictions and decide how much is available
               if ( (tempType instanceof NIVolumeGroupTypeSCSIMap256)  ||
            		(tempType instanceof NIVolumeGroupTypeSCSI520Map256)
            	  )
               {
                   minAvailableThisRun = 256;
               
               }
               else if ( ( tempType instanceof NIVolumeGroupTypeSCSIMask ) ||
            		     ( tempType instanceof NIVolumeGroupTypeSCSI520Mask ) ||
            		     ( tempType instanceof NIVolumeGroupTypeCopyServices ) 
            		   )
               {
                   minAvailableThisRun = 65536;
               }
               
               minAvailableThisRun = minAvailableThisRun - volGroupUsage;
               
               if ( minAvailable > minAvailableThisRun)
               {
                   minAvailable = minAvailableThisRun;
               }
    
               // The clamp keeps an overfull group from producing a negative limit; for example,
               // 300 volumes in a Map256 group give 0, not -44.
               if ( minAvailable < 0 )
               {
                   minAvailable = 0;
               }
            }
        }
        return minAvailable;
    }
    
    
    /**
     * Applies the same acceptance rule as getVolumeGroups(NIVolumeID), but to an array already
     * fetched, and returns the group objects. A 520-byte-block volume matches SCSI520All groups
     * and groups that list it; any other volume, including one with a null data type, matches
     * SCSIAll groups and groups that list it.
     */
    private List getVolumeGroups( NIVolumeGroup[] allVolGroupsInESS,
                                   NIVolume        volume )
    throws NIParameterInvalidCAException
    {
        Vector outList = new Vector();
        List tempVector = null;
        
        // the given volume is included in these volgroups
        NIVolumeID volID       = ( NIVolumeID ) volume.getID();
        NIVolume   tempNIVolume = null;
        boolean containsBlock520s = false;
        NIDataType dataType = volume.getDataType();
        
        if ( dataType != null &&
             (  ( dataType instanceof NIDataTypeBlock520Protected )  ||
                ( dataType instanceof NIDataTypeBlock520Unprotected) )  )
        {
             containsBlock520s = true;
        }
        
        if ( containsBlock520s)
        {
            // Only SCSI520 vol groups can contain block520 devices
            for ( int i=0, range = allVolGroupsInESS.length; i < range; i++ )
            {
                NIVolumeGroupType VGType = allVolGroupsInESS[i].getType();
                if ( 
                        VGType instanceof NIVolumeGroupTypeSCSI520All
                    )
                {
                    outList.add( allVolGroupsInESS[i] );
                    tempVector=null;
                }
                else
                {
                    // see if this volume is in the list
                    if ( 
                         allVolGroupsInESS[i].getVolumeGroupList().contains( volID )
                       )
                    {
                        outList.add( allVolGroupsInESS[i] );
                        tempVector=null;
                    }
                }
            }
        }
        else
        {
            // Volume has the non-block520 property.  Since this volume will
            // NOT be a Block 520 device, this volume can be added to any
            // SCSI-All or SCSI-Map256 or SCSI-Mask volume group
            for ( int i=0, range = allVolGroupsInESS.length; i < range; i++ )
            {
                NIVolumeGroupType VGType = allVolGroupsInESS[i].getType();
                if ( VGType instanceof NIVolumeGroupTypeSCSIAll )
                {
                    outList.add( allVolGroupsInESS[i] );
                    tempVector=null;
                }
                else
                {
                    // see if this volume is in the list
                    if ( 
                         allVolGroupsInESS[i].getVolumeGroupList().contains( volID )
                    )
                    {
                        outList.add( allVolGroupsInESS[i] );
                        tempVector=null;
                    }
                }
            }
        }
        
        return outList;
    }


    /**
     * Builds one NIVolumeClientData per input volume, in input order, holding sizes, size type,
     * extent pool, RAID types, accepting volume groups, host attachment count and, for CKD
     * volumes, the CKD type and optionally the device serial. Unit-wide data is fetched once up
     * front and only when needed: volume groups and host attachments only if some volume is FB,
     * the CKD helper only if some volume is CKD, and extent pools only for the pools the volumes
     * name. volumes must be non-null; an empty array gives an empty list.
     */
    protected List getVolumeClientData(NIESSID        essID,
                                        NIVolume[]     volumes,
                                        boolean        queryForDeviceSerialData)
    throws NIUnavailableServerException,
           NIServerException,
           NIUnsupportedException,
           NIUnauthorizedServerException,
           NIParameterInvalidCAException,
           NIQueryFailureCAException,
           NIUnknownCAException
    {
        
        
        Vector outList  = new Vector();
        NIVolumeGroup volumeGroups[] = null;
        NIImageHostAttachment hostAttachs[] = null;
        NIRank ranks[] = null;
        NIExtentPool[] extentPools = new NIExtentPool[]{};

        NIExtentPool tempExtentPool = null;

        NIExtentPoolID tempPoolID    = null;
        NILSSID        tempLssID     = null;
            
        NIVolume tempNIVolume       = null;
        
        int volPointer = 0;
        int volCount = volumes.length;
        
        double volSize = 0;
        
        // Return empty vector if there are no volumes to sort
        if ( volCount <= 0 )
        {
            return outList;
        }

        
        
        boolean containsCKD = false;
        boolean containsFB  = false;

        NIDataType dataType = null;
        
        NIConfigurationAdvisorZSeriesVolumes zSeries = null;
        
        String deviceSerialNumberString = null;
        HashMap deviceSerialNumberHashMap = null;
        // The serial cache exists only when serial data is wanted; it maps an LSS ID to a map from
        // volume number to serial string.
        if (queryForDeviceSerialData)
        {
           deviceSerialNumberHashMap = new HashMap();
        }
        
        // First: walk input list and takes inventory of what is in this list
        for ( int i = 0; i < volCount; i++)
        {
            tempNIVolume = volumes[i];
            dataType = volumes[i].getDataType();
            
            // Data types outside the FB and CKD sets, and null types, set neither flag.
            if ( dataType != null )
            {
                if ( 
                     ( dataType instanceof NIDataTypeBlock512 )  || 
                     ( dataType instanceof NIDataTypeBlock520Protected )  ||
                     ( dataType instanceof NIDataTypeBlock520Unprotected ) 
                )
                {
                    containsFB = true;
                }
                
                else if ( 
                          ( dataType instanceof NIDataType3380 ) 	   ||
                          ( dataType instanceof NIDataType3390 )       ||
                          ( dataType instanceof NIDataType3390Extended )
                        )
                {
                    containsCKD = true;
                }
            }

        }
        
        NIConfigurationAdvisorExtentPool extentPoolAdvisor = new NIConfigurationAdvisorExtentPool( ca );
        
        if ( containsCKD )
        {
            zSeries = new NIConfigurationAdvisorZSeriesVolumes(ca);
        }

        // Now that we know what we have here, get other data as needed based on what is
        // present in the output list
        if ( containsFB )
        {       
            NIConfigQueryResult qr1 = null;
            try
            {
                qr1 = logicalService.getVolumeGroups( essID );
            }
            catch ( NullPointerException npe )
            {
                throw new NIUnknownCAException( npe.toString() );
            }
            
            if ( qr1.getCode() == 0 && qr1.getResourceList() != null)
            {
                volumeGroups = new NIVolumeGroup[]{};
                volumeGroups = 
                    (NIVolumeGroup[]) qr1.getResourceList().toArray(new NIVolumeGroup[0]);
            }
            else if ( qr1.getCode() != 0 )
            {
                StringBuffer message = new StringBuffer();
                message.append( "Query Failure" );
                logger.debug_general( message.toString() );
                throw new NIQueryFailureCAException( message.toString() );
            }
            
        }
        
        NIConfigQueryResult qr2 = null;
        
        try
        {
            // Ranks are always queried, because the RAID types of every pool are derived from them
            // below.
            qr2 = logicalService.getRanks( essID );
        }
        catch ( NullPointerException npe )
        {
            throw new NIUnknownCAException( npe.toString() );
        }
        
        if ( qr2.getCode() == 0 && qr2.getResourceList() != null)
        {
            ranks = new NIRank[]{};
            ranks = 
                (NIRank[]) qr2.getResourceList().toArray(new NIRank[0]);
        }
        else if ( qr2.getCode() != 0 )
        {
            StringBuffer message = new StringBuffer();
            message.append( "Query Failure" );
            logger.debug_general( message.toString() );
            throw new NIQueryFailureCAException( message.toString() );
        }
       
        if (containsFB)
        {
            // hostAttachs is filled only when FB volumes exist, which is also the only case in
            // which it is read.
            hostAttachs = (NIImageHostAttachment[]) ca.getImageHostAttachments( essID ).
                toArray( new NIImageHostAttachment[] {} );
        }
        
        
        NIExtentPoolID[] uniqueExtentPoolIDs = null;
     
        HashMap map = new HashMap();
     
        // Collects each distinct pool ID once, using the ID as both key and value; volumes without
        // a pool are skipped.
        for (int i=0, range = volumes.length; i < range; i++)
        {
       
            tempPoolID = volumes[i].getExtentPool(); 
       
            if (tempPoolID != null && ! map.containsKey( tempPoolID ))
            {
                map.put( tempPoolID, tempPoolID );    
            }
        }
     
        if (map != null)
        {
           uniqueExtentPoolIDs = 
                       (NIExtentPoolID[]) map.values().toArray(new NIExtentPoolID[]{});   
        }
     
        // No query runs when no volume names a pool; extentPools then stays an empty array, and
        // every volume gets null pool and RAID data.
        if ( uniqueExtentPoolIDs != null && uniqueExtentPoolIDs.length > 0 )
        {       
            NIConfigQueryResult qr4 = null;
        
            try
            {
                qr4 = logicalService.getExtentPools( uniqueExtentPoolIDs );
            }
            catch ( NullPointerException npe )
            {
                throw new NIUnknownCAException( npe.toString() );
            }
            if ( qr4.getCode() == 0 && qr4.getResourceList() != null)
            {
                extentPools = new NIExtentPool[]{};
                extentPools = 
                            (NIExtentPool[]) qr4.getResourceList().toArray(new NIExtentPool[0]);
            }
            else if ( qr4.getCode() != 0 )
            {
                StringBuffer message = new StringBuffer();
                message.append( "Query Failure" );
                logger.debug_general( message.toString() );
                throw new NIQueryFailureCAException( message.toString() );
            }
        }
              
        HashMap poolsMap          = new HashMap();
        HashMap raidTypeHashMap   = new HashMap();
    
        // Indexes each returned pool and its RAID types by pool ID, so the per-volume loop needs
        // only map lookups.
        for ( int i=0, range = extentPools.length; i < range; i++)
        {
            tempPoolID = (NIExtentPoolID) extentPools[i].getID();
        
            poolsMap.put( tempPoolID, extentPools[i] );
        
            raidTypeHashMap.
                put( tempPoolID, 
                     (NIRaidType[]) extentPoolAdvisor.
                         getRaidTypesInExtentPool( ranks, tempPoolID ).toArray( new NIRaidType[]{}) );
        }
        
        // Each volume here is from the same ESS
        for ( ; volPointer < volCount; volPointer++)
        {   
            // The binary size in GB, rounded to one decimal; the decimal figure is computed inside
            // the constructor call below.
            volSize = getBinaryStorageInGB ( volumes[ volPointer ].getCapacity(), 
                                                volumes[ volPointer ].getDataType() );
                    
            tempNIVolume = volumes[ volPointer ];
            long tempVolSize = tempNIVolume.getCapacity();
                    
            tempPoolID = tempNIVolume.getExtentPool();
            tempExtentPool = null;
            NIRaidType[] raidTypes = null;
            NIVolumeGroup[] volumeGroupsForThisVolume = null;
                        
            if ( tempPoolID != null )
            {
                tempExtentPool = (NIExtentPool) poolsMap.get( tempPoolID );
                 
                raidTypes    = (NIRaidType[])   raidTypeHashMap.get( tempPoolID ); 
            }
                        
            
            dataType = tempNIVolume.getDataType();
            NICKDVolumeType ckdType = null;
            int hostAttachmentCount = 0;
                        
            if ( dataType != null )
            {
                // Selectively gather data as needed
                if ( 
                        ( dataType instanceof NIDataTypeBlock512 )  
                     || ( dataType instanceof NIDataTypeBlock520Protected )
                     || ( dataType instanceof NIDataTypeBlock520Unprotected ) 
                    )
                {
                    // collect volume groups this volume
                    volumeGroupsForThisVolume = (NIVolumeGroup[]) getVolumeGroups( volumeGroups, tempNIVolume).
                        toArray( new NIVolumeGroup[]{});
                    
                }
                else
                {
                    // Volumes that are not fixed-block belong to no volume group
                    volumeGroupsForThisVolume = new NIVolumeGroup[]{};
                }
       
                // Host attachments are counted for FB volumes through the groups that accept them;
                // every other volume keeps 0.
                if ( 
                      ( dataType instanceof NIDataTypeBlock512 ) 
                   || ( dataType instanceof NIDataTypeBlock520Protected )  
                   || ( dataType instanceof NIDataTypeBlock520Unprotected )
                   )
                {
                     hostAttachmentCount = 
                     ca.getNumberOfHostAttachments( hostAttachs, volumeGroupsForThisVolume );
                }
                
                if 
                   (
                     ( dataType instanceof NIDataType3380) 	   ||
                     ( dataType instanceof NIDataType3390 )       ||
                     ( dataType instanceof NIDataType3390Extended )
                   )
                {
                     // zSeries is non-null here, because the inventory pass set containsCKD for
                     // this same volume.
                     ckdType = zSeries.getCKDVolumeType( tempNIVolume );
                     if (queryForDeviceSerialData)
                     {
                        // Get the serial numbers here, queried once per LSS
                        tempLssID = ((NIVolumeID) tempNIVolume.getID()).getLSS();
                        // The serial query runs once per LSS, and later volumes in the same LSS
                        // reuse the cached map. A volume number missing from the reply gives a
                        // null serial.
                        if (! deviceSerialNumberHashMap.containsKey(tempLssID))
                        {
                           List voluleListReturn = logicalService.queryVolumeSerial(tempLssID).getVolumeSerialDescriptors();
                           
                           int listSize = voluleListReturn.size();

                           // Populate a HashMap with volume number associations to device serial strings
                           HashMap tempDeviceSerialNumberStringList = new HashMap(listSize);
                           for (int j=0; j < listSize; j++)
                           {
                              NIVolumeSerialDescriptor tempDescriptor = 
                                 (NIVolumeSerialDescriptor)voluleListReturn.get(j);
                              tempDeviceSerialNumberStringList.put(
                                 new Integer(tempDescriptor.getVolumeNumber()),
                                 tempDescriptor.getSerial());
                           }                           
                           deviceSerialNumberHashMap.put(tempLssID, 
                                                         tempDeviceSerialNumberStringList);
                        }
                        HashMap tempDeviceSerialNumberStringList = (HashMap)deviceSerialNumberHashMap.get(tempLssID); 
                        int volNumber = ((NIVolumeID) tempNIVolume.getID( )).getVolNumber();
                        deviceSerialNumberString = (String)tempDeviceSerialNumberStringList.get(new Integer(volNumber));
                     }
                }
            }
            else
            {
                // No data type - use empty for volume groups                          
                volumeGroupsForThisVolume = new NIVolumeGroup[]{};
                ckdType = null;
            }
                        
            // Add a new template node to the outList
            NIVolumeSizeType volumeSizeType = ca.getVolumeSizeType( volumes[ volPointer ] );

            outList.add( new NIVolumeClientData( 
                                                volumes[ volPointer ],
                                                volSize,
                                                getDecimalStorageInGB( volumes[volPointer].getCapacity(), volumes[ volPointer ].getDataType() ), 
                                                volumeSizeType,   
                                                tempVolSize,
                                                raidTypes,
                                                tempExtentPool,
                                                volumeGroupsForThisVolume,
                                                ckdType,
                                                hostAttachmentCount,
                                                deviceSerialNumberString
                                                )
                           );
                                          
            // Reset so that the next volume, which may not be CKD or may skip the serial lookup,
            // does not inherit this serial.
            deviceSerialNumberString = null;
                            
        }  // End for all volumes
        
        return outList;
    }
    
    /**
     * Converts a capacity count to bytes with a multiplier chosen by data type (512 for the three
     * block types, 712140 for 3380, 849960 for both 3390 kinds), divides by the binary GB
     * constant, and rounds half up to one decimal. A null data type uses the 3380 multiplier, and
     * a non-null type outside these lists gives 0.0.
     */
    private double getBinaryStorageInGB( long volumeCapacity, NIDataType dataType )
    throws NIParameterInvalidCAException
    {
        double outSize = 0.0;
                
        if (dataType != null)
        {       
            // Selectively gather data as needed
            if ( 
                    ( dataType instanceof NIDataTypeBlock512 )  ||  
                    ( dataType instanceof NIDataTypeBlock520Protected ) ||
                    ( dataType instanceof NIDataTypeBlock520Unprotected ) 
               )
            {              
                outSize = volumeCapacity * 512L / NIConfigurationConstants.BYTES_IN_ONE_GB_BIN;
            }
            else if ( dataType instanceof NIDataType3380 )
            {
                outSize = volumeCapacity * 712140L / NIConfigurationConstants.BYTES_IN_ONE_GB_BIN;
            }
            else if ( dataType instanceof NIDataType3390 || 
                      dataType instanceof NIDataType3390Extended)
            {
                outSize = volumeCapacity * 849960L / NIConfigurationConstants.BYTES_IN_ONE_GB_BIN;
            }
        }
        else
        {
            outSize = volumeCapacity * 712140L / NIConfigurationConstants.BYTES_IN_ONE_GB_BIN;
        }
        // BigDecimal at scale 1 with ROUND_HALF_UP turns, for example, 12.25 into 12.3.
        return ( new BigDecimal( outSize )).setScale( 1, BigDecimal.ROUND_HALF_UP ).doubleValue();
    }
    
    /**
     * Same conversion and rounding as getBinaryStorageInGB, except that the divisor is the decimal
     * GB constant, so the two results differ only by that divisor.
     */
    private double getDecimalStorageInGB( long volumeCapacity, NIDataType dataType )
    throws NIParameterInvalidCAException
    {
        double outSize = 0.0;
                
        if (dataType != null)
        {       
            // Selectively gather data as needed
            if ( 
                    ( dataType instanceof NIDataTypeBlock512 )  ||  
                    ( dataType instanceof NIDataTypeBlock520Protected ) ||
                    ( dataType instanceof NIDataTypeBlock520Unprotected ) 
               )
            {              
                outSize = volumeCapacity * 512L / NIConfigurationConstants.BYTES_IN_ONE_GB_DEC;
            }
            else if ( dataType instanceof NIDataType3380 )
            {
                outSize = volumeCapacity * 712140L / NIConfigurationConstants.BYTES_IN_ONE_GB_DEC;
            }
            else if ( dataType instanceof NIDataType3390 || 
                      dataType instanceof NIDataType3390Extended)
            {
                outSize = volumeCapacity * 849960L / NIConfigurationConstants.BYTES_IN_ONE_GB_DEC;
            }
        }
        else
        {
            outSize = volumeCapacity * 712140L / NIConfigurationConstants.BYTES_IN_ONE_GB_DEC;
        }
        return ( new BigDecimal( outSize )).setScale( 1, BigDecimal.ROUND_HALF_UP ).doubleValue();
    }
    
    /**
     * getMaxVolumeCapacity() determines the maximum possible capacity of a volume in the given
     * extent pool, expressed in the units of the given volume size type.
     * 
     * @param extentPool -- the extent pool to analyze
     * @param extentsPerVolume -- the number of volumes the available extents are divided among
     * @param volumeSizeType -- the volume size type (DS, ESS or blocks)
     * @param reserveExtents -- passed on when counting the available extents
     * @return the maximum capacity in GB, or in blocks for the blocks size type
     * @throws NIParameterInvalidCAException
     * @throws NIQueryFailureCAException
     * @throws NIUnknownCAException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     * @throws NIUnsupportedException
     * @throws NIUnavailableServerException
     * 
     */
    public double getMaxVolumeCapacity(NIExtentPool extentPool, 
                                        int extentsPerVolume, 
                                        NIVolumeSizeType volumeSizeType, 
                                        boolean reserveExtents)
    throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException,
    NIParameterInvalidCAException, NIQueryFailureCAException, NIUnknownCAException
    {
       double retunringValue = 0.0;
       
       int availableExtentCount = 
          new NIConfigurationAdvisorExtentPool( ca ).
          getAvailableExtents( extentPool, reserveExtents );
       
       // Values below 1 are raised to 1, so the divisions below cannot be by zero and every extent
       // counts as one unit.
       if ( extentsPerVolume < 1 ) 
       {
          extentsPerVolume = 1;
       }
       
       // Check if there are not enough extents avail to form even one volume
       if ( availableExtentCount < extentsPerVolume )
       {
          retunringValue = 0.0;
       }
       else if ( volumeSizeType instanceof NIVolumeSizeTypeDS ) 
       {
          // availableExtentCount / extentsPerVolume is int division, so 7 extents at 2 per volume
          // give 3, not 3.5. A large pool is capped: 5000 extents at 2 per volume give 2500, which
          // becomes 2048.
          double tentativeGB = availableExtentCount / extentsPerVolume;
          
          retunringValue = 
             ( new BigDecimal( tentativeGB ) ).setScale( 0, BigDecimal.ROUND_DOWN ).doubleValue();
          
          if ( retunringValue > 2048.0 ) 
          {
             retunringValue = 2048.0;
          }
       }
       else if ( volumeSizeType instanceof NIVolumeSizeTypeESS )
       {
          // Convert binary GB to decimal GB
          double tentativeGB = availableExtentCount / extentsPerVolume *
             NIConfigurationConstants.BYTES_IN_ONE_GB_BIN / NIConfigurationConstants.BYTES_IN_ONE_GB_DEC;
          
          retunringValue = 
             ( new BigDecimal( tentativeGB ) ).setScale( 1, BigDecimal.ROUND_DOWN ).doubleValue();
         
          if ( retunringValue > 982.2 ) 
          {
             retunringValue = 982.2;
          }
       } 
       else if ( volumeSizeType instanceof NIVolumeSizeTypeBlocks )
       {
          // Uses the same whole-number GB figure and 2048 cap as the DS case, then multiplies it
          // by the binary blocks-per-GB constant, so 3 GB gives three times that constant.
          double volumeGB = availableExtentCount / extentsPerVolume;
          
          double tentativeGB = 
             ( new BigDecimal( volumeGB ) ).setScale( 0, BigDecimal.ROUND_DOWN ).doubleValue();
          
          if ( tentativeGB > 2048.0 )
          {
             tentativeGB = 2048.0;
          }
          
          // Convert this GB number to binary blocks
          retunringValue = tentativeGB * NIConfigurationConstants.BLOCKS_IN_ONE_GB_BIN;
       } 
       
       // A size type other than DS, ESS or blocks returns 0.0 even when extents are available.
       return retunringValue;
    }
    
}
