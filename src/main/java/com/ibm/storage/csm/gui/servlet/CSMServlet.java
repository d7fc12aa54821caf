package com.ibm.storage.csm.gui.servlet;

import com.ibm.storage.csm.gui.comm.ConnectionAgent;
import com.ibm.storage.csm.gui.comm.ConnectionFactory;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.servlet.table.CachedTableManager;
import com.ibm.storage.csm.system.CSMSystem;
import com.ibm.storage.csm.system.CacheManager;

import java.io.IOException;
import java.security.PrivilegedExceptionAction;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.security.auth.Subject;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 ********************************************************************************
 * Servlet dispatching the GUI requests to their request handlers.
 */

public class CSMServlet extends HttpServlet implements PageCommands {
	
	private ClientRegistry registry; // the ClientRegistry instance from the rest of the GUI
	private CSMSystem system; // the CSMSystem instance from the rest of the GUI
	private XMLFormatter xformat;
	
	private Logger log; // instance of the central logger to be used by this class
	
	/** Map containing the request handlers, indexed by the cmd. */
	private Hashtable requestHandlers;
	
	
	
	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	public void destroy( ) {
		super.destroy( );
		
		CacheManager.stopCacheCleaner();  // cleanup the cache in case of application stop
		
		CSMSystem.getTaskManager( )  // stop all tasks
				.stopAll( );
		
		ConnectionAgent agent = ConnectionFactory.getDefaultConnection( );

		if ( agent != null ) {
			agent.disconnect( );
		}
	}
	
	
	/**
	 * Called by the container, when a GET request to this servlet
	 * was registered.
	 * @param req the {@link HttpServletRequest} to handle
	 * @param res the {@link HttpServletResponse} to use while constructing the reply
	 */
	public void doGet( HttpServletRequest req, HttpServletResponse res ) throws ServletException, IOException {
		log.entry( "doGet()" );

		handleRequest( req, res );
		
		log.exit( "doGet()" );
	}
	
