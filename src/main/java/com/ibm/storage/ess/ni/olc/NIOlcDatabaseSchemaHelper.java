/*
 * Persists storage configuration resources as whole Java objects in SQL tables and reads them
 * back. A static block builds numbered DROP and CREATE statements for sixteen tables;
 * generateSchema rebuilds those tables, and prepareAllStatements turns the inherited
 * statement-text maps into prepared statements that every later method fetches by key. Each
 * resource kind has insert, modify, delete and get methods that bind an object or its ID to the
 * shared statement, then either compare the row count with one or collect getObject results. Child
 * rows carry an integer key of their parent, which private lookups fetch before an insert, so the
 * parent must be stored first. Volumes live inside each LSS row's volume set and are read back by
 * unpacking those sets.
 */
package com.ibm.storage.ess.ni.olc;

import com.ibm.storage.ess.ni.application.resource.NIAddressGroup;
import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIAuxVolume;
import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIOfflineESS;
import com.ibm.storage.ess.ni.application.resource.NIOfflineStorageFacility;
import com.ibm.storage.ess.ni.application.resource.NIOfflineStoragePlex;
import com.ibm.storage.ess.ni.application.resource.NIRank;
import com.ibm.storage.ess.ni.application.resource.NISCSIHostPort;
import com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU;
import com.ibm.storage.ess.ni.application.resource.NIStorageEnclosure;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIEnterpriseID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIDeviceType;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD;
import com.ibm.storage.ess.ni.resource.NILSSVolumeSetImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  This class interacts with the storage system
 *  SQL database that stores resource definition serialized java objects.
 *
 */
public final class NIOlcDatabaseSchemaHelper extends NIOlcDatabaseHelper
{
	/**
	 * Row count that insert, modify and delete calls must report to count as success; zero rows
	 * (no match) or several rows both make those methods return false.
	 */
	private static short SINGLE_UPDATE=1;

// The following two maps hold statements that can generate schema

	private static HashMap TABLE_DROP_DDL = new HashMap();
	/**
	 * Both maps hold SQL text keyed by Integer 0 to 15, and the same key names the same table in
	 * each; the create map's keys must run from 0 with no gap because createTables fetches them by
	 * index.
	 */
	private static HashMap TABLE_CREATE_DDL = new HashMap();

	/**
	 * Runs once when the class loads, so every instance shares the same schema text. Each table
	 * keeps the whole resource in an object column typed by a Java class name, next to integer key
	 * columns.
	 */
	static
	{
		// Key 0 is the root table; every other table hangs below it through foreign keys, directly
		// or through ESS.
		TABLE_DROP_DDL.put(new Integer(0), "DROP TABLE Plexes CASCADE");
		// plex_id is assigned by the database on insert, which is why insertStoragePlex reads the
		// generated key back afterwards.
		TABLE_CREATE_DDL.put(new Integer(0), "CREATE TABLE Plexes ("
			+ "plex_id INT DEFAULT AUTOINCREMENT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NIStoragePlex NOT NULL,"
			+ "CONSTRAINT plexes_pk PRIMARY KEY (plex_id))");

		TABLE_DROP_DDL.put(new Integer(1), "DROP TABLE Facilities CASCADE");
		// Facilities point at Plexes, so this table must be created after key 0; createTables runs
		// keys in ascending order to keep that rule.
		TABLE_CREATE_DDL.put(new Integer(1), "CREATE TABLE Facilities ("
			+ "facility_id INT DEFAULT AUTOINCREMENT,"
			+ "plex_id INT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NIStorageFacility NOT NULL,"
			+ "CONSTRAINT facilities_pk PRIMARY KEY (facility_id),"
			+ "CONSTRAINT facilities_fk FOREIGN KEY (plex_id)"
			+ " REFERENCES Plexes(plex_id) )");

		TABLE_DROP_DDL.put(new Integer(2), "DROP TABLE ESS CASCADE");
		// Every table from key 3 on, except Volumes, StorageDeviceFRUs and AuxVolumes, points its
		// ess_id at this table, so ESS must exist before them.
		TABLE_CREATE_DDL.put(new Integer(2), "CREATE TABLE ESS ("
			+ "ess_id INT DEFAULT AUTOINCREMENT,"
			+ "facility_id INT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NIESS NOT NULL,"
			+ "CONSTRAINT ess_pk PRIMARY KEY (ess_id),"
			+ "CONSTRAINT ess_fk FOREIGN KEY (facility_id)"
            + " REFERENCES Facilities(facility_id) )"); 

		TABLE_DROP_DDL.put(new Integer(3), "DROP TABLE ArraySites CASCADE");
		// Array sites are tied to an ESS row by its integer ess_id, which insertArraySite looks up
		// through getEssPrimaryKey.
		TABLE_CREATE_DDL.put(new Integer(3), "CREATE TABLE ArraySites ("
			+ "arraysite_id INT DEFAULT AUTOINCREMENT,"
			+ "ess_id INT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NIArraySite NOT NULL,"
			+ "CONSTRAINT arraySites_pk PRIMARY KEY (arraysite_id),"
			+ "CONSTRAINT arraySites_fk FOREIGN KEY (ess_id)"
			+ " REFERENCES ESS(ess_id) )");

		TABLE_DROP_DDL.put(new Integer(4), "DROP TABLE IOPorts CASCADE");
		// Same shape as ArraySites: an auto key, the parent ess_id and the serialized port object.
		TABLE_CREATE_DDL.put(new Integer(4), "CREATE TABLE IOPorts ("
			+ "ioport_id INT DEFAULT AUTOINCREMENT,"
			+ "ess_id INT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NIIOPort NOT NULL,"
			+ "CONSTRAINT ioports_pk PRIMARY KEY (ioport_id),"
			+ "CONSTRAINT ioports_fk FOREIGN KEY (ess_id)"
			+ " REFERENCES ESS(ess_id) )");

		TABLE_DROP_DDL.put(new Integer(5), "DROP TABLE AddressGroups CASCADE");
		// Address groups follow the same ESS-owned layout as the other per-ESS tables.
		TABLE_CREATE_DDL.put(new Integer(5), "CREATE TABLE AddressGroups ("
			+ "addressgroup_id INT DEFAULT AUTOINCREMENT,"
			+ "ess_id INT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NIAddressGroup NOT NULL,"
			+ "CONSTRAINT addressgroups_pk PRIMARY KEY (addressgroup_id),"
			+ "CONSTRAINT addressgroups_fk FOREIGN KEY (ess_id)"
			+ " REFERENCES ESS(ess_id) )");

		TABLE_DROP_DDL.put(new Integer(6), "DROP TABLE LSS CASCADE");
		// Unlike the other tables this one has no primary key constraint, and it stores the LSS
		// identifier object in its own lss_id column plus a volumes column holding the volume set,
		// so volumes are read from here rather than from a separate row per volume.
		TABLE_CREATE_DDL.put(new Integer(6), "CREATE TABLE LSS ("
			+ "id INT DEFAULT AUTOINCREMENT,"
			+ "ess_id INT,"
			+ "lss_id com.ibm.storage.ess.ni.identifiers.NILSSID NOT NULL,"
			+ "object com.ibm.storage.ess.ni.application.resource.NILSS NOT NULL,"
			+ "volumes com.ibm.storage.ess.ni.resource.NILSSVolumeSetImpl NOT NULL,"
			+ "CONSTRAINT lss_fk FOREIGN KEY (ess_id)"
			+ " REFERENCES ESS(ess_id) )");

		TABLE_DROP_DDL.put(new Integer(7), "DROP TABLE Arrays CASCADE");
		// Arrays, like ranks and extent pools below, are owned by one ESS row through ess_id.
		TABLE_CREATE_DDL.put(new Integer(7), "CREATE TABLE Arrays ("
			+ "array_id INT DEFAULT AUTOINCREMENT,"
			+ "ess_id INT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NIArray NOT NULL,"
			+ "CONSTRAINT arrays_pk PRIMARY KEY (array_id),"
			+ "CONSTRAINT arrays_fk FOREIGN KEY (ess_id)"
			+ " REFERENCES ESS(ess_id) )");

		TABLE_DROP_DDL.put(new Integer(8), "DROP TABLE Ranks CASCADE");
		// Ranks are keyed to an ESS row only; no foreign key links them to an extent pool in this
		// table.
		TABLE_CREATE_DDL.put(new Integer(8), "CREATE TABLE Ranks ("
			+ "rank_id INT DEFAULT AUTOINCREMENT,"
			+ "ess_id INT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NIRank NOT NULL,"
			+ "CONSTRAINT ranks_pk PRIMARY KEY (rank_id),"
			+ "CONSTRAINT ranks_fk FOREIGN KEY (ess_id)"
			+ " REFERENCES ESS(ess_id) )");

		TABLE_DROP_DDL.put(new Integer(9), "DROP TABLE ExtentPools CASCADE");
		// ExtentPools is key 9 so it is created before Volumes (10) and AuxVolumes (15), which
		// both reference extentpool_id.
		TABLE_CREATE_DDL.put(new Integer(9), "CREATE TABLE ExtentPools ("
			+ "extentpool_id INT DEFAULT AUTOINCREMENT,"
			+ "ess_id INT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NIExtentPool NOT NULL,"
			+ "CONSTRAINT extentpool_pk PRIMARY KEY (extentpool_id),"
			+ "CONSTRAINT extentpool_fk FOREIGN KEY (ess_id)"
			+ " REFERENCES ESS(ess_id) )");
        
		TABLE_DROP_DDL.put(new Integer(10), "DROP TABLE Volumes CASCADE");
		// Volumes reference ExtentPools, so their key must stay above 9 for the ascending create
		// loop to succeed.
		TABLE_CREATE_DDL.put(new Integer(10), "CREATE TABLE Volumes ("
			+ "volume_id INT DEFAULT AUTOINCREMENT,"
			+ "extentpool_id INT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NIVolume NOT NULL,"
			+ "CONSTRAINT volumes_pk PRIMARY KEY (volume_id),"
			+ "CONSTRAINT volumes_fk FOREIGN KEY (extentpool_id)"
			+ " REFERENCES ExtentPools(extentpool_id) )");

		TABLE_DROP_DDL.put(new Integer(11), "DROP TABLE SCSIHostPorts CASCADE");
		// Host ports are owned by an ESS row like the other per-ESS tables.
		TABLE_CREATE_DDL.put(new Integer(11), "CREATE TABLE SCSIHostPorts ("
			+ "scsihostport_id INT DEFAULT AUTOINCREMENT,"
			+ "ess_id INT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NISCSIHostPort NOT NULL,"
			+ "CONSTRAINT scsihostports_pk PRIMARY KEY (scsihostport_id),"
			+ "CONSTRAINT scsihostports_fk FOREIGN KEY (ess_id)"
			+ " REFERENCES ESS(ess_id) )");

		TABLE_DROP_DDL.put(new Integer(12), "DROP TABLE StorageEnclosures CASCADE");
		// StorageEnclosures is key 12 so that StorageDeviceFRUs at key 13, which references it, is
		// created afterwards.
		TABLE_CREATE_DDL.put(new Integer(12), "CREATE TABLE StorageEnclosures ("
			+ "enclosure_id INT DEFAULT AUTOINCREMENT,"
			+ "ess_id INT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NIStorageEnclosure NOT NULL,"
			+ "CONSTRAINT storageenclosure_pk PRIMARY KEY (enclosure_id),"
			+ "CONSTRAINT storageenclosure_fk FOREIGN KEY (ess_id)"
			+ " REFERENCES ESS(ess_id) )");

		TABLE_DROP_DDL.put(new Integer(13), "DROP TABLE StorageDeviceFRUs CASCADE");
		// Device rows belong to an enclosure, not directly to an ESS; insertStorageDeviceFRU
		// resolves enclosure_id through getEnclosurePrimaryKey.
		TABLE_CREATE_DDL.put(new Integer(13), "CREATE TABLE StorageDeviceFRUs ("
			+ "device_id INT DEFAULT AUTOINCREMENT,"
			+ "enclosure_id INT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NIStorageDeviceFRU NOT NULL,"
			+ "CONSTRAINT device_pk PRIMARY KEY (device_id),"
			+ "CONSTRAINT device_fk FOREIGN KEY (enclosure_id)"
			+ " REFERENCES StorageEnclosures(enclosure_id) )");

		TABLE_DROP_DDL.put(new Integer(14), "DROP TABLE VolumeGroups CASCADE");
		// Volume groups follow the ESS-owned layout.
		TABLE_CREATE_DDL.put(new Integer(14), "CREATE TABLE VolumeGroups ("
			+ "volumegroup_id INT DEFAULT AUTOINCREMENT,"
			+ "ess_id INT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NIVolumeGroup NOT NULL,"
			+ "CONSTRAINT volumegroups_pk PRIMARY KEY (volumegroup_id),"
			+ "CONSTRAINT volumegroups_fk FOREIGN KEY (ess_id)"
			+ " REFERENCES ESS(ess_id) )");

		TABLE_DROP_DDL.put(new Integer(15), "DROP TABLE AuxVolumes CASCADE");
		// Auxiliary volumes reference ExtentPools, so an extent pool row must exist before
		// insertAuxVolume can find its key.
		TABLE_CREATE_DDL.put(new Integer(15), "CREATE TABLE AuxVolumes ("
			+ "aux_volume_id INT DEFAULT AUTOINCREMENT,"
			+ "extentpool_id INT,"
			+ "object com.ibm.storage.ess.ni.application.resource.NIAuxVolume NOT NULL,"
			+ "CONSTRAINT auxvolumes_pk PRIMARY KEY (aux_volume_id),"
			+ "CONSTRAINT auxvolumes_fk FOREIGN KEY (extentpool_id)"
			+ " REFERENCES ExtentPools(extentpool_id) )");

	}

