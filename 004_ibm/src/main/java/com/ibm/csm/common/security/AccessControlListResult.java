package com.ibm.csm.common.security;

import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.permission.AdministratorPermission;
import com.ibm.csm.common.permission.AllSessionsPermission;
import com.ibm.csm.common.permission.CreateSessionPermission;
import com.ibm.csm.common.permission.GUILogonPermission;
import com.ibm.csm.common.permission.JavaCLILogonPermission;
import com.ibm.csm.common.permission.LogonPermission;
import com.ibm.csm.common.permission.RESTLogonPermission;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.permission.RunScheduledTaskPermission;
import com.ibm.csm.common.permission.SessionPermission;
import com.ibm.csm.common.permission.UserAdministratorPermission;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.roles.Administrator;
import com.ibm.csm.common.security.roles.Automation;
import com.ibm.csm.common.security.roles.Monitor;
import com.ibm.csm.common.security.roles.SessionOperator;
import com.ibm.csm.common.security.roles.UserAdministrator;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AccessControlListResult extends CmdResult {    
    private static final long serialVersionUID      = -8186922994800689571L;

    private List<AccessControlListEntry>  accessControlList         = null;
    private Hashtable <CSMPrincipal, CSMUserRole> userRoleMap             = null;       // not retrieved from backend, but built from accessControlList
    private Hashtable <CSMPrincipal, String> userEmailMap              = null;       // not retrieved from backend, but built from accessControlList
    private boolean   caseInsensitive               = false;
    private final Map <CSMPrincipal, List <CSMGroupPrincipal>> groupMappings;
    
    public AccessControlListResult() {
        groupMappings = null;
    }
    
    public AccessControlListResult (String msgKey, String [] inserts) {
        super (msgKey, inserts);
        
        groupMappings = null;
    }

    /**
     * groupMappings is copied into a Hashtable, which rejects null keys and values and throws on a
     * null map.
     */
    public AccessControlListResult (String msgKey, String [] inserts, List<AccessControlListEntry> acl, Map <CSMPrincipal, List <CSMGroupPrincipal>> groupMappings, boolean systemIsCaseInsensitive) {
        super (msgKey, inserts);
        
        accessControlList = acl;
        
        this.groupMappings = new Hashtable <CSMPrincipal, List <CSMGroupPrincipal>> ();
        this.groupMappings.putAll (groupMappings);
        caseInsensitive = systemIsCaseInsensitive;
    }
    
   /**
    * This method will return a list of AccessControlListEntry objects.. which hold the CSMPrincipal and their
    * permissions list. 
    * @return a list of AccessControlListEntry objects for the current access control list
    */

    public List<AccessControlListEntry> getAccessControlList() {
        return accessControlList;
    }
    
    public boolean isServerCaseSensitive () {
        return !caseInsensitive;
    }
    
    @Deprecated
    public CSMUserRole getRole (String name) {
        return getRole (new CSMPrincipal (name));
    }
    
    /**
     * This method will return a CSMUserRole object for the specified principal, based on
     * the permissions given to that principal in the access control list.
     * However this method will also set the session ids in the CSMUserRole. Please note this 
     * method will use the permissions set on a user or a group the specified user belongs to; 
     * @param csmpc the principal whose role is looked up
     * @return a CSMUserRole based on the permissions list in the access control list entry; null 
     *  if not found; 
     */
    
    public CSMUserRole getRole (CSMPrincipal csmpc) {
        // An empty map is rebuilt on every call, so an ACL with no roles is rescanned each time.
        if (userRoleMap == null || userRoleMap.isEmpty ()) 
            buildUserRoleMap ();

        CSMUserRole userRole = null;
        if (csmpc != null) {
            // get the userRole based on the user name (will only be one user with the same name because combined ldap and registry can't have duplicate user IDs
            CSMPrincipal pc2Get = csmpc;
            // On case-insensitive servers all role keys are lower-cased names, so the lookup key
            // must be lower-cased the same way.
            if (caseInsensitive) {
                if (csmpc.getName () != null)
                    pc2Get = new CSMPrincipal (csmpc.getName ().toLowerCase ());
                else
                    pc2Get = new CSMPrincipal (csmpc.getName ());
            }
            userRole = userRoleMap.get (pc2Get);
            // if role not found for user, check if user is member of a group that has a role assignment
            if (userRole == null) {
                // Group membership is looked up with the original principal, not the lower-cased
                // key.
                List <CSMGroupPrincipal> groupPrincipals = getGroupPrincipals (csmpc);
                ArrayList<RMPermission> permissionsList = new ArrayList<RMPermission> ();
                if (groupPrincipals != null) {
                    Iterator <CSMGroupPrincipal> iterator1 = groupPrincipals.iterator ();
                    while (iterator1.hasNext ()) {
                        CSMGroupPrincipal groupToFind = iterator1.next ();
                        // Every entry is scanned for each group, and permissions from all matching
                        // groups are merged, duplicates included.
                        ListIterator <AccessControlListEntry> iterator2 = accessControlList.listIterator (); // can reset iterator every time because there will only be 1 entry for the group
                        while (iterator2.hasNext ()) {
                            // if the entry belongs to the group, the user gets its permissions
                            AccessControlListEntry acle = (AccessControlListEntry) iterator2.next ();
                            if (groupToFind.equals (acle.getPrincipal ())) {
                                permissionsList.addAll (acle.getPermissions ());
                            }
                        }
                    }
                }
                // create acle for the user and get the role from the permissions list
                AccessControlListEntry acle = new AccessControlListEntry (csmpc, permissionsList);
                userRole = getUserRole (acle);
                // cache result
                if (userRole != null) {
                    // Only non-null roles are cached, so a principal with no role repeats the
                    // group scan on each call.
                    userRoleMap.put (pc2Get, userRole);
                }
            }
        }
        return userRole;
    }

    /**
     * Matches names ignoring case whatever the server setting; the first matching entry decides.
     */
    public boolean getIsLdap (String nameOfPrincipal)
    {
        if (null == accessControlList) {
            return false;
        }
        // need to iterate through the users list and find the given user name
        // if the user name is found, return whether the user is an LDAP user
        // if the user name is not found, return false
        if (null == accessControlList || accessControlList.size() == 0) return false;
        for (int userCnt = 0; userCnt < accessControlList.size(); userCnt++){
            AccessControlListEntry acle = (AccessControlListEntry) accessControlList.get(userCnt);
            String name = acle.getPrincipal().getName();
            if (name.equalsIgnoreCase(nameOfPrincipal)) {
                return (acle.getPrincipal().isLDAP() == 1) ? true : false;
            }
        }
        return false;
    }
    
    public String getUserEmail (CSMPrincipal csmpc) {
        String email = null;
        // Like the role map, an empty email map is rebuilt each call.
        if(userEmailMap == null || userEmailMap.isEmpty()) buildEmailRoleMap();
        if (caseInsensitive) {
            // Throws if csmpc or its name is null on a case-insensitive server; the later null
            // check comes too late for that.
            csmpc = new CSMPrincipal (csmpc.getName ().toLowerCase ());
        }
        email = userEmailMap.get(csmpc);
        // Puts back the value just read, which leaves the map unchanged; a missing email is
        // reported as "none", never null.
        if(email != null && csmpc != null)
            userEmailMap.put(csmpc,email);  
        else
            email = "none";
        return email;
    }
    
    /**
     * This method will build a hashtable that has the email of each user.
     * It iterates through the ACL list and for each user with an email
     * adds it to the email map. This allows for quick lookup of the email without
     * iterating through the whole list. 
     */
    
    private void buildEmailRoleMap() {
        userEmailMap = new Hashtable <CSMPrincipal, String> ();
        // Replaces a null list with an empty one so the loop and later calls need no null checks.
        if (accessControlList == null) accessControlList = new ArrayList<AccessControlListEntry> ();
        ListIterator<AccessControlListEntry> iterator = accessControlList.listIterator();
        while (iterator.hasNext() ) {
            AccessControlListEntry acle = (AccessControlListEntry)iterator.next();
            String email = acle.getEmail();
            CSMPrincipal csmpc = acle.getPrincipal();
            if (caseInsensitive) {
                // Lower-casing by name alone gives a principal built from the name only, so other
                // fields are not part of the key.
                csmpc = new CSMPrincipal (csmpc.getName ().toLowerCase ());
            }
            if(csmpc != null && email != null)
                userEmailMap.put(csmpc, email);
        }
    }
    
    private List <CSMGroupPrincipal> getGroupPrincipals (CSMPrincipal pc) {
        if (groupMappings == null) {
            return null;
        }
        List <CSMGroupPrincipal> groupPrincipals = groupMappings.get (pc);
        // if user not found for case-insensitive server, check for case-insensitve match on username only
        if (caseInsensitive && groupPrincipals == null) {
            Iterator <CSMPrincipal> it = groupMappings.keySet ().iterator ();
            while (it.hasNext ()) {
                CSMPrincipal p = it.next ();
                if (p.getName ().equalsIgnoreCase (pc.getName ())) {
                    groupPrincipals = groupMappings.get (p);
                    break;
                }
            }            
        }
        return groupPrincipals;
    }

    /**
     * This method will build a hashtable that has the role of each user.
     * It iterates through the ACL list and for each user calls a method to get the role
     * and if not null, adds it to the role map. This allows for quick lookup of role without
     * iterating through the whole list. 
     */
    
    private void buildUserRoleMap() {
        // Keys are lower-cased on case-insensitive servers so getRole can find them with a
        // lower-cased name.
        userRoleMap = new Hashtable <CSMPrincipal, CSMUserRole> ();
        if (accessControlList == null) accessControlList = new ArrayList<AccessControlListEntry> ();
        ListIterator<AccessControlListEntry> iterator = accessControlList.listIterator();
        while (iterator.hasNext() ) {
            AccessControlListEntry acle = (AccessControlListEntry)iterator.next();
            CSMUserRole userRole = getUserRole (acle);
            CSMPrincipal csmpc = acle.getPrincipal();
            if (caseInsensitive) {
                csmpc = new CSMPrincipal (csmpc.getName ().toLowerCase ());
            }
            if(csmpc != null && userRole != null) userRoleMap.put(csmpc, userRole);
        }
    }

    public Map <String, Object> buildJSONMap () {
        Map <String, Object> map = super.buildJSONMap ();
        
        List <Object> userList = new ArrayList <Object> ();
        // A null list, as with the no-list constructors, gives an empty user list.
        ListIterator<AccessControlListEntry> iterator = (accessControlList == null ? new ArrayList<AccessControlListEntry> () : accessControlList).listIterator();
        while (iterator.hasNext() ) {
            AccessControlListEntry acle = (AccessControlListEntry) iterator.next();
            userList.add (acle.buildJSONMap ());
        }
        
        map.put ("users", userList);
        
        return map;
    }
    
    /**
     * Checks run in priority order: the first match fixes the role, so an entry with both
     * administrator and logon permissions becomes Administrator.
     */
    private CSMUserRole getUserRole(AccessControlListEntry acle) {
        List <RMPermission> permissions = acle.getPermissions();
        CSMUserRole role = null;
        if (permissions.contains(new AdministratorPermission())) {
            role = new Administrator();
        }  else if (permissions.contains(new UserAdministratorPermission())) {
            role = new UserAdministrator();
        } else if (permissions.contains (new GUILogonPermission ())
            || permissions.contains (new JavaCLILogonPermission ())
            || permissions.contains (new RESTLogonPermission ())
            || permissions.contains (new RunScheduledTaskPermission ())) {
            // Each flag is set on its own, so an automation role can combine several logon kinds.
            boolean allowGUILogon = false, allowJavaCLILogon = false, allowRESTLogon = false, runScheduledTaskOnly = false;
            if (permissions.contains (new GUILogonPermission ()))
                allowGUILogon = true;
            if (permissions.contains (new JavaCLILogonPermission ()))
                allowJavaCLILogon = true;
            if (permissions.contains (new RESTLogonPermission ()))
                allowRESTLogon = true;
            if (permissions.contains (new RunScheduledTaskPermission ()))
                runScheduledTaskOnly = true;
            role = new Automation (allowGUILogon, allowJavaCLILogon, allowRESTLogon, runScheduledTaskOnly);
        } else if (permissions.contains (new AllSessionsPermission ())) {
            // The all-sessions permission gives a session operator over every session, which is
            // checked before per-session rights.
            role = new SessionOperator (true, SessionPermission.NEW_OPERATOR_DEFAULT_ACTIONS);
        } else if (permissions.contains (new CreateSessionPermission ())) {
            // Only SessionPermission names are collected as managed sessions; if there are none,
            // the array is empty.
            ListIterator <RMPermission> permissionIterator = permissions.listIterator ();
            ArrayList <String> sessionsManaged = new ArrayList <String>();
            RMPermission permission;
            while (permissionIterator.hasNext()) {
                permission = permissionIterator.next ();
                if (permission instanceof SessionPermission)
                    sessionsManaged.add (permission.getName()); 
            }
            role = new SessionOperator (sessionsManaged.toArray (new String [] {}), SessionPermission.NEW_OPERATOR_DEFAULT_ACTIONS);
        } else if (permissions.contains(new LogonPermission())) {
            // Plain logon is checked last; an entry matching no rule gets a null role and is left
            // out of the role map.
            role = new Monitor();
        }
        return role;
    }
    
   /**
    * Simple toString method so we can display the access control list to the user nicely
    * @return the string representation of the ACL Result
    */
    
    public String toString(){
        String newline = System.getProperty ("line.separator");
        StringBuffer text = new StringBuffer();
        
        text.append (super.toString ()).append (newline);
        text.append ("ACCESS CONTROL LIST:").append (newline);
        
        // Shows "<null>" rather than failing when no list was given.
        if (getAccessControlList() == null) {
            text.append ("\t<null>");
        } else {
            Iterator<AccessControlListEntry> it = getAccessControlList().iterator();
            while(it.hasNext()) {
                text.append ("\t").append (it.next()).append (newline);
            }
        }
        
        return text.toString();
    }
}
