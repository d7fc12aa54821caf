/*
 * Stores and reads access-control rows in the REPMGR.CSMUSER table, one row per principal name,
 * principal type, permission class name, resource and actions. The grant, update and revoke
 * methods build SQL with placeholders and hand the values to the inherited update, so every change
 * also goes through its HA replication path. getAccessControlList reads all rows back, turns each
 * stored type into a principal, and rebuilds each permission by reflection from its class name. It
 * groups the permissions into one list per principal in a map.
 */
package com.ibm.csm.server.db;

import com.ibm.csm.common.permission.RMBasicPermission;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.permission.SessionPermission;
import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.CSMTrustedClientPrincipal;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.log.RMLog;

import java.lang.reflect.Constructor;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CSMUserDBCmdHandler extends DBCmdHandler {
	public static final String NAME = "NAME";
	public static final String TYPE = "TYPE";
	public static final String PERMISSION = "PERMISSION";
	public static final String RESOURCE = "RESOURCE";
	public static final String ACTIONS = "ACTIONS";
	
	public void grantPermission(String name, RMPermission permission, int type) throws CSMDBException
	{
		StringBuffer sbCmd = new StringBuffer();
		// The type is written into the SQL as a literal number, while the other four values are
		// bound to placeholders in column order. For example, type 1 gives "values(?, 1, ?, ?,
		// ?)".
		sbCmd.append( "INSERT INTO REPMGR.CSMUSER (" )
			 .append( NAME ).append( ", " )
			 .append( TYPE ).append( ", " )
			 .append( PERMISSION ).append( ", " )
			 .append( RESOURCE ).append( ", " )
			 .append( ACTIONS ).append( ") values(?, " )
			 .append( type ).append( ", ?, ?, ?)" );
		
		update(sbCmd.toString(), new Object[] { String.valueOf(name), permission.getClass().getName(),
				String.valueOf(permission.getName()), String.valueOf(permission.getActions()) });
	}

	public void updatePermission(String name, RMPermission permission, int type) throws CSMDBException
	{
		StringBuffer sbCmd = new StringBuffer();
		sbCmd.append( "UPDATE REPMGR.CSMUSER" )
			 .append( " SET " ).append( ACTIONS ).append( " = ?" )
			 .append( " WHERE " ).append( NAME ).append( " = ?" )
			 .append( " AND " ).append( TYPE ).append( " = " ).append( type )
			 .append( " AND " ).append( PERMISSION ).append( " = ?" )
			 .append( " AND " ).append( RESOURCE ).append( " = ? " );
			
		// The values must follow placeholder order: actions first for the SET clause, then name,
		// class name and resource for the WHERE clause. Only the actions column changes; the row
		// is matched on the other four.
		update(sbCmd.toString(), new Object[] { String.valueOf(permission.getActions()), String.valueOf(name),
				permission.getClass().getName(), String.valueOf(permission.getName()) });
	}
	
	public void revokePermission(String name, RMPermission permission) throws CSMDBException
	{
		StringBuffer sbCmd = new StringBuffer();
		sbCmd.append( "DELETE FROM REPMGR.CSMUSER" )
			 .append( " WHERE " ).append( NAME ).append( " = ?" )
			 .append( " AND " ).append( PERMISSION ).append( " = ?" )
			 .append( " AND " ).append( RESOURCE ).append( " = ?" );
			
		// There is no type condition, so matching rows are deleted for every principal type that
		// shares this name.
		update(sbCmd.toString(), new Object[] { String.valueOf(name), permission.getClass().getName(),
				String.valueOf(permission.getName()) });
	}
	
	public HashMap getAccessControlList() throws CSMDBException
	{
		StringBuffer sbCmd = new StringBuffer();
		sbCmd.append( "SELECT * from REPMGR.CSMUSER" );
		
		HashMap acl = new HashMap();
		String name = null;
		int type = 0;
		String permissionClazzName = null;
		String resource = null;
		String actions = null;
		CSMPrincipal principal = null;
		RMPermission permission = null;
		List permissions = null;
		String lineSeparator = System.getProperty("line.separator");
		
		try {
			ResultSet rs = query(sbCmd.toString());
			while (rs.next()) {
				name = rs.getString(NAME);
				type = rs.getInt(TYPE);
				permissionClazzName = rs.getString(PERMISSION);
				resource = rs.getString(RESOURCE);
				actions = rs.getString(ACTIONS);
				// Type 1 becomes a group principal and 2 a trusted client. Any other value,
				// including 0 when getInt reads a SQL NULL, becomes a plain principal.
				switch (type) {
				case 1:
					principal = new CSMGroupPrincipal(name);
					break;
				case 2:
					principal = new CSMTrustedClientPrincipal(name);
					break;
				default:
					principal = new CSMPrincipal(name);
					break;
				}
				// buildPermission returns null when reflection fails, and that null is still added
				// to the principal's list below.
				permission = buildPermission(permissionClazzName, resource, actions);
				
				// The map is keyed by the principal object; the first row for a principal creates
				// and stores its list.
				permissions = (List)acl.get(principal);
				if (permissions == null)
				{
					permissions = new ArrayList();
					acl.put(principal, permissions);
				}
				permissions.add(permission);
			}
		} catch (SQLException sqlE) {
			// A failure while reading is only logged, so the caller gets whatever rows were
			// grouped before it.
			RMLog.log.error(this, "getAccessControlList", "Error occurred while processing result set.");
		}
		
		return acl;
	}

	private RMPermission buildPermission(String clazzName, String resource,
			String actions) {
		RMPermission permission = null;

		// Any failure in loading the class, finding the constructor or instantiating is caught
		// below and leaves the result null.
		try {
			Class clazz = Class.forName(clazzName.trim());
			Object[] args = null;
			
			// Basic permissions have a no-argument constructor, the others take resource and actions
			if( RMBasicPermission.class.isAssignableFrom(clazz) )
			{
				// args is still null here, which reflection treats as an empty argument list for
				// the no-argument constructor.
				Constructor constructor = clazz.getConstructor(new Class[] {});
				permission = (RMPermission) constructor
				.newInstance(args);
			}
			else
			{
				Constructor constructor = clazz.getConstructor(new Class[] {
						String.class, String.class });
				args = new String[] { resource, actions };
				permission = (RMPermission) constructor
						.newInstance(args);
			}
		} catch (Exception e) {
			RMLog.log.exception(this, "buildPermission", e);
		}

		return permission;
	}
	
	public void revokeFromAll(SessionPermission permission) throws CSMDBException
	{
		StringBuffer sbCmd = new StringBuffer();
		sbCmd.append( "DELETE FROM REPMGR.CSMUSER" )
		 .append( " WHERE " )
		 .append( PERMISSION ).append( " = ?" )
		 .append( " AND " ).append( RESOURCE ).append( " = ?" );

		// There is no name or type condition, so this permission on this resource is removed from
		// every principal.
		update(sbCmd.toString(), new Object[] { permission.getClass().getName(),
				String.valueOf(permission.getName()) });
	}
	
	public void revokeAllPermissions(CSMPrincipal user) throws CSMDBException
	{
		StringBuffer sbCmd = new StringBuffer();
		sbCmd.append( "DELETE FROM REPMGR.CSMUSER" )
		 .append( " WHERE " )
		 .append( NAME ).append( " = ?" )
		 .append( " AND " ).append( TYPE ).append( " = " ).append( user.getType() );

		// The user's type is inlined as a number, so only rows that match both name and type are
		// deleted.
		update(sbCmd.toString(), new Object[] { String.valueOf(user.getName()) });
	}

}