	/**
	 * Hands the connection and driver name to the parent, which supplies the statement maps,
	 * executeUpdate, executeQuery and logging used here.
	 */
	public NIOlcDatabaseSchemaHelper(Connection connection, String driver)
	{
		super(connection, driver);
	}

	/**
	 *  Prepare all SQL statements for later execution.
	 *
	 */
	protected void prepareAllStatements()
	{
		Integer id;

		// Once each of the four prepared-statement maps holds at least one entry, later calls do
		// nothing; if any map is still empty, all four are rebuilt, and put replaces entries that
		// already exist.
		if (INSERT_PS.size() > 0 && SELECT_PS.size() > 0
			&& UPDATE_PS.size() > 0 && DELETE_PS.size() > 0)
		{

			return;
		}

		// Each statement text is prepared once under the same Integer key it has in its text map,
		// so callers look up the prepared form with that key, for example INSERT_PLEX.
		for (Iterator i = INSERT_DML.keySet().iterator(); i.hasNext(); )
		{
			id = (Integer)i.next();
			INSERT_PS.put(id, prepareStatement((String)INSERT_DML.get(id)));
		}
		NIOlcLogger.info("INSERT SQL statements prepared");

		// SELECT statements are prepared the same way; getters later bind parameters to these
		// shared objects and clear them after reading.
		for (Iterator i = SELECT_DML.keySet().iterator(); i.hasNext(); )
		{
			id = (Integer)i.next();
			SELECT_PS.put(id, prepareStatement((String)SELECT_DML.get(id)));
		}
		NIOlcLogger.info("SELECT SQL statements prepared");

		// UPDATE texts become the statements behind the modify methods.
		for (Iterator i = UPDATE_DML.keySet().iterator(); i.hasNext(); )
		{
			id = (Integer)i.next();
			UPDATE_PS.put(id, prepareStatement((String)UPDATE_DML.get(id)));
		}
		NIOlcLogger.info("UPDATE SQL statements prepared");

		// DELETE texts become the statements behind the delete methods and deleteAllByESS.
		for (Iterator i = DELETE_DML.keySet().iterator(); i.hasNext(); )
		{
			id = (Integer)i.next();
			DELETE_PS.put(id, prepareStatement((String)DELETE_DML.get(id)));
		}
		NIOlcLogger.info("DELETE SQL statements prepared");
	}

	/**
	 *  Create database tables.
	 *
	 */
	protected boolean generateSchema()
	{
		// Holds only the outcome of table creation; the drop step's result is discarded, so a
		// failed drop does not change what this method returns.
		boolean result = false;
		NIOlcLogger.info("in regular generate");

		// Constraints are disabled first so drops and creates in any order are not rejected by
		// foreign keys, and re-enabled only after creation finishes.
		setConstraints("SET CONSTRAINTS ALL DISABLED");
		dropTables();
		result = createTables();
		setConstraints("SET CONSTRAINTS ALL ENABLED");

		return result;
	}

