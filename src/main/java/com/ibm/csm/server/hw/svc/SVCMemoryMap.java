package com.ibm.csm.server.hw.svc;

import com.ibm.csm.common.hw.base.svc.SVCCluster;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.server.hw.DeviceMemoryMap;
import com.ibm.csm.server.hw.DeviceNotFoundException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class keeps track of the state of the DS
 * <p>
 * This is a non CS Hardware, physical representation of all DS disks and DS hardware.  The data is divided
 * by DS Cluster Name --> IO group name --> volume IDs
 */
public final class SVCMemoryMap extends DeviceMemoryMap {
	
	/**
	 * The list that keeps track of system ID --> Cluster Name
	 */
	private final static Map nameList = new Hashtable();
	
	/**
	 * Creates a new IO group within a given server
	 * 
	 * @param clusterName The cluster name in which to add the new IO group
	 * @param ioGroupName The new IO group name
	 * 
	 * @throws DeviceNotFoundException If the device does not exist
	 */
	public synchronized void addIOGroup( String clusterName, String ioGroupName ) throws DeviceNotFoundException {
		Map device = getDevice( clusterName );
		
		//If the IO group is not there, add it
		if( !device.containsKey( ioGroupName ) ) {
			// Each IO group maps to a list of Integer volume IDs; every other method here casts
			// entries back to Integer.
			device.put( ioGroupName, new ArrayList() );
		}
	}
	
	/**
	 * Removes an IO group from a given server
	 * 
	 * @param clusterName The cluster name from which to remove the IO group
	 * @param ioGroupName The IO group name
	 * 
	 * @throws DeviceNotFoundException If the device does not exist
	 */
	public synchronized void removeIOGroup( String clusterName, String ioGroupName ) throws DeviceNotFoundException {
		// Removing an absent IO group is a silent no-op, and its volume list is dropped with it.
		getDevice( clusterName ).remove( ioGroupName );
	}
	
	/**
	 * Checks for the presence of an IO group within a DS
	 * 
	 * @param clusterName The cluster name to check for the IO group
	 * @param ioGroupName The IO group name to check for
	 * 
	 * @return <code>true</code> if the server contains the IO group, <code>false</code> otherwise
	 * 
	 * @throws DeviceNotFoundException If the device does not exist
	 */
	public boolean containsIOGroup( String clusterName, String ioGroupName ) throws DeviceNotFoundException {
		// Not synchronized, unlike the mutating methods, so it may run alongside an addIOGroup or
		// removeIOGroup.
		return( getDevice( clusterName ).containsKey( ioGroupName ) );
	}
	
	/**
	 * Returns a list of IO group volume identifications within an server
	 * 
	 * @param clusterName The cluster name to fetch the list of volumes from
	 * @param ioGroupName The IO group name to fetch the list of volumes from
	 * 
	 * @return A list of IO group volume identifications within an IO group, empty array if the IO group has no volumes
	 * 
	 * @throws DeviceNotFoundException If the device does not exist
	 * @throws IOGroupNotFoundException If the IO group does not exist
	 */
	public synchronized SVCVolumeIdentification[] getVolumeList( String clusterName, String ioGroupName ) throws DeviceNotFoundException, IOGroupNotFoundException {
		final List volumeList = getIOGroup( clusterName, ioGroupName );
		// Array order follows insertion order of the volume list; an empty group yields a
		// zero-length array, never null.
		SVCVolumeIdentification[] volumeArray = new SVCVolumeIdentification[ volumeList.size() ];
		
		//The IO group list holds volume IDs, build an identification for each
		for( int index = 0; index < volumeArray.length; ++index ) {
			volumeArray[ index ] = new SVCVolumeIdentification( clusterName, ioGroupName, ( ( Integer ) volumeList.get( index ) ).intValue() );
		}
		
		return( volumeArray );
	}
	
	/**
	 * Adds a volume artifact to an IO group
	 * 
	 * @param clusterName The cluster name to add the volume to
	 * @param ioGroupName The IO group to add the volume to
	 * @param volumeID The volume ID that is being added
	 * 
	 * @throws DeviceNotFoundException If the device does not exist
	 * @throws IOGroupNotFoundException If the IO group does not exist
	 */
	public synchronized void addVolume( String clusterName, String ioGroupName, int volumeID ) throws DeviceNotFoundException, IOGroupNotFoundException {
		List ioGroup = getIOGroup( clusterName, ioGroupName );
		// Volume IDs are boxed so that contains, indexOf and remove compare by value; passing a
		// raw int to List.remove would instead remove by position.
		Integer index = new Integer( volumeID );
		
		//Add a volume if it does not already exist
		if( !ioGroup.contains( index ) ) {
			ioGroup.add( index );
		} 
	}
	
