package com.ibm.ess.api.server;

import com.ibm.ess.api.tools.ParameterConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Matches command completions reported by reportStatus with the clients that registered for them,
 * in either order. Every method that touches the two maps is synchronized on this instance, so
 * each check-then-update on a map happens as one step.
 */
final class StatusServer implements ParameterConstants, ICcwResultMonitor
{
	//
	// Wait time in milliseconds for the status monitor thread to sleep for
	//
	private static final int WAIT_TIME_STATUS_MONITOR_METHOD_MILLISECS = 5000;

	/**
	 * Maps an Integer command ID to a List of ClientInformation waiting for that command's status.
	 * An entry is removed once its list becomes empty.
	 */
	private final Map clientMap;
	/**
	 * Maps an Integer command ID to a List of StatusInformation for completions that arrived
	 * before any client registered. addClientCommand takes one entry from this list.
	 */
	private final Map completedCommandsNoClients;
	private final ESSAPIServer apiServer;


	public StatusServer(ESSAPIServer apiServer)
	{

		super();
		
		this.apiServer = apiServer;

		//
		// The 'clientMap' Map will hold the current commands that have not yet completed
		//
		this.clientMap = new Hashtable();
		
		//
		// The 'completedCommands' Map will hold the commands that have completed but could not
		// report it to the client because it was not yet in the 'clientMap' map
		// This eliminates a synchronization problem in the event the client was never added
		// to the 'clientMap' list...
		//
		this.completedCommandsNoClients = new Hashtable();		
		
	}


	/**
	 * Message numbers 0 and 1 are command completions and 131 is a timeout notice, each with
	 * messageParm1 as the command ID.
	 * Message 10 and messages 11 to 20 are forwarded as events with messageParm1 as the bitmap.
	 * Any other number is only logged.
	 */
	public synchronized void reportStatus(int messageNumber, int messageParm1, int messageParm2, int messageParm3)
	{

		Logger.info(this,
		            "reportStatus()",
		            "messageNumber=" + messageNumber + ", messageParm1=" + messageParm1 + ", messageParm2=" + messageParm2 + ", messageParm3=" + messageParm3);

		//
		// Depending on which status message that was sent...
		//
		List clients;
		ClientInformation clientInformation;
		Integer commandID;

		switch (messageNumber)
		{

			case 0:
			case 1:
			case 131:
				//
				// The response size is set via the 'messageParm3' parameter
				//
				int fResponseSize = 2048;
				// A messageParm3 of zero or less keeps the 2048 default. For example, parm3=0
				// gives 2048 and parm3=512 gives 512.
				if (messageParm3 > 0)
				{
					fResponseSize = messageParm3;
				}
				commandID = new Integer(messageParm1);
				// Taking the list out first means an empty list is never left in the map. It is
				// put back only if clients are still waiting.
				clients = (List) this.clientMap.remove(commandID);
				// The completion came in before the client registered, so it is queued.
				// addClientCommand then delivers it as soon as the client arrives.
				if (clients == null)
				{
					//
					// The 'clientInformation' was null which means that the return status was coming in and before the status
					// entry was added to the 'clientMap' list; we will eventually put this entry into the 'completedCommands'
					// list so that it is detected when the status information is (started to be added) to the 'clientMap' list.
					//
					// So....we will save the return status in the 'completedCommands'
					//
					Logger.info(this,
					            "reportStatus()",
					            "There is no client listening for the command status for " + messageParm1 + "; will add information to the no client map");

					List statusList = (List) this.completedCommandsNoClients.get(commandID);
					if (statusList == null)
					{
						statusList = new LinkedList();
						this.completedCommandsNoClients.put(commandID, statusList);
						Logger.debug(this,
						             "reportStatus()",
						             "New Status List QUEUE has been created");
					}
					statusList.add(new StatusInformation(messageParm1, messageNumber, fResponseSize));
				}
				else
				{
					/////////////////////////////////////
					// Notify the client of the status //
					/////////////////////////////////////
					clientInformation = (ClientInformation) clients.remove(0);
					// A completion wakes only the oldest waiting client, in FIFO order. Each
					// further completion for the same ID serves the next client in the list.
					if (clientInformation != null)
					{
						clientInformation.getClient().notifyResponse(messageParm1, messageNumber, fResponseSize);
					}
					if (!clients.isEmpty())
					{
						Logger.debug(this,
						             "reportStatus()",
						             "Client List in hashtable is not empty; wait for more status");
						// The remaining waiters go back under the same ID so that a later
						// completion can reach them.
						this.clientMap.put(commandID, clients);
					}
				}
				break;

			case 10:
				Logger.info(this,
				            "reportStatus()",
				            "Reconfig status event has occured" + "; this is the LSS change bitmap: " + messageParm1);
				this.apiServer.sendEvent(messageNumber, messageParm1);
				break;

			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				Logger.info(this,
				            "reportStatus()",
				            "LSS status event has occured (messageNumber=" + messageNumber + "); this is the LSS change bitmap: " + messageParm1);
				this.apiServer.sendEvent(messageNumber, messageParm1);
				break;

			case 17:
			case 18:
			case 19:
			case 20:
				Logger.info(this,
				            "reportStatus()",
				            "Path status event has occured (messageNumber=" + messageNumber + "); this is the LSS change bitmap: " + messageParm1);
				this.apiServer.sendEvent(messageNumber, messageParm1);
				break;

			default:
				Logger.warn(this,
				            "reportStatus()",
				            "Unknown message number " + messageNumber + "; will not be able to process event");
				break;

		}

	}


