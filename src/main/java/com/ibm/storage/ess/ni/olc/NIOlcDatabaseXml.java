/*
 * Reads an enterprise configuration from XML through SAX callbacks and stores it in an enterprise
 * database. It also writes a stored enterprise back out as XML in the same nesting. On reading,
 * startElement sends each tag to a create method that parses its attributes and inserts a record.
 * The cur* fields remember the enclosing plex, facility, ESS, rank, extent pool and volume group
 * so nested tags can build their IDs. Child data belonging to a parent record is buffered in
 * fields and written when endElement sees the parent close. An Enterprise tag must come first,
 * because it sets up both database helpers.
 */
package com.ibm.storage.ess.ni.olc;

import com.ibm.storage.ess.ni.application.NIServicesInfo;
import com.ibm.storage.ess.ni.application.resource.NIArraySiteConfiguration;
import com.ibm.storage.ess.ni.application.resource.NIPortMask;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupVolumeList;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIEnterpriseID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model3;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUType3990Model6;
import com.ibm.storage.ess.ni.option.config.NICKDBaseCUTypeBS2000;
import com.ibm.storage.ess.ni.option.config.NIDataType;
import com.ibm.storage.ess.ni.option.config.NIDataType3380;
import com.ibm.storage.ess.ni.option.config.NIDataType3390;
import com.ibm.storage.ess.ni.option.config.NIDataType3390Extended;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Protected;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock520Unprotected;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB;
import com.ibm.storage.ess.ni.option.config.NIESSStateOnline;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.option.config.NIFabricTopology;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyFCArbitratedLoop;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyFicon;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyScsiFcp;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyScsiFcpFicon;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyUnknown;
import com.ibm.storage.ess.ni.option.config.NIRaidType;
import com.ibm.storage.ess.ni.option.config.NIRaidType10;
import com.ibm.storage.ess.ni.option.config.NIRaidType5;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeCopyServices;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeFiconEsconMixedMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520All;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Mask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIAll;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMap256;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMixedMask;
import com.ibm.storage.ess.ni.option.config.NIVolumeType;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDBase;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDCrossCUAlias;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDMap;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeCKDSingleCuAlias;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockBase;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockMap;
import com.ibm.storage.ess.ni.resource.NIAddressGroupImpl;
import com.ibm.storage.ess.ni.resource.NIArrayImpl;
import com.ibm.storage.ess.ni.resource.NIArraySiteImpl;
import com.ibm.storage.ess.ni.resource.NIDDMPackImpl;
import com.ibm.storage.ess.ni.resource.NIESCONPortImpl;
import com.ibm.storage.ess.ni.resource.NIESSImpl;
import com.ibm.storage.ess.ni.resource.NIEnterpriseImpl;
import com.ibm.storage.ess.ni.resource.NIExtentPoolImpl;
import com.ibm.storage.ess.ni.resource.NIFibreChannelPortImpl;
import com.ibm.storage.ess.ni.resource.NIIOPortImpl;
import com.ibm.storage.ess.ni.resource.NILSSImpl;
import com.ibm.storage.ess.ni.resource.NILSSVolumeSetImpl;
import com.ibm.storage.ess.ni.resource.NIRankImpl;
import com.ibm.storage.ess.ni.resource.NISCSIHostPortImpl;
import com.ibm.storage.ess.ni.resource.NIStorageDeviceFRUImpl;
import com.ibm.storage.ess.ni.resource.NIStorageEnclosureImpl;
import com.ibm.storage.ess.ni.resource.NIStorageFacilityImpl;
import com.ibm.storage.ess.ni.resource.NIStoragePlexImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeGroupImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads an enterprise XML document into the database, and writes an enterprise back out as XML.
 */
