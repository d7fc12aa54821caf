package com.ibm.csm.common.security.roles;

import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.permission.AllSessionsPermission;
import com.ibm.csm.common.permission.CreateSessionPermission;
import com.ibm.csm.common.permission.DatabaseBackupPermission;
import com.ibm.csm.common.permission.DiagnosticPermission;
import com.ibm.csm.common.permission.ElementModifyPermission;
import com.ibm.csm.common.permission.GUILogonPermission;
import com.ibm.csm.common.permission.HALogonPermission;
import com.ibm.csm.common.permission.HardwareMappingPermission;
import com.ibm.csm.common.permission.JavaCLILogonPermission;
import com.ibm.csm.common.permission.ManagePathsPermission;
import com.ibm.csm.common.permission.RESTLogonPermission;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.permission.RunScheduledTaskPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * The Automation role gives the permissions necessary for executing any scheduled tasks.
 */
public class Automation extends CSMUserRole {

	/**
	 * Reflects the flag given at construction; the permission list was already chosen from it and
	 * does not change afterwards.
	 */
	public boolean isRunScheduledTaskOnly() {
		return runScheduledTaskOnly;
	}

	/**
	 * Filled once by initialize and handed out as is by getPermissions, so callers see this same
	 * list.
	 */
	private ArrayList<RMPermission> permissions = new ArrayList<RMPermission>();

	/**
	 * These defaults are package-visible and not final, so a change here alters what the
	 * no-argument constructor grants to every instance built afterwards.
	 */
	static boolean DEFAULT_GUI_LOGON = false;
	static boolean DEFAULT_JAVACLI_LOGON = false;
	static boolean DEFAULT_REST_LOGON = true;
	static boolean DEFAULT_RUN_SCHEDULED_TASK_ONLY = false;

	/**
	 * The field initializers run first and are then overwritten by initialize, so the constructor
	 * arguments always win.
	 */
	private boolean allowGUILogon = DEFAULT_GUI_LOGON;
	private boolean allowJavaCLILogon = DEFAULT_JAVACLI_LOGON;
	private boolean allowRESTLogon = DEFAULT_REST_LOGON;
	private boolean runScheduledTaskOnly = DEFAULT_RUN_SCHEDULED_TASK_ONLY;

	public Automation() {
		this(DEFAULT_GUI_LOGON, DEFAULT_JAVACLI_LOGON, DEFAULT_REST_LOGON, DEFAULT_RUN_SCHEDULED_TASK_ONLY);
	}

	/**
	 * Automation role constructor
	 * 
	 * @param allowGUILogon if GUI logon is allowed
	 * @param allowJavaCLILogin if Java CLI logon is allowed
	 * @param allowRESTLogon if REST logon is allowed
	 * @param runScheduledTaskOnly if this role is able to run scheduled
	 *        tasks only
	 */
	public Automation(boolean allowGUILogon, boolean allowJavaCLILogin, boolean allowRESTLogon, boolean runScheduledTaskOnly) {
		// Each constructor call appends to a fresh list, so a role object never holds permissions
		// from two different flag sets.
		initialize(allowGUILogon, allowJavaCLILogin, allowRESTLogon, runScheduledTaskOnly);
	}

	/**
	 * Initializes the settings and permissions of this role
	 * 
	 * @param allowGUILogon if GUI logon is allowed
	 * @param allowJavaCLILogon if Java CLI logon is allowed
	 * @param allowRESTLogon if REST logon is allowed
	 * @param runScheduledTaskOnly if this role is able to run scheduled
	 *        tasks only
	 */
	private void initialize(boolean allowGUILogon, boolean allowJavaCLILogon, boolean allowRESTLogon, boolean runScheduledTaskOnly) {
		this.allowGUILogon = allowGUILogon;
		this.allowJavaCLILogon = allowJavaCLILogon;
		this.allowRESTLogon = allowRESTLogon;
		this.runScheduledTaskOnly = runScheduledTaskOnly;

		/*
		 * Add the permissions associated with this role if runScheduledTaskOnly
		 * is true else add the normal permissions as well
		 */
		if(runScheduledTaskOnly) {
			permissions.add(new RunScheduledTaskPermission());
			permissions.add(new ManagePathsPermission());
		} else {
			permissions.add(new CreateSessionPermission());
			permissions.add(new DatabaseBackupPermission());
			permissions.add(new HardwareMappingPermission());
			permissions.add(new ManagePathsPermission());
			permissions.add(new DiagnosticPermission());
			permissions.add(new AllSessionsPermission());
					permissions.add(new ElementModifyPermission());
		}

		// Logon permissions are added after the role permissions in both branches, so the list
		// order is role permissions, then logon kinds, then HA.
		if(this.allowGUILogon) {
			permissions.add(new GUILogonPermission());
		}
		if(this.allowJavaCLILogon) {
			permissions.add(new JavaCLILogonPermission());
		}
		if(this.allowRESTLogon) {
			permissions.add(new RESTLogonPermission());
		}
		// HA logon is granted unconditionally, even when all three logon flags are false.
		permissions.add(new HALogonPermission());
	}

	@Override
	public List getPermissions() {
		return permissions;
	}
	
    @Override
    public String getMessageKey() {
        // Message key identifying this role; it differs from the key used by SessionOperator.
        return "IWNR4052I";
    }
    
	/**
	 * Checks if this role can log onto the GUI
	 * 
	 * @return true if it can, false otherwise
	 */
	public boolean isGUILogonAllowed() {
		return allowGUILogon;
	}

	/**
	 * Checks if this role can log onto the Java CLI
	 * 
	 * @return true if it can, false otherwise
	 */
	public boolean isJavaCLILogonAllowed() {
		return allowJavaCLILogon;
	}

	/**
	 * Checks if this role can use the REST server
	 * 
	 * @return true if it can, false otherwise
	 */
	public boolean isRESTLogonAllowed() {
		return allowRESTLogon;
	}

}