	/**
	 * Registers a client for the status of a command, or notifies it at once if the command has already completed
	 * 
	 * @param commandID
	 * @param comHandler
	 * @param thread
	 */
	public synchronized void addClientCommand(int commandID,
	                                          ClientCommandHandler comHandler,
	                                          CCWBufferedRunner thread)
	{

		List statusList;
		StatusInformation statusInformation;
		Integer commandKey;

		commandKey = new Integer(commandID);
		// A completion that already arrived is handed over at once and the client is never queued.
		// One queued status is used up for each client.
		if (this.completedCommandsNoClients.containsKey(commandKey))
		{
			//
			// The commandID has completed already and the status was reported to the 'completedCommand' list,
			// but no client was attached so the status was not reported to the client.  Retrieve the commandID
			// from the 'completedCommand' list and see if this matches a client that was added here
			//
			Logger.info(this,
			            "addClientCommand()",
			            "Command ID " + commandID + " has already completed; will notify client");

			statusList = (List) this.completedCommandsNoClients.remove(commandKey);
			// A list is stored in this map only when it is non-empty, so remove(0) always has an
			// element here.
			statusInformation = (StatusInformation) statusList.remove(0);
			comHandler.notifyResponse(statusInformation.getCompletedCommandID(), statusInformation.getCommandStatusRC(), statusInformation.getResponseSize());

			//
			// Any remaining entries in the 'completedCommand' list will need to be removed also;
			// if they were not removed properly the 'checkOldStatus' method will do a sanity check
			// and make sure that all status information/entries in this container are removed
			//
			if (!statusList.isEmpty())
			{
				Logger.debug(this,
				             "addClientCommand()",
				             "Status List in hashtable is not empty; wait for more clients");
				// Leftover statuses are kept for later clients. removeOldStatusMessages drops them
				// once they pass the timeout.
				this.completedCommandsNoClients.put(commandKey, statusList);
			}

		}
		else
		{
			ClientInformation clientInformation = new ClientInformation(comHandler, commandID);
			if (this.clientMap.containsKey(commandKey))
			{
				//
				// In the event that the client list does not exist for the given key, then
				// we will create it and add this client to it
				//
				List clients = (List) this.clientMap.get(commandKey);
				// This cannot happen through this class, since a null list is never stored.
				// Hashtable also rejects null values.
				if (clients == null)
				{
					Logger.debug(this,
					             "addClientCommand()",
					             "Client list from hashtable is null, creating a new one");
					clients = new LinkedList();
					this.clientMap.put(commandKey, clients);
				}
				clients.add(clientInformation);
				Logger.debug(this,
				             "addClientCommand()",
				             "Added client to QUEUE for commandID " + commandID + ": " + clientInformation);
			}
			else
			{
				List clients = new LinkedList();
				clients.add(clientInformation);
				this.clientMap.put(commandKey, clients);
				Logger.debug(this,
				             "addClientCommand()",
				             "Created NEW queue for commandID " + commandID + "; Added client to QUEUE: " + clientInformation);
				Logger.info(this,
				            "addClientCommand()",
				            "Command ID " + commandID + " has been added to the container; will now wait for requests");
			}
		}
	}


