/*
 * Maps numeric event type IDs to event implementation classes and builds, once, the NIEventFactory
 * that instantiates them. Two parallel static arrays pair a class name with an ID at the same
 * index; most IDs are an object type code times four plus an operation code, and the rest are
 * fixed values. create() walks the arrays, resolves each class by name, stores its public
 * no-argument constructor under the decimal string of the ID, and caches the resulting factory in
 * a static field so later calls reuse it. If any class or constructor cannot be resolved, nothing
 * is cached and null is returned.
 */
package com.ibm.storage.ess.ni.eventManager.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.HashMap;

/**
 * The NIEventFactoryBuilder class maps the NI event classes to their
 * event type IDs.
 */
public class	NIEventFactoryBuilder
{
	private static final Logger logger	=
		NILoggerFactory.getLogger(
			NIEventFactoryBuilder.class);

	/**
	 * Operation codes added to an object code times four; they occupy the two low bits, so a value
	 * above 3 would run into the next object's range.
	 */
	private static final int DATA_STATE_CHANGE				= 0;
	private static final int CREATE							= 1;	
	private static final int DELETE							= 2;
	private static final int UPDATE							= 3;	
	/**
	 * Object type codes; times four they give the base of an object's ID block, e.g. ArraySite 17
	 * gives 68, so its create, delete and update events are 69, 70 and 71.
	 */
	private static final int DDM							= 16;	
	private static final int ArraySite						= 17;
	private static final int Array							= 18;	
	private static final int Rank							= 19;	
	private static final int ExtentPool						= 20;	
	private static final int Volume							= 21;	
	private static final int VolumeGroup					= 22;	
	private static final int AddressGroup					= 23;	
	private static final int HostPort						= 24;	
	private static final int SCSIHostPort					= 25;	
	private static final int SCSIHost						= 26;	
	private static final int StoragePlex					= 27;	
	private static final int StorageFacility				= 28;	
	private static final int StorageFacilityImage			= 29;
	private static final int Server							= 30;	
	private static final int LSS							= 31;	
	private static final int Battery						= 32;	
	private static final int CRUInfo						= 33;	
	private static final int DA								= 34;
	private static final int FCIC							= 35;
	private static final int FiconHost						= 36;
	private static final int FrontOpPanel					= 37;
	private static final int HA								= 38;
	private static final int HAPort							= 39;
	private static final int Location						= 40;
	private static final int NetworkPort					= 41;
	private static final int PSF							= 42;
	private static final int ProblemCRU						= 43;
	private static final int Problem						= 44;
	private static final int RearOpPanel					= 45;
	private static final int SFP							= 46;
	private static final int SlotBaffle						= 47;
	private static final int SparePool						= 48;
	private static final int StorageEnclosure				= 49;
	private static final int StorageEnclosureMidplane		= 50;
	private static final int AuxVolume						= 52;
	/**
	 * Event type IDs used directly, without the times-four encoding.
	 */
	private static final int ServerEvent					= 136;
	private static final int PPRCPairCreated				= 144;
	private static final int PPRCPairChanged				= 145;
	private static final int PPRCPairDeleted				= 146;
	private static final int CSBulkEventHolder				= 147;
	private static final int PPRCPathEstablish				= 148;
	private static final int PPRCPathRemove					= 149;
	private static final int PPRCPathUpdate					= 150;
	private static final int AsyncPPRCHolder				= 151;
	private static final int SessionEventHolder				= 152;
	private static final int FlashcopyCreate				= 160;
	private static final int FlashcopyDelete				= 161;
	private static final int FlashcopyCompleted				= 162;
	private static final int RepositoryFull					= 192;
	private static final int EventLost						= 281;
	
	private static final int Server_Event					= 138;
	private static final int Adapter_Status_Event			= 139;
	private static final int Volume_State_Change			= 140;

	/**
	 * Package prefix put before every class name except the event-lost one, e.g. giving
	 * com.ibm.storage.ess.ni.event.extensions.NIArraySiteCreatedEventImpl.
	 */
	private static final String		EVENT_EXT_PATH		= "com.ibm.storage.ess.ni.event.extensions.";
	/**
	 * Package prefix used only for the event-lost class, which is loaded from the base event
	 * package.
	 */
	private static final String		EVENT_PATH			= "com.ibm.storage.ess.ni.event.";

