/*
 * Converts between storage facility resources and RMC attribute arrays, and builds the input data
 * for actions on a storage facility. Writes go through toMcAttributes_forModify, which packs the
 * five user-changeable fields into a fixed-size array. Reads go through toResource, which indexes
 * the queried attributes by name and then pulls each field out by its constant name.
 * toSelectString builds the MTMS where clause used to pick one facility. The only field is the
 * static logger, so instances hold no per-call state.
 */
package com.ibm.storage.ess.ni.agent.common.convert.domain;

import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.rsct.util.CtArray;
import com.ibm.rsct.util.CtDataType;
import com.ibm.rsct.util.CtStructuredData;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceModificationConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIfromMcConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NItoMcConverter;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.converters.NIMiscConverter;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NISFPowerControlMode;
import com.ibm.storage.ess.ni.resource.NIStorageFacilityImpl;
import com.ibm.storage.ess.ni.util.NIMtmsParser;

import java.util.Hashtable;

public class NIStorageFacilityConverter implements NIResourceConverter, NIResourceModificationConverter {
	
   // Object for logging
   private static final Logger logger = NILoggerFactory.getLogger(NIStorageFacilityConverter.class);	

   /**
    * CLASS_NAME and the names in Attr must match the names RMC uses, because toResource finds each
    * value only by an exact string lookup.
    */
   public interface Constants {
      // Name of class in catalog.
      public static final String CLASS_NAME = "IBM.EssStorageFacility";

      /**
       * Attributes for query/modify of a NIStorageFacility
       * 
       */
      public interface Attr {

         /**
          * An attribute whose name is not among these constants is stored in the lookup table by
          * toResource but never read.
          */
         public static final String MTMS = "storageFacilityMTMS";
         public static final String WWNN = "storageFacilityWWNN";
         public static final String USER_NAME = "storageFacilityUserName";
         public static final String USER_DESCRIPTION = "userDescription";
         public static final String CONFIGURATION = "configuration";
         public static final String SCHEDULE_POWER_ON_TIME = "scheduledPowerOnTime";
         public static final String SCHEDULE_POWER_OFF_TIME = "scheduledPowerOffTime";
         public static final String POWER_CONTROL_MODE = "powerControlMode";
         public static final String REQUESTED_POWER_CONTROL_MODE = "requestedPowerControlMode";
         public static final String REMOTE_ZSERIES_FEATURE = "remotezSeriesFeature";
         public static final String MANUFACTURER = "manufacturer";
         public static final String IMAGE_PROCESSOR_MEMORY = "imageProcessorMemory";
         public static final String ORDERED_MTMS = "orderedMTMS";
         public static final String POWER_STATE = "powerState";

      }

      /**
       * Actions against a Storage Facility
       */
      public interface RsrcAct {
         /**
          * Of the action methods below, the two power actions send no input data and the power
          * control request sends one mode value.
          */
         public static final String MANUAL_POWER_ON = "manualPowerOn";
         public static final String MANUAL_POWER_OFF = "manualPowerOff";
         public static final String REQUEST_POWER_CONTROL = "requestPowerControlMode";
      }
   }

   /**
    * Takes a NIStorageFacility which is the new NIStorageFacility data that
    * needs to be written.
    * 
    * Returns a list of McAttibutes that will allow an RMC correctly modify.
    */
   public McAttribute[] toMcAttributes_forModify(NIResource resource) throws NIServerException {
      // Cast the resource being passed in to be a NIStorageFacility object.
      NIStorageFacility niStorageFacility = (NIStorageFacility) resource;

      // Create an array of attributes, and populate the McAttributes with the data provided in the NIStorageFacility.
      McAttribute[] array = new McAttribute[5];
      // The running index must end at the array length of 5, so adding an attribute means raising
      // the size as well; otherwise the extra assignment throws ArrayIndexOutOfBoundsException.
      int i = 0;

      array[i++] = new McAttribute(Constants.Attr.USER_NAME, 0, NItoMcConverter
            .fromString(niStorageFacility.getUserName()));
      array[i++] = new McAttribute(Constants.Attr.USER_DESCRIPTION, 0, NItoMcConverter
            .fromString(niStorageFacility.getUserDescription()));
      // Only these five fields are sent, so a modify never writes WWNN, configuration, power state
      // or the other read-only attributes.
      array[i++] = new McAttribute(Constants.Attr.SCHEDULE_POWER_OFF_TIME, 0, NItoMcConverter
            .fromStringArray(niStorageFacility.getPowerOffTimes()));
      array[i++] = new McAttribute(Constants.Attr.SCHEDULE_POWER_ON_TIME, 0, NItoMcConverter
            .fromStringArray(niStorageFacility.getPowerOnTimes()));
      array[i++] = new McAttribute(Constants.Attr.REMOTE_ZSERIES_FEATURE, 0, NItoMcConverter
            .fromBoolean(niStorageFacility.getZSeriesPowerControl()));

      return array;
   }