	/**
	 * Removes a List from a Map by the passed keys in the 'keys' parameter
	 * 
	 * @param map
	 * @param keys
	 */
	private final synchronized void removeFromMapByKey(final Map map,
	                                                   final List keys)
	{

		final int size = keys.size();

		for (int index = 0; index < size; index++)
		{
			map.remove(keys.get(index));
		}

	}


	/**
	 * Removes old client information from all internal maps based on whether or not the client is still in use or is still running.
	 * The client information will be removed if the provided connection ID is equal to the connection for a provided client information.
	 * This means that the connection window has been reinitialized and the orphaned client information should be removed
	 * 
	 * @param clientConnectionID The connection window ID that exists for the client that is reopening the connection window to the ES CLI
	 */
	protected final synchronized void removeOldClientStatus(int clientConnectionID)
	{
		removeOldClientStatus(clientMap, clientConnectionID);
		removeOldClientStatus(completedCommandsNoClients, clientConnectionID);
	}


	/**
	 * Removes old client information from all internal maps based on whether or not the client is still in use or is still running.
	 * The client information will be removed if the provided connection ID is equal to the connection for a provided client information.
	 * This means that the connection window has been reinitialized and the orphaned client information should be removed
	 * 
	 * @param theMap The map where old client information should be removed
	 * @param clientConnectionID The connection window ID that exists for the client that is reopening the connection window to the ES CLI
	 */
	private final synchronized void removeOldClientStatus(Map theMap,
	                                                      int clientConnectionID)
	{

		Object object;
		List clientInformation;
		ClientInformation info;
		List keys = new ArrayList(theMap.size());
		// Loop through all valuse in the provided map
		for (Iterator mapIterator = theMap.values().iterator(); mapIterator.hasNext();)
		{
			// Get the list of old client information objects for the commandID for the loop
			clientInformation = (List) mapIterator.next();
			// Walking backwards lets remove(index) happen without skipping the element that shifts
			// down into the freed slot.
			if (clientInformation == null)
			{
				continue;
			}
			// Loop through backwards because if an item is being removed then we don't want to stop the loop without looking at the other objects
			for (int queueIndex = clientInformation.size() - 1; queueIndex >= 0; queueIndex--)
			{
				// Get the object in the queue
				object = clientInformation.get(queueIndex);
				// Only client information entries are checked here
				if (object instanceof ClientInformation)
				{
					info = (ClientInformation) object;
					// If the client connection is the same as the connection ID provided
					if (info.getClient().getClientConnectionID() == clientConnectionID)
					{
						// Remove the old client information from the list
						clientInformation.remove(queueIndex);
						// If the list is now empty, then remove the list from the map
						if (clientInformation.isEmpty() == true)
						{
							// The empty list is remembered by key and removed after the loop, so
							// the values() iterator stays valid.
							keys.add(new Integer(info.getCommandID()));
						}
						Logger.info(this,
						            "removeOldClientStatus(Map,int)",
						            "Status message (" + object.toString() + ") has been removed successfully");
					}
				}
			}
		}
		removeFromMapByKey(theMap, keys);

	}


