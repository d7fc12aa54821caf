/*
 * Manages offline enterprises, each kept as a saved database plus a working copy whose name is the
 * user name prefixed with '$', with one master record per enterprise. openEnterprise copies the
 * saved database to the working name. saveEnterprise and saveAsEnterprise copy it back, stamp the
 * master record and register the saved name, and closeEnterprise drops the working copy. Storage
 * plex creation and deletion work through the schema helper for the enterprise's database and also
 * update the enterprise's plex list in the master record. Events from those two calls collect in
 * the instance field alEventsHolder, are processed only when the call succeeds, and are cleared
 * before the call returns. Most methods end the same way: they take an NIEscrow for the result
 * type, close it with the result and return the issued IOU, or hand the escrow to the common
 * helper to do this.
 */
package com.ibm.storage.ess.ni.olc.services;

import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIEnterprise;
import com.ibm.storage.ess.ni.application.resource.NIOfflineStoragePlex;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.application.results.NIXMLResult;
import com.ibm.storage.ess.ni.event.extensions.NIESSDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStorageFacilityDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStoragePlexCreatedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStoragePlexDeletedEventImpl;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIEnterpriseID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;
import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIEscrowFactory;
import com.ibm.storage.ess.ni.olc.NIOlcCommon;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseManager;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseMasterHelper;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseSchemaHelper;
import com.ibm.storage.ess.ni.olc.NIOlcDatabaseXml;
import com.ibm.storage.ess.ni.olc.NIOlcEventProcessor;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;
import com.ibm.storage.ess.ni.resource.NIEnterpriseImpl;
import com.ibm.storage.ess.ni.resource.NIStoragePlexImpl;
import com.ibm.storage.ess.ni.results.NIConfigQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIResultImpl;
import com.ibm.storage.ess.ni.results.NIXMLResultImpl;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.services.NIEnterpriseService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Class to maintain an NI Enterprise Service
 */
public class NIOlcEnterpriseService implements NIEnterpriseService {
    /** General Common Helper Object */
    private static final NIOlcCommon common = NIOlcCommon.c;
    
    /** Class Name */
    private static final String CLASS_NAME = "NIOlcEnterpriseService";
    
    /** DB Prefix */
    private static final char TEMP_DB_PREFIX = '$';
    
    /** Database Base Path */
    private static final String DB_HOME = System.getProperty("db2j.system.home");
    
    /** Storage Plex Event Holder */
    private ArrayList alEventsHolder;
    
    /**
     * Create an empty NI Enterprise Service
     */
    public NIOlcEnterpriseService() {
        // The same list object lives as long as the service; createStoragePlex and
        // deleteStoragePlex fill it and empty it within one call, so it should be empty between
        // calls.
        alEventsHolder = new ArrayList();
    }
    
