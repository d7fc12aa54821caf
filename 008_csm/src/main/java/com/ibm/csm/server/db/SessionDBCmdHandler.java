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

}
