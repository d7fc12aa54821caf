/*
 * A DbMessage that also carries a table name, which the inherited equals, hashCode and toString do
 * not use.
 */
package com.ibm.csm.server.ha.db;

public final class DbSyncMsg extends DbMessage {

    private static final long serialVersionUID = 190478328435340001L;
    
    private final String tableName;

    public DbSyncMsg(String tableName, SqlStatement[] sqlMsg) {
        super(sqlMsg);
        this.tableName = tableName;
    }

    public final String getTableName() {
        return tableName;
    }
}
