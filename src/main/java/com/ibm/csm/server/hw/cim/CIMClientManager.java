package com.ibm.csm.server.hw.cim;

import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.Work;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.sblim.wbem.cim.CIMException;
import org.sblim.wbem.cim.CIMNameSpace;
import org.sblim.wbem.client.CIMClient;

/**
 * This class will hold all of the CIMClients that the hardware client has created
 * to talk with the CIMOM.  It uses an object pool to stick the CIMClients in.
 * <p>
 * The CIMHardwareClient will start this up when it has connected with the CIMOM
 * and access to it can be obtained.
 * <p>
 * The clients will be used through a checkout mechanism.  When a client has been checked out,
 * it needs to be checked back in once its operations are complete.
 * <p>
 * This manager, and all of its associated threads, will be shut down through
 * a stopThread() command.
 *
 */
final class CIMClientManager implements Work {
	private static final int WAIT_TIME_INITIALIZATION = 2;   // 2 seconds
	private static final int MAX_ACCEPT_CONNECTION_QUEUE = 2;
	
	/**
	 * Upper limit on how many CIMClients will be used for this manager to perform
	 * CIM calls with.
	 */
	protected static final int MAX_TOTAL_CIM_CLIENTS = 256;
	
	
	/**
	 * Total number of clients that can be created for this manager
	 */
	private int MAX_CIM_CLIENTS = MAX_TOTAL_CIM_CLIENTS;
	
	
	/**
	 * Used to create the CIMClients when the CIMOM connection is available
	 */
	private final CIMClientInitializer clientInitializer;
	
	
	/**
	 * The name space that the CIMClients will use to access
	 */
	private CIMNameSpace cimClientNameSpace = null;
	
	
	/**
	 * CIMClients that are in this manager that are available to be issued out
	 */
	private final CIMClient[] cimClientsNotInUse;
	
	/**
	 * Cim Clients that are currently issued out.
	 */
	private final CIMClient[] cimClientsInUse;
	
	
	/**
	 * Flag to indicate that this manager has created its cim clients for the connection
	 */
	private boolean hasCimClientsBeenCreated = false;
	
	
	/**
	 * Index to differentiate where to get an available client for a request
	 */
	private int clientRetrievalIndex = 0;
	
	
	/**
	 * Flag to indicate if this manager is fully working
	 */
	private boolean createClients = false;
	
	
	/**
	 * flag used to cancel all of the queues
	 */
	private boolean threadRunning = true;
	
	
	/**
	 * This is the CIMHardwareClient that is being used, also has location information
	 * for the client.
	 */
	private final CIMHardwareClient hardwareClient;
	
	
	private String cimomUsername = null;
	private String cimomPassword = null;
	
