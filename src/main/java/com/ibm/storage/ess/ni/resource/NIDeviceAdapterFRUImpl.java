package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIDeviceAdapterFRU;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

/**
 * This class is an extension of NIFRU specific to the Device Adapter object. It
 * contains the members which are an implementation-specific part of a Device
 * Adapter.
 */

public class NIDeviceAdapterFRUImpl extends NIFRUImpl 
	implements NIDeviceAdapterFRU
{   
	private static final long serialVersionUID = 1L;

	/**
     * This is a reference for the enclosure object.
     */
    protected NIEnclosureID enclosureID;

    /**
     * This is the logical name for this Device Adapter.
     */
    protected String logicalName;

    /**
     * This is the id numbers for the device adapter pair
     */
    protected int daPairID;

    /**
     * This indicates whether the device adapter is in its normal state or a
     * service mode
     */
    protected int serviceState;

    /**
     * Enclosure Number
     */
    protected int fruEnclNumber;

    /**
     * Feature Code
     */
    protected String featureCode;

    /**
     * Server ID
     */
    protected int serverID;

    /**
     * Interface ID
     */
    protected int[] interfaceID;

    /**
     * Power State
     */
    protected int powerState;

    /**
	 * Constructs a NIDeviceAdapterFRUImpl
     * @param id              the identifier for this FRU
     * @param description     a brief description
     * @param rackNumber      the physical location of the FRU
     * @param state           the operational state of the object
     * @param fruEnclNumber   The enclosure number
     * @param featureCode     The feature code
     * @param serverID        The server ID
     * @param interfaceID     The interface ID
     * @param daPairID        id of the device adaptor pair
     * @param powerState      The power state
     * @param logicalName     name given to this FRU
     */

    public NIDeviceAdapterFRUImpl( NIFRUID id, String description, int rackNumber,
                               int state, int fruEnclNumber,
                               String featureCode, int serverID,
                               int[] interfaceID, int daPairID, int powerState,
                               String logicalName )
    {
        super(id, description, rackNumber, state);
        this.fruEnclNumber = fruEnclNumber;
        this.featureCode = featureCode;
        this.serverID = serverID;
        this.interfaceID = interfaceID;
        this.daPairID = daPairID;
        this.powerState = powerState;
        // Stays null here; only the full constructor sets an enclosure, so getEssId() throws
        // NullPointerException on objects built by this constructor alone.
        this.enclosureID = null;
        this.logicalName = logicalName;
        this.serviceState = 0;
        
        // Tags the identifier with the interface type, caching the Class in a static field on
        // first use; the check and set are not synchronized, but every thread resolves the same
        // class.
        id.setType( (nIDeviceAdapterFRUClass == null ?
            (nIDeviceAdapterFRUClass = classForName("com.ibm.storage.ess.ni.application.resource.NIDeviceAdapterFRU")) : 
        	nIDeviceAdapterFRUClass) );
    }

    /**
     * The no-argument superclass constructor leaves id null, so the type is only set when an id
     * is present.
     */
    public NIDeviceAdapterFRUImpl()
    {
       if (id != null)
           id.setType( (nIDeviceAdapterFRUClass == null ? 
    	       (nIDeviceAdapterFRUClass = classForName("com.ibm.storage.ess.ni.application.resource.NIDeviceAdapterFRU")) : 
    	       nIDeviceAdapterFRUClass) );    	
    }
    
    /**
     *  Constructs a NIDeviceAdapterFRUImpl
     * @param id              the identifier for this FRU
     * @param description     a brief description
     * @param rackNumber      the physical location of the FRU
     * @param state           the operational state of the object
     * @param fruEnclNumber   The enclosure number
     * @param featureCode     The feature code
     * @param serverID        The server ID
     * @param interfaceID     The interface ID
     * @param daPairID        id of the device adaptor pair
     * @param powerState      the power state
     * @param enclosureId     the reference to a NIEnclosure object for which
     *                           this FRU is a part of
     * @param portCount       the number of proprietary ports supported.
     * @param logicalName     Name given to this FRU
     * @param machineType     The machine type
     * @param serialNumber    The serial number
     * @param serviceState    If the Device adapter object is in its normal
     *                           state or a service mode
     */

    public
    NIDeviceAdapterFRUImpl( NIFRUID id, String description, int rackNumber,
                            int state, int fruEnclNumber,
                            String featureCode, int serverID,
                            int[] interfaceID, int daPairID, int powerState,
                            NIEnclosureID enclosureId, int portCount,
                            String logicalName, String machineType,
                            String serialNumber, int serviceState )
    {
        // Delegates first so all shared fields are set, then overrides the enclosure and service
        // state that the shorter constructor fixes at null and 0.
        this(id, description, rackNumber, state, fruEnclNumber, featureCode,
             serverID, interfaceID, daPairID, powerState, logicalName);
        this.enclosureID = enclosureId;
        this.serviceState = serviceState;
        
        // Repeats the type tagging the delegated constructor already did; the result is the same
        // Class, so the second call only rewrites it.
        id.setType( (nIDeviceAdapterFRUClass == null ?
        	      (nIDeviceAdapterFRUClass = classForName("com.ibm.storage.ess.ni.application.resource.NIDeviceAdapterFRU")) : 
        	      nIDeviceAdapterFRUClass));
    }

    /**
     * Return Enclosure Number
     */
    public int getEnclosureNumber()
    {
        return this.fruEnclNumber;
    }

    /**
     * Return Feature Code
     */
    public String getFeatureCode()
    {
        return this.featureCode;
    }


    /**
     * Return Server ID
     */
    public int getServerID()
    {
        return this.serverID;
    }


    /**
     * Return Interface ID
     */
    public int[] getInterfaceID()
    {
        // Returns the stored array itself, so callers that change its elements change this object
        // without a changed-method record.
        return this.interfaceID;
    }

    /**
     * Return Device Adaptor Pair ID
     */
    public int getDeviceAdapterPairID()
    {
        return this.daPairID;
    }

    /**
     * Return Power State
     */
    public int getPowerState()
    {
        return this.powerState;
    }


    /**
     * Set Enclosure Number
     */
    public void setEnclosureNumber(int enclosureNumber)
    {
        // Records the setter name before the write so the change can be reported; every setter
        // here follows this order.
        addChangedMethod("setEnclosureNumber");
        this.fruEnclNumber = enclosureNumber;
    }


    /**
     * Set Feature Code
     */
    public void setFeatureCode(String newValue)
    {
        addChangedMethod("setFeatureCode");
        this.featureCode = newValue;
    }


    /**
     * Set Server ID
     */
    public void setServerID(int serverIDValue)
    {
        addChangedMethod("setServerID");
        this.serverID = serverIDValue;
    }

    /**
     * Set Interface ID
     */
    public void setInterfaceID(int[] interfaceIDValue)
    {
        addChangedMethod("setInterfaceID");
        // Keeps the caller's array rather than a copy; later edits to that array bypass
        // addChangedMethod.
        this.interfaceID = interfaceIDValue;
    }


    /**
     * Set Power State
     */
    public void setPowerState(int powerStateValue)
    {
        addChangedMethod("setPowerState");
        this.powerState = powerStateValue;
    }

    /**
     * Returns the enclosure ID of the enclosure this device adaptor is part of.
     */
    public NIEnclosureID getEnclosureID()
    {
        return enclosureID;
    }

    /**
     * Returns the NIESSID of the enclosure this device adaptor is part of.
     */
    public NIESSID getEssId()
    {
        // Throws NullPointerException when no enclosure was given, which is the case for the short
        // and no-arg constructors.
        return enclosureID.getESS();
    }
    
    /**
     * Returns the logical name of this device adapter 
     */
    public String getLogicalName()
    {
        return this.logicalName;
    }

    /**
     * Returns if the device adapter is the normal state or a service mode
     */
    public int getServiceState()
    {
        return this.serviceState;
    }

    /**
     * Set the logical name for this device adapter.
     */
    public void setLogicalName(String logicalName)
    {
        addChangedMethod("setLogicalName");
        this.logicalName = logicalName;
    }

    /**
     * Returns the contents of this instance as a String.
     */
    
    public String toString()
    {
        // Stays null when interfaceID is null, so the output shows "interfaceID = null" instead of
        // brackets.
        String intIDs = null;
        if( interfaceID != null)
        {
            String str = "[";
            // Writes all but the last element with a trailing separator; for {3, 7, 9} this builds
            // "[3, 7, " and the last step adds "9".
            for( int i = 0 ; i < interfaceID.length - 1; i++ )
            {
                str = str + interfaceID[i] + ", ";
            }
            // Guards the empty array, where length - 1 would be -1; an empty array prints as "[]".
            if( interfaceID.length != 0 )
            {
                str = str + interfaceID[interfaceID.length - 1];
            }
            intIDs = str + "]";
        }
        
        StringBuffer output = new StringBuffer( "NIDeviceAdapterFRU: [" );
        output.append("id = " + this.id + ", ");
        output.append("rackNumber = " + this.rackNumber +", ");
        output.append("state = " + this.state +", ");
        output.append("enclosureID = " + this.enclosureID + ", ");
        output.append("logicalName = " + this.logicalName + ", ");
        output.append("daPairID = " + this.daPairID + ", ");
        output.append("serviceState = " + this.serviceState + ", ");
        output.append("fruEnclNumber = " + this.fruEnclNumber + ", ");
        output.append("featureCode = " + this.featureCode + ", ");
        output.append("serverID = " + this.serverID + ", ");
        output.append("interfaceID = " + intIDs + ", ");
        // The record opens with "[" but closes with "}"; log parsers may depend on this exact
        // shape.
        output.append("powerState = " + this.powerState + "}" );
        
        return output.toString();
    }
    
    private static Class nIDeviceAdapterFRUClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
	 * original as cause, so constructors need no throws clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