	/**
	 * Simple class names, one per event type ID; entry i pairs with eventTypeIDs[i], so both
	 * arrays must be edited together and kept in the same length and order. A name may repeat, as
	 * the generic FRU classes do for each hardware component, because each occurrence is tied to a
	 * different ID, e.g. NIFRUCreatedEventImpl serves Battery create (32*4+1 = 129) and DA create
	 * (34*4+1 = 137).
	 */
	private static final String[]	eventClasses		=
	{
		// Array Site
		"NIArraySiteCreatedEventImpl",
		"NIArraySiteDeletedEventImpl",
		"NIArraySiteChangedEventImpl",
		// Array
		"NIArrayCreatedEventImpl",
		"NIArrayDeletedEventImpl",
		"NIArrayChangedEventImpl",
		// Rank
		"NIRankCreatedEventImpl",
		"NIRankDeletedEventImpl",
		"NIRankChangedEventImpl",
		// Extent Pool
		"NIExtentPoolCreatedEventImpl",
		"NIExtentPoolDeletedEventImpl",
		"NIExtentPoolChangedEventImpl",
		// Volume
		"NIVolumeCreatedEventImpl",
		"NIVolumeDeletedEventImpl",
		"NIVolumeChangedEventImpl",
		"NIVolumeDataStateChangeEventImpl",
		// Volume Group
		"NIVolumeGroupCreatedEventImpl",
		"NIVolumeGroupDeletedEventImpl",
		"NIVolumeGroupChangedEventImpl",
		// Address group
		"NIAddressGroupCreatedEventImpl",
		"NIAddressGroupDeletedEventImpl",
		"NIAddressGroupChangedEventImpl",
		// Host Port
		"NISCSIHostPortCreatedEventImpl",
		"NISCSIHostPortDeletedEventImpl",
		"NISCSIHostPortChangedEventImpl",
		// StoragePlex
		"NIStoragePlexChangedEventImpl",
		// Storage Facility
		"NIStorageFacilityChangedEventImpl",
		// ESS
		"NIESSChangedEventImpl",
		// Storage Server
		"NIStorageServerChangedEventImpl",
		// LSS
		"NILSSCreatedEventImpl",
		"NILSSDeletedEventImpl",
		"NILSSChangedEventImpl",
		// AuxVolume
		"NIAuxVolumeCreatedEventImpl",
		"NIAuxVolumeDeletedEventImpl",
		"NIAuxVolumeChangedEventImpl",
		"NIAuxVolumeDataStateChangeEventImpl",
		// Battery
		"NIFRUCreatedEventImpl",
		"NIFRUDeletedEventImpl",
		"NIFRUChangedEventImpl",
		// DA
		"NIFRUCreatedEventImpl",
		"NIFRUDeletedEventImpl",
		"NIFRUChangedEventImpl",
		// DDM
		"NIFRUCreatedEventImpl",
		"NIFRUDeletedEventImpl",
		"NIFRUChangedEventImpl",
		// FrontOpPanel
		"NIFRUCreatedEventImpl",
		"NIFRUDeletedEventImpl",
		"NIFRUChangedEventImpl",
		// RearOpPanel
		"NIFRUCreatedEventImpl",
		"NIFRUDeletedEventImpl",
		"NIFRUChangedEventImpl",
		// HA
		"NIFRUCreatedEventImpl",
		"NIFRUDeletedEventImpl",
		"NIFRUChangedEventImpl",
		// PSF
		"NIFRUCreatedEventImpl",
		"NIFRUDeletedEventImpl",
		"NIFRUChangedEventImpl",
		// SlotBaffle
		"NIFRUCreatedEventImpl",
		"NIFRUDeletedEventImpl",
		"NIFRUChangedEventImpl",
		// Server Event
		"NIStorageServerStatusEventImpl",
		// PPRC pair created
		"NIPPRCPairCreatedEventImpl",
		// PPRC pair changed
		"NIPPRCPairChangedEventImpl",
		// PPRC pair deleted
		"NIPPRCPairDeletedEventImpl",
		// CS Bulk Event Holder
		"NICopyServicesBulkEventHolder",
		// PPRC path established
		"NIPPRCPathCreatedEventImpl",
		// PPRC path removed
		"NIPPRCPathDeletedEventImpl",
		// PPRC path changed
		"NIPPRCPathChangedEventImpl",
		// Async PPRC Event Holder
		"NIAsyncPPRCEventHolder",
		// Session Event Holder
		"NISessionEventHolder",
		// FlashCopy created
		"NIFlashCopyCreatedEventImpl",
		// FlashCopy deleted
		"NIFlashCopyDeletedEventImpl",
		// FlashCopy completed
		"NIFlashCopyCompletedEventImpl",
		// PPRC repository full
		"NIRepositoryFullEventImpl",
		// event lost
		"NIEventLostEventImpl"
	};