	// Flag indicating if this client manager is working
	private boolean mgrIsWorking = false;
	
	
	/**
	 * Creates a manager that fills up an object pool with CIMClients created
	 * for the given CIMHardwareClient.
	 * <p>
	 * This automatically creates the queue used to create the CIMClients in
	 * the CIMOM.
	 * <p>
	 * Use startCIMClientCreation() to get it going and stopThread() to shut it down.
	 * 
	 * @param hwClient The client for all of the CIM clients that will be created in this manager
	 * @param maxCimClients The total number of CIMClients that will be created for this client
	 * @param connectionNS The name space needed to create the CIMClients
	 * @param user The user ID used to establish the connection
	 * @param password The password used to establish the connection
	 */
	public CIMClientManager(CIMHardwareClient hwClient, int maxCimClients,
			                CIMNameSpace connectionNS,
			                String user, String password) {
		hardwareClient = hwClient;
		// The pool size is capped at MAX_TOTAL_CIM_CLIENTS, so asking for 300 gives 256 slots and
		// asking for 10 gives 10. A zero or negative request is not raised, and a negative one
		// makes the array allocation below throw.
		MAX_CIM_CLIENTS = (maxCimClients < MAX_TOTAL_CIM_CLIENTS) ? maxCimClients : MAX_TOTAL_CIM_CLIENTS;
		cimClientNameSpace = connectionNS;
		cimomUsername = user;
		cimomPassword = password;
		threadRunning = true;
		createClients = false;
		hasCimClientsBeenCreated = false;
		
		// Both arrays share one index per pool slot, and a slot's client sits in at most one of
		// them at a time. Check-out and check-in move it across at the same index.
		cimClientsNotInUse = new CIMClient[MAX_CIM_CLIENTS];
		cimClientsInUse = new CIMClient[MAX_CIM_CLIENTS];
		for (int i=0; i<MAX_CIM_CLIENTS; i++) {
			cimClientsNotInUse[i] = null;
			cimClientsInUse[i] = null;
		}
		
		HWLog.log.trace(this,"CIMClientManager()","("+hardwareClient.getHardwareLocation()+") CIMClientManager will create "+MAX_CIM_CLIENTS+" CIM clients when connection is established.");
		
		// Two connection queues are set up, so at most two CIMClients are being created against
		// the CIMOM at any one moment.
		clientInitializer = new CIMClientInitializer(MAX_ACCEPT_CONNECTION_QUEUE);
	}
	
	
	/**
	 * Updates the connection information that this manager will need to create a new
	 * CIMClient.
	 * 
	 * @param connectionNS The name space for all of the CIMClients that this manager would make
	 * @param user USer name of the CIMClient
	 * @param password Password for the CIMClient
	 */
	public synchronized void updateConnectionInformation(CIMNameSpace connectionNS,
			                String user, String password) {
		// Only clients created after this call pick up the new values. Clients already in the pool
		// keep the connection they were built with.
		cimClientNameSpace = connectionNS;
		cimomUsername = user;
		cimomPassword = password;
	}
	
	
	/**
	 * This will stop the manager's CIMClients from processing and it will stop
	 * the manager from processing.  No more CIMClients can be created from here.
	 */
	public synchronized void stopThread() {
		// The running flag is cleared before the initializer stops and the clients are destroyed.
		// Creator threads that are still running then see it and stop placing clients through
		// setNewCimClient.
		threadRunning = false;
		clientInitializer.stopThread();
		destroyCIMClients();
	}
	
	
	/**
	 * This will initialize the CIMClients when they have been notified that
	 * they can be started up.
	 * <p>
	 * Makes CIMClientInitializer's to do the work of instantiating the clients.
	 * <p>
	 * @see ThreadService
	 */
	public void work() {
		// mgrIsWorking is set at entry and cleared on exit so that startCIMClientCreation only
		// queues this Work when it is not already pending or running.
		synchronized (this) {
			mgrIsWorking = true;
		}
		// The flags here are read outside the lock, so a stop or destroy that lands while work()
		// runs may only be seen by the initializer and queue loops.
		if (threadRunning) {
			
			// If it is supposed to be setting up the clients
			//  is still in the startup mode and there is connection info
			
			if ( !hasCimClientsBeenCreated && createClients
				 && hardwareClient.isRunning() && threadRunning ) {
				HWLog.log.trace(this,"work()","("+hardwareClient.getHardwareLocation()+") Initializing CIMClients for CIMClientManager...");

				// Loop through all of the pool locations and get a new CIMClient for it
				for (int i=0; i<MAX_CIM_CLIENTS; i++) {
					clientInitializer.createCimClient(i);
				}
				
				// Now make everything start up
				synchronized (this) {
					hasCimClientsBeenCreated = true;
				}
				HWLog.log.trace(this,"work()","("+hardwareClient.getHardwareLocation()+") CIMClients for CIMClientManager are now being created...");
			} else {
				HWLog.log.trace(this,"work()","("+hardwareClient.getHardwareLocation()+") CIMClientManager is unable to create the CIMClients for one of the following reasons: "+
						" hasCimClientsBeenCreated="+hasCimClientsBeenCreated+
						", createClients="+createClients+
						", hardwareClient.isRunning()="+hardwareClient.isRunning()+
						", threadRunning="+threadRunning);
			}
		}
		synchronized (this) {
			mgrIsWorking = false;
		}
	}
	
	
	/**
	 * This will start up the creation of the CIMClient objects in the manager.
	 * <p>
	 * When the hardware client is running, this flags the manager to create its
	 * CIMClients and hands the manager to the ThreadService if it isn't already working.
	 */
	public synchronized void startCIMClientCreation() {
		HWLog.log.entry(this,"startCIMClientCreation()","("+hardwareClient.getHardwareLocation()+") CIMClientManager has been called to create CIMClients if there aren't any already created");
		// Nothing is flagged or queued while the hardware client is down, so a later call is
		// needed once it runs.
		if (!hardwareClient.isRunning()) {
			HWLog.log.exit(this,"startCIMClientCreation()","("+hardwareClient.getHardwareLocation()+") CIMClientManager is unable to start up CIMClients because the CIMHardwareClient wasn't running");
			return;
		}
		createClients = true;
		
		// This guard keeps the same manager from being added to the ThreadService twice while a
		// pass is pending.
		if (!mgrIsWorking) {
			mgrIsWorking = true;
			ThreadService.getThreadService("CSMSEC",HWLog.log).addWork(this);
		}
		HWLog.log.exit(this,"startCIMClientCreation()","("+hardwareClient.getHardwareLocation()+") CIMClientManager is now going to start up the creation of CIMClients if they haven't been created already");
	}
	
	
	/**
	 * This will determine if this manager has created its CIMClients for this session.
	 */
	public synchronized boolean hasCreatedClients() {
		// This returns the request flag, not whether any client actually exists in the pool yet.
		return createClients;
	}
	
	
	/**
	 * This command will get rid of all of the CIMClients for this session.  This will
	 * not allow any more CIMClients to be created for this manager.
	 * <p>
	 * This will lose all connection information on the CIMClients.
	 * <p>
	 * This will only happen if the CIMClients have been created before this command
	 * was called.
	 */
	public void destroyCIMClients() {
		// A manager that never started creation, or was already destroyed, returns here without
		// touching the pool.
		if (!createClients) {
			return;
		}
		
		HWLog.log.trace(this,"destroyCIMClients()","("+hardwareClient.getHardwareLocation()+") Initial destroy setup before destroying CIMClients");
		
		synchronized (this) {
			HWLog.log.trace(this,"destroyCIMClients()","("+hardwareClient.getHardwareLocation()+") Initial destroy setup complete, will now destroy all CIMClients");
			
			// The flags are cleared under the lock before the queues are emptied. Creator threads
			// then drop out of their loops, and setNewCimClient refuses any client that arrives
			// late.
			createClients = false;
			hasCimClientsBeenCreated = false;
			
			if (clientInitializer!=null) {
				clientInitializer.clearInputQueue();
			}

			// Get rid of all of the CIMClients
			for (int i=0; i<MAX_CIM_CLIENTS; i++) {
				// make sure that the client is closed and also set to null
				
				if (cimClientsNotInUse[i]!=null) {
					boolean closedOK = CIMHardwareClient.closeCimClient(cimClientsNotInUse[i],hardwareClient.getHardwareLocation());
					cimClientsNotInUse[i] = null;
					HWLog.log.trace(this,"destroyCIMClients()","("+hardwareClient.getHardwareLocation()+") CIMClient in manager at "+i+" has been destroyed (not in use); closedSuccessfully="+closedOK);
				}  else if (cimClientsInUse[i]!=null) {
					boolean closedOK = CIMHardwareClient.closeCimClient(cimClientsInUse[i],hardwareClient.getHardwareLocation());
					cimClientsInUse[i] = null;
					HWLog.log.trace(this,"destroyCIMClients()","("+hardwareClient.getHardwareLocation()+") CIMClient in manager at "+i+" has been destroyed (in use); closedSuccessfully="+closedOK);
				}
			}

			// This lets a later startCIMClientCreation queue the manager again.
			mgrIsWorking = false;
		}
		
		HWLog.log.trace(this,"destroyCIMClients()","("+hardwareClient.getHardwareLocation()+") CIMClient destruction has been completed");
	}

	
	/**
	 * This will set the CIMClient for the given location when one is created and ready
	 * to be used in the manager.  Technically if one already exists, it would close
	 * that CIMClient and place by the new one.
	 * <p>
	 * If the location is to big or to small, it will ignore it.
	 * <p>
	 * When this manager has been stopped, the CIMClients will no longer be set even if
	 * they come through.
	 * <p> 
	 * Use this only when connection is up and ready.
	 * <p>
	 * synchronized
	 * 
	 * @param location Where index to set the CIMClient in the manager
	 * @param theClient The new CIMClient to set in the manager
	 * 
	 * @return True if the CIMClient was set without a problem
	 */
	private synchronized boolean setNewCimClient(int location, CIMClient theClient) {
		// The client is refused when the slot is out of range, the manager has stopped, creation
		// was cancelled, or the client is null. Only a client actually stored here gets closed by
		// the manager later.
		if ( location < 0 || location >= MAX_CIM_CLIENTS
			 || !threadRunning || !createClients || theClient==null ) {
			HWLog.log.trace(this,"setNewCimClient(int,CIMClient)","("+hardwareClient.getHardwareLocation()+") CIMClient not set to "+location+", threadRunning="+threadRunning+", createClients="+createClients+", theClient="+theClient);
			return false;
		}
		
		// When the slot already holds an idle client, that client is closed before being replaced,
		// so the old connection is not leaked.
		if (cimClientsNotInUse[location]!=null) {
			boolean closedOK = CIMHardwareClient.closeCimClient(cimClientsNotInUse[location],hardwareClient.getHardwareLocation());
			HWLog.log.trace(this,"setNewCimClient(int,CIMClient)","("+hardwareClient.getHardwareLocation()+") CIMClient at pool index "+location+" was not null when new CIMClient was created for this location; closedSuccessfully="+closedOK);
		}
		HWLog.log.trace(this,"setNewCimClient(int,CIMClient)","("+hardwareClient.getHardwareLocation()+") CIMClient has been set for the pool index "+location);
		
		cimClientsNotInUse[location] = theClient;
		
		return true;
	}
	
	
	/**
	 * This is used to check out a CIMClient that is ready to be used at this manager.
	 * <p>
	 * It just uses a round-robin technique to check them out.
	 * <p>
	 * synchronized
	 * 
	 * @return CIMClient that is ready to be used
	 */
	public synchronized CIMClient checkOutCIMClient() {
		// Each call scans at most MAX_CIM_CLIENTS slots, starting where the previous call left
		// off. With 4 slots and the index at 3, it checks 3, 0, 1, 2. It returns null when every
		// slot is empty or checked out.
		for (int i=0; i<MAX_CIM_CLIENTS; i++) {
			// The index moves on even when the slot is empty, which spreads check-outs across the
			// pool.
			int locationToCheck = clientRetrievalIndex;
			if (++clientRetrievalIndex >= MAX_CIM_CLIENTS) {
				clientRetrievalIndex = 0;
			}
			if (cimClientsNotInUse[locationToCheck]!=null) {
				cimClientsInUse[locationToCheck] =  cimClientsNotInUse[locationToCheck];
				cimClientsNotInUse[locationToCheck] = null;
				HWLog.log.trace(this,"checkOutCIMClient()","("+hardwareClient.getHardwareLocation()+") CIMClient at "+locationToCheck+" in manager has been checked OUT");
				return cimClientsInUse[locationToCheck];
			}
		}

		return null;
	}
	
	
	/**
	 * This is used to check in a CIMClient for this manager.  It must be checked in from where it was
	 * received from the manager.
	 * <p>
	 * synchronized
	 * 
	 * @param theClient CIMClient to check in
	 * 
	 * @return True if it found the CIMClient in the manager
	 */
	public synchronized boolean checkInCIMClient(CIMClient theClient) {
		// A null client is refused with a warning.
		if (theClient==null) {
			HWLog.log.warning(this,"checkInCIMClient(CIMClient)","("+hardwareClient.getHardwareLocation()+") CIMClient was null that was being checked in");
			return false;
		}
		for (int i=0; i<MAX_CIM_CLIENTS; i++) {
			// The match is by reference, so only the exact object handed out by checkOutCIMClient
			// is taken back.
			if (cimClientsInUse[i]==theClient) {
				cimClientsNotInUse[i] = cimClientsInUse[i];
				cimClientsInUse[i] = null;
				HWLog.log.debug(this,"checkInCIMClient(CIMClient)","("+hardwareClient.getHardwareLocation()+") CIMClient at "+i+" in manager has been checked IN; not closing CIMClient");
				
				return true;
			}
		}
		
		
		// A client the pool no longer tracks, for example after destroyCIMClients, is closed here
		// so its connection does not stay open.
		boolean closedOK = CIMHardwareClient.closeCimClient(theClient,hardwareClient.getHardwareLocation());
		HWLog.log.warning(this,"checkInCIMClient(CIMClient)","("+hardwareClient.getHardwareLocation()+") CIMClient was not found in the manager as it may have already been stopped; closedSuccessfully="+closedOK);
		return false;
	}
	
	
	/**
	 * This will retrieve all of the location information for all of the CIMClients
	 * that need to be created.
	 * <p>
	 * It will have different queues for different groups of CIMClients that take
	 * different amounts of time to create in the CIMOM.
	 * 
	 *
	 */
	private final class CIMClientInitializer implements Work {
		
