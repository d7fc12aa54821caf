package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIESCONSwitchCandidateConnection;
import com.ibm.storage.ess.ni.identifiers.NIESCONPortID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NISwitchPortID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NIESCONSwitchCandidateConnectionImpl 
        extends NIESCONCandidateConnectionImpl 
        implements NIESCONSwitchCandidateConnection,Serializable 
{
	private final static long serialVersionUID = 0x1L;
	private final static Logger logger =  NILoggerFactory.getLogger(NIESCONSwitchCandidateConnectionImpl.class);

	private NISwitchPortID switchPort;
    private NIESSID attachedESS;

    public NIESCONSwitchCandidateConnectionImpl(NIESCONPortID sourcePort, 
    		                                    NISwitchPortID switchPort,
    		                                    byte attachedLogicalAddress, 
    		                                    NIESSID attachedESS) 
    {
    	super(sourcePort,attachedLogicalAddress);
	   this.switchPort = switchPort;
	   this.attachedESS = attachedESS;
    }

	/**
	 * Gets the NISwitchPortID of the switch port attached to this connection.
	 * 
	 * @return NISwitchPortID
	 */
    public NISwitchPortID getSwitchPort() 
	{
		return switchPort;
	}

	/**
	 * Gets the NIESSID of the attached ESS.
	 * 
	 * @return NIESSID
	 */
    public NIESSID getAttachedESS() 
    {
        return attachedESS;
    }

	/**
	 * Gets the link destination address of the connection.  For PPRC ESCON, 
	 * the link destination address is the port number. For the NIESCONSwitchCandidateConnectionImpl 
	 * this portion of the address is generated from the device number of the 
	 * switch port which is then truncated to return just the 2 least significant digits.
	 * 
	 * @return String link destination address 
	 */
    public String getLinkDestinationAddress() 
    {
        // The port address in the switch is actually 2 bytes as returned by the 
        // device number - for PPRC, we are only interested in the low byte.  The
        // device number is returned in hex.  The current interface returns the 
        // least significant 2 digits as a string.
        String deviceNumber = Integer.toHexString(switchPort.getPort());
        if (deviceNumber.length() < 2)
        {
            deviceNumber = "0" + deviceNumber;
        }
        int length = deviceNumber.length();
	    return deviceNumber.substring(length - 2, length);
    }    

	/**
	* @return NIESCONSwitchCandidateConnectionImpl in String format
	*         for display or logging purposes
	*/
	public String toString() 
	{
		try 
		{
			StringBuffer sb = new StringBuffer();

			// The header text is the same as the direct connection's, although this object is a
			// switch connection.
			sb.append("ESCON Direct Candidate Connection: \n");
			sb.append("Source Interface Identifier: ").
				append(Integer.toHexString(getSourcePort().getInterfaceIdentifier())).
				toString();
			sb.append(" Source Port ID: ").
				append(getSourcePort().getPortID()).
				toString();
			sb.append(" Source Port ESS: ").
				append(getSourcePort().getESS()).
				toString();
			sb.append(" Link Destination Address: ").
				append(getLinkDestinationAddress()).
				append("\n");
			sb.append("Attached ESS: ").
				append(attachedESS).
				append("\n");
			sb.append("Switch Port Number: ").
				append(switchPort.getPort()).
				toString();
			sb.append(" Switch Port Manufacturer: ").
				append(switchPort.getSwitch().getManufacturer()).
				toString();
			sb.append(" Switch Port Model: ").
				append(switchPort.getSwitch().getModel()).
				toString();
			sb.append(" Switch Port Sequence: ").
				append(switchPort.getSwitch().getSequence()).
				append("\n");
			sb.append("Switch Port Type: ").   
			    append(switchPort.getSwitch().getType()).
			    toString();

			sb.append(" Switch ESS: ").   
			    append(switchPort.getSwitch().getESS()).
			    toString();
			    
			return sb.toString();
		} 
		catch(Exception e) 
		{
			logger.throwable(e);
			return "ERROR";
		}

	}

}
