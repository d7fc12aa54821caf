/*
 * A DbMessage subtype that adds no state to the inherited statement array.
 */
package com.ibm.csm.server.ha.db;

public final class DbUpdateMsg extends DbMessage {

    private static final long serialVersionUID = 1908873453454320001L;
    
    public DbUpdateMsg(SqlStatement[] sqlMsg) {
        super(sqlMsg);
    }
}
