/*
 * Keeps the server's access control list in memory, loaded from the user database, and answers
 * permission checks for the caller's JAAS Subject. A single instance holds a map from each
 * principal to its directly granted permissions and a separate in-memory map from users to their
 * groups; a group's permissions count toward every user mapped to it. Every change method requires
 * the administrator permission. Most of them write the database first, inside one transaction when
 * several rows change, and update the in-memory list only once that write succeeds. They then post
 * an ACL-changed event. Before posting, the event step strips session permissions from
 * group-mapped users who hold neither a session-operator nor an administrator role.
 */
package com.ibm.csm.server.security;

import com.ibm.csm.auth.CertificateVerifier;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.communication.AccessControlListEvent;
import com.ibm.csm.common.permission.AdministratorPermission;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.permission.SessionPermission;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.security.AccessControlListEntry;
import com.ibm.csm.common.security.AccessControlListResult;
import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.CSMSecurityException;
import com.ibm.csm.common.security.UserListResult;
import com.ibm.csm.common.security.roles.Administrator;
import com.ibm.csm.common.security.roles.SessionOperator;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.CSMUserDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.user.UserMgr;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

public final class CSMAccessController {


  /**
   * Declared before instance, so this initializer runs first and the constructor's value from
   * configuration is the one that stays. If this line moved below instance, the flag would be
   * reset to false after construction. Only checkPermission reads it.
   */
  private static boolean disabled = false;


  /**
   * Created during class initialisation, so the first use of any static method loads the ACL from
   * the database through the constructor.
   */
  private static final CSMAccessController instance = new CSMAccessController();


  /**
   * Maps each principal, user or group, to a List of RMPermission granted directly to it. It is
   * volatile because refresh swaps in a whole new map, and every method reads the field afresh
   * rather than caching it across calls. The lists inside are plain ArrayLists, not synchronized
   * ones.
   */
  private volatile Map permissionsMap = Collections.synchronizedMap(new HashMap());


  /**
   * Maps a user principal to a CSMGroupPrincipal array. Only mapGroupsToUser fills it, refresh
   * never reloads it, and a missing or null value is treated everywhere as "no groups".
   */
  private Map groupMappings = Collections.synchronizedMap(new HashMap());


  /**
   * Set while cleanResidualPermissions runs. The revokeAccess and grantPermissions calls made
   * inside that cleanup would otherwise post an event, which would start the cleanup again.
   */
  private static boolean cleaningResidualPermissions = false;


  /**
   * Loads the ACL before reading the switch. The switch defaults to false, so permission checks
   * stay enabled unless the configuration says otherwise.
   */
  private CSMAccessController() {

    refresh();

    disabled = CSMConfiguration.get("accesscontroller.disabled", false);

  }


  /**
   * Builds one entry per principal in the permissions map. Users who only appear in groupMappings
   * get no entry of their own here.
   */
  public static final AccessControlListResult getAccessControlList() throws CSMSecurityException {

    RMLog.log.entry(instance, "getAccessControlList");

    checkPermission(AdministratorPermission.permission);

    List aclEntries = new ArrayList();

    // Copies the keys into an array so that the loop below does not walk the live key set while
    // other threads change the map.
    CSMPrincipal[] principals = (CSMPrincipal[])instance.permissionsMap.keySet().toArray(new CSMPrincipal[instance.permissionsMap.size()]);
    for (int i = 0; i < principals.length; i++) {

      // Each entry carries the principal's direct permissions followed by those of its mapped
      // groups, not just its own rows.
      List permissions = getPermissionsForUserAsList(principals[i]);

      AccessControlListEntry entry = new AccessControlListEntry(principals[i], permissions);

      aclEntries.add(entry);

    }

    // The result holds the live groupMappings map, not a copy.
    return new AccessControlListResult("IWNR4007I", new String[] {}, aclEntries, instance.groupMappings);

  }


  /**
   * Needs no administrator permission, because getPermissionsForUser skips that check when the
   * principal equals the current user.
   */
  public static final AccessControlListResult getPermissionsForCurrentUser() {

    return getPermissionsForUser(getCurrentUser());

  }


  public static final AccessControlListResult getPermissionsForUser(CSMPrincipal principal) {

    // A caller may always read their own permissions; reading anyone else's needs the
    // administrator permission. getCurrentUser does not consult the disabled flag, so this throws
    // when there is no Subject even while checks are off.
    if (!getCurrentUser().equals(principal))
      checkPermission(AdministratorPermission.permission);

    List permissions = getPermissionsForUserAsList(principal);

    AccessControlListEntry entry = new AccessControlListEntry(principal, permissions);

    List aclEntries = new ArrayList();

    aclEntries.add(entry);

    return new AccessControlListResult("IWNR4007I", new String[] {}, aclEntries, instance.groupMappings);

  }


  /**
   * Returns a new list, so callers can change it without touching the map. It holds the direct
   * permissions first, then each mapped group's permissions in array order, with no deduplication.
   * For example, direct [A] with groups G1=[B] and G2=[A] yields [A, B, A]. A principal with no
   * rows and no groups yields an empty list.
   */
  private static final List getPermissionsForUserAsList(CSMPrincipal principal) {

    List permissions = new ArrayList();

    List fromPrincipalList = (List)instance.permissionsMap.get(principal);

    if (fromPrincipalList == null) {

      fromPrincipalList = new ArrayList();

    }

    permissions.addAll(fromPrincipalList);

    CSMGroupPrincipal[] groupPrincipals = (CSMGroupPrincipal[])instance.groupMappings.get(principal);

    for (int j = 0; ((groupPrincipals != null) && (j < groupPrincipals.length)); j++) {

      List fromGroupList = (List)instance.permissionsMap.get(groupPrincipals[j]);

      if (fromGroupList != null) {

        permissions.addAll(fromGroupList);

      }

    }


    return permissions;

  }


  /**
   * Replaces the principal's whole group array rather than merging with the old one. The mapping
   * lives only in memory, so it is lost when the server restarts. Passing null makes the user
   * groupless.
   */
  public static final void mapGroupsToUser(CSMPrincipal principal, CSMGroupPrincipal[] groups)
                                           throws CSMSecurityException {

    checkPermission(AdministratorPermission.permission);

    instance.groupMappings.put(principal, groups);

    fireAccessControlListChangedEvent();

  }


  /**
   * Wraps the single permission in an array so it takes the same transactional path as
   * grantPermissions.
   */
  public static final CmdResult grantPermission(CSMPrincipal principal, RMPermission permission)
                                                throws CSMSecurityException {

    RMLog.log.entry(instance, "grantPermission - principal = " + principal + ", permission = " + permission);

    CmdResult result = grantPermissions(principal, new RMPermission[] {permission});

    // The event is posted here only when the inner call returned an INFO_RESULT.
    if (result.getResultType() == CmdResult.INFO_RESULT) {
      fireAccessControlListChangedEvent();
    }

    RMLog.log.exit(instance, "grantPermission");

    return result;

  }