	/**
	 * Removes a volume from an IO group
	 * 
	 * @param clusterName The cluster name to remove the volume from
	 * @param ioGroupName The IO group to remove the volume from
	 * @param volumeID The volume ID that is being removed
	 * 
	 * @throws DeviceNotFoundException If the device does not exist
	 * @throws IOGroupNotFoundException If the IO group does not exist
	 */
	public synchronized void removeVolume( String clusterName, String ioGroupName, int volumeID ) throws DeviceNotFoundException, IOGroupNotFoundException {
		// Must stay boxed: remove(int) would treat volumeID as an index and could remove the wrong
		// entry or throw.
		getIOGroup( clusterName, ioGroupName ).remove( new Integer( volumeID ) );
	}
	
	/**
	 * Checks for the presence of a volume ID within an IO group
	 * 
	 * @param clusterName The cluster name to check for the volume ID in that IO group
	 * @param ioGroupName The IO group to check for the volume ID
	 * @param volumeID The volume ID to check for
	 * 
	 * @return <code>true</code> if the server contains the volume, <code>false</code> otherwise
	 * 
	 * @throws DeviceNotFoundException If the device does not exist
	 * @throws IOGroupNotFoundException If the IO group does not exist
	 */
	public synchronized boolean containsVolume( String clusterName, String ioGroupName, int volumeID ) throws DeviceNotFoundException, IOGroupNotFoundException {		
		return( getIOGroup( clusterName, ioGroupName ).contains( new Integer( volumeID ) ) );
	}
	
	/**
	 * Returns an IO group volume artifact within an IO group
	 * 
	 * @param clusterName The cluster name from which to return a volume artifact
	 * @param ioGroupName The IO group name from which to return a volume artifact
	 * @param volumeID The volume ID to return
	 * 
	 * @return The IO group volume artifact
	 * 
	 * @throws DeviceNotFoundException If the device does not exist
	 * @throws IOGroupNotFoundException If the IO group does not exist, or the volume is not in the IO group
	 */
	public synchronized SVCVolumeIdentification getVolume( String clusterName, String ioGroupName, int volumeID ) throws DeviceNotFoundException, IOGroupNotFoundException {
		int index = getIOGroup( clusterName, ioGroupName ).indexOf( new Integer( volumeID ) );
		
		//If the volume was not found in an IO group list, throw an exception
		if( index < 0 ) {
			// The same exception type covers both a missing IO group and a volume ID absent from
			// an existing group.
			throw new IOGroupNotFoundException( "Volume not found in IO group" );
		} else {
			// A new identification is built on each call rather than stored, so two calls return
			// distinct but equal objects.
			return( new SVCVolumeIdentification( clusterName, ioGroupName, volumeID ) );
		}
	}
	
	/**
	 * Returns an IO group list within a map
	 * 
	 * @param clusterName The cluster name from which to return the volume list
	 * @param ioGroupName The IO group name to return the list of volumes
	 * 
	 * @return The IO the volume ID (with correctly typed Integers) list
	 * 
	 * @throws DeviceNotFoundException If the device does not exist
	 * @throws IOGroupNotFoundException If the IO group does not exist
	 */
	private List getIOGroup( String clusterName, String ioGroupName ) throws DeviceNotFoundException, IOGroupNotFoundException {
		final List ioGroup = ( List ) getDevice( clusterName ).get( ioGroupName );
		
		//If the volume list was not found, throw an exception
		if( ioGroup == null ) {
			// A null entry means the group is absent; the returned list is the live one held in
			// the map, so callers mutate the map through it.
			throw new IOGroupNotFoundException( ( "IO group " + ioGroupName + " not found in Lodestone Cluster " + clusterName ) );
		} else {
			return( ioGroup );
		}
	}
	
	/**
	 * Returns an list of IO groups contained in a cluster
	 * 
	 * @param clusterName The cluster name to fetch from
	 * 
	 * @return The IO group list
	 * 
	 * @throws DeviceNotFoundException If the device does not exist
	 */
	public synchronized List getAllIOGroups( String clusterName ) throws DeviceNotFoundException {
		final Map ioGroups = getDevice( clusterName );
		
		// Returns a copy of the names, so later changes to the map do not affect the returned
		// list.
		return( new ArrayList( ioGroups.keySet() ) );
	}
	
	/**
	 * Iterates and returns an iterator listing all of the states of the DS
	 * <p>
	 * All values returned are maps with all values stored therein (IO groups map and internal volume ID
	 * lists
	 * 
	 * @return An iterator of all systems in the DS memory map
	 */
	public synchronized Iterator getAllIOGroups() {
		// The iterator is over live device values and is used after the lock is released, so
		// concurrent changes can disturb iteration.
		java.util.Collection values = getAllDeviceValues();
		
		return( values.iterator() );
	}
	
