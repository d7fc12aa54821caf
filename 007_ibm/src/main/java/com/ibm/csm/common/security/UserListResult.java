/*
 * Extends the command result with a list of names, set through the last constructor or setNames
 * and read back through getNames.
 */
package com.ibm.csm.common.security;

import com.ibm.csm.common.results.CmdResult;

import java.util.Date;
import java.util.List;

public class UserListResult extends CmdResult {

    /**
     * Stays null unless a list is given; setNames keeps the reference it is handed, so later
     * changes by the caller show through getNames.
     */
    private List<String> names = null;

    public UserListResult() {
        super();
    }

    public UserListResult(String msgkey, String[] inserts) {
        super(msgkey, inserts);
    }

    public UserListResult(String msgkey, String[] inserts, Date timestamp) {
        super(msgkey, inserts, timestamp);
    }

    public UserListResult(String msgkey, String[] inserts, List<String> names) {
        this(msgkey, inserts);
        setNames(names);
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public List<String> getNames() {
        return this.names;
    }
}
