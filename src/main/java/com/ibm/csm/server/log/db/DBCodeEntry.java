package com.ibm.csm.server.log.db;

/**
 * This class represents an entry in the database upgrade. An entry is either a
 * piece of Java code to run, or a piece of SQL.
 * 
 */
class DBCodeEntry extends DBEntry {
}
