/* Stand-in for the legacy embedded JDBC driver (com.ibm.db2j): accepts "jdbc:db2j:" URLs and serves them with
 * the Java-object database of ObjectDatabase/ObjectSql/ObjectJdbc, whose SQL calls methods of the objects held in
 * the columns (which Derby cannot run). A database is the directory db2j.system.home/databaseName; the attributes
 * are databaseName, create and shutdown, and the SQL states those of the legacy engine (XJ004 not found, XJ015
 * system shut down, 08006 database shut down). */
package com.ibm.db2j.jdbc;

import java.io.File;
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

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Properties attrs = new Properties();
        if (info != null) {
            attrs.putAll(info);
        }
        String rest = url.substring(PREFIX.length());
        String[] parts = rest.split(";");
        if (parts[0].length() > 0) {
            attrs.setProperty("databaseName", parts[0]);
        }
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0) {
                attrs.setProperty(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
        }
        String name = attrs.getProperty("databaseName");
        boolean shutdown = "true".equalsIgnoreCase(attrs.getProperty("shutdown"));
        if (name == null || name.length() == 0) {
            if (shutdown) {
                ObjectDatabase.shutdownAll();
                throw new SQLException("Cloudscape system shutdown.", "XJ015");
            }
            throw new SQLException("No database name given.", "XJ004");
        }
        // An absolute name is still joined under the home directory here, while the real engine
        // takes an absolute path as given.
        File dir = new File(System.getProperty("db2j.system.home", System.getProperty("user.dir")), name);
        if (shutdown) {
            ObjectDatabase.shutdown(dir);
            throw new SQLException("Database '" + name + "' shutdown.", "08006");
        }
        return ObjectJdbc.connection(ObjectDatabase.open(dir, "true".equalsIgnoreCase(attrs.getProperty("create"))));
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
