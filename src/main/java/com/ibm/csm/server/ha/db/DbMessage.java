/*
 * Holds an array of SQL statements for the HA database path, and DbSyncMsg and DbUpdateMsg both
 * build on it. Here isTransaction answers false, which is how users of HaDb tell it from a
 * DbTransaction. Text output, equality and hash all come from the statement array alone.
 */
package com.ibm.csm.server.ha.db;

import java.util.Arrays;

public abstract class DbMessage implements HaDb {

    private static final long serialVersionUID = 196267832598250001L;
    
    /**
     * May be null or empty; toString then reports no statements instead of failing.
     */
    private final SqlStatement[] sqlMsg;
    
    public DbMessage(SqlStatement[] sqlMsg) {
        this.sqlMsg = sqlMsg;
    }
    
    @Override
    public boolean isTransaction() {
        return false;
    }
    
    public final SqlStatement[] getSqlMsg() {
        return sqlMsg;
    }
    
    @Override
    public final String toString() {
        return toString(false);
    }
    
    @Override
    public final String toString(boolean detailed) {
        // In non-detailed mode, three statements give 'SQL Statements: 3 SQL statements'. With
        // exactly one statement, its SQL text follows ': SQLInfo='.
        if (sqlMsg == null || sqlMsg.length == 0) {
            return new StringBuffer(
                "NO SQL STATEMENTS")
                .toString();            
        }
        StringBuffer sb = new StringBuffer("SQL Statements: ");
        if (!detailed) {
            sb.append(sqlMsg.length).append(" SQL statements");
            if (sqlMsg.length == 1) {
                sb.append(": SQLInfo=").append(sqlMsg[0].getSqlString());
            }
        } else {
            // Identify each SQL statement
            String nl = System.getProperty("line.separator");
            for (int i = 0, sz = sqlMsg.length; i < sz; i++) {
                sb.append(nl)
                  .append("  [").append(i).append("]-")
                  .append(sqlMsg[i].toString());
            }
        }
        return sb.toString();
    }
    
    @Override
    public final boolean equals(Object object) {
        // Neither the subclass nor DbSyncMsg's table name is compared, so equals and hashCode both
        // depend only on the array contents.
        if (!(object instanceof DbMessage)) {
            return false;
        }
        DbMessage msg = (DbMessage)object;
        return Arrays.equals(sqlMsg, msg.sqlMsg);
    }
    
    @Override
    public final int hashCode() {
        return Arrays.hashCode(sqlMsg);
    }
}
