package com.ibm.csm.server.hw;

import com.ibm.csm.common.hw.base.StorageIdentification;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.Work;

/**
 * This class retrieves the storage information from the hardware and
 * populates the element catalog with it.
 */
public abstract class ElementCatalogPopulator implements
		Work, IElementCatalogListener
{
	/**
	 * Separator used in storage identifications.
	 */
	public static final String SEPARATOR = StorageIdentification.SEPARATOR;

	/**
	 * Default timeout value in seconds.
	 */
	public final static int DEFAULT_TIMEOUT_VALUE_SECS = 4 * 60 * 60 * 6;	// 24 hours
	
	/**
	 * Time in seconds for this thread to wait until it has to restart;
	 * this value is used if the refresh command does not get invoked.
	 */
	private final static int WAIT_UNTIL_RESTART = 30; // seconds
	
	/**
	 * Reference to the HardwareClient wrapper object for this ElementCatalog
	 * populator.
	 */
	private final HardwareClient hardwareClient;
	
	/**
	 * Controls whether or not the thread should still be running.
	 */
	private boolean threadRunning = true;
	/**
	 * Flag indicating whether the initialization has completed.
	 */
	private boolean hasInitialized = false;
	/**
	 * Flag indicating that the initial load of the known elements has been
	 * done.
	 */
	private boolean hasStarted = false;
	/**
	 * This is the flag to tell this work that it is running; this is to prevent
	 * Work objects from attempting to submit this work more than once, if the
	 * work is already running.
	 */
	private boolean isWorking = false;
	
	/**
	 * This is the flag to tell the EC Populator thread that someone had
	 * issued a refresh while the thread was running.
	 */
	private boolean isRefreshCached = false;
	
	/**
	 * Id, Element cache of elements which are known to the HardwareLayer.
	 * <p>
	 * The purpose of this map object is to make sure that the EC Populator
	 * can detect new elements, as well as 'dead' elements.
	 * </p>
	 */
	private final java.util.Map elementCemetary;
	
	/**
	 * Constructor.
	 * @param hardwareClient Reference to the HardwareClient wrapper object for
	 *        vital information.
	 */
	public ElementCatalogPopulator( final HardwareClient hardwareClient )
	{
		this.hardwareClient = hardwareClient;
		this.threadRunning = true;
		// This map holds elements known before a scan. After a completed scan, whatever is still
		// in it is reported as dead.
		this.elementCemetary = new java.util.HashMap( 1024 );//  1K elements

		// The flag is set before addWork(), so a refresh() arriving in between only caches the
		// request instead of queuing a second run.
		this.isWorking = true;// Work is about to be added to the queue; there might be a delay.
		// Put into the work queue so it can get started.
		ThreadService.getThreadService( "CSMSEC", HWLog.log ).addWork( this );
		
		return;
	}

	/**
	 * Gets the location code of the hardware from the explicit HardwareClient
	 * instantiation.
	 * @return String The location code of the hardware.
	 */
	protected final String getHardwareLocation()
	{
		return this.hardwareClient.getHardwareLocation();
	}

	/**
	 * Stops this thread from running, if it is running.
	 */
	public final synchronized void stopThread()
	{
		// The flag is cleared first so the refresh() below, which wakes any wait in work(), finds
		// the populator stopped.
		this.threadRunning = false;
		
		// Let the subclass take whatever specific action that it needs to
		// take to stop code.
		this.specificStopThread();

		// regen threads potentially waiting
		this.refresh();
		
		return;
	}

	/**
	 * Concrete subclasses should override this method for their own specific
	 * needs for handling the actions associated with stopping the thread; this
	 * 'template' method is used by the stopThread() method by the parent
	 * ElementCatalogPopulator class.
	 */
	protected abstract void specificStopThread();

	/**
	 * Causes the ElementCatalogPopulator object to refresh the storage
	 * information cache.
	 */
	public final synchronized void refresh()
	{
		HWLog.log.trace( this, "refresh()", new StringBuffer( "(" )
			.append( this.getHardwareLocation() )
			.append( ") Element Catalog Populator Refresh has been issued for " )
			.append( this.threadName() )
			.append( "; isWorking=" ).append( this.isWorking )
			.toString() );
		
		// Wakes a work() pass waiting out WAIT_UNTIL_RESTART so it rechecks for a refresh or a
		// stop at once.
		this.notifyAll();
		
		this.elementCatalogEvent();
		
		try
		{
			// A failure in the subclass hook is logged and does not stop the refresh from being
			// queued.
			this.specificRefresh();
		}
		catch( final Exception e )
		{
			HWLog.log.exception( this, "refresh()", e );
		}
		
		// cache the refresh request if the regeneration is in progress.
		if( this.isWorking != false )
		{
			this.isRefreshCached = true;
		}
		else
		{
			// Submit the work into the thread pool for work.
			ThreadService.getThreadService( "CSMSEC", HWLog.log ).addWork( this );
			
			this.isRefreshCached = false;
			this.isWorking = true;
		}
		
		return;
	}
	
	/**
	 * This 'template' method is used by the refresh() method in case a sub-
	 * class needs to do some more specific clean-up.
	 */
	protected abstract void specificRefresh();
	
	/**
	 * Causes the ElementCatalogPopulator object to re-initialize its data,
	 * plus make a refresh if refreshCacheNow is true.
	 * @param refreshCacheNow true to also trigger a refresh.
	 */
	public final synchronized void reinitialize( final boolean refreshCacheNow )
	{
		HWLog.log.trace( this, "reinitialize()", new StringBuffer( "(" )
			.append( this.getHardwareLocation() )
			.append( ") Element Catalog Populator Reinitialize has been issued for " )
			.append( this.threadName() )
			.append( "; refreshCacheNow=" ).append( refreshCacheNow )
			.append( ", isWorking=" ).append( this.isWorking )
			.toString() );
		
		// With refreshCacheNow false, only the subclass reinitialization runs and no scan is
		// queued.
		if( refreshCacheNow != false )
		{
			// This is the same as the refresh() call.
			this.notifyAll();
			
			this.elementCatalogEvent();
			
			// cache the refresh request if the regeneration is in progress.
			if( this.isWorking != false )
			{
				this.isRefreshCached = true;
			}
			else
			{
				// Submit the work into the thread pool for work.
				ThreadService.getThreadService( "CSMSEC", HWLog.log ).addWork( this );
				
				this.isRefreshCached = false;
				this.isWorking = true;
			}
		}
		try
		{
			this.specificReinitialize();
		}
		catch( final Exception e )
		{
			HWLog.log.exception( this, "reinitialize()", e );
		}
		
		return;
	}

	/**
	 * This 'template' method is used by the reinitialize() method in case a
	 * subclass needs to do more specific clean-up.
	 */
	protected abstract void specificReinitialize();
	
	/**
	 * Clears the cache flag (and only the cache flag) that indicates that
	 * someone has recommended a refresh, and to refresh the data from the
	 * HardwareLayer immediately.
	 */
	protected final synchronized void clearRefreshCache()
	{
		this.isRefreshCached = false;
	}
	
	/**
	 * Callback method from the ElementCatalogListener.
	 */
	public final void elementCatalogEvent()
	{
	}
	
	/**
	 * Template method for the ElementCatalogPopulator subclasses to handle
	 * getting information from the ElementCatalog.
	 */
	protected abstract void specificElementCatalogEvent();
	
	/**
	 * Returns the flag indicating that this thread is running.
	 * @return boolean true if the thread is running, false otherwise.
	 */
	public final synchronized boolean isRunning()
	{
		return this.threadRunning;
	}
	
	/**
	 * Retrieves all of the elements from storage element catalog.
	 * @return Map This is the Id, Element map of all of the known
	 *         elements.
	 */
	protected abstract java.util.Map getAllElementsFromEC();

	/**
	 * Runs one pass of the element catalog population and resubmits this
	 * work when another pass is needed.
	 */
	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.util.thread.Work#work()
	 */
	public final void work()
	{
		HWLog.log.entry( this, "run()", new StringBuffer( "(" )
				.append( this.getHardwareLocation() )
				.append( ") EC populator work has been started for " )
				.append( this.threadName() ).toString() );

		// Only do the work if this thread is supposed to be running.
		if( this.isRunning() != false )
		{
			// Mark this work as running.
			synchronized( this )
			{
				this.isWorking = true;
			}
			
			// Load the existing list of elements to detect
			if( this.hasStarted == false )
			{
				HWLog.log.debug( this, "run()", new StringBuffer( "(" )
					.append( this.getHardwareLocation() )
					.append( ") EC populator is being started " )
					.append( "for the first time for " )
					.append( this.threadName() )
					.toString() );

				this.threadRunning = true;

				// Reset the initialization flag.
				this.hasInitialized = false;

				// Wait until the HardwareClient has a StateMonitor reference.
				while( this.isRunning() != false
					&& this.hardwareClient.getStateMonitor() == null )
				{
					HWLog.log.warning( this, "run()", new StringBuffer( "(" )
						.append( this.getHardwareLocation() )
						.append( ") The StateMonitor reference was null; will try again.." )
						.toString() );
					
					try
					{
						java.lang.Thread.sleep( 5000 );
					}
					catch( final java.lang.InterruptedException ie )
					{
						// Not a serious concern at all whatsoever.
					}
				}
				
				// Get all of the elements from the EC.
				final java.util.Map storageElementsFoundMap =
					this.getAllElementsFromEC();

				// Remember all of the known elements.
				this.elementCemetary.putAll( storageElementsFoundMap );

				// Declare that the has started flag.
				this.hasStarted = true;
			}

			// Whether the scan completed.
			boolean scanCompleted = false;
			
			// Instantiate the lists for exchanging information.
			final java.util.List removedElements =
				new java.util.ArrayList();	// This can be adjusted later.
			final java.util.List deletedElements =
				new java.util.ArrayList();	// This can be adjusted later.
			java.util.List addedElements =
				new java.util.ArrayList();
			
			// Populate the element catalog with all of the details of the storage
			// that is managed.
			try
			{
				// Populates all of the interface objects.
				scanCompleted = this.populateElementCatalog( removedElements,
						deletedElements, addedElements );
			}
			catch( final Exception e )
			{
				HWLog.log.exception( this, "run():Exception with " +
						"populateElementCatalog(..)", e );
			}
	
			// Check if the EC populator has been stopped in the meantime.
			if( this.isRunning() != false )
			{
				// Add new elements into the Storage Elements map.
				// The Storage Elements map is essentially a copy of the
				// ElementCatalog cache; it has to be updated every time a scan
				// of the ElementCatalog cache is manually completed.
				ElementCatalogPopulator.addAllElementsToCemetary( this.elementCemetary, addedElements );
				
				// Remove the removed elements from the Storage Elements map.
				if( removedElements.isEmpty() != true )
				{
					ElementCatalogPopulator.removeAllElementsFromCemetary( this.elementCemetary, removedElements );
				}
				
				// Remove the deleted elements from the Storage Elements map.
				if( deletedElements.isEmpty() != true )
				{
					ElementCatalogPopulator.removeAllElementsFromCemetary( this.elementCemetary, deletedElements );
				}

				final java.util.List deadElements;
				// Dead elements are worked out only after a complete scan, because a partial scan
				// would make unscanned elements look missing.
				if( scanCompleted != false )
				{
					// The scan completed, so whatever elements are still
					// left in the map were not found by the poll.
					deadElements = new java.util.ArrayList( this.elementCemetary.values() );
					// After a completed scan, an empty added list is sent and the known-element
					// map is cleared, so the next pass starts with no known elements.
					addedElements = new java.util.ArrayList();
					this.elementCemetary.clear();
					
					if( deadElements.isEmpty() == false )
					{
						HWLog.log.info( this, "run()", new StringBuffer( "(" )
							.append( this.getHardwareLocation() )
							.append( ") Found " ).append( deadElements.size() )
							.append( " elements that no longer existed" )
							.toString() );
					}
				}
				else
				{
					// The scan didn't complete, so this method does not
					// identify which elements should be marked in the
					// ElementCatalog as being dead.
					deadElements = new java.util.ArrayList();
				}

				// Send the removed, deleted, added, dead element lists to the
				// StateMonitor.
				this.hardwareClient.getStateMonitor().sendElementsToEC( removedElements,
						deletedElements, addedElements, deadElements );
	
				// Determine if we have to pause for a moment to avoid a tight
				// loop.
				synchronized( this )
				{
					boolean rerunLoop = false;
				
					// Also make sure that the thread is still supposed to be
					// running.
					if( this.isRunning() != false )
					{
						// Wait before the next poll for new or removed
						// storage elements.
						// This is skipped if the ElementCatalogPopulator did
						// all of its work in a single loop.
						if( scanCompleted == false )
						{
							try
							{
								// A refresh or stopThread() call wakes this
								// wait up early.
								this.wait( ElementCatalogPopulator.WAIT_UNTIL_RESTART * 1000 );
							}
							catch( final InterruptedException ie )
							{
							}
						}
						
						// Determine if we have to rerun the poll for new or
						// removed storage elements either because:
						// 1) Poll did not completely get everything.
						// 2) Someone asked for a refresh of the cache.
						if( this.isRunning() != false
							&& ( this.isRefreshCached != false
								|| scanCompleted == false ) != false )
						{
							// Resubscribe to the work queue.
							ThreadService.getThreadService( "CSMSEC", HWLog.log ).addWork( this );
							rerunLoop = true;
							
							// Reset the cache flag since this thread coming
							// around again is now handling it.
							this.isRefreshCached = false;
						}
					}
					
					// isWorking stays true when the work is resubmitted, so refresh() caches its
					// request rather than queuing a duplicate.
					if( rerunLoop == false )
					{
						// We are done - so let the ready thread flag know that
						// the thread has finished working.
						this.isWorking = false;
					}
				}
			}
		}
		
		HWLog.log.exit( this, "run()", new StringBuffer( "(" )
				.append( this.getHardwareLocation() )
				.append( ") EC populator finished work for " )
				.append( this.threadName() )
				.toString() );
		
		return;
	}
	
	/**
	 * Takes an element that is still present out of the map of known elements, so that the
	 * completed scan does not report it as dead.
	 * @param element The element found again.
	 * @param trace Whether to trace the removal.
	 */
	protected final void removeElementFromCemetary( final com.ibm.csm.common.Element element, final boolean trace )
	{
		final Object removed = this.elementCemetary.remove( element.getElementID() );
		if( trace && removed != null )
		{
			HWLog.log.trace( this, "removeElementFromCemetary(Element,boolean)", new StringBuffer( "(" )
				.append( this.getHardwareLocation() ).append( ") still present: " ).append( element.getElementID() ).toString() );
		}
	}

	/**
	 * Utility method for adding all of the elements into the cemetary.
	 * @param elementCemetary The Map of current, existing storage elements.
	 * @param addedElements The List of newly discovered elements.
	 */
	private static final void addAllElementsToCemetary( final java.util.Map elementCemetary,
		final java.util.List addedElements )
	{
		final int addedElementCount = addedElements.size();
		for( int ii = 0 ; ii < addedElementCount ; ii++ )
		{
			final com.ibm.csm.common.Element addedElement =
				(com.ibm.csm.common.Element)addedElements.get( ii );
			// The map is keyed by element ID, so a second element with the same ID replaces the
			// first.
			elementCemetary.put( addedElement.getElementID(),
					addedElement );
		}
		
		return;
	}

	/**
	 * Removes all of the given elements from the map of known elements.
	 * At the conclusion of a completed scan, any elements left in the map
	 * are the ones that are marked as dead.
	 * @param elementCemetary The Map of known storage elements.
	 * @param removedElements The List of removed elements.
	 */
	private static final void removeAllElementsFromCemetary( final java.util.Map elementCemetary,
		final java.util.List removedElements )
	{
		final int removedElementCount = removedElements.size();
		for( int ii = 0 ; ii < removedElementCount ; ii++ )
		{
			final com.ibm.csm.common.Element removedElement =
				(com.ibm.csm.common.Element)removedElements.get( ii );
			elementCemetary.remove( removedElement.getElementID() );
		}
		
		return;
	}
	
	/**
	 * This 'template' method is used by the work() method, so that
	 * the ElementCatalogPopulator subclasses can go retrieve the
	 * list of elements to be checked.
	 * <p>
	 * The lists are empty when this method gets invoked.
	 * </p>
	 * @param removedElements The List to populate with
	 *        com.ibm.csm.common.Element objects representing the elements
	 *        that have been removed.
	 * @param deletedElements The List to populate with
	 *        com.ibm.csm.common.Element objects representing the elements
	 *        that have been deleted.
	 * @param addedElements The List to populate with
	 *        com.ibm.csm.common.Element objects representing the elements
	 *        that have been added.
	 * @return false if the scan was for whatever reason unsuccessful.
	 */
	protected abstract boolean populateElementCatalog(
			final java.util.List removedElements,
			final java.util.List deletedElements,
			final java.util.List addedElements );
	
	/**
	 * Determines if the element catalog has been initialized yet or not.
	 * <br><br>
	 * <strong>Note:</strong>This method is meant to be used and called only
	 * after the element catalog populator thread has been kicked off and run
	 * for the first scan of the HardwareLayer resource manager/repository.
	 * @return boolean true if the element catalog has been initialized or
	 *         false if the element catalog has not been initialized and
	 *         populated yet.
	 */
	public final boolean hasInitializationCompleted()
	{
		return this.checkInitialization();
	}
	
	/**
	 * Subclasses should provide their own implementation of this template
	 * method for them to be able to check to see if they had properly
	 * initialized themselves or not.
	 * @return boolean true if the element catalog and the relevant internal
	 *         data structures (i.e. a subclass's version of the
	 *         ElementCatalogPopulator) has completed its first so that the
	 *         ElementCatalog object is now good enough to begin using,
	 *         otherwise this method returns false.
	 */
	protected abstract boolean checkInitialization();
	
	/**
	 * Subclasses should provide their own implementaion of this template
	 * method for them to be able to re-initialize their element and
	 * cross-ElementCatalog relationsship.
	 */
	protected abstract void resetInitialization();
	
	/**
	 * Gets the HardwareClient reference for use by the subclasses.
	 * @return com.ibm.csm.server.hw.HardwareClient The reference to the
	 *         underlying HardwareClient object.
	 */
	protected final HardwareClient getHardwareClient()
	{
		return this.hardwareClient;
	}

	/**
	 * Subclasses should override this template method of code to remove the
	 * specified element from the portion of the bitmap that it is managing.
	 * @param element The element to remove from the bitmap.
	 */
	protected abstract void removeFromBitmap( final com.ibm.csm.common.Element element );
	
	/**
	 * Utility method to check to see if there are any removed elements based on
	 * iteration of the currently known elements.
	 * @param elementCache The element cache being managed.
	 * @param scannedElements The elements scanned from the underlying hardware.
	 * @return Element[] The array of elements that have been removed; empty
	 *         if no elements were removed.
	 */
	protected final
		com.ibm.csm.common.Element[] checkForRemovedElements(
			java.util.Map elementCache,
			final java.util.Map scannedElements )
	{
		// Removal is done in a second loop after iterating, because removing from the map during
		// keySet iteration would break the iterator.
		final java.util.Iterator keysIter = elementCache.keySet().iterator();
		
		// Loop around and detect what elements are currently being managed.
		final java.util.List elementsRemoved =
			new java.util.ArrayList();
		while( keysIter.hasNext() != false )
		{
			final java.lang.String elementID =
				(java.lang.String)keysIter.next();
	
			// Check to see if the known device does not exist by comparing the
			// known device against the object reference against the scanned
			// device.
			if( scannedElements.containsKey( elementID ) == false )
			{
				HWLog.log.info( this, "checkForRemovedElements(Map,Map)", new StringBuffer( "(" )
					.append( this.getHardwareLocation() )
					.append( ") ElementID: " )
					.append( elementID ).append( " is dead" )
					.toString() );

				// Let the subclass release the list of elements from the bitmap.
				final com.ibm.csm.common.Element element =
					(com.ibm.csm.common.Element)elementCache.get( elementID );
				this.removeFromBitmap( element );
				elementsRemoved.add( element );
			}
		}
		
		// Delete the deleted devices from the element cache.
		final int countRemoved = elementsRemoved.size();
		for( int ii = 0 ; ii < countRemoved ; ii++ )
		{
			final com.ibm.csm.common.Element element =
				(com.ibm.csm.common.Element)elementsRemoved.get( ii );
			elementCache.remove( element.getElementID() );
		}

		// Return the array of removed elements.
		final com.ibm.csm.common.Element[] removedElements =
			new com.ibm.csm.common.Element[ countRemoved ];
		elementsRemoved.toArray( removedElements );
		
		return removedElements;
	}

	/**
	 * Delegates to the subclass to return the name of the thread so each
	 * implementing class can return its own name.
	 * @return String The thread name.
	 */
	protected abstract String threadName();
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public final String toString()
	{
		return this.threadName();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public final boolean equals( final Object obj )
	{
		if( obj == null )
		{
			return false;
		}
		// Equality and hashCode rest only on threadName(), so any object whose toString() matches
		// counts as equal, even one of another class.
		return this.toString().equals( obj.toString() );
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public final int hashCode()
	{
		return this.toString().hashCode();
	}
}
