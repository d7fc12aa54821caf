package com.ibm.csm.common.results.query;

import com.ibm.csm.common.HAConstants;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.results.CmdResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @csm.infoList
 * 
 * Contains the HA status and the commands available for each HA server
 */
public final class HAStatusResult extends CmdResult
implements HAConstants
{
	/** Serization id */
	private final static long serialVersionUID = 1875787657697400001L;

	/**
	 * Indicator if the local HA server is active or not
	 * @csm.info True if the local HA server is active, otherwise false.
	 */
	private final boolean isLocalActive;

	/**
	 * HA related information
	 */
	private final HAServerInfo[] serverInfo;

	/**
	 * HA command error info
	 */
	private final CmdResult errorInfo;

        /** Max supported connections */
        private final int maxSupportedConnections;
        /**
         * Not set by either constructor: the server's HaManager.getHAStatus sets its HA port.
         */
        private int localHAPort = 0;

	/**
	 * Standard constructor
	 * @csm.paramList
	 * @csm.param         msgKey   
	 * @csm.required
	 * @csm.param         inserts
	 * @csm.required
	 * @csm.param         isActive
	 * @csm.required
	 * @csm.param         serverInfo
	 * @csm.required
	 * @csm.param         maxSupportedConnections
	 * @csm.required
	 * @csm:paramList
	 */
	public HAStatusResult(String msgKey, String [] inserts, boolean isActive, HAServerInfo [] serverInfo,
	                      int maxSupportedConnections)
	{
            // Delegates with a null errorInfo, so getErrorInfo returns null for results built this
            // way.
            this(msgKey, inserts, isActive, serverInfo, null, maxSupportedConnections);
	}

	/**
	 * Standard constructor
	 * @csm.paramList
	 * @csm.param         msgKey   
	 * @csm.required
	 * @csm.param         inserts
	 * @csm.required
	 * @csm.param         isActive
	 * @csm.required
	 * @csm.param         serverInfo
	 * @csm.required
	 * @csm.param         errorInfo
	 * @csm.optional
	 * @csm.param         maxSupportedConnections
	 * @csm.required
	 * @csm:paramList
	 */
	public HAStatusResult(String msgKey, String [] inserts, boolean isActive, HAServerInfo [] serverInfo,
	                      CmdResult errorInfo, int maxSupportedConnections)
	{
	    super(msgKey, inserts);
	    // Keeps the caller's array itself, not a copy, so later changes to that array show through
	    // getServerInfo.
	    this.serverInfo            = serverInfo;
	    this.isLocalActive         = isActive;
	    this.errorInfo             = errorInfo; 
        this.maxSupportedConnections = maxSupportedConnections; 
	}

	/**
	 * For local HA server is active.
	 * @csm.return True if the local HA server is active, otherwise false.
	 */
	public final boolean isLocalActive()
	{ return this.isLocalActive; }

	/**
	 * Returns all the available HA information
	 * @csm.return The HA information.
	 */
	public final HAServerInfo [] getServerInfo()
	{
		return this.serverInfo;
	}

	/**
	 * Returns all the HA commands available for the specified HA server
	 * @csm.param         serverInfo
	 * @csm.optional
	 * @csm.return The HA commands.
	 */
        public final String [] getCommands(HAServerInfo serverInfo)
        {
            HAServerInfo info = null;
            // No server array (a status that lists no servers) counts as no servers
            int numServers = this.serverInfo == null ? 0 : this.serverInfo.length;
            if (serverInfo != null)
            {
                for (int i = 0; i < numServers; i++)
                {
                    // Matching uses equals, so the first stored entry equal to the argument is the
                    // one whose state decides the commands.
                    if (this.serverInfo[i].equals(serverInfo))
                    {
                        info = this.serverInfo[i];
                        break;
                    }
                }
            }

            // Collects command names; with no match and an inactive local server it stays empty
            // and an empty array is returned.
            List list = new ArrayList();
            // HA states 2, 0 and 6 allow a reconnect
            if (info != null &&
                (info.getHaState() == 2 ||
                 info.getHaState() == 0 ||
                 info.getHaState() == 6))
            {
                list.add("Reconnect");
            }
            if (this.isLocalActive)
            {
                // With no servers listed the local server may itself become a standby; with
                // servers, Remove Standby is offered only for a matched one.
                if (numServers == 0)
                    list.add("Set this Server as Standby");
                else if (info != null)
                    list.add("Remove Standby");

                // Define Standby is offered while the listed count is below the limit, e.g. 1
                // server with a limit of 2 offers it, 2 with 2 does not.
                if (numServers < this.maxSupportedConnections)
                    list.add("Define Standby");
            }
            else if (info != null)
            {
                // States 1 and 2 allow a takeover; every other state of a matched server gets
                // Remove Active instead.
                if (info.getHaState() == 2 ||
                    info.getHaState() == 1)
                {
                    list.add("Takeover");
                }
                else
                {
                    list.add("Remove Active");
                }
            }
            // Sorted so callers get the commands in alphabetical order rather than in the order
            // they were added.
            Collections.sort(list);
            return (String [])list.toArray(new String[list.size()]);
        }

	/**
	 * Returns the HA command error information.
	 * @csm.return The HA command error information.
	 */
	public final CmdResult getErrorInfo()
	{
		return this.errorInfo;
	}

        /**
	 * For printing the information
	 * @csm.return The string rendition of the result
	 */
	public final String toString()
	{
		StringBuffer buffer = new StringBuffer(super.toString());
		// Server details are printed only for result type 0; other types show just the base text.
		if (getResultType() == INFO_RESULT)
		{
			String nl = System.getProperty("line.separator");

			buffer.append(nl).append("  isActive=").append(this.isLocalActive);

			if (this.errorInfo != null)
				buffer.append(nl).append("  Error=").append(this.errorInfo.toString());

			// A null server array lists no servers.
			if (this.serverInfo != null)
			{
				int num = this.serverInfo.length;
				for (int i = 0; i < num; ++i)
					buffer.append(nl).append("  Server[").append(i).append("]=").append(this.serverInfo[i]);
			}
		}

		return buffer.toString();
	}

        public int getLocalHAPort() { return localHAPort; }
        public void setLocalHAPort(int x) { localHAPort = x; }
}
