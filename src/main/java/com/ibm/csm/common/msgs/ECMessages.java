package com.ibm.csm.common.msgs;

/**
 * Class to hold all of the Entity Catalog messages.
 * 
 */
public final class ECMessages extends RMMsg
{
   /** The Entity Catalog messages file name */
   public static final String ECMSGS_PROPERTIES_FILE = "ECMessage";

   /**
    * Product prefix shared by the message families.
    */
   public static final String TPC_PREFIX_ID = "IWN";
   /**
    * Letter that sets Entity Catalog IDs apart from other "IWN" families, such as the "IWNR" IDs
    * in DriverMsgs.
    */
   public static final String EC_PREFIX_ID = "E";

   /**
    * Constant expression, so every ID below is also a compile-time constant and gets copied into
    * other classes. For example, PREFIX + "9000E" gives "IWNE9000E".
    */
   public static final String PREFIX = TPC_PREFIX_ID + EC_PREFIX_ID;

   /** The element primary key is invalid. */
   public static final String INVALID_PRIMARYKEY_FOR_ELEMENT = PREFIX + "9000E";
   /** The locking key is invalid. */
   public static final String INVALID_LOCKINGKEY = PREFIX + "9001E";
   /**
    * The element was not found in the Entity Catalog
    * <ul>
    * <li>ElementId = {@code <in>}</li>
    * </ul>
    */
   public static final String ELEMENT_NOT_FOUND = PREFIX + "9002E";
   /** Add children to this parent failed since this parent was not in the Entity Catalog. */
   public static final String PARENT_NOT_FOUND = PREFIX + "9007E";
   /**
    * The element with this elementKey already exist in Entity Catalog.
    * ElementKey is being displayed not the pair Id.
    * <ul>
    * <li>ElementKey = {@code <in>}</li>
    * </ul>
    */
   public static final String DUPLICATE_ELEMENT_KEY_IN_EC = PREFIX + "9011E";
   /**
    * Can not create an Element with the given parameters.
    * It is likely the compositeKey already exists in the Entity Catalog.
    * <ul>
    * <li>ElementType = {@code <in>}</li>
    * <li>ParentId = {@code <in>}</li>
    * <li>CompositeKey = {@code <in>}</li>
    */
   public static final String CAN_NOT_CREATE_ELEMENT = PREFIX + "9014E";
   /** The element is specified has the same identifier as an element in the Entity Catalog. */
   public static final String DUPLICATE_ELEMENT_ID_IN_EC = PREFIX + "9016E";
   /**
    * The identifier of a parent and the identifier of an entity are identical and this configuration is not supported by the Entity Catalog.
    * <ul>
    * <li>NamespaceId = {@code <in>}</li>
    * <li>ParentId = {@code <in>}</li>
    * <li>EntityId = {@code <in>}</li>
    * <li>ElementType = {@code <in>}</li>
    * </ul>
    */
   public static final String PARENTID_AND_ENTITYID_IDENTICAL = PREFIX + "9022E";
   /**
    * The search criteria for a query does not contain a composite key and nick name.
    * One of these two criteria is required to fulfill a search for an element that is not a root element.
    */
   public static final String INVALID_SEARCH_CRITERIA_FOR_ELEMENT = PREFIX + "9036E";

   /** Unable to create the entity. */
   public static final String ENTITY_CREATION_ERROR = PREFIX + "9041E";

   /** unable to determine parent */
   public static final String INVALID_PARENTID = PREFIX + "9046E";
   /** unable to determine parent */
   public static final String INVALID_PARENT = PREFIX + "9047E";

   /** Expected Boolean Value For isAlive */
   public static final String EXPECTED_BOOLEAN_VALUE_ISALIVE = PREFIX + "9049E";
   /** Invalid key for query. */
   public static final String INVALID_KEY_FOR_QUERY = PREFIX + "9050E";
   /** Expected String Value */
   public static final String EXPECTED_STRING_OBJECT = PREFIX + "9051E";
   /** Expected Boolean Value for isFlagged */
   public static final String EXPECTED_BOOLEAN_VALUE_ISAVAILABLE = PREFIX + "9052E";
   /** Expected an Integer Value for getCritical */
   public static final String EXPECTED_INTEGER_VALUE = PREFIX + "9053E";
   /** Invalid value for query. Valid values for ENTITY_TYPE are: H,P,S,A. For SHC, HMC, TAPES use as&amp;lt;value&amp;gt; */
   public static final String INVALID_VALUE_FOR_QUERY = PREFIX + "9054E";

