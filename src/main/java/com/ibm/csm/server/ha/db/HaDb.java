/*
 * The shared view of database payloads: a statement array, a transaction flag, and text output
 * with a detail switch.
 */
package com.ibm.csm.server.ha.db;

import com.ibm.csm.server.ha.HaObject;

public interface HaDb extends HaObject {

    public boolean isTransaction();

    public SqlStatement[] getSqlMsg();
    
    public String toString(boolean verbose);
}
