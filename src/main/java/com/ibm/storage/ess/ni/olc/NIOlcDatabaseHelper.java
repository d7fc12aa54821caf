/*
 * Wraps one JDBC Connection to a store whose tables keep Java objects in an object column, and
 * holds the SQL for every insert, update, select and delete on those tables in four static maps.
 * The maps are keyed by Integer constants drawn from one shared counter. A caller checks the
 * helper out with getInstance and hands it back with release. While holding it, the caller
 * brackets work with beginXA and then commitXA or cancelXA, runs statements through executeQuery
 * or executeUpdate, and reads a generated key with setKey followed by getKey. Every JDBC call
 * locks on the Connection, and SQL failures are logged through NIOlcLogger and returned as null,
 * -1 or false rather than thrown.
 */
package com.ibm.storage.ess.ni.olc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one Connection and one reusable Statement behind two locks: this object's monitor, used by
 * getInstance and release to lend the helper to one user at a time, and conn, which every JDBC
 * call synchronizes on.
 */
public
abstract class NIOlcDatabaseHelper {

	// Database SQL related definitions

	public static final String CONSTRAINTS_ENABLED = "SET CONSTRAINTS ALL ENABLED";
	/**
	 * Either string is passed whole to setConstraints, which runs it on the shared Statement; each
	 * one switches constraint checking for all constraints at once, not per table.
	 */
	public static final String CONSTRAINTS_DISABLED = "SET CONSTRAINTS ALL DISABLED";

	// Database statement cache related definitions
	protected static Map INSERT_DML = new HashMap();
	/**
	 * The four SQL text maps are static, so every helper shares them; they are filled once by the
	 * static block below, which Java runs after these declarations because static initializers
	 * execute in textual order.
	 */
	protected static Map UPDATE_DML = new HashMap();
	protected static Map SELECT_DML = new HashMap();
	protected static Map DELETE_DML = new HashMap();

	/**
	 * These maps are per instance rather than static, because each helper owns its own Connection
	 * and JDBC prepared statements belong to the connection that created them.
	 */
	protected Map INSERT_PS = new HashMap();
	protected Map SELECT_PS = new HashMap();
	protected Map UPDATE_PS = new HashMap();
	protected Map DELETE_PS = new HashMap();

	protected Map INSERT_PS_MAP = new HashMap();
	protected Map SELECT_PS_MAP = new HashMap();
	protected Map UPDATE_PS_MAP = new HashMap();
	protected Map DELETE_PS_MAP = new HashMap();

	/**
	 * Starts at 0 and is incremented once per constant below, in textual order, so the keys run 0
	 * to 14 for INSERT, 15 to 28 for UPDATE, 29 to 73 for SELECT and 74 to 96 for DELETE. It must
	 * stay declared above the constants, and adding a constant shifts the value of every later
	 * one.
	 */
	static int	enumCounter = 0;

	/**
	 * INSERT Enumeration.
	 */

	protected static final Integer INSERT_PLEX					=	new Integer( enumCounter++ );
	/**
	 * INSERT_PLEX above gets 0 and this one gets 1. The values serve as HashMap keys compared with
	 * Integer.equals, so for lookups only their distinctness matters.
	 */
	protected static final Integer INSERT_FACILITY				=	new Integer( enumCounter++ );
	protected static final Integer INSERT_ESS					=	new Integer( enumCounter++ );
	protected static final Integer INSERT_ARRAYSITE				=	new Integer( enumCounter++ );
	protected static final Integer INSERT_IOPORT				=	new Integer( enumCounter++);
	protected static final Integer INSERT_ADDRGROUP				=	new Integer( enumCounter++);
	protected static final Integer INSERT_HOSTPORT				=	new Integer( enumCounter++ );
	protected static final Integer INSERT_EXTENT_POOL			=	new Integer( enumCounter++ );
	protected static final Integer INSERT_LSS					=	new Integer( enumCounter++ );
	protected static final Integer INSERT_ARRAY					=	new Integer( enumCounter++ );
	protected static final Integer INSERT_RANK					=	new Integer( enumCounter++ );
	protected static final Integer INSERT_VOLUME_GROUP			=	new Integer( enumCounter++ );
	protected static final Integer INSERT_ENCLOSURE				=	new Integer( enumCounter++ );
	protected static final Integer INSERT_FRU					=	new Integer( enumCounter++ );
	protected static final Integer INSERT_AUX_VOLUME			=	new Integer( enumCounter++ );

	/**
	 * UPDATE Enumeration.
	 */

	protected static final Integer UPDATE_PLEX					=	new Integer( enumCounter++ );
	/**
	 * UPDATE keys continue from 15, directly after the fifteen INSERT keys; UPDATE_PLEX above is
	 * 15.
	 */
	protected static final Integer UPDATE_FACILITY				=	new Integer( enumCounter++ );
	protected static final Integer UPDATE_ESS					=	new Integer( enumCounter++ );
	protected static final Integer UPDATE_ARRAYSITE				=	new Integer( enumCounter++ );
	protected static final Integer UPDATE_IOPORT				=	new Integer( enumCounter++ );
	protected static final Integer UPDATE_HOSTPORT				=	new Integer( enumCounter++ );
	protected static final Integer UPDATE_EXTENT_POOL			=	new Integer( enumCounter++ );
	protected static final Integer UPDATE_LSS					=	new Integer( enumCounter++ );
	protected static final Integer UPDATE_ARRAY					=	new Integer( enumCounter++ );
	protected static final Integer UPDATE_RANK					=	new Integer( enumCounter++ );
	protected static final Integer UPDATE_ADDRGROUP				=	new Integer( enumCounter++ );
	protected static final Integer UPDATE_VOLUME_GROUP			=	new Integer( enumCounter++ );
	protected static final Integer UPDATE_LSSVOLUMESET			=	new Integer( enumCounter++ );
	protected static final Integer UPDATE_AUX_VOLUME			=	new Integer( enumCounter++ );