   /** Expected a String Array */
   public static final String EXPECTED_STRING_ARRAY = PREFIX + "9055E";

   /** No elements were found that met the search criteria. */
   public static final String NO_ELEMENTS_FOUND = PREFIX + "9057I";

   /** An element nick name does not allow a wildcard for search. */
   public static final String WILDCARD_SEARCH_INVALID = PREFIX + "9059E";

   /** Element PK has a key char in it (^~|;!, and not allowed */
   public static final String ELEMENT_PK_CONTAINS_A_KEY_CHAR = PREFIX + "9060E";

   /** The element was created in the Entity Catalog. */
   public static final String ELEMENT_WAS_CREATED = PREFIX + "9063I";
   /**
    * The element was removed from the Entity Catalog.
    * <ul>
    * <li>ElementId = {@code <in>}</li>
    * </ul>
    */
   public static final String ELEMENT_WAS_DESTROYED = PREFIX + "9064I";
   /**
    * The element information called getElement was updated.
    * <ul>
    * <li>ElementKey = {@code <in>}</li>
    * </ul>
    */
   public static final String ELEMENT_WAS_UPDATED = PREFIX + "9065I";
   /** The link detected message was updated. */
   public static final String ELEMENT_ISALIVE_WAS_UPDATED = PREFIX + "9066I";
   /**
    * A child element was added to a parent element.
    * <ul>
    * <li>ElementId = {@code <in>}</li>
    * <li>ParentElementId = {@code <in>}</li>
    * </ul>
    */
   public static final String CHILD_ELEMENT_ADDED_TO_PARENT_ELEMENT = PREFIX + "9067I";
   /**
    * A child element was removed from a parent element.
    * <ul>
    * <li>ElementId = {@code <in>}</li>
    * <li>ParentElementId = {@code <in>}</li>
    * </ul>
    */
   public static final String CHILD_ELEMENT_WAS_REMOVED_FROM_PARENT_ELEMENT = PREFIX + "9068I";
   /** The flagged message was updated. */
   public static final String ELEMENT_ISAVAILABLE_WAS_UPDATED = PREFIX + "9069I";

   /** The BaseType can not be null. Creation of an Element failed. */
   public static final String BASETYPE_OF_ELEMENT_IS_NULL = PREFIX + "9095E";

   /** The SpecificType can not be null. Creation of an Element failed. */
   public static final String SPECIFICTYPE_OF_ELEMENT_IS_NULL = PREFIX + "9096E";

   /** An attempt was made to add, remove or replace the child entities (EntityKey=) of a parent entity (ParentEntityKey=). */
   public static final String CAN_NOT_UPDATE_CHILDREN_IN_ELEMENT = PREFIX + "9109W";

   /** The specified ElementId exceeds the 256 char maximum length. The ElementId is truncated and could possibly fail the operation. */
   public static final String MAX_VALUE_EXCEEDED_FOR_ELEMENTID = PREFIX + "9122E";

   /** The specified ParentId exceeds the 256 char maximum length. The ParentId is truncated and could possibly fail the operation. */
   public static final String MAX_VALUE_EXCEEDED_FOR_PARENTID = PREFIX + "9123E";

   /** An Element basetype exceeds the maximum length. Truncate the value to 256 characters. */
   public static final String MAX_VALUE_EXCEEDED_FOR_BASETYPE = PREFIX + "9124E";

   /** An Element specific type exceeds the maximum length. Truncate the value to 256 characters. */
   public static final String MAX_VALUE_EXCEEDED_FOR_SPECIFICTYPE = PREFIX + "9125E";

   /** An Element nickname exceeds the maximum length. Truncate the value to 256 characters. */
   public static final String MAX_VALUE_EXCEEDED_FOR_NICKNAME = PREFIX + "9126E";

