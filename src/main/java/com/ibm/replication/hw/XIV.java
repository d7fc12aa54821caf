package com.ibm.replication.hw;

import com.ibm.csm.common.connections.ConnectionStatus;
import com.ibm.csm.common.hw.base.xiv.XIVServerConfig;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.ec.xiv.XIVECConstants;
import com.ibm.replication.hw.conn.Connection;
import com.ibm.replication.hw.conn.ConnectionType;
import com.ibm.replication.hw.conn.XIVDirectConnection;

import java.util.EnumSet;
import java.util.Set;

public class XIV extends StorageSystem {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * This is static and shared by every instance, so a change to the returned array affects all
	 * callers.
	 */
	protected static ConnectionType[] connectionTypes = { ConnectionType.XIV };
	
	protected String typeIDString = "XIV Storage System";

	/** The product ID the system reports; the XIV product ID until a system reports another. */
	private String productID = XIVECConstants.productIDConstant();

	protected static final StorageSystemType storageSystemType = StorageSystemType.XIV;
	
	public XIV ( String serial, String name ) {
		super( serial, name);		
	}

	public String getProductID() {
		return productID;
	}

	/**
	 * Returns StorageSystemType for this object.  The StorageSystemType defines the
	 * specific type of storage system.
	 * 
	 * @see StorageSystemType
	 * 
	 * @return StorageSystemType of this object
	 */
	@Override
	public StorageSystemType getStorageSystemType() {
		return storageSystemType;
	}
	
	/**
	 * Returns the unique identifier of the StorageSystem.  For XIV storage system, it will be
	 * of the following format:  XIV:BOX:serial where serial is the serial number of the XIV
	 * storage system.
	 * 
	 * @return String the unique identifier of this storage system
	 */
	@Override
	public String getUniqueIdentifier()
	{
		// The serial is used without changing case, unlike volume identifiers, which uppercase it.
		return buildIdentifierFromSerial( getSerial() );
	}
	
	/**
	 * Builds the XIVServerConfig for this XIV.
	 * 
	 * @return XIVServerConfig of this XIV
	 */
	public XIVServerConfig getXIVServerConfig()  
	{
		return XIVServerConfig.constructXIVServerConfig(this);
	}
	
    /**
     * <p>
     * Retrieves the remote connection status of this XIV.  This is the status of the XIV in
     * relation to its peer systems (e.g. mirror peers), merged over all connections in the
     * same way as getOverallConnectionStatus.
     * 
     * @return ConnectionStatus the remote connection status of this XIV
     */
	public ConnectionStatus getOverallRemoteConnectionStatus()
	{
		return buildOverallConnectionStatus(false);
	}
	
    /**
     * <p>
     * Retrieves the overall connection status of this XIV.  Note that direct connections to an XIV
     * are only guaranteed to report the status of the local XIV.  To retrieve the status of the
     * remote connections, refer to getOverallRemoteConnectionStatus.  If multiple connections are
     * iterated over, the status will be merged following these rules:
     * <ol>
     * <li>the common status if all connections report the same status</li>
     * <li>Connecting if mixed with only Connected and Connecting</li>
     * <li>Degraded if otherwise mixed with at least one Connected</li>
     * <li>Connecting if mixed with at least one Connecting</li>
     * <li>Disconnected if mixed with at least one Disconnected</li>
     * <li>otherwise any one of the reported statuses</li>
     * </ol>
     * The rules above are presented in descending precedence.
     * 
     * @return ConnectionStatus merged status from all connections to the XIV
     */
	public ConnectionStatus getOverallConnectionStatus()
	{
		return buildOverallConnectionStatus(true);
	}
	
	/**
	 * Every connection is cast to XIVDirectConnection, so any other kind in the list throws
	 * ClassCastException.
	 */
	private ConnectionStatus buildOverallConnectionStatus(boolean isLocal)
	{
		// Duplicate statuses collapse in the set, so only the distinct values decide the merged
		// result.
		Set<ConnectionStatus> tempStatusSet = EnumSet.noneOf( ConnectionStatus.class );
		
		for( Connection aConn : connections )
		{
			ConnectionStatus aStatus = null;
			XIVDirectConnection xivConn = ( XIVDirectConnection ) aConn;
		
			if( isLocal )
				aStatus = xivConn.getConnectionStatus();
			else
				aStatus = xivConn.getRemoteConnectionStatus();
			tempStatusSet.add(aStatus);
		}
		
		return mergeStatus( tempStatusSet );
	}
	
	private static ConnectionStatus mergeStatus(Set<ConnectionStatus> statusSet)
	{
		// With no connections the set is empty and the status is Disconnected.
		if (statusSet.isEmpty())
			return ConnectionStatus.Disconnected;
		if (statusSet.size() == 1)
			return statusSet.iterator().next();
		if (statusSet.contains(ConnectionStatus.Connected))
		{
			// Only the exact pair Connected and Connecting gives Connecting; any third status
			// together with Connected gives Degraded.
			if (statusSet.contains(ConnectionStatus.Connecting) &&
				    statusSet.size() == 2)
				return ConnectionStatus.Connecting;
			else
				return ConnectionStatus.Degraded;
		}
		if ( statusSet.contains(ConnectionStatus.Connecting ) )
			return ConnectionStatus.Connecting;
		if ( statusSet.contains(ConnectionStatus.Disconnected))
			return ConnectionStatus.Disconnected;
		return statusSet.iterator().next();
	}
	
	/**
	 * Returns the unique identifier for the XIV storage system given the serial of one.
	 * 
	 * e.g. XIV:BOX:1234
	 * 
	 * @param serialNum serial number of the XIV storage system
	 * @return String the unique identifier of that storage system
	 */
	public static String buildIdentifierFromSerial( String serialNum )
	{
		return storageSystemType.getType() + ECConstants.stringSeparator() + ESSECConstants.deviceBoxConstant() +
			   ECConstants.stringSeparator() + serialNum;
	}
	
    /**
     * Return all possible ConnectionTypes for this StorageSystem.  This returns all
     * available connection types that type of StorageSystem may use.
     * 
     * @return ConnectionType[] available connections for this StorageSystemType
     */
    public static ConnectionType[] getAvailableConnectionTypes()
    {
        return connectionTypes;
    }

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer(typeIDString);
		sb.append( ": Name = " ).append( getName() );
		return sb.toString();
	}
}
