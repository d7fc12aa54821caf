package com.ibm.csm.server.log.db;

/**
 * This class represents an entry in the database upgrade. An entry is either a
 * piece of Java code to run, or a piece of SQL.
 * <p>
 * In order to add DB/schema level support to the {@link LogDB} all that is
 * needed is to add an entry with SQL to execute after all of the others.
 */
public abstract class DBEntry {
}
