package com.ibm.storage.ess.ni.agent.common.convert.domain;

import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.rsct.util.CtArray;
import com.ibm.rsct.util.CtDataType;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceModificationConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIfromMcConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NItoMcConverter;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIPortInetAddressImpl;
import com.ibm.storage.ess.ni.resource.NISMTPSettingsImpl;
import com.ibm.storage.ess.ni.resource.NIStoragePlexImpl;

import java.net.InetAddress;
import java.util.Hashtable;

/**
 * Converts between an NIStoragePlex and a McResource.
 * @see com.ibm.storage.ess.ni.application.resource.NIStoragePlex
 */

public class NIStoragePlexConverter implements NIResourceConverter, NIResourceModificationConverter{


	/**
	 * The logger
	 */
	private static final Logger logger =  NILoggerFactory.getLogger(NIStoragePlexConverter.class);

	
	/**
	 * Converts a <code>NIResource</code> to an array of <code>McAttribute</code>s to be used with an RMC
	 * modify request.
	 * @param resource - NIResource must be able to be cast to a NIStoragePlex.
	 * @return the array of McAttributes to be used in an RMC modify request.
	 * @throws NIServerException
	 */
	public McAttribute[] toMcAttributes_forModify(NIResource resource)
			throws NIServerException {
		// The array holds exactly the nine attributes written below, so adding or removing one
		// means changing this size and the list together; account name, SMTP server and port are
		// read in toResource but never written here.
		McAttribute[] mcAttributes = new McAttribute[9];
		// Fails with a ClassCastException if the resource is not an NIStoragePlex; no other type
		// is accepted.
		NIStoragePlex storagePlex = (NIStoragePlex)resource;
		int mcAttrIdx = 0;
		mcAttributes[mcAttrIdx++] = new McAttribute(Constants.Attr.USER_NAME, 0, NItoMcConverter.fromString(storagePlex.getUserName()));
		mcAttributes[mcAttrIdx++] = new McAttribute(Constants.Attr.USER_DESCRIPTION, 0, NItoMcConverter.fromString(storagePlex.getUserDescription()));
		mcAttributes[mcAttrIdx++] = new McAttribute(Constants.Attr.SNMP_ENABLED, 0, NItoMcConverter.fromBoolean(storagePlex.isSNMPEnabled()));
		mcAttributes[mcAttrIdx++] = new McAttribute(Constants.Attr.SNMP_IP, 0, NItoMcConverter.fromStringArray(storagePlex.getSNMPAddresses()));
		mcAttributes[mcAttrIdx++] = new McAttribute(Constants.Attr.EMAIL_ENABLED, 0, NItoMcConverter.fromBoolean(storagePlex.isEmailNotifyEnabled()));		
		mcAttributes[mcAttrIdx++] = new McAttribute(Constants.Attr.EMAIL_ADDRESS, 0, NItoMcConverter.fromStringArray(storagePlex.getEmailAddresses()));
		mcAttributes[mcAttrIdx++] = new McAttribute(Constants.Attr.EMAIL_RELAY_ENABLED, 0, NItoMcConverter.fromBoolean(storagePlex.isEmailRelayEnabled()));	
		mcAttributes[mcAttrIdx++] = new McAttribute(Constants.Attr.EMAIL_RELAY_HOSTNAME, 0, NItoMcConverter.fromStringArray(storagePlex.getEmailRelayIPHostname()));	
		mcAttributes[mcAttrIdx++] = new McAttribute(Constants.Attr.EMAIL_RELAY_IP_ADDRESSES, 0, NItoMcConverter.fromStringArray(storagePlex.getEmailRelayIPAddresses()));	
		return mcAttributes;
	}

