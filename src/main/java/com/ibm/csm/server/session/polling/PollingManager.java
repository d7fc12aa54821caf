package com.ibm.csm.server.session.polling;

public final class PollingManager
{
	private final Ess800PprcPollingTask ess800HSIBPolling;
	private final Ess800PprcPollingTask ess800PprcPolling;
	private final Ess800FcPollingTask ess800FcPolling;
	private final EssAsyncDevicesPollingTask essAsyncDevicesPolling;
	/**
	 * This starts true, so startup() does nothing until shutdown() has run. The constructor does
	 * not start any task threads itself.
	 */
	private boolean isRunning=true;
	
	public PollingManager()
	{
        //HSIB
        ess800HSIBPolling = new Ess800PprcPollingTask("HSIB");
        ess800PprcPolling = new Ess800PprcPollingTask();
        ess800FcPolling = new Ess800FcPollingTask();
        essAsyncDevicesPolling = new EssAsyncDevicesPollingTask();
        isRunning = true;
	}

	public final synchronized void shutdown(){
		isRunning = false;
        ess800HSIBPolling.shutdown();
        ess800PprcPolling.shutdown();
        ess800FcPolling.shutdown();
        essAsyncDevicesPolling.shutdown();
	}
	/**
	 * startup only has an effect after a shutdown. It then starts each task on a new thread,
	 * reusing the same task objects that were shut down.
	 */
	public final synchronized void startup(){
		if (!isRunning){
			//start task in separate threads
			isRunning = true;
			new Thread(ess800HSIBPolling).start();
			new Thread(ess800PprcPolling).start();
			new Thread(ess800FcPolling).start();
			new Thread(essAsyncDevicesPolling).start();
		}
	}
	
    /**
     * <pre>
     * Starts polling the H/W for the state of the async volumes of the given CSM session/sequence.
     * 
     * @param sessionName the CSM session to monitor
     * @param sequenceName the CSM session sequence
     * @param sessionNumber the session number for the passed CSM session/sequence pair
     * </pre>
     */
    public final void startAsyncDevicePolling(String sessionName, String sequenceName, int sessionNumber){
    	// This is not synchronized on the manager; the task serializes it through its own monitor.
    	essAsyncDevicesPolling.startAsyncDevicePolling(sessionName,sequenceName, sessionNumber);
    }
    
    /**
     * <pre>
     * Stops polling the H/W for the state of the async volumes of the given CSM session/sequence.
     * 
     * @param sessionName the CSM session being monitored
     * @param sequenceName the CSM session sequence
     * @param sessionNumber the session number for specified session/sequence pair
     * </pre>
     */   
    
    public final void stopAsyncDevicePolling(String sessionName, String sequenceName, int sessionNumber){
    	essAsyncDevicesPolling.stopAsyncDevicePolling(sessionName,sequenceName, sessionNumber);
    }
}
