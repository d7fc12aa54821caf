/* Stand-in JDBC objects of the legacy embedded Java-object database (com.ibm.db2j): Connection, Statement,
 * PreparedStatement and ResultSet over an ObjectDatabase, with the members its callers use (prepare and run
 * statements, parameters, generated keys, reading rows, auto-commit, commit and rollback). Other members throw
 * SQLFeatureNotSupportedException. */
package com.ibm.db2j.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ObjectJdbc {

    private ObjectJdbc() {
    }

    static Connection connection(ObjectDatabase db) {
        return (Connection) proxy(Connection.class, new ConnectionHandler(db));
    }

    private static Object proxy(Class<?> type, InvocationHandler h) {
        return Proxy.newProxyInstance(ObjectJdbc.class.getClassLoader(), new Class<?>[] { type }, h);
    }

    private abstract static class Handler implements InvocationHandler {
        boolean closed;

        public Object invoke(Object self, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            int n = args == null ? 0 : args.length;
            if (name.equals("equals") && n == 1) {
                return Boolean.valueOf(self == args[0]);
            }
            if (name.equals("hashCode") && n == 0) {
                return Integer.valueOf(System.identityHashCode(self));
            }
            if (name.equals("toString") && n == 0) {
                return getClass().getSimpleName();
            }
            if (name.equals("isClosed") && n == 0) {
                return Boolean.valueOf(closed);
            }
            if ((name.equals("getWarnings") || name.equals("clearWarnings")) && n == 0) {
                return null;
            }
            // This gives false even for the interface the proxy implements, where JDBC's
            // isWrapperFor gives true, and unwrap is not supported.
            if (name.equals("isWrapperFor") && n == 1) {
                return Boolean.FALSE;
            }
            try {
                return handle(name, args == null ? new Object[0] : args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        abstract Object handle(String name, Object[] a) throws Exception;

        static SQLException unsupported(String name) {
            return new SQLFeatureNotSupportedException(name + " is not supported by this database");
        }
    }

    private static final class ConnectionHandler extends Handler {
        final ObjectDatabase db;
        boolean autoCommit = true;
        int isolation = Connection.TRANSACTION_SERIALIZABLE;
        /** The tables as they were when the open transaction began; null when none is open. */
        Map<String, ObjectDatabase.Table> undo;

        ConnectionHandler(ObjectDatabase db) {
            this.db = db;
        }

        Object handle(String name, Object[] a) throws Exception {
            if (name.equals("close")) {
                if (!closed && undo != null) {
                    rollback();
                }
                closed = true;
                return null;
            }
            if (closed) {
                throw new SQLException("No current connection.", "08003");
            }
            if (name.equals("createStatement")) {
                return proxy(Statement.class, new StatementHandler(this, null));
            }
            if (name.equals("prepareStatement")) {
                // Any further arguments, such as a generated-keys flag or a result set type, are
                // ignored.
                return proxy(PreparedStatement.class, new StatementHandler(this, (String) a[0]));
            }
            if (name.equals("setAutoCommit")) {
                boolean on = ((Boolean) a[0]).booleanValue();
                if (on && !autoCommit) {
                    commit();
                }
                autoCommit = on;
                return null;
            }
            if (name.equals("getAutoCommit")) {
                return Boolean.valueOf(autoCommit);
            }
            if (name.equals("commit")) {
                commit();
                return null;
            }
            if (name.equals("rollback") && a.length == 0) {
                rollback();
                return null;
            }
            // The level is only stored. Writes change the shared tables at once, so other
            // connections read rows not yet committed, whatever level is set.
            if (name.equals("setTransactionIsolation")) {
                isolation = ((Integer) a[0]).intValue();
                return null;
            }
            if (name.equals("getTransactionIsolation")) {
                return Integer.valueOf(isolation);
            }
            throw unsupported("Connection." + name);
        }

        void commit() throws SQLException {
            synchronized (db) {
                if (undo != null) {
                    undo = null;
                    db.save();
                }
            }
        }

        void rollback() {
            synchronized (db) {
                if (undo != null) {
                    db.tables = undo;
                    undo = null;
                }
            }
        }

        /** Runs one statement: in auto-commit mode it is written at once, else kept for commit. */
        ObjectSql.Result run(ObjectSql.Command c, Object[] params, boolean write) throws SQLException {
            synchronized (db) {
                if (!write) {
                    return c.run(db, params);
                }
                if (undo == null) {
                    undo = db.copyTables();
                }
                Map<String, ObjectDatabase.Table> before = autoCommit ? undo : null;
                try {
                    ObjectSql.Result r = c.run(db, params);
                    if (autoCommit) {
                        undo = null;
                        db.save();
                    }
                    return r;
                } catch (SQLException e) {
                    if (before != null) {   // a failed statement leaves nothing behind
                        db.tables = before;
                        undo = null;
                    }
                    throw e;
                }
            }
        }
    }

    private static final class StatementHandler extends Handler {
        final ConnectionHandler conn;
        final String preparedSql;
        ObjectSql.Command prepared;
        Object[] params = new Object[0];
        ObjectSql.Result last;
        Integer lastKey;

        StatementHandler(ConnectionHandler conn, String sql) throws SQLException {
            this.conn = conn;
            this.preparedSql = sql;
            if (sql != null) {
                int[] count = new int[1];
                prepared = ObjectSql.parse(sql, count);
                params = new Object[count[0]];
            }
        }

        Object handle(String name, Object[] a) throws Exception {
            // Only the flag is set, so later calls on this statement still run, where JDBC throws
            // SQLException on a closed statement.
            if (name.equals("close")) {
                closed = true;
                return null;
            }
            if (a.length >= 2 && (name.equals("setObject") || name.equals("setInt") || name.equals("setLong")
                || name.equals("setString") || name.equals("setShort") || name.equals("setBoolean"))) {
                int i = ((Integer) a[0]).intValue();
                if (i < 1 || i > params.length) {
                    throw new SQLException("Parameter index " + i + " is out of range.", "XCL13");
                }
                params[i - 1] = a[1];
                return null;
            }
            if (name.equals("setNull")) {
                params[((Integer) a[0]).intValue() - 1] = null;
                return null;
            }
            if (name.equals("clearParameters")) {
                params = new Object[params.length];
                return null;
            }
            if (name.equals("executeQuery")) {
                return resultSet(execute(a.length > 0 ? (String) a[0] : null));
            }
            if (name.equals("executeUpdate")) {
                return Integer.valueOf(execute(a.length > 0 ? (String) a[0] : null).count);
            }
            if (name.equals("execute")) {
                return Boolean.valueOf(execute(a.length > 0 ? (String) a[0] : null).rows != null);
            }
            if (name.equals("getResultSet")) {
                return last != null && last.rows != null ? resultSet(last) : null;
            }
            if (name.equals("getUpdateCount")) {
                return Integer.valueOf(last != null && last.rows == null ? last.count : -1);
            }
            if (name.equals("getGeneratedKeys")) {
                ObjectSql.Result keys = new ObjectSql.Result();
                keys.labels.add("1");
                keys.rows = lastKey == null ? Collections.<Object[]>emptyList()
                    : Collections.singletonList(new Object[] { lastKey });
                return resultSet(keys);
            }
            // JDBC's Statement.getConnection returns the connection that made the statement, but
            // this stub throws instead.
            if (name.equals("getConnection")) {
                throw unsupported("Statement.getConnection");
            }
            throw unsupported("Statement." + name);
        }

        private ObjectSql.Result execute(String sql) throws SQLException {
            ObjectSql.Command c = prepared;
            Object[] p = params;
            if (sql != null) {
                int[] count = new int[1];
                c = ObjectSql.parse(sql, count);
                p = new Object[0];
            } else if (c == null) {
                throw new SQLException("No statement to execute.", "07000");
            }
            String text = sql != null ? sql : preparedSql;
            boolean write = !text.trim().regionMatches(true, 0, "SELECT", 0, 6);
            last = conn.run(c, p, write);
            lastKey = last.key;
            return last;
        }
    }

    static ResultSet resultSet(ObjectSql.Result r) {
        return (ResultSet) proxy(ResultSet.class, new ResultSetHandler(r));
    }

    private static final class ResultSetHandler extends Handler {
        final List<String> labels;
        final List<Object[]> rows;
        int at = -1;
        boolean wasNull;

        ResultSetHandler(ObjectSql.Result r) {
            labels = r.labels;
            rows = r.rows;
        }

        Object handle(String name, Object[] a) throws Exception {
            if (name.equals("close")) {
                closed = true;
                return null;
            }
            if (name.equals("next")) {
                at++;
                return Boolean.valueOf(at < rows.size());
            }
            if (name.equals("wasNull")) {
                return Boolean.valueOf(wasNull);
            }
            if (name.startsWith("get") && a.length == 1) {
                Object v = ObjectSql.value(column(a[0]));
                wasNull = v == null;
                if (name.equals("getObject")) {
                    return v;
                }
                if (name.equals("getString")) {
                    return v == null ? null : v.toString();
                }
                if (name.equals("getInt")) {
                    return Integer.valueOf(v == null ? 0 : ((Number) v).intValue());
                }
                if (name.equals("getLong")) {
                    return Long.valueOf(v == null ? 0 : ((Number) v).longValue());
                }
                if (name.equals("getShort")) {
                    return Short.valueOf(v == null ? 0 : ((Number) v).shortValue());
                }
                // Only a stored Boolean true gives true, while JDBC's getBoolean also gives true
                // for the number 1 or the text "1".
                if (name.equals("getBoolean")) {
                    return Boolean.valueOf(Boolean.TRUE.equals(v));
                }
            }
            throw unsupported("ResultSet." + name);
        }

        private Object column(Object which) throws SQLException {
            if (at < 0 || at >= rows.size()) {
                throw new SQLException("Invalid cursor state - no current row.", "24000");
            }
            Object[] row = rows.get(at);
            int i;
            if (which instanceof Integer) {
                i = ((Integer) which).intValue() - 1;
            } else {
                i = -1;
                for (int k = 0; k < labels.size(); k++) {
                    if (labels.get(k).equalsIgnoreCase((String) which)) {
                        i = k;
                        break;
                    }
                }
            }
            if (i < 0 || i >= row.length) {
                throw new SQLException("Column '" + which + "' not found.", "S0022");
            }
            return row[i];
        }
    }
}
