/*
 * Holds one routing entry for a named server: a primary and a secondary address with their ports,
 * a domain group ID, and per-address timestamps and online states. Entries are built from
 * broadcast messages or node data, then either refreshed in place by update or replaced by the new
 * object that merge returns. getConnection turns an entry into a socket connection. It alternates
 * between the two addresses through getIP and reads the matching port from getEssServerPort, so
 * those two calls share the usePrimaryIP flag and must run in that order. The timestamps, states
 * and update flag are transient and are not carried through serialization.
 */
package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Date;

/**
 * The transient fields do not get their initializers again after deserialization: needsUpdate
 * comes back null, usePrimaryIP false, both timestamps 0, and both states 0.
 */
public class NIRoutingTableEntry implements Serializable
{
    public final static int MAX_IPS = 2;
    
	private final static long serialVersionUID = 1;
    /**
     * Online is 0, the int default, so a deserialized entry reads as online on both addresses.
     */
    private static final int ESS_SERVER_ONLINE = 0;
    private static final int ESS_SERVER_OFFLINE = 1;
    private String essServerName;
    private InetAddress primaryIP;
    
    private InetAddress secondaryIP;
    private String domainGroupID;
    private Integer essServerPort;
    private Integer secondaryPort;
    /**
     * Boxed so it can be null after deserialization; isNodeUpdated treats null as needing an
     * update.
     */
    private transient Boolean needsUpdate = new Boolean(true);
    /**
     * When true, the next getIP call picks the primary address; each getIP call flips it.
     */
    private transient boolean usePrimaryIP = true;
    /**
     * Milliseconds since the epoch of the last refresh of the primary side; secondaryTimeStamp
     * does the same for the secondary side.
     */
    private transient long timeStamp = new Date().getTime();
    private transient long secondaryTimeStamp = new Date().getTime();
    private transient int essServerState = ESS_SERVER_ONLINE;
    private transient int essSecondaryServerState = ESS_SERVER_ONLINE;
    /**
     * Serialized, unlike the state fields; when set and is1750 is true, getConnection logs an
     * error and returns null.
     */
    private boolean dirty = false;
    /**
     * Only stored and reported here; no logic in this class reads it.
     */
    private boolean hidden = false;
   
    // logger
	static Class entryClass;

	/**
	 * Resolves this class by name through loadClass and caches it in entryClass before the logger
	 * is created.
	 */
	private static final Logger logger = NILoggerFactory.getLogger(entryClass==null?(entryClass=loadClass("com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry")):entryClass);
	
    /**
     * The secondary port starts equal to the primary port, so this entry is single-port and
     * getConnection always uses the primary address unless the six-argument constructor overrides
     * the port.
     */
    public NIRoutingTableEntry(String ess, InetAddress ip, InetAddress ip2,
                               int port, String domainID)
    {
        essServerName = ess;
        primaryIP = ip;
        secondaryIP = ip2;
        domainGroupID = domainID;
        essServerPort = new Integer(port);
        secondaryPort = essServerPort;

        updateTimeStamp();
        setEssOnline();
        updateNeeded();
    }

    /**
     * Runs the five-argument constructor first, then replaces the secondary port; for example
     * ports 1000 and 1001 make getConnection alternate between addresses.
     */
    public NIRoutingTableEntry(String ess, InetAddress ip, InetAddress ip2,
                               int port, int secondaryPort, String domainID)
    {
        this(ess, ip, ip2, port, domainID);

        secondaryIP = ip2;
        this.secondaryPort = new Integer(secondaryPort);

        updateSecondaryTimeStamp();
        setSecondaryEssOnline();
        updateNeeded();
    }

    /**
     * Copies name, both addresses, both ports and domain group from the broadcast message.
     */
    public NIRoutingTableEntry(NIBroadcastMessage msg)
    {
        this(msg.getServerName(), msg.getIPAddress1(), msg.getIPAddress2(),
                msg.getPortNumber(), msg
					.getSecondaryPortNumber(), msg.getDomainGroupID());
	}

