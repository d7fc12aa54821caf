package com.ibm.storage.ess.ni.cl.module;

import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.NIServicesInfo;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIAuxVolume;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIOfflineStorageFacility;
import com.ibm.storage.ess.ni.application.resource.NIOfflineStoragePlex;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIPortProfilesResult;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.cl.api.NICLTransfer;
import com.ibm.storage.ess.ni.cl.module.util.NICLGenealogist;
import com.ibm.storage.ess.ni.cl.module.util.NICLGeneralUtils;
import com.ibm.storage.ess.ni.cl.module.util.NICLResourceComparator;
import com.ibm.storage.ess.ni.constants.NIHostConstants;
import com.ibm.storage.ess.ni.event.extensions.NICLEventImpl;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NICLException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.olc.NIOlcEventProcessor;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.option.config.NIRaidType5;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520All;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMap256;
import com.ibm.storage.ess.ni.resource.NIArrayImpl;
import com.ibm.storage.ess.ni.resource.NIExtentPoolImpl;
import com.ibm.storage.ess.ni.resource.NILSSImpl;
import com.ibm.storage.ess.ni.resource.NISCSIHostPortImpl;
import com.ibm.storage.ess.ni.resource.NIStorageFacilityImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupImpl;
import com.ibm.storage.ess.ni.results.NIConfigCreatedResultImpl;
import com.ibm.storage.ess.ni.results.NIConfigQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIConfigResultImpl;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NIHostConfigurationService;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import com.ibm.storage.ess.ni.services.NIOfflineDomainService;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NICLTransferThread implements Runnable
{
    private static final String CLASS_NAME = "NICLTransferThread";

    private static final String TRANSFER_ID_PREFIX = "CL_XFER";

    // the first and second storage facility images supported by CL
    private static final int SFI1 = 0;
    private static final int SFI2 = 1;
    // the configuration object types supported by CL
    private static final int FACILITY = 0;
    private static final int IMAGES = 1;
    private static final int IO_PORTS = 2;
    private static final int ARRAYS = 3;
    private static final int EXTENT_POOLS = 4;
    private static final int RANKS = 5;
    private static final int LSSS = 6;
    private static final int VOLUMES = 7;
    private static final int VOL_GROUPS = 8;
    private static final int SCSI_PORTS = 9;
    private static final int AUX_VOLUMES = 10;
    private static final int NUM_CONFIG_OBJECT_TYPES = 11;
    private static final String[] RSRC_NAMES = { "NIStorageFacility", "NIESS",
            "NIIOPort", "NIArray", "NIExtentPool", "NIRank", "NILSS",
            "NIVolume", "NIVolumeGroup", "NISCSIHostPort", "NIAuxVolume" };
    // indices of source and target
    private static final int SOURCE = 0;
    private static final int TARGET = 1;
    // the number of images supported by CL
    private static final int NUM_IMAGES_FOR_XFER = 2;

    // the description to add to dummy configuration objects
    private static final String DUMMY_DESCRIPTION = "Temporary object for configuation transfer.";
    // the extent type to use for the dummy extent pools
    private static final NIExtentType DUMMY_EXTENT_TYPE = NIExtentTypeFB.Option;
    // the port profile to use for the dummy SCSI host ports
    private static final String DUMMY_PORT_PROFILE = NIHostConstants.getHostInfo( 0, 2 );
    // the raid type to use for the dummy arrays
    private static final NIRaidType DUMMY_RAID_TYPE = NIRaidType5.Option;
    // a prefix for the usernames of the dummy objects
    private static final String DUMMY_USERNAME_PREFIX = "CL_Temporary_Resource_";
    // the volume group type to use for the dummy volume groups
    private static final NIVolumeGroupType DUMMY_VOL_GROUP_TYPE = NIVolumeGroupTypeSCSIMap256.Option;
    // the starting wwnn value to use for dummy SCSI host ports
    private static final long DUMMY_WWNN = -1152921504606846976L;

    // a prefix that is prepended to the usernames of copied volume groups
    private static final String COPY_LABEL = "Copy of ";

    // the maximum number of times CL will check for the array to leave the
    // work in progress state
    private static final int ARRAY_CHECKING_TIMEOUT = 720;
    // the amount of time (in milliseconds) CL will wait between array checking requests
    private static final int ARRAY_CHECKING_SLEEP_VALUE = 20000;
    // the maximum number of times CL will check for the rank configuration
    // to complete
    private static final int RANK_CHECKING_TIMEOUT = 180;
    // the amount of time (in milliseconds) CL will wait between rank checking requests
    private static final int RANK_CHECKING_SLEEP_VALUE = 20000;

    // the max volumes for a create commands to 2107 and 1750
    private static final int MAX_VOLS_FOR_CREATE_2107 = 64;
    private static final int MAX_VOLS_FOR_CREATE_1750 = 16;

    private static final int OP_CREATE = 0;
    private static final int OP_DELETE = 1;

    // counter used to build the transfer IDs of read-and-pause transfers
    public static int iReadAndPauseCtr = 2;

    // the transfer that this thread is using
    private NICLTransfer clTransfer;
    private NICLProcessor clProcessor;
    private NICLArrayToSiteMap clAtsMap;
    private NIResourceID[] aniResourceIdTgt;
    // the order in which resource types should be created
    private int[] creationOrder =
    {
            FACILITY, IO_PORTS, ARRAYS, EXTENT_POOLS, RANKS, LSSS, VOLUMES,
            AUX_VOLUMES, VOL_GROUPS, IMAGES, SCSI_PORTS
    };
    // the order in which resource types should be deleted
    private int[] deletionOrder =
    {
            SCSI_PORTS, VOL_GROUPS, AUX_VOLUMES, VOLUMES, LSSS, RANKS, EXTENT_POOLS, ARRAYS
    };

    // indicate when certain work phases have been completed
    private boolean bPauseTransfer;
    private boolean bDeleteConfigComplete;
    private boolean bReadingComplete;
    private boolean bPhysicalCheckComplete;
    private boolean bMappingComplete;
    private int iStage; // the current stage of processing

    // holds objects that should be created, deleted or modified on the target
    private List[][] alstConfigObjs = new List[NUM_IMAGES_FOR_XFER][NUM_CONFIG_OBJECT_TYPES];
    private List[][] alstDeleteObjs = new List[NUM_IMAGES_FOR_XFER][NUM_CONFIG_OBJECT_TYPES];
    private List[][] alstModifyObjs = new List[NUM_IMAGES_FOR_XFER][NUM_CONFIG_OBJECT_TYPES];
    // keeps track of any dummy objects in the config so that they can be removed
    // at the end of processing
    List[] lstDummyIds = new List[NUM_CONFIG_OBJECT_TYPES];

    // indicate the types of objects that have been completely created
    private boolean[] bObjTransferComplete = new boolean[NUM_CONFIG_OBJECT_TYPES];
    private boolean bTransferComplete;
    private boolean[] bVolumesSorted = new boolean[NUM_IMAGES_FOR_XFER];

    /**
     * Indexed by image and by the volume number from NICLGeneralUtils.getIdIntValue; 65536 slots
     * cover every 16-bit volume number, and -1 means the number has no source volume.
     */
    private int[][] aiSrcVolIndx = new int[NUM_IMAGES_FOR_XFER][65536];
    /**
     * Set by addDeleteObject for each scheduled volume, so isContained can answer for a volume
     * with one lookup instead of a list scan.
     */
    private boolean[][] abVolDeletionTable = new boolean[NUM_IMAGES_FOR_XFER][65536];
    private int[] aiConnTypes = new int[NUM_IMAGES_FOR_XFER];

    // the array of domain services
    private NIDomainService[] aniDomainService = new NIDomainService[NUM_IMAGES_FOR_XFER];
    private NIServices[] aniServices = new NIServices[NUM_IMAGES_FOR_XFER];
    private NIServicesInfo[] aniServicesInfo = new NIServicesInfo[NUM_IMAGES_FOR_XFER];
    private NIAuthenticationInfo[] aniAuthInfo = new NIAuthenticationInfo[NUM_IMAGES_FOR_XFER];

    private NIESSID[][] aniEssIds = new NIESSID[NUM_IMAGES_FOR_XFER][2];
    private NIStoragePlexID[] aniPlexIds = new NIStoragePlexID[NUM_IMAGES_FOR_XFER];
    private NIStorageFacilityID[] aniSfids = new NIStorageFacilityID[NUM_IMAGES_FOR_XFER];

    // the readers that will be used to query the target resources
    private NICLReader[] tgtReaders = new NICLReader[NUM_IMAGES_FOR_XFER];

    // keeps track of where we are in the processing of this transfer
    private int curEss;
    private int curCfgObj;
    private int curModObj;
    private int curType;
    private int iNumObjsXferred;
    private int iTotalObjs;

    private int iOverwrite;
    private boolean bReadAndPause;
    // if an event has already indicated a failed transfer, do not send any more
    private boolean sentFailedEvent;
    // set once the paste location has been applied to the configuration objects
    private boolean bPasteLocationSet;

    // ______________________________________________________________________
    /**
     * Constructor.
     * 
     * @param clTransfer
     *            the transfer to process
     * @param clProcessor
     *            the processor that owns this thread
     */
    // ______________________________________________________________________
    public NICLTransferThread(NICLTransfer clTransfer, NICLProcessor clProcessor)
    {
        final String METHOD_NAME = "NICLTransferThread()";
        NIOlcLogger.enter( CLASS_NAME, METHOD_NAME );

        this.clTransfer = clTransfer;
        this.clProcessor = clProcessor;
        aniResourceIdTgt = null;
        curEss = 0;
        curCfgObj = 0;
        curModObj = 0;
        curType = 0;
        iTotalObjs = 0;
        iNumObjsXferred = 0;

        bPauseTransfer = false;
        bDeleteConfigComplete = false;
        bReadingComplete = false;
        bMappingComplete = false;
        bPhysicalCheckComplete = false;
        bTransferComplete = false;
        sentFailedEvent = false;

        iOverwrite = clTransfer.getOverwrite();

        iStage = -1;

        aniServicesInfo[SOURCE] = clTransfer.getSourceServicesInfo();
        aniServicesInfo[TARGET] = clTransfer.getTargetServicesInfo();

        aniAuthInfo[SOURCE] = clTransfer.getSourceAuthenticationInfo();
        aniAuthInfo[TARGET] = clTransfer.getTargetAuthenticationInfo();

        aniEssIds[SOURCE][SFI1] = clTransfer.getSourceESSID();
        aniEssIds[TARGET][SFI1] = clTransfer.getTargetESSID();

        aiConnTypes[SOURCE] = clTransfer.getSourceType();
        aiConnTypes[TARGET] = clTransfer.getTargetType();

        Arrays.fill( bVolumesSorted, false );
        Arrays.fill( bObjTransferComplete, false );

        // set the transfer ID at this point
        if( clTransfer.getTargetESSID() == null )
        {
            // a target facility was specified, so we do a full transfer
            if( clTransfer.getTargetFacilityID() != null )
            {
                NIStorageFacilityID targetFacilityID = clTransfer
                        .getTargetFacilityID();

                bReadAndPause = false;
                this.clTransfer.setTransferID( TRANSFER_ID_PREFIX + "."
                        + targetFacilityID.getType() + "."
                        + targetFacilityID.getSequence() + "."
                        + iReadAndPauseCtr );
            }
            // no target yet: read the source facility and pause
            else if( clTransfer.getSourceFacilityID() != null )
            {
                NIStorageFacilityID sourceFacilityID = clTransfer
                        .getSourceFacilityID();

                bReadAndPause = true;
                this.clTransfer.setTransferID( TRANSFER_ID_PREFIX + "."
                        + sourceFacilityID.getType() + "."
                        + sourceFacilityID.getSequence() + "."
                        + iReadAndPauseCtr );
                // The shared counter makes IDs of read-and-pause transfers on the same source
                // unique; it is static and is not synchronized.
                iReadAndPauseCtr++;
            }
            // no target yet: read the source image and pause
            else
            {
                NIESSID sourceESSID = clTransfer.getSourceESSID();

                bReadAndPause = true;
                this.clTransfer.setTransferID( TRANSFER_ID_PREFIX + "."
                        + sourceESSID.getType() + "."
                        + sourceESSID.getSequence() + "." + iReadAndPauseCtr );
                iReadAndPauseCtr++;
            }
        }
        // we have a valid target image
        else
        {
            NIESSID targetESSID = clTransfer.getTargetESSID();

            bReadAndPause = false;
            this.clTransfer.setTransferID( TRANSFER_ID_PREFIX + "."
                    + targetESSID.getType() + "." + targetESSID.getSequence()
                    + "." + aiConnTypes[TARGET] );
        }

        // fill in the SF ids and plex ids
        if( aniEssIds[SOURCE][SFI1] == null )
        {
            aniSfids[SOURCE] = clTransfer.getSourceFacilityID();
            aniPlexIds[SOURCE] = aniSfids[SOURCE].getStoragePlex();

            if( !bReadAndPause )
            {
                aniSfids[TARGET] = clTransfer.getTargetFacilityID();
                aniPlexIds[TARGET] = aniSfids[TARGET].getStoragePlex();
            }
        }
        else
        {
            aniSfids[SOURCE] = aniEssIds[SOURCE][SFI1].getStorageFacility();
            aniPlexIds[SOURCE] = aniEssIds[SOURCE][SFI1].getStorageFacility()
                    .getStoragePlex();

            if( !bReadAndPause )
            {
                aniSfids[TARGET] = aniEssIds[TARGET][SFI1]
                        .getStorageFacility();
                aniPlexIds[TARGET] = aniSfids[TARGET].getStoragePlex();
            }
        }

        // initialize the indices of the source volumes and the object lists
        for( int iIndxE = 0; iIndxE < NUM_IMAGES_FOR_XFER; iIndxE++ )
        {
            Arrays.fill( aiSrcVolIndx[iIndxE], -1 );
            for( int iIndxO = 0; iIndxO < NUM_CONFIG_OBJECT_TYPES; iIndxO++ )
            {
                alstConfigObjs[iIndxE][iIndxO] = new ArrayList();

                alstModifyObjs[iIndxE][iIndxO] = new ArrayList();
                alstDeleteObjs[iIndxE][iIndxO] = new ArrayList();
            }
        }

        NIOlcLogger.exit( CLASS_NAME, this.clTransfer.getTransferID() + ": " + METHOD_NAME );
    }

    // ______________________________________________________________________
    /**
     * This method shuts down the transfer thread cleanly.
     */
    // ______________________________________________________________________
    public void shutdown()
    {
        final String METHOD_NAME = "shutdown()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        // disconnect from the source
        try
        {
            if( aniServices[SOURCE].checkConnection() )
            {
                aniServices[SOURCE].disconnect();
            }
        }
        catch( Exception e )
        {
            NIOlcLogger.info( clTransfer.getTransferID()
                    + ": WARNING - Exception while disconnecting from source..." );
            NIOlcLogger.severe( e.toString(), e );
        }

        // disconnect from the target
        try
        {
            if( aniServices[TARGET].checkConnection() )
            {
                aniServices[TARGET].disconnect();
            }
        }
        catch( Exception e )
        {
            NIOlcLogger.info( clTransfer.getTransferID()
                    + ": WARNING - Exception while disconnecting from target..." );
            NIOlcLogger.severe( e.toString(), e );
        }

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
    }

    // ______________________________________________________________________
    /**
     * This method returns the transfer that this thread is processing.
     * 
     * @return the transfer that this thread is processing
     */
    // ______________________________________________________________________
    public NICLTransfer getTransfer()
    {
        return clTransfer;
    }

    // ______________________________________________________________________
    /**
     * This is the thread's run method. It will copy the configuration of one
     * ESS facility to another.
     */
    // ______________________________________________________________________
    public void run()
    {
        final String METHOD_NAME = "run()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        try
        {
            boolean bOk = true;

            // start off assuming we will not have to pause the transfer
            bPauseTransfer = false;

            // connect to the source; unless only the source is to be read,
            // connect to the target as well
            if( connectToPlex( SOURCE ) && !bPauseTransfer
                    && ( ( bReadAndPause && !bReadingComplete ) || ( connectToPlex( TARGET ) && !bPauseTransfer ) ) )
            {
                clTransfer.setState( 0 );
                if( !bReadingComplete )
                {
                    iStage = 1;
                    bOk = readSource();
                    aniServices[SOURCE].disconnect();
                }

                // depending on the phase the transfer is at, check the
                // compatibility, delete elements, and copy the configuration
                // to the target
                if( bOk && !bPauseTransfer )
                {
                    initReaders();

                    if( !bPhysicalCheckComplete )
                    {
                        iStage = 2;
                        bOk = checkPhysicalCompatibility();
                    }

                    if( bOk && !bPauseTransfer )
                    {
                        if( !bMappingComplete )
                        {
                            iStage = 3;
                            bOk = mapResources();
                            // In overwrite mode 3 the transfer pauses after mapping and reports
                            // the deletion list, so the deletions can be confirmed before anything
                            // is removed.
                            if( bOk && iOverwrite == 3 )
                            {
                                pause();
                                sendDeletionList();
                            }
                        }

                        if( bOk && !bDeleteConfigComplete && !bPauseTransfer )
                        {
                            iStage = 4;
                            bOk = deleteConfig();
                        }

                        if( bOk && !bTransferComplete && !bPauseTransfer )
                        {
                            iStage = 5;
                            bOk = processTransfer();

                            if( !bPauseTransfer && bOk )
                            {
                                clTransfer.setState( 2 );

                                clProcessor.markCompleted( this );

                                sendEvent( 0, null, null );
                            } // end if
                        } // end if
                    } // end if
                } // end if
                if( !bOk )
                {
                    pause();
                }

                // the transfer is waiting, so let the processor know
                if( bPauseTransfer || !bOk )
                {
                    clTransfer.setState( 1 );
                    clProcessor.pauseTransfer( clTransfer );
                } // end if
            }
            else
            {
                pause();
                clTransfer.setState( 1 );
                clProcessor.pauseTransfer( clTransfer );
            } // end if
        }
        // in case something has come up that we aren't expecting, end the
        // transfer as cleanly as possible
        catch( Exception e )
        {
            sendEvent( -1, null, e );
            pause();
            clTransfer.setState( 1 );
            clProcessor.pauseTransfer( clTransfer );
        }

        try
        {
            // disconnect from the target if our transfer completed
            // successfully
            if( clTransfer.getState() == 2 )
            {
                aniServices[TARGET].disconnect();
            }

            // dump the ids of any remaining dummy elements
            NIOlcLogger.info( clTransfer.getTransferID()
                    + ": IDs of remaining dummy objects to follow if applicable:" );
            for( int i = 0; i < NUM_CONFIG_OBJECT_TYPES; i++ )
            {
                if( lstDummyIds[i] != null )
                {
                    int iSize = lstDummyIds[i].size();
                    for( int j = 0; j < iSize; j++ )
                    {
                        NIResourceID clId = ( NIResourceID ) lstDummyIds[i]
                                .get( j );

                        NIOlcLogger.info( clTransfer.getTransferID()
                                + ": Dummy object - " + clId );
                    } // end for
                } // end if
            } // end for
        }
        catch( Exception e )
        {
            NIOlcLogger.info( clTransfer.getTransferID()
                    + ": ** Exception during logging of dummy objects **" );
            sendEvent( -1, null, e );
        } // end try-catch

        System.out.println( "Transfer finished ("
                + clTransfer.getTransferID() + ")." );

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
    }

    // ______________________________________________________________________
    /**
     * This method indicates that this transfer should stop at the next possible
     * stopping point.
     */
    // ______________________________________________________________________
    public void pause()
    {
        final String METHOD_NAME = "pause()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        // a read-and-pause transfer is not paused until its source has been
        // read completely
        if( !bReadAndPause || bReadingComplete )
        {
            // Pausing is ignored while a read-and-pause transfer is still reading; run reports a
            // failed read to the processor as paused all the same.
            bPauseTransfer = true;
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
    }

    // ______________________________________________________________________
    /**
     * This method updates the target information for a target image facility.
     * 
     * @param clTransfer
     *            the NICLTransfer object with the updated target info set.
     */
    // ______________________________________________________________________
    public void updateTarget( NICLTransfer clTransfer )
    {
        final String METHOD_NAME = "updateTarget()";
        NIOlcLogger.enter( CLASS_NAME, this.clTransfer.getTransferID() + ": " + METHOD_NAME );

        aniEssIds[TARGET][SFI1] = clTransfer.getTargetESSID();
        aniServicesInfo[TARGET] = clTransfer.getTargetServicesInfo();
        aniAuthInfo[TARGET] = clTransfer.getTargetAuthenticationInfo();
        aniResourceIdTgt = clTransfer.getTargetResourceIds();

        aiConnTypes[TARGET] = clTransfer.getTargetType();
        aniSfids[TARGET] = clTransfer.getTargetFacilityID();
        if( aniEssIds[TARGET][SFI1] != null )
        {
            aniPlexIds[TARGET] = aniEssIds[TARGET][SFI1]
                    .getStorageFacility().getStoragePlex();
            this.clTransfer.setTransferID( TRANSFER_ID_PREFIX + "."
                    + aniEssIds[TARGET][SFI1].getType() + "."
                    + aniEssIds[TARGET][SFI1].getSequence() + "."
                    + aiConnTypes[TARGET] );
        }
        else
        {
            aniPlexIds[TARGET] = aniSfids[TARGET].getStoragePlex();
            this.clTransfer.setTransferID( TRANSFER_ID_PREFIX + "."
                    + aniSfids[TARGET].getType() + "."
                    + aniSfids[TARGET].getSequence() + "."
                    + aiConnTypes[TARGET] );
        }

        // Update the transfer ID
        clTransfer.setTransferID( this.clTransfer.getTransferID() );

        NIOlcLogger.exit( CLASS_NAME, this.clTransfer.getTransferID() + ": " + METHOD_NAME );
    }

    // ______________________________________________________________________
    /**
     * This method returns the current percentage of how much of this transfer
     * has been done so far.
     */
    // ______________________________________________________________________
    public int getProgress()
    {
        int iResult;

        // With no objects counted, progress is 0, which avoids a division by zero.
        if( iTotalObjs == 0 )
        {
            iResult = 0;
        }
        else
        {
            // Integer division truncates, for example 7 of 9 objects gives 77.
            iResult = ( ( iNumObjsXferred * 100 ) / iTotalObjs );
            // more objects were transferred than counted, so report 99%
            if( iResult > 100 )
            {
                NIOlcLogger.info( "WARNING: Progress is too large - "
                        + iNumObjsXferred + " / " + iTotalObjs );
                iResult = 99;
            } // end if
        } // end if-else

        return iResult;
    }

    // ______________________________________________________________________
    /**
     * This method determines whether or not this object is equivalent to the
     * target object.
     * 
     * @param clObject
     *            the object to compare this object to
     */
    // ______________________________________________________________________
    public boolean equals( Object clObject )
    {
        final String METHOD_NAME = "equals()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = false;

        if( clObject instanceof NICLTransfer )
        {
            bResult = ( ( NICLTransfer ) clObject ).getTransferID()
                    .equalsIgnoreCase( clTransfer.getTransferID() );
        } // end if
        else if( clObject instanceof NICLTransferThread )
        {
            bResult = ( ( NICLTransferThread ) clObject ).getTransfer()
                    .getTransferID().equalsIgnoreCase(
                            clTransfer.getTransferID() );
        } // end if-else

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method assigns ranks to an extent pool, or removes ranks from an
     * extent pool. If there are any volumes on the rank, they are deleted
     * first.
     * 
     * @param clExtentPoolId
     *            The extent pool id to assign the rank to; an id with the
     *            value -1 only removes the rank from its extent pool
     * @param clRankId
     *            The rank id to assign or remove from extent pools
     */
    // ______________________________________________________________________
    private NIConfigResult assignRank( NIExtentPoolID clExtentPoolId,
            NIRankID clRankId ) throws NIServerException, NIUnsupportedException
    {
        final String METHOD_NAME = "assignRank()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bOk = true;
        NIConfigResult clResult = null;
        NILogicalConfigurationService clLcs = aniServices[TARGET]
                .getLogicalConfigurationService();
        NIRankID[] aniRanks = new NIRankID[] { clRankId };
        NIConfigQueryResult clQueryRankResult = clLcs
                .getRanks( new NIRankID[] { clRankId } );
        NIRank clRank = ( NIRank ) getResource( clQueryRankResult, 5 );

        // a rank that is assigned to an extent pool has to be released first
        if( NICLGeneralUtils.getIdIntValue( clRank.getExtentPoolID() ) != -1 )
        {
            // remove all volumes from the rank
            NIConfigQueryResult clQueryResult = clLcs.queryVolumes( clRankId );
            if( clQueryResult.isSuccessful() )
            {
                List lstVolumes = clQueryResult.getResourceList();

                if( lstVolumes.size() > 0 )
                {
                    NIConfigResult[] aniResults = clLcs
                            .deleteVolumes( ( NIVolumeID[] ) NICLGeneralUtils.getResourceIds( lstVolumes )
                                    .toArray( new NIVolumeID[0] ) );

                    for( int iIndex = 0; ( iIndex < aniResults.length )
                            && !bPauseTransfer && bOk; iIndex++ )
                    {
                        // a deleted volume that was scheduled for
                        // modification has to be created again instead
                        if( aniResults[iIndex].isSuccessful() )
                        {
                            NIVolume clVol = ( NIVolume ) lstVolumes
                                    .get( iIndex );
                            int iSiteIndxE = NICLGeneralUtils
                                    .getImageIndex( clVol.getID().getESS() );
                            int iSmIndex = indexOf(
                                    alstModifyObjs[iSiteIndxE][VOLUMES], clVol
                                            .getID() );

                            if( iSmIndex >= 0 )
                            {
                                alstConfigObjs[iSiteIndxE][VOLUMES]
                                        .add( alstModifyObjs[iSiteIndxE][VOLUMES]
                                                .remove( iSmIndex ) );
                            } // end if
                        }
                        else
                        {
                            clResult = aniResults[iIndex];
                            bOk = false;
                        } // end if-else
                    } // end for
                } // end if
            } // end if
            else
            {
                clResult = new NIConfigResultImpl( null, false, clQueryResult
                        .getCode() );
                bOk = false;
            } // end if else

            // remove the rank from the extent pool it is assigned to
            if( bOk )
            {
                clResult = clLcs.reserveRank( clRankId );

                if( clResult.isSuccessful() )
                {
                    NIConfigResult[] aniResults = clLcs.unassignRanks( aniRanks );
                    clResult = aniResults[0];
                }
                bOk = clResult.isSuccessful();
            } // end if
        } // end if

        // assign the rank to the extent pool
        if( bOk && NICLGeneralUtils.getIdIntValue( clExtentPoolId ) != -1 )
        {
            // we need to make sure the rank is fully configured before
            // assigning it
            waitForRankConfiguration( clLcs, clRankId );
            NIConfigQueryResult clQueryPoolResult = clLcs
                    .getExtentPools( new NIExtentPoolID[] { clExtentPoolId } );
            NIExtentPool pool = ( NIExtentPool ) getResource(
                    clQueryPoolResult, 5 );
            clResult = clLcs.assignRanks( pool, aniRanks )[0];
        } // end if
        else if( bOk )
        {
            // the extent pool id is -1, so just indicate a successful rank
            // assignment
            clResult = new NIConfigResultImpl( clRankId, true, 0L );
        } // end if-else

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return clResult;
    }

    // ______________________________________________________________________
    /**
     * This method is a utility used to compare items by ID for a search.
     * 
     * @param lstList
     *            the list to search
     * @param clId
     *            the ID to look for in the list
     */
    // ______________________________________________________________________
    private int indexOf( List lstList, NIResourceID clId )
    {
        final String METHOD_NAME = "indexOf()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        int iIndex = -1;

        if( ( clId != null ) && ( lstList != null ) )
        {
            int iSize = lstList.size();

            for( int i = 0; ( i < iSize ) && ( iIndex == -1 ); i++ )
            {
                if( ( ( NIResource ) lstList.get( i ) ).getID().equals( clId ) )
                {
                    iIndex = i;
                } // end if
            } // end for
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return iIndex;
    }

    // ______________________________________________________________________
    /**
     * This method initializes the readers to be used to query the target
     * resources.
     */
    // ______________________________________________________________________
    private void initReaders() throws NICLException
    {
        for( int iIndex = SFI1; iIndex < NUM_IMAGES_FOR_XFER; iIndex++ )
        {
            if( aniEssIds[TARGET][iIndex] != null )
            {
                if( tgtReaders[iIndex] == null )
                {
                    tgtReaders[iIndex] = new NICLReader(
                            aniServices[TARGET], aniEssIds[TARGET][iIndex] );
                } // end if
            } // end if
        } // end for
    }

    // ______________________________________________________________________
    /**
     * This method processes the result for a system call that returns an array
     * with only one result in it.
     */
    // ______________________________________________________________________
    private NIResult getResult( NIResult[] aniResults ) throws NICLException
    {
        NIResult clResult;

        if( aniResults.length > 0 )
        {
            if( aniResults.length > 1 )
            {
                for( int iIndex = 1; iIndex < aniResults.length; iIndex++ )
                {
                    if( aniResults[iIndex] != null )
                    {
                        throw new NICLException( -1099694075L, 2 );
                    } // end if
                } // end for
            } // end if

            clResult = aniResults[0];
        }
        else
        {
            throw new NICLException( -1099694075L, 2 );
        } // end if-else

        return clResult;
    }

    // ______________________________________________________________________
    /**
     * This method processes the result of a query that should return exactly
     * one resource.
     * 
     * @param clResult
     *            the result to process.
     * @param iPtr
     *            the type of the requested resource (not used)
     */
    // ______________________________________________________________________
    private NIResource getResource( NIConfigQueryResult clResult, int iPtr )
            throws NICLException
    {
        final String METHOD_NAME = "getResource()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        NIResource clResource = null;
        List lstList = null;

        if( clResult.isSuccessful() )
        {
            lstList = clResult.getResourceList(); // the list should have only
            // one resource in it
            if( ( lstList == null ) || ( lstList.size() != 1 ) )
            {
                throw new NICLException( -1099694075L, 2 );
            }
            else
            {
                clResource = ( NIResource ) lstList.get( 0 );
            } // end if
        }
        else
        {
            sendEvent( -1, clResult, null );
            throw new NICLException( clResult.getCode(), 2 );
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return clResource;
    }

    // ______________________________________________________________________
    /**
     * This method gets the resources that were returned by a system call.
     * 
     * @param clResult
     *            the result of a system query.
     */
    // ______________________________________________________________________
    private List getResourceList( NIConfigQueryResult clResult )
            throws NICLException
    {
        final String METHOD_NAME = "getResourceList()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        List lstList = null;

        if( clResult.isSuccessful() )
        {
            lstList = clResult.getResourceList();

            if( lstList == null )
            {
                lstList = new ArrayList();
            } // end if
        } // end if
        else
        {
            if( clResult.getCode() != -1101516788 )
            {
                sendEvent( -1, clResult, null );
                throw new NICLException( clResult.getCode(), 2 );
            } // end if
            else
            {
                // there were no resources as a result of the query
                lstList = new ArrayList();
            } // end if-else
        } // end if-else

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return lstList;
    }

    // ______________________________________________________________________
    /**
     * This method gets the offline plex for the plex id of an image index.
     * 
     * @param iIndxE
     *            the index to find the offline plex for.
     */
    // ______________________________________________________________________
    private NIOfflineStoragePlex getOfflinePlex( int iIndxE )
            throws NIServerException
    {
        final String METHOD_NAME = "getOfflinePlex()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bIsValidPlex = false;
        NIOfflineStoragePlex clPlex = null;

        try
        {
            // query the enterprise to see all plexes configured
            NIConfigQueryResult clQueryResult = aniServices[iIndxE]
                    .getEnterpriseService().getStoragePlexes(
                            aniPlexIds[iIndxE].getEnterprise() );

            Iterator itor = clQueryResult.getResourceList().iterator();

            while( itor.hasNext() && !bIsValidPlex )
            {
                clPlex = ( NIOfflineStoragePlex ) itor.next();

                // the plex we are looking for was found
                if( clPlex.getID().equals( aniPlexIds[iIndxE] ) )
                {
                    bIsValidPlex = true;
                } // end if
            } // end while
        }
        catch( NIServerException e )
        {
            throw e;
        } // end try-catch

        if( !bIsValidPlex )
        {
            clPlex = null;
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return clPlex;
    }

    // ______________________________________________________________________
    /**
     * This method connects to the storage plex specified in the input
     * parameter.
     * 
     * @param iIndxE
     *            the index (source or target) to connect to
     */
    // ______________________________________________________________________
    private boolean connectToPlex( int iIndxE )
    {
        final String METHOD_NAME = "connectToPlex()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = false;

        // if the services have not already been set
        if( aniServices[iIndxE] == null )
        {
            aniServices[iIndxE] = new NIServices( aniServicesInfo[iIndxE],
                    aniAuthInfo[iIndxE] );
        } // end if

        if( !aniServices[iIndxE].checkConnection() )
        {
            try
            {
                int iConnectResult = aniServices[iIndxE].connect();
                if( iConnectResult == 1 )
                {
                    sendEvent( 1, null, null );
                }
                else if( iConnectResult == 3 )
                {
                    sendEvent( 2, null, null );
                } // end if

                if( !bPauseTransfer )
                {
                    // for offline connections, we need an actual offline
                    // services object; for online connections, we can just
                    // use the domain service
                    if( aiConnTypes[iIndxE] == 1 )
                    {
                        NIOfflineStoragePlex clPlex = getOfflinePlex( iIndxE );

                        if( clPlex == null )
                        {
                            throw new NICLException( 1L, 2 );
                        } // end if

                        aniServices[iIndxE] = aniServices[iIndxE]
                                .getEnterpriseService().getServices( clPlex,
                                        aniAuthInfo[iIndxE] );

                        iConnectResult = aniServices[iIndxE].connect();
                        if( iConnectResult == 3 )
                        {
                            sendEvent( 2, null, null );
                        } // end if

                        aniDomainService[iIndxE] = aniServices[iIndxE]
                                .getOfflineDomainService();
                    } // end if
                    else
                    {
                        // online domain service
                        aniDomainService[iIndxE] = aniServices[iIndxE]
                                .getDomainService();
                    } // end if-else

                    // get the ess ids of the source facility
                    if( ( iIndxE == SOURCE ) && ( aniEssIds[iIndxE][SFI1] == null ) )
                    {
                        NIConfigQueryResult clQueryResult = getSfis(
                                aniSfids[iIndxE], iIndxE );
                        List lstEsss = getResourceList( clQueryResult );
                        int iSize = lstEsss.size();

                        for( int iIndex = 0; iIndex < iSize; iIndex++ )
                        {
                            NIESSID clId = ( NIESSID ) ( ( NIESS ) lstEsss
                                    .get( iIndex ) ).getID();
                            // Only the first two images of a facility are kept; any later image is
                            // logged and skipped.
                            int iImageIndx = NICLGeneralUtils.getImageIndex( clId );
                            if( iImageIndx < NUM_IMAGES_FOR_XFER )
                            {
                                aniEssIds[iIndxE][iImageIndx] = clId;
                            }
                            else
                            {
                                NIOlcLogger
                                        .info( "WARNING: An image with image number "
                                                + ( iImageIndx + 1 )
                                                + " was found.\n"
                                                + "Only "
                                                + NUM_IMAGES_FOR_XFER
                                                + " images per facility are currently supported by CL." );
                            } // end if-else
                        } // end for
                    } // end if

                    if( clTransfer.getTargetType() == 0 )
                    {
                    } // end if

                    bResult = true;
                } // end if
            }
            catch( NICLException e )
            {
                sendEvent( 3, null, e );
            }
            catch( NIAuthenticationFailureException e )
            {
                sendEvent( 4, null, e );
            }
            catch( NIUnavailableServerException e )
            {
                sendEvent( 5, null, e );
            }
            catch( NIServerException e )
            {
                sendEvent( 6, null, e );
            } // end try-catch
        } // end if
        else
        {
            bResult = true;
        } // end if-else

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method reads the source configuration into in-memory lists which
     * are used for the rest of the transfer.
     */
    // ______________________________________________________________________
    private boolean readSource()
    {
        final String METHOD_NAME = "readSource()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = true;

        if( clTransfer.isPhysicalInScope() )
        {
            bResult = readSourcesPhysical();
        } // end if

        if( bResult && !bPauseTransfer )
        {
            if( clTransfer.getConfigurationObjects() != null )
            {
                NILogicalConfigurationService clLcs = aniServices[SOURCE]
                        .getLogicalConfigurationService();

                bResult = storeConfigObjects( clTransfer
                        .getConfigurationObjects(), clLcs );
            }
            else if( clTransfer.isLogicalInScope() )
            {
                bResult = readSourcesLogical();

                if( !bPauseTransfer && bResult && clTransfer.isHostInScope() )
                {
                    bResult = readSourcesHosts();
                } // end if
            } // end if-else
        } // end if

        // reading of the source failed
        if( !bResult )
        {
            sendEvent( 16, null, null );
        }
        // reading was complete and not interrupted
        else if( !bPauseTransfer )
        {
            bReadingComplete = true;

            if( bReadAndPause )
            {
                bPauseTransfer = true;
                bResult = clProcessor.pauseTransfer( clTransfer )
                        .isSuccessful();
            } // end if

            if( bResult )
            {
                sendEvent( 0, null, null );
            } // end if
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method stores the objects passed in as parameters together with
     * the objects they depend on, so that they can be transferred to another
     * facility.
     * 
     * @param aniObjects
     *            an array of objects that should be stored
     * @param clSource
     *            the source logical configuration service
     */
    // ______________________________________________________________________
    private boolean storeConfigObjects( NIResource[] aniObjects,
            NILogicalConfigurationService clSource )
    {
        final String METHOD_NAME = "storeConfigObjects()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = true;

        try
        {
            // loop through all the objects we were given and find all their
            // dependencies
            for( int iIndx = 0; ( iIndx < aniObjects.length ) && !bPauseTransfer
                    && bResult; iIndx++ )
            {
                if( aniObjects[iIndx] != null )
                {
                    if( aniObjects[iIndx] instanceof NIVolumeGroup )
                    {
                        NIVolumeGroup clVolGroup = ( NIVolumeGroup ) aniObjects[iIndx];
                        addConfigObject(
                                ( ( NIVolumeGroupID ) clVolGroup.getID() )
                                        .getESS(), clVolGroup, VOL_GROUPS );
                    }
                    else if( aniObjects[iIndx] instanceof NIIOPort )
                    {
                        NIIOPort clIoPort = ( NIIOPort ) aniObjects[iIndx];

                        addConfigObject( ( ( NIIOPortID ) clIoPort.getID() )
                                .getESS(), clIoPort, IO_PORTS );
                    }
                    else if( aniObjects[iIndx] instanceof NIArray )
                    {
                        NIArray clArray = ( NIArray ) aniObjects[iIndx];

                        addConfigObject( ( ( NIArrayID ) clArray.getID() )
                                .getESS(), clArray, ARRAYS );
                    }
                    else if( aniObjects[iIndx] instanceof NIRank )
                    {
                        NIRank clRank = ( NIRank ) aniObjects[iIndx];

                        // get the array(s) associated with the rank and store
                        // them as well
                        List lstArrays = getResourceList( clSource
                                .getArrays( clRank.getArrayIDs() ) );

                        NICLGeneralUtils.cleanArrays( lstArrays );
                        bResult = storeConfigObjects( ( NIResource[] ) lstArrays
                                .toArray( new NIResource[0] ), clSource );

                        addConfigObject( ( ( NIRankID ) clRank.getID() )
                                .getESS(), clRank, RANKS );
                    }
                    else if( aniObjects[iIndx] instanceof NIExtentPool )
                    {
                        NIExtentPool clPool = ( NIExtentPool ) aniObjects[iIndx];

                        NIResourceID clId = clPool.getID();
                        int iPoolId = ( ( NIExtentPoolID ) clId ).getExtentPoolNumber();
                        NIESSID clIdEss = ( ( NIExtentPoolID ) clId ).getESS();

                        // store the ranks associated with the extent pool
                        bResult = storeConfigObjects( getRanks( clSource, clIdEss,
                                iPoolId ), clSource );

                        addConfigObject( clIdEss, clPool, EXTENT_POOLS );
                    }
                    else if( aniObjects[iIndx] instanceof NILSS )
                    {
                        NILSS clLss = ( NILSS ) aniObjects[iIndx];

                        addConfigObject( ( ( NILSSID ) clLss.getID() ).getESS(), clLss, LSSS );
                    }
                    else if( aniObjects[iIndx] instanceof NIVolume )
                    {
                        NIVolume clVolume = ( NIVolume ) aniObjects[iIndx];
                        NILSSID clLssId = ( ( NIVolumeID ) clVolume.getID() ).getLSS();
                        NIESSID clIdEss = clLssId.getESS();

                        addConfigObject( clIdEss, clVolume, VOLUMES );

                        // get the lss associated with the volume and store it
                        // as well
                        NIConfigQueryResult clQueryResult = clSource
                                .getLogicalSubsystems( new NILSSID[] { clLssId } );
                        NILSS clLss = ( NILSS ) getResource( clQueryResult, 1 );

                        addConfigObject( clIdEss, clLss, LSSS );

                        // get the volume's extent pool and store that as well
                        NIExtentPoolID[] aniPoolIds = new NIExtentPoolID[] { clVolume
                                .getExtentPool() };
                        clQueryResult = clSource.getExtentPools( aniPoolIds );
                        NIExtentPool clPool = ( NIExtentPool ) getResource(
                                clQueryResult, 1 );

                        addConfigObject( clIdEss, clPool, EXTENT_POOLS );
                    }
                    else if( aniObjects[iIndx] instanceof NIAuxVolume )
                    {
                        NIResourceID clId = ( ( NIVolume ) aniObjects[iIndx] ).getID();

                        addConfigObject( clId.getESS(), aniObjects[iIndx], AUX_VOLUMES );

                        // get the volume's extent pool and store that as well
                        NIExtentPoolID[] aniPoolIds = new NIExtentPoolID[] { ( ( NIVolume ) aniObjects[iIndx] )
                                .getExtentPool() };
                        NIConfigQueryResult clQueryResult = clSource
                                .getExtentPools( aniPoolIds );
                        NIExtentPool clPool = ( NIExtentPool ) getResource(
                                clQueryResult, 1 );

                        addConfigObject( clId.getESS(), clPool, EXTENT_POOLS );
                    }
                    else
                    {
                        // we were given an unexpected object to process
                        sendEvent( 7, null, null );
                        bResult = false;
                    } // end if-else
                } // end if
            } // end for
        }
        catch( NIUnauthorizedServerException e )
        {
            sendEvent( 12, null, e );
            bResult = false;
        }
        catch( NIUnsupportedException e )
        {
            sendEvent( 9, null, e );
            bResult = false;
        }
        catch( NIUnavailableServerException e )
        {
            sendEvent( 5, null, e );
            bResult = false;
        } // end catch
        catch( NICLException e )
        {
            sendEvent( 8, null, e );
            bResult = false;
        } // end catch
        catch( NIServerException e )
        {
            sendEvent( 6, null, e );
            bResult = false;
        }
        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method stores a configuration object.
     * 
     * @param clIdEss
     *            the ESS ID the object belongs under
     * @param clObject
     *            the object to store
     * @param iType
     *            the configuration object type of the object
     */
    // ______________________________________________________________________
    private boolean addConfigObject( NIESSID clIdEss, Object clObject,
            int iType )
    {
        final String METHOD_NAME = "addConfigObject()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bGotIt = false;
        boolean bResult = true;
        int iIdIntValue = NICLGeneralUtils
                .getIdIntValue( ( NIResource ) clObject );

        if( ( iType >= NUM_CONFIG_OBJECT_TYPES )
                || !clIdEss.getStorageFacility().equals( aniSfids[SOURCE] ) )
        {
            sendEvent( 7, null, null );
            bResult = false;
        } // end if

        // create a list, if necessary
        int iSiteIndxE = NICLGeneralUtils.getImageIndex( clIdEss );
        if( alstConfigObjs[iSiteIndxE][iType] == null )
        {
            alstConfigObjs[iSiteIndxE][iType] = new ArrayList( 1 );
        } // end if

        // find out if the object is already in the list; if not, add it
        int iSize = alstConfigObjs[iSiteIndxE][iType].size();
        for( int iIndx = 0; ( iIndx < iSize ) && !bGotIt; iIndx++ )
        {
            if( iIdIntValue == NICLGeneralUtils
                    .getIdIntValue( ( NIResource ) alstConfigObjs[iSiteIndxE][iType]
                            .get( iIndx ) ) )
            {
                bGotIt = true;
            } // end if
        } // end for

        if( !bGotIt )
        {
            alstConfigObjs[iSiteIndxE][iType].add( clObject );
            iTotalObjs++;
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method adds an object to the list of objects to be deleted from the
     * target image.
     * 
     * @param clObject
     *            the object to be deleted
     */
    // ______________________________________________________________________
    private boolean addDeleteObject( NIResource clObject )
    {
        final String METHOD_NAME = "addDeleteObject()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = true;
        int iSiteIndxE;
        int iType = getResourceIndex( clObject );

        if( iType < 0 )
        {
            sendEvent( 7, null, null );
            bResult = false;
        } // end if

        // create a list, if necessary
        iSiteIndxE = NICLGeneralUtils.getImageIndex( clObject.getID() );
        if( alstDeleteObjs[iSiteIndxE][iType] == null )
        {
            alstDeleteObjs[iSiteIndxE][iType] = new ArrayList();
        } // end if

        if( !isContained( alstDeleteObjs, clObject ) )
        {
            alstDeleteObjs[iSiteIndxE][iType].add( clObject );

            // add the volume id to a table so that the deletion check will be
            // faster
            if( clObject instanceof NIVolume )
            {
                // Volume numbers are used directly as the table index.
                abVolDeletionTable[iSiteIndxE][NICLGeneralUtils
                        .getIdIntValue( clObject )] = true;
            } // end if
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method merges the source resource into the target resource and, if
     * that changed the target, adds it to the list of objects to be modified.
     * 
     * @param clSource
     *            the source resource
     * @param iIndxE
     *            the image index
     * @param iType
     *            the configuration object type
     * @param clTarget
     *            the target resource to be modified
     */
    // ______________________________________________________________________
    private boolean addModifyObject( NIResource clSource, int iIndxE,
            int iType, NIResource clTarget )
    {
        final String METHOD_NAME = "addModifyObject(NIResource, int, int, NIResource)";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = false;

        if( NICLResourceComparator.merge( clSource, clTarget ) )
        {
            bResult = addModifyObject( clTarget, iIndxE, iType );
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method adds an object to the list of objects to be modified on the
     * target image.
     * 
     * @param clObject
     *            the object to be modified
     */
    // ______________________________________________________________________
    private boolean addModifyObject( NIResource clObject, int iIndxE, int iType )
    {
        final String METHOD_NAME = "addModifyObject(NIResource, int, int)";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = true;

        if( iType >= NUM_CONFIG_OBJECT_TYPES )
        {
            sendEvent( 7, null, null );
            bResult = false;
        } // end if

        // create a list, if necessary
        if( alstModifyObjs[iIndxE][iType] == null )
        {
            alstModifyObjs[iIndxE][iType] = new ArrayList( 1 );
        } // end if
        alstModifyObjs[iIndxE][iType].add( clObject );

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method reads the physical configuration of the source facility.
     */
    // ______________________________________________________________________
    private boolean readSourcesPhysical()
    {
        final String METHOD_NAME = "readSourcesPhysical()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = false;

        try
        {
            int nFiconEsconPorts = 0;
            int nFibrePorts = 0;

            List arrayX = new ArrayList();

            NIDomainService clDomainService = aniDomainService[SOURCE];
            NILogicalConfigurationService clLcs = aniServices[SOURCE]
                    .getLogicalConfigurationService();
            NIPhysicalConfigurationService clPcs = aniServices[SOURCE]
                    .getPhysicalConfigurationService();

            NIConfigQueryResult clQueryResult = clDomainService
                    .getStorageFacility( aniSfids[SOURCE] );
            NIStorageFacilityImpl clSf = ( NIStorageFacilityImpl ) getResource(
                    clQueryResult, 1 );

            // Get the list of esss
            List lstEsss = getResourceList( getSfis(
                    ( NIStorageFacilityID ) clSf.getID(), SOURCE ) );
            int iEssLength = lstEsss.size();

            for( int iIndex = 0; iIndex < iEssLength; iIndex++ )
            {
                // Get the array sites
                List lstArraySites = getResourceList( clLcs
                        .getArraySites( ( NIESSID ) ( ( NIESS ) lstEsss.get( iIndex ) )
                                .getID() ) );
                int iSites = lstArraySites.size();

                for( int iIndex1 = 0; iIndex1 < iSites; iIndex1++ )
                {
                    NIArraySite clSite = ( NIArraySite ) lstArraySites
                            .get( iIndex1 );

                    // Only even-numbered array sites add a DDM pack to the local list.
                    if( ( ( NIArraySiteID ) clSite.getID() ).getArraySiteNumber() % 2 == 0 )
                    {
                        arrayX.add( NIResourceFactory.newDDMPack(
                                NICLGeneralUtils.convertDDMCapacityMBtoGB( clSite
                                        .getDiskCapacity() ) * 1000,
                                clSite.getDiskRPM(), 1, clSite.getDiskClass() ) );
                    } // end if
                } // end for
            } // end for

            for( int iIndex = 0; iIndex < iEssLength; iIndex++ )
            {
                clPcs.getESCONPorts( ( NIESSID ) ( ( NIESS ) lstEsss.get( iIndex ) )
                        .getID() );
            } // end for

            for( int iIndex = 0; iIndex < iEssLength; iIndex++ )
            {
                clPcs.getNetworkPorts( ( NIESSID ) ( ( NIESS ) lstEsss.get( iIndex ) )
                        .getID() );
            } // end for

            for( int iIndex = 0; iIndex < iEssLength; iIndex++ )
            {
                // Get the fibre channel ports
                List lstFibrePorts = getResourceList( clPcs
                        .getFibreChannelPorts( ( NIESSID ) ( ( NIESS ) lstEsss
                                .get( iIndex ) ).getID() ) );
                int iPorts = lstFibrePorts.size();

                for( int iIndx1 = 0; iIndx1 < iPorts; iIndx1++ )
                {
                    if( ( ( NIIOPort ) lstFibrePorts.get( iIndx1 ) ).getPortType() == 20 )
                    {
                        nFiconEsconPorts++;
                    }
                    else
                    {
                        nFibrePorts++;
                    } // end if-else
                } // end for
            } // end for

            NIStorageFacilityID clId = ( NIStorageFacilityID ) clSf.getID();

            if( !bPauseTransfer )
            {
                bResult = true;
            }
        } // end try
        catch( NIUnavailableServerException e )
        {
            sendEvent( 5, null, e );
        }
        catch( NIServerException e )
        {
            sendEvent( 6, null, e );
        }

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method reads all logical configuration information for source
     * images to be transferred.
     * 
     * @return boolean a flag indicating whether or not reading was successful
     */
    // ______________________________________________________________________
    private boolean readSourcesLogical()
    {
        final String METHOD_NAME = "readSourcesLogical()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = false;

        try
        {
            // get all the esss of the source images
            NIConfigQueryResult clQueryResult = getSfisForXfer( SOURCE );
            List lstEsss = getResourceList( clQueryResult );
            NIESS[] aniEsss = new NIESS[lstEsss.size()];
            NIServices clSourceServices = aniServices[SOURCE];

            for( int i = 0; i < lstEsss.size(); i++ )
            {
                aniEsss[i] = ( NIESS ) lstEsss.get( i );
            } // end for

            NILogicalConfigurationService clLcs = clSourceServices
                    .getLogicalConfigurationService();

            // query all the resources of the source images
            for( int iIndx = 0; ( iIndx < aniEsss.length ) && !bPauseTransfer; iIndx++ )
            {
                if( aniEssIds[SOURCE][iIndx] != null )
                {
                    NIESSID clId = aniEssIds[SOURCE][iIndx];

                    addConfigObject( clId, aniEsss[iIndx], IMAGES );

                    if( !bPauseTransfer )
                    {
                        clQueryResult = clLcs.getArrays( clId );
                        alstConfigObjs[iIndx][ARRAYS] = getResourceList( clQueryResult );
                        NICLGeneralUtils
                                .cleanArrays( alstConfigObjs[iIndx][ARRAYS] );

                        iTotalObjs += alstConfigObjs[iIndx][ARRAYS].size();
                    } // end if

                    if( !bPauseTransfer )
                    {
                        clQueryResult = clLcs.getRanks( clId );
                        alstConfigObjs[iIndx][RANKS] = getResourceList( clQueryResult );

                        iTotalObjs += alstConfigObjs[iIndx][RANKS].size();
                    } // end if

                    if( !bPauseTransfer )
                    {
                        clQueryResult = clLcs.getExtentPools( clId );
                        alstConfigObjs[iIndx][EXTENT_POOLS] = getResourceList( clQueryResult );

                        iTotalObjs += alstConfigObjs[iIndx][EXTENT_POOLS].size();
                    } // end if

                    // query the volume groups associated with the ESS
                    if( !bPauseTransfer )
                    {
                        clQueryResult = clLcs.getVolumeGroups( clId );
                        alstConfigObjs[iIndx][VOL_GROUPS] = getResourceList( clQueryResult );

                        iTotalObjs += alstConfigObjs[iIndx][VOL_GROUPS].size();
                    } // end if

                    // query the lss resources associated with the ESS
                    if( !bPauseTransfer )
                    {
                        clQueryResult = clLcs.getLogicalSubsystems( clId );
                        alstConfigObjs[iIndx][LSSS] = getResourceList( clQueryResult );

                        iTotalObjs += alstConfigObjs[iIndx][LSSS].size();
                    } // end if

                    // query the volumes of each lss
                    if( !bPauseTransfer )
                    {
                        List lstLss = alstConfigObjs[iIndx][LSSS];

                        int iSizeLss = lstLss.size();
                        List lstVolumes = new ArrayList();
                        for( int iIndexLss = 0; iIndexLss < iSizeLss; iIndexLss++ )
                        {
                            List lstVolumes1 = getResourceList( clLcs
                                    .getVolumes( ( NILSSID ) ( ( NILSS ) lstLss
                                            .get( iIndexLss ) ).getID() ) );
                            int iSizeVl = lstVolumes1.size();
                            boolean bFoundNoAlias = false;
                            boolean bFoundAlias = false;

                            for( int iIndexVl = 0; iIndexVl < iSizeVl; iIndexVl++ )
                            {
                                NIVolume clVolume = ( NIVolume ) lstVolumes1
                                        .get( iIndexVl );

                                lstVolumes.add( clVolume );

                                // store the list index for the volume
                                // according to the CL volume number
                                aiSrcVolIndx[iIndx][NICLGeneralUtils
                                        .getIdIntValue( clVolume )] = ( lstVolumes
                                        .size() - 1 );

                                if( clVolume.isAlias() )
                                {
                                    bFoundAlias = true;
                                }
                                else
                                {
                                    bFoundNoAlias = true;
                                }
                            } // end for

                            // base and alias volumes of an LSS are each
                            // created in bulk, so count one object for each
                            if( bFoundNoAlias )
                            {
                                iTotalObjs++;
                            }
                            if( bFoundAlias )
                            {
                                iTotalObjs++;
                            }
                        } // end for
                        NIConfigQueryResult clQuery = new NIConfigQueryResultImpl(
                                lstVolumes, true, 0L );
                        alstConfigObjs[iIndx][VOLUMES] = getResourceList( clQuery );
                    } // end if

                    if( !bPauseTransfer )
                    {
                        clQueryResult = clLcs.getAuxVolumes( clId );
                        alstConfigObjs[iIndx][AUX_VOLUMES] = getResourceList( clQueryResult );

                        iTotalObjs += alstConfigObjs[iIndx][AUX_VOLUMES].size();
                    } // end if
                } // end if
            } // end for

            // if there was no interruption, reading of resources was successful
            if( !bPauseTransfer )
            {
                bResult = true;
            } // end if
        } // end try
        catch( NIUnavailableServerException e )
        {
            sendEvent( 5, null, e );
            bResult = false;
        }
        catch( NIServerException e )
        {
            sendEvent( 6, null, e );
            bResult = false;
        } // end try-catch

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method reads the SCSI host ports and I/O ports of the source
     * images.
     * 
     * @return boolean a flag indicating whether or not queries were successful
     */
    // ______________________________________________________________________
    private boolean readSourcesHosts()
    {
        final String METHOD_NAME = "readSourcesHosts()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = true;

        try
        {
            NIConfigQueryResult clQueryResult = getSfisForXfer( SOURCE );
            List lstEsss = getResourceList( clQueryResult );
            List lstPorts = new ArrayList();
            NIESS[] aniEsss = new NIESS[lstEsss.size()];
            NIServices clSourceServices = aniServices[SOURCE];

            for( int i = 0; i < lstEsss.size(); i++ )
            {
                aniEsss[i] = ( NIESS ) lstEsss.get( i );
            } // end for

            NIHostConfigurationService hcs = clSourceServices
                    .getHostConfigurationService();

            // query the SCSI host ports of the images
            for( int iIndex = 0; ( iIndex < aniEsss.length ) && !bPauseTransfer; iIndex++ )
            {
                if( aniEssIds[SOURCE][iIndex] != null )
                {
                    clQueryResult = hcs.getSCSIHostPorts( aniEssIds[SOURCE][iIndex] );
                    alstConfigObjs[iIndex][SCSI_PORTS] = getResourceList( clQueryResult );

                    iTotalObjs += alstConfigObjs[iIndex][SCSI_PORTS].size();
                } // end if
            } // end for

            NIPhysicalConfigurationService pcs = clSourceServices
                    .getPhysicalConfigurationService();

            // query the I/O ports of the images
            for( int iIndex = 0; ( iIndex < aniEsss.length ) && !bPauseTransfer; iIndex++ )
            {
                if( aniEssIds[SOURCE][iIndex] != null )
                {
                    NIESSID clId = aniEssIds[SOURCE][iIndex];
                    if( !NICLGeneralUtils.isReef( clId ) )
                    {
                        lstPorts.addAll( getResourceList( pcs.getESCONPorts( clId ) ) );
                    } // end if

                    lstPorts.addAll( getResourceList( pcs.getFibreChannelPorts( clId ) ) );

                    // The same port list is shared across images, so the second image's list also
                    // holds the first image's ports.
                    alstConfigObjs[iIndex][IO_PORTS] = lstPorts;

                    iTotalObjs += alstConfigObjs[iIndex][IO_PORTS].size();
                } // end if
            }
        } // end try
        catch( NIUnavailableServerException e )
        {
            sendEvent( 5, null, e );

            bResult = false;
        }
        catch( NIServerException e )
        {
            sendEvent( 6, null, e );

            bResult = false;
        } // end try-catch

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method checks the compatibilty between source and target images.
     */
    // ______________________________________________________________________
    private boolean checkPhysicalCompatibility()
    {
        final String METHOD_NAME = "checkPhysicalCompatibility()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = true;

        if( clTransfer.isLogicalInScope() )
        {
            for( int iIndxE = 0; ( iIndxE < NUM_IMAGES_FOR_XFER )
                    && !bPauseTransfer && bResult; iIndxE++ )
            {
                if( aniEssIds[TARGET][iIndxE] != null )
                {
                    // check that there are enough arrays sites
                    bResult = checkAvailSites( iIndxE );

                    // check that all DDMs are good
                    if( bResult )
                    {
                        bResult = checkDdms( iIndxE );
                    } // end if

                    // check that the host ports can be configured
                    if( bResult && clTransfer.isHostInScope() )
                    {
                        bResult = checkHostSupport( iIndxE );
                    } // end if
                } // end if
            } // end for
        } // end if

        if( !bResult )
        {
            sendEvent( 15, null, null );
        }
        else if( !bPauseTransfer )
        {
            bPhysicalCheckComplete = true;
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    /**
     * This method creates a configuration resource on the target.
     * 
     * @param clIdEss
     *            the ESS ID of the target images
     * @param clRsrc
     *            the resource to create
     * @return NIConfigResult the result of the creation
     */
    private NIConfigResult createResource( NIESSID clIdEss, NIResource clRsrc )
            throws NIServerException
    {
        final String METHOD_NAME = "createResource()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        NIConfigResult clResult = null;

        NIHostConfigurationService clHcs = aniServices[TARGET]
                .getHostConfigurationService();
        NILogicalConfigurationService clLcs = aniServices[TARGET]
                .getLogicalConfigurationService();
        NIOfflineDomainService clDomainService = aniServices[TARGET]
                .getOfflineDomainService();

        if( clRsrc == null )
        {
            clResult = new NIConfigResultImpl( null, false, -1099694077L );
        }
        else
        {
            NIOlcLogger.info( clTransfer.getTransferID() + ": creating "
                    + clRsrc.getClass().getName() + " - 0x"
                    + Integer.toHexString( NICLGeneralUtils.getIdIntValue( clRsrc ) )
                    + " (" + curCfgObj + ")" );

            // create the resource based on the type passed as the parameter
            if( clRsrc instanceof NIOfflineStorageFacility )
            {
                NIOfflineStorageFacility clFacilityRsrc = ( NIOfflineStorageFacility ) clRsrc;
                clResult = clDomainService
                        .createStorageFacility( ( NIOfflineStorageFacility ) clRsrc );

                int iNumEss = clFacilityRsrc.getNumESS();
                // The target has two slots, so extra images from a larger facility get no ESS id.
                if( iNumEss > aniEssIds[TARGET].length )
                {
                    NIOlcLogger
                            .info( clTransfer.getTransferID()
                                    + ": WARNING - Num SFIs on facility not equal to num supported by CL (numEsss="
                                    + iNumEss + ")" );
                } // end if

                // update the ess ids for the target
                for( int iIndex = 0; ( iIndex < iNumEss )
                        && ( iIndex < aniEssIds[TARGET].length ); iIndex++ )
                {
                    // Target image ids are numbered from 1, so slot 0 holds image 1.
                    aniEssIds[TARGET][iIndex] = new NIESSID(
                            ( ( NIStorageFacilityID ) clResult.getResourceID() ),
                            iIndex + 1 );
                } // end for
            }
            else if( clRsrc instanceof NIESS )
            {
                clResult = new NIConfigResultImpl( null, true, 0L );
            }
            else if( clRsrc instanceof NIArray )
            {
                NIArray clArray = ( NIArray ) clRsrc;
                clArray = NIResourceFactory.newArray( ( NIArraySiteID[] ) NICLGeneralUtils.generateTargetIds( clIdEss,
                        clArray.getArraySites() ), clArray.getRaidType() );

                clResult = clLcs.createArray( clArray );
            }
            else if( clRsrc instanceof NIExtentPool )
            {
                NIExtentPool clPool = ( NIExtentPool ) clRsrc;

                NIExtentPool clNewPool = NIResourceFactory.newExtentPool(
                        clIdEss, clPool.getRankGroup(), clPool.getExtentType(),
                        clPool.getExtentLimit(), clPool.getUserName() );
                clResult = clLcs.createExtentPool( clNewPool );

                // apply the attributes that could not be set on creation
                if( clResult.isSuccessful() )
                {
                    if( !NICLResourceComparator.compareModifiables( clPool,
                            clNewPool ) )
                    {
                        NIExtentPool clPoolNew = ( NIExtentPool ) getResource(
                                clLcs.getExtentPools( new NIExtentPoolID[] { ( NIExtentPoolID ) clResult
                                        .getResourceID() } ), 5 );
                        NICLResourceComparator.merge( clPool, clPoolNew );
                        clResult = ( NIConfigResult ) getResult( clLcs
                                .modifyExtentPool( new NIExtentPool[] { clPoolNew } ) );
                    } // end if
                } // end if
            }
            else if( clRsrc instanceof NIRank )
            {
                NIRank clRank = ( NIRank ) clRsrc;
                NIArrayID[] aniArrayIds = ( NIArrayID[] ) NICLGeneralUtils
                        .generateTargetIds( clIdEss, clRank.getArrayIDs() );
                NIRank clNewRank = NIResourceFactory.newRank( aniArrayIds,
                        clRank.getExtentType() );

                for( int i = 0; i < aniArrayIds.length; i++ )
                {
                    waitForArrayStatus( aniArrayIds[i] );
                } // end for

                clResult = clLcs.createRank( clNewRank );

                if( clResult.isSuccessful() )
                {
                    if( NICLGeneralUtils
                            .getIdIntValue( clRank.getExtentPoolID() ) != -1 )
                    {
                        NIRankID clIdRank = ( NIRankID ) clResult
                                .getResourceID();
                        NIExtentPoolID clIdPool = ( NIExtentPoolID ) NICLGeneralUtils
                                .generateTargetId( clIdRank.getESS(), clRank
                                        .getExtentPoolID() );
                        clResult = assignRank( clIdPool, clIdRank );
                    }
                    else
                    {
                        waitForRankConfiguration( clLcs, ( NIRankID ) clResult
                                .getResourceID() );
                    } // end if-else
                } // end if
            }
            else if( clRsrc instanceof NILSS )
            {
                NILSS clLss = ( NILSS ) clRsrc;
                if( clLss.getDeviceType() instanceof NIDeviceTypeCKD )
                {
                    NILSS clNewLss = NIResourceFactory.newLSS( clIdEss,
                            NICLGeneralUtils.getIdIntValue( clLss ), clLss
                                    .getSSID(), clLss.getDeviceType(), clLss
                                    .getCUBaseType() );

                    clResult = clLcs.createLogicalSubsystem( clNewLss );

                    if( clResult.isSuccessful() )
                    {
                        if( !NICLResourceComparator.compareModifiables( clLss,
                                clNewLss ) )
                        {
                            NILSS clTgtLss = ( NILSS ) getResource( clLcs
                                    .getLogicalSubsystems( new NILSSID[] { ( NILSSID ) clResult
                                            .getResourceID() } ), 5 );
                            NICLResourceComparator.merge( clLss, clTgtLss );
                            clResult = ( NIConfigResult ) getResult( clLcs
                                    .modifyLogicalSubsystems( new NILSS[] { clTgtLss } ) );
                        } // end if
                    } // end if
                }
                else
                {
                    clResult = new NIConfigResultImpl( null, true, 0L );
                } // end if else
            }
            else if( clRsrc instanceof NIVolume )
            {
                NIVolume clVolume = ( NIVolume ) clRsrc;
                NIVolume clNewVolume;
                NILSSID clIdLss = ( NILSSID ) NICLGeneralUtils.generateTargetId( clIdEss,
                        ( ( NIVolumeID ) clVolume.getID() ).getLSS() );

                if( clVolume.isAlias() )
                {
                    NIVolumeID clOrigId = ( NIVolumeID ) NICLGeneralUtils.generateTargetId( clIdEss, clVolume.getOriginalBaseVolumeID() );
                    NIVolumeGroupID clVgId = ( NIVolumeGroupID ) NICLGeneralUtils.generateTargetId( clIdEss, clVolume.getAliasMapVolumeGroup() );
                    clNewVolume = NIResourceFactory.newVolume( clIdLss, ( ( NIVolumeID ) clVolume.getID() ).getVolNumber(),
                            clOrigId, clVolume.getVolumeType(), clVolume.getUserName(), clVgId );
                    clResult = clLcs.createAliasVolumes( new NIVolume[] { clNewVolume } )[0];
                }
                else
                {
                    NIExtentPoolID clIdPool = ( NIExtentPoolID ) NICLGeneralUtils.generateTargetId( clIdEss, clVolume.getExtentPool() );

                    clNewVolume = NIResourceFactory.newVolume( clIdLss, ( ( NIVolumeID ) clVolume.getID() ).getVolNumber(),
                            clVolume.getUserName(), clIdPool, clVolume.getDataType(), clVolume.getVolumeType(),
                            clVolume.getCapacity(), clVolume.getStorageAllocationMethod(), clVolume.getExtentAllocationMethod() );
                    clResult = clLcs.createVolumes( new NIVolume[] { clNewVolume } )[0];
                }

                // apply the attributes that could not be set on creation
                if( clResult.isSuccessful() )
                {
                    if( !NICLResourceComparator.compareModifiables( clVolume, clNewVolume ) )
                    {
                        NIVolume clTgtVolume = ( NIVolume ) getResource( clLcs
                                .getVolumes( new NIVolumeID[] { ( NIVolumeID ) clResult
                                        .getResourceID() } ), 5 );
                        NICLResourceComparator.merge( clVolume, clTgtVolume );
                        clResult = ( NIConfigResult ) getResult( clLcs
                                .modifyVolumes( new NIVolume[] { clTgtVolume } ) );
                    } // end if
                } // end if
            }
            else if( clRsrc instanceof NIVolumeGroup )
            {
                NIVolumeGroup clVolGroup = ( NIVolumeGroup ) clRsrc;
                NIVolumeGroup clNewVolGroup;

                // don't reconfigure the reserved volume groups
                if( ( clVolGroup.getType() instanceof NIVolumeGroupTypeFiconEsconAll )
                        || ( clVolGroup.getType() instanceof NIVolumeGroupTypeSCSIAll )
                        || ( clVolGroup.getType() instanceof NIVolumeGroupTypeSCSI520All ) )
                {
                    clResult = new NIConfigResultImpl( null, true, 0L );
                }
                else
                {
                    clNewVolGroup = NIResourceFactory.newVolumeGroup( clIdEss,
                            clVolGroup.getUserName(), clVolGroup.getType() );
                    clResult = clLcs.createVolumeGroup( clNewVolGroup );
                    if( clResult.isSuccessful() )
                    {
                        if( !NICLResourceComparator.compareModifiables(
                                clVolGroup, clNewVolGroup ) )
                        {
                            NIVolumeGroup clTgtVolGroup = ( NIVolumeGroup ) getResource( clLcs
                                    .getVolumeGroups( new NIVolumeGroupID[] { ( NIVolumeGroupID ) clResult
                                            .getResourceID() } ), 5 );

                            NICLResourceComparator.merge( clVolGroup,
                                    clTgtVolGroup );

                            // remove volumes which do not exist in the
                            // source configuration
                            NICLGeneralUtils
                                    .removeInvalidVols(
                                            clTgtVolGroup,
                                            aiSrcVolIndx[NICLGeneralUtils
                                                    .getImageIndex( clIdEss )] );
                            clResult = clLcs.modifyVolumeGroup( clTgtVolGroup );
                        } // end if
                    } // end if
                } // end if-else
            }
            else if( clRsrc instanceof NISCSIHostPort )
            {
                NISCSIHostPort clIoPort = ( NISCSIHostPort ) clRsrc;
                NISCSIHostPort clNewIoPort = NIResourceFactory
                        .newSCSIHostPort( clIdEss, clIoPort.getWWPN(),
                                clIoPort.getPortProfile(), clIoPort
                                        .getUserHostName(), clIoPort
                                        .getUserHostDescription() );

                clResult = clHcs.createHostPort( clNewIoPort );

                if( clResult.isSuccessful() )
                {
                    if( !NICLResourceComparator.compareModifiables( clIoPort,
                            clNewIoPort ) )
                    {
                        NISCSIHostPort clTgtIoPort = ( NISCSIHostPort ) getResource(
                                clHcs
                                        .getSCSIHostPorts( new NISCSIHostPortID[] { ( NISCSIHostPortID ) clResult
                                                .getResourceID() } ),
                                5 );
                        NICLResourceComparator.merge( clIoPort, clTgtIoPort );
                        clResult = clHcs.modifyHostPort( clTgtIoPort );
                    } // end if
                } // end if
            }
            else
            {
                clResult = new NIConfigCreatedResultImpl(
                        clRsrc.getID(), false, -1099694077L );
            } // end if-else

            // if the creation was NOT successful, stop processing
            if( !clResult.isSuccessful() )
            {
                pause();

                NIOlcLogger.info( clTransfer.getTransferID()
                        + ": ERROR - when trying to create resource" );
                NIOlcLogger.info( clTransfer.getTransferID()
                        + ": ERROR - resource is " + clRsrc );
            } // endif
            else
            {
                // the created resource got a different id than expected
                if( NICLGeneralUtils.getIdIntValue( clRsrc ) != NICLGeneralUtils
                        .getIdIntValue( clResult.getResourceID() ) )
                {
                    NIOlcLogger
                            .info( clTransfer.getTransferID()
                                    + ": WARNING - expected ID does not equal actual ID..." );
                    NIOlcLogger
                            .info( clTransfer.getTransferID()
                                    + ": WARNING - expected ID:  "
                                    + clRsrc.getID() );
                    NIOlcLogger
                            .info( clTransfer.getTransferID()
                                    + ": WARNING - actual ID:    "
                                    + clResult.getResourceID() );

                    updateDummyId( clRsrc.getID(), clResult.getResourceID() );
                } // endif

                NIOlcLogger.info( clTransfer.getTransferID() + ": progress - "
                        + getProgress() );
            } // end if-else
        } // end if-else

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return clResult;
    }

    // ______________________________________________________________________
    /**
     * This method returns the first array site found on the target which is
     * not used by an array, or is unassigned, and which is not specified for
     * any array in the config to be created.
     * 
     * @param clIdEss
     *            the ESS ID whose sites should be searched
     * @return NIArraySiteID an available array site, or null
     */
    // ______________________________________________________________________
    private NIArraySiteID findAvailSite( NIESSID clIdEss )
            throws NIServerException
    {
        final String METHOD_NAME = "findAvailSite()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        NIArraySiteID clResult = null;
        NILogicalConfigurationService clLcs = aniServices[TARGET].getLogicalConfigurationService();
        if( clIdEss != null )
        {
            int iSiteIndxE = NICLGeneralUtils.getImageIndex( clIdEss );

            List lstArraySites = getResourceList( clLcs
                    .getArraySites( clIdEss ) );

            for( int i = 0, iSize = lstArraySites.size(); ( i < iSize )
                    && !bPauseTransfer && ( clResult == null ); i++ )
            {
                NIArraySite clArraySite = ( NIArraySite ) lstArraySites.get( i );

                // the array site is not in use
                if( ( clArraySite.getArrayID() == null )
                        || ( clArraySite.getArraySiteStatus() == 1 ) )
                {
                    // make sure that this array site is not used by an
                    // array to be created
                    boolean bOk = true;
                    int iIntVal = NICLGeneralUtils
                            .getIdIntValue( clArraySite );
                    int iSize1 = alstConfigObjs[iSiteIndxE][ARRAYS].size();

                    for( int iIndexA = 0; ( iIndexA < iSize1 ) && bOk
                            && !bPauseTransfer; iIndexA++ )
                    {
                        NIArraySiteID[] clIds = ( ( NIArray ) alstConfigObjs[iSiteIndxE][ARRAYS]
                                .get( iIndexA ) ).getArraySites();

                        for( int iIndexS = 0; ( iIndexS < clIds.length )
                                && bOk; iIndexS++ )
                        {
                            if( NICLGeneralUtils
                                    .getIdIntValue( clIds[iIndexS] ) == iIntVal )
                            {
                                bOk = false;
                            } // end if
                        } // end for
                    } // end for

                    if( bOk )
                    {
                        clResult = ( NIArraySiteID ) clArraySite.getID();
                    } // end if
                }
            } // end for
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return clResult;
    }

    // ______________________________________________________________________
    /**
     * This method generates dummy resources for all target images. These
     * dummy resources are deleted at the end of the transfer.
     */
    // ______________________________________________________________________
    private void generateDummyRsrcs() throws NIServerException
    {
        final String METHOD_NAME = "generateDummyRsrcs()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        for( int iIndexE = 0; ( iIndexE < NUM_IMAGES_FOR_XFER )
                && !bPauseTransfer; iIndexE++ )
        {
            for( int i = 0; ( i < NUM_CONFIG_OBJECT_TYPES )
                    && !bPauseTransfer; i++ )
            {
                if( !bPauseTransfer )
                {
                    // create a container at this index, if necessary
                    if( lstDummyIds[i] == null )
                    {
                        lstDummyIds[i] = new ArrayList();
                    } // end if

                    lstDummyIds[i].addAll( generateDummyRsrcs( aniEssIds[TARGET][iIndexE], i ) );
                } // end if
            } // end for
        } // end for

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
    }

    // ______________________________________________________________________
    /**
     * This method generates dummy resources for the ESS specified by the first
     * input parameter, filling every id below the highest id to be created
     * that will not be in use on the target. Dummy resources are generated
     * for arrays, extent pools, volume groups and SCSI host ports only.
     * 
     * @return List a list of the new ids that were generated, so that the dummy
     *         objects can later be deleted
     */
    // ______________________________________________________________________
    private List generateDummyRsrcs( NIESSID clIdEss, int iType )
            throws NIServerException
    {
        final String METHOD_NAME = "generateDummyRsrcs(NIESSID, int)";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        ArrayList lstDummyIds = new ArrayList();
        NIResource clResource = null;

        if( ( clIdEss != null )
                && ( ( iType == ARRAYS ) || ( iType == EXTENT_POOLS )
                        || ( iType == VOL_GROUPS ) || ( iType == SCSI_PORTS ) ) )
        {
            int iMaxYetToBuild = -1;

            int iSiteIndxE = NICLGeneralUtils.getImageIndex( clIdEss );
            List lstToBuild = alstConfigObjs[iSiteIndxE][iType];
            int iToBuild = lstToBuild.size();

            // get the largest resource number yet to build
            for( int i = 0; i < iToBuild; i++ )
            {
                int iIdIntValue = NICLGeneralUtils.getIdIntValue( ( NIResource ) lstToBuild.get( i ) );

                if( iIdIntValue > iMaxYetToBuild )
                {
                    iMaxYetToBuild = iIdIntValue;
                } // end if
            } // end for

            // Sized so every id from 0 up to the highest id to be built has a slot; ids above that
            // range are ignored. With nothing to build, iMaxYetToBuild stays -1 and the table is
            // empty, so no dummies are made.
            boolean[] abTaken = new boolean[iMaxYetToBuild + 1];
            Arrays.fill( abTaken, false );

            // mark the ids that exist on the target
            List lstInUse = getResourceList( getSfiResources( clIdEss, iType ) );

            for( int i = 0, iSize = lstInUse.size(); i < iSize; i++ )
            {
                int iIdIntValue = NICLGeneralUtils
                        .getIdIntValue( ( NIResource ) lstInUse.get( i ) );
                if( iIdIntValue <= iMaxYetToBuild )
                {
                    abTaken[iIdIntValue] = true;
                } // end if
            } // end for

            // the ids of resources to be deleted will be free
            List lstToDelete = alstDeleteObjs[iSiteIndxE][iType];
            // Target ids scheduled for deletion are freed here before the ids to be built are
            // marked, so a deleted id that is also rebuilt ends up taken.
            for( int i = 0, iSize = lstToDelete.size(); i < iSize; i++ )
            {
                int iIdIntValue = NICLGeneralUtils
                        .getIdIntValue( ( NIResource ) lstToDelete.get( i ) );
                if( iIdIntValue <= iMaxYetToBuild )
                {
                    abTaken[iIdIntValue] = false;
                } // end if
            } // end for

            // the ids of resources to be created are taken
            for( int i = 0; i < iToBuild; i++ )
            {
                int iIdIntValue = NICLGeneralUtils
                        .getIdIntValue( ( NIResource ) lstToBuild.get( i ) );
                if( iIdIntValue <= iMaxYetToBuild )
                {
                    abTaken[iIdIntValue] = true;
                } // end if
            } // end for

            // create a dummy resource for every free id
            for( int i = 0; ( i < abTaken.length ) && !bPauseTransfer; i++ )
            {
                if( !abTaken[i] )
                {
                    if( iType == ARRAYS )
                    {
                        NIArraySiteID arSiteID = findAvailSite( clIdEss );

                        if( arSiteID == null )
                        {
                            throw new NICLException( -1099694075L, 2 );
                        } // end if

                        clResource = NIResourceFactory.newArray( arSiteID,
                                DUMMY_RAID_TYPE );
                        assignSites( clIdEss, ( NIArray ) clResource, new NIArraySiteID[]
                        {
                            arSiteID
                        } );

                        ( ( NIArrayImpl ) clResource )
                                .setID( new NIArrayID( clIdEss, i ) );
                    }
                    else if( iType == EXTENT_POOLS )
                    {
                        clResource = NIResourceFactory.newExtentPool( clIdEss,
                                i % 2, DUMMY_EXTENT_TYPE,
                                DUMMY_USERNAME_PREFIX + i );

                        ( ( NIExtentPoolImpl ) clResource )
                                .setID( new NIExtentPoolID( clIdEss, i ) );
                    }
                    else if( iType == VOL_GROUPS )
                    {
                        if( !NICLGeneralUtils.isVolGroupIdReserved( i,
                                clIdEss.getType() ) )
                        {
                            clResource = NIResourceFactory.newVolumeGroup(
                                    clIdEss, DUMMY_USERNAME_PREFIX + i,
                                    DUMMY_VOL_GROUP_TYPE );
                            ( ( NIVolumeGroupImpl ) clResource )
                                    .setID( new NIVolumeGroupID( clIdEss, i ) );
                        }
                        else
                        {
                            clResource = null;
                        } // end if-else
                    }
                    else if( iType == SCSI_PORTS )
                    {
                        clResource = NIResourceFactory.newSCSIHostPort(
                                clIdEss, DUMMY_WWNN + i, DUMMY_PORT_PROFILE,
                                DUMMY_USERNAME_PREFIX + i, DUMMY_DESCRIPTION );
                        ( ( NISCSIHostPortImpl ) clResource )
                                .setID( new NISCSIHostPortID( clIdEss, i ) );
                    } // end if-else

                    if( clResource != null )
                    {
                        alstConfigObjs[iSiteIndxE][iType].add( clResource );
                        lstDummyIds.add( clResource.getID() );

                        // each dummy is created and deleted later
                        iTotalObjs += 2;
                    } // end if
                } // end if
            } // end for
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return lstDummyIds;
    }

    // ______________________________________________________________________
    /**
     * This method modifies a configuration resource on the target.
     * 
     * @param clRsrc
     *            the resource to modify
     */
    // ______________________________________________________________________
    private NIConfigResult modifyResource( NIResource clRsrc )
            throws NIServerException
    {
        final String METHOD_NAME = "modifyResource()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        NIConfigResult clResult = null;
        NIDomainService clDs = aniDomainService[TARGET];
        NIHostConfigurationService clHcs = aniServices[TARGET]
                .getHostConfigurationService();
        NILogicalConfigurationService clLcs = aniServices[TARGET]
                .getLogicalConfigurationService();
        NIPhysicalConfigurationService clPcs = aniServices[TARGET]
                .getPhysicalConfigurationService();

        if( clRsrc == null )
        {
            clResult = new NIConfigResultImpl( null, false, -1099694077L );
        }
        else
        {
            if( clRsrc instanceof NIESS )
            {
                clResult = clDs.modifyESS( ( NIESS ) clRsrc );
            }
            else if( clRsrc instanceof NIIOPort )
            {
                clResult = clPcs.modifyPort( ( NIIOPort ) clRsrc );
            }
            else if( clRsrc instanceof NIExtentPool )
            {
                NIExtentPool[] aniPools = new NIExtentPool[] { ( NIExtentPool ) clRsrc };

                clResult = clLcs.modifyExtentPool( aniPools )[0];
            }
            else if( clRsrc instanceof NIRank )
            {
                // assignRank handles both the assigning and unassigning
                NIRank clRank = ( NIRank ) clRsrc;

                clResult = assignRank( clRank.getExtentPoolID(),
                        ( NIRankID ) clRank.getID() );
            }
            else if( clRsrc instanceof NILSS )
            {
                NILSS[] aniLss = new NILSS[] { ( NILSS ) clRsrc };
                clResult = clLcs.modifyLogicalSubsystems( aniLss )[0];
            }
            else if( clRsrc instanceof NIVolume )
            {
                NIVolume[] aniVolumes = new NIVolume[] { ( NIVolume ) clRsrc };

                clResult = clLcs.modifyVolumes( aniVolumes )[0];
            }
            else if( clRsrc instanceof NIVolumeGroup )
            {
                NIVolumeGroupType clType = ( ( NIVolumeGroup ) clRsrc ).getType();

                // don't modify the reserved volume groups
                if( ( clType instanceof NIVolumeGroupTypeFiconEsconAll )
                        || ( clType instanceof NIVolumeGroupTypeSCSIAll )
                        || ( clType instanceof NIVolumeGroupTypeSCSI520All ) )
                {
                    clResult = new NIConfigResultImpl(
                            clRsrc.getID(), true, 0L );
                }
                else
                {
                    NIVolumeGroup clVolGroup = ( NIVolumeGroup ) clRsrc;
                    clResult = clLcs.modifyVolumeGroup( clVolGroup );
                } // end if-else
            }
            else if( clRsrc instanceof NISCSIHostPort )
            {
                clResult = clHcs.modifyHostPort( ( NISCSIHostPort ) clRsrc );
            }
            else
            {
                clResult = new NIConfigResultImpl(
                        clRsrc.getID(), false, -1099694077L );
            } // end if-else

            // if the modify was NOT successful, stop processing
            if( !clResult.isSuccessful() )
            {
                pause();
            } // endif
        } // end if-else

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return clResult;
    }

    // ______________________________________________________________________
    /**
     * This method deletes a single configuration resource on the target.
     * 
     * @param clId
     *            the ID of the resource to delete
     */
    // ______________________________________________________________________
    private NIConfigResult deleteResource( NIResourceID clId )
            throws NIServerException, NIUnavailableServerException
    {
        final String METHOD_NAME = "deleteResource()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME
                + ": " + clId );

        NIConfigResult clResult = null;

        NIResourceID[] aniResourceId = new NIResourceID[] { clId };

        NIConfigResult[] aniResultArray = deleteResources( aniResourceId );

        // Process results
        if( aniResultArray == null || aniResultArray.length <= 0 )
        {
            aniResultArray = new NIConfigResult[1];
            aniResultArray[0] = new NIConfigResultImpl( clId, false, 2L );
        } // end if
        clResult = aniResultArray[0];

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return clResult;
    }

    // ______________________________________________________________________
    /**
     * This method deletes configuration resources on the target.
     * 
     * @param aniIds
     *            the array of IDs corresponding to the resources to delete
     */
    // ______________________________________________________________________
    private NIConfigResult[] deleteResources( NIResourceID[] aniIds )
            throws NIServerException, NIUnavailableServerException
    {
        final String METHOD_NAME = "deleteResources()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        NIConfigResult[] aniResults = null;

        NIHostConfigurationService clHcs = aniServices[TARGET]
                .getHostConfigurationService();
        NILogicalConfigurationService clLcs = aniServices[TARGET]
                .getLogicalConfigurationService();

        // if there were resources to be deleted, delete them all; otherwise,
        // return an unsuccessful result
        if( ( aniIds != null ) && ( aniIds.length > 0 ) )
        {
            aniResults = new NIConfigResultImpl[aniIds.length];

            // delete the resources in the order given
            for( int iIndx = 0; ( iIndx < aniIds.length ) && !bPauseTransfer; iIndx++ )
            {
                if( aniIds[iIndx] instanceof NIArrayID )
                {
                    waitForArrayStatus( ( NIArrayID ) aniIds[iIndx] );

                    aniResults[iIndx] = clLcs
                            .deleteArray( ( NIArrayID ) aniIds[iIndx] );
                }
                else if( aniIds[iIndx] instanceof NIExtentPoolID )
                {
                    aniResults[iIndx] = clLcs
                            .deleteExtentPool( new NIExtentPoolID[] { ( NIExtentPoolID ) aniIds[iIndx] } )[0];
                }
                else if( aniIds[iIndx] instanceof NIRankID )
                {
                    NIConfigQueryResult clQueryRankResult = clLcs
                            .getRanks( new NIRankID[] { ( NIRankID ) aniIds[iIndx] } );
                    NIRank clRank = ( NIRank ) getResource( clQueryRankResult, 4 );

                    // release the rank from its extent pool first
                    if( NICLGeneralUtils.getIdIntValue( clRank
                            .getExtentPoolID() ) != -1 )
                    {
                        aniResults[iIndx] = assignRank( null,
                                ( NIRankID ) aniIds[iIndx] );
                    }
                    else
                    {
                        aniResults[iIndx] = new NIConfigResultImpl(
                                aniIds[iIndx], clQueryRankResult
                                        .isSuccessful(), clQueryRankResult
                                        .getCode() );
                    } // end if-else

                    if( aniResults[iIndx].isSuccessful() )
                    {
                        aniResults[iIndx] = clLcs
                                .deleteRank( new NIRankID[] { ( NIRankID ) aniIds[iIndx] } )[0];
                    } // end if
                }
                else if( aniIds[iIndx] instanceof NILSSID )
                {
                    NIConfigQueryResult clLssQueryResult = clLcs
                            .getLogicalSubsystems( new NILSSID[] { ( NILSSID ) aniIds[iIndx] } );

                    try
                    {
                        NILSS clLss = ( NILSS ) getResource( clLssQueryResult, 4 );
                        // only CKD LSSs are deleted explicitly
                        if( clLss.getDeviceType().equals( NIDeviceTypeCKD.Option ) )
                        {
                            aniResults[iIndx] = clLcs
                                    .deleteLogicalSubsystems( new NILSSID[] { ( NILSSID ) aniIds[iIndx] } )[0];
                        }
                        else
                        {
                            aniResults[iIndx] = new NIConfigResultImpl(
                                    null, true, 0L );
                        } // end if-else
                    }
                    // a successful query without exactly one LSS means the
                    // LSS no longer exists
                    catch( NICLException e )
                    {
                        // A failed query is a real error; a successful query that does not return
                        // exactly one LSS is taken to mean the LSS is already gone.
                        if( !clLssQueryResult.isSuccessful() )
                        {
                            throw e;
                        } // end if

                        NIOlcLogger
                                .info( clTransfer.getTransferID()
                                        + ": WARNING - Received NICLException while getting LSS "
                                        + aniIds[iIndx] );
                        NIOlcLogger
                                .info( clTransfer.getTransferID()
                                        + ": WARNING - Probably due to an automatically deleted FB LSS" );
                        aniResults[iIndx] = new NIConfigResultImpl(
                                null, true, 0L );
                    } // end try-catch
                }
                else if( aniIds[iIndx] instanceof NIVolumeID )
                {
                    aniResults[iIndx] = clLcs
                            .deleteVolumes( new NIVolumeID[] { ( NIVolumeID ) aniIds[iIndx] } )[0];
                }
                else if( aniIds[iIndx] instanceof NIVolumeGroupID )
                {
                    NIConfigQueryResult clQueryVgResult = clLcs
                            .getVolumeGroups( new NIVolumeGroupID[] { ( NIVolumeGroupID ) aniIds[iIndx] } );
                    NIVolumeGroupType clType = ( ( NIVolumeGroup ) getResource(
                            clQueryVgResult, 4 ) ).getType();

                    // don't delete the reserved volume groups
                    if( ( clType instanceof NIVolumeGroupTypeFiconEsconAll )
                            || ( clType instanceof NIVolumeGroupTypeSCSIAll )
                            || ( clType instanceof NIVolumeGroupTypeSCSI520All ) )
                    {
                        aniResults[iIndx] = new NIConfigResultImpl( null,
                                true, 0L );
                    }
                    else
                    {
                        // detach the host ports from the volume group first
                        List lstHostPorts = tgtReaders[NICLGeneralUtils
                                .getImageIndex( aniIds[iIndx] )].getSCSIHostPorts( ( NIVolumeGroupID ) aniIds[iIndx] );
                        int iItoOs = lstHostPorts.size();
                        boolean bSuccess = true;
                        for( int iIndex = 0; ( iIndex < iItoOs ) && bSuccess; iIndex++ )
                        {
                            NISCSIHostPort clHostPort = ( NISCSIHostPort ) lstHostPorts
                                    .get( iIndex );
                            // Host ports are detached from the volume group one by one before it
                            // is deleted; the first failure stops the loop, and the volume group
                            // is left in place.
                            clHostPort.setVolumeGroup( null );

                            aniResults[iIndx] = clHcs
                                    .modifyHostPort( clHostPort );

                            if( !aniResults[iIndx].isSuccessful() )
                            {
                                bSuccess = false;
                            } // end if
                        } // end for

                        // this volume group is safe to delete
                        if( bSuccess )
                        {
                            aniResults[iIndx] = clLcs
                                    .deleteVolumeGroup( ( NIVolumeGroupID ) aniIds[iIndx] );
                        } // end if
                    } // end if-else
                }
                else if( aniIds[iIndx] instanceof NIHostPortID )
                {
                    if( clTransfer.isHostInScope() )
                    {
                        aniResults[iIndx] = clHcs
                                .deleteHostPort( ( NIHostPortID ) aniIds[iIndx] );
                    }
                    else
                    {
                        aniResults[iIndx] = new NIConfigResultImpl( null,
                                true, 0L );
                    } // end if-else
                }
                else
                {
                    aniResults[iIndx] = new NIConfigResultImpl(
                            aniIds[iIndx], false, -1099694077L );
                } // end if-else

                // if the delete was NOT successful, stop processing
                if( !aniResults[iIndx].isSuccessful() )
                {
                    pause();
                } // endif
            } // end for
        } // end if
        else
        {
            aniResults = new NIConfigResultImpl[1];
            aniResults[0] = new NIConfigResultImpl( null, false, -1099694077L );
        } // end if-else

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return aniResults;
    }

    // ______________________________________________________________________
    /**
     * This method gets the configuration resources of the resource type
     * specified from the target image specified.
     * 
     * @param clIdEss
     *            the ESS id of the target image
     * @param iType
     *            the type of configuration object to retrieve
     * @return NIConfigQueryResult the result of the query
     */
    // ______________________________________________________________________
    private NIConfigQueryResult getSfiResources( NIESSID clIdEss, int iType )
            throws NIServerException, NIUnavailableServerException
    {
        final String METHOD_NAME = "getSfiResources()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        NIConfigQueryResult clQueryResult = null;

        NIHostConfigurationService clHcs = aniServices[TARGET]
                .getHostConfigurationService();
        NILogicalConfigurationService clLcs = aniServices[TARGET]
                .getLogicalConfigurationService();
        NIPhysicalConfigurationService clPcs = aniServices[TARGET]
                .getPhysicalConfigurationService();

        NIOlcLogger.info( clTransfer.getTransferID() + ": getting " + RSRC_NAMES[iType]
                + " resources from " + clIdEss );

        if( clIdEss == null )
        {
            clQueryResult = new NIConfigQueryResultImpl( new ArrayList(),
                    false, -1099694077L );
        }
        else if( iType == ARRAYS )
        {
            // get the arrays
            clQueryResult = clLcs.getArrays( clIdEss );
            NICLGeneralUtils.cleanArrays( clQueryResult.getResourceList() );
        }
        else if( iType == IO_PORTS )
        {
            // get the io ports
            List lst = new ArrayList();
            if( !NICLGeneralUtils.isReef( clIdEss ) )
            {
                lst.addAll( getResourceList( clPcs.getESCONPorts( clIdEss ) ) );
            } // end if
            lst.addAll( getResourceList( clPcs.getFibreChannelPorts( clIdEss ) ) );

            clQueryResult = new NIConfigQueryResultImpl( lst, true, 0L );
        }
        else if( iType == EXTENT_POOLS )
        { // get the extent pools
            clQueryResult = clLcs.getExtentPools( clIdEss );
        }
        else if( iType == RANKS )
        {
            // get the ranks
            clQueryResult = clLcs.getRanks( clIdEss );
        }
        else if( iType == LSSS )
        {
            // get the LSSs
            clQueryResult = clLcs.getLogicalSubsystems( clIdEss );
        }
        else if( iType == VOLUMES )
        { // get the volumes of all LSSs
            List lstLss = getResourceList( clLcs
                    .getLogicalSubsystems( clIdEss ) );

            List lstVolumes = new ArrayList();

            int iSizeLss = lstLss.size();
            for( int iIndexLss = 0; iIndexLss < iSizeLss; iIndexLss++ )
            {
                List lstVl = getResourceList( clLcs.getVolumes( ( NILSSID ) ( ( NILSS ) lstLss
                        .get( iIndexLss ) ).getID() ) );

                int iSizeVl = lstVl.size();
                for( int iIndexVl = 0; iIndexVl < iSizeVl; iIndexVl++ )
                {
                    lstVolumes.add( lstVl.get( iIndexVl ) );
                } // end for
            } // end for
            clQueryResult = new NIConfigQueryResultImpl( lstVolumes, true, 0L );
        }
        else if( iType == AUX_VOLUMES )
        { // get the aux volumes
            clQueryResult = clLcs.getAuxVolumes( clIdEss );
        }
        else if( iType == VOL_GROUPS )
        { // get the volume groups
            clQueryResult = clLcs.getVolumeGroups( clIdEss );
        }
        else if( iType == SCSI_PORTS ) // get the scsi ports
        {
            clQueryResult = clHcs.getSCSIHostPorts( clIdEss );
        }
        else
        {
            clQueryResult = new NIConfigQueryResultImpl( new ArrayList(),
                    false, -1099694077L );
        } // end if-else

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return clQueryResult;
    }

    // ______________________________________________________________________
    /**
     * This method deletes the resources scheduled for deletion from the
     * target.
     * 
     * @return boolean a flag indicating whether or not deletion was successful
     */
    // ______________________________________________________________________
    private boolean deleteConfig()
    {
        final String METHOD_NAME = "deleteConfig()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = true;

        try
        {
            // if we are supposed to delete resources from the target, do it now
            if( clTransfer.getOverwrite() != 0 )
            {
                for( int iIndxE = 0; ( iIndxE < NUM_IMAGES_FOR_XFER )
                        && !bPauseTransfer; iIndxE++ )
                {
                    if( aniEssIds[TARGET][iIndxE] != null )
                    {
                        // delete the objects in the order specified in the
                        // deletionOrder array
                        for( int iIndxDelOrder = 0; ( iIndxDelOrder < deletionOrder.length )
                                && !bPauseTransfer; iIndxDelOrder++ )
                        {
                            int iIndxO = deletionOrder[iIndxDelOrder];
                            // aux volumes are not deleted explicitly
                            if( iIndxO != AUX_VOLUMES )
                            {
                                // delete alias volumes first and skip space
                                // efficient volumes
                                if( iIndxO == VOLUMES )
                                {
                                    // Alias volumes are deleted before their base volumes.
                                    alstDeleteObjs[iIndxE][iIndxO] = sortVolumes(
                                            alstDeleteObjs[iIndxE][iIndxO], 1 );
                                    alstDeleteObjs[iIndxE][iIndxO] = rmSeVols( alstDeleteObjs[iIndxE][iIndxO] );
                                } // end if

                                int iSize = alstDeleteObjs[iIndxE][iIndxO].size();

                                // delete the resources on the target
                                for( int i = 0; i < iSize; i++ )
                                {
                                    NIConfigResult clResult = deleteResource( ( ( NIResource ) alstDeleteObjs[iIndxE][iIndxO]
                                            .get( i ) ).getID() );

                                    if( !clResult.isSuccessful() )
                                    {
                                        pause();
                                        sendEvent( 18, clResult, null );

                                        throw new NICLException(
                                                clResult.getCode(), 2 );
                                    } // end if

                                    iNumObjsXferred++;
                                } // end for
                            } // end if
                        } // end for
                    } // end if
                } // end for
            } // end if
        }
        catch( NIUnavailableServerException e )
        {
            sendEvent( 5, null, e );
            bResult = false;
        }
        catch( NIServerException e )
        {
            sendEvent( 6, null, e );
            bResult = false;
        } // end try-catch

        // there was a problem deleting resources
        if( !bResult )
        {
            sendEvent( 18, null, null );
        }
        else
        {
            bDeleteConfigComplete = true;
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method gets all the ranks of an ESS which are assigned to the
     * specified extent pool.
     * 
     * @param clSource
     *            the logical configuration service
     * @param clIdEss
     *            the ESS id to get the ranks from
     * @param iPoolId
     *            the extent pool id to get the ranks of
     */
    // ______________________________________________________________________
    private NIRank[] getRanks( NILogicalConfigurationService clSource,
            NIESSID clIdEss, int iPoolId )
    {
        final String METHOD_NAME = "getRanks()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        NIRank[] aniRanksToReturn = null;

        try
        {
            NIConfigQueryResult clQueryResult = clSource.getRanks( clIdEss );
            List lstRanks = getResourceList( clQueryResult );

            // get the ranks of the extent pool
            ArrayList alstRanks = new ArrayList( 1 );
            for( int i = 0, n = lstRanks.size(); i < n; i++ )
            {
                NIRank clRank = ( NIRank ) lstRanks.get( i );
                if( NICLGeneralUtils.getIdIntValue( clRank.getExtentPoolID() ) == iPoolId )
                {
                    alstRanks.add( clRank );
                } // end if
            } // end for

            aniRanksToReturn = ( NIRank[] ) alstRanks.toArray( new NIRank[0] );
        } // end try
        catch( NIAuthenticationFailureException e )
        {
            sendEvent( 4, null, e );
        }
        catch( NIUnavailableServerException e )
        {
            sendEvent( 5, null, e );
        }
        catch( NIServerException e )
        {
            sendEvent( 6, null, e );
        } // end try-catch

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return aniRanksToReturn;
    }

    // ______________________________________________________________________
    /**
     * This method assigns array sites to an array.
     * 
     * @param clIdEss
     *            the ESS id of the array
     * @param clArray
     *            the array to add sites to
     * @param clId
     *            the ids of the sites to add to the array
     */
    // ______________________________________________________________________
    private void assignSites( NIESSID clIdEss, NIArray clArray,
            NIArraySiteID[] clId ) throws NIServerException
    {
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID()
                + ":assignSites(NIESSID, NIArray, NIArraySiteID[])" );

        NILogicalConfigurationService clLcs = aniServices[TARGET]
                .getLogicalConfigurationService();

        List lstSites = getResourceList( clLcs.getArraySites( clId ) );

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID()
                + ": assignSites(NIESSID, NIArray, NIArraySiteID[])" );
        assignSites( clArray, lstSites );
    }

    // ______________________________________________________________________
    /**
     * This method assigns array sites to an array.
     * 
     * @param clArray
     *            the array to add sites to
     * @param lstSites
     *            the sites to add to the array
     */
    // ______________________________________________________________________
    private void assignSites( NIArray clArray, List lstSites )
    {
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID()
                + ":assignSites(NIArray, List)" );

        List lstSites1 = new ArrayList();
        NIArrayImpl clNewArray = ( NIArrayImpl ) clArray;
        NIArraySite clSite = ( NIArraySite ) lstSites.get( 0 );

        // set the array site ids for the array and fill in the DDM information
        for( int i = 0, iSize = lstSites.size(); i < iSize; i++ )
        {
            lstSites1.add( ( ( NIArraySite ) lstSites.get( i ) ).getID() );
        } // end for

        clNewArray.setArraySiteIDs( ( NIArraySiteID[] ) lstSites1
                .toArray( new NIArraySiteID[0] ) );
        clNewArray.setDeviceAdapterPairID( clSite.getDeviceAdapterPair() );
        clNewArray.setDiskCapacity( clSite.getDiskCapacity() );
        clNewArray.setDiskRPM( clSite.getDiskRPM() );
        clNewArray.setDiskInterfaceRate( new Long( clSite
                .getDiskInterfaceRate() ).intValue() );
        clNewArray.setDiskInterfaceType( clSite.getDiskInterfaceType() );
        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID()
                + ": assignSites(NIArray, List)" );
    }

    // ______________________________________________________________________
    /**
     * This method checks that there are enough array sites on the target to
     * support all the arrays that will be created on it, and maps the arrays
     * to the sites.
     */
    // ______________________________________________________________________
    private boolean checkAvailSites( int iIndxE )
    {
        final String METHOD_NAME = "checkAvailSites()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = true;

        int iMaxArrayNo = -1;
        NILogicalConfigurationService clSource = aniServices[TARGET]
                .getLogicalConfigurationService();

        try
        {
            if( alstConfigObjs[iIndxE][ARRAYS] != null )
            {
                // Get the list of array sites
                List lstArraySites = getResourceList( clSource
                        .getArraySites( aniEssIds[TARGET][iIndxE] ) );

                int iNumArrSites = lstArraySites.size();
                int iDel = 0;
                List lstArrays = alstConfigObjs[iIndxE][ARRAYS];
                int iNumArrs = lstArrays.size();

                // get the largest array number and the number of sites
                // beyond the first one of each array
                for( int i = 0; ( i < iNumArrs ) && !bPauseTransfer; i++ )
                {
                    int iArrayNo = ( ( NIArrayID ) ( ( NIArray ) lstArrays
                            .get( i ) ).getID() ).getArrayNumber();

                    if( iMaxArrayNo < iArrayNo )
                    {
                        iMaxArrayNo = iArrayNo;
                    } // end if

                    // Each array needs one site per array number plus its extra sites; the check
                    // requires the site count minus the extra sites to reach the highest array
                    // number plus one.
                    iDel += ( ( NIArray ) lstArrays.get( i ) ).getArraySites().length - 1;
                } // end for

                // check to see if there are enough array sites
                if( iNumArrSites - iDel < iMaxArrayNo + 1 )
                {
                    NIOlcLogger.info( clTransfer.getTransferID()
                            + ": ERROR - Not enough array sites (num sites="
                            + iNumArrSites + ", arrays needed="
                            + ( iMaxArrayNo + 1 ) + "(+" + iDel
                            + " extra sites))" );

                    bResult = false;
                }
                else
                {
                    bResult = mapArraysToSites( iIndxE, lstArraySites );
                } // end if-else
            } // end if
        } // end try
        catch( NIAuthenticationFailureException e )
        {
            sendEvent( 4, null, e );

            bResult = false;
        }
        catch( NIUnavailableServerException e )
        {
            sendEvent( 5, null, e );

            bResult = false;
        }
        catch( NIServerException e )
        {
            sendEvent( 6, null, e );

            bResult = false;
        } // end try-catch

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method checks that all DDMs of the target image are in a good
     * state.
     */
    // ______________________________________________________________________
    private boolean checkDdms( int iIndxE )
    {
        final String METHOD_NAME = "checkDdms()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = true;

        NIPhysicalConfigurationService clPcs = aniServices[TARGET]
                .getPhysicalConfigurationService();

        try
        {
            // the DDMs only matter if arrays are to be created
            if( ( alstConfigObjs[iIndxE][ARRAYS] != null )
                    && ( alstConfigObjs[iIndxE][ARRAYS].size() > 0 ) )
            {
                List lstDdms = getResourceList( clPcs
                        .getStorageDeviceFRUs( aniEssIds[TARGET][iIndxE] ) );

                // check each DDM to make sure it is good
                for( int iIndxDdm = 0, iSizeDdm = lstDdms.size(); iIndxDdm < iSizeDdm; iIndxDdm++ )
                {
                    NIStorageDeviceFRU clDdm = ( NIStorageDeviceFRU ) lstDdms
                            .get( iIndxDdm );

                    if( clDdm.getFRUState() != 0 )
                    {
                        NIOlcLogger.info( clTransfer.getTransferID()
                                + ": DDM is not in a good state (serial="
                                + clDdm.getDiskSerialNumber() + ", location="
                                + clDdm.getLocation() + ", ddmName="
                                + clDdm.getDdmName() + ")" );

                        bResult = false;
                    } // end if
                } // end for

                // if there is a bad DDM, stop
                if( !bResult )
                {
                    sendEvent( 19, null, null );
                    pause();
                } // end if
            } // end if
        } // end try
        catch( NIServerException e )
        {
            sendEvent( 6, null, e );
            bResult = false;
        } // end try-catch

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method gets all unassigned array sites on the target image.
     */
    // ______________________________________________________________________
    private List getAvailSites( int iIndxE )
    {
        final String METHOD_NAME = "getAvailSites()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        List lstAvailSites = new ArrayList();
        NILogicalConfigurationService clSource = aniServices[TARGET]
                .getLogicalConfigurationService();

        try
        {
            List lstSites = getResourceList( clSource
                    .getArraySites( aniEssIds[TARGET][iIndxE] ) );
            for( int i = 0, iSize = lstSites.size(); i < iSize; i++ )
            {
                if( ( ( NIArraySite ) lstSites.get( i ) )
                        .getArraySiteStatus() == 1 )
                {
                    lstAvailSites.add( lstSites.get( i ) );
                } // end if
            } // end for
        } // end try
        catch( NICLException e )
        {
            sendEvent( 8, null, e );

            lstAvailSites = null;
        }
        catch( NIServerException e )
        {
            sendEvent( 6, null, e );

            lstAvailSites = null;
        } // end try-catch

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return lstAvailSites;
    }

    // ______________________________________________________________________
    /**
     * This method maps arrays to array sites with matching DDM types.
     * 
     * @param lstAvailSites
     *            the array sites which are currently available
     * @return boolean a flag indicating whether or not the mapping was
     *         successful
     */
    // ______________________________________________________________________
    private boolean mapArraysToSites( int iIndxE, List lstAvailSites )
    {
        final String METHOD_NAME = "mapArraysToSites()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = true;
        List lstArrays = new ArrayList();

        clAtsMap = new NICLArrayToSiteMap( lstAvailSites );

        List lstArraySites = sortArraysByDdmType( alstConfigObjs[iIndxE][ARRAYS] );
        for( int iArrs = 0, iArrSize = lstArraySites.size(); ( iArrs < iArrSize )
                && bResult && !bPauseTransfer; iArrs++ )
        {
            NIArrayImpl clArray = ( NIArrayImpl ) lstArraySites.get( iArrs );
            List lstSites = clAtsMap.reserveAvailableSites( clArray );

            // no array sites are available for this array
            if( lstSites.size() < 1 )
            {
                NIOlcLogger
                        .info( clTransfer.getTransferID()
                                + ": ERROR - Unable to find array sites for "
                                + clArray.getID() );
                NIOlcLogger.info( clTransfer.getTransferID() + ": all arrays needed:" );
                for( int iArrays = 0; iArrays < iArrSize; iArrays++ )
                {
                    NIOlcLogger.info( clTransfer.getTransferID() + ": " + iArrays + "-"
                            + lstArraySites.get( iArrays ) );
                } // end for
                NIOlcLogger.info( clTransfer.getTransferID() + ": all avail sites:" );
                for( int iArrays = 0, iAvailSiteSize = lstAvailSites.size(); iArrays < iAvailSiteSize; iArrays++ )
                {
                    NIOlcLogger.info( clTransfer.getTransferID() + ": " + iArrays + "-"
                            + lstAvailSites.get( iArrays ) );
                } // end for

                bResult = false;
            } // end if
            else
            {
                assignSites( clArray, lstSites );
                lstArrays.clear();
            } // end if-else
        } // end for

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method maps the target resources to the source resources. Matching
     * target resources are modified instead of being deleted and created
     * again; the others are scheduled for deletion together with their
     * dependents.
     */
    // ______________________________________________________________________
    private boolean mapResources()
    {
        final String METHOD_NAME = "mapResources()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = true;
        int iIndxSrc = 0;
        NIResource clSrcRsrc = null;
        String sDel = "";

        try
        {
            for( int iIndxE = 0; ( iIndxE < NUM_IMAGES_FOR_XFER )
                    && !bPauseTransfer; iIndxE++ )
            {
                if( aniEssIds[TARGET][iIndxE] != null )
                {
                    NICLGenealogist clAhin = new NICLGenealogist( tgtReaders[iIndxE] );

                    for( int iIndexO = IMAGES; ( iIndexO < NUM_CONFIG_OBJECT_TYPES )
                            && !bPauseTransfer; iIndexO++ )
                    {
                        if( alstDeleteObjs[iIndxE][iIndexO] == null )
                        {
                            alstDeleteObjs[iIndxE][iIndexO] = new ArrayList();
                        } // end if

                        List lstConfig = alstConfigObjs[iIndxE][iIndexO];
                        if( lstConfig == null )
                        {
                            lstConfig = new ArrayList();
                        } // end if

                        NIConfigQueryResult clQueryResult;

                        if( iIndexO == IMAGES )
                        {
                            // the images are queried only once
                            if( iIndxE > 0 )
                            {
                                continue;
                            } // end if

                            clQueryResult = getSfisForXfer( TARGET );
                        }
                        else
                        {
                            if( ( iIndexO == SCSI_PORTS || iIndexO == IO_PORTS ) && !clTransfer.isHostInScope() )
                            {
                                continue; // don't read if host is not in scope
                            }
                            clQueryResult = getSfiResources(
                                    aniEssIds[TARGET][iIndxE], iIndexO );
                        } // end if-else

                        List lstTgt = getResourceList( clQueryResult );

                        int iSizeTgt = lstTgt.size();
                        int iSizeSrc = lstConfig.size();

                        // loop through the target resources
                        for( int iIndxTgt = 0; ( iIndxTgt < iSizeTgt )
                                && !bPauseTransfer; iIndxTgt++ )
                        {
                            boolean bCheckDeleting = true;
                            boolean bMatch = false;
                            NIResource clTgtRsrc = ( NIResource ) lstTgt
                                    .get( iIndxTgt );

                            // find the source resource corresponding to the
                            // target resource
                            if( ( iOverwrite == 1 ) || ( iOverwrite == 3 )
                                    || ( iOverwrite == 0 ) )
                            {
                                if( clTgtRsrc instanceof NIVolume )
                                {
                                    // The volume number indexes aiSrcVolIndx directly; this works
                                    // only because readSourcesLogical stored each source volume's
                                    // list position there.
                                    iIndxSrc = aiSrcVolIndx[iIndxE][NICLGeneralUtils
                                            .getIdIntValue( clTgtRsrc )];

                                    if( iIndxSrc != -1 )
                                    {
                                        clSrcRsrc = ( NIVolume ) lstConfig.get( iIndxSrc );
                                        bMatch = true;
                                    }
                                    else
                                    {
                                        clSrcRsrc = null;
                                        bMatch = false;
                                    } // end if-else
                                }
                                else
                                {
                                    // after a match, iIndxSrc is one past the
                                    // matching index
                                    for( iIndxSrc = 0; ( iIndxSrc < iSizeSrc ) && !bPauseTransfer && !bMatch; iIndxSrc++ )
                                    {
                                        clSrcRsrc = ( NIResource ) lstConfig.get( iIndxSrc );

                                        if( NICLResourceComparator.checkCorrespondence( clSrcRsrc, clTgtRsrc ) )
                                        {
                                            bMatch = true;
                                        } // end if
                                    } // end for
                                } // end if-else
                            } // end if

                            if( bMatch )
                            {
                                // A match in mode 0 means the resource already exists and may not
                                // be overwritten, so the mapping fails and the transfer pauses.
                                if( ( iOverwrite != 1 ) && ( iOverwrite != 3 ) )
                                {
                                    // the resource already exists and may not
                                    // be overwritten
                                    if( iOverwrite == 0 )
                                    {
                                        sendEvent( 10, null, null );
                                        bResult = false;
                                        pause();
                                    } // end if
                                }
                                else if( !isContained( alstDeleteObjs, clTgtRsrc ) )
                                {
                                    // the target resource can be kept and
                                    // modified instead of being created again
                                    if( NICLResourceComparator.compareNonmodifiables( clSrcRsrc, clTgtRsrc ) )
                                    {
                                        if( clTgtRsrc instanceof NIVolume )
                                        {
                                            // mark the volume; the list is
                                            // cleaned later so the volume
                                            // indices stay valid
                                            lstConfig.set( iIndxSrc, sDel );
                                        }
                                        else
                                        {
                                            // The search loop's final increment leaves iIndxSrc
                                            // one past the match, so it is stepped back before the
                                            // removal.
                                            iIndxSrc--;
                                            lstConfig.remove( iIndxSrc );
                                            iSizeSrc--;
                                        } // end if-else

                                        bCheckDeleting = false;

                                        if( !NICLResourceComparator.compareModifiables( clSrcRsrc, clTgtRsrc ) )
                                        {
                                            addModifyObject( clSrcRsrc, iIndxE, iIndexO, clTgtRsrc );

                                            // the volumes of a modified rank
                                            // have to be deleted
                                            if( clTgtRsrc instanceof NIRank )
                                            {
                                                List lstVolumes = tgtReaders[iIndxE].queryVolumes( ( NIRankID ) clTgtRsrc.getID() );
                                                int iSizeVl = lstVolumes.size();

                                                for( int iIndx = 0; ( iIndx < iSizeVl ) && bResult; iIndx++ )
                                                {
                                                    bResult = addDeleteObject( ( NIVolume ) lstVolumes.get( iIndx ) );
                                                } // end for

                                                iTotalObjs += iSizeVl;
                                            } // end if
                                        }
                                        else
                                        {
                                            // An unchanged matching resource needs no create and
                                            // no modify, so it drops out of the progress total.
                                            iTotalObjs--;
                                        } // end if-else
                                    } // end if
                                }
                                else
                                {
                                    // already scheduled for deletion
                                    bCheckDeleting = false;
                                } // end if-else
                            } // end if

                            // schedule the target resource and its dependents
                            // for deletion
                            if( bCheckDeleting )
                            {
                                int iIdIntValue = NICLGeneralUtils.getIdIntValue( clTgtRsrc );
                                String sType = clTgtRsrc.getID().getESS().getType();

                                // I/O ports and reserved volume groups are never scheduled for
                                // deletion.
                                if( !( clTgtRsrc instanceof NIIOPort )
                                        && ( !( clTgtRsrc instanceof NIVolumeGroup )
                                                || !NICLGeneralUtils.isVolGroupIdReserved( iIdIntValue, sType ) ) )
                                {
                                    bResult = addDeleteObject( clTgtRsrc );

                                    List lstDependents = clAhin.getDependents( clTgtRsrc );
                                    int iSize = lstDependents.size();

                                    for( int iIndx = 0; ( iIndx < iSize ) && bResult; iIndx++ )
                                    {
                                        bResult = addDeleteObject( ( NIResource ) lstDependents.get( iIndx ) );

                                        iTotalObjs++;
                                    } // end for
                                } // end if
                            } // end if
                        } // end for

                        // remove the source volumes that were marked above
                        if( iIndexO == VOLUMES )
                        {
                            for( int iIndx = 0; ( iIndx < iSizeSrc ) && !bPauseTransfer; iIndx++ )
                            {
                                // The marker is compared by reference on purpose, so only entries
                                // set to sDel above are removed and no source volume can match.
                                if( sDel == lstConfig.get( iIndx ) )
                                {
                                    lstConfig.remove( iIndx );
                                    iIndx--;
                                    iSizeSrc--;
                                } // end if
                            } // end for
                        } // end if
                        // I/O ports are not created
                        else if( iIndexO == IO_PORTS )
                        {
                            iTotalObjs -= lstConfig.size();
                            lstConfig.clear();
                        } // end if-else
                    } // end for
                } // end if
            } // end for

            if( bResult && !bPauseTransfer )
            {
                bMappingComplete = true;

                // after all the target resources have been mapped out,
                // generate dummy resources on each image as needed
                generateDummyRsrcs();
            }
            else
            {
                sendEvent( 17, null, null );
            } // end if
        } // end try
        catch( NIUnavailableServerException e )
        {
            sendEvent( 5, null, e );
            bResult = false;
        }
        catch( NIServerException e )
        {
            sendEvent( 6, null, e );
            bResult = false;
        } // end try-catch

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method checks that the port profiles of the source SCSI host ports
     * are supported by the target.
     */
    // ______________________________________________________________________
    private boolean checkHostSupport( int iIndxE )
    {
        final String METHOD_NAME = "checkHostSupport()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = true;

        NIPortProfilesResult clQueryResult = null;

        try
        {
            List lstPorts = alstConfigObjs[iIndxE][SCSI_PORTS];

            if( ( lstPorts != null )
                    && ( clTransfer.getTargetType() == 0 ) )
            {
                clQueryResult = aniServices[TARGET].getHostConfigurationService()
                        .queryPortProfiles( aniEssIds[TARGET][iIndxE] );

                if( clQueryResult.isSuccessful() )
                {
                    String[] aPortProfile = clQueryResult.portProfiles();

                    // check that every port profile on the source is
                    // available on the target
                    for( int i = 0, iSize = lstPorts.size(); ( i < iSize )
                            && !bPauseTransfer && bResult; i++ )
                    {
                        String sPortProfile = ( ( NISCSIHostPort ) lstPorts.get( i ) ).getPortProfile();
                        bResult = false;

                        for( int j = 0; ( j < aPortProfile.length ) && !bResult; j++ )
                        {
                            if( aPortProfile[j].equalsIgnoreCase( sPortProfile ) )
                            {
                                bResult = true;
                            } // end if
                        } // end for
                    } // end for
                }
                else
                {
                    sendEvent( 8, clQueryResult, null );

                    bResult = false;
                } // end if-else
            } // end if
        }
        catch( NIUnavailableServerException e )
        {
            sendEvent( 5, null, e );

            bResult = false;
        }
        catch( NIServerException e )
        {
            sendEvent( 6, null, e );

            bResult = false;
        } // end try-catch

        if( !bResult )
        {
            pause();
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method returns the configuration object type index of a resource.
     */
    // ______________________________________________________________________
    private int getResourceIndex( NIResource clResource )
    {
        int iIndx = -1;

        if( clResource instanceof NIStorageFacility )
        {
            iIndx = FACILITY;
        }
        else if( clResource instanceof NIESS )
        {
            iIndx = IMAGES;
        }
        else if( clResource instanceof NIIOPort )
        {
            iIndx = IO_PORTS;
        }
        else if( clResource instanceof NIArray )
        {
            iIndx = ARRAYS;
        }
        else if( clResource instanceof NIExtentPool )
        {
            iIndx = EXTENT_POOLS;
        }
        else if( clResource instanceof NIRank )
        {
            iIndx = RANKS;
        }
        else if( clResource instanceof NILSS )
        {
            iIndx = LSSS;
        }
        else if( clResource instanceof NIVolume )
        {
            iIndx = VOLUMES;
        }
        else if( clResource instanceof NIAuxVolume )
        {
            iIndx = AUX_VOLUMES;
        }
        else if( clResource instanceof NIVolumeGroup )
        {
            iIndx = VOL_GROUPS;
        }
        else if( clResource instanceof NISCSIHostPort )
        {
            iIndx = SCSI_PORTS;
        } // end if-else

        return iIndx;
    }

    // ______________________________________________________________________
    /**
     * This method returns all the images of the storage facility stored for
     * the given index.
     * 
     * @param clEssId
     *            not used; the stored facility id of the index is queried
     * @param iIndxE
     *            the index (source or target)
     */
    // ______________________________________________________________________
    private NIConfigQueryResult getSfis( NIStorageFacilityID clEssId, int iIndxE )
            throws NIServerException, NIUnavailableServerException
    {
        final String METHOD_NAME = "getSfis()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        NIConfigQueryResult clEsss;
        clEsss = aniDomainService[iIndxE].getESSs( aniSfids[iIndxE] );
        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return clEsss;
    }

    // ______________________________________________________________________
    /**
     * This method returns the images that are part of this transfer.
     * 
     * @param iIndxE
     *            the index (source or target)
     * @return the images of the facility, or only the images specified for
     *         this transfer
     */
    // ______________________________________________________________________
    private NIConfigQueryResult getSfisForXfer( int iIndxE )
            throws NIServerException, NIUnavailableServerException
    {
        final String METHOD_NAME = "getSfisForXfer()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        NIConfigQueryResult clQueryResultEsss;

        // if we are copying the whole facility, get all its images
        if( aniEssIds[iIndxE][SFI1] == null )
        {
            clQueryResultEsss = aniDomainService[iIndxE]
                    .getESSs( aniSfids[iIndxE] );
        }
        // otherwise, ask only for the images we want to transfer
        else
        {
            ArrayList alstImages = new ArrayList();

            for( int i = 0; i < aniEssIds[iIndxE].length; i++ )
            {
                if( aniEssIds[iIndxE][i] != null )
                {
                    alstImages.add( aniEssIds[iIndxE][i] );
                } // end if
            } // end for

            clQueryResultEsss = aniDomainService[iIndxE]
                    .getESSs( ( NIESSID[] ) alstImages.toArray( new NIESSID[0] ) );
        } // end if-else

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return clQueryResultEsss;
    }

    // ______________________________________________________________________
    /**
     * This method determines whether or not the resource is contained in the
     * given lists.
     * 
     * @param alstDest
     *            the lists of resources to check against
     * @param clSource
     *            the resource to look for
     * @return boolean a flag indicating whether or not the lists contain the
     *         resource
     */
    // ______________________________________________________________________
    private boolean isContained( List[][] alstDest, NIResource clSource )
    {
        final String METHOD_NAME = "isContained()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = false;

        // first get the list that the resource would be contained in
        int iImageIndx = NICLGeneralUtils.getImageIndex( clSource.getID() );
        int iIndx = getResourceIndex( clSource );
        List lstDest = alstDest[iImageIndx][iIndx];

        if( clSource instanceof NIVolume )
        {
            bResult = abVolDeletionTable[iImageIndx][NICLGeneralUtils.getIdIntValue( clSource )];
        }
        else
        {
            for( int iIndxTgt = 0, iSize = lstDest.size(); ( iIndxTgt < iSize )
                    && !bResult; iIndxTgt++ )
            {
                if( NICLResourceComparator.checkCorrespondence( clSource,
                        ( NIResource ) lstDest.get( iIndxTgt ) ) )
                {
                    bResult = true;
                } // end if
            } // end for
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method adjusts the first volume group or LSS found among the
     * configuration objects of the transfer: a volume group gets its user name
     * prefixed with "Copy of ", a matching LSS gets the id and SSID of the
     * first target resource id.
     */
    // ______________________________________________________________________
    private void setPasteLocation()
    {
        final String METHOD_NAME = "setPasteLocation()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bFound = false;
        NILSSImpl clTgtLss;

        // aniResourceIdTgt must be set by updateTarget before an LSS can be moved here.
        int iSize = clTransfer.getConfigurationObjects().length;
        NIResource[] aniObjects = clTransfer.getConfigurationObjects();

        for( int i = 0; ( i < iSize ) && !bFound; i++ )
        {
            if( aniObjects[i] instanceof NIVolumeGroup )
            {
                NIVolumeGroupImpl clVolGroup = ( NIVolumeGroupImpl ) aniObjects[i];
                clVolGroup.setUserName( COPY_LABEL + clVolGroup.getUserName() );
                bFound = true;
            }
            else if( aniObjects[i] instanceof NILSS )
            {
                int iLssNo = ( ( NILSSID ) aniObjects[i].getID() ).getLSSNumber();

                for( int j = 0; j < NUM_IMAGES_FOR_XFER; j++ )
                {
                    if( alstConfigObjs[j][LSSS] != null )
                    {
                        for( int k = 0, iLss = alstConfigObjs[j][LSSS].size(); ( k < iLss )
                                && !bFound; k++ )
                        {
                            clTgtLss = ( NILSSImpl ) alstConfigObjs[j][LSSS]
                                    .get( k );
                            if( iLssNo == ( ( NILSSID ) clTgtLss.getID() ).getLSSNumber() )
                            {
                                clTgtLss
                                        .setID( new NILSSID(
                                                aniEssIds[TARGET][j],
                                                ( ( NILSSID ) aniResourceIdTgt[0] ).getLSSNumber(),
                                                ( ( NILSSID ) aniResourceIdTgt[0] ).getSSID() ) );
                                clTgtLss.setSSID( ( ( NILSSID ) aniResourceIdTgt[0] ).getSSID() );
                                bFound = true;
                            } // end if
                        } // end for
                    } // end if
                } // end for
            } // endif
        } // end for

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
    }

    // ______________________________________________________________________
    /**
     * This method sends an event with the ids of all objects that will be
     * deleted from the target.
     */
    // ______________________________________________________________________
    private void sendDeletionList()
    {
        final String METHOD_NAME = "sendDeletionList()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        List lstObjIds = new ArrayList();
        for( int iIndxE = 0; iIndxE < NUM_IMAGES_FOR_XFER; iIndxE++ )
        {
            if( aniEssIds[TARGET][iIndxE] != null )
            {
                // get the ids of all the resources that will be deleted
                for( int i = 0; i < NUM_CONFIG_OBJECT_TYPES; i++ )
                {
                    lstObjIds.addAll( NICLGeneralUtils
                            .getResourceIds( alstDeleteObjs[iIndxE][i] ) );
                } // end for
            } // end if
        } // end for

        iTotalObjs += lstObjIds.size();

        NIOlcEventProcessor.enqueueEvent( new NICLEventImpl(
                clTransfer.getTransferID(), 0, 3, lstObjIds ) );
        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
    }

    // ______________________________________________________________________
    /**
     * This method sends an event to the event processor. After a failure
     * event has been sent, only success events are sent.
     * 
     * @param iEventType
     *            the type of event to send
     * @param clResult
     *            the result of an operation, if applicable
     * @param clException
     *            an exception which occurred, if applicable.
     */
    // ______________________________________________________________________
    private void sendEvent( int iEventType, NIResult clResult,
            Exception clException )
    {
        final String METHOD_NAME = "sendEvent()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        // log the exception, if applicable
        if( clException != null )
        {
            NIOlcLogger.info( clTransfer.getTransferID()
                    + ": *** RECEIVED EXCEPTION DURING TRANSFER ***" );
            NIOlcLogger.severe( clException.toString(), clException );
        } // end if

        // log the result, if applicable
        if( clResult != null )
        {
            if( clResult instanceof NIConfigResult )
            {
                NIOlcLogger.info( clTransfer.getTransferID()
                        + ": Config request resource ID: "
                        + ( ( NIConfigResult ) clResult ).getResourceID() );
            } // end if
            NIOlcLogger.info( clTransfer.getTransferID() + ": Config request code: 0x"
                    + Integer.toHexString( clResult.getCode() ) );
        } // end if

        NIOlcLogger.info( clTransfer.getTransferID()
                + ": Sending NICLEvent (transfer ID: "
                + clTransfer.getTransferID() + ", rc: " + iEventType
                + ", stage: " + iStage + ")" );

        // After the first failure event, only success events (type 0) are queued, so a single
        // failure is not reported again through cascading events.
        if( ( iEventType == 0 ) || !sentFailedEvent )
        {
            NIOlcEventProcessor.enqueueEvent( new NICLEventImpl(
                    clTransfer.getTransferID(), iEventType, iStage,
                    getProgress(), clResult ) );
            if( iEventType != 0 )
            {
                sentFailedEvent = true;
            } // end if
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
    }

    // ______________________________________________________________________
    /**
     * This method creates volumes on the target in bulk, one batch per LSS
     * and alias state, starting at the current configuration object index.
     * Volumes whose creation failed are moved behind the created ones.
     * 
     * @param clIdEss
     *            the ESS id to create the resources on
     * @param lstRsrcs
     *            the resources to create
     * @return NIConfigResult the result of the creation, with the first failed
     *         result which occurred, if applicable
     */
    // ______________________________________________________________________
    private NIConfigResult createBulkResources( NIESSID clIdEss, List lstRsrcs )
            throws NIServerException
    {
        final String METHOD_NAME = "createBulkResources()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        NIConfigResult clResult = null;

        if( ( lstRsrcs != null ) && ( lstRsrcs.size() > 0 ) )
        {
            int iSize = lstRsrcs.size();
            NIResource clRsrc = ( NIResource ) lstRsrcs.get( 0 );
            NILogicalConfigurationService clLcs = aniServices[TARGET]
                    .getLogicalConfigurationService();

            if( clRsrc instanceof NIVolume )
            {
                int[] aiIdxToFix = new int[256];
                // These tables hold 256 entries, one for each volume number within a single LSS
                // batch.
                int[] aiIndxToDel = new int[256];
                // iTgtIndx runs through the list, iTgtIndxStart marks the
                // first volume of the current batch
                int iTgtIndx = curCfgObj;
                int iTgtIndxStart = curCfgObj;

                // Each pass creates one run of consecutive volumes that share an LSS number and an
                // alias state; the list must already be grouped that way by sortRsrcsForCreation.
                do
                {
                    NIVolume clSrcVol = ( NIVolume ) lstRsrcs.get( iTgtIndxStart );
                    int iLssNo = ( ( NIVolumeID ) clSrcVol.getID() ).getLSS().getLSSNumber();
                    boolean bIsAlias = clSrcVol.isAlias();
                    List lstDstVols = new ArrayList( 256 );
                    List lstVolsWithModIds = new ArrayList( 256 );
                    int iErrIndx = 0;

                    // build the volumes of the same LSS and alias state
                    for( ; ( iTgtIndx < iSize )
                            && ( iLssNo == ( ( NIVolumeID ) ( ( NIVolume ) lstRsrcs.get( iTgtIndx ) ).getID() )
                                    .getLSS().getLSSNumber() )
                            && ( bIsAlias == ( ( NIVolume ) lstRsrcs.get( iTgtIndx ) ).isAlias() ); iTgtIndx++ )
                    {
                        NIVolume clVol = ( NIVolume ) lstRsrcs.get( iTgtIndx );
                        NIVolume clDstVol;

                        NILSSID clIdLss = ( NILSSID ) NICLGeneralUtils
                                .generateTargetId( clIdEss, ( ( NIVolumeID ) clVol.getID() )
                                        .getLSS() );

                        if( clVol.isAlias() )
                        {
                            NIVolumeID clIdOrig = ( NIVolumeID ) NICLGeneralUtils
                                    .generateTargetId( clIdEss, clVol
                                            .getOriginalBaseVolumeID() );
                            NIVolumeGroupID clIdVolGrp = ( NIVolumeGroupID ) NICLGeneralUtils
                                    .generateTargetId( clIdEss, clVol
                                            .getAliasMapVolumeGroup() );

                            clDstVol = NIResourceFactory.newVolume( clIdLss,
                                    ( ( NIVolumeID ) clVol.getID() ).getVolNumber(), clIdOrig,
                                    clVol.getVolumeType(), clVol.getUserName(), clIdVolGrp );
                        }
                        else
                        {
                            NIExtentPoolID clIdPool = ( NIExtentPoolID ) NICLGeneralUtils
                                    .generateTargetId( clIdEss, clVol
                                            .getExtentPool() );

                            clDstVol = NIResourceFactory.newVolume( clIdLss,
                                    ( ( NIVolumeID ) clVol.getID() ).getVolNumber(),
                                    clVol.getUserName(), clIdPool,
                                    clVol.getDataType(), clVol.getVolumeType(),
                                    clVol.getCapacity(), clVol.getStorageAllocationMethod(),
                                    clVol.getExtentAllocationMethod() );
                        } // end if-else
                        lstDstVols.add( clDstVol );
                    } // end for

                    // create the volumes and remember the first failed result
                    NIConfigCreatedResult[] aniResults = createVolumes( ( NIVolume[] ) lstDstVols
                            .toArray( new NIVolume[0] ) );
                    int i;
                    for( i = 0; i < aniResults.length; i++ )
                    {
                        if( !aniResults[i].isSuccessful() )
                        {
                            // Stores the list position of the failed volume, counted from the
                            // first volume of the batch, so it can be swapped to the end below.
                            aiIndxToDel[iErrIndx] = iTgtIndxStart + i;
                            iErrIndx++;
                            if( clResult == null )
                            {
                                clResult = aniResults[i];
                                pause();
                            } // end if
                            NIOlcLogger
                                    .info( clTransfer.getTransferID()
                                            + ": (p-"
                                            + i
                                            + ") VolId="
                                            + aniResults[i].getResourceID()
                                            + " rc="
                                            + aniResults[i].getCode() );
                        }
                        // created base volumes which differ in modifiable
                        // attributes have to be modified afterwards
                        else if( !bIsAlias
                                && !NICLResourceComparator.compareModifiables(
                                        ( NIVolume ) lstRsrcs.get( iTgtIndxStart + i ),
                                        ( NIVolume ) lstDstVols.get( i ) ) )
                        {
                            lstVolsWithModIds.add( aniResults[i].getResourceID() );
                            aiIdxToFix[lstVolsWithModIds.size() - 1] = iTgtIndxStart + i;
                        } // end if-else
                    } // end for

                    if( lstVolsWithModIds.size() > 0 )
                    {
                        List lstVolumes = getResourceList( clLcs
                                .getVolumes( ( NIVolumeID[] ) lstVolsWithModIds
                                        .toArray( new NIVolumeID[0] ) ) );
                        int iSz = lstVolsWithModIds.size();

                        // The queried volumes are sorted by id so that entry j lines up with
                        // aiIdxToFix[j]; this relies on the batch having been created in id order.
                        lstVolumes = NICLGeneralUtils.sortRsrcsById( lstVolumes );
                        for( int j = 0; j < iSz; j++ )
                        {
                            NICLResourceComparator.merge( ( NIVolume ) lstRsrcs.get( aiIdxToFix[j] ),
                                    ( NIVolume ) lstVolumes.get( j ) );
                        } // end for

                        NIConfigResult[] clResultModArr = modifyVolumes(
                                ( NIVolume[] ) lstVolumes.toArray( new NIVolume[0] ) );

                        for( int j = 0; ( j < clResultModArr.length ) && ( clResult == null ); j++ )
                        {
                            if( !clResultModArr[j].isSuccessful() )
                            {
                                clResult = clResultModArr[j];
                                pause();
                            } // end if
                        } // end for
                    } // end if

                    // move the volumes which failed to be created to the end
                    // of the batch
                    for( int j = 1; j <= iErrIndx; j++ )
                    {
                        NIVolume clTmpRsrc = ( NIVolume ) lstRsrcs
                                .get( iTgtIndx - j );
                        lstRsrcs.set( iTgtIndx - j, lstRsrcs
                                .get( aiIndxToDel[iErrIndx - j] ) );
                        lstRsrcs.set( aiIndxToDel[iErrIndx - j], clTmpRsrc );
                    } // end for

                    curCfgObj += i - iErrIndx;
                    // A whole batch counts as one object, matching the per-LSS count made in
                    // readSourcesLogical.
                    iNumObjsXferred++;
                    iTgtIndxStart = iTgtIndx;

                    NIOlcLogger.info( clTransfer.getTransferID() + ": progress - "
                            + getProgress() + " (" + iNumObjsXferred + "/"
                            + iTotalObjs + ")" );
                } // end do
                while( ( iTgtIndx < iSize ) && ( clResult == null ) && !bPauseTransfer );
            } // end if
            else
            {
                clResult = new NIConfigResultImpl(
                        clRsrc.getID(), false, -1099694077L );
            } // end if-else
        } // end if

        // no error occurred in the creation of resources
        if( clResult == null )
        {
            clResult = new NIConfigResultImpl( null, true, 0L );
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return clResult;
    }

    // ______________________________________________________________________
    /**
     * This method finds the configuration object type index of a resource id.
     * 
     * @param clId
     *            the ID to find the index for
     * @return the configuration object type index, or -1 if the id was not
     *         matched to an id type
     */
    // ______________________________________________________________________
    private int findConfigTypeIndex( NIResourceID clId )
    {
        int iIndx = -1;

        if( clId instanceof NIStorageFacilityID )
        {
            iIndx = FACILITY;
        }
        else if( clId instanceof NIESSID )
        {
            iIndx = IMAGES;
        }
        else if( clId instanceof NIIOPortID )
        {
            iIndx = IO_PORTS;
        }
        else if( clId instanceof NIArrayID )
        {
            iIndx = ARRAYS;
        }
        else if( clId instanceof NIExtentPoolID )
        {
            iIndx = EXTENT_POOLS;
        }
        else if( clId instanceof NIRankID )
        {
            iIndx = RANKS;
        }
        else if( clId instanceof NILSSID )
        {
            iIndx = LSSS;
        }
        else if( clId instanceof NIVolumeID )
        {
            iIndx = VOLUMES;
        }
        else if( clId instanceof NIAuxVolumeID )
        {
            iIndx = AUX_VOLUMES;
        }
        else if( clId instanceof NIVolumeGroupID )
        {
            iIndx = VOL_GROUPS;
        }
        else if( clId instanceof NISCSIHostPortID )
        {
            iIndx = SCSI_PORTS;
        } // end if-else

        return iIndx;
    }

    // ______________________________________________________________________
    /**
     * This method creates the dummy resources of the same type as the given
     * resource whose ids are not larger than the id of the resource.
     * 
     * @param iIndxE
     *            the target image to create resources on
     * @param clRsrc
     *            the resource that determines the type and id limit
     */
    // ______________________________________________________________________
    private void createDummyRsrcs( int iIndxE, NIResource clRsrc )
            throws NIServerException
    {
        final String METHOD_NAME = "createDummyRsrcs()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        int iIndxEss = NICLGeneralUtils.getIdIntValue( clRsrc );
        int iIndx = getResourceIndex( clRsrc );
        List lstRsrcs = alstConfigObjs[iIndxE][iIndx];
        List lstRanks = new ArrayList();

        List lstArraySites = getResourceList( aniServices[TARGET]
                .getLogicalConfigurationService().getArraySites(
                        aniEssIds[TARGET][iIndxE] ) );
        int iArrSitesSize = lstArraySites.size();
        int iRsrcsSize = lstRsrcs.size();

        for( int i = 0; i < iRsrcsSize; i++ )
        {
            NIResource clTmpRsrc = ( NIResource ) lstRsrcs.get( i );

            if( isDummyObject( clTmpRsrc )
                    && ( iIndxEss >= NICLGeneralUtils.getIdIntValue( clTmpRsrc ) ) )
            {
                NIArraySite clDesiredSite = null;

                // a dummy array needs an available array site
                if( iIndx == ARRAYS )
                {
                    int iSiteIntVal = NICLGeneralUtils.getIdIntValue( findAvailSite( aniEssIds[TARGET][iIndxE] ) );

                    for( int j = 0; ( j < iArrSitesSize )
                            && ( clDesiredSite == null ); j++ )
                    {
                        if( iSiteIntVal == NICLGeneralUtils
                                .getIdIntValue( ( NIResource ) lstArraySites.get( j ) ) )
                        {
                            clDesiredSite = ( NIArraySite ) lstArraySites.get( j );
                        } // end if
                    } // end for

                    lstRanks.add( clDesiredSite );
                    assignSites( ( NIArray ) clTmpRsrc, lstRanks );
                    lstRanks.clear();
                } // end if

                NIConfigResult clResult = createResource( aniEssIds[TARGET][iIndxE], clTmpRsrc );

                if( !clResult.isSuccessful() )
                {
                    throw new NICLException( clResult.getCode(), 2 );
                } // end if
            } // end if
        } // end for

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
    }

    // ______________________________________________________________________
    /**
     * This method deletes the dummy resources of the same type as the given
     * resource whose ids are not larger than the id of the resource.
     * 
     * @param clRsrc
     *            the resource that determines the type and id limit
     */
    // ______________________________________________________________________
    private void deleteDummyRsrcs( NIResource clRsrc )
            throws NIServerException
    {
        final String METHOD_NAME = "deleteDummyRsrcs()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        int iIndxEss = NICLGeneralUtils.getIdIntValue( clRsrc );
        int iIndx = getResourceIndex( clRsrc );
        List lstRsrcs = lstDummyIds[iIndx];

        for( int i = 0, n = lstRsrcs.size(); i < n; i++ )
        {
            NIResourceID clId = ( NIResourceID ) lstRsrcs.get( i );

            if( iIndxEss >= NICLGeneralUtils.getIdIntValue( clId ) )
            {
                NIConfigResult clResult = deleteResource( clId );

                if( !clResult.isSuccessful() )
                {
                    throw new NICLException( clResult.getCode(), 2 );
                } // end if
            } // end if
        } // end for

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
    }

    // ______________________________________________________________________
    /**
     * This method determines whether or not the resource is a dummy object.
     * 
     * @param clSrc
     *            the resource to check
     * @return boolean a flag indicating whether or not the resource is a dummy
     *         object
     */
    // ______________________________________________________________________
    private boolean isDummyObject( NIResource clSrc )
    {
        final String METHOD_NAME = "isDummyObject()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = false;
        int iIndxEss = NICLGeneralUtils.getIdIntValue( clSrc );
        int iIndx = getResourceIndex( clSrc );
        List lstRsrcs = lstDummyIds[iIndx];

        for( int i = 0, n = lstRsrcs.size(); ( i < n ) && !bResult; i++ )
        {
            bResult = iIndxEss == NICLGeneralUtils
                    .getIdIntValue( ( NIResourceID ) lstRsrcs.get( i ) );
        } // end for

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME
                + ": " + bResult + ", " + iIndx + "-" + iIndxEss );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method assigns available array sites to an array. If none are
     * available for a real array, the dummy arrays up to its id are deleted
     * and created again after the sites have been assigned.
     * 
     * @param iIndxE
     *            the target image to check array sites on
     * @param clArray
     *            the array to find sites for
     * @return boolean a flag indicating whether or not array sites were found
     */
    // ______________________________________________________________________
    private boolean locateSitesForArray( int iIndxE, NIArray clArray )
            throws NIServerException
    {
        final String METHOD_NAME = "locateSitesForArray()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult;
        List lstSites = new NICLArrayToSiteMap( getAvailSites( curEss ) ).reserveAvailableSites( clArray );

        // When no site is found for a real array, the dummy arrays up to its id are deleted to
        // free their sites, and they are created again after this array gets its sites.
        if( !isDummyObject( clArray )
                && ( ( lstSites == null ) || ( lstSites.size() <= 0 ) ) )
        {
            // free the sites used by dummy arrays and try again
            deleteDummyRsrcs( clArray );

            lstSites = new NICLArrayToSiteMap( getAvailSites( curEss ) ).reserveAvailableSites( clArray );
            if( ( lstSites != null ) && ( lstSites.size() > 0 ) )
            {
                assignSites( clArray, lstSites );

                // re-create the dummy arrays
                createDummyRsrcs( curEss, clArray );
                bResult = true;
            }
            else
            {
                bResult = false;
            } // end if-else
        }
        else
        {
            assignSites( clArray, lstSites );
            bResult = true;
        } // end if-else

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME
                + ": " + bResult + " array=" + clArray );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method processes the transfer and copies the configuration objects
     * to the target image.
     * 
     * @return boolean a flag indicating whether or not the transfer was
     *         successful
     */
    // ______________________________________________________________________
    private boolean processTransfer()
    {
        final String METHOD_NAME = "processTransfer()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        boolean bResult = true;

        try
        {
            if( bReadAndPause && !bPasteLocationSet
                    && ( clTransfer.getConfigurationObjects() != null ) )
            {
                setPasteLocation();
                bPasteLocationSet = true;
            } // end if

            // process each image to be transferred
            while( ( curEss < NUM_IMAGES_FOR_XFER ) && !bPauseTransfer )
            {
                if( aniEssIds[TARGET][curEss] != null )
                {
                    // loop through the resource types in creation order
                    while( ( curType < NUM_CONFIG_OBJECT_TYPES )
                            && !bPauseTransfer && bResult )
                    {
                        int iIndx = creationOrder[curType];
                        int iSize;

                        // aux volumes are not transferred
                        if( iIndx == AUX_VOLUMES )
                        {
                            curCfgObj = 0;
                            curModObj = 0;
                            curType++;
                            continue;
                        }

                        if( iIndx != VOLUMES )
                        {
                            List lstRsrcs = sortRsrcsForCreation( alstConfigObjs[curEss][iIndx] );

                            iSize = lstRsrcs.size();

                            while( ( curCfgObj < iSize ) && !bPauseTransfer
                                    && bResult )
                            {
                                NIResource clRsrc = ( NIResource ) lstRsrcs.get( curCfgObj );

                                if( iIndx == ARRAYS )
                                {
                                    bResult = locateSitesForArray( curEss, ( NIArray ) clRsrc );
                                }

                                if( bResult )
                                {
                                    NIConfigResult clResult = createResource( aniEssIds[TARGET][curEss], clRsrc );
                                    if( !clResult.isSuccessful() )
                                    {
                                        sendEvent( 11, clResult, null );
                                        bResult = false;
                                        pause();
                                        break;
                                    } // end if

                                    iNumObjsXferred++;
                                    curCfgObj++;
                                }
                                else
                                {
                                    // no array sites found
                                    sendEvent( 15, null, null );
                                    pause();
                                } // end if-else
                            } // end while
                        } // end if
                        else
                        {
                            // space efficient volumes are not transferred
                            List lstRsrcs = rmSeVols( alstConfigObjs[curEss][iIndx] );

                            // Volumes are sorted only once per image, so a resumed transfer keeps
                            // the order, and the moved failures, that curCfgObj refers to.
                            if( !bVolumesSorted[curEss] )
                            {
                                lstRsrcs = sortRsrcsForCreation( lstRsrcs );
                                alstConfigObjs[curEss][iIndx] = lstRsrcs;
                                bVolumesSorted[curEss] = true;
                            } // end if

                            NIConfigResult clResult = createBulkResources( aniEssIds[TARGET][curEss], lstRsrcs );

                            if( !clResult.isSuccessful() )
                            {
                                sendEvent( 11, clResult, null );
                                bResult = false;
                                pause();
                                break;
                            } // end if
                        } // end if-else

                        // modify the resources after the resources of the
                        // type have been created
                        if( !bPauseTransfer )
                        {
                            List lstRsrcs = alstModifyObjs[curEss][iIndx];
                            if( iIndx == VOLUMES )
                            {
                                lstRsrcs = rmSeVols( lstRsrcs );
                            } // end if

                            iSize = lstRsrcs.size();

                            while( ( curModObj < iSize ) && bResult
                                    && !bPauseTransfer )
                            {
                                NIResource clRsrc = ( NIResource ) lstRsrcs.get( curModObj );

                                NIConfigResult clResult = modifyResource( clRsrc );

                                if( !clResult.isSuccessful() )
                                {
                                    NIOlcLogger.info( clTransfer.getTransferID()
                                            + ": ERROR - Modifying resource failed!" );
                                    NIOlcLogger.info( clTransfer.getTransferID()
                                            + ": ERROR - Resource is " + clRsrc );

                                    sendEvent( 11, clResult, null );
                                    bResult = false;

                                    pause();
                                }
                                else
                                {
                                    iNumObjsXferred++;
                                    curModObj++;
                                } // end if-else
                            } // end while

                            // move on to the next type of resource
                            if( !bPauseTransfer )
                            {
                                curCfgObj = 0;
                                curModObj = 0;
                                curType++;
                            } // end if
                        } // end if
                    } // end while

                    // Delete all the dummy objects created
                    for( int orderI = 0; ( orderI < deletionOrder.length )
                            && !bPauseTransfer; orderI++ )
                    {
                        int iIndxO = deletionOrder[orderI];

                        if( lstDummyIds[iIndxO] != null )
                        {
                            for( int iIndxDummy = 0, iDummySize = lstDummyIds[iIndxO].size(); ( iIndxDummy < iDummySize )
                                    && !bPauseTransfer; iIndxDummy++ )
                            {
                                NIResourceID clDummyId = ( NIResourceID ) lstDummyIds[iIndxO].get( iIndxDummy );

                                NIOlcLogger.info( clTransfer.getTransferID()
                                        + ": Deleting dummy object "
                                        + clDummyId
                                        + "... progress - "
                                        + getProgress()
                                        + " ("
                                        + iNumObjsXferred
                                        + "/" + iTotalObjs + ")" );

                                NIConfigResult clResult = deleteResource( clDummyId );

                                if( !clResult.isSuccessful() )
                                {
                                    sendEvent( 11, clResult, null );
                                    bResult = false;

                                    pause();
                                }
                                else
                                {
                                    // remove the id so that it isn't dumped
                                    // to the log
                                    lstDummyIds[iIndxO].remove( iIndxDummy );
                                    iIndxDummy--;
                                    iDummySize--;
                                    iNumObjsXferred++;
                                } // end if-else
                            } // end for
                        } // end if
                    } // end for
                } // end if

                // move on to the next image
                if( !bPauseTransfer )
                {
                    curType = 0;
                    curEss++;
                } // end if
            } // end while
        } // end try
        catch( NIUnavailableServerException e )
        {
            sendEvent( 5, null, e );

            pause();
            bResult = false;
        }
        catch( NIServerException e )
        {
            sendEvent( 6, null, e );

            pause();
            bResult = false;
        } // end try-catch

        // the transfer was completed successfully
        if( !bPauseTransfer && bResult )
        {
            bTransferComplete = true;

            System.out.println( "Transfer successful ("
                    + clTransfer.getTransferID() + ")." );

            NIOlcLogger.info( clTransfer.getTransferID()
                    + ": TRANSFER COMPLETE!  iNumObjsXferred="
                    + iNumObjsXferred + ", iTotalObjs=" + iTotalObjs );

            // avoid a division by zero in getProgress
            if( iTotalObjs < 1 )
            {
                iTotalObjs = 1;
            } // end if

            // report the transfer as fully done
            iNumObjsXferred = iTotalObjs;
        } // end if

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method groups arrays by DDM type (capacity and RPM). The groups are
     * ordered by descending capacity, then descending RPM, and the arrays of
     * each group are sorted by id.
     * 
     * @param lstArrays
     *            the list of array objects which need to be sorted
     * @return List the sorted arrays
     */
    // ______________________________________________________________________
    private List sortArraysByDdmType( List lstArrays )
    {
        HashMap ddmArrays = new HashMap();
        int max = lstArrays.size();
        List ddms = new ArrayList();
        List result = new ArrayList( max );
        String DDM_KEY_SEPARATOR = ":";

        // sort out arrays according to DDM type
        for( int i = 0; i < max; i++ )
        {
            NIArray array = ( NIArray ) lstArrays.get( i );
            int ddmCap = NICLGeneralUtils.convertDDMCapacityMBtoGB( array
                    .getDiskCapacity() );
            String k = "" + ddmCap + DDM_KEY_SEPARATOR + array.getDiskRPM();

            // add it to an existing entry if it already exists
            if( !ddmArrays.containsKey( k ) )
            {
                List darray = new ArrayList();
                darray.add( array );
                ddms.add( k );
                ddmArrays.put( k, darray );
            }
            else
            {
                List dlst = ( List ) ddmArrays.get( ( String ) ddms.get( ddms
                        .indexOf( k ) ) );
                dlst.add( array );
            }
        }

        // order the DDM types
        List order = new ArrayList( ddms.size() );
        while( ddms.size() > 0 )
        {
            int orderInx = 0;
            String minDdm = ( String ) ddms.get( orderInx );
            int indx = minDdm.indexOf( DDM_KEY_SEPARATOR );
            int ddmCap0 = Integer.parseInt( minDdm.substring( 0, indx ) );
            int rpm = Integer.parseInt( minDdm.substring( indx + 1,
                    minDdm.length() ) );

            // find the largest remaining DDM type
            int m = ddms.size();
            for( int j = 1; j < m; j++ )
            {
                String ddm = ( String ) ddms.get( j );
                int separatorIndex = ddm.indexOf( DDM_KEY_SEPARATOR );
                int ddmCap = Integer.parseInt( ddm.substring( 0, separatorIndex ) );
                int rpm0 = Integer.parseInt( ddm.substring( separatorIndex + 1, ddm
                        .length() ) );

                // a larger capacity, or the same capacity with a higher RPM
                if( ( ddmCap > ddmCap0 ) || ( ( ddmCap == ddmCap0 ) && ( rpm0 > rpm ) ) )
                {
                    minDdm = ddm;
                    ddmCap0 = ddmCap;
                    rpm = rpm0;
                    orderInx = j;
                } // end if
            } // end for

            order.add( minDdm );
            ddms.remove( orderInx );
        } // end while

        // add the arrays of each DDM type, sorted by id
        for( int i = 0, size = order.size(); i < size; i++ )
        {
            List sorted = NICLGeneralUtils.sortRsrcsById( ( List ) ddmArrays.get( order.get( i ) ) );
            result.addAll( sorted );
            NIOlcLogger.info( clTransfer.getTransferID() + ": " + sorted.size()
                    + " sites with DDM type " + order.get( i ) );
        }
        return result;
    }

    // ______________________________________________________________________
    /**
     * This method sorts a list of resources for creation: volumes with their
     * base volumes first, all other resources by id.
     * 
     * @param lstRsrcs
     *            the list of resources which need to be sorted
     * @return List the sorted resources
     */
    // ______________________________________________________________________
    private List sortRsrcsForCreation( List lstRsrcs )
    {
        List lstResult = null;

        if( lstRsrcs != null && lstRsrcs.size() > 0 )
        {
            if( lstRsrcs.get( 0 ) instanceof NIVolume )
            {
                lstResult = sortVolumes( lstRsrcs, 0 );
            }
            else
            {
                lstResult = NICLGeneralUtils.sortRsrcsById( lstRsrcs );
            } // end if-else
        } // end if

        if( lstResult == null )
        {
            lstResult = new ArrayList( 0 );
        } // end if

        return lstResult;
    }

    // ______________________________________________________________________
    /**
     * This method sorts base volumes and alias volumes by id, each group on
     * its own.
     * 
     * @param lstVols
     *            the list of volumes
     * @param direction
     *            0 for base volumes followed by alias volumes, 1 for alias
     *            volumes followed by base volumes
     * @return List the sorted volumes
     */
    // ______________________________________________________________________
    private List sortVolumes( List lstVols, int direction )
    {
        List lstResult = null;

        if( lstVols != null && lstVols.size() > 0 )
        {
            List lstBaseVolumes = new ArrayList();
            List lstAliasVolumes = new ArrayList();

            int iSize = lstVols.size();
            for( int i = 0; i < iSize; i++ )
            {
                NIVolume clVolume = ( NIVolume ) lstVols.get( i );
                if( clVolume.isAlias() )
                {
                    lstAliasVolumes.add( clVolume );
                }
                else
                {
                    lstBaseVolumes.add( clVolume );
                } // end if-else
            } // end for

            lstResult = new ArrayList( iSize );

            List lstTmpBase = NICLGeneralUtils.sortRsrcsById( lstBaseVolumes );
            List lstTmpAlias = NICLGeneralUtils.sortRsrcsById( lstAliasVolumes );
            if( direction == 0 )
            {
                lstResult.addAll( lstTmpBase );
                lstResult.addAll( lstTmpAlias );
            }
            else if( direction == 1 )
            {
                lstResult.addAll( lstTmpAlias );
                lstResult.addAll( lstTmpBase );
            } // end if
        } // end if

        if( lstResult == null )
        {
            lstResult = new ArrayList( 0 );
        } // end if

        return lstResult;
    }

    // ______________________________________________________________________
    /**
     * This method replaces the id of a dummy resource with the id the
     * resource actually got.
     * 
     * @param clOldId
     *            the expected id
     * @param clNewId
     *            the actual id
     */
    // ______________________________________________________________________
    private boolean updateDummyId( NIResourceID clOldId, NIResourceID clNewId )
    {
        boolean bResult = false;

        if( ( clOldId != null )
                && ( clNewId != null )
                && ( clOldId.getClass().isInstance( clNewId ) )
                && ( clNewId.getClass().isInstance( clOldId ) ) )
        {
            int iIndx = findConfigTypeIndex( clOldId );

            // A check of greater than 0 leaves out the FACILITY type, whose index is 0.
            if( iIndx > 0 )
            {
                int iTgtSize = NICLGeneralUtils.getIdIntValue( clOldId );

                for( int i = 0, n = lstDummyIds[iIndx].size(); ( i < n )
                        && !bResult; i++ )
                {
                    // replace the dummy id if it matches
                    if( iTgtSize == NICLGeneralUtils
                            .getIdIntValue( ( NIResourceID ) lstDummyIds[iIndx].get( i ) ) )
                    {
                        lstDummyIds[iIndx].remove( i );
                        lstDummyIds[iIndx].add( i, clNewId );

                        bResult = true;
                    } // end if
                } // end for
            } // end if
        } // end if

        return bResult;
    }

    // ______________________________________________________________________
    /**
     * This method waits while the array is in the work in progress state, up
     * to a fixed number of checks.
     * 
     * @param clId
     *            the array id to check
     */
    // ______________________________________________________________________
    private void waitForArrayStatus( NIArrayID clId ) throws NICLException
    {
        final String METHOD_NAME = "waitForArrayStatus()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        int iCount = 0;

        NIArrayID[] aniArrayIds = new NIArrayID[] { clId };

        NILogicalConfigurationService clLcs = aniServices[TARGET]
                .getLogicalConfigurationService();

        try
        {
            int iArrayStatus;
            do
            {
                NIConfigQueryResult clQueryResult = clLcs
                        .getArrays( aniArrayIds );
                NIArray clTgtArray = ( NIArray ) getResource( clQueryResult, 5 );

                iArrayStatus = clTgtArray.getArrayStatus();

                NIOlcLogger.info( clTransfer.getTransferID() + ": (" + iCount
                        + ") array status = " + iArrayStatus );

                // sleep if another check will follow
                if( ( iArrayStatus == 2 )
                        && ( iCount + 1 < ARRAY_CHECKING_TIMEOUT ) )
                {
                    Thread.sleep( ARRAY_CHECKING_SLEEP_VALUE );
                }
                iCount++;
            }
            while( ( iArrayStatus == 2 )
                    && ( iCount < ARRAY_CHECKING_TIMEOUT ) );
        }
        catch( Exception e )
        {
            if( e instanceof NICLException )
            {
                throw ( NICLException ) e;
            } // end if
            // Any other failure, including an interrupted sleep, is turned into a generic
            // NICLException.
            throw new NICLException( 1L, 2 );
        } // end try-catch

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
    }

    // ______________________________________________________________________
    /**
     * This method waits while the rank's configuration state is 1 or 9, up to
     * a fixed number of checks.
     * 
     * @param clIntf
     *            the logical configuration service
     * @param clId
     *            the rank id to check
     */
    // ______________________________________________________________________
    private void waitForRankConfiguration( NILogicalConfigurationService clIntf,
            NIRankID clId ) throws NICLException
    {
        final String METHOD_NAME = "waitForRankConfiguration()";
        NIOlcLogger.enter( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );

        int iRankConfigState = 1;
        int iCount = 0;

        NIRankID[] aniRankIds = new NIRankID[] { clId };

        try
        {
            // A rank in state 1 or 9 is still being configured. The loop polls up to 180 times at
            // 20 s intervals, about an hour; after that it returns without error.
            for( ; ( ( iRankConfigState == 1 ) || ( iRankConfigState == 9 ) )
                    && ( iCount < RANK_CHECKING_TIMEOUT ); iCount++ )
            {
                NIConfigQueryResult clQueryResult = clIntf.getRanks( aniRankIds );
                NIRank clRank = ( NIRank ) getResource( clQueryResult, 5 );

                iRankConfigState = clRank.getConfigurationState();

                NIOlcLogger.info( clTransfer.getTransferID()
                        + ": rank config state = " + iRankConfigState );

                // sleep if another check will follow
                if( ( ( iRankConfigState == 1 ) || ( iRankConfigState == 9 ) )
                        && ( iCount + 1 < RANK_CHECKING_TIMEOUT ) )
                {
                    Thread.sleep( RANK_CHECKING_SLEEP_VALUE );
                }
            } // end for
        }
        catch( Exception e )
        {
            if( e instanceof NICLException )
            {
                throw ( NICLException ) e;
            } // end if
            throw new NICLException( 1L, 2 );
        } // end try-catch

        NIOlcLogger.exit( CLASS_NAME, clTransfer.getTransferID() + ": " + METHOD_NAME );
    }

    // ______________________________________________________________________
    /**
     * This method creates the volumes in chunks limited by the connection
     * type. All volumes must belong to the same LSS and have the same alias
     * state as the first one.
     * 
     * @param aVolumes
     *            the volumes to be created
     */
    // ______________________________________________________________________
    private NIConfigCreatedResult[] createVolumes( NIVolume[] aVolumes )
            throws NIServerException
    {
        NILogicalConfigurationService clLcs = aniServices[TARGET]
                .getLogicalConfigurationService();

        // limit the number of volumes per command based on connection type
        int iConnectionType = aniServices[TARGET].getConnectionType();
        int iActualMax = 256;
        NIVolume clVolume = aVolumes[0];
        int iLssNo = ( ( NIVolumeID ) clVolume.getID() ).getLSS().getLSSNumber();

        NIConfigCreatedResult[] aniResults = new NIConfigCreatedResult[aVolumes.length];
        int iTmp;

        // The target's connection type chooses the batch size: type 3 uses 64 volumes, type 1 uses
        // 16, and any other type uses 256. For example, 100 volumes at a limit of 64 are sent as
        // 64 and then 36.
        if( iConnectionType == 3 )
            iActualMax = MAX_VOLS_FOR_CREATE_2107;
        else if( iConnectionType == 1 )
            iActualMax = MAX_VOLS_FOR_CREATE_1750;

        for( int i = 0; i < aVolumes.length; i += iActualMax )
        {
            iTmp = iActualMax;
            // the last chunk may be smaller
            if( ( i + iTmp ) > aVolumes.length )
            {
                iTmp = aVolumes.length - i;
            } // end if

            NIVolume[] aniTmpVolumes = new NIVolume[iTmp];
            System.arraycopy( aVolumes, i, aniTmpVolumes, 0, iTmp );

            if( clVolume.isAlias() )
            {
                NIOlcLogger.info( clTransfer.getTransferID()
                        + ": create aliases on LSS 0x"
                        + Integer.toHexString( iLssNo ) + " (" + i + "-"
                        + ( i + iTmp - 1 ) + ")" );
                System.arraycopy( clLcs.createAliasVolumes( aniTmpVolumes ), 0,
                        aniResults, i, iTmp );
            }
            else
            {
                NIOlcLogger.info( clTransfer.getTransferID() + ": create vols on LSS 0x"
                        + Integer.toHexString( iLssNo ) + " (" + i + "-"
                        + ( i + iTmp - 1 ) + ")" );
                System.arraycopy( clLcs.createVolumes( aniTmpVolumes ), 0,
                        aniResults, i, iTmp );
            } // end if-else
        } // end for

        return aniResults;
    }

    // ______________________________________________________________________
    /**
     * This method modifies the volumes in chunks limited by the connection
     * type, like createVolumes.
     * 
     * @param aVolumes
     *            the volumes to be modified
     */
    // ______________________________________________________________________
    private NIConfigResult[] modifyVolumes( NIVolume[] aVolumes )
            throws NIServerException
    {
        NILogicalConfigurationService clLcs = aniServices[TARGET]
                .getLogicalConfigurationService();

        // limit the number of volumes per command based on connection type
        int iConnectionType = aniServices[TARGET].getConnectionType();
        int iActualMax = 256;
        NIConfigResult[] aniResults = new NIConfigResult[aVolumes.length];
        int iTmp;

        if( iConnectionType == 3 )
            iActualMax = MAX_VOLS_FOR_CREATE_2107;
        else if( iConnectionType == 1 )
            iActualMax = MAX_VOLS_FOR_CREATE_1750;

        for( int i = 0; i < aVolumes.length; i += iActualMax )
        {
            iTmp = iActualMax;

            // the last chunk may be smaller
            if( ( i + iTmp ) > aVolumes.length )
            {
                iTmp = aVolumes.length - i;
            } // end if

            NIVolume[] aniTmpVolumes = new NIVolume[iTmp];
            System.arraycopy( aVolumes, i, aniTmpVolumes, 0, iTmp );

            System.arraycopy( clLcs.modifyVolumes( aniTmpVolumes ), 0,
                    aniResults, i, iTmp );
        } // end for

        return aniResults;
    }

    /**
     * Removes all volumes whose storage allocation method is not 0 (space
     * efficient volumes) from the list.
     * 
     * @param volumesList
     *            the list of volumes, may be null
     * @return the same list that was passed in
     */
    private List rmSeVols( List volumesList )
    {
        if( volumesList != null )
        {
            Iterator iterator = volumesList.iterator();
            while( iterator.hasNext() )
            {
                if( ( ( NIVolume ) iterator.next() ).getStorageAllocationMethod() != 0 )
                {
                    iterator.remove();
                } // end if
            } // end while
        }
        return volumesList;
    }

} // end of class
