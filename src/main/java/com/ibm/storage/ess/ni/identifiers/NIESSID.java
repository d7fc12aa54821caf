package com.ibm.storage.ess.ni.identifiers;

import com.ibm.storage.ess.ni.util.NIMtmsParser;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * An object of this class uniquely identifies an ESS (Enterprise Storage Server).
 */
public class NIESSID extends NIResourceID
{

   private static final long serialVersionUID = 1L;
public static final String TYPE_2105 = "2105";
   public static final String TYPE_2107 = "2107";
   public static final String TYPE_1750 = "1750";
   public static final String TYPE_UNKNOWN = "Unknown";
   public static final String POM_UNKNOWN = "Unknown";
   public static final long WWNN_UNKNOWN = 0;
   /**
    * Not final, so its value can be changed at runtime; isValid and convertData both compare
    * against whatever it currently holds.
    */
   public static String SEQUENCE_UNKNOWN = "Unknown";
   public static final int IMAGE_UNKNOWN = -1;

   // MTMS fields.
   private String type;
   private String model = null;
   private static final int SIZEOF_TYPE = 4;
   private static final int SIZEOF_MODEL = 3;
   private String manufactureplant;
   private static final int SIZEOF_MFG_PLANT = 2;
   private String sequence;
   private static final int SIZEOF_SEQUENCE = 5;
   private long wwnn;

   private NIStorageFacilityID storageFacility;
   private int imageNumber;

   /**
    * Ranges for the lower and upper 32 bits of the WWNN, used to derive whether an ESS
    * is a 1750, a 2107 or a 2105.
    */

   private static final int OS_PPRC_WWNN_RANGE_REEF_UPPER_HIGH = 0x50050763;
   private static final int OS_PPRC_WWNN_RANGE_REEF_UPPER_LOW = 0x0DFFFFFF;
   private static final int OS_PPRC_WWNN_RANGE_REEF_LOWER_HIGH = 0x50050763;
   private static final int OS_PPRC_WWNN_RANGE_REEF_LOWER_LOW = 0x0C000000;

	private static final int OS_PPRC_WWNN_RANGE_MEGAMOUTH_UPPER_HIGH = 0x50050763;
	private static final int OS_PPRC_WWNN_RANGE_MEGAMOUTH_UPPER_LOW = 0x0BFFFFFF;
	private static final int OS_PPRC_WWNN_RANGE_MEGAMOUTH_LOWER_HIGH = 0x50050763;
	private static final int OS_PPRC_WWNN_RANGE_MEGAMOUTH_LOWER_LOW = 0x03000000;

	private static final int OS_PPRC_WWNN_RANGE_SILVERTIP_UPPER_HIGH = 0x50050763;
	private static final int OS_PPRC_WWNN_RANGE_SILVERTIP_UPPER_LOW = 0x00C0BFFF;
	private static final int OS_PPRC_WWNN_RANGE_SILVERTIP_LOWER_HIGH = 0x50050763;
	private static final int OS_PPRC_WWNN_RANGE_SILVERTIP_LOWER_LOW = 0x00C00000;

	private static final long UPPER_MASK = 0xFFFFFFFF00000000L;
	private static final long LOWER_MASK = 0x00000000FFFFFFFFL;

   /**
    * Constructor with MTM/sequence.
    *
    * @param type Machine type
    * @param manufactureplant Plant
    * @param sequence Sequence number
    * @param model Machine model
    * @param wwnn WWNN
    */
   public NIESSID(final String type, final String manufactureplant, final String sequence,
           final String model, final long wwnn)
   {
       this(type, manufactureplant, sequence, wwnn);
       // Model is set after delegation, so convertData runs without it; the model never affects
       // type, sequence or storage facility.
       this.model = model;
   }

   /**
     * Creates a new NIESSID object from an MTM value and a WWNN value.
     */
   public NIESSID(final String type, final String manufactureplant, final String sequence,
           final long wwnn)
   {
      this.type = type;
      this.manufactureplant = manufactureplant;
      this.sequence = sequence;
      this.wwnn    = wwnn;

      // Normalises type, plant and sequence, derives the image number and builds the storage
      // facility; every constructor except the facility-based one relies on this.
      this.convertData();
   }

   /**
     * Creates a new NIESSID object for an S/F machine type.
     */
   public NIESSID(final NIStorageFacilityID storageFacilityID, final int image)
   {
      type = storageFacilityID.getType();
      manufactureplant = storageFacilityID.getManufacturePlant();
      sequence = storageFacilityID.getSequence();
      wwnn = storageFacilityID.getWWNN();

      this.storageFacility = storageFacilityID;
      this.imageNumber  = image;
      // Rewrites the stored sequence into its per-image form for 2107 types, because getSequence
      // reads the image number set just above.
      sequence = getSequence();
   }

   public NIESSID(final String mtms)
   {
       // With an unknown WWNN the type is never re-derived from WWNN ranges and stays whatever the
       // MTMS parser gave.
       this(mtms, WWNN_UNKNOWN);
   }

