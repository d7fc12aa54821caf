/*
 * Holds an LSS ID and a Vector of volume serial descriptors, on top of the status and code from
 * NIResultImpl, and hands both back as stored.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIQueryVolumeSerialResult;
import com.ibm.storage.ess.ni.identifiers.NILSSID;

import java.util.Vector;

/**
 * <p>
 * Description: Response from NIQueryVolumeSerial commands
 * </p>
 */
public class NIQueryVolumeSerialResultImpl 
			 extends NIResultImpl implements NIQueryVolumeSerialResult 
{
	private static final long serialVersionUID = 1L;
	
	protected NILSSID lss;
	protected Vector descriptors;
	
	public NIQueryVolumeSerialResultImpl(NILSSID lss, Vector descriptors,
	        boolean successful, int code) 
	 {
        super(successful, code);
        this.lss = lss;
        this.descriptors = descriptors;
    }

	public NILSSID getLSSID() 
	{
        return this.lss;
    }
    
	public Vector getVolumeSerialDescriptors() 
	{
        return this.descriptors;
    }

	public String toString() 
	{
        // The Vector prints its elements in brackets through its own toString, and a null one
        // prints as "null".
        return super.toString() +
            "; LSS ID: " + this.lss +
            "; Descriptors: " + this.descriptors;
    }

}