  /**
   * Runs the whole grant in one transaction. It turns off auto-commit, does every row change
   * through the private grantPermissions, and then either rolls back and returns that method's
   * error or commits. Only after the commit does it replace the principal's in-memory list. The
   * handler is closed on every path.
   */
  public static final CmdResult grantPermissions(CSMPrincipal principal, RMPermission[] permissions)
                                                 throws CSMSecurityException {

    RMLog.log.entry(instance, "grantPermissions - principal = " + principal);

    CSMUserDBCmdHandler dbHandler = new CSMUserDBCmdHandler();

    CmdResult cmdResult = null;

    // Place all DB command inside of a single transaction
    try {

      // With auto-commit off, each grantPermission and updatePermission row below joins one
      // transaction. A failure partway through can then be undone by a single rollback.
      dbHandler.setAutoCommit(false);
    }
    catch (CSMDBException e) {
      RMLog.log.exception(instance, "grantPermissions", e);

      try {

        dbHandler.close();
      }
      catch (Exception ex) {
      }
      // If the transaction cannot be started, nothing has been written and memory is unchanged, so
      // the method returns without calling the private grant.
      cmdResult = new CmdResult("IWNR4011E", new String[] {e.getClass().getName(), e.getMessage()});

      RMLog.log.message(instance, "grantPermissions", cmdResult);

      return cmdResult;

    }

    // grant the permissions to the user

    MutexResult mutexResult = grantPermissions(dbHandler, principal, permissions);

    // The private method worked on a copy of the list, so rolling back the database is enough to
    // leave both stores as they were before the call.
    if (mutexResult.getCmdResult() != null) { // error occurred

      try {

        dbHandler.rollback();
      }
      catch (CSMDBException e) {
        RMLog.log.exception(instance, "grantPermissions", e);
      }
      finally {
        try {

          dbHandler.close();
        }
        catch (CSMDBException e) {
        }
      }

      RMLog.log.message(instance, "grantPermissions", mutexResult.getCmdResult());

      return mutexResult.getCmdResult();

    }

    // Attempt to commit the new permission list to the store
    try {

      RMLog.log.trace(instance, "grantPermissions", "Committing transaction");

      // The commit comes before the in-memory put. getUpdatedPermissions, called in that put, is
      // also the point where deferred merges of already-held permissions are applied, so a failed
      // commit leaves them unmerged.
      dbHandler.commit();

      // now also commit the changes to memory
      instance.permissionsMap.put(principal, mutexResult.getUpdatedPermissions());

      fireAccessControlListChangedEvent();

      cmdResult = new CmdResult("IWNR4012I", new String[] {principal.getName()});

      RMLog.log.message(instance, "grantPermissions", cmdResult);

    }
    catch (Exception e) {
      RMLog.log.exception(instance, "grantPermissions", e);

      // This catches a failed commit and exceptions from the event and message steps. When the
      // commit throws, the in-memory list is not replaced.
      cmdResult = new CmdResult("IWNR4011E", new String[] {e.getClass().getName(), e.getMessage()});

      RMLog.log.message(instance, "grantPermissions", cmdResult);

    }
    finally {

      try {

        dbHandler.close();
      }
      catch (CSMDBException e) {
      }

    }

    return cmdResult;

  }


  /**
   * Does the database work for a grant but never commits, rolls back or closes; the caller owns
   * the transaction. On success the MutexResult holds the principal's current list plus the new
   * permissions. On failure it holds a CmdResult, and callers branch on getCmdResult() being
   * non-null.
   */
  private static final MutexResult grantPermissions(CSMUserDBCmdHandler dbHandler, CSMPrincipal principal, RMPermission[] permissions)
                                                    throws CSMSecurityException {

    RMLog.log.entry(instance, "grantPermissions - principal = " + principal);

    // The check sits here, so grantRole and setRole, which call this after starting their
    // transaction, are covered as well as grantPermissions.
    checkPermission(AdministratorPermission.permission);

    MutexResult mutexResult = new MutexResult();

    // The permissions array is checked before the principal, so a call with both null reports the
    // null-permissions key.
    if (permissions == null) {

      RMLog.log.error(instance, "grantPermissions", "Null permissions passed in as argument.");

      mutexResult.setCmdResult(new CmdResult("IWNR4008E", null));

      return mutexResult;

    }

    if (principal == null) {

      RMLog.log.error(instance, "grantPermissions", "Null principal passed in as argument.");

      mutexResult.setCmdResult(new CmdResult("IWNR4009E", null));

      return mutexResult;

    }

    StringBuffer sb = new StringBuffer("Permissions: ");

    for (int i = 0; i < permissions.length; i++) {

      if (i != 0) {

        sb.append(", ");

      }


      sb.append(permissions[i]);

    }

    RMLog.log.debug(instance, "grantPermissions", sb.toString());

    // The existence check is on by default. With it on, granting to an internal (type 3) principal
    // always fails, because doesPrincipalExist returns false for that type.
    if (CSMConfiguration.get("accesscontroller.principals.mustexist", true) && !doesPrincipalExist(principal)) {

      RMLog.log.error(instance, "grantPermissions", "The principal specified does not exist in the user registry: " + principal);

      mutexResult.setCmdResult(new CmdResult("IWNR4020E", null));

      return mutexResult;

    }

    CmdResult cmdResult = null;

    // If the principal has no entry yet, an empty list is stored in the map at this point, before
    // anything is committed. doesPrincipalHaveAnyPermissions still reports false for it, because
    // the list is empty.
    List userPermissions = (List)instance.permissionsMap.get(principal);

    if (userPermissions == null) {

      userPermissions = new ArrayList();

      instance.permissionsMap.put(principal, userPermissions);

    }

    // A shallow copy: it holds the same permission objects as the live list. Additions go only to
    // the copy, which the caller puts in the map after the commit.
    ArrayList copyOfPermissions = new ArrayList(userPermissions.size());

    ListIterator iterator = userPermissions.listIterator();

    while (iterator.hasNext()) {

      copyOfPermissions.add(iterator.next());

    }

    // iterate over each permission
    try {

      for (int i = 0; i < permissions.length; i++) {

        RMPermission perm = permissions[i];

        SessionPermission sessionPerm = null;

        if (perm instanceof SessionPermission) {

          sessionPerm = (SessionPermission)perm;

          // A session permission whose session has no state manager is skipped, not failed. The
          // warning flag lets grantRole and setRole report it, and the other permissions are still
          // granted.
          if (CSM.getSessionMgr().getSessionStateMgr(sessionPerm.getName()) == null) {

            mutexResult.setResourceWarning(true);

            RMLog.log.error(instance, "grantPermission", "Resource requested " + sessionPerm.getName() + " does not exist - continuing on.");

            continue;

          }

        }

        // If an equal permission is already held, it is updated in the database and merged with
        // combinePermissions once the updated permissions are taken after the commit. Otherwise it
        // is inserted and added. Either way, duplicates do not pile up in the list.
        int pos = copyOfPermissions.indexOf(perm);

        // Example: the copy holds [S(a)] and the input is [S(a), S(b)]. S(a) is found at 0, so a
        // merge is queued and its row updated. S(b) gives -1, so its row is inserted and the copy
        // becomes [S(a), S(b)]. A permission repeated in the input array is also found on its
        // second pass and so is updated, not inserted.
        if (pos < 0) {

          // add the permission to the user's access list in the database
          dbHandler.grantPermission(principal.getName(), perm, principal.getType());
          copyOfPermissions.add(perm);

        }
        else {

          mutexResult.addCombine((RMPermission)copyOfPermissions.get(pos), perm);
          dbHandler.updatePermission(principal.getName(), perm, principal.getType());

        }

      }

    }
    catch (Exception e) {
      // Any exception stops the loop partway. Rows already written stay in the open transaction
      // until the caller rolls it back.
      RMLog.log.exception(instance, "grantPermissions", e);

      cmdResult = new CmdResult("IWNR4011E", new String[] {e.getClass().getName(), e.getMessage()});

    }

    // Exactly one of the two setters runs here, so the caller sees either the updated list or an
    // error, never both.
    if (cmdResult == null) {

      mutexResult.setUpdatedPermissions(copyOfPermissions);

    }
    else {

      mutexResult.setCmdResult(cmdResult);

    }

    RMLog.log.exit(instance, "grantPermissions");

    return mutexResult;

  }