    /**
     * Copies the same six values from the stored node data.
     */
    public NIRoutingTableEntry(NIMessageRouterEssNodeData data)
    {
		this(data.getEssServerName(), data.getPrimaryIP(), data
                .getSecondaryIP(), data.getEssServerPort(), data
					.getSecondaryEssServerPort(), data.getDomainGroupID());
    }

    // used only for the merge method
    private NIRoutingTableEntry(NIRoutingTableEntry n1, NIRoutingTableEntry n2,
								boolean primary)
    {
        // In merge, n1 is the incoming entry and n2 the existing one: identity, addresses and
        // ports come from n1, while the update flag and states come from n2. dirty and hidden are
        // not copied and start false.
        essServerName = n1.getEssServerName();
        primaryIP = n1.getPrimaryIP();
        secondaryIP = n1.getSecondaryIP();
        domainGroupID = n1.getDomainGroupID();
        essServerPort = new Integer(n1.getPrimaryPort());
        // getSecondaryPort fills a null secondary port on n1 from its primary port before it is
        // copied.
        secondaryPort = new Integer(n1.getSecondaryPort());
        needsUpdate = n2.needsUpdate;

        // refresh the selected timestamp, keep the other one from n2
        if (primary)
        {
            updateTimeStamp();
            secondaryTimeStamp = n2.secondaryTimeStamp;
        }
        else
        {
            updateSecondaryTimeStamp();
            timeStamp = n2.timeStamp;
        }

        essServerState = n2.essServerState;
        essSecondaryServerState = n2.essSecondaryServerState;
    }

    public String getKey()
    {
        // on 1750 the key is the part of the name before "@@@@"
        if (NIAgentProperties.is1750())
        {
            String name = getEssServerName();
            
            int token = name.indexOf("@@@@");
            // A name that starts with "@@@@" gives index 0 and keeps the whole name as the key.
            if (token > 0)
            {
                return name.substring(0, token);
            }
        }

        return getEssServerName();
    }

    // this will return a new instance of the object merged with this entry.
    // the timeStamp that is refreshed depends upon clTimeStamp.
    public NIRoutingTableEntry merge(NIRoutingTableEntry rt,
										boolean clTimeStamp)
    {
        // Leaves this entry unchanged; with clTimeStamp true the new entry gets a fresh primary
        // timestamp and keeps this entry's secondary one.
        NIRoutingTableEntry newRT = new NIRoutingTableEntry(rt, this, clTimeStamp);

        return newRT;
    }

    // just update the time stamp and potentially the IP addresses
    // taken from the new entry
    public void update(NIRoutingTableEntry rt, boolean useCLTimeStamp)
    {
        // Only the two addresses and one timestamp change; the name, ports, domain group and
        // states stay as they were.
        if (! primaryIP.equals(rt.getPrimaryIP()))
        {
            primaryIP = rt.getPrimaryIP();
        }

        // getSecondaryIP first fills a null secondary from the primary. If rt has no secondary,
        // this entry takes rt's primary address as its secondary.
        if (! getSecondaryIP().equals(rt.secondaryIP))
        {
            secondaryIP = rt.getSecondaryIP();
        }

        if (useCLTimeStamp)
        {
            updateTimeStamp();
        }
        else
        {
            updateSecondaryTimeStamp();
        }
    }

    // simple getters
    public String getEssServerName()
    {
        return essServerName;
    }

    /**
     * Returns null when the address whose turn it is is offline; it does not fall back to the
     * other one. On a fresh entry with both online, the calls return primary, secondary, primary,
     * and so on.
     */
    public InetAddress getIP()
    {
        InetAddress address = null;

        if (usePrimaryIP)
        {
            usePrimaryIP = false;
            if (isEssOnline())
            {
                address = getPrimaryIP();
            }
        }
        else
        {
            usePrimaryIP = true;
            if (isSecondaryEssOnline())
            {
                address = getSecondaryIP();
            }
        }

        return address;
    }

