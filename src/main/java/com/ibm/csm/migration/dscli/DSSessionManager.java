/*
 * Keeps every created session in one static table keyed by session name. makeNewSession picks the
 * class from the type code and registers the new session, getSession looks one up by name, and
 * getSessions copies all of them into an array.
 */
package com.ibm.csm.migration.dscli;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class DSSessionManager {

  public static String DEFAULTFC = "defaultfc";
  public static String DEFAULTMM = "defaultmm";
  /**
   * Shared by all callers; Hashtable rejects null keys, so a session whose getName returns null
   * makes put throw NullPointerException.
   */
  private static Hashtable sessionList = new Hashtable();
  private static Logger logger = Logger.getLogger(DSSessionManager.class.getName());

  static {
    new DSSessionManager();
  }

  private DSSessionManager() {}

  public static void processSession(final DSSession session) {
    session.process();
  }

  public static DSSession makeNewSession(String type, String name) {
    logger.debug("makeNewSession(): entry");
    DSSession session = null;
    if (type.equalsIgnoreCase(DSSession.FC)) {

      session = new DSFCSession(name);
    } else if (type.equalsIgnoreCase(DSSession.GM)) {
      session = new DSGMSession(name);
    } else if (type.equalsIgnoreCase(DSSession.MM)) {
      session = new DSMMSession(name);
    } else {
      logger.debug("makeNewSession(): invalid session type " + type);
      // bail now
      return (null);
    }
    // Putting a session under an existing name replaces the earlier one, and an unknown type
    // returns null before anything is stored.
    sessionList.put(session.getName(), session);
    logger.debug("makeNewSession(): exit");

    return (session);
  }

  public static DSSession getSession(final String name) {
    if (sessionList.containsKey(name)) {
      logger.debug("getSession(): exit 1");
      return ((DSSession) sessionList.get(name));
    } else {
      logger.debug("getSession(): exit 2");
      return (null);
    }
  }

  public static DSSession[] getSessions() {
    logger.debug("getSessions(): entry");
    if (sessionList.size() > 0) {

      DSSession[] sessions = new DSSession[sessionList.size()];
      int i = 0;
      // The order follows the table's key enumeration, not creation order, and an empty table
      // returns null rather than an empty array.
      for (Enumeration e = sessionList.keys(); e.hasMoreElements(); ) {
        final Object session = e.nextElement();
        sessions[i++] = (DSSession) sessionList.get(session);
      }
      logger.debug("getSessions(): exit 1");
      logger.debug("getSessions(): returning " + sessions.length + " sessions");

      return (sessions);
    }
    logger.debug("getSessions(): exit 2");
    return (null);
  }
}