	/**
	 * Returns an IO group name from a volume
	 * 
	 * @param clusterName The server from which to fetch the IO group
	 * @param volumeID The volume ID to search for
	 * 
	 * @return The IO group name, <code>null</code> if not found in the server
	 */
	public synchronized String getIOGroupFromVolume( String clusterName, int volumeID ) {
		Map ioGroups;
		
		//If the system name is not found, return null
		try {
			ioGroups = getDevice( clusterName );
		} catch( DeviceNotFoundException dnfe ) {
			// A missing cluster is reported as null, the same result as a volume found in no IO
			// group.
			return( null );
		}
		Set keys = ioGroups.keySet();
		Iterator iterator = keys.iterator();
		
		//Iterate over each key of the map and return the IO group that has the volume ID
		while( iterator.hasNext() ) {
			String ioGroupName = ( String ) iterator.next();
			
			// If a volume ID were in several groups, whichever the key set yields first wins;
			// addVolume only prevents duplicates within one group.
			if( ( ( List ) ioGroups.get( ioGroupName ) ).contains( new Integer( volumeID ) ) ) {
				return( ioGroupName );
			}
		}
		
		//No IO group found, return null
		return( null );
	}
	
	/**
	 * The clusters known by name
	 */
	private final static Map clusters = new Hashtable();

	/**
	 * Remembers a cluster under its upper-cased name, the form element IDs hold; a later cluster
	 * of the same name replaces it.
	 *
	 * @param cluster The cluster to remember
	 */
	public static void addCluster( SVCCluster cluster ) {
		clusters.put( cluster.getName().toUpperCase(), cluster );
	}

	/**
	 * @param clusterName The cluster name, upper-cased as in element IDs
	 * @return The cluster remembered under that name, or null
	 */
	public static SVCCluster getClusterByName( String clusterName ) {
		return ( SVCCluster ) clusters.get( clusterName );
	}

	/**
	 * Fetches the cluster name mapped to a system ID by addName.
	 *
	 * @param systemName The system ID (UID) of the cluster
	 * @return The cluster name, or null if the ID is not mapped
	 */
	public static String getClusterNameByID( String systemName ) {
		return ( String ) nameList.get( systemName );
	}

	/**
	 * Maps a UID to a DS name
	 * 
	 * @param systemName The DS UID to set the DS name to
	 * @param clusterName The DS name to set the the UID to
	 */
	public static void addName( String systemName, String clusterName ) {
		synchronized( nameList ) {
			// A later call with the same system ID replaces the earlier cluster name.
			nameList.put( systemName, clusterName );
		}
	}
	
	/**
	 * Fetches the DS name from a UID
	 * 
	 * @param systemName The UID to reveal the DS name into
	 * 
	 * @return The DS name
	 * 
	 * @throws ClusterNotFoundException If the system name was not found
	 */
	public static String getName( String systemName ) throws ClusterNotFoundException {
		// Hashtable rejects a null key, so a null systemName throws NullPointerException here.
		String name = ( String ) nameList.get( systemName );
		
		//If the name was not found, throw a ClusterNotFoundException
		if( name == null ) {
			throw new ClusterNotFoundException( ( "Cluster name for the cluster " + systemName + " was not found in the memory map" ) );
		} else {
			return( name );
		}
	}
	
	/**
	 * Fetches the UID from a DS name
	 * 
	 * @param clusterName The DS name to reveal the UID of
	 * 
	 * @return The UID
	 * 
	 * @throws ClusterNotFoundException If the system name was not found
	 */
	public static String getSystemName( String clusterName ) throws ClusterNotFoundException {
		// This check runs outside the lock, so an entry removed between it and the loop makes the
		// method return "UNKNOWN" instead of throwing.
		if( !nameList.containsValue( clusterName ) ) {
			throw new ClusterNotFoundException( ( "Cluster system name for the cluster " + clusterName + " was not found in the memory map" ) );
		}
		String systemID = "UNKNOWN";
		
		//Iterate over the lits of system IDs and clusterName, returning the systemID when the system name is found
		synchronized( nameList ) {
			Set keys = nameList.keySet();
			Iterator iterator = keys.iterator();
			String workingSystemName;
			
			// Linear scan over all entries; if several system IDs map to one cluster name, the
			// first found in key order is returned.
			while( iterator.hasNext() ) {
				workingSystemName = ( String ) iterator.next();
				String workingClusterName = ( String ) nameList.get( workingSystemName );
				
				//If the working cluster name matches the parameter passed in, use that system ID and stop looking
				if( ( workingClusterName != null ) && workingClusterName.equals( clusterName ) ) {
					systemID = workingSystemName;
					break;
				}
			}
		}
		
		return( systemID );
	}
}
