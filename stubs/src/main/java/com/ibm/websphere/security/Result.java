/* Stand-in for the app-server security API (com.ibm.websphere.security): a list of users or groups from the user
 * registry, and whether more were found than the limit let through. */
package com.ibm.websphere.security;

import java.util.List;

public class Result {
    private final List list;
    private final boolean more;

    public Result(List list, boolean more) {
        this.list = list;
        this.more = more;
    }

    /**
     * Unlike WebSphere's Result, this stub has no hasMore, so the more flag cannot be read.
     */
    public List getList() {
        return list;
    }
}
