package com.ibm.csm.server.db;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.ECLog;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.driver.DriverControl;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.server.db.objects.CopysetLocal;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PointLocal;
import java.sql.ResultSet;
import java.sql.SQLException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.server.db.objects.SessionLocal;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.Iterator;
import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.server.db.exception.UnsupportedDatabaseException;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.server.db.objects.AsyncSourceInfo;
import com.ibm.csm.server.db.objects.SiteLocation;
import com.ibm.csm.server.session.snmp.SnmpManager;
import java.util.Date;
import com.ibm.csm.server.db.objects.SessionSiteLocation;
import com.ibm.csm.server.session.polling.PairDeviceContainer;
import java.sql.Blob;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class builds and runs the SQL statements that insert, update and delete
 * rows of the repository database tables: the CSM properties, sessions,
 * sequences, site locations, SNMP managers, drivers and pairs.
 */
public final class SessionDBCmdHandler extends DBCmdHandler {
	/**
	 * This string is used for when a wildcard is supplied for a value.
	 */
	public static final String WILDCARD = "%";

	/**
	 * The property name of the heartbeat setting within the CSMPROPERTIES table.
	 */
	public static final String HEARTBEAT_SETTING = "heartbeat";

	public static final String HEARTBEAT_ON = "on";

	public static final String HEARTBEAT_OFF = "off";

	/**
	 * The field name for the PROP_NAME column within the CSMPROPERTIES table.
	 */
	public static final String FIELD_CSM_PROPERTIES_PROPNAME = "PROP_NAME";

	/**
	 * The field name for the PROP_VALUE column within the CSMPROPERTIES table.
	 */
	public static final String FIELD_CSM_PROPERTIES_PROPVALUE = "PROP_VALUE";

	/**
	 * The field name for the session name for the SESSIONNAME column within the
	 * SESSION1 table.
	 */
	public static final String FIELD_SESSION_SESSIONNAME = "SESSIONNAME";

	/**
	 * The field name for the COPYRULES column within the SESSION1 table.
	 */
	public static final String FIELD_SESSION_COPYRULES = "COPYRULES";

	/**
	 * The field name for the CMDBEINGPROCESSED column within the SESSION1
	 * table.
	 */
	public static final String FIELD_SESSION_CMDBEINGPROCESSED = "CMDBEINGPROCESSED";

	/**
	 * The field name for the STATE column within the SESSION1 table.
	 */
	public static final String FIELD_SESSION_STATE = "STATE";

	/**
	 * The field name for the DESCRIPTION column within the SESSION1 table.
	 */
	public static final String FIELD_SESSION_DESCRIPTION = "DESCRIPTION";

	/**
	 * The field name for the PRODUCTIONROLE column within the SESSION1 table.
	 */
	public static final String FIELD_SESSION_PRODUCTIONROLE = "PRODUCTIONROLE";

	/**
	 * The field name for the number of active drivers of a session within the
	 * SESSION1 table.
	 */
	public static final String FIELD_SESSION_NUMACTIVEDRIVERS = "NUMACTIVEDRIVERS";

	/**
	 * The field name for the INUSE indicator within the SESSION1 table.
	 */
	public static final String FIELD_SESSION_INUSE = "INUSE";

	/**
	 * The field name for the INGENERATE indicator within the SESSION1 table.
	 */
	public static final String FIELD_SESSION_INGENERATE = "INGENERATE";

	/**
	 * The field name for the driver id for the DRIVERID column within the
	 * DRIVER table.
	 */
	public static final String FIELD_DRIVER_DRIVERID = "DRIVERID";

	/**
	 * The field name for the driver type for the TYPE1 column within the
	 * DRIVER table.
	 */
	public static final String FIELD_DRIVER_TYPE1 = "TYPE1";

	/**
	 * The field name to determine if it is shadowing for the ISSHADOWING column
	 * within the DRIVER table.
	 */
	public static final String FIELD_DRIVER_ISSHADOWING = "ISSHADOWING";

	/**
	 * The field name for the CONTROLCLASS column within the DRIVER table.
	 */
	public static final String FIELD_DRIVER_CONTROLCLASS = "CONTROLCLASS";

	/**
	 * The field name for the number of pairs within the driver for the
	 * NUMBEROFPAIRS column within the DRIVER table.
	 */
	public static final String FIELD_DRIVER_NUMBEROFPAIRS = "NUMBEROFPAIRS";

	/**
	 * The field name for the consistency group info for the CGINFO column
	 * within the DRIVER table.
	 */
	public static final String FIELD_DRIVER_CGINFO = "CGINFO";

	/**
	 * The field name for the name of the sequence the driver is contained within
	 * for the SEQUENCENAME column within the DRIVER table.
	 */
	public static final String FIELD_DRIVER_SEQUENCENAME = "SEQUENCENAME";

	/**
	 * The field name for session name for the SESSIONNAME column within the
	 * DRIVER table.
	 */
	public static final String FIELD_DRIVER_SESSIONNAME = "SESSIONNAME";

	/**
	 * The field name for the ISDEFINED column within the DRIVER table.
	 */
	public static final String FIELD_DRIVER_ISDEFINED = "ISDEFINED";

	/**
	 * The field name for the timestamp1 for the TIMESTAMP1 column within the
	 * DRIVER table.
	 */
	public static final String FIELD_DRIVER_TIMESTAMP1 = "TIMESTAMP1";

	/**
	 * The field name for the INUSE indicator within the DRIVER table.
	 */
	public static final String FIELD_DRIVER_INUSE = "INUSE";

	/**
	 * The field name representing the HWCONSISTENCYGROUPNAME column of the
	 * DRIVER table
	 */
	public static final String FIELD_DRIVER_HWCONSISTENCYGROUPNAME = "HWCONSISTENCYGROUPNAME";

	/**
	 * The field name for the ISNEW indicator within the DRIVER table.
	 */
	public static final String FIELD_DRIVER_ISNEW = "ISNEW";

	/**
	 * The field name for the sourceID for the SOURCEID column within the PAIR
	 * table.
	 */
	public static final String FIELD_PAIR_SOURCEID = "SOURCEID";

	/**
	 * The field name for the targetID for the TARGETID column within the PAIR
	 * table.
	 */
	public static final String FIELD_PAIR_TARGETID = "TARGETID";

	/**
	 * The field name for the state of the pair for the STATE1 column within the
	 * PAIR table.
	 */
	public static final String FIELD_PAIR_STATE1 = "STATE1";

	/**
	 * The field name for the id of the driver the pair is within for the
	 * DRIVERID column within the PAIR table.
	 */
	public static final String FIELD_PAIR_DRIVERID = "DRIVERID";

	/**
	 * The field name for the pending state of the pair for the PENDINGSTATE
	 * column within the PAIR table.
	 */
	public static final String FIELD_PAIR_PENDINGSTATE = "PENDINGSTATE";

	/**
	 * The field name for the session name for the SESSIONNAME column within the
	 * PAIR table.
	 */
	public static final String FIELD_PAIR_SESSIONNAME = "SESSIONNAME";

	/**
	 * The field name for the sequence name for the SEQUENCENAME column within
	 * the PAIR table.
	 */
	public static final String FIELD_PAIR_SEQUENCENAME = "SEQUENCENAME";

	/**
	 * The field name for the ISNEW indicator within the PAIR table.
	 */
	public static final String FIELD_PAIR_ISNEW = "ISNEW";

	/**
	 * The field name for the timestamp1 for the TIMESTAMP1 column within the
	 * PAIR table.
	 */
	public static final String FIELD_PAIR_TIMESTAMP1 = "TIMESTAMP1";

	/**
	 * The field name stating if this pair is shadowing
	 */
	public static final String FIELD_PAIR_ISSHADOWING = "ISSHADOWING";

	/**
	 * The field name for the isConsistent for the ISCONSISTENT column within
	 * the PAIR table.
	 */
	public static final String FIELD_PAIR_ISCONSISTENT = "ISCONSISTENT";
	/**
	 * The field name regarding the last result is being stored for
	 * LASTRESULTTYPE column within the PAIR table
	 */
	public static final String FIELD_PAIR_LASTRESULTTYPE = "LASTRESULTTYPE";

	/**
	 * The field name regarding the last result is being stored for
	 * LASTRESULTMSGKEY column within the PAIR table
	 */
	public static final String FIELD_PAIR_LASTRESULTMSGKEY = "LASTRESULTMSGKEY";

	/**
	 * The field name regarding the last result is being stored for
	 * LASTRESULTINSERTS column within the PAIR table
	 */
	public static final String FIELD_PAIR_LASTRESULTINSERTS = "LASTRESULTINSERTS";

	/**
	 * The field name regarding the last result is being stored for
	 * LASTRESULTTIME column within the PAIR table
	 */
	public static final String FIELD_PAIR_LASTRESULTTIME = "LASTRESULTTIME";

	/**
	 * The field name for the pending reason code for the PENDINGREASONCODE
	 * column within the PAIR table.
	 */
	public static final String FIELD_PAIR_PENDINGREASONCODE = "PENDINGREASONCODE";

	/**
	 * The field name for the indicator whether the pair is in a hardware
	 * consistency group, within the PAIR table.
	 */
	public static final String FIELD_PAIR_ISINHWCONSISTENCYGROUP = "ISINHWCONSISTENCYGROUP";

	/**
	 * The field name for the direction for the DIRECTION column within the
	 * PAIR table.
	 */
	public static final String FIELD_PAIR_DIRECTION = "DIRECTION";

	/**
	 * The field name for the copy set id of the pair within the PAIR table.
	 */
	public static final String FIELD_PAIR_COPYSETID = "COPYSETID";

	/**
	 * The field name for a user identifier of the source within the pair table.
	 */
	public static final String FIELD_PAIR_SOURCE_NICKNAME = "SOURCENICKNAME";

	/**
	 * The field name for a user identifier of the target within the pair table.
	 */
	public static final String FIELD_PAIR_TARGET_NICKNAME = "TARGETNICKNAME";

	/**
	 * The field name for the copy set ID for the COPYSETID column within the
	 * COPYSET table.
	 */
	public static final String FIELD_COPYSET_COPYSETID = "COPYSETID";

	/**
	 * The field name for the CONSISTENCYLEVEL column within the COPYSET table.
	 */
	public static final String FIELD_COPYSET_CONSISTENCYLEVEL = "CONSISTENCYLEVEL";

	/**
	 * The field name for the session name for the SESSIONNAME column within
	 * the COPYSET table.
	 */
	public static final String FIELD_COPYSET_SESSIONNAME = "SESSIONNAME";

	/**
	 * The field name for the indicator for the INGAME column within the COPYSET
	 * table.
	 */
	public static final String FIELD_COPYSET_INGAME = "INGAME";

	/**
	 * The field name for the indicator for the ISVALID column within the
	 * COPYSET table.
	 */
	public static final String FIELD_COPYSET_ISVALID = "ISVALID";

	/**
	 * The field name for the indicator for the ISVERIFIED column within the
	 * COPYSET table.
	 */
	public static final String FIELD_COPYSET_ISVERIFIED = "ISVERIFIED";

	/**
	 * The field name for the sequence name for the SEQUENCENAME column within
	 * the SEQUENCE table.
	 */
	public static final String FIELD_SEQUENCE_SEQUENCENAME = "SEQUENCENAME";

	/**
	 * The field name for the session name for the SESSIONNAME column within
	 * the SEQUENCE table.
	 */
	public static final String FIELD_SEQUENCE_SESSIONNAME = "SESSIONNAME";

	/**
	 * The field name for the direction for the DIRECTION column within the
	 * SEQUENCE table.
	 */
	public static final String FIELD_SEQUENCE_DIRECTION = "DIRECTION";

	/**
	 * The field name for the POINTID column of a point.
	 */
	public static final String FIELD_POINT_POINTID = "POINTID";

	/**
	 * The field name for the POINTNUMBER column of a point.
	 */
	public static final String FIELD_POINT_POINTNUMBER = "POINTNUMBER";

	/**
	 * The field name for the SESSIONID column of a point.
	 */
	public static final String FIELD_POINT_SESSIONID = "SESSIONID";

	/**
	 * The field name for a copy set id in which the Point belongs for the
	 * COPYSETID column.
	 */
	public static final String FIELD_POINT_COPYSETID = "COPYSETID";

	/**
	 * The field name for the manager name for the MGRNAME column within the
	 * REPMGR.SNMP_MGRS table.
	 */
	public static final String FIELD_SNMP_MGRS_MGRNAME = "MGRNAME";

	/**
	 * The field name for the port of the manager within the REPMGR.SNMP_MGRS table.
	 */
	public static final String FIELD_SNMP_MGRS_PORT = "PORT";

	/**
	 * The field name for the site location ID for the SITELOCATIONID column
	 * within the SITELOCATIONS table.
	 */
	public static final String FIELD_SITELOCATION_LOCATIONID = "SITELOCATIONID";

	/**
	 * The field name for the session name ID for the SESSIONNAME column within
	 * the SITELOCATIONS table.
	 */
	public static final String FIELD_SITELOCATION_SESSIONNAME = "SESSIONNAME";

	/**
	 * The field name for the site name ID for the SITENAME column within the
	 * SITELOCATIONS table.
	 */
	public static final String FIELD_SITELOCATION_SITENAME = "SITENAME";

	/**
	 * The field name for the location name for the LOCATIONNAME column within
	 * the SITELOCATIONS table.
	 */
	public static final String FIELD_SITELOCATION_LOCATIONNAME = "LOCATIONNAME";

	/**
	 * Maximum number of entries that can be queried using IN() clause.
	 */
	public static final int IN_STATEMENT_QUERY_SIZE = 100;

	/**
	 * This method inserts the CSM server version into the CSM properties table.
	 *
	 * @param version
	 *            - the server version to store
	 * @throws CSMDBException
	 *             This is thrown, if an SQL error occurs
	 */
	public void insertCSMServerVersion(String version) throws CSMDBException {
		StringBuffer sb = new StringBuffer();

		// The property name is a fixed literal and only the version is bound. The method is meant
		// to be called once, when no version row is stored.
		sb.append("INSERT INTO REPMGR.CSMPROPERTIES (");
		sb.append(SessionDBCmdHandler.FIELD_CSM_PROPERTIES_PROPNAME).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_CSM_PROPERTIES_PROPVALUE).append(") values('");
		sb.append("CSM_SERVER_VERSION").append("', ");
		sb.append("? ");
		sb.append(")");

		String sql = sb.toString();

		RMLog.log.debug(this, "insertCSMServerVersion", sql);

