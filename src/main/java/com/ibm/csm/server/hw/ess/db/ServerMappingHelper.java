package com.ibm.csm.server.hw.ess.db;

import com.ibm.csm.server.db.DBCmdHandler;
import com.ibm.csm.server.db.DBUtility;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.DuplicateKeyException;
import com.ibm.csm.server.hw.db.SiteLocationHelper;
import com.ibm.csm.server.log.HWLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper used to access the server location mapping and ESS server mapping tables.
 */
public final class ServerMappingHelper extends SiteLocationHelper implements DBConstants {

    /**
     * @formatter:off Overridable from {@link com.ibm.csm.server.hw.db.SiteLocationHelper} <br/>
     * Method used to get the server mapping table name, which stores server-specific data
     * 
     * @return String
     * @formatter:on
     */
    protected final String getHardwareMappingTableName() {
        // Resolves to "ESSHWL.SERVERLOCATIONMAPPING", the same table the insert, update, delete
        // and select below build by hand; changing one without the others splits them.
        return new StringBuffer("ESSHWL").append(".").append("SERVERLOCATIONMAPPING").toString();
    } // end of getHardwareMappingTableName()

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal; null stays null.
     */
    private static String escapeQuotes(String value) {
        // Only quotes are doubled, so a value with an apostrophe, such as O'Brien becoming
        // O''Brien, stays one literal; a null becomes the text "null" when appended, matching the
        // literal 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * @formatter:off Method used to create a new server location.
     *              
     * @param serverLocMapping
     *            com.ibm.csm.server.hw.ess.db.ServerLocationMapping
     * @return boolean (true if successful, false otherwise)
     * @formatter:on
     */
    public static synchronized boolean createServerLocation(DBCmdHandler cmdHandler,
            ServerLocationMapping serverLocMapping) {
        // Errors are reported at exception level by default; callers probing for an existing row
        // can pass false to log them only at trace level.
        return createServerLocation(cmdHandler, serverLocMapping, true);
    } // end of createServerLocation(DBCmdHandler, ServerLocationMapping)

    /**
     * @formatter:off Method used to create a new server location.
     *              
     * @param serverLocMapping
     *            com.ibm.csm.server.hw.ess.db.ServerLocationMapping
     * @return boolean (true if successful, false otherwise)
     * @formatter:on
     */
    public static synchronized boolean createServerLocation(DBCmdHandler cmdHandler,
            ServerLocationMapping serverLocMapping, boolean reportErrors) {
        try {
            StringBuffer sb = new StringBuffer();
            // Setup the SQL statement
            sb.append("INSERT INTO ").append("ESSHWL").append(".");
            // The column list order must match the order of the bound values below; the 15
            // placeholders line up one to one with these 15 columns.
            sb.append("SERVERLOCATIONMAPPING");
            sb.append(" (");
            sb.append("SERVERLOCATION, USERNAME, PASSWORD, ");
            sb.append("UNIQUENAME, NOTIFICATIONPORT, SERVERTYPE, ");
            sb.append("HOSTNAMECLUSTER0, PORTNUMBERCLUSTER0, USERNAMECLUSTER0, ");
            sb.append("PASSWORDCLUSTER0, HOSTNAMECLUSTER1, PORTNUMBERCLUSTER1, ");
            sb.append("USERNAMECLUSTER1, PASSWORDCLUSTER1, SITELOCATIONID");
            sb.append(") ");
            sb.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

            // Send the command to the database
            cmdHandler.update(
                    sb.toString(),
                    new Object[] {
                            serverLocMapping.getServerLocation(),
                            serverLocMapping.getUsername() != null ? serverLocMapping.getUsername() : "null",
                            serverLocMapping.getPassword() != null ? serverLocMapping.getPassword() : "null",
                            serverLocMapping.getUniqueName() != null ? serverLocMapping.getUniqueName() : "null",
                            new Integer(serverLocMapping.getNotificationPort()),
                            new Integer(serverLocMapping.getServerType()), serverLocMapping.getHostnameCluster0(),
                            new Integer(serverLocMapping.getPortNumberCluster0()),
                            serverLocMapping.getUsernameCluster0(), serverLocMapping.getPasswordCluster0(),
                            serverLocMapping.getHostnameCluster1(),
                            new Integer(serverLocMapping.getPortNumberCluster1()),
                            serverLocMapping.getUsernameCluster1(), serverLocMapping.getPasswordCluster1(),
                            new Integer(serverLocMapping.getSiteLocationID()) });
        } catch (CSMDBException error) {
            // A failed insert, including a duplicate location, only returns false here; the caller
            // decides whether that is an error, and reportErrors picks the log level.
            if (reportErrors) {
                HWLog.log.exception(ServerMappingHelper.class.getSimpleName(),
                        "createServerLocation(ServerLocationMapping)", error);
            } else {
                HWLog.log.trace(ServerMappingHelper.class.getSimpleName(), "createServerLocation(ServerLocationMapping)",
                        "Error creating server location: " + error.getMessage());
            }
            // A database error never escapes this method; callers see only false, so the cause
            // exists only in the log.
            return false;
        }

        return true;
    } // end of createServerLocation(DBCmdHandler, ServerLocationMapping, boolean)

    /**
     * @formatter:off Method used to update the specified server location.
     * 
     * @param serverLocMapping
     *            com.ibm.csm.server.hw.ess.db.ServerLocationMapping
     * @return boolean (true if successful, false otherwise)
     * @formatter:on
     */
    public static synchronized boolean updateServerLocation(DBCmdHandler cmdHandler,
            ServerLocationMapping serverLocMapping) {
        try {
            StringBuffer sb = new StringBuffer();
            // Setup the SQL statement
            sb.append("UPDATE ").append("ESSHWL").append(".");
            sb.append("SERVERLOCATIONMAPPING");
            sb.append(" SET USERNAME = ?, PASSWORD = ?, UNIQUENAME = ?, ");
            sb.append("NOTIFICATIONPORT = ?, SERVERTYPE = ?, ");
            sb.append("HOSTNAMECLUSTER0 = ?, PORTNUMBERCLUSTER0 = ?, ");
            sb.append("USERNAMECLUSTER0 = ?, PASSWORDCLUSTER0 = ?, ");
            sb.append("HOSTNAMECLUSTER1 = ?, PORTNUMBERCLUSTER1 = ?, ");
            sb.append("USERNAMECLUSTER1 = ?, PASSWORDCLUSTER1 = ?, ");
            // The location is matched case-insensitively on both sides, so "Site1" updates a row
            // stored as "site1"; the name itself is quoted in the SQL rather than bound, so
            // escapeQuotes is required.
            sb.append("SITELOCATIONID = ? WHERE lower(SERVERLOCATION) = lower('");
            sb.append(escapeQuotes(serverLocMapping.getServerLocation())).append("')");

            // Send the update command to the database
            cmdHandler.update(
                    sb.toString(),
                    new Object[] {
                            serverLocMapping.getUsername() != null ? serverLocMapping.getUsername() : "null",
                            serverLocMapping.getPassword() != null ? serverLocMapping.getPassword() : "null",
                            serverLocMapping.getUniqueName() != null ? serverLocMapping.getUniqueName() : "null",
                            new Integer(serverLocMapping.getNotificationPort()),
                            new Integer(serverLocMapping.getServerType()), serverLocMapping.getHostnameCluster0(),
                            new Integer(serverLocMapping.getPortNumberCluster0()),
                            serverLocMapping.getUsernameCluster0(), serverLocMapping.getPasswordCluster0(),
                            serverLocMapping.getHostnameCluster1(),
                            new Integer(serverLocMapping.getPortNumberCluster1()),
                            serverLocMapping.getUsernameCluster1(), serverLocMapping.getPasswordCluster1(),
                            new Integer(serverLocMapping.getSiteLocationID()) });
        } catch (CSMDBException error) {
            // Updating a location with no matching row changes nothing and still returns true,
            // because only a thrown CSMDBException yields false.
            HWLog.log.exception(ServerMappingHelper.class.getSimpleName(), "updateServerLocation(ServerLocationMapping)",
                    error);
            return false;
        }

        return true;
    } // end of updateServerLocation(DBCmdHandler, ServerLocationMapping)

    /**
     * @formatter:off Method used to remove the specified server location.
     * 
     * @param serverLocation
     *            String
     * @return boolean (true if successful, false otherwise)
     * @formatter:on
     */
    public static synchronized boolean removeServerLocation(DBCmdHandler cmdHandler, String serverLocation) {
        try {
            StringBuffer sb = new StringBuffer();
            // Setup the delete server location SQL statement
            sb.append("DELETE FROM ").append("ESSHWL").append(".");
            sb.append("SERVERLOCATIONMAPPING");
            // The same case-insensitive match as the update; a location that does not exist still
            // returns true.
            sb.append(" WHERE lower(SERVERLOCATION) = lower('").append(escapeQuotes(serverLocation)).append("')");

            // Send the command to the database
            cmdHandler.update(sb.toString());
        } catch (Exception error) {
            // Any Exception is caught here, wider than CSMDBException elsewhere, so a null
            // cmdHandler also becomes false instead of escaping.
            HWLog.log.exception(ServerMappingHelper.class.getSimpleName(), "removeServerLocation(String)", error);
            return false;
        }

        return true;
    } // end of removeServerLocation(DBCmdHandler, String)

    /**
     * Method used to get the server location information
     * 
     * @param serverLocation
     *            String
     * @return com.ibm.csm.server.hw.ess.db.ServerLocationMapping
     */
    public static synchronized ServerLocationMapping getServerLocation(String serverLocation) {
        List slMappingList = null;

        // Create the WHERE clause
        String whereClause = new StringBuffer("WHERE lower(SERVERLOCATION) = lower('")
                .append(escapeQuotes(serverLocation)).append("')").toString();
        // Get the server location data
        slMappingList = getServerLocations(whereClause);

        // getServerLocations returns an empty list on a query error as well, so null means either
        // no such row or a failed read.
        if (slMappingList.size() == 0) {
            return null;
        }

        // Case-insensitive matching could return several rows that differ only in case; only the
        // first one, in database order, is returned.
        return (ServerLocationMapping) slMappingList.get(0);
    } // end of getServerLocation(String)

    /**
     * Method used to get the server location with the specified username
     * 
     * @param username
     *            String
     * @param serverType
     *            short
     * @return java.util.List (com.ibm.csm.server.hw.ess.db.ServerLocationMapping)
     */
    public static synchronized List getServerLocWithUsername(String username, short serverType) {
        // Create the WHERE clause
        String whereClause = new StringBuffer("WHERE USERNAME = '").append(escapeQuotes(username)).append("' ")
                .append("AND SERVERTYPE = ").append(serverType).toString();
        // Get the server location data
        return getServerLocations(whereClause);
    } // end of getServerLocWithUsername(String, short)

    /**
     * Method used to get a list of all server locations assigned the specified notification port
     * 
     * @param notificationPort
     *            int
     * @return java.util.List (com.ibm.csm.server.hw.ess.db.ServerLocationMapping)
     */
    public static synchronized List getServerLocWithNotificationPort(int notificationPort) {
        // Create the WHERE clause
        String whereClause = new StringBuffer("WHERE NOTIFICATIONPORT = ").append(notificationPort).toString();

        // Get the list of server locations
        return getServerLocations(whereClause);
    } // end of getServerLocWithNotificationPort(int)

    /**
     * Method used to get a list of all server locations
     * 
     * @return java.util.List (com.ibm.csm.server.hw.ess.db.ServerLocationMapping)
     */
    public static synchronized List getAllServerLocations() {
        // An empty clause leaves "SELECT * FROM ESSHWL.SERVERLOCATIONMAPPING " with a trailing
        // space, which still selects every row.
        return getServerLocations("");
    } // end of getAllServerLocations()

    /**
     * @formatter:off Method used to get the server locations that meet the specified criteria
     * 
     * @return java.util.List (com.ibm.csm.server.hw.ess.db.ServerLocationMapping)
     * @formatter:on
     */
    private static synchronized List getServerLocations(String whereClause) {
        // Each read opens its own DBCmdHandler and always closes it in finally, unlike the create,
        // update and remove methods, which use the caller's handler and leave closing to it.
        List slMappingList = new ArrayList();
        DBCmdHandler cmdHandler = new DBCmdHandler();
        ResultSet resultSet = null;

        try {
            // Setup the SQL statement
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT * FROM ").append("ESSHWL").append(".");
            sb.append("SERVERLOCATIONMAPPING").append(" ");
            // The clause is appended as raw SQL; every caller must already have escaped any text
            // values with escapeQuotes.
            sb.append(whereClause);

            // Send the query to get the list of server locations
            resultSet = cmdHandler.query(sb.toString());

            // Parse through the results to build the server location mappings
            while (resultSet.next()) {
                // Argument order must follow the package-private constructor exactly; swapping two
                // String columns would compile and silently mix fields.
                slMappingList.add(new ServerLocationMapping(resultSet
                        .getString("SERVERLOCATION"), resultSet
                        .getString("USERNAME"), resultSet
                        .getString("PASSWORD"), resultSet
                        .getString("UNIQUENAME"), resultSet
                        .getInt("NOTIFICATIONPORT"), resultSet
                        .getShort("SERVERTYPE"), resultSet
                        .getString("HOSTNAMECLUSTER0"), resultSet
                        .getInt("PORTNUMBERCLUSTER0"), resultSet
                        .getString("USERNAMECLUSTER0"), resultSet
                        .getString("PASSWORDCLUSTER0"), resultSet
                        .getString("HOSTNAMECLUSTER1"), resultSet
                        .getInt("PORTNUMBERCLUSTER1"), resultSet
                        .getString("USERNAMECLUSTER1"), resultSet
                        .getString("PASSWORDCLUSTER1"), resultSet
                        .getInt("SITELOCATIONID")));
            }
        } catch (Exception error) {
            // Errors are logged and the rows read so far are kept, so a failure partway through
            // returns a partial list instead of throwing.
            HWLog.log.exception(ServerMappingHelper.class.getSimpleName(), "getServerLocations(String)", error);
        } finally {
            // Cleanup the result set
            try {
                if (resultSet != null) {
                    // The result set is closed before the handler, and each close has its own try
                    // so a failure in the first does not skip the second.
                    resultSet.close();
                }
            } catch (SQLException error) {
                HWLog.log.exception(ServerMappingHelper.class.getSimpleName(), "getServerLocations(String)", error);
            }
            try {
                cmdHandler.close();
            } catch (CSMDBException error) {
                HWLog.log.exception(ServerMappingHelper.class.getSimpleName(), "getServerLocations(String)", error);
            }
        }

        return slMappingList;
    } // end of getServerLocations(String)

    /**
     * Method used to get the location for the ESS Name
     * 
     * @param essName
     *            String
     * @return java.util.List (com.ibm.csm.server.hw.ess.db.ESSServerMapping)
     */
    public static synchronized List getLocationFromESSName(String essName) {
        // The ESS name is compared case-sensitively, while the location below is compared with
        // lower(), so the two lookups behave differently for mixed case.
        return getESSServerMappings(new StringBuffer("WHERE ESSNAME = '").append(escapeQuotes(essName)).append("'")
                .toString());
    } // end of getLocationFromESSName(String)

    /**
     * @formatter:off Method used to get the information for this server.
     * 
     * @return java.util.List (com.ibm.csm.server.hw.ess.db.ESSServerMapping)
     * @formatter:on
     */
    public static synchronized List getAllESSServerMappings(String serverLocation) {
        // Create the WHERE clause
        String whereClause = new StringBuffer("WHERE lower(SERVERLOCATION) = lower('")
                .append(escapeQuotes(serverLocation)).append("')").toString();
        // Get the server location data
        return getESSServerMappings(whereClause);
    } // end of getAllESSServerMappings(String)

    /**
     * Method used to get the ESS Server Mapping
     * 
     * @param whereClause
     *            String
     * @return java.util.List (com.ibm.csm.server.hw.ess.db.ESSServerMapping)
     */
    private static synchronized List getESSServerMappings(String whereClause) {
        List mappingList = new ArrayList();
        DBCmdHandler cmdHandler = new DBCmdHandler();
        ResultSet resultSet = null;

        try {
            // Setup the SQL statement
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT * FROM ").append("ESSHWL").append(".");
            sb.append("ESSSERVERMAPPING").append(" ");
            sb.append(whereClause);

            // Send the query to get the list of ESS server mappings
            resultSet = cmdHandler.query(sb.toString());

            // Parse through the results to build the ESS server mappings
            while (resultSet.next()) {
                // ESSINFORMATION is a blob expected to hold a serialized String[]; any other
                // content fails the cast, and the catch then ends the loop with a partial list.
                mappingList.add(new ESSServerMapping(resultSet.getString("ESSNAME"), resultSet
                        .getString("SERVERLOCATION"), (String[]) DBUtility
                        .blobToObject(resultSet.getBlob("ESSINFORMATION"))));
            }
        } catch (Exception error) {
            HWLog.log.exception(ServerMappingHelper.class.getSimpleName(), "getESSServerMappings(String)", error);
        } finally {
            // Cleanup the result set
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
            } catch (SQLException error) {
                HWLog.log.exception(ServerMappingHelper.class.getSimpleName(), "getESSServerMappings(String)", error);
            }
            try {
                cmdHandler.close();
            } catch (CSMDBException error) {
                HWLog.log.exception(ServerMappingHelper.class.getSimpleName(), "getESSServerMappings(String)", error);
            }
        }

        return mappingList;
    } // end of getESSServerMappings(String)