  /**
   * Grants every permission of the role on top of what the principal already holds; nothing
   * existing is revoked. The role and principal are checked before a transaction is opened, so
   * those errors need no rollback.
   */
  public static final CmdResult grantRole(CSMPrincipal principal, CSMUserRole role)
                                          throws CSMSecurityException {

    RMLog.log.entry(instance, "grantRole - principal = " + principal + ", role = " + (role == null ? "null" : role.getClass().toString()));

    checkPermission(AdministratorPermission.permission);

    if (role == null) {

      RMLog.log.error(instance, "grantRole", "Null role passed in as argument.");

      return new CmdResult("IWNR4019E", null);

    }

    if (principal == null) {

      RMLog.log.error(instance, "grantRole", "Null principal passed in as argument.");

      return new CmdResult("IWNR4009E", null);

    }

    CSMUserDBCmdHandler dbHandler = new CSMUserDBCmdHandler();

    CmdResult cmdResult = null;

    // Place all DB command inside of a single transaction
    try {

      dbHandler.setAutoCommit(false);
    }
    catch (CSMDBException e) {
      RMLog.log.exception(instance, "grantRole", e);

      try {

        dbHandler.close();
      }
      catch (CSMDBException ex) {
      }

      cmdResult = new CmdResult("IWNR4011E", new String[] {e.getClass().getName(), e.getMessage()});

      RMLog.log.message(instance, "grantRole", cmdResult);

      return cmdResult;

    }

    // grant the permissions to the user
    RMPermission[] permissionsArr = (RMPermission[])role.getPermissions().toArray(new RMPermission[0]);

    // A role with no permissions passes an empty array, which writes nothing and still ends in a
    // successful commit and the role's message.
    MutexResult mutexResult = grantPermissions(dbHandler, principal, permissionsArr);

    // error occurred
    if (mutexResult.getCmdResult() != null) {


      try {

        dbHandler.rollback();
      }
      catch (CSMDBException e) {
        RMLog.log.exception(instance, "grantRole", e);
      }
      finally {

        try {

          dbHandler.close();
        }
        catch (CSMDBException e) {
        }

      }

      RMLog.log.message(instance, "grantRole", mutexResult.getCmdResult());

      return mutexResult.getCmdResult();

    }

    // Attempt to commit the new permission list to the store
    try {

      RMLog.log.trace(instance, "grantRole", "Committing transaction");

      dbHandler.commit();

      // now also commit the changes to memory
      instance.permissionsMap.put(principal, mutexResult.getUpdatedPermissions());

      fireAccessControlListChangedEvent();

      String messageKey = role.getMessageKey();

      // When a session named by the role did not exist, the role's own message key gives way to a
      // warning key. The other permissions are still committed.
      if (mutexResult.getResourceWarning()) { // a resource looks missing

        messageKey = "IWNR4025W";

      }


      cmdResult = new CmdResult(messageKey, new String[] {principal.getName()});

      RMLog.log.message(instance, "grantRole", cmdResult);

    }
    catch (Exception e) {
      RMLog.log.exception(instance, "grantRole", e);

      cmdResult = new CmdResult("IWNR4011E", new String[] {e.getClass().getName(), e.getMessage()});

      RMLog.log.message(instance, "grantRole", cmdResult);

    }
    finally {


      try {

        dbHandler.close();
      }
      catch (CSMDBException e) {
      }

    }

    return cmdResult;

  }