	/**
	 * SELECT Enumeration.
	 */

	protected static final Integer SELECT_PLEX                  =	new Integer( enumCounter++ );
	/**
	 * SELECT keys begin at 29 with SELECT_PLEX, making this one 30. Constants sharing a table
	 * prefix map to queries on the same table that differ in their WHERE clause or in the column
	 * they return.
	 */
	protected static final Integer SELECT_PLEXES                =   new Integer( enumCounter++ );

	protected static final Integer SELECT_FACILITY_A            =	new Integer( enumCounter++ );
	protected static final Integer SELECT_FACILITY_B            =	new Integer( enumCounter++ );
	protected static final Integer SELECT_FACILITY_C            =	new Integer( enumCounter++ );
	protected static final Integer SELECT_FACILITY_D            =	new Integer( enumCounter++ );

	protected static final Integer SELECT_ESS_A                 =	new Integer( enumCounter++ );
	protected static final Integer SELECT_ESS_B                 =	new Integer( enumCounter++ );
	protected static final Integer SELECT_ESS_C                 =	new Integer( enumCounter++ );
	protected static final Integer SELECT_ESS_D                 =	new Integer( enumCounter++ );

	protected static final Integer SELECT_ARRAYSITE_A           =	new Integer( enumCounter++ );
	protected static final Integer SELECT_ARRAYSITE_B           =	new Integer( enumCounter++ );

	protected static final Integer SELECT_IOPORT_A              =	new Integer( enumCounter++ );
	protected static final Integer SELECT_IOPORT_B              =	new Integer( enumCounter++ );

	protected static final Integer SELECT_ADDRGRP_A             =	new Integer( enumCounter++ );
	protected static final Integer SELECT_ADDRGRP_B             =	new Integer( enumCounter++ );

	protected static final Integer SELECT_LSS_A                 =	new Integer( enumCounter++ );
	protected static final Integer SELECT_LSS_B                 =	new Integer( enumCounter++ );
	/**
	 * C1 and C2 apply the same ESS filter and differ only in the device type class tested with
	 * INSTANCEOF, CKD for C1 and FB for C2; VOLUMES_E1 and E2 split the volumes query the same
	 * way.
	 */
	protected static final Integer SELECT_LSS_C1                =	new Integer( enumCounter++ );
	protected static final Integer SELECT_LSS_C2                =	new Integer( enumCounter++ );

	protected static final Integer SELECT_ARRAY_A               =	new Integer( enumCounter++ );
	protected static final Integer SELECT_ARRAY_B               =	new Integer( enumCounter++ );

	protected static final Integer SELECT_RANK_A                =	new Integer( enumCounter++ );
	protected static final Integer SELECT_RANK_B                =	new Integer( enumCounter++ );
	protected static final Integer SELECT_RANK_C                =   new Integer( enumCounter++ );

	protected static final Integer SELECT_SPOOL_A               =	new Integer( enumCounter++ );
	protected static final Integer SELECT_SPOOL_B               =	new Integer( enumCounter++ );
	protected static final Integer SELECT_SPOOL_C               =	new Integer( enumCounter++ );

	protected static final Integer SELECT_VOLGRP_A              =	new Integer( enumCounter++ );
	protected static final Integer SELECT_VOLGRP_B              =	new Integer( enumCounter++ );

	// LSS Volume info
	protected static final Integer SELECT_VOLUMES_A             =	new Integer( enumCounter++ );
	protected static final Integer SELECT_VOLUMES_D             =	new Integer( enumCounter++ );
	protected static final Integer SELECT_VOLUMES_E1            =	new Integer( enumCounter++ );
	protected static final Integer SELECT_VOLUMES_E2            =	new Integer( enumCounter++ );
	protected static final Integer SELECT_VOLUMES_G             =	new Integer( enumCounter++ );

	protected static final Integer SELECT_HOSTPORTS_A           =	new Integer( enumCounter++ );
	protected static final Integer SELECT_HOSTPORTS_B           =	new Integer( enumCounter++ );
	protected static final Integer SELECT_HOSTPORTS_C           =	new Integer( enumCounter++ );
	protected static final Integer SELECT_HOSTPORTS_D           =	new Integer( enumCounter++ );

	protected static final Integer SELECT_ENCLOSURES            =	new Integer( enumCounter++ );
	protected static final Integer SELECT_ENCLOSURE_A           =	new Integer( enumCounter++ );

	protected static final Integer SELECT_FRUS		            =	new Integer( enumCounter++ );
	protected static final Integer SELECT_LSSVOLUMESET		    =	new Integer( enumCounter++ );

	protected static final Integer SELECT_AUX_VOLUME_A			=	new Integer( enumCounter++ );
	protected static final Integer SELECT_AUX_VOLUME_B			=	new Integer( enumCounter++ );

	/**
	 * DELETE Enumeration.
	 */