    /**
     * @formatter:off Method used to remove all the ESSs associated with the specified server location.
     * 
     * @param serverLocation
     *            String
     * @return boolean (true if successful, false otherwise)
     * @formatter:on
     */
    public static synchronized boolean removeAllESSServerMappings(String serverLocation) {
        DBCmdHandler cmdHandler = new DBCmdHandler();
        try {
            StringBuffer sb = new StringBuffer();
            // Setup the delete ESS SQL statement
            sb.append("DELETE FROM ").append("ESSHWL").append(".");
            sb.append("ESSSERVERMAPPING");
            sb.append(" WHERE lower(SERVERLOCATION) = lower('").append(escapeQuotes(serverLocation)).append("')");

            // Send the command to the database
            cmdHandler.update(sb.toString());

            // The return inside try still runs the finally block, so the handler is closed on
            // success and on failure alike.
            return true;
        } catch (CSMDBException error) {
            HWLog.log.exception(ServerMappingHelper.class.getSimpleName(), "removeAllESSServerMappings(String)", error);
            return false;
        } finally {
            try {
                cmdHandler.close();
            } catch (CSMDBException error) {
                HWLog.log.exception(ServerMappingHelper.class.getSimpleName(), "removeAllESSServerMappings(String)",
                        error);
            }
        }
    } // end of removeAllESSServerMappings(String)

