/*
 * Serializable base for a user role; subclasses supply its permission list and message key.
 */
package com.ibm.csm.common;

import java.io.Serializable;
import java.util.List;

public abstract class CSMUserRole implements Serializable {

    private static final long serialVersionUID = 176235434345200001L;

    public abstract List getPermissions();

    public abstract String getMessageKey();

}
