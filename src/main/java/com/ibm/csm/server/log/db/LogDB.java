package com.ibm.csm.server.log.db;

import com.ibm.csm.common.events.LogEvent;
import com.ibm.csm.common.events.LogEventBundle;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.util.thread.SchedulerService;
import com.ibm.csm.util.thread.Work;

import java.io.File;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import javax.sql.DataSource;

import org.apache.derby.jdbc.EmbeddedDataSource;

/**
 * This class represents a database to hold the messages sent by the CSM.
 * 
 */
public class LogDB {
	/** The maximum number of inserts that can be in a message. */
	private static final int MAX_INSERTS = 20;
	/** The default number of days of messages to keep. */
	private static final int DEFAULT_RETENTION_DAYS = 30;
	/** The single instance of this class. */
	private static LogDB db = new LogDB();

	/**
	 * This is a factory method for this class. Basically, there just needs to be
	 * one of these floating around anyway, so may as well make it easy to get it.
	 * 
	 * @return A LogDB that can be used.
	 */
	public static LogDB getLogDB() {
		return db;
	}

	/** The datasource from which connections can be obtained. */
	private EmbeddedDataSource datasource = null;
	/** The task that will be run to prune the messages table. */
	private Work pruningTask = null;
	/** The retention value in milliseconds. */
	private final long retention;

	/**
	 * Create a new database manager. Use the getLogDB() method to get a reference
	 * to this object instead of constructing it directly.
	 */
	private LogDB() {
		// Spell out our retention period in milliseconds.
		RMLog.log.trace(this, "init", "Starting up the messages database.");
		// The configured day count is widened to long before multiplying; 30 days gives 30 *
		// 86,400,000 = 2,592,000,000 ms, which would overflow an int.
		retention = CSMConfiguration.get("db.msg.retention", DEFAULT_RETENTION_DAYS) * 24L * 60 * 60 * 1000;

		// Prepare our data source.
		datasource = setupDatasouce();

		// Schedule the pruner to run once a day, starting a day from now.
		SchedulerService scheduler = SchedulerService.getScheduler("CSMSRV");
		pruningTask = new MsgDBPruningTask();
		// The first prune runs one day after startup and then every 86,400,000 ms, so nothing is
		// pruned during the first day of uptime.
		long firstRun = System.currentTimeMillis() + (24*60*60*1000);
		scheduler.schedule(pruningTask, firstRun, (24*60*60*1000));
		RMLog.log.trace(this, "init", "Messages database ready to go.");
	}

	/**
	 * This is the run method for the pruningTask that will run to delete old
	 * messages out of the database. It will delete any messages older than the
	 * retention value.
	 */
	private void pruneMsgDB() {
		RMLog.log.entry(this, "pruneMsgDB");
		Connection connection = null;
		PreparedStatement pruneStatement = null;
		try {
			// Grab a connection to the database.
			connection = datasource.getConnection();

			// This statement deletes the messages older than the retention period.
			pruneStatement = connection.prepareStatement("DELETE FROM TPCR.MSGS WHERE MSGTIME < ?");
			// The cutoff is bound as a java.sql.Date against a TIMESTAMP column, so the comparison
			// is made against that cutoff as a date value rather than as an exact millisecond
			// time.
			pruneStatement.setDate(1, new Date(System.currentTimeMillis() - retention));

			// Delete the old messages.
			int numberDeleted = pruneStatement.executeUpdate();
			RMLog.log.debug(this, "pruneMsgDB", "Cleaned up " + numberDeleted + " rows");
		} catch (SQLException sql) {
			// Failures are only traced; the next scheduled run tries again, and the finally block
			// still releases the statement and connection.
			traceSQLException(sql, "pruneMsgDB");
		} finally {
			if (pruneStatement != null) {
				try {
					pruneStatement.close();
				} catch (SQLException e) {
					RMLog.log.exception(this, "pruneMsgDB", e);
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					RMLog.log.exception(this, "pruneMsgDB", e);
				}
			}
		}

		RMLog.log.exit(this, "pruneMsgDB");
	}