  /**
   * Replaces all of a principal's permissions with those of the role in one transaction: it
   * revokes every row, then grants the role's permissions. Two guards run first. The current user,
   * if a direct administrator, cannot give themselves a non-administrator role. Nor may anyone
   * reset the one group through which they hold administrator rights. On success it reports each
   * session permission gained or lost.
   */
  public static final CmdResult setRole(CSMPrincipal principal, CSMUserRole role)
                                        throws CSMSecurityException {

    RMLog.log.entry(instance, "setRole - principal = " + principal);

    checkPermission(AdministratorPermission.permission);

    if (role == null) {

      RMLog.log.error(instance, "setRole", "Null role passed in as argument.");

      CmdResult cmdResult = new CmdResult("IWNR4019E", null);

      RMLog.log.message(instance, "setRole", cmdResult);

      return cmdResult;

    }

    if (principal == null) {

      RMLog.log.error(instance, "setRole", "Null principal passed in as argument.");

      CmdResult cmdResult = new CmdResult("IWNR4009E", null);

      RMLog.log.message(instance, "setRole", cmdResult);

      return cmdResult;

    }

    // getCurrentUser throws when there is no Subject, so this method cannot run outside an
    // authenticated call, even when the checks are disabled.
    CSMPrincipal current = getCurrentUser();

    List currentUserPermissions = (List)instance.permissionsMap.get(current);


    // Only the current user's direct permissions count here. Administrator rights that come solely
    // through a group do not trigger the self-demotion guard; the group check below handles that
    // case.
    boolean isAdministrator = currentUserPermissions != null &&
			currentUserPermissions.contains(new AdministratorPermission());

    // don't let the admin remove themselves as an admin -
    // we don't want to lock them out from their console!!

    if (principal.equals(current)) {

      if (!(role instanceof Administrator) &&
              isAdministrator) {

        RMLog.log.error(instance, "setRole", "Administrator cannot change own role.");

        CmdResult cmdResult = new CmdResult("IWNR4024E", new String[] {principal.getName()});

        RMLog.log.message(instance, "setRole", cmdResult);

        return cmdResult;

      }

    }

    // check group permissions to make sure current administrator will still remain an administrator
    // if the current admin was granted access based solely on group privileges.

    if (principal instanceof CSMGroupPrincipal &&
            getNumberOfSourcesForPermission(current, new AdministratorPermission()) == 1) {

      // This runs only when the current user holds the administrator permission from exactly one
      // source. Example: the user has no direct grant and groups [G1, G2], and only G1 holds it.
      // Then setRole(G1, ...) is refused, while setRole(G2, ...) finds G2 without the permission
      // and breaks out of the loop. If the single source is the direct grant, the target group
      // cannot hold it, so the call also passes.
      CSMGroupPrincipal[] groupPrincipals = (CSMGroupPrincipal[])instance.groupMappings.get(current);

      for (int j = 0; ((groupPrincipals != null) && (j < groupPrincipals.length)); j++) {

        if (groupPrincipals[j].equals(principal)) {

          List groupPermissions = (List)instance.permissionsMap.get(groupPrincipals[j]);

          if (groupPermissions != null &&
                  groupPermissions.contains(new AdministratorPermission())) {

            RMLog.log.error(instance, "setRole", "Current user is trying to revoke the group access which gives them administrative rights - denying.");

            CmdResult cmdResult = new CmdResult("IWNR4023E", null);

            RMLog.log.message(instance, "setRole", cmdResult);

            return cmdResult;

          }
          else {

            break;

          }

        }

      }


    }


    // The revoke-all and the grants below must share one transaction so that a failed grant can
    // restore the old rows by rollback.
    CSMUserDBCmdHandler dbHandler = new CSMUserDBCmdHandler();

    CmdResult cmdResult = null;

    // Place all DB command inside of a single transaction
    try {

      dbHandler.setAutoCommit(false);
    }
    catch (CSMDBException e) {
      RMLog.log.exception(instance, "setRole", e);

      try {

        dbHandler.close();
      }
      catch (Exception ex) {
      }

      cmdResult = new CmdResult("IWNR4011E", new String[] {e.getClass().getName(), e.getMessage()});

      RMLog.log.message(instance, "setRole", cmdResult);

      return cmdResult;

    }


    // Revoke all current permissions
    try {

      // A failed revoke is rolled back at once. Memory is not touched before this point, so
      // nothing needs restoring.
      dbHandler.revokeAllPermissions(principal);

    }
    catch (CSMDBException e) {
      RMLog.log.exception(instance, "setRole", e);

      try {

        dbHandler.rollback();
      }
      catch (Exception ex) {
      }

      try {

        dbHandler.close();
      }
      catch (CSMDBException ex) {
      }

      cmdResult = new CmdResult("IWNR4011E", new String[] {e.getClass().getName(), e.getMessage()});

      RMLog.log.message(instance, "setRole", cmdResult);

      return cmdResult;

    }

    // The old list is taken out of memory so that the grant starts from an empty copy and inserts
    // every role permission afresh, matching the rows just deleted. The removed list is kept to
    // restore on failure and to compute the gained and lost messages.
    List revokedPermissions = (List)instance.permissionsMap.remove(principal);

    // grant the permissions to the user

    RMPermission[] permissionsArr = (RMPermission[])role.getPermissions().toArray(new RMPermission[0]);

    // If the grant put an empty list in the map for this principal, that list is overwritten
    // either by the restore below or by the put after the commit.
    MutexResult mutexResult = grantPermissions(dbHandler, principal, permissionsArr);

    // error occurred
    if (mutexResult.getCmdResult() != null) {


      try {

        RMLog.log.trace(instance, "setRole", "Failed to set role properly - aborting transaction.");

        dbHandler.rollback();
      }
      catch (CSMDBException e) {
        RMLog.log.exception(instance, "setRole", e);
      }
      finally {

        try {

          dbHandler.close();
        }
        catch (CSMDBException e) {
        }

      }

      // Restores the pre-call list after a rollback. A principal that had no entry before the call
      // has none put back.
      if (revokedPermissions != null) {

        instance.permissionsMap.put(principal, revokedPermissions);

      }

      RMLog.log.message(instance, "setRole", mutexResult.getCmdResult());

      return mutexResult.getCmdResult();

    }

    // Attempt to commit the new permission list to the store
    try {

      RMLog.log.trace(instance, "setRole", "Committing transaction");

      // Commit first, then memory, as in grantPermissions. getUpdatedPermissions applies queued
      // merges on its first call only, so the repeated calls below return the list without merging
      // again.
      dbHandler.commit();

      // now also commit the changes to memory
      instance.permissionsMap.put(principal, mutexResult.getUpdatedPermissions());

      fireAccessControlListChangedEvent();

      String messageKey = role.getMessageKey();

      if (mutexResult.getResourceWarning()) {

        messageKey = "IWNR4025W";

      }

      RMLog.log.trace(instance, "setRole", "grant key permission is " + messageKey);

      // report session permissions that were added and removed:
      RMCmdResult result = new RMCmdResult(messageKey, new String[] {principal.getName()});

      // Lists each session permission in the new set that was not held before. Example: old [S(a),
      // S(b)] and new [S(b), S(c)] yield one added message, for c.
      if (mutexResult.getUpdatedPermissions() != null) {

        Iterator permScan = mutexResult.getUpdatedPermissions().iterator();

        while (permScan.hasNext()) {

          Object permission = permScan.next();

          if (revokedPermissions == null ||
                  !revokedPermissions.contains(permission)) { // permission the user did not have before

            if (permission instanceof SessionPermission) {

              SessionPermission perm = (SessionPermission)permission;

              result.appendMsg("IWNR4026I", new String[] {perm.getName(), principal.getName()});

            }

          }

        }

      }

      // Lists each old session permission missing from the new set. It reports nothing when the
      // new set holds the administrator permission. Continuing the example above, a is reported as
      // removed; after switching to an Administrator role, none would be.
      if (revokedPermissions != null) {

        Iterator permScan = revokedPermissions.iterator();

        while (permScan.hasNext()) {

          Object permission = permScan.next();

          if ((mutexResult.getUpdatedPermissions() == null ||
                    (!mutexResult.getUpdatedPermissions().contains(permission) &&
                    !mutexResult.getUpdatedPermissions().contains(AdministratorPermission.permission))) && // if updated permission list does not have this perm and does not contain the administrator permission
                    permission instanceof SessionPermission) {

            SessionPermission perm = (SessionPermission)permission;

            result.appendMsg("IWNR4027I", new String[] {perm.getName(), principal.getName()});

          }

        }

      }

      RMLog.log.message(instance, "setRole", result);

      return result;

    }
    catch (CSMDBException e) {
      // The success path returns from inside the try, so this block's result is returned only
      // after a database failure. The finally closes the handler on both paths.
      RMLog.log.exception(instance, "setRole", e);

      cmdResult = new CmdResult("IWNR4011E", new String[] {e.getClass().getName(), e.getMessage()});

      RMLog.log.message(instance, "setRole", cmdResult);

    }
    finally {


      try {

        dbHandler.close();
      }
      catch (CSMDBException e) {
      }

    }

    return cmdResult;

  }


  /**
   * Removes one permission with a single database call and no explicit transaction. It refuses a
   * principal that holds no direct permissions.
   */
  public static final CmdResult revokePermission(CSMPrincipal principal, RMPermission permission)
                                                 throws CSMSecurityException {

    RMLog.log.entry(instance, "revokePermission - principal = " + principal + ", permission = " + permission);

    checkPermission(AdministratorPermission.permission);

    if (permission == null) {

      RMLog.log.error(instance, "revokePermission", "Null permission passed in as argument.");

      CmdResult cmdResult = new CmdResult("IWNR4008E", null);

      RMLog.log.message(instance, "revokePermission", cmdResult);

      return cmdResult;

    }

    if (principal == null) {

      RMLog.log.error(instance, "revokePermission", "Null principal passed in as argument.");

      CmdResult cmdResult = new CmdResult("IWNR4009E", null);

      RMLog.log.message(instance, "revokePermission", cmdResult);

      return cmdResult;

    }

    // A principal with group-derived permissions only is still rejected here, because this check
    // looks at direct grants alone.
    if (!doesPrincipalHaveAnyPermissions(principal)) {

      RMLog.log.error(instance, "revokePermission", "Principal specified doesn't have any permissions.");

      String messageKey = (principal instanceof CSMGroupPrincipal) ? "IWNR4022E" : "IWNR4021E";

      CmdResult cmdResult = new CmdResult(messageKey, new String[] {principal.getName()});

      RMLog.log.message(instance, "revokePermission", cmdResult);

      return cmdResult;

    }


    // The self-lockout guards apply only to the administrator permission; revoking any other
    // permission from oneself is allowed.
    if (permission instanceof AdministratorPermission) {

      CSMPrincipal current = getCurrentUser();

      if (current.equals(principal)) {

        RMLog.log.error(instance, "revokePermission", "Current user is trying to revoke their own administrative access - denying.");

        CmdResult cmdResult = new CmdResult("IWNR4024E", new String[] {principal.getName()});

        RMLog.log.message(instance, "revokePermission", cmdResult);

        return cmdResult;

      }
      else if (principal instanceof CSMGroupPrincipal &&
              getNumberOfSourcesForPermission(current, permission) == 1) {

        // Same rule as in setRole. A group cannot lose the administrator permission when it is the
        // current user's only source of it; a grant on the user's own record or on another group
        // counts as a second source.
        CSMGroupPrincipal[] groupPrincipals = (CSMGroupPrincipal[])instance.groupMappings.get(current);

        for (int j = 0; ((groupPrincipals != null) && (j < groupPrincipals.length)); j++) {

          if (groupPrincipals[j].equals(principal)) {

            List groupPermissions = (List)instance.permissionsMap.get(groupPrincipals[j]);

            if (groupPermissions != null &&
                    groupPermissions.contains(permission)) {

              RMLog.log.error(instance, "revokePermission", "Current user is trying to revoke the group access which gives them administrative rights - denying.");

              CmdResult cmdResult = new CmdResult("IWNR4023E", null);

              RMLog.log.message(instance, "revokePermission", cmdResult);

              return cmdResult;

            }

            break;

          }

        }

      }

    }
    // remove the permission from the user's access list
    CSMUserDBCmdHandler dbHandler = new CSMUserDBCmdHandler();

    try {

      // The database row goes first. Memory changes only if that call does not throw, so a failure
      // leaves both stores as they were.
      dbHandler.revokePermission(principal.getName(), permission);

      List userPermissions = (List)instance.permissionsMap.get(principal);

      if (userPermissions != null) {

        // List.remove(Object) drops the first element equal to the permission, so only one copy
        // goes if several are present.
        userPermissions.remove(permission);

      }

      fireAccessControlListChangedEvent();

    }
    catch (CSMDBException e) {
      RMLog.log.exception(instance, "revokePermission", e);

      CmdResult cmdResult = new CmdResult("IWNR4011E", new String[] {e.getClass().getName(), e.getMessage()});

      RMLog.log.message(instance, "revokePermission", cmdResult);

      return cmdResult;

    }
    finally {


      try {

        dbHandler.close();
      }
      catch (CSMDBException e) {
      }

    }

    RMLog.log.exit(instance, "revokePermission");

    CmdResult cmdResult = new CmdResult("IWNR4013I", new String[] {principal.getName()});

    RMLog.log.message(instance, "revokePermission", cmdResult);

    return cmdResult;

  }


