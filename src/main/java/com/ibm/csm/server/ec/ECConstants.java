/*
 * Holds the string names shared by the EC server code: the data source and schema, the table and
 * column names for elements, services, groups and pools, and the JNDI names of a JMS connection
 * factory, two topics and several local EJB homes. The class has only static final fields and no
 * methods, so other classes read these values directly rather than through an instance.
 */
package com.ibm.csm.server.ec;

/**
 * Every field is a compile-time constant, so the compiler copies its value into each class that
 * uses it; after changing a value, rebuild those classes too or they keep the old one.
 */
public class ECConstants {
	
	public static final int VARIABLE_SIZE = 250;
	public static final String DATASOURCE = "jdbc/EmCTL";
	public static final String PERIOD = ".";
	public static final String DBSCHEMA = "EC";

	//ECElement constants
	public static final String ELEMENTS 		= "ELEMENTS";
	public static final String ELEMENTID 		= "ELEMENTID";
	public static final String PARENTID 		= "PARENTID";
	public static final String NICKNAME 		= "NICKNAME";
	public static final String BASETYPE 		= "BASETYPE";
	/**
	 * The value differs from the field name, so code using this field works with the string
	 * SPECIFICTYPE1.
	 */
	public static final String SPECIFICTYPE 	= "SPECIFICTYPE1";
	public static final String CAPACITY 		= "CAPACITY";
	public static final String CAPACITYTYPE 	= "CAPACITYTYPE";
	public static final String USERS 			= "USERS";
	public static final String OWNERINFO 		= "OWNERINFO";
	public static final String SUPER_PARENTID 	= "SUPERPARENTID";
	public static final String ELEMENTTYPE 		= "ELEMENTTYPE";
	public static final String INTERNAL_NAME	= "INTERNALNAME";
	public static final String ISAVAILABLE		= "ISAVAILABLE";
	
	//ECService constants
	public static final String SERVICE_TABLE = "SERVICE1";
	public static final String SERVICENAME_FIELD = "SERVICENAME";
	public static final String SERVICETYPE_FIELD = "SERVICETYPE";
	public static final String HOSTNAME_FIELD = "HOSTNAME";
	public static final String PORTNUMBER_FIELD = "PORTNUMBER";
	
	//ECGroup constants
	public static final String GROUP_TABLE = "GROUPCOLLECTION";
	public static final String GROUPID_FIELD = "GROUPID";
	public static final String GROUPTYPE_FIELD = "GROUPTYPE";
	public static final String DESCRIPTION_FIELD = "DESCRIPTION";
	
	//ECPool constants
	public static final String POOL_TABLE = "POOLS";
	public static final String POOLID_FIELD = "POOLID";
	/**
	 * Same string as DESCRIPTION_FIELD; the two are separate fields, so editing one leaves the
	 * other unchanged.
	 */
	public static final String PDESCRIPTION_FIELD = "DESCRIPTION";
	public static final String LOCATION_FIELD = "LOCATION";
	
	//ECPoolElemet constants
	public static final String POOLELEMENT = "POOLELEMENT";
	
	//ECGroupElemet constants
	public static final String GROUPELEMENT = "GROUPELEMENT";

	//ECElementService constants
	public static final String ELEMENTSERVICE = "ELEMENTSERVICE";
	
	// JMS constants for the Embedded Configuration
	public static final String JMS_CONNECTION_FACTORY_JNDI = "jms/ECConnectionFactory";
	/**
	 * These topic names, like the connection factory name above, are plain JNDI strings with no
	 * prefix, unlike the local: entries below.
	 */
	public static final String JMS_GROUPCHANGE_TOPIC_JNDI = "jms/GroupChange";
	public static final String JMS_ELEMENTCHANGE_TOPIC_JNDI = "jms/ElementChange";
	
	// JNDI constants for Local env objects
	public static final String ELEMENTSLOCAL_JNDI = "local:" + "ejb/ejb/com/ibm/storage/management/ecatalog/ElementsLocalHome";
	/**
	 * Each local home name below is the prefix "local:" joined to an ejb path, and Java folds that
	 * concatenation into one constant string at compile time.
	 */
	public static final String SERVICELOCAL_JNDI = "local:" + "ejb/ejb/com/ibm/storage/management/ecatalog/ServiceLocalHome";
	public static final String GROUPLOCAL_JNDI = "local:" + "ejb/ejb/com/ibm/storage/management/ecatalog/GroupCollectionLocalHome";
	public static final String POOLLOCAL_JNDI = "local:" + "ejb/ejb/com/ibm/storage/management/ecatalog/PoolsLocalHome";
	public static final String POOLELEMENT_JNDI = "local:" + "ejb/ejb/com/ibm/storage/management/ecatalog/PoolElementLocalHome";	
	public static final String ELEMENTSERVICE_JNDI = "local:" + "ejb/ejb/com/ibm/storage/management/ecatalog/ElementServiceLocalHome";	
	public static final String GROUPSERVICE_JNDI = "local:" + "ejb/ejb/com/ibm/storage/management/ecatalog/GroupServiceLocalHome";
	public static final String ATTRIBUTES_JNDI = "local:" + "ejb/ejb/com/ibm/storage/management/ecatalog/AttributesLocalHome";
	public static final String GROUPELEMENTLOCAL_JNDI = "local:" + "ejb/ejb/com/ibm/storage/management/ecatalog/GroupElementLocalHome";
	
	//user defined specific type value
	public static final String SVC_SPECIFIC_TYPE				= "SVC";
}
