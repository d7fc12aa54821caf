/*
 * Translates I/O port resources between the agent's NI resource objects and the attribute arrays,
 * selection strings and structured action data of the IBM.EssHAPort resource class in the RMC JNI
 * layer. Reads collect the attributes into a name-keyed table and build an ESCON or Fibre Channel
 * port object according to the numeric port type. Modify requests go the other way and use the
 * same port type codes to choose which attributes to send. Class-action helpers build the argument
 * records for the WWPN queries and the topology change. convertQueryClassAction routes a query
 * response by action name to a parser that reads fixed positions in the first response record. The
 * converter keeps no state beyond its static logger.
 */
package com.ibm.storage.ess.ni.agent.common.convert.physical;

import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.rsct.rmcjni.McClassActionRsp;
import com.ibm.rsct.util.CtDataType;
import com.ibm.rsct.util.CtInt32;
import com.ibm.rsct.util.CtInt32Array;
import com.ibm.rsct.util.CtStructuredData;
import com.ibm.rsct.util.CtUint64Array;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceModificationConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceQueryClassActionConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIfromMcConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NItoMcConverter;
import com.ibm.storage.ess.ni.application.resource.NIESCONPort;
import com.ibm.storage.ess.ni.application.resource.NIFibreChannelPort;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.results.NILoginDescriptor;
import com.ibm.storage.ess.ni.application.results.NIQueryUnknownWWPNResult;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIFabricTopology;
import com.ibm.storage.ess.ni.resource.NIESCONPortImpl;
import com.ibm.storage.ess.ni.resource.NIFibreChannelPortImpl;
import com.ibm.storage.ess.ni.results.NIQueryKnownWWPNResultImpl;
import com.ibm.storage.ess.ni.results.NIQueryUnknownWWPNResultImpl;
import com.ibm.storage.ess.ni.util.NIPortMaskBitIndexConverter;

import java.util.Hashtable;