   /** An Element capacityType exceeds the maximum length. Truncate the value to 256 characters. */
   public static final String MAX_VALUE_EXCEEDED_FOR_CAPACITYTYPE = PREFIX + "9127E";

   /** A create element command to the Entity Catalog APIs successfully created the entity. */
   public static final String CREATE_ELEMENT_COMMAND_SUCCESSFUL = PREFIX + "9144I";

   /** A create element command to the Entity Catalog APIs was not successful because of an error. */
   public static final String CREATE_ELEMENT_COMMAND_UNSUCCESSFUL = PREFIX + "9145E";

   /** A destroy element command to the Entity Catalog APIs was successful. */
   public static final String DESTROY_ELEMENT_COMMAND_SUCCESSFUL = PREFIX + "9146I";

   /** A destroy element command to the Entity Catalog APIs was not successful because of an error. */
   public static final String DESTROY_ELEMENT_COMMAND_UNSUCCESSFUL = PREFIX + "9147E";

   /** An update element command to the Entity Catalog APIs was successful. */
   public static final String UPDATE_ELEMENT_COMMAND_SUCCESSFUL = PREFIX + "9148I";

   /** An update element command to the Entity Catalog APIs was not successful because of an error. */
   public static final String UPDATE_ELEMENT_COMMAND_UNSUCCESSFUL = PREFIX + "9149E";

   /** An addChildren command to the Entity Catalog APIs was successful. */
   public static final String ADDCHILDREN_COMMAND_SUCCESSFUL = PREFIX + "9150I";

   /** An addChildren command to the Entity Catalog APIs was not successful because of an error. */
   public static final String ADDCHILDREN_COMMAND_UNSUCCESSFUL = PREFIX + "9151E";

   /** A getElement command to the Entity Catalog APIs was successful. */
   public static final String GET_ELEMENT_COMMAND_SUCCESSFUL = PREFIX + "9152I";

   /** A getElement command to the Entity Catalog APIs was not successful because of an error. */
   public static final String GET_ELEMENT_COMMAND_UNSUCCESSFUL = PREFIX + "9153E";

   /** A removeChildren command to the Entity Catalog APIs was successful. */
   public static final String REMOVE_CHILDREN_COMMAND_SUCCESSFUL = PREFIX + "9154I";

   /** A removeChildren command to the Entity Catalog APIs was not successful because of an error. */
   public static final String REMOVE_CHILDREN_COMMAND_UNSUCCESSFUL = PREFIX + "9155E";

   /** An updateIsAvail command to the Entity Catalog APIs was successful. */
   public static final String UPDATE_AVAIL_COMMAND_SUCCESSFUL = PREFIX + "9156I";

   /** An updateIsAvail command to the Entity Catalog APIs was not successful because of an error. */
   public static final String UPDATE_AVAIL_COMMAND_UNSUCCESSFUL = PREFIX + "9157E";

   /** An updateIsAlive command to the Entity Catalog APIs was successful. */
   public static final String UPDATE_LIFE_COMMAND_SUCCESSFUL = PREFIX + "9158I";

   /** An updateIsAlive command to the Entity Catalog APIs was not successful because of an error. */
   public static final String UPDATE_LIFE_COMMAND_UNSUCCESSFUL = PREFIX + "9159E";

   /**
    * A getElements command to the Entity Catalog APIs was successful.
    * <ul>
    * <li>Number Of elements returned = {@code <in>}</li>
    * </ul>
    */
   public static final String GET_ELEMENTS_COMMAND_SUCCESSFUL = PREFIX + "9164I";

   /** A getElements command to the Entity Catalog APIs was not successful because of an error. */
   public static final String GET_ELEMENTS_COMMAND_UNSUCCESSFUL = PREFIX + "9165E";

   /** Element createElement Null Parameter Value */
   public static final String ELEMENT_CREATE_ELEMENT_NULL_PARAM_VALUE = PREFIX + "9217E";

   /** Elements createElement Null Parameter Value */
   public static final String ELEMENTS_CREATE_ELEMENT_NULL_PARAM_VALUE = PREFIX + "9218E";

   /** ElementId destroyElement Null Parameter Value */
   public static final String ELEMENTID_DESTROY_ELEMENT_NULL_PARAM_VALUE = PREFIX + "9219E";

