package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIESCONPort;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.option.config.NIRequestedPortState;

import java.lang.reflect.Field;

/** 
 * A NIESCONPortImpl is a NIIOPort with ESCON-specific parameters.
 * It is constructed and has methods to get and set its parameters.
 */

public class NIESCONPortImpl extends NIIOPortImpl
	implements NIESCONPort
{

	private static final long serialVersionUID = 1L;

    /**
     * The reference to the addressGroup identifier.
     */
    protected NIAddressGroupID eSCONAddressGroupID;

    /**
     * The reference to the portGroup identifier.
     */
    protected int eSCONPortGroup;
		
    /**
     * The reference to the volumeGroup identifier.
     */
    protected NIVolumeGroupID eSCONVolumeGroup;

    /**
     * The reference to the destinationAddress.
     */
    protected int destinationAddress;

    /**
     * The reference to the eSCONNodeDescriptor
     */
    protected int [] eSCONNodeDescriptor;
 
    /**
     * Constructor for a new NIESCONPortImpl object.
     *
     * @param id                    The NIIOPortID for this port.
     * @param description           Is a useful description of this object.
     * @param rackNumber            Contains rack information.
     * @param enclosureNumber       Contains enclosure number information.
     * @param slotNumber            Contains slot information.
     * @param requestedPortState    Contains the requested port state.
     * @param eSCONAddressGroupID   Contains the address group identifier.
     * @param eSCONVolumeGroup      Contains the volume group identifier.
     * @param destinationAddress    Contains the destination address.
     * @param eSCONNodeDescriptor   Contains the node descriptor.
     */

    public NIESCONPortImpl( NIIOPortID id, String description,
                      int rackNumber, int enclosureNumber, int slotNumber,
                      NIRequestedPortState requestedPortState,
                      NIAddressGroupID eSCONAddressGroupID,
                      NIVolumeGroupID eSCONVolumeGroup,
                      int destinationAddress, int [] eSCONNodeDescriptor )
    {
        // This constructor passes 0 as the last superclass argument, while the other one passes
        // the physical port number in that position.
        super( id, description, rackNumber, enclosureNumber, slotNumber,
               requestedPortState, 0 );

        this.eSCONAddressGroupID = eSCONAddressGroupID;

        this.eSCONVolumeGroup = eSCONVolumeGroup;

        this.destinationAddress = destinationAddress;

        this.eSCONNodeDescriptor = eSCONNodeDescriptor;        
    }

    /**
     * Constructor for a new NIESCONPortImpl object.
     *
     * @param id                    The NIIOPortID for this port.
     * @param description           Is a useful description of this object.
     * @param rackNumber            Contains rack information.
     * @param enclosureNumber       Contains enclosure number information.
     * @param slotNumber            Contains slot information.
     * @param eSCONAddressGroupID   Contains the address group identifier.
     * @param eSCONVolumeGroup      Contains the volume group identifier.
     * @param physicalPortNumber    Contains the physical port number
     * @param logicalPortNumber     Contains the logical port number
     */

    public NIESCONPortImpl( NIIOPortID id, String description,
                      int rackNumber, int enclosureNumber, int slotNumber,
                      NIAddressGroupID eSCONAddressGroupID,
                      NIVolumeGroupID eSCONVolumeGroup,
                      int physicalPortNumber, int logicalPortNumber)
    {
        // Passes 0 where the other constructor passes the requested port state, and leaves the
        // destination address and node descriptor at their defaults.
        super(id,description,rackNumber,enclosureNumber,slotNumber,
              0,physicalPortNumber);
        
        this.eSCONAddressGroupID = eSCONAddressGroupID;

        this.eSCONVolumeGroup = eSCONVolumeGroup;
        
        // The logical port number is stored as the port group; getESCONPortGroup returns it.
        this.eSCONPortGroup = logicalPortNumber;

        // ESCON ports always report this fixed speed string.
        setPortSpeedString("200 Mb/s");
    }

    /**
     * Default constructor for a new NIESCONPortImpl object.
     */
    public NIESCONPortImpl()
    {}

    /**
     * This method returns the identifier of the destinationAddress
     * in the form of an integer.
     *
     * @return             The identifier of the destinationAddress is returned.
     */
    public int getDestinationAddress()
    {
        return this.destinationAddress;
    }

    /**
     * This method returns the identifier of the eSCONNodeDescriptor
     * in the form of an integer[].
     *
     * @return             The identifier of the eSCONNodeDescriptor is returned.
     */
    public int [] getESCONNodeDescriptor()
    {
        return this.eSCONNodeDescriptor;
    }

    /**
     * This method sets the destination address that this eSCON port connects to.
     *
     * @param destinationAddress     This is the new destinationAddress
     */

    public void setDestinationAddress( int destinationAddress )
    {
        addChangedMethod( "setDestinationAddress" );
        this.destinationAddress = destinationAddress;
    }
    
    /**
     * This method sets the node descriptor for this eSCON port.
     *
     * @param eSCONNodeDescriptor     The new eSCON node descriptor.
     */       
    public void setESCONNodeDescriptor(int [] eSCONNodeDescriptor)
    {
        addChangedMethod( "setESCONNodeDescriptor" );
        this.eSCONNodeDescriptor = eSCONNodeDescriptor;        
    }
    
    /**
     * This method returns the contents of this instance of a 
     * NIESCONPortImpl object as a String to be used
     * for trace output.
     *
     * @return             String representation of this NIESCONPortImpl.
     */

    public String toString()
    {
        // Objects from the no-arg constructor have no speed string yet, so toString sets it here;
        // calling toString therefore can change the object.
        if( this.portSpeedStr == null)
        {
            setPortSpeedString("200 Mb/s");
        }
        
        String str = null;
        if(this.eSCONNodeDescriptor != null)
	    {
	        str = "[";
	        // Builds "[a, b, c]" by writing all but the last element with a separator; for {4, 5}
	        // this gives "[4, " and then "5]".
	        for(int i = 0 ;  i < this.eSCONNodeDescriptor.length- 1 ; i++)
	        {
	            str = str + this.eSCONNodeDescriptor[i] + ", ";
	        }
	        // Skips the last-element step for an empty array, which prints as "[]"; a null array
	        // prints as "null".
	        if(this.eSCONNodeDescriptor.length != 0)
	        {
	            str = str + this.eSCONNodeDescriptor[this.eSCONNodeDescriptor.length - 1];
	        }
	        str = str + "]";
	    }

        StringBuffer output = new StringBuffer( "NIESCONPort: [");
                
        // The superclass text goes inside this object's bracket; the output never closes that
        // bracket and ends with ", ".
        output.append(super.toString());
        output.append("addressGroupID = " + eSCONAddressGroupID + ", ");
        output.append("volumeGroupID = " + eSCONVolumeGroup + ", ");
        output.append("destinationAddress = " + destinationAddress + ", ");
        output.append("eSCONNodeDescriptor = " + str + ", ");
        output.append("portGroupID = " +  eSCONPortGroup + ", ");
        
        return output.toString();
    }
    
    
    /**
     * Builds an XML element from the non-array fields of this class and its superclass.
     */
    public String toXml()
    {
        String str = "<IOPort ";

        Class c = getClass();

        Field[] fields = c.getDeclaredFields();
        // Runs twice, over this class's fields and then its direct superclass's fields; fields of
        // classes higher up are left out.
        for(int k=0; k<2; k++){     
		    for (int i=0; i<fields.length; i++)
		    {
		        try
		        {
		            // getName() != "serialVersionUID" compares references, not text; the name is
		            // normally an interned string, so this skips that field, and isAccessible()
		            // lets it through again once it was made accessible.
		            if(!fields[i].getType().isArray() &&
		                    (fields[i].isAccessible() ||
		                    fields[i].getName() != "serialVersionUID")) {
		                
			                // Reading a protected or private field can throw
			                // IllegalAccessException; the generic catch below prints it and moves
			                // on, leaving that field out.
			                Object currentObject = fields[i].get(this);
			                
			        		if (currentObject instanceof NIIOPortID) {
			        			int idVal = ((NIIOPortID)currentObject).getInterfaceIdentifier();
			        			str = str + "id=\"" + idVal + "\" ";
			        		}
			        		else if (currentObject instanceof NIRequestedPortState) {
			        			// skip this - is not for display
			        		}
			        		else if (currentObject instanceof NIVolumeGroupID) {
			        			int volGrpID = ((NIVolumeGroupID)currentObject).getVolumeGroupNumber();
			        			str = str + "volumeGroupNumber=\"" + volGrpID + "\" ";
			        		}
			        		else if (currentObject instanceof NIAddressGroupID) {
			        			int addrGrpID = ((NIAddressGroupID)currentObject).getAddressGroupNumber();
			        			str = str + "addressGroupNumber=\"" + addrGrpID + "\" ";
			        		}
			        		else if(currentObject != null){
			        			str = str + fields[i].getName();
		                        // A value whose text is "-1" is written as an empty attribute.
		                        if(currentObject.toString().equals("-1")){
		                            str = str + "=\"\" ";
		                        }
		                        else{
		                            str = str + "=\"" + xmlEncode(currentObject.toString()) + "\" ";
		                        }
			        		}	                	
		            }
		        }
		        catch(java.lang.NullPointerException e){
		            // A NullPointerException, such as one from an identifier that lacks inner
		            // data, turns into an empty attribute and does not stop the loop.
		            str = str + fields[i].getName();
		            str = str + "=\"\" ";
		        }
		        catch(Exception e)
		        {
		            System.out.println(e.toString());
		            System.out.println(e.getMessage());
		        }	        
		    }
		    // After this, fields holds the grandparent's fields, which the loop never reads
		    // because it has ended.
		    c = c.getSuperclass();      
		    fields = c.getDeclaredFields();
        }
        str = str + "/>";
    	        
        return str;
    }
    
    /**
     * Returns the NIAddressGroupID of the NIAddressGroup that this NIESCONPort
     * connects it's clients up with.
     *
     * @return      returns the NIAddressGroupID associated with this NIESCONPort.
     */
    public NIAddressGroupID getESCONAddressGroup()
    {
        return this.eSCONAddressGroupID;
    }
     
    /**
     * Returns the portGroupID of this NIESCONPort as an integer.
     *
     * @return      returns the int portGroupID of this NIESCONPort.
     */
    public int getESCONPortGroup()
	{
	    return this.eSCONPortGroup;
	} 
	 
    /**
     * Sets the port group for this NIESCONPort.
     */
    public void setESCONPortGroup ( int eSCONPortGroup)
    {
		addChangedMethod( "setESCONPortGroup" );
        this.eSCONPortGroup = eSCONPortGroup;
    }

    /**
     * This method returns the volumeGroup for this port. 
     ** @return      The volume group is returned.
     */
    public NIVolumeGroupID getVolumeGroupID()
    {
	return this.eSCONVolumeGroup;
    }
    
    
}