	/**
	 * This method will insert a new message into the database.
	 * 
	 * @param parentID  A long that is the ID of the parent message that triggered
	 *                  this message. If no parent exists this must be -1L.
	 * @param msgID     The id of a message bundle message that, in turn, identifies
	 *                  the message to create.
	 * @param msgType   The type of message.
	 * @param inserts   An array of string values to insert into the message.
	 * @param msgTime   A date containing the time that the message was created.
	 * @param username  A string containing the user name stored with the message.
	 * @param agentName A string containing the session name stored with the
	 *                  message.
	 * @return long containing the ID of the row in the tpcr.msgs table that was
	 *         created to hold this message.
	 */
	public long insertMessage(long parentID, String msgID, int msgType, String[] inserts, java.util.Date msgTime,
			String username, String agentName) {
		// The SQL that can insert a new message into the DB.
		final String INSERT_SQL_MSGS = "INSERT INTO TPCR.MSGS ( PARENTID, MSGID, MSGTYPE, MSGTIME, USERNAME,"
				+ " SESSIONNAME ) values( ?, ?, ?, ?, ?, ? )";
		// Insert rows depend on the generated MSGS key, so both inserts share one connection with
		// auto-commit off and commit or roll back together.
		final String INSERT_SQL_INSERTS = "INSERT INTO TPCR.MSGINSERTS ( MSG_ID, POSITION, INSERTVAL ) values("
				+ " ?, ?, ? )";
		long msgID_result = -1;

		// Get a connection and set up for insertion.
		Connection connection = null;
		PreparedStatement parsToMSGTable = null;
		PreparedStatement parsToINSERTTable = null;
		ResultSet generatedKeys = null;
		try {
			// Get a connection to the database.
			connection = datasource.getConnection();

			// Set up for a transaction.
			connection.setAutoCommit(false);

			// Insert the record into the MSGS table and get the ID back for the inserts
			// table.
			parsToMSGTable = connection.prepareStatement(INSERT_SQL_MSGS, Statement.RETURN_GENERATED_KEYS);
			// -1 is the caller's "no parent" marker and is stored as SQL NULL, because the
			// FK_PARENTID constraint would reject -1 as a parent ID.
			if (parentID == -1) {
				parsToMSGTable.setNull(1, Types.BIGINT);
			} else {
				parsToMSGTable.setLong(1, parentID);
			}
			parsToMSGTable.setString(2, msgID);
			parsToMSGTable.setInt(3, msgType);
			parsToMSGTable.setTimestamp(4, new Timestamp(msgTime.getTime()));
			parsToMSGTable.setString(5, username);
			parsToMSGTable.setString(6, agentName);
			parsToMSGTable.execute();
			generatedKeys = parsToMSGTable.getGeneratedKeys();
			// One INSERT yields exactly one generated identity, so the first row of the key result
			// holds the new message ID.
			generatedKeys.next();
			msgID_result = generatedKeys.getLong(1);

			// Now insert the arguments into that table.
			if (inserts != null) {
				parsToINSERTTable = connection.prepareStatement(INSERT_SQL_INSERTS, Statement.RETURN_GENERATED_KEYS);
				for (int i = 0; i < inserts.length; i++) {
					parsToINSERTTable.setLong(1, msgID_result);
					// Position is the array index starting at 0, so reads can rebuild the array in
					// order; (MSG_ID, POSITION) is the primary key, so positions cannot repeat.
					parsToINSERTTable.setInt(2, i);
					parsToINSERTTable.setString(3, inserts[i]);
					parsToINSERTTable.execute();
				}
			}

			connection.commit();
		} catch (SQLException sql) {
			RMLog.log.exception(this, "insertMessage", sql);
			// On failure -1 is returned to the caller, matching the "no message" value used for
			// parents.
			msgID_result = -1;
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException e) {
					RMLog.log.exception(this, "insertMessage", e);
				}
			}
		} finally {
			if (parsToMSGTable != null) {
				try {
					parsToMSGTable.close();
				} catch (SQLException e) {
					RMLog.log.exception(this, "insertMessage", e);
				}
			}
			if (parsToINSERTTable != null) {
				try {
					parsToINSERTTable.close();
				} catch (SQLException e) {
					RMLog.log.exception(this, "insertMessage", e);
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					RMLog.log.exception(this, "insertMessage", e);
				}
			}
		}

		return msgID_result;
	}

	/**
	 * This method will retrieve a log event with the given ID from the database if
	 * it exists. If it doesn't exist then this will return null.
	 * 
	 * @param msgID A long containing the id of the message record in the message
	 *              database.
	 * @return The LogEvent object that represents the contents of the database
	 *         record.
	 */
	public LogEvent getLogEvent(long msgID) {
		// These SQL statements returns the information from the msg table and the
		// inserts table.
		final String SELECT_FROM_MSGS = "SELECT * FROM TPCR.MSGS WHERE ID = " + msgID;
		final String SELECT_FROM_INSERTS = "SELECT * FROM TPCR.MSGINSERTS WHERE "
				+ " MSG_ID = " + msgID + " ORDER BY ( POSITION )";

		LogEvent result = null;
		Connection connection = null;
		Statement lookup = null;
		try {
			// Grab a connection.
			connection = datasource.getConnection();

			// Grab the contents of the SQL table for the message record.
			lookup = connection.createStatement();
			ResultSet rs = lookup.executeQuery(SELECT_FROM_MSGS);
			// When no row has this ID, the column reads below throw SQLException, which is caught,
			// so the method returns null.
			rs.next();
			// Create the message out of the columns in the table.
			long id = rs.getLong(1);
			long parent = rs.getLong(2);
			if (rs.wasNull()) {
				parent = -1;
			}
			String msgBundleID = rs.getString(3);
			int msgType = rs.getInt(4);
			java.util.Date msgTime = new java.util.Date((rs.getTimestamp(5)).getTime());
			String userName = rs.getString(6);
			String agentName = rs.getString(7);
			rs.close();
			lookup.close();
			lookup = null;

			// Now do the lookup on the inserts table.
			lookup = connection.createStatement();
			rs = lookup.executeQuery(SELECT_FROM_INSERTS);
			// Positions must stay below MAX_INSERTS (20); a stored position of 20 or more would
			// throw ArrayIndexOutOfBoundsException, which the SQLException handler does not catch.
			String inserts[] = new String[MAX_INSERTS];
			// Stays -1 when there are no insert rows, which yields an empty trimmed array.
			int largestMsgID = -1;
			while (rs.next()) {
				int thisMsg = rs.getInt(2);
				inserts[thisMsg] = rs.getString(3);
				if (thisMsg > largestMsgID) {
					largestMsgID = thisMsg;
				}
			}
			rs.close();
			lookup.close();
			lookup = null;

            // Find the number of children of this message.
            lookup = connection.createStatement();
            rs = lookup.executeQuery("SELECT COUNT(*) FROM TPCR.MSGS WHERE PARENTID = " + id);
            rs.next();
            int numChildren = rs.getInt(1);
            
			// Make an array for the inserts that is trimmed to the right size.
			String[] trimmed = new String[largestMsgID + 1];
			// A gap in positions, for example rows at 0 and 2 only, leaves a null at index 1 that
			// is logged and replaced with "?".
			for (int i = 0; i <= largestMsgID; i++) {
				trimmed[i] = inserts[i];
				if (trimmed[i] == null) {
					RMLog.log.error(this, "getLogEvent", "Insert " + i + " this message was lost.");
					trimmed[i] = "?";
				}
			}
			result = new LogEvent(id, parent, msgBundleID, msgType, trimmed, msgTime, userName, agentName, numChildren); 
		} catch (SQLException sql) {
			traceSQLException(sql, "getLogEvent");
		} finally {
			if (lookup != null) {
				try {
					lookup.close();
				} catch (SQLException e) {
					traceSQLException(e, "getLogEvent - stmt close");
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					traceSQLException(e, "getLogEvent - conn close");
				}
			}
		}

		return result;
	}

	/**
	 * This will return a bundle of messages that represents the message with the
	 * given ID and all of its children.
	 * 
	 * @param msgID A long identifying the message to start with.
	 * @return A bundle containing that message and all of its children.
	 */
	public LogEventBundle getLogEventWithChildren(long msgID) {
		LogEvent parent = getLogEvent(msgID);
		if (parent == null) {
			// A missing parent yields a bundle built from a message ID and the requested ID rather
			// than null.
			return new LogEventBundle("IWNE9002E", new String[] { (new Long(msgID)).toString() });
		}

		// This statement returns all of the IDs of the children of msgID.
		final String SELECT_IDS_FROM_MSGS = "SELECT ID FROM TPCR.MSGS WHERE PARENTID = " + msgID;

		// Grab the IDs of the children.
		Connection connection = null;
		Statement lookup = null;
		ArrayList childrenIDs = new ArrayList();
		try {
			// Grab a connection.
			connection = datasource.getConnection();

			// Look up the IDs of the child message records.
			lookup = connection.createStatement();
			ResultSet rs = lookup.executeQuery(SELECT_IDS_FROM_MSGS);
			while (rs.next()) {
				// Collect the ID of each child.
				long id = rs.getLong(1);
				childrenIDs.add(new Long(id));
			}
		} catch (SQLException sql) {
			traceSQLException(sql, "getLogEventWithChildren");
		} finally {
			if (lookup != null) {
				try {
					lookup.close();
				} catch (SQLException e) {
					RMLog.log.exception(this, "getLogEventWithChildren", e);
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					RMLog.log.exception(this, "getLogEventWithChildren", e);
				}
			}
		}

		// Now retrieve each of the children and add them to the bundle.
		ArrayList children = new ArrayList(childrenIDs.size());
		for (int i = 0; i < childrenIDs.size(); i++) {
			// A child removed between the ID query and this read comes back from getLogEvent as
			// null and is added to the array as a null entry.
			children.add(getLogEvent(((Long) childrenIDs.get(i)).longValue()));
		}
		LogEvent[] childArray = (LogEvent[]) children.toArray(new LogEvent[children.size()]);

		// Now create the bundle of log messages and return it.
		LogEventBundle bundle = new LogEventBundle(parent, childArray);

		return bundle;
	}

	/**
	 * This will return a bundle of the most recent messages that were entered into
	 * the database. This will only return messages that do not have parents
	 * (threads), and they will be returned in most recent order with the most
	 * recent first.
	 * 
	 * @param numEvents The maximum number of messages to have in the bundle.
	 * @return A bundle of messages.
	 */
	public LogEventBundle getRecentParentEvents(int numEvents) {
		Connection connection = null;
		Statement lookup = null;
		ArrayList ids = new ArrayList(numEvents);

		try {
			// Grab a connection.
			connection = datasource.getConnection();

			// Grab the IDs of the most recent messages in the message table that
			// do not have a parent.
			lookup = connection.createStatement();
			// setMaxRows caps the result at numEvents, and with ID DESC this keeps the newest
			// top-level messages, since identity values increase with each insert.
			lookup.setMaxRows(numEvents);
			ResultSet rs = lookup.executeQuery("SELECT ID FROM TPCR.MSGS " + "WHERE PARENTID IS NULL ORDER BY ID DESC");
			while (rs.next()) {
				// Collect the ID of each message.
				long id = rs.getLong(1);
				ids.add(new Long(id));
			}
		} catch (SQLException sql) {
			traceSQLException(sql, "getRecentParentEvents");
		} finally {
			if (lookup != null) {
				try {
					lookup.close();
				} catch (SQLException e) {
					RMLog.log.exception(this, "getRecentParentEvents", e);
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					RMLog.log.exception(this, "getRecentParentEvents", e);
				}
			}
		}

		// Fill in an array with the matching messages.
		LogEvent[] logEvents = new LogEvent[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			logEvents[i] = getLogEvent(((Long) ids.get(i)).longValue());
		}

		LogEventBundle bundle = new LogEventBundle(logEvents);
		return bundle;
	}

	/**
	 * Prepare a DataSource from which connections can be made.
	 * 
	 * @return The EmbeddedDataSource
	 */
	private EmbeddedDataSource setupDatasouce() {
		EmbeddedDataSource source = new EmbeddedDataSource();
		String place = CSMConfiguration.get("db.msg.location");
		// Without a configured location, the database directory is database/messages under the
		// process working directory.
		String us = System.getProperty("user.dir", "");
		if (place == null) {
			place = us + File.separator + "database" + File.separator + "messages";
		}

		source.setDatabaseName(place);
		// "create" makes Derby create the database on first connect, so a fresh installation
		// starts at schema level -1 and gets the full schema.
		source.setCreateDatabase("create");

		// Change the database schema into compliance with the code.
		prepareDatabase(source);

		return source;
	}

	/**
	 * This method will check to see if the database schema version in the database
	 * is inline with the code level. If so then it does nothing, but if not then it
	 * will attempt to move the database schema to meet the code.
	 * 
	 * @param source A DataSource from which connections can be made.
	 */
	private void prepareDatabase(DataSource source) {
		// Get the version of the schema in the database.
		int dbSchemaVersionNumber = getDBSchemaVersionNumber(source);
		// The code's schema level is the number of entries in LogDBSchema.schema, so new entries
		// must be added at the end to keep earlier levels valid.
		int codeLevel = LogDBSchema.schema.length;
		RMLog.log.debug(this, "prepareDatabase", "Messages db version = " + dbSchemaVersionNumber
				+ "; code version = " + codeLevel);
		// If they are equal then do nothing.
		if (dbSchemaVersionNumber == codeLevel) {
			RMLog.log.debug(this, "prepareDatabase", "Messages database and code are in sync.");
			return;
		}

		// Otherwise try to align them.
		if (dbSchemaVersionNumber == -1) {
			RMLog.log.debug(this, "prepareDatabase", "Messages database is probably new and has no schema.");
			moveDBToCurrentSchema(source, 0);
		} else if (dbSchemaVersionNumber < codeLevel) {
			RMLog.log.debug(this, "prepareDatabase", "Messages database is down level from the code.");
			moveDBToCurrentSchema(source, dbSchemaVersionNumber);
		} else {
			RMLog.log.error(this, "prepareDatabase", "Inconceivable...the messages database is up level from code.");
		}
	}

	/**
	 * This will attempt to move the database schema from its current level to the
	 * level required by the code.
	 * 
	 * @param source A DataSource from which connections can be made.
	 */
	private void moveDBToCurrentSchema(DataSource source, int startIndex) {
		// Get a statement since DDL SQL does not have parameters.
		Statement statement = null;
		// Get a connection.
		Connection connection = null;
		try {
			connection = source.getConnection();
		} catch (SQLException e1) {
			traceSQLException(e1, "moveDBToCurrentSchema");
			RMLog.log.error(this, "moveDBToCurrentSchema", "Cannot get connection to the messages database");
			return;
		}

		// Iterate through the code level entries until it gets to the end.
		int codeLevel = LogDBSchema.schema.length;
		// Entries run in array order starting at the first one not yet applied, one statement per
		// entry, each on its own Statement over a shared connection.
		for (int i = startIndex; i < codeLevel; i++) {
			boolean success = true;
			DBEntry dbEntry = LogDBSchema.schema[i];
			if (dbEntry instanceof DBSQLEntry) {
				String sql = ((DBSQLEntry) dbEntry).getSQL();
				try {
					statement = connection.createStatement();
					RMLog.log.trace(this, "moveDBToCurrentSchema", "Applying SQL statement to message DB - " + sql);
					statement.execute(sql);
				} catch (SQLException s) {
					// A failing statement is logged and the remaining entries are not applied.
					RMLog.log.debug(this, "moveDBToCurrentSchema", "SQLState = " + s.getSQLState());
					RMLog.log.exception(this, "moveDBToCurrentSchema", s);
					success = false;
					break;
				} finally {
					if (statement != null) {
						try {
							statement.close();
						} catch (SQLException e) {
						}
					}
				}

				// Update the DB level once the properties table holds a version.
				if (success) {
					// Entries 0 to 3 run before the SYSPROPERTIES version row exists, so recording
					// starts at index 4; after entry i the recorded level is i + 1, for example 8
					// after the last of 8 entries.
					if (i > 3) {
						updateDBLevel(source, i + 1);
					}
				}
			}
		}

		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				RMLog.log.exception(this, "moveDBToCurrentSchema", e);
			}
		}
	}

	/**
	 * This method will update the database to the schema version provided.
	 * 
	 * @param source    A DataSource from which connections can be made.
	 * @param codeLevel The schema version to record in the database.
	 */
	private void updateDBLevel(DataSource source, int codeLevel) {
		// Perform the SQL to update the db.
		Connection connection = null;
		Statement statement = null;
		try {
			connection = source.getConnection();
			statement = connection.createStatement();
			// The level is stored as text in VAL and read back with Integer.parseInt.
			statement.execute("UPDATE TPCR.SYSPROPERTIES SET VAL = '"
					+ codeLevel + "'" + "WHERE PROP = 'SCHEMA_VERSION'");
		} catch (SQLException e) {
			traceSQLException(e, "updateDBLevel");
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					RMLog.log.exception(this, "updateDBLevel", e);
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					RMLog.log.exception(this, "updateDBLevel", e);
				}
			}
		}
	}

	/**
	 * This is a utility for tracing exceptions that occur with the database.
	 * 
	 * @param sql The exception to trace.
	 */
	private void traceSQLException(SQLException sql, String operation) {
		RMLog.log.warning(this, operation, sql.getMessage());
		RMLog.log.exception(this, operation, sql);
		// Derby chains related exceptions; each one in the chain is logged in turn through
		// recursion.
		SQLException next = sql.getNextException();
		if (next != null) {
			RMLog.log.warning(this, operation, "Next Exception = " + next.getMessage());
			traceSQLException(next, operation);
		}
	}

	/**
	 * This method will find the database and check the schema version.
	 * 
	 * @param source A DataSource that will give data connections for this instance.
	 * @return An integer representing the highest level that has been applied to
	 *         the database; or -1 if something failed, such as the database is not
	 *         there or does not have the right schema installed.
	 */
	private int getDBSchemaVersionNumber(DataSource source) {
		int result = -1;
		Connection connection = null;
		Statement statement = null;
		try {
			// Get a connection.
			connection = source.getConnection();

			// Read the schema version from the system properties table.
			statement = connection.createStatement();
			ResultSet rs = statement.executeQuery(
					"SELECT VAL FROM TPCR.SYSPROPERTIES " + " WHERE PROP = 'SCHEMA_VERSION'");
			// If the SYSPROPERTIES table does not exist yet, the query throws and the method
			// returns -1, which marks the database as new.
			rs.next();
			String schemaVersion = rs.getString(1);
			result = Integer.parseInt(schemaVersion);
		} catch (SQLException sql) {
			RMLog.log.warning(this, "getDBSchemaVersionNumber", sql.getMessage());
			SQLException next = sql.getNextException();
			if (next != null) {
				RMLog.log.warning(this, "getDBSchemaVersionNumber", "Next Exception = " + next.getMessage());
				RMLog.log.exception(this, "getDBSchemaVersionNumber", next);
			}
			RMLog.log.error(this, "getDBSchemaVersionNumber", "Cannot determine messages database SCHEMA_VERSION");
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					RMLog.log.exception(this, "getDBSchemaVersionNumber", e);
				}
			}

			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					RMLog.log.exception(this, "getDBSchemaVersionNumber", e);
				}
			}
		}
		return result;
	}

	/**
	 * Shutdown the datasource for this object. Use this before destroying this
	 * object.
	 */
	private void shutdown() {
		try {
			// Derby shuts down an embedded database when a connection is requested with the
			// shutdown attribute set, and reports it by throwing SQLException, which is why the
			// exception is ignored here.
			datasource.setShutdownDatabase("shutdown");
			datasource.getConnection().close();
		} catch (SQLException e) {
			// Intentionally ignored
		}

		datasource = null;
	}

	/**
	 * Finalize this instance.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		shutdown();
	}

	// This task prunes the log database of messages that are older than the
	// retention value.
	class MsgDBPruningTask implements Work {
		@Override
		public void work() {
			pruneMsgDB();
		}
	}
}