    /**
     * @formatter:off Method used to add a new ESS to the server location specified.
     * 
     * @param essName
     *            String
     * @param serverLocation
     *            String
     * @param essInfo
     *            String[]
     * @return boolean (true if successful, false otherwise)
     * @formatter:on
     */
    public static synchronized boolean addESSToLocation(String essName, String serverLocation, String[] essInfo) {
        DBCmdHandler cmdHandler = new DBCmdHandler();
        try {
            StringBuffer sb = new StringBuffer();
            // Setup the insert ESS location SQL statement
            sb.append("INSERT INTO ").append("ESSHWL").append(".");
            // essInfo is bound as a plain Object, so the handler must turn the array into the blob
            // that getESSServerMappings later reads back as a String[].
            sb.append("ESSSERVERMAPPING").append(" (ESSNAME, SERVERLOCATION, ESSINFORMATION) ");
            sb.append("VALUES (?, ?, ?)");

            // Send the command to the database
            cmdHandler.update(sb.toString(), new Object[] { essName, serverLocation, essInfo });

            return true;
        } catch (CSMDBException error) {
            // A duplicate key means this ESS is already mapped to this location, so it counts as
            // success and is not logged.
            if (error instanceof DuplicateKeyException) {
                // Ignore error
            } else {
                HWLog.log.exception(ServerMappingHelper.class.getSimpleName(),
                        "addESSToLocation(String,String,String[])", error);
                return false;
            }
            return true;
        } finally {
            try {
                cmdHandler.close();
            } catch (CSMDBException error) {
                HWLog.log.exception(ServerMappingHelper.class.getSimpleName(),
                        "addESSToLocation(String,String,String[])", error);
            }
        }
    } // end of addESSToLocation(String, String, String[])

