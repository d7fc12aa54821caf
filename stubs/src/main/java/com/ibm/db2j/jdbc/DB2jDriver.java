/* Stand-in for the legacy embedded database's JDBC driver (com.ibm.db2j.jdbc, loaded by name): serves jdbc:db2j:
 * URLs with the embedded Derby engine (jdbc:derby:), which takes the same connection attributes (databaseName,
 * create, shutdown) and SQL states; db2j.system.home becomes derby.system.home when that is not set. */
package com.ibm.db2j.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class DB2jDriver implements Driver {
    private static final String PREFIX = "jdbc:db2j:";

    static {
        try {
            DriverManager.registerDriver(new DB2jDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String home = System.getProperty("db2j.system.home");
        if (home != null && System.getProperty("derby.system.home") == null) {
            System.setProperty("derby.system.home", home);
        }
        return DriverManager.getConnection("jdbc:derby:" + url.substring(PREFIX.length()),
                info == null ? new Properties() : info);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 10;
    }

    public int getMinorVersion() {
        return 16;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