	// Event type ID = object type * 4 + operation
	private static final int[]		eventTypeIDs		=
	{		
		// Array Site
		ArraySite * 4 + CREATE,
		ArraySite * 4 + DELETE,
		ArraySite * 4 + UPDATE,

		// Array
		Array * 4 + CREATE,
		Array * 4 + DELETE,
		Array * 4 + UPDATE,

		// Rank
		Rank * 4 + CREATE,
		Rank * 4 + DELETE,
		Rank * 4 + UPDATE,

		// Extent Pool
		ExtentPool * 4 + CREATE,
		ExtentPool * 4 + DELETE,
		ExtentPool * 4 + UPDATE,

		// Volume
		Volume * 4 + CREATE,
		Volume * 4 + DELETE,
		Volume * 4 + UPDATE,
		Volume * 4 + DATA_STATE_CHANGE,

		// Volume Group
		VolumeGroup * 4 + CREATE,
		VolumeGroup * 4 + DELETE,
		VolumeGroup * 4 + UPDATE,

		// AddressGroup
		AddressGroup * 4 + CREATE,
		AddressGroup * 4 + DELETE,
		AddressGroup * 4 + UPDATE,


		// SCSI Host Port
		SCSIHostPort * 4 + CREATE,
		SCSIHostPort * 4 + DELETE,
		SCSIHostPort * 4 + UPDATE,

		// Storage Plex 
		StoragePlex * 4 + UPDATE,

		//  storage facility
		StorageFacility * 4 + UPDATE,

		// Storage Facility Image
		StorageFacilityImage * 4 + UPDATE,

		//  storage server
		Server * 4 + UPDATE,

		// LSS
		LSS * 4 + CREATE,
		LSS * 4 + DELETE,
		LSS * 4 + UPDATE,


		// AuxVolume
		AuxVolume * 4 + CREATE,
		AuxVolume * 4 + DELETE,
		AuxVolume * 4 + UPDATE,
		AuxVolume * 4 + DATA_STATE_CHANGE,
		// Battery
		Battery * 4 + CREATE,
		Battery * 4 + DELETE,
		Battery * 4 + UPDATE,
		// DA
		DA * 4 + CREATE,
		DA * 4 + DELETE,
		DA * 4 + UPDATE,
		// DDM
		DDM * 4 + CREATE,
		DDM * 4 + DELETE,
		DDM * 4 + UPDATE,
		// Front operator Panel
		FrontOpPanel * 4 + CREATE,
		FrontOpPanel * 4 + DELETE,
		FrontOpPanel * 4 + UPDATE,
		// Rear operator Panel
		RearOpPanel * 4 + CREATE,
		RearOpPanel * 4 + DELETE,
		RearOpPanel * 4 + UPDATE,
		// HA
		HA * 4 + CREATE,
		HA * 4 + DELETE,
		HA * 4 + UPDATE,
		// Power Supply Fans
		PSF * 4 + CREATE,
		PSF * 4 + DELETE,
		PSF * 4 + UPDATE,
		// Slot Baffle
		SlotBaffle * 4 + CREATE,
		SlotBaffle * 4 + DELETE,
		SlotBaffle * 4 + UPDATE,

		// New storage server status

		ServerEvent,

		// PPRC pairs

		PPRCPairCreated,
		PPRCPairChanged,
		PPRCPairDeleted,
		CSBulkEventHolder,

		// PPRC paths

		PPRCPathEstablish,
		PPRCPathRemove,
		PPRCPathUpdate,
		
		// Async PPRC
		AsyncPPRCHolder,
		// session event
		SessionEventHolder,
		// FlashCopy Created
		FlashcopyCreate,
		// FlashCopy Destroyed
		FlashcopyDelete,
		// FlashCopy Completed
		FlashcopyCompleted,
		// Pool full
		RepositoryFull,		

		// event lost
		EventLost
		
	};