   /**
     * Creates a new NIESSID object from an MTMS string and a WWNN value.
     */
   public NIESSID(final String mtms, final long lWWNN)
   {
      final NIMtmsParser mtmsObject = new NIMtmsParser(mtms);

      type = mtmsObject.getType();
      manufactureplant = mtmsObject.getManufacturePlant();
      sequence = mtmsObject.getSequence();
      wwnn    = lWWNN;

      this.convertData();
   }

   /**
     * Gets the Storage Facility if the machine type is S/F based. Otherwise a derived value
     * is returned and should be ignored.
     *
     * @return Storage Facility
     */
   public NIStorageFacilityID getStorageFacility()
   {
      return(storageFacility);
   }


   /**
     * Gets the Storage Facility Image number.
     *
     * @return the image number
     */
   public int getImageNumber()
   {
      return(imageNumber);
   }

   /**
     * Gets the machine type.
     */
   public String getType()
   {
      return(type);
   }

   /**
     * Gets the machine model.
     */
   public String getModel()
   {
     return(model);
   }

   /**
     * Gets the manufacture plant.
     */
   public String getManufacturePlant()
   {
      return(manufactureplant);
   }

   /**
     * Gets the sequence value.
     */
   public String getSequence()
   {
      // Only 2107 sequences depend on the image number; other types return the stored sequence
      // unchanged.
      if((type.equalsIgnoreCase(TYPE_2107)) && (imageNumber != IMAGE_UNKNOWN))
      {
       return(NIMtmsParser.convertSFSequenceToEssSequence(sequence, imageNumber));
      }
      else
      {
        return(sequence);
      }
   }

   /**
     * Gets the WWNN value.
     */
   public long getWWNN()
   {
      return(wwnn);
   }

   /**
    * {@inheritDoc}
    */
   public String toString()
   {
      return(new StringBuffer().append("IBM.")
              .append(type)
              .append("-")
              .append(manufactureplant)
              .append(getSequence())
              .toString());
   }

   /**
    * Compare one object to another.
    *
    * @param object Object to compare to
    *
    * @return Negative, positive, or zero
    */
   public int compareTo(final Object object)
   {
      int result = -1;

      if ((object == null) ||  (this.getClass() != object.getClass()))
      {
         return result;
      }

      final NIESSID niessid = (NIESSID)object;

      // Two 2107s order by storage facility alone, then by image number below; this needs
      // storageFacility to be set on both.
      if((type.equals(TYPE_2107)) && (niessid.type.equals(TYPE_2107)) )
      {
        result = storageFacility.compareTo(niessid.storageFacility);
      }

      else
      {
        if ((sequence != null) && (niessid.sequence != null))
 {
    // Arguments are swapped, so sequences sort in descending order.
    result = niessid.getSequence().compareTo(getSequence());   // in reverse order
 }
 else if (sequence != null)
 {
    result = -1;  // Sequence counts more than no sequence.
 }
 else if (niessid.sequence != null)
 {
    result = 1;
 }

 if (result == 0)    // Same sequence; compare the types.
 {
    if ((type != null) && (niessid.type != null))
    {
result = niessid.type.compareTo(type);
    }
    else if (type != null)
    {
result = -1;  // Type counts more than no type.
    }
    else if (niessid.type != null)
    {
result = 1;
    }
 }
      }

      // Image number breaks every remaining tie, in both the 2107 and the sequence/type branches.
      if (result == 0)
      {
         result = imageNumber - niessid.imageNumber;
      }

      return result;
   }

   /**
     * Gets the hash code value.
     */
   public int hashCode()
   {
      int result;

       // Mirrors compareTo: a 2107 hashes via its storage facility, others via sequence and type,
       // so type and sequence must be non-null here.
       if(type.equals(TYPE_2107))
       {
          result = storageFacility.hashCode();
       }
       else
       {
         result = sequence.hashCode() + type.hashCode();
       }
      result += imageNumber + this.getClass().hashCode();
      return(result);
   }

   public  boolean  isValid()
   {
      // A sequence that was too long or absent is replaced by SEQUENCE_UNKNOWN in convertData,
      // making the ID invalid.
      if ( ( sequence == null ) || ( sequence.equals( SEQUENCE_UNKNOWN ) ) )
         return false;
      else
          return true;
   }
   /**
     * Gets the ESS ID.
     */
   public NIESSID getESS()
   {
      return (this);
   }

   /**
     * Checks to see whether this device is offline or not.
     *
     * @return true if offline; otherwise false
     */
   public boolean isOffline()
   {
       boolean rc = false;
       if (storageFacility != null)
       {
           rc = storageFacility.isOffline();
       }

       return rc;
   }

