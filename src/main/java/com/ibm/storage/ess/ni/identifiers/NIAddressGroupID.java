package com.ibm.storage.ess.ni.identifiers;

/**
 * Identifies an address group by its owning ESS image and group number; ordering and hashing both
 * use the image first, then the number.
 */
public class NIAddressGroupID extends NIResourceID
{
   private static final long serialVersionUID = 1L;
	private NIESSID essImage;
   private int addressGroupNumber;

   /**
     * Creates a new NIAddressGroupID object given a valid NIESSID and number
     *
     * @param essImage        A NIESSID object for the image that owns the Address Group
     * @param addressGroupNumber        A number identifying the Address Group
     *
     **/

   public NIAddressGroupID(NIESSID essImage, int addressGroupNumber)
   {
      this.essImage = essImage;
      this.addressGroupNumber    = addressGroupNumber;
   }

   public NIESSID getESS()
   {
      return(essImage);
   }

   public int getAddressGroupNumber()
   {
      return(addressGroupNumber);
   }

   public String toString()
   {
      return(new StringBuffer().append(essImage.toString()).append("/").append(addressGroupNumber).toString());
   }

   /**
     * Compare two Address Group ID's. The criteria used for comparison are:<br><br>
     * <ul>
     * <li>If the input object is null or of a different class, return -1
     * <li>Compare the this object's ESSImage ID with the input ESSImage ID.
     * <li>If unequal, this method returns the result of this comparison.
     * <li>If equal, compare this Address Group ID's Address Group number with the input.
     * <li>If unequal, this method returns the result of this comparison.
     * <li>If equal, this method returns 0.
     * </ul>
     *
     * @param object Passed in NIAddressGroupID Object to be compared against.
     * @return An int that can be:<br><br>
     * <ul>
     * <li>Positive, if this address group ID sorts after the object.
     * <li>Zero, if object is equal to this object.
     * <li>Negative, if this address group ID sorts before the object.
     * </ul>
     *
     */
   public int compareTo(Object object)
   {
       // Starts at -1 so a null or foreign-class argument sorts this object first, which means the
       // result is not symmetric for mixed types.
       int result = -1;

       if ((object == null) ||  (this.getClass() != object.getClass()))
       {
           return result;
       }

       NIAddressGroupID addressGroup = (NIAddressGroupID) object;

       result = essImage.compareTo(addressGroup.essImage);

       if (result == 0)
       {
           // Plain subtraction stays exact only while both numbers are far enough apart to avoid
           // int overflow, e.g. 5 - 3 gives 2.
           result =  addressGroupNumber - addressGroup.addressGroupNumber;
       }

       return(result);
   }

   public int hashCode()
   {
       // Adding the class hash keeps an array and an address group with the same image and number
       // from hashing alike.
       return(essImage.hashCode() +  addressGroupNumber + this.getClass().hashCode());
   }

}