  /**
   * Revokes every permission the principal holds directly, in one transaction. The role argument
   * is used only to decide whether the administrator guards run; the loop does not filter by the
   * role's permissions.
   */
  public static final CmdResult revokeRole(CSMPrincipal principal, CSMUserRole role)
                                           throws CSMSecurityException {

    RMLog.log.entry(instance, "revokeRole - principal = " + principal + ", role = " + (role == null ? "null" : role.getClass().getName()));

    checkPermission(AdministratorPermission.permission);

    if (role == null) {

      RMLog.log.error(instance, "revokeRole", "Null role passed in as argument.");

      CmdResult cmdResult = new CmdResult("IWNR4019E", null);

      RMLog.log.message(instance, "revokeRole", cmdResult);

      return cmdResult;

    }

    if (principal == null) {

      RMLog.log.error(instance, "revokeRole", "Null principal passed in as argument.");

      CmdResult cmdResult = new CmdResult("IWNR4009E", null);

      RMLog.log.message(instance, "revokeRole", cmdResult);

      return cmdResult;

    }

    if (!doesPrincipalHaveAnyPermissions(principal)) {

      RMLog.log.error(instance, "revokeRole", "Principal specified doesn't have any permissions.");

      String messageKey = (principal instanceof CSMGroupPrincipal) ? "IWNR4022E" : "IWNR4021E";

      CmdResult cmdResult = new CmdResult(messageKey, new String[] {principal.getName()});

      RMLog.log.message(instance, "revokeRole", cmdResult);

      return cmdResult;

    }

    // The guards run only for an Administrator role and match those in revokePermission, with a
    // new AdministratorPermission standing in for the requested permission.
    if (role instanceof Administrator) {

      CSMPrincipal current = getCurrentUser();

      if (current.equals(principal)) {

        RMLog.log.error(instance, "revokeRole", "Current user is trying to revoke their own administrative access - denying.");

        CmdResult cmdResult = new CmdResult("IWNR4024E", new String[] {principal.getName()});

        RMLog.log.message(instance, "revokeRole", cmdResult);

        return cmdResult;

      }
      else if (principal instanceof CSMGroupPrincipal &&
              getNumberOfSourcesForPermission(current, new AdministratorPermission()) == 1) {

        CSMGroupPrincipal[] groupPrincipals = (CSMGroupPrincipal[])instance.groupMappings.get(current);

        for (int j = 0; ((groupPrincipals != null) && (j < groupPrincipals.length)); j++) {

          if (groupPrincipals[j].equals(principal)) {

            List groupPermissions = (List)instance.permissionsMap.get(groupPrincipals[j]);

            if (groupPermissions != null &&
                    groupPermissions.contains(new AdministratorPermission())) {

              RMLog.log.error(instance, "revokeRole", "Current user is trying to revoke the group access which gives them administrative rights - denying.");

              CmdResult cmdResult = new CmdResult("IWNR4023E", null);

              RMLog.log.message(instance, "revokeRole", cmdResult);

              return cmdResult;

            }

            break;

          }

        }

      }

    }

    CSMUserDBCmdHandler dbHandler = new CSMUserDBCmdHandler();
    CmdResult cmdResult = null;
    // Place all DB command inside of a single transaction

    try {

      dbHandler.setAutoCommit(false);
    }
    catch (CSMDBException e) {
      RMLog.log.exception(instance, "revokeRole", e);

      try {

        dbHandler.close();
      }
      catch (CSMDBException ex) {
      }

      cmdResult = new CmdResult("IWNR4011E", new String[] {e.getClass().getName(), e.getMessage()});

      RMLog.log.message(instance, "revokeRole", cmdResult);

      return cmdResult;

    }

    // The principal has at least one permission here, since doesPrincipalHaveAnyPermissions
    // passed, so the empty-list branch matters only if the map changed in between.
    List userPermissions = (List)instance.permissionsMap.get(principal);

    if (userPermissions == null) {

      userPermissions = new ArrayList();

      instance.permissionsMap.put(principal, userPermissions);

    }

    ArrayList copyOfPermissions = new ArrayList(userPermissions.size());

    ListIterator iterator = userPermissions.listIterator();

    while (iterator.hasNext()) {

      copyOfPermissions.add(iterator.next());

    }

    // revoke each permission the principal holds
    try {

      // Each permission is removed from the copy only after its row has been revoked. On success
      // the copy ends empty; on a failure midway it is discarded and the live list is left
      // unchanged.
      iterator = copyOfPermissions.listIterator();

      while (iterator.hasNext()) {

        RMPermission perm = (RMPermission)iterator.next();

        dbHandler.revokePermission(principal.getName(), perm);

        iterator.remove();

      }

    }
    catch (Exception e) {
      RMLog.log.exception(instance, "revokeRole", e);

      cmdResult = new CmdResult("IWNR4011E", new String[] {e.getClass().getName(), e.getMessage()});

    }

    // On success the principal keeps an empty list in the map, not a missing key; revokeAccess
    // removes the key instead. Either way, later revokes see no permissions.
    if (cmdResult == null) { // successful

      // commit the change into our store
      RMLog.log.trace(instance, "revokeRole", "Successfully revoked permissions - now committing the transaction.");

      try {

        dbHandler.commit();

        // update in memory
        instance.permissionsMap.put(principal, copyOfPermissions);

        fireAccessControlListChangedEvent();

        cmdResult = new CmdResult("IWNR4013I", new String[] {principal.getName()});
      }
      catch (CSMDBException e) {
        RMLog.log.exception(instance, "revokeRole", e);

        cmdResult = new CmdResult("IWNR4011E", new String[] {e.getClass().getName(), e.getMessage()});
      }

    }
    else { // failed -- rollback any changes

      RMLog.log.trace(instance, "revokeRole", "Failed to revoke permissions - aborting transaction.");

      try {

        dbHandler.rollback();
      }
      catch (CSMDBException e) {
        RMLog.log.exception(instance, "revokeRole", e);
      }

    }


    // Unlike the other methods, a failed close is logged here and not silently ignored.
    try {

      dbHandler.close();
    }
    catch (CSMDBException e) {
      RMLog.log.exception(instance, "revokeRole", e);
    }

    RMLog.log.message(instance, "revokeRole", cmdResult);

    RMLog.log.exit(instance, "revokeRole");

    return cmdResult;

  }


