package com.ibm.storage.ess.ni.identifiers;

/**
 * Identifies an array site by its owning ESS image and site number.
 */
public class NIArraySiteID extends NIResourceID
{

   private static final long serialVersionUID = 1L;
	private NIESSID essImage;
   private int arraySiteNumber;

   /**
     * Creates a new NIArraySiteID object given a valid NIESSID and number
     *
     * @param essImage        A NIESSID object for the image that owns the array Site
     * @param arraySiteNumber        A number identifying the array site
     *
     **/

   public NIArraySiteID(NIESSID essImage, int arraySiteNumber)
   {
      this.essImage       = essImage;
      this.arraySiteNumber = arraySiteNumber;
   }

   public NIESSID getESS()
   {
      return(essImage);
   }

   public int getArraySiteNumber()
   {
      return (arraySiteNumber);
   }

   public String toString()
   {
      // Printed as the image followed by "/S" and the number, e.g. image text then "/S12".
      return(new StringBuffer().append(essImage.toString()).append("/S").append(arraySiteNumber).toString());
   }

   public int compareTo(Object object)
   {
       int result = -1;

       if ((object == null) ||  (this.getClass() != object.getClass()))
       {
           return result;
       }

       NIArraySiteID arraySite = (NIArraySiteID) object;

       result = essImage.compareTo(arraySite.essImage);

       if (result == 0)
       {
           // Subtraction orders site numbers ascending, assuming the difference fits in an int.
           result =  arraySiteNumber - arraySite.arraySiteNumber;
       }

       return(result);
   }

   public int hashCode()
   {
       // Class hash is added so sibling identifier types with equal fields hash differently.
       return(essImage.hashCode() + arraySiteNumber + this.getClass().hashCode());
   }

}