	/**
	 * Converts the result of an RMC query to an NIStoragePlex.
	 * @param mcAttributes - the result of an RMC query.
	 * @return a NIStoragePlex the converted NIStoragePlex.
	 * @throws NIServerException
	 */
	public NIResource toResource(McAttribute[] mcAttributes)
			throws NIServerException {
		if(mcAttributes == null) {
			logger.error("Attributes were null while querying the NIStoragePlex.");
			throw new NIServerException(1, "Attributes were null while querying the NIStoragePlex.");
		}
		Hashtable mcHash = new Hashtable();
		
		//first, build a hash map to get at the attributes by name		
    	for (int i=0; i<mcAttributes.length; i++) {
       		// A later attribute with the same name replaces an earlier one, so only the last value
       		// for a name is kept.
       		mcHash.put(mcAttributes[i].getName(), mcAttributes[i].getValue());
        }

    	// Get the values of the first level of attributes

    	String userName = NIfromMcConverter.toString((CtDataType) mcHash.get(Constants.Attr.USER_NAME));
        String userDescription = NIfromMcConverter.toString((CtDataType) mcHash.get(Constants.Attr.USER_DESCRIPTION));
        // Attributes missing from the query come back from the table as null, and it is the
        // converter call that sees that null.
        String acctName = NIfromMcConverter.toString((CtDataType) mcHash.get(Constants.Attr.ACCOUNT_NAME));
        
        boolean snmpEnabled = NIfromMcConverter.toBoolean((CtDataType) mcHash.get(Constants.Attr.SNMP_ENABLED));
        // List attributes are cast to CtArray rather than CtDataType, so the RMC value for these
        // names has to be an array type or the cast fails.
        String snmpAddresses[] = NIfromMcConverter.toStringArray((CtArray) mcHash.get(Constants.Attr.SNMP_IP));
        
        boolean emailEnabled = NIfromMcConverter.toBoolean((CtDataType) mcHash.get(Constants.Attr.EMAIL_ENABLED));
        String emailAddresses[] = NIfromMcConverter.toStringArray((CtArray) mcHash.get(Constants.Attr.EMAIL_ADDRESS));
        
        boolean emailRelayEnabled = NIfromMcConverter.toBoolean((CtDataType) mcHash.get(Constants.Attr.EMAIL_RELAY_ENABLED));
        String emailRelayHostnames[] = NIfromMcConverter.toStringArray((CtArray) mcHash.get(Constants.Attr.EMAIL_RELAY_HOSTNAME));
        String emailRelayIPAddresses[] = NIfromMcConverter.toStringArray((CtArray) mcHash.get(Constants.Attr.EMAIL_RELAY_IP_ADDRESSES));
        String smtpServer = NIfromMcConverter.toString((CtDataType) mcHash.get(Constants.Attr.SMTP_SERVER));
        
        // The port is read before the address is resolved because both are needed to build the
        // SMTP settings below.
        int smtpPort = NIfromMcConverter.toInteger((CtDataType) mcHash.get(Constants.Attr.SMTP_PORT));
        NIPortInetAddressImpl smtpAddress = null;
        NISMTPSettingsImpl smtpSettings = null;
        
        // A failure to resolve the SMTP server, or any other exception while building the
        // settings, is only logged; the storage plex is still returned, with null SMTP settings.
        try {
        	// InetAddress.getByName may do a name lookup, so this line can block on DNS.
        	smtpAddress = new NIPortInetAddressImpl(InetAddress.getByName(smtpServer),smtpPort);
        	smtpSettings = new NISMTPSettingsImpl(smtpAddress);
        } catch (Exception e) {
			logger.error("Bad SMTP address: "+smtpServer);
		}
        
        // Argument order must match the NIStoragePlexImpl constructor; several neighbouring
        // arguments share a type, so a swap would compile without error.
        return new NIStoragePlexImpl( userName,
        							  userDescription,
        						      acctName,
        							  snmpEnabled,
        							  snmpAddresses,
        							  emailEnabled,
        							  emailAddresses,
        							  emailRelayEnabled,
        							  emailRelayHostnames,
        							  emailRelayIPAddresses,
        							  smtpSettings);
	}

	/**
	 * Creates the "Select String" to be used when querying the storage plex. The passed id is ignored;
	 * the select string matches the storage plex class by name.
	 * @param id - the NIResourceID for the query. For a storage plex this would be null or ignored.
	 * @return a "Select String" for NIStoragePlex.
	 * @throws NIServerException
	 */
	public String toSelectString(NIResourceID rid) throws NIServerException {
		// The result has the form Name="IBM.EssStoragePlex", matching a single class by name
		// whatever id is passed.
		return "Name=\"" +Constants.CLASS_NAME + "\"";
	}
	
	public interface Constants {
	    public static final String CLASS_NAME = "IBM.EssStoragePlex";
	    
		public interface  Attr
		{
			public static final String USER_NAME = "storagePlexUserName";
			public static final String USER_DESCRIPTION = "storagePlexUserDescription";
			public static final String ACCOUNT_NAME = "storagePlexAccountName";
			public static final String SNMP_IP = "storagePlexSnmpIpAddresses";
			public static final String SNMP_ENABLED = "storagePlexSnmpEnabled";
			public static final String EMAIL_ADDRESS = "storagePlexEmailAddresses";
			public static final String EMAIL_ENABLED = "storagePlexEmailAddressesAreEnabled";
			public static final String EMAIL_RELAY_ENABLED = "storagePlexEmailRelayIsEnabled";
			public static final String EMAIL_RELAY_HOSTNAME = "storagePlexEmailRelayHostname";
			public static final String EMAIL_RELAY_IP_ADDRESSES = "storagePlexEmailRelayIpAddresses";
			public static final String SMTP_SERVER = "storagePlexSmtpServer";
			public static final String SMTP_PORT = "storagePlexSmtpPort";
			/**
			 * This name is declared but not read or written by this converter.
			 */
			public static final String ALL_EMAIL_ENABLED = "storagePlexHasAllEmailEnabled";
		}
	}

}
