package com.ibm.csm.server.log.db;

/**
 * This class defines the schema of the message database as an ordered list of
 * upgrade entries.
 * 
 */
public class LogDBSchema {
	/*
	 * The upgrade entries for the database. The number of entries is the DB
	 * level of the code; when all of them are applied to the database the DB
	 * level stored in the database is set to this value.
	 */
	public static DBEntry[] schema = {
			// Create the schema/tablespace that will be used.
			new DBSQLEntry("CREATE SCHEMA TPCR"),

			// This table holds the system properties, such as the schema version.
			new DBSQLEntry("CREATE TABLE TPCR.SYSPROPERTIES ( "
					+ " PROP VARCHAR(100) NOT NULL, " + " VAL VARCHAR(100), "
					+ "\tPRIMARY KEY ( PROP ))"),
			new DBSQLEntry("INSERT INTO TPCR.SYSPROPERTIES "
					+ " VALUES ( 'SCHEMA_VERSION', '0' ) "),

			// This table holds the messages.
			new DBSQLEntry(
					"CREATE TABLE TPCR.MSGS ( "
							+ " ID BIGINT NOT NULL GENERATED ALWAYS AS IDENTITY, "
							+ "PARENTID BIGINT, "
							+ "MSGID VARCHAR(20) NOT NULL, "
							+ "MSGTYPE INT, "
							+ "MSGTIME TIMESTAMP, "
							+ "USERNAME VARCHAR(255), "
							+ "SESSIONNAME VARCHAR(255), "
							+ "   PRIMARY KEY ( ID ) )"),

			// This table holds the inserts of the messages.
			new DBSQLEntry("CREATE TABLE TPCR.MSGINSERTS ( "
					+ " MSG_ID BIGINT NOT NULL, " + "POSITION INT NOT NULL, "
					+ "INSERTVAL VARCHAR(255), "
					+ "   PRIMARY KEY ( MSG_ID, POSITION ))"),

			// Add the cascade constraint to the message insert table.
			new DBSQLEntry("ALTER TABLE TPCR.MSGINSERTS "
					+ " ADD CONSTRAINT FK_ID " + "  FOREIGN KEY (MSG_ID) "
					+ "    REFERENCES TPCR.MSGS (ID) "
					+ "    ON DELETE CASCADE"),

			// Add a foreign key constraint for the parent of a message.
			// Changing the value for -1 (no parent) to null (no parent)
			// in order to support the constraint.
			new DBSQLEntry("UPDATE TPCR.MSGS " + " SET PARENTID = NULL "
					+ " WHERE PARENTID = -1"),
			new DBSQLEntry("ALTER TABLE TPCR.MSGS "
					+ " ADD CONSTRAINT FK_PARENTID "
					+ "FOREIGN KEY ( PARENTID )" + "    REFERENCES TPCR.MSGS (ID)"
					+ " ON DELETE CASCADE"),
	};
}
