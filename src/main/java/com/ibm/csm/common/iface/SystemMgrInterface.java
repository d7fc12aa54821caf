package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.results.CmdResult;

/**
 * Server-wide settings: the properties files of the server and the certificate exchange with the
 * authentication server.
 */
public interface SystemMgrInterface {

	/**
	 * Sets a property in one of the server's properties files (named by file).
	 */
	public CmdResult setServerProperty(String property, String value, String file) throws CSMException;

	/**
	 * Takes the certificate of the authentication server at serverName:port into the server's trust.
	 */
	public CmdResult syncCertToAuthServer(String serverName, int port, String username, String password) throws CSMException;
}