   /**
    * Reads a serialized object from a stream using the default Java serialization. This method
    * is invoked on the target class to initialize the state of the object when it is being
    * deserialized. It calls the normal readObject() method using the default serialized form
    * defined by the class.
    *
    * @param ocisObject ObjectInputStream
    * @throws IOException
    * @throws ClassNotFoundException
    */
   private void readObject(final ObjectInputStream ocisObject)
   throws IOException, ClassNotFoundException
   {
      // Streams that carry no storage facility get it rebuilt from the read fields so compareTo
      // and hashCode on 2107s still work.
      ocisObject.defaultReadObject();

      // Verify storageFacility is populated
      if ( storageFacility == null )
      {
            convertData();
      }
   }

   public void convertTypeBasedOnWWNN()
   {
	   int intLowerWWNN;
	   int intUpperWWNN;
	   // Only a 2105 or unknown type with a known WWNN is reclassified; any other type stays as
	   // given.
	   if ( (type != null) && (( type.equalsIgnoreCase(TYPE_2105)) || (type.equalsIgnoreCase(TYPE_UNKNOWN))) && (wwnn != WWNN_UNKNOWN))
	   {
		   intLowerWWNN = (int) (wwnn & 0x00000000FFFFFFFFL);
		   // The arithmetic shift sign-extends, but the int cast keeps only the upper 32 bits, so
		   // the result equals the raw upper half.
		   intUpperWWNN = (int) ((wwnn & 0xFFFFFFFF00000000L) >> 32);
		   // The comparisons are signed int comparisons against these bounds.
		   if ((intLowerWWNN >= OS_PPRC_WWNN_RANGE_REEF_LOWER_LOW) &&
		        (intLowerWWNN <= OS_PPRC_WWNN_RANGE_REEF_LOWER_HIGH) &&
		        (intUpperWWNN >= OS_PPRC_WWNN_RANGE_REEF_UPPER_LOW) &&
		        (intUpperWWNN <= OS_PPRC_WWNN_RANGE_REEF_UPPER_HIGH)
		    )
		   {
		      type = TYPE_1750;
		   }
		   else  if ((intLowerWWNN >= OS_PPRC_WWNN_RANGE_MEGAMOUTH_LOWER_LOW) &&
		        (intLowerWWNN <= OS_PPRC_WWNN_RANGE_MEGAMOUTH_LOWER_HIGH) &&
		        (intUpperWWNN >= OS_PPRC_WWNN_RANGE_MEGAMOUTH_UPPER_LOW) &&
		        (intUpperWWNN <= OS_PPRC_WWNN_RANGE_MEGAMOUTH_UPPER_HIGH)
		    )
		   {
		      type = TYPE_2107;
		   }
		   else if ((intLowerWWNN >= OS_PPRC_WWNN_RANGE_SILVERTIP_LOWER_LOW) &&
		        (intLowerWWNN <= OS_PPRC_WWNN_RANGE_SILVERTIP_LOWER_HIGH) &&
		        (intUpperWWNN >= OS_PPRC_WWNN_RANGE_SILVERTIP_UPPER_LOW) &&
		        (intUpperWWNN <= OS_PPRC_WWNN_RANGE_SILVERTIP_UPPER_HIGH)
		      )
		   {
			      type = TYPE_2105;
		   }
	   }
   }

   private void convertData()
   {
   	// Must run before the length check, so a WWNN-derived type replaces an unknown or 2105 type
   	// before validation.
   	this.convertTypeBasedOnWWNN();

      if ((type == null) || (type.length() != SIZEOF_TYPE))
      {
         type = TYPE_UNKNOWN;
      }

      if ((manufactureplant == null) || (manufactureplant.length() != SIZEOF_MFG_PLANT))
      {
         manufactureplant = POM_UNKNOWN;
      }

      // Create ESS sequence
      if (sequence != null)
      {
         final int length = sequence.length();

         // Left-pads with zeros to five characters, e.g. "123" becomes "00123"; longer input is
         // left as is and rejected below.
         for (int counter = 0; counter < (SIZEOF_SEQUENCE - length); ++counter)
         {
            sequence = "0" + sequence;
         }
      }

      if ((sequence == null) || (sequence.length() > SIZEOF_SEQUENCE))
      {
         sequence = NIESSID.SEQUENCE_UNKNOWN;
         imageNumber = IMAGE_UNKNOWN;
      }
      else
      {
        if(type.equalsIgnoreCase(TYPE_2107))
        {
          // For a 2107 the last sequence character is read as a hex image number, e.g. "1300A"
          // gives image 10; a non-hex character throws NumberFormatException.
          imageNumber = Integer.parseInt(sequence.substring(4), 16);
        }
        else
        {
          // Non-2107 types always use image 1.
          imageNumber = 1;
        }
      }

      // Convert sequence to S/F based on image number
      sequence = getSequence();

      if(type.equalsIgnoreCase(TYPE_2107))
      {
         // Get SF sequence
         final String sfSequence = NIMtmsParser.convertEssSequenceToSFSequence(sequence);

         // Create S/F resource
         storageFacility = new NIStorageFacilityID(type, manufactureplant, sfSequence, wwnn);
      }
      else
      {
         // Non-2107 types build their facility from this ID, so every field it reads must already
         // be normalised.
         storageFacility = new NIStorageFacilityID(this);
      }
   }
}
