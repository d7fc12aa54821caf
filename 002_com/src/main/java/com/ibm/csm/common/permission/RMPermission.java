package com.ibm.csm.common.permission;

import java.io.Serializable;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Base permission holding a target resource and a set of allowed actions.
 *
 */
public abstract class RMPermission extends Permission
    implements Serializable
{
    /** Actions allowed by this permission */
    protected final Properties allowedActions = new Properties();
    
    /** String of action to be returned by call to getAction */
    protected String actionString = null;
    
    /**
     * Creates a permission for target, allowing all actions to be performed
     * 
     * @param target resource to which permission is granted
     */
    public RMPermission(String target) {
        // "*" is the wildcard that makes implies accept every action.
        this(target, "*");
    }
    
    /**
     * Creates a permission
     * 
     * @param target resource to which permission is granted
     * @param actions actions which may be performed with this permission
     */
    public RMPermission(String target, String actions) {
        super(target);
        setActions(actions);
    }
    
    /**
     * Converts a comma delimited string of actions into the
     * allowedActions property list.
     * 
     * @param actions string of actions allowed for this permission
     */
    protected void setActions(String actions) {
        // Both commas and spaces separate tokens, so "a, b" and "a,b" give the same set;
        // duplicates collapse because the tokens are property keys.
        StringTokenizer st = new StringTokenizer(actions, ", ");
        while (st.hasMoreTokens()) {
            String thisAction = st.nextToken();
            allowedActions.setProperty(thisAction, "true");
        }
        // Must follow every change to allowedActions, since getActions returns this cached string.
        buildActionsString();
    }

    /**
     * Builds the action string for the permission based on the entries in
     * AllowedActions.
     */
    protected void buildActionsString() {
        List l = new ArrayList(allowedActions.keySet());
        // Sorting makes the string independent of input order, so equals on actions compares sets;
        // for example "b,a" and "a, b" both give "a, b".
        Collections.sort(l);
        StringBuffer sb = new StringBuffer();
        for (ListIterator li = l.listIterator(); li.hasNext();) {
            // Before the first next() there is no previous element, so the separator goes only
            // between items.
            if (li.hasPrevious())
                sb.append(", ");
            sb.append(li.next());
        }
        actionString = sb.toString();
    }

    /**
     * Returns a hash code for this object
     */
    public int hashCode() {
        return getName().hashCode();
    }

    /**
     * Returns the action names
     */
    public String getActions() {
        return actionString;
    }
    
    /**
     * Tests if two Permissions are equal
     */

    public boolean equals(Object obj) {
        if (!(obj instanceof RMPermission)) {
            return false;
        }
        RMPermission that = (RMPermission) obj;
        return (
            (this.getName().equals(that.getName()))
                && (this.getActions().equals(that.getActions())));
    }

    /**
     * Determines if this Permission implies the permission passed in.
     * An RMPermission implies another RMPermission if:
     * <UL>
     *  <LI>this permission allows all actions ('*'), or
     *  <LI>this permission allows the actions of the implied permission.
	 * </UL>
     *
     * @param p the Permission to check against.
     *
     * @return true if this permission implies the passed in permission, false otherwise.
     */
    public boolean implies(Permission p) {
        if (!(p instanceof RMPermission)) {
            return false;
        }
        
        if (allowedActions.get("*") != null)
            return true;
        // The implied permission's whole action string is used as a single key, so a multi-action
        // string such as "a, b" matches only if that exact text was added as one action.
        if (allowedActions.getProperty(p.getActions()) != null)
            return true;
        
        return false;
    }

    /**
     * Returns a string describing this Permission in the format
     * 'Permission.resource = name'.
     *
     * @return information about this Permission.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Permission.resource = ");
        sb.append(getName());
        return sb.toString();
    }
    /**
     * Returns a debug string describing this Permission.
     * 
     * @return debug information about this Permission.
     */
    public String toLongString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Permission{ \n\tresource=");
        sb.append(getName());
        sb.append("\n\tactions=");
        sb.append(getActions());
        sb.append("\n}");
        return sb.toString();
    }
    
    /**
     * Adds allowed actions to this RMPermission
     * 
     * @param permission permission whose actions are to be added to this object
     */
    public void combinePermissions(RMPermission permission) {
        // Adds actions only, never removes them; the target name is unchanged.
        allowedActions.putAll(permission.allowedActions);
        // Rebuilds the cached string so getActions and equals see the merged actions.
        buildActionsString();
    }
}
