/*
 * One SQL string with an optional parameter array; equality and hash use both parts.
 */
package com.ibm.csm.server.ha.db;

import com.ibm.csm.server.ha.HaObject;

import java.util.Arrays;

public final class SqlStatement implements HaObject {

    private static final long serialVersionUID = 190628395824350001L;
    
    private final String sqlString;
    /**
     * May be null. toString then prints only the SQL, and Arrays.hashCode gives 0 for it.
     */
    private final Object[] params;
    
    public SqlStatement(String sqlString, Object[] params) {
        // Both null and blank text are rejected; '   ' trims to length zero and throws.
        if (sqlString == null) {
            throw new NullPointerException("The SQL string was NULL");
        }
        if (sqlString.trim().length() == 0) {
            throw new NullPointerException("The SQL string is zero length");
        }
        
        this.sqlString = sqlString;
        this.params = params;
    }

    public final String getSqlString() {
        return sqlString;
    }

    public final Object[] getObjArr() {
        return params;
    }
    
    @Override
    public final String toString() {
        // 'UPDATE t SET a=?' with params {5, x} prints 'UPDATE t SET a=?; ( 5, x)'. An empty array
        // prints '; ( )' after the SQL.
        StringBuffer str = new StringBuffer(sqlString);
        if (params != null) {
            int size = params.length;
            str.append("; ( ");
            for (int i = 0; i < size; i++) {
                str.append(params[i]);
                if (i+1 < size) {
                    str.append(", ");
                }
            }
            str.append(")");
        }
        return str.toString();
    }
    
    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof SqlStatement)) {
            return false;
        }
        SqlStatement msg = (SqlStatement)object;
        return sqlString.equals(msg.sqlString) && Arrays.equals(params, msg.params);
    }
    
    @Override
    public final int hashCode() {
        // Sums the two hashes, which agrees with equals because equal strings and equal arrays
        // hash alike.
        return sqlString.hashCode() + Arrays.hashCode(params);
    }
}