	protected static final Integer DELETE_PLEX					=	new Integer( enumCounter++ );
	/**
	 * DELETE keys run from 74 for DELETE_PLEX to 96 for DELETE_AUX_VOLUME_BY_ESS.
	 */
	protected static final Integer DELETE_FACILITY				=	new Integer( enumCounter++ );
	protected static final Integer DELETE_ESS					=	new Integer( enumCounter++ );
	protected static final Integer DELETE_HOSTPORT				=	new Integer( enumCounter++ );
	protected static final Integer DELETE_EXTENT_POOL			=	new Integer( enumCounter++ );
	protected static final Integer DELETE_LSS					=	new Integer( enumCounter++ );
	protected static final Integer DELETE_ARRAY					=	new Integer( enumCounter++ );
	protected static final Integer DELETE_RANK					=	new Integer( enumCounter++ );
	protected static final Integer DELETE_ADDRGROUP				=	new Integer( enumCounter++ );
	protected static final Integer DELETE_VOLUME_GROUP			=	new Integer( enumCounter++ );

	/**
	 * The _BY_ESS keys select statements that remove every row of one table belonging to a given
	 * ESS identifier, rather than a single row.
	 */
	protected static final Integer DELETE_FRU_BY_ESS			=	new Integer( enumCounter++ );
	protected static final Integer DELETE_IOPORTS_BY_ESS		=	new Integer( enumCounter++ );
	protected static final Integer DELETE_ENCLOSURE_BY_ESS		=	new Integer( enumCounter++ );
	protected static final Integer DELETE_VOLUME_GROUP_BY_ESS	=	new Integer( enumCounter++ );
	protected static final Integer DELETE_HOSTPORT_BY_ESS		=	new Integer( enumCounter++ );
	protected static final Integer DELETE_LSS_BY_ESS			=	new Integer( enumCounter++ );
	protected static final Integer DELETE_RANKS_BY_ESS			=	new Integer( enumCounter++ );
	protected static final Integer DELETE_ADDRESSGROUPS_BY_ESS	=	new Integer( enumCounter++ );
	protected static final Integer DELETE_ARRAYS_BY_ESS			=	new Integer( enumCounter++ );
	protected static final Integer DELETE_ARRAYSITES_BY_ESS		=	new Integer( enumCounter++ );
	protected static final Integer DELETE_EXTENTPOOLS_BY_ESS	=	new Integer( enumCounter++ );
	protected static final Integer DELETE_AUX_VOLUME			=	new Integer( enumCounter++ );
	protected static final Integer DELETE_AUX_VOLUME_BY_ESS		=	new Integer( enumCounter++ );