		update(sql, new Object[] { version });
	}

	/**
	 * This method inserts into the CSM properties table the heartbeat setting
	 * based on the given boolean.
	 *
	 * @param state
	 *            This is boolean is used to determine if a put should be done
	 *            to turn the heartbeat on or off.
	 * @throws CSMDBException
	 *             This is thrown, if an SQL error occurs
	 */
	public void insertHeartbeatSetting(boolean state) throws CSMDBException {
		String status;

		// The value comes only from the two constants, so it is written into the SQL text and no
		// bound values are passed.
		if (state == true) {
			status = HEARTBEAT_ON;
		} else {
			status = HEARTBEAT_OFF;
		}

		StringBuffer sb = new StringBuffer();

		// This inserts a row and does not replace one. It is only meant for when no heartbeat row
		// exists yet; updateHeartbeatSetting changes an existing row.
		sb.append("INSERT INTO REPMGR.CSMPROPERTIES (");
		sb.append(SessionDBCmdHandler.FIELD_CSM_PROPERTIES_PROPNAME).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_CSM_PROPERTIES_PROPVALUE).append(") values('");
		sb.append(HEARTBEAT_SETTING).append("', '");
		sb.append(status).append("' ");
		sb.append(")");

		String sql = sb.toString();

		RMLog.log.debug(this, "insertHeartbeatSetting", sql);

		update(sql);
	}

	/**
	 * This will create a new property with the given name and value. Nothing
	 * is done if the name is null or empty or the value is null.
	 *
	 * @param name
	 *            - The name of the property to be inserted
	 * @param value
	 *            - The value of the property to be committed
	 *
	 * @throws CSMDBException
	 *             This is thrown, if an SQL error occurs
	 */
	public void insertPropertySetting(String name, String value) throws CSMDBException {

		// An empty name or a null value skips the insert without any error. Unlike
		// updatePropertySetting, a name of only spaces is not skipped here.
		if (name != null && !name.equals("") && value != null) {
			StringBuffer sb = new StringBuffer();

			sb.append("INSERT INTO REPMGR.CSMPROPERTIES (");
			sb.append(SessionDBCmdHandler.FIELD_CSM_PROPERTIES_PROPNAME).append(", ");
			sb.append(SessionDBCmdHandler.FIELD_CSM_PROPERTIES_PROPVALUE).append(") values(");
			sb.append("?, ");
			sb.append("? ");
			sb.append(")");

			String sql = sb.toString();

			RMLog.log.debug(this, "insertPropertySetting", sql);

			// False is passed as the third argument to update(), as in insertSnmpManager. The
			// other inserts use the two-argument form.
			update(sql, new Object[] { name, value }, false);
		}
	}

	/**
	 * This method will create a session for a sequence of drivers.
	 * <p>
	 *
	 * @param sessionName
	 *            - Name of the session to be created.
	 * @param copyRules
	 *            - copy rules to be assigned to the session.
	 * @param commandBeingProcessed
	 *            - command associated with the session to be processed.
	 * @param state
	 *            - State to be assigned to the session.
	 * @param description
	 *            - User provided string of characters that describe the session
	 *            (null stores NULL)
	 * @param inGenerate
	 *            - value stored in the INGENERATE column
	 * @param productionRole
	 *            - the production role of the session (null stores NULL)
	 * @throws CSMDBException
	 *             This is thrown - if an SQL error occurs
	 */
	public void insertSession(String sessionName, CopyRules copyRules, String commandBeingProcessed, String state,
			String description, String inGenerate, String productionRole) throws CSMDBException {

		StringBuffer sb = new StringBuffer();

		sb.append("INSERT INTO REPMGR.SESSION1 (");
		sb.append(SessionDBCmdHandler.FIELD_SESSION_SESSIONNAME).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_SESSION_COPYRULES).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_SESSION_CMDBEINGPROCESSED).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_SESSION_STATE).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_SESSION_DESCRIPTION).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_SESSION_NUMACTIVEDRIVERS).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_SESSION_INUSE).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_SESSION_INGENERATE).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_SESSION_PRODUCTIONROLE).append(") values(");
		sb.append(" ?, ");
		sb.append("?").append(", ");
		sb.append("?, ");
		sb.append("?, ");

		List<Object> params = new ArrayList<Object>();
		params.add(sessionName);
		// The copy rules object itself is bound as the value of the COPYRULES column.
		params.add(copyRules);
		params.add(commandBeingProcessed);
		params.add(state);

		// The number of placeholders depends on which optional values are present. Each "?"
		// appended here must be matched by exactly one params.add, in the same order, or the
		// values bind to the wrong columns. With both optional values null there are five
		// placeholders; with both set there are seven.
		if (description != null) {
			sb.append(" ? ");
			params.add(description);
		} else {
			sb.append("NULL");
		}
		sb.append(", ");
		// NUMACTIVEDRIVERS and INUSE always start at 0 for a new session, written as literals with
		// no bound value.
		sb.append(" 0");
		sb.append(", 0, ");
		sb.append("?, ");
		// INGENERATE is always bound, even when it is null. Unlike the description and production
		// role, it is not swapped for a NULL literal.
		params.add(inGenerate);
		if (productionRole != null) {
			sb.append("?");
			params.add(productionRole);
		} else {
			sb.append("NULL");
		}
		sb.append(")");

		String sql = sb.toString();

		RMLog.log.debug(this, "insertSession", sql);

		update(sql, params.toArray());
	}

	/**
	 * Creates an SNMP manager entry.
	 * <p>
	 *
	 * @param managerName
	 *            - name of the snmp manager to be added
	 * @param port
	 *            - port of the remote manager.
	 * @throws CSMDBException
	 *             - This is thrown, if an SQL error occurs
	 */
	public void insertSnmpManager(String managerName, int port) throws CSMDBException {

		StringBuffer sb = new StringBuffer();

		sb.append("INSERT INTO REPMGR.SNMP_MGRS (");
		sb.append(SessionDBCmdHandler.FIELD_SNMP_MGRS_MGRNAME).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_SNMP_MGRS_PORT).append(") values(");
		sb.append("?, ");
		// The port is an int, so it is appended straight into the SQL text. Only the manager name
		// is bound.
		sb.append(port);
		sb.append(" )");

		String sql = sb.toString();

		RMLog.log.debug(this, "insertSnmpManager", sql);

		update(sql, new Object[] { managerName }, false);
	}

	/**
	 * This method will create a sequence for a session.
	 * <p>
	 *
	 * @param sessionName
	 *            - name of the session to be inserted into
	 * @param sequenceName
	 *            - name o the sequence to be inserted for the session
	 * @param direction
	 *            - start direction of the sequence, stored as 1 if true and 0
	 *            otherwise
	 * @throws CSMDBException
	 *             - This is thrown, if an SQL error occurs
	 */
	public void insertSequence(String sessionName, String sequenceName, boolean direction) throws CSMDBException {

		// The boolean is stored as 1 for true and 0 for false. The same mapping is used in
		// updateSequenceDirection.
		int intDirection = 0;
		if (direction) {
			intDirection = 1;
		}

		StringBuffer sb = new StringBuffer();

		sb.append("INSERT INTO REPMGR.SEQUENCE (");
		sb.append(SessionDBCmdHandler.FIELD_SEQUENCE_SESSIONNAME).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_SEQUENCE_SEQUENCENAME).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_SEQUENCE_DIRECTION).append(") values( ");
		sb.append(" ? , ?, ");
		// The direction number is written as a literal, so only the session and sequence names are
		// bound, in that order.
		sb.append(intDirection).append(")");

		String sql = sb.toString();

		RMLog.log.debug(this, "insertSequence", sql);

		update(sql, new Object[] { sessionName, sequenceName });
	}

	/**
	 * This method will link a site to the session
	 * <p>
	 *
	 * @param sessionName
	 *            - name of the session to be inserted into
	 * @param siteName
	 *            - name of the site the location relates to
	 * @param siteLocationID
	 *            - id of the site location
	 * @throws CSMDBException
	 *             - This is thrown, if an SQL error occurs
	 */
	public void insertSiteLocation(String sessionName, String siteName, int siteLocationID) throws CSMDBException {

		/*
		 * INSERT INTO REPMGR.SITELOCATIONS ( SESSIONNAME, SITENAME, SITELOCATIONID)
		 * values( 'sesA', 'A', 1 );
		 */

		StringBuffer sb = new StringBuffer();

		sb.append("INSERT INTO REPMGR.SITELOCATIONS (");
		sb.append(SessionDBCmdHandler.FIELD_SITELOCATION_SESSIONNAME).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_SITELOCATION_SITENAME).append(", ");
		sb.append(SessionDBCmdHandler.FIELD_SITELOCATION_LOCATIONID).append(") values( ");
		sb.append(" ? , ?, ");
		// The location ID is an int and goes into the SQL text directly. The session name and site
		// name bind to the two placeholders in that order.
		sb.append(siteLocationID).append(")");

		String sql = sb.toString();

		RMLog.log.debug(this, "insertSiteLocation", sql);

		update(sql, new Object[] { sessionName, siteName });
	}

	/**
	 * This method deletes the sequence by name the given session
	 * <p>
	 *
	 * @param sessionName
	 *            - Name of the session to be changed.
	 * @param sequenceName
	 *            - The name of the sequence
	 * @throws CSMDBException
	 *             This is thrown, if an SQL error occurs
	 */
	public void deleteSequence(String sessionName, String sequenceName) throws CSMDBException {

		StringBuffer sb = new StringBuffer();

		// Both the session name and the sequence name must match. A sequence with the same name in
		// another session is left alone.
		sb.append("DELETE FROM REPMGR.SEQUENCE WHERE ");
		sb.append(FIELD_SEQUENCE_SESSIONNAME).append("= ? ");
		sb.append(" AND ").append(FIELD_SEQUENCE_SEQUENCENAME).append(" = ?");

		String sql = sb.toString();

		update(sql, new Object[] { sessionName, sequenceName });
	}

	/**
	 * This method updates into the CSM properties table the heartbeat setting
	 * based on the given boolean.
	 *
	 * @param state
	 *            This is boolean is used to determine if a put should be done
	 *            to turn the heartbeat on or off.
	 * @throws CSMDBException
	 *             This is thrown, if an SQL error occurs
	 */
	public void updateHeartbeatSetting(boolean state) throws CSMDBException {
		// A true state maps to HEARTBEAT_ON and false maps to HEARTBEAT_OFF.
		String update;

		if (state == true) {
			update = HEARTBEAT_ON;
		} else {
			update = HEARTBEAT_OFF;
		}

		// Unlike the insert, the update passes true as the third argument to update().
		updatePropertySetting(HEARTBEAT_SETTING, update, true);
	}

	/**
	 * Writes the stored heartbeat setting back with its current value.
	 * <p>
	 *
	 * @return true, if the setting was found and updated, otherwise false
	 */
	public static boolean redoHeartbeatSetting() {
		// The method is static and works through its own handler, which is always closed in the
		// finally block. A failure to close is only logged and does not change the return value.
		boolean rc = true;

		// The current stored value is read and written back unchanged. If the key is absent,
		// nothing is written and false is returned.
		String status = findPropertySetting(HEARTBEAT_SETTING);

		SessionDBCmdHandler handler = new SessionDBCmdHandler();

		try {
			if (status != null) {
				handler.updatePropertySetting(HEARTBEAT_SETTING, status, true);
				rc = true;
			} else {
				rc = false;
				ECLog.log.error("SessionDBCmdHandler", "redoHeartbeatSetting()", "The heartbeat setting was not found "
						+ "in the REPMGR.CSMPROPERTIES table for the key: " + HEARTBEAT_SETTING);
			}
		} catch (Exception e) {
			ECLog.log.exception("SessionDBCmdHandler", "redoHeartbeatSetting()", e);
			rc = false;
		} finally {
			try {
				handler.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", "redoHeartbeatSetting():close", e);
			}
		}

		return rc;
	}

	/**
	 * This method updates a property in the CSM properties table, calling
	 * {@link #updatePropertySetting(String, String, boolean)} with false.
	 *
	 * @param name
	 *            The property of which you would like to update
	 * @param value
	 *            The value you would like to apply to the property
	 * @throws CSMDBException
	 *             This is thrown, if an SQL error occurs
	 */
	public void updatePropertySetting(String name, String value) throws CSMDBException {
		updatePropertySetting(name, value, false);
	}

	/**
	 * This method updates a property in the CSM properties table. Nothing is
	 * done if the name is null or blank or the value is null.
	 *
	 * @param name
	 *            The property of which you would like to update
	 * @param value
	 *            The value you would like to apply to the property
	 * @param execOnly
	 *            passed on to update() to choose how the statement is run
	 * @throws CSMDBException
	 *             This is thrown, if an SQL error occurs
	 */
	public void updatePropertySetting(String name, String value, boolean execOnly) throws CSMDBException {
		// A name that is empty once trimmed counts as missing. For example, "  " makes the method
		// return without touching the table or the isolation level.
		if (name == null || name.trim().length() == 0 || value == null) {
			return;
		}

		// The isolation level is changed before the statement is built. A failure here is logged
		// and the update goes ahead anyway.
		try {
			setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e2);
		}

		StringBuffer sb = new StringBuffer();

		sb.append("UPDATE REPMGR.CSMPROPERTIES");
		sb.append(" SET ").append(FIELD_CSM_PROPERTIES_PROPVALUE).append(" = ?");
		sb.append(" WHERE ").append(FIELD_CSM_PROPERTIES_PROPNAME).append(" = ?");

		String sql = sb.toString();

		RMLog.log.debug(this, "updatePropertySetting", sql);

		// The value binds first because SET comes before WHERE in the statement. This is the
		// reverse of the argument order.
		update(sql, new Object[] { value, name }, execOnly);
	}

	/**
	 * This method updates the consistency group info of a driver.
	 * <p>
	 *
	 * @param driverID
	 *            - ID of the driver to be set with CG info.
	 * @param sessionName
	 *            - Name of the session to be updated.
	 * @param controlClass
	 *            - the control object stored as the driver's CG info
	 * @param sequenceName
	 *            - Name of the sequence that contains driver.
	 * @throws CSMDBException
	 *             This is thrown, if an SQL error occurs
	 */
	public void updateDriverCGInfo(String driverID, String sessionName, DriverControl controlClass, String sequenceName)
			throws CSMDBException {

		try {
			setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e2);
		}

		StringBuffer sb = new StringBuffer();

		sb.append("UPDATE REPMGR.DRIVER SET ");
		sb.append(SessionDBCmdHandler.FIELD_DRIVER_CGINFO).append(" = ? ");
		sb.append("WHERE ").append(SessionDBCmdHandler.FIELD_DRIVER_SESSIONNAME).append(" = ? ");
		sb.append("AND ").append(SessionDBCmdHandler.FIELD_DRIVER_DRIVERID).append(" = ? ");
		sb.append("AND ").append(SessionDBCmdHandler.FIELD_DRIVER_SEQUENCENAME).append(" = ? ");

		String sql = sb.toString();

		RMLog.log.debug(this, "updateDriverCGInfo", sql);

		// The control object itself is the bound value for the CGINFO column. It is followed by
		// session, driver ID and sequence, in WHERE order.
		update(sql, new Object[] { controlClass, sessionName, driverID, sequenceName });
	}

	/**
	 * This method updates the hardware consistency group name of a driver.
	 * <p>
	 *
	 * @param driverID
	 *            - ID of the driver to be set with CG info.
	 * @param sessionName
	 *            - Name of the session to be updated.
	 * @param hwCGName
	 *            - Name of the consistency group (null stores NULL)
	 * @param sequenceName
	 *            - Name of the sequence that contains driver.
	 * @throws CSMDBException
	 *             This is thrown, if an SQL error occurs
	 */
	public void updateDriverHWCGName(String driverID, String sessionName, String hwCGName, String sequenceName)
			throws CSMDBException {

		try {
			setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e2);
		}

		StringBuffer sb = new StringBuffer();

		sb.append("UPDATE REPMGR.DRIVER");
		List<Object> params = new ArrayList<Object>();
		sb.append(" SET ").append(SessionDBCmdHandler.FIELD_DRIVER_HWCONSISTENCYGROUPNAME).append(" = ");
		// A null name is written as the SQL literal NULL with no bound value. The WHERE values
		// then start at the first placeholder.
		if (hwCGName == null) {
			sb.append("NULL");
		} else {
			sb.append("?");
			params.add(hwCGName);
		}
		sb.append(" WHERE ");
		sb.append(SessionDBCmdHandler.FIELD_DRIVER_SESSIONNAME).append(" = ? ");
		sb.append(" AND ").append(SessionDBCmdHandler.FIELD_DRIVER_DRIVERID).append(" = ? ");
		sb.append(" AND ").append(SessionDBCmdHandler.FIELD_DRIVER_SEQUENCENAME).append(" = ? ");

		String sql = sb.toString();

		RMLog.log.debug(this, "updateDriverCGInfo", sql);

		// The WHERE values are added after the optional name so the list order matches the
		// placeholder order: name if present, then session, driver, sequence.
		params.add(sessionName);
		params.add(driverID);
		params.add(sequenceName);
		update(sql, params.toArray());
	}

	/*
	 * This method updates the description for the session. A null description
	 * is stored as an empty string.
	 *
	 * @param sessionName - Name of the session to be updated.
	 *
	 * @param description - New description to update to.
	 *
	 * @throws CSMDBException This is thrown, if an SQL error occurs
	 */
	public void updateSessionDescription(String sessionName, String description) throws CSMDBException {

		StringBuffer sb = new StringBuffer();

		// A null description is stored as an empty string here. In contrast, insertSession stores
		// NULL for a null description.
		if (description == null) {
			description = "";
		}

		sb.append("UPDATE REPMGR.SESSION1");
		sb.append(" SET ").append(FIELD_SESSION_DESCRIPTION).append(" = ? ");
		sb.append("WHERE ").append(FIELD_SESSION_SESSIONNAME).append(" = ?");

		String sql = sb.toString();

		RMLog.log.debug(this, "updateSessionDescription", sql);

		update(sql, new Object[] { description, sessionName });
	}

	/*
	 * This method updates the copy rules for the session.
	 *
	 * @param sessionName - Name of the session to be updated.
	 *
	 * @param copyRules - New copy rules to update to.
	 *
	 * @throws CSMDBException This is thrown, if an SQL error occurs
	 */
	public void updateSessionCopyRules(String sessionName, CopyRules copyRules) throws CSMDBException {

		StringBuffer sb = new StringBuffer();

		sb.append("UPDATE REPMGR.SESSION1");
		sb.append(" SET ").append(FIELD_SESSION_COPYRULES).append(" = ? ");
		sb.append("WHERE ").append(FIELD_SESSION_SESSIONNAME).append(" = ?");

		String sql = sb.toString();

		RMLog.log.debug(this, "updateSessionCopyRules", sql);

		// The copy rules object is bound directly as the new COPYRULES value.
		update(sql, new Object[] { copyRules, sessionName });
	}

	/**
	 * This method updates the state for the session. A null state is stored as
	 * an empty string. <p>
	 *
	 * @param sessionName
	 *            - Name of the session to be updated.
	 * @param state
	 *            - New state to update to.
	 * @throws CSMDBException
	 *             This is thrown, if an SQL error occurs
	 */
	public void updateSessionState(String sessionName, String state) throws CSMDBException {

		try {
			setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e2);
		}

		StringBuffer sb = new StringBuffer();

		// A null state is stored as an empty string, so the column never receives NULL from this
		// method.
		if (state == null) {
			state = "";
		}

		sb.append("UPDATE REPMGR.SESSION1 SET ");
		sb.append(FIELD_SESSION_STATE).append(" = ? ");
		sb.append("WHERE ").append(FIELD_SESSION_SESSIONNAME).append(" = ? ");

		String sql = sb.toString();

		RMLog.log.debug(this, "updateSessionState", sql);

		update(sql, new Object[] { state, sessionName });
	}

	/**
	 * This method updates the direction of a sequence for a session associated
	 * with the sequencename given. The field updated is the DIRECTION column
	 * within the SEQUENCE table.
	 * <p>
	 *
	 * @param sequenceName
	 *            - name of the sequence
	 * @param sessionName
	 *            - Name of the session to be updated.
	 * @param direction
	 *            - the direction to set the sequence to, stored as 1 if true
	 *            and 0 otherwise
	 * @throws CSMDBException
	 *             This is thrown, if an SQL error occurs
	 */
	public void updateSequenceDirection(String sequenceName, String sessionName, boolean direction)
			throws CSMDBException {
		StringBuffer sb = new StringBuffer();
		// True is stored as 1 and false as 0, the same as in insertSequence.
		int intDirection = 0;

		if (direction) {
			intDirection = 1;
		}

		sb.append("UPDATE REPMGR.SEQUENCE SET ");
		sb.append(FIELD_SEQUENCE_DIRECTION).append(" = ").append(intDirection).append(" ");
		sb.append("WHERE ").append(FIELD_SEQUENCE_SESSIONNAME).append(" = ? ");
		sb.append(" AND ").append(FIELD_SEQUENCE_SEQUENCENAME).append(" = ?");

		String sql = sb.toString();

		RMLog.log.debug(this, "updateSequenceDirection", sql);

		// The session name binds first because it is the first placeholder in the WHERE clause.
		// This is the reverse of the method's argument order.
		update(sql, new Object[] { sessionName, sequenceName });
	}

	/**
	 * This method updates the production role for the session.
	 *
	 * @param sessionName
	 *            - Name of the session to be updated.
	 * @param productionRole
	 *            - the production role of the session (null stores NULL)
	 * @throws CSMDBException
	 *             This is thrown, if an SQL error occurs
	 */
	public void updateSessionProductionRole(String sessionName, String productionRole) throws CSMDBException {

		StringBuffer sb = new StringBuffer();

		sb.append("UPDATE REPMGR.SESSION1");
		List<Object> params = new ArrayList<Object>();
		sb.append(" SET ").append(FIELD_SESSION_PRODUCTIONROLE).append(" = ");
		// A null role becomes the SQL literal NULL. The session name is then the only bound value.
		if (productionRole != null) {
			sb.append("?");
			params.add(productionRole);
		} else {
			sb.append("NULL");
		}
		sb.append(" WHERE ");
		sb.append(FIELD_SESSION_SESSIONNAME).append(" = ? ");
		params.add(sessionName);

		String sql = sb.toString();

		RMLog.log.debug(this, "updateSessionProductionRole", sql);

		update(sql, params.toArray());
	}

	/**
	 * This method updates the pending state of a pair.
	 * <p>
	 *
	 * @param pair
	 *            - the pair whose pending state is stored
	 * @throws CSMDBException
	 *             This is thrown, if an SQL error occurs
	 */
	public void updatePairPendingState(PairLocal pair) throws CSMDBException {

		try {
			setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e2);
		}

		StringBuffer sb = new StringBuffer();

		String pendingState = pair.getPendingState();
		// A null pending state on the pair is stored as an empty string.
		if (pendingState == null) {
			pendingState = "";
		}

		sb.append("UPDATE REPMGR.PAIR SET ");
		sb.append(FIELD_PAIR_PENDINGSTATE).append(" = ? ");
		sb.append("WHERE ").append(FIELD_PAIR_SOURCEID).append(" = ?");
		sb.append(" AND ").append(FIELD_PAIR_TARGETID).append(" = ?");
		sb.append(" AND ").append(FIELD_PAIR_SESSIONNAME).append(" = ? ");

		String sql = sb.toString();

		RMLog.log.debug(this, "updatePairPendingState", sql);

		// The first value is the new pending state. It is followed by the key columns in WHERE
		// order: source ID, target ID, session name.
		update(sql, new Object[] { pendingState, pair.getSourceID(), pair.getTargetID(), pair.getSessionName() });
	}

	/**
	 * This update method stores the last result of an individual pair on the
	 * PAIR table.
	 * <p>
	 *
	 * @param pair
	 *            - <code>Pair</code> being updated with result
	 * @throws CSMDBException
	 *             - This is thrown, if an SQL error occurs
	 */
	public void updatePairLastResult(PairLocal pair) throws CSMDBException {
		try {
			setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e2);
		}

		CmdResult result = pair.getLastResult();

		String lastResultMsgKey = result.getMsgKey();
		String[] inserts = result.getInserts();
		int resultType = result.getResultType();

		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE REPMGR.PAIR SET ");
		// The result type is an int, so it is written straight into the SQL text. Only the message
		// key, inserts and time go in as bound values.
		sb.append(FIELD_PAIR_LASTRESULTTYPE).append(" = ").append(resultType).append(", ");
		sb.append(FIELD_PAIR_LASTRESULTMSGKEY).append(" = ?, ");
		sb.append(FIELD_PAIR_LASTRESULTINSERTS).append(" = ?, ");
		sb.append(FIELD_PAIR_LASTRESULTTIME).append(" = ? ");
		// The WHERE clause picks one pair by source ID, target ID and session name. The last three
		// bound values must stay in that order: source ID, target ID, session name.
		sb.append("WHERE ").append(FIELD_PAIR_SOURCEID).append(" = ?");
		sb.append(" AND ").append(FIELD_PAIR_TARGETID).append(" = ?");
		sb.append(" AND ").append(FIELD_PAIR_SESSIONNAME).append(" = ? ");

		String sql = sb.toString();

		RMLog.log.debug(this, "updatePairLastResult", sql);
		// The time is rebuilt from the milliseconds of the result's base date, so the stored value
		// carries that instant and not the moment of the update. The result and its base date must
		// not be null, or this method throws before any SQL runs.
		Timestamp time = new Timestamp(result.getBaseDate().getTime());
		// The six values bind in order to the placeholders for message key, inserts, time, source
		// ID, target ID and session name. The inserts array is passed as one value for one column.
		update(sql, new Object[] { lastResultMsgKey, inserts, time, pair.getSourceID(), pair.getTargetID(),
				pair.getSessionName() });

	}

	/**
	 * This method updates the last result data for pairs contained within a
	 * hardware consistency group.
	 * <p>
	 *
	 * @param driverID
	 *            - id of the driver
	 * @param sessionName
	 *            - name of the session the driver belongs
	 * @param result
	 *            - The command execution result
	 * @param sequenceName
	 *            - name of the sequence in which the drivers pairs are contained
	 * @throws CSMDBException
	 *             - This is thrown, if an SQL error occurs
	 */
	public void updatePairLastResults(String driverID, String sessionName, CmdResult result, String sequenceName)
			throws CSMDBException {
		// A failure to set the isolation level is only logged. The update still runs at whatever
		// level the connection already had.
		try {
			setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e2);
		}

		String lastResultMsgKey = result.getMsgKey();
		String[] inserts = result.getInserts();
		int resultType = result.getResultType();

		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE REPMGR.PAIR SET ");
		sb.append(FIELD_PAIR_LASTRESULTTYPE).append(" = ").append(resultType).append(", ");
		sb.append(FIELD_PAIR_LASTRESULTMSGKEY).append(" = ?, ");
		sb.append(FIELD_PAIR_LASTRESULTINSERTS).append(" = ?, ");
		sb.append(FIELD_PAIR_LASTRESULTTIME).append(" = ? ");
		// The rows are picked by session, driver and sequence. The bound values at the end of the
		// update call follow that same order.
		sb.append("WHERE ").append(FIELD_PAIR_SESSIONNAME).append(" = ? ");
		sb.append(" AND ").append(FIELD_PAIR_DRIVERID).append(" = ? ");
		sb.append(" AND ").append(FIELD_PAIR_SEQUENCENAME).append(" = ? ");
		// Only pairs flagged 1 in ISINHWCONSISTENCYGROUP are changed. Other pairs of the same
		// driver, session and sequence keep their last result.
		sb.append(" AND ").append(FIELD_PAIR_ISINHWCONSISTENCYGROUP).append(" = 1");

		String sql = sb.toString();

		RMLog.log.debug(this, "updatePairLastResult", sql);

		Timestamp time = new Timestamp(result.getBaseDate().getTime());
		// The value order must match the placeholders: message key, inserts, time, session name,
		// driver ID, sequence name.
		update(sql, new Object[] { lastResultMsgKey, inserts, time, sessionName, driverID, sequenceName });

	}

  /**
   * Every "?" is filled positionally from the Object array passed to update(). Any SET or WHERE
   * column added as a placeholder needs its value inserted at the matching index. Booleans are
   * written into the SQL text as 1/0 literals and take no slot.
   */
  public void updatePairInformation(PairLocal pair, String dbCGName, boolean dbIsInHwCG, String theTimestamp, boolean dbIsConsistent, boolean dbIsShadowing, boolean theDirection) throws CSMDBException {
    // A failure to switch to READ_UNCOMMITTED is logged and swallowed. The update then runs under
    // whatever isolation the connection already has.
    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    int dbIsInCGInt = dbIsInHwCG?1:0;
    int dBisConsistentInt = dbIsConsistent?1:0;
    int dBisShadowingInt = dbIsShadowing?1:0;
    int dBdirectionInt = theDirection?1:0;

    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("ISNEW").append(" = ").append(dbIsInCGInt).append(", ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    sb.append("ISCONSISTENT").append(" = ").append(dBisConsistentInt).append(", ");
    sb.append("ISSHADOWING").append(" = ").append(dBisShadowingInt).append(", ");
    sb.append("ISINHWCONSISTENCYGROUP").append(" = ").append(dBdirectionInt);
    sb.append(" WHERE ");
    sb.append("SOURCEID").append(" = ? ");
    sb.append(" AND ").append("TARGETID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    String sql = sb.toString();
    // String.valueOf turns a null dbCGName or theTimestamp into the four-character text "null"
    // rather than SQL NULL, so a null argument is stored as that text.
    int rowCount = update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(theTimestamp), String.valueOf(pair.getSourceID()), String.valueOf(pair.getTargetID()), pair.getSessionName()});
    RMLog.log.debug(this, "updatePairInformation1", "Number of rows updated = "+rowCount+"; SQL="+sql);
  }

  public void updatePairInformation(String dbSourceID, String dbDriverID, String sessionName, String dbCGName, boolean dbIsInHwCG, String theTimestamp, boolean dbIsConsistent, boolean dbIsShadowing, boolean dbIsDirection, String sequenceName) throws CSMDBException {
    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    int dbIsInCGInt = dbIsInHwCG?1:0;
    int dbIsConsistentInt = dbIsConsistent?1:0;
    int dbIsShadowingInt = dbIsShadowing?1:0;
    int dBisDirectionInt = dbIsDirection?1:0;

    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("ISNEW").append(" = ").append(dbIsInCGInt).append(", ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    sb.append("ISCONSISTENT").append(" = ").append(dbIsConsistentInt).append(", ");
    sb.append("ISSHADOWING").append(" = ").append(dbIsShadowingInt).append(", ");
    sb.append("ISINHWCONSISTENCYGROUP").append(" = ").append(dBisDirectionInt);
    sb.append(" WHERE ");
    sb.append("SOURCEID").append(" = ? ");
    sb.append(" AND ").append("DRIVERID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
    String sql = sb.toString();
    int rowCount = update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(theTimestamp), String.valueOf(dbSourceID), dbDriverID, sessionName, sequenceName});
    RMLog.log.debug(this, "updatePairInformation1", "Number of rows updated = "+rowCount+"; SQL="+sql);
 }

  /**
   * Only rows whose STATE1 still equals expectedState are changed, so this works as a
   * compare-and-set on the pair state. If another writer has already moved the pair on, zero rows
   * match. The count is only logged, never returned, so the caller cannot tell that nothing was
   * written.
   */
  public void updatePairInformation(String dbSourceID, String dbDriverID, String expectedState, String sessionName, String dbCGName, boolean dbIsInHwCG, String theTimestamp, boolean dbIsConsistent, boolean dbIsShadowing, boolean dbIsDirection, String sequenceName) throws CSMDBException {
    RMLog.log.trace(this, "updatePairInformation", "only update if in state "+expectedState);
    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    int dbIsInCGInt = dbIsInHwCG?1:0;
    int dbIsConsistentInt = dbIsConsistent?1:0;
    int dbIsShadowingInt = dbIsShadowing?1:0;
    int dBisDirectionInt = dbIsDirection?1:0;

    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("ISNEW").append(" = ").append(dbIsInCGInt).append(", ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    sb.append("ISCONSISTENT").append(" = ").append(dbIsConsistentInt).append(", ");
    sb.append("ISSHADOWING").append(" = ").append(dbIsShadowingInt).append(", ");
    sb.append("ISINHWCONSISTENCYGROUP").append(" = ").append(dBisDirectionInt);
    sb.append(" WHERE ");
    sb.append("SOURCEID").append(" = ? ");
    sb.append(" AND ").append("DRIVERID").append(" = ? ");
    // only pairs still in the expected state are updated
    sb.append(" AND ").append("STATE1").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
    String sql = sb.toString();
    // Binding order follows the placeholders: STATE1, TIMESTAMP1, SOURCEID, DRIVERID, STATE1
    // (expected), SESSIONNAME, SEQUENCENAME. That is seven values for seven '?'.
    int rowCount = update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(theTimestamp), String.valueOf(dbSourceID), dbDriverID, expectedState, sessionName, sequenceName});
    RMLog.log.debug(this, "updatePairInformation1", "Number of rows updated = "+rowCount+"; SQL="+sql);
 }

  public void updatePairInformation(PairLocal pair, String dbCGName, String theTimestamp, boolean dBisConsistent, boolean dBisShadowing) throws CSMDBException {
	    try {
	      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
	    } catch(CSMDBException dbe) {
	      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
	    }
	    int dBisConsistentInt = dBisConsistent?1:0;
	    int dBisShadowingInt = dBisShadowing?1:0;
	    StringBuffer sb = new StringBuffer();
	    sb.append("UPDATE REPMGR.PAIR SET ");
	    sb.append("STATE1").append(" = ?, ");
	    sb.append("TIMESTAMP1").append(" = ?, ");
	    sb.append("ISCONSISTENT").append(" = ").append(dBisConsistentInt).append(", ");
	    sb.append("ISSHADOWING").append(" = ").append(dBisShadowingInt);
	    sb.append(" WHERE ");
	    sb.append("SOURCEID").append(" = ? ");
	    sb.append(" AND ").append("TARGETID").append(" = ? ");
	    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
	    String sql = sb.toString();
	    int rowCount = update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(theTimestamp), String.valueOf(pair.getSourceID()), String.valueOf(pair.getTargetID()), pair.getSessionName()});
	    RMLog.log.debug(this, "updatePairInformation2", "Number of rows updated = "+rowCount+"; SQL="+sql);
  }

  /**
   * cdr is required here. Its type goes into the SQL text, and its key, inserts and base date are
   * bound.
   */
  public void updatePairInformation(PairLocal pair, String dbCGName, boolean dbIsNew, String theTimestamp, boolean dBisConsistent, boolean dBisShadowing, CmdResult cdr)  throws CSMDBException {
    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    int dBisConsistentInt = dBisConsistent?1:0;
    int dBIsShadowingInt = dBisShadowing?1:0;
    int dbIsNewInt = dbIsNew?1:0;

    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    sb.append("ISCONSISTENT").append(" = ").append(dBisConsistentInt).append(", ");
    sb.append("ISSHADOWING").append(" = ").append(dBIsShadowingInt).append(", ");
    sb.append("ISNEW").append(" = ").append(dbIsNewInt).append(", ");
    sb.append("LASTRESULTMSGKEY").append(" = ?, ");
    sb.append("LASTRESULTTYPE").append(" = ").append(cdr.getResultType()).append(", ");
    sb.append("LASTRESULTINSERTS").append(" = ? ").append(", ");
    sb.append("LASTRESULTTIME").append(" = ? ");

    sb.append(" WHERE ");
    sb.append("SOURCEID").append(" = ? ");
    sb.append(" AND ").append("TARGETID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    String sql = sb.toString();
    RMLog.log.debug(this, "updatePairInformation", sql);
    // The update count is neither logged nor returned.
    update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(theTimestamp), String.valueOf(cdr.getMsgKey()), cdr.getInserts(), new java.sql.Timestamp(cdr.getBaseDate().getTime()), String.valueOf(pair.getSourceID()), String.valueOf(pair.getTargetID()), pair.getSessionName()});

  }

  public void updatePairInformation(PairLocal pair, String dbCGName, String dbPendingState, boolean dbIsNew, String theTimestamp, boolean dBisConsistent, boolean dBisShadowing, CmdResult cdr) throws CSMDBException {
    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    int dBisConsistentInt = dBisConsistent?1:0;
    int dBisShadowingInt = dBisShadowing?1:0;
    int dBisNewInt = dbIsNew?1:0;
    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("PENDINGSTATE").append(" = ?, ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    sb.append("ISCONSISTENT").append(" = ").append(dBisConsistentInt).append(", ");
    sb.append("ISSHADOWING").append(" = ").append(dBisShadowingInt).append(", ");
    sb.append("ISNEW").append(" = ").append(dBisNewInt).append(", ");
    sb.append("LASTRESULTMSGKEY").append(" = ?, ");
    sb.append("LASTRESULTTYPE").append(" = ").append(cdr.getResultType()).append(", ");
    sb.append("LASTRESULTINSERTS").append(" = ? ").append(", ");
    sb.append("LASTRESULTTIME").append(" = ? ");

    sb.append(" WHERE ");
    sb.append("SOURCEID").append(" = ? ");
    sb.append(" AND ").append("TARGETID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    String sql = sb.toString();
    RMLog.log.debug(this, "updatePairInformation", sql);
    update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(dbPendingState), String.valueOf(theTimestamp), String.valueOf(cdr.getMsgKey()), cdr.getInserts(), new java.sql.Timestamp(cdr.getBaseDate().getTime()), String.valueOf(pair.getSourceID()), String.valueOf(pair.getTargetID()), pair.getSessionName()});
   }

  /**
   * Here the shadowing flag comes before the consistent flag, the reverse of the sibling
   * overloads. Callers passing positional booleans must follow this order.
   */
  public void updatePairInformation(PairLocal pair, String dbCGName, String dbPendingState, boolean dbIsNew, String theTimestamp, boolean dBisShadowing, boolean dBisConsistent, CmdResult cdr, int pendingReason, boolean dbIsInHwConsistencyGroup, boolean dbIsDirection) throws CSMDBException {
    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    int dBisConsistentInt = dBisConsistent?1:0;
    int dBisShadowingInt = dBisShadowing?1:0;
    int dBisNewInt = dbIsNew?1:0;
    int dBisInHwConsistencyGroupInt = dbIsInHwConsistencyGroup?1:0;
    int dBdirectionInt = dbIsDirection?1:0;
    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("PENDINGSTATE").append(" = ?, ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    sb.append("ISCONSISTENT").append(" = ").append(dBisConsistentInt).append(", ");
    sb.append("ISSHADOWING").append(" = ").append(dBisShadowingInt).append(", ");
    sb.append("ISNEW").append(" = ").append(dBisNewInt).append(", ");
    sb.append("ISINHWCONSISTENCYGROUP").append(" = ").append(dBisInHwConsistencyGroupInt).append(", ");
    sb.append("DIRECTION").append(" = ").append(dBdirectionInt).append(", ");
    // pendingReason is an int and is written into the SQL as a literal, so it takes no parameter
    // slot.
    sb.append("PENDINGREASONCODE").append(" = ").append(pendingReason).append(", ");
    sb.append("LASTRESULTMSGKEY").append(" = ?, ");
    // The result type is inlined into the SQL text. Only the message key, inserts and time are
    // bound.
    sb.append("LASTRESULTTYPE").append(" = ").append(cdr.getResultType()).append(", ");
    sb.append("LASTRESULTINSERTS").append(" = ? ").append(", ");
    sb.append("LASTRESULTTIME").append(" = ? ");
    sb.append(" WHERE ");
    sb.append("SOURCEID").append(" = ? ");
    sb.append(" AND ").append("TARGETID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    String sql = sb.toString();
    RMLog.log.debug(this, "updatePairInformation", sql);
    // cdr and cdr.getBaseDate() are dereferenced unconditionally, so this overload requires a
    // non-null result with a base date. Nine placeholders take nine values, in the order the SET
    // and WHERE clauses list them.
    update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(dbPendingState), String.valueOf(theTimestamp), String.valueOf(cdr.getMsgKey()), cdr.getInserts(), new java.sql.Timestamp(cdr.getBaseDate().getTime()), String.valueOf(pair.getSourceID()), String.valueOf(pair.getTargetID()), pair.getSessionName()});

  }

  /**
   * This delegates with isndirection = true, so only pairs whose ISINHWCONSISTENCYGROUP is
   * currently 1 are touched.
   */
  public void updatePairInfoByDriver(String dbSessionName, String dBdriverID, String dbCGName, boolean dbIsInHwCG, String theTimestamp, boolean dBisConsistent, boolean dBisShadowing, boolean dBdirection, CmdResult cdr, String sequenceName) throws CSMDBException {
    updatePairInfoByDriver(dbSessionName, dBdriverID, dbCGName, dbIsInHwCG, theTimestamp, dBisConsistent, dBisShadowing, dBdirection, cdr, true, sequenceName);
  }

  /**
   * isndirection does not change a column. It filters rows by the current ISINHWCONSISTENCYGROUP
   * value (true = 1, false = 0).
   */
  public void updatePairInfoByDriver(String dbSessionName, String dBdriverID, String dbCGName, boolean dbIsInHwCG, String theTimestamp, boolean dBisConsistent, boolean dBisShadowing, boolean dBdirection, CmdResult cdr, boolean isndirection, String sequenceName) throws CSMDBException {
    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }

    // A null cdr is allowed here. The LASTRESULT columns are then left out of both the SQL and the
    // bound values, and keep their stored values.
    boolean mdCdrInfo = false;
    if( null != cdr) {
    	mdCdrInfo = true;
    }
    int dbIsInHwCGInt = dbIsInHwCG?1:0;
    int dBisConsistentInt = dBisConsistent?1:0;
    int dBisShadowingInt = dBisShadowing?1:0;
    int dBdirectionInt = dBdirection?1:0;
    int isdirection = isndirection?1:0;
    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("ISNEW").append(" = ").append(dbIsInHwCGInt).append(", ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    sb.append("ISCONSISTENT").append(" = ").append(dBisConsistentInt).append(", ");
    sb.append("ISSHADOWING").append(" = ").append(dBisShadowingInt).append(", ");
    // The same column is also tested in the WHERE clause below. If the new value differs from the
    // filter value, the updated rows no longer match, and a repeat call with the same filter
    // updates none of them.
    sb.append("ISINHWCONSISTENCYGROUP").append(" = ").append(dBdirectionInt);
    
    // The leading ", " continues the SET list after the last fixed column. The clause order here
    // is key, inserts, time, which must match the array built at the cdr branch below.
    if(mdCdrInfo) {
    	sb.append(", ").append("LASTRESULTTYPE").append(" = ").append(cdr.getResultType()).append(", ");
    	sb.append("LASTRESULTMSGKEY").append(" = ?,");
        sb.append("LASTRESULTINSERTS").append(" = ? ").append(", ");
        sb.append("LASTRESULTTIME").append(" = ? ");
    }
    
    sb.append(" WHERE ");
    sb.append("DRIVERID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
    sb.append(" AND ").append("ISINHWCONSISTENCYGROUP").append(" = ").append(isdirection);
    String sql = sb.toString();
    int rowCount = 0;
    // Two argument layouts, one with five values and one with eight, mirror the two SQL shapes
    // built above. Changing one shape without the other misaligns the bindings.
    if(mdCdrInfo) {
    	rowCount = update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(theTimestamp), String.valueOf(cdr.getMsgKey()), cdr.getInserts(), new java.sql.Timestamp(cdr.getBaseDate().getTime()), dBdriverID, dbSessionName, sequenceName});
    } else {
    	rowCount = update(sql, new Object[]{String.valueOf(dbCGName), String.valueOf(theTimestamp), dBdriverID, dbSessionName, sequenceName});
    }
    RMLog.log.debug(this, "updatePairInfoByDriver", "number of rows updated = "+rowCount+"; SQL="+sql);
 }

  /**
   * The parameter list is built alongside the SQL, so optional columns keep their values in step
   * with their placeholders.
   */
  public void updatePairInfoByDriver(String dbSessionName, String dBdriverID, String dbCGName, String theTimestamp, boolean dbIsInHwCG, boolean dBisConsistent, boolean dBisShadowing, boolean dBisDirection, CmdResult cdr, String sequenceName) throws CSMDBException {
	  try {
	      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
	    } catch(CSMDBException dbe) {
	      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
	    }

	    int dbIsInHwCGInt = dbIsInHwCG?1:0;
	    int dbIsConsistentInt = dBisConsistent?1:0;
	    int dbIsShadowingInt = dBisShadowing?1:0;
	    int dbIsInHwConsistencyGroupInt = dBisDirection?1:0;

	    StringBuffer sb = new StringBuffer();
	    List<Object> params = new ArrayList<Object>();
	    sb.append("UPDATE REPMGR.PAIR SET ");
	    sb.append("STATE1").append(" = ?, ");
	    params.add(String.valueOf(dbCGName));

	    // A null timestamp leaves TIMESTAMP1 out of the statement, so the stored value stays
	    // unchanged. This differs from the overloads that would store the text "null".
	    if (theTimestamp != null)
	    {
	        sb.append("TIMESTAMP1").append(" = ?, ");
	        params.add(theTimestamp);
	    }

	    sb.append("ISNEW").append(" = ").append(dbIsInHwCGInt).append(", ");
	    sb.append("ISCONSISTENT").append(" = ").append(dbIsConsistentInt).append(", ");
	    sb.append("ISSHADOWING").append(" = ").append(dbIsShadowingInt).append(", ");
	    sb.append("ISINHWCONSISTENCYGROUP").append(" = ").append(dbIsInHwConsistencyGroupInt);
	    // The placeholders are written in the order inserts, message key, time. The values added
	    // further down must follow that same order.
	    if (cdr != null) {
	        sb.append(", ");
	        sb.append("LASTRESULTINSERTS").append(" = ?, ");
	        sb.append("LASTRESULTMSGKEY").append(" = ?, ");
	        sb.append("LASTRESULTTIME").append(" = ?, ");
	        sb.append("LASTRESULTTYPE").append(" = ").append(cdr.getResultType());
	    }

	    sb.append(" WHERE ");
	    sb.append("DRIVERID").append(" = ? ");
	    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
	    sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
	    String sql = sb.toString();
	    int rowCount = 0;
	    if (cdr != null) {
	        // The cdr values are added only after the SQL is finished, but before the WHERE
	        // values, because the SET placeholders come first in the statement.
	        Timestamp ts = new java.sql.Timestamp(cdr.getBaseDate().getTime());
	        params.add(cdr.getInserts());
	        params.add(String.valueOf(cdr.getMsgKey()));
	        params.add(ts);
	    }
	    params.add(dBdriverID);
	    params.add(dbSessionName);
	    params.add(sequenceName);
	    // Example: with both a timestamp and a cdr, the array holds eight values in this order:
	    // state, timestamp, inserts, message key, time, driver, session, sequence. Without either,
	    // it holds four.
	    rowCount = update(sql, params.toArray());
	    RMLog.log.debug(this, "updatePairInfoByDriver", "Number of rows updated = "+rowCount+"; SQL="+sql);
  }

/**
 * Updates the state and IsInHwConsistencyGroup flag of all pairs of a driver
 * that are currently in a hardware consistency group.
 */
