package com.ibm.storage.ess.ni.command.extensions;

/**
 * NIConnectionTypeQuery is a {@link NICommand} object that is used to query for the connection type of the top level component of NI.
 */
public class NIConnectionTypeQuery extends NIConnectionCommand
{
	// serial version id for the serialized object
	private static final long serialVersionUID = 1;
	// this is the connection type that is associated to this query
	private int connectionType = -1;

	/**
	 * <p><code>getConnectionType</code> retrieves the connection type</p>
	 * 
	 * @return
	 * 		The connection type
	 */
	public int getConnectionType()
	{
		return connectionType;
	}

	/**
	 * <P><code>setConnectionType</code> sets the connection type
	 * 
	 * @param type
	 * 		the connection type
	 */
	public void setConnectionType(int type)
	{
		connectionType = type;
	}
	/**
	 * @inheritDoc
	 */
	public String toString()
	{
	  // Any value not handled by the switch, including the default -1, shows as UNKNOWN. For
	  // example, 3 renders as "NIServices.CONNECTION_TYPE_2107(3)" and -1 as "UNKNOWN(-1)".
	  String ctype = "UNKNOWN";
	  switch(connectionType) {
	  case 1:  ctype = "NIServices.CONNECTION_TYPE_1750"; break;
	  case 3:  ctype = "NIServices.CONNECTION_TYPE_2107"; break;
	  case 5:  ctype = "NIServices.CONNECTION_TYPE_2105"; break;
	  case 10: ctype = "NIServices.CONNECTION_TYPE_OFFLINE"; break;
	  case 11: ctype = "NIServices.CONNECTION_TYPE_SIMULATION"; break;
	  }
	  ctype = ctype + "(" + connectionType + ")";
		// This throws NullPointerException if the command has no address.
		return new StringBuffer().append("id: ").append(super.getID()).append(", Dest: (").append(super.getAddress().getDestinationAddress()).append("), ")
		.append("NIConnectionTypeQuery: Connection type = ").append(ctype).append(")").toString();
	}
}
