package com.ibm.csm.server.hw.svc;

import com.ibm.csm.common.hw.base.svc.PathFlags;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.svc.SVCPathQueryResult;
import com.ibm.csm.common.hw.results.svc.SVCServerConfigResults;
import com.ibm.csm.common.iface.SVCMgrInterface;
import com.ibm.csm.server.CSMComponent;
import com.ibm.csm.server.hw.IHardwareManager;
import com.ibm.csm.server.log.HWLog;

/**
 * This class acts as the interface to DS methods, catching any throwable from the implementation
 */
public final class SvcManager extends SvcManagerImpl
    implements SVCMgrInterface, CSMComponent, IHardwareManager {
	
	/**
	 * See {@link SvcManagerImpl#queryAllGenericPaths()} for more information
	 * 
	 */
	@Override
	public final GenericPathStateResult queryAllGenericPaths() {
		GenericPathStateResult result;
		
		//Make sure queryAllGenericPaths() does not throw a possible runtime exception
		try {
			// Every public call is wrapped so any Throwable, including Errors, becomes a failure
			// result instead of propagating to callers.
			result = super.queryAllGenericPaths();
		} catch( Throwable t ) {
			HWLog.log.exception( this, "queryAllGenericPaths():Throwable", t );
			// All wrappers use the same message ID with no inserts, so the failed operation is
			// identified only by the logged exception.
			result = new GenericPathStateResult( "IWNH1215E", new String[0] );
		}
		
		return( result );
	}

    /**
     * See {@link SvcManagerImpl#queryPaths(SVCPathIdentification[])} for
     * more information
     */
    @Override
    public final SVCPathQueryResult queryPaths(SVCPathIdentification[] svcPathIdentification ) {
    	SVCPathQueryResult result;
		
		//Make sure queryPaths() does not throw a possible runtime exception
		try {
			result = super.queryPaths(svcPathIdentification);
		} catch( Throwable t ) {
			HWLog.log.exception( this, "queryPaths(SVCPathIdentification[]):Throwable", t );
			result = new SVCPathQueryResult( "IWNH1215E", new String[0] );
		}
		
		return( result );
    }
    
    /**
	 * Runs a path command
	 *  
	 */

	public final CommandResult pathCommand( final PathFlags pathFlags, SVCPathIdentification pathInfo){
		CommandResult result;

		//Make sure pathCommand() does not throw a possible runtime exception
		try {
			result = super.pathCommand( pathFlags, pathInfo );
		} catch( Throwable t ) {
			HWLog.log.exception( this, "pathCommand(PathFlags,SVCPathIdentification):Throwable", t );
			result = new CommandResult( "IWNH1215E", new String[0] );
		}
		
		// Logging happens after the fallback, so both real and substituted results are recorded.
		HWLog.log.message( this, "pathCommand(PathFlags,SVCPathIdentification)", result );
		return( result );
	}
    
    /**
	 * See {@link SvcManagerImpl#queryHardwareMapping()} for more information
	 * 
	 */
	@Override
	public final SVCServerConfigResults queryHardwareMapping() {
		SVCServerConfigResults result;
		
		//Make sure queryHardwareMapping() does not throw a possible runtime exception
		try {
			result = super.queryHardwareMapping();
		} catch( Throwable t ) {
			HWLog.log.exception( this, "queryHardwareMapping():Throwable", t );
			result = new SVCServerConfigResults( "IWNH1215E", new String[0] );
		}
		
		return( result );
	}
	
	
	/**
	 * see {@link SvcManagerImpl#addHardwareMapping(String[])}for
	 * more information
	 */
	    @Override
	    public final ServerMappingResult addHardwareMapping( String[] iplocation) {
	    	ServerMappingResult result;
			//Make sure addHardwareMapping() does not throw a possible runtime exception
			try {
				// Errors from the superclass are logged here and turned into a ServerMappingResult
				// rather than thrown.
				result = super.addHardwareMapping( iplocation);
			} catch( Throwable t ) {
				HWLog.log.exception( this, "addHardwareMapping(String[]):Throwable", t );
				result = new ServerMappingResult( "IWNH1215E", new String[0] );
			}
			
			HWLog.log.message( this, "addHardwareMapping(String[])", result );
			return( result );
	    }
	    
	    
		/**
		 * see {@link SvcManagerImpl#updateHardwareMapping(String[])}for
		 * more information
		 */
		    @Override
		    public final ServerMappingResult updateHardwareMapping( String[] iplocationOld) {
		    	ServerMappingResult result;
				//Make sure updateHardwareMapping() does not throw a possible runtime exception
				try {
					// The same catch-all handling as addHardwareMapping applies, with the outcome
					// logged afterwards.
					result = super.updateHardwareMapping( iplocationOld);
				} catch( Throwable t ) {
					HWLog.log.exception( this, "updateHardwareMapping(String[]):Throwable", t );
					result = new ServerMappingResult( "IWNH1215E", new String[0] );
				}
				
				HWLog.log.message( this, "updateHardwareMapping(String[])", result );
				return( result );
		    }
		    
		    
		    
		    /**
			 * see {@link SvcManagerImpl#removeHardwareMapping(String)}for
			 * more information
			 */
		    @Override
		    public final ServerMappingResult removeHardwareMapping( String iplocation) {
		    	ServerMappingResult result;
				//Make sure removeHardwareMapping() does not throw a possible runtime exception
				try {
					// Any Throwable becomes a ServerMappingResult with the shared failure message
					// ID.
					result = super.removeHardwareMapping( iplocation);
				} catch( Throwable t ) {
					HWLog.log.exception( this, "removeHardwareMapping(String):Throwable", t );
					result = new ServerMappingResult( "IWNH1215E", new String[0] );
				}
				
				HWLog.log.message( this, "removeHardwareMapping(String)", result );
				return( result );
		    }
		    
		    
		    /**
			 * see {@link SvcManagerImpl#refreshHardwareConfig(String)}for
			 * more information
			 */
		    @Override
		    public final ServerMappingResult refreshHardwareConfig( String iplocation) {
		    	ServerMappingResult result;
				//Make sure refreshHardwareConfig() does not throw a possible runtime exception
				try {
					// Any Throwable becomes a ServerMappingResult with the shared failure message
					// ID.
					result = super.refreshHardwareConfig( iplocation);
				} catch( Throwable t ) {
					HWLog.log.exception( this, "refreshHardwareConfig(String):Throwable", t );
					result = new ServerMappingResult( "IWNH1215E", new String[0] );
				}
				
				HWLog.log.message( this, "refreshHardwareConfig(String)", result );
				return( result );
		    }

	
	
}