public class NIOlcDatabaseXml extends DefaultHandler
  {  
  private Locator locator = null;         
  /**
   * Sentinel that the attribute parsers return for a missing or empty attribute. The create
   * methods compare against it, or against the literal -1, to leave optional IDs null or to
   * substitute defaults.
   */
  public final int NULL = -1;
  private NIEnterpriseImpl curEnterprise;
  /**
   * IDs of every storage plex created so far, in document order. These are the database-assigned
   * IDs, and they are handed to the enterprise when the Enterprise element closes.
   */
  private ArrayList storagePlexIDs = new ArrayList();
  /**
   * Array IDs taken from the ArrayRef children of the open Rank. They replace the rank's
   * placeholder array list at its end tag and are then cleared.
   */
  private ArrayList arrayRefs = new ArrayList();
  /**
   * Volume IDs taken from the VolumeRef children of the open VolumeGroup. They are consumed and
   * cleared when that group closes.
   */
  private ArrayList volumeRefs = new ArrayList();
  /**
   * Database-key-based ID of the most recent StoragePlex. The facilities that follow use it as
   * their parent, and StorageFacility's end tag uses it when rebuilding a 1750 facility ID.
   */
  private NIStoragePlexID curStoragePlexID;
  private NIStorageFacilityImpl curStorageFacility;
  private NIESSID curEssID;
  private NIRankImpl curRank;
  private NIExtentPoolImpl curExtentPool;
  private NIVolumeGroupImpl curVolumeGroup;
  private String strDatabaseName;
  private NISCSIHostPortImpl curSCSIHost;
  /**
   * Maps a volume ID to an Integer count of extents used. It is filled by the ExtentsByVol
   * children of the open Rank, attached to that rank at its end tag and then cleared.
   */
  private HashMap volumeExtentMap = new HashMap();
  /**
   * Maps each array site ID to an ArrayList of disk serial numbers, in the order the
   * StorageDeviceFRU elements appear. The serials are applied to the stored array sites only when
   * the Enterprise closes, because array sites are inserted with a placeholder serial list.
   */
  private HashMap diskSerialMap = new HashMap();
  /**
   * Maps an LSS ID to the volume set that createVolume fills for the open ESS. Each set is written
   * to the database, and the map cleared, when the ESS closes.
   */
  private HashMap lssVolumeSet = new HashMap();
  /**
   * Both helpers are set by createEnterprise. Every other create method reaches the database
   * through dbHelper or curEnterprise, so those methods fail with NullPointerException if no
   * Enterprise element came first.
   */
  private NIOlcDatabaseMasterHelper masterHelper; 
  private NIOlcDatabaseSchemaHelper dbHelper;
 
  public NIOlcDatabaseXml() {}
  
  public void setDocumentLocator(Locator locator)
    {
    this.locator = locator;  // Save the locator
    }
  
  /**
   * Dispatches on the qualified name only. The boolean results of the create methods are
   * discarded, so a failed insert does not stop parsing. Any tag not listed here prints a message
   * to standard output and is otherwise ignored.
   */
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

    // Each create method reads IDs from the cur* fields set by its enclosing elements. The
    // document must therefore nest StoragePlex, StorageFacility and ESS inside Enterprise, around
    // the elements that belong to each of them.
    if (qName.equals("Enterprise")) {
      createEnterprise(attributes);
    } else if (qName.equals("StoragePlex")) {
      createStoragePlex(attributes);
    } else if (qName.equals("StorageFacility")) {
      createStorageFacility(attributes);
    }
    else if (qName.equals("ESS")) {
      createESS(attributes);
    } 
    else if (qName.equals("ArraySite")) {
      createArraySite(attributes);
    }
    else if (qName.equals("IOPort")) {
      createIOPort(attributes);
    }
    else if (qName.equals("LSS")) {
      createLSS(attributes);
    }
    else if (qName.equals("Array")) {
      createArray(attributes);
    }
    else if (qName.equals("Rank")) {
      createRank(attributes);
    }
    else if (qName.equals("ArrayRef")) {
      createArrayRef(attributes);
    }
    else if (qName.equals("ExtentPool")) {
      createExtentPool(attributes);
    }
    else if (qName.equals("Volume")) {
      createVolume(attributes);
    }
    else if (qName.equals("SCSIHostPort")) {
      createSCSIHostPort(attributes);
    } else if (qName.equals("StorageEnclosure")) {
      createStorageEnclosure(attributes);
    }
    else if (qName.equals("StorageDeviceFRU")) {
      createStorageDeviceFRU(attributes);
    }
    else if (qName.equals("VolumeGroup")) {
      createVolumeGroup(attributes);
    }
    else if (qName.equals("AddressGroup")) {
      createAddressGroup(attributes);
    }
    else if (qName.equals("VolumeRef")) {
      createVolumeRef(attributes);
    }
    else if (qName.equals("ExtentsByVol")){
      createUsedExtentsHashMap(attributes);
    }
    else {System.out.print("tag not recognized");}
  }
  
  /**
   * Completes the parent records whose data arrived through child elements. Every branch is an
   * independent if, so closing tags not listed here do nothing.
   */
  public void endElement(String uri, String localName, String qName) throws SAXException {

    if (qName.equals("Enterprise")) {
      curEnterprise.setStoragePlexes((NIStoragePlexID[]) storagePlexIDs.toArray(new NIStoragePlexID[0]));
      masterHelper.modifyEnterprise(curEnterprise);
      // Each array site was inserted with a placeholder serial list. Now that every FRU has been
      // read, its accumulated serials replace that list. When getArraySitesByID returns nothing
      // for a key, that key is skipped by the size check.
      Set setDiskSerials = diskSerialMap.keySet();
      Iterator it = setDiskSerials.iterator();
      while (it.hasNext()) {
        NIArraySiteID nextArraySiteID = (NIArraySiteID) it.next();
        // getArraySitesByID takes an array. It is called here with one ID at a time, and only the
        // first result is used.
        ArrayList arraySites = (ArrayList) dbHelper.getArraySitesByID(new NIArraySiteID[] {nextArraySiteID});
        if (arraySites.size()> 0) {
        NIArraySiteImpl arraySite = (NIArraySiteImpl) arraySites.get(0);
          ArrayList currentSerials = (ArrayList) diskSerialMap.get(nextArraySiteID);
          arraySite.setDiskSerialNumbers((String[])currentSerials.toArray(new String[0])); 
          dbHelper.modifyArraySite(arraySite);
        }
      }
      // Releases the schema helper and re-enables the constraints that createEnterprise disabled
      // for the load.
      dbHelper.release();
      dbHelper.setConstraints("SET CONSTRAINTS ALL ENABLED");
    }
      // Replaces the placeholder array list set in createRank with the ArrayRef IDs and attaches
      // the ExtentsByVol map. It then updates the rank row and clears both buffers after
      // modifyRank, so the next Rank starts empty.
      if (qName.equals("Rank")) {
        curRank.setArrayIDs((NIArrayID[]) arrayRefs.toArray(new NIArrayID[0]));
        curRank.setVolumeMap(volumeExtentMap);
        dbHelper.modifyRank(curRank);
        arrayRefs.clear();
        volumeExtentMap.clear();
      }
      // Volumes are never inserted one by one: createVolume only adds them to the LSS volume sets,
      // and this block writes each set for the closing ESS. Clearing the map keeps the LSSs of one
      // ESS from being written again under the next ESS.
      if (qName.equals("ESS")) {
        Set lssSet = lssVolumeSet.keySet();
        Iterator itLss = lssSet.iterator();
        while (itLss.hasNext()) {
          NILSSID nextLss = (NILSSID)itLss.next();
          NILSSVolumeSetImpl nextLSSVolumeSet = (NILSSVolumeSetImpl)lssVolumeSet.get(nextLss);
          dbHelper.modifyLSSVolumeSet(nextLss, nextLSSVolumeSet);
          }
          lssVolumeSet.clear();
      }      
      if (qName.equals("StorageFacility")) {
         // DDM packs are derived from the FRUs already stored for every ESS of this facility. This
         // therefore has to run after those FRUs were inserted, which the nesting of FRUs inside
         // the facility guarantees.
         NIDDMPackImpl[] ddmArray = (NIDDMPackImpl[])getDDMPacks().toArray(new NIDDMPackImpl[0]);
          curStorageFacility.setDDMPacks(ddmArray);
          // For ESS type 1750, the facility ID is rebuilt from the last ESS ID read and the
          // current plex ID before the update. For other types, the ID built in
          // createStorageFacility is kept.
          if (curEssID.getType().equals("1750")) {
            NIStorageFacilityID storageFacilityID = new NIStorageFacilityID(curEssID, curStoragePlexID);
            curStorageFacility.setID(storageFacilityID);
          }
          dbHelper.modifyStorageFacility(curStorageFacility);
      }
      // Builds the group's volume list from the VolumeRef IDs. If the factory rejects them for
      // this group type, an empty list of that type is stored instead and the error is logged, so
      // the group is still saved.
      if (qName.equals("VolumeGroup")) {
        NIVolumeGroupType groupType = curVolumeGroup.getType();
        NIVolumeID[] volumeRefsArray = (NIVolumeID[]) volumeRefs.toArray(new NIVolumeID[0]);
        NIVolumeGroupVolumeList volumeList = null;
        try {
          volumeList = NIResourceFactory.newVolumeGroupVolumeList(volumeRefsArray, groupType);
        }
        catch (NIParameterInvalidServerException pex) {
          volumeList = NIResourceFactory.newVolumeGroupVolumeList(groupType);
          NIOlcLogger.severe("Failed to create the volume group list", pex);
        }
          curVolumeGroup.setVolumeGroupList(volumeList);
          dbHelper.modifyVolumeGroup(curVolumeGroup);
         volumeRefs.clear();
      }
    }
 
 
 /**
  * Writes the enterprise as XML through nested loops over enterprise, plex, facility and ESS, each
  * ESS followed by its child kinds in a fixed order. Every record goes on its own line, and the
  * writer is flushed after each write. The method returns false after logging if any write throws
  * IOException; the schema helper is released in both cases.
  */
 public static boolean writeToXMLFile(NIEnterpriseID enterpriseID, OutputStreamWriter eWriter) {
   // tabs1 through tabs5 hold one to five groups of four spaces. A record at depth d is therefore
   // indented by 4·d spaces; for example, array sites at depth 4 get 16 spaces.
   String tab = "    ";
   String tabs1 = tab;
   String tabs2 = tabs1 + tab;
   String tabs3 = tabs2 + tab;
   String tabs4 = tabs3 + tab;
   String tabs5 = tabs4 + tab;
   boolean bSuccess = true;
    // The schema helper is looked up by the database name stored in the enterprise ID. The
    // enterprise record itself comes from the master helper.
    NIOlcDatabaseSchemaHelper helper = (NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.getDatabaseHelper(enterpriseID.getDatabase());
    NIOlcDatabaseMasterHelper masterHelper = NIOlcDatabaseManager.getMasterDatabaseHelper();
   try {
     // The declaration names ISO-8859-1, but the bytes actually produced depend on the encoding of
     // the writer the caller passed in.
     eWriter.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
     eWriter.flush();
     
      //write out the enterprise
      NIEnterpriseImpl enterprise = (NIEnterpriseImpl) masterHelper.getEnterprise(enterpriseID);
      // The enterprise line follows the declaration without indentation. Every later record is
      // prefixed with a newline and the indentation for its depth.
      eWriter.write("\n" + enterprise.toXml());
      eWriter.flush();

      //write out the storage plexes
      ArrayList storagePlexes = (ArrayList)helper.getStoragePlexes((NIEnterpriseID) enterprise.getID()); 
      for (int stp = 0; stp < storagePlexes.size(); stp++) {
        NIStoragePlexImpl nextStoragePlex = (NIStoragePlexImpl) storagePlexes.get(stp);
        eWriter.write("\n" + tabs1 + nextStoragePlex.toXml());
        eWriter.flush();

        //write out the storage facilities
        ArrayList storageFacilities = (ArrayList)helper.getFacilityByPlex((NIStoragePlexID) nextStoragePlex.getID());
        for (int f = 0; f < storageFacilities.size(); f++) {
          NIStorageFacilityImpl nextFacility = (NIStorageFacilityImpl) storageFacilities.get(f);
          eWriter.write("\n" + tabs2 + nextFacility.toXml());
          eWriter.flush();

          //write out the ess
          ArrayList essArray = (ArrayList)helper.getEssByFacility((NIStorageFacilityID) nextFacility.getID()); 
          for (int e = 0; e < essArray.size(); e++) {
            NIESSImpl nextESS = (NIESSImpl) essArray.get(e);
            eWriter.write("\n" + tabs3 + nextESS.toXml());
            eWriter.flush();

            //write out the array sites
            ArrayList arraySites = (ArrayList)helper.getArraySitesByESS((NIESSID) nextESS.getID()); 
            for (int a = 0; a < arraySites.size(); a++) {
              NIArraySiteImpl nextArraySite = (NIArraySiteImpl) arraySites.get(a);
              eWriter.write("\n" + tabs4 + nextArraySite.toXml());
              eWriter.flush();
            }

            //write out the ports
            ArrayList ioPorts = (ArrayList)helper.getPorts((NIESSID) nextESS.getID()); 
            for (int p = 0; p < ioPorts.size(); p++) {
              NIIOPortImpl nextIOPort = (NIIOPortImpl) ioPorts.get(p);
              eWriter.write("\n" + tabs4 + nextIOPort.toXml());
              eWriter.flush();
            }
            
            //write out the address groups
            ArrayList addressGroups = (ArrayList)helper.getAddressGroupsByESS((NIESSID) nextESS.getID());
            for (int a = 0; a < addressGroups.size(); a++) {
              NIAddressGroupImpl nextAddressGroup = (NIAddressGroupImpl) addressGroups.get(a);
              eWriter.write("\n" + tabs4 + nextAddressGroup.toXml());
              eWriter.flush();
            }

            //write out the logical subsystems
            ArrayList subsystems = (ArrayList)helper.getLogicalSubsystemsByESS((NIESSID) nextESS.getID()); 
            for (int s = 0; s < subsystems.size(); s++) {
              NILSSImpl nextLSS = (NILSSImpl) subsystems.get(s); 
              eWriter.write("\n" + tabs4 + nextLSS.toXml());
              eWriter.flush();
            }

            //write out the arrays
            ArrayList arrays = (ArrayList)helper.getArraysByESS((NIESSID) nextESS.getID()); 
            for (int ar = 0; ar < arrays.size(); ar++) {
              NIArrayImpl nextArray = (NIArrayImpl) arrays.get(ar);
              eWriter.write("\n" + tabs4 + nextArray.toXml());
              eWriter.flush();
            }
            
            //write out the ranks
            ArrayList ranks = (ArrayList)helper.getRanksByESS((NIESSID) nextESS.getID()); 
            // A rank's children are written between its own line and an explicit </Rank>. On
            // reading they therefore arrive while curRank is set, and endElement can collect them
            // when the rank closes.
            for (int r = 0; r < ranks.size(); r++) {
              NIRankImpl nextRank = (NIRankImpl) ranks.get(r);
              eWriter.write("\n" + tabs4 + nextRank.toXml());
              eWriter.flush();
              // Writes one ArrayRef per array of the rank; createArrayRef reads back only the
              // arrayNumber attribute.
              NIArrayID[] arrayIDs = nextRank.getArrayIDs();
              for (int rankRef = 0; rankRef < arrayIDs.length; rankRef++) {
                eWriter.write("\n" + tabs5 + "<ArrayRef arrayNumber=\""+arrayIDs[rankRef].getArrayNumber() + "\" />");
                eWriter.flush();
              }
              // Writes one ExtentsByVol line per map entry, giving the LSS number, the extent
              // count and the volume number. The HashMap's iteration order decides the order of
              // these lines, and the reader does not depend on it because it rebuilds a map.
              HashMap volumesMap = nextRank.getVolumeMap();
              Set volSet = volumesMap.keySet();
              Iterator it = volSet.iterator();
                while (it.hasNext()) {
                  NIVolumeID nextVol = (NIVolumeID)it.next();
                  int numExtentsUsed = ((Integer)volumesMap.get(nextVol)).intValue();
                  // The LSS number comes from the volume ID itself, matching the lssNumber
                  // attribute that createUsedExtentsHashMap reads back.
                  NILSSID hashLSS = nextVol.getLSS();
                  eWriter.write("\n" + tabs5 + "<ExtentsByVol lssNumber=\""+hashLSS.getLSSNumber()+"\" "+ 
                                                             "numExtentsUsed=\""+numExtentsUsed+"\" "+
                                                              "volumeNumber=\""+nextVol.getVolNumber()+"\" />");
                  eWriter.flush();
                } 
                eWriter.write("\n" + tabs4 + "</Rank>");
                eWriter.flush();
              }
                
               //write out the extent pools
              ArrayList extentPools = (ArrayList)helper.getExtentPoolsByESS((NIESSID) nextESS.getID());
              for (int e1 = 0; e1 < extentPools.size(); e1++) {
                NIExtentPoolImpl nextExtentPool = (NIExtentPoolImpl) extentPools.get(e1); 
                eWriter.write("\n" + tabs4 + nextExtentPool.toXml());
                eWriter.flush();
              }
              
              //write out the volumes
              ArrayList vols = (ArrayList)helper.getVolumesByESS((NIESSID) nextESS.getID());
              for (int v = 0; v < vols.size(); v++) {
                NIVolumeImpl nextVolume = (NIVolumeImpl) vols.get(v); 
                eWriter.write("\n" + tabs4 + nextVolume.toXml());
                eWriter.flush();
              }
            

             //write out the SCSI host ports
              ArrayList fcpPorts = (ArrayList)helper.getScsiHostPortsByESS((NIESSID) nextESS.getID());
              // Each SCSI host port is closed explicitly right after its own line, so it carries
              // no child elements.
              for (int fp = 0; fp < fcpPorts.size(); fp++) {
                NISCSIHostPortImpl nextFCPPort = (NISCSIHostPortImpl) fcpPorts.get(fp); 
                eWriter.write("\n" + tabs4 + nextFCPPort.toXml());
                eWriter.flush();
                eWriter.write("\n" + tabs4 + "</SCSIHostPort>");
                eWriter.flush();
              }
              
              //write out the enclosures
              ArrayList enclosures = (ArrayList) helper.getStorageEnclosures((NIESSID) nextESS.getID());             
              // All FRUs of the ESS are fetched again for every enclosure, and only those whose
              // enclosure number matches are nested inside it. With E enclosures and F FRUs this
              // makes E queries and E×F comparisons; for example, 4 enclosures and 64 FRUs give
              // 256 comparisons.
              for (int se = 0; se < enclosures.size(); se++) {
                NIStorageEnclosureImpl nextEnclosure = (NIStorageEnclosureImpl) enclosures.get(se);
                eWriter.write("\n" + tabs4 + nextEnclosure.toXml());
                eWriter.flush();
                ArrayList fruArray = (ArrayList)helper.getStorageDeviceFRUs((NIESSID) nextESS.getID());
                for (int fru = 0; fru < fruArray.size(); fru++) {
                  NIStorageDeviceFRUImpl nextFRU = (NIStorageDeviceFRUImpl) fruArray.get(fru);   
                  if (nextEnclosure.getEnclosureNumber() == nextFRU.getEnclosureNumber()) {
                    eWriter.write("\n" + tabs5 + nextFRU.toXml());
                    eWriter.flush();
                  }
                }
                eWriter.write("\n" + tabs4 + "</StorageEnclosure>");
                eWriter.flush();
              } 
              
              //write out the volume groups
              ArrayList volumeGroups = (ArrayList)helper.getVolumeGroupsByESS((NIESSID) nextESS.getID());
              for (int vg = 0; vg < volumeGroups.size(); vg++) {
                NIVolumeGroupImpl nextVG = (NIVolumeGroupImpl) volumeGroups.get(vg); 
                eWriter.write("\n" + tabs4 + nextVG.toXml());
                eWriter.flush();
                // VolumeRef lines carry the volume and LSS numbers but no baseVolumeNumber, so
                // createVolumeRef rebuilds two-part IDs from them.
                NIVolumeID[] vgVolumes = nextVG.getVolumeMap().toArray(); 
                for (int vgv = 0; vgv < vgVolumes.length; vgv++) {
                  eWriter.write("\n" + tabs5 + "<VolumeRef volumeNumber=\""+vgVolumes[vgv].getVolNumber()+"\" lssNumber=\""+vgVolumes[vgv].getLSS().getLSSNumber()+"\" />");
                  eWriter.flush();
                }
                eWriter.write("\n"+tabs4 + "</VolumeGroup>");
                eWriter.flush();
              } 
                eWriter.write("\n"+tabs3 + "</ESS>");
                eWriter.flush();
            }
            eWriter.write("\n"+tabs2 + "</StorageFacility>");
            eWriter.flush();
          }
          eWriter.write("\n"+tabs1 +"</StoragePlex>");
          eWriter.flush();
        }
      // The writer is closed only when every write succeeded. The helper.release call after the
      // catch runs whether or not the writes succeeded.
      eWriter.write("\n</Enterprise>");
      eWriter.flush();
      eWriter.close();
    }
     catch (IOException ioe) {
      NIOlcLogger.info("error writing xml file");
      bSuccess = false;
    }
    helper.release();
    return bSuccess;
    }
 
 
/**
 * Replaces any enterprise of the same name. It drops the databases under both the plain name and
 * the $-prefixed name, unregisters the plain one, and deletes the plain name's master record
 * before inserting a new one. The data goes into the $-prefixed database, whose helper becomes
 * dbHelper with constraints disabled until the Enterprise element closes.
 */
private boolean createEnterprise(Attributes attributes) {
    NIOlcLogger.info("creating enterprise in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    int id = 1;
    boolean bSuccess = true;
    strDatabaseName="";
    //Get field values
    String strEnterpriseName = atts.getValue("userName");
    // The description is taken from the userID attribute and the private flag from zPrivate. A
    // missing zPrivate reads as false.
    String strEnterpriseDescription = atts.getValue("userID");
    String strIsPrivate = atts.getValue("zPrivate");
    String dateCreated = atts.getValue("dateCreated");
    String versionLastModified = atts.getValue("versionLastModified");
    String versionCreated = atts.getValue("versionCreated");
    boolean isPrivate = getBoolValue(strIsPrivate);
    // For example, a userName of Lab gives the database name $Lab.
    strDatabaseName = "$" +strEnterpriseName;
    NIEnterpriseImpl enterprise = (NIEnterpriseImpl) NIResourceFactory.newEnterprise(strEnterpriseName, strEnterpriseDescription, isPrivate);
    enterprise.setDateCreated(dateCreated);
    enterprise.setVersionCreated(versionCreated);
    enterprise.setVersionLastModified(versionLastModified);
    enterprise.setOlcVersion("1.0");
    masterHelper = NIOlcDatabaseManager.getMasterDatabaseHelper();
    bSuccess &= NIOlcDatabaseManager.dropDatabase(strEnterpriseName);
    NIOlcDatabaseManager.removeDatabase(strEnterpriseName);
    bSuccess &= NIOlcDatabaseManager.dropDatabase(strDatabaseName);
    if (masterHelper.getEnterpriseByDatabase(strEnterpriseName) !=null) {
      bSuccess &= masterHelper.deleteEnterpriseByDatabase(strEnterpriseName);
    }
    curEnterprise = enterprise;
    bSuccess = masterHelper.insertEnterprise(enterprise, strEnterpriseName);
    dbHelper = (NIOlcDatabaseSchemaHelper) NIOlcDatabaseManager.getDatabaseHelper(strDatabaseName);
    dbHelper.setConstraints("SET CONSTRAINTS ALL DISABLED");  
    // The ID is built from masterHelper.getKey(), read after insertEnterprise, together with the
    // $-prefixed database name. curEnterprise already refers to this object, and createStoragePlex
    // reads its ID, so the ID must be set before any StoragePlex element.
    enterprise.setID(new NIEnterpriseID(masterHelper.getKey(), strDatabaseName));
    return bSuccess;
  }

  /**
   * Inserts the plex using the id from the document. It then rebuilds the ID from
   * dbHelper.getKey() and updates the row with it. That key-based ID, not the document's id, is
   * what later facilities and the enterprise's plex list use.
   */
  private boolean createStoragePlex(Attributes attributes) {
    NIOlcLogger.info("creating storage plex in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    int id = NULL;
    //Get field values
    String strId = atts.getValue("id");
    id = getIntValue(strId);
    String strServerName = atts.getValue("userName");
    String strServerDescription = atts.getValue("userDescription");
    String strNetworkAddress1 = atts.getValue("serverAddress1");
    String strNetworkAddress2 = atts.getValue("serverAddress2");
    String strIsOnline = atts.getValue("online");
    boolean isOnline = getBoolValue(strIsOnline);
    NIStoragePlexID storagePlexID = new NIStoragePlexID(id, (NIEnterpriseID) curEnterprise.getID());
    NIStoragePlexImpl storagePlex = new NIStoragePlexImpl(storagePlexID, isOnline, strServerName, strServerDescription);
    try {
      // Both server addresses are resolved by name. If either fails, the error is logged and the
      // plex keeps no services info, but it is still inserted.
      NIServicesInfo servicesInfo = new NIServicesInfo(InetAddress.getByName(strNetworkAddress1), InetAddress.getByName(strNetworkAddress2));
      storagePlex.setServicesInfo(servicesInfo);
     }
    catch (UnknownHostException exh) {
      NIOlcLogger.severe("Could not resolve host name", exh);
    }
    boolean bSuccess = dbHelper.insertStoragePlex(storagePlex); 
    int key = dbHelper.getKey();
    NIStoragePlexID uniqueStoragePlexID = new NIStoragePlexID(key, (NIEnterpriseID) curEnterprise.getID()); 
    curStoragePlexID = uniqueStoragePlexID;
    storagePlexIDs.add(uniqueStoragePlexID);
    storagePlex.setID(uniqueStoragePlexID);
    bSuccess &=  dbHelper.modifyStoragePlex(storagePlex);
    return bSuccess; 
  }
  
  /**
   * Missing numeric attributes become -1 through the parsers. The ID combines the machine type, a
   * constant string, the sequence, the wwnn and the current plex. createESS and createArray later
   * read this facility through curStorageFacility.
   */
  private boolean createStorageFacility(Attributes attributes) {
    NIOlcLogger.info("creating storage facility in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    //Get field values
    String strNumEthernet = atts.getValue("numEthernet");
    int numEthernet = getIntValue(strNumEthernet);
    String strNumFiberShort = atts.getValue("numFibreChannelShortWave");
    int numFiberShort = getIntValue(strNumFiberShort);
    String strNumFiberLong = atts.getValue("numFibreChannelLongWave");
    int numFiberLong = getIntValue(strNumFiberLong);
    String strNumESS = atts.getValue("numESS");
    int numESS = getIntValue(strNumESS);
    String strNumESCON = atts.getValue("numEscon");
    int numESCON = getIntValue(strNumESCON);
    String wwnnAsString = atts.getValue("wwnn");
    long wwnn = getLongValue(wwnnAsString);
    String machineModel = atts.getValue("model");
    String machineType = atts.getValue("type");
    String strStorageFacilityName = atts.getValue("userName");
    String strDescription = atts.getValue("userDescription");
    String sequenceNum = atts.getValue("sequence");
    String strOrderMachineType = atts.getValue("orderMachineType");
    NIStorageFacilityID id = new NIStorageFacilityID(machineType, "AZ", sequenceNum, wwnn, curStoragePlexID);
    NIStorageFacilityImpl storageFacility = new NIStorageFacilityImpl(id, machineModel, strStorageFacilityName, strDescription, null, strOrderMachineType);
    storageFacility.setNumFibreChannelShortWave(numFiberShort);
    storageFacility.setNumFibreChannelLongWave(numFiberLong);
    storageFacility.setNumEthernet(numEthernet);
    storageFacility.setNumESS(numESS);
    storageFacility.setNumEscon(numESCON);
    // The facility is inserted under the current plex. Its DDM packs, and for type 1750 its ID,
    // are filled in only when the element closes.
    boolean bSuccess = dbHelper.insertStorageFacility(storageFacility, curStoragePlexID);
    curStorageFacility = storageFacility;
    return bSuccess;
  }
  
  /**
   * The ESS number comes from imageNumber, its model is copied from the enclosing facility, and
   * every ESS is stored as online. The curEssID set here scopes every element that follows until
   * the next ESS.
   */
  private boolean createESS(Attributes attributes) {
    NIOlcLogger.info("creating ESS in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    // get field values
    String strId = atts.getValue("imageNumber");
    int id = getIntValue(strId);
    String strESSName = atts.getValue("userName");
    String strESSDescription = atts.getValue("userDescription");
    String strMachineSignature = atts.getValue("machineSignature");
    NIESSID essID = new NIESSID((NIStorageFacilityID) curStorageFacility.getID(), id);
    NIESSImpl ess = new NIESSImpl(essID, strESSName, strESSDescription, curStorageFacility.getModel());
    ess.setState(NIESSStateOnline.Option); 
    // An empty or missing machineSignature leaves the ESS's own value untouched.
    if (strMachineSignature != null && !strMachineSignature.equals("")) {
      ess.setMachineSignature(strMachineSignature);
    }
    boolean bSuccess = dbHelper.insertEss(ess);
    curEssID = essID;
    return bSuccess;
  }

  private boolean createArraySite(Attributes attributes) {
    NIOlcLogger.info("creating arraySite in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    String[] serialNumbers = new String[] {""}; //placeholder; the real disk serial numbers are set when the enterprise ends
    int id = NULL;
    //Get field values
    String strId = atts.getValue("number");
    id = getIntValue(strId);
    strId = atts.getValue("arrayNumber");
    int arrayRef = getIntValue(strId);
    String strCapacity = atts.getValue("diskCapacity");
    int capacity = getIntValue(strCapacity);
    String strArrayPosition = atts.getValue("arrayPosition");
    int arrayPosition = getIntValue(strArrayPosition);
    String strDiskClass = atts.getValue("diskClass");
    int diskClass = getIntValue(strDiskClass);
    String strArraySiteStatus = atts.getValue("arraySiteStatus");
    int arraySiteStatus = getIntValue(strArraySiteStatus);
    String strDeviceAdapterPairId = atts.getValue("deviceAdapterPair");
    int deviceAdapterPairId = getIntValue(strDeviceAdapterPairId);
    String strRPM = atts.getValue("diskRPM");
    int diskRPM = getIntValue(strRPM);
    String strRequiredSpares = atts.getValue("requiredSpares");
    int requiredSpares = getIntValue(strRequiredSpares);
    // The dualLoop attribute supplies the numFCALs constructor argument.
    String strNumFCALs = atts.getValue("dualLoop");
    int numFCALs = getIntValue(strNumFCALs);
    String strDiskInterfaceRate = atts.getValue("diskInterfaceRate");
    long diskInterfaceRate = getLongValue(strDiskInterfaceRate);
    String diskInterfaceType = atts.getValue("diskInterfaceType");
    NIArraySiteID arraySiteID = new NIArraySiteID(curEssID, id);
    // A missing arrayNumber parses to -1, and the site is then stored with no array ID.
    NIArrayID arrayID = null;
    if (arrayRef != NULL) {
    arrayID = new NIArrayID(curEssID, arrayRef);
    }
    NIArraySiteImpl arraySite = new NIArraySiteImpl(arraySiteID, arrayID, serialNumbers, deviceAdapterPairId, capacity,
        diskRPM, diskInterfaceType, diskInterfaceRate, diskClass, requiredSpares, arraySiteStatus, arrayPosition, numFCALs);
    boolean bSuccess = dbHelper.insertArraySite(arraySite);
    return bSuccess;
  }

  /**
   * Chooses the port class by portType: "10" gives an ESCON port, and "20", "21" or "22" give a
   * fibre channel port. Any other type creates nothing and returns false without inserting. A
   * missing portType throws NullPointerException at the first comparison. The wwpn here is parsed
   * as decimal, unlike the hexadecimal wwpn of SCSI host ports.
   */
  private boolean createIOPort(Attributes attributes) {
    NIOlcLogger.info("creating IOPort in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    //Get field values         
    String strId = atts.getValue("id");
    int id = getIntValue(strId);
    String strInterfaceId = atts.getValue("interfaceId");
    int interfaceId = getIntValue(strInterfaceId);
    String strState = atts.getValue("state");
    int state = getIntValue(strState);
    String strPortSpeed = atts.getValue("portSpeed");
    int portSpeed = getIntValue(strPortSpeed);    
    String wwpnAsString = atts.getValue("wwpn");
    long wwpn = getLongValue(wwpnAsString);
    String strType = atts.getValue("portType");
    String strLocation = atts.getValue("location");
    String portSpeedStr = atts.getValue("portSpeedStr");
    NIIOPortID ioPortID = new NIIOPortID(curEssID, id);
    NIIOPortImpl ioport = null;
    if (strType.equals("10")) {
      String destinationAddress = atts.getValue("destinationAddress");
      int destAddrInt = getIntValue(destinationAddress);
      String addressgroup = atts.getValue("addressGroupNumber");
      int addressgroupNum = getIntValue(addressgroup);
      String volgroup = atts.getValue("volumeGroupNumber");
      int volgroupInt = getIntValue(volgroup);
      String portGroup = atts.getValue("portGroupID");
      int portGroupInt = getIntValue(portGroup);
      // A missing portGroupID is stored as 0 rather than -1.
      if (portGroupInt == -1) {
        portGroupInt = 0;
      }
      NIVolumeGroupID volgroupID = null;
      // A missing volume group or address group number leaves that ID null.
      if (volgroupInt != -1) {
        volgroupID = new NIVolumeGroupID(curEssID, volgroupInt);
      }
      NIAddressGroupID addressgroupID = null;
      if (addressgroupNum != -1) {
        addressgroupID = new NIAddressGroupID(curEssID, addressgroupNum);
      }
      // The numeric port type is parsed from the same string; for example, "10" gives 10.
      ioport = new NIESCONPortImpl(ioPortID, strLocation, Integer.parseInt(strType), portSpeed, state, addressgroupID, volgroupID, interfaceId, portGroupInt);
      ((NIESCONPortImpl)ioport).setDestinationAddress(destAddrInt);
    }
    else if (strType.equals("21") || strType.equals("20") || strType.equals("22")) {
      String destinationID = atts.getValue("destinationID");
      int destIDInt = getIntValue(destinationID);
      String volgroup = atts.getValue("volumeGroupNumber");
      int volgroupInt = getIntValue(volgroup);
      String strMaskBitIndex = atts.getValue("portMaskBitIndex");
      int portMaskBitIndex = getIntValue(strMaskBitIndex);
      NIFabricTopology topology = null;
      String strAttachingPortTopology = atts.getValue("topology");
      // A missing topology attribute makes equals throw NullPointerException, which is swallowed
      // and leaves topology null. createSCSIHostPort differs here: it falls back to Unknown in the
      // same case.
      try {
        if (strAttachingPortTopology.equals("FCArbitratedLoop")) {
          topology = NIFabricTopologyFCArbitratedLoop.Option;
        }
        else if (strAttachingPortTopology.equals("Ficon")) {
           topology = NIFabricTopologyFicon.Option;
        }
        else if (strAttachingPortTopology.equals("ScsiFcp")) {
           topology = NIFabricTopologyScsiFcp.Option;
        }
        else if (strAttachingPortTopology.equals("ScsiFcpFicon")) {
           topology = NIFabricTopologyScsiFcpFicon.Option;
        }
        else {
           topology = NIFabricTopologyUnknown.Option;
        }
      }  
        catch (NullPointerException npex) {}
      NIVolumeGroupID volgroupID = null;   
      if (volgroupInt != -1) {
        volgroupID = new NIVolumeGroupID(curEssID, volgroupInt);
      }
      ioport = new NIFibreChannelPortImpl(ioPortID, strLocation, Integer.parseInt(strType), portSpeed, wwpn, state, 0,
                                          volgroupID, portMaskBitIndex, topology, interfaceId);
      ((NIFibreChannelPortImpl)ioport).setDestinationID(destIDInt);
      ioport.setPortSpeedString(portSpeedStr);
    }
    // bSuccess stays false for unrecognized port types, because no port was built.
    boolean bSuccess = false;
    if (ioport != null) {
    bSuccess = dbHelper.insertIOPort(ioport);
    }
    return bSuccess;
  }
  
  /**
   * Only a deviceType of "FB" maps to fixed block. Any other value maps to CKD, and a missing
   * deviceType throws NullPointerException.
   */
  private boolean createAddressGroup(Attributes attributes) {
    NIOlcLogger.info("creating address group in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    //Get field values
    String strAddressGroupIndex = atts.getValue("number");
    int addressGroupIndex = getIntValue(strAddressGroupIndex);
    String strNumConfiguredVolumes = atts.getValue("numConfiguredVolumes");
    int numConfiguredVolumes = getIntValue(strNumConfiguredVolumes);
    String strNumLogicalSubsystem = atts.getValue("numLogicalSubsystem");
    int numSubsystems = getIntValue(strNumLogicalSubsystem);
    String strBaseLogicalVolNumber = atts.getValue("baseLogicalVolumeNumber");
    int baseVolNumber = getIntValue(strBaseLogicalVolNumber);
    String strNumLogicalVolNumbers = atts.getValue("numLogicalVolumeNumbers");
    int numVolNumbers = getIntValue(strNumLogicalVolNumbers);
    NIDeviceType deviceType;
    if (atts.getValue("deviceType").equals("FB")) {
      deviceType = NIDeviceTypeFB.Option;
    }
    else { 
      deviceType = NIDeviceTypeCKD.Option;
    }
    NIAddressGroupID addressGroupID = new NIAddressGroupID(curEssID, addressGroupIndex);
    NIAddressGroupImpl addressGroup = new NIAddressGroupImpl(addressGroupID, deviceType, baseVolNumber, numVolNumbers, numSubsystems, numConfiguredVolumes); 
    boolean bSuccess = dbHelper.insertAddressGroup(addressGroup);
    return bSuccess;
  }
  
  
  /**
   * A missing ssid is stored as 0. Both "3990M3" and "3990M3TPF" map to the 3990 Model 3 base
   * type, and any other cuBaseType leaves the CU type null. A missing deviceType or cuBaseType
   * throws NullPointerException.
   */
  private boolean createLSS(Attributes attributes) {
    NIOlcLogger.info("creating LSS in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    //Get field values
    String strLSSIndex = atts.getValue("number");
    int lssIndex = getIntValue(strLSSIndex);
    String strSSID = atts.getValue("ssid");
    int ssid = getIntValue(strSSID);
    String strAddressGroupNumber = atts.getValue("addressGroupNumber");
    int addressGroupNumber = getIntValue(strAddressGroupNumber);
    String strConfiguredDevices = atts.getValue("configuredDevices");
    int configuredDevices = getIntValue(strConfiguredDevices);
    String strDeviceType = atts.getValue("deviceType");
    String strCUBaseType = atts.getValue("cuBaseType");
    if (ssid == -1) { 
      ssid = 0;
    }
    NIDeviceType deviceType;
    if (strDeviceType.equals("FB")) {
      deviceType = NIDeviceTypeFB.Option;
    }
    else { 
      deviceType = NIDeviceTypeCKD.Option;
    }
    
    NICKDBaseCUType cuType = null;
    if (strCUBaseType.equals("3990M3")) {
      cuType = NICKDBaseCUType3990Model3.Option;
    } else if (strCUBaseType.equals("3990M3TPF")) {
      cuType = NICKDBaseCUType3990Model3.Option;
    } else if (strCUBaseType.equals("3990M6")) {
      cuType = NICKDBaseCUType3990Model6.Option;
    } else if (strCUBaseType.equals("BS2000")) {
      cuType = NICKDBaseCUTypeBS2000.Option;
    }
    NILSSID lssID = new NILSSID(curEssID, lssIndex, ssid);
    NIAddressGroupID addressGroupID = null;
    // The address group ID is built whenever the LSS number is present. It uses
    // addressGroupNumber, which is itself -1 if that attribute is missing.
    if (lssIndex != -1) {
      addressGroupID = new NIAddressGroupID(curEssID, addressGroupNumber);
    }
    NILSSImpl lss = (NILSSImpl)NIResourceFactory.newLSS(curEssID, lssIndex, ssid, deviceType, cuType);
    lss.setAddressGroupID(addressGroupID);
    lss.setConfiguredDevices(configuredDevices);
    // Registers an empty volume set for this LSS; createVolume fills it and endElement writes it
    // when the ESS closes. A separate empty set is passed to insertLSS.
    this.lssVolumeSet.put(lssID, new NILSSVolumeSetImpl());
    boolean bSuccess = dbHelper.insertLSS(lss, new NILSSVolumeSetImpl());
    return bSuccess;
  }
  
  /**
   * Missing numeric attributes become -1. A missing configuration or raidType attribute throws
   * NullPointerException.
   */
  private boolean createArray(Attributes attributes) {
    NIOlcLogger.info("creating array in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    //Get field values
    String strArrayIndex = atts.getValue("number");
    int arrayIndex = getIntValue(strArrayIndex);
    String strArraySiteIndex = atts.getValue("arraySite");
    int arraySiteIndex = getIntValue(strArraySiteIndex);
    String strArraySiteIndex2 = atts.getValue("arraySite2");
    int arraySiteIndex2 = getIntValue(strArraySiteIndex2);
    String strDiskRPM = atts.getValue("diskRPM");
    int diskRPM = getIntValue(strDiskRPM);
    String strDiskClass = atts.getValue("diskClass");
    int diskClass = getIntValue(strDiskClass);
    String strDiskInterfaceRate = atts.getValue("diskInterfaceRate");
    int diskInterfaceRate = getIntValue(strDiskInterfaceRate);
    String diskInterfaceType = atts.getValue("diskInterfaceType");
    String strCapacity = atts.getValue("diskCapacity");
    int capacity = getIntValue(strCapacity);
    String raidType = atts.getValue("raidType");
    String strRankID = atts.getValue("rankNumber");
    int rankID = getIntValue(strRankID);      
    String strRankPosition = atts.getValue("rankPosition");
    int rankPosition = getIntValue(strRankPosition);    
    String strSerialNumber = atts.getValue("serialNumber");
    String strDataState = atts.getValue("dataState");
    int dataState = getIntValue(strDataState);
    String strArrayStatus = atts.getValue("arrayStatus");
    int arrayStatus = getIntValue(strArrayStatus);
    String strDevAdPair = atts.getValue("deviceAdapterPairID");
    int devAdPair = getIntValue(strDevAdPair);
    String strPairingFlag = atts.getValue("configuration");
    int pairingFlagA = 0;
    int pairingFlagB = 0;
    // A configuration of "3" gives flags (2,0), "4" gives (0,0), "6" gives (1,1) and "7" gives
    // (0,1). Any other value keeps (0,0).
    if (strPairingFlag.equals("3")) {
      pairingFlagA = 2;
      pairingFlagB = 0;
    } else if (strPairingFlag.equals("4")) {
      pairingFlagA = 0;
      pairingFlagB = 0;
    } else if (strPairingFlag.equals("6")) {
      pairingFlagA = 1;
      pairingFlagB = 1;
    } else if (strPairingFlag.equals("7")) {
      pairingFlagA = 0;
      pairingFlagB = 1;
    }
    NIArraySiteID arraySiteID = null;
    NIArraySiteID arraySiteID2 = null;
    // An array spans 8 disks unless it has a single array site and the facility type is 1750, in
    // which case it spans 4. For example, a missing arraySite2 on a 1750 facility gives 4.
    int noOfDisks = 8;
    if (arraySiteIndex2 ==-1) {
      if (((NIStorageFacilityID)curStorageFacility.getID()).getType().equals("1750")) {
        noOfDisks = 4;
     }
    }
    NIArraySiteConfiguration aSiteConfig = new NIArraySiteConfiguration(noOfDisks, pairingFlagA, pairingFlagB);
    NIArraySiteConfiguration[] aSiteConfigArray = {aSiteConfig};
    NIRaidType niRaidType;
    // Only "raid5" selects RAID 5; every other value gives RAID 10.
    if (raidType.equals("raid5")) {
      niRaidType = NIRaidType5.Option;
    } else {
      niRaidType = NIRaidType10.Option;
    }
    if (arraySiteIndex != -1) {
      arraySiteID = new NIArraySiteID(curEssID, arraySiteIndex);
    }
    if (arraySiteIndex2 != -1) {
      arraySiteID2 = new NIArraySiteID(curEssID, arraySiteIndex2);
    }
    NIRankID niRankID = null;
    if (rankID != -1) {
      niRankID = new NIRankID(curEssID, rankID);
    }
    NIArrayID arrayID = new NIArrayID(curEssID, arrayIndex);
    NIArrayImpl iArray = null;
    // Two array sites produce an array over both. Otherwise the single site ID is used, and that
    // ID is null when arraySite is missing.
    if (arraySiteID2 != null) {
      iArray = (NIArrayImpl) NIResourceFactory.newArray(new NIArraySiteID[] {arraySiteID, arraySiteID2}, niRaidType);
    }
    else {     
      iArray = (NIArrayImpl) NIResourceFactory.newArray(arraySiteID, niRaidType);
    }
    iArray.setDeviceAdapterPairID(devAdPair);
    iArray.setDataState(dataState);
    iArray.setDiskCapacity(capacity);
    iArray.setDiskInterfaceRate(diskInterfaceRate);
    iArray.setDiskInterfaceType(diskInterfaceType);
    iArray.setDiskRPM(diskRPM);
    iArray.setDiskClass(diskClass);
    // The document's array number and rank link are applied through setters after the factory
    // call.
    iArray.setID(arrayID);
    iArray.setRankID(niRankID);
    iArray.setRankPosition(rankPosition);
    iArray.setSerialNumber(strSerialNumber);
    iArray.setArrayStatus(arrayStatus);
    iArray.setArraySiteConfiguration(aSiteConfigArray);
    boolean bSuccess = dbHelper.insertArray(iArray);
    return bSuccess;
  }
  
  /**
   * Creates the rank with a one-element placeholder array list pointing at array 0 of the ESS. The
   * real array IDs come from ArrayRef children and are applied in endElement. The rank is inserted
   * now and kept in curRank, so its end tag can update it.
   */
  private boolean createRank(Attributes attributes) {
    NIOlcLogger.info("creating rank in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    //Get field values
    String strRankIndex = atts.getValue("number");
    int rankIndex = getIntValue(strRankIndex);
    String strExtentPoolIndex = atts.getValue("extentPoolNumber");
    int extentPoolIndex = getIntValue(strExtentPoolIndex);
    String strRankGroup = atts.getValue("rankGroup");
    int rankGroup = getIntValue(strRankGroup);
    String strDataState = atts.getValue("dataState");
    int dataState = getIntValue(strDataState);
    String strConfigState = atts.getValue("configurationState");
    int configState = getIntValue(strConfigState);
    String strNumWide = atts.getValue("numWideArrays");
    long numWide = getLongValue(strNumWide);    
    String strNumNarrow = atts.getValue("numNarrowArrays");
    long numNarrow = getLongValue(strNumNarrow);
    String strTrackSize = atts.getValue("trackSize");
    long trackSize = getLongValue(strTrackSize);
    String strStripSize = atts.getValue("stripSize");
    long stripSize = getLongValue(strStripSize);
    String strSizeOfStripe = atts.getValue("sizeOfStripe");
    long sizeOfStripe = getLongValue(strSizeOfStripe);
    String strExtentSize = atts.getValue("extentSize");
    long extentSize = getLongValue(strExtentSize);
    String strNumUsedExtents = atts.getValue("numUsedExtents");
    long numUsedExtents = getLongValue(strNumUsedExtents);
    String strNumExtents = atts.getValue("numExtents");
    long numExtents = getLongValue(strNumExtents);    
    String rankSerial = atts.getValue("rankSerial");
    String type = atts.getValue("extentType");
    String raidType = atts.getValue("raidType");
    NIExtentType extentType; 
    // An extentType of "FB" means fixed block, and anything else means CKD; a missing extentType
    // throws NullPointerException.
    if (type.equals("FB")) {
      extentType = NIExtentTypeFB.Option;
    }
    else { 
      extentType = NIExtentTypeCKD.Option;
    }
    NIRaidType niRaidType;
    if (raidType.equals("raid5")) {
      niRaidType = NIRaidType5.Option;
    } else {
      niRaidType = NIRaidType10.Option;
    }
    NIArrayID[] arrays = {new NIArrayID(curEssID, 0)};
    NIRankID rankID = new NIRankID(curEssID, rankIndex);
    NIExtentPoolID extentPoolID = null;
    if (extentPoolIndex != -1) {
      extentPoolID = new NIExtentPoolID(curEssID, extentPoolIndex);
    }
    NIRankImpl iRank = (NIRankImpl)NIResourceFactory.newRank(arrays, extentType);
    iRank.setConfigurationState(configState);
    iRank.setDataState(dataState);
    iRank.setExtentPoolID(extentPoolID);
    iRank.setExtentSize(extentSize);
    iRank.setID(rankID);
    iRank.setNumNarrowArrays(numNarrow);
    iRank.setNumWideArrays(numWide);
    iRank.setRAIDType(niRaidType);
    iRank.setRankGroup(rankGroup);
    iRank.setRankSerial(rankSerial);
    iRank.setSizeOfStripe(sizeOfStripe);
    iRank.setStripSize(stripSize);
    iRank.setTrackSize(trackSize);
    iRank.setNumUsedExtents(numUsedExtents);
    iRank.setNumExtents(numExtents);
    boolean bSuccess = dbHelper.insertRank(iRank);
    curRank = iRank;
    return bSuccess;
  }
  
  /**
   * Missing integer and long counts become -1, missing thresholds and limits become -1.0f, and
   * missing flags become false. The pool is kept in curExtentPool, which createVolume uses for
   * volumes with no extentPoolNumber.
   */
  private boolean createExtentPool(Attributes attributes) {
    NIOlcLogger.info("creating extent pool in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    //Get field values
    String strPoolIndex = atts.getValue("number");
    int poolIndex = getIntValue(strPoolIndex);
    String strNumVolumes = atts.getValue("numVolumes");
    int numVolumes = getIntValue(strNumVolumes);
    String strNumAuxVolumes = atts.getValue("numAuxiliaryVolumes");
    int numAuxVolumes = getIntValue(strNumAuxVolumes);
    String strNumRanks = atts.getValue("numRanks");
    int numRanks = getIntValue(strNumRanks);
    String strRankGroup = atts.getValue("rankGroup");
    int rankGroup = getIntValue(strRankGroup);
    String strNumVirtualRanks = atts.getValue("numVirtualRanks");
    int numVirtualRanks = getIntValue(strNumVirtualRanks);
    
    String strExtentStatus = atts.getValue("extentStatus");
    int extentStatus = getIntValue(strExtentStatus);
    
    String strVirtualExtentStatus = atts.getValue("virtualExtentStatus");
    int virtualExtentStatus = getIntValue(strVirtualExtentStatus);
    
    
    String strExtentNumExtents = atts.getValue("numExtents");
    long extentNumExtents = getLongValue(strExtentNumExtents);
    
    String strExtentNumVirEtents = atts.getValue("numVirtualExtents");
    long extentNumVirEtents = getLongValue(strExtentNumVirEtents);
    
    
    String strExtentThreshold = atts.getValue("extentThreshold");
    float extentThreshold = getFloatValue(strExtentThreshold);
    
    String strVirtualExtentThreshold = atts.getValue("virtualExtentThreshold");
    float virtualExtentThreshold = getFloatValue(strVirtualExtentThreshold);
    
    String strExtentLimit = atts.getValue("extentLimit");
    float extentLimit = getFloatValue(strExtentLimit);
    
    String strVirtualExtentLimit = atts.getValue("virtualExtentLimit");
    float virtualExtentLimit = getFloatValue(strVirtualExtentLimit);
    
    String strExtentType = atts.getValue("type");
    String strExtentPoolName = atts.getValue("userName");
    boolean extentLimitEnabled = getBoolValue(atts.getValue("extentLimitEnabled")); 
    boolean virtualExtentLimitEnabled = getBoolValue(atts.getValue("virtualExtentLimitEnabled"));
    
    NIExtentType extentType;
    
    if (strExtentType.equals("FB")) {
      extentType = NIExtentTypeFB.Option;
    }
    else { 
      extentType = NIExtentTypeCKD.Option;
    }
    
    NIExtentPoolID extentPoolID = new NIExtentPoolID(curEssID, poolIndex);
    NIExtentPoolImpl iExtentPool = new NIExtentPoolImpl(extentPoolID, rankGroup, extentType, strExtentPoolName, numRanks, numVirtualRanks, numVolumes, numAuxVolumes, extentNumExtents, extentNumVirEtents, extentLimitEnabled, virtualExtentLimitEnabled, extentLimit, virtualExtentLimit, 
                                                        extentThreshold, virtualExtentThreshold, extentStatus, virtualExtentStatus);
    boolean bSuccess = dbHelper.insertExtentPool(iExtentPool);
    curExtentPool = iExtentPool;
    return bSuccess;
  }

  /**
   * Builds the volume but does not insert it. Instead, the volume is added to the LSS volume set
   * registered by createLSS and written when the ESS closes. If no set exists for its LSS, the
   * volume is dropped and the method returns false.
   */
  private boolean createVolume(Attributes attributes) {
    NIOlcLogger.info("creating volume in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    //Get field values         
    String strId = atts.getValue("number");
    int id = getIntValue(strId);
    String strLSSNumber = atts.getValue("lssNumber");
    int lssid = getIntValue(strLSSNumber);
    String strExtentPoolNumber = atts.getValue("extentPoolNumber");
    int poolid = getIntValue(strExtentPoolNumber);         
    
    String strConfigState = atts.getValue("configState");
    int configState = getIntValue(strConfigState);     
    
    String strBaseNumber = atts.getValue("baseVolumeNumber");
    int baseNumber = getIntValue(strBaseNumber); 
    
    String strMTM = atts.getValue("mtm");
    int mtm = getIntValue(strMTM);
    
    String strAddGroup =  atts.getValue("addressGroupNumber");
    int addGroup = getIntValue(strAddGroup);
    
    String strStorageAllocationMethod =  atts.getValue("storageAllocMethod");
    int storageAllocationMethod = getIntValue(strStorageAllocationMethod);
    
    String strExtentAllocationMethod =  atts.getValue("extentAllocationMethod");
    int extentAllocationMethod = getIntValue(strExtentAllocationMethod);
    
    String strCapacity = atts.getValue("capacity");
    long capacity = getLongValue(strCapacity);            
    String name = atts.getValue("userName");         
    String dataTypeAsString = atts.getValue("dataType");
    String volumeTypeAsString = atts.getValue("volumeType");
    NIVolumeType type = null;
    // An unrecognized volumeType leaves the type null, and a missing volumeType throws
    // NullPointerException further down.
    if (volumeTypeAsString.equals("CKDBase")) {
      type = NIVolumeTypeCKDBase.Option;
    }
    else if (volumeTypeAsString.equals("CKDCrossCUAlias")) {
      type = NIVolumeTypeCKDCrossCUAlias.Option;
    }
    else if (volumeTypeAsString.equals("CKDSingleCUAlias")) {
      type = NIVolumeTypeCKDSingleCuAlias.Option;
    }
    else if (volumeTypeAsString.equals("CKDMap")) {
      type = NIVolumeTypeCKDMap.Option;
    }
    else if (volumeTypeAsString.equals("FBBase")) {
      type = NIVolumeTypeFixedBlockBase.Option;
    }
    else if (volumeTypeAsString.equals("FBMap")) {
      type = NIVolumeTypeFixedBlockMap.Option;
    }
    NIDataType dataType = null;
    // A missing or unrecognized dataType leaves the data type null.
    if (dataTypeAsString != null) {
      if (dataTypeAsString.equals("3380")) {
          dataType = NIDataType3380.Option;
      } else if (dataTypeAsString.equals("3390")) {
          dataType = NIDataType3390.Option;
      } else if (dataTypeAsString.equals("3390Extended")) {
          dataType = NIDataType3390Extended.Option;
      } else if (dataTypeAsString.equals("512")) {
          dataType = NIDataTypeBlock512.Option;
      } else if (dataTypeAsString.equals("520Protected")) {
          dataType = NIDataTypeBlock520Protected.Option;
      } else if (dataTypeAsString.equals("520Unprotected")) {
          dataType = NIDataTypeBlock520Unprotected.Option;
      }
    }
      NIAddressGroupID addressGroupID = null;
      if (addGroup != -1) {
        addressGroupID = new NIAddressGroupID(curEssID, addGroup);
      }
      
      NIExtentPoolID extentPoolID = null;
      // Without an extentPoolNumber, the volume falls back to the most recently read extent pool.
      // If no ExtentPool element came before it, this throws NullPointerException.
      if (poolid != -1) {
        extentPoolID = new NIExtentPoolID(curEssID, poolid);
        
    } else { 
        extentPoolID = (NIExtentPoolID) curExtentPool.getID(); 
    }
    NIVolumeImpl volume;
    // This LSS ID is built from the ESS and the LSS number only, and is the key used to find the
    // volume set.
    NILSSID lssID = new NILSSID(curEssID, lssid);
    NIVolumeID volID = null;
    // Any volumeType containing "Alias" (CKDCrossCUAlias or CKDSingleCUAlias) is built as an alias
    // of the volume given by baseVolumeNumber in the same LSS, with no pool or data type. Its
    // capacity is set afterwards. All other types get the full constructor and an explicit ID.
    if (volumeTypeAsString.indexOf("Alias") == -1) {
    volID = new NIVolumeID(lssID, id);    
    volume = (NIVolumeImpl)NIResourceFactory.newVolume(lssID, id, name, extentPoolID, dataType, type, capacity, storageAllocationMethod, extentAllocationMethod);
    volume.setID(volID);
    volume.setAlias(false);
    }
 else {
    volume = (NIVolumeImpl)NIResourceFactory.newVolume(lssID, id, new NIVolumeID(lssID, baseNumber), type, name, null);
    volume.setAlias(true);
    volume.setCapacity(capacity);
 }
    volume.setConfigState(configState);
    volume.setAddressGroup(addressGroupID);
    volume.setVolumeType(type);
    volume.setMTM(mtm);
    NILSSVolumeSetImpl lssVolumeSet = (NILSSVolumeSetImpl)this.lssVolumeSet.get(lssID);
    boolean bSuccess = true;
    if (lssVolumeSet != null) {
      lssVolumeSet.addVolume(volume, 0, true);
    }
    else bSuccess = false;
    return bSuccess;
  }
  
  private boolean createSCSIHostPort(Attributes attributes) {
    NIOlcLogger.info("creating SCSI host port in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    //Get field values
    String strId = atts.getValue("id");
    int id = getIntValue(strId);
    String strVgNumber = atts.getValue("volumeGroupNumber");
    int vgNum = getIntValue(strVgNumber);
    String strPortGroup = atts.getValue("portGroup");
    int portGroup = getIntValue(strPortGroup);
    String strWwpn = atts.getValue("wwpn");
    // The wwpn is read as hexadecimal; for example, "1F" gives 31, and a missing wwpn gives -1.
    long wwpn = getHexValueAsLong(strWwpn);
    String strHostName = atts.getValue("userHostName");
    String strHostDescription = atts.getValue("userHostDesc");
    String strPortProfile = atts.getValue("portProfile");
    String strHostType = atts.getValue("hostType");
    String strAttachingPortTopology = atts.getValue("attachingPortTopology");
    String strPortMask = atts.getValue("portMask");
     String portSpeedStr = atts.getValue("portSpeedStr");
    String strAddressDiscovery = atts.getValue("addressDiscovery");
    int addressDiscovery = getIntValue(strAddressDiscovery);
    String strLogicalBlockSize = atts.getValue("logicalBlockSize");
    int logicalBlockSize = getIntValue(strLogicalBlockSize);
    NISCSIHostPortID portID = new NISCSIHostPortID(curEssID, id);
    NIVolumeGroupID volGroupID = null;
    if (vgNum != -1) {
      volGroupID = new NIVolumeGroupID(curEssID, vgNum);
    }
    
    NIPortMask portMask = null;
    // A portMask attribute is decoded from hex into bytes. Without one, a mask for the ESS type is
    // created with every position enabled.
    if (strPortMask != null) {
      byte [] maskArray = NIByteArray.hexToByteArray(strPortMask);
      portMask = new NIPortMask(curEssID.getType(), maskArray); 
    }
    else  {
      portMask = new NIPortMask(curEssID.getType());
      portMask.setAllEnabled(true);
    }
    NIFabricTopology topology = null;
    // A missing attachingPortTopology is caught as NullPointerException and mapped to Unknown, the
    // same as any unlisted value.
    try {
      if (strAttachingPortTopology.equals("FCArbitratedLoop")) {
        topology = NIFabricTopologyFCArbitratedLoop.Option;
      }
      else if (strAttachingPortTopology.equals("Ficon")) {
         topology = NIFabricTopologyFicon.Option;
      }
      else if (strAttachingPortTopology.equals("ScsiFcp")) {
         topology = NIFabricTopologyScsiFcp.Option;
      }
      else if (strAttachingPortTopology.equals("ScsiFcpFicon")) {
         topology = NIFabricTopologyScsiFcpFicon.Option;
      }
      else {
         topology = NIFabricTopologyUnknown.Option;
      }
    }
    catch (NullPointerException e) {
      topology = NIFabricTopologyUnknown.Option;
    }
    
    // The factory call sets the WWPN, profile, host name and description. The document's port ID
    // is applied afterwards through setID.
    NISCSIHostPortImpl iPort = (NISCSIHostPortImpl)NIResourceFactory.newSCSIHostPort(curEssID, wwpn, strPortProfile, strHostName, strHostDescription);
    iPort.setVolumeGroup(volGroupID);
    iPort.setPortGroup(portGroup);
    iPort.setID(portID);
    iPort.setHostType(strHostType);
    iPort.setAttachingPortTopology(topology);
    iPort.setPortMask(portMask);
    iPort.setAddressDiscovery(addressDiscovery);
    iPort.setLogicalBlockSize(logicalBlockSize);
    iPort.setPortSpeedString(portSpeedStr);
    boolean bSuccess = dbHelper.insertSCSIHostPort(iPort);
    curSCSIHost = iPort;
    return bSuccess;
  }
  
  private boolean createStorageEnclosure(Attributes attributes) {
    NIOlcLogger.info("creating storage enclosure in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    //Get field values
    String strEnclosureNumber = atts.getValue("enclosureNumber");
    int enclosureNum = getIntValue(strEnclosureNumber);
    String strinterfaceAddress = atts.getValue("interfaceAddress");
    int interfaceAddress = getIntValue(strinterfaceAddress);
    String strNumberStorageDevice = atts.getValue("numStorageDevices");
    int numbStorageDev = getIntValue(strNumberStorageDevice);
    String strNumberStorageDeviceSlots = atts.getValue("numStorageDeviceSlots");
    int numbStorageDevSlots = getIntValue(strNumberStorageDeviceSlots);
    String strRackNumber = atts.getValue("rackNumber");
    int rackNumber = getIntValue(strRackNumber);
    String strSerialNum = atts.getValue("serialNum");
    String strType = atts.getValue("type");
    String strModel = atts.getValue("model");
    String strFeatureCode = atts.getValue("featureCode");
    String strLocation = atts.getValue("location");
    int[] interfaceIDs = new int[4];
    
    // A 16-character interfaceID is split into four 4-character groups, each read as four hex
    // digits; for example "0001" yields 1. Any other length gives all zeros, and a missing
    // attribute throws NullPointerException.
    if (atts.getValue("interfaceID").length() == 16) {
      interfaceIDs[0] = getHexValueAsInt(atts.getValue("interfaceID").substring(0,4));
      interfaceIDs[1] = getHexValueAsInt(atts.getValue("interfaceID").substring(4,8));
      interfaceIDs[2] = getHexValueAsInt(atts.getValue("interfaceID").substring(8,12));
      interfaceIDs[3] = getHexValueAsInt(atts.getValue("interfaceID").substring(12,16));
    }
    else {
      interfaceIDs[0] = 0;
      interfaceIDs[1] = 0;
      interfaceIDs[2] = 0;
      interfaceIDs[3] = 0;
    }
    // The enclosure number stored here is what writeToXMLFile matches against each FRU's enclosure
    // number when nesting FRUs under enclosures.
    NIEnclosureID enclosureID = new NIEnclosureID(curEssID, strType, strModel, strSerialNum);
    NIStorageEnclosureImpl enclosure = new NIStorageEnclosureImpl(enclosureID, strLocation, rackNumber, "", enclosureNum, strFeatureCode,
                                                                interfaceIDs, interfaceAddress, numbStorageDevSlots, numbStorageDev);
    boolean bSuccess = dbHelper.insertStorageEnclosure(enclosure);
    return bSuccess;
  }
  
  /**
   * The diskIdentifier is read as hexadecimal. The FRU ID carries the ESS and sequenceNum, and all
   * its other string parts are empty.
   */
  private boolean createStorageDeviceFRU(Attributes attributes) {
    NIOlcLogger.info("creating storage device fru in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    //Get field values
    String strState = atts.getValue("state");
    int state = getIntValue(strState);
    String strDeviceAdapterPairID = atts.getValue("deviceAdapterPairID");
    int deviceAdapterPairID = getIntValue(strDeviceAdapterPairID);
    String strCapacity = atts.getValue("diskCapacity");
    int capacity = getIntValue(strCapacity);
    String strDiskRPM = atts.getValue("diskRPM");
    int diskRPM = getIntValue(strDiskRPM);
    String strDiskIntRate = atts.getValue("diskInterfaceRate");
    int diskIntRate = getIntValue(strDiskIntRate);
    String strDiskUsage = atts.getValue("diskUsage");
    int diskUsage = getIntValue(strDiskUsage);
    String strDiskClass = atts.getValue("diskClass");
    int diskClass = getIntValue(strDiskClass);
    String strArraySiteNumber = atts.getValue("arraySiteNumber");
    int arraySiteNumber = getIntValue(strArraySiteNumber);
    String strArraySitePosition = atts.getValue("arraySitePosition");
    int arraySitePosition = getIntValue(strArraySitePosition);
    String strRackNumber = atts.getValue("rackNumber");
    int rackNumber = getIntValue(strRackNumber);
    String migrationDiskSerialNumber = atts.getValue("migrationDiskSerialNumber");
    String strDiskIdentifier = atts.getValue("diskIdentifier");
    int diskIdentifier = getHexValueAsInt(strDiskIdentifier);
    String strLocation = atts.getValue("location");
    String strFRUEnclosureNumber = atts.getValue("fruEnclNumber");
    int fruEnclosureNumber = getIntValue(strFRUEnclosureNumber);
    String strSequenceNumber = atts.getValue("sequenceNum");
    String strDiskIntType = atts.getValue("diskInterfaceType");
    String strDiskSerialNumber = atts.getValue("diskSerialNumber");
    
    String strDualLoop = atts.getValue("dualLoop");
    int dualLoop = getIntValue(strDualLoop);
    int[] enclosureInterfaceRate = {};
    // A missing arraySiteNumber gives array site -1, and that FRU's serial is grouped under that
    // ID.
    NIArraySiteID arraySiteID = new NIArraySiteID(curEssID, arraySiteNumber);
    NIFRUID fruID = new NIFRUID(curEssID, "", "", strSequenceNumber,"", "", "", NIStorageDeviceFRU.class); 
    NIStorageDeviceFRUImpl fru = new NIStorageDeviceFRUImpl(fruID, strLocation, rackNumber, state, diskIdentifier, fruEnclosureNumber,
                                                  deviceAdapterPairID, enclosureInterfaceRate, capacity, diskRPM, 
                                                  strDiskIntType, diskIntRate, diskUsage, diskClass, arraySitePosition, arraySiteID, strDiskSerialNumber);
    fru.setMigrationDiskSerialNumber(migrationDiskSerialNumber);
    fru.setFRUEnclosureNumber(fruEnclosureNumber);
    fru.setDualLoop(dualLoop);
    // Serials accumulate per array site in document order, duplicates included. They are applied
    // to the array sites when the Enterprise closes.
    if (diskSerialMap.containsKey(arraySiteID)) {
      ArrayList currentSerials = (ArrayList)diskSerialMap.get(arraySiteID);
      currentSerials.add(strDiskSerialNumber);
    } else {
      ArrayList currentSerials = new ArrayList();
      currentSerials.add(strDiskSerialNumber);
      diskSerialMap.put(arraySiteID, currentSerials);
    }
    boolean bSuccess = dbHelper.insertStorageDeviceFRU(fru);
    return bSuccess;
  }
  
  /**
   * Nine type names are matched explicitly. Any other value maps to SCSIMixedMask, and a missing
   * type throws NullPointerException.
   */
  private boolean createVolumeGroup(Attributes attributes) {
    NIOlcLogger.info("creating volume group in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    //Get field values
    String strVgNumber = atts.getValue("number");
    int vgNum = getIntValue(strVgNumber);
    String strVgName = atts.getValue("userName");
    String strType = atts.getValue("type");
    NIVolumeGroupType volumeGroupType;
    if (strType.equals("CopyServices"))
      volumeGroupType = NIVolumeGroupTypeCopyServices.Option;  
    else if (strType.equals("FiconEsconAll"))
      volumeGroupType = NIVolumeGroupTypeFiconEsconAll.Option;
    else if (strType.equals("FiconEsconMask"))
      volumeGroupType = NIVolumeGroupTypeFiconEsconMask.Option;
    else if (strType.equals("FiconEsconMixedMask"))
      volumeGroupType = NIVolumeGroupTypeFiconEsconMixedMask.Option;
    else if (strType.equals("SCSI520All"))
      volumeGroupType = NIVolumeGroupTypeSCSI520All.Option;
    else if (strType.equals("SCSI520Mask"))
      volumeGroupType = NIVolumeGroupTypeSCSI520Mask.Option;
    else if (strType.equals("SCSIAll"))
      volumeGroupType = NIVolumeGroupTypeSCSIAll.Option;
    else if (strType.equals("SCSIMap256"))
      volumeGroupType = NIVolumeGroupTypeSCSIMap256.Option;
    else if (strType.equals("SCSIMask"))
      volumeGroupType = NIVolumeGroupTypeSCSIMask.Option;
    else volumeGroupType = NIVolumeGroupTypeSCSIMixedMask.Option;
    NIVolumeGroupID vgID = new NIVolumeGroupID(curEssID, vgNum);
    NIVolumeGroupImpl volumeGroup = (NIVolumeGroupImpl)NIResourceFactory.newVolumeGroup(curEssID, strVgName, volumeGroupType);
    volumeGroup.setID(vgID);
    boolean bSuccess = dbHelper.insertVolumeGroup(volumeGroup);
    // The group is kept for its VolumeRef children and for endElement, which stores the group's
    // volume list when it closes.
    curVolumeGroup = volumeGroup;
    return bSuccess;
  }
  
  /**
   * Only records the ID; the rank's array list is set when the Rank closes.
   */
  private void createArrayRef(Attributes attributes) {
    NIOlcLogger.info("creating array ref in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    //Get field values
    String strArrayNumber = atts.getValue("arrayNumber");
    int arrayNumber = getIntValue(strArrayNumber);
    NIArrayID arrayID = new NIArrayID(curEssID, arrayNumber);
    arrayRefs.add(arrayID);
  }
 
  private void createVolumeRef(Attributes attributes) {
    NIOlcLogger.info("creating volume ref in xml");
    AttributesImpl atts = new AttributesImpl(attributes);
    //Get field values
    String strVolumeNumber = atts.getValue("volumeNumber");
    int volumeNumber = getIntValue(strVolumeNumber);
    String strLssNumber = atts.getValue("lssNumber");
    int lssNumber = getIntValue(strLssNumber);
    String strBaseNumber = atts.getValue("baseVolumeNumber");
    int baseNumber = getIntValue(strBaseNumber);
    NILSSID lssID = new NILSSID(curEssID, lssNumber);
    NIVolumeID volID = null;
    // Without a baseVolumeNumber, a two-part volume ID is built. With one, a three-part ID is
    // built that also carries the base number.
    if (baseNumber == -1) {
      volID = new NIVolumeID(lssID, volumeNumber);
    }
    else {
     volID = new NIVolumeID(lssID, volumeNumber, baseNumber);
    }
    volumeRefs.add(volID);
  }
  
   // Groups the FRUs of all ESS images of the current facility into DDM packs of equal capacity, rpm and class,
   // sweeping the list back and forth and removing the matching FRUs on each pass
   private ArrayList getDDMPacks() {
     NIDDMPackImpl currentpack;
        // FRUs are read back from the database rather than from this parse's buffers, so only FRUs
        // already inserted for the facility's ESS images are counted.
        ArrayList tempresult = new ArrayList();
        List essList = dbHelper.getEssByFacility((NIStorageFacilityID)curStorageFacility.getID());
        for (int e = 0; e < essList.size(); e++) {
          NIESSImpl nextEss = (NIESSImpl)essList.get(e);
          NIESSID nextEssID = (NIESSID)nextEss.getID();
          tempresult.addAll(dbHelper.getStorageDeviceFRUs(nextEssID));
        }
        ArrayList result = new ArrayList();
        double currentrpm = -1;
        int currentclass = -1;
        double currentcapacity = -1;
        int diskcount = 0;
        boolean forward = true;
        ListIterator lit = tempresult.listIterator();
        // Each pass takes the first FRU it meets and removes every FRU matching that capacity, rpm
        // and class. At the end of the list it emits one pack and reverses direction, and the loop
        // ends once the list is empty. For example, 32 FRUs of one kind followed by 16 of another
        // give two passes and packs of 2 and 1.
        while (lit.hasNext() || lit.hasPrevious()) {
          NIStorageDeviceFRUImpl nextfru = (NIStorageDeviceFRUImpl)(forward ? lit.next() : lit.previous());
          double fru_diskcapacity = (double)nextfru.getDiskCapacity();
          double fru_diskrpm = (double)nextfru.getDiskRPM();
          int fru_diskclass = nextfru.getDiskClass();
          // A value of -1 marks that no FRU has been seen on this pass yet; the first FRU fixes
          // the kind that the pass collects.
          if (currentcapacity == -1) {
            currentcapacity = fru_diskcapacity;
            currentrpm = fru_diskrpm;
            currentclass = fru_diskclass;
          }
          if (currentcapacity == fru_diskcapacity && currentrpm == fru_diskrpm  && currentclass == fru_diskclass) {
            diskcount++;
            lit.remove();
          }
          if (forward && !lit.hasNext() || (!forward && !lit.hasPrevious())) {
            forward = forward ? false : true;                    
            // The disk count is divided by 16 with integer division, so 40 matching FRUs give 2
            // and fewer than 16 give 0.
            currentpack = new NIDDMPackImpl(currentcapacity, currentrpm, diskcount / 16, currentclass);
            result.add(currentpack);
            currentclass = -1;
            currentcapacity = currentrpm = -1;
            diskcount = 0;
          }
        }
        return result;
      }
  
   /**
    * Parses with Integer.parseInt directly rather than getIntValue. A missing attribute therefore
    * throws NumberFormatException instead of becoming -1.
    */
   private void createUsedExtentsHashMap(Attributes attributes) {
     NIOlcLogger.info("creating UsedExtentsHashMap in xml");
     AttributesImpl atts = new AttributesImpl(attributes);
     String volumeNumber = atts.getValue("volumeNumber");
     String lssNumber = atts.getValue("lssNumber");
     String numExtentsUsed = atts.getValue("numExtentsUsed");
     NILSSID lssID = new NILSSID(curEssID,(Integer.parseInt(lssNumber)));
     NIVolumeID volID = new NIVolumeID(lssID,(Integer.parseInt(volumeNumber)));
     volumeExtentMap.put(volID, Integer.valueOf(numExtentsUsed));
    
   }
  
/**
 * A null or empty value gives NULL (-1); for example, "12" gives 12 and "" gives -1. A non-numeric
 * value throws NumberFormatException, which propagates out of the SAX callback.
 */
private int getIntValue(String strId)
{
  int id = NULL;
  if ((strId != null) && (strId.length() != 0)) {
    id = Integer.parseInt(strId);
  }
  return id;
}

/**
 * Reads base 16; for example, "00FF" gives 255, and a null or empty value gives -1.
 */
private int getHexValueAsInt(String intField)
{
  int theInt = NULL;
  if ((intField != null) && (intField.length() != 0)) {
    theInt = Integer.parseInt(intField, 16);
  }
  return theInt;
}

/**
 * Parses base 16 into a signed long. Values up to 7FFFFFFFFFFFFFFF parse, but a 16-digit value
 * beginning with 8 through F exceeds Long.MAX_VALUE and throws NumberFormatException.
 */
private long getHexValueAsLong(String longField)
{
  long theLong = -1;
  if ((longField != null) && (longField.length() != 0)) {
    theLong = Long.parseLong(longField, 16);
  }
  return theLong;
}

/**
 * Parses a decimal long, returning -1 when the value is null or empty.
 */
private long getLongValue(String longField)
{
  long theLong = -1;
  if ((longField != null) && (longField.length() != 0)) {
    theLong = Long.parseLong(longField);
  }
  return theLong;
}

/**
 * Only the exact lowercase string "true" gives true. "TRUE", "yes" or a missing value all give
 * false.
 */
private boolean getBoolValue(String boolField)
{
  boolean theBool = false;
  if ((boolField != null) && (boolField.length() != 0)) {
    theBool = boolField.equals("true");
  }
  return theBool;
}

/**
 * Parses a decimal float, returning -1.0f when the value is null or empty.
 */
private float getFloatValue(String floatField)
{
  float theFloat = -1;
  if ((floatField != null) && (floatField.length() != 0)) {
    theFloat = Float.parseFloat(floatField);
  }
  return theFloat;
}

  
  }