  /**
   * Deletes all of a principal's rows and its map entry without an explicit transaction. Revoking
   * one's own access is always refused, whether or not one is an administrator, and the
   * single-source group guard also applies.
   */
  public static final CmdResult revokeAccess(CSMPrincipal principal)
                                             throws CSMSecurityException {

    RMLog.log.entry(instance, "revokeAccess - principal = " + principal);

    checkPermission(AdministratorPermission.permission);

    if (principal == null) {

      RMLog.log.error(instance, "revokeAccess", "Null principal passed in as argument.");

      CmdResult cmdResult = new CmdResult("IWNR4009E", null);

      RMLog.log.message(instance, "revokeAccess", cmdResult);

      return cmdResult;

    }


    if (!doesPrincipalHaveAnyPermissions(principal)) {

      RMLog.log.error(instance, "revokeAccess", "Principal specified doesn't have any permissions.");

      String messageKey = (principal instanceof CSMGroupPrincipal) ? "IWNR4022E" : "IWNR4021E";

      CmdResult cmdResult = new CmdResult(messageKey, new String[] {principal.getName()});

      RMLog.log.message(instance, "revokeAccess", cmdResult);

      return cmdResult;

    }


    CSMPrincipal current = getCurrentUser();

    if (current.equals(principal)) {

      RMLog.log.error(instance, "revokeAccess", "Current user is trying to revoke their own access - denying.");

      CmdResult cmdResult = new CmdResult("IWNR4024E", new String[] {principal.getName()});

      RMLog.log.message(instance, "revokeAccess", cmdResult);

      return cmdResult;

    }
    else if (principal instanceof CSMGroupPrincipal &&
            getNumberOfSourcesForPermission(current, new AdministratorPermission()) == 1) {

      CSMGroupPrincipal[] groupPrincipals = (CSMGroupPrincipal[])instance.groupMappings.get(current);

      for (int j = 0; ((groupPrincipals != null) && (j < groupPrincipals.length)); j++) {

        if (groupPrincipals[j].equals(principal)) {

          List groupPermissions = (List)instance.permissionsMap.get(groupPrincipals[j]);

          if (groupPermissions != null &&
                  groupPermissions.contains(new AdministratorPermission())) {

            RMLog.log.error(instance, "revokeAccess", "Current user is trying to revoke the group access which gives them administrative rights - denying.");

            CmdResult cmdResult = new CmdResult("IWNR4023E", null);

            RMLog.log.message(instance, "revokeAccess", cmdResult);

            return cmdResult;

          }

          break;

        }

      }

    }

    CmdResult cmdResult = null;

    CSMUserDBCmdHandler dbHandler = new CSMUserDBCmdHandler();

    try {

      // The map entry is removed only after the database call succeeds. The group mapping for the
      // principal, if any, stays in place.
      dbHandler.revokeAllPermissions(principal);

      dbHandler.close();

      instance.permissionsMap.remove(principal);

      fireAccessControlListChangedEvent();

      cmdResult = new CmdResult("IWNR4013I", new String[] {principal.getName()});
    }
    catch (CSMDBException e) {
      RMLog.log.exception(instance, "revokeAccess", e);

      cmdResult = new CmdResult("IWNR4011E", new String[] {e.getClass().getName(), e.getMessage()});

    }
    finally {


      try {

        dbHandler.close();
      }
      catch (CSMDBException e) {
      }

    }

    RMLog.log.message(instance, "revokeAccess", cmdResult);

    return cmdResult;

  }


  /**
   * Returns normally when access is allowed and throws CSMSecurityException otherwise. It tries
   * each CSMPrincipal in the caller's Subject, first against its direct permissions and then
   * against its groups' permissions, and stops at the first match. An internal (type 3) principal
   * passes at once. When the checks are disabled, it passes without looking at the Subject.
   */
  public static final void checkPermission(RMPermission permission)
                                           throws CSMSecurityException {

    RMLog.log.entry(instance, "checkPermission - " + permission);

    if (disabled) {

      RMLog.log.exit(instance, "checkPermission - AccessController is disabled - returning silently.");

      return;

    }


    // The Subject is read from the current access-control context, so this only finds a user when
    // called inside a Subject.doAs for that user.
    Subject currentSubject = Subject.getSubject(AccessController.getContext());

    if (currentSubject == null) {

      RMLog.log.exit(instance, "checkPermission - Call came from system call??");

      throw new CSMSecurityException("no subjects??");

    }

    Set principals = currentSubject.getPrincipals();

    Iterator iterator = principals.iterator();

    while (iterator.hasNext()) {

      Object obj = iterator.next();

      if (obj instanceof CSMPrincipal) {

        RMLog.log.debug(instance, "checkPermission", "checking to see if principal " + obj + " has the permission " + permission);

        CSMPrincipal userPrincipal = (CSMPrincipal)obj;

        // Type 3 is the internal type, as in doesPrincipalExist, and bypasses every permission
        // check.
        if (userPrincipal.getType() == 3) { // internal principal

          RMLog.log.exit(instance, "checkPermission", "principal " + obj + " is internal and does not need authority.");

          return;

        }

        List permissions = (List)instance.permissionsMap.get(userPrincipal);

        if (permissions == null) {

          RMLog.log.debug(instance, "checkPermission", "principal " + obj + " has no permissions in the current environment.");

          permissions = new ArrayList();

        }

        RMLog.log.debug(instance, "checkPermission", "principal " + obj + " has " + permissions.size() + " permissions.");

        // Direct permissions are tried first; group permissions are gathered only if none of them
        // implies the request.
        if (impliesPermission(permissions, permission)) { // scan permission list

          return;

        }

        // User permission list doesn't have it --- now combine in
        // Group mappings and their permissions to check for permission

        RMLog.log.debug(instance, "checkPermission", "Now combining in Group mappings and their permissions to check for permission.");

        // The permissions of all mapped groups are pooled into one list, so a match in any group
        // grants access.
        CSMGroupPrincipal[] groupPrincipals = (CSMGroupPrincipal[])instance.groupMappings.get(userPrincipal);

        List groupPermissions = new ArrayList();

        for (int j = 0; ((groupPrincipals != null) && (j < groupPrincipals.length)); j++) {

          List fromGroupList = (List)instance.permissionsMap.get(groupPrincipals[j]);

          if (fromGroupList != null) {

            groupPermissions.addAll(fromGroupList);

          }

        }


        if (!groupPermissions.isEmpty()) {

          if (impliesPermission(groupPermissions, permission)) {

            return;

          }

        }

      }
      else {

        RMLog.log.debug(instance, "checkPermission", "principal class is " + obj.getClass());

      }


    }


    RMLog.log.exit(instance, "checkPermission - permission denied to resource.");

    // Reached when no CSMPrincipal in the Subject is granted access, including when the Subject
    // holds no CSMPrincipal at all.
    throw new CSMSecurityException("Permission denied.");

  }