		/**
		 * Takes in a parameter of how many spots to accept clients in at one time
		 */
		private final int numberAcceptionQueueSpots;
		
		/**
		 * object to hold objects to place the objects in the CIMOMConnectionQueuePlaceHolder
		 */
		private final CIMOMConnectionQueuePlaceHolder[] cimClientCreators;
		
		/**
		 * Locations of items to be placed in he pool objects for CIMClients
		 */
		private final List poolLocations;
		
		
		/**
		 * flag used to disable this clientInitializer
		 */
		private boolean initThreadRunning = true;
		
		
		/**
		 * Flag to indicate if the clientInitializer is working
		 */
		private boolean initIsWorking = false;
		
		
		/**
		 * Where the clientInitializer is on the client initializer queues
		 */
		private int connectionQueueIndex = -1;
		
		
		/**
		 * This creates the queue of CIMClient locations
		 * 
		 * @param acceptionQueueSpots The number of different CIMOM connection
		 *         queues will be set up.  Each queue will have CIMClients added to it
		 *         off of the initial poolLocations queue.
		 */
		protected CIMClientInitializer(int acceptionQueueSpots) {
			// Pool slot indexes are handed out round-robin across these queues, so each queue
			// builds its clients one after another.
			numberAcceptionQueueSpots = acceptionQueueSpots;
			poolLocations = Collections.synchronizedList(new LinkedList());
			connectionQueueIndex = 0;
			cimClientCreators = new CIMOMConnectionQueuePlaceHolder[acceptionQueueSpots];
			for (int i=0; i<acceptionQueueSpots; i++) {
				cimClientCreators[i] = this.new CIMOMConnectionQueuePlaceHolder(i);
			}
		}
		
		
		/**
		 * This will add the CIMClient locations to the CIMOM queues when they
		 * are ready.
		 * <p> 
		 * This works off of what is in the pool location queue.  This queue
		 * will grow and shrink based on addition and removal of pool locations.
		 * <p>
		 * It will start other Work objects of its own.
		 * <p>
		 * @see ThreadService
		 */
		public void work() {
			synchronized (this) {
				initIsWorking = true;
			}
			if (initThreadRunning) {
				
				// When creation has been cancelled, pending slot indexes are dropped rather than
				// passed on.
				if (!createClients) {
					poolLocations.clear();
				}
				
				while ( poolLocations.size() > 0 && initThreadRunning
					    && createClients ) {
					int poolLocation = -1;
					try {
						// The list is synchronized but the size check and removal are two separate
						// steps, so the list may already be empty here. That case is handled as a
						// normal exit.
						poolLocation = ((Integer)poolLocations.remove(0)).intValue();
					} catch (IndexOutOfBoundsException ioobe) {
						HWLog.log.error(this,"run()","("+hardwareClient.getHardwareLocation()+") Unable to get the pool location from the pool location list as there wasn't any in the list: "+ioobe.getMessage());
						// Leave the thread
						checkInitThreadRuntime();
						return;
					}
					cimClientCreators[connectionQueueIndex].createCIMClient(poolLocation);

					// Now increase the index of where to place one, but keep in bounds
					if (++connectionQueueIndex >= numberAcceptionQueueSpots) {
						connectionQueueIndex = 0;
					}
				}
			}
			checkInitThreadRuntime();
		}
		
		
		/**
		 * This will set the flag that the run() is working if it needs to be called again
		 */
		private synchronized void checkInitThreadRuntime() {
			// initIsWorking is cleared and set again under the lock. This way an index added by
			// createCimClient between the loop's end and this point either re-queues this Work
			// here or is queued by createCimClient, and is never stranded.
			initIsWorking = false;
			
			// See if it needs to get run again
			if (initThreadRunning && createClients
				&& poolLocations.size()>0 ) {
				initIsWorking = true;
				ThreadService.getThreadService("CSMSEC",HWLog.log).addWork(this);
			}
		}
		
		
		/**
		 * This will add a new location that a pool object in the CIMClientQueue needs
		 * to have a CIMClient put in it.
		 * 
		 * @param poolLocation Location in the CIM Client pool to place a CIMClient
		 */
		public synchronized void createCimClient(int poolLocation) {
			// The index is always recorded, even while stopped. It is only processed if a run is
			// queued.
			poolLocations.add(new Integer(poolLocation));
			
			if (!initIsWorking && initThreadRunning && createClients ) {
				initIsWorking = true;
				ThreadService.getThreadService("CSMSEC",HWLog.log).addWork(this);
			}
		}
		
		
		/**
		 * This will halt the creation of new clients, but will also halt all of the
		 * CIMO connection queues to get clients.
		 */
		public synchronized void stopThread() {
			initThreadRunning = false;
			
			for (int i=0; i<numberAcceptionQueueSpots; i++) {
				if (cimClientCreators[i]!=null) {
					cimClientCreators[i].stopThread();
				}
			}
		}

		
		/**
		 * This will clear all of the CIMClient locations that need to be created
		 */
		public synchronized void clearInputQueue() {
			poolLocations.clear();
			for (int i=0; i<numberAcceptionQueueSpots; i++) {
				if (cimClientCreators[i]!=null) {
					cimClientCreators[i].clearInputQueue();
				}
			}
		}
		
		
		/**
		 * This will retrieve the CIMClient for the CIMOM location and set up a
		 * wait time to get the next one in.
		 *  
		 */
		private final class CIMOMConnectionQueuePlaceHolder implements Work {
			/**
			 * Items to be placed in a CIMClientPool object consist of pool locations
			 */
			private final List clientPoolLocations;
			
			
			/**
			 * flag to indicate if this Work is running
			 */
			private boolean queueThreadRunning = true;
			
			
			/** Index of this queue on the CIMClientInitializer */
			private final int queueIndex;
			
