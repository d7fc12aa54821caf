package com.ibm.storage.ess.ni.eventManager.server;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maps an event Class to the NIClientList of tokens registered for it; lookups also match
 * registrations made on superclasses.
 */
public class NIEventRegistrationTable
{
	//private Hashtable to contain registration events
	private Hashtable registrationTable;
	
	private static final Logger logger = NILoggerFactory.getLogger(NIEventRegistrationTable.class);
  
	/**
	 * Constructor to initialize the NIEventRegistrationTable class.
	 * @param none
	 */ 
	public NIEventRegistrationTable()
	{
		registrationTable = new Hashtable(); 
	}
  
	/**
	 * Return the enumerate of the event in the table.
	 * @param none
	 * @return Enumeration 
	 */ 
	public Enumeration getEventEnumeration()
	{
		return registrationTable.keys();
	}
  
	/**
	 * This method will update the event with the current assigned token.
	 * @param NIClientConnectionToken registerToken
	 * @param NIEventImpl[] events
	 * @return boolean true if the update is successful
	 *         boolean false otherwise!
	 */
	public synchronized boolean update(NIClientConnectionToken registerToken, NIEventImpl[] events)
	{
		// Remains false if adding fails for any one event, but the other events are still
		// registered.
		boolean updateFlag = true;
		NIClientList clientList = null;
		
		for (int i = 0; i < events.length; i++)
		{
			clientList = (NIClientList)registrationTable.get(events[i].getClass());
      
			if (clientList != null)
			{
				if (!clientList.addClient(registerToken))
				{
					//the client could not be added
					updateFlag = false;
				}
			}
			else
			{	
				//we can just create a new client list here
				clientList = new NIClientList(); 
        
				if (clientList.addClient(registerToken)) 
				{
					// A new list is stored only once it holds a client, so the table never keeps
					// an empty list from here.
					registrationTable.put(events[i].getClass(),clientList);
				}
				else
				{
					//the client could not be added
					updateFlag = false;
				}	
			}
		}
		
		return updateFlag;
	}
  
	/**
	 * This method will return the client list for the event class and its superclasses.
	 * @param Class className
	 * @return ClientList or null
	 */
	public synchronized  NIClientList getClientList(Class className)
	{
		boolean nullreached = false;
		// Collects clients from the class and each superclass up to, not including, Object,
		// without duplicates; returns null instead of an empty list.
		NIClientList newList = new NIClientList();
		NIClientList matchingList = null; 
		
		while(!nullreached)
		{
			//set to use the passed event class when looking for a client list
			matchingList = (NIClientList)registrationTable.get(className);
			//add all clients from the registered list for this class branch to the list that will be returned
			if(matchingList != null)
			{
				Enumeration tokens = matchingList.elements();
				while (tokens.hasMoreElements())
				{
					NIClientConnectionToken token = (NIClientConnectionToken)tokens.nextElement();
					if(!newList.contains(token))
					{
						newList.add(token);
					}
				}
			}
			try
			{
				//try and get the superclass
				className = className.getSuperclass();
			}
			catch(Exception ise)
			{
				//if it throws an exception it means there isn't an superclass so we're done
				nullreached = true;
				if(newList.isEmpty())
				{
					newList = null;
				}
				//return what we got
				break;					
			}
			//once we reach object, I want to be done
			if("java.lang.Object".equals(className.getName()))
			{
				nullreached = true;
				if(newList.isEmpty())
				{
					newList = null;
				}
				break;
			}
		}
		return newList;
	}
  
	/**
	 * This method will return if there is event in the event table.
	 * @param Class eventClass
	 * @return boolean
	 */
	public synchronized boolean hasEvent(Class eventClass)
	{
	 //quick check of actual class in the hashtable
	 if(registrationTable.containsKey(eventClass))
	 {
	  // Recurses up the superclass chain; getSuperclass() on Object gives null, and the call that
	  // follows ends in the exception path, which returns false.
	  return true;
	 }
	 //check the superclass
	 try
	 {
	  //trying to get a super class should return null if we've reached the root line (Object)
	  return hasEvent(eventClass.getSuperclass());
	 }
	 catch(Exception ex)
	 {
	  return false;
	 }
	  }
  
	/**
	 * This method will unregistered a token from the event table.
	 * @param NIClientConnectionToken registerToken
	 * @return void
	 */
	public synchronized void unregister( NIClientConnectionToken registerToken)
	{
		Enumeration eventRows = registrationTable.keys();
		Class eventRow = null;
		NIClientList clientList = null;
		while (eventRows.hasMoreElements())
		{
			eventRow = (Class)eventRows.nextElement();
			clientList = (NIClientList) registrationTable.get(eventRow);
      
			// A row whose list becomes empty is removed, so hasEvent stays false for event classes
			// nobody listens to any more.
			if(clientList.removeClient(registerToken))
			{	
				if (clientList.isEmpty())
				{
					registrationTable.remove(eventRow);
				}
			} 
		}
	}
  
	/**
	 * Not synchronized, unlike the methods that change the table.
	 */
	public int getNumberOfEvents()
	{
		return registrationTable.size();
	}
  
	public void clear()
	{
		registrationTable.clear();
	}
  
	public String toString()
	{
		String regTableStr = "";
		
		if (getNumberOfEvents() > 0)
		{
			Enumeration registeredEvents = registrationTable.keys();
			while (registeredEvents.hasMoreElements())
			{
				Class registeredEvent  = (Class)registeredEvents.nextElement();
				NIClientList cl = (NIClientList) registrationTable.get(registeredEvent);
				regTableStr = regTableStr + "Clients registered for Event class "  + registeredEvent.getName() + ";" + "\n";
				Enumeration enumcl = cl.elements();
				while (enumcl.hasMoreElements())
				{
					NIClientConnectionToken ct = (NIClientConnectionToken)enumcl.nextElement();
					regTableStr = regTableStr + "ClientConnectionToken=" + ct.toString() + " ";
				}
			}
		}
		else
			regTableStr = "Empty RegistrationTable";
    
		return regTableStr;

	}                                                      	               
  
}