   /** Lock destroyElement Null Parameter Value */
   public static final String LOCK_DESTROY_ELEMENT_NULL_PARAM_VALUE = PREFIX + "9220E";

   /** Element updateElement Null Parameter Value */
   public static final String ELEMENT_UPDATE_ELEMENT_NULL_PARAM_VALUE = PREFIX + "9221E";

   /** Lock updateElement Null Parameter Value */
   public static final String LOCK_UPDATE_ELEMENT_NULL_PARAM_VALUE = PREFIX + "9222E";

   /** Lock updateIsAlive Null Parameter Value */
   public static final String LOCK_UPDATE_LIFE_NULL_PARAM_VALUE = PREFIX + "9223E";

   /** ElementId updateIsAlive Null Parameter Value */
   public static final String ELEMENTID_UPDATE_LIFE_NULL_PARAM_VALUE = PREFIX + "9224E";

   /** ElementId addChildren Null Parameter Value */
   public static final String ELEMENTID_ADD_CHILDREN_NULL_PARAM_VALUE = PREFIX + "9225E";

   /** ChildrenIds addChildren Null Parameter Value */
   public static final String CHILDRENIDS_ADD_CHILDREN_NULL_PARAM_VALUE = PREFIX + "9226E";

   /** Lock addChildren Null Parameter Value */
   public static final String LOCK_ADD_CHILDREN_NULL_PARAM_VALUE = PREFIX + "9227E";

   /** ElementId removeChildren Null Parameter Value */
   public static final String ELEMENTID_REMOVE_CHILDREN_NULL_PARAM_VALUE = PREFIX + "9228E";

   /** ChildrenIds removeChildren Null Parameter Value */
   public static final String CHILDRENIDS_REMOVE_CHILDREN_NULL_PARAM_VALUE = PREFIX + "9229E";

   /** Lock removeChildren Null Parameter Value */
   public static final String LOCK_REMOVE_CHILDREN_NULL_PARAM_VALUE = PREFIX + "9230E";

   /** ElementId updateIsAvail Null Parameter Value */
   public static final String ELEMENTID_UPDATE_AVAIL_NULL_PARAM_VALUE = PREFIX + "9231E";

   /** Lock updateIsAvail Null Parameter Value */
   public static final String LOCK_UPDATE_AVAIL_NULL_PARAM_VALUE = PREFIX + "9232E";

   /** Key getElement Null Parameter Value */
   public static final String KEY_GET_ELEMENT_NULL_PARAM_VALUE = PREFIX + "9234E";

   /** ElementId getElement Null Parameter Value */
   public static final String ELEMENTID_KEY_GET_ELEMENT_NULL_PARAM_VALUE = PREFIX + "9235E";

   /** An element key exceeds the maximum length. Truncate the value to 252 characters */
   public static final String MAX_VALUE_EXCEEDED_FOR_ELEMENTKEY = PREFIX + "9286E";

   /** An element type exceeds the maximum length. Truncate the value to 12 characters */
   public static final String MAX_VALUE_EXCEEDED_FOR_ELEMENTTYPE = PREFIX + "9287E";

   /** It is not allowed to update the isAvailable property while an entity is in a group. */
   public static final String CANNOT_UPDATE_ELEMENT_ISAVAILABLE_WHILE_IN_GROUP = PREFIX + "9288E";

   /** The elementId specified for the Entity Catalog API deleteElement is null. */
   public static final String ELEMENTID_DELETE_ELEMENT_NULL_PARAM_VALUE = PREFIX + "9290E";

   /** The delete element command to the Entity Catalog APIs was successful. */
   public static final String DELETE_ELEMENT_COMMAND_SUCCESSFUL = PREFIX + "9291I";

   /** The delete element command to the Entity Catalog APIs was not successful because of an error. */
   public static final String DELETE_ELEMENT_COMMAND_UNSUCCESSFUL = PREFIX + "9292E";

   /** Expected a boolean return value in the Get_Element message from the Entity Catalog. */
   public static final String EXPECTED_BOOLEAN_VALUE_GET_ELEMENT = PREFIX + "9299E";

   /** The command to the Entity Catalog APIs to set the protection of the element was successful. */
   public static final String SET_PROTECTION_COMMAND_SUCCESSFUL = PREFIX + "9300I";

