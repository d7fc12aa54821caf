package com.ibm.csm.server.hw;

import com.ibm.csm.common.hw.events.BaseEvent;
import com.ibm.csm.server.log.HWLog;

import java.util.List;

/**
 * In general this class will need to be extended for the specific
 * hardware providing an interface to this hardware method.
 */
public abstract class StateMonitor implements IElementCatalogListener 
{	
	/** Reasonable time to wait for a refresh if someone else started it */
	private static final int	REFRESH_WAIT_TIME_SECS = 300;
	
	/** The back link to the hardwareClient */
	private final HardwareClient	hardwareClient;
	
	/** The ElementCatalogPopulator used for EC population */
	private ElementCatalogPopulator ecPopulator = null;
	/** Flag shutting down or shutdown */
	private boolean isRunning = true;
	
	/**
	 * Constructor for the state monitor.
	 * @param hardwareClient The hardware client this state monitor belongs to
	 * @param ecPopulator ElementCatalogPopulator responsible for the state monitor
	 */
	public StateMonitor(HardwareClient hardwareClient, ElementCatalogPopulator ecPopulator)
	{
		// Fields are set before populateElementCatalog runs, because it reads both of them.
		this.hardwareClient = hardwareClient;
		// Initialize the ElementCatalogPopulator.
		this.ecPopulator = ecPopulator;
		
		// Do the populate right away
		populateElementCatalog();
	}
	
	public final HardwareClient getHardwareClient() 
	{
		return hardwareClient;
	}

	public abstract DeviceMemoryMap getMemoryMap();
	
	/**
	 * Gets the ECPopulator related to this StateMonitor
	 * @return The ElementCatalogPopulator or null after shutdown
	 */
	protected final synchronized ElementCatalogPopulator getECPopulator()
	{
		return ecPopulator;
	}
	
	/**
	 * Receiver for ElementCatalog event messages
	 */
	public final void elementCatalogEvent()
	{
		// Not synchronized; ecPopulator may be cleared by shutDown, so this reads a possibly stale
		// field.
		if(ecPopulator != null)
			ecPopulator.elementCatalogEvent();
	}
	
	/**
	 * Issues a refresh of the Element Catalog through the ElementCatalogPopulator.
	 */
	public final void populateElementCatalog()
	{
		// After shutDown no refresh is issued; a trace entry is logged instead.
		if (!isRunning)
		{
			HWLog.log.trace(this, "populateElementCatalog()",
					"(" + hardwareClient.getHardwareLocation() + ") State Monitor is no longer running");
			return;	
		}
		
		if (ecPopulator == null)
		{
			HWLog.log.warning(this, "populateElementCatalog()",
					"(" + hardwareClient.getHardwareLocation() + ") Element Catalog Populator is null");
			return;	
		}
		
		// Both branches call refresh(); only the trace message differs by populator state.
		if (ecPopulator.isRunning()) 
		{
			HWLog.log.trace(this, "populateElementCatalog()",
					"(" + hardwareClient.getHardwareLocation() + ") Element Catalog Populator Refresh is Issued");
			ecPopulator.refresh();
		}
		else
		{
			HWLog.log.trace(this, "populateElementCatalog()",
					"(" + hardwareClient.getHardwareLocation() + ") Element Catalog Populator Start is Issued");
			// Refresh the element catalog for this hardware if it was not
			// already running.
			ecPopulator.refresh();
		}
	}
	
	/**
	 * If the client is in a state that it can reinitialize, then it will refresh
	 * all devices from the hardware backend.
	 */
	public final synchronized void resetInitialization()
	{
		// Synchronized with getECPopulator; does nothing after shutdown or without a populator.
		if (ecPopulator == null || !isRunning)
		{
			HWLog.log.warning(this, "resetInitialization()",
					"(" + hardwareClient.getHardwareLocation() 
					+ ") Element Catalog Populator was null or was not currently running, so was unable to be reinitialized. "
					+ "isRunning=" + isRunning);
			return;
		}
		
		ecPopulator.reinitialize(true);	
		
		HWLog.log.trace(this, "resetInitialization()",
				"(" + hardwareClient.getHardwareLocation() + ") Element Catalog Populator has been reinitialized.");
	}
	
	/** 
	 * returns whether the state monitor has completed initialization or not
	 */
	public final boolean hasInitializationCompleted()
	{
		// Copied to a local so a concurrent shutDown cannot clear it between the check and the
		// call.
		ElementCatalogPopulator ecPopulator = getECPopulator();
		if (ecPopulator == null)
		{
			HWLog.log.warning(this, "populateElementCatalog()",
					"(" + hardwareClient.getHardwareLocation() 
					+ ") Element Catalog Populator is null; initialization has not been completed.");
			return false;
		}
		return ecPopulator.hasInitializationCompleted();
	}
	
	/**
	 * Sends the event through the hardware layer.
	 * @param baseEvent The event to send.
	 */
	public final void sendEvent(BaseEvent baseEvent)
	{
		hardwareClient.getHardwareLayer().sendEvent(baseEvent);
	}
	
	/**
	 * Updates the Element Catalog with the changed, deleted, added and unchanged devices
	 * of this hardware location.
	 * @param changedDevices List of changed devices.
	 * @param deletedDevices List of deleted devices.
	 * @param addedDevices List of added devices.
	 * @param unchangedDevices List of unchanged devices.
	 */
	public final void sendElementsToEC(List changedDevices, List deletedDevices, List addedDevices, List unchangedDevices)
	{
		// sending the elements to EC Manager to update the EC
		hardwareClient.getHardwareLayer().elementUpdate(hardwareClient.getHardwareLocation(), 
				changedDevices, deletedDevices, addedDevices, unchangedDevices);
	}
	
	/**
	 * Keeps a device found again from being reported dead by the running scan of the populator.
	 * @param element The device element.
	 */
	public final void removeElementFromCemetary(com.ibm.csm.common.Element element)
	{
		ElementCatalogPopulator ecPopulator = getECPopulator();
		if (ecPopulator != null)
		{
			ecPopulator.removeElementFromCemetary(element, false);
		}
	}
	
	public final void shutDown()
	{
		// Cleared first so that populate and reset calls arriving during shutdown are turned away.
		isRunning = false;
		
		// Shutdown ECPopulator
		if(ecPopulator != null)
		{
			ecPopulator.stopThread();
			// Cleared after the thread is stopped, so getECPopulator returns null from then on.
			ecPopulator = null;
		}
				
		// Subclass cleanup runs last, after the populator has stopped.
		shutDownSpecific();
	}
	
	protected abstract void shutDownSpecific();
	
	/**
	 * CAUTION: Abstract since each subclass will have it's own ECPopulator subclassed.
	 */
	protected abstract ElementCatalogPopulator createECPopulator();
	
	/**
	 * This method will fill the passed string with the proper prepend of "0"s to fill up to the designated width
	 * @param str The string to be filled
	 * @param toWidth The width at which this should be filled
	 * @return The filled string
	 */	
	public static final String zeroFillString(String str, int toWidth)
	{
		// Pads on the left only; strings already toWidth or longer come back unchanged, e.g.
		// ("42",5) gives "00042".
		for (int i = str.length(); i < toWidth; i++)
		{			
			str = "0" + str;
		}		
		return str;
	}
}