  /**
   * Uses RMPermission.implies rather than equals, so a broader held permission can satisfy a
   * narrower request. It returns true at the first held permission that implies the request and
   * false for an empty list.
   */
  private static boolean impliesPermission(List permissions, RMPermission permission) {

    Iterator permIter = permissions.iterator();

    while ((permIter != null) && permIter.hasNext()) {

      RMPermission userPermission = (RMPermission)permIter.next();

      RMLog.log.debug(instance, "hasPermission", "userPermission is: " + userPermission + ", permission is: " + permission);

      if (userPermission.implies(permission)) {

        RMLog.log.exit(instance, "hasPermission - permission granted to resource.");

        return true;

      }

    }

    return false;

  }


  /**
   * Reloads the direct permissions from the database and publishes them by swapping the volatile
   * reference, so readers see either the old map or the new one. On a database error the previous
   * map is kept. During construction that is the initial empty map, which leaves no one with
   * permissions. Group mappings are not reloaded.
   */
  public final void refresh() {

    RMLog.log.entry(instance, "refresh");

    CSMUserDBCmdHandler dbHandler = new CSMUserDBCmdHandler();

    try {

      permissionsMap = Collections.synchronizedMap(dbHandler.getAccessControlList());
    }
    catch (CSMDBException e) {
      RMLog.log.exception(instance, "refresh", e);
    }
    finally {

      try {

        dbHandler.close();
      }
      catch (CSMDBException e) {
      }

      RMLog.log.exit(instance, "refresh");

    }

    return;

  }


  /**
   * Looks only at the principal's direct permissions using equals, so administrator rights held
   * through a group or by implication are not seen. It also does no caller check of its own.
   */
  public static final boolean isAdministrator(CSMPrincipal principal)
                                              throws CSMSecurityException {

    RMLog.log.entry(instance, "isAdministrator");

    List permissions = (List)instance.permissionsMap.get(principal);

    if (permissions == null) {

      RMLog.log.exit(instance, "isAdministrator - false");

      return false;

    }

    boolean admin = permissions.contains(AdministratorPermission.permission);

    RMLog.log.exit(instance, "isAdministrator - " + admin);

    return admin;

  }


  /**
   * Returns the first CSMPrincipal the Subject's principal set yields. It throws when there is no
   * Subject or no such principal, and it ignores the disabled flag.
   */
  public static final CSMPrincipal getCurrentUser() throws CSMSecurityException {

    RMLog.log.entry(instance, "getCurrentUser");

    Subject subject = Subject.getSubject(AccessController.getContext());

    if (subject == null) {

      RMLog.log.exit(instance, "getCurrentUser - No Current Subject!");

      throw new CSMSecurityException("No current subject!");

    }

    Set principals = subject.getPrincipals();

    Iterator iterator = principals.iterator();

    while (iterator.hasNext()) {

      Object next = iterator.next();

      if (next instanceof CSMPrincipal) {

        RMLog.log.exit(instance, "getCurrentUser - Current user is: " + next);

        return (CSMPrincipal)next;

      }

    }

    RMLog.log.exit(instance, "getCurrentUser - No RMPrincipals found!!");

    throw new CSMSecurityException("No RMPrincipals found!");

  }


  /**
   * Removes the session permission from every principal, first in the database with one call and
   * then in each in-memory list. It posts no ACL-changed event.
   */
  public static final CmdResult revokeAllAccessToSession(SessionPermission sessionPermission)
                                                         throws CSMSecurityException {

    RMLog.log.entry(instance, "revokeAllAccessToSession");

    checkPermission(AdministratorPermission.permission);

    // An empty name is rejected as well as null, since a nameless session permission cannot be
    // matched to any row.
    if (sessionPermission == null || sessionPermission.getName() == null || sessionPermission.getName().equals("")) {

      RMLog.log.exit(instance, "revokeAllAccessToSession - permission specified is null!");

      return new CmdResult("IWNR4014E", null);  // permission specified is null or has no name

    }

    CSMUserDBCmdHandler dbHandler = new CSMUserDBCmdHandler();

    // remove this permission from all users
    try {

      // If the database call fails, the method returns before touching memory; the finally still
      // closes the handler.
      dbHandler.revokeFromAll(sessionPermission);
    }
    catch (CSMDBException e) {
      RMLog.log.exception(instance, "revokeAllAccessToSession", e);

      return new CmdResult("IWNR4011E", new String[] {e.getClass().getName(), e.getMessage()});

    }
    finally {


      try {

        dbHandler.close();
      }
      catch (CSMDBException e) {
      }

    }

    // The map reference is read once, so the lock below and the iteration use the same map even if
    // refresh swaps the field meanwhile. Iterating a synchronizedMap's views requires holding the
    // map's own lock.
    Map currentMap = instance.permissionsMap;

    synchronized (currentMap) {

    Iterator permissionIter = currentMap.values().iterator();

    while (permissionIter.hasNext()) {

      List userPermissions = (List)permissionIter.next();

      // List.remove(Object) takes out one equal element per list, so a list holding the permission
      // twice keeps one copy.
      userPermissions.remove(sessionPermission);

    }

    }

    RMLog.log.exit(instance, "revokeAllAccessToSession");

    return new CmdResult("IWNR4015I", new String[] {sessionPermission.getName()});

  }


  /**
   * Answers false on every failure: a null principal, a registry result that is not INFO_RESULT, a
   * name not found, an unknown type, or any exception.
   */
  private static final boolean doesPrincipalExist(CSMPrincipal principal) {

    if (principal == null) {

      return false;

    }


    UserMgr userMgr = CSM.getUserManager();

    UserListResult result = null;

    try {

      // Types 0 to 3 are user, group, trusted client and internal, as the case labels say. Users
      // and groups are looked up in the user registry by name.
      switch (principal.getType()) {

        case 0: // user

          RMLog.log.debug(instance, "doesUserExist", "Principal specified is a user principal.");

          result = userMgr.getUserIDs(principal.getName(), 1);

          if (result.getResultType() != CmdResult.INFO_RESULT) {

            return false;

          }
          else if (!result.getNames().isEmpty()) {

            return true;

          }

          break;

        case 1: // group

          RMLog.log.debug(instance, "doesUserExist", "Principal specified is a group principal.");

          result = userMgr.getGroupNames(principal.getName(), 1);

          if (result.getResultType() != CmdResult.INFO_RESULT) {

            return false;

          }
          else if (!result.getNames().isEmpty()) {

            return true;

          }

          break;

        case 2: // trusted client

          RMLog.log.debug(instance, "doesUserExist", "Principal specified is a trusted client.");

          CertificateVerifier verifier = new CertificateVerifier();

          // A trusted client exists when the certificate verifier accepts its name as an alias.
          return verifier.isValidAlias(principal.getName());

        case 3: // internal

          RMLog.log.debug(instance, "doesUserExist", "Principal is an internal principal - can't validate against user registry.");

          // Internal principals are never reported as existing, so grants to them fail while the
          // existence check is on.
          return false;

        default:

          RMLog.log.debug(instance, "doesUserExist", "Unknown principal type: " + principal.getType() + " denying that user exists.");

          break;
      }


    }
    catch (Exception e) {

      RMLog.log.exception(instance, "doesUserExist", e);

      return false;

    }

    return false;

  }


  /**
   * True only for a non-empty direct list. Group-derived permissions do not count, and neither
   * does an empty list left by revokeRole.
   */
  private static final boolean doesPrincipalHaveAnyPermissions(CSMPrincipal principal) {

    if (principal == null) {

      return false;

    }

    List permissions = (List)instance.permissionsMap.get(principal);

    if (permissions == null) {

      return false;

    }

    return (!permissions.isEmpty());

  }


