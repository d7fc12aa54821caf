package com.ibm.storage.ess.ni.application.resource;

import java.io.Serializable;

/**
 * This interface represents a User Group.
*/
public interface NIUserGroup extends Serializable {
    /** <code>String ADMINISTRATOR_USER_GROUP</code> A user group identifier. */
    public static final String ADMINISTRATOR_USER_GROUP = "Administrator";
    /** <code>String OP_PHYSICAL_CONFIG_USER_GROUP</code> A user group identifier. */
    public static final String OP_PHYSICAL_CONFIG_USER_GROUP = "OperatorPhysicalConf";
    /** <code>String OP_LOG_CONFIG_USER_GROUP</code> A user group identifier. */
    public static final String OP_LOG_CONFIG_USER_GROUP = "OperatorLogicalConf";
    /** <code>String OP_COPY_SERVICES_USER_GROUP</code> A user group identifier. */
    public static final String OP_COPY_SERVICES_USER_GROUP = "OperatorCopyServices";
    /** <code>String OP_SERVICE_FUNCTIONS_GROUP</code> A user group identifier. */
    public static final String OP_SERVICE_FUNCTIONS_GROUP = "OperatorServiceFunctions";
    /** <code>String MONITOR_USER_GROUP</code> A user group identifier. */
    public static final String MONITOR_USER_GROUP = "Monitor";
    /** <code>String DEFAULT_USER_GROUP</code> A user group identifier. */
    public static final String DEFAULT_USER_GROUP = "Default";

    /** @return the name of the UserGroup */
    public String getName();

    /** @return the description of the UserGroup */
    public String getDescription();

    /**
     * Names of the methods this group allows, one per array element.
     */
    public String[] getAllowedMethods();

    /**
     * The resource group is a long value, not one of the String group names above.
     */
    public long getResourceGroup();

    /**
     * Customer group names are kept apart from the fixed group names declared as constants here.
     */
    public String[] getCustomerGroups();
}