			// Flag to indicate if its working
			private boolean queueIsWorking = false;
			
			/**
			 * Takes in the queue index
			 * 
			 * @param theQueueIndex Where the CIMOMConnectionQueuePlaceHolder is on the CIMClientInitializer
			 */
			protected CIMOMConnectionQueuePlaceHolder(int theQueueIndex) {
				queueIndex = theQueueIndex;
				queueThreadRunning = true;
				clientPoolLocations = Collections.synchronizedList(new LinkedList());
			}
			
			
			/**
			 * This will retrieve the CIMClient that will be placed at a
			 * location in the CIMClient pool.
			 * <p>
			 * It will add itself to the ThreadService for more work to be done
			 * if it has more to do.
			 * <p>
			 * @see ThreadService
			 */
			public void work() {
				synchronized (this) {
					queueIsWorking = true;
				}
				if (queueThreadRunning) {
					// Clients are created one at a time on this queue, and each pool index is
					// removed only after its client exists.
					while ( clientPoolLocations.size() > 0 && queueThreadRunning
						    && createClients ) {
						// get the new created CIMClient
						CIMClient theClient = getNewCimClient();
						// A failed creation leaves the index in the list. The thread then sleeps
						// WAIT_TIME_INITIALIZATION seconds (2000 ms) and requeues itself, so it
						// retries until creation is cancelled or the queue is stopped.
						if (theClient==null) {
							HWLog.log.error(this,"run()","("+hardwareClient.getHardwareLocation()+") New CIMClient was null at queue index "+queueIndex+", will try again");
							
							// See if we need to just stop
							if (!createClients) {
								clientPoolLocations.clear();
							}

							// Wait some amount of time and try this one again
							try {
								Thread.sleep(WAIT_TIME_INITIALIZATION * 1000);
							} catch (InterruptedException ie) {}
							
							checkQueueThreadRuntime();
							return;
						}
						
						// Get the index
						int poolLocation = -1;
						try {
							poolLocation = ((Integer)clientPoolLocations.remove(0)).intValue();
						} catch (IndexOutOfBoundsException ioobe) {
							HWLog.log.error(this,"run()","("+hardwareClient.getHardwareLocation()+") Unable to get the pool location from the pool location list as there wasn't any in the list: "+ioobe.getMessage());
							// With no index left to store it under, the freshly created client is
							// closed so its connection is not leaked.
							CIMHardwareClient.closeCimClient(theClient,hardwareClient.getHardwareLocation());
							
							checkQueueThreadRuntime();
							return;
						}
						
						// Now place theClient at poolLocations
						if (!setNewCimClient(poolLocation,theClient)) {
							HWLog.log.warning(this,"run()","("+hardwareClient.getHardwareLocation()+") Unable to set CIMClient at location "+poolLocation+" at queue index "+queueIndex);
							CIMHardwareClient.closeCimClient(theClient,hardwareClient.getHardwareLocation());
						}
						// The thread yields between clients so other pool work can run during a
						// long creation burst.
						Thread.yield();
						
					}
				}
				checkQueueThreadRuntime();
			}
	
			
			/**
			 * Synchronized to check to see if this Work should be added to the ThreadService
			 * again because there are more CIMClients to create.
			 */
			private synchronized void checkQueueThreadRuntime() {
				queueIsWorking = false;
				if (queueThreadRunning && createClients
					&& clientPoolLocations.size()>0 ) {
					queueIsWorking = true;
					ThreadService.getThreadService("CSMSEC",HWLog.log).addWork(this);
				}
			}
			
			
			/**
			 * Will get the new CIM client with the correct key binding information.
			 * <p>
			 * If this has trouble, it will return null
			 * 
			 * @return CIMClient that has been created for the new pool location.
			 */
			private CIMClient getNewCimClient() {
				CIMClient theClient = null;
				try {
					// Connection details are read at each attempt, so an
					// updateConnectionInformation call takes effect on the next retry.
					theClient = CIMHardwareClient.createCimClient(cimClientNameSpace,cimomUsername,cimomPassword);
				} catch (CIMException ce) {
					HWLog.log.error(this,"getNewCimClient()","("+hardwareClient.getHardwareLocation()+") Queue index "+queueIndex+" was unable to create a CIMClient because of an exception, will try again: "+ce.getID());
					HWLog.log.exception(this,"getNewCimClient()",ce);
					theClient = null;
				} catch (Throwable t) {
					HWLog.log.error(this,"getNewCimClient()","("+hardwareClient.getHardwareLocation()+") Queue index "+queueIndex+" was unable to create a CIMClient because of an exception, will try again: "+t.getMessage());
					HWLog.log.exception(this,"getNewCimClient()",t);
					theClient = null;
				}
				
				return theClient;
			}
	
			
			/**
			 * This will add a new pool location to the queue of CIMClients to be created in this pool
			 * object.
			 * <p>
			 * synchronized
			 * 
			 * @param poolLocation Location in the CIMClient pool to place this new CIMClient
			 */
			public synchronized void createCIMClient(int poolLocation) {
				clientPoolLocations.add(new Integer(poolLocation));
				
				if (!queueIsWorking && queueThreadRunning && createClients) {
					queueIsWorking = true;
					ThreadService.getThreadService("CSMSEC",HWLog.log).addWork(this);
				}
			}
	
			
			/**
			 * This will halt the run() of this Work object
			 * <p>
			 * synchronized
			 */
			public synchronized void stopThread() {
				queueThreadRunning = false;
			}
			
			
			/**
			 * This will clear all of the CIMClient locations that need to be created
			 */
			public void clearInputQueue() {
				// This is not synchronized on this queue. It relies on the list itself being a
				// synchronized list.
				clientPoolLocations.clear();
			}
			

		}
		
	}


}