	/**
	 * Factory built by the first successful create() and returned by every later call; it stays
	 * null until then.
	 */
	private static NIEventFactory	eventFactory=null;

	/**
	 * Checks that every event class has an event type ID.
	 */
	public NIEventFactoryBuilder()
	throws IllegalArgumentException
	{
		// Fails construction when the two tables differ in length, since their entries are paired
		// by index.
		if ( eventClasses.length != eventTypeIDs.length )
		{
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Returns the shared factory, building it on the first call; returns null when any table entry
	 * cannot be resolved, and in that case the next call tries the whole build again.
	 */
	public static NIEventFactory create()
	{
		if ( eventFactory != null )
		{
			return eventFactory;
		}
		
		NIEventFactoryElement	eventElement		= null;
		Class					handlerClass		= null;
		String					eventTypeID			= null;
		// Collects every element before anything is published, so a failure part-way leaves
		// eventFactory untouched.
		HashMap					factoryMap			= new HashMap();

		try
		{
			for ( int i = 0; i < eventTypeIDs.length; i++ )
			{
				// Map keys are decimal strings, e.g. Volume data state change is 21*4+0 = 84 and
				// is stored under "84".
				eventTypeID	= Integer.toString(eventTypeIDs[i]);
				// The ID is passed to NIEventType.add before its class is resolved, so this call
				// happens even if the lookup below then fails.
				NIEventType.add(eventTypeID);
				
				// Save constructor for later use
				eventElement	= new NIEventFactoryElement();
				eventElement.setEventType(new NIEventType(eventTypeID));
				
				// Chooses the package by ID: only the EventLost ID (281) resolves under
				// EVENT_PATH; every other ID, the fixed ones included, uses EVENT_EXT_PATH.
				if (eventTypeIDs[i] != EventLost)
					handlerClass = Class.forName(EVENT_EXT_PATH + eventClasses[i]);
				else
					handlerClass = Class.forName(EVENT_PATH + eventClasses[i]);
				
				// Only a public constructor with no parameters is accepted; a class without one
				// throws NoSuchMethodException and aborts the whole build.
				eventElement.setConstructor(
					handlerClass.getConstructor());

				// If two indices ever carry the same ID, the later put replaces the earlier
				// element.
				factoryMap.put(
					eventTypeID,
					eventElement);
			}
		}
		catch ( Exception ex )
		{
			// Any missing class or constructor is logged and reported as null; no partial factory
			// is kept.
			logger.throwable(
				ex);
			return null;
		}
		
		// Publishing happens only after the loop completes, so callers see either a full map or no
		// factory.
		eventFactory = new NIEventFactory();
		eventFactory.setFactoryMap(factoryMap);
		
		return eventFactory;
	}

// ================================================================================
//  Class Methods
// ================================================================================

	public String toString()
	{
		StringBuffer	toStr	= null;

		toStr	= new StringBuffer();
		toStr.append( "NIEventFactoryBuilder\n" );
		toStr.append( "NI Event Types/Classes:  \n" );

		// Iterates over eventClasses and reads eventTypeIDs at the same index, relying on the
		// tables having equal length.
		for ( int i = 0; i < eventClasses.length; i++ )
		{
			// Each line has the form "   69 / NIArraySiteCreatedEventImpl".
			toStr.append( "   " + eventTypeIDs[i] + " / " + eventClasses[i] + "\n");
		}

		return( toStr.toString() );
	}
}
