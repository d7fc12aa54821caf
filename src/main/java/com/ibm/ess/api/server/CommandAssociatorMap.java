package com.ibm.ess.api.server;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This is the CommandAssociatorMap that contains a
 * Map between the ESS Server Command ID returned to the
 * backend when issuing a command, and the CommandAssociator.  
 *	
 */
final class CommandAssociatorMap {

	/**
	 * This contains the Map that can have multiple CommandAssociator 
	 * objects per an essCommandID associated to deal with the rare
	 * command IDs that actually come in multiple times for response
	 */
	private final Map associatorMap = new Hashtable();

	/**
	 * Constructor for the CommandAssociatorMap
	 */
	public CommandAssociatorMap() {
	
	}//end constructor

	/**
	 * Retrieves the actual Map of command associators
	 * 
	 * @return the command associator Map
	 */
	public final synchronized Map getAssociatorMap() {
		// The live map is returned, not a copy, so callers that change it are not protected by
		// this object's lock.
		return associatorMap;
	}
	
	/**
	 * Adds all entries of the given Map to the associator Map
	 * 
	 * @param currentCommands the Map of associators to add
	 */
	public final synchronized void addAllAssociators(Map currentCommands) {
		associatorMap.putAll(currentCommands);
	}
	
	/**
	 * Synchronized method to add this association to the
	 * Map of the commands
	 * 
	 * @param essCommandID the essCommandID that is returned when the command is sent to the backend
	 * @param ca the CommandAssociator instance of the command to get the actual associated clientCommandID
	 */
	public final synchronized void addAssociator(int essCommandID, CommandAssociator ca) {
		
		final Integer essCmdIDKey = new Integer(essCommandID);
		
		//If this contains the key, we need retrieve the 
		//current LinkedList from the Map so we can add
		//to the dups
		if(associatorMap.containsKey(essCmdIDKey)) {

			final List currentMapList = (List) associatorMap.get(essCmdIDKey);
	
			//This must be created if it wasn't created at all
			List theCurrentList = currentMapList;
			// The Hashtable does not allow null values, so this branch cannot be taken through put
			// alone.
			if(theCurrentList == null) {
				theCurrentList = new LinkedList();
				associatorMap.put(essCmdIDKey, theCurrentList);
			}//end if
			
			theCurrentList.add(ca);
			
		} else {

			//Create a LinkedList so that duplicates can be added later
			final List newEntry = new LinkedList();								
			newEntry.add(ca);

			//No entry has been added yet for this essCommandID
			associatorMap.put(essCmdIDKey, newEntry);
			
		}//end if

	}//end addAssociator
	
	/**
	 * Removes the CommandAssociator from the tracking system when the 
	 * command has completed or timed out
	 * 
	 * @param essCommandID the essCommandID that is returned when the command is sent to the backend
	 * @return the CommandAssociator that was added previously at the given essCommandID
	 */
	public final synchronized CommandAssociator removeAssociator(int essCommandID) {
		
		final Integer essCmdIDKey = new Integer(essCommandID);
		
		//If the command ID isn't anywhere, then return null now
		if(!associatorMap.containsKey(essCmdIDKey)) {
			return null;
		}//end if
		
		//Now remove the LinkedList from the map for this key
		final List theList = (List) associatorMap.remove(essCmdIDKey);

		//If theList just came back null, there is nothing to return
		if(theList == null) {
			associatorMap.remove(essCmdIDKey);
			return null;
		}//end if

		//Now retrieve the first CommandAssociator from the LinkedList
		final CommandAssociator ca = (CommandAssociator) theList.remove(0);
		
		//If the list was not empty, re-add it to the Map
		if(!theList.isEmpty()) {
			associatorMap.put(essCmdIDKey, theList);
		}//end if
		
		//We have what we want; now return the association
		return ca;

	}//end removeAssociator
	
}//end class CommandAssociatorMap