	/**
	 * Called by the container, when a POST request to this servlet
	 * was registered.
	 * @param req the {@link HttpServletRequest} to handle
	 * @param res the {@link HttpServletResponse} to use while constructing the reply
	 */
	public void doPost( HttpServletRequest req, HttpServletResponse res ) throws ServletException, IOException {
		log.entry( "doPost()" );
		
		handleRequest( req, res );
		
		log.exit( "doPost()" );
	}
	
	
	/**
	 * Handles the passed request.
	 * @param ureq the {@link HttpServletRequest} to handle
	 * @param res the {@link HttpServletResponse} to use while constructing the reply
	 */
	private void handleRequest( HttpServletRequest ureq, HttpServletResponse res ) throws ServletException, IOException {
		log.entry( "handleRequest()" );
		String data = "";
		
		
		if ( ureq.getParameter( "cmd" ) == null ) {
			log.error( "handleRequest()", "Request did not specify the cmd parameter- URI was: " + ureq.getRequestURI( ) );
			log.exit( "handleRequest()" );
			
			res.sendRedirect( "PanelFactory.jsp?page=HealthOverview" );
			return;
		}
		
		HttpSession session = ureq.getSession( true );
		
		session.getId( );
		String clientID = (String)session.getAttribute( "j_username" );
		
		
		// fall back to the remote host when no authenticated user name is available
		if ( clientID == null || clientID.equalsIgnoreCase( "" ) ) {
			clientID = ureq.getRemoteHost( );
		}
		String userAgent = ureq.getHeader("User-Agent");
		
		// retrieve the ClientProcessor instance associated with this username
		ClientProcessor cp = registry.getClientProcessor( clientID );
		
		if ( cp.getLocale( ) == null || cp.getLocale( ) != ureq.getLocale( ) ) {
			cp.setLocale( ureq.getLocale( ) );
		}
		
		if (userAgent != null) {
			cp.setUserAgent(userAgent);
		}
		
		// wrapping the ServletRequest so specific methods like getParameter can be used which handle
		// the data for GET and POST correctly at the same time
		HttpServletRequest req = ureq;
		if ( !( req instanceof CSMHttpServletRequestWrapper ) ) {
			req = new CSMHttpServletRequestWrapper( ureq );
		}

		String result = null;  // result string to be filled with XML and return
		Map args = null;
		
		
		data = ( (CSMHttpServletRequestWrapper)req ).getPostData( );
		
		args = req.getParameterMap( );
		if ( args == null )
			log.error( "handleRequest()", "null Map" );

		String pageName = AbstractRequestHandler.getArg( args, "cmd" );
		
		if ( data.equals( "-error" ) ) {
			// an error occurred while reading the POST data
			String msgError = MessageProvider.getMessage( "IWNG9995E", null, req.getLocale( ) );
			log.error( "doGet()", msgError );
			
			result = AbstractRequestHandler.getErrorMessage( "IWNG9995E", null, cp, "handleRequest" );

			// for CSV import we have to construct a valid file containing JavaScript code
			// to give feedback to the user - "csvErrorOccurred" has to be defined in the
			// parent window of this iframe
			if ( pageName != null && pageName.equals( "csvImport" ) ) {
				
				String text = "";
				for ( int i = 0; i < msgError.length( ); i++ ) {
					if ( msgError.charAt( i ) == '"' ) {
						text += '\\';
					}
					if ( msgError.charAt( i ) == '\r' || msgError.charAt( i ) == '\n' ) {
						continue;
					}
					text += msgError.charAt( i );
				}
				
				StringBuffer sb = new StringBuffer( );
				sb.append( "<html><head>" );
				sb.append( "<script type=\"text/javascript\" >" );
				sb.append( "function init(){" );
				sb.append( "parent.window.csvErrorOccurred(\"IWNG9995E\", \"" + text + "\");" );
				sb.append( "}" );
				sb.append( "</script>" );
				sb.append( "</head>" );
				sb.append( "<body onload=\"init();\" >" );
				sb.append( "temp text here" );
				sb.append( "</body>" );
				sb.append( "</html>" );
				result = sb.toString( );
			}

		} else {
			try {

				if ( pageName == null )
					log.error( "doGet()", "null pageName" );

				logRequest( args, pageName );
				
				if ( pageName.equals( "command" ) ) {
					pageName = AbstractRequestHandler.getArg( args, "type" );
					log.info( "doGet()", "pageName: " + pageName );
				}
				
				// get us a new Subject holding our client principal (the client username)
				HashSet principals = new HashSet( );
				principals.add( cp );
				Subject subject = new Subject( true, principals, new HashSet( ), new HashSet( ) );
				
				result = (String)Subject.doAs( subject , this.new ResponsePrivilegedAction( cp, pageName, args, data ) );
			} catch ( Exception ex ) {
				String errMsg = MessageProvider.getMessage( "IWNG9998E", null, req.getLocale( ) );
				log.error( "doGet()", errMsg, ex );

				result = AbstractRequestHandler.getErrorMessage( "IWNG9998E", null, cp, "handleRequest" );
			}
		}
		
		// make sure no null is sent back to the client
		if ( result == null ) {
			String errMsg = MessageProvider.getMessage( "IWNG5027E", null, req.getLocale( ) );
			log.error( "doGet()", errMsg );

			result = AbstractRequestHandler.getErrorMessage( "IWNG9998E", null, cp, "" );
		}
		// write the reply to the reply stream
		if ( pageName != null && ( pageName.equals( "Console" ) || ( pageName.equals( "csvImport" ) ) ) ) {
			res.setContentType( "text/html" );
		} else {
			res.setContentType( "text/xml" );
		}
		res.addHeader( "Cache-Control", "no-cache" );

		res.getWriter( ).println( result );
		
		log.exit( "handleRequest()" );
	}
	
	
	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#getServletInfo()
	 */
	public String getServletInfo( ) {
		return super.getServletInfo( );
	}
	
	
	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
	 */
	public void init( ServletConfig config ) throws ServletException {
		super.init( config );
		
		// initialize logging and logging the introductory log entry
		log = LoggerFactory.getLogger( "ServletLogger", CSMServlet.class );
		logInitialLogEntry();
		
		log.info( "init()", "Constructing..." );
		
		system = CSMSystem.getInstance( );  // retrieve the CSMSystem instance
		registry = ClientRegistry.getInstance( ); // retrieve the ClientRegistry instance
		initializeRequestHandlers( );  // initialize the handlers mapping

		XMLFormatter.setServletContext(getServletContext());
		JSFileLocator.setServletContext(getServletContext());
		// Initialize list of available locales
		JSFileLocator.initializeAvailableLocales();
		
		String tpcrHome = System.getenv( "TPCR_HOME" );

		if ( tpcrHome != null ) {
			system.setBaseDir( tpcrHome );
		} else {
			String baseDir = ".";
			
			log.debug( "init", "Setting system.setBaseDir to " + baseDir );
			
			system.setBaseDir( baseDir );
		}

		system.start();
	}


