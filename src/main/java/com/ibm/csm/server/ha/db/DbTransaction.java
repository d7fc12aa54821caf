/*
 * Groups several DbMessage objects into one HaDb unit whose isTransaction answers true. On its
 * first call, getSqlMsg flattens the members' statements, in member order, into one cached array,
 * and toString reports from that flattened array. Equality and hash follow the member array, not
 * the cached statements.
 */
package com.ibm.csm.server.ha.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DbTransaction implements HaDb {

    private static final long serialVersionUID = 1907283524874350001L;
    
    private final DbMessage[] dbMsg;
    /**
     * Filled by getSqlMsg on its first call and returned unchanged after that.
     */
    private SqlStatement[] sqlStatements = null;
    
    public DbTransaction(DbMessage[] dbMsg) {
        if (dbMsg == null) {
            throw new NullPointerException("NULL DbMessage parameter");
        }
        this.dbMsg = dbMsg;
    }

    @Override
    public final boolean isTransaction() {
        return true;
    }
    
    @Override
    public final synchronized SqlStatement[] getSqlMsg() {
        // The method is synchronized, so concurrent first calls build the cache only once, and
        // every later caller gets the same array instance.
        if (sqlStatements != null) {
            return sqlStatements;
        }
        List<SqlStatement> statementList = new ArrayList<SqlStatement>(dbMsg.length);
        // Members holding 2 and 3 statements yield one array of 5, with the first member's
        // statements first.
        for (int i = 0, sz = dbMsg.length; i < sz; i++) {
            statementList.addAll(Arrays.asList(dbMsg[i].getSqlMsg()));
        }
        SqlStatement[] temp = new SqlStatement[statementList.size()];
        sqlStatements = statementList.toArray(temp);
        return sqlStatements;
    }
    
    @Override
    public final String toString() {
        return toString(false);
    }
    
    @Override
    public final String toString(boolean detailed) {
        // An empty member array gives the no-statements text. In non-detailed mode the count is of
        // flattened statements, not of members.
        if (dbMsg == null || dbMsg.length == 0) {
            return new StringBuffer(
                "NO SQL STATEMENTS")
                .toString();            
        }
        StringBuffer sb = new StringBuffer("SQL Statements: ");
        if (!detailed) {
            sb.append(getSqlMsg().length).append(" SQL statements");
        } else {
            // Identify each SQL statement
            String nl = System.getProperty("line.separator");
            SqlStatement temp[] = getSqlMsg();
            for (int i = 0, sz = temp.length; i < sz; i++) {
                sb.append(nl)
                  .append("  [").append(i).append("]-")
                  .append(temp[i].toString());
            }
        }
        return sb.toString();
    }
    
    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof DbTransaction)) {
            return false;
        }
        DbTransaction msg = (DbTransaction)object;
        return Arrays.equals(dbMsg, msg.dbMsg);
    }
    
    @Override
    public final int hashCode() {
        // A list's hashCode equals Arrays.hashCode of the same array, so this stays consistent
        // with the Arrays.equals used in equals.
        return Arrays.asList(dbMsg).hashCode();
    }
}
