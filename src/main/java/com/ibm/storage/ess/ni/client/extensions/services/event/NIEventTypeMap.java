/*
 * Builds one lookup table from event listener interfaces to a prebuilt event implementation object
 * for each, and answers lookups against it. The single instance is created while the class
 * initialises. Its private constructor loads each listener interface by its fully qualified name
 * through classForName, caches the Class in a package-private static field, and puts it into a
 * TreeMap ordered by the inner comparator. getEvent then resolves a listener Class to its stored
 * object, or throws NIUnsupportedException when none is registered. Entries are added only in the
 * constructor, so every later caller shares the same event objects.
 */
package com.ibm.storage.ess.ni.client.extensions.services.event;

import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.event.NIEventLostEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIAddressGroupChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIAddressGroupCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIAddressGroupDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIAddressGroupEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIArrayChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIArrayCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIArrayDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIArrayEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIArraySiteChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIArraySiteCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIArraySiteDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIArraySiteEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIAsyncPPRCEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIAsyncPPRCFatalEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIAsyncPPRCFlashCopyFailedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIAsyncPPRCSubordinateTermFailEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NICLEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIConnectionEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NICopyServicesEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIESSChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIESSCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIESSDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIESSDomainElementAddedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIESSDomainElementModifiedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIESSDomainElementRemovedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIESSEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIEnclosureChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIEnclosureCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIEnclosureDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIEnclosureEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIExtentPoolChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIExtentPoolCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIExtentPoolDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIExtentPoolEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIFRUChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIFRUCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIFRUDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIFRUEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIFlashCopyChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIFlashCopyCompletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIFlashCopyCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIFlashCopyDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIFlashCopyEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIHMCConnectionStatusChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIInitialConfigurationEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NILSSChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NILSSCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NILSSDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NILSSEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIManagementConsoleOfflineEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIManagementConsoleOnlineEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIPPRCPairChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIPPRCPairCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIPPRCPairDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIPPRCPairEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIPPRCPathChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIPPRCPathCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIPPRCPathDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIPPRCPathEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIPeerDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIPeerSetEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIProblemLogChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIProblemLogCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIProblemLogDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIProblemLogEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIRankChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIRankCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIRankDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIRankEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NISCSIHostPortChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NISCSIHostPortCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NISCSIHostPortDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NISCSIHostPortEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NISessionEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NISessionMemberEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NISessionStateEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageFacilityChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageFacilityCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageFacilityDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageFacilityEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStoragePlexChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStoragePlexCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStoragePlexDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStoragePlexDiscontinuedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStoragePlexEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStoragePlexInitiatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageServerChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageServerCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageServerDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageServerEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageUnitOfflineEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageUnitOnlineEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIVolumeChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIVolumeCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIVolumeDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIVolumeEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIVolumeGroupChangedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIVolumeGroupCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIVolumeGroupDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIVolumeGroupEventImpl;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * The constructor is private and nothing else in the class calls it, so EVENT_TYPE_MAP is the only
 * instance callers can reach. No method adds or removes entries after construction, so the puts in
 * the constructor are the full set of supported listeners; supporting a new listener means adding
 * a put there and a matching static field.
 */
public class NIEventTypeMap {

	/**
	 * This initializer runs during class initialisation, before the initializers of the static
	 * Class fields declared further down. Those fields have no initializers, so the values the
	 * constructor stores in them are kept. Adding an explicit '= null' to any of them would run
	 * after this line and wipe the cached value. If the constructor fails, the first use of the
	 * class raises ExceptionInInitializerError and later uses raise NoClassDefFoundError.
	 */
	public static final NIEventTypeMap EVENT_TYPE_MAP = new NIEventTypeMap();
	// listener class -> event implementation, keyed by class name
	private TreeMap events;