  /**
   * Counts the principal's direct grant plus each mapped group whose list holds an equal
   * permission. Matching uses contains, not implies. Example: a direct grant with groups G1 and
   * G2, where only G2 holds it, gives 2. The guards treat a count of 1 as the single source whose
   * loss would lock the user out.
   */
  private static final int getNumberOfSourcesForPermission(CSMPrincipal principal, RMPermission permission) {

    int permissionCount = 0;

    // first check direct permissions
    List permissions = (List)instance.permissionsMap.get(principal);

    if (permissions != null && permissions.contains(permission)) {

      ++permissionCount;

    }

    // next check group permissions
    CSMGroupPrincipal[] groupPrincipals = (CSMGroupPrincipal[])instance.groupMappings.get(principal);

    for (int j = 0; ((groupPrincipals != null) && (j < groupPrincipals.length)); j++) {

      List groupPermissions = (List)instance.permissionsMap.get(groupPrincipals[j]);

      if (groupPermissions != null && groupPermissions.contains(permission)) {

        ++permissionCount;

      }

    }

    return permissionCount;

  }


  /**
   * Runs the cleanup and then posts the full ACL to listeners. Failures are logged and swallowed,
   * so a change that is already committed is not reported as failed because the event could not be
   * sent.
   */
  private static final void fireAccessControlListChangedEvent() {

    // Nested calls made by the cleanup return here, so only the outermost call posts an event.
    if (cleaningResidualPermissions) {

      return;

    }


    try {

      cleanResidualPermissions();

      // Re-reads the ACL after the cleanup, so the posted event includes any changes the cleanup
      // made.
      AccessControlListResult result = getAccessControlList();

      RMLog.log.debug(instance, "fireAccessControlListChangedEvent", "Firing ACL Changed event...");

      EventService.postEvent(new AccessControlListEvent(result));

    }
    catch (Exception e) {

      RMLog.log.exception(instance, "fireAccessControlListChangedEvent", e);

    }

  }


  /**
   * For each user with a group mapping whose role is neither SessionOperator nor Administrator, it
   * drops any direct session permissions: it revokes all the user's access and then grants back
   * the non-session permissions. Users without a group mapping and non-user principals are
   * skipped.
   */
  private static final void cleanResidualPermissions() {

    // Requires the administrator permission before the guard flag is set. If this throws,
    // fireAccessControlListChangedEvent catches it and no event is posted.
    checkPermission(new AdministratorPermission());

    cleaningResidualPermissions = true;

    try {

      CSMPrincipal[] principals = (CSMPrincipal[])instance.permissionsMap.keySet().toArray(new CSMPrincipal[instance.permissionsMap.size()]);

      // The role of each principal comes from this snapshot, taken once before any revokes, so
      // cleanup in one pass does not change how later principals are judged.
      AccessControlListResult accessControlList = getAccessControlList();

      for (int i = 0; ((principals != null) && (i < principals.length)); i++) {

        // Only type 0 users that have an entry in groupMappings qualify.
        if (principals[i].getType() == 0 && // user principal
                instance.groupMappings.get(principals[i]) != null) {

          List permissions = (List)instance.permissionsMap.get(principals[i]);

          ArrayList copyOfPermissions = new ArrayList(permissions.size());

          Iterator iterator = permissions.iterator();

          while (iterator.hasNext()) {

            copyOfPermissions.add(iterator.next());

          }

          ListIterator footPrintIterator = copyOfPermissions.listIterator();

          List nonSessionList = new ArrayList();

          boolean containsSessionPermissions = false;

          while (footPrintIterator.hasNext()) {

            RMPermission perm = (RMPermission)footPrintIterator.next();

            if (perm instanceof SessionPermission) {

              containsSessionPermissions = true;

            }
            else {

              nonSessionList.add(perm);

            }

          }

          CSMUserRole role = accessControlList.getRole(principals[i]);

          // Example: a user with direct [S(x), P], where P is not a session permission, and a role
          // other than the two named loses all access and then gets [P] back. With only [P],
          // nothing is done.
          if (role == null || (!(role instanceof SessionOperator) && !(role instanceof Administrator))) {

            if (containsSessionPermissions) { // no role?  no need for perms

              RMLog.log.debug(instance, "cleanResidualPermissions", "Revoking access for " + principals[i]);

              // revokeAccess and the grant below each open their own database handler and commit
              // separately. revokeAccess refuses the current user, so that user's permissions stay
              // in place.
              CmdResult res = revokeAccess(principals[i]);

              RMLog.log.debug(instance, "cleanResidualPermissions", "Results from revoking access for " + principals[i] + " = " + res.toString());

              // Non-session permissions are re-granted through the public path, which runs its own
              // transaction and checks.
              if (nonSessionList.size() > 0) { // if still have something in other list, set back

                RMLog.log.debug(instance, "cleanResidualPermissions", "Granting additional permissions back to " + principals[i]);

                res = grantPermissions(principals[i], (RMPermission[])nonSessionList.toArray(new RMPermission[0]));

                RMLog.log.debug(instance, "cleanResidualPermsissions", "Grant attempt of permissions for " + principals[i] + " = " + res.toString());

              }

            }
            else {

              RMLog.log.debug(instance, "cleanResidualPermsissions", "No session permissions --- no need to cleanup");

            }

          }

        }

      }
    }
    catch (Exception e) {

      RMLog.log.exception(instance, "cleanResidualPermissions", e);

    }
    finally {

      // Cleared in finally so that an exception during the cleanup cannot block every later event.
      cleaningResidualPermissions = false;

    }

  }


  /**
   * Carries the outcome of the private grantPermissions back to its caller. It holds either the
   * updated permission list or an error result, plus a flag for skipped sessions and the merges to
   * apply once the transaction commits.
   */
  private static class MutexResult {

    private List updatedPermissions;
    private CmdResult result;
    private boolean resourceWarning = false;
    private List pendingCombines = new ArrayList();


    /**
     * Holds the pair until getUpdatedPermissions runs, so that a rolled-back grant never calls
     * combinePermissions on the permission already held, which is the same object as in the live
     * list.
     */
    public void addCombine(RMPermission existing, RMPermission perm) { // merged when the updated perms are taken

      pendingCombines.add(new RMPermission[] {existing, perm});
    }


    /**
     * Clearing the result here and the list in setCmdResult leaves only the last outcome set, so
     * callers can branch on getCmdResult() alone.
     */
    public void setUpdatedPermissions(List l) { // success path contains updated perms

      updatedPermissions = l;
      result = null;
    }


    /**
     * Calls combinePermissions on each queued held permission with its new one, then clears the
     * queue, so repeated calls merge only once. It returns null after an error.
     */
    public List getUpdatedPermissions() { // call only after a commit

      for (Iterator it = pendingCombines.iterator(); it.hasNext(); ) {
        RMPermission[] pair = (RMPermission[])it.next();
        pair[0].combinePermissions(pair[1]);
      }
      pendingCombines.clear();
      return updatedPermissions;

    }


    /**
     * Used on every failure path of the private grant, including the early argument checks, so
     * callers always see a non-null result there.
     */
    public void setCmdResult(CmdResult r) { // error path - returns command status

      result = r;
      updatedPermissions = null;

    }


    public CmdResult getCmdResult() {

      return result;

    }


    /**
     * Stays false unless the grant skipped a session permission whose session was not found. It is
     * independent of success or failure.
     */
    public void setResourceWarning(boolean warning) { // if set, indicates a resource not found

      resourceWarning = warning;
    }


    public boolean getResourceWarning() {

      return resourceWarning;

    }

  }

}
