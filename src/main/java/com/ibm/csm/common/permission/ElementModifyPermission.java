package com.ibm.csm.common.permission;

import java.security.Permission;

/**
 * ElementModifyPermission allows users to modify RouteManager elements.
 * 
 * 
 */
public final class ElementModifyPermission extends RMBasicPermission {
    public static final ElementModifyPermission permission = new ElementModifyPermission();

    /** Creates a permission */
    public ElementModifyPermission() {
        super("ElementModify");
    }

    /** Tests to see if this Permission instance implies another, (eg. this to that) */
    public boolean implies(Permission that) {
        // The class is final, so only other instances of this class are implied.
        return that instanceof ElementModifyPermission;
    }

    /**
     * Returns a string describing this Permission in the format
     * 'ElementModifyPermission.resource = name'.
     *
     * @return information about this Permission.
     */
    public String toString() {
        // Overrides the generic format so the class name appears in the output.
        StringBuffer sb = new StringBuffer("ElementModifyPermission.resource = ");
        sb.append(getName());
        return sb.toString();
    }
}
