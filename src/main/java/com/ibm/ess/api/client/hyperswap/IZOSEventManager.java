package com.ibm.ess.api.client.hyperswap;

/**
 * IZOSEventManager represents the contract by which "generic" event packets,
 * which are unsolicited status packets sent from the zOS server, are handled
 * within the context of a session.
 * 
 * @see IZOSHyperswapManager
 * @see ZOSHyperswapSessionConfiguration
 * 
 */
public interface IZOSEventManager {
	
	/**
	 * All "SUSPENDED TAKEOVER DEV (\\d*)" events are sent (generically) to this processor. An
	 * example of such an event would be:
	 * 
	 * 13:51:05 h GEOPLEX(HYPER1) LUN(0000000000000001) is down
	 * 13:51:05 I SYSTEM  ENQ CONTENTION IEA064I                              
	 * 13:51:05 I SYSTEM  RES=CONSOLE DEV=2054 JOBNAME=*MASTER* OWNER=         
	 * 13:51:05 I SYSTEM  ENQLIST=IEA0651                                     
	 * 13:51:05 I SYSTEM  RES=SYSIEA06.A SCOPE=SYSTEMS                        
	 * 13:51:05 I SYSTEM  SUB=MSTR                                            
	 * 13:51:05 I SYSTEM  IOS431I DEVICE 4000,DYNAMIC HYPERSWAP SUSPENDED 09  
	 * 13:51:05 E SYSTEM   TAKEOVER EVENT DETECTED FOR DEV 4000               
	 * 13:51:05 h GEOPLEX(HYPER1_2) LUN(0000000000000002) is down
	 * 13:51:05 I SYSTEM  ENQ CONTENTION IEA064I                              
	 * 13:51:05 I SYSTEM  RES=CONSOLE DEV=2054 JOBNAME=*MASTER* OWNER=         
	 * 13:51:05 I SYSTEM  ENQLIST=IEA0651                                     
	 * 13:51:05 I SYSTEM  RES=SYSIEA06.A SCOPE=SYSTEMS                        
	 * 13:51:05 I SYSTEM  SUB=MSTR                                            
	 * 13:51:05 I SYSTEM  IOS431I DEVICE 8000,DYNAMIC HYPERSWAP SUSPENDED 08  
	 * 13:51:05 E SYSTEM   TAKEOVER EVENT DETECTED FOR DEV 8000               
	
	 * @param sessionID
	 * @param response
	 */
	public void processSuspendEvent(String sessionID, NewZOSHyperswapResponsePacket response);
	
	/**
	 *  All generic events (other than suspend takeover) are sent to this processor.
	 */
	public void processGenericEvent(NewZOSHyperswapResponsePacket response);
}
