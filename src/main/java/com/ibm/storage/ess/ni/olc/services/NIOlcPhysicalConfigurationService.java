/*
 * Answers physical-configuration queries for the OLC in three ways. Enclosure, most FRU and
 * storage-server queries build small in-memory lists of fixed records, and only the caller's ESS
 * ID passes through. Storage enclosures, storage device FRUs, DDM packs and I/O ports are read
 * from a per-ESS database helper that is obtained, queried and released. Each list, with an escrow
 * from NIEscrowFactory, then goes to handleQuery, and a missing helper gives a failed result with
 * one shared constant code. modifyPort writes through the same helper, and the remaining
 * operations throw NIUnsupportedException.
 */
package com.ibm.storage.ess.ni.olc.services;

import com.ibm.storage.ess.ni.application.resource.NICECNetworkPort;
import com.ibm.storage.ess.ni.application.resource.NIFRU;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIHMCNetworkAddressResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIEnterpriseID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;
import com.ibm.storage.ess.ni.identifiers.NIStorageServerID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseManager;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.application.resource.NIBatteryFRU;
import com.ibm.storage.ess.ni.application.resource.NIDeviceAdapterFRU;
import com.ibm.storage.ess.ni.application.resource.NIFCICFRU;
import com.ibm.storage.ess.ni.application.resource.NIFanFRU;
import com.ibm.storage.ess.ni.application.resource.NIFanSenseFRU;
import com.ibm.storage.ess.ni.application.resource.NIHostAdapterFRU;
import com.ibm.storage.ess.ni.application.resource.NINVCFRU;
import com.ibm.storage.ess.ni.application.resource.NIPRPCFRU;
import com.ibm.storage.ess.ni.application.resource.NIPowerSupplyFRU;
import com.ibm.storage.ess.ni.application.resource.NISlotBaffleFRU;
import com.ibm.storage.ess.ni.resource.NIBatteryFRUImpl;
import com.ibm.storage.ess.ni.resource.NICECEnclosureImpl;
import com.ibm.storage.ess.ni.resource.NIDDMPackImpl;
import com.ibm.storage.ess.ni.resource.NIDeviceAdapterFRUImpl;
import com.ibm.storage.ess.ni.resource.NIFCICFRUImpl;
import com.ibm.storage.ess.ni.resource.NIFanFRUImpl;
import com.ibm.storage.ess.ni.resource.NIFanSenseFRUImpl;
import com.ibm.storage.ess.ni.resource.NIHMCEnclosureImpl;
import com.ibm.storage.ess.ni.resource.NIHostAdapterFRUImpl;
import com.ibm.storage.ess.ni.resource.NIIOEnclosureImpl;
import com.ibm.storage.ess.ni.resource.NINVCFRUImpl;
import com.ibm.storage.ess.ni.resource.NIPRPCFRUImpl;
import com.ibm.storage.ess.ni.resource.NIPowerSupplyFRUImpl;
import com.ibm.storage.ess.ni.resource.NIProcessorComplexEnclosureImpl;
import com.ibm.storage.ess.ni.resource.NIRackEnclosureImpl;
import com.ibm.storage.ess.ni.resource.NISlotBaffleFRUImpl;
import com.ibm.storage.ess.ni.resource.NIStorageServerImpl;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public class NIOlcPhysicalConfigurationService implements NIPhysicalConfigurationService {
  /**
   * Passed with a per-method name to NIOlcLogger.enter and exit in the database-backed methods, so
   * log entries name this class.
   */
  private static final String CLASS_NAME = "NIOlcPhysicalConfigurationService";
  private static final NIOlcCommon c = NIOlcCommon.c;

  /**
   * Takes no ESS ID, so the one rack enclosure returned carries an ESS ID built entirely from
   * literals, while getRackEnclosures below threads the caller's ID into the same record.
   */
  public NIConfigQueryResult getEnclosures()
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NIRackEnclosureImpl> refs = new ArrayList<NIRackEnclosureImpl>();
    refs.add(new NIRackEnclosureImpl(new NIEnclosureID(new NIESSID("921", "AF", "12345", 12345L), "2107", "921",
        "11111"), "L11", 1, "eCLevel", 1));
    // Each query fetches an escrow typed to NIConfigQueryResult and hands it with the list to
    // handleQuery; this two-step ending recurs in every list-building method of the class.
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  /**
   * Returns one rack enclosure with the same literal attributes as getEnclosures; only the ESS
   * part of its NIEnclosureID comes from essId, so every ESS gets the same record.
   */
  public NIConfigQueryResult getRackEnclosures(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NIRackEnclosureImpl> refs = new ArrayList<NIRackEnclosureImpl>();
    refs.add(new NIRackEnclosureImpl(new NIEnclosureID(essId, "2107", "921", "11111"), "L11", 1, "eCLevel", 1));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  public NIConfigQueryResult getStorageEnclosures(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    // Reads the enclosures from the database of essId instead of building them. The escrow is
    // fetched before the helper lookup because the null-helper path needs it to build the failed
    // result.
    String methodName = "getStorageEnclosures";
    NIOlcLogger.enter(CLASS_NAME, methodName);

    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    NIOlcDatabaseSchemaHelper dbHelper = NIOlcCommon.getDatabaseHelper(essId);
    if ( dbHelper == null ) {
      return c.handleFailedQuery(-1099689979L, escrow);
    }
        
    
    // The helper's return is cast to a raw ArrayList, so no element type is checked here;
    // handleQuery receives whatever the helper produced.
    ArrayList results =
        (ArrayList) dbHelper.getStorageEnclosures(essId);
    
    NIOlcLogger.exit(CLASS_NAME, methodName);
    // Each success path releases the helper once, after the rows are in the list and before the
    // result is wrapped; a new return added between the lookup and here would skip this release.
    dbHelper.release();
    return c.handleQuery(results, escrow);
  }

  /**
   * No ESS is passed in, so the ESS ID is built from a literal facility, plex and enterprise
   * chain, and the HMC record itself is fixed.
   */
  public NIConfigQueryResult getHMCEnclosures()
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NIHMCEnclosureImpl> rc = new ArrayList<NIHMCEnclosureImpl>();
    rc.add(new NIHMCEnclosureImpl(new NIEnclosureID(new NIESSID(new NIStorageFacilityID("2107", "ACME", "1111",
        1111L, new NIStoragePlexID(1, new NIEnterpriseID(1, "Database"))), 1), "2107", "921", "11111"), "L11",
        1, "eCLevel", "1111", new int[] { 1, 1, 1 }, 1));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(rc, escrow);
  }

  /**
   * Returns one CEC enclosure with fixed attributes; only the ESS in its enclosure ID comes from
   * the caller.
   */
  public NIConfigQueryResult getCECEnclosures(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NICECEnclosureImpl> refs = new ArrayList<NICECEnclosureImpl>();
    refs.add(new NICECEnclosureImpl(new NIEnclosureID(essId, "2107", "921", "11111"), "L11", 1, 1, "eCLevel", 1));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  /**
   * Returns one I/O enclosure with fixed attributes under essId, built the same way as the other
   * enclosure queries.
   */
  public NIConfigQueryResult getIOEnclosures(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NIIOEnclosureImpl> refs = new ArrayList<NIIOEnclosureImpl>();
    refs.add(new NIIOEnclosureImpl(new NIEnclosureID(essId, "2107", "921", "11111"), "L11", 1, "eCLevel", 1, 1,
        new int[] { 1, 1, 1 }, 1, 1));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  /**
   * Returns one processor complex enclosure with fixed attributes under essId.
   */
  public NIConfigQueryResult getProcessorComplexEnclosures(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NIProcessorComplexEnclosureImpl> refs = new ArrayList<NIProcessorComplexEnclosureImpl>();
    refs.add(new NIProcessorComplexEnclosureImpl(new NIEnclosureID(essId, "2107", "921", "11111"), "L11", 1,
        "eCLevel", "1111", "1111", 1, 1, 1, new int[] { 1, 1, 1 }, 1));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  /**
   * Each FRU query from here through getNVCCardFRUs returns one FRU whose NIFRUID combines essId,
   * the same literal strings, three empty strings and the interface class of that FRU type; the
   * IDs these methods build differ only in that class argument.
   */
  public NIConfigQueryResult getDeviceAdapterFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NIDeviceAdapterFRUImpl> refs = new ArrayList<NIDeviceAdapterFRUImpl>();
    refs.add(new NIDeviceAdapterFRUImpl(new NIFRUID(essId, "2107", "921", "11111", "", "", "",
        NIDeviceAdapterFRU.class), "L11", 1, 1, 1, "1111", 1,
        new int[] { 1, 1, 1 }, 1, 1, ""));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  public NIConfigQueryResult getHostAdapterFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NIHostAdapterFRUImpl> refs = new ArrayList<NIHostAdapterFRUImpl>();
    refs.add(new NIHostAdapterFRUImpl(new NIFRUID(essId, "2107", "921", "11111", "", "", "",
        NIHostAdapterFRU.class), "L11", 1, 1, 1, "1111",
        new int[] { 1, 1, 1 }, 1, ""));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  /**
   * Returns NIFCICFRUImpl records, while getFCICFRUs further down throws NIUnsupportedException
   * for the same kind of FRU.
   */
  public NIConfigQueryResult getInterfaceCardFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NIFCICFRUImpl> refs = new ArrayList<NIFCICFRUImpl>();
    refs.add(new NIFCICFRUImpl(new NIFRUID(essId, "2107", "921", "11111", "", "", "",
        NIFCICFRU.class), "L11", 1, 1, 1, 1));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  public NIConfigQueryResult getSlotBaffleFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NISlotBaffleFRUImpl> refs = new ArrayList<NISlotBaffleFRUImpl>();
    refs.add(new NISlotBaffleFRUImpl(new NIFRUID(essId, "2107", "921", "11111", "", "", "",
        NISlotBaffleFRU.class), "L11", 1, 1));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  public NIConfigQueryResult getPrimaryPowerSupplyFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NIPowerSupplyFRUImpl> refs = new ArrayList<NIPowerSupplyFRUImpl>();
    refs.add(new NIPowerSupplyFRUImpl(new NIFRUID(essId, "2107", "921", "11111", "", "", "",
        NIPowerSupplyFRU.class), "L11", 1, 1, 1, 1));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  public NIConfigQueryResult getRackPowerControlCardFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NIPRPCFRUImpl> refs = new ArrayList<NIPRPCFRUImpl>();
    refs.add(new NIPRPCFRUImpl(new NIFRUID(essId, "2107", "921", "11111", "", "", "",
        NIPRPCFRU.class), "L11", 1, 1, "11111"));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  public NIConfigQueryResult getFanSenseFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NIFanSenseFRUImpl> refs = new ArrayList<NIFanSenseFRUImpl>();
    refs.add(new NIFanSenseFRUImpl(new NIFRUID(essId, "2107", "921", "11111", "", "", "",
        NIFanSenseFRU.class), "L11", 1, 1));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  public NIConfigQueryResult getFanFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NIFanFRUImpl> refs = new ArrayList<NIFanFRUImpl>();
    refs.add(new NIFanFRUImpl(new NIFRUID(essId, "2107", "921", "11111", "", "", "",
        NIFanFRU.class), "L11", 1, 1, 1));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  public NIConfigQueryResult getBatteryFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NIBatteryFRUImpl> refs = new ArrayList<NIBatteryFRUImpl>();
    refs.add(new NIBatteryFRUImpl(new NIFRUID(essId, "2107", "921", "11111", "", "", "",
        NIBatteryFRU.class), "L11", 1, 1, 1));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  /**
   * Like the other FRU queries, except that the record also carries a NIStorageServerID built here
   * rather than taken from essId.
   */
  public NIConfigQueryResult getNVCCardFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    ArrayList<NINVCFRUImpl> refs = new ArrayList<NINVCFRUImpl>();
    refs.add(new NINVCFRUImpl(new NIFRUID(essId, "2107", "921", "11111", "", "", "",
        NINVCFRU.class), "L11", 1, 1,
        new NIStorageServerID(null, 1), 1));
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    return c.handleQuery(refs, escrow);
  }

  /**
   * Unsupported queries throw at once instead of returning a failed result, so callers get
   * NIUnsupportedException rather than a result carrying an error code.
   */
  public NIConfigQueryResult getIRCCardFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    throw new NIUnsupportedException("This feature is not supported by the OLC");
  }

  public NIConfigQueryResult getPorts(NIIOPortID[] portIds)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    String methodName = "getPorts";
    NIOlcLogger.enter(CLASS_NAME, methodName);
    // Every ID is looked up in the database of the first ID's ESS, so all IDs are expected to
    // share that ESS. An empty array fails at index 0 before anything is logged as exit. Like the
    // essId-based queries, a missing helper gives a failed query result.
    NIOlcDatabaseSchemaHelper dbHelper = (NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.getDatabaseHelper(
        NIOlcCommon.getDatabase(portIds[0].getESS()));
    if ( dbHelper == null ) {
      return c.handleFailedQuery(-1099689979L, NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class));
    }

    // The helper receives the whole ID array in one call. The escrow is fetched only after this,
    // unlike the essId-based queries, so the failure path above asks the factory for its own.
    ArrayList<NIIOPort> ports =
        (ArrayList<NIIOPort>) dbHelper.getPorts(portIds);

    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    NIOlcLogger.exit(CLASS_NAME, methodName);
    dbHelper.release();
    return c.handleQuery(ports, escrow);
  }

  public NIConfigQueryResult getNetworkPorts(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {

    // Reads every port of the ESS and filters the list in place, rather than asking the helper for
    // one type.
    String methodName = "getNetworkPorts";
    NIOlcLogger.enter(CLASS_NAME, methodName);

    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    NIOlcDatabaseSchemaHelper dbHelper = NIOlcCommon.getDatabaseHelper(essId);
    if ( dbHelper == null ) {
      return c.handleFailedQuery(-1099689979L, escrow);
    }
        
    
    ArrayList<NIIOPort> allPorts =
        (ArrayList<NIIOPort>) dbHelper.getPorts(essId);
    
    // Removal goes through the iterator, which lets the list shrink during the walk; calling
    // allPorts.remove here would throw ConcurrentModificationException on the next step. Only
    // ports whose getPortType() is 1 remain, so types [1, 20, 1] leave two ports.
    Iterator<NIIOPort> it = allPorts.iterator();
    while ( it.hasNext() == true ) {
      NIIOPort port = it.next();
      if ( port.getPortType() != 1 ) {
        it.remove();
      }
    }
    
    NIOlcLogger.exit(CLASS_NAME, methodName);
    dbHelper.release();
    return c.handleQuery(allPorts, escrow);
  }

  /**
   * This no-argument form throws, while the overload taking an NIESSID reads the database.
   */
  public NIConfigQueryResult getNetworkPorts()
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    throw new NIUnsupportedException("This feature is not supported by the OLC");
  }

  public NIConfigQueryResult getFibreChannelPorts(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {

    String methodName = "getFibreChannelPorts";
    NIOlcLogger.enter(CLASS_NAME, methodName);
    
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    NIOlcDatabaseSchemaHelper dbHelper = NIOlcCommon.getDatabaseHelper(essId);
    if ( dbHelper == null ) {
      return c.handleFailedQuery(-1099689979L, escrow);
    }
    
    ArrayList<NIIOPort> allPorts =
        (ArrayList<NIIOPort>) dbHelper.getPorts(essId);
        
    // A port is dropped only when its type matches none of 20, 21 or 22, because the three
    // inequalities are joined by &&. For example, types [20, 10, 22, 1] leave the first and third
    // ports.
    Iterator<NIIOPort> it = allPorts.iterator();
    while ( it.hasNext() == true ) {
      NIIOPort port = it.next();
      if (    ( port.getPortType() != 20 ) 
           && ( port.getPortType() != 21 ) 
           && ( port.getPortType() != 22 ) ) {
        it.remove();
      }
    }
    
    NIOlcLogger.exit(CLASS_NAME, methodName);
    dbHelper.release();
    return c.handleQuery(allPorts, escrow);
  }

  public NIConfigQueryResult getESCONPorts(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {

    String methodName = "getESCONPorts";
    NIOlcLogger.enter(CLASS_NAME, methodName);
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    NIOlcDatabaseSchemaHelper dbHelper = NIOlcCommon.getDatabaseHelper(essId);
    if ( dbHelper == null ) {
      return c.handleFailedQuery(-1099689979L, escrow);
    }
    
    ArrayList<NIIOPort> allPorts =
        (ArrayList<NIIOPort>) dbHelper.getPorts(essId);
    
    // Keeps only ports of type 10 with the same in-place filtering; an ESS with no such ports
    // passes an empty list to handleQuery.
    Iterator<NIIOPort> it = allPorts.iterator();
    while ( it.hasNext() == true ) {
      NIIOPort port = it.next();
      if ( port.getPortType() != 10 ) {
        it.remove();
      }
    }
    
    NIOlcLogger.exit(CLASS_NAME, methodName);
    dbHelper.release();
    return c.handleQuery(allPorts, escrow);
  }

  public NIConfigQueryResult getCECNetworkPorts(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    throw new NIUnsupportedException("This feature is not supported by the OLC");
  }

  public NIConfigQueryResult getStorageDeviceFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    
    String methodName = "getStorageDeviceFRUs";
    NIOlcLogger.enter(CLASS_NAME, methodName);
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    NIOlcDatabaseSchemaHelper dbHelper = NIOlcCommon.getDatabaseHelper(essId);
    if ( dbHelper == null ) {
      return c.handleFailedQuery(-1099689979L, escrow);
    }
        
    
    // Returns the helper's drive list unchanged; getDDMPacks reads the same list and condenses it
    // into pack entries.
    ArrayList<NIStorageDeviceFRU> results =
        (ArrayList<NIStorageDeviceFRU>) dbHelper.getStorageDeviceFRUs(essId);
    
    NIOlcLogger.exit(CLASS_NAME, methodName);
    dbHelper.release();
    return c.handleQuery(results, escrow);
  }

  public NIConfigQueryResult getStorageEnclosureMidplaneFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    throw new NIUnsupportedException("This feature is not supported by the OLC");
  }

  public NIConfigQueryResult getSFPFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    throw new NIUnsupportedException("This feature is not supported by the OLC");
  }

  public NIConfigQueryResult getFCICFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    throw new NIUnsupportedException("This feature is not supported by the OLC");
  }

  public NIConfigQueryResult getDDMFormatStates(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    throw new NIUnsupportedException("This feature is not supported by the OLC");
  }

  /**
   * Groups the storage device FRUs of the ESS into one NIDDMPackImpl for each distinct combination
   * of capacity, RPM and class, with the number of matching drives divided by the pack size.
   */
  public NIConfigQueryResult getDDMPacks(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    
    String methodName = "getDDMPacks";
    NIOlcLogger.enter(CLASS_NAME, methodName);
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
    NIOlcDatabaseSchemaHelper dbHelper = NIOlcCommon.getDatabaseHelper(essId);
    if ( dbHelper == null ) {
      return c.handleFailedQuery(-1099689979L, escrow);
    }
        
    
    ArrayList<NIStorageDeviceFRU> allFrus =
        (ArrayList<NIStorageDeviceFRU>) dbHelper.getStorageDeviceFRUs(essId);
    
    // The pack size starts at 4 and becomes 16 when the ESS type string equals "2107". The count
    // is divided with integer division, so 20 matching drives give 20/16 = 1 on a 2107 and 20/4 =
    // 5 elsewhere, and 3 drives give 0.
    final int BASIC_PACK_SIZE = 4;
    
    // An empty drive list never enters the loop, so an empty pack list goes to handleQuery.
    ArrayList<NIDDMPackImpl> dacResults = new ArrayList<NIDDMPackImpl>(); 
    
    // A capacity of -1 marks that no drive has set the current pass's key yet; rpm and diskClass
    // are set together with it and reset together with it after each entry.
    double capacity = -1;
    double rpm = -1;
    int diskClass = -1;
    int count = 0; //device count
    
    // The direction flips at each end of the list, so passes alternate left-to-right and
    // right-to-left and each one starts where the previous one stopped, with no new iterator.
    boolean forward = true; 
    
    int packSize = BASIC_PACK_SIZE;

    if(essId.getType().equals("2107")) {
        packSize = 16;
    }
    
    // Sweep back and forth over the list; each pass removes the drives
    // matching the first one seen and turns them into one pack entry.
    for ( ListIterator<NIStorageDeviceFRU> it = allFrus.listIterator(); 
          it.hasNext() || it.hasPrevious(); ) {
      
      // next() on a forward pass and previous() on a backward one keep the cursor moving one way,
      // and remove() drops the element just returned, so a removal does not change the direction
      // of travel.
      NIStorageDeviceFRU device = 
          forward ? it.next() : it.previous() ;
      double thisCapacity = device.getDiskCapacity();
      double thisRpm = device.getDiskRPM();
      int thisClass = device.getDiskClass();
      
      //if we don't have capacity or rpm yet, init
      if ( capacity == -1 ) {
        capacity = thisCapacity;
        rpm = thisRpm;
        diskClass = thisClass;
      }
      
      // The first drive of a pass always matches the key it has just set, so every pass removes at
      // least one drive and the loop ends once the list is empty. Comparison uses exact double
      // equality, so drives differing by any fraction in capacity or RPM form separate entries.
      if ( ( capacity == thisCapacity ) &&
           ( rpm == thisRpm ) &&
           ( diskClass == thisClass ) ) {
        count++;
        it.remove();
      }

      // A pass ends when the cursor reaches the end it was heading for, and only then is an entry
      // emitted. Because each pass crosses the whole remaining list, it collects every drive with
      // its key, giving one entry per distinct key. Trace with drives A, B, A where A and B
      // differ: the forward pass removes both A drives and emits A with count 2 (2/4 = 0 at the
      // default size), then the backward pass takes B, removes it, finds no previous element and
      // emits B with count 1.
      if ( ( !forward && !it.hasPrevious() ) || 
           ( forward && !it.hasNext() ) ) {
        forward = !forward;
        NIDDMPackImpl dac = new NIDDMPackImpl(capacity, rpm, 
                                              count/packSize, 
                                              diskClass);
        dacResults.add(dac);
        diskClass = -1;
        capacity = rpm = -1;
        count = 0;
      }
      
    }
    
    NIOlcLogger.exit(CLASS_NAME, methodName);
    dbHelper.release();
    return c.handleQuery(dacResults, escrow);
  }

  public NIConfigQueryResult getPSFFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    throw new NIUnsupportedException("This feature is not supported by the OLC");
  }

  public NIConfigQueryResult getFrontOpPanelFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    throw new NIUnsupportedException("This feature is not supported by the OLC");
  }

  public NIConfigQueryResult getRearOpPanelFRUs(NIESSID essId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    throw new NIUnsupportedException("This feature is not supported by the OLC");
  }

  /**
   * FRU modification always throws, while modifyPort below writes through the database helper.
   */
  public NIConfigResult modifyFRU(NIFRU compositeID)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    throw new NIUnsupportedException("This feature is not supported by the OLC");
  }

  public NIConfigResult modifyPort(NIIOPort portId)
      throws NIUnavailableServerException, NIServerException,
          NIUnsupportedException, NIUnauthorizedServerException {
    String methodName = "modifyPort";
    NIOlcLogger.enter(CLASS_NAME, methodName);
    NIEscrow escrow = NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
    
    // The helper is chosen by the ESS inside the port's own ID, so the write goes to that port's
    // database. With no helper, failConfig reports the port ID with the same code the failed
    // queries use.
    NIOlcDatabaseSchemaHelper dbHelper = NIOlcCommon.getDatabaseHelper(portId.getID().getESS());
    if ( dbHelper == null ) {
      return c.failConfig(portId.getID(), escrow, -1099689979L);
    }
    // The helper's boolean outcome goes unchanged to handleConfig with the port ID; this method
    // neither retries nor inspects it.
    boolean success = dbHelper.modifyPort(portId);
    
    NIOlcLogger.exit(CLASS_NAME, methodName);
    // The helper is released before the result is built, because handleConfig needs only the port
    // ID, the escrow and the outcome.
    dbHelper.release();
    return c.handleConfig(portId.getID(), escrow, success);
  }

  /**
   * Network port reset always throws, so modifyPort is the only write this class performs through
   * a database helper.
   */
  public NIConfigResult resetNetworkPorts(NIESSID essId)
    throws NIUnavailableServerException, NIServerException, 
        NIUnsupportedException, NIUnauthorizedServerException {
    throw new NIUnsupportedException("This feature is not supported by the OLC");
  }