   /** The command to the Entity Catalog APIs to set the protection of the element was not successful because of an error. */
   public static final String SET_PROTECTION_COMMAND_UNSUCCESSFUL = PREFIX + "9301E";

   /** The element was successfully protected. */
   public static final String SET_PROTECTION_ELEMENT_PROTECTED = PREFIX + "9302I";

   /** The element was successfully unprotected. */
   public static final String SET_PROTECTION_ELEMENT_UNPROTECTED = PREFIX + "9303I";

   /** The parameters were invalid for the Entity Catalog APIs to set the protection of the element. */
   public static final String SET_PROTECTION_INVALID_PARAMETERS = PREFIX + "9304E";

   /** The element was not found in the Entity Catalog to protect. */
   public static final String SET_PROTECTION_INVALID_ELEMENT = PREFIX + "9305E";

   /** Unable to update the element in the Entity Catalog. */
   public static final String SET_PROTECTION_UPDATE_ERROR = PREFIX + "9306E";

   /** An internal exception occurred while trying to protect the element in the Entity Catalog. */
   public static final String SET_PROTECTION_INTERNAL_ERROR = PREFIX + "9307E";

   /** The element is currently in a Session and cannot not have its protection changed. */
   public static final String SET_PROTECTION_ELEMENT_IN_SESSION = PREFIX + "9308E";

   /** The getElementMask command to the Entity Catalog APIs was successful. */
   public static final String GET_ELEMENT_MASK_COMMAND_SUCCESSFUL = PREFIX + "9310I";

   /** The getElementMask command to the Entity Catalog APIs was not successful because of an error. */
   public static final String GET_ELEMENT_MASK_COMMAND_UNSUCCESSFUL = PREFIX + "9311E";

   /** The element parameters were successfully masked. */
   public static final String GET_ELEMENT_MASK_ELEMENT_SUCCESSFUL = PREFIX + "9312I";

   /** The element parameter was null. No parameters were masked successfully. */
   public static final String GET_ELEMENT_MASK_ELEMENT_NULL_PARAM = PREFIX + "9313E";

   /** The element was not found in the Entity Catalog so no parameters were masked successfully. */
   public static final String GET_ELEMENT_MASK_ELEMENT_NOT_FOUND = PREFIX + "9314E";

   /** The parameters were invalid for the Entity Catalog APIs to obtain a masked version of the element. */
   public static final String GET_ELEMENT_MASK_INVALID_PARAMETERS = PREFIX + "9315E";

   /** An internal exception occurred while trying to obtain a masked version of the element from the Entity Catalog. */
   public static final String GET_ELEMENT_MASK_INTERNAL_ERROR = PREFIX + "9316E";

   /**
    * Create site location of an entity was successful.
    * <ul>
    * <li>ElementKey = {@code <in>}</li>
    * <li>SiteLocation = {@code <in>}</li>
    * </ul>
    */
   public static final String SITE_LOCATION_SUCCESSFUL = PREFIX + "9320I";

   /** An internal exception occurred while trying to set site location properties of the element in the Entity Catalog. */
   public static final String SITE_LOCATION_INTERNAL_ERROR = PREFIX + "9322E";

