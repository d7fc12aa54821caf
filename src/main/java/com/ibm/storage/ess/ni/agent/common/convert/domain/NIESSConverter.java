package com.ibm.storage.ess.ni.agent.common.convert.domain;

import com.ibm.rsct.rmcjni.McActionRsp;
import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.rsct.util.CtArray;
import com.ibm.rsct.util.CtDataType;
import com.ibm.rsct.util.CtString;
import com.ibm.rsct.util.CtStructuredData;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceModificationConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceQueryActionConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIfromMcConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NItoMcConverter;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.results.NILICFeatureKeyDescriptor;
import com.ibm.storage.ess.ni.application.results.NIQueryLICFeatureKeysResult;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.config.NIESSState;
import com.ibm.storage.ess.ni.resource.NIESSImpl;
import com.ibm.storage.ess.ni.results.NILICFeatureKeyDescriptorImpl;
import com.ibm.storage.ess.ni.results.NIQueryLICFeatureKeysResultImpl;
import com.ibm.storage.ess.ni.util.NIMtmsParser;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class NIESSConverter implements NIResourceConverter, NIResourceModificationConverter, NIResourceQueryActionConverter {

	// Object for logging
	private static final Logger logger = NILoggerFactory.getLogger(NIESSConverter.class);

   // Constants for decoding the LIC feature key query reply
   private static final int BITS_PER_INTEGER = 32;
   /**
    * Bit positions are counted from the most significant end of a 16-bit enablement value, so bit
    * 0 is its top bit. Storage type takes 2 bits, scale 4 bits and range 10 bits, filling all 16.
    */
   private static final int LIC_STORAGE_TYPE_FIRST_BIT = 0;
   private static final int LIC_STORAGE_TYPE_LAST_BIT = 1;
   private static final int LIC_SCALE_FIRST_BIT = 2;
   private static final int LIC_SCALE_LAST_BIT = 5;
   private static final int LIC_RANGE_FIRST_BIT = 6;
   private static final int LIC_RANGE_LAST_BIT = 15;
   private static final int LIC_KEY_FIELD_LEN = 4;
   /**
    * Capacities are reported in decimal terabytes (10^12 bytes), not in powers of two.
    */
   private static final long BYTES_PER_TERABYTE = 1000000000000L;
   private static final String LIC_KEY_DELIMITER = "-";

   /**
    * CLASS_NAME and the attribute names must match the catalog names exactly, because replies are
    * looked up by these strings.
    */
   public interface Constants {
      // Name of class in catalog.
      public static final String CLASS_NAME = "IBM.EssStorageFacilityImage";

      /**
       * Attributes for query/modify of a NIESS
       *
       */
      public interface Attr {
         public static final String SF_MTMS = "storageFacilityMTMS";
         public static final String SFI_MTMS = "storageFacilityImageMTMS";
         public static final String SFI_WWNN = "storageFacilityImageWWNN";
         public static final String SFI_USER_NAME = "storageFacilityImageUserName";
         public static final String USER_DESCRIPTION = "userDescription";
         public static final String ESS_NET_COPY_SERVICES_ENABLED = "essNetCopyServicesEnabled";
         public static final String LIMIT_ESS_NET_COPY_SERVICES = "limitESSNetCopyServices";
         public static final String ESS_NET_COPY_SERVICES_VOLUME_GROUP = "essNetCopyServicesVolumeGroup";
         public static final String REQUESTED_STATE = "requestedState";
         public static final String STATE = "state";
         public static final String IMAGE_PROCESSOR_MEMORY = "imageProcessorMemory";
         public static final String IMAGE_NVS_MEMORY = "imageNvsMemory";
         public static final String IMAGE_CACHE_MEMORY = "imageCacheMemory";
         public static final String AS400SN = "As400SN";
      }

      /**
       * Actions against a Storage Facility Image
       */
      public interface RsrcAct {
         public static final String QUERY_LIC_FEATURE_KEYS = "queryLICFeatureKeys";
         public static final String INSTALL_LIC_FEATURE_KEY = "installLICFeatureKey";
      }
   }

   /**
    * Takes a NIESS which is the new NIESS data that needs to be written.
    * 
    * Returns a list of McAttibutes that will allow an RMC correctly modify.
    */
   public McAttribute[] toMcAttributes_forModify(NIResource resource) throws NIServerException {
      // Cast the resource being passed in to be a NIESS object.
      NIESS niess = (NIESS) resource;

      // Create an array of attributes, and populate the McAttributes with the
      // data provided in the NIESS.
      McAttribute[] array = new McAttribute[7];

      // The array length of 7 must match the number of assignments here. Only these user-settable
      // attributes are sent on modify; WWNN, MTMS, state and memory sizes are read-only and left
      // out.
      array[0] = new McAttribute(Constants.Attr.SFI_USER_NAME, 0, NItoMcConverter.fromString(niess
            .getUserName()));
      array[1] = new McAttribute(Constants.Attr.USER_DESCRIPTION, 0, NItoMcConverter
            .fromString(niess.getUserDescription()));
      array[2] = new McAttribute(Constants.Attr.ESS_NET_COPY_SERVICES_ENABLED, 0, NItoMcConverter
            .fromBoolean(niess.isEssNetCSEnabled()));
      array[3] = new McAttribute(Constants.Attr.LIMIT_ESS_NET_COPY_SERVICES, 0, NItoMcConverter
            .fromBoolean(niess.isLimitEssNetCS()));
      array[4] = new McAttribute(Constants.Attr.ESS_NET_COPY_SERVICES_VOLUME_GROUP, 0, NItoMcConverter
            .fromVolumeGroupID(niess.getAllowedEssNetCS()));
      array[5] = new McAttribute(Constants.Attr.REQUESTED_STATE, 0, NItoMcConverter.fromESSState(niess
            .getRequestedState()));
      array[6] = new McAttribute(Constants.Attr.AS400SN, 0, NItoMcConverter
            .fromString(niess.getiSeriesSerialNumber()));

      return array;
   }

   /**
    * Takes a list of attributes and new will return the correct converted
    * attribute. Note it will not return all of the same information that queried
    * back always. It does not include any of the storage facility summary
    * information.
    */
   public NIResource toResource(McAttribute[] mcAttributes) throws NIServerException {
      // A null reply is treated as a server error rather than as an empty resource.
      if (mcAttributes == null) {
        logger.error("Attributes were null while querying the NIStorageFacilityImage.");
        throw new NIServerException(1, "Attributes were null while querying the NIStorageFacilityImage.");
      }

      // Attributes are keyed by name, so their order in the reply does not matter. If a name is
      // repeated, the last value wins.
      Hashtable jHashtable = new Hashtable();

      // Test to see which attributes are being returned.
      for (int i = 0; i < mcAttributes.length; i++) {
         jHashtable.put(mcAttributes[i].getName(), mcAttributes[i].getValue());
      }

      long wwnn = NIfromMcConverter.toLongfromHexString((CtDataType) jHashtable.get(Constants.Attr.SFI_WWNN));

      String mtms = NIfromMcConverter.toString((CtDataType) jHashtable.get(Constants.Attr.SFI_MTMS));
      // The model is derived from the image MTMS string, so MTMS has to be read before it.
      String model = new NIMtmsParser(mtms).getModel();

      String userName = NIfromMcConverter.toString((CtDataType) jHashtable.get(Constants.Attr.SFI_USER_NAME));
      String userDescription = NIfromMcConverter.toString((CtDataType) jHashtable.get(Constants.Attr.USER_DESCRIPTION));

      boolean essNetCSEnabled = NIfromMcConverter.toBoolean((CtDataType) jHashtable
            .get(Constants.Attr.ESS_NET_COPY_SERVICES_ENABLED));
      boolean limitEssNetCS = NIfromMcConverter.toBoolean((CtDataType) jHashtable
            .get(Constants.Attr.LIMIT_ESS_NET_COPY_SERVICES));

      // The ESS ID has to exist before the volume group ID, because the group is identified
      // relative to its parent image.
      NIESSID niessid = new NIESSID(mtms, wwnn);
      int vGroupID = NIfromMcConverter.toInteger((CtDataType) jHashtable
              .get(Constants.Attr.ESS_NET_COPY_SERVICES_VOLUME_GROUP));
      NIVolumeGroupID allowedEssNetCS = null;
      if(!(vGroupID == -1) ) { //-1 is when the value of this option hasn't been selected yet by the user.
    	  allowedEssNetCS = new NIVolumeGroupID(niessid, vGroupID);
      }

      NIESSState requestedState = NIOptionConverter.toNIESSState(NIfromMcConverter.toInteger((CtDataType) jHashtable
            .get(Constants.Attr.REQUESTED_STATE)));
      NIESSState state = NIOptionConverter.toNIESSState(NIfromMcConverter.toInteger((CtDataType) jHashtable
            .get(Constants.Attr.STATE)));

      int imageNvsMemory = NIfromMcConverter.toInteger((CtDataType) jHashtable.get(Constants.Attr.IMAGE_NVS_MEMORY));
      int imageCacheMemory = NIfromMcConverter
            .toInteger((CtDataType) jHashtable.get(Constants.Attr.IMAGE_CACHE_MEMORY));
      int imageProcessorMemory = NIfromMcConverter.toInteger((CtDataType) jHashtable
            .get(Constants.Attr.IMAGE_PROCESSOR_MEMORY));
      String iSeriesSerialNumber = NIfromMcConverter.toString((CtDataType)jHashtable.get(Constants.Attr.AS400SN));

      NIESS retValue = new NIESSImpl(niessid, userName, userDescription, limitEssNetCS, essNetCSEnabled,
            allowedEssNetCS, requestedState, state, model, imageNvsMemory, imageCacheMemory, imageProcessorMemory);

      // Save the iSeries serial number in the NIESS.
      retValue.setiSeriesSerialNumber(iSeriesSerialNumber);

      return retValue;
   }

   /**
    * This method will return the correct string to make the where clause.
    */
   public String toSelectString(NIResourceID resourceID) throws NIServerException {
      // The resource ID's string form is parsed as an MTMS so the selection uses the RAS form the
      // catalog stores.
      NIMtmsParser parser = new NIMtmsParser(resourceID.toString());

      StringBuffer selectClause = new StringBuffer();
      // This produces a clause of the form storageFacilityImageMTMS=?"<RAS string>", with the
      // value in double quotes.
      selectClause.append(Constants.Attr.SFI_MTMS + "=?\"");
      selectClause.append(parser.getRASString());
      selectClause.append("\"");

      return selectClause.toString();
   }
   /**
    * Selects images by their parent facility instead of by their own MTMS. The literal attribute
    * name equals SF_MTMS.
    */
   public String toSelectStringWithSF(NIStorageFacilityID sfID) throws NIServerException {
	      NIMtmsParser parser = new NIMtmsParser(sfID.toString());

	      StringBuffer selectClause = new StringBuffer();
	      selectClause.append("storageFacilityMTMS=?\"");
	      selectClause.append(parser.getRASString());
	      selectClause.append("\"");

	      return selectClause.toString();
	   }

   // ------------------------------------------------------------------------
   // Conversion methods for working with actions against this ESS
   // ------------------------------------------------------------------------

   /**
    * Converts the reply of a query action into a result; only the
    * queryLICFeatureKeys action is handled, any other yields null.
    */
   public NIResult convertQueryAction(String actionName, McActionRsp[] actionRsp, NIESSID essID)
         throws NIServerException {
      // Return object
      NIQueryLICFeatureKeysResult result = null;

      // Only queryLICFeatureKeys is converted. Any other action name returns null, and a null
      // actionName throws.
      if (actionName.equals(Constants.RsrcAct.QUERY_LIC_FEATURE_KEYS)) {
         result = fromQueryLICFeatureKeysAction(actionRsp, essID);
      }

      return result;
   }

   /**
    * 
    * Method: toInstallLICFeatureKeyAction Purpose: To convert a license key
    * string to a CtStructuredData object so that the agent can apply it.
    */
   public CtStructuredData toInstallLICFeatureKeyAction(String newKey) {
      // Strip the hyphens; they are added back in when doing a query for
      // LIC feature keys
      String strippedKey = stripLicString(newKey);
      // The key is logged without hyphens, in the same form that is sent to the agent.
      logger.debug_general("Installing key: \"" + strippedKey + "\"");
      CtDataType actionData1 = new CtString(strippedKey);
      return new CtStructuredData(new CtDataType[] { actionData1 });
   }

   /**
    * 
    * Method: toQueryLICFeatureKeysAction Purpose: The query action takes no
    * input data, so this returns null.
    */
   public CtStructuredData toQueryLICFeatureKeysAction() {
      // The query action takes no input, so a null payload is passed with it.
      return null;
   }

   // ----------------------------------------
   // PRIVATE METHODS
   // ----------------------------------------
   
   /**
    * Function: valueOfBits Purpose: To extract the int value of a
    * certain set of bits in an int
    * 
    * @param bitSeq
    *           -- the int to take the bits from
    * @param firstBit
    *           -- the first bit in the sequence
    * @param lastBit
    *           --the last bit in the sequence
    * 
    * @return the int value of the bit field
    */
   private int valueOfBits(int bitSeq, int firstBit, int lastBit) {
      // This shifts lastBit down to the least significant position. For lastBit 15 the shift is 32
      // - 15 - 1 = 16, which leaves bits 0..15 of a value that was shifted up 16 places at the
      // bottom. The mask below removes any sign bits the shift brought in.
      bitSeq >>= (BITS_PER_INTEGER - lastBit - 1);
      // This is a mask of (lastBit - firstBit + 1) ones. Bits 6..15 give 2^10 - 1 = 1023, and bits
      // 2..5 give 15.
      int maxFieldVal = ((int) Math.pow(2, lastBit - firstBit + 1)) - 1;
      return bitSeq & maxFieldVal;
   }

   /**
    * Function: fromQueryLICFeatureKeysAction Purpose: To convert a
    * CtStructuredData containing (unfinished) results of a QueryLICFeatureKeys
    * action to an NIQueryLICFeatureKeysResult containing all of the results
    * 
    * @param actionReplies
    *           -- the McActionRsp that we received from the MC call
    * @param parentESSID
    *           -- the NIESSID of the parent NIESS object calling this method
    * 
    * @return an NIQueryLICFeatureKeysResult object containing all of the results of
    *         QueryLICFeatureKeys
    * 
    * @throws NIServerException
    *            -- if an exception is received from the Mc library
    */
   private NIQueryLICFeatureKeysResult fromQueryLICFeatureKeysAction(McActionRsp[] actionReplies, NIESSID parentESSID)
         throws NIServerException {

      // Action replies have structured data [] rather than datatype[] like in
      // query. Only the first structured data is used.
      CtStructuredData actionReply = (actionReplies[0].getData()[0]);

      // Elements are handled by their position in the reply, so the switch below depends on a
      // fixed element layout.
      int elements = actionReply.getElementCount();

      // These will be the unconverted fields that come back from the Mc.
      int[] enablementVals = {};
      int[] featureDescTypeVals = {};
      int numLicFeatureKeyDescs = 0;
      // Moves the 16-bit enablement value into the upper half of the int, where valueOfBits
      // numbers its bits from 0.
      int bitsToShift = 16;

      // These will be the fields that are converted - the actual fields that go
      // into the result
      int[] licFeatureKeyTypes = {};
      // These arrays start empty so that a reply lacking an element yields zero descriptors
      // instead of a null dereference.
      double[] licFeatureKeyCapacities = {};
      int[] licFeatureKeyStorageTypes = {};
      String[] encKeyStrings = {};
      String encCompoundKeyString = null;
      CtDataType obj = null;

      // Elements are visited in ascending order, so the count from element 3 is already known when
      // elements 7, 8 and 9 are compared against it.
      for (int i = 0; i < elements; i++) {
         obj = null;

         try {
            obj = actionReply.getData(i);
         } catch (Exception e) {        	
        	logger.error("Caught exception from CtStructuredData.getData(int) on element " + i + ".");
        	logger.throwable(e);        	
            throw new NIServerException(1, "Caught exception from CtStructuredData.getData(int) on element " + i + ".");         	  
         }

         switch (i) {
         // The count is only used for warnings and as an upper bound. A mismatch does not fail the
         // query.
         case 3:
            // NUM LIC FEATURE KEY DESCRIPTORS INT: save this for comparing with
            // the actually-parsed fields later
            numLicFeatureKeyDescs = NIfromMcConverter.toInteger(obj);
            break;

         case 6:
            // ENCRYPTED COMPOUND KEY STRING: will go in the result as is
            encCompoundKeyString = NIfromMcConverter.toString(obj);
            break;

         case 7:
            // FEATURE DESCRIPTOR TYPE ARRAY: save for conversion & later
            // comparison with numLicFeatureKeyDescs
            featureDescTypeVals = NIfromMcConverter.toIntegerArray((CtArray) obj);
            // A length mismatch is only logged. The descriptor count is trimmed to the shortest
            // array after the loop.
            if (numLicFeatureKeyDescs != featureDescTypeVals.length)
               logger.warning("numLicFeatureKeyDescs (" + numLicFeatureKeyDescs
                     + ") does not equal the number of feature types actually retrieved (" + featureDescTypeVals.length
                     + ")");
            break;

         case 8:
            // ENCYRPTED KEY STRING ARRAY: will go in the result as is
            encKeyStrings = NIfromMcConverter.toStringArray((CtArray) obj);
            if (numLicFeatureKeyDescs != encKeyStrings.length)
               logger.warning("numLicFeatureKeyDescs (" + numLicFeatureKeyDescs
                     + ") does not equal the number of encrypted keys actually retrieved (" + encKeyStrings.length
                     + ")");
            break;

         case 9:
            // ENABLEMENT VALUE ARRAY: this one needs converted. Done right
            // here.
            enablementVals = NIfromMcConverter.toIntegerArray((CtArray) obj);

            // This is where we'll put the values that we calculate for each
            // element
            licFeatureKeyCapacities = new double[enablementVals.length];
            // The types, capacities and storage types are sized from the enablement array, so they
            // always share one length.
            licFeatureKeyTypes = new int[enablementVals.length];
            licFeatureKeyStorageTypes = new int[enablementVals.length];

            for (int j = 0; j < enablementVals.length; j++) {
               logger.debug_general("LIC Info: enablementVals[" + j + "] = " + enablementVals[j]);

               // Shift the value into the upper half of the int, then use
               // valueOfBits to extract storage type, scale and range
               licFeatureKeyStorageTypes[j] = valueOfBits((enablementVals[j] << bitsToShift), LIC_STORAGE_TYPE_FIRST_BIT,
                     LIC_STORAGE_TYPE_LAST_BIT);
               // The same shifted value is decoded three times, once per field.
               int scale = valueOfBits((enablementVals[j] << bitsToShift), LIC_SCALE_FIRST_BIT, LIC_SCALE_LAST_BIT);
               int range = valueOfBits((enablementVals[j] << bitsToShift), LIC_RANGE_FIRST_BIT, LIC_RANGE_LAST_BIT);
               // Capacity is range × 2^(5 × scale) bytes, expressed in terabytes. For example,
               // range 1 and scale 8 give 2^40 = 1099511627776 bytes, or about 1.0995 TB. Range 3
               // and scale 6 give 3 × 2^30, about 0.00322 TB.
               licFeatureKeyCapacities[j] = (range * Math.pow(2, 5 * scale))
                     / ((double) BYTES_PER_TERABYTE);
               if (scale < 0 || range < 0)
                  logger.warning("Invalid enablementVal received (" + enablementVals[j] + ") for index " + j);

               // Find out the enablement type: 1 = trial, 2 = feature, 3 = capacity
               if (scale == 0 && range == 0)
                  licFeatureKeyTypes[j] = 1;
               else if (scale == 15 && range == 1023)
                  licFeatureKeyTypes[j] = 2;
               else
                  licFeatureKeyTypes[j] = 3;
            }

            if (numLicFeatureKeyDescs != enablementVals.length)
               logger.warning("numLicFeatureKeyDescs (" + numLicFeatureKeyDescs
                     + ") does not equal the number actually retrieved (" + enablementVals.length + ")");
            break;

         default:
            // The remaining elements are not used.
            break;
         }
      }

      // At this point, we have all of the fields extracted from the arrays in
      // the structured data. Now we just have to put it all together.

      // Just in case these fields weren't the same length, take the smallest one
      // as the size of the real feature descriptor array. Note that we already
      // displayed a warning if the lengths didn't match.
      if (numLicFeatureKeyDescs > featureDescTypeVals.length)
         numLicFeatureKeyDescs = featureDescTypeVals.length;
      // Storage types stand in for all three enablement-derived arrays, since they have the same
      // length.
      if (numLicFeatureKeyDescs > licFeatureKeyStorageTypes.length)
         numLicFeatureKeyDescs = licFeatureKeyStorageTypes.length;
      if (numLicFeatureKeyDescs > encKeyStrings.length)
         numLicFeatureKeyDescs = encKeyStrings.length;

      // Loop through all of the fields and add them to the feature descriptors.
      NILICFeatureKeyDescriptor[] featureDescs = new NILICFeatureKeyDescriptor[numLicFeatureKeyDescs];

      // After trimming, every index below numLicFeatureKeyDescs is valid in all five source
      // arrays.
      for (int j = 0; j < numLicFeatureKeyDescs; j++) {
         featureDescs[j] = new NILICFeatureKeyDescriptorImpl(featureDescTypeVals[j], licFeatureKeyStorageTypes[j],
               licFeatureKeyCapacities[j], licFeatureKeyTypes[j], formatLicString(encKeyStrings[j]));
      }

      // Build the result from the compound key and the feature descriptors.
      NIQueryLICFeatureKeysResult results = new NIQueryLICFeatureKeysResultImpl(formatLicString(encCompoundKeyString),
            featureDescs, true, 0);

      return results;
   }

   /**
    * Function: formatLicString Purpose: To add hyphens in to a license
    * key after every 4 characters
    * 
    * @param encKeyString
    *           -- the license key string to add the hyphens to. Might already
    *           have the hyphens.
    * 
    * @return the license key string with hyphens added
    */
   private String formatLicString(String encKeyString) {

      // Keys are reported hyphenated, every four characters, which reverses stripLicString.
      String retStr = new String();

      // Just in case the hyphenated key already exists, just return it
      if (encKeyString.indexOf(LIC_KEY_DELIMITER) < 0) {
         // Groups of four are taken from the start. For example, "ABCDEFGH" becomes "ABCD-EFGH".
         // The length must be a multiple of 4, otherwise the last substring runs past the end and
         // throws.
         for (int i = 0, strLength = encKeyString.length(); i < strLength; i += 4) {
            if (i != 0)
               retStr += LIC_KEY_DELIMITER;
            retStr += encKeyString.substring(i, i + 4);
         }
      } else {
         // A key that already contains any hyphen is returned unchanged and not regrouped.
         retStr = encKeyString;
      }

      return retStr;
   }

   /**
    * Function: stripLicString Purpose: To remove the hyphens from a license key
    * string
    * 
    * @param givenKeyString
    *           -- the hyphenated key string
    * 
    * @return the license key with hyphens removed
    */
   private String stripLicString(String givenKeyString) {

      // Parse this string out to remove all of the hyphens

      String retStr = new String();

      // StringTokenizer skips empty tokens, so repeated, leading or trailing hyphens all
      // disappear. For example, "ABCD--EFGH-" becomes "ABCDEFGH".
      StringTokenizer tok = new StringTokenizer(givenKeyString, LIC_KEY_DELIMITER);
      int numTokens = tok.countTokens();

      for (int i = 0; i < numTokens; i++) {
         retStr += tok.nextToken();
      }

      return retStr;
   }

}