	/**
	 *  Drop database tables.
	 *
	 */
	private boolean dropTables()
	{
		// Starts true and is cleared by any drop that returns -1.
		boolean result = true;

		NIOlcLogger.info("Dropping tables");
		// HashMap values come back in no set order, so drops rely on CASCADE and the disabled
		// constraints rather than on key order.
		for (Iterator i = TABLE_DROP_DDL.values().iterator(); i.hasNext(); )
		{
			// The non-short-circuit &= means every DROP still runs after one fails; only a return
			// of -1 counts as a failure.
			result &=
				executeUpdate(stmt, (String)i.next()) != -1;
		}

		return result;
	}

	/**
	 *  Create database tables.
	 *
	 */
	private boolean createTables()
	{
		// Becomes false if any CREATE returns -1, but all sixteen statements still run.
		boolean result = true;

		NIOlcLogger.info("Creating tables");
		// Walking keys 0 to size minus one creates parent tables before children, for example
		// Plexes (0) before Facilities (1) before ESS (2).
		for (int i = 0; i < TABLE_CREATE_DDL.size(); i++)
		{
			result &=
				executeUpdate(stmt, (String)TABLE_CREATE_DDL.get(new Integer(i))) != -1;
		}

		return result;
	}

	/*********************************************************
	 * StoragePlexes
     *  
     * StoragePlex - public boolean insertStoragePlex
     * StoragePlex - public List getStoragePlex
     * StoragePlexes - public List getStoragePlexes
     * StoragePlex - public boolean modifyStoragePlex
     * StoragePlex - public boolean deleteStoragePlex
	 *********************************************************
	 */

	/*
	 *  Storage plexes public interface.
	 */