	/**
	 * Removes status information older than the given timeout period from all internal maps
	 * 
	 * @param timeoutPeriodSecs
	 */
	protected final synchronized void removeOldStatusMessages(int timeoutPeriodSecs)
	{

		// The multiply is done in long arithmetic, so large second values do not overflow. For
		// example, 3000000 seconds gives 3000000000 ms.
		long timeoutPeriodMSecs = (timeoutPeriodSecs * 1000L);
		long currentTime = System.currentTimeMillis();
		removeOldStatusMessages(this.clientMap, timeoutPeriodMSecs, currentTime);
		removeOldStatusMessages(this.completedCommandsNoClients, timeoutPeriodMSecs, currentTime);

	}


	/**
	 * @param theMap
	 * @param timeoutPeriodMSecs
	 * @param currentTime
	 * @return void
	 */
	private final synchronized void removeOldStatusMessages(Map theMap,
	                                                        long timeoutPeriodMSecs,
	                                                        long currentTime)
	{

		Object object;
		TimestampInformation timestampInformation;
		List clientInformation;
		ClientInformation info;

		List timeoutCommandIDs = new ArrayList();
		List keys = new ArrayList(theMap.size());
		// Loop through all valuse in the provided map
		for (Iterator mapIterator = theMap.values().iterator(); mapIterator.hasNext();)
		{
			// Get the list of old client information objects for the commandID for the loop
			clientInformation = (List) mapIterator.next();
			if (clientInformation == null)
			{
				continue;
			}

			// Loop through backwards because if an item is being removed then we don't want to stop the loop without looking at the other objects
			for (int queueIndex = clientInformation.size() - 1; queueIndex >= 0; queueIndex--)
			{
				// Get the object in the queue
				timestampInformation = (TimestampInformation) clientInformation.get(queueIndex);
				// See if this information was created outside of the provided timing window
				if ((currentTime - timestampInformation.getTimeCreated()) >= timeoutPeriodMSecs)
				{
					// If a client this means that the information has been hanging around too long
					if (timestampInformation instanceof ClientInformation)
					{
						object = timestampInformation;
						Logger.fatal(this,
						             "checkOldStatusMessages(Map,long,long)",
						             "Status message (" + object.toString() + ") is still running and should have been ended");
						info = (ClientInformation) object;
						int commandID = info.getCommandID();
						timeoutCommandIDs.add(new Integer(commandID));
						Logger.info(this,
						            "checkOldStatusMessages(Map,long,long)",
						            "Command ID " + commandID + " has timed out from the server");
						// Clients that timed out are not removed here. reportStatus(131) below
						// removes the oldest client for that command and notifies it.
						continue;
					}
					else if (timestampInformation instanceof StatusInformation)
					{
						// This is a 'no clients' status entry that should be cleaned up
						clientInformation.remove(queueIndex);
						// If the list is now empty, then remove the list from the map
						if (clientInformation.isEmpty() == true)
						{
							keys.add(new Integer(((StatusInformation) timestampInformation).getCompletedCommandID()));
						}
						Logger.info(this,
						            "checkOldStatusMessages(Map,long,long)",
						            "Status message (" + timestampInformation.toString() + ") has been removed successfully");
						continue;
					}
					else
					{
						Logger.fatal(this,
						             "checkOldStatusMessages(Map,long,long)",
						             "Status message (" + timestampInformation.toString() + ") is not a valid type");
					}
				}
			}
		}
		// The timeout notices are sent only after iteration, because reportStatus changes
		// clientMap. Each 131 serves one waiting client, so a command with several expired clients
		// is reported once per client.
		for (int index = 0, timeoutCommandsSize = timeoutCommandIDs.size(); index < timeoutCommandsSize; index++)
		{
			int commandID = ((Integer) timeoutCommandIDs.get(index)).intValue();
			// Report the timeout of the command by the API server
			this.reportStatus(131, commandID, 0, 0);
		}
		removeFromMapByKey(theMap, keys);

	}


