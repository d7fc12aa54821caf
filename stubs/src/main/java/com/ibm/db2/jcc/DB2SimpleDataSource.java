/* Stand-in for the vendor database's JDBC driver (com.ibm.db2.jcc): its DataSource. The database server is not
 * rebuilt and its driver is not served: the settings are kept, and getConnection fails with an SQLException. */
package com.ibm.db2.jcc;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;
import javax.sql.DataSource;

public class DB2SimpleDataSource implements DataSource {
    private String serverName;
    private int portNumber;
    private String databaseName;
    private String user;
    private String password;
    private int driverType;
    private PrintWriter logWriter;
    private int loginTimeout;

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDriverType(int driverType) {
        this.driverType = driverType;
    }

    /**
     * Unlike the real JCC data source, which connects to the server, port and database set here,
     * this stub always throws with SQL state 08001.
     */
    public Connection getConnection() throws SQLException {
        return getConnection(user, password);
    }

    public Connection getConnection(String user, String password) throws SQLException {
        throw new SQLException("DB2 JDBC driver (type " + driverType + ") not available: cannot connect to "
                + databaseName + " at " + serverName + ":" + portNumber, "08001");
    }

    public PrintWriter getLogWriter() {
        return logWriter;
    }

    public void setLogWriter(PrintWriter out) {
        this.logWriter = out;
    }

    public void setLoginTimeout(int seconds) {
        this.loginTimeout = seconds;
    }

    public int getLoginTimeout() {
        return loginTimeout;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("not a wrapper for " + iface);
    }

    public boolean isWrapperFor(Class<?> iface) {
        return iface.isInstance(this);
    }
}
