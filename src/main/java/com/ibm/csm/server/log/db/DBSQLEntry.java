package com.ibm.csm.server.log.db;

/**
 * This class represents an entry in the database upgrade. An entry is either a
 * piece of Java code to run, or a piece of SQL.
 * 
 */
class DBSQLEntry extends DBEntry {
	/** The sql that this entry represents. */
	private String sql = "";

	/**
	 * Creates a new entry with the given SQL.
	 * 
	 * @param sql A String with the sql to run.
	 */
	public DBSQLEntry(String sql) {
		// The string is held as given and later executed verbatim by the schema upgrade, so it
		// must be complete DDL or DML with no parameters.
		this.sql = sql;
	}

	/** @return The sql that this entry references. */
	public String getSQL() {
		return sql;
	}
}
