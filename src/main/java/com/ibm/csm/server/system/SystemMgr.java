package com.ibm.csm.server.system;

import com.ibm.csm.common.iface.SystemMgrInterface;
import com.ibm.csm.common.permission.AdministratorPermission;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.security.CSMAccessController;
import com.ibm.csm.util.PropertyReader;

/**
 * The server's system settings: the properties files the server reads from its properties
 * directory (PropertyReader).
 */
public class SystemMgr implements SystemMgrInterface {

	private static final String EXTENSION = ".properties";

	/**
	 * Sets a property in one of the server's properties files, named with or without its
	 * extension; it takes effect when the server reads the file again.
	 */
	public CmdResult setServerProperty(String property, String value, String file) {
		// The permission check runs before any validation, so a caller without administrator
		// permission gets no result, not even the invalid-input error.
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		// The file must be a bare name without path separators or "..", so it can only name a file
		// in the properties directory.
		if (property == null || property.trim().length() == 0 || file == null
				|| file.indexOf('/') >= 0 || file.indexOf('\\') >= 0 || file.indexOf("..") >= 0) {
			return new CmdResult("IWNR1976E", property, file);
		}
		// "server.properties" becomes "server"; "server" is used as given.
		String name = file.endsWith(EXTENSION) ? file.substring(0, file.length() - EXTENSION.length()) : file;
		try {
			PropertyReader reader = new PropertyReader(name);
			// The property name is stored trimmed, and a null value is stored as an empty string.
			reader.setPropertyValue(property.trim(), value == null ? "" : value);
			reader.commitChanges();
		} catch (Exception e) {
			RMLog.log.exception(this, "setServerProperty", e);
			// Any failure while reading or writing is reported with the same message as invalid
			// input.
			return new CmdResult("IWNR1976E", property, file);
		}
		CmdResult result = new CmdResult("IWNR1975I", property, file);
		RMLog.log.message(this, "setServerProperty", result);
		return result;
	}

	/**
	 * The certificate is shared with the authentication server of the host the server runs in,
	 * which this server does not have.
	 */
	public CmdResult syncCertToAuthServer(String serverName, int port, String username, String password) {
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		// This always returns an error once the permission check passes.
		return new CmdResult("IWNR1962E", "syncCertToAuthServer");
	}
}