    /**
     * @formatter:off Method used to remove the specified ESS from the server location specified.
     * 
     * @param essName
     *            String
     * @param serverLocation
     *            String
     * @return boolean (true if successful, false otherwise)
     * @formatter:on
     */
    public static synchronized boolean removeESSFromLocation(String essName, String serverLocation) {
        DBCmdHandler cmdHandler = new DBCmdHandler();
        try {
            StringBuffer sb = new StringBuffer();
            // Setup the delete ESS location SQL statement
            sb.append("DELETE FROM ").append("ESSHWL").append(".");
            sb.append("ESSSERVERMAPPING");
            sb.append(" WHERE lower(SERVERLOCATION) = lower('").append(escapeQuotes(serverLocation)).append("')");
            // The location matches without regard to case, but the ESS name must match exactly; a
            // name in a different case deletes nothing and still returns true.
            sb.append(" AND ESSNAME = '").append(escapeQuotes(essName)).append("'");

            // Send the command to the database
            cmdHandler.update(sb.toString());

            return true;
        } catch (CSMDBException error) {
            HWLog.log.exception(ServerMappingHelper.class.getSimpleName(), "removeESSFromLocation(String,String)", error);
            return false;
        } finally {
            try {
                cmdHandler.close();
            } catch (CSMDBException error) {
                HWLog.log.exception(ServerMappingHelper.class.getSimpleName(),
                        "removeESSFromLocation(String,String)", error);
            }
        }
    } // end of removeESSFromLocation(String, String)

} // end of ServerMappingHelper