    public InetAddress getPrimaryIP()
    {
        return primaryIP;
    }

    public InetAddress getSecondaryIP()
    {
        // If the secondary NIC is not setup, default it to the primary
        if (secondaryIP == null)
        {
            secondaryIP = primaryIP;
        }

        return secondaryIP;
    }

    protected void setPrimaryIP(InetAddress address)
    {
        primaryIP = address;
    }

    protected void setSecondaryIP(InetAddress address)
    {
        secondaryIP = address;
    }

    public String getDomainGroupID()
    {
        return domainGroupID;
    }

    public int getEssServerPort()
    {
        // getIP() has already toggled usePrimaryIP, so the port is reversed
        if (usePrimaryIP)
        {
            return secondaryPort.intValue();
        }

        // For example, after getIP picks the primary the flag is false, so this returns
        // essServerPort.
        return essServerPort.intValue();
    }

    public int getSecondaryPort()
    {
        // Same lasting default as getSecondaryIP: a missing secondary port becomes the primary
        // port.
        if (secondaryPort == null)
        {
            secondaryPort = essServerPort;
        }

        return secondaryPort.intValue();
    }

    public int getPrimaryPort()
    {
        return essServerPort.intValue();
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public long getSecondaryTimeStamp()
    {
        return secondaryTimeStamp;
    }

    public void updateTimeStamp()
    {
        timeStamp = new Date().getTime();
    }

    protected void updateSecondaryTimeStamp()
    {
        secondaryTimeStamp = new Date().getTime();
    }

    /**
     * While offline, getIP returns null on the primary's turn.
     */
    protected void setEssOffline()
    {
        essServerState = ESS_SERVER_OFFLINE;
    }

    protected void setSecondaryEssOffline()
    {
        essSecondaryServerState = ESS_SERVER_OFFLINE;
    }

    protected void setEssOnline()
    {
        essServerState = ESS_SERVER_ONLINE;
    }

    protected void setSecondaryEssOnline()
    {
        essSecondaryServerState = ESS_SERVER_ONLINE;
    }

    public boolean isEssOnline()
    {
        if (essServerState == ESS_SERVER_ONLINE)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean isSecondaryEssOnline()
    {
        if (essSecondaryServerState == ESS_SERVER_ONLINE)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void updateNeeded()
    {
        needsUpdate = new Boolean(true);
    }

    protected void nodeUpdated()
    {
        needsUpdate = new Boolean(false);
    }

    /**
     * True only between nodeUpdated and the next updateNeeded; every getConnection that builds a
     * new connection calls updateNeeded.
     */
    public boolean isNodeUpdated()
    {
        if (needsUpdate == null)
        {
            updateNeeded();
        }

        return ! needsUpdate.booleanValue();
    }

    /**
     * Goes through the secondary getters, so printing can fill a null secondary address or port.
     */
    public String toString()
    {
        StringBuffer string = new StringBuffer();

        string.append("Routing Table Entry = ");
        string.append("\n");
        string.append("  ESS Server Name = ");
        string.append(getEssServerName());
        string.append("\n");
        string.append("  ESS Server Ports = ");
        string.append(getPrimaryPort());
        string.append("  +  ");
        string.append(getSecondaryPort());
        string.append("\n");
        string.append("  ESS Server Primary IP = ");
        string.append(getPrimaryIP());
        string.append("\n");
        string.append("  ESS Server Secondary IP = ");
        string.append(getSecondaryIP());
        string.append("\n");
        string.append("  ESS Server Domain Group = ");
        string.append(getDomainGroupID());
        string.append("\n");

        return string.toString();
    }
    
    public NIMessageRouterConnection getConnection()
    {
        NIMessageRouterSocketConnection connection = null;
        
        if (NIAgentProperties.is1750())
        {
            if (dirty)
            {
                // Neither the table is checked nor a new connection built while the entry is
                // dirty.
                logger.error("RTE " + getKey() + " is dirty");
                return null;
            }
            else
            {
                // Check and get an existing connection from the table
                NIMessageRouterEstablishConnectionMonitor table = 
                    NIMessageRouterEstablishConnectionMonitor.getConnectionTable();
                // The table is keyed by the full server name, not by getKey.
                connection = table.get(this.getEssServerName());
                InetAddress inet = null;
                if (connection == null) {
                    // Need to establish connection
                }
                // If the connection we found is connecting and for the primary IP
                // then keep it.
                else if (connection.isConnecting())
                {
                    // An existing connection is reused only while it is still connecting to the
                    // primary address; any other table entry is stopped, and a new connection is
                    // built below.
                    inet = connection.getEssServerIP();
                    if (!inet.equals(this.getPrimaryIP()))
                    {
                        // we need to stop connecting
                        table.stop(this.getEssServerName());
                        connection = null;
                    }

                }
                else
                {
                    // remove the connection that is no longer connecting
                    table.stop(this.getEssServerName());
                    connection = null;
                }                
            }
        }
        
        // If it didn't come from the table then time to create
        // a new object that needs to connect
        if (connection == null)
        {
            // With two ports, getIP picks the address before getEssServerPort reads the port, and
            // !usePrimaryIP is then true exactly when the primary was picked. If that address is
            // offline, no connection is built. With equal ports, the primary address and port are
            // used whatever the online state.
            if (this.getPrimaryPort() != this.getSecondaryPort())
            {
                InetAddress inet = this.getIP();
                if (inet != null)
                {
                    connection = new NIMessageRouterSocketConnection(this.getEssServerName(),
                                                                     inet,
                                                                     this.getEssServerPort(),
                                                                     !this.usePrimaryIP);
                }
            }
            else
            { 
                // only one port. Can't switch
                connection = new NIMessageRouterSocketConnection(this.getEssServerName(),
                                                                 this.getPrimaryIP(),
                                                                 this.getPrimaryPort(),
                                                                 true);  // Always use primary
            }            
            
            // Mark node as needs Update
            this.updateNeeded();
            
            // updateNeeded has already run by this point, so the entry is marked even when the new
            // connection is dropped because its address equals the default address.
            if (connection != null)
            {
                // Catch instance where the remote essServerIP is not 
                // remotely available
                InetAddress ip = connection.getEssServerIP();
                if (NIMessageRouterMetaData.getDefaultIPAddress().
                        equals(ip))
                {
                    // Set connection to null so no connection to the
                    // default address is returned
                    connection = null;
                }
            }
        } 
        
        return connection;
    }

    /**
     * Compares name, domain group and both addresses and ports; timestamps, states and flags are
     * ignored. As an overload, it is chosen only when the argument's static type is
     * NIRoutingTableEntry.
     */
    public boolean equals(NIRoutingTableEntry other)
    {
        if (other == null)
        {
            return false;
        }

		// NOTE: This is not comparing all the fields with .equals!
        if (other.getDomainGroupID().compareTo(getDomainGroupID()) == 0 &&
				other.getEssServerName().compareTo(getEssServerName()) == 0 &&
                other.getPrimaryIP().equals(primaryIP) &&
                other.getPrimaryPort() == getPrimaryPort() &&
                other.getSecondaryIP().equals(secondaryIP) &&
                other.getSecondaryPort() == getSecondaryPort())
         
		{
            return true;
        }
        return false;
    }
    
    /**
     * In is1750 mode this blocks getConnection until it is cleared.
     */
    public void setDirty(boolean dirty) 
    {
        this.dirty = dirty;
    }
    
    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }
    
    public boolean isHidden()
    {
        return this.hidden;
    }
    
    /**
     * Changes both getKey and the name used to look up the connection table.
     */
    public void setEssServerName(String name)
    {
        this.essServerName = name;
    }

	/**
	 * Loads the class with the given name
	 * @param name The class name
	 * @return The class
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e)
		{
			// Turns the checked exception into an unchecked error with the original as its cause,
			// so the static logger initializer needs no try block.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}
}
