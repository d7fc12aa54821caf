package com.ibm.storage.ess.ni.command.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.timeouts.NICommandTimeoutOracle;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * The NIGetStoragePlexIDCommand is a {@link NICommand} that
 * carries the storage plex ID.
 * 
 */
public class NIGetStoragePlexIDCommand extends NIConnectionCommand
{
	// serial version id for the serialized object
	private static final long serialVersionUID = 1;
	private static final Logger logger = NILoggerFactory.getLogger(NIGetStoragePlexIDCommand.class);
	
	public final static int HMC_ONE = 1;
	public final static int HMC_TWO = 2;
	
	// this determines which HMC the command refers to
	private int hmcNumber = 0;
	
	/**
	 * @param _hmcNumber
	 * 		the hmc number that should be set
	 */
	public void setHMCNumber(int _hmcNumber) {
		// Any value other than HMC_ONE or HMC_TWO is silently ignored, and the previous value is
		// kept.
		if( _hmcNumber == HMC_ONE || _hmcNumber == HMC_TWO) {
			this.hmcNumber = _hmcNumber;
		}
	}
	
	/**
	 * @return
	 * 		the hmc number to setting on this command
	 */
	public int getHMCNumber() {
		// This returns 0 if no valid HMC number was ever set.
		return hmcNumber;
	}
	
	// This is the storage plex ID
	private String storagePlex;
	
	/**
	 * @return the storagePlex
	 */
	public String getStoragePlex()
	{
		return storagePlex;
	}

	/**
	 * @param storagePlex the storagePlex to set
	 */
	public void setStoragePlex(String storagePlex)
	{
		this.storagePlex = storagePlex;
	}

	/**
	 * <p><code>NIGetStoragePlexIDCommand</code> creates the command and sets its timeout.</p>
	 * 
	 */
	public NIGetStoragePlexIDCommand()
	{
		//set the timeout for the command
		setTimeout(NICommandTimeoutOracle.getTimeout(this));
	}
	
	/**
	 * @inheritDoc
	 */
	public String toString() {
		// A plex ID that was never set prints as "null".
		return new StringBuffer()
			.append("NIGetStoragePlexIDCommand (")
			.append(this.getAddress())
			.append("): ")
			.append(storagePlex).toString();
	}
}