/**
 * Because the array is never read, the result is the same two servers for any argument, including
 * null or an empty array.
 */
public NIConfigQueryResult getStorageServers(NIStorageServerID[] serverIDs)
		throws NIUnavailableServerException, NIServerException,
		NIUnsupportedException, NIUnauthorizedServerException {

	//Ignore the IDs for OLC.
	return getStorageServers();
}

/**
 * Throws without a message, as getPassword and getFRUs also do, whereas most unsupported methods
 * here pass the OLC text.
 */
public NIConfigQueryResult getStorageServers(NIESSID essId)
		throws NIUnavailableServerException, NIServerException,
		NIUnsupportedException, NIUnauthorizedServerException {
	throw new NIUnsupportedException();
}

public NIConfigQueryResult getPassword(NIStorageServerID serverID)
		throws NIUnavailableServerException, NIServerException,
		NIUnsupportedException, NIUnauthorizedServerException {
	//Throw unsupported exception.
	throw new NIUnsupportedException();
}

@Override
public NIConfigQueryResult getStorageServers()
		throws NIUnavailableServerException, NIServerException,
		NIUnsupportedException, NIUnauthorizedServerException {
	// Both servers sit under one literal ESS and differ only in the second NIStorageServerID
	// argument, 1 and 2; every other field is the same literal, null or zero.
	ArrayList<NIStorageServerImpl> rc =
		      new ArrayList<NIStorageServerImpl>();

	rc.add(new NIStorageServerImpl(
			new NIStorageServerID(
			new NIESSID(
			new NIStorageFacilityID("921", "ACME",
					"1111", 1111L, new NIStoragePlexID(1, 
					new NIEnterpriseID(1, "Database"))), 1), 1), 1, null, null, 0, 0, 0));
	rc.add(new NIStorageServerImpl(
			new NIStorageServerID(
			new NIESSID(
			new NIStorageFacilityID("921", "ACME",
					"1111", 1111L, new NIStoragePlexID(1, 
					new NIEnterpriseID(1, "Database"))), 1), 2), 1, null, null, 0, 0, 0));

	NIEscrow escrow =
		      NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
		    return c.handleQuery(rc, escrow);
}

@Override
public NIConfigQueryResult getFRUs(NIFRUID[] fruIds)
		throws NIUnavailableServerException, NIServerException,
		NIUnsupportedException, NIUnauthorizedServerException {
        // There is no OLC support for this.
    	throw new NIUnsupportedException();
}

@Override
public NIConfigResult[] modifyCECNetworkPorts(NICECNetworkPort[] portIds)
		throws NIUnavailableServerException, NIServerException,
		NIUnsupportedException, NIUnauthorizedServerException {
        // There is no OLC support for CEC network ports
        throw new NIUnsupportedException("This feature is not supported by the OLC");
}

/**
 * Declared to return an array of address results rather than a query result, but it only throws.
 */
@Override
public NIHMCNetworkAddressResult[] getHMCNetworkAddress()
		throws NIUnavailableServerException, NIServerException,
		NIUnsupportedException, NIUnauthorizedServerException {
    throw new NIUnsupportedException("This feature is not supported by the OLC");
}
}