public void updatePairInfoByDriver(String theSession, String dbDriverID, String cgName, boolean dBIsInHwCG, String theSequence) throws CSMDBException {
    int dbIsInHwCGInt = dBIsInHwCG?1:0;
    try {
        setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
        ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("ISINHWCONSISTENCYGROUP").append(" = ").append(dbIsInHwCGInt).append(" ");
    sb.append(" WHERE ");
    sb.append("DRIVERID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
    // The flag value 1 is a fixed literal, independent of dBIsInHwCG.
    sb.append(" AND ").append("ISINHWCONSISTENCYGROUP").append(" = 1");
    String sql = sb.toString();
    int rowCount = 0;
    // cgName is bound to STATE1. The remaining values follow the WHERE order: driver, session,
    // sequence.
    rowCount = update(sql, new Object[]{String.valueOf(cgName), dbDriverID, theSession, theSequence});
    RMLog.log.debug(this, "updatePairInfoByDriver", "Number of rows updated = "+rowCount+"; SQL="+sql);
}

/**
 * dbIsDirection is written as a 1/0 literal into ISSHADOWING. cdr may be null, in which case the
 * last-result columns are not touched.
 */
public void updatePairInfoByDriver(String SessionName, String dBdriverID, String PairState, String theTimestamp, boolean dbIsDirection, CmdResult cdr, String sequenceName) throws CSMDBException {

    try {
      setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
    } catch(CSMDBException dbe) {
      ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", dbe);
    }
    boolean mdCdrInfo = false;
    if( null != cdr) {
    	mdCdrInfo = true;
    }
    int dbDirectionInt = dbIsDirection?1:0;
    StringBuffer sb = new StringBuffer();
    sb.append("UPDATE REPMGR.PAIR SET ");
    sb.append("STATE1").append(" = ?, ");
    sb.append("TIMESTAMP1").append(" = ?, ");
    // Without a cdr this is the last SET column. The cdr branch prefixes its own comma.
    sb.append("ISSHADOWING").append(" = ").append(dbDirectionInt);
    
    if(mdCdrInfo) {
    	sb.append(", ").append("LASTRESULTTYPE").append(" = ").append(cdr.getResultType()).append(", ");
    	sb.append("LASTRESULTMSGKEY").append(" = ?,");
        sb.append("LASTRESULTINSERTS").append(" = ? ").append(", ");
        sb.append("LASTRESULTTIME").append(" = ? ");
    }
    
    sb.append(" WHERE ");
    sb.append("DRIVERID").append(" = ? ");
    sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
    sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
    String sql = sb.toString();
    int rowCount = 0;
    // The argument arrays must match the SQL shape chosen by mdCdrInfo: eight values with a cdr,
    // five without.
    if(mdCdrInfo) {
    	rowCount = update(sql, new Object[]{String.valueOf(PairState), String.valueOf(theTimestamp), String.valueOf(cdr.getMsgKey()), cdr.getInserts(), new java.sql.Timestamp(cdr.getBaseDate().getTime()), dBdriverID, SessionName, sequenceName});
    }
    else{
    	rowCount = update(sql, new Object[]{String.valueOf(PairState), String.valueOf(theTimestamp), dBdriverID, SessionName, sequenceName});
    }
    RMLog.log.debug(this, "updatePairInfoByDriver", "Number of rows updated = "+rowCount+"; SQL="+sql);
 }		
	/**
	 * Method updatePairInfoByDriver
	 * @param  String sessionName
	 * @param  String driverId
	 * @param  String pairState
	 * @param  String pairTimestamp
	 * @param  boolean pairIsShadowing
	 * @param  boolean pairIsConsistent
	 * @param  CmdResult result
	 * @param  String sequenceName
	 * @throws CSMDBException
	 * 
	 * 
	 * DB setup: set isolation level 1 (READ UNCOMMITTED)
	 */
	public void updatePairInfoByDriver(String sessionName, String driverId, String pairState, 
			        				   String pairTimestamp, boolean pairIsShadowing, boolean pairIsConsistent, 
			        				   CmdResult result, String sequenceName) throws CSMDBException
	{
		// DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		// A null result leaves the LASTRESULT columns untouched, so the pair's previous result
		// survives the update rather than being cleared.
		boolean insertResult = (result != null)? true : false;
		
		int pairIsConsistentInt = 0;
		if(pairIsConsistent) pairIsConsistentInt = 1;
		
		int pairIsShadowingInt = 0;
		if(pairIsShadowing) pairIsShadowingInt = 1;
				
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("STATE1").append(" = ?, ");
		updateSQL.append("TIMESTAMP1").append(" = ?, ");
		// Flags are written into the SQL text as 0 or 1, so they take no entries in the parameter
		// array. Only the '?' markers count when lining up values.
		updateSQL.append("ISSHADOWING").append(" = ").append(pairIsShadowingInt).append(", ");
		updateSQL.append("ISCONSISTENT").append(" = ").append(pairIsConsistentInt);
		if(insertResult)
		{
			// LASTRESULTTYPE is appended into the SQL text, not bound, so only the msg key,
			// inserts and time take placeholders. That is why the result branch adds three values
			// to the parameter array, not four.
			updateSQL.append(", ").append("LASTRESULTTYPE").append(" = ").append(result.getResultType()).append(", ");
			updateSQL.append("LASTRESULTMSGKEY").append(" = ?,");
			updateSQL.append("LASTRESULTINSERTS").append(" = ? ").append(", ");
			updateSQL.append("LASTRESULTTIME").append(" = ? ");
		}
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND ").append("SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND ").append("SEQUENCENAME").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		// Parameter order must match the placeholders as they appear in the SQL: state, timestamp,
		// then the three result values, then the WHERE keys. Each SET placeholder added or removed
		// needs the same change in both branches here.
		if(insertResult) rowsModified = this.update(sql, new Object[]{pairState, pairTimestamp, result.getMsgKey(), result.getInserts(), new java.sql.Timestamp(result.getBaseDate().getTime()), driverId, sessionName, sequenceName});
		else rowsModified = this.update(sql, new Object[]{pairState, pairTimestamp, driverId, sessionName, sequenceName});
		RMLog.log.debug(this, "updatePairInfoByDriver", "Number of rows updated = "+rowsModified+"; SQL="+sql);
	}

	/**
	 * Method updatePairInState
	 * @param  String sessionName
	 * @param  String driverId
	 * @param  String oldState
	 * @param  String newState
	 * @param  boolean pairIsNew
	 * @param  String pairTimestamp
	 * @param  boolean pairIsConsistent
	 * @param  boolean pairIsShadowing
	 * @param  boolean pairIsInCG
	 * @param  CmdResult result
	 * @param  String sequenceName
	 * @throws CSMDBException
	 * 
	 * DB setup: set isolation level 1 (READ UNCOMMITTED)
	 */
	public void updatePairInState(String sessionName, String driverId, String oldState, String newState, boolean pairIsNew, 
								  String pairTimestamp, boolean pairIsConsistent, boolean pairIsShadowing, boolean pairIsInCG, 
								  CmdResult result, String sequenceName) throws CSMDBException
	{
		// DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		boolean insertResult = (result != null)? true : false;
		
		int pairIsNewInt = 0;
		if(pairIsNew) pairIsNewInt = 1;
		
		int pairIsConsistentInt = 0;
		if(pairIsConsistent) pairIsConsistentInt = 1;
		
		int pairIsShadowingInt = 0;
		if(pairIsShadowing) pairIsShadowingInt = 1;
		
		int pairIsInCGInt = 0;
		if(pairIsInCG) pairIsInCGInt = 1;
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("STATE1").append(" = ?, ");
		updateSQL.append("ISNEW").append(" = ").append(pairIsNewInt).append(", ");
		updateSQL.append("TIMESTAMP1").append(" = ?, ");
		updateSQL.append("ISCONSISTENT").append(" = ").append(pairIsConsistentInt).append(", ");
		updateSQL.append("ISSHADOWING").append(" = ").append(pairIsShadowingInt).append(", ");
		// Unlike updatePairInfoByDriver, this method also writes ISNEW and ISINHWCONSISTENCYGROUP.
		// Both start as 0 and become 1 when the flag is true.
		updateSQL.append("ISINHWCONSISTENCYGROUP").append(" = ").append(pairIsInCGInt);
		if(insertResult)
		{
			updateSQL.append(", ").append("LASTRESULTTYPE").append(" = ").append(result.getResultType()).append(", ");
			updateSQL.append("LASTRESULTMSGKEY").append(" = ?,");
			updateSQL.append("LASTRESULTINSERTS").append(" = ? ").append(", ");
			updateSQL.append("LASTRESULTTIME").append(" = ? ");
		}
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND ").append("SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND ").append("SEQUENCENAME").append(" = ? ");
		// STATE1 appears both in SET and in WHERE. The WHERE copy tests the value before the
		// update, so this moves pairs only out of oldState.
		updateSQL.append(" AND ").append("STATE1").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		// oldState is the last value because the STATE1 filter is the last placeholder. A row
		// whose state no longer equals oldState is left alone, so a changed state makes this a
		// no-op that returns zero rows, with no exception.
		if(insertResult) rowsModified = this.update(sql, new Object[]{newState, pairTimestamp, result.getMsgKey(), result.getInserts(), new java.sql.Timestamp(result.getBaseDate().getTime()), driverId, sessionName, sequenceName, oldState});
		else rowsModified = this.update(sql, new Object[]{newState, pairTimestamp, driverId, sessionName, sequenceName, oldState});
		RMLog.log.debug(this, "updatePairInState", "Number of rows updated = "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * Sets the hardware consistency group flag on a single pair, which source ID, target ID and
	 * session name pick out.
	 */
	public void updatePairIsInCG(PairLocal pairLocal, boolean pairIsInCg) throws CSMDBException
	{
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		int pairIsInCgInt = 0;
		if(pairIsInCg) pairIsInCgInt = 1;
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("ISINHWCONSISTENCYGROUP").append(" = ").append(pairIsInCgInt);
		updateSQL.append(" WHERE ");
		updateSQL.append("SOURCEID").append(" = ? ");
		updateSQL.append(" AND TARGETID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		rowsModified = this.update(sql, new Object[]{pairLocal.getSourceID(), pairLocal.getTargetID(), pairLocal.getSessionName()});
		RMLog.log.debug(this, "updatePairIsInCG", "Number of rows updated = "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * Writes ISNEW, ISCONSISTENT and ISINHWCONSISTENCYGROUP together for one pair, keyed by
	 * source, target and session. All three columns are overwritten, so a caller that means to
	 * change one must pass the current values of the other two.
	 */
	public void updatePairConsistency(PairLocal pairLocal, boolean pairIsNew, boolean pairIsConsistent, boolean pairIsInCG) throws CSMDBException
	{
		int pairIsNewInt;
		if(pairIsNew) pairIsNewInt = 1;
		else pairIsNewInt = 0;
		
		int pairIsConsistentInt;
		if(pairIsConsistent) pairIsConsistentInt = 1;
		else pairIsConsistentInt = 0;
		
		int pairIsInCGInt;
		if(pairIsInCG) pairIsInCGInt = 1;
		else pairIsInCGInt = 0;
		
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("ISNEW").append(" = ").append(pairIsNewInt);
		updateSQL.append(", ").append("ISCONSISTENT").append(" = ").append(pairIsConsistentInt);
		updateSQL.append(", ").append("ISINHWCONSISTENCYGROUP").append(" = ").append(pairIsInCGInt);
		updateSQL.append(" WHERE ");
		updateSQL.append("SOURCEID").append(" = ? ");
		updateSQL.append(" AND TARGETID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		rowsModified = this.update(sql, new Object[]{pairLocal.getSourceID(), pairLocal.getTargetID(), pairLocal.getSessionName()});
		RMLog.log.debug(this, "updatePairIsInCG", "Number of rows updated = "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * This overload keys by source, driver, session and sequence rather than source and target.
	 * With no target in the key, it can match several pairs that share a source within the driver.
	 */
	public void updatePairConsistency(String sourceId, String driverId, String sessionName, 
			                          boolean pairIsNew, boolean pairIsConsistent, boolean pairIsInCG, String sequenceName) throws CSMDBException
	{
		int pairIsNewInt;
		if(pairIsNew) pairIsNewInt = 1;
		else pairIsNewInt = 0;
		
		int pairIsConsistentInt;
		if(pairIsConsistent) pairIsConsistentInt = 1;
		else pairIsConsistentInt = 0;
		
		int pairIsInCGInt;
		if(pairIsInCG) pairIsInCGInt = 1;
		else pairIsInCGInt = 0;
		
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("ISNEW").append(" = ").append(pairIsNewInt);
		updateSQL.append(", ").append("ISCONSISTENT").append(" = ").append(pairIsConsistentInt);
		updateSQL.append(", ").append("ISINHWCONSISTENCYGROUP").append(" = ").append(pairIsInCGInt);
		updateSQL.append(" WHERE ");
		updateSQL.append("SOURCEID").append(" = ? ");
		updateSQL.append(" AND DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		rowsModified = this.update(sql, new Object[]{sourceId, driverId, sessionName, sequenceName});
		RMLog.log.debug(this, "updatePairIsInCG", "Number of rows updated = "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * Sets the consistency group flag on every pair of the driver in the given session and
	 * sequence, whatever each pair's state.
	 */
	public void updateAllPairsInCGByDriver(String pairSessionName, String pairDriverId, String pairSequenceName, boolean isInCG) throws CSMDBException
	{
		int pairIsInCgInt = 0;
		if(isInCG) pairIsInCgInt = 1;
		
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("ISINHWCONSISTENCYGROUP").append(" = ").append(pairIsInCgInt);
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		rowsModified = this.update(sql, new Object[]{pairDriverId, pairSessionName, pairSequenceName});
		RMLog.log.debug(this, "updatePairIsInCG", "Number of rows updated = "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * Method setAllPairsIsInCG.
	 * @param sessionName String
	 * @param driverId String
	 * @throws CSMDBException
	 */
	public void setAllPairsIsInCG(String sessionName, String driverId) throws CSMDBException
	{
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");		
		updateSQL.append("ISINHWCONSISTENCYGROUP").append(" = 1 ");
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND ISINHWCONSISTENCYGROUP").append(" = 0");
		
		String sql = updateSQL.toString();
		RMLog.log.debug(this, "updateAllPairsIsInCG", sql);
		update(sql, new Object[]{driverId, sessionName});
	}
	
	/**
	 * Method updatePairStatesInDriver.
	 * @param sessionName String
	 * @param driverId String
	 * @param newState String
	 * @param isInCG boolean
	 * @param sequenceName String
	 * @throws CSMDBException
	 */
	public void updatePairStatesInDriver(String sessionName, String driverId, String newState, boolean isInCG, String sequenceName) throws CSMDBException
	{	
		int pairIsInCgInt = 0;
		if(isInCG) pairIsInCgInt = 1;
		
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("STATE1").append(" = ? ");
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		// The flag is written into the SQL, so only pairs whose current consistency group value
		// equals isInCG are moved. Passing false updates only the pairs outside a group.
		updateSQL.append(" AND ISINHWCONSISTENCYGROUP").append(" = ").append(pairIsInCgInt);
		
		String sql = updateSQL.toString();
		RMLog.log.debug(this, "updatePairStatesInCGByDriver", sql);
		update(sql, new Object[]{newState, driverId, sessionName, sequenceName});
	}
	
	/**
	 * Method updatePairState.
	 * @param cgPair PairLocal
	 * @param newState String
	 * @throws CSMDBException
	 * 
	 * DB setup: set isolation level 1 (READ UNCOMMITTED)
	 */
	public void updatePairState(PairLocal cgPair, String newState) throws CSMDBException
	{
		// DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("STATE1").append(" = ? ");
		updateSQL.append(" WHERE ");
		updateSQL.append("SOURCEID").append(" = ? "); 
		updateSQL.append(" AND ").append("TARGETID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		
		String sql = updateSQL.toString();
		RMLog.log.debug(this, "updatePairState", sql);
		update(sql, new Object[]{newState, cgPair.getSourceID(), cgPair.getTargetID(), cgPair.getSessionName()});
	}
	
	/**
	 * Writes the state and the consistency flag in one statement, so a reader never sees the new
	 * state paired with the old flag.
	 */
	public void updatePairStateAndConsistency(PairLocal cgPair, String newState, boolean newConsistent) throws CSMDBException
	{
		// DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		int newConsistentInt = 0;
		if(newConsistent) newConsistentInt = 1;
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("STATE1").append(" = ? ");
		updateSQL.append(", ").append("ISCONSISTENT").append(" = ").append(newConsistentInt);
		updateSQL.append(" WHERE ");
		updateSQL.append("SOURCEID").append(" = ? "); 
		updateSQL.append(" AND ").append("TARGETID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		
		String sql = updateSQL.toString();
		RMLog.log.debug(this, "updatePairStateAndConsistency", sql);
		update(sql, new Object[]{newState, cgPair.getSourceID(), cgPair.getTargetID(), cgPair.getSessionName()});
	}
	
	public void updatePairIsShadowingByDriver(String pairSessionName, String pairDriverId, boolean pairIsShadowing, String pairSequenceName) throws CSMDBException
	{
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		int pairIsShadowingInt = 0;
		if(pairIsShadowing) pairIsShadowingInt = 1;
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("ISSHADOWING").append(" = ").append(pairIsShadowingInt);
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		rowsModified = this.update(sql, new Object[]{pairDriverId, pairSessionName, pairSequenceName});
		RMLog.log.debug(this, "updatePairIsShadowingByDriver", "Number of pairs updated "+rowsModified+"; SQL="+sql);
	}
	
	public void updatePairPendStateByDriverPairNotDefined(String pairSessionName, String pairDriverId, String pairPendState, String pairSequenceName) throws CSMDBException
	{
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("PENDINGSTATE").append(" = ? ");
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ?");
		updateSQL.append(" AND SEQUENCENAME").append(" = ?");
		// 'Defined' is a literal, so pairs in that state keep their pending state. Pairs whose
		// STATE1 is NULL fail the != test and are skipped too.
		updateSQL.append(" AND STATE1").append(" != '").append("Defined").append("'");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		rowsModified = this.update(sql, new Object[]{pairPendState, pairDriverId, pairSessionName, pairSequenceName});
		RMLog.log.debug(this, "updatePairPendStateByDriverPairNotDefined", "Number of pairs updated "+rowsModified+"; SQL="+sql);
	}
	
	public void updateAllPairsInDriverAfterCmd(String sessionName, String driverId, String pairState, String pairPendState, String msgKey, String[] inserts, java.util.Date resultDate, String sequenceName) throws CSMDBException
	{
		// The result type comes from the message key and goes into the SQL as a number. Only the
		// key itself is bound as a parameter.
		int resultType = CmdResult.parseResultType(msgKey);
		// TIMESTAMP1 receives this formatted string, while LASTRESULTTIME receives the same date
		// as a java.sql.Timestamp. Both come from resultDate, which must not be null, since
		// getTime() is called on it below.
		String timeStamp = RMUtil.getFormattedDate(resultDate);
		
		// DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){RMLog.log.exception(this, "updateAllPairsInDriverAfterCmd", e);}	
		
		String tsCol = "TIMESTAMP1";
		String msgKeyCol = "LASTRESULTMSGKEY";
		String restCol = "LASTRESULTTIME";
		String typeCol = "LASTRESULTTYPE";
		String insertCol = "LASTRESULTINSERTS";
		String stateCol = "STATE1";
		String pendCol = "PENDINGSTATE";
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append(tsCol).append(" = ?, ");
		updateSQL.append(msgKeyCol).append(" = ?, ");
		updateSQL.append(restCol).append(" = ?, ");
		updateSQL.append(typeCol).append(" = ").append(resultType).append(", ");
		updateSQL.append(insertCol).append(" = ?, ");
		updateSQL.append(stateCol).append(" = ?, ");
		updateSQL.append(pendCol).append(" = ?, ");
		// Every pair updated here has its shadowing cleared, whatever it was before.
		updateSQL.append("ISSHADOWING").append(" = 0 ");
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		// Pairs in 'Suspended' keep their state, pending state and last result. NULL states are
		// also skipped by the <> test.
		updateSQL.append(" AND STATE1").append(" <> '").append("Suspended").append("'");
		
		// Order follows the placeholders: timestamp, msg key, time, inserts, state, pending state,
		// then driver, session and sequence. The inserts array is passed as one object, and how it
		// is stored depends on update().
		Object[] values = {timeStamp, msgKey, new java.sql.Timestamp(resultDate.getTime()), inserts, pairState, pairPendState, driverId, sessionName, sequenceName};
		
		String sql = updateSQL.toString();
		int rowsModified = update(sql, values);
		RMLog.log.debug(this, "updateAllPairsInDriverAfterCmd", "Number of pairs updated "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * Same as updateAllPairsInDriverAfterCmd, but it leaves PENDINGSTATE and ISSHADOWING untouched
	 * and updates Suspended pairs as well.
	 */
	public void updateAllPairStatesInDriver(String sessionName, String pairDriverId, String pairState, String msgKey, String[] inserts, java.util.Date resultDate, String sequenceName) throws CSMDBException
	{
		int resultType = CmdResult.parseResultType(msgKey);
		String timeStamp = RMUtil.getFormattedDate(resultDate);
		
		// DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){RMLog.log.exception(this, "updateAllPairsInDriverAfterCmd", e);}	
		
		String tsCol = "TIMESTAMP1";
		String msgKeyCol = "LASTRESULTMSGKEY";
		String restCol = "LASTRESULTTIME";
		String typeCol = "LASTRESULTTYPE";
		String insertCol = "LASTRESULTINSERTS";
		String stateCol = "STATE1";
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append(tsCol).append(" = ?, ");
		updateSQL.append(msgKeyCol).append(" = ?, ");
		updateSQL.append(restCol).append(" = ?, ");
		updateSQL.append(typeCol).append(" = ").append(resultType).append(", ");
		updateSQL.append(insertCol).append(" = ?, ");
		updateSQL.append(stateCol).append(" = ? ");
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		
		// No pending state entry, so the driver ID directly follows pairState, in step with the
		// shorter SET list.
		Object[] values = {timeStamp, msgKey, new java.sql.Timestamp(resultDate.getTime()), inserts, pairState, pairDriverId, sessionName, sequenceName};
		
		String sql = updateSQL.toString();
		int rowsModified = update(sql, values);
		RMLog.log.debug(this, "updateAllPairsInDriverAfterCmd", "Number of pairs updated "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * Method updateAllPairsStateInDriver.
	 * @param pairSessionName String
	 * @param pairDriverId String
	 * @param pairOldState String
	 * @param pairNewState String
	 * @param pairConsistent boolean
	 * @param pairShadowing boolean
	 * @param pairDirection boolean
	 * @param sequenceName String
	 * @throws CSMDBException
	 * 
	 * Moves all pairs of the driver that are in the old state to the new state and sets their
	 * consistency, shadowing and direction values.
	 */
	public void updateAllPairsStateInDriver(String pairSessionName, String pairDriverId, String pairOldState, String pairNewState, boolean pairConsistent, boolean pairShadowing, boolean pairDirection, String sequenceName) throws CSMDBException
	{
		int pairConsistentInt = 0;
		if(pairConsistent) pairConsistentInt = 1;
		
		int pairShadowingInt = 0;
		if(pairShadowing) pairShadowingInt = 1;
		
		int pairDirectionInt = 0;
		if(pairDirection) pairDirectionInt = 1;
		
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		// Moves every pair of the driver in pairOldState to pairNewState and overwrites
		// consistency, shadowing and direction. Each of the three is stored as 1 when its flag is
		// true, otherwise 0.
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("STATE1").append(" = ?, ");
		updateSQL.append("ISCONSISTENT").append(" = ").append(pairConsistentInt).append(", ");
		updateSQL.append("ISSHADOWING").append(" = ").append(pairShadowingInt).append(", ");
		updateSQL.append("DIRECTION").append(" = ").append(pairDirectionInt);
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		updateSQL.append(" AND STATE1").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		// The old state is bound last to match the final STATE1 placeholder in the WHERE clause.
		rowsModified = this.update(sql, new Object[]{pairNewState, pairDriverId, pairSessionName, sequenceName, pairOldState});
		RMLog.log.debug(this, "updateAllPairsStateInDriver", "Number of pairs updated "+rowsModified+"; SQL="+sql);
	}
	
	public void updateAllPairsStateInDriver(String pairSessionName, String pairDriverId, String pairOldState, String pairNewState, String sequenceName) throws CSMDBException
	{
		//DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateAllPairsStateInDriver:setTransactionIsolation", e);}
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("STATE1").append(" = ? ");
		updateSQL.append(" WHERE ");
		updateSQL.append("DRIVERID").append(" = ? ");
		updateSQL.append(" AND SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND STATE1").append(" = ? ");
		updateSQL.append(" AND SEQUENCENAME").append(" = ? ");
		
		int rowsModified = 0;
		String sql = updateSQL.toString();
		// Here STATE1 comes before SEQUENCENAME in the WHERE clause, so the old state sits fourth
		// and the sequence last. This is the reverse of the overload above, and reordering the
		// clauses means reordering this array.
		rowsModified = this.update(sql, new Object[]{pairNewState, pairDriverId, pairSessionName, pairOldState, sequenceName});
		RMLog.log.debug(this, "updateAllPairsStateInDriver", "Number of pairs updated "+rowsModified+"; SQL="+sql);
	}
	
	/**
	 * Method updatePairIsShadowing.
	 * @param pairSessionName String
	 * @param pairSourceId String
	 * @param pairTargetId String
	 * @param pairIsShadowing boolean
	 * @throws CSMDBException
	 */
	public void updatePairIsShadowing(String pairSessionName, String pairSourceId, String pairTargetId, boolean pairIsShadowing) throws CSMDBException
	{
		// DB setup: set isolation level 1
		try{this.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);}		
		catch (CSMDBException e){ECLog.log.exception(this, "updateDriverCGInfo:setTransactionIsolation", e);}
		
		int pairIsShadowingInt = 0;
		if(pairIsShadowing) pairIsShadowingInt = 1;
		
		StringBuffer updateSQL = new StringBuffer();
		updateSQL.append("UPDATE REPMGR.PAIR SET ");
		updateSQL.append("ISSHADOWING").append(" = ").append(pairIsShadowingInt);
		updateSQL.append(" WHERE ");
		// The key columns appear in the order session, source, target, and the parameter array
		// follows that same order.
		updateSQL.append("SESSIONNAME").append(" = ? ");
		updateSQL.append(" AND SOURCEID").append(" = ? ");
		updateSQL.append(" AND TARGETID").append(" = ? ");
		
		String sql = updateSQL.toString();
		update(sql, new Object[]{pairSessionName, pairSourceId, pairTargetId});
	}
	
	/**
     * Method deleteSession.
     * @param  sessionName String
     * @throws CSMDBException
     */
	public void deleteSession(String sessionName) throws CSMDBException
	{
		StringBuffer deleteSQL = new StringBuffer();
		// Only the session row is deleted here. Rows in REPMGR.PAIR that carry this session name
		// are not touched by this statement.
		deleteSQL.append("DELETE FROM REPMGR.SESSION1");
		deleteSQL.append(" WHERE ");
		deleteSQL.append("SESSIONNAME").append("= ? ");
		
		String sql = deleteSQL.toString();
		update(sql, new Object[]{sessionName});
	}
	
	/**
	 * Method deleteSnmpManager
	 * @param mgrName String
	 * @throws CSMDBException
	 */
	public void deleteSnmpManager(String mgrName) throws CSMDBException
	{
		StringBuffer deleteSQL = new StringBuffer();
		deleteSQL.append("DELETE FROM REPMGR.SNMP_MGRS WHERE ");
		deleteSQL.append("MGRNAME").append(" = ? ");
		// This is the only call that passes the extra false argument to update(). Its effect
		// depends on the three-argument update() in DBCmdHandler.
		update(deleteSQL.toString(), new Object[]{mgrName}, false);
	}
	
//	***************************delete the property from CSMPROPERTIES table************************
    
    public void deleteProperty(String propName) throws CSMDBException
	{  
		if(propName == null)
			return;
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.CSMPROPERTIES").append(" WHERE ");
		sb.append("PROP_NAME").append(" = ? ");	
		
		String sql = sb.toString();
		Object[] parms = new Object[] {
				 propName
		};
		update(sql, parms, false);
	}
//	*************************************************************************************************
    
//	***************************COPYSET FUNCTIONS*****************************************************
	     
	public void insertCopySet(CopysetLocal cs) throws CSMDBException
	{
			StringBuffer sb = new StringBuffer();
			sb.append("INSERT INTO ").append("REPMGR.COPYSET").append(" (");
			sb.append("COPYSETID").append(", ");
			sb.append("CONSISTENCYLEVEL").append(", ");
			sb.append("SESSIONNAME").append(", ");
			sb.append("INGAME").append(", ");
			sb.append("ISVALID").append(", ");
			sb.append("ISVERIFIED").append(") values(");
			sb.append(" ? , '");
			sb.append(cs.getConsistencyLevel()).append("', ");
			sb.append(" ? , ");
			sb.append(cs.isInGame() ? 1 : 0).append(",");
			sb.append(cs.isValid() ? 1 : 0).append(",");
			sb.append(cs.isVerified() ? 1 : 0).append(")");
			
			String sql = sb.toString();
			RMLog.log.debug(this, "insertCopySet", sql);
			
			Object[] parms = new Object[] {
					  String.valueOf(cs.getCopysetID()),
					  cs.getSessionName()
			};
			
			update(sql, parms);
	}
	
	
//	***************************POINT FUNCTIONS*****************************************************
	
	public void insertPoint(PointLocal p) throws CSMDBException
	{
			StringBuffer sb = new StringBuffer();
			sb.append("INSERT INTO ").append("REPMGR.POINT").append(" (");
			sb.append("POINTID").append(", ");
			sb.append("POINTNUMBER").append(", ");
			sb.append("SESSIONID").append(", ");
			sb.append("COPYSETID").append(") values(");
			sb.append(" ? , ");
			sb.append(p.getPointNumber()).append(", ");
			sb.append(" ? , ");
			sb.append(" ? ");
			sb.append(")");
			
			String sql = sb.toString();
			RMLog.log.debug(this, "insertPoint", sql);
			
			Object[] parms = new Object[] {
					  String.valueOf(p.getPointID()),
					  p.getSessionID(),
					  String.valueOf(p.getCopysetID())
			};
			update(sql, parms);
	}

	
//	************************************sequence pair function ************************************
	
	public void insertPair(PairLocal p) throws CSMDBException
	{
			StringBuffer sb = new StringBuffer();
			CmdResult lastResult = p.getLastResult();
			Timestamp result_stamp = new Timestamp(lastResult.getBaseDate().getTime());
			sb.append("INSERT INTO ").append("REPMGR.PAIR").append(" (");
			sb.append("SOURCEID").append(", ");
			sb.append("TARGETID").append(", ");
			sb.append("STATE1").append(", ");
			sb.append("DRIVERID").append(", ");
			
			sb.append("SESSIONNAME").append(", ");
			sb.append("SEQUENCENAME").append(", ");
			sb.append("ISNEW").append(", ");
			sb.append("TIMESTAMP1").append(", ");
			sb.append("ISSHADOWING").append(", ");
			sb.append("ISCONSISTENT").append(", ");
			sb.append("LASTRESULTTYPE").append(", ");
			sb.append("LASTRESULTMSGKEY").append(", ");
			sb.append("LASTRESULTINSERTS").append(", ");
			sb.append("LASTRESULTTIME").append(", ");
			sb.append("PENDINGREASONCODE").append(", ");
			sb.append("ISINHWCONSISTENCYGROUP").append(", ");
			sb.append("DIRECTION").append(", ");
			sb.append("COPYSETID").append(") values(");
			sb.append(" ? , ");
			sb.append(" ? , '");
			sb.append(p.getState()).append("', ");
			sb.append(" ?, ");
			sb.append(" ? , ");
			sb.append(" ? , ");
			sb.append(p.getIsNew() ? 1 : 0).append(", '");
			sb.append(p.getTimestamp()).append("', ");
			sb.append(p.getIsShadowing() ? 1 : 0).append(", ");
			sb.append(p.getIsConsistent() ? 1 : 0).append(", ");
			sb.append(lastResult.getResultType()).append(", '");
			sb.append(lastResult.getMsgKey()).append("',");
			sb.append("?").append(", "); //sets the last result inserts
			sb.append("?").append(", "); //sets a timestamp
			sb.append(p.getPendingReasonCode()).append(", ");
			sb.append(p.getIsInHWConsistencyGroup() ? 1 : 0).append(", ");
			sb.append(p.getDirection()? 1 : 0).append(", ");
			sb.append(" ? ");
			sb.append(")");
			
			String sql = sb.toString();
			RMLog.log.debug(this, "insertPair", sql);
			
			Object[] parms = new Object[] {
					  String.valueOf(p.getSourceID()),
					  String.valueOf(p.getTargetID()),
					  p.getDriverID(),
					  p.getSessionName(),
					  String.valueOf(p.getSequenceName()),
					  lastResult.getInserts(),
					  result_stamp,
					  String.valueOf(p.getCopysetID())
			};
			
			update(sql, parms);
	}
	
//	***************************SEQUENCE/DRIVER FUNCTIONS*****************************************************
	
	public void insertDriver(DriverLocal s) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ").append("REPMGR.DRIVER").append(" (");
		sb.append("DRIVERID").append(", ");
		sb.append("TYPE1").append(", ");
		sb.append("ISSHADOWING").append(", ");
		sb.append("CONTROLCLASS").append(", ");
		sb.append("NUMBEROFPAIRS").append(", ");
		sb.append("CGINFO").append(", ");
		sb.append("SEQUENCENAME").append(", ");
		sb.append("SESSIONNAME").append(", ");
		sb.append("ISDEFINED").append(", ");
		sb.append("TIMESTAMP1").append(", ");
		sb.append("INUSE").append(", ");
		sb.append("HWCONSISTENCYGROUPNAME").append(", ");
		sb.append("ISNEW").append(") values("); /*set driverID*/
		sb.append(" ? , '");
		sb.append(s.getType()).append("', ");
		sb.append(s.isShadowing() ? 1 : 0);
		sb.append(", '");
		sb.append(s.getControlClass()).append("', ");
		sb.append(s.getNumberOfPairs()).append(", ");
		sb.append("? , "); /*set cginfo */
		sb.append("? , "); /*set sequencename*/
		sb.append("? , "); /*set sessionname*/
		sb.append(s.isDefined() ? 1 : 0);
		sb.append(",'");
		sb.append(s.getTimestamp()).append("', ");
		sb.append(s.isInUse() ? 1 : 0);
		if(s.getHwConsistencyGroupName() == null)
			sb.append(", NULL, ");
		else
		{
			sb.append(", '");
			sb.append(s.getHwConsistencyGroupName()).append("', ");
		}
		sb.append(s.isNew() ? 1 : 0);
		sb.append(")");
		
		String sql = sb.toString();
		RMLog.log.debug(this, "insertDriver", sql);
		
		Object[] parms = new Object[] {
				 s.getDriverName(),
				 s.getCgInfo(),
				 String.valueOf(s.getSequenceName()),
				  s.getSessionName()
		};
		
		update(sql, parms);
	}
	
	
//	***************************DELETE FUNCTIONS*****************************************************
	
	public void deleteAllCopysets(String sessionName) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.COPYSET").append(" WHERE ");
		sb.append("SESSIONNAME").append("= ? ");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sessionName
		};
		
		update(sql, parms);
	}
	
	public void deleteCopyset(String sessionName, String copysetID) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.COPYSET").append(" WHERE ");
		sb.append("COPYSETID").append("= ? ");
		sb.append(" AND ").append("SESSIONNAME").append("= ? ");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 copysetID,
				 sessionName
		};
		
		update(sql, parms);	
	}
	
	public void deleteAllPairs(String sessionName) throws CSMDBException 
	{	
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.PAIR").append(" WHERE ");
		sb.append("SESSIONNAME").append("= ? ");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sessionName
		};
		
		update(sql, parms);
	}
	
	public void deletePair(String sessionName, String sourceID, String targetID) throws CSMDBException 
	{	
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.PAIR").append(" WHERE ");
		sb.append("SOURCEID").append("= ? ");
		sb.append(" AND ").append("TARGETID").append("= ? ");
		sb.append(" AND ").append("SESSIONNAME").append("= ? ");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sourceID,
				 targetID,
				 sessionName
		};
		
		update(sql, parms);
	}
	
	public void deleteAllPoints(String sessionID) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.POINT").append(" WHERE ");
		sb.append("SESSIONID").append("= ? ");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sessionID
		};
		
		update(sql, parms);
	}
	
	public void deleteAllPointsForCopset(String copySetID, String sessionID) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.POINT").append(" WHERE ");
		sb.append("SESSIONID").append("= ? ");
		sb.append(" AND ").append("COPYSETID").append(" LIKE ? ");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sessionID,
				 copySetID
		};
		
		update(sql, parms);
	}
	
	public void deleteAllTargetPointsForCopyset(String copySetID, String sessionID) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.POINT").append(" WHERE ");
		sb.append("SESSIONID").append("= ? ");
		sb.append(" AND ").append("COPYSETID").append(" LIKE ? ");
		sb.append(" AND ").append("POINTNUMBER").append(" <> 0");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sessionID,
				 copySetID
		};
		
		update(sql, parms);
	}
	
	public void deleteAllDrivers(String sessionID) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.DRIVER").append(" WHERE ");
		sb.append("SESSIONNAME").append("= ? ");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sessionID
		};
		
		update(sql, parms);
	}
	
	public void deleteDriver(String driverID, String sessionID, String sequenceName) throws CSMDBException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.DRIVER").append(" WHERE ");
		sb.append("SESSIONNAME").append("= ? ");
		sb.append(" AND ").append("DRIVERID").append("= ? ");
		sb.append(" AND ").append("SEQUENCENAME").append("= ? ");
		
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {
				 sessionID,
				 driverID,
				 sequenceName
		};
		
		update(sql, parms);
	}
	
	public void deleteAllLocationsForSite(String sessionName, String siteName) throws CSMDBException
	{
		RMLog.log.entry("SessionDbCmdHandler", "deleteAllLocationsForSite", sessionName + "|" + siteName);
		
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.SITELOCATIONS").append(" WHERE ");
		sb.append("SESSIONNAME").append(" = ? ");
		sb.append(" AND ").append("SITENAME").append(" = ?");
		
		String sql = sb.toString();
		
		Object[] parms = new Object[] {	sessionName, siteName};
		
		update(sql, parms);
		RMLog.log.exit("SessionDbCmdHandler", "deleteAllLocationsForSite", sql);
	}
	
	public void deleteLocationIDs(int replicationInfoID) throws CSMDBException
	{
		RMLog.log.entry("SessionDbCmdHandler", "deleteLocationIDs", "" + replicationInfoID);
		
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append("REPMGR.SITELOCATIONS").append(
					" WHERE ").append("SITELOCATIONID").append(
					" = ").append(replicationInfoID);
				
		String sql = sb.toString();
			
		update(sql);
		RMLog.log.exit("SessionDbCmdHandler", "deleteLocationIDs", sql);
	}
	
	/** Returns the version of CSM found in the DB. */
	public static String findCSMServerVersion()
	{
		String cmd = null;
		DBCmdHandler cmdHandler = new DBCmdHandler();
		
		try
		{
			//change isolation level
			cmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		}
		catch(CSMDBException e)
		{
			RMLog.log.exception("SessionDBCmdHandler",
							"findCSMServerVersion" + " - " 
							+ "error changing isolation level", e);
		}
		
		ResultSet rs = null;
		try
		{
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT * FROM ").append("REPMGR.CSMPROPERTIES").append(" WHERE ");
			sb.append("PROP_NAME").append(" = '").append(
					"CSM_SERVER_VERSION").append("'");
			
			String sql = sb.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findCSMServerVersion", sql);
			
			rs = cmdHandler.query(sql);
			if (rs.next())
			{
				cmd = rs.getString("PROP_VALUE");
			}
		}
		catch (SQLException e)
		{
			RMLog.log.exception("SessionDBCmdHandler", "findCSMServerVersion", e);
		}
		catch (CSMDBException e)
		{
			RMLog.log.exception("SessionDBCmdHandler", "findCSMServerVersion", e);
		}
		finally
		{
			// close result set and DB cmd handler
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
					RMLog.log.exception("SessionDBCmdHandler", "findCSMServerVersion:rs.close", e);
				}
			}
			try
			{
				cmdHandler.close();
			}
			catch (CSMDBException e)
			{
				RMLog.log.exception("SessionDBCmdHandler", "findCSMServerVersion", e);
			}
		}
		return cmd;
		
	}
	
	/** Returns the heartbeat setting found in the DB. */
	public static String findHeartbeatSetting()
	{
		String cmd = null;
		DBCmdHandler cmdHandler = new DBCmdHandler();
		
		try
		{
			//change isolation level
			cmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		}
		catch(CSMDBException e)
		{
			RMLog.log.exception("SessionDBCmdHandler",
							"findHeartbeatSetting" + " - " 
							+ "error changing isolation level", e);
		}
		
		ResultSet rs = null;
		try
		{
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT * FROM ").append("REPMGR.CSMPROPERTIES").append(" WHERE ");
			sb.append("PROP_NAME").append(" = '").append(
					"heartbeat").append("'");
			
			String sql = sb.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findHeartbeatSetting", sql);
			
			rs = cmdHandler.query(sql);
			if (rs.next())
			{
				cmd = rs.getString("PROP_VALUE");
			}
		}
		catch (SQLException e)
		{
			RMLog.log.exception("SessionDBCmdHandler", "findHeartbeatSetting", e);
		}
		catch (CSMDBException e)
		{
			RMLog.log.exception("SessionDBCmdHandler", "findHeartbeatSetting", e);
		}
		finally
		{
			// close result set and DB cmd handler
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
					RMLog.log.exception("SessionDBCmdHandler", "findHeartbeatSetting:rs.close", e);
				}
			}
			try
			{
				cmdHandler.close();
			}
			catch (CSMDBException e)
			{
				RMLog.log.exception("SessionDBCmdHandler", "findHeartbeatSetting", e);
			}
		}
		return cmd;
	}	
	

	
	
	/** Stores the value of the given property in the DB; a null value removes it. */
	public static void storePropertySetting(String propName, String value) throws CSMDBException
	{
		SessionDBCmdHandler db = new SessionDBCmdHandler();
		try
		{
			db.deleteProperty(propName);
			db.insertPropertySetting(propName, value);
		}
		finally
		{
			db.close();
		}
	}

	/** Returns the value of the given property found in the DB. */
	public static String findPropertySetting(String propName)
	{
		if(propName == null)
		{
			RMLog.log.error("SessionDBCmdHandler", "findPropertySetting", "Property name was null");
			return null;
		}
		
		String cmd = null;
		DBCmdHandler cmdHandler = new DBCmdHandler();
		
		try
		{
			//change isolation level
			cmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		}
		catch(CSMDBException e)
		{
			RMLog.log.exception("SessionDBCmdHandler",
							"findPropertySetting" + " - " 
							+ "error changing isolation level", e);
		}
		
		ResultSet rs = null;
		try
		{
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT * FROM ").append("REPMGR.CSMPROPERTIES").append(" WHERE ");
			sb.append("PROP_NAME").append(" = '").append(quoteLiteral(propName)
					).append("'");
			
			String sql = sb.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findPropertySetting", sql);
			
			rs = cmdHandler.query(sql);
			if (rs.next())
			{
				cmd = rs.getString("PROP_VALUE");
			}
		}
		catch (SQLException e)
		{
			RMLog.log.exception("SessionDBCmdHandler", "findPropertySetting", e);
		}
		catch (CSMDBException e)
		{
			RMLog.log.exception("SessionDBCmdHandler", "findPropertySetting", e);
		}
		finally
		{
			// close result set and DB cmd handler
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Exception e)
				{
					RMLog.log.exception("SessionDBCmdHandler", "findPropertySetting:rs.close", e);
				}
			}
			try
			{
				cmdHandler.close();
			}
			catch (CSMDBException e)
			{
				RMLog.log.exception("SessionDBCmdHandler", "findPropertySetting", e);
			}
		}
		return cmd;
	}	
	
	/** Doubles single quotes so the value can be placed inside an SQL string literal. */
	private static String quoteLiteral(String value)
	{
		return value.replace("'", "''");
	}
    /**
     * Returns the session with the given name, or null if it isn't found.
     *
     * @param sessionName
     * @return SessionLocal
     */
    public static SessionLocal findSession( String sessionName )
    {
        // Stays null when no row matches or any lookup fails; callers cannot tell a missing
        // session from a database error.
        SessionLocal result = null;
        DBCmdHandler dch = new DBCmdHandler();
        try
        {
            // reads only, so use the low isolation level
            dch.setTransactionIsolation(1);
        }
        catch (CSMDBException cpe)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", cpe);
        }
        // Declared outside the try so the finally block can close it even if the query throws part
        // way.
        ResultSet theResult = null;
        try
        {
            // Build the SQL Statement
            StringBuffer SQL = new StringBuffer();
            SQL.append("SELECT * FROM REPMGR.SESSION1 WHERE ");
            SQL.append("SESSIONNAME").append("= ? ");

            String theSql = SQL.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findSession",
                    new StringBuffer(theSql).append("; parms=").append(sessionName).toString());
            Object[] parameters = {sessionName};
            theResult = dch.query(theSql, parameters);
            // Only the first matching row is used; any further rows with the same name are
            // ignored.
            if ( theResult.next() )
            {
                String theSessionName = theResult.getString( "SESSIONNAME" );
                String description = theResult.getString( "DESCRIPTION" );
                String productionRole = theResult.getString( "PRODUCTIONROLE" );
                // The COPYRULES blob is deserialized into a CopyRules object; a blob of another
                // type fails with a ClassCastException, which neither catch block handles.
                CopyRules copyRules = (CopyRules) DBUtility.blobToObject(theResult.getBlob("COPYRULES"));
                String state = theResult.getString( "STATE" );
                int numActiveDrivers = theResult.getInt( "NUMACTIVEDRIVERS" );
                boolean inUse = theResult.getBoolean( "INUSE" );
                boolean inGenerate = theResult.getBoolean( "INGENERATE" );
                String cmdBeingProcessed = theResult.getString( "CMDBEINGPROCESSED");
                // The constructor takes productionRole last, although it is read third from the
                // row.
                result = new SessionLocal( theSessionName, description, copyRules, state, numActiveDrivers, inUse, inGenerate, cmdBeingProcessed, productionRole );
            } // end if there is a result
        }
        catch (SQLException dbe) {
            RMLog.log.exception("SessionDBCmdHandler", "findSession", dbe);
        }
        catch (CSMDBException dbe)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSession", dbe);
        }
        finally
        {
            // close the resultset and the DBCmdHandler
            if (theResult != null)
            {
                // Close failures are only logged, so a bad result set close still lets dch.close
                // run below.
                try
                {
                    theResult.close();
                }
                catch (Exception ex )
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findSession:rs.close", ex);
                }
            }
            // The handler is closed on every path, including after a failed isolation change or
            // query.
            try
            {
                dch.close();
            }
            catch (CSMDBException cpe)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findSession", cpe);
            }
        }
        return result;
    }

    /**
     * Return the collection of all the sessions found in the DB
     * 
     * @return Collection of SessionLocal Objects
     */
    public static Collection findAllSessions()
    {
        // An empty collection is returned both when there are no sessions and when the query
        // fails.
        Vector vResultSet = new Vector();
        SessionLocal sessionLocal = null;
        DBCmdHandler dch = new DBCmdHandler();
        try
        {
            // reads only, so use the low isolation level
            dch.setTransactionIsolation(1);
        }
        catch (CSMDBException cpe)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findAllSessions - error changing isolation level", cpe);
        }
        ResultSet theResult = null;
        try
        {
            StringBuffer SQL = new StringBuffer();
            SQL.append("SELECT * FROM REPMGR.SESSION1");
            String theSql = SQL.toString();
            
            RMLog.log.trace("SessionDBCmdHandler", "findAllSessions", theSql);
            theResult = dch.query(theSql);
            while (theResult.next())
            { 
                // Rows that buildSessionLocal turns into null are skipped rather than added.
                sessionLocal = buildSessionLocal( theResult );
                if (sessionLocal != null )
                    vResultSet.add(sessionLocal);
            }
        }
        catch (SQLException dbe)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findAllSessions", dbe);
        }
        catch (CSMDBException dbe)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findAllSessions", dbe);
        }
        finally
        {
            // close the resultset and the DBCmdHandler
            if (theResult != null)
            {
                try
                {
                    theResult.close();
                }
                catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findAllSessions:rs.close", ex);
                }
            }
            try
            {
                dch.close();
            }
            catch (CSMDBException cpe)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findAllSessions", cpe);
            }
        }
        return vResultSet;
    }
      
    /**
     * Return the collection of all the copysets found in the DB for this session
     * 
     * @param sessionName
     * @return Collection of Copyset Local Objects
     */
    public static Collection findAllCopysets( String sessionName )
    {
       RMLog.log.entry("SessionDBCmdHandler", "findAllCopysets", sessionName);
       // If massiveQuery throws, this empty list is what the caller gets back.
       List vResultSet = new ArrayList();
       
       DBCmdHandler dch = new DBCmdHandler();
       try
       {
           // reads only, so use the low isolation level
           dch.setTransactionIsolation(1);
       }
       catch (CSMDBException cpe)
       {
           RMLog.log.exception("SessionDBCmdHandler", "findAllCopysets - error changing isolation level", cpe);
       } 
       try
       {
           // Adapter that massiveQuery calls once per row to turn each row into a CopysetLocal.
           IMassiveQueryHelper im = new IMassiveQueryHelper()
           {
               public Object buildObject(ResultSet resultSet) throws SQLException
               {
                   return buildCopysetLocal( resultSet );
               }
           };
           
           // The row_number column rn numbers rows in COPYSETID order, giving the result set a
           // stable ordering keyed by copyset id.
           StringBuffer sql = new StringBuffer( 
                   "SELECT REPMGR.COPYSET.*,row_number() over (order by REPMGR.COPYSET.COPYSETID) as rn ");

           sql.append( "FROM REPMGR.COPYSET WHERE ");          
           sql.append("SESSIONNAME");
           // LIKE rather than equality, so a session name holding SQL wildcards such as % matches
           // several sessions.
           sql.append(" LIKE ? ");
           vResultSet = dch.massiveQuery( sql.toString(), im, new Object[]{ sessionName } );
       }
       catch (CSMDBException dbe)
       {
           // Errors here go to ECLog, while entry and exit go to RMLog.
           ECLog.log.exception("SessionDBCmdHandler", "findAllCopysets - CSMDBException", dbe);
       }
       finally
       {
           try
           {
               dch.close();
           }
           catch (CSMDBException cpe)
           {
               ECLog.log.exception("SessionDBCmdHandler", "findAllCopysets - DBCmdHandler.close()", cpe);
           }
       }
    
       RMLog.log.exit("SessionDBCmdHandler", "findAllCopysets", sessionName);
       return vResultSet;
    }
    
    /**
     * Returns the requested copyset -> null if it isn't found
     * Will accept wildcard values (Session Name and copyset name)
     * @param copysetInternalName
     * @param sessionName
     * @return The Copyset Local object
     */
    public static CopysetLocal findCopysetUsingWildcard(
            String copysetInternalName, String sessionName)
    {
        // Stays null when nothing matches or the lookup fails.
        CopysetLocal result = null;
        DBCmdHandler dch = new DBCmdHandler();
        try
        {
            // reads only, so use the low isolation level
            dch.setTransactionIsolation(1);
        }
        catch (CSMDBException cpe)
        {
            // The log text names findSession, not this method.
            RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", cpe);
        }
        ResultSet theResult = null;
        try
        {
            // Build the SQL Statement
            StringBuffer SQL = new StringBuffer();
            SQL.append("SELECT * FROM REPMGR.COPYSET");
            SQL.append(" WHERE ").append("SESSIONNAME");
            // Both names are matched with LIKE, so either argument may carry SQL wildcards.
            SQL.append(" LIKE ? ");
            SQL.append(" AND ").append("COPYSETID");
            SQL.append(" LIKE ? ");
            String theSql = SQL.toString();
            RMLog
                    .log
                    .trace(
                            "SessionDBCmdHandler",
                            "findCopysetUsingWildcard",
                            new StringBuffer(theSql).append("; parms=")
                                    .append(copysetInternalName).append(" ")
                                    .append(sessionName).toString());
            // The order must follow the placeholders: session name first, then copyset id, the
            // reverse of the method's argument order. String.valueOf turns a null copyset name
            // into the text "null" instead of a SQL null.
            Object[] parameters =
            { sessionName, String.valueOf(copysetInternalName) };
            
            theResult = dch.query(theSql, parameters);
            // With wildcards several copysets can match; only the first row returned is built.
            if (theResult.next())
            {
                result = buildCopysetLocal( theResult );
            }
        }
        catch (SQLException dbe)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findCopysetUsingWildcard", dbe);
        }
        catch (CSMDBException dbe)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findCopysetUsingWildcard", dbe);
        }
        finally
        {
            // close the resultset and the DBCmdHandler
            if (theResult != null)
            {
                try
                {
                    theResult.close();
                }
                catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler",
                            "findCopysetUsingWildcard:rs.close", ex);
                }
            }
            try
            {
                dch.close();
            }
            catch (CSMDBException cpe)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findCopysetUsingWildcard", cpe);
            }
        }
        return result;
    }     

    /**
     * Determines if the desired copyset can be found by the composite key of all the pairs in the session
     * Returns true if every pair's first copyset id found is the same
     * 
     * @param cs
     * @param sessionName
     * @param SequenceData
     * @return boolean
     */
    public static boolean doesCopysetByPairsExistInSession( CopySet cs, 
            String sessionName, Hashtable SequenceData )
    {
        RMLog.log.entry("SessionDBCmdHandler", 
                "doesCopysetByPairsExistInSession", 
                new StringBuffer().append(cs.getCopysetInternalName()).append(" ").append(sessionName).toString());
        
        // Holds the copyset id found for the first pair that matched; each later pair must match
        // this same id.
        String lastCopysetId = null;
        List elements = cs.getElements();

        //-- Loop through all the pairs in the copyset and see if they exist
        // together in other copysets..
        for ( Enumeration en = SequenceData.elements(); en.hasMoreElements(); )
        {
            DBCmdHandler dch = new DBCmdHandler();
            try
            {
                // reads only, so use the low isolation level
                dch.setTransactionIsolation(1);
            }
            catch (CSMDBException cpe)
            {
                RMLog.log.exception("SessionDBCmdHandler", 
                        "doesCopysetByPairsExistInSession - error changing isolation level", cpe);
            }
            
            boolean foundOne = false;
            Sequence sequence = (Sequence) en.nextElement();
            
            // Source and target are indexes into the copyset's element list; an index outside that
            // list throws IndexOutOfBoundsException, which is not caught here.
            int source = sequence.getSource();
            int target = sequence.getTarget();
            String sequenceName = sequence.getName();
            ResultSet theResult = null;
            try
            {
                // Grab the Elements from the Composite Key and then 
                // go grab copysets that contains this pair and if we find 
                // them then it means these 2 elements coexist in other copysets
                Element sourceElement = (Element) elements.get(source);
                Element targetElement = (Element) elements.get(target);
                
                //-- Build up the SQL to see if this pair exists in the PAIR Table
                StringBuffer SQL = new StringBuffer();
                SQL.append("SELECT ").append( "COPYSETID")
                    .append( " FROM REPMGR.PAIR");                
                SQL.append(" WHERE ");
                SQL.append("SOURCEID").append(" = ? ");
                SQL.append(" AND ").append("TARGETID")
                        .append(" = ? ");
                SQL.append(" AND ").append("SEQUENCENAME")
                        .append(" = ? ");
                SQL.append(" AND ").append("SESSIONNAME")
                    .append(" = ? ");
                
                String theSql = SQL.toString();
                RMLog.log.trace("SessionDBCmdHandler", "doesCopysetByPairsExistInSession", theSql );
                // Element ids and the sequence name are bound as strings, in the same order as the
                // four placeholders.
                Object[] parameters =
                { String.valueOf(sourceElement.getElementID()), String.valueOf(targetElement.getElementID()),
                        String.valueOf(sequenceName), sessionName };
                
                theResult = dch.query(theSql, parameters);
                // make sure that every pair has the SAME first copyset ID
                if (theResult.next())
                {
                    // A pair checked before lastCopysetId is set that had no row does not set it,
                    // so a later pair can set it instead.
                    if ( lastCopysetId == null )
                    {
                        lastCopysetId = theResult.getString( "COPYSETID"); 
                        foundOne = true;
                    }
                    else
                    {
                        // A null COPYSETID in the row makes equals false, so that pair counts as
                        // not found.
                        if (lastCopysetId.equals( theResult.getString( "COPYSETID") ) )
                        {
                            foundOne = true;
                        }
                    }
                }
            }
            catch (SQLException dbe)
            {
                RMLog.log.exception("SessionDBCmdHandler", 
                        "doesCopysetByPairsExistInSession", dbe);
                // a failed lookup does not rule the pair out
                foundOne = true;
            }
            catch (CSMDBException dbe)
            {
                RMLog.log.exception("SessionDBCmdHandler", 
                        "doesCopysetByPairsExistInSession", dbe);
                // a failed lookup does not rule the pair out
                foundOne = true;
            }
            finally
            {
                // close the resultset and the DBCmdHandler
                if (theResult != null)
                {
                    try
                    {
                        theResult.close();
                    }
                    catch (Exception ex)
                    {
                        RMLog.log.exception("SessionDBCmdHandler", 
                                "doesCopysetByPairsExistInSession:rs.close", ex);
                    }
                }
                try
                {
                    dch.close();
                }
                catch (CSMDBException cpe)
                {
                    RMLog.log.exception("SessionDBCmdHandler", 
                            "doesCopysetByPairsExistInSession", cpe);
                }
            }
            // The first pair with no row, or with a different first copyset id, ends the check
            // with false at once.
            if (!foundOne)
                return false;
        } // for loop
        // Reached when every pair matched the same copyset, or when its lookup failed.
        return true;
    }

    /**
     * Finds the # of copysets in a session
     * 
     * @param sessionName
     * @return integer
     */
    public static int findNumCopysetsInSession( String sessionName )
    {     
        // Stays 0 when the count query fails, the same as for a session with no copysets.
        int result = 0;
        DBCmdHandler dch = new DBCmdHandler();
        try
        {
            // reads only, so use the low isolation level
            dch.setTransactionIsolation(1);
        }
        catch (CSMDBException cpe)
        {
            RMLog.log.exception("SessionDBCmdHandler", 
                    "findNumCopysetsInSession - error changing isolation level", cpe);
        }

        ResultSet theResult = null;
        try
        {
            StringBuffer SQL = new StringBuffer();
           SQL.append("SELECT COUNT(").append("COPYSETID").append(") as NUM_COPYSET_COUNT ");
            SQL.append("FROM REPMGR.COPYSET").append(" WHERE ");
           // Exact match here, unlike the LIKE used by findAllCopysets, so wildcard characters are
           // taken literally.
           SQL.append("SESSIONNAME").append(" = ? ");
            String theSql = SQL.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findNumCopysetsInSession",
                        new StringBuffer(theSql).append("; parms=").append(
                                sessionName).toString());

            Object[] parameters = { sessionName };
            
            theResult = dch.query(theSql, parameters);
            // COUNT always returns one row, so this only fails to match if the query itself fails.
            if (theResult.next())
            {
               result = theResult.getInt("NUM_COPYSET_COUNT");
            }
        }
        catch (SQLException dbe)
        {
            RMLog.log.exception("SessionDBCmdHandler", 
                    "findNumCopysetsInSession", dbe);
        }
        catch (CSMDBException dbe)
        {
            RMLog.log.exception("SessionDBCmdHandler", 
                    "findNumCopysetsInSession", dbe);
        }
        finally
        {
            // close the resultset and the DBCmdHandler
            if (theResult != null)
            {
                try
                {
                    theResult.close();
                }
                catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler", 
                            "findNumCopysetsInSession:rs.close", ex);
                }
            }
            try
            {
                dch.close();
            }
            catch (CSMDBException cpe)
            {
                RMLog.log.exception("SessionDBCmdHandler", 
                        "findNumCopysetsInSession", cpe);
            }
        }
        return result;
    }

	/**
	 * Returns how many pairs of the given session, driver and sequence are in a hardware
	 * consistency group; 0 on no match or on error.
	 */
	public static int findNumPairsInDriverInCG(String sessionName, String driverId, String sequenceName) {
		// Method variables
		int numPairs = 0;
		
		DBCmdHandler dbCmdHandler = new DBCmdHandler();
		// Set selection to ignore changes caused by other
		// threads/connections lest this gets an error
		try {
			// Dirty reads let this count run without waiting on rows locked by other connections;
			// the count may include uncommitted changes. A failure here is only logged and the
			// query still runs at the default level.
			dbCmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverInCG - error changing isolation level", e);
		}
		
		
		ResultSet rs = null;

		try {
			// Count the pairs of the driver that are in a hardware consistency group
			StringBuffer sqlSelect = new StringBuffer();
			// COUNT always yields exactly one row, so numPairs is 0 when no pair matches; the same
			// 0 is returned when the query fails, so callers cannot tell an error from an empty
			// driver.
			sqlSelect.append("SELECT COUNT(").append("SOURCEID").append(") as NUM_PAIR_COUNT ");
			sqlSelect.append("FROM REPMGR.PAIR WHERE ");
			sqlSelect.append("SESSIONNAME").append(" = ? ");
			sqlSelect.append(" AND ").append("DRIVERID").append(" = ? ");
			sqlSelect.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			// Only pairs flagged 1 are counted; findNumPairsInDriverNotInCG counts the flag 0, so
			// rows with any other value or NULL are in neither count.
			sqlSelect.append(" AND ").append("ISINHWCONSISTENCYGROUP").append(" = 1");

			String sql = sqlSelect.toString();
			// The trace lists the session and driver but not the sequence name, though all three
			// are bound below.
			RMLog.log.trace("SessionDBCmdHandler", "findNumPairsInDriverInCG",
					new StringBuffer(sql).append("; parms=").append(sessionName).append(", ").append(driverId).toString());
			// Order must match the placeholders: session name, driver id, sequence name.
			Object[] parameters = {sessionName, driverId, sequenceName};
			rs = dbCmdHandler.query(sql, parameters);

			// Read the count from the first row
			while (rs.next()) {
				numPairs = rs.getInt("NUM_PAIR_COUNT");
				break;
			}

		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverInCG", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverInCG", e);
		} finally {
			// Closing the result set and the handler are guarded separately so a failure closing
			// one still lets the other close.
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverInCG:rs.close", e);
			}
			try {
				dbCmdHandler.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverInCG", e);
			}
		}

		// Return the count or 0 if none found
		return numPairs;

	}

	/**
	 * Same as findNumPairsInDriverInCG but counts pairs whose ISINHWCONSISTENCYGROUP is 0.
	 */
	public static int findNumPairsInDriverNotInCG(String sessionName, String driverId, String sequenceName) {
		// Method variables
		int numPairs = 0;
		
		DBCmdHandler dbCmdHandler = new DBCmdHandler();
		// Set selection to ignore changes caused by other
		// threads/connections lest this gets an error
		try {
			// Dirty reads avoid blocking on rows locked by other connections; a failure to switch
			// is only logged.
			dbCmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverNotInCG - error changing isolation level", e);
		}
		
		
		ResultSet rs = null;

		try {
			// Count the pairs of the driver that are not in a hardware consistency group
			StringBuffer sqlSelect = new StringBuffer();
			sqlSelect.append("SELECT COUNT(").append("SOURCEID").append(") as NUM_PAIR_COUNT ");
			sqlSelect.append("FROM REPMGR.PAIR WHERE ");
			sqlSelect.append("SESSIONNAME").append(" = ? ");
			sqlSelect.append(" AND ").append("DRIVERID").append(" = ? ");
			sqlSelect.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			// Counts only pairs flagged 0; together with the in-group count this covers only rows
			// flagged 0 or 1.
			sqlSelect.append(" AND ").append("ISINHWCONSISTENCYGROUP").append(" = 0");

			String sql = sqlSelect.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findNumPairsInDriverNotInCG",
					new StringBuffer(sql).append("; parms=").append(sessionName).append(", ").append(driverId).toString());
			Object[] parameters = {sessionName, driverId, sequenceName};
			rs = dbCmdHandler.query(sql, parameters);

			// Read the count from the first row
			while (rs.next()) {
				numPairs = rs.getInt("NUM_PAIR_COUNT");
				break;
			}

		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverNotInCG", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverNotInCG", e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverNotInCG:rs.close", e);
			}
			try {
				dbCmdHandler.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverNotInCG", e);
			}
		}

		// Return the count or 0 if none found
		return numPairs;
	}

	/**
	 * Returns every pair that links the two elements in either direction and with either DIRECTION
	 * value, across all sessions. The collection is empty, never null, when nothing matches or the
	 * query fails.
	 */
	public static Collection findPairs(String source, String target) {
		// Method variables
		RMLog.log.entry("SessionDBCmdHandler", "findPairs", new StringBuffer().append(source).append(" ").append(target).toString());
		Collection pairs = new Vector();
		PairLocal pair = null;
		
		DBCmdHandler dbCmdHandler = new DBCmdHandler();
		// Set selection to ignore changes caused by other
		// threads/connections lest this gets an error
		try {
			dbCmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairs - error changing isolation level", e);
		}
		
		
		ResultSet rs = null;

		try {
			// Query for pairs between source and target
			StringBuffer sqlSelect = new StringBuffer();
			// Each nickname subquery looks up the element row for that end of the pair; it returns
			// NULL when no element row matches.
			sqlSelect.append("SELECT ").append("REPMGR.PAIR").append(".*, ");
			sqlSelect.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").append("SOURCENICKNAME").append(", ");
			sqlSelect.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").append("TARGETNICKNAME").append(" ");
			sqlSelect.append(" FROM ").append("REPMGR.PAIR").append(" WHERE ");
			// source to target relationships
			sqlSelect.append("(").append("SOURCEID").append(" = ?");
			sqlSelect.append(" AND ").append("TARGETID").append(" = ?");
			sqlSelect.append(" AND ").append("DIRECTION").append(" = 1) ");
			sqlSelect.append(" OR ");
			sqlSelect.append("(").append("SOURCEID").append(" = ?");
			sqlSelect.append(" AND ").append("TARGETID").append(" = ?");
			sqlSelect.append(" AND ").append("DIRECTION").append(" = 0) ");
			sqlSelect.append(" OR ");
			// target to source relationships
			sqlSelect.append("(").append("SOURCEID").append(" = ?");
			sqlSelect.append(" AND ").append("TARGETID").append(" = ?");
			sqlSelect.append(" AND ").append("DIRECTION").append(" = 1) ");
			sqlSelect.append(" OR ");
			sqlSelect.append("(").append("SOURCEID").append(" = ?");
			sqlSelect.append(" AND ").append("TARGETID").append(" = ?");
			sqlSelect.append(" AND ").append("DIRECTION").append(" = 0) ");

			String sql = sqlSelect.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findPairs", sql);
			// The eight values fill the eight placeholders in order: the first two groups match
			// source->target with DIRECTION 1 or 0, the last two match target->source, so a pair
			// is found whichever end was stored as SOURCEID.
			Object[] parameters = {source, target, source, target, target, source, target, source};
			rs = dbCmdHandler.query(sql, parameters);

			// Build all pairs from result set
			while (rs.next()) {
				pair = SessionDBCmdHandler.buildPairLocalWithNickname(rs);
				// A null pair from the builder is skipped, so the result holds only built pairs.
				if (pair != null)
					pairs.add(pair);
			}

		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairs", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairs", e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				RMLog.log.exception("SessionDBCmdHandler", "findPairs:rs.close", e);
			}
			try {
				dbCmdHandler.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", "findPairs", e);
			}
		}

		// Return the pairs found, possibly none
		return pairs;

	}

	/**
	 * Looks up the pair with this exact source, target and session. Direction is not reversed
	 * here, unlike findPairs. Returns null when none matches or on error.
	 */
	public static PairLocal findPair(String source, String target, String sessionName) {
		// Method variables
		RMLog.log.entry("SessionDBCmdHandler", "findPair", new StringBuffer().append(source).append(" ").append(target).append(" ").append(sessionName).toString());
		PairLocal pair = null;
		Vector params = null;

		DBCmdHandler dbCmdHandler = new DBCmdHandler();
		// Set selection to ignore changes caused by other
		// threads/connections lest this gets an error
		try {
			dbCmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			// This message names findSession although it is logged from findPair.
			RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", e);
		}
		
		ResultSet rs = null;

		try {
			// Query for source and target
			StringBuffer sqlSelect = new StringBuffer();
			sqlSelect.append("SELECT ").append("REPMGR.PAIR").append(".*, ");
			sqlSelect.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").append("SOURCENICKNAME").append(", ");
			sqlSelect.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").append("TARGETNICKNAME").append(" ");
			sqlSelect.append(" FROM ").append("REPMGR.PAIR").append(" WHERE ");
			// source to target check
			sqlSelect.append("SOURCEID").append(" = ?");
			sqlSelect.append(" AND ").append("TARGETID").append(" = ?");
			sqlSelect.append(" AND ").append("SESSIONNAME").append(" = ? ");

			String sql = sqlSelect.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findPair", sql);
			params = new Vector();
			params.addElement(source);
			params.addElement(target);
			params.addElement(sessionName);
			rs = dbCmdHandler.query(sql, params.toArray());

			// Build only one pair from result set
			while (rs.next()) {
				pair = SessionDBCmdHandler.buildPairLocalWithNickname(rs);
				break;
			}

		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPair", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPair", e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				RMLog.log.exception("SessionDBCmdHandler", "findPair:rs.close", e);
			}
			try {
				dbCmdHandler.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", "findPair", e);
			}
		}

		// Return pair or null if none found
		return pair;

	}

	/**
	 * Looks up the pair whose source, session and sequence match; the target is not checked.
	 * Returns null when none matches or on error.
	 */
	public static PairLocal findPairBySourceAndSequence(String sourceId, String sessionName, String sequenceName) {
		// Method variables
		RMLog.log.entry("SessionDBCmdHandler", "findPairBySourceAndSequence", new StringBuffer().append(sourceId).append(" ").append(sessionName).toString());
		PairLocal pair = null;

		DBCmdHandler dbCmdHandler = new DBCmdHandler();
		// Set selection to ignore changes caused by other
		// threads/connections lest this gets an error
		try {
			dbCmdHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairBySourceAndSequence - error changing isolation level", e);
		}
		
		ResultSet rs = null;

		try {
			// Query for source
			StringBuffer sqlSelect = new StringBuffer();
			sqlSelect.append("SELECT ").append("REPMGR.PAIR").append(".*, ");
			sqlSelect.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").append("SOURCENICKNAME").append(", ");
			sqlSelect.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").append("TARGETNICKNAME").append(" ");
			sqlSelect.append(" FROM ").append("REPMGR.PAIR").append(" WHERE ");
			// source, session and sequence check
			sqlSelect.append("SOURCEID").append(" = ?");
			sqlSelect.append(" AND ").append("SESSIONNAME").append(" = ? ");
			sqlSelect.append(" AND ").append("SEQUENCENAME").append(" = ?");

			String sql = sqlSelect.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findPairBySourceAndSequence", sql);
			Vector params = new Vector();
			params.addElement(sourceId);
			params.addElement(sessionName);
			params.addElement(sequenceName);
			// Parameter order must match the placeholders: source id, session name, sequence name.
			rs = dbCmdHandler.query(sql, params.toArray());

			// Build only one pair from result set
			while (rs.next()) {
				pair = SessionDBCmdHandler.buildPairLocalWithNickname(rs);
				break;
			}

		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairBySourceAndSequence", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairBySourceAndSequence", e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
				// The log tag names findPair although it is written from
				// findPairBySourceAndSequence.
				RMLog.log.exception("SessionDBCmdHandler", "findPair:rs.close", e);
			}
			try {
				dbCmdHandler.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", "findPairBySourceAndSequence", e);
			}
		}

		// Return pair or null if none found
		return pair;

	}

    /**
     * Find a pair by its target and sequence name
     * @param targetId
     * @param sessionName
     * @param sequence_name
     * @return Pair
     */
    public static PairLocal findPairByTargetAndSequence(String targetId, String sessionName, String sequence_name)
    {
        // The entry trace records the target and session only; the sequence name is not part of
        // this message.
        RMLog.log.entry("SessionDBCmdHandler", "findPairByTargetAndSequence", new StringBuffer().append(targetId).append(" ").append(sessionName).toString());

        // Stays null when no row matches or when any database error occurs, so callers cannot tell
        // "not found" from "failed".
        PairLocal pairobj = null;
        ResultSet rs = null;
        // Each call opens its own handler and closes it in the finally block, so no connection is
        // shared between finder calls.
        DBCmdHandler cmd = new DBCmdHandler();
        try
        {
            // to allow dirty reads
            cmd.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
        } catch (CSMDBException ex)
        {
            // A failure to change the isolation level is only logged. The query below still runs
            // at whatever level the connection already had.
            RMLog.log.exception("SessionDBCmdHandler", "findPairByTargetAndSequence - error changing isolation level", ex);
        }

        try
        {
            StringBuffer sb = new StringBuffer();
            // Each nickname is a scalar subquery on EC.ELEMENTS. If an element ID has no matching
            // row, its nickname is NULL while the pair row is still returned. If an element ID
            // matches more than one row, the SQL statement fails.
            sb.append("SELECT REPMGR.PAIR.*, ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ")
                    .append("SOURCENICKNAME").append(", ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ")
                    .append("TARGETNICKNAME").append(" ").append(" FROM REPMGR.PAIR WHERE ");
            // The columns are fixed literals and every value is bound through a placeholder. The
            // three placeholders are filled in order: targetId, sessionName, sequence_name.
            sb.append("TARGETID").append(" = ? ");
            sb.append(" AND ").append("SESSIONNAME").append(" = ? ");
            sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");

            String sqlstring = sb.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findPairByTargetAndSequence", sqlstring);
            // In SQL, a null argument compared with "=" matches no row, so passing null for any
            // key gives a null result rather than an error.
            rs = cmd.query(sqlstring, new Object[]
                    {
                        targetId, sessionName, sequence_name
                    });
            // Only the first row is used; any further rows matching the same target, session and
            // sequence are ignored.
            if (rs.next())
            {
                pairobj = buildPairLocalWithNickname(rs);
            }
        } catch (SQLException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairByTargetAndSequence", ex);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairByTargetAndSequence", ex);
        } finally
        {
            // The result set is closed before the handler, and in its own try block, so a close
            // failure still lets cmd.close() run.
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findPair:rs.close", ex);
                }
            }
            try
            {
                cmd.close();
            } catch (CSMDBException ex)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findPairByTargetAndSequence", ex);
            }
        }
        return pairobj;
    }

    /**
     * Find pairs by copyset
     * @param copysetId
     * @param sessionName
     * @return Collection
     */
    public static Collection findPairsByCopyset(String copysetId, String sessionName)
    {
        RMLog.log.entry("SessionDBCmdHandler", "findPairsByCopyset", new StringBuffer().append(copysetId).append(" ").append(sessionName).toString());

        // Empty when nothing matches or when the query fails; null is never returned.
        Vector list = new Vector();
        ResultSet rs = null;
        DBCmdHandler cmd = new DBCmdHandler();
        try
        {
            cmd.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", ex);
        }
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT REPMGR.PAIR.*, ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ")
                    .append("SOURCENICKNAME").append(", ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ")
                    .append("TARGETNICKNAME").append(" ").append(" FROM REPMGR.PAIR WHERE ");
            // The placeholders are bound in the order copysetId, sessionName, which must match the
            // array passed to query().
            sb.append("COPYSETID").append(" = ? ");
            sb.append(" AND ").append("SESSIONNAME").append(" = ? ");

            String sqlstring = sb.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findPairsByCopyset", sqlstring);
            rs = cmd.query(sqlstring, new Object[]
                    {
                        copysetId, sessionName
                    });
            while (rs.next())
            {
                PairLocal obj = buildPairLocalWithNickname(rs);
                // Rows the builder returns as null are skipped, so the collection can hold fewer
                // pairs than the rows that matched.
                if (obj != null)
                {
                    list.add(obj);
                }
            }
        } catch (SQLException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByCopyset", ex);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByCopyset", ex);
        } finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findPairsByCopyset:rs.close", ex);
                }
            }
            try
            {
                cmd.close();
            } catch (CSMDBException ex)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findPairsByCopyset", ex);
            }
        }

        // Errors are logged and swallowed, so a partly filled list can be returned if the failure
        // happens mid-iteration.
        return list;
    }

    /**
     * Find pairs by session name, driver id, and state name
     * @param sessionName
     * @param driverId
     * @param stateName
     * @param sequence_name
     * @return Collection
     */
    public static Collection findPairsByDriverAndState(String sessionName, String driverId, String stateName, String sequence_name)
    {
        RMLog.log.entry("SessionDBCmdHandler", "findPairsByDriverAndState", new StringBuffer().append(sessionName).append(" ").append(driverId).append(" ").append(stateName).toString());

        // Empty when nothing matches or when the query fails; null is never returned.
        Vector list = new Vector();
        ResultSet rs = null;
        DBCmdHandler cmd = new DBCmdHandler();
        try
        {
            cmd.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndState", ex);
        }
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT REPMGR.PAIR.*, ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ")
                    .append("SOURCENICKNAME").append(", ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ")
                    .append("TARGETNICKNAME").append(" ").append(" FROM REPMGR.PAIR WHERE ");
            // The placeholder order is session, driver, sequence, state. The binding array below
            // follows this order, not the method's parameter order, where stateName comes before
            // sequence_name.
            sb.append("SESSIONNAME").append(" = ? ");
            sb.append(" AND ").append("DRIVERID").append(" = ? ");
            sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
            sb.append(" AND ").append("STATE1").append(" = ? ");

            String sqlstring = sb.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findPairsByDriverAndState", sqlstring);
            // The sequence name is bound before the state name to match the WHERE clause. Swapping
            // them would compare STATE1 against the sequence name.
            rs = cmd.query(sqlstring, new Object[]
                    {
                        sessionName, driverId, sequence_name, stateName
                    });
            while (rs.next())
            {
                PairLocal obj = buildPairLocalWithNickname(rs);
                if (obj != null)
                {
                    list.add(obj);
                }
            }
        } catch (SQLException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndState", ex);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndState", ex);
        } finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndState:rs.close", ex);
                }
            }
            try
            {
                cmd.close();
            } catch (CSMDBException ex)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndState", ex);
            }
        }
        // The exit count covers only the pairs that were built and added, not the raw rows
        // returned.
        RMLog.log.exit("SessionDBCmdHandler", "findPairsByDriverAndState", "num pairs found = " + list.size());
        return list;
    }
    
    
    /**
     * Find pairs by session name, driver id, and state name; the nickname
     * columns hold the elements' internal names
     * @param sessionName
     * @param driverId
     * @param stateName
     * @param sequence_name
     * @return Collection
     */
    public static Collection findPairsByDriverAndStateNicknameAsKey(String sessionName, String driverId, String stateName, String sequence_name)
    {
        RMLog.log.entry("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey", new StringBuffer().append(sessionName).append(" ").append(driverId).append(" ").append(stateName).toString());
        
        // Same contract as findPairsByDriverAndState: empty on no match or on failure, never null.
        Vector list = new Vector();
        ResultSet rs = null;
        DBCmdHandler cmd = new DBCmdHandler();
        try
        {
            cmd.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
        } catch (CSMDBException dbex)
        {
           RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey", dbex);
        }
        try
        {
            StringBuffer sb = new StringBuffer();
            // INTERNALNAME is aliased to SOURCENICKNAME and TARGETNICKNAME so the same row builder
            // can be reused. On the returned pairs, the nickname fields therefore hold internal
            // names, not display nicknames.
            sb.append("SELECT REPMGR.PAIR.*, ")
                    .append("(select EC.ELEMENTS.INTERNALNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ")
                    .append("SOURCENICKNAME").append(", ")
                    .append("(select EC.ELEMENTS.INTERNALNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ")
                    .append("TARGETNICKNAME").append(" ").append(" FROM REPMGR.PAIR WHERE ");
            // The placeholder order is session, driver, sequence, state, matching the binding
            // array below rather than the parameter list.
            sb.append("SESSIONNAME").append(" = ? ");
            sb.append(" AND ").append("DRIVERID").append(" = ? ");
            sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
            sb.append(" AND ").append("STATE1").append(" = ? ");
            
            String sqlstring = sb.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey", sqlstring);
            rs = cmd.query(sqlstring, new Object[]
                    {
                        sessionName, driverId, sequence_name, stateName
                    });
            while (rs.next())
            {
                PairLocal obj = buildPairLocalWithNickname(rs);
                if (obj != null)
                {
                    list.add(obj);
                }
            }
        } catch (SQLException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey", ex);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey", ex);
        } finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey:rs.close", ex);
                }
            }
            try
            {
                cmd.close();
            } catch (CSMDBException ex)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey", ex);
            }
        }
        // The exit count covers only the pairs that were built and added.
        RMLog.log.exit("SessionDBCmdHandler", "findPairsByDriverAndStateNicknameAsKey", "num pairs found = " + list.size());
        return list;
    }


    /**
     * Find Pairs by session name, driver id, and not in state name
     * @param sessionName
     * @param driverId
     * @param stateName
     * @param sequence_name
     * @return Collection
     */
    public static Collection findPairsByDriverAndNotInState(String sessionName, String driverId, String stateName, String sequence_name)
    {
        RMLog.log.entry("SessionDBCmdHandler", "findPairsByDriverAndNotInState", new StringBuffer().append(sessionName).append(" ").append(driverId).append(" ").append(stateName).toString());

        // Empty on no match or on failure, never null.
        Vector list = new Vector();
        ResultSet rs = null;
        DBCmdHandler cmd = new DBCmdHandler();
        try
        {
            cmd.setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndNotInState", ex);
        }
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT REPMGR.PAIR.*, ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ")
                    .append("SOURCENICKNAME").append(", ")
                    .append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ")
                    .append("TARGETNICKNAME").append(" ").append(" FROM REPMGR.PAIR WHERE ");
            sb.append("SESSIONNAME").append(" = ? ");
            sb.append(" AND ").append("DRIVERID").append(" = ? ");
            sb.append(" AND ").append("SEQUENCENAME").append(" = ? ");
            // Under SQL comparison rules, rows whose STATE1 is NULL are never returned by "<>". A
            // null stateName also makes this condition unknown for every row, so nothing is
            // returned.
            sb.append(" AND ").append("STATE1").append(" <> ? ");

            String sqlstring = sb.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findPairsByDriverAndNotInState", sqlstring);
            // The state is bound last to match the "<>" placeholder. The sequence comes third,
            // before the state, unlike the parameter list.
            rs = cmd.query(sqlstring, new Object[]
                    {
                        sessionName, driverId, sequence_name, stateName
                    });
            while (rs.next())
            {
                PairLocal obj = buildPairLocalWithNickname(rs);
                if (obj != null)
                {
                    list.add(obj);
                }
            }
        } catch (SQLException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndNotInState", ex);
        } catch (CSMDBException ex)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndNotInState", ex);
        } finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (Exception ex)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndNotInState:rs.close", ex);
                }
            }
            try
            {
                cmd.close();
            } catch (CSMDBException ex)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverAndNotInState", ex);
            }
        }
        // The exit count covers only the pairs that were built and added.
        RMLog.log.exit("SessionDBCmdHandler", "findPairsByDriverAndNotInState", "num pairs found = " + list.size());
        return list;
    }

	/**
	 * Retrieve all the local pairs of a sequence in a session with a state
	 * 
	 * @param sessionName
	 *            The session name that the pairs are associated
	 * @param sequenceName
	 *            The sequence name that the pairs are associated
	 * @param state
	 *            The state of the pairs to be found
	 * @return Collection of PairLocal that match the session, sequence and state. If no
	 *         matches are found, a collection of size zero is returned.
	 */
	public static Collection findPairsBySequenceAndState(String sessionName, String sequenceName, String state) {
		RMLog.log.entry("SessionDBCmdHandler", "findPairsBySequenceAndState", sessionName + " " + sequenceName + " " + state);
		Vector pairs = new Vector();


		// Must set transactionIsolation = READ UNCOMMITTED for reading
		DBCmdHandler dbCmdH = new DBCmdHandler();
		// A failure to set the isolation level is only logged, and the query still runs at the
		// connection's current level.
		try {
			dbCmdH.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceAndState", e2);
		}

		ResultSet rs = null;
		// An SQL or database error is logged and swallowed, so callers get whatever pairs were
		// collected before the failure, possibly none, and cannot tell a failure from an empty
		// result.
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT REPMGR.PAIR.*, ");
			// The two scalar subqueries add SOURCENICKNAME and TARGETNICKNAME to every pair row,
			// and they yield null when no element has that ID. buildPairLocalWithNickname reads
			// the row with these column names.
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").
				append("SOURCENICKNAME").append(", ");
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").
				append("TARGETNICKNAME").append(" ");
			sql.append(" FROM REPMGR.PAIR").
				append(" WHERE ");
			sql.append("SESSIONNAME").append(" = ? ");
			sql.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			// The state is compared against column STATE1.
			sql.append(" AND ").append("STATE1").append(" = ?");
			
			String select = sql.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findPairsBySequenceAndState", select);
			// The three values bind to the placeholders in order: session, sequence, then STATE1.
			// String.valueOf turns a null state into the text "null", so such a call matches rows
			// whose STATE1 is that literal text rather than failing.
			rs = dbCmdH.query(select, new Object[] {sessionName, sequenceName, String.valueOf(state)});
			
			// Rows for which buildPairLocalWithNickname returns null are skipped, so the returned
			// count can be lower than the number of matching rows.
			while (rs.next()) {
				PairLocal p = buildPairLocalWithNickname(rs);
				if (p != null) {
					pairs.add(p);
				}
			}
		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceAndState", sqle);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceAndState", e);
		} finally {
			// The result set is closed before the handler, and each close has its own try so that
			// a failure closing one still lets the other close.
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceAndState:rs.close", e);
				}
			}

			try {
				dbCmdH.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceAndState", e1);
			}
		}

		RMLog.log.exit("SessionDBCmdHandler", "findPairsBySequenceAndState", "num pairs found = " + pairs.size());
		return pairs;

	}


	/**
	 * Retrieve all the local pairs of a sequence in a session with a state and a pending state
	 * 
	 * @param sessionName
	 *            The session name that the pairs are associated
	 * @param sequenceName
	 *            The sequence name that the pairs are associated
	 * @param state
	 *            The state of the pairs to be found
	 * @param pendingState 
	 * 			  The pending state of the pairs to be found
	 * @return Collection of PairLocal that match the session, sequence, state and pending state. If no
	 *         matches are found, a collection of size zero is returned.
	 */
	public static Collection findPairsBySequenceStateAndPendingState(String sessionName, String sequenceName, String state, String pendingState) {
		RMLog.log.entry("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState", sessionName + " " + sequenceName + " " + state + " " + pendingState);
		Vector pairs = new Vector();


		// Must set transactionIsolation = READ UNCOMMITTED for reading
		DBCmdHandler dbCmdH = new DBCmdHandler();
		try {
			dbCmdH.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState", e2);
		}

		ResultSet rs = null;
		// Failures are logged and swallowed, so an error returns the pairs gathered so far, which
		// may be an empty collection.
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT REPMGR.PAIR.*, ");
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").
				append("SOURCENICKNAME").append(", ");
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").
				append("TARGETNICKNAME").append(" ");
			sql.append(" FROM REPMGR.PAIR").
				append(" WHERE ");
			sql.append("SESSIONNAME").append(" = ? ");
			sql.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			sql.append(" AND ").append("STATE1").append(" = ?");
			sql.append(" AND ").append("PENDINGSTATE").append(" = ?");
			
			String select = sql.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState", select);
			// The four values bind to the placeholders in order: session, sequence, STATE1, then
			// PENDINGSTATE. A null state or pendingState becomes the text "null" through
			// String.valueOf.
			rs = dbCmdH.query(select, new Object[] {sessionName, sequenceName, String.valueOf(state), String.valueOf(pendingState)});
			
			while (rs.next()) {
				PairLocal p = buildPairLocalWithNickname(rs);
				if (p != null) {
					pairs.add(p);
				}
			}
		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState", sqle);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState:rs.close", e);
				}
			}

			try {
				dbCmdH.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState", e1);
			}
		}

		RMLog.log.exit("SessionDBCmdHandler", "findPairsBySequenceStateAndPendingState", "exiting with " + pairs.size() + " pairs");
		return pairs;

	}
	/**
	 * Get all LocalPairs of a driver for a given session and a given sequence
	 * 
	 * @param driverID
	 * @param sessionName
	 * @param sequenceName
	 * @exception IllegalArgumentException
	 *                if the driverID or sessionName are null
	 */
	public static Collection findPairsByDriver(final String driverID, String sessionName,String sequenceName) {
		RMLog.log.entry("SessionDBCmdHandler", "findPairsByDriver", driverID + " " + sessionName );

		// Only driverID and sessionName are checked. A null sequenceName is bound as a null
		// parameter, and "SEQUENCENAME = NULL" matches no rows, so the result is empty.
		if (driverID == null) {
			throw new IllegalArgumentException("driverID cannot be null.");
		}
		if (sessionName == null) {
			throw new IllegalArgumentException("sessionName cannot be null.");
		}

		List pairs = new ArrayList();
		DBCmdHandler dbCmdH = new DBCmdHandler();
		try {
			dbCmdH.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriver - error changing isolation level", e2);
		}
		// Errors from the query or from building a row are logged and not rethrown, so a failed
		// lookup returns an empty list, the same as no matches.
		try {
			// This local helper turns each row of the massive query into a pair with nicknames. It
			// is declared inside the try so that its scope stays within this call.
			class QueryHelper implements IMassiveQueryHelper {
				public Object buildObject(ResultSet rs) throws SQLException {
					return buildPairLocalWithNickname(rs);
				}
			}

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT REPMGR.PAIR.*, ");
			// Add the row number
			sql.append("row_number() over (order by REPMGR.PAIR.SOURCEID) as rn, ");
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").
			append("SOURCENICKNAME").append(", ");
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").
			append("TARGETNICKNAME").append(" ");
			sql.append("FROM REPMGR.PAIR").append(" WHERE ");
			sql.append("DRIVERID").append(" = ").append("? ");
			sql.append(" AND ").append("SESSIONNAME").append(" = ").append("? ");
			sql.append(" AND ").append("SEQUENCENAME").append(" = ").append("? ");
					
			// If massiveQuery throws, pairs keeps the empty list made above, so the method returns
			// an empty list rather than null.
			pairs = dbCmdH.massiveQuery(sql.toString(), new QueryHelper(), new Object[]{driverID,sessionName,sequenceName});
		} catch (CSMDBException e) {
			// Errors in this method are logged to ECLog, while entry and exit go to RMLog.
			ECLog.log.exception("SessionDBCmdHandler", "findPairsByDriver - CSMDBException", e);
		} finally {

			try {
				dbCmdH.close();
			} catch (CSMDBException e1) {
				ECLog.log.exception("SessionDBCmdHandler", "findPairsByDriver - DBCmdHandler.close()", e1);
			}
		}

		RMLog.log.exit("SessionDBCmdHandler", "findPairsByDriver", driverID + " with " + pairs.size() + " pairs");
		return pairs;

	}


	/**
	 * Get all LocalPairs of a driver for a given session and a given sequence
	 * that are not in a hardware consistency group
	 * 
	 * @param driverID
	 * @param sessionName
	 * @param sequenceName
	 */
	public static Collection findPairsByDriverNotInCG(final String driverID, String sessionName,String sequenceName) {
		RMLog.log.entry("SessionDBCmdHandler", "findPairsByDriverNotInCG", driverID + " " + sessionName );

		// Unlike findPairsByDriver, there is no null check here. Null arguments go straight into
		// the bound parameters and match nothing.
		List pairs = new ArrayList();
		DBCmdHandler dbCmdH = new DBCmdHandler();
		try {
			dbCmdH.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsByDriverNotInCG - error changing isolation level", e2);
		}
		try {
			class QueryHelper implements IMassiveQueryHelper {
				public Object buildObject(ResultSet rs) throws SQLException {
					return buildPairLocalWithNickname(rs);
				}
			}

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT REPMGR.PAIR.*,");
			// Add the row Number
			sql.append("row_number() over (order by REPMGR.PAIR.SOURCEID) as rn, ");

			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").
			append("SOURCENICKNAME").append(", ");
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").
			append("TARGETNICKNAME").append(" ");

			sql.append("FROM REPMGR.PAIR").append(" WHERE ");
			sql.append("DRIVERID").append(" = ").append("? ");
			sql.append(" AND ").append("SESSIONNAME").append(" = ").append("? ");
			sql.append(" AND ").append("SEQUENCENAME").append(" = ").append("? ");
			// Only pairs with ISINHWCONSISTENCYGROUP set to 0 are returned. This literal is part
			// of the SQL text, not a bound parameter.
			sql.append(" AND ").append("ISINHWCONSISTENCYGROUP").append(" = 0") ;

			pairs = dbCmdH.massiveQuery(sql.toString(), new QueryHelper(), new Object[]{driverID,sessionName,sequenceName});
		} catch (CSMDBException e) {
			ECLog.log.exception("SessionDBCmdHandler", "findPairsByDriverNotInCG - CSMDBException", e);
		} finally {

			try {
				dbCmdH.close();
			} catch (CSMDBException e1) {
				ECLog.log.exception("SessionDBCmdHandler", "findPairsByDriverNotInCG - DBCmdHandler.close()", e1);
			}
		}

		RMLog.log.exit("SessionDBCmdHandler", "findPairsByDriverNotInCG", driverID + " with " + pairs.size() + " pairs");
		return pairs;

	}
	
	/**
	 * Get all LocalPairs corresponding to a given sequence in a session
	 * 
	 * @param sequenceName
	 * @param sessionName
	 */
	public static Collection findPairsBySequence(String sequenceName,String sessionName) {
		RMLog.log.entry("SessionDBCmdHandler", "findPairsBySequence", sequenceName + " " + sessionName );

		List pairs = new ArrayList();
		DBCmdHandler dbCmdH = new DBCmdHandler();
		try {
			dbCmdH.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e2) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsBySequence - error changing isolation level", e2);
		}
		try {
			class QueryHelper implements IMassiveQueryHelper {
				public Object buildObject(ResultSet rs) throws SQLException {
					return buildPairLocalWithNickname(rs);
				}
			}

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT REPMGR.PAIR.*,");
			// Add the row Number
			sql.append("row_number() over (order by REPMGR.PAIR.SOURCEID) as rn, ");

			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as ").
			append("SOURCENICKNAME").append(", ");
			sql.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as ").
			append("TARGETNICKNAME").append(" ");

			sql.append("FROM REPMGR.PAIR").append(" WHERE ");
			sql.append("SEQUENCENAME").append(" = ").append("?");
			sql.append(" AND ").append("SESSIONNAME").append(" = ").append("? ");

			// Parameters bind in the order sequence, then session, which matches the WHERE clause.
			// A null sequenceName becomes the text "null" through String.valueOf.
			pairs = dbCmdH.massiveQuery(sql.toString(), new QueryHelper(), new Object[]{String.valueOf(sequenceName), sessionName});
		} catch (CSMDBException e) {
			ECLog.log.exception("SessionDBCmdHandler", "findPairsBySequence - CSMDBException", e);
		} finally {

			try {
				dbCmdH.close();
			} catch (CSMDBException e1) {
				ECLog.log.exception("SessionDBCmdHandler", "findPairsBySequence - DBCmdHandler.close()", e1);
			}
		}

		RMLog.log.exit("SessionDBCmdHandler", "findPairsBySequence", sequenceName + " with " + pairs.size() + " pairs");
		return pairs;

	}

    /**
     * Tells whether any pair of the given sequence in a session is shadowing
     * 
     * @param sequenceName
     * @param sessionName
     */
	public static boolean findPairsAreAnyInSequenceShadowing(String sequenceName, String sessionName) {
		RMLog.log.entry("SessionDBCmdHandler", "findPairsAreAnyInSequenceShadowing", sequenceName + " " + sessionName );

		int numberOfPairs = 0;
		// No isolation level is set here, unlike the finder methods, so this count runs at the
		// handler's default level.
		DBCmdHandler dbCmdHandler = new DBCmdHandler();

		StringBuffer sql = new StringBuffer();
		// COUNT always returns exactly one row, even when nothing matches, so calling next() once
		// is enough before reading column 1.
		sql.append("SELECT count (").append("REPMGR.PAIR").append(".").append("SOURCEID").append(")");
		sql.append(" FROM ").append("REPMGR.PAIR").append(" WHERE ");
		sql.append("SEQUENCENAME").append(" = ").append("?");
		sql.append(" AND ").append("SESSIONNAME").append(" = ").append("? ");
		// Only rows with ISSHADOWING equal to 1 are counted.
		sql.append(" AND ").append("ISSHADOWING").append(" = 1");
		
		
		String select = sql.toString();
		RMLog.log.trace("SessionDBCmdHandler", "findPairsAreAnyInSequenceShadowing", select);
	
		ResultSet rs = null;
		try {

			// The sequence binds first and the session second, matching the order of the
			// placeholders.
			rs = dbCmdHandler.query(select, new Object[] { String.valueOf(sequenceName), sessionName });
			rs.next();
			
			numberOfPairs = rs.getInt(1);
		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsAreAnyInSequenceShadowing", sqle);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findPairsAreAnyInSequenceShadowing", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findPairsAreAnyInSequenceShadowing:rs.close", e);
				}
			}
			try {
				dbCmdHandler.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findPairsAreAnyInSequenceShadowing", e1);
			}
		}
        
		RMLog.log.exit("SessionDBCmdHandler", "findPairsAreAnyInSequenceShadowing", new String("Pairs shadowing in sequence: "+numberOfPairs));
		// The result is true when at least one matching pair is shadowing. For example, a count of
		// 3 gives true and a count of 0 gives false.
		return (numberOfPairs > 0);

	}

	public static Collection findPairsByCopyType(String copytype) {

		RMLog.log.entry("SessionDBCmdHandler", "findPairsByCopyType", copytype);

		Collection pairs = new ArrayList();
		DBCmdHandler handler = new DBCmdHandler();
		try {
			// Dirty reads are accepted so these lookups do not wait on locks held by other
			// transactions. Counts may include uncommitted rows. If the switch fails, it is only
			// logged and the query still runs at the handler's current isolation level.
			handler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findPairsByCopyType - error changing isolation level", e);
		}

		try {
			// Local adapter that lets massiveQuery turn each row into an object through
			// buildPairLocalWithNickname.
			class QueryHelper implements IMassiveQueryHelper {
				public Object buildObject(ResultSet rs) throws SQLException {
					return SessionDBCmdHandler.buildPairLocalWithNickname(rs);
				}
			}

			StringBuffer buffer = new StringBuffer();
			// Each row gets an rn column numbered in SOURCEID order, alongside all PAIR columns.
			buffer.append("SELECT PAIR.*,row_number() over (order by PAIR.SOURCEID) as rn, ");
			// Scalar subquery. A source with no ELEMENTS row yields a null SOURCENICKNAME rather
			// than dropping the pair.
			buffer.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = PAIR.SOURCEID) as ").
				append("SOURCENICKNAME").append(", ");
			buffer.append("(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = PAIR.TARGETID) as ").
				append("TARGETNICKNAME").append(" ");
			// Inner join through DRIVERID, so pairs whose driver row is missing are never
			// returned.
			buffer.append("FROM REPMGR.PAIR AS PAIR, REPMGR.DRIVER AS DRIVER WHERE ");
			// single quotes are doubled so the copy type stays inside the SQL string literal
			buffer.append(" DRIVER.TYPE1 = \'").append(String.valueOf(copytype).replace("'", "''")).append("\' ");
			buffer.append(" AND PAIR.DRIVERID = DRIVER.DRIVERID");
			String query = buffer.toString();

			// If this throws, pairs keeps the empty list created above, so callers get an empty
			// collection, never null.
			pairs = handler.massiveQuery(query, new QueryHelper());

		} catch (CSMDBException csme) {
			ECLog.log.exception("SessionDBCmdHandler",
					"findPairsByCopyType - CSMDBException", csme);

		} finally {
			try {
				// Runs on success and failure alike so the handler's connection is released. A
				// close failure is logged and does not hide the result.
				handler.close();
			} catch (CSMDBException e) {
				ECLog.log.exception("SessionDBCmdHandler",
						"findPairsByCopyType - DBCmdHandler.close()", e);
			}
		}

		// Exit trace reads, for example, "XYZ with 3 pairs".
		StringBuffer output = new StringBuffer(copytype);
		output.append(" with ");
		output.append(pairs.size());
		output.append(" pairs");
		RMLog.log.exit("SessionDBCmdHandler", "findPairsByCopyType", output.toString());
		return pairs;
	}

	/**
	 * Counts pairs matching session, driver and sequence. Unlike the sibling counters, database
	 * errors propagate as CSMDBException instead of yielding 0.
	 */
	public static int findNumPairsInDriver(String sessionname, String driverid, String sequenceName) throws CSMDBException {
		RMLog.log.entry("SessionDBCmdHandler", "findNumPairsInDriver", new StringBuffer().append(sessionname).append(" ").append(driverid).toString());
		int pairCount = 0;
		ResultSet rs = null;
		DBCmdHandler handler = new DBCmdHandler();
		try {
			handler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findNumPairsInDriver - error changing isolation level", e);
		}

		try {
			StringBuffer buffer = new StringBuffer();
			// COUNT(SOURCEID) skips rows whose SOURCEID is null.
			buffer.append("SELECT COUNT(").append("SOURCEID").append(") as NUM_PAIR_COUNT ");
			buffer.append("FROM REPMGR.PAIR WHERE ");
			buffer.append("SESSIONNAME").append(" = ? ");
			buffer.append(" AND ").append("DRIVERID").append(" = ? ");
			buffer.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			String SQL = buffer.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findNumPairsInDriver", SQL);

			// Order must match the three placeholders: session, driver, sequence.
			Object[] values = {sessionname, driverid , sequenceName};
			rs = handler.query(SQL, values);

			// An aggregate without GROUP BY always returns one row, so the else branch only guards
			// an unexpected empty result.
			if (rs.next()) {
				pairCount = rs.getInt("NUM_PAIR_COUNT");
			} else {
				throw new CSMDBException("Invalid ResultSet", new Exception("Invalid ResultSet"));
			}

		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriver", sqle);
			// Wrapped so callers deal with a single exception type; the original is kept as the
			// cause.
			throw new CSMDBException(new StringBuffer().append("sqlexception: ").append(sqle.getMessage()).toString(), sqle);
		} catch (CSMDBException csme) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriver", csme);
			throw csme;
		} finally {
			// The result set is closed before the handler that produced it.
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriver:rs.close", e);
				}
			}

			try {
				handler.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriver", e1);
			}
		}

		return pairCount;

	}


	/**
	 * Same count further filtered on STATE1. All errors are logged and swallowed, so 0 means
	 * either no matching pairs or a failed query.
	 */
	public static int findNumPairsInDriverByState(
		String sessionname, String driverid, String sequenceName, String state) {
		RMLog.log.entry("SessionDBCmdHandler", "findNumPairsInDriverByState",
			new StringBuffer().append(sessionname).append(" ").append(driverid).append(" ").append(state).toString());
		int pairCount = 0;
		ResultSet rs = null;
		DBCmdHandler handler = new DBCmdHandler();
		try {
			handler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findNumPairsInDriverByState - error changing isolation level", e);
		}

		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append("SELECT COUNT(").append("SOURCEID").append(") as NUM_PAIR_COUNT ");
			buffer.append("FROM REPMGR.PAIR WHERE ");
			buffer.append("SESSIONNAME").append(" = ? ");
			buffer.append(" AND ").append("DRIVERID").append(" = ? ");
			buffer.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			// single quotes are doubled so the state stays inside the SQL string literal
			buffer.append(" AND ").append("STATE1").append(" = \'").append(String.valueOf(state).replace("'", "''")).append("\'");
			String SQL = buffer.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findNumPairsInDriverByState", SQL);

			// Only three bound values; the state is written into the SQL text above.
			Object[] values = {sessionname, driverid , sequenceName };
			rs = handler.query(SQL, values);

			if (rs.next()) {
				pairCount = rs.getInt("NUM_PAIR_COUNT");
			}

		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState", sqle);
		} catch (CSMDBException csme) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState", csme);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState:rs.close", e);
				}
			}

			try {
				handler.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState", e1);
			}
		}

		return pairCount;
	}

	/**
	 * Same count filtered on ISSHADOWING. Errors are logged and 0 is returned.
	 */
	public static int findNumPairsInDriverByShadowing(
		String sessionname, String driverid, String sequenceName, boolean isshadowing) {
		RMLog.log.entry("SessionDBCmdHandler", "findNumPairsInDriverByState",
			new StringBuffer().append(sessionname).append(" ").append(driverid).append(" ").append(isshadowing).toString());
		int pairCount = 0;
		// The flag is stored as a number: true becomes 1, false becomes 0.
		int shadowing = isshadowing ? 1 : 0;
		ResultSet rs = null;
		DBCmdHandler handler = new DBCmdHandler();
		try {
			handler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findNumPairsInDriverByState - error changing isolation level", e);
		}

		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append("SELECT COUNT(").append("SOURCEID").append(") as NUM_PAIR_COUNT ");
			buffer.append("FROM REPMGR.PAIR WHERE ");
			buffer.append("SESSIONNAME").append(" = ? ");
			buffer.append(" AND ").append("DRIVERID").append(" = ? ");
			buffer.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			// Appended as a bare integer, so no quoting is needed; the clause reads, for example,
			// "ISSHADOWING = 1".
			buffer.append(" AND ").append("ISSHADOWING").append(" = ").append(shadowing);
			String SQL = buffer.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findNumPairsInDriverByState", SQL);

			Object[] values = {sessionname, driverid , sequenceName };
			rs = handler.query(SQL, values);

			if (rs.next()) {
				pairCount = rs.getInt("NUM_PAIR_COUNT");
			}

		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState", sqle);
		} catch (CSMDBException csme) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState", csme);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState:rs.close", e);
				}
			}

			try {
				handler.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState", e1);
			}
		}

		return pairCount;
	}

	/**
	 * Counts across the whole sequence with no driver filter, matched on ISCONSISTENT. Errors are
	 * logged and 0 is returned.
	 */
	public static int findNumPairsInSequenceByConsistency(
		String sessionname, String sequenceName, boolean iscon) {
		RMLog.log.entry("SessionDBCmdHandler", "findNumPairsInSequenceByConsistency",
			new StringBuffer().append(sessionname).append(" ").append(sequenceName).append(" ").append(iscon).toString());
		int pairCount = 0;
		// true becomes 1 and false becomes 0, matching the numeric ISCONSISTENT column.
		int consistent = iscon ? 1 : 0;

		ResultSet rs = null;
		DBCmdHandler handler = new DBCmdHandler();
		try {
			handler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findNumPairsInDriverByState - error changing isolation level", e);
		}

		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append("SELECT COUNT(").append("SOURCEID").append(") as NUM_PAIR_COUNT ");
			buffer.append("FROM REPMGR.PAIR WHERE ");
			buffer.append("SESSIONNAME").append(" = ? ");
			buffer.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			buffer.append(" AND ").append("ISCONSISTENT").append(" = ").append(consistent);
			String SQL = buffer.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findNumPairsInDriverByState", SQL);

			// Two bound values, in the order session then sequence.
			Object[] values = {sessionname, sequenceName};
			rs = handler.query(SQL, values);

			if (rs.next()) {
				pairCount = rs.getInt("NUM_PAIR_COUNT");
			}

		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByConsistency", sqle);
		} catch (CSMDBException csme) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByConsistency", csme);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByConsistency:rs.close", e);
				}
			}

			try {
				handler.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByConsistency", e1);
			}
		}

		return pairCount;
	}

	/**
	 * Sequence-wide count of pairs with the given shadowing flag, with no driver filter. Errors
	 * are logged and 0 is returned.
	 */
	public static int findNumPairsInSequenceByShadowing(
		String sessionname, String sequenceName, boolean isshadowing) {
		RMLog.log.entry("SessionDBCmdHandler", "findNumPairsInSequenceByShadowing",
				new StringBuffer().append(sessionname).append(" ").append(sequenceName).append(" ").append(isshadowing).toString());
		int pairCount = 0;
		int shadowing = isshadowing ? 1 : 0;

		ResultSet rs = null;
		DBCmdHandler handler = new DBCmdHandler();
		try {
			handler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findNumPairsInSequenceByShadowing - error changing isolation level", e);
		}

		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append("SELECT COUNT(").append("SOURCEID").append(") as NUM_PAIR_COUNT ");
			buffer.append("FROM REPMGR.PAIR WHERE ");
			buffer.append("SESSIONNAME").append(" = ? ");
			buffer.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			// The flag is embedded as 1 or 0 rather than bound, so only two placeholders remain.
			buffer.append(" AND ").append("ISSHADOWING").append(" = ").append(shadowing);
			String SQL = buffer.toString();
			RMLog.log.trace("SessionDBCmdHandler", "findNumPairsInSequenceByShadowing", SQL);

			Object[] values = {sessionname, sequenceName};
			rs = handler.query(SQL, values);

			if (rs.next()) {
				pairCount = rs.getInt("NUM_PAIR_COUNT");
			}

		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByShadowing", sqle);
		} catch (CSMDBException csme) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByShadowing", csme);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByShadowing:rs.close", e);
				}
			}

			try {
				handler.close();
			} catch (CSMDBException e1) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInSequenceByShadowing", e1);
			}
		}

		return pairCount;
	}

    /**
     * finds the points with the given Point unique identifier
     * 
     * @param pointId - name of the Point to retrieve
     * @return Collection of PointLocal objects, empty if not found 
     */
    public static Collection findPoint(String pointId) {
        List pointObjs = new ArrayList();
        
        // create local DB connection
        DBCmdHandler dbCmdHandler = new DBCmdHandler();
        try {
            // Isolation level 1 is requested before querying. If the change fails, the error is
            // only logged and the query still runs at whatever level the handler already had.
            dbCmdHandler.setTransactionIsolation(1);
        }
        catch(CSMDBException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findPoint - error changing isolation level", sql);
        }
        ResultSet rs = null;
        try {
            // make query sting
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM REPMGR.POINT WHERE ");
            query.append("POINTID");
            query.append(" = ? ");
            
            String queryString = query.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findPoint", queryString);
            
            rs = dbCmdHandler.query(queryString, new Object[] {pointId});
            while(rs.next()) {
                // Rows for which buildPointLocal returns null are skipped, so the result can be
                // shorter than the row count.
                PointLocal pvo = buildPointLocal(rs);
                if(pvo != null) {
                    pointObjs.add(pvo);
                }
            }
        }
        catch (SQLException sql)  {
            RMLog.log.exception("SessionDBCmdHandler", "findPoint", sql);
        }
        catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findPoint - CSMDBException", csm);
        } finally {
            // The result set is closed before the handler, so its cursor is released while its
            // connection is still open. A close failure is only logged, so the handler close below
            // still runs.
            if (rs != null) {
                try {rs.close();}
                catch (SQLException sql) {
                    RMLog.log.exception("SessionDBCmdHandler", "findPoint - ResultSet.close()", sql);
                }
            }
            // close the connection
            try {
                // Runs in finally, so the connection opened by this method is released on success,
                // on a caught exception and on any unchecked exception alike.
                dbCmdHandler.close();
            }
            catch(CSMDBException sql) {
                RMLog.log.exception("SessionDBCmdHandler", "findPoint - DBCmdHandler.close()", sql);
            }
        }
    
        // Returned even after an exception, so it may hold only the rows read before the failure.
        return pointObjs;
    }
    
    /**
     * finds points that belongs to a session by copyset
     * 
     * @param copysetId - copysetId to fetch points of
     * @param sessionName - session that the point belongs to
     * @return Collection of PointLocal objects of points that belongs
     * to copyset 'copysetId', ordered by point number, empty if no point found
     */
    public static Collection findPointsByCopyset(String copysetId, String sessionName) {
        List pointObjs = new ArrayList();
        
        // create local DB connection
        DBCmdHandler dbCmdHandler = new DBCmdHandler();
        try {
            dbCmdHandler.setTransactionIsolation(1);
        }
        catch(CSMDBException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", sql);
        }
        ResultSet rs = null;
        try {
            // make query sting
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM REPMGR.POINT WHERE ");
            query.append("COPYSETID");
            query.append(" = ? "); 
            query.append(" AND ");
            // The session name is compared against the SESSIONID column.
            query.append("SESSIONID");
            query.append(" = ? ");            
            // Ordering by POINTNUMBER gives callers points in copyset position order. Dropping it
            // leaves the order up to the database.
            query.append(" ORDER BY POINTNUMBER ASC");
            
            // Parameter order must match the placeholders: copysetId first, then sessionName.
            rs = dbCmdHandler.query(query.toString(), 
                    new Object[] {copysetId, sessionName});
            while(rs.next()) {
                PointLocal pvo = buildPointLocal(rs);
                if(pvo != null) {
                    pointObjs.add(pvo);
                }
            }
        }
        catch (SQLException sql)  {
            RMLog.log.exception("SessionDBCmdHandler", "findPointsByCopyset", sql);
        }
        catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findPointsByCopyset - CSMDBException", csm);
        } finally {
            if (rs != null) {
                try {rs.close();}
                catch (SQLException sql) {
                    RMLog.log.exception("SessionDBCmdHandler", "findSessionSubSystems - ResultSet.close()", sql);
                }
            }
            // close the connection
            try {
                dbCmdHandler.close();
            }
            catch(CSMDBException sql) {
                RMLog.log.exception("SessionDBCmdHandler", "findPointsByCopyset - DBCmdHandler.close()", sql);
            }
        }
    
        //return the colleciton
        return pointObjs;
    }

    /**
     * finds the elements of the points of a copyset in a session, ordered by point number
     */
    public static List findPointsByCopysetAsElement(String copysetId, String sessionName) {
        List elements = new ArrayList();

        // create local DB connection
        DBCmdHandler dbCmdHandler = new DBCmdHandler();
        try {
            dbCmdHandler.setTransactionIsolation(1);
        }
        catch(CSMDBException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", sql);
        }
        ResultSet rs = null;
        try {
            // Joins POINT to EC.ELEMENTS on POINTID = ELEMENTID, so a point with no matching
            // element row is silently left out. The result holds element objects, not PointLocal
            // objects.
            rs = dbCmdHandler.query(new StringBuffer()
                                                    .append("SELECT EC.ELEMENTS.*, ").append(ECDBCmdHandler.QUERY_ELEMENT_SITE_NAME).append(" FROM REPMGR.POINT,EC.ELEMENTS WHERE REPMGR.POINT.")
                                                    .append("POINTID")
                                                    .append(" = EC.ELEMENTS.ELEMENTID and REPMGR.POINT.")
                                                    .append("COPYSETID")
                                                    .append(" = ? ")
                                                    .append(" AND REPMGR.POINT.")
                                                    .append("SESSIONID")
                                                    .append(" = ? ")
                                                    .append(" ORDER BY POINTNUMBER ASC").toString(), new Object[] { copysetId, sessionName });
            while(rs.next()) {
                // Unlike the PointLocal finders, the built object is added without a null check,
                // so a null from buildElementObj would end up in the list.
                elements.add(ECDBCmdHandler.buildElementObj(rs));
            }
        }
        catch (SQLException sql)  {
            RMLog.log.exception("SessionDBCmdHandler", "findPointsByCopyset", sql);
        }
        catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findPointsByCopyset - CSMDBException", csm);
        } finally {
            if (rs != null) {
                try {rs.close();}
                catch (SQLException sql) {
                    RMLog.log.exception("SessionDBCmdHandler", "findSessionSubSystems - ResultSet.close()", sql);
                }
            }
            // close the connection
            try {
                dbCmdHandler.close();
            }
            catch(CSMDBException sql) {
                RMLog.log.exception("SessionDBCmdHandler", "findPointsByCopyset - DBCmdHandler.close()", sql);
            }
        }
    
        //return the colleciton
        return elements;
    }
    
    /**
     * finds points that belongs to a session whose elements have the given parent
     * 
     * @param parentId - parent id of the elements of the points to fetch
     * @param sessionName - session that the point belongs to
     * @return Collection of PointLocal objects, ordered by point id
     */
    public static Collection findPointsByParentID(String parentId, String sessionName) {
        List pointObjs = new ArrayList();

        // create local DB connection
        DBCmdHandler dbCmdHandler = new DBCmdHandler();
        try {
            dbCmdHandler.setTransactionIsolation(1);
        } catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findPointsByParentID - error changing isolation level", csm);
        }
        ResultSet rs = null;
        try {
            // make query sting
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM REPMGR.POINT WHERE ");
            query.append("SESSIONID");
            query.append(" = ? AND ");
            query.append("POINTID");
            // The subquery restricts points to those whose element has the given parent. A
            // parentId of null matches no rows, because PARENTID = NULL is never true in SQL.
            query.append(" IN (SELECT ");
            query.append("ELEMENTID");
            query.append(" FROM EC.ELEMENTS WHERE PARENTID = ?)");
            query.append(" ORDER BY ");
            // Ordered by POINTID, not POINTNUMBER as in the copyset finders, so callers must not
            // expect copyset order here.
            query.append("POINTID");
            query.append(" ASC");
            String queryString = query.toString();

            RMLog.log.trace("SessionDBCmdHandler", "findPointsByParentID", queryString);

            // Parameter order matches the placeholders: sessionName for SESSIONID comes first,
            // parentId for the subquery second.
            rs = dbCmdHandler.query(queryString, new Object[] { sessionName, parentId });
            while (rs.next()) {
                PointLocal pvo = buildPointLocal(rs);
                if (pvo != null) {
                    pointObjs.add(pvo);
                }
            }
        } catch (SQLException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findPointsByParentID", sql);
        } catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findPointsByParentID - CSMDBException", csm);
        } finally {
            if (rs != null) {
                try {rs.close();} catch (SQLException sql) {
                    RMLog.log.exception("SessionDBCmdHandler", "findPointsByParentID - ResultSet.close()", sql);
                }
            }
            // close the connection
            try {
                dbCmdHandler.close();
            } catch (CSMDBException csm) {
                RMLog.log.exception("SessionDBCmdHandler", "findPointsByParentID - DBCmdHandler.close()", csm);
            }
        }
    
        //return the colleciton
        return pointObjs;
    }
    
    /**
     * finds a driver with the given Driver unique identifier relative to a session
     * 
     * @param driverName - name of the Driver to retrieve
     * @param sessionName - name of the session name
     * @param sequenceName - name of the sequence name
     * @return DriverLocal or null if none found 
     */
    public static DriverLocal findDriver(String driverName, String sessionName, String sequenceName) {
        DriverLocal driverLocal = null;
        // create local DB connection
        DBCmdHandler dbCmdHandler = new DBCmdHandler();
        try {
            dbCmdHandler.setTransactionIsolation(1);
        }
        catch(CSMDBException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", sql);
        }
        ResultSet rs = null;
        try {
            // make query sting
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM REPMGR.DRIVER WHERE ");
            query.append("DRIVERID")
                                                    .append("= ? ");
            query.append(" AND ");
            query.append("SESSIONNAME");
            query.append(" = ? ");
            query.append(" AND ");
            query.append("SEQUENCENAME");
            query.append(" = ? ");
            
            String queryString = query.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findDriver", queryString);
            
            // Parameter order must match the three placeholders in the order they were appended:
            // driver, session, sequence.
            rs = dbCmdHandler.query(queryString, new Object[] {driverName, sessionName, sequenceName});
            // Only the first row is used. If several drivers share the same id, session and
            // sequence, the rest are ignored, and without an ORDER BY the one chosen is not fixed.
            if(rs.next()) {
                driverLocal = buildDriverLocal(rs);
            }
        } catch (SQLException sql)  {
            RMLog.log.exception("SessionDBCmdHandler", "findDriver", sql);
        } catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findDriver", csm);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    RMLog.log.exception("SessionDBCmdHandler", "findDriver:rs.close", e);
                }
            }
            // close the connection
            try {
                dbCmdHandler.close();
            } catch(CSMDBException sql) {
                RMLog.log.exception("SessionDBCmdHandler", "findDriver", sql);
            }
        }
        // Null means either no matching row or a logged database failure. The two cases cannot be
        // told apart by the caller.
        return driverLocal;
    }
    
    /**
     * Find all drivers whose id matches the given LIKE pattern.
     * @param criteria - pattern for the driver id
     * @return list of DRIVER objects
     */
    public static Collection findAllDrivers(String criteria) {
        Collection drivers = new ArrayList();
        
        // create local DB connection
        DBCmdHandler dbCmdHandler = new DBCmdHandler();
        try {
            dbCmdHandler.setTransactionIsolation(1);
        } catch(CSMDBException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers - error changing isolation level", sql);
        }
        ResultSet rs = null;
        try {
            // make query sting
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM REPMGR.DRIVER WHERE ");
            // The criteria string is passed as a LIKE pattern, so callers supply any % or _
            // wildcards themselves. A plain id matches only exactly, and an id containing _
            // matches more than itself.
            query.append("DRIVERID")
                               .append(" LIKE ?");
            String queryString = query.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findAllDrivers", queryString);
            
            rs = dbCmdHandler.query(queryString, new Object[] {criteria});
            while(rs.next()) {
                DriverLocal driverLocal = buildDriverLocal(rs);
                if(driverLocal != null) {
                    drivers.add(driverLocal);
                }
            }
        } catch (SQLException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers", sql);
        } catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers", csm);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers:rs.close", e);
                }
            }
            // close the connection
            try {
                dbCmdHandler.close();
            } catch(CSMDBException sql) {
                RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers", sql);
            }
        }
        // Empty on no match or on a logged failure. It may be partial if a failure happened during
        // iteration.
        return drivers;
    }

    /**
     * Find all drivers whose id matches either of the given LIKE patterns.
     * @param criteria1 - first pattern for the driver id
     * @param criteria2 - second pattern for the driver id
     * @return list of DRIVER objects
     */
    public static Collection findAllDrivers(String criteria1, String criteria2){
        Collection drivers = new ArrayList();
        
        // create local DB connection
        DBCmdHandler dbCmdHandler = new DBCmdHandler();
        try {
            dbCmdHandler.setTransactionIsolation(1);
        }
        catch(CSMDBException sql) {
            RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers - error changing isolation level", sql);
        }
        ResultSet rs = null;
        try {
            // make query sting
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM REPMGR.DRIVER WHERE ");
            query.append("DRIVERID")
                               .append(" LIKE ?");
            // The two patterns are joined with OR. A driver matching both is returned once,
            // because it is a single row.
            query.append(" OR ");
            query.append("DRIVERID")
                               .append(" LIKE ?");
            String queryString = query.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findAllDrivers", queryString);
            
            rs = dbCmdHandler.query(queryString, new Object[] {criteria1, criteria2});
            while(rs.next()) {
                DriverLocal driverLocal = buildDriverLocal(rs);
                if(driverLocal != null) {
                    drivers.add(driverLocal);
                }
            }
        } catch (SQLException sql)  {
            RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers", sql);
        } catch (CSMDBException csm) {
            RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers", csm);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers:rs.close", e);
                }
            }
            // close the connection
            try {
                dbCmdHandler.close();
            } catch(CSMDBException sql) {
                RMLog.log.exception("SessionDBCmdHandler", "findAllDrivers", sql);
            }
        }
        return drivers;
    }

	/**
	 * Find all drivers for given controlClass
	 * 
	 * @param controlClass
	 * @return Collection of DriverLocal objects.
	 */
	public static Collection findAllDriversByControlClass(String controlClass) {
		String methodName = "findAllDriversByControlClass";
		ResultSet rs = null;
		Collection result = new ArrayList();
		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			// Dirty reads are accepted here. If the isolation level cannot be changed, the error
			// is only logged and the query still runs at the handler's default level.
			cmdDB.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e1) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
		}

		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM REPMGR");
			sql.append(".DRIVER WHERE ");
			sql.append("CONTROLCLASS").append(" = ? ");

			RMLog.log.trace("SessionDBCmdHandler", methodName, sql.toString());

			// The control class is bound as a parameter and never concatenated into the SQL.
			rs = cmdDB.query(sql.toString(), new Object[] { controlClass });
			while (rs.next()) {
				DriverLocal driverLocal = buildDriverLocal(rs);
				// Rows for which buildDriverLocal returns null are skipped, so the result can hold
				// fewer entries than matching rows.
				if (driverLocal != null)
					result.add(driverLocal);
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName, e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName, e);
		} finally {
			// rs stays null when query fails, so closing is skipped. cmdDB is still closed in
			// either case.
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", methodName + ":rs.close", e);
				}
			}
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", methodName, e);
			}
		}
		// On any caught failure, this is whatever was collected before the error, possibly empty,
		// and never null.
		return result;
	}

	/**
	 * Find every driver that exists on the server
	 * 
	 * @return Collection of DriverLocal objects.
	 */
	public static Collection findEveryDriverOnServer() {
		String methodName = "findEveryDriverOnServer";
		ResultSet rs = null;
		Collection result = new ArrayList();
		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			cmdDB.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e1) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
		}

		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM REPMGR");
			sql.append(".DRIVER ");

			// No WHERE clause, so every driver row in the table is read into memory.
			rs = cmdDB.query(sql.toString());
			while (rs.next()) {
				DriverLocal driverLocal = buildDriverLocal(rs);
				if (driverLocal != null)
					result.add(driverLocal);
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName, e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName, e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", methodName + ":rs.close", e);
				}
			}
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", methodName, e);
			}
		}
		return result;
	}

	/**
	 * Find the hardware consistency group name of a driver by driver id, sessionName and sequenceName
	 * 
	 * @param contextualFieldName
	 * @param sessionName
	 * @param sequenceName
	 * @return hardware consistency group name or null if not found
	 */
	public static String findDriverCGName(String contextualFieldName, String sessionName, String sequenceName) {
		// The method name and isolation log text do not match this method, so look for
		// "findDriver" and "findSession" in the logs.
		String methodName = "findDriver";
		ResultSet rs = null;
		String result = null;

		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			cmdDB.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e1) {
			RMLog.log.exception("SessionDBCmdHandler", "findSession - error changing isolation level", e1);
		}

		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ").append("HWCONSISTENCYGROUPNAME").append(" FROM REPMGR");
			sql.append(".DRIVER WHERE ");
			sql.append("DRIVERID").append("= ? ");
			sql.append(" AND ").append("SESSIONNAME").append(" = ? ");
			sql.append(" AND ").append("SEQUENCENAME").append(" = ? ");
			// The trace logs only the first two of the three parameters, so sequenceName is not
			// shown.
			RMLog.log.trace("SessionDBCmdHandler", methodName, new StringBuffer(sql.toString()).append(": parms=")
					.append(contextualFieldName).append(":").append(sessionName).toString());

			rs = cmdDB.query(sql.toString(), new Object[] { contextualFieldName, sessionName, sequenceName });
			// Only the first matching row is read. If more than one row matches, which one is
			// returned depends on the database order.
			if (rs.next()) {
				result = rs.getString("HWCONSISTENCYGROUPNAME");
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName, e); // log error
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName, e); // log error
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", methodName + ":rs.close", e); // log error
				}
			}
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", methodName, e); // log error
			}
		}
		// Null when no row matches or the query fails, and also when the column itself is null.
		return result;
	}

	/**
	 * findDriversBySequence
	 * 
	 * @param sequenceName
	 * @param sessionName
	 * @return Collection
	 */
	public static Collection findDriversBySequence(String sequenceName, String sessionName) {
		String methodName = "findDriversBySequence";
		ResultSet rs = null;
		// This method and the ones below return a Vector, while the first two return an ArrayList.
		// Callers should rely only on Collection.
		Collection result = new Vector();
		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			cmdDB.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e1) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
		}

		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM REPMGR");
			sql.append(".DRIVER WHERE ");
			sql.append("SEQUENCENAME").append(" = ? ");
			sql.append(" AND ").append("SESSIONNAME").append(" = ? ");

			RMLog.log.trace("SessionDBCmdHandler", methodName, new StringBuffer(sql.toString()).append(": parms=")
					.append(sequenceName).append(":").append(sessionName).toString());

			rs = cmdDB.query(sql.toString(), new Object[] { sequenceName, sessionName });
			while (rs.next()) {
				DriverLocal driverLocal = buildDriverLocal(rs);
				if (driverLocal != null)
					result.add(driverLocal);
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " SQLException", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " csmdbexception", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", methodName + ":rs.close", e);
				}
			}
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", methodName, e);
			}
		}
		return result;
	}

	/**
	 * findDriverNamesBySequence
	 * 
	 * @param sequenceName
	 * @param sessionName
	 * @return Collection
	 */
	public static Collection findDriverNamesBySequence(String sequenceName, String sessionName) {
		String methodName = "findDriverNamesBySequence";
		ResultSet rs = null;
		Collection result = new Vector();
		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			cmdDB.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e1) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
		}

		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT REPMGR").append(".DRIVER.DRIVERID FROM REPMGR.DRIVER WHERE ");
			sql.append("SEQUENCENAME").append(" = ? ");
			sql.append(" AND ").append("SESSIONNAME").append(" = ? ");
			RMLog.log.trace("SessionDBCmdHandler", methodName, new StringBuffer(sql.toString()).append(": parms=")
					.append(sequenceName).append(":").append(sessionName).toString());

			rs = cmdDB.query(sql.toString(), new Object[] { sequenceName, sessionName });
			while (rs.next()) {
				// Only the id column is selected, so the result holds DRIVERID strings rather than
				// DriverLocal objects.
				result.add(rs.getString("DRIVERID"));
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " SQLException", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " CSMDBException", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					// The close error is logged under the name findDriversBySequence, not this
					// method's name.
					RMLog.log.exception("SessionDBCmdHandler", "findDriversBySequence:rs.close", e);
				}
			}
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", methodName, e);
			}
		}

		return result;
	}

	/**
	 * Returns the distinct sequence names, within the session, of drivers whose ids contain any
	 * role taken from the composition entries. Entries must be Strings of the form "x:ROLE:y". An
	 * empty composition returns an empty Vector without querying.
	 */
	public static Collection findDriverRolePairsByBox(Collection composition, String sessionName) {

		// The log name is copied from findDriverNamesBySequence, so errors from this method appear
		// under that name.
		String methodName = "findDriverNamesBySequence";
		ResultSet rs = null;
		Vector result = new Vector();
		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			cmdDB.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e1) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
		}

		try {

			// if nothing in the collection
			if (composition.size() == 0)
				return result;

			StringBuffer sql = new StringBuffer();
			Collection parms = new ArrayList();

			sql.append("SELECT ");
			// DISTINCT is used because several roles can match drivers in the same sequence, and
			// each sequence name should appear once.
			sql.append("DISTINCT REPMGR").append(".DRIVER.SEQUENCENAME FROM REPMGR")
					.append(".DRIVER WHERE ");

			Iterator i = composition.iterator();
			String role = "";
			int count = 0;

			sql.append("(");
			while (i.hasNext()) {
				if (count > 0)
					sql.append(" OR ");
				String driverRole = (String) i.next();
				// the role sits between the first and second ':'; for "BOX" the part after the second ':' is used
				role = driverRole.substring(driverRole.indexOf(":") + 1, driverRole.indexOf(":", driverRole.indexOf(":") + 1));
				if (role.equals("BOX"))
					role = driverRole.substring(driverRole.indexOf(":", driverRole.indexOf(":") + 1) + 1, driverRole.length());
				// Each composition entry adds one LIKE placeholder, OR'ed inside the parentheses
				// so that the SESSIONNAME filter applies to the whole group. The order of parms
				// must match the order of the placeholders, and the session name is always added
				// last.
				sql.append("DRIVERID").append(" LIKE ?");
				// The role is matched as a substring anywhere in DRIVERID, so a short role can
				// match drivers whose ids merely contain it.
				parms.add("%" + role + "%");
				count = count + 1;
			}
			sql.append(")");

			sql.append(" AND ").append("SESSIONNAME").append(" = ? ");
			parms.add(sessionName);

			// Only the SQL is traced and the bound patterns are left out, so the log does not show
			// which roles were searched.
			RMLog.log.trace("SessionDBCmdHandler", methodName, sql.toString());

			rs = cmdDB.query(sql.toString(), parms.toArray());
			while (rs.next()) {
				result.add(rs.getString("SEQUENCENAME"));
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " SQLException", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " CSMDBException", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", "findDriversBySequence:rs.close", e);
				}
			}
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", methodName, e);
			}
		}

		return result;
	}

	/**
	 * Returns the DRIVERID strings of every driver in the session. The result is empty if none
	 * match or if the query fails.
	 */
	public static Collection findDriversBySession(String sessionName) {

		String methodName = "findDriversBySession";
		ResultSet rs = null;
		Vector result = new Vector();
		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			cmdDB.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException e1) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
		}

		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT REPMGR").append(".DRIVER.DRIVERID FROM REPMGR").append(".DRIVER WHERE ");
			sql.append("SESSIONNAME").append(" = ? ");
			RMLog.log.trace("SessionDBCmdHandler", methodName, new StringBuffer(sql.toString()).append(": parms=").append(sessionName).toString());

			rs = cmdDB.query(sql.toString(), new Object[] { sessionName });
			while (rs.next()) {
				result.add(rs.getString("DRIVERID"));
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " SQLException", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", methodName + " CSMDBException", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					RMLog.log.exception("SessionDBCmdHandler", methodName + ":rs.close", e);
				}
			}
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", methodName, e);
			}
		}

		return result;
	}

	/* -------- Start of findDriverLocalsBySession() Method -------- */

	/**
	 * This method finds all drives associated with a given session name
	 * @param sessionName of type String
	 * @return Collection
	 */
	public static Collection findDriverLocalsBySession(String sessionName) {
		String mn = "findDriverLocalsBySession";

		// Create a new object
		Collection result     = new Vector();
		DBCmdHandler dbh      = new DBCmdHandler();

		try {
			// Reads run uncommitted so these lookups do not wait on rows locked by writers;
			// results may include data that is later rolled back. A failure here is only logged,
			// and the query still runs at the default level.
			dbh.setTransactionIsolation(
				Connection.TRANSACTION_READ_UNCOMMITTED
			);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception(
				"SessionDBCmdHandler", mn + " - error changing isolation level", cmdbe);
		}
		ResultSet rs          = null;

    	try {

            final StringBuffer tmpBuf = new StringBuffer();
            tmpBuf.append("SELECT * FROM REPMGR.DRIVER WHERE ");
            tmpBuf.append("SESSIONNAME").append(" = ? ");
            final String tmpQueryString = tmpBuf.toString();

            RMLog.log.trace("SessionDBCmdHandler", mn, new StringBuffer(tmpQueryString).append(": parms=").append(sessionName).toString());

			// The session name is bound as a parameter, not concatenated, so quotes in the name
			// cannot alter the SQL.
			rs = dbh.query(tmpQueryString, new Object[] {sessionName});

			// Loop for each data entry in the results set
			for (
				; rs.next() ; ) {
				// Rows for which buildDriverLocal gives null are skipped, so the collection may be
				// shorter than the row count.
				DriverLocal dl = buildDriverLocal(rs);

				if (dl != null) {
					result.add(dl);
				}
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " SQLException", e);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " CSMDBException", cmdbe);
		} finally {
			// The ResultSet is closed before the handler, and each close has its own catch so a
			// failure closing one still lets the other run.
			if (rs != null) {
				try { rs.close(); } catch (SQLException sqle) {
					// The log label here names another method and is kept as it stands.
					RMLog.log.exception(
						"SessionDBCmdHandler", "findSessionSubSystems - ResultSet.close()", sqle);
				} // end catch SQLException
			}

			// Make sure the database implementation is closed
			try {
				dbh.close();
			} catch (CSMDBException cmdbe) {
				RMLog.log.exception(
					"SessionDBCmdHandler", "findPointsByCopyset - DBCmdHandler.close()", cmdbe);
			} // end catch CSMDBException
		} // end try-catch-finally block

        // Errors are logged and swallowed, so on failure this returns an empty or partly filled
        // collection and never null.
        return result;
    } // end of findDriverLocalsBySession() method

	/* -------- Start of findUniqueSpecificTypes() Method -------- */

	/**
	 * This method finds all of the elements which are associated with the given session and
	 * does a distinct on them to get a list of all of the unique storage devices
	 * @param sessionName of type String
	 * @return array of String objects
	 */
	public static String[] findUniqueSpecificTypes (final String sessionName) {
		final String mn = "findUniqueSpecificTypes";

		// Create a new object
		final DBCmdHandler dbh         = new DBCmdHandler();

		try {
			dbh.setTransactionIsolation(
				Connection.TRANSACTION_READ_UNCOMMITTED
			);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception(
				"SessionDBCmdHandler", mn + " - error changing isolation level", cmdbe);
		}

		final List myList                 = new ArrayList(8);
		ResultSet rs                      = null;

    	try {
			//
			// Now get a list of all of the unique storage device types.
			//
			final StringBuffer tmpBuf = new StringBuffer();
            tmpBuf.append("select DISTINCT ");
            // DISTINCT collapses repeated device types, so each type appears once however many
            // elements share it.
            tmpBuf.append("EC.ELEMENTS").append(".").append("SPECIFICTYPE1").append(" ");
            tmpBuf.append("from ");
            tmpBuf.append("REPMGR.POINT").append(", ").append("EC.ELEMENTS").append(" ");
            tmpBuf.append("where ").append("REPMGR.POINT").append(".");
            tmpBuf.append("POINTID").append(" = ").append("EC.ELEMENTS").append(".").append("ELEMENTID").append(" and ");
            tmpBuf.append("REPMGR.POINT").append(".").append("SESSIONID").append(" = ?");

            final String tmpQueryString = tmpBuf.toString();
            RMLog.log.trace("SessionDBCmdHandler", mn + " - query", tmpQueryString);

			// The value bound to SESSIONID is the sessionName argument.
			rs = dbh.query(tmpQueryString, new Object[] {sessionName});

			while (rs.next()) {
				// A null SPECIFICTYPE1 is added as a null entry in the returned array.
				myList.add(rs.getString("SPECIFICTYPE1"));
			} // end of while loop
		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - SQLException", sqle);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - csmdbexception", cmdbe);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException sqle) {
					RMLog.log.exception(
						"SessionDBCmdHandler", mn + " - closing ResultSet", sqle);
				} // end catch SQLException
			}

			// Make sure the database implementation is closed
			try {
				dbh.close();
			} catch (CSMDBException cmdbe) {
				RMLog.log.exception(
					"SessionDBCmdHandler", mn + " - closing connection", cmdbe);
			} // end catch CSMDBException
		} // end try-catch-finally block

		// On any query error the list is empty and a zero-length array is returned, never null.
		return (String[]) myList.toArray(new String[myList.size()]);
	} // end of findUniqueSpecificTypes() method

	/* -------- Start of findSequencePairCounts() Method -------- */

	/**
	 * This method counts the total, shadowing, consistent and exception pairs
	 * of the given sequence within the given session
	 * @param sessionName of type String
	 * @param sequenceName of type String
	 * @return int array of the four pair counts
	 */
	public static int[] findSequencePairCounts (final String sessionName, final String sequenceName) {
		final String mn = "findSequencePairCounts";

		// Create a new object
		final DBCmdHandler dbh         = new DBCmdHandler();

		try {
			dbh.setTransactionIsolation(
				Connection.TRANSACTION_READ_UNCOMMITTED
			);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception(
				"SessionDBCmdHandler", mn + " - error changing isolation level", cmdbe);
		}

		ResultSet rs                      = null;

    	try {
			//
			// Now get the counts
			//
			final StringBuffer tmpBuf = new StringBuffer();

            // Each of the four derived tables returns exactly one count row, and listing them in
            // FROM with no join condition cross-joins them into one row of four columns, so the
            // result has one row even when no pair matches.
            tmpBuf.append("select ").append("totalPairs.totalPairCount").append(", ");
            tmpBuf.append("numShadowing.numShadowingCount").append(", ");
            tmpBuf.append("numConsistent.numConsistentCount").append(", ");
            tmpBuf.append("numException.numExceptionCount").append(" ");
            tmpBuf.append("from (select count(").append("repmgr.pair").append(".").append("sourceid").append(")");
            tmpBuf.append(" as totalPairCount from ").append("repmgr.pair").append(" ");
            tmpBuf.append("where ").append("repmgr.pair").append(".");
            tmpBuf.append("sessionName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("sequenceName").append(" = ?").append(")");
            tmpBuf.append(" as totalPairs, ");
            tmpBuf.append("(select count(").append("repmgr.pair").append(".").append("sourceid");
            tmpBuf.append(") as numShadowingCount from ").append("repmgr.pair").append(" ");
            tmpBuf.append("where ").append("repmgr.pair").append(".");
            tmpBuf.append("sessionName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("sequenceName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("isShadowing").append(" = ").append("1").append(")");
            tmpBuf.append(" as numShadowing, ");
            tmpBuf.append("(select count(").append("repmgr.pair").append(".").append("sourceid");
            tmpBuf.append(") as numConsistentCount from ").append("repmgr.pair").append(" ");
            tmpBuf.append("where ").append("repmgr.pair").append(".");
            tmpBuf.append("sessionName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("sequenceName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("isConsistent").append(" = ").append("1").append(")");
            tmpBuf.append(" as numConsistent, ");
            tmpBuf.append("(select count(").append("repmgr.pair").append(".").append("sourceid");
            tmpBuf.append(") as numExceptionCount from ").append("repmgr.pair").append(" ");
            tmpBuf.append("where ").append("repmgr.pair").append(".");
            tmpBuf.append("sessionName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("sequenceName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            // A pair counts as an exception when lastResultType is above zero, so zero and
            // negative values count as no exception.
            tmpBuf.append("lastResultType").append(" > ").append("0").append(")");
            tmpBuf.append(" as numException");

            final String tmpQueryString = tmpBuf.toString();
            RMLog.log.trace("SessionDBCmdHandler", mn + " - query", tmpQueryString);

			// The SQL has eight ? markers, four subqueries each taking sessionName then
			// sequenceName, so the array repeats the pair four times; changing a subquery's filter
			// means changing this order too.
			rs = dbh.query(tmpQueryString, new String[] {sessionName, sequenceName, sessionName, sequenceName,
					sessionName, sequenceName, sessionName, sequenceName});

			// A failed query falls through to the error log and the zeros below, so a caller
			// cannot tell "no pairs" from "query failed".
			if (rs.next()) {
				return new int[] {rs.getInt("totalPairCount"),
								  rs.getInt("numShadowingCount"),
								  rs.getInt("numConsistentCount"),
								  rs.getInt("numExceptionCount")};
			} // end if there was a valid result
		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - SQLException", sqle);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - csmdbexception", cmdbe);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException sqle) {
					RMLog.log.exception(
						"SessionDBCmdHandler", mn + " - closing ResultSet", sqle);
				} // end catch SQLException
			}

			// Make sure the database implementation is closed
			try {
				dbh.close();
			} catch (CSMDBException cmdbe) {
				RMLog.log.exception(
					"SessionDBCmdHandler", mn + " - closing connection", cmdbe);
			} // end catch CSMDBException
		} // end try-catch-finally block

		RMLog.log.error("SessionDBCmdHandler", mn + " - failure", new StringBuffer(
			"Unable to return valid session sequence counts ").append(
			"for the query made for the session ").append(sessionName).append(
			" and the sequence ").append(sequenceName).toString());
		// Order is total, shadowing, consistent, exception, matching the column order read above;
		// callers index into this array by position.
		return new int[] {0, 0, 0, 0};
	} // end of findSequencePairCounts() method

	/* -------- Start of findSequenceConsistencyTimestamp() Method -------- */

	/**
	 * This method finds the highest consistent timestamp value for the pairs in the sequence
	 * associated with the sessionName specified
	 * @param sessionName of type String
	 * @param sequenceName of type String
	 * @param noShadowing of type boolean
	 * @return String
	 */
	public static String findSequenceConsistencyTimestamp (final String sessionName, final String sequenceName, final boolean noShadowing) {
		final String mn = "findSequenceConsistencyTimestamp";

		// Create a new object
		final DBCmdHandler dbh         = new DBCmdHandler();

		try {
			dbh.setTransactionIsolation(
				Connection.TRANSACTION_READ_UNCOMMITTED
			);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception(
				"SessionDBCmdHandler", mn + " - error changing isolation level", cmdbe);
		}

		ResultSet rs                      = null;

    	try {
			//
			// Now get the highest consistent timestamp
			//
			final StringBuffer tmpBuf = new StringBuffer();

            tmpBuf.append("select ").append("repmgr.pair").append(".").append("timeStamp1").append(" from ");
            tmpBuf.append("repmgr.pair").append(" ");
            tmpBuf.append("where ").append("repmgr.pair").append(".");
            tmpBuf.append("sessionName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("sequenceName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("isConsistent").append(" = ").append("1");
            // Blank or all-space timestamps are excluded so an empty value cannot win the
            // descending sort.
            tmpBuf.append(" and length(rtrim(").append("repmgr.pair").append(".").append("timeStamp1");
            tmpBuf.append(")) > 0 ");

            // The clause ends with a trailing space, and the order by below is appended straight
            // after it, so that space must stay when editing either part.
            if (noShadowing) {
            	tmpBuf.append("and ").append("repmgr.pair").append(".").append("isShadowing");
            	tmpBuf.append(" = ").append("0").append(" ");
            } // end if not interested in pairs that aren't shadowing

            // Descending order puts the newest timestamp first, so only the first row is read
            // below; this relies on timeStamp1 strings sorting in time order.
            tmpBuf.append("order by ").append("repmgr.pair").append(".").append("timeStamp1");
            tmpBuf.append(" desc");

            final String tmpQueryString = tmpBuf.toString();
            RMLog.log.trace("SessionDBCmdHandler", mn + " - query", tmpQueryString);

			rs = dbh.query(tmpQueryString, new Object[] {sessionName, sequenceName});

			//if multiple timestamps are returned it will take the first member of the result set
			if (rs.next()) {
				return rs.getString("TIMESTAMP1");
			} // end if there was a valid result
		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - SQLException", sqle);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - csmdbexception", cmdbe);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException sqle) {
					RMLog.log.exception(
						"SessionDBCmdHandler", mn + " - closing ResultSet", sqle);
				} // end catch SQLException
			}

			// Make sure the database implementation is closed
			try {
				dbh.close();
			} catch (CSMDBException cmdbe) {
				RMLog.log.exception(
					"SessionDBCmdHandler", mn + " - closing connection", cmdbe);
			} // end catch CSMDBException
		} // end try-catch-finally block

		RMLog.log.warning("SessionDBCmdHandler", mn, new StringBuffer(
			"Unable to return a valid session sequence timestamp ").append(
			"for the query made for the session ").append(sessionName).append(
			" and the sequence ").append(sequenceName).toString());
		// "n/a" is returned both when no consistent pair has a timestamp and when the query fails,
		// so callers must treat it as a displayable placeholder rather than a parsed time.
		return "n/a";
	} // end of findSequenceConsistencyTimestamp() method

	/* -------- Start of findSequenceDirection() Method -------- */

	/**
	 * Returns a boolean value for the direction of a particular sequence
	 * @param sessionName String name of session
	 * @param sequenceName String name of sequence
	 * @throws CSMDBException if the query fails or the sequence is not found
	 * @return boolean direction of the sequence
	 */
	public static boolean findSequenceDirection(final String sessionName, final String sequenceName) throws CSMDBException {
		final String mn = "findSequenceDirection";

		final DBCmdHandler dbh  = new DBCmdHandler();
		try {
			dbh.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception("SessionDBCmdHandler", mn, cmdbe);
		}

		ResultSet rs      = null;
		try {
			final StringBuffer tmpBuf = new StringBuffer();
            tmpBuf.append("select * from repmgr.sequence where ").append("SESSIONNAME").append(" = ? ");
            tmpBuf.append(" AND ").append("SEQUENCENAME").append(" = ?");

            final String tmpQueryString = tmpBuf.toString();
            RMLog.log.trace("SessionDBCmdHandler", mn, tmpQueryString);

			rs = dbh.query(tmpQueryString, new Object[] {sessionName, sequenceName});
			if (rs.next()) {
				// getBoolean maps the DIRECTION column to true or false following JDBC conversion
				// rules, for example nonzero numbers become true.
				return rs.getBoolean("DIRECTION");
			} else {
				// A missing sequence is reported as an exception rather than a default direction,
				// unlike the other finders, because no boolean can mean "not found". This
				// exception is a CSMDBException, so it passes through the catch that rethrows it
				// unchanged.
				throw new UnsupportedDatabaseException("sequence direction was not found");
			} // end if there was a valid result
		} catch(SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", mn, sqle);
			// SQL errors are converted to CSMDBException so the method throws only that checked
			// type.
			throw DBCmdHandler.handleSQLException(sqle);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception("SessionDBCmdHandler", mn, cmdbe);
			throw cmdbe;
		} catch(Exception e) {
			// Any other runtime failure is wrapped as well, keeping callers to a single exception
			// type.
			RMLog.log.exception("SessionDBCmdHandler", mn, e);
			throw new UnsupportedDatabaseException(e);
		} finally {
			if(rs != null) {
				try {rs.close();} catch (SQLException sqle) {RMLog.log.exception("SessionDBCmdHandler", mn, sqle);}
			} // end if the resultset is valid
			// The handler is closed in finally even when the method returns or throws from inside
			// the try.
			try {dbh.close();} catch (CSMDBException cmdbe) {RMLog.log.exception("SessionDBCmdHandler", mn, cmdbe);}
		} // end try-catch-finally block
	} // end of findSequenceDirection() method

	/* -------- Start of findSequencePairStateCount() Method -------- */

	/**
	 * This method finds the pair state count for all pairs within a sequence
	 * @param sessionName of type String
	 * @param sequenceName of type String
	 * @return PairStateCount array
	 */
	public static PairStateCount[] findSequencePairStateCount (final String sessionName, final String sequenceName) {
		final String mn = "findSequencePairStateCount";

		// Create a new object
		final DBCmdHandler dbh         = new DBCmdHandler();

		try {
			dbh.setTransactionIsolation(
				Connection.TRANSACTION_READ_UNCOMMITTED
			);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception(
				"SessionDBCmdHandler", mn + " - error changing isolation level", cmdbe);
		}

		ResultSet rs                      = null;
		final List outputList             = new ArrayList(8);

    	try {
			//
			// Now get the counts
			//
			final StringBuffer tmpBuf = new StringBuffer();

            tmpBuf.append("select ").append("repmgr.pair").append(".").append("state1").append(", ");
            tmpBuf.append("count(").append("repmgr.pair").append(".").append("state1").append(") ");
            tmpBuf.append("as pairCount ");
            tmpBuf.append("from ").append("repmgr.pair").append(" ");
            tmpBuf.append("where ").append("repmgr.pair").append(".");
            tmpBuf.append("sessionName").append(" = ?");
            tmpBuf.append(" and ").append("repmgr.pair").append(".");
            tmpBuf.append("sequenceName").append(" = ?");
            // Grouping by state1 gives one row per distinct state with its pair count; states with
            // no pairs do not appear. Counting state1 skips nulls, so a null-state group reports a
            // count of zero.
            tmpBuf.append(" group by ").append("repmgr.pair").append(".").append("state1");

            final String tmpQueryString = tmpBuf.toString();
            RMLog.log.trace("SessionDBCmdHandler", mn + " - query", tmpQueryString);

			rs = dbh.query(tmpQueryString, new Object[] {sessionName, sequenceName});

			while (rs.next()) {
				outputList.add(new PairStateCount(
					rs.getString("STATE1"),
					rs.getInt("pairCount")));
			} // end of while loop
		} catch (SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - SQLException", sqle);
		} catch (CSMDBException cmdbe) {
			RMLog.log.exception("SessionDBCmdHandler", mn + " - csmdbexception", cmdbe);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException sqle) {
					RMLog.log.exception(
						"SessionDBCmdHandler", mn + " - closing ResultSet", sqle);
				} // end catch SQLException
			}

			// Make sure the database implementation is closed
			try {
				dbh.close();
			} catch (CSMDBException cmdbe) {
				RMLog.log.exception(
					"SessionDBCmdHandler", mn + " - closing connection", cmdbe);
			} // end catch CSMDBException
		} // end try-catch-finally block

		// Returns an empty array when the sequence has no pairs or the query fails.
		return (PairStateCount[]) outputList.toArray(new PairStateCount[outputList.size()]);
	}

    /**
     * Find all of the drivers owned by a consistency group from the REPMGR.DRIVER table.
     * 
     * @param consistencyGroupName  consistency group name
     * 
     * @return collection of DriverLocal objects
     */
    public static Collection findDriversByCG(String consistencyGroupName)  
    {
        ResultSet rs = null;
        // This collection stays non-null, so callers receive an empty collection on no match or on
        // error.
        Collection driversCollection = new Vector();
        
        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();

        // change the transaction isolation level to prevent locking!
        try
        {
            // Reads run at read-uncommitted to avoid waiting on locks held by writers, so results
            // may include uncommitted rows. A failure to change the level is only logged, and the
            // query still runs at the default level.
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findDriversByCG - error changing isolation level", e1);
        }
        
        try
        {
            StringBuffer buf = new StringBuffer();

            buf.append("SELECT * FROM REPMGR.DRIVER WHERE ");
            buf.append("HWCONSISTENCYGROUPNAME")
                .append(" = ?");

            final String sql = buf.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findDriversByCG", sql + ": parms=" + consistencyGroupName);
            
            // The group name is bound as a parameter, not concatenated into the SQL.
            rs = dbHandler.query(sql, new Object[] {consistencyGroupName});
            
            while (rs.next() == true)
            {
                DriverLocal driver = buildDriverLocal(rs);
                // Rows for which buildDriverLocal returns null are skipped.
                if (driver != null)
                {
                    driversCollection.add(driver);
                }
            }
        }
        catch (SQLException e)
        {
            // Both SQL and handler failures are logged and swallowed, so callers get a partial or
            // empty collection rather than an exception.
            RMLog.log.exception("SessionDBCmdHandler", "findDriversByCG SQLException", e);
        }
        catch (CSMDBException e)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findDriversByCG csmdbexception", e);
        }
        finally
        {
            // The result set is closed before the handler, and each close has its own catch so a
            // failure in one does not skip the other.
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (Exception e)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findDriversByCG:rs.close", e);
                }
            }
            try
            {
                dbHandler.close();
            }
            catch (CSMDBException e)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findDriversByCG", e);
            }
        }
        return driversCollection;
    }

    /**
     * Retrieve the name of all the systems that are part of a particular session.
     * 
     * @param sessionName
     *            The name of the session to traverse.
     * 
     * @return An array of system names that are part of the session.
     */
    public static final String[] findSessionSystems(final String sessionName) throws CSMDBException
    {
        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();
        
        // change the transaction isolation level to prevent locking!
        try
        {
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSessionSystems - error changing isolation level", e1);
        }
        
        ResultSet rs = null;
        List systems = new ArrayList();
        try
        {
            // Elements are joined to copysets on elementID = copysetID, and distinct removes
            // duplicate systems shared by several copysets.
            final String sql = new StringBuffer("select distinct")
            .append(" elem.").append("superParentID")
            .append(" from")
            .append(" repmgr.copyset as cs, ec.elements as elem")
            .append(" where")
            .append(" elem.").append("elementID").append(" = cs.").append("copysetID")
            .append(" and")
            .append(" cs.").append("sessionName").append(" = ?")
            .toString();
            RMLog.log.trace("SessionDBCmdHandler", "findSessionSystems", sql + ": parms=" + sessionName);

            rs = dbHandler.query(sql, new Object[] {sessionName});
            while (rs.next())
            {
                String superParentID = rs.getString("superParentID");
                // Rows with a null superParentID are dropped, so the array never contains null
                // entries.
                if (superParentID != null)
                    systems.add(superParentID);
            }
        }
        catch (SQLException e)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSessionSystems - SQLException", e);
            // Unlike the find methods that return collections, SQL failures here are rethrown as
            // CSMDBException after logging.
            throw new CSMDBException("sqlexception: "+e.getMessage(),e);
        }
        finally
        {
            if (rs!=null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException e)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findSessionSystems - ResultSet.close()", e);
                }
            }
            try
            {
            	dbHandler.close();
            }
            catch (CSMDBException e)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findSessionSystems - DBCmdHandler.close()", e);
            }
        }
        
        final int len = systems.size();
        RMLog.log.exit("SessionDBCmdHandler", "findSessionSystems", sessionName+" with "+len+" systems");
        // The array is sized to the list, so an empty session yields a zero-length array, never
        // null.
        return (String[])systems.toArray(new String[len]);
    }

    /**
     * Retrieve the name of all the sub-systems that are part of a particular system in a particular session.
     * 
     * @param sessionName
     *            The name of the session to traverse.
     * @param superParentName
     *            The name of the system to traverse.
     * 
     * @return An array of sub-system names that are part of the session.
     */
    public static final String[] findSessionSubSystems(final String sessionName, final String superParentName) throws CSMDBException
    {
        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();
        
        // change the transaction isolation level to prevent locking!
        try
        {
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSessionSubSystems - error changing isolation level", e1);
        }
        
        ResultSet rs = null;
        List subsystems = new ArrayList();
        try
        {
            // The result is limited to both the given system and the session, and distinct
            // collapses copysets under the same parent.
            final String sql = new StringBuffer("select distinct")
            .append(" elem.").append("parentID")
            .append(" from")
            .append(" repmgr.copyset as cs, ec.elements as elem")
            .append(" where")
            .append(" elem.").append("elementID").append(" = cs.").append("copysetID")
            .append(" and")
            .append(" elem.").append("superParentID").append(" = ?")
            .append(" and")
            .append(" cs.").append("sessionName").append(" = ?")
            .toString();
            RMLog.log.trace("SessionDBCmdHandler", "findSessionSubSystems", sql + ": parms=" + sessionName);

            // The bind order matches the placeholders: superParentName first, then sessionName.
            rs = dbHandler.query(sql, new Object[] {superParentName, sessionName});
            while (rs.next())
            {
                String subsystem = rs.getString("parentID");
                // Null parent IDs are skipped, so the returned array holds only non-null names.
                if (subsystem != null)
                    subsystems.add(subsystem);
            }
        }
        catch (SQLException e)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSessionSubSystems - SQLException", e);
            throw new CSMDBException("sqlexception: "+e.getMessage(),e);
        }
        finally
        {
            if (rs!=null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException e)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findSessionSubSystems - ResultSet.close()", e);
                }
            }
            try
            {
            	dbHandler.close();
            }
            catch (CSMDBException e)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findSessionSubSystems - DBCmdHandler.close()", e);
            }
        }
        final int len = subsystems.size();
        RMLog.log.exit("SessionDBCmdHandler", "findSessionSubSystems", sessionName+" with "+len+" sub-systems");
        return (String[])subsystems.toArray(new String[len]);
    }
    
    /**
     * Retrieve all the copysets of a device, optional subsystem.
     * 
     * @param sessionName
     *      The name of the session.
     * @param deviceName
     *      The name of the device.
     * @param subSystemName
     *      The name of the subSystem.   May be null.
     * 
     * @return CopySet array of all the copysets of the device.
     * @throws CSMDBException 
     */
    public static CopySet[] findSessionCopysetsByDevice(String sessionName, String deviceName, String subSystemName) throws CSMDBException
    {
        final String methodName = "findSessionCopysetsByDevice";
        final String logParms = new StringBuffer("session=")
            .append(sessionName)
            .append(",device=").append(deviceName)
            .append(",subSystemName=").append(subSystemName)
            .toString();
        RMLog.log.entry("SessionDBCmdHandler", methodName, logParms);

        List copysets = new ArrayList();
        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();
        
        // change the transaction isolation level to prevent locking!
        try
        {
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
        }
        
       try
        {
            //-------
            // run the query
            //-------
           final StringBuffer select = new StringBuffer("select cs.*")
            .append(", row_number() over (order by cs.copysetID) as rn")
            .append(" from")
            .append(" repmgr.copyset as cs, ec.elements as elem")
            .append(" where")
            .append(" elem.elementID = cs.copysetID")
            .append(" and")
            .append(" cs.").append("sessionName").append(" = ?")
            .append(" and")
            .append(" elem.superParentID = ?");
           Object[] parameters;
           // When subSystemName is null the parent filter is left out, so all copysets of the
           // device in the session are returned. The parameter array must grow with the extra
           // placeholder.
           if (subSystemName != null)
           {
               select.append(" and elem.parentID = ?");
               parameters = new Object[] {sessionName, deviceName, subSystemName};
           }
           else
           {
               parameters = new Object[] {sessionName, deviceName};
           }
            
            class QueryHelper implements IMassiveQueryHelper
            {
                public Object buildObject(ResultSet rs) throws SQLException
                {
                    // Only elements, validity and last result are copied from the database object
                    // into the returned CopySet.
                    final CopysetLocal local = buildCopysetLocal(rs);
                    final CopySet copyset = new CopySet();
                    copyset.setElements(local.getElements());
                    copyset.setIsValid(local.isValid());
                    copyset.setLastResult(local.getLastResult());
                    return copyset;
                }
            }
            // massiveQuery receives the row-numbered select, and each row is turned into a CopySet
            // by the local helper.
            copysets = dbHandler.massiveQuery(select.toString(), (IMassiveQueryHelper)new QueryHelper(), parameters);    
        }
        catch (CSMDBException e)
        {
            ECLog.log.exception("SessionDBCmdHandler", methodName + " - CSMDBException", e);
            // fillInStackTrace resets the trace of the same exception object to this point before
            // it is rethrown, so the logged trace and the thrown trace differ.
            throw (CSMDBException)e.fillInStackTrace();
        }
        finally
        {
            // The handler is closed even when the query throws; a failure while closing is logged
            // and does not hide the original exception.
            try
            {
                dbHandler.close();
            }
            catch (CSMDBException e)
            {
                ECLog.log.exception("SessionDBCmdHandler", methodName + " - DBCmdHandler.close()", e);
            }
        }
        
        final int len = copysets.size();
        RMLog.log.exit("SessionDBCmdHandler", methodName, logParms+" with "+len+" copysets");
        return (CopySet[])copysets.toArray(new CopySet[len]);
    }

    /**
     * Find the last command result messages for all copysets for a particular session and result type.
     * 
     * @param sessionName the name of the session
     * @param types the types of result to retrieve
     * @return an array of CmdResult(s)
     * @throws CSMDBException
     */
    public static final CmdResult[] findLastCommandResults(final String sessionName, final int[] types) throws CSMDBException
    {
        final String methodName = "findLastCommandResults";
        final String logParms = new StringBuffer("session=")
            .append(sessionName)
            .toString();
        RMLog.log.entry("SessionDBCmdHandler", methodName, logParms);

        // An empty types array returns at once, because the loop below would leave an empty "( )"
        // in the where clause; this early return skips the exit trace.
        if (types.length == 0)
            return new CmdResult[0];
        
        List results = new ArrayList();
        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();
        
        // change the transaction isolation level to prevent locking!
        try
        {
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
        }
        
       try
        {
            final StringBuffer select = new StringBuffer("select ")
            .append("lastResultMsgKey").append(", ")
            .append("lastResultInserts").append(", ")
            .append("lastResultTime")
            .append(", row_number() over (order by sourceID) as rn")
            .append(" from repmgr.pair")
            .append(" where")
            .append(" sessionName = ? and (");
            
            // Each type is an int, so it goes into the SQL as a literal rather than a bound
            // parameter; the terms are joined with "or". For types {3, 7} this builds "(
            // lastResultType = 3 or  lastResultType = 7)".
            for (int i=0; i<types.length; i++)
            {
                // Only sessionName is bound, so the parameter array passed to massiveQuery holds
                // exactly one value whatever the length of types.
                select.append(" ").append("lastResultType").append(" = ").append(types[i]);
                if (i+1<types.length)
                    select.append(" or ");
            }
            select.append(")");
            
            class QueryHelper implements IMassiveQueryHelper
            {
                public Object buildObject(ResultSet rs) throws SQLException
                {
                    CmdResult r = new CmdResult();
                    r.setMsgKey(rs.getString("LASTRESULTMSGKEY"));
                    // A null blob or a null deserialized value gives an empty inserts array, so
                    // callers never receive null inserts.
                    String[] inserts = (String[])DBUtility.blobToObject(rs.getBlob("LASTRESULTINSERTS"));
                    if (inserts==null)
                    	inserts = new String[0];
					r.setInserts(inserts);
                    // A null timestamp leaves the base date unset on the result; only a non-null
                    // value is converted, through its millisecond value.
                    Timestamp ts = rs.getTimestamp("LASTRESULTTIME");
                    if (ts!=null)
					{
						try
						{
							r.setBaseDate(new Date(ts.getTime()));
						}
						catch (NumberFormatException e)
						{
							RMLog.log.exception("SessionDBCmdHandler", "buildObject - error converting timestamp", e);
						}
					}
                    return r;
                }
            }
            results = dbHandler.massiveQuery(select.toString(), (IMassiveQueryHelper)new QueryHelper(), new Object[] {sessionName});    
        }
        catch (CSMDBException e)
        {
            ECLog.log.exception("SessionDBCmdHandler", methodName + " - CSMDBException", e);
            // fillInStackTrace resets the trace of the same exception object to this point before
            // it is rethrown.
            throw (CSMDBException)e.fillInStackTrace();
        }
        finally
        {
            try
            {
                dbHandler.close();
            }
            catch (CSMDBException e)
            {
                ECLog.log.exception("SessionDBCmdHandler", methodName + " - DBCmdHandler.close()", e);
            }
        }
        
        final int len = results.size();
        RMLog.log.exit("SessionDBCmdHandler", methodName, logParms+" with "+len+" results");
        return (CmdResult[])results.toArray(new CmdResult[len]);
    }
 
    /**
     * Find all source volumes running async copies for a session and sequence.
     *  
     * @param sessions  session names
     * @param sequences sequence names
     * 
     * @return collection of AsyncSourceInfo objects
     */
    public static List findSourceVolumes(String[] sessions, String[] sequences)
    {
        StringBuffer parms1 = new StringBuffer();
        StringBuffer parms2 = new StringBuffer();
        // The loop length comes from sessions, so sequences must hold at least as many entries as
        // sessions, or indexing and the arraycopy below fail. For two sessions, parms1 becomes
        // "?,?" and parms2 becomes "'a','b'".
        int len = sessions.length;
        for (int i=0; i<len; i++)
        {
            parms1.append("?");
            // parms2 quotes the sequence names for the log line only; the SQL never uses it.
            parms2.append("'").append(sequences[i]).append("'");
            if (i+1<len)
            {
                parms1.append(",");
                parms2.append(",");
            }
        }
        
        final String methodName = "findSourceVolumes";
        final String logParms = new StringBuffer("sessions=(")
            .append(parms1.toString()).append("), sequences=(")
            .append(parms2.toString()).append(")")
            .toString();
        RMLog.log.entry("SessionDBCmdHandler", methodName, logParms);

        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();
        
        // change the transaction isolation level to prevent locking!
        try
        {
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", methodName + " - error changing isolation level", e1);
        }
        
        // This list starts empty, so callers always get a non-null list even when the query fails.
        List volumes = new ArrayList(1);
        try
        {
            class QueryHelper implements IMassiveQueryHelper
            {
                public Object buildObject(ResultSet rs) throws SQLException
                {
                    String volIntName = rs.getString("INTERNALNAME");
                    ESSVolumeIdentification v;
                    try
                    {
                        v = new ESSVolumeIdentification(volIntName);
                    }
                    catch (VolumeBuildException e)
                    {
                    	RMLog.log.exception("SessionDBCmdHandler", new StringBuffer()
                            .append(methodName).append(" - ")
                            .append("VolumeBuildException: ").append(volIntName)
                            .toString(), e);
                        // A row whose internal name cannot be parsed is logged and mapped to null
                        // instead of failing the whole query.
                        return null;
                    }
                    AsyncSourceInfo info = new AsyncSourceInfo(rs.getString("SESSIONNAME"),
                            rs.getString("SEQUENCENAME"), v);
                    return info;
                }
            }
            
            // session names are bound first, then the sequence names
            Object[] parameters = new Object[len * 2];
            // Both IN lists use the "?" list from parms1, so the first len parameters bind the
            // session names and the next len bind the sequence names, in that order.
            System.arraycopy(sessions, 0, parameters, 0, len);
            System.arraycopy(sequences, 0, parameters, len, len);

            // get the values
            StringBuffer sql = new StringBuffer("select ");
            sql.append("ec.elements.internalName").append(",");
            sql.append("repmgr.pair.sessionName").append(",");
            sql.append("repmgr.pair.sequenceName").append(",");
            // The row number is ordered by internal name, so numbering is stable for the same
            // data.
            sql.append("row_number() over (order by ").append("ec.elements.internalName").append(") as rn ");
            sql.append("from repmgr.pair, ec.elements ");
            sql.append("where repmgr.pair.sourceID = ec.elements.elementID ");
            // Only source elements whose ID begins with "ESS:2105" are returned, which matches the
            // ESSVolumeIdentification built from each internal name.
            sql.append("and repmgr.pair.sourceID like 'ESS:2105%' ");
            sql.append("and repmgr.pair.sessionName in ( ");
            sql.append(parms1.toString()).append(") ");
            sql.append("and repmgr.pair.sequenceName in (");
            sql.append(parms1.toString()).append(")");
            volumes = dbHandler.massiveQuery(sql.toString(), (IMassiveQueryHelper)new QueryHelper(), parameters);
        }
        catch (CSMDBException e)
        {
           // A database failure here is logged, not thrown, and the method returns the empty list
           // it started with.
           ECLog.log.exception("SessionDBCmdHandler", methodName + " - CSMDBException", e);
        }
        finally
        {
        	try
			{
				dbHandler.close();
			}
			catch (CSMDBException e)
			{
				ECLog.log.exception("SessionDBCmdHandler", methodName + " - DBCmdHandler.close()", e);
			}
        }

        RMLog.log.exit("SessionDBCmdHandler", methodName, logParms+" with "+volumes.size()+" volumes");
        return volumes;
    }

    /**
     * Find all snmp managers from the REPMGR.SNMP_MGRS table.
     * 
     * @return collection of SnmpManager objects
     */
    public static Collection findSnmpManagers()  
    {
        ResultSet rs = null;
        Collection snmpMgrCollection = new Vector();
        
        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();

        // change the transaction isolation level to prevent locking!
        try
        {
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSnmpManagers - error changing isolation level", e1);
        }
        
        try
        {
            StringBuffer buf = new StringBuffer();

            buf.append("SELECT * FROM REPMGR.SNMP_MGRS");

            final String sql = buf.toString();
            
            // This query takes no parameters, so it uses the query overload without a parameter
            // array.
            rs = dbHandler.query(sql);
            
            while (rs.next() == true)
            {
                String mgr = rs.getString("MGRNAME");
                int port = rs.getInt("PORT");
                SnmpManager snmpMgr  = new SnmpManager(mgr, port);
                if (snmpMgr != null)
                {
                    snmpMgrCollection.add(snmpMgr);
                }
            }
        }
        catch (SQLException e)
        {
            // Failures are logged and swallowed, and the collection collected so far is returned.
            RMLog.log.exception("SessionDBCmdHandler", "findSnmpManagers SQLException", e);
        }
        catch (CSMDBException e)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findSnmpManagers csmdbexception", e);
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (Exception e)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findSnmpManagers:rs.close", e);
                }
            }
            try
            {
                dbHandler.close();
            }
            catch (CSMDBException e)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findSnmpManagers", e);
            }
        }
        return snmpMgrCollection;
    }
    
    /**
     * Find all of the locations by session name and site in the REPMGR.SITELOCATIONS table.
     * 
     * @param sessionName
     * @param siteName source or target
     * 
     * @return Locations for this session/site passed in
     */
    public static Collection findLocationsForSessionSite(String sessionName, String siteName)  
    {
        RMLog.log.entry("SessionDBCmdHandler", "findLocationsForSessionSite", sessionName + " " + siteName);

        ResultSet rs = null;
        List locationCollection = new ArrayList();
        
        // get reference to whole DB
        DBCmdHandler dbHandler = new DBCmdHandler();

        // change the transaction isolation level to prevent locking!
        try
        {
            dbHandler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        }
        catch (CSMDBException e1)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findLocationsForSessionSite - error changing isolation level", e1);
        }
        
        try
        {
            StringBuffer buf = new StringBuffer();

            buf.append("SELECT");
            buf.append(" REPMGR.SITELOCATIONS.*, ");
            // A scalar subquery adds the site name from EC.SITELOCATION under the alias
            // LOCATIONNAME; a row with no match there gets a null LOCATIONNAME rather than being
            // dropped.
            buf.append("(select EC.SITELOCATION.").append("SITENAME")
               .append(" from EC.SITELOCATION where ").append("EC.SITELOCATION.").append("SITELOCATIONID")
               .append(" = ").append("REPMGR.SITELOCATIONS.").append("SITELOCATIONID")     
               .append(") as ").append("LOCATIONNAME").append(" ");
            buf.append(" FROM REPMGR.SITELOCATIONS WHERE ");

            buf.append("SESSIONNAME").append(" = ? ").append(" AND ").append("SITENAME").append(" = ?");

            final String sql = buf.toString();
            RMLog.log.trace("SessionDBCmdHandler", "findLocationsForSessionSite", sql);

            // The parameter order must match the placeholders: session name, then site name.
            Object[] parameters = new Object[2];
            parameters[0] = sessionName;
            parameters[1] = siteName;
            
            rs = dbHandler.query(sql, parameters);
            
            while (rs.next() == true)
            {
                SiteLocation siteLocation = buildLocation(rs);
                // Rows that buildLocation maps to null are left out of the result.
                if (siteLocation != null)
                {
                	locationCollection.add(siteLocation);
                }
            }
        }
        catch (SQLException e)
        {
            // Errors are logged and swallowed, and the locations collected so far are returned.
            RMLog.log.exception("SessionDBCmdHandler", "findLocationsForSessionSite", e);
        }
        catch (CSMDBException e)
        {
            RMLog.log.exception("SessionDBCmdHandler", "findLocationsForSessionSite - CSMDBException", e);
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException e)
                {
                    RMLog.log.exception("SessionDBCmdHandler", "findLocationsForSessionSite - ResultSet.close()", e);
                }
            }
            try
            {
                dbHandler.close();
            }
            catch (CSMDBException e)
            {
                RMLog.log.exception("SessionDBCmdHandler", "findLocationsForSessionSite - DBCmdHandler.close()", e);
            }
        }
        RMLog.log.exit("SessionDBCmdHandler", "findLocationsForSessionSite");
        return locationCollection;
    }

	/**
	 * Searches for all the Session/Site rows that are 'using' a given Location
	 *
	 * @param locationID
	 * 
	 * @return Collection -> all the SessionSiteLocations with that location ID
	 * 
	 */
	public static Collection findSessionsUsingLocationID(final int locationID) {
		// Trace IN
		RMLog.log.entry("SessionDBCmdHandler", "findSessionsUsingLocationID", " "
				+ locationID);

		// get the Locations from the Database
		ResultSet rs = null;

		final List locationSites = new ArrayList();

		String sql = null;

		final DBCmdHandler dbCmdHandler = new DBCmdHandler();

		// Reads run at READ_UNCOMMITTED, so results can include changes not yet committed; if the
		// level cannot be set, the query still runs at the default level.
		try {
			dbCmdHandler
					.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		} catch (final CSMDBException csmdbe) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findSessionsUsingLocationID - "
							+ "error changing isolation level", csmdbe);
		}

		try {
			// locationID is an int, so concatenating it into the SQL cannot add quotes or other
			// SQL text.
			sql = new StringBuffer("SELECT REPMGR.SITELOCATIONS.* ")
			.append(" FROM REPMGR.SITELOCATIONS WHERE ")
			.append("SITELOCATIONID").append(" = ").append(locationID)
			.toString();

			RMLog.log.trace("SessionDBCmdHandler",
					"findSessionsUsingLocationID", sql);

			// query it!
			rs = dbCmdHandler.query(sql);

			// now extract the locations
			SessionSiteLocation locationSite = null;

			while (rs.next()) {
				locationSite = buildSessionSiteLocation(rs);

				// Rows that build to null are skipped rather than added.
				if (locationSite != null) {
					locationSites.add(locationSite);
				}
			}

		} catch (final SQLException sqle) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findSessionsUsingLocationID", sqle);
		} catch (final CSMDBException csmdbe) {
			RMLog.log.exception("SessionDBCmdHandler",
					"findSessionsUsingLocationID - CSMDBException", csmdbe);
		} finally {
			// close the cursor
			if (rs != null) {
				try {
					rs.close();
				} catch (final SQLException sqle) {

					RMLog.log.exception("SessionDBCmdHandler",
							"findLocationsForSessionSite - ResultSet.close()",
							sqle);
				}
			}

			// close the connection
			try {
				dbCmdHandler.close();
			} catch (final CSMDBException csmdbe) {
				RMLog.log.exception("SessionDBCmdHandler",
						"findSessionsUsingLocationID - DBCmdHandler.close()",
						csmdbe);
			}
		}

		// Trace OUT
		RMLog.log.exit("SessionDBCmdHandler", "findSessionsUsingLocationID");
		// On any SQL or database error the list is returned as far as it was filled, so an empty
		// list does not prove that no session uses the location.
		return locationSites;
	}

	/**
	 * It builds the static map for the pollers based on the pairs stored in the
	 * system.
	 * 
	 * @param driverType, the driver type
	 * @param onlyIsShadowingPairs, flag for only returning the pairs that have isShadowing set to true
	 * @return A map of the format <box-><PairDeviceContainer>
	 */
	  public static final Map buildPollingPairMap(String driverType, boolean onlyIsShadowingPairs) {
	    DBCmdHandler dbch = new DBCmdHandler();
	    try {
	      dbch.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
	     } catch (CSMDBException csmdbe) {
	      RMLog.log.exception("SessionDBCmdHandler", "buildPollingPairMap - error changing isolation level", csmdbe);
	    }

	    final Hashtable devicesMap = new Hashtable(32);

	    try {
	      // create the query
	      StringBuffer sql = new StringBuffer("select sourceID, targetID, state1, direction,")
	              .append(" row_number() over (order by sourceID) as rn")
	              .append(" from (select distinct pair.sourceID, pair.targetID, pair.state1, pair.direction")
	              .append(" from repmgr.pair as pair,")
	              .append(" repmgr.driver as driver")
	              .append(" where pair.driverID = driver.driverID and")
	              .append(" pair.sessionname = driver.sessionname and")
	              .append(" ((pair.sourceID like 'ESS%') or ((pair.targetID like 'ESS%') and (pair.direction = 0)) or ((pair.state1 = 'Unknown') and (pair.sourceID like 'DS%')))")
	              .append( " and driver.type1 = '" ).append( String.valueOf( driverType ).replace( "'", "''" ) ).append( "'" );

	      if ( onlyIsShadowingPairs ) {
	    	  sql.append( " and pair.isShadowing = 1" );
	      }

          // The derived table needs a column list so the outer select can refer to sourceID,
          // targetID, state1 and direction.
          sql.append( " ) as result(sourceID, targetID, state1, direction)" );


	      // bring all the data
	      class QueryHelper implements IMassiveQueryHelper {
	        public Object buildObject(ResultSet rs) throws SQLException {

	          ESSVolumeIdentification targetID = null;
	          ESSVolumeIdentification sourceID = null;
	          PairDeviceContainer pdc;
	          String pairState = null;

	          try {
	            // A true direction means the stored source is the source; otherwise the columns
	            // are swapped, so the map is always keyed by the box of the actual source.
	            boolean direction = rs.getBoolean("DIRECTION");

	            if (direction) {
	              sourceID = new ESSVolumeIdentification( rs.getString("SOURCEID") );
	              targetID = new ESSVolumeIdentification(  rs.getString("TARGETID") );
	            } else {
	              targetID = new ESSVolumeIdentification( rs.getString("SOURCEID") );
	              sourceID = new ESSVolumeIdentification(  rs.getString("TARGETID") );
	            }

	            pairState = rs.getString("STATE1");
	          } catch (VolumeBuildException vbe) {
	            RMLog.log.exception("SessionDBCmdHandler", "buildPollingPairMap - VolumeBuildException", vbe);

	            // Volume parse failures are rethrown as SQLException, which is the only checked
	            // exception buildObject may throw.
	            throw new SQLException(vbe.getMessage());
	          } catch (Exception e) {
	            RMLog.log.exception("SessionDBCmdHandler", "buildPollingPairMap - Exception", e);

	            throw new SQLException(e.getMessage());
	          }

	          // The container for this box may have been already created.
	          String boxID = sourceID.getBoxName();

	          // One PairDeviceContainer per box; later rows for the same box add to the container
	          // that already exists.
	          if (devicesMap.containsKey(boxID)) {
	            pdc = (PairDeviceContainer) devicesMap.get(boxID);
	          } else {

	            pdc = new PairDeviceContainer(boxID);
	            devicesMap.put(boxID, pdc);
	          }

	          pdc.addPair(sourceID, targetID, pairState);

	          // Results are collected in devicesMap as a side effect, so the per-row return value
	          // is not used.
	          return null;
	        }
	      }

	      // bring the data
	      dbch.massiveQuery(sql.toString(), new QueryHelper());

	    } catch (CSMDBException csmdbException) {
	      RMLog.log.exception("SessionDBCmdHandler", "buildPollingPairMap - csmdbexception", csmdbException);
	    } finally {
	      try {
	        dbch.close();
	      } catch (CSMDBException cse) {
	        RMLog.log.exception("SessionDBCmdHandler", "buildPollingPairMap - closing connection", cse);
	       }
	    }

	    // On a database error this returns whatever was collected before the failure, which may be
	    // an empty map.
	    return devicesMap;
	  }
	
	/**
	 * Finds all the Sessions to which given pointIDs point to. A PointID can point to several sessionIDs.
	 * The key is the pointID, the value is the list of its sessionIDs.
	 *
	 * @param pointIDs
	 * 
	 * @return A Map with the PointID/SessionIDs
	 * 
	 */
	  public static Map findSessionsForPointIDs(String[] pointIDs) {
	    RMLog.log.entry("SessionDBCmdHandler", "findSessionsForPointIDs");

	     // A null array yields an empty map without opening a connection; null elements inside the
	     // array are skipped.
	     if (pointIDs == null) {
	        return new HashMap(0);
	     }

	     String pointID = null;

	     DBCmdHandler dbch = new DBCmdHandler();
	     try {
	       dbch.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
	     } catch (CSMDBException csmdbe) {
	       RMLog.log.exception("SessionDBCmdHandler", "findSessionsForPointIDs - error changing isolation level", csmdbe);
	     }

	     // Every non-null requested ID gets an entry even when no session matches it, so callers
	     // see an empty list rather than a missing key; duplicate IDs share one entry.
	     Map virtualPoints = new HashMap(pointIDs.length, 1);

	     try {

	       // In order to construct the query lines of maximal length 100 will
	       // be the chunks to be included inside the in(...)
	       int numPointIDs = 0;

	       // Create the query
	       StringBuffer sql = new StringBuffer("select distinct pointid, sessionid from repmgr.point where pointid in (");

	       for( int i = 0 ; i < pointIDs.length ; i++) {
	         pointID = pointIDs[i];

	         // some of the entries may be null
	         if( pointID != null ) {
	           sql.append("'").append(pointID.replace("'", "''")).append("'");

	           // Add it to the temp hash
	           virtualPoints.put( pointID, new ArrayList(1) );

	           numPointIDs++;
	         }
	         // A batch is flushed when it reaches 100 IDs, at the last array element, or when the
	         // current entry is null; a null entry therefore ends the batch early, so 250 IDs with
	         // a null at index 50 run as queries of 50, 100 and 99 IDs.
	         if ( ( numPointIDs < 100 ) && ( i < ( pointIDs.length - 1 ) ) && ( pointID != null ) ) {
	           sql.append(", ");
	         } else if( numPointIDs > 0 ) {

	             if( pointID == null ) {
	               // After a null entry the buffer ends with ", " left by the previous ID, so the
	               // comma sits two characters from the end; removing it leaves a valid "...'x' )"
	               // list.
	               int location = sql.length()-2;

	               // Verify the last char in the sql.
	               if( sql.charAt(location) == ',' ) {
	                 sql.deleteCharAt(location);
	               }
	             }

	             sql.append(")");

	             // bring the data
	             String strSQL = sql.toString();

	             RMLog.log.trace("SessionDBCmdHandler", "findSessionsForPointIDs", strSQL);

	             ResultSet rs = null;

	             try {

	               rs = dbch.query( strSQL );
	               String sessionID = null;

	               while( rs.next() ) {
	                 // Only rows whose point ID was put in the map are kept; the map was filled
	                 // with exactly the requested IDs, so an unexpected ID from the database is
	                 // dropped.
	                 pointID = rs.getString(1);
	                 sessionID = rs.getString(2);

	                 ArrayList list = (ArrayList) virtualPoints.get( pointID );

	                 if( list != null ) {
	                   list.add( sessionID );
	                 }
	               }

	             } catch( SQLException sqle ) {
	               RMLog.log.exception("SessionDBCmdHandler", "findSessionsForPointIDs", sqle);

	             } catch( CSMDBException csmdbe ){

	               RMLog.log.exception("SessionDBCmdHandler", "findSessionsForPointIDs", csmdbe);

	             } finally {

	               if( rs != null ){

	                 try {
	                   rs.close();

	                 } catch( SQLException sqle ) {
	                 }
	               }

	               // init again the values for the list
	               numPointIDs = 0;
	               // The buffer is rebuilt from scratch after every flush, including after a
	               // failed query, so later batches still run and earlier results stay in the map.
	               sql = new StringBuffer("select distinct pointid, sessionid from repmgr.point where pointid in (");
	             }
	         }
	       }

	     } finally {
	       try {
	         dbch.close();

	       } catch( CSMDBException e ){
	         RMLog.log.exception("SessionDBCmdHandler", "findSessionsForPointIDs", e);
	       }
	     }

	     RMLog.log.exit("SessionDBCmdHandler", "findSessionsForPointIDs");
	     return virtualPoints;
	  }

	/**
	 * Searches for all the CopysetIDs of the Pairs of a Session, Sequence, with a given state,
	 * having no pending state.
	 *
	 * @param sessionName
	 * @param sequenceName
	 * @param copysetIDs     The resulting copysetIDs must be in this array.
	 * @param state          Pairs must have this state.
	 * 
	 * @return Set
	 * 
	 */
	  public static Set findCopysetIDsForPairsBySequenceAndState(
	      String sessionName, String sequenceName, String[] copysetIDs, String state) {
	    RMLog.log.entry("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceWhereDefined");

	     if (copysetIDs == null) {
	        return new HashSet(0);
	     }

	     DBCmdHandler dbch = new DBCmdHandler();
	     try {
	       dbch.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
	     } catch (CSMDBException csmdbe) {
	       RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceWhereDefined - error changing isolation level", csmdbe);
	     }

	     Set validCopysetIDs = new HashSet(copysetIDs.length, 1);

	     try {

	      // In order to construct the query lines of maximal length 100 will
	      // be the chunks to be included inside the in(...)
	      int numCopysetIDs = 0;

	      // Create the query
	      String baseSql = new StringBuffer("select copysetid from repmgr.pair where sessionname = ? and sequencename = ? and state1 = '")
	              .append(String.valueOf(state).replace("'", "''")).append("' and (pendingstate = '' or pendingstate is null) and copysetid in (")
	              .toString();

	      StringBuffer sql = new StringBuffer( baseSql );

	      String copysetID = null;

	      for( int i = 0 ; i < copysetIDs.length ; i++) {
	        copysetID = copysetIDs[i];

	        // some of the entries may be null
	        if ( copysetID != null ) {
	          sql.append("'").append(copysetID.replace("'", "''")).append("'");

	          numCopysetIDs++;
	        }

	        // Same batching as in findSessionsForPointIDs: at most 100 IDs per IN list, with a
	        // flush at the last element or on a null entry.
	        if ( ( numCopysetIDs < 100 ) && ( i < ( copysetIDs.length - 1 ) ) && ( copysetID != null ) ) {
	          sql.append(", ");
	        } else if( numCopysetIDs > 0 ) {

	            if( copysetID == null ) {
	              // A null entry leaves a trailing ", " from the previous ID; the comma is two
	              // characters from the end and is removed before the list is closed.
	              int location = sql.length()-2;

	              if( sql.charAt(location) == ',' ) {
	                sql.deleteCharAt(location);
	              }
	            }

	            sql.append(")");

	            // bring the data
	            String strSQL = sql.toString();

	            RMLog.log.trace("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceWhereDefined", strSQL);

	            ResultSet rs = null;

	            try {
	              // A batch that fails is logged and skipped, so the returned set can be partial
	              // without any exception reaching the caller.
	              rs = dbch.query( strSQL, new Object[] { sessionName, sequenceName } );
	              String id = null;
	              while( rs.next() ) {

	                id = rs.getString(1);

	                // Add it to the temp HashSet
	                validCopysetIDs.add( id );
	              }

	            } catch( SQLException sqle ) {

	              RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceWhereDefined", sqle);

	            } catch( CSMDBException csmdbe ){

	              RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceWhereDefined", csmdbe);

	            } finally {

	              if( rs != null ){

	                try {
	                  rs.close();

	                } catch( SQLException sqle ) {
	                }
	              }

	              // init again the values for the list
	              numCopysetIDs = 0;
	              // Each batch restarts from the same prefix, so every query carries the same
	              // session, sequence and state filters.
	              sql = new StringBuffer(baseSql);
	            }
	        }
	      }

	    } finally {
	      try {
	        dbch.close();

	      } catch( CSMDBException e ){
	        RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceWhereDefined", e);
	      }
	    }

	    // Trace OUT
	    RMLog.log.exit("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceWhereDefined");

	    return validCopysetIDs;
	  }

	/**
	 * Searches for all the CopysetIDs of the Pairs of a Session, Sequence, with a given consistency setting,
	 * having no pending state.
	 *
	 * @param sessionName
	 * @param sequenceName
	 * @param copysetIDs     The resulting copysetIDs must be in this array.
	 * @param isConsistent          The returned pairs' consistency setting
	 * 
	 * @return Set
	 * 
	 */
	  public static Set findCopysetIDsForPairsBySequenceAndConsistency(
	      String sessionName, String sequenceName, String[] copysetIDs, boolean isConsistent) {
	    RMLog.log.entry("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceAndConsistency");

	     if ( copysetIDs == null ) {
	        return new HashSet(0);
	     }

	     // The database stores consistency as 0 or 1, so the boolean is mapped to an int before
	     // being put in the SQL.
	     int consistentInt  = ( isConsistent ? 1 : 0 );

	     DBCmdHandler dbch = new DBCmdHandler();
	     try {
	        dbch.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
	     } catch (CSMDBException csmdbe) {
	        RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceAndConsistency - error changing isolation level", csmdbe);
	     }

	     Set validCopysetIDs = new HashSet(copysetIDs.length, 1);

	     try {

	      // In order to construct the query lines of maximal length 100 will
	      // be the chunks to be included inside the in(...)
	      int numCopysetIDs = 0;

	      // Create the query
	      String baseSql = new StringBuffer("select copysetid from repmgr.pair where sessionname = ? and sequencename = ? and isconsistent = ")
          		.append(consistentInt).append(" and (pendingstate = '' or pendingstate is null) and copysetid in (").toString();

	      StringBuffer sql = new StringBuffer( baseSql );

	      String copysetID = null;

	      for( int i = 0 ; i < copysetIDs.length ; i++) {
	        copysetID = copysetIDs[i];

	        // some of the entries may be null
	        if( copysetID != null ) {
	          sql.append("'").append(copysetID.replace("'", "''")).append("'");

	          numCopysetIDs++;
	        }

	        // Same batching as the other ID lookups: up to 100 IDs per query, flushed early at a
	        // null entry.
	        if ( ( numCopysetIDs < 100 ) && ( i < ( copysetIDs.length - 1 ) ) && ( copysetID != null ) ) {
	          sql.append(", ");
	        } else if( numCopysetIDs > 0 ) {

	            if( copysetID == null ) {
	              // Removes the trailing comma left before a null entry so the IN list stays
	              // valid.
	              int location = sql.length()-2;

	              if( sql.charAt(location) == ',' ) {
	                sql.deleteCharAt(location);
	              }
	            }

	            sql.append(")");

	            // bring the data
	            String strSQL = sql.toString();

	            RMLog.log.trace("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceAndConsistency", strSQL);

	            ResultSet rs = null;

	            try {
	              rs = dbch.query( strSQL, new Object[] { sessionName, sequenceName} );
	              String id = null;
	              while( rs.next() ) {

	                id = rs.getString(1);

	                // Add it to the temp HashSet
	                validCopysetIDs.add( id );

	              }

	            } catch( SQLException sqle ) {

	              RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceAndConsistency", sqle);

	            } catch( CSMDBException csmdbe ){

	              RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceAndConsistency", csmdbe);

	            } finally {

	              if( rs != null ){

	                try {
	                  rs.close();

	                } catch( SQLException sqle ) {
	                }
	              }

	              // init again the values for the list
	              numCopysetIDs = 0;
	              // The prefix, including the consistency filter, is reused for every batch.
	              sql = new StringBuffer(baseSql);
	            }
	        }
	      }
	    } finally {
	      try {
	        dbch.close();

	      } catch( CSMDBException e ){
	        RMLog.log.exception("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceAndConsistency", e);
	      }
	    }

	    RMLog.log.exit("SessionDBCmdHandler", "findCopysetIDsForPairsBySequenceAndConsistency");
	    return validCopysetIDs;
	  }

	/**
	 * Replaces a volume, point or copy set ID everywhere the session tables hold it (copy sets,
	 * points and pairs), on the caller's handler so that the change joins its transaction.
	 *
	 * @param handler - the handler whose connection runs the updates
	 * @param oldID - the ID stored now
	 * @param newID - the ID to store instead
	 * @throws CSMDBException if an update fails
	 */
	public static void changeVolumes(DBCmdHandler handler, String oldID, String newID) throws CSMDBException {
		RMLog.log.entry("SessionDBCmdHandler", "changeVolumes", oldID + " -> " + newID);
		String[][] columns = { { "COPYSET", "COPYSETID" }, { "POINT", "POINTID" }, { "POINT", "COPYSETID" },
				{ "PAIR", "SOURCEID" }, { "PAIR", "TARGETID" }, { "PAIR", "COPYSETID" } };
		RMLog.log.exit("SessionDBCmdHandler", "changeVolumes", "rows updated = " + changeColumns(handler, columns, oldID, newID));
	}

	/**
	 * Moves the rows of a session (the session, its sequences, site locations, copy sets, points,
	 * drivers and pairs) to a new session name, on the caller's handler so that the change joins
	 * its transaction.
	 *
	 * @param handler - the handler whose connection runs the updates
	 * @param oldName - the session name stored now
	 * @param newName - the session name to store instead
	 * @throws CSMDBException if an update fails
	 */
	public static void changeSessionName(DBCmdHandler handler, String oldName, String newName) throws CSMDBException {
		RMLog.log.entry("SessionDBCmdHandler", "changeSessionName", oldName + " -> " + newName);
		String[][] columns = { { "SESSION1", "SESSIONNAME" }, { "SEQUENCE", "SESSIONNAME" }, { "SITELOCATIONS", "SESSIONNAME" },
				{ "COPYSET", "SESSIONNAME" }, { "POINT", "SESSIONID" }, { "DRIVER", "SESSIONNAME" }, { "PAIR", "SESSIONNAME" } };
		RMLog.log.exit("SessionDBCmdHandler", "changeSessionName", "rows updated = " + changeColumns(handler, columns, oldName, newName));
	}

	/** Replaces the old value by the new one in each {table, column} of REPMGR; gives the rows changed. */
	private static int changeColumns(DBCmdHandler handler, String[][] columns, String oldValue, String newValue) throws CSMDBException {
		int rows = 0;
		for (int i = 0; i < columns.length; i++) {
			rows += handler.update(new StringBuffer("UPDATE REPMGR.").append(columns[i][0]).append(" SET ")
					.append(columns[i][1]).append(" = ? WHERE ").append(columns[i][1]).append(" = ?").toString(),
					new Object[] { newValue, oldValue });
		}
		return rows;
	}

	/**
	 * Sets the group of the session; an empty group leaves the session in none.
	 *
	 * @return the number of sessions changed (0 when there is no such session)
	 * @throws CSMDBException if the update fails
	 */
	public int updateSessionGroup(String sessionName, String group) throws CSMDBException {
		return update("UPDATE REPMGR.SESSION1 SET GROUPNAME = ? WHERE SESSIONNAME = ?", new Object[] { group, sessionName });
	}

	/**
	 * Sets the consistency group name the user chose for a sequence (role pair) of the session; an
	 * empty name clears it.
	 *
	 * @throws CSMDBException if the update fails
	 */
	public void updateSequenceCGName(String sessionName, String sequenceName, String cgName) throws CSMDBException {
		update("UPDATE REPMGR.SEQUENCE SET CGNAME = ? WHERE SESSIONNAME = ? AND SEQUENCENAME = ?",
				new Object[] { cgName, sessionName, sequenceName });
	}

	/** @return the group of the session, or null when it has none or is not found */
	public static String findSessionGroup(String sessionName) {
		return findName("findSessionGroup", "SELECT GROUPNAME FROM REPMGR.SESSION1 WHERE SESSIONNAME = ?", new Object[] { sessionName });
	}

	/** @return the consistency group name the user chose for the sequence, or null when none is set */
	public static String findSequenceCGName(String sessionName, String sequenceName) {
		return findName("findSequenceCGName", "SELECT CGNAME FROM REPMGR.SEQUENCE WHERE SESSIONNAME = ? AND SEQUENCENAME = ?",
				new Object[] { sessionName, sequenceName });
	}

	/**
	 * The name in the first column of the first row found, on a handler of its own; null when no
	 * row is found, the name is empty or the query fails (which is logged).
	 */
	private static String findName(String method, String sql, Object[] params) {
		DBCmdHandler cmdDB = new DBCmdHandler();
		try {
			ResultSet rs = cmdDB.query(sql, params);
			try {
				String name = rs.next() ? rs.getString(1) : null;
				return name == null || name.length() == 0 ? null : name;
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", method, e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", method, e);
		} finally {
			try {
				cmdDB.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", method, e);
			}
		}
		return null;
	}

	/**
	 * Renames a driver and sets its hardware consistency group name (and its control object when
	 * one is given) on the caller's handler; the pairs of the driver follow the new name.
	 *
	 * @param handler - the handler whose connection runs the updates
	 * @param oldDriverName - the driver ID stored now
	 * @param newDriverName - the driver ID to store
	 * @param hwCGName - the hardware consistency group name to store
	 * @param cgInfo - the control object to store in CGINFO, or null to keep the stored one
	 * @param sessionName - the session of the driver
	 * @param sequenceName - the sequence of the driver
	 * @throws CSMDBException if an update fails
	 */
	public static void changeDriver(DBCmdHandler handler, String oldDriverName, String newDriverName, String hwCGName,
			DriverControl cgInfo, String sessionName, String sequenceName) throws CSMDBException {
		List<Object> params = new ArrayList<Object>();
		StringBuffer sb = new StringBuffer("UPDATE REPMGR.DRIVER SET ");
		sb.append(FIELD_DRIVER_DRIVERID).append(" = ?, ").append(FIELD_DRIVER_HWCONSISTENCYGROUPNAME).append(" = ?");
		params.add(newDriverName);
		params.add(hwCGName);
		if (cgInfo != null) {
			sb.append(", ").append(FIELD_DRIVER_CGINFO).append(" = ?");
			params.add(cgInfo);
		}
		sb.append(" WHERE ").append(FIELD_DRIVER_DRIVERID).append(" = ? AND ").append(FIELD_DRIVER_SESSIONNAME)
				.append(" = ? AND ").append(FIELD_DRIVER_SEQUENCENAME).append(" = ?");
		params.add(oldDriverName);
		params.add(sessionName);
		params.add(sequenceName);
		RMLog.log.debug("SessionDBCmdHandler", "changeDriver", sb.toString());
		handler.update(sb.toString(), params.toArray());
		if (!newDriverName.equals(oldDriverName)) {
			handler.update("UPDATE REPMGR.PAIR SET DRIVERID = ? WHERE DRIVERID = ? AND SESSIONNAME = ? AND SEQUENCENAME = ?",
					new Object[] { newDriverName, oldDriverName, sessionName, sequenceName });
		}
	}

	/**
	 * Runs a read of the session tables on a handler of its own; errors are logged and give the
	 * rows read so far (none).
	 */
	private static List findUsingPattern(String method, String sql, Object[] params, IMassiveQueryHelper helper) {
		RMLog.log.entry("SessionDBCmdHandler", method, params);
		List found = new ArrayList();
		DBCmdHandler dbCmdH = new DBCmdHandler();
		try {
			dbCmdH.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			found = dbCmdH.massiveQuery(sql, helper, params);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", method, e);
		} finally {
			try {
				dbCmdH.close();
			} catch (CSMDBException e) {
				RMLog.log.exception("SessionDBCmdHandler", method, e);
			}
		}
		RMLog.log.exit("SessionDBCmdHandler", method, found.size() + " found");
		return found;
	}

	private static final String PAIR_WITH_NICKNAMES = "SELECT REPMGR.PAIR.*, row_number() over (order by REPMGR.PAIR.SOURCEID) as rn, "
			+ "(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.SOURCEID) as SOURCENICKNAME, "
			+ "(select EC.ELEMENTS.NICKNAME from EC.ELEMENTS where EC.ELEMENTS.elementID = REPMGR.PAIR.TARGETID) as TARGETNICKNAME "
			+ "FROM REPMGR.PAIR WHERE ";

	/**
	 * @param copysetPattern - LIKE pattern for the copy set ID, e.g. "%CLUSTER%"
	 * @return the copy sets of every session whose ID matches
	 */
	public static Collection<CopysetLocal> findCopysetsUsingWildcard(String copysetPattern) {
		return findUsingPattern("findCopysetsUsingWildcard",
				"SELECT REPMGR.COPYSET.*, row_number() over (order by REPMGR.COPYSET.COPYSETID) as rn FROM REPMGR.COPYSET WHERE COPYSETID LIKE ?",
				new Object[] { copysetPattern }, new IMassiveQueryHelper() {
					public Object buildObject(ResultSet rs) throws SQLException {
						return buildCopysetLocal(rs);
					}
				});
	}

	/**
	 * @param pointPattern - LIKE pattern for the point (volume) ID
	 * @return the points of every session whose ID matches
	 */
	public static Collection<PointLocal> findPointsUsingWildcard(String pointPattern) {
		return findUsingPattern("findPointsUsingWildcard",
				"SELECT REPMGR.POINT.*, row_number() over (order by REPMGR.POINT.POINTID) as rn FROM REPMGR.POINT WHERE POINTID LIKE ?",
				new Object[] { pointPattern }, new IMassiveQueryHelper() {
					public Object buildObject(ResultSet rs) throws SQLException {
						return buildPointLocal(rs);
					}
				});
	}

	/**
	 * @param volumePattern - LIKE pattern matched against the source, target and copy set IDs
	 * @return the pairs of every session with a matching source, target or copy set
	 */
	public static Collection<PairLocal> findPairsUsingWildcard(String volumePattern) {
		return findUsingPattern("findPairsUsingWildcard",
				PAIR_WITH_NICKNAMES + "SOURCEID LIKE ? OR TARGETID LIKE ? OR COPYSETID LIKE ?",
				new Object[] { volumePattern, volumePattern, volumePattern }, new IMassiveQueryHelper() {
					public Object buildObject(ResultSet rs) throws SQLException {
						return buildPairLocalWithNickname(rs);
					}
				});
	}

	/**
	 * Pairs of a driver that are (or are not) in a hardware consistency group.
	 *
	 * @param inCG - true for the pairs in the group, false for the others
	 */
	public static Collection findPairsByDriverByInCG(String driverID, String sessionName, String sequenceName, boolean inCG) {
		return findUsingPattern("findPairsByDriverByInCG",
				PAIR_WITH_NICKNAMES + "DRIVERID = ? AND SESSIONNAME = ? AND SEQUENCENAME = ? AND ISINHWCONSISTENCYGROUP = ?",
				new Object[] { driverID, sessionName, sequenceName, Integer.valueOf(inCG ? 1 : 0) }, new IMassiveQueryHelper() {
					public Object buildObject(ResultSet rs) throws SQLException {
						return buildPairLocalWithNickname(rs);
					}
				});
	}

	/**
	 * Counts the pairs of a driver in the given state that are (or are not) in a hardware
	 * consistency group. Errors are logged and give 0.
	 */
	public static int findNumPairsInDriverByState(String sessionname, String driverid, String sequenceName, String state, boolean inCG) {
		DBCmdHandler handler = new DBCmdHandler();
		ResultSet rs = null;
		try {
			handler.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			rs = handler.query("SELECT COUNT(SOURCEID) AS NUM_PAIR_COUNT FROM REPMGR.PAIR WHERE SESSIONNAME = ? AND DRIVERID = ?"
					+ " AND SEQUENCENAME = ? AND STATE1 = ? AND ISINHWCONSISTENCYGROUP = ?",
					new Object[] { sessionname, driverid, sequenceName, state, Integer.valueOf(inCG ? 1 : 0) });
			return rs.next() ? rs.getInt("NUM_PAIR_COUNT") : 0;
		} catch (SQLException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState", e);
		} catch (CSMDBException e) {
			RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState", e);
		} finally {
			try {
				if (rs != null) rs.close();
				handler.close();
			} catch (Exception e) {
				RMLog.log.exception("SessionDBCmdHandler", "findNumPairsInDriverByState:close", e);
			}
		}
		return 0;
	}

	/**
	 * Writes the command result as the last result of every pair of a driver.
	 */
	public void updatePairLastResultsByDriver(String driverID, String sessionName, CmdResult result, String sequenceName)
			throws CSMDBException {
		String sql = "UPDATE REPMGR.PAIR SET LASTRESULTTYPE = ?, LASTRESULTMSGKEY = ?, LASTRESULTINSERTS = ?, LASTRESULTTIME = ?"
				+ " WHERE SESSIONNAME = ? AND DRIVERID = ? AND SEQUENCENAME = ?";
		RMLog.log.debug(this, "updatePairLastResultsByDriver", sql);
		update(sql, new Object[] { Integer.valueOf(result.getResultType()), result.getMsgKey(), result.getInserts(),
				new Timestamp(result.getBaseDate().getTime()), sessionName, driverID, sequenceName });
	}

	/**
	 * Sets state, consistency, group membership and last result of the pairs of a driver that are
	 * in its hardware consistency group now.
	 */
	public void updatePairInfoByDriverIfInCG(String sessionName, String driverId, String pairState, boolean isConsistent,
			boolean isInHwCG, CmdResult result, String sequenceName) throws CSMDBException {
		String sql = "UPDATE REPMGR.PAIR SET STATE1 = ?, ISCONSISTENT = ?, ISINHWCONSISTENCYGROUP = ?, LASTRESULTTYPE = ?,"
				+ " LASTRESULTMSGKEY = ?, LASTRESULTINSERTS = ?, LASTRESULTTIME = ? WHERE DRIVERID = ? AND SESSIONNAME = ?"
				+ " AND SEQUENCENAME = ? AND ISINHWCONSISTENCYGROUP = 1";
		int rows = update(sql, new Object[] { pairState, Integer.valueOf(isConsistent ? 1 : 0), Integer.valueOf(isInHwCG ? 1 : 0),
				Integer.valueOf(result.getResultType()), result.getMsgKey(), result.getInserts(),
				new Timestamp(result.getBaseDate().getTime()), driverId, sessionName, sequenceName });
		RMLog.log.debug(this, "updatePairInfoByDriverIfInCG", "Number of rows updated = " + rows + "; SQL=" + sql);
	}

	/**
	 * Sets state, consistency and last result of the pairs of a driver that are (or are not) in
	 * its hardware consistency group.
	 *
	 * @param inCG - true to change the pairs in the group, false for the others
	 */
	public void updatePairInfoByDriver(String sessionName, String driverId, String pairState, CmdResult result,
			String sequenceName, boolean isConsistent, boolean inCG) throws CSMDBException {
		String sql = "UPDATE REPMGR.PAIR SET STATE1 = ?, ISCONSISTENT = ?, LASTRESULTTYPE = ?, LASTRESULTMSGKEY = ?,"
				+ " LASTRESULTINSERTS = ?, LASTRESULTTIME = ? WHERE DRIVERID = ? AND SESSIONNAME = ? AND SEQUENCENAME = ?"
				+ " AND ISINHWCONSISTENCYGROUP = ?";
		int rows = update(sql, new Object[] { pairState, Integer.valueOf(isConsistent ? 1 : 0), Integer.valueOf(result.getResultType()),
				result.getMsgKey(), result.getInserts(), new Timestamp(result.getBaseDate().getTime()), driverId, sessionName,
				sequenceName, Integer.valueOf(inCG ? 1 : 0) });
		RMLog.log.debug(this, "updatePairInfoByDriver", "Number of rows updated = " + rows + "; SQL=" + sql);
	}

	private static SessionLocal buildSessionLocal(final ResultSet resSet)
	throws SQLException {
		SessionLocal session = null;
		String sessionName = null;
		String description = null;
		String productionRole = null;
		CopyRules policy = null;
		String state = null;
		int nmbrActiveDrivers = 0;

		String cmdBeingProcessed = null;

		boolean inUseFlag = false;
		boolean inGenerateMode = false;
		Blob blobRules = null;

		sessionName = resSet.getString("SESSIONNAME");
		description = resSet.getString("DESCRIPTION");
		productionRole = resSet.getString("PRODUCTIONROLE");
		blobRules = resSet.getBlob("COPYRULES");

		// COPYRULES holds a serialized CopyRules object, which is rebuilt from the blob.
		policy = (CopyRules) DBUtility.blobToObject(blobRules);

		state = resSet.getString("STATE");
		nmbrActiveDrivers = resSet.getInt("NUMACTIVEDRIVERS");
		inUseFlag = resSet.getBoolean("INUSE");

		inGenerateMode = resSet.getBoolean("INGENERATE");

		cmdBeingProcessed = resSet.getString("CMDBEINGPROCESSED");

		session = new SessionLocal(sessionName, description, policy, state,
				nmbrActiveDrivers, inUseFlag, inGenerateMode,
				cmdBeingProcessed, productionRole);
		return session;
	}

	private static PairLocal buildPairLocalWithNickname(final ResultSet resSet)
	throws SQLException {
		PairLocal pair = null;

		// Other vars
		Blob blobInserts = null;
		Timestamp tstmp = null;

		String lastResultMsgKey = null;
		String[] lastResultInserts = null;
		CmdResult lastResult = null;

		// Values read from the resultset
		String copysetIdDB = resSet.getString("COPYSETID");
		String sourceIDDB = resSet.getString("SOURCEID");
		String targetIDDB = resSet.getString("TARGETID");
		String stateDB = resSet.getString("STATE1");
		String driverIDDB = resSet.getString("DRIVERID");
		String pendingStateDB = resSet.getString("PENDINGSTATE");
		String sessionNameDB = resSet.getString("SESSIONNAME");
		String sequenceNameDB = resSet.getString("SEQUENCENAME");
		boolean isNewDB = resSet.getBoolean("ISNEW");
		String pairEventMapDB = resSet.getString("TIMESTAMP1");
		boolean isShadowingDB = resSet.getBoolean("ISSHADOWING");
		boolean isConsistentDB = resSet.getBoolean("ISCONSISTENT");
		lastResultMsgKey = resSet.getString("LASTRESULTMSGKEY");
		blobInserts = resSet.getBlob("LASTRESULTINSERTS");
		// LASTRESULTINSERTS holds a serialized String array.
		lastResultInserts = (String[]) DBUtility.blobToObject(blobInserts);
		tstmp = resSet.getTimestamp("LASTRESULTTIME");
		// LASTRESULTTIME must not be null here, because getTime is called on it directly.
		lastResult = new CmdResult(lastResultMsgKey, lastResultInserts,
				new Date(tstmp.getTime()));

		int pendingReasonCode = resSet.getInt("PENDINGREASONCODE");

		boolean isInHwConsistencyGroup = resSet
				.getBoolean("ISINHWCONSISTENCYGROUP");

		// DIRECTION is passed on as the source-on-box flag, the same column buildPollingPairMap
		// uses to decide which ID is the source.
		boolean isSourceOnBoxFlag = resSet.getBoolean("DIRECTION");
		String sourceNickname = resSet.getString("SOURCENICKNAME");
		String targetNickname = resSet.getString("TARGETNICKNAME");

		pair = new PairLocal(
				copysetIdDB, sourceIDDB, targetIDDB, stateDB, driverIDDB,
				pendingStateDB, sessionNameDB, sequenceNameDB, isNewDB,
				pairEventMapDB, isShadowingDB, isConsistentDB, lastResult,
				pendingReasonCode, isInHwConsistencyGroup, isSourceOnBoxFlag,
				sourceNickname, targetNickname

		);
		return pair;
	}

	/**
	 * Builds a point object from a given resultSet.
	 *
	 * @param resSet
	 * @return PointLocal
	 * 
	 * @throws SQLException
	 * 
	 */
	private static PointLocal buildPointLocal(final ResultSet resSet)
	throws SQLException {
		PointLocal point = null;
		// Values read from the resultset
		String pointIDDB = resSet.getString("POINTID");
		int pointNumberDB = resSet.getInt("POINTNUMBER");
		String sessionIDDB = resSet.getString("SESSIONID");
		String copysetIDDB = resSet.getString("COPYSETID");

		point = new PointLocal(pointIDDB, pointNumberDB, sessionIDDB,
				copysetIDDB);

		return point;
	}

	private static CopysetLocal buildCopysetLocal(final ResultSet resSet)
	throws SQLException {
		CopysetLocal copyset = null;

		String idDB = resSet.getString("COPYSETID");
		String consistencyLevel = resSet.getString("CONSISTENCYLEVEL");
		String sessionNameDB = resSet.getString("SESSIONNAME");
		boolean inGameDB = resSet.getBoolean("INGAME");
		boolean isValid = resSet.getBoolean("ISVALID");

		// lastResult is not read from the resultset
		CmdResult lastResult = null;

		boolean isVerified = resSet.getBoolean("ISVERIFIED");

		// The second constructor argument is always null in this builder.
		copyset = new CopysetLocal(idDB, null, consistencyLevel, sessionNameDB,
				inGameDB, isValid, lastResult, isVerified);

		return copyset;
	}

	private static DriverLocal buildDriverLocal(final ResultSet resSet)
	throws SQLException {
		DriverLocal driver = null;
		String driverIDDB = resSet.getString("DRIVERID");
		String typeDB = resSet.getString("TYPE1");
		boolean isShadowingDB = resSet.getBoolean("ISSHADOWING");
		String controlClassDB = resSet.getString("CONTROLCLASS");
		int numberOfPairsDB = resSet.getInt("NUMBEROFPAIRS");
		// CGINFO holds a serialized DriverControl, which is rebuilt from the blob.
		DriverControl controlDriver = (DriverControl) DBUtility
		.blobToObject(resSet.getBlob("CGINFO"));
		String sequenceNameDB = resSet.getString("SEQUENCENAME");
		String sessionNameDB = resSet.getString("SESSIONNAME");
		boolean isDefinedDB = resSet.getBoolean("ISDEFINED");
		String timestampDB = resSet.getString("TIMESTAMP1");
		boolean inUseFlagDB = resSet.getBoolean("INUSE");
		String hwConsistencyGroupName = resSet
		.getString("HWCONSISTENCYGROUPNAME");

		boolean isNewDB = resSet.getBoolean("ISNEW");

		driver = new DriverLocal(driverIDDB, typeDB, isShadowingDB,
				controlClassDB, numberOfPairsDB, controlDriver,
				sequenceNameDB, sessionNameDB, isDefinedDB, timestampDB,
				inUseFlagDB, hwConsistencyGroupName, isNewDB);
		return driver;

	}

	private static SiteLocation buildLocation(final ResultSet rs)
	throws SQLException {
		SiteLocation siteLocation = null;

		// Values read from the resultset
		String locationName = rs.getString("LOCATIONNAME");
		int locationID = rs.getInt("SITELOCATIONID");

		siteLocation = new SiteLocation(locationID, locationName);

		return siteLocation;
	}

	private static SessionSiteLocation buildSessionSiteLocation(
			final ResultSet rs) throws SQLException {
		SessionSiteLocation sessionSiteLocation = null;

		String siteName = rs.getString("SITENAME");
		int locationID = rs.getInt("SITELOCATIONID");
		String sessionName = rs.getString("SESSIONNAME");

		sessionSiteLocation = new SessionSiteLocation(locationID, siteName,
				sessionName);
		return sessionSiteLocation;
	}
}
