package com.ibm.storage.ess.ni.command.extensions;

import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;

import java.io.Serializable;

/**
 * NICommandID is used to uniquely identify the command from
 * other objects without delving into the object itself. The
 * {@link NICommand} ID consists of a command id
 * and the id of the client that sent this command. The <code>id</code> and
 * <code>clientID</code> should be unique in the system.<br>
 * <p>
 * The idea here is that all {@link NIClientImpl} generate their own <code>id</code>to object mapping without ever talking to each other. There should never be a clash with <code>id</code>s for a given <code>clientID</code> token.<br>
 * <p>
 * NICommandID is {@link Comparable} so that it can be used as a key in
 * a {@link Map} or some other type of storage.
 * 
 */
public class NICommandID implements Serializable, Comparable
{
	// serial version id for the serialized object
	private static final long serialVersionUID = 1;
	// The id of the client connection that generated the command.
	private NIClientConnectionToken clientID = null;
	// used to identify the command.
	private int commandID = -1;

	/**
	 * <p>
	 * <code>getClientID</code> retrieves the client id
	 * </p>
	 * 
	 * @return <code>clientID</code>
	 */
	public NIClientConnectionToken getClientID()
	{
		return clientID;
	}

	/**
	 * <p>
	 * <code>getCommandID</code> retrieves the command id
	 * </p>
	 * 
	 * @return <code>id</code>
	 */
	public int getCommandID()
	{
		// Stays -1 until setCommandID is called.
		return commandID;
	}

	/**
	 * <p>
	 * <code>setClientID</code> sets the client id
	 * </p>
	 * 
	 * @param pClientID
	 *            id of the client connection
	 */
	public void setClientID(NIClientConnectionToken pClientID)
	{
		clientID = pClientID;
	}

	/**
	 * <p>
	 * <code>setCommandID</code> sets the command ID
	 * </p>
	 * 
	 * @param id
	 *          command id
	 */
	public void setCommandID(int id)
	{
		commandID = id;
	}

	/**
	 * <p>Determines whether this object equals another object</p>
	 * 
	 *  @param o
	 *  	The object to compare to this object
	 *  @return 
	 *  	If the two objects are equivalent
	 */
	public boolean equals(Object o)
	{
		if (null == o)
		{
			return false;
		}
		// Equality is defined by compareTo, so an object that is not an NICommandID is never
		// equal. Two ids with the same command number are equal only if their client ids also
		// compare as equal.
		return (compareTo(o) == 0);
	}

	/**
	 * @return A hash code consistent with {@link #equals(Object)}
	 */
	public int hashCode()
	{
		// Only the command id is hashed. This stays consistent with equals because equal ids
		// always share a command id; ids from different clients with the same number just share a
		// bucket.
		return commandID;
	}

	/**
	 * @return The commandID as a string
	 */
	public String toString()
	{
		StringBuffer s = new StringBuffer();
		s.append(clientID);
		s.append(":");
		// The command id is printed in hex, so 255 shows as "ff".
		s.append(Integer.toHexString(commandID));
		return s.toString();
	}

	/**
	 * <p>
	 * <code>compareTo</code> compares to {@link NICommandID}. The command ids are compared first;
	 * if they are equal, the client ids are compared. An id without a client id is ordered after
	 * one with a client id. Objects that are not an <code>NICommandID</code> are considered larger.
	 * 
	 * @param o
	 *            <code>NICommandID</code>to compare
	 * @return <code>0</code> when they are equal. <code>negative</code> if this NICommandID is smaller than the one passed in. <code>positive</code> if
	 *         this command id is larger.
	 */
	public int compareTo(Object o)
	{
		if (this == o)
		{
			return 0;
		}
		else if (o instanceof NICommandID)
		{
			// Command ids decide the order first; the client id only breaks ties.
			int intResult = this.commandID - ((NICommandID) o).commandID;
			if (intResult != 0)
			{
				return intResult;
			}
			if (clientID != null)
			{
				// The other client id is passed to the token's compareTo as it is, even when it is
				// null.
				return clientID.compareTo(((NICommandID) o).clientID);
			}
			if (((NICommandID) o).clientID == null)
			{
				return 0;
			}
			// This id has no client id and the other does, so this one sorts after it.
			return 1;
		}
		else
		{
			// Returning -1 orders this before any object that is not an NICommandID.
			return -1;
		}
	}
}