    /**
     * Store an Enterprise
     *
     * @param enterprise The Enterprise
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIConfigCreatedResult
     */
    public NIConfigCreatedResult createEnterprise(NIEnterprise enterprise) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        // Builds the working database first, then the master row, then writes the enterprise's new
        // ID back into that row; every failure path ends in a failed config result instead of an
        // exception.
        NIOlcLogger.enter(CLASS_NAME, "createEnterprise");
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIConfigCreatedResult.class);
        NIConfigCreatedResult result = null;
        NIOlcDatabaseMasterHelper master = NIOlcDatabaseManager.getMasterDatabaseHelper();
        String sUserName = enterprise.getUserName();
        // The working database name is the '$' prefix followed by the user name, so a user name of
        // "lab1" yields "$lab1".
        String sDatabaseName = new StringBuffer().append(TEMP_DB_PREFIX).append(sUserName).toString();
        
        // The duplicate check looks up the plain user name, not the prefixed name; if a record is
        // found, nothing is created and a failed result with the fixed reason code is returned.
        if (master.getEnterpriseByDatabase(sUserName) != null) {
            result = (NIConfigCreatedResult)common.failConfig(null, -1099689968L);
        } else {
            // Init DB2
            NIOlcDatabaseSchemaHelper helper = (NIOlcDatabaseSchemaHelper)NIOlcDatabaseManager.getDatabaseHelper(sDatabaseName);
            // A null helper means no database could be prepared under the new name; the call fails
            // with reason code 1 before the master is touched.
            if (helper == null) {
                result = (NIConfigCreatedResult)common.failConfig(null, 1L);
            } else {
                boolean bSuccess = true;
                // If the master insert fails, the freshly prepared working database is dropped so
                // that no database is left without a master row.
                if (!master.insertEnterprise(enterprise, sUserName)) {
                    NIOlcDatabaseManager.dropDatabase(sDatabaseName);
                    result = (NIConfigCreatedResult)common.failConfig(null, 1L);
                } else {
                    // The key is read from the master immediately after the insert and paired with
                    // the working database name; later calls address this enterprise by that name.
                    NIEnterpriseID id = new NIEnterpriseID(master.getKey(), sDatabaseName);
                    ((NIEnterpriseImpl)enterprise).setID(id);
                    // The insert stored the record before it had this ID, so it is written again
                    // to save the ID; the outcome of this write is the reported outcome.
                    bSuccess = master.modifyEnterprise(enterprise);
                    result = (NIConfigCreatedResult)common.handleConfig(id, bSuccess);
                }
                // The helper is released on both the success and the failed-insert branch once it
                // has been obtained.
                helper.release();
            }
        }
        
        NIOlcLogger.exit(CLASS_NAME, "createEnterprise");
        
        // The caller receives the IOU issued by the escrow, not the result object itself; the
        // escrow must be closed first.
        iou.close(result);
        return (NIConfigCreatedResult)iou.issueIou();
    }
    
    /**
     * Update an Enterprise
     *
     * @param enterprise Enterprise to update
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIConfigResult
     */
    public NIConfigResult modifyEnterprise(NIEnterprise enterprise) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        NIOlcLogger.enter(CLASS_NAME, "modifyEnterprise");
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
        // Writes the given record straight to the master without checking whether the enterprise
        // is open; the outcome is reported under the record's own ID.
        boolean bSuccess = NIOlcDatabaseManager.getMasterDatabaseHelper().modifyEnterprise(enterprise);

        NIOlcLogger.exit(CLASS_NAME, "modifyEnterprise");
        return common.handleConfig(enterprise.getID(), iou, bSuccess);
    }
    
    /**
     * Query for multiple Enterprises
     *
     * @param sName The Name Pattern to Query On
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIConfigQueryResult
     */
    public NIConfigQueryResult getEnterprises(String sName) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        NIOlcLogger.enter(CLASS_NAME, "getEnterprises");
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
        // The pattern is passed unchanged to the master; an empty list still goes through
        // handleQuery as a normal query result.
        ArrayList results = NIOlcDatabaseManager.getMasterDatabaseHelper().getEnterprises(sName);
        NIEnterprise rec = null;
        // The pending-changes flag is set only on the returned objects; no master row is rewritten
        // here.
        for (int i = 0; i < results.size(); i++) {
            rec = (NIEnterprise)results.get(i);
            // If a working copy is open, the record is flagged as having pending changes.
            if (NIOlcDatabaseManager.workingDatabaseExists(((NIEnterpriseID)rec.getID()).getDatabase())) {
                ((NIEnterpriseImpl)rec).setChangesPending(true);
            }
        }
        
        NIOlcLogger.exit(CLASS_NAME, "getEnterprises");
        
        return common.handleQuery(results, iou);
    }
    
    /**
     * Retrieve a single Enterprise
     *
     * @param eid Enterprise Identifier to Retrieve
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIConfigQueryResult
     */
    public NIConfigQueryResult getEnterprise(NIEnterpriseID eid) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        NIOlcLogger.enter(CLASS_NAME, "getEnterprise");
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
        NIOlcDatabaseMasterHelper master = NIOlcDatabaseManager.getMasterDatabaseHelper();
        ArrayList results = new ArrayList();
        // An unknown ID gives null, which yields an empty result list rather than a failed query.
        NIEnterprise rec = master.getEnterprise(eid);
        if (rec != null) {
            // A working copy of this enterprise's database makes the record report pending
            // changes, as in getEnterprises.
            if (NIOlcDatabaseManager.workingDatabaseExists(((NIEnterpriseID)rec.getID()).getDatabase())) {
                ((NIEnterpriseImpl)rec).setChangesPending(true);
            }
            results.add(rec);
        }
        
        NIOlcLogger.exit(CLASS_NAME, "getEnterprise");
        
        return common.handleQuery(results, iou);
    }
    
    /**
     * Retrieve an NIServices Interface for an Enterprise
     *
     * @param oPlex Storage Plex
     * @param auth Authentication Info
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIServices
     */
    public NIServices getServices(NIOfflineStoragePlex oPlex, NIAuthenticationInfo auth) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        NIOlcLogger.enter(CLASS_NAME, "getServices");
        
        NIOlcLogger.exit(CLASS_NAME, "getServices");
        
        // Services are not provided for offline plexes; every call logs entry and exit and then
        // throws.
        throw new NIUnsupportedException();
    }
    
    /**
     * Open an Enterprise
     *
     * @param eid Enterprise to Open
     * @param bOverwrite Overwrite current changes
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIConfigCreatedResult
     */
    public NIConfigCreatedResult openEnterprise(NIEnterpriseID eid, boolean bOverwrite) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        // Copies the saved database to the working name given in eid and opens a connection to it;
        // the returned ID names the working database.
        NIOlcLogger.enter(CLASS_NAME, "openEnterprise");
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIConfigCreatedResult.class);
        boolean bSuccess = true;
        
        String sDatabaseName = eid.getDatabase();
        // eid carries the working name, and the saved name is derived from it by the common
        // helper.
        String sRealDatabaseName = NIOlcCommon.getRealDatabaseName(sDatabaseName);
        
        // Check that the saved database exists
        NIOlcDatabaseMasterHelper master = NIOlcDatabaseManager.getMasterDatabaseHelper();
        // Without a saved database there is nothing to copy, so the call fails before any existing
        // working copy is touched.
        if (!NIOlcDatabaseManager.databaseExists(sRealDatabaseName)) {
            return (NIConfigCreatedResult)common.failConfig(eid, iou, -1099689978L);
        }
        
        // Check if temporary database exists
        if (NIOlcDatabaseManager.workingDatabaseExists(sDatabaseName)) {
            // An existing working copy holds unsaved changes: it is dropped only when the caller
            // asks to overwrite; otherwise the call fails and the copy is kept.
            if (bOverwrite) {
                bSuccess &= NIOlcDatabaseManager.dropDatabase(sDatabaseName);
            } else {
                return (NIConfigCreatedResult)common.failConfig(eid, iou, -1099689977L);
            }
        }
        
        // DB_HOME is joined directly to each database name with no separator added. Because
        // bSuccess is combined with &=, a failed drop still lets the copy run, but the call is
        // reported as failed.
        bSuccess &= NIOlcDatabaseManager.backupDatabase(new StringBuffer().append(DB_HOME).append(sRealDatabaseName).toString(),
        new StringBuffer().append(DB_HOME).append(sDatabaseName).toString());
        if (bSuccess) {
            // The connection is opened only when the drop, if any, and the copy both succeeded.
            NIOlcDatabaseManager.initConnection(sDatabaseName);
        }
        
        // The result ID keeps the caller's primary key and names the working database; a failed
        // copy still returns this ID, with a failed status.
        NIEnterpriseID id = new NIEnterpriseID(eid.getPrimaryKey(), sDatabaseName);
        NIOlcLogger.exit(CLASS_NAME, "openEnterprise");
        
        return (NIConfigCreatedResult)common.handleConfig(id, iou, bSuccess);
    }
    
    /**
     * Save an Enterprise
     *
     * @param eid Enterprise to Save
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIConfigCreatedResult
     */
    public NIConfigCreatedResult saveEnterprise(NIEnterpriseID eid) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        // The reverse of openEnterprise: it replaces the saved database with the working copy and
        // stamps the master record, all inside a master transaction.
        NIOlcLogger.enter(CLASS_NAME, "saveEnterprise");
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIConfigCreatedResult.class);
        NIOlcDatabaseMasterHelper master = NIOlcDatabaseManager.getMasterDatabaseHelper();
        
        String sRealDatabaseName = NIOlcCommon.getRealDatabaseName(eid.getDatabase());
        boolean bSuccess = true;
        // The transaction covers only the master helper's work; the database drop and copy below
        // are separate calls on the database manager.
        master.beginXA();
        
        if (NIOlcDatabaseManager.databaseExists(sRealDatabaseName)) {
            // The old saved copy is dropped before the working copy is copied over it under the
            // same name.
            bSuccess &= NIOlcDatabaseManager.dropDatabase(sRealDatabaseName);
        }
        
        bSuccess &= NIOlcDatabaseManager.backupDatabase(new StringBuffer().append(DB_HOME).append(eid.getDatabase()).toString(), new StringBuffer().append(DB_HOME).append(sRealDatabaseName).toString());
        
        // The master record is found by the saved database name, then stamped with the current
        // time in yyyy/MM/dd HH:mm:ss form and version "1.0".
        NIEnterpriseImpl enterprise = (NIEnterpriseImpl)master.getEnterpriseByDatabase(sRealDatabaseName);
        Calendar oCalendar = Calendar.getInstance();
        enterprise.setDateLastModified(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(oCalendar.getTime()));
        enterprise.setVersionLastModified("1.0");
        
        bSuccess &= master.modifyEnterprise(enterprise);
        
        // Commit runs only when every step so far succeeded, and its own result is folded in, so a
        // failed commit still reports failure; once bSuccess is false, the cancel runs and the
        // result stays false.
        bSuccess &= bSuccess ? master.commitXA() : master.cancelXA();
        
        if (bSuccess) {
            // The saved name is registered with the database manager only after a successful
            // commit.
            NIOlcDatabaseManager.addDatabase(sRealDatabaseName);
        }
        
        NIOlcLogger.exit(CLASS_NAME, "saveEnterprise");
        return (NIConfigCreatedResult)common.handleConfig(eid, iou, bSuccess);
    }
    
    /**
     * Save an Enterprise to a New Database
     *
     * @param eid Enterprise to Save
     * @param sDatabaseName Database to Save to
     * @param bOverwrite Overwrite existing database
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIConfigCreatedResult
     */
    public NIConfigCreatedResult saveAsEnterprise(NIEnterpriseID eid, String sDatabaseName, boolean bOverwrite) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        // When the target name equals the enterprise's own saved name, this is an ordinary save
        // and is delegated to saveEnterprise.
        NIOlcLogger.enter(CLASS_NAME, "saveAsEnterprise");
        if (NIOlcCommon.getRealDatabaseName(eid.getDatabase()).equals(sDatabaseName)) {
            return saveEnterprise(eid);
        }
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIConfigCreatedResult.class);
        NIConfigCreatedResult result = null;
        
        NIOlcDatabaseMasterHelper master = NIOlcDatabaseManager.getMasterDatabaseHelper();
        
        boolean bSuccess = true;
        // The master transaction covers the overwrite, the record edits and the new enterprise's
        // row, and is committed or cancelled once at the end.
        master.beginXA();
        if (NIOlcDatabaseManager.databaseExists(sDatabaseName)) {
            // Overwriting removes both the existing database and its master row. Without
            // overwrite, the transaction is cancelled and the call fails with the same fixed
            // reason code createEnterprise uses for a name already in use.
            if (bOverwrite) {
                bSuccess &= NIOlcDatabaseManager.dropDatabase(sDatabaseName);
                bSuccess &= master.deleteEnterpriseByDatabase(sDatabaseName);
            } else {
                master.cancelXA();
                result = (NIConfigCreatedResult)common.failConfig(eid, -1099689968L);
            }
        }
        // A result still null here means no conflict or the conflict was overwritten, so the copy
        // goes ahead.
        if (result == null) {
            NIEnterpriseImpl enterprise = (NIEnterpriseImpl)master.getEnterprise(eid);
            Calendar oCalendar = Calendar.getInstance();
            String sNow = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(oCalendar.getTime());            
            enterprise.setDateLastModified(sNow);
            enterprise.setVersionLastModified("1.0");
            String sOldUserName = enterprise.getUserName();
            // The source record's user name is switched to the target name before the export and
            // import, and set back afterwards, so the copy runs while the source row holds the new
            // name.
            enterprise.setUserName(sDatabaseName);
            bSuccess &= master.modifyEnterprise(enterprise);        
            
            // The copy is made by exporting the working database to an XML file and importing that
            // file again; success of each step is folded into bSuccess.
            NIXMLResult xmlResult = exportEnterpriseToXML(eid);
            bSuccess &= xmlResult.isSuccessful();
            
            NIOlcLogger.info(new StringBuffer().append("SaveAS:Export success=").append(xmlResult.isSuccessful()).toString());
            
            NIOlcLogger.info("SaveAS:Beginning Import");
            
            // The import gets no destination ID; the new enterprise's ID is taken from the import
            // result.
            NIXMLResult ixmlResult = importEnterpriseFromXML(xmlResult.getXMLFile(), null);
            
            bSuccess &= ixmlResult.isSuccessful();          

            NIOlcLogger.info(new StringBuffer().append("SaveAS:Import success=").append(ixmlResult.isSuccessful()).toString());
            
            if (ixmlResult.isSuccessful()) {
                // From here eid refers to the imported enterprise, so the rename, the record edit
                // and the returned result all use the new ID; if the import failed, eid remains
                // the source's ID.
                eid = (NIEnterpriseID)ixmlResult.getResourceID();
                
                // The new database is dropped with the two-argument form before its directory
                // under DB_HOME is renamed.
                NIOlcDatabaseManager.dropDatabase(eid.getDatabase(),true);
                
                File sourceFile = new File(new StringBuffer().append(DB_HOME).append(eid.getDatabase()).toString());
                // The destination drops the first character of the database name, so a directory
                // named "$copy" becomes "copy".
                File destinationFile = new File(new StringBuffer().append(DB_HOME).append(eid.getDatabase().substring(1)).toString());
                bSuccess &= sourceFile.renameTo(destinationFile);            
                NIOlcLogger.info(new StringBuffer().append("SaveAS:Rename success=").append(bSuccess).toString());
            }
            
            //Update old entry
            enterprise.setUserName(sOldUserName);
            bSuccess &= master.modifyEnterprise(enterprise);
            //Update new entry            
            NIEnterpriseImpl enterprise_nd = (NIEnterpriseImpl)master.getEnterprise(eid);
            enterprise_nd.setDateLastModified(sNow);
            bSuccess &= master.modifyEnterprise(enterprise_nd);

            // Same commit-or-cancel rule as saveEnterprise: any earlier failure cancels, and a
            // failed commit also reports failure.
            bSuccess &= bSuccess ? master.commitXA() : master.cancelXA();
            
            if (bSuccess) {
                // The target name is registered only after a successful commit.
                NIOlcDatabaseManager.addDatabase(sDatabaseName);
            }

            result = (NIConfigCreatedResult)common.handleConfig(eid, bSuccess);            
        }
        
        NIOlcLogger.exit(CLASS_NAME, "saveAsEnterprise");
        iou.close(result);
        return (NIConfigCreatedResult)iou.issueIou();
    }
    
    /**
     * Delete an Enterprise
     *
     * @param eid Enterprise to Delete
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIConfigResult
     */
    public NIConfigResult deleteEnterprise(NIEnterpriseID eid) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        // Drops the working and saved databases if present, ignoring the outcome of those drops;
        // success depends only on deleting the master row.
        NIOlcLogger.enter(CLASS_NAME, "deleteEnterprise");
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
        String sDatabaseName = eid.getDatabase();
        String sRealDatabaseName = NIOlcCommon.getRealDatabaseName(eid.getDatabase());
        
        if (NIOlcDatabaseManager.workingDatabaseExists(sDatabaseName)) {
            NIOlcDatabaseManager.dropDatabase(sDatabaseName);
        }
        
        if (NIOlcDatabaseManager.databaseExists(sRealDatabaseName)) {
            NIOlcDatabaseManager.dropDatabase(sRealDatabaseName);
        }
        
        boolean bSuccess = NIOlcDatabaseManager.getMasterDatabaseHelper().deleteEnterprise(eid);
        if (bSuccess) {
            // The saved name is deregistered only after the master row is gone.
            NIOlcDatabaseManager.removeDatabase(sRealDatabaseName);
        }
        
        NIOlcLogger.exit(CLASS_NAME, "deleteEnterprise");
        return common.handleConfig(eid, iou, bSuccess);
    }
    
    /**
     * Import an Enterprise from XML
     *
     * @param fXML File to Import
     * @param eidDst Identifier in the Database to Import
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIXMLResult
     */
    public NIXMLResult importEnterpriseFromXML(File fXML, NIEnterpriseID eidDst) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        // Parses the file with NIOlcDatabaseXml as the SAX handler, then reports the enterprise
        // found under the master's current key.
        NIOlcLogger.enter(CLASS_NAME, "importEnterpriseFromXML");
        
        boolean bSuccess = true;
        long reasonCode = 0L;
        NIOlcDatabaseMasterHelper master = NIOlcDatabaseManager.getMasterDatabaseHelper();
        NIOlcDatabaseXml dbParser = new NIOlcDatabaseXml();
        
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // Do not resolve external entities from the imported file
        try {
            // External general and parameter entities are switched off; a parser that rejects
            // these features is only logged, and parsing goes ahead without them.
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch(Exception ex) {
            NIOlcLogger.info("External entity features not supported");
        }
        try {
            SAXParser sp = spf.newSAXParser();
            // The canonical form of the path is parsed. Every failure below gives the same reason
            // code; only the log text differs.
            sp.parse(fXML.getCanonicalFile(), dbParser);
        } catch(ParserConfigurationException ex) {
            bSuccess = false;
            reasonCode = -1099689976L;
            NIOlcLogger.severe("Could not parse file." , ex);
        } catch(SAXException ex) {
            bSuccess = false;
            reasonCode = -1099689976L;
            NIOlcLogger.severe("SAX problem", ex);
        } catch(IOException ex) {
            bSuccess = false;
            reasonCode = -1099689976L;
            NIOlcLogger.severe("I/O Exception with InputStream.", ex);
        } catch(Exception ex) {
            bSuccess = false;
            reasonCode = -1099689976L;
            NIOlcLogger.severe("Unexpected error .", ex);
        }
        
        // The lookup runs whether or not parsing succeeded. It uses the master's current key with
        // an empty database name, and the returned ID is the one stored on the record found, or
        // null if none was found.
        NIEnterprise rec = master.getEnterprise(new NIEnterpriseID(master.getKey(), ""));
        NIEnterpriseID eid = null;
        if (rec != null) {
            eid = (NIEnterpriseID)rec.getID();
        }
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIXMLResult.class);
        iou.close(new NIXMLResultImpl(eid, fXML, bSuccess, reasonCode));
        
        NIOlcLogger.exit(CLASS_NAME, "importEnterpriseFromXML");
        
        return (NIXMLResult)iou.issueIou();
    }
    
    /**
     * Export an Enterprise to XML
     *
     * @param eid Identifier of Database to Export
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIXMLResult
     */
    public NIXMLResult exportEnterpriseToXML(NIEnterpriseID eid) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        // Writes only an open enterprise's working database to a new file named olc_ plus a
        // yyyy_MM_dd-HH_mm_ss timestamp and .xml, under an xml directory in the current working
        // directory.
        NIOlcLogger.enter(CLASS_NAME, "exportEnterpriseToXML");
        
        boolean bSuccess = true;
        File xmlFile = null;
        long reasonCode = 0L;
        Calendar oCalendar = Calendar.getInstance();
        SimpleDateFormat oDateFormatter = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss");
        StringBuffer sbDir = new StringBuffer().append(System.getProperty("user.dir")).append(File.separator).append("xml");
        StringBuffer sbFile = new StringBuffer().append(File.separator).append("olc_").append(oDateFormatter.format(oCalendar.getTime())).append(".xml");
        
        // Export reads the working copy, so an enterprise must be opened first.
        if (NIOlcDatabaseManager.workingDatabaseExists(eid.getDatabase())) {
            try {
                File xmlFileDir = new File(sbDir.toString());
                if (!xmlFileDir.exists()) {
                    // mkdir creates only the last directory level, and its result is not checked;
                    // a failure surfaces when the stream is opened.
                    xmlFileDir.mkdir();
                }
                
                xmlFile = new File(new StringBuffer().append(sbDir).append(File.separator).append(sbFile).toString());
                FileOutputStream fos = new FileOutputStream(xmlFile);
                // The writer reports its own success, which becomes the result; any exception,
                // including an unopenable file, gives reason code 2 and leaves the File reference
                // in the result.
                bSuccess = NIOlcDatabaseXml.writeToXMLFile(eid, new OutputStreamWriter(fos));
            } catch (Exception ex) {
                bSuccess = false;
                reasonCode = 2L;
                NIOlcLogger.info("error exporting");
                NIOlcLogger.severe("", ex);
            }
        } else {
            // Without a working copy, two reason codes tell apart a saved but unopened enterprise
            // from one with neither database; no file is created in either case.
            if (NIOlcDatabaseManager.databaseExists(NIOlcCommon.getRealDatabaseName(eid.getDatabase()))) {
                bSuccess = false;
                reasonCode = -1099689975L;
            } else {
                bSuccess = false;
                reasonCode = -1099689978L;
            }
        }
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIXMLResult.class);
        iou.close(new NIXMLResultImpl(eid, xmlFile, bSuccess, reasonCode));
        
        NIOlcLogger.exit(CLASS_NAME, "exportEnterpriseToXML");
        
        return (NIXMLResult)iou.issueIou();
    }
    
    /**
     * Create Storage Plex
     *
     * @param plex The Plex to Create
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIConfigCreatedResult
     */
    public NIConfigCreatedResult createStoragePlex(NIOfflineStoragePlex plex) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        // The plex must already carry a storage plex ID that holds its enterprise ID, since the
        // working database is located through it.
        NIOlcLogger.enter(CLASS_NAME, "createStoragePlex");
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIConfigCreatedResult.class);
        
        NIStoragePlexImpl oPlex = (NIStoragePlexImpl)plex;
        NIEnterpriseID eid = ((NIStoragePlexID)oPlex.getID()).getEnterprise();
        
        // The helper targets the database named in the enterprise ID, normally the working copy
        // returned by openEnterprise.
        NIOlcDatabaseSchemaHelper db2Helper = (NIOlcDatabaseSchemaHelper)NIOlcDatabaseManager.getDatabaseHelper(eid.getDatabase());
        if (db2Helper == null) {
            // A missing helper fails with reason code 1 before any record or event is created.
            return (NIConfigCreatedResult)common.failConfig(null, iou, 1L);
        }
        NIOlcDatabaseMasterHelper master = NIOlcDatabaseManager.getMasterDatabaseHelper();
        
        boolean bSuccess = true;
        
        // Create Storage Plex Record
        bSuccess &= db2Helper.insertStoragePlex((NIStoragePlexImpl)plex);
        // The created event is queued right after the insert and is only dispatched if the whole
        // call succeeds.
        alEventsHolder.add(new NIStoragePlexCreatedEventImpl((NIStoragePlexImpl)plex));
        
        // Re-Save Storage Plex with New Information
        NIStoragePlexID spid = new NIStoragePlexID(db2Helper.getKey(), eid);
        ((NIStoragePlexImpl)plex).setID(spid);
        // The plex is rewritten so that its stored record carries the ID built from the helper's
        // key after the insert.
        bSuccess &= db2Helper.modifyStoragePlex(oPlex);
        
        // Add Storage Plex to Enterprise
        NIEnterpriseImpl enterprise = (NIEnterpriseImpl)master.getEnterprise(spid.getEnterprise());
        // The master record of the enterprise gains the new plex ID. The write below is not folded
        // into bSuccess, so the reported outcome covers only the plex database work.
        enterprise.addStoragePlex(spid);
        
        master.modifyEnterprise(enterprise);
        
        if (bSuccess) {
            // Events are dispatched only on success and are cleared in either case, so events from
            // a failed call never reach the next one.
            NIOlcEventProcessor.processEvents(alEventsHolder);
        }
        
        alEventsHolder.clear();
        
        NIOlcLogger.exit(CLASS_NAME, "createStoragePlex");
        
        // The helper is released after the master update and event handling, on every path that
        // obtained it.
        db2Helper.release();
        
        return (NIConfigCreatedResult)common.handleConfig(spid, iou, bSuccess);
    }
    
    /** 
     * Retrieve all Storage Plexes in an Enterprise
     *
     * @param eid Enterprise to Retrieve Storage Plexes From
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIConfigQueryResult
     */
    public NIConfigQueryResult getStoragePlexes(NIEnterpriseID eid) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        NIOlcLogger.enter(CLASS_NAME, "getStoragePlexes");
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
        // A missing helper returns a failed query with reason code 1.
        NIOlcDatabaseSchemaHelper db2Helper = (NIOlcDatabaseSchemaHelper)NIOlcDatabaseManager.getDatabaseHelper(eid.getDatabase());    
        if (db2Helper == null) {
            return common.handleFailedQuery(1L, iou);
        }
        ArrayList results = (ArrayList)db2Helper.getStoragePlexes(eid);

        NIOlcLogger.exit(CLASS_NAME, "getStoragePlexes");
        
        db2Helper.release();
        
        // The helper is released before the query result is built, so the list must not depend on
        // an open helper.
        return common.handleQuery(results, iou);
    }
    
    /**
     * Check if an Enterprise is Open
     * 
     * @param eid Enterprise to See if Open
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIConfigQueryResult
     */
    public NIConfigQueryResult isEnterpriseOpen(NIEnterpriseID eid) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        NIOlcLogger.enter(CLASS_NAME, "isEnterpriseOpen");
        
        NIEnterprise rec = null;
        // The answer is carried in the result's success flag, with an empty list and reason code
        // 0, so false means "not open" rather than an error.
        boolean bSuccess = NIOlcDatabaseManager.workingDatabaseExists(eid.getDatabase());
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIConfigQueryResult.class);
        iou.close(new NIConfigQueryResultImpl(new ArrayList(1), bSuccess, 0L));
        
        NIOlcLogger.exit(CLASS_NAME, "isEnterpriseOpen");
        
        return (NIConfigQueryResult)iou.issueIou();
    }
    
    /**
     * Close an Enterprise
     * 
     * @param eid Enterprise to Close
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIResult
     */
    public NIResult closeEnterprise(NIEnterpriseID eid) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        // Drops the working copy. If no saved database exists, the enterprise was created but
        // never saved, so its master row is deleted too and it disappears entirely.
        NIOlcLogger.enter(CLASS_NAME, "closeEnterprise");
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIResult.class);
        boolean bSuccess = true;
        long reasonCode = 2L;
        
        if (NIOlcDatabaseManager.workingDatabaseExists(eid.getDatabase())) {
            // When no working copy exists, nothing is done and bSuccess stays true.
            bSuccess &= NIOlcDatabaseManager.dropDatabase(eid.getDatabase());
            if (!NIOlcDatabaseManager.databaseExists(NIOlcCommon.getRealDatabaseName(eid.getDatabase()))) {
                bSuccess &= NIOlcDatabaseManager.getMasterDatabaseHelper().deleteEnterprise(eid);
            }
        }
        
        iou.close(new NIResultImpl(bSuccess, reasonCode));
        
        NIOlcLogger.exit(CLASS_NAME, "closeEnterprise");
        
        return (NIResult)iou.issueIou();
    }
    
    /**
     * Delete a Storage Plex
     * 
     * @param spid Storage Plex to Delete
     *
     * @throws NIUnavailableServerException
     * @throws NIUnsupportedException
     * @throws NIServerException
     * @throws NIUnauthorizedServerException
     *
     * @return NIConfigResult
     */
    public NIConfigResult deleteStoragePlex(NIStoragePlexID spid) throws NIUnavailableServerException,
    NIServerException,
    NIUnsupportedException,
    NIUnauthorizedServerException {
        // Deletes a plex together with its facilities and their ESS images inside one transaction
        // on the enterprise database, then updates the master.
        NIOlcLogger.enter(CLASS_NAME, "deleteStoragePlex");
        
        NIEscrow iou = NIEscrowFactory.getRealIouEscrow(NIConfigResult.class);
        NIOlcDatabaseSchemaHelper db2Helper = (NIOlcDatabaseSchemaHelper)NIOlcDatabaseManager.getDatabaseHelper(spid.getEnterprise().getDatabase());
        if (db2Helper == null) {
            // A missing helper fails with reason code 1 before any transaction is started.
            return common.failConfig(spid, iou, 1L);
        }
        NIOlcDatabaseMasterHelper master = NIOlcDatabaseManager.getMasterDatabaseHelper();
        
        boolean bSuccess = true;
        
        db2Helper.beginXA();
        
        List plexes = db2Helper.getStoragePlex(spid);
        // An unknown plex ID sets failure, which leads to a cancel below; the events list is left
        // untouched.
        if (plexes.size() > 0) {
            NIOfflineStoragePlex plexToDelete = (NIOfflineStoragePlex)plexes.get(0);
            
            java.util.List facilities = db2Helper.getFacilityByPlex((NIStoragePlexID)plexToDelete.getID());
            
            // Order is ESS images, then their facility, then the plex, with a deleted event queued
            // for each item in that order; each step's result is folded into bSuccess.
            for (int i = 0; i < facilities.size(); i++) {
                NIStorageFacility facilityToDelete = (NIStorageFacility)facilities.get(i);
                
                NIStorageFacilityID fid = (NIStorageFacilityID)facilityToDelete.getID();
                
                java.util.List esss = db2Helper.getEssByFacility(fid);
                
                for (int j = 0; j < esss.size(); j++) {
                    NIESS esstoDelete = (NIESS)esss.get(j);
                    // ESS images are deleted through the offline domain service using this helper,
                    // so those deletions fall inside the same transaction.
                    bSuccess &= NIOlcOfflineDomainService.deleteESSImage(esstoDelete, db2Helper);
                    alEventsHolder.add(new NIESSDeletedEventImpl(esstoDelete));
                }
                
                bSuccess &= db2Helper.deleteStorageFacility(fid);
                alEventsHolder.add(new NIStorageFacilityDeletedEventImpl(facilityToDelete));
            }
            
            // Delete Storage Plex
            bSuccess &= db2Helper.deleteStoragePlex(spid);
            alEventsHolder.add(new NIStoragePlexDeletedEventImpl(plexToDelete));
        } else {
            bSuccess = false;
        }
        
        // Commit only when every deletion succeeded, otherwise cancel; a failed commit also turns
        // the result to failure.
        bSuccess &= bSuccess ? db2Helper.commitXA() : db2Helper.cancelXA();
        
        // The master's plex list is changed only after a successful commit, outside the helper's
        // transaction; that write's result is not checked.
        if (bSuccess) {
            // Remove Storage Plex from Enterprise
            NIEnterpriseImpl enterprise = (NIEnterpriseImpl)master.getEnterprise(spid.getEnterprise());
            enterprise.removeStoragePlex(spid);
            
            master.modifyEnterprise(enterprise);
            
            NIOlcEventProcessor.processEvents(alEventsHolder);
        }
        
        // Queued events are discarded on failure, so a cancelled deletion never announces deleted
        // items.
        alEventsHolder.clear();
        
        NIOlcLogger.exit(CLASS_NAME, "deleteStoragePlex");
        
        // Released on every path past the null check, after the events are handled.
        db2Helper.release();
        
        return common.handleConfig(spid, iou, bSuccess);
    }
}