	/**
	 * Runs once, from the EVENT_TYPE_MAP initializer. Every put below follows one pattern. The
	 * ternary checks the matching static field, loads the listener class by name only while that
	 * field is still null, stores the loaded Class in the field and uses it as the key. The value
	 * is a newly created implementation object. Insertion order does not affect lookups, because
	 * the TreeMap sorts by name. It does decide which load is attempted first, so the first
	 * missing class aborts construction, and it decides which value is kept when a key is put
	 * twice.
	 */
	private NIEventTypeMap() {
		// A Comparator is required here because Class does not implement Comparable; a TreeMap
		// built without one would throw ClassCastException on the first put. Keys count as equal
		// when their names match, so lookups match on the class name, not on Class identity.
		this.events = new TreeMap(new NIEventTypeMapComparator());

		// The base listener gets its own entry. getEvent does not walk interface hierarchies, so a
		// listener interface without its own put never falls back to this entry; its lookup throws
		// instead.
		this.events.put(eventListenerClass == null?(eventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.NIEventListener")):eventListenerClass, new NIEventImpl());

		// The lost-event listener shares the base listener's package and the prefix 'NIEventL'.
		// The names split at the next character, 'i' (105) against 'o' (111), so NIEventListener
		// sorts before NIEventLostEventListener, and the two remain separate keys.
		this.events.put(eventLostEventListenerClass == null?(eventLostEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.NIEventLostEventListener")):eventLostEventListenerClass, new NIEventLostEventImpl());

		// Address-group family: a general listener plus Deleted, Created and Changed listeners,
		// each mapped to its own implementation class. A lookup for the Deleted listener returns
		// the Deleted implementation, never the general one. Most groups below repeat this
		// four-entry shape with their own listener and implementation classes.
		this.events.put(addressGroupEventListenerClass == null?(addressGroupEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIAddressGroupEventListener")):addressGroupEventListenerClass, new NIAddressGroupEventImpl());
		this.events.put(addressGroupDeletedEventListenerClass == null?(addressGroupDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIAddressGroupDeletedEventListener")):addressGroupDeletedEventListenerClass, new NIAddressGroupDeletedEventImpl());
		this.events.put(addressGroupCreatedEventListenerClass == null?(addressGroupCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIAddressGroupCreatedEventListener")):addressGroupCreatedEventListenerClass, new NIAddressGroupCreatedEventImpl());
		this.events.put(addressGroupChangedEventListenerClass == null?(addressGroupChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIAddressGroupChangedEventListener")):addressGroupChangedEventListenerClass, new NIAddressGroupChangedEventImpl());

		// Array and array-site names share the prefix 'NIArray'. For the general listeners the
		// comparison splits at the next character, 'E' (69) in NIArrayEventListener against 'S'
		// (83) in NIArraySiteEventListener, so array entries sort first and neither family's keys
		// collide with the other's.
		this.events.put(arrayEventListenerClass == null?(arrayEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIArrayEventListener")):arrayEventListenerClass, new NIArrayEventImpl());
		this.events.put(arrayDeletedEventListenerClass == null?(arrayDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIArrayDeletedEventListener")):arrayDeletedEventListenerClass, new NIArrayDeletedEventImpl());
		this.events.put(arrayCreatedEventListenerClass == null?(arrayCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIArrayCreatedEventListener")):arrayCreatedEventListenerClass, new NIArrayCreatedEventImpl());
		this.events.put(arrayChangedEventListenerClass == null?(arrayChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIArrayChangedEventListener")):arrayChangedEventListenerClass, new NIArrayChangedEventImpl());

		// Array-site family, same four-entry shape as the address-group family. Its keys differ
		// from the array keys only after the shared 'NIArray' prefix, and that difference is
		// enough to keep them distinct.
		this.events.put(arraySiteEventListenerClass == null?(arraySiteEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIArraySiteEventListener")):arraySiteEventListenerClass, new NIArraySiteEventImpl());
		this.events.put(arraySiteDeletedEventListenerClass == null?(arraySiteDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIArraySiteDeletedEventListener")):arraySiteDeletedEventListenerClass, new NIArraySiteDeletedEventImpl());
		this.events.put(arraySiteCreatedEventListenerClass == null?(arraySiteCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIArraySiteCreatedEventListener")):arraySiteCreatedEventListenerClass, new NIArraySiteCreatedEventImpl());
		this.events.put(arraySiteChangedEventListenerClass == null?(arraySiteChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIArraySiteChangedEventListener")):arraySiteChangedEventListenerClass, new NIArraySiteChangedEventImpl());

		// ESS family. These keys are separate from the ESS domain-element keys registered further
		// down. For example, NIESSEventListener and NIESSDomainElementAddedEventListener split
		// after 'NIESS' at 'E' against 'D', so neither entry can replace the other.
		this.events.put(essEventListenerClass == null?(essEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIESSEventListener")):essEventListenerClass, new NIESSEventImpl());
		this.events.put(essDeletedEventListenerClass == null?(essDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIESSDeletedEventListener")):essDeletedEventListenerClass, new NIESSDeletedEventImpl());
		this.events.put(essCreatedEventListenerClass == null?(essCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIESSCreatedEventListener")):essCreatedEventListenerClass, new NIESSCreatedEventImpl());
		this.events.put(essChangedEventListenerClass == null?(essChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIESSChangedEventListener")):essChangedEventListenerClass, new NIESSChangedEventImpl());

		// Extent-pool family, in the same Deleted, Created, Changed order as the groups above.
		// Each value is an object created here, and getEvent hands out that same object for every
		// later lookup.
		this.events.put(extentPoolEventListenerClass == null?(extentPoolEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIExtentPoolEventListener")):extentPoolEventListenerClass, new NIExtentPoolEventImpl());
		this.events.put(extentPoolDeletedEventListenerClass == null?(extentPoolDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIExtentPoolDeletedEventListener")):extentPoolDeletedEventListenerClass, new NIExtentPoolDeletedEventImpl());
		this.events.put(extentPoolCreatedEventListenerClass == null?(extentPoolCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIExtentPoolCreatedEventListener")):extentPoolCreatedEventListenerClass, new NIExtentPoolCreatedEventImpl());
		this.events.put(extentPoolChangedEventListenerClass == null?(extentPoolChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIExtentPoolChangedEventListener")):extentPoolChangedEventListenerClass, new NIExtentPoolChangedEventImpl());

		// The LSS entries are put in the order Created, Changed, Deleted, unlike the Deleted-first
		// order of the neighbouring groups. The TreeMap orders keys by name, so this has no effect
		// on lookups.
		this.events.put(lssEventListenerClass == null?(lssEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NILSSEventListener")):lssEventListenerClass, new NILSSEventImpl());
		this.events.put(lssCreatedEventListenerClass == null?(lssCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NILSSCreatedEventListener")):lssCreatedEventListenerClass, new NILSSCreatedEventImpl());
		this.events.put(lssChangedEventListenerClass == null?(lssChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NILSSChangedEventListener")):lssChangedEventListenerClass, new NILSSChangedEventImpl());
		this.events.put(lssDeletedEventListenerClass == null?(lssDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NILSSDeletedEventListener")):lssDeletedEventListenerClass, new NILSSDeletedEventImpl());

		// Rank family, same four-entry shape. As with every entry here, the Class is loaded by
		// name at this point, so a missing rank listener class stops construction before any later
		// group is registered.
		this.events.put(rankEventListenerClass == null?(rankEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIRankEventListener")):rankEventListenerClass, new NIRankEventImpl());
		this.events.put(rankDeletedEventListenerClass == null?(rankDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIRankDeletedEventListener")):rankDeletedEventListenerClass, new NIRankDeletedEventImpl());
		this.events.put(rankCreatedEventListenerClass == null?(rankCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIRankCreatedEventListener")):rankCreatedEventListenerClass, new NIRankCreatedEventImpl());
		this.events.put(rankChangedEventListenerClass == null?(rankChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIRankChangedEventListener")):rankChangedEventListenerClass, new NIRankChangedEventImpl());

		// SCSI host port family. The keys are compared case-sensitively by String.compareTo, so
		// the upper-case 'SCSI' in these names sorts before any lower-case letter at the same
		// position.
		this.events.put(scsiHostPortEventListenerClass == null?(scsiHostPortEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NISCSIHostPortEventListener")):scsiHostPortEventListenerClass, new NISCSIHostPortEventImpl());
		this.events.put(scsiHostPortDeletedEventListenerClass == null?(scsiHostPortDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NISCSIHostPortDeletedEventListener")):scsiHostPortDeletedEventListenerClass, new NISCSIHostPortDeletedEventImpl());
		this.events.put(scsiHostPortCreatedEventListenerClass == null?(scsiHostPortCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NISCSIHostPortCreatedEventListener")):scsiHostPortCreatedEventListenerClass, new NISCSIHostPortCreatedEventImpl());
		this.events.put(scsiHostPortChangedEventListenerClass == null?(scsiHostPortChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NISCSIHostPortChangedEventListener")):scsiHostPortChangedEventListenerClass, new NISCSIHostPortChangedEventImpl());

		// Storage-facility family, same four-entry shape. Its general listener key differs from
		// the storage-plex and storage-server keys only after the shared 'NIStorage' prefix.
		this.events.put(storageFacilityEventListenerClass == null?(storageFacilityEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStorageFacilityEventListener")):storageFacilityEventListenerClass, new NIStorageFacilityEventImpl());
		this.events.put(storageFacilityDeletedEventListenerClass == null?(storageFacilityDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStorageFacilityDeletedEventListener")):storageFacilityDeletedEventListenerClass, new NIStorageFacilityDeletedEventImpl());
		this.events.put(storageFacilityCreatedEventListenerClass == null?(storageFacilityCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStorageFacilityCreatedEventListener")):storageFacilityCreatedEventListenerClass, new NIStorageFacilityCreatedEventImpl());
		this.events.put(storageFacilityChangedEventListenerClass == null?(storageFacilityChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStorageFacilityChangedEventListener")):storageFacilityChangedEventListenerClass, new NIStorageFacilityChangedEventImpl());

		// Storage-plex family: general, Deleted, Created and Changed. The Discontinued and
		// Initiated storage-plex listeners are registered separately further down, and each has
		// its own key.
		this.events.put(storagePlexEventListenerClass == null?(storagePlexEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexEventListener")):storagePlexEventListenerClass, new NIStoragePlexEventImpl());
		this.events.put(storagePlexDeletedEventListenerClass == null?(storagePlexDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexDeletedEventListener")):storagePlexDeletedEventListenerClass, new NIStoragePlexDeletedEventImpl());
		this.events.put(storagePlexCreatedEventListenerClass == null?(storagePlexCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexCreatedEventListener")):storagePlexCreatedEventListenerClass, new NIStoragePlexCreatedEventImpl());
		this.events.put(storagePlexChangedEventListenerClass == null?(storagePlexChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexChangedEventListener")):storagePlexChangedEventListenerClass, new NIStoragePlexChangedEventImpl());

		// Storage-server family, same four-entry shape as storage-facility. After 'NIStorage', 'S'
		// sorts after 'F' and 'P', so these keys come after the facility and plex keys in the map.
		this.events.put(storageServerEventListenerClass == null?(storageServerEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStorageServerEventListener")):storageServerEventListenerClass, new NIStorageServerEventImpl());
		this.events.put(storageServerDeletedEventListenerClass == null?(storageServerDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStorageServerDeletedEventListener")):storageServerDeletedEventListenerClass, new NIStorageServerDeletedEventImpl());
		this.events.put(storageServerCreatedEventListenerClass == null?(storageServerCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStorageServerCreatedEventListener")):storageServerCreatedEventListenerClass, new NIStorageServerCreatedEventImpl());
		this.events.put(storageServerChangedEventListenerClass == null?(storageServerChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStorageServerChangedEventListener")):storageServerChangedEventListenerClass, new NIStorageServerChangedEventImpl());

		// Volume family. The volume-group keys share the prefix 'NIVolume'; for the general
		// listeners the split comes at 'E' (69) against 'G' (71), so volume entries sort before
		// volume-group entries.
		this.events.put(volumeEventListenerClass == null?(volumeEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeEventListener")):volumeEventListenerClass, new NIVolumeEventImpl());
		this.events.put(volumeDeletedEventListenerClass == null?(volumeDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeDeletedEventListener")):volumeDeletedEventListenerClass, new NIVolumeDeletedEventImpl());
		this.events.put(volumeCreatedEventListenerClass == null?(volumeCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeCreatedEventListener")):volumeCreatedEventListenerClass, new NIVolumeCreatedEventImpl());
		this.events.put(volumeChangedEventListenerClass == null?(volumeChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeChangedEventListener")):volumeChangedEventListenerClass, new NIVolumeChangedEventImpl());

		// Volume-group family, same four-entry shape. Its keys stay distinct from the volume keys
		// because of the extra 'Group' in each name.
		this.events.put(volumeGroupEventListenerClass == null?(volumeGroupEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeGroupEventListener")):volumeGroupEventListenerClass, new NIVolumeGroupEventImpl());
		this.events.put(volumeGroupDeletedEventListenerClass == null?(volumeGroupDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeGroupDeletedEventListener")):volumeGroupDeletedEventListenerClass, new NIVolumeGroupDeletedEventImpl());
		this.events.put(volumeGroupCreatedEventListenerClass == null?(volumeGroupCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeGroupCreatedEventListener")):volumeGroupCreatedEventListenerClass, new NIVolumeGroupCreatedEventImpl());
		this.events.put(volumeGroupChangedEventListenerClass == null?(volumeGroupChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIVolumeGroupChangedEventListener")):volumeGroupChangedEventListenerClass, new NIVolumeGroupChangedEventImpl());

		// A single CL entry with no Created, Deleted or Changed siblings. A lookup for any other
		// listener class with a CL name that is not put here throws NIUnsupportedException.
		this.events.put(clEventListenerClass == null?(clEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NICLEventListener")):clEventListenerClass, new NICLEventImpl());

		// Enclosure family, same four-entry shape, each listener mapped to its own newly created
		// implementation object.
		this.events.put(enclosureEventListenerClass == null?(enclosureEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIEnclosureEventListener")):enclosureEventListenerClass, new NIEnclosureEventImpl());
		this.events.put(enclosureDeletedEventListenerClass == null?(enclosureDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIEnclosureDeletedEventListener")):enclosureDeletedEventListenerClass, new NIEnclosureDeletedEventImpl());
		this.events.put(enclosureCreatedEventListenerClass == null?(enclosureCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIEnclosureCreatedEventListener")):enclosureCreatedEventListenerClass, new NIEnclosureCreatedEventImpl());
		this.events.put(enclosureChangedEventListenerClass == null?(enclosureChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIEnclosureChangedEventListener")):enclosureChangedEventListenerClass, new NIEnclosureChangedEventImpl());

		// FRU family. Like every value in this map, each implementation object is created once
		// here and shared by all callers of getEvent for that listener.
		this.events.put(fruEventListenerClass == null?(fruEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIFRUEventListener")):fruEventListenerClass, new NIFRUEventImpl());
		this.events.put(fruDeletedEventListenerClass == null?(fruDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIFRUDeletedEventListener")):fruDeletedEventListenerClass, new NIFRUDeletedEventImpl());
		this.events.put(fruCreatedEventListenerClass == null?(fruCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIFRUCreatedEventListener")):fruCreatedEventListenerClass, new NIFRUCreatedEventImpl());
		this.events.put(fruChangedEventListenerClass == null?(fruChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIFRUChangedEventListener")):fruChangedEventListenerClass, new NIFRUChangedEventImpl());

		// Problem-log family, same four-entry shape as the groups above.
		this.events.put(problemLogEventListenerClass == null?(problemLogEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIProblemLogEventListener")):problemLogEventListenerClass, new NIProblemLogEventImpl());
		this.events.put(problemLogDeletedEventListenerClass == null?(problemLogDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIProblemLogDeletedEventListener")):problemLogDeletedEventListenerClass, new NIProblemLogDeletedEventImpl());
		this.events.put(problemLogCreatedEventListenerClass == null?(problemLogCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIProblemLogCreatedEventListener")):problemLogCreatedEventListenerClass, new NIProblemLogCreatedEventImpl());
		this.events.put(problemLogChangedEventListenerClass == null?(problemLogChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIProblemLogChangedEventListener")):problemLogChangedEventListenerClass, new NIProblemLogChangedEventImpl());

		// A single copy-services entry. The flash-copy and PPRC listeners that follow are separate
		// keys, so a lookup for them never resolves to this object.
		this.events.put(copyServicesEventListenerClass == null?(copyServicesEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NICopyServicesEventListener")):copyServicesEventListenerClass, new NICopyServicesEventImpl());

		// Flash-copy family has five entries. It has the usual general, Created, Deleted and
		// Changed listeners plus a Completed listener, which maps to its own implementation.
		this.events.put(flashCopyEventListenerClass == null?(flashCopyEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyEventListener")):flashCopyEventListenerClass, new NIFlashCopyEventImpl());
		this.events.put(flashCopyCreatedEventListenerClass == null?(flashCopyCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyCreatedEventListener")):flashCopyCreatedEventListenerClass, new NIFlashCopyCreatedEventImpl());
		this.events.put(flashCopyDeletedEventListenerClass == null?(flashCopyDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyDeletedEventListener")):flashCopyDeletedEventListenerClass, new NIFlashCopyDeletedEventImpl());
		this.events.put(flashCopyCompletedEventListenerClass == null?(flashCopyCompletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyCompletedEventListener")):flashCopyCompletedEventListenerClass, new NIFlashCopyCompletedEventImpl());
		this.events.put(flashCopyChangedEventListenerClass == null?(flashCopyChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIFlashCopyChangedEventListener")):flashCopyChangedEventListenerClass, new NIFlashCopyChangedEventImpl());

		// PPRC path family: general, Created, Deleted and Changed. Its keys differ from the PPRC
		// pair keys after the 'NIPPRCPa' prefix, at 't' against 'i'.
		this.events.put(pprcPathEventListenerClass == null?(pprcPathEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPathEventListener")):pprcPathEventListenerClass, new NIPPRCPathEventImpl());
		this.events.put(pprcPathCreatedEventListenerClass == null?(pprcPathCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPathCreatedEventListener")):pprcPathCreatedEventListenerClass, new NIPPRCPathCreatedEventImpl());
		this.events.put(pprcPathDeletedEventListenerClass == null?(pprcPathDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPathDeletedEventListener")):pprcPathDeletedEventListenerClass, new NIPPRCPathDeletedEventImpl());
		this.events.put(pprcPathChangedEventListenerClass == null?(pprcPathChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPathChangedEventListener")):pprcPathChangedEventListenerClass, new NIPPRCPathChangedEventImpl());

		// PPRC pair family, same four-entry shape as the PPRC path family.
		this.events.put(pprcPairEventListenerClass == null?(pprcPairEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairEventListener")):pprcPairEventListenerClass, new NIPPRCPairEventImpl());
		this.events.put(pprcPairCreatedEventListenerClass == null?(pprcPairCreatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairCreatedEventListener")):pprcPairCreatedEventListenerClass, new NIPPRCPairCreatedEventImpl());
		this.events.put(pprcPairDeletedEventListenerClass == null?(pprcPairDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairDeletedEventListener")):pprcPairDeletedEventListenerClass, new NIPPRCPairDeletedEventImpl());
		this.events.put(pprcPairChangedEventListenerClass == null?(pprcPairChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIPPRCPairChangedEventListener")):pprcPairChangedEventListenerClass, new NIPPRCPairChangedEventImpl());

		// Session family has three entries: general, state and member. There are no Created,
		// Deleted or Changed session listeners in the map, so lookups for such classes throw.
		this.events.put(sessionEventListenerClass == null?(sessionEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NISessionEventListener")):sessionEventListenerClass, new NISessionEventImpl());
		this.events.put(sessionStateEventListenerClass == null?(sessionStateEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NISessionStateEventListener")):sessionStateEventListenerClass, new NISessionStateEventImpl());
		this.events.put(sessionMemberEventListenerClass == null?(sessionMemberEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NISessionMemberEventListener")):sessionMemberEventListenerClass, new NISessionMemberEventImpl());

		// Async PPRC family: general, fatal, subordinate-term-fail and flash-copy-failed. Their
		// names begin with 'NIAsync', so these keys stay apart from the synchronous PPRC path and
		// pair keys.
		this.events.put(asyncPPRCEventListenerClass == null?(asyncPPRCEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCEventListener")):asyncPPRCEventListenerClass, new NIAsyncPPRCEventImpl());
		this.events.put(asyncPPRCFatalEventListenerClass == null?(asyncPPRCFatalEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCFatalEventListener")):asyncPPRCFatalEventListenerClass, new NIAsyncPPRCFatalEventImpl());
		this.events.put(asyncPPRCSubordinateTermFailEventListenerClass == null?(asyncPPRCSubordinateTermFailEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCSubordinateTermFailEventListener")):asyncPPRCSubordinateTermFailEventListenerClass, new NIAsyncPPRCSubordinateTermFailEventImpl());
		this.events.put(asyncPPRCFlashCopyFailedEventListenerClass == null?(asyncPPRCFlashCopyFailedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIAsyncPPRCFlashCopyFailedEventListener")):asyncPPRCFlashCopyFailedEventListenerClass, new NIAsyncPPRCFlashCopyFailedEventImpl());

		// A single HMC connection-status entry. It is distinct from the connection listener
		// registered near the end, since the full names differ.
		this.events.put(hmcConnectionStatusChangedEventListenerClass == null?(hmcConnectionStatusChangedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIHMCConnectionStatusChangedEventListener")):hmcConnectionStatusChangedEventListenerClass, new NIHMCConnectionStatusChangedEventImpl());

		// A single initial-configuration entry, with no general or sibling listeners in its own
		// family.
		this.events.put(initialConfigurationEventListenerClass == null?(initialConfigurationEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIInitialConfigurationEventListener")):initialConfigurationEventListenerClass, new NIInitialConfigurationEventImpl());

		// ESS domain-element entries use Added, Removed and Modified in place of the Created,
		// Deleted and Changed pattern. They have no general domain-element listener of their own.
		this.events.put(essDomainElementAddedEventListenerClass == null?(essDomainElementAddedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIESSDomainElementAddedEventListener")):essDomainElementAddedEventListenerClass, new NIESSDomainElementAddedEventImpl());
		this.events.put(essDomainElementRemovedEventListenerClass == null?(essDomainElementRemovedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIESSDomainElementRemovedEventListener")):essDomainElementRemovedEventListenerClass, new NIESSDomainElementRemovedEventImpl());
		this.events.put(essDomainElementModifiedEventListenerClass == null?(essDomainElementModifiedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIESSDomainElementModifiedEventListener")):essDomainElementModifiedEventListenerClass, new NIESSDomainElementModifiedEventImpl());

		// Peer listeners: set and deleted. These are the only two peer keys, so any other peer
		// listener lookup throws.
		this.events.put(peerSetEventListenerClass == null?(peerSetEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIPeerSetEventListener")):peerSetEventListenerClass, new NIPeerSetEventImpl());
		this.events.put(peerDeletedEventListenerClass == null?(peerDeletedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIPeerDeletedEventListener")):peerDeletedEventListenerClass, new NIPeerDeletedEventImpl());

		// The extra storage-plex listeners, Discontinued and Initiated, are keyed separately from
		// the storage-plex family registered above.
		this.events.put(storagePlexDiscontinuedEventListenerClass == null?(storagePlexDiscontinuedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexDiscontinuedEventListener")):storagePlexDiscontinuedEventListenerClass, new NIStoragePlexDiscontinuedEventImpl());
		this.events.put(storagePlexInitiatedEventListenerClass == null?(storagePlexInitiatedEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexInitiatedEventListener")):storagePlexInitiatedEventListenerClass, new NIStoragePlexInitiatedEventImpl());

		// Connection, management-console and storage-unit entries close the table. Each is keyed
		// independently, with no general listener for the console or unit pairs.
		this.events.put(connectionEventListenerClass == null?(connectionEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIConnectionEventListener")):connectionEventListenerClass, new NIConnectionEventImpl());
		// This is the first time the management-console online field is reached, so it is still
		// null here and the class is loaded by name and cached.
		this.events.put(managementConsoleOnlineEventListenerClass == null?(managementConsoleOnlineEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIManagementConsoleOnlineEventListener")):managementConsoleOnlineEventListenerClass, new NIManagementConsoleOnlineEventImpl());
		this.events.put(managementConsoleOfflineEventListenerClass == null?(managementConsoleOfflineEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIManagementConsoleOfflineEventListener")):managementConsoleOfflineEventListenerClass, new NIManagementConsoleOfflineEventImpl());
		// The online field was set two puts earlier, so this ternary returns the cached Class
		// without loading it again. The key compares equal to the existing one, so put replaces
		// the value with a new implementation object and the map keeps a single entry for this
		// listener; the object created at the earlier put is no longer referenced by the map.
		this.events.put(managementConsoleOnlineEventListenerClass == null?(managementConsoleOnlineEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIManagementConsoleOnlineEventListener")):managementConsoleOnlineEventListenerClass, new NIManagementConsoleOnlineEventImpl());
		// Storage-unit offline and online are the last two puts. Their loads run after every other
		// entry, so a failure here still discards the whole table, because the exception escapes
		// the constructor.
		this.events.put(storageUnitOfflineEventListenerClass == null?(storageUnitOfflineEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStorageUnitOfflineEventListener")):storageUnitOfflineEventListenerClass, new NIStorageUnitOfflineEventImpl());
		this.events.put(storageUnitOnlineEventListenerClass == null?(storageUnitOnlineEventListenerClass = classForName("com.ibm.storage.ess.ni.application.event.extensions.NIStorageUnitOnlineEventListener")):storageUnitOnlineEventListenerClass, new NIStorageUnitOnlineEventImpl());
	}

	/**
	 * Returns the implementation object registered for exactly this listener class, matched by
	 * name through the comparator. For example, passing the class named
	 * com.ibm.storage.ess.ni.application.event.extensions.NIVolumeCreatedEventListener returns the
	 * NIVolumeCreatedEventImpl put in the constructor. A class with no entry throws
	 * NIUnsupportedException rather than returning null.
	 */
	public NIEventImpl getEvent(Class eventClass) throws NIUnsupportedException {
		NIEventImpl event = null;
		// The map is a raw TreeMap, so get returns Object and the cast is needed. Every value put
		// in the constructor is created from an implementation class, which the cast expects to be
		// an NIEventImpl. A null eventClass fails here with NullPointerException, because the
		// comparator calls getName on it, before the unsupported check is reached.
		event = (NIEventImpl)this.events.get(eventClass);
		// No put stores a null value, so null here can only mean the name is not a key in the map.
		if(event == null) {
			// The message carries the requested class name, for example 'Event for com.example.Foo
			// is not supported' when a class named com.example.Foo is passed, so callers can tell
			// which listener was missing.
			throw new NIUnsupportedException("Event for "+eventClass.getName()+" is not supported");
		}
		// Returns the stored object itself, not a new one. Each call for the same listener class
		// gets the same reference, so any state changed on it is seen by every later caller.
		return event;
	}

	// Orders listener classes by their fully qualified name
	private class NIEventTypeMapComparator implements Comparator {
		/**
		 * Used by the TreeMap both for ordering and for equality. It returns 0 only when the two
		 * names are identical, which is what makes a lookup with a same-named Class find the
		 * entry.
		 */
		public int compare(Object o1, Object o2) {
			// The casts throw ClassCastException if anything other than a Class is used as a key
			// or passed to get.
			Class c1 = (Class)o1;
			Class c2 = (Class)o2;
			// String.compareTo compares UTF-16 character values one position at a time and is
			// case-sensitive. For example,
			// com.ibm.storage.ess.ni.application.event.NIEventListener against
			// com.ibm.storage.ess.ni.application.event.extensions.NIArrayEventListener splits
			// after 'event.' at 'N' (78) against 'e' (101), so the result is negative and the base
			// listener sorts first.
			return c1.getName().compareTo(c2.getName());
		}
	}

	/**
	 * Package-private static caches, one per listener interface, each filled by its own ternary in
	 * the constructor. Each stays null until its put runs. Once the class has initialised they
	 * hold the loaded Class objects, so other classes in this package can read them.
	 */
	static Class eventListenerClass;
	static Class eventLostEventListenerClass;
	static Class addressGroupEventListenerClass;
	static Class addressGroupDeletedEventListenerClass;
	static Class addressGroupCreatedEventListenerClass;
	static Class addressGroupChangedEventListenerClass;
	static Class arrayEventListenerClass;
	static Class arrayDeletedEventListenerClass;
	static Class arrayCreatedEventListenerClass;
	static Class arrayChangedEventListenerClass;
	static Class arraySiteEventListenerClass;
	static Class arraySiteDeletedEventListenerClass;
	static Class arraySiteCreatedEventListenerClass;
	static Class arraySiteChangedEventListenerClass;
	static Class essEventListenerClass;
	static Class essDeletedEventListenerClass;
	static Class essCreatedEventListenerClass;
	static Class essChangedEventListenerClass;
	static Class extentPoolEventListenerClass;
	static Class extentPoolDeletedEventListenerClass;
	static Class extentPoolCreatedEventListenerClass;
	static Class extentPoolChangedEventListenerClass;
	static Class lssEventListenerClass;
	static Class lssCreatedEventListenerClass;
	static Class lssChangedEventListenerClass;
	static Class lssDeletedEventListenerClass;
	static Class rankEventListenerClass;
	static Class rankDeletedEventListenerClass;
	static Class rankCreatedEventListenerClass;
	static Class rankChangedEventListenerClass;
	static Class scsiHostPortEventListenerClass;
	static Class scsiHostPortDeletedEventListenerClass;
	static Class scsiHostPortCreatedEventListenerClass;
	static Class scsiHostPortChangedEventListenerClass;
	static Class storageFacilityEventListenerClass;
	static Class storageFacilityDeletedEventListenerClass;
	static Class storageFacilityCreatedEventListenerClass;
	static Class storageFacilityChangedEventListenerClass;
	static Class storagePlexEventListenerClass;
	static Class storagePlexDeletedEventListenerClass;
	static Class storagePlexCreatedEventListenerClass;
	static Class storagePlexChangedEventListenerClass;
	static Class storageServerEventListenerClass;
	static Class storageServerDeletedEventListenerClass;
	static Class storageServerCreatedEventListenerClass;
	static Class storageServerChangedEventListenerClass;
	static Class volumeEventListenerClass;
	static Class volumeDeletedEventListenerClass;
	static Class volumeCreatedEventListenerClass;
	static Class volumeChangedEventListenerClass;
	static Class volumeGroupEventListenerClass;
	static Class volumeGroupDeletedEventListenerClass;
	static Class volumeGroupCreatedEventListenerClass;
	static Class volumeGroupChangedEventListenerClass;
	static Class clEventListenerClass;
	static Class enclosureEventListenerClass;
	static Class enclosureDeletedEventListenerClass;
	static Class enclosureCreatedEventListenerClass;
	static Class enclosureChangedEventListenerClass;
	static Class fruEventListenerClass;
	static Class fruDeletedEventListenerClass;
	static Class fruCreatedEventListenerClass;
	static Class fruChangedEventListenerClass;
	static Class problemLogEventListenerClass;
	static Class problemLogDeletedEventListenerClass;
	static Class problemLogCreatedEventListenerClass;
	static Class problemLogChangedEventListenerClass;
	static Class copyServicesEventListenerClass;
	static Class flashCopyEventListenerClass;
	static Class flashCopyCreatedEventListenerClass;
	static Class flashCopyDeletedEventListenerClass;
	static Class flashCopyCompletedEventListenerClass;
	static Class flashCopyChangedEventListenerClass;
	static Class pprcPathEventListenerClass;
	static Class pprcPathCreatedEventListenerClass;
	static Class pprcPathDeletedEventListenerClass;
	static Class pprcPathChangedEventListenerClass;
	static Class pprcPairEventListenerClass;
	static Class pprcPairCreatedEventListenerClass;
	static Class pprcPairDeletedEventListenerClass;
	static Class pprcPairChangedEventListenerClass;
	static Class sessionEventListenerClass;
	static Class sessionStateEventListenerClass;
	static Class sessionMemberEventListenerClass;
	static Class asyncPPRCEventListenerClass;
	static Class asyncPPRCFatalEventListenerClass;
	static Class asyncPPRCSubordinateTermFailEventListenerClass;
	static Class asyncPPRCFlashCopyFailedEventListenerClass;
	static Class hmcConnectionStatusChangedEventListenerClass;
	static Class initialConfigurationEventListenerClass;
	static Class essDomainElementAddedEventListenerClass;
	static Class essDomainElementRemovedEventListenerClass;
	static Class essDomainElementModifiedEventListenerClass;
	static Class peerSetEventListenerClass;
	static Class peerDeletedEventListenerClass;
	static Class storagePlexDiscontinuedEventListenerClass;
	static Class storagePlexInitiatedEventListenerClass;
	static Class connectionEventListenerClass;
	/**
	 * This field is read by two puts in the constructor. The first loads and stores the class; the
	 * second finds it already set and reuses it.
	 */
	static Class managementConsoleOnlineEventListenerClass;
	static Class managementConsoleOfflineEventListenerClass;
	static Class storageUnitOfflineEventListenerClass;
	/**
	 * This is the last cache field. Like the others it has no initializer, which is what keeps the
	 * value the constructor stored when the static initializers declared after EVENT_TYPE_MAP run.
	 */
	static Class storageUnitOnlineEventListenerClass;

	/**
	 * Loads the named class and returns its Class. Callers get either a Class or an Error, never
	 * null, so each ternary in the constructor always leaves a non-null key in its field.
	 */
	static Class classForName(String name) {
		try {
			// The one-argument Class.forName uses the class loader that loaded this class and also
			// initialises the named class.
			return Class.forName(name);
		} catch(ClassNotFoundException cnfe) {
			// Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError. The
			// constructor runs from a static field initializer, where a checked exception cannot
			// propagate. initCause returns Throwable, hence the cast. The original exception is
			// kept as the cause, so the stack trace still names the class that could not be found.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
		}
	}
}