	/**
	 * One registered waiter. The handler is notified when the command completes. Equality is
	 * decided by handler identity plus creation time.
	 */
	private final class ClientInformation extends TimestampInformation
	{
		private final ClientCommandHandler client;
		private final int commandID;


		/**
		 * Creates a new ClientInformation object from the provided value
		 * 
		 * @param client
		 * @param commandID
		 */
		public ClientInformation(ClientCommandHandler client,
		                         int commandID)
		{
			super();
			this.client = client;
			this.commandID = commandID;
		}


		/**
		 * Returns the 'client' attribute
		 * 
		 * @return ClientCommandHandler
		 */
		public final ClientCommandHandler getClient()
		{
			return this.client;
		}


		/**
		 * Returns the 'commandID' attribute
		 * 
		 * @return int
		 */
		public final int getCommandID()
		{
			return this.commandID;
		}


		/**
		 * Returns the String value of all propeties of this Object
		 * 
		 * @return java.lang.String
		 */
		public String toString()
		{
			return "ClientInformation:" + this.client.toString() + ",timeCreated=" + getTimeCreated();
		}


		/**
		 * @param obj
		 * @return boolean
		 */
		public boolean equals(Object obj)
		{
			if (!(obj instanceof ClientInformation))
			{
				return false;
			}
			ClientInformation other = (ClientInformation) obj;
			return ((this.client == other.client) && (getTimeCreated() == other.getTimeCreated()));
		}


		/**
		 * @return int
		 */
		public int hashCode()
		{
			// This stays consistent with equals: equal objects share the same handler and creation
			// time, so they produce the same string.
			return this.toString().hashCode();
		}
	}

	/**
	 * Records the wall-clock creation time that the timeout sweep in removeOldStatusMessages
	 * compares against.
	 */
	private abstract class TimestampInformation
	{
		private final long timeCreated;


		public TimestampInformation()
		{
			super();
			this.timeCreated = System.currentTimeMillis();
		}


		/**
		 * @return long
		 */
		public long getTimeCreated()
		{
			return timeCreated;
		}
	}

	/**
	 * A completion that was kept because no client had registered for it yet.
	 */
	private final class StatusInformation extends TimestampInformation
	{
		private final int completedCommandID;
		private final int commandStatusRC;
		private final int responseSize;


		public StatusInformation(int completedCommandID,
		                         int commandStatusRC,
		                         int responseSize)
		{
			super();
			this.completedCommandID = completedCommandID;
			this.commandStatusRC = commandStatusRC;
			this.responseSize = responseSize;
		}


		/**
		 * @return the 'completedCommandID' attribute
		 */
		public int getCompletedCommandID()
		{

			return this.completedCommandID;

		}


		/**
		 * @return the 'commandStatusRC' attribute
		 */
		public int getCommandStatusRC()
		{

			return this.commandStatusRC;

		}


		public int getResponseSize()
		{
			return responseSize;
		}


		/**
		 * @return the String value of all properties of this Object
		 */
		public String toString()
		{

			return "StatusInformation:completedCommandID=" + this.completedCommandID + ",commandStatusRC=" + this.commandStatusRC + ",responseSize=" + responseSize;

		}


		/**
		 * @param obj
		 * @return boolean
		 */
		public boolean equals(Object obj)
		{
			if (!(obj instanceof StatusInformation))
			{
				return false;
			}
			StatusInformation other = (StatusInformation) obj;
			return ((this.completedCommandID == other.completedCommandID) && (this.commandStatusRC == other.commandStatusRC) && (this.responseSize == other.responseSize));
		}


		/**
		 * @return int
		 */
		public int hashCode()
		{
			return this.toString().hashCode();
		}
	}
}