   //
   // These messages have codes in the 9400s.
   //
   public static final String CSMATCH_VALID_COPYSET = PREFIX + "9400I";
   public static final String CSMATCH_INVALID_ELEMS = PREFIX + "9401E";
   public static final String CSMATCH_INVALID_CAPACITY = PREFIX + "9402E";
   public static final String CSMATCH_INVALID_CAPTYPE = PREFIX + "9403E";
   public static final String CSMATCH_INVALID_ELEMTYPE = PREFIX + "9404E";
   public static final String CSMATCH_INVALID_OTHER = PREFIX + "9405E";
   /**
    * A warning and not an error, so a match can go ahead when an element is already in the
    * session.
    */
   public static final String CSMATCH_ALREADY_IN_SESSION = PREFIX + "9406W";
   public static final String CSMATCH_VOL_IN_CPYSET = PREFIX + "9407E";
   public static final String CSMATCH_SUCCESS = PREFIX + "9408I";
   public static final String CSMATCH_UNKNOWN_SESSIONNAME = PREFIX + "9409E";
   public static final String CSMATCH_INVALID_NUMROLES = PREFIX + "9410E";
   public static final String CSMATCH_INVALID_BOXTYPE_MIX = PREFIX + "9411E";
   public static final String CSMATCH_INVALID_BOXLEVEL_INPUT = PREFIX + "9412E";
   public static final String CSMATCH_INVALID_DS_FLC_LSS_MISMATCH = PREFIX + "9413E";
   public static final String CSMATCH_INVALID_SVC_FLC_IOGROUP_MISMATCH = PREFIX + "9414E";
   public static final String CSMATCH_SVC_PPRC_TYPE_MISMATCH = PREFIX + "9415E";
   public static final String CSMATCH_SVC_PPRC_INTRA_IOGROUP_MISMATCH = PREFIX + "9416E";
   public static final String CSMATCH_SESSION_HW_MISMATCH = PREFIX + "9417E";
   public static final String CSMATCH_SVC_PPRC_MULTIPLE_DRIVERS = PREFIX + "9418E";
   public static final String CSMATCH_INVALID_PARAMETERS = PREFIX + "9419E";
   public static final String CSMATCH_GETELEM_ERROR = PREFIX + "9420E";
   public static final String CSMATCH_INPUT_IDENTICAL = PREFIX + "9421E";
   /**
    * Warning for a partial match; compare CSMATCH_NO_MATCHES (9435E), which is an error because
    * nothing matched.
    */
   public static final String CSMATCH_SOME_NOT_MATCHED = PREFIX + "9422W";
   public static final String CSMATCH_INVALID_SESSION = PREFIX + "9423E";
   public static final String CSMATCH_ROLE0_EMPTY = PREFIX + "9424E";
   /**
    * Information, since elements that are all already in the session are not an error.
    */
   public static final String CSMATCH_ALL_IN_SESSION = PREFIX + "9425I";
   public static final String CSMATCH_ELEM_PROTECTED = PREFIX + "9426E";
   public static final String CSMATCH_ELEM_NO_LOCATION = PREFIX + "9427W";
   public static final String CSMATCH_ELEM_SITE_LOCATION_MISMATCH = PREFIX + "9428E";
   /**
    * Warning for elements found in other sessions; it becomes an error, 9430E, when permission for
    * the other session is lacking.
    */
   public static final String CSMATCH_ELEMS_IN_OTHER_SESSIONS = PREFIX + "9429W";
   public static final String CSMATCH_ELEM_OTHER_SESSION_PERMISSION = PREFIX + "9430E";
   /**
    * Roll-up warning for a match that finished but raised warnings.
    */
   public static final String CSMATCH_SOME_WARNINGS = PREFIX + "9431W";
   public static final String CSMATCH_MGM_H1H2_SAME_BOX = PREFIX + "9432E";
   public static final String CSMATCH_ELEM_SE_NOT_FC_TGT = PREFIX + "9433E";
   public static final String CSMATCH_UNSUPPORTED_ELEMTYPE = PREFIX + "9434E";
   public static final String CSMATCH_NO_MATCHES = PREFIX + "9435E";
   public static final String CSMATCH_COPYSET_IN_SESSION = PREFIX + "9436I";

   /**
    * Import CSV messages
    */
   public static final String IMPORTCSV_ROLE_MISMATCH = PREFIX + "9450E";
   /**
    * Only a warning, so one invalid CSV row does not fail the whole import;
    * CSV_NO_COPYSETS_CREATED is the error for when nothing at all was created.
    */
   public static final String IMPORTCSV_INVALID_ROW = PREFIX + "9451W";
   public static final String CSV_NO_COPYSETS_CREATED = PREFIX + "9452E";
   /**
    * A missing column header or a wrong column count is an error for the whole file.
    */
   public static final String IMPORTCSV_NO_COL_HDR = PREFIX + "9453E";
   public static final String IMPORTCSV_INVALID_NUM_COLS = PREFIX + "9454E";

   /**
    * Catch-all at 9999, kept above every specific Entity Catalog ID.
    */
   public static final String EXCEPTION_ENCOUNTERED = PREFIX + "9999E";
}