public class NIIOPortConverter implements NIResourceConverter,
                                           NIResourceModificationConverter, 
                                           NIResourceQueryClassActionConverter
{
    private static final Logger logger = NILoggerFactory.getLogger(NIIOPortConverter.class);
    
    /**
     * Names the RMC resource class along with its attribute, resource action and class action
     * names; toResource looks attributes up by these exact strings, so a name that differs from
     * the resource class's name is simply not found.
     */
    public interface Constants
    {
        public static final String CLASS_NAME = "IBM.EssHAPort";
        
        public interface Attr
        {
            public static final String SFI_MTMS = "storageFacilityImageMTMS";
            public static final String INTERFACE_ID = "interfaceIdentifier";
            public static final String LOCATION_CODE = "locationCode";
            public static final String PORT_TYPE = "portType";
            public static final String PORT_SPEED = "portSpeed";
            public static final String WWPN = "wwpn";
            public static final String REQUESTED_STATE = "requestedState";
            public static final String STATE = "state";
            
            /**
             * FC specific Attributes
             */
            public static final String FC_TOPOLOGY = "topologyULP";
            public static final String FC_SCSI_ACCESS = "anonymousSCSIAccess";
            public static final String FC_SCSI_PORT_PROFILE = "anonymousSCSIPortProfile";
            public static final String FC_SCSI_PORT_GROUP = "anonymousSCSIPortGroup";
            public static final String FC_SCSI_VOLUME_GROUP = "anonymousSCSIVolumeGroup";
            public static final String FC_SCSI_OVERRIDE_DEFAULT_PRIORITY = "anonymousSCSIOverrideDefaultPriority";
            public static final String FC_SCSI_OVERRIDE_DEFAULT_PRIORITY_VALUE = "anonymousSCSIOverrideDefaultPriorityValue";
            public static final String FC_SCSI_LOGON_LIMIT = "scsiLoginLimit";
            
            public static final String FC_FICON_ACCESS = "anonymousFICONAccess";
            public static final String FC_FICON_PORT_GROUP = "anonymousFICONPortGroup";
            /**
             * A value of -1 read from this attribute becomes a null volume group ID in toResource.
             */
            public static final String FC_FICON_VOLUME_GROUP = "anonymousFICONVolumeGroup";
            
            public static final String FC_FICON_INBAND_CS_ENABLED = "anonymousFICONInbandCopyServiceEnabled";
            public static final String FC_FICON_LIMIT_INBAND_CS = "anonymousFICONLimitInbandCopyServices";
            
            public static final String FC_FICON_OVERRIDE_PRIORITY = "anonymousFICONOverrideDefaultPriority";
            public static final String FC_FICON_PRIORITY_VALUE = "anonymousFICONDefaultPriorityOverrideValue";
            public static final String FC_FICON_CKD_PRIORITY_OFFSET = "anonymousFICONCkdPriorityOffset";
            public static final String FC_FICON_LOGON_LIMIT = "ficonLoginLimit";
            
            
            /**
             * Escon specific attributes
             */
            public static final String ESCON_ADDRESS_GROUP = "esconAddressGroup";
            public static final String ESCON_PORT_GROUP = "esconPortGroup";
            /**
             * As with the FICON volume group, -1 here means no volume group and yields a null ID.
             */
            public static final String ESCON_VOLUME_GROUP = "esconVolumeGroup";
            public static final String ESCON_INBAND_CS_ENABLED = "esconInbandCopyServiceEnabled";
            public static final String ESCON_LIMIT_INBAND_CS = "esconLimitInbandCopyServices";
            public static final String ESCON_OVERRIDE_PRIORITY = "esconOverrideDefaultPriority";
            public static final String ESCON_PRIORITY_VALUE = "esconDefaultPriorityOverrideValue";
            public static final String ESCON_CKD_PRIORITY_OFFSET = "esconCkdPriorityOffset";
            
            /**
             * Port Specific attributes
             */
            public static final String LOGICAL_NAME = "logicalName";

        }
        
        public interface RsrcAct
        {
            public static final String CHANGE_TOPOLOGY = "changeTopology";
        }

        public interface ClassAct
        {
            /**
             * Compared by exact string equality in convertQueryClassAction; the known-WWPN query
             * goes by the action name queryLogins.
             */
            public static final String QUERY_UNKNOWN_WWPNS = "queryUnknownWWPNs";
            public static final String QUERY_KNOWN_WWPNS = "queryLogins";
        }

    }
    
    public NIIOPortConverter()
    {
    }

    /**
     * Builds the attribute array for a modify request according to the port's numeric type. Type
     * 10 gives one ESCON volume group attribute. Types 20, 21 and 22 give four Fibre Channel
     * attributes: topology, anonymous FICON access, FICON port group and FICON volume group. Any
     * other type returns null. The resource must be an NIIOPort and, for the matched types, also
     * the ESCON or Fibre Channel port interface, or the casts throw ClassCastException.
     */
    public McAttribute[] toMcAttributes_forModify(
            NIResource niResource) throws NIServerException
    {
        NIIOPort niIOPort = (NIIOPort)niResource;
        int portType = niIOPort.getPortType();
        McAttribute[] attributes = null;

        // count is the next free slot, and each case sizes its array to exactly the number of
        // writes it makes; an added attribute needs a larger array too, or the extra write throws
        // ArrayIndexOutOfBoundsException.
        int count = 0;
        switch(portType)
        {
        case 10:
            attributes = new McAttribute[1];
            
            NIESCONPort nEscon = (NIESCONPort)niIOPort;
            
            attributes[count++] = new McAttribute(
                    Constants.Attr.ESCON_VOLUME_GROUP,
                    0,
                    NItoMcConverter.fromVolumeGroupID(nEscon.getVolumeGroupID()));

            break;
        case 20:
        case 21:
        case 22:
            attributes = new McAttribute[4];
            
            NIFibreChannelPort nFibreChannelPort = (NIFibreChannelPort)niIOPort;
            
            attributes[count++] = new McAttribute(
                    Constants.Attr.FC_TOPOLOGY,
                    0,
                    NItoMcConverter.fromFCPortTopology(nFibreChannelPort.getTopology()));
            
            attributes[count++] = new McAttribute(
                    Constants.Attr.FC_FICON_ACCESS,
                    0,
                    NItoMcConverter.fromBoolean(nFibreChannelPort.isAnonymousFICONEnabled()));
            
            attributes[count++] = new McAttribute(
                    Constants.Attr.FC_FICON_PORT_GROUP,
                    0,
                    NItoMcConverter.fromInt(nFibreChannelPort.getAnonymousFICONPortGroup()));
            
            attributes[count++] = new McAttribute(
                    Constants.Attr.FC_FICON_VOLUME_GROUP,
                    0,
                    NItoMcConverter.fromVolumeGroupID(nFibreChannelPort.getAnonymousFICONVolumeGroup()));
            
            break;
        default:
            // Unrecognised port types leave attributes null, and that null goes back to the caller
            // as is.
            break;
        
        }
        
        return attributes;
    }

    /**
     * Rebuilds a port object from a queried attribute set. The common attributes are read first,
     * and the port type then picks the ESCON branch (type 10) or the Fibre Channel branch (types
     * 20 to 22). Those branches read their own attributes and fill in the object. Any other type
     * returns null. A null array throws NIServerException with code 1 after logging.
     */
    public NIResource toResource(McAttribute[] attributes)
            throws NIServerException
    {
        if(attributes == null)
        {
            logger.error("Attributes were null while querying the NIIOPort.");
            throw new NIServerException(1, 
                    "Attributes were null while querying the NIIOPort.");
        }
        
        NIResource returnResource = null;

        // Attributes are indexed by name so they can be read in any order; if a name repeats, the
        // later value wins. Hashtable rejects null keys and values, so an attribute with a null
        // name or value throws NullPointerException here.
        Hashtable h = new Hashtable();
        for(int i = 0; i < attributes.length; i++)
        {
            h.put(attributes[i].getName(), attributes[i].getValue());
        }
        
        String mtmsString = NIfromMcConverter.toString((CtDataType)h.get(Constants.Attr.SFI_MTMS));
        // The port ID pairs the storage image, built from the MTMS string, with the interface
        // identifier; the identifier is read again below as a separate value for the port objects.
        NIIOPortID nIOPortID = new NIIOPortID(new NIESSID(mtmsString), NIfromMcConverter.toInteger((CtDataType)h.get(Constants.Attr.INTERFACE_ID)));
        String locationCode = NIfromMcConverter.toString((CtDataType)h.get(Constants.Attr.LOCATION_CODE));
        // The type codes match those in toMcAttributes_forModify, so a port read here can be sent
        // back for modification with the same attribute set.
        int portType = NIfromMcConverter.toInteger((CtDataType)h.get(Constants.Attr.PORT_TYPE));
        
        String portSpeed = NIfromMcConverter.toString((CtDataType)h.get(Constants.Attr.PORT_SPEED));
        int state = NIfromMcConverter.toInteger((CtDataType)h.get(Constants.Attr.STATE));
        int interfaceIdentifier = NIfromMcConverter.toInteger((CtDataType)h.get(Constants.Attr.INTERFACE_ID));
        NIESCONPortImpl nIESCONPortImpl;
        NIFibreChannelPortImpl nIFibreChannelPortImpl;
        switch(portType)
        {
        // An ESCON port also gets an address group and, optionally, a volume group, both tied to
        // the same storage image as the port ID.
        case 10:            
            NIAddressGroupID nAddressGroupID = new NIAddressGroupID(
                    new NIESSID(mtmsString),
                    NIfromMcConverter.toInteger((CtDataType)h.get(Constants.Attr.ESCON_ADDRESS_GROUP)));
            
            int esconVolumeGroup = NIfromMcConverter.toInteger((CtDataType)h.get(Constants.Attr.ESCON_VOLUME_GROUP));
            NIVolumeGroupID nVolumeGroupID = null;
            // -1 marks no volume group and gives a null ID rather than an ID numbered -1.
            if(esconVolumeGroup != -1)
            {
                nVolumeGroupID = new NIVolumeGroupID(new NIESSID(mtmsString),
                        esconVolumeGroup);
            }
            
            int esconPortGroup = NIfromMcConverter.toInteger((CtDataType)h.get(Constants.Attr.ESCON_PORT_GROUP));
            
            // For ESCON the speed argument is fixed at 200; the portSpeed attribute read above is
            // only used by the Fibre Channel branch.
            nIESCONPortImpl = new NIESCONPortImpl(nIOPortID,
                    locationCode, portType, 200,
                    state,
                    nAddressGroupID, nVolumeGroupID, interfaceIdentifier,
                    esconPortGroup
                    );
            returnResource = nIESCONPortImpl;
            break;
        case 20:
        case 21:
        case 22:            
        	    
            int ficonVolumeGroup = NIfromMcConverter.toInteger((CtDataType)h.get(Constants.Attr.FC_FICON_VOLUME_GROUP));
            NIVolumeGroupID ficonVolumeGroupID = null;
            // Same rule as ESCON: -1 means no FICON volume group and leaves the ID null.
            if(ficonVolumeGroup != -1)
            {
            	ficonVolumeGroupID = new NIVolumeGroupID(new NIESSID(mtmsString),
                          ficonVolumeGroup);
            }
            
            int portGroupID = NIfromMcConverter.toInteger((CtDataType)h.get(Constants.Attr.FC_FICON_PORT_GROUP));
            
            // The topology arrives as an integer and is mapped to the option type by
            // NIOptionConverter.
            NIFabricTopology nFabricTopology = NIOptionConverter.toNIFabricTopology(NIfromMcConverter.toInteger((CtDataType)h.get(Constants.Attr.FC_TOPOLOGY)));

            
            // The port mask bit index is derived from the fixed machine type string "2107" and the
            // interface identifier, not from the port type.
            int portMaskBitIndex = NIPortMaskBitIndexConverter.getPortMaskBitIndex("2107", interfaceIdentifier);
            
            // The WWPN attribute is a hexadecimal string and is converted to a long value.
            long wwpn = NIfromMcConverter.toLongfromHexString((CtDataType)h.get(Constants.Attr.WWPN));
            
            String logicalName = NIfromMcConverter.toString((CtDataType)h.get(
                    Constants.Attr.LOGICAL_NAME));
            
            // A single digit speed is a value in Gb/s
            int portSpeedValue = 0;
            // Only a one-character string is parsed. "4" gives portSpeedValue 4 and the string "4
            // Gb/s". "16" or "8 Gb/s" are longer, so the value stays 0 and the string is kept as
            // reported. A single non-digit such as "x" fails parsing, which also keeps 0 and the
            // original string, because the suffix is only added after a successful parse.
            if(portSpeed != null && portSpeed.length() == 1)
            {
                try
                {
                    portSpeedValue = Integer.parseInt(portSpeed);
                    portSpeed = portSpeed + " Gb/s";
                }
                catch(NumberFormatException e)
                {
                    // keep the speed string as reported
                }
            }
            
            nIFibreChannelPortImpl = new NIFibreChannelPortImpl(nIOPortID,
                    locationCode,
                    portType,
                    portSpeedValue,                    
                    wwpn,
                    state,
                    portGroupID,
                    ficonVolumeGroupID,                    
                    portMaskBitIndex,
                    nFabricTopology,
                    interfaceIdentifier
                    );
            // Logical name and speed string are set after construction; toChangeTopologyAction
            // later reads the logical name back from an object of this type.
            nIFibreChannelPortImpl.
                setLogicalName(logicalName);
            
            nIFibreChannelPortImpl.setPortSpeedString(portSpeed);
            returnResource = nIFibreChannelPortImpl;
            break;
        default:
            // Unknown port types give a null result rather than an exception, so callers must
            // check for null.
            returnResource = null;             
        }   
        
        
            return returnResource;
    }

    /**
     * Builds an RMC selection expression that matches by interface identifier alone; for example,
     * an ID with interface identifier 3 gives interfaceIdentifier==3. The storage image part of
     * the ID is not included. The ID must be an NIIOPortID or the cast throws ClassCastException.
     */
    public String toSelectString(NIResourceID nResourceID)
            throws NIServerException
    {
        // interfaceIdentifier == % interfaceIdentifier
        StringBuffer buf = new StringBuffer();
        buf.append(Constants.Attr.INTERFACE_ID);
        buf.append("==");
        buf.append(((NIIOPortID)nResourceID).getInterfaceIdentifier());
        
        return buf.toString();
    }

    /**
     * Packs the change-topology arguments as a two-member structured value. Members are
     * positional, so the logical name must come before the topology; the topology is converted the
     * same way as for the modify attribute.
     */
    public CtStructuredData toChangeTopologyAction(NIFibreChannelPortImpl nFibreChannelPortImpl) throws NIServerException
    {
        // data is ( 
        //      logicalName[c],
        //      fcTopology[i]
        //          )
        
        return new CtStructuredData(new CtDataType[] { 
                NItoMcConverter.fromString(
                        nFibreChannelPortImpl.getLogicalName()),
                        NItoMcConverter.fromFCPortTopology(
                                nFibreChannelPortImpl.getTopology())
        });
    }

    /**
     * Arguments for the unknown-WWPN query, both as 32-bit integers in this order. The reply
     * parsed by fromQueryUnknownWWPNsAction carries a first index and a more-available flag that
     * describe the returned slice.
     */
    public CtStructuredData toQueryUnknownWWPNsAction(int firstToQuery, int
            maxNumberToReturn)
    {
        // data is ( firstToQuery[i], maxNumberToReturn[i] )
        return new CtStructuredData(new CtDataType[] {
                new CtInt32(firstToQuery),
                new CtInt32(maxNumberToReturn)
        });
    }
    
    /**
     * Arguments for the known-WWPN (login) query, with the same two-integer layout as the
     * unknown-WWPN query; the reply is parsed by fromQueryKnownWWPNsAction.
     */
    public CtStructuredData toQueryKnownWWPNsAction(int firstQueryIndex, int
            maxNumberToReturn)
    {
        // data is ( firstQueryIndex[i], maxNumberToReturn[i] )
        return new CtStructuredData(new CtDataType[] {
                new CtInt32(firstQueryIndex),
                new CtInt32(maxNumberToReturn)
        });
    }

    /**
     * Sends a class-action response to the parser for the named action by exact string match. Any
     * other action name returns null, and a null name throws NullPointerException from equals.
     */
    public NIResult convertQueryClassAction(String actionName,
            McClassActionRsp[] rsps, NIESSID nESSID) throws NIServerException
    {
        NIResult returnObject = null;
        
        if(actionName.equals(Constants.ClassAct.QUERY_UNKNOWN_WWPNS))
        {
            returnObject = fromQueryUnknownWWPNsAction(rsps, nESSID);
        }
        else if(actionName.equals(Constants.ClassAct.QUERY_KNOWN_WWPNS))
        {
            returnObject = fromQueryKnownWWPNsAction(rsps, nESSID);
        }
        
        return returnObject;
    }
    
    /**
     * Converts a queryUnknownWWPNs result from the MC_clsAct_Response to a NIQueryUnknownWWPNResult.
     * 
     * @param rsps - The response from the MC
     * @param nESSID - The essID of the ESS that sent this.
     * @return NIQueryUnknownWWPNResult - The value that was converted from the response.
     * @throws NIServerException If anything wrong happened with the conversion.
     */
    public NIQueryUnknownWWPNResult fromQueryUnknownWWPNsAction(
            McClassActionRsp[] rsps, NIESSID nESSID) throws NIServerException
    {
        // Only the first response and its first data record are read; an empty response array
        // throws ArrayIndexOutOfBoundsException here, before any wrapping in NIServerException.
        CtStructuredData data = rsps[0].getData()[0];
        
        NIQueryUnknownWWPNResult returnNIResult= null;

        // These defaults are always overwritten by the header loop, because any failure there
        // throws instead of leaving a value unset.
        int firstIndex = -1;
        int resultSize = -1;
        int numberOfUnknownWWPNs = -1;
        boolean moreAvailable = true;
        
        // Pull the header information out of the Return Object.
        for(int headerIndex = 2; headerIndex < 6; headerIndex++)
        {
            // Record positions 2 to 5 hold the result count, first index, total unknown WWPNs and
            // the more-available flag; positions 0, 1 and 6 are never read. A failure at any
            // position is logged and rethrown as NIServerException with code 1 naming that
            // position.
            CtDataType curDataElement = null;
            try
            {
                curDataElement = data.getData(headerIndex);
                switch(headerIndex)
                {
                case 2:
                    resultSize = NIfromMcConverter.toInteger(curDataElement);
                    
                    break;
                case 3:
                    firstIndex = NIfromMcConverter.toInteger(curDataElement);
                    break;
                case 4:
                    numberOfUnknownWWPNs = NIfromMcConverter.toInteger(curDataElement);
                    break;
                case 5:
                    moreAvailable = NIfromMcConverter.toBoolean(curDataElement);
                    break;
                default:
                    // Unreachable while the loop bounds cover only positions 2 to 5, which all
                    // have cases.
                    logger.warning("We should never process data we don't need.");
                }
            }
            catch(Exception e)
            {
                logger.error("Caught exception when processing Header on element " + headerIndex  + ".");
                logger.throwable(e);
                throw(new NIServerException(
                        1,
                        "Caught exception when processing Header on element " + headerIndex  + "."));
            }
        }   
        
        // The array is sized by the count from position 2, so the header must be parsed before the
        // lists; a count of 0 gives an empty result array.
        NILoginDescriptor[] values = new NILoginDescriptor[resultSize];
        
        CtInt32Array idList;
        CtUint64Array wwpnList;
        CtUint64Array wwnnList;
        
        try
        {
            // The ID, WWPN and WWNN lists at positions 7, 8 and 9 are parallel: entry i of each
            // describes the same login. A position holding another array type fails the cast and
            // is rethrown as NIServerException.
            idList = (CtInt32Array)data.getData(7);
            wwpnList = (CtUint64Array)data.getData(8);
            wwnnList = (CtUint64Array)data.getData(9);
        }
        catch(Exception e)
        {
            logger.error("Caught exception when casting id list, the wwpn list and the wwnn list from data element 7, 8, and 9.");
            logger.throwable(e);
            throw(new NIServerException(
                    1,
                    "Caught exception when casting id list, the wwpn list and the wwnn list from data element 7, 8, and 9."));
        }
        int index = 0;
        // Each list must have at least resultSize entries. A shorter list throws inside the try,
        // and the message names the failing descriptor index. For example, resultSize 2 with
        // two-entry lists yields descriptors at indices 0 and 1.
        while(index < resultSize)
        {
            try
            {
                int portID = NIfromMcConverter.toInteger(idList.getData()[index]);
                long wwpn = NIfromMcConverter.toLong(wwpnList.getData()[index]);
                long wwnn = NIfromMcConverter.toLong(wwnnList.getData()[index]);
                // The port number from the response is paired with the caller's nESSID; the
                // response record itself supplies no storage image.
                values[index] = new NILoginDescriptor(wwpn, wwnn, new NIIOPortID(nESSID, portID)); 
                index++;
            }
            catch(Exception e)
            {
                logger.error("Caught exception while creating Login Descriptor " + 
                        index + ".");
                logger.throwable(e);
                throw(new NIServerException(
                        1,
                        "Caught exception while creating Login Descriptor " + 
                        index + "."));                
            }
        }
        
        // First index, total and flag come straight from the header; the descriptors come from the
        // parallel lists.
        returnNIResult = new NIQueryUnknownWWPNResultImpl(firstIndex, numberOfUnknownWWPNs, 
                moreAvailable, values, true, 0);
        
        return returnNIResult;
    }
    
    /**
     * Converts a queryLogins result from the MC_clsAct_Response to a NIQueryKnownWWPNResultImpl.
     * 
     * @param rsps - The response from the MC
     * @param nESSID - The essID of the ESS that sent this.
     * @return NIQueryKnownWWPNResultImpl - The value that was converted from the response.
     * @throws NIServerException If anything wrong happened with the conversion.
     */
    public NIQueryKnownWWPNResultImpl fromQueryKnownWWPNsAction(
            McClassActionRsp[] rsps, NIESSID nESSID) throws NIServerException
    {
        // As in the unknown-WWPN parser, only the first data record of the first response is used.
        CtStructuredData data = rsps[0].getData()[0];
        
        int portID;
        int loginType;
        long wwpn;
        long wwnn;
        int numberOfActivePaths;
        
        // The header extends the unknown-WWPN layout. Positions 2 to 5 have the same meaning, 6 is
        // skipped, and 7, 8 and 9 carry the minimum and maximum logon interval and the supported
        // logon limit.
        int firstIndex = -1;
        int resultSize = -1;
        int numberOfKnownWWPNs = -1;
        boolean moreAvailable = true;
        int minimumLogonInterval = -1;
        int maximumLogonInterval = -1;
        int supportedLogonLimit = -1;
        
        
        // Pull the header information out of the Return Object.
        for(int headerIndex = 2; headerIndex < 10; headerIndex++)
        {
            CtDataType curDataElement = null;
            try
            {
                curDataElement = data.getData(headerIndex);
                switch(headerIndex)
                {
                case 2:
                    resultSize = NIfromMcConverter.toInteger(curDataElement);
                    
                    break;
                case 3:
                    firstIndex = NIfromMcConverter.toInteger(curDataElement);
                    break;
                case 4:
                    numberOfKnownWWPNs = NIfromMcConverter.toInteger(curDataElement);
                    break;
                case 5:
                    moreAvailable = NIfromMcConverter.toBoolean(curDataElement);
                    break;
                case 6:
                    // element 6 is not used
                    break;
                case 7:
                    minimumLogonInterval = NIfromMcConverter.toInteger(curDataElement);
                    break;
                case 8:
                    maximumLogonInterval = NIfromMcConverter.toInteger(curDataElement);
                    break;
                case 9:
                    supportedLogonLimit = NIfromMcConverter.toInteger(curDataElement);
                    break;
                default:
                }
            }
            catch(Exception e)
            {
                logger.error("Caught exception when processing Header on element " + headerIndex  + ".");
                logger.throwable(e);
                throw(new NIServerException(
                        1,
                        "Caught exception when processing Header on element " + headerIndex  + "."));
            }
        }   
        
        // Sized from the position 2 count, which is why the whole header is read before the lists.
        NILoginDescriptor[] values = new NILoginDescriptor[resultSize];
        
        CtInt32Array idList;
        CtInt32Array loginTypeList;
        CtInt32Array pathsList;
        CtUint64Array wwpnList;
        CtUint64Array wwnnList;
        
        try
        {
            // Five parallel lists at positions 10 to 14 hold port ID, login type, established path
            // count, WWPN and WWNN; entry i of each belongs to the same login.
            idList = (CtInt32Array)data.getData(10);
            loginTypeList = (CtInt32Array)data.getData(11);
            pathsList = (CtInt32Array)data.getData(12);
            wwpnList = (CtUint64Array)data.getData(13);
            wwnnList = (CtUint64Array)data.getData(14);
        }
        catch(Exception e)
        {
            logger.error("Caught exception when casting id list, the login type list, the num. paths established list, the wwpn list and the wwnn list from data elements 10 though 14.");
            logger.throwable(e);
            throw(new NIServerException(
                    1,
                    "Caught exception when casting id list, the login type list, the num. paths established list, the wwpn list and the wwnn list from data elements 10 though 14."));
        }
        int index = 0;
        // All five lists must hold at least resultSize entries; otherwise the failing index is
        // reported through NIServerException code 1.
        while(index < resultSize)
        {
            try
            {
                portID = NIfromMcConverter.toInteger(idList.getData()[index]);
                loginType = NIfromMcConverter.toInteger(loginTypeList.getData()[index]);
                numberOfActivePaths = NIfromMcConverter.toInteger(pathsList.getData()[index]);
                wwpn = NIfromMcConverter.toLong(wwpnList.getData()[index]);
                wwnn = NIfromMcConverter.toLong(wwnnList.getData()[index]);
                // Unlike the unknown-WWPN descriptors, these also carry the path count and login
                // type for each login.
                values[index] = new NILoginDescriptor(wwpn, wwnn, new NIIOPortID(nESSID, portID),
                        numberOfActivePaths, loginType); 
                index++;
            }
            catch(Exception e)
            {
                logger.error("Caught exception while creating Login Descriptor " + 
                        index + ".");
                logger.throwable(e);
                throw(new NIServerException(
                        1,
                        "Caught exception while creating Login Descriptor " + 
                        index + "."));                
            }
        }
        
        // The logon interval bounds and the supported limit from positions 7 to 9 are passed
        // through unchanged, still -1 only if the header never set them.
        return new NIQueryKnownWWPNResultImpl(
                firstIndex, 
                numberOfKnownWWPNs, 
                moreAvailable, 
                values, 
                minimumLogonInterval, 
                maximumLogonInterval, 
                supportedLogonLimit,
                true, 
                0);
    }
}