	/**
	 *  Insert persisted data.
	 */
	public boolean insertStoragePlex(NIOfflineStoragePlex plex)
	{
		PreparedStatement ps;
		boolean result;

		// Statements are shared through the map, so each call overwrites the parameters left by
		// the previous one.
		ps = (PreparedStatement)INSERT_PS.get(INSERT_PLEX);
        try
		{
		    // The whole plex object is bound as the object column value; an SQLException here is
		    // logged and execution still follows.
		    ps.setObject(1, plex);
		}
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		// Success means exactly one inserted row, compared with SINGLE_UPDATE.
		result = executeUpdate(ps) == SINGLE_UPDATE;

		// Runs whether or not the insert succeeded; among the insert methods here, only the plex
		// insert does this.
		setKey(ps);  //  get generated database row key

		return result;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getStoragePlex(NIStoragePlexID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// Plexes are looked up by their integer database key taken from the ID, not by binding the
		// ID object as other tables do.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_PLEX);
        try
		{
		    ps.setInt(1, id.getPrimaryKey());
		    result = executeQuery(ps);
		    // Reads at most the first row, so the returned list has zero or one plex; a missing
		    // plex gives an empty list rather than null.
		    if (result.next())
			{
		        stats.add((NIOfflineStoragePlex)result.getObject(1));
		    }
	        result.close();
            // Clearing parameters leaves the shared statement ready for the next caller.
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }
	    return stats;
    }

	/**
	 *  Retrieve persisted data.
	 */
	public List getStoragePlexes(NIEnterpriseID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// Runs the all-plexes query with no parameters bound.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_PLEXES);
		result = executeQuery(ps);
        try
		{
		    // Collects every row's object column, in the order the result set returns them.
		    while (result.next())
			{
		        stats.add((NIOfflineStoragePlex)result.getObject(1));
		    }
	        result.close();
            ps.clearParameters();
		}
        catch (SQLException ex)
		{
        	NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 *  Update persisted data.
	 */
	public boolean modifyStoragePlex(NIOfflineStoragePlex plex)
	{
		PreparedStatement ps;

		// Parameter 1 is the new object and parameter 2 the integer key of the row to overwrite.
		ps = (PreparedStatement)UPDATE_PS.get(UPDATE_PLEX);
        try
		{
		    ps.setObject(1, plex);
		    // The key comes from the plex's own ID, so the object must already carry the key
		    // assigned when it was inserted.
		    ps.setInt(2, ((NIStoragePlexID)plex.getID()).getPrimaryKey());
		}
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Delete persisted data.
	 */
	public boolean deleteStoragePlex(NIStoragePlexID id)
	{
		PreparedStatement ps;

		// Deletes by integer key, matching how plexes are selected.
		ps = (PreparedStatement)DELETE_PS.get(DELETE_PLEX);
        try
		{
		    ps.setInt(1, id.getPrimaryKey());
		}
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		// Returns false when no row matched as well as when the delete failed.
		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/*********************************************************
	 * StorageFacility
     *
     * StorageFacility - public boolean insertStorageFacility
     * StorageFacility - public boolean modifyStorageFacility
     * StorageFacilities - public List getFacilities
     * StorageFacilities - public List getFacilityByPlex
     * StorageFacilities - public List getFacilityByID
     * StorageFacility - private int getFacilityPrimaryKey
     * StorageFacility - public boolean deleteStorageFacility
	 *********************************************************
	 */

	/**
	 *  Insert persisted data.
	 */
	public boolean insertStorageFacility(NIOfflineStorageFacility f, NIStoragePlexID plexid)
	{
		PreparedStatement ps;

		// Parameter 1 ties the facility to its plex row; parameter 2 is the facility object.
		ps = (PreparedStatement)INSERT_PS.get(INSERT_FACILITY);
        try
		{
		    // The plex key comes from the separately passed plex ID rather than from the facility
		    // itself.
		    ps.setInt(1, plexid.getPrimaryKey());
		    ps.setObject(2, f);
		}
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Update persisted data.
	 */
	public boolean modifyStorageFacility(NIOfflineStorageFacility f)
	{
		PreparedStatement ps;

		// Binds three values: the new object, the owning plex key and the facility ID used to find
		// the row.
		ps = (PreparedStatement)UPDATE_PS.get(UPDATE_FACILITY);
        try
		{
		    ps.setObject(1, f);
		    // The plex key is reached through the facility's ID, so the ID must name a plex that
		    // was already stored with its key.
		    ps.setInt(2, ((NIStorageFacilityID)f.getID()).getStoragePlex().getPrimaryKey());
		    // The ID object itself is bound as a match value; how it compares to stored data is
		    // decided by the prepared SELECT/UPDATE text.
		    ps.setObject(3, (NIStorageFacilityID)f.getID());
		}
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Retrieve all persisted data.
	 */
	public List getFacilities()
	{
		PreparedStatement ps;
		ResultSet result;
		ArrayList stats = new ArrayList();

		// Takes every facility row with no parameters.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_FACILITY_D);
        try
		{
		    result = executeQuery(ps);
		    while (result.next())
			{
		        // Rows are cast to NIStorageFacility; a row holding another type would raise
		        // ClassCastException, which is not caught here.
		        stats.add((NIStorageFacility)result.getObject(1));
		    }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getFacilityByPlex(NIStoragePlexID plexid)
	{
		PreparedStatement ps;
		ResultSet result;
		ArrayList stats = new ArrayList();

		ps = (PreparedStatement)SELECT_PS.get(SELECT_FACILITY_A);
        try
		{
		    // Filters facilities by the plex's integer key.
		    ps.setInt(1, plexid.getPrimaryKey());
		    result = executeQuery(ps);
		    while (result.next())
			{
		        stats.add((NIStorageFacility)result.getObject(1));
		    }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getFacilityByID(NIStorageFacilityID[] idlist)
	{
		PreparedStatement ps;
		ResultSet result;
		ArrayList stats = new ArrayList();

		ps = (PreparedStatement)SELECT_PS.get(SELECT_FACILITY_B);
		// One query per ID; an empty array returns an empty list without touching the database.
		for (int i = 0; i < idlist.length; i++)
		{
            try
		    {
                ps.setObject(1, idlist[i]);
                result = executeQuery(ps);
                // Only the first matching row is kept, so each ID contributes at most one
                // facility.
                if (result.next())
				{
	                stats.add((NIStorageFacility)result.getObject(1));
                }
	            result.close();
                ps.clearParameters();
            }
            catch (SQLException ex)
		    {
	            // An error for one ID is logged and the loop moves to the next, so the result may
	            // be shorter than the input and its positions need not line up with the IDs.
	            NIOlcLogger.sql("", ex);
            }
		}

		return stats;
	}

	/**
	 *  Retrieve the primary key for the specified object ID.
	 */
	private int getFacilityPrimaryKey(NIStorageFacilityID id)
	{
		PreparedStatement ps;
		ResultSet result;
        // -1 is returned when no row matches or the query fails, and callers bind it as is.
        int key = -1;

		ps = (PreparedStatement)SELECT_PS.get(SELECT_FACILITY_C);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            if (result.next())
			{
	            // The first column of the first row is taken as the integer key.
	            key = result.getInt(1);
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return key;
	}

	/**
	 *  Delete persisted data.
	 */
	public boolean deleteStorageFacility(NIStorageFacilityID id)
	{
		PreparedStatement ps;

		ps = (PreparedStatement)DELETE_PS.get(DELETE_FACILITY);
        try
		{
		    // Both the plex key and the facility ID are bound, so the delete is scoped to that
		    // plex.
		    ps.setInt(1, id.getStoragePlex().getPrimaryKey());
		    ps.setObject(2, id);
		}
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/*********************************************************
	 * ESS
     * 
     * ESS - public boolean insertEss
     * ESS - public List getEssByPlex
     * ESS - public List getEssByID
     * ESS - public List getEssByFacility
     * ESS - private int getEssPrimaryKey
     * ESS - public boolean modifyEss
     * ESS - public boolean deleteEss
	 *********************************************************
	 */

	/**
	 *  Insert persisted data.
	 */
	public boolean insertEss(NIOfflineESS o)
	{
		PreparedStatement ps;

		ps = (PreparedStatement)INSERT_PS.get(INSERT_ESS);
        try
		{
			// The facility ID is taken from the ESS's own ID, so the facility must already be
			// stored for its key lookup to succeed.
			NIStorageFacilityID fid = ((NIESSID)o.getID()).getStorageFacility();
		    // If the facility is not found, -1 is bound as the facility key.
		    ps.setInt(1, getFacilityPrimaryKey(fid));
		    ps.setObject(2, o);
		}
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getEssByPlex(NIStoragePlexID plexid)
	{
		PreparedStatement ps;
		ResultSet result;
		ArrayList stats = new ArrayList();

		// ESS rows are gathered by plex through the plex's integer key.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_ESS_A);
        try
		{
			ps.setInt(1, plexid.getPrimaryKey());
		    result = executeQuery(ps);
		    while (result.next())
			{
		        // Every matching row is cast to NIOfflineESS, including several facilities'
		        // systems under one plex.
		        stats.add((NIOfflineESS)result.getObject(1));
		    }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getEssByID(NIESSID[] idlist)
	{
		PreparedStatement ps;
		ResultSet result;
		ArrayList stats = new ArrayList();

		// Looks up each ESS by ID one at a time; missing IDs are skipped and errors are logged per
		// ID.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_ESS_B);
		for (int i = 0; i < idlist.length; i++)
		{
            try
		    {
                ps.setObject(1, idlist[i]);
                result = executeQuery(ps);
                if (result.next())
				{
	                stats.add((NIOfflineESS)result.getObject(1));
                }
	            result.close();
                ps.clearParameters();
            }
            catch (SQLException ex)
		    {
	            NIOlcLogger.sql("", ex);
            }
		}

		return stats;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getEssByFacility(NIStorageFacilityID id)
	{
		PreparedStatement ps;
		ResultSet result;
		ArrayList stats = new ArrayList();

		// Finds all ESS rows belonging to one facility, matched by the facility ID object.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_ESS_C);
        try
		{
            ps.setObject(1, id);
		    result = executeQuery(ps);
		    while (result.next())
			{
		        stats.add((NIOfflineESS)result.getObject(1));
		    }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 *  Retrieve the primary key for the specified object ID.
	 */
	private int getEssPrimaryKey(NIESSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        // -1 signals no row or an error; every per-ESS insert below passes this value straight
        // into its ess_id parameter.
        int key = -1;

		ps = (PreparedStatement)SELECT_PS.get(SELECT_ESS_D);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            if (result.next())
			{
	            key = result.getInt(1);
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return key;
	}

	/**
	 *  Update persisted data.
	 */
	public boolean modifyEss(NIOfflineESS o)
	{
		PreparedStatement ps;

		// The new object goes in parameter 1 and the ID that selects the row in parameter 2.
		ps = (PreparedStatement)UPDATE_PS.get(UPDATE_ESS);
        try
		{
		    ps.setObject(1, o);
			ps.setObject(2, (NIESSID)o.getID());
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Delete persisted data.
	 */
	public boolean deleteEss(NIESSID id)
	{
		PreparedStatement ps;

		// Removes one ESS row by ID; content in the per-ESS tables is cleared separately by
		// deleteAllByESS.
		ps = (PreparedStatement)DELETE_PS.get(DELETE_ESS);
        try
		{
			ps.setObject(1, id);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

    /*********************************************************
	 * Auxiliary Volumes
     * 
     * AuxVolume - public boolean insertAuxVolume
     * AuxVolume - public boolean deleteAuxVolume
     * AuxVolume - public boolean modifyAuxVolume
     * AuxVolume - public List getAuxVolumesByESS
     * AuxVolume - public List getAuxVolumesByID
	 *********************************************************
	 */

	/**
	 *  Insert persisted data.
	 */
	public boolean insertAuxVolume(NIAuxVolume aux)
	{
		PreparedStatement ps;

		// An aux volume's parent is its extent pool, not its ESS, so the extent pool key is looked
		// up first.
		ps = (PreparedStatement)INSERT_PS.get(INSERT_AUX_VOLUME);
        try
		{
            // setLong widens the int key; -1 from a failed lookup is bound as is.
            ps.setLong(1, getExtentPoolPrimaryKey(aux.getExtentPool()));
		    ps.setObject(2, aux);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}
    
    /**
	 *  Delete persisted data.
	 */
	public boolean deleteAuxVolume(NIAuxVolume aux)
	{
		PreparedStatement ps;

		// The whole aux volume object is bound here, while other deletes bind an ID.
		ps = (PreparedStatement)DELETE_PS.get(DELETE_AUX_VOLUME);
        try
		{
            ps.setObject(1, aux);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Update persisted data.
	 */
	public boolean modifyAuxVolume(NIAuxVolume aux)
	{
		PreparedStatement ps;
		// Holds true until the update result is assigned.
		boolean result = true;

		ps = (PreparedStatement)UPDATE_PS.get(UPDATE_AUX_VOLUME);
        try
        {
            ps.setObject(1, aux);
            ps.setObject(2, (NIAuxVolumeID)aux.getID());
            // Here the update runs inside the try, so it is reached only when both bindings
            // succeed.
            result = executeUpdate(ps) == SINGLE_UPDATE;
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return result;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getAuxVolumesByESS(NIESSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// Aux volumes are gathered by ESS ID even though their table links them to extent pools;
		// the query text decides how the match is made.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_AUX_VOLUME_A);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NIAuxVolume)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getAuxVolumesByID(NIAuxVolumeID idlist[])
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// One lookup per aux volume ID, keeping at most the first row for each.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_AUX_VOLUME_B);
		for (int i = 0; i < idlist.length; i++)
		{
            try
		    {
                ps.setObject(1, idlist[i]);
                result = executeQuery(ps);
                if (result.next())
				{
	                stats.add((NIAuxVolume)result.getObject(1));
                }
	            result.close();
                ps.clearParameters();
            }
            catch (SQLException ex)
		    {
	            NIOlcLogger.sql("", ex);
            }
		}

		return stats;
	}

    /*********************************************************
	 * Array sites
     * 
     * ArraySite - public boolean insertArraySite
     * ArraySite - public boolean modifyArraySite
     * ArraySites - public List getArraySitesByESS
     * ArraySites - public List getArraySitesByID
	 *********************************************************
	 */

	/**
	 *  Insert persisted data.
	 */
	public boolean insertArraySite(NIArraySite aSite)
	{
		PreparedStatement ps;

		// Array sites need their owning ESS row's key before insert.
		ps = (PreparedStatement)INSERT_PS.get(INSERT_ARRAYSITE);
        try
		{
            // The ESS comes from the array site's ID, so that ESS must be inserted first or -1 is
            // bound.
            ps.setLong(1,
                getEssPrimaryKey(((NIArraySiteID)aSite.getID()).getESS()));
		    ps.setObject(2, aSite);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Update persisted data.
	 */
	public boolean modifyArraySite(NIArraySite aSite)
	{
		PreparedStatement ps;
		// Starts true and is replaced by the update's outcome when the update runs.
		boolean result = true;

		ps = (PreparedStatement)UPDATE_PS.get(UPDATE_ARRAYSITE);
        try
		{
   		    ps.setObject(1, aSite);
		    ps.setObject(2, (NIArraySiteID)aSite.getID());
            // As in modifyAuxVolume, the update sits inside the try after both bindings.
            result = executeUpdate(ps) == SINGLE_UPDATE;
		}
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return result;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getArraySitesByESS(NIESSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// Collects every array site for one ESS.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_ARRAYSITE_A);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NIArraySite)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getArraySitesByID(NIArraySiteID idlist[])
	{
		PreparedStatement ps;
		ResultSet result;
		ArrayList stats = new ArrayList();

		// Each ID is matched together with its ESS.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_ARRAYSITE_B);
		for (int i = 0; i < idlist.length; i++)
		{
            try
		    {
                ps.setObject(1, idlist[i]);
				// The ESS taken from the ID is bound as a second parameter, narrowing the match to
				// that ESS.
				ps.setObject(2, (idlist[i]).getESS());
                result = executeQuery(ps);
                if ( result.next())
				{
                    stats.add((NIArraySite)result.getObject(1));
                }
	            result.close();
                ps.clearParameters();
            }
            catch (SQLException ex)
		    {
	            NIOlcLogger.sql("", ex);
            }
		}

		return stats;
	}

	/*********************************************************
	 * IO Ports
     * 
     * IOPort - public boolean insertIOPort
     * IOPorts - public List getPorts
     * IOPorts - public List getPorts
     * IOPort - public boolean modifyPort
	 *********************************************************
	 */

	/**
	 *  Insert persisted data.
	 */
	public boolean insertIOPort(NIIOPort port)
	{
		PreparedStatement ps;

		// Ports are stored under their ESS row's integer key.
		ps = (PreparedStatement)INSERT_PS.get(INSERT_IOPORT);
        try
		{
            // The ESS comes from the port's ID; an unstored ESS yields -1 here.
            ps.setLong(1, getEssPrimaryKey((((NIIOPortID)port.getID())).getESS()));
			ps.setObject(2, port);
		}
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getPorts(NIESSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// Returns every port stored for the given ESS.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_IOPORT_A);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NIIOPort)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getPorts(NIIOPortID idlist[])
	{
		PreparedStatement ps;
		ResultSet result;
		ArrayList stats = new ArrayList();
		NIIOPort port;

		// Each ID is matched with its ESS, then checked again in Java.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_IOPORT_B);
		for (int i = 0; i < idlist.length; i++)
		{
            try
		    {
                ps.setObject(1, idlist[i]);
				// Binding the ESS as a second parameter restricts the lookup to that system.
				ps.setObject(2, idlist[i].getESS());
				result = executeQuery(ps);
                if (result.next())
				{
					port = (NIIOPort)result.getObject(1);
					// The stored port is kept only when its interface identifier equals (by ==)
					// the requested one, so a row found by the query can still be dropped from the
					// result.
					if (((NIIOPortID)port.getID()).getInterfaceIdentifier() ==
						idlist[i].getInterfaceIdentifier() )
					{
						stats.add(port);
					}
                }
	            result.close();
                ps.clearParameters();
            }
            catch (SQLException ex)
		    {
	            NIOlcLogger.sql("", ex);
            }
		}

		return stats;
	}

	/**
	 *  Update persisted data.
	 */
	public boolean modifyPort(NIIOPort port)
	{
		PreparedStatement ps;

		// Parameter 1 is the replacement port and parameter 2 its ID.
		ps = (PreparedStatement)UPDATE_PS.get(UPDATE_IOPORT);
		try
		{
		    ps.setObject(1, port);
			ps.setObject(2, (NIIOPortID)port.getID());
		}
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

    /*********************************************************
	 * Address Groups
     * 
     * AddressGroup - public boolean insertAddressGroup
     * AddressGroup - public boolean deleteAddressGroup
     * AddressGroup - public boolean modifyAddressGroup
     * AddressGroups - public List getAddressGroupsByESS
     * AddressGroups - public List getAddressGroupsByID
	 *********************************************************
	 */

	/**
	 *  Insert persisted data.
	 */
	public boolean insertAddressGroup(NIAddressGroup group)
	{
		PreparedStatement ps;

		// Address groups are stored under their ESS row's key.
		ps = (PreparedStatement)INSERT_PS.get(INSERT_ADDRGROUP);
        try
		{
            // The ESS key is looked up from the group's ID before binding the object.
            ps.setLong(1, getEssPrimaryKey(((NIAddressGroupID)group.getID()).getESS()));
		    ps.setObject(2, group);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

    /**
	 *  Delete persisted data.
	 */
	public boolean deleteAddressGroup(NIAddressGroup group)
	{
		PreparedStatement ps;

        // The group is removed by its ID, taken from the passed group object.
        ps = (PreparedStatement)DELETE_PS.get(DELETE_ADDRGROUP);
        try
		{
            ps.setObject(1, (NIAddressGroupID)group.getID());
        }
        catch (SQLException ex)
		{
            NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
    }

	/**
	 *  Update persisted data.
	 */
	public boolean modifyAddressGroup(NIAddressGroup group)
	{
		PreparedStatement ps;

		// Replaces the stored group matched by its ID.
		ps = (PreparedStatement)UPDATE_PS.get(UPDATE_ADDRGROUP);
        try
		{
		    ps.setObject(1, group);
		    ps.setObject(2, (NIAddressGroupID)group.getID());
        }
		catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getAddressGroupsByESS(NIESSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// Collects every address group under one ESS.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_ADDRGRP_A);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NIAddressGroup)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getAddressGroupsByID(NIAddressGroupID idlist[])
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// Matches each ID together with its ESS, keeping at most one group per ID.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_ADDRGRP_B);
		for (int i = 0; i < idlist.length; i++)
		{
            try
		    {
                ps.setObject(1, idlist[i]);
				ps.setObject(2, (idlist[i]).getESS());
                result = executeQuery(ps);
                if (result.next())
				{
	                stats.add((NIAddressGroup)result.getObject(1));
                }
	            result.close();
                ps.clearParameters();
            }
            catch (SQLException ex)
		    {
	            NIOlcLogger.sql("", ex);
            }
		}

		return stats;
	}

	/*********************************************************
	 * LSS
     * 
     * LSS - public boolean insertLSS
     * LSS - public boolean modifyLSS
     * LSSVolumeSet - public boolean modifyLSSVolumeSet
     * LSS - public boolean deleteLSS
     * LSSs - public List getLogicalSubsystemsByESS
     * LSSs - public List getLogicalSubsystemsByID
     * LSS - public NILSSVolumeSetImpl getLSSVolumeSet
     * LSSs - public List getLogicalSubsystemsByESSDevice
	 *********************************************************
	 */
    
	/**
	 *  Insert persisted data.
	 */
	public boolean insertLSS(NILSS lss, NILSSVolumeSetImpl volumeSet)
	{
		PreparedStatement ps;

		// An LSS row carries its ID and volume set beside the object, so four values are bound.
		ps = (PreparedStatement)INSERT_PS.get(INSERT_LSS);
        try
		{
            // The ESS key comes from the LSS's own ID.
            ps.setLong(1, getEssPrimaryKey(((NILSSID)lss.getID()).getESS()));
		    // The ID is stored separately so later queries can match the lss_id column directly.
		    ps.setObject(2, lss.getID());
		    ps.setObject(3, lss);
			// The volume set starts its life here and is later replaced wholesale by
			// modifyLSSVolumeSet.
			ps.setObject(4, volumeSet);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Update persisted data.
	 */
	public boolean modifyLSS(NILSS lss)
	{
		PreparedStatement ps;

		// Rewrites the LSS object column only; the stored volume set is left as it was.
		ps = (PreparedStatement)UPDATE_PS.get(UPDATE_LSS);
        try
        {
            ps.setObject(1, lss);
		    ps.setObject(2, (NILSSID)lss.getID());
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Update persisted data.
	 */
	public boolean modifyLSSVolumeSet(NILSSID lssid, NILSSVolumeSetImpl volumeSet)
	{
		PreparedStatement ps;

		// Replaces the whole volume set for one LSS; there is no per-volume update, so callers
		// change volumes by writing the full set back.
		ps = (PreparedStatement)UPDATE_PS.get(UPDATE_LSSVOLUMESET);
        try
        {
            // Parameter 1 is the new set and parameter 2 the LSS ID selecting the row.
            ps.setObject(1, volumeSet);
		    ps.setObject(2, lssid);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Delete persisted data.
	 */
	public boolean deleteLSS(NILSS id)
	{
		PreparedStatement ps;

		// The ID is taken from the passed LSS object; removing the row also removes the volume set
		// stored with it.
		ps = (PreparedStatement)DELETE_PS.get(DELETE_LSS);
        try
		{
            ps.setObject(1, (NILSSID)id.getID());
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getLogicalSubsystemsByESS(NIESSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// Returns every LSS object under one ESS.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_LSS_A);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NILSS)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getLogicalSubsystemsByID(NILSSID idlist[])
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// One query per LSS ID, keeping the first matching row.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_LSS_B);
		for (int i = 0; i < idlist.length; i++)
		{
            try
		    {
                ps.setObject(1, idlist[i]);
                result = executeQuery(ps);
                if (result.next())
				{
	                stats.add((NILSS)result.getObject(1));
                }
	            result.close();
                ps.clearParameters();
            }
            catch (SQLException ex)
		    {
	            NIOlcLogger.sql("", ex);
            }
		}

		return stats;
	}

    /**
	 *  Retrieve persisted data.
	 */
	public NILSSVolumeSetImpl getLSSVolumeSet(NILSSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        // Starts as a new empty set, so callers get an empty set, not null, when the LSS is
        // missing or the query fails.
        NILSSVolumeSetImpl volumeSet = new NILSSVolumeSetImpl();

		ps = (PreparedStatement)SELECT_PS.get(SELECT_LSSVOLUMESET);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            // Only the first row's volume set is used.
            if (result.next())
			{
                volumeSet = (NILSSVolumeSetImpl)result.getObject(1);
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return volumeSet;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getLogicalSubsystemsByESSDevice(NIESSID id, NIDeviceType deviceType)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// A CKD device type selects statement C1; any other type, null included, selects C2.
		ps = (PreparedStatement)SELECT_PS.get((deviceType instanceof NIDeviceTypeCKD) ?
			SELECT_LSS_C1 : SELECT_LSS_C2);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NILSS)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/*********************************************************
	 * Arrays
     * 
     * Array - public boolean insertArray
     * Array - public boolean modifyArray
     * Array - public boolean deleteArray
     * Arrays - public List getArraysByESS
     * Arrays - public List getArraysByID
	 *********************************************************
	 */

	/**
	 *  Inserts a single Array
	 */
	public boolean insertArray(NIArray array)
	{
		PreparedStatement ps;

		// Arrays are stored under their ESS row's key, looked up from the array's ID.
		ps = (PreparedStatement)INSERT_PS.get(INSERT_ARRAY);
        try
		{
            ps.setLong(1, getEssPrimaryKey(((NIArrayID)array.getID()).getESS()));
		    ps.setObject(2, array);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Update persisted data.
	 */
	public boolean modifyArray(NIArray array)
	{
		PreparedStatement ps;

		// Replaces the stored array matched by its ID.
		ps = (PreparedStatement)UPDATE_PS.get(UPDATE_ARRAY);
        try
        {
            ps.setObject(1, array);
		    ps.setObject(2, (NIArrayID)array.getID());
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 * Deletes one array by ID and returns true only when exactly one row was removed.
	 */
	public boolean deleteArray(NIArrayID id)
	{
		PreparedStatement ps;

		ps = (PreparedStatement)DELETE_PS.get(DELETE_ARRAY);
        try
        {
            ps.setObject(1, id);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == 1;
	}

	/**
	 * Returns every array under one ESS.
	 */
	public List getArraysByESS(NIESSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		ps = (PreparedStatement)SELECT_PS.get(SELECT_ARRAY_A);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NIArray)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 * Looks up arrays one ID at a time; missing IDs contribute nothing.
	 */
	public List getArraysByID(NIArrayID idlist[])
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		ps = (PreparedStatement)SELECT_PS.get(SELECT_ARRAY_B);
		for (int i = 0; i < idlist.length; i++)
		{
            try
		    {
                ps.setObject(1, idlist[i]);
                result = executeQuery(ps);
                if (result.next())
				{
	                stats.add((NIArray)result.getObject(1));
                }
	            result.close();
                ps.clearParameters();
            }
            catch (SQLException ex)
		    {
	            NIOlcLogger.sql("", ex);
            }
		}

		return stats;
	}

	/*********************************************************
	 * Ranks
     * 
     * Rank - public boolean insertRank
     * Rank - public boolean modifyRank
     * Rank - public boolean deleteRank
     * Ranks - public List getRanksByESS
     * Ranks - public List getRanksByExtentPool
     * Ranks - public List getRanksByID
	 *********************************************************
	 */

	/**
	 *  Inserts a single Rank
	 */
	public boolean insertRank(NIRank rank)
	{
		PreparedStatement ps;

		// Ranks are stored under their ESS row's key, looked up from the rank's ID.
		ps = (PreparedStatement)INSERT_PS.get(INSERT_RANK);
        try
		{
            ps.setLong(1, getEssPrimaryKey(((NIRankID)rank.getID()).getESS()));
		    ps.setObject(2, rank);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Update persisted data.
	 */
	public boolean modifyRank(NIRank rank)
	{
		PreparedStatement ps;

		// Replaces the stored rank matched by its ID.
		ps = (PreparedStatement)UPDATE_PS.get(UPDATE_RANK);
        try
        {
            ps.setObject(1, rank);
			ps.setObject(2, (NIRankID)rank.getID());
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 * Deletes one rank by ID; success needs exactly one row.
	 */
	public boolean deleteRank(NIRankID id)
	{
		PreparedStatement ps;

		ps = (PreparedStatement)DELETE_PS.get(DELETE_RANK);
        try
        {
            ps.setObject(1, id);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == 1;
	}

	/**
	 * Returns every rank under one ESS.
	 */
	public List getRanksByESS(NIESSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		ps = (PreparedStatement)SELECT_PS.get(SELECT_RANK_A);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NIRank)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 * Finds ranks through an extent pool ID even though the Ranks table links rows only to ESS;
	 * the matching is left to the query text.
	 */
	public List getRanksByExtentPool(NIExtentPoolID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		ps = (PreparedStatement)SELECT_PS.get(SELECT_RANK_B);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NIRank)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 * One lookup per rank ID, keeping the first row of each.
	 */
	public List getRanksByID(NIRankID idlist[])
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		ps = (PreparedStatement)SELECT_PS.get(SELECT_RANK_C);
		for (int i = 0; i < idlist.length; i++)
		{
            try
		    {
                ps.setObject(1, idlist[i]);
                result = executeQuery(ps);
                if (result.next())
				{
	                stats.add((NIRank)result.getObject(1));
                }
	            result.close();
                ps.clearParameters();
            }
            catch (SQLException ex)
		    {
	            NIOlcLogger.sql("", ex);
            }
		}

		return stats;
	}

	/*********************************************************
	 * Extent Pools
     * 
     * ExtentPool - private int getExtentPoolPrimaryKey
     * ExtentPool - public boolean insertExtentPool
     * ExtentPool - public boolean deleteExtentPool
     * ExtentPool - public boolean modifyExtentPool
     * ExtentPool - public List getExtentPoolsByESS
     * ExtentPool - public List getExtentPoolsByID
	 *********************************************************
	 */

	/**
	 *  Get extent pool dbase index.
	 */
	private int getExtentPoolPrimaryKey(NIExtentPoolID poolid)
	{
		PreparedStatement ps;
		ResultSet result;
        // -1 means no pool row or a query error, and insertAuxVolume binds that value unchanged.
        int key = -1;

		ps = (PreparedStatement)SELECT_PS.get(SELECT_SPOOL_C);
        try
		{
            ps.setObject(1, poolid);
            result = executeQuery(ps);
            if (result.next())
			{
	            // The first column of the first row is read as the extent pool's integer key.
	            key = result.getInt(1);
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }
		return key;
	}

	/**
	 *  Insert persisted data.
	 */
	public boolean insertExtentPool(NIExtentPool pool)
	{
		PreparedStatement ps;

		// Extent pools are stored under their ESS row's key.
		ps = (PreparedStatement)INSERT_PS.get(INSERT_EXTENT_POOL);
        try
		{
            // The ESS comes from the pool's ID, so the ESS must already be stored.
            ps.setLong(1, getEssPrimaryKey(((NIExtentPoolID)pool.getID()).getESS()));
	        ps.setObject(2, pool);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Delete persisted data.
	 */
	public boolean deleteExtentPool(NIExtentPool pool)
	{
		PreparedStatement ps;

		// The pool is removed by its ID, taken from the passed pool object.
		ps = (PreparedStatement)DELETE_PS.get(DELETE_EXTENT_POOL);
        try
		{
            ps.setObject(1, (NIExtentPoolID)pool.getID());
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Update persisted data.
	 */
	public boolean modifyExtentPool(NIExtentPool pool)
	{
		PreparedStatement ps;

		// Replaces the stored pool matched by its ID.
		ps = (PreparedStatement)UPDATE_PS.get(UPDATE_EXTENT_POOL);
        try
        {
            ps.setObject(1, pool);
            ps.setObject(2, (NIExtentPoolID)pool.getID());
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getExtentPoolsByESS(NIESSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// Returns every extent pool under one ESS.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_SPOOL_A);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NIExtentPool)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getExtentPoolsByID(NIExtentPoolID idlist[])
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// One lookup per pool ID, keeping the first row of each.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_SPOOL_B);
		for (int i = 0; i < idlist.length; i++)
		{
            try
		    {
                ps.setObject(1, idlist[i]);
                result = executeQuery(ps);
                if (result.next())
				{
	                stats.add((NIExtentPool)result.getObject(1));
                }
	            result.close();
                ps.clearParameters();
            }
            catch (SQLException ex)
		    {
	            NIOlcLogger.sql("", ex);
            }
		}

		return stats;
	}

	/*********************************************************
	 * Volumes
     * 
     * VolumeSets - public List getVolumesByESS
     * VolumeSets - public List getVolumesByID
     * VolumeSet - public List getVolumesByLSS
     * VolumeSets - public List getVolumesByESSDevice
     * VolumeSets - public List getVolumesByBase
	 *********************************************************
	 */

	/**
	 *  Retrieve list of Volumes by ESS.
	 */
	public List getVolumesByESS(NIESSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        // Volumes come from the volume sets stored in LSS rows, so one row can add many volumes.
        List stats = new ArrayList();

		ps = (PreparedStatement)SELECT_PS.get(SELECT_VOLUMES_A);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                // Each row's object column is a whole volume set; addAll flattens all sets of the
                // ESS into one list.
                stats.addAll(((NILSSVolumeSetImpl)result.getObject(1)).getVolumes());
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 *  Retrieve list of Volumes by ID.
	 */
	public List getVolumesByID(NIVolumeID idlist[])
	{
        // Caches each LSS volume set by LSS ID, relying on NILSSID equality, so IDs sharing an LSS
        // cost one query.
        Map stats = new HashMap();
        List volumes = new ArrayList();

		for (int i = 0; i < idlist.length; i++)
		{
            // Get volume set for this LSS
            NILSSVolumeSetImpl volumeSet;
            NILSSID lssid = idlist[i].getLSS();
            // For example, three volume IDs in one LSS load its set once and reuse it twice.
            if (stats.containsKey(lssid))
			{
                volumeSet = (NILSSVolumeSetImpl)stats.get(lssid);
            }
			else
			{
                // getLSSVolumeSet returns an empty set when the LSS is missing, which is cached
                // too, so later IDs of that LSS also find nothing.
                volumeSet = getLSSVolumeSet(lssid);
                stats.put(lssid, volumeSet);
            }
            // Get volume object
            if (volumeSet.containsVolume(idlist[i]))
			{
                volumes.add(volumeSet.getVolume(idlist[i]));
            }
		}

		return volumes;
	}

    /**
	 *  Retrieve list of Volumes by LSS.
	 */
	public List getVolumesByLSS(NILSSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        // An empty default set lets a missing LSS produce an empty list.
        NILSSVolumeSetImpl volumeSet = new NILSSVolumeSetImpl();

		ps = (PreparedStatement)SELECT_PS.get(SELECT_VOLUMES_D);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            if (result.next())
			{
                volumeSet = (NILSSVolumeSetImpl)result.getObject(1);
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

        // A new ArrayList is built from the set's volumes, so the caller gets a separate list
        // object.
        return new ArrayList(volumeSet.getVolumes());
	}

	/**
	 *  Retrieve list of Volumes by ESS Device Type.
	 */
	public List getVolumesByESSDevice(NIESSID id, NIDeviceType deviceType)
	{
		PreparedStatement ps;
		ResultSet result;
        List stats = new ArrayList();

		// CKD device types pick E1 and all others E2, mirroring getLogicalSubsystemsByESSDevice.
		ps = (PreparedStatement)SELECT_PS.get((deviceType instanceof NIDeviceTypeCKD) ?
			SELECT_VOLUMES_E1 : SELECT_VOLUMES_E2);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                // Each matching LSS row adds all its volumes to the result.
                stats.addAll(((NILSSVolumeSetImpl)result.getObject(1)).getVolumes());
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 *  Retrieve list of Volumes by Base.
	 */
	public List getVolumesByBase(NIVolumeID volumeID)
	{
		PreparedStatement ps;
		ResultSet result;
        List stats = new ArrayList();

		// Matches LSS rows by ESS and LSS group, then filters volumes in Java.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_VOLUMES_G);
        try
		{
            // Both parameters come from the base volume's ID: its ESS and the group number of its
            // LSS.
            ps.setObject(1, volumeID.getESS());
			// The group ID is an int, so it is bound with setInt rather than as an object.
			ps.setInt(2, volumeID.getLSS().getLSSGroupID());
			result = executeQuery(ps);
            while (result.next())
			{
                // Each set returns only the volumes tied to the given base volume number, and
                // those from every matching row are merged.
                stats.addAll(((NILSSVolumeSetImpl)result.getObject(1)).getVolumesByBase(volumeID.getVolNumber()));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/*********************************************************
	 * SCSI Host Ports
     * 
     * SCSIHostPort - public boolean insertSCSIHostPort
     * SCSIHostPort - public boolean modifyScsiHostPort
     * SCSIHostPort - public boolean deleteScsiHostPort
     * SCSIHostPorts - public List getScsiHostPortsByESS
     * SCSIHostPorts - public List getScsiHostPortsByESSUsername
     * SCSIHostPorts - public List getScsiHostPortsByID
     * SCSIHostPorts - public List getScsiHostPortsByWWPN
	 *********************************************************
	 */
    
	/**
	 *  Insert data.
	 */
	public boolean insertSCSIHostPort(NISCSIHostPort port)
	{
		PreparedStatement ps;

		// Host ports are stored under their ESS row's key.
		ps = (PreparedStatement)INSERT_PS.get(INSERT_HOSTPORT);
		try
		{
		    // The ESS is taken from the port's ID; an unstored ESS gives -1.
		    ps.setLong(1, getEssPrimaryKey(((NISCSIHostPortID)port.getID()).getESS()));
	        ps.setObject(2, port);
		}
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Update persisted data.
	 */
	public boolean modifyScsiHostPort(NISCSIHostPort port)
	{
		PreparedStatement ps;

		// Replaces the stored host port matched by its ID.
		ps = (PreparedStatement)UPDATE_PS.get(UPDATE_HOSTPORT);
        try
        {
            ps.setObject(1, port);
		    ps.setObject(2, (NISCSIHostPortID)port.getID());
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

    /**
	 *  Delete persisted data.
	 */
	public boolean deleteScsiHostPort(NISCSIHostPortID id)
	{
		PreparedStatement ps;

		// Deletes one host port by ID, succeeding only for exactly one row.
		ps = (PreparedStatement)DELETE_PS.get(DELETE_HOSTPORT);
        try
        {
            ps.setObject(1, id);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Retrieve persisted data.
	 *
	 */
	public List getScsiHostPortsByESS(NIESSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// Returns every host port under one ESS.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_HOSTPORTS_A);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NISCSIHostPort)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getScsiHostPortsByESSUsername(NIESSID id, String userName)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// The user name is parameter 1 and the ESS parameter 2, in that order.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_HOSTPORTS_B);
        try
		{
            ps.setString(1, userName);
            ps.setObject(2, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NISCSIHostPort)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

    /**
	 *  Retrieve persisted data.
	 */
	public List getScsiHostPortsByID(NISCSIHostPortID idlist[])
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// Each ID is matched together with its ESS; at most one port per ID is kept.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_HOSTPORTS_C);
		for (int i = 0; i < idlist.length; i++)
		{
            try
		    {
                ps.setObject(1, idlist[i]);
				ps.setObject(2, (idlist[i]).getESS());
                result = executeQuery(ps);
                if (result.next())
				{
	                stats.add((NISCSIHostPort)result.getObject(1));
                }
	            result.close();
                ps.clearParameters();
            }
            catch (SQLException ex)
		    {
	            NIOlcLogger.sql("", ex);
            }
		}

		return stats;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getScsiHostPortsByWWPN(NIESSID id, long wwpn)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// Filters host ports of one ESS by a WWPN passed as a long.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_HOSTPORTS_D);
        try
		{
            ps.setObject(1, id);
            ps.setLong(2, wwpn);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NISCSIHostPort)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/*********************************************************
	 * Storage Enclosures
     * 
     * StorageEnclosure - private int getEnclosurePrimaryKey
     * StorageEnclosure - public boolean insertStorageEnclosure
     * StorageEnclosures - public List getStorageEnclosures
	 *********************************************************
	 */

	/**
	 *  Get enclosure dbase index.
	 */
	private int getEnclosurePrimaryKey(int encNum, NIESSID essid)
	{
		PreparedStatement ps;
		ResultSet result;
        // Returns -1 when no enclosure matches or the query fails.
        int key = -1;

		ps = (PreparedStatement)SELECT_PS.get(SELECT_ENCLOSURE_A);
        try
        {
            // An enclosure is found by its number within one ESS, bound in that order.
            ps.setInt(1, encNum);
            ps.setObject(2, essid);
            result = executeQuery(ps);
            if (result.next())
			{
	            key = result.getInt(1);
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return key;
	}

	/**
	 *  Insert persisted data.
	 */
	public boolean insertStorageEnclosure(NIStorageEnclosure enc)
	{
		PreparedStatement ps;

		// Enclosures are stored under their ESS row's key, looked up from the enclosure's ID.
		ps = (PreparedStatement)INSERT_PS.get(INSERT_ENCLOSURE);
        try
		{
            ps.setLong(1, getEssPrimaryKey(((NIEnclosureID)enc.getID()).getESS()));
		    ps.setObject(2, enc);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getStorageEnclosures(NIESSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// Returns every enclosure stored for one ESS.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_ENCLOSURES);
        try
        {
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NIStorageEnclosure)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/*********************************************************
	 * Storage Drives
     * 
     * StorageDeviceFRU - public boolean insertStorageDeviceFRU
     * StorageDeviceFRUs - public List getStorageDeviceFRUs
	 *********************************************************
	 */

	/**
	 *  Insert persisted data.
	 */
	public boolean insertStorageDeviceFRU(NIStorageDeviceFRU fru)
	{
		PreparedStatement ps;

		// FRUs are tied to an enclosure row, so its key is looked up rather than the ESS key.
		ps = (PreparedStatement)INSERT_PS.get(INSERT_FRU);
        try
		{
            // The enclosure number and ESS come from the FRU itself, so the enclosure must be
            // inserted first or -1 is bound.
            ps.setInt(1, getEnclosurePrimaryKey(
				fru.getEnclosureNumber(),
				fru.getID().getESS()));
		    ps.setObject(2, fru);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Retrieve persisted data.
	 */
	public List getStorageDeviceFRUs(NIESSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// FRUs are gathered by ESS even though their table links to enclosures; the query text
		// does the join.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_FRUS);
        try
        {
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NIStorageDeviceFRU)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	/*********************************************************
	 * VolumeGroups
     * 
     * VolumeGroup - public boolean insertVolumeGroup
     * VolumeGroup - public boolean deleteVolumeGroup
     * VolumeGroup - public boolean modifyVolumeGroup
     * VolumeGroup - public List getVolumeGroupsByESS
     * VolumeGroup - public List getVolumeGroupsByID
	 *********************************************************
	 */

    /**
	 *  Inserts a single VolumeGroup
	 */
	public boolean insertVolumeGroup(NIVolumeGroup volgrp)
	{
		PreparedStatement ps;

		// Volume groups are stored under their ESS row's key.
		ps = (PreparedStatement)INSERT_PS.get(INSERT_VOLUME_GROUP);
		try
		{
            // The ESS comes from the volume group's ID.
            ps.setLong(1, getEssPrimaryKey(((NIVolumeGroupID)volgrp.getID()).getESS()));
		    ps.setObject(2, volgrp);
		}
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

    /**
	 *  Delete persisted data.
	 */
	public boolean deleteVolumeGroup(NIVolumeGroupID id)
	{
		PreparedStatement ps;

		// Deletes one volume group by ID, succeeding only for exactly one row.
		ps = (PreparedStatement)DELETE_PS.get(DELETE_VOLUME_GROUP);
        try
        {
            ps.setObject(1, id);
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	/**
	 *  Update persisted data.
	 */
	public boolean modifyVolumeGroup(NIVolumeGroup volGrp)
	{
		PreparedStatement ps;

		// Replaces the stored volume group matched by its ID.
		ps = (PreparedStatement)UPDATE_PS.get(UPDATE_VOLUME_GROUP);
        try
        {
            ps.setObject(1, volGrp);
		    ps.setObject(2, (NIVolumeGroupID)volGrp.getID());
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return executeUpdate(ps) == SINGLE_UPDATE;
	}

	public List getVolumeGroupsByESS(NIESSID id)
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// Returns every volume group under one ESS.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_VOLGRP_A);
        try
		{
            ps.setObject(1, id);
            result = executeQuery(ps);
            while (result.next())
			{
                stats.add((NIVolumeGroup)result.getObject(1));
            }
	        result.close();
            ps.clearParameters();
        }
        catch (SQLException ex)
		{
	        NIOlcLogger.sql("", ex);
        }

		return stats;
	}

	public List getVolumeGroupsByID(NIVolumeGroupID idlist[])
	{
		PreparedStatement ps;
		ResultSet result;
        ArrayList stats = new ArrayList();

		// One lookup per volume group ID, keeping the first row of each.
		ps = (PreparedStatement)SELECT_PS.get(SELECT_VOLGRP_B);
		for (int i = 0; i < idlist.length; i++)
		{
            try
		    {
                ps.setObject(1, idlist[i]);
                result = executeQuery(ps);
                if (result.next())
				{
	                stats.add((NIVolumeGroup)result.getObject(1));
                }
	            result.close();
                ps.clearParameters();
            }
            catch (SQLException ex)
		    {
	            NIOlcLogger.sql("", ex);
            }
		}

		return stats;
	}

	/*********************************************************
	 *  Deletion
     * 
     * All - public boolean deleteAllByESS
	 *********************************************************
	 */

	/**
	 *  Delete all ESS content.
	 */
	public boolean deleteAllByESS(NIESSID id)
	{
		// Twelve delete statements run in this fixed order, each bound to the same ESS ID.
		PreparedStatement[] ps = new PreparedStatement[12];

		// FRU rows go first because they reference enclosures, which are deleted later at index 5.
		ps[0] = (PreparedStatement)DELETE_PS.get(DELETE_FRU_BY_ESS);
		ps[1] = (PreparedStatement)DELETE_PS.get(DELETE_ADDRESSGROUPS_BY_ESS);
		ps[2] = (PreparedStatement)DELETE_PS.get(DELETE_ARRAYS_BY_ESS);
		ps[3] = (PreparedStatement)DELETE_PS.get(DELETE_ARRAYSITES_BY_ESS);
		// Aux volumes at index 4 go before extent pools, which they reference.
		ps[4] = (PreparedStatement)DELETE_PS.get(DELETE_AUX_VOLUME_BY_ESS);
        ps[5] = (PreparedStatement)DELETE_PS.get(DELETE_ENCLOSURE_BY_ESS);
		ps[6] = (PreparedStatement)DELETE_PS.get(DELETE_HOSTPORT_BY_ESS);
		ps[7] = (PreparedStatement)DELETE_PS.get(DELETE_IOPORTS_BY_ESS);
		ps[8] = (PreparedStatement)DELETE_PS.get(DELETE_LSS_BY_ESS);
		ps[9] = (PreparedStatement)DELETE_PS.get(DELETE_RANKS_BY_ESS);
        ps[10] = (PreparedStatement)DELETE_PS.get(DELETE_VOLUME_GROUP_BY_ESS);
        // Extent pools are removed last, after the aux volumes and ranks that precede them.
        ps[11] = (PreparedStatement)DELETE_PS.get(DELETE_EXTENTPOOLS_BY_ESS);

		// Stays true unless some statement reports a negative count.
		boolean result = true;
		for (int i = 0; i < ps.length; i++)
		{
			try
			{
				// Each shared statement takes the ESS ID as its only parameter; a binding error is
				// logged and the statement still runs.
				ps[i].setObject(1, id);
			}
			catch (SQLException ex)
        	{
            	NIOlcLogger.sql("", ex);
        	}
			// Zero deleted rows is fine here, unlike the single-row mutators; only a negative
			// return is a failure.
			if (executeUpdate(ps[i]) < 0)
			{
				result = false;
				// Stops at the first failure; deletes that already ran are not undone by this
				// method.
				break;
			}
		}
		return result;
	}
}
