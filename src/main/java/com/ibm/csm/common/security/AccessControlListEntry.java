/*
 * Holds one principal's permissions and email, and at construction collects the allowed actions of
 * every session or all-sessions permission into a set. getPermissions hands out a fresh list built
 * from the stored array, so callers can change it without touching the entry. toString and
 * buildJSONMap both render the principal, email, permission names and the short names of the
 * collected actions.
 */
package com.ibm.csm.common.security;

import com.ibm.csm.common.permission.AllSessionsPermission;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.permission.SessionPermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AccessControlListEntry implements Serializable {
    private static final long   serialVersionUID                = 1L;
    
    // to hold the user information: name, email and permissions
    private CSMPrincipal        principal; 
    private RMPermission []     permissions;
    private String              email;  
    
    // Contains all allowed session operator actions collected from the
    // session permissions of this entry. It is built in the constructor.
    private HashSet <RMPermission.Actions> allowedSessionOperatorActions = new HashSet <RMPermission.Actions>();
    
    /**
     * permList must not be null; toArray copies it into a new array, so later changes to the
     * caller's list do not reach this entry. The action set is filled only here, so it reflects
     * only the permissions given at construction.
     */
    public AccessControlListEntry (CSMPrincipal pc, List<RMPermission> permList) {
        this.principal = pc;  
        this.permissions = permList.toArray (new RMPermission [permList.size ()]);
        buildAllowedSessionOperatorActionList ();
    }
    
    public CSMPrincipal getPrincipal () {
        return principal;
    }
    
    /**
     * Returns a new list on every call, and an empty one rather than null when there are no
     * permissions.
     */
    public List<RMPermission> getPermissions() {
        List<RMPermission> permList = new ArrayList<RMPermission> ();
        if (permissions == null || permissions.length == 0)
            return new ArrayList<RMPermission> (); // do not return NULL
        for (int i = 0; i < permissions.length; i++)
            permList.add (permissions [i]);
        return permList;
    }
    
    // Collects the allowed actions of all session and all-sessions permissions.
    private void buildAllowedSessionOperatorActionList () {
        // The set field is initialised before the constructor body runs, so it exists here.
        // Actions granted by several permissions appear once; permissions of any other type add
        // nothing.
        for (RMPermission permission: permissions)
        {
            if (permission instanceof SessionPermission || permission instanceof AllSessionsPermission)
            {
                allowedSessionOperatorActions.addAll (permission.getAllowedActionsSet ());
            }
        }        
    }
    
    /**
     * Returns the live set rather than a copy, so a caller that changes it changes this entry's
     * actions.
     */
    public HashSet <RMPermission.Actions> getAllowedSessionOperatorActionsSet () {
        return allowedSessionOperatorActions;
    }
        
    public RMPermission.Actions[] getAllowedSessionOperatorActionsAsArray () {
        return allowedSessionOperatorActions.toArray (new RMPermission.Actions [allowedSessionOperatorActions.size ()]); 
    }
        
    public void setEmail (String email){
        this.email = email;
    }
    
    public String getEmail (){
        return email;
    }
    
    public String toString(){
        String newline = System.getProperty ("line.separator");

        StringBuffer text = new StringBuffer ("AccessControlListEntry:").append(newline);
        text.append ("\t\tPrincipal: ").append (getPrincipal ()).append (newline);
        // After the principal line, the remaining fields are separated only by tabs, with no line
        // breaks.
        text.append ("\t\tisldap: ").append (principal.isLDAP);
        text.append ("\t\tEmail: ").append (getEmail ());
        text.append ("\t\tPermissions: ").append (getPermissions ());
        text.append ("\t\tAllowedSessionActions: ").append (buildSessionOperatorActionsString ());
        
        return text.toString ();
    }
    
    protected String buildSessionOperatorActionsString () {
        StringBuffer text = new StringBuffer ();
        // HashSet order is unspecified, so actions come out in no fixed order; with three actions
        // the result holds two ", " separators and none at either end.
        Iterator <RMPermission.Actions> actionsIterator = allowedSessionOperatorActions.iterator ();
        boolean firstEntry = true;
        while (actionsIterator.hasNext ()) {
            if (!firstEntry)
                text.append (", ");
            firstEntry = false;
            text.append (actionsIterator.next ().getShortName ());
        }
        
        return text.toString ();
    }
    
    public Map <String, Object> buildJSONMap () {
        Map <String, Object> map = new HashMap <String, Object> ();
        
        // principal must be non-null here, as in toString, or a NullPointerException follows.
        map.put ("name", principal.getName ());
        map.put ("email", email);
        
        List <Object> permissionList = new ArrayList <Object> ();
        for (RMPermission permission: permissions) {
            permissionList.add (permission.getName ());
        }
        map.put ("rmpermissions", permissionList);
        
        List <Object> sessActionList = new ArrayList <Object> ();
        // This list follows the set's iteration order, which is not fixed.
        for (RMPermission.Actions action: allowedSessionOperatorActions) {
            sessActionList.add (action.getShortName ());
        }
        map.put ("allowedsessionoperatoractions", sessActionList);
        
        return map;
    }
}