	/**
	 * Logs the introductory entry when starting the GUI.
	 */
	private void logInitialLogEntry() {
		log.info( "CSMGUI","*********************************************************************" );
		log.info( "CSMGUI","**" );
		log.info( "CSMGUI","**  STARTING CSM GUI ..." );
		log.info( "CSMGUI", "**  Version: 0.99" );
		log.info( "CSMGUI", "**  Available libraries: " );
		log.info( "CSMGUI", "**  Date: " + new Date( System.currentTimeMillis( ) ).toString( ) );
		log.info( "CSMGUI", "**" );
		log.info( "CSMGUI","*********************************************************************" );
	}
	
	
	/**
	 * This method takes care of initializing the {@link #requestHandlers} Map,
	 * which maps the cmd to their handling classes.
	 */
	private void initializeRequestHandlers( ) {
		requestHandlers = new Hashtable( );
		
		SessionRequestHandler sessionRH = new SessionRequestHandler( );
		HARequestHandler haRH = new HARequestHandler( );
		GeneralRequestHandler generalRH = new GeneralRequestHandler( );
		StorageDeviceRequestHandler storDevRH = new StorageDeviceRequestHandler( );
		PathsRequestHandler pathsRH = new PathsRequestHandler( );
		CachedTableManager cTableRH = CachedTableManager.getInstance( );
		AccessRequestHandler accessHandler = new AccessRequestHandler();
		
		// sessions handled
		requestHandlers.put( "getSessions", sessionRH );
		requestHandlers.put( "SessionDetails", sessionRH );
		requestHandlers.put( "SessionErrors", sessionRH );
		requestHandlers.put( "sessionProgress", sessionRH );
		requestHandlers.put( "SessionMessages", sessionRH );
		requestHandlers.put( "getSessionTypes", sessionRH );
		requestHandlers.put( "getSessionOptions", sessionRH );
		requestHandlers.put( "roleView", sessionRH );
		requestHandlers.put( "getRoleList", sessionRH );
		requestHandlers.put( "dataExposure", sessionRH );
		requestHandlers.put( "removeSession", sessionRH );
		requestHandlers.put( "createSession", sessionRH );
		requestHandlers.put( "matchCopySets", sessionRH );
		requestHandlers.put( "addCopySets", sessionRH );
		requestHandlers.put( "removeCopySets", sessionRH );
		requestHandlers.put( "sessionAction", sessionRH );
		requestHandlers.put( "getSessionCopySetsList", sessionRH );
		requestHandlers.put( "getSessionCopySetsListTable", sessionRH );
		requestHandlers.put( "modifySessionOptions", sessionRH );
		requestHandlers.put( "pairInfo", sessionRH );
		requestHandlers.put( "checkSessionCommand", sessionRH );
		requestHandlers.put( "getNumSites", sessionRH );
		requestHandlers.put( "changeSessionLocation", sessionRH );
		requestHandlers.put( "getSessionImage", sessionRH );
		requestHandlers.put( "exportCSV", sessionRH );
		requestHandlers.put( "csvImport", sessionRH );
		requestHandlers.put( "requeryPairStates", sessionRH );
		
		// HA handled
		requestHandlers.put( "checkHACommand", haRH );
		requestHandlers.put( "haReconnect", haRH );
		requestHandlers.put( "haSetStandBy", haRH );
		requestHandlers.put( "haTakeOver", haRH );
		requestHandlers.put( "haDefineStandBy", haRH );
		requestHandlers.put( "haRemoveServer", haRH );
		requestHandlers.put( "haRemoveActiveServer", haRH );
		requestHandlers.put( "managementServers", haRH );
		
		// general handled
		requestHandlers.put( "getHealth", generalRH );
		requestHandlers.put( "createLog", generalRH );
		requestHandlers.put( "log", generalRH );
		requestHandlers.put( "Console", generalRH );
		requestHandlers.put( "getHeartbeat", generalRH );
		requestHandlers.put( "setHeartbeat", generalRH );
		requestHandlers.put( "getCSMServerHostnames", generalRH );
		requestHandlers.put( "query", generalRH );
		requestHandlers.put( "queryAllCommands", generalRH );
		requestHandlers.put( "refreshConsole", generalRH );
		requestHandlers.put( "refreshSessionConsole", generalRH );
		requestHandlers.put( "getAdministrationInfo", generalRH );
		requestHandlers.put( "updateKey", generalRH );
		
		// storage devices handled
		requestHandlers.put( "SrvrCnnt", storDevRH );
		requestHandlers.put( "ServerDetails", storDevRH );
		requestHandlers.put( "ModifyStorageDevice", storDevRH );
		requestHandlers.put( "addESSStorageDevice", storDevRH );
		requestHandlers.put( "addHMCDevice", storDevRH );
		requestHandlers.put( "addSVCStorageDevice", storDevRH );
		requestHandlers.put( "modifyESSStorageDevice", storDevRH );
		requestHandlers.put( "modifySVCStorageDevice", storDevRH );
		requestHandlers.put( "modifyHMCStorageDevice", storDevRH );
		requestHandlers.put( "removeStorageDevice", storDevRH );
		requestHandlers.put( "reconnectStorageDevice", storDevRH );
		requestHandlers.put( "refreshStorageDevice", storDevRH );
		requestHandlers.put( "getSSList", storDevRH );
		requestHandlers.put( "getLSSList", storDevRH );
		requestHandlers.put( "getLSSList2", storDevRH );
		requestHandlers.put( "getVolumeList", storDevRH );
		requestHandlers.put( "getSessionSSList", storDevRH );
		requestHandlers.put( "getSessionLSSList", storDevRH );
		requestHandlers.put( "getSessionVolumeList", storDevRH );
		requestHandlers.put( "getVolumeDetail", storDevRH );
		requestHandlers.put( "matchVolumesWithFilter", storDevRH );
		requestHandlers.put( "getVolumesInLSS", storDevRH );
		requestHandlers.put( "protectVolumes", storDevRH );
		requestHandlers.put( "getLocations", storDevRH );
		requestHandlers.put( "modifyLocation", storDevRH );
		
		// paths handled
		requestHandlers.put( "getPathOverview", pathsRH );
		requestHandlers.put( "getPathDetails", pathsRH );
		requestHandlers.put( "getCandidatePaths", pathsRH );
		requestHandlers.put( "paths", pathsRH );
		requestHandlers.put( "removePath", pathsRH );
		
		// table related requests
		requestHandlers.put( "cachedTableRequest", cTableRH );
		
		// accesses handled
		requestHandlers.put("getUsersAndGroups", accessHandler);
		requestHandlers.put("getSessionsUserAccess", accessHandler);
		requestHandlers.put("setAccessRights", accessHandler);
		requestHandlers.put("getUserAccess", accessHandler);
		requestHandlers.put("setUserAccessRights", accessHandler);
		requestHandlers.put("getDefinedUsers", accessHandler);
		requestHandlers.put("removeUserAccess", accessHandler);
	} // end of initializeRequestHandlers()
	
	
	/**
	 * This method logs the contents of the passed map as the contents of a request (eventually
	 * describting the current request that was done towards servlet).
	 * @param  map the {@link Map} containing the data to log.
	 * @param  pageName the pageName to append to the request (used standalone)
	 */
	private void logRequest( Map map, String pageName ) {
		String nl = System.getProperty( "line.separator" ); // the platform dependent line separator
		String msgLog = "Requested page name = " + pageName + " " + nl;
		Iterator iter = map.keySet( ).iterator( );
		
		// for each entry in the map, create a line
		while ( iter.hasNext( ) ) {
			String key = iter.next( ).toString( );
			
			// some keys are skipped entirely, because their value could contain a password
			if ( key.equals( "password" ) || key.equals( "cluster0Password" ) || key.equals( "cluster1Password" ) ) {
				continue;
			}

			msgLog += "\t" + key;
			msgLog += " -> ";
			msgLog += ( (String[ ])map.get( key ) )[ 0 ];
			msgLog += " " + nl;
		}
		log.info( "logRequest()", msgLog );
	}
	
	/**
	 * This class is an implementation of the {@link PrivilegedExceptionAction} interface,
	 * and is used to call the {@link AbstractRequestHandler#getXML(Map, String, ClientProcessor)}
	 * of the handler registered for the page name.
	 */
	class ResponsePrivilegedAction implements PrivilegedExceptionAction {
		ClientProcessor cp;
		String pageName;
		String data;
		Map args;
		
		/**
		 * Constructor. Takes a {@link ClientProcessor}, {@link String} pageName, and the parameters coming
		 * from the initial HTTP request.
		 */
		ResponsePrivilegedAction( ClientProcessor _cp, String _pageName, Map _args, String _data ) {
			this.cp = _cp;
			this.pageName = _pageName;
			this.args = _args;
			this.data = _data;
		}
		
		/**
		 * This is the implementation of {@link PrivilegedExceptionAction#run()} that actually
		 * calls the handler and return what would be returned by {@link AbstractRequestHandler#getXML(Map, String, ClientProcessor)}.
		 */
		public Object run( ) throws Exception {
			String result = null;
			
			AbstractRequestHandler handler = (AbstractRequestHandler)requestHandlers.get( pageName );
			result = handler.getXML( args, data, cp );

			return result;
		}
	}
}
