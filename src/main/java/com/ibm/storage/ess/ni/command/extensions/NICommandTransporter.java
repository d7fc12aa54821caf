package com.ibm.storage.ess.ni.command.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A NICommandTransporter is used to send an {@link NICommand}
 * between two endpoints. The address and ID of the {@link NICommand} are serialized
 * ahead of the {@link NICommand} itself.
 */
public class NICommandTransporter implements NICommunication
{
	/**
	 * Log entries from this class are recorded under the NICommand logger, not under
	 * NICommandTransporter.
	 */
	private static final Logger logger = NILoggerFactory.getLogger(NICommand.class);

	// serial version id for the serialized object
	private static final long serialVersionUID = 1;
	// flag to indicate if we have the newer version of this class
	private static final int CLASS_VERSION_01 = 1;
	/**
	 * This number is written first in the stream. readObject reads it and ignores its value.
	 */
	private static final int CLASS_VERSION_NUMBER = CLASS_VERSION_01;
	//The {@link NICommand}
	private NICommand command;
	//Address object that contains destination and return identifiers
  private NICommandAddress address;
  //Command ID containing the command ID and the clientID that the command originated from
  private NICommandID id;
  
	/**
	 * <p>
	 * Creates the transporter for the given {@link NICommand}. 
	 * </p>
	 * 
	 * @param cmd
	 *            The {@link NICommand} to be sent to the client.
	 */
	public NICommandTransporter(NICommand cmd)
	{
		//Associate the command with this object
		setCommand(cmd);
	}

	/**
	 * @param cmd
	 * 		The {@link NICommand} to be sent to the client.
	 * 
	 * <p>
	 * Associates the {@link NICommand} with this object.
	 * </p>
	 */
	public void setCommand(NICommand cmd)
	{
		//Associate the command with this object
		command = cmd;
		//Access the address of the {@link NICommand}
		address = cmd.getAddress();
		//Access the ID of the {@link NICommand}
		id = cmd.getID();
	}

	/**
	 * @return
	 * 		The {@link NICommand} inside this {@link NICommandTransporter}.
	 */
	public NICommand getCommand()
	{
		return command;
	}
	
	/**
	 * @return
	 * 		The address of the command
	 */
	public NICommandAddress getAddress()
	{
		return address;
	}
	
	/**
	 * @return
	 * 		The ID of the command
	 */
	public NICommandID getID()
	{
		return id;
	}
	
	/**
	 * <p><code>writeObject</code> is used serialize this object</p>
	 * 
	 * @param out
	 * 		the ObjectOutputStream for the output
	 * @throws IOException
	 * 		thrown if there was a problem serializing the object
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// The write order (version, address, id, command) must match the read order in readObject.
		// Reordering either side makes existing streams unreadable.
		out.writeInt(CLASS_VERSION_NUMBER);
		out.writeObject(address);
		out.writeObject(id);	
		out.writeObject(command);
	}
	
	/**
	 * <p><code>readObject</code> is used to deserialize this object</p>
	 * 
	 * @param in
	 * 		the ObjectInputStream for serializing
	 * @throws IOException
	 * 		thrown if there was a problem deserializing the object
	 * @throws ClassNotFoundException
	 * 		thrown if the class is not found
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		//first read the version number
		in.readInt();
		// Address and id are read before the command, so they are still set even when the command
		// cannot be deserialized.
		address = (NICommandAddress)in.readObject();
		id = (NICommandID)in.readObject();
		try{
			// Any failure here, including ClassNotFoundException, is logged and leaves command
			// null instead of failing the whole transporter. Callers of getCommand must handle
			// null after deserialization.
			command = (NICommand)in.readObject();
		}catch(Exception eee){
			logger.throwable(eee);
			command = null;
		}
	}
	
	/**
	 * <p>
	 * <code>equals</code> returns true if this <code>NICommandTransporter</code>
	 * is the same as the <code>NICommandTransporter</code> pass in. The <code>address</code>, 
	 * <code>id</code> and <code>command</code> is looked at for both of the objects. If the some of these
	 * fields are <code>null</code> on both of the objects, then we still consider them to be equal.</p>
	 * 
	 * @param o
	 * 		the object (<code>NICommandTransporter</code>) to compare with this <code>NICommandTransporter</code>
	 * @return
	 * 		<code>true</code> if this <code>NICommandTransporter</code> is semantically equivalent to the passed in
	 * 		<code>NICommandTransporter</code>
	 */
	public boolean equals(Object o) {
		// Each field counts as equal when both sides are null. A field that is null on only one
		// side makes the objects unequal.
		return this == o
			|| ((o instanceof NICommandTransporter)
		&& ((address != null) ? address.equals(((NICommandTransporter) o).address) : address == ((NICommandTransporter) o).address)
		&& ((id != null) ? id.equals(((NICommandTransporter) o).id) : id == ((NICommandTransporter) o).id)
		&& ((command != null) ? command.equals(((NICommandTransporter) o).command) : command == ((NICommandTransporter) o).command)); 
	}	
}