	static {

		/*
		 * INSERT SQL.
		 */

		INSERT_DML.put( INSERT_PLEX,
			"INSERT INTO Plexes(object) VALUES(?)" );

		// Each child-table INSERT binds the parent's integer key first and the Java object second;
		// INSERT_FACILITY, for example, binds plex_id and then the facility object.
		INSERT_DML.put( INSERT_FACILITY,
			"INSERT INTO Facilities(plex_id,object) VALUES(?,?)" );

		INSERT_DML.put( INSERT_ESS,
			"INSERT INTO ESS(facility_id,object) VALUES(?,?)" );

		INSERT_DML.put( INSERT_ARRAYSITE,
			"INSERT INTO ArraySites(ess_id,object) VALUES(?,?)" );

		INSERT_DML.put( INSERT_IOPORT,
			"INSERT INTO IOPorts(ess_id,object) VALUES(?,?)" );

		INSERT_DML.put( INSERT_ADDRGROUP,
			"INSERT INTO AddressGroups(ess_id,object) VALUES(?,?)" );

		INSERT_DML.put( INSERT_HOSTPORT,
			"INSERT INTO SCSIHostPorts(ess_id,object) VALUES(?,?)" );

		INSERT_DML.put( INSERT_EXTENT_POOL,
			"INSERT INTO ExtentPools(ess_id,object) VALUES(?,?)" );

		// Binds four values in order: the ess_id key, the lss_id value, the LSS object and the
		// volumes value. The LSS identifier is stored in its own column, which later LSS
		// statements cast to NILSSID.
		INSERT_DML.put( INSERT_LSS,
			"INSERT INTO LSS(ess_id, lss_id, object, volumes) VALUES(?, ?, ?, ?)" );

		INSERT_DML.put( INSERT_ARRAY,
			"INSERT INTO Arrays(ess_id,object) VALUES(?,?)" );

		INSERT_DML.put( INSERT_RANK,
			"INSERT INTO Ranks(ess_id,object) VALUES(?,?)" );

		INSERT_DML.put( INSERT_VOLUME_GROUP,
			"INSERT INTO VolumeGroups(ess_id,object) VALUES(?,?)" );

		INSERT_DML.put( INSERT_ENCLOSURE,
			"INSERT INTO StorageEnclosures(ess_id,object) VALUES(?,?)" );

		INSERT_DML.put( INSERT_FRU,
			"INSERT INTO StorageDeviceFRUs(enclosure_id,object) VALUES(?,?)" );

		INSERT_DML.put( INSERT_AUX_VOLUME,
				"INSERT INTO AuxVolumes(extentpool_id,object) VALUES(?,?)" );

		/*
		 * UPDATE SQL.
		 */

		UPDATE_DML.put( UPDATE_PLEX,
			"UPDATE Plexes SET object = ? WHERE plex_id=?" );
		// UPDATE statements bind the new object first and the identifier last. This one also binds
		// plex_id second, so its order is object, plex_id, facility ID. Rows are matched by
		// calling equals on the stored object's getID() cast to the identifier class, so matching
		// follows that class's equals rather than a column comparison.
		UPDATE_DML.put( UPDATE_FACILITY,
			"UPDATE Facilities SET object = ? WHERE plex_id=? AND CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID).equals(?)" );
		UPDATE_DML.put( UPDATE_ESS,
			"UPDATE ESS SET object = ? WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );
		UPDATE_DML.put( UPDATE_ARRAYSITE,
			"UPDATE ArraySites SET object = ? WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIArraySiteID).equals(?)" );
		UPDATE_DML.put( UPDATE_IOPORT,
			"UPDATE IOPorts SET object = ? WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIIOPortID).equals(?)" );
		UPDATE_DML.put( UPDATE_HOSTPORT,
			"UPDATE SCSIHostPorts SET object = ? WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID).equals(?)" );
		UPDATE_DML.put( UPDATE_EXTENT_POOL,
			"UPDATE ExtentPools SET object = ? WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIExtentPoolID).equals(?)" );
		// Matches on the lss_id column instead of object.getID() and replaces only the object
		// column, leaving volumes as they were.
		UPDATE_DML.put( UPDATE_LSS,
			"UPDATE LSS SET object = ? WHERE CAST(LSS.lss_id AS com.ibm.storage.ess.ni.identifiers.NILSSID).equals(?)" );
		// Writes only the volumes column of the matching LSS row; SELECT_LSSVOLUMESET and
		// SELECT_VOLUMES_D read that column back.
		UPDATE_DML.put( UPDATE_LSSVOLUMESET,
			"UPDATE LSS SET volumes = ? WHERE CAST(LSS.lss_id AS com.ibm.storage.ess.ni.identifiers.NILSSID).equals(?)" );
		UPDATE_DML.put( UPDATE_ARRAY,
			"UPDATE Arrays SET object = ? WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIArrayID).equals(?)" );
		UPDATE_DML.put( UPDATE_RANK,
			"UPDATE Ranks SET object = ? WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIRankID).equals(?)" );
		UPDATE_DML.put( UPDATE_ADDRGROUP,
			"UPDATE AddressGroups SET object = ? WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIAddressGroupID).equals(?)" );
		UPDATE_DML.put( UPDATE_VOLUME_GROUP,
			"UPDATE VolumeGroups SET object = ? WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID).equals(?)" );
		UPDATE_DML.put( UPDATE_AUX_VOLUME,
			"UPDATE AuxVolumes SET object = ? WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID).equals(?)" );

		/*
		 * SELECT SQL.
		 */

		SELECT_DML.put( SELECT_PLEX,
			"SELECT object FROM Plexes WHERE plex_id=?" );

		// Takes no parameters and returns every plex object.
		SELECT_DML.put( SELECT_PLEXES,
			"SELECT object FROM Plexes" );

		SELECT_DML.put( SELECT_FACILITY_A,
			"SELECT object FROM Facilities WHERE plex_id=?" );

		SELECT_DML.put( SELECT_FACILITY_B,
			"SELECT object FROM Facilities WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID).equals(?)" );

		// Returns the integer facility_id instead of the object, which is the form INSERT_ESS
		// needs for its first parameter.
		SELECT_DML.put( SELECT_FACILITY_C,
			"SELECT facility_id FROM Facilities WHERE CAST(Facilities.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID).equals(?)" );

		SELECT_DML.put( SELECT_FACILITY_D,
			"SELECT object FROM Facilities" );

		// Filters ESS rows through their facility, binding an integer plex_id rather than an
		// identifier object.
		SELECT_DML.put( SELECT_ESS_A,
			"SELECT ESS.object FROM ESS, Facilities WHERE ESS.facility_id=Facilities.facility_id AND Facilities.plex_id=?" );

		SELECT_DML.put( SELECT_ESS_B,
			"SELECT object FROM ESS WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		// Same join as ESS_A but filters on the facility's identifier object instead of plex_id.
		SELECT_DML.put( SELECT_ESS_C,
			"SELECT ESS.object FROM ESS, Facilities WHERE ESS.facility_id=Facilities.facility_id AND CAST(Facilities.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID).equals(?)" );

		// Returns the integer ess_id key, the first parameter that the child-table INSERT
		// statements take.
		SELECT_DML.put( SELECT_ESS_D,
			"SELECT ess_id FROM ESS WHERE CAST(object.getID() as com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		SELECT_DML.put( SELECT_ARRAYSITE_A,
			"SELECT ArraySites.object FROM ArraySites, ESS WHERE ArraySites.ess_id=ESS.ess_id AND CAST(ESS.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		// Binds the array site ID first and an ESS identifier second; a row is returned only if
		// the ID matches and the ID's getESS() equals the second value.
		SELECT_DML.put( SELECT_ARRAYSITE_B,
			"SELECT object FROM ArraySites WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIArraySiteID).equals(?) AND CAST(object.getID() as com.ibm.storage.ess.ni.identifiers.NIArraySiteID).getESS().equals(?)" );

		SELECT_DML.put( SELECT_IOPORT_A,
			"SELECT IOPorts.object FROM IOPorts, ESS WHERE IOPorts.ess_id=ESS.ess_id AND CAST(ESS.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		// Same two-parameter pattern as ARRAYSITE_B: the I/O port ID first, then the ESS
		// identifier checked through getESS().
		SELECT_DML.put( SELECT_IOPORT_B,
			"SELECT IOPorts.object FROM IOPorts WHERE CAST(IOPorts.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIIOPortID).equals(?) AND CAST(IOPorts.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIIOPortID).getESS().equals(?)" );

		SELECT_DML.put( SELECT_ADDRGRP_A,
			"SELECT AddressGroups.object FROM AddressGroups, ESS WHERE AddressGroups.ess_id=ESS.ess_id AND CAST(ESS.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		SELECT_DML.put( SELECT_ADDRGRP_B,
			"SELECT object FROM AddressGroups WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIAddressGroupID).equals(?) AND CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIAddressGroupID).getESS().equals(?)" );

		// Find by ESS

		SELECT_DML.put( SELECT_LSS_A,
			"SELECT object FROM LSS WHERE CAST(LSS.lss_id AS com.ibm.storage.ess.ni.identifiers.NILSSID).getESS().equals(?)" );

		// Find by LSSID / find VolumeSet by LSSID

		SELECT_DML.put( SELECT_LSS_B,
			"SELECT object FROM LSS WHERE CAST(LSS.lss_id AS com.ibm.storage.ess.ni.identifiers.NILSSID).equals(?)" );

		// Returns the volumes column rather than the object for one LSS, keyed by the lss_id
		// column.
		SELECT_DML.put( SELECT_LSSVOLUMESET,
			"SELECT LSS.volumes FROM LSS WHERE CAST(LSS.lss_id AS com.ibm.storage.ess.ni.identifiers.NILSSID).equals(?)" );

		// Find by ESS for CKD / FB volumes

		SELECT_DML.put( SELECT_LSS_C1,
			"SELECT LSS.object FROM LSS WHERE CAST(LSS.lss_id AS com.ibm.storage.ess.ni.identifiers.NILSSID).getESS().equals(?) AND LSS.object.getDeviceType() INSTANCEOF com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD" );

		// FB counterpart of SELECT_LSS_C1, with the same single ESS parameter.
		SELECT_DML.put( SELECT_LSS_C2,
			"SELECT LSS.object FROM LSS WHERE CAST(LSS.lss_id AS com.ibm.storage.ess.ni.identifiers.NILSSID).getESS().equals(?) AND LSS.object.getDeviceType() INSTANCEOF com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB" );

		// The added parentheses around the CAST do not change the result, which is the same as in
		// the other ESS-join selects.
		SELECT_DML.put( SELECT_ARRAY_A,
			"SELECT Arrays.object FROM Arrays, ESS WHERE Arrays.ess_id=ESS.ess_id AND (CAST(ESS.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID)).equals(?)" );

		SELECT_DML.put( SELECT_ARRAY_B,
			"SELECT object FROM Arrays WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIArrayID).equals(?)" );

		SELECT_DML.put( SELECT_RANK_A,
			"SELECT Ranks.object FROM Ranks, ESS WHERE Ranks.ess_id=ESS.ess_id AND CAST(ESS.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		// Matches on the rank object's getExtentPoolID() without a CAST, so the bound parameter is
		// an extent pool identifier, not a rank ID.
		SELECT_DML.put( SELECT_RANK_B,
			"SELECT object FROM Ranks WHERE object.getExtentPoolID().equals(?)" );

		SELECT_DML.put( SELECT_RANK_C,
			"SELECT object FROM Ranks WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIRankID).equals(?)" );

		SELECT_DML.put( SELECT_SPOOL_A,
			"SELECT ExtentPools.object FROM ExtentPools, ESS WHERE ExtentPools.ess_id=ESS.ess_id AND CAST(ESS.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		SELECT_DML.put( SELECT_SPOOL_B,
			"SELECT object FROM ExtentPools WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIExtentPoolID).equals(?)" );

		// Returns the integer extentpool_id, which is the first parameter of INSERT_AUX_VOLUME.
		SELECT_DML.put( SELECT_SPOOL_C,
			"SELECT extentpool_id FROM ExtentPools WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIExtentPoolID).equals(?)" );

		// Get All Volumes for an ESS
		SELECT_DML.put( SELECT_VOLUMES_A,
			"SELECT volumes FROM LSS WHERE CAST(LSS.lss_id AS com.ibm.storage.ess.ni.identifiers.NILSSID).getESS().equals(?)" );

		// Get All Volumes for an LSS
		SELECT_DML.put( SELECT_VOLUMES_D,
			"SELECT volumes FROM LSS WHERE CAST(LSS.lss_id AS com.ibm.storage.ess.ni.identifiers.NILSSID).equals(?)" );


		// Returns the volumes column for the CKD-type LSS rows of one ESS; E2 does the same for
		// FB.
		SELECT_DML.put( SELECT_VOLUMES_E1,
			"SELECT volumes FROM LSS WHERE CAST(LSS.lss_id AS com.ibm.storage.ess.ni.identifiers.NILSSID).getESS().equals(?) AND LSS.object.getDeviceType() INSTANCEOF com.ibm.storage.ess.ni.option.config.NIDeviceTypeCKD" );

		SELECT_DML.put( SELECT_VOLUMES_E2,
			"SELECT volumes FROM LSS WHERE CAST(LSS.lss_id AS com.ibm.storage.ess.ni.identifiers.NILSSID).getESS().equals(?) AND LSS.object.getDeviceType() INSTANCEOF com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB" );

		// Binds the ESS identifier first and the LSS group value second.
		SELECT_DML.put( SELECT_VOLUMES_G,
			"SELECT volumes FROM LSS WHERE CAST(LSS.lss_id AS com.ibm.storage.ess.ni.identifiers.NILSSID).getESS().equals(?) AND CAST(LSS.lss_id AS com.ibm.storage.ess.ni.identifiers.NILSSID).getLSSGroupID = ? " );

		// Find by ESS
		SELECT_DML.put( SELECT_HOSTPORTS_A,
			"SELECT SCSIHostPorts.object FROM SCSIHostPorts, ESS WHERE SCSIHostPorts.ess_id=ESS.ess_id AND CAST(ESS.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		// Find by user host name, ESS
		SELECT_DML.put( SELECT_HOSTPORTS_B,
			"SELECT SCSIHostPorts.object FROM SCSIHostPorts, ESS WHERE SCSIHostPorts.ess_id=ESS.ess_id AND SCSIHostPorts.object.getUserHostName() = ? AND (CAST(ESS.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID)).equals(?)" );

		// Find by host port ID, ESS
		SELECT_DML.put( SELECT_HOSTPORTS_C,
			"SELECT SCSIHostPorts.object FROM SCSIHostPorts, ESS WHERE (CAST(SCSIHostPorts.object.getID() AS com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID)).equals(?) AND (CAST(ESS.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID)).equals(?)" );
		// Find by ESS, WWPN
		SELECT_DML.put( SELECT_HOSTPORTS_D,
			"SELECT object FROM SCSIHostPorts WHERE (CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID)).getESS().equals(?) AND object.getWWPN()=?" );

		// Returns every enclosure object attached to one ESS through the ess_id join.
		SELECT_DML.put( SELECT_ENCLOSURES,
			"SELECT StorageEnclosures.object FROM StorageEnclosures, ESS WHERE StorageEnclosures.ess_id=ESS.ess_id AND CAST(ESS.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		// Binds the enclosure number first and the ESS identifier second, and returns the integer
		// enclosure_id that INSERT_FRU takes as its first parameter.
		SELECT_DML.put( SELECT_ENCLOSURE_A,
			"SELECT enclosure_id FROM StorageEnclosures WHERE object.getEnclosureNumber()=? AND CAST(object.getID().getESS() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		// FRU rows carry only enclosure_id, so reaching the ESS requires a three-table join
		// through StorageEnclosures.
		SELECT_DML.put( SELECT_FRUS,
		"SELECT StorageDeviceFRUs.object FROM StorageDeviceFRUs, StorageEnclosures, ESS WHERE StorageDeviceFRUs.enclosure_id=StorageEnclosures.enclosure_id AND StorageEnclosures.ess_id=ESS.ess_id AND CAST(ESS.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		SELECT_DML.put( SELECT_VOLGRP_A,
			"SELECT VolumeGroups.object FROM VolumeGroups, ESS WHERE VolumeGroups.ess_id=ESS.ess_id AND CAST(ESS.object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		SELECT_DML.put( SELECT_VOLGRP_B,
			"SELECT object FROM VolumeGroups WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID).equals(?)" );

		// Aux volume rows link to extentpool_id rather than ess_id, so the ESS filter goes through
		// the ID's getESS() instead of a join.
		SELECT_DML.put( SELECT_AUX_VOLUME_A,
			"SELECT object FROM AuxVolumes WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID).getESS().equals(?)" );

		SELECT_DML.put( SELECT_AUX_VOLUME_B,
			"SELECT object FROM AuxVolumes WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID).equals(?)" );

		/*
		 * DELETE SQL.
		 */

		DELETE_DML.put( DELETE_PLEX,
			"DELETE FROM Plexes WHERE plex_id=?" );

		// Binds plex_id first and the facility ID second, the same order as UPDATE_FACILITY
		// without its leading object.
		DELETE_DML.put( DELETE_FACILITY,
			"DELETE FROM Facilities WHERE plex_id=? AND CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID).equals(?)" );

		DELETE_DML.put( DELETE_ESS,
			"DELETE FROM ESS WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		DELETE_DML.put( DELETE_HOSTPORT,
			"DELETE FROM SCSIHostPorts WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID).equals(?)" );

		DELETE_DML.put( DELETE_EXTENT_POOL,
			"DELETE FROM ExtentPools WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIExtentPoolID).equals(?)" );

		DELETE_DML.put( DELETE_LSS,
			"DELETE FROM LSS WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NILSSID).equals(?)" );

		DELETE_DML.put( DELETE_ARRAY,
			"DELETE FROM Arrays WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIArrayID).equals(?)" );

		DELETE_DML.put( DELETE_RANK,
			"DELETE FROM Ranks WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIRankID).equals(?)" );

		DELETE_DML.put( DELETE_ADDRGROUP,
			"DELETE FROM AddressGroups WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIAddressGroupID).equals(?)" );

		DELETE_DML.put( DELETE_AUX_VOLUME,
			"DELETE FROM AuxVolumes WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID).equals(?)" );

		DELETE_DML.put( DELETE_VOLUME_GROUP,
			"DELETE FROM VolumeGroups WHERE CAST(object.getID() AS com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID).equals(?)" );

		/*
		 * ESS cleanup methods
		 */

		DELETE_DML.put( DELETE_FRU_BY_ESS,
			"DELETE FROM StorageDeviceFrus WHERE CAST(object.getID().getESS() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		// Like the other cleanup statements, this takes one ESS identifier and reaches it through
		// object.getID().getESS() without joining to ESS, so it still matches rows after the ESS
		// row itself has been deleted.
		DELETE_DML.put( DELETE_AUX_VOLUME_BY_ESS,
			"DELETE FROM AuxVolumes WHERE CAST(object.getID().getESS() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		DELETE_DML.put( DELETE_ENCLOSURE_BY_ESS,
			"DELETE FROM StorageEnclosures WHERE CAST(object.getID().getESS() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		DELETE_DML.put( DELETE_VOLUME_GROUP_BY_ESS,
			"DELETE FROM VolumeGroups WHERE CAST(object.getID().getESS() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		DELETE_DML.put( DELETE_HOSTPORT_BY_ESS,
			"DELETE FROM SCSIHostPorts WHERE CAST(object.getID().getESS() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		DELETE_DML.put( DELETE_RANKS_BY_ESS,
			"DELETE FROM Ranks WHERE CAST(object.getID().getESS() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		// LSS rows are matched through the lss_id column's getESS() instead of the object's ID.
		DELETE_DML.put( DELETE_LSS_BY_ESS,
			"DELETE FROM LSS WHERE CAST(LSS.lss_id AS com.ibm.storage.ess.ni.identifiers.NILSSID).getESS().equals(?)" );

		DELETE_DML.put( DELETE_IOPORTS_BY_ESS,
			"DELETE FROM IOPorts WHERE CAST(object.getID().getESS() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		DELETE_DML.put( DELETE_EXTENTPOOLS_BY_ESS,
			"DELETE FROM ExtentPools WHERE CAST(object.getID().getESS() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		DELETE_DML.put( DELETE_ARRAYSITES_BY_ESS,
			"DELETE FROM ArraySites WHERE CAST(object.getID().getESS() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		DELETE_DML.put( DELETE_ARRAYS_BY_ESS,
			"DELETE FROM Arrays WHERE CAST(object.getID().getESS() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );

		DELETE_DML.put( DELETE_ADDRESSGROUPS_BY_ESS,
			"DELETE FROM AddressGroups WHERE CAST(object.getID().getESS() AS com.ibm.storage.ess.ni.identifiers.NIESSID).equals(?)" );
	}

	// Database objects
	protected Connection conn;
	/**
	 * General-purpose Statement created in the constructor, used by setConstraints, and closed by
	 * close.
	 */
	protected Statement stmt;
	protected String strDatabase;
	/**
	 * Last value stored by setKey; -1 when the driver reported no key or the read failed.
	 */
	protected int key;
	/**
	 * Starts true so the first getInstance proceeds at once; it is read and written only inside
	 * getInstance and release, which both hold this object's monitor.
	 */
	protected boolean available = true;

	/**
	 * Neither abstract method below is called here, so construction leaves schema and prepared
	 * statements to the caller.
	 */
	protected NIOlcDatabaseHelper( Connection newConn, String strDatabaseToUse ) {

		// conn must be assigned before createStatement runs, because createStatement locks on it;
		// a null newConn causes a NullPointerException at the next line, which the SQLException
		// handler does not catch.
		conn = newConn;

		try {

			// SERIALIZABLE is the strictest JDBC isolation level; a driver that rejects it leaves
			// the connection at its default level.
			conn.setTransactionIsolation( Connection.TRANSACTION_SERIALIZABLE );

		} catch( SQLException e )	{
			// Ignored: the driver's default isolation is kept
		}

		strDatabase = strDatabaseToUse;
		// Null if the driver refused to create a statement; the failure is only logged, and a
		// later setConstraints then fails with a NullPointerException.
		stmt = createStatement();
	}

	/**
	 * generateSchema reports its result as a boolean, while prepareAllStatements returns nothing.
	 */
	protected abstract boolean generateSchema();
	protected abstract void prepareAllStatements();

	public
	final void setConstraints( String strConstraintState ) {
		// Uses the plain-SQL path of executeUpdate and discards the row count, so a failure is
		// visible only in the log.
		executeUpdate( stmt, strConstraintState );
	}

	public
	void close() {

		// Locks conn so no JDBC call in another thread overlaps the close. Any exception from
		// either close is swallowed.
		synchronized( conn )
		{
			try {
				stmt.close();
				conn.close();
			} catch( Exception e )	{
				// Nothing
			}

			// Once conn is null, every method that synchronizes on conn throws
			// NullPointerException, so the helper cannot be used after close.
			stmt = null;
			conn = null;
		}
	}

	// Database Methods

	public
	Connection getConnection() { return conn; }

	public
	String getDatabaseName() { return strDatabase; }

	/**
	 * Returns null, after logging, when the driver throws SQLException.
	 */
	public
	Statement createStatement() {

		Statement statement = null;

		synchronized( conn )
		{
			try {

				statement = conn.createStatement();
			} catch( SQLException e ) {
				NIOlcLogger.sql("",e);
			}
		}

		return statement;
	}

	/**
	 * Requests generated keys so that, after executeUpdate on the returned statement, setKey can
	 * read the new row's key; returns null if preparation fails.
	 */
	public
	PreparedStatement prepareStatement( String strDML ) {

		PreparedStatement statement = null;

		synchronized( conn )
		{
			try {

				statement = conn.prepareStatement( strDML, Statement.RETURN_GENERATED_KEYS );
			} catch( SQLException e ) {
				NIOlcLogger.sql( "", e );
			}
		}

		return statement;
	}

	/**
	 * A null strDML means the statement is a PreparedStatement with its parameters already bound;
	 * otherwise strDML is run as plain SQL. Returns null on SQLException, and the caller owns the
	 * open ResultSet.
	 */
	public
	ResultSet executeQuery( Statement statement, String strDML ) {

		ResultSet resultSet = null;

		synchronized( conn )
		{
			try {

				// With a null strDML, a plain Statement throws ClassCastException, which the
				// SQLException handler does not catch.
				if ( strDML == null ) {
					resultSet = ((PreparedStatement)statement).executeQuery();
				} else {
					resultSet = statement.executeQuery( strDML );
				}

			} catch( SQLException e ) {
				NIOlcLogger.sql("", e);
			}
		}

		return resultSet;
	}

	public
	ResultSet executeQuery( Statement statement ) {
		return executeQuery(statement, null);
	}

	/**
	 * Returns the affected row count, or -1 on SQLException, so a failure is distinguishable from
	 * an update that matched nothing; UPDATE_ESS with an unknown ID, for example, returns 0.
	 */
	public
	int executeUpdate( Statement statement, String strDML ) {

		int rows = 0;

		synchronized( conn )
		{
			try {

				if ( strDML == null ) {
					rows = ((PreparedStatement)statement).executeUpdate();
				} else {
					// Asks for generated keys on plain SQL as well, so setKey works after either
					// path.
					rows = statement.executeUpdate( strDML, Statement.RETURN_GENERATED_KEYS );
				}

			} catch( SQLException e ) {
				NIOlcLogger.sql( "", e );
				rows = -1;
			}
		}

		return rows;
	}

	public
	int executeUpdate(Statement statement) {
	return executeUpdate(statement, null);
	}

	/**
	 * Reads the key from the statement's most recent execution and stores it in the shared key
	 * field. Call it immediately after executeUpdate on the same statement, before that statement
	 * is reused.
	 */
	public
	void setKey( Statement statement ) {

		int newkey = -1;

		synchronized( conn )
		{
			try {

				ResultSet resultset = statement.getGeneratedKeys();

				if ( resultset.next() ) {
					// Takes only column 1 of the first row; if the driver returns several keys,
					// the rest are ignored.
					newkey = resultset.getInt(1);
				}

			} catch (SQLException e) {
				NIOlcLogger.sql( "", e );
			}
		}

		// Stores -1 when there was no generated row or getGeneratedKeys threw; for example, a
		// reported key of 7 makes getKey return 7 until the next setKey.
		key = newkey;
	}

	/**
	 * Returns the int default 0 if setKey has never run.
	 */
	public
	int getKey() {
		return key;
	}

	/**
	 * Checks out this helper for exclusive use. Each call must be paired with release, or later
	 * callers block forever.
	 */
	public
	synchronized NIOlcDatabaseHelper getInstance() {

		// The loop re-checks the flag after every wake-up, because an interrupted or spurious
		// wake-up does not mean the helper is free.
		while ( ! available)
		{
			try
			{
				// wait gives up this object's monitor, which lets the current holder enter
				// release.
				wait();
			}

			catch(InterruptedException e) { }
		}

		// The flag is cleared before cancelXA while the monitor is still held, so no second caller
		// can take the helper between the check and the rollback.
		available = false;

		// Discard any transaction left open by the previous user
		cancelXA();

		// Returns this same object rather than a copy, so all borrowers share its connection,
		// statement and key.
		return this;

	}

	/**
	 * Marks the helper free and wakes a single waiter, which is enough because only one waiter can
	 * take it at a time.
	 */
	public
	synchronized void release() {

		available = true;
		notify();
	}

	/**
	 * Turns off autocommit, so statements stay in one transaction until commitXA or cancelXA; a
	 * failure is only logged.
	 */
	public
	void beginXA() {

		synchronized( conn )
		{
			try {

				conn.setAutoCommit( false );

			} catch( SQLException e ) {
				NIOlcLogger.sql( "", e );
			}
		}
	}

	/**
	 * Commits the transaction and then restores autocommit. If commit throws, the restore is
	 * skipped and the method returns false with autocommit still off, until cancelXA or the next
	 * getInstance turns it back on.
	 */
	public
	boolean commitXA() {

		boolean committed	=	true;

		synchronized( conn )
		{
			try {

				conn.commit();
				conn.setAutoCommit( true );

			} catch( SQLException e ) {
				NIOlcLogger.sql( "", e );
				committed	=	false;
			}
		}

		return committed;
	}

	/**
	 * Rolls back and restores autocommit, returning false on SQLException. When autocommit is
	 * already on, JDBC allows the driver to reject rollback; getInstance ignores the result, so
	 * that case is only logged.
	 */
	public
	boolean cancelXA()	{

		synchronized( conn )
		{
			try {

				conn.rollback();
				conn.setAutoCommit( true );

			} catch( SQLException e ) {
				NIOlcLogger.sql( "", e );
				// Returning from inside the synchronized block releases the lock on conn before
				// the method exits.
				return false;
			}
		}

		return true;
	}
}
