package com.ibm.csm.server.hw.svc;

import com.ibm.csm.server.CSM;
import com.ibm.csm.server.ha.HaManager;
import com.ibm.csm.server.hw.ClientStartupException;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.hw.HardwareClientManager;
import com.ibm.csm.server.hw.HardwareLayer;
import com.ibm.csm.server.hw.svc.cim.SVCHardwareClient;
import com.ibm.csm.server.hw.svc.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;

/**
 * This manager grants access to starting and keeping track of DS hardware clients
 * <p>
 * A HardwareClientManager is needed by a {@link com.ibm.csm.server.hw.HardwareLayer HardwareLayer} for flexibility
 * in readjusting for new IpLocations (How to determine whether a server is in failover mode so that a new client can
 * be created
 */
public class SVCHardwareClientManager extends HardwareClientManager {

	/**
	 * Checks for a new DS server location
	 * 
	 * @param deviceParms The old hardware client's parameters
	 * 
	 * @return Always <code>null</code>, no new location is looked up
	 */
	protected final String checkForNewServerLocation( String[] deviceParms ) {
		// Returning null means a failed client is never relocated to another server address by
		// this manager.
		return( null );
	}
	
	/**
	 * Starts a Hardware Client for the DS
	 * 
	 * @param deviceParms The new hardware client parameters
	 * 
	 * @return A newly made Hardware Client
	 * 
	 * @throws ClientStartupException If there was problem launch a new hardware client
	 */
	protected HardwareClient startHardwareClient( String[] deviceParms ) throws ClientStartupException {
		//The device parameters should not be null for a DS command
		if( deviceParms == null ) {
			// Fail before any cast or index so a null array surfaces as a ClientStartupException
			// rather than a NullPointerException.
			throw new ClientStartupException( "IWNH1210E", new String[] { "deviceParms" }, "The parameters for the command are null." );
		}
		
		//If the parameter count is wrong, throw an exception
		if( deviceParms.length != 6 ) {
			// Exactly six entries are required because indexes 0 through 5 are all read below; a
			// shorter array would otherwise throw ArrayIndexOutOfBoundsException.
			throw new ClientStartupException( "IWNH1213E", new String[] { Integer.toString( deviceParms.length ), "deviceParms", Integer.toString( 6 ) }, ( "The device parameters for the command are the incorrect length.  Need " + 6 + ", have " + deviceParms.length ) );
		}
		// The cast throws ClassCastException if the manager was attached to a layer that is not an
		// SVCHardwareLayer.
		SVCHardwareLayer svcHardwareLayer = ( SVCHardwareLayer ) getHardwareLayer();
		if ( svcHardwareLayer == null ) {
			throw new ClientStartupException( "IWNH1210E", new String[] { "getHardwareLayer()" }, "The hardware layer reference was null in the client manager" );
		}
		
		//If the HA manager exists and is not active, give the location a new unique ID
		HaManager haManager = CSM.getHaManager();
		// Only a standby server gets a fresh GUID; with no HA manager the existing unique name at
		// index 3 is kept.
		if( ( haManager != null ) && !haManager.isActive() ) {			
			//The new unique name is stored in the DB and passed on in the parameters
			deviceParms[ 3 ] = HardwareLayer.createGUID();
			// A failed database update is only logged; the client still starts with the new GUID.
			final boolean wasSuccessful = ServerMappingHelper.updateUniqueNameForLocation( deviceParms[ 0 ], deviceParms[ 3 ] );
			
			HWLog.log.info( this, "startHardwareClient(String[])", "Updated GUID for location " + deviceParms[ 0 ] + " to " + deviceParms[ 3 ] + "; wasSuccessful=" + wasSuccessful );
		}
		
		//Build and return a new hardware client
		return( new SVCHardwareClient( svcHardwareLayer, deviceParms[ 0 ], deviceParms[ 1 ], deviceParms[ 2 ], deviceParms[ 3 ], Integer.parseInt( deviceParms[ 4 ] ), parseSiteLocationID( deviceParms[ 5 ] ) ) );
	}

}
