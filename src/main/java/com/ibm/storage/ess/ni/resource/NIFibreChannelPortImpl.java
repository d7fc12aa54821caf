package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIFibreChannelPort;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.option.config.NIFabricTopology;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyFCArbitratedLoop;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyFicon;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyScsiFcp;
import com.ibm.storage.ess.ni.option.config.NIFabricTopologyScsiFcpFicon;
import com.ibm.storage.ess.ni.option.config.NIRequestedPortState;

import java.lang.reflect.Field;

/**
 * This class provides a transient data representation for an ESS
 * Fibre Channel Port. Concrete instantiation of NIFibreChannelPort
 */
public class NIFibreChannelPortImpl
        extends NIIOPortImpl
        implements NIFibreChannelPort {

    /**
     * Not set by either constructor and not recorded through addChangedMethod when changed, unlike
     * the other mutators.
     */
    private boolean anonymousSCSIAccess;
    static private final long serialVersionUID = 1L;
	protected int destinationID;
    protected NIVolumeGroupID anonymousFICONVolumeGroup; 
    protected boolean anonymousFICONEnabled; 
    protected NIFabricTopology topology;
    protected long wwpn;
    protected int anonymousFICONPortGroup;
    protected String logicalName;

    /**
     * A Constructor for NIFibreChannelPortImpl
     *
     * @param ids NIIOPortIDImpl The ID of the Fibre Channel Port.
     * @param location java.lang.String The location code for a Fibre Channel
     *          Port.
     * @param rackNumber int The rack number in which the Fibre Channel Port
     *          is installed.
     * @param cardNumber int The card number where the Fibre Channel Port is
     *          installed.
     * @param wwpn long The World Wide Port Name.
     * @param portNumber int The port number for the Fibre Channel Port.
     * @param anonymousFICONPortGroup int The Anonymous Access FICON Port Group
     *         to which this port is assigned.
     * @param anonymousFICONVolumeGroup NIVolumeGroupID The Anonymous Access
     *         Volume Group given to open FICON hosts who log into this port.
     * @param portState int The state of this port
     * @param topology NIFabricTopology Fabric topology information
     * @param portMaskBitIndex int An index into an int providing the bit value
     *                 for this IO port.
     */
    public NIFibreChannelPortImpl(NIIOPortID ids,
           String location,
           int rackNumber,
           int cardNumber,

           long wwpn,
           int portNumber,
           int anonymousFICONPortGroup,
           NIVolumeGroupID anonymousFICONVolumeGroup,
           int portState,
           NIFabricTopology topology,
           int portMaskBitIndex)
    {
        super(ids, location, rackNumber, cardNumber, portNumber, portState, portMaskBitIndex);
        this.wwpn = wwpn;
        this.anonymousFICONPortGroup = anonymousFICONPortGroup;
        this.anonymousFICONVolumeGroup = anonymousFICONVolumeGroup;
        this.topology = topology;
    }
    
    /**
     * A Constructor for NIFibreChannelPortImpl
     *
     * @param ids NIIOPortID The ID of the Fibre Channel Port.
     * @param location java.lang.String The location code for a Fibre Channel
     *          Port.
     * @param rackNumber int The rack number in which the Fibre Channel Port
     *          is installed.
     * @param cardNumber int The card number where the Fibre Channel Port is
     *          installed.
     * @param portNumber int The port number for the Fibre Channel Port.
     * @param destinationID int The destination ID of the remote port.
     * @param anonymousFICONVolumeGroup NIVolumeGroupID The Anonymous Access
     *         Volume Group given to open FICON hosts who log into this port.
     * @param portMaskBitIndex int An index into an int providing the bit value
     *                 for this IO port.
     */
    public NIFibreChannelPortImpl(NIIOPortID ids,
           String location,
           int rackNumber,
           int cardNumber,
           int portNumber,
           NIRequestedPortState requestedState,
           int destinationID,
           NIVolumeGroupID anonymousFICONVolumeGroup,
           int portMaskBitIndex)
    {
        super(ids, location, rackNumber, cardNumber, portNumber, requestedState, portMaskBitIndex);
        this.destinationID = destinationID;
        this.anonymousFICONVolumeGroup = anonymousFICONVolumeGroup;
    }

    /**
     * A constructor
     */
    public NIFibreChannelPortImpl()
    {
        super();
    }

    /**
     * Retrieve the ID of the Fiber Channel port.
     *
     * @return NIIOPortID The ID of a Fiber Channel port.
     */
    public NIResourceID getID()
    {
        return this.id;
    }

    /**
     * The location of the Fiber Channel port
     *
     * @return java.lang.String The location code for a Fiber Channel port
     */
    public String getLocation()
    {
        return this.location;
    }
    
    /**
     * The World Wide Port Name
     *
     * @return long The World Wide Port Name
     */
    public long getWWPN()
    {
        return this.wwpn;
    }

    /**
     * A mutator for the World Wide Port Name
     *
     * @param wwpn long The new World Wide Port Name
     */
    public void setWWPN(long wwpn)
    {
    	// Records the mutator name before the value changes, so the change list names every setter
    	// that was called.
    	addChangedMethod("setWWPN");
        this.wwpn = wwpn;
    }

    /**
     * The destination ID of the Fiber Channel port. This one is only returned
     * by status,
     *
     * @return int The desintation ID of the Fiber Channel port.
     */
    public int getDestinationID()
    {
        return this.destinationID;
    }
    
    /**
     * A mutator for the Destination ID of the Fiber Channel port.
     *
     * @param destinationID int The new destination ID.
     */
    public void setDestinationID(int destinationID)
    {
    	addChangedMethod("setDestinationID");
        this.destinationID = destinationID;
    }

    /**
     * An index into an int providing the bit value for this IO port.
     * It is that returned data member from IOPort implementation class
     * but it is retested in this implementation class to make the getter
     * function visible to this class
     */
    public int getPortMaskBitIndex()
    {
        // portMaskBitIndex is inherited from NIIOPortImpl and is exposed here under the same name.
        return portMaskBitIndex;
    }
    
    /**
     * A mutator for/
     *
     * An index into an int providing the bit value for this IO port.
     * @param portMaskBitIndex int New value for portMaskBitIndex
     */
    public void setPortMaskBitIndex(int portMaskBitIndex)
    {
    	addChangedMethod("setPortMaskBitIndex");
        this.portMaskBitIndex = portMaskBitIndex;
    }
    
    /**
     * A mutator for logical port name
     *
     * @param value java.lang.String the new port name
     */
    public void setLogicalName(String value)
    {
        // Unlike the other mutators, this one does not call addChangedMethod, so a new logical
        // name is not recorded as a change.
        logicalName = value;
    }
    
    /**
     * A accessor for logical port name
     *
     * @return java.lang.String logical name of this port
     */
    public String getLogicalName()
    {
        return logicalName;
    }
    
    /**
     * A method to return the topology information for the port
     *
     * @return NIFabricTopology The appropriate fabric topology information
     */
public NIFabricTopology getTopology()
{
    return this.topology;
}
    
    /**
     * A mutator for a topology for the port.
     *
     * @param topology NIFabricTopology The new topology information.
     */
public void setTopology(NIFabricTopology topology)
{
    addChangedMethod("setTopology");
    this.topology = topology;
}
    
    /**
     * A method to return an indication of whether the port indicates 
     * volume sizes in raw block format via SCSI
     *
     * @return boolean true for block format, false otherwise
     */
    public boolean isAnonymousSCSIAccess()
    {
        return this.anonymousSCSIAccess;
    }
    
    /**
     * A mutator for the anonymousSCSIAccess flag.
     *
     * @param anonymousSCSIAccess boolean
     */
    public void setAnonymousSCSIAccess(boolean anonymousSCSIAccess)
    {
    	this.anonymousSCSIAccess = anonymousSCSIAccess;
    }

    /**
     * A method to return an indication of whether the port indicates availability to
     * hosts via FICON.
     *
     * @return boolean true if the port is made available to FICON
     */
    public boolean isAnonymousFICONEnabled()
    {
        return this.anonymousFICONEnabled;
    }

    /**
     * A method to return the Anonymous Access FICON Port Group which
     * this port is assigned.
     *
     * @return int the id of the Anonymous Access FICON Port Group to which this port is assigned.
     */
    public int getAnonymousFICONPortGroup()
    {
        return this.anonymousFICONPortGroup;
    }
    
    /**
     * 
     * A mutator for the anonymousFICONPortGroup 
     * 
     * @param anonymousFICONPortGroup int
     */
    public void setAnonymousFICONPortGroup(int anonymousFICONPortGroup)
    {
    	addChangedMethod("setAnonymousFICONPortGroup");
    	this.anonymousFICONPortGroup = anonymousFICONPortGroup;
    }

    /**
     * A method to return the Anonymous Access Volume Group given to open 
     * FICON hosts who log into this port.
     *
     * @return NIVolumeGroupID the Anonymous Access Volume Group ID used by open FICON hosts 
     * accessing this port.
     */
    public NIVolumeGroupID getAnonymousFICONVolumeGroup()
    {
        return this.anonymousFICONVolumeGroup;
    }

    /**
     * A simple conversion of the type data to a String for displaying
     *
     * @return java.lang.String A string representation of the type data
     */
    public String toString()
    {
        StringBuffer text = new StringBuffer("NIFibreChannelPort: [");
        text.append(super.toString());
        text.append("destinationID = "+this.destinationID+", ");
        text.append("anonymousFICONVolumeGroup = "+this.anonymousFICONVolumeGroup+", ");
        text.append("topology = "+this.topology + ", ");
        // The WWPN is printed as unsigned hex without leading zeros, so 255 prints as "0xff".
        text.append("wwpn = 0x"+Long.toHexString(this.wwpn)+", ");
        text.append("portMaskBitIndex = "+this.portMaskBitIndex + ", ");
        text.append("anonymousFICONPortGroup = " + this.anonymousFICONPortGroup + "]");
        return text.toString();
    }
    
    /**
     * An XML conversion of the type data for displaying 
     *
     * @return java.lang.String XML representation
     */
    public String toXml()
    {
    	String name = "<IOPort ";
    	// Only fields declared on the runtime class are read first; inherited fields are added by
    	// the second pass of the loop below.
    	Field[] fields = this.getClass().getDeclaredFields();
    	Class thisClass = this.getClass();
     	// Runs exactly two passes: the runtime class, then its direct superclass. Fields declared
     	// higher up the hierarchy are never written.
     	for (int j = 0; j < 2; j++)
     	{
        	for (int i = 0; i < fields.length; i++)
        	{
        		try
        		{
        			// Array fields are skipped. The name check compares references with !=, so
        			// whether serialVersionUID is excluded depends on string interning.
        			if (!fields[i].getType().isArray() && 
        					(fields[i].isAccessible() || fields[i].getName() != "serialVersionUID"))
        			{
        				// Reading a private or protected field from another class throws
        				// IllegalAccessException, which is caught below; that field is then left
        				// out of the XML.
        				Object value = fields[i].get(this);
					
        				// Typed values are written as one fixed attribute name rather than the
        				// field name, such as id for a port ID and volumeGroupNumber for a volume
        				// group.
        				if (value instanceof NIIOPortID)
						{
        					int intValue = ((NIIOPortID) value).getInterfaceIdentifier();
        					name += "id=\"" + intValue + "\" ";
						}
        				else if (value instanceof NIRequestedPortState)
						{
        					// Ignore for now
						}
        				else if(value instanceof NIVolumeGroupID)
        				{
        					int intValue = ((NIVolumeGroupID) value).getVolumeGroupNumber();
        					name += "volumeGroupNumber=\"" + intValue + "\" ";         					
        				}
        				else if(value instanceof NIFabricTopology)
        				{
        					name += "topology=\"";
        					// Only the four known topology subclasses get a name; any other
        					// NIFabricTopology is written as "unknown".
        					if (value instanceof NIFabricTopologyFCArbitratedLoop)
        					{
        						name += "FCArbitratedLoop\" ";
        					}
        					else if (value instanceof NIFabricTopologyFicon)
        					{
        						name += "Ficon\" ";
        					}
        					else if (value instanceof NIFabricTopologyScsiFcp)
        					{
        						name += "ScsiFcp\" ";
        					}
        					else if (value instanceof NIFabricTopologyScsiFcpFicon)
        					{
        						name += "ScsiFcpFicon\" ";
        					}
        					else
        					{
        						name += "unknown\" ";
        					}
        				}
        				else if(value != null)
        				{
        					name += fields[i].getName();
        				
        					// A value whose text is "-1" is written as an empty attribute, so an
        					// int field holding -1 gives name="".
        					if(value.toString().equals("-1"))
        						name += "=\"\" ";
        					else
        						name += "=\"" + xmlEncode(value.toString()) + "\" ";
        				}
        			}
        		}
        		catch(NullPointerException e)
        		{
        			name += fields[i].getName();
        			name += "=\"\" ";
        		}
        		catch(IllegalAccessException e)
        		{
        			System.out.println(e.toString());
        		}
        	}
        	// Moves up to the direct superclass for the second pass; the lookup after the last
        	// pass has no effect on the output.
        	thisClass = thisClass.getSuperclass();
        	fields = thisClass.getDeclaredFields();
    	}   	
    	name += "/>";
    	return name;
    } // toXml
}