   /**
    * Takes a list of attributes and new will return the correct converted attribute. Note it
    * will not return all of the same information that queried back always.
    * It does not include any of the storage facility image information.
    */
   public NIResource toResource(McAttribute[] mcAttributes) throws NIServerException {
      // A null array fails with code 1, but an empty array gets through, and then every lookup
      // below returns null, which is passed straight to the converters.
      if (mcAttributes == null) {
        logger.error("Attributes were null while querying the NIStorageFacility.");
        throw new NIServerException(1, "Attributes were null while querying the NIStorageFacility.");
      }

      // If the reply holds two attributes with the same name, the later put replaces the earlier
      // value, so the last one wins.
      Hashtable jHashtable = new Hashtable();

      // Test to see which attributes are being returned.
      for (int i = 0; i < mcAttributes.length; i++) {
         jHashtable.put(mcAttributes[i].getName(), mcAttributes[i].getValue());
      }
      
      // The WWNN comes back as a hex string and is parsed into a long for the identifier.
      long wwnn = NIfromMcConverter.toLongfromHexString((CtDataType)jHashtable.get(Constants.Attr.WWNN));

      // The MTMS attribute is read twice: the parser takes only the model from it, while the full
      // string goes into the identifier.
      String model = new NIMtmsParser(NIfromMcConverter.toString((CtDataType) jHashtable.get(Constants.Attr.MTMS)))
            .getModel();
	String mtmsWithSN = NIfromMcConverter.toString((CtDataType) jHashtable.get(Constants.Attr.MTMS));
      NIStorageFacilityID id = new NIStorageFacilityID(mtmsWithSN, wwnn);
	  
      String userName = NIfromMcConverter.toString((CtDataType) jHashtable.get(Constants.Attr.USER_NAME));
      String userDescription = NIfromMcConverter.toString((CtDataType) jHashtable.get(Constants.Attr.USER_DESCRIPTION));
      int configuration = NIfromMcConverter.toInteger((CtDataType) jHashtable.get(Constants.Attr.CONFIGURATION));
      // The schedule times come as arrays, so the value is cast to CtArray, not to a scalar
      // CtDataType; a non-array value here would throw ClassCastException.
      String[] powerOnTimes = NIfromMcConverter.toStringArray((CtArray) jHashtable
            .get(Constants.Attr.SCHEDULE_POWER_ON_TIME));
      String[] powerOffTimes = NIfromMcConverter.toStringArray((CtArray) jHashtable
            .get(Constants.Attr.SCHEDULE_POWER_OFF_TIME));
      boolean zSeriesFeature = NIfromMcConverter.toBoolean((CtDataType) jHashtable
            .get(Constants.Attr.REMOTE_ZSERIES_FEATURE));

      // Both power control modes arrive as integers and are mapped to the enum type by
      // NIOptionConverter.
      NISFPowerControlMode powerControlMode = NIOptionConverter.toNISFPowerControlMode(NIfromMcConverter
            .toInteger((CtDataType) jHashtable.get(Constants.Attr.POWER_CONTROL_MODE)));
      NISFPowerControlMode requestedPowerControlMode = NIOptionConverter.toNISFPowerControlMode(NIfromMcConverter
            .toInteger((CtDataType) jHashtable.get(Constants.Attr.REQUESTED_POWER_CONTROL_MODE)));

      String manufacturer = NIfromMcConverter.toString((CtDataType) jHashtable.get(Constants.Attr.MANUFACTURER));

      // The power state is not mapped to an option type and is passed to the resource as a raw
      // integer.
      int powerState = NIfromMcConverter.toInteger((CtDataType) jHashtable.get(Constants.Attr.POWER_STATE));
      
      int imageProcessorMemory = NIfromMcConverter.toInteger((CtDataType) jHashtable
            .get(Constants.Attr.IMAGE_PROCESSOR_MEMORY));
      // The raw ordered MTMS is replaced by its order machine type before it is stored.
      String orderedMtms = NIfromMcConverter.toString((CtDataType) jHashtable.get(Constants.Attr.ORDERED_MTMS));
      // Convert the ordered MTMS to its order machine type.
      orderedMtms = NIMiscConverter.toOrderMachineType(orderedMtms);
      
      // The constructor arguments are positional, so the order here must match
      // NIStorageFacilityImpl, with power-on times before power-off times, the reverse of the
      // order in the modify array.
      NIStorageFacility storFac = new NIStorageFacilityImpl(id, model, userName, userDescription, configuration,
            powerControlMode, requestedPowerControlMode, powerState, powerOnTimes, powerOffTimes, zSeriesFeature,
            manufacturer, imageProcessorMemory, orderedMtms);

      return storFac;
   }

   /**
    * Builds a clause of the form storageFacilityMTMS=?"value", where value is the RAS form of the
    * identifier's string; for a RAS string X the result is storageFacilityMTMS=?"X".
    */
   public String toSelectString(NIResourceID resourceID) throws NIServerException {
      NIMtmsParser parser = new NIMtmsParser(resourceID.toString());

      StringBuffer selectClause = new StringBuffer();
      selectClause.append(Constants.Attr.MTMS + "=?\"");
      selectClause.append(parser.getRASString());
      selectClause.append("\"");

      return selectClause.toString();
   }

   // -------------
   // Action methods
   // -------------

   public CtStructuredData toPowerOnAction() {
      // The power-on action takes no input, so null is returned as its action data.
      return null;
   }

   public CtStructuredData toPowerOffAction() {
      return null;
   }

   /**
    * The requested mode is converted to a single RMC value and wrapped as the only element of the
    * structured data.
    */
   public CtStructuredData toRequestPowerControlAction(NISFPowerControlMode requestedMode) {
		
      logger.debug_general("Setting requested power control mode: \"" + requestedMode + "\"");		
	
      CtDataType actionData = NItoMcConverter.fromSfPowerMode(requestedMode);

      return new CtStructuredData(new CtDataType[] { actionData });
   }

}
